/*
 * Hands acesso, visualizar, mes and condicao to RptBalancoVariacaoMCASP_2018, which supplies the
 * query and the layout.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Demonstração das variações patrimoniais (PCASP), accumulated: the MCASP variations up to the month.
 */
public class RptBalancoVariacaoDetalhadoPCASP extends relatorio.balancete.mcasp.RptBalancoVariacaoMCASP_2018 {

    public RptBalancoVariacaoDetalhadoPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
