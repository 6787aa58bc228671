/*
 * Holds the active and passive variation totals and the economic result of one entity. These are
 * set through setters and read by reflection, for example by PanBalancoEntidade.
 */
package syriria.contasanuais.balanco.xml;

/**
 * Totals of the statement of patrimonial variations of an entity.
 */
public class DemVariacoesPatrimoniais_ {

    private double TotalVariacoesAtivas;
    private double TotalVariacoesPassivas;
    private double ResultadoEconomico;

    public void setTotalVariacoesAtivas(double TotalVariacoesAtivas) {
        this.TotalVariacoesAtivas = TotalVariacoesAtivas;
    }

    public void setTotalVariacoesPassivas(double TotalVariacoesPassivas) {
        this.TotalVariacoesPassivas = TotalVariacoesPassivas;
    }

    public void setResultadoEconomico(double ResultadoEconomico) {
        this.ResultadoEconomico = ResultadoEconomico;
    }
}
