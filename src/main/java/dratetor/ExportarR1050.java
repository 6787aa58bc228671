/*
 * Registers the R-1050 event, with its description and flags, in the same exporter family, but
 * exportar only shows an alert that the event is not yet available to prefeituras, so nothing is
 * generated, saved or sent.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

public class ExportarR1050 extends ExportarDratetorAbstrato {

    private Acesso acesso;

    public ExportarR1050(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public void exportar() {
        Util.mensagemAlerta("Evento R1050 não disponibilizado ainda para as Prefeituras. Consulte o manual para mais informações");

    }

    @Override
    public boolean isCaminhoPasta() {
        return true;
    }

    @Override
    public String getDescricao() {
        return "R-1050 - Tabela de Entidades ligadas (ver. " + Global.versaoDratetor + ")";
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
