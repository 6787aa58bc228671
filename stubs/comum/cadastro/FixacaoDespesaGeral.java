// Replacement written for this program: the shared administration register of the fixed expense.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

/** Fixed expense of every expense line, month by month. */
public class FixacaoDespesaGeral extends Previsao {

    public FixacaoDespesaGeral(Callback callback, Acesso acesso, int id_exercicio, String id_orgao) {
        super(acesso, callback, "Fixação da despesa", true, id_orgao, id_exercicio);
        preencherGrid();
    }
}
