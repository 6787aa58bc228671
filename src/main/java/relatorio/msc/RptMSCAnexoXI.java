/*
 * Writes one revenue row and one capital expense row. Each pairs balances at month bim2, the
 * forecast or allocation, with the movement from month 1 to bim2.
 */
package relatorio.msc;

import componente.Acesso;

import java.awt.Dialog;

/** RREO Anexo XI from the MSC: receita de alienação de ativos and the capital expense it may pay for, up to the bimester. */
public class RptMSCAnexoXI extends RptMscBase {

    private final int bim2;

    public RptMSCAnexoXI(Acesso acesso, boolean visualizar, int bim1, int bim2, String periodo, int ano, Dialog dlg, boolean isolado) {
        // bim2 becomes the reference month, so saldo reads the balances of that month.
        super(acesso, visualizar, "RREO - ANEXO XI - RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS (MSC)", periodo + "/" + ano, bim2, isolado);
        this.bim2 = bim2;
    }

    protected void linhas() {
        rotulos("", "Especificação", "", "Previsão", "Realizado / Liquidado");
        linha("22", "RECEITA DE ALIENAÇÃO DE ATIVOS", "", saldo("5211", "NR=22") + saldo("5212", "NR=22"), movimento("6212", "NR=22", 1, bim2));
        linha("4", "DESPESAS DE CAPITAL LIQUIDADAS", "", saldo("5221", "ND=4"), movimento("6221303", "ND=4", 1, bim2) + movimento("6221304", "ND=4", 1, bim2));
    }
}
