/*
 * Lists the extra empenhos of type tipo whose open balance is positive, through
 * RptLanctoEmpenhoExtra.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;


import relatorio.RptLanctoEmpenhoExtra;


/**
 * Listing of the empenhos extra-orçamentários of the exercise with a balance left to pay (value, less anulações and payments).
 */
public class DlgDespesaExtraAberto extends DlgRelatorioMovimento {

    private final String tipo, anula;

    public DlgDespesaExtraAberto(Acesso acesso, String titulo, String empenho, String anula) {
        super(acesso, titulo);
        this.tipo = empenho;
        this.anula = anula;
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // The open balance is VALOR plus the summed rows of type anula for the same empenho,
        // number, orgão and exercise, minus the payments on ID_REGEMPENHO. COALESCE counts a
        // missing sum as 0. For example, 1000 with anulações summing -200 and payments of 500
        // gives 300, so it is listed; payments of 800 give 0, so it is not.
        String cmd = "AND E.TIPO_DESPESA = " + Util.quotarStr(tipo) + "\n" + periodo("E.DATA")
                + "AND E.VALOR + COALESCE((SELECT SUM(A.VALOR) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.NUMERO = E.NUMERO"
                + " AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.TIPO_DESPESA = " + Util.quotarStr(anula) + "), 0)"
                + " - COALESCE((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO), 0) > 0\n";
        new RptLanctoEmpenhoExtra(acesso, visualizar, SQL_EXTRA + where(tipo) + cmd + "ORDER BY E.ID_EXTRA, E.ID_EMPENHO",
                titulo, subtitulo(), this).exibirRelatorio();
    }
}
