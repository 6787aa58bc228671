/*
 * Reuses the Credito list restricted to decrees of credit type 99 and opens
 * TransferenciaInternaCad instead of the credit form.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import javax.swing.JPanel;

/**
 * Register of the internal transfers between fichas (decrees of credit type 99), each opened in
 * TransferenciaInternaCad.
 */
public class TransferenciaInterna extends Credito {

    public TransferenciaInterna(Acesso acesso, Callback callback) {
        // This condition is all that separates this list from the other credits.
        super(acesso, callback, "Transferências Internas", "D.ID_TIPOCRED = 99");
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        TransferenciaInternaCad cad = new TransferenciaInternaCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
