/*
 * Hands acesso, visualizar, mes and condicao to RptBalancoOrcamentarioMCASP_2018, whose query and
 * layout are inherited unchanged.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Balanço orçamentário (PCASP), accumulated: the MCASP budgetary balance up to the month.
 */
public class RptBalancoOrcamentarioDetalhadoPCASP extends relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2018 {

    public RptBalancoOrcamentarioDetalhadoPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
