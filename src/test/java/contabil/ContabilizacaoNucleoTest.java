/*
 * Runs the March revenue-forecast deletion of every yearly posting core against the same seeded
 * journal and checks that only the duplicate March row is removed. Each core is wrapped as an
 * Apagar method reference, so one loop drives them all. The table is wiped and reseeded before
 * each core, so rows left by one core cannot skew the next core's counts.
 */
package contabil;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import org.junit.jupiter.api.Test;

/** The posting cores (ContabilizacaoNucleo20xx). */
class ContabilizacaoNucleoTest {

    /**
     * Gives the core classes one callable shape, so the array below can hold all their
     * deletePrevisaoReceita references.
     */
    interface Apagar {
        void deletePrevisaoReceita(Connection c, int exercicio, int mes);
    }

    /** Of a journal row posted twice in March the copy goes; the row itself and April's stay. */
    @Test
    void deletePrevisaoReceitaApagaSoACopiaDoMes() throws Exception {
        int ano = java.time.Year.now().getValue();
        Apagar[] nucleos = {
            new ContabilizacaoNucleo2014(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2015(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2016(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2017(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2018(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2019(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2021(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2022(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita,
            new ContabilizacaoNucleo2023(ano, BancoTeste.ORGAO, false, false, true, null)::deletePrevisaoReceita};
        componente.Acesso acesso = BancoTeste.novoBanco();
        String diario = "INSERT INTO CONTABIL_DIARIO (ID_DIARIO, DATA, HISTORICO, ID_CONTA, ID_EXERCICIO, ID_LANCTO, ID_ORGAO, MES, TIPO, VALOR)"
                + " VALUES (?, ?, 'PREVISAO', 1, ?, 7, '010000', ?, 'PRE', 100)";
        for (int i = 0; i < nucleos.length; i++) {
            // Without this wipe, the rows left by the previous core would add to this core's
            // counts.
            sql("DELETE FROM CONTABIL_DIARIO");
            sql(diario, 1, java.sql.Date.valueOf(ano + "-03-01"), ano, 3);
            // Rows 1 and 2 differ only in ID_DIARIO, so they are the twice-posted March entry; row
            // 3, in April, must survive.
            sql(diario, 2, java.sql.Date.valueOf(ano + "-03-01"), ano, 3);
            sql(diario, 3, java.sql.Date.valueOf(ano + "-04-01"), ano, 4);
            Connection c = acesso.novaTransacao();
            nucleos[i].deletePrevisaoReceita(c, ano, 3);
            c.close();
            // Of MES 3's two rows one stays and MES 4 keeps its one, giving "3|1;4|1;"; the index
            // in the message names the core that failed.
            assertEquals("3|1;4|1;", linhas("SELECT MES, COUNT(*) FROM CONTABIL_DIARIO GROUP BY MES"), "núcleo " + i);
        }
    }
}
