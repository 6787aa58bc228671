/*
 * The constructor passes the month, organs, preview flag and dialog unchanged to
 * RptBalancetePatrimonial; no behaviour is overridden.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIV of Lei 4.320 (balanço patrimonial) of the month: the patrimonial balance of
 * RptBalancetePatrimonial.
 */
public class RptAnexoXIV extends relatorio.balancete.RptBalancetePatrimonial {

    public RptAnexoXIV(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, dlg);
    }
}
