/*
 * Hands the dialog's month, condition, reference and semester to RptPessoalApuracao1, with the
 * current exercise as the year.
 */
package relatorio.reo;

import componente.Acesso;
import contabil.Global;
import java.awt.Dialog;

/**
 * Anexo I - demonstrativo da despesa com pessoal do semestre: a apuração do exercício corrente,
 * com a referência do portal no mês escolhido. bim1 e bim2 (meses 1 a 6) e vl_rcl não mudam a apuração.
 */
public class RptAnexoIDemonsPessoal extends RptPessoalApuracao1 {

    public RptAnexoIDemonsPessoal(Dialog dlg, Acesso a, boolean visualizar, String mes, String condicao, String ref, double vl_rcl, int semestre, int bim1, int bim2) {
        // mes is passed twice: as the month and as the final argument.
        super(dlg, a, visualizar, mes, condicao, ref, semestre, Global.exercicio, mes);
    }
}
