/*
 * Keys a revenue entry by entity and economic revenue classification, under an accounting account
 * with its movement. The entity number doubles as the tribunal organ code. The same two parts form
 * the parts array and, after the accounting account, the joined identifier.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.ClassificacaoEconomicaReceita;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Revenue identifier (economic classification) of the entity.
 */
public class IdentificadorReceitas_ extends ContaCorrente implements ClassificacaoEconomicaReceita {

    private int Entidade;
    private String ClassificacaoEconomicaReceita;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * The int entity becomes decimal text, followed by the classification as stored.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(Entidade), ClassificacaoEconomicaReceita};
    }

    /**
     * For ContaContabil "4", Entidade 12 and classification "1.1" the identifier is "4121.1", with
     * no separator. An unset classification adds "null".
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + Entidade + ClassificacaoEconomicaReceita;
    }

    @Override
    public int getOrdemExportacao() {
        return 4;
    }

    /**
     * This returns the stored entity number directly; it is 0 until setEntidade is called.
     */
    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    @Override
    public String getClassificacaoEconomicaReceita() {
        return ClassificacaoEconomicaReceita;
    }

    public void setClassificacaoEconomicaReceita(String ClassificacaoEconomicaReceita) {
        this.ClassificacaoEconomicaReceita = ClassificacaoEconomicaReceita;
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
