/*
 * Forwards acesso, visualizar, mes and órgão unchanged to RptBalancoVariacaoMCASP_2018.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;

/** Demonstração das variações patrimoniais (MCASP) dos exercícios anteriores a 2018, no modelo de 2018. */
public class RptBalancoVariacaoMCASP extends RptBalancoVariacaoMCASP_2018 {

    public RptBalancoVariacaoMCASP(Acesso acesso, boolean visualizar, int mes, String orgao) {
        super(acesso, visualizar, mes, orgao);
    }
}
