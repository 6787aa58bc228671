package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

/**
 * Código do evento: R-4010
 */
public class R4010 extends ExportarDratetorAbstrato {       
    
    private Acesso acesso;    
        
    public R4010(Acesso acesso) {
        this.acesso = acesso;        
    }
    
    /**
     * Only shows an alert for R-4010; nothing is built, written or sent, so parameters set on this
     * exporter are ignored.
     */
    @Override
    public void exportar() {
        //TODO: Desenvolver classe para exportar o evento, levando em consideração os parâmetros setados 
        //      desta classe 
        Util.mensagemAlerta("Evento com desenvolvimento ainda não finalizado");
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
        return "R-4010 - Pagamentos/créditos a beneficiário pessoa física (ver. " + Global.versaoDratetor + ")";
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
