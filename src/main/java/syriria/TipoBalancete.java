/*
 * Three lowercase constants, ordered from a single órgão to the whole município.
 */
package syriria;

/**
 * Scope of a monthly balancete: one órgão alone (isolado), the órgãos of the município together
 * (conjunto) or the consolidated município (consolidado).
 */
public enum TipoBalancete {

    isolado, conjunto, consolidado
}
