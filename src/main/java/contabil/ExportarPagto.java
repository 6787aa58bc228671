/*
 * Modal dialog that exports the payments of the period. It wraps an anonymous ExportacaoPlanilha
 * that supplies its own columns and SQL, and its callback disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyDialog;

/**
 * Window that exports the payments of the period (CONTABIL_PAGAMENTO, with commitment, creditor
 * and bank account) to a spreadsheet.
 */
public class ExportarPagto extends HotkeyDialog {

    public ExportarPagto(Acesso acesso) {
        setModal(true);
        setTitle("Exportar Pagamentos");
        // Built inline because no FrmPrincipal is available here. The callback is the only thing
        // that closes the window from the panel.
        setContentPane(new ExportacaoPlanilha(acesso, new Callback() {
            public void acao() {
                dispose();
            }
        }, "Exportar Pagamentos", false) {
            @Override
            protected String[] getColunas() {
                // Thirteen titles matching the SELECT; the last three are gross value, retention
                // and net value of the payment.
                return new String[]{"Data", "Pagamento", "Empenho", "Tipo", "Ficha", "Fornecedor", "CPF/CNPJ", "Conta", "Documento", "Histórico",
                    "Valor", "Retenção", "Líquido"};
            }

            @Override
            protected String getSql() {
                // The left joins keep a payment whose commitment or creditor is missing, with
                // those columns empty. The period is filtered by the payment date.
                return "SELECT P.DATA, P.ID_PAGTO, E.ID_EMPENHO, E.TIPO_DESPESA, E.ID_FICHA, FO.NOME, FO.CPF_CNPJ, P.ID_CONTA, P.DOCUMENTO, P.HISTORICO,\n"
                        + "P.VALOR, P.VL_RETENCAO, P.VL_LIQUIDO\nFROM CONTABIL_PAGAMENTO P\n"
                        + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND P.DATA BETWEEN ? AND ?\nORDER BY P.DATA, P.ID_PAGTO";
            }
        });
        pack();
    }
}
