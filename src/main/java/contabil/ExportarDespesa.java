/*
 * Selects the commitments of the period, limited to four TIPO_DESPESA codes, with their ficha,
 * unit, expense, resource and creditor. ExportacaoPlanilha writes the result. The public
 * constructor always produces a spreadsheet. The package constructor takes the csv flag and a
 * callback directly, which is how ExportarDespesaCSV reuses the same query for a CSV file.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import comum.modelo.FrmPrincipal;

/**
 * Exports the budget commitments of the period (CONTABIL_EMPENHO: commitments, sub-commitments
 * and their annulments) with ficha, expense, resource and creditor, to a spreadsheet or, from
 * ExportarDespesaCSV, to a CSV file.
 */
public class ExportarDespesa extends ExportacaoPlanilha {

    public ExportarDespesa(FrmPrincipal principal, Acesso acesso) {
        // Spreadsheet form, closed through the main window's callback.
        this(principal.callback, acesso, false);
    }

    /**
     * Used by ExportarDespesaCSV with csv true and a callback that closes its dialog.
     */
    ExportarDespesa(Callback callback, Acesso acesso, boolean csv) {
        super(acesso, callback, "Exportar Despesa Orçamentária", csv);
    }

    @Override
    protected String[] getColunas() {
        // Thirteen titles, one for each SELECT column in the same order.
        return new String[]{"Data", "Empenho", "Número", "Tipo", "Ficha", "Unidade", "Despesa", "Nome da despesa", "Recurso", "Fornecedor", "CPF/CNPJ",
            "Histórico", "Valor"};
    }

    @Override
    protected String getSql() {
        // Only the EMO, EOA, SEO and SOA types are exported. The ficha is joined on órgão and
        // exercício as well as its number. The left joins keep commitments whose ficha, expense or
        // creditor is not found.
        return "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.TIPO_DESPESA, E.ID_FICHA, FD.ID_UNIDADE, D.ID_DESPESA, D.NOME, FD.ID_RECURSO, FO.NOME, FO.CPF_CNPJ,\n"
                + "E.HISTORICO, E.VALOR\nFROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ?\n"
                + "ORDER BY E.DATA, E.ID_EMPENHO, E.NUMERO";
    }
}
