/*
 * Liquidations recorded on the chosen date for empenhos of types EMO, EOA, SEO and SOA, each
 * mapped by the shared despesa helper. The filter uses the liquidation's exercise, órgão and date,
 * so an empenho liquidated more than once that day yields one row per liquidation.
 */
package relatorio.transparencia;

import componente.Acesso;

import eddydata.agendador.processos.contabil.ExportarTransp;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Transparency: liquidations of the date of the budget commitments of the exercise. */
public class RptTransparenciaLO extends RptTransparenciaBase {

    public RptTransparenciaLO(Dialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data) {
        super(dlg, acesso, outFileName, opcao, condicao, data, "LIQUIDAÇÕES ORÇAMENTÁRIAS", "transparencia");
    }

    public RptTransparenciaLO(Acesso acesso, StringBuilder retorno, ExportarTransp config, String data) {
        super(acesso, retorno, config, data, "LO", "LIQUIDAÇÕES ORÇAMENTÁRIAS", "transparencia");
    }

    protected String getSql(String orgaos) {
        // DATA and VALOR are the liquidation's and HISTORICO is the empenho's, so despesa prints
        // the amount liquidated, not the amount committed.
        return "SELECT L.DATA, E.HISTORICO, L.VALOR, " + COLUNAS_EMPENHO + "\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" + JOIN_EMPENHO
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND L.ID_EXERCICIO = ? AND L.ID_ORGAO IN (" + orgaos + ") AND L.DATA = ?\n"
                + "ORDER BY E.ID_EMPENHO";
    }

    protected Linha linha(ResultSet rs) throws SQLException {
        return despesa(rs);
    }
}
