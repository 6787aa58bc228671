/*
 * Only gives DlgAcompanhamentoPercentualPessoal its title; that class supplies every option and
 * the report.
 */
package contabil;

import componente.Acesso;

/** Personnel expense percentage of the month: the report of DlgAcompanhamentoPercentualPessoal. */
public class DlgPercentualPessoal extends DlgAcompanhamentoPercentualPessoal {

    public DlgPercentualPessoal(Acesso acesso) {
        super(acesso, "PERCENTUAL DE GASTOS COM PESSOAL");
    }
}
