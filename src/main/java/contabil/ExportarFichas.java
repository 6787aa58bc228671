/*
 * Lists every expense ficha of the órgão and exercício with its budgeted value and what was
 * committed on it within the period. The period only limits the commitment total; fichas appear
 * whatever their date.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

/**
 * Exports the expense fichas of the órgão and exercício (CONTABIL_FICHA_DESPESA) with their unit,
 * expense, resource, budgeted value and what was committed in the period, to a spreadsheet.
 */
public class ExportarFichas extends ExportacaoPlanilha {

    public ExportarFichas(FrmPrincipal principal, Acesso acesso) {
        super(acesso, principal.callback, "Exportar fichas", false);
    }

    @Override
    protected String[] getColunas() {
        return new String[]{"Ficha", "Unidade", "Projeto", "Despesa", "Nome da despesa", "Recurso", "Orçado", "Empenhado"};
    }

    @Override
    protected Object[] getParametros() {
        Object[] p = super.getParametros();
        // The inherited parameters come in the order the other exports bind them: órgão,
        // exercício, start, end. Here the subquery's BETWEEN placeholders come first in the SQL,
        // so they are moved to the front.
        return new Object[]{p[2], p[3], p[0], p[1]};
    }

    @Override
    protected String getSql() {
        // Only EMO and EOA enter the committed total, unlike the other expense exports. COALESCE
        // gives 0 for a ficha with no commitment in the period.
        return "SELECT FD.ID_FICHA, FD.ID_UNIDADE, FD.ID_PROJETO, D.ID_DESPESA, D.NOME, FD.ID_RECURSO, FD.VL_ORCADA,\n"
                + "(SELECT COALESCE(SUM(E.VALOR), 0) FROM CONTABIL_EMPENHO E WHERE E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO\n"
                + " AND E.ID_EXERCICIO = FD.ID_EXERCICIO AND E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.DATA BETWEEN ? AND ?)\n"
                + "FROM CONTABIL_FICHA_DESPESA FD\nLEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "WHERE FD.ID_ORGAO = ? AND FD.ID_EXERCICIO = ?\nORDER BY FD.ID_FICHA";
    }
}
