/*
 * A month combo sets the last month. OK runs one UNION ALL query, one branch per amount, grouped
 * by month, as a listing.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/**
 * Month by month comparison of revenue collected and budget expense (committed, liquidated and
 * paid) up to the month chosen, with the result of each month.
 */
public class DlgComparativo extends DlgRelatorioBase {

    private final JComboBox cbMes;

    public DlgComparativo(Acesso acesso, String titulo, String tipo) {
        super(null, acesso, titulo);
        cbMes = adicionar("Até o mês:", comboMes());
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // z is a typed zero, so all four branches agree on column types. orc limits liquidations
        // and payments to EMO, EOA, SEO and SOA commitments of the órgão and exercise.
        String z = "CAST(0 AS DOUBLE PRECISION)", orc = " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ?";
        // Each branch fills one column and zeros the rest, so SUM per month gives each total. Only
        // EMO/EOA rows count as committed. Example: in month 3, 500 collected and 300 committed
        // give RESULTADO 200.
        String sql = "SELECT MES, SUM(RECEITA) AS RECEITA, SUM(EMPENHADO) AS EMPENHADO, SUM(LIQUIDADO) AS LIQUIDADO, SUM(PAGO) AS PAGO,"
                + " SUM(RECEITA) - SUM(EMPENHADO) AS RESULTADO FROM (\n"
                + "SELECT EXTRACT(MONTH FROM L.DATA) AS MES, CAST(L.VALOR AS DOUBLE PRECISION) AS RECEITA, " + z + " AS EMPENHADO, " + z + " AS LIQUIDADO, " + z + " AS PAGO"
                + " FROM CONTABIL_LANCTO_RECEITA L WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ?\n"
                + "UNION ALL SELECT EXTRACT(MONTH FROM E.DATA), " + z + ", E.VALOR, " + z + ", " + z + " FROM CONTABIL_EMPENHO E WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ?\n"
                + "UNION ALL SELECT EXTRACT(MONTH FROM L.DATA), " + z + ", " + z + ", L.VALOR, " + z + " FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE 1 = 1" + orc + "\n"
                + "UNION ALL SELECT EXTRACT(MONTH FROM P.DATA), " + z + ", " + z + ", " + z + ", P.VALOR FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE 1 = 1" + orc + "\n"
                + ") X WHERE MES <= ? GROUP BY MES ORDER BY MES";
        String o = Global.Orgao.id;
        int ex = Global.exercicio;
        // Órgão and exercise once per branch, in branch order, then the month for MES <= ?.
        exibirListagem(visualizar, "Até " + nomeMes(cbMes) + "/" + ex, sql, o, ex, o, ex, o, ex, o, ex, mes(cbMes));
    }
}
