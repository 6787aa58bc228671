/*
 * Feeds RptDisponibilidadeFinanceira a period of one month: mes is both the first and the last
 * month, Util.getNomeMes gives its label and its number as text goes last. isolado selects the
 * quoted current órgão; otherwise every registered órgão is used.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import relatorio.reo.RptDisponibilidadeFinanceira;

/** Disponibilidade financeira por fonte de recurso até o mês: do órgão corrente (isolado) ou de todos os órgãos. */
public class RptSyririaDisponibilidadeFinanceira extends RptDisponibilidadeFinanceira {

    public RptSyririaDisponibilidadeFinanceira(Acesso acesso, boolean visualizar, boolean isolado, Dialog dlg, int mes, int exercicio) {
        super(acesso, visualizar, Util.getNomeMes(mes), mes, mes,
                isolado ? Util.quotarStr(Global.Orgao.id) : RptSyririaDividaFundadaConsolidado.todosOrgaos(acesso), dlg, String.valueOf(mes));
    }
}
