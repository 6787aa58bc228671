/*
 * Inherits everything from RptBalancetePatrimonial; the constructor hands over the month, organs,
 * preview flag and dialog unchanged.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIV of Lei 4.320 (balanço patrimonial), analytic: the patrimonial balance of
 * RptBalancetePatrimonial, account by account.
 */
public class RptAnexoXIVAnalitico extends relatorio.balancete.RptBalancetePatrimonial {

    public RptAnexoXIVAnalitico(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, dlg);
    }
}
