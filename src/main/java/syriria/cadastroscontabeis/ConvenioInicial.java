/*
 * Exposes the agreement number as a NumeroConvenio_ object.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the ConvenioInicial cadastre.
 */
public interface ConvenioInicial {

    syriria.ppl.xml.NumeroConvenio_ getNumeroConvenio();
}
