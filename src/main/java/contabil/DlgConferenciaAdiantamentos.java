/*
 * The period form feeds one listing of the órgão's advances dated within it.
 */
package contabil;

import componente.Acesso;

/** Check of the advances (adiantamentos) of the period: value, returned amount, deadline for accountability and situation. */
public class DlgConferenciaAdiantamentos extends DlgRelatorioBase {

    public DlgConferenciaAdiantamentos(Acesso acesso) {
        super(null, acesso, "CONFERÊNCIA DE ADIANTAMENTOS");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Beneficiary is the linked supplier's name, else the typed BENEFICIARIO; a null return
        // shows 0. Parameters: órgão, exercise, start, end.
        exibirListagem(visualizar, periodo(), "SELECT A.ID_ADIANTAMENTO AS ADIANTAMENTO, A.DATA, COALESCE(F.NOME, A.BENEFICIARIO) AS BENEFICIARIO,"
                + " A.VALOR, COALESCE(A.VL_DEVOLUCAO, 0) AS DEVOLVIDO, A.DT_PRESTACAO AS PRESTACAO, A.DT_VENCIMENTO AS VENCIMENTO, A.SITUACAO\n"
                + "FROM CONTABIL_ADIANTAMENTO A LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR AND F.ID_ORGAO = A.ID_ORGAO\n"
                + "WHERE A.ID_ORGAO = ? AND A.ID_EXERCICIO = ? AND A.DATA BETWEEN ? AND ? ORDER BY A.ID_ADIANTAMENTO", Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
