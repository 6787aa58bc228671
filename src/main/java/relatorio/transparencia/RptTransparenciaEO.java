/*
 * Budget commitments (empenhos) issued on the chosen date. getSql selects CONTABIL_EMPENHO rows of
 * types EMO and EOA for the exercise and órgãos, and each row is mapped by the shared despesa
 * helper. The two constructors match the base's dialog and scheduler modes; the scheduler one
 * writes EO, then the date, then .pdf.
 */
package relatorio.transparencia;

import componente.Acesso;

import eddydata.agendador.processos.contabil.ExportarTransp;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Transparency: budget commitments (empenhos EMO/EOA) of the date. */
public class RptTransparenciaEO extends RptTransparenciaBase {

    public RptTransparenciaEO(Dialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data) {
        super(dlg, acesso, outFileName, opcao, condicao, data, "EMPENHOS ORÇAMENTÁRIOS", "transparencia");
    }

    public RptTransparenciaEO(Acesso acesso, StringBuilder retorno, ExportarTransp config, String data) {
        super(acesso, retorno, config, data, "EO", "EMPENHOS ORÇAMENTÁRIOS", "transparencia");
    }

    protected String getSql(String orgaos) {
        // The base binds the three kinds of ? in the order exercise, órgãos, date; results come
        // ordered by empenho number.
        return "SELECT E.DATA, E.HISTORICO, E.VALOR, " + COLUNAS_EMPENHO + "\n"
                + "FROM CONTABIL_EMPENHO E\n" + JOIN_EMPENHO
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_EXERCICIO = ? AND E.ID_ORGAO IN (" + orgaos + ") AND E.DATA = ?\n"
                + "ORDER BY E.ID_EMPENHO";
    }

    protected Linha linha(ResultSet rs) throws SQLException {
        return despesa(rs);
    }
}
