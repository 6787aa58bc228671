/*
 * Builds and shows or prints an education-spending publication report from the accounting database
 * for the current organ and exercise. The constructor stores the period and options, turns the two
 * dates into SQL literals and opens a progress dialog. exibirRelatorio reads the organ header and
 * signatories, then calls getQuadro1, which fills the parameter map with revenue and spending
 * totals. Each total comes from a private query helper that sums one column over a filtered join
 * and returns the first column of the first row. The finished map and a one-row data source of the
 * exercise are handed to a compiled Jasper template.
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
 * Holds the period, flags and progress dialog set once in the constructor; every query method
 * reads data1_sql and data2_sql and the global organ and exercise, so one instance serves one
 * report run.
 */
public class RptPublicacaoEnsino_2018 {

    /**
     * Database access used for every query; getVector results are read as a list of Object[] rows.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;
    /**
     * The _sql pair are date literals built in the constructor and spliced straight into each
     * BETWEEN clause, while data1 and data2 keep the user's text for the report titles.
     */
    private String data2_sql, data1_sql, data2, data1;
    /**
     * When true the filled report opens in a viewer; when false it goes to the printer without a
     * dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Set from the constructor arguments; qseTransporte picks which of the two compiled templates
     * exibirRelatorio fills.
     */
    private boolean deduzir_rendimento, deduzir_qse, qseTransporte;
    /**
     * True when the exercise year is above 2017; the revenue queries then walk one more level of
     * the revenue code tree (D to T to S to A) and filter on the detailed code D instead of the
     * level S.
     */
    private boolean novaReceita = false;

    /**
     * Takes the dates as display strings and converts each once with Util.extrairDate and
     * Util.parseSqlDate, so later queries never reparse them; dlg only owns the progress window.
     */
    public RptPublicacaoEnsino_2018(Acesso a, Boolean visualizar, int trimestre, String exercicio, String data1, String data2, boolean deduzir, boolean qse, boolean qseTransporte, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.trimestre = trimestre;
        this.exercicio = exercicio;
        this.data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
        this.data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        this.data1 = data1;
        this.data2 = data2;
        deduzir_rendimento = deduzir;
        deduzir_qse = qse;
        this.qseTransporte = qseTransporte;

        // The progress dialog is created and shown here, before any query, so it is already
        // visible while exibirRelatorio and getQuadro1 run.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog with its own Graphics right away, so the label text shows before the
        // work that follows starts.
        progress.update(progress.getGraphics());
        // Worked example: exercicio "2018" gives 2018 > 2017, so novaReceita is true and the
        // eight-digit detailed revenue codes are used; "2017" keeps the older six-digit layout.
        novaReceita = Util.extrairInteiro(exercicio) > 2017;
    }

    /**
     * Gathers header data, fills the computed totals through getQuadro1, fills the chosen Jasper
     * template and then shows or prints it; the progress dialog is disposed at the end on both the
     * success path and the caught failure path.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;

        String orgao = null;
        // The organ id is passed through Util.quotarStr before it is concatenated, as every query
        // in this class does for Global.Orgao.id.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: with no matching row the getString call throws,
            // the catch prints the error, and name, city, state and crest stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon is built first; only when crest bytes came back is an image decoded
        // from them with the default toolkit.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user's name, a dash and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Raw Map of parameter names to values read by the template; getQuadro1 adds the a and b
        // keys and the percentages to this same map.
        Map parametros = new HashMap();
        parametros.put("titulo", "PERIODO: " + data1 + " A " + data2);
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
        // "periodo" and "titulo" both come from the untouched display strings data1 and data2, not
        // from the SQL literals.
        parametros.put("periodo", data1 + " À " + data2);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Signatory names and titles for the exercise; the column order here sets which parameter
        // gets which value.
        sql = "SELECT ASSINATURA3, PRES_EDUCACAO, CONTADOR, CARGO_CONTADOR, CARGO_ASSINA3, CARGO_PRES_EDUCACAO  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        try {
            // As with the organ query, an empty result makes getString throw; the SQLException is
            // logged and the signatory keys are simply left out of the map.
            qry.next();
            parametros.put("nomePrefeito", qry.getString(1));
            parametros.put("nomeSecretarioEducacao", qry.getString(2));
            parametros.put("nomeContador", qry.getString(3));
            parametros.put("cargoContador", qry.getString(4));
            parametros.put("cargoPrefeito", qry.getString(5));
            parametros.put("cargoSecretario", qry.getString(6));
        } catch (SQLException ex) {
            Logger.getLogger(RptPublicacaoEnsino_2018.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Must run before the fill below, because every computed value the template prints is put
        // into parametros by this call.
        getQuadro1(parametros);

        // The data source is just the exercise row, so the template is driven by one record and
        // reads its figures from the parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // qseTransporte selects the publicacaoensino_1 template; otherwise the 2018 template
            // is filled with the same parameters and data source.
            if (qseTransporte) {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/publicacaoensino_1.jasper"), parametros, jrRS);
            } else {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/publicacaoensino_2018.jasper"), parametros, jrRS);
            }
            // JasperViewer with false keeps the application running when the viewer window is
            // closed.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both the normal path and the caught exception, so the dialog is released
        // even when filling fails.
        progress.dispose();
    }

    /**
     * Fills the revenue parameters a0 to a18, the spending parameters b0 to b22 and the
     * percentages pm, od, afe, b14 and b18 into param, in a fixed order because later values such
     * as b13 and b14 depend on totals built earlier.
     */
    public void getQuadro1(Map param) {

        int i = 0;
        double total_recurso = 0;
        // i counts the finished steps and is passed to setProgress after each value, against a
        // maximum of 20.
        progress.setMaxProgress(20);

        // Each a0 to a5 value is queried twice, once for the parameter and once for total_recurso;
        // the aplicacao filter "'1', '2'" keeps fichas whose third ID_APLICACAO character is 1 or
        // 2.
        param.put("a0", getArrecadada("'11180111'", "'1', '2'"));
        progress.setProgress(i++);
        total_recurso += getArrecadada("'11180111'", "'1', '2'");
        param.put("a1", getArrecadada("'11180141'", "'1', '2'"));
        progress.setProgress(i++);
        total_recurso += getArrecadada("'11180141'", "'1', '2'");
        param.put("a2", getArrecadada("'11180231'", "'1', '2'"));
        progress.setProgress(i++);
        total_recurso += getArrecadada("'11180231'", "'1', '2'");
        param.put("a3", getArrecadada("'11130311'", "'1', '2'"));
        progress.setProgress(i++);
        total_recurso += getArrecadada("'11130311'", "'1', '2'");
        // Several codes in one IN list are summed into a single parameter, so a4 and a5 each
        // combine three or six revenue codes.
        param.put("a4", getArrecadada("'11180113', '11180143', '11180233'", "'1', '2'"));
        progress.setProgress(i++);
        total_recurso += getArrecadada("'11180113', '11180143', '11180233'", "'1', '2'");
        param.put("a5", getArrecadada("'11180114', '11180119', '11180144', '11180149', '11180234', '11180239'", "'1', '2'"));
        progress.setProgress(i++);
        total_recurso += getArrecadada("'11180114', '11180119', '11180144', '11180149', '11180234', '11180239'", "'1', '2'");
        // getArrecadaMulta adds the condition that FH.ENSINO is neither 100 nor 0; by SQL NOT IN
        // rules a NULL ENSINO also drops the row.
        param.put("a6", getArrecadaMulta("'11180112', '11180118', '11180148', '11180142', '11180232', '11180238'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'11180112', '11180118', '11180148', '11180142', '11180232', '11180238'");
        // a7 to a12 are put into the map with getArrecada, while the running total below adds
        // getArrecadaMulta for the same codes, which also applies the ENSINO filter, so the
        // printed line and its share of total_recurso can differ.
        param.put("a7", getArrecada("'17180121', '17180131', '17180141'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'17180121', '17180131', '17180141'");
        param.put("a8", getArrecada("'17180151'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'17180151'");
        param.put("a9", getArrecada("'17180611'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'17180611'");
        param.put("a10", getArrecada("'17280111'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'17280111'");
        param.put("a11", getArrecada("'17280121'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'17280121'");
        param.put("a12", getArrecada("'17280131'"));
        progress.setProgress(i++);
        total_recurso += getArrecadaMulta("'17280131'");

        // Rounds the summed doubles to two places with banker's rounding: 10.125 becomes 10.12 and
        // 10.375 becomes 10.38, since the digit before the half is even or odd.
        total_recurso = Util.extrairDouble(new BigDecimal(total_recurso).setScale(2, RoundingMode.HALF_EVEN));

        // Receipts of the listed application codes, matched on the first five characters of
        // FH.ID_APLICACAO; this value is a16 and part of the denominator of pm, od and afe.
        double vl_recurso_recebido = getRecurso("'02261', '02262', '05261', '05262', '02260', '05260'");
        param.put("a16", vl_recurso_recebido);

        progress.setProgress(i++);
        // Receipts of the 02263 and 05263 applications, printed as a17 and added to
        // vl_recurso_recebido in every percentage below.
        double vl_rendimento = getRecurso("'02263', '05263'");
        param.put("a17", vl_rendimento);
        progress.setProgress(i++);
        // a13 comes from getReceitaQSE, whose filters change with novaReceita.
        param.put("a13", getReceitaQSE());

        progress.setProgress(i++);
        // getRendimentos is called again when b13 is computed, so the same figure is queried
        // twice.
        param.put("a14", getRendimentos());
        progress.setProgress(i++);
        // a18 sums bank deposits from getFundebAnteriores, which opens its own statement and
        // returns 0 on any error.
        param.put("a18", getFundebAnteriores());
        progress.setProgress(i++);


        double b13 = 0, b14 = 0;

        // Liquidated amounts whose application starts with 012 and whose function is 12; the true
        // flag adds the function condition.
        double valor0 = getLiquidadaRecurso("'012'", 3, true);
        param.put("b0", valor0);
        progress.setProgress(i++);

        // Matches the first four application characters against nine codes and, with false,
        // applies no function filter.
        double valor1 = getLiquidadaRecurso("'0220', '0221', '0222', '0320', '0321', '0322', '0520', '0521', '0522'", 4, false);
        param.put("b1", valor1);
        progress.setProgress(i++);
        double valor2 = getLiquidadaRecurso("'092'", 3, true);
        param.put("b2", valor2);
        progress.setProgress(i++);
        // b9 is always zero.
        param.put("b9", new Double(0));
        progress.setProgress(i++);

        // Receipts of the wider FUNDEB application list; with valor19 it forms the denominator of
        // b18.
        double vl_recurso7 = getRecurso("'02261', '02262', '02271', '02272', '02273', '02274', '05261', '05262', '05271', '05272', '05273', '05274', '02260', '05260'");
        double vl_redutor = getRedutor();

        double valor22_1 = getAplicacaoMinima("'261', '264'", 1);
        double valor22_2 = getAplicacaoMinima("'262', '263', '265'", 1);
        double valor19 = getRecurso("'02263', '05263'");

        // Committed amounts (EMO, EOA) on the same application list, printed as b15.
        double vl_despesasFundeb = getDespesas("'02261', '02262', '02271', '02272', '02273', '02274', '05261', '05262', '05271', '05272', '05273', '05274', '02260', '05260'");
        param.put("b15", vl_despesasFundeb);
        progress.setProgress(i++);

        // Liquidations under function 12 for the 02261, 02271 and 02272 applications, matched from
        // the first character for five characters.
        double vl_despesasFundebMagisterio = getAplicacaoFundeb("'02261', '02271', '02272'", 1, 5);
        param.put("b16", vl_despesasFundebMagisterio);
        progress.setProgress(i++);
        // Worked example: 600 spent over 900 received plus 100 income gives 600 / 1000 * 100 = 60.
        param.put("pm", getPercentual(vl_despesasFundebMagisterio, vl_recurso_recebido + vl_rendimento));

        double vl_despesasFundebOutras = getAplicacaoFundeb("'02262', '02273', '02274' ", 1, 5);
        param.put("b17", vl_despesasFundebOutras);
        progress.setProgress(i++);
        param.put("od", getPercentual(vl_despesasFundebOutras, vl_recurso_recebido + vl_rendimento));
        
        double valor_total = 0;
        // Share of both spending groups over the same base; valor_total is never changed from 0.
        param.put("afe", getPercentual(vl_despesasFundebMagisterio + vl_despesasFundebOutras, vl_recurso_recebido + vl_rendimento));


        // Divided directly without getPercentual or rounding; if both receipt sums are zero the
        // double division yields NaN, and a zero denominator with a non-zero numerator yields
        // Infinity.
        param.put("b18", (valor22_1) / (vl_recurso7 + valor19) * 100);

        double valor29_1 = 0;

        // Retained revenue from getRetido, always zero or positive because that method flips
        // negative sums.
        double vl_recurso_retido = getRetido();
        param.put("b22", vl_recurso_retido);
        progress.setProgress(i++);
        double vl_retido_nao_aplicado = 0;
        // Worked example: spending of 500 against 700 retained gives 500 - 700 = -200, which then
        // lowers b13; when spending reaches the retained amount the value stays 0.
        if ((vl_despesasFundebMagisterio + vl_despesasFundebOutras) < vl_recurso_retido) {
            vl_retido_nao_aplicado = (vl_despesasFundebMagisterio + vl_despesasFundebOutras) - vl_recurso_retido;
        }

        System.out.println("Recurso recebido: " + vl_recurso_recebido);
        // Worked example: valor0 1000, income 50, received 800, retained 700 and nothing unapplied
        // gives 1000 - 50 + 800 + 0 + (700 - 800) = 1650, rounded half even to two places; the
        // received amount cancels out.
        b13 = Util.extrairDouble(new BigDecimal(valor0 - getRendimentos() + vl_recurso_recebido + vl_retido_nao_aplicado + (vl_recurso_retido - vl_recurso_recebido)).setScale(2, RoundingMode.HALF_EVEN));
        param.put("b13", b13);
        progress.setProgress(i++);

        // b14 is b13 as a percentage of the rounded total_recurso from the a0 to a12 steps.
        param.put("b14", getPercentual(b13, total_recurso));

        progress.setProgress(i++);

    }

    /**
     * Plain double division times 100 with no zero check: 0 over 0 returns NaN and a non-zero
     * value over 0 returns Infinity, which then reach the report.
     */
    public double getPercentual(double vl1, double vl2) {
        double percentual = 0;
        percentual = (vl1 / vl2 * 100);
        return percentual;
    }

    /**
     * Like getArrecadada but the prefix length is the quant argument, so callers choose how many
     * leading code characters to compare.
     */
    public double getReceita(String id_receita, int quant) {
        String sql = "";
        // The newer layout joins four levels of the revenue tree and compares the detailed code D;
        // fichas marked REDUTOR 'S' are left out, with an explicit IS NULL test because a NULL
        // REDUTOR fails the <> comparison.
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
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            // The older layout joins three levels, compares the parent code S, and leaves out
            // top-level codes starting with 95 or 97 instead of testing REDUTOR.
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
        // SUM always yields one row, so row 0 exists even with no matches; its NULL first column
        // is handed to Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipts (types REO and ROA) in the period for the given code list, comparing the first
     * eight characters of D in the newer layout and the first six of S in the older one.
     */
    private double getArrecadada(String id_receita) {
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
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same sum as the one-argument form plus a filter on the third character of the ficha's
     * application code, where aplicacao is a ready-made quoted list such as "'1', '2'".
     */
    private double getArrecadada(String id_receita, String aplicacao) {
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
     * Same revenue sum as getArrecadada with the added FH.ENSINO NOT IN (100, 0) condition in both
     * layouts.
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
                    + "AND FH.ENSINO NOT IN(100,0)\n"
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
     * Sums bank transfers in the period from accounts whose resource starts with 0111 to accounts
     * whose resource starts with one of the four listed five-character codes, for the current
     * organ and exercise.
     */
    private double getRepasse() {
        String sql = "SELECT SUM(T.VALOR) FROM CONTABIL_TRANSF_BANCARIA T\n"
                + "INNER JOIN CONTABIL_CONTA O ON O.ID_CONTA = T.ID_CONTA_ORIGEM AND O.ID_ORGAO = T.ID_ORIGEM\n"
                + "INNER JOIN CONTABIL_CONTA D ON D.ID_CONTA = T.ID_CONTA_DESTINO AND D.ID_ORGAO = T.ID_DESTINO\n"
                + "WHERE SUBSTRING(O.ID_RECURSO FROM 1 FOR 4) = '0111'\n"
                + "AND SUBSTRING(D.ID_RECURSO FROM 1 FOR 5) IN ('01210', '01220', '01230', '01240')\n"
                + "AND T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND T.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND T.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same as the one-argument getArrecadada except that the older layout compares eight
     * characters of S rather than six.
     */
    private double getArrecada(String id_receita) {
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
     * Sums receipts by the first five characters of the ficha's application code only; it does not
     * join the revenue tree, so no code-level or REDUTOR filter applies.
     */
    private double getRecurso(String id_recurso) {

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
     * Sums REDUTOR 'S' receipts whose detailed code is one of four eight-digit codes or starts
     * with 171801, without the novaReceita split.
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
                + "and (substring(D.ID_RECEITA from 1 for 8) in ('17180611', '17280111', '17280121', '17280131') \n"
                + "OR substring(D.ID_RECEITA FROM 1 FOR 6) IN ('171801'))\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        // Negative sums are flipped: -700 comes back as 700, so callers always get a magnitude.
        if (Util.extrairDouble(lin[0]) < 0) {
            return (Util.extrairDouble(lin[0]) * -1);
        }
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the full committed value of empenhos of types EMO and EOA, dated in the period, whose
     * application starts with one of the five-character codes.
     */
    private double getDespesas(String id_recurso) {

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
     * Sums liquidation values, dated in the period by L.DATA, for empenhos of types EMO, EOA, SEO
     * and SOA under function 12; the inicio and tamanho arguments set which slice of ID_APLICACAO
     * is matched.
     */
    private double getAplicacaoFundeb(String id_recurso, int inicio, int tamanho) {

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND F.ID_FUNCAO = 12\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM " + inicio + " FOR " + tamanho + ") IN (" + id_recurso + ")\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipts counted for the QSE line; the query differs by layout and the SQL text is
     * echoed to standard output before it runs.
     */
    private double getReceitaQSE() {
        String sql = "";
        // Newer layout: applications starting with 052 or 022 other than 02263, restricted to the
        // listed revenue codes and prefix 171805.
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
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) NOT IN ('02263')"
                    + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('13210011', '24180511')\n"
                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) in ('171805')\n"
                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('17281021', '17280191'))\n\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            // Older layout: fichas with ENSINO 100, excluding revenue codes that start with 1325
            // or with 95 or 97.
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
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums income receipts: in the newer layout codes starting with 1321 on applications whose
     * characters three to five are 221, in the older one ENSINO 100 with codes starting with 1325.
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
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('221')\n"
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
     * Sums liquidations of types EMO, EOA, SEO and SOA in the period whose application characters
     * three to five are 221.
     */
    private double getDespesasRendimentos() {
        String sql = "";

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_EMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE L.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('221')\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums deposits (ESPECIE 'D') in the period on accounts whose resource starts with 9226 or
     * 9526, leaving out movements marked TRANSF_ANTERIOR; the WHERE tests on M and R discard the
     * rows that the LEFT JOINs leave unmatched.
     */
    private double getFundebAnteriores() {
        double depositos = 0;
        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_CONTA C \n"
                + " LEFT JOIN CONTABIL_MOVIMENTO_BANCO M ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO \n"
                + "LEFT JOIN contabil_pagamento P ON M.id_lancto = P.id_pagto \n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON P.id_regempenho = E.ID_REGEMPENHO \n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR \n"
                + " AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO \n"
                + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO \n"
                + "LEFT JOIN contabil_lancto_receita rec on rec.id_lancto = m.id_lancto AND \n"
                + "rec.ID_ORGAO = M.ID_ORGAO and rec.id_exercicio = m.id_exercicio and rec.tipo = m.tipo \n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND M.ESPECIE = 'D'\n"
                + "AND SUBSTRING(R.ID_RECURSO FROM 1 FOR 4) IN ('9226', '9526') \n"
                + " AND M.TRANSF_ANTERIOR = 'N' AND M.ID_EXERCICIO = " + Global.exercicio + " AND M.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        // Runs through its own statement instead of getVector; any exception is printed and the
        // method returns 0.
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            // getDouble returns 0 for the SQL NULL that SUM yields when nothing matches.
            if (rs.next()) {
                depositos = rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return depositos;
    }

    /**
     * Sums committed values of types EMO and EOA in the period for one function, one subfunction
     * and a list of resource QUADRO values; funcao and subfuncao are quoted here, recurso must
     * already be an SQL list.
     */
    private double getEmpenhada(String funcao, String subfuncao, String recurso) {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n"
                + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n"
                + "AND R.QUADRO IN (" + recurso + ")\n"
                + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidation values dated in the period for empenhos of types EMO, EOA, SEO and SOA
     * whose application starts with one of the codes in recurso, compared over tamanho characters.
     */
    private double getLiquidadaRecurso(String recurso, int tamanho, boolean funcao) {

        String condicao = "";
        // With funcao true only spending under function 12 is counted, taken from the parent of
        // the ficha's subfunction.
        if (funcao) {
            condicao += "\nAND F.ID_FUNCAO = 12";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR " + tamanho + ") IN (" + recurso + ")" + condicao + "\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Like getEmpenhada but matches a single resource by equality; recurso is concatenated
     * unquoted, so the caller must pass a complete SQL literal.
     */
    private double getEmpenhadaQSE(String funcao, String subfuncao, String recurso) {

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n"
                + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n"
                + "AND R.ID_RECURSO = " + recurso + "\n"
                + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums spending on resources with QUADRO 24 at one stage: tipo 1 is committed value by empenho
     * date, 2 is liquidated by liquidation date, 3 is paid by payment date; any other tipo leaves
     * sql empty.
     */
    private double getQSE(int tipo) {
        String sql = "";

        if (tipo == 1) {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND R.QUADRO = 24\n"
                    + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 2) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND R.QUADRO = 24\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 3) {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                    + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND R.QUADRO = 24\n"
                    + "AND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipts with codes starting with 1325 on the given five-character applications;
     * condicao stays empty, so nothing is appended after the date range.
     */
    private double getDeducaoRendimento(String id_recurso) {
        String condicao = "";

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1325'\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Returns the sum of reducing receipts with its sign flipped: a stored -300 comes back as 300.
     */
    public double getRedutor() {
        String sql = "";
        // Newer layout: top-level codes 15 or 17 on fichas marked REDUTOR 'S'.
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
            // Older layout: top-level codes starting with 95 or 97, with no REDUTOR test.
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
     * Sums spending at one stage (1 committed, 2 liquidated, 3 paid) for applications whose
     * characters three to five are in recurso; any other tipo leaves sql empty.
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

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipts by the first five application characters, as getRecurso does; condicao is
     * empty, so the SQL matches that method's.
     */
    private double getRecursoRendimento(String id_recurso) {
        String condicao = "";

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
}
