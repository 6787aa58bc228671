/*
 * Swing panel that lists journal entries from CONTABIL_DIARIO for one month of Global.exercicio
 * and the organ Global.Orgao.id, keeping only entries whose debit or credit account is among those
 * returned by Funcao.getContasContaCorrente for code 26. Optional filters narrow the list by debit
 * or credit account prefix, date, commitment number and value. The constructor builds the form in
 * initComponents and then, in iniciarTabela, puts tblPrincipal, backed by a 15-column
 * EddyTableModel, into the scroll pane. Filtrar, or Enter in the debit field, runs preencherGrid,
 * which clears the grid and calls carregarView to run one query and add a row for each result.
 * Closing, by button or F12, removes the panel from its container and then runs the optional
 * callback.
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
 * Shares eddyModel between iniciarTabela, which defines its columns, and carregarView, which fills
 * its rows; the cell index each row uses must match the column order defined there.
 */
public class PreEmpenhoPsq extends HotkeyPanel {

    /**
     * Created in iniciarTabela, so it is null until the constructor has finished; preencherGrid
     * clears it before every search.
     */
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;             //tabela principal
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog with no owner frame; preencherGrid disposes it once each search has
     * finished.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    private Acesso acesso;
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

    /**
     * F3, F4, F5, F7 and F8 take no action on this panel; F12 is the only function key handled.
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

    @Override
    protected void eventoF12() {
        // F12 closes the panel only while the Fechar button is enabled, so the key follows the
        // same rule as the button.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Creates new form PreEmpenhoPsq
     *
     * @param callback
     * @param a
     */
    public PreEmpenhoPsq(Callback callback, Acesso a) {

        // Both values are stored before initComponents runs; acesso supplies the database
        // connection for every search, and callback is called after closing.
        this.acesso = a;
        this.callback = callback; //pode ser null

        // Must run before iniciarTabela, because iniciarTabela puts its table into scrlPlano,
        // which initComponents creates.
        initComponents();       //Init Layout

        iniciarTabela();
    }

    /**
     * Rows from the previous search are removed first, so the grid shows only the result of the
     * current filters.
     */
    private void preencherGrid() {
        eddyModel.clearRows();

        // The month combo lists JANEIRO to DEZEMBRO in order, so index 0 becomes month 1 and index
        // 11 becomes month 12; the combo starts on its first item, so a search with no change uses
        // January.
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);

        dlg.dispose();       //Fecha a tela de processamento

    }

    /**
     * Runs one query and adds a grid row for each result. mes is bound as the second query
     * parameter and compared with the stored D.MES column.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        Set<String> contasContabeis = new HashSet();
        List<String> contasContaCorrente = new ArrayList();

        // Asks for the code 26 current-account list for the current exercise, using the panel's
        // connection.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "26", Global.exercicio);
        // The HashSet drops repeated accounts, so each one appears once in the IN list; its
        // iteration order is unspecified, which does not matter inside IN.
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // Builds a quoted, comma-separated list; accounts A and B in the set become ('A', 'B'),
        // and the closing parenthesis is added after the loop.
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        String where = "";
        // parâmetros dos filtros digitados, na ordem em que aparecem no where
        List<String> parametros = new ArrayList<>();
        // Debit and credit filters are prefix matches bound as parameters; typing 1.1 binds the
        // value 1.1% so every debit account starting with 1.1 matches.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            // Entries in parametros must stay in the same order as their placeholders in where,
            // because they are bound by position starting at index 3.
            parametros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // An empty masked date field still holds its slashes, so they are stripped before the
        // blank test; a date that fails Util.isDate is ignored rather than reported.
        if (!(txtData.getText().replace("/", "").trim().equals("")) && Util.isDate(txtData.getText())) {
            where += "\nand d.DATA = " + Util.parseSqlDate(txtData.getText());
        }
        // Non-numeric text in the commitment field is ignored, so the search runs without that
        // filter and no message is shown.
        if (!txtEmpenho.getText().equals("") && Util.isNumeric(txtEmpenho.getText())) {
            where += "\nand e.ID_EMPENHO = " + txtEmpenho.getText();
        }
        // The value must pass Util.isBrFloat before conversion; text that fails is ignored, like
        // the date and commitment filters.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            // The converted double is written into the SQL in Java's own decimal form with a dot,
            // e.g. 1234.5, and compared with D.VALOR for equality.
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }

        try {
            // Debit and credit accounts are inner joins, so an entry missing either account is
            // left out. The other joins are left joins, and their columns come back null when
            // there is no match. The reserve is joined only for RDO entries, and ID_PROCESSO takes
            // the commitment's process first and the reserve's process otherwise. An empty or null
            // account nature is reported as D. The selected MES is 0 for ABE entries, but the
            // filter still uses the stored month. Parameters 1 and 2 are the exercise and month,
            // and the typed filters follow from 3.
            String sql = "select\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "substring(FD.ID_RECURSO from 1 for 2) as ID_RECURSO,\n"
                    + "substring(FD.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4) as ID_APLICACAO,\n"
                    + "SF.ID_FUNCAO as SUBFUNCAO,\n"
                    + "F.ID_FUNCAO as FUNCAO,\n"
                    + "FD.ID_FICHA,\n"
                    + "UE.ID_TRIBUNAL as UE,\n"
                    + "UO.ID_TRIBUNAL as UO,\n"
                    + "EL.ID_DESPESA,\n"
                    + "FD.ID_REGFUNCAO as ID_REGSUBFUNC,\n"
                    + "F.ID_REGFUNCAO,\n"
                    + "FD.ID_REGDESPESA,\n"
                    + "FD.ID_PROGRAMA,\n"
                    + "coalesce(E.ID_PROCESSO, R.ID_PROCESSO) as ID_PROCESSO,\n"
                    + "FD.ID_PROJETO,\n"
                    + "D.TIPO,\n"
                    + "D.ID_LANCTO,\n"
                    + "E.ID_EMPENHO,\n"
                    + "D.DATA,\n"
                    + "D.ID_ORGAO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.ID_EXERCICIO,\n"
                    + "D.VALOR\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "left join CONTABIL_DESPESA EL on EL.ID_REGDESPESA = DP.ID_PARENTE\n"
                    + "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                    + "left join CONTABIL_RESERVA R on R.ID_RESERVA = D.ID_LANCTO and D.TIPO = 'RDO'\n"
                    + "where D.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' "
                    + "and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")"
                    + where;
            // Try-with-resources closes the statement when the block ends, and closing a JDBC
            // statement also closes the ResultSet it produced.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // Only the debit and credit prefixes are bound here; date, commitment and value are
            // already in the SQL text. With both prefixes filled, debit goes to index 3 and credit
            // to index 4.
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Each result becomes one row whose cells follow the order of the columns defined
                // in iniciarTabela, from EVENTO at 0 to VALOR at 14.
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_EMPENHO"));
                // The SQL date is turned into Brazilian date text, because every column of the
                // grid model is declared as VARCHAR.
                row.setCellData(5, Util.parseSqlToBrDate(rs.getDate("DATA")));
                row.setCellData(6, rs.getString("ID_TRIBUNAL"));
                row.setCellData(7, rs.getString("UO"));
                row.setCellData(8, rs.getString("UE"));
                row.setCellData(9, rs.getString("ID_PROCESSO"));
                row.setCellData(10, rs.getString("ID_FICHA"));
                row.setCellData(11, rs.getString("ID_APLICACAO"));
                row.setCellData(12, rs.getString("FUNCAO"));
                row.setCellData(13, rs.getString("SUBFUNCAO"));
                // getDouble gives 0 for a null VALOR, and the number is formatted as Brazilian
                // text for the right-aligned VALOR column.
                row.setCellData(14, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));

            }
            }
        } catch (Exception ex) {
            // Errors are printed and reported to the user. Rows read before the failure stay in
            // the grid, and the rest are missing.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds tblPrincipal and its 15-column model, then sets a renderer and preferred width for
     * each column. Cell indexes used in carregarView depend on this column order.
     */
    private void iniciarTabela() {
        // tblPrincipal replaces tblMain as the scroll pane's view, so tblMain, built in
        // initComponents, is no longer shown once the constructor finishes.
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // With automatic resize off, columns keep their set widths; they add up to 1370 pixels,
        // wider than the 1036-pixel default width of the scroll area, so the always-visible
        // horizontal scroll bar is used.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();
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
        c.setColumn("PROCESSO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("FICHA Nº");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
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
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        // The model is set only after all columns are added, so the column model built from it has
        // all 15 columns for the width loop below.
        tblPrincipal.setModel(eddyModel);

        //Definir renderizadores e tamanhos das colunas
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 80, 80, 80, 80, 80, 150};

        // tamanhoColunas is indexed by column position, so it must hold one width per column;
        // adding a column here without adding a width makes the loop fail with an index error.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Both listeners installed there have empty bodies, so key presses and clicks on the grid
        // do nothing beyond JTable's normal behavior.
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

    /**
     * Requires the panel to have a parent container. It is removed before the callback runs, so
     * the callback sees a container that no longer holds this panel.
     */
    private void fechar() {
        getParent().remove(this);

        // callback may be null, and then closing only removes the panel.
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // All components are created first, so the layout code below can refer to any of them.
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
        jLbData = new JLabel();
        txtData = new EddyFormattedTextField();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbEmpenho = new JLabel();
        txtEmpenho = new JTextField();

        setLayout(new BorderLayout());

        // The white top strip holds only the title label and has a preferred height of 40 pixels,
        // which the vertical group lets the label fill.
        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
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

        // BorderLayout puts the title strip at the top and the filter-and-grid panel in the
        // center, which takes the remaining space.
        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        // The horizontal scroll bar is always shown, because the grid's columns keep fixed widths
        // instead of shrinking to fit.
        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Placeholder table with 11 empty rows and no columns; iniciarTabela later replaces it in
        // the scroll pane with tblPrincipal.
        tblMain.setModel(new DefaultTableModel(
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
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMain.setCellSelectionEnabled(true);
        scrlPlano.setViewportView(tblMain);

        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Filtrar's only action is preencherGrid, through btnPesquisarActionPerformed; Alt+F
        // triggers it through the mnemonic.
        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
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

        jTable1.setModel(new DefaultTableModel(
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
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        // Fechar, or Alt+E, calls fechar; eventoF12 also checks this button's enabled state before
        // closing.
        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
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
        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Month names must stay in calendar order, because preencherGrid turns the selected index
        // plus one into the month number.
        txtMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Key presses in the debit field go to txtDebitoKeyPressed, the only filter field whose
        // handler starts a search.
        txtDebito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCredito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbCredito.setText("Crédito:");

        jLbData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbData.setText("Data:");

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The mask fixes the date to two-digit day, two-digit month and four-digit year, and
        // carregarView checks the text with Util.isDate before using it.
        txtData.setMask("##/##/####");
        txtData.setName("DT_VIGENCIA_FINAL");

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtEmpenho.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        // Horizontally, the grid and the Fechar button span the full width, the labels Mês and
        // Débito share one right-aligned column, and the filter fields sit side by side with
        // 30-pixel gaps. The month combo and Filtrar share the first row, with Filtrar pushed to
        // the right.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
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
        // Vertically, from top to bottom: the month row, the row of filter fields aligned on their
        // baselines, the grid with a default height of 325 that takes any extra space, and the
        // Fechar button.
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
    }// </editor-fold>                        

    /**
     * Receives null when called from txtDebitoKeyPressed; the event is not read, so null is
     * accepted.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {                                             
        preencherGrid();
    }                                            

    private void btnFecharActionPerformed(ActionEvent evt) {                                          
        fechar(); 
    }                                         

    /**
     * Enter in the debit field runs the same search as Filtrar. The key handlers of the credit,
     * value and commitment fields have empty bodies, so Enter in those fields starts nothing.
     */
    private void txtDebitoKeyPressed(KeyEvent evt) {                                     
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
