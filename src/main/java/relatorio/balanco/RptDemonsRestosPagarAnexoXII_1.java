/*
 * Reorders the arguments for the superclass that shares this class's simple name.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XII-1 (restos a pagar não processados) from the balance file: the report of
 * relatorio.balanco.syriria.RptDemonsRestosPagarAnexoXII_1, isolated for one organ, consolidated for several.
 */
public class RptDemonsRestosPagarAnexoXII_1 extends relatorio.balanco.syriria.RptDemonsRestosPagarAnexoXII_1 {

    public RptDemonsRestosPagarAnexoXII_1(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        // A condicao with no comma, such as 3, names one organ and passes true; a condicao of 1,3
        // passes false. condicao must not be null, because contains is called on it.
        super(acesso, visualizar, !condicao.contains(","), dlg, mes, condicao);
    }
}
