// Replacement written for this program: the shared administration register of expense sub-elements (CONTABIL_DESPESA, level 6).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

/** Sub-elements of expense: the level-6 rows of CONTABIL_DESPESA of one exercise. */
public class Subelemento extends Despesa {

    public Subelemento(Callback callback, Acesso acesso, String id_portaria, int id_exercicio) {
        super(callback, acesso, "Sub-elemento", id_exercicio, 6);
    }
}
