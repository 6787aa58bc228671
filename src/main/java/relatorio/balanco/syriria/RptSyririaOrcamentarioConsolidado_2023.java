/*
 * Joins the chosen órgãos with commas into the single órgão argument of
 * RptBalancoOrcamentarioMCASP_2023, so {"A","B"} becomes "A,B". Nothing else differs from the
 * parent.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2023;

/** Balanço orçamentário (anexo 12) consolidado dos órgãos escolhidos até o mês (13 = anual), no modelo MCASP do exercício. */
public class RptSyririaOrcamentarioConsolidado_2023 extends RptBalancoOrcamentarioMCASP_2023 {

    public RptSyririaOrcamentarioConsolidado_2023(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        super(acesso, visualizar, mes, String.join(",", orgaos));
    }
}
