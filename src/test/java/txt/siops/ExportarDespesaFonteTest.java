/*
 * Runs ExportarDespesaFonte against a test database and checks the text files it writes into a
 * temporary folder. Each test first calls banco(), which sets the static Global órgão and exercise
 * that are read during the export. The test then inserts its own rows through BancoTeste.sql,
 * calls exportar() and reads the exported file whose name ends with the section's suffix.
 * Assertions look only at the first line of that file, and only for substrings of the form
 * Vn:[>R$value<]. The cases cover a repeated export, restos a pagar paid in a later year, and
 * empenhos whose liquidations or payments are spread over several rows.
 */
package txt.siops;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exportar SIOPS > Despesa por Fonte e Restos a Pagar (ExportarDespesaFonte, as FrmExportarSiops builds it), 1st bimester of 2026. */
class ExportarDespesaFonteTest {

    /**
     * JUnit gives each test method a new empty folder, so every file listed afterwards was written
     * by that test's own exports.
     */
    @TempDir
    Path pasta;

    private Acesso banco() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        // Turned on so that each statement on this connection commits by itself, since the tests
        // never issue a commit of their own.
        acesso.getConexao().setAutoCommit(true);
        // Global.Orgao.id and Global.exercicio are static and shared by all tests, so each test
        // sets them again before exporting; 2026 agrees with the year string handed to the
        // exporter.
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        return acesso;
    }

    private void exportar(Acesso acesso) throws Exception {
        // A new exporter on each call, always with the same arguments and the temporary folder as
        // target, so two calls export the same period to the same place.
        new ExportarDespesaFonte(new JTextArea(), acesso, pasta.toString(), "2026", null, 1, 2).exportar();
    }

    /** Exported twice on the same day: each section file holds its eleven rows once. */
    @Test
    void segundaExportacaoDoDiaSubstituiOsArquivos() throws Exception {
        Acesso acesso = banco();
        exportar(acesso);
        // The second run writes into the same folder; had it appended to the files of the first
        // run, each file would hold 22 lines instead of 11.
        exportar(acesso);
        File[] arquivos = pasta.toFile().listFiles();
        // Eight section files; if the second export left the first run's files beside its own, the
        // count would be higher than eight.
        assertEquals(8, arquivos.length);
        for (File f : arquivos) {
            // The file name is the failure message, so a failing assertion names the section file
            // with the wrong line count.
            assertEquals(11, Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).size(), f.getName());
        }
    }

    /** A restos a pagar empenho of 2024, liquidated in two parts in 2024 and paid 500,00 in 2025: section 43 shows 500,00 for 2025. */
    @Test
    void pagamentoDeEmpenhoComDuasLiquidacoesContaUmaVez() throws Exception {
        Acesso acesso = banco();
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        // The element and the ficha belong to 2024, the empenho's year, while the export runs for
        // 2026.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2024, 1, 2, '10010000', 'O', 1000)");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'FARMACIA')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, ID_RECURSO) VALUES (1, '010000', 'BANCO', '01100000')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2024, 1, 1, 'EMR', '2024-12-31', 800)");
        // Two liquidations, 300 + 200 = 500, equal to the single payment; if the payment were
        // counted once per liquidation row, section 43 would show 1000 instead of 500.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2024-05-10', 300, '010000', 2024)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 1, '2024-09-10', 200, '010000', 2024)");
        // The payment is recorded in exercise 2025, one year before the exported 2026, and its
        // ID_CONTA and ID_RECURSO match the account and recurso rows inserted above.
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO, ID_RECURSO, ID_CONTA)"
                + " VALUES (1, 1, '2025-02-10', 500, '010000', 2025, 'N', '01100000', 1)");
        exportar(acesso);
        // Selects by file-name suffix; the test expects one such file and reads the first match.
        File[] anteriores = pasta.toFile().listFiles((d, n) -> n.endsWith("_Fonte_Restos_Pagos_Anteriores.IMPT"));
        List<String> linhas = Files.readAllLines(anteriores[0].toPath(), StandardCharsets.UTF_8);
        // row 1 is fonte 001; V0 is processados of ano - 1
        assertTrue(linhas.get(0).contains("V0:[>R$500,00<]"), linhas.get(0));
    }

    /** An empenho of 800,00 (consórcio, element 3371) of January 2026, liquidated 300,00 and not paid: section 40 shows it as empenhado and liquidado. */
    @Test
    void empenhoAindaNaoPagoContaComoEmpenhadoELiquidado() throws Exception {
        Acesso acesso = banco();
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33717000', 'RATEIO CONSORCIO', 4, 2026)");
        // Unlike the restos a pagar test, this ficha sets ID_APLICACAO, matching the recurso row
        // inserted next.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 1, 2, '10010000', '01100000', 'O', 1000)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'CONSORCIO')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 1, 'EMO', '2026-01-10', 800)");
        // Only 300 of the 800 is liquidated and nothing is paid; the test asserts no paid value.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-01-15', 300, '010000', 2026)");
        exportar(acesso);
        File[] consorcios = pasta.toFile().listFiles((d, n) -> n.endsWith("_Fonte_Consorcios_Publicos.IMPT"));
        String fonte001 = Files.readAllLines(consorcios[0].toPath(), StandardCharsets.UTF_8).get(0);
        // Empenhado equals the full 800 of the empenho, although only part of it is liquidated.
        assertTrue(fonte001.contains("V0:[>R$800,00<]"), fonte001);
        assertTrue(fonte001.contains("V1:[>R$300,00<]"), fonte001);
    }

    /** A saúde ficha budgeted 1000,00 with a credit of 250,00 in January 2026: section 39 shows 1000,00 as Dotação Inicial and 1250,00 as Dotação Atualizada. */
    @Test
    void dotacaoInicialEAtualizadaEmSeusCampos() throws Exception {
        Acesso acesso = banco();
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33903000', 'MATERIAL DE CONSUMO', 4, 2026)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 1, 2, '10010000', 'O', 1000)");
        // A positive credit dated January 2026: Dotação Atualizada = 1000 + 250 = 1250, while
        // Dotação Inicial stays at VL_ORCADA.
        sql("INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 1, '010000', 2026, '2026-01-20', 250)");
        exportar(acesso);
        File[] saude = pasta.toFile().listFiles((d, n) -> n.endsWith("_Fonte_Recurso_Saude.IMPT"));
        String fonte001 = Files.readAllLines(saude[0].toPath(), StandardCharsets.UTF_8).get(0);
        // The labels in parentheses are matched as well, so the two values cannot swap fields
        // unnoticed.
        assertTrue(fonte001.contains("V0:[>R$1000,00<]:-[13](Dotação Inicial)"), fonte001);
        assertTrue(fonte001.contains("V1:[>R$1250,00<]:-[12](Dotação Atualizada)"), fonte001);
    }

    /** A consórcio empenho of 800,00 of January 2026, liquidated 150,00 twice and paid 100,00 from recurso 0110 and 100,00 from 9110: section 40 shows 800,00, 300,00 and 200,00. */
    @Test
    void pagamentosDeDoisRecursosContamEmpenhoELiquidacaoUmaVez() throws Exception {
        Acesso acesso = banco();
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33717000', 'RATEIO CONSORCIO', 4, 2026)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 1, 2, '10010000', '01100000', 'O', 1000)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'TESOURO')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'CONSORCIO')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 1, 'EMO', '2026-01-10', 800)");
        // Two liquidations of 150 each, 300 in all, so the liquidated total comes from more than
        // one row.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-01-15', 150, '010000', 2026)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 1, '2026-01-16', 150, '010000', 2026)");
        // Two payments of 100 that differ only in ID_RECURSO; if the empenho or its liquidations
        // were repeated once per payment row, V0 and V1 would come out as multiples of 800 and
        // 300.
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO, ID_RECURSO)"
                + " VALUES (1, 1, '2026-01-20', 100, '010000', 2026, 'N', '01100000')");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO, ID_RECURSO)"
                + " VALUES (2, 1, '2026-01-21', 100, '010000', 2026, 'N', '91100000')");
        exportar(acesso);
        File[] consorcios = pasta.toFile().listFiles((d, n) -> n.endsWith("_Fonte_Consorcios_Publicos.IMPT"));
        String fonte001 = Files.readAllLines(consorcios[0].toPath(), StandardCharsets.UTF_8).get(0);
        // 800 shows the empenho counted once despite two liquidations and two payments.
        assertTrue(fonte001.contains("V0:[>R$800,00<]"), fonte001);
        assertTrue(fonte001.contains("V1:[>R$300,00<]"), fonte001);
        // 200 = 100 + 100: both payments are counted, whichever recurso they carry.
        assertTrue(fonte001.contains("V2:[>R$200,00<]"), fonte001);
    }
}
