/*
 * Saves a negative revenue annulment through the LanctoReceitaAnulaCad form and checks that no
 * date of reference leads to a warning and no stored row. The @BeforeAll method builds one
 * database with a three-level revenue tree and ficha 7 for 2024. The test then fills the form's
 * fields by name and presses its save-and-close button.
 */
package contabil.receita;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Movimento > Receita > Anulação de receita orçamentária: the form LanctoReceitaAnula opens for a new annulment. */
class AnulacaoReceitaTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        // The chained assignment sets the exercise and the competence year to the same 2024 as the
        // ficha's ID_EXERCICIO, so the ficha belongs to the year the form loads.
        Global.exercicio = Global.Competencia.ano = 2024;
        Global.Competencia.mes = 3;
        // revenue 1.1.1.2.50.00 under its two parents; ficha 7
        assertTrue(acesso.executarSQL("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_PARENTE, NIVEL) VALUES (1, '111000000000000', 'IMPOSTOS', NULL, 1)"));
        assertTrue(acesso.executarSQL("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_PARENTE, NIVEL) VALUES (2, '111200000000000', 'IMPOSTOS S/ PATRIMONIO', 1, 2)"));
        assertTrue(acesso.executarSQL("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_PARENTE, NIVEL) VALUES (3, '111250000000000', 'IPTU', 2, 3)"));
        // Ficha 7 points at ID_REGRECEITA 3, the leaf of the tree, and is the only ficha inserted,
        // so index 0 of the ficha combo selects it.
        assertTrue(acesso.executarSQL("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (7, '010000', 2024, 3)"));
    }

    @Test
    void semDataDeReferenciaAvisaENaoGrava() throws Exception {
        LanctoReceitaAnulaCad cad = new LanctoReceitaAnulaCad(acesso, null);
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText("15/03/2024");
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_FICHA")).setSelectedIndex(0);
        ((JTextField) BancoTeste.campo(cad, "VALOR")).setText("-50,00");
        ((JTextArea) BancoTeste.campo(cad, "HISTORICO")).setText("ESTORNO DE IPTU");
        // Clearing the captured messages first makes get(0) the first message raised by this save.
        BancoTeste.MENSAGENS.clear();
        ((JButton) BancoTeste.atributo(cad, "btnSalvarFechar")).doClick();
        assertEquals("Data de referência digitada inválida!", BancoTeste.MENSAGENS.get(0));
        // The warning alone is not enough: the table must also stay empty, proving the save
        // stopped before any insert.
        assertEquals(0, acesso.nItens("CONTABIL_LANCTO_RECEITA", null));
    }
}
