/*
 * Report for years up to 2018 that forwards all its constructor arguments to the 2018/2019 class
 * and inherits its behaviour without change.
 */
package relatorio.saude;

import componente.Acesso;

import java.awt.Dialog;

/** Movimento financeiro da saúde up to 2018: the same report as the 2018/2019 class. */
public class RptMovimentoFinanceiroSaude extends RptMovimentoFinanceiroSaude_2018_2019 {

    public RptMovimentoFinanceiroSaude(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal) {
        super(dlg, acesso, visualizar, mes1, mes2, data1, data2, mensal);
    }
}
