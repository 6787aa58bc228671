/*
 * Drives the program's start as a user does. propriedades writes the connection settings of the
 * database novoBanco created last, and entrar shows the login window through Main.exibirLogin,
 * types the user and password and presses Entrar. The tests then check the globals and the main
 * window that result. cadaItemDeMenuDasTresJanelasAbreSemErro clicks every enabled menu item of
 * each of the three main windows. There, naThreadDeEventos puts a 20 s limit on each click, and
 * pilhaDosEventos records where the event thread stands when a click hangs.
 */
package contabil;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import componente.Propriedades;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The start behind the registration check: login through Main.exibirLogin, then the main window chosen by CONTABIL_PARAMETRO. */
class MainTest {

    /**
     * Must run after novoBanco, since it points at BancoTeste.caminho; ultimo_mes=1 is the source
     * of the competência month of 1 that the first test checks.
     */
    static Propriedades propriedades() throws Exception {
        File ini = File.createTempFile("acesso", ".ini");
        try (FileWriter w = new FileWriter(ini)) {
            w.write("servidor=localhost\nporta=3050\nbanco=" + BancoTeste.caminho + "\nusuario_banco=SYSDBA\nsenha_banco="
                    + BancoTeste.senha() + "\nultimo_orgao=" + BancoTeste.ORGAO + "\nultimo_mes=1\n");
        }
        Propriedades p = new Propriedades(ini.getPath());
        p.carregar();
        return p;
    }

    static <T extends Window> T esperarJanela(Class<T> tipo) throws Exception {
        // 300 tries 100 ms apart, about 30 s; only a showing window counts, not a disposed one
        // that is still listed.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        // fail throws, so the return below is there only to satisfy the compiler.
        fail("janela não abriu: " + tipo.getName());
        return null;
    }

    /**
     * Collects every match in depth-first order, and also descends into the matches themselves.
     */
    static void todos(Container c, Class<?> tipo, List<Component> out) {
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f)) {
                out.add(f);
            }
            if (f instanceof Container) {
                todos((Container) f, tipo, out);
            }
        }
    }

    /** Types user and password into the login window and presses Entrar, as a user would; returns the main window. */
    static Frame entrar(String senha) throws Exception {
        Main.exibirLogin(propriedades());
        eddydata.modelo.Login3 login = esperarJanela(eddydata.modelo.Login3.class);
        List<Component> campos = new ArrayList<>();
        // JPasswordField extends JTextField, so the password field is collected too.
        todos(login.getContentPane(), JTextField.class, campos);
        // Waits up to about 10 s for the first field to become enabled before typing; with no text
        // field at all, get(0) throws.
        for (int i = 0; i < 100 && !campos.get(0).isEnabled(); i++) {
            Thread.sleep(100);
        }
        // Typed and pressed on the event thread, like a user's input: every plain field gets ADMIN
        // and the password field gets senha.
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : campos) {
                ((JTextField) c).setText(c instanceof JPasswordField ? senha : "ADMIN");
            }
            List<Component> botoes = new ArrayList<>();
            todos(login.getContentPane(), AbstractButton.class, botoes);
            for (Component b : botoes) {
                if ("Entrar".equals(((AbstractButton) b).getText())) {
                    ((AbstractButton) b).doClick();
                }
            }
        });
        // Whatever the login left in Global.principal; after a failed login it still holds the
        // value from before the call.
        return Global.principal;
    }

    @Test
    void entraEAbreAJanelaPrincipalDoOrgao() throws Exception {
        BancoTeste.novoBanco();
        Frame principal = entrar("ADMIN");
        assertNotNull(principal);
        assertTrue(principal.isShowing());
        assertEquals(BancoTeste.ORGAO, Global.Orgao.id);
        // The exercise is the current year; the ini file written above has no year in it.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), Global.exercicio);
        assertEquals(1, Global.Competencia.mes);
        assertTrue(Global.administrador);
        principal.dispose();
    }

    @Test
    void senhaErradaNaoEntra() throws Exception {
        BancoTeste.novoBanco();
        // Cleared so that a window left by an earlier test can't make the null check below fail.
        Global.principal = null;
        BancoTeste.MENSAGENS.clear();
        assertNull(entrar("errada"));
        // The error dialog is modal, so BancoTeste's listener recorded its message and closed it.
        assertTrue(BancoTeste.MENSAGENS.contains("Usuário ou senha inválidos!"));
        // Disposed on the event thread, which also closes the login window left open after the
        // failed login.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs r on the event thread and waits for it: false when it has not returned in 20 s. */
    static boolean naThreadDeEventos(Runnable r) throws Exception {
        // invokeLater with a FutureTask instead of invokeAndWait, so a hung click can't block the
        // test thread; an exception thrown by r comes back as ExecutionException, and on timeout
        // the task is left queued or running.
        java.util.concurrent.FutureTask<Void> tarefa = new java.util.concurrent.FutureTask<>(r, null);
        SwingUtilities.invokeLater(tarefa);
        try {
            tarefa.get(20, java.util.concurrent.TimeUnit.SECONDS);
            return true;
        } catch (java.util.concurrent.TimeoutException e) {
            return false;
        }
    }

    static String pilhaDosEventos() {
        StringBuilder sb = new StringBuilder();
        Thread.getAllStackTraces().forEach((t, pilha) -> {
            // Only the event-dispatch threads are dumped, since that is where a hanging click or
            // dispose sits.
            if (t.getName().startsWith("AWT-EventQueue")) {
                for (StackTraceElement e : pilha) {
                    sb.append("  at ").append(e).append('\n');
                }
            }
        });
        return sb.toString();
    }

    static void itens(MenuElement m, List<JMenuItem> out) {
        for (MenuElement e : m.getSubElements()) {
            // JMenu extends JMenuItem, so it is tested first and walked into rather than clicked;
            // other elements, such as a menu's popup, are only walked through.
            if (e instanceof JMenu) {
                itens(e, out);
            } else if (e instanceof JMenuItem) {
                out.add((JMenuItem) e);
            } else {
                itens(e, out);
            }
        }
    }

    /** Opens each of the three main windows after login and clicks every menu item, closing what it opens. */
    @Test
    void cadaItemDeMenuDasTresJanelasAbreSemErro() throws Exception {
        // NOVO_MENU and MENU pairs, one for each main window that the login picks.
        String[][] modos = {{"S", "N"}, {"N", "S"}, {"N", "N"}};
        List<String> falhas = new ArrayList<>();
        for (String[] modo : modos) {
            // A fresh database for each mode, so each login sees only its own parameters.
            Acesso acesso = BancoTeste.novoBanco();
            acesso.executarSQL("UPDATE CONTABIL_PARAMETRO SET NOVO_MENU = '" + modo[0] + "', MENU = '" + modo[1] + "'");
            // one bem in the patrimônio, which the depreciation screen needs to build its query
            acesso.executarSQL("INSERT INTO PATRIMONIO_TOMBAMENTO (ID_TOMBAMENTO, ID_ORGAO, PLACA, SITUACAO, VALOR) VALUES (1, '010000', 1, 'A', 100)");
            JFrame principal = (JFrame) entrar("ADMIN");
            assertNotNull(principal, "modo " + String.join("/", modo));
            List<JMenuItem> itens = new ArrayList<>();
            itens(principal.getJMenuBar(), itens);
            assertFalse(itens.isEmpty());
            for (JMenuItem item : itens) {
                if (!item.isEnabled()) {
                    continue;
                }
                try {
                    // A hang or an exception is recorded and the loop goes on, so one run reports
                    // every failing item.
                    if (!naThreadDeEventos(item::doClick)) {
                        falhas.add(principal.getClass().getSimpleName() + " / " + item.getText() + ": não voltou em 20 s\n" + pilhaDosEventos());
                    }
                } catch (java.util.concurrent.ExecutionException e) {
                    falhas.add(principal.getClass().getSimpleName() + " / " + item.getText() + ": " + e.getCause());
                    e.getCause().printStackTrace();
                }
                // closed on the event thread: a modal dialog disposed off it can hang its own dispose
                boolean fechou = naThreadDeEventos(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w != principal && w.isShowing()) {
                            w.dispose();
                        }
                    }
                });
                // A close that hangs stops the test at once: the event thread is stuck, so no
                // later item could run.
                if (!fechou) {
                    fail(item.getText() + ": a janela aberta não fecha; thread de eventos em\n" + pilhaDosEventos() + "\n" + String.join("\n", falhas));
                }
            }
            // Disposed before the next mode logs in again.
            SwingUtilities.invokeAndWait(principal::dispose);
        }
        assertTrue(falhas.isEmpty(), String.join("\n", falhas));
    }
}
