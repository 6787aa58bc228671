/*
 * Builds two fichas on the same fonte, one under saúde and one under educação, each with an
 * empenho, a liquidação and a payment. It picks the 6º bimestre in DlgDespesaPorFonteRecurso and
 * checks that the fonte row sums only the saúde ficha.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.Test;

/** Relatório > Saúde > Despesas por Fonte de Recurso (DlgDespesaPorFonteRecurso), 6º bimestre of 2026. */
class DespesaPorFonteRecursoTest {

    /** Fonte 211 on a saúde ficha and on an educação ficha: the row sums only the saúde one. */
    @Test
    void somaSoAsFichasDaSaude() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Subfunção 301 (reg 2) sits under SAUDE and subfunção 361 (reg 4) sits under EDUCACAO;
        // the fichas choose between them by ID_REGFUNCAO.
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (3, '12', 'EDUCACAO', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (4, '361', 'ENSINO FUNDAMENTAL', 2, 3)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33903000', 'MATERIAL DE CONSUMO', 4, 2026)");
        // Ficha 1 (saúde) is budgeted 5000, with 1000 empenhado, 600 liquidated and 500 paid.
        // Ficha 2 (educação) is budgeted 3000, with 400, 300 and 200. Both are on fonte '1211000',
        // and ficha, empenho, liquidação and payment share one id.
        for (int ficha : new int[]{1, 2}) {
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, TIPO_FICHA, VL_ORCADA)"
                    + " VALUES (?, '010000', 2026, 1, ?, '1211000', 'O', ?)", ficha, ficha == 1 ? 2 : 4, ficha == 1 ? 5000 : 3000);
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, DATA, VALOR)"
                    + " VALUES (?, ?, 0, '010000', 2026, ?, 'EMO', '2026-03-10', ?)", ficha, ficha, ficha, ficha == 1 ? 1000 : 400);
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (?, ?, '2026-03-20', ?, '010000', 2026)",
                    ficha, ficha, ficha == 1 ? 600 : 300);
            sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO) VALUES (?, ?, '2026-03-25', ?, '010000', 2026, 'N')",
                    ficha, ficha, ficha == 1 ? 500 : 200);
        }
        DlgDespesaPorFonteRecurso dlg = new DlgDespesaPorFonteRecurso(acesso);
        RestosPagarSaudeTest.escolher(dlg, "6º Bimestre");
        String s = visualizar(dlg);
        // Worked example: every figure is ficha 1's alone. Adding ficha 2 would have given
        // 8.000,00 budgeted, and 1.400,00, 900,00 and 700,00.
        assertTrue(s.contains("|5.000,00|5.000,00|1.000,00|600,00|500,00|"), s);
    }
}
