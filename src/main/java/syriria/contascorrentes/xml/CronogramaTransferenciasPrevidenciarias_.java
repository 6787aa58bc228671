/*
 * Holds one conta-corrente entry keyed by entity and contribution code, together with its
 * accounting account and that account's movement. The key parts come out two ways: as an array
 * through getContasCorrentes and as one joined identifier through getIdCorrente.
 */
package syriria.contascorrentes.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Schedule of social security transfers by contribution code.
 */
public class CronogramaTransferenciasPrevidenciarias_ extends ContaCorrente {

    private int Entidade;
    private String CodigoContribuicao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * The order here matches the parts joined in getIdCorrente, without the accounting account in
     * front.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(Entidade), CodigoContribuicao};
    }

    /**
     * The parts are joined with no separator, and the int entity becomes decimal text. For
     * ContaContabil "123", Entidade 4 and CodigoContribuicao "7" the result is "12347", and an
     * unset string part shows as "null".
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + Entidade + CodigoContribuicao;
    }

    /**
     * The value is fixed for every instance of this type. Each type in this package returns its
     * own constant (1, 2, 4, 7, 9, 21, 26, 32, 34).
     */
    @Override
    public int getOrdemExportacao() {
        return 32;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public String getCodigoContribuicao() {
        return CodigoContribuicao;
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
