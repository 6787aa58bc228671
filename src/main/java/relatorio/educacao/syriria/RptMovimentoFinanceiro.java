/*
 * Passes every argument unchanged to the 2018 report, so both build the same output.
 */
package relatorio.educacao.syriria;

import componente.Acesso;

import java.awt.Dialog;

/** Movimento financeiro da educação before 2018: the same report as the 2018 class. */
public class RptMovimentoFinanceiro extends RptMovimentoFinanceiro_2018 {

    public RptMovimentoFinanceiro(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2) {
        super(dlg, acesso, visualizar, mes1, mes2, mensal, data1, data2);
    }
}
