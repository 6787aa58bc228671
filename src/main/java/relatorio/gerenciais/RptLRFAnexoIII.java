/*
 * Prints the current journal balance of the given and the received guarantee control accounts.
 * There is no previous-year column.
 */
package relatorio.gerenciais;

import componente.Acesso;
import componente.Util;

import relatorio.RptLista;

/** LRF Anexo III (management): the guarantees and counter-guarantees given and received (control accounts), from the journal. */
public class RptLRFAnexoIII extends RptLista {

    public RptLRFAnexoIII(Acesso acesso, boolean visualizar) {
        super(acesso, visualizar, "LRF - ANEXO III - DEMONSTRATIVO DAS GARANTIAS E CONTRAGARANTIAS", "Posição em " + Util.parseSqlToBrDate(new java.util.Date()));
    }

    protected void preencher() throws Exception {
        rotulos("Conta", "Especificação", "", "Saldo atual");
        // The balances are taken as of the moment the report is built, the same instant the
        // subtitle shows.
        java.sql.Date hoje = new java.sql.Date(System.currentTimeMillis());
        linha("7121", "Garantias e contragarantias concedidas", "", saldoPlano("7121", hoje));
        linha("7111", "Garantias e contragarantias recebidas", "", saldoPlano("7111", hoje));
    }
}
