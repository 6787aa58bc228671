/*
 * Holds a generic registration: a numeric type kept as attribute text and a free-form number, with
 * no checks on either.
 */
package syriria.cadastroscontabeis.xml;

import syriria.ppl.xml.Attribute;

/**
 * Generic registration (supplier types 4 to 9): the type as attribute and the number.
 */
public class IdentificacaoInscricaoGenerica_ {

    private Attribute Tipo;
    private String Numero;

    public IdentificacaoInscricaoGenerica_() {
    }

    public IdentificacaoInscricaoGenerica_(int Tipo, String Numero) {
        setTipo(Tipo);
        this.Numero = Numero;
    }

    public int getTipo() {
        // An unset type reads as 0. A set one is parsed back from the text written by setTipo, so
        // 7 is stored as "7" and read back as 7.
        return Tipo == null ? 0 : Integer.parseInt(Tipo.getAttribute());
    }

    public void setTipo(int Tipo) {
        this.Tipo = new Attribute(String.valueOf(Tipo));
    }

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String Numero) {
        this.Numero = Numero;
    }

    @Override
    public String toString() {
        return Numero;
    }
}
