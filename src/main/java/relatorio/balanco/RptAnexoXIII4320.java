/*
 * Forwards all arguments to RptBalanceteFinanceiro in the same order; the class adds no behaviour
 * beyond its own name.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIII of Lei 4.320 (balanço financeiro) in the form of the exercises before 2013: the financial
 * balance of RptBalanceteFinanceiro.
 */
public class RptAnexoXIII4320 extends relatorio.balancete.RptBalanceteFinanceiro {

    public RptAnexoXIII4320(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, dlg);
    }
}
