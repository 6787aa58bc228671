/*
 * Swing panel that lists journal entries from CONTABIL_DIARIO for one month of the current
 * exercise and organ, limited to entries whose debit or credit account is among those returned by
 * Funcao.getContasContaCorrente. Optional filters narrow results by debit or credit account
 * prefix, revenue code, application code or exact value. The constructor runs initComponents and
 * then iniciarTabela, which puts an eight-column EddyTableModel grid into the form's scroll pane.
 * The Filtrar button, or Enter in the debit field, calls preencherGrid, which clears the grid and
 * has carregarView query and add one row per result. Fechar or F12 removes the panel and notifies
 * the callback.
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
 * Must be added to a container before it can be closed, because fechar removes it through
 * getParent().
 */
public class ReceitaArrecadarPsq extends HotkeyPanel {

    /**
     * Model behind tblPrincipal; its eight columns are defined in iniciarTabela, and carregarView
     * fills cells 0 to 7 in that same order.
     */
    private EddyTableModel eddyModel;
    /**
     * Grid that shows the search results; created in iniciarTabela and set as the viewport of
     * scrlPlano in place of tblMain.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector<String>();
    /**
     * Progress dialog with no owner; preencherGrid disposes it after each load.
     */
    final DlgProgresso dlg = new DlgProgresso(null);

    //Componentes
    private Acesso acesso;
    /**
     * Notified by fechar after the panel has been removed; may be null, in which case closing only
     * removes the panel.
     */
    private Callback callback;
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbAplicacao;
    private JLabel jLbReceita;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JTextField txtAplicacao;
    private JTextField txtCredito;
    private JTextField txtDebito;
    private JComboBox txtMes;
    private JTextField txtReceita;
    private JTextField txtValor;

    /**
     * F3, F4, F5, F7 and F8 are overridden with empty bodies, so this panel adds no action for
     * those keys.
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
        // F12 closes only while the Fechar button is enabled, so disabling the button also blocks
        // closing by keyboard.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Builds the form first, because iniciarTabela places its grid into scrlPlano, which
     * initComponents creates; reversing the two calls would fail on a null scroll pane.
     */
    public ReceitaArrecadarPsq(Callback callback, Acesso acessoSistema) {
        acesso = acessoSistema;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

    /**
     * Runs one search for the month chosen in txtMes and replaces any earlier results.
     */
    private void preencherGrid() {
        // Clears before loading so that a new search does not add its rows after the previous
        // ones.
        eddyModel.clearRows();
        // Combo indexes start at zero while months start at one: JANEIRO, index 0, becomes 1 and
        // DEZEMBRO, index 11, becomes 12.
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();
    }

    /**
     * Builds an SQL text from the account list and the filter fields, binds exercise, month and
     * any prefix filters, and adds one grid row per result row.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();

        Set<String> contasContabeis = new HashSet<String>();

        List<String> contasContaCorrente = new ArrayList<String>();

        // The accounts come from the database through the current connection for the global
        // exercise, with the fixed argument "5".
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "5", Global.exercicio);

        // Copying into a HashSet drops duplicate account codes; the order of the set does not
        // matter because the codes only feed an IN list.
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        //Gera uma string com as contas especificas da conta corrente
        for (String conta : contasContabeis) {
            // The first code opens the parenthesis and later ones add a comma, so the codes A and
            // B give ('A', 'B').
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }

        // Closes the IN list built above; the same text is used twice in the query, once for the
        // debit account and once for the credit account.
        contas.append(")");

        String where = "";
        // valores dos filtros de texto, ligados aos parametros apos exercicio e mes
        List<String> parametros = new ArrayList<String>();

        // Each prefix filter adds a placeholder to the where text and its value to parametros in
        // the same order, since binding later uses list position.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            // A trailing % turns the text into a prefix match: typing 1.1 matches any debit
            // account starting with 1.1.
            parametros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // Revenue and application filters are applied only when the text is numeric, and they are
        // written into the SQL text rather than bound, so they take no placeholder and do not
        // shift parameter positions.
        if (!txtReceita.getText().equals("") && Util.isNumeric(txtReceita.getText())) {
            where += "\nand substring(D.ID_RECEITA from 1 for 8) like '%"+ txtReceita.getText() +"%'";
        }
         // Matches anywhere within characters 3 to 5 of ID_APLICACAO, the same part that starts
         // the displayed application code.
         if (!txtAplicacao.getText().equals("") && Util.isNumeric(txtAplicacao.getText())) {
            where += "\nand substring(D.ID_APLICACAO from 3 for 3) like '%"+ txtAplicacao.getText() +"%'";
        }
         // The text is accepted only if Util.isBrFloat approves it; the converted double is
         // appended in Java's own number form, e.g. 1234.5, and compared for equality with VALOR.
         if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
             double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = "+ valor;
        }
        try {

              // Inner joins keep only entries whose debit and credit registers both exist in
              // CONTABIL_PLANO_CONTA, while the left join keeps entries with no matching organ.
              // Type GEN is excluded. Rows of type ABE show 0 in MES, though the where clause
              // still requires D.MES to equal the chosen month. ID_APLICACAO joins characters 3 to
              // 5 with characters 6 to 9 read as an integer, so 110 and 0001 give 1101.
              String sql = "select \n" +
            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
            "substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
            "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
            "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
            "D.VALOR,\n" +
            "D.ID_EXERCICIO,\n" +
            "O.ID_TRIBUNAL,\n" +
            "D.ID_ORGAO,\n" +
            "D.ID_LANCTO,\n" +
            "D.TIPO\n" +
            "from CONTABIL_DIARIO D\n" +
            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
            "where D.TIPO <> 'GEN'\n"+
            "and d.ID_EXERCICIO = ?\n" +
            "and d.MES = ? \n" +
            "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in "+ contas +")"+where;

            // Try-with-resources closes the statement, and with it its result set, even when
            // reading a row fails.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // Placeholders 1 and 2 are always exercise and month; the prefix filters follow from
            // position 3.
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // With both prefix filters the debit prefix goes to position 3 and the credit prefix
            // to 4; with only the credit filter its prefix takes position 3.
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }

            // The query returns more columns than the grid uses; only the eight read below are
            // shown.
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {

                // Each cell index must match the column order set in iniciarTabela: event type,
                // entry id, debit, credit, revenue, application, reference month and value.
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_RECEITA"));
                row.setCellData(5, rs.getString("ID_APLICACAO"));
                row.setCellData(6, rs.getString("MES"));
                // The value is read as a double and stored as text from Util.parseSqlToBrFloat,
                // matching the VARCHAR type given to the VALOR column.
                row.setCellData(7, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));

            }
            }
        } catch (Exception ex) {
            // On any failure the stack trace is printed and the error reported to the user. The
            // grid keeps the rows added before the error.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);

        }
    }

    /**
     * Defines the eight grid columns, their alignment and widths, and installs the table
     * listeners; called once from the constructor.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Replaces tblMain, which initComponents placed in the same scroll pane, so results appear
        // in tblPrincipal.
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
        c.setColumn("RECEITA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("REFERÊNCIA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One width per column in model order; adding a column without adding a width here makes
        // the loop below go past the end of the array.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 120};

        // Every column gets its own EddyTableCellRenderer together with its preferred width.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {

            //renderiza a tabela conforme a coluna
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());

            //tamanha das colunas
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        instalarListenersEditores();
    }

    /**
     * Instala os eventos que os editores devem tratar
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
            }
        });

        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    /**
     * Removes the panel first and then calls the callback, so the callback runs after the panel
     * has left its container.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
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
        txtMes = new JComboBox();
        jLabel7 = new JLabel();
        txtDebito = new JTextField();
        txtCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbAplicacao = new JLabel();
        txtAplicacao = new JTextField();
        jLbReceita = new JLabel();
        txtReceita = new JTextField();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
        jLbConta.setText("CONTA CORRENTE - 05: RECEITA A ARRECADAR");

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

        // The horizontal bar is always shown because the grid uses AUTO_RESIZE_OFF and its column
        // widths add up to 780 pixels.
        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Placeholder table with eleven empty rows and no columns; iniciarTabela replaces it as
        // the viewport of scrlPlano.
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

        btnPesquisar.setBackground(new Color(204, 204, 204));
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+F runs the search, the same as clicking Filtrar.
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new Dimension(90, 25));
        btnPesquisar.setMinimumSize(new Dimension(90, 25));
        btnPesquisar.setPreferredSize(new Dimension(110, 25));
        // Clicking Filtrar goes through btnPesquisarActionPerformed to preencherGrid.
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        // jScrollPane1 and its jTable1 are built here but are not added to any layout group below.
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

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+E closes the panel through btnFecharActionPerformed.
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
        // Month names must stay in calendar order, since preencherGrid turns the selected index
        // plus one into the month number.
        txtMes.setModel(new DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Every filter field has a key listener, but only the debit field's handler acts on a key.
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

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbValor.setText("Valor:");

        jLbAplicacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbAplicacao.setText("Aplicação:");

        txtAplicacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAplicacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAplicacaoKeyPressed(evt);
            }
        });

        jLbReceita.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLbReceita.setText("Receita:");

        txtReceita.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtReceita.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtReceitaKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // The first row puts the month combo on the left with Filtrar pushed to the right; the
        // second lists debit, credit, revenue, application and value fields at 100 pixels each,
        // separated by 30-pixel gaps; the grid and the Fechar button take the full width below.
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
                                .add(jLbReceita)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtReceita, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbAplicacao)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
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
        // Vertically: month row, then filter row, then the grid, which grows with the panel from
        // 327 pixels, and Fechar at the bottom.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLbReceita)
                        .add(txtReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLbDebito)
                        .add(txtDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbCredito)
                        .add(txtCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbValor)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbAplicacao)
                        .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .add(14, 14, 14)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The header panel sits at the north and this panel fills the centre of the BorderLayout.
        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The event argument is not read, which is why the debit field can call this with null.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        
        preencherGrid();
        
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtDebitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        
         // Enter in the debit field runs the same search as the Filtrar button; other keys are
         // ignored.
         if(evt.getKeyChar() == '\n')
            btnPesquisarActionPerformed(null);
    }//GEN-LAST:event_txtDebitoKeyPressed

    /**
     * The credit, value, application and revenue handlers have no body, so Enter in those fields
     * does not start a search.
     */
    private void txtCreditoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
       
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
       
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtAplicacaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtAplicacaoKeyPressed
       
    }//GEN-LAST:event_txtAplicacaoKeyPressed

    private void txtReceitaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtReceitaKeyPressed
       
    }//GEN-LAST:event_txtReceitaKeyPressed
}
