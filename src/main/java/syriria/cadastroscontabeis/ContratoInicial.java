/*
 * Exposes the contract number as a NumeroContrato_ object.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the ContratoInicial cadastre.
 */
public interface ContratoInicial {

    syriria.ppl.xml.NumeroContrato_ getNumeroContrato();
}
