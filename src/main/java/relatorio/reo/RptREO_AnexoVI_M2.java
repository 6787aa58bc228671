/*
 * Forwards everything except bim to RptREO_AnexoVI; the parent constructor takes only bim1 and
 * bim2.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo VI (restos a pagar) dos exercícios anteriores a 2013, no modelo seguinte. */
public class RptREO_AnexoVI_M2 extends RptREO_AnexoVI {

    public RptREO_AnexoVI_M2(Acesso a, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog dlg) {
        super(a, visualizar, bim1, bim2, bimestre, condicao, dlg);
    }
}
