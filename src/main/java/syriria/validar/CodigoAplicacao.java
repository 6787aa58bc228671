/*
 * Offers a static format check and cannot be instantiated.
 */
package syriria.validar;

/**
 * Checks a código de aplicação of a cadastro: seven digits (positions 3 to 9 of the resource id,
 * e.g. "1000012").
 */
public class CodigoAplicacao {

    private CodigoAplicacao() {
    }

    public static boolean isCodAplicacaoValido(String codigo) {
        // The whole string must be seven digits, so "100001" and null fail.
        return codigo != null && codigo.matches("[0-9]{7}");
    }
}
