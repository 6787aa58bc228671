/*
 * Hands the chosen órgão string to RptAnexoX unchanged, together with the dialog and visualizar.
 * The subclass adds no behaviour of its own.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balanco.RptAnexoX;

/** Anexo X - comparativo da receita orçada com a arrecadada, do órgão escolhido, no exercício. */
public class RptSyririaAnexoX_ComparativoIsolado_2018 extends RptAnexoX {

    public RptSyririaAnexoX_ComparativoIsolado_2018(Acesso acesso, Boolean visualizar, boolean isolado, Dialog dlg, int mes, String orgao) {
        super(dlg, acesso, orgao, visualizar);
    }
}
