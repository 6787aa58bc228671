/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.janela.DlgProgresso, the (non-modal) progress window of long jobs and reports:
 * a message label and a progress bar. Callers repaint it with update(getGraphics()) while working.
 */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class DlgProgresso extends JDialog {

    private final JLabel label = new JLabel("Aguarde...");
    private final JProgressBar barra = new JProgressBar();

    public DlgProgresso(Component dono) {
        super(janela(dono), "Aguarde", Dialog.ModalityType.MODELESS);
        initComponents();
        setLocationRelativeTo(dono);
    }

    public DlgProgresso(Component dono, int min, int max) {
        this(dono);
        setMinProgress(min);
        setMaxProgress(max);
    }

    private static Window janela(Component c) {
        if (c == null || c instanceof Window) {
            return (Window) c;
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    private void initComponents() {
        JPanel pnl = new JPanel(new BorderLayout(0, 8));
        pnl.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        barra.setStringPainted(true);
        pnl.add(label, BorderLayout.NORTH);
        pnl.add(barra, BorderLayout.CENTER);
        setContentPane(pnl);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(420, 110);
    }

    public JLabel getLabel() {
        return label;
    }

    public void setMinProgress(int min) {
        barra.setMinimum(min);
    }

    public void setMaxProgress(int max) {
        barra.setMaximum(max);
    }

    public int getMaxProgress() {
        return barra.getMaximum();
    }

    public void setProgress(int valor) {
        barra.setValue(valor);
    }

    public int getProgress() {
        return barra.getValue();
    }

    public void setIndeterminado(boolean indeterminado) {
        barra.setIndeterminate(indeterminado);
        barra.setStringPainted(!indeterminado);
    }
}
