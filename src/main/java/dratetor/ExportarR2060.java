package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * Código do evento: R-2060
 */
public class ExportarR2060 extends ExportarDratetorAbstrato {       
    
    private Acesso acesso;    
        
    public ExportarR2060(Acesso acesso) {
        this.acesso = acesso;        
    }
    
    /**
     * Only shows an alert for R-2060; nothing is built, written or sent, so the parameters set on
     * this exporter have no effect.
     */
    @Override
    public void exportar() {
        //TODO: Desenvolver classe para exportar o evento, levando em consideração os parâmetros setados 
        //      desta classe 
        Util.mensagemAlerta("Evento R-2060 não disponibilizado ainda para as Prefeituras. Consulte o manual para mais informações");
    }
    
    @Override
    public boolean isCaminhoPasta() {
        return true;
    }
    
    /**
     * The label embeds Global.versaoDratetor, read again on every call.
     */
    @Override
    public String getDescricao() {
        return "R-2060 - Contribuição previdenciária sobre a receita bruta - CPRB (ver. " + Global.versaoDratetor + ")";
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
