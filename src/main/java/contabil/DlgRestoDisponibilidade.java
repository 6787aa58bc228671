/*
 * Builds a per-resource listing that sets the bank balance up to a chosen date against the still
 * unpaid restos a pagar of earlier exercises. The constructor adds a single date field. ok turns
 * that date into a SQL date and runs a UNION ALL of bank movements and commitments, grouped by
 * resource. It hands the result to exibirListagem, binding the eight ? in the order they appear in
 * the SQL.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import java.awt.Frame;

/**
 * Restos a pagar against the cash available, by resource, on a date: the bank balance of the
 * accounts of each resource, the unpaid restos a pagar and what is left.
 */
public class DlgRestoDisponibilidade extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData;

    public DlgRestoDisponibilidade(Acesso acesso, Frame principal) {
        super(principal, acesso, "RESTOS A PAGAR X DISPONIBILIDADE");
        txtData = adicionar("Posição em:", campoData(hojeNoExercicio()));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        java.sql.Date d = new java.sql.Date(componente.Util.parseBrStrToDate(data(txtData, "a data")).getTime());
        // A typed zero fills the column that each branch of the UNION ALL does not supply, so both
        // branches yield matching DOUBLE PRECISION columns.
        String z = "CAST(0 AS DOUBLE PRECISION)";
        // Movements of species 'D' add and all others subtract. Each EMR/ERA/SER/SRA commitment of
        // an earlier exercise adds its value minus payments up to the date, with the resource
        // falling back to the ficha's ID_APLICACAO. Example: deposits 1000, withdrawals 300 and a
        // 500 resto paid 200 give DISPONIVEL 700, RESTOS 300, SALDO 400.
        String sql = "SELECT RECURSO, COALESCE((SELECT RC.NOME FROM CONTABIL_RECURSO RC WHERE RC.ID_RECURSO = X.RECURSO), '') AS NOME,"
                + " SUM(DISPONIVEL) AS DISPONIVEL, SUM(RESTO) AS RESTOS, SUM(DISPONIVEL) - SUM(RESTO) AS SALDO FROM (\n"
                + "SELECT C.ID_RECURSO AS RECURSO, CAST(CASE WHEN M.ESPECIE = 'D' THEN M.VALOR ELSE -M.VALOR END AS DOUBLE PRECISION) AS DISPONIVEL, " + z + " AS RESTO"
                + " FROM CONTABIL_MOVIMENTO_BANCO M JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO"
                + " WHERE M.ID_ORGAO = ? AND M.ID_EXERCICIO = ? AND M.DATA <= ?\n"
                + "UNION ALL SELECT COALESCE(E.ID_RECURSO, FH.ID_APLICACAO), " + z + ", E.VALOR - COALESCE((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA <= ?), 0)"
                + " FROM CONTABIL_EMPENHO E LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + " WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO < ?\n"
                + ") X GROUP BY RECURSO ORDER BY RECURSO";
        // The date is bound twice, once for bank movements and once for payments. The exercício is
        // bound as an exclusive upper bound for the commitments.
        exibirListagem(visualizar, "Posição em " + txtData.getText(), sql, Global.Orgao.id, Global.exercicio, d, d, Global.Orgao.id, Global.exercicio);
    }
}
