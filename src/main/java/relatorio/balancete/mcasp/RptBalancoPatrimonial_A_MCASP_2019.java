/*
 * Forwards all arguments unchanged to RptBalancoPatrimonial_A_MCASP_2018, which builds the quadro.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;

/** Quadro dos ativos e passivos financeiros e permanentes (balanço patrimonial A) a partir de 2019, no modelo de 2018. */
public class RptBalancoPatrimonial_A_MCASP_2019 extends RptBalancoPatrimonial_A_MCASP_2018 {

    public RptBalancoPatrimonial_A_MCASP_2019(Acesso acesso, boolean visualizar, int mes, String orgao) {
        super(acesso, visualizar, mes, orgao);
    }
}
