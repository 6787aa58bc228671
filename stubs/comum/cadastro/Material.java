// Replacement written for this program: the shared administration register of stock items.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Items of the stocks (ESTOQUE_MATERIAL), with their group and unit. */
public class Material extends CadastroTabela {

    public Material(Acesso acesso, Callback callback, int id_estoque, boolean administrador, boolean somenteConsulta, String login, boolean servico) {
        super(acesso, callback, "Itens do Estoque", "ESTOQUE_MATERIAL", "ID_MATERIAL");
        campo("ID_MATERIAL", "Código", Types.VARCHAR, 100).obrigatorio();
        campo("NOME", "Descrição", Types.VARCHAR, 450).obrigatorio();
        campo("UNIDADE", "Unidade", Types.VARCHAR, 80);
        campo("ID_GRUPO", "Grupo", Types.INTEGER, 300).lista("SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY NOME");
        ordem("NOME");
        preencherGrid();
    }
}
