package contabil;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FrmPrincipal1 > Balancetes > BALANCETE ANEXO I and ANEXO IX (DlgBalancetePeriodo "ORI" and "ORIX", as imprimirBalancetePeriodo
 * opens it), the first quarter of 2026 typed. Receitas on the tree of 2018 (categoria at nível 0, leaf at nível 7): IPTU 5.000,00
 * and FPM 1.000,00 under RECEITAS CORRENTES, a dedução of 200,00; one ficha of the GABINETE's secretaria (função 04) empenhada
 * 2.000,00.
 */
class BalancetePeriodoTest {

    static componente.Acesso acesso;
    static int reg = 1;

    /** The receita with its parents down to the leaf at nível 7 (codes prefixo + nível), under pai; the leaf's ID_REGRECEITA. */
    static int ramo(Integer pai, int nivel, String codigo, String nome) throws Exception {
        for (; nivel <= 7; nivel++, codigo = codigo.substring(0, nivel) + "1" + codigo.substring(nivel + 1)) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (?, ?, ?, ?, 2026, ?)", reg, codigo,
                    nivel < 2 ? nome : nome + " " + nivel, nivel, pai);
            pai = reg++;
        }
        return pai;
    }

    static void receita(int ficha, int leaf, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (?, '010000', 2026, ?, 0)", ficha, leaf);
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', ?, ?, '010000', 2026, '2026-02-10', ?)",
                ficha, ficha, valor);
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (100, '1000000000', 'RECEITAS CORRENTES', 0, 2026)");
        receita(1, ramo(100, 1, "1100000000", "IMPOSTOS, TAXAS E CONTRIBUICOES"), 5000);
        receita(2, ramo(100, 1, "1700000000", "TRANSFERENCIAS CORRENTES"), 1000);
        receita(3, ramo(null, 0, "9000000000", "DEDUCOES"), -200);
        Object[][] despesa = {{1, "3000000000", null, 0}, {2, "3300000000", 1, 1}, {3, "3390000000", 2, 2}, {4, "3390300000", 3, 3}, {5, "33903000", 4, 4}};
        for (Object[] d : despesa) {
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (?, ?, ?, ?, 2026, ?)", d[0], d[1],
                    d[3].equals(0) ? "DESPESAS CORRENTES" : "OUTRAS DESPESAS CORRENTES " + d[3], d[3], d[2]);
        }
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '04', 'ADMINISTRACAO', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '122', 'ADMINISTRACAO GERAL', 2, 1)");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_UNIDADE) VALUES ('020000', '010000', 2026, 'GABINETE', 'O')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_UNIDADE, ID_PARENTE) VALUES ('020100', '010000', 2026, 'SECRETARIA', 'U', '020000')");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_UNIDADE, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (7, '010000', 2026, 5, 2, '020100', 'O', 10000)");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'GRAFICA CENTRAL')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 7, 1, 'EMO', '2026-02-05', 2000)");
    }

    static String balancete(String titulo, String tipo) {
        DlgBalancetePeriodo dlg = new DlgBalancetePeriodo(acesso, titulo, tipo);
        dlg.dtInicial.setText("01/01/2026");
        dlg.dtFinal.setText("31/03/2026");
        return visualizar(dlg);
    }

    @Test
    void anexoIReceitaPorCategoriaEOrigem() throws Exception {
        String s = balancete("BALANCETE ANEXO I", "ORI");
        // receita by categoria (valor2) and origem (valor1) beside the despesa by categoria and grupo
        assertTrue(s.contains("|1000000000 RECEITAS CORRENTES|0,00|6.000,00|3000000000 DESPESAS CORRENTES|0,00|2.000,00|"), s);
        assertTrue(s.contains("|   1100000000 IMPOSTOS, TAXAS E CONTRIBUICOES|5.000,00|0,00|") && s.contains("|   1700000000 TRANSFERENCIAS CORRENTES|1.000,00|0,00|"), s);
        // the summary: the categoria net of the deduction, the superávit
        assertTrue(s.contains("|RECEITAS CORRENTES|5.800,00|2.000,00|DESPESAS CORRENTES|") && s.contains("|3.800,00|SUPERÁVIT NO EXERCÍCIO|"), s);
    }

    @Test
    void anexoIXPorOrgaoEFuncao() throws Exception {
        String s = balancete("BALANCETE ANEXO IX", "ORIX");
        // the órgão of the ficha's unidade and the função: orçado, empenhado, liquidado, pago, a pagar
        assertTrue(s.contains("|020000 04|GABINETE - ADMINISTRACAO|10.000,00|2.000,00|0,00|0,00|2.000,00|"), s);
    }

    /** FrmPrincipal1 > Balancetes > DESPESAS POR ELEMENTO (DlgBalancete "BDE") for the first quarter typed, April picked in the month list. */
    @Test
    void despesasPorElementoNoPeriodo() throws Exception {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (2, 2, 0, '010000', 2026, 7, 1, 'EMO', '2026-04-10', 500)");
        try {
            DlgBalancete dlg = new DlgBalancete(acesso, "DESPESAS POR ELEMENTO", "BDE");
            relatorio.RelatoriosPatrimoniaisTest.escolherMes(dlg, "ABRIL");
            BancoTeste.<javax.swing.JRadioButton>atributo(dlg, "radioPeriodo").doClick();
            BancoTeste.<javax.swing.text.JTextComponent>atributo(dlg, "txtDataInicio").setText("01/01/2026");
            BancoTeste.<javax.swing.text.JTextComponent>atributo(dlg, "txtDataFim").setText("31/03/2026");
            relatorio.RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
            String s = visualizar(dlg);
            // orçada, créditos, especiais, empenhado in the period (both columns), saldo da dotação: April's 500,00 left out
            assertTrue(s.contains(" OUTRAS DESPESAS CORRENTES 3|10.000,00|0,00|0,00|2.000,00|2.000,00|8.000,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 2");
        }
    }

    /**
     * FrmPrincipal1 > Balancetes > RECEITAS ORÇAMENTARIAS (DlgBalancete "BAR") for March typed: IPTU's February 5.000,00 is before
     * the period, as are its February excesso of 300,00 and reducer forecast of 100,00.
     */
    @Test
    void receitasNoPeriodoAnteriorEAcumulado() throws Exception {
        sql("INSERT INTO CONTABIL_EXCESSO (ID_CREDITO, ID_EXERCICIO, ID_FICHA, ID_ORGAO, DATA, VALOR) VALUES (1, 2026, 1, '010000', '2026-02-12', 300)");
        sql("INSERT INTO CONTABIL_PREVISAO_RECEITA (ID_PREVISAO, ID_EXERCICIO, ID_FICHA, ID_ORGAO, ESPECIE, MES, VALOR) VALUES (1, 2026, 1, '010000', 'R', 2, 100)");
        try {
            DlgBalancete dlg = new DlgBalancete(acesso, "RECEITAS ORÇAMENTARIAS", "BAR");
            relatorio.RelatoriosPatrimoniaisTest.escolherMes(dlg, "MARÇO");
            BancoTeste.<javax.swing.JRadioButton>atributo(dlg, "radioPeriodo").doClick();
            BancoTeste.<javax.swing.text.JTextComponent>atributo(dlg, "txtDataInicio").setText("01/03/2026");
            BancoTeste.<javax.swing.text.JTextComponent>atributo(dlg, "txtDataFim").setText("31/03/2026");
            relatorio.RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
            String s = visualizar(dlg);
            // orçada, in the period, accumulated to its end, diferença (less the excesso), before it; the ajuste (excesso less reducers)
            assertTrue(s.contains("|1110.00.00.00|0,00|0,00|5.000,00|4.700,00|5.000,00|"), s);
            assertTrue(s.contains("|01.00.00 PREFEITURA MUNICIPAL DE EXEMPLO|200,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_EXCESSO");
            sql("DELETE FROM CONTABIL_PREVISAO_RECEITA");
        }
    }

    /** Relatório > Balancete orçamentário (DlgBalancete "A12") to March: the empenhado of the fichas of type O is all of it, 100%. */
    @Test
    void orcamentarioPercentualDoEmpenhado() throws Exception {
        DlgBalancete dlg = new DlgBalancete(acesso, "BALANCETE ORÇAMENTÁRIO", "A12");
        relatorio.RelatoriosPatrimoniaisTest.escolherMes(dlg, "MARÇO");
        relatorio.RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
        String s = visualizar(dlg);
        assertTrue(s.contains("|i23:|2.000,00|") && s.contains("|k23:|100,00|"), s);
    }
}
