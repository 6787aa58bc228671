/*
 * Wraps one balance report and only forwards exibirRelatorio to it. The constructor chooses which
 * form of the wrapped report to build.
 */
package relatorio;

import componente.Acesso;

import java.awt.Dialog;

import relatorio.balanco.RptBalancoPatrimonial_A_PCASP;

/**
 * Anexo XIV-A (balanço patrimonial, quadro A) of the month or of the period chosen in the
 * balancete: the report of RptBalancoPatrimonial_A_PCASP.
 */
public class RptAnexoXIVa {

    private final RptBalancoPatrimonial_A_PCASP rpt;

    public RptAnexoXIVa(Acesso acesso, Boolean visualizar, int mes, String condicao, Dialog dlg) {
        rpt = new RptBalancoPatrimonial_A_PCASP(acesso, visualizar, mes, condicao, dlg);
    }

    public RptAnexoXIVa(Acesso acesso, boolean visualizar, int mes, String condicao, Dialog dlg, String data1, String data2, boolean periodo) {
        // With periodo true the typed dates are used and mes is not passed. Otherwise the month is
        // used and data1 and data2 are not passed.
        rpt = periodo ? new RptBalancoPatrimonial_A_PCASP(acesso, visualizar, condicao, dlg, true, data1, data2)
                : new RptBalancoPatrimonial_A_PCASP(acesso, visualizar, mes, condicao, dlg);
    }

    public void exibirRelatorio() {
        rpt.exibirRelatorio();
    }
}
