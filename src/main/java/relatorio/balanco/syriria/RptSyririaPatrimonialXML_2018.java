/*
 * Joins the chosen órgãos with commas for RptBalancoPatrimonialMCASP_2018. The last flag is true
 * only when isolado is false and more than one órgão was chosen: two órgãos not isolated give
 * true, and a single órgão or isolado gives false.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2018;

/**
 * Balanço patrimonial dos órgãos escolhidos até o mês (13 = anual), no modelo MCASP; com mais de
 * um órgão fora do modo isolado o balanço é consolidado.
 */
public class RptSyririaPatrimonialXML_2018 extends RptBalancoPatrimonialMCASP_2018 {

    public RptSyririaPatrimonialXML_2018(Acesso acesso, Boolean visualizar, boolean isolado, Dialog dlg, int mes, String[] orgaos) {
        super(acesso, visualizar, mes, String.join(",", orgaos), !isolado && orgaos.length > 1);
    }
}
