/*
 * Places the content pane of a DlgExportarContaPublica inside this panel, so its controls appear
 * in the main window. The dialog itself is not made visible here.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The public accounts (contas públicas) as a panel of the main window: the screen of
 * DlgExportarContaPublica, shown in the body of the window instead of in its own dialog; its
 * Fechar button returns to the main window's body.
 */
public class ContaPublica extends JPanel {

    public ContaPublica(final FrmPrincipal principal, Acesso acesso) {
        DlgExportarContaPublica dlg = new DlgExportarContaPublica(acesso) {
            // Whatever closes the dialog calls dispose. This override then also fires the main
            // window's callback when there is one.
            @Override
            public void dispose() {
                super.dispose();
                if (principal.callback != null) {
                    principal.callback.acao();
                }
            }
        };
        setLayout(new BorderLayout());
        add(dlg.getContentPane(), BorderLayout.CENTER);
    }
}
