// Replacement written for this program: the shared administration register of the revenue forecast.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

/** Revenue forecast of every revenue line, month by month. */
public class PrevisaoReceitaGeral extends Previsao {

    public PrevisaoReceitaGeral(Callback callback, Acesso acesso, int id_exercicio, String id_orgao) {
        super(acesso, callback, "Previsão da receita", false, id_orgao, id_exercicio);
        preencherGrid();
    }
}
