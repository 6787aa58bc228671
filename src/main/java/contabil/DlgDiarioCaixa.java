/*
 * Shows a period form and lists each day's cash record. Net receipts and net payments are derived
 * from the stored component totals.
 */
package contabil;

import componente.Acesso;

/** Cash daybook: every caixa of the period with its receipts, payments and balances. */
public class DlgDiarioCaixa extends DlgRelatorioBase {

    public DlgDiarioCaixa(Acesso acesso) {
        super(null, acesso, "DIÁRIO DE CAIXA");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // COALESCE turns each missing component into 0, so one null part does not null the whole
        // sum. For example, receita 100, extra null and anulação 10 give RECEITAS 90.
        exibirListagem(visualizar, periodo(), "SELECT C.DATA, C.ID_CAIXA AS CAIXA, C.SALDO_ANTERIOR AS ANTERIOR,"
                + " COALESCE(C.VL_RECEITA, 0) + COALESCE(C.VL_RECEITA_EXTRA, 0) - COALESCE(C.VL_ANULA_RECEITA, 0) AS RECEITAS,"
                + " COALESCE(C.VL_PAGTO, 0) + COALESCE(C.VL_PAGTO_EXTRA, 0) - COALESCE(C.VL_ANULA_PAGTO, 0) AS PAGAMENTOS,"
                + " C.VL_DEPOSITO AS DEPOSITOS, C.VL_RETIRADA AS RETIRADAS, C.SALDO_ATUAL AS SALDO\n"
                + "FROM CONTABIL_CAIXA C WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.DATA BETWEEN ? AND ? ORDER BY C.DATA",
                Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
