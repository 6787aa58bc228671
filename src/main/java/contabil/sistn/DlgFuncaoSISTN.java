/*
 * Both options run one query through exibirListagem with the period. Opcao 2 builds its restos a
 * pagar query here; any other value uses sqlExecucaoDespesa with the ficha's function code, name
 * and the FUNCOES joins.
 */
package contabil.sistn;

import componente.Acesso;

import contabil.DlgRelatorioBase;
import contabil.Global;

/**
 * Expenses by function of government for the SISTN, in the period: opcao 1 the budget execution of
 * the exercise (dotação, empenhado, liquidado, pago), opcao 2 the restos a pagar of earlier
 * exercises (inscribed, cancelled and paid in the period).
 */
public class DlgFuncaoSISTN extends DlgRelatorioBase {

    private static final String FUNCAO = "F.ID_FUNCAO";
    private static final String NOME = "F.NOME";
    /** The função (F) of the ficha's subfunção (SU). */
    private static final String FUNCOES = "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SU.ID_PARENTE";
    private final int opcao;

    public DlgFuncaoSISTN(Acesso acesso, String titulo, int opcao) {
        super(null, acesso, opcao == 2 ? titulo + " - Restos a Pagar" : titulo);
        this.opcao = opcao;
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        if (opcao != 2) {
            exibirListagem(visualizar, periodo(), sqlExecucaoDespesa(FUNCAO, NOME, FUNCOES, ""),
                    paramDespesa());
            return;
        }
        // Only empenhos of earlier exercises of the órgão count. Inscribed takes EMR and SER at
        // any date, cancelled takes ERA and SRA dated in the period, and paid sums each empenho's
        // payments in the period. Example: 1000 inscribed, 100 cancelled and 300 paid give a
        // balance of 600. The parameters follow the ? order: period for cancelled, period for
        // paid, órgão, exercise. Because the joins are LEFT, an empenho without a ficha or
        // function still counts, under a null code.
        exibirListagem(visualizar, periodo(), "SELECT CODIGO AS FUNCAO, DESCRICAO, SUM(INSCRITO) AS INSCRITO, SUM(CANCELADO) AS CANCELADO, SUM(PAGO) AS PAGO,\n"
                + "SUM(INSCRITO) - SUM(CANCELADO) - SUM(PAGO) AS SALDO FROM (\n"
                + "SELECT " + FUNCAO + " AS CODIGO, " + NOME + " AS DESCRICAO,\n"
                + "CASE WHEN E.TIPO_DESPESA IN ('EMR', 'SER') THEN E.VALOR ELSE 0 END AS INSCRITO,\n"
                + "CASE WHEN E.TIPO_DESPESA IN ('ERA', 'SRA') AND E.DATA BETWEEN ? AND ? THEN E.VALOR ELSE 0 END AS CANCELADO,\n"
                + "(SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA BETWEEN ? AND ?) AS PAGO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + FUNCOES + "\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO < ?) X\n"
                + "GROUP BY CODIGO, DESCRICAO ORDER BY CODIGO", data1(), data2(), data1(), data2(), Global.Orgao.id, Global.exercicio);
    }
}
