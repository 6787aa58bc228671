package contabil;

import comum.basedados.Atualizacoes2;
import componente.Acesso;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;
import org.firebirdsql.management.FBManager;

/** Test helper: a fresh Firebird database built by the program's own structure update. */
public final class BancoTeste {

    public static final String ORGAO = "010000";

    /** Messages of the modal dialogs the program opened; each is closed as soon as it opens, as a user would. */
    public static final List<String> MENSAGENS = new CopyOnWriteArrayList<String>();

    /** The option a test answers a question dialog with before it is closed (e.g. JOptionPane.YES_OPTION); null: closed unanswered. */
    public static volatile Object RESPOSTA;

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            boolean aberto = e.getID() == WindowEvent.WINDOW_OPENED || e.getID() == java.awt.event.ComponentEvent.COMPONENT_SHOWN;
            if (aberto && e.getSource() instanceof JDialog && ((JDialog) e.getSource()).isModal()) {
                JDialog d = (JDialog) e.getSource();
                JOptionPane op = campoDoTipo(d.getContentPane(), JOptionPane.class);
                MENSAGENS.add(op != null ? String.valueOf(op.getMessage()) : d.getTitle());
                SwingUtilities.invokeLater(() -> {
                    if (op != null && RESPOSTA != null) {
                        op.setValue(RESPOSTA);
                    }
                    d.dispose();
                });
            }
        }, AWTEvent.WINDOW_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);
    }

    private BancoTeste() {
    }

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
        String s = System.getenv("FIREBIRD_PASSWORD");
        if (s != null) {
            return s;
        }
        Matcher m = Pattern.compile("ISC_PASSWORD=\"?([^\"\\s]+)").matcher(
                new String(Files.readAllBytes(Paths.get("/etc/firebird/3.0/SYSDBA.password"))));
        return m.find() ? m.group(1) : "masterkey";
    }

    /** Path of the last database novoBanco created. */
    public static String caminho;

    /** Creates an empty database, connects and runs comum.basedados.Atualizacoes2 on it. */
    public static Acesso novoBanco() throws Exception {
        File pasta = new File("/tmp/contabil-testes");
        pasta.mkdirs();
        pasta.setWritable(true, false);
        caminho = pasta + "/t" + System.nanoTime() + ".fdb";
        FBManager m = new FBManager();
        m.setServer("localhost");
        m.setPort(3050);
        m.setDefaultCharacterSet("UTF8");
        m.start();
        m.createDatabase(caminho, "SYSDBA", senha());
        m.stop();
        Acesso acesso = new Acesso(Acesso.montarUrl("localhost", 3050, caminho), "SYSDBA", senha());
        acesso.conectar();
        new Atualizacoes2(acesso);
        return acesso;
    }

    /** Clicks the label as a user does, on the event thread: a modal dialog opened off it can hang its own dispose. */
    public static void clicar(JLabel opcao) {
        Runnable clique = () -> {
            for (MouseListener l : opcao.getMouseListeners()) {
                l.mouseClicked(new MouseEvent(opcao, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            clique.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(clique);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first component with this name (the column a form field is bound to) under root. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T campo(Container root, String nome) {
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

    /** The value of the field (a private one too) that o's class declares under this name. */
    @SuppressWarnings("unchecked")
    public static <T> T atributo(Object o, String nome) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The report a viewer window shows (JRViewer keeps it in its controller). */
    public static JasperPrint impressao(Window viewer) {
        try {
            Field f = JRViewer.class.getDeclaredField("viewerContext");
            f.setAccessible(true);
            return ((JRViewerController) f.get(campoDoTipo(viewer, JRViewer.class))).getJasperPrint();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of all the filled pages, each closed by '|'. */
    public static String texto(JasperPrint impressao) {
        StringBuilder sb = new StringBuilder("|");
        for (JRPrintPage p : impressao.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Presses the dialog's "Visualizar" button as the user does and returns the text (as texto) of the report the viewer then
     * shows, waiting for a report filled on a thread of its own; when none opens, fails with the messages the program showed.
     */
    public static String visualizar(Container dialogo) throws InterruptedException {
        MENSAGENS.clear();
        botao(dialogo, "Visualizar").doClick();
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isDisplayable() && campoDoTipo(w, JRViewer.class) != null) {
                    w.dispose();
                    return texto(impressao(w));
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("nenhum relatório: " + MENSAGENS);
    }

    private static AbstractButton botao(Container root, String texto) {
        for (Component c : root.getComponents()) {
            AbstractButton b = c instanceof AbstractButton && ((AbstractButton) c).getText().contains(texto) ? (AbstractButton) c
                    : c instanceof Container ? botao((Container) c, texto) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
