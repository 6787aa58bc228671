/*
 * Holds an additive term of a contract for export: contract number, term number, issue year,
 * description, signing date, value and cadastre operation. The operation is stored as the name of
 * an Operacao.Tipo constant. getOperacao builds a fresh Operacao from that text on each call, and
 * setOperacao writes the name back. getId extends the padded contract key with the term number.
 * The signing date arrives as a Date and is kept as yyyy-MM-dd text.
 */
package syriria.cadastroscontabeis.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.CadastroSyriria;
import syriria.ppl.xml.NumeroContrato_;
import syriria.ppl.xml.Operacao;

/**
 * Additive term of a contrato; its operation is kept as text (OperacaoCadastro).
 */
public class TermosAditivosContrato_ implements CadastroSyriria {

    /**
     * Unlike in the contract cadastre, this is not created by default, so setNumeroContrato must
     * run before getId.
     */
    private NumeroContrato_ NumeroContrato;
    private String NumeroTermo;
    private int AnoEmissao;
    private String DescricaoAlteracao;
    private String DataAssinatura;
    private double ValorTermoAditivoContrato;
    private String OperacaoCadastro;

    private static String zeros(String s, int n) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s.trim());
        while (sb.length() < n) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    @Override
    public String getId() {
        // Contract "12" and term "01" give "0012", then the year, then "01", with no separators.
        return zeros(NumeroContrato.getNumero(), 4) + NumeroContrato.getAno() + NumeroTermo;
    }

    @Override
    public Operacao getOperacao() {
        // Each call returns a new Operacao, so changes made to it are kept only if it is passed
        // back to setOperacao. Text that names no Operacao.Tipo constant makes valueOf throw
        // IllegalArgumentException.
        return new Operacao(OperacaoCadastro == null ? null : Operacao.Tipo.valueOf(OperacaoCadastro));
    }

    /** Only a set operation replaces the text; a null one keeps it. */
    @Override
    public void setOperacao(Operacao Operacao) {
        if (Operacao != null && Operacao.getOperacao() != null) {
            OperacaoCadastro = Operacao.getOperacao().name();
        }
    }

    public void setNumeroContrato(NumeroContrato_ NumeroContrato) {
        this.NumeroContrato = NumeroContrato;
    }

    public void setNumeroTermo(String NumeroTermo) {
        this.NumeroTermo = NumeroTermo;
    }

    public void setAnoEmissao(int AnoEmissao) {
        this.AnoEmissao = AnoEmissao;
    }

    public void setDescricaoAlteracao(String DescricaoAlteracao) {
        this.DescricaoAlteracao = DescricaoAlteracao;
    }

    public void setDataAssinatura(Date DataAssinatura) {
        this.DataAssinatura = format(DataAssinatura);
    }

    public void setValorTermoAditivoContrato(double ValorTermoAditivoContrato) {
        this.ValorTermoAditivoContrato = ValorTermoAditivoContrato;
    }

    /**
     * Takes the raw text directly, bypassing setOperacao's null guard, so null here does clear the
     * operation.
     */
    public void setOperacaoCadastro(String OperacaoCadastro) {
        this.OperacaoCadastro = OperacaoCadastro;
    }

    /**
     * Formats in the JVM default time zone, with a new formatter on each call; a null date gives
     * null.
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
