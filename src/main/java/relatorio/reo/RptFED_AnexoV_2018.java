/*
 * Forwards to RptFED_AnexoV_2019 and supplies Global.exercicio as the exercise, so the report
 * always covers the exercise currently open.
 */
package relatorio.reo;

import componente.Acesso;
import contabil.Global;
import java.awt.Dialog;

/** Anexo V (modelo federal) de exercício anterior a 2019: o modelo de 2019 no exercício corrente. */
public class RptFED_AnexoV_2018 extends RptFED_AnexoV_2019 {

    public RptFED_AnexoV_2018(Dialog dlg, Acesso a, boolean visualizar, String nome_bim, int bim1, int bim2, String condicao, int bim) {
        super(dlg, a, visualizar, nome_bim, bim1, bim2, condicao, bim, Global.exercicio);
    }
}
