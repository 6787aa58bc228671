/*
 * Replacement written for this program: stands in for the maker's library class componente.HotkeyDialog,
 * the base dialog whose function keys F5, F6 and F7 call eventoF5/F6/F7 of the subclass.
 */
package componente;

import java.awt.Frame;
import java.awt.Window;
import javax.swing.JComponent;
import javax.swing.JDialog;

public class HotkeyDialog extends JDialog {

    protected static final int WHEN_IN_FOCUSED_WINDOW = JComponent.WHEN_IN_FOCUSED_WINDOW;

    public HotkeyDialog() {
        super();
        ligarTeclas();
    }

    public HotkeyDialog(Frame dono, boolean modal) {
        super(dono, modal);
        ligarTeclas();
    }

    public HotkeyDialog(Window dono, boolean modal) {
        super(dono, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        ligarTeclas();
    }

    private void ligarTeclas() {
        Teclas.ligar(getRootPane(), n -> {
            if (n == 5) eventoF5();
            else if (n == 6) eventoF6();
            else eventoF7();
        }, 5, 6, 7);
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

    public void centralizar() {
        setLocationRelativeTo(null);
    }
}
