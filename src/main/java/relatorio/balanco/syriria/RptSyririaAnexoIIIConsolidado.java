/*
 * Builds a consolidated report from the stored monthly movement files of every orgao listed in
 * CONTABIL_ORGAO. getBalancoSyriria loads the twelve newest files of each orgao from
 * CONTABIL_TRIBUNAL_ARQUIVO and reads them with XStream into DetalheMovimentoMensal_ objects in
 * one shared list, which it sorts newest first. It then walks that list, summing
 * credit-minus-debit movements by revenue classification into month columns in the parameter map
 * and into the rolling total fields. exibirRelatorio gathers header and signature parameters and
 * calls getBalancoSyriria, stopping if files were missing; otherwise it fills the jasper template
 * and shows or prints it, optionally storing it for transparency. The progress dialog opened by
 * the constructor is used and disposed by both methods.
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

/**
 * Builds the consolidated Anexo III report by merging the stored SYRIRIA "CONTA CORRENTE ISOL"
 * files of every orgao, and keeps the rolling net totals so callers can read them through the
 * getters.
 */
public class RptSyririaAnexoIIIConsolidado {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * File being accumulated by the loop in getBalancoSyriria, replaced on each iteration.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed files of all orgaos, appended by getBalancoSyriria and then sorted by reference,
     * newest first.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Minimum count of current-exercicio files an orgao must have, checked inside the file query's
     * subquery.
     */
    private int bim2;
    /**
     * Compared against the six "Nº BIMESTRE" labels in exibirRelatorio; any other text leaves the
     * title empty and mes unchanged.
     */
    private String bimestre;
    /**
     * True shows the filled report in a viewer; false sends it straight to the printer without a
     * print dialog.
     */
    private boolean ver_tela = true;
    /**
     * The four totals are written only at the end of a complete getBalancoSyriria run and are read
     * through the getters.
     */
    private double totExercicioAnt;
    private double totExercicioAtual;
    private double totExercicioAtual2;
    private double totExercicioAtual3;
    /**
     * Previous exercicio followed by 14 and by 13; the file query excludes these two references.
     */
    private String refAnual14 = (Global.exercicio - 1) + "14";
    private String refAnual13 = (Global.exercicio - 1) + "13";
    /**
     * Year-then-month reference; files after it are left out by the query, and its characters from
     * index 4 on seed the month tracker.
     */
    private String refBimestral;
    /**
     * Filled by preencherOrgao at the start of each getBalancoSyriria run.
     */
    private List<String> orgaos;
    private boolean enviarTransp;
    /**
     * Closing month of the chosen bimester, set by exibirRelatorio and passed as the period when
     * the report is stored for transparency; getBalancoSyriria has a local of the same name.
     */
    private int mes = 0;
    /**
     * Set by getBalancoSyriria when an orgao has too few files or loading fails; exibirRelatorio
     * then stops before filling.
     */
    private boolean arquivosFaltando;

    /**
     * Stores the options and opens the progress dialog, owned by dlg when one is given and built
     * without an owner otherwise; the dialog is only made visible when visualizar is true.
     */
    public RptSyririaAnexoIIIConsolidado(Acesso a, boolean visualizar, int bim1, int bim2, String bim, String refBimestral, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bim;
        this.refBimestral = refBimestral;
        if (dlg != null) {
            this.progress = new DlgProgresso(dlg, 0, 0);
        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        if (visualizar) {
            this.progress.setVisible(true);
        }
        // Paints the dialog at once so the label shows before the queries below start.
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Reads the header data and signatures, lets getBalancoSyriria fill the monthly parameters,
     * then fills and either shows or prints the jasper report.
     */
    public void exibirRelatorio() {
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; any failure is just logged and leaves orgao, estado and
            // the crest bytes null.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon holds no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        // Maps the label to the cumulative period title and closing month; for example "3º
        // BIMESTRE" gives the January-to-June title and mes 6.
        if (this.bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio +"/" +"BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        } else if (this.bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio +"/" +"BIMESTRE MARÇO-ABRIL";
            mes = 4;
        } else if (this.bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio +"/" +"BIMESTRE MAIO-JUNHO";
            mes = 6;
        } else if (this.bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio +"/" +"BIMESTRE JULHO-AGOSTO";
            mes = 8;
        } else if (this.bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio +"/" +"BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        } else if (this.bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio +"/" +"BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        String nomePrefeito =null;
        String nomeSecretario =null;
        String nomeContador =null;
        String nomeControleInterno =null;        
        String cargoPrefeito =null;
        String cargoSecretario =null;
        String cargoContador =null;
        String cargoControleInterno =null;
        
        // Signature names and titles come from the EXERCICIO row of the current exercicio.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " +
                " FROM EXERCICIO" +
                " WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Only the first returned row is read.
        qry_as.next();
        nomePrefeito = qry_as.getString("ASSINATURA1");
        cargoPrefeito = qry_as.getString("CARGO_ASSINA1"); 
        nomeSecretario = qry_as.getString("ASSINATURA2"); 
        cargoSecretario = qry_as.getString("CARGO_ASSINA2");
        nomeContador = qry_as.getString("ASSINATURA3");
        cargoContador = qry_as.getString("CARGO_ASSINA3");
        nomeControleInterno = qry_as.getString("CONTROLE");
        cargoControleInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", nomePrefeito);
        parametros.put("cargoPrefeito", cargoPrefeito);
        parametros.put("nomeSecretarioFinanca", nomeSecretario);
        parametros.put("cargoSecretarioFinanca", cargoSecretario);
        parametros.put("nomeContador", nomeContador);
        parametros.put("cargoContador", cargoContador);
        parametros.put("nomeControleInterno", nomeControleInterno);
        parametros.put("cargoControleInterno", cargoControleInterno);
        
        // Must run before filling: it adds the c, d to u month columns to parametros and sets the
        // total fields and arquivosFaltando.
        getBalancoSyriria(parametros);
        if (arquivosFaltando) {
            this.progress.dispose();
            return;
        }

        // A single-row query only gives the template one row to print; every figure comes from
        // parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REO_anexoIII_syriria.jasper"), parametros, jrRS);
            // When enabled, the filled report is stored under the transparency type found by that
            // description, for the closing month mes.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", 70);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (this.ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        this.progress.dispose();
    }

    /**
     * Replaces orgaos with every ID_ORGAO in ascending order.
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
     * Loads every orgao's files, then accumulates them into month columns of param and into the
     * four total fields. If any orgao has fewer than twelve matching files, or its query or
     * decompression fails, arquivosFaltando is set and the method returns at once, leaving the
     * totals as they were. With a null param no columns are written and no month resets happen,
     * but the totals are still computed.
     */
    public void getBalancoSyriria(Map param) {
        arquivosFaltando = false;
        preencherOrgao();
        for (String org : orgaos) {
            try {
                // Newest first, selects up to twelve stored files of this orgao from the current
                // and previous exercicio, no later than refBimestral and excluding the two
                // refAnual references; the subquery makes the result empty unless the orgao has at
                // least bim2 such files, stored or not, in the current exercicio.
                String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                        + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + this.refBimestral + "\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                        + "AND ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                        + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n" + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n"
                        + "ORDER BY REFERENCIA DESC";

                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // Fewer than twelve rows, including the empty result from the bim2 check,
                    // stops the whole run, not just this orgao.
                    if (rs.getRowCount() < 12) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        arquivosFaltando = true;
                        return;
                    }
                    String xml;
                    while (rs.next()) {
                        // "S" in COMPACTADO means DOCUMENTO is compressed and is expanded first;
                        // otherwise the bytes are read as text directly, in both cases with the
                        // platform default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // A new XStream is set up for each file with the mappings prepared for
                            // the exercicio; a file that fails to parse is reported and skipped,
                            // so that orgao adds fewer than twelve files.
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
                Util.erro("Falha ao imprimir relatório.", ex);
                arquivosFaltando = true;
                return;
            }
        }
        // ordena da referencia (ano/mes) mais recente para a mais antiga
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>() {
            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                // Months are zero-padded so the string order matches the numeric order, for
                // example "05" sorts before "11" within a year.
                String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio();
                String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio();
                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1;
                String ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;
                return -ref1.compareTo(ref2);
            }
        });
        // Column index: it stays 0 while files share the month taken from refBimestral and grows
        // by one at each new month, so the newest file fills c1 when its month differs from
        // refBimestral's.
        int j = 0;
        double totalAnterior = 0.0;
        double totalAtual = 0.0;
        double totalAtual2 = 0.0;
        double totalAtual3 = 0.0;
        // Net of all files processed so far, newest first.
        double acumulado = 0.0;
        double totalD = 0.0;
        double totalE = 0.0;
        double totalF = 0.0;
        double totalG = 0.0;
        double totalH = 0.0;
        double totalI = 0.0;
        double totalJ = 0.0;
        double totalL = 0.0;
        double totalM = 0.0;
        double totalN = 0.0;
        double totalO = 0.0;
        double totalP = 0.0;
        double totalQ = 0.0;
        double totalR = 0.0;
        double totalS = 0.0;
        double totalT = 0.0;
        double totalU = 0.0;
        // Seeds the month tracker so files of the refBimestral month fill column 0 without a
        // reset.
        int mes = Util.extrairInteiro(this.refBimestral.substring(4));
        for (int i = 0; i < lstCorrente.size(); i++) {
            this.corrente = ((DetalheMovimentoMensal_) lstCorrente.get(i));
            this.progress.setMaxProgress(lstCorrente.size());
            this.progress.setProgress(i);
            // A file of a new month other than 13 starts a new column: the month totals are zeroed
            // and j advances. Files sharing a reference are adjacent after sorting, so every
            // orgao's file for one month adds into the same column; month-13 files never start a
            // column.
            if ((this.corrente.getDescritor().getMesExercicio() != 13) && (param != null) && (mes != this.corrente.getDescritor().getMesExercicio())) {
                mes = this.corrente.getDescritor().getMesExercicio();
                totalD = 0.0;
                totalE = 0.0;
                totalF = 0.0;
                totalG = 0.0;
                totalH = 0.0;
                totalI = 0.0;
                totalJ = 0.0;
                totalL = 0.0;
                totalM = 0.0;
                totalN = 0.0;
                totalO = 0.0;
                totalP = 0.0;
                totalQ = 0.0;
                totalR = 0.0;
                totalS = 0.0;
                totalT = 0.0;
                totalU = 0.0;
                j++;
            }
            // Net of the month's totals before this file is added, so that the file's own share
            // is the net after it less this.
            double valorAntes = (totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalM + totalN + totalO + totalP)  - (totalS + totalR + totalQ + (totalU < totalT ? totalU : totalT));
            // Only PrevisaoReceitaOrcamentaria_ entries are counted; other kinds of account are
            // skipped.
            for (ContaCorrente mm : this.corrente.getContasCorrentes()) {
                if ((mm instanceof PrevisaoReceitaOrcamentaria_)) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    // Buckets D to P and Q, R, S only take entries on these four accounting
                    // accounts, each adding credit minus debit.
                    if (((pr.getContaContabil().equals("621200000")) || (pr.getContaContabil().equals("621320000"))
                            || (pr.getContaContabil().equals("621330000")) || (pr.getContaContabil().equals("621340000")))) {
                        if (pr.getClassificacaoEconomicaReceita().equals("11120200")) {
                            totalD += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().equals("11130500")) {
                            totalE += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().equals("11120800")) {
                            totalF += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("111204")) {
                            totalG += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if ((pr.getClassificacaoEconomicaReceita().startsWith("11"))
                                && (!pr.getClassificacaoEconomicaReceita().equals("11120200"))
                                && (!pr.getClassificacaoEconomicaReceita().equals("11130500"))
                                && (!pr.getClassificacaoEconomicaReceita().equals("11120800"))
                                && (!pr.getClassificacaoEconomicaReceita().startsWith("111204"))) {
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
                        if ((pr.getClassificacaoEconomicaReceita().substring(0, 6).equals("121029"))
                                && ((pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("07"))
                                || (pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("09"))
                                || (pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("11")))) {
                            totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().substring(0, 6).equals("192210")) {
                            totalR += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        if (pr.getClassificacaoEconomicaReceita().startsWith("19220701")) {
                            totalS += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }
                    // T and U are tested on every revenue entry, not only the four accounts above,
                    // each with its own account match; T adds credit minus debit while U adds
                    // debit minus credit.
                    if ((pr.getClassificacaoEconomicaReceita().substring(0, 4).equals("1724")) && ((pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("01")) || (pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("02")))
                            && (pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("00"))) {
                        if (pr.getContaContabil().equals("621200000") || pr.getContaContabil().startsWith("19114")) {
                            totalT += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    } else if (((pr.getClassificacaoEconomicaReceita().equals("17210102")) || (pr.getClassificacaoEconomicaReceita().equals("17210105"))
                            || (pr.getClassificacaoEconomicaReceita().equals("17213600")) || (pr.getClassificacaoEconomicaReceita().equals("17220101"))
                            || (pr.getClassificacaoEconomicaReceita().equals("17220102")) || (pr.getClassificacaoEconomicaReceita().equals("17220104")))
                            && (pr.getContaContabil().equals("621310000") || pr.getContaContabil().startsWith("19115") || pr.getContaContabil().equals("621310100"))) {
                        totalU += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                    }
                }
            }
            // Columns are written only for months other than 13 and only when param is given.
            if ((this.corrente.getDescritor().getMesExercicio() != 13) && (param != null)) {
                String mesAno = mes + "/" + this.corrente.getDescritor().AnoExercicio;
                if (mes < 10) {
                    mesAno = "0" + mes + "/" + this.corrente.getDescritor().AnoExercicio;
                }
                // The first file of a month sets the column label as a two-digit month and the
                // year, for example month 3 gives "03/" followed by the year.
                if (param.get("c" + j) == null) {
                    param.put("c" + j, mesAno);
                }
                // The month check runs before the file is accumulated, so column j holds only the
                // totals of files of the month mes.
                param.put("d" + j, totalD);
                // Each later file of the same month overwrites these values, so the last one
                // leaves the month's final totals.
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
                param.put("u" + j, totalU);
            }
            // Net = sum of D..P minus (S + R + Q + the smaller of U and T). Example: sum 1000,
            // Q 50, R 20, S 30, T 100, U 80 gives 1000 - 180 = 820. Each file adds its own share,
            // so the sums hold whether or not the month totals are zeroed between months.
            double valorArquivo = (totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalM + totalN + totalO + totalP)  - (totalS + totalR + totalQ + (totalU < totalT ? totalU : totalT)) - valorAntes;
            // Because files run newest first, after each file acumulado is the net of that file
            // and all newer ones.
            acumulado += valorArquivo;
            // Only previous-exercicio files other than month 13 add to totalAnterior.
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1) && (corrente.getDescritor().getMesExercicio() != 13)) {
                totalAnterior += valorArquivo;
            }
            // Copied from acumulado on each file of the previous exercicio from month 5 on or of
            // the current exercicio up to month 4, so it ends as the net from the newest file down
            // to the oldest file matching that window.
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1) && (corrente.getDescritor().getMesExercicio() >= 5) || (corrente.getDescritor().AnoExercicio == Global.exercicio) && (corrente.getDescritor().getMesExercicio() <= 4)) {
                totalAtual = acumulado;
            }
            // Same as totalAtual, but the current-exercicio part of the window reaches month 8.
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1) && (corrente.getDescritor().getMesExercicio() >= 5) || (corrente.getDescritor().AnoExercicio == Global.exercicio) && (corrente.getDescritor().getMesExercicio() <= 8)) {
                totalAtual2 = acumulado;
            }
            // Month <= 12 matches every current-year file, so this sums the files from the newest
            // down to the oldest of either window.
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1) && (corrente.getDescritor().getMesExercicio() >= 5) || (corrente.getDescritor().AnoExercicio == Global.exercicio) && (corrente.getDescritor().getMesExercicio() <= 12)) {
                totalAtual3 = acumulado;
            }
        }
        // Published only when every orgao was loaded; an early return above skips these
        // assignments.
        totExercicioAnt = totalAnterior;
        totExercicioAtual = totalAtual;
        totExercicioAtual2 = totalAtual2;
        totExercicioAtual3 = totalAtual3;
        // Closes the progress dialog after accumulation; exibirRelatorio also disposes it once it
        // has filled the report.
        this.progress.dispose();
    }

    /**
     * Net of the previous-exercicio files from the last complete getBalancoSyriria run.
     */
    public double getTotExercicioAnt() {
        return totExercicioAnt;
    }

    /**
     * The value set here stays until the next complete getBalancoSyriria run replaces it.
     */
    public void seTotExercicioAnt(double totExercicioAnt) {
        this.totExercicioAnt = totExercicioAnt;
    }

    /**
     * Net from the newest file down to the oldest file in the window ending at month 4 of the
     * current exercicio.
     */
    public double getTotExercicioAtual() {
        return totExercicioAtual;
    }

    public void setTotExercicioAtual(double totExercicioAtual) {
        this.totExercicioAtual = totExercicioAtual;
    }

    /**
     * Same as getTotExercicioAtual, but the window ends at month 8 of the current exercicio.
     */
    public double getTotExercicioAtual2() {
        return totExercicioAtual2;
    }

    public void setTotExercicioAtual2(double totExercicioAtual2) {
        this.totExercicioAtual2 = totExercicioAtual2;
    }

    /**
     * Same as getTotExercicioAtual, but the window covers all current-exercicio months.
     */
    public double getTotExercicioAtual3() {
        return totExercicioAtual3;
    }

    public void setTotExercicioAtual3(double totExercicioAtual3) {
        this.totExercicioAtual3 = totExercicioAtual3;
    }

    /**
     * Read by exibirRelatorio after filling, so it must be set before that call to store the
     * report for transparency.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
