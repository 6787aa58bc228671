/*
 * Modal prompt whose only output is the static LiquidacaoEstoque.id_patrimonio. Ok stores the
 * trimmed text, Sem patrimônio stores an empty string, and both close the dialog, so the caller
 * reads the field once the dialog returns. Closing the window instead sets nothing and leaves the
 * field as it was.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks, while liquidating stock entries, for the patrimony number(s) of the goods of the empenho
 * (a material permanente subelemento); the number goes to LiquidacaoEstoque.id_patrimonio for the
 * liquidação being made.
 */
public class DlgPatrimonio extends HotkeyDialog {

    private final JTextField txtPatrimonio = new JTextField(25);

    public DlgPatrimonio(Acesso acesso, String id_empenho) {
        super((Frame) null, true);
        setTitle("Patrimônio");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel corpo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The empenho id is shown through Util.extrairStr, as received.
        corpo.add(new JLabel("Nº do patrimônio do empenho " + Util.extrairStr(id_empenho) + ":"));
        corpo.add(txtPatrimonio);
        JButton btnOk = new JButton("Ok"), btnCancelar = new JButton("Sem patrimônio");
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(btnOk);
        baixo.add(btnCancelar);
        getContentPane().add(corpo, BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        btnOk.addActionListener(e -> {
            // The text is trimmed, so blank input stores an empty string, just as Sem patrimônio
            // does.
            LiquidacaoEstoque.id_patrimonio = txtPatrimonio.getText().trim();
            dispose();
        });
        // Pressing Enter in the field acts as Ok.
        txtPatrimonio.addActionListener(e -> btnOk.doClick());
        btnCancelar.addActionListener(e -> {
            LiquidacaoEstoque.id_patrimonio = "";
            dispose();
        });
        pack();
        setLocationRelativeTo(null);
    }
}
