/*
 * Lists the liquidations of the period in due-date order, each with its commitment, creditor and a
 * payment date, for export by ExportacaoPlanilha as a spreadsheet.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

/**
 * Exports the chronological order of the obligations of the period: the liquidations
 * (CONTABIL_LIQUIDACAO) by due date, with creditor, value and the date they were paid, to a
 * spreadsheet.
 */
public class ExportarCronologico extends ExportacaoPlanilha {

    public ExportarCronologico(FrmPrincipal principal, Acesso acesso) {
        super(acesso, principal.callback, "Exportar Ordem Cronológica de Pagamentos", false);
    }

    @Override
    protected String[] getColunas() {
        // Eleven titles matching the SELECT column by column; the last one is the subquery's
        // payment date.
        return new String[]{"Vencimento", "Liquidação", "Data", "Empenho", "Ficha", "Recurso", "Fornecedor", "CPF/CNPJ", "Documento", "Valor",
            "Pagamento"};
    }

    @Override
    protected String getSql() {
        // The payment date is the latest payment of the whole commitment, not of the single
        // liquidation, and stays empty when nothing was paid. The inner join drops liquidations
        // with no commitment. The period filter uses the liquidation date, not the due date.
        return "SELECT L.VENCIMENTO, L.ID_LIQUIDACAO, L.DATA, E.ID_EMPENHO, E.ID_FICHA, E.ID_RECURSO, FO.NOME, FO.CPF_CNPJ, L.DOCUMENTO, L.VALOR,\n"
                + "(SELECT MAX(P.DATA) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = L.ID_REGEMPENHO)\n"
                + "FROM CONTABIL_LIQUIDACAO L\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?\nORDER BY L.VENCIMENTO, L.DATA, L.ID_LIQUIDACAO";
    }
}
