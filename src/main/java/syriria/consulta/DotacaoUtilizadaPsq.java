/*
 * Shows the accounting journal entries of one month that touch current-account ledger accounts, in
 * a sixteen-column grid, filtered by debit and credit account prefix, program, expense code and
 * value. The constructor builds the designer widgets, then replaces the placeholder grid with the
 * real table model. Pressing Filtrar (or Enter in the debit field) clears the grid and runs
 * carregarView. carregarView first fetches the account list, then builds and runs one SQL query
 * and copies each result row into the model. Closing removes the panel from its parent and fires
 * the optional callback.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Hotkey-driven query panel; only F12 is handled, the other function-key hooks are left empty.
 */
public class DotacaoUtilizadaPsq extends HotkeyPanel {

    /**
     * Model behind tblPrincipal; its sixteen columns are fixed in iniciarTabela, and its rows are
     * cleared at the start of every search.
     */
    private EddyTableModel eddyModel;
    /**
     * Created in iniciarTabela and put into scrlPlano in place of tblMain, so this is the table
     * the user actually sees.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Disposed at the end of every preencherGrid call.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the JDBC connection used both for the account lookup and for the main query.
     */
    private Acesso acesso;
    /**
     * Fired once by fechar after the panel has removed itself; may be null.
     */
    private Callback callback;

    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbDespesa;
    private JLabel jLbPrograma;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    /**
     * Designer table that fills scrlPlano only until iniciarTabela swaps in tblPrincipal.
     */
    private JTable tblMain;
    private JTextField txtCredito;
    private JTextField txtDebito;
    private JTextField txtDespesa;
    /**
     * Holds the twelve month names in calendar order, so the selected index plus one is the month
     * number used in the query.
     */
    private JComboBox txtMes;
    private JTextField txtPrograma;
    private JTextField txtValor;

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

    @Override
    protected void eventoF12() {
        // Tying the hotkey to the button state means disabling Fechar also blocks closing through
        // F12.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    public DotacaoUtilizadaPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;

        // initComponents must run first: iniciarTabela uses scrlPlano, which only exists after the
        // designer code has created it.
        initComponents();
        iniciarTabela();
    }

    private void preencherGrid() {
        // Rows are cleared before the query, so if the query fails the grid stays empty rather
        // than showing the previous result.
        eddyModel.clearRows();

        // Maps the combo index to a month number, e.g. JANEIRO (index 0) gives 1 and DEZEMBRO
        // (index 11) gives 12.
        int mes = txtMes.getSelectedIndex() + 1;

        carregarView(mes);

        dlg.dispose();
    }

    /**
     * Builds one SQL statement from the account list and the filter fields, binds its parameters,
     * and appends one grid row per result. Only the debit and credit filters are bound as
     * parameters; the other filters are written into the SQL text. Errors are reported in a dialog
     * and leave whatever rows were already added.
     */
    @SuppressWarnings("empty-statement")
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        // The set drops duplicate account codes returned by the lookup. Its iteration order is
        // unspecified, which only affects the order of items inside the "in" list.
        Set<String> contasContabeis = new HashSet<>();
        List<String> contasContaCorrente = new ArrayList<>();

        // Asks Funcao for the accounts linked to current-account code "27" in the exercise year
        // held in Global.exercicio.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "27", Global.exercicio);
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // monta a lista "('conta1', 'conta2', ...)" usada no filtro "in" da consulta
        for (String conta : contasContabeis) {
            // The first account opens the parenthesis and later ones are prefixed with a comma,
            // e.g. accounts 111 and 222 give "('111', '222')". The closing parenthesis is appended
            // after the loop.
            if (contas.length() == 0) {
                contas.append("(").append("'").append(conta).append("'");
            } else {
                contas.append(", ").append("'").append(conta).append("'");
            }
        }
        contas.append(")");

        // Each optional filter adds one "and" clause. The debit and credit clauses use "?"
        // placeholders, and their order here must match the binding order below: debit first, then
        // credit.
        String where = "";
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
        }
        // Applied only when the text is non-empty and Util.isNumeric accepts it. It matches the
        // start of the first eight characters of the expense code, e.g. "3390" matches "33903900".
        if (!txtDespesa.getText().equals("") && Util.isNumeric(txtDespesa.getText())) {
            where += "\nand substring(DP.ID_DESPESA from 1 for 8) like '" + txtDespesa.getText() + "%'";
        }
        // Unlike the expense filter, this is an exact match on the program code, not a prefix
        // match.
        if (!txtPrograma.getText().equals("") && Util.isNumeric(txtPrograma.getText())) {
            where += "\nand fd.ID_PROGRAMA = '" + txtPrograma.getText() + "'";
        }
        // Applied only when Util.isBrFloat accepts the text. The value is converted to a double
        // and written into the SQL as Java's default text for that double.
        if ((!txtValor.getText().equals("")) && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }

        try {
            // Starts from CONTABIL_DIARIO, skips type GEN, and keeps rows of the exercise, month
            // and Global.Orgao.id whose debit or credit account is in the list. Every join is a
            // left join, so entries without a ficha or empenho still appear with nulls.
            // CONTABIL_VARIACAO joins only when D.TIPO is 'VAR', so its DOT_ columns override the
            // ficha-derived values only for those rows. NATUREZA defaults to 'D' when it is null
            // or empty. UE and UO default to 0. TIPO_CONVENIO becomes '00' when null, and '91' or
            // '92' become '9'.
            String sql = "select\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "coalesce(V.DOT_UO, O.ID_TRIBUNAL) AS ID_TRIBUNAL,\n"
                    + "coalesce(V.DOT_FR, substring(FD.ID_RECURSO from 1 for 2)) as ID_RECURSO,\n"
                    + "coalesce(V.DOT_AP, substring(FD.ID_APLICACAO from 3 for 3) || substring(FD.ID_APLICACAO from 6 for 4)) as ID_APLICACAO,\n"
                    + "coalesce(V.DOT_SF, SF.ID_FUNCAO) as SUBFUNCAO,\n"
                    + "coalesce(V.DOT_F, F.ID_FUNCAO) as FUNCAO,\n"
                    + "coalesce(V.DOT_UE, UE.ID_TRIBUNAL, 0) as UE,\n"
                    + "coalesce(V.DOT_UG, UO.ID_TRIBUNAL, 0) as UO,\n"
                    + "coalesce(V.DOT_D, substring(DP.ID_DESPESA from 1 for 8), d.ID_DESPESA) as ID_DESPESA,\n"
                    + "coalesce(V.DOT_P, FD.ID_PROGRAMA) as ID_PROGRAMA,\n"
                    + "D.ID_ORGAO,\n"
                    + "coalesce(V.DOT_A, FD.ID_PROJETO) as ID_PROJETO,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "D.VALOR,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO, \n"
                    + "case coalesce(CC.TIPO_CONVENIO, '00')\n"
                    + "		when '00' then '00' \n"
                    + "		when '91' then '9' \n"
                    + "		when '92' then '9' \n"
                    + "		else CC.TIPO_CONVENIO \n"
                    + "end as TIPO_CONVENIO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and \n"
                    + "FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "left join CONTABIL_VARIACAO V on D.TIPO = 'VAR' and V.ID_VARIACAO = D.ID_LANCTO\n"
                    + "left join CONTABIL_CONVENIO CC on CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;

            // Try-with-resources closes the statement, and with it its open ResultSet, even when
            // reading the rows throws.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // Positions 1 and 2 are always the exercise and the month, so the optional filters
            // start at 3. For example, with only a credit filter the credit prefix is bound to 3,
            // and with both filters the credit prefix is bound to 4.
            int parametro = 3;
            if (!txtDebito.getText().equals("")) {
                // A trailing "%" turns the typed text into a prefix match, e.g. "1.1" matches
                // every account starting with "1.1".
                ps.setString(parametro++, txtDebito.getText() + "%");
            }
            if (!txtCredito.getText().equals("")) {
                ps.setString(parametro++, txtCredito.getText() + "%");
            }
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();

                // Cell indexes 0 to 15 must follow the column order declared in iniciarTabela;
                // reordering either side shifts data under the wrong headers.
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_TRIBUNAL"));
                row.setCellData(5, rs.getString("UO"));
                row.setCellData(6, rs.getString("UE"));
                row.setCellData(7, rs.getString("FUNCAO"));
                row.setCellData(8, rs.getString("SUBFUNCAO"));
                row.setCellData(9, rs.getString("ID_PROGRAMA"));
                row.setCellData(10, rs.getString("ID_PROJETO"));
                row.setCellData(11, rs.getString("ID_DESPESA"));
                row.setCellData(12, rs.getString("ID_RECURSO"));
                row.setCellData(13, rs.getString("ID_APLICACAO"));
                row.setCellData(14, rs.getString("TIPO_CONVENIO"));
                // The value is stored as formatted text, not as a number, which is why the VALOR
                // column is declared VARCHAR.
                row.setCellData(15, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            }
        } catch (Exception ex) {
            // The stack trace goes to standard error, while the user sees only the exception
            // message in the dialog.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds tblPrincipal and its model and installs them in scrlPlano. It relies on scrlPlano
     * already existing, so it can only run after initComponents.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();
        // Each column is a new Column object, so the settings of one column do not affect the
        // next. The columns are added in the same order as the cell indexes written in
        // carregarView.
        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("EVENTO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("UO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("UE");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("FUNÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("SUBFUNÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("PROGRAMA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("AÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DESPESA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RECURSO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("TIPO CONVÊNIO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        // Declared VARCHAR because carregarView stores formatted text here. The right alignment
        // keeps the amounts lined up visually.
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One width per column, in column order. The loop indexes this array by the model's column
        // count, so a new column needs a new width entry or the loop throws
        // ArrayIndexOutOfBoundsException. The widths add up to 1470 pixels, which together with
        // AUTO_RESIZE_OFF is wider than the panel's 1036-pixel default layout width.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 80, 80, 80, 80, 80, 100, 150};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own EddyTableCellRenderer instance, and the Column alignments
            // set above are applied through the model.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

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

    private void fechar() {
        // Expects the panel to be inside a container; it detaches itself before notifying the
        // callback, so the callback runs with the panel already removed.
        getParent().remove(this);

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Designer-built layout: a white title bar on top, and a centre panel below holding the month
     * row, the filter row, the grid and the Fechar button.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlTopo1 = new JPanel();
        jLbConta = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        btnPesquisar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        btnFechar = new JButton();
        txtMes = new JComboBox<>();
        jLabel7 = new JLabel();
        txtDebito = new JTextField();
        txtCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        jLbPrograma = new JLabel();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbDespesa = new JLabel();
        txtDespesa = new JTextField();
        txtPrograma = new JTextField();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 40));

        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        jLbConta.setText("CONTA CORRENTE - 07: DOTAÇÃO ORÇAMENTÁRIA");

        // Uses the GroupLayout from the org.jdesktop.layout package, not the javax.swing one, so
        // this code depends on that library being on the classpath.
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

        // The scrollbar is always shown because the table does not resize its columns to fit, and
        // its 1470 pixels of column width usually exceed the view.
        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Placeholder model with eleven empty rows and no columns; it is shown only until
        // iniciarTabela replaces the viewport table.
        tblMain.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new java.awt.Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt+F triggers Filtrar.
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
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt+E triggers Fechar.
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
        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The order of these names matters, because preencherGrid turns the selected index into
        // the month number.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Mês:");

        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Only this field's handler reacts to Enter; the key handlers of the other filter fields
        // have empty bodies.
        txtDebito.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtCredito.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbCredito.setText("Crédito:");

        jLbPrograma.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbPrograma.setText("Programa:");

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbValor.setText("Valor:");

        jLbDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbDespesa.setText("Despesa  Nº:");

        txtDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDespesa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDespesaKeyPressed(evt);
            }
        });

        txtPrograma.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtPrograma.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProgramaKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // The grid stretches with the panel width, while Fechar sits on the right edge of the same
        // column. The filter fields keep fixed widths of 100 pixels each.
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
                                .add(jLbPrograma)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtPrograma, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(20, 20, 20)
                                .add(jLbDespesa)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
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
        // The vertical order is month row, filter row, then the grid, which takes the extra
        // height, and finally the Fechar button.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLbDebito)
                    .add(txtDebito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLbCredito)
                    .add(txtCredito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLbPrograma)
                    .add(jLbValor)
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLbDespesa)
                    .add(txtDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtPrograma, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14)
                .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        // Runs on the Swing event thread, so the panel does not repaint until the query has
        // finished and every row has been added.
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtDebitoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        char c = evt.getKeyChar();
        // For Enter, getKeyChar returns '\n', which equals VK_ENTER (10). This lets the typed
        // character be compared with the key code directly.
        if (c == KeyEvent.VK_ENTER) {
            // Passes null as the event, which works because the handler does not read its
            // argument.
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    private void txtCreditoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDespesaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDespesaKeyPressed
    }//GEN-LAST:event_txtDespesaKeyPressed

    private void txtProgramaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProgramaKeyPressed
    }//GEN-LAST:event_txtProgramaKeyPressed

}
