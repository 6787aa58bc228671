/*
 * The period form feeds one listing of the EMO commitments dated within it that have sub-empenhos.
 * Correlated subqueries give each one's committed and sub-committed sums.
 */
package contabil;

import componente.Acesso;

/**
 * Control of sub-commitments: for every budget commitment that has sub-empenhos, its value, the
 * sum of its sub-empenhos up to the date and the balance still to sub-commit.
 */
public class DlgControleSubEmpenho extends DlgRelatorioBase {

    public DlgControleSubEmpenho(Acesso acesso) {
        super(null, acesso, "CONTROLE DE SUB-EMPENHOS");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // SEO/SOA rows of the same number, órgão and exercise up to the end date. Its ? sits in
        // the SELECT list, so data2() is the first parameter.
        String sub = "(SELECT COALESCE(SUM(S.VALOR), 0) FROM CONTABIL_EMPENHO S WHERE S.ID_EMPENHO = E.ID_EMPENHO AND S.ID_ORGAO = E.ID_ORGAO"
                + " AND S.ID_EXERCICIO = E.ID_EXERCICIO AND S.TIPO_DESPESA IN ('SEO', 'SOA') AND S.DATA <= ?)";
        // Only EMO rows with at least one SEO row are listed. EMPENHADO sums EMO and EOA rows of
        // that number with no date limit.
        exibirListagem(visualizar, periodo(), "SELECT E.ID_EMPENHO AS EMPENHO, E.DATA, E.ID_FICHA AS FICHA, F.NOME AS FORNECEDOR,"
                + " (SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO"
                + " AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.TIPO_DESPESA IN ('EMO', 'EOA')) AS EMPENHADO, " + sub + " AS SUB_EMPENHADO\n"
                + "FROM CONTABIL_EMPENHO E LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ?"
                + " AND EXISTS (SELECT 1 FROM CONTABIL_EMPENHO S WHERE S.ID_EMPENHO = E.ID_EMPENHO AND S.ID_ORGAO = E.ID_ORGAO AND S.ID_EXERCICIO = E.ID_EXERCICIO AND S.TIPO_DESPESA = 'SEO')\n"
                + "ORDER BY E.ID_EMPENHO", data2(), Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
