/*
 * Lists the decrees of the current órgão and exercício with the name of their credit type,
 * filtered further by a condition the caller gives. The public constructor excludes type 99, and
 * subclasses may pass another condition. Each decree opens in CreditoCad. Removal first checks, by
 * the six-column key, that the decree's month is not closed, then deletes its CONTABIL_CREDITO
 * rows before the base class removes the decree.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JPanel;

/**
 * Register of the decrees of additional credit (CONTABIL_DECRETO with their CONTABIL_CREDITO rows)
 * of the órgão and exercício, each opened in CreditoCad. The internal transfers (credit type 99)
 * are listed by TransferenciaInterna instead.
 */
public class Credito extends BuscaCadastro {

    /**
     * The LEFT JOIN keeps decrees that have no matching credit type, and their Tipo column shows
     * empty.
     */
    private static final String SQL = "SELECT D.ID_DECRETO, D.DATA, D.ID_LEI, T.NOME, D.OBSERVACAO, D.ID_EXERCICIO, D.ID_ORGAO, D.ID_TIPOCRED, D.CREDITO_ADICIONAL\n"
            + "FROM CONTABIL_DECRETO D\nLEFT JOIN CONTABIL_TIPO_CREDITO T ON T.ID_TIPOCRED = D.ID_TIPOCRED";

    public Credito(Acesso acesso, Callback callback) {
        this(acesso, callback, "Créditos Adicionais", "D.ID_TIPOCRED <> 99");
    }

    protected Credito(Acesso acesso, Callback callback, String titulo, String condicao) {
        // The caller's condition is ANDed after órgão and exercício, so it must be a plain
        // predicate over alias D.
        super(acesso, callback, titulo, "CONTABIL_DECRETO", SQL,
                "D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND D.ID_EXERCICIO = " + Global.exercicio + " AND " + condicao,
                new String[]{"Decreto", "Data", "Lei", "Tipo", "Observação"}, new String[]{"D.ID_DECRETO", "D.DATA", "D.ID_LEI", "T.NOME", "D.OBSERVACAO"},
                new int[]{12, 91, 12, 12, 12}, new int[]{100, 90, 100, 200, 300},
                new String[]{"ID_DECRETO", "ID_EXERCICIO", "ID_ORGAO", "ID_TIPOCRED", "CREDITO_ADICIONAL", "ID_LEI"});
    }

    /** Whether the month of the current exercício is closed in the accounting of the current órgão. */
    public static boolean mesEncerrado(Connection conexao, int mes) {
        // The month is checked against Global.Orgao.id and Global.exercicio, not against the
        // decree's own key.
        return Funcao.mesEncerradoContabil(conexao, Global.Orgao.id, Global.exercicio, mes);
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CreditoCad cad = new CreditoCad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }

    /**
     * Six placeholders in the same order as the key columns given to the base class, which lets
     * comando bind the key array by position.
     */
    private static final String CHAVE = "ID_DECRETO = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_TIPOCRED = ? AND CREDITO_ADICIONAL = ? AND ID_LEI = ?";

    private PreparedStatement comando(String sql, String[] chave) throws SQLException {
        PreparedStatement ps = getTransacao().prepareStatement(sql);
        for (int i = 0; i < chave.length; i++) {
            String v = chave[i];
            // Key values may arrive quoted. null or "NULL" binds SQL NULL, and a quoted value
            // loses its outer quotes and has doubled quotes halved, so 'O''X' gives O'X. Any other
            // value is bound unchanged.
            ps.setObject(i + 1, v == null || v.equals("NULL") ? null : v.startsWith("'") ? v.substring(1, v.length() - 1).replace("''", "'") : v);
        }
        return ps;
    }

    /** A decree of a closed month is kept. */
    @Override
    protected boolean remover(String[] chave) {
        // Removal is blocked only by a row with a non-null date whose month is closed. A missing
        // row or a null date lets the removal proceed.
        try (PreparedStatement ps = comando("SELECT DATA FROM CONTABIL_DECRETO WHERE " + CHAVE, chave); java.sql.ResultSet rs = ps.executeQuery()) {
            if (rs.next() && rs.getDate(1) != null && mesEncerrado(getTransacao(), Util.getMes(rs.getDate(1)))) {
                Util.mensagemAlerta("O mês do decreto está encerrado!");
                return false;
            }
        } catch (SQLException e) {
            // If the check itself fails, the removal is refused.
            Util.erro("Falha ao verificar o decreto.", e);
            return false;
        }
        return true;
    }

    /** The credits of the decree go with it. */
    @Override
    protected void antesRemover(String[] chave) {
        // The credits are deleted with the same key before the decree, and any failure is rethrown
        // unchecked.
        try (PreparedStatement ps = comando("DELETE FROM CONTABIL_CREDITO WHERE " + CHAVE, chave)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
