/*
 * Saves an explanatory note through NotaExplicativaCad, checks the stored row, and reopens the
 * form by that row's id to see the same text and report again. It also checks that a second note
 * for the same report, órgão and year is refused. The two tests use different years, 2024 and
 * 2025, so the first one's note cannot collide with the second's in the shared database.
 */
package contabil.notaexplicativa;

import static org.junit.jupiter.api.Assertions.*;

import contabil.BancoTeste;
import componente.Acesso;
import componente.EddyDataSource;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotaExplicativaCadTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
    }

    @Test
    void gravaNotaELeDeVolta() {
        // A null id array opens the form for a new note; the reopen below passes the saved id
        // instead.
        NotaExplicativaCad cad = new NotaExplicativaCad(acesso, null, BancoTeste.ORGAO, 2024);
        JTextArea nota = BancoTeste.campo(cad, "NOTA_EXPLICATIVA");
        JComboBox<?> tipo = BancoTeste.campo(cad, "RELATORIO");
        nota.setText("Saldo conciliado em 31/12");
        tipo.setSelectedIndex(3);
        // Both salvar and aplicar must return true for the note to be stored; in the second test
        // salvar returning false is the refusal itself.
        assertTrue(cad.salvar());
        assertTrue(cad.aplicar());

        EddyDataSource.Query q = acesso.newQuery("SELECT ID_NOTA_EXPLICATIVA, NOTA_EXPLICATIVA, RELATORIO FROM CONTABIL_NOTA_EXPLICATIVA"
                + " WHERE ID_ORGAO = '010000' AND ID_EXERCICIO = 2024");
        assertTrue(q.next());
        // The column holds the combo's text, not the index 3 chosen above.
        assertEquals("Balanço Financeiro", q.getString("RELATORIO"));
        String id = q.getString("ID_NOTA_EXPLICATIVA");

        NotaExplicativaCad aberto = new NotaExplicativaCad(acesso, new String[]{id}, BancoTeste.ORGAO, 2024);
        assertEquals("Saldo conciliado em 31/12", ((JTextArea) BancoTeste.campo(aberto, "NOTA_EXPLICATIVA")).getText());
        assertEquals("Balanço Financeiro", ((JComboBox<?>) BancoTeste.campo(aberto, "RELATORIO")).getSelectedItem().toString());
    }

    @Test
    void recusaSegundaNotaDoMesmoRelatorio() {
        NotaExplicativaCad cad = new NotaExplicativaCad(acesso, null, BancoTeste.ORGAO, 2025);
        ((JTextArea) BancoTeste.campo(cad, "NOTA_EXPLICATIVA")).setText("primeira");
        ((JComboBox<?>) BancoTeste.campo(cad, "RELATORIO")).setSelectedIndex(0);
        assertTrue(cad.salvar() && cad.aplicar());
        NotaExplicativaCad outra = new NotaExplicativaCad(acesso, null, BancoTeste.ORGAO, 2025);
        ((JTextArea) BancoTeste.campo(outra, "NOTA_EXPLICATIVA")).setText("segunda");
        ((JComboBox<?>) BancoTeste.campo(outra, "RELATORIO")).setSelectedIndex(0);
        // The same index 0 and the same year 2025 as the first note make salvar fail. The message
        // list is not cleared first, so contains only shows the message was produced at some
        // point.
        assertFalse(outra.salvar());
        assertTrue(BancoTeste.MENSAGENS.contains("Já existe uma nota para o relatório selecionado!"));
    }
}
