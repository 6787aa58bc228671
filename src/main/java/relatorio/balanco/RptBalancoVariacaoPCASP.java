/*
 * Built like RptBalancoVariacaoDetalhadoPCASP, from the same superclass and with the same four
 * arguments.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Demonstração das variações patrimoniais (PCASP) of the balance (13): the MCASP variations.
 */
public class RptBalancoVariacaoPCASP extends relatorio.balancete.mcasp.RptBalancoVariacaoMCASP_2018 {

    public RptBalancoVariacaoPCASP(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        super(acesso, visualizar, mes, condicao);
    }
}
