/*
 * Drives the Dívida Consolidada Líquida dialog in semester mode for several report years and
 * checks single cells of the rendered text. banco builds one database holding plano accounts,
 * ledger rows for each year, journal cash rows and the collected revenue of two years. relatorio
 * runs the dialog once per tipo, year, session year and semester and caches the text in TEXTOS, so
 * tests that share a run read the same text. Global.exercicio is set before each dialog is built,
 * which lets one test choose a report year other than the session's.
 */
package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.RelatoriosPatrimoniaisTest;

/**
 * Dívida Consolidada Líquida by semester: DlgDividaLiquida with "Semestre", the year and the semester chosen, the órgão
 * checked, Visualizar. The year picks the report class: 2014 RptFED_DividaLiquidaSem, 2015 RptFED_DividaLiquidaSem_2015,
 * 2017 RptFED_DividaLiquidaSem_2017, 2019 RptFED_DividaLiquidaSem_2018_2019 (federal), 2020 RptSYRIRIA_DividaLiquidaSem_2017_2018.
 */
class DividaLiquidaSemestreTest {

    static Acesso acesso;

    /** The report text of each run (type, year, session year, semester), filled once. */
    static final Map<String, String> TEXTOS = new HashMap<>();

    /**
     * Registers a level 6 posting account; every account is recorded under exercise 2014 only,
     * whatever year its ledger rows use.
     */
    static void conta(int reg, String plano) throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (?, ?, ?, 6, 'S', 2014)", reg, plano, "CONTA " + plano);
    }

    /** A ledger row: MES 0 is the opening balance. */
    static void razao(int ano, int reg, int mes, double debito, double credito) throws Exception {
        sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (?, '010000', ?, ?, ?, ?)", ano, reg, mes, debito, credito);
    }

    /**
     * Next ID_DIARIO; caixa increments it so that every journal row gets its own id across calls.
     */
    static int diario = 1;

    static void caixa(int ano, int mes, double valor) throws Exception {
        // Debits account 10, the caixa account 111110100, with no credit account.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_DEVEDORA, TIPO, ID_ORGAO, ID_EXERCICIO, MES, VALOR) VALUES (?, 10, 'LAN', '010000', ?, ?, ?)", diario++, ano, mes, valor);
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        for (int ano : new int[]{2013, 2014, 2015, 2017, 2019, 2020, 2021}) {
            sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (?, 'MARIA PREFEITA')", ano);
        }
        conta(1, "222110100");  // dívida contratual (2221101)
        conta(2, "212110100");  // group 212, also 2121101
        conta(3, "112100000");  // créditos (112)
        conta(4, "112120000");  // their deduction (11212)
        conta(5, "228100000");  // demais dívidas (228)
        conta(6, "221210102");  // taken off demais dívidas
        conta(7, "212210200");  // 2122102, row 14b
        conta(8, "212910100");  // 2129101, taken off row 14b
        conta(9, "228910100");  // 2289101, row 16 until 2020
        conta(10, "111110100"); // caixa (1111101)
        // opening 1000, March 200, August 50, in each year the report reads row 13 from
        for (int ano : new int[]{2014, 2015, 2017}) {
            razao(ano, 1, 0, 0, 1000);
            razao(ano, 1, 3, 0, 200);
            razao(ano, 1, 8, 0, 50);
        }
        razao(2015, 2, 3, 0, 300);
        razao(2017, 2, 3, 0, 300);
        razao(2014, 3, 0, 500, 0);
        razao(2014, 4, 0, 100, 0);
        razao(2014, 4, 3, 40, 0);
        razao(2014, 4, 8, 30, 0);
        razao(2014, 5, 0, 0, 300);
        razao(2014, 6, 0, 0, 40);
        // In 2019 account 2 (2121101) gets 20 in March and 80 in month 13, and m12 must add both
        // to reach 100.
        razao(2019, 2, 3, 0, 20);
        razao(2019, 2, 13, 0, 80);
        razao(2019, 7, 0, 0, 1000);
        razao(2019, 8, 0, 0, 300);
        razao(2020, 9, 0, 0, 500);
        // Cash of 2019 is 1000 at opening and 200 in March; the 70 of 2018 must stay out of the
        // 2019 report.
        caixa(2019, 0, 1000);
        caixa(2019, 3, 200);
        caixa(2018, 5, 70);
        // current revenue: one receita under a full chain of parents, collected in 2013 and 2014
        for (int i = 1; i <= 7; i++) {
            // Row i has code 111250010i, NIVEL 8-i and row i+1 as parent. Row 7 is therefore the
            // root at level 1, and row 1 is the leaf that the fichas point to.
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_PARENTE) VALUES (?, ?, 'IPTU', ?, ?)", i, "111250010" + i, 8 - i, i < 7 ? i + 1 : null);
        }
        for (int ano : new int[]{2013, 2014}) {
            // The same ficha id 1 is used in both years, each time on receita row 1 with nothing
            // budgeted.
            sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (1, '010000', ?, 1, 0)", ano);
        }
        String[][] receitas = {{"2013-06-15", "100"}, {"2013-08-10", "10"}, {"2014-05-10", "1000"}, {"2014-09-01", "5"}};
        for (int i = 0; i < receitas.length; i++) {
            // The exercise is parsed from the first four characters of the date string, so each
            // collection lands in the year of its own date.
            sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', ?, 1, '010000', ?, ?, ?)",
                    i + 1, Integer.parseInt(receitas[i][0].substring(0, 4)), java.sql.Date.valueOf(receitas[i][0]), Double.valueOf(receitas[i][1]));
        }
    }

    /** The report of the semester for the year chosen in the dialog, the session being in exercicio. */
    static String relatorio(String tipo, int ano, int exercicio, String semestre) throws Exception {
        // The key joins the four values as one string, so a second call for the same run returns
        // the cached text without opening the dialog.
        String chave = tipo + ano + exercicio + semestre;
        if (!TEXTOS.containsKey(chave)) {
            Global.exercicio = exercicio;
            DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, tipo);
            // The semester radio is clicked first. The year and then the semester are picked
            // through escolherMes, in that order.
            BancoTeste.<JRadioButton>atributo(dlg, "rdSemestre").doClick();
            RelatoriosPatrimoniaisTest.escolherMes(dlg, String.valueOf(ano));
            RelatoriosPatrimoniaisTest.escolherMes(dlg, semestre);
            // Without a checked órgão the dialog only shows a warning, as
            // semOrgaoMarcadoAvisaENaoQuebra checks.
            RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
            TEXTOS.put(chave, BancoTeste.visualizar(dlg, "Visualizar"));
            dlg.dispose();
        }
        return TEXTOS.get(chave);
    }

    @Test
    void semOrgaoMarcadoAvisaENaoQuebra() throws Exception {
        Global.exercicio = 2019;
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, "F");
        // MENSAGENS is cleared first so the assertion sees only what this click records. The click
        // runs on the event thread, and invokeAndWait waits for it to finish before dispose.
        BancoTeste.MENSAGENS.clear();
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Visualizar").doClick());
        dlg.dispose();
        assertTrue(BancoTeste.MENSAGENS.contains("Selecione pelo menos um órgão."), String.valueOf(BancoTeste.MENSAGENS));
    }

    /** 2014: j13 adds January to June (the semester argument fell into months 7-12). */
    @Test
    void ate2014PrimeiroSemestreSomaJaneiroAJunho() throws Exception {
        String s = relatorio("F", 2014, 2014, "2º SEMESTRE");
        // 1200 is the opening 1000 plus the 200 of March; the 50 of August falls outside January
        // to June.
        assertTrue(s.contains("|j13:|1.200,00|"), s);
    }

    /** 2014: the 11212 deduction is taken off the opening balance of row 26 (it was matched on 3 characters). */
    @Test
    void ate2014SaldoInicialDeduzCreditos11212() throws Exception {
        String s = relatorio("F", 2014, 2014, "2º SEMESTRE");
        // The 112 group opens at 600 (500 plus the 100 of 11212); taking that 100 of 11212 off
        // leaves 500.
        assertTrue(s.contains("|g26:|500,00|"), s);
    }

    /** 2014: m26 deducts the 11212 movement of the same period as the 112 movement (it took the first semester). */
    @Test
    void ate2014SegundoSemestreDeduzMesmoPeriodo() throws Exception {
        String s = relatorio("F", 2014, 2014, "2º SEMESTRE");
        // The 112 group comes to 600 plus 40 plus 30, which is 670. Less the 11212 of the same
        // months, 170, it gives 500.
        assertTrue(s.contains("|m26:|500,00|"), s);
    }

    /** 2014: m23 takes the opening balance of the deducted accounts off (it dropped it). */
    @Test
    void ate2014DemaisDividasDeduzSaldoInicial() throws Exception {
        String s = relatorio("F", 2014, 2014, "2º SEMESTRE");
        assertTrue(s.contains("|m23:|300,00|"), s);
    }

    /** 2014: the RCL of the first semester is July 2013 to June 2014 (it was May to April). */
    @Test
    void ate2014ReceitaCorrenteLiquidaAteJunho() throws Exception {
        String s = relatorio("F", 2014, 2014, "2º SEMESTRE");
        // 1010 is the 10 of August of 2013 plus the 1000 of May of 2014. The 100 of June of 2013
        // and the 5 of September of 2014 fall outside the window.
        assertTrue(s.contains("|j33:|1.010,00|"), s);
    }

    /** 2015: the group 212 movement enters j14 (it was compared on 9 characters). */
    @Test
    void em2015MovimentoDo212() throws Exception {
        String s = relatorio("F", 2015, 2015, "2º SEMESTRE");
        assertTrue(s.contains("|j14:|300,00|"), s);
    }

    /** 2015: the year-end balance m13 keeps the January to June movement. */
    @Test
    void em2015SaldoDoSegundoSemestreAcumulado() throws Exception {
        String s = relatorio("F", 2015, 2015, "2º SEMESTRE");
        // 1250 is the opening 1000 plus 200 in March and 50 in August.
        assertTrue(s.contains("|m13:|1.250,00|"), s);
    }

    /** 2017: the group 212 movement enters j14 (it was compared on 9 characters). */
    @Test
    void em2017MovimentoDo212() throws Exception {
        String s = relatorio("F", 2017, 2017, "2º SEMESTRE");
        assertTrue(s.contains("|j14:|300,00|"), s);
    }

    /** 2017: the year-end balance m13 keeps the January to June movement. */
    @Test
    void em2017SaldoDoSegundoSemestreAcumulado() throws Exception {
        String s = relatorio("F", 2017, 2017, "2º SEMESTRE");
        assertTrue(s.contains("|m13:|1.250,00|"), s);
    }

    @Test
    void em2019TituloDoSegundoSemestre() throws Exception {
        String s = relatorio("F", 2019, 2019, "2º SEMESTRE");
        assertTrue(s.contains("|2º SEMESTRE/2019|"), s);
    }

    /** 2019: m12 takes months 13 and 14 as every other m does. */
    @Test
    void em2019DividaConsolidadaComMesesDeEncerramento() throws Exception {
        String s = relatorio("F", 2019, 2019, "2º SEMESTRE");
        assertTrue(s.contains("|m12:|100,00|"), s);
    }

    /** 2019: 2129101 is taken off row 14b (its code had a leading space). */
    @Test
    void em2019Deduz2129101() throws Exception {
        String s = relatorio("F", 2019, 2019, "2º SEMESTRE");
        // 2122102 opens at 1000 and 2129101 at 300, so row 14b is 700.
        assertTrue(s.contains("|g14b:|700,00|"), s);
    }

    /** 2019: the gross cash reads only the report year (the OR had no parentheses). */
    @Test
    void em2019CaixaSoDoExercicio() throws Exception {
        String s = relatorio("F", 2019, 2019, "2º SEMESTRE");
        // Only the 2019 opening cash of 1000 counts; the 70 journalled in 2018 stays out.
        assertTrue(s.contains("|g18a:|1.000,00|"), s);
    }

    /** 2019: the opening cash enters j18a once. */
    @Test
    void em2019CaixaInicialUmaVez() throws Exception {
        String s = relatorio("F", 2019, 2019, "2º SEMESTRE");
        // 1000 at opening plus 200 in March; counting the opening twice would give 2200.
        assertTrue(s.contains("|j18a:|1.200,00|"), s);
    }

    /** 2020 chosen while the session is in 2021: row 16 takes the 2020 accounts (2289101), not those of 2021. */
    @Test
    void relatorioDe2020NaSessaoDe2021() throws Exception {
        String s = relatorio("E", 2020, 2021, "2º SEMESTRE");
        // Tipo E with the session in 2021: row 16 must show 500, the opening balance of 2289101
        // booked in 2020.
        assertTrue(s.contains("|g16:|500,00|"), s);
    }
}
