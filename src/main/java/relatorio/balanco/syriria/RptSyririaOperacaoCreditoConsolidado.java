/*
 * Builds the same operações de crédito statement over every registered órgão. It only changes the
 * title and overrides orgaos, which both of the parent's queries call.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;

/** Demonstrativo das operações de crédito do período, consolidado de todos os órgãos. */
public class RptSyririaOperacaoCreditoConsolidado extends RptSyririaOperacaoCredito {

    public RptSyririaOperacaoCreditoConsolidado(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        super(acesso, visualizar, bim1, bim2, bimestre, meses, dlg);
        // Set after super(), replacing the title that the parent constructor passed.
        titulo = "DEMONSTRATIVO DAS OPERAÇÕES DE CRÉDITO - CONSOLIDADO";
    }

    @Override
    protected String orgaos() {
        // Queries CONTABIL_ORGAO again on every call, once for each of the parent's two queries.
        return RptSyririaDividaFundadaConsolidado.todosOrgaos(acesso);
    }
}
