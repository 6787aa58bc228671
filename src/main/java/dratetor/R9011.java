package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * getDescricao reads Global.versaoDratetor on every call, so the label always carries the version
 * currently set in that field.
 */
public class R9011 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R9011(Acesso acesso) {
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
        return "R-9011 - Consolidação de bases e tributos - Contribuição previdenciaria (ver. " + Global.versaoDratetor + ")";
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
