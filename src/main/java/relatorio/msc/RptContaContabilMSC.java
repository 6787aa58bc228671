/*
 * Collapses the movements of an MSC file into one row per account, with the opening balance,
 * debits, credits and closing balance summed. Balances are signed by their nature.
 */
package relatorio.msc;

import componente.Acesso;
import componente.Util;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import relatorio.RptLista;

/** The accounts of an MSC file: for each conta contábil the opening balance, debits, credits and closing balance (signed: debit +, credit -). */
public class RptContaContabilMSC extends RptLista {

    private final ArrayList<MovimentoMSC.Movimento> lista;

    public RptContaContabilMSC(Acesso acesso, ArrayList<MovimentoMSC.Movimento> lista, String subtitulo) {
        super(acesso, true, "MSC - CONTAS CONTÁBEIS", subtitulo);
        this.lista = lista == null ? new ArrayList<>() : lista;
    }

    /**
     * Shared with the current-account report; natureza "C" negates the value and anything else,
     * including null, keeps it positive.
     */
    static double assinado(String valor, String natureza) {
        double v = Util.extrairDouble(valor);
        return "C".equals(natureza) ? -v : v;
    }

    protected void preencher() {
        rotulos("Conta", "", "", "Saldo inicial", "Débitos", "Créditos", "Saldo final");
        // The TreeMap sorts the rows by account code as text and merges the movements that share
        // an account.
        Map<String, double[]> contas = new TreeMap<>();
        for (MovimentoMSC.Movimento m : lista) {
            double[] v = contas.computeIfAbsent(Util.extrairStr(m.getContaContabil()), k -> new double[4]);
            v[0] += assinado(m.getSaldoInicial(), m.getNatInicial());
            // Debits and credits are added as absolute values whatever sign the file gives.
            v[1] += Math.abs(Util.extrairDouble(m.getMovimentoDebito()));
            v[2] += Math.abs(Util.extrairDouble(m.getMovimentoCredito()));
            v[3] += assinado(m.getSaldoFinal(), m.getNatFinal());
        }
        for (Map.Entry<String, double[]> e : contas.entrySet()) {
            // The four sums fill the value columns in label order: opening, debits, credits,
            // closing.
            linha(e.getKey(), "", "", e.getValue());
        }
    }
}
