/*
 * Totals the commitments of the period per sub-element of expense and exports one row per
 * sub-element with its code, name and summed value.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

/**
 * Exports the budget commitments of the period totalled by sub-element of expense
 * (CONTABIL_EMPENHO.ID_SUBELEMENTO) to a spreadsheet.
 */
public class ExportarDespesaSubelemento extends ExportacaoPlanilha {

    public ExportarDespesaSubelemento(FrmPrincipal principal, Acesso acesso) {
        super(acesso, principal.callback, "Exportar Despesa Orçamentária por sub-elemento", false);
    }

    @Override
    protected String[] getColunas() {
        return new String[]{"Sub-elemento", "Nome", "Empenhado"};
    }

    @Override
    protected String getSql() {
        // Joins ID_SUBELEMENTO to the expense register rather than the ficha's expense.
        // Commitments whose sub-element is not found all fall into one row with an empty code and
        // name. The four TIPO_DESPESA codes are summed together as stored.
        return "SELECT D.ID_DESPESA, D.NOME, SUM(E.VALOR)\nFROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ?\n"
                + "GROUP BY D.ID_DESPESA, D.NOME\nORDER BY D.ID_DESPESA";
    }
}
