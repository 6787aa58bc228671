/*
 * Checks the treasury dialogs (cash bulletin, cash recalculation and lookup, bank reconciliation)
 * against one database seeded once in banco(). The seed writes each revenue and payment to its own
 * table and, through movimento, as a bank movement, so both sources agree. All tests share the
 * static Acesso and the Global settings. The two bulletin tests move Global.exercicio to 2025 and
 * restore it, and drop their 2025 rows, in finally, so later tests still see 2024.
 */
package contabil;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import comum.DlgConciliacaoBanco;
import componente.Acesso;
import java.sql.Date;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The treasury's cash and bank reports over one account's year: the opening balance of 1.000,00 on 01/01, and on 10/03 a
 * budget revenue of 700,00, an extra revenue of 40,00, a revenue annulment of -100,00, a budget payment of 300,00, an extra
 * payment of 25,00 and a payment annulment of -50,00 (annulments stored negative, as the annulment forms keep them), each
 * with the bank movement its posting makes (D a deposit, R a withdrawal).
 */
class TesourariaTest {

    static Acesso acesso;

    /**
     * Counter shared by every movimento call, giving keys 1 to 7 in call order.
     */
    static int movimento;

    /**
     * Inserts a bank movement on account 1, exercise 2024, órgão 010000, using the next counter
     * value as both ID_REGBANCO and ID_LANCTO. The direction lives in especie (D or R), so valor
     * is always passed positive.
     */
    static void movimento(String data, String tipo, String especie, double valor) throws Exception {
        movimento++;
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_LANCTO, ID_CONTA, ESPECIE, VALOR)"
                + " VALUES (?, 2024, '010000', ?, ?, ?, 1, ?, ?)", movimento, Date.valueOf(data), tipo, movimento, especie, valor);
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // Autocommit makes each seed statement take effect as soon as it runs.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        // Competência March 2024, the month of the 10/03 postings.
        Global.Competencia.mes = 3;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, AGENCIA, NUMERO, ATIVO, ID_BANCO) VALUES (1, '010000', 'MOVIMENTO', '0001', '111', 'S', 1)");
        // Caixa 1 is the still-open caixa of 10/03/2024, the day all postings below fall on.
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO, FECHADO) VALUES (1, '2024-03-10', '010000', 2024, 'N')");
        movimento("2024-01-01", "TRS", "D", 1000);
        String receita = "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, DATA, ID_CONTA, VALOR) VALUES (?, ?, '010000', 2024, '2024-03-10', 1, ?)";
        sql(receita, "REO", 1, 700);
        movimento("2024-03-10", "REO", "D", 700);
        sql(receita, "REE", 2, 40);
        movimento("2024-03-10", "REE", "D", 40);
        // The annulment is stored as -100 in the revenue table, while its bank movement is a
        // positive 100 withdrawal.
        sql(receita, "ROA", 3, -100);
        movimento("2024-03-10", "ROA", "R", 100);
        // Empenho 1 is budget (EMO) and 2 is extra (EME); the payments reach them by
        // ID_REGEMPENHO, matching the budget/extra split the lookup expects.
        String empenho = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR) VALUES (?, ?, 0, 2024, '010000', ?, '2024-03-01', ?)";
        sql(empenho, 1, 1, "EMO", 300);
        sql(empenho, 2, 2, "EME", 25);
        String pagamento = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, ID_CONTA, VALOR, ANULACAO) VALUES (?, ?, '010000', 2024, '2024-03-10', 1, ?, ?)";
        sql(pagamento, 1, 1, 300, "N");
        movimento("2024-03-10", "PGO", "R", 300);
        sql(pagamento, 2, 2, 25, "N");
        movimento("2024-03-10", "PGE", "R", 25);
        // The payment annulment of empenho 1, stored negative with ANULACAO 'S', deposits 50 back.
        sql(pagamento, 3, 1, -50, "S");
        movimento("2024-03-10", "POA", "D", 50);
    }

    /** Boletim de caixa, "Informe uma Data" in a year with no caixa yet: the first caixa is opened and its bulletin shown. */
    @Test
    void boletimDeCaixaAbreOPrimeiroCaixaDoAno() throws Exception {
        // 2025 has no caixa yet; the finally block returns to 2024 and removes what the dialog
        // created.
        Global.exercicio = 2025;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025)");
        // Scripted YES to the confirmation met while the first caixa of the year is opened.
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            DlgBoletimCaixa dlg = new DlgBoletimCaixa(acesso);
            BancoTeste.<JRadioButton>atributo(dlg, "rdData").setSelected(true);
            BancoTeste.<JTextField>atributo(dlg, "txtDataMov").setText("02/01/2025");
            String texto = BancoTeste.visualizar(dlg);
            assertTrue(texto.contains("02/01/2025"), texto);
        } finally {
            BancoTeste.RESPOSTA = null;
            Global.exercicio = 2024;
            sql("DELETE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = 2025");
            sql("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = 2025");
        }
    }

    /** A caixa opened in February continues the numbering of the órgão's last January caixa, though another órgão has one that day. */
    @Test
    void boletimDeCaixaNumeraONovoCaixaPeloUltimoDoOrgao() throws Exception {
        Global.exercicio = 2025;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025)");
        // Órgão 020000 has caixa 7 on the same day, so numbering by the day or across órgãos would
        // give 8 instead of 3 + 1 = 4.
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO, FECHADO) VALUES (7, '2025-01-31', '020000', 2025, 'S')");
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO, FECHADO) VALUES (3, '2025-01-31', '010000', 2025, 'S')");
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            DlgBoletimCaixa dlg = new DlgBoletimCaixa(acesso);
            BancoTeste.<JRadioButton>atributo(dlg, "rdData").setSelected(true);
            BancoTeste.<JTextField>atributo(dlg, "txtDataMov").setText("03/02/2025");
            BancoTeste.visualizar(dlg);
            assertEquals("4;", BancoTeste.linhas("SELECT ID_CAIXA FROM CONTABIL_CAIXA WHERE DATA = '2025-02-03' AND ID_ORGAO = '010000'"));
        } finally {
            BancoTeste.RESPOSTA = null;
            Global.exercicio = 2024;
            sql("DELETE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = 2025");
            sql("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = 2025");
        }
    }

    @Test
    void recalcularCaixaLancaReceitasEPagamentosDoDiaQueAConsultaMostra() {
        // Two days carry movements, 01/01 (opening) and 10/03, hence "2 dia(s)".
        BancoTeste.botao(new DlgRecalcularCaixa(acesso), "Recalcular").doClick();
        assertTrue(BancoTeste.MENSAGENS.contains("Caixa recalculado: 2 dia(s)."), BancoTeste.MENSAGENS.toString());

        DlgPesquisarCaixa consulta = new DlgPesquisarCaixa(acesso);
        JTable itens = BancoTeste.campoDoTipo(consulta, JTable.class);
        StringBuilder dia = new StringBuilder();
        for (int r = 0; r < itens.getRowCount(); r++) {
            dia.append(itens.getValueAt(r, 0)).append('=').append(itens.getValueAt(r, 1)).append(';');
        }
        // Deposits 790,00 = 700 + 40 + 50 and withdrawals 425,00 = 100 + 300 + 25, so each
        // annulment counts on the side opposite its posting; saldo atual 1.000,00 + 790,00 -
        // 425,00 = 1.365,00.
        assertEquals("Nº do caixa=1;Fechado=N;Saldo anterior=1.000,00;Receita orçamentária=700,00;Receita extra=40,00;Anulação de receita=100,00;"
                + "Pagamento orçamentário=300,00;Pagamento extra=25,00;Anulação de pagamento=50,00;Depósitos=790,00;Retiradas=425,00;"
                + "Interferência ativa=0,00;Interferência passiva=0,00;Saldo atual=1.365,00;Saldo em bancos=0,00;", dia.toString());
        String texto = BancoTeste.visualizar(consulta);
        // The printed row for caixa 1 on 10/03 sums receitas 700 + 40 = 740,00 and pagamentos 300
        // + 25 = 325,00.
        assertTrue(texto.contains("|10/03/2024|1|1.000,00|740,00|325,00|790,00|425,00|1.365,00|"), texto);
    }

    @Test
    void conciliacaoBancariaTemDepositosPorEntradas() {
        String texto = BancoTeste.visualizar(new DlgConciliacaoBanco(acesso, null, Global.Orgao.id, Global.exercicio, Global.entidade, Global.getRodape(), Global.Usuario.nome), "Imprimir");
        // Entradas 1.790,00 are the opening 1.000,00 plus the 790,00 of deposits; less the 425,00
        // of withdrawals this gives 1.365,00, the caixa's saldo atual.
        assertTrue(texto.contains("|1|MOVIMENTO|0001 / 111|1.790,00|425,00|1.365,00|"), texto);
    }
}
