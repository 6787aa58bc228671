/*
 * Adds nothing to RptAnexoXIV_B_2018: all six constructor arguments, including the consolidado
 * flag, go to its constructor in the same order.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIV-B (balanço patrimonial, quadros B) of 2019 on: the report of RptAnexoXIV_B_2018 for the
 * organs of condicao, isolated or consolidated.
 */
public class RptAnexoXIV_B_2019 extends RptAnexoXIV_B_2018 {

    public RptAnexoXIV_B_2019(Acesso acesso, Boolean visualizar, String condicao, int mes, Dialog dlg, Boolean consolidado) {
        super(acesso, visualizar, condicao, mes, dlg, consolidado);
    }
}
