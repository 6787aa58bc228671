/*
 * Sums the revenue fichas of the exercise by the first two digits of their receita code, giving
 * forecast, collected in months bim1 to bim2 and collected up to bim2. The constructor clamps the
 * month range. preencher builds one query whose inner select gives a row per ficha and whose outer
 * select groups those rows by code.
 */
package relatorio.contapublica;

import componente.Acesso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

/** The revenue by economic category and origin (first two digits of the natureza): forecast, collected in the months bim1..bim2 and up to bim2. */
public class RptCPExecucaoReceita extends RptCPBase {

    private final int bim1, bim2;

    public RptCPExecucaoReceita(JDialog dlg, Acesso acesso, Object outFileName, int opcao, int bim1, int bim2, String periodo, int ano, String condicao, String orgaos) {
        super(acesso, outFileName, opcao, condicao, orgaos, ano, "DEMONSTRAÇÃO DA RECEITA SEGUNDO AS CATEGORIAS ECONÔMICAS - " + periodo,
                "Demonstração da Receita Segundo as Categorias Econômicas - (Execução)", 90);
        // bim1 is at least 1 and bim2 is kept between bim1 and 12, e.g. bim1 0 and bim2 15 become
        // 1 and 12, while bim1 5 and bim2 3 become 5 and 5.
        this.bim1 = Math.max(1, bim1);
        this.bim2 = Math.max(this.bim1, Math.min(12, bim2));
        this.mesTransp = this.bim2;
    }

    protected void preencher() throws Exception {
        rotulos("Origem", "Descrição", "", "Orçada", "No período", "Até o período");
        // The correlated fragment ties each launch to the outer ficha, including the exercise, so
        // the month filters below never mix years.
        String lr = " FROM CONTABIL_LANCTO_RECEITA LR WHERE LR.ID_FICHA = FR.ID_FICHA AND LR.ID_ORGAO = FR.ID_ORGAO AND LR.ID_EXERCICIO = FR.ID_EXERCICIO";
        // The values follow the placeholders: bim1 and bim2 for the period BETWEEN, bim2 for the
        // cumulative <=, exercicio for the ficha filter, then whatever in(...) adds for the órgão.
        List<Object> p = new ArrayList<>(Arrays.asList(bim1, bim2, bim2, exercicio));
        String orgao = in("FR.ID_ORGAO", condicao, p);
        // The description is the first CONTABIL_RECEITA name starting with the two digits, ordered
        // by NIVEL then code descending; MAX only collapses the identical names of each group.
        consultar("SELECT CODIGO, MAX(DESCRICAO) AS DESCRICAO, SUM(ORCADA) AS VALOR1, SUM(PERIODO) AS VALOR2, SUM(ATE) AS VALOR3 FROM (\n"
                + "SELECT SUBSTRING(R.ID_RECEITA FROM 1 FOR 2) AS CODIGO,\n"
                + "(SELECT FIRST 1 O.NOME FROM CONTABIL_RECEITA O WHERE O.ID_EXERCICIO = R.ID_EXERCICIO AND O.ID_RECEITA STARTING WITH SUBSTRING(R.ID_RECEITA FROM 1 FOR 2) ORDER BY O.NIVEL, O.ID_RECEITA DESC) AS DESCRICAO,\n"
                + "COALESCE(FR.VL_ORCADA, 0) AS ORCADA,\n"
                + "(SELECT COALESCE(SUM(LR.VALOR), 0)" + lr + " AND EXTRACT(MONTH FROM LR.DATA) BETWEEN ? AND ?) AS PERIODO,\n"
                + "(SELECT COALESCE(SUM(LR.VALOR), 0)" + lr + " AND EXTRACT(MONTH FROM LR.DATA) <= ?) AS ATE\n"
                + "FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE FR.ID_EXERCICIO = ? AND " + orgao + ") X\n"
                + "GROUP BY CODIGO ORDER BY CODIGO", p.toArray());
    }
}
