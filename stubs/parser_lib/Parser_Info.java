/*
 * Replacement written for this program: stands in for the version marker of the bundled report-parser jar;
 * the reports run on JasperReports 6.4.0.
 */
package parser_lib;

import componente.Versao;

public class Parser_Info {

    public static Versao getVersaoJbcParser() {
        return new Versao(6, 4, 0);
    }
}
