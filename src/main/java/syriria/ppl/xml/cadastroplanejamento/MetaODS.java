/*
 * Holds one goal code of an ODS; it stays 0 until setCodigoMeta is called.
 */
package syriria.ppl.xml.cadastroplanejamento;

/**
 * Goal of a sustainable development objective (ODS).
 */
public class MetaODS {

    private int CodigoMeta;

    public int getCodigoMeta() {
        return CodigoMeta;
    }

    public void setCodigoMeta(int CodigoMeta) {
        this.CodigoMeta = CodigoMeta;
    }
}
