/*
 * Holds one ContaCorrente record for a budget revenue forecast, keyed by Entidade, a revenue
 * classification, a source of funds, an application code and a month number. Every field is a
 * plain value stored by its setter and returned unchanged, with no validation. Entidade and Mes
 * read 0, and the strings read null, until set. The key array and identifier are both built from
 * these fields, and the classification and application code are also exposed through the
 * implemented interfaces.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.ClassificacaoEconomicaReceita;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Budget revenue forecast by classification, source, application code and month.
 */
public class PrevisaoReceitaOrcamentaria_ extends ContaCorrente implements ClassificacaoEconomicaReceita, CodigoAplicacao {

    private int Entidade;
    private String ClassificacaoEconomicaReceita;
    private String FonteRecursos;
    private String CodigoAplicacao;
    /**
     * Stored as given with no range check; it defaults to 0.
     */
    private int Mes;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        // Mes is emitted as plain decimal text, so month 3 becomes "3", not "03".
        return new String[]{String.valueOf(Entidade), ClassificacaoEconomicaReceita, FonteRecursos, CodigoAplicacao, String.valueOf(Mes)};
    }

    @Override
    public String getIdCorrente() {
        // Example: account "A", Entidade 7, classification "R", source "F", code "C" and Mes 3
        // give "A7RFC3".
        return ContaContabil + Entidade + ClassificacaoEconomicaReceita + FonteRecursos + CodigoAplicacao + Mes;
    }

    @Override
    public int getOrdemExportacao() {
        return 6;
    }

    @Override
    public int getCodTribunalOrgao() {
        // Uses Entidade directly as the court organ code.
        return Entidade;
    }

    public int getEntidade() {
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

    public int getMes() {
        return Mes;
    }

    public void setMes(int Mes) {
        this.Mes = Mes;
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
