/*
 * Holds one ODS code and its list of goals, both set only; metas stays null until setMetas.
 */
package syriria.ppl.xml.cadastroplanejamento;

/**
 * Sustainable development objective (ODS) of a program with its goals.
 */
public class ODS {

    private int CodigoODS;
    private ListMeta metas;

    public void setMetas(ListMeta metas) {
        this.metas = metas;
    }

    public void setCodigoODS(int CodigoODS) {
        this.CodigoODS = CodigoODS;
    }
}
