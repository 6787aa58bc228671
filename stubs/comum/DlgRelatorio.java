// Replacement written for this program: the small choice dialog shared by the print-out dialogs of comum
// (an optional period, an optional list of options, Imprimir/Cancelar).
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** A print-out dialog: the subclass adds its fields with periodo()/opcoes() and prints in imprimir(). */
public abstract class DlgRelatorio extends JDialog {

    protected final Acesso acesso;
    protected EddyFormattedTextField txtDataInicial, txtDataFinal;
    protected JComboBox<CampoValor> cmbOpcao;
    private final JPanel pnlCampos = new JPanel(new GridLayout(0, 2, 6, 6));

    protected DlgRelatorio(Window owner, Acesso acesso, String titulo) {
        super(owner instanceof Frame ? (Frame) owner : null, titulo, true);
        this.acesso = acesso;
        pnlCampos.setBorder(new EmptyBorder(10, 10, 10, 10));
        JButton btnImprimir = new JButton("Imprimir");
        btnImprimir.setMnemonic('I');
        btnImprimir.addActionListener(e -> {
            if (validarPeriodo()) {
                imprimir();
            }
        });
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(e -> dispose());
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBaixo.add(btnImprimir);
        pnlBaixo.add(btnCancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlCampos, BorderLayout.CENTER);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
    }

    protected void linha(String rotulo, java.awt.Component campo) {
        pnlCampos.add(new JLabel(rotulo));
        pnlCampos.add(campo);
    }

    /** Adds the period fields, filled with the whole exercise. */
    protected void periodo(int exercicio) {
        txtDataInicial = new EddyFormattedTextField();
        txtDataInicial.setMask("##/##/####");
        txtDataInicial.setText("01/01/" + exercicio);
        txtDataFinal = new EddyFormattedTextField();
        txtDataFinal.setMask("##/##/####");
        txtDataFinal.setText("31/12/" + exercicio);
        linha("Data inicial:", txtDataInicial);
        linha("Data final:", txtDataFinal);
    }

    /** Adds a list of (id, text) options. */
    protected void opcoes(String rotulo, String... idTexto) {
        cmbOpcao = new JComboBox<>();
        for (int i = 0; i + 1 < idTexto.length; i += 2) {
            cmbOpcao.addItem(new CampoValor(idTexto[i + 1], idTexto[i]));
        }
        linha(rotulo, cmbOpcao);
    }

    protected String getOpcao() {
        return ((CampoValor) cmbOpcao.getSelectedItem()).getId();
    }

    protected String getTextoOpcao() {
        return cmbOpcao.getSelectedItem().toString();
    }

    protected java.sql.Date getDataInicial() {
        return new java.sql.Date(Util.parseBrStrToDate(txtDataInicial.getText()).getTime());
    }

    protected java.sql.Date getDataFinal() {
        return new java.sql.Date(Util.parseBrStrToDate(txtDataFinal.getText()).getTime());
    }

    protected String getPeriodo() {
        return "Período: " + txtDataInicial.getText() + " a " + txtDataFinal.getText();
    }

    private boolean validarPeriodo() {
        if (txtDataInicial != null && (!Util.isDate(txtDataInicial.getText()) || !Util.isDate(txtDataFinal.getText()))) {
            Util.mensagemAlerta("Informe um período válido!");
            return false;
        }
        return true;
    }

    /** Shows the dialog at its size, centred. */
    protected void montar() {
        pack();
        setSize(Math.max(getWidth(), 380), getHeight());
        setLocationRelativeTo(getOwner());
    }

    protected abstract void imprimir();
}
