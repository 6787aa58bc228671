/*
 * Forwards every argument to RptFED_AnexoVII_2018 and inserts Global.exercicio as the exercise
 * before referencia, so the 2018 model runs on the exercise currently open.
 */
package relatorio.reo;

import componente.Acesso;
import contabil.Global;
import java.awt.Component;
import java.awt.Dialog;

/** Anexo VII (modelo federal) de exercício anterior a 2018: o modelo de 2018 no exercício corrente. */
public class RptFED_AnexoVII extends RptFED_AnexoVII_2018 {

    public RptFED_AnexoVII(Component parent, Acesso a, Boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg, String referencia) {
        super(parent, a, visualizar, bim, bim1, bim2, bimestre, condicao, tipo, dlg, Global.exercicio, referencia);
    }
}
