/*
 * Builds a current-year database with a lei, two fichas, a decree and its two créditos. It then
 * logs in with MENU on, so that the window with the Minuta label opens, clicks that label and
 * checks the report its dialog fills. The rows use the current year because the login sets the
 * exercise to it, as MainTest checks.
 */
package contabil;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/**
 * FrmPrincipal1 > Movimento > Minuta, after login: the draft of decree 15 (lei 1200) of the exercise, with a crédito of 500,00
 * (ficha 1) and an anulação of -200,00 (ficha 2), as the Lei and Créditos adicionais registers (LeiCad, CreditoCad) store them.
 */
class MinutaTest {

    @Test
    void minutaDoDecretoEscolhido() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        // This pair picks the same main window as the second mode of MainTest, the one that has
        // labMinuta.
        acesso.executarSQL("UPDATE CONTABIL_PARAMETRO SET NOVO_MENU = 'N', MENU = 'S'");
        int ano = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        sql("INSERT INTO CONTABIL_TIPO_CREDITO (ID_TIPOCRED, NOME) VALUES (1, 'ANULAÇÃO DE DOTAÇÃO')");
        sql("INSERT INTO CONTABIL_LEI (ID_LEI, DATA, ID_EXERCICIO, ID_ORGAO) VALUES ('1200', ?, ?, '010000')", java.sql.Date.valueOf(ano + "-01-10"), ano);
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, ?)", ano);
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020100', '010000', ?, 'GABINETE')", ano);
        for (int ficha = 1; ficha <= 2; ficha++) {
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                    + " VALUES (?, 10, '010000', ?, 5000, '020100', '01100000', 'O')", ficha, ano);
        }
        java.sql.Date data = java.sql.Date.valueOf(ano + "-03-02");
        // The decree '00152026' appears in the report as 0015/2026.
        sql("INSERT INTO CONTABIL_DECRETO (ID_DECRETO, ID_ORGAO, ID_EXERCICIO, ID_TIPOCRED, DATA, ID_LEI, CREDITO_ADICIONAL, OBSERVACAO)"
                + " VALUES ('00152026', '010000', ?, 1, ?, '1200', 1, 'SUPLEMENTACAO DA SAUDE')", ano, data);
        String credito = "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, VALOR, DATA, ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI)"
                + " VALUES (?, '00152026', ?, '010000', ?, ?, ?, 1, 1, '1200')";
        // Ficha 1 gains 500,00 and ficha 2 loses 200,00; the draft's total text names only the
        // 500,00 of the crédito.
        sql(credito, 1, ano, 1, 500, data);
        sql(credito, 2, ano, 2, -200, data);
        JFrame principal = (JFrame) MainTest.entrar("ADMIN");
        try {
            // the label opens the dialog (modal: closed as it opens); the decree is the one offered
            java.util.List<Window> antes = Arrays.asList(Window.getWindows());
            BancoTeste.clicar(BancoTeste.atributo(principal, "labMinuta"));
            // getWindows also lists disposed windows, so the snapshot taken before the click is
            // what picks out the new DlgMinuta; orElseThrow fails when none opened.
            Window dlg = Arrays.stream(Window.getWindows()).filter(w -> w instanceof DlgMinuta && !antes.contains(w)).findFirst().orElseThrow();
            // By now the listener has disposed the dialog, but its components keep the decree they
            // loaded, so pressing its Visualizar still fills the report.
            String s = BancoTeste.visualizar(dlg);
            assertTrue(s.contains("autorizado pela Lei nº 1200|") && s.contains("crédito(s) suplementar(es)  no valor de 500,00 quinhentos reais"), s);
            assertTrue(s.contains("|001 - 33903000 MATERIAL DE CONSUMO|") && s.contains("|500,00|0015/2026|"), s);
            assertTrue(s.contains("|002 - 33903000 MATERIAL DE CONSUMO|") && s.contains("|-200,00|0015/2026|"), s);
        } finally {
            // Disposed in finally, so a failed check doesn't leave the main window open for later
            // tests.
            SwingUtilities.invokeAndWait(principal::dispose);
        }
    }
}
