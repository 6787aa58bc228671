/*
 * Forwards to RptBalanceteExecucao all arguments except estado, which is not passed on. Month,
 * exercise, title, filter, dates and the period flag reach the parent unchanged.
 */
package relatorio.rondonia;

import componente.Acesso;

import java.awt.Dialog;

import relatorio.balancete.RptBalanceteExecucao;

/** The execution trial balance in the model of the state (estado, "RO"): the same balance as RptBalanceteExecucao for the month or period. */
public class RptBalanceteExecucaoRO extends RptBalanceteExecucao {

    public RptBalanceteExecucaoRO(Dialog dlg, Acesso acesso, boolean visualizar, int mes, String exercicio, String titulo, String where, String estado,
            String data1, String data2, boolean periodo) {
        super(dlg, acesso, visualizar, mes, exercicio, titulo, where, data1, data2, periodo);
    }
}
