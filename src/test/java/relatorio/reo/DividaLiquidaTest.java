/*
 * Drives the Dívida Consolidada Líquida dialog, tipo F, by quadrimestre or by month for 2016 to
 * 2019, and checks single cells of the rendered report. One test also runs the 2019 class directly
 * for the RFG total. banco seeds one shared database once: plano accounts with ledger rows per
 * year, cash in the journal, and a revenue chain with fichas and collections. relatorio builds a
 * fresh dialog on every call after setting the session year to the report year, and disposes it
 * once the text is taken.
 */
package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.RelatoriosPatrimoniaisTest;

/**
 * RGF Demonstrativo da Dívida Consolidada Líquida through DlgDividaLiquida ("F"): the year, the period and the órgão chosen as
 * a user does, Visualizar, and the cells read from the report the class picked for that year fills. One ledger holds the debt
 * and cash of 2016 to 2019 and the revenue of 2018 and 2019.
 */
class DividaLiquidaTest {

    static Acesso acesso;

    /** One plano account of the year and its ledger rows, each {mes, débito, crédito}. */
    static void razao(int reg, String plano, int ano, int[]... movimentos) throws Exception {
        // The account row carries its year, so the same plano code can be registered again under
        // another reg for another year.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (?, ?, 'CONTA', 6, 'S', ?)", reg, plano, ano);
        // Each varargs array becomes one ledger row of órgão 010000, read as {mes, débito,
        // crédito}.
        for (int[] m : movimentos) {
            sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (?, '010000', ?, ?, ?, ?)", ano, reg, m[0], m[1], m[2]);
        }
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        for (int ano = 2016; ano <= 2019; ano++) {
            sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (?, 'MARIA PREFEITA')", ano);
        }
        // a contractual loan (group 212) of 2016 and of 2017: 1.000,00 owed at the opening, 300,00 more taken in February
        razao(1, "212110101", 2016, new int[]{0, 0, 1000}, new int[]{2, 0, 300});
        // Same plano code as 2016, but under reg 2, so the 2017 report finds an account of its own
        // year.
        razao(2, "212110101", 2017, new int[]{0, 0, 1000}, new int[]{2, 0, 300});
        // 2018: another debt (2232) of 100,00, with 50,00 more in the closing entries of month 14
        razao(3, "223210100", 2018, new int[]{0, 0, 100}, new int[]{14, 0, 50});
        // 2019: dívida mobiliária (2121101) of 1.000,00 plus 200,00 in February; external loans (2122102) of 500,00 less
        // their deduction (2129101) of 100,00; other debts (8537) of 70,00
        razao(4, "212110100", 2019, new int[]{0, 0, 1000}, new int[]{2, 0, 200});
        razao(5, "212210200", 2019, new int[]{0, 0, 500});
        razao(6, "212910100", 2019, new int[]{0, 0, 100});
        razao(7, "853700000", 2019, new int[]{0, 0, 70});
        // the cash account in the journal: 1.000,00 at the opening and 300,00 in February of 2019, and 5.000,00 in 2018
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (8, '111110100', 'CAIXA', 6, 'S', 2019)");
        // Each row is {ID_DIARIO, exercise, mes, date, value}, and every row debits the cash
        // account reg 8.
        Object[][] caixa = {{1, 2019, 0, "2019-01-01", 1000}, {2, 2019, 2, "2019-02-10", 300}, {3, 2018, 5, "2018-05-10", 5000}};
        for (Object[] c : caixa) {
            sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_DEVEDORA, ID_ORGAO, ID_EXERCICIO, MES, DATA, VALOR) VALUES (?, 8, '010000', ?, ?, ?, ?)",
                    c[0], c[1], c[2], java.sql.Date.valueOf((String) c[3]), c[4]);
        }
        // a current revenue under its seven parent levels, with a ficha in 2018 and in 2019, collected in December 2018, June
        // 2019 and December 2019
        String[] receitas = {"1000000000", "1100000000", "1110000000", "1112000000", "1112500000", "1112500100", "1112500101"};
        for (int i = 0; i < receitas.length; i++) {
            // Row i+1 gets NIVEL i+1 and row i as parent. Row 1 is therefore the root, and row 7,
            // the leaf 1112500101, is the one both fichas use.
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (?, ?, 'IPTU', ?, 2019, ?)",
                    i + 1, receitas[i], i + 1, i == 0 ? null : i);
        }
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (1, '010000', 2018, 7, 0)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (1, '010000', 2019, 7, 0)");
        Object[][] arrecadado = {{1, 2018, "2018-12-10", 10}, {2, 2019, "2019-06-10", 100}, {3, 2019, "2019-12-10", 1000}};
        // Each row is {ID_LANCTO, exercise, date, value}, and all of them are on ficha 1.
        for (Object[] a : arrecadado) {
            sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', ?, 1, '010000', ?, ?, ?)",
                    a[0], a[1], java.sql.Date.valueOf((String) a[2]), a[3]);
        }
    }

    /** The report of that year and period (an item of the quadrimestre or month list), as the dialog shows it. */
    static String relatorio(int ano, boolean mensal, String periodo) throws Exception {
        Global.exercicio = ano;
        DlgDividaLiquida dlg = new DlgDividaLiquida(acesso, "F");
        // The year, the period type and the period are set on the dialog's own fields in that
        // order. The órgão is then checked before Visualizar.
        BancoTeste.<JComboBox<?>>atributo(dlg, "cbAno").setSelectedItem(ano);
        BancoTeste.<AbstractButton>atributo(dlg, mensal ? "rdMes" : "rdQuadrimestre").setSelected(true);
        RelatoriosPatrimoniaisTest.escolherMes(dlg, periodo);
        RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
        String s = BancoTeste.visualizar(dlg);
        dlg.dispose();
        return s;
    }

    /** 2016 (RptFED_DividaLiquida_2015): the movement of the 212 group enters lines 14 and 33. */
    @Test
    void movimentoDoGrupo212Em2016() throws Exception {
        String s = relatorio(2016, false, "1º QUADRIMESTRE");
        // g14 is the opening 1000; j14 and j33 add the 300 of February, giving 1300.
        assertTrue(s.contains("|g14:|1.000,00|") && s.contains("|j14:|1.300,00|"), s);
        assertTrue(s.contains("|j33:|1.300,00|"), s);
    }

    /** 2017 (RptFED_DividaLiquida_2017): the same debt, with no SQL error on the lists of 2018 on. */
    @Test
    void movimentoDoGrupo212Em2017() throws Exception {
        String s = relatorio(2017, false, "1º QUADRIMESTRE");
        assertTrue(s.contains("|j14:|1.300,00|") && s.contains("|j33:|1.300,00|"), s);
        // MENSAGENS is not cleared in this class, so this check covers every message recorded
        // before it in the same run.
        assertEquals("[]", BancoTeste.MENSAGENS.toString());
    }

    /** 2018 (RptFED_DividaLiquida_2017_2018), third quadrimestre: line 16 takes the closing entries of month 14. */
    @Test
    void encerramentoNaOutraDividaEm2018() throws Exception {
        String s = relatorio(2018, false, "3º QUADRIMESTRE");
        // 100 at opening plus the 50 of month 14 gives 150.
        assertTrue(s.contains("|p16:|150,00|"), s);
    }

    /** 2019 (RptFED_DividaLiquida_2018_2019): each opening balance once, the deduction of 14b, the cash of this year only. */
    @Test
    void dividaConsolidadaEm2019() throws Exception {
        String s = relatorio(2019, false, "1º QUADRIMESTRE");
        // j12 is 1000 plus the 200 of February; g14b is 500 less the 100 of 2129101; j16 is the 70
        // of 8537.
        assertTrue(s.contains("|j12:|1.200,00|"), s);
        assertTrue(s.contains("|g14b:|400,00|"), s);
        assertTrue(s.contains("|j16:|70,00|"), s);
        // Only the cash of 2019 counts: 1000 at opening, then 1300 with February. The 5000 of 2018
        // stays out.
        assertTrue(s.contains("|g18a:|1.000,00|") && s.contains("|j18a:|1.300,00|"), s);
    }

    /** 2019 for the RFG export: lines 12+13+15+16 (13 holds 14) less the cash, 1.200 + 400 + 70 - 1.300. */
    @Test
    void dividaConsolidadaLiquidaParaRfg() throws Exception {
        Global.exercicio = 2019;
        RptFED_DividaLiquida_2018_2019 rpt = new RptFED_DividaLiquida_2018_2019(null, acesso, false, 4, " ", "'010000'", 2019);
        // The RFG flag is set before the report runs, and the total is read only after
        // exibirRelatorio.
        rpt.setExportarRfg(true);
        rpt.exibirRelatorio();
        assertEquals(370, rpt.getTotalDividaConsolidadaLiqPrimeiro(), 0.001);
    }

    /** November of 2019 (RptSYRIRIA_DividaLiquida_mensal_2018_2019): the RCL of December 2018 to November 2019. */
    @Test
    void receitaCorrenteLiquidaDeNovembro() throws Exception {
        String s = relatorio(2019, true, "NOVEMBRO");
        // 10 from December 2018 plus 100 from June 2019 gives 110; the 1000 of December 2019 comes
        // after November.
        assertTrue(s.contains("|j22:|110,00|"), s);
    }
}
