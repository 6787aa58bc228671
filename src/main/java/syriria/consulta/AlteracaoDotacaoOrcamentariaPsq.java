/*
 * Swing panel that lists the month's accounting journal entries (CONTABIL_DIARIO) for the current
 * exercise and organ. It keeps only entries whose debit or credit account is in the list that
 * Funcao.getContasContaCorrente returns for "8". The constructor first builds the form in
 * initComponents, then iniciarTabela puts a 16-column EddyTableModel grid into the form's scroll
 * pane. The Filtrar button, or Enter in the debit field, runs preencherGrid. preencherGrid clears
 * the grid and calls carregarView with the selected month, and carregarView builds the SQL from
 * the filter fields and fills one row per record. Fechar or F12 removes the panel from its parent
 * and then runs the optional callback.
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
 * Extends HotkeyPanel, whose F-key hooks are overridden below; only F12 has behaviour here.
 */
public class AlteracaoDotacaoOrcamentariaPsq extends HotkeyPanel{ 
    /**
     * Grid model created in iniciarTabela; carregarView writes cells by position, so its indexes 0
     * to 15 must follow the order in which iniciarTabela adds columns.
     */
    private EddyTableModel eddyModel;
    /**
     * Table built in iniciarTabela that becomes the scroll pane's view in place of the designer's
     * tblMain.
     */
    private JTable tblPrincipal;   
    private Vector chaveValor =new Vector();
    /**
     * Progress dialog shared by the panel; preencherGrid calls dispose on it after each load.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Supplies the database connection used both for the account list and for the main query.
     */
    private Acesso acesso;
    /**
     * Run by fechar after the panel is removed; it may be null, in which case closing just removes
     * the panel.
     */
    private Callback callback;
    
    //<editor-fold defaultstate="collapsed" desc="HotKeys">
    protected void eventoF3() {}
    protected void eventoF4() {}
    protected void eventoF5() {}
    protected void eventoF7() {}
    protected void eventoF8() {}
    /**
     * F12 follows the same path as the Fechar button, but only while that button is enabled.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }
//</editor-fold>
        
    public AlteracaoDotacaoOrcamentariaPsq(Callback callback, Acesso acesso) {
        this.acesso = acesso;        
        this.callback = callback;
        // initComponents must run first because iniciarTabela installs its table into scrlPlano,
        // which initComponents creates.
        initComponents();
        iniciarTabela();
    }
    
        
    /**
     * Clears the existing rows before loading, so repeated filtering replaces the grid instead of
     * appending to it. The month combo is zero-based, so MARÇO at index 2 becomes month 3.
     */
    private void preencherGrid() {        
        eddyModel.clearRows();
        int mes = txtMes.getSelectedIndex() + 1;
        carregarView(mes);
        dlg.dispose();        
    }
    
     /**
      * Builds the account IN list and the optional filter clauses, runs one query for the given
      * month, and adds one grid row per result record. On any failure it shows an error dialog
      * instead of throwing.
      */
     private void carregarView(int mes){
          StringBuffer contas      = new StringBuffer();
          // A HashSet drops duplicate account codes from the returned list. Its iteration order is
          // unspecified, which only changes the order of codes inside the IN list.
          Set<String>  contasContabeis = new HashSet<>();   
          
        List<String> contasContaCorrente = new ArrayList<>();
        // The list returned for "8" and the global exercise replaces the empty ArrayList created
        // on the line above.
        contasContaCorrente = Funcao.getContasContaCorrente(acesso.getConexao(), "8", Global.exercicio);

        for(String conta  :contasContaCorrente){                    
            contasContabeis.add(conta);
        }
        
        
        // Builds an SQL IN list; for example, accounts 8111 and 8112 give ('8111', '8112'). With
        // no accounts nothing is appended, and contas ends up as just ")".
        for (String conta : contasContabeis) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");            
            }
        }        
        contas.append(")");
        // Collects optional clauses, each starting with a newline and "and", which are appended
        // after the fixed WHERE conditions.
        String where = "";
        // valores dos filtros de texto, ligados aos parâmetros após exercício e mês
        List<String> parametros = new ArrayList<>();
        
        // Debit account filter is a prefix match: typing 811 binds "811%". The debit filter is
        // added to parametros before the credit filter, and that order decides the placeholder
        // positions used later.
        if (!txtDebito.getText().equals("")) {
            where += "\nand pd.ID_PLANO like ? ";
            parametros.add(txtDebito.getText() + "%");
        }
        
        // Credit filter works the same way. If the debit field is empty, this value takes
        // placeholder 3 instead of 4.
        if (!txtCredito.getText().equals("")) {
            where += "\nand pc.ID_PLANO like ? ";
            parametros.add(txtCredito.getText() + "%");
        }
        
         // Applied only when the text is numeric; non-numeric input is silently ignored. It is a
         // prefix match against the first 8 characters of DP.ID_DESPESA, and the text goes into
         // the SQL string directly rather than through a placeholder.
         if (!txtDespesa.getText().equals("") && (Util.isNumeric(txtDespesa.getText()))) {
            where += "\nand substring(DP.ID_DESPESA from 1 for 8) like '" + txtDespesa.getText() + "%'";
        }
      
        
        // Exact match on the program code, again only for numeric text and concatenated into the
        // SQL string.
        if (!txtPrograma.getText().equals("") && (Util.isNumeric(txtPrograma.getText()))) {
            where += "\nand fd.ID_PROGRAMA = '" + txtPrograma.getText() + "'";
        }
        
         // Text accepted by Util.isBrFloat is converted by Util.parseBrStrToDouble. The double's
         // Java string form is then appended for an exact equality test on D.VALOR.
         if (!txtValor.getText().equals("")&& (Util.isBrFloat(txtValor.getText()))) {
             double valor = Util.parseBrStrToDouble(txtValor.getText());
            where += "\nand d.VALOR = "+valor+"";
        }
        
        
         // The query reads journal rows other than type GEN and joins both plan accounts, the
         // expense record with its parent, the function and its parent, the organ, the unit and
         // its parent, the credit and the decree. The decree join matches either through the
         // credit's keys or through the journal's own decree, organ and exercise. MES is reported
         // as 0 for type ABE, but the filter still uses d.MES. ID_APLICACAO joins characters 3 to
         // 5 with the integer value of characters 6 to 9, so "0012" there contributes 12.
         String sql;
         // One catch covers building the SQL, preparing it, binding values and reading rows. Rows
         // added before a failure stay in the grid.
         try 
         {   sql = "SELECT DC.ID_DECRETO, CR.VALOR AS VL_CRED, CR.ID_FICHA, PD.ID_PLANO AS ID_PLANO_DEBITO, PC.ID_PLANO AS ID_PLANO_CREDITO,\n"
                + "PD.ID_REGPLANO AS ID_REGPLANO_DEBITO, PC.ID_REGPLANO AS ID_REGPLANO_CREDITO, DC.ID_LEI, (\n"
                + "	SELECT TC.NOME\n"
                + "	FROM CONTABIL_TIPO_CREDITO TC\n"
                + "	WHERE TC.ID_TIPOCRED = DC.ID_TIPOCRED\n"
                + ") AS TIPO_CREDITO, SUBSTRING(D.ID_RECURSO FROM 1 FOR 2) AS ID_RECURSO,\n"
                + "SUBSTRING(D.ID_APLICACAO FROM 3 FOR 3) || CAST(SUBSTRING(D.ID_APLICACAO FROM 6 FOR 4) AS INTEGER) AS ID_APLICACAO,\n"
                + "SF.ID_FUNCAO AS SUBFUNCAO, F.ID_FUNCAO AS FUNCAO, DP.ID_DESPESA, FD.ID_PROGRAMA, FD.ID_PROJETO, UE.ID_TRIBUNAL AS UE,\n"
                + "UO.ID_TRIBUNAL AS UO, DC.DATA,\n"
                + "CASE WHEN D.TIPO = 'ABE' THEN 0	ELSE D.MES END AS MES, D.VALOR, D.ID_EXERCICIO, O.ID_TRIBUNAL,\n"
                + "CASE COALESCE(PD.NATUREZA, '') WHEN '' THEN 'D'	ELSE PD.NATUREZA END AS NATUREZA_DEBITO,\n"
                + "CASE COALESCE(PC.NATUREZA, '') WHEN '' THEN 'D' ELSE PC.NATUREZA END AS NATUREZA_CREDITO,\n"
                + "D.ID_ORGAO, d.TIPO, d.ID_LANCTO\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "	LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = D.ID_FICHA"
                + "	AND FD.ID_ORGAO = D.ID_ORGAO AND FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n"        
                + "	LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "	LEFT JOIN CONTABIL_DESPESA DP ON DP.ID_REGDESPESA = SE.ID_PARENTE\n"
                + "	LEFT JOIN CONTABIL_FUNCAO SF ON	SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "	LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "	LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = D.ID_ORGAO\n"
                + "	LEFT JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "	LEFT JOIN CONTABIL_UNIDADE UO ON UO.ID_UNIDADE = UE.ID_PARENTE AND UO.ID_ORGAO = UE.ID_ORGAO AND UO.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "	LEFT JOIN CONTABIL_CREDITO CR ON CR.ID_CREDITO = D.ID_CREDITO\n"
                + "	LEFT JOIN CONTABIL_DECRETO DC ON (DC.ID_DECRETO = CR.ID_DECRETO \n"
                + "		AND DC.ID_EXERCICIO = CR.ID_EXERCICIO \n"
                + "		AND DC.ID_ORGAO = CR.ID_ORGAO\n"
                + "		AND DC.ID_TIPOCRED = CR.ID_TIPOCRED\n"
                + "		AND DC.CREDITO_ADICIONAL = CR.CREDITO_ADICIONAL\n"
                + "		AND DC.ID_LEI = CR.ID_LEI)\n"
                + "		OR (DC.ID_DECRETO = D.ID_DECRETO\n"
                + "           AND DC.ID_ORGAO = D.ID_ORGAO\n"
                + "           AND DC.ID_EXERCICIO = D.ID_EXERCICIO)\n"
                + "	WHERE D.TIPO <> 'GEN'\n"
                + "and d.ID_EXERCICIO = ?\n"
                + "and d.MES = ? \n"
                + "and d.ID_ORGAO = '" + Global.Orgao.id + "' and (pd.ID_PLANO in " + contas + " or pc.ID_PLANO in " + contas + ")" + where;
             
             
             // Try-with-resources closes the statement when the block ends, and under JDBC that
             // also closes the ResultSet it produced.
             try (PreparedStatement  ps = acesso.getConexao().prepareStatement(sql)) {
             
             
          
             // Placeholder 1 is the exercise and 2 the month; the text filters follow from 3 in
             // the order they were collected. With both debit and credit filled, debit binds to 3
             // and credit to 4.
             ps.setInt(1, Global.exercicio);
             ps.setInt(2, mes);
             for (int i = 0; i < parametros.size(); i++) {
                 ps.setString(3 + i, parametros.get(i));
             }
             ResultSet rs = ps.executeQuery();
             while(rs.next()){
                 // Cells are written by column position. Index 0 takes the journal TIPO under the
                 // EVENTO heading, and index 14 takes TIPO_CREDITO under TIPO.
                 EddyTableModel.Row row = eddyModel.addRow();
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
                 row.setCellData(14, rs.getString("TIPO_CREDITO"));
                 // The amount is turned into display text by Util.parseSqlToBrFloat, matching the
                 // VARCHAR type declared for the VALOR column.
                 row.setCellData(15, Util.parseSqlToBrFloat(rs.getDouble("VALOR")));
             }         
             }
         } 
         catch (Exception ex) 
         {
             // Any exception, from SQL or from the row mapping, is printed and shown with its
             // message, and the grid keeps whatever was loaded before the failure.
             ex.printStackTrace();
             JOptionPane.showMessageDialog(this, "Erro ao pesquisar os lançamentos: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
         }
        
        
    }
        
    /**
     * Replaces the designer table in scrlPlano with a new table and builds the 16 columns in the
     * order that carregarView relies on. It then applies a renderer and a preferred width to each
     * column.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Auto-resize is off, so columns keep their set widths and the always-on horizontal scroll
        // bar handles the overflow.
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();

        eddyModel = new EddyTableModel();

        // One Column variable is reused; each block sets the heading, alignment and VARCHAR type,
        // then adds the column, and adding fixes its position.
        EddyTableModel.Column c =  new EddyTableModel.Column();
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
        c.setColumn("ORGÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        
        
        c = new EddyTableModel.Column();
        c.setColumn("UO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("UE");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("FUNÇÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        
        c = new EddyTableModel.Column();
        c.setColumn("SUBFUNÇÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("PROGRAMA");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c); 
        
        c = new EddyTableModel.Column();
        c.setColumn("AÇÃO");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        
        
        c = new EddyTableModel.Column();
        c.setColumn("DESPESA");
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
        
        // This TIPO column holds the credit type name, not the journal event type, which goes in
        // EVENTO.
        c = new EddyTableModel.Column();
        c.setColumn("TIPO");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("VALOR");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        tblPrincipal.setModel(eddyModel);
        
        // One width per column, indexed by position; for example, TIPO gets 280 and VALOR 150.
        // Adding a column without adding a width here makes the loop below index past the end of
        // the array.
        int[] tamanhoColunas = {80, 80, 110, 110, 120, 80, 80, 80, 80, 80, 80, 80, 80, 80, 280, 150};
        
         // The loop runs over the column model's own count, so the widths array must have at least
         // that many entries.
         for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        instalarListenersEditores();
    }

    /**
     * Attaches a key listener and a mouse listener to tblPrincipal; both handler bodies are empty,
     * so key presses and clicks on the grid do nothing extra.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
              
            }
        });

        tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            
            }
        });

    }    
    
    /**
     * Fecha a tela.
     */
    private void fechar() {
        // The panel detaches itself from its container before the callback runs, so the callback
        // sees the container without this panel.
        this.getParent().remove(this);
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
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {

  // Creates every designer component before any layout is built; the layout groups below refer to
  // these fields.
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

  setLayout(new BorderLayout());

  // White top strip, 40 pixels high, holding only the bold heading label.
  pnlTopo1.setBackground(new Color(255, 255, 255));
  pnlTopo1.setPreferredSize(new Dimension(100, 40));

  jLbConta.setFont(new Font("Dialog", Font.BOLD, 12));
  jLbConta.setText("CONTA CORRENTE - 08: ALTERAÇÃO DOTAÇÃO ORÇAMENTÁRIA");

  GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
  pnlTopo1.setLayout(pnlTopo1Layout);
  pnlTopo1Layout.setHorizontalGroup(
    pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
    .add(pnlTopo1Layout.createSequentialGroup()
      .addContainerGap()
      .add(jLbConta, GroupLayout.PREFERRED_SIZE, 459, GroupLayout.PREFERRED_SIZE)
      .addContainerGap(583, Short.MAX_VALUE))
  );
  pnlTopo1Layout.setVerticalGroup(
    pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
    .add(GroupLayout.TRAILING, jLbConta, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
  );

  add(pnlTopo1, BorderLayout.NORTH);

  pnlCentro.setBackground(new Color(255, 255, 255));

  // Horizontal scrolling is always shown because the grid's fixed column widths add up to more
  // than the default view width.
  scrlPlano.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
  scrlPlano.setAutoscrolls(true);
  scrlPlano.setFont(new Font("Dialog", Font.PLAIN, 11));

  tblMain.setFont(new Font("Dialog", Font.PLAIN, 11));
  // Designer placeholder with eleven empty rows and no columns; iniciarTabela later replaces it as
  // the scroll pane's view.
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
  // Column selection on the placeholder is limited to one contiguous range.
  tblMain.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

  btnPesquisar.setBackground(new Color(204, 204, 204));
  btnPesquisar.setFont(new Font("Dialog", Font.PLAIN, 11));
  // Alt+F triggers Filtrar; Fechar uses Alt+E.
  btnPesquisar.setMnemonic('F');
  btnPesquisar.setText("Filtrar");
  btnPesquisar.setMaximumSize(new Dimension(90, 25));
  btnPesquisar.setMinimumSize(new Dimension(90, 25));
  btnPesquisar.setPreferredSize(new Dimension(110, 25));
  // The listener delegates to btnPesquisarActionPerformed, which runs a full reload through
  // preencherGrid.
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
  btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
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
  // Twelve months in calendar order; preencherGrid relies on this order when it adds 1 to the
  // selected index.
  txtMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

  jLabel7.setFont(new Font("Dialog", Font.PLAIN, 11));
  jLabel7.setText("Mês:");

  txtDebito.setFont(new Font("Dialog", Font.PLAIN, 11));
  // Only the debit field reacts to Enter; see txtDebitoKeyPressed.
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

  jLbPrograma.setFont(new Font("Dialog", Font.PLAIN, 11));
  jLbPrograma.setText("Programa:");

  txtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
  txtValor.addKeyListener(new KeyAdapter() {
    public void keyPressed(KeyEvent evt) {
      txtValorKeyPressed(evt);
    }
  });

  jLbValor.setFont(new Font("Dialog", Font.PLAIN, 11));
  jLbValor.setText("Valor:");

  jLbDespesa.setFont(new Font("Dialog", Font.PLAIN, 11));
  jLbDespesa.setText("Despesa  Nº:");

  txtDespesa.setFont(new Font("Dialog", Font.PLAIN, 11));
  txtDespesa.addKeyListener(new KeyAdapter() {
    public void keyPressed(KeyEvent evt) {
      txtDespesaKeyPressed(evt);
    }
  });

  txtPrograma.setFont(new Font("Dialog", Font.PLAIN, 11));
  txtPrograma.addKeyListener(new KeyAdapter() {
    public void keyPressed(KeyEvent evt) {
      txtProgramaKeyPressed(evt);
    }
  });

  // Horizontally, the month combo and the Filtrar button share a row, the five filter label/field
  // pairs follow in a second row, and the grid stretches across. Fechar is aligned to the right
  // edge.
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
          .add(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
        )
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
              .add(jLbPrograma)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(txtPrograma, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
              .add(20, 20, 20)
              .add(jLbDespesa)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(txtDespesa, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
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
  // Vertically, the month row comes first, then the filter row, then the grid, which takes the
  // extra height, and finally Fechar at the bottom.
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
        .add(jLbPrograma)
        .add(jLbValor)
        .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
        .add(jLbDespesa)
        .add(txtDespesa, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
        .add(txtPrograma, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
      .add(14, 14, 14)
      .add(scrlPlano, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
      .add(12, 12, 12)
      .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
      .addContainerGap())
  );

  // The top strip goes NORTH and this panel CENTER in the panel's BorderLayout.
  add(pnlCentro, BorderLayout.CENTER);
}// </editor-fold>//GEN-END:initComponents

/**
 * Passing null is fine because evt is not used; txtDebitoKeyPressed relies on this.
 */
private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
    preencherGrid();
}//GEN-LAST:event_btnPesquisarActionPerformed

/**
 * Same close path as F12, but without checking whether the button is enabled.
 */
private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
    fechar();
}//GEN-LAST:event_btnFecharActionPerformed

private void txtDebitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitoKeyPressed
    // In keyPressed, Enter reports the key char '\n', which equals VK_ENTER (10), so this
    // comparison detects Enter and starts a search.
    if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
        btnPesquisarActionPerformed(null);
    }
}//GEN-LAST:event_txtDebitoKeyPressed

/**
 * Empty handler, so pressing Enter in the credit field does not start a search; the same holds for
 * the value, expense and program fields below.
 */
private void txtCreditoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditoKeyPressed
}//GEN-LAST:event_txtCreditoKeyPressed

private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
}//GEN-LAST:event_txtValorKeyPressed

private void txtDespesaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDespesaKeyPressed
}//GEN-LAST:event_txtDespesaKeyPressed

private void txtProgramaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtProgramaKeyPressed
}//GEN-LAST:event_txtProgramaKeyPressed


// Variables declaration - do not modify//GEN-BEGIN:variables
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
private JTable tblMain;
private JTextField txtCredito;
private JTextField txtDebito;
private JTextField txtDespesa;
/**
 * Raw combo box; only its selected index is read, by preencherGrid.
 */
private JComboBox txtMes;
private JTextField txtPrograma;
private JTextField txtValor;
// End of variables declaration//GEN-END:variables
}
