/*
 * Chooses one of three movement queries by tipo, each a UNION ALL of uniformly shaped rows built
 * by movimento. It wraps that query in an outer query with an optional ficha filter and builds a
 * parameter list that matches the placeholders. Subclasses can override tiposEmpenho to change
 * which commitment types the expense sheet covers.
 */
package contabil;

import componente.Acesso;
import javax.swing.JTextField;

/**
 * Control sheet (ficha de controle) of the movements of a ficha in the period, or of every ficha
 * when none is typed: tipo 1 expense fichas (commitments, liquidations and payments), 2 extra
 * fichas (extra commitments and payments, and extra revenue), 3 revenue fichas (revenue entries).
 */
public class DlgFichaControle extends DlgRelatorioBase {

    /**
     * Fixed at construction: 3 gives the revenue sheet, 2 the extra sheet, and any other value the
     * expense sheet.
     */
    private final int tipo;
    private final JTextField txtFicha;

    public DlgFichaControle(Acesso acesso, int tipo) {
        // The title follows tipo, and any value other than 2 or 3 gets the expense title.
        this(acesso, tipo, tipo == 3 ? "FICHA DE CONTROLE DA RECEITA" : tipo == 2 ? "FICHA DE CONTROLE EXTRA-ORÇAMENTÁRIA" : "FICHA DE CONTROLE DA DESPESA");
    }

    /**
     * Protected so that subclasses can supply their own title while keeping the same fields.
     */
    protected DlgFichaControle(Acesso acesso, int tipo, String titulo) {
        super(null, acesso, titulo);
        this.tipo = tipo;
        adicionarPeriodo();
        txtFicha = adicionar("Ficha (vazio = todas):", new JTextField(6));
        montar();
    }

    /**
     * Every branch of a UNION ALL must yield the same column types, so document, history and the
     * three values are cast to fixed types, and history is cut to its first 300 characters. c1 to
     * c3 fill V1 to V3, with "0" used for the columns a movement does not set.
     */
    private static String movimento(String data, String ficha, String doc, String hist, String c1, String c2, String c3, String from) {
        return "SELECT " + data + " AS DATA, " + ficha + " AS FICHA, CAST(" + doc + " AS VARCHAR(60)) AS DOCUMENTO, CAST(SUBSTRING(" + hist
                + " FROM 1 FOR 300) AS VARCHAR(300)) AS HISTORICO, CAST(" + c1 + " AS NUMERIC(18,2)) AS V1, CAST(" + c2 + " AS NUMERIC(18,2)) AS V2, CAST("
                + c3 + " AS NUMERIC(18,2)) AS V3 " + from;
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // periodoE ends with AND so each branch can append the date test on its own table; it
        // contributes the órgão and exercício placeholders.
        String periodoE = " AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND ", sql, colunas;
        String liq = "FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE ";
        String pag = "FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE ";
        // Number of subqueries; each one consumes the same four parameters: órgão, exercício,
        // start date and end date.
        int repeticoes;
        if (tipo == 3) {
            colunas = "V1 AS ARRECADADO";
            sql = movimento("L.DATA", "L.ID_FICHA", "'GUIA ' || COALESCE(L.NUM_GUIA, '') || ' ' || L.TIPO", "L.HISTORICO", "L.VALOR", "0", "0",
                    "FROM CONTABIL_LANCTO_RECEITA L WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?");
            // The revenue sheet has a single subquery, so it needs one set of four parameters.
            repeticoes = 1;
        } else if (tipo == 2) {
            colunas = "V1 AS EMPENHADO, V2 AS PAGO, V3 AS RECEBIDO";
            String ext = "E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA')" + periodoE;
            // Commitments, payments and extra revenue each fill one of V1 to V3, so every row
            // carries a value in only one column. The ficha column is ID_EXTRA here.
            sql = movimento("E.DATA", "E.ID_EXTRA", "'EMPENHO ' || E.ID_EMPENHO", "E.HISTORICO", "E.VALOR", "0", "0", "FROM CONTABIL_EMPENHO E WHERE " + ext + "E.DATA BETWEEN ? AND ?")
                    + "\nUNION ALL " + movimento("P.DATA", "E.ID_EXTRA", "'PAGAMENTO ' || P.ID_PAGTO", "P.HISTORICO", "0", "P.VALOR", "0", pag + ext + "P.DATA BETWEEN ? AND ?")
                    + "\nUNION ALL " + movimento("L.DATA", "L.ID_EXTRA", "'RECEITA ' || L.ID_LANCTO", "L.HISTORICO", "0", "0", "L.VALOR",
                            "FROM CONTABIL_LANCTO_RECEITA L WHERE L.TIPO IN ('REE', 'REA') AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?");
            repeticoes = 3;
        } else {
            colunas = "V1 AS EMPENHADO, V2 AS LIQUIDADO, V3 AS PAGO";
            String emp = tiposEmpenho();
            // Commitments, liquidations and payments of the types from tiposEmpenho. Each branch
            // filters the commitment's órgão and exercício but uses the date of its own table.
            sql = movimento("E.DATA", "E.ID_FICHA", "'EMPENHO ' || E.ID_EMPENHO || '/' || COALESCE(E.NUMERO, 0)", "E.HISTORICO", "E.VALOR", "0", "0",
                    "FROM CONTABIL_EMPENHO E WHERE E.TIPO_DESPESA IN " + emp + periodoE + "E.DATA BETWEEN ? AND ?")
                    + "\nUNION ALL " + movimento("L.DATA", "E.ID_FICHA", "'LIQUIDAÇÃO ' || L.ID_LIQUIDACAO", "L.HISTORICO", "0", "L.VALOR", "0",
                            liq + "E.TIPO_DESPESA IN " + emp + periodoE + "L.DATA BETWEEN ? AND ?")
                    + "\nUNION ALL " + movimento("P.DATA", "E.ID_FICHA", "'PAGAMENTO ' || P.ID_PAGTO", "P.HISTORICO", "0", "0", "P.VALOR",
                            pag + "E.TIPO_DESPESA IN " + emp + periodoE + "P.DATA BETWEEN ? AND ?");
            repeticoes = 3;
        }
        String ficha = txtFicha.getText().trim();
        // A blank field means all fichas; anything else must be an integer, or nothing runs.
        if (!ficha.isEmpty() && !componente.Util.isInteger(ficha)) {
            componente.Util.mensagemAlerta("Informe o número da ficha.");
            return;
        }
        java.util.List<Object> p = new java.util.ArrayList<Object>();
        // The parameters repeat in the same order for every subquery, so tipo 2 and the expense
        // sheet get 12 values (3 × 4).
        for (int i = 0; i < repeticoes; i++) {
            p.add(Global.Orgao.id);
            p.add(Global.exercicio);
            p.add(data1());
            p.add(data2());
        }
        // The ficha goes last because its placeholder is in the outer WHERE, after all the
        // subqueries.
        if (!ficha.isEmpty()) {
            p.add(Integer.valueOf(ficha));
        }
        // The outer query names V1 to V3 through colunas and sorts by ficha and then date.
        exibirListagem(visualizar, periodo() + (ficha.isEmpty() ? "" : "   Ficha: " + ficha), "SELECT DATA, FICHA, DOCUMENTO, HISTORICO, " + colunas
                + " FROM (\n" + sql + "\n) X" + (ficha.isEmpty() ? "" : " WHERE FICHA = ?") + " ORDER BY FICHA, DATA", p.toArray());
    }

    /** Budget commitments and their sub-commitments and annulments. */
    protected String tiposEmpenho() {
        // The returned text is spliced into three IN clauses, so an override must return a
        // parenthesized SQL list.
        return "('EMO', 'EOA', 'SEO', 'SOA')";
    }
}
