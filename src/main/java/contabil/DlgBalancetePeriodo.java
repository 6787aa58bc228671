/*
 * At OK the tipo code picks the output. ORI goes to one of two annex report classes chosen by
 * exercise, with the órgãos and the period. Every other tipo becomes a listing of the period from
 * sqlExecucaoReceita or sqlExecucaoDespesa. Each branch passes its own grouping key, name
 * expression and extra joins.
 */
package contabil;

import componente.Acesso;
import relatorio.balancete.orcamentario.RptBalanceteAnexoI;
import relatorio.balancete.orcamentario.RptBalanceteAnexoI_2018;

/**
 * Budget balancetes of a period (Law 4.320 annexes): "ORI" runs RptBalanceteAnexoI (from 2018 on,
 * RptBalanceteAnexoI_2018); the others list the execution of the period by economic
 * category/element (ORII*, ORXI), by project/activity (ORVII), by function (ORVIII), by órgão
 * (the unidade's parent, as RptAnexoIX) and function (ORIX) or the revenue against its forecast (ORX).
 */
public class DlgBalancetePeriodo extends DlgRelatorioBase {

    /**
     * Set once by the menu; only ORI, ORX, ORVII, ORVIII and ORIX are tested, all else falls to
     * the last branch.
     */
    private final String tipo;

    public DlgBalancetePeriodo(Acesso acesso, String titulo, String tipo) {
        super(null, acesso, titulo);
        this.tipo = tipo;
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // FH points to a subfunction row SU, whose ID_PARENTE is the function row F; shared by
        // ORVIII and ORIX.
        String funcao = "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SU.ID_PARENTE";
        // The exercise test must come before the plain ORI branch, or exercises from 2018 on would
        // never reach RptBalanceteAnexoI_2018. The start date goes as typed; only the end date
        // passes through data().
        if ("ORI".equals(tipo) && Global.exercicio >= 2018) {
            new RptBalanceteAnexoI_2018(this, acesso, orgaos(), visualizar, dtInicial.getText(), data(dtFinal, "a data final")).exibirRelatorio();
        } else if ("ORI".equals(tipo)) {
            new RptBalanceteAnexoI(this, acesso, orgaos(), visualizar, dtInicial.getText(), data(dtFinal, "a data final")).exibirRelatorio();
        } else if ("ORX".equals(tipo)) {
            // Revenue: grouped by the revenue itself, with paramReceita() instead of
            // paramDespesa().
            exibirListagem(visualizar, periodo(), sqlExecucaoReceita("R.ID_RECEITA", "R.NOME", ""), paramReceita());
        } else if ("ORVII".equals(tipo)) {
            // Project name through a subquery, '' when the project has no row in that exercise.
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("FH.ID_PROJETO",
                    "COALESCE((SELECT FIRST 1 PJ.NOME FROM CONTABIL_PROJETO PJ WHERE PJ.ID_PROJETO = FH.ID_PROJETO AND PJ.ID_EXERCICIO = FH.ID_EXERCICIO), '')", "", ""), paramDespesa());
        } else if ("ORVIII".equals(tipo)) {
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("F.ID_FUNCAO", "F.NOME", funcao, ""), paramDespesa());
        } else if ("ORIX".equals(tipo)) {
            // Key is the parent unit's id, then the function; U is FH's unit and UO its parent in
            // the same órgão and exercise.
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("UO.ID_UNIDADE || ' ' || F.ID_FUNCAO", "UO.NOME || ' - ' || F.NOME", funcao
                    + " LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_ORGAO = FH.ID_ORGAO AND U.ID_EXERCICIO = FH.ID_EXERCICIO"
                    + " LEFT JOIN CONTABIL_UNIDADE UO ON UO.ID_UNIDADE = U.ID_PARENTE AND UO.ID_ORGAO = U.ID_ORGAO AND UO.ID_EXERCICIO = U.ID_EXERCICIO", ""), paramDespesa());
        } else {
            // Any other tipo, the ORII variants included, groups by the expense element.
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("D.ID_DESPESA", "D.NOME", "", ""), paramDespesa());
        }
    }
}
