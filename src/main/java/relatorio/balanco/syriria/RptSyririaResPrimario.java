/*
 * Passes its arguments to RptSyririaResPrimario_2018 unchanged, inserting a fixed true just before
 * the dialog.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;

/** Demonstrativo do resultado primário (isolado) de exercício anterior a 2018, no modelo de 2018. */
public class RptSyririaResPrimario extends RptSyririaResPrimario_2018 {

    public RptSyririaResPrimario(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        super(a, visualizar, bim1, bim2, bimestre, meses, true, dlg);
    }
}
