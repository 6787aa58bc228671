/*
 * Plain holder of one indicator: code, name and unit are set one by one, and only code and name
 * can be read back. An unset code stays 0 and unset texts stay null.
 */
package syriria.ppl.xml.cadastroplanejamento;

/**
 * Indicator of a program: code, name and unit.
 */
public class Indicador_ {

    private int CodigoIndicador;
    private String NomeIndicador;
    private String UnidadeMedida;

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
}
