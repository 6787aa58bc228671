/*
 * Builds the personnel-expense report for a chosen two-month period from twelve monthly
 * account-balance files stored in CONTABIL_TRIBUNAL_ARQUIVO, then shows or prints it.
 * exibirRelatorio puts the órgão header, the signatures and the period title into a parameter map,
 * then calls getBalancoSyriria. That method loads the latest twelve files, decodes their XML with
 * XStream, sorts them newest first and writes per-month sums into the same map under keys such as
 * a0, b0 and p11. The filled map and a query on EXERCICIO feed the compiled Jasper report, which
 * is also stored for transparency publishing when enviarTransp is set. getBalancoSyriria also
 * leaves a net total in totalPessoal, and both methods share the progress dialog built in the
 * constructor.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaPessoal_2020 {

    private Acesso acesso;
    /**
     * Progress dialog shared by the whole run: built in the constructor, advanced once per month
     * in getBalancoSyriria and disposed by both report methods.
     */
    private DlgProgresso progress;
    /**
     * Month currently being summed; the loop in getBalancoSyriria sets it, and the key-writing
     * step after each month's accounts reads it again.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed months, one DetalheMovimentoMensal_ per stored file; getBalancoSyriria adds to it and
     * then sorts it newest first.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Used both as the minimum count of current-year files the file query demands and as the
     * period stored with the transparency copy.
     */
    private int bim2;
    /**
     * Must equal one of the six labels tested in exibirRelatorio, such as "3º BIMESTRE", for the
     * report to get a title.
     */
    private String bimestre;
    /**
     * True opens the report in a viewer, false sends it to the printer; the constructor overwrites
     * this default.
     */
    private boolean ver_tela = true;
    /**
     * Computed from Global.exercicio when the object is built; for exercise 2020 it is "201914"
     * and refAnual13 is "201913", the two previous-year references the file query leaves out.
     */
    private String refAnual14 = (Global.exercicio - 1) + "14";
    private String refAnual13 = (Global.exercicio - 1) + "13";
    /**
     * Latest reference (year then two-digit month) the file query accepts, such as 202004; it is
     * pasted into the SQL as it stands.
     */
    private String refBimestral;
    /**
     * Net personnel total left by getBalancoSyriria; it stays zero until that method finishes.
     */
    private double totalPessoal = 0;
    /**
     * Entity number whose months feed subtotalPE and subtotalPF, and so the p values; defaults to
     * 4 and must be changed with setOrgaoPrev before getBalancoSyriria runs.
     */
    private int orgaoPrev = 4;
    /**
     * When true, exibirRelatorio also stores the filled report for transparency publishing; false
     * unless set.
     */
    private boolean enviarTransp;

    /**
     * Only stores the settings and prepares the progress dialog; no query runs until
     * exibirRelatorio or getBalancoSyriria is called.
     */
    public RptSyririaPessoal_2020(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;
        // The dialog gets dlg as its owner when one is given, otherwise it is built without an
        // owner.
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // The dialog is shown only when the report will be viewed; when printing it stays hidden
        // but is still updated and disposed.
        if (visualizar) {
            progress.setVisible(true);
        }
        // Paints the dialog at once so its label is drawn before the long work that follows
        // starts.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects header data, fills the month values through getBalancoSyriria, then fills the
     * report, optionally publishes it, and shows or prints it; a failure while filling ends in a
     * message box.
     */
    public void exibirRelatorio() {
        // secretaria and setor are never assigned here, so the report receives them as null.
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        // The órgão id is quoted with Util.quotarStr; the row supplies the name, the crest bytes
        // and the state.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // With no matching row the getters throw; the catch prints the error and orgao, estado
            // and the crest bytes stay null, so the report still runs with empty header fields.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon holds no image, so the logo parameter carries none.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // The label must match exactly, ordinal sign included; the title always runs from January
        // to the end of the chosen pair, e.g. "3º BIMESTRE" gives January to June with May-June as
        // the period. Any other label leaves the title empty.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }

        // paramentros do relatorio
        Map parametros = new HashMap();
        // Keys are matched by name against the parameters declared in the compiled report.
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Four name and role pairs for the signature block come from the current exercise row and
        // are passed on under the report's parameter names.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        // Must run before the fill, since it adds the per-month keys (a0, b0 and so on) to
        // parametros and sets totalPessoal.
        getBalancoSyriria(parametros);

        // This query is the report's only data source; the figures shown come from the parameters,
        // not from its column.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Loads the compiled template from the classpath; a missing resource or a fill error
            // jumps to the catch below.
            impressao = JasperFillManager.fillReport(getClass()
                    .getResourceAsStream("/rpt/pessoal_syriria_2020.jasper"), parametros, jrRS);

            // Publishing happens before viewing or printing and uses bim2 as the period; an
            // exception there also skips showing the report and ends in the error message.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "APURAÇÃO DAS DESPESAS COM PESSOAL - VER. 07/04/2020", 75);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if (ver_tela) {
                // Passing false keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; false suppresses the print
                // dialog, so the report goes to the default printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after a failure in the fill step too, since the catch does not rethrow.
        progress.dispose();
    }

    /**
     * Loads the twelve most recent stored monthly files, sums the personnel items of each month
     * into param and leaves the net total in totalPessoal. With fewer than twelve qualifying files
     * it reports an error and returns without writing any month keys.
     */
    public void getBalancoSyriria(Map param) {
        try {
            // Takes up to twelve stored files, newest first, whose reference (year plus
            // zero-padded month) is not after refBimestral; e.g. exercise 2020 with refBimestral
            // 202004 takes 202004 down to 201905, skipping 201913 and 201914. The subquery makes
            // the filter false for every row unless the current year already has at least bim2
            // files of this kind, counted without the ARMAZENADO test.
            String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                    + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                    + "AND ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                    + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n"
                    + "ORDER BY REFERENCIA DESC";

            Connection c = null;
            try {
                // The connection from novaTransacao is closed in the finally block, also on the
                // early return below; the query itself runs through acesso.newQuery.
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // Twelve rows are required; with fewer, Util.erro is shown and the method returns
                // before sorting, so param receives no month keys and totalPessoal keeps its
                // earlier value.
                if (rs.getRowCount() < 12) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return;
                }
                while (rs.next()) {
                    String xml;
                    // COMPACTADO 'S' marks DOCUMENTO as compressed and it is unpacked with
                    // FrmBalancetesExportados.descompactar; otherwise the bytes are used as they
                    // are. Either way they become text in the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        // A fresh XStream per file, set up by
                        // ExportarContasCorrentes.prepararXStream for the current exercise; the
                        // replacer keeps underscores in names single instead of doubled. A file
                        // that fails to parse is reported and skipped, so fewer than twelve months
                        // may be summed.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            } finally {
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            // Any other loading failure is shown, and summing goes on with the months parsed so
            // far.
            Util.erro("Falha ao imprimir relatório.", ex);
        }
        // Sorts newest first by comparing year plus two-digit month as text: 2020/3 becomes
        // "202003" and 2019/12 "201912", so 2020/3 comes first. Index 0, and so key suffix 0, is
        // the latest month.
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>() {
            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                // Months below 10 get a leading zero so text order matches calendar order;
                // unpadded, "20199" would sort after "201912".
                String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : dm1.getDescritor().getMesExercicio() + "";
                String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : dm2.getDescritor().getMesExercicio() + "";

                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1;
                String ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;

                return -ref1.compareTo(ref2);
            }
        });

        // j counts the months written to param and gives the key suffix; the totals are per-month
        // accumulators that are cleared after each month is written.
        int j = 0;
        double totalB = 0, totalC = 0, totalD = 0, totalE = 0, totalF = 0, totalG = 0, totalG_ = 0, totalH = 0, totalI = 0,
                totalJ = 0, totalL = 0, totalK = 0, totalM = 0, totalN = 0, totalO = 0, totalQ = 0, subtotalPA = 0, subtotalPB = 0, subtotalPC = 0, subtotalPE = 0, subtotalPF = 0, pessoalAnterior = 0;

        for (int i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            // The maximum is set to the list size on every pass, and the bar shows the index of
            // the month being summed.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                //Despesas com pessoal executada (B)
                //Outras despesas de pessoal decorrentes de  contratos  de terceirização (C)
                //Sentença judicial (D)
                //Despesas de exercícios anteriores (E)
                //Contribuições Patronais (F)
                //Dedução de vantagens pecuniárias (G)
                //Dedução de rendimentos do RGPS (G’)
                //Subsídio de Secretários Municipais (H)
                //Obrigações de Superior hierarquia (I)
                //Verbas Indenizatórias (J)
                //Outras vantagens pecuniárias (K)
                //Outras Deduções (L)
                //Despesas de Empresa Dependente (M)
                //Despesas Custeadas com Transferências da União/Estado (N)
                //Despesas Custeadas com Transferências do RPPS (O)
                //Despesas Custeadas com Transferências da Transferências não custeadas pelo RPPS (P)
                //Despesas não computadas (Q)
                if (mm.getContaContabil().equals("218810103")) {
                    // Account 218810103 adds only its credit movement to subtotalPA; the
                    // alternative adds credit minus debit of accounts 451120201, 451120203 and
                    // 451320101 to subtotalPF, and only in months of entity orgaoPrev.
                    subtotalPA += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                } else if ((mm.getContaContabil().equals("451120201") || mm.getContaContabil().equals("451120203") || mm.getContaContabil().equals("451320101"))
                        && corrente.getDescritor().Entidade == orgaoPrev) {
                    // subtotalPF is later subtracted from subtotalPE to give the month's p value.
                    subtotalPF += mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                }
                // Expense figures come only from DotacaoUtilizada_ rows on accounts 622130300,
                // 622130400, 853230000 and 853240000.
                if (mm instanceof DotacaoUtilizada_) {
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400") || du.getContaContabil().equals("853230000") || du.getContaContabil().equals("853240000")) {
                        // Classification codes are tested by fixed character pairs (1-2, 3-4, 5-6,
                        // 7-8), so a code starting with 31 needs at least eight characters or
                        // substring throws. B takes 31, then 90, 95 or 96, then 11, with any last
                        // pair but 75: 31901101 counts, 31901175 does not. Each total adds credit
                        // minus debit, so a net debit lowers it.
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("11") && !du.getClassificacaoDespesa().substring(6, 8).equals("75")) {
                            totalB += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("04")) {
                            totalC += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // D accepts 31 or 33 in the first pair, with 34 in the third.
                        if ((du.getClassificacaoDespesa().startsWith("31") || du.getClassificacaoDespesa().startsWith("33")) && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("34")) {
                            totalD += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // The rule for E follows the month's own year: from 2020 only 31901175
                        // counts, while before 2020 the third and fourth pairs 11 and 60 count
                        // under modality 90, 95 or 96, e.g. 31951160.
                        if (corrente.getDescritor().AnoExercicio >= 2020) {
                            if (du.getClassificacaoDespesa().startsWith("31") && du.getClassificacaoDespesa().substring(2, 4).equals("90") && du.getClassificacaoDespesa().substring(4, 6).equals("11") && du.getClassificacaoDespesa().substring(6, 8).equals("75")) {
                                totalE += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                        } else {
                            if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("11") && du.getClassificacaoDespesa().substring(6, 8).equals("60")) {
                                totalE += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                        }
                        // F also accepts 91 in the second pair, with 07 or 13 in the third.
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("91") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("07") || du.getClassificacaoDespesa().substring(4, 6).equals("13"))) {
                            totalF += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // G takes third pair 01, 03 or 05 under modality 90, 95 or 96.
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("01") || du.getClassificacaoDespesa().substring(4, 6).equals("03") || du.getClassificacaoDespesa().substring(4, 6).equals("05"))) {
                            totalG += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (du.getContaContabil().equals("863310000")) {
                            totalG_ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("08")) {
                            totalH += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (du.getClassificacaoDespesa().startsWith("31") && (((du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("16") || du.getClassificacaoDespesa().substring(4, 6).equals("67") || du.getClassificacaoDespesa().substring(4, 6).equals("96")))
                                || (du.getClassificacaoDespesa().substring(2, 4).equals("20") && (du.getClassificacaoDespesa().substring(4, 8).equals("0101") || du.getClassificacaoDespesa().substring(4, 8).equals("0301"))))) {
                            totalI += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("92")) {
                            totalJ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // L takes third pair 91 and K below takes 94; the checks are independent,
                        // so a row such as 31909411 in 2020 adds to both K and N.
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("91")) {
                            totalL += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("94")) {
                            totalK += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // N also follows the month's year: from 2020 third pair 94 or 13 with last
                        // pair 98 or 11; before 2020 characters 5-8 must be 9416 or 1311.
                        if (corrente.getDescritor().AnoExercicio >= 2020) {
                            if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("94") || du.getClassificacaoDespesa().substring(4, 6).equals("13")) && (du.getClassificacaoDespesa().substring(6, 8).equals("98") || du.getClassificacaoDespesa().substring(6, 8).equals("11"))) {
                                totalN += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                        } else {
                            if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 8).equals("9416") || du.getClassificacaoDespesa().substring(4, 8).equals("1311"))) {
                                totalN += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                        }
                        // O takes third pair 91 or characters 5-8 equal to 9291, so a 319091xx row
                        // adds to both L and O, and to subtotalPE too when the entity is
                        // orgaoPrev.
                        if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("91") || du.getClassificacaoDespesa().substring(4, 8).equals("9291"))) {
                            totalO += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // The last pair is parsed with Util.extrairInteiro and must lie from 40 to
                        // 53 inclusive: 31911345 counts, 31911354 does not.
                        if (du.getClassificacaoDespesa().startsWith("319113") && Util.extrairInteiro(du.getClassificacaoDespesa().substring(6, 8)) >= 40 && Util.extrairInteiro(du.getClassificacaoDespesa().substring(6, 8)) <= 53) {
                            subtotalPB += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // The entity test applies to the whole alternative, so 319001, 319003 and
                        // 319005 rows also count only in months of entity orgaoPrev.
                        if ((du.getClassificacaoDespesa().startsWith("319001")
                                || du.getClassificacaoDespesa().startsWith("319003")
                                || du.getClassificacaoDespesa().startsWith("319005")
                                || (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                || du.getClassificacaoDespesa().substring(2, 4).equals("95")
                                || du.getClassificacaoDespesa().substring(2, 4).equals("96"))
                                && (du.getClassificacaoDespesa().substring(4, 6).equals("91")
                                || du.getClassificacaoDespesa().substring(4, 8).equals("9291")))) && corrente.getDescritor().Entidade == orgaoPrev) {
                            subtotalPE += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // Q is limited to rows whose source starts with 05 and whose application
                        // code starts with 313; its three branches are alternatives, so a row adds
                        // to Q at most once.
                        if (du.getFonteRecursos().startsWith("05") && du.getCodigoAplicacao().startsWith("313")) {
                            if (du.getClassificacaoDespesa().startsWith("31") && (du.getClassificacaoDespesa().substring(2, 4).equals("71") || du.getClassificacaoDespesa().substring(2, 4).equals("72") || du.getClassificacaoDespesa().substring(2, 4).equals("73") || du.getClassificacaoDespesa().substring(2, 4).equals("74")
                                    || du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && (du.getClassificacaoDespesa().substring(4, 6).equals("11") || du.getClassificacaoDespesa().substring(4, 6).equals("04") || du.getClassificacaoDespesa().substring(4, 6).equals("07") || du.getClassificacaoDespesa().substring(4, 6).equals("13"))) {
                                totalQ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            } else if (du.getClassificacaoDespesa().startsWith("33") && (du.getClassificacaoDespesa().substring(2, 4).equals("71") || du.getClassificacaoDespesa().substring(2, 4).equals("72") || du.getClassificacaoDespesa().substring(2, 4).equals("73") || du.getClassificacaoDespesa().substring(2, 4).equals("74")
                                    || du.getClassificacaoDespesa().substring(2, 4).equals("90") || du.getClassificacaoDespesa().substring(2, 4).equals("95") || du.getClassificacaoDespesa().substring(2, 4).equals("96")) && du.getClassificacaoDespesa().substring(4, 6).equals("34")) {
                                totalQ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            } else if (du.getClassificacaoDespesa().startsWith("33711300")
                                    || du.getClassificacaoDespesa().startsWith("33710400")
                                    || du.getClassificacaoDespesa().startsWith("31910700")
                                    || du.getClassificacaoDespesa().startsWith("31911300")) {
                                totalQ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                        }
                    }
                }
                // Revenue rows feed subtotalPC only for entity 4, a fixed literal, so setOrgaoPrev
                // does not change this test.
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ ad = (PrevisaoReceitaOrcamentaria_) mm;
                    //Anuladas
                    if (ad.getContaContabil().equals("621200000")
                            && corrente.getDescritor().Entidade == 4
                            && ((ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("1") || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("7"))
                            && (ad.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099")
                            || ad.getClassificacaoEconomicaReceita().substring(1, 2).equals("1")
                            || (Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) >= 3 && Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) <= 9))
                            || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("2") || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("8"))) {
                        // The test groups as: first character 1 or 7 with characters 2-6 equal to
                        // 21099 or second character 1 or 3 to 9, or else first character 2 or 8
                        // with no further check. So 11120000 and 12109900 pass, 12000000 fails and
                        // 21000000 passes.
                        subtotalPC += ad.getMovimentoContabil().getMovimentoCreditoDbl() - ad.getMovimentoContabil().getMovimentoDebitoDbl();
                    }
                    //estornos
                    if ((ad.getContaContabil().equals("621320000") || ad.getContaContabil().equals("621330000") || ad.getContaContabil().equals("621340000"))
                            && corrente.getDescritor().Entidade == 4
                            && ((ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("1") || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("7"))
                            && (ad.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099")
                            || ad.getClassificacaoEconomicaReceita().substring(1, 2).equals("1")
                            || (Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) >= 3 && Util.extrairInteiro(ad.getClassificacaoEconomicaReceita().substring(1, 2)) <= 9))
                            || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("2") || ad.getClassificacaoEconomicaReceita().substring(0, 1).equals("8"))) {
                        // Subtracting debit minus credit is the same as adding credit minus debit,
                        // so these accounts move subtotalPC in the same direction as account
                        // 621200000 above.
                        subtotalPC -= ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl();
                    }
                }
            }
            // The month's keys are written only when a map is given; j is the month's position in
            // the newest-first list.
            if (param != null) {
                int mes = corrente.getDescritor().getMesExercicio();
                // The a key reads MM/YYYY, e.g. month 3 of 2020 gives 03/2020, and a value already
                // in the map is kept.
                String mesAno = mes + "/" + corrente.getDescritor().AnoExercicio;
                if (mes < 10) {
                    mesAno = "0" + mes + "/" + corrente.getDescritor().AnoExercicio;
                }
                if (param.get("a" + j) == null) {
                    param.put("a" + j, mesAno);
                }
                param.put("b" + j, totalB);
                param.put("c" + j, totalC);
                param.put("d" + j, totalD);
                param.put("e" + j, totalE);
                param.put("f" + j, totalF);
                param.put("g" + j, totalG);
                param.put("g_" + j, totalG_);
                param.put("h" + j, totalH);
                param.put("i" + j, totalI);
                param.put("j" + j, totalJ);
                param.put("l" + j, totalL);
                param.put("k" + j, totalK);
                param.put("n" + j, totalN);
                param.put("o" + j, totalO);
                // p is the month's subtotalPE minus subtotalPF; e.g. 80,000 against 5,000 gives
                // 75,000.
                param.put("p" + j, subtotalPE - subtotalPF);
                // The accumulators are reset after each month, so b0, b1 and so on hold single
                // months. The month's net amount is kept in pessoalAnterior for totalPessoal.
                pessoalAnterior += (totalB + totalC + totalD + totalE + totalF + totalG + totalG_ + totalH + totalI + totalJ + totalL + totalK) - (totalM + totalN + totalO);
                // Example of the net added above: B 100,000, F 20,000 and N 10,000 add 110,000 to
                // pessoalAnterior.
                totalB = 0.0;
                totalC = 0.0;
                totalD = 0.0;
                totalE = 0.0;
                totalF = 0.0;
                totalG = 0.0;
                totalG_ = 0.0;
                totalH = 0.0;
                totalI = 0.0;
                totalJ = 0.0;
                totalL = 0.0;
                totalK = 0.0;
                totalM = 0.0;
                totalN = 0.0;
                totalO = 0.0;
                subtotalPA = 0.0;
                subtotalPB = 0.0;
                subtotalPC = 0.0;
                subtotalPE = 0.0;
                subtotalPF = 0.0;
                // j advances only when a month was written, so keys stay contiguous from 0.
                j++;
            }
        }
        // Adds the p values of up to twelve months read back through Util.extrairDouble; p0 to p11
        // cover the whole twelve-file window.
        double totalP = Util.extrairDouble(param.get("p0")) + Util.extrairDouble(param.get("p1")) + Util.extrairDouble(param.get("p2")) + Util.extrairDouble(param.get("p3")) + Util.extrairDouble(param.get("p4")) + Util.extrairDouble(param.get("p5")) + Util.extrairDouble(param.get("p6")) + Util.extrairDouble(param.get("p7")) + Util.extrairDouble(param.get("p8")) + Util.extrairDouble(param.get("p9")) + Util.extrairDouble(param.get("p10")) + Util.extrairDouble(param.get("p11"));
        // pessoalAnterior holds every month read. totalP is always the sum of the per-month p
        // values.
        totalPessoal = pessoalAnterior + (totalB + totalC + totalD + totalE + totalF + totalG + totalG_ + totalH + totalI + totalJ + totalL + totalK) - (totalM + totalN + totalO + totalP);

        // The dialog is closed here as well; exibirRelatorio disposes it again after filling the
        // report.
        progress.dispose();
    }

    /**
     * Holds a result only after getBalancoSyriria has finished; zero before.
     */
    public double getTotalPessoal() {
        return totalPessoal;
    }

    public int getOrgaoPrev() {
        return orgaoPrev;
    }

    /**
     * Changes only the subtotalPE and subtotalPF sums; the revenue checks keep entity 4.
     */
    public void setOrgaoPrev(int orgaoPrev) {
        this.orgaoPrev = orgaoPrev;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio for the report to be stored for publishing.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
