/*
 * Produces the restos a pagar position at 31/12 of the current exercise for every area except
 * health and the education subfunções. It feeds the shared RptRestoInscrito query this exclusion
 * filter and sorts by date and empenho.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptRestoPosicao1;

/** Position of the restos a pagar of the other areas (neither health nor the education of subfunções 361 and 365) at the end of the exercise. */
public class RptRestoDemais extends RptRestoPosicao1 {

    public RptRestoDemais(Acesso acesso, boolean visualizar) {
        // Empenhos whose ficha has no função leave FU.ID_FUNCAO NULL. SQL comparisons with NULL
        // are never true, so those rows fall out of this report as well.
        super(null, acesso, visualizar, RptRestoInscrito.sql("DEMAIS", " AND FU.ID_FUNCAO <> '10' AND NOT (FU.ID_FUNCAO = '12' AND SU.ID_FUNCAO IN ('361', '365'))") + RptRestoInscrito.ordem(false),
                "RESTOS A PAGAR - DEMAIS - POSIÇÃO EM 31/12/" + Global.exercicio, Util.parseSqlDate("31/12/" + Global.exercicio), false);
    }
}
