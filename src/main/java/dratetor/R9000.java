/*
 * Plugs the R-9000 event into the ExportarDratetorAbstrato contract: exportar does nothing but
 * show an alert through Util.mensagemAlerta, isCaminhoPasta answers true, and eventoMensal and
 * tiposOperacao both answer false.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * getDescricao concatenates Global.versaoDratetor on every call, so the label always reflects the
 * version currently stored there.
 */
public class R9000 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R9000(Acesso acesso) {
        this.acesso = acesso;
    }

    /**
     * The alert call is the whole body, so exportar has no other effect from this class.
     */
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
        return "R-9000 - Exclusão de eventos (ver. " + Global.versaoDratetor + ")";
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
