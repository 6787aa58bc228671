/*
 * Lists every expense ficha with its appropriation, committed, liquidated and paid amounts for the
 * period, reusing the base expense-execution query. SALDO is ORCADO minus EMPENHADO, so 10000
 * appropriated and 4000 committed gives 6000.
 */
package contabil;

import componente.Acesso;

/** Balance of every expense ficha: appropriation, commitments up to the date and balance. */
public class DlgSaldoFichaDespesa extends DlgRelatorioBase {

    public DlgSaldoFichaDespesa(Acesso acesso) {
        super(null, acesso, "SALDO DAS FICHAS DE DESPESA");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        exibirListagem(visualizar, periodo(), "SELECT CODIGO AS FICHA, DESCRICAO, ORCADO, EMPENHADO, ORCADO - EMPENHADO AS SALDO, LIQUIDADO, PAGO FROM (\n"
                + sqlExecucaoDespesa("FH.ID_FICHA", "D.ID_DESPESA || ' ' || D.NOME", "", "") + ") S", paramDespesa());
    }
}
