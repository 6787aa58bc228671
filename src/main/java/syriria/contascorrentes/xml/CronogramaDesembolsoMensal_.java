/*
 * Current-account entry for a monthly disbursement schedule, identified by entity, resource
 * source, application code, month and expense group. Source and application code can also be read
 * through CodigoAplicacao, while the other fields can only be set. The entity code doubles as the
 * tribunal code.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Monthly disbursement schedule by source, application code, month and expense group.
 */
public class CronogramaDesembolsoMensal_ extends ContaCorrente implements CodigoAplicacao {

    private int Entidade;
    private String FonteRecursos;
    private String CodigoAplicacao;
    /**
     * Month as a plain int, 0 until setMes is called, written into the values and the key without
     * padding, so month 3 gives "3".
     */
    private int Mes;
    private String GrupoDespesa;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        // Numeric fields become text through String.valueOf; null text fields appear as null.
        return new String[]{String.valueOf(Entidade), FonteRecursos, CodigoAplicacao, String.valueOf(Mes), GrupoDespesa};
    }

    @Override
    public String getIdCorrente() {
        // The key joins the fields in layout order, so each month and expense group of a source
        // and code stays a separate entry.
        return ContaContabil + Entidade + FonteRecursos + CodigoAplicacao + Mes + GrupoDespesa;
    }

    @Override
    public int getOrdemExportacao() {
        return 11;
    }

    @Override
    public int getCodTribunalOrgao() {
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

    public void setMes(int Mes) {
        this.Mes = Mes;
    }

    public void setGrupoDespesa(String GrupoDespesa) {
        this.GrupoDespesa = GrupoDespesa;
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
