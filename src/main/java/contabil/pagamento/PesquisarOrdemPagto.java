/*
 * Opens the ordem de pagamento grid as read-only by hiding its editing actions.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;

/**
 * Consultation of the ordens de pagamento: the OrdemPagto grid, without inclusion, change or removal.
 */
public class PesquisarOrdemPagto extends OrdemPagto {

    public PesquisarOrdemPagto(Callback callback, Acesso acesso) {
        super(acesso, callback, "CONSULTA DE ORDEM DE PAGAMENTO");
        // The buttons are hidden after the parent constructor has built and filled the grid.
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }
}
