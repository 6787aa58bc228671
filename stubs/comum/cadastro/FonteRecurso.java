// Replacement written for this program: the shared administration register of resource sources (CONTABIL_RECURSO, level 0).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Sources of resources: the level-0 rows of CONTABIL_RECURSO, which the fichas name in ID_RECURSO (the rows above are the códigos de aplicação). */
public class FonteRecurso extends CadastroTabela {

    public FonteRecurso(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia) {
        this(acesso, callback, "Fonte de Recurso", 0);
    }

    FonteRecurso(Acesso acesso, Callback callback, String titulo, int nivel) {
        super(acesso, callback, titulo, "CONTABIL_RECURSO", "ID_RECURSO");
        campo("ID_RECURSO", "Código", Types.VARCHAR, 100).obrigatorio();
        campo("NOME", "Descrição", Types.VARCHAR, 450).obrigatorio();
        campo("IS_ATIVO", "Ativo", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        campo("COD_SIOPE", "Código SIOPE", Types.VARCHAR, 100);
        fixo("NIVEL", nivel);
        ordem("ID_RECURSO");
        preencherGrid();
    }
}
