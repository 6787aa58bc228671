/*
 * Builds one fixture in banco() with plain inserts: fichas, empenhos, annulments, liquidations,
 * payments and revenue entries. Each test then opens one consultation screen against it and checks
 * a grid row or a printed copy. Every expected figure is the fixture's values with the negative
 * annulments added in, so 1.200,00 - 200,00 = 1.000,00 empenhado and 1.500,00 - 300,00 = 1.200,00
 * arrecadado. The grid tests read the first row with CadastrosTest.linhas. The print tests go
 * through imprimir, which filters, selects, presses Imprimir and reads the copy the dialog shows.
 */
package comum.consulta;

import static comum.cadastro.CadastrosTest.NADA;
import static comum.cadastro.CadastrosTest.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import comum.PesquisarDespesa;
import comum.PesquisarReceita;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.ConferirContaPagar;
import contabil.Global;
import contabil.empenho.DlgEmissaoResto;
import contabil.empenho.PesquisarEmpenhoResto;
import contabil.pagamento.DlgImprimirPagto;
import contabil.pagamento.PesquisarPagamento;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Consulta menu's views of the commitments (contabil.menuprincipal.FrmPrincipal_Consulta): an empenho of 1.200,00
 * of contract CT-1 (3.000,00) with an annulment of -200,00 (stored negative, as EmpenhoOrcamentarioAnulaCad keeps it) and
 * 450,00 liquidated; and a revenue ficha of 5.000,00 with 1.500,00 collected and an annulment of -300,00 (stored negative,
 * as LanctoReceitaAnulaCad keeps it); an empenho of 300,00 (ficha 2, SUPERMERCADO BOM PRECO) liquidated and paid; a resto a pagar of 2023
 * of 800,00 with 500,00 liquidated and 300,00 paid in 2024.
 */
class ConsultasTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        // Both the exercício and the competência year are 2024, the year of the fichas and
        // movements below.
        Global.exercicio = Global.Competencia.ano = 2024;
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                + " VALUES (1, 10, '010000', 2024, 5000, '020100', '01100000', 'O')");
        sql("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_FORNECEDOR, VALOR) VALUES ('CT-1', '010000', 1, 3000)");
        // The placeholders are ID_REGEMPENHO, TIPO_DESPESA, DATA and VALOR; both rows are empenho
        // 7 of ficha 1, supplier 1 and contract CT-1.
        String empenho = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA,"
                + " ID_FORNECEDOR, VALOR, ID_CONTRATO) VALUES (?, 7, 0, 2024, '010000', ?, ?, 1, 1, ?, 'CT-1')";
        sql(empenho, 1, "EMO", java.sql.Date.valueOf("2024-03-01"), 1200);
        // The annulment is the same empenho 7 with a negative value, and the views add it:
        // 1.200,00 - 200,00 = 1.000,00.
        sql(empenho, 2, "EOA", java.sql.Date.valueOf("2024-03-05"), -200);
        // 450,00 liquidated on record 1, leaving 1.000,00 - 450,00 = 550,00 in the contas a pagar
        // row.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO)"
                + " VALUES (1, 1, 2024, '010000', '2024-03-10', 450, 'N')");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL) VALUES (3, '111250000000000', 'IPTU', 3)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_APLICACAO, VL_ORCADA) VALUES (4, '010000', 2024, 3, '01100000', 5000)");
        String receita = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, VALOR) VALUES (?, ?, '010000', 2024, '2024-03-10', 4, ?)";
        sql(receita, "REO", 1, 1500);
        // The collection and its annulment give 1.500,00 - 300,00 = 1.200,00 arrecadado, and
        // 5.000,00 - 1.200,00 = 3.800,00 left.
        sql(receita, "ROA", 2, -300);
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO) VALUES (2024, '010000')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'SUPERMERCADO BOM PRECO')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020100', '010000', 2024, 'GABINETE')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO) VALUES (1, '010000', 'MOVIMENTO', '111', 'S')");
        String ficha = "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                + " VALUES (?, 10, '010000', ?, 5000, '020100', '01100000', 'O')";
        // Ficha 2 of 2024 serves the paid empenho, and ficha 1 of 2023 serves the resto; ficha 1
        // of 2024 was inserted above.
        sql(ficha, 2, 2024);
        sql(ficha, 1, 2023);
        // The placeholders are ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, TIPO_DESPESA, DATA,
        // ID_FICHA and VALOR; supplier 2 and subelement 10 are fixed.
        String pago = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_SUBELEMENTO,"
                + " ID_FORNECEDOR, VALOR) VALUES (?, ?, 0, ?, '010000', ?, ?, ?, 10, 2, ?)";
        sql(pago, 3, 8, 2024, "EMO", java.sql.Date.valueOf("2024-04-01"), 2, 300);
        // Record 4, number 3, EMR of 2023 for 800,00: the resto a pagar.
        sql(pago, 4, 3, 2023, "EMR", java.sql.Date.valueOf("2023-05-02"), 1, 800);
        String liquidacao = "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, DOCUMENTO)"
                + " VALUES (?, ?, 2024, '010000', ?, ?, 'N', 'NF 9')";
        sql(liquidacao, 2, 3, java.sql.Date.valueOf("2024-04-05"), 300);
        // Both liquidations are dated 2024: 300,00 of record 3 and 500,00 of the resto.
        sql(liquidacao, 3, 4, java.sql.Date.valueOf("2024-02-01"), 500);
        String pagamento = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ID_CONTA, ID_RECURSO, ANULACAO, DOCUMENTO)"
                + " VALUES (?, ?, 2024, '010000', ?, ?, 1, '01100000', 'N', 'CH 5')";
        sql(pagamento, 1, 3, java.sql.Date.valueOf("2024-04-10"), 300);
        // Each gets a payment of 300,00 from account 1, so 500,00 - 300,00 = 200,00 of the resto
        // stays liquidated and unpaid.
        sql(pagamento, 2, 4, java.sql.Date.valueOf("2024-02-15"), 300);
    }

    @Test
    void fichaDeDespesaDescontaAAnulacaoDoEmpenhado() {
        PesquisarDespesa tela = new PesquisarDespesa(acesso, NADA, Global.exercicio, Global.Orgao.id, Global.validarDtHomologa);
        String linha = linhas(tela).get(0);
        // Ficha 1 comes first: 5.000,00 budgeted, 1.000,00 empenhado after the annulment, and
        // 4.000,00 left.
        assertTrue(linha.endsWith("|5.000,00|1.000,00|4.000,00"), linha);
    }

    @Test
    void credorMostraOEmpenhadoLiquidoDaAnulacao() {
        ConsultaFornecedor tela = new ConsultaFornecedor(acesso, Global.Orgao.id, Global.getRodape(), Global.Usuario.login, NADA);
        String linha = linhas(tela).get(0);
        assertTrue(linha.startsWith("1|POSTO CENTRAL|") && linha.endsWith("|1.000,00"), linha);
    }

    @Test
    void saldoDeContratosDescontaAAnulacaoDoEmpenhado() throws Exception {
        // The screen's private modelo field is read, since its rows are checked straight from the
        // table model.
        DefaultTableModel m = BancoTeste.atributo(new FrmConsultaSaldoContrato(acesso, Global.Orgao.id), "modelo");
        // Contract value 3.000,00, 1.000,00 empenhado and 2.000,00 left; the empty cell sits
        // between the supplier and the value.
        assertEquals("CT-1|POSTO CENTRAL||3.000,00|1.000,00|2.000,00", m.getDataVector().get(0).stream().map(String::valueOf).collect(Collectors.joining("|")));
    }

    @Test
    void fichaDeReceitaDescontaAAnulacaoDoArrecadado() {
        String linha = linhas(new PesquisarReceita(acesso, NADA, Global.exercicio, Global.Orgao.id)).get(0);
        assertTrue(linha.endsWith("|5.000,00|1.200,00|3.800,00"), linha);
    }

    @Test
    void contasAPagarDescontamAAnulacaoDoEmpenho() {
        ConferirContaPagar tela = new ConferirContaPagar(new comum.modelo.FrmPrincipal(null, "Contabilidade"), acesso);
        // Empenho 7 of supplier 1: 1.000,00 net of the annulment, 450,00 liquidated, 0,00 paid,
        // then 1.000,00 - 450,00 = 550,00 and 450,00 - 0,00 = 450,00.
        assertEquals(List.of("7|0|1|POSTO CENTRAL|1.000,00|450,00|0,00|550,00|450,00"), linhas(tela));
    }

    /**
     * Filtrar, then Imprimir (on the event thread, as the user's click) with the first row selected, opens the print dialog (a modal
     * one is closed as it opens), whose Visualizar gives the copy.
     */
    static String imprimir(javax.swing.JComponent tela, String tabela, Class<?> dialogo) throws Exception {
        ((javax.swing.JButton) BancoTeste.atributo(tela, "btnFiltrar")).doClick();
        ((javax.swing.JTable) BancoTeste.atributo(tela, tabela)).setRowSelectionInterval(0, 0);
        // The windows open before the click, so the dialog found afterwards is the one this click
        // opened.
        List<java.awt.Window> antes = java.util.Arrays.asList(java.awt.Window.getWindows());
        javax.swing.SwingUtilities.invokeAndWait(() -> BancoTeste.botao(tela, "Imprimir").doClick());
        // orElseThrow fails the call when no new window of the dialog class appeared.
        java.awt.Window dlg = java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> dialogo.isInstance(w) && !antes.contains(w)).findFirst().orElseThrow();
        return BancoTeste.visualizar(dlg);
    }

    @Test
    void pagamentoSelecionadoImprime() throws Exception {
        String s = imprimir(new PesquisarPagamento(NADA, acesso), "tblPrincipal", DlgImprimirPagto.class);
        // |8| is the number of the paid empenho, and 300,00 its value.
        assertTrue(s.contains("|8|") && s.contains("SUPERMERCADO BOM PRECO") && s.contains("300,00"), s);
    }

    @Test
    void restoImprimeCredorELiquidadoEPago() throws Exception {
        String s = imprimir(new PesquisarEmpenhoResto(NADA, acesso), "tblEmpenho", DlgEmissaoResto.class);
        // Resto number 3 of 02/05/2023, ficha 1, unit 020100, recurso 01100000: 800,00, then
        // 500,00 liquidated and 300,00 paid in 2024.
        assertTrue(s.contains("|3|02/05/2023|SUPERMERCADO BOM PRECO|1|020100|01100000|800,00||500,00|300,00|"), s);
    }
}
