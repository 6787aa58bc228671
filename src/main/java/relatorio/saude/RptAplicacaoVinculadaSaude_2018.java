/*
 * Report for 2018 onward that passes all its constructor arguments unchanged to the earlier class,
 * so it inherits that class's date range, subtitle and subfunção query as they are.
 */
package relatorio.saude;

import componente.Acesso;

import java.awt.Dialog;

/** Aplicação dos recursos vinculados à saúde from 2018 on: the same report as the earlier class. */
public class RptAplicacaoVinculadaSaude_2018 extends RptAplicacaoVinculadaSaude {

    public RptAplicacaoVinculadaSaude_2018(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal, boolean publica, String vlPublica) {
        super(dlg, acesso, visualizar, mes1, mes2, data1, data2, mensal, publica, vlPublica);
    }
}
