/*
 * Reuses the form, sqlBanco and paramBanco of DlgBoletimBanco, changing only the grouping key and
 * name.
 */
package contabil;

import componente.Acesso;

/** Bank bulletin of a period summed by the resource (recurso) of the accounts. */
public class DlgBoletimBancoPorRecurso extends DlgBoletimBanco {

    public DlgBoletimBancoPorRecurso(Acesso acesso) {
        // The title is replaced after the parent has built the form under its own title.
        super(acesso, null);
        labTitulo.setText("BOLETIM BANCÁRIO POR RECURSO");
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Accounts with no recurso are summed together under the code ''.
        exibirListagem(visualizar, periodo(), sqlBanco("COALESCE(C.ID_RECURSO, '')",
                "COALESCE((SELECT RC.NOME FROM CONTABIL_RECURSO RC WHERE RC.ID_RECURSO = C.ID_RECURSO), '')"), paramBanco());
    }
}
