/*
 * Wraps a single natureza de receita code, with equality and hashing on that code, null included,
 * so codes can be kept in sets and compared inside lists.
 */
package galronex.classes;

import java.util.Objects;

/** A natureza de receita of the Dallelix table (CONTABIL_NAT_REC_DALLELIX); equal when the codes are. */
public class NaturezaReceitaDallelix {

    private String natureza;


    public String getNatureza() {
        return natureza;
    }

    public void setNatureza(String natureza) {
        this.natureza = natureza;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof NaturezaReceitaDallelix && Objects.equals(natureza, ((NaturezaReceitaDallelix) o).natureza);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(natureza);
    }
}
