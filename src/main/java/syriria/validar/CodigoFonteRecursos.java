/*
 * Accepts a resource code only when it is exactly two digits other than "00"; null is rejected.
 */
package syriria.validar;

/**
 * Checks the fonte de recursos of a cadastro: the first two digits of the resource id
 * (ID_RECURSO), "01" to "99".
 */
public class CodigoFonteRecursos {

    private CodigoFonteRecursos() {
    }

    public static boolean isCodRecursoValido(String codigo) {
        return codigo != null && codigo.matches("[0-9]{2}") && !codigo.equals("00");
    }
}
