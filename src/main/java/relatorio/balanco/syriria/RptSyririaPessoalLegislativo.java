/*
 * Builds the Legislative personnel expense report from the twelve most recent monthly
 * current-account XML files stored in the database. exibirRelatorio puts header and signature data
 * into a parameter map and calls getBalancoSyriria, which adds per-month totals to the same map.
 * It then fills the compiled Jasper report and either shows it or prints it, and can also store it
 * through Funcao.inserirRelatorioTransp. getBalancoSyriria leaves the net total for all months in
 * totalPessoal, which getTotalPessoal returns. The constructor must run first, because it creates
 * the progress dialog that both methods update and dispose.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;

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

/**
 * Relatório de apuração das despesas com pessoal do Legislativo utilizando os arquivos de conta corrente.
 */
public class RptSyririaPessoalLegislativo {

    /**
     * Database access used for every query and for the transaction connection opened while the
     * files are read.
     */
    private Acesso acesso;
    /**
     * Created by the constructor; both public report methods update it and dispose it when they
     * finish.
     */
    private DlgProgresso progress;
    /**
     * The parsed file currently being summed in getBalancoSyriria's loop; nothing else reads it.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Holds the parsed DetalheMovimentoMensal_ files. It is never cleared, so a second
     * getBalancoSyriria call on the same instance appends to what the first call loaded.
     */
    private ArrayList lstCorrente = new ArrayList();
    /**
     * bim2 is the period number passed to Funcao.inserirRelatorioTransp.
     */
    private int bim1, bim2;
    /**
     * Must equal one of the six labels checked in exibirRelatorio exactly; any other text leaves
     * the report title empty.
     */
    private String bimestre;
    private boolean ver_tela = true;
    /**
     * Previous-year references with months 14 and 13. For exercicio 2020 they are "201914" and
     * "201913", and the file query excludes both, so only regular months of that year are read.
     */
    private String refAnual14 = (Global.exercicio - 1) + "14";
    private String refAnual13 = (Global.exercicio - 1) + "13";
    /**
     * yyyyMM reference of the last month to include. The query keeps files at or before it, and
     * the loop takes its month (characters from index 4) as the month of column 0.
     */
    private String refBimestral;
    /**
     * Set only at the end of a complete getBalancoSyriria run; it stays 0 if that method returns
     * early.
     */
    private double totalPessoal = 0;
    /**
     * False unless setEnviarTransp is called before exibirRelatorio.
     */
    private boolean enviarTransp;

    /**
     * Stores the period settings and opens the progress dialog, which is shown only when
     * visualizar is true. With no parent dialog the progress window is created without an owner.
     */
    public RptSyririaPessoalLegislativo(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;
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
        // Paints the dialog at once so the label appears before the long work that follows.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        // Reads the name, coat-of-arms bytes and state of the current organ for the report header;
        // the city column is selected but not used.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. If there is no row or a read fails, the message
            // is printed and orgao, estado and the image bytes stay null, yet the report still
            // runs.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no stored image this ImageIcon is never given one, so the logo parameter comes from
        // an icon without an image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // Each label maps to a title covering January through the end of that bimester, e.g. "3º
        // BIMESTRE" gives January to June.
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

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so the report receives null for
        // both.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Reads the signer names and positions of the current exercise for the report footer.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        // The result of next() is not checked; the values that follow are read from whatever row
        // the query is positioned on.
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

        // Must run before the fill, because the per-month column values a0 to o11 are added to
        // parametros here.
        getBalancoSyriria(parametros);

        // This query returns at most one row, so the report's detail data source has a single row
        // and every figure it prints comes from the parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Loads the compiled report from the classpath; if the resource is missing or the fill
            // fails, the catch below shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/pessoal_legislativo_syriria.jasper"), parametros, jrRS);
            // Stores the filled report under a fixed report type for the current exercise, period
            // bim2 and the current organ.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(),
                        "APURAÇÃO DAS DESPESAS COM PESSOAL (LEGISLATIVO) - VER. 07/04/2020", 80);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id,
                        Global.Usuario.nome);
            }
            // JasperViewer with false does not end the application when its window closes.
            // Otherwise the report goes to the printer without a print dialog after hiding the
            // progress window.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, storing, viewing or printing ends here; the progress dialog
            // is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Loads the twelve files, sorts them newest first and sums, per month, credit minus debit of
     * selected budget classifications into columns written to param. With a null param no columns
     * are written and every file adds to a single set of totals, so only totalPessoal is produced.
     */
    public void getBalancoSyriria(Map param) {

        try {

            // Takes at most 12 stored isolated current-account files of organ 010000 from the
            // current and previous exercise, up to refBimestral and without the previous year's
            // months 13 and 14, newest reference first.
            String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                    + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "WHERE ID_ORGAO = '010000'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                    + "AND ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                    + "ORDER BY REFERENCIA DESC";

            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // With fewer than 12 files the method reports the missing files and returns after
                // the finally block closes the connection; no sorting or totals run and param gets
                // no column values.
                if (rs.getRowCount() < 12) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return;
                }
                // A file that fails to parse is reported and skipped, so the list can end up with
                // fewer than twelve entries.
                while (rs.next()) {
                    String xml = "";
                    // When COMPACTADO is S the document bytes are decompressed first; either way
                    // they are turned into text with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        // A new XStream is set up for each file with the same replacer and the
                        // mappings from ExportarContasCorrentes.prepararXStream, so the XML maps
                        // onto DetalheMovimentoMensal_.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);

                    }
                }
            } finally {
                // Closes the transaction connection opened above even when the read returns early
                // or throws.
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        //Ordena as corrente por ordem de referencia
        Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>() {

            // Builds a yyyyMM key from each file's descriptor and negates the string comparison
            // for newest first; e.g. 202001 sorts before 201912 because "202001" > "201912".
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                String mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio();
                String mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio();
                String ref1 = dm1.getDescritor().AnoExercicio + "" + mes1;
                String ref2 = dm2.getDescritor().AnoExercicio + "" + mes2;
                //coloca em ordem descendente o mes
                return -ref1.compareTo(ref2);
            }
        });

        // Column index for the parameter keys; it starts at 0 for the month of refBimestral.
        int j = 0;
        double totalB = 0, totalC = 0, totalD = 0, totalE = 0, totalF = 0, totalG = 0, totalH = 0, totalI = 0,
                totalJ = 0, totalL = 0, totalK = 0, totalM = 0, totalN = 0, totalO = 0, pessoalAnterior = 0;
        // For refBimestral "202006" this gives 6, so June files fill column 0 without opening a
        // new column.
        int mes = Util.extrairInteiro(refBimestral.substring(4));
        for (int i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            // The loop index drives the progress bar, with the list size as its maximum.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);
            //Quando o mes muda, avanca a coluna e zera os acumulados
            if (corrente.getDescritor().getMesExercicio() != 13 && param != null && mes != corrente.getDescritor().getMesExercicio()) {
                // Only a month other than 13, with a param map, opens a new column. Files of month
                // 13, and every file when param is null, add to the current totals. If the newest
                // file is not refBimestral's month, j becomes 1 at once and column 0 receives no
                // values.
                mes = corrente.getDescritor().getMesExercicio();
                // The month's net amount is kept in pessoalAnterior before the totals are zeroed,
                // so every column holds a single month and totalPessoal still covers all of them.
                pessoalAnterior += totalB + totalC + totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalK
                        - (totalM + totalN + totalO);
                // Each column starts from zero so it holds only its own month's amounts.
                totalB = 0;
                totalC = 0;
                totalD = 0;
                totalE = 0;
                totalF = 0;
                totalG = 0;
                totalH = 0;
                totalI = 0;
                totalJ = 0;
                totalL = 0;
                totalK = 0;
                totalM = 0;
                totalN = 0;
                totalO = 0;
                // With twelve consecutive months starting at refBimestral, j runs from 0 to 11;
                // e.g. 202004 gives a0 = 04/2020 and a11 = 05/2019.
                j++;
            }
            //Varre todas as contas correntes do mes
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                //Considera apenas as contas correntes de dotacao utilizada
                if (mm instanceof DotacaoUtilizada_) {
                    // Each amount below is credit minus debit of this entry's accounting movement,
                    // so a net debit counts as negative. The checks read characters 0 to 8 of the
                    // classification (group, modality, element, subelement), and one entry can add
                    // to several letters.
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    //Considera apenas as contas contabeis 622130300 ou 622130400
                    if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {

                        //B - 3.1.90.11, exceto 3.1.90.11.60
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("11")
                                && !du.getClassificacaoDespesa().substring(6, 8).equals("60")) {
                            // E.g. 31901101 with credit 1000 and debit 200 adds 800 here;
                            // subelement 60 goes to E instead.
                            totalB += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //C - 3.1.90.04
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("04")) {
                            // Element 04 under group 31, modality 90, any subelement.
                            totalC += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //D - (3.1.90.34 + 3.3.90.34)
                        if ((du.getClassificacaoDespesa().startsWith("31") || du.getClassificacaoDespesa().startsWith("33"))
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("34")) {
                            totalD += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //E - 3.1.90.11.60
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("11")
                                && du.getClassificacaoDespesa().substring(6, 8).equals("60")) {
                            totalE += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //F - (3.1.90.07 + 3.1.90.13 + 3.1.91.07 + 3.1.91.13)
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                || du.getClassificacaoDespesa().substring(2, 4).equals("91"))
                                && (du.getClassificacaoDespesa().substring(4, 6).equals("07") || du.getClassificacaoDespesa().substring(4, 6).equals("13"))) {
                            // Also takes 3.1.90.13.11, which N subtracts again, so that subelement
                            // nets to zero in the final formula.
                            totalF += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //G - (3.1.90.01 + 3.1.90.03 + 3.1.90.05)
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && (du.getClassificacaoDespesa().substring(4, 6).equals("01")
                                || du.getClassificacaoDespesa().substring(4, 6).equals("03")
                                || du.getClassificacaoDespesa().substring(4, 6).equals("05"))) {
                            // Elements 01, 03 and 05 of group 31, modality 90.
                            totalG += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //H - 3.1.90.08
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("08")) {
                            // Element 08 of group 31, modality 90, any subelement.
                            totalH += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //I - (3.1.90.16 + 3.1.90.67 + 3.1.90.96 + 3.1.20.01.01 + 3.1.20.03.01 + 3.3.90.47.12)
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && (du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && (du.getClassificacaoDespesa().substring(4, 6).equals("16")
                                || du.getClassificacaoDespesa().substring(4, 6).equals("67")
                                || du.getClassificacaoDespesa().substring(4, 6).equals("96"))
                                || (du.getClassificacaoDespesa().substring(2, 4).equals("20")
                                && (du.getClassificacaoDespesa().substring(4, 8).equals("0101")
                                || du.getClassificacaoDespesa().substring(4, 8).equals("0301"))))
                                || (((du.getClassificacaoDespesa())).substring(0, 2).equals("33")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 8).equals("4712"))) {
                            totalI += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //J - 3.1.90.92
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("92")) {
                            // Includes 3.1.90.92.91, which O subtracts, so that subelement nets to
                            // zero in the total.
                            totalJ += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //L - 3.1.90.91
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("91")) {
                            // Same set as O's first branch, so in the net formula anything counted
                            // here is subtracted again.
                            totalL += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        // K - 3.1.90.94
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("94")) {
                            // Includes 3.1.90.94.15 (M) and 3.1.90.94.16 (N); e.g. a credit of 500
                            // on 31909415 adds 500 here and 500 to M, netting zero.
                            totalK += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //M - 3.1.90.94.15
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && du.getClassificacaoDespesa().substring(4, 6).equals("94")
                                && du.getClassificacaoDespesa().substring(6, 8).equals("15")) {
                            // Subtracted in the net total, together with N and O.
                            totalM += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //N - (3.1.90.94.16 + 3.1.90.13.11)
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && (du.getClassificacaoDespesa().substring(4, 8).equals("9416")
                                || du.getClassificacaoDespesa().substring(4, 8).equals("1311"))) {
                            // Matches characters 4 to 8 as one code, so 9416 and 1311 must be the
                            // element plus subelement.
                            totalN += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        //O - (3.1.90.91 + 3.1.90.92.91)
                        if (du.getClassificacaoDespesa().startsWith("31")
                                && du.getClassificacaoDespesa().substring(2, 4).equals("90")
                                && (du.getClassificacaoDespesa().substring(4, 6).equals("91")
                                || du.getClassificacaoDespesa().substring(4, 8).equals("9291"))) {
                            // Element 91 or element 92 with subelement 91; both overlap with L and
                            // J.
                            totalO += du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                    }
                }
            }
            // Month 13 files and runs without a map write no column, though their amounts stay in
            // the current totals.
            if (corrente.getDescritor().getMesExercicio() != 13 && param != null) {

                // mes has already been set to this file's month by the check above, e.g. 4 and
                // 2020 give "04/2020".
                String mesAno = mes + "/" + corrente.getDescritor().AnoExercicio;
                if (mes < 10) {
                    mesAno = "0" + mes + "/" + corrente.getDescritor().AnoExercicio;
                }
                // Column j is written on every pass of its month. The month check above runs
                // before the file is added, so the label and the totals are those of month mes.
                param.put("a" + j, mesAno);
                // Keys are the letter followed by the column index, e.g. "b3" for column 3; the
                // boxed Double values overwrite earlier passes of the same month.
                param.put("b" + j, totalB);
                param.put("c" + j, totalC);
                param.put("d" + j, totalD);
                param.put("e" + j, totalE);
                param.put("f" + j, totalF);
                param.put("g" + j, totalG);
                param.put("h" + j, totalH);
                param.put("i" + j, totalI);
                param.put("j" + j, totalJ);
                param.put("l" + j, totalL);
                param.put("k" + j, totalK);
                param.put("m" + j, totalM);
                param.put("n" + j, totalN);
                param.put("o" + j, totalO);
            }
        }
        // Adds the net of the last column to the months already moved into pessoalAnterior, i.e. B
        // through K minus M, N and O over every file read.
        totalPessoal = pessoalAnterior + totalB + totalC + totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalK
                - (totalM + totalN + totalO);
        // Closes the progress dialog once the totals are done; exibirRelatorio disposes it again
        // at its own end.
        progress.dispose();
    }

    /**
     * Meaningful only after getBalancoSyriria has completed; otherwise it returns 0.
     */
    public double getTotalPessoal() {
        return totalPessoal;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio, which checks it after the report is filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
