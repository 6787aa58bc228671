/*
 * Writes one row per revenue category and one per expense group, picked by the first digit of the
 * NR or ND information value. Each row mixes balances at month bim2 with movements of the bimester
 * and of the year to date.
 */
package relatorio.msc;

import componente.Acesso;

import java.awt.Dialog;

/** RREO Anexo I from the MSC: balanço orçamentário (forecast and realized revenue, allocation and committed, liquidated and paid expense by category). */
public class RptMSC_RREO_AnexoI extends RptMscBase {

    private final int bim1, bim2;

    public RptMSC_RREO_AnexoI(Dialog dlg, Acesso acesso, boolean visualizar, int bim, int bim1, int bim2, String periodo, String condicao, int tipo, Dialog pai, boolean isolado, int ano) {
        // bim2 is the reference month, so every saldo call reads balances of that month.
        super(acesso, visualizar, "RREO - ANEXO I - BALANÇO ORÇAMENTÁRIO (MSC)", periodo + "/" + ano, bim2, isolado);
        this.bim1 = bim1;
        this.bim2 = bim2;
    }

    protected void linhas() {
        rotulos("Categoria", "Especificação", "", "Previsão/Dotação inicial", "Atualizada", "No bimestre", "Até o bimestre", "Liquidada", "Paga");
        // Each code is one digit, and confere tests it as a prefix, so "1" takes every NR value
        // beginning with 1.
        String[][] rec = {{"1", "RECEITAS CORRENTES"}, {"2", "RECEITAS DE CAPITAL"}, {"7", "RECEITAS CORRENTES INTRA-ORÇAMENTÁRIAS"}, {"8", "RECEITAS DE CAPITAL INTRA-ORÇAMENTÁRIAS"}};
        for (String[] c : rec) {
            String nr = "NR=" + c[0];
            // The initial forecast is reused: the updated column is the initial value plus the
            // 5212 balance, e.g. 1000 + 200 = 1200.
            double ini = saldo("5211", nr);
            linha(c[0], c[1], "", ini, ini + saldo("5212", nr), movimento("6212", nr, bim1, bim2), movimento("6212", nr, 1, bim2));
        }
        String[][] desp = {{"3", "DESPESAS CORRENTES"}, {"4", "DESPESAS DE CAPITAL"}, {"9", "RESERVA DE CONTINGÊNCIA"}};
        for (String[] c : desp) {
            String nd = "ND=" + c[0];
            double ini = saldo("5221", nd);
            // Committed expense comes from 62213, liquidated from 6221303 plus 6221304, and paid
            // from 6221304 alone; all but the bimester column run from month 1.
            linha(c[0], c[1], "", ini, ini + saldo("5222", nd), movimento("62213", nd, bim1, bim2), movimento("62213", nd, 1, bim2),
                    movimento("6221303", nd, 1, bim2) + movimento("6221304", nd, 1, bim2), movimento("6221304", nd, 1, bim2));
        }
    }
}
