/*
 * Sets up one bank account of recurso 01100000, numbered 111 with digit 1, and two 2024 movements
 * on it: a 500 'D' in March and a 120 'R' in November. The single test opens the restos-by-recurso
 * dialog without a period and checks that the account and its net balance appear.
 */
package relatorio;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.empenho.DlgEmpenhoRestoBanco;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Relatório > Empenhos > Resto a Pagar por Recurso (the dialog FrmPrincipal1.imprimirRecursoRestosBanco opens). */
class RestosPorRecursoTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'GERAL')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, DIGITO_CONTA, CAIXA, ID_BANCO, ID_RECURSO) VALUES (1, '010000', 'MOVIMENTO', '111', '1', 'N', 1, '01100000')");
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, ESPECIE, VALOR, TRANSF_ANTERIOR) VALUES (1, 2024, '010000', '2024-03-10', 1, 'D', 500, 'N')");
        // Together with the 500 above, this gives the expected 500 - 120 = 380.
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, ESPECIE, VALOR, TRANSF_ANTERIOR) VALUES (2, 2024, '010000', '2024-11-20', 1, 'R', 120, 'N')");
    }

    @Test
    void semPeriodoListaOExercicioInteiro() {
        DlgEmpenhoRestoBanco dlg = new DlgEmpenhoRestoBanco(acesso, "Resto a Pagar por Recurso", "EMR", "ERA", false);
        String texto = BancoTeste.visualizar(dlg);
        // The account shows as number-digit, "111-1". Its balance of 380 is only reached if both
        // the March and the November movements are counted, which shows the whole exercício is
        // listed.
        assertTrue(texto.contains("|111-1|") && texto.contains("|380,00|"), texto);
    }
}
