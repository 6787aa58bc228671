/*
 * The period form supplies only the end date. One query lists each resto, with correlated
 * subqueries summing its annulments, liquidations and payments.
 */
package contabil;

import componente.Acesso;

/**
 * Check of the restos a pagar: for every resto (EMR) of the exercises before the current one, the amount entered, its
 * annulments, liquidations and payments up to the date and what is left to pay.
 */
public class DlgConferenciaResto extends DlgRelatorioBase {

    public DlgConferenciaResto(Acesso acesso) {
        super(null, acesso, "CONFERÊNCIA DE RESTOS A PAGAR");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Same commitment number, órgão and exercise as resto E.
        String mesmo = " X.ID_EMPENHO = E.ID_EMPENHO AND X.ID_ORGAO = E.ID_ORGAO AND X.ID_EXERCICIO = E.ID_EXERCICIO";
        // Annulment rows (ERA) up to the end date; SALDO adds this sum to the inscribed value.
        String anul = "(SELECT COALESCE(SUM(X.VALOR), 0) FROM CONTABIL_EMPENHO X WHERE" + mesmo + " AND X.TIPO_DESPESA = 'ERA' AND X.DATA <= ?)";
        // Payments and liquidations count over the resto together with its ERA, SER and SRA rows.
        String pago = "(SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO X ON X.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE" + mesmo
                + " AND X.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND P.DATA <= ?)";
        String liq = "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO X ON X.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE" + mesmo
                + " AND X.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND L.DATA <= ?)";
        // The subqueries' ? come first: the end date five times (ANULADO, LIQUIDADO, PAGO, then
        // ANULADO and PAGO again in SALDO), then órgão, exercise and end date. Example: inscribed
        // 1000, ANULADO 0, paid 300 give SALDO 700.
        exibirListagem(visualizar, periodo(), "SELECT E.ID_EMPENHO AS EMPENHO, F.NOME AS FORNECEDOR, E.VALOR AS INSCRITO, "
                + anul + " AS ANULADO, " + liq + " AS LIQUIDADO, " + pago + " AS PAGO, E.VALOR + " + anul + " - " + pago + " AS SALDO\n"
                + "FROM CONTABIL_EMPENHO E LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = ? AND E.ID_EXERCICIO < ? AND E.DATA <= ? ORDER BY E.ID_EMPENHO",
                data2(), data2(), data2(), data2(), data2(), Global.Orgao.id, Global.exercicio, data2());
    }
}
