/*
 * Fixes the month of RptBalanceteOrcamentario at 12 and passes a null dialog, so callers choose
 * only the organs and whether to preview.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XII of Lei 4.320 (balanço orçamentário) of the exercises before 2013, for the whole exercise:
 * the budgetary balance of RptBalanceteOrcamentario up to December.
 */
public class RptAnexoXII extends relatorio.balancete.RptBalanceteOrcamentario {

    public RptAnexoXII(Acesso acesso, Boolean visualizar, String condicao) {
        super(null, acesso, visualizar, 12, condicao);
    }
}
