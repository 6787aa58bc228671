/*
 * Adapts RptAnexoI_2018 to a four-argument constructor that passes false for both of its trailing
 * boolean options; the query and everything else are inherited unchanged.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo I of Lei 4.320 (receita e despesa segundo as categorias econômicas) of the exercises before 2018:
 * the report of RptAnexoI_2018, without signatures and by the committed expense.
 */
public class RptAnexoI extends RptAnexoI_2018 {

    public RptAnexoI(Dialog dlg, Acesso acesso, String condicao, Boolean visualizar) {
        super(dlg, acesso, condicao, visualizar, false, false);
    }
}
