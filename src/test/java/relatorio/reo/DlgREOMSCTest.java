/*
 * Opens the MSC dialog of the RREO for two annexes against one database of exercise 2024 and
 * checks what Visualizar produces. With a bimester chosen, the title must name it; with none
 * chosen, the dialog must show a warning.
 */
package relatorio.reo;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The period the MSC reports of the RREO take from DlgREOMSC. */
class DlgREOMSCTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        BancoTeste.sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
    }

    @Test
    void anexoIIINomeiaOBimestreEscolhido() throws Exception {
        DlgREOMSC dlg = new DlgREOMSC(acesso, "RREO - ANEXO III", "A3");
        JComboBox<?> bimestre = BancoTeste.atributo(dlg, "comboBim");
        // Index 1 of comboBim is set on the event thread, and invokeAndWait returns only after it
        // is applied, so visualizar sees it. The title must then read 1º BIMESTRE/2024.
        SwingUtilities.invokeAndWait(() -> bimestre.setSelectedIndex(1));
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("|1º BIMESTRE/2024|"), s);
    }

    @Test
    void anexoIVSemBimestrePedeOPeriodo() throws Exception {
        DlgREOMSC dlg = new DlgREOMSC(acesso, "RREO - ANEXO IV", "A4");
        // Cleared so the check sees only the warning raised by this click, which is made with no
        // bimester chosen.
        BancoTeste.MENSAGENS.clear();
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Visualizar").doClick());
        assertTrue(BancoTeste.MENSAGENS.stream().anyMatch(m -> m.startsWith("Por favor, escolha um Bimestre")), BancoTeste.MENSAGENS.toString());
    }
}
