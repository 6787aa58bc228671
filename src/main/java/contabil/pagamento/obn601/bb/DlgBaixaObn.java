/*
 * Shows the BaixaOP screen in a modal dialog over the main window, in the mode selected by its
 * true argument, and closes on F5.
 */
package contabil.pagamento.obn601.bb;

import componente.Acesso;
import componente.HotkeyDialog;

import comum.modelo.FrmPrincipal;

import contabil.pagamento.BaixaOP;

import java.awt.BorderLayout;

import javax.swing.WindowConstants;

/**
 * Baixa of the ordens de pagamento sent to Banco do Brasil by OBN 601: the BaixaOP screen limited to
 * the ordens exported by OBN, in a dialog over the main window.
 */
public class DlgBaixaObn extends HotkeyDialog {

    public DlgBaixaObn(FrmPrincipal principal, Acesso acesso) {
        super(principal, true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Baixa de Ordens de Pagamento - OBN");
        // The screen is built with the main window and the true flag; the dialog adds only the
        // frame, its size and its placement.
        getContentPane().add(new BaixaOP(principal, acesso, true), BorderLayout.CENTER);
        setSize(750, 450);
        setLocationRelativeTo(principal);
    }

    /**
     * F5 disposes the dialog, which is the same as closing the window.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }
}
