/*
 * Report for years up to 2017 that forwards every constructor argument, including the publication
 * flag and value, to the 2018/2019 class without change.
 */
package relatorio.saude;

import componente.Acesso;

import java.awt.Dialog;

/** Receitas vinculadas à saúde up to 2017: the same report as the later years' class. */
public class RptReceitaVinculadaSaude extends RptReceitaVinculadaSaude_2018_2019 {

    public RptReceitaVinculadaSaude(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal, boolean publica, String vlPublica) {
        super(dlg, a, visualizar, mes1, mes2, data1, data2, mensal, publica, vlPublica);
    }
}
