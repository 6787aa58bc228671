/*
 * Passes the caller's SELECT to the emissao_documento layout under a payment-note title chosen
 * from relatorio.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/**
 * Note of payment: one document for each payment the caller's SELECT returns; relatorio is the
 * caller's kind (1 budgetary, 2 restos a pagar, 3 extra-budgetary).
 */
public class RptNotaPagamento extends RptConsultaSql {

    public RptNotaPagamento(Component dlg, Acesso acesso, boolean visualizar, String sql, String subtitulo, Component origem,
            int relatorio) {
        // 2 appends " - RESTOS A PAGAR" and 3 appends " EXTRA-ORÇAMENTÁRIO". Any other value
        // leaves the plain title. origem is not used.
        super(dlg, acesso, visualizar, "emissao_documento", "NOTA DE PAGAMENTO"
                + (relatorio == 2 ? " - RESTOS A PAGAR" : relatorio == 3 ? " EXTRA-ORÇAMENTÁRIO" : ""), sql);
        this.subtitulo = subtitulo;
    }
}
