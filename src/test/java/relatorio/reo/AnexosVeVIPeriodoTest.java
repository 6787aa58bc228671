/*
 * Runs three RREO and federal annex reports, each against its own fresh database, and checks
 * single formatted cells of the rendered text. Each database is seeded with one or two accounts
 * and a ledger or journal row. banco must run first in every test: it builds the database, sets
 * the session órgão and year, and records the exercise. Nothing is shared between tests, so each
 * can run alone.
 */
package relatorio.reo;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.Test;

/**
 * RREO anexo V of 2017 (DlgREO "A5", RptREO_AnexoV_2017) and the federal anexo VI (DlgREO "F6", RptFED_AnexoVI up to 2017,
 * RptFED_AnexoVI_2018 from 2018), each built as the dialog builds it for the 1st bimester and shown in the viewer.
 */
class AnexosVeVIPeriodoTest {

    /**
     * Each call builds a new database through BancoTeste.novoBanco and turns autocommit on before
     * any insert, so a test works only with the rows it adds itself.
     */
    static Acesso banco(int ano) throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = ano;
        BancoTeste.sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (" + ano + ", 'MARIA PREFEITA')");
        return acesso;
    }

    /** Row 11: the initial forecast of the tax revenues (11) posted to 52111 in January. */
    @Test
    void anexoV2017PrevisaoInicialDasReceitasTributarias() throws Exception {
        Acesso acesso = banco(2017);
        BancoTeste.sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (1, '521110000', 'PREVISAO INICIAL', 6, 'S', 2017)");
        BancoTeste.sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (2, '621100000', 'RECEITA A REALIZAR', 6, 'S', 2017)");
        // One opening entry (TIPO ABE) in January debits 521110000 and credits 621100000 for 5000
        // on a revenue code under 11, which is the amount cell C11 must show.
        BancoTeste.sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_DEVEDORA, ID_CREDORA, TIPO, ID_RECEITA, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR)"
                + " VALUES (1, 1, 2, 'ABE', '1112500100', '010000', 2017, '2017-01-02', 1, 5000)");

        new RptREO_AnexoV_2017(null, acesso, true, 1, 2, "1º BIMESTRE", "'010000'").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        assertTrue(s.contains("|C11:|5.000,00|"), s);
    }

    /** Column B of the 1st bimester repeats column A: the consolidated debt, not the credit operations of a5. */
    @Test
    void anexoVI2018DividaConsolidadaDoPrimeiroBimestre() throws Exception {
        Acesso acesso = banco(2018);
        BancoTeste.sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (1, '212110101', 'EMPRESTIMOS', 6, 'S', 2018)");
        // MES 0 is the opening balance: a credit of 800 on a 2121 account, which both column a and
        // column b must show.
        BancoTeste.sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2018, '010000', 1, 0, 0, 800)");

        new RptFED_AnexoVI_2018(null, acesso, true, 1, 1, 2, "1º BIMESTRE", "'010000'", 0, 2018, "2").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        assertTrue(s.contains("|a0:|800,00|"), s);
        assertTrue(s.contains("|b0:|800,00|"), s);
    }

    /** Column D of the RPPS (órgão of função F): 2225 is taken off the 222 total once. */
    @Test
    void anexoVI2017RppsNaoPrevidenciario() throws Exception {
        Acesso acesso = banco(2017);
        // The órgão is switched to função F before the report runs, which makes it the RPPS órgão
        // that column D reads.
        BancoTeste.sql("UPDATE CONTABIL_ORGAO SET FUNCAO = 'F' WHERE ID_ORGAO = '010000'");
        BancoTeste.sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (1, '222510000', 'RPPS PREVIDENCIARIO', 6, 'S', 2017)");
        BancoTeste.sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (2, '222110000', 'RPPS OUTROS', 6, 'S', 2017)");
        BancoTeste.sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2017, '010000', 1, 0, 0, 100)");
        BancoTeste.sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2017, '010000', 2, 0, 0, 300)");

        new RptFED_AnexoVI(null, acesso, true, 1, 1, 2, "1º BIMESTRE", "'010000'", 0, "2").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // The 222 total is 400 (100 plus 300). Taking 2225 off once leaves 300 in d2, while d1
        // shows the 100 of 2225 itself.
        assertTrue(s.contains("|d1:|100,00|"), s);
        assertTrue(s.contains("|d2:|300,00|"), s);
    }
}
