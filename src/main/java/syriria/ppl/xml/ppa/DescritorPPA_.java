/*
 * Public descriptor fields filled directly; MesExercicio is an Integer, so it may stay null.
 */
package syriria.ppl.xml.ppa;

/**
 * Descriptor of the PPA file.
 */
public class DescritorPPA_ {

    public int AnoExercicio;
    public String TipoDocumento;
    public int Entidade;
    public int Municipio;
    public String DataCriacaoXML;
    public Integer MesExercicio;
    public String AnoInicioPPA;
}
