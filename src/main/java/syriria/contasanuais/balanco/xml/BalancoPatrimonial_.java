/*
 * Holds the asset and liability totals of one entity's patrimonial balance. There are only
 * setters, so the values are read by reflection, for example by PanBalancoEntidade, which edits
 * each non-static double field.
 */
package syriria.contasanuais.balanco.xml;

/**
 * Totals of the patrimonial balance (balanço patrimonial) of an entity.
 */
public class BalancoPatrimonial_ {

    private double TotalAtivoFinanceiro;
    private double TotalAtivoPermanente;
    private double TotalPassivoFinanceiro;
    private double TotalPassivoPermanente;

    public void setTotalAtivoFinanceiro(double TotalAtivoFinanceiro) {
        this.TotalAtivoFinanceiro = TotalAtivoFinanceiro;
    }

    public void setTotalAtivoPermanente(double TotalAtivoPermanente) {
        this.TotalAtivoPermanente = TotalAtivoPermanente;
    }

    public void setTotalPassivoFinanceiro(double TotalPassivoFinanceiro) {
        this.TotalPassivoFinanceiro = TotalPassivoFinanceiro;
    }

    public void setTotalPassivoPermanente(double TotalPassivoPermanente) {
        this.TotalPassivoPermanente = TotalPassivoPermanente;
    }
}
