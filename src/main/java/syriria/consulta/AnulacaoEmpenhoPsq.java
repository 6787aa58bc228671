/*
 * Swing panel that lists accounting diary entries for one chosen month of the current exercise and
 * organ, keeping only entries whose debit or credit account is in the list
 * Funcao.getContasContaCorrente returns for code "11", with optional filters for debit prefix,
 * credit prefix, date, commitment number and value. The constructor builds the form and then swaps
 * in a grid backed by eddyModel. The Filtrar button, Alt+F or Enter in the debit field call
 * preencherGrid, which clears eddyModel and hands the month to carregarView, which runs the query
 * and fills the rows. fechar, reached from the Fechar button or F12, removes the panel from its
 * parent and then runs the callback. Global.exercicio and Global.Orgao.id are read on every
 * search, so the result follows whatever they hold at that moment.
 */
package syriria.consulta;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Function-key hooks come from HotkeyPanel; F3, F4, F5, F7 and F8 have empty bodies here, so F12
 * is the only key this panel reacts to.
 */
public class AnulacaoEmpenhoPsq extends HotkeyPanel {

    /**
     * Backs the grid shown in tblPrincipal; created once in iniciarTabela and cleared and refilled
     * on each search, with cell indices 0 to 9 in carregarView matching the column order added
     * there.
     */
    private EddyTableModel eddyModel;
    /**
     * The grid the user sees; iniciarTabela puts it in scrlPlano's viewport in place of the
     * designer-built tblMain.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog created with a null owner; preencherGrid disposes it at the end of every
     * search.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the database connection for both the account list and the diary query.
     */
    private Acesso acesso;
    /**
     * Run by fechar after the panel is removed; may be null, in which case closing only removes
     * the panel.
     */
    private Callback callback;
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbEmpenho;
    private JLabel jLbData;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JTextField txtCredito;
    private EddyFormattedTextField txtData;
    private JTextField txtDebito;
    private JTextField txtEmpenho;
    private JComboBox txtMes;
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
        // Ties F12 to the Fechar button's enabled state, so disabling the button also blocks
        // closing by keyboard.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * initComponents must run before iniciarTabela, because iniciarTabela uses scrlPlano, which
     * initComponents creates.
     */
    public AnulacaoEmpenhoPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

    /**
     * Always clears the grid first, so each search replaces the previous result rather than adding
     * to it.
     */
    private void preencherGrid() {
        eddyModel.clearRows();

        // The combo lists months from January at index 0, so adding one gives the calendar month;
        // MARÇO at index 2 becomes mes 3.
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);

        // Reached even when the query fails, because carregarView catches its own exceptions.
        dlg.dispose();

    }

    /**
     * Runs the filtered query for the given month, 1 to 12, and appends each result row to
     * eddyModel. Any exception is printed and reported to the user, and rows added before the
     * failure stay in the grid.
     */
    private void carregarView(int mes) {
        // Collects the account list as SQL text for the IN clauses in the query below.
        StringBuffer contas = new StringBuffer();
        // The HashSet drops duplicate account codes; its iteration order is unspecified, which
        // only changes the order inside the IN list, not the rows matched.
        Set<String> contasContabeis = new HashSet<String>();
        List<String> contasContaCorrente = new ArrayList<String>();

        // The freshly created ArrayList is replaced by the list for code "11" and the current
        // exercise.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "11", Global.exercicio);

        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // monta a lista de contas para a cláusula IN
        for (String conta : contasContabeis) {
            // The first account opens the parenthesis and later ones are prefixed with a comma;
            // accounts 111 and 112 give "('111', '112'" here and "('111', '112')" after the
            // closing append.
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
                continue;
            }
            contas.append(", '").append(conta).append("'");
        }
        contas.append(")");

        // where gathers optional conditions. parametros holds values for its "?" placeholders in
        // the order they are added, and these are bound from index 3 on.
        String where = "";
        List<String> parametros = new ArrayList<String>();
        // The debit filter is a prefix match: typing 1.1 adds "1.1%", so every debit account whose
        // ID_PLANO starts with 1.1 qualifies.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // An untouched masked field holds only slashes and spaces, so removing them and trimming
        // detects "empty". A date that Util.isDate rejects is dropped without warning, and an
        // accepted one is written into the SQL text through Util.parseSqlDate rather than bound.
        if (!txtData.getText().replace("/", "").trim().equals("") && Util.isDate(txtData.getText())) {
            where += "\nand e.DATA = " + Util.parseSqlDate(txtData.getText());
        }
        // Used only when Util.isNumeric accepts the text, and then written straight into the SQL.
        // Any other input drops the filter without a message.
        if (!txtEmpenho.getText().equals("") && Util.isNumeric(txtEmpenho.getText())) {
            where += "\nand e.ID_EMPENHO = " + txtEmpenho.getText();
        }
        // Text accepted by Util.isBrFloat is converted with Util.parseBrStrToDouble and appended
        // as a Java double, so the row must match D.VALOR exactly. Rejected text removes the
        // filter.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // Both plan-account joins are inner joins, so a diary line missing either side drops
            // out. The left joins keep lines with no commitment, ficha or unit, leaving those
            // columns null. UO is the parent of the UE unit within the same organ and exercise.
            // Lines of type GEN are excluded. MES reports 0 for type ABE, and a missing or empty
            // NATUREZA reads as 'D'.
            String sql = "select\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "E.ID_EMPENHO,\n"
                    + "E.DATA,\n"
                    + "UE.ID_TRIBUNAL as UE,\n"
                    + "UO.ID_TRIBUNAL as UO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "O.ID_TRIBUNAL,"
                    + "\ncase coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,"
                    + "\ncase coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,"
                    + "\nD.ID_ORGAO,\n"
                    + "d.tIPO,\n"
                    + "D.ID_LANCTO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;

            ps = acesso.getConexao().prepareStatement(sql);
            // Binding order must follow placeholder order: exercise at 1 and month at 2, then the
            // LIKE values at 3 and 4 (debit before credit). The date, commitment and value filters
            // are inlined, so they use no placeholders.
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }
            rs = ps.executeQuery();

            // Each result row becomes one grid row. ID_REGPLANO, MES, NATUREZA, ID_EXERCICIO and
            // ID_ORGAO are selected but not placed in any column.
            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_EMPENHO"));
                // The date is shown as text in the Brazilian form produced by Util. Null dates
                // from rows without a commitment go through the same call.
                row.setCellData(5, Util.parseSqlToBrDate(rs.getDate("DATA")));
                // The organ's ID_TRIBUNAL fills the ORGÃO column. UO goes to column 7 and UE to
                // column 8, matching the header order rather than the select order.
                row.setCellData(6, rs.getString("ID_TRIBUNAL"));
                row.setCellData(7, rs.getString("UO"));
                row.setCellData(8, rs.getString("UE"));
                // The value is stored as formatted text, consistent with the VARCHAR type declared
                // for the VALOR column.
                row.setCellData(9, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));

            }
        } catch (Exception ex) {
            // The stack trace is printed and the message shown in a dialog, so the panel stays
            // open for another attempt.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        } finally {
            // The result set is closed before its statement. A failure while closing is only
            // printed, so it never reaches the user.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the designer's tblMain as scrlPlano's view. Auto-resize is off so the preferred
     * widths set below are kept, and wide content scrolls horizontally.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        // Defines ten columns, all typed VARCHAR, in the order carregarView fills them. Adding,
        // removing or reordering one means changing the setCellData indices and the width array
        // too.
        eddyModel = new EddyTableModel();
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
        c.setColumn("Nº EMPENHO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("DATA");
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
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        //define renderizador e largura das colunas
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 150};
        // tamanhoColunas needs one entry per column; a column added without a width makes
        // tamanhoColunas[i] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Every column gets its own EddyTableCellRenderer instance, which takes the place of
            // JTable's default renderers.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        //habilita listeners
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
        // The panel must still be attached: once it has been removed, getParent() returns null and
        // this call throws before the callback runs.
        this.getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the form: a title bar at the top and, in the centre, the month row, the filter
        // row, the grid area and the Fechar button.
        pnlTopo1 = new JPanel();
        jLbConta = new JLabel();
        pnlCentro = new JPanel();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        btnPesquisar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        btnFechar = new JButton();
        txtMes = new JComboBox();
        jLabel7 = new JLabel();
        txtDebito = new JTextField();
        txtCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        jLbData = new JLabel();
        txtData = new EddyFormattedTextField();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbEmpenho = new JLabel();
        txtEmpenho = new JTextField();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 26: PRÉ EMPENHO");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLbConta, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(725, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jLbConta, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        // The horizontal bar is always shown, which suits the fixed column widths that
        // iniciarTabela sets with auto-resize off.
        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Placeholder model for tblMain; the grid that is actually used is put into scrlPlano
        // later by iniciarTabela.
        tblMain.setModel(new DefaultTableModel(new Object[][]{{}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
        }, new String[] {

        }));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);
        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+F triggers Filtrar, the same action as clicking it.
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new Dimension(90, 25));
        btnPesquisar.setMinimumSize(new Dimension(90, 25));
        btnPesquisar.setPreferredSize(new Dimension(110, 25));
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new DefaultTableModel(new Object[][]{
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            }, new String[]{
                "Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
            }));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+E triggers Fechar.
        btnFechar.setMnemonic('e');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        txtMes.setBackground(new Color(255, 255, 255));
        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Months must stay in calendar order from January, because preencherGrid turns the
        // selected index into the month number by adding one.
        txtMes.setModel(new DefaultComboBoxModel(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Routes key presses in the debit field to txtDebitoKeyPressed, where Enter starts a
        // search.
        txtDebito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCredito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbCredito.setText("Crédito:");

        jLbData.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbData.setText("Data:");

        txtData.setFont(new Font("Dialog", Font.PLAIN, 11));
        // With this mask, an empty field shows only slashes and blanks, which is the state
        // carregarView treats as "no date".
        txtData.setMask("##/##/####");
        txtData.setName("DT_VIGENCIA_FINAL");

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtEmpenho.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Horizontal layout: the grid stretches with the panel, and Fechar sits at the right.
        // Below the labels column, the month combo shares a row with Filtrar, and the debit,
        // credit, date, commitment and value fields follow each other with fixed 30-pixel gaps.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 1036, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLbDebito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtDebito, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbCredito)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCredito, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbData)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbEmpenho)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbValor)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        // Vertical layout: month row, then filter row, then the grid (which takes the extra
        // height), then Fechar, with fixed spacing between them.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLbDebito)
                    .add(txtDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLbCredito)
                    .add(txtCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLbData)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLbValor)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLbEmpenho)
                    .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }

    private void btnPesquisarActionPerformed(ActionEvent evt) {
        // Filtrar only delegates; clearing, loading and disposing the progress dialog all happen
        // in preencherGrid.
        preencherGrid();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        // Closing from the button and from F12 both go through fechar, so removal and callback
        // behave the same either way.
        fechar();
    }

    private void txtDebitoKeyPressed(KeyEvent evt) {
        // Enter is detected by its key character '\n' in keyPressed. The event is passed as null
        // because btnPesquisarActionPerformed never reads it.
        if (evt.getKeyChar() == '\n') {
            btnPesquisarActionPerformed(null);
        }
    }

    private void txtCreditoKeyPressed(KeyEvent evt) {
    }

    private void txtValorKeyPressed(KeyEvent evt) {
    }

    private void txtEmpenhoKeyPressed(KeyEvent evt) {
    }
}
