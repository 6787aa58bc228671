/*
 * Shows a read-only grid of the current órgão and exercício's commitments whose committed total
 * differs from the paid total. An inner query computes, per commitment, the committed value plus
 * its EOA/SOA annulments and the sums of liquidations and payments linked by ID_REGEMPENHO. The
 * outer query derives what remains to liquidate and what remains to pay. Insert, alter and delete
 * are unavailable.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.modelo.FrmPrincipal;

import javax.swing.JPanel;

/**
 * Conference of the accounts payable: the budget commitments of the órgão and exercício still
 * owed, each with what was committed (its annulments EOA / SOA, stored negative, added), liquidated
 * and paid, what is left to liquidate and what is left to pay.
 */
public class ConferirContaPagar extends BuscaCadastro {

    public ConferirContaPagar(FrmPrincipal principal, Acesso acesso) {
        // Only EMO and SEO rows are listed, and annulments count only through the subquery
        // matching the same ID_EMPENHO, NUMERO, exercício and órgão. For example, 1000 committed
        // with a -200 annulment, 500 liquidated and 300 paid gives Empenhado 800, A liquidar 300
        // and A pagar 500. The row is listed because 800 differs from 300.
        super(acesso, principal.callback, "Conferência do Contas a Pagar", "CONTABIL_EMPENHO",
                "SELECT X.ID_EMPENHO, X.NUMERO, X.ID_FICHA, X.FORNECEDOR, X.EMPENHADO, X.LIQUIDADO, X.PAGO, X.EMPENHADO - X.LIQUIDADO, X.LIQUIDADO - X.PAGO,\n"
                + "X.ID_REGEMPENHO FROM (SELECT E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, E.ID_REGEMPENHO, E.VALOR\n"
                + "+ (SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.NUMERO = E.NUMERO\n"
                + "AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.ID_ORGAO = E.ID_ORGAO AND A.TIPO_DESPESA IN ('EOA', 'SOA')) AS EMPENHADO,\n"
                + "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) AS LIQUIDADO,\n"
                + "(SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO) AS PAGO\n"
                + "FROM CONTABIL_EMPENHO E\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + ") X",
                "X.EMPENHADO <> X.PAGO",
                new String[]{"Empenho", "Sub", "Ficha", "Fornecedor", "Empenhado", "Liquidado", "Pago", "A liquidar", "A pagar"},
                new String[]{"X.ID_EMPENHO", "X.NUMERO", "X.ID_FICHA", "X.FORNECEDOR", "X.EMPENHADO", "X.LIQUIDADO", "X.PAGO", "X.EMPENHADO - X.LIQUIDADO",
                    "X.LIQUIDADO - X.PAGO"},
                new int[]{4, 4, 4, 12, 2, 2, 2, 2, 2}, new int[]{70, 40, 50, 280, 100, 100, 100, 100, 100}, new String[]{"ID_REGEMPENHO"});
        // The action labels are hidden after the base constructor has already filled the grid.
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // No form is offered, so abrir returns and leaves the grid showing.
        return null;
    }

    @Override
    protected boolean remover(String[] chave) {
        // Every removal is refused.
        return false;
    }
}
