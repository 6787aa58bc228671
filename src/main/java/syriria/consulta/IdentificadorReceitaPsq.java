/*
 * Swing panel that lists rows of CONTABIL_DIARIO for one month of the current exercise and organ,
 * where the debit or credit account is in the set returned by Funcao.getContasContaCorrente.
 * Optional filters narrow the list by debit and credit account prefix, revenue code and value. The
 * constructor builds the widgets in initComponents and then installs a seven-column EddyTableModel
 * table through iniciarTabela, which must run second because it reuses the scroll pane created
 * first. The Filtrar button, or Enter in the debit field, calls preencherGrid, which clears the
 * model and lets carregarView run one query and append one row per result. Fechar or F12 detaches
 * the panel from its parent and then runs the optional callback.
 */
package syriria.consulta;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Every search reads Global.exercicio and Global.Orgao.id directly, so both must be set before a
 * search runs.
 */
public class IdentificadorReceitaPsq extends HotkeyPanel {

    /**
     * Model behind tblPrincipal. It is cleared at the start of each search so one filter's results
     * never mix with the previous one, and its column indices 0 to 6 are the ones carregarView
     * writes.
     */
    private EddyTableModel eddyModel;
    /**
     * Table built in iniciarTabela that takes over scrlPlano's viewport from tblMain, so this is
     * the table the user sees.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the JDBC connection used both for fetching the account list and for the main query.
     */
    private Acesso acesso;
    /**
     * Run by fechar after the panel is removed. It may be null, in which case closing only
     * detaches the panel.
     */
    private Callback callback;
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnPesquisar;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLbConta;
    private javax.swing.JLabel jLbCredito;
    private javax.swing.JLabel jLbValor;
    private javax.swing.JLabel jLbReceita;
    private javax.swing.JLabel jLbDebito;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblMain;
    private javax.swing.JTextField txtCredito;
    private javax.swing.JTextField txtDebito;
    /**
     * Combo of twelve month names. Its zero-based selected index plus one is the month bound into
     * the query, so JANEIRO gives 1 and DEZEMBRO gives 12.
     */
    private javax.swing.JComboBox txtMes;
    private javax.swing.JTextField txtReceita;
    private javax.swing.JTextField txtValor;

    /**
     * F3, F4, F5, F7 and F8 are overridden with empty bodies, so pressing them on this panel has
     * no effect here.
     */
    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    /**
     * F12 closes the panel only while btnFechar is enabled, so disabling that button also blocks
     * the shortcut.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Order matters: initComponents creates scrlPlano and the filter fields, and iniciarTabela
     * then puts tblPrincipal into that scroll pane. Swapping the two calls would reach a scroll
     * pane that does not exist yet.
     */
    public IdentificadorReceitaPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

    /**
     * Each search starts from scratch: all rows are removed, the month selection becomes a number
     * from 1 to 12, the grid is reloaded, and then dlg is disposed.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();
    }

    /**
     * Builds and runs the search for one month. The account list is collected first. Debit and
     * credit prefixes are bound as parameters, while the revenue and value filters are written
     * into the SQL text. Each matching row becomes one grid row, and any exception is caught and
     * shown in a dialog instead of being thrown.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        // The set drops repeated account codes before the IN clause is built, so each code appears
        // there once.
        Set<String> contasContabeis = new HashSet<String>();
        List<String> contasContaCorrente = new ArrayList<String>();

        // Fetches the account codes for the current exercise, passing the argument "4".
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "4", Global.exercicio);
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }
        // Builds a parenthesised, quoted list for SQL IN; for example, codes 111 and 112 give
        // ('111', '112'). A HashSet is iterated, so the order of the codes can vary between runs,
        // but that does not change which rows IN matches.
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        String where = "";
        // valores dos filtros de texto, ligados na ordem em que entram no where
        List<String> parametros = new ArrayList<String>();

        // Debit and credit filters are prefix matches: the text gets a trailing % and is bound as
        // a parameter, so typing 1.1 matches any debit account whose ID_PLANO starts with 1.1.
        // Each filter adds one placeholder and one value in the same order, which keeps parametros
        // aligned with the question marks.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        // Added after the debit filter. When both fields are filled, debit is bound at index 3 and
        // credit at index 4; when only credit is filled, it takes index 3.
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // Applied only when Util.isNumeric accepts the text; otherwise the revenue filter is
        // skipped without any message. The text is matched anywhere in the first 8 characters of
        // ID_RECEITA, so 112 matches both 11200000 and 41120000.
        if (!txtReceita.getText().equals("") && Util.isNumeric(txtReceita.getText())) {
            where += "\nand substring(D.ID_RECEITA from 1 for 8) like '%" + txtReceita.getText() + "%'";
        }
        // Applied only when Util.isBrFloat accepts the text; otherwise the value filter is dropped
        // without a message. The parsed double is written into the SQL as Java prints it and
        // compared with VALOR for exact equality.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }


        try {
            // Inner joins link each diary row to its debit and credit accounts, so rows missing
            // either account are not returned. A left join adds the organ, keeping rows that have
            // no organ match. Rows of TIPO GEN are excluded, and either the debit or the credit
            // account must be in the set. Rows of TIPO ABE report MES as 0, and a null or empty
            // natureza is reported as D.
            String sql
                    = "select\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "substring(D.ID_RECEITA FROM 1 FOR 8) as ID_RECEITA,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "D.ID_ORGAO,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "'"
                    + " and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;

            // Placeholders 1 and 2 are always the exercise and the month. Any prefix filters
            // follow from index 3 on, in the order they were added to parametros.
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }
            ResultSet rs = ps.executeQuery();

            // Each result row becomes one grid row, appended to the model cleared in
            // preencherGrid.
            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();

                // Cell indices follow the column order set in iniciarTabela: 0 EVENTO from TIPO, 1
                // ID. LANCTO, 2 DÉBITO, 3 CRÉDITO, 4 RECEITA, 5 REFERÊNCIA from the computed MES,
                // and 6 VALOR.
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_RECEITA"));
                row.setCellData(5, rs.getString("MES"));
                // The value is stored as text formatted by Util.parseSqlToBrFloat, which fits the
                // VARCHAR type declared for the VALOR column.
                row.setCellData(6, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            rs.close();
            } finally {
                // The statement is closed whether the query succeeds or throws, before the outer
                // catch reports the error.
                ps.close();
            }

        } catch (Exception ex) {
            // On any failure the stack trace is printed, the error is reported to the user and the
            // grid keeps whatever rows were added before the error.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Replaces tblMain in scrlPlano with tblPrincipal and defines its seven VARCHAR columns, their
     * alignments and their widths. Every column gets its own EddyTableCellRenderer.
     */
    private void iniciarTabela() {

        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();

        // Columns are added in the order carregarView writes cells, 0 to 6. Inserting or
        // reordering a column here means changing those indices as well.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("EVENTO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RECEITA");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("REFERÊNCIA");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One preferred width per column, indexed by column position. The loop reads
        // tamanhoColunas[i] for every column in the model, so a new column needs a new entry here
        // or the loop throws.
        int[] tamanhoColunas = {80, 80, 110, 110, 110, 110, 120};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

    /**
     * Attaches a key listener and a mouse listener to tblPrincipal. Both bodies are empty, so
     * neither adds any behaviour.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    /**
     * Removes the panel from its parent container first and only then runs the callback, so the
     * callback sees the panel already detached. A null callback is skipped.
     */
    private void fechar() {
        this.getParent().remove(this);
        /* Chama o callback */
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Creates and lays out the widgets. tblMain and its empty model are placed in scrlPlano here,
     * but iniciarTabela replaces them with tblPrincipal afterwards.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo1 = new javax.swing.JPanel();
        jLbConta = new javax.swing.JLabel();
        pnlCentro = new javax.swing.JPanel();
        scrlPlano = new javax.swing.JScrollPane();
        tblMain = new javax.swing.JTable();
        btnPesquisar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        btnFechar = new javax.swing.JButton();
        txtMes = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        txtDebito = new javax.swing.JTextField();
        txtCredito = new javax.swing.JTextField();
        jLbDebito = new javax.swing.JLabel();
        jLbCredito = new javax.swing.JLabel();
        txtValor = new javax.swing.JTextField();
        jLbValor = new javax.swing.JLabel();
        jLbReceita = new javax.swing.JLabel();
        txtReceita = new javax.swing.JTextField();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 40));
        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 05: IDENTIFICADOR DE RECEITAS");
        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLbConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 317, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(725, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLbConta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
        );
        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblMain.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {},
                new Object [] {}
            },
            new String [] {

            }
        ));
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);

        tblMain.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new java.awt.Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnPesquisar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnPesquisar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
            }
        ));
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnFechar.setMnemonic('e');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setBackground(new java.awt.Color(255, 255, 255));
        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The names are in calendar order, which preencherGrid relies on when it adds one to the
        // selected index.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("Mês:");
        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Of the four filter fields, only the debit field's key handler does anything: it starts a
        // search on Enter.
        txtDebito.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCredito.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbDebito.setText(" Débito:");
        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbCredito.setText("Crédito:");
        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbValor.setText("Valor:");
        jLbReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbReceita.setText("Receita:");
        txtReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtReceita.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtReceitaKeyPressed(evt);
            }
        });

        // The first row holds the month combo and Filtrar. The second row holds the debit, credit,
        // revenue and value fields at 100 pixels each. The table stretches to fill the remaining
        // space, with Fechar aligned right below it.
        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1036, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLbDebito, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtDebito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbCredito)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCredito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbReceita)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbValor)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btnPesquisar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLbReceita)
                        .add(txtReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLbDebito)
                        .add(txtDebito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLbCredito)
                        .add(txtCredito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLbValor)
                        .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(14, 14, 14)
                .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        add(pnlCentro, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * The search runs on the event thread inside this handler, so the panel does not respond until
     * the query and the grid fill have finished.
     */
    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Enter in the debit field runs the same search as Filtrar. The typed character is compared
     * with VK_ENTER, which equals the newline character that Enter produces.
     */
    private void txtDebitoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    /**
     * The credit, value and revenue fields have empty key handlers, so Enter in those fields does
     * not start a search.
     */
    private void txtCreditoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtReceitaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtReceitaKeyPressed
    }//GEN-LAST:event_txtReceitaKeyPressed
}
