// Replacement written for this program: the register of economic activity codes (CNAE).
package comum.cnae;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** CNAE sub-classes a supplier can be linked to (FORNECEDOR_CNAE). */
public class Cnae extends CadastroTabela {

    public Cnae(Acesso acesso, Callback callback) {
        super(acesso, callback, "CNAE", "CNAE", "ID_CNAE");
        campo("ID_CNAE", "Id.", Types.INTEGER, 60).soGrid();
        campo("SUB_CLASSE", "Sub-classe", Types.VARCHAR, 110).obrigatorio();
        campo("SUB_CLASSE_DESCRICAO", "Descrição", Types.VARCHAR, 450).obrigatorio();
        gerar("ID_CNAE");
        ordem("SUB_CLASSE");
        preencherGrid();
    }
}
