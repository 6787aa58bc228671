/*
 * Holds one program indicator, as listed by getIndicadorAnual: an int code, a name and a unit as
 * text, and the recent and future index as doubles.
 */
package syriria.ppl.xml;

/**
 * Indicator of a LOA program: code, name, unit, recent and future index.
 */
public class IndicadorAnual_ {

    private int CodigoIndicador;
    private String NomeIndicador;
    private String UnidadeMedida;
    /**
     * Both indexes are stored as given, with no rounding, and read 0 until they are set.
     */
    private double IndiceRecente;
    private double IndiceFuturo;

    public int getCodigoIndicador() {
        return CodigoIndicador;
    }

    public void setCodigoIndicador(int CodigoIndicador) {
        this.CodigoIndicador = CodigoIndicador;
    }

    public String getNomeIndicador() {
        return NomeIndicador;
    }

    public void setNomeIndicador(String NomeIndicador) {
        this.NomeIndicador = NomeIndicador;
    }

    public void setUnidadeMedida(String UnidadeMedida) {
        this.UnidadeMedida = UnidadeMedida;
    }

    public void setIndiceRecente(double IndiceRecente) {
        this.IndiceRecente = IndiceRecente;
    }

    public void setIndiceFuturo(double IndiceFuturo) {
        this.IndiceFuturo = IndiceFuturo;
    }
}
