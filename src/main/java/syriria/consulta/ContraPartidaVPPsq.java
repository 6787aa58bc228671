/*
 * A Swing panel that lists accounting journal entries for one month in which either the debit or
 * the credit account belongs to the current-account code "36" set for the current exercise. When
 * the user filters, preencherGrid clears the grid, fetches that account list and splits it into
 * batches; carregarView then runs one query per batch, narrowed by the optional debit, credit,
 * date, commitment and value fields, and appends the rows. The eddyModel and tblPrincipal fields
 * are shared by all of these steps. Closing removes the panel from its parent container and then
 * runs the optional callback.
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
import eddydata.sql.Conjunto;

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
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel is built in the constructor: initComponents creates the widgets and layout, then
 * iniciarTabela swaps in the real grid; searches run only from the filter button or Enter in the
 * debit field.
 */
public class ContraPartidaVPPsq extends HotkeyPanel{
    //componentes para grid principal
    private EddyTableModel eddyModel;
    /**
     * The grid that shows results, created by iniciarTabela and bound to eddyModel; it replaces
     * the placeholder tblMain inside scrlPlano.
     */
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    private JButton btnFechar;
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Holds the row currently being filled by carregarView; it is only used inside that method's
     * read loop.
     */
    private EddyTableModel.Row row;
    /**
     * Supplies the JDBC connection used both for the account lookup and for every batch query.
     */
    private Acesso acesso;
    /**
     * Run after the panel has removed itself in fechar; it may be null, in which case closing only
     * removes the panel.
     */
    private Callback callback;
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
     * The F3, F4, F5, F7 and F8 hooks are left empty, so those keys do nothing on this screen;
     * only F12 has behaviour.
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
        // F12 closes the panel only while the close button is enabled, so disabling that button
        // also blocks the hotkey.
        if (btnFechar.isEnabled()) {

            fechar();
        }

    }
    /**
     * initComponents must run before iniciarTabela, because iniciarTabela puts the grid into
     * scrlPlano, which initComponents creates.
     */
    public ContraPartidaVPPsq(Callback callback, Acesso acessoSistema){
        acesso = acessoSistema;
        this.callback = callback;
      
       initComponents();
       iniciarTabela();
       

    }

    //Função para popular grid
    private void preencherGrid(){
       
       // The grid is cleared once per search, before any batch runs, so a new search replaces the
       // old results while the batches below add to each other.
       eddyModel.clearRows();
    
       // The combo box lists the months in calendar order, so the zero-based index plus one is the
       // month number; for example, MARÇO at index 2 gives mes = 3.
       int mes = txtMes.getSelectedIndex() + 1;

       Set<String> contasset = new HashSet<String>();
      
       Conjunto contasContabeis = new Conjunto();
       
        List<String> contasContaCorrente = new ArrayList<String>();

        // Fetches the account IDs linked to current-account code "36" for Global.exercicio over
        // the panel's connection; they are copied into a Conjunto because carregarView takes that
        // type.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "36", Global.exercicio);
        
        for(String conta : contasContaCorrente) {
            
             contasContabeis.addElemento(conta);
        }
       
       String s;
       for(int i=0;i < contasContabeis.size();i++){
            s = contasContabeis.getElementoAt(i);
            contasset.add(s);
       }

       // The counter starts at 1 and is bumped after each add, so a batch is flushed once it holds
       // 999 accounts; for 2500 accounts the queries cover 999, 999 and then 502 accounts.
       int contador = 1;

       Conjunto contasContabeisAux = new Conjunto();

       // consulta em lotes de contas para limitar o tamanho da cláusula "in"
       for (int x = 0; x < contasContabeis.size(); x++) {
            contasContabeisAux.addElemento(contasContabeis.getElementoAt(x));

            contador++;
            if (contador == 1000) {
                carregarView(mes, contasContabeisAux);

                contador = 1;
                contasContabeisAux = new Conjunto();
            }
        }

       // Runs the last partial batch; when the account list is empty, no query runs and the grid
       // stays empty after the clear above.
       if (contasContabeisAux.size() > 0) {
           carregarView(mes, contasContabeisAux);
       }
       
       // The progress dialog is disposed only after every batch has run, including batches that
       // reported an error.
       dlg.dispose();
       
    }

    /**
     * Runs one query for a batch of accounts and appends its rows to eddyModel without clearing
     * it, so every batch adds to the same grid. A failure is printed and reported to the user;
     * rows from earlier batches and rows already read stay in place.
     */
    private void carregarView(int mes, Conjunto contas){
        
        // The filter text is rebuilt on every call, so each batch reads the current contents of
        // the filter fields.
        String where = "";
        // Values for the LIKE placeholders are stored in the same order as they are added to where
        // (debit first, then credit), because the statement binds them by position after the
        // exercise and month.
        List<String> parametros = new ArrayList<String>();

        // The debit filter is a prefix match: the typed text gets a trailing %, so typing 3 keeps
        // entries whose debit account ID starts with 3.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
       
       
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
         
        // The date field always holds its mask slashes, so they are stripped before the blank
        // test; a field showing only "__/__/____"-style separators counts as empty.
        if (!(txtData.getText().replace("/", "").trim().equals("") )) {
           // A non-blank date that Util.isDate rejects is dropped without notice, and the query
           // runs without a date condition.
           if(Util.isDate(txtData.getText()))
            where += "\nand d.DATA = " + Util.parseSqlDate(txtData.getText());
        }
       
        if (!txtEmpenho.getText().equals("")) {
             // A commitment number that Util.isNumeric rejects is ignored rather than reported, so
             // the search runs without that condition.
             if(Util.isNumeric(txtEmpenho.getText()))
               where += "\nand pd.ID_EMPENHO = " + txtEmpenho.getText();
        }

        if (!txtValor.getText().equals("")) {
              // The value filter is applied only when Util.isBrFloat accepts the text; the
              // converted double must equal d.VALOR exactly.
              if(Util.isBrFloat(txtValor.getText())){
               double valor = Util.parseBrStrToDouble(txtValor.getText());
               where += "\nand d.VALOR = " + valor;
              }
        }

        try {
           
            // The query excludes GEN entries and keeps an entry when the batch contains either its
            // debit or its credit account. DATA_LANCAMENTO depends on the entry type: LOA uses
            // only the liquidation reference date, ROA and VAR prefer dt_previsao, RET and LRA
            // prefer the liquidation reference date, and every other type uses D.DATA. The
            // liquidation join is a left join, so entries without a liquidation are kept.
            String sql = "select\n" +
                                 "D.ID_LANCTO AS ID_LANCTO,\n" +
                                 "O.ID_TRIBUNAL AS ID_TRIBUNAL,\n" +
                                 "PC.ID_PLANO AS ID_PLANO_CREDITO,\n"+
                                 "PD.ID_PLANO AS ID_PLANO_DEBITO,\n" +
                                 "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                                 "case coalesce(PC.NATUREZA, '') when '' then 'C' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                                 "case d.tipo when 'LOA' then l.data_referencia\n" +
                                 "when 'ROA' then coalesce (D.dt_previsao, d.data)\n" +
                                 "when 'RET' then coalesce (l.data_referencia, d.data)\n" +
                                 "when 'LRA' then coalesce (l.data_referencia, d.data)   \n"+
                                 "when 'VAR' then coalesce (d.dt_previsao, d.data)\n" +
                                 "else D.DATA end AS DATA_LANCAMENTO,\n" +
                                 "D.TIPO AS TIPO,\n" +
                                 "D.ID_EXERCICIO AS ID_EXERCICIO,\n" +
                                 "D.ID_ORGAO AS ID_ORGAO,\n" +
                                 "D.VALOR AS VALOR,\n" +
                                 "D.MES\n" +
                              "from contabil_diario d\n" +
                              "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
                              "inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
                              "inner join contabil_orgao o on o.id_orgao = d.id_orgao\n" +
                              "left join contabil_liquidacao l on l.id_liquidacao = d.id_lancto\n" +
                              "where D.TIPO <> 'GEN'\n" +
                              "and d.ID_EXERCICIO = ?\n"+
                              "and d.MES = ? \n" +
                              "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;

                // Parameters 1 and 2 are the exercise and the month; the LIKE values follow from
                // index 3. For example, with both the debit and credit filters filled in, the
                // debit value goes to 3 and the credit value to 4.
                try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
                ps.setInt(1, Global.exercicio);
                ps.setInt(2, mes);
                for (int i = 0; i < parametros.size(); i++) {
                    ps.setString(3 + i, parametros.get(i));
                }

                try (ResultSet rs = ps.executeQuery()) {

                // Each result row is mapped by position onto the seven columns created in
                // iniciarTabela, so changing the column order there means changing these indexes
                // too. The date and value are turned into display text before they are stored.
                while (rs.next()) {
                    row = eddyModel.addRow();

                    row.setCellData(0, rs.getString("TIPO"));
                    row.setCellData(1, rs.getString("ID_LANCTO"));
                    row.setCellData(2, rs.getString("ID_PLANO_DEBITO"));
                    row.setCellData(3, rs.getString("ID_PLANO_CREDITO"));
                    row.setCellData(4, Util.parseSqlToBrDate(rs.getDate("DATA_LANCAMENTO")));
                    row.setCellData(5, rs.getString("ID_TRIBUNAL"));
                    row.setCellData(6, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
                }
                }
                }

            } catch (Exception ex) {
                // The exception is handled here and the method returns normally, so preencherGrid
                // goes on with the next batch; a repeated failure can show one dialog per batch.
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            }
    }
    /**
     * Every column is declared VARCHAR because carregarView stores the date and value as
     * preformatted text, not as typed values.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Replaces the placeholder tblMain that initComponents placed in the scroll pane;
        // horizontal scrolling works because auto-resize is off.
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();
        EddyTableModel.Column c;

        // cria colunas
        c = new EddyTableModel.Column();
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
        c.setColumn("DATA LANÇAMENTO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ORGÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

                
        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
      
        // One width per column, in the order the columns were added; the array needs at least as
        // many entries as the model has columns, or the loop below fails.
        int tamanhoColunas[] = {80,80,110,110,120,100,150};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {

            // Each column gets its own EddyTableCellRenderer, and the alignment set on the column
            // objects above is meant to be applied through it.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }
        instalarListenersEditores();

    }

    /**
     * The key and mouse listeners are installed but have empty bodies, so keys and clicks on the
     * grid do nothing beyond default JTable behaviour.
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
     * The panel must be inside a container when this runs, because it removes itself through
     * getParent; the callback runs only after the removal.
     */
    private void fechar() {

        this.getParent().remove(ContraPartidaVPPsq.this);

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Builds a white header strip in the NORTH area and a centre panel with the month and filter
     * row, the row of filter fields, the grid scroll pane and the close button.
     */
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
        jLbData = new JLabel();
        txtData = new EddyFormattedTextField();
        txtValor = new JTextField();
        jLbValor = new JLabel();
        jLbEmpenho = new JLabel();
        txtEmpenho = new JTextField();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 40));

        jLbConta.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        // The header names current-account code 36, the same code preencherGrid passes to the
        // account lookup.
        jLbConta.setText("CONTA CORRENTE - 36: CONTRA PARTIDA VARIAÇÕES PATRIMONIAIS");

        GroupLayout gl_pnlTopo1 = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(gl_pnlTopo1);
        gl_pnlTopo1.setHorizontalGroup(gl_pnlTopo1.createParallelGroup(GroupLayout.LEADING)
            .add(gl_pnlTopo1.createSequentialGroup()
                .addContainerGap()
                .add(jLbConta, GroupLayout.PREFERRED_SIZE, 435, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(607, Short.MAX_VALUE))
        );
        gl_pnlTopo1.setVerticalGroup(gl_pnlTopo1.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jLbConta, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // A placeholder table with eleven empty rows and no columns; iniciarTabela later replaces
        // it in the viewport with tblPrincipal.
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
        // Alt+F triggers the filter button, and later Alt+E triggers close.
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
        // The order of these entries matters: preencherGrid turns the selected index into the
        // month number.
        txtMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Mês:");

        txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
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

        jLbData.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbData.setText("Data:");

        txtData.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The mask fixes the date layout as two digits, two digits and four digits separated by
        // slashes, which is the text the blank and Util.isDate checks in carregarView receive.
        txtData.setMask("##/##/####");
        txtData.setName("DT_VIGENCIA_FINAL"); // NOI18N

        txtValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbValor.setText("Valor:");

        jLbEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLbEmpenho.setText("Empenho Nº:");

        txtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        txtEmpenho.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        // The filter fields sit in one horizontal run with fixed 30-pixel gaps, while the grid
        // takes the stretchable width and height.
        GroupLayout gl_pnlCentro = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(gl_pnlCentro);
        gl_pnlCentro.setHorizontalGroup(gl_pnlCentro.createParallelGroup(GroupLayout.LEADING)
            .add(gl_pnlCentro.createSequentialGroup()
                .addContainerGap()
                .add(gl_pnlCentro.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 1036, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, gl_pnlCentro.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                    .add(gl_pnlCentro.createSequentialGroup()
                        .add(gl_pnlCentro.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLbDebito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(gl_pnlCentro.createParallelGroup(GroupLayout.LEADING)
                            .add(gl_pnlCentro.createSequentialGroup()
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
                            .add(gl_pnlCentro.createSequentialGroup()
                                .add(txtMes, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        gl_pnlCentro.setVerticalGroup(gl_pnlCentro.createParallelGroup(GroupLayout.LEADING)
            .add(gl_pnlCentro.createSequentialGroup()
                .add(10, 10, 10)
                .add(gl_pnlCentro.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnPesquisar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(gl_pnlCentro.createParallelGroup(GroupLayout.BASELINE)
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

    /**
     * The event is ignored, so callers may pass null, as the debit field's Enter handler does.
     */
    private void btnPesquisarActionPerformed(ActionEvent evt) {
         preencherGrid();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
         fechar();
    }

    private void txtDebitoKeyPressed(KeyEvent evt) {
         // Pressing Enter in the debit field runs the same search as the filter button.
         if(evt.getKeyChar() == '\n'){
            btnPesquisarActionPerformed(null);
            
        }
    }

    /**
     * The credit, value and commitment fields have empty key handlers, so Enter starts a search
     * only from the debit field.
     */
    private void txtCreditoKeyPressed(KeyEvent evt) {
        
    }

    private void txtValorKeyPressed(KeyEvent evt) {
        
    }

    private void txtEmpenhoKeyPressed(KeyEvent evt) {
         
    }
}
