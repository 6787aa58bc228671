/*
 * Adds nothing: every argument goes to RptEmissaoPagtoAnula, so layout, title and query handling
 * are the same.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/** Note of annulment of payment of restos a pagar: the same document as RptEmissaoPagtoAnula. */
public class RptEmissaoPagtoAnulaResto extends RptEmissaoPagtoAnula {

    public RptEmissaoPagtoAnulaResto(Component dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String tipo) {
        super(dlg, acesso, visualizar, sql, titulo, tipo);
    }
}
