/*
 * Hands mes and the órgão string unchanged to RptBalancoOrcamentarioMCASP_2018. The subclass adds
 * no behaviour of its own.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;
import relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2018;

/** Balanço orçamentário (anexo 12) do órgão escolhido até o mês (13 = anual), no modelo MCASP do exercício. */
public class RptSyririaOrcamentario extends RptBalancoOrcamentarioMCASP_2018 {

    public RptSyririaOrcamentario(Acesso acesso, Boolean visualizar, boolean isolado, Dialog dlg, int mes, String orgao) {
        super(acesso, visualizar, mes, orgao);
    }
}
