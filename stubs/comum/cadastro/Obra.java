// Replacement written for this program: the shared administration register of public works (CONTABIL_OBRA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Public works of one organ, which commitments name in ID_OBRA. */
public class Obra extends CadastroTabela {

    public Obra(Acesso acesso, Callback callback, String id_orgao, int id_exercicio) {
        this(acesso, callback, id_orgao, id_exercicio, true);
    }

    Obra(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, boolean listar) {
        super(acesso, callback, "Obra", "CONTABIL_OBRA", "ID_OBRA", "ID_ORGAO");
        campo("ID_OBRA", "Código", Types.INTEGER, 80).soGrid();
        campo("DESCRICAO", "Descrição", Types.VARCHAR, 400).obrigatorio();
        campo("LOCAL", "Local", Types.VARCHAR, 300);
        campo("DT_INICIO", "Início", Types.DATE, 90);
        campo("DT_TERMINO", "Término", Types.DATE, 90);
        campo("VALOR", "Valor", Types.DOUBLE, 120);
        campo("ID_EXERCICIO", "Exercício", Types.INTEGER, 80).mascara("####").obrigatorio();
        fixo("ID_ORGAO", id_orgao);
        gerar("ID_OBRA");
        if (listar) {
            preencherGrid();
        }
    }
}
