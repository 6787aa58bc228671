/*
 * Replacement written for this program: stands in for the maker's library class componente.HotkeyPanel,
 * the base panel whose function keys F3, F4, F5, F7, F8 and F12 call the eventoF* methods of the subclass.
 */
package componente;

import javax.swing.JPanel;

public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        Teclas.ligar(this, n -> {
            switch (n) {
                case 3: eventoF3(); break;
                case 4: eventoF4(); break;
                case 5: eventoF5(); break;
                case 7: eventoF7(); break;
                case 8: eventoF8(); break;
                default: eventoF12();
            }
        }, 3, 4, 5, 7, 8, 12);
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF12() {
    }
}
