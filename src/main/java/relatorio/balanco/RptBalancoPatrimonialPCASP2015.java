/*
 * Constructed identically to RptBalancoPatrimonialPCASP: the month and the organs go to
 * RptBalancoPatrimonialMCASP_2018 with false as its last argument.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Balanço patrimonial (PCASP, 2015 on) of the opening (0) or the balance (13): the MCASP
 * patrimonial balance of the organs of condicao.
 */
public class RptBalancoPatrimonialPCASP2015 extends relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2018 {

    public RptBalancoPatrimonialPCASP2015(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, false);
    }
}
