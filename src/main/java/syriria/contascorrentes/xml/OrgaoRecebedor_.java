/*
 * Holds one ContaCorrente record keyed by the Entidade and Orgao integers, a counterpart, a
 * launch-type code and a launch date. The date arrives as a Date and is stored as a "yyyy-MM-dd"
 * string. The other string parts are stored as given and stay null until set. getContasCorrentes
 * and getIdCorrente read the same five values in the same order.
 */
package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Transfer to a receiving organ; from 2020 with counterpart, launch type and date.
 */
public class OrgaoRecebedor_ extends ContaCorrente {

    private int Entidade;
    private int Orgao;
    private String ContrapartidaVP;
    private String CodigoTipoLancamento;
    private String DataLancamento;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * Works like the other date setters: null stays null, and any other Date becomes its calendar
     * day in the default time zone.
     */
    public void setDatalancamento(Date DataLancamento) {
        this.DataLancamento = format(DataLancamento);
    }

    @Override
    protected String[] getContasCorrentes() {
        // Any string part left unset gives a null element, while unset integers give "0".
        return new String[]{String.valueOf(Entidade), String.valueOf(Orgao), ContrapartidaVP, CodigoTipoLancamento, DataLancamento};
    }

    @Override
    public String getIdCorrente() {
        // Example: account "A", Entidade 2, Orgao 3, ContrapartidaVP "X", with no type code and no
        // date, gives "A23Xnullnull".
        return ContaContabil + Entidade + Orgao + ContrapartidaVP + CodigoTipoLancamento + DataLancamento;
    }

    @Override
    public int getOrdemExportacao() {
        return 27;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public void setOrgao(int Orgao) {
        this.Orgao = Orgao;
    }

    public void setContrapartidaVP(String ContrapartidaVP) {
        this.ContrapartidaVP = ContrapartidaVP;
    }

    public void setCodigoTipoLancamento(String CodigoTipoLancamento) {
        this.CodigoTipoLancamento = CodigoTipoLancamento;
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
        // A new SimpleDateFormat is built on each call because instances hold mutable state and
        // must not be shared across threads.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            // ParseException is rethrown unchecked; DataLancamento is only written by format, so
            // parse would only see that output or null.
            throw new RuntimeException(ex);
        }
    }
}
