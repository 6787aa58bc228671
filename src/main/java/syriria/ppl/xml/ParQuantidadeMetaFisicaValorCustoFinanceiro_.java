/*
 * Pairs a physical goal quantity with a financial cost for one action and year; both are doubles
 * stored as given, with no rounding, and read 0 until set.
 */
package syriria.ppl.xml;

/**
 * Pair of physical goal quantity and financial cost of an action in a year.
 */
public class ParQuantidadeMetaFisicaValorCustoFinanceiro_ {

    private double QuantidadeMetaFisica;
    private double ValorCustoFinanceiro;

    public double getQuantidadeMetaFisica() {
        return QuantidadeMetaFisica;
    }

    public void setQuantidadeMetaFisica(double QuantidadeMetaFisica) {
        this.QuantidadeMetaFisica = QuantidadeMetaFisica;
    }

    public double getValorCustoFinanceiro() {
        return ValorCustoFinanceiro;
    }

    public void setValorCustoFinanceiro(double ValorCustoFinanceiro) {
        this.ValorCustoFinanceiro = ValorCustoFinanceiro;
    }
}
