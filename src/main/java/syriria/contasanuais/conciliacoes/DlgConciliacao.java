/*
 * A modal dialog for one bank account of the current órgão and exercício. The left table lists the
 * reconciliation adjustments, and the form below it edits the selected adjustment or a new one.
 * The right table holds the twelve monthly statement balances, which are saved together as a
 * single row. idConciliacao tracks what the form is editing: novo clears it, selecting a row sets
 * it, and salvar and excluir use it. After each successful write the adjustment table is reloaded
 * and the form is reset.
 */
package syriria.contasanuais.conciliacoes;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * Adjustments of the bank reconciliation of one bank account, as exported to the audit court:
 * the items that the ledger and the bank statement record differently (CONTABIL_SYRIRIA_CONCIL_AJUSTE,
 * each with its kind, date, history, value and the date it was regularized) and the statement
 * balance of each month (CONTABIL_CONCIL_AJUSTE_EXTRATO).
 */
public class DlgConciliacao extends HotkeyDialog {

    /** Kinds of adjustment, by TIPO_AJUSTE (0 to 3), as ExportarConciliacoes exports them. */
    private static final String[] TIPOS = {
        "Créditos contabilizados e não considerados pelo banco",
        "Débitos contabilizados e não considerados pelo banco",
        "Créditos do banco não contabilizados",
        "Débitos do banco não contabilizados"};
    /**
     * These are also the column names in the database table, in month order. Index m is month m+1,
     * and both the select and the insert are built from this array, so the columns line up with
     * the rows of mdlExtrato.
     */
    private static final String[] COLUNAS_MES = {"JANEIRO", "FEVEREIRO", "MARCO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};

    private final Acesso acesso;
    private final int idConta;
    /**
     * null means the form holds a new adjustment; otherwise it holds the ID_CONCILIACAO of the
     * adjustment being edited.
     */
    private Integer idConciliacao;
    /**
     * This table is read-only. Column 0 holds the Integer id, which selecionar casts back, and the
     * other columns hold display text.
     */
    private final DefaultTableModel mdlAjustes = new DefaultTableModel(new String[]{"Código", "Tipo", "Data", "Histórico", "Valor", "Regularização"}, 0) {
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };
    /**
     * Only the balance column can be edited; the month names are fixed.
     */
    private final DefaultTableModel mdlExtrato = new DefaultTableModel(new String[]{"Mês", "Saldo do extrato"}, 0) {
        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 1;
        }
    };

    public DlgConciliacao(Window parent, Acesso acesso, Integer idConta) {
        super(parent, true);
        this.acesso = acesso;
        this.idConta = idConta;
        // initComponents must run first because it creates the combo and the tables filled below.
        initComponents();
        Vector<Object[]> v = acesso.getVector("select NOME, AGENCIA, NUMERO from CONTABIL_CONTA where ID_CONTA = " + idConta
                + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
        // If no account row matches, the title shows only the account number.
        setTitle("Ajuste da conciliação bancária - Conta " + idConta + (v.isEmpty() ? "" : " - " + Util.extrairStr(v.get(0)[0])
                + " (ag. " + Util.extrairStr(v.get(0)[1]) + ", c/c " + Util.extrairStr(v.get(0)[2]) + ")"));
        for (String t : TIPOS) {
            cmbTipo.addItem(t);
        }
        preencherAjustes();
        preencherExtrato();
        novo();
        setSize(900, 600);
        centralizar();
    }

    /**
     * Reloads every adjustment of the account for the current órgão and exercício, ordered by date
     * and then id.
     */
    private void preencherAjustes() {
        mdlAjustes.setRowCount(0);
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("select ID_CONCILIACAO, TIPO_AJUSTE, DATA, HISTORICO, VALOR, DT_REGULARIZACAO"
                + " from CONTABIL_SYRIRIA_CONCIL_AJUSTE where ID_CONTA = ? and ID_ORGAO = ? and ID_EXERCICIO = ? order by DATA, ID_CONCILIACAO")) {
            ps.setInt(1, idConta);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                int tipo = rs.getInt(2);
                // A TIPO_AJUSTE outside 0..3 is shown as the raw number; for example, 5 is shown
                // as "5". That text matches no TIPOS entry, so selecionar leaves the combo where
                // it was.
                mdlAjustes.addRow(new Object[]{rs.getInt(1), tipo >= 0 && tipo < TIPOS.length ? TIPOS[tipo] : String.valueOf(tipo),
                    Util.parseSqlToBrDate(rs.getDate(3)), rs.getString(4), Util.parseSqlToBrFloat(rs.getDouble(5)),
                    rs.getDate(6) == null ? "" : Util.parseSqlToBrDate(rs.getDate(6))});
            }
        } catch (Exception ex) {
            Util.erro("Falha ao listar os ajustes.", ex);
        }
    }

    /**
     * Always builds twelve rows. Because the select lists the months in COLUNAS_MES order, element
     * m of the row is month m+1; with no stored row, every balance is blank.
     */
    private void preencherExtrato() {
        mdlExtrato.setRowCount(0);
        Vector<Object[]> v = acesso.getVector("select " + String.join(", ", COLUNAS_MES) + " from CONTABIL_CONCIL_AJUSTE_EXTRATO where ID_CONTA = "
                + idConta + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio);
        for (int m = 0; m < 12; m++) {
            mdlExtrato.addRow(new Object[]{Util.getNomeMes(m + 1), v.isEmpty() ? "" : Util.parseSqlToBrFloat(Util.extrairDouble(v.get(0)[m]))});
        }
    }

    private void novo() {
        idConciliacao = null;
        cmbTipo.setSelectedIndex(0);
        txtData.setText("");
        txtHistorico.setText("");
        txtValor.setText("");
        txtRegularizacao.setText("");
        tblAjustes.clearSelection();
    }

    /**
     * Also fires when novo clears the selection; row -1 then leaves the cleared form untouched.
     */
    private void selecionar() {
        int row = tblAjustes.getSelectedRow();
        if (row == -1) {
            return;
        }
        idConciliacao = (Integer) mdlAjustes.getValueAt(row, 0);
        for (int i = 0; i < TIPOS.length; i++) {
            if (TIPOS[i].equals(mdlAjustes.getValueAt(row, 1))) {
                cmbTipo.setSelectedIndex(i);
            }
        }
        // The form receives the text shown in the table, so salvar parses it again exactly as it
        // would parse typed input.
        txtData.setText((String) mdlAjustes.getValueAt(row, 2));
        txtHistorico.setText((String) mdlAjustes.getValueAt(row, 3));
        txtValor.setText((String) mdlAjustes.getValueAt(row, 4));
        txtRegularizacao.setText((String) mdlAjustes.getValueAt(row, 5));
    }

    private void salvar() {
        // The date is required. The regularization date may be blank, but text that is typed there
        // must parse.
        Date data = Util.extrairDate(txtData.getText());
        Date regularizacao = txtRegularizacao.getText().trim().isEmpty() ? null : Util.extrairDate(txtRegularizacao.getText());
        if (data == null || (regularizacao == null && !txtRegularizacao.getText().trim().isEmpty())) {
            Util.mensagemAlerta("Data inválida!");
            return;
        }
        if (!Util.isBrFloat(txtValor.getText()) || txtHistorico.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o histórico e o valor do ajuste!");
            return;
        }
        // The write runs on its own transaction, so on the edit path the delete and the insert
        // succeed or fail together.
        Connection c = acesso.novaTransacao();
        try {
            if (idConciliacao == null) {
                // A new id is the largest id in the whole table plus one, not per account: a
                // maximum of 41 gives 42, and an empty table gives 1.
                try (PreparedStatement ps = c.prepareStatement("select coalesce(max(ID_CONCILIACAO), 0) + 1 from CONTABIL_SYRIRIA_CONCIL_AJUSTE")) {
                    ResultSet rs = ps.executeQuery();
                    rs.next();
                    idConciliacao = rs.getInt(1);
                }
            } else {
                // An edit deletes the old row and inserts it again under the same id.
                try (PreparedStatement ps = c.prepareStatement("delete from CONTABIL_SYRIRIA_CONCIL_AJUSTE where ID_CONCILIACAO = ?")) {
                    ps.setInt(1, idConciliacao);
                    ps.executeUpdate();
                }
            }
            try (PreparedStatement ps = c.prepareStatement("insert into CONTABIL_SYRIRIA_CONCIL_AJUSTE (ID_CONCILIACAO, ID_CONTA, ID_ORGAO, ID_EXERCICIO,"
                    + " TIPO_AJUSTE, DATA, HISTORICO, VALOR, DT_REGULARIZACAO) values (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                ps.setInt(1, idConciliacao);
                ps.setInt(2, idConta);
                ps.setString(3, Global.Orgao.id);
                ps.setInt(4, Global.exercicio);
                // The type is stored as the combo index, which follows the order of TIPOS.
                ps.setInt(5, cmbTipo.getSelectedIndex());
                ps.setDate(6, new java.sql.Date(data.getTime()));
                ps.setString(7, txtHistorico.getText().trim());
                ps.setDouble(8, Util.parseBrStrToDouble(txtValor.getText()));
                ps.setDate(9, regularizacao == null ? null : new java.sql.Date(regularizacao.getTime()));
                ps.executeUpdate();
            }
            // Commits and closes before reloading, so the table shows the saved row; novo then
            // starts a new entry.
            c.commit();
            c.close();
            preencherAjustes();
            novo();
        } catch (Exception ex) {
            descartar(c);
            Util.erro("Falha ao salvar o ajuste.", ex);
        }
    }

    /**
     * Rolls back and closes, ignoring any error from either step, so only the first failure
     * reaches the user.
     */
    private void descartar(Connection c) {
        try {
            c.rollback();
        } catch (Exception e) {
        }
        try {
            c.close();
        } catch (Exception e) {
        }
    }

    /**
     * Works only when a row has been selected and the user confirms. It runs on the shared
     * connection and commits only when that connection is not in auto-commit mode.
     */
    private void excluir() {
        if (idConciliacao == null || !Util.confirmado("Excluir o ajuste selecionado?")) {
            return;
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("delete from CONTABIL_SYRIRIA_CONCIL_AJUSTE where ID_CONCILIACAO = ?")) {
            ps.setInt(1, idConciliacao);
            ps.executeUpdate();
            if (!acesso.getConexao().getAutoCommit()) {
                acesso.getConexao().commit();
            }
            preencherAjustes();
            novo();
        } catch (Exception ex) {
            Util.erro("Falha ao excluir o ajuste.", ex);
        }
    }

    /** One row per account and exercício, with the balance of each month as text. */
    private void salvarExtrato() {
        // Ends a cell edit that is still open, so the value being typed reaches the model before
        // it is read.
        if (tblExtrato.isEditing()) {
            tblExtrato.getCellEditor().stopCellEditing();
        }
        Connection c = acesso.novaTransacao();
        try {
            // The account's row for this órgão and exercício is deleted and then inserted in the
            // same transaction, so there is at most one row per account and exercício.
            try (PreparedStatement ps = c.prepareStatement("delete from CONTABIL_CONCIL_AJUSTE_EXTRATO where ID_CONTA = ? and ID_ORGAO = ? and ID_EXERCICIO = ?")) {
                ps.setInt(1, idConta);
                ps.setString(2, Global.Orgao.id);
                ps.setInt(3, Global.exercicio);
                ps.executeUpdate();
            }
            // There are fifteen placeholders: three keys and then the twelve months in COLUNAS_MES
            // order.
            try (PreparedStatement ps = c.prepareStatement("insert into CONTABIL_CONCIL_AJUSTE_EXTRATO (ID_CONTA, ID_ORGAO, ID_EXERCICIO, "
                    + String.join(", ", COLUNAS_MES) + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                ps.setInt(1, idConta);
                ps.setString(2, Global.Orgao.id);
                ps.setInt(3, Global.exercicio);
                for (int m = 0; m < 12; m++) {
                    // Each cell's text is parsed as a Brazilian number and stored as its Java
                    // text; for example, a parsed 1234.5 is stored as "1234.5".
                    ps.setString(4 + m, String.valueOf(Util.parseBrStrToDouble(Util.extrairStr(mdlExtrato.getValueAt(m, 1)))));
                }
                ps.executeUpdate();
            }
            c.commit();
            c.close();
            Util.mensagemInformacao("Saldos do extrato salvos!");
        } catch (Exception ex) {
            descartar(c);
            Util.erro("Falha ao salvar os saldos do extrato.", ex);
        }
    }

    /**
     * Builds the components and wires each button to its action. The layout has two columns: on
     * the left the adjustment table, the form and its buttons; on the right the statement table
     * with the save and close buttons.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblAjustes = new javax.swing.JTable(mdlAjustes);
        jScrollPane2 = new javax.swing.JScrollPane();
        tblExtrato = new javax.swing.JTable(mdlExtrato);
        lblTipo = new javax.swing.JLabel("Tipo:");
        cmbTipo = new javax.swing.JComboBox<String>();
        lblData = new javax.swing.JLabel("Data:");
        txtData = new javax.swing.JTextField(10);
        lblHistorico = new javax.swing.JLabel("Histórico:");
        txtHistorico = new javax.swing.JTextField();
        lblValor = new javax.swing.JLabel("Valor:");
        txtValor = new javax.swing.JTextField(12);
        lblRegularizacao = new javax.swing.JLabel("Regularizado em:");
        txtRegularizacao = new javax.swing.JTextField(10);
        btnNovo = new javax.swing.JButton("Novo");
        btnSalvar = new javax.swing.JButton("Salvar ajuste");
        btnExcluir = new javax.swing.JButton("Excluir ajuste");
        btnSalvarExtrato = new javax.swing.JButton("Salvar saldos do extrato");
        btnFechar = new javax.swing.JButton("Fechar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        tblAjustes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A selection change loads the chosen adjustment into the form.
        tblAjustes.getSelectionModel().addListSelectionListener(evt -> selecionar());
        jScrollPane1.setViewportView(tblAjustes);
        jScrollPane2.setViewportView(tblExtrato);
        btnNovo.addActionListener(evt -> novo());
        btnSalvar.addActionListener(evt -> salvar());
        btnExcluir.addActionListener(evt -> excluir());
        btnSalvarExtrato.addActionListener(evt -> salvarExtrato());
        btnFechar.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup().addComponent(lblTipo).addComponent(cmbTipo))
                        .addGroup(layout.createSequentialGroup().addComponent(lblData).addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblValor).addComponent(txtValor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblRegularizacao).addComponent(txtRegularizacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup().addComponent(lblHistorico).addComponent(txtHistorico))
                        .addGroup(layout.createSequentialGroup().addComponent(btnNovo).addComponent(btnSalvar).addComponent(btnExcluir)))
                .addGroup(layout.createParallelGroup()
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnSalvarExtrato).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblTipo).addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblData).addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblValor).addComponent(txtValor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblRegularizacao).addComponent(txtRegularizacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblHistorico).addComponent(txtHistorico, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup().addComponent(btnNovo).addComponent(btnSalvar).addComponent(btnExcluir)))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                        .addComponent(btnSalvarExtrato).addComponent(btnFechar)));
    }

    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnNovo;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JButton btnSalvarExtrato;
    private javax.swing.JComboBox<String> cmbTipo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblData;
    private javax.swing.JLabel lblHistorico;
    private javax.swing.JLabel lblRegularizacao;
    private javax.swing.JLabel lblTipo;
    private javax.swing.JLabel lblValor;
    private javax.swing.JTable tblAjustes;
    private javax.swing.JTable tblExtrato;
    private javax.swing.JTextField txtData;
    private javax.swing.JTextField txtHistorico;
    private javax.swing.JTextField txtRegularizacao;
    private javax.swing.JTextField txtValor;
}
