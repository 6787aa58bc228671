/*
 * Payments made on the chosen date of restos a pagar (empenhos of types EMR, ERA, SER and SRA),
 * with the same columns as RptTransparenciaPO. despesa fills the common ones from the payment's
 * date and value, and linha adds the document and the paying account. The exercise filter is the
 * payment's, so empenhos of earlier exercises are included.
 */
package relatorio.transparencia;

import componente.Acesso;

import eddydata.agendador.processos.contabil.ExportarTransp;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Transparency: payments of the date of restos a pagar. */
public class RptTransparenciaPR extends RptTransparenciaBase {

    public RptTransparenciaPR(Dialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data) {
        super(dlg, acesso, outFileName, opcao, condicao, data, "PAGAMENTOS DE RESTOS A PAGAR", "transparencia");
    }

    public RptTransparenciaPR(Acesso acesso, StringBuilder retorno, ExportarTransp config, String data) {
        super(acesso, retorno, config, data, "PR", "PAGAMENTOS DE RESTOS A PAGAR", "transparencia");
    }

    protected String getSql(String orgaos) {
        // Ordered by the empenho's exercise and then its number, keeping equal numbers from
        // different exercises apart.
        return "SELECT P.DATA, E.HISTORICO, P.VALOR, P.DOCUMENTO, C.NOME || ' ' || C.NUMERO || '-' || C.AGENCIA AS CONTA, " + COLUNAS_EMPENHO + "\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" + JOIN_EMPENHO
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND P.ID_EXERCICIO = ? AND P.ID_ORGAO IN (" + orgaos + ") AND P.DATA = ?\n"
                + "ORDER BY E.ID_EXERCICIO, E.ID_EMPENHO";
    }

    protected Linha linha(ResultSet rs) throws SQLException {
        Linha l = despesa(rs);
        l.documento = rs.getString("DOCUMENTO");
        l.conta = rs.getString("CONTA");
        return l;
    }
}
