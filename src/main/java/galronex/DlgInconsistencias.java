/*
 * Shows one editable row per Inconsistencia handed in by the caller. On Gravar, each filled row
 * becomes an UPDATE of that inconsistency's table and column, with the typed value as the only
 * parameter and the row's ChavePrimaria list as the WHERE conditions. Row r of the table model
 * always pairs with inconsistencias.get(r), because rows are added in list order and none are
 * removed. All updates share one transaction and are committed or rolled back together.
 */
package galronex;

import componente.Acesso;
import componente.Util;

import galronex.classes.ChavePrimaria;
import galronex.classes.Inconsistencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the values the matrix lacks (table, column, identifier) and lets the user type each one;
 * Gravar writes the typed values into the rows the inconsistencies point at.
 */
public class DlgInconsistencias extends JDialog {

    private final Acesso acesso;
    private final List<Inconsistencia> inconsistencias;

    public DlgInconsistencias(Acesso acesso, ArrayList<Inconsistencia> inconsistencias) {
        // Modal with no owner, so the caller waits until the user saves or closes.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.inconsistencias = inconsistencias;
        initComponents();
        for (Inconsistencia i : inconsistencias) {
            mdl.addRow(new Object[]{i.getTabela(), i.getTipo(), i.getIdentificador(), ""});
        }
        setLocationRelativeTo(null);
    }

    private void gravar() {
        // A value still inside the cell editor has not reached the model; stopping the edit first
        // makes the last typed value count.
        if (tbl.isEditing()) {
            tbl.getCellEditor().stopCellEditing();
        }
        int gravados = 0;
        Connection c = acesso.novaTransacao();
        try {
            for (int r = 0; r < mdl.getRowCount(); r++) {
                Inconsistencia i = inconsistencias.get(r);
                String valor = String.valueOf(mdl.getValueAt(r, 3)).trim();
                // Blank rows are skipped, as are rows with no table or no keys; without keys the
                // UPDATE would have no condition and would change every row.
                if (valor.isEmpty() || i.getTabela() == null || i.getChaves().isEmpty()) {
                    continue;
                }
                // The key values come as SQL literals from GalroNex; the typed value is a parameter.
                StringBuilder sql = new StringBuilder("UPDATE " + i.getTabela() + " SET " + i.getTipo() + " = ? WHERE 1 = 1");
                for (ChavePrimaria cp : i.getChaves()) {
                    sql.append(" AND ").append(cp.getCampo()).append(" = ").append(cp.getValor());
                }
                try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                    ps.setString(1, valor);
                    // Counts affected rows, not filled cells: keys matching several rows or none
                    // move the total up or down.
                    gravados += ps.executeUpdate();
                }
            }
            // A single commit after all rows; any failed update rolls back the earlier ones as
            // well.
            c.commit();
            Util.mensagemInformacao(gravados + " registro(s) corrigido(s). Gere a matriz novamente.");
            dispose();
        } catch (Exception e) {
            try { c.rollback(); } catch (Exception ex) { }
            Util.mensagemErro("Falha ao gravar: " + e.getMessage());
        } finally {
            try { c.close(); } catch (Exception ex) { }
        }
    }

    private void initComponents() {
        mdl = new DefaultTableModel(new Vector<>(java.util.Arrays.asList("Tabela", "Campo", "Identificador", "Valor")), 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                // Only the Valor column (index 3) is editable.
                return c == 3;
            }
        };
        tbl = new JTable(mdl);
        JScrollPane scr = new JScrollPane(tbl);
        JLabel lbl = new JLabel("Informe os valores que faltam para gerar a matriz:");
        JButton btnGravar = new JButton("Gravar");
        JButton btnFechar = new JButton("Fechar");
        setTitle("Inconsistências da Matriz de Saldos Contábeis");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        btnGravar.addActionListener(e -> gravar());
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup().addComponent(lbl).addComponent(scr, 0, 650, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnGravar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(lbl).addComponent(scr, 0, 300, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup().addComponent(btnGravar).addComponent(btnFechar)));
        pack();
    }

    private DefaultTableModel mdl;
    private JTable tbl;
}
