/*
 * Gives one row per prestação dated in the period, next to the agreement's value. A_PRESTAR
 * subtracts from that value every prestação of the same convênio up to the row's date, including
 * ones before the period, so it is a running balance. Example: a value of 10.000,00 with 3.000,00
 * rendered earlier and 2.000,00 in the row gives 5.000,00.
 */
package contabil;

import componente.Acesso;

/** Accountability (prestação de contas) of the agreements: the rendered amounts of each convênio in the period. */
public class DlgPrestacaoConvenio extends DlgRelatorioBase {

    public DlgPrestacaoConvenio(Acesso acesso) {
        super(null, acesso, "PRESTAÇÃO DE CONTAS DE CONVÊNIOS");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        exibirListagem(visualizar, periodo(), "SELECT C.ID_CONVENIO AS CONVENIO, C.CONVENENTE, C.VALOR AS VALOR_CONVENIO, P.DT_PREST AS DATA, P.TIPO,"
                + " P.VALOR, P.VL_PRESTACAO AS PRESTADO, C.VALOR - (SELECT COALESCE(SUM(Q.VL_PRESTACAO), 0) FROM CONTABIL_CONVENIO_PREST Q"
                + " WHERE Q.ID_CONVENIO = C.ID_CONVENIO AND Q.ID_ORGAO = C.ID_ORGAO AND Q.DT_PREST <= P.DT_PREST) AS A_PRESTAR\n"
                + "FROM CONTABIL_CONVENIO_PREST P JOIN CONTABIL_CONVENIO C ON C.ID_CONVENIO = P.ID_CONVENIO AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "WHERE P.ID_ORGAO = ? AND P.DT_PREST BETWEEN ? AND ? ORDER BY C.ID_CONVENIO, P.DT_PREST", Global.Orgao.id, data1(), data2());
    }
}
