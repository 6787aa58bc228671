/*
 * Holds one ContaCorrente record for an empenho by Liquidacao, keyed by budget entity, empenho
 * number and settlement date. The entity and number objects are created with the record and filled
 * through their getters. The date is stored as a "yyyy-MM-dd" string by format and turned back
 * into a Date by parse, so only the calendar day survives. getContasCorrentes and getIdCorrente
 * both read these stored values.
 */
package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;

/**
 * Entry of an empenho of the entity by Liquidacao.
 */
public class LiquidacaoEmpenho_ extends ContaCorrente {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private Numero_ NumeroEmpenho = new Numero_();
    private String DataLiquidacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        // Three elements in the order entity, number, date; an unset date gives a null element.
        return new String[]{String.valueOf(EntidadeOrcamentaria), String.valueOf(NumeroEmpenho), DataLiquidacao};
    }

    @Override
    public String getIdCorrente() {
        return ContaContabil + EntidadeOrcamentaria.getId() + NumeroEmpenho.getId() + DataLiquidacao;
    }

    @Override
    public int getOrdemExportacao() {
        // Fixed per class, the same for every instance; each class in this package returns its own
        // constant.
        return 13;
    }

    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    public Numero_ getNumeroEmpenho() {
        return NumeroEmpenho;
    }

    public Date getDataLiquidacao() {
        // The round trip drops the time of day: a Date set at any hour comes back as midnight of
        // that day in the default time zone, and null stays null.
        return parse(DataLiquidacao);
    }

    public void setDataLiquidacao(Date DataLiquidacao) {
        this.DataLiquidacao = format(DataLiquidacao);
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
        // SimpleDateFormat keeps mutable state and must not be shared between threads, so a new
        // one is built on every call.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            // ParseException is rethrown unchecked so the getter needs no throws clause; the field
            // is only ever written by format, so parse receives either its output or null.
            throw new RuntimeException(ex);
        }
    }
}
