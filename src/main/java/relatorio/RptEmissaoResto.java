/*
 * Prints the caller's query with the document layout. The protected constructor lets subclasses
 * choose the title, and setConsulta switches between the document and consultation layouts.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of empenho of restos a pagar: one document for each empenho the caller's SELECT returns. */
public class RptEmissaoResto extends RptConsultaSql {

    public RptEmissaoResto(Acesso acesso, boolean visualizar, String sql, Component dlg) {
        this(acesso, visualizar, sql, dlg, "NOTA DE EMPENHO DE RESTOS A PAGAR");
    }

    protected RptEmissaoResto(Acesso acesso, boolean visualizar, String sql, Component dlg, String titulo) {
        super(dlg, acesso, visualizar, "emissao_documento", titulo, sql);
    }

    /** A consultation copy is marked as such and lists the columns of the consultation query (as its grid: fornecedor, empenhado, anulado, liquidado, pago). */
    public void setConsulta(boolean consulta) {
        // Calling it with false restores the plain layout and clears the subtitle, whatever was
        // set before.
        subtitulo = consulta ? "CONSULTA" : "";
        layout = consulta ? "emissao_resto_consulta" : "emissao_documento";
    }
}
