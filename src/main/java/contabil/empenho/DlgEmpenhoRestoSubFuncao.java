/*
 * Restos a pagar, or their payments for tipo 2, grouped by the subfunção on the ficha itself,
 * reusing the parent query with a one-step join aliased G.
 */
package contabil.empenho;

import componente.Acesso;

/**
 * Restos a pagar (or their payments) grouped by the subfunção of the ficha.
 */
public class DlgEmpenhoRestoSubFuncao extends DlgEmpenhoRestoFuncao {

    /** tipo 1: the restos a pagar still open; 2: the payments of restos in the period. */
    public DlgEmpenhoRestoSubFuncao(Acesso acesso, String titulo, int tipo) {
        super(acesso, titulo + " POR SUBFUNÇÃO", tipo, "INNER JOIN CONTABIL_FUNCAO G ON G.ID_REGFUNCAO = FH.ID_REGFUNCAO\n");
    }
}
