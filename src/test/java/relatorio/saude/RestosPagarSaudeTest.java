/*
 * Builds a 2026 database of restos a pagar on a saúde ficha and drives four restos dialogs,
 * choosing the bimestre and the "Restos:" option in their combos. It then checks the totals on the
 * fonte 211 row. Each test calls banco itself and then adds its own rows. escolher walks a
 * dialog's components to pick combo items by text, and the other saúde tests in this package use
 * it too.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JComboBox;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > Despesas custeadas com restos a pagar and Restos a pagar até o bimestre, each choice of "Restos:" picked
 * in the dialog as a user does. 2026: a resto of a saúde ficha (fonte 211) empenhado in March for 1.000,00, 300,00 of it
 * liquidated; a resto of 2025, liquidated in 2025, paid 400,00 in January 2026.
 */
class RestosPagarSaudeTest {

    /** Picks the item with this text in the dialog's combos. */
    static void escolher(Container c, String texto) {
        // Searches the whole component tree depth-first. Every combo holding an item with this
        // text gets it selected, so one call can set several combos. If no item matches, nothing
        // changes and no error is raised.
        for (Component f : c.getComponents()) {
            if (f instanceof JComboBox) {
                JComboBox<?> combo = (JComboBox<?>) f;
                for (int i = 0; i < combo.getItemCount(); i++) {
                    // Items are compared through String.valueOf, so items that are not strings
                    // match by their toString.
                    if (texto.equals(String.valueOf(combo.getItemAt(i)))) {
                        combo.setSelectedIndex(i);
                    }
                }
            } else if (f instanceof Container) {
                // A JComboBox is also a Container, but the branch above catches it first, so the
                // components inside a combo are never searched.
                escolher((Container) f, texto);
            }
        }
    }

    /** The database of the class comment. */
    static Acesso banco() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01', 'SAUDE')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, CAIXA) VALUES (1, '010000', 'MOVIMENTO', '111', 'N')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'FARMACIA')");
        // Each year gets ficha 1 on a despesa whose reg is the year itself, under subfunção reg 2
        // (saúde) and on fonte '1211000', which shows as the 211 row.
        for (int ano : new int[]{2025, 2026}) {
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, '33903000', 'MATERIAL DE CONSUMO', 4, ?)", ano, ano);
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, TIPO_FICHA, VL_ORCADA)"
                    + " VALUES (1, '010000', ?, ?, 2, '1211000', 'O', 5000)", ano, ano);
        }
        // The resto of 2026 is 1000, with 300 liquidated, which splits into 300 processado and 700
        // não processado.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 1, 'EMR', '2026-03-10', 1000)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-03-20', 300, '010000', 2026)");
        // The resto of 2025 is 500, fully liquidated in 2025, and paid 400 in January 2026 from
        // resource 01 and bank account 1.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (2, 2, 0, '010000', 2025, 1, 1, 'EMR', '2025-05-10', 500)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 2, '2025-06-01', 500, '010000', 2025)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO, ID_RECURSO, ID_CONTA)"
                + " VALUES (1, 2, '2026-01-15', 400, '010000', 2026, 'N', '01', 1)");
        return acesso;
    }

    @Test
    void inscritosEPagosAteOBimestre() throws Exception {
        Acesso acesso = banco();
        // Every assertion below starts with this fonte label, so the amounts that follow belong to
        // the 211 row.
        String fonte = "|211 Receitas de Impostos e de Transferência de Impostos - Saúde|";

        // Inscritos, the default choice: processados (liquidated) and não processados
        String s = visualizar(new DlgDespesaCusteadasRestosPagar(acesso));
        assertTrue(s.contains(fonte + "300,00|700,00|"), s);
        DlgDespesaRestosPagarInscritosBimestre ate = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
        escolher(ate, "6º Bimestre");
        s = visualizar(ate);
        // The bimestre dialog in its default choice gives the same 300 processado and 700 não
        // processado as the custeadas dialog.
        assertTrue(s.contains(fonte + "300,00|700,00|"), s);

        // Pagos até o 6º bimestre: the payment of January
        ate = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
        escolher(ate, "6º Bimestre");
        // The bimestre combo is set first and then the "Restos:" combo; both keep their choice
        // until visualizar renders.
        escolher(ate, "Pagos");
        s = visualizar(ate);
        // Worked example: the 400 paid in January counts as processado, nothing is paid on não
        // processados, and the total is 400 + 0.
        assertTrue(s.contains(fonte + "400,00|0,00|400,00|"), s);
    }

    /**
     * Restos liquidated in two parts count each payment once: the one of 2025 (200,00 + 300,00 in 2025, processado) and a
     * resto of 2025 of 600,00 liquidated in 2026 (100,00 + 500,00, não processado), paid 600,00 in April 2026.
     */
    @Test
    void pagosComLiquidacaoEmDuasPartes() throws Exception {
        Acesso acesso = banco();
        // Lowering liquidação 2 to 200 and adding liquidação 3 of 300 keeps empenho 2's liquidated
        // total at 500, now split across two rows.
        sql("UPDATE CONTABIL_LIQUIDACAO SET VALOR = 200 WHERE ID_LIQUIDACAO = 2");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (3, 2, '2025-08-01', 300, '010000', 2025)");
        // Empenho 3 is a resto of 2025 of 600, liquidated in 2026 as 100 + 500 and paid 600 in
        // April 2026, so it is a não processado.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (3, 3, 0, '010000', 2025, 1, 1, 'EMR', '2025-09-10', 600)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (4, 3, '2026-02-01', 100, '010000', 2026)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (5, 3, '2026-03-01', 500, '010000', 2026)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO, ID_RECURSO, ID_CONTA)"
                + " VALUES (2, 3, '2026-04-01', 600, '010000', 2026, 'N', '01', 1)");
        String fonte = "|211 Receitas de Impostos e de Transferência de Impostos - Saúde|";

        DlgDespesaRestosPagarInscritosAno ano = new DlgDespesaRestosPagarInscritosAno(acesso);
        escolher(ano, "Pagos");
        String s = visualizar(ano);
        // Worked example: 400 processado and 600 não processado. If a payment were counted once
        // for each of its two liquidações, these would read 800 and 1.200.
        assertTrue(s.contains(fonte + "400,00|600,00|"), s);
        DlgDespesaCusteadasRestosPagar custeadas = new DlgDespesaCusteadasRestosPagar(acesso);
        escolher(custeadas, "Pagos");
        s = visualizar(custeadas);
        // The custeadas dialog shows 400 followed by the total 400 + 600 = 1.000,00.
        assertTrue(s.contains(fonte + "400,00|1.000,00|"), s);
        DlgDespesaRestosPagarInscritosBimestre ate = new DlgDespesaRestosPagarInscritosBimestre(acesso, "Restos a Pagar Até o Bimestre");
        escolher(ate, "6º Bimestre");
        escolher(ate, "Pagos");
        s = visualizar(ate);
        // The bimestre dialog shows all three amounts: 400 processado, 600 não processado and
        // their total of 1.000,00.
        assertTrue(s.contains(fonte + "400,00|600,00|1.000,00|"), s);
    }
}
