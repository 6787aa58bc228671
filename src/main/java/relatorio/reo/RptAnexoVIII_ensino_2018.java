/*
 * Adapts the bimester arguments of the RREO dialog to RptPublicacaoEnsino_2018, storing the
 * publica flag and a vlLDO text that setters can change after construction.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import java.awt.Dialog;
import relatorio.educacao.RptPublicacaoEnsino_2018;

/**
 * Anexo VIII - receitas e despesas com manutenção e desenvolvimento do ensino, acumulado de 1º de
 * janeiro até o fim do último mês do período (bim2), pelo demonstrativo de publicação do ensino.
 */
public class RptAnexoVIII_ensino_2018 extends RptPublicacaoEnsino_2018 {

    private boolean publica;
    private String vlLDO;

    public RptAnexoVIII_ensino_2018(Dialog parent, Acesso acesso, boolean visualizar, String nome_bim, int bim1, int bim2, String condicao, int ano,
            boolean mensal, boolean bimestral, Dialog dlg, boolean publica) {
        // Integer division maps months 1..3 to 1, 4..6 to 2, 7..9 to 3 and 10..12 to 4; the end
        // date is the last day of month bim2 in ano.
        super(acesso, visualizar, (bim2 + 2) / 3, String.valueOf(ano), "01/01/" + ano, Util.getUltimoDiaMes(bim2, ano), false, false, false, dlg);
        this.publica = publica;
    }

    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void setVlLDO(String vlLDO) {
        this.vlLDO = vlLDO;
    }
}
