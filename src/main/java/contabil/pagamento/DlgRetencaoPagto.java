/*
 * Modal dialog that shows a parcel's value and the empenho retention still pending, proposes a
 * retention for the parcel and returns the confirmed one through its own Callback interface. Ok or
 * F6 validates and closes. Cancelar, F5 or the window's close button close it without calling
 * back.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Asks the retention of one parcel of a parcelled payment: shows the parcel value and the
 * retention of the empenho still to be made, and hands the retention typed (not above the parcel)
 * to the callback.
 */
public class DlgRetencaoPagto extends HotkeyDialog {

    /** Receives the retention chosen. */
    public interface Callback {
        void acao(double vl_retencao);
    }

    private final Callback callback;
    private final double valor;

    /** id_registro is the parcel's record; valor its value; vl_retencao the retention still to be made. */
    public DlgRetencaoPagto(Acesso acesso, Callback callback, int id_registro, double valor, double vl_retencao) {
        super((java.awt.Frame) null, true);
        this.callback = callback;
        // valor must be set before initComponents, which shows it in the parcel label; confirmar
        // reads it again as the upper bound.
        this.valor = valor;
        initComponents(id_registro);
        // The proposal is capped at the parcel: a parcel of 500 with 800 pending proposes 500, and
        // with 200 pending it proposes 200.
        txtRetencao.setValue(Math.min(vl_retencao, valor));
        lblRetencaoEmpenho.setText(Util.parseSqlToBrFloat(vl_retencao));
        centralizar();
    }

    private void confirmar() {
        double r = Util.parseBrStrToDouble(txtRetencao.getText());
        // Both ends are inclusive, so zero and a retention equal to the whole parcel both pass.
        if (r < 0 || r > valor) {
            Util.mensagemAlerta("A retenção deve estar entre 0 e o valor da parcela!");
            return;
        }
        // The callback runs before dispose, and only for a value inside the range.
        callback.acao(r);
        dispose();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        confirmar();
    }

    private void initComponents(int id_registro) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Retenção da parcela " + id_registro);
        txtRetencao = new EddyNumericField();
        lblRetencaoEmpenho = new JLabel();
        JPanel campos = new JPanel(new GridLayout(0, 2, 6, 6));
        campos.add(new JLabel("Valor da parcela:"));
        campos.add(new JLabel(Util.parseSqlToBrFloat(valor)));
        campos.add(new JLabel("Retenção do empenho:"));
        campos.add(lblRetencaoEmpenho);
        campos.add(new JLabel("Retenção da parcela:"));
        campos.add(txtRetencao);
        JButton btnOk = new JButton("Ok (F6)"), btnCancelar = new JButton("Cancelar (F5)");
        btnOk.addActionListener(e -> confirmar());
        btnCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnOk);
        botoes.add(btnCancelar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
    }

    private EddyNumericField txtRetencao;
    private JLabel lblRetencaoEmpenho;
}
