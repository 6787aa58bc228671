/*
 * Fixes the date range in the constructor and lists the reserves dated within it, ficha by ficha.
 * Without periodo the range runs from the start of the exercise to the last day of month mes. With
 * periodo it comes from data1 and data2, with the exercise bounds passed to data as the second
 * argument.
 */
package relatorio;

import componente.Acesso;

import componente.Util;

import contabil.Global;

import java.awt.Component;
import java.sql.Date;
import java.util.List;
import java.util.Map;

/**
 * Reserved budget (CONTABIL_RESERVA) of the organs in orgaos up to the end of the month chosen,
 * or within the period, not cancelled by then, reserve by reserve.
 */
public class RptDespesaReservada extends RptConsultaSql {

    private final String orgaos;
    private final Date inicio;
    private final Date fim;

    public RptDespesaReservada(Component dlg, Acesso acesso, boolean visualizar, int mes, String exercicio, String referencia, String orgaos,
            String data1, String data2, boolean periodo) {
        super(dlg, acesso, visualizar, "despesa_reservada", "DESPESA RESERVADA", null);
        this.orgaos = orgaos;
        // The month is clamped to 1..12, so 0 gives 1 and 13 gives 12, and YearMonth.of is never
        // given an invalid month.
        int m = Math.max(1, Math.min(12, mes));
        inicio = periodo ? data(data1, inicioExercicio()) : inicioExercicio();
        // The year comes from the exercicio argument, so month 2 ends on day 28 or 29 depending on
        // it.
        fim = periodo ? data(data2, fimExercicio())
                : Date.valueOf(java.time.YearMonth.of(Util.extrairInteiro(exercicio), m).atEndOfMonth());
        subtitulo = periodo ? "PERÍODO DE " + Util.parseSqlToBrDate(inicio) + " A " + Util.parseSqlToBrDate(fim) : "REFERÊNCIA: " + referencia;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // fim is bound twice, as the upper date and as the cancellation cutoff, so a reserve
        // cancelled only after fim still counts as open.
        return consultar("SELECT R.DATA, R.ID_RESERVA, R.ID_FICHA, FH.ID_UNIDADE, D.ID_DESPESA, D.NOME AS DESPESA, R.ID_PROCESSO, R.VALOR,"
                + " R.VL_ADJUDICA\n"
                + "FROM CONTABIL_RESERVA R\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE R.ID_EXERCICIO = ? AND R.ID_ORGAO IN (" + orgaos + ") AND R.DATA BETWEEN ? AND ?"
                + " AND (R.DT_CANCELAMENTO IS NULL OR R.DT_CANCELAMENTO > ?)\n"
                + "ORDER BY R.ID_FICHA, R.DATA, R.ID_RESERVA", Global.exercicio, inicio, fim, fim);
    }
}
