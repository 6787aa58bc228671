/*
 * A subclass that only reorders arguments for the parent's constructor, which takes condicao
 * before mes.
 */
package relatorio;

import componente.Acesso;

import java.awt.Dialog;

import relatorio.balanco.RptAnexoXIV_B_2018;

/** Anexo XIV-B (balanço patrimonial, quadros B) of the month from the balancete: the report of RptAnexoXIV_B_2018. */
public class RptAnexoXIVb extends RptAnexoXIV_B_2018 {

    public RptAnexoXIVb(Acesso acesso, boolean visualizar, int mes, String condicao, Dialog dlg, String data1, String data2, boolean periodo) {
        super(acesso, visualizar, condicao, mes, dlg);
    }
}
