/*
 * A value object for one missing database value. Equality covers all four fields, including the
 * key columns in order, so a list or set of them can be deduplicated.
 */
package galronex.classes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A value the matrix needs and the database lacks: the table and column (tipo) to fill, the row's
 * key columns and the identifier shown to the user (account, natureza, órgão...).
 */
public class Inconsistencia {

    private String identificador;
    private String tipo;
    private String tabela;
    /**
     * Created empty and never replaced. Callers add key columns through getChaves, which returns
     * this same mutable list.
     */
    private final List<ChavePrimaria> chaves = new ArrayList<>();

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTabela() {
        return tabela;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public List<ChavePrimaria> getChaves() {
        return chaves;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Inconsistencia)) {
            return false;
        }
        Inconsistencia i = (Inconsistencia) o;
        // The lists compare element by element in order, so the same keys added in a different
        // order make two inconsistencies unequal. ChavePrimaria's own equals decides each pair.
        return Objects.equals(identificador, i.identificador) && Objects.equals(tipo, i.tipo)
                && Objects.equals(tabela, i.tabela) && chaves.equals(i.chaves);
    }

    @Override
    public int hashCode() {
        // Uses the list's content hash, so changing chaves after the object is put in a HashSet or
        // used as a map key breaks the lookup.
        return Objects.hash(identificador, tipo, tabela, chaves);
    }
}
