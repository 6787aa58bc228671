/*
 * Builds the four RPPS rows from the loaded MSC matrix. Each row has a bimester figure over months
 * bim1..bim2 and a cumulative figure over months 1..bim2. The last row is the difference between
 * contributions and liquidated expense.
 */
package relatorio.msc;

import componente.Acesso;

import java.awt.Dialog;

/** RREO Anexo IV from the MSC: receitas e despesas previdenciárias do RPPS (contributions and the expense of função 09). */
public class RptMSCAnexoIV extends RptMscBase {

    /**
     * The month range of the period, passed straight to movimento; bim2 also closes the cumulative
     * column, which always starts at month 1.
     */
    private final int bim1, bim2;

    public RptMSCAnexoIV(Dialog dlg, Acesso acesso, boolean visualizar, String periodo, int bim1, int bim2, int mes, boolean isolado) {
        super(acesso, visualizar, "RREO - ANEXO IV - RECEITAS E DESPESAS PREVIDENCIÁRIAS DO RPPS (MSC)", periodo, mes, isolado);
        this.bim1 = bim1;
        this.bim2 = bim2;
    }

    protected void linhas() {
        rotulos("", "Especificação", "", "No bimestre", "Até o bimestre");
        // Two NR filters are added because confere matches the information value against a single
        // prefix per call.
        double r1 = movimento("6212", "NR=1218", bim1, bim2) + movimento("6212", "NR=7218", bim1, bim2);
        double r2 = movimento("6212", "NR=1218", 1, bim2) + movimento("6212", "NR=7218", 1, bim2);
        linha("", "RECEITAS PREVIDENCIÁRIAS (contribuições)", "", r1, r2);
        double e1 = movimento("622130", "FS=09", bim1, bim2), e2 = movimento("622130", "FS=09", 1, bim2);
        double l1 = movimento("6221303", "FS=09", bim1, bim2) + movimento("6221304", "FS=09", bim1, bim2);
        double l2 = movimento("6221303", "FS=09", 1, bim2) + movimento("6221304", "FS=09", 1, bim2);
        linha("", "DESPESAS PREVIDENCIÁRIAS EMPENHADAS", "", e1, e2);
        linha("", "DESPESAS PREVIDENCIÁRIAS LIQUIDADAS", "", l1, l2);
        // The result uses liquidated expense, not committed expense: r1 = 100 and l1 = 70 give 30.
        linha("", "RESULTADO PREVIDENCIÁRIO", "", r1 - l1, r2 - l2);
    }
}
