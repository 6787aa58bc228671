/*
 * Sets a date range from either the month or the chosen period. It then fills the list with the
 * inherited per-ficha revenue query and computes each row's difference column.
 */
package relatorio.rondonia;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;
import java.util.Map;

import relatorio.RptLista;

/** The revenue forecast compared with the revenue collected up to the month (0 = opening) or in the period, by revenue ficha, for the órgãos of condicao. */
public class RptComparativoReceita extends RptLista {

    private final String condicao;
    private final java.sql.Date d1, d2;

    public RptComparativoReceita(Dialog dlg, Acesso acesso, String condicao, boolean visualizar, int mes, String data1, String data2, boolean periodo) {
        super(acesso, visualizar, "COMPARATIVO DA RECEITA PREVISTA COM A ARRECADADA", "");
        this.condicao = condicao;
        // Outside a period the range always starts on the first day of month 1.
        this.d1 = periodo ? sqlDate(data1) : inicioMes(1);
        // 86400000 ms is one day, so mes = 0 ends the range on the day before month 1 begins; any
        // other month ends it at the end of month mes.
        this.d2 = periodo ? sqlDate(data2) : mes == 0 ? new java.sql.Date(inicioMes(1).getTime() - 86400000L) : fimMes(mes);
        subtitulo = "Período: " + Util.parseSqlToBrDate(d1) + " a " + Util.parseSqlToBrDate(d2);
    }

    protected void preencher() throws Exception {
        rotulos("Receita", "Descrição", "Recurso", "Prevista", "Arrecadada", "Diferença");
        receitaPorFicha("", d1, d2, condicao);
        for (Map m : linhas) {
            // The difference is valor2 minus valor1, with a missing value counting as 0; for
            // example, 1000 and 1200 give 200.
            m.put("valor3", ((Number) m.getOrDefault("valor2", 0d)).doubleValue() - ((Number) m.getOrDefault("valor1", 0d)).doubleValue());
        }
    }
}
