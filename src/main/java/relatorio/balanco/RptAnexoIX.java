/*
 * Follows the same flow as the other expense annexes: optional signatures, then one despesa call
 * over the exercise, here grouped by unit and detailed by função.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/** Anexo IX of Lei 4.320: the expense committed in the exercise by órgão (unidade orçamentária) and função. */
public class RptAnexoIX extends RptConsultaSql {

    private final String condicao;
    private final boolean assinatura;

    public RptAnexoIX(Component dlg, Acesso acesso, String condicao, Boolean visualizar, boolean assinatura) {
        super(dlg, acesso, visualizar, "bal_anexoIX", "ANEXO IX - DEMONSTRATIVO DA DESPESA POR ÓRGÃOS E FUNÇÕES", null);
        this.condicao = condicao;
        this.assinatura = assinatura;
        nomeTransp = "Anexo IX - Demonstrativo da despesa por órgãos e funções";
        idTransp = 59;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        if (assinatura) {
            assinaturas();
        }
        // Only the detail columns differ from RptAnexoII_despesa: FU.ID_FUNCAO and FU.NOME replace
        // the elemento, so each unit lists its funções.
        return despesa("UO.ID_UNIDADE || ' - ' || UO.NOME", "FU.ID_FUNCAO", "FU.NOME", condicao, "", inicioExercicio(), fimExercicio(), "", "");
    }
}
