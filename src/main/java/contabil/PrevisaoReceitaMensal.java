/*
 * Opens the shared PrevisaoReceitaGeral screen for Global.exercicio and Global.Orgao.id; both
 * constructors end in the same superclass call.
 */
package contabil;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.PrevisaoReceitaGeral;
import comum.modelo.FrmPrincipal;

/**
 * Monthly revenue forecast (CONTABIL_PREVISAO_RECEITA) of the órgão and exercício, the revenue
 * counterpart of comum's FixacaoDespesaMensal1: opened from the menu, and by a credit of excess
 * of revenue (CreditoCad) to enter the forecast it adds.
 */
public class PrevisaoReceitaMensal extends PrevisaoReceitaGeral {

    public PrevisaoReceitaMensal(FrmPrincipal principal, Acesso acesso) {
        this(principal.callback, acesso, false, null);
    }

    /**
     * Only callback and acesso reach the superclass, together with the current exercício and órgão
     * read at construction.
     */
    public PrevisaoReceitaMensal(Callback callback, Acesso acesso, boolean lancamentos, String[] chaveCredito) {
        super(callback, acesso, Global.exercicio, Global.Orgao.id);
    }
}
