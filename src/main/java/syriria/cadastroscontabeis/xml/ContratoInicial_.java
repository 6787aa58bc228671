/*
 * Holds a contract's cadastre fields for export; the number, the contractor's identification and
 * the operation are reachable through getters. Dates come in as java.util.Date and are stored as
 * yyyy-MM-dd text, so the stored form is the text that gets written. getId builds the key from the
 * contract number, padded to four characters, followed by its year. Numero and
 * IdentificacaoContratado start as empty objects that callers fill through the getters, though
 * setNumero can replace the number object.
 */
package syriria.cadastroscontabeis.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.CadastroSyriria;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
import syriria.ppl.xml.NumeroContrato_;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of a contract as signed.
 */
public class ContratoInicial_ implements CadastroSyriria {

    /**
     * Created eagerly, so getId and callers of getNumero see a null only if setNumero is given
     * one.
     */
    private NumeroContrato_ Numero = new NumeroContrato_();
    private Identificacao_ IdentificacaoContratado = new Identificacao_();
    private String Objeto;
    private String DataAssinatura;
    private String DataTermino;
    private int TipoContratacao;
    private DespesaComLicitacao_ DespesaComLicitacao;
    private String DespesaSemLicitacao;
    private String NumeroProcessoNoOrgao;
    /**
     * A primitive double, so an unset value reads as 0.0 rather than null; the same holds for
     * ValorGarantia.
     */
    private double ValorContratoInicial;
    private double ValorGarantia;
    private Operacao Operacao;

    /**
     * Left-pads the trimmed value with zeros up to n characters. A longer value is returned whole,
     * not cut, and null counts as empty, giving "0000" for n = 4.
     */
    private static String zeros(String s, int n) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s.trim());
        while (sb.length() < n) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    @Override
    public String getId() {
        // Number "12" gives "0012" with the year appended directly after it.
        return zeros(Numero.getNumero(), 4) + Numero.getAno();
    }

    public NumeroContrato_ getNumero() {
        return Numero;
    }

    public void setNumero(NumeroContrato_ Numero) {
        this.Numero = Numero;
    }

    public Identificacao_ getIdentificacaoContratado() {
        return IdentificacaoContratado;
    }

    public void setObjeto(String Objeto) {
        this.Objeto = Objeto;
    }

    public void setDataAssinatura(Date DataAssinatura) {
        // The date is formatted at set time in the JVM default time zone; a null date stores null,
        // and the same holds for DataTermino.
        this.DataAssinatura = format(DataAssinatura);
    }

    public void setDataTermino(Date DataTermino) {
        this.DataTermino = format(DataTermino);
    }

    public void setTipoContratacao(int TipoContratacao) {
        this.TipoContratacao = TipoContratacao;
    }

    public void setDespesaComLicitacao(DespesaComLicitacao_ DespesaComLicitacao) {
        this.DespesaComLicitacao = DespesaComLicitacao;
    }

    public void setDespesaSemLicitacao(String DespesaSemLicitacao) {
        this.DespesaSemLicitacao = DespesaSemLicitacao;
    }

    public void setNumeroProcessoNoOrgao(String NumeroProcessoNoOrgao) {
        this.NumeroProcessoNoOrgao = NumeroProcessoNoOrgao;
    }

    public void setValorContratoInicial(double ValorContratoInicial) {
        this.ValorContratoInicial = ValorContratoInicial;
    }

    public void setValorGarantia(double ValorGarantia) {
        this.ValorGarantia = ValorGarantia;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }

    /**
     * A new SimpleDateFormat is created on each call, so that class's mutable state is never
     * shared between calls or threads.
     */
    private static String format(Date d) {
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }
}
