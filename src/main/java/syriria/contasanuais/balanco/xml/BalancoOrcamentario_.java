/*
 * Holds the four budget totals of one entity. They are set through setters and read only by
 * reflection, for example by PanBalancoEntidade, which edits every non-static double field it
 * finds here.
 */
package syriria.contasanuais.balanco.xml;

/**
 * Totals of the budget balance (balanço orçamentário) of an entity.
 */
public class BalancoOrcamentario_ {

    private double ReceitaPrevistaAtualizada;
    private double TotalReceitaArrecadada;
    private double DotacaoAtualizada;
    private double TotalDespesaEmpenhada;

    public void setReceitaPrevistaAtualizada(double ReceitaPrevistaAtualizada) {
        this.ReceitaPrevistaAtualizada = ReceitaPrevistaAtualizada;
    }

    public void setTotalReceitaArrecadada(double TotalReceitaArrecadada) {
        this.TotalReceitaArrecadada = TotalReceitaArrecadada;
    }

    public void setDotacaoAtualizada(double DotacaoAtualizada) {
        this.DotacaoAtualizada = DotacaoAtualizada;
    }

    public void setTotalDespesaEmpenhada(double TotalDespesaEmpenhada) {
        this.TotalDespesaEmpenhada = TotalDespesaEmpenhada;
    }
}
