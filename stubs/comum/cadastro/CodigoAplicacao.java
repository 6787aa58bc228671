// Replacement written for this program: the shared administration register of application codes (CONTABIL_RECURSO, level 1).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

/** Application codes: the level-1 rows of CONTABIL_RECURSO, which the fichas name in ID_APLICACAO. */
public class CodigoAplicacao extends FonteRecurso {

    public CodigoAplicacao(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia, boolean validar) {
        super(acesso, callback, "Código de Aplicação", 1);
    }
}
