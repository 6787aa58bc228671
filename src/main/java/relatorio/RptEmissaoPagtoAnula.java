/*
 * Holds the caller's query, title and expense type for the annulment document. Unlike the other
 * notes, the title is used exactly as given, with no default for an empty one.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/**
 * Note of annulment of payment: one document for each annulled payment the caller's SELECT
 * returns (VALOR annulled, VL_ANULADO net, VL_RETENCAO retained), under the caller's title.
 */
public class RptEmissaoPagtoAnula extends RptConsultaSql {

    /** Expense type of the annulled payment (EMO, EME...). */
    protected final String tipo;

    public RptEmissaoPagtoAnula(Component dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String tipo) {
        super(dlg, acesso, visualizar, "emissao_documento", titulo, sql);
        this.tipo = tipo;
    }
}
