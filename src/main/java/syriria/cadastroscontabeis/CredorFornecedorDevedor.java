/*
 * Exposes the supplier type as an int and the supplier id as text.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the CredorFornecedorDevedor cadastre.
 */
public interface CredorFornecedorDevedor {

    int getIdTipoFornecedor();
    String getIdFornedor();
}
