/*
 * Lists the retentions of the current órgão and exercício whose liquidation date falls in the
 * chosen period and whose extra ficha name marks income tax. Each row gives the supplier, the
 * ficha and the liquidation date. The constructor adds only the period fields, and ok passes the
 * SQL and its four parameters to exibirListagem.
 */
package contabil;

import componente.Acesso;
import java.awt.Frame;

/** Income tax (IRRF) withheld in the period, by supplier: the retentions on extra fichas named IRRF/imposto de renda. */
public class DlgRetencaoIRRF extends DlgRelatorioBase {

    public DlgRetencaoIRRF(Acesso acesso, Frame principal) {
        super(principal, acesso, "RETENÇÃO DE IMPOSTO DE RENDA (IRRF)");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The name test runs on UPPER(X.NOME), so the case of the ficha name does not matter. The
        // supplier is a LEFT JOIN, so a retention whose commitment has no matching supplier still
        // appears with empty supplier columns.
        exibirListagem(visualizar, periodo(), "SELECT F.ID_FORNECEDOR AS CODIGO, F.NOME AS FORNECEDOR, F.CPF_CNPJ, X.ID_EXTRA AS FICHA, X.NOME AS RETENCAO,"
                + " L.DATA AS LIQUIDACAO, R.VALOR\n"
                + "FROM CONTABIL_RETENCAO R\n"
                + "JOIN CONTABIL_FICHA_EXTRA X ON X.ID_EXTRA = R.ID_EXTRA AND X.ID_ORGAO = R.ID_ORGAO AND X.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "JOIN CONTABIL_LIQUIDACAO L ON L.ID_LIQUIDACAO = R.ID_LIQUIDACAO AND L.ID_ORGAO = R.ID_ORGAO AND L.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?"
                + " AND (UPPER(X.NOME) CONTAINING 'IRRF' OR UPPER(X.NOME) CONTAINING 'IMPOSTO DE RENDA' OR UPPER(X.NOME) CONTAINING 'I.R.R.F')\n"
                + "ORDER BY F.NOME, L.DATA", Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
