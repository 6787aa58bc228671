/*
 * Keys the funds available by entity, source of funds and application code under an accounting
 * account, with that account's movement. The entity number also serves as the tribunal organ code.
 * The same three parts build both the parts array and the joined identifier.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Available funds by entity, source of funds and application code.
 */
public class DisponibilidadeFinanceira_ extends ContaCorrente implements CodigoAplicacao {

    private int Entidade;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * The array order is entity, source, application; getIdCorrente puts the accounting account in
     * front of the same order.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(Entidade), FonteRecursos, CodigoAplicacao};
    }

    /**
     * For ContaContabil "11", Entidade 3, FonteRecursos "01" and CodigoAplicacao "110" the
     * identifier is "11301110". Unset strings contribute "null".
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + Entidade + FonteRecursos + CodigoAplicacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 1;
    }

    /**
     * This returns the stored entity number directly rather than deriving the organ from an entity
     * object.
     */
    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public int getEntidade() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    @Override
    public String getFonteRecursos() {
        return FonteRecursos;
    }

    public void setFonteRecursos(String FonteRecursos) {
        this.FonteRecursos = FonteRecursos;
    }

    @Override
    public String getCodigoAplicacao() {
        return CodigoAplicacao;
    }

    public void setCodigoAplicacao(String CodigoAplicacao) {
        this.CodigoAplicacao = CodigoAplicacao;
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
