package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.reo.RptReceitaAlienacao_2018;

/** Receita de alienação de ativos e aplicação dos recursos consolidada (todos os órgãos), nos meses bim1 a bim2. */
public class RptSyririaAlienacaoConsolidado_2018 extends RptReceitaAlienacao_2018 {

    public RptSyririaAlienacaoConsolidado_2018(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        super(dlg, acesso, visualizar, bim2 / 2, bim1, bim2, RptSyririaDividaFundadaConsolidado.todosOrgaos(acesso), String.valueOf(bim2));
    }
}
