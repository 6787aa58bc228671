/*
 * Replacement written for this program: stands in for the planning module's monthly quota screen.
 * It lists the expense fichas (CONTABIL_FICHA_DESPESA) of the current organ and exercise with their budget
 * (VL_ORCADA), and lets the user set whether the monthly quota is controlled (CONTROLAR_COTA) and its value (VL_COTA).
 */
package planejamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import contabil.Global;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CotaMensal extends JPanel {

    private final Callback fechar;
    private final Acesso acesso;
    private final DefaultTableModel modelo = new DefaultTableModel(
            new Object[]{"Ficha", "Despesa", "Orçado", "Controlar cota", "Cota mensal"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Integer.class : c == 3 ? Boolean.class : c >= 2 ? Double.class : String.class;
        }

        @Override
        public boolean isCellEditable(int linha, int c) {
            return c >= 3;
        }
    };

    public CotaMensal(Callback fechar, Acesso acesso) {
        this.fechar = fechar;
        this.acesso = acesso;
        initComponents();
        preencher();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JLabel titulo = new JLabel("Cotas mensais das fichas de despesa - exercício " + Global.exercicio);
        titulo.setFont(titulo.getFont().deriveFont(java.awt.Font.BOLD, 14f));
        add(titulo, BorderLayout.NORTH);
        JTable tabela = new JTable(modelo);
        tabela.setAutoCreateRowSorter(true);
        add(new JScrollPane(tabela), BorderLayout.CENTER);
        JButton btnSalvar = new JButton("Salvar");
        JButton btnFechar = new JButton("Fechar");
        btnSalvar.addActionListener(e -> {
            if (tabela.isEditing()) tabela.getCellEditor().stopCellEditing();
            salvar();
        });
        btnFechar.addActionListener(e -> fechar.acao());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnSalvar);
        botoes.add(btnFechar);
        add(botoes, BorderLayout.SOUTH);
    }

    private void preencher() {
        String sql = "SELECT F.ID_FICHA, D.ID_DESPESA, D.NOME, F.VL_ORCADA, F.CONTROLAR_COTA, F.VL_COTA\n"
                + "FROM CONTABIL_FICHA_DESPESA F\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio
                + "\nORDER BY F.ID_FICHA";
        for (Object[] l : acesso.getVector(sql)) {
            modelo.addRow(new Object[]{Util.extrairInteiro(l[0]), Util.extrairStr(l[1]) + " " + Util.extrairStr(l[2]),
                Util.extrairDouble(l[3]), "S".equals(Util.extrairStr(l[4])), Util.extrairDouble(l[5])});
        }
    }

    private void salvar() {
        Connection c = acesso.novaTransacao();
        if (c == null) {
            Util.erro("Falha ao salvar.", acesso.getUltimaMensagem());
            return;
        }
        try (PreparedStatement ps = c.prepareStatement("UPDATE CONTABIL_FICHA_DESPESA SET CONTROLAR_COTA = ?, VL_COTA = ?"
                + " WHERE ID_FICHA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?")) {
            for (int i = 0; i < modelo.getRowCount(); i++) {
                ps.setString(1, Boolean.TRUE.equals(modelo.getValueAt(i, 3)) ? "S" : "N");
                ps.setDouble(2, Util.extrairDouble(modelo.getValueAt(i, 4)));
                ps.setInt(3, (Integer) modelo.getValueAt(i, 0));
                ps.setString(4, Global.Orgao.id);
                ps.setInt(5, Global.exercicio);
                ps.executeUpdate();
            }
            c.commit();
            Util.mensagemInformacao("Cotas salvas.");
        } catch (SQLException e) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
            }
            Util.erro("Falha ao salvar as cotas.", e);
        } finally {
            try {
                c.close();
            } catch (SQLException ignorada) {
            }
        }
    }
}
