/*
 * Builds the SQL text of the ordem items dated in the chosen period for the current órgão and
 * exercício, optionally limited to ordens not yet baixadas. It passes the query, with the period's
 * end date, to the report worker.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;

import contabil.Global;

import relatorio.tesouraria.RptPagtoRelacionado;

/**
 * Payments related in ordens de pagamento: the items of the ordens of the period, with their
 * empenho's due date, fornecedor, ficha and value (RptPagtoRelacionado, restos balanced up to the
 * end of the period); optionally only the ordens not yet baixadas.
 */
public class DlgPagtoRelacionado extends DlgRelatorio {

    public DlgPagtoRelacionado(Acesso acesso) {
        super(null, acesso, "Pagamentos Relacionados");
        periodo(Global.exercicio);
        // With "N", only ordens whose BAIXADO is not 'S' are kept, null included; "T" adds no
        // condition.
        opcoes("Ordens:", "N", "Somente as não baixadas", "T", "Todas");
        montar();
    }

    @Override
    protected void imprimir() {
        // The worker takes the SQL text; the dates go in as validated literals.
        String sql = "SELECT O.DATA, E.VENCIMENTO, F.NOME AS FORNECEDOR, E.ID_EMPENHO || CASE WHEN E.NUMERO > 0 THEN '/' || E.NUMERO ELSE '' END AS ID_EMPENHO,"
                + " I.ID_RECURSO, E.ID_FICHA, FH.ID_UNIDADE, D.ID_DESPESA AS DESPESA, O.ID_ORDEM, I.VALOR, E.TIPO_DESPESA, E.ID_EMPENHO AS NUM_EMPENHO,"
                + " E.ID_EXERCICIO, E.NUMERO\n"
                + "FROM CONTABIL_ORDEM_ITEM I\n"
                + "INNER JOIN CONTABIL_ORDEM_PAGTO O ON O.ID_ORDEM = I.ID_ORDEM AND O.ID_EXERCICIO = I.ID_EXERCICIO AND O.ID_ORGAO = I.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE O.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND O.ID_EXERCICIO = " + Global.exercicio
                + " AND O.DATA BETWEEN " + Util.parseSqlDate(getDataInicial()) + " AND " + Util.parseSqlDate(getDataFinal())
                + (getOpcao().equals("N") ? " AND COALESCE(O.BAIXADO, 'N') <> 'S'" : "") + "\nORDER BY O.DATA, O.ID_ORDEM, F.NOME";
        // In the SQL, empenho 123 with NUMERO 3 shows as "123/3", and with NUMERO 0 as "123".
        // Items missing a fornecedor, ficha or despesa still appear through the LEFT JOINs. Rows
        // are ordered by ordem date, then ordem number, then fornecedor name.
        new RptPagtoRelacionado(acesso, true, sql, "PAGAMENTOS RELACIONADOS", getPeriodo(), getDataFinal(), this).exibirRelatorio();
    }
}
