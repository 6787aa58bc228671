/*
 * Replacement written for this program: stands in for the maker's library class componente.HotkeyFrame,
 * the base window whose function keys F6 and F12 call eventoF6/eventoF12 of the subclass.
 */
package componente;

import javax.swing.JFrame;

public class HotkeyFrame extends JFrame {

    public HotkeyFrame() {
        Teclas.ligar(getRootPane(), n -> {
            if (n == 6) eventoF6();
            else eventoF12();
        }, 6, 12);
    }

    protected void eventoF6() {
    }

    protected void eventoF12() {
    }

    public void centralizar() {
        setLocationRelativeTo(null);
    }
}
