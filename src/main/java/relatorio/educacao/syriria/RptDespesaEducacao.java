/*
 * Builds the 2020 report for the logged órgão alone.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Dialog;

/** Despesas com educação before 2020: the 2020 report for the logged órgão, without the daily payments. */
public class RptDespesaEducacao extends RptDespesaEducacao_2020 {

    public RptDespesaEducacao(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2) {
        // The órgão restriction is a parenthesised, quoted list holding only the logged órgão's
        // id, and the flag passed before it is false.
        super(dlg, acesso, visualizar, mes1, mes2, mensal, data1, data2, false, "(" + Util.quotarStr(Global.Orgao.id) + ")");
    }
}
