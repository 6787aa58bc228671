/*
 * Lists CONTABIL_EMPENHO rows of type 'EME' for the exercise and organ held in Global, each with
 * its annulled ('EEA') and paid totals, and lets the user drill into one of them. The filter combo
 * and search text feed preencherGridEmpenho, which builds a WHERE suffix, runs one of two query
 * strings and records each row's ID_REGEMPENHO in chavesEmpenho. Tab switches drive the rest.
 * Showing the detail tab opens the selected record, showing the sub-empenho tab lists the 'SEE'
 * rows sharing its ID_EMPENHO, showing the last tab opens one of those, and returning to the list
 * tab clears both detail views. Printing and closing hand off to a report dialog and to the
 * caller's Callback.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Built on HotkeyPanel, whose F-key hooks are overridden below; only F12 has any effect here.
 */
public class PesquisarEmpenhoExtra extends HotkeyPanel{
    /**
     * Base list query. Its first eight columns follow the mdlEmpenho column order: number, date,
     * supplier, ficha, the origin commitment reached through ID_ORIGEM_EXTRA, value, summed 'EEA'
     * rows with the same number, and net payments over every EEA/EME/SEE/SEA row sharing
     * ID_EMPENHO. ID_REGEMPENHO, the key column named in chave, comes last. Exercise and organ are
     * concatenated when the field is initialized, so they hold the values current at construction.
     * The origin row is aliased CE here, so an E2 condition can't be appended to this string.
     */
    private String grid_sql_empenho = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, E.ID_EXTRA, CE.ID_EMPENHO, E.VALOR, \n"+
            "(SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A \n" +
            "     WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO "+
            "          AND A.TIPO_DESPESA = 'EEA'), \n" +
            "(SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
            " WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN('EEA', 'EME', 'SEE', 'SEA')), E.ID_REGEMPENHO \n" +
            " FROM CONTABIL_EMPENHO E \n" +
            " LEFT JOIN CONTABIL_EMPENHO CE ON CE.ID_REGEMPENHO = E.ID_ORIGEM_EXTRA \n" +
            " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n" +
            " INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n" +
            " WHERE E.TIPO_DESPESA IN('EME') AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
    

    
    /**
     * Sub-empenho query for 'SEE' rows, to which preencherGridSubEmpenho appends an ID_EMPENHO
     * condition. The value column adds to VALOR the summed VALOR of 'SEA' rows with the same
     * ID_EMPENHO, organ, exercise and NUMERO. The paid column sums net payments on that row's own
     * ID_REGEMPENHO only.
     */
    private String grid_sql_subempenho = "SELECT E.NUMERO, E.DATA, F.NOME, E.VALOR + (SELECT COALESCE(SUM(A.VALOR), 0.00) \n" +
            " FROM CONTABIL_EMPENHO A WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO AND A.TIPO_DESPESA = 'SEA'), "
            +"(SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO), E.ID_REGEMPENHO \n" +
            " FROM CONTABIL_EMPENHO E \n" +
            " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n" +
            " INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n" +
            " WHERE E.TIPO_DESPESA IN('SEE') AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
    
/**
 * Same columns as grid_sql_empenho, but the origin commitment is joined as E2 (its supplier as
 * F2). The 'Empenho Origem' filter, combo index 7, appends a condition on E2, so
 * preencherGridEmpenho uses this string only for that filter.
 */
private String grid_sql_empenho_origem = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, E.ID_EXTRA, E2.ID_EMPENHO, E.VALOR,\n" +
"(SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A " +
"     WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO AND A.TIPO_DESPESA = 'EEA'),"
+ "(SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO P JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO " +
"     WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN('EEA', 'EME', 'SEE', 'SEA')), E.ID_REGEMPENHO \n" +
" FROM CONTABIL_EMPENHO E \n" +
" LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n" +
" LEFT JOIN CONTABIL_EMPENHO E2 ON E2.ID_REGEMPENHO = E.ID_ORIGEM_EXTRA \n" +
" LEFT JOIN FORNECEDOR F2 ON F2.ID_FORNECEDOR = E2.ID_FORNECEDOR AND F2.ID_ORGAO = E2.ID_ORGAO \n" +
" INNER JOIN CONTABIL_FICHA_EXTRA FD ON FD.ID_EXTRA = E.ID_EXTRA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.TIPO_FICHA = E.TIPO_FICHA \n"+
" WHERE E.TIPO_DESPESA = 'EME' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio;    
    
 /**
  * Key column name handed to preencherGrid; each row's key comes back as a String[] whose element
  * 0 is read when a row is selected.
  */
 private String[] chave = new String[]{"ID_REGEMPENHO"};

    private int ano;
    private double val_anterior;
    private EddyTableModel mdlEmpenho;
    private EddyTableModel mdlSubEmpenho;
    private JTable tblEmpenho;
    private JTable tblSubEmpenho;
    private Empenho emp;
    /**
     * Keys of the list rows in grid row order. The selected row index is used directly as an index
     * into this list, so it must be rebuilt together with the grid.
     */
    private ArrayList chavesEmpenho = new ArrayList(); 
    /**
     * Keys of the sub-empenho rows, filled the same way each time the Sub-empenhos tab loads its
     * grid.
     */
    private ArrayList chavesSubEmpenho = new ArrayList(); 
    private Acesso acesso;
    private boolean mudando_valor = false;
    private double vlOrcada = 0.0;
    /**
     * Notified by fechar after the panel has removed itself; may be null.
     */
    private Callback callback;
    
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
     * F12 closes the panel only while the Fechar button is enabled, so disabling the button blocks
     * the hotkey too.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Keeps the connection and callback, then builds the form and both grids; nothing is queried
     * until the user filters.
     */
    public PesquisarEmpenhoExtra(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        // Must run before the two table setups, which install their JTables into scroll panes that
        // initComponents creates.
        initComponents();
        iniciarTabelaEmpenho();
        iniciarTabelaSubEmpenho();
        mudando_valor = true;
        txtBusca.setText("");
    } 
    
    /**
     * Rebuilds the list from the combo index and the search text. The grid is cleared first, so an
     * early return leaves it empty. Index 2 with text 'ab' appends UPPER(F.NOME) LIKE 'AB%',
     * matching supplier names that start with AB. Index 3 does the same on F.FANTASIA. Indices 1
     * and 4 to 7 apply their condition whatever the text.
     */
    private void preencherGridEmpenho(){
String where = "";
mdlEmpenho.clearRows();
 // Index 0 with empty text matches none of these branches, so the suffix stays empty and every EME
 // row of the exercise and organ is listed. Index 0 with non-integer text returns before any query
 // runs.
 if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
    if (!Util.isInteger(txtBusca.getText())) {
        return;
    }
    where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());
    
} else if (txtFiltrar.getSelectedIndex() == 1) {
    where = " AND E.DATA = " + Util.parseSqlDate(txtBusca.getText());
    
} else if (txtFiltrar.getSelectedIndex() == 2) {
    where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%");     
    
} else if (txtFiltrar.getSelectedIndex() == 3) {
    where = " AND UPPER(F.FANTASIA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase() + "%"); 
    
} else if (txtFiltrar.getSelectedIndex() == 4) {
    where = " AND E.VALOR = " + Util.parseSqlFloat(txtBusca.getText());   
    
} else if (txtFiltrar.getSelectedIndex() == 5) {
    where = " AND E.ID_EXTRA = " + Util.parseSqlInt(txtBusca.getText());   
    
} else if (txtFiltrar.getSelectedIndex() == 6) {
    where = " AND E.ID_REGEMPENHO = " + Util.parseSqlInt(txtBusca.getText());   
    
} else if (txtFiltrar.getSelectedIndex() == 7) {
    where = " AND E2.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());   
    
    // Only the origin query defines E2, so index 7 runs its own query here and is excluded from
    // the block below.
    String sql = grid_sql_empenho_origem+ where + " ORDER BY E.ID_EMPENHO";

    System.out.println(sql);
    // A fresh list is passed so it holds only this search's keys, aligned with the new rows.
    chavesEmpenho = new ArrayList();
    ModeloAbstratoBusca.preencherGrid(acesso, mdlEmpenho, sql, chave, chavesEmpenho);

} 

// Every other index, including 0 with empty text, runs the base query with the suffix built above.
if (txtFiltrar.getSelectedIndex() != 7){
    String sql = grid_sql_empenho + where +" ORDER BY E.ID_EMPENHO";

    System.out.println(sql);
    chavesEmpenho = new ArrayList();
    ModeloAbstratoBusca.preencherGrid(acesso, mdlEmpenho, sql, chave, chavesEmpenho);
}

// The raw values are replaced in place by display text. Column 0 goes through the "0000" pattern
// and column 1 becomes a Brazilian date. Columns 5–7 (Empenhado, Anulado, Pago) become Brazilian
// numbers only when Empenhado is above zero; otherwise all three stay as the query returned them.
for(int i = 0; i < mdlEmpenho.getRowCount(); i++){
    mdlEmpenho.setValueAt(Util.formatar("0000", mdlEmpenho.getRow(i).getCell(0).getData()), i, 0);
    mdlEmpenho.setValueAt(Util.parseSqlToBrDate(mdlEmpenho.getRow(i).getCell(1).getData()), i, 1);
    if(Util.extrairDouble(mdlEmpenho.getRow(i).getCell(5).getData()) > 0.00){
    mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(5).getData()), i, 5);
    mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(6).getData()), i, 6);
    mdlEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlEmpenho.getRow(i).getCell(7).getData()), i, 7);
    }
}
    }
    
     /**
      * Fills the sub-empenho grid for the row selected in the list. It runs each time the
      * Sub-empenhos tab is shown, and with no selection the grid stays cleared.
      */
     private void preencherGridSubEmpenho(){
mdlSubEmpenho.clearRows();
 if (tblEmpenho.getSelectedRow() == -1) {
    return;
    }
// Column 0 of the list holds display text, so the commitment number is read from the database
// through the row's key instead.
String id_regempenho = ((String[])chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0];

String sql = "SELECT ID_EMPENHO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
EddyDataSource.Query qry = acesso.newQuery(sql);
// Precondition: the selected key matches a CONTABIL_EMPENHO row, because the first result row is
// read directly.
qry.next();	
String id_empenho = qry.getString(1);


// Sub-empenhos are the 'SEE' rows sharing that ID_EMPENHO, within the exercise and organ fixed in
// the query string.
sql = grid_sql_subempenho+ " AND E.ID_EMPENHO = "+id_empenho;
  

    System.out.println(sql);
    chavesSubEmpenho = new ArrayList();
    ModeloAbstratoBusca.preencherGrid(acesso, mdlSubEmpenho, sql, chave, chavesSubEmpenho);


// Unlike the list, formatting here is unconditional: the number, date, value and paid columns all
// become display text.
for(int i = 0; i < mdlSubEmpenho.getRowCount(); i++){
    mdlSubEmpenho.setValueAt(Util.formatar("0000", mdlSubEmpenho.getRow(i).getCell(0).getData()), i, 0);
    mdlSubEmpenho.setValueAt(Util.parseSqlToBrDate(mdlSubEmpenho.getRow(i).getCell(1).getData()), i, 1);
    mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(3).getData()), i, 3);
    mdlSubEmpenho.setValueAt(Util.parseSqlToBrFloat(mdlSubEmpenho.getRow(i).getCell(4).getData()), i, 4);    
}
    }
     
    /**
     * Builds the eight-column list grid. Its column positions are the indices used by
     * preencherGridEmpenho and btnImprimirActionPerformed (0 number, 1 date, 3 ficha, 5–7
     * amounts).
     */
    private void iniciarTabelaEmpenho() {
        tblEmpenho = new JTable();
        tblEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlEmpenho.setViewportView(tblEmpenho);

        mdlEmpenho = new EddyTableModel();
        EddyTableModel.Column c;

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(0);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(0);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(0);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Empenho Origem");
        c.setAlign(0);
        c.setDataType(Types.INTEGER);
        mdlEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenhado");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Anulado");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        mdlEmpenho.addColumn(c);


        tblEmpenho.setModel(mdlEmpenho);

        int[] tamanhoColunas;
        // One width per column, in column order. The loop below indexes this array by column, so a
        // new column needs a width here too, or the loop runs past the array end.
        tamanhoColunas = new int[]{65, 120, 400, 50, 50, 120, 120, 120};

        for (int i = 0; i < tblEmpenho.getColumnModel().getColumnCount(); i++) {
            tblEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    
      /**
       * Builds the five-column sub-empenho grid; columns 0, 1, 3 and 4 are the ones reformatted in
       * preencherGridSubEmpenho.
       */
      private void iniciarTabelaSubEmpenho() {
        tblSubEmpenho = new JTable();
        tblSubEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlSubEmpenho.setViewportView(tblSubEmpenho);

        mdlSubEmpenho = new EddyTableModel();
        EddyTableModel.Column c;
        
        c = new EddyTableModel.Column();
        c.setColumn("Sub-empenho");
        c.setAlign(4);
        c.setDataType(Types.VARCHAR);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        mdlSubEmpenho.addColumn(c);
    
        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        mdlSubEmpenho.addColumn(c);
       
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        mdlSubEmpenho.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        mdlSubEmpenho.addColumn(c);
        
        tblSubEmpenho.setModel(mdlSubEmpenho);
        
        int[] tamanhoColunas;
        // Widths in column order, indexed by the loop below exactly as in the list grid.
        tamanhoColunas = new int[]{65, 80, 400, 120, 120};

        for (int i = 0; i < tblSubEmpenho.getColumnModel().getColumnCount(); i++) {
            tblSubEmpenho.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblSubEmpenho.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    
    /**
     * Detaches the panel from its container before notifying the callback, so the callback runs
     * with the panel already gone; a null callback only skips the notification.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }
    
    /**
     * Runs when the 'Dados do empenho' tab is shown. It opens the selected row's record in an
     * EmpenhoExtraCad inside that tab, then hides the change, insert, save, cancel and remove
     * labels and the lower panel, so the tab only displays the record. JViewport.add replaces the
     * single view, so each showing builds a new panel. With no selection the tab keeps its current
     * view, which is empty after a return to the list tab.
     */
    private void exibirEmpenhoOrcamentario(){
       if(tblEmpenho.getSelectedRow() != -1){ 
       String id_regempenho = ((String[])chavesEmpenho.get(tblEmpenho.getSelectedRow()))[0]; 
       EmpenhoExtraCad pan = new EmpenhoExtraCad(acesso, new String[]{id_regempenho});
       pnlEmpenho.getViewport().add(pan);
       pan.lblAlterar.setVisible(false);
       pan.lblInserir.setVisible(false);
       pan.lblSalvar.setVisible(false);
       pan.lblCancelar.setVisible(false);
       pan.lblRemover.setVisible(false);
       pan.exibirPnlInferior(false);
       pan.setVisible(true);
    } 
    }
    
    /**
     * Runs when the 'Dados do sub-empenho' tab is shown and opens the row selected in the
     * Sub-empenhos grid. The key comes from chavesSubEmpenho as it was filled when that grid last
     * loaded.
     */
    private void exibirSubEmpenhoOrcamentario(){
       if(tblSubEmpenho.getSelectedRow() != -1){ 
       String id_regempenho = ((String[])chavesSubEmpenho.get(tblSubEmpenho.getSelectedRow()))[0]; 
       SubEmpenhoExtraCad pan = new SubEmpenhoExtraCad(acesso, new String[]{id_regempenho});
       pnlSubEmpenho.getViewport().add(pan);
       // Hiding and then showing the freshly added panel posts a hidden and a shown event to its
       // component listeners. A plain setVisible(true) on an already visible component would post
       // neither.
       pan.setVisible(false);
       pan.setVisible(true);
    } 
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox<>();
        txtBusca = new JTextField();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        scrlEmpenho = new JScrollPane();
        pnlEmpenho = new JScrollPane();
        jPanel2 = new JPanel();
        scrlSubEmpenho = new JScrollPane();
        pnlSubEmpenho = new JScrollPane();
        btnFechar = new JButton();
        btnImprimir = new JButton();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12)); // NOI18N
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA DE EMPENHOS EXTRAS");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jLabel9)
            )
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel9, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel6.setText("Filtrar:");

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        btnFiltrar.setForeground(new Color(255, 255, 255));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // The item order defines filter indices 0–7 read by preencherGridEmpenho and the print
        // switch; reordering or inserting items changes which condition each index builds.
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "Nº de Empenho", "Data do Empenho", "Razão Social", "Nome Fantasia", "Valor do Empenho", "Nº da ficha", "Id", "Empenho Origem" }));

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Releasing Enter in the search field runs the same search as the Filtrar button.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        // JTabbedPane shows only the selected tab's component, so componentShown fires on every
        // switch to a tab; these listeners are what load or clear each tab's content.
        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });

        scrlEmpenho.setBorder(null);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 732, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlEmpenho, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
        );

        // Tab order is list, empenho details, sub-empenhos, then sub-empenho details. Each later
        // tab follows the selection made in the grid before it.
        jTabbedPane1.addTab("Listagem de empenho", jPanel1);

        pnlEmpenho.setBorder(null);
        // Showing this tab loads the record selected in the list; the hidden handler does nothing.
        pnlEmpenho.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                pnlEmpenhoComponentHidden(evt);
            }
            public void componentShown(ComponentEvent evt) {
                pnlEmpenhoComponentShown(evt);
            }
        });
        jTabbedPane1.addTab("Dados do empenho", pnlEmpenho);

        // Showing the Sub-empenhos tab reloads that grid for the current list selection, so it
        // reflects the row selected at that moment.
        jPanel2.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel2ComponentShown(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlSubEmpenho, GroupLayout.DEFAULT_SIZE, 732, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlSubEmpenho, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Sub-empenhos", jPanel2);

        // Showing this tab opens the sub-empenho selected in the previous tab; the hidden handler
        // does nothing.
        pnlSubEmpenho.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                pnlSubEmpenhoComponentHidden(evt);
            }
            public void componentShown(ComponentEvent evt) {
                pnlSubEmpenhoComponentShown(evt);
            }
        });
        jTabbedPane1.addTab("Dados do sub-empenho", pnlSubEmpenho);

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        // Opens the report dialog, filtered by the selected row or, without one, by the search
        // text.
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel6)
                        .add(4, 4, 4)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(23, 23, 23)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                    )
                    .add(jTabbedPane1)
                )
                .add(10, 10, 10)
            )
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(5, 5, 5)
                        .add(jLabel6)
                    )
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    )
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    )
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(btnFechar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        )
                    )
                )
                .add(6, 6, 6)
                .add(jTabbedPane1)
                .add(11, 11, 11)
            )
        );

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Empties both detail viewports on return to the list, so a detail tab visited later with no
     * row selected shows nothing rather than the previously opened record.
     */
    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
        pnlEmpenho.getViewport().removeAll();
        pnlSubEmpenho.getViewport().removeAll();
    }//GEN-LAST:event_jPanel1ComponentShown

    private void pnlSubEmpenhoComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_pnlSubEmpenhoComponentHidden
       
    }//GEN-LAST:event_pnlSubEmpenhoComponentHidden

    private void pnlSubEmpenhoComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlSubEmpenhoComponentShown
       exibirSubEmpenhoOrcamentario();
    }//GEN-LAST:event_pnlSubEmpenhoComponentShown

    private void jPanel2ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel2ComponentShown
        preencherGridSubEmpenho();
    }//GEN-LAST:event_jPanel2ComponentShown

    /**
     * '\n' is the key char that Enter produces; other keys only edit the text.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        if (evt.getKeyChar() == '\n') {
           preencherGridEmpenho();
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

    private void pnlEmpenhoComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_pnlEmpenhoComponentHidden
        
    }//GEN-LAST:event_pnlEmpenhoComponentHidden

    private void pnlEmpenhoComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlEmpenhoComponentShown
        exibirEmpenhoOrcamentario();
    }//GEN-LAST:event_pnlEmpenhoComponentShown

    private void btnFiltrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFiltrarActionPerformed
        preencherGridEmpenho();
    }//GEN-LAST:event_btnFiltrarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * With a row selected, the report filter comes from that row's display values. Column 0's
     * padded number and column 3's ficha are parsed back to integers, and column 1's Brazilian
     * date is passed as text. Either way the dialog receives 'EME' as the commitment type and
     * 'EEA' as the annulment type, the same types the list queries use.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        if (tblEmpenho.getSelectedRow() > -1){
            emp = new Empenho();
            emp.setNumero(Util.extrairInteiro(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 0)));
            emp.setFicha(Util.extrairInteiro(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 3)));
            emp.setData(Util.extrairStr(tblEmpenho.getValueAt(tblEmpenho.getSelectedRow(), 1)));
            imprimirDespesaExtra("Despesa Extra Orçamentaria", "EME", "EEA", emp);
        } else {
            emp = new Empenho();
            // Without a selection, the filter text is moved into the field matching the combo
            // index. In cases 4–6 the text goes to Double.valueOf or Integer.parseInt, and
            // empty or non-numeric text leaves that filter unset.
            try {
            // Indices 0 and 7 set no field, so for those filters the report opens with an empty
            // Empenho.
            switch (txtFiltrar.getSelectedIndex()) {
                case 0:
                case 7:
                    break;
                case 1: // Data
                    emp.setData(txtBusca.getText());
                    break;
                case 2:
                    emp.setRazao(txtBusca.getText());
                    break;
                case 3:
                    emp.setFantasia(txtBusca.getText());
                    break;
                case 4:
                    emp.setValor(Double.valueOf(txtBusca.getText()));
                    break;
                case 5:
                    emp.setFicha(Integer.parseInt(txtBusca.getText()));
                    break;
                case 6:
                    emp.setId(Integer.parseInt(txtBusca.getText()));
                    break;
                default:
                    // Reached only for an index outside the eight combo items.
                    throw new AssertionError();
            }
            } catch (NumberFormatException ex) {
                // Empty or non-numeric text leaves this filter unset.
            }
            imprimirDespesaExtra("Despesa Extra Orçamentaria", "EME", "EEA", emp);
        }
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Opens the report dialog centred on this panel with the given title, types and filter.
     * setConsulta is called before setVisible so the flag is already set when the dialog appears.
     */
    private void imprimirDespesaExtra(String titulo, String empenho, String anula, Empenho extra) {
        DlgImprimirDespesaExtra dlg = new DlgImprimirDespesaExtra(acesso, titulo,empenho,anula,extra);
        dlg.setLocationRelativeTo(this);
        dlg.setConsulta(true);
        dlg.setVisible(true);
    }

    /**
     * Same as the overload above, but without a filter object.
     */
    private void imprimirDespesaExtra(String titulo, String empenho, String anula) {
        DlgImprimirDespesaExtra dlg = new DlgImprimirDespesaExtra(acesso,titulo,empenho,anula);
        dlg.setLocationRelativeTo(this);
        dlg.setConsulta(true);
        dlg.setVisible(true);
    }// <editor-fold defaultstate="collapsed" desc="Declaração de variavies">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JButton btnImprimir;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTabbedPane jTabbedPane1;
    private JPanel pnlCentro;
    /**
     * Detail tab whose viewport receives a new EmpenhoExtraCad each time it is shown, and is
     * emptied when the list tab is shown.
     */
    private JScrollPane pnlEmpenho;
    /**
     * Detail tab for sub-empenhos, filled and emptied the same way as pnlEmpenho.
     */
    private JScrollPane pnlSubEmpenho;
    private JPanel pnlTopo1;
    /**
     * Holds tblEmpenho, installed by iniciarTabelaEmpenho.
     */
    private JScrollPane scrlEmpenho;
    /**
     * Holds tblSubEmpenho, installed by iniciarTabelaSubEmpenho.
     */
    private JScrollPane scrlSubEmpenho;
    /**
     * Search text, read according to the selected filter index.
     */
    private JTextField txtBusca;
    /**
     * Filter selector; its selected index drives both the search and the print filter.
     */
    private JComboBox txtFiltrar;
    // End of variables declaration//GEN-END:variables
// </editor-fold>

}
