/*
 * Holds one application code cadastre in one of two forms: the plain pair (a fixed number plus
 * variable text) or the FUNDEB pair. It also holds the code's name and the operation it carries.
 * All four code setters go through the shared checks fixo and variavel. A value is stored only if
 * it passes, and a rejected one throws AplicacaoInvalidaException and leaves the field as it was.
 * getId joins the plain pair when the plain fixed part is set and falls back to the FUNDEB pair
 * otherwise.
 */
package syriria.cadastroscontabeis.xml;

import syriria.CadastroSyriria;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of an application code: fixed part (or FUNDEB fixed part) with its variable part and name.
 */
public class CodigoAplicacao_ implements CadastroSyriria {

    /**
     * Stays null until setCodigoAplicacaoFixo succeeds. getId uses this null test to choose
     * between the plain and the FUNDEB pair.
     */
    private Integer CodigoAplicacaoFixo;
    private String CodigoAplicacaoVariavel;
    private Integer CodigoAplicacaoFixoFUNDEB;
    private String CodigoAplicacaoVariavelFUNDEB;
    private String NomeCodigoAplicacao;
    private Operacao Operacao;

    /**
     * Checked exception thrown by fixo and variavel, with the rejected value in its message.
     */
    public static class AplicacaoInvalidaException extends Exception {

        public AplicacaoInvalidaException(String msg) {
            super(msg);
        }
    }

    /** Fixed part: three digits, 1 to 999. */
    public void setCodigoAplicacaoFixo(int CodigoAplicacaoFixo) throws AplicacaoInvalidaException {
        this.CodigoAplicacaoFixo = fixo(CodigoAplicacaoFixo);
    }

    public void setCodigoAplicacaoFixoFUNDEB(int CodigoAplicacaoFixoFUNDEB) throws AplicacaoInvalidaException {
        this.CodigoAplicacaoFixoFUNDEB = fixo(CodigoAplicacaoFixoFUNDEB);
    }

    /** Variable part: up to four digits. */
    public void setCodigoAplicacaoVariavel(String CodigoAplicacaoVariavel) throws AplicacaoInvalidaException {
        this.CodigoAplicacaoVariavel = variavel(CodigoAplicacaoVariavel);
    }

    public void setCodigoAplicacaoVariavelFUNDEB(String CodigoAplicacaoVariavelFUNDEB) throws AplicacaoInvalidaException {
        this.CodigoAplicacaoVariavelFUNDEB = variavel(CodigoAplicacaoVariavelFUNDEB);
    }

    /**
     * Range check shared by both fixed setters: 1 and 999 pass, while 0 and 1000 throw. The int is
     * boxed on return.
     */
    private static Integer fixo(int v) throws AplicacaoInvalidaException {
        if (v < 1 || v > 999) {
            throw new AplicacaoInvalidaException("Código de aplicação fixo inválido: " + v);
        }
        return v;
    }

    /**
     * Trims before matching, so surrounding blanks are accepted and then stripped: " 12 " is
     * stored as "12", while "12345", "" or "1a" throw. Leading zeros are kept as typed, so "0007"
     * stays four characters.
     */
    private static String variavel(String v) throws AplicacaoInvalidaException {
        if (v == null || !v.trim().matches("[0-9]{1,4}")) {
            throw new AplicacaoInvalidaException("Código de aplicação variável inválido: " + v);
        }
        return v.trim();
    }

    @Override
    public String getId() {
        // Joins the parts with no separator: fixed 101 and variable "0007" give "1010007". The
        // FUNDEB branch is taken whenever the plain fixed part is null, even if the plain variable
        // part was set.
        return (CodigoAplicacaoFixo != null ? CodigoAplicacaoFixo + "" + CodigoAplicacaoVariavel : CodigoAplicacaoFixoFUNDEB + "" + CodigoAplicacaoVariavelFUNDEB);
    }

    public Integer getCodigoAplicacaoFixo() {
        return CodigoAplicacaoFixo;
    }

    public String getCodigoAplicacaoVariavel() {
        return CodigoAplicacaoVariavel;
    }

    public Integer getCodigoAplicacaoFixoFUNDEB() {
        return CodigoAplicacaoFixoFUNDEB;
    }

    public String getCodigoAplicacaoVariavelFUNDEB() {
        return CodigoAplicacaoVariavelFUNDEB;
    }

    public void setNomeCodigoAplicacao(String NomeCodigoAplicacao) {
        this.NomeCodigoAplicacao = NomeCodigoAplicacao;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
