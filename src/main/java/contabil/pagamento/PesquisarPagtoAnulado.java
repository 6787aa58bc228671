/*
 * Turns the payment grid into a read-only list of every annulment in the exercício by hiding its
 * actions and replacing the grid condition.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

/**
 * Consultation of the annulled payments (annulments of every kind of empenho): the PagtoResto grid over the whole exercício, without inclusion, change or removal.
 */
public class PesquisarPagtoAnulado extends PagtoResto {

    public PesquisarPagtoAnulado(Callback callback, Acesso acesso) {
        super(acesso, callback, "CONSULTA DE PAGAMENTOS ANULADOS");
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }

    /**
     * The month, EMR/SER and getAnulacao filters are dropped, so every annulment of the órgão and
     * exercício is listed, whatever the empenho type.
     */
    @Override
    protected String condicoesSqlGrid() {
        return "P.ANULACAO = 'S' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio;
    }
}
