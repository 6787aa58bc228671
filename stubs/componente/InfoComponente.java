/*
 * Replacement written for this program: stands in for the maker's library class componente.InfoComponente,
 * the id and version of this library as the program's updater records them.
 */
package componente;

public class InfoComponente {

    public static String getId_aplicativo() {
        return "COMPONENTE";
    }

    public static Versao getVersaoComponente() {
        return new Versao(1, 0, 0);
    }
}
