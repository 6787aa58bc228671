/*
 * Report for 2018 that forwards every constructor argument, the publication flag and value
 * included, unchanged to the 2018/2019 class, so none of its behaviour differs.
 */
package relatorio.saude;

import componente.Acesso;

import java.awt.Dialog;

/** Receitas vinculadas à saúde for 2018: the same report as the 2018/2019 class. */
public class RptReceitaVinculadaSaude_2018 extends RptReceitaVinculadaSaude_2018_2019 {

    public RptReceitaVinculadaSaude_2018(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal, boolean publica, String vlPublica) {
        super(dlg, a, visualizar, mes1, mes2, data1, data2, mensal, publica, vlPublica);
    }
}
