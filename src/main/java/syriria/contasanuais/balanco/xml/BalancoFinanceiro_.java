/*
 * Holds the six totals of one entity's financial balance. The class has only setters, so its
 * values are read through reflection, for example by PanBalancoEntidade, which shows and writes
 * back every non-static double field. Renaming or adding a double field therefore changes what
 * that panel shows.
 */
package syriria.contasanuais.balanco.xml;

/**
 * Totals of the financial balance (balanço financeiro) of an entity.
 */
public class BalancoFinanceiro_ {

    private double SaldoExercAnterior;
    private double TotalReceitaOrcamentaria;
    private double TotalReceitaExtraOrcamentaria;
    private double TotalDespesaOrcamentaria;
    private double TotalDespesaExtraOrcamentaria;
    private double SaldoExercAtual;

    public void setSaldoExercAnterior(double SaldoExercAnterior) {
        this.SaldoExercAnterior = SaldoExercAnterior;
    }

    public void setTotalReceitaOrcamentaria(double TotalReceitaOrcamentaria) {
        this.TotalReceitaOrcamentaria = TotalReceitaOrcamentaria;
    }

    public void setTotalReceitaExtraOrcamentaria(double TotalReceitaExtraOrcamentaria) {
        this.TotalReceitaExtraOrcamentaria = TotalReceitaExtraOrcamentaria;
    }

    public void setTotalDespesaOrcamentaria(double TotalDespesaOrcamentaria) {
        this.TotalDespesaOrcamentaria = TotalDespesaOrcamentaria;
    }

    public void setTotalDespesaExtraOrcamentaria(double TotalDespesaExtraOrcamentaria) {
        this.TotalDespesaExtraOrcamentaria = TotalDespesaExtraOrcamentaria;
    }

    public void setSaldoExercAtual(double SaldoExercAtual) {
        this.SaldoExercAtual = SaldoExercAtual;
    }
}
