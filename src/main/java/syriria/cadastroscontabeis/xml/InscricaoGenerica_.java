/*
 * Holds the cadastre of a creditor known only by a generic registration, with its name and
 * operation. The registration starts empty and is filled through getInscricaoGenerica.
 */
package syriria.cadastroscontabeis.xml;

import syriria.CadastroSyriria;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of a creditor identified by a generic registration.
 */
public class InscricaoGenerica_ implements CadastroSyriria {

    private IdentificacaoInscricaoGenerica_ InscricaoGenerica = new IdentificacaoInscricaoGenerica_();
    private String Nome;
    private Operacao Operacao;

    @Override
    public String getId() {
        // Type 5 with number "ABC" gives "5-ABC", the same form Identificacao_.getId gives when
        // only a generic registration is set.
        return InscricaoGenerica.getTipo() + "-" + InscricaoGenerica.getNumero();
    }

    public IdentificacaoInscricaoGenerica_ getInscricaoGenerica() {
        return InscricaoGenerica;
    }

    public void setNome(String Nome) {
        this.Nome = Nome;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
