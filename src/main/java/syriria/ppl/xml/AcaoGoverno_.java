/*
 * Holds a government action's number and type; only the number can be read back, and Acao_ uses it
 * as its id.
 */
package syriria.ppl.xml;

/**
 * Number and type of a government action.
 */
public class AcaoGoverno_ {

    private int NumeroAcao;
    private String TipoAcao;

    public int getNumeroAcao() {
        return NumeroAcao;
    }

    public void setNumeroAcao(int NumeroAcao) {
        this.NumeroAcao = NumeroAcao;
    }

    public void setTipoAcao(String TipoAcao) {
        this.TipoAcao = TipoAcao;
    }
}
