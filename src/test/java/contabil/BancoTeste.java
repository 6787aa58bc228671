/*
 * A shared harness for the GUI tests. novoBanco creates a new Firebird database file, builds its
 * tables with the program's own update, and keeps the connection that sql and linhas then use. A
 * static AWT listener records and closes every modal dialog, so code that shows messages never
 * blocks a test, and MENSAGENS keeps what those dialogs said. The Swing helpers find components by
 * type, name or button text, press buttons on the event thread and read private fields by
 * reflection. relatorio and relatorioAberto wait for the JasperReports viewer, and texto flattens
 * its pages into one '|'-separated string that tests search.
 */
package contabil;

import comum.basedados.Atualizacoes2;
import componente.Acesso;
import contabil.empenho.Formulario;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;
import org.firebirdsql.management.FBManager;

/** Test helper: a fresh Firebird database built by the program's own structure update. */
public final class BancoTeste {

    /**
     * The órgão code used in every test row, and written as the last órgão for the login.
     */
    public static final String ORGAO = "010000";

    /** Messages of the modal dialogs the program opened; each is closed as soon as it opens, as a user would. */
    public static final List<String> MENSAGENS = new CopyOnWriteArrayList<String>();

    /** The option a test answers a question dialog with before it is closed (e.g. JOptionPane.YES_OPTION); null: closed unanswered. */
    public static volatile Object RESPOSTA;

    static {
        // Registered once, when the class loads, for every window in the JVM; it catches dialogs
        // only after something has touched BancoTeste, which novoBanco does.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            boolean aberto = e.getID() == WindowEvent.WINDOW_OPENED || e.getID() == java.awt.event.ComponentEvent.COMPONENT_SHOWN;
            // Only modal dialogs are closed, since they block the code that shows them; non-modal
            // windows such as the report viewer stay open for the tests to read.
            if (aberto && e.getSource() instanceof JDialog && ((JDialog) e.getSource()).isModal()) {
                JDialog d = (JDialog) e.getSource();
                JOptionPane op = campoDoTipo(d.getContentPane(), JOptionPane.class);
                // A JOptionPane's message, or else the dialog's title; String.valueOf turns a
                // message that isn't text into text as well.
                MENSAGENS.add(op != null ? String.valueOf(op.getMessage()) : d.getTitle());
                // Read when the dialog opens, not when the timer fires, so a test that changes
                // RESPOSTA afterwards doesn't change the answer given to this dialog.
                Object resposta = RESPOSTA;
                // a moment later: a dialog shown off the event thread may still be on its way into its modal loop, and the
                // test's own listeners act on its WINDOW_OPENED, which can come after its COMPONENT_SHOWN
                javax.swing.Timer fechar = new javax.swing.Timer(100, t -> {
                    if (op != null && resposta != null) {
                        // The value set on the option pane is what the code that showed it reads
                        // back as the chosen option.
                        op.setValue(resposta);
                    }
                    d.dispose();
                });
                // One shot: each dialog gets its own timer, which fires once.
                fechar.setRepeats(false);
                fechar.start();
            }
        }, AWTEvent.WINDOW_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);
    }

    private BancoTeste() {
    }

    /**
     * Depth-first, testing each component before its children, so the outermost and earliest match
     * wins; returns null when nothing under root matches.
     */
    public static <T> T campoDoTipo(Container root, Class<T> tipo) {
        for (Component c : root.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T t = campoDoTipo((Container) c, tipo);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static String senha() throws Exception {
        // The environment variable wins, and the file is read only when it is absent; a missing
        // file throws rather than falling back.
        String s = System.getenv("FIREBIRD_PASSWORD");
        if (s != null) {
            return s;
        }
        // Captures the value after ISC_PASSWORD=, with or without an opening quote, up to a quote
        // or whitespace; when there is no such line, the built-in default is returned.
        Matcher m = Pattern.compile("ISC_PASSWORD=\"?([^\"\\s]+)").matcher(
                new String(Files.readAllBytes(Paths.get("/etc/firebird/3.0/SYSDBA.password"))));
        return m.find() ? m.group(1) : "masterkey";
    }

    /** Path of the last database novoBanco created. */
    public static String caminho;

    /** The connection novoBanco opened on it, on which sql and linhas run. */
    private static Acesso acesso;

    /** Creates an empty database, connects and runs comum.basedados.Atualizacoes2 on it. */
    public static Acesso novoBanco() throws Exception {
        File pasta = new File("/tmp/contabil-testes");
        pasta.mkdirs();
        // Made writable for every user because the Firebird server process creates the file, and
        // it may run under another account.
        pasta.setWritable(true, false);
        // nanoTime gives each call its own file, so a test never sees rows left by another.
        caminho = pasta + "/t" + System.nanoTime() + ".fdb";
        FBManager m = new FBManager();
        m.setServer("localhost");
        m.setPort(3050);
        m.setDefaultCharacterSet("UTF8");
        // FBManager only creates the file; the program's own Acesso then connects to it.
        m.start();
        m.createDatabase(caminho, "SYSDBA", senha());
        m.stop();
        // This replaces the previous connection, so sql and linhas reach only this database from
        // now on.
        acesso = new Acesso(Acesso.montarUrl("localhost", 3050, caminho), "SYSDBA", senha());
        acesso.conectar();
        // The tables are built before returning, so tests insert rows only after this call.
        new Atualizacoes2(acesso);
        return acesso;
    }

    /** Runs the statement with its parameters on the last database novoBanco created. */
    public static void sql(String s, Object... p) throws SQLException {
        // Precondition: novoBanco has run, since acesso is set only there.
        Formulario.executar(acesso.getConexao(), s, p);
    }

    /** The rows of the query on the last database novoBanco created, columns joined by '|', rows ended by ';'. */
    public static String linhas(String s, Object... p) throws SQLException {
        return linhas(acesso.getConexao(), s, p);
    }

    /** The rows of the query on this connection, as linhas. */
    public static String linhas(Connection c, String s, Object... p) throws SQLException {
        StringBuilder sb = new StringBuilder();
        for (Object[] linha : Formulario.consultar(c, s, p)) {
            StringJoiner j = new StringJoiner("|", "", ";");
            for (Object o : linha) {
                // A null column becomes the text null, and trimming drops the padding of CHAR
                // columns; rows (1, 'A  ') and (2, null) give 1|A;2|null;.
                j.add(String.valueOf(o).trim());
            }
            sb.append(j);
        }
        return sb.toString();
    }

    /** Clicks the label as a user does, on the event thread: a modal dialog opened off it can hang its own dispose. */
    public static void clicar(JLabel opcao) {
        // Calls mouseClicked on every listener directly instead of posting an event, so listeners
        // that act only on press or release are never reached.
        Runnable clique = () -> {
            for (MouseListener l : opcao.getMouseListeners()) {
                l.mouseClicked(new MouseEvent(opcao, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        };
        // invokeAndWait can't be called from the event thread, so there the click runs in place.
        if (SwingUtilities.isEventDispatchThread()) {
            clique.run();
            return;
        }
        try {
            // Blocks until the listeners return, including while a modal dialog they show stays
            // open, until the AWT listener above closes it.
            SwingUtilities.invokeAndWait(clique);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first component with this name (the column a form field is bound to) under root. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T campo(Container root, String nome) {
        // Same depth-first order as campoDoTipo; the cast is unchecked, so a wrong T shows up as a
        // ClassCastException where the result is used.
        for (Component c : root.getComponents()) {
            if (nome.equals(c.getName())) {
                return (T) c;
            }
            if (c instanceof Container) {
                T t = campo((Container) c, nome);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Types the values (name of the field, text...) into the fields of those names under root, as the user does. */
    public static void texto(Container root, String... valores) {
        // valores alternates name and text, so ("NOME", "X", "CPF", "1") fills two fields; each
        // name must exist under root and belong to a text component.
        for (int i = 0; i < valores.length; i += 2) {
            ((JTextComponent) campo(root, valores[i])).setText(valores[i + 1]);
        }
    }

    /** The value of the field (a private one too) that o's class, or the nearest of its superclasses, declares under this name. */
    @SuppressWarnings("unchecked")
    public static <T> T atributo(Object o, String nome) throws ReflectiveOperationException {
        NoSuchFieldException naoAchado = null;
        // Walks from o's own class upwards, so a field declared in a subclass hides one of the
        // same name in a superclass.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                if (naoAchado == null) {
                    naoAchado = e; // the one o's own class gives, thrown as before when no class declares it
                }
            }
        }
        throw naoAchado;
    }

    /** The report a viewer window shows (JRViewer keeps it in its controller). */
    public static JasperPrint impressao(Window viewer) {
        try {
            // Read through the first JRViewer inside the window; if the field can't be found, the
            // failure surfaces as an IllegalStateException.
            Field f = JRViewer.class.getDeclaredField("viewerContext");
            f.setAccessible(true);
            return ((JRViewerController) f.get(campoDoTipo(viewer, JRViewer.class))).getJasperPrint();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of all the filled pages, each closed by '|'. */
    public static String texto(JasperPrint impressao) {
        // Starting with '|' closes every text on both sides, so texts A and B give |A|B|, and a
        // test can search for a whole cell as |A|.
        StringBuilder sb = new StringBuilder("|");
        for (JRPrintPage p : impressao.getPages()) {
            textos(p.getElements(), sb);
        }
        return sb.toString();
    }

    /** Adds the texts of the elements (those inside frames too) to sb, each closed by '|'. */
    public static void textos(List<JRPrintElement> elementos, StringBuilder sb) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) {
                // getFullText is used so that text the report truncated on the page is still
                // compared in full.
                sb.append(((JRPrintText) e).getFullText()).append('|');
            } else if (e instanceof JRPrintFrame) {
                // Frames hold their own elements; images, lines and other elements add nothing.
                textos(((JRPrintFrame) e).getElements(), sb);
            }
        }
    }

    /** Presses the dialog's "Visualizar" button as the user does and returns the text (as texto) of the report it shows. */
    public static String visualizar(Container dialogo) {
        return visualizar(dialogo, "Visualizar");
    }

    /** Presses the dialog's button with this text as the user does and returns the text (as texto) of the report it shows. */
    public static String visualizar(Container dialogo, String botao) {
        return texto(relatorio(dialogo, botao));
    }

    /**
     * Presses the dialog's button with this text as the user does and returns the report the viewer then shows, closing it,
     * waiting for a report filled on a thread of its own; when none opens, fails with the messages the program showed.
     */
    public static JasperPrint relatorio(Container dialogo, String botao) {
        // Cleared first, so a failure lists only what this click showed.
        MENSAGENS.clear();
        // pressed on the event thread, as a user's click: the dialog's fields are read there, not while the event thread reformats them
        try {
            // invokeAndWait returns once the button's action returns; a report filled on another
            // thread may open later, and relatorioAberto waits for it. A button that isn't found
            // fails here as an IllegalStateException.
            SwingUtilities.invokeAndWait(() -> botao(dialogo, botao).doClick());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return relatorioAberto();
    }

    /**
     * The report the open viewer shows, closing it, waiting for a report filled on a thread of its own; when none opens, fails
     * with the messages the program showed.
     */
    public static JasperPrint relatorioAberto() {
        // Up to 100 tries 100 ms apart, about 10 s in all.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // isDisplayable skips viewers disposed by an earlier call, which getWindows still
                // lists; the JRViewer check skips a viewer whose content hasn't been added yet.
                if (w instanceof JasperViewer && w.isDisplayable() && campoDoTipo(w, JRViewer.class) != null) {
                    // Closed before the report is read, so no viewer stays open for the next
                    // report; the JasperPrint is still held by the viewer's controller.
                    w.dispose();
                    return impressao(w);
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The failure carries whatever the program's dialogs said, so a message shown instead of a
        // report appears in the test output.
        throw new IllegalStateException("nenhum relatório: " + MENSAGENS);
    }

    /** The first button under root whose text holds texto. */
    public static AbstractButton botao(Container root, String texto) {
        for (Component c : root.getComponents()) {
            // Matches with contains, not equals: the first button in depth-first order whose text
            // includes texto wins, even when a later button's text equals it exactly.
            AbstractButton b = c instanceof AbstractButton && ((AbstractButton) c).getText().contains(texto) ? (AbstractButton) c
                    : c instanceof Container ? botao((Container) c, texto) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
