package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

public class R4099 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R4099(Acesso acesso) {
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

    /**
     * The version suffix is taken from Global.versaoDratetor each time, so a change there shows up on
     * the next call.
     */
    @Override
    public String getDescricao() {
        return "R-4099 - Fechamento/reabertura dos eventos da série R-4000 (ver. " + Global.versaoDratetor + ")";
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
