/*
 * Lists open advances whose due date is in the period and not before today, earliest due first.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** Adiantamentos a vencer: falling due in the period, from today on, and not accounted for. */
public class DlgAdiantaVencer extends DlgAdiantaBase {

    public DlgAdiantaVencer(Acesso acesso) {
        super(acesso, "Adiantamentos a vencer", false);
        montar();
    }

    /**
     * Both bounds must hold, so a period ending before today yields no rows.
     */
    protected String condicao(String d1, String d2) {
        return "\nAND A.DT_VENCIMENTO BETWEEN " + d1 + " AND " + d2 + " AND A.DT_VENCIMENTO >= CURRENT_DATE" + ABERTO;
    }

    protected String ordem() {
        return "\nORDER BY A.DT_VENCIMENTO, A.ID_ADIANTAMENTO";
    }
}
