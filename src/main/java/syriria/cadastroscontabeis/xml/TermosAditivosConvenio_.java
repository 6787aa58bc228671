/*
 * Holds an additive term of an agreement: agreement number, term number, issue year, description,
 * signing date as given text, value and cadastre operation. As with contract terms, the operation
 * exists only as the text name of an Operacao.Tipo constant and is converted on each getOperacao
 * and setOperacao call. The key is the padded agreement key followed by the term number.
 */
package syriria.cadastroscontabeis.xml;

import syriria.CadastroSyriria;
import syriria.ppl.xml.NumeroConvenio_;
import syriria.ppl.xml.Operacao;

/**
 * Additive term of a convenio; its operation is kept as text (OperacaoCadastro).
 */
public class TermosAditivosConvenio_ implements CadastroSyriria {

    /**
     * Stays null until setNumeroConvenio runs, and getId reads it directly, so it must be set
     * first.
     */
    private NumeroConvenio_ NumeroConvenio;
    private String NumeroTermo;
    private int AnoEmissao;
    private String DescricaoAlteracao;
    private String DataAssinatura;
    private double ValorTermoAditivoConvenio;
    private String OperacaoCadastro;

    /**
     * Zero-pads to n characters after trimming; null counts as empty, so n = 4 gives "0000".
     */
    private static String zeros(String s, int n) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s.trim());
        while (sb.length() < n) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    @Override
    public String getId() {
        return zeros(NumeroConvenio.getNumero(), 4) + NumeroConvenio.getAno() + NumeroTermo;
    }

    @Override
    public Operacao getOperacao() {
        // Returns a new Operacao on each call; a null stored text gives an Operacao holding null.
        return new Operacao(OperacaoCadastro == null ? null : Operacao.Tipo.valueOf(OperacaoCadastro));
    }

    /** Only a set operation replaces the text; a null one keeps it. */
    @Override
    public void setOperacao(Operacao Operacao) {
        if (Operacao != null && Operacao.getOperacao() != null) {
            OperacaoCadastro = Operacao.getOperacao().name();
        }
    }

    public void setNumeroConvenio(NumeroConvenio_ NumeroConvenio) {
        this.NumeroConvenio = NumeroConvenio;
    }

    public void setNumeroTermo(String NumeroTermo) {
        this.NumeroTermo = NumeroTermo;
    }

    public void setAnoEmissao(int AnoEmissao) {
        this.AnoEmissao = AnoEmissao;
    }

    public void setDescricaoAlteracao(String DescricaoAlteracao) {
        this.DescricaoAlteracao = DescricaoAlteracao;
    }

    /**
     * Stored exactly as given, unlike the contract term, which formats a Date.
     */
    public void setDataAssinatura(String DataAssinatura) {
        this.DataAssinatura = DataAssinatura;
    }

    public void setValorTermoAditivoConvenio(double ValorTermoAditivoConvenio) {
        this.ValorTermoAditivoConvenio = ValorTermoAditivoConvenio;
    }

    /**
     * Writes the text without the guard in setOperacao, so null clears it, and unknown text is
     * only caught when getOperacao calls valueOf.
     */
    public void setOperacaoCadastro(String OperacaoCadastro) {
        this.OperacaoCadastro = OperacaoCadastro;
    }
}
