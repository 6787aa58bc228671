// Replacement written for this program: the shared administration register of stock groups.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Groups of stock items (ESTOQUE_GRUPO of one organ). */
public class Grupo extends CadastroTabela {

    public Grupo(Acesso acesso, Callback callback, boolean administrador, String id_orgao, int id_exercicio) {
        super(acesso, callback, "Grupos de Estoque", "ESTOQUE_GRUPO", "ID_GRUPO", "ID_ORGAO");
        campo("ID_GRUPO", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 450).obrigatorio();
        fixo("ID_ORGAO", id_orgao);
        gerar("ID_GRUPO");
        preencherGrid();
    }
}
