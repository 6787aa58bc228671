/*
 * Lists health spending (função 10) per resource over the typed dates: one grouped query joins the
 * commitments to their fichas, function tree and resource, and adds up each commitment's
 * liquidations and payments in the range.
 */
package relatorio.siops;

import componente.Acesso;

import contabil.Global;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import relatorio.RptLista;

/**
 * SIOPS execução financeira da saúde: for each resource of the health expense (função 10), the
 * liquidado and pago in the period and what is left to pay of it.
 */
public class RptSiopsFinan extends RptLista {

    private final String orgaos;
    private final java.sql.Date d1, d2;

    public RptSiopsFinan(Dialog dlg, Acesso acesso, String orgaos, boolean visualizar, String where, String data1, String data2) {
        super(acesso, visualizar, "SIOPS - EXECUÇÃO FINANCEIRA DA SAÚDE", "Período: " + data1 + " a " + data2);
        this.orgaos = orgaos;
        this.d1 = sqlDate(data1);
        this.d2 = sqlDate(data2);
    }

    protected void preencher() throws Exception {
        rotulos("Recurso", "Descrição", "", "Liquidado", "Pago", "A pagar");
        // The parameter order follows the placeholders: the liquidation range, the payment range
        // and the exercise, then whatever in() appends for the organ list.
        List<Object> p = new ArrayList<>(Arrays.asList(d1, d2, d1, d2, Global.exercicio));
        String orgao = in("E.ID_ORGAO", orgaos, p);
        // Subfunção S is the ficha's function, and its parent F must be função 10; only EMO and
        // EOA commitments count. A pagar is liquidado minus pago, so a commitment with 100
        // liquidated and 60 paid in the range adds 40.
        consultar("SELECT FH.ID_RECURSO AS CODIGO, MAX(R.NOME) AS DESCRICAO, SUM(COALESCE(L.VL, 0)) AS VALOR1, SUM(COALESCE(P.VL, 0)) AS VALOR2,\n"
                + "SUM(COALESCE(L.VL, 0) - COALESCE(P.VL, 0)) AS VALOR3\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_RECURSO\n"
                + "LEFT JOIN (SELECT ID_REGEMPENHO, SUM(VALOR) AS VL FROM CONTABIL_LIQUIDACAO WHERE DATA BETWEEN ? AND ? GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN (SELECT ID_REGEMPENHO, SUM(VALOR) AS VL FROM CONTABIL_PAGAMENTO WHERE DATA BETWEEN ? AND ? GROUP BY ID_REGEMPENHO) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.ID_EXERCICIO = ? AND E.TIPO_DESPESA IN ('EMO', 'EOA') AND F.ID_FUNCAO = '10' AND " + orgao + "\n"
                + "GROUP BY FH.ID_RECURSO ORDER BY 1", p.toArray());
    }
}
