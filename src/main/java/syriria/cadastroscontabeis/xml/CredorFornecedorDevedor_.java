/*
 * Holds the cadastre of a creditor, supplier or debtor: identification, name, what it supplies,
 * address, telephone, bank accounts and operation. Its key is the identification's type-and-number
 * id, so two records with the same document share an id. Identification, address and telephone
 * start as empty objects filled through the getters. The account list stays null until
 * setContasCorrentes is called.
 */
package syriria.cadastroscontabeis.xml;

import java.util.List;
import syriria.CadastroSyriria;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of a creditor, supplier or debtor.
 */
public class CredorFornecedorDevedor_ implements CadastroSyriria {

    private Identificacao_ Identificacao = new Identificacao_();
    private String Nome;
    private String Fornecimento;
    private Endereco_ Endereco = new Endereco_();
    private Telefone_ Telefone = new Telefone_();
    private List<ContaCorrente_> ContasCorrentes;
    private Operacao Operacao;

    @Override
    public String getId() {
        // Delegates to Identificacao_.getId, giving for example "2-" followed by the number for a
        // CPF supplier. The key therefore changes if the identification is edited in place.
        return Identificacao.getId();
    }

    public Identificacao_ getIdentificacao() {
        return Identificacao;
    }

    public void setNome(String Nome) {
        this.Nome = Nome;
    }

    public void setFornecimento(String Fornecimento) {
        this.Fornecimento = Fornecimento;
    }

    public Endereco_ getEndereco() {
        return Endereco;
    }

    public void setEndereco(Endereco_ Endereco) {
        this.Endereco = Endereco;
    }

    public Telefone_ getTelefone() {
        return Telefone;
    }

    public void setTelefone(Telefone_ Telefone) {
        this.Telefone = Telefone;
    }

    public void setContasCorrentes(List<ContaCorrente_> ContasCorrentes) {
        this.ContasCorrentes = ContasCorrentes;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
