/*
 * Passes quadrimestre, condição and the given exercise unchanged to RptFED_DividaLiquida_2015;
 * only the class differs.
 */
package relatorio.reo;

import componente.Acesso;
import java.awt.Dialog;

/** Dívida consolidada líquida dos exercícios anteriores a 2015, no modelo de 2015. */
public class RptFED_DividaLiquida extends RptFED_DividaLiquida_2015 {

    public RptFED_DividaLiquida(Dialog dlg, Acesso acesso, boolean visualizar, int quad, String quadrimestre, String condicao, int exercicio) {
        super(dlg, acesso, visualizar, quad, quadrimestre, condicao, exercicio);
    }
}
