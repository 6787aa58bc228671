/*
 * Checks two dialogs that write on the shared Acesso connection and must commit it themselves: the
 * parameter dialog and the Pasep import. Each test presses the dialog's button on the event thread
 * and reads the result through gravado, which uses a separate connection, so an uncommitted write
 * would not be seen. Messages the dialogs show are collected in BancoTeste.MENSAGENS, and their
 * questions are answered from BancoTeste.RESPOSTA.
 */
package contabil;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.pasep.DlgImportarPasep;
import java.sql.Connection;
import java.time.Year;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs that write on the main connection and commit it themselves: Configuração > Parâmetros, Cadastro > Pasep > Importar. */
class ParametroCommitTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        // The exercise is the current year, the one the parameter row is read back for.
        Global.exercicio = Global.Competencia.ano = Year.now().getValue();
        Global.Usuario.login = "ADMIN";
    }

    /** The rows of the query read on a connection of its own (what is committed), columns joined by '|', rows ended by ';'. */
    static String gravado(String sql) throws Exception {
        // A connection of its own sees only committed rows, which is what proves the dialog
        // committed.
        try (Connection c = acesso.novaConexao()) {
            return BancoTeste.linhas(c, sql);
        }
    }

    @Test
    void parametrosGravamAOpcaoSemErro() throws Exception {
        DlgParametro dlg = new DlgParametro(acesso);
        ((JCheckBox) BancoTeste.atributo(dlg, "chkImprimirOf")).setSelected(true);
        BancoTeste.MENSAGENS.clear();
        // on the event thread, as the user clicks: a message or question shown off it can hang its own dispose
        SwingUtilities.invokeAndWait(((JButton) BancoTeste.atributo(dlg, "jButton2"))::doClick);
        // No message at all: a save that reported an error would leave text here.
        assertEquals("[]", BancoTeste.MENSAGENS.toString());
        assertEquals("S;", gravado("SELECT IMPRIMIR_OF FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = '010000' AND ID_EXERCICIO = " + Global.exercicio));
    }

    @Test
    void pasepDoExercicioAnteriorECopiadoParaODestino() throws Exception {
        // Ficha 5 of 2024 and ficha 8 of 2025 share despesa 10, and revenues 30 and 31 share one
        // code across the two years; the import must carry the Pasep and the group item over
        // through these matches.
        String[] s = {
            "INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO) VALUES (2024, '010000')",
            "INSERT INTO EXERCICIO (ID_EXERCICIO, ID_ORGAO) VALUES (2025, '010000')",
            // ficha 5 of 2024 and ficha 8 of 2025 are the same despesa
            "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO) VALUES (5, 10, '010000', 2024)",
            "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO) VALUES (8, 10, '010000', 2025)",
            "INSERT INTO CONTABIL_PASEP (ID_PASEP, NOME, EXPRESSAO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, COMPOE_GUIA) VALUES (GEN_ID(GEN_PASEP, 1), 'PASEP 1%', 'R * 0.01', '010000', 2024, 5, 1)",
            "INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_EXERCICIO) VALUES (30, '171800000000000', 'FPM', 2024)",
            "INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_EXERCICIO) VALUES (31, '171800000000000', 'FPM', 2025)",
            "INSERT INTO CONTABIL_GRUPO_RECEITA (ID_GRUPO_RECEITA, ID_ORGAO, ID_EXERCICIO, NOME) VALUES (GEN_ID(GEN_GRUPO_RECEITA, 1), '010000', 2024, 'TRANSFERENCIAS')",
            "INSERT INTO CONTABIL_GRUPO_RECEITA_ITENS (ID_GRUPO_RECEITA, ID_REGRECEITA, NIVEL) SELECT ID_GRUPO_RECEITA, 30, 6 FROM CONTABIL_GRUPO_RECEITA"};
        for (String sql : s) {
            assertTrue(acesso.executarSQL(sql), acesso.getUltimaMensagem());
        }
        DlgImportarPasep dlg = new DlgImportarPasep(acesso, true);
        ((JComboBox<?>) BancoTeste.atributo(dlg, "txtExercicioOrigem")).setSelectedItem("2024");
        ((JComboBox<?>) BancoTeste.atributo(dlg, "txtExercicioDestino")).setSelectedItem("2025");
        BancoTeste.MENSAGENS.clear();
        // The import asks a yes/no question; YES_OPTION answers it and is reset in finally so
        // later tests find no preset answer.
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            SwingUtilities.invokeAndWait(((JButton) BancoTeste.atributo(dlg, "btnVisualizar"))::doClick);
        } finally {
            BancoTeste.RESPOSTA = null;
        }
        // The copied Pasep now points to ficha 8 and the copied group item to revenue 31.
        assertEquals("PASEP 1%|R * 0.01|8|1;", gravado("SELECT NOME, EXPRESSAO, ID_FICHA, COMPOE_GUIA FROM CONTABIL_PASEP WHERE ID_EXERCICIO = 2025"));
        assertEquals("TRANSFERENCIAS|31|6;", gravado("SELECT G.NOME, I.ID_REGRECEITA, I.NIVEL FROM CONTABIL_GRUPO_RECEITA G"
                + " INNER JOIN CONTABIL_GRUPO_RECEITA_ITENS I ON I.ID_GRUPO_RECEITA = G.ID_GRUPO_RECEITA WHERE G.ID_EXERCICIO = 2025"));
        assertFalse(dlg.isDisplayable(), "a importação feita fecha a janela");
    }
}
