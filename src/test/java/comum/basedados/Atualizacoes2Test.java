/*
 * Checks that the Atualizacoes2 update, run on a test database that is already current, changes
 * nothing: the user-field count, the single user and the 010000 organ row stay the same. It also
 * checks that after one column is dropped, a second run puts that column back.
 */
package comum.basedados;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import org.junit.jupiter.api.Test;

class Atualizacoes2Test {

    /**
     * Reads the first column of the first row as a number, so it suits only single-value COUNT
     * queries.
     */
    private static int contar(Acesso acesso, String sql) {
        return ((Number) acesso.getVector(sql).get(0)[0]).intValue();
    }

    @Test
    void segundaExecucaoNaoMudaNadaERepoeOQueFalta() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        String campos = "SELECT COUNT(*) FROM RDB$RELATION_FIELDS WHERE COALESCE(RDB$SYSTEM_FLAG, 0) = 0";
        int antes = contar(acesso, campos);
        assertTrue(antes > 2000);
        assertEquals(1, contar(acesso, "SELECT COUNT(*) FROM USUARIO"));

        new Atualizacoes2(acesso);
        assertEquals(antes, contar(acesso, campos));
        assertEquals(1, contar(acesso, "SELECT COUNT(*) FROM USUARIO"));
        assertEquals(1, contar(acesso, "SELECT COUNT(*) FROM CONTABIL_ORGAO WHERE ID_ORGAO = '010000'"));

        // Dropping one column lowers the field count by exactly one, so the next run must add back
        // just that column.
        acesso.executarSQL("ALTER TABLE CONTABIL_NOTA_EXPLICATIVA DROP RELATORIO");
        assertEquals(antes - 1, contar(acesso, campos));
        new Atualizacoes2(acesso);
        assertEquals(antes, contar(acesso, campos));
    }
}
