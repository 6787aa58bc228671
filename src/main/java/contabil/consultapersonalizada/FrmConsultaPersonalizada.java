/*
 * Edits the CONSULTA_PERSONALIZADA rows of one application in a frame. listar fills the list on
 * the left; picking an entry loads it through abrir into the name, menu and SQL fields, and
 * salvar, excluir and novo act on what is loaded. idConsulta is the shared state that tells
 * whether the fields hold an existing row (set) or a new one (null). Testar runs the typed SQL
 * through FrmExibirConsultaPersonalizada.executar with the values given to the constructor, and
 * alterado decides whether closing runs the callback.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Maintenance of the custom queries of an application (CONSULTA_PERSONALIZADA): name, menu and
 * SQL of each, which can be tried before saving. The "Consultas Personalizadas" menu is built at
 * login, so after a change the callback is run when the window closes.
 */
public class FrmConsultaPersonalizada extends JFrame {

    private final Acesso acesso;
    private final int exercicio;
    /**
     * These values are fixed at construction and passed to each test run; aplicativo also scopes
     * the list and every save.
     */
    private final String aplicativo, login, rodape, orgao;
    private final byte mes;
    /**
     * Given after construction through setCallback. It may stay null, and then closing runs
     * nothing.
     */
    private Callback callback;
    /**
     * Becomes true after any successful save or delete and is never reset, so several changes
     * still lead to a single callback when the window closes.
     */
    private boolean alterado;
    /**
     * Key of the loaded query, or null when the fields describe a new one; salvar chooses between
     * INSERT and UPDATE by it.
     */
    private Integer idConsulta;
    /**
     * Each item shows NOME and carries ID_CONSULTA as its id text.
     */
    private final DefaultListModel<CampoValor> consultas = new DefaultListModel<CampoValor>();
    private final JList<CampoValor> lstConsultas = new JList<CampoValor>(consultas);
    private final JTextField txtNome = new JTextField();
    /**
     * The first item is the no-menu entry with an empty id; the others carry ID_CONSULTA_MENU as
     * text.
     */
    private final JComboBox<CampoValor> cbMenu = new JComboBox<CampoValor>();
    private final JTextArea txtSql = new JTextArea(12, 60);

    public FrmConsultaPersonalizada(Frame dono, Acesso acesso, int exercicio, String aplicativo, String login, byte mes, String rodape, String orgao) {
        super("Consultas Personalizadas");
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.aplicativo = aplicativo;
        this.login = login;
        this.mes = mes;
        this.rodape = rodape;
        this.orgao = orgao;
        initComponents();
        // Added before the menus, so index 0 always means no menu, which abrir and novo rely on.
        cbMenu.addItem(new CampoValor("(sem menu)", ""));
        // Menus are loaded only once, so a menu created while this window is open does not appear
        // until the window is opened again.
        for (Object[] l : acesso.getVector("SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU ORDER BY NOME")) {
            cbMenu.addItem(new CampoValor(Util.extrairStr(l[1]), Util.extrairStr(l[0])));
        }
        listar();
        setLocationRelativeTo(dono);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds the list from the database. Clearing the model drops any selection, and abrir
     * returns at once for a null item, so the fields keep what they hold.
     */
    private void listar() {
        consultas.clear();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT ID_CONSULTA, NOME FROM CONSULTA_PERSONALIZADA WHERE ID_APLICATIVO = ? ORDER BY NOME")) {
            ps.setString(1, aplicativo);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    consultas.addElement(new CampoValor(rs.getString(2), rs.getString(1)));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao listar as consultas.", e);
        }
    }

    /**
     * Loads the chosen row into the fields. idConsulta changes only when the row is found, so a
     * row deleted elsewhere leaves the previous key and fields in place.
     */
    private void abrir(CampoValor item) {
        if (item == null) {
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT NOME, ID_CONSULTA_MENU, SQL FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?")) {
            ps.setInt(1, Integer.parseInt(item.getId()));
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    idConsulta = Integer.valueOf(item.getId());
                    txtNome.setText(rs.getString(1));
                    String menu = Util.extrairStr(rs.getString(2));
                    // Resetting to no menu first means that a menu id missing from the combo
                    // leaves the no-menu entry selected rather than the previous query's menu.
                    cbMenu.setSelectedIndex(0);
                    // The loop does not stop at the first match; with unique ids, the one match it
                    // finds is the only one.
                    for (int i = 0; i < cbMenu.getItemCount(); i++) {
                        if (cbMenu.getItemAt(i).getId().equals(menu)) {
                            cbMenu.setSelectedIndex(i);
                        }
                    }
                    txtSql.setText(rs.getString(3));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao abrir a consulta.", e);
        }
    }

    /**
     * Clearing the selection hands null to abrir, which does nothing, so the fields are blanked
     * here.
     */
    private void novo() {
        idConsulta = null;
        lstConsultas.clearSelection();
        txtNome.setText("");
        cbMenu.setSelectedIndex(0);
        txtSql.setText("");
    }

    /**
     * Name and SQL are both required after trimming. The SQL itself is not checked here, so a
     * broken statement is saved and fails only when it is run.
     */
    private void salvar() {
        if (txtNome.getText().trim().isEmpty() || txtSql.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o nome e o SQL da consulta!");
            return;
        }
        // An empty id means the no-menu entry, and it is bound as null below instead of being
        // parsed.
        String menu = ((CampoValor) cbMenu.getSelectedItem()).getId();
        boolean novo = idConsulta == null;
        if (novo) {
            // The key is taken before the INSERT. If the INSERT fails, the catch sets idConsulta
            // back to null, so the next save asks for a fresh key.
            idConsulta = acesso.gerarChave("CONSULTA_PERSONALIZADA", "ID_CONSULTA", null);
        }
        // Both statements take the same five parameters in the same order, with ID_CONSULTA last,
        // so a single binding block serves both insert and update.
        String sql = novo ? "INSERT INTO CONSULTA_PERSONALIZADA (NOME, ID_CONSULTA_MENU, SQL, ID_APLICATIVO, ID_CONSULTA) VALUES (?, ?, ?, ?, ?)"
                : "UPDATE CONSULTA_PERSONALIZADA SET NOME = ?, ID_CONSULTA_MENU = ?, SQL = ?, ID_APLICATIVO = ? WHERE ID_CONSULTA = ?";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setString(1, txtNome.getText().trim());
            ps.setObject(2, menu.isEmpty() ? null : Integer.valueOf(menu));
            // The SQL is stored untrimmed, exactly as typed.
            ps.setString(3, txtSql.getText());
            ps.setString(4, aplicativo);
            ps.setInt(5, idConsulta);
            ps.executeUpdate();
            alterado = true;
            // The list is rebuilt, so the saved name appears in order, but the selection is lost;
            // the fields keep showing the saved query, with idConsulta set.
            listar();
        } catch (SQLException e) {
            if (novo) {
                idConsulta = null;
            }
            Util.erro("Falha ao salvar a consulta.", e);
        }
    }

    /**
     * Only a loaded query can be deleted, and only after confirmation. After the DELETE, novo
     * blanks the fields so idConsulta no longer points at the removed row.
     */
    private void excluir() {
        if (idConsulta == null || !Util.confirmado("Deseja excluir a consulta?")) {
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("DELETE FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?")) {
            ps.setInt(1, idConsulta);
            ps.executeUpdate();
            alterado = true;
            novo();
            listar();
        } catch (SQLException e) {
            Util.erro("Falha ao excluir a consulta.", e);
        }
    }

    /** Runs the SQL typed, with the current values, and shows its rows. */
    private void testar() {
        try {
            // Uses the unsaved text, so edits can be checked before salvar. A SQLException from
            // preparing or running the statement is reported instead of showing the table.
            JTable tbl = new JTable(FrmExibirConsultaPersonalizada.executar(acesso.getConexao(), txtSql.getText(), exercicio, aplicativo, login, mes, orgao));
            JScrollPane scroll = new JScrollPane(tbl);
            scroll.setPreferredSize(new java.awt.Dimension(800, 400));
            JOptionPane.showMessageDialog(this, scroll, txtNome.getText() + " - " + rodape, JOptionPane.PLAIN_MESSAGE);
        } catch (SQLException e) {
            Util.erro("Falha ao executar a consulta.", e);
        }
    }

    private void initComponents() {
        JScrollPane scrLista = new JScrollPane(lstConsultas);
        JScrollPane scrSql = new JScrollPane(txtSql);
        JLabel labNome = new JLabel("Nome:"), labMenu = new JLabel("Menu:"), labSql = new JLabel("SQL (:EXERCICIO, :ORGAO, :MES, :USUARIO):");
        JButton btnNovo = new JButton("Novo"), btnSalvar = new JButton("Salvar"), btnExcluir = new JButton("Excluir"),
                btnTestar = new JButton("Testar"), btnFechar = new JButton("Fechar");
        // With DISPOSE_ON_CLOSE, windowClosed fires both for the window's close button and for
        // Fechar's dispose(), so the callback check runs on either path.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (alterado && callback != null) {
                    callback.acao();
                }
            }
        });
        txtSql.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        // Reacts only to the final selection event, so one click opens the row once rather than on
        // every adjusting event.
        lstConsultas.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                abrir(lstConsultas.getSelectedValue());
            }
        });
        btnNovo.addActionListener(e -> novo());
        btnSalvar.addActionListener(e -> salvar());
        btnExcluir.addActionListener(e -> excluir());
        btnTestar.addActionListener(e -> testar());
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The list sits on the left, between 200 and 300 pixels wide; the name, menu, SQL and
        // buttons are stacked on the right.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(scrLista, 200, 250, 300)
                .addGroup(layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup().addComponent(labNome).addComponent(txtNome))
                        .addGroup(layout.createSequentialGroup().addComponent(labMenu).addComponent(cbMenu))
                        .addComponent(labSql).addComponent(scrSql)
                        .addGroup(layout.createSequentialGroup().addComponent(btnNovo).addComponent(btnSalvar).addComponent(btnExcluir)
                                .addComponent(btnTestar).addComponent(btnFechar))));
        layout.setVerticalGroup(layout.createParallelGroup()
                .addComponent(scrLista)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labNome).addComponent(txtNome,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labMenu).addComponent(cbMenu,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(labSql).addComponent(scrSql)
                        .addGroup(layout.createParallelGroup().addComponent(btnNovo).addComponent(btnSalvar).addComponent(btnExcluir)
                                .addComponent(btnTestar).addComponent(btnFechar))));
        // pack sizes the frame to the preferred sizes, which the 12-row by 60-column text area
        // mostly sets.
        pack();
    }
}
