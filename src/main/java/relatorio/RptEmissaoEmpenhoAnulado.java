/*
 * Chooses the default title from tipoDespesa when the caller gives none, and prints the caller's
 * query with the document layout.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of annulment of empenho: one document for each annulment the caller's SELECT returns. */
public class RptEmissaoEmpenhoAnulado extends RptConsultaSql {

    public RptEmissaoEmpenhoAnulado(Acesso acesso, boolean visualizar, String sql, String titulo, String subtitulo, String tipoDespesa,
            Component dlg) {
        // Only EOA gets the plain annulment title; any other value, null included, gets the restos
        // one.
        super(dlg, acesso, visualizar, "emissao_documento", titulo.isEmpty()
                ? ("EOA".equals(tipoDespesa) ? "NOTA DE ANULAÇÃO DE EMPENHO" : "NOTA DE ANULAÇÃO DE EMPENHO DE RESTOS A PAGAR") : titulo, sql);
        this.subtitulo = subtitulo;
    }
}
