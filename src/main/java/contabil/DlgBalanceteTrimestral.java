/*
 * Adds nothing: the constructor forwards title and tipo, so DlgBalancete builds the form and runs
 * the report.
 */
package contabil;

import componente.Acesso;

/**
 * Quarterly balancete of processed expenses: the form of DlgBalancete, whose tipo ("BAP") picks
 * the report and whose month list gives the end of the quarter.
 */
public class DlgBalanceteTrimestral extends DlgBalancete {

    public DlgBalanceteTrimestral(Acesso acesso, String titulo, String tipo) {
        super(acesso, titulo, tipo);
    }
}
