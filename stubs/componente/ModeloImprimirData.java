/*
 * Replacement written for this program: stands in for the maker's library class componente.ModeloImprimirData,
 * a dialog that asks for a date range of the exercise and then previews or prints the subclass's report.
 */
package componente;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ModeloImprimirData extends HotkeyDialog {

    private final EddyFormattedTextField txtData1 = new EddyFormattedTextField();
    private final EddyFormattedTextField txtData2 = new EddyFormattedTextField();

    public ModeloImprimirData(int exercicio) {
        super((java.awt.Frame) null, true);
        setTitle("Período");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        txtData1.setMask("##/##/####");
        txtData2.setMask("##/##/####");
        txtData1.setText("01/01/" + exercicio);
        txtData2.setText("31/12/" + exercicio);
        JPanel campos = new JPanel(new GridLayout(2, 2, 5, 5));
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        campos.add(new JLabel("Data inicial:"));
        campos.add(txtData1);
        campos.add(new JLabel("Data final:"));
        campos.add(txtData2);
        JButton btnVisualizar = new JButton("Visualizar (F5)"), btnImprimir = new JButton("Imprimir (F6)"),
                btnCancelar = new JButton("Cancelar (F7)");
        btnVisualizar.addActionListener(e -> eventoF5());
        btnImprimir.addActionListener(e -> eventoF6());
        btnCancelar.addActionListener(e -> eventoF7());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnVisualizar);
        botoes.add(btnImprimir);
        botoes.add(btnCancelar);
        getContentPane().add(campos, java.awt.BorderLayout.CENTER);
        getContentPane().add(botoes, java.awt.BorderLayout.SOUTH);
        pack();
    }

    public String getData1() {
        return txtData1.getText();
    }

    public String getData2() {
        return txtData2.getText();
    }

    private boolean periodoValido() {
        if (!Util.isDate(getData1()) || !Util.isDate(getData2())) {
            Util.mensagemAlerta("Informe datas válidas!");
            return false;
        }
        return true;
    }

    @Override
    protected void eventoF5() {
        if (periodoValido()) visualizar();
    }

    @Override
    protected void eventoF6() {
        if (periodoValido()) imprimir();
    }

    @Override
    protected void eventoF7() {
        dispose();
    }

    protected abstract void visualizar();

    protected abstract void imprimir();
}
