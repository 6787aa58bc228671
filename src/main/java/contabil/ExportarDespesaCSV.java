/*
 * Dialog that holds an ExportarDespesa panel in CSV mode and closes itself through that panel's
 * callback.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyDialog;

import java.awt.Frame;

/**
 * Window that exports the budget commitments of the period (as ExportarDespesa) to a CSV file.
 */
public class ExportarDespesaCSV extends HotkeyDialog {

    public ExportarDespesaCSV(Frame parent, boolean modal, Acesso acesso) {
        super(parent, modal);
        setTitle("Exportar Despesa Orçamentária (CSV)");
        // The callback disposes this dialog, so finishing or closing the export closes the window.
        setContentPane(new ExportarDespesa(new Callback() {
            public void acao() {
                dispose();
            }
        }, acesso, true));
        // Packed only after the panel is set, so the dialog takes the panel's size.
        pack();
    }
}
