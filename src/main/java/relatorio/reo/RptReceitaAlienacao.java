/*
 * Forwards to RptReceitaAlienacao_2018 with bim2 as text for the referencia, so bim2 = 6 sends
 * "6".
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Receita de alienação de ativos de exercício anterior a 2018, no modelo de 2018; a referência é o último mês do período. */
public class RptReceitaAlienacao extends RptReceitaAlienacao_2018 {

    public RptReceitaAlienacao(Dialog dlg, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String condicao) {
        super(dlg, a, visualizar, bim, bim1, bim2, condicao, String.valueOf(bim2));
    }
}
