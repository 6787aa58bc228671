/*
 * Looks up an empenho by the number read from a bar code and copies its type, exercício, empenho
 * and sub-empenho into the row being edited of the OrdemPagtoCad given. Enter in the field and the
 * Ok button both run the lookup. The callback runs only after a lookup that found the empenho and
 * set all four values.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Reads the bar code of an empenho (its registration number, ID_REGEMPENHO) into the item being
 * edited of an OrdemPagtoCad: tipo, exercício, empenho and sub-empenho of the row; then runs the
 * callback given with setCallback, which completes the row.
 */
public class DlgBarra extends HotkeyDialog {

    private final Acesso acesso;
    private final OrdemPagtoCad cad;
    private Callback callback;

    /** posicaoEdicao and the form's own callback are those of the row being edited in cad. */
    public DlgBarra(Acesso acesso, OrdemPagtoCad cad, int posicaoEdicao, Callback callback) {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.cad = cad;
        // The callback given here can be replaced later with setCallback; the last one set is the
        // one run.
        this.callback = callback;
        initComponents();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void ler() {
        // Only digits are kept, so separators are dropped: "00.123-4" becomes "001234", which is
        // parsed below as 1234.
        String cod = txtCod.getText().replaceAll("[^0-9]", "");
        if (cod.isEmpty()) {
            // With nothing left to look up, the dialog stays open without a message.
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT TIPO_DESPESA, ID_EXERCICIO, ID_EMPENHO, NUMERO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?")) {
            ps.setInt(1, Integer.parseInt(cod));
            // The ResultSet is closed along with the statement by try-with-resources.
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                Util.mensagemAlerta("Empenho não encontrado!");
                // Clearing the field readies it for the next reading, and the callback is not run.
                txtCod.setText("");
                return;
            }
            String tipo = rs.getString(1);
            // Same order as the type list of the ordem: orçamentário, extra, restos.
            cad.setTipoEmpenho(tipo.equals("EME") || tipo.equals("SEE") ? 1 : tipo.equals("EMR") || tipo.equals("SER") ? 2 : 0);
            cad.setIdExercicio(rs.getInt(2));
            cad.setIdEmpenho(rs.getInt(3));
            cad.setIdSubEmpenho(rs.getInt(4));
        } catch (SQLException | NumberFormatException ex) {
            Util.erro("Falha ao ler o código de barras.", ex);
            // Digit strings too long for an int land here as NumberFormatException. The row is
            // left as it was and the callback is skipped.
            return;
        }
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void eventoF5() {
        // F5 closes the dialog exactly as Cancelar does, without touching the row.
        dispose();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Código de barras do empenho");
        txtCod = new JTextField(25);
        txtCod.addActionListener(e -> ler());
        JPanel centro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centro.add(new JLabel("Código:"));
        centro.add(txtCod);
        JButton btnOk = new JButton("Ok"), btnCancelar = new JButton("Cancelar (F5)");
        btnOk.addActionListener(e -> ler());
        btnCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnOk);
        botoes.add(btnCancelar);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
    }

    public JTextField txtCod;
}
