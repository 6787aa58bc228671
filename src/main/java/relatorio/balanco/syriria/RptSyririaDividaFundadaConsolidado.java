package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import java.util.Vector;
import relatorio.balanco.RptAnexoXVI;

/** Demonstrativo da dívida fundada (anexo 16) consolidado dos órgãos escolhidos até o mês (13 = anual). */
public class RptSyririaDividaFundadaConsolidado extends RptAnexoXVI {

    public RptSyririaDividaFundadaConsolidado(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        super(dlg, acesso, visualizar, String.join(",", orgaos), mes, true);
    }

    /** Lista "'010000','020000'" de todos os órgãos cadastrados, para os demonstrativos consolidados. */
    public static String todosOrgaos(Acesso acesso) {
        String lista = "";
        Vector<Object[]> v = acesso.getVector("SELECT ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO");
        for (Object[] o : v) {
            // The first id opens with a quote and each later one with a comma and a quote. Ids
            // 010000 and 020000 thus give '010000','020000'; with no rows the result is an empty
            // string.
            lista += (lista.isEmpty() ? "'" : ",'") + o[0] + "'";
        }
        return lista;
    }
}
