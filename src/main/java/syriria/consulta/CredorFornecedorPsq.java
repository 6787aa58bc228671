/*
 * Shows, in a Swing panel, the accounting diary entries for one month of the current exercise
 * whose debit or credit account is in the list returned by Funcao.getContasContaCorrente for "3",
 * narrowed by optional debit, credit, CPF/CNPJ, supplier and value filters. The constructor builds
 * the widgets with initComponents, then iniciarTabela puts a table bound to eddyModel into the
 * scroll pane. The Filtrar button, or Enter in the debit field, calls preencherGrid, which clears
 * the model and hands the selected month to carregarView. carregarView builds the SQL from the
 * filter fields, Global.exercicio and Global.Orgao.id, runs it on acesso's connection and fills
 * eddyModel. Fechar or F12 removes the panel and then notifies callback.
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CredorFornecedorPsq extends HotkeyPanel  {
    /**
     * Holds the grid rows; iniciarTabela defines its ten columns and carregarView writes cells by
     * index 0 to 9 in that same order, so the two methods must change together.
     */
    private EddyTableModel eddyModel;
    /**
     * Created in iniciarTabela and set as scrlPlano's view, taking the place of tblMain.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();              
    /**
     * Disposed at the end of every preencherGrid call.
     */
    final DlgProgresso dlg = new DlgProgresso(null);    
    /**
     * Supplies the connection used both for the account list and for the diary query.
     */
    private Acesso acesso;    
    /**
     * Called by fechar after the panel is removed; may be null, and then closing just removes the
     * panel.
     */
    private Callback callback;
    
    //variaveis do netbeans
    private JButton btnFechar;
    private JButton btnPesquisar;
    private JLabel jLabel7;
    private JLabel jLbConta;
    private JLabel jLbCredito;
    private JLabel jLbValor;
    private JLabel jLbFornecedor;
    private JLabel jLbCpfCnpj;
    private JLabel jLbDebito;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    /**
     * Placeholder view of scrlPlano until iniciarTabela sets tblPrincipal as the view instead.
     */
    private JTable tblMain;
    private JTextField txtCpfCnpj;
    private JTextField txtCredito;
    private JTextField txtDebito;
    private JTextField txtFornecedor;
    /**
     * Twelve month names in calendar order; preencherGrid turns the selected index 0-11 into month
     * 1-12.
     */
    private JComboBox txtMes;
    private JTextField txtValor;

    /**
     * The F3, F4, F5, F7 and F8 handlers have empty bodies, so those keys do nothing on this
     * panel.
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
     * F12 closes only while btnFechar is enabled, so the hotkey follows the button's state.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }        
    }


    /**
     * initComponents must run before iniciarTabela, because iniciarTabela uses scrlPlano, which
     * initComponents creates; the other order throws a NullPointerException.
     */
    public CredorFornecedorPsq(Callback callback, Acesso a) {
        acesso = a;
        this.callback = callback;
        initComponents();
        iniciarTabela();
    }
    /**
     * Clears the grid first so a new search replaces the old rows instead of adding to them. The
     * month is the combo index plus one: "MARÇO" at index 2 gives 3.
     */
    private void preencherGrid(){
        eddyModel.clearRows();
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();
    }
    /**
     * Builds and runs the diary query for the given month (1-12) and appends one grid row per
     * result. Failures are printed and reported to the user, and rows added before the failure
     * stay in the grid.
     */
    private void carregarView(int mes){            
        StringBuffer contas = new StringBuffer();
        // The set keeps each account once in the IN list; as a HashSet it does not keep the order
        // of the returned list.
        Set<String> contasContabeis = new HashSet<String>();
        List<String> contasContaCorrente = new ArrayList<String>();        
        // Runs before the try below, so an exception here is not caught by carregarView's handler
        // and goes on to the caller.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "3", Global.exercicio);
        for(String conta : contasContaCorrente){
            contasContabeis.add(conta);
        }
        // Turns the accounts into a quoted SQL list: "111" and "112" give ('111', '112') once the
        // closing parenthesis is added.
        for(String conta : contasContabeis){
            if(contas.length() == 0){
                contas.append("('").append(conta).append("'");
            }else{
                contas.append(", '").append(conta).append("'");
                
            }
        }
        // The same list is used twice in the query, once against the debit account and once
        // against the credit account.
        contas.append(")");
        // Gathers the optional conditions; each one starts with a newline and "and", so they join
        // onto the fixed where clause in any combination.
        String where = "";
        // valores dos filtros de texto, na ordem dos parametros do where
        List<String> parametros = new ArrayList<String>();
        // Prefix match on the debit account: typing 1.1 binds "1.1%", so every debit account
        // starting with 1.1 passes.
        if(!txtDebito.getText().equals("")){
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        
        // Same prefix rule as the debit filter, applied to the credit account.
        if(!txtCredito.getText().equals("")){
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        // Used only when Util.isNumeric accepts the text; otherwise the filter is ignored. The
        // value is bound twice, as a substring match, because it is tested against both the
        // contract supplier (F_) and the second supplier (F2).
        if(!txtCpfCnpj.getText().equals("") && Util.isNumeric(txtCpfCnpj.getText())){
            where += "\nand (F_.CPF_CNPJ like ?" + 
                    " or F2.CPF_CNPJ like ?)";
            parametros.add("%" + txtCpfCnpj.getText() + "%");
            parametros.add("%" + txtCpfCnpj.getText() + "%");
        }
        
        // Used only when the text is numeric. Its value goes into the SQL text, not into
        // parametros, so it does not shift the placeholder numbering.
        if(!txtFornecedor.getText().equals("") && Util.isNumeric(txtFornecedor.getText())){
            where += "\nand D.ID_FORNECEDOR = " + txtFornecedor.getText();
        }
        
        // Used only when Util.isBrFloat accepts the text. The parsed double is compared for
        // equality with VALOR and written into the SQL text, so it adds no placeholder either.
        if(!txtValor.getText().equals("") && Util.isBrFloat(txtValor.getText())){
            double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = " + valor;
        }
       
        
        // Only exceptions raised from here on reach the handler below; errors from the account
        // lookup and from building the filters happen above this try.
        try {        
            // Placeholders 1 and 2 are the exercise and month, and any text filters follow. Each
            // natureza falls back to 'D' when null or empty, and opening entries ('ABE') report
            // month 0. Contract suppliers are reached through the empenho, variação, abertura,
            // revenue launch or the diary row itself, depending on TIPO. CPF_CNPJ, ID_TIPO and
            // ID_FORNECEDOR prefer the contract supplier F_ over the entry's own supplier F, and
            // 'GEN' entries are left out.
            String sql = "select\n" +
                            "D.ID_LANCTO,\n" +
                            "D.TIPO,\n" +
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                            "O.ID_TRIBUNAL,\n" +                            
                            "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                            "F2.CPF_CNPJ as CPF_CNPJ2,\n" +
                            "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n" +
                            "F2.ID_TIPO as ID_TIPO2,\n" +
                            "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +                           
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.VALOR,\n" +
                            "D.ID_ORGAO,\n" +
                            "D.ID_EXERCICIO\n" +
                        "from CONTABIL_DIARIO D\n" +
                        "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join FORNECEDOR F2 on F2.ID_FORNECEDOR = D.ID_FORNECEDOR2 and F2.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                        "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                        "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
                        "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO \n" +
                            "and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or " +
                            "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') \n" +
                            "or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') " +
                            "or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') \n" +
                            "or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') " +
                            "or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') \n" +
                            "or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') " +
                            "or (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') " +
                            "or (d.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'RET') \n" +
                            "or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')))\n" +
                        "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +                            
                        "where D.TIPO <> 'GEN'\n" +
                        "and d.ID_EXERCICIO = ?\n" +
                        "and d.MES = ? \n" +
                        "and d.ID_ORGAO = '" + Global.Orgao.id+"' and (pd.ID_PLANO in "+ contas + " or pc.ID_PLANO in " + contas + ")"
                        + where;           
            
                        // The try-with-resources closes the statement even when reading rows
                        // fails.
                        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
                        
                        ps.setInt(1, Global.exercicio);
                        ps.setInt(2, mes);
                        // Text filters bind from position 3 in the order they were added: with
                        // debit and CPF/CNPJ filled, the debit prefix goes to 3 and the CPF/CNPJ
                        // pattern to 4 and 5.
                        for(int i = 0; i < parametros.size(); i++){
                            ps.setString(3 + i, parametros.get(i));
                        }
                        ResultSet rs = ps.executeQuery();
                        // Every result row adds one grid row, and each column index below must
                        // match the column order set up in iniciarTabela.
                        while(rs.next()){
                            EddyTableModel.Row row = eddyModel.addRow();
                            
                            row.setCellData(0, rs.getString("TIPO"));
                            row.setCellData(1, rs.getString("ID_LANCTO"));
                            row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                            row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                            row.setCellData(4, rs.getString("CPF_CNPJ"));
                            row.setCellData(5, rs.getString("ID_TIPO"));
                            row.setCellData(6, rs.getString("CPF_CNPJ2"));
                            row.setCellData(7, rs.getString("ID_TIPO2"));
                            row.setCellData(8, rs.getString("ID_FORNECEDOR"));
                            // getDouble returns 0 for a SQL NULL, so a missing value shows as
                            // zero. The number is stored as text formatted by
                            // Util.parseSqlToBrFloat, which is why the VALOR column is declared
                            // VARCHAR.
                            row.setCellData(9, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));                        
                        }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
                    }        
        }    
    /**
     * Builds the grid, installs it in scrlPlano, defines the columns and their widths, then adds
     * the table listeners.
     */
    private void iniciarTabela(){
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		// Turning auto-resize off lets the preferred widths below hold and makes wide content
		// scroll sideways instead of being squeezed.
		tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);

		scrlPlano.createHorizontalScrollBar();
        
        //Diário
		eddyModel = new EddyTableModel();
        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("EVENTO");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ID. LANCTO");
        c.setAlign(DefaultTableCellRenderer.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("DÉBITO");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        
        
        c = new EddyTableModel.Column();
        c.setColumn("CRÉDITO");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);                
        
        //Adicionando cpf_cnpj
        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        
        
        c = new EddyTableModel.Column();
        c.setColumn("TIPO");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        

        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ 2");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);                
        
        c = new EddyTableModel.Column();
        c.setColumn("TIPO 2");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);                          
        
        c = new EddyTableModel.Column();
        c.setColumn("ID. FORNECEDOR");
        c.setAlign(DefaultTableCellRenderer.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        
        
        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(DefaultTableCellRenderer.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        tblPrincipal.setModel(eddyModel);
        // Needs at least one width per column: adding a column without adding a width here makes
        // the loop below throw ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = new int[]{80, 80, 110, 110, 120, 80, 80, 80, 80, 120};

        for(int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own EddyTableCellRenderer instance.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        instalarListenersEditores();                
    } 
    /**
     * Both listeners have empty bodies, so keys and clicks on the grid trigger nothing extra.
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
     * Removes the panel before running the callback. getParent() must not be null here, or this
     * throws a NullPointerException.
     */
    private void fechar(){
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
        txtMes = new JComboBox<String>();
        jLabel7 = new JLabel();
        txtDebito = new JTextField();
        txtCredito = new JTextField();
        jLbDebito = new JLabel();
        jLbCredito = new JLabel();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbFornecedor = new JLabel();
        txtFornecedor = new JTextField();
        jLbCpfCnpj = new JLabel();
        txtCpfCnpj = new JTextField();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        jLbConta.setText("CONTA CORRENTE - 03: CREDOR FORNECEDOR");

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

        // The horizontal bar stays visible, since the grid's fixed column widths can be wider than
        // the view.
        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Eleven empty rows and no columns: a placeholder model only, because iniciarTabela sets a
        // different table as the view.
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
        btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Alt+F triggers the filter, and Fechar below uses Alt+E.
        btnPesquisar.setMnemonic('F');
        btnPesquisar.setText("Filtrar");
        btnPesquisar.setMaximumSize(new Dimension(90, 25));
        btnPesquisar.setMinimumSize(new Dimension(90, 25));
        btnPesquisar.setPreferredSize(new Dimension(110, 25));
        // Routes the click to btnPesquisarActionPerformed, which runs the search.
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

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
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
        txtMes.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The order must stay January to December, because the selected index plus one is used as
        // the month number.
        txtMes.setModel(new DefaultComboBoxModel<String>(new String[] { "JANEIRO", "FEVEREIRO", "MAR\u00C7O", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Only this field's handler acts on Enter; the credit, value, supplier and CPF/CNPJ
        // handlers below are empty.
        txtDebito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDebitoKeyPressed(evt);
            }
        });

        txtCredito.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtCredito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbDebito.setText(" Débito:");

        jLbCredito.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbCredito.setText("Crédito:");

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbValor.setText("Valor:");

        jLbFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbFornecedor.setText("ID Fornecedor");

        txtFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        jLbCpfCnpj.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbCpfCnpj.setText("CPF/CNPJ?");

        txtCpfCnpj.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtCpfCnpj.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCpfCnpjKeyPressed(evt);
            }
        });

        // The first row holds the month combo, with Filtrar pushed to the right. The second row
        // holds the five filter pairs, then the grid fills the remaining height, with Fechar
        // aligned right at the bottom.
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
                                .add(jLbCpfCnpj)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCpfCnpj, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30)
                                .add(jLbFornecedor)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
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
        // Fixed gaps of 10, 14 and 12 pixels separate the filter rows, the grid and the close
        // button. Only the grid stretches vertically, from a minimum of 327.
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
                        .add(jLbCpfCnpj)
                        .add(txtCpfCnpj, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLbDebito)
                        .add(txtDebito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbCredito)
                        .add(txtCredito, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbValor)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLbFornecedor)
                        .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .add(14, 14, 14)
                .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Runs the search on the calling thread, so the panel stays unresponsive until the query and
     * row filling finish.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        preencherGrid();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    /**
     * Closes unconditionally; the enabled check lives only in the F12 handler.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtDebitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
        // VK_ENTER equals the '\n' character, so comparing it with the key char detects Enter. The
        // null event is safe because the button handler ignores its argument.
        if(evt.getKeyChar() == KeyEvent.VK_ENTER){
            btnPesquisarActionPerformed(null);
        }
    }//GEN-LAST:event_txtDebitoKeyPressed

    /**
     * Empty: pressing Enter in the credit field does not start a search.
     */
    private void txtCreditoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
        
    }//GEN-LAST:event_txtCreditoKeyPressed

    /**
     * Empty: pressing Enter in the value field does not start a search.
     */
    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        
    }//GEN-LAST:event_txtValorKeyPressed

    /**
     * Empty: pressing Enter in the supplier field does not start a search.
     */
    private void txtFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFornecedorKeyPressed
        
    }//GEN-LAST:event_txtFornecedorKeyPressed

    /**
     * Empty: pressing Enter in the CPF/CNPJ field does not start a search.
     */
    private void txtCpfCnpjKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCpfCnpjKeyPressed
        
    }//GEN-LAST:event_txtCpfCnpjKeyPressed


}
