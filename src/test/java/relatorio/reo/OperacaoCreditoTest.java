/*
 * Sets up credit-operation data once and checks the text of the RptOperacaoCredito report for the
 * órgãos passed in. The database holds revenue fichas under codes 211 and 212, with one in-budget
 * and one outside-budget collection, and expense fichas for the prefeitura and the câmara. The
 * @BeforeAll method must run first, because the report reads both those rows and the Global órgão
 * and year set there. Each test only renders the report again over the same rows and never writes
 * any, so the tests can run in any order.
 */
package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RREO "OP" (receitas de operações de crédito e despesas de capital): RptOperacaoCredito as DlgREO builds it for the
 * 1º bimestre and the órgãos checked.
 */
class OperacaoCreditoTest {

    /**
     * Connection from BancoTeste.novoBanco, kept for the whole class so every relatorio call reads
     * the rows inserted in banco.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        // The rows below all carry ID_EXERCICIO 2024, so this year has to match them or the
        // report's filters find nothing.
        Global.exercicio = 2024;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        sql("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, TIPO_ORGAO, ID_TRIBUNAL) VALUES ('020000', 'CAMARA MUNICIPAL', 'C', 2)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('07000', 'OPERACOES DE CREDITO')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('08000', 'ALIENACAO')");
        // revenue codes 211 (internal loans) and 212 (external loans), each under its six ancestors
        receita(100, "2110000100");
        receita(200, "2120000100");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '44905200', 'EQUIPAMENTOS', 4, 2024)");
        // prefeitura: 212 collected 70 and 211 collected 30 outside the budget (REE) on resource 07; a capital expense on resource 08
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_RECURSO, VL_ORCADA) VALUES (1, '010000', 2024, 106, '07000', 0)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_RECURSO, VL_ORCADA) VALUES (2, '010000', 2024, 206, '07000', 0)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REE', 1, 1, '010000', 2024, '2024-01-10', 30)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 2, 2, '010000', 2024, '2024-02-10', 70)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_RECURSO, VL_ORCADA) VALUES (3, '010000', 2024, 1, '08000', 500)");
        // câmara: resource 07 on both the revenue and the expense side
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_RECURSO, VL_ORCADA) VALUES (4, '020000', 2024, 206, '07000', 0)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_RECURSO, VL_ORCADA) VALUES (5, '020000', 2024, 1, '07000', 500)");
    }

    /** A revenue code as the last of a chain of seven levels (reg to reg + 6), as the report's joins climb it. */
    static void receita(int reg, String codigo) throws Exception {
        // Writes seven rows, reg to reg + 6, at levels 1 to 7. Each row's parent is the one before
        // it, and the first has a null parent. For example, receita(100, …) writes 100..106, with
        // 106 at level 7 under 105. All seven rows share the same code.
        for (int i = 0; i <= 6; i++) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (?, ?, 'OPERACAO DE CREDITO', ?, 2024, ?)",
                    reg + i, codigo, i + 1, i == 0 ? null : reg + i - 1);
        }
    }

    /**
     * The orgaos argument is a quoted SQL list such as "'010000'"; the other arguments are fixed
     * as the class comment describes.
     */
    static String relatorio(String orgaos) {
        new RptOperacaoCredito(null, acesso, true, 1, 1, 2, orgaos, "2").exibirRelatorio();
        // Reads back the report that the call above just opened, with its fields joined by |.
        return BancoTeste.texto(BancoTeste.relatorioAberto());
    }

    @Test
    void colunasDaReceitaExternaEDaExtraorcamentaria() {
        // Worked example: the 70 REO under 212 lands in valor13 and valor3, the 30 REE under 211
        // lands in valor14 and valor4, and valor15 and valor5 hold 70 + 30 = 100.
        String s = relatorio("'010000'");
        // valor1, valor11, valor12, valor2, valor13, valor3, valor14, valor4, valor15, valor5
        assertTrue(s.contains("|07 OPERACOES DE CREDITO|0,00|0,00|0,00|0,00|70,00|70,00|30,00|30,00|100,00|100,00|"), s);
    }

    @Test
    void despesaDeCapitalDeOutroOrgao() {
        // No revenue of the prefeitura uses resource 08, so this row can only come from expense
        // ficha 3.
        assertTrue(relatorio("'010000'").contains("|08 ALIENACAO|"));
    }

    @Test
    void recursoDaReceitaEDaDespesaNumaLinha() {
        String s = relatorio("'020000'");
        // Splitting with limit -1 and subtracting one counts the matches, including one at the
        // very end. Ficha 4 and ficha 5 both use resource 07, so the test expects them merged into
        // exactly one row.
        assertEquals(1, s.split("\\|07 OPERACOES DE CREDITO\\|", -1).length - 1, s);
    }
}
