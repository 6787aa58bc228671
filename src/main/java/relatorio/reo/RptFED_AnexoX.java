/*
 * Passes every argument unchanged to RptFED_AnexoX_2018; only the class differs.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo X (modelo federal) dos exercícios anteriores a 2018, no modelo de 2018. */
public class RptFED_AnexoX extends RptFED_AnexoX_2018 {

    public RptFED_AnexoX(Dialog dlg, Acesso acesso, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao) {
        super(dlg, acesso, visualizar, bim, bim1, bim2, bimestre, condicao);
    }
}
