/*
 * Holds one PPA indicator: code, name and unit, a recent and a future index, and a quantity for
 * each of the four plan years. Values go in through setters, and the name is the only one read
 * back. Unset numbers stay 0 and unset texts stay null.
 */
package syriria.ppl.xml.ppa;

/**
 * Indicator of a PPA program: code, name, unit, indices and the quantity of each year.
 */
public class IndicadorPlurianual_ {

    private int CodigoIndicador;
    private String NomeIndicador;
    private String UnidadeMedida;
    /**
     * Both indices are doubles, so fractional values are kept as given.
     */
    private double IndiceRecente;
    private double IndiceFuturo;
    private double QuantidadeAno1;
    private double QuantidadeAno2;
    private double QuantidadeAno3;
    private double QuantidadeAno4;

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

    public void setQuantidadeAno1(double QuantidadeAno1) {
        this.QuantidadeAno1 = QuantidadeAno1;
    }

    public void setQuantidadeAno2(double QuantidadeAno2) {
        this.QuantidadeAno2 = QuantidadeAno2;
    }

    public void setQuantidadeAno3(double QuantidadeAno3) {
        this.QuantidadeAno3 = QuantidadeAno3;
    }

    public void setQuantidadeAno4(double QuantidadeAno4) {
        this.QuantidadeAno4 = QuantidadeAno4;
    }
}
