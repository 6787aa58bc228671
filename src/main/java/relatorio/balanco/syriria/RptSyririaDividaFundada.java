/*
 * Hands orgao and mes unchanged to RptAnexoXVI, with the final flag fixed at true. The subclass
 * adds no behaviour of its own.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balanco.RptAnexoXVI;

/** Demonstrativo da dívida fundada (anexo 16) do órgão escolhido até o mês (13 = anual). */
public class RptSyririaDividaFundada extends RptAnexoXVI {

    public RptSyririaDividaFundada(Acesso acesso, Boolean visualizar, boolean isolado, Dialog dlg, int mes, String orgao) {
        super(dlg, acesso, visualizar, orgao, mes, true);
    }
}
