/*
 * Lists open advances whose due date is in the period but already past, earliest due first, with
 * the same period and filters as DlgAdiantaVencer.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** Adiantamentos vencidos: due in the period and not accounted for. */
public class DlgAdiantaVencido extends DlgAdiantaBase {

    public DlgAdiantaVencido(Acesso acesso) {
        super(acesso, "Adiantamentos vencidos", false);
        montar();
    }

    /**
     * A due date equal to today counts as a vencer, not vencido, because the test here is strictly
     * before CURRENT_DATE.
     */
    protected String condicao(String d1, String d2) {
        return "\nAND A.DT_VENCIMENTO BETWEEN " + d1 + " AND " + d2 + " AND A.DT_VENCIMENTO < CURRENT_DATE" + ABERTO;
    }

    protected String ordem() {
        return "\nORDER BY A.DT_VENCIMENTO, A.ID_ADIANTAMENTO";
    }
}
