/*
 * Passes every argument unchanged to RptBalanceteFinanceiro, so the month, organs and dialog given
 * by the caller are used as they are.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIII of Lei 4.320 (balanço financeiro) of the month: the financial balance of
 * RptBalanceteFinanceiro for the organs of condicao.
 */
public class RptAnexoXIII extends relatorio.balancete.RptBalanceteFinanceiro {

    public RptAnexoXIII(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, dlg);
    }
}
