/*
 * Shows a Swing panel that finds journal entries in CONTABIL_DIARIO for the selected month and
 * lists them in a ten-column grid. It searches only entries of the current Global.exercicio and
 * Global.Orgao whose debit or credit account is in the set that Funcao.getContasContaCorrente
 * returns for "29". The constructor builds the widgets in initComponents, then iniciarTabela puts
 * the grid into scrlPlano. The Filtrar button, or Enter in the debit field, clears the grid and
 * runs preencherGrid, which calls carregarView to build and run the query, narrowed by the
 * optional debit, credit, date, empenho and value fields. Fechar, or F12 while that button is
 * enabled, removes the panel from its parent and then runs the callback.
 */
package syriria.consulta;

import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

import contabil.Global;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Query panel for current-account 29 entries. The widget fields below are set in initComponents.
 * The grid model eddyModel is set in iniciarTabela, so both must run before any search.
 */
public class LiquidacaoEmpenhoPsq extends componente.HotkeyPanel {
    /**
     * Grid that actually shows the results. iniciarTabela creates it and puts it in the
     * scrollPane's viewport in place of tblMain.
     */
    private JTable tblPrincipal;
    

    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnPesquisar;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLbConta;
    private javax.swing.JLabel jLbCredito;
    private javax.swing.JLabel jLbValor;
    private javax.swing.JLabel jLbEmpenho;
    private javax.swing.JLabel jLbData;
    private javax.swing.JLabel jLbDebito;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblMain;
    private javax.swing.JTextField txtCredito;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDebito;
    private javax.swing.JTextField txtEmpenho;
    private javax.swing.JComboBox txtMes;
    private javax.swing.JTextField txtValor;
    

    /**
     * Order matters here. initComponents creates scrlPlano, and iniciarTabela needs it in order to
     * swap in tblPrincipal and build eddyModel.
     */
    public LiquidacaoEmpenhoPsq(componente.Callback callback, componente.Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

        // região TABELA CONSULTA
    
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog that preencherGrid disposes once a load ends, whether or not it succeeded.
     */
    final eddydata.modelo.janela.DlgProgresso dlg = new eddydata.modelo.janela.DlgProgresso(null);
    private componente.Acesso acesso;
    private componente.Callback callback;
    /**
     * Model behind tblPrincipal. Its column indexes 0 to 9 must match the setCellData calls in
     * carregarView.
     */
    private eddydata.modelo.tabela.EddyTableModel eddyModel;

    /**
     * Starts each search from an empty grid, so results never pile up across searches. The dialog
     * is disposed after carregarView returns, even when the load stopped on an error.
     */
    private void preencherGrid() {
        eddyModel.clearRows();
        // The combo lists the months from JANEIRO to DEZEMBRO, so a zero-based index maps straight
        // to a month number. For example, MARÇO at index 2 gives mes 3, which binds to d.MES.
        int mes = txtMes.getSelectedIndex()+1;
        carregarView(mes);
        dlg.dispose();
    }
    
    
    /**
     * Builds one SQL statement from the account list and the filter fields, binds the exercise,
     * the month and the LIKE prefixes, and appends one grid row per result row. Any exception ends
     * up in the catch, which shows an error dialog.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        // A HashSet drops accounts that repeat in the returned list, so each account appears once
        // in the IN list. It does not keep their order, which an IN filter does not need.
        Set<String> contasContabeis = new java.util.HashSet<String>();
        List<String> contasContaCorrente = new ArrayList<String>();

        // Loads the accounts tied to current account "29" for the current exercise. These accounts
        // bound every search on this panel.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "29", Global.exercicio);

        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // monta a lista "('conta1', 'conta2', ...)" usada no filtro IN
        for (String conta : contasContabeis) {
            // The first account opens the list with "('" and each later one adds ", '". For
            // example, accounts 111 and 222 give "('111', '222'" before the closing parenthesis is
            // added.
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }

        // Closes the list, giving "('111', '222')" in the example. With no accounts, contas holds
        // only ")", and the resulting statement fails inside the try, which leads to the error
        // dialog.
        contas.append(")");
        String where = "";
        List<String> parametros = new ArrayList<String>();

        // Debit and credit work as prefix filters. Each adds a "?" placeholder and appends its
        // value to parametros in the same order, so debit binds before credit. Typing 1.1 binds
        // "1.1%".
        if (!txtDebito.getText().equals("")) {
            where = where + "\nand pd.ID_PLANO like ? ";
            // The trailing % makes LIKE match every account that starts with the typed text.
            parametros.add(txtDebito.getText() + "%");
        }
        if (!txtCredito.getText().equals("")) {
            where = where + "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }

        // The date field has a ##/##/#### mask, so removing the slashes and trimming shows whether
        // anything was typed. A date that Util.isDate rejects is skipped without warning, and its
        // filter is left out.
        if (!txtData.getText().replace("/", "").trim().equals("") && Util.isDate(txtData.getText())) {
            where = where + "\nand d.DATA = " + Util.parseSqlDate(txtData.getText());
        }

        // The empenho number is added straight into the SQL only when Util.isNumeric accepts it.
        // Any other text is ignored, so the search runs without that filter.
        if (!txtEmpenho.getText().equals("") && Util.isNumeric(txtEmpenho.getText())) {
            where = where + "\nand pd.ID_EMPENHO = " + txtEmpenho.getText();
        }

        // The value must pass Util.isBrFloat. Joining a Java double to a String uses
        // Double.toString, so the SQL receives a period as the decimal separator. The filter asks
        // for exact equality with d.VALOR.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where = where + "\nand d.VALOR = " + valor;
        }

        try {

            // Columns: PD and PC are the debit and credit plan accounts, and NATUREZA falls back
            // to 'D' when it is null or empty. DATA is the first non-null value of this chain: the
            // reference date of an annulment liquidation for LEO/LOA/PLO/PLA/RET entries, the
            // joined liquidation date, the variation reference date for VAR, dt_previsao2, the due
            // date of the lowest-id non-annulled liquidation of the same empenho up to the entry's
            // month, or else L.DATA, and finally the empenho date. Placeholders 1 and 2 are the
            // exercise and the month, and the optional filters follow.
            String sql = "select\n"
                    + "D.TiPO,\n"
                    + "D.ID_LANCTO,\n"
                    + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                    + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                    + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                    + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                    + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                    + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                    + "O.ID_TRIBUNAL,\n"
                    + "D.ID_ORGAO,\n"
                    + "E.ID_EMPENHO,\n"
                    + "coalesce((select first 1 L.data_referencia from CONTABIL_LIQUIDACAO L where L.id_liquidacao = D.id_lancto and l.anulacao = 'S'\n"
                    + "and d.tipo in ('LEO', 'LOA', 'PLO', 'PLA', 'RET')), l.data, v.dt_referencia,\n"
                    + "d.dt_previsao2, coalesce((select first 1 L.VENCIMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N'\n"
                    + "and ((extract(month from L.DATA) <= D.MES and extract (year from L.DATA) = d.ID_EXERCICIO) or extract (year from L.DATA) < d.ID_EXERCICIO) order by ID_LIQUIDACAO), L.DATA)"
                    + ",E.DATA) as DATA,\n"
                    + "UE.ID_TRIBUNAL as UE,\n"
                    + "UO.ID_TRIBUNAL as UO,\n"
                    + "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n"
                    + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                    + "D.VALOR,\n"
                    + "D.ID_EXERCICIO\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                    + "left join CONTABIL_LIQUIDACAO L on (L.ID_LIQUIDACAO = D.ID_LANCTO and D.TIPO in ('LEO', 'LOA'))\n"
                    + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                    + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"
                    + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n"
                    + "left join contabil_variacao v on v.id_variacao = d.id_lancto and d.tipo = 'VAR'\n"
                    + "where d.TIPO <> 'GEN'\n"
                    + "and d.ID_EXERCICIO = ?\n"
                    + "and d.MES = ? \n"
                    + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")"
                    + where;

            // Try-with-resources closes the statement, and under JDBC that also closes the
            // ResultSet it produced.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // The optional LIKE values start at position 3 because placeholders 1 and 2 are fixed.
            // This holds because their "?" markers are the only ones in where, and they appear in
            // the order they were added.
            for (int i = 0; i < parametros.size(); i++) {
                ps.setString(3 + i, parametros.get(i));
            }

            // No rows means the grid stays empty after the earlier clearRows, and no message is
            // shown.
            ResultSet rs = ps.executeQuery();

           

            // Each result row becomes a grid row. The order of the setCellData indexes matches the
            // columns built in iniciarTabela, from EVENTO through VALOR.
            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();

                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_EMPENHO"));
                // DATA comes from the coalesce chain in the query and is turned into Brazilian
                // date text by Util, because every grid column is declared VARCHAR.
                row.setCellData(5, Util.parseSqlToBrDate(rs.getDate("DATA")));
                row.setCellData(6, rs.getString("ID_TRIBUNAL"));
                row.setCellData(7, rs.getString("UO"));
                row.setCellData(8, rs.getString("UE"));
                // getDouble returns 0 for a SQL NULL, so a missing value shows as the formatted
                // zero and not as blank.
                row.setCellData(9, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));

            }
            }

        } catch (Exception ex) {
            // Any error stops loading at that point. Rows added before it stay in the grid, and
            // the error is printed and reported to the user.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }

    }

    // fim região
    private void iniciarTabela() {
        //criando a tabela
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        //alterar o tipo de scrooolbar para horizontal
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Turning off auto resize, just above, keeps the preferred widths set below and lets the
        // horizontal scrollbar appear. Putting tblPrincipal in the viewport replaces tblMain
        // there.
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        // Columns are added in display order. Their position is the index used by setCellData and
        // by tamanhoColunas.
        eddyModel = new eddydata.modelo.tabela.EddyTableModel();

        //criando as colunas
        eddydata.modelo.tabela.EddyTableModel.Column c = new eddydata.modelo.tabela.EddyTableModel.Column();
        // Each column receives a new Column instance, so its alignment and type settings are not
        // shared with the other columns.
        c.setColumn("EVENTO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Nº EMPENHO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("DATA");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("UO");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("UE");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // Preferred widths in pixels, one for each of the ten columns and in the same order. The
        // loop reads one entry per model column, so adding a column needs another entry here, or
        // tamanhoColunas[i] throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {80,80,110,110,120,80,80,80,80,150};

        // Gives every column its own EddyTableCellRenderer and sets its preferred width from
        // tamanhoColunas.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new eddydata.modelo.tabela.EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Runs last so the listeners go on the final tblPrincipal.
        instalarListenersEditores();
    }

    /**
     * Adds a key listener and a mouse listener to tblPrincipal. Both handlers have empty bodies.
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
     * Removes this panel from the container that holds it and then notifies the caller. Removal
     * happens first, so the callback already sees the panel gone.
     */
    private void fechar() {
        this.getParent().remove(this);
        // The callback is optional, and a null callback just skips the notification.
        if (callback != null) {
            callback.acao();
        }
    }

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
        // F12 closes only while the Fechar button is enabled, so disabling that button also blocks
        // the shortcut.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }


    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // Creates each widget before any setter or layout call refers to it.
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

        // BorderLayout puts the title strip in NORTH and the filters, grid and close button in
        // CENTER.
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));

        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));

        // Title text shown in the white strip at the top.
        jLbConta.setText("CONTA CORRENTE - 29: LIQUIDAÇÃO EMPENHO");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);

        pnlTopo1.setLayout(pnlTopo1Layout);

        pnlTopo1Layout
            .setHorizontalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                                               .add(pnlTopo1Layout
                            .createSequentialGroup()
                            .addContainerGap()
                            .add(jLbConta,
                                 GroupLayout.PREFERRED_SIZE, 317,
                                 GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(725,
                                             Short.MAX_VALUE)));

        pnlTopo1Layout
            .setVerticalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                                             .add(GroupLayout.TRAILING, jLbConta,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  40, Short.MAX_VALUE));

        // The title strip is 40 pixels high, its preferred height.
        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        // The horizontal scrollbar is always shown because the grid has auto resize off and is
        // often wider than the panel.
        scrlPlano.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        scrlPlano.setAutoscrolls(true);

        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));

        // tblMain starts with eleven empty rows and no columns. It stays in the viewport only
        // until iniciarTabela replaces it with tblPrincipal.
        tblMain.setModel(new DefaultTableModel(new Object[][]
                                               {
                                               {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
                                               },
                                               new String[]
                                               {
                                               }));

        // Single-interval column selection together with cell selection lets the user select a
        // contiguous range of cells.
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tblMain.setCellSelectionEnabled(true);

        scrlPlano.setViewportView(tblMain);

        tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel
            .SINGLE_INTERVAL_SELECTION);

        btnPesquisar.setBackground(new Color(204, 204, 204));

        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));

        // Alt+F matches the first letter of the button text Filtrar.
        btnPesquisar.setMnemonic('F');

        btnPesquisar.setText("Filtrar");

        btnPesquisar.setMaximumSize(new Dimension(90, 25));

        btnPesquisar.setMinimumSize(new Dimension(90, 25));

        btnPesquisar.setPreferredSize(new Dimension(110, 25));

        // A click only forwards to btnPesquisarActionPerformed, which runs the search.
        btnPesquisar.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
                    btnPesquisarActionPerformed(evt);
                }
            });

        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        jScrollPane1.setAutoscrolls(true);

        jTable1.setModel(new DefaultTableModel(new Object[][]
                                               {
                                               {
                                               null,
                                               null,
                                               null,
                                               null,
                                               null}
                                               ,
                                               {
                                               null,
                                               null,
                                               null,
                                               null,
                                               null}
                                               ,
                                               {
                                               null,
                                               null,
                                               null,
                                               null,
                                               null}
                                               ,
                                               {
                                               null,
                                               null,
                                               null,
                                               null,
                                               null}
                                               },
                                               new String[]
                                               {
                                               "Title 1",
                                               "Title 2",
                                               "Title 3",
                                               "Title 4",
                                               "Title 5"
                                               }));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane1.setViewportView(jTable1);

        btnFechar.setBackground(new Color(204, 204, 204));

        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));

        // Alt+E triggers Fechar. Keyboard users also have F12 through eventoF12.
        btnFechar.setMnemonic('e');

        btnFechar.setText("Fechar");

        btnFechar.setMaximumSize(new Dimension(90, 25));

        btnFechar.setMinimumSize(new Dimension(90, 25));

        btnFechar.setPreferredSize(new Dimension(110, 25));

        btnFechar.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
                    btnFecharActionPerformed(evt);
                }
            });

        txtMes.setBackground(new Color(255, 255, 255));

        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11));

        // The order of the month names matters, because preencherGrid turns the selected index
        // plus one into the month number.
        txtMes.setModel(new DefaultComboBoxModel(new String[]
                                                 {

                "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL",
                "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO",
                "NOVEMBRO", "DEZEMBRO"
            }));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));

        txtDebito.addKeyListener(new KeyAdapter()
            {

                public void keyPressed(KeyEvent evt)
                {
                    txtDebitoKeyPressed(evt);
                }
            });

        txtCredito.setFont(new Font("Dialog", Font.PLAIN, 11));

        txtCredito.addKeyListener(new KeyAdapter()
            {

                public void keyPressed(KeyEvent evt)
                {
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

        // The mask fixes the dd/MM/yyyy shape that carregarView checks with Util.isDate before
        // adding the date filter.
        txtData.setMask("##/##/####");

        txtData.setName("DT_VIGENCIA_FINAL");

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));

        txtValor.addKeyListener(new KeyAdapter()
            {

                public void keyPressed(KeyEvent evt)
                {
                    txtValorKeyPressed(evt);
                }
            });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));

        txtEmpenho.addKeyListener(new KeyAdapter()
            {

                public void keyPressed(KeyEvent evt)
                {
                    txtEmpenhoKeyPressed(evt);
                }
            });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);

        pnlCentro.setLayout(pnlCentroLayout);

        // Horizontal layout: the grid fills the full width, Fechar sits on the right, and the
        // month and filter rows share a label column holding "Mês:" and "Débito:". The debit,
        // credit, date, empenho and value fields follow in a row with 30-pixel gaps between them.
        pnlCentroLayout
            .setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(pnlCentroLayout
                            .createSequentialGroup()
                            .addContainerGap()
                            .add(pnlCentroLayout
                            .createParallelGroup(GroupLayout.LEADING)
                            .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 1036,
                                 Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING,
                                 pnlCentroLayout
                                 .createSequentialGroup()
                                 .add(0, 0, Short.MAX_VALUE)
                                 .add(btnFechar, GroupLayout.PREFERRED_SIZE,
                                      95,
                                      GroupLayout.PREFERRED_SIZE))
                                                           .add(pnlCentroLayout
                    .createSequentialGroup()
                    .add(pnlCentroLayout
                         .createParallelGroup(GroupLayout.TRAILING,
                                              false)
                         .add(jLabel7,
                              GroupLayout.DEFAULT_SIZE,
                              GroupLayout.DEFAULT_SIZE,
                              Short.MAX_VALUE)
                         .add(jLbDebito,
                              GroupLayout.DEFAULT_SIZE,
                              GroupLayout.DEFAULT_SIZE,
                              Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCentroLayout
                    .createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout
                    .createSequentialGroup()
                    .add(txtDebito,
                         GroupLayout.PREFERRED_SIZE,
                         100,
                         GroupLayout.PREFERRED_SIZE)
                    .add(30, 30, 30)
                    .add(jLbCredito)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(txtCredito,
                         GroupLayout.PREFERRED_SIZE,
                         100,
                         GroupLayout.PREFERRED_SIZE)
                    .add(30, 30, 30)
                    .add(jLbData)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(txtData,
                         GroupLayout.PREFERRED_SIZE,
                         90,
                         GroupLayout.PREFERRED_SIZE)
                    .add(30, 30, 30)
                    .add(jLbEmpenho)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(txtEmpenho,
                         GroupLayout.PREFERRED_SIZE,
                         100,
                         GroupLayout.PREFERRED_SIZE)
                    .add(30, 30, 30)
                    .add(jLbValor)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(txtValor,
                         GroupLayout.PREFERRED_SIZE,
                         100,
                         GroupLayout.PREFERRED_SIZE)
                    .add(0, 0,
                         Short.MAX_VALUE))
                    .add(pnlCentroLayout
                    .createSequentialGroup()
                    .add(txtMes,
                         GroupLayout.PREFERRED_SIZE,
                         143,
                         GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED,
                                     GroupLayout
                                     .DEFAULT_SIZE,
                                     Short.MAX_VALUE)
                    .add(btnPesquisar,
                         GroupLayout.PREFERRED_SIZE,
                         80,
                         GroupLayout.PREFERRED_SIZE)))))
                                                           .addContainerGap()));

        // Vertical layout from top to bottom: the month row with Filtrar, the row of filter
        // fields, the grid, which takes the extra height, and then Fechar.
        pnlCentroLayout
            .setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                              .add(pnlCentroLayout
                            .createSequentialGroup()
                            .add(10, 10, 10)
                            .add(pnlCentroLayout
                            .createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(txtMes, GroupLayout.PREFERRED_SIZE,
                                 21,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(btnPesquisar,
                                 GroupLayout.PREFERRED_SIZE, 21,
                                 GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(pnlCentroLayout
                            .createParallelGroup(GroupLayout.BASELINE)
                            .add(jLbDebito)
                            .add(txtDebito,
                                 GroupLayout.PREFERRED_SIZE, 21,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(jLbCredito)
                            .add(txtCredito,
                                 GroupLayout.PREFERRED_SIZE, 21,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(jLbData)
                            .add(txtData,
                                 GroupLayout.PREFERRED_SIZE,
                                 GroupLayout.DEFAULT_SIZE,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(jLbValor)
                            .add(txtValor,
                                 GroupLayout.PREFERRED_SIZE, 21,
                                 GroupLayout.PREFERRED_SIZE)
                            .add(jLbEmpenho)
                            .add(txtEmpenho,
                                 GroupLayout.PREFERRED_SIZE, 21,
                                 GroupLayout.PREFERRED_SIZE))
                            .add(12, 12, 12)
                            .add(scrlPlano,
                                 GroupLayout.DEFAULT_SIZE,
                                 325,
                                 Short.MAX_VALUE)
                            .add(12, 12, 12)
                            .add(btnFechar, GroupLayout.PREFERRED_SIZE,
                                 21,
                                 GroupLayout.PREFERRED_SIZE)
                            .addContainerGap()));

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the search from the button or from the Enter key in the debit field. The event is not
     * read, so callers may pass null.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt)
    {
        preencherGrid();
    }

    private void btnFecharActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Only the debit field starts a search on Enter. getKeyChar returns '\n' for Enter, which has
     * the same value as KeyEvent.VK_ENTER, so the check matches.
     */
    private void txtDebitoKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyChar() == KeyEvent.VK_ENTER)
        {
            btnPesquisarActionPerformed(null);
        }
    }

    /**
     * Enter in the credit, value and empenho fields does nothing, because their key handlers below
     * have empty bodies. Those filters apply only when the user clicks Filtrar.
     */
    private void txtCreditoKeyPressed(KeyEvent evt) {}

    private void txtValorKeyPressed(KeyEvent evt) {}

    private void txtEmpenhoKeyPressed(KeyEvent evt) {}
}
