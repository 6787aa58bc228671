/*
 * Replacement written for this program: stands in for the maker's library class eddydata.sql.Conjunto,
 * an ordered list of SQL values whose text form is an IN list: (a, b, c).
 */
package eddydata.sql;

import java.util.ArrayList;
import java.util.List;

public class Conjunto {

    private final List<String> elementos = new ArrayList<>();

    public void addElemento(String elemento) {
        elementos.add(elemento);
    }

    public String getElementoAt(int i) {
        return elementos.get(i);
    }

    public int size() {
        return elementos.size();
    }

    @Override
    public String toString() {
        return "(" + String.join(", ", elementos) + ")";
    }
}
