/*
 * Picks the empenho type of the DlgPagtoSubelemento listing from opcao, falling back to the type
 * passed in.
 */
package contabil.pagamento;

import componente.Acesso;

/**
 * Payments by sub-element for the SISTN: the DlgPagtoSubelemento listing of the empenho type given
 * ("EMO" orçamentários, "EMR" restos), which opcao repeats (2 orçamentários, 1 restos).
 */
public class DlgPagtoSubelementoSISTN extends DlgPagtoSubelemento {

    public DlgPagtoSubelementoSISTN(Acesso acesso, String titulo, String empenho, int opcao) {
        // Any opcao other than 1 or 2 keeps the type passed in empenho; opcao 0 with "SEO" uses
        // "SEO".
        super(acesso, titulo, opcao == 2 ? "EMO" : opcao == 1 ? "EMR" : empenho);
    }
}
