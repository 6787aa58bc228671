/*
 * Replacement written for this program: stands in for the maker's library class eddydata.sql.Valor,
 * a value/alias pair put in combo boxes (toString shows the alias).
 */
package eddydata.sql;

import java.util.Objects;

public class Valor {

    private Object valor;
    private String alias;

    public Valor() {
    }

    public Valor(Object valor, String alias) {
        this.valor = valor;
        this.alias = alias;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** Two items are the same when they carry the same value (combo selection by a new Valor). */
    @Override
    public boolean equals(Object o) {
        return o instanceof Valor && Objects.equals(String.valueOf(valor), String.valueOf(((Valor) o).valor));
    }

    @Override
    public int hashCode() {
        return String.valueOf(valor).hashCode();
    }

    @Override
    public String toString() {
        return alias == null ? "" : alias;
    }
}
