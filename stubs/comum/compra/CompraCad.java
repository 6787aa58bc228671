// Replacement written for this program: the purchase order form (COMPRA and its COMPRA_ITEM rows) of
// the shared module, the base of contabil.empenho.PreempenhoCad.
package comum.compra;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Listagem;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * A purchase order of one organ and exercise with its items. It is saved in one transaction
 * (getTransacao): the subclass adds its own writes in aposSalvarRegistroAntesCommit and acts on
 * the saved order in aposSalvarRegistroDepoisCommit.
 */
public class CompraCad extends JPanel {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private String id_compra;
    private ModeloCadastro.TipoOperacao operacao;
    private Connection transacao;
    private Callback callback;
    private String ofLabel = "OF";

    private final JLabel lblOF = new JLabel("OF Nº:");
    private final JLabel lblNumero = new JLabel();
    private final EddyFormattedTextField txtData = data(), txtVencimento = data();
    private final JComboBox<CampoValor> cmbFicha = new JComboBox<>(), cmbSubelemento = new JComboBox<>(), cmbFornecedor = new JComboBox<>(),
            cmbModalidade = new JComboBox<>(), cmbTipo = new JComboBox<>();
    private final JTextField txtProcesso = new JTextField(), txtLicitacao = new JTextField(), txtContrato = new JTextField(),
            txtConvenio = new JTextField(), txtMeta = new JTextField(), txtDocumento = new JTextField();
    private final JCheckBox chkAdiantamento = new JCheckBox("Adiantamento"), chkReforco = new JCheckBox("Reforço");
    private final EddyNumericField txtDesconto = valor(), txtIpi = valor();
    private final DefaultTableModel itens = new DefaultTableModel(new Object[]{"Descrição", "Unidade", "Quantidade", "Vl. unitário", "Valor"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column < 4 && btnSalvarFechar.isEnabled();
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            super.setValueAt(aValue, row, column);
            if (column == 2 || column == 3) {
                super.setValueAt(Util.parseSqlToBrFloat(numero(getValueAt(row, 2)) * numero(getValueAt(row, 3))), row, 4);
            }
        }
    };
    private final JButton btnSalvarNovo = new JButton("Salvar & Novo"), btnSalvarFechar = new JButton("Salvar & Fechar"),
            btnCancelar = new JButton("Cancelar"), btnIncluirItem = new JButton("Incluir item"), btnExcluirItem = new JButton("Excluir item");

    public CompraCad(Acesso acesso, String[] chave, boolean b1, byte mes, String id_orgao, int id_exercicio, Object compra, boolean b2, String login,
            boolean b3, boolean b4, byte competencia, boolean b5, boolean b6, int id_estoque, String s, boolean b7, Double d, boolean b8,
            boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean b9, boolean variasAssinaturas, boolean b10) {
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        preencherListas();
        if (chave == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            id_compra = chave[0];
            carregar();
        }
    }

    private static EddyFormattedTextField data() {
        EddyFormattedTextField t = new EddyFormattedTextField();
        t.setMask("##/##/####");
        return t;
    }

    private static EddyNumericField valor() {
        EddyNumericField t = new EddyNumericField();
        t.setDecimalFormat("#,##0.00");
        return t;
    }

    private static double numero(Object o) {
        String s = o == null ? "" : o.toString().trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Util.parseBrStrToDouble(s);
        } catch (Exception ex) {
            return 0;
        }
    }

    private void lista(JComboBox<CampoValor> cmb, String sql, Object... parametros) {
        cmb.removeAllItems();
        try {
            for (String[] l : Listagem.linhas(acesso, sql, parametros)) {
                cmb.addItem(new CampoValor(l[0] + " - " + l[1], l[0]));
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler a lista.", ex);
        }
        cmb.setSelectedIndex(-1);
    }

    private void preencherListas() {
        lista(cmbFicha, "SELECT F.ID_FICHA, (SELECT D.ID_DESPESA || ' ' || D.NOME FROM CONTABIL_DESPESA D WHERE D.ID_REGDESPESA = F.ID_REGDESPESA) "
                + "FROM CONTABIL_FICHA_DESPESA F WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? ORDER BY F.ID_FICHA", id_orgao, id_exercicio);
        lista(cmbSubelemento, "SELECT ID_REGDESPESA, ID_DESPESA || ' ' || NOME FROM CONTABIL_DESPESA WHERE NIVEL = 6 AND ID_EXERCICIO = ? ORDER BY ID_DESPESA", id_exercicio);
        lista(cmbFornecedor, "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? ORDER BY NOME", id_orgao);
        lista(cmbModalidade, "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE ORDER BY NOME");
        cmbTipo.addItem(new CampoValor("Ordinário", "O"));
        cmbTipo.addItem(new CampoValor("Global", "G"));
        cmbTipo.addItem(new CampoValor("Estimativo", "E"));
    }

    private static String id(JComboBox<CampoValor> cmb) {
        Object o = cmb.getSelectedItem();
        return o == null ? null : ((CampoValor) o).getId();
    }

    private static String texto(JTextField t) {
        String s = t.getText().trim();
        return s.isEmpty() ? null : s;
    }

    private void carregar() {
        String sql = "SELECT DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, ID_MODALIDADE, TIPO_COMPRA, ID_PROCESSO, ID_LICITACAO, "
                + "ID_CONTRATO, ID_CONVENIO, ID_META, DOCUMENTO, ADIANTAMENTO, REFORCO, VL_DESCONTO, VL_IPI FROM COMPRA "
                + "WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Integer.parseInt(id_compra.trim()));
            ps.setInt(2, id_exercicio);
            ps.setString(3, id_orgao);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    lblNumero.setText(id_compra);
                    txtData.setText(Util.parseSqlToBrDate(rs.getDate(1)));
                    txtVencimento.setText(rs.getDate(2) == null ? "" : Util.parseSqlToBrDate(rs.getDate(2)));
                    JComboBox[] cmbs = {cmbFicha, cmbSubelemento, cmbFornecedor, cmbModalidade, cmbTipo};
                    for (int i = 0; i < cmbs.length; i++) {
                        Util.selecionarItemCombo(Util.extrairStr(rs.getObject(3 + i)), cmbs[i]);
                    }
                    JTextField[] txts = {txtProcesso, txtLicitacao, txtContrato, txtConvenio, txtMeta, txtDocumento};
                    for (int i = 0; i < txts.length; i++) {
                        txts[i].setText(Util.extrairStr(rs.getObject(8 + i)));
                    }
                    chkAdiantamento.setSelected("S".equals(rs.getString(14)));
                    chkReforco.setSelected("S".equals(rs.getString(15)));
                    txtDesconto.setText(Util.parseSqlToBrFloat(rs.getDouble(16)));
                    txtIpi.setText(Util.parseSqlToBrFloat(rs.getDouble(17)));
                }
            }
            try (PreparedStatement pi = acesso.getConexao().prepareStatement("SELECT DESCRICAO, UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR FROM COMPRA_ITEM "
                    + "WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY ID_ITEMCOMPRA")) {
                pi.setInt(1, Integer.parseInt(id_compra.trim()));
                pi.setInt(2, id_exercicio);
                pi.setString(3, id_orgao);
                try (ResultSet rs = pi.executeQuery()) {
                    while (rs.next()) {
                        itens.addRow(new Object[]{rs.getString(1), rs.getString(2), Util.parseSqlToBrFloat(rs.getDouble(3)),
                            Util.parseSqlToBrFloat(rs.getDouble(4)), Util.parseSqlToBrFloat(rs.getDouble(5))});
                    }
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao carregar a " + ofLabel + ".", ex);
        }
    }

    private boolean validar() {
        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Informe a data!");
        } else if (id(cmbFicha) == null || id(cmbSubelemento) == null || id(cmbFornecedor) == null) {
            Util.mensagemAlerta("Informe a ficha, o sub-elemento e o fornecedor!");
        } else if (itens.getRowCount() == 0) {
            Util.mensagemAlerta("Inclua ao menos um item!");
        } else {
            return true;
        }
        return false;
    }

    private boolean salvar() {
        if (!validar()) {
            return false;
        }
        if (tabela.isEditing()) {
            tabela.getCellEditor().stopCellEditing();
        }
        transacao = acesso.novaTransacao();
        try {
            boolean novo = operacao == ModeloCadastro.TipoOperacao.insercao;
            if (novo) {
                id_compra = String.valueOf(acesso.gerarChave("COMPRA", "ID_COMPRA", "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio));
            }
            String campos = "DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, ID_MODALIDADE, TIPO_COMPRA, ID_PROCESSO, ID_LICITACAO, "
                    + "ID_CONTRATO, ID_CONVENIO, ID_META, DOCUMENTO, ADIANTAMENTO, REFORCO, VL_DESCONTO, VL_IPI";
            String sql = novo ? "INSERT INTO COMPRA (" + campos + ", ID_COMPRA, ID_EXERCICIO, ID_ORGAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    : "UPDATE COMPRA SET " + campos.replace(",", " = ?,") + " = ? WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?";
            try (PreparedStatement ps = transacao.prepareStatement(sql)) {
                ps.setDate(1, new java.sql.Date(Util.parseBrStrToDate(txtData.getText()).getTime()));
                ps.setDate(2, Util.isDate(txtVencimento.getText()) ? new java.sql.Date(Util.parseBrStrToDate(txtVencimento.getText()).getTime()) : null);
                Object[] v = {id(cmbFicha), id(cmbSubelemento), id(cmbFornecedor), id(cmbModalidade), id(cmbTipo), texto(txtProcesso), texto(txtLicitacao),
                    texto(txtContrato), texto(txtConvenio), texto(txtMeta), texto(txtDocumento), chkAdiantamento.isSelected() ? "S" : "N",
                    chkReforco.isSelected() ? "S" : "N", txtDesconto.getDoubleValue(), txtIpi.getDoubleValue(),
                    Integer.valueOf(id_compra.trim()), id_exercicio, id_orgao};
                for (int i = 0; i < v.length; i++) {
                    ps.setObject(3 + i, v[i]);
                }
                ps.executeUpdate();
            }
            try (PreparedStatement ps = transacao.prepareStatement("DELETE FROM COMPRA_ITEM WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
                ps.setInt(1, Integer.parseInt(id_compra.trim()));
                ps.setInt(2, id_exercicio);
                ps.setString(3, id_orgao);
                ps.executeUpdate();
            }
            try (PreparedStatement ps = transacao.prepareStatement("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DESCRICAO, "
                    + "UNIDADE, QUANTIDADE, VL_UNITARIO, VALOR) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                for (int i = 0; i < itens.getRowCount(); i++) {
                    ps.setInt(1, i + 1);
                    ps.setInt(2, Integer.parseInt(id_compra.trim()));
                    ps.setInt(3, id_exercicio);
                    ps.setString(4, id_orgao);
                    ps.setString(5, Util.extrairStr(itens.getValueAt(i, 0)));
                    ps.setString(6, Util.extrairStr(itens.getValueAt(i, 1)));
                    ps.setDouble(7, numero(itens.getValueAt(i, 2)));
                    ps.setDouble(8, numero(itens.getValueAt(i, 3)));
                    ps.setDouble(9, numero(itens.getValueAt(i, 2)) * numero(itens.getValueAt(i, 3)));
                    ps.executeUpdate();
                }
            }
            aposSalvarRegistroAntesCommit();
            transacao.commit();
            aposSalvarRegistroDepoisCommit();
            return true;
        } catch (SQLException | ParseException | RuntimeException ex) {
            try {
                transacao.rollback();
            } catch (SQLException ignorada) {
            }
            if (operacao == ModeloCadastro.TipoOperacao.insercao) {
                id_compra = null;
            }
            Util.erro("Falha ao salvar a " + ofLabel + ".", ex);
            return false;
        }
    }

    /** Writes of the subclass in the transaction of the order, before it is committed. */
    protected void aposSalvarRegistroAntesCommit() {
    }

    /** Work of the subclass once the order is committed. */
    protected void aposSalvarRegistroDepoisCommit() {
    }

    public String getId_compra() {
        return id_compra;
    }

    public ModeloCadastro.TipoOperacao getOperacao() {
        return operacao;
    }

    /** The transaction of the save under way. */
    public Connection getTransacao() {
        return transacao;
    }

    public JButton getBtnSalvarNovo() {
        return btnSalvarNovo;
    }

    public JLabel getLblOF() {
        return lblOF;
    }

    /** The name of the document in the messages (e.g. "Pré-Empenho"). */
    public void setOfLabel(String ofLabel) {
        this.ofLabel = ofLabel;
        setBorder(new TitledBorder(ofLabel));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the order without letting it be changed (e.g. its month is closed). */
    public void setSomenteLeitura(String motivo) {
        btnSalvarNovo.setEnabled(false);
        btnSalvarFechar.setEnabled(false);
        btnIncluirItem.setEnabled(false);
        btnExcluirItem.setEnabled(false);
    }

    private void fechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    private void novo() {
        operacao = ModeloCadastro.TipoOperacao.insercao;
        id_compra = null;
        lblNumero.setText("");
        itens.setRowCount(0);
        for (JComponent c : new JComponent[]{txtData, txtVencimento, txtProcesso, txtLicitacao, txtContrato, txtConvenio, txtMeta, txtDocumento, txtDesconto, txtIpi}) {
            ((javax.swing.text.JTextComponent) c).setText("");
        }
        chkAdiantamento.setSelected(false);
        chkReforco.setSelected(false);
    }

    private JTable tabela;

    private void initComponents() {
        JPanel pnlCampos = new JPanel(new GridLayout(0, 4, 6, 4));
        pnlCampos.setBorder(new EmptyBorder(8, 8, 8, 8));
        Object[] linhas = {lblOF, lblNumero, "Data:", txtData, "Vencimento:", txtVencimento, "Tipo:", cmbTipo, "Ficha:", cmbFicha,
            "Sub-elemento:", cmbSubelemento, "Fornecedor:", cmbFornecedor, "Modalidade:", cmbModalidade, "Processo:", txtProcesso,
            "Licitação:", txtLicitacao, "Contrato:", txtContrato, "Convênio:", txtConvenio, "Meta:", txtMeta, "Documento:", txtDocumento,
            "Desconto:", txtDesconto, "IPI:", txtIpi, chkAdiantamento, chkReforco};
        for (Object o : linhas) {
            JComponent c = o instanceof String ? new JLabel((String) o) : (JComponent) o;
            if (c instanceof JLabel) {
                c.setFont(new Font("Dialog", Font.BOLD, 11));
            }
            pnlCampos.add(c);
        }
        tabela = new JTable(itens);
        JScrollPane scroll = new JScrollPane(tabela);
        scroll.setBorder(new TitledBorder("Itens"));
        btnIncluirItem.addActionListener(e -> itens.addRow(new Object[]{"", "UN", "1,00", "0,00", "0,00"}));
        btnExcluirItem.addActionListener(e -> {
            if (tabela.getSelectedRow() >= 0) {
                itens.removeRow(tabela.getSelectedRow());
            }
        });
        btnSalvarNovo.addActionListener(e -> {
            if (salvar()) {
                novo();
            }
        });
        btnSalvarFechar.addActionListener(e -> {
            if (salvar()) {
                fechar();
            }
        });
        btnCancelar.addActionListener(e -> fechar());
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton b : new JButton[]{btnIncluirItem, btnExcluirItem, btnSalvarNovo, btnSalvarFechar, btnCancelar}) {
            pnlBaixo.add(b);
        }
        setLayout(new BorderLayout());
        add(pnlCampos, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}
