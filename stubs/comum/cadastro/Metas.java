// Replacement written for this program: the shared administration register of goals.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Goals (CONTABIL_META) of one exercise, which purchases name in COMPRA.ID_META. */
public class Metas extends CadastroTabela {

    public Metas(Callback callback, Acesso acesso, int id_exercicio) {
        super(acesso, callback, "Meta", "CONTABIL_META", "ID_META", "ID_EXERCICIO");
        campo("ID_META", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Descrição", Types.VARCHAR, 450).obrigatorio();
        fixo("ID_EXERCICIO", id_exercicio);
        gerar("ID_META");
        preencherGrid();
    }
}
