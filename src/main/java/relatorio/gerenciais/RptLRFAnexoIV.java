/*
 * Lists the revenue fichas whose receita code starts with 21 over the whole exercise.
 */
package relatorio.gerenciais;

import componente.Acesso;
import componente.Util;

import relatorio.RptLista;

/** LRF Anexo IV (management): the credit operations of the exercise, the revenue fichas of natureza 21 (forecast and collected to date). */
public class RptLRFAnexoIV extends RptLista {

    public RptLRFAnexoIV(Acesso acesso, boolean visualizar) {
        super(acesso, visualizar, "LRF - ANEXO IV - DEMONSTRATIVO DAS OPERAÇÕES DE CRÉDITO", "Posição em " + Util.parseSqlToBrDate(new java.util.Date()));
    }

    protected void preencher() throws Exception {
        rotulos("Receita", "Descrição", "Recurso", "Previsto", "Realizado");
        // The range runs from the start of month 1 to the end of month 12, and "21%" binds to the
        // LIKE placeholder.
        receitaPorFicha("R.ID_RECEITA LIKE ?", inicioMes(1), fimMes(12), null, "21%");
    }
}
