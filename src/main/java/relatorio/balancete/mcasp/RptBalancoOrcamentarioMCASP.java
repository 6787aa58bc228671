/*
 * Forwards acesso, visualizar, mes and órgão unchanged to RptBalancoOrcamentarioMCASP_2018, which
 * does all the work.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;

/** Balanço orçamentário (MCASP) dos exercícios anteriores a 2018, no modelo de 2018. */
public class RptBalancoOrcamentarioMCASP extends RptBalancoOrcamentarioMCASP_2018 {

    public RptBalancoOrcamentarioMCASP(Acesso acesso, boolean visualizar, int mes, String orgao) {
        super(acesso, visualizar, mes, orgao);
    }
}
