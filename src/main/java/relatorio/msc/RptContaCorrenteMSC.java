/*
 * Prints one row per movement of an MSC file. Each row shows the non-empty information values with
 * their tag, the signed balances and the absolute debits and credits, and rows are not merged.
 */
package relatorio.msc;

import componente.Util;

import componente.Acesso;

import java.util.ArrayList;

import relatorio.RptLista;

/** The current accounts of an MSC file: each account with its information values (PO, FS, FR, ND, NR...) and its movement. */
public class RptContaCorrenteMSC extends RptLista {

    private final ArrayList<MovimentoMSC.Movimento> lista;

    public RptContaCorrenteMSC(Acesso acesso, ArrayList<MovimentoMSC.Movimento> lista, String subtitulo) {
        super(acesso, true, "MSC - CONTAS CORRENTES", subtitulo);
        this.lista = lista == null ? new ArrayList<>() : lista;
    }

    protected void preencher() {
        rotulos("Conta", "Informações complementares", "", "Saldo inicial", "Débitos", "Créditos", "Saldo final");
        // The tags must stay in the same order as the getters of the array below, since each value
        // is labelled by its index.
        String[] tipos = {"PO", "FS", "FR", "FP", "ND", "NR", "ES", "AI", "DC"};
        for (MovimentoMSC.Movimento m : lista) {
            String[] v = {m.getValorPO(), m.getValorFS(), m.getValorFR(), m.getValorFP(), m.getValorND(), m.getValorNR(), m.getValorES(), m.getValorAI(), m.getValorDC()};
            StringBuilder info = new StringBuilder();
            for (int i = 0; i < v.length; i++) {
                // Empty values are left out and the rest are joined by two spaces, e.g. PO 1 and
                // FR 2 with the others empty give "PO 1  FR 2".
                if (!Util.extrairStr(v[i]).isEmpty()) {
                    info.append(info.length() == 0 ? "" : "  ").append(tipos[i]).append(' ').append(v[i]);
                }
            }
            // Balances are signed by the same rule as the account report, so both reports agree on
            // signs.
            linha(Util.extrairStr(m.getContaContabil()), info.toString(), "", RptContaContabilMSC.assinado(m.getSaldoInicial(), m.getNatInicial()),
                    Math.abs(Util.extrairDouble(m.getMovimentoDebito())), Math.abs(Util.extrairDouble(m.getMovimentoCredito())),
                    RptContaContabilMSC.assinado(m.getSaldoFinal(), m.getNatFinal()));
        }
    }
}
