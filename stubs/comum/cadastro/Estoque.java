// Replacement written for this program: the shared administration register of stocks.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Stocks (ESTOQUE) of one organ. */
public class Estoque extends CadastroTabela {

    public Estoque(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, callback, "Estoque", "ESTOQUE", "ID_ESTOQUE");
        campo("ID_ESTOQUE", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 450).obrigatorio();
        fixo("ID_ORGAO", id_orgao);
        gerar("ID_ESTOQUE");
        preencherGrid();
    }
}
