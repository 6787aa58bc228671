/*
 * Lists the month's commitments of despesa type EMO or EOA with creditor and history, modalidade
 * and licitação, and value, restricted to the órgãos of the condition. The constructor fixes the
 * month. preencher turns the month into a first-to-last-day range and sets its parameters in
 * placeholder order. It hands the list to in(...) and then runs the query with it.
 */
package relatorio.contapublica;

import componente.Acesso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

/** Compras: the commitments of the month with their creditor, bidding (modalidade / licitação) and value. */
public class RptCPCompra extends RptCPBase {

    private final int mes;

    public RptCPCompra(JDialog dlg, Acesso acesso, Object outFileName, int opcao, int mes, String nomeMes, String condicao, String orgaos, int ano) {
        super(acesso, outFileName, opcao, condicao, orgaos, ano, "COMPRAS - " + nomeMes + "/" + ano, "Compras", 97);
        this.mes = mes;
        // mesTransp, a base-class field, takes the same month as the date range.
        this.mesTransp = mes;
    }

    protected void preencher() throws Exception {
        rotulos("Empenho", "Fornecedor / Histórico", "Modalidade / Licitação", "Valor");
        // %02d pads the month, so March gives "2021-03-01", which Date.valueOf accepts.
        java.sql.Date d1 = java.sql.Date.valueOf(String.format("%d-%02d-01", exercicio, mes));
        // The last day of the month is the first day of the next month minus one day; mes % 12 + 1
        // turns December into January of exercicio + 1, e.g. mes 2 of 2020 gives 2020-03-01 minus
        // 86400000 ms = 2020-02-29.
        java.sql.Date d2 = new java.sql.Date(java.sql.Date.valueOf(String.format("%d-%02d-01", mes == 12 ? exercicio + 1 : exercicio, mes % 12 + 1)).getTime() - 86400000L);
        // The order exercicio, d1, d2 matches the three placeholders that come before the órgão
        // filter in the WHERE clause.
        List<Object> p = new ArrayList<>(Arrays.asList(exercicio, d1, d2));
        String orgao = in("E.ID_ORGAO", condicao, p);
        consultar("SELECT E.ID_EMPENHO || '/' || E.ID_EXERCICIO AS CODIGO, F.NOME || ' - ' || COALESCE(E.HISTORICO, '') AS DESCRICAO,\n"
                + "COALESCE(CAST(E.ID_MODALIDADE AS VARCHAR(10)), '') || ' / ' || COALESCE(E.ID_LICITACAO, '') AS TEXTO1, E.VALOR AS VALOR1\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ? AND " + orgao + "\n"
                + "ORDER BY E.DATA, E.ID_EMPENHO", p.toArray());
    }
}
