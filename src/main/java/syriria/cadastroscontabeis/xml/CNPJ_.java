/*
 * Value object holding a checked number. It is built only through the validating constructor and
 * read through getNumero or toString.
 */
package syriria.cadastroscontabeis.xml;

/**
 * CNPJ (14 digits) of a person or company.
 */
public class CNPJ_ {

    public static class CNPJInvalidoException extends Exception {

        public CNPJInvalidoException(String msg) {
            super(msg);
        }
    }
    private String Numero;

    public CNPJ_(String Numero) throws CNPJInvalidoException {
        // Surrounding spaces are removed. Anything other than exactly 14 digits, such as null or
        // punctuated input, throws the checked exception.
        if (Numero == null || !Numero.trim().matches("[0-9]{14}")) {
            throw new CNPJInvalidoException("Número inválido: " + Numero);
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
