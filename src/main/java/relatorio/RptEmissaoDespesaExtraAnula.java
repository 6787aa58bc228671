/*
 * Same as the extra expense note, but the default title is the annulment one, and the dialog comes
 * last in the argument list.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of annulment of extra-budgetary expense: one document for each annulment the caller's SELECT returns. */
public class RptEmissaoDespesaExtraAnula extends RptConsultaSql {

    public RptEmissaoDespesaExtraAnula(Acesso acesso, boolean visualizar, String sql, String titulo, String subtitulo, String rodape,
            Component dlg) {
        super(dlg, acesso, visualizar, "emissao_documento", titulo.isEmpty() ? "ANULAÇÃO DE DESPESA EXTRA-ORÇAMENTÁRIA" : titulo, sql);
        // rodape, when not empty, goes under the subtitle after a line break, and neither string
        // may be null.
        this.subtitulo = subtitulo + (rodape.isEmpty() ? "" : "\n" + rodape);
    }
}
