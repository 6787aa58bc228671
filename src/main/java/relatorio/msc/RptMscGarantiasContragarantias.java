/*
 * Lists two control account prefixes, each with January's opening balance and the balance at the
 * last month of the period.
 */
package relatorio.msc;

import componente.Acesso;

import java.awt.Dialog;

/** RGF Anexo III from the MSC: garantias e contragarantias concedidas e recebidas (control accounts) at the end of the period. */
public class RptMscGarantiasContragarantias extends RptMscBase {

    public RptMscGarantiasContragarantias(Acesso acesso, boolean visualizar, int quadrimestre, String periodo, String referencia, boolean isolado, int quadMesFinal, Dialog dlg) {
        // quadMesFinal becomes the reference month that saldo reads.
        super(acesso, visualizar, "RGF - ANEXO III - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS DE VALORES (MSC)", periodo + " " + referencia, quadMesFinal, isolado);
    }

    protected void linhas() {
        rotulos("Conta", "Especificação", "", "Início do exercício", "Até o período");
        // Both prefixes start with 7, so valor reads them on the debit side.
        String[][] g = {{"7121", "Garantias e contragarantias concedidas"}, {"7111", "Garantias e contragarantias recebidas"}};
        for (String[] c : g) {
            // The first figure is January's opening balance, the second the balance at the
            // reference month.
            linha(c[0], c[1], "", saldoInicial(c[0], null), saldo(c[0], null));
        }
    }
}
