/*
 * Passes the caller's SELECT to the lista_sub_orcamentario layout under a fixed title, with no
 * parent dialog.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Listing of the budgetary sub-empenhos the caller's SELECT returns, with their total. */
public class RptListaSubOrcamentario extends RptConsultaSql {

    public RptListaSubOrcamentario(Acesso acesso, boolean visualizar, String sql) {
        // Passes null where the other reports pass a dialog component.
        super(null, acesso, visualizar, "lista_sub_orcamentario", "LISTAGEM DE SUB-EMPENHOS ORÇAMENTÁRIOS", sql);
    }
}
