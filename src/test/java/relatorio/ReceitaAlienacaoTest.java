/*
 * Runs the alienação-of-assets RREO report the way a user reaches it. It searches the report menu
 * for the item by its text, clicks it, and takes the DlgREO window that the click shows. It then
 * chooses the 1º bimestre and the órgão, renders the report and checks its title and one data
 * line. The data is one receita ficha on application 011200000, and a 300 REO posting in month 2
 * on the realized-revenue account.
 */
package relatorio;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.menuprincipal.menu.FrmPrincipal2;
import contabil.menuprincipal.menu.FrmPrincipal_Relatorio2;
import java.awt.Window;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import relatorio.reo.DlgREO;

/**
 * Relatório > RREO > RECEITA DE ALENAÇÃO DE ATIVOS, the item whose handler prints through imprimirREOAnexoXI with "RAAF":
 * clicked in the Relatório menu, the bimestre and the órgão chosen in the DlgREO it opens, Visualizar.
 */
public class ReceitaAlienacaoTest {

    /**
     * Depth-first search of a menu tree for the first leaf item whose text equals texto. A JMenu
     * is never returned; its sub-elements are searched instead. Returns null when nothing matches.
     */
    public static JMenuItem item(MenuElement menu, String texto) {
        for (MenuElement e : menu.getSubElements()) {
            // Any element that is not a matching leaf is searched recursively; elements with no
            // sub-elements yield null, and the loop goes on.
            JMenuItem i = e instanceof JMenuItem && !(e instanceof JMenu) && texto.equals(((JMenuItem) e).getText()) ? (JMenuItem) e : item(e, texto);
            if (i != null) {
                return i;
            }
        }
        return null;
    }

    @Test
    void receitaDeAlienacaoDoBimestre() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // a receita ficha of the alienação código de aplicação (group 12) and its realized revenue (6212) posted in February
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('01', 'TESOURO', 0)");
        // A level-2 recurso whose code is the ficha's application; the report line shows it as
        // 1200000.
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('011200000', 'ALIENACAO DE BENS', 2)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_RECURSO, ID_APLICACAO, VL_ORCADA) VALUES (1, '010000', 2024, '01', '011200000', 1000)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (1, '621200000', 'RECEITA REALIZADA', 6, 'S', 2024)");
        // Posted in month 2, so it falls inside the 1º bimestre chosen below.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, TIPO, ID_APLICACAO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (1, 1, 'REO', '011200000', '010000', 2024, '2024-02-10', 2, 300)");

        // getFrmPrincipal is overridden to return null, so the menu is built without a main
        // window.
        FrmPrincipal_Relatorio2 menu = new FrmPrincipal_Relatorio2(acesso, null) {
            @Override
            public FrmPrincipal2 getFrmPrincipal() {
                return null;
            }
        };
        JMenuItem alienacao = item(menu.getMnuRelatorio(), "RECEITA DE ALENAÇÃO DE ATIVOS");
        SwingUtilities.invokeAndWait(alienacao::doClick);
        DlgREO dlg = null;
        // Every window is scanned, and the last showing DlgREO found is kept.
        for (Window w : Window.getWindows()) {
            if (w instanceof DlgREO && w.isShowing()) {
                dlg = (DlgREO) w;
            }
        }
        assertNotNull(dlg);
        RelatoriosPatrimoniaisTest.escolherMes(dlg, "1º BIMESTRE");
        RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
        String s = BancoTeste.visualizar(dlg);
        dlg.dispose();
        assertTrue(s.contains("|DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS|"), s);
        // Only the realized column carries the 300,00; the two columns before it are 0,00.
        assertTrue(s.contains("|01 TESOURO|1200000 ALIENACAO DE BENS|0,00|0,00|300,00|"), s);
    }
}
