/*
 * Each test builds a new database for the current calendar year, registers plan accounts whose
 * ID_REGPLANO is their position in the contas array plus 10, and seeds razão, diário, variação or
 * empenho rows. It then runs ContabilizacaoEncerramento.contabilizarMesQuatorze or
 * contabilizarMesTreze on a new transaction, commits it and reads CONTABIL_DIARIO back. The
 * ID_CREDORA and ID_DEVEDORA numbers in the expected rows are those ID_REGPLANO values, so
 * reordering a contas array changes every expected pair. Rows for ano − 1 stand for the previous
 * exercise.
 */
package contabil;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import org.junit.jupiter.api.Test;

/** The month-14 closing (ContabilizacaoEncerramento), which the recontabilization of month 13 runs after month 13's. */
class ContabilizacaoEncerramentoTest {

    /** The result entry takes the 631000000 balance of this órgão only: credits 1.000, debits 700 post 300 to 241100000. */
    @Test
    void resultadoDoMes14SoDoOrgao() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        // 631000000 becomes ID_REGPLANO 10 and 241100000 becomes 11.
        String[] contas = {"631000000", "241100000", "622330704", "522330704", "522330100", "622330100"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'C', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        String razao = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES (?, ?, ?, ?, ?, ?)";
        // This órgão's month-12 razão on 631000000: debit 700, credit 1000, a credit balance of
        // 300.
        sql(razao, BancoTeste.ORGAO, ano, 12, 10, 700, 1000);
        // Another órgão's 2000 debit on the same account; counting it would turn the 300 into 300
        // − 2000 = −1700.
        sql(razao, "020000", ano, 12, 10, 2000, 0);
        // The closing writes on c; the commit makes its entries visible to the linhas query.
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesQuatorze(c);
        c.commit();
        // M14 for 300, crediting 11 (241100000) and debiting 10 (631000000).
        assertEquals("M14|300.00|11|10;", linhas("SELECT TIPO, VALOR, ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO WHERE MES = 14"));
    }

    /**
     * Budget pair 292120500 / 192130600 with no razão rows on the debit side: the balance of −90 on
     * 192130600 (credits over debits) is closed by debiting it, not credited again.
     */
    @Test
    void orcamentoSaldoNegativoSemContaDevedora() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        // 292120500 becomes ID_REGPLANO 10, 192130600 becomes 11 and 631000000 becomes 12.
        String[] contas = {"292120500", "192130600", "631000000", "241100000", "622330704", "522330704", "522330100", "622330100"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'D', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        String razao = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES (?, ?, ?, ?, ?, ?)";
        // 192130600 gets only a credit of 90, so its balance is −90; 292120500 gets no razão row.
        sql(razao, BancoTeste.ORGAO, ano, 12, 11, 0, 90);
        sql(razao, BancoTeste.ORGAO, ano, 12, 12, 0, 0);
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesQuatorze(c);
        c.commit();
        // The GEN entry debits 11 (192130600) and credits 10 (292120500) for 90.
        assertEquals("GEN|90.00|10|11;", linhas("SELECT TIPO, VALOR, ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO WHERE MES = 14 AND TIPO = 'GEN'"));
    }

    /**
     * A revenue recognized through a variation of this órgão and exercise (500 on 412110000) is moved to the patrimonial
     * system in month 14: 412110000 against 622330704 and 522330703 against 611100000, then its mirror (−500, sides swapped) on 492100000.
     */
    @Test
    void variacaoDeReceitaDoOrgaoNoMes14() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        // 412110000 becomes ID_REGPLANO 16, 522330703 becomes 17, 611100000 becomes 18 and
        // 492100000 becomes 19.
        String[] contas = {"631000000", "241100000", "622330704", "522330704", "522330100", "622330100", "412110000", "522330703", "611100000",
            "492100000"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'C', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        sql("INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES (?, ?, 12, 10, 0, 0)", BancoTeste.ORGAO, ano);
        // Variation 7 of 500 on ID_REGPLANO 16, that is 412110000, for this órgão and exercise.
        sql("INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, ID_REGPLANO, ID_RECEITA, ID_FICHA, VALOR) VALUES (7, ?, ?, 16, '12110000', 1, 500)",
                BancoTeste.ORGAO, ano);
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesQuatorze(c);
        c.commit();
        // Four REO entries from variation 7, in ID_DIARIO order, each shown as credit plan then
        // debit plan.
        assertEquals("7|500.00|622330704|412110000;7|500.00|611100000|522330703;7|500.00|492100000|622330704;7|500.00|522330703|611100000;",
                linhas("SELECT D.ID_LANCTO, D.VALOR, C.ID_PLANO, V.ID_PLANO FROM CONTABIL_DIARIO D JOIN CONTABIL_PLANO_CONTA C ON C.ID_REGPLANO = D.ID_CREDORA"
                        + " JOIN CONTABIL_PLANO_CONTA V ON V.ID_REGPLANO = D.ID_DEVEDORA WHERE D.MES = 14 AND D.TIPO = 'REO' ORDER BY D.ID_DIARIO"));
    }

    /**
     * A restos empenho of 500 annulled by one variation of −500 whose ficha event has two items on 632910100: the
     * variation counts once, the empenho nets to zero and month 13 posts nothing for it.
     */
    @Test
    void restoAnuladoPorVariacaoComDoisItens() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        // 195200100 becomes ID_REGPLANO 10, 295110200 becomes 11 and 632910100 becomes 12.
        String[] contas = {"195200100", "295110200", "632910100"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'D', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (5, '33903000', 'MATERIAL', 4, ?)", ano - 1);
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA) VALUES (3, ?, ?, 5)", BancoTeste.ORGAO, ano - 1);
        // The restos empenho: ID_EMPENHO 4 of the previous exercise, type EMR, 500.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, VALOR) VALUES (1, 4, ?, ?, 3, 'EMR', 500)",
                BancoTeste.ORGAO, ano - 1);
        // Its diário posting of 500 in month 1 of this exercise, debiting 10.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_REGEMPENHO, ID_DEVEDORA, TIPO, ID_ORGAO, ID_EXERCICIO, MES, VALOR) VALUES (1, 1, 10, 'EMR', ?, ?, 1, 500)",
                BancoTeste.ORGAO, ano);
        // A variation of −500 on empenho 4 of the previous year, on ficha 60.
        sql("INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, ANO, ID_EMPENHO, ID_FICHA, VALOR) VALUES (7, ?, ?, ?, 4, 60, -500)",
                BancoTeste.ORGAO, ano, ano - 1);
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, ID_FICHA, ID_EXERCICIO, TIPO_EVENTO) VALUES (2, 60, ?, 'VAR')", ano);
        // The two items of ficha 60's event both debit 12; counting the variation once per item
        // would give 500 − 1000 = −500 instead of 0.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO) VALUES (1, 2, 'VAR', 12)");
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO) VALUES (2, 2, 'VAR', 12)");
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesTreze(c);
        c.commit();
        // An empty result: nothing was posted in month 13.
        assertEquals("", linhas("SELECT TIPO, VALOR, ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO WHERE MES = 13"));
    }

    /**
     * 218820000 nets out in month 13 (debited 100 against 218810000, credited 100 against 218830000), but its partners do
     * not: both entries stay, as deleting them would leave the partners' razão postings with no diário entry.
     */
    @Test
    void contaZeradaNoMes13ComContrapartidaQueNaoZera() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        // 218810000 becomes ID_REGPLANO 10, 218820000 becomes 11 and 218830000 becomes 12.
        String[] contas = {"218810000", "218820000", "218830000"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'C', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        String razao = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES (?, ?, 13, ?, ?, ?)";
        // In month 13, 10 is credited 100, 11 is debited and credited 100, netting zero, and 12 is
        // debited 100.
        sql(razao, BancoTeste.ORGAO, ano, 10, 0, 100);
        sql(razao, BancoTeste.ORGAO, ano, 11, 100, 100);
        sql(razao, BancoTeste.ORGAO, ano, 12, 100, 0);
        String diario = "INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, ID_DEVEDORA, TIPO, ID_ORGAO, ID_EXERCICIO, MES, VALOR) VALUES (?, ?, ?, 'GEN', ?, ?, 13, 100)";
        // Entry 1 credits 10 and debits 11; entry 2 credits 11 and debits 12.
        sql(diario, 1, 10, 11, BancoTeste.ORGAO, ano);
        sql(diario, 2, 11, 12, BancoTeste.ORGAO, ano);
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesTreze(c);
        c.commit();
        // Both entries are still there after the closing.
        assertEquals("1|100.00;2|100.00;", linhas("SELECT ID_DIARIO, VALOR FROM CONTABIL_DIARIO WHERE MES = 13 ORDER BY ID_DIARIO"));
    }

    /**
     * A restos cancellation of 200 by a variation on ficha 8, whose event is registered in this exercise and the last: month 13
     * posts it once on 295110200 / 195920000, not once per exercise with that event.
     */
    @Test
    void variacaoDeCancelamentoDeRestoUmaVezSo() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        // 295110200 becomes ID_REGPLANO 10 and 195920000 becomes 11.
        String[] contas = {"295110200", "195920000"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'D', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (5, '33903000', 'MATERIAL', 4, ?)", ano - 1);
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA) VALUES (3, ?, ?, 5)", BancoTeste.ORGAO, ano - 1);
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, VALOR) VALUES (1, 4, ?, ?, 3, 'EMR', 500)",
                BancoTeste.ORGAO, ano - 1);
        // A variation of 200 on empenho 4 of the previous year, on ficha 8.
        sql("INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, ANO, ID_EMPENHO, ID_FICHA, VALOR) VALUES (7, ?, ?, ?, 4, 8, 200)",
                BancoTeste.ORGAO, ano, ano - 1);
        // Ficha 8 has one event in the previous exercise and one in this, so matching events on
        // the ficha alone finds two.
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, ID_FICHA, ID_EXERCICIO, TIPO_EVENTO) VALUES (2, 8, ?, 'VAR')", ano - 1);
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, ID_FICHA, ID_EXERCICIO, TIPO_EVENTO) VALUES (3, 8, ?, 'VAR')", ano);
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesTreze(c);
        c.commit();
        // One entry of 200, crediting 10 (295110200) and debiting 11 (195920000).
        assertEquals("200.00|10|11;", linhas("SELECT VALOR, ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO WHERE MES = 13 AND TIPO = 'VAR' AND ID_CREDORA = 10"));
    }
}
