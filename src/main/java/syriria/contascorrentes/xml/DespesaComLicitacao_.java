/*
 * Carries a bidding modality code and a bidding number. The number is normalised by the shared
 * validator before it is stored, and the code is stored as given.
 */
package syriria.contascorrentes.xml;

import syriria.validar.NumeroLicitacao;

/**
 * Expense made through a bidding process: modality code and bidding number.
 */
public class DespesaComLicitacao_ {

    private String CodigoComLicitacao;
    private String NumeroLicitacao;

    /** Bidding number, stored as "number/year". */
    public void setNumeroLicitacao(String NumeroLicitacao) throws NumeroLicitacao.NumeroLicitacaoInvalido {
        // formatar runs before the assignment, so when it throws NumeroLicitacaoInvalido the
        // number stored earlier stays as it was.
        this.NumeroLicitacao = syriria.validar.NumeroLicitacao.formatar(NumeroLicitacao);
    }

    public String getCodigoComLicitacao() {
        return CodigoComLicitacao;
    }

    public void setCodigoComLicitacao(String CodigoComLicitacao) {
        this.CodigoComLicitacao = CodigoComLicitacao;
    }

    public String getNumeroLicitacao() {
        return NumeroLicitacao;
    }
}
