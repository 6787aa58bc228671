/*
 * The constructor forwards acesso, visualizar, mes, condicao and dlg to RptBalancetePatrimonial in
 * that order, and this class overrides nothing.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIV of Lei 4.320 (balanço patrimonial) in the form of the exercises before 2013 (modelo 1
 * the patrimonial balance, modelo 2 its second part): the patrimonial balance of RptBalancetePatrimonial.
 */
public class RptAnexoXIV4320 extends relatorio.balancete.RptBalancetePatrimonial {

    public RptAnexoXIV4320(Acesso acesso, Boolean visualizar, int mes, String condicao, int modelo, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, dlg);
    }
}
