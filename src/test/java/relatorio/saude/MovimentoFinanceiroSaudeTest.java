/*
 * Each test builds its own database: a health bank account FMS tied to plan account 111110200 with
 * a debit of 1.000,00 in January, a credit of 300,00 in February and a debit of 200,00 in May. For
 * the period April to June the entries before it form the opening balance (1.000,00 − 300,00 =
 * 700,00), May's debit is the only inflow and nothing goes out, so the closing is 700,00 + 200,00
 * = 900,00. The first test reaches the report through the dialog; the second builds the 2020
 * report class directly with the same dates.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > Movimento financeiro (DlgSaudeSyriria "S4") of 2018, by period: a health bank account that received
 * 1.000,00 in January and paid 300,00 in February, and received 200,00 in May.
 */
class MovimentoFinanceiroSaudeTest {

    @Test
    void saldoInicialDoPeriodoEOAnteriorAEle() throws Exception {
        // A fresh database per test, so both cases can reuse the same ids.
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2018;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO BRASIL')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, AGENCIA, ID_BANCO, ID_RECURSO, CAIXA) VALUES (1, '010000', 'FMS', '4321', '0001', 1, '02310000', 'N')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '111110200', 'BANCOS CONTA MOVIMENTO', 9, 2019)");
        sql("INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA, ID_ORGAO, ID_EXERCICIO, ID_REGPLANO) VALUES (1, '010000', 2019, 10)");
        // ID_DEVEDORA 10 debits the plan account of the bank account and raises its balance;
        // ID_CREDORA 10 below credits it and lowers it.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_DEVEDORA, VALOR) VALUES (1, '010000', 2018, 1, '2018-01-10', 10, 1000)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_CREDORA, VALOR) VALUES (2, '010000', 2018, 1, '2018-02-10', 10, 300)");
        // Falls inside 01/04 to 30/06, so it is the only movement counted as an inflow.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_DEVEDORA, VALOR) VALUES (3, '010000', 2018, 1, '2018-05-10', 10, 200)");

        // The form is filled through its field names as a user would; dates are dd/MM/yyyy.
        DlgSaudeSyriria dlg = new DlgSaudeSyriria(acesso, "S4");
        BancoTeste.<JRadioButton>atributo(dlg, "rdMes").setSelected(true);
        BancoTeste.<JTextField>atributo(dlg, "txtData1").setText("01/04/2018");
        BancoTeste.<JTextField>atributo(dlg, "txtData2").setText("30/06/2018");
        String s = visualizar(dlg);
        // saldo inicial 1.000,00 - 300,00; entradas 200,00; saídas 0,00; saldo final 900,00
        assertTrue(s.contains("|FMS|700,00|200,00|0,00|900,00|"), s);
    }

    /** RptMovimentoFinanceiroSaude_2020_2, the same movements in 2020 on the health aplicação, by period April to June. */
    @Test
    void saldoInicialDoPeriodoEOAnteriorAEle2020() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2020;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO BRASIL')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, AGENCIA, ID_BANCO, ID_RECURSO, CAIXA) VALUES (1, '010000', 'FMS', '4321', '0001', 1, '02310000', 'N')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '111110200', 'BANCOS CONTA MOVIMENTO', 9, 2020)");
        sql("INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA, ID_ORGAO, ID_EXERCICIO, ID_REGPLANO) VALUES (1, '010000', 2020, 10)");
        // Each entry carries ID_APLICACAO 02310000, the same code as the account's ID_RECURSO.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_DEVEDORA, ID_APLICACAO, VALOR) VALUES (1, '010000', 2020, 1, '2020-01-10', 10, '02310000', 1000)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_CREDORA, ID_APLICACAO, VALOR) VALUES (2, '010000', 2020, 1, '2020-02-10', 10, '02310000', 300)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_DEVEDORA, ID_APLICACAO, VALOR) VALUES (3, '010000', 2020, 1, '2020-05-10', 10, '02310000', 200)");

        // The period goes straight to the constructor as two strings; the text is read from the
        // report left open.
        new RptMovimentoFinanceiroSaude_2020_2(null, acesso, true, 0, 0, true, "01/04/2020", "30/06/2020").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // saldo inicial 1.000,00 - 300,00; entradas 200,00; saídas 0,00; saldo final 900,00
        assertTrue(s.contains("|700,00|200,00|0,00|900,00|"), s);
    }
}
