/*
 * Builds a read-only Swing report of the education budget. The month chosen in the combo drives
 * one SQL query that lists each expense record with its budgeted amount and the cumulative
 * committed, liquidated and paid sums up to that month, followed by a totals row. The constructor
 * fills the combo and selects December. Every later selection change runs preencher, which clears
 * the table model and rebuilds it from the query. F12 and the close button both dispose the
 * window.
 */
package syriria;

import componente.Acesso;
import componente.HotkeyFrame;
import componente.Util;
import contabil.Global;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.table.DefaultTableModel;

/**
 * Quadro 07 of the application in education: the budget allocation (dotação orçamentária) of
 * every expense record (ficha) of the education function (12) of the órgão, with its
 * subfunction, expense, resource and application code, the amount budgeted and what was
 * committed, liquidated and paid up to the chosen month, and the totals.
 */
public class FrmQuadroCompleto extends HotkeyFrame {

    private final Acesso acesso;
    /**
     * Used by the JTable created in initComponents, so it must exist before that call. Columns 0
     * to 4 hold text codes and columns 5 to 8 hold amounts already formatted as strings by
     * Util.parseSqlToBrFloat.
     */
    private final DefaultTableModel mdl = new DefaultTableModel(new String[]{"Ficha", "Subfunção", "Despesa", "Recurso", "Aplicação",
        "Dotação", "Empenhado", "Liquidado", "Pago"}, 0) {
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    public FrmQuadroCompleto(Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        setTitle("Quadro 07 - Dotação orçamentária da educação - " + Global.exercicio);
        for (int i = 1; i <= 12; i++) {
            cmbMes.addItem(Util.getNomeMes(i));
        }
        // Index 11 is December, since month = index + 1. The combo's action listener is already
        // attached, so this selection runs preencher and the window opens with the totals up to
        // December.
        cmbMes.setSelectedIndex(11);
        setSize(1000, 550);
        centralizar();
    }

    @Override
    protected void eventoF12() {
        dispose();
    }

    private void preencher() {
        // Clearing first keeps repeated month changes from appending to the previous result.
        mdl.setRowCount(0);
        // Correlated filter reused in all three subqueries: it matches empenhos of the same ficha,
        // órgão and exercício, limited to the four listed TIPO_DESPESA codes. It has no
        // placeholders, so it does not shift the parameter numbering.
        String emp = "from CONTABIL_EMPENHO E where E.ID_FICHA = FH.ID_FICHA and E.ID_ORGAO = FH.ID_ORGAO and E.ID_EXERCICIO = FH.ID_EXERCICIO"
                + " and E.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA')";
        // Liquidations and payments are tied to the ficha through the empenhos matched by emp, and
        // each is filtered by the month of its own date. The joins keep only fichas whose
        // subfunction's parent function is 12.
        String sql = "select FH.ID_FICHA, SU.ID_FUNCAO, D.ID_DESPESA, FH.ID_RECURSO, FH.ID_APLICACAO, FH.VL_ORCADA,\n"
                + "(select sum(E.VALOR) " + emp + " and extract(month from E.DATA) <= ?),\n"
                + "(select sum(L.VALOR) from CONTABIL_LIQUIDACAO L where extract(month from L.DATA) <= ? and L.ID_REGEMPENHO in (select E.ID_REGEMPENHO " + emp + ")),\n"
                + "(select sum(P.VALOR) from CONTABIL_PAGAMENTO P where extract(month from P.DATA) <= ? and P.ID_REGEMPENHO in (select E.ID_REGEMPENHO " + emp + "))\n"
                + "from CONTABIL_FICHA_DESPESA FH\n"
                + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO SU on SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO FU on FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "where FH.ID_EXERCICIO = ? and FH.ID_ORGAO = ? and FU.ID_FUNCAO = '12'\norder by FH.ID_FICHA";
        double[] total = new double[4];
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // The three month placeholders come first in the SQL text, before exercício and órgão,
            // so the binding order below must follow that.
            int mes = cmbMes.getSelectedIndex() + 1;
            ps.setInt(1, mes);
            ps.setInt(2, mes);
            ps.setInt(3, mes);
            ps.setInt(4, Global.exercicio);
            ps.setString(5, Global.Orgao.id);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Object[] linha = new Object[9];
                for (int i = 0; i < 5; i++) {
                    linha[i] = rs.getString(i + 1);
                }
                for (int i = 0; i < 4; i++) {
                    // A sum over no rows is SQL NULL, which getDouble reads as 0, so a ficha with
                    // no empenho shows 0 and adds nothing to the total.
                    double v = rs.getDouble(i + 6);
                    total[i] += v;
                    linha[5 + i] = Util.parseSqlToBrFloat(v);
                }
                mdl.addRow(linha);
            }
            // total[0] to total[3] line up with table columns 5 to 8, in the same order as query
            // columns 6 to 9.
            mdl.addRow(new Object[]{"TOTAL", "", "", "", "", Util.parseSqlToBrFloat(total[0]), Util.parseSqlToBrFloat(total[1]),
                Util.parseSqlToBrFloat(total[2]), Util.parseSqlToBrFloat(total[3])});
        } catch (Exception ex) {
            // Any SQL or connection failure is reported to the user. Rows added before the failure
            // stay in the table, with no totals row.
            Util.erro("Falha ao montar o quadro.", ex);
        }
    }

    private void initComponents() {
        lblMes = new javax.swing.JLabel("Até o mês:");
        cmbMes = new javax.swing.JComboBox<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable(mdl);
        btnFechar = new javax.swing.JButton("Fechar (F12)");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        cmbMes.addActionListener(evt -> preencher());
        javax.swing.table.DefaultTableCellRenderer direita = new javax.swing.table.DefaultTableCellRenderer();
        direita.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Only the four amount columns are right-aligned, since they hold formatted text rather
        // than numbers.
        for (int i = 5; i < 9; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(direita);
        }
        jScrollPane1.setViewportView(tblPrincipal);
        btnFechar.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(lblMes)
                        .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane1)
                .addComponent(btnFechar, javax.swing.GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblMes)
                        .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane1)
                .addComponent(btnFechar));
    }

    private javax.swing.JButton btnFechar;
    private javax.swing.JComboBox<String> cmbMes;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblMes;
    private javax.swing.JTable tblPrincipal;
}
