/*
 * Budget revenue posted on the chosen date. getSql reads CONTABIL_LANCTO_RECEITA entries of types
 * REO and ROA and reaches the revenue name and resource through the ficha. linha fills the ficha,
 * revenue, resource, account and value fields of Linha instead of the expense ones. It uses its
 * own layout, transparenciaRO, and the scheduler constructor writes RO, then the date, then .pdf.
 */
package relatorio.transparencia;

import componente.Acesso;
import componente.Util;

import eddydata.agendador.processos.contabil.ExportarTransp;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Transparency: budget revenue collected on the date (types REO/ROA), by ficha. */
public class RptTransparenciaRO extends RptTransparenciaBase {

    public RptTransparenciaRO(Dialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data) {
        super(dlg, acesso, outFileName, opcao, condicao, data, "RECEITAS ORÇAMENTÁRIAS", "transparenciaRO");
    }

    public RptTransparenciaRO(Acesso acesso, StringBuilder retorno, ExportarTransp config, String data) {
        super(acesso, retorno, config, data, "RO", "RECEITAS ORÇAMENTÁRIAS", "transparenciaRO");
    }

    protected String getSql(String orgaos) {
        // ORDER BY 1, 3 sorts by date and then revenue name; since every row has the same date,
        // this is in effect by revenue name. An entry without a matching ficha or revenue drops
        // out through the INNER JOINs, while a missing account or resource leaves that column
        // null.
        return "SELECT L.DATA, L.ID_FICHA, R.NOME AS RECEITA, C.NOME || ' ' || C.NUMERO || '-' || C.AGENCIA AS CONTA, L.VALOR, RE.ID_RECURSO || ' ' || RE.NOME AS RECURSO\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = L.ID_FICHA AND FR.ID_ORGAO = L.ID_ORGAO AND FR.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = L.ID_CONTA AND C.ID_ORGAO = L.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FR.ID_RECURSO\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_EXERCICIO = ? AND L.ID_ORGAO IN (" + orgaos + ") AND L.DATA = ?\n"
                + "ORDER BY 1, 3";
    }

    protected Linha linha(ResultSet rs) throws SQLException {
        Linha l = new Linha();
        l.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
        // getInt returns 0 when ID_FICHA is null, as JDBC defines, so the ficha column shows 0
        // rather than blank.
        l.ficha = rs.getInt("ID_FICHA");
        l.receita = rs.getString("RECEITA");
        l.recurso = rs.getString("RECURSO");
        l.conta = rs.getString("CONTA");
        l.valor = rs.getDouble("VALOR");
        return l;
    }
}
