/*
 * Passes every argument unchanged to the 2020 report, including the publication flag and value.
 */
package relatorio.educacao.syriria;

import componente.Acesso;

import java.awt.Dialog;

/** Receitas vinculadas à educação before 2020: the same report as the 2020 class. */
public class RptReceitaVinculada extends RptReceitaVinculada_2020 {

    public RptReceitaVinculada(Dialog dlg, Acesso acesso, Boolean visualizar, int m1, int m2, boolean mensal, String data1, String data2, boolean publica, String vlPublica) {
        super(dlg, acesso, visualizar, m1, m2, mensal, data1, data2, publica, vlPublica);
    }
}
