/*
 * Builds a JasperReports balance report for a fixed set of account codes, grouped by account and
 * resource (ID_APLICACAO), for either one month of the exercise or a date range. The report comes
 * in two modes: analytic, with one row per empenho, and synthetic. The constructor fixes the
 * period, opens a transaction and shows a progress dialog. exibirRelatorio then calls getRelatorio
 * or getRelatorioSintetico, which list the account/resource combinations found in CONTABIL_DIARIO
 * and ask getSaldoInicial and getMovimentacao for each one's opening balance, debits and credits.
 * Rows are inner bean classes handed to the template as a bean data source; in synthetic mode,
 * rows of accounts starting with 82112 go to a second list passed as subreport data. All data
 * queries share one transaction, which the data method closes once its rows are built, so an
 * instance serves a single report run.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptEmpenhosPorContas {

    /**
     * Used only to open transacao and to read the órgão header row in exibirRelatorio; the balance
     * queries run on transacao instead.
     */
    private final Acesso acesso;
    /**
     * Shown by the constructor, hidden before direct printing and disposed at the end of
     * exibirRelatorio.
     */
    private final DlgProgresso progress;
    // Opções
    private Boolean ver_tela = true;
    /**
     * Chooses both the data method and the compiled template in exibirRelatorio; the constructor
     * always overwrites this default.
     */
    private Boolean sintetica = false;
    /**
     * Zero means date-range mode and 1 to 12 selects a month. It is unboxed by the switch below
     * and by the comparison in getSaldoInicial, so a null value throws NullPointerException.
     */
    private final Integer mes;
    /**
     * Range bounds as strings that Util.parseBrStrToDate converts; the queries use them only when
     * mensal is false, and both ends are inclusive in BETWEEN.
     */
    private final String data1, data2;
    /**
     * Switches every query between a month filter and a date-range filter, and picks the exercicio
     * header text.
     */
    private final boolean mensal;
    /**
     * Shared by getRelatorio or getRelatorioSintetico and by all their helper queries; it must
     * stay open until the row loop ends, which is why it is closed only in the data method's
     * finally block.
     */
    private final Connection transacao;
    /**
     * Month name shown in the header; stays empty when mes is outside 1 to 12, which includes
     * range mode.
     */
    private final String mesExtenso;
        

    /**
     * Everything here runs before any query, so the progress dialog is already visible while the
     * report data is gathered. For example, mes 3 gives mensal true and mesExtenso "Março", while
     * mes 0 gives range mode with an empty month name.
     */
    public RptEmpenhosPorContas(Acesso a, Boolean visualizar, Boolean sintetica, String data1, String data2, Integer mes) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sintetica = sintetica;
        this.data1 = data1;
        this.data2 = data2;
        this.mes = mes;
        // Any nonzero mes, even one outside 1 to 12, turns on month mode.
        this.mensal = mes == 0 ? false : true;
        this.transacao = a.novaTransacao();
        this.progress = new DlgProgresso(null);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setVisible(true);
        // Paints the dialog at once so the label appears before the long work that follows.
        this.progress.update(this.progress.getGraphics());
        this.progress.setAlwaysOnTop(true);
        switch (this.mes) {
            case 1: this.mesExtenso = "Janeiro"; break;
            case 2: this.mesExtenso = "Fevereiro"; break;
            case 3: this.mesExtenso = "Março"; break;
            case 4: this.mesExtenso = "Abril"; break;
            case 5: this.mesExtenso = "Maio"; break;
            case 6: this.mesExtenso = "Junho"; break;
            case 7: this.mesExtenso = "Julho"; break;
            case 8: this.mesExtenso = "Agosto"; break;
            case 9: this.mesExtenso = "Setembro"; break;
            case 10: this.mesExtenso = "Outubro"; break;
            case 11: this.mesExtenso = "Novembro"; break;
            case 12: this.mesExtenso = "Dezembro"; break;
            default: this.mesExtenso = "";
        }
    }

    /**
     * Gathers the rows, reads the órgão header, fills the template chosen by sintetica, then
     * either opens a viewer or prints directly. The progress dialog is disposed afterwards,
     * whether filling succeeded or raised JRException.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null,
                input;
        String cidade = null, estado = null, setor = null, orgao = null;
        JRBeanCollectionDataSource ds;
        List dados = null, contasSinteticas = null;
        // getRelatorioSintetico returns a two-element list: index 0 holds the main TabelaSintetica
        // rows and index 1 holds the 82112 rows, which become SUBREPORT_DATA.
        if (this.sintetica) {
            List lista = this.getRelatorioSintetico();
            dados = (List) lista.get(0);
            contasSinteticas = (List) lista.get(1);
            // The true argument lets a field description in the template, when present, name the
            // bean property to read; otherwise the field name is used.
            ds = new JRBeanCollectionDataSource(dados, true);           
        } else {
            List lista = this.getRelatorio();
            ds = new JRBeanCollectionDataSource(lista, true);
        }
        // Header data for the current órgão, read through acesso rather than through the shared
        // transaction, which the data method has already closed by this point.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row matches, the getString call fails with SQLException, which is caught here.
            // The header values then stay null, no logo is added, and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao.");
            e.printStackTrace();
        }
        ImageIcon brasao = new ImageIcon();
        // The logo parameter is set only when the row has image bytes, so the template must handle
        // it being absent.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        // Month mode shows "- " plus the month name, a slash and Global.exercicio, for example "-
        // Março/" followed by the exercise. Range mode shows data1 and data2 joined by " - ",
        // exactly as they were passed in.
        if (this.mensal) {
            parametros.put("exercicio", "- " + this.mesExtenso + "/" + Global.exercicio);
        } else {
            parametros.put("exercicio", data1 + " - " + data2);
        }
        // In analytic mode contasSinteticas is still null, so the parameter is null.
        parametros.put("SUBREPORT_DATA", contasSinteticas);
        try {
            // The compiled template is read from the classpath; both templates must match the
            // property names of the bean class used in that mode.
            if (this.sintetica) {
                input = this.getClass().getResourceAsStream("/rpt/empenhosPorContasSintetico.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/rpt/empenhosPorContas.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // With ver_tela set, the viewer opens with exit-on-close off, so closing it does not
            // end the application. Otherwise the dialog is hidden first, and printReport with
            // false sends the job to the default printer without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager
                        .printReport(impressao, false);
            }
        } catch (JRException e) {

            // A fill failure only shows this message; the method still goes on to dispose the
            // progress dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
            e.printStackTrace();
        }
        this.progress.dispose();
    }

    
    /**
     * Analytic data: one Tabela for each distinct account, resource and empenho combination with
     * postings in the period, after dropping rows whose figures are all zero. The shared
     * transaction is closed before returning, and on a query failure the rows gathered so far are
     * returned.
     */
    public List getRelatorio() {

        List<RptEmpenhosPorContas.Tabela> lista = new ArrayList();
        String cond; 
        if (this.mensal) {
            // Month mode takes the month from the posting date, while the helper queries filter on
            // the D.MES column.
            cond = "AND EXTRACT(MONTH FROM A.DATA) = " + this.mes;
        } else {
            cond = "AND A.DATA BETWEEN " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " AND " + Util.parseSqlDate(Util.parseBrStrToDate(this.data2));
        }
        
        
        // The UNION ALL matches an account posted on either side of an entry: the first branch
        // takes it as the credit account, the second as the debit account. The join to
        // CONTABIL_EMPENHO keeps only postings tied to an empenho of the exercise, and the GROUP
        // BY reduces them to distinct combinations. PLANO comes out as, for example, "631100000 -
        // " followed by the name; the helpers recover the code with substring(0, 9), which works
        // because every listed code has nine characters.
        String sql = "SELECT A.ID_PLANO || ' - ' || A.NOME AS PLANO, A.ID_APLICACAO, A.ID_EMPENHO\n" +
                        "FROM\n" +
                        "(SELECT PC.ID_PLANO, PC.NOME, D.ID_APLICACAO, E.ID_EMPENHO, D.DATA\n" +
                        "FROM CONTABIL_PLANO_CONTA PC\n" +
                        "INNER JOIN CONTABIL_DIARIO D ON D.ID_CREDORA = PC.ID_REGPLANO\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                        "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "UNION ALL\n" +
                        "SELECT PC.ID_PLANO, PC.NOME, D.ID_APLICACAO, E.ID_EMPENHO, D.DATA\n" +
                        "FROM CONTABIL_PLANO_CONTA PC\n" +
                        "INNER JOIN CONTABIL_DIARIO D ON D.ID_DEVEDORA = PC.ID_REGPLANO\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                        "WHERE E.ID_EXERCICIO = " + Global.exercicio + ") AS A\n" +
                        "WHERE A.ID_PLANO IN ('622920103', '631100000',\n" +
                        "'631200000', '622130100', '622130200', '632100000', '631300000', '622130300',\n" +
                        "'895510000', '896110000', '821120000', '821130200', '821130300', '821130100')\n" + cond +
                        "\nGROUP BY A.ID_PLANO, A.NOME, A.ID_APLICACAO, A.ID_EMPENHO";

        try {
            ResultSet rs = this.transacao.createStatement().executeQuery(sql);
            try {
                // The row count is unknown beforehand, so the bar runs in indeterminate mode.
                this.progress.setIndeterminado(true);               
                while (rs.next()) {                    
                    // Balances and movements are looked up by account and resource only, so rows
                    // that differ only in empenho carry the same four figures.
                    Tabela tab = new Tabela();
                    tab.setConta(rs.getString("PLANO"));
                    tab.setRecurso(rs.getString("ID_APLICACAO"));
                    // For example, ID_EMPENHO 15 becomes "Emp. 15".
                    tab.setEmpenho("Emp. " + rs.getString("ID_EMPENHO"));
                    // The ID_APLICACAO is passed as the first argument, and both helpers compare
                    // that argument with D.ID_APLICACAO.
                    tab.setSaldo_inicial(this.getSaldoInicial(rs.getString("ID_APLICACAO"), rs.getString("PLANO")));
                    // Balances are credits minus debits, so a positive value is marked "C". Zero
                    // and negative values are both marked "D".
                    if (tab.getSaldo_inicial() > 0) {
                        tab.setNatureza_inicial("C");
                    } else {
                        tab.setNatureza_inicial("D");
                    }
                    tab.setDebito(this.getMovimentacao(rs.getString("ID_APLICACAO"), false, rs.getString("PLANO")));
                    tab.setCredito(this.getMovimentacao(rs.getString("ID_APLICACAO"), true, rs.getString("PLANO")));
                    // Both movements must be set before this line. For example, an opening balance
                    // of 300 with credits of 50 and debits of 400 gives 300 + 50 − 400 = −50,
                    // which is marked "D".
                    tab.setSaldo_final(tab.getSaldo_inicial() + (tab.getCredito() - tab.getDebito()));
                    if (tab.getSaldo_final() > 0) {
                        tab.setNatureza_final("C");
                    } else {
                        tab.setNatureza_final("D");
                    }
                    // Helper failures return 0, so a combination whose queries all fail is dropped
                    // here along with truly empty ones.
                    if (tab.getSaldo_inicial() == 0 && tab.getDebito() == 0 && tab.getCredito() == 0 && tab.getSaldo_final() == 0)
                        continue;
                    lista.add(tab);
                }
            } catch (SQLException ex) {
                Logger.getLogger(RptEmpenhosPorContas.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // After this the instance cannot run queries, so only one of the two data methods
                // can be used per instance.
                this.transacao.close();
                rs.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }
    
    
    /**
     * Synthetic data: one row per account and resource with postings in the period, without the
     * empenho join. The result is split into two lists by account prefix and returned together in
     * a fixed order.
     */
    public List getRelatorioSintetico() {

        List<RptEmpenhosPorContas.TabelaSintetica> lista = new ArrayList();
        List<RptEmpenhosPorContas.TabelaContaSintetica> lista82112 = new ArrayList();
        String cond;
        if (this.mensal) {
            // Month mode filters on the MES column here, not on the month of DATA as in
            // getRelatorio.
            cond = "AND A.MES = " + this.mes;
        } else {
            cond = "AND A.DATA BETWEEN " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " AND " + Util.parseSqlDate(Util.parseBrStrToDate(this.data2));
        }
        
        // This code list adds 821120100 and 821120200 to the analytic one. Postings are filtered
        // by the exercise on CONTABIL_DIARIO itself, because no empenho is joined.
        String sql = "SELECT A.ID_PLANO || ' - ' || A.NOME AS PLANO, A.ID_APLICACAO\n" +
                        "FROM\n" +
                        "(SELECT PC.ID_PLANO, PC.NOME, D.ID_APLICACAO, D.DATA, D.MES\n" +
                        "FROM CONTABIL_PLANO_CONTA PC\n" +
                        "INNER JOIN CONTABIL_DIARIO D ON D.ID_CREDORA = PC.ID_REGPLANO\n" +
                        "WHERE D.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "UNION ALL\n" +
                        "SELECT PC.ID_PLANO, PC.NOME, D.ID_APLICACAO, D.DATA, D.MES\n" +
                        "FROM CONTABIL_PLANO_CONTA PC\n" +
                        "INNER JOIN CONTABIL_DIARIO D ON D.ID_DEVEDORA = PC.ID_REGPLANO\n" +
                        "WHERE D.ID_EXERCICIO = " + Global.exercicio + ") AS A\n" +
                        "WHERE A.ID_PLANO IN ('622920103', '631100000', '631200000', '622130100',\n" +
                        "'622130200', '632100000', '631300000', '622130300', '895510000', '896110000',\n" +
                        "'821120000', '821120100', '821120200', '821130200', '821130300', '821130100')\n" + cond +
                        "\nGROUP BY A.ID_PLANO, A.NOME, A.ID_APLICACAO";               

        try {
            ResultSet rs = this.transacao.createStatement().executeQuery(sql);
            try {
                this.progress.setIndeterminado(true);               
                while (rs.next()) { 
                    // Routing is by text prefix: "821120100 - …" goes to the subreport list, and
                    // so does 821120000 itself, while "631100000 - …" goes to the main list.
                    if (rs.getString("PLANO").startsWith("82112")) {
                        RptEmpenhosPorContas.TabelaContaSintetica tab = new RptEmpenhosPorContas.TabelaContaSintetica();
                        // Passes the five-character prefix "82112"; getSintetica turns it into the
                        // parent label "821120000 - " plus that account's name. It queries once
                        // for every such row.
                        tab.setPlano_conta(this.getSintetica(rs.getString("PLANO").substring(0, 5)));
                        tab.setConta_analitica(rs.getString("PLANO"));
                        tab.setRecurso(rs.getString("ID_APLICACAO"));
                        tab.setSaldo_inicial(this.getSaldoInicial(rs.getString("ID_APLICACAO"), rs.getString("PLANO")));
                        if (tab.getSaldo_inicial() > 0) {
                            tab.setNatureza_inicial("C");
                        } else {
                            tab.setNatureza_inicial("D");
                        }
                        tab.setDebito(this.getMovimentacao(rs.getString("ID_APLICACAO"), false, rs.getString("PLANO")));
                        tab.setCredito(this.getMovimentacao(rs.getString("ID_APLICACAO"), true, rs.getString("PLANO")));
                        tab.setSaldo_final(tab.getSaldo_inicial() + (tab.getCredito() - tab.getDebito()));
                        if (tab.getSaldo_final() > 0) {
                            tab.setNatureza_final("C");
                        } else {
                            tab.setNatureza_final("D");
                        }
                        // The same all-zero filter as in the analytic report, applied before the
                        // row reaches the subreport list.
                        if (tab.getSaldo_inicial() == 0 && tab.getDebito() == 0 && tab.getCredito() == 0 && tab.getSaldo_final() == 0) {
                            continue;
                        }
                        lista82112.add(tab);
                    } else {
                        RptEmpenhosPorContas.TabelaSintetica tab = new RptEmpenhosPorContas.TabelaSintetica();
                        tab.setPlanoConta(rs.getString("PLANO"));
                        tab.setRecurso(rs.getString("ID_APLICACAO"));
                        tab.setSaldo_inicial(this.getSaldoInicial(rs.getString("ID_APLICACAO"), rs.getString("PLANO")));
                        if (tab.getSaldo_inicial() > 0) {
                            tab.setNatureza_inicial("C");
                        } else {
                            tab.setNatureza_inicial("D");
                        }
                        tab.setDebito(this.getMovimentacao(rs.getString("ID_APLICACAO"), false, rs.getString("PLANO")));
                        tab.setCredito(this.getMovimentacao(rs.getString("ID_APLICACAO"), true, rs.getString("PLANO")));
                        // The same credit-minus-debit formula as in getRelatorio, so C/D means the
                        // same thing in every row type.
                        tab.setSaldo_final(tab.getSaldo_inicial() + (tab.getCredito() - tab.getDebito()));
                        if (tab.getSaldo_final() > 0) {
                            tab.setNatureza_final("C");
                        } else {
                            tab.setNatureza_final("D");
                        }
                        if (tab.getSaldo_inicial() == 0 && tab.getDebito() == 0 && tab.getCredito() == 0 && tab.getSaldo_final() == 0) {
                            continue;
                        }
                        lista.add(tab);
                    }
                }
            } catch (SQLException ex) {
                Logger.getLogger(RptEmpenhosPorContas.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                this.transacao.close();
                rs.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // exibirRelatorio depends on this order: index 0 is the main data source and index 1 is
        // the subreport data.
        List retorno = new ArrayList();
        retorno.add(lista);
        retorno.add(lista82112);
        return retorno;
    }
    
    
    // Saldo inicial do período/mês
    private Double getSaldoInicial(String aplicacao, String conta) {

        double valor = 0;
        String condMes = ""; 
        // January's opening balance comes only from the 'ABE' entries; later months take every
        // entry from earlier months. When mensal is false this text is unused and the cutoff is
        // DATA < data1, plus 'ABE' entries dated on data1, instead. mes must not be null, because
        // the comparison unboxes it.
        if (this.mes == 1) {
            condMes = "\nAND D.TIPO = 'ABE'";
        } else {
            condMes = "\nAND D.MES < " + this.mes;
        }
        
        // Each subquery returns exactly one row because of COALESCE(SUM), so the cross join yields
        // one row and the outer SUM holds a single difference. For example, credits of 1000 and
        // debits of 250 give 750.
        String sql = "SELECT SUM(A.SALDO - B.SALDO) AS SALDO FROM\n" +          
            
            "(SELECT COALESCE(SUM(D.VALOR), 0) AS SALDO\n" +
            "FROM CONTABIL_DIARIO D\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n" +
            "WHERE D.ID_APLICACAO = " + Util.quotarStr(aplicacao) + "\n" +
            "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
            "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND PC.ID_PLANO = " + Util.quotarStr(conta.substring(0, 9)) +
            (this.mensal ? condMes : "\nAND (D.DATA < " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " OR (D.DATA = " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " AND D.TIPO = 'ABE'))") + "\n" +
            ") AS A,\n" +
            
            "(SELECT COALESCE(SUM(D.VALOR), 0) AS SALDO\n" +
            "FROM CONTABIL_DIARIO D\n" +
            "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "WHERE D.ID_APLICACAO = " + Util.quotarStr(aplicacao) + "\n" +
            "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
            "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND PC.ID_PLANO = " + Util.quotarStr(conta.substring(0, 9)) + 
            (this.mensal ? condMes : "\nAND (D.DATA < " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " OR (D.DATA = " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " AND D.TIPO = 'ABE'))") + "\n" +
            ") AS B";
        try {
            ResultSet rs = this.transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                // The SUM is over one non-null difference, so the value read here is never SQL
                // NULL.
                valor = rs.getDouble("SALDO");

            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter saldo inicial!");
            e.printStackTrace();
        }
        return valor;
    }
    
    // Soma saldo
    private Double getMovimentacao(String empenhoAplicacao, Boolean credor, String conta) {

        Double valor = 0.0;
        String sql;
        if (credor) {
            // Month mode matches D.MES exactly; range mode includes postings on both data1 and
            // data2. Non-ABE postings dated on data1 count here and not in the opening balance,
            // because the opening cutoff is DATA < data1.
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS SALDO\n" +
                "FROM CONTABIL_DIARIO D\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "WHERE D.ID_APLICACAO = " + Util.quotarStr(empenhoAplicacao) + "\n" +
                "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND PC.ID_PLANO = " + Util.quotarStr(conta.substring(0, 9)) +
                (this.mensal ? "\nAND D.MES = " + this.mes : "\nAND D.DATA BETWEEN " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " AND " + Util.parseSqlDate(Util.parseBrStrToDate(this.data2))) +
                "\nAND D.TIPO <> 'ABE'";
        } else {
            // Same query on the debit side; only the join column differs from the credit branch.
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS SALDO\n" +
                "FROM CONTABIL_DIARIO D\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "WHERE D.ID_APLICACAO = " + Util.quotarStr(empenhoAplicacao) + "\n" +
                "AND D.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND PC.ID_PLANO = " + Util.quotarStr(conta.substring(0, 9)) + 
                (this.mensal ? "\nAND D.MES = " + this.mes : "\nAND D.DATA BETWEEN " + Util.parseSqlDate(Util.parseBrStrToDate(this.data1)) + " AND " + Util.parseSqlDate(Util.parseBrStrToDate(this.data2))) +
                "\nAND D.TIPO <> 'ABE'";
        }
        try {
            ResultSet rs = this.transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                valor = valor + rs.getDouble("SALDO");
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter valor da movimentação!");
            e.printStackTrace();
        }
        return valor;
    }

    /**
     * Builds the parent account label from a five-character prefix by appending "0000": "82112"
     * looks up ID_PLANO 821120000 in the exercise and returns "821120000 - " plus its name.
     * Returns an empty string if no account matches or the query fails.
     */
    private String getSintetica(String conta) {
        String retorno = "";
        String sql = "SELECT NOME FROM CONTABIL_PLANO_CONTA\n" +
                    "WHERE ID_PLANO = " + Util.quotarStr(conta.concat("0000")) + 
                    "\nAND ID_EXERCICIO = " + Global.exercicio;
        try {
            ResultSet rs = this.transacao.createStatement().executeQuery(sql);        
            if (rs.next()) {
                retorno = conta.concat("0000 - ").concat(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retorno;
    }
    
    /*
    * Sub classes
    */
    public class Tabela {

        /**
         * Row bean for the analytic template, read through its getters by the bean data source;
         * conta holds the "code - name" text from the PLANO column.
         */
        private String conta;
        private String recurso;
        private String empenho;
        /**
         * These Double fields are unboxed in the comparisons of getRelatorio, so each is set
         * before it is read there.
         */
        private Double saldo_inicial;
        private Double saldo_final;
        private Double debito;
        private Double credito;
        /**
         * Holds "C" for a positive balance and "D" for zero or negative, as decided in
         * getRelatorio; natureza_final uses the same rule.
         */
        private String natureza_inicial;
        private String natureza_final;

        public String getConta() {
            return this.conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getRecurso() {
            return this.recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getEmpenho() {
            return this.empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public Double getSaldo_inicial() {
            return this.saldo_inicial;
        }

        public void setSaldo_inicial(Double saldo_inicial) {
            this.saldo_inicial = saldo_inicial;
        }

        public Double getSaldo_final() {
            return this.saldo_final;
        }

        public void setSaldo_final(Double saldo_final) {
            this.saldo_final = saldo_final;
        }

        public Double getDebito() {
            return this.debito;
        }

        public void setDebito(Double debito) {
            this.debito = debito;
        }

        public Double getCredito() {
            return this.credito;
        }

        public void setCredito(Double credito) {
            this.credito = credito;
        }

        public String getNatureza_inicial() {
            return this.natureza_inicial;
        }

        public void setNatureza_inicial(String natureza_inicial) {
            this.natureza_inicial = natureza_inicial;
        }

        public String getNatureza_final() {
            return this.natureza_final;
        }

        public void setNatureza_final(String natureza_final) {
            this.natureza_final = natureza_final;
        }
    }

    public class TabelaSintetica {

        /**
         * Row bean for the main synthetic data source; there is no empenho, and planoConta is the
         * "code - name" text from the PLANO column.
         */
        private String planoConta;
        private String recurso;
        private Double saldo_inicial;
        private Double saldo_final;
        private Double debito;
        private Double credito;
        private String natureza_inicial;
        private String natureza_final;

        public String getPlanoConta() {
            return this.planoConta;
        }

        public void setPlanoConta(String planoConta) {
            this.planoConta = planoConta;
        }

        public String getRecurso() {
            return this.recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public Double getSaldo_inicial() {
            return this.saldo_inicial;
        }

        public void setSaldo_inicial(Double saldo_inicial) {
            this.saldo_inicial = saldo_inicial;
        }

        public Double getSaldo_final() {
            return this.saldo_final;
        }

        public void setSaldo_final(Double saldo_final) {
            this.saldo_final = saldo_final;
        }

        public Double getDebito() {
            return this.debito;
        }

        public void setDebito(Double debito) {
            this.debito = debito;
        }

        public Double getCredito() {
            return this.credito;
        }

        public void setCredito(Double credito) {
            this.credito = credito;
        }

        public String getNatureza_inicial() {
            return this.natureza_inicial;
        }

        public void setNatureza_inicial(String natureza_inicial) {
            this.natureza_inicial = natureza_inicial;
        }

        public String getNatureza_final() {
            return this.natureza_final;
        }

        public void setNatureza_final(String natureza_final) {
            this.natureza_final = natureza_final;
        }

    }
    
    /**
     * Row bean for the list passed as SUBREPORT_DATA, filled only for accounts whose label starts
     * with 82112.
     */
    public class TabelaContaSintetica {

        /**
         * Parent label from getSintetica, possibly empty when the parent account is not found.
         */
        private String plano_conta;
        /**
         * Full "code - name" text of the account that actually had postings.
         */
        private String conta_analitica;
        private String recurso;
        private String natureza_inicial;
        private String natureza_final;
        private Double saldo_inicial;
        private Double saldo_final;
        private Double debito;
        private Double credito;

        public String getPlano_conta() {
            return this.plano_conta;
        }

        public void setPlano_conta(String Plano_conta) {
            this.plano_conta = Plano_conta;
        }      

        public String getConta_analitica() {
            return this.conta_analitica;
        }

        public void setConta_analitica(String conta_analitica) {
            this.conta_analitica = conta_analitica;
        }

        public String getRecurso() {
            return this.recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getNatureza_inicial() {
            return this.natureza_inicial;
        }

        public void setNatureza_inicial(String natureza_inicial) {
            this.natureza_inicial = natureza_inicial;
        }

        public String getNatureza_final() {
            return this.natureza_final;
        }

        public void setNatureza_final(String natureza_final) {
            this.natureza_final = natureza_final;
        }
        
        public Double getSaldo_inicial() {
            return this.saldo_inicial;
        }

        public void setSaldo_inicial(Double saldo_inicial) {
            this.saldo_inicial = saldo_inicial;
        }

        public Double getSaldo_final() {
            return this.saldo_final;
        }

        public void setSaldo_final(Double saldo_final) {
            this.saldo_final = saldo_final;
        }

        public Double getDebito() {
            return this.debito;
        }

        public void setDebito(Double debito) {
            this.debito = debito;
        }

        public Double getCredito() {
            return this.credito;
        }

        public void setCredito(Double credito) {
            this.credito = credito;
        }

    }
    
}
