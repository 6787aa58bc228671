/*
 * Builds one saúde ficha on element 33903900 and an empenho of 800,00 on its sub-element 33903901,
 * whose SIOPS code begins 33903000, with 300,00 liquidated and 200,00 paid in January. The dialog
 * is run for the 1st bimester and the row is expected under 33903000, carrying the element's name
 * and the empenho's three amounts.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import relatorio.siops.DlgPrevisaoExecucaoDespesaOrcamentaria;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > SIOPS - Previsão e Execução das Despesas Orçamentárias (DlgPrevisaoExecucaoDespesaOrcamentaria), 1st
 * bimester of 2026: a saúde ficha (fonte 500) of despesa 33903900 with an empenho of 800,00 on a sub-element whose SIOPS code
 * is 3390300001, liquidated 300,00 and paid 200,00 in January.
 */
class PrevisaoExecucaoDespesaSiopsTest {

    /** The row is listed under 33903000, the SIOPS code, and shows the empenho's amounts. */
    @Test
    void subelementoComCodigoSiopsDeOutroElemento() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Função 10 with subfunção 301 as its child (ID_PARENTE 1); the ficha below uses 301.
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33903900', 'OUTROS SERVICOS PJ', 4, 2026)");
        // The sub-element points to element 1 through both parent columns, yet its SIOPS code
        // belongs to another element: this is what places the row under 33903000.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE, ID_PARENTE_2, ID_DESPESA_SIOPS)"
                + " VALUES (2, '33903901', 'SERVICOS MEDICOS', 5, 2026, 1, 1, '3390300001')");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 1, 2, '1500000', '01310000', 'O', 5000)");
        // ID_SUBELEMENTO 2 ties the empenho to the sub-element row, not to the ficha's element.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 2, 'EMO', '2026-01-10', 800)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-01-20', 300, '010000', 2026)");
        // ANULACAO 'N' makes the 200,00 a payment rather than a reversal.
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO) VALUES (1, 1, '2026-01-25', 200, '010000', 2026, 'N')");

        DlgPrevisaoExecucaoDespesaOrcamentaria dlg = new DlgPrevisaoExecucaoDespesaOrcamentaria(acesso, "SIOPS - Previsão e Execução das Despesas");
        // The bimester is chosen with the helper of another test class in the same package.
        RestosPagarSaudeTest.escolher(dlg, "1º Bimestre");
        String s = visualizar(dlg);
        assertTrue(s.contains("|33903000 OUTROS SERVICOS PJ|"), s);
        // Empenhado, liquidado and pago, in that order.
        assertTrue(s.contains("|800,00|300,00|200,00|"), s);
    }
}
