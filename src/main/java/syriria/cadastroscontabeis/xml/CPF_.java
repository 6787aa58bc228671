/*
 * Value object holding a checked number. It is built only through the validating constructor and
 * read through getNumero or toString.
 */
package syriria.cadastroscontabeis.xml;

/**
 * CPF (11 digits) of a person.
 */
public class CPF_ {

    public static class CPFInvalidoException extends Exception {

        public CPFInvalidoException(String msg) {
            super(msg);
        }
    }
    private String Numero;

    public CPF_(String Numero) throws CPFInvalidoException {
        // Surrounding spaces are removed. Anything other than exactly 11 digits, such as null or
        // punctuated input, throws the checked exception.
        if (Numero == null || !Numero.trim().matches("[0-9]{11}")) {
            throw new CPFInvalidoException("Número inválido: " + Numero);
        }
        this.Numero = Numero.trim();
    }

    public String getNumero() {
        return Numero;
    }

    @Override
    public String toString() {
        return Numero;
    }
}
