/*
 * Holds a law's number as text and its type as an Attribute.
 */
package syriria.ppl.xml;

/**
 * Municipal law or decree: number ("nnnn/aaaa") and type, written as the Tipo attribute.
 */
public class LegislacaoMunicipal_ {

    private Attribute Tipo;
    public String Numero;

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String Numero) {
        this.Numero = Numero;
    }

    /**
     * An int code of 1 becomes the text 1; a char argument picks the overload below, which keeps
     * the character itself rather than its numeric value.
     */
    public void setTipo(int Tipo) {
        this.Tipo = new Attribute(String.valueOf(Tipo));
    }

    /** Type given as the code character read from the register (e.g. '1'). */
    public void setTipo(char Tipo) {
        this.Tipo = new Attribute(String.valueOf(Tipo));
    }
}
