/*
 * One law or decree entry whose id is the law number held in its municipal legislation object. The
 * description and legislation are public fields that callers fill directly.
 */
package syriria.ppl.xml.cadastroplanejamento;

import syriria.CadastroSyriria;
import syriria.ppl.xml.LegislacaoMunicipalComDatas_;
import syriria.ppl.xml.Operacao;

/**
 * Law or decree of the planning cadastre.
 */
public class LeisDecretos_ implements CadastroSyriria {

    public String Descricao;
    public LegislacaoMunicipalComDatas_ Legislacao = new LegislacaoMunicipalComDatas_();
    private Operacao Operacao;

    @Override
    public String getId() {
        // Legislacao is created with the object, so reaching Numero never finds a null Legislacao,
        // but Numero itself is null until set.
        return Legislacao.Numero;
    }

    @Override
    public Operacao getOperacao() {
        return Operacao;
    }

    @Override
    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
