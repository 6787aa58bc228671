/*
 * Keys a bank account entry by entity, bank, agency and account with their check digits, source of
 * funds and application code. setBanco and setContaCorrente validate and trim before storing and
 * throw the nested checked exceptions on bad input. The other setters store their values as given.
 * All parts feed both the parts array and the joined identifier.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.cadastroscontabeis.DomicilioBancario;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Bank account (bank, agency, account) of the entity with source of funds and application code.
 */
public class DomicilioBancario_ extends ContaCorrente implements DomicilioBancario, CodigoAplicacao {

    private int Entidade;
    private String Banco;
    private String Agencia;
    private String DVAgencia;
    /**
     * Holds the account number, which is digit-only and trimmed when set through setContaCorrente;
     * its check digit is kept apart in DVContaCorrente.
     */
    private String ContaCorrente;
    private String DVContaCorrente;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * This is a checked exception, so callers of setBanco must catch or declare it; setBanco
     * raises it before changing any state.
     */
    public static class BancoInvalidoException extends Exception {

        public BancoInvalidoException(String msg) {
            super(msg);
        }
    }

    /**
     * This is a checked exception thrown by setContaCorrente, which leaves the stored number
     * unchanged when it throws.
     */
    public static class ContaInvalidaException extends Exception {

        public ContaInvalidaException(String msg) {
            super(msg);
        }
    }

    /** Tribunal code of the bank; it must be a valid bank. */
    public void setBanco(String Banco) throws BancoInvalidoException {
        // The order of the tests matters: the null test guards trim, and the digit pattern keeps
        // Integer.valueOf from throwing NumberFormatException. " 001 " trims to "001", passes the
        // pattern, and 1 is then checked with isBancoValido. "1234" and "12a" fail the pattern
        // before any lookup.
        if (Banco == null || !Banco.trim().matches("[0-9]{1,3}") || !syriria.validar.Banco.isBancoValido(Integer.valueOf(Banco.trim()))) {
            throw new BancoInvalidoException("Código de banco inválido: " + Banco);
        }
        // The trimmed text is stored, keeping leading zeros, so "001" stays "001" rather than the
        // parsed 1.
        this.Banco = Banco.trim();
    }

    /** Account number: digits only. */
    public void setContaCorrente(String ContaCorrente) throws ContaInvalidaException {
        // After trimming, the value must be at least one digit and nothing else. "12345" passes,
        // while "12345-6", an empty value or blanks throw.
        if (ContaCorrente == null || !ContaCorrente.trim().matches("[0-9]+")) {
            throw new ContaInvalidaException("Número de conta inválido: " + ContaCorrente);
        }
        this.ContaCorrente = ContaCorrente.trim();
    }

    /**
     * This returns the same field as getContaCorrente, under the name the DomicilioBancario
     * interface expects.
     */
    @Override
    public String getNumeroContaCorrente() {
        return ContaCorrente;
    }

    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(Entidade), Banco, Agencia, DVAgencia, ContaCorrente, DVContaCorrente, FonteRecursos, CodigoAplicacao};
    }

    /**
     * Nine parts are joined with no separator, led by the accounting account. Unset strings, such
     * as a missing check digit, appear as "null".
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + Entidade + Banco + Agencia + DVAgencia + ContaCorrente + DVContaCorrente + FonteRecursos + CodigoAplicacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 2;
    }

    /**
     * This returns the stored entity number as the organ code.
     */
    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    @Override
    public String getBanco() {
        return Banco;
    }

    @Override
    public String getAgencia() {
        return Agencia;
    }

    public void setAgencia(String Agencia) {
        this.Agencia = Agencia;
    }

    @Override
    public String getDVAgencia() {
        return DVAgencia;
    }

    public void setDVAgencia(String DVAgencia) {
        this.DVAgencia = DVAgencia;
    }

    public String getContaCorrente() {
        return ContaCorrente;
    }

    @Override
    public String getDVContaCorrente() {
        return DVContaCorrente;
    }

    public void setDVContaCorrente(String DVContaCorrente) {
        this.DVContaCorrente = DVContaCorrente;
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
