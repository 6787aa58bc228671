/*
 * Adds nothing to RptDemonsRestosPagarAnexoXII_1_consolidado_2019. The constructor passes acesso
 * and visualizar straight through, so the parent's layout is used unchanged.
 */
package relatorio.balanco.syriria;

import componente.Acesso;

/** Anexo XII.1 consolidado (restos a pagar) de 2018, no modelo de 2019. */
public class RptDemonsRestosPagarAnexoXII_1_consolidado extends RptDemonsRestosPagarAnexoXII_1_consolidado_2019 {

    public RptDemonsRestosPagarAnexoXII_1_consolidado(Acesso acesso, Boolean visualizar) {
        super(acesso, visualizar);
    }
}
