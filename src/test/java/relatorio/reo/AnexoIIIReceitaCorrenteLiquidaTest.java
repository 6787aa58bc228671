/*
 * Shares one database across the class, with exercícios 2016 to 2023 and the organ set to type
 * 'P'. Each test sets Global.exercicio, builds a revenue chain with receita, adds fichas and
 * entries, builds a report version directly, and reads labelled values from its text in the format
 * v produces. The static reg counter keeps receita ids unique across tests in the shared database,
 * and @AfterEach switches off the evolution flag that two tests turn on.
 */
package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.text.DecimalFormat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The RREO anexo III (receita corrente líquida) as DlgREO builds it: "A3" with RptREO_AnexoIII_2017, _2018 (2018 and 2019)
 * and _2020, "DP1" with RptFED_AnexoIII_2019; each shown in the viewer and read from its text.
 */
class AnexoIIIReceitaCorrenteLiquidaTest {

    static Acesso acesso;
    /**
     * Incremented before each insert, so the first receita gets id 101. It keeps growing from test
     * to test, so no id repeats.
     */
    static int reg = 100;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        for (int ano = 2016; ano <= 2023; ano++) {
            sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (?, 'MARIA PREFEITA')", ano);
        }
        sql("UPDATE CONTABIL_ORGAO SET TIPO_ORGAO = 'P' WHERE ID_ORGAO = ?", BancoTeste.ORGAO);
    }

    @AfterEach
    void semEvolucao() {
        // Resets the flag so the evolution tests do not affect the tests that run after them.
        Global.lancto_reo = false;
    }

    /** Inserts the revenue codes from the top level down to the leaf, each the parent of the next; returns the leaf's id. */
    static int receita(String... codigos) throws Exception {
        // The first code has no parent, and each later code takes the previous id as ID_PARENTE
        // and NIVEL i + 1.
        Integer pai = null;
        for (int i = 0; i < codigos.length; i++) {
            reg++;
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_PARENTE) VALUES (?, ?, ?, ?, ?)", reg, codigos[i],
                    "RECEITA " + codigos[i], i + 1, pai);
            pai = reg;
        }
        // Returns the id of the last code inserted. With no codes it returns the current counter
        // without inserting anything.
        return reg;
    }

    static void ficha(int ficha, int ano, int receita, double orcada, String redutor) throws Exception {
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA, REDUTOR) VALUES (?, ?, ?, ?, ?, ?)",
                ficha, BancoTeste.ORGAO, ano, receita, orcada, redutor);
    }

    static void lancto(int id, int ficha, int ano, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (ID_LANCTO, TIPO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (?, 'REO', ?, ?, ?, ?, ?)",
                id, ficha, BancoTeste.ORGAO, ano, java.sql.Date.valueOf(data), valor);
    }

    static String v(String nome, double valor) {
        // DecimalFormat uses the JVM's default locale symbols, so matching text like "700,00"
        // needs a locale with a comma decimal separator.
        return "|" + nome + ":|" + new DecimalFormat("#,##0.00").format(valor) + "|";
    }

    @Test
    void federalRendimentoDeAplicacaoOrcadoUmaVezPorFicha() throws Exception {
        Global.exercicio = 2019;
        int r = receita("1321001100");
        ficha(1, 2019, r, 1000, "N");
        // Two entries of 30 and 40 on the same ficha; the 1000 budget must still be counted once,
        // not 2000.
        lancto(1, 1, 2019, "2019-02-10", 30);
        lancto(2, 1, 2019, "2019-03-10", 40);
        new RptFED_AnexoIII_2019(null, acesso, true, "6", "'" + BancoTeste.ORGAO + "'", "6", false, false).exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // the ficha's budget once, not once per revenue entry
        assertTrue(s.contains(v("ra12", 1000)), s);
    }

    @Test
    void evolucaoDoExercicioAnteriorNoAnexoDe2017() throws Exception {
        Global.exercicio = 2017;
        Global.lancto_reo = true;
        // A six-level chain whose leaf 1112020100 receives the 500 ficha.
        int r = receita("1000000000", "1100000000", "1110000000", "1112000000", "1112020000", "1112020100");
        ficha(20, 2017, r, 500, "N");
        // Evolution of 2016 for the leaf: October 100, November 110, December 120, previsão 900.
        sql("INSERT INTO CONTABIL_EVOLUCAO_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_REGRECEITA, VL_OUT, VL_NOV, VL_DEZ, VL_PREVISAO)"
                + " VALUES (2016, ?, ?, 100, 110, 120, 900)", BancoTeste.ORGAO, r);
        new RptREO_AnexoIII_2017(null, acesso, true, "10", "'X'", "'P'", "'X'", "'X'", "").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // the window is 11/2016 to 10/2017: November and December 2016 come from the 2016 evolution, in the first two columns
        assertTrue(s.contains(v("t0", 110)) && s.contains(v("t1", 120)) && s.contains(v("t2", 0)), s);
        assertTrue(s.contains(v("t12", 230)) && s.contains(v("t13", 1400)), s);
    }

    @Test
    void deducaoDoAnexoDe2019PeloConstrutorDoDialogo() throws Exception {
        Global.exercicio = 2019;
        int fpm = receita("1000000000", "1700000000", "1710000000", "1718000000", "1718010000", "1718012000", "1718012100", "1718012101");
        ficha(30, 2019, fpm, 1000, "N");
        // Both fichas sit on the same leaf: 1000 as an ordinary ficha and -200 as a redutor. p9
        // must take only the -200.
        ficha(31, 2019, fpm, -200, "S");
        new RptREO_AnexoIII_2018(null, acesso, true, "6", "'X'", "'P'", "'X'", "'X'", "").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // p9 is the budgeted FUNDEB deduction: the redutor ficha of the transfers only
        assertTrue(s.contains(v("p9", -200)), s);
    }

    @Test
    void evolucaoDoExercicioAnteriorNoAnexoDe2019PeloConstrutorDoDialogo() throws Exception {
        Global.exercicio = 2019;
        Global.lancto_reo = true;
        int iss = receita("1000000000", "1100000000", "1110000000", "1114000000", "1114500000", "1114510000", "1114511000", "1114511100");
        // Evolution of 2018 for the ISS leaf, with the same values as in the 2017 test.
        sql("INSERT INTO CONTABIL_EVOLUCAO_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_REGRECEITA, VL_OUT, VL_NOV, VL_DEZ, VL_PREVISAO)"
                + " VALUES (2018, ?, ?, 100, 110, 120, 900)", BancoTeste.ORGAO, iss);
        new RptREO_AnexoIII_2018(null, acesso, true, "10", "'X'", "'P'", "'X'", "'X'", "").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // the window is 11/2018 to 10/2019: November and December 2018 come from the 2018 evolution, in the first two columns
        assertTrue(s.contains(v("t0", 110)) && s.contains(v("t1", 120)) && s.contains(v("t11", 0)), s);
        // t12 = 110 + 120 = 230, the whole window's total when only November and December carry
        // values.
        assertTrue(s.contains(v("t12", 230)), s);
    }

    @Test
    void impostosDetalhadosDe2023NoOrcadoAtualizado() throws Exception {
        Global.exercicio = 2023;
        // An eight-level IPTU chain; its ficha's 700 must appear under the label p111202.
        int iptu = receita("1000000000", "1100000000", "1110000000", "1112000000", "1112500000", "1112500100", "1112500101", "1112500111");
        ficha(40, 2023, iptu, 700, "N");
        new RptREO_AnexoIII_2020(null, acesso, true, "12", "'X'", "'P'", "'X'", "'X'", 2023, "").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // the IPTU budget is reported under its report code, which the updated budget adds up
        assertTrue(s.contains("|p111202:|700,00|"), s);
    }
}
