/*
 * Replacement written for this program: stands in for the maker's library class eddydata.modelo.Login3,
 * the login window. On opening it connects to the database named in the properties (acesso.ini),
 * runs the structure update, calls aposConectar, and waits for user and password; Entrar checks
 * them against the USUARIO table and the user's profile for this system, then calls aposLogar.
 *
 * acesso.ini keys: servidor (default localhost), porta (default 3050), banco (path of the .fdb on
 * the server), usuario_banco (default SYSDBA), senha_banco. The last login typed is kept under
 * ultimo_usuario. USUARIO.SENHA holds criptografarSenha(password): the SHA-256 of the password in
 * upper-case hex. The profile comes from USUARIO_SISTEMA joined to USUARIO_PERFIL of this system;
 * a system administrator (ADMIN_SISTEMA = 'S') without such a row logs in with profile 0.
 */
package eddydata.modelo;

import componente.Acesso;
import componente.Propriedades;
import componente.Util;
import componente.Versao;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class Login3 extends JDialog {

    private final Propriedades propriedades;
    private final String sistema;
    private final ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura;
    private Acesso acesso;
    private Connection transacao;
    private String id_orgao;

    private JLabel lblTitulo;
    private JLabel lblVersao;
    private JLabel lblUsuario;
    private JLabel lblSenha;
    private JLabel lblStatus;
    private JTextField txtUsuario;
    private JPasswordField txtSenha;
    private JPanel pnlExtra;
    private JButton btnEntrar;
    private JButton btnSair;

    public Login3(String titulo, Propriedades propriedades, String sistema, Versao versao, Versao versaoMinima, ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura) {
        this.propriedades = propriedades;
        this.sistema = sistema;
        this.atualizarEstrutura = atualizarEstrutura;
        setTitle(titulo);
        initComponents();
        lblTitulo.setText(titulo);
        lblVersao.setText("Versão " + versao.getVersao());
        txtUsuario.setText(Util.extrairStr(propriedades.getProperty("ultimo_usuario")));
        aposInstanciar();
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        conectar();
    }

    private void initComponents() {
        lblTitulo = new JLabel();
        lblVersao = new JLabel();
        lblUsuario = new JLabel("Usuário:");
        lblSenha = new JLabel("Senha:");
        lblStatus = new JLabel(" ");
        txtUsuario = new JTextField();
        txtSenha = new JPasswordField();
        pnlExtra = new JPanel(new BorderLayout());
        btnEntrar = new JButton("Entrar");
        btnSair = new JButton("Sair");

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                sair();
            }
        });
        lblTitulo.setFont(new Font("SansSerif", Font.BOLD, 16));
        lblTitulo.setForeground(new Color(0, 102, 204));
        lblVersao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        lblStatus.setFont(new Font("SansSerif", Font.PLAIN, 11));
        pnlExtra.setOpaque(false);
        btnEntrar.setEnabled(false);
        txtUsuario.setEnabled(false);
        txtSenha.setEnabled(false);
        btnEntrar.addActionListener(e -> entrar());
        txtSenha.addActionListener(e -> entrar());
        btnSair.addActionListener(e -> sair());
        getRootPane().setDefaultButton(btnEntrar);

        JPanel pnl = new JPanel();
        GroupLayout layout = new GroupLayout(pnl);
        pnl.setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblTitulo)
                .addComponent(lblVersao)
                .addComponent(lblUsuario)
                .addComponent(txtUsuario, 260, 260, Short.MAX_VALUE)
                .addComponent(lblSenha)
                .addComponent(txtSenha, 260, 260, Short.MAX_VALUE)
                .addComponent(pnlExtra, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblStatus, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnEntrar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSair)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(lblTitulo)
                .addComponent(lblVersao)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblUsuario)
                .addComponent(txtUsuario, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblSenha)
                .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addComponent(pnlExtra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblStatus)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnEntrar)
                        .addComponent(btnSair)));
        setContentPane(pnl);
    }

    // ------------------------------------------------------------------ hooks

    /** Runs in the constructor, before the window is shown (the program adds its own fields). */
    protected void aposInstanciar() {
    }

    /** Runs after the connection and the structure update. */
    public void aposConectar(Acesso acesso, Connection transacao) {
        iniciarAnimacao();
    }

    /** Last check of the program's own fields before the password is checked. */
    public boolean permitirLogar() {
        return true;
    }

    /** Runs after user and password were accepted. */
    public void aposLogar(Acesso acesso, Connection transacao, int id_usuario, int id_perfil) {
    }

    // ------------------------------------------------------------------ members

    public Propriedades getPropriedades() {
        return propriedades;
    }

    /** Puts the program's own panel (órgão, exercício...) under the password. */
    public void setExtra(JPanel extra) {
        pnlExtra.removeAll();
        pnlExtra.add(extra, BorderLayout.CENTER);
        pnlExtra.revalidate();
    }

    /** The órgão chosen in the program's panel. */
    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }

    public String getId_orgao() {
        return id_orgao;
    }

    /** Turns the window from "connecting" to ready: the fields are enabled and focused. */
    protected void iniciarAnimacao() {
        txtUsuario.setEnabled(true);
        txtSenha.setEnabled(true);
        btnEntrar.setEnabled(true);
        status("Conectado.");
        (txtUsuario.getText().isEmpty() ? txtUsuario : txtSenha).requestFocusInWindow();
    }

    private void status(String texto) {
        lblStatus.setText(texto);
        lblStatus.paintImmediately(lblStatus.getVisibleRect());
    }

    private static String propriedade(Propriedades p, String chave, String padrao) {
        String v = p.getProperty(chave);
        return v == null || v.trim().isEmpty() ? padrao : v.trim();
    }

    private void conectar() {
        try {
            status("Conectando ao banco de dados...");
            String url = Acesso.montarUrl(propriedade(propriedades, "servidor", "localhost"),
                    Integer.parseInt(propriedade(propriedades, "porta", "3050")), propriedade(propriedades, "banco", ""));
            acesso = new Acesso(url, propriedade(propriedades, "usuario_banco", "SYSDBA"), Util.extrairStr(propriedades.getProperty("senha_banco")));
            acesso.conectar();
            status("Atualizando a estrutura do banco de dados...");
            if (atualizarEstrutura != null) {
                atualizarEstrutura.atualizar(acesso);
            }
            transacao = acesso.novaTransacao();
            if (transacao == null) {
                throw new SQLException(acesso.getUltimaMensagem());
            }
            pack();
            aposConectar(acesso, transacao);
            pack();
        } catch (Exception e) {
            status("Sem conexão com o banco de dados.");
            Util.erro("Falha ao conectar ao banco de dados.", e);
        }
    }

    /** The form in which USUARIO.SENHA is stored: SHA-256 of the password, upper-case hex. */
    public static String criptografarSenha(String senha) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(senha.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void entrar() {
        if (!btnEntrar.isEnabled() || !permitirLogar()) {
            return;
        }
        String login = txtUsuario.getText().trim();
        if (login.isEmpty()) {
            Util.mensagemAlerta("Digite o usuário!");
            return;
        }
        int id_usuario;
        int id_perfil;
        try {
            boolean admin;
            try (PreparedStatement ps = transacao.prepareStatement("SELECT ID_USUARIO, SENHA, ADMIN_SISTEMA FROM USUARIO WHERE UPPER(LOGIN) = ?")) {
                ps.setString(1, login.toUpperCase());
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next() || !criptografarSenha(new String(txtSenha.getPassword())).equalsIgnoreCase(Util.extrairStr(rs.getString(2)).trim())) {
                        Util.mensagemAlerta("Usuário ou senha inválidos!");
                        txtSenha.setText("");
                        txtSenha.requestFocusInWindow();
                        return;
                    }
                    id_usuario = rs.getInt(1);
                    admin = "S".equals(Util.extrairStr(rs.getString(3)).trim());
                }
            }
            try (PreparedStatement ps = transacao.prepareStatement("SELECT US.ID_PERFIL FROM USUARIO_SISTEMA US"
                    + " INNER JOIN USUARIO_PERFIL UP ON UP.ID_PERFIL = US.ID_PERFIL WHERE US.ID_USUARIO = ? AND UP.ID_SISTEMA = ?")) {
                ps.setInt(1, id_usuario);
                ps.setString(2, sistema);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        id_perfil = rs.getInt(1);
                    } else if (admin) {
                        id_perfil = 0;
                    } else {
                        Util.mensagemAlerta("Usuário sem acesso a este sistema!");
                        return;
                    }
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao verificar o usuário.", e);
            return;
        }
        propriedades.setProperty("ultimo_usuario", login);
        try {
            aposLogar(acesso, transacao, id_usuario, id_perfil);
            transacao.commit();
            transacao.close();
        } catch (Exception e) {
            Util.erro("Falha ao entrar no sistema.", e);
            return;
        }
        dispose();
    }

    private void sair() {
        dispose();
        if (acesso != null) {
            acesso.desconectar();
        }
        System.exit(0);
    }
}
