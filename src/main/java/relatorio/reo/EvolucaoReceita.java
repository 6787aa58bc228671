/*
 * Panel that loads the analytic revenues of the current exercise's plan, with any values stored
 * for a chosen year, and lets the user edit the forecast and the twelve months in a grid. Saving
 * deletes the year's rows for the órgão and inserts the edited ones in one transaction. The grid,
 * the SELECT and the INSERT share one column order: forecast at grid column 2, months at 3..14,
 * and the hidden id at 15.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import comum.modelo.FrmPrincipal;
import contabil.Global;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

/**
 * Cadastro da evolução da receita (CONTABIL_EVOLUCAO_RECEITA): a previsão e a arrecadação mês a mês
 * de um exercício anterior, por receita analítica do plano do exercício, para os demonstrativos
 * da receita corrente líquida dos últimos doze meses. Grava os valores do órgão corrente.
 */
public class EvolucaoReceita extends JPanel {

    /**
     * Month column names in calendar order, joined into both the SELECT and the INSERT so the two
     * lists stay in step; reordering them would shift every month.
     */
    private static final String[] MESES = {"VL_JAN", "VL_FEV", "VL_MAR", "VL_ABR", "VL_MAI", "VL_JUN", "VL_JUL", "VL_AGO", "VL_SET", "VL_OUT", "VL_NOV", "VL_DEZ"};
    private final FrmPrincipal principal;
    private final Acesso acesso;
    /**
     * Columns: 0 code, 1 name, 2 forecast, 3..14 months, 15 id. The id column is hidden from the
     * view but kept in the model.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Receita", "Previsão", "Jan", "Fev", "Mar", "Abr", "Mai", "Jun", "Jul", "Ago", "Set", "Out", "Nov", "Dez", "id"}, 0) {
        @Override
        public boolean isCellEditable(int linha, int coluna) {
            // Only the forecast and month columns are editable.
            return coluna >= 2 && coluna <= 14;
        }

        @Override
        public Class<?> getColumnClass(int coluna) {
            // Declaring Double makes JTable render and edit those columns as numbers.
            return coluna >= 2 && coluna <= 14 ? Double.class : Object.class;
        }
    };

    public EvolucaoReceita(FrmPrincipal principal, Acesso acesso) {
        this.principal = principal;
        this.acesso = acesso;
        initComponents();
        // Defaults to the year before the exercise, matching the spinner model's initial value.
        spiAno.setValue(Global.exercicio - 1);
        // Removing the column from the column model hides the id, but it stays at model index 15,
        // where salvar reads it.
        tblReceita.removeColumn(tblReceita.getColumnModel().getColumn(15));
        // Fills the grid once, for the default year.
        carregar();
    }

    /** Lista as receitas analíticas do plano do exercício com os valores gravados para o ano escolhido. */
    private void carregar() {
        // The grid is emptied first, so reloading never duplicates rows.
        modelo.setRowCount(0);
        // The LEFT JOIN keeps every revenue even when nothing is stored for it. The year and órgão
        // sit in the join condition, so missing values do not drop the row. NOT EXISTS keeps only
        // revenues that no other revenue names as parent.
        String sql = "SELECT R.ID_RECEITA, R.NOME, E.VL_PREVISAO, E." + String.join(", E.", MESES) + ", R.ID_REGRECEITA\n"
                + "FROM CONTABIL_RECEITA R\n"
                + "LEFT JOIN CONTABIL_EVOLUCAO_RECEITA E ON E.ID_REGRECEITA = R.ID_REGRECEITA AND E.ID_EXERCICIO = ? AND E.ID_ORGAO = ?\n"
                + "WHERE R.ID_EXERCICIO = ? AND NOT EXISTS (SELECT 1 FROM CONTABIL_RECEITA F WHERE F.ID_PARENTE = R.ID_REGRECEITA)\n"
                + "ORDER BY R.ID_RECEITA";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // The first parameter is the year of the stored values; the third is the exercise of
            // the plan, and the two can differ.
            ps.setInt(1, (Integer) spiAno.getValue());
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Sixteen slots, one per model column, including the hidden id.
                    Object[] linha = new Object[16];
                    linha[0] = Util.extrairStr(rs.getString(1));
                    linha[1] = rs.getString(2);
                    // Result columns 3..15 (forecast and twelve months) go to grid columns 2..14;
                    // getDouble returns 0 for SQL NULL, so revenues without stored values show
                    // zeros.
                    for (int c = 3; c <= 15; c++) {
                        linha[c - 1] = rs.getDouble(c);
                    }
                    // Result column 16, ID_REGRECEITA, goes to the hidden column 15.
                    linha[15] = rs.getInt(16);
                    modelo.addRow(linha);
                }
            }
        } catch (Exception e) {
            Util.erro("Falha ao carregar a evolução da receita!", e);
        }
    }

    /** Substitui os valores do ano escolhido pelos da grade (só as receitas com algum valor). */
    private void salvar() {
        // Stops a cell still being edited, so its typed value reaches the model before it is read.
        if (tblReceita.isEditing()) {
            tblReceita.getCellEditor().stopCellEditing();
        }
        int ano = (Integer) spiAno.getValue();
        // The connection serves this save only; it is committed or rolled back, then closed below.
        Connection c = acesso.novaTransacao();
        try {
            // Every row of the year and órgão is deleted first, so the inserts fully replace the
            // stored values.
            try (PreparedStatement del = c.prepareStatement("DELETE FROM CONTABIL_EVOLUCAO_RECEITA WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?");
                    PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_EVOLUCAO_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_REGRECEITA, VL_PREVISAO, "
                            + String.join(", ", MESES) + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                del.setInt(1, ano);
                del.setString(2, Global.Orgao.id);
                del.executeUpdate();
                for (int l = 0; l < modelo.getRowCount(); l++) {
                    boolean temValor = false;
                    // Reads the forecast and the twelve months; each row's values are bound before
                    // it is known whether the row will be inserted.
                    for (int col = 2; col <= 14; col++) {
                        double v = Util.extrairDouble(modelo.getValueAt(l, col));
                        // Grid column col maps to INSERT parameter col + 2: forecast (2) to 4,
                        // January (3) to 5, December (14) to 16.
                        ins.setDouble(col + 2, v);
                        // One nonzero value is enough to store the row.
                        temValor |= v != 0;
                    }
                    // All-zero rows are not inserted; since the delete already ran, clearing a row
                    // in the grid removes it from the table.
                    if (temValor) {
                        ins.setInt(1, ano);
                        ins.setString(2, Global.Orgao.id);
                        // The revenue id comes from the hidden model column 15.
                        ins.setInt(3, Util.extrairInteiro(modelo.getValueAt(l, 15)));
                        ins.executeUpdate();
                    }
                }
            }
            // The commit comes only after all inserts, so a failure midway rolls back to the rows
            // stored before.
            c.commit();
            Util.mensagemInformacao("Evolução da receita gravada!");
        } catch (Exception e) {
            try {
                // A rollback failure is only printed; the original error is still reported below.
                c.rollback();
            } catch (Exception ex) {
                System.out.println("Falha ao desfazer. " + ex);
            }
            Util.erro("Falha ao gravar a evolução da receita!", e);
        } finally {
            try {
                // The connection is closed whether the save succeeded or failed.
                c.close();
            } catch (Exception ex) {
                System.out.println("Falha ao fechar conexão. " + ex);
            }
        }
    }

    private void fechar() {
        // Fechar does nothing unless both principal and its callback exist.
        if (principal != null && principal.callback != null) {
            principal.callback.acao();
        }
    }

    private void initComponents() {
        labAno = new JLabel("Exercício:");
        // The year can range from 1990 to 2100, in steps of 1.
        spiAno = new JSpinner(new SpinnerNumberModel(Global.exercicio - 1, 1990, 2100, 1));
        // The "0" pattern shows the year without a grouping separator.
        spiAno.setEditor(new JSpinner.NumberEditor(spiAno, "0"));
        btnCarregar = new JButton("Carregar");
        tblReceita = new JTable(modelo);
        JScrollPane scroll = new JScrollPane(tblReceita);
        btnSalvar = new JButton("Salvar");
        btnFechar = new JButton("Fechar");

        // Carregar reloads for the year in the spinner; changing the spinner alone does not
        // reload.
        btnCarregar.addActionListener(evt -> carregar());
        btnSalvar.addActionListener(evt -> salvar());
        btnFechar.addActionListener(evt -> fechar());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(labAno)
                        .addComponent(spiAno, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnCarregar))
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnSalvar)
                        .addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(labAno)
                        .addComponent(spiAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnCarregar))
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnSalvar)
                        .addComponent(btnFechar)));
    }

    private JLabel labAno;
    private JSpinner spiAno;
    private JButton btnCarregar;
    private JTable tblReceita;
    private JButton btnSalvar;
    private JButton btnFechar;
}
