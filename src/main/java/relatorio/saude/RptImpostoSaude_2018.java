/*
 * Builds a report of tax, tax-debt, interest-and-fine, federal and state transfer revenue rows for
 * the organ and fiscal year in Global. Each row carries the initial forecast, the updated forecast
 * plus excess, and the amount collected, and the rows fill /rpt/imposto_saude_2018.jasper. The
 * constructor stores the period and opens a progress dialog. exibirRelatorio reads the organ
 * header, calls getReport, then shows, prints or skips the report. getReport picks the rows with
 * one five-part UNION query and, per row, calls getPrevisao, getExcesso and getArrecadadaRubrica,
 * each running its own SUM query.
 */
package relatorio.saude;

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
 * The constructor makes the progress dialog visible and exibirRelatorio disposes it at its end;
 * totalPrevisto and totalArrecadado are instance state filled by getReport and read through the
 * getters.
 */
public class RptImpostoSaude_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * First month of the period when mensal is false; only 1, 4, 7 and 10 produce a quarter label
     * and a month filter, and any other value leaves both out.
     */
    private int mes1;
    private int mes2;
    /**
     * true opens a JasperViewer on the filled report, false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * SQL date literals built only when mensal is true; otherwise they stay null, and the period
     * filters never read them because they test mensal first.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * Dates as passed in, used only for the PERIODO text in the report header.
     */
    private String data2;
    private String data1;
    /**
     * Selects the period mode: true filters by the range data1_sql to data2_sql, false by the
     * quarter implied by mes1.
     */
    private boolean mensal;
    /**
     * Appended to the main query and to getArrecadadaRubrica: drops fichas with REDUTOR = 'S' and
     * revenues whose D code starts with 1758. It relies on the aliases FH and D; in getReport D is
     * the ficha's own revenue, while in getArrecadadaRubrica D is the parent of T.
     */
    String andNaoDedutor = " AND ((FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL) AND SUBSTRING (D.ID_RECEITA FROM 1 FOR 4) <> '1758') ";
    /**
     * When false, exibirRelatorio hides the progress dialog and skips filling the report but still
     * runs getReport, so the totals below are computed anyway.
     */
    private boolean mostrarTela = true;
    /**
     * Sums of valor3 and of valor2 over every row getReport builds; getReport only adds to them,
     * so a second call adds onto the first.
     */
    private double totalArrecadado = 0;
    private double totalPrevisto = 0;
    /*
     * Construtor
     */

    public RptImpostoSaude_2018(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, 
                                                       String data2, boolean mensal) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // In quarterly mode data1 and data2 are kept only as text and never parsed.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        // The progress dialog is shown at once, and update with its own Graphics paints it right
        // away so the label appears before the queries start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }   /*
     * Exibir relat\u00f3rio
     */

    public void exibirRelatorio() {
        // With mostrarTela false the run only computes totals, so the dialog is hidden from the
        // start.
        if (!mostrarTela) {
            progress.setVisible(false);
        }
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        // Header data for the organ in Global.Orgao.id; only the first result row is read.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // If the query returns no row or fails, the exception is printed and name, city, state and
        // crest stay null, so the report is built with null header values instead of aborting.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The crest image is built only when bytes came back, and the logo parameter is added only
        // in that case.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the user's name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        // Monthly mode prints the date range; quarterly mode maps mes1 1, 4, 7, 10 to the 1st to
        // 4th quarter of Global.exercicio, e.g. mes1 = 7 gives "3º TRIMESTRE - " plus the year.
        // Any other mes1 leaves "exercicio" unset.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
            parametros.put("periodo", "PERIODO");
        } else {
            parametros.put("periodo", "TRIMESTRE");
            if (mes1 == 1) {
                parametros.put("exercicio", "1\u00ba TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 4) {
                parametros.put("exercicio", "2\u00ba TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 7) {
                parametros.put("exercicio", "3\u00ba TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 10) {
                parametros.put("exercicio", "4\u00ba TRIMESTRE - " + Global.exercicio);
            }
        }
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // getReport runs even when mostrarTela is false, which is what fills totalPrevisto and
        // totalArrecadado for callers that only need the sums.
        List mainLst = getReport(parametros);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);
        JasperPrint impressao = null;
        try {

            // The compiled template is loaded from the classpath; any failure while filling,
            // viewing or printing ends in the error dialog below.
            if (mostrarTela) {
                InputStream input = getClass().getResourceAsStream("/rpt/imposto_saude_2018.jasper");
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);
                    // The false argument suppresses the print dialog, so the report goes to the
                    // default printer.
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after the try in every case, closing the progress dialog the constructor opened.
        progress.dispose();
    }
/*
     * Obter lista
     */

    public List getReport(Map param) {
        // Returns one map per distinct revenue row, in the order of the UNION query, with keys
        // titulo, aplicacao, recurso, receita, valor1 to valor3 and running totals total1 to
        // total3.
        int i = 0;
        Map tab = null;
        List<Map> lst = new ArrayList<Map>(50);
        // Progress is scaled to 100 steps; each added row advances it by one.
        progress.setMaxProgress(100);
        //Lista as receitas de impostos (1), dívida ativa (2), juros e multas (3), transferências da União (4) e do Estado (5)

        String sql = "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, A.ID_RECEITA as ID_RECEITA, A.NOME as RECEITA, '1' as TIPO_FUNDEB, S.ID_RECEITA AS ID_RECEITA2, S.NOME as RECEITA2\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio
                + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + andNaoDedutor;
        // Each of the five SELECTs walks the revenue tree upward from the ficha's revenue d: s is
        // its parent, a the grandparent, then r and f. The row reports f as the fund, a as
        // ID_RECEITA and s as ID_RECEITA2, and TIPO_FUNDEB tags the group. Group 1's d prefixes
        // depend on Global.exercicio: 2018, 2019 to 2021, 2022 onward, and earlier years use the
        // 4-digit prefixes 1112 and 1113 or the listed 6-digit ones.
        if (Global.exercicio == 2018) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) in ('11120111', '11120112', '11120118', '11130311', '11130312', '11130318', '11130341', '11130342',  '11130348', \n"
                    + "'11180111', '11180112', '11180118', '11180141', '11180142', '11180148', '11180231', '11180232', '11180238')\n";
        } else if (Global.exercicio == 2019 || Global.exercicio == 2020 || Global.exercicio == 2021) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) in ('11130311', '11130341', '11180111', '11180141', '11180231')\n";
        } else if (Global.exercicio >= 2022) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) in ('11130311', '11130341', '11125001', '11125301', '11145111')\n";
        } else {
            sql += "\n and (substring(d.ID_RECEITA from 1 for 4) in ('1112', '1113')";
            sql += "\n or substring(d.ID_RECEITA from 1 for 6) in ('193111', '193112', '193113', '191140', '191138'))";
        }
        // Groups 1 to 4 exclude a codes starting 95, 97 or 92 through this clause.
        sql += "\nand substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RECEITA, a.NOME as RECEITA, '2' as TIPO_FUNDEB, S.ID_RECEITA AS ID_RECEITA2, S.NOME AS RECEITA2\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio
                + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + andNaoDedutor;
        // Group 2 uses the same year ranges as group 1 with its own d prefixes.
        if (Global.exercicio == 2018) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) in ('11120113', '11120119', '11130313', '11130319', '11180113', '11180119', '11180143', '11180149', '11180233', '11180239')";
        } else if (Global.exercicio == 2019 || Global.exercicio == 2020 || Global.exercicio == 2021) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) in ('11130313', '11130319', '11180113', '11180119', '11180143', '11180149', '11180233', '11180239')";
        } else if (Global.exercicio >= 2022) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) in ('11130313', '11130343', '11125003', '11125303', '11145113')";
        } else {
            sql += "\n and ((substring(d.ID_RECEITA from 1 for 4) in ('1913', '1911')\n"
                    + " and substring(d.ID_RECEITA from 5 for 2) not in ('35', '36', '98', '99')) or (substring(d.ID_RECEITA from 1 for 6) = '199099')) ";
        }
        sql += "\nand substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RECEITA, a.NOME as RECEITA, '3' as TIPO_FUNDEB, S.ID_RECEITA AS ID_RECEITA2, S.NOME AS RECEITA2\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio
                + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + andNaoDedutor;
        // For group 3 the years split as 2022 onward, 2019 to 2021, and everything else, so 2018
        // shares the earliest list here.
        if (Global.exercicio >= 2022) {
            sql += "\nand substring(d.ID_RECEITA from 1 for 8) in ('11130312','11130314','11130315','11130316','11130317','11130318','11130342','11130344',"
                    + "'11130345','11130346','11130347','11130348','11125002','11125004','11125005','11125006','11125007','11125008','11125302','11125304',"
                    + "'11125305','11125306','11125307','11125308','11145112','11145114','11145115','11145116','11145117','11145118')";
        } else if (Global.exercicio == 2019 || Global.exercicio == 2020 || Global.exercicio == 2021) {
            sql += "\nand substring(d.ID_RECEITA from 1 for 8) in ('11130314', '11130315', '11180112', '11130316', '11130317', '11130318', '11180114', '11180115', '11180116', '11180117', '11180118',"
                    + " '11180144', '11180145', '11180146', '11180147', '11180234', '11180232')";
        } else {
            sql += "\nand substring(d.ID_RECEITA from 1 for 8) in ('11120114', '11130314', '11180114', '11180144', '11180234')";
        }
        sql += "\nand substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RECEITA, a.NOME as RECEITA, '4' as TIPO_FUNDEB, S.ID_RECEITA AS ID_RECEITA2, S.NOME AS RECEITA2\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio
                + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + andNaoDedutor;
        // Group 4 matches d by 6-digit prefix and then removes three 8-digit codes in 2018 to
        // 2021; from 2022 one 6-digit prefix or two 8-digit codes qualify; before 2018 the code
        // must start 1721 with digits 5 and 6 equal to 01 or 36.
        if (Global.exercicio == 2018) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 6) IN ('171801', '171806')";
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) NOT IN ('17180131', '17180141', '17180181')";
        } else if (Global.exercicio == 2019 || Global.exercicio == 2020 || Global.exercicio == 2021) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 6) IN ('171801', '171806')";
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) NOT IN ('17180181', '17180131', '17180141')";
        } else if (Global.exercicio >= 2022) {
            sql += "\n and (substring(D.ID_RECEITA from 1 for 6) IN ('171951')";
            sql += "\n or substring(D.ID_RECEITA from 1 for 8) IN ('17115111', '17115201'))";
        } else {
            sql += "\n and substring(d.ID_RECEITA from 1 for 4) = '1721'";
            sql += "\n and substring(d.ID_RECEITA from 5 for 2) in ('01', '36')";
        }
        sql += "\nand substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RECEITA, a.NOME as RECEITA, '5' as TIPO_FUNDEB , S.ID_RECEITA AS ID_RECEITA2, S.NOME AS RECEITA2\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio
                + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + andNaoDedutor;
        // Group 5 splits as up to 2017, 2022 onward, and 2018 to 2021; only the first branch adds
        // the 95/97/92 exclusion on a.
        if (Global.exercicio <= 2017) {
            sql += "\n and substring(d.ID_RECEITA from 1 for 6) = '172201'\n"
                    + " and substring(d.ID_RECEITA from 7 for 2) not in ('13', '99') \n"
                    + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') ";
        } else if (Global.exercicio >= 2022) {
            sql += "\n and substring(D.ID_RECEITA from 1 for 8) IN ('17215001', '17215101', '17215201')";
        } else {
            sql += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('17280111', '17280121', '17280131')";
        }
        // Sorts by TIPO_FUNDEB, then fund code, then a code, so rows come out as groups 1 to 5 in
        // turn.
        sql += "\norder by 5, 1, 3";
        Connection c = null;
        try {
            // A separate connection for the main query; the per-row sums go through acesso's own
            // query methods, and the finally block closes c.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            System.out.println(sql);
            // Running totals across all groups; each row stores the values reached so far, so the
            // last map holds the grand totals. E.g. valor3 of 100 then 50 stores total3 as 100,
            // then 150.
            double total1 = 0, total2 = 0, total3 = 0;
            // tipo and receitaAnterior carry over from one result row to the next.
            String tipo = "";
            String receitaAnterior = "";
            while (rs.next()) {

                // The first 8 characters of the s-level code are the row key; an ID_RECEITA2
                // shorter than 8 characters makes substring throw StringIndexOutOfBoundsException.
                String receitaAtual = rs.getString("ID_RECEITA2").substring(0, 8);
                // These five checks only write a group name to the console; they do not change the
                // list.
                if (receitaAtual.contentEquals("11120111") || receitaAtual.contentEquals("11120112") || receitaAtual.contentEquals("11120118")
                        || receitaAtual.contentEquals("11130311") || receitaAtual.contentEquals("11130312") || receitaAtual.contentEquals("11130318")
                        || receitaAtual.contentEquals("11130341") || receitaAtual.contentEquals("11130342") || receitaAtual.contentEquals("11130348")
                        || receitaAtual.contentEquals("11180111") || receitaAtual.contentEquals("11180112") || receitaAtual.contentEquals("11180118")
                        || receitaAtual.contentEquals("11180141") || receitaAtual.contentEquals("11180142") || receitaAtual.contentEquals("11180148")
                        || receitaAtual.contentEquals("11180231") || receitaAtual.contentEquals("11180238")|| receitaAtual.contentEquals("11145111")
                        || receitaAtual.contentEquals("11125001")|| receitaAtual.contentEquals("11125301")) {
                    System.out.println("Impostos");
                }
                if (receitaAtual.contentEquals("11120113") || receitaAtual.contentEquals("11120119")
                        || receitaAtual.contentEquals("11130313") || receitaAtual.contentEquals("11130319")
                        || receitaAtual.contentEquals("11180113") || receitaAtual.contentEquals("11180119")
                        || receitaAtual.contentEquals("11180143") || receitaAtual.contentEquals("11180149") 
                        || receitaAtual.contentEquals("11180233") || receitaAtual.contentEquals("11180239")
                        || receitaAtual.contentEquals("11130343") || receitaAtual.contentEquals("11125003")
                        || receitaAtual.contentEquals("11125303") || receitaAtual.contentEquals("11145113")) {
                    System.out.println("Divida Ativa de Impostos");
                }
                if (receitaAtual.contentEquals("11120114") || receitaAtual.contentEquals("11130314")
                        || receitaAtual.contentEquals("11180112") || receitaAtual.contentEquals("11180114")
                        || receitaAtual.contentEquals("11180144") || receitaAtual.contentEquals("11180232")
                        || receitaAtual.contentEquals("11180234")) {
                    System.out.println("Juros");
                }
                if (receitaAtual.contentEquals("171801") || receitaAtual.contentEquals("171806")
                        || receitaAtual.contentEquals("17115111") || receitaAtual.contentEquals("17115201") 
                        || receitaAtual.contentEquals("171951")) {
                    System.out.println("Federal");
                }
                if (receitaAtual.contentEquals("17280111") || receitaAtual.contentEquals("17280121")
                        || receitaAtual.contentEquals("17280131") || receitaAtual.contentEquals("17215001")
                        || receitaAtual.contentEquals("17215101") || receitaAtual.contentEquals("17215201")) {
                    System.out.println("Estadual");
                }

                // tipo becomes the recurso label and follows TIPO_FUNDEB 1 to 5.
                if (rs.getString("TIPO_FUNDEB").equals("1")) {
                    tipo = "IMPOSTOS";
                } else if (rs.getString("TIPO_FUNDEB").equals("2")) {
                    tipo = "DÍVIDA ATIVA DE IMPOSTOS";
                } else if (rs.getString("TIPO_FUNDEB").equals("3")) {
                    tipo = "JUROS E MULTAS DE IMPOSTOS E DE DÍVIDA ATIVA DE IMPOSTOS";
                } else if (rs.getString("TIPO_FUNDEB").equals("4")) {
                    tipo = "FEDERAIS";
                } else if (rs.getString("TIPO_FUNDEB").equals("5")) {
                    tipo = "ESTADUAIS";
                }
                // A row whose key equals the previous row's key is skipped, so two s codes sharing
                // their first 8 characters yield one entry when they come out adjacent; e.g.
                // 1113031101 then 1113031102 both give 11130311 and only the first is kept.
                // Repeats that are not adjacent are both kept.
                if (receitaAtual.equals(receitaAnterior)) {
                    receitaAnterior = receitaAtual;
                    continue;
                }
                tab = new HashMap();
                tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                // Groups 1 to 3 are labelled PRÓPRIOS and 4 to 5 TRANSFERÊNCIAS; both branches
                // compute the same three values.
                if (rs.getString("TIPO_FUNDEB").equals("1") || rs.getString("TIPO_FUNDEB").equals("2") || rs.getString("TIPO_FUNDEB").equals("3")) {
                    tab.put("aplicacao", "PRÓPRIOS");
                    // The label joins the s-level code with the a-level name from the RECEITA
                    // column.
                    tab.put("receita", rs.getString("ID_RECEITA2").substring(0, 8) + " " + rs.getString("RECEITA"));
                    // valor1 calls getPrevisao with inicial true; valor2 calls it with false and
                    // adds getExcesso for the period; valor3 is the period's collection. Each is
                    // its own database query per row.
                    double valor1 = getPrevisao(rs.getString("ID_RECEITA2").substring(0, 8), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);
                    double valor2 = (getPrevisao(rs.getString("ID_RECEITA2").substring(0, 8), false))
                            + (getExcesso(rs.getString("ID_RECEITA2").substring(0, 8)));
                    total2 += valor2;
                    tab.put("valor2", valor2);
                    double valor3 = getArrecadadaRubrica(rs.getString("ID_RECEITA2").substring(0, 8));
                    total3 += valor3;
                    tab.put("valor3", valor3);
                    receitaAnterior = receitaAtual;
                    tab.put("recurso", tipo);

                    // Instance totals for callers: updated forecast and collection, summed over
                    // the rows of all groups.
                    totalPrevisto += valor2;
                    totalArrecadado += valor3;
                } else if (rs.getString("TIPO_FUNDEB").equals("4") || rs.getString("TIPO_FUNDEB").equals("5")) {
                    tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                    tab.put("aplicacao", "TRANSFERÊNCIAS");
                    tab.put("recurso", tipo);

                    tab.put("receita", rs.getString("ID_RECEITA2").substring(0, 8) + " " + rs.getString("RECEITA"));
                    double valor1 = getPrevisao(rs.getString("ID_RECEITA2").substring(0, 8), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);
                    double valor2 = (getPrevisao(rs.getString("ID_RECEITA2").substring(0, 8), false))
                            + (getExcesso(rs.getString("ID_RECEITA2").substring(0, 8)));
                    total2 += valor2;
                    tab.put("valor2", valor2);
                    double valor3 = getArrecadadaRubrica(rs.getString("ID_RECEITA2").substring(0, 8));
                    total3 += valor3;
                    tab.put("valor3", valor3);
                    receitaAnterior = receitaAtual;

                    totalPrevisto += valor2;
                    totalArrecadado += valor3;
                }
                // Stored on every row, so the template receives cumulative values.
                tab.put("total1", total1);
                tab.put("total2", total2);
                tab.put("total3", total3);
                progress.setProgress(i++);
                lst.add(tab);
            }
            // Closes the main statement; an SQLException from the main query is rethrown as
            // RuntimeException after the finally block closes the connection.
            rs.getStatement().close();
            return lst;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sums revenue entries of type REO or ROA for the organ and year whose ficha revenue code T
     * starts with id_receita, within the report period. The code goes unquoted inside IN (...),
     * and the prefix length is its own length, so an 8-digit code compares the first 8 characters
     * of T.
     */
    private double getArrecadadaRubrica(String id_receita) {
        String condicao = "";
        int tamanho = id_receita.length();
        // Monthly mode uses the date range; quarterly mode counts from January to the quarter's
        // end, except mes1 = 1, which gives months 1 to 3. E.g. mes1 = 7 keeps months 1 to 9. Any
        // other mes1 adds no date filter, so the whole year is summed.
        if (mensal) {
            condicao += "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao += " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao += " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao += " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao += " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }
        String sql = "select sum(l.VALOR) \n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = T.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nand l.ID_EXERCICIO = " + Global.exercicio
                + "\nand substring(T.ID_RECEITA from 1 for " + tamanho + ") in (" + id_receita + ")\n"
                + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97') " + condicao
                + andNaoDedutor;
        // The aggregate yields a single row, and its first column is the sum handed to
        // Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums forecast values with ESPECIE other than 'A' for fichas whose revenue code starts with
     * id_receita, excluding REDUTOR fichas and a-level codes starting 95 or 97. No date filter
     * applies, since condicao stays empty.
     */
    private double getPrevisao(String id_receita, boolean inicial) {
        String condicao = "";
        int tamanho = id_receita.length();
        String sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA D on d.ID_REGRECEITA = t.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nand L.ID_EXERCICIO = " + Global.exercicio
                + "\nand substring(T.ID_RECEITA from 1 for " + tamanho + ") IN (" + id_receita + ")\n"
                + "and substring(A.ID_RECEITA from 1 for 2) not in ('95', '97') \n"
                + "and L.ESPECIE <> 'A' " + condicao + " AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)";
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums CONTABIL_EXCESSO values for matching fichas within the period, with the same period
     * rules as getArrecadadaRubrica applied to E.DATA, e.g. mes1 = 4 keeps months 1 to 6. Only the
     * REDUTOR test is applied here, not the 1758 or 95/97 exclusions, and the query runs through
     * getMatrizPura.
     */
    public double getExcesso(String idReceita) {
        String condicao = "";
        int tamanho = idReceita.length();
        if (mensal) {
            condicao += "\nAND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao += " AND EXTRACT(MONTH FROM E.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao += " AND EXTRACT(MONTH FROM E.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao += " AND EXTRACT(MONTH FROM E.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao += " AND EXTRACT(MONTH FROM E.DATA) <= 12";
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO E\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO\n"
                + "and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_EXERCICIO = " + Global.exercicio
                + "\nand substring(T.ID_RECEITA from 1 for " + tamanho + ") IN (" + idReceita + ")"
                + condicao + " AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)";
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Read by exibirRelatorio to decide whether the report is filled at all.
     */
    public boolean isMostrarTela() {
        return mostrarTela;
    }

    /**
     * Set false before exibirRelatorio to compute the totals without producing a report.
     */
    public void setMostrarTela(boolean mostrarTela) {
        this.mostrarTela = mostrarTela;
    }

    /**
     * Meaningful after getReport has run; holds the sum of valor3 over every row built.
     */
    public double getTotalArrecadado() {
        return totalArrecadado;
    }

    /**
     * Lets a caller reset the sum, e.g. to 0 before another run, since getReport only adds to it.
     */
    public void setTotalArrecadado(double totalArrecadado) {
        this.totalArrecadado = totalArrecadado;
    }

    /**
     * Meaningful after getReport has run; holds the sum of valor2, forecast plus excess, over
     * every row built.
     */
    public double getTotalPrevisto() {
        return totalPrevisto;
    }

    /**
     * Lets a caller reset the sum before another run, since getReport only adds to it.
     */
    public void setTotalPrevisto(double totalPrevisto) {
        this.totalPrevisto = totalPrevisto;
    }
}
