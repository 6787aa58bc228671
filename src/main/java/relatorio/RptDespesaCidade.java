/*
 * Runs one query for the current organ and exercise. Each empenho of the four listed types becomes
 * a row holding its creditor's city, committed value and payments, and these rows are then summed
 * per city.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

import java.util.List;
import java.util.Map;

/** The budget expense of the exercise by the city of the creditor: committed and paid. */
public class RptDespesaCidade extends RptConsultaSql {

    public RptDespesaCidade(Acesso acesso, boolean visualizar) {
        super(null, acesso, visualizar, "despesa_cidade", "DESPESA POR CIDADE DO CREDOR " + Global.exercicio, null);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Only EMO and EOA count as committed, but payments are summed for all four types. The
        // correlated subquery sums each empenho's payments once, so the join to FORNECEDOR cannot
        // multiply them. A missing creditor or city is grouped under an empty name.
        return consultar("SELECT CIDADE, SUM(VL_EMPENHADO) AS VL_EMPENHADO, SUM(VL_PAGO) AS VL_PAGO FROM (\n"
                + "SELECT COALESCE(F.CIDADE, '') AS CIDADE, CASE WHEN E.TIPO_DESPESA IN ('EMO', 'EOA') THEN E.VALOR ELSE 0 END AS VL_EMPENHADO,\n"
                + "(SELECT COALESCE(SUM(PG.VALOR), 0) FROM CONTABIL_PAGAMENTO PG WHERE PG.ID_REGEMPENHO = E.ID_REGEMPENHO) AS VL_PAGO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')) X\n"
                + "GROUP BY CIDADE ORDER BY CIDADE", Global.Orgao.id, Global.exercicio);
    }
}
