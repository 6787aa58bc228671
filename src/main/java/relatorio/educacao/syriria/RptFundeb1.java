/*
 * Passes every argument unchanged to the 2018 FUNDEB report, including the publication flag and
 * value.
 */
package relatorio.educacao.syriria;

import componente.Acesso;

import java.awt.Dialog;

/** FUNDEB (quadro 1) before 2018: the same report as the 2018 class. */
public class RptFundeb1 extends RptFundeb1_2018 {

    public RptFundeb1(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, boolean publica, String vlPublica) {
        super(dlg, acesso, visualizar, mes1, mes2, mensal, data1, data2, publica, vlPublica);
    }
}
