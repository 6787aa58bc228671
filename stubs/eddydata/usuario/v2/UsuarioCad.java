/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.usuario.v2.UsuarioCad, the logged user's own data: name and password (the current
 * password is asked before a new one is stored, in the form Login3.criptografarSenha gives).
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.Util;
import eddydata.modelo.Login3;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UsuarioCad extends JPanel {

    private final JTextField txtNome = new JTextField(25);
    private final JTextField txtLogin = new JTextField(25);
    private final JPasswordField txtSenhaAtual = new JPasswordField();
    private final JPasswordField txtSenhaNova = new JPasswordField();
    private final JPasswordField txtSenhaConfirma = new JPasswordField();

    private UsuarioCad() {
        setLayout(new GridLayout(0, 2, 6, 6));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        txtLogin.setEditable(false);
        add(new JLabel("Login:"));
        add(txtLogin);
        add(new JLabel("Nome:"));
        add(txtNome);
        add(new JLabel("Senha atual:"));
        add(txtSenhaAtual);
        add(new JLabel("Nova senha:"));
        add(txtSenhaNova);
        add(new JLabel("Confirme a nova senha:"));
        add(txtSenhaConfirma);
    }

    /** Opens the logged user's data for change; saves on OK. */
    public static void alterarCadastroUsuario(Frame dono, Acesso acesso, String sistema, String id_orgao, int id_usuario, int id_perfil) {
        UsuarioCad pnl = new UsuarioCad();
        String senhaGravada;
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT NOME, LOGIN, SENHA FROM USUARIO WHERE ID_USUARIO = ?")) {
            ps.setInt(1, id_usuario);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    Util.mensagemAlerta("Usuário não encontrado.");
                    return;
                }
                pnl.txtNome.setText(rs.getString(1));
                pnl.txtLogin.setText(rs.getString(2));
                senhaGravada = Util.extrairStr(rs.getString(3)).trim();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao ler o usuário.", e);
            return;
        }
        while (JOptionPane.showConfirmDialog(dono, pnl, "Dados do usuário", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            String nova = new String(pnl.txtSenhaNova.getPassword());
            if (pnl.txtNome.getText().trim().isEmpty()) {
                Util.mensagemAlerta("Digite o nome!");
            } else if (!Login3.criptografarSenha(new String(pnl.txtSenhaAtual.getPassword())).equalsIgnoreCase(senhaGravada)) {
                Util.mensagemAlerta("Senha atual incorreta!");
            } else if (!nova.equals(new String(pnl.txtSenhaConfirma.getPassword()))) {
                Util.mensagemAlerta("A confirmação não confere com a nova senha!");
            } else {
                Connection c = acesso.novaTransacao();
                try (PreparedStatement ps = c.prepareStatement("UPDATE USUARIO SET NOME = ?, SENHA = ? WHERE ID_USUARIO = ?")) {
                    ps.setString(1, pnl.txtNome.getText().trim());
                    ps.setString(2, nova.isEmpty() ? senhaGravada : Login3.criptografarSenha(nova));
                    ps.setInt(3, id_usuario);
                    ps.executeUpdate();
                    c.commit();
                    Util.mensagemInformacao("Dados salvos.");
                    return;
                } catch (SQLException e) {
                    Util.erro("Falha ao salvar o usuário.", e);
                } finally {
                    try {
                        c.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
