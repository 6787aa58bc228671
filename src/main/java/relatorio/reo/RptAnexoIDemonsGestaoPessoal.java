/*
 * Maps the dialog's arguments onto RptPessoalGestao1 for the current exercise; ref, bim1 and bim2
 * are not passed on.
 */
package relatorio.reo;

import componente.Acesso;
import contabil.Global;
import java.awt.Dialog;

/**
 * Anexo I - demonstrativo de gestão da despesa com pessoal do semestre (1 a 6 ou 7 a 12), com a
 * receita corrente líquida informada, no modelo de gestão fiscal do exercício corrente.
 */
public class RptAnexoIDemonsGestaoPessoal extends RptPessoalGestao1 {

    public RptAnexoIDemonsGestaoPessoal(Dialog dlg, Acesso a, boolean visualizar, String mes, String condicao, String ref, double vl_rcl, int semestre, int bim1, int bim2) {
        // mes must hold a plain integer, or Integer.parseInt throws NumberFormatException;
        // semester 1 selects months 1 to 6, and any other value selects 7 to 12.
        super(a, visualizar, Integer.parseInt(mes), condicao, semestre + "º SEMESTRE",
                semestre == 1 ? "between 1 and 6" : "between 7 and 12", vl_rcl, dlg, Global.exercicio);
    }
}
