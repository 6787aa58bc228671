/*
 * Holds a bank account of the entity with its branch, account type and name, funding source and
 * application code. Only the bank code and the account number are validated when set. Each throws
 * its own checked exception and leaves the field unchanged on failure. The other fields are stored
 * as given. getId joins bank, branch, account, source and application with hyphens, so all five
 * form the key.
 */
package syriria.cadastroscontabeis.xml;

import syriria.CadastroSyriria;
import syriria.ppl.xml.Operacao;
import syriria.validar.Banco;

/**
 * Cadastre of a bank account of the entity with its source of funds and application code.
 */
public class DomicilioBancario_ implements CadastroSyriria {

    private String CodigoBanco;
    private String CodigoAgencia;
    private String DVCodigoAgencia;
    private String NomeAgencia;
    private String ContaCorrente;
    private String DVContaCorrente;
    private String TipoContaCorrente;
    private String NomeContaCorrente;
    private String CodigoFonteRecurso;
    private String CodigoAplicacao;
    private Operacao Operacao;

    /**
     * Thrown by setCodigoBanco when the code is null, not one to three digits, or rejected by
     * Banco.isBancoValido.
     */
    public static class BancoInvalidoException extends Exception {

        public BancoInvalidoException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown by setContaCorrente when the number is null, blank or contains any non-digit
     * character.
     */
    public static class ContaInvalidaException extends Exception {

        public ContaInvalidaException(String msg) {
            super(msg);
        }
    }

    /** Tribunal code of the bank (three digits); it must be a valid bank. */
    public void setCodigoBanco(String CodigoBanco) throws BancoInvalidoException {
        // The checks run left to right, so Integer.valueOf only ever sees one to three digits and
        // cannot throw NumberFormatException. For example, " 001 " is trimmed and the value 1 is
        // what Banco.isBancoValido judges.
        if (CodigoBanco == null || !CodigoBanco.trim().matches("[0-9]{1,3}") || !Banco.isBancoValido(Integer.valueOf(CodigoBanco.trim()))) {
            throw new BancoInvalidoException("Código de banco inválido: " + CodigoBanco);
        }
        // The trimmed text is stored, so typed leading zeros survive: "001" stays "001" even
        // though the lookup used 1.
        this.CodigoBanco = CodigoBanco.trim();
    }

    /** Account number: digits only. */
    public void setContaCorrente(String ContaCorrente) throws ContaInvalidaException {
        // Any number of digits is accepted and surrounding blanks are dropped, but an empty or
        // blank value throws.
        if (ContaCorrente == null || !ContaCorrente.trim().matches("[0-9]+")) {
            throw new ContaInvalidaException("Número de conta inválido: " + ContaCorrente);
        }
        this.ContaCorrente = ContaCorrente.trim();
    }

    @Override
    public String getId() {
        // Bank "1", branch "123", account "4567", source "01" and application "100" give
        // "1-123-4567-01-100".
        return CodigoBanco + "-" + CodigoAgencia + "-" + ContaCorrente + "-" + CodigoFonteRecurso + "-" + CodigoAplicacao;
    }

    public void setCodigoAgencia(String CodigoAgencia) {
        this.CodigoAgencia = CodigoAgencia;
    }

    public void setDVCodigoAgencia(String DVCodigoAgencia) {
        this.DVCodigoAgencia = DVCodigoAgencia;
    }

    public void setNomeAgencia(String NomeAgencia) {
        this.NomeAgencia = NomeAgencia;
    }

    public void setDVContaCorrente(String DVContaCorrente) {
        this.DVContaCorrente = DVContaCorrente;
    }

    public void setTipoContaCorrente(String TipoContaCorrente) {
        this.TipoContaCorrente = TipoContaCorrente;
    }

    public void setNomeContaCorrente(String NomeContaCorrente) {
        this.NomeContaCorrente = NomeContaCorrente;
    }

    public void setCodigoFonteRecurso(String CodigoFonteRecurso) {
        this.CodigoFonteRecurso = CodigoFonteRecurso;
    }

    public void setCodigoAplicacao(String CodigoAplicacao) {
        this.CodigoAplicacao = CodigoAplicacao;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
