// Replacement written for this program: the shared administration register of the SIOPS model.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** The items of the SIOPS model (CONTABIL_SIOPS) of one exercise. */
public class ModeloSiops extends CadastroTabela {

    public ModeloSiops(Callback callback, Acesso acesso, boolean administrador, int id_exercicio) {
        super(acesso, callback, "Siops", "CONTABIL_SIOPS", "ID_SIOPS", "ID_EXERCICIO");
        campo("ID_SIOPS", "Código", Types.INTEGER, 80).obrigatorio();
        campo("ID_BLOCO", "Bloco", Types.VARCHAR, 80);
        campo("DESCRICAO", "Descrição", Types.VARCHAR, 450).obrigatorio();
        campo("NIVEL", "Nível", Types.INTEGER, 60);
        campo("ID_PARENTE", "Superior", Types.INTEGER, 80);
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_SIOPS");
        preencherGrid();
    }
}
