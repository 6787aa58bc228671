/*
 * Prints one payment order through RptLista. preencher walks a SELECT from the caller whose rows
 * are the order's items, and builds the subtitle from the first row when the caller gave none. It
 * then prints one row per empenho with its value, retention and net value. The banco flag, fixed
 * at construction, picks both the third column's heading and whether that column shows the
 * creditor's bank data or the due date.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptLista;

/**
 * The payment order of the caller's SELECT (one order and its items): each empenho with its
 * creditor, value, retention and net value; with banco the creditor's bank, agency and account.
 */
public class RptOrdemPagto extends RptLista {

    private final String sql;
    private final boolean banco;

    public RptOrdemPagto(Component pai, Acesso acesso, boolean visualizar, String sql, String titulo, String subtitulo, boolean banco) {
        super(acesso, visualizar, titulo == null || titulo.isEmpty() ? "ORDEM DE PAGAMENTO" : titulo, subtitulo);
        this.sql = sql;
        this.banco = banco;
    }

    protected void preencher() throws Exception {
        rotulos("Empenho", "Fornecedor", banco ? "Banco / Agência / Conta" : "Vencimento", "Valor", "Retenção", "Líquido");
        java.sql.ResultSet rs = acesso.getQuery(sql);
        boolean primeiro = true;
        while (rs.next()) {
            // Only the first row feeds the header, so the SELECT must carry ID_ORDEM, DATA, CONTA,
            // NUMERO and AG. A subtitle the caller passed in is kept. subtitulo must not be null
            // here, because isEmpty is called on it.
            if (primeiro && subtitulo.isEmpty()) {
                subtitulo = "Ordem nº " + rs.getString("ID_ORDEM") + "/" + rs.getString("ID_EXERCICIO") + " de " + Util.parseSqlToBrDate(rs.getDate("DATA"))
                        + " - Conta: " + Util.extrairStr(rs.getString("CONTA")) + " " + Util.extrairStr(rs.getString("NUMERO")) + " Ag. " + Util.extrairStr(rs.getString("AG"));
            }
            primeiro = false;
            // The net value is computed here, not read from the query: VALOR 1000.00 with
            // VL_RETENCAO 150.00 prints 850.00 in the last column.
            double valor = rs.getDouble("VALOR"), retencao = rs.getDouble("VL_RETENCAO");
            String texto = banco ? Util.extrairStr(rs.getString("FEBRABAN")) + " / " + Util.extrairStr(rs.getString("AGENCIA")) + " / " + Util.extrairStr(rs.getString("CONTA_FORNECEDOR"))
                    : Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
            linha(rs.getString("ID_EMPENHO") + "/" + rs.getString("SUB") + "/" + rs.getString("ID_EXERCICIO"),
                    Util.extrairStr(rs.getString("CPF_CNPJ")) + " - " + Util.extrairStr(rs.getString("FORNECEDOR")), texto, valor, retencao, valor - retencao);
        }
        // Closing the statement also closes the result set it produced, as JDBC defines.
        rs.getStatement().close();
    }
}
