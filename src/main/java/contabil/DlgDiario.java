/*
 * Shows a period form and runs one parameterized journal query that joins each entry to its debit
 * account and its credit account in the plan of accounts.
 */
package contabil;

import componente.Acesso;

/** Accounting journal (diário) of the period: every posting with its debit and credit accounts. */
public class DlgDiario extends DlgRelatorioBase {

    public DlgDiario(Acesso acesso) {
        super(null, acesso, "DIÁRIO");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The left joins keep entries whose debit or credit account is missing, leaving that
        // column null. Ordering by DATA and then ID_DIARIO keeps a day's entries in ID_DIARIO
        // order.
        exibirListagem(visualizar, periodo(), "SELECT D.DATA, D.TIPO || ' ' || D.ID_LANCTO AS LANCAMENTO, PD.ID_PLANO || ' ' || PD.NOME AS DEBITO,"
                + " PC.ID_PLANO || ' ' || PC.NOME AS CREDITO, D.HISTORICO, D.VALOR\n"
                + "FROM CONTABIL_DIARIO D\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "WHERE D.ID_ORGAO = ? AND D.ID_EXERCICIO = ? AND D.DATA BETWEEN ? AND ?\nORDER BY D.DATA, D.ID_DIARIO",
                Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
