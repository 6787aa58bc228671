/*
 * Reuses the whole PrevisaoReceber screen with type "PTC", which makes it show and edit the
 * receiving órgão instead of the granting one.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

/**
 * Forecast of the financial transfers the órgão is to grant to another órgão
 * (CONTABIL_PREVISAO_TRANSFERE of type PTC).
 */
public class PrevisaoConceder extends PrevisaoReceber {

    public PrevisaoConceder(FrmPrincipal principal, Acesso acesso) {
        super(principal, acesso, "PTC", "Previsão de Transferência Financeira a Conceder");
    }
}
