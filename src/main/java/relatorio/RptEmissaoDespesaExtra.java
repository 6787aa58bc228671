/*
 * Prints the caller's query with the emissao_documento layout, falling back to the default title
 * when the one given is empty.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of extra-budgetary expense: one document for each empenho extra the caller's SELECT returns. */
public class RptEmissaoDespesaExtra extends RptConsultaSql {

    public RptEmissaoDespesaExtra(Component dlg, Acesso acesso, boolean visualizar, String sql, String titulo, String subtitulo,
            String rodape) {
        super(dlg, acesso, visualizar, "emissao_documento", titulo.isEmpty() ? "NOTA DE DESPESA EXTRA-ORÇAMENTÁRIA" : titulo, sql);
        // titulo and rodape must not be null, since isEmpty is called on them. A non-empty rodape
        // goes under the subtitle on its own line.
        this.subtitulo = subtitulo + (rodape.isEmpty() ? "" : "\n" + rodape);
    }
}
