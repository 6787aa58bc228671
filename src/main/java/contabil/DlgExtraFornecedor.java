/*
 * Stores the two commitment type codes given by the caller. Over a period, it totals per supplier
 * the committed, annulled and paid amounts using one parameterized query.
 */
package contabil;

import componente.Acesso;

/**
 * Extra-budget expense by supplier in the period: the commitments of the kind passed by the menu
 * (empenho, e.g. "EME") net of their annulments (anula, e.g. "EEA"), and what was paid.
 */
public class DlgExtraFornecedor extends DlgRelatorioBase {

    /**
     * Both codes are bound as query parameters, so the caller can pass any pair without the SQL
     * changing.
     */
    private final String empenho, anula;

    public DlgExtraFornecedor(Acesso acesso, String titulo, String empenho, String anula) {
        super(null, acesso, titulo);
        this.empenho = empenho;
        this.anula = anula;
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The inner query tags each commitment's value as EMP or ANU by its type. It adds all
        // payments of that commitment up to the end date, including payments before the start. The
        // nine parameters follow the placeholders in order: the two codes for the CASEs, the end
        // date, the two codes again for IN, then órgão, exercício, start and end.
        exibirListagem(visualizar, periodo(), "SELECT X.ID_FORNECEDOR AS CODIGO, F.NOME AS FORNECEDOR, F.CPF_CNPJ, SUM(EMP) AS EMPENHADO, SUM(ANU) AS ANULADO,"
                + " SUM(EMP) + SUM(ANU) AS LIQUIDO, SUM(PAG) AS PAGO FROM (\n"
                + "SELECT E.ID_FORNECEDOR, E.ID_ORGAO, CASE WHEN E.TIPO_DESPESA = ? THEN E.VALOR ELSE 0 END AS EMP, CASE WHEN E.TIPO_DESPESA = ? THEN E.VALOR ELSE 0 END AS ANU,"
                + " (SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA <= ?) AS PAG\n"
                + "FROM CONTABIL_EMPENHO E WHERE E.TIPO_DESPESA IN (?, ?) AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ?\n"
                + ") X LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = X.ID_FORNECEDOR AND F.ID_ORGAO = X.ID_ORGAO\n"
                + "GROUP BY X.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ ORDER BY F.NOME", empenho, anula, data2(), empenho, anula, Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
