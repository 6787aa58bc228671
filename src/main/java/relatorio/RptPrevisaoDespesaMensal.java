/*
 * getDados builds its own SELECT over the expense forecast, one row per ficha with the monthly
 * columns from meses. The two flags set the subtitle and add or remove the organ and species
 * conditions.
 */
package relatorio;

import componente.Acesso;

import componente.Util;

import contabil.Global;

import java.util.List;
import java.util.Map;

/**
 * Monthly forecast of expense (CONTABIL_PREVISAO_DESPESA) of each expense ficha: inicial keeps
 * only the initial forecast (especie I); consolidado takes every organ of the exercise.
 */
public class RptPrevisaoDespesaMensal extends RptConsultaSql {

    private final boolean inicial;
    private final boolean consolidado;

    public RptPrevisaoDespesaMensal(Acesso acesso, boolean visualizar, boolean inicial, boolean consolidado) {
        // No caller SQL is passed, because getDados writes the query. The title carries
        // Global.exercicio.
        super(null, acesso, visualizar, "previsao_mensal", "PREVISÃO MENSAL DA DESPESA " + Global.exercicio, null);
        this.inicial = inicial;
        this.consolidado = consolidado;
        // The subtitle follows the two flags, so the printed heading always matches the filter
        // applied.
        subtitulo = (inicial ? "PREVISÃO INICIAL" : "PREVISÃO ATUALIZADA") + (consolidado ? " - CONSOLIDADO" : "");
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // The GROUP BY gives one row per ficha, so the columns meses builds from C.MES and C.VALOR
        // must be aggregates. The LEFT JOIN keeps fichas with no despesa, which get a null code.
        // Leaving out the organ condition makes the report consolidated. The exercise is bound as
        // the only parameter.
        return consultar("SELECT C.ID_FICHA AS FICHA, D.ID_DESPESA AS CODIGO, D.NOME AS DESCRICAO" + meses("C.MES", "C.VALOR") + "\n"
                + "FROM CONTABIL_PREVISAO_DESPESA C\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE C.ID_EXERCICIO = ?" + (consolidado ? "" : " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id))
                + (inicial ? " AND C.ESPECIE = 'I'" : "") + "\n"
                + "GROUP BY C.ID_FICHA, D.ID_DESPESA, D.NOME ORDER BY C.ID_FICHA", Global.exercicio);
    }
}
