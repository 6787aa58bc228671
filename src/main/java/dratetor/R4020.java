package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * Each call to getDescricao rebuilds the label from Global.versaoDratetor, so the text always shows
 * the version currently set there.
 */
public class R4020 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R4020(Acesso acesso) {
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
     * The text is concatenated on every call, so it follows any later change to Global.versaoDratetor
     * rather than the value at construction.
     */
    @Override
    public String getDescricao() {
        return "R-4020 - Pagamentos/créditos a beneficiário pessoa jurídica (ver. " + Global.versaoDratetor + ")";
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
