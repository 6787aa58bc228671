/*
 * Joins the chosen órgãos with commas, as they come, into the single órgão argument of RptAnexoX.
 * For example, {"A","B"} becomes "A,B"; an empty array gives an empty string.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balanco.RptAnexoX;

/** Anexo X - comparativo da receita orçada com a arrecadada, consolidado dos órgãos escolhidos, no exercício. */
public class RptSyririaAnexoX_ComparativoConsolidado_2018 extends RptAnexoX {

    public RptSyririaAnexoX_ComparativoConsolidado_2018(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        super(dlg, acesso, String.join(",", orgaos), visualizar);
    }
}
