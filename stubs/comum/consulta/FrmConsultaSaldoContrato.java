// Replacement written for this program: the window that shows the balance of the contracts of an organ.
package comum.consulta;

import componente.Acesso;
import componente.Util;

import comum.Listagem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/** Contracts of the organ with value, committed amount and balance; filtered by contract or supplier. */
public class FrmConsultaSaldoContrato extends JFrame {

    private final Acesso acesso;
    private final String id_orgao;
    private final JTextField txtBusca = new JTextField(20);
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Contrato", "Fornecedor", "Término", "Valor", "Empenhado", "Saldo"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public FrmConsultaSaldoContrato(Acesso acesso, String id_orgao) {
        super("Saldo de Contratos");
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        JButton btnBuscar = new JButton("Buscar");
        btnBuscar.addActionListener(e -> preencher());
        txtBusca.addActionListener(e -> preencher());
        JPanel pnlTopo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlTopo.add(new JLabel("Contrato ou fornecedor:"));
        pnlTopo.add(txtBusca);
        pnlTopo.add(btnBuscar);
        getContentPane().add(pnlTopo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(modelo)), BorderLayout.CENTER);
        setSize(800, 500);
        setLocationRelativeTo(null);
        preencher();
    }

    private void preencher() {
        modelo.setRowCount(0);
        String busca = "%" + txtBusca.getText().trim().toUpperCase() + "%";
        try {
            List<String[]> linhas = Listagem.linhas(acesso, comum.contrato.DlgSaldoContrato.SQL
                    + "AND (UPPER(C.ID_CONTRATO) LIKE ? OR UPPER(F.NOME) LIKE ?) ORDER BY C.ID_CONTRATO", id_orgao, busca, busca);
            for (String[] l : linhas) {
                modelo.addRow(l);
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao consultar os contratos.", ex);
        }
    }
}
