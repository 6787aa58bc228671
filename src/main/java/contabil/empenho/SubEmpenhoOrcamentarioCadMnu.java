/*
 * A side panel of read-only fields showing an empenho's figures: empenhado, sub-empenhado,
 * liquidado and disponível. The forms write into the public fields directly. Only forms that
 * liquidate show the liquidated row, through setLiquidadoVisivel, and fechar detaches the panel
 * from its container.
 */
package contabil.empenho;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Side panel of the sub-empenho forms: the figures of the empenho chosen (empenhado, already
 * sub-empenhado, liquidado and available), which the forms fill in.
 */
public class SubEmpenhoOrcamentarioCadMnu extends JPanel {

    /**
     * Public so the forms set the text directly; each field is read-only and right-aligned.
     */
    public JTextField txtEmpenhada = campo(), txtSubEmpenho = campo(), txtLiquidado = campo(), txtDisponivel = campo();
    private final JLabel labLiquidado = new JLabel("Liquidado:");
    private final JPanel pnlLiquidado = new JPanel(new BorderLayout());

    public SubEmpenhoOrcamentarioCadMnu() {
        initComponents();
    }

    /**
     * Twelve columns wide, not editable, text aligned right for amounts.
     */
    private static JTextField campo() {
        JTextField t = new JTextField(12);
        t.setEditable(false);
        t.setHorizontalAlignment(JTextField.RIGHT);
        return t;
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        JLabel titulo = new JLabel("Saldo do empenho");
        titulo.setForeground(new Color(0, 0, 153));
        add(titulo, BorderLayout.NORTH);
        pnlLiquidado.setOpaque(false);
        pnlLiquidado.add(labLiquidado, BorderLayout.WEST);
        pnlLiquidado.add(txtLiquidado);
        // The liquidated row has an empty grade label because its label sits inside pnlLiquidado,
        // so hiding that panel hides both the label and the field.
        add(Formulario.grade("Empenhado:", txtEmpenhada, "Sub-empenhado:", txtSubEmpenho, "", pnlLiquidado, "Disponível:", txtDisponivel),
                BorderLayout.CENTER);
    }

    /** Shows or hides the liquidated figure (only the forms that liquidate show it). */
    public void setLiquidadoVisivel(boolean visivel) {
        pnlLiquidado.setVisible(visivel);
    }

    /** Takes the panel out of the container it was put in; a second call does nothing. */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }
}
