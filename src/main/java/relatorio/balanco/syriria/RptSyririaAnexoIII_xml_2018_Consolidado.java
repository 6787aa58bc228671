/*
 * Builds a consolidated bimestral revenue report from the current-account XML files each orgao has
 * stored per month. getBalancoSyriria reads the latest stored files of every orgao, parses them
 * into lstCorrente and sorts them newest first. It then sums their budget-revenue movements into
 * per-month report parameters and into running window totals. exibirRelatorio gathers header and
 * signature parameters and runs getBalancoSyriria. It then fills the Jasper report and shows it,
 * prints it, or also stores it for transparency publishing. The progress dialog opened by the
 * constructor is shared by both methods, and setters such as setEnviarTransp and setPrevidencia
 * only take effect if called before those methods.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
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
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaAnexoIII_xml_2018_Consolidado {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Holds the file being summed during the loop in getBalancoSyriria; it is reassigned for each
     * element of lstCorrente.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed files of all orgaos, in the order read and later sorted newest first. Nothing in the
     * class clears it, so a second call of getBalancoSyriria on the same instance adds the files
     * again.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Minimum number of files an orgao must have stored for exercicio; below it the SQL subquery
     * makes the result empty, which is then reported as missing files.
     */
    private int bim2;
    private String bimestre;
    /**
     * True shows the progress dialog and the report in a viewer; false prints the report without a
     * printer dialog.
     */
    private boolean ver_tela = true;
    private double totExercicioAnt;
    private double totExercicioAtual;
    private double totExercicioAtual2;
    private double totExercicioAtual3;
    private String refAnual14;
    private String refAnual13;
    /**
     * Upper reference bound in year plus two-digit month form, compared with the same form built
     * in SQL; its characters after the year also give the starting month in getBalancoSyriria.
     */
    private String refBimestral;
    private List<String> orgaos;
    /**
     * entidade code whose entries feed the Q deduction; the S deduction compares with the literal
     * 3 instead, so changing this moves only Q.
     */
    private int previdencia = 3;
    private int exercicio;
    private boolean enviarTransp;
    /**
     * Month number chosen from the bimestre label in exibirRelatorio and passed when storing for
     * transparency; getBalancoSyriria has its own local mes that hides this one.
     */
    private int mes = 0;

    /**
     * Only stores the arguments and opens the progress dialog; no data is read until
     * exibirRelatorio or getBalancoSyriria is called.
     */
    @SuppressWarnings("Convert2Diamond")
    public RptSyririaAnexoIII_xml_2018_Consolidado(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral, int exercicio, Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;
        this.exercicio = exercicio;
        // The previous year's month-14 and month-13 references, excluded in the SQL; with
        // exercicio 2019 they are "201814" and "201813".
        this.refAnual14 = (exercicio - 1) + "14";
        this.refAnual13 = (exercicio - 1) + "13";
        // With an owner dialog the progress window is attached to it; otherwise it is created
        // without one.
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (visualizar) {
            progress.setVisible(true);
        }
        // Paints the dialog at once so the label shows before the queries below start.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects header data for the current orgao and the signatures of exercicio, asks
     * getBalancoSyriria to add the monthly columns to the same map, then fills and outputs the
     * report. A failure reading the orgao row is only printed, leaving orgao, estado and the crest
     * empty.
     */
    public void exibirRelatorio() {
        String secretaria, setor, estado;
        secretaria = null;
        setor = null;
        estado = null;
        String orgao = null;
        String nome_bim = "";
        // The header orgao comes from Global.Orgao.id, while the figures are consolidated over
        // every row of CONTABIL_ORGAO.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // A null crest column leaves an empty ImageIcon, so the logo parameter receives null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Each label picks the cumulative period title and the closing month; "3º BIMESTRE" gives
        // January to June and mes 6. A label not listed leaves the title empty and mes at 0.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + exercicio + "/BIMESTRE MARÇO-ABRIL";
            mes = 4;
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + exercicio + "/BIMESTRE MAIO-JUNHO";
            mes = 6;
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + exercicio + "/BIMESTRE JULHO-AGOSTO";
            mes = 8;
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned, so the report receives null for both.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " +
                " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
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

        // Adds keys c, d to t suffixed with a column index; see getBalancoSyriria for how the
        // index is chosen.
        getBalancoSyriria(parametros);
        // c0 is absent when getBalancoSyriria stopped early over missing files or a read failure.
        // It is also absent when the newest file's month differs from refBimestral's, since the
        // column index then starts at 1. In those cases no report is produced.
        if (!parametros.containsKey("c0")) {
            progress.dispose();
            return;
        }

        // The data source is one row of EXERCICIO; every figure reaches the report through
        // parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {

            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoIII_syriria_xml_2018.jasper"),
                    parametros, jrRS);
            if(isEnviarTransp()){
                // The transparency type is looked up by the fixed description and number as given;
                // the stored copy uses Global.exercicio and the mes chosen from the bimestre
                // label, so an unmatched label stores month 0.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", 70);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            // The viewer is opened without exiting the application when closed; otherwise the
            // progress window is hidden before printing.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Failures in filling, storing or output all land here with the same message; the
            // report is then neither shown nor printed.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // The catch does not rethrow, so this runs after both success and failure.
        // getBalancoSyriria has already disposed progress once.
        progress.dispose();
    }

    /**
     * Rebuilds orgaos from every CONTABIL_ORGAO row in id order; files are read in that order,
     * which the stable sort keeps for files with the same reference.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<>();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Reads, parses and sums the stored files. For each column index j, param receives label c and
     * the sixteen totals d to t; with param null only the four window totals are kept. The first
     * orgao lacking twelve rows, or any query failure, shows an error and returns at once, leaving
     * param without columns and the window totals unchanged.
     */
    public void getBalancoSyriria(Map param) {
        preencherOrgao();
        for (String org : orgaos) {
            try {
                // Takes at most the twelve newest references of this orgao up to refBimestral, in
                // exercicio and the year before, skipping the previous year's months 13 and 14.
                // The result is empty unless the orgao stored at least bim2 files for exercicio.
                // With refBimestral "201904" the rows run from 201904 down to 201805.
                String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                        + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                        + "AND ID_EXERCICIO IN (" + exercicio + ", " + (exercicio - 1) + ")\n"
                        + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                        + "AND ID_EXERCICIO = " + exercicio + ") >= " + bim2 + "\n"
                        + "ORDER BY REFERENCIA DESC";
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // FIRST 12 caps the result, so this requires exactly twelve rows; an empty
                    // result from the bim2 subquery also lands here.
                    if (rs.getRowCount() < 12) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        return;
                    }
                    while (rs.next()) {
                        String xml;
                        // COMPACTADO 'S' marks a compressed document that is expanded first; other
                        // values are read as raw bytes. Both are decoded with the platform default
                        // charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // A new XStream per file. The replacer writes "$" as "_-" and keeps
                            // "_" single, so names with underscores are read as they appear in the
                            // XML.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // Configured with Global.exercicio, not this instance's exercicio.
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // A file that fails to parse is reported and skipped while the loop
                            // goes on, so an orgao can contribute fewer than twelve files.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // Also runs on the early return above, closing the connection opened for this
                    // orgao.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // A failure for one orgao is reported and ends the method, as missing files do.
                Util.erro("Falha ao imprimir relatório.", ex);
                return;
            }
        }
        // Sorts by year plus zero-padded month, descending, so "201904" comes before "201812"; a
        // month-13 file sorts just ahead of that year's December.
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>() {
            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                // Zero-pads months below 10 so string order matches time order, 3 giving "03".
                String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : dm1.getDescritor().getMesExercicio() + "";
                String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : dm2.getDescritor().getMesExercicio() + "";
                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1;
                String ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;
                return -(ref1.compareTo(ref2));
            }
        });
        // j is the report column index: 0 for the newest month, rising by one each time the month
        // changes.
        int j = 0;
        double totalAnterior = 0d;
        double totalAtual = 0d;
        double totalAtual2 = 0d;
        double totalAtual3 = 0d;
        double acumulado = 0d;
        double totalD = 0d;
        double totalE = 0d;
        double totalF = 0d;
        double totalG = 0d;
        double totalH = 0d;
        double totalI = 0d;
        double totalJ = 0d;
        double totalL = 0d;
        double totalM = 0d;
        double totalN = 0d;
        double totalO = 0d;
        double totalP = 0d;
        double totalQ = 0d;
        double totalR = 0d;
        double totalS = 0d;
        double totalT = 0d;
        // Starting month taken from the characters after the year of refBimestral, so the newest
        // file keeps column 0 when it is for that month.
        int mes = Util.extrairInteiro(refBimestral.substring(4));
        for (int i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            // The maximum is reset on each pass to the list size, and the bar advances by file
            // index.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);
            // A new month zeroes all sixteen totals and opens the next column, so same-month
            // files, one per orgao, add up into one consolidated column. Month-13 files never open
            // a column, and with param null nothing is reset.
            if (param != null && corrente.getDescritor().getMesExercicio() != 13
                    && mes != corrente.getDescritor().getMesExercicio()) {
                mes = corrente.getDescritor().getMesExercicio();
                totalD = 0d;
                totalE = 0d;
                totalF = 0d;
                totalG = 0d;
                totalH = 0d;
                totalI = 0d;
                totalJ = 0d;
                totalL = 0d;
                totalM = 0d;
                totalN = 0d;
                totalO = 0d;
                totalP = 0d;
                totalQ = 0d;
                totalR = 0d;
                totalS = 0d;
                totalT = 0d;
                System.out.println("j - " + j);
                j++;
            }
            // Totals before this file, kept so valorArquivo below can isolate this file's own
            // share while month totals keep growing across orgaos.
            double valorAntes = (totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalM + totalN + totalO + totalP) - (totalQ + totalR + totalS + totalT);
            // Only PrevisaoReceitaOrcamentaria_ entries count; other current-account kinds in the
            // file add nothing.
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    // Accounts 621200000, 621320000 and 621390000 feed the D to P buckets and the
                    // Q, R and S deductions, each as credit minus debit; 621310100 feeds only T.
                    if (pr.getContaContabil().equals("621200000")
                            || pr.getContaContabil().equals("621320000") || pr.getContaContabil().equals("621390000")) {

                        if (pr.getClassificacaoEconomicaReceita().equals("11120200")) {
                            totalD += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().equals("11130500")) {
                            totalE += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().equals("11120800")) {
                            totalF += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("111204")) {
                            totalG += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("11")
                                && !pr.getClassificacaoEconomicaReceita().equals("11120200")
                                && !pr.getClassificacaoEconomicaReceita().equals("11130500")
                                && !pr.getClassificacaoEconomicaReceita().equals("11120800")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("111204")) {
                            // Remainder of the 11 group; for example 11180100 lands here.
                            totalH += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")) {
                            totalI += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            totalJ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                            totalL += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                            totalM += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                            totalN += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            totalO += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            totalP += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (pr.getEntidade() == previdencia) {
                            if (corrente.getDescritor().AnoExercicio == 2018) {
                                if (pr.getClassificacaoEconomicaReceita().startsWith("1210042")
                                        || pr.getClassificacaoEconomicaReceita().startsWith("1210043")
                                        || pr.getClassificacaoEconomicaReceita().startsWith("1210044")
                                        || pr.getClassificacaoEconomicaReceita().startsWith("1210046")
                                        || pr.getClassificacaoEconomicaReceita().startsWith("1210047")
                                        || pr.getClassificacaoEconomicaReceita().startsWith("1210048")) {
                                    totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                }
                            } else {
                                if (pr.getClassificacaoEconomicaReceita().startsWith("121801")
                                        || pr.getClassificacaoEconomicaReceita().startsWith("121802")) {
                                    totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                }
                            }
                        }

                        // R applies to any entidade; both prefixes start with 19, so the same
                        // amount also sits in P and cancels out of the net share.
                        if (pr.getClassificacaoEconomicaReceita().startsWith("1990031")
                                || pr.getClassificacaoEconomicaReceita().startsWith("192210")) {
                            totalR += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        // S compares with 3 directly rather than previdencia. It takes prefix 1321
                        // in any year, and any 132 code in files of the year before exercicio; all
                        // of these were already counted in J.
                        if (pr.getEntidade() == 3) {
                            if (pr.getClassificacaoEconomicaReceita().startsWith("1321")
                                    || (pr.getClassificacaoEconomicaReceita().startsWith("132") && corrente.getDescritor().AnoExercicio == (exercicio - 1))) {
                                totalS += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                        }

                    } else if (pr.getContaContabil().equals("621310100")) {
                        // T is debit minus credit, the reverse sign of the other accounts, and is
                        // subtracted in the net share.
                        totalT += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                    }

                }
            }

            // Month-13 files write nothing, and with param null the loop only builds the window
            // totals.
            if (corrente.getDescritor().getMesExercicio() != 13) {
                if (param != null) {
                    // Zero-padded month and the file's year, month 4 of 2019 giving "04/2019".
                    String mesAno = mes + "/" + corrente.getDescritor().AnoExercicio;
                    if (mes < 10) {
                        mesAno = "0" + mes + "/" + corrente.getDescritor().AnoExercicio;
                    }
                    // The first file of a column sets the label; later same-month files only
                    // overwrite d to t with the grown totals, so the last file of the month leaves
                    // the consolidated values.
                    if (param.get("c" + j) == null) {
                        param.put("c" + j, mesAno);
                    }
                    param.put("d" + j, totalD);
                    param.put("e" + j, totalE);
                    param.put("f" + j, totalF);
                    param.put("g" + j, totalG);
                    param.put("h" + j, totalH);
                    param.put("i" + j, totalI);
                    param.put("j" + j, totalJ);
                    param.put("l" + j, totalL);
                    param.put("m" + j, totalM);
                    param.put("n" + j, totalN);
                    param.put("o" + j, totalO);
                    param.put("p" + j, totalP);
                    param.put("q" + j, totalQ);
                    param.put("r" + j, totalR);
                    param.put("s" + j, totalS);
                    param.put("t" + j, totalT);

                }

            }

            // This file's own (D to P) minus (Q + R + S + T). totalAnterior accumulates it over every
            // file of the previous exercicio except month 13.
            double valorArquivo = (totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalM + totalN + totalO + totalP) - (totalQ + totalR + totalS + totalT) - valorAntes;
            if (corrente.getDescritor().AnoExercicio == (exercicio - 1) && corrente.getDescritor().getMesExercicio() != 13) {
                totalAnterior += valorArquivo;
            }

            // Each file's own share is summed from the newest file down. The three below take
            // that sum at each matching file, so, the list being sorted newest first, they end
            // at the oldest qualifying file. With exercicio 2019, the window for totalAtual is May
            // 2018 to April 2019. totalAtual2 extends it to August and totalAtual3 to December.
            acumulado += valorArquivo;
            if ((corrente.getDescritor().AnoExercicio == (exercicio - 1) && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == exercicio && corrente.getDescritor().getMesExercicio() <= 4)) {
                totalAtual = acumulado;

            }
            if ((corrente.getDescritor().AnoExercicio == (exercicio - 1) && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == exercicio && corrente.getDescritor().getMesExercicio() <= 8)) {
                totalAtual2 = acumulado;

            }
            if ((corrente.getDescritor().AnoExercicio == (exercicio - 1) && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == exercicio && corrente.getDescritor().getMesExercicio() <= 12)) {
                totalAtual3 = acumulado;

            }

        }
        // Callers read these through the getters after getBalancoSyriria.
        this.totExercicioAnt = totalAnterior;
        this.totExercicioAtual = totalAtual;
        this.totExercicioAtual2 = totalAtual2;
        this.totExercicioAtual3 = totalAtual3;
        // The early returns above skip this, leaving the disposal to exibirRelatorio.
        progress.dispose();
    }

    public double getTotExercicioAnt() {
        return totExercicioAnt;
    }

    public void seTotExercicioAnt(double totExercicioAnt) {
        this.totExercicioAnt = totExercicioAnt;
    }

    public double getTotExercicioAtual() {
        return totExercicioAtual;
    }

    public void setTotExercicioAtual(double totExercicioAtual) {
        this.totExercicioAtual = totExercicioAtual;
    }

    public double getTotExercicioAtual2() {
        return totExercicioAtual2;
    }

    public void setTotExercicioAtual2(double totExercicioAtual2) {
        this.totExercicioAtual2 = totExercicioAtual2;
    }

    public double getTotExercicioAtual3() {
        return totExercicioAtual3;
    }

    public void setTotExercicioAtual3(double totExercicioAtual3) {
        this.totExercicioAtual3 = totExercicioAtual3;
    }

    public int getPrevidencia() {
        return previdencia;
    }

    public void setPrevidencia(int previdencia) {
        this.previdencia = previdencia;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio, which checks it after filling the report to decide
     * whether to store a transparency copy.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
