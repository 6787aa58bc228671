/*
 * Holds one ContaCorrente record keyed by two integers, Entidade and Orgao, plus its accounting
 * account and movement. Both integers default to 0 until their setters run. The key array and the
 * identifier are both built from them as decimal text.
 */
package syriria.contascorrentes.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Transfer from a granting organ.
 */
public class OrgaoConcessor_ extends ContaCorrente {

    private int Entidade;
    private int Orgao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(Entidade), String.valueOf(Orgao)};
    }

    @Override
    public String getIdCorrente() {
        // The integers are appended as digits with no separator, so Entidade 1 with Orgao 23 and
        // Entidade 12 with Orgao 3 both give the account followed by "123".
        return ContaContabil + Entidade + Orgao;
    }

    @Override
    public int getOrdemExportacao() {
        return 29;
    }

    @Override
    public int getCodTribunalOrgao() {
        // Reports Entidade, not Orgao, as the court organ code.
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public void setOrgao(int Orgao) {
        this.Orgao = Orgao;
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
