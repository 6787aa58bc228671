/*
 * Holds the program count and the total expense of programs and of actions. All three are set
 * through setters only and stay zero until set.
 */
package syriria.ppl.xml.loa;

/**
 * Summary of the LOA: number of programs and total costs.
 */
public class SumarioLOA_ {

    private int QuantidadeProgramas;
    private double DespesaTotalProgramas;
    private double DespesaTotalAcoes;

    public void setQuantidadeProgramas(int QuantidadeProgramas) {
        this.QuantidadeProgramas = QuantidadeProgramas;
    }

    public void setDespesaTotalProgramas(double DespesaTotalProgramas) {
        this.DespesaTotalProgramas = DespesaTotalProgramas;
    }

    public void setDespesaTotalAcoes(double DespesaTotalAcoes) {
        this.DespesaTotalAcoes = DespesaTotalAcoes;
    }
}
