/*
 * Exposes the economic revenue classification code as text, its only member.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the ClassificacaoEconomicaReceita cadastre.
 */
public interface ClassificacaoEconomicaReceita {

    String getClassificacaoEconomicaReceita();
}
