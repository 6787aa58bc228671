/*
 * Builds the quadrimestral revenue cronograma the same way as the expense one. The constructor
 * turns the referencia into the quadrimester and sets the title, subtitle and transport settings.
 * getDados sets each natureza's forecast for the four months beside what was collected in them,
 * and adds the difference to each row.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/**
 * Cronograma of revenue of a quadrimester from 2018 on (referencia 7, 8, 9 = 1st to 3rd
 * quadrimester) for the organs in orgaos, by natureza: the forecast of its months (atualizado:
 * every especie; otherwise the initial one) against what was collected in them; isolado prints
 * one organ, otherwise the consolidation.
 */
public class RptCronogramaReceita_2018 extends RptConsultaSql {

    private final int quadrimestre;
    private final boolean atualizado;
    private final String orgaos;

    public RptCronogramaReceita_2018(Component dlg, Acesso acesso, Boolean visualizar, int referencia, boolean atualizado, String orgaos,
            boolean isolado) {
        super(dlg, acesso, visualizar, "cronograma_quadrimestral", "CRONOGRAMA DA RECEITA - " + (referencia - 6) + "º QUADRIMESTRE DE "
                + Global.exercicio, null);
        // referencia 7 to 9 maps to quadrimester 1 to 3: 8 - 6 gives 2, so the report covers
        // months 5 to 8.
        this.quadrimestre = referencia - 6;
        this.atualizado = atualizado;
        this.orgaos = orgaos;
        // A consolidated print gets the suffix after the forecast kind, as in PREVISÃO INICIAL -
        // CONSOLIDADO.
        subtitulo = (atualizado ? "PREVISÃO ATUALIZADA" : "PREVISÃO INICIAL") + (isolado ? "" : " - CONSOLIDADO");
        nomeTransp = "Cronograma de Receita";
        idTransp = 40;
        mesTransp = quadrimestre * 4;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        int de = quadrimestre * 4 - 3, ate = quadrimestre * 4;
        // The seven parameters follow the placeholders in order: exercise, de and ate for the
        // forecast; exercise, de and ate for the collections; then the exercise of the ficha join.
        // Collections are picked by month within their exercise, with no separate year test on the
        // date.
        List<Map<String, Object>> l = consultar("SELECT R.ID_RECEITA AS CODIGO, R.NOME AS DESCRICAO,"
                + " SUM(CASE WHEN X.TIPO = 'P' THEN X.VALOR ELSE 0 END) AS VL_PREVISTO, SUM(CASE WHEN X.TIPO = 'R' THEN X.VALOR ELSE 0 END) AS VL_REALIZADO\n"
                + "FROM (SELECT 'P' AS TIPO, C.ID_FICHA, C.ID_ORGAO, C.VALOR FROM CONTABIL_PREVISAO_RECEITA C"
                + " WHERE C.ID_EXERCICIO = ? AND C.MES BETWEEN ? AND ?" + (atualizado ? "" : " AND C.ESPECIE = 'I'") + "\n"
                + "UNION ALL SELECT 'R', LR.ID_FICHA, LR.ID_ORGAO, LR.VALOR FROM CONTABIL_LANCTO_RECEITA LR"
                + " WHERE LR.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM LR.DATA) BETWEEN ? AND ?) X\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = X.ID_FICHA AND FR.ID_ORGAO = X.ID_ORGAO AND FR.ID_EXERCICIO = ?\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE X.ID_ORGAO IN (" + orgaos + ")\n"
                + "GROUP BY R.ID_RECEITA, R.NOME ORDER BY R.ID_RECEITA", Global.exercicio, de, ate, Global.exercicio, de, ate, Global.exercicio);
        for (Map<String, Object> m : l) {
            // Forecast minus collected: 500 forecast and 620 collected give -120.
            m.put("VL_DIFERENCA", dbl(m.get("VL_PREVISTO")) - dbl(m.get("VL_REALIZADO")));
        }
        return l;
    }
}
