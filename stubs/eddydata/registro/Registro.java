/*
 * Replacement written for this program: stands in for the maker's library class eddydata.registro.Registro,
 * the registration (licence) check of the installation. This stand-in holds no registration and
 * ALWAYS refuses: its constructor throws RegistroException.
 */
package eddydata.registro;

public class Registro {

    public Registro(int codigo, String sistema, int versao) throws RegistroException {
        throw new RegistroException("Sistema não registrado.");
    }

    public String getNomeEntidade() throws RegistroException {
        throw new RegistroException("Sistema não registrado.");
    }

    public int getIdParceiro() throws RegistroException {
        throw new RegistroException("Sistema não registrado.");
    }
}
