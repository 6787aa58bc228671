/*
 * Describes the R-4040 event to the export framework: exportar only raises an alert through
 * Util.mensagemAlerta, isCaminhoPasta answers true, and eventoMensal and tiposOperacao both answer
 * false.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

public class R4040 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R4040(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public void exportar() {
        Util.mensagemAlerta("Evento com desenvolvimento ainda não finalizado");
    }

    @Override
    public boolean isCaminhoPasta() {
        return true;
    }

    @Override
    public String getDescricao() {
        // Global.versaoDratetor is read at call time, so the label follows later changes to it.
        return "R-4040 - Pagamentos/créditos a beneficiários não identificados (ver. " + Global.versaoDratetor + ")";
    }

    @Override
    public boolean eventoMensal() {
        return false;
    }

    @Override
    public boolean tiposOperacao() {
        return false;
    }

}
