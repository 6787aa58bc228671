/*
 * Lists four debt accounts from the journal balances, each at the close of the previous exercise
 * and at today. It adds them into the consolidated debt and subtracts the cash balance of account
 * 111 to give the net debt.
 */
package relatorio.gerenciais;

import componente.Acesso;
import componente.Util;

import relatorio.RptLista;

/** LRF Anexo II (management): the consolidated debt (loans, financing, instalments and court orders), its deductions and the net debt, at the start of the exercise and today, from the journal. */
public class RptLRFAnexoII extends RptLista {

    public RptLRFAnexoII(Acesso acesso, boolean visualizar) {
        super(acesso, visualizar, "LRF - ANEXO II - DEMONSTRATIVO DA DÍVIDA CONSOLIDADA LÍQUIDA", "Posição em " + Util.parseSqlToBrDate(new java.util.Date()));
    }

    protected void preencher() throws Exception {
        rotulos("Conta", "Especificação", "", "Saldo do exercício anterior", "Saldo atual");
        java.sql.Date inicio = inicioMes(1), hoje = new java.sql.Date(System.currentTimeMillis());
        String[][] dc = {{"2121", "Empréstimos e financiamentos (curto prazo)"}, {"2221", "Empréstimos e financiamentos (longo prazo)"},
            {"2213", "Parcelamentos e obrigações de longo prazo"}, {"2113", "Precatórios e obrigações de curto prazo"}};
        double i = 0, f = 0;
        for (String[] c : dc) {
            // The previous-year column is taken one millisecond before the first day of January.
            // The sign of the debt balances is flipped while cash below keeps the sign saldoPlano
            // gives.
            double a = 0 - saldoPlano(c[0], new java.sql.Date(inicio.getTime() - 1)), b = 0 - saldoPlano(c[0], hoje);
            linha(c[0], c[1], "", a, b);
            i += a;
            f += b;
        }
        linha("", "DÍVIDA CONSOLIDADA", "", i, f);
        double ci = saldoPlano("111", new java.sql.Date(inicio.getTime() - 1)), cf = saldoPlano("111", hoje);
        linha("111", "(-) Disponibilidade de caixa", "", ci, cf);
        // The net debt is the consolidated total minus cash, in each column.
        linha("", "DÍVIDA CONSOLIDADA LÍQUIDA", "", i - ci, f - cf);
    }
}
