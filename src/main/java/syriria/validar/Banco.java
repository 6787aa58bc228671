/*
 * Offers one static range check for bank codes and cannot be instantiated.
 */
package syriria.validar;

/**
 * Checks the code of a bank (código de compensação). No list of the banks is kept in the
 * program's sources, so a code is valid when it is a compensation number from 1 to 999.
 */
public class Banco {

    private Banco() {
    }

    public static boolean isBancoValido(Integer codigo) {
        // Null fails before any unboxing; 0 and 1000 fail, while 1 and 999 pass.
        return codigo != null && codigo > 0 && codigo <= 999;
    }
}
