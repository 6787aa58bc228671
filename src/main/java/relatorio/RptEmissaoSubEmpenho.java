/*
 * Passes the caller's SELECT to the shared document layout emissao_documento, with a sub-empenho
 * note as the title.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of sub-empenho: one document for each sub-empenho the caller's SELECT returns. */
public class RptEmissaoSubEmpenho extends RptConsultaSql {

    public RptEmissaoSubEmpenho(Component dlg, Acesso acesso, boolean visualizar, String sql) {
        // The title is the only thing that sets this apart from the other notes on
        // emissao_documento.
        super(dlg, acesso, visualizar, "emissao_documento", "NOTA DE SUB-EMPENHO", sql);
    }
}
