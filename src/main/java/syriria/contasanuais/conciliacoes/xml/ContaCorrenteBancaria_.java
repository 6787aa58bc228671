/*
 * Holds the bank, agency, account and their check digits for one reconciled account and exposes
 * them through the DomicilioBancario getters. A numeric Codigo is kept alongside them.
 */
package syriria.contasanuais.conciliacoes.xml;

import syriria.cadastroscontabeis.DomicilioBancario;

/**
 * Bank account being reconciled; Codigo is the program's account id (not exported).
 */
public class ContaCorrenteBancaria_ implements DomicilioBancario {

    /**
     * Marked transient, so serializers that honor the modifier leave it out of the written data;
     * it only links the object back to the program's account.
     */
    private transient int Codigo;
    private String Banco;
    private String Agencia;
    private String DVAgencia;
    private String ContaCorrente;
    private String DVContaCorrente;

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int Codigo) {
        this.Codigo = Codigo;
    }

    public void setBanco(String Banco) {
        this.Banco = Banco;
    }

    public void setAgencia(String Agencia) {
        this.Agencia = Agencia;
    }

    public void setDVAgencia(String DVAgencia) {
        this.DVAgencia = DVAgencia;
    }

    public void setContaCorrente(String ContaCorrente) {
        this.ContaCorrente = ContaCorrente;
    }

    public void setDVContaCorrente(String DVContaCorrente) {
        this.DVContaCorrente = DVContaCorrente;
    }

    @Override
    public String getBanco() {
        return Banco;
    }

    @Override
    public String getAgencia() {
        return Agencia;
    }

    @Override
    public String getDVAgencia() {
        return DVAgencia;
    }

    @Override
    public String getNumeroContaCorrente() {
        // The interface getter getNumeroContaCorrente reads the ContaCorrente field, which is
        // filled by setContaCorrente.
        return ContaCorrente;
    }

    @Override
    public String getDVContaCorrente() {
        return DVContaCorrente;
    }

    /** The reconciled account carries no source of funds. */
    @Override
    public String getFonteRecursos() {
        return null;
    }

    /** The reconciled account carries no application code. */
    @Override
    public String getCodigoAplicacao() {
        return null;
    }
}
