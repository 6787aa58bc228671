/*
 * Replacement written for this program: stands in for the version marker of the bundled jcifs jar;
 * the library in use is jcifs 1.3.17.
 */
package jcifs_lib;

import componente.Versao;

public class Jcifs_Info {

    public static Versao getVersaoJcifs() {
        return new Versao(1, 3, 17);
    }
}
