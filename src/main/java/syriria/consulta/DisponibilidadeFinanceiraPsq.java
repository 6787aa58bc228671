/*
 * Lists one month of accounting journal entries for the current exercise and organ, showing each
 * entry's source and destination resource and application codes, in a Swing panel. The constructor
 * builds the form and then the grid model. A search comes from the Filtrar button or from Enter in
 * the debit field. It runs preencherGrid, which clears the model, turns the month combo into a
 * month number and calls carregarView. carregarView builds the account list and the optional
 * filters, runs one query and adds a grid row per record. Closing, by button or F12, detaches the
 * panel and fires the callback.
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

import java.awt.event.KeyEvent;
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
 * Panel driven by function keys through HotkeyPanel; of the overridden keys only F12 acts, closing
 * the panel.
 */
public class DisponibilidadeFinanceiraPsq extends HotkeyPanel {

    /**
     * Model behind the result grid; its column order, set in iniciarTabela, must match the cell
     * indexes 0 to 10 written in carregarView.
     */
    private EddyTableModel eddyModel;
    /**
     * Built in iniciarTabela and set as the scroll pane's view, taking the place of tblMain
     * created by initComponents.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Disposed at the end of every search in preencherGrid.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the database connection for both the account lookup and the journal query.
     */
    private Acesso acesso;
    /**
     * Notified after the panel is removed from its parent; may be null, in which case closing just
     * removes the panel.
     */
    private Callback callback;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnPesquisar;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLbConta;
    private javax.swing.JLabel jLbCredito;
    private javax.swing.JLabel jLbValor;
    private javax.swing.JLabel jLbAplicacaoDest;
    private javax.swing.JLabel jLbAplicacao;
    private javax.swing.JLabel jLbDebito;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblMain;
    /**
     * Origin application filter; its text is used only when numeric.
     */
    private javax.swing.JTextField txtAplicacao;
    private javax.swing.JTextField txtAplicacaoDest;
    private javax.swing.JTextField txtCredito;
    private javax.swing.JTextField txtDebito;
    /**
     * Month selector whose index 0 to 11 becomes month 1 to 12 in preencherGrid.
     */
    private javax.swing.JComboBox txtMes;
    /**
     * Value filter, applied only when the text parses as a Brazilian-format number.
     */
    private javax.swing.JTextField txtValor;
    // End of variables declaration//GEN-END:variables

    @Override
    protected void eventoF3() {
    }

    /**
     * F4, F5, F7 and F8, like F3, are overridden with empty bodies, so those keys have no effect
     * on this panel.
     */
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
     * The shortcut closes only while the Fechar button is enabled, so disabling that button also
     * blocks F12.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Fields are assigned before building the form, and iniciarTabela must run after
     * initComponents because it uses scrlPlano created there.
     */
    public DisponibilidadeFinanceiraPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }

    /**
     * Clears the grid, runs the query for the chosen month, then disposes dlg; carregarView
     * catches its own exceptions, so the dispose is reached even when the query fails.
     */
    private void preencherGrid() {
        // Clearing first keeps rows from an earlier search from mixing with the new month's
        // results.
        eddyModel.clearRows();
        // Combo index is zero-based: selecting MARÇO gives index 2, so mes = 3.
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();
    }

    /**
     * Builds and runs the query for one month, appending a grid row per record; on any exception
     * it prints the stack trace and shows an error dialog.
     */
    private void carregarView(int mes) {
        StringBuffer contas = new StringBuffer();
        Set<String> contasContabeis = new HashSet<>();
        List<String> contasContaCorrente = new ArrayList<>();
        // Account codes come from Funcao for the argument "1" and the current exercise; the list
        // from this call replaces the empty one created above.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "1", Global.exercicio);

        // Copying into a HashSet removes duplicate codes; its iteration order is unspecified, so
        // the order inside the IN list can vary, which does not change which rows match.
        for (String conta : contasContaCorrente) {
            contasContabeis.add(conta);
        }

        // Builds a SQL literal list: for codes 111 and 222 the text becomes ('111', '222') once
        // the closing parenthesis is appended.
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        // Every ? appended here must be matched by one entry in filtros, added in the same order,
        // because binding starts at parameter 3 right after exercise and month.
        String where = "";
        List<String> filtros = new ArrayList<>();
        // Debit filter is a prefix match: typing 111 binds '111%', matching every plan code that
        // starts with 111.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            filtros.add(txtDebito.getText() + "%");
        }
        // Credit filter works the same way on the credit plan code.
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            filtros.add(txtCredito.getText() + "%");
        }
        // Application filter compares the three characters from position 3 of D.ID_APLICACAO with
        // a contains pattern: typing 10 binds '%10%'; non-numeric text is silently ignored.
        if (!txtAplicacao.getText().equals("") && Util.isNumeric(txtAplicacao.getText())) {
            where += "\nand substring(D.ID_APLICACAO from 3 for 3) like ?";
            filtros.add("%" + txtAplicacao.getText() + "%");
        }
        
        if (!txtAplicacaoDest.getText().equals("") && Util.isNumeric(txtAplicacaoDest.getText())) {
            where += "\nand substring(D.ID_APLICACAO from 3 for 3) like ?";
            filtros.add("%" + txtAplicacaoDest.getText() + "%");
        }
        // The value is parsed from the Brazilian format and written into the SQL text as a
        // literal, so it takes no ? and leaves the filtros indexes aligned.
        if (!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())) {
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }

        // The query reads CONTABIL_DIARIO joined to the plan for both the debit and credit side.
        // It excludes TIPO GEN and keeps the given exercise and month and the current organ, and
        // only entries where either side's plan code is in the account list. Destination account,
        // variation and cash-account joins are left joins, so absent matches give nulls.
        try {
            // When either side is plan 111110100, resource and application come first from the
            // organ's active cash account, else from the entry, with defaults '01' and '1100000'.
            // Otherwise VAR entries prefer their own codes and other types prefer the destination
            // account's. Application joins characters 3 to 5 and 6 to 9: for 'ab1234567' it gives
            // '1234567'. The destination columns have no default, so they can be null. A blank
            // natureza becomes 'D', and ABE entries report month 0.
            String sql = 
                "select\n" +
                "	PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                "	PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\t\n" +

                "	--Caso foi conta caixa buscar recurso da conta caixa\n" +
                "	CASE WHEN \n" +
                "	    (pc.ID_PLANO = '111110100') OR (pd.ID_PLANO = '111110100') THEN \n" +
                "	      (coalesce(substring(cx.ID_RECURSO from 1 for 2), substring(d.ID_RECURSO from 1 for 2), '01'))\n" +
                "	    ELSE \n" +
                "		  case when\n" +
                "			  D.TIPO = 'VAR' THEN\n" +
                "			  (coalesce(substring(D.ID_RECURSO from 1 for 2), substring(C.ID_RECURSO from 1 for 2), '01'))\n" +
                "			  else\n" +
                "			  (coalesce(substring(C.ID_RECURSO from 1 for 2), substring(D.ID_RECURSO from 1 for 2), '01'))\n" +
                "\t\t  end \n" +
                "	END as ID_RECURSO,\n" +

                "	--Caso foi conta caixa buscar aplicacao da conta caixa\n" +
                "    CASE WHEN \n" +
                "	  (pc.ID_PLANO = '111110100') OR (pd.ID_PLANO = '111110100') THEN\n" +
                "	    (coalesce(substring(Cx.ID_RECURSO from 3 for 3) || substring(Cx.ID_RECURSO from 6 for 4),\n" +
                "		substring(D.ID_APLICACAO from 3 for 3)||  substring(D.ID_APLICACAO from 6 for 4), '1100000'))\n" +
                "	ELSE \n" +
                "		case when\n" +
                "			D.TIPO = 'VAR' THEN\n" +
                "				(coalesce(substring(D.ID_APLICACAO from 3 for 3) ||  substring(D.ID_APLICACAO from 6 for 4),\n" +
                "				substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4), '1100000'))\n" +
                "			ELSE\n" +
                "				(coalesce( substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4),\n" +
                "				substring(D.ID_APLICACAO from 3 for 3)||  substring(D.ID_APLICACAO from 6 for 4), '1100000'))\n" +
                "		END\n" +
                "	END as ID_APLICACAO,\n" +
                "\t\n" +
                "	case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                "	case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                "	O.ID_TRIBUNAL,\n" +
                "	PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                "	PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                "	case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                "	D.VALOR,\n" +
                "	D.ID_ORGAO,\n" +
                "	D.ID_EXERCICIO,\n" +
                "	D.TIPO,\n" +
                "	D.ID_LANCTO,\n" +
                "	d.ID_CONTA_DEST,\n" +
                "	\n" +
                "	case when\n" +
                "		D.TIPO = 'VAR' THEN\n" +
                "		cast (coalesce(substring(D.ID_RECURSO from 1 for 2), substring(C.ID_RECURSO from 1 for 2)) AS VARCHAR(2))\n" +
                "		else\n" +
                "		cast (coalesce(substring(C.ID_RECURSO from 1 for 2), substring(D.ID_RECURSO from 1 for 2)) AS VARCHAR(2))\n" +
                "	end as ID_RECURSO_DEST,\n" +
                "	\n" +
                "	case when\n" +
                "		D.TIPO = 'VAR' THEN\n" +
                "		(coalesce(substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4),\n" +
                "		substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4)))\n" +
                "		ELSE\n" +
                "		(coalesce(substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4),\n" +
                "		substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4)))\n" +
                "	END as ID_APLICACAO_DEST\n" +
                "	\n" +
                "	from CONTABIL_DIARIO D\n" +
                "	inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "	inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "	left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                "	left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA_DEST and C.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\t\n" +
                "	left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'ABE')\n" +
                "	LEFT JOIN CONTABIL_CONTA cx ON cx.ID_ORGAO=d.ID_ORGAO AND cx.caixa = 'S'    and cx.ativo = 'S'\n" +
                "	where D.TIPO <> 'GEN'\n" +
                "and d.ID_EXERCICIO = ?\n" +
                "and d.MES = ? \n" +
                "and d.ID_ORGAO = '"+Global.Orgao.id+"' and (pd.ID_PLANO in "+contas+" or pc.ID_PLANO in "+ contas + ")" + where;

            // The statement is closed by try-with-resources; parameter 1 is the exercise and 2 the
            // month, matching the first two ? in the SQL above.
            try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setInt(1, Global.exercicio);
            ps.setInt(2, mes);
            // user filters follow the year and month parameters, in the order they were added to the where clause
            for (int i = 0; i < filtros.size(); i++) {
                ps.setString(3 + i, filtros.get(i));
            }

            ResultSet rs = ps.executeQuery();

            // Each record becomes one grid row, with cells 0 to 10 in the same order as the eleven
            // columns created in iniciarTabela.
            while (rs.next()) {
                EddyTableModel.Row row = eddyModel.addRow();
                row.setCellData(0, rs.getString("TIPO"));
                row.setCellData(1, rs.getString("ID_LANCTO"));
                row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                row.setCellData(4, rs.getString("ID_RECURSO"));
                row.setCellData(5, rs.getString("ID_APLICACAO"));
                row.setCellData(6, rs.getString("ID_RECURSO_DEST"));
                row.setCellData(7, rs.getString("ID_APLICACAO_DEST"));
                row.setCellData(8, rs.getString("ID_TRIBUNAL"));
                row.setCellData(9, rs.getString("ID_CONTA_DEST"));
                // VALOR is read as a double, which JDBC returns as 0 for SQL null, and shown as a
                // Brazilian-formatted string.
                row.setCellData(10, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
            }
            }
        } catch (Exception ex) {
            // Errors are printed and reported to the user, and rows already added stay in the grid.
            ex.printStackTrace();
            // The dialog shows the exception message so the user sees why the search stopped.
            JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Creates the grid table and its eleven-column model, sets widths and renderers, and installs
     * the grid listeners; it must run once before any search, since preencherGrid uses eddyModel.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // With auto-resize off the preferred widths below are kept and wide content scrolls
        // horizontally instead of being squeezed.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        // All columns are VARCHAR, including VALOR, which holds already formatted text and is
        // right-aligned like a number.
        eddyModel = new EddyTableModel();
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
        c.setColumn("RECURSO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RECURSO DEST");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("APLICAÇÃO DEST");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("TIPO TRANS.");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);        
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        
        // One width per column, in column order; adding a column without adding a width here makes
        // the loop index past the array end.
        int[] tamanhoColunas = {80,80,110,110,120,80,80,80,80,80,120};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own EddyTableCellRenderer instance along with its width.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        instalarListenersEditores();
    }

    /**
     * Attaches key and mouse adapters to the result grid; both handlers have empty bodies, so keys
     * and clicks keep the default JTable behaviour.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                
            }
        });
        tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                
            }
        });
    }
    
    /**
     * Removes the panel from its container before notifying the callback; the panel must have a
     * parent when this runs, since getParent is used without a check.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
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
        txtMes = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        txtDebito = new javax.swing.JTextField();
        txtCredito = new javax.swing.JTextField();
        jLbDebito = new javax.swing.JLabel();
        jLbCredito = new javax.swing.JLabel();
        txtValor = new javax.swing.JTextField();
        jLbValor = new javax.swing.JLabel();
        jLbAplicacaoDest = new javax.swing.JLabel();
        txtAplicacaoDest = new javax.swing.JTextField();
        jLbAplicacao = new javax.swing.JLabel();
        txtAplicacao = new javax.swing.JTextField();

        // Header panel goes to NORTH and the filters, grid and buttons to CENTER.
        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 40));

        jLbConta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        // Fixed title shown in the white header strip.
        jLbConta.setText("CONTA CORRENTE - 01: DISPONIBILIDADE FINANCEIRA");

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

        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Placeholder model with eleven empty rows and no columns; iniciarTabela later puts
        // tblPrincipal in this scroll pane in its place.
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
        // Alt+F triggers the Filtrar button.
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

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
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
        // Alt+E triggers the Fechar button.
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
        // Month names in calendar order; preencherGrid depends on this order to turn the index
        // into a month number.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Mês:");

        txtDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Only the debit field's handler reacts to Enter by running the search.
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

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbValor.setText("Valor:");

        jLbAplicacaoDest.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbAplicacaoDest.setText("Aplicação Destino:");

        txtAplicacaoDest.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtAplicacaoDest.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAplicacaoDestKeyPressed(evt);
            }
        });

        jLbAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbAplicacao.setText("Aplicação:");

        txtAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtAplicacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAplicacaoKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Horizontally the grid fills the width, Fechar is right-aligned, and the filters sit in
        // one row with the month combo and Filtrar above them.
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
                                .add(jLbAplicacao)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAplicacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbAplicacaoDest)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtAplicacaoDest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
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
        // Vertically: month row, filter row, the grid taking the remaining height, then the Fechar
        // button.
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
                        .add(jLbAplicacao)
                        .add(txtAplicacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLbDebito)
                        .add(txtDebito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLbCredito)
                        .add(txtCredito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLbValor)
                        .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLbAplicacaoDest)
                        .add(txtAplicacaoDest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(14, 14, 14)
                .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Runs the search for the selected month and the current filters.
     */
    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
          preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Enter in the debit field runs the same search as the button; the event is passed as null
     * because the button handler never reads it.
     */
    private void txtDebitoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        if(evt.getKeyChar() == KeyEvent.VK_ENTER){
        btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    /**
     * The credit, value and application field handlers have empty bodies, so Enter in those fields
     * does not start a search.
     */
    private void txtCreditoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
    }//GEN-LAST:event_txtCreditoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtAplicacaoDestKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAplicacaoDestKeyPressed
    }//GEN-LAST:event_txtAplicacaoDestKeyPressed

    private void txtAplicacaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAplicacaoKeyPressed
    }//GEN-LAST:event_txtAplicacaoKeyPressed
}
