/*
 * Report for years up to 2018 that hands every constructor argument to the 2018/2019 class, so it
 * inherits the dates, labels and query unchanged.
 */
package relatorio.saude;

import componente.Acesso;

import java.awt.Dialog;

/** Despesas com saúde up to 2018: the same report as the later years' class. */
public class RptDespesaSaudeSyriria extends RptDespesaSaudeSyriria_2018_2019 {

    public RptDespesaSaudeSyriria(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal) {
        super(dlg, acesso, visualizar, mes1, mes2, data1, data2, mensal);
    }
}
