/*
 * Produces a Jasper report of expense totals for expense records whose parent CONTABIL_FUNCAO has
 * ID_FUNCAO '10'. The report can be shown on screen or sent straight to the printer. The
 * constructor stores the organ list, the period and an ID_APLICACAO filter, and opens a progress
 * dialog. exibirRelatorio calls getDados, which reads the five-level expense hierarchy and, for
 * every subelement row, fills a Despesa bean with summed amounts at each level. The amounts come
 * from the get* query methods, which all share the same organ, function and ID_APLICACAO filters.
 * Totals that getDados accumulates in fields are then passed as report parameters, and the
 * progress dialog is disposed only at the end of exibirRelatorio.
 */
package relatorio.siops;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptDespesaDiretaSaude {

    /**
     * Database access used for every query in this class, including the organ header lookup and
     * all of the sum queries.
     */
    private Acesso acesso;
    /**
     * Opened in the constructor and closed only by exibirRelatorio, so a caller that never calls
     * exibirRelatorio leaves it on screen.
     */
    private DlgProgresso progress;
    private String orgao = "";
    private String cmd = "";
    /**
     * When true the filled report opens in a JasperViewer; when false it goes to the default
     * printer with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Pasted verbatim inside "IN (...)" in every sum query, so it must already be a
     * comma-separated SQL list of organ ids, for example 020000 and 030000 written as quoted
     * literals joined by a comma.
     */
    private String where = "";
    /**
     * Period bounds in the form Util.brToJavaDate accepts. They are shown as-is in the report's
     * period caption and converted for the BETWEEN filters on E.DATA, L.DATA, P.DATA and CR.DATA.
     */
    private String data1 = "", data2 = "";
    /**
     * Running total of subelement-level getEmpenhada values, added once per row in getDados. It is
     * only ever increased, never reset.
     */
    private double vl_empenhada = 0;
    /**
     * Running total of updated category budgets (initial plus credit movement), filled in getDados
     * and sent to the report as "total1".
     */
    private double sumVal5;
    /**
     * Running total of initial category budgets for the current exercise, filled in getDados and
     * sent as "total3".
     */
    private double sumVal6;
    /**
     * SQL fragment appended to every sum query. It starts with a newline and "AND", so each query
     * must place it after an existing WHERE condition.
     */
    private String sqlVinculo = "";

    /**
     * Copies the filters, shows the progress dialog before any query runs, and picks the
     * ID_APLICACAO prefix list: six prefixes when vinculo is true, two when it is false. No query
     * is executed here.
     */
    public RptDespesaDiretaSaude(Dialog dlg, Acesso a, String orgao, Boolean visualizar,
            String where, String data1, String data2, boolean vinculo) {
        super();
        acesso = a;
        this.orgao = orgao;
        ver_tela = visualizar;
        this.where = where;
        this.data1 = data1;
        this.data2 = data2;
        // The dialog starts with both bounds at 0; getDados sets the real maximum once the row
        // count is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints the label immediately, because the
        // long queries that follow run on the same thread.
        progress.update(progress.getGraphics());
        // Both branches keep the same prefixes 013 and 913; the true branch additionally admits
        // 023, 053, 923 and 953.
        if (vinculo) {
            sqlVinculo = "\n"
                    + "AND (fh.ID_APLICACAO LIKE '013%'\n"
                    + "OR fh.ID_APLICACAO LIKE '023%'\n"
                    + "OR fh.ID_APLICACAO LIKE '053%'\n"
                    + "OR fh.ID_APLICACAO LIKE '913%'\n"
                    + "OR fh.ID_APLICACAO LIKE '923%'\n"
                    + "OR fh.ID_APLICACAO LIKE '953%')";
        } else {
            sqlVinculo = "\n"
                    + "AND (fh.ID_APLICACAO LIKE '013%'\n"
                    + "OR fh.ID_APLICACAO LIKE '913%')";
        }
    }

    /**
     * Fills despesasaude.jasper from the rows of getDados plus header and total parameters, then
     * shows or prints it. It always disposes the progress dialog at the end, even when filling
     * fails.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String sql = null;
        String cidade = "", estado = "";
        String strorg = "";
        byte[] brasao_bytes = null;
        // Must run before the parameters are built, because it is what fills sumVal5, sumVal6 and
        // vl_empenhada. Those fields are never reset, so a second call on the same instance adds
        // onto the first totals.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // The header always reads organ 020000, whatever organs are in the where list.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr("020000");
        ResultSet qry = acesso.getQuery(sql);
        try {
            // The boolean from next() is not checked. If no row exists, the following getString
            // throws, the catch only logs it, and the header strings stay empty.
            qry.next();
            // Util.mascarar applies the ##.##.## pattern to the organ id before the name is
            // appended after " - ".
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // Without image bytes the icon has no image, so the "logo" parameter ends up null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
// incluir os parametros
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The "orgao" parameter carries the period caption built from the raw data1 and data2
        // strings, not the organ name.
        parametros.put("orgao", "PERÍODO: " + data1 + " à " + data2);
        parametros.put("total1", sumVal5);
        System.out.println(Util.parseSqlToBrFloat(sumVal5));
        // Next-exercise budget over all expense codes, using the same function, ID_APLICACAO and
        // organ filters as the per-row queries.
        double total2 = getOrcadaTotal(Global.exercicio + 1);
        parametros.put("total2", total2);
        parametros.put("total3", sumVal6);
        parametros.put("vl_empenhada", vl_empenhada);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        JasperPrint impressao = null;
        try {
            // The compiled report is loaded from the classpath root. A missing resource or a fill
            // error lands in the catch, which shows an error dialog.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/despesasaude.jasper"), parametros, ds);
            if (ver_tela) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
// para imprimir diretamente
                progress.setVisible(false);
                // The progress dialog is hidden first, so it does not sit over the printing step.
                // The false argument suppresses the print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Returns one Despesa per subelement, in ascending code order. For each row it holds the
     * summed amounts of its category, nature, group, element and subelement. Each amount comes
     * from its own SQL query, but a level's amounts are re-queried only when that level's label
     * changes from the previous row. Returns an empty list when no subelement matches.
     */
    public List getDados() {
        List dados = new ArrayList();
        // Walks the expense tree by ID_PARENTE from a category down through NIVEL 1, 2, 3 and then
        // 5, keeping only active, classified subelements of the current exercise. Each column is
        // "code - name". The descending order together with add(0, row) below yields ascending
        // output.
        String sql = "select distinct C.ID_DESPESA || ' - ' || C.NOME AS CATEGORIA,\n"
                + "N.ID_DESPESA || ' - ' || N.NOME AS NATUREZA,\n"
                + "G.ID_DESPESA || ' - ' || G.NOME AS GRUPO,\n"
                + "E.ID_DESPESA || ' - ' || E.NOME AS ELEMENTO,\n"
                + "D.ID_DESPESA || ' - ' || D.NOME AS SUBELEMENTO\n"
                + "from CONTABIL_DESPESA C\n"
                + "inner join CONTABIL_DESPESA N on N.ID_PARENTE = C.ID_REGDESPESA AND N.NIVEL = 1\n"
                + "inner join CONTABIL_DESPESA G on G.ID_PARENTE = N.ID_REGDESPESA AND G.NIVEL = 2\n"
                + "inner join CONTABIL_DESPESA E on E.ID_PARENTE = G.ID_REGDESPESA AND E.NIVEL = 3\n"
                + "inner join CONTABIL_DESPESA D on D.ID_PARENTE = E.ID_REGDESPESA AND D.NIVEL = 5\n"
                + "where d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and (D.ATIVO = 'S' or D.ATIVO is null) \n"
                + "and D.NOME <> 'A Classificar' \n"
                + "order by 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC";
        // Each element is an Object[] holding the five label columns in select order, which the
        // cast inside the loop relies on.
        Vector matriz = acesso.getVector(sql);
        System.out.println(matriz.size());

        // With zero rows the maximum becomes -1, the loop body never runs, and the list comes back
        // empty.
        progress.setMaxProgress(matriz.size() - 1);

        // Index 0 to 4 is category, nature, group, element and subelement. These arrays hold the
        // last amounts queried for each level so that unchanged levels can reuse them.
        double[] val_ini = new double[5];
        double[] val_orc = new double[5];
        double[] val_emp = new double[5];
        double[] val_liq = new double[5];
        double[] val_pag = new double[5];
        double[] val_ano = new double[5];
        // Last label seen per level; a differing label triggers fresh queries for that level.
        String[] u = new String[5];

        // Last values added to sumVal5 and sumVal6. A value is added only when it differs from the
        // one before, so consecutive rows of one category add that category's budget once.
        double latVl5 = 0;
        double latVl6 = 0;

        double vl_movimento = 0;
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Despesa row = new Despesa();
            Object[] itm = (Object[]) matriz.get(i);

            // Category level uses a one-character code prefix, and nivel 1 makes the SQL compare
            // the same single leading character of D.ID_DESPESA. For example, a label starting "3"
            // matches every subelement code starting with 3.
            if (!itm[0].toString().equals(u[0])) {

                vl_movimento = getMovimento(Util.extrairStr(itm[0]).substring(0, 1), Global.exercicio, 1);
                val_ini[0] = getOrcada(Util.extrairStr(itm[0]).substring(0, 1), Global.exercicio, 1);
                // Updated budget is the initial budget plus the credit movement within the period;
                // for example, 1000 budgeted plus 250 in credits gives 1250.
                val_orc[0] = val_ini[0] + vl_movimento;
                val_emp[0] = getEmpenhada(Util.extrairStr(itm[0]).substring(0, 1), 1);
                val_liq[0] = getLiquidada(Util.extrairStr(itm[0]).substring(0, 1), 1);
                val_pag[0] = getPago(Util.extrairStr(itm[0]).substring(0, 1), 1);
                // Same query as the initial budget, but for the next exercise; it becomes val1.
                val_ano[0] = getOrcada(Util.extrairStr(itm[0]).substring(0, 1), Global.exercicio + 1, 1);
                u[0] = Util.extrairStr(itm[0]);
                row.setVal6(val_ini[0]);
                // Worked case: three rows under a category whose initial budget is 800 add 800 to
                // sumVal6 on the first row only, since later rows compare equal to latVl6.
                if (latVl6 != val_ini[0]) {
                    sumVal6 += val_ini[0];
                    latVl6 = val_ini[0];
                    System.out.println(Util.parseSqlToBrFloat(val_ini[0]));
                }
                row.setVal5(val_orc[0]);
                if (latVl5 != val_orc[0]) {
                    sumVal5 += val_orc[0];
                    latVl5 = val_orc[0];
                    System.out.println(Util.parseSqlToBrFloat(val_orc[0]));
                }
                row.setVal4(val_emp[0]);
                row.setVal3(val_liq[0]);
                row.setVal2(val_pag[0]);
                row.setVal1(val_ano[0]);
            } else {
                row.setVal6(val_ini[0]);
                if (latVl6 != val_ini[0]) {
                    sumVal6 += val_ini[0];
                    latVl6 = val_ini[0];
                    System.out.println(Util.parseSqlToBrFloat(val_ini[0]));
                }
                row.setVal5(val_orc[0]);
                if (latVl5 != val_orc[0]) {
                    sumVal5 += val_orc[0];
                    latVl5 = val_orc[0];
                    System.out.println(Util.parseSqlToBrFloat(val_orc[0]));
                }
                row.setVal4(val_emp[0]);
                row.setVal3(val_liq[0]);
                row.setVal2(val_pag[0]);
                row.setVal1(val_ano[0]);
            }

            // Nature level: two-character prefix with nivel 2. The label must be at least two
            // characters long, or substring throws.
            if (!itm[1].toString().equals(u[1])) {
                vl_movimento = getMovimento(Util.extrairStr(itm[1]).substring(0, 2), Global.exercicio, 2);
                val_ini[1] = getOrcada(Util.extrairStr(itm[1]).substring(0, 2), Global.exercicio, 2);
                val_orc[1] = val_ini[1] + vl_movimento;
                val_emp[1] = getEmpenhada(Util.extrairStr(itm[1]).substring(0, 2), 2);
                val_liq[1] = getLiquidada(Util.extrairStr(itm[1]).substring(0, 2), 2);
                val_pag[1] = getPago(Util.extrairStr(itm[1]).substring(0, 2), 2);
                val_ano[1] = getOrcada(Util.extrairStr(itm[1]).substring(0, 2), Global.exercicio + 1, 2);
                u[1] = itm[1].toString();
                row.setVal61(val_ini[1]);
                row.setVal51(val_orc[1]);
                row.setVal41(val_emp[1]);
                row.setVal31(val_liq[1]);
                row.setVal21(val_pag[1]);
                row.setVal11(val_ano[1]);
            } else {
                row.setVal61(val_ini[1]);
                row.setVal51(val_orc[1]);
                row.setVal41(val_emp[1]);
                row.setVal31(val_liq[1]);
                row.setVal21(val_pag[1]);
                row.setVal11(val_ano[1]);
            }

            // Group level: four-character prefix compared against the first four characters of
            // D.ID_DESPESA.
            if (!itm[2].toString().equals(u[2])) {
                vl_movimento = getMovimento(Util.extrairStr(itm[2]).substring(0, 4), Global.exercicio, 4);
                val_ini[2] = getOrcada(Util.extrairStr(itm[2]).substring(0, 4), Global.exercicio, 4);
                val_orc[2] = val_ini[2] + vl_movimento;
                val_emp[2] = getEmpenhada(Util.extrairStr(itm[2]).substring(0, 4), 4);
                val_liq[2] = getLiquidada(Util.extrairStr(itm[2]).substring(0, 4), 4);
                val_pag[2] = getPago(Util.extrairStr(itm[2]).substring(0, 4), 4);
                val_ano[2] = getOrcada(Util.extrairStr(itm[2]).substring(0, 4), Global.exercicio + 1, 4);
                u[2] = itm[2].toString();
                row.setVal62(val_ini[2]);
                row.setVal52(val_orc[2]);
                row.setVal42(val_emp[2]);
                row.setVal32(val_liq[2]);
                row.setVal22(val_pag[2]);
                row.setVal12(val_ano[2]);
            } else {
                row.setVal62(val_ini[2]);
                row.setVal52(val_orc[2]);
                row.setVal42(val_emp[2]);
                row.setVal32(val_liq[2]);
                row.setVal22(val_pag[2]);
                row.setVal12(val_ano[2]);
            }

            // Element level: six-character prefix with nivel 6.
            if (!itm[3].toString().equals(u[3])) {
                vl_movimento = getMovimento(Util.extrairStr(itm[3]).substring(0, 6), Global.exercicio, 6);
                val_ini[3] = getOrcada(Util.extrairStr(itm[3]).substring(0, 6), Global.exercicio, 6);
                val_orc[3] = val_ini[3] + vl_movimento;
                val_emp[3] = getEmpenhada(Util.extrairStr(itm[3]).substring(0, 6), 6);
                val_liq[3] = getLiquidada(Util.extrairStr(itm[3]).substring(0, 6), 6);
                val_pag[3] = getPago(Util.extrairStr(itm[3]).substring(0, 6), 6);
                val_ano[3] = getOrcada(Util.extrairStr(itm[3]).substring(0, 6), Global.exercicio + 1, 6);
                u[3] = itm[3].toString();
                row.setVal63(val_ini[3]);
                row.setVal53(val_orc[3]);
                row.setVal43(val_emp[3]);
                row.setVal33(val_liq[3]);
                row.setVal23(val_pag[3]);
                row.setVal13(val_ano[3]);
            } else {
                row.setVal63(val_ini[3]);
                row.setVal53(val_orc[3]);
                row.setVal43(val_emp[3]);
                row.setVal33(val_liq[3]);
                row.setVal23(val_pag[3]);
                row.setVal13(val_ano[3]);

            }

            // Subelement level: eight-character prefix. No budget is queried here, so val54 and
            // val14 are always set to 0.
            if (!itm[4].toString().equals(u[4])) {
                vl_movimento = getMovimento(Util.extrairStr(itm[4]).substring(0, 8), Global.exercicio, 8);
                val_emp[4] = getEmpenhada(Util.extrairStr(itm[4]).substring(0, 8), 8);
                val_liq[4] = getLiquidada(Util.extrairStr(itm[4]).substring(0, 8), 8);
                val_pag[4] = getPago(Util.extrairStr(itm[4]).substring(0, 8), 8);
                u[4] = itm[4].toString();
                row.setVal54(0.0);
                row.setVal44(val_emp[4]);
                row.setVal34(val_liq[4]);
                row.setVal24(val_pag[4]);
                row.setVal14(0.0);
                // Added in both branches, so every row contributes its subelement amount to the
                // grand total exactly once.
                vl_empenhada += val_emp[4];
            } else {
                row.setVal54(0.0);
                row.setVal44(val_emp[4]);
                row.setVal34(val_liq[4]);
                row.setVal24(val_pag[4]);
                row.setVal14(0.0);
                vl_empenhada += val_emp[4];
            }

            // Category, nature and group keep the raw toString of the column; element and
            // subelement pass through Util.extrairStr.
            row.setCategoria(itm[0].toString());
            row.setNatureza(itm[1].toString());
            row.setGrupo(itm[2].toString());
            row.setElemento(Util.extrairStr(itm[3]));
            row.setSubelemento(Util.extrairStr(itm[4]));

            // Rows arrive in descending order, so inserting at the front reverses them; for
            // example, labels read as "4…", "3…" end up as "3…", "4…".
            dados.add(0, row);

        }//for
        return dados;
    }

    /**
     * Sums E.VALOR for the current exercise's entries of type EMO or EOA dated within the period.
     * Only expense codes whose first nivel characters equal id_despesa are counted. Returns 0 when
     * nothing matches, because a SQL SUM over no rows is NULL and getDouble reads NULL as 0.
     */
    private double getEmpenhada(String id_despesa, int nivel) {
        double out = 0;
        String sql =
                "select sum(E.VALOR) AS TOTAL \n"
                + "from CONTABIL_EMPENHO E \n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "where E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "and fu.ID_FUNCAO = '10' \n"
                + "and substring(D.ID_DESPESA FROM 1 FOR " + nivel + ") = " + Util.quotarStr(id_despesa) + "\n"
                + "and E.DATA between " + Util.quotarStr(Util.brToJavaDate(data1)) + " and " + Util.quotarStr(Util.brToJavaDate(data2))
                + sqlVinculo + "\n"
                + "and E.ID_ORGAO IN (" + where + ")";
        // The statement is closed inside the try, so it stays open when next() or getDouble
        // throws; in that case the method logs the error and returns 0.
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Sums VL_ORCADA of expense records for exercise ano whose code prefix matches id_despesa.
     * There is no date filter, so the whole exercise's budget is counted regardless of data1 and
     * data2.
     */
    private double getOrcada(String id_despesa, int ano, int nivel) {
        double out = 0;
        String sql = "select sum(fh.VL_ORCADA) AS TOTAL \n"
                + "from CONTABIL_FICHA_DESPESA fh \n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA \n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + ano + "\n"
                + "and fu.ID_FUNCAO = '10' \n"
                + "and substring(D.ID_DESPESA FROM 1 FOR " + nivel + ") = " + Util.quotarStr(id_despesa)
                + sqlVinculo + "\n"
                + "and fh.ID_ORGAO IN (" + where + ")";
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Sums CONTABIL_CREDITO values dated within the period for the given exercise, on expense
     * records of TIPO_FICHA O, S, E or X whose code prefix matches. getDados adds this to the
     * initial budget to get the updated one.
     */
    public double getMovimento(String id_despesa, int ano, int nivel) {
        double out = 0;
        String sql = "SELECT SUM(CR.VALOR)\n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X') \n"
                + "and fu.ID_FUNCAO = '10' \n"
                + "and CR.DATA between " + Util.quotarStr(Util.brToJavaDate(data1)) + " and " + Util.quotarStr(Util.brToJavaDate(data2))
                + "\nand substring(D.ID_DESPESA FROM 1 FOR " + nivel + ") = " + Util.quotarStr(id_despesa)
                + sqlVinculo + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")"
                + "\nAND CR.ID_EXERCICIO = " + ano;
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Like getOrcada but without a code prefix, so it totals every expense code for exercise ano;
     * exibirRelatorio uses it for the next exercise as "total2".
     */
    private double getOrcadaTotal(int ano) {
        double out = 0;
        String sql =
                "select sum(fh.VL_ORCADA) AS TOTAL \n"
                + "from CONTABIL_FICHA_DESPESA fh \n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA \n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + ano + "\n"
                + "and fu.ID_FUNCAO = '10' "
                + sqlVinculo + "\n"
                + "and fh.ID_ORGAO IN (" + where + ")";
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Sums liquidation values dated within the period, joined to entries of type EMO, EOA, SEO or
     * SOA. The date that matters is L.DATA, not the entry date, so a liquidation inside the period
     * counts even for an older entry of the same exercise.
     */
    private double getLiquidada(String id_despesa, int nivel) {
        double out = 0;
        String sql = "select sum(L.VALOR) AS TOTAL \n"
                + "from CONTABIL_LIQUIDACAO L\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "where E.ID_EXERCICIO = " + Global.exercicio
                + sqlVinculo + "\n"
                + "and E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and fu.ID_FUNCAO = '10' \n"
                + "and substring(D.ID_DESPESA FROM 1 FOR " + nivel + ") = " + Util.quotarStr(id_despesa) + "\n"
                + "and L.DATA between " + Util.quotarStr(Util.brToJavaDate(data1)) + " and " + Util.quotarStr(Util.brToJavaDate(data2))
                + "\nand E.ID_ORGAO IN (" + where + ")";
        ResultSet qry = acesso.getQuery(sql);
        // Prints the full query text to standard output on every call, which is once per changed
        // label at each of five levels.
        System.out.println(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Sums payment values whose P.DATA falls within the period. The payments are joined to entries
     * of the current exercise with the same four TIPO_DESPESA codes and the same filters as
     * getLiquidada.
     */
    private double getPago(String id_despesa, int nivel) {
        double out = 0;
        String sql = "select sum(P.VALOR) AS TOTAL \n"
                + "from CONTABIL_PAGAMENTO P\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "where E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "and fu.ID_FUNCAO = '10' \n"
                + "and substring(D.ID_DESPESA FROM 1 FOR " + nivel + ") = " + Util.quotarStr(id_despesa) + "\n"
                + "and P.DATA between " + Util.quotarStr(Util.brToJavaDate(data1)) + " and " + Util.quotarStr(Util.brToJavaDate(data2))
                + sqlVinculo + "\n"
                + "and E.ID_ORGAO IN (" + where + ")";
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so getter names must match the
     * report's field names. The first digit of a valN name identifies the amount. In getDados, 6
     * is getOrcada for the current exercise, 5 is that plus getMovimento, 4 is getEmpenhada, 3 is
     * getLiquidada, 2 is getPago and 1 is getOrcada for the next exercise.
     */
    public class Despesa {

        /**
         * Label columns of the row, each formatted as "code - name", one per hierarchy level.
         */
        private String categoria, natureza, grupo, elemento, subelemento;
        /**
         * A missing second digit means category level, and second digits 1 to 4 mean nature,
         * group, element and subelement. For example, val42 is the group's getEmpenhada sum.
         */
        private double val1, val2, val3, val4, val5, val6, val11, val21, val31, val41, val51, val61,
                val12, val22, val32, val42, val52, val62, val13, val23, val33,
                val43, val53, val63, val14, val24, val34, val44, val54, val64;

        /**
         * @return the categoria
         */
        public String getCategoria() {
            return categoria;
        }

        /**
         * @param categoria the categoria to set
         */
        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        /**
         * @return the natureza
         */
        public String getNatureza() {
            return natureza;
        }

        /**
         * @param natureza the natureza to set
         */
        public void setNatureza(String natureza) {
            this.natureza = natureza;
        }

        /**
         * @return the grupo
         */
        public String getGrupo() {
            return grupo;
        }

        /**
         * @param grupo the grupo to set
         */
        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

        /**
         * @return the elemento
         */
        public String getElemento() {
            return elemento;
        }

        /**
         * @param elemento the elemento to set
         */
        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        /**
         * @return the subelemento
         */
        public String getSubelemento() {
            return subelemento;
        }

        /**
         * @param subelemento the subelemento to set
         */
        public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
        }

        /**
         * @return the val1
         */
        public double getVal1() {
            return val1;
        }

        /**
         * @param val1 the val1 to set
         */
        public void setVal1(double val1) {
            this.val1 = val1;
        }

        /**
         * @return the val2
         */
        public double getVal2() {
            return val2;
        }

        /**
         * @param val2 the val2 to set
         */
        public void setVal2(double val2) {
            this.val2 = val2;
        }

        /**
         * @return the val3
         */
        public double getVal3() {
            return val3;
        }

        /**
         * @param val3 the val3 to set
         */
        public void setVal3(double val3) {
            this.val3 = val3;
        }

        /**
         * @return the val4
         */
        public double getVal4() {
            return val4;
        }

        /**
         * @param val4 the val4 to set
         */
        public void setVal4(double val4) {
            this.val4 = val4;
        }

        /**
         * @return the val5
         */
        public double getVal5() {
            return val5;
        }

        /**
         * @param val5 the val5 to set
         */
        public void setVal5(double val5) {
            this.val5 = val5;
        }

        /**
         * @return the val6
         */
        public double getVal6() {
            return val6;
        }

        /**
         * @param val6 the val6 to set
         */
        public void setVal6(double val6) {
            this.val6 = val6;
        }

        /**
         * @return the val11
         */
        public double getVal11() {
            return val11;
        }

        /**
         * @param val11 the val11 to set
         */
        public void setVal11(double val11) {
            this.val11 = val11;
        }

        /**
         * @return the val21
         */
        public double getVal21() {
            return val21;
        }

        /**
         * @param val21 the val21 to set
         */
        public void setVal21(double val21) {
            this.val21 = val21;
        }

        /**
         * @return the val31
         */
        public double getVal31() {
            return val31;
        }

        /**
         * @param val31 the val31 to set
         */
        public void setVal31(double val31) {
            this.val31 = val31;
        }

        /**
         * @return the val41
         */
        public double getVal41() {
            return val41;
        }

        /**
         * @param val41 the val41 to set
         */
        public void setVal41(double val41) {
            this.val41 = val41;
        }

        /**
         * @return the val51
         */
        public double getVal51() {
            return val51;
        }

        /**
         * @param val51 the val51 to set
         */
        public void setVal51(double val51) {
            this.val51 = val51;
        }

        /**
         * @return the val61
         */
        public double getVal61() {
            return val61;
        }

        /**
         * @param val61 the val61 to set
         */
        public void setVal61(double val61) {
            this.val61 = val61;
        }

        /**
         * @return the val12
         */
        public double getVal12() {
            return val12;
        }

        /**
         * @param val12 the val12 to set
         */
        public void setVal12(double val12) {
            this.val12 = val12;
        }

        /**
         * @return the val22
         */
        public double getVal22() {
            return val22;
        }

        /**
         * @param val22 the val22 to set
         */
        public void setVal22(double val22) {
            this.val22 = val22;
        }

        /**
         * @return the val32
         */
        public double getVal32() {
            return val32;
        }

        /**
         * @param val32 the val32 to set
         */
        public void setVal32(double val32) {
            this.val32 = val32;
        }

        /**
         * @return the val42
         */
        public double getVal42() {
            return val42;
        }

        /**
         * @param val42 the val42 to set
         */
        public void setVal42(double val42) {
            this.val42 = val42;
        }

        /**
         * @return the val52
         */
        public double getVal52() {
            return val52;
        }

        /**
         * @param val52 the val52 to set
         */
        public void setVal52(double val52) {
            this.val52 = val52;
        }

        /**
         * @return the val62
         */
        public double getVal62() {
            return val62;
        }

        /**
         * @param val62 the val62 to set
         */
        public void setVal62(double val62) {
            this.val62 = val62;
        }

        /**
         * @return the val13
         */
        public double getVal13() {
            return val13;
        }

        /**
         * @param val13 the val13 to set
         */
        public void setVal13(double val13) {
            this.val13 = val13;
        }

        /**
         * @return the val14
         */
        public double getVal14() {
            return val14;
        }

        /**
         * @param val14 the val14 to set
         */
        public void setVal14(double val14) {
            this.val14 = val14;
        }

        /**
         * @return the val23
         */
        public double getVal23() {
            return val23;
        }

        /**
         * @param val23 the val23 to set
         */
        public void setVal23(double val23) {
            this.val23 = val23;
        }

        /**
         * @return the val24
         */
        public double getVal24() {
            return val24;
        }

        /**
         * @param val24 the val24 to set
         */
        public void setVal24(double val24) {
            this.val24 = val24;
        }

        /**
         * @return the val33
         */
        public double getVal33() {
            return val33;
        }

        /**
         * @param val33 the val33 to set
         */
        public void setVal33(double val33) {
            this.val33 = val33;
        }

        /**
         * @return the val34
         */
        public double getVal34() {
            return val34;
        }

        /**
         * @param val34 the val34 to set
         */
        public void setVal34(double val34) {
            this.val34 = val34;
        }

        /**
         * @return the val43
         */
        public double getVal43() {
            return val43;
        }

        /**
         * @param val43 the val43 to set
         */
        public void setVal43(double val43) {
            this.val43 = val43;
        }

        /**
         * @return the val44
         */
        public double getVal44() {
            return val44;
        }

        /**
         * @param val44 the val44 to set
         */
        public void setVal44(double val44) {
            this.val44 = val44;
        }

        /**
         * @return the val53
         */
        public double getVal53() {
            return val53;
        }

        /**
         * @param val53 the val53 to set
         */
        public void setVal53(double val53) {
            this.val53 = val53;
        }

        /**
         * @return the val63
         */
        public double getVal63() {
            return val63;
        }

        /**
         * @param val63 the val63 to set
         */
        public void setVal63(double val63) {
            this.val63 = val63;
        }

        /**
         * @return the val54
         */
        public double getVal54() {
            return val54;
        }

        /**
         * @param val54 the val54 to set
         */
        public void setVal54(double val54) {
            this.val54 = val54;
        }

        /**
         * @return the val64
         */
        public double getVal64() {
            return val64;
        }

        /**
         * @param val64 the val64 to set
         */
        public void setVal64(double val64) {
            this.val64 = val64;
        }

    }
}
