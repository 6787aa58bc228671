/*
 * Wraps the shared execution query over active fichas and keeps only the rows whose budgeted
 * amount exceeds the committed amount.
 */
package contabil;

import componente.Acesso;

/** Expense fichas still open: those whose appropriation is not fully committed in the period. */
public class DlgImprimirFichaAberta extends DlgRelatorioBase {

    public DlgImprimirFichaAberta(Acesso acesso) {
        super(null, acesso, "FICHAS DE DESPESA EM ABERTO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Because the filter is ORCADO - EMPENHADO > 0, a ficha with 1000 budgeted and 1000
        // committed is left out, while one with 1000 and 800 shows SALDO 200.
        exibirListagem(visualizar, periodo(), "SELECT CODIGO AS FICHA, DESCRICAO, ORCADO, EMPENHADO, ORCADO - EMPENHADO AS SALDO FROM (\n"
                + sqlExecucaoDespesa("FH.ID_FICHA", "D.ID_DESPESA || ' ' || D.NOME", "", "AND FH.IS_ATIVO = 'S'") + ") S WHERE ORCADO - EMPENHADO > 0", paramDespesa());
    }
}
