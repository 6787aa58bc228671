/*
 * Adds nothing to RptDemonsRestosPagarAnexoXII_2_consolidado_2019. The constructor passes acesso
 * and visualizar straight through, so the parent's layout is used unchanged.
 */
package relatorio.balanco.syriria;

import componente.Acesso;

/** Anexo XII.2 consolidado (restos a pagar) de 2018, no modelo de 2019. */
public class RptDemonsRestosPagarAnexoXII_2_consolidado extends RptDemonsRestosPagarAnexoXII_2_consolidado_2019 {

    public RptDemonsRestosPagarAnexoXII_2_consolidado(Acesso acesso, Boolean visualizar) {
        super(acesso, visualizar);
    }
}
