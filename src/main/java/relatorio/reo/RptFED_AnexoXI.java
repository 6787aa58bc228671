/*
 * Forwards to RptReceitaAlienacao_2018 with bim2 as text for the referencia, so the reference
 * month is the period's last.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo XI (modelo federal): demonstrativo da receita de alienação de ativos e aplicação dos recursos. */
public class RptFED_AnexoXI extends RptReceitaAlienacao_2018 {

    public RptFED_AnexoXI(Dialog dlg, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String condicao) {
        super(dlg, a, visualizar, bim, bim1, bim2, condicao, String.valueOf(bim2));
    }
}
