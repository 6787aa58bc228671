// Replacement written for this program: the shared administration register of revenue sub-items (CONTABIL_RECEITA, level 7).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

/** Sub-items (sub-alíneas) of revenue: the level-7 rows of CONTABIL_RECEITA of one exercise. */
public class SubalineaP extends Receita {

    public SubalineaP(Callback callback, Acesso acesso, String id_portaria, String id_orgao, int id_exercicio, String perfil) {
        super(callback, acesso, "Sub-alínea da receita", id_exercicio, 7);
    }
}
