// Replacement written for this program: the shared administration register of the ordinances that fix the budget classification.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Ordinances (CONTABIL_PORTARIA) whose classification the exercises follow. */
public class Portaria extends CadastroTabela {

    public Portaria(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, "Portaria", "CONTABIL_PORTARIA", "ID_PORTARIA");
        campo("ID_PORTARIA", "Código", Types.VARCHAR, 100).obrigatorio();
        campo("NOME", "Descrição", Types.VARCHAR, 450).obrigatorio();
        preencherGrid();
    }
}
