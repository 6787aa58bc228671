/*
 * Decides, for an account code, whether any other account of the balancete lies under it, using
 * fixed nine-digit level boundaries.
 */
package syriria.acerto;

import java.util.Map;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;

/**
 * Rules on the accounts of a contábil balancete at the 2010 closing.
 */
public class CorrigirContasEncerramento2010 {

    /** Digits of the levels of a nine-digit account: classe, grupo, subgrupo, título, subtítulo, item, subitem. */
    private static final int[] NIVEIS = {1, 2, 3, 4, 5, 7, 9};

    private CorrigirContasEncerramento2010() {
    }

    /**
     * Whether the account is a desdobramento (an analytic account of the balancete): no other
     * account of the balancete details it further.
     */
    public static boolean isContaDesdobramento(String conta, Map<CodigoContabil_, MovimentoMensal_> mapa) {
        String prefixo = conta;
        // The prefix ends at the first level after which only zeros follow. For example, 112000000
        // gives 112, so any other account beginning with 112 means the account is not a
        // desdobramento. With no zero tail, the whole code is the prefix.
        for (int n : NIVEIS) {
            if (n <= conta.length() && conta.substring(n).matches("0*")) {
                prefixo = conta.substring(0, n);
                break;
            }
        }
        for (CodigoContabil_ cod : mapa.keySet()) {
            String outra = cod.getContaContabil();
            if (outra != null && !outra.equals(conta) && outra.startsWith(prefixo)) {
                return false;
            }
        }
        return true;
    }
}
