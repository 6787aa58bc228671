/*
 * Forwards all arguments to RptDemonsRestosPagarAnexoXII_1_MCASP, so the same contas, lines and
 * transparency settings apply from 2018 on.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;

/** Anexo 12.1 (restos a pagar não processados) a partir de 2018: as mesmas contas e o mesmo layout. */
public class RptDemonsRestosPagarAnexoXII_1_MCASP_2018 extends RptDemonsRestosPagarAnexoXII_1_MCASP {

    public RptDemonsRestosPagarAnexoXII_1_MCASP_2018(Acesso acesso, Boolean visualizar, int mes, String orgao) {
        super(acesso, visualizar, mes, orgao);
    }
}
