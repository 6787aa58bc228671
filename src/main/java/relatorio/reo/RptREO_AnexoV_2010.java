/*
 * Forwards to RptREO_AnexoV_2017 in that class's argument order, dialog first. The parent
 * component is not passed on, so the dialog is the only window the report receives.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Component;
import java.awt.Dialog;

/** Anexo V (resultado primário) dos exercícios até 2016, no modelo de 2017; bim não entra no cálculo. */
public class RptREO_AnexoV_2010 extends RptREO_AnexoV_2017 {

    public RptREO_AnexoV_2010(Component parent, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog dlg) {
        super(dlg, a, visualizar, bim1, bim2, bimestre, condicao);
    }
}
