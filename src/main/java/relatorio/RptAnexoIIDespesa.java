/*
 * Builds the Anexo II expense rows through RptConsultaSql.despesa, grouped by unidade orçamentária
 * and listing elementos, for a date range defaulting to the exercise.
 */
package relatorio;

import componente.Acesso;

import componente.Util;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/**
 * Anexo II expense by unidade orçamentária and elemento for a period: the expense committed in
 * it, where being the caller's condition on EM (the empenhos) and orgaos the organ or the quoted
 * list of organs.
 */
public class RptAnexoIIDespesa extends RptConsultaSql {

    private final String orgaos;
    private final String where;
    private final java.sql.Date inicio;
    private final java.sql.Date fim;

    public RptAnexoIIDespesa(Acesso acesso, String orgaos, boolean visualizar, String where, Component dlg, String data1, String data2) {
        super(dlg, acesso, visualizar, "bal_anexoII_despesa", "ANEXO II - DEMONSTRAÇÃO DA DESPESA POR UNIDADE ORÇAMENTÁRIA SEGUNDO"
                + " AS CATEGORIAS ECONÔMICAS", null);
        // orgaos may be one bare code, which gets quoted, or a list that already contains quotes,
        // since it goes straight into IN (...).
        this.orgaos = orgaos.contains("'") ? orgaos : Util.quotarStr(orgaos);
        this.where = where;
        // An empty or invalid date text falls back to the first or last day of the exercise, and
        // the subtitle shows the resulting range.
        inicio = data(data1, inicioExercicio());
        fim = data(data2, fimExercicio());
        subtitulo = "PERÍODO DE " + Util.parseSqlToBrDate(inicio) + " A " + Util.parseSqlToBrDate(fim);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Passes an empty filtro and an empty credit condition, so where is the only caller
        // condition, and it narrows just the empenhos.
        return despesa("UO.ID_UNIDADE || ' - ' || UO.NOME", "D.ID_DESPESA", "D.NOME", orgaos, "", inicio, fim, where, "");
    }
}
