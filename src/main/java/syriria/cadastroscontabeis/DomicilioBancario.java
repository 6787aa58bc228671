/*
 * Exposes the bank, plus the branch and account numbers with their check digits kept separate, and
 * the resource source and application code, all as text.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the DomicilioBancario cadastre.
 */
public interface DomicilioBancario {

    String getBanco();
    String getAgencia();
    String getDVAgencia();
    String getNumeroContaCorrente();
    String getDVContaCorrente();
    String getFonteRecursos();
    String getCodigoAplicacao();
}
