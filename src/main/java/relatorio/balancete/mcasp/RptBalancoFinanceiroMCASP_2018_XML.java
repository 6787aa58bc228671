/*
 * Declares a public class with no fields or methods.
 */
package relatorio.balancete.mcasp;

public class RptBalancoFinanceiroMCASP_2018_XML {

}
