/*
 * Opens the EventoContabil register with its boolean flag set to true and the title "Variacao
 * Patrimonial"; everything else is inherited.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

/**
 * The fichas of patrimonial variation: the events of type VAR of EventoContabil, under the title
 * that selects them.
 */
public class FichaVariacao extends EventoContabil {

    public FichaVariacao(Acesso acesso, Callback callback) {
        super(acesso, callback, true, "Variacao Patrimonial");
    }
}
