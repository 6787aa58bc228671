/*
 * Adds a period-and-refund condition to the shared advance query. There is no unit selector, and
 * the default date order is kept.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** Adiantamentos com devolução: advances of the period with an amount given back. */
public class DlgAdiantaDevolucao extends DlgAdiantaBase {

    public DlgAdiantaDevolucao(Acesso acesso) {
        super(acesso, "Adiantamentos com devolução", false);
        montar();
    }

    protected String condicao(String d1, String d2) {
        // VL_DEVOLUCAO > 0 leaves out advances with a NULL refund as well as those with zero.
        return "\nAND A.DATA BETWEEN " + d1 + " AND " + d2 + " AND A.VL_DEVOLUCAO > 0";
    }
}
