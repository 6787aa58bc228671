/*
 * Builds a read-only panel of three amount fields under a bold title, stacked top to bottom with
 * GroupLayout. Forms write into the public text fields directly, can hide the account pair with
 * esconderConta and detach the panel with fechar.
 */
package contabil.pagamento;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Side panel of the payment forms: the available balance of the chosen bank account and the
 * liquidated and paid amounts of the empenho, which the forms fill and read.
 */
public class PagtoOrcamentarioCadMnu extends JPanel {

    /**
     * Public so the owning forms set and read the text directly; the panel never fills them
     * itself.
     */
    public JTextField txtConta;
    public JTextField txtLiquidado;
    public JTextField txtPagto;
    private JLabel lblConta;

    public PagtoOrcamentarioCadMnu() {
        initComponents();
    }

    /** Hides the account balance (the annulment form has no paying account). */
    public void esconderConta() {
        lblConta.setVisible(false);
        txtConta.setVisible(false);
    }

    /**
     * Detaches the panel from whatever container holds it; when it is not attached this does
     * nothing.
     */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {
        JLabel titulo = new JLabel("Valores");
        titulo.setFont(titulo.getFont().deriveFont(Font.BOLD));
        lblConta = new JLabel("Saldo da conta:");
        JLabel lblLiquidado = new JLabel("Liquidado:");
        JLabel lblPagto = new JLabel("Pago:");
        txtConta = campo();
        txtLiquidado = campo();
        txtPagto = campo();
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup().addComponent(titulo).addComponent(lblConta).addComponent(txtConta)
                .addComponent(lblLiquidado).addComponent(txtLiquidado).addComponent(lblPagto).addComponent(txtPagto));
        // The text fields are pinned to their preferred height so extra vertical space never
        // stretches them; the labels keep their default sizing.
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(titulo).addComponent(lblConta).addComponent(txtConta, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblLiquidado).addComponent(txtLiquidado, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblPagto).addComponent(txtPagto, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * Every amount field is 12 columns wide, not editable and right-aligned, so users only read
     * values the forms put there.
     */
    private static JTextField campo() {
        JTextField t = new JTextField(12);
        t.setEditable(false);
        t.setHorizontalAlignment(JTextField.RIGHT);
        return t;
    }
}
