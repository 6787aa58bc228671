/*
 * Keeps the title mechanism, the layout and the organ filter of RptDemonstracaoDespesa, and
 * changes only the grouping passed to despesa.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/** Demonstration of the budget expense of the exercise by função and subfunção (the columns of RptDemonstracaoDespesa). */
public class RptDemonstracaoFuncao extends RptDemonstracaoDespesa {

    public RptDemonstracaoFuncao(Component dlg, Acesso acesso, String condicao, Boolean visualizar) {
        super(dlg, acesso, condicao, visualizar, "DEMONSTRAÇÃO DA DESPESA POR FUNÇÃO E SUBFUNÇÃO");
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Groups by the função id and name joined with ' - ', and details each group by
        // SF.ID_FUNCAO and SF.NOME, so every função lists its subfunções.
        return despesa("FU.ID_FUNCAO || ' - ' || FU.NOME", "SF.ID_FUNCAO", "SF.NOME", condicao, "", inicioExercicio(), fimExercicio(), "", "");
    }
}
