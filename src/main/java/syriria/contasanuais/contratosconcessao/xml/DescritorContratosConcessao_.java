/*
 * Public header fields of a concession contract file, set directly by callers; unlike the
 * reconciliation descriptor, it has no month.
 */
package syriria.contasanuais.contratosconcessao.xml;

/**
 * Descriptor of the file of concession contracts.
 */
public class DescritorContratosConcessao_ {

    public int AnoExercicio;
    public String TipoDocumento;
    public int Entidade;
    public int Municipio;
    public String DataCriacaoXML;
    public int AnoReferencia;
}
