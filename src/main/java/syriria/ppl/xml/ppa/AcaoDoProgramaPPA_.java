/*
 * One PPA action of a program in an executing entity, with one goal and cost pair per plan year.
 * The four pairs and the entity exist from construction and are filled in place through their
 * getters. The program and action codes are set directly.
 */
package syriria.ppl.xml.ppa;

import syriria.ppl.xml.AcaoCadastro;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.ParQuantidadeMetaFisicaValorCustoFinanceiro_;

/**
 * Action of a PPA program in an entity, with the pair of goal and cost for each of the four years.
 */
public class AcaoDoProgramaPPA_ implements AcaoCadastro {

    private String CodigoPrograma;
    private int CodigoAcao;
    private Entidade_ EntidadeExecutora = new Entidade_();
    private ParQuantidadeMetaFisicaValorCustoFinanceiro_ ParQuantidadeMetaFisicaValorCustoFinanceiroAno1 = new ParQuantidadeMetaFisicaValorCustoFinanceiro_();
    private ParQuantidadeMetaFisicaValorCustoFinanceiro_ ParQuantidadeMetaFisicaValorCustoFinanceiroAno2 = new ParQuantidadeMetaFisicaValorCustoFinanceiro_();
    private ParQuantidadeMetaFisicaValorCustoFinanceiro_ ParQuantidadeMetaFisicaValorCustoFinanceiroAno3 = new ParQuantidadeMetaFisicaValorCustoFinanceiro_();
    private ParQuantidadeMetaFisicaValorCustoFinanceiro_ ParQuantidadeMetaFisicaValorCustoFinanceiroAno4 = new ParQuantidadeMetaFisicaValorCustoFinanceiro_();

    /**
     * Each year getter returns the live pair, which is never null, so values set on it land in
     * this action.
     */
    public ParQuantidadeMetaFisicaValorCustoFinanceiro_ getMFCFAno1() {
        return ParQuantidadeMetaFisicaValorCustoFinanceiroAno1;
    }

    public ParQuantidadeMetaFisicaValorCustoFinanceiro_ getMFCFAno2() {
        return ParQuantidadeMetaFisicaValorCustoFinanceiroAno2;
    }

    public ParQuantidadeMetaFisicaValorCustoFinanceiro_ getMFCFAno3() {
        return ParQuantidadeMetaFisicaValorCustoFinanceiroAno3;
    }

    public ParQuantidadeMetaFisicaValorCustoFinanceiro_ getMFCFAno4() {
        return ParQuantidadeMetaFisicaValorCustoFinanceiroAno4;
    }

    /**
     * Returns the executing entity under the same getter name that AcaoDoProgramaLOA_ uses for its
     * budget entity.
     */
    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeExecutora;
    }

    /** Program, action and entity. */
    public String getId() {
        // Joins program, action and entity with dashes: program "0010", action 3 and entity "7"
        // give "0010-3-7". If the program was never set, the result is "null-3-7".
        return CodigoPrograma + "-" + CodigoAcao + "-" + EntidadeExecutora.getId();
    }

    @Override
    public String getNumeroAcao() {
        return String.valueOf(CodigoAcao);
    }

    public void setCodigoPrograma(String CodigoPrograma) {
        this.CodigoPrograma = CodigoPrograma;
    }

    public void setCodigoAcao(int CodigoAcao) {
        this.CodigoAcao = CodigoAcao;
    }
}
