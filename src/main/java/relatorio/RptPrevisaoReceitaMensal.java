/*
 * getDados builds its own SELECT over the revenue forecast, one row per ficha of the logged organ
 * and exercise, with the monthly columns from meses, for the previsao_mensal layout.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

import java.util.List;
import java.util.Map;

/** Monthly forecast of revenue (CONTABIL_PREVISAO_RECEITA) of each revenue ficha of the organ. */
public class RptPrevisaoReceitaMensal extends RptConsultaSql {

    public RptPrevisaoReceitaMensal(Acesso acesso, boolean visualizar) {
        // Shares the previsao_mensal layout with the expense forecast. The title carries
        // Global.exercicio.
        super(null, acesso, visualizar, "previsao_mensal", "PREVISÃO MENSAL DA RECEITA " + Global.exercicio, null);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Ordered by revenue code, then ficha. Unlike the expense forecast, the organ is always
        // bound, so there is no consolidated option.
        return consultar("SELECT C.ID_FICHA AS FICHA, R.ID_RECEITA AS CODIGO, R.NOME AS DESCRICAO" + meses("C.MES", "C.VALOR") + "\n"
                + "FROM CONTABIL_PREVISAO_RECEITA C\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = C.ID_FICHA AND FR.ID_ORGAO = C.ID_ORGAO AND FR.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ?\n"
                + "GROUP BY C.ID_FICHA, R.ID_RECEITA, R.NOME ORDER BY R.ID_RECEITA, C.ID_FICHA", Global.Orgao.id, Global.exercicio);
    }
}
