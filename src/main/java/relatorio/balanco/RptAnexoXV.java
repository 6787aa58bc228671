/*
 * Fixes the month of RptBalanceteVariacao at 12, so callers supply only the organs, the preview
 * flag and the dialog.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XV of Lei 4.320 (demonstração das variações patrimoniais) of the whole exercise: the variations
 * of RptBalanceteVariacao up to December.
 */
public class RptAnexoXV extends relatorio.balancete.RptBalanceteVariacao {

    public RptAnexoXV(Acesso acesso, Boolean visualizar, String condicao, Dialog dlg) {
        super(acesso, visualizar, 12, condicao, dlg);
    }
}
