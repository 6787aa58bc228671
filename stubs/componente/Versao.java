/*
 * Replacement written for this program: stands in for the maker's library class componente.Versao,
 * a version number major.minor.release.
 */
package componente;

public class Versao {

    private final int maior, menor, release;

    public Versao(int maior, int menor, int release) {
        this.maior = maior;
        this.menor = menor;
        this.release = release;
    }

    public String getVersao() {
        return maior + "." + menor + "." + release;
    }

    /** Comparable number: major, minor and release as decimal digits (1.2.3 gives 10203). */
    public Integer getIntValue() {
        return maior * 10000 + menor * 100 + release;
    }

    @Override
    public String toString() {
        return getVersao();
    }
}
