/*
 * Builds four UNION ALL rows: revenue, committed, liquidated and paid. Each row sums its source
 * once for the chosen month (NO_MES) and once from January up to that month (ATE_O_MES). All four
 * go through exibirListagem under one month subtitle.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/**
 * Monthly publication required by the municipal organic law: revenue collected and expense
 * committed, liquidated and paid in the month and up to it.
 */
public class DlgPublicaOrganica extends DlgRelatorioBase {

    private final JComboBox cbMes;

    public DlgPublicaOrganica(Acesso acesso) {
        super(null, acesso, "PUBLICAÇÃO - LEI ORGÂNICA");
        cbMes = adicionar("Mês:", comboMes());
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String orc = " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ?";
        // Shared select tail. Its ? is the month for NO_MES, so in every branch the month
        // parameter comes before the ones of that branch's WHERE.
        String mes = "SUM(CASE WHEN EXTRACT(MONTH FROM X.DATA) = ? THEN X.VALOR ELSE 0 END) AS NO_MES, SUM(X.VALOR) AS ATE_O_MES FROM ";
        String sql = "SELECT 1 AS ITEM, 'RECEITA ARRECADADA' AS DESCRICAO, " + mes + "CONTABIL_LANCTO_RECEITA X WHERE X.TIPO IN ('REO', 'ROA') AND X.ID_ORGAO = ? AND X.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM X.DATA) <= ?\n"
                + "UNION ALL SELECT 2, 'DESPESA EMPENHADA', " + mes + "CONTABIL_EMPENHO X WHERE X.TIPO_DESPESA IN ('EMO', 'EOA') AND X.ID_ORGAO = ? AND X.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM X.DATA) <= ?\n"
                + "UNION ALL SELECT 3, 'DESPESA LIQUIDADA', " + mes + "CONTABIL_LIQUIDACAO X JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = X.ID_REGEMPENHO WHERE EXTRACT(MONTH FROM X.DATA) <= ?" + orc + "\n"
                + "UNION ALL SELECT 4, 'DESPESA PAGA', " + mes + "CONTABIL_PAGAMENTO X JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = X.ID_REGEMPENHO WHERE EXTRACT(MONTH FROM X.DATA) <= ?" + orc + "\nORDER BY 1";
        int m = mes(cbMes), ex = Global.exercicio;
        String o = Global.Orgao.id;
        // The 16 parameters follow the ? marks branch by branch: revenue (m, o, ex, m), committed
        // (m, o, ex, m), liquidated (m, m, o, ex) and paid (m, m, o, ex). The last two put both
        // months first because orc comes after their month test.
        exibirListagem(visualizar, "Mês: " + nomeMes(cbMes) + "/" + ex, sql, m, o, ex, m, m, o, ex, m, m, m, o, ex, m, m, o, ex);
    }
}
