/*
 * Builds a health-fund financial movement report for the current organ and exercise with
 * JasperReports, then shows it in a viewer or prints it. The constructor stores the period and
 * opens a progress dialog. The period is a date range when mensal is true, otherwise a quarter
 * picked by mes1. exibirRelatorio reads the organ header, fills the parameter map and calls
 * getReport. getReport runs one query for the main account list and another for the subreport, and
 * gets each account's opening balance, inflow, outflow and closing balance from CONTABIL_DIARIO
 * sums. The subreport's data source comes back inside the same parameter map, so getReport must
 * run before the report is filled.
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptMovimentoFinanceiroSaude_2020_2 {

    /**
     * Supplies the header and sum queries and the transactions opened in getReport.
     */
    private Acesso acesso;
    /**
     * Opened by the constructor, hidden before direct printing and disposed at the end of
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * First month of the quarter when mensal is false. Only 1, 4, 7 and 10 produce a period label
     * and a date filter.
     */
    private int mes1;
    private int mes2;
    /**
     * SQL date literals built from data1 and data2. They are set only when mensal is true and read
     * only in that case; otherwise they stay null.
     */
    private String data2_sql;
    private String data1_sql;
    private String data2;
    private String data1;
    /**
     * True selects the free date range data1..data2, false the quarter given by mes1.
     */
    private boolean mensal;
    /**
     * True opens the filled report in a viewer, false sends it straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * Dates arrive as display strings. They are converted to SQL form only when mensal is true,
     * and the raw strings are kept for the period label.
     */
    public RptMovimentoFinanceiroSaude_2020_2(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2) {
        this.acesso = acesso;
        this.ver_tela = visualizar;

        this.mensal = mensal;

        this.mes1 = mes1;
        this.mes2 = mes2;
        if (mensal) {
            this.data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            this.data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        progress = new DlgProgresso(dlg);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog with its own Graphics makes the label visible at once, before the
        // caller goes on to the report queries.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;

        // obter cabeçalho
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The organ is taken from Global.Orgao.id, so one row is expected.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the query returns no row or fails, the exception is only printed. Name, city and
            // state then stay null, and no coat of arms is added.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is built only when the row carried bytes, and "logo" is put only in that case.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and today's date, for example "ANA - 15/03/2021".
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        if (this.mensal) {
            parametros.put("exercicio", "PERIODO: " + this.data1 + " A " + this.data2);
        } else {
            // A quarterly mes1 other than 1, 4, 7 or 10 puts no "exercicio" entry in the map.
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

        // Besides returning the main rows, getReport adds "subrpt" to parametros, so it must run
        // before fillReport reads the map.
        List mainLst = this.getReport(parametros);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

        /* cria os prints para viewer */
        JasperPrint impressao = null;
        try {
            // The compiled layout is loaded from the classpath. If the resource is absent,
            // fillReport fails and the catch below reports it.
            InputStream input = this.getClass().getResourceAsStream("/rpt/movimento_financeiro_saude.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (this.ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing because JasperPrintManager prints
                // without a dialog of its own.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false); // não exibe tela de lista impressoras
            }
        } catch (Exception e) {
            // Any failure while loading, filling, viewing or printing is shown to the user, passed
            // to Util.erro and printed. The method then still reaches the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            Util.erro("Causa do erro:", e.getLocalizedMessage());
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Monta a lista de contas do relatório principal e registra os dados do
     * subrelatório no parâmetro "subrpt".
     */
    public List getReport(Map param) {
        // i counts the rows of both queries for the progress bar, whose maximum is fixed at 100.
        int i = 0;
        Map tab = null;
        List<Map> lst = new ArrayList(50);

        progress.setMaxProgress(100);

        // One row per account of the two listed organs whose ID_RECURSO has '3' as its third
        // character, joined to the current exercise's plan accounts. DISTINCT removes repeated
        // joins, and rows are ordered by organ label, type, plan id and account id.
        String sql = "select distinct 'ÓRGÃOS DA ADMINISTRAÇÃO DIRETA' as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                + "c.AGENCIA, c.NUMERO, '193290100 ORÇAMENTÁRIAS' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n"
                + "from CONTABIL_CONTA c\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                + "inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n"
                + "where c.ID_ORGAO in ('010000', '020000')\n"
                + " and substring(c.ID_RECURSO from 3 for 1) = '3'\n"
                + "order by 1, 7, 9, 2";

        Connection c = null;
        try {
            c = acesso.novaTransacao();

            ResultSet rs = c.createStatement().executeQuery(sql);

            double valor1, valor4, total1, valor2, valor3, total2, total3, total4;
            total1 = total2 = total3 = total4 = 0;

            // condicao is declared outside the loop, so the subreport loop further down reuses the
            // value left by the last row here.
            String condicao = "";
            String sqlConta = "";

            while (rs.next()) {

                tab = new HashMap(10);

                tab.put("orgao", rs.getString("ORGAO"));
                tab.put("disponibilidade", "");
                tab.put("tipo_conta", rs.getString("ID_PLANO") + " " + rs.getString("NOME"));
                tab.put("conta", rs.getString("NUMERO"));
                tab.put("agencia", rs.getString("AGENCIA"));
                tab.put("banco", rs.getString("BANCO"));
                tab.put("nome_conta", rs.getString("CONTA"));

                // 1 Saldo inicial
                sqlConta = "\nAND (substring(pd.ID_PLANO from 1 for 7) in ('1111106')\n"
                        + "OR substring(pd.ID_PLANO from 1 for 9) in ('111110200', '111111900', '111113000'))\n"
                        + "AND substring(D.ID_APLICACAO from 3 for 1) = '3'";
                // condicao limits entries to the report period. For mensal it is the date range;
                // otherwise it covers months from January to the end of the quarter, e.g. mes1 = 4
                // keeps months up to 6. Any other mes1 keeps the previous value, which is empty on
                // the first row.
                if (this.mensal) {
                    condicao = "\nAND D.DATA BETWEEN " + this.data1_sql + " AND " + this.data2_sql;
                } else {
                    if (mes1 == 1) {
                        condicao = "\nAND EXTRACT(MONTH FROM D.DATA) BETWEEN 1 AND 3";
                    } else if (mes1 == 4) {
                        condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 6";
                    } else if (mes1 == 7) {
                        condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 9";
                    } else if (mes1 == 10) {
                        condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 12";
                    }
                }
                // The opening balance nets the account's entries before the period (quarterly
                // periods start in January), without the plan and application restriction in
                // sqlConta that entrada and saída apply.
                valor1 = this.getSaldoInicial(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), this.mensal ? "\nAND D.DATA < " + this.data1_sql : "\nAND EXTRACT(MONTH FROM D.DATA) < 1");
                total1 += valor1;
                tab.put("valor1", valor1);

                // 2 Entrada
                valor2 = this.getEntrada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), rs.getString("TIPO"), 2, sqlConta, condicao);
                total2 += valor2;
                tab.put("valor2", valor2);

                // 3 Saída
                valor3 = this.getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), rs.getString("TIPO"), 2, sqlConta, condicao);
                total3 += valor3;
                tab.put("valor3", valor3);

                // 4 Saldo final
                valor4 = valor1 + valor2 - valor3;
                total4 += valor4;
                tab.put("valor4", valor4);

                progress.setProgress(i++);

                // A DISPONIBILIDADES row is kept when any of the four values is positive; other
                // types are kept only when inflow or outflow is positive.
                if (rs.getString("TIPO").equals("DISPONIBILIDADES")) {
                    if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0) {
                        lst.add(tab);
                    }
                } else {
                    if (valor2 > 0 || valor3 > 0) {
                        lst.add(tab);
                    }
                }

            } // fim contas

            // Closing the statement also closes its ResultSet before rs is reassigned for the
            // subreport.
            rs.getStatement().close();

            // subrelatorio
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

            // A fresh transaction is opened for the subreport, and c now refers to it for the
            // finally block.
            c = acesso.novaTransacao();
            Map tabSub = null;
            Collection minhaLista = new ArrayList();

            rs = c.createStatement().executeQuery(sql);

            // Totals restart so they cover only subreport rows.
            total1 = total2 = total3 = total4 = 0;
            sqlConta = "";
            while (rs.next()) {
                tabSub = new HashMap(10);

                tabSub.put("ano", rs.getString("EXERCICIO"));

                tabSub.put("recurso", rs.getString("ID_RECURSO") + " " + rs.getString("NOME"));
                tabSub.put("conta", rs.getString("NUMERO"));
                tabSub.put("agencia", rs.getString("AGENCIA"));
                tabSub.put("banco", rs.getString("BANCO"));
                tabSub.put("nome_conta", rs.getString("CONTA"));

                // 1 Saldo inicial
                sqlConta = "\nAND (substring(pd.ID_PLANO from 1 for 5) in ('82112', '82113')\n"
                        + "OR substring(pd.ID_PLANO from 1 for 9) in ('821110100'))\n"
                        + "AND substring(D.ID_APLICACAO from 3 for 1) = '3'";

                // The subreport uses its own plan prefixes in sqlConta. condicao is still the
                // value from the main loop, and is empty if that loop read no rows. The opening
                // balance is queried for both labels, but it is kept only for the
                // previous-exercise row.
                valor1 = this.getSaldoInicialExercicioAnterior(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), sqlConta, condicao);
                // A "DO EXERCÍCIO" row has an opening balance of 0, and that 0 is what feeds
                // total1 and the final balance valor4.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO")) {
                    valor1 = 0.0;
                    tabSub.put("valor1", 0.0);
                } else {
                    tabSub.put("valor1", valor1);
                }
                total1 += valor1;

                // 2 Entrada
                valor2 = 0.0;
                // Inflow exists only on the current-exercise row; previous-exercise rows always
                // show 0.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO")) {
                    valor2 = this.getEntrada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), "193290100 ORÇAMENTÁRIAS", 0, sqlConta, condicao);
                }
                total2 += valor2;
                tabSub.put("valor2", valor2);

                // 3 Saída
                valor3 = 0.0;
                // Outflow is split by the first character of the aplicação: '0' (noExercicio 0)
                // for the current exercise, '9' (noExercicio 1) for previous ones.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO")) {
                    valor3 = this.getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), "193290100 ORÇAMENTÁRIAS", 0, sqlConta, condicao);
                } else {
                    valor3 = this.getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), "193290100 ORÇAMENTÁRIAS", 1, sqlConta, condicao); // do ano anterior
                }
                total3 += valor3;
                tabSub.put("valor3", valor3);

                // 4 Saldo final
                valor4 = valor1 + valor2 - valor3;
                total4 += valor4;
                tabSub.put("valor4", valor4);

                // Rows are kept only when some value is positive, so an account with all zeros and
                // negative sums is dropped.
                if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0) {
                    minhaLista.add(tabSub);
                }
                progress.setProgress(i++);
            }

            JRDataSource dataSource = new JRBeanCollectionDataSource(minhaLista);
            // The subreport data source travels in the caller's map, which exibirRelatorio passes
            // to fillReport.
            param.put("subrpt", dataSource);

            rs.getStatement().close();

            return lst;
        } catch (SQLException ex) {
            // SQL failures are rethrown unchecked, so exibirRelatorio gets no result list.
            throw new RuntimeException(ex);
        } finally {
            try {
                // Closes the connection held in c when the method leaves.
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The caller passes a condition for entries before the period. The result is debits minus the
     * credits from getSaida under the same condition, with no plan filter and no aplicação filter,
     * e.g. 800 debited and 300 credited give 500.
     */
    public double getSaldoInicial(int id_conta, String id_orgao, String condicao) {

        // 1 Saldo inicial: debits less credits of the account in the exercise, under condicao
        String sql = "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ")" + condicao;

        // The generated SQL is printed to standard output, as in the other sum methods.
        System.out.println("\n--Saldo inicial: \n" + sql);

        Vector qry = acesso.getVector(sql);
        // A SUM without GROUP BY always returns exactly one row, so get(0) is always present.
        return Util.extrairDouble(((Object[]) qry.get(0))[0]) - this.getSaida(id_conta, id_orgao, "", 2, "", condicao);
    }

    /**
     * Sums debits only, with no credits subtracted, unlike getSaldoInicial. The filter is the
     * report's own period condition plus the caller's plan condition in sqlConta.
     */
    public double getSaldoInicialExercicioAnterior(int id_conta, String id_orgao, String sqlConta, String condicao) {

        // 1 Saldo inicial
        String sql = "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ")" + condicao + sqlConta;

        System.out.println("\n--Saldo inicial anterior: \n" + sql);

        Vector qry = acesso.getVector(sql);
        // Returns the single aggregate value converted by Util.extrairDouble.
        return Util.extrairDouble(((Object[]) qry.get(0))[0]);
    }

    private double getSaida(int id_conta, String id_orgao, String tipo, int noExercicio, String sqlConta, String condicao) {
        // Outflow is read from the credit side (ID_CREDORA), while inflow and the opening balance
        // use the debit side (ID_DEVEDORA). noExercicio 0 keeps the current exercise's aplicações
        // (starting with '0'), 1 those of previous exercises (starting with '9'), any other value
        // all of them.
        String sql = "SELECT sum(D.valor) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_CREDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ")" + condicao + sqlConta
                + (noExercicio == 0 ? "\nAND substring(D.ID_APLICACAO from 1 for 1) = '0'" : noExercicio == 1 ? "\nAND substring(D.ID_APLICACAO from 1 for 1) = '9'" : "");

        System.out.println("\n--get saida: \n" + sql);
        Vector qry = acesso.getVector(sql);
        // The aggregate yields one row, whose first column holds the credit sum.
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Inflow combines two debit sums: entries posted to the account itself under condicao and
     * sqlConta, and transfers whose destination is this account.
     */
    private double getEntrada(int id_conta, String id_orgao, String tipo, int noExercicio, String sqlConta, String condicao) {

        double vl_resultado = 0;

        // condicao and sqlConta refer to the aliases D and PD, so every query they are appended to
        // must use those aliases.
        String sql = "SELECT sum(d.valor) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA IN (" + id_conta + ") " + condicao + sqlConta;

        System.out.println("\n--entrada, vl_entrada: \n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_entrada = Util.extrairDouble(lin[0]);

        // The transfer part matches ID_CONTA_DEST instead of ID_CONTA. It requires the destination
        // account's ID_RECURSO to have '3' as its third character, and it always uses this fixed
        // plan filter rather than sqlConta.
        sql = "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n"
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = D.ID_CONTA_DEST AND C.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n"
                + "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_CONTA_DEST IN (" + id_conta + ") " + condicao + "\n"
                + "AND (substring(pd.id_plano from 1 for 7) in ('1111106')\n"
                + "OR substring(pd.id_plano from 1 for 9) in ('111110200', '111111900', '111113000'))\n"
                + "AND substring(C.ID_RECURSO from 3 for 1) = '3'";

        System.out.println("\n--entrada, vl_transf: \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]);

        // For example, 1000 of direct debits plus 250 transferred in give 1250.
        vl_resultado = vl_entrada + vl_transf;

        return vl_resultado;
    }

}
