// Replacement written for this program: the extra data of a user of the accounting module (his unit
// and stock in an exercise, ADMINISTRACAO_USUARIO), shown inside the user dialog of eddydata.
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import comum.Listagem;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** The unit and the stock each user works with in the exercise: choose the user, then save. */
public class UsuarioAdministracaoCad extends JPanel {

    private final Acesso acesso;
    private final int id_exercicio;
    private final JComboBox<CampoValor> cmbUsuario = new JComboBox<>(), cmbUnidade = new JComboBox<>(), cmbEstoque = new JComboBox<>();

    public UsuarioAdministracaoCad(Acesso acesso, int id_exercicio, String id_orgao) {
        super(new GridLayout(4, 2, 6, 6));
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        setBorder(new TitledBorder("Administração"));
        lista(cmbUsuario, "SELECT ID_USUARIO, NOME FROM USUARIO ORDER BY NOME");
        cmbUsuario.addActionListener(e -> {
            if (cmbUsuario.getSelectedItem() != null) {
                carregar(id_usuario());
            }
        });
        lista(cmbUnidade, "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY ID_UNIDADE",
                id_exercicio, id_orgao);
        lista(cmbEstoque, "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = ? ORDER BY NOME", id_orgao);
        JButton btnSalvar = new JButton("Salvar");
        btnSalvar.addActionListener(e -> gravar());
        add(new JLabel("Usuário:"));
        add(cmbUsuario);
        add(new JLabel("Unidade:"));
        add(cmbUnidade);
        add(new JLabel("Estoque:"));
        add(cmbEstoque);
        add(new JLabel());
        add(btnSalvar);
    }

    private int id_usuario() {
        return Integer.parseInt(((CampoValor) cmbUsuario.getSelectedItem()).getId());
    }

    private void gravar() {
        if (cmbUsuario.getSelectedItem() == null) {
            Util.mensagemAlerta("Selecione o usuário!");
            return;
        }
        Connection c = acesso.novaTransacao();
        try {
            salvar(c, id_usuario());
            c.commit();
            Util.mensagemInformacao("Dados de administração salvos.");
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
            }
            Util.erro("Falha ao salvar os dados de administração do usuário.", ex);
        }
    }

    private void lista(JComboBox<CampoValor> cmb, String sql, Object... parametros) {
        try {
            for (String[] l : Listagem.linhas(acesso, sql, parametros)) {
                cmb.addItem(new CampoValor(l[0] + " - " + l[1], l[0]));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler a lista.", ex);
        }
        cmb.setSelectedIndex(-1);
    }

    /** Shows the user's unit and stock of the exercise. */
    private void carregar(int id_usuario) {
        cmbUnidade.setSelectedIndex(-1);
        cmbEstoque.setSelectedIndex(-1);
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "SELECT ID_UNIDADE, ID_ESTOQUE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ? AND ID_EXERCICIO = ?")) {
            ps.setInt(1, id_usuario);
            ps.setInt(2, id_exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    Util.selecionarItemCombo(Util.extrairStr(rs.getObject(1)), cmbUnidade);
                    Util.selecionarItemCombo(Util.extrairStr(rs.getObject(2)), cmbEstoque);
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler os dados de administração do usuário.", ex);
        }
    }

    /** Writes the chosen unit and stock of the user for the exercise, in the given transaction. */
    private void salvar(Connection c, int id_usuario) throws SQLException {
        try (PreparedStatement del = c.prepareStatement("DELETE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ? AND ID_EXERCICIO = ?");
                PreparedStatement ins = c.prepareStatement("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_UNIDADE, ID_ESTOQUE) VALUES (?, ?, ?, ?)")) {
            del.setInt(1, id_usuario);
            del.setInt(2, id_exercicio);
            del.executeUpdate();
            ins.setInt(1, id_usuario);
            ins.setInt(2, id_exercicio);
            ins.setString(3, cmbUnidade.getSelectedItem() == null ? null : ((CampoValor) cmbUnidade.getSelectedItem()).getId());
            ins.setObject(4, cmbEstoque.getSelectedItem() == null ? null : Integer.valueOf(((CampoValor) cmbEstoque.getSelectedItem()).getId()));
            ins.executeUpdate();
        }
    }
}
