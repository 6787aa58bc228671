/*
 * Option dialog that builds the chosen education table for a date period. Only the percentage
 * summary gets the three deduction checkboxes and its own report class. Every other tipo goes into
 * an inline RptLista whose preencher picks a query by tipo. In each case the dialog closes after
 * the report.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import javax.swing.JCheckBox;

import relatorio.DlgOpcoesRelatorio;
import relatorio.RptLista;

/**
 * The education application tables (quadros) of the period. The tipo codes are the menu's: 1 =
 * 01-A (tax revenue of the fichas marked ENSINO), 7 = 01-B (revenue of the education-linked
 * resources), 2, 3, 4 and 5 = 02-A to 02-D (expense of função 12 whose aplicação belongs to the
 * resource quadro 21 to 24, by subfunção), 8 = 02-C by aplicação, 21 = 02-A by ficha, 6 = 04
 * (restos a pagar of education paid in the period) and 9 = the percentage summary
 * (RptResumoPercentual).
 */
public class DlgAplicacaoEnsino extends DlgOpcoesRelatorio {

    private final int tipo;
    private final JCheckBox chkDeduzir = check("Deduzir rendimentos de aplicação", false);
    private final JCheckBox chkQse = check("Deduzir QSE", false);
    private final JCheckBox chkQseTransporte = check("QSE Transporte", false);

    public DlgAplicacaoEnsino(Acesso acesso, int tipo, String titulo) {
        super(acesso, titulo);
        this.tipo = tipo;
        periodo(null);
        // The checkboxes are added only for the summary, and only that branch of ok reads them.
        if (tipo == 9) {
            linha(null, chkDeduzir);
            linha(null, chkQse, chkQseTransporte);
        }
        montar();
    }

    protected void ok(boolean visualizar) {
        // The period dates are final because the anonymous report below reads them inside its
        // preencher.
        final java.sql.Date d1 = getInicio(), d2 = getFim();
        if (tipo == 9) {
            // The quarter comes from the end date's month: August gives (8 - 1) / 3 + 1 = 3.
            new RptResumoPercentual(acesso, visualizar, (Util.getMes(d2) - 1) / 3 + 1, String.valueOf(Global.exercicio), txtData1.getText(), txtData2.getText(),
                    chkDeduzir.isSelected(), chkQse.isSelected(), chkQseTransporte.isSelected(), this).exibirRelatorio();
            fechar();
            // The early return keeps the generic list from also being built for the summary.
            return;
        }
        new RptLista(acesso, visualizar, "APLICAÇÃO NO ENSINO - " + titulo.toUpperCase(), "Período: " + txtData1.getText() + " a " + txtData2.getText()) {
            protected void preencher() throws Exception {
                // The ? of this filter is left open; each despesa call below passes a quadro
                // number from 21 to 24 as its last argument.
                String quadro = "FH.ID_APLICACAO IN (SELECT ID_RECURSO FROM CONTABIL_RECURSO WHERE QUADRO = ?)";
                // These labels are the default for the expense tables; cases 1, 7 and 6 replace
                // them.
                rotulos("Código", "Descrição", "", "Empenhado", "Liquidado", "Pago");
                switch (tipo) {
                    case 1:
                    case 7:
                        rotulos("Receita", "Descrição", "Recurso", "Orçado", "Arrecadado");
                        // tipo 1 binds 0 to "FR.ENSINO > ?" and tipo 7 binds "S" to the
                        // VINCULO_EDUCACAO test; the (Object) cast gives the conditional the type
                        // Object.
                        receitaPorFicha(tipo == 1 ? "FR.ENSINO > ?" : "FR.ID_APLICACAO IN (SELECT ID_RECURSO FROM CONTABIL_RECURSO WHERE VINCULO_EDUCACAO = ?)",
                                d1, d2, null, tipo == 1 ? (Object) 0 : "S");
                        break;
                    case 6:
                        rotulos("Empenho", "Credor", "Data", "Pago");
                        // Pays out of the period on restos-type commitments whose ficha's
                        // aplicação is in quadros 21 to 24, one row per commitment with its latest
                        // payment date and summed value.
                        consultar("SELECT E.ID_EMPENHO || '/' || E.ID_EXERCICIO AS CODIGO, MAX(F.NOME) AS DESCRICAO, MAX(P.DATA) AS TEXTO1, SUM(P.VALOR) AS VALOR1\n"
                                + "FROM CONTABIL_PAGAMENTO P\n"
                                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND P.DATA BETWEEN ? AND ?\n"
                                + "AND FH.ID_APLICACAO IN (SELECT ID_RECURSO FROM CONTABIL_RECURSO WHERE QUADRO IN (21, 22, 23, 24))\n"
                                + "GROUP BY E.ID_EMPENHO, E.ID_EXERCICIO ORDER BY E.ID_EXERCICIO, E.ID_EMPENHO", Global.Orgao.id, Global.exercicio, d1, d2);
                        break;
                    case 8:
                        despesa("FH.ID_APLICACAO", "RA.NOME", "12", quadro, d1, d2, null, 23);
                        break;
                    case 21:
                        despesa("FH.ID_FICHA", "S.ID_FUNCAO || ' ' || S.NOME", "12", quadro, d1, d2, null, 21);
                        break;
                    default:
                        // tipo 2, 3 and 4 map to quadros 21, 22 and 23, and any other tipo that
                        // reaches here, including 5, maps to 24.
                        despesaPorSubfuncao("12", quadro, d1, d2, null, tipo == 2 ? 21 : tipo == 3 ? 22 : tipo == 4 ? 23 : 24);
                }
            }
        }.exibirRelatorio();
        fechar();
    }
}
