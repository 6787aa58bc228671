/*
 * Runs the SIOPS receita export from 2021 twice on one database and checks that the last run's
 * file holds a single line with 700,00 realized. The chain is a receita, its child receita, a
 * ficha on the child with IS_SIOPS 'S', a link row to SIOPS id 5, and a REO entry naming both the
 * ficha and the SIOPS id.
 */
package txt.siops;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exportar SIOPS > Previsão e Execução das Receitas Orçamentárias from 2021 (ExportarPrevisaoReceitaOrcamentaria2021), 1st bimester of 2026. */
class ExportarPrevisaoReceitaOrcamentaria2021Test {

    @TempDir
    Path pasta;

    /** A ficha of a SIOPS bloco with 700,00 collected on its SIOPS link, exported twice on the same day: one line, realized 700,00. */
    @Test
    void receitaRealizadaDoBlocoExportadaDuasVezes() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '1112010000000000', 'IPTU', 5, 2026)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (2, '1112010100000000', 'IPTU PRINCIPAL', 6, 2026, 1)");
        // The ficha sits on the level-6 child, with 1000 forecast.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, IS_SIOPS, TIPO_FICHA, VL_ORCADA) VALUES (1, '010000', 2026, 2, 'S', 'O', 1000)");
        sql("INSERT INTO CONTABIL_SIOPS (ID_SIOPS, ID_EXERCICIO, ID_BLOCO, DESCRICAO, NIVEL) VALUES (5, 2026, '11120100', 'IPTU', 1)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA_SIOPS (ID_FICHA_RECEITA, ID_ORGAO, ID_EXERCICIO, ID_SIOPS) VALUES (1, '010000', 2026, 5)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (ID_LANCTO, TIPO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_SIOPS, DATA, VALOR) VALUES (1, 'REO', 1, '010000', 2026, 5, '2026-02-10', 700)");

        ExportarPrevisaoReceitaOrcamentaria2021 exp = null;
        for (int i = 0; i < 2; i++) {
            // Each run gets a new exporter and a new dialog, and the file is read through the last
            // one.
            exp = new ExportarPrevisaoReceitaOrcamentaria2021(new JTextArea(), acesso, pasta.toString(), new JDialog(), 1, 2);
            exp.exportar();
        }
        // On failure, the message shows getSemClassificacaoSiops of the last run.
        assertTrue(exp.isExportou(), String.valueOf(exp.getSemClassificacaoSiops()));
        List<String> linhas = Files.readAllLines(exp.getFile().toPath(), StandardCharsets.UTF_8);
        assertEquals(1, linhas.size(), String.join("\n", linhas));
        // One line after two runs means the second run replaced the first; V2 carries the 700,00.
        assertTrue(linhas.get(0).contains("V2:[>R$700,00<]"), linhas.get(0));
    }
}
