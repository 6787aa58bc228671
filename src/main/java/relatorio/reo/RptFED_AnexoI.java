/*
 * Passes every argument unchanged to RptFED_AnexoI_2018, so earlier exercises print the 2018
 * balanço orçamentário with the same bimestre, condição, type and dialog.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Component;
import java.awt.Dialog;

/** Anexo I (modelo federal) dos exercícios anteriores a 2018: mesmo balanço orçamentário do modelo de 2018. */
public class RptFED_AnexoI extends RptFED_AnexoI_2018 {

    public RptFED_AnexoI(Component parent, Acesso acesso, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg) {
        super(parent, acesso, visualizar, bim, bim1, bim2, bimestre, condicao, tipo, dlg);
    }
}
