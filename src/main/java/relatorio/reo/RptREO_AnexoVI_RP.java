/*
 * Forwards to RptREO_AnexoVI_2018 without bim, inserting Global.exercicio before the dialog and
 * keeping referencia, so the report runs on the exercise currently open.
 */
package relatorio.reo;

import componente.Acesso;
import contabil.Global;
import java.awt.Dialog;

/** Anexo VI - restos a pagar, pelo bimestre escolhido, no modelo de 2018 e no exercício corrente. */
public class RptREO_AnexoVI_RP extends RptREO_AnexoVI_2018 {

    public RptREO_AnexoVI_RP(Acesso a, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog dlg, String referencia) {
        super(a, visualizar, bim1, bim2, bimestre, condicao, Global.exercicio, dlg, referencia);
    }
}
