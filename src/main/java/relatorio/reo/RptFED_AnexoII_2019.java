/*
 * Same forwarding as RptFED_AnexoII: RptREO_AnexoII receives the arguments plus bim2 converted to
 * text as its referencia.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo II (modelo federal): despesas por função e subfunção, com a referência no último mês do período. */
public class RptFED_AnexoII_2019 extends RptREO_AnexoII {

    public RptFED_AnexoII_2019(Acesso a, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, Dialog dlg) {
        super(a, visualizar, bim, bim1, bim2, bimestre, condicao, dlg, String.valueOf(bim2));
    }
}
