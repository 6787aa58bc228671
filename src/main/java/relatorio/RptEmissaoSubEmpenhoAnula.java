/*
 * Passes the caller's SELECT to the emissao_documento layout, with an annulment note as the title.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of annulment of sub-empenho: one document for each annulment the caller's SELECT returns. */
public class RptEmissaoSubEmpenhoAnula extends RptConsultaSql {

    public RptEmissaoSubEmpenhoAnula(Component dlg, Acesso acesso, boolean visualizar, String sql) {
        // The layout is the same as the sub-empenho note, so only this title tells the two
        // documents apart.
        super(dlg, acesso, visualizar, "emissao_documento", "NOTA DE ANULAÇÃO DE SUB-EMPENHO", sql);
    }
}
