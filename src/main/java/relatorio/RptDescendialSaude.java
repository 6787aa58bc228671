/*
 * Passes the health title, the SAUDE marker of the revenue fichas and the 15 percent rate to
 * RptDescendial, which computes and prints the decêndio statement.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import relatorio.educacao.RptDescendial;

/**
 * Decêndio statement of health (15% of the tax revenue, the revenue fichas marked SAUDE): for
 * each decêndio of the month the revenue collected, the 15% due and what was transferred on
 * those fichas (CONTABIL_TRANSF_DESCENDIAL).
 */
public class RptDescendialSaude extends RptDescendial {

    public RptDescendialSaude(Acesso acesso, boolean visualizar, int mes, String exercicio, String nomeMes, Component dlg) {
        super(acesso, visualizar, mes, exercicio, nomeMes, dlg, "DEMONSTRATIVO DECENDIAL - SAÚDE (15%)", "SAUDE", 15);
    }
}
