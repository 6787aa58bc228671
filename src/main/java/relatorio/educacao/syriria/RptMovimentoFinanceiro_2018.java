/*
 * Builds a JasperReports report of money movement in bank accounts whose resource code has '2' as
 * its third character. For each account it shows an opening balance, entries, exits and a closing
 * balance, over a date range (mensal) or a quarter chosen by mes1. The constructor stores the
 * period and opens a progress dialog. exibirRelatorio then reads the órgão header data, fills the
 * parameter map and calls getReport, which runs two listing queries and sums CONTABIL_DIARIO
 * values per row through the helper methods. Rows from the first query are the main data; rows
 * from the second go into the same map as "subrpt", so getReport must finish before the report is
 * filled.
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

public class RptMovimentoFinanceiro_2018 
{
    /**
     * Gives the header query, the per-account sums and each new transaction used by getReport.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor and disposed only at the end of exibirRelatorio, so one
     * instance serves a single report run.
     */
    private DlgProgresso progress;
    /**
     * mes1 picks the quarter label and the month filter whenever mensal is false: 1, 4, 7 or 10.
     */
    private int mes1, mes2;
    /**
     * Both SQL date forms are set only when mensal is true, and they are read only on the mensal
     * paths of getReport and getSaldoInicial.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * The dates as the caller passed them; they appear unchanged in the "PERIODO" header label.
     */
    private String data2;
    private String data1;
    private boolean mensal;    
    /**
     * true opens a JasperViewer window; false sends the filled report straight to the default
     * printer without a dialog.
     */
    private Boolean ver_tela = true;
    
    public RptMovimentoFinanceiro_2018(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // On a quarterly run the SQL date fields stay null; the date texts are still kept for the
        // label.
        if (mensal)
        {
            this.data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            this.data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;        
        
        progress = new DlgProgresso(dlg);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so "Preparando relatório..." is visible before the long run
        // of queries starts.
        progress.update(progress.getGraphics());        
    }

    /**
    * Função para exibir o relatório em Jasper Report
    */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try 
        {
            // The result of next() is not checked. With no matching órgão the getString calls
            // throw, the catch prints the error, and name, city, state and crest all stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } 
        catch (Exception e)
        {System.out.println("Falha ao obter orgao. " + e);}

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes no image is built, and neither "logo" nor "img" is put into the
        // parameters.
        if (brasao_bytes != null)
            brasao.setImage (Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // This same map is later passed to getReport, which adds the "subrpt" entry to it.
        Map parametros = new HashMap();
        // Quarter labels cover only mes1 values 1, 4, 7 and 10. Any other value on a non-mensal
        // run leaves "exercicio" unset.
        if (mensal)
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
        else if (mes1 == 1)
            parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
        else if (mes1 == 4)
            parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
        else if (mes1 == 7)
            parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
        else if (mes1 == 10)
            parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
        parametros.put("municipio", nome_orgao);    
        parametros.put("estado", estado);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null)
            parametros.put("img", gif_data);

        // Must run before fillReport: besides returning the main rows, it adds the subreport
        // source to parametros.
        List mainLst = this.getReport(parametros);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

        JasperPrint impressao = null;
        try 
        {
            // The compiled layout is loaded from the classpath, so it has to be packaged under
            // /rpt.
            InputStream input = getClass().getResourceAsStream("/rpt/movimento_financeiro_2018.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
            {
                // Only the print path hides the dialog first. In viewer mode it stays up until the
                // dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } 
        catch (Exception e) 
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            Util.erro("Causa do erro:", e.getLocalizedMessage());
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both after success and after a caught failure. An unchecked exception from
        // getReport skips it, because that call sits outside the try.
        progress.dispose();
    }

    
    /**
     * Returns the main-report rows. Its subreport rows reach the caller only through the "subrpt"
     * entry it puts into param.
     */
    public List getReport(Map param) 
    {
        int i = 0;

        Map tab = null;
        // Each element is one account row keyed by the field names the Jasper layout reads. 50 is
        // only the starting capacity.
        List<Map> lst = new ArrayList(50);
        // i counts rows across both loops against a fixed maximum of 100, not against the real row
        // count.
        progress.setMaxProgress(100);
        // The four unions split accounts by órgão (010000/020000 as direct administration, all
        // others as indirect) and by TIPO. DISPONIBILIDADES rows require one of five 7-digit plan
        // prefixes. APLICAÇÕES rows have no plan filter, and the direct ones also need a
        // CONTABIL_FICHA_EXTRA with the same resource. The sort is by label, TIPO, plan and then
        // account.
        String sql =
"select distinct 'ÓRGÃOS DA ADMINISTRAÇÃO DIRETA' as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n" +
"c.AGENCIA, c.NUMERO, 'DISPONIBILIDADES' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n" +
"from CONTABIL_CONTA c\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n" +
"inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n" +
"inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = " + Global.exercicio + "\n" +
"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n" +
"where c.ID_ORGAO in ('010000', '020000')\n" +
"and substring(p.ID_PLANO from 1 for 7) in ('1111101','1111102', '1111106', '1111119', '1111130') \n" +
" and substring(c.ID_RECURSO from 3 for 1) = '2'\n" +
"union\n" +
"select distinct 'ÓRGÃOS DA ADMINISTRAÇÃO DIRETA' as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n" +
"c.AGENCIA, c.NUMERO, 'APLICAÇÕES FINANCEIRAS' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n" +
"from CONTABIL_CONTA c\n" +
"inner join CONTABIL_FICHA_EXTRA fh on fh.ID_RECURSO = c.ID_RECURSO\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n" +
"inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n" +
"inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = " + Global.exercicio + "\n" +
"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n" +
"where c.ID_ORGAO in ('010000', '020000')\n" +
" and substring(c.ID_RECURSO from 3 for 1) = '2'\n" +
"union\n" +
"select distinct 'ÓRGÃOS DA ADMINISTRAÇÃO INDIRETA' as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n" +
"c.AGENCIA, c.NUMERO, 'DISPONIBILIDADES' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n" +
"from CONTABIL_CONTA c\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n" +
"inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n" +
"inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = " + Global.exercicio + "\n" +
"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n" +
"where c.ID_ORGAO not in ('010000', '020000')\n" + 
"and substring(p.ID_PLANO from 1 for 7) in ('1111101','1111102', '1111106', '1111119', '1111130') \n" +
" and substring(c.ID_RECURSO from 3 for 1) = '2'\n" +
"union\n" +
"select distinct 'ÓRGÃOS DA ADMINISTRAÇÃO INDIRETA' as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n" +
"c.AGENCIA, c.NUMERO, 'APLICAÇÕES FINANCEIRAS' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n" +
"from CONTABIL_CONTA c\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n" +
"inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n" +
"inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = " + Global.exercicio + "\n" +
"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n" +
"where c.ID_ORGAO not in ('010000', '020000')\n" + 
" and substring(c.ID_RECURSO from 3 for 1) = '2'\n" +
"order by 1, 7, 9, 2";
        Connection c = null;
        try 
        {
            // Listing queries run on their own transaction. The per-row sums go through
            // acesso.getVector instead.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            double total1 = 0, total2 = 0, total3 = 0, total4 = 0;
            String condicao="", sqlConta="";
            while (rs.next()) 
            {
                tab = new HashMap(10);
                tab.put("orgao", rs.getString("ORGAO"));
                tab.put("disponibilidade", rs.getString("TIPO"));
            tab.put("tipo_conta", "BANCOS");
            tab.put("numero_conta", rs.getString("ID_PLANO") + " " + rs.getString("NOME"));
            tab.put("conta", rs.getString("NUMERO"));
            tab.put("agencia", rs.getString("AGENCIA"));
            tab.put("banco", rs.getString("BANCO"));
            tab.put("nome_conta", rs.getString("CONTA"));
            // These plan prefixes filter both the entries and the exits of the first listing.
            sqlConta = "\n" +
            "AND (substring(pd.ID_PLANO from 1 for 7) in ('1111106')\n" +
            "OR substring(pd.ID_PLANO from 1 for 9) in ('111110200', '111111900', '111113000'))\n" +
            "AND substring(D.ID_APLICACAO from 3 for 1) = '2'";

            // Only the first quarter is limited to its own months. The later quarters are
            // cumulative from January: mes1 = 7 matches months 1 through 9. With mensal false and
            // any other mes1, condicao stays empty and no period filter applies.
            if (mensal)
                condicao = "\nAND D.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            else if (mes1 == 1)
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) BETWEEN 1 AND 3";
            else if (mes1 == 4)
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 6";
            else if (mes1 == 7)
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 9";
            else if (mes1 == 10)
                condicao = "\nAND EXTRACT(MONTH FROM D.DATA) <= 12";
            
            // Each row costs five queries: two for the opening balance, two for entries and one
            // for exits.
            double valor1 = getSaldoInicial(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"));
            total1 += valor1;
            tab.put("valor1", valor1);

            // noExercicio 2 applies no ID_APLICACAO first-digit filter. The TIPO text is passed on
            // but is not read by getEntrada.
            double valor2 = getEntrada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), rs.getString("TIPO"), 2, sqlConta, condicao);
            total2 += valor2;
            tab.put("valor2", valor2);
            
            double valor3 = getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), rs.getString("TIPO"), 2, sqlConta, condicao);
            total3 += valor3;
            tab.put("valor3", valor3);

            // Closing balance = opening + entries − exits, e.g. 1000 + 500 − 300 = 1200.
            double valor4 = valor1 + valor2 - valor3;
            total4 += valor4;
            tab.put("valor4", valor4);

            progress.setProgress(i++);
            // Aplicações só entram com movimento; disponibilidades também com saldo
            if (rs.getString("TIPO").equals("DISPONIBILIDADES"))
            {
                // Only strictly positive values count, so an account whose four values are all
                // zero or negative is left out.
                if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0)
                    lst.add(tab);
            } else
                if (valor2 > 0 || valor3 > 0)
                    lst.add(tab);
            }

            // Closing the statement also closes this ResultSet before rs is reused below.
            rs.getStatement().close();

            // The two selects differ only in the EXERCICIO label, so every account with a '2'
            // resource appears twice, once per label. The rows are sorted by label, resource and
            // then account.
            sql =
"select distinct 'DO EXERCÍCIO' as EXERCICIO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n" +
"c.AGENCIA, c.NUMERO, r.ID_RECURSO, r.NOME, o.ID_ORGAO\n" +
"from CONTABIL_CONTA c\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n" +
"inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n" +
"inner join CONTABIL_RECURSO r on r.ID_RECURSO = c.ID_RECURSO\n" +
"where substring(c.ID_RECURSO from 3 for 1) = '2'\n" +
"union\n" +
"select distinct 'DO EXERCÍCIO ANTERIORES' as EXERCICIO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n" +
"c.AGENCIA, c.NUMERO, r.ID_RECURSO, r.NOME, o.ID_ORGAO\n" +
"from CONTABIL_CONTA c\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n" +
"inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n" +
"inner join CONTABIL_RECURSO r on r.ID_RECURSO = c.ID_RECURSO\n" +
"where substring(c.ID_RECURSO from 3 for 1) = '2'\n" +
"order by 1, 7, 2";
            // The first transaction is closed here, and the finally block closes the second one.
            c.close();
            c = acesso.novaTransacao();
            Map tabSub = null;
            // These rows feed only the subreport and are never returned.
            Collection minhaLista = new ArrayList();
            rs = c.createStatement().executeQuery(sql);
            total1 = 0; total2 = 0; total3 = 0; total4 = 0;
            sqlConta="";
            while (rs.next()) 
            {
                tabSub = new HashMap(10);
                tabSub.put("ano", rs.getString("EXERCICIO"));
                tabSub.put("recurso", rs.getString("ID_RECURSO") + " " + rs.getString("NOME"));
                tabSub.put("conta", rs.getString("NUMERO"));
                tabSub.put("agencia", rs.getString("AGENCIA"));
                tabSub.put("banco", rs.getString("BANCO"));
                tabSub.put("nome_conta", rs.getString("CONTA"));
                // Switches to the 8211x plan prefixes for every sum in this loop, which gives
                // different figures from the first loop's disponibilidade prefixes.
                sqlConta = 
                    "\n" +
                    "AND (substring(pd.ID_PLANO from 1 for 5) in ('82112', '82113')\n" +
                    "OR substring(pd.ID_PLANO from 1 for 9) in ('821110100'))\n" +
                    "AND substring(D.ID_APLICACAO from 3 for 1) = '2'";
                // The label is compared with the literal from the SQL above, so both texts must
                // stay identical. "DO EXERCÍCIO" rows show 0 here and carry no opening value into
                // total1 or valor4.
                // condicao is not reset before this loop, so these sums use the period filter
                // built during the first loop.
                double valor1 = 0;
                if (!rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO"))
                    valor1 = getSaldoInicialExercicioAnterior(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), sqlConta, condicao);
                total1 += valor1;
                tabSub.put("valor1", valor1);
                
                double valor2 = 0;
                // Entries are counted only on "DO EXERCÍCIO" rows; "DO EXERCÍCIO ANTERIORES" rows
                // show 0.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO"))
                    valor2 = getEntrada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), "193290100 ORÇAMENTÁRIAS", 0, sqlConta, condicao);
                total2 += valor2;
                tabSub.put("valor2", valor2);

                double valor3 = 0;
                // Both labels get exits, split by the first digit of ID_APLICACAO: '0' for the
                // current exercise and '9' for earlier ones.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO"))
                    valor3 = getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), "193290100 ORÇAMENTÁRIAS", 0, sqlConta, condicao);
                else
                    valor3 = getSaida(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), "193290100 ORÇAMENTÁRIAS", 1, sqlConta, condicao);
                total3 += valor3;
                tabSub.put("valor3", valor3);

                double valor4 = valor1 + valor2 - valor3;
                total4 += valor4;
                tabSub.put("valor4", valor4);

                progress.setProgress(i++);
                // Unlike the APLICAÇÕES rows above, any positive value keeps the row, including
                // the opening or closing balance.
                if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0)
                    minhaLista.add(tabSub);
            }

            // Wraps the subreport rows so the layout can read them from the "subrpt" parameter.
            JRDataSource dataSource = new JRBeanCollectionDataSource(minhaLista);
            param.put("subrpt", dataSource);
            rs.getStatement().close();
        } catch (SQLException ex) {
            // Turns a database failure into an unchecked exception that escapes exibirRelatorio,
            // after the finally block has closed the connection.
            throw new RuntimeException(ex);
        }
        finally
        {
            try
            {
                c.close();
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
            }
        }
        return lst;
    }

    /**
     * Nets the debit-side and credit-side diary values of the account within the exercise that
     * fall before the start of the reported period. Quarterly periods start in January.
     */
    public double getSaldoInicial(int id_conta, String id_orgao)
    {
        // On a quarterly run, "month < 1" matches no diary row, so nothing before the period is
        // summed. On a mensal run it takes every entry of the exercise dated before data1.
        String anterior = mensal ? "\nAND D.DATA < " + data1_sql : "\nAND EXTRACT(MONTH FROM D.DATA) < 1";
        String sql = 
            "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n" +
            "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
            "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
            "AND D.ID_CONTA IN (" + id_conta + ")" + anterior;
        // Prints the generated SQL to standard output on every call, as do the other sum methods.
        System.out.println("\n--Saldo inicial: \n" + sql);
        Vector qry = acesso.getVector(sql);
        double vl_deposito = Util.extrairDouble(((Object[]) qry.get(0))[0]);
        // Uses the same pre-period filter for the credit side, with no plan-prefix or aplicação
        // filter. Example: debits 1000 and credits 300 before data1 give 700.
        return vl_deposito - getSaida(id_conta, id_orgao, "", 2, "", anterior);
    }
    
    /**
     * Sums debit-side diary values of the account within the caller's period filter, with the
     * caller's plan prefixes appended after it.
     */
    public double getSaldoInicialExercicioAnterior(int id_conta, String id_orgao, String sqlConta, String condicao)
    {
        String sql = 
            "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n" +
            "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
            "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
            "AND D.ID_CONTA IN (" + id_conta + ")" + condicao + sqlConta;
        System.out.println("\n--Saldo inicial anterior: \n" + sql);
        Vector qry = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) qry.get(0))[0]);
    }
    
    /**
     * Exits are matched on the credit plan (ID_CREDORA), where entries and balances use the debit
     * plan. noExercicio 0 keeps the current exercise's aplicações (starting with '0'), 1 those of
     * previous exercises (starting with '9'), any other value all of them.
     */
    private double getSaida(int id_conta, String id_orgao,
            String tipo, int noExercicio, String sqlConta, String condicao)
    {
        String sql = 
                "SELECT sum(D.valor) FROM CONTABIL_DIARIO D\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_CREDORA = PD.ID_REGPLANO\n" +
                "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND D.ID_CONTA IN (" + id_conta + ")" + condicao + sqlConta +
                (noExercicio == 0 ? "\nAND substring(D.ID_APLICACAO from 1 for 1) = '0'" : noExercicio == 1 ? "\nAND substring(D.ID_APLICACAO from 1 for 1) = '9'" : "");
        System.out.println("\n--get saida: \n" + sql);
        Vector qry = acesso.getVector(sql);
        // An aggregate query with no GROUP BY returns exactly one row, even when no diary entry
        // matches.
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    private double getEntrada(
            int id_conta, String id_orgao, String tipo, 
            int noExercicio, String sqlConta, String condicao)
    {        
        double vl_resultado = 0;
        // First part: debit-side entries posted to the account itself, filtered by the caller's
        // period and plan prefixes.
        String sql = 
                "SELECT sum(d.valor) FROM CONTABIL_DIARIO D\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n" +
                "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND D.ID_CONTA IN (" + id_conta + ") " + condicao + sqlConta;
        System.out.println("\n--entrada, vl_entrada: \n" + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_entrada = Util.extrairDouble(lin[0]);
        
        // Transferências recebidas de outras contas
        sql = 
                "SELECT SUM(D.VALOR) FROM CONTABIL_DIARIO D\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PD ON D.ID_DEVEDORA = PD.ID_REGPLANO\n" +
                "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = D.ID_CONTA_DEST AND C.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n" +
                "WHERE D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND D.ID_CONTA_DEST IN (" + id_conta + ") " + condicao + "\n" +
                "AND (substring(pd.id_plano from 1 for 7) in ('1111106')\n" +
                "OR substring(pd.id_plano from 1 for 9) in ('111110200', '111111900', '111113000'))\n" +
                "AND substring(C.ID_RECURSO from 3 for 1) = '2'";
        
        System.out.println("\n--entrada, vl_transf: \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]);

        // Example: 500 posted directly plus 200 received by transfer gives 700.
        vl_resultado = vl_entrada + vl_transf;

        return vl_resultado;
    }
}
