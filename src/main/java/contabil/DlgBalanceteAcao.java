/*
 * Adds nothing of its own: the constructor forwards title and tipo, and DlgBalancete builds the
 * form and picks the report.
 */
package contabil;

import componente.Acesso;

/**
 * Balancete of expenses by action: the form of DlgBalancete, whose tipo "BDA" runs
 * relatorio.balancete.RptBalanceteAcao for the month or period chosen.
 */
public class DlgBalanceteAcao extends DlgBalancete {

    public DlgBalanceteAcao(Acesso acesso, String titulo, String tipo) {
        super(acesso, titulo, tipo);
    }
}
