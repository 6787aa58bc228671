/*
 * Produces Anexo II rows per unidade orçamentária. getDados optionally loads the signatures first,
 * then calls despesa over the fixed exercise bounds with the unit as the group and the elemento as
 * the detail.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Anexo II of Lei 4.320, expense by unidade orçamentária according to the economic categories:
 * the expense committed in the exercise by unit and elemento, for the organs of condicao.
 */
public class RptAnexoII_despesa extends RptConsultaSql {

    protected final String condicao;
    protected final boolean assinatura;

    public RptAnexoII_despesa(Component dlg, Acesso acesso, String condicao, Boolean visualizar, boolean assinatura) {
        super(dlg, acesso, visualizar, "bal_anexoII_despesa", "ANEXO II - DEMONSTRAÇÃO DA DESPESA POR UNIDADE ORÇAMENTÁRIA SEGUNDO"
                + " AS CATEGORIAS ECONÔMICAS", null);
        this.condicao = condicao;
        this.assinatura = assinatura;
        nomeTransp = "Anexo II - Demonstração da despesa por categoria";
        idTransp = 52;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        if (assinatura) {
            assinaturas();
        }
        // The group label is the unit id and the unit name joined with ' - ' in SQL. The trailing
        // empty strings are passed where RptAnexoXI passes its period and credit conditions.
        return despesa("UO.ID_UNIDADE || ' - ' || UO.NOME", "D.ID_DESPESA", "D.NOME", condicao, "", inicioExercicio(), fimExercicio(), "", "");
    }
}
