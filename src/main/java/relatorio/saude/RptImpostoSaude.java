/*
 * Builds a revenue report for the current organ and exercise, then shows it in a viewer or sends
 * it straight to the printer. The constructor stores the period settings and opens a progress
 * dialog. exibirRelatorio reads the organ header and builds the report parameters. It then calls
 * getReport and fills the classpath template with the resulting rows. getReport runs one union
 * query that lists revenue rubrics in three groups. For each rubric it calls getPrevisao twice and
 * getArrecadadaRubrica once, keeping running totals across rows. The period is either an explicit
 * date range (mensal) or a quarter picked by mes1.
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
 * Holds one report run: period settings, output mode and the progress dialog shared by every
 * method, which exibirRelatorio disposes at the end.
 */
public class RptImpostoSaude {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * First month of the chosen quarter when mensal is false; only 1, 4, 7 and 10 select a heading
     * and a month filter.
     */
    private int mes1;
    private int mes2;
    /**
     * When true the filled report opens in a JasperViewer, otherwise it is printed directly.
     */
    private Boolean ver_tela = true;
    /**
     * Set only when mensal is true and read only in the mensal branch of getArrecadadaRubrica, so
     * in quarter mode these stay null without harm.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * Raw date text as received, used unchanged in the period heading.
     */
    private String data2;
    private String data1;
    private boolean mensal;

    /**
     * Converts the two dates to SQL literals only for the date-range mode, then shows the progress
     * dialog before any query runs.
     */
    public RptImpostoSaude(Dialog dlg, Acesso acesso, Boolean ver_tela, int mes1, int mes2, String data1, String data2, boolean mensal) {
        this.acesso = acesso;
        this.ver_tela = ver_tela;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so its label appears before the slow query work begins.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: organ header, parameters, rows from getReport, template fill, then
     * view or print, and finally disposes the progress dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;

        // recupera o registro
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // A single organ row is expected; the boolean from next() is ignored.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // If no row comes back, the getString calls throw and the catch below leaves name,
            // city, state and crest null; the report still runs with empty header values.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon stays empty when there is no crest, and the logo parameter is only added when
        // bytes were read.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        // Date-range mode labels the heading with both dates. Quarter mode maps mes1 to a quarter
        // label, for example mes1 = 7 gives the third-quarter heading; any other mes1 leaves
        // "exercicio" unset.
        if (this.mensal) {
            parametros.put("exercicio", "PERIODO: " + this.data1 + " A " + this.data2);
            parametros.put("periodo", "PERIODO");
        } else {
            parametros.put("periodo", "TRIMESTRE");
            if (mes1 == 1) {
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 4) {
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 7) {
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 10) {
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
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

        // An SQLException in getReport arrives here as a RuntimeException, outside the try below.
        List mainLst = getReport(parametros);

        // Each map in the list becomes one bean for the data source.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath.
            InputStream input = getClass().getResourceAsStream("/rpt/imposto_saude.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (this.ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; false asks JasperPrintManager to
                // print without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached in every case where the try has run, so the dialog closes whether the report
        // succeeded or failed.
        progress.dispose();
    }

    /**
     * Returns one map per rubric row, in the order the query gives. Each map carries the rubric's
     * own values and running totals up to that row, so the last map holds the grand totals.
     */
    public List getReport(Map param) {
        int i = 0;
        Map tab = null;
        List<Map> lst = new ArrayList(50);

        progress.setMaxProgress(100);

        // Four selects joined by union, each walking five levels up from the detail revenue d
        // through ID_PARENTE (d, s, a, r, f). Column a gives the rubric and f the source. The
        // first two selects are tagged type 1 and the others 2 and 3; each filters by prefixes of
        // the detail code and drops rubrics starting 95, 97 or 92. Union removes duplicate rows,
        // and "order by 5, 1, 3" sorts by type, then source id, then rubric id.
        String sql = ("select distinct "
                + "f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '1' as TIPO_FUNDEB\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + " and (substring(d.ID_RECEITA from 1 for 4) in ('1112', '1113')\n"
                + " or substring(d.ID_RECEITA from 1 for 6) in ('193111', '193112', '193113', '191140', '191138'))\n"
                + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct "
                + "f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '1' as TIPO_FUNDEB\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + " and ((substring(d.ID_RECEITA from 1 for 4) in ('1913', '1911')\n"
                + " and substring(d.ID_RECEITA from 5 for 2) not in ('35', '36', '98', '99')) or (substring(d.ID_RECEITA from 1 for 6) = '199099')) \n"
                + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct "
                + "f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '2' as TIPO_FUNDEB\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + " and substring(d.ID_RECEITA from 1 for 4) = '1721'\n"
                + " and substring(d.ID_RECEITA from 5 for 2) in ('01', '36')\n"
                + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "union\n"
                + "select distinct "
                + "f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '3' as TIPO_FUNDEB\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + " and substring(d.ID_RECEITA from 1 for 6) = '172201'\n"
                + " and substring(d.ID_RECEITA from 7 for 2) not in ('13', '99') \n"
                + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
                + "order by 5, 1, 3");

        Connection c = null;
        try {
            // A separate connection from novaTransacao is used for the list query and closed in
            // the finally block.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);

            double valor1, valor2, valor3;
            double total1 = 0, total2 = 0, total3 = 0;
            while (rs.next()) {
                tab = new HashMap(10);

                // The three branches differ only in the "aplicacao" label chosen by the query's
                // type tag.
                if (rs.getString("TIPO_FUNDEB").equals("1")) {
                    tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                    tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
                    tab.put("aplicacao", "PRÓPRIOS");

                    tab.put("recurso", rs.getString("FONTE"));
                    // rubrica
                    tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
                    // Previsões
                    valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), true);
                    // Totals run across all three types, not per type.
                    total1 += valor1;
                    tab.put("valor1", valor1);
                    valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), false);
                    total2 += valor2;
                    tab.put("valor2", valor2);
                    // Arrecadadas
                    valor3 = getArrecadadaRubrica(rs.getString("ID_RUBRICA").substring(0, 6));
                    total3 += valor3;
                    tab.put("valor3", valor3);
                } else if (rs.getString("TIPO_FUNDEB").equals("2")) {
                    tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                    tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
                    tab.put("aplicacao", "TRANSFERÊNCIAS FEDERAIS");

                    tab.put("recurso", rs.getString("FONTE"));
                    // rubrica
                    tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
                    // Previsões
                    valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);
                    valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), false);
                    total2 += valor2;
                    tab.put("valor2", valor2);
                    // Arrecadadas
                    valor3 = getArrecadadaRubrica(rs.getString("ID_RUBRICA").substring(0, 6));
                    total3 += valor3;
                    tab.put("valor3", valor3);
                } else if (rs.getString("TIPO_FUNDEB").equals("3")) {
                    tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                    tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
                    tab.put("aplicacao", "TRANSFERÊNCIAS ESTADUAIS");

                    tab.put("recurso", rs.getString("FONTE"));
                    // rubrica
                    tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
                    // Previsões
                    valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);
                    valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), false);
                    total2 += valor2;
                    tab.put("valor2", valor2);
                    // Arrecadadas
                    valor3 = getArrecadadaRubrica(rs.getString("ID_RUBRICA").substring(0, 6));
                    total3 += valor3;
                    tab.put("valor3", valor3);
                }

                // Totals are copied into every row as they stand after it. With valor3 of 10 then
                // 5, the rows carry total3 10 and then 15.
                tab.put("total1", total1);
                tab.put("total2", total2);
                tab.put("total3", total3);

                // One step per row against a maximum of 100 set above.
                progress.setProgress(i++);
                lst.add(tab);
            }
            // Closing the statement releases the result set before the list is returned.
            rs.getStatement().close();
            return lst;
        } catch (SQLException ex) {
            // Wrapped as unchecked so the caller's signature need not declare SQLException.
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
     * Sums receipt entries of type REO or ROA for the organ and exercise whose detail code starts
     * with the given six characters, within the selected period. The extra filters repeat the
     * detail-code rules of the union query for those prefixes.
     */
    private double getArrecadadaRubrica(String id_receita) {
        String condicao = "";

        // Date-range mode uses BETWEEN on the two SQL literals built in the constructor.
        if (this.mensal) {
            condicao = "\nAND l.DATA BETWEEN " + this.data1_sql + " AND " + this.data2_sql;
        } else {
            if (this.mes1 == 1) {
                // Quarter mode counts from the start of the year through the quarter's end. For
                // example, mes1 = 4 keeps months up to 6, so January to June. Any other mes1 adds
                // no month filter, so the whole exercise is summed.
                condicao = (" AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3");
            } else if (this.mes1 == 4) {
                condicao = (" AND EXTRACT(MONTH FROM l.DATA) <= 6");
            } else if (this.mes1 == 7) {
                condicao = (" AND EXTRACT(MONTH FROM l.DATA) <= 9");
            } else if (this.mes1 == 10) {
                condicao = (" AND EXTRACT(MONTH FROM l.DATA) <= 12");
            }
        }

        // "172201" is tested before the broader "1721" prefix, so its codes get the exclusion on
        // characters 7–8 rather than the 1721 rule.
        if (id_receita.substring(0, 6).equals("172201")) {
            condicao += ("\n and substring(d.ID_RECEITA from 7 for 2) not in ('13', '99') ");
        } else if (id_receita.substring(0, 6).equals("199099")) {
            condicao += "\n and substring(d.ID_RECEITA from 7 for 2) in ('51', '52', '53', '57', '58', '59')";
        } else if (id_receita.substring(0, 4).equals("1721")) {
            condicao += "\n and substring(d.ID_RECEITA from 5 for 2) in ('01', '36') ";
        }

        // This query excludes rubrics starting 95 or 97 but not 92, unlike the union query.
        String sql = ("select sum(l.VALOR) \n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_RECEITA from 1 for 6) in (" + id_receita + ")\n"
                + "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97') " + condicao);

        // An aggregate without GROUP BY yields one row, so get(0) is present even when no entries
        // match.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        // The summed value in the first column is converted to double by Util.extrairDouble.
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums forecast amounts for detail codes starting with the given six characters, with no
     * period filter. It joins only up to level a, which is as far as its rubric filter needs. Its
     * extra detail-code filters follow the same order and rules as getArrecadadaRubrica.
     */
    private double getPrevisao(String id_receita, boolean inicial) {
        String condicao = "";

        if (id_receita.substring(0, 6).equals("172201")) {
            condicao += ("\n and substring(d.ID_RECEITA from 7 for 2) not in ('13', '99') ");
        } else if (id_receita.substring(0, 6).equals("199099")) {
            condicao += "\n and substring(d.ID_RECEITA from 7 for 2) in ('51', '52', '53', '57', '58', '59')";
        } else if (id_receita.substring(0, 4).equals("1721")) {
            condicao += "\n and substring(d.ID_RECEITA from 5 for 2) in ('01', '36') ";
        }

        String sql = ("select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_RECEITA from 1 for 6) IN (" + id_receita + ")\n"
                + "and substring(A.ID_RECEITA from 1 for 2) not in ('95', '97') " + condicao);

        // As with receipts, the single aggregate row is read and its first column converted by
        // Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }
}
