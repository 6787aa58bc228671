/*
 * Current-account entry whose only identifying field is the entity code, which also serves as the
 * entry's tribunal code. Its merge key is the account text followed by the entity, and it takes
 * position 31 in the export order.
 */
package syriria.contascorrentes.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Revenue anticipation operation of the entity.
 */
public class AntecipacaoReceitaOrcamentaria_ extends ContaCorrente {

    private int Entidade;
    private String ContaContabil;
    /**
     * Starts as a new object rather than null, so getMovimentoContabil and getMovimentoMensal work
     * before any movement is set.
     */
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(Entidade)};
    }

    @Override
    public String getIdCorrente() {
        // Concatenation turns a null account into the text null at the start of the key.
        return ContaContabil + Entidade;
    }

    @Override
    public int getOrdemExportacao() {
        return 31;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    @Override
    public String getContaContabil() {
        return ContaContabil;
    }

    @Override
    public void setContaContabil(String ContaContabil) {
        this.ContaContabil = ContaContabil;
    }

    @Override
    public MovimentoContabil_ getMovimentoContabil() {
        return MovimentoContabil;
    }

    @Override
    public void setMovimentoContabil(MovimentoContabil_ MovimentoContabil) {
        this.MovimentoContabil = MovimentoContabil;
    }
}
