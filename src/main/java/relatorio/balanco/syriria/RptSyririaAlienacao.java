/*
 * Runs RptReceitaAlienacao_2018 for the current órgão alone, passed as a quoted id. bim1 and bim2
 * go through as given, bim2 / 2 goes as the fourth argument (6 gives 3) and bim2 as text goes
 * last.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import relatorio.reo.RptReceitaAlienacao_2018;

/** Receita de alienação de ativos e aplicação dos recursos do órgão corrente, nos meses bim1 a bim2. */
public class RptSyririaAlienacao extends RptReceitaAlienacao_2018 {

    public RptSyririaAlienacao(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        super(dlg, acesso, visualizar, bim2 / 2, bim1, bim2, Util.quotarStr(Global.Orgao.id), String.valueOf(bim2));
    }
}
