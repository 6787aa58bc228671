/*
 * Replacement written for this program: stands in for the maker's class eddydata.agendador.Global of
 * the separate scheduler host program; the accounting program reads only its version.
 */
package eddydata.agendador;

import componente.Versao;

public class Global {

    public static Versao versao = new Versao(1, 0, 0);
}
