/*
 * Shows only the orçamentária revenue entries and their annulments ('REO', 'ROA') of the current
 * órgão and exercício. It reuses the LanctoReceita grid and hides the include, change and remove
 * labels.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

/**
 * Consultation of the orçamentária revenue entries and their annulments: the LanctoReceita grid over the whole exercício, without inclusion, change or removal.
 */
public class PesquisarReceitaOrca extends LanctoReceita {

    public PesquisarReceitaOrca(Callback callback, Acesso acesso) {
        super(acesso, callback, "CONSULTA DE RECEITA ORÇAMENTÁRIA");
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }

    @Override
    protected String condicoesSqlGrid() {
        // Narrows the grid to the two entry types and to the órgão (quoted) and exercício in
        // Global, read each time the grid asks for its conditions.
        return "L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND L.ID_EXERCICIO = " + Global.exercicio;
    }
}
