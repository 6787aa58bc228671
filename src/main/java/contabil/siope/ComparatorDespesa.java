/*
 * Orders report expense rows ascending by getOutros, with equal values comparing as 0.
 */
package contabil.siope;

import java.util.Comparator;

import relatorio.siope.RptAdministracaoConsolidadaDespesa_2019;
import relatorio.siope.RptAdministracaoConsolidadaDespesa_2019.Despesa;

public class ComparatorDespesa implements Comparator<RptAdministracaoConsolidadaDespesa_2019.Despesa> {

    private Despesa despesa1;
    private Despesa despesa2;

    @Override
    public int compare(Despesa d1, Despesa d2) {
        // The nested ternaries give -1, 1 or 0; for example, 5 against 3 returns 1.
        return d1.getOutros() < d2.getOutros() ? -1 : d1.getOutros() > d2.getOutros() ? 1 : 0;
    }

}
