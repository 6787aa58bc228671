/*
 * Tests the liquidação annulment form and listing on a test database. banco seeds two fully
 * liquidated empenhos: 900 with 100 and 901 with 600, numbers 1 and 2. Each form test types the
 * empenho number and fires the number field's focus-lost listeners so the form loads that empenho;
 * it then fills the date and value and clicks btnSalvar. Outcomes are read from
 * BancoTeste.MENSAGENS and the CONTABIL_LIQUIDACAO rows, where annulments have ANULACAO 'S' and a
 * negative VALOR.
 */
package contabil.liquidacao;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Movimento > Liquidação > Anulação de liquidação: the form LiquidacaoAnula opens for a new annulment. */
class AnulacaoLiquidacaoTest {

    /**
     * Shared by every test in this class.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        // Month 1 is the default here; removerAnulacaoDeEmpenhoComSaldo switches to 2 and restores
        // 1.
        Global.Competencia.mes = 1;
        Global.Usuario.login = "ADMIN";
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR, VALOR, HISTORICO)"
                + " VALUES (900, 1, 0, 2024, '010000', 'EMO', '2024-01-05', 1, 1, 100, 'COMBUSTIVEL')");
        // GEN_ID draws the next value of the GEN_LIQUIDACAO generator as the liquidação id.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO)"
                + " VALUES (GEN_ID(GEN_LIQUIDACAO, 1), 900, 2024, '010000', '2024-01-15', 100, 'N', '2024-01-20')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR, VALOR, HISTORICO)"
                + " VALUES (901, 2, 0, 2024, '010000', 'EMO', '2024-01-05', 1, 1, 600, 'PNEUS')");
        // Empenho 901 (number 2) is liquidated in full, 600, which anulaOValorDigitadoAteOSaldo
        // uses as the saldo.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO)"
                + " VALUES (GEN_ID(GEN_LIQUIDACAO, 1), 901, 2024, '010000', '2024-01-15', 600, 'N', '2024-01-20')");
    }

    @Test
    void anulaALiquidacaoNaDataDigitada() throws Exception {
        LiquidacaoAnulaCad cad = new LiquidacaoAnulaCad(acesso, null);
        JTextField numero = BancoTeste.atributo(cad, "txtNumero");
        // Number 1 is the ID_EMPENHO of record 900.
        numero.setText("1");
        // No real focus change happens in the test, so the focus-lost listeners are called
        // directly to make the form load the empenho.
        for (FocusListener l : numero.getFocusListeners()) {
            l.focusLost(new FocusEvent(numero, FocusEvent.FOCUS_LOST));
        }
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText("31/01/2024");
        ((JTextField) BancoTeste.atributo(cad, "txtVl")).setText("100,00");
        BancoTeste.MENSAGENS.clear();
        ((JButton) BancoTeste.atributo(cad, "btnSalvar")).doClick();
        // An empty message list means the save went through without any warning.
        assertEquals("[]", BancoTeste.MENSAGENS.toString());
        // The annulment is stored as -100 on the typed date. Its VENCIMENTO is the liquidação's
        // vencimento, and its DATA_REFERENCIA is the liquidação's date.
        assertEquals("-100.00|2024-01-31|2024-01-20|2024-01-15;",
                linhas("SELECT VALOR, DATA, VENCIMENTO, DATA_REFERENCIA FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'S' AND ID_REGEMPENHO = 900"));
    }

    @Test
    void anulaOValorDigitadoAteOSaldo() throws Exception {
        LiquidacaoAnulaCad cad = new LiquidacaoAnulaCad(acesso, null);
        JTextField numero = BancoTeste.atributo(cad, "txtNumero");
        numero.setText("2");
        for (FocusListener l : numero.getFocusListeners()) {
            l.focusLost(new FocusEvent(numero, FocusEvent.FOCUS_LOST));
        }
        JTextField valor = BancoTeste.atributo(cad, "txtVl");
        // Nothing of this liquidação has been annulled yet, so the suggested value is its full
        // 600.
        assertEquals("600,00", valor.getText(), "o valor sugerido é o saldo");
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText("31/01/2024");
        JButton salvar = BancoTeste.atributo(cad, "btnSalvar");
        BancoTeste.MENSAGENS.clear();
        // 700 exceeds the 600 saldo and is refused.
        valor.setText("700,00");
        SwingUtilities.invokeAndWait(salvar::doClick);
        assertTrue(BancoTeste.MENSAGENS.contains("O valor da anulação não pode ser maior que o saldo do empenho!"), BancoTeste.MENSAGENS.toString());
        // 100 fits, so the same form saves on the second click, and a single annulment row
        // results.
        valor.setText("100,00");
        SwingUtilities.invokeAndWait(salvar::doClick);
        assertEquals("-100.00;", linhas("SELECT VALOR FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'S' AND ID_REGEMPENHO = 901"));
    }

    /** Salvar on the new form with a date typed but no empenho chosen (no reference date in the list) asks for the number. */
    @Test
    void salvarSemEmpenhoPedeONumero() throws Exception {
        LiquidacaoAnulaCad cad = new LiquidacaoAnulaCad(acesso, null);
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText("31/01/2024");
        BancoTeste.MENSAGENS.clear();
        // No number is typed and no focus-lost is fired, so no empenho is loaded.
        SwingUtilities.invokeAndWait(((JButton) BancoTeste.atributo(cad, "btnSalvar"))::doClick);
        assertTrue(BancoTeste.MENSAGENS.contains("É necessário informar o n± do empenho!"), BancoTeste.MENSAGENS.toString());
    }

    /** Removing the annulment of a liquidação whose empenho keeps a balance (500 empenhado, 200 annulled) says nothing of a missing balance. */
    @Test
    void removerAnulacaoDeEmpenhoComSaldo() throws Exception {
        // Element and ficha 1 are added here because this removal path reads them.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_EXERCICIO, NOME) VALUES (1, '33903000', 2024, 'MATERIAL DE CONSUMO')");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA) VALUES (1, '010000', 2024, 1)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR, VALOR, HISTORICO)"
                + " VALUES (903, 3, 0, 2024, '010000', 'EMO', '2024-02-05', 1, 1, 500, 'PECAS')");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO)"
                + " VALUES (9030, 903, 2024, '010000', '2024-02-10', 500, 'N', '2024-02-20')");
        // Annulment 9031 of -200 in month 2 leaves 300 of the 500 liquidated.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO)"
                + " VALUES (9031, 903, 2024, '010000', '2024-02-15', -200, 'S', '2024-02-20')");
        // The listing and removal work in month 2, the annulment's month; finally restores month 1
        // for the other tests.
        Global.Competencia.mes = 2;
        BancoTeste.MENSAGENS.clear();
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            LiquidacaoAnula grid = new LiquidacaoAnula(acesso, null);
            // Row 0 is expected to be annulment 9031.
            grid.getTabelaListagem().setRowSelectionInterval(0, 0);
            BancoTeste.clicar(grid.lblExcluir);
        } finally {
            BancoTeste.RESPOSTA = null;
            Global.Competencia.mes = 1;
        }
        // The removal must not complain of a missing saldo, since the empenho keeps 500.
        assertFalse(BancoTeste.MENSAGENS.toString().contains("não possui saldo"), BancoTeste.MENSAGENS.toString());
        assertEquals("0;", linhas("SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 9031"));
    }
}
