/*
 * Header held in public fields; the month is an Integer so it can be left null, while the int
 * fields default to 0.
 */
package syriria.ppl.xml;

/**
 * Descriptor of a cadastre or planning file (MesExercicio only where the file has a month).
 */
public class Descritor_ {

    public int AnoExercicio;
    public String TipoDocumento;
    public int Entidade;
    public int Municipio;
    public String DataCriacaoXML;
    public Integer MesExercicio;
}
