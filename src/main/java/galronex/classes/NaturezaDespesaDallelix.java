/*
 * Holds a natureza de despesa code and its nivel. Identity is the code alone, so nivel takes no
 * part in equals or hashCode.
 */
package galronex.classes;

import java.util.Objects;

/** A natureza de despesa of the Dallelix table (CONTABIL_NAT_DES_DALLELIX); equal when the codes are. */
public class NaturezaDespesaDallelix {

    private String natureza;
    private String nivel;

    public String getNatureza() {
        return natureza;
    }

    public void setNatureza(String natureza) {
        this.natureza = natureza;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NaturezaDespesaDallelix && Objects.equals(natureza, ((NaturezaDespesaDallelix) o).natureza);
    }

    /**
     * Matches equals by hashing only natureza, and a null code hashes to zero.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(natureza);
    }
}
