/*
 * Builds one database for the whole class, since @BeforeAll runs once. It holds two restos a pagar
 * of 2025, a 2026 ficha of subfunção 301 with its empenho, liquidação and partial payment, and a
 * 10000 bank deposit on the ficha's recurso. Each test opens one report dialog and looks for one
 * row in the report's text. Because the rows are shared, a test must only read them and never
 * change them.
 */
package relatorio;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;
import static relatorio.LayoutsTest.valor;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgBalanceteFuncao;
import contabil.DlgBalancetePeriodo;
import contabil.DlgConferenciaResto;
import contabil.DlgDemostrativoFuncao;
import contabil.DlgRestoDisponibilidade;
import contabil.Global;
import contabil.Main;
import contabil.empenho.DlgEmpenhoRecurso;
import contabil.sistn.DlgFuncaoSISTN;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The restos a pagar dialogs (restos of 2025 under their own exercício, ficha and recurso, beside a bank balance of 2026) and
 * the dialogs that total the 2026 budget by função (the parent of the ficha's subfunção 301: 10 SAÚDE), each run as its menu
 * item opens it, with the period it offers.
 */
class RestosFuncaoTest {

    static Acesso acesso;

    /**
     * Inserts a commitment on ficha 1 of organ 010000 for fornecedor 1. The year is passed both as
     * the exercício and as ID_SUBELEMENTO, which equals the ID_REGDESPESA the setup gives that
     * year's despesa, so each empenho points at its own year's element.
     */
    static void empenho(int reg, int numero, int ano, String tipo, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (?, ?, 0, '010000', ?, 1, 1, ?, ?, ?, ?)", reg, numero, ano, ano, tipo, java.sql.Date.valueOf(data), valor);
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // With autocommit on, each insert is committed as it runs, so the rows are committed
        // before any dialog queries them.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.Orgao.uf = "SP";
        Global.exercicio = 2026;
        // Called only after the organ and exercício fields above have been set.
        Main.inicializarGlobal(acesso.getConexao());
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'FARMACIA POPULAR')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO')");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAÚDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENÇÃO BÁSICA', 2, 1)");
        // Creates the same element and ficha 1 in both 2025 and 2026, with ID_REGDESPESA equal to
        // the year. The restos of 2025 then find their ficha under their own exercício, and both
        // fichas carry aplicação 01100000 and subfunção 301 (ID_REGFUNCAO 2).
        for (int ano = 2025; ano <= 2026; ano++) {
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, '33903000', 'MATERIAL DE CONSUMO', 4, ?)", ano, ano);
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                    + " VALUES (1, '010000', ?, ?, 2, '020100', '01100000', 'O', 8000)", ano, ano);
        }
        // restos a pagar of 2025: their own exercício, dates and ficha, no recurso on the commitment
        empenho(1, 15, 2025, "EMR", "2025-06-10", 588.88);
        // The two restos add up to 588.88 + 222.22 = 811.10, the amount the restos columns of the
        // disponibilidade and SISTN reports expect.
        empenho(2, 16, 2025, "EMR", "2025-11-20", 222.22);
        // the 2026 budget: empenho, liquidação and payment in January
        empenho(3, 1, 2026, "EMO", "2026-01-05", 1500);
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 3, '2026-01-06', 1500, '010000', 2026)");
        // Only 1000 of the 1500 liquidated is paid, which leaves 500 for the last column of the
        // SAÚDE row.
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 3, '2026-01-07', 1000, '010000', 2026)");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, ID_RECURSO) VALUES (1, '010000', 'BANCO DO BRASIL', '01100000')");
        // The deposit goes to an account whose recurso is 01100000, the same code as the ficha's
        // aplicação, so the balance and the restos meet on one row.
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_CONTA, ESPECIE, VALOR) VALUES (1, 2026, '010000', '2026-01-02', 'D', 1, 'D', 10000)");
    }

    @Test
    void restoDisponibilidadePeloRecursoDaFicha() {
        String s = visualizar(new DlgRestoDisponibilidade(acesso, null));
        // The expected row is the recurso, the 10000 balance, the 811.10 of restos and what
        // remains, 10000 - 811.10 = 9188.90. For every value after the first, substring(1) drops
        // the first character that valor returns.
        assertTrue(s.contains("|01100000|TESOURO" + valor(10000) + valor(811.10).substring(1) + valor(9188.90).substring(1)), s);
    }

    @Test
    void restoEmAbertoPorRecursoDoSeuExercicio() {
        // The commitments carry no recurso of their own, so the "01100000 TESOURO" heading can
        // only come from the ficha of their exercício.
        String s = visualizar(new DlgEmpenhoRecurso(acesso, "Resto a Pagar em Aberto", "EMR", "ERA", true));
        assertTrue(s.contains("|0015-2025|") && s.contains(valor(588.88)) && s.contains("|0016-2025|") && s.contains(valor(222.22)), s);
        assertTrue(s.contains("01100000 TESOURO"), s);
    }

    /** Relatório > Conferência de restos a pagar: the restos of 2025, kept under their own exercício, up to today's date. */
    @Test
    void conferenciaDeRestosDoExercicioAnterior() {
        String s = visualizar(new DlgConferenciaResto(acesso));
        // Each resto shows its number, its fornecedor and its value, three zero columns, and the
        // same value again at the end.
        assertTrue(s.contains("|15|FARMACIA POPULAR|588,88|0,00|0,00|0,00|588,88||16|FARMACIA POPULAR|222,22|0,00|0,00|0,00|222,22|"), s);
    }

    /**
     * The row expected from every função report: the 8000 budget of the 2026 ficha, the 1500
     * empenho and 1500 liquidação, the 1000 payment and 1500 - 1000 = 500 still unpaid. The 2025
     * ficha's 8000 must not be added to it.
     */
    static final String SAUDE = "|10|SAÚDE" + valor(8000) + valor(1500).substring(1) + valor(1500).substring(1) + valor(1000).substring(1) + valor(500).substring(1);

    @Test
    void balanceteAnexoVIIIPorFuncao() {
        String s = visualizar(new DlgBalancetePeriodo(acesso, "BALANCETE ANEXO VIII", "ORVIII"));
        assertTrue(s.contains(SAUDE), s);
    }

    @Test
    void demonstrativoPorFuncao() {
        String s = visualizar(new DlgDemostrativoFuncao(acesso));
        assertTrue(s.contains(SAUDE), s);
    }

    @Test
    void grupoDeDespesaEFuncao() {
        String s = visualizar(new DlgBalanceteFuncao(acesso, "GRUPO DE DESPESA E FUNÇÃO"));
        // Função 10 is paired with group 33, the first two digits of element 33903000, and shows
        // the 8000 budget.
        assertTrue(s.contains("|10 / 33|MATERIAL DE CONSUMO" + valor(8000)), s);
    }

    @Test
    void sistnDespesasERestosPorFuncao() {
        String s = visualizar(new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 1));
        assertTrue(s.contains(SAUDE), s);
        s = visualizar(new DlgFuncaoSISTN(acesso, "Despesas por função - SISTN", 2));
        // Mode 2 of the same dialog shows the 811.10 of restos, two zero columns and 811.10 again.
        assertTrue(s.contains("|10|SAÚDE" + valor(811.10) + valor(0).substring(1) + valor(0).substring(1) + valor(811.10).substring(1)), s);
    }
}
