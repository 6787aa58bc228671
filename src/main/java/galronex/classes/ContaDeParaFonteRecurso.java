/*
 * Holds one equivalence entry whose identity is its contra-partida alone. Conta and natureza are
 * read back after a lookup, and only contraPartida has a setter here.
 */
package galronex.classes;

import java.util.Objects;

/**
 * An account equivalence of the matrix: movements posted to the contra-partida account go to
 * conta, optionally only those of one natureza. Two entries are equal when their contra-partidas
 * are, which is how GalroNex looks an account up in the equivalence lists.
 */
public class ContaDeParaFonteRecurso {

    private String conta;
    private String contraPartida;
    private String natureza;

    public String getConta() {
        return conta;
    }

    public String getNatureza() {
        return natureza;
    }

    public void setContraPartida(String contraPartida) {
        this.contraPartida = contraPartida;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContaDeParaFonteRecurso && Objects.equals(contraPartida, ((ContaDeParaFonteRecurso) o).contraPartida);
    }

    /**
     * Hashes the same single field as equals, so entries with equal contra-partidas, null
     * included, share a hash, and a HashSet keeps only the first of them.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(contraPartida);
    }
}
