/*
 * Groups the four statements of one entity under its EntidadeCtb number. The getters return the
 * live statement objects, so callers fill them through their setters, and the same objects can be
 * handed to PanBalancoEntidade for editing.
 */
package syriria.contasanuais.balanco.xml;

import java.util.List;

/**
 * The four balances of one entity (EntidadeCtb 0 = consolidated).
 */
public class BalancosEntidade_ {

    private int EntidadeCtb;
    /**
     * Each statement starts as an empty object, so a newly built instance always has all four
     * ready to fill.
     */
    private BalancoOrcamentario_ BalancoOrcamentario = new BalancoOrcamentario_();
    private BalancoFinanceiro_ BalancoFinanceiro = new BalancoFinanceiro_();
    private BalancoPatrimonial_ BalancoPatrimonial = new BalancoPatrimonial_();
    private DemVariacoesPatrimoniais_ DemVariacoesPatrimoniais = new DemVariacoesPatrimoniais_();
    /** Named by the exporter's implicit-collection mapping (XStream needs the field); stays empty. */
    private List<Object> Entradas;

    public int getEntidadeCtb() {
        return EntidadeCtb;
    }

    public void setEntidadeCtb(int EntidadeCtb) {
        this.EntidadeCtb = EntidadeCtb;
    }

    public BalancoOrcamentario_ getBalancoOrcamentario() {
        return BalancoOrcamentario;
    }

    public BalancoFinanceiro_ getBalancoFinanceiro() {
        return BalancoFinanceiro;
    }

    public BalancoPatrimonial_ getBalancoPatrimonial() {
        return BalancoPatrimonial;
    }

    public DemVariacoesPatrimoniais_ getDemVariacoesPatrimoniais() {
        return DemVariacoesPatrimoniais;
    }
}
