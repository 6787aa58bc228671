package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

public class R9001 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R9001(Acesso acesso) {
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
     * The text is rebuilt from Global.versaoDratetor on each call, so it tracks the current version
     * rather than one captured earlier.
     */
    @Override
    public String getDescricao() {
        return "R-9001 - Base e tributos - contribuição previdenciária (ver. " + Global.versaoDratetor + ")";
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
