/*
 * Runs its own query on the borrowed connection and turns each row into display strings with
 * Brazilian date and number formats. The finished rows go to Listagem.exibir. A situation option
 * (all, baixadas, not baixadas) filters on the restitution's BAIXA flag.
 */
package contabil.receita;

import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listing of the restitutions of revenue of the period, one line per item: restitution, date,
 * ficha, fornecedor, document and value; read on the transaction the caller lends.
 */
public class DlgImprimirRestituicao extends DlgRelatorio {

    private final Connection transacao;

    public DlgImprimirRestituicao(java.awt.Window parent, Connection transacao) {
        // No Acesso is passed; all reading goes through transacao.
        super(parent, null, "Imprimir Restituição de Receita");
        this.transacao = transacao;
        periodo(Global.exercicio);
        // Value/label pairs. The chosen value reaches the query as both parameter 5 and parameter
        // 6.
        opcoes("Situação:", "T", "Todas", "S", "Baixadas", "N", "Não baixadas");
        montar();
    }

    @Override
    protected void imprimir() {
        List<String[]> linhas = new ArrayList<>();
        // The test (? = 'T' OR COALESCE(R.BAIXA, 'N') = ?) lets every row pass when the option is
        // T. With S or N only matching flags pass, and a null BAIXA counts as N.
        try (PreparedStatement ps = transacao.prepareStatement("SELECT R.ID_RESTITUICAO, R.DATA, R.ID_FICHA, F.NOME, I.DOCUMENTO, I.VALOR FROM CONTABIL_RESTITUICAO R\n"
                + "INNER JOIN CONTABIL_RESTITUICAO_ITEM I ON I.ID_RESTITUICAO = R.ID_RESTITUICAO AND I.ID_ORGAO = R.ID_ORGAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = I.ID_FORNECEDOR AND F.ID_ORGAO = I.ID_ORGAO\n"
                + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.DATA BETWEEN ? AND ? AND (? = 'T' OR COALESCE(R.BAIXA, 'N') = ?)\n"
                + "ORDER BY R.ID_RESTITUICAO, I.ID_ITEM")) {
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            ps.setDate(3, getDataInicial());
            ps.setDate(4, getDataFinal());
            ps.setString(5, getOpcao());
            ps.setString(6, getOpcao());
            // The ResultSet is not in the try list, but closing the statement closes it too.
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                linhas.add(new String[]{rs.getString(1), Util.parseSqlToBrDate(rs.getDate(2)), rs.getString(3), rs.getString(4), rs.getString(5),
                    Util.parseSqlToBrFloat(rs.getDouble(6))});
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter as restituições.", ex);
            // On failure no listing is shown, not even a partial one.
            return;
        }
        Listagem.exibir("RESTITUIÇÃO DE RECEITA - " + getTextoOpcao().toUpperCase(), getPeriodo(),
                new String[]{"Restituição", "Data", "Ficha", "Fornecedor", "Documento", "Valor"}, linhas);
    }
}
