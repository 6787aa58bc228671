/*
 * Header data of a monthly accounting file. Year, type, entity, municipality and creation date are
 * public fields set directly, while the month goes through its getter and setter.
 */
package syriria.ppl.xml;

/**
 * Descriptor of a monthly balancete: year, document type, entity, municipality, creation date
 * and month.
 */
public class DescritorContabil_ {

    public int AnoExercicio;
    public String TipoDocumento;
    public int Entidade;
    public int Municipio;
    public String DataCriacaoXML;
    private int MesExercicio;

    public int getMesExercicio() {
        return MesExercicio;
    }

    public void setMesExercicio(int MesExercicio) {
        this.MesExercicio = MesExercicio;
    }
}
