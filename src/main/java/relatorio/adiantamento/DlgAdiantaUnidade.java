/*
 * Lists the advances whose own date falls in the period, ordered so that each unidade's advances
 * come together, by date within it.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** Adiantamentos por unidade: the advances of the period of one unidade executora (or all). */
public class DlgAdiantaUnidade extends DlgAdiantaBase {

    public DlgAdiantaUnidade(Acesso acesso) {
        super(acesso, "Adiantamentos por unidade", true);
        montar();
    }

    /**
     * d1 and d2 go into the SQL text unchanged, and BETWEEN includes both ends.
     */
    protected String condicao(String d1, String d2) {
        return "\nAND A.DATA BETWEEN " + d1 + " AND " + d2;
    }

    protected String ordem() {
        return "\nORDER BY FD.ID_UNIDADE, A.DATA, A.ID_ADIANTAMENTO";
    }
}
