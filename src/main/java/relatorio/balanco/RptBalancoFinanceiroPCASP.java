/*
 * Built the same way as RptBalancoFinanceiroDetalhadoPCASP: acesso, visualizar, mes and condicao
 * go to RptBalancoFinanceiroMCASP, which supplies all behaviour.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Balanço financeiro (PCASP) of the opening (0) or the balance (13): the MCASP financial balance.
 */
public class RptBalancoFinanceiroPCASP extends relatorio.balancete.mcasp.RptBalancoFinanceiroMCASP {

    public RptBalancoFinanceiroPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
