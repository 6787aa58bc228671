package relatorio;

import componente.Acesso;

import contabil.Global;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/**
 * Cronograma of disbursement of a quadrimester (1 to 3) for the organs in orgaos, by elemento: the
 * forecast of its months (atualizado: every especie; otherwise the initial one) against what was
 * paid in them.
 */
public class RptCronogramaDespesa extends RptConsultaSql {

    private final int quadrimestre;
    private final boolean atualizado;
    private final String orgaos;

    public RptCronogramaDespesa(Component dlg, Acesso acesso, Boolean visualizar, int quadrimestre, boolean atualizado, String orgaos) {
        super(dlg, acesso, visualizar, "cronograma_quadrimestral", "CRONOGRAMA DE DESEMBOLSO - " + quadrimestre + "º QUADRIMESTRE DE "
                + Global.exercicio, null);
        this.quadrimestre = quadrimestre;
        this.atualizado = atualizado;
        this.orgaos = orgaos;
        subtitulo = atualizado ? "PREVISÃO ATUALIZADA" : "PREVISÃO INICIAL";
        nomeTransp = "Cronograma de Desembolso";
        idTransp = 41;
        // The transport month is the last month of the quadrimester: quadrimester 2 gives 8.
        mesTransp = quadrimestre * 4;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Quadrimester 3 gives de 9 and ate 12, and the same bounds filter both the forecast
        // months and the payment months.
        int de = quadrimestre * 4 - 3, ate = quadrimestre * 4;
        // The eight parameters follow the placeholders in order: exercise, de and ate for the
        // forecast; exercise, de, ate and payment year for the payments; then the exercise of the
        // ficha join. UNION ALL keeps repeated equal rows so none drops out of the sums. Fichas
        // with no matching elemento fall into one group with a null code.
        List<Map<String, Object>> l = consultar("SELECT D.ID_DESPESA AS CODIGO, D.NOME AS DESCRICAO,"
                + " SUM(CASE WHEN X.TIPO = 'P' THEN X.VALOR ELSE 0 END) AS VL_PREVISTO, SUM(CASE WHEN X.TIPO = 'R' THEN X.VALOR ELSE 0 END) AS VL_REALIZADO\n"
                + "FROM (SELECT 'P' AS TIPO, C.ID_FICHA, C.ID_ORGAO, C.VALOR FROM CONTABIL_PREVISAO_DESPESA C"
                + " WHERE C.ID_EXERCICIO = ? AND C.MES BETWEEN ? AND ?" + (atualizado ? "" : " AND C.ESPECIE = 'I'") + "\n"
                + "UNION ALL SELECT 'R', E.ID_FICHA, E.ID_ORGAO, PG.VALOR FROM CONTABIL_PAGAMENTO PG"
                + " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = PG.ID_REGEMPENHO"
                + " WHERE E.ID_EXERCICIO = ? AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND EXTRACT(MONTH FROM PG.DATA) BETWEEN ? AND ?"
                + " AND EXTRACT(YEAR FROM PG.DATA) = ?) X\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = X.ID_FICHA AND FH.ID_ORGAO = X.ID_ORGAO AND FH.ID_EXERCICIO = ?\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE X.ID_ORGAO IN (" + orgaos + ")\n"
                + "GROUP BY D.ID_DESPESA, D.NOME ORDER BY D.ID_DESPESA", Global.exercicio, de, ate, Global.exercicio, de, ate, Global.exercicio,
                Global.exercicio);
        for (Map<String, Object> m : l) {
            // Forecast minus paid: 1000 forecast and 800 paid give 200, and the result is negative
            // when more was paid than forecast.
            m.put("VL_DIFERENCA", dbl(m.get("VL_PREVISTO")) - dbl(m.get("VL_REALIZADO")));
        }
        return l;
    }
}
