/*
 * Hands mes and the órgão string unchanged to RptBalancoOrcamentarioMCASP_2023. The subclass adds
 * no behaviour of its own.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2023;

/** Balanço orçamentário (anexo 12) do órgão escolhido até o mês (13 = anual), no modelo MCASP do exercício. */
public class RptSyririaOrcamentario_2023 extends RptBalancoOrcamentarioMCASP_2023 {

    public RptSyririaOrcamentario_2023(Acesso acesso, Boolean visualizar, boolean isolado, Dialog dlg, int mes, String orgao) {
        super(acesso, visualizar, mes, orgao);
    }
}
