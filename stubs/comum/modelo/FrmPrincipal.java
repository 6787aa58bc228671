// Replacement written for this program: the base JFrame of the program's main windows (body panel, default body, permissions).
package comum.modelo;

import componente.Callback;
import componente.Parceiro;

import eddydata.UsuarioPermissao;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Main window: the subclass names its body panel (setCorpo) and its default content
 * (setCorpoPadrao); screens are shown in the body and callback brings the default content back.
 */
public class FrmPrincipal extends JFrame {

    /** Permission path of the sub-commitment screen. */
    public static final String path_subempenho_permissao = "MOVIMENTO, EMPENHO, SUB_EMPENHO";

    /** Handed to the screens: when one closes, the default body comes back. */
    public Callback callback = new Callback() {
        @Override
        public void acao() {
            exibirCorpoPadrao();
        }
    };

    private final String titulo;
    private java.awt.Container corpo;
    private JPanel corpoPadrao;
    private UsuarioPermissao permissao;

    public FrmPrincipal(Parceiro parceiro, String titulo) {
        super(titulo);
        this.titulo = titulo;
    }

    public void setCorpo(JPanel corpo) {
        this.corpo = corpo;
        corpo.setLayout(new BorderLayout());
    }

    public void setCorpoPadrao(JPanel corpoPadrao) {
        this.corpoPadrao = corpoPadrao;
    }

    public void setPermissao(UsuarioPermissao permissao) {
        this.permissao = permissao;
    }

    public UsuarioPermissao getPermissao() {
        return permissao;
    }

    public String getPath_subempenho_permissao() {
        return path_subempenho_permissao;
    }

    private void mostrar(JPanel p, String janela) {
        if (corpo == null) {
            // no body panel named: the whole content pane is the body
            corpo = getContentPane();
            corpo.setLayout(new BorderLayout());
        }
        corpo.removeAll();
        if (p != null) {
            corpo.add(p, BorderLayout.CENTER);
        }
        setTitle(janela == null ? titulo : titulo + " - " + janela);
        ((javax.swing.JComponent) corpo).revalidate();
        corpo.repaint();
        if (p != null) {
            p.requestFocus();
        }
    }

    /** Shows the screen in the body of the window. */
    public void exibirPanel(JPanel p, String janela) {
        mostrar(p, janela);
    }

    /** Shows a screen opened from another one in its place. */
    public void sobreporPanel(JPanel p, String janela) {
        mostrar(p, janela);
    }

    /** Brings the default content back into the body. */
    public void exibirCorpoPadrao() {
        mostrar(corpoPadrao, null);
    }
}
