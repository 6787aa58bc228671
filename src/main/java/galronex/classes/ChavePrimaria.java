/*
 * Holds one column/value condition; DlgInconsistencias appends "campo = valor" to an UPDATE's
 * WHERE clause as is.
 */
package galronex.classes;

/**
 * One key column of the row an inconsistency points at: the column name and its value as a SQL
 * literal (already quoted by the caller where it is text).
 */
public class ChavePrimaria {

    private final String campo;
    private final String valor;

    public ChavePrimaria(String campo, String valor) {
        this.campo = campo;
        this.valor = valor;
    }

    public String getCampo() {
        return campo;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Value equality on both fields, null-aware, with a matching hashCode, so equal keys compare
     * and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChavePrimaria && java.util.Objects.equals(campo, ((ChavePrimaria) o).campo)
                && java.util.Objects.equals(valor, ((ChavePrimaria) o).valor);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(campo, valor);
    }

    @Override
    public String toString() {
        return campo + " = " + valor;
    }
}
