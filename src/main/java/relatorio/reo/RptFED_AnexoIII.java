/*
 * Forwards all arguments to RptFED_AnexoIII_2019 and appends a fixed false as its last argument,
 * so that option is never on here.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Anexo III (receita corrente líquida, modelo federal) de exercício anterior a 2019: o modelo de 2019 sem a coluna por mês. */
public class RptFED_AnexoIII extends RptFED_AnexoIII_2019 {

    public RptFED_AnexoIII(Dialog dlg, Acesso a, boolean visualizar, String mes, String condicao, String ref, boolean antigo) {
        super(dlg, a, visualizar, mes, condicao, ref, antigo, false);
    }
}
