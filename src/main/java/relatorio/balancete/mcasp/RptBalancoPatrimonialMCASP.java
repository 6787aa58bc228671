/*
 * Forwards to RptBalancoPatrimonialMCASP_2018 with consolidation fixed to false, and passes the
 * other arguments unchanged.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;

/** Balanço patrimonial (MCASP) dos exercícios anteriores a 2018, no modelo de 2018, sem consolidação. */
public class RptBalancoPatrimonialMCASP extends RptBalancoPatrimonialMCASP_2018 {

    public RptBalancoPatrimonialMCASP(Acesso ac, boolean visualizar, int mes, String orgao) {
        super(ac, visualizar, mes, orgao, false);
    }
}
