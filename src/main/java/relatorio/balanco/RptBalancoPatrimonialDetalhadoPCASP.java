/*
 * Passes the month and the organs to RptBalancoPatrimonialMCASP_2018 and fixes its last boolean
 * argument to false.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Balanço patrimonial (PCASP), accumulated: the MCASP patrimonial balance up to the month.
 */
public class RptBalancoPatrimonialDetalhadoPCASP extends relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2018 {

    public RptBalancoPatrimonialDetalhadoPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, false);
    }
}
