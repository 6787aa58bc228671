/*
 * A date field gives the cut-off. OK builds one UNION query over revenue, payments and restos,
 * grouped by aplicação, and hands it to RptCodigoAplicacao.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;
import relatorio.RptCodigoAplicacao;

/**
 * Balance by código de aplicação up to a date: revenue collected less expense paid in the
 * exercise (valor), unpaid restos a pagar of the aplicação (saldo resto) and what is left
 * (saldo livre); runs RptCodigoAplicacao.
 */
public class DlgCodigoAplicacao extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData;

    public DlgCodigoAplicacao(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
        txtData = adicionar("Saldo até:", campoData(hojeNoExercicio()));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Date, órgão and exercise go into the SQL text as literals, not parameters.
        String d = Util.parseSqlDate(data(txtData, "a data"));
        String o = orgaos();
        int ex = Global.exercicio;
        // Columns are APL, VALOR, RESTO, then VALOR - RESTO. REO/ROA revenue adds, payments of
        // budget commitments subtract, and each EMR/SER/SRA commitment of this or earlier
        // exercises adds its unpaid value. Rows with no aplicação are dropped. Example: 1000
        // collected, 400 paid and a resto of 200 with 50 paid give 600, 150 and 450.
        String sql = "SELECT APL, SUM(VALOR), SUM(RESTO), SUM(VALOR) - SUM(RESTO) FROM (\n"
                + "SELECT L.ID_APLICACAO AS APL, L.VALOR AS VALOR, 0 AS RESTO FROM CONTABIL_LANCTO_RECEITA L WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = " + o + " AND L.ID_EXERCICIO = " + ex + " AND L.DATA <= " + d + "\n"
                + "UNION ALL SELECT E.ID_APLICACAO, -P.VALOR, 0 FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND P.ID_ORGAO = " + o + " AND P.ID_EXERCICIO = " + ex + " AND P.DATA <= " + d + "\n"
                + "UNION ALL SELECT E.ID_APLICACAO, 0, E.VALOR - COALESCE((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA <= " + d + "), 0) FROM CONTABIL_EMPENHO E WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND E.ID_ORGAO = " + o + " AND E.ID_EXERCICIO <= " + ex + "\n"
                + ") X WHERE APL IS NOT NULL GROUP BY APL ORDER BY APL";
        new RptCodigoAplicacao(acesso, visualizar, sql, "Posição em " + txtData.getText(), String.valueOf(ex), this).exibirRelatorio();
    }
}
