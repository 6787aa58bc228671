/*
 * Passes every argument unchanged to RptREO_AnexoI_Intra_2018, so earlier exercises use the 2018
 * intra-orçamentário layout.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo I intra-orçamentário dos exercícios anteriores a 2018, no modelo de 2018. */
public class RptREO_AnexoI_Intra extends RptREO_AnexoI_Intra_2018 {

    public RptREO_AnexoI_Intra(Acesso acesso, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg) {
        super(acesso, visualizar, bim, bim1, bim2, bimestre, condicao, tipo, dlg);
    }
}
