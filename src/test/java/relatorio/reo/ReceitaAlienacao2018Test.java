/*
 * Builds its own database in the single test and runs RptReceitaAlienacao_2018 for the 1º
 * bimestre. It checks that a realized revenue and a deduction, both posted inside the bimestre,
 * are netted in the same resource row. Global órgão and year are set before the report runs,
 * because the report reads them.
 */
package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.Test;

/**
 * RREO "RAA" from 2018: RptReceitaAlienacao_2018 as DlgREO builds it for the 1º bimestre (months 1 and 2).
 */
class ReceitaAlienacao2018Test {

    @Test
    void deducaoDaReceitaAteOFimDoBimestre() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('01', 'TESOURO', 0)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('011200000', 'ALIENACAO DE BENS', 2)");
        // The ficha's ID_APLICACAO equals the diário rows' ID_APLICACAO, which ties the entries to
        // resource 011200000 shown under its parent 01.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_RECURSO, ID_APLICACAO, VL_ORCADA) VALUES (1, '010000', 2024, '01', '011200000', 1000)");
        // The diário rows point to these accounts by ID_CREDORA: account 1 is realized revenue and
        // account 2 is the deduction.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (1, '621200000', 'RECEITA REALIZADA', 6, 'S', 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (2, '621320000', 'DEDUCOES DA RECEITA', 6, 'S', 2024)");
        // 300 realized in January, 50 deducted in February: both inside the bimestre
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, TIPO, ID_APLICACAO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (1, 1, 'REO', '011200000', '010000', 2024, '2024-01-10', 1, 300)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, TIPO, ID_APLICACAO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (2, 2, 'REO', '011200000', '010000', 2024, '2024-02-10', 2, 50)");

        new RptReceitaAlienacao_2018(null, acesso, true, 2, 1, 2, "'010000'", "2").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // valor1, valor2, valor3
        assertTrue(s.contains("|01 TESOURO|1200000 ALIENACAO DE BENS|0,00|0,00|250,00|"), s);
    }
}
