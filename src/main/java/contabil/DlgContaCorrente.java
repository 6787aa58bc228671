/*
 * The period form and a supplier code feed one UNION ALL query. Its three branches sum
 * commitments, liquidations and payments per supplier, and the bound parameters are built in the
 * same order.
 */
package contabil;

import componente.Acesso;
import javax.swing.JTextField;

/**
 * Current account of the suppliers (conta corrente do fornecedor) in the period: committed,
 * liquidated and paid budget expense and the balance to pay, for one supplier or for all.
 */
public class DlgContaCorrente extends DlgRelatorioBase {

    private final JTextField txtFornecedor;

    public DlgContaCorrente(Acesso acesso) {
        super(null, acesso, "CONTA CORRENTE DE FORNECEDORES");
        adicionarPeriodo();
        txtFornecedor = adicionar("Fornecedor (código, vazio = todos):", new JTextField(6));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String f = txtFornecedor.getText().trim();
        // Empty means all suppliers; other text must be an integer, or the dialog warns and runs
        // nothing.
        if (!f.isEmpty() && !componente.Util.isInteger(f)) {
            componente.Util.mensagemAlerta("Informe o código do fornecedor.");
            return;
        }
        String tipos = " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        // The supplier test appears only with a code, changing the placeholder count of every
        // branch.
        String filtro = " AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ?" + (f.isEmpty() ? "" : " AND E.ID_FORNECEDOR = ?");
        // Typed zero so the branches agree on column types.
        String z = "CAST(0 AS NUMERIC(18,2))";
        // Committed counts only EMO/EOA; liquidated and paid also include SEO/SOA. A_PAGAR is
        // committed less paid, e.g. 1000 committed and 600 paid give 400.
        String sql = "SELECT X.ID_FORNECEDOR AS CODIGO, F.NOME AS FORNECEDOR, SUM(EMP) AS EMPENHADO, SUM(LIQ) AS LIQUIDADO, SUM(PAG) AS PAGO,"
                + " SUM(EMP) - SUM(PAG) AS A_PAGAR FROM (\n"
                + "SELECT E.ID_FORNECEDOR, E.ID_ORGAO, E.VALOR AS EMP, " + z + " AS LIQ, " + z + " AS PAG FROM CONTABIL_EMPENHO E WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')" + filtro + " AND E.DATA BETWEEN ? AND ?\n"
                + "UNION ALL SELECT E.ID_FORNECEDOR, E.ID_ORGAO, " + z + ", L.VALOR, " + z + " FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE 1 = 1" + tipos + filtro + " AND L.DATA BETWEEN ? AND ?\n"
                + "UNION ALL SELECT E.ID_FORNECEDOR, E.ID_ORGAO, " + z + ", " + z + ", P.VALOR FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE 1 = 1" + tipos + filtro + " AND P.DATA BETWEEN ? AND ?\n"
                + ") X LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = X.ID_FORNECEDOR AND F.ID_ORGAO = X.ID_ORGAO\nGROUP BY X.ID_FORNECEDOR, F.NOME ORDER BY F.NOME";
        // One group per branch, in filtro-then-BETWEEN order: órgão, exercise, supplier code if
        // given, start, end. That gives 15 values with a code, 12 without.
        java.util.List<Object> p = new java.util.ArrayList<Object>();
        for (int i = 0; i < 3; i++) {
            p.add(Global.Orgao.id);
            p.add(Global.exercicio);
            if (!f.isEmpty()) {
                p.add(Integer.valueOf(f));
            }
            p.add(data1());
            p.add(data2());
        }
        exibirListagem(visualizar, periodo(), sql, p.toArray());
    }
}
