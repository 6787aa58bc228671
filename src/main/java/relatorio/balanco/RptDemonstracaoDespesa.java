/*
 * Returns one despesa result over the exercise bounds. Subclasses change the title through the
 * protected constructor and change the grouping by overriding getDados.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Demonstration of the budget expense of the exercise by economic category and elemento:
 * initial and authorized budget, committed, liquidated and paid.
 */
public class RptDemonstracaoDespesa extends RptConsultaSql {

    protected final String condicao;

    public RptDemonstracaoDespesa(Component dlg, Acesso acesso, String condicao, Boolean visualizar) {
        this(dlg, acesso, condicao, visualizar, "DEMONSTRAÇÃO DA DESPESA POR CATEGORIA ECONÔMICA E ELEMENTO");
    }

    /**
     * Protected so that only subclasses, such as RptDemonstracaoFuncao, can supply their own title
     * while sharing the layout and the organ filter.
     */
    protected RptDemonstracaoDespesa(Component dlg, Acesso acesso, String condicao, Boolean visualizar, String titulo) {
        super(dlg, acesso, visualizar, "demonstracao_despesa", titulo, null);
        this.condicao = condicao;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Grouping on the first character of D.ID_DESPESA places every elemento under its economic
        // category.
        return despesa("SUBSTRING(D.ID_DESPESA FROM 1 FOR 1)", "D.ID_DESPESA", "D.NOME", condicao, "", inicioExercicio(), fimExercicio(), "", "");
    }
}
