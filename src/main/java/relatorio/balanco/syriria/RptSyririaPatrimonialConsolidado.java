/*
 * Joins the chosen órgãos with commas, so {"A","B"} becomes "A,B", and always passes true as the
 * last argument of RptBalancoPatrimonialMCASP_2018.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2018;

/** Balanço patrimonial consolidado dos órgãos escolhidos até o mês (13 = anual), no modelo MCASP. */
public class RptSyririaPatrimonialConsolidado extends RptBalancoPatrimonialMCASP_2018 {

    public RptSyririaPatrimonialConsolidado(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        super(acesso, visualizar, mes, String.join(",", orgaos), true);
    }
}
