/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.registro.RegistroException, the failure of the registration (licence) check.
 */
package eddydata.registro;

public class RegistroException extends Exception {

    public RegistroException(String mensagem) {
        super(mensagem);
    }
}
