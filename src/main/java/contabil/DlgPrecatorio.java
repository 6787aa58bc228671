/*
 * Lists each precatório of the órgão and exercise with two correlated sums. One adds the
 * commitments linked by NUM_PRECATORIO and dated in the period. The other adds the payments of
 * those commitments dated in the period.
 */
package contabil;

import componente.Acesso;
import java.awt.Window;

/** Court-ordered debts (precatórios) of the órgão with what was committed and paid for each in the period. */
public class DlgPrecatorio extends DlgRelatorioBase {

    public DlgPrecatorio(Window dono, Acesso acesso, String titulo) {
        super(dono, acesso, titulo);
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The shared tail ties a commitment to the outer precatório. Parameters follow the order
        // of the ? marks: the two period pairs inside the subqueries come first, then the órgão
        // and exercise of the outer WHERE.
        String emp = " FROM CONTABIL_EMPENHO E WHERE E.NUM_PRECATORIO = P.NUM_PRECATORIO AND E.ID_ORGAO = P.ID_ORGAO AND E.ID_EXERCICIO = P.ID_EXERCICIO";
        exibirListagem(visualizar, periodo(), "SELECT P.NUM_PRECATORIO AS PRECATORIO, P.NUM_ACAO AS ACAO, P.TIPO_PRECATORIO AS TIPO, P.AUTORIA, P.COD_VARA AS VARA,"
                + " (SELECT COALESCE(SUM(E.VALOR), 0)" + emp + " AND E.DATA BETWEEN ? AND ?) AS EMPENHADO,"
                + " (SELECT COALESCE(SUM(G.VALOR), 0) FROM CONTABIL_PAGAMENTO G JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = G.ID_REGEMPENHO"
                + " WHERE E.NUM_PRECATORIO = P.NUM_PRECATORIO AND E.ID_ORGAO = P.ID_ORGAO AND E.ID_EXERCICIO = P.ID_EXERCICIO AND G.DATA BETWEEN ? AND ?) AS PAGO\n"
                + "FROM CONTABIL_PRECATORIO P WHERE P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? ORDER BY P.NUM_PRECATORIO",
                data1(), data2(), data1(), data2(), Global.Orgao.id, Global.exercicio);
    }
}
