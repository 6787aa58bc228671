/*
 * Read-only RestituicaoReceita grid: it uses the constructor that skips the write-off side menu
 * and hides the include, change and remove labels.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;

/**
 * Consultation of the restitutions of revenue: the RestituicaoReceita grid, without inclusion, change or removal.
 */
public class PesquisarRestituicaoReceita extends RestituicaoReceita {

    public PesquisarRestituicaoReceita(Callback callback, Acesso acesso) {
        super(acesso, callback, "CONSULTA DE RESTITUIÇÃO DE RECEITA");
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }
}
