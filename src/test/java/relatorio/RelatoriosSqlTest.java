/*
 * Tests that fill reports from rows inserted into a test database and check the text of the filled
 * pages. The @BeforeAll method builds one database for the whole class, turns on autocommit and
 * points Global at the test órgão and exercise. It then inserts a supplier, an expense element, a
 * unit with its child, a ficha with a credit, two empenhos and one liquidação for each. Every test
 * reads that shared data, and several add rows of their own that stay in place for the tests that
 * run after them. Report output is flattened into one string per page with each text element
 * between '|' marks, so assertions can match whole cells with contains or compare positions with
 * indexOf.
 */
package relatorio;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgBalancete;
import contabil.DlgEmissaoDespesaExtra;
import contabil.DlgProjecao;
import contabil.Global;
import contabil.empenho.DlgEmissaoEmpenho;
import contabil.empenho.DlgSubEmpenho;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JRadioButton;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.balanco.RptAnexoXI;

/**
 * One report of each kind filled from data entered here: an emission document, a listing and a balance anexo; and two
 * reports whose own SQL is run through their dialogs (DIVIDA FLUTUANTE, Projeção do FUNDEB).
 */
class RelatoriosSqlTest {

    /**
     * Created once in banco() and shared by sql(), the reports and the dialogs of every test.
     */
    static Acesso acesso;

    /**
     * Runs one insert or update on the shared connection; with autocommit on, each statement is
     * committed as it runs, before any report queries the data.
     */
    static void sql(String s) throws Exception {
        acesso.getConexao().createStatement().executeUpdate(s);
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // Without autocommit the rows would sit in an open transaction, since no test calls
        // commit.
        acesso.getConexao().setAutoCommit(true);
        // Reports and dialogs read the órgão and exercise from Global, so both must be set before
        // any of them is built; tests that switch the exercise set it back in a finally block.
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CIDADE) VALUES (1, '010000', 'PAPELARIA CENTRAL', 'CAMPINAS')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020000', '010000', 2024, 'SECRETARIA DE SAUDE')");
        // The child unit 020100 holds the ficha, and anexo XI heads its row with the parent 020000
        // reached through ID_PARENTE.
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, ID_PARENTE) VALUES ('020100', '010000', 2024, 'FUNDO DE SAUDE', '020000')");
        // Ficha 5 is budgeted at 1000 and gets a credit of 100, so the anexo XI authorized total
        // is 1000 + 100 = 1100.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE, VL_ORCADA) VALUES (5, '010000', 2024, 10, '020100', 1000)");
        sql("INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 5, '010000', 2024, '2024-02-01', 100)");
        // Two empenhos of 300 and 50 on ficha 5, giving 350 realized and 1100 - 350 = 750 left in
        // anexo XI.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
                + " HISTORICO) VALUES (100, 7, 0, '010000', 2024, 5, 1, 'EMO', '2024-03-10', 300, 'PAPEL A4')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
                + " HISTORICO) VALUES (101, 8, 0, '010000', 2024, 5, 1, 'EMO', '2024-04-02', 50, 'TONER')");
        // Liquidações of 200 and 50, one per empenho; the listing test expects their total of 250.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, DOCUMENTO, ID_ORGAO, ID_EXERCICIO) VALUES (1, 100, '2024-03-15', 200, 'NF 55', '010000', 2024)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, DOCUMENTO, ID_ORGAO, ID_EXERCICIO) VALUES (2, 101, '2024-04-05', 50, 'NF 60', '010000', 2024)");
    }

    /** The texts of each filled page. */
    static List<String> paginas(RptConsultaSql rpt) throws Exception {
        // Fills the report from its SQL; pages are walked in order, so index 0 is the first page.
        JasperPrint impressao = rpt.gerar();
        List<String> paginas = new ArrayList<>();
        for (JRPrintPage p : impressao.getPages()) {
            // Starting with '|' puts a mark on both sides of the first element too, so "|X|"
            // matches any whole cell.
            StringBuilder sb = new StringBuilder("|");
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    // Only text elements are kept; lines, images and frames add nothing to the
                    // string.
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
            paginas.add(sb.toString());
        }
        return paginas;
    }

    static String valor(double v) {
        // Formats with the JVM default locale's separators and wraps the result in '|'; under a
        // comma-decimal locale, 1100 gives |1.100,00|.
        return "|" + new DecimalFormat("#,##0.00").format(v) + "|";
    }

    @Test
    void emissaoImprimeUmDocumentoPorEmpenho() throws Exception {
        // Appends to the dialog's base query a WHERE clause for the two empenhos of the órgão and
        // exercise, ordered by empenho number, so empenho 7 (PAPEL A4, 300) fills page 1 and
        // empenho 8 (TONER, 50) fills page 2.
        List<String> p = paginas(new RptEmissaoEmpenho(null, acesso, true, DlgEmissaoEmpenho.sql_emissao_empenho
                + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = '010000' AND E.ID_EXERCICIO = 2024 ORDER BY E.ID_EMPENHO", "", "", "EMO", false));
        // One document page per empenho: two empenhos give two pages.
        assertEquals(2, p.size());
        assertTrue(p.get(0).contains("|NOTA DE EMPENHO|") && p.get(0).contains("|PAPEL A4|") && p.get(0).contains(valor(300)), p.get(0));
        assertTrue(p.get(0).contains("|PAPELARIA CENTRAL|") && p.get(0).contains("|33903000|"), p.get(0));
        assertTrue(p.get(1).contains("|TONER|") && p.get(1).contains(valor(50)), p.get(1));
    }

    /** Emissão de empenhos of 2025, viewed in empenho order and then in date order: the second lists them by date. */
    @Test
    void emissaoEmOrdemDeData() throws Exception {
        // Empenho 1 carries the later date and empenho 2 the earlier one, so number order puts
        // CAFE first and date order puts ACUCAR first.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, HISTORICO)"
                + " VALUES (200, 1, 0, '010000', 2025, 'EMO', '2025-05-20', 10, 'CAFE')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, HISTORICO)"
                + " VALUES (201, 2, 0, '010000', 2025, 'EMO', '2025-05-02', 20, 'ACUCAR')");
        // The dialog looks for empenhos of Global.exercicio, so it must be 2025 here to find these
        // rows.
        Global.exercicio = 2025;
        try {
            DlgEmissaoEmpenho dlg = new DlgEmissaoEmpenho(acesso, "010000", 2025, "", "", true, "", "EMO");
            // The first render uses the default order; switching afterwards makes the assertion
            // cover a second render after the order has changed.
            BancoTeste.visualizar(dlg);
            // atributo reads the dialog's field by name; selecting rdData picks ordering by date.
            BancoTeste.<JRadioButton>atributo(dlg, "rdData").setSelected(true);
            String s = BancoTeste.visualizar(dlg);
            // indexOf compares positions in the joined page text: ACUCAR's earlier date must put
            // it ahead of CAFE.
            assertTrue(s.indexOf("|ACUCAR|") < s.indexOf("|CAFE|"), s);
        } finally {
            Global.exercicio = 2024;
        }
    }

    /** Emissão de sub-empenhos of 2025 in date order: the later parcela, dated first, comes first. */
    @Test
    void subEmpenhosEmOrdemDeData() throws Exception {
        // Parcels 1 and 2 of empenho 5, where parcel 1 has the later date, so number order and
        // date order disagree.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, HISTORICO)"
                + " VALUES (210, 5, 1, '010000', 2025, 'SEO', '2025-06-20', 10, 'PARCELA DE JUNHO')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, HISTORICO)"
                + " VALUES (211, 5, 2, '010000', 2025, 'SEO', '2025-03-02', 20, 'PARCELA DE MARCO')");
        Global.exercicio = 2025;
        try {
            DlgSubEmpenho dlg = new DlgSubEmpenho(acesso, "010000", 2025, "", "", true, "");
            BancoTeste.<JRadioButton>atributo(dlg, "rdData").setSelected(true);
            String s = BancoTeste.visualizar(dlg);
            assertTrue(s.indexOf("|PARCELA DE MARCO|") < s.indexOf("|PARCELA DE JUNHO|"), s);
        } finally {
            Global.exercicio = 2024;
        }
    }

    /** Emissão de despesa extra of 2025 in date order: the later empenho, dated first, comes first. */
    @Test
    void despesaExtraEmOrdemDeData() throws Exception {
        // Extra ficha 3, which both empenhos below reference through ID_EXTRA; supplier 1 comes
        // from the setup.
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, TIPO_FICHA, NOME) VALUES (3, '010000', 2025, 'E', 'INSS RETIDO')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, TIPO_FICHA, ID_EXTRA, ID_FORNECEDOR, DATA, VALOR,"
                + " HISTORICO) VALUES (220, 1, 0, '010000', 2025, 'EME', 'E', 3, 1, '2025-07-20', 10, 'RETENCAO DE JULHO')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, TIPO_FICHA, ID_EXTRA, ID_FORNECEDOR, DATA, VALOR,"
                + " HISTORICO) VALUES (221, 2, 0, '010000', 2025, 'EME', 'E', 3, 1, '2025-04-02', 20, 'RETENCAO DE ABRIL')");
        Global.exercicio = 2025;
        try {
            DlgEmissaoDespesaExtra dlg = new DlgEmissaoDespesaExtra(acesso, "010000", 2025, "", "", true, "");
            BancoTeste.<JRadioButton>atributo(dlg, "rdData").setSelected(true);
            String s = BancoTeste.visualizar(dlg);
            assertTrue(s.indexOf("|RETENCAO DE ABRIL|") < s.indexOf("|RETENCAO DE JULHO|"), s);
        } finally {
            Global.exercicio = 2024;
        }
    }

    @Test
    void listagemDeLiquidacoesTotaliza() throws Exception {
        // Joins each liquidação to its empenho and supplier; both setup liquidações belong to
        // empenhos of supplier 1, so both rows appear.
        List<String> p = paginas(new RptListaLiquidacao(null, acesso, true, "SELECT L.DATA, E.ID_EXERCICIO, E.ID_REGEMPENHO, E.ID_EMPENHO, E.NUMERO,"
                + " E.ID_FICHA, F.NOME AS FORNECEDOR, E.HISTORICO, L.VALOR, L.DOCUMENTO, L.ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO L"
                + " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR"
                + " WHERE E.ID_ORGAO = '010000' ORDER BY L.ID_LIQUIDACAO"));
        // Two rows fit on a single page.
        assertEquals(1, p.size());
        assertTrue(p.get(0).contains("|NF 55|") && p.get(0).contains("|NF 60|"), p.get(0));
        // 200 + 50 = 250; substring(1) drops the value's leading '|' because "|TOTAL|" already
        // ends with one, so the label and the total must be adjacent cells.
        assertTrue(p.get(0).contains("|TOTAL|" + valor(250).substring(1)), p.get(0));
    }

    @Test
    void anexoXIComparaAutorizadaComRealizada() throws Exception {
        // The órgão is passed as a quoted SQL list.
        List<String> p = paginas(new RptAnexoXI(null, acesso, "'010000'", true, false));
        String s = p.get(0);
        assertTrue(s.contains("|UNIDADE ORÇAMENTÁRIA: 020000 - SECRETARIA DE SAUDE|"), s);
        // Consecutive cells of the element's row: budgeted 1000, credit 100, authorized 1100,
        // empenhado 300 + 50 = 350, and 1100 - 350 = 750; each leading '|' is stripped so the
        // values must follow one another.
        assertTrue(s.contains("|33903000|MATERIAL DE CONSUMO|" + valor(1000).substring(1) + valor(100).substring(1) + valor(1100).substring(1)
                + valor(350).substring(1) + valor(750).substring(1)), s);
    }

    /** Despesa paga por aplicação, ficha 5: its empenho of 300,00 made in March, paid 100,00 in March and 200,00 in May. */
    @Test
    void despesaPagaPorAplicacaoLevaCadaPagamentoAoSeuMes() throws Exception {
        // UPDATE OR INSERT writes over the row with the same key or adds it, so this test and the
        // next can store the same two payments in either order.
        sql("UPDATE OR INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 100, '010000', 2024, '2024-03-20', 100)");
        sql("UPDATE OR INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (2, 100, '010000', 2024, '2024-05-20', 200)");
        RptDespesaAplicacaoMensal rpt = new RptDespesaAplicacaoMensal(acesso, true, 12, null, null, null, null, null, null, true, null);
        // getEmpenhado takes the ficha as a string and a month: the 300 empenho dated March splits
        // by payment month, 100 in March and 200 in May.
        assertEquals(100, rpt.getEmpenhado("5", 3), 0.001);
        assertEquals(200, rpt.getEmpenhado("5", 5), 0.001);
    }

    /** Despesa paga por unidade, the same empenho under its sub-element 33903000 in unit 020100: 100,00 paid in March. */
    @Test
    void despesaPagaPorUnidadeSomaOPagamentoDoMes() throws Exception {
        sql("UPDATE OR INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 100, '010000', 2024, '2024-03-20', 100)");
        sql("UPDATE OR INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (2, 100, '010000', 2024, '2024-05-20', 200)");
        // The setup empenho has no sub-element; pointing it at element row 10 lets the by-unit
        // report find it under 33903000.
        sql("UPDATE CONTABIL_EMPENHO SET ID_SUBELEMENTO = 10 WHERE ID_REGEMPENHO = 100");
        // Element row "10", month 3, unit 020100: only the March payment of 100 counts, and May's
        // 200 is left out.
        assertEquals(100, new RptDespesaMensalUnid(acesso, true, 12, null, null, null, null, null, null, true, null).getEmpenhado("10", 3, "020100"), 0.001);
    }

    /** FrmPrincipal1 > Balancetes > DIVIDA FLUTUANTE: the restos cancelled, read through the plan account of their event. */
    @Test
    void dividaFlutuanteSomaOsRestosCancelados() throws Exception {
        // An SQL condition over p.ID_PLANO that selects the variation accounts; it includes
        // 631990000, the account of event 60 below.
        Global.condVariacao = "(p.ID_PLANO IN ('631990000', '629900000', '632990000', '896210300', '896220400'))";  // as Main sets it for 2024
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (50, '211110100', 'SALARIOS A PAGAR', 6, 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (51, '631990000', 'RP CANCELADOS', 6, 2024)");
        // Event 60 links through ID_REGPLANO 51 to account 631990000, which is how the variation
        // posted under it is picked up.
        sql("INSERT INTO CONTABIL_EVENTO (ID_FICHA, ID_EXERCICIO, NOME, ID_REGPLANO, ACERTO_SYRIRIA) VALUES (60, 2024, 'CANCELAMENTO DE RESTOS', 51, 'N')");
        // Extra ficha 1 on account 211110100 with a previous balance of 500, which the report
        // lists as 500,00 beside the masked code 211.11.01.00.
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, TIPO_FICHA, ID_TITULO, ID_REGPLANO, NOME, VL_ANTERIOR) VALUES (1, '010000', 2024, 'E', 2, 50, 'SALARIOS', 500)");
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, TIPO_FICHA, ID_TITULO, NOME) VALUES (2, '010000', 2024, 'E', 1, 'RESTOS A PAGAR')");
        // A variation of -80 on extra ficha 2 (title 1) through event 60; the report shows it
        // unsigned, as 80,00 in both r22 and r32.
        sql("INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_FICHA, ID_EXTRA, TIPO_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 60, 2, 'E', '010000', 2024, '2024-01-15', -80)");
        DlgBalancete dlg = new DlgBalancete(acesso, "DIVIDA FLUTUANTE", "A17");
        // Helpers from RelatoriosPatrimoniaisTest set the month combo and mark the órgão before
        // rendering.
        RelatoriosPatrimoniaisTest.escolherMes(dlg, "JANEIRO");
        RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("211.11.01.00 SALARIOS A PAGAR|500,00|"), s);
        assertTrue(s.contains("|r22:|80,00|r32:|80,00|"), s);
    }

    /**
     * Relatório > Gestão Fiscal > Projeção e Aplicação no Ensino > Projeção Fundeb: the FUNDEB deductions (under 97) of the
     * months realized, and the retentions of the year before.
     */
    @Test
    void projecaoDoFundebLeAsDeducoesDoMes() throws Exception {
        // Rows of {id, code, parent id}, each parent being the row before; leaf 23, coded 1711…,
        // sits under 9711510000.
        Object[][] receitas = {{20, "9000000000", null}, {21, "9710000000", 20}, {22, "9711510000", 21}, {23, "1711520101", 22}};
        for (Object[] r : receitas) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_PARENTE, NOME, ID_EXERCICIO) VALUES (" + r[0] + ", '" + r[1] + "', " + r[2] + ", 'DEDUCAO FPM', 2024)");
        }
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (30, '010000', 2024, 23)");
        // Ficha 30 exists in both years on the same revenue, so the previous year's entries are
        // found through it.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (30, '010000', 2023, 23)");
        // Previous year: -100 a month, but -150 in March; the report shows February as 100,00 and
        // March as 150,00, unsigned.
        for (int m = 1; m <= 12; m++) {  // the year before, every month
            sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES ('REO', " + (10 + m)
                    + ", '010000', 2023, 30, '2023-" + m + "-10', " + (m == 3 ? -150 : -100) + ")");
        }
        // Current year: -200 in January and -240 in February, expected as uniao2_1 and uniao2_2
        // with their sign kept.
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES ('REO', 1, '010000', 2024, 30, '2024-01-10', -200)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES ('REO', 2, '010000', 2024, 30, '2024-02-10', -240)");
        DlgProjecao dlg = new DlgProjecao(acesso, true);
        RelatoriosPatrimoniaisTest.escolherMes(dlg, "FEVEREIRO");
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("|uniao2_1:|-200,00|uniao2_2:|-240,00|"), s);
        assertTrue(s.contains("|fundeb_uniao_2:|100,00|fundeb_uniao_3:|150,00|"), s);  // the retentions of the year before
    }

    /** Projeção da receita realized up to March, with no State transfer in February: March's stays under month 3. */
    @Test
    void projecaoGuardaAReceitaNoSeuMes() throws Exception {
        // Leaves 43 and 44 both sit under 42; ficha 40 points at 43 in the current year and at 44
        // in the year before.
        Object[][] receitas = {{40, "9100000000", null}, {41, "9720000000", 40}, {42, "9721500000", 41}, {43, "1721500101", 42}, {44, "1728010101", 42}};
        for (Object[] r : receitas) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_PARENTE, NOME, ID_EXERCICIO) VALUES (" + r[0] + ", '" + r[1] + "', " + r[2] + ", 'DEDUCAO ICMS', 2024)");
        }
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (40, '010000', 2024, 43)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (40, '010000', 2023, 44)");
        for (int m = 1; m <= 12; m++) {  // the year before, every month
            sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES ('REO', " + (40 + m)
                    + ", '010000', 2023, 40, '2023-" + m + "-10', -100)");
        }
        // There is no February entry, so March's -360 must stay under estado2_3 rather than shift
        // into month 2.
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES ('REO', 61, '010000', 2024, 40, '2024-01-10', -300)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, VALOR) VALUES ('REO', 63, '010000', 2024, 40, '2024-03-10', -360)");
        DlgProjecao dlg = new DlgProjecao(acesso, false);
        RelatoriosPatrimoniaisTest.escolherMes(dlg, "MARÇO");
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("|estado2_1:|-300,00|") && s.contains("|estado2_3:|-360,00|"), s);
    }
}
