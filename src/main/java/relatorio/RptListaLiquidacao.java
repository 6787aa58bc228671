/*
 * Passes the caller's SELECT to the lista_liquidacao layout under a fixed liquidation-listing
 * title.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Listing of the liquidations the caller's SELECT returns, with their total. */
public class RptListaLiquidacao extends RptConsultaSql {

    public RptListaLiquidacao(Component dlg, Acesso acesso, boolean visualizar, String sql) {
        super(dlg, acesso, visualizar, "lista_liquidacao", "LISTAGEM DE LIQUIDAÇÕES", sql);
    }
}
