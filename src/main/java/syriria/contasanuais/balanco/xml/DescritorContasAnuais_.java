/*
 * Plain public fields describing one annual-accounts file, with no behaviour.
 */
package syriria.contasanuais.balanco.xml;

/**
 * Descriptor of an annual-accounts file.
 */
public class DescritorContasAnuais_ {

    public int AnoExercicio;
    public String TipoDocumento;
    public int Entidade;
    public int Municipio;
    public String DataCriacaoXML;
    public int AnoReferencia;
}
