/*
 * Lists, for the exercício and órgão, each extra ficha's current opening balance beside the
 * balance computed from the previous exercício, and writes the computed balance into VL_ANTERIOR
 * for the rows left checked. The constructor builds the table model before preencher reads into
 * it. transferir runs on its own transaction from acesso.novaTransacao, not on the shared
 * connection preencher uses. It finishes by calling preencher again, so the grid always shows what
 * the database holds after a transfer.
 */
package contabil.transf;

import componente.Acesso;
import componente.Util;

import comum.modelo.FrmPrincipal;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Transfer of the extra-orçamentária balances to the exercício: for each extra ficha of the
 * exercício, the balance it closed the previous exercício with (its opening balance there plus the
 * extra revenues net of annulments, less the extra payments net of annulments) becomes its opening
 * balance (VL_ANTERIOR) here, which the recontabilização posts as the opening of the extra
 * balances. The fichas checked are updated in one transaction.
 */
public class TransferenciaExtra extends JPanel {

    private final FrmPrincipal principal;
    private final Acesso acesso;

    /**
     * initComponents must run before preencher, because preencher clears and fills mdl, which
     * initComponents creates.
     */
    public TransferenciaExtra(FrmPrincipal principal, Acesso acesso) {
        this.principal = principal;
        this.acesso = acesso;
        initComponents();
        preencher();
    }

    private void preencher() {
        mdl.setRowCount(0);
        // The three subqueries read the previous exercício and the outer query reads the current
        // one, so parameters 1 to 3 are anterior, 4 is the órgão and 5 is Global.exercicio.
        int anterior = Global.exercicio - 1;
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT F.ID_EXTRA, F.NOME, F.VL_ANTERIOR,\n"
                + "(SELECT COALESCE(A.VL_ANTERIOR, 0) FROM CONTABIL_FICHA_EXTRA A WHERE A.ID_EXTRA = F.ID_EXTRA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO = ? AND A.TIPO_FICHA = 'E')\n"
                + "+ (SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA L WHERE L.ID_EXTRA = F.ID_EXTRA AND L.ID_ORGAO = F.ID_ORGAO AND L.ID_EXERCICIO = ?"
                + " AND L.TIPO IN ('REE', 'REA'))\n"
                + "- (SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.ID_EXTRA = F.ID_EXTRA AND E.ID_ORGAO = F.ID_ORGAO AND P.ID_EXERCICIO = ? AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA'))\n"
                + "FROM CONTABIL_FICHA_EXTRA F WHERE F.TIPO_FICHA = 'E' AND F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? AND COALESCE(F.ID_TITULO, 0) <> 1 ORDER BY F.ID_EXTRA")) {
            ps.setInt(1, anterior);
            ps.setInt(2, anterior);
            ps.setInt(3, anterior);
            ps.setString(4, Global.Orgao.id);
            ps.setInt(5, Global.exercicio);
            ResultSet rs = ps.executeQuery();
            // Column 0 starts checked only where the two balances differ, compared exactly as
            // doubles. For example, an opening balance of 0 against a computed 150.00 is checked,
            // while 150.00 against 150.00 is not. Column 3 holds the current value and column 4
            // the computed one, both as Brazilian-formatted strings.
            while (rs.next()) {
                mdl.addRow(new Object[]{rs.getDouble(4) != rs.getDouble(3), rs.getInt(1), rs.getString(2), Util.parseSqlToBrFloat(rs.getDouble(3)),
                    Util.parseSqlToBrFloat(rs.getDouble(4))});
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter os saldos das fichas extras.", ex);
        }
    }

    private void transferir() {
        // All checked fichas are updated in one transaction, so either all of them are written or
        // none is.
        Connection c = acesso.novaTransacao();
        try {
            int n = 0;
            try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_FICHA_EXTRA SET VL_ANTERIOR = ? WHERE ID_EXTRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND TIPO_FICHA = 'E'")) {
                for (int r = 0; r < mdl.getRowCount(); r++) {
                    // Unchecked rows are skipped even when their balances differ, so the user
                    // decides ficha by ficha.
                    if (Boolean.TRUE.equals(mdl.getValueAt(r, 0))) {
                        // The value is parsed back from the formatted text in column 4, so what is
                        // written is exactly what the grid showed.
                        ps.setDouble(1, Util.parseBrStrToDouble((String) mdl.getValueAt(r, 4)));
                        ps.setInt(2, (Integer) mdl.getValueAt(r, 1));
                        ps.setString(3, Global.Orgao.id);
                        ps.setInt(4, Global.exercicio);
                        // n adds up the rows each update touched; it is the count reported to the
                        // user.
                        n += ps.executeUpdate();
                    }
                }
            }
            c.commit();
            Util.mensagemInformacao(n + " saldo(s) transferido(s).");
        } catch (SQLException ex) {
            try {
                // A failure in any row rolls back the rows already updated in this call.
                c.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Util.erro("Falha ao transferir os saldos.", ex);
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Reloading after the commit leaves the transferred rows unchecked, because their balances
        // now match.
        preencher();
    }

    private void initComponents() {
        mdl = new DefaultTableModel(new String[]{"", "Ficha", "Nome", "Saldo atual de abertura", "Saldo do exercício anterior"}, 0) {
            @Override
            public Class getColumnClass(int c) {
                // The Boolean class makes column 0 render as a checkbox, and the Integer class
                // makes the Ficha column sort numerically.
                return c == 0 ? Boolean.class : c == 1 ? Integer.class : String.class;
            }

            @Override
            public boolean isCellEditable(int r, int c) {
                // Only the checkbox can be edited; the balances cannot be changed by hand before
                // the transfer.
                return c == 0;
            }
        };
        JTable tbl = new JTable(mdl);
        tbl.getColumnModel().getColumn(0).setMaxWidth(30);
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("TRANSFERÊNCIA DE SALDO EXTRA-ORÇAMENTÁRIO de " + (Global.exercicio - 1) + " para " + Global.exercicio));
        JButton btnTransferir = new JButton("Transferir"), btnFechar = new JButton("Fechar");
        btnTransferir.addActionListener(e -> transferir());
        // Fechar hands control back through the main frame's callback; this panel keeps no state
        // of its own.
        btnFechar.addActionListener(e -> principal.callback.acao());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnTransferir);
        botoes.add(btnFechar);
        setLayout(new BorderLayout());
        add(topo, BorderLayout.NORTH);
        add(new JScrollPane(tbl), BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
    }

    private DefaultTableModel mdl;
}
