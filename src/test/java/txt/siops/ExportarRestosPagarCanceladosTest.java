/*
 * Runs the SIOPS restos a pagar cancelados export twice over one empenho and checks for one file
 * with one line. The data give an empenho of 800,00, liquidations of 300 and 200, and one payment
 * of 500 on resource 91100000. They also add an evento and a variação on plan account 632910000
 * for ficha 7.
 */
package txt.siops;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exportar SIOPS > Despesa Custeada Restos a Pagar Cancelados (ExportarRestosPagarCancelados), exercise 2026. */
class ExportarRestosPagarCanceladosTest {

    @TempDir
    Path pasta;

    /** An empenho of 800,00 liquidated in two parts and paid 500,00 once, exported twice on the same day: one line with 800,00, 500,00 and 500,00. */
    @Test
    void empenhoComDuasLiquidacoesExportadoDuasVezes() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        // A level-1 group and a level-4 element, with no parent link between them.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33000000', 'CORRENTES', 1, 2026)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33903000', 'MATERIAL DE CONSUMO', 4, 2026)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO')");
        // The ficha's application is 01100000, which differs from the resource on the payment.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 1, 2, '01100000', 'O', 1000)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 'EMO', '2026-01-05', 800)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-01-20', 300, '010000', 2026)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 1, '2026-02-01', 200, '010000', 2026)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO, ID_RECURSO)"
                + " VALUES (1, 1, '2026-02-10', 500, '010000', 2026, 'N', '91100000')");
        // a cancellation on the 6329 accounts puts resource 9110 in the filter
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (1, '632910000', 'RP CANCELADO', 2026)");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, ID_FICHA, ID_EXERCICIO) VALUES (1, 7, 2026)");
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (1, 1, 1, 1)");
        // A variação of -50 on empenho 1 for ficha 7, the ficha the evento names; the evento
        // item's debit and credit both point at plan account 1.
        sql("INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_FICHA, ID_EXERCICIO, ID_EMPENHO, ANO, ID_ORGAO, VALOR) VALUES (1, 7, 2026, 1, 2026, '010000', -50)");

        for (int i = 0; i < 2; i++) {
            // The same folder each time, so the second run meets the first run's file.
            new ExportarRestosPagarCancelados(new JTextArea(), acesso, pasta.toString(), null).exportar();
        }
        File[] arquivos = pasta.toFile().listFiles();
        // One file after two runs means the second run replaced the first under the same name.
        assertEquals(1, arquivos.length);
        List<String> linhas = Files.readAllLines(arquivos[0].toPath());
        assertEquals(1, linhas.size(), String.join("\n", linhas));
        // The 800,00 matches the empenho. The 500,00 in V1 equals the 300 + 200 liquidated, and
        // the 500,00 in V2 is the single payment. Counting the payment once per liquidation would
        // give 1000,00.
        assertTrue(linhas.get(0).contains("V0:[>R$800,00<]") && linhas.get(0).contains("V1:[>R$500,00<]")
                && linhas.get(0).contains("V2:[>R$500,00<]"), linhas.get(0));
    }
}
