package contabil;

import componente.Acesso;
import relatorio.balancete.orcamentario.RptBalanceteAnexoI;

/**
 * Budget balancetes of a period (Law 4.320 annexes): "ORI" runs RptBalanceteAnexoI; the others
 * list the execution of the period by economic category/element (ORII*, ORXI), by
 * project/activity (ORVII), by function (ORVIII, ORIX) or the revenue against its forecast (ORX).
 */
public class DlgBalancetePeriodo extends DlgRelatorioBase {

    private final String tipo;

    public DlgBalancetePeriodo(Acesso acesso, String titulo, String tipo) {
        super(null, acesso, titulo);
        this.tipo = tipo;
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String funcao = "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SU.ID_PARENTE";
        if ("ORI".equals(tipo)) {
            new RptBalanceteAnexoI(this, acesso, orgaos(), visualizar, dtInicial.getText(), data(dtFinal, "a data final")).exibirRelatorio();
        } else if ("ORX".equals(tipo)) {
            exibirListagem(visualizar, periodo(), sqlExecucaoReceita("R.ID_RECEITA", "R.NOME", ""), paramReceita());
        } else if ("ORVII".equals(tipo)) {
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("FH.ID_PROJETO",
                    "COALESCE((SELECT FIRST 1 PJ.NOME FROM CONTABIL_PROJETO PJ WHERE PJ.ID_PROJETO = FH.ID_PROJETO AND PJ.ID_EXERCICIO = FH.ID_EXERCICIO), '')", "", ""), paramDespesa());
        } else if ("ORVIII".equals(tipo) || "ORIX".equals(tipo)) {
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("F.ID_FUNCAO", "F.NOME", funcao, ""), paramDespesa());
        } else {
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa("D.ID_DESPESA", "D.NOME", "", ""), paramDespesa());
        }
    }
}
