/*
 * Replacement written for this program: stands in for the maker's library class eddydata.xml.Campo,
 * one element of a parsed XML text: its name, its text and its child elements.
 */
package eddydata.xml;

public class Campo {

    private final String nomeCampo;
    private final String conteudo;
    private final Campo[] filhos;

    Campo(String nomeCampo, String conteudo, Campo[] filhos) {
        this.nomeCampo = nomeCampo;
        this.conteudo = conteudo;
        this.filhos = filhos;
    }

    public String getNomeCampo() {
        return nomeCampo;
    }

    /** The element's own text (null when it has none). */
    public String getConteudo() {
        return conteudo;
    }

    public Campo[] getFilhos() {
        return filhos;
    }
}
