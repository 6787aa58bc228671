/*
 * Produces the restos a pagar position at 31/12 of the current exercise for health (função 10). It
 * adds that filter to the shared RptRestoInscrito query and sorts by date and empenho.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptRestoPosicao1;

/** Position of the restos a pagar of health (função 10) at the end of the exercise. */
public class RptRestoSaude extends RptRestoPosicao1 {

    public RptRestoSaude(Acesso acesso, boolean visualizar) {
        super(null, acesso, visualizar, RptRestoInscrito.sql("SAÚDE", " AND FU.ID_FUNCAO = '10'") + RptRestoInscrito.ordem(false),
                "RESTOS A PAGAR - SAÚDE - POSIÇÃO EM 31/12/" + Global.exercicio, Util.parseSqlDate("31/12/" + Global.exercicio), false);
    }
}
