/*
 * Narrows the health subfunção list to one SIOPS item: with -1 it behaves exactly like its parent;
 * otherwise preencher() adds a filter on the commitment's SIOPS id.
 */
package relatorio.siops;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;

/** Despesa total com saúde por subfunção from 2018 on, for one SIOPS subfunção item and the items under it (-1 = all of them). */
public class RptDespesaTotalSbFun_2018 extends RptDespesaTotalSbFun {

    private final int subfuncao;

    public RptDespesaTotalSbFun_2018(Dialog dlg, Acesso acesso, String orgao, boolean visualizar, String data1, String data2, int bim, boolean periodo, int subfuncao) {
        super(dlg, acesso, orgao, visualizar, data1, data2, bim, periodo);
        this.subfuncao = subfuncao;
    }

    protected void preencher() throws Exception {
        if (subfuncao == -1) {
            super.preencher();
            return;
        }
        rotulos("Subfunção", "Descrição", "", "Empenhado", "Liquidado", "Pago");
        // The id is bound twice, so the filter matches the item itself or any item whose direct
        // parent it is in the same exercise; deeper descendants are not reached.
        despesaPorSubfuncao("10", "(E.ID_SIOPS = ? OR E.ID_SIOPS IN (SELECT ID_SIOPS FROM CONTABIL_SIOPS WHERE ID_PARENTE = ? AND ID_EXERCICIO = E.ID_EXERCICIO))",
                d1, d2, Util.quotarStr(orgao), subfuncao, subfuncao);
    }
}
