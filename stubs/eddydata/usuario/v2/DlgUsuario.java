/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.usuario.v2.DlgUsuario, the administration of users and profiles of one system:
 * USUARIO (name, login, password, system administrator), the user's profile in USUARIO_SISTEMA,
 * the profiles USUARIO_PERFIL of the system and their permissions USUARIO_PERFIL_PERMISSAO
 * (one action letter per item of the permission tree; 'N' = no access). Passwords are stored as
 * Login3.criptografarSenha gives them.
 */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.Util;
import eddydata.Permissao;
import eddydata.modelo.Login3;
import eddydata.sql.Valor;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class DlgUsuario extends JDialog {

    private final Acesso acesso;
    private final Permissao permissao;
    private final String sistema;
    private final String loginAtual;
    private final JTabbedPane abas = new JTabbedPane();

    private final DefaultTableModel mdlUsuarios = new DefaultTableModel(new String[]{"Código", "Nome", "Login", "Perfil"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    private final JTable tblUsuarios = new JTable(mdlUsuarios);
    private final JTextField txtNome = new JTextField();
    private final JTextField txtLogin = new JTextField();
    private final JPasswordField txtSenha = new JPasswordField();
    private final JComboBox cmbPerfil = new JComboBox();
    private final JCheckBox chkAdmin = new JCheckBox("Administrador do sistema");
    private Integer idUsuario;

    private final JList lstPerfis = new JList();
    private final JTextField txtNomePerfil = new JTextField();
    private final DefaultTableModel mdlPermissoes = new DefaultTableModel(new String[]{"Item", "Permissão"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return c == 1;
        }
    };
    private final JTable tblPermissoes = new JTable(mdlPermissoes);
    private Integer idPerfil;

    public DlgUsuario(Frame dono, Acesso acesso, Permissao permissao, String sistema, int id_perfil, String id_orgao, String login) {
        super(dono, "Usuários", true);
        this.acesso = acesso;
        this.permissao = permissao;
        this.sistema = sistema;
        this.loginAtual = login;
        initComponents();
        carregarPerfis();
        carregarUsuarios();
        setSize(760, 520);
        setLocationRelativeTo(dono);
    }

    /** Adds the program's own panel of extra user data as a tab. */
    public void setInterfaceDadosExtra(JPanel painel) {
        abas.addTab("Dados adicionais", painel);
    }

    private static JPanel botoes(JButton... b) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton x : b) {
            p.add(x);
        }
        return p;
    }

    private static JButton botao(String texto, Runnable acao) {
        JButton b = new JButton(texto);
        b.addActionListener(e -> acao.run());
        return b;
    }

    private void initComponents() {
        tblUsuarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblUsuarios.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && tblUsuarios.getSelectedRow() >= 0) {
                exibirUsuario((Integer) mdlUsuarios.getValueAt(tblUsuarios.getSelectedRow(), 0));
            }
        });
        JPanel frm = new JPanel(new GridLayout(0, 2, 6, 6));
        frm.add(new JLabel("Nome:"));
        frm.add(txtNome);
        frm.add(new JLabel("Login:"));
        frm.add(txtLogin);
        frm.add(new JLabel("Senha (vazia: não muda):"));
        frm.add(txtSenha);
        frm.add(new JLabel("Perfil:"));
        frm.add(cmbPerfil);
        frm.add(new JLabel());
        frm.add(chkAdmin);
        JPanel sul = new JPanel(new BorderLayout());
        sul.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        sul.add(frm, BorderLayout.CENTER);
        sul.add(botoes(botao("Novo", this::novoUsuario), botao("Salvar", this::salvarUsuario), botao("Remover", this::removerUsuario),
                botao("Fechar", this::dispose)), BorderLayout.SOUTH);
        JPanel pnlUsuarios = new JPanel(new BorderLayout());
        pnlUsuarios.add(new JScrollPane(tblUsuarios), BorderLayout.CENTER);
        pnlUsuarios.add(sul, BorderLayout.SOUTH);
        abas.addTab("Usuários", pnlUsuarios);

        lstPerfis.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && lstPerfis.getSelectedValue() != null) {
                exibirPerfil((Valor) lstPerfis.getSelectedValue());
            }
        });
        JComboBox cmbAcao = new JComboBox();
        tblPermissoes.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cmbAcao) {
            @Override
            public java.awt.Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c) {
                cmbAcao.removeAllItems();
                cmbAcao.addItem("N - Sem acesso");
                for (Map.Entry<Character, String> a : permissao.getItem((String) mdlPermissoes.getValueAt(r, 0)).getAcoes().entrySet()) {
                    cmbAcao.addItem(a.getKey() + " - " + a.getValue());
                }
                return super.getTableCellEditorComponent(t, v, s, r, c);
            }
        });
        tblPermissoes.getColumnModel().getColumn(0).setPreferredWidth(450);
        JPanel topo = new JPanel(new BorderLayout(6, 0));
        topo.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        topo.add(new JLabel("Nome do perfil:"), BorderLayout.WEST);
        topo.add(txtNomePerfil, BorderLayout.CENTER);
        JPanel direita = new JPanel(new BorderLayout());
        direita.add(topo, BorderLayout.NORTH);
        direita.add(new JScrollPane(tblPermissoes), BorderLayout.CENTER);
        direita.add(botoes(botao("Novo perfil", this::novoPerfil), botao("Salvar perfil", this::salvarPerfil),
                botao("Remover perfil", this::removerPerfil)), BorderLayout.SOUTH);
        JPanel pnlPerfis = new JPanel(new BorderLayout());
        JScrollPane sp = new JScrollPane(lstPerfis);
        sp.setPreferredSize(new java.awt.Dimension(180, 100));
        pnlPerfis.add(sp, BorderLayout.WEST);
        pnlPerfis.add(direita, BorderLayout.CENTER);
        abas.addTab("Perfis", pnlPerfis);
        setContentPane(abas);
    }

    // ------------------------------------------------------------------ database

    private interface Trabalho {

        void executar(Connection c) throws SQLException;
    }

    private boolean executar(String erro, Trabalho t) {
        Connection c = acesso.novaTransacao();
        try {
            t.executar(c);
            c.commit();
            return true;
        } catch (SQLException e) {
            try {
                c.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro(erro, e);
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private static PreparedStatement ps(Connection c, String sql, Object... p) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    private static int proximo(Connection c, String sql) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getInt(1) + 1;
        }
    }

    // ------------------------------------------------------------------ users

    private void carregarUsuarios() {
        mdlUsuarios.setRowCount(0);
        executar("Falha ao ler os usuários.", c -> {
            try (PreparedStatement p = ps(c, "SELECT U.ID_USUARIO, U.NOME, U.LOGIN, (SELECT FIRST 1 UP.NOME FROM USUARIO_SISTEMA US"
                    + " INNER JOIN USUARIO_PERFIL UP ON UP.ID_PERFIL = US.ID_PERFIL WHERE US.ID_USUARIO = U.ID_USUARIO AND UP.ID_SISTEMA = ?)"
                    + " FROM USUARIO U ORDER BY U.NOME", sistema); ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    mdlUsuarios.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4)});
                }
            }
        });
        novoUsuario();
    }

    private void novoUsuario() {
        idUsuario = null;
        txtNome.setText("");
        txtLogin.setText("");
        txtSenha.setText("");
        cmbPerfil.setSelectedIndex(-1);
        chkAdmin.setSelected(false);
        tblUsuarios.clearSelection();
    }

    private void exibirUsuario(int id) {
        executar("Falha ao ler o usuário.", c -> {
            try (PreparedStatement p = ps(c, "SELECT NOME, LOGIN, ADMIN_SISTEMA FROM USUARIO WHERE ID_USUARIO = ?", id); ResultSet rs = p.executeQuery()) {
                if (rs.next()) {
                    idUsuario = id;
                    txtNome.setText(rs.getString(1));
                    txtLogin.setText(rs.getString(2));
                    txtSenha.setText("");
                    chkAdmin.setSelected("S".equals(Util.extrairStr(rs.getString(3)).trim()));
                }
            }
            cmbPerfil.setSelectedIndex(-1);
            try (PreparedStatement p = ps(c, "SELECT US.ID_PERFIL FROM USUARIO_SISTEMA US INNER JOIN USUARIO_PERFIL UP ON UP.ID_PERFIL = US.ID_PERFIL"
                    + " WHERE US.ID_USUARIO = ? AND UP.ID_SISTEMA = ?", id, sistema); ResultSet rs = p.executeQuery()) {
                if (rs.next()) {
                    cmbPerfil.setSelectedItem(new Valor(rs.getInt(1), null));
                }
            }
        });
    }

    private void salvarUsuario() {
        String senha = new String(txtSenha.getPassword());
        if (txtNome.getText().trim().isEmpty() || txtLogin.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite o nome e o login!");
            return;
        }
        if (idUsuario == null && senha.isEmpty()) {
            Util.mensagemAlerta("Digite a senha do novo usuário!");
            return;
        }
        Valor perfil = (Valor) cmbPerfil.getSelectedItem();
        boolean ok = executar("Falha ao salvar o usuário.", c -> {
            try (PreparedStatement p = ps(c, "SELECT COUNT(*) FROM USUARIO WHERE UPPER(LOGIN) = ? AND ID_USUARIO <> ?",
                    txtLogin.getText().trim().toUpperCase(), idUsuario == null ? -1 : idUsuario); ResultSet rs = p.executeQuery()) {
                rs.next();
                if (rs.getInt(1) > 0) {
                    throw new SQLException("Já existe um usuário com este login.");
                }
            }
            String admin = chkAdmin.isSelected() ? "S" : "N";
            if (idUsuario == null) {
                int id = proximo(c, "SELECT COALESCE(MAX(ID_USUARIO), 0) FROM USUARIO");
                try (PreparedStatement p = ps(c, "INSERT INTO USUARIO (ID_USUARIO, NOME, LOGIN, SENHA, ADMIN_SISTEMA) VALUES (?, ?, ?, ?, ?)",
                        id, txtNome.getText().trim(), txtLogin.getText().trim(), Login3.criptografarSenha(senha), admin)) {
                    p.executeUpdate();
                }
                idUsuario = id;
            } else {
                try (PreparedStatement p = ps(c, "UPDATE USUARIO SET NOME = ?, LOGIN = ?, ADMIN_SISTEMA = ? WHERE ID_USUARIO = ?",
                        txtNome.getText().trim(), txtLogin.getText().trim(), admin, idUsuario)) {
                    p.executeUpdate();
                }
                if (!senha.isEmpty()) {
                    try (PreparedStatement p = ps(c, "UPDATE USUARIO SET SENHA = ? WHERE ID_USUARIO = ?", Login3.criptografarSenha(senha), idUsuario)) {
                        p.executeUpdate();
                    }
                }
            }
            try (PreparedStatement p = ps(c, "DELETE FROM USUARIO_SISTEMA WHERE ID_USUARIO = ? AND ID_PERFIL IN"
                    + " (SELECT ID_PERFIL FROM USUARIO_PERFIL WHERE ID_SISTEMA = ?)", idUsuario, sistema)) {
                p.executeUpdate();
            }
            if (perfil != null) {
                try (PreparedStatement p = ps(c, "INSERT INTO USUARIO_SISTEMA (ID_USUARIO, ID_PERFIL) VALUES (?, ?)", idUsuario, perfil.getValor())) {
                    p.executeUpdate();
                }
            }
        });
        if (ok) {
            carregarUsuarios();
        }
    }

    private void removerUsuario() {
        if (idUsuario == null) {
            Util.mensagemAlerta("Selecione um usuário!");
            return;
        }
        if (txtLogin.getText().trim().equalsIgnoreCase(loginAtual)) {
            Util.mensagemAlerta("O usuário em uso não pode ser removido!");
            return;
        }
        if (!Util.confirmado("Remover o usuário " + txtNome.getText() + "?")) {
            return;
        }
        if (executar("Falha ao remover o usuário.", c -> {
            try (PreparedStatement p = ps(c, "DELETE FROM USUARIO_SISTEMA WHERE ID_USUARIO = ?", idUsuario)) {
                p.executeUpdate();
            }
            try (PreparedStatement p = ps(c, "DELETE FROM USUARIO WHERE ID_USUARIO = ?", idUsuario)) {
                p.executeUpdate();
            }
        })) {
            carregarUsuarios();
        }
    }

    // ------------------------------------------------------------------ profiles

    private void carregarPerfis() {
        List<Valor> perfis = new ArrayList<>();
        executar("Falha ao ler os perfis.", c -> {
            try (PreparedStatement p = ps(c, "SELECT ID_PERFIL, NOME FROM USUARIO_PERFIL WHERE ID_SISTEMA = ? ORDER BY NOME", sistema);
                    ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    perfis.add(new Valor(rs.getInt(1), rs.getString(2)));
                }
            }
        });
        cmbPerfil.removeAllItems();
        for (Valor v : perfis) {
            cmbPerfil.addItem(v);
        }
        cmbPerfil.setSelectedIndex(-1);
        lstPerfis.setListData(perfis.toArray());
        novoPerfil();
    }

    private void novoPerfil() {
        idPerfil = null;
        txtNomePerfil.setText("");
        lstPerfis.clearSelection();
        mdlPermissoes.setRowCount(0);
        for (Permissao.Item i : permissao.getItens()) {
            mdlPermissoes.addRow(new Object[]{i.getCaminho(), "N - Sem acesso"});
        }
    }

    private void exibirPerfil(Valor perfil) {
        idPerfil = (Integer) perfil.getValor();
        txtNomePerfil.setText(perfil.getAlias());
        Map<String, String> gravadas = new HashMap<>();
        executar("Falha ao ler as permissões.", c -> {
            try (PreparedStatement p = ps(c, "SELECT CAMINHO, PERMISSAO FROM USUARIO_PERFIL_PERMISSAO WHERE ID_PERFIL = ?", idPerfil);
                    ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    gravadas.put(rs.getString(1), Util.extrairStr(rs.getString(2)).trim());
                }
            }
        });
        mdlPermissoes.setRowCount(0);
        for (Permissao.Item i : permissao.getItens()) {
            String letra = gravadas.get(i.getCaminho());
            String descricao = letra == null || letra.isEmpty() ? null : i.getAcoes().get(letra.charAt(0));
            mdlPermissoes.addRow(new Object[]{i.getCaminho(), descricao == null ? "N - Sem acesso" : letra.charAt(0) + " - " + descricao});
        }
    }

    private void salvarPerfil() {
        if (tblPermissoes.isEditing()) {
            tblPermissoes.getCellEditor().stopCellEditing();
        }
        if (txtNomePerfil.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite o nome do perfil!");
            return;
        }
        if (executar("Falha ao salvar o perfil.", c -> {
            if (idPerfil == null) {
                int id = proximo(c, "SELECT COALESCE(MAX(ID_PERFIL), 0) FROM USUARIO_PERFIL");
                try (PreparedStatement p = ps(c, "INSERT INTO USUARIO_PERFIL (ID_PERFIL, ID_SISTEMA, NOME) VALUES (?, ?, ?)", id, sistema, txtNomePerfil.getText().trim())) {
                    p.executeUpdate();
                }
                idPerfil = id;
            } else {
                try (PreparedStatement p = ps(c, "UPDATE USUARIO_PERFIL SET NOME = ? WHERE ID_PERFIL = ?", txtNomePerfil.getText().trim(), idPerfil)) {
                    p.executeUpdate();
                }
            }
            try (PreparedStatement p = ps(c, "DELETE FROM USUARIO_PERFIL_PERMISSAO WHERE ID_PERFIL = ?", idPerfil)) {
                p.executeUpdate();
            }
            try (PreparedStatement p = c.prepareStatement("INSERT INTO USUARIO_PERFIL_PERMISSAO (ID_PERFIL, CAMINHO, PERMISSAO) VALUES (?, ?, ?)")) {
                for (int r = 0; r < mdlPermissoes.getRowCount(); r++) {
                    String letra = Util.extrairStr(mdlPermissoes.getValueAt(r, 1)).substring(0, 1);
                    if (!letra.equals("N")) {
                        p.setInt(1, idPerfil);
                        p.setString(2, (String) mdlPermissoes.getValueAt(r, 0));
                        p.setString(3, letra);
                        p.executeUpdate();
                    }
                }
            }
        })) {
            carregarPerfis();
        }
    }

    private void removerPerfil() {
        if (idPerfil == null) {
            Util.mensagemAlerta("Selecione um perfil!");
            return;
        }
        if (!Util.confirmado("Remover o perfil " + txtNomePerfil.getText() + "?")) {
            return;
        }
        if (executar("Falha ao remover o perfil.", c -> {
            for (String sql : new String[]{"DELETE FROM USUARIO_PERFIL_PERMISSAO WHERE ID_PERFIL = ?",
                "DELETE FROM USUARIO_SISTEMA WHERE ID_PERFIL = ?", "DELETE FROM USUARIO_PERFIL WHERE ID_PERFIL = ?"}) {
                try (PreparedStatement p = ps(c, sql, idPerfil)) {
                    p.executeUpdate();
                }
            }
        })) {
            carregarPerfis();
            carregarUsuarios();
        }
    }
}
