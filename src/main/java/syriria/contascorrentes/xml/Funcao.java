/*
 * Contract for conta-corrente entries classified by function and sub-function;
 * DotacaoOrcamentaria_, DotacaoUtilizada_ and EmissaoEmpenho_ implement it.
 */
package syriria.contascorrentes.xml;

/**
 * Conta-corrente entry classified by government function and sub-function.
 */
public interface Funcao {

    String getFuncao();

    String getSubFuncao();
}
