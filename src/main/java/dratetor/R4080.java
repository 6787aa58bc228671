package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * The label returned by getDescricao embeds Global.versaoDratetor, and it is read again on every
 * call, not cached.
 */
public class R4080 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R4080(Acesso acesso) {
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
        return "R-4080 - Retenção no recebimento (ver. " + Global.versaoDratetor + ")";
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
