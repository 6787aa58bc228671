/*
 * Adds the due and still-open condition over the period and orders the rows by responsible and due
 * date. There is no unit selector.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** Adiantamentos em cobrança: already due (up to the end of the period) and not accounted for, by responsible. */
public class DlgAdiantaCobranca extends DlgAdiantaBase {

    public DlgAdiantaCobranca(Acesso acesso) {
        super(acesso, "Adiantamentos em cobrança", false);
        montar();
    }

    protected String condicao(String d1, String d2) {
        // The due date is limited only by the end of the period. ABERTO keeps only advances with
        // no DT_PRESTACAO.
        return "\nAND A.DT_VENCIMENTO <= " + d2 + " AND A.DATA BETWEEN " + d1 + " AND " + d2 + ABERTO;
    }

    protected String ordem() {
        // Orders the rows by responsible, then due date.
        return "\nORDER BY F.NOME, A.DT_VENCIMENTO";
    }
}
