/*
 * Read-only variant of TransferenciaBancaria, with its own grid condition and the include, change
 * and remove labels hidden.
 */
package contabil.transf;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

/**
 * Consultation of the bank transfers: the TransferenciaBancaria grid over the whole exercício, without inclusion, change or removal.
 */
public class PesquisarTranferencia extends TransferenciaBancaria {

    public PesquisarTranferencia(Callback callback, Acesso acesso) {
        super(acesso, callback, "CONSULTA DE TRANSFERÊNCIAS BANCÁRIAS");
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }

    @Override
    protected String condicoesSqlGrid() {
        // Unlike the base condition, this one has no competence month filter, so every transfer of
        // the órgão in the exercise shows.
        return "T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND T.ID_EXERCICIO = " + Global.exercicio;
    }
}
