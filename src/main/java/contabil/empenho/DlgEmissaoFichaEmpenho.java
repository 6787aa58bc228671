/*
 * Builds one UNION ALL query of the empenho, liquidação and payment rows for the range of empenho
 * numbers, and hands it to RptRegistroEmpenho. The period checkbox starts unchecked.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptRegistroEmpenho;

import javax.swing.JTextField;

/**
 * Ficha of empenhos: for each empenho of the number range, its value, liquidações and payments in date order.
 */
public class DlgEmissaoFichaEmpenho extends DlgRelatorioMovimento {

    private final JTextField txtEmpenho1 = new JTextField(6), txtEmpenho2 = new JTextField(6);

    public DlgEmissaoFichaEmpenho(Acesso acesso, String titulo) {
        super(acesso, titulo);
        ckPeriodo.setSelected(false);
        // Runs the checkbox's first listener by hand, because setSelected fires no action event.
        ckPeriodo.getActionListeners()[0].actionPerformed(null);
        opcoes("Empenho de:", txtEmpenho1, "até:", txtEmpenho2);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Both ends of the range are required. A reversed range passes this check but matches
        // nothing under BETWEEN.
        if (!Util.isInteger(txtEmpenho1.getText().trim()) || !Util.isInteger(txtEmpenho2.getText().trim())) {
            Util.mensagemAlerta("Informe os números dos empenhos!");
            return;
        }
        String w = "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_EMPENHO BETWEEN "
                + Integer.parseInt(txtEmpenho1.getText().trim()) + " AND " + Integer.parseInt(txtEmpenho2.getText().trim()) + "\n";
        // A template with two %s: the first is the value column, the second the document column,
        // which is NULL for payments. Every branch must keep the same column count and order.
        String campos = ", E.ID_EMPENHO, E.NUMERO AS SUB_EMP, E.ID_EXERCICIO, %s, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO AS NUM_END, F.CPF_CNPJ, %s\n";
        String forn = "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
        // ORDEM 0 rows are the EMO, EOA, SEO and SOA records, ORDEM 1 the liquidações and ORDEM 2
        // the payments of EMO and SEO; each branch filters the period on its own date column.
        // ORDER BY 4, 5, 3, 1 sorts by ID_EMPENHO, SUB_EMP, date, then ORDEM, so on the same day
        // an empenho comes before its liquidação and its payment.
        String sql = "SELECT '0' AS ORDEM, E.TIPO_DESPESA, E.DATA" + String.format(campos, "E.VALOR", "E.DOCUMENTO") + "FROM CONTABIL_EMPENHO E\n" + forn
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" + w + periodo("E.DATA") + "UNION ALL\n"
                + "SELECT '1' AS ORDEM, E.TIPO_DESPESA, L.DATA" + String.format(campos, "L.VALOR", "L.DOCUMENTO") + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" + forn + "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO')\n" + w + periodo("L.DATA") + "UNION ALL\n"
                + "SELECT '2' AS ORDEM, E.TIPO_DESPESA, P.DATA" + String.format(campos, "P.VALOR", "NULL") + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" + forn + "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO')\n" + w + periodo("P.DATA")
                + "ORDER BY 4, 5, 3, 1";
        new RptRegistroEmpenho(this, acesso, visualizar, sql, titulo, subtitulo(), null, false).exibirRelatorio();
    }
}
