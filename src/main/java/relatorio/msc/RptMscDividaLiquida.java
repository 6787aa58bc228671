/*
 * Writes the debt rows for RGF Anexo II and, through the static dividaLiquida, for RREO Anexo V.
 * Both compare January's opening balances with the balances at the reference month.
 */
package relatorio.msc;

import componente.Acesso;

import java.awt.Dialog;

/** RGF Anexo II from the MSC: dívida consolidada, its deductions (cash and financial assets) and the net consolidated debt at the end of the four-month period. */
public class RptMscDividaLiquida extends RptMscBase {

    public RptMscDividaLiquida(Acesso acesso, boolean visualizar, int quadrimestre, String periodo, String referencia, boolean isolado, int quadMesFinal, Dialog dlg) {
        // quadMesFinal becomes the reference month used by saldo.
        super(acesso, visualizar, "RGF - ANEXO II - DEMONSTRATIVO DA DÍVIDA CONSOLIDADA LÍQUIDA (MSC)", periodo + " " + referencia, quadMesFinal, isolado);
    }

    protected void linhas() {
        rotulos("", "Especificação", "", "Início do exercício", "Até o período");
        dividaLiquida(this);
    }

    /** The rows of the debt statement: DC (empréstimos, financiamentos, parcelamentos and precatórios), deductions and DCL. */
    static void dividaLiquida(RptMscBase r) {
        // None of the four prefixes is a prefix of another, so no account is summed into two rows.
        String[][] dc = {{"2121", "Empréstimos e financiamentos (curto prazo)"}, {"2221", "Empréstimos e financiamentos (longo prazo)"},
            {"2213", "Parcelamentos e obrigações de longo prazo"}, {"2113", "Precatórios e obrigações de curto prazo"}};
        double i = 0, f = 0;
        for (String[] c : dc) {
            // a is January's opening balance and b the balance at the reference month; the totals
            // i and f accumulate them.
            double a = r.saldoInicial(c[0], null), b = r.saldo(c[0], null);
            r.add(c[0], c[1], a, b);
            i += a;
            f += b;
        }
        r.add("", "DÍVIDA CONSOLIDADA - DC", i, f);
        // Cash and temporary investments are read the same way and subtracted below.
        double ci = r.saldoInicial("111", null), cf = r.saldo("111", null);
        double hi = r.saldoInicial("114", null), hf = r.saldo("114", null);
        r.add("111", "(-) Disponibilidade de caixa", ci, cf);
        r.add("114", "(-) Investimentos e aplicações temporárias", hi, hf);
        // DCL is DC less cash less investments: 1000 − 300 − 100 = 600.
        r.add("", "DÍVIDA CONSOLIDADA LÍQUIDA - DCL", i - ci - hi, f - cf - hf);
        // The first column is fixed at 0; the second is the closing DCL less the opening DCL, e.g.
        // 600 and 500 give 100.
        r.add("", "RESULTADO NOMINAL (variação da DCL)", 0, (f - cf - hf) - (i - ci - hi));
    }
}
