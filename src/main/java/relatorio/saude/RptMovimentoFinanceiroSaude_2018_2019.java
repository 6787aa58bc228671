/*
 * Builds a financial movement report for health-area bank accounts and fills a compiled
 * JasperReports layout with it. The constructor fixes the period, either a date range when mensal
 * is true or a quarter chosen by mes1, and opens a progress dialog. exibirRelatorio loads the
 * organ's header data, builds the report parameters and calls getReport. getReport lists the
 * accounts and, for each one, gets the opening balance, inflows and outflows from getSaldoInicial,
 * getEntrada and getSaida, which sum CONTABIL_DIARIO entries. The SQL date strings are set only in
 * the constructor, so every query method relies on it having run first.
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

public class RptMovimentoFinanceiroSaude_2018_2019
{

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Quarter selector read only when mensal is false; the branches recognise 1, 4, 7 and 10.
     */
    private int mes1;
    private int mes2;
    /**
     * data1_sql and data2_sql are filled only in monthly mode and stay null otherwise; data1 and
     * data2 are kept as given for the report heading.
     */
    private String data2_sql,  data1_sql, data2, data1;
    private boolean mensal;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * The progress dialog is shown here, before any query runs, and is disposed only at the end of
     * exibirRelatorio, so each instance is meant to be followed by that call.
     */
    public RptMovimentoFinanceiroSaude_2018_2019(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes1 = mes1;
        this.mes2 = mes2;
        this.mensal = mensal;
        // Dates are converted to SQL literals only for the monthly period, because the quarterly
        // filters use month numbers instead.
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
        // Paints the dialog at once with its own graphics, so the label appears without waiting
        // for a queued repaint.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the organ is not found, the exception is printed and
            // name, city, state and coat of arms stay null and reach the report as nulls.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        // The timestamp comes from the local JVM clock through new Date(), formatted as "user name
        // - date".
        java.util.Date data_servidor = new java.util.Date();
        usuario_data += Util.parseSqlToBrDate(data_servidor);
        Map parametros = new HashMap();
        // Monthly mode labels the range with the raw input dates; quarterly mode maps mes1 to a
        // quarter label, and any other mes1 value leaves "exercicio" unset.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
            parametros.put("periodo", "PERIODO");
        }
        else {
            parametros.put("periodo", "TRIMESTRE");
            if (mes1 == 1) {
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            }
            else if (mes1 == 4) {
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            }
            else if (mes1 == 7) {
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            }
            else if (mes1 == 10) {
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
            }
        }
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        // The logo parameter is only added when the organ row carried image bytes, so the layout
        // must tolerate a missing logo.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // All account queries run here, synchronously, before the layout is filled.
        List mainLst = getReport(parametros);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);
        JasperPrint impressao = null;
        try {
            // The compiled layout is loaded from the classpath, so it must be packaged under /rpt.
            java.io.InputStream input = getClass().getResourceAsStream("/rpt/movimento_financeiro_saude.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                // Only the print path hides the dialog beforehand; printReport with false prints
                // without showing a printer dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e) {
            // Any fill, view or print failure is reported to the user and logged, and the dialog
            // is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.OK_OPTION);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    public List getReport(java.util.Map param)
    {
        int i = 0;
        Map tab = null;
        // The list capacity and the progress maximum are both 150, while i grows by one per
        // account row regardless of that limit.
        List lst = new ArrayList(150);
        progress.setMaxProgress(150);
        // Two branches, for organs '010000' and '020000', pick accounts whose ID_RECURSO has '3'
        // as its third character and pair each with its plan account for exercise 2019, although
        // the value queries filter by Global.exercicio. TIPO is a constant literal, and the organ
        // name is cut to 16 or 20 characters. UNION drops identical rows. ORDER BY uses column
        // positions: 6 NUMERO, 7 TIPO, 9 ID_PLANO, 2 ID_CONTA.
        String sql =
                  "select SUBSTRING(o.NOME FROM 1 FOR 16) as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                + "c.AGENCIA, c.NUMERO,  '193290200 EXTRA ORÇAMENTÁRIAS'  as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n"
                + "from CONTABIL_CONTA c\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                + "inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = 2019\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n"
                + "where c.ID_ORGAO in ('010000')\n"
                + "and substring(c.ID_RECURSO from 3 for 1) IN ( '3' )\n"
                + "UNION\n"
                + "select SUBSTRING(o.NOME FROM 1 FOR 20) as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                + "c.AGENCIA, c.NUMERO,  '193290200 EXTRA ORÇAMENTÁRIAS' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n"
                + "from CONTABIL_CONTA c\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                + "inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = 2019\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n"
                + "where c.ID_ORGAO in ('020000')\n"
                + "and substring(c.ID_RECURSO from 3 for 1) IN ('3' ) \n"
                + "order by 6, 7, 9, 2";
        Connection c = null;
        try {
            // The queries use a dedicated connection from novaTransacao, which the finally block
            // closes.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            System.out.println("--sql principal\n" + sql);
            double sumvalor1 = 0.0;
            double sumvalor2 = 0.0;
            double sumvalor3 = 0.0;
            double sumvalor4 = 0.0;
            String condicao = "";
            // sqlConta stays empty, so the extra filter slot in getEntrada and getSaida adds
            // nothing here.
            String sqlConta = "";
            // The quarterly windows are cumulative from January: mes1 = 7 gives months 1 to 9, not
            // just 7 to 9. Each condition starts with a newline so it can be appended directly
            // after the account filter.
            if (mensal) {
                condicao = "\nAND D.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            } else if (mes1 == 1) {
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) BETWEEN 1 AND 3";
            } else if (mes1 == 4) {
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 12";
            }
            while (rs.next()) {
                tab = new HashMap(10);
                tab.put("orgao", rs.getString("ORGAO"));
                tab.put("disponibilidade", rs.getString("TIPO"));
                tab.put("tipo_conta", rs.getString("ID_PLANO") + " " + rs.getString("NOME"));
                tab.put("conta", rs.getString("NUMERO"));
                tab.put("agencia", rs.getString("AGENCIA"));
                tab.put("banco", rs.getString("BANCO"));
                tab.put("nome_conta", rs.getString("CONTA"));

                // An account can appear under more than one plan row, and each such row repeats
                // the three value queries.
                double valor1 = getSaldoInicial(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"));
                sumvalor1 += valor1;
                tab.put("valor1", valor1);
                double valor2 = getEntrada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), rs.getString("TIPO"), 2, sqlConta, condicao);
                sumvalor2 += valor2;
                tab.put("valor2", valor2);
                double valor3 = getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), rs.getString("TIPO"), 2, sqlConta, condicao);
                sumvalor3 += valor3;
                tab.put("valor3", valor3);
                // Closing balance = opening + inflows - outflows; for example 1000 + 300 - 450
                // gives 850.
                double valor4 = valor1 + valor2 - valor3;
                sumvalor4 += valor4;
                tab.put("valor4", valor4);
                progress.setProgress(i++);
                // Contas sem nenhum valor positivo ficam fora do relatório
                if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0) {
                    // The running sums include every account row, even rows dropped by the filter,
                    // and each kept row carries the totals reached so far. For example, row A
                    // (valor4 100) is kept, row B (valor1 -20, all else 0, so valor4 -20) is
                    // dropped, and row C (valor4 50) is kept: C carries sumvalor4 = 130. The last
                    // kept row therefore holds the grand totals.
                    tab.put("sumvalor1", sumvalor1);
                    tab.put("sumvalor2", sumvalor2);
                    tab.put("sumvalor3", sumvalor3);
                    tab.put("sumvalor4", sumvalor4);
                    lst.add(tab);
                }
            }
            // The statement is reached through the result set so both are released before the
            // connection closes.
            rs.getStatement().close();

            sql = "select distinct 'DO EXERCÍCIO' as EXERCICIO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                    + "c.AGENCIA, c.NUMERO, r.ID_RECURSO, r.NOME, o.ID_ORGAO\n"
                    + "from CONTABIL_CONTA c\n"
                    + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                    + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                    + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = c.ID_RECURSO\n"
                    + "where substring(c.ID_RECURSO from 3 for 1) = '3'\n"
                    + "union\n"
                    + "select distinct 'DO EXERCÍCIO ANTERIORES' as EXERCICIO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                    + "c.AGENCIA, c.NUMERO, r.ID_RECURSO, r.NOME, o.ID_ORGAO\n"
                    + "from CONTABIL_CONTA c\n"
                    + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                    + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                    + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = c.ID_RECURSO\n"
                    + "where substring(c.ID_RECURSO from 3 for 1) = '3'\n"
                    + "order by 1, 7, 2";
        } catch (SQLException ex) {
            // SQL failures are rethrown unchecked, so exibirRelatorio's own try block does not
            // catch them.
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return lst;
    }
   
    public double getSaldoInicial_(int id_conta, String id_orgao) {
        // Sums deposits ('D') flagged as carried over from the previous period for the account in
        // the current exercise.
        String sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO \n"
                + "where TRANSF_ANTERIOR = 'S' \n"
                + "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and ESPECIE = 'D' and ID_CONTA = " + id_conta;
        Vector qry = acesso.getVector(sql);
        // An aggregate query returns one row, so the value is read from the first column of the
        // first row.
        return Util.extrairDouble(((Object[]) qry.get(0))[0]);
    }

    /**
     * Nets the debit-side and credit-side diary entries for the account within the exercise that
     * fall before the start of the reported period. Quarterly periods start in January.
     */
    public double getSaldoInicial(int id_conta, String id_orgao) {
        // In quarterly mode no month is below 1, so both this sum and the subtracted credits cover
        // no diary rows. In monthly mode they cover entries dated before data1.
        String anterior = mensal ? "\nAND D.DATA < " + data1_sql : "\nAND EXTRACT(MONTH FROM D.DATA) < 1";
        String sql = "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN ("+id_conta+")" + anterior;
        System.out.println("\n--Saude: saldo inicial: \n" + sql);
        Vector qry = acesso.getVector(sql);
        double vl_deposito = Util.extrairDouble(((Object[]) qry.get(0))[0]);
        // The opening balance is debits minus credits before the period; for example 500 in debits
        // and 200 in credits before the start date give 300. The same condition is passed to
        // getSaida so both sides cover the same dates.
        return vl_deposito - getSaida(id_conta, id_orgao, "", 0, "", anterior);
    }

    private double getSaida_(int id_conta, String id_orgao, String tipo, int noExercicio) {
        double vl_resultado = 0;
        String condicao = "";
        String sql_tipo = "";
        // The trimmed tipo is compared with one literal; any other value, including an empty
        // string, selects the second set of expense types.
        if (tipo.trim().equals("193290100 ORÇAMENTÁRIAS")) {
            sql_tipo = "E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'ERA', 'SER', 'SRA')";
        } else {
            sql_tipo = "E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA')";
        }
        // Same period rules as getReport, applied to the payment date.
        if (mensal) {
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 12";
        }

        // The initial "9" is replaced in every branch: 0 keeps resources starting with '0', 1
        // keeps those starting with '9', and any other value adds no resource filter.
        String sql_recurso = "9";
        if (noExercicio == 0) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '0'";
        } else if (noExercicio == 1) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '9'";
        } else {
            sql_recurso = "";
        }

        // Net paid amounts for the account are filtered through the commitment, expense slip,
        // function and application resource, so a payment lacking any of these joins is not
        // counted.
        String sql = "select sum(p.VL_LIQUIDO) from CONTABIL_PAGAMENTO p\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "where " + sql_tipo + "\n"
                + "and p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and p.ID_CONTA = " + id_conta + condicao + sql_recurso;

        System.out.println("\n\n--sql Saida: \n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_saida = Util.extrairDouble(lin[0]);

        // Somando o saldo da saida-transferencia
        sql = "select sum(p.VALOR) from CONTABIL_TRANSF_BANCARIA p\n"
                + "inner join CONTABIL_CONTA c on c.ID_CONTA = p.ID_CONTA_ORIGEM and c.ID_ORGAO = p.ID_ORGAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = c.ID_RECURSO\n"
                + "where p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and p.ID_CONTA_ORIGEM = " + id_conta + condicao + sql_recurso;
        // The transfer query reuses condicao and sql_recurso, which works because it also aliases
        // its table as p and joins R.
        System.out.println("\n\n--sql Saida-transferencia: \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]);
        // Outflows are net payments plus outgoing transfers from this account.
        vl_resultado = vl_saida + vl_transf;
        return vl_resultado;
    }

    private double getSaida(int id_conta, String id_orgao, String tipo, int noExercicio, String sqlConta, String condicao) {
        // Outflows are the credit-side diary entries tied to the account. Only the organ,
        // exercise, account, condicao and sqlConta shape the query; condicao and sqlConta are
        // appended verbatim and must bring their own leading AND.
        String sql = "SELECT sum(D.valor) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_CREDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ")" + condicao + sqlConta;
        System.out.println("\n--Saude: get saida: \n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    private double getEntrada_(int id_conta, String id_orgao, String tipo, int noExercicio) {
        double vl_resultado = 0;
        String condicao = "";
        String sql_tipo = "";

        // Receipt types follow the same tipo test as getSaida_: one literal selects the first
        // pair, anything else selects the second.
        if (tipo.trim().equals("193290100 ORÇAMENTÁRIAS")) {
            sql_tipo = "l.TIPO in ('REO', 'ROA') ";
        } else {
            sql_tipo = "l.TIPO in ('REE', 'REA') ";
        }
        String sql_recurso = "9";
        if (noExercicio == 0) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '0'";
        } else if (noExercicio == 1) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '9'";
        } else {
            sql_recurso = "";
        }

        // Period filter on the receipt date, cumulative from January for the later quarters, as in
        // getReport.
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes1 == 1) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
        } else if (mes1 == 4) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
        } else if (mes1 == 7) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
        } else if (mes1 == 10) {
            condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        }
        // Receipts are joined up two parent levels of CONTABIL_RECEITA, so a receipt without both
        // parent levels is left out of the sum.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = fh.ID_APLICACAO\n"
                + "WHERE " + sql_tipo + "\n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND l.ID_CONTA IN (" + id_conta + ")" + condicao + sql_recurso;
        System.out.println("\n\n--sql Entrada: \n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_entrada = Util.extrairDouble(lin[0]);

        // Somando as entrada-transferencia
        sql = "select sum(l.VALOR) from CONTABIL_TRANSF_BANCARIA l\n"
                + "inner join CONTABIL_CONTA c on c.ID_CONTA = l.ID_CONTA_DESTINO and c.ID_ORGAO = l.ID_ORGAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = c.ID_RECURSO\n"
                + "where l.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and l.ID_CONTA_DESTINO = " + id_conta + condicao + sql_recurso;
        System.out.println("\n\n--sql Saida-transferencia: \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]);
        // Inflows are receipts plus incoming transfers whose destination is this account.
        vl_resultado = vl_entrada + vl_transf;
        return vl_resultado;
    }

    private double getEntrada(int id_conta, String id_orgao, String tipo, int noExercicio, String sqlConta, String condicao) {
        double vl_resultado = 0;        
        // First part: debit-side diary entries tied to the account within the caller's period.
        String sql = "SELECT sum(d.valor) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ") " + condicao + sqlConta;
        System.out.println("\n--Saude: entrada vl_entrada: \n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_entrada = Util.extrairDouble(lin[0]);

        // Second part: debit entries whose destination account is this one. They count only when
        // the debit plan code starts with 1111106 or with one of the three listed 9-digit
        // prefixes, and the destination account's resource has '2' as its third character.
        sql = "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = D.ID_CONTA_DEST AND C.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA_DEST IN (" + id_conta + ") " + condicao + "\n"
                + "AND (substring(pd.id_plano from 1 for 7) in ('1111106')\n"
                + "OR substring(pd.id_plano from 1 for 9) in ('111110200', '111111900', '111113000'))\n"
                + "AND substring(C.ID_RECURSO from 3 for 1) = '2'";
        System.out.println("\n--Saude: saldo vl_transferencia: \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]); // Soma total das entradas-transferencia
        // Inflows are the direct debits plus the qualifying destination-account debits; a NULL sum
        // from either query is converted by Util.extrairDouble.
        vl_resultado = vl_entrada + vl_transf;
        return vl_resultado;
    }
    
    /**
     * Sums the debit-side diary entries for the account within the exercise, limited by the
     * caller's period condition and then by sqlConta.
     */
    public double getSaldoInicialExercicioAnterior(int id_conta, String id_orgao, String sqlConta, String condicao) {
        // The query is the same as the first part of getEntrada, so with equal arguments the two
        // return the same direct-debit total.
        String sql = "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ")"+ condicao + sqlConta;
        System.out.println("\n--Saude: saldo inicial anterior: \n" + sql);
        Vector qry = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) qry.get(0))[0]);
    }
}
