/*
 * Builds a report of health-function expenses grouped by resource-source code and shows it in a
 * viewer or sends it to the printer. The constructor opens a progress dialog and loads the
 * code-to-description map. exibirRelatorio then calls getDados, which reads the distinct source
 * codes. For each code it adds up five SQL sums: budgeted, credit movement, committed, liquidated
 * and paid. The progress field is shared by the constructor, getDados and exibirRelatorio, so the
 * object must be built before exibirRelatorio runs, and that method disposes the dialog when it
 * ends.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the query parameters as instance state. Every SQL string is built from orgao, bim and
 * Global.exercicio, so one instance serves one report run for one set of organs and one bimester.
 */
public class RptDespesaPorFonteRecurso {

    /**
     * Database access used for every query in the class, both the header query and the per-source
     * sums.
     */
    private Acesso acesso;
    /**
     * Progress dialog created in the constructor and updated by getDados. exibirRelatorio disposes
     * it on both the viewer and the print path.
     */
    private DlgProgresso progress;
    /**
     * Comma-separated organ ids, optionally single-quoted. listaOrgao turns it into an SQL IN
     * list, while the header query in exibirRelatorio quotes the whole string as one value.
     */
    private String orgao = "";
    private String cmd = "";
    /**
     * True opens the JasperViewer window; false prints straight away without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Last month of the chosen bimester, 2 to 12 in steps of 2. The date-filtered sums keep rows
     * whose month is at most this value, so bim = 4 covers months 1 through 4.
     */
    private int bim;
    /**
     * Maps a three-character source code to its description. Filled once by preencheMap and read
     * when the label of each report row is built.
     */
    private HashMap<String, String> mapFonteRecurso = new HashMap();

    /**
     * The progress dialog is shown and repainted before any query runs, and preencheMap runs here
     * so that the labels exist before getDados needs them.
     */
    public RptDespesaPorFonteRecurso(Dialog dlg, Acesso a, String orgao, Boolean visualizar, int bimestre) {
        this.acesso = a;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        bim = bimestre;
        // The maximum starts at zero; getDados sets it later from the row count of its code query.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        // Without this call every row label would end in the text "null", because concatenating a
        // missing map entry appends "null".
        this.preencheMap();
    }

    /**
     * Reads header data for the organ, builds the row list, fills the compiled report from the
     * classpath and either displays or prints it. Failures in the header query are only logged, so
     * the report still renders with blank header fields.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String sql = null;
        String nome = "";
        String cidade = "";
        String estado = "";
        String strorg = "";
        byte[] brasao_bytes = null;
        String titulo = "";
        // The title follows bim: 2 gives "1º BIMESTRE / <year>" and 12 gives "6º BIMESTRE /
        // <year>". Any other value leaves the title empty.
        if (bim == 2) {
            titulo = "1º BIMESTRE / " + Global.exercicio;
        } else if (bim == 4) {
            titulo = "2º BIMESTRE / " + Global.exercicio;
        } else if (bim == 6) {
            titulo = "3º BIMESTRE / " + Global.exercicio;
        } else if (bim == 8) {
            titulo = "4º BIMESTRE / " + Global.exercicio;
        } else if (bim == 10) {
            titulo = "5º BIMESTRE / " + Global.exercicio;
        } else if (bim == 12) {
            titulo = "6º BIMESTRE / " + Global.exercicio;
        }

        // This runs all the per-source queries, so most of the method's time is spent here while
        // the progress dialog is still visible.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";
        usuario_data = (usuario_data + Util.parseSqlToBrDate(new Date()));
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO "
                + "\nfrom CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(orgao);
        // Reads id, name, crest image, city and state of the organ. Only the first row is used.
        ResultSet qry = acesso.getQuery(sql);
        try {
            // If there is no row or a column read fails, the catch below logs it and the header
            // strings keep their empty defaults.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome = qry.getString(2);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is used when the organ has no crest, so the "logo" parameter receives
        // whatever image that empty icon returns.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Parameter names must match those declared in the compiled report: estado, logo, orgao,
        // titulo and, when a crest exists, img.
        Map parametros = new HashMap();
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome);
        parametros.put("titulo", titulo);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        JasperPrint impressao = null;
        try {
            // The compiled template is loaded as a classpath resource under /rpt. The bean data
            // source feeds it the Tabela list, whose JavaBean getters supply the field values.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/" + "relatorioDespesaPorFonteRecursoSiops" + ".jasper"), parametros, ds);
            // The viewer is opened with exit-on-close false, so closing it does not end the
            // application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing so it does not stay over the screen while
                // the printer call blocks.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the viewer path and the print path, and also after a failure, so the
        // dialog never outlives the call.
        progress.dispose();
    }

    /**
     * Returns one Tabela per distinct folded source code found in the health-function fichas of
     * the selected organs and year. The result is sorted by label, which begins with the code.
     */
    public List<Tabela> getDados() {
        List<Tabela> lista = new ArrayList();
        // The CASE folds several raw codes, taken from characters 2 to 4 of the source column,
        // into one report code: '600' to '603', '214' and '215' become '212', and '899' becomes
        // '001'. DISTINCT then leaves each folded code once. The joins through CONTABIL_FUNCAO
        // keep only fichas whose parent function id is '10'.
        String sql = "SELECT DISTINCT "
                + "CASE SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3)\n"
                + "\tWHEN '500' THEN '211'\n"
                + "\tWHEN '501' THEN '211'\n"
                + "\tWHEN '214' THEN '212'\n"
                + "\tWHEN '215' THEN '212'\n"
                + "\tWHEN '600' THEN '212'\n"
                + "\tWHEN '601' THEN '212'\n"
                + "\tWHEN '602' THEN '212'\n"
                + "\tWHEN '603' THEN '212'\n"
                + "\tWHEN '621' THEN '213'\n"
                + "\tWHEN '631' THEN '220'\n"
                + "\tWHEN '632' THEN '220'\n"
                + "\tWHEN '633' THEN '220'\n"
                + "\tWHEN '634' THEN '230'\n"
                + "\tWHEN '635' THEN '240'\n"
                + "\tWHEN '636' THEN '240'\n"
                + "\tWHEN '659' THEN '290'\n"
                + "\tWHEN '899' THEN '001'\n"
                + "\tELSE SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) END AS RECURSO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + "\nWHERE FH.ID_ORGAO IN (" + listaOrgao() + ") AND FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND F.ID_FUNCAO = '10'"
                + "\nORDER BY 1";
        // The row count sets the progress maximum; the loop advances the bar once per code.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        int registro = qry.getRowCount();
        // Each row is one code, and each code triggers between 5 and 35 separate sum queries
        // below, so the bar measures codes, not queries.
        progress.setMaxProgress(registro);
        int i = 0;
        while (qry.next()) {
            Tabela tab = new Tabela();
            progress.setProgress(i);
            double vl_orcada = 0;
            double vl_movi = 0;
            double vl_empenho = 0;
            double vl_liquida2 = 0;
            double vl_pagamento = 0;
            // A null or empty folded code only gets a placeholder label and is never added to the
            // list, so it does not appear in the report.
            if (qry.getString(1) != null && !qry.getString(1).isEmpty()) {
                // The sum methods filter on the raw code, not on the folded one. Each folded
                // branch therefore has to add up every raw code that the CASE in getDados maps to
                // it. Adding a new mapping to the CASE without adding it here would drop that
                // code's values.
                if ("212".equalsIgnoreCase(qry.getString(1))) {                   //Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal - Recursos do Exercício Corrente
                    tab.setFonte_recurso("212 " + mapFonteRecurso.get("212"));
                    vl_orcada = vl_orcada + getOrcada("212");
                    vl_orcada = vl_orcada + getOrcada("214");
                    vl_orcada = vl_orcada + getOrcada("215");
                    vl_orcada = vl_orcada + getOrcada("600");
                    vl_orcada = vl_orcada + getOrcada("601");
                    vl_orcada = vl_orcada + getOrcada("602");
                    vl_orcada = vl_orcada + getOrcada("603");

                    vl_movi = vl_movi + getMovimento("212");
                    vl_movi = vl_movi + getMovimento("214");
                    vl_movi = vl_movi + getMovimento("215");
                    vl_movi = vl_movi + getMovimento("600");
                    vl_movi = vl_movi + getMovimento("601");
                    vl_movi = vl_movi + getMovimento("602");
                    vl_movi = vl_movi + getMovimento("603");

                    vl_empenho = vl_empenho + getEmpenhado("212");
                    vl_empenho = vl_empenho + getEmpenhado("214");
                    vl_empenho = vl_empenho + getEmpenhado("215");
                    vl_empenho = vl_empenho + getEmpenhado("600");
                    vl_empenho = vl_empenho + getEmpenhado("601");
                    vl_empenho = vl_empenho + getEmpenhado("602");
                    vl_empenho = vl_empenho + getEmpenhado("603");

                    vl_liquida2 = vl_liquida2 + getLiquidacao("212");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("214");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("215");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("600");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("601");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("602");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("603");

                    vl_pagamento = vl_pagamento + getPagamento("212");
                    vl_pagamento = vl_pagamento + getPagamento("214");
                    vl_pagamento = vl_pagamento + getPagamento("215");
                    vl_pagamento = vl_pagamento + getPagamento("600");
                    vl_pagamento = vl_pagamento + getPagamento("601");
                    vl_pagamento = vl_pagamento + getPagamento("602");
                    vl_pagamento = vl_pagamento + getPagamento("603");


                    // Updated appropriation is initial budget plus credit movement. For example,
                    // an initial budget of 1000.00 plus a movement of 250.00 gives 1250.00.
                    // Committed, liquidated and paid amounts are copied as summed.
                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("211".equalsIgnoreCase(qry.getString(1))) {            //Receitas de Impostos e de Transferência de Impostos - Saúde - Recursos do Exercício Corrente
                    tab.setFonte_recurso("211 " + mapFonteRecurso.get("211"));
                    vl_orcada = vl_orcada + getOrcada("211");
                    vl_orcada = vl_orcada + getOrcada("500");
                    vl_orcada = vl_orcada + getOrcada("501");
                    vl_movi = vl_movi + getMovimento("211");
                    vl_movi = vl_movi + getMovimento("500");
                    vl_movi = vl_movi + getMovimento("501");
                    vl_empenho = vl_empenho + getEmpenhado("211");
                    vl_empenho = vl_empenho + getEmpenhado("500");
                    vl_empenho = vl_empenho + getEmpenhado("501");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("211");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("500");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("501");
                    vl_pagamento = vl_pagamento + getPagamento("211");
                    vl_pagamento = vl_pagamento + getPagamento("500");
                    vl_pagamento = vl_pagamento + getPagamento("501");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("213".equalsIgnoreCase(qry.getString(1))) {            //Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Estadual - Recursos do Exercício Corrente
                    tab.setFonte_recurso("213 " + mapFonteRecurso.get("213"));
                    vl_orcada = vl_orcada + getOrcada("213");
                    vl_orcada = vl_orcada + getOrcada("621");
                    vl_movi = vl_movi + getMovimento("213");
                    vl_movi = vl_movi + getMovimento("621");
                    vl_empenho = vl_empenho + getEmpenhado("213");
                    vl_empenho = vl_empenho + getEmpenhado("621");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("213");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("621");
                    vl_pagamento = vl_pagamento + getPagamento("213");
                    vl_pagamento = vl_pagamento + getPagamento("621");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("220".equalsIgnoreCase(qry.getString(1))) {            //Transferências de Convênios destinadas à Saúde - Recursos do Exercício Corrente
                    tab.setFonte_recurso("220 " + mapFonteRecurso.get("220"));
                    vl_orcada = vl_orcada + getOrcada("220");
                    vl_orcada = vl_orcada + getOrcada("631");
                    vl_orcada = vl_orcada + getOrcada("632");
                    vl_orcada = vl_orcada + getOrcada("633");
                    vl_movi = vl_movi + getMovimento("220");
                    vl_movi = vl_movi + getMovimento("631");
                    vl_movi = vl_movi + getMovimento("632");
                    vl_movi = vl_movi + getMovimento("633");
                    vl_empenho = vl_empenho + getEmpenhado("220");
                    vl_empenho = vl_empenho + getEmpenhado("631");
                    vl_empenho = vl_empenho + getEmpenhado("632");
                    vl_empenho = vl_empenho + getEmpenhado("633");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("220");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("631");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("632");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("633");
                    vl_pagamento = vl_pagamento + getPagamento("220");
                    vl_pagamento = vl_pagamento + getPagamento("631");
                    vl_pagamento = vl_pagamento + getPagamento("632");
                    vl_pagamento = vl_pagamento + getPagamento("633");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("230".equalsIgnoreCase(qry.getString(1))) {            //Operações de Crédito vinculadas à Saúde - Recursos do Exercício Corrente
                    tab.setFonte_recurso("230 " + mapFonteRecurso.get("230"));
                    vl_orcada = vl_orcada + getOrcada("230");
                    vl_orcada = vl_orcada + getOrcada("634");
                    vl_movi = vl_movi + getMovimento("230");
                    vl_movi = vl_movi + getMovimento("634");
                    vl_empenho = vl_empenho + getEmpenhado("230");
                    vl_empenho = vl_empenho + getEmpenhado("634");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("230");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("634");
                    vl_pagamento = vl_pagamento + getPagamento("230");
                    vl_pagamento = vl_pagamento + getPagamento("634");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("240".equalsIgnoreCase(qry.getString(1))) {            //Royalties do Petróleo destinados à Saúde - Recursos do Exercício Corrente
                    tab.setFonte_recurso("240 " + mapFonteRecurso.get("240"));
                    vl_orcada = vl_orcada + getOrcada("240");
                    vl_orcada = vl_orcada + getOrcada("635");
                    vl_orcada = vl_orcada + getOrcada("636");
                    vl_movi = vl_movi + getMovimento("240");
                    vl_movi = vl_movi + getMovimento("635");
                    vl_movi = vl_movi + getMovimento("636");
                    vl_empenho = vl_empenho + getEmpenhado("240");
                    vl_empenho = vl_empenho + getEmpenhado("635");
                    vl_empenho = vl_empenho + getEmpenhado("636");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("240");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("635");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("636");
                    vl_pagamento = vl_pagamento + getPagamento("240");
                    vl_pagamento = vl_pagamento + getPagamento("635");
                    vl_pagamento = vl_pagamento + getPagamento("636");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("290".equalsIgnoreCase(qry.getString(1))) {            //Outros Recursos Destinados à Saúde - Recursos do Exercício Corrente
                    tab.setFonte_recurso("290 " + mapFonteRecurso.get("290"));
                    vl_orcada = vl_orcada + getOrcada("290");
                    vl_orcada = vl_orcada + getOrcada("659");
                    vl_movi = vl_movi + getMovimento("290");
                    vl_movi = vl_movi + getMovimento("659");
                    vl_empenho = vl_empenho + getEmpenhado("290");
                    vl_empenho = vl_empenho + getEmpenhado("659");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("290");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("659");
                    vl_pagamento = vl_pagamento + getPagamento("290");
                    vl_pagamento = vl_pagamento + getPagamento("659");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else if ("001".equalsIgnoreCase(qry.getString(1))) {
                    tab.setFonte_recurso("001 " + mapFonteRecurso.get("001"));
                    vl_orcada = vl_orcada + getOrcada("001");
                    vl_orcada = vl_orcada + getOrcada("899");
                    vl_movi = vl_movi + getMovimento("001");
                    vl_movi = vl_movi + getMovimento("899");
                    vl_empenho = vl_empenho + getEmpenhado("001");
                    vl_empenho = vl_empenho + getEmpenhado("899");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("001");
                    vl_liquida2 = vl_liquida2 + getLiquidacao("899");
                    vl_pagamento = vl_pagamento + getPagamento("001");
                    vl_pagamento = vl_pagamento + getPagamento("899");

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);
                    lista.add(tab);
                } else {
                    tab.setFonte_recurso(qry.getString(1) + " " + mapFonteRecurso.get(qry.getString(1)));
                    vl_orcada = getOrcada(qry.getString(1));
                    vl_movi = getMovimento(qry.getString(1));
                    vl_liquida2 = getLiquidacao(qry.getString(1));
                    vl_empenho = getEmpenhado(qry.getString(1));
                    vl_pagamento = getPagamento(qry.getString(1));

                    tab.setDotacao_inicial(vl_orcada);
                    double vl_atualizar = vl_movi + vl_orcada;
                    tab.setDotacao_atualizada(vl_atualizar);
                    tab.setDesp_empenhada(vl_empenho);
                    tab.setDesp_liquidada(vl_liquida2);
                    tab.setDesp_paga(vl_pagamento);

                    lista.add(tab);
                }
            } else {
                tab.setFonte_recurso("SEM FONTE DE RECURSO PREENCHIDO");
            }
            i++;
        }

        // Sorting by label orders rows by their leading three-character code, so "001 ..." comes
        // before "211 ...". Only rows with a label reach this list, so getFonte_recurso is never
        // null here.
        Collections.sort(lista, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Tabela rec1 = (Tabela) o1;
                Tabela rec2 = (Tabela) o2;
                return rec1.getFonte_recurso().compareTo(rec2.getFonte_recurso());
            }
        });
        return lista;
    }

    /**
     * Turns the orgao field into a comma-separated list for SQL IN clauses. It splits on commas,
     * trims each item, strips one pair of surrounding single quotes and passes the value through
     * Util.quotarStr. For example, "'01' , 02" yields the quoted forms of 01 and 02 joined by ",
     * ".
     */
    private String listaOrgao() {
        StringBuilder lista = new StringBuilder();
        for (String item : orgao.split(",")) {
            String valor = item.trim();
            // The length check stops a lone "'" from being cut with substring(1, 0), which would
            // throw.
            if (valor.length() >= 2 && valor.startsWith("'") && valor.endsWith("'")) {
                valor = valor.substring(1, valor.length() - 1);
            }
            // The separator goes only between items, so the list never starts or ends with a
            // comma.
            if (lista.length() > 0) {
                lista.append(", ");
            }
            lista.append(Util.quotarStr(valor));
        }
        return lista.toString();
    }

    /**
     * Fills the code-to-description table used for row labels. Only the codes that reach the
     * report through getDados are ever looked up.
     */
    private void preencheMap() {
        mapFonteRecurso.put("001", "Recursos Ordinários - Recursos do Exercício Corrente");
        mapFonteRecurso.put("090", "Outros Recursos Não Vinculados - Recursos do Exercício Corrente");
        mapFonteRecurso.put("111", "Receitas de Impostos e de Transferência de Impostos - Educação - Recursos do Exercício Corrente");
        mapFonteRecurso.put("112", "Transferências do FUNDEB 60% - Recursos do Exercício Corrente");
        mapFonteRecurso.put("113", "Transferências do FUNDEB 40% - Recursos do Exercício Corrente");
        mapFonteRecurso.put("114", "Transferências do FUNDEB 60% ? Complementação da União - Recursos do Exercício Corrente");
        mapFonteRecurso.put("115", "Transferências do FUNDEB 40% ? Complementação da União - Recursos do Exercício Corrente");
        mapFonteRecurso.put("120", "Transferência do Salário-Educação - Recursos do Exercício Corrente");
        mapFonteRecurso.put("121", "Transferências de Recursos do FNDE Referentes ao Programa Dinheiro Direto na Escola (PDDE) - Recursos do Exercício Corrente");
        mapFonteRecurso.put("122", "Transferências de Recursos do FNDE Referentes ao Programa Nacional de Alimentação Escolar (PNAE) - Recursos do Exercício Corrente");
        mapFonteRecurso.put("123", "Transferências de Recursos do FNDE Referentes ao Programa Nacional de Apoio ao Transporte Escolar (PNATE) - Recursos do Exercício Corrente");
        mapFonteRecurso.put("124", "Outras Transferências de Recursos do FNDE - Recursos do Exercício Corrente");
        mapFonteRecurso.put("125", "Transferências de Convênios - Educação - Recursos do Exercício Corrente");
        mapFonteRecurso.put("130", "Operações de Crédito Vinculadas à Educação - Recursos do Exercício Corrente");
        mapFonteRecurso.put("140", "Royalties do Petróleo destinados à Educação - Recursos do Exercício Corrente");
        mapFonteRecurso.put("190", "Outros Recursos Destinados à Educação - Recursos do Exercício Corrente");
        mapFonteRecurso.put("211", "Receitas de Impostos e de Transferência de Impostos - Saúde - Recursos do Exercício Corrente");
        mapFonteRecurso.put("212", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal - Recursos do Exercício Corrente");
        mapFonteRecurso.put("213", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Estadual - Recursos do Exercício Corrente");
        mapFonteRecurso.put("220", "Transferências de Convênios destinadas à Saúde - Recursos do Exercício Corrente");
        mapFonteRecurso.put("230", "Operações de Crédito vinculadas à Saúde - Recursos do Exercício Corrente");
        mapFonteRecurso.put("240", "Royalties do Petróleo destinados à Saúde - Recursos do Exercício Corrente");
        mapFonteRecurso.put("290", "Outros Recursos Destinados à Saúde - Recursos do Exercício Corrente");
        mapFonteRecurso.put("311", "Transferência de Recursos do Fundo Nacional de Assistência Social - FNAS - Recursos do Exercício Corrente");
        mapFonteRecurso.put("312", "Transferências de Convênios - Assistência Social - Recursos do Exercício Corrente");
        mapFonteRecurso.put("390", "Outros Recursos Destinados à Assistência Social - Recursos do Exercício Corrente");
        mapFonteRecurso.put("410", "Recursos destinados ao RPPS - Plano Previdenciário - Recursos do Exercício Corrente");
        mapFonteRecurso.put("420", "Recursos destinados ao RPPS - Plano Financeiro - Recursos do Exercício Corrente");
        mapFonteRecurso.put("450", "Recursos destinados ao RGPS - Recursos do Exercício Corrente");
        mapFonteRecurso.put("910", "Recursos próprios dos consórcios - Recursos do Exercício Corrente");
        mapFonteRecurso.put("920", "Recursos de Operações de Crédito - Recursos do Exercício Corrente");
        mapFonteRecurso.put("930", "Recursos de Alienação de Bens/Ativos - Recursos do Exercício Corrente");
        mapFonteRecurso.put("940", "Outras vinculações de transferências - Recursos do Exercício Corrente");
        mapFonteRecurso.put("950", "Outras vinculações de taxas e contribuições - Recursos do Exercício Corrente");
        mapFonteRecurso.put("970", "Recursos extraorçamentários - Recursos do Exercício Corrente");
        mapFonteRecurso.put("980", "Recursos não classificados ? a classificar - Recursos do Exercício Corrente");
        mapFonteRecurso.put("990", "Outras Destinações Vinculadas de Recursos - Recursos do Exercício Corrente");
    }

    /**
     * Sums commitment values up to the end of the bimester for one raw source code. It counts only
     * entry types 'EMO' and 'EOA' of the selected organs and year. It returns 0 when the query
     * yields no row.
     */
    public double getEmpenhado(String fonte_recurso) {
        String condicao = "";
        String sql_intra = "";
        // The month filter uses the commitment date, so with bim = 6 only commitments dated
        // January to June are counted.
        condicao = condicao + "\nAND EXTRACT(MONTH FROM E.DATA) <= " + bim + "\nAND F.ID_FUNCAO = '10'";
        // Like getDados, every sum method filters on F.ID_FUNCAO through the function joins, so
        // only health-function fichas are summed.
        String sql = "SELECT SUM(E.VALOR)"
                + "\nFROM CONTABIL_EMPENHO E"
                + "\nleft JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nWHERE " + sql_intra + "\nE.ID_EXERCICIO = " + Global.exercicio
                + "\nAND E.ID_ORGAO IN (" + listaOrgao() + ")"
                + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        // A null or empty code switches the source filter from an equality test to "column is
        // null", so getEmpenhado(null) sums commitments whose fichas have no source.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Sums liquidation values linked to commitments of entry types 'EMO', 'EOA', 'SEO' and 'SOA'.
     * The ficha, function and date filters match getEmpenhado.
     */
    public double getLiquidacao(String fonte_recurso) {
        String condicao = "";
        String sql_intra = "";
        // The month filter uses the liquidation date, not the commitment date. A commitment from
        // March liquidated in May counts only from bim = 6 on.
        condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim + "\nAND F.ID_FUNCAO = '10'";
        // The inner joins that follow the left join require a matching commitment and ficha, so
        // liquidations without one add nothing to the sum.
        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LIQUIDACAO L"
                + "\nleft JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nWHERE " + sql_intra + "\nE.ID_EXERCICIO = " + Global.exercicio
                + "\nAND E.ID_ORGAO IN (" + listaOrgao() + ")"
                + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Same query shape as getLiquidacao, but over the payment table. The alias L and the date
     * filter refer to the payment row.
     */
    public double getPagamento(String fonte_recurso) {
        String condicao = "";
        String sql_intra = "";
        // The filter uses the payment date, so the paid total grows with bim independently of when
        // the expense was liquidated.
        condicao = condicao + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim + "\nAND F.ID_FUNCAO = '10'";
        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_PAGAMENTO L"
                + "\nleft JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nWHERE " + sql_intra + "\nE.ID_EXERCICIO = " + Global.exercicio
                + "\nAND E.ID_ORGAO IN (" + listaOrgao() + ")"
                + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Sums the initial budget of fichas of type 'O' for one raw source code. There is no date
     * filter, so the value is the same for every bimester.
     */
    public double getOrcada(String fonte_recurso) {
        String condicao = "";
        String sql_intra = "";
        // The function filter on F sits in the WHERE clause. Together with the inner join on F,
        // this keeps only fichas under parent function '10'.
        String sql = "SELECT SUM(FH.VL_ORCADA)"
                + "\nFROM CONTABIL_FICHA_DESPESA FH  "
                + "\nleft JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nWHERE " + sql_intra + " FH.TIPO_FICHA IN ('O')"
                + "\nAND FH.ID_ORGAO IN (" + listaOrgao() + ")"
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\nAND F.ID_FUNCAO = '10'"
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Sums credit movements on fichas of types 'O', 'S', 'E' and 'X' up to the end of the
     * bimester. getDados adds this to the initial budget to get the updated appropriation.
     */
    public double getMovimento(String fonte_recurso) {
        String condicao = "";
        String sql_intra = "";
        // The month filter uses the credit date. With bim = 2, credits from March onward are left
        // out of the updated appropriation.
        condicao = condicao + "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim + "\nAND F.ID_FUNCAO = '10'";
        // Credits are matched to fichas by ficha, organ and year together; a credit that matches
        // no ficha is removed by the inner joins that follow.
        String sql = "SELECT SUM(CR.VALOR)"
                + "\nFROM CONTABIL_CREDITO CR "
                + "\nleft JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nINNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE"
                + "\nWHERE " + sql_intra + " FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')"
                + "\nAND FH.ID_ORGAO IN (" + listaOrgao() + ")"
                + "\nAND CR.ID_EXERCICIO = " + Global.exercicio + condicao
                + ((fonte_recurso != null && !fonte_recurso.isEmpty()) ? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso) : "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Row bean handed to JRBeanCollectionDataSource; the report fields read its values through the
     * JavaBean getters. As a non-static inner class it can only be created through an instance of
     * the outer class, as getDados does.
     */
    public class Tabela {

        /**
         * Code plus description, for example "211 Receitas de Impostos ...". The sort in getDados
         * compares on this value.
         */
        private String fonte_recurso;
        /**
         * Boxed Double values; getDados always sets all five from primitive doubles, so rows in
         * the list never carry null amounts.
         */
        private Double dotacao_inicial;
        private Double dotacao_atualizada;
        private Double desp_empenhada;
        private Double desp_liquidada;
        private Double desp_paga;

        public String getFonte_recurso() {
            return fonte_recurso;
        }

        public void setFonte_recurso(String fonte_recurso) {
            this.fonte_recurso = fonte_recurso;
        }

        public Double getDotacao_inicial() {
            return dotacao_inicial;
        }

        public void setDotacao_inicial(Double dotacao_inicial) {
            this.dotacao_inicial = dotacao_inicial;
        }

        public Double getDotacao_atualizada() {
            return dotacao_atualizada;
        }

        public void setDotacao_atualizada(Double dotacao_atualizada) {
            this.dotacao_atualizada = dotacao_atualizada;
        }

        public Double getDesp_empenhada() {
            return desp_empenhada;
        }

        public void setDesp_empenhada(Double desp_empenhada) {
            this.desp_empenhada = desp_empenhada;
        }

        public Double getDesp_liquidada() {
            return desp_liquidada;
        }

        public void setDesp_liquidada(Double desp_liquidada) {
            this.desp_liquidada = desp_liquidada;
        }

        public Double getDesp_paga() {
            return desp_paga;
        }

        public void setDesp_paga(Double desp_paga) {
            this.desp_paga = desp_paga;
        }
    }
}
