// Replacement written for this program: the shared administration register of the monthly financial programming.
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

/** Monthly programming of the expense (despesa true) or of the revenue (false). */
public class ProgramacaoFinanceira extends Previsao {

    public ProgramacaoFinanceira(Acesso acesso, Callback callback, boolean despesa, int id_exercicio, String id_orgao) {
        super(acesso, callback, despesa ? "Programação mensal da despesa" : "Programação mensal da receita", despesa, id_orgao, id_exercicio);
        preencherGrid();
    }
}
