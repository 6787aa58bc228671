/*
 * Describes one government action for the cadastre, keyed by the number in its AcaoGoverno_
 * object. Its name, goal and unit are held as plain text, and an Operacao says how the entry
 * compares with what was sent before.
 */
package syriria.ppl.xml;

import syriria.CadastroSyriria;

/**
 * Cadastre of a government action: number/type, name, goal and unit.
 */
public class Acao_ implements CadastroSyriria {

    private AcaoGoverno_ AcaoGoverno = new AcaoGoverno_();
    private String NomeAcao;
    private String MetaAcao;
    private String UnidadeMedidaAcao;
    private Operacao Operacao;

    @Override
    public String getId() {
        // The id is the action number as decimal text, so an action whose number was never set
        // gives 0.
        return String.valueOf(AcaoGoverno.getNumeroAcao());
    }

    @Override
    public Operacao getOperacao() {
        return Operacao;
    }

    @Override
    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }

    public AcaoGoverno_ getAcaoGoverno() {
        return AcaoGoverno;
    }

    public String getNomeAcao() {
        return NomeAcao;
    }

    public void setNomeAcao(String NomeAcao) {
        this.NomeAcao = NomeAcao;
    }

    public void setMetaAcao(String MetaAcao) {
        this.MetaAcao = MetaAcao;
    }

    public void setUnidadeMedidaAcao(String UnidadeMedidaAcao) {
        this.UnidadeMedidaAcao = UnidadeMedidaAcao;
    }
}
