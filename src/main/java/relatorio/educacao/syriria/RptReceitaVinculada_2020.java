/*
 * Builds and then shows or prints a Jasper report of linked revenue rows for the current órgão and
 * exercise year held in Global. The constructor stores the period choice and opens a progress
 * dialog. exibirRelatorio then reads header data, optional signatures and two summed values, and
 * calls getReport for the detail rows. getReport runs one large UNION query over revenue records
 * and, for each row, asks getPrevisao twice and one of four collection helpers for amounts,
 * keeping running totals. The helpers all read the shared period fields mensal, mes1, mes2,
 * data1_sql and data2_sql to build their date filters.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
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

/**
 * An instance serves one report run. Call exibirRelatorio once after construction: it disposes the
 * progress dialog that the constructor created and that getReport advances.
 */
public class RptReceitaVinculada_2020 {

    /**
     * Data access used for every query; getReport also opens its own connection from it through
     * novaTransacao.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened in the constructor, advanced once per detail row in getReport and
     * disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * First month of the chosen quarter. Only 1, 4, 7 and 10 select a quarter filter; with mensal
     * false, any other value leaves the entry date unfiltered.
     */
    private int mes1;
    /**
     * Last month of a monthly range, read only by getPrevisao, which filters forecast months up to
     * it.
     */
    private int mes2;
    /**
     * SQL date literals built from data1 and data2 in the constructor. They stay null unless
     * mensal is true, and only the mensal branches read them.
     */
    private String data2_sql, data1_sql;
    /**
     * Dates as the caller gave them, used only for the period label on the report.
     */
    private String data2, data1;
    /**
     * True selects a date range between data1 and data2; false selects the quarter given by mes1.
     */
    private boolean mensal;
    /**
     * True opens a viewer window; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects the publication template and loads the signature names from EXERCICIO.
     */
    private boolean publica;
    /**
     * Passed through unchanged as the vlPublicacao report parameter when publica is true.
     */
    private String vlPublica;

    public RptReceitaVinculada_2020(Dialog dlg, Acesso acesso, Boolean visualizar, int m1, int m2, boolean mensal, String data1, String data2, boolean publica, String vlPublica) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = m1;
        this.mes2 = m2;
        // Only monthly mode needs SQL date literals. In quarter mode data1_sql and data2_sql stay
        // null, and the quarter branches never read them.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        this.publica = publica;
        this.vlPublica = vlPublica;
        // Starts with bounds of 0 and 0; getReport sets the maximum to 100 before counting rows.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so it is drawn before the long
        // queries below start on this same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in one pass on the calling thread: header lookup, optional signature
     * lookup, the two summed parameters, detail rows from getReport, template fill, then viewing
     * or printing, and finally disposal of the progress dialog.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String estado = null;
        String nome_orgao = null;
        // Header data for the órgão in Global.Orgao.id; column 2 holds the coat-of-arms image
        // bytes.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. With no matching row the first getString
            // throws, the failure is only printed, and nome_orgao, estado and brasao_bytes stay
            // null.
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // Without image bytes the icon stays empty, and no logo parameter is added below.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user name, a dash and today's date in the Brazilian format produced
        // by Util.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        // Raw Map of report parameter names to values, handed to JasperFillManager together with
        // the detail rows.
        Map parametros = new HashMap();
        // Period label: monthly mode shows both dates as given. Quarter mode maps mes1 values 1,
        // 4, 7 and 10 to the first through fourth quarter plus the exercise year. Any other mes1
        // adds no exercicio parameter at all.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
        } else if (mes1 == 1) {
            parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
        } else if (mes1 == 4) {
            parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
        } else if (mes1 == 7) {
            parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
        } else if (mes1 == 10) {
            parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
        }

        // The órgão name fills both municipio and orgao.
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        if (brasao_bytes != null) {
            // The logo is passed as an AWT Image built from the stored bytes.
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Signatures come from the EXERCICIO row of the current year. As with the órgão lookup, a
        // missing row only prints the failure and leaves the names unset. vlPublicacao is put
        // before the first getString, so it is still present in that case.
        if (publica) {
            sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            try {
                qry.next();
                parametros.put("vlPublicacao", vlPublica);
                parametros.put("prefeito", qry.getString(1));
                parametros.put("contador", qry.getString(2));
                parametros.put("cargoContador", qry.getString(3));
                parametros.put("secretarioE", qry.getString(4));
                parametros.put("cargoSecretarioE", qry.getString(5));
                parametros.put("presidenteE", qry.getString(6));
                parametros.put("cargoPresidenteE", qry.getString(7));

            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas. " + e);
            }
        }

        // g22 and g23 differ only in tipoG, which selects the pair of ID_APLICACAO suffixes in
        // getComplementacaoFundeb. Both use the same period as the detail rows.
        parametros.put("g22", RptReceitaVinculada_2020.getComplementacaoFundeb(acesso, Global.exercicio, Global.Orgao.id, 22, data1_sql, data2_sql, mes1, mensal));
        parametros.put("g23", RptReceitaVinculada_2020.getComplementacaoFundeb(acesso, Global.exercicio, Global.Orgao.id, 23, data1_sql, data2_sql, mes1, mensal));

        // getReport rethrows any SQLException as a RuntimeException. This call sits outside the
        // try block below, so such an exception goes to this method's caller.
        List mainLst = getReport(parametros);

        // Wraps the list of row Maps as the report's data source.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

        JasperPrint impressao = null;

        try {
            InputStream input;
            // The compiled template is read from the classpath; publica picks the variant that was
            // given the signature parameters above.
            if (publica) {
                input = this.getClass().getResourceAsStream("/rpt/receita_vinculada_publica.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/rpt/receita_vinculada.jasper");
            }
            // Fills the template with the header parameters and the detail rows. A missing
            // template resource or a fill error lands in the catch below.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument is exitOnClose, so closing the viewer window does not end the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false prints
                // directly, without a printer dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, viewing or printing shows one generic error
            // dialog and prints the exception to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached both on success and after a caught failure, so the dialog is closed in either
        // case.
        progress.dispose();
    }

    /**
     * Sums the REO and ROA revenue entries of the fichas picked by the sub-query, for the given
     * year, órgão and period, and returns the result converted by Util.extrairDouble. Being
     * static, it takes the year, órgão, dates and period flag as arguments instead of reading
     * instance fields. The trimeste parameter receives mes1 and follows the same 1, 4, 7, 10
     * mapping as the instance helpers.
     */
    public static Double getComplementacaoFundeb(Acesso acesso, int exercicio, String orgaoId, int tipoG, String data1, String data2, int trimeste, boolean isMensal) {
        String condicao = "";
        String variavel = "";
        // tipoG 23 selects one pair of suffixes for positions 6 to 13 of ID_APLICACAO. Every other
        // value, including 22, selects the other pair.
        if (tipoG == 23) {
            variavel = "'7002','0002'";
        } else {
            variavel = "'7001','0001'";
        }
        // Quarter filters after the first count from January: mes1 4 gives months 1 to 6, 7 gives
        // 1 to 9, and 10 gives the whole year. Only mes1 1 stays within a single quarter. Monthly
        // mode instead compares the entry date with the two SQL date literals.
        if (isMensal) {
            condicao = "\nAND L.DATA BETWEEN " + data1 + " AND " + data2;
        } else if (trimeste == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (trimeste == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (trimeste == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (trimeste == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }
        // Picks the ficha ids whose ID_APLICACAO has prefix '05', one of the listed three-digit
        // codes in positions 3 to 5 and one of the chosen suffixes, and whose parent revenue code
        // S starts with the fixed eight digits.
        String sub_sql = ""
                + "SELECT FH.ID_FICHA\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "INNER JOIN CONTABIL_RECURSO FR ON FR.ID_RECURSO = FH.ID_RECURSO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(orgaoId) + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('05')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('260', '261', '262', '263', '271', '272', '273', '274')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 6 FOR 8) IN (" + variavel + ")\n"
                + "AND  SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17180911')";

        // Uses the same three-level revenue joins as the sub-query: D is the ficha's revenue, S
        // its parent and A the parent of S. Rows whose A code starts with 95, 97 or 92 are left
        // out. The period condition is appended last, so it must begin with AND.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(orgaoId) + "\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92')\n"
                + "AND L.TIPO in ('REO', 'ROA')\n"
                + "AND FH.ID_FICHA IN (" + sub_sql + ")" + condicao;

        // A SUM without GROUP BY always yields one row, so get(0) exists even when nothing
        // matches. In that case the value is SQL NULL, and its conversion is left to
        // Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Returns one Map per row of the detail query, in its ORDER BY order. Each Map carries the
     * group texts, code-plus-name labels, three amounts and the running totals total1 to total3
     * after that row. valor1 and valor2 come from getPrevisao with inicial true and false. valor3
     * comes from one of the four collection helpers.
     */
    public List getReport(Map res) {
        int i = 0;
        // Each row gets a fresh Map with initial capacity 10; the list starts with room for 50
        // rows and grows as needed.
        Map tab = null;
        List<Map> lst = new ArrayList(50);
        // The maximum is fixed at 100, while the counter below rises by one per row.
        progress.setMaxProgress(100);
        String where = "";
        // For one fixed exercise year and an órgão whose name contains a fixed word, one more
        // eight-digit revenue code joins the IN list of the second select. The value starts with a
        // comma so it can follow the literal already in that list.
        if (Global.exercicio == 2013 && Global.Orgao.nome.contains("FRANCA")) {
            where = ",'17629900'";
        }
        String sql = "";
        // Nine selects joined by UNION, each producing the same nine columns. The TIPO and
        // TIPO_FUNDEB literals tag which report group a row belongs to, and the loop's branches
        // choose only on those tags. UNION also drops rows that come out identical from different
        // selects. ORDER BY 8, 7, 1, 3, 5 sorts by TIPO_FUNDEB, TIPO, ID_APLICACAO, the third
        // column and ID_RECEITA, which is the grouping order of the report.
        sql = ""
                + "\nselect fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO as ID_APLICACAO, r.NOME as NOME_APLICACAO, s.ID_RECEITA, a.NOME as RECEITA, '1' as TIPO, '1' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND (\n"
                + "\tsubstring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')\n"
                + "\tAND SUBSTRING(fh.ID_APLICACAO FROM 3 FOR 3) IN ('200', '201', '202', '207', '210', '212', '213', '220', '230', '232', '233', '240', '242', '243', '280', '281', '282', '283', '284', '285', '286', '287', '288', '291', '292', '293', '294', '295', '296', '297', '298', '299')\n"
                + "\tAND substring(s.ID_RECEITA from 1 for 4) NOT IN ('1321')\n"
                + ") OR (\n"
                + "\tsubstring(fh.ID_APLICACAO from 1 for 2) IN ('07')\n"
                + "\tAND SUBSTRING(fh.ID_APLICACAO FROM 3 FOR 3) IN ('204', '205', '206')\n"
                + "\tAND substring(s.ID_RECEITA from 1 for 8) IN ('21125001', '21225001')\n"
                + ") OR (\n"
                + "\tsubstring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')\n"
                + "\tAND SUBSTRING(fh.ID_APLICACAO FROM 3 FOR 3) IN ('203')\n"
                + "\tAND substring(s.ID_RECEITA from 1 for 8) IN ('17225201')\n"
                + ")\n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO as ID_APLICACAO, r.NOME as NOME_APLICACAO, s.ID_RECEITA, a.NOME as RECEITA, '1' as TIPO, '1' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n"
                + "and substring(fh.ID_APLICACAO from 3 for 3) in ('204', '205', '206')\n"
                + "and substring(s.ID_RECEITA from 1 for 8) in ('17145101'" + where + ") \n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '2' as TIPO,  '1' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 2 for 1) in ('1', '2', '5', '7')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 1) IN ('2')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 2) NOT IN ('26', '27')\n"
                + "and SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) in ('1321')\n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '3' as TIPO,  '2' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '05')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 2) IN ('26', '27')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) NOT IN ('26300')\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN ('175150')\n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '4' as TIPO,  '2' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n"
                + "and substring(fh.ID_APLICACAO from 3 for 3) = '263'\n"
                + "and substring(s.ID_RECEITA from 1 for 8) in ('13210011','13210051') \n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '1' as TIPO,  '1' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n"
                + "and (substring(s.ID_RECEITA from 1 for 6) in ('171805', '241805') or \n"
                + "substring(s.ID_RECEITA from 1 for 8) in ('17181021', '17281021', '17480121', '17680121', '17780121',"
                + " '21180111', '21280111', '24181021', '24280511', '24281021', '24381021' , '24480121', '24680121', '24780121' ))\n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '1' as TIPO,  '2' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n"
                + "and substring(fh.ID_APLICACAO from 3 for 2) = '26' \n"
                + "and substring(fh.ID_APLICACAO from 3 for 5) <> '26300'\n"
                + "and  (s.ID_RECEITA like ('175801%')  or (s.ID_RECEITA like  '175801%'))\n"
                + "union\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '4' as TIPO,  '2' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n"
                + "and substring(fh.ID_APLICACAO from 3 for 5) = '26300'\n"
                + "and  SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) IN ('1321')\n"
                + "UNION\n"
                + "select fh.ID_APLICACAO, fr.NOME as RECURSO, r.ID_RECURSO, r.NOME as RECURSO, s.ID_RECEITA, a.NOME as RECEITA, '4' as TIPO,  '2' as TIPO_FUNDEB, a.ID_RECEITA AS ALINEA \n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
                + "inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO =" + Global.exercicio + "and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n"
                + "AND SUBSTRING(fh.ID_APLICACAO FROM 6 FOR 2)<>0 \n"
                + "and substring(fh.ID_APLICACAO from 3 for 3) in ('200',  '201',  '202',  '203',  '204',  '205',  '206',  '207',  '210', '212', '213', '220',"
                + "'230', '232','233', '240', '242', '243', '280', '281', '282', '283', '284', '285', '286'," + "'287', '288', '291', '292', '293', '294', '295', '296', '297', '298', '299')\n"
                + "and  SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) NOT IN ('1321')\n"
                + "order by 8, 7, 1, 3, 5";

        Connection c = null;
        try {
            // The detail query runs on a separate connection from novaTransacao, while the helpers
            // issue their own queries through acesso.getVector during the loop. The finally block
            // closes this connection.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            // Totals run across all rows, not per group. Each row stores the totals reached so
            // far: for valor1 amounts of 100 and then 50, the rows carry total1 of 100 and 150,
            // and the last row holds the grand totals.
            double total1 = 0, total2 = 0, total3 = 0;
            while (rs.next()) {
                if (rs.getString("ID_APLICACAO").equals("022630000") && rs.getString("ID_RECEITA").equals("13210011000")) {
                    System.out.print("Entrou");
                }
                tab = new HashMap(10);
                // The four tagged branches build the same labels and amounts. They differ only in
                // the fundeb and aplicacao group texts: TIPO_FUNDEB 1 pairs with TIPO 1 or 2, and
                // TIPO_FUNDEB 2 with TIPO 3 or 4.
                if (rs.getString("TIPO_FUNDEB").equals("1")) {
                    if (rs.getString("TIPO").equals("1")) {
                        tab.put("fundeb", "RECEITAS VINCULADAS, EXCETO FUNDEB");
                        tab.put("aplicacao", "");
                        // Labels keep the first eight characters of ID_RECEITA and the first two
                        // of ID_RECURSO, and drop the first two characters of ID_APLICACAO. Each
                        // string needs at least that many characters, or substring throws.
                        tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
                        tab.put("recurso", rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
                        tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
                        System.out.println("CLASSIFICACAO = " + rs.getString("ID_RECEITA").substring(0, 8) + "\n");
                        // If the part of ID_APLICACAO after its first two characters reads as zero
                        // through Util.extrairInteiro, the row is looked up by ID_RECURSO with
                        // getPrevisao tipo 1 and getArrecadada. Otherwise it is looked up by
                        // ID_APLICACAO with tipo 2 and getArrecadadaAplicacao. For '022630000' the
                        // tail '2630000' is not zero, so the second path applies.
                        if (Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) == 0) {
                            // The first two characters of ALINEA decide getPrevisao's 92 filter.
                            // valor1 counts only forecasts of species I, while valor2 counts every
                            // species.
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), true, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), false, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            // An ALINEA starting with 9 selects the helper that keeps only A codes
                            // beginning with 92. Any other first digit selects the helper that
                            // excludes 92, 95 and 97.
                            double valor3 = rs.getString("ALINEA").substring(0, 1).equals("9") ? getRestituicaoArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO")) : getArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"));
                            total3 += valor3;
                            tab.put("valor3", valor3);
                        } else {
                            // The same lookups keyed by ID_APLICACAO, so getPrevisao matches
                            // fh.ID_APLICACAO instead of fh.ID_RECURSO.
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), true, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), false, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor4 = rs.getString("ALINEA").substring(0, 1).equals("9") ? getRestituicaoAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO")) : getArrecadadaAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"));
                            total3 += valor4;
                            tab.put("valor3", valor4);
                        }
                    } else if (rs.getString("TIPO").equals("2")) {
                        tab.put("fundeb", "RECEITAS VINCULADAS, EXCETO FUNDEB");
                        tab.put("aplicacao", "APLICAÇÃO FINANCEIRA");
                        tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
                        tab.put("recurso", rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
                        tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
                        if (Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) == 0) {
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), true, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), false, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor3 = rs.getString("ALINEA").substring(0, 1).equals("9")
                                    ? getRestituicaoArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"))
                                    : getArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"));
                            total3 += valor3;
                            tab.put("valor3", valor3);
                        } else {
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), true, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), false, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor4 = rs.getString("ALINEA").substring(0, 1).equals("9")
                                    ? getRestituicaoAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"))
                                    : getArrecadadaAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"));
                            total3 += valor4;
                            tab.put("valor3", valor4);
                        }
                    }
                } else if (rs.getString("TIPO_FUNDEB").equals("2")) {
                    // The TIPO 3 branch under TIPO_FUNDEB 2 uses the same amount logic, with the
                    // FUNDEB group texts.
                    if (rs.getString("TIPO").equals("3")) {
                        tab.put("fundeb", "FUNDEB");
                        tab.put("aplicacao", "TRANSFERÊNCIAS");
                        tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
                        tab.put("recurso", rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
                        tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
                        if (Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) == 0) {
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), true, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), false, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor3 = rs.getString("ALINEA").substring(0, 1).equals("9")
                                    ? getRestituicaoArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"))
                                    : getArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"));
                            total3 += valor3;
                            tab.put("valor3", valor3);
                        } else {
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), true, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), false, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor4 = rs.getString("ALINEA").substring(0, 1).equals("9")
                                    ? getRestituicaoAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"))
                                    : getArrecadadaAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"));
                            total3 += valor4;
                            tab.put("valor3", valor4);
                        }
                    } else if (rs.getString("TIPO").equals("4")) {
                        tab.put("fundeb", "FUNDEB");
                        tab.put("aplicacao", "APLICAÇÕES FINANCEIRAS");
                        tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
                        tab.put("recurso", rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
                        tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
                        if (Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) == 0) {
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), true, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), false, 1, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor3 = rs.getString("ALINEA").substring(0, 1).equals("9") ? getRestituicaoArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO")) : getArrecadada(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"));
                            total3 += valor3;
                            tab.put("valor3", valor3);
                        } else {
                            double valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), true, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total1 += valor1;
                            tab.put("valor1", valor1);
                            double valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), false, 2, rs.getString("ALINEA").substring(0, 2));//para obter previsao
                            total2 += valor2;
                            tab.put("valor2", valor2);
                            double valor4 = rs.getString("ALINEA").substring(0, 1).equals("9") ? getRestituicaoAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO")) : getArrecadadaAplicacao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"));
                            total3 += valor4;
                            tab.put("valor3", valor4);
                        }
                    }
                }
                // Totals are stored after the branch, so every row carries totals that already
                // include its own amounts.
                tab.put("total1", total1);
                tab.put("total2", total2);
                tab.put("total3", total3);
                // The counter starts at 0 and advances as the row is added, so the n-th row
                // reports n minus 1.
                progress.setProgress(i++);
                lst.add(tab);
            }
            // Under JDBC, closing the statement also closes its result set.
            rs.getStatement().close();
        } catch (SQLException ex) {
            // Any SQLException from the detail query or its row reads is rethrown unchecked.
            throw new RuntimeException(ex);
        } finally {
            try {
                // The connection is closed whether the loop completed or threw.
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return lst;
    }

    /**
     * Sums REO and ROA entries for fichas whose ID_APLICACAO equals id_recurso and whose own
     * revenue code D starts with the first eight characters of id_receita, within the current
     * period. A codes starting with 92, 95 or 97 are excluded. getReport passes the row's
     * ID_RECURSO here when the aplicação tail is zero.
     */
    private double getArrecadada(String id_receita, String id_recurso) {
        String condicao = "";
        // Uses the same period mapping as getComplementacaoFundeb, but read from the instance
        // fields. Monthly mode uses the date literals; mes1 1 gives one quarter, and 4, 7 and 10
        // give months from January up to 6, 9 and 12.
        if (mensal) {
            condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }

        // id_receita must have at least eight characters for substring(0, 8). The prefix is
        // compared with D, the ficha's own revenue row, whereas getPrevisao compares it with the
        // parent S.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE l.TIPO in ('REO', 'ROA') and fh.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) = " + id_receita.substring(0, 8) + "\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') " + condicao;

        // As in every SUM here, the single row's value goes through Util.extrairDouble, including
        // the SQL NULL returned when nothing matches.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same query as getArrecadada, except that it keeps only A codes starting with 92 instead of
     * excluding them. getReport uses it when ALINEA begins with 9 and the aplicação tail is zero.
     */
    private double getRestituicaoArrecadada(String id_receita, String id_recurso) {
        String condicao = "";
        if (mensal) {
            condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE l.TIPO in ('REO', 'ROA') and fh.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) = " + id_receita.substring(0, 8) + "\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('92') " + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same SQL as getArrecadada; getReport passes the row's ID_APLICACAO here when the aplicação
     * tail is not zero.
     */
    private double getArrecadadaAplicacao(String id_receita, String id_aplicacao) {
        String condicao = "";
        if (mensal) {
            condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE l.TIPO in ('REO', 'ROA') and fh.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) = " + id_receita.substring(0, 8) + "\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') " + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same SQL as getRestituicaoArrecadada; getReport uses it for an ALINEA starting with 9 when
     * the aplicação tail is not zero.
     */
    private double getRestituicaoAplicacao(String id_receita, String id_aplicacao) {
        String condicao = "";
        if (mensal) {
            condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE l.TIPO in ('REO', 'ROA') and fh.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) = " + id_receita.substring(0, 8) + "\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('92') " + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums forecast values from CONTABIL_PREVISAO_RECEITA for the current órgão and year whose
     * parent revenue code S starts with the first eight characters of id_receita. tipo 1 matches
     * fh.ID_RECURSO, and any other tipo matches fh.ID_APLICACAO. inicial true restricts the sum to
     * ESPECIE 'I'.
     */
    private double getPrevisao(String id_receita, String id_recurso, boolean inicial, int tipo, String alinea) {
        String condicao = "";
        // Forecasts are filtered by the MES column rather than by a date. Monthly mode takes every
        // month up to mes2, so a range from March to May counts forecasts from January to May. The
        // quarter values follow the same mapping from January as the collection helpers.
        if (mensal) {
            condicao = " and l.MES <= " + mes2;
        } else if (mes1 == 1) {
            condicao = " and L.MES BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " and L.MES <= 6";
        } else if (mes1 == 7) {
            condicao = " and L.MES <= 9";
        } else if (mes1 == 10) {
            condicao = " and L.MES <= 12";
        }

        if (inicial) {
            condicao = condicao + "and L.ESPECIE = 'I'";
        }
        String where_tipo = "";
        if (tipo == 1) {
            where_tipo = "fh.ID_RECURSO = " + Util.quotarStr(id_recurso);
        } else {
            where_tipo = "fh.ID_APLICACAO = " + Util.quotarStr(id_recurso);
        }
        // The caller passes the first two characters of ALINEA, so only an alínea starting with 92
        // gets the filter that keeps 92. Alíneas starting with 95 or 97 fall into the branch that
        // excludes 92, 95 and 97.
        if (alinea.equals("92")) {
            condicao = condicao + "\nand substring(A.ID_RECEITA from 1 for 2)  in ('92') ";
        } else {
            condicao = condicao + "\nand substring(A.ID_RECEITA from 1 for 2) not in ('92', '95', '97') ";
        }
        // The receita prefix is quoted inside a one-element IN list, and the period and alínea
        // conditions are appended after it.
        String sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "where " + where_tipo + "\n"
                + "and L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(S.ID_RECEITA from 1 for 8) IN ('" + id_receita.substring(0, 8) + "')"
                + condicao;

        // A single-row SUM, as in the collection helpers, converted through Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

}
