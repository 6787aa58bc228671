/*
 * Hands acesso, visualizar, mes and condicao to RptBalancoFinanceiroMCASP, which supplies the
 * query and the layout.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Balanço financeiro (PCASP), accumulated: the MCASP financial balance up to the month.
 */
public class RptBalancoFinanceiroDetalhadoPCASP extends relatorio.balancete.mcasp.RptBalancoFinanceiroMCASP {

    public RptBalancoFinanceiroDetalhadoPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
