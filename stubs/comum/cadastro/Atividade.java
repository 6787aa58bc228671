// Replacement written for this program: the shared administration register of supplier activities.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Activities a supplier can be registered with (FORNECEDOR.ATIVIDADE takes the name). */
public class Atividade extends CadastroTabela {

    public Atividade(Acesso acesso, Callback callback) {
        super(acesso, callback, "Atividades", "FORNECEDOR_ATIVIDADE", "ID_ATIVIDADE");
        campo("ID_ATIVIDADE", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Descrição", Types.VARCHAR, 450).obrigatorio();
        gerar("ID_ATIVIDADE");
        preencherGrid();
    }
}
