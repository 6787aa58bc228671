/*
 * Reads a date range and builds a literal SQL listing of the commitments in that range. It passes
 * the SQL and a period caption to RptDespesaAnalitica and calls its exibirRelatorio.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;
import relatorio.RptDespesaAnalitica;

/** Analytic list of the budget commitments (empenhos) of a period: RptDespesaAnalitica. */
public class DlgDespesaAnalitica extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData1, txtData2;

    public DlgDespesaAnalitica(Acesso acesso) {
        super(null, acesso, "DESPESA ANALÍTICA");
        txtData1 = adicionar("Data inicial:", campoData(primeiroDia()));
        txtData2 = adicionar("Data final:", campoData(hojeNoExercicio()));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String d1 = data(txtData1, "a data inicial"), d2 = data(txtData2, "a data final");
        // Values are concatenated into the text instead of bound, so both dates go through
        // Util.parseSqlDate first. Only the four TIPO_DESPESA codes listed are included, and the
        // supplier join also matches on ID_ORGAO.
        String sql = "SELECT E.DATA, E.NUMERO, E.ID_EMPENHO, E.ID_FICHA, E.DOCUMENTO, E.ID_META AS META, F.NOME AS FORNECEDOR, E.VALOR\n"
                + "FROM CONTABIL_EMPENHO E LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = " + orgaos() + " AND E.ID_EXERCICIO = " + Global.exercicio
                + "\nAND E.DATA BETWEEN " + Util.parseSqlDate(d1) + " AND " + Util.parseSqlDate(d2) + "\nORDER BY E.DATA, E.ID_EMPENHO, E.NUMERO";
        // The caption uses the dates as the user typed them, not their parsed SQL form.
        new RptDespesaAnalitica(acesso, visualizar, sql, "Período: " + d1 + " a " + d2, this).exibirRelatorio();
    }
}
