/*
 * Delegates to RptAnexoXII_saude_2018 with every argument in order and false appended as its last
 * flag, so the month, the period dates and the mensal choice pass through.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XII (health expenses) of the exercises before 2018 by month or period: the report of
 * RptAnexoXII_saude_2018 by the accounting entries (not the daily ledger).
 */
public class RptAnexoXII_saude extends RptAnexoXII_saude_2018 {

    public RptAnexoXII_saude(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg, boolean mensal, String data1, String data2) {
        super(acesso, visualizar, mes, condicao, dlg, mensal, data1, data2, false);
    }
}
