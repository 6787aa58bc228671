/*
 * Wraps a Tipo so that a cadastro entry can carry its operation; the no-argument constructor
 * leaves it null until setOperacao is called.
 */
package syriria.ppl.xml;

/**
 * Operation of a cadastro entry against the position already sent (inclusion, change,
 * exclusion); the NAO/NENHUMA values are states of the conference dialog, not exported.
 */
public class Operacao {

    public enum Tipo {
        INCLUSAO, ALTERACAO, EXCLUSAO, NAOEXPORTAR, INCLUSAONAOSELECIONAR, NENHUMASELECIONAR, NENHUMANAOSELECIONAR
    }

    private Tipo Operacao;

    public Operacao() {
    }

    public Operacao(Tipo Operacao) {
        this.Operacao = Operacao;
    }

    public Tipo getOperacao() {
        return Operacao;
    }

    public void setOperacao(Tipo Operacao) {
        this.Operacao = Operacao;
    }
}
