/*
 * AcertoCorrente tests for this type to report a vanished entry as an annulled empenho.
 */
package syriria.cadastroscontabeis;

/**
 * Conta-corrente entry that carries data of the HistoricoEmpenho cadastre.
 */
public interface HistoricoEmpenho {

    syriria.ppl.xml.Entidade_ getEntidadeOrcamentaria();

    syriria.ppl.xml.Numero_ getNumeroEmpenho();
}
