/*
 * Runs the same scenario for 2026 and then 2017 in one database, each year with two own-resource
 * revenues whose SIOPS forecasts are 1.000,00 and 500,00 and 100,00 collected in January. The
 * dialog is built anew after the year changes and must total 1.500,00, the sum of the forecasts,
 * not of the amounts collected.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > SIOPS - Receita Administração Direta (DlgReceitaAdmDireta), of 2026 and of 2017: two revenues of own
 * resources with a SIOPS forecast of 1.000,00 and 500,00, each with 100,00 taken in January.
 */
class ReceitaAdmDiretaSiopsTest {

    @Test
    void totalDaPrevisao() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        for (int ano : new int[]{2026, 2017}) {  // from 2018 on RptReceitaAdmDireta_2018, before it RptReceitaAdmDireta
            Global.exercicio = ano;
            // Two ids per year from the year: 2026 gives 26 and 27, 2017 gives 17 and 18, so the
            // passes never clash.
            for (int i = ano - 2000; i <= ano - 1999; i++) {
                sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, ?, 6, ?)", i, "111250" + i + "0", "IPTU " + i, ano);
                sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, FONTE_RECURSO_DALLELIX, VL_ORCADA) VALUES (?, '010000', ?, ?, '1001', 0)", i, ano, i);
                // The first id gets 1.000,00 and the second 500,00, summing to the expected
                // 1.500,00.
                sql("INSERT INTO CONTABIL_FICHA_RECEITA_SIOPS (ID_FICHA_RECEITA, ID_SIOPS, DOTACAO) VALUES (?, 1, ?)", i, i == ano - 2000 ? 1000 : 500);
                sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR, ID_SIOPS) VALUES ('REO', ?, ?, '010000', ?, ?, 100, 1)",
                        i, i, ano, ano + "-01-15");
            }
            String s = visualizar(new DlgReceitaAdmDireta(acesso));
            // The year leads the message, so a failure tells which pass broke.
            assertTrue(s.contains("|total1:|1.500,00|"), ano + " " + s);
        }
    }
}
