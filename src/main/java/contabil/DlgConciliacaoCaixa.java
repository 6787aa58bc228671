/*
 * The period form feeds one listing of the caixa rows of the órgão and exercise. Each row is set
 * against a bank balance computed by a correlated subquery.
 */
package contabil;

import componente.Acesso;

/**
 * Cash reconciliation of the period: for every caixa, its balance against the bank balance of the
 * day (the movements of all accounts up to that date) and the difference.
 */
public class DlgConciliacaoCaixa extends DlgRelatorioBase {

    public DlgConciliacaoCaixa(Acesso acesso) {
        super(null, acesso, "CONCILIAÇÃO DE CAIXA");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Sums all bank movements of the caixa's órgão and exercise up to its date, across every
        // account; 0 when there are none.
        String banco = "(SELECT COALESCE(SUM(CASE M.ESPECIE WHEN 'D' THEN M.VALOR WHEN 'R' THEN -M.VALOR ELSE 0 END), 0) FROM CONTABIL_MOVIMENTO_BANCO M"
                + " WHERE M.ID_ORGAO = C.ID_ORGAO AND M.ID_EXERCICIO = C.ID_EXERCICIO AND M.DATA <= C.DATA)";
        // The subquery appears twice, once shown and once subtracted. Example: caixa 1200 against
        // banks 1000 gives DIFERENCA 200.
        exibirListagem(visualizar, periodo(), "SELECT C.DATA, C.ID_CAIXA AS CAIXA, C.FECHADO, C.SALDO_ATUAL AS SALDO_CAIXA, " + banco + " AS SALDO_BANCOS,"
                + " C.SALDO_ATUAL - " + banco + " AS DIFERENCA\n"
                + "FROM CONTABIL_CAIXA C WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.DATA BETWEEN ? AND ? ORDER BY C.DATA",
                Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
