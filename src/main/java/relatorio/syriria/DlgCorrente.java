/*
 * Small modal dialog that asks whether to rebuild the opening balance from stored files. The
 * answer lives in a static field that is reset to false on every construction and written only by
 * F6 (Ok). F5 or closing the window leaves it false, and a disabled checkbox always yields false.
 * The report reads the answer through the static getter after the dialog closes.
 */
package relatorio.syriria;

import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asked before the current-account report of the audit-court files: whether the month's figures
 * are accumulated from the stored files of the earlier months (rebuilding the opening balance).
 * The answer stays in isReconstruirSaldoInicial() for the report that opened it.
 */
public class DlgCorrente extends HotkeyDialog {

    /**
     * The field is static so the report can read the answer without holding the dialog; opening a
     * new dialog clears it.
     */
    private static boolean reconstruirSaldoInicial;
    private final JCheckBox chkSaldo = new JCheckBox("Reconstruir o saldo inicial pelos arquivos armazenados dos meses anteriores");

    public DlgCorrente(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Conta Corrente");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        reconstruirSaldoInicial = false;
        JPanel corpo = new JPanel(new BorderLayout(6, 6));
        corpo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        corpo.add(new JLabel("Selecione as opções do relatório"), BorderLayout.NORTH);
        corpo.add(chkSaldo, BorderLayout.CENTER);
        JButton btnOk = new JButton("F6 - Ok");
        btnOk.addActionListener(e -> eventoF6());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnOk);
        getContentPane().add(corpo, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        centralizar();
    }

    /** Month 14 (closing) has no opening balance to rebuild. */
    public void desabilitaSaldo() {
        // Unticking as well as disabling keeps the box from showing a stale choice, and eventoF6
        // also checks isEnabled.
        chkSaldo.setSelected(false);
        chkSaldo.setEnabled(false);
    }

    public static boolean isReconstruirSaldoInicial() {
        return reconstruirSaldoInicial;
    }

    @Override
    protected void eventoF6() {
        reconstruirSaldoInicial = chkSaldo.isEnabled() && chkSaldo.isSelected();
        dispose();
    }

    @Override
    protected void eventoF5() {
        dispose();
    }
}
