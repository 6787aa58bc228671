/*
 * Cash-account movement screen: all behaviour comes from MovimentoBancario, given this screen's
 * title and the account kind "S".
 */
package contabil;

import componente.Acesso;
import componente.Callback;

/**
 * Deposits and withdrawals entered by hand on the cash accounts (CAIXA 'S') of the órgão.
 */
public class MovimentoCaixa extends MovimentoBancario {

    public MovimentoCaixa(Acesso acesso, Callback callback) {
        super(acesso, callback, "Movimento Caixa", "S");
    }
}
