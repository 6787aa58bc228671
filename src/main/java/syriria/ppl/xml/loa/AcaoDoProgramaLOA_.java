/*
 * One LOA action in a budget entity. The action code, function and subfunction are set directly.
 * The entity and the year's goal and cost pair exist from construction and are filled through
 * their getters.
 */
package syriria.ppl.xml.loa;

import syriria.ppl.xml.AcaoCadastro;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.ParQuantidadeMetaFisicaValorCustoFinanceiro_;

/**
 * Action of a LOA program in an entity, with function, subfunction and its year pair of goal and cost.
 */
public class AcaoDoProgramaLOA_ implements AcaoCadastro {

    private int CodigoAcao;
    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String FuncaoGoverno;
    private String SubfuncaoGoverno;
    private ParQuantidadeMetaFisicaValorCustoFinanceiro_ ParQuantidadeMetaFisicaValorCustoFinanceiro = new ParQuantidadeMetaFisicaValorCustoFinanceiro_();

    public ParQuantidadeMetaFisicaValorCustoFinanceiro_ getMFCFAno() {
        return ParQuantidadeMetaFisicaValorCustoFinanceiro;
    }

    /** Action and entity. */
    public String getId() {
        // Joins the int code and the entity id with no separator, so action 12 in entity "5" gives
        // "125".
        return CodigoAcao + EntidadeOrcamentaria.getId();
    }

    @Override
    public String getNumeroAcao() {
        // The same code as text, so 12 gives "12".
        return String.valueOf(CodigoAcao);
    }

    public void setCodigoAcao(int CodigoAcao) {
        this.CodigoAcao = CodigoAcao;
    }

    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    public void setFuncaoGoverno(String FuncaoGoverno) {
        this.FuncaoGoverno = FuncaoGoverno;
    }

    public void setSubfuncaoGoverno(String SubfuncaoGoverno) {
        this.SubfuncaoGoverno = SubfuncaoGoverno;
    }
}
