/*
 * Fills a combo with the decrees of the current órgão and exercise. On confirm it builds the
 * detail query of the chosen decree and sums that decree's positive credits in a separate query.
 * It passes both to RptMinuta, which prints them.
 */
package contabil;

import componente.Acesso;
import componente.Util;

import javax.swing.JComboBox;

import relatorio.RptMinuta;

/**
 * Minuta of a decree of additional credit (relatorio.RptMinuta): the créditos (TIPO 1) and anulações (TIPO 2) of the decree picked,
 * by ficha, with the total of its créditos.
 */
public class DlgMinuta extends DlgRelatorioBase {

    private final JComboBox txtDecreto;

    public DlgMinuta(Acesso acesso) {
        super(null, acesso, "MINUTA DE DECRETO");
        txtDecreto = adicionar("Decreto:", comboSql("SELECT DISTINCT ID_DECRETO, 'Lei ' || ID_LEI FROM CONTABIL_DECRETO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + " AND ID_TIPOCRED <> 99 ORDER BY 1", false, Global.Orgao.id, Global.exercicio));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // The CASE turns the sign of VALOR into TIPO. A positive value is a credit ('1') and zero
        // or negative is an anulação ('2'). Ordering by column 2 and then by ficha lists every
        // credit before any anulação. Example: rows of 500 and -200 get TIPO 1 and 2.
        String sql = "SELECT C.ID_DECRETO, CASE WHEN C.VALOR > 0 THEN '1' ELSE '2' END AS TIPO, C.ID_LEI, C.CREDITO_ADICIONAL, C.ID_TIPOCRED,"
                + " FH.ID_UNIDADE, U.NOME AS UNIDADE, FH.ID_PROGRAMA, P.NOME AS PROGRAMA, FH.ID_PROJETO, PR.NOME AS PROJETO, C.ID_FICHA AS FICHA,"
                + " D.ID_DESPESA, D.NOME AS DESPESA, C.VALOR, C.DATA, C.ID_FICHA\n"
                + "FROM CONTABIL_CREDITO C\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_ORGAO = FH.ID_ORGAO AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE C.ID_DECRETO = " + Util.quotarStr(id(txtDecreto)) + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + Global.exercicio + "\nORDER BY 2, C.ID_FICHA";
        // Only VALOR > 0 is summed, so anulações never lower the total. COALESCE gives 0 for a
        // decree with no credits, so the Number cast below never sees a null.
        Object[] total = primeiro("SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_CREDITO WHERE ID_DECRETO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND VALOR > 0",
                id(txtDecreto), Global.Orgao.id, Global.exercicio);
        new RptMinuta(this, acesso, visualizar, sql, ((Number) total[0]).doubleValue()).exibirRelatorio();
    }
}
