/*
 * Lists the revenue entries of types REO and ROA dated within the period, with their ficha,
 * revenue code and resource, for spreadsheet export through ExportacaoPlanilha.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

/**
 * Exports the budget revenue entered in the period (CONTABIL_LANCTO_RECEITA of types REO and
 * ROA: receipts and their deductions) to a spreadsheet.
 */
public class ExportarReceita extends ExportacaoPlanilha {

    public ExportarReceita(FrmPrincipal principal, Acesso acesso) {
        super(acesso, principal.callback, "Exportar Receita Orçamentária", false);
    }

    @Override
    protected String[] getColunas() {
        // Ten titles, in the order of the SELECT columns.
        return new String[]{"Data", "Lançamento", "Tipo", "Ficha", "Receita", "Nome da receita", "Recurso", "Guia", "Histórico", "Valor"};
    }

    @Override
    protected String getSql() {
        // The resource comes from the revenue ficha, joined on órgão and exercício as well as its
        // number. The left joins keep an entry whose ficha or revenue is not found, with those
        // columns empty.
        return "SELECT L.DATA, L.ID_LANCTO, L.TIPO, L.ID_FICHA, R.ID_RECEITA, R.NOME, F.ID_RECURSO, L.NUM_GUIA, L.HISTORICO, L.VALOR\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?\n"
                + "ORDER BY L.DATA, L.ID_LANCTO";
    }
}
