package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RREO anexo I from 2018 (DlgREO "A1", no month: RptREO_AnexoI_2018 over the 1º bimestre) on a category 1 revenue split
 * between the two alíneas of cell 111204 (1113031 budgeted 100 and 1113034 budgeted 50), with an update (excess) of 100
 * in February and a forecast of 300.
 */
class AnexoIReceitaTest {

    /**
     * Text of the report rendered once in setup; the tests only read it.
     */
    static String s;

    static Acesso acesso;

    @BeforeAll
    static void relatorio() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        // the classification above the alíneas, one row a level, root first
        String[] niveis = {"1000000000", "1000000000", "1100000000", "1110000000", "1113000000", "1113030000", "1113030000"};
        // Row i+1 gets code niveis[i], NIVEL i and parent i (the row before), with a null parent
        // for the root; this makes row 7 the parent of both alíneas. The extra arguments bind the
        // '?' marks in order.
        for (int i = 0; i < niveis.length; i++) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (?, ?, 'RECEITA', ?, 2024, ?)",
                    i + 1, niveis[i], i, i == 0 ? null : i);
        }
        // Two sibling alíneas under row 7, each with one leaf below it that carries a ficha.
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (8, '1113031000', 'ITR', 7, 2024, 7)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (9, '1113034000', 'ITR OUTROS', 7, 2024, 7)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (10, '1113031101', 'ITR PRINCIPAL', 8, 2024, 8)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (11, '1113034101', 'ITR OUTROS PRINCIPAL', 8, 2024, 9)");
        // Budgets of 100 and 50 on the two leaves add up to 150 in cell b111204.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (1, '010000', 2024, 10, 100)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (2, '010000', 2024, 11, 50)");
        // An excess of 100 on ficha 1 in February raises the updated figure to 150 + 100 = 250,
        // expected in both c111204 and c1.
        sql("INSERT INTO CONTABIL_EXCESSO (DATA, ID_EXERCICIO, ID_FICHA, ID_ORGAO, VALOR) VALUES ('2024-02-10', 2024, 1, '010000', 100)");
        // A forecast of 300 in month 1; e1 = 300 / 250 = 1,20.
        sql("INSERT INTO CONTABIL_PREVISAO_RECEITA (ID_PREVISAO, ID_EXERCICIO, ID_FICHA, ID_ORGAO, MES, VALOR) VALUES (1, 2024, 1, '010000', 1, 300)");

        // exibirRelatorio opens the report and relatorioAberto fetches the one just opened, so the
        // text must be read before the next report is shown.
        new RptREO_AnexoI_2018(null, acesso, true, 2, 1, 2, "1º BIMESTRE", "'010000'", 0, null, "1").exibirRelatorio();
        s = BancoTeste.texto(BancoTeste.relatorioAberto());
    }

    @Test
    void celula111204SomaOOrcadoDasDuasAlineas() {
        assertTrue(s.contains("|b111204:|150,00|"), s);
        assertTrue(s.contains("|c111204:|250,00|"), s);
    }

    @Test
    void percentualDaCategoria1DivideOPrevistoPelaDotacaoAtualizada() {
        assertTrue(s.contains("|c1:|250,00|"), s);
        assertTrue(s.contains("|e1:|1,20|"), s);
    }

    /**
     * The federal anexo I from 2019 and that of 2018 (DlgREO "F1", by the year): of the four ledger rows of the reopened-credit
     * account only the first is of 2024, órgão 010000 and the 1º bimestre.
     */
    @Test
    void reaberturaDoAnexoIFederalSoContaOExercicioOsOrgaosEOBimestre() throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (901, '192130600', 'CREDITOS REABERTOS', 2024)");
        // Rows of {exercise, órgão, month, credit, debit}: only the first matches the exercise,
        // the órgão and a month within the 1º bimestre, giving 700 - 200 = 500; the other three
        // would each add 1000 if counted.
        Object[][] razao = {{2024, "010000", 2, 700, 200}, {2023, "010000", 2, 1000, 0}, {2024, "020000", 2, 1000, 0}, {2024, "010000", 3, 1000, 0}};
        for (Object[] r : razao) {
            // The row array is passed as the varargs that fill the five '?' marks in order.
            sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_CREDITO, VL_DEBITO) VALUES (?, ?, 901, ?, ?, ?)", r);
        }

        new RptFED_AnexoI_2019(null, acesso, true, 1, 1, 2, "1º BIMESTRE", "'010000'", 1, null).exibirRelatorio();
        String f = BancoTeste.texto(BancoTeste.relatorioAberto());
        assertTrue(f.contains("|reaberturaCreditoAteBim:|500,00|"), f);

        // The 2018 version over the same rows must give the same 500,00.
        new RptFED_AnexoI_2018(null, acesso, true, 1, 1, 2, "1º BIMESTRE", "'010000'", 1, null).exibirRelatorio();
        f = BancoTeste.texto(BancoTeste.relatorioAberto());
        assertTrue(f.contains("|reaberturaCreditoAteBim:|500,00|"), f);
    }
}
