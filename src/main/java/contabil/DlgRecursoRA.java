/*
 * Groups the shared revenue execution query by the ficha's resource, with the resource name taken
 * from a scalar subquery. COALESCE puts fichas without a resource together in one group with an
 * empty code.
 */
package contabil;

import componente.Acesso;
import java.awt.Frame;

/** Revenue collected (receita arrecadada) by resource in the period, against its forecast. */
public class DlgRecursoRA extends DlgRelatorioBase {

    public DlgRecursoRA(Acesso acesso, Frame principal) {
        super(principal, acesso, "RECEITA ARRECADADA POR RECURSO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        exibirListagem(visualizar, periodo(), sqlExecucaoReceita("COALESCE(FR.ID_RECURSO, '')",
                "COALESCE((SELECT RC.NOME FROM CONTABIL_RECURSO RC WHERE RC.ID_RECURSO = FR.ID_RECURSO), '')", ""), paramReceita());
    }
}
