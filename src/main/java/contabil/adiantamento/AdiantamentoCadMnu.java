/*
 * Builds a small panel holding only a bold "Adiantamento" title, laid out with GroupLayout; the
 * panel keeps no state of its own.
 */
package contabil.adiantamento;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Side panel shown beside AdiantamentoCad while the form is open; it names the form. */
public class AdiantamentoCadMnu extends JPanel {

    public AdiantamentoCadMnu() {
        initComponents();
    }

    /**
     * Detaches the panel from the container that holds it. Calling it again, or before the panel
     * was added, does nothing because the parent is then null.
     */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {
        JLabel titulo = new JLabel("Adiantamento");
        titulo.setFont(titulo.getFont().deriveFont(Font.BOLD));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup().addComponent(titulo));
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(titulo));
    }
}
