package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XII-2 (restos a pagar processados): the MCASP report of the month for the organs of condicao.
 */
public class RptDemonsRestosPagarAnexoXII_2 extends relatorio.balancete.mcasp.RptDemonsRestosPagarAnexoXII_2_MCASP {

    public RptDemonsRestosPagarAnexoXII_2(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
