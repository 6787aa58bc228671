/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.janela.ProgressoIndeterminado, a "please wait" window with a running bar while a
 * job of unknown length works on another thread.
 */
package eddydata.modelo.janela;

import java.awt.Frame;
import javax.swing.SwingUtilities;

public class ProgressoIndeterminado {

    private final DlgProgresso dlg;

    public ProgressoIndeterminado(Frame dono, String mensagem) {
        dlg = new DlgProgresso(dono);
        dlg.getLabel().setText(mensagem);
        dlg.setIndeterminado(true);
    }

    public void exibir() {
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
    }

    public void fechar() {
        SwingUtilities.invokeLater(dlg::dispose);
    }
}
