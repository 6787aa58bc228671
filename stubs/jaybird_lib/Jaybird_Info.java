/*
 * Replacement written for this program: stands in for the version marker of the bundled Jaybird (Firebird JDBC) jar;
 * the driver in use is Jaybird 5.0.6.
 */
package jaybird_lib;

import componente.Versao;

public class Jaybird_Info {

    public static Versao getVersaoJayBird() {
        return new Versao(5, 0, 6);
    }
}
