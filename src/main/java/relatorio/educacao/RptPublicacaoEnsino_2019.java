/*
 * Builds an education-spending publication report. The constructor stores the period and option
 * flags and opens a progress dialog. exibirRelatorio then reads the issuing body and the
 * signatories, calls getQuadro1 to compute every figure, fills a compiled Jasper template with
 * them, and either shows or prints the result. getQuadro1 turns each figure into a named report
 * parameter by calling the private query helpers. Each helper sums receipt postings, commitments,
 * liquidations or payments for the current body (Global.Orgao.id) and year (Global.exercicio)
 * between the two stored SQL dates. The novaReceita flag is set once in the constructor and
 * chooses between two account-hierarchy layouts in the receipt queries.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance covers one report run: the constructor shows the progress dialog, and
 * exibirRelatorio disposes it at the end.
 */
public class RptPublicacaoEnsino_2019 {

    /**
     * Database gateway. Every query below goes through it, either as a Vector of rows or as a JDBC
     * ResultSet.
     */
    private Acesso acesso;
    /**
     * Progress dialog created and shown by the constructor, advanced step by step in getQuadro1,
     * and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;
    /**
     * SQL date literals for the end date (this field) and start date (next field), built by the
     * constructor. They are spliced straight into every BETWEEN clause, so both ends of the period
     * are inclusive.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * Display forms of the period dates, kept exactly as received and used only for the "titulo"
     * and "periodo" parameters.
     */
    private String data2;
    private String data1;
    /**
     * When true, the filled report opens in a viewer window. When false, it is sent to the printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    private boolean deduzir_rendimento;
    private boolean deduzir_qse;
    /**
     * Chooses between the two compiled templates in exibirRelatorio and has no effect on the
     * computed figures.
     */
    private boolean qseTransporte;
    /**
     * True when the year passed to the constructor is after 2017. The receipt queries then walk
     * four levels of CONTABIL_RECEITA (D, T, S, A), filter on the account joined to the ficha (D),
     * and exclude fichas marked REDUTOR = 'S'. When false, they walk three levels (D, S, A),
     * filter on the parent account S, and exclude grandparent accounts starting with '95' or '97'.
     */
    private boolean novaReceita = false;
    /**
     * Selects the yield figure used for a14_1 and inside the b13 calculation: receipt-side
     * getRendimentos when true, commitment-side getRendimentosDespesa when false.
     */
    private final boolean despesaAplicacao;

    /**
     * Dates arrive as display strings and are converted with Util.extrairDate and
     * Util.parseSqlDate before any query runs. The progress dialog is parented to dlg and made
     * visible here, so callers see it while getQuadro1 runs. Example: exercicio "2019" sets
     * novaReceita to true, while "2017" sets it to false.
     */
    public RptPublicacaoEnsino_2019(Acesso acesso, Boolean visualizar, int trimestre, String exercicio, String data1, String data2, boolean deduzir, boolean qse, boolean qseTransporte, Dialog dlg, boolean despesaAplicacao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.trimestre = trimestre;
        this.exercicio = exercicio;
        this.data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
        this.data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        this.data1 = data1;
        this.data2 = data2;
        this.deduzir_rendimento = deduzir;
        this.deduzir_qse = qse;
        this.qseTransporte = qseTransporte;
        this.despesaAplicacao = despesaAplicacao;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the "Preparando relatório" label shows before the long
        // run of queries starts.
        progress.update(progress.getGraphics());
        // The year is parsed from the constructor argument, while every query filters on
        // Global.exercicio. The two values come from different sources.
        this.novaReceita = Util.extrairInteiro(exercicio) > 2017;

    }

    /**
     * Steps run in a fixed order: body header data, signatories, getQuadro1 for all figures,
     * template fill, then view or print. A failure while reading the body row leaves the header
     * fields null and the run continues. A failure while filling or printing shows an error
     * message box. In both cases the method still reaches the dispose call for the progress
     * dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        // Body name, crest bytes, city and state are read from the single CONTABIL_ORGAO row whose
        // id matches the quoted current body id.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row matches, the getters throw. The message is printed and orgao, cidade,
            // estado and the crest stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The crest is turned into an AWT image only when bytes were read. Otherwise the "logo"
        // key is never put, so the template receives no value for it.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text made of the user name, " - ", and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Plain untyped map handed to JasperFillManager. Every key put here or in getQuadro1 must
        // match a parameter name declared in the template.
        Map parametros = new HashMap();
        parametros.put("titulo", "PERIODO: " + this.data1 + " A " + this.data2);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("cidade", cidade);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("periodo", data1 + " À " + data2);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Names and titles of the three signatories for the current year. An SQLException is
        // logged, and only the keys put before the failure reach the template.
        sql = "SELECT ASSINATURA3, PRES_EDUCACAO, CONTADOR, CARGO_CONTADOR, CARGO_ASSINA3, CARGO_PRES_EDUCACAO  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        try {
            qry.next();
            parametros.put("nomePrefeito", qry.getString(1));
            parametros.put("nomeSecretarioEducacao", qry.getString(2));
            parametros.put("nomeContador", qry.getString(3));
            parametros.put("cargoContador", qry.getString(4));
            parametros.put("cargoPrefeito", qry.getString(5));
            parametros.put("cargoSecretario", qry.getString(6));
        } catch (SQLException ex) {
            Logger.getLogger(RptPublicacaoEnsino_2019.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Must run before the fill, because it stores every a*, b* and percentage figure in this
        // same map.
        getQuadro1(parametros);
        // relatório
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Both templates receive the same parameters and data source. Only the layout file
            // differs.
            if (qseTransporte) {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/publicacaoensino_1.jasper"), parametros, jrRS);
            } else {
                impressao
                        = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/publicacaoensino_2019.jasper"), parametros, jrRS);
            }

            // The viewer is opened with exitOnClose false, so closing it does not end the
            // application. The print branch hides the progress dialog first, and printReport with
            // false skips the print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Catches failures from the fill, the viewer and printing alike. The user sees one
            // generic message, and the exception detail goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after any caught exception, so the dialog does not outlive the
        // run.
        progress.dispose();
    }

    /**
     * Stores the report figures in param. Receipt rows a0 to a12 come first, then the FUNDEB rows
     * a13 to a19, then the deduction and application rows b0 to b22 and the percentages pm, od and
     * afe. The counter i is advanced after each stored value to move the progress bar. For 2022
     * onward only the account codes passed to the helpers change, not the shape of the queries.
     * The dates and flags set by the constructor must already be in place.
     */
    public void getQuadro1(Map param) {
        int i = 0;
        progress.setMaxProgress(20);
        // Both year branches pass the same aplicacao filter '1', '2'. getArrecadada matches this
        // against the third character of ID_APLICACAO.
        if (Global.exercicio >= 2022) {
            param.put("a0", getArrecadada("'11125001'", "'1', '2'"));
        } else {
            param.put("a0", getArrecadada("'11180111'", "'1', '2'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a1", getArrecadada("'11125301'", "'1', '2'"));
        } else {
            param.put("a1", getArrecadada("'11180141'", "'1', '2'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a2", getArrecadada("'11145111'", "'1', '2'"));
        } else {
            param.put("a2", getArrecadada("'11180231'", "'1', '2'"));
        }
        progress.setProgress(i++);
        // a3 uses the same account codes in every year, so it has no year switch.
        param.put("a3", getArrecadada("'11130311', '11130341'", "'1', '2'"));
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a4", getArrecadada("'11125003', '11125303', '11145113', '11130313'", "'1', '2'"));
        } else {
            param.put("a4", getArrecadada("'11180113', '11180143', '11180233'", "'1', '2'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a5", getArrecadada("'11125004', '11125304', '11125309', '11145114', '11130314'", "'1', '2'"));
        } else {
            param.put("a5", getArrecadada("'11180114', '11180119', '11180144', '11180149', '11180234', '11180239'", "'1', '2'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            // a6 goes through getArrecadaMulta, which applies no application-code filter. In the
            // older layout it filters on ENSINO instead.
            param.put("a6", getArrecadaMulta("'11125002', '11125005', '11125006', '11125007', '11125008', '11145112', '11145115', '11145116', '11145117', '11145118', '11130312', '11130315', '11130316', '11130317', '11130318'"));
        } else {
            param.put("a6", getArrecadaMulta("'11180118', '11180148', '11180142', '11180238', '11180112', '11180232'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            // Rows a7 to a12 use getArrecada, which matches an 8-character account prefix and
            // applies no application or education-flag filter.
            param.put("a7", getArrecada("'17115101', '77115100', '17115111'"));
        } else {
            param.put("a7", getArrecada("'17180121', '17180131', '17180141'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a8", getArrecada("'17115201'"));
        } else {
            param.put("a8", getArrecada("'17180151'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a9", getArrecada("'17195101'"));
        } else {
            param.put("a9", getArrecada("'17180611'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a10", getArrecada("'17215001'"));
        } else {
            param.put("a10", getArrecada("'17280111'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a11", getArrecada("'17215101'"));
        } else {
            param.put("a11", getArrecada("'17280121'"));
        }
        progress.setProgress(i++);
        if (Global.exercicio >= 2022) {
            param.put("a12", getArrecada("'17215201'"));
        } else {
            param.put("a12", getArrecada("'17280131'"));
        }
        progress.setProgress(i++);
        // FUNDEB resources received. These are receipts on fichas whose application code starts
        // with one of the listed 5-character codes. The value also serves as part of the
        // denominator for pm, od and afe below.
        double vl_recurso_recebido = getRecurso("'02261', '02262', '05261', '05262', '02260', '05260'");
        param.put("a16", vl_recurso_recebido);
        progress.setProgress(i++);

        // Liquidated FUNDEB spending under parent function 12, matched on the first 5 characters
        // of the application code. For a19 it is reduced by the deductions computed from g24 and
        // g29.
        double vl_despesa_fundeb = getAplicacaoFundeb("'02261', '02271', '02272', '02262', '02273', '02274', '05261', '05271', '05272', '05262', '05273', '05274'", 1, 5);

        // g24 and g29 are appended verbatim to getDeducaoFundeb's base query, so they may use only
        // the aliases it defines: R, FH, su and cd. Each one starts with a newline so it joins the
        // base text cleanly. They share the same function and element filters and differ only in
        // characters 3 to 7 of the application code. Those two code sets have no value in common,
        // so a liquidation is counted in at most one of them.
        String g24 = "\n"
                + "AND SUBSTRING(R.ID_RECURSO FROM 1 FOR 2) IN ('02', '05')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('26100', '27100', '27200', '27500', '27600', '27700')\n"
                + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')\n"
                + "AND substring(cd.ID_DESPESA FROM 1 FOR 8) IN ('31900522', '31900525', '31900527', '31909109', '31909110', '31909115',\n"
                + "'31909116', '31909123', '31909128', '31909130', '31909136', '31909145', '31909147', '31909153', '31909154', '31909156',\n"
                + "'31909157', '31909158', '31909159', '31909203', '31909231', '31909259', '31909403', '31909413', '31911310', '31911312',\n"
                + "'31911321', '31911323', '31919206', '31919210', '31919218', '31919222')";
        String g29 = "\n"
                + "AND SUBSTRING(R.ID_RECURSO FROM 1 FOR 2) IN ('02', '05')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('26000', '26200', '27300', '27400')\n"
                + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')\n"
                + "AND substring(cd.ID_DESPESA FROM 1 FOR 8) IN ('31900522', '31900525', '31900527', '31909109', '31909110', '31909115',\n"
                + "'31909116', '31909123', '31909128', '31909130', '31909136', '31909145', '31909147', '31909153', '31909154', '31909156',\n"
                + "'31909157', '31909158','31909159', '31909203', '31909231', '31909259', '31909403', '31909413', '31911310', '31911312',\n"
                + "'31911321', '31911323', '31919206', '31919210', '31919218', '31919222')";

        double vl_deducao_fundeb = getDeducaoFundeb(g24, g29);
        // Example: 500000.00 of FUNDEB spending minus 20000.00 of deductions stores 480000.00 in
        // a19.
        param.put("a19", vl_despesa_fundeb - vl_deducao_fundeb);
        progress.setProgress(i++);
        // Rendimento
        double vl_rendimento = getRecurso("'02263', '05263'");
        if (vl_rendimento == 0.0 && Global.exercicio > 2021) {
            vl_rendimento = getRecursoPorFicha("'021000036'", "37");
        }
        param.put("a17", vl_rendimento);
        progress.setProgress(i++);
        // QSE Receita
        param.put("a13", getReceitaQSE());
        progress.setProgress(i++);
        // Rendimento Receita
        param.put("a14", getRendimentos());
        progress.setProgress(i++);
        // Rendimento Despesa
        if (despesaAplicacao) {
            param.put("a14_1", getRendimentos());
        } else {
            param.put("a14_1", getRendimentosDespesa());
        }
        progress.setProgress(i++);
        // a18 is the amount liquidated in the report year on application codes beginning '9226' or
        // '9526'.
        param.put("a18", getFundebAnterioresLiquidados());
        progress.setProgress(i++);
        // Quadro2 - Deduçoes

        double b13 = 0.00;
        double b14 = 0.00;
        // Each OR group pairs application-code prefixes (3 or 5 characters taken from position 3)
        // with the subfunction codes allowed for them. A liquidation passes only if it fits at
        // least one pair. The filter relies on the fh, S and D aliases of getLiquidadaRecurso. D
        // is LEFT JOINed there, so a ficha with no expense-nature row gets NULL in both D tests
        // and is dropped.
        String condicao = " AND ( "
                + "(SUBSTRING(fh.ID_APLICACAO from 3 for 3) in ('200')\n"
                + "and substring(S.ID_FUNCAO from 1 for 3) in ('122' ,'361','365', '366', '367')) \n"
                + "OR ((SUBSTRING(fh.ID_APLICACAO from 3 for 3) in ('220') OR SUBSTRING(fh.ID_APLICACAO from 3 for 5) in ('22100') ) "
                + "   and substring(S.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')) \n"
                + "OR ((SUBSTRING(fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213') OR SUBSTRING(fh.ID_APLICACAO from 3 for 5) in ('21100') ) \n"
                + "  and substring(S.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\n"
                + "OR ((SUBSTRING(fh.ID_APLICACAO from 3 for 3) in ('240') OR SUBSTRING(fh.ID_APLICACAO from 3 for 5) in ('24100') ) \n"
                + "  and substring(S.ID_FUNCAO from 1 for 3) in ('367')) "
                + ") ";
        // Nature filter. It keeps codes whose characters 3 and 4 fall outside the listed group,
        // but admits the 319113 prefix regardless. It then removes the prefixes 319001 and 319003.
        condicao += "\n AND ( (Substring(D.id_despesa from 3 for 2) not in ('71' , '73', '74', '91')) or (Substring(D.id_despesa from 1 for 6) in ('319113')))\n"
                + " AND ( (Substring(D.id_despesa from 1 for 6) not in ('319001', '319003')))";
        // b0 is the liquidated amount on application codes starting '012', under parent function
        // 12 and the pairing filter above. It is the starting term of the b13 calculation.
        double valor0 = getLiquidadaRecurso("'012'", 3, true, condicao);
        param.put("b0", valor0);
        progress.setProgress(i++);
        // b1 matches 4-character application prefixes and applies no function filter, because
        // funcao is passed as false.
        double valor1 = getLiquidadaRecurso("'0220', '0221', '0222', '0320', '0321', '0322', '0520', '0521', '0522', '0524', '0525', '0527', '0528', '0529'", 4, false, "");
        param.put("b1", valor1);
        progress.setProgress(i++);
        // b2 is restricted to parent function 12 and adds no extra condition.
        double valor2 = getLiquidadaRecurso("'092'", 3, true, "");
        param.put("b2", valor2);
        progress.setProgress(i++);
        // b9 is always reported as zero.
        param.put("b9", new Double(0));
        progress.setProgress(i++);
        // A wider FUNDEB receipt total than vl_recurso_recebido, because it also includes the 027x
        // codes. Together with valor19 it forms the denominator of b18.
        double vl_recurso7 = getRecurso("'02261', '02262', '02271', '02272', '02273', '02274', '05261', '05262', '05271', '05272', '05273', '05274', '02260', '05260'");
        double redutor = getRedutor();
        // Committed amounts (tipo 1) on fichas whose application characters 3 to 5 are 261 or 264.
        // This value is the numerator of b18.
        double valor22_1 = getAplicacaoMinima("'261', '264'", 1);
        double valor22_2 = getAplicacaoMinima("'262', '263', '265'", 1);
        double valor19 = getRecurso("'02263', '05263'");
        // Committed FUNDEB spending (empenho value, not liquidation) on the same application list
        // as vl_recurso7.
        double vl_despesasFundeb = getDespesas("'02261', '02262', '02271', '02272', '02273', '02274', '05261', '05262', '05271', '05272', '05273', '05274', '02260', '05260'");
        param.put("b15", vl_despesasFundeb);
        progress.setProgress(i++);
        double vl_despesasFundebMagisterio = getAplicacaoFundeb("'02261', '02271', '02272'", 1, 5);
        param.put("b16", vl_despesasFundebMagisterio);
        progress.setProgress(i++);
        // pm is the share of magistério spending in FUNDEB receipts plus yield. Example: 700 spent
        // against 1000 received and 0 yield gives 70.0.
        param.put("pm", getPercentual(vl_despesasFundebMagisterio, vl_recurso_recebido + vl_rendimento));

        double vl_despesasFundebOutras = getAplicacaoFundeb("'02262', '02273', '02274' ", 1, 5);
        param.put("b17", vl_despesasFundebOutras);
        progress.setProgress(i++);
        // od uses the other FUNDEB spending, and afe below uses the sum of both kinds, each over
        // the same denominator as pm.
        param.put("od", getPercentual(vl_despesasFundebOutras, vl_recurso_recebido + vl_rendimento));

        double valor_total = 0;
        param.put("afe", getPercentual(vl_despesasFundebMagisterio + vl_despesasFundebOutras, vl_recurso_recebido + vl_rendimento)
        );
        // Computed inline rather than through getPercentual, and follows the same double-division
        // rule when the denominator is zero.
        param.put("b18", (valor22_1 / (vl_recurso7 + valor19)) * 100);
        double valor29_1 = 0;
        // Retained amount, returned by getRetido as an absolute value. It is stored as b22 and
        // used in the b13 calculation.
        double vl_recurso_retido = getRetido();
        param.put("b22", vl_recurso_retido);
        progress.setProgress(i++);
        double vl_retido_nao_aplicado = 0;
        // The value is set only when applied spending falls short of the retained amount, and then
        // it is negative. Example: 800 applied against 1000 retained gives -200. Otherwise it
        // stays 0.
        if ((vl_despesasFundebMagisterio + vl_despesasFundebOutras) < vl_recurso_retido) {
            vl_retido_nao_aplicado = (vl_despesasFundebMagisterio + vl_despesasFundebOutras) - vl_recurso_retido;
        }
        System.out.println("Recurso recebido: " + vl_recurso_recebido);
        // Quadro 3 calculo
        if (despesaAplicacao) {
            // vl_recurso_recebido is added and then subtracted again, so b13 equals valor0 minus
            // yield, plus the not-applied amount, plus the retained amount, minus the deductions.
            // Example: 1000 - 50 + 900 - 200 + (800 - 900) - 100 = 1450. The yield query runs
            // again here rather than reusing a14. The double is wrapped in a BigDecimal and
            // rounded to 2 places with HALF_EVEN.
            b13 = Util.extrairDouble(new BigDecimal(valor0 - getRendimentos() + vl_recurso_recebido + vl_retido_nao_aplicado + (vl_recurso_retido - vl_recurso_recebido) - vl_deducao_fundeb).setScale(2, RoundingMode.HALF_EVEN));
        }  else {
            b13 = Util.extrairDouble(new BigDecimal(valor0 - getRendimentosDespesa() + vl_recurso_recebido + vl_retido_nao_aplicado + (vl_recurso_retido - vl_recurso_recebido) - vl_deducao_fundeb).setScale(2, RoundingMode.HALF_EVEN));
        }
        
        param.put("b13", b13);
        progress.setProgress(i++);

        // Final progress step, with no value stored.
        progress.setProgress(i++);
    }

    /**
     * Returns vl1 as a percentage of vl2 with no guard. Example: 250 and 1000 give 25.0. Because
     * this is double arithmetic, a zero vl2 gives Infinity, or NaN when vl1 is also zero, rather
     * than an exception.
     */
    public double getPercentual(double vl1, double vl2) {
        double percentual = 0.00;

        percentual = (vl1 / vl2) * 100;

        return percentual;
    }

    /**
     * Sums receipt postings of types REO and ROA whose account code starts with one of the values
     * in id_receita. id_receita must already be a quoted, comma-separated SQL list, and quant sets
     * the prefix length. Example: quant 4 with "'1112'" matches any account beginning 1112. The
     * novaReceita branch applies the rules described on that field.
     */
    public double getReceita(String id_receita, int quant) {
        String sql = "";
        if (this.novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }

        // An aggregate with no GROUP BY always returns one row, so index 0 is present even when
        // nothing matches. In that case the SUM is SQL NULL, and it is handed to
        // Util.extrairDouble as is.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Like getReceita, but with a fixed prefix length: 8 characters of D in the new layout, 6
     * characters of S in the old one. It also adds a filter on the third character of
     * ID_APLICACAO, with aplicacao given as a quoted SQL list such as "'1', '2'".
     */
    private double getArrecadada(String
            id_receita, String aplicacao) {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN (" + aplicacao + ")";
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN (" + aplicacao + ")";
        }
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same fixed prefix lengths as getArrecadada but without the application filter. In the old
     * layout it instead drops fichas whose ENSINO flag is 100 or 0.
     */
    private double getArrecadaMulta(String id_receita) {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND FH.ENSINO NOT IN(100,0)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Matches an 8-character prefix in both layouts. In the old layout the match is on the parent
     * account S, which differs from the 6-character rule in getArrecadada. No application or
     * ENSINO filter is applied.
     */
    private double getArrecada(String
            id_receita) {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        }

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Receipt total by application code alone. There is no account join, so postings on any
     * account count when the first 5 characters of ID_APLICACAO are in id_recurso.
     */
    private double getRecurso(String
            id_recurso) {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Compares the whole ID_APLICACAO, not a prefix, and only when recurso is non-empty. An empty
     * string drops that filter entirely. ficha is inserted unquoted, so it must be a numeric
     * literal such as "37".
     */
    private double getRecursoPorFicha(String recurso, String ficha) {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + (recurso.isEmpty() ? "" : "AND FH.ID_APLICACAO IN (" + recurso + ")\n")
                + "AND FH.ID_FICHA = " + ficha + "\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipts on fichas marked REDUTOR = 'S' whose account starts with one of the six listed
     * 6-character codes, regardless of the ENSINO flag or the application code.
     */
    private double getRetido() {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (FH.REDUTOR = 'S') \n"
                + "and substring(D.ID_RECEITA from 1 for 6) in ('171151', '171152', '171155', '172150', '172152', '172151')\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        // Reductions may be posted as negative values. The sign is dropped, so -1500 and 1500 both
        // return 1500.
        if (Util.extrairDouble(lin[0]) < 0) {
            return Util.extrairDouble(lin[0]) * -1;
        } else {
            return Util.extrairDouble(lin[0]);
        }
    }

    /**
     * Committed value of EMO and EOA empenhos, dated within the period, whose application code
     * starts with one of the 5-character codes. Liquidations are not consulted.
     */
    private double getDespesas(String
            id_recurso) {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Runs the same base query twice, once with g24 appended and once with g29, and returns the
     * sum of the two results. The base query joins CONTABIL_FUNCAO a second time as su on the same
     * key as S, so the appended filters can refer to su. COALESCE makes each part 0 when nothing
     * matches.
     */
    private double getDeducaoFundeb(String g24, String g29) {
        double valor = 0.00;
        double vl_g24 = 0.00;
        double vl_g29 = 0.00;

        String sql = "SELECT COALESCE(SUM(L.VALOR),0) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_DESPESA cd ON e.ID_SUBELEMENTO=cd.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND F.ID_FUNCAO = 12\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + "\n";

        // Calculo do G24
        String sql_g24 = sql + g24;
        Vector qry_g24 = acesso.getVector(sql_g24);
        Object lin_g24[] = (Object[]) qry_g24.get(0);
        vl_g24 = Util.extrairDouble(lin_g24[0]);

        // Calculo do G29
        String sql_g29 = sql + g29;
        Vector qry_g29 = acesso.getVector(sql_g29);
        Object lin_g29[] = (Object[]) qry_g29.get(0);
        vl_g29 = Util.extrairDouble(lin_g29[0]);

        valor = vl_g24 + vl_g29;

        return valor;
    }

    /**
     * Sums liquidations dated within the period for empenhos of types EMO, EOA, SEO and SOA under
     * parent function 12. The application code is matched from position inicio for tamanho
     * characters. The inner join on cd drops empenhos whose subelemento has no CONTABIL_DESPESA
     * row.
     */
    private double getAplicacaoFundeb(String id_recurso, int inicio, int tamanho) {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_DESPESA cd ON e.ID_SUBELEMENTO=cd.ID_REGDESPESA\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND F.ID_FUNCAO = 12\n"
                + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM " + inicio + " FOR " + tamanho + ") IN (" + id_recurso + ")\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * New layout: receipts on application prefixes 052 or 022. For years after 2021 they must also
     * match the newer account lists, including any 6-character prefix starting 241250. Otherwise
     * they must match the older list. Old layout: fichas with ENSINO = 100, excluding accounts
     * starting 1325 and those starting 95 or 97.
     */
    private double getReceitaQSE() {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) IN ('052', '022')\n"
                    + (Global.exercicio > 2021 ? "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) in ('171450','171451','171452','171453')\n"
                            + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('17245101')\n"
                            + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) LIKE '241250%')" : "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) in ('171805')\n"
                                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('17281021', '17280191'))\n")
                    + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) <> '1325'\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        // Writes the full SQL to standard output on every run.
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * New layout: accounts starting 1321 on application characters 3 to 5 in the listed set. Old
     * layout: ENSINO = 100 and accounts starting 1325. In the old layout this is the complement of
     * getReceitaQSE within ENSINO = 100, so no posting falls in both.
     */
    private double getRendimentos() {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1321'\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('211', '221', '231', '241', '253')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1325'\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Committed value of EMO and EOA empenhos under parent function 12 on the eight listed
     * 5-character application codes, dated within the period. It does not depend on novaReceita.
     */
    private double getRendimentosDespesa() {
        String sql = "";
        sql = "SELECT SUM(E.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND F.ID_FUNCAO = 12\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN ('02211', '02221', '02231', '02241', '05211', '05221', '05231', '05241')\n"
                + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations on application prefixes 9226 and 9526. Both the liquidation date and the
     * empenho exercise must fall in the current year, on top of the period range. JDBC getDouble
     * returns 0 for a NULL sum. Any exception is printed and the method returns 0.
     */
    private double getFundebAnterioresLiquidados() {
        double depositos = 0;
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA\n"
                + "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 4) IN ('9226', '9526')\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        ResultSet rs;
        try {
            rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                depositos = rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return depositos;
    }

    /**
     * Liquidated amount where the first tamanho characters of the application code are in recurso.
     * With funcao true it is also limited to parent function 12. pCondicao is appended right after
     * the IN clause, so it must start with whitespace or a newline and may use only the aliases S,
     * F, FH, R, D, E and L.
     */
    private double getLiquidadaRecurso(String recurso, int tamanho, boolean funcao, String pCondicao) {

        String condicao = "";
        if (funcao) {
            condicao += "\nAND F.ID_FUNCAO = 12";
        }
        condicao += pCondicao;
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN contabil_despesa D ON D.id_regdespesa=FH.id_regdespesa\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR " + tamanho + ") IN (" + recurso + ")"
                + condicao + "\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Total of reduction receipts, returned with its sign flipped. Example: a sum of -300 returns
     * 300. New layout: fichas marked REDUTOR = 'S' with top-level account starting 15 or 17. Old
     * layout: top-level account starting 95 or 97.
     */
    public double getRedutor() {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('15', '17') AND FH.REDUTOR = 'S' \n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]) * -1;

    }

    /**
     * tipo picks the stage being summed: 1 for empenho value by empenho date (EMO and EOA only), 2
     * for liquidations by liquidation date, and 3 for payments by payment date. All three match
     * characters 3 to 5 of the application code against recurso.
     */
    private double getAplicacaoMinima(String recurso, int tipo) {
        String sql = "";

        if (tipo == 1) {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")\n"
                    + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 2) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 3) {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                    + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")\n"
                    + "AND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }

        // Any tipo other than 1, 2 or 3 leaves sql as an empty string, and that empty string is
        // what gets passed to getVector.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

}
