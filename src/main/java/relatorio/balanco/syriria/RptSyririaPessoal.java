/*
 * Passes every argument unchanged to RptSyririaPessoal_2020, whose behaviour it takes over
 * entirely.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;

/** Demonstrativo da despesa com pessoal (isolado) de exercício anterior a 2020, no modelo de 2020. */
public class RptSyririaPessoal extends RptSyririaPessoal_2020 {

    public RptSyririaPessoal(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral, Dialog dlg) {
        super(acesso, visualizar, bim1, bim2, bimestre, refBimestral, dlg);
    }
}
