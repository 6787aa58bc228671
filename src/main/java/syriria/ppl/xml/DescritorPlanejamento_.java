/*
 * Header of the planning cadastre file, filled through setters; of its fields, only the entity can
 * be read back.
 */
package syriria.ppl.xml;

/**
 * Descriptor of the planning cadastre file with its budget cycle.
 */
public class DescritorPlanejamento_ {

    private int AnoExercicio;
    private String TipoDocumento;
    private int Entidade;
    private int Municipio;
    private String DataCriacaoXML;
    /**
     * Budget cycle text is stored as given; nothing here checks its value.
     */
    private String CicloOrcamento;

    public void setAnoExercicio(int AnoExercicio) {
        this.AnoExercicio = AnoExercicio;
    }

    public void setTipoDocumento(String TipoDocumento) {
        this.TipoDocumento = TipoDocumento;
    }

    /**
     * The only getter, so code that needs the entity of a header that is already built reads it
     * here.
     */
    public int getEntidade() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public void setMunicipio(int Municipio) {
        this.Municipio = Municipio;
    }

    public void setDataCriacaoXML(String DataCriacaoXML) {
        this.DataCriacaoXML = DataCriacaoXML;
    }

    public void setCicloOrcamento(String CicloOrcamento) {
        this.CicloOrcamento = CicloOrcamento;
    }
}
