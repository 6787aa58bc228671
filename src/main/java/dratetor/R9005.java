package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

public class R9005 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R9005(Acesso acesso) {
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
     * The version in the label comes from Global.versaoDratetor at call time, so updating that field
     * changes every later description.
     */
    @Override
    public String getDescricao() {
        return "R-9005 - Base e tributos - retenções na fonte (ver. " + Global.versaoDratetor + ")";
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
