/*
 * Builds the current revenue lines from the movement of account 6212 for each natureza, for the
 * bimester range and cumulatively from month 1. It sums them into the current revenue and
 * subtracts the deductions from account 6213.
 */
package relatorio.msc;

import componente.Acesso;

import java.awt.Dialog;

/** RREO Anexo III from the MSC: receita corrente líquida up to the bimester (revenue realized by natureza, less the deductions). */
public class RptMSCAnexoIII extends RptMscBase {

    /**
     * Each natureza code also forms the NR filter of its movement query, so a code added here
     * becomes both a row and a filter.
     */
    static final String[][] CORRENTES = {{"11", "Impostos, Taxas e Contribuições de Melhoria"}, {"12", "Contribuições"}, {"13", "Receita Patrimonial"},
        {"14", "Receita Agropecuária"}, {"15", "Receita Industrial"}, {"16", "Receita de Serviços"}, {"17", "Transferências Correntes"}, {"19", "Outras Receitas Correntes"}};
    private final int bim1, bim2;

    public RptMSCAnexoIII(Acesso acesso, boolean visualizar, int bim1, int bim2, String periodo, int exercicio, Dialog dlg, boolean isolado) {
        super(acesso, visualizar, "RREO - ANEXO III - DEMONSTRATIVO DA RECEITA CORRENTE LÍQUIDA (MSC)", periodo + "/" + exercicio, bim2, isolado);
        this.bim1 = bim1;
        this.bim2 = bim2;
    }

    protected void linhas() {
        rotulos("Natureza", "Especificação", "", "No bimestre", "Até o bimestre");
        double t1 = 0, t2 = 0;
        for (String[] c : CORRENTES) {
            // v1 covers bim1 to bim2 and v2 runs from 1 to bim2, so v2 always includes v1.
            double v1 = movimento("6212", "NR=" + c[0], bim1, bim2), v2 = movimento("6212", "NR=" + c[0], 1, bim2);
            linha(c[0], c[1], "", v1, v2);
            t1 += v1;
            t2 += v2;
        }
        linha("1", "RECEITAS CORRENTES", "", t1, t2);
        // the deduction accounts are of debit nature inside class 6
        double d1 = -movimento("6213", "NR=1", bim1, bim2), d2 = -movimento("6213", "NR=1", 1, bim2);
        linha("", "(-) Deduções", "", d1, d2);
        // The net revenue is the current total minus the negated deductions in each column.
        linha("", "RECEITA CORRENTE LÍQUIDA", "", t1 - d1, t2 - d2);
    }
}
