/*
 * Lists resto empenhos (NUMERO 0, of the given types) from earlier exercises, with the period off
 * by default. The list can be narrowed to one typed exercise or to rows that still have a balance.
 * The filters are appended to SQL_EMPENHO and where("EMR") and run through RptLanctoEmpenho.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;


import relatorio.RptLanctoEmpenho;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Listing of the restos a pagar, one exercise or all, optionally only those with a balance left to pay.
 */
public class DlgImprimirRestoPagar extends DlgRelatorioMovimento {

    /**
     * Inserted as-is inside IN ( ), so it must already be a quoted SQL list.
     */
    private final String empenho;
    private final JTextField txtExercicio = new JTextField(5);
    private final JCheckBox ckSaldo = new JCheckBox("Somente com saldo a pagar");

    /** empenho: the resto types as an SQL list ('EMR'). */
    public DlgImprimirRestoPagar(Acesso acesso, String titulo, String empenho) {
        super(acesso, titulo);
        this.empenho = empenho;
        // With the period off, every date of the earlier exercises is included. The listener call
        // syncs the date fields, because setSelected fires no action event.
        ckPeriodo.setSelected(false);
        ckPeriodo.getActionListeners()[0].actionPerformed(null);
        opcoes("Exercício do empenho:", txtExercicio, "", ckSaldo);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String cmd = "AND E.TIPO_DESPESA IN (" + empenho + ") AND E.NUMERO = 0\n" + periodo("E.DATA");
        // Anything that is not an integer, including blank, means no exercise filter.
        if (Util.isInteger(txtExercicio.getText().trim())) {
            cmd += "AND E.ID_EXERCICIO = " + Integer.parseInt(txtExercicio.getText().trim()) + "\n";
        }
        if (ckSaldo.isSelected()) {
            // Balance = value + sum of the ERA rows of the same empenho (0 if none) − payments on
            // its EMR and SER rows (0 if none). E.g. 1000 + 0 − 1000 = 0 drops the row; 1000 + 0 −
            // 400 = 600 keeps it.
            cmd += "AND E.VALOR + COALESCE((SELECT SUM(A.VALOR) FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_EXERCICIO = E.ID_EXERCICIO"
                    + " AND A.ID_ORGAO = E.ID_ORGAO AND A.TIPO_DESPESA = 'ERA'), 0) - COALESCE((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P"
                    + " INNER JOIN CONTABIL_EMPENHO S ON S.ID_REGEMPENHO = P.ID_REGEMPENHO WHERE S.ID_EMPENHO = E.ID_EMPENHO AND S.ID_EXERCICIO = E.ID_EXERCICIO"
                    + " AND S.ID_ORGAO = E.ID_ORGAO AND S.TIPO_DESPESA IN ('EMR', 'SER')), 0) > 0\n";
        }
        new RptLanctoEmpenho(this, acesso, visualizar, SQL_EMPENHO + where("EMR") + cmd + "ORDER BY E.ID_EXERCICIO, E.ID_EMPENHO",
                "LISTAGEM GERAL DE RESTOS A PAGAR", subtitulo(), "EMR", false).exibirRelatorio();
    }
}
