package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * Código do evento: R-2040
 */
public class ExportarR2040 extends ExportarDratetorAbstrato {       
    
    private Acesso acesso;    
        
    public ExportarR2040(Acesso acesso) {
        this.acesso = acesso;        
    }
    
    /**
     * Only shows an alert for R-2040; nothing is built, written or sent, so the parameters set on
     * this exporter have no effect.
     */
    @Override
    public void exportar() {
        //TODO: Desenvolver classe para exportar o evento, levando em consideração os parâmetros setados 
        //      desta classe 
        Util.mensagemAlerta("Evento R-2040 não disponibilizado ainda para as Prefeituras. Consulte o manual para mais informações");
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
        return "R-2040 - Recursos repassados por associação desportiva (ver. " + Global.versaoDratetor + ")";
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
