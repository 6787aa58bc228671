/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.FontePermissaoPadrao, the permissions of one profile read from the database (table
 * USUARIO_PERFIL_PERMISSAO: ID_PERFIL, CAMINHO, PERMISSAO). Profile 0 or below is the administrator
 * and has 'S' everywhere; a path with no row has 'N'.
 */
package eddydata;

import componente.Acesso;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class FontePermissaoPadrao {

    private final int id_perfil;
    private final Map<String, Character> permissoes = new HashMap<>();

    public FontePermissaoPadrao(Acesso acesso, int id_perfil) {
        this.id_perfil = id_perfil;
        if (id_perfil <= 0) {
            return;
        }
        Connection c = acesso.novaTransacao();
        try (PreparedStatement ps = c.prepareStatement("SELECT CAMINHO, PERMISSAO FROM USUARIO_PERFIL_PERMISSAO WHERE ID_PERFIL = ?")) {
            ps.setInt(1, id_perfil);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String p = rs.getString(2);
                    permissoes.put(rs.getString(1), p == null || p.isEmpty() ? 'N' : p.charAt(0));
                }
            }
        } catch (SQLException e) {
            componente.Util.erro("Falha ao ler as permissões do perfil.", e);
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /** The action letter the profile holds on the path ('N' = no access). */
    public char obterPermissao(String caminho) {
        if (id_perfil <= 0) {
            return 'S';
        }
        return permissoes.getOrDefault(caminho, 'N');
    }
}
