/*
 * Holds the PPA totals: program count, total expense of programs and of actions, and the forecast
 * of all revenues. Each is set only and stays zero until its setter runs.
 */
package syriria.ppl.xml.ppa;

/**
 * Summary of the PPA.
 */
public class SumarioPPA_ {

    private int QuantidadeProgramas;
    private double DespesaTotalProgramas;
    private double DespesaTotalAcoes;
    private double PrevisaoTotalReceitas;

    public void setQuantidadeProgramas(int QuantidadeProgramas) {
        this.QuantidadeProgramas = QuantidadeProgramas;
    }

    public void setDespesaTotalProgramas(double DespesaTotalProgramas) {
        this.DespesaTotalProgramas = DespesaTotalProgramas;
    }

    public void setDespesaTotalAcoes(double DespesaTotalAcoes) {
        this.DespesaTotalAcoes = DespesaTotalAcoes;
    }

    public void setPrevisaoTotalReceitas(double PrevisaoTotalReceitas) {
        this.PrevisaoTotalReceitas = PrevisaoTotalReceitas;
    }
}
