/*
 * Opens a frame for one stored query: the constructor loads NOME and SQL by id, sets the title,
 * and fills the table from executar. executar turns the named placeholders into positional
 * parameters and converts dates for display. It is static and is also used by
 * FrmConsultaPersonalizada for test runs of unsaved SQL. Printing uses the title as the header and
 * rodape followed by the page number as the footer.
 */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.print.PrinterException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Runs one custom query (CONSULTA_PERSONALIZADA) and shows its rows, which may be printed. In its
 * SQL the names :EXERCICIO, :ORGAO, :MES, :USUARIO and :APLICATIVO take the current values.
 */
public class FrmExibirConsultaPersonalizada extends JFrame {

    private final JTable tbl = new JTable();
    private final String rodape;

    public FrmExibirConsultaPersonalizada(Frame dono, Acesso acesso, int id_consulta, int exercicio, String aplicativo, String login, byte mes,
            String rodape, String orgao) {
        this.rodape = rodape;
        initComponents();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT NOME, SQL FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?")) {
            ps.setInt(1, id_consulta);
            try (ResultSet rs = ps.executeQuery()) {
                // If the id is not found, the frame still opens, with no title and an empty table.
                if (rs.next()) {
                    setTitle(rs.getString(1));
                    tbl.setModel(executar(acesso.getConexao(), rs.getString(2), exercicio, aplicativo, login, mes, orgao));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao executar a consulta.", e);
        }
        setLocationRelativeTo(dono);
    }

    /** The rows of the query, its named parameters replaced by the current values. */
    static DefaultTableModel executar(Connection c, String sql, int exercicio, String aplicativo, String login, byte mes, String orgao) throws SQLException {
        // valores keeps one value per occurrence, in text order, so a name used twice is bound
        // twice. For example, "WHERE A = :MES OR B = :MES" gives [mes, mes] and becomes "WHERE A =
        // ? OR B = ?".
        List<Object> valores = new ArrayList<Object>();
        // Matching ignores case and needs a word boundary after the name, so ":mes" and ":MES)"
        // match, while ":MESES" and ":MES_X" do not.
        Matcher m = Pattern.compile(":(EXERCICIO|ORGAO|MES|USUARIO|APLICATIVO)\\b", Pattern.CASE_INSENSITIVE).matcher(sql);
        while (m.find()) {
            String p = m.group(1).toUpperCase();
            // mes is widened to int so that an integer is bound, not a byte; :ORGAO, :USUARIO and
            // :APLICATIVO are bound as text.
            valores.add(p.equals("EXERCICIO") ? (Object) exercicio : p.equals("ORGAO") ? orgao : p.equals("MES") ? (Object) (int) mes
                    : p.equals("USUARIO") ? login : aplicativo);
        }
        // replaceAll resets the matcher and rewrites every match to ?, in the same order in which
        // valores was filled, so parameter i+1 gets the i-th occurrence.
        try (PreparedStatement ps = c.prepareStatement(m.replaceAll("?"))) {
            for (int i = 0; i < valores.size(); i++) {
                ps.setObject(i + 1, valores.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                Vector<String> colunas = new Vector<String>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // Column labels are used, so aliases in the SQL become the headers.
                    colunas.add(md.getColumnLabel(i));
                }
                DefaultTableModel mdl = new DefaultTableModel(colunas, 0);
                while (rs.next()) {
                    Vector<Object> l = new Vector<Object>();
                    for (int i = 1; i <= colunas.size(); i++) {
                        Object o = rs.getObject(i);
                        // java.sql.Date and Timestamp are subclasses of java.util.Date, so both
                        // are shown as text from Util.parseSqlToBrDate; other values go in as the
                        // driver returned them.
                        l.add(o instanceof java.util.Date ? Util.parseSqlToBrDate(o) : o);
                    }
                    mdl.addRow(l);
                }
                return mdl;
            }
        }
    }

    private void initComponents() {
        JButton btnImprimir = new JButton("Imprimir");
        JButton btnFechar = new JButton("Fechar");
        JPanel pnlBotoes = new JPanel();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        tbl.setAutoCreateRowSorter(true);
        btnImprimir.addActionListener(e -> {
            try {
                // FIT_WIDTH scales the columns to the page width, and JTable.print fills {0} in
                // the footer with the page number.
                tbl.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(getTitle()), new MessageFormat(rodape + " - {0}"));
            } catch (PrinterException ex) {
                Util.erro("Falha ao imprimir.", ex);
            }
        });
        btnFechar.addActionListener(e -> dispose());
        pnlBotoes.add(btnImprimir);
        pnlBotoes.add(btnFechar);
        getContentPane().add(new JScrollPane(tbl), BorderLayout.CENTER);
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
        // A fixed size is used instead of pack, since the number of columns depends on the query.
        setSize(900, 550);
    }
}
