/*
 * Lists expense execution over a period grouped by função. It reuses the shared sqlExecucaoDespesa
 * query, with the function id and name as the grouping columns.
 */
package contabil;

import componente.Acesso;

/** Demonstration of the budget execution of the period by function (função) of government. */
public class DlgDemostrativoFuncao extends DlgRelatorioBase {

    public DlgDemostrativoFuncao(Acesso acesso) {
        super(null, acesso, "DEMONSTRATIVO DA DESPESA POR FUNÇÃO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The joins go up one level: the row SU reached from the ficha links through ID_PARENTE to
        // its parent F, so the totals fall under F's id and name.
        exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("F.ID_FUNCAO", "F.NOME",
                "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SU.ID_PARENTE", ""), paramDespesa());
    }
}
