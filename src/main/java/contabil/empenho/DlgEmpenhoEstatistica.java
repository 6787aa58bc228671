/*
 * Fills a read-only table with one row per month plus a TOTAL row, running the same single-row
 * query twelve times with orgão, exercise and month bound as parameters. The buttons either print
 * the JTable or dispose of the modal dialog.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.print.PrinterException;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Statistics of the empenhos orçamentários of the exercise month by month: how many were made and
 * the amounts empenhado, anulado, liquidado and pago, with the year's totals; the table can be
 * printed.
 */
public class DlgEmpenhoEstatistica extends HotkeyDialog {

    /**
     * Cells cannot be edited, so the printed table always matches what was computed.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Mês", "Empenhos", "Empenhado", "Anulado", "Liquidado", "Pago"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);

    public DlgEmpenhoEstatistica(Acesso acesso) {
        // The dialog is modal with no owner frame. preencher fills the table before the dialog is
        // sized and placed.
        super((Frame) null, true);
        setTitle("Estatística de empenhos - " + Global.exercicio);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JButton btnImprimir = new JButton("Imprimir"), btnFechar = new JButton("Fechar");
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(btnImprimir);
        baixo.add(btnFechar);
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        btnImprimir.addActionListener(e -> {
            try {
                tabela.print();
            } catch (PrinterException ex) {
                Util.erro("Falha ao imprimir.", ex);
            }
        });
        btnFechar.addActionListener(e -> dispose());
        preencher(acesso);
        setSize(720, 380);
        setLocationRelativeTo(null);
    }

    private void preencher(Acesso acesso) {
        // This is the shared tail of the first three subqueries. Each one appends its own type
        // test after TIPO_DESPESA and binds three parameters.
        String e = "FROM CONTABIL_EMPENHO E WHERE E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM E.DATA) = ? AND E.TIPO_DESPESA ";
        // Empenhado counts and sums EMO only, and anulado sums EOA and SOA. Liquidado and pago are
        // grouped by the month of the liquidação or payment, not of the empenho. FROM RDB$DATABASE
        // yields exactly one row, so the five subqueries come back as one row.
        String sql = "SELECT (SELECT COUNT(*) " + e + "= 'EMO'), (SELECT COALESCE(SUM(E.VALOR), 0) " + e + "= 'EMO'),"
                + " (SELECT COALESCE(SUM(E.VALOR), 0) " + e + "IN ('EOA', 'SOA')),"
                + " (SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM L.DATA) = ? AND E.TIPO_DESPESA IN ('EMO', 'SEO')),"
                + " (SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND EXTRACT(MONTH FROM P.DATA) = ? AND E.TIPO_DESPESA IN ('EMO', 'SEO', 'EOA', 'SOA'))"
                + " FROM RDB$DATABASE";
        double[] total = new double[5];
        try {
            for (int mes = 1; mes <= 12; mes++) {
                Object[] p = new Object[15];
                // There are fifteen parameters, five subqueries times orgão, exercise and month,
                // bound in the order their ? marks appear.
                for (int i = 0; i < 15; i += 3) {
                    p[i] = Global.Orgao.id;
                    p[i + 1] = Global.exercicio;
                    p[i + 2] = mes;
                }
                Object[] r = Formulario.primeira(acesso.getConexao(), sql, p);
                Object[] linha = new Object[6];
                linha[0] = Util.getNomeMes(mes);
                for (int i = 0; i < 5; i++) {
                    double v = Util.extrairDouble(r[i]);
                    // The anulado column shows the negated sum, so a month summing -150 adds 150
                    // to the total and shows 150.
                    total[i] += i == 2 ? -v : v;
                    // Column 0 is the count, shown as a whole number; the other columns go through
                    // Util.parseSqlToBrFloat.
                    linha[i + 1] = i == 0 ? String.valueOf((long) v) : Util.parseSqlToBrFloat(i == 2 ? -v : v);
                }
                modelo.addRow(linha);
            }
        } catch (SQLException ex) {
            // On failure, the months already added stay in the table, and the TOTAL row below
            // still sums only those months.
            Util.erro("Falha ao calcular a estatística.", ex);
        }
        modelo.addRow(new Object[]{"TOTAL", String.valueOf((long) total[0]), Util.parseSqlToBrFloat(total[1]), Util.parseSqlToBrFloat(total[2]),
            Util.parseSqlToBrFloat(total[3]), Util.parseSqlToBrFloat(total[4])});
    }
}
