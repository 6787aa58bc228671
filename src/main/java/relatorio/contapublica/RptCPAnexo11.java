/*
 * Fills the Anexo 11 listing for the year with one row per função. The authorized expense is the
 * initial allocation plus all credits of the ficha, and the committed expense is the EMO and EOA
 * empenhos dated within the year. RptCPBase exports the rows and can also register them on the
 * transparency portal.
 */
package relatorio.contapublica;

import componente.Acesso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

/** Anexo 11 (Lei 4.320): the expense authorized (allocation and additional credits) compared with the expense committed in the year, by função. */
public class RptCPAnexo11 extends RptCPBase {

    public RptCPAnexo11(JDialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String orgaos, int ano) {
        super(acesso, outFileName, opcao, condicao, orgaos, ano, "ANEXO 11 - COMPARATIVO DA DESPESA AUTORIZADA COM A REALIZADA",
                "Anexo 11 - Comparativo da Despesa Autorizada com a Realizada", 95);
    }

    protected void preencher() throws Exception {
        rotulos("Função", "Descrição", "", "Dotação inicial", "Créditos", "Autorizada", "Empenhada", "Diferença");
        // %1$s is replaced by each subquery's alias, so credits and empenhos are matched to FH on
        // ficha, órgão and exercício together.
        String ficha = " = FH.ID_FICHA AND %1$s.ID_ORGAO = FH.ID_ORGAO AND %1$s.ID_EXERCICIO = FH.ID_EXERCICIO";
        // The order of p must follow the order of the ? marks: first the two dates for EM.DATA,
        // then the exercício, and last any values in adds for the órgão condition at the end of
        // the WHERE.
        List<Object> p = new ArrayList<>(Arrays.asList(inicio(), fim(), exercicio));
        String orgao = in("FH.ID_ORGAO", condicao, p);
        // VALOR3 is allocation plus credits and VALOR5 subtracts the committed amount from it.
        // Allocation 500 with credits 100 and 450 committed gives 600 authorized and a difference
        // of 150. Credits carry no date filter, and fichas with no função are grouped under a NULL
        // code.
        consultar("SELECT CODIGO, MAX(DESCRICAO) AS DESCRICAO, SUM(ORCADA) AS VALOR1, SUM(CREDITO) AS VALOR2, SUM(ORCADA + CREDITO) AS VALOR3,\n"
                + "SUM(EMPENHADO) AS VALOR4, SUM(ORCADA + CREDITO - EMPENHADO) AS VALOR5 FROM (\n"
                + "SELECT FU.ID_FUNCAO AS CODIGO, FU.NOME AS DESCRICAO, COALESCE(FH.VL_ORCADA, 0) AS ORCADA,\n"
                + "(SELECT COALESCE(SUM(C.VALOR), 0) FROM CONTABIL_CREDITO C WHERE C.ID_FICHA" + String.format(ficha, "C") + ") AS CREDITO,\n"
                + "(SELECT COALESCE(SUM(EM.VALOR), 0) FROM CONTABIL_EMPENHO EM WHERE EM.ID_FICHA" + String.format(ficha, "EM")
                + " AND EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.DATA BETWEEN ? AND ?) AS EMPENHADO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = ? AND " + orgao + ") X\n"
                + "GROUP BY CODIGO ORDER BY CODIGO", p.toArray());
    }
}
