/*
 * Lists health spending by subfunção: the constructor settles the date range and subtitle once,
 * and preencher() labels the columns and runs the inherited query for função 10 with an empty
 * extra filter.
 */
package relatorio.saude;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;

import relatorio.RptLista;

/**
 * Despesas com saúde (função 10) by subfunção for the audit court: empenhado, liquidado and pago
 * in the months chosen (a quarter counts from January) or in the dates typed.
 */
public class RptDespesaSaudeSyriria_2018_2019 extends RptLista {

    protected final java.sql.Date d1, d2;

    public RptDespesaSaudeSyriria_2018_2019(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal) {
        super(acesso, visualizar, "DESPESAS COM SAÚDE", "");
        // When mensal is not set, the range runs from month 1 through the end of mes2, so mes2 = 3
        // gives the first quarter.
        d1 = mensal ? sqlDate(data1) : inicioMes(1);
        d2 = mensal ? sqlDate(data2) : fimMes(mes2);
        subtitulo = "Período: " + Util.parseSqlToBrDate(d1) + " a " + Util.parseSqlToBrDate(d2);
    }

    protected void preencher() throws Exception {
        rotulos("Subfunção", "Descrição", "", "Empenhado", "Liquidado", "Pago");
        despesaPorSubfuncao("10", "", d1, d2, null);
    }
}
