/*
 * Current-account entry for revenue collected on a day, identified by entity, revenue
 * classification, resource source, application code and day. Through the
 * ClassificacaoEconomicaReceita and CodigoAplicacao interfaces it exposes the classification,
 * source and application code, so code that works on those interfaces can read them from this
 * entry. The day is stored as yyyy-MM-dd text and converted at its getter and setter.
 */
package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.cadastroscontabeis.ClassificacaoEconomicaReceita;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Daily revenue collection by classification, source, application code and day.
 */
public class ArrecadacaoDiaria_ extends ContaCorrente implements ClassificacaoEconomicaReceita, CodigoAplicacao {

    private int Entidade;
    private String ClassificacaoEconomicaReceita;
    private String FonteRecursos;
    private String CodigoAplicacao;
    /**
     * Holds the full yyyy-MM-dd text of the Date given to setMesDia, not only month and day.
     */
    private String MesDia;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        // Identifying values in layout order, with the entity first as text; null fields appear as
        // the text null.
        return new String[]{String.valueOf(Entidade), ClassificacaoEconomicaReceita, FonteRecursos, CodigoAplicacao, MesDia};
    }

    @Override
    public String getIdCorrente() {
        // Every identifying field is part of the key, so collections of the same classification,
        // source and code on different days stay separate entries.
        return ContaContabil + Entidade + ClassificacaoEconomicaReceita + FonteRecursos + CodigoAplicacao + MesDia;
    }

    @Override
    public int getOrdemExportacao() {
        return 18;
    }

    @Override
    public int getCodTribunalOrgao() {
        // The entity code doubles as the tribunal code.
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

    public Date getMesDia() {
        // A new Date is parsed on each call, so changing the returned object does not change the
        // stored text.
        return parse(MesDia);
    }

    public void setMesDia(Date MesDia) {
        this.MesDia = format(MesDia);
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

    private static String format(Date d) {
        // A new formatter is made on each call; a null date stores null, which later reads back as
        // null.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            // Malformed stored text raises a RuntimeException wrapping the ParseException.
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }
}
