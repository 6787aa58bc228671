/*
 * Replacement written for this program: stands in for the version marker of the partner (InSystem) plugin jar,
 * as the program's updater records it.
 */
package br.inSystem;

import componente.Versao;

public class InfoPlugin {

    public static String getId_aplicativo() {
        return "INSYSTEM";
    }

    public static Versao getVersaoComponente() {
        return new Versao(1, 0, 0);
    }
}
