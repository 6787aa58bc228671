/*
 * Unlike RptAnexoXV, this class lets the caller pick the month. All arguments go to
 * RptBalanceteVariacao unchanged and in order.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XV of Lei 4.320 (variações patrimoniais) of the month in the form of the exercises before 2013:
 * the variations of RptBalanceteVariacao.
 */
public class RptAnexoXV4320 extends relatorio.balancete.RptBalanceteVariacao {

    public RptAnexoXV4320(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao, dlg);
    }
}
