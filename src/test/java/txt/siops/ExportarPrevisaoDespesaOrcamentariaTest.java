/*
 * Runs the SIOPS forecast-and-execution despesa export for fonte 899 and a sub-função filter.
 * banco builds função 10 with sub-função 301, a level-4 element with a level-5 subelement, a ficha
 * with 1000,00 orçado and an empenho of 800,00 on that subelement. Each case adjusts the data,
 * runs the export and reads the file the exporter reports through getArquivo.
 */
package txt.siops;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exportar SIOPS > Previsão e Execução das Despesas Orçamentárias (ExportarPrevisaoDespesaOrcamentaria), fonte 899, sub-função 301, 1st bimester of 2026. */
class ExportarPrevisaoDespesaOrcamentariaTest {

    @TempDir
    Path pasta;

    private Acesso banco() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '33901400', 'DIARIAS', 4, 2026)");
        // The subelement names element 1 as its parent and 0 as its second parent.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE, ID_PARENTE_2) VALUES (2, '33901401', 'DIARIAS CIVIL', 5, 2026, 1, 0)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 1, 2, '18990000', 'O', 1000)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 2, 'EMO', '2026-01-10', 800)");
        return acesso;
    }

    /** An empenho of 800,00 on a subelement whose second parent is 0, exported twice on the same day: one line with 800,00 empenhado. */
    @Test
    void subelementoSemSegundoPaiExportadoDuasVezes() throws Exception {
        Acesso acesso = banco();
        ExportarPrevisaoDespesaOrcamentaria exp = null;
        // Two exporters write into the same folder and only the last is kept. Its file must hold a
        // single line, so the second run replaced the first.
        for (int i = 0; i < 2; i++) {
            exp = new ExportarPrevisaoDespesaOrcamentaria(new JTextArea(), acesso, pasta.toString(), null, 1, 2, "899", "301");
            exp.exportar();
        }
        List<String> linhas = Files.readAllLines(exp.getArquivo().toPath());
        assertEquals(1, linhas.size(), String.join("\n", linhas));
        // The empenho on the subelement is reported on its level-4 element, with 33901400 written
        // as 3.3.90.14.00.00 and 800,00 in V2.
        assertTrue(linhas.get(0).contains("3.3.90.14.00.00") && linhas.get(0).contains("V2:[>R$800,00<]"), linhas.get(0));
    }

    /** Sub-funções 122 and 123, exported together, each with an empenho on the same despesa: the line sums 800,00 and 200,00. */
    @Test
    void duasSubfuncoesNaMesmaDespesa() throws Exception {
        Acesso acesso = banco();
        // Ficha 1 now falls under sub-função 122 and the new ficha 2 under 123, both on despesa 1
        // with fonte 18990000.
        sql("UPDATE CONTABIL_FUNCAO SET ID_FUNCAO = '122' WHERE ID_REGFUNCAO = 2");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (3, '123', 'ADMINISTRACAO FINANCEIRA', 2, 1)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, FONTE_RECURSO_DALLELIX, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (2, '010000', 2026, 1, 3, '18990000', 'O', 500)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (2, 2, 0, '010000', 2026, 2, 2, 'EMO', '2026-01-12', 200)");
        // The sub-função argument is a comma-separated list. Both fichas land on one line, with
        // 800 + 200 = 1000,00 in V2.
        ExportarPrevisaoDespesaOrcamentaria exp = new ExportarPrevisaoDespesaOrcamentaria(new JTextArea(), acesso, pasta.toString(), null, 1, 2, "899", "122, 123");
        exp.exportar();
        List<String> linhas = Files.readAllLines(exp.getArquivo().toPath());
        assertTrue(linhas.size() == 1 && linhas.get(0).contains("V2:[>R$1000,00<]"), String.join("\n", linhas));
    }
}
