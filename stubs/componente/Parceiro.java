/*
 * Replacement written for this program: stands in for the maker's library class componente.Parceiro,
 * the partner the program runs for.
 */
package componente;

public class Parceiro {

    public enum Parceiria {
        eddydata, inSystem, aton
    }

    private final Parceiria parceiria;

    public Parceiro(Parceiria parceiria) {
        this.parceiria = parceiria;
    }

    public Parceiria getParceiria() {
        return parceiria;
    }

    /** The footer line of the reports (contabil.Global.getRodape). */
    @Override
    public String toString() {
        return "Sistema de Contabilidade Pública";
    }
}
