package contabil.folha;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the fichas of despesa that the loaded file charges, each with the total of its lines,
 * its updated dotação, what is already committed (empenhado and reserved) and the balance left
 * after the import, so that a ficha without balance is seen before importing.
 */
public class DlgFolhaTxtConsultarFichasDespesa extends JDialog {

    public DlgFolhaTxtConsultarFichasDespesa(Dialog owner, Acesso acesso, List<? extends Despesa> despesas) {
        super(owner, "Fichas de despesa do arquivo", true);
        initComponents();
        Map<Integer, Object[]> fichas = new TreeMap<Integer, Object[]>();
        for (Despesa d : despesas) {
            if (d.isEmpenho()) {
                Object[] f = fichas.computeIfAbsent(d.getId_ficha(), k -> new Object[]{k, d.getFicha(), 0.0});
                f[2] = (Double) f[2] + d.getVl();
            }
        }
        int semSaldo = 0;
        for (Object[] f : fichas.values()) {
            double[] orcada = Funcao.getOrcadaDespesaContabil(acesso, Global.Orgao.id, Global.exercicio, f[0], null);
            double saldo = Util.truncarValor(orcada[0] - orcada[1] - (Double) f[2], 2);
            semSaldo += saldo < 0 ? 1 : 0;
            mdl.addRow(new Object[]{f[0], f[1], Util.parseSqlToBrFloat(f[2]), Util.parseSqlToBrFloat(orcada[0]),
                Util.parseSqlToBrFloat(orcada[1]), Util.parseSqlToBrFloat(orcada[0] - orcada[1]), Util.parseSqlToBrFloat(saldo)});
        }
        labResumo.setText(fichas.size() + " ficha(s); " + semSaldo + " sem saldo para a importação.");
        labResumo.setForeground(semSaldo > 0 ? Color.RED : Color.BLACK);
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        JTable tbl = new JTable(mdl);
        JScrollPane scroll = new JScrollPane(tbl);
        JButton btnFechar = new JButton("Fechar");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        tbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        tbl.getColumnModel().getColumn(1).setPreferredWidth(300);
        labResumo.setFont(new Font("Dialog", Font.BOLD, 12));
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(labResumo, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labResumo).addComponent(btnFechar)));
        pack();
    }

    private final DefaultTableModel mdl = new DefaultTableModel(new Object[]{"Ficha", "Despesa", "Valor no arquivo", "Dotação",
        "Empenhado/Reservado", "Saldo atual", "Saldo após importação"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JLabel labResumo = new JLabel();
}
