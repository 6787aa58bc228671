/*
 * Replacement written for this program: helper of the componente stand-ins HotkeyDialog/HotkeyPanel/HotkeyFrame,
 * binds function keys of a window or panel to actions.
 */
package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

final class Teclas {

    private Teclas() {
    }

    /** Binds F-key n (for each n of teclas) to acao.accept(n), active anywhere in the window. */
    static void ligar(JComponent c, java.util.function.IntConsumer acao, int... teclas) {
        for (int n : teclas) {
            String nome = "eventoF" + n;
            c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + n - 1, 0), nome);
            c.getActionMap().put(nome, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    acao.accept(n);
                }
            });
        }
    }
}
