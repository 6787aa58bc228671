/*
 * Delegates to RptTotalizadorExecutoraDTAtualizada with the whole exercise as the period.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

/** Totals of the expense by executing unit for the whole exercise: RptTotalizadorExecutoraDTAtualizada from 1 January to 31 December. */
public class RptTotalizadorExecutora extends RptTotalizadorExecutoraDTAtualizada {

    public RptTotalizadorExecutora(Acesso acesso) {
        // Both dates are Brazilian text built from Global.exercicio. The last argument is null.
        super(acesso, "01/01/" + Global.exercicio, "31/12/" + Global.exercicio, null);
    }
}
