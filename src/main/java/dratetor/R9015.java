/*
 * Supplies the R-9015 entry for the Dratetor export list: its label comes from getDescricao,
 * exportar is limited to one alert from Util.mensagemAlerta, and the three boolean hooks return
 * constants, true for isCaminhoPasta and false for the other two.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

public class R9015 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public R9015(Acesso acesso) {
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
     * Each call concatenates the current Global.versaoDratetor, so the description follows any later
     * change to that field.
     */
    @Override
    public String getDescricao() {
        return "R-9015 - Consolidação das retenções na fonte (ver. " + Global.versaoDratetor + ")";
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
