package syriria.ppl.xml.ldo;

/**
 * Summary of the LDO.
 */
public class SumarioLDO_ {

    private int QuantidadeProgramas;

    /**
     * Holds the number of LDO programs, set only and 0 until set.
     */
    public void setQuantidadeProgramas(int QuantidadeProgramas) {
        this.QuantidadeProgramas = QuantidadeProgramas;
    }
}
