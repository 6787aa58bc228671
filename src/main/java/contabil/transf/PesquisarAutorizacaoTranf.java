/*
 * Read-only variant of TransferenciaAutoriza: it keeps the same grid and hides the include, change
 * and remove labels.
 */
package contabil.transf;

import componente.Acesso;
import componente.Callback;

/**
 * Consultation of the authorized transfer amounts: the TransferenciaAutoriza grid, without inclusion, change or removal.
 */
public class PesquisarAutorizacaoTranf extends TransferenciaAutoriza {

    public PesquisarAutorizacaoTranf(Callback callback, Acesso acesso) {
        super(acesso, callback, "CONSULTA DE AUTORIZAÇÃO DE TRANSFERÊNCIA");
        // The labels are hidden after super returns, once the base has built them.
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }
}
