package contabil.faturamento.obra;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.HotkeyPanel;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The debt of a client: its invoices with value, received and open amounts, and their totals.
 */
public class PesquisarDividaCliente extends HotkeyPanel {

    private final Acesso acesso;
    private final Callback callback;
    private final JComboBox<CampoValor> cbCliente = new JComboBox<CampoValor>();
    private final JLabel labTotal = new JLabel();
    private final DefaultTableModel mdl = new DefaultTableModel(new Object[]{"Fatura", "Data", "Vencimento", "Descrição", "Valor", "Recebido", "Em aberto"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public PesquisarDividaCliente(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        for (Object[] l : acesso.getVector("SELECT ID_CLIENTE, NOME FROM CONTABIL_CLIENTE WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ORDER BY NOME")) {
            cbCliente.addItem(new CampoValor(Util.extrairStr(l[0]) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
        }
        cbCliente.setSelectedIndex(-1);
        cbCliente.addActionListener(e -> preencher());
    }

    private void preencher() {
        mdl.setRowCount(0);
        if (cbCliente.getSelectedItem() == null) {
            return;
        }
        double[] total = new double[3];
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT F.ID_FATURA, F.DATA, F.VENCIMENTO, F.DESCRICAO, F.VALOR, F.VALOR - "
                + Faturamento.SALDO + " FROM CONTABIL_FATURA F WHERE F.ID_CLIENTE = ? AND F.ID_ORGAO = ? ORDER BY F.VENCIMENTO, F.ID_FATURA")) {
            ps.setInt(1, Integer.parseInt(((CampoValor) cbCliente.getSelectedItem()).getId()));
            ps.setString(2, Global.Orgao.id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    double valor = rs.getDouble(5), recebido = rs.getDouble(6);
                    total[0] += valor;
                    total[1] += recebido;
                    total[2] += valor - recebido;
                    mdl.addRow(new Object[]{rs.getInt(1), Util.parseSqlToBrDate(rs.getDate(2)), Util.parseSqlToBrDate(rs.getDate(3)), rs.getString(4),
                        Util.parseSqlToBrFloat(valor), Util.parseSqlToBrFloat(recebido), Util.parseSqlToBrFloat(valor - recebido)});
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao pesquisar as faturas.", e);
        }
        labTotal.setText("Faturado: " + Util.parseSqlToBrFloat(total[0]) + "    Recebido: " + Util.parseSqlToBrFloat(total[1])
                + "    Dívida: " + Util.parseSqlToBrFloat(total[2]));
    }

    @Override
    protected void eventoF5() {
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel pnlBaixo = new JPanel(new BorderLayout());
        JButton btnFechar = new JButton("F5 - Fechar");
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        pnlTopo.setOpaque(false);
        pnlTopo.add(new JLabel("Cliente:"));
        pnlTopo.add(cbCliente);
        labTotal.setFont(new Font("Dialog", Font.BOLD, 12));
        btnFechar.addActionListener(e -> eventoF5());
        pnlBaixo.add(labTotal, BorderLayout.CENTER);
        pnlBaixo.add(btnFechar, BorderLayout.EAST);
        add(pnlTopo, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(mdl)), BorderLayout.CENTER);
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}
