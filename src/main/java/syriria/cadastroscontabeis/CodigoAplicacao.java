/*
 * Exposes the application code and the resource source, both as text.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the CodigoAplicacao cadastre.
 */
public interface CodigoAplicacao {

    String getCodigoAplicacao();
    String getFonteRecursos();
}
