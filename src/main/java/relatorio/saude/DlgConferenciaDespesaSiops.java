/*
 * On ok, builds an anonymous RptLista whose preencher runs one grouped query for the current órgão
 * and exercise. The query gives the empenhado, liquidado and pago of the chosen period for each
 * SIOPS item. The report is then shown and the dialog closed.
 */
package relatorio.saude;

import componente.Acesso;

import contabil.Global;

import relatorio.DlgOpcoesRelatorio;
import relatorio.RptLista;

/** Conferência SIOPS da despesa: empenhado, liquidado e pago de cada item SIOPS no período. */
public class DlgConferenciaDespesaSiops extends DlgOpcoesRelatorio {

    public DlgConferenciaDespesaSiops(Acesso acesso) {
        super(acesso, "Conferência SIOPS - Despesa");
        bimestre(true);
        montar();
    }

    protected void ok(boolean visualizar) {
        // Declared final so the anonymous report class can capture them.
        final java.sql.Date d1 = getInicio(), d2 = getFim();
        new RptLista(acesso, visualizar, "CONFERÊNCIA SIOPS - DESPESA", "Período: " + componente.Util.parseSqlToBrDate(d1) + " a " + componente.Util.parseSqlToBrDate(d2)) {
            protected void preencher() throws Exception {
                rotulos("Item SIOPS", "Descrição", "", "Empenhado", "Liquidado", "Pago");
                // All empenhos up to d2 are read, so liquidações and pagamentos made in the period
                // on empenhos from earlier months still count, while VALOR1 sums only empenhos
                // dated within the period. Liquidações and pagamentos are summed per empenho
                // before joining, so each empenho meets at most one row of each and nothing is
                // counted twice. The nine bound values follow the order of the ? marks.
                consultar("SELECT E.ID_SIOPS AS CODIGO, MAX(S.DESCRICAO) AS DESCRICAO, SUM(CASE WHEN E.DATA BETWEEN ? AND ? THEN E.VALOR ELSE 0 END) AS VALOR1,\n"
                        + "SUM(COALESCE(L.VL, 0)) AS VALOR2, SUM(COALESCE(P.VL, 0)) AS VALOR3\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "LEFT JOIN (SELECT ID_REGEMPENHO, SUM(VALOR) AS VL FROM CONTABIL_LIQUIDACAO WHERE DATA BETWEEN ? AND ? GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                        + "LEFT JOIN (SELECT ID_REGEMPENHO, SUM(VALOR) AS VL FROM CONTABIL_PAGAMENTO WHERE DATA BETWEEN ? AND ? GROUP BY ID_REGEMPENHO) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                        + "LEFT JOIN CONTABIL_SIOPS S ON S.ID_SIOPS = E.ID_SIOPS AND S.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "WHERE E.ID_SIOPS IS NOT NULL AND E.ID_SIOPS <> -1 AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA <= ?\n"
                        + "GROUP BY E.ID_SIOPS ORDER BY E.ID_SIOPS", d1, d2, d1, d2, d1, d2, Global.Orgao.id, Global.exercicio, d2);
            }
        }.exibirRelatorio();
        fechar();
    }
}
