/*
 * Static helpers shared by the empenho forms. grade lays label/component pairs out in two aligned
 * columns. consultar, primeira and executar bind positional parameters through preparar and run
 * them on a caller's connection. preencher loads query rows into a combo, and id reads the
 * selected item back. contabilizar first removes a movement's earlier posting, then posts it again
 * in a new transaction on the engine that matches its exercise and kind, committing or rolling
 * back as one unit.
 */
package contabil.empenho;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import comum.Contabilizacao;
import comum.Contabilizacao2013;

import contabil.Global;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shared pieces of the empenho and liquidação forms and dialogs: a two-column label/field panel
 * and parameterised queries on a connection.
 */
public final class Formulario {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Formulario() {
    }

    /** A panel with one row per pair: a label (String) and its component. */
    public static JPanel grade(Object... pares) {
        JPanel p = new JPanel();
        p.setOpaque(false);
        GroupLayout l = new GroupLayout(p);
        p.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup rotulos = l.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup campos = l.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup linhas = l.createSequentialGroup();
        // Reads the arguments two at a time, so an odd trailing element is ignored; a null label
        // becomes an empty JLabel, and a value that is not a Component throws ClassCastException.
        for (int i = 0; i + 1 < pares.length; i += 2) {
            JLabel r = new JLabel(pares[i] == null ? "" : pares[i].toString());
            Component c = (Component) pares[i + 1];
            rotulos.addComponent(r);
            campos.addComponent(c);
            // Minimum and maximum are PREFERRED_SIZE, so each field keeps its preferred height and
            // a row does not stretch vertically.
            linhas.addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r).addComponent(c, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }
        // Labels form one right-aligned column and fields a left-aligned column after it, so every
        // field starts at the same x.
        l.setHorizontalGroup(l.createSequentialGroup().addGroup(rotulos).addGroup(campos));
        l.setVerticalGroup(linhas);
        return p;
    }

    /**
     * Binds p in order to 1-based markers, so the count and order of p must match the ? marks in
     * sql; the caller closes the statement.
     */
    private static PreparedStatement preparar(Connection c, String sql, Object... p) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    public static List<Object[]> consultar(Connection c, String sql, Object... p) throws SQLException {
        List<Object[]> out = new ArrayList<>();
        // Both resources are closed on return or exception; a failure propagates as SQLException
        // and no partial list is returned.
        try (PreparedStatement ps = preparar(c, sql, p); ResultSet rs = ps.executeQuery()) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // Each row is copied into its own array, so the result stays usable after the
                // ResultSet is closed.
                Object[] linha = new Object[n];
                for (int i = 0; i < n; i++) {
                    linha[i] = rs.getObject(i + 1);
                }
                out.add(linha);
            }
        }
        return out;
    }

    /** The first row, or null. */
    public static Object[] primeira(Connection c, String sql, Object... p) throws SQLException {
        // Fetches every row and keeps the first, so the SQL itself should limit large results.
        List<Object[]> l = consultar(c, sql, p);
        return l.isEmpty() ? null : l.get(0);
    }

    public static int executar(Connection c, String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = preparar(c, sql, p)) {
            // Returns the affected row count; committing is left to the caller's connection.
            return ps.executeUpdate();
        }
    }

    /** Fills a combo with (id, text) rows as CampoValor items; the first item is empty when vazio. */
    public static void preencher(JComboBox combo, Connection c, boolean vazio, String sql, Object... p) {
        // Items are replaced, not appended; the optional empty item is added before the query
        // runs.
        combo.removeAllItems();
        if (vazio) {
            combo.addItem(new CampoValor("", (String) null));
        }
        try {
            for (Object[] r : consultar(c, sql, p)) {
                // Column 1 of a row is the id (trimmed) and column 2 the shown text.
                combo.addItem(new CampoValor(Util.extrairStr(r[1]), Util.extrairStr(r[0]).trim()));
            }
        } catch (SQLException e) {
            // consultar returns all rows or throws, so on failure the combo holds at most the
            // empty item.
            Util.erro("Falha ao preencher a lista.", e);
        }
    }

    /**
     * Posts a movement of the exercise by its event (tipo_evento of l) through the posting engine of
     * the year: from 2013 the PCASP engine (liquidação by its own rule), before it the old one. The
     * earlier posting of the same movement, if any, is taken out first. Errors are shown.
     */
    public static boolean contabilizar(Acesso acesso, Contabilizacao.LanctoEscriturar l, boolean liquidacao) {
        try {
            // The removal runs through acesso before connection c exists; if it throws, nothing is
            // posted and false is returned.
            Contabilizacao.removerEscrituracao(acesso, l, l.tipo_evento);
        } catch (Exception e) {
            e.printStackTrace();
            Util.erro("Falha na contabilização do movimento.", e.getMessage());
            return false;
        }
        // The posting runs on this connection alone: it is committed only after the engine
        // returns, rolled back on any exception and always closed.
        Connection c = acesso.novaTransacao();
        try {
            // For example, id_exercicio 2014 with liquidacao uses escriturarLiquidacao, whose
            // fourth argument is true unless the órgão's uf is RO; 2014 without liquidacao uses
            // concomitante; 2012 uses escriturarEmpenho whatever liquidacao is.
            if (l.id_exercicio >= 2013 && liquidacao) {
                Contabilizacao2013.escriturarLiquidacao(c, l, false, !"RO".equals(Global.Orgao.uf), Global.desdobramentoEstoque, Global.regraEstoqueLiq);
            } else if (l.id_exercicio >= 2013) {
                Contabilizacao2013.concomitante(c, l, false);
            } else {
                Contabilizacao.escriturarEmpenho(c, l, false);
            }
            c.commit();
            return true;
        } catch (Exception e) {
            try {
                // A rollback failure is only printed, so the message below still reports the
                // original posting error.
                c.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha na contabilização do movimento.", e.getMessage());
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /** The id of the selected CampoValor, or null. */
    public static String id(JComboBox combo) {
        // Also null when nothing is selected or the item was not added as a CampoValor.
        Object o = combo.getSelectedItem();
        return o instanceof CampoValor ? ((CampoValor) o).getId() : null;
    }
}
