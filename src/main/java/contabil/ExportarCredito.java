/*
 * Lists the additional credits of the órgão and exercício dated within the chosen period and hands
 * them to ExportacaoPlanilha, which writes them to a spreadsheet. Column titles and SQL columns
 * line up one to one, and the four placeholders are bound by the inherited parameters.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

/**
 * Exports the additional credits of the period (CONTABIL_CREDITO, with the decree, law, type and
 * ficha) to a spreadsheet.
 */
public class ExportarCredito extends ExportacaoPlanilha {

    public ExportarCredito(Acesso acesso, Callback callback) {
        super(acesso, callback, "Exportar Créditos Adicionais para XLS", false);
    }

    @Override
    protected String[] getColunas() {
        // Nine titles, one for each column of the SELECT below. Adding a column means changing
        // both in the same position.
        return new String[]{"Data", "Decreto", "Lei", "Tipo", "Crédito adicional", "Ficha", "Despesa", "Nome da despesa", "Valor"};
    }

    @Override
    protected String getSql() {
        // The left joins keep a credit even without a type or ficha. The ficha is joined on órgão
        // and exercício as well as its number. A CREDITO_ADICIONAL code other than 1, 2 or 3
        // leaves that column empty.
        return "SELECT C.DATA, C.ID_DECRETO, C.ID_LEI, T.NOME,\n"
                + "CASE C.CREDITO_ADICIONAL WHEN 1 THEN 'SUPLEMENTAR' WHEN 2 THEN 'ESPECIAL' WHEN 3 THEN 'EXTRAORDINÁRIO' END,\n"
                + "C.ID_FICHA, D.ID_DESPESA, D.NOME, C.VALOR\nFROM CONTABIL_CREDITO C\n"
                + "LEFT JOIN CONTABIL_TIPO_CREDITO T ON T.ID_TIPOCRED = C.ID_TIPOCRED\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.DATA BETWEEN ? AND ?\nORDER BY C.DATA, C.ID_DECRETO, C.ID_FICHA";
    }
}
