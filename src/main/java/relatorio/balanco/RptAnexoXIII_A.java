/*
 * Runs one query over the extra fichas of the exercise. It then adds a computed balance to each
 * row and drops fichas with no movement. SQL is package-visible so that RptAnexoXIIIa can reuse
 * the same query with its own post-processing.
 */
package relatorio.balanco;

import componente.Acesso;

import contabil.Global;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Anexo XIII-A, the extra-budgetary revenue and expense of the balanço financeiro: for each extra
 * ficha of the organs of condicao its opening balance, what it received and paid in the exercise
 * and the balance carried over.
 */
public class RptAnexoXIII_A extends RptConsultaSql {

    /**
     * The extra-budgetary fichas of the organs with their opening balance and, in the exercise,
     * the revenue received (LR), the extra empenhos (E) and what was paid on them (PG).
     */
    static final String SQL = "SELECT FE.ID_EXTRA AS CODIGO, FE.NOME AS DESCRICAO, FE.TIPO_FICHA AS GRUPO, COALESCE(FE.VL_ANTERIOR, 0) AS VL_ANTERIOR,\n"
            + "(SELECT COALESCE(SUM(LR.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA LR WHERE LR.ID_EXTRA = FE.ID_EXTRA AND LR.TIPO_FICHA = FE.TIPO_FICHA"
            + " AND LR.ID_ORGAO = FE.ID_ORGAO AND LR.ID_EXERCICIO = FE.ID_EXERCICIO) AS VL_RECEITA,\n"
            + "(SELECT COALESCE(SUM(E.VALOR), 0) FROM CONTABIL_EMPENHO E WHERE E.ID_EXTRA = FE.ID_EXTRA AND E.TIPO_FICHA = FE.TIPO_FICHA"
            + " AND E.ID_ORGAO = FE.ID_ORGAO AND E.ID_EXERCICIO = FE.ID_EXERCICIO) AS VL_EMPENHADO,\n"
            + "(SELECT COALESCE(SUM(PG.VALOR), 0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = PG.ID_REGEMPENHO"
            + " WHERE E.ID_EXTRA = FE.ID_EXTRA AND E.TIPO_FICHA = FE.TIPO_FICHA AND E.ID_ORGAO = FE.ID_ORGAO AND E.ID_EXERCICIO = FE.ID_EXERCICIO) AS VL_PAGO\n"
            + "FROM CONTABIL_FICHA_EXTRA FE\n"
            + "WHERE FE.ID_EXERCICIO = ? AND FE.ID_ORGAO IN (%s)\n"
            + "ORDER BY FE.TIPO_FICHA, FE.ID_EXTRA";

    /**
     * Inserted verbatim into IN (%s), so it must be a comma-separated list of organ ids, such as
     * 1,2.
     */
    private final String condicao;

    public RptAnexoXIII_A(Component dlg, Acesso acesso, Boolean visualizar, String condicao) {
        super(dlg, acesso, visualizar, "bal_anexoXIII_A", "ANEXO XIII-A - DEMONSTRAÇÃO DA RECEITA E DESPESA EXTRA-ORÇAMENTÁRIA", null);
        this.condicao = condicao;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        List<Map<String, Object>> l = new ArrayList<>();
        // The single ? placeholder is bound to Global.exercicio. Each subquery also matches ficha
        // type, organ and exercise, so sums from different organs or exercises are never mixed.
        for (Map<String, Object> m : consultar(String.format(SQL, condicao), Global.exercicio)) {
            // The balance carried over is the opening balance plus what was received minus what
            // was paid: 1000 + 500 - 300 gives 1200. VL_EMPENHADO does not enter the sum.
            m.put("VL_SALDO", dbl(m.get("VL_ANTERIOR")) + dbl(m.get("VL_RECEITA")) - dbl(m.get("VL_PAGO")));
            // A ficha whose opening balance, revenue and payments are all zero is skipped even if
            // it has empenhos, so the returned list can be empty.
            if (dbl(m.get("VL_ANTERIOR")) != 0 || dbl(m.get("VL_RECEITA")) != 0 || dbl(m.get("VL_PAGO")) != 0) {
                l.add(m);
            }
        }
        return l;
    }
}
