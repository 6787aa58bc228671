// Replacement written for this program: the opening of an exercise: copies the previous exercise's registers into it.
package comum.contabil.abertura;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Opens the exercise: the chosen registers of the previous exercise (its row of EXERCICIO, units,
 * programmes, projects) are copied into it, each row only when the exercise has none with its key.
 */
public class DlgAbertura extends JDialog {

    /** Table, its key columns besides ID_EXERCICIO, and whether its rows belong to an organ. */
    private static final Object[][] TABELAS = {
        {"EXERCICIO", new String[]{}, false, "Exercício e assinaturas"},
        {"CONTABIL_UNIDADE", new String[]{"ID_UNIDADE"}, true, "Unidades administrativas"},
        {"CONTABIL_PROGRAMA", new String[]{"ID_PROGRAMA", "ID_REGFUNCAO"}, false, "Programas"},
        {"CONTABIL_PROJETO", new String[]{"ID_PROJETO"}, true, "Projetos/atividades"}};

    protected final Acesso acesso;
    protected final int id_exercicio;
    private final String id_orgao;
    private final List<JCheckBox> opcoes = new ArrayList<>();

    public DlgAbertura(Acesso acesso, int id_exercicio, String id_orgao) {
        this(null, acesso, id_exercicio, id_orgao);
    }

    protected DlgAbertura(java.awt.Frame owner, Acesso acesso, int id_exercicio, String id_orgao) {
        super(owner, "Abertura do exercício de " + id_exercicio, true);
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        JPanel pnl = new JPanel(new GridLayout(0, 1, 4, 4));
        pnl.setBorder(new EmptyBorder(10, 10, 10, 10));
        pnl.add(new JLabel("Copiar do exercício de " + (id_exercicio - 1) + ":"));
        for (Object[] t : TABELAS) {
            JCheckBox chk = new JCheckBox((String) t[3], true);
            opcoes.add(chk);
            pnl.add(chk);
        }
        JButton btnAbrir = new JButton("Abrir exercício");
        btnAbrir.addActionListener(e -> abrir());
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dispose());
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBaixo.add(btnAbrir);
        pnlBaixo.add(btnCancelar);
        getContentPane().add(pnl, BorderLayout.CENTER);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    protected String getOrgao() {
        return id_orgao;
    }

    private void abrir() {
        Connection c = acesso.novaTransacao();
        try {
            int n = 0;
            for (int i = 0; i < TABELAS.length; i++) {
                if (opcoes.get(i).isSelected()) {
                    n += copiar(c, (String) TABELAS[i][0], (String[]) TABELAS[i][1], (Boolean) TABELAS[i][2]);
                }
            }
            c.commit();
            Util.mensagemInformacao("Exercício de " + id_exercicio + " aberto: " + n + " registro(s) copiado(s).");
            dispose();
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
            }
            Util.erro("Falha ao abrir o exercício.", ex);
        }
    }

    /** Copies the rows of the previous exercise that the current one lacks; returns how many. */
    private int copiar(Connection c, String tabela, String[] chave, boolean porOrgao) throws SQLException {
        List<String> colunas = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM " + tabela + " WHERE 1 = 0"); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                colunas.add(md.getColumnName(i));
            }
        }
        StringBuilder sel = new StringBuilder();
        for (String col : colunas) {
            sel.append(sel.length() > 0 ? ", " : "").append(col.equals("ID_EXERCICIO") ? "CAST(? AS INTEGER)" : "A." + col);
        }
        StringBuilder existe = new StringBuilder("SELECT 1 FROM " + tabela + " B WHERE B.ID_EXERCICIO = ?");
        for (String k : chave) {
            existe.append(" AND B.").append(k).append(" = A.").append(k);
        }
        if (porOrgao) {
            existe.append(" AND B.ID_ORGAO = A.ID_ORGAO");
        }
        String sql = "INSERT INTO " + tabela + " (" + String.join(", ", colunas) + ") SELECT " + sel + " FROM " + tabela
                + " A WHERE A.ID_EXERCICIO = ?" + (porOrgao ? " AND A.ID_ORGAO = ?" : "") + " AND NOT EXISTS (" + existe + ")";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            int p = 1;
            ps.setInt(p++, id_exercicio);
            ps.setInt(p++, id_exercicio - 1);
            if (porOrgao) {
                ps.setString(p++, getOrgao());
            }
            ps.setInt(p, id_exercicio);
            return ps.executeUpdate();
        }
    }
}
