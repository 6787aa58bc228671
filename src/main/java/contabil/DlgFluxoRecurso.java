/*
 * Collects a period and sums, per resource, the revenue collected and the expense paid. Each side
 * of its UNION ALL reaches the resource through the revenue ficha or the expense ficha.
 */
package contabil;

import componente.Acesso;

/** Flow by resource in the period: revenue collected, expense paid and the difference. */
public class DlgFluxoRecurso extends DlgRelatorioBase {

    public DlgFluxoRecurso(Acesso acesso) {
        super(null, acesso, "FLUXO POR RECURSO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Both UNION ALL branches must give matching column types, so this zero and the revenue
        // value are cast to DOUBLE PRECISION.
        String z = "CAST(0 AS DOUBLE PRECISION)";
        // The name subquery with COALESCE returns an empty string for a resource id that has no
        // CONTABIL_RECURSO row, so such totals still appear.
        String sql = "SELECT RECURSO, COALESCE((SELECT RC.NOME FROM CONTABIL_RECURSO RC WHERE RC.ID_RECURSO = X.RECURSO), '') AS NOME,"
                + " SUM(ENTRADA) AS ARRECADADO, SUM(SAIDA) AS PAGO, SUM(ENTRADA) - SUM(SAIDA) AS SALDO FROM (\n"
                + "SELECT FR.ID_RECURSO AS RECURSO, CAST(L.VALOR AS DOUBLE PRECISION) AS ENTRADA, " + z + " AS SAIDA FROM CONTABIL_LANCTO_RECEITA L"
                + " JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = L.ID_FICHA AND FR.ID_ORGAO = L.ID_ORGAO AND FR.ID_EXERCICIO = L.ID_EXERCICIO"
                + " WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?\n"
                + "UNION ALL SELECT FH.ID_RECURSO, " + z + ", P.VALOR FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND P.DATA BETWEEN ? AND ?\n"
                + ") X GROUP BY RECURSO ORDER BY RECURSO";
        // Eight parameters, one set of órgão, exercício, start and end for each branch. The
        // payment branch filters on the payment's own órgão, exercício and date.
        exibirListagem(visualizar, periodo(), sql, Global.Orgao.id, Global.exercicio, data1(), data2(), Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
