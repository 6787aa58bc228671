/*
 * Modal dialog that lists the history texts of one supplier's commitment records (rows with
 * tipo_despesa 'EMO' in the current Global.Orgao) within a date period, and hands the chosen text
 * to a Callback. The constructor builds the components, sets up the table columns, fills a default
 * period from one year ago to today and runs buscar() at once, so the list is already filled when
 * the dialog appears. buscar() fills the table model and the list chavesItens in the same loop, so
 * a row index in the table is also the index of that row's text in chavesItens. The Ok button, F5
 * and a double click all deliver a result and close the dialog. The ok flag ensures that closing
 * the window without one of these sends null to the callback exactly once.
 */
package contabil.empenho;

import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.TextAreaRenderer;

import contabil.Global;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgBuscaHistorico extends HotkeyDialog{
    
    /**
     * Receives the history text the user picked, or null when Ok is pressed with no row selected
     * or the window is closed without confirming.
     */
    public abstract static class Callback{
        public abstract void acao(String historico);
    }
    
    /**
     * dispose() fires windowClosed, so formWindowClosed runs after every close made through this
     * method.
     */
    private void fechar(){
        dispose();
    }
    
    /**
     * Defines three columns in the order buscar() fills them: 0 the date as text, 1 the commitment
     * number, 2 the history. The columns must be added before the model is set on the table,
     * because the renderer loop below walks the table's column model.
     */
    private void iniciarTabela(){
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Histórico");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        tblPrincipal.setModel(eddyModel);

            // Preferred widths per column index, taken in the loop below; the array needs one
            // entry per column (three here), otherwise the loop throws
            // ArrayIndexOutOfBoundsException.
            int[] tamanhoColunas = {
                20,20,450
            };
        
        for (int i=0; i<tblPrincipal.getColumnModel().getColumnCount();i++){
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Runs after the loop so that it replaces the renderer the loop put on column 2, letting
        // the history text be drawn by TextAreaRenderer.
        tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(new TextAreaRenderer());
    }
    
    private boolean exibir = true;
    /**
     * Only a call with true while exibir is true reaches the superclass. A call with false does
     * nothing, so the dialog goes away only through dispose().
     */
    public void setVisible(boolean b){
        if(b && exibir){
            super.setVisible(true);
        }
    }
    
    /**
     * Holds the displayed rows; buscar() clears and refills it on each search.
     */
    private EddyTableModel eddyModel = new EddyTableModel();
    private Callback callback;
    /**
     * Set just before a confirmed close, so formWindowClosed can tell a confirmed close from a
     * plain window close.
     */
    private boolean ok = false;
    /**
     * Used by buscar() for every query; the dialog never closes this connection.
     */
    private Connection transacao;
    /**
     * History text of each row, in table row order, so the selected row index reads the matching
     * text here instead of from the table model.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * Filters the query in buscar().
     */
    private int id_fornecedor;
    /**
     * Used only for the label text.
     */
    private String nome_fornecedor;
    public DlgBuscaHistorico(Connection transacao,int id_fornecedor,String nome_fornecedor,Callback callback) {
        // The owner frame is null and the dialog is modal.
        super((java.awt.Frame)null, true);
        
        this.transacao = transacao;
        this.id_fornecedor = id_fornecedor;
        this.nome_fornecedor = nome_fornecedor;
        // initComponents must run before iniciarTabela, which needs tblPrincipal to exist, and
        // before the label and date fields are filled below.
        initComponents();
        // Replaces the size that pack() computed in initComponents.
        setSize(740,400);
        this.callback = callback;
        super.centralizar();
        iniciarTabela();
        lblFornecedor.setText("Fornecedor: "+nome_fornecedor);
        
        // Período padrão: último ano até hoje
        GregorianCalendar inicio = new GregorianCalendar();
        // Subtracts one year from the current date, keeping day and month, so the default period
        // covers the last twelve months up to today.
        inicio.add(Calendar.YEAR,-1);
        java.util.Date dtInicio = inicio.getTime();
        txtData1.setText(Util.parseSqlToBrDate(dtInicio));
        txtData2.setText(Util.parseSqlToBrDate(new java.util.Date()));
        // Runs the first search inside the constructor, using the default period, before the
        // caller shows the dialog.
        buscar();
    }
    
    /**
     * Reads both period fields, runs the query and rebuilds the table and chavesItens together. If
     * either field fails Util.isDate, only a warning appears and the previous rows stay.
     */
    private void buscar(){
        if(Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText())){
            // Both the rows and the parallel text list are cleared so their indices stay aligned.
            eddyModel.clearRows(false);
            chavesItens.clear();
            // Values are joined into the SQL text. Both period ends are inclusive through between,
            // and the newest records come first. For example, a period from one year ago to today
            // returns that supplier's matching records from both end days as well.
            String sql =  "select e.data, e.id_empenho, e.historico\n"+
                        "from contabil_empenho e \n"+
                        "inner join fornecedor f on f.id_fornecedor = e.id_fornecedor\n"+
                        "where e.id_orgao = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                        "and e.tipo_despesa = 'EMO'\n"+
                        "and e.id_fornecedor = "+id_fornecedor+"\n"+
                        "and e.data between "+Util.quotarStr(Util.brToJavaDate(txtData1.getText()))+"\n"+
                        "and "+Util.quotarStr(Util.brToJavaDate(txtData2.getText()))+"\n"+
                        "order by e.data desc";
            try{
                // Runs on the connection passed to the constructor.
                ResultSet rs = transacao.createStatement().executeQuery(sql);
                
                while(rs.next()){
                    // Each row is filled column by column in the order iniciarTabela defined. The
                    // same history text is added to chavesItens in the same pass so the index
                    // pairing holds.
                    EddyTableModel.Row r = eddyModel.addRow(false);
                    r.setCellData(0, Util.parseSqlToBrDate(rs.getDate("DATA")));
                    r.setCellData(1, rs.getInt("ID_EMPENHO"));
                    r.setCellData(2, rs.getString("HISTORICO"));
                    chavesItens.add(rs.getString("HISTORICO"));
                }
                // Closing the statement also closes this result set, under the JDBC rules.
                rs.getStatement().close();
            }
            catch(Exception e){
                // Any SQL failure is rethrown unchecked, so it leaves buscar() without reaching
                // fireTableDataChanged.
                throw new RuntimeException(e);
            }
            // Rows were added with false, and the table is refreshed here, once, after the loop.
            eddyModel.fireTableDataChanged();
        }
        else{
            Util.mensagemAlerta("Informe um período válido!");
        }
        
    }
    
    /**
     * F5 behaves like the Ok button: it delivers the selected text, or null, and closes.
     */
    @Override
    protected void eventoF5(){
        btnOkActionPerformed(null);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Form layout: the period fields and the result table go in the centre panel, and the
        // Pesquisar and Ok buttons go in the bottom panel.
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        txtData2 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        lblFornecedor = new JLabel();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        btnPesquisar = new JButton();

        // The window's close button disposes the dialog, which fires windowClosed and so reaches
        // the null callback path when ok is still false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca de Históricos por Fornecedor");
        // Only the windowClosed handler does work; the activated and focus handlers are empty.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // Empty placeholder model; iniciarTabela replaces it with eddyModel.
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Double clicks on the table confirm a selection (see tblPrincipalMouseClicked).
        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        // Both date fields use the same masked input; buscar() checks the typed text with
        // Util.isDate before converting it.
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("Período:");

        lblFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        lblFornecedor.setText("Fornecedor: ");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblFornecedor)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel4)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("Ok");
        // Confirms the current selection through btnOkActionPerformed.
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnPesquisar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnPesquisar.setMnemonic('O');
        btnPesquisar.setText("Pesquisar");
        // Reruns the search with whatever period is typed.
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnPesquisar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOk)
                    .add(btnPesquisar, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Sizes the window to its contents; the constructor then overrides this with setSize.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // When the dialog is shown, the cursor is placed in the start date field.
        txtData1.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
//GEN-HEADEREND:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Sends null only when no confirming action ran first. Ok and double click set ok before
        // disposing, so the callback is not called a second time on those paths.
        if(callback != null && !ok){
            callback.acao(null);
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // Without a callback the dialog still closes and marks itself confirmed.
        if(callback != null){
            if(tblPrincipal.getSelectedRow() != -1){
                // The selected row index picks the matching text from chavesItens. For example,
                // selecting the third row delivers chavesItens.get(2).
                callback.acao((String)chavesItens.get(tblPrincipal.getSelectedRow()));
            }
            else{
                callback.acao(null);
            }
        }
        // Must be set before fechar(), since dispose() leads to formWindowClosed. With ok still
        // false there, the callback would be called again with null.
        ok = true;
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed

    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        buscar();
    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void tblPrincipalMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblPrincipalMouseClicked
        // A single click only selects a row. A double click on a selected row confirms it like Ok,
        // except that it never sends null for an empty selection.
        if(evt.getClickCount() == 2 && tblPrincipal.getSelectedRow()!=-1){
            if(callback != null){
                callback.acao((String)chavesItens.get(tblPrincipal.getSelectedRow()));
            }
            // Set before closing for the same reason as in btnOkActionPerformed.
            ok = true;
            fechar();
        }
    }//GEN-LAST:event_tblPrincipalMouseClicked
    

    // Variables declaration//GEN-BEGIN:variables
    private JButton btnOk;
    private JButton btnPesquisar;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblFornecedor;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Its selected row index is used directly as an index into chavesItens.
     */
    private JTable tblPrincipal;
    /**
     * Start of the search period (inclusive); the constructor fills it with the date one year ago.
     */
    private EddyFormattedTextField txtData1;
    /**
     * End of the search period (inclusive); the constructor fills it with today.
     */
    private EddyFormattedTextField txtData2;
    // End of variables declaration//GEN-END:variables
    
}
