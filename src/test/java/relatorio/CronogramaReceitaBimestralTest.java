/*
 * Builds a nine-node revenue tree for 2017 with one ficha under 2500000000 and one under
 * 7900000000. It enters January forecasts of 100 and 40 for them, runs
 * RptCronogramaReceita_2018_Bimestral, and checks that the rows OUTRAS RECEITAS DE CAPITAL and
 * INTRA OFSS carry those amounts in column A1.
 */
package relatorio;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Bimonthly revenue schedule of an exercise up to 2017: the other-capital and the intra-budget forecasts of January. */
class CronogramaReceitaBimestralTest {

    @Test
    void intraOfssAte2017() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.exercicio = 2017;
        // five shared ancestors, then 2500000000 (other capital) and 7900000000 (other current intra), each with a ficha below
        Object[][] receitas = {{1, null, "2000000000"}, {2, 1, "2"}, {3, 2, "3"}, {4, 3, "4"}, {5, 4, "5"},
            {6, 5, "2500000000"}, {7, 5, "7900000000"}, {8, 6, "2500000001"}, {9, 7, "7900000001"}};
        // Each row is (ID_REGRECEITA, ID_PARENTE, ID_RECEITA). The root has a null parent.
        for (Object[] r : receitas) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_PARENTE, ID_RECEITA, ID_EXERCICIO) VALUES (?, ?, ?, 2017)", r);
        }
        for (Object[] f : new Object[][]{{1, 8, 100}, {2, 9, 40}}) {
            sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (?, '010000', 2017, ?)", f[0], f[1]);
            // Forecast of month 1 with ESPECIE 'I'. Ficha 1 gets 100 and ficha 2 gets 40.
            sql("INSERT INTO CONTABIL_PREVISAO_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ESPECIE, MES, VALOR) VALUES (?, '010000', 2017, 'I', 1, ?)", f[0], f[2]);
        }
        String linhas = "";
        for (Object o : (List<?>) new RptCronogramaReceita_2018_Bimestral(null, acesso, true, "'010000'", true).getRelatorio()) {
            RptCronogramaReceita_2018_Bimestral.Tabela t = (RptCronogramaReceita_2018_Bimestral.Tabela) o;
            // Each row becomes "name=A1;", so one contains check covers two consecutive rows in
            // order.
            linhas += t.getNome() + "=" + t.getA1() + ";";
        }
        assertTrue(linhas.contains("OUTRAS RECEITAS DE CAPITAL=100.0;INTRA OFSS=40.0;"), linhas);
    }
}
