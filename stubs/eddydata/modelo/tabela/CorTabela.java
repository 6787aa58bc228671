/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.tabela.CorTabela, the text colours of grid rows being inserted or altered.
 */
package eddydata.modelo.tabela;

import java.awt.Color;

public class CorTabela {

    public static Color CorInsercao = new Color(0, 0, 204);
    public static Color CorAlteracao = new Color(204, 102, 0);
}
