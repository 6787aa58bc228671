/*
 * Built exactly like RptBalancoOrcamentarioDetalhadoPCASP, from the same MCASP_2018 superclass and
 * the same arguments; only the class name differs.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Balanço orçamentário (PCASP) of the opening (0) or the balance (13): the MCASP budgetary balance.
 */
public class RptBalancoOrcamentarioPCASP extends relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2018 {

    public RptBalancoOrcamentarioPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
