/*
 * Narrows DlgAdiantaBase's advance listing to one of two period filters, picked by the tipo fixed
 * at construction.
 */
package relatorio.adiantamento;

import componente.Acesso;

/** tipo 1: advances paid in the period (payment of their empenho); tipo 2: advances closed (accounted for, applied or given back) in the period. */
public class DlgAdiantaPagto extends DlgAdiantaBase {

    private final int tipo;

    public DlgAdiantaPagto(Acesso acesso, int tipo, String titulo) {
        super(acesso, titulo, true);
        // tipo is assigned before montar runs, so anything montar does with condicao already sees
        // the chosen tipo.
        this.tipo = tipo;
        montar();
    }

    /**
     * Any tipo other than 1 falls to the closing-date filter. d1 and d2 are pasted into the SQL
     * text as given, so they must already be valid SQL date expressions.
     */
    protected String condicao(String d1, String d2) {
        if (tipo == 1) {
            return "\nAND EXISTS (SELECT 1 FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = A.ID_REGEMPENHO AND P.DATA BETWEEN " + d1 + " AND " + d2 + ")";
        }
        return "\nAND A.DT_PRESTACAO IS NOT NULL AND A.DT_PRESTACAO BETWEEN " + d1 + " AND " + d2;
    }
}
