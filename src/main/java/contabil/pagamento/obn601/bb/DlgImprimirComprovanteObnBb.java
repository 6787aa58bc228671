/*
 * Reuses the OBN 601 comprovante with the agreement-only account condition turned on.
 */
package contabil.pagamento.obn601.bb;

import componente.Acesso;

import contabil.pagamento.obn601.DlgImprimirComprovante;

/** Comprovante of the OBN payments of the accounts under the Banco do Brasil OBN agreement. */
public class DlgImprimirComprovanteObnBb extends DlgImprimirComprovante {

    public DlgImprimirComprovanteObnBb(Acesso acesso) {
        // The true flag adds CONVENIO_OBN = 'S' to the parent's query.
        super(acesso, "Comprovante de Pagamento - OBN Banco do Brasil", true);
    }
}
