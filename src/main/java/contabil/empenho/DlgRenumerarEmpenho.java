/*
 * Renumbers the empenhos of the current órgão and exercício in date order, for the orçamentário or
 * the extra-orçamentário family chosen by a radio button. renumerar reads the numbers of the
 * family's main type in date order. It then rewrites every row of the family in two passes inside
 * one transaction: first each old number becomes the negative of its new rank, then all negative
 * numbers in the family are flipped to positive. filtro binds the órgão, exercício and type
 * placeholders that both updates share. Any SQL failure rolls the whole transaction back, so
 * either every number changes or none does.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Renumbers the empenhos (ID_EMPENHO) of the current órgão and exercício, orçamentários or extra-orçamentários, so the
 * numbers run 1, 2, 3, ... in the order of their date. The anulações and sub-empenhos of each empenho keep following
 * its number; the other tables point at the empenho by ID_REGEMPENHO, which does not change.
 */
public class DlgRenumerarEmpenho extends HotkeyDialog {

    /**
     * The first type of each array is the only one read to build the order. The updates match all
     * four types, so rows of the other three types that share an empenho's number are renumbered
     * with it. The IN list in renumerar has exactly four placeholders, which matches the length of
     * these arrays.
     */
    private static final String[] ORCAMENTARIO = {"EMO", "EOA", "SEO", "SOA"};
    private static final String[] EXTRA = {"EME", "EEA", "SEE", "SEA"};

    private JButton btnCancelar;
    private JButton btnRenumerar;
    private ButtonGroup grpTipo;
    private JLabel labTitulo;
    private JRadioButton rbExtra;
    private JRadioButton rbOrcamentario;
    // End of variables declaration
    private final Acesso acesso;

    public DlgRenumerarEmpenho(Acesso acesso) {
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        centralizar();
    }

    private void initComponents() {
        grpTipo = new ButtonGroup();
        labTitulo = new JLabel();
        rbOrcamentario = new JRadioButton();
        rbExtra = new JRadioButton();
        btnRenumerar = new JButton();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Renumerar Empenhos");

        labTitulo.setText("<html>Renumera os empenhos do exercício " + Global.exercicio + " na ordem de suas datas.</html>");
        grpTipo.add(rbOrcamentario);
        rbOrcamentario.setSelected(true);
        rbOrcamentario.setText("Empenhos orçamentários");
        grpTipo.add(rbExtra);
        rbExtra.setText("Empenhos extra-orçamentários");
        btnRenumerar.setMnemonic('R');
        btnRenumerar.setText("F6 - Renumerar");
        btnRenumerar.addActionListener(evt -> renumerar());
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(evt -> dispose());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labTitulo, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addComponent(rbOrcamentario)
                .addComponent(rbExtra)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnRenumerar)
                        .addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(labTitulo)
                .addComponent(rbOrcamentario)
                .addComponent(rbExtra)
                .addGap(12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnRenumerar)
                        .addComponent(btnCancelar)));
        pack();
    }

    /**
     * F5 and F6 do the same as the Cancelar and Renumerar buttons, whose labels name these keys.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    @Override
    protected void eventoF6() {
        renumerar();
    }

    private void renumerar() {
        String[] tipos = rbOrcamentario.isSelected() ? ORCAMENTARIO : EXTRA;
        if (!Util.confirmado("Os " + (rbOrcamentario.isSelected() ? "empenhos orçamentários" : "empenhos extra-orçamentários")
                + " do exercício " + Global.exercicio + " serão renumerados na ordem de suas datas. Deseja continuar?")) {
            return;
        }
        // Nothing has been touched if the user declined; a null transaction from novaTransacao
        // also ends the method without any change.
        Connection c = acesso.novaTransacao();
        if (c == null) {
            return;
        }
        String familia = " AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND TIPO_DESPESA IN (?, ?, ?, ?)";
        try {
            // Distinct old numbers of the main type, ordered by date and then by old number; a
            // number that appears again in a later row is skipped, so each gets one rank. Example:
            // 5 (10 Jan), 7 (3 Jan) and 2 (3 Jan) give the list [2, 7, 5], so 2 becomes 1, 7
            // becomes 2 and 5 becomes 3.
            List<Integer> numeros = new ArrayList<>();
            try (PreparedStatement ps = c.prepareStatement("SELECT ID_EMPENHO FROM CONTABIL_EMPENHO\n"
                    + "WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND TIPO_DESPESA = ? ORDER BY DATA, ID_EMPENHO")) {
                ps.setString(1, Global.Orgao.id);
                ps.setInt(2, Global.exercicio);
                ps.setString(3, tipos[0]);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        if (!numeros.contains(rs.getInt(1))) {
                            numeros.add(rs.getInt(1));
                        }
                    }
                }
            }
            // Each empenho first takes its new number negated, so no new number meets an old one still in place.
            try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_EMPENHO SET ID_EMPENHO = ? WHERE ID_EMPENHO = ?" + familia)) {
                // The element at index i gets -(i + 1), and the filter starts at parameter 3
                // because the new and old numbers take 1 and 2. Example: 7 at index 1 becomes -2
                // in every family row numbered 7.
                for (int i = 0; i < numeros.size(); i++) {
                    ps.setInt(1, -(i + 1));
                    ps.setInt(2, numeros.get(i));
                    filtro(ps, 3, tipos);
                    ps.executeUpdate();
                }
            }
            // Second pass: every negative number in the family is flipped in one statement, so -2
            // becomes 2. Here filtro starts at parameter 1.
            try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_EMPENHO SET ID_EMPENHO = -ID_EMPENHO WHERE ID_EMPENHO < 0" + familia)) {
                filtro(ps, 1, tipos);
                ps.executeUpdate();
            }
            // The commit comes only after both passes, so the negative intermediate numbers are
            // never left committed.
            c.commit();
            Util.mensagemInformacao(numeros.size() + " empenho(s) renumerado(s).");
            dispose();
        } catch (SQLException ex) {
            // A rollback failure is ignored so that the original error is the one reported;
            // finally closes the connection on every path once it was opened.
            try {
                c.rollback();
            } catch (SQLException e) {
            }
            Util.erro("Falha ao renumerar os empenhos.", ex);
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Binds the órgão at i, the exercício at i + 1 and the types from i + 2 on. With i = 3 and
     * four types it fills parameters 3 to 8; with i = 1 it fills 1 to 6.
     */
    private static void filtro(PreparedStatement ps, int i, String[] tipos) throws SQLException {
        ps.setString(i, Global.Orgao.id);
        ps.setInt(i + 1, Global.exercicio);
        for (int t = 0; t < tipos.length; t++) {
            ps.setString(i + 2 + t, tipos[t]);
        }
    }
}
