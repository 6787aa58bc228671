/*
 * A Swing panel that lists and edits the links between one contabil account (id_conta) and
 * chart-of-accounts entries, one per exercise, stored in CONTABIL_CONTA_PLANO for the organ in
 * Global.Orgao.id. The constructor builds the widgets, then iniciarTabelaConta creates a
 * two-column grid whose cells are edited through combo boxes loaded from the database; setId_conta
 * rebuilds that grid and loads the account's rows. The Inserir, Alterar, Salvar, Cancelar and
 * Remover labels drive a small state machine (StatusGrid) that shares the edited row index, a
 * saved copy of the row and a list of primary keys kept in step with the grid rows. initComponents
 * must run before iniciarTabelaConta, because the latter uses the scroll pane and the labels it
 * creates.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class ContaPlano extends JPanel{
    private Acesso acesso;
    private Integer id_conta;
    private Callback callback;
    
    /**
     * Set after a save statement runs without SQLException, or through the setter;
     * isExistePlanoContaVinculado reads it.
     */
    private boolean existePlanoContaVinculado = false;
    public Integer getId_conta() {
        return id_conta;
    }

    /**
     * Rebuilds the grid from scratch (new JTable and model) for the given account and then loads
     * its saved links; any failure is reported through Util.erro instead of being thrown.
     */
    public void setId_conta(Integer id_conta) {
        this.id_conta = id_conta;
        try{
        iniciarTabelaConta();
        preencherGridConta();
        }catch (Exception ex) {
            Util.erro("Falha ao preencher Contas Contabeis.", ex);
        }       
    }
    /**
     * Empties the grid but leaves one blank row in it, and forgets the current account so a later
     * iniciarTabelaConta opens an insert row.
     */
    public void limpar() {
        DefaultTableModel mdl = (DefaultTableModel) tblConta.getModel();
        mdl.getDataVector().removeAllElements();
        mdl.addRow(new Vector());
        id_conta = null;
    }
    
    /**
     * Base query for the grid; preencherGridConta appends the organ, account and ordering. Result
     * columns by index: 0 ID_CONTA_PLANO, 1 ID_CONTA, 2 ID_REGPLANO, 3 ID_PLANO, 4 NOME, 5
     * ID_EXERCICIO, 6 ID_ORGAO. The LEFT JOIN means columns 3 and 4 can be null when the plan
     * entry is absent.
     */
    private String gridConta_sql = "SELECT CP.ID_CONTA_PLANO, CP.ID_CONTA, CP.ID_REGPLANO, PC.ID_PLANO, PC.NOME, CP.ID_EXERCICIO, CP.ID_ORGAO \n" +
                                   "FROM CONTABIL_CONTA_PLANO CP \n" +
                                   "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = CP.ID_CONTA AND C.ID_ORGAO = CP.ID_ORGAO\n"+
                                   "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = CP.ID_REGPLANO\n" +
                                   "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = CP.ID_EXERCICIO";
    /**
     * Names of the key columns; salvarContaPlano sizes each new key array from this, so the array
     * has one slot.
     */
    private String[] keyConta = {"ID_CONTA_PLANO"};
    private EddyTableModel eddyModelConta;
    private JTable tblConta;
    /**
     * One String[] key per grid row, in the same order as the rows; index i holds the
     * ID_CONTA_PLANO of row i and is used by the update and delete statements.
     */
    private Vector keyValContaPlano = new Vector();
    /**
     * Editor for column 0, filled with every exercise, newest first.
     */
    private final JComboBox editorExercicio = new JComboBox();
    /**
     * Editor for column 1, filled with level-6 plan entries whose ID_REGPLANO becomes the saved
     * value.
     */
    private final JComboBox editorPlanoConta = new JComboBox();
    /**
     * Index of the row being inserted or altered, or -1 after the grid is reloaded.
     */
    private int posicaoEdicaoConta = -1;
    /**
     * Current grid mode; changed only through alterarStatusConta, which also toggles the action
     * labels.
     */
    private StatusGrid statusGridConta;
    /**
     * Copy of a row's cell data taken when alteration starts, so cancel can put the old values
     * back.
     */
    private EddyTableModel.Row linhaAntigaConta;
    public EddyLinkLabel lblAlterarConta;
    public EddyLinkLabel lblCancelarConta;
    public EddyLinkLabel lblInserirConta;
    public EddyLinkLabel lblRemoverConta;
    public EddyLinkLabel lblSalvarConta;
    /**
     * Holds the grid; iniciarTabelaConta replaces its viewport with each new JTable.
     */
    private JScrollPane scrlCnae;
    /**
     * INSERCAO while a new row is open, ALTERACAO while an existing row is being changed,
     * NAVEGACAO otherwise.
     */
    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }
    
    /**
     * Creates the table, its model and editors, fills both combos, and opens a blank insert row
     * when no account is set.
     */
    private void iniciarTabelaConta(){
        StatusGrid statusGridConta=this.statusGridConta;
        // Forcing NAVEGACAO here means the check in inserirContaPlano sees a defined mode rather
        // than null on the first build, so it does not try to cancel a row that does not exist.
        alterarStatusConta(StatusGrid.NAVEGACAO);
        
        tblConta = new JTable();
        tblConta.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        tblConta.setRowHeight(16);
        tblConta.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        scrlCnae.setViewportView(tblConta);
        
        eddyModelConta = new EddyTableModel();
        EddyTableModel.Column c;
        
        c = new EddyTableModel.Column();
        c.setColumn("Exercicio");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelConta.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Conta Contabil");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelConta.addColumn(c);
        
        tblConta.setModel(eddyModelConta);                    
        
        // Widths for the two columns in order: 150 for Exercicio and 450 for Conta Contabil; the
        // array length must match the column count added above.
        int[] tamanhoColunas = {150, 450};
        for (int i=0;i<tblConta.getColumnModel().getColumnCount();i++){
            tblConta.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblConta.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        // Cells are edited by picking from the combos, so the model holds the CampoValor objects
        // rather than typed text.
        tblConta.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(editorExercicio));
        tblConta.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(editorPlanoConta));
        editorPlanoConta.setFont(tblConta.getFont());
        editorExercicio.setFont(tblConta.getFont());
        preencherComboPlanoConta();
        preencherComboExercicio();
        if(id_conta==null){
            inserirContaPlano();
        }
    }
    public ContaPlano(Acesso acesso, Callback cal) {
        initComponents();   
        this.acesso = acesso;
        iniciarTabelaConta();
        this.callback = cal;
    }
    
    /**
     * Loads the account combo; each item shows the masked ID_PLANO followed by NOME and carries
     * ID_REGPLANO as its value.
     */
    private void preencherComboPlanoConta(){
        editorPlanoConta.removeAllItems();
        String sql;
        // Exercises before 2013 use the older plan rows (ID_EXERCICIO up to 2012, prefixes 11111
        // and 11112); from 2013 on only the current exercise's rows with prefix 11111 or 11411, or
        // ID_PLANO 111310300, are offered. For example Global.exercicio 2012 takes the first query
        // and 2014 the second with ID_EXERCICIO = 2014.
        if(Global.exercicio < 2013){
            sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA "+
                  "WHERE ID_EXERCICIO <= 2012 and NIVEL = 6 AND (ID_PLANO LIKE '11112%' OR ID_PLANO LIKE '11111%')";
        } else{
            sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA "+
                  "WHERE ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6 AND (substring(ID_PLANO from 1 for 5) IN ('11111', '11411') or ID_PLANO = '111310300')";
        }
        
        Vector v = acesso.getMatrizPura(sql);
        for (int i=0;i<v.size();i++){
            Object[] l = (Object[])v.get(i);
            // salvarContaPlano reads this value back with getCampo() and writes it to ID_REGPLANO,
            // so the second argument must be the plan's ID_REGPLANO.
            CampoValor cv = new CampoValor(Util.mascarar(PlanoConta.mascara,l[0].toString())+ " - " + l[1],l[2].toString());            
            editorPlanoConta.addItem(cv);
        }
    }
    
    /**
     * Each exercise is stored with the same text as label and value; salvarContaPlano extracts the
     * integer from the cell.
     */
    private void preencherComboExercicio(){
        editorExercicio.removeAllItems();
        
        String sql = "SELECT ID_EXERCICIO \n"+
                        "FROM EXERCICIO\n"+
                        "ORDER BY ID_EXERCICIO DESC";
        Vector v = acesso.getMatrizPura(sql);
        for (int i=0;i<v.size();i++){
            Object[] l = (Object[])v.get(i);
            CampoValor cv = new CampoValor(l[0].toString(),l[0].toString());            
            editorExercicio.addItem(cv);
        }
    }
    
    /**
     * Clears the grid and reloads the current account's links for the organ, newest exercise
     * first, leaving the grid in navigation mode with no row under edit.
     */
    private void preencherGridConta(){
           eddyModelConta.clearRows();
           StatusGrid statusGridConta=this.statusGridConta;
           this.statusGridConta=StatusGrid.NAVEGACAO;
          
           posicaoEdicaoConta = -1;
           String sql = gridConta_sql +"\n"+
                        "where CP.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                        "AND CP.ID_CONTA = "+id_conta+"\n"+
                        "ORDER BY CP.ID_EXERCICIO DESC";      

            // This first fetch only decides whether any rows exist; preencherTabela runs the same
            // query again to fill the grid.
            Vector qry = acesso.getVector(sql);
            
            if(qry.size() > 0){
                // The key list is rebuilt together with the rows so index i of each refers to the
                // same record.
                keyValContaPlano = new Vector();
                preencherTabela(sql);

            }
            // The grid is never left empty: with no saved links a blank insert row is opened.
            if(eddyModelConta.getRowCount()==0){
                inserirContaPlano();
            }
    }
    
    /**
     * Adds one grid row per result row, putting the exercise in column 0 and the account as a
     * CampoValor in column 1, and appends the row's ID_CONTA_PLANO to keyValContaPlano at the same
     * index.
     */
    private void preencherTabela(String sql){
        System.out.println(sql);
        Vector vct = acesso.getVector(sql);
        for (int i=0; i<vct.size(); i++){
            Object[] lin = (Object[])vct.get(i);
            eddyModelConta.addRow();
            // Column 1 stays empty when the LEFT JOIN found no plan entry, since the label needs
            // ID_PLANO and NOME and the value needs ID_REGPLANO.
            if(lin[3] != null && lin[4] != null && lin[2] != null){
                CampoValor cv = new CampoValor(Util.mascarar(PlanoConta.mascara, lin[3].toString()) + " - " + lin[4], lin[2].toString());
                eddyModelConta.setValueAt(cv, i, 1);
            }
            
            eddyModelConta.setValueAt(lin[5], i, 0);
           
            keyValContaPlano.add(new String[]{lin[0].toString()});
        }
        eddyModelConta.fireTableDataChanged();
    }
    /**
     * Opens a new editable row at the bottom of the grid and switches to INSERCAO.
     */
    private void inserirContaPlano(){
        StatusGrid statusGridConta=this.statusGridConta;
        // Only one row may be pending: a row already being inserted or altered is discarded or
        // restored first.
        if (statusGridConta!=StatusGrid.NAVEGACAO){
            cancelarContaPlano();
        }
        EddyTableModel.Row row = eddyModelConta.addRow();
        // The new row is the last one; with three rows loaded it gets index 3.
        posicaoEdicaoConta = eddyModelConta.getRowCount()-1;
        eddyModelConta.fireTableRowsInserted(posicaoEdicaoConta,posicaoEdicaoConta);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblConta.setRowSelectionInterval(posicaoEdicaoConta, posicaoEdicaoConta);
        tblConta.setEditingRow(posicaoEdicaoConta);
        statusGridConta=this.statusGridConta;
        alterarStatusConta(StatusGrid.INSERCAO );
        editorPlanoConta.requestFocus();
        tblConta.requestFocus();
    }
    
    /**
     * Writes the row under edit to the database; the statement depends on the mode: insert for
     * INSERCAO, update by key for ALTERACAO, and an update by account and exercise otherwise.
     */
    private void salvarContaPlano(){
        try {
            // Ends the active combo edit so its choice reaches the model before the cell is read;
            // when no cell is being edited getCellEditor returns null and the exception is
            // ignored.
            tblConta.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        
        // Without a chosen account the method returns here, leaving the row and mode as they were
        // so the user can pick one.
        if(editorPlanoConta.getSelectedIndex() == -1 || tblConta.getValueAt(posicaoEdicaoConta, 1) == null){
            Util.mensagemAlerta("Selecione uma Conta Contabil!");  
            return;
        }
        String sql = null;
        // Takes the next value from the Firebird generator for use as the new ID_CONTA_PLANO.
        int idContaPlano = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_CONTA_PLANO");        
        int exercicio = Util.extrairInteiro(tblConta.getValueAt(posicaoEdicaoConta, 0));
        String idRegplano = ((CampoValor)tblConta.getValueAt(posicaoEdicaoConta, 1)).getCampo();
        
        StatusGrid statusGridConta = this.statusGridConta;
        StatusGrid statusGridConta2 = this.statusGridConta;
        if (statusGridConta == StatusGrid.INSERCAO) {
            // Only one link per organ, account and exercise is allowed; a second one for the same
            // year is rejected before any statement is built.
            if(contaPlanoExiste(exercicio, id_conta)){
                Util.mensagemAlerta("Já existe uma conta contabil vinculada ao exercicio!");
                return;
            }
            sql = "INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA_PLANO, ID_CONTA, ID_REGPLANO, ID_EXERCICIO, ID_ORGAO)"+ 
                  " VALUES (" + idContaPlano + ", " + id_conta + ", " + idRegplano + ", " + exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ")";
            
            System.out.println("SQL para inserir: "+sql);
            String[] chave = new String[this.keyConta.length];
            chave[0] = idContaPlano + "";            
            // The insert row is always the last one, so adding the key at its index keeps the key
            // list aligned with the grid rows.
            keyValContaPlano.add(posicaoEdicaoConta, chave);
        } else if (statusGridConta2 == StatusGrid.ALTERACAO) {
            // The exercise cell is locked during alteration, so the update normally rewrites the
            // same exercise and only the ID_REGPLANO changes.
            String[] chave = (String[]) keyValContaPlano.get(posicaoEdicaoConta);
            sql ="update CONTABIL_CONTA_PLANO SET \n" +
                 "ID_EXERCICIO = " + exercicio + ",\n" +
                 "ID_REGPLANO = " + idRegplano + "\n" +
                 "WHERE ID_CONTA_PLANO = " + chave[0];
            
            
            keyValContaPlano.set(posicaoEdicaoConta, chave);
            System.out.println("SQL para alterar: "+sql);
        }else {//Se o associado nao tem relacionamento com alguma conta bancaria, podemos alterar a conta contabil relacionado a ele.
            // In navigation mode the update runs only when contaBancariaRelContaCont finds no
            // positive ID_REGPLANO for the account in that exercise; it is committed here and its
            // errors are only printed.
            if(!contaBancariaRelContaCont(exercicio, id_conta)){
                try{
                    sql = "UPDATE CONTABIL_CONTA_PLANO SET ID_REGPLANO = " + idRegplano + "\n"+
                          "where id_conta =  " + id_conta + "\n"+
                            "and id_exercicio = " + exercicio;
                    System.out.println("SQL para alterar: "+sql);
                        acesso.executarSQLDireto(sql);
                        acesso.getConexao().commit();
                    
                }catch(Exception e){
                    System.out.println("Erro -> "+ e);
                }
            }
            
        }
        try {
                // On success marks the panel as having a linked plan; on SQLException the message
                // comes from the connection's last error.
                acesso.getConexao().prepareStatement(sql).execute(sql);
                existePlanoContaVinculado = true;
        } catch (SQLException ex) {
                Util.erro("Falha ao salvar Conta Contabil!",acesso.getUltimaMensagem());
        }

        // Locks the edited row and clears its insert or alter colouring before returning to
        // navigation.
        EddyTableModel.Row row = eddyModelConta.getRow(posicaoEdicaoConta);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModelConta.fireTableRowsUpdated(posicaoEdicaoConta, posicaoEdicaoConta);
        
        statusGridConta2 = this.statusGridConta;
        alterarStatusConta(StatusGrid.NAVEGACAO);
    }
    //verifica se existe plano de conta/exercicio para que nao haja mais de um registro de conta na conta
    private boolean contaPlanoExiste(int exercicio, int id_conta){
        String sql = "SELECT COUNT(*) FROM CONTABIL_CONTA_PLANO P \n" +
                             "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                             "AND P.ID_CONTA = " + id_conta + "\n" +
                             "AND P.ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (!qry.next()) {
                return false;
            }
            return (qry.getInt(1) > 0);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Reads ID_REGPLANO of the first link for the organ, account and exercise and returns true
     * when it is a positive integer; no row, a value of 0 or below, or an exception gives false.
     */
    private boolean contaBancariaRelContaCont(int exercicio, int id_conta){
        String sql = "SELECT p.id_regplano FROM CONTABIL_CONTA_PLANO P \n" +
                             "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                             "AND P.ID_CONTA = " + id_conta + "\n" +
                             "AND P.ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            if (!qry.next()) {
                return false;
            }
            return (qry.getInt(1) > 0);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Starts altering the selected row, but only when its exercise equals Global.exercicio; for
     * example a 2013 row while the current exercise is 2014 only shows a warning.
     */
    private void alterarContaPlano(){
        if(tblConta.getSelectedRow() != -1) {
            int exercicio = Util.extrairInteiro(tblConta.getValueAt(tblConta.getSelectedRow(), 0));
            
            if(exercicio != Global.exercicio){
                JOptionPane.showMessageDialog(this,"Alteração somente no exercicio corrente","Atenção",JOptionPane.WARNING_MESSAGE);
            } else {
                // Records the selected row as the one under edit and copies its data into
                // linhaAntigaConta so cancelarContaPlano can restore it.
                EddyTableModel.Row row = eddyModelConta.getRow(posicaoEdicaoConta=tblConta.getSelectedRow());
                linhaAntigaConta = new EddyTableModel.Row(row.getCellCount());
                for (int i = 0;i<row.getCellCount();i++){
                    linhaAntigaConta.setCellData(i, row.getCell(i).getData());
                }
                // Only the account can change; the exercise stays fixed so the record keeps its
                // year.
                row.getCell(0).setEditable(false);
                row.getCell(1).setEditable(true);
                row.setRowForeground(CorTabela.CorAlteracao);
                tblConta.setEditingRow(posicaoEdicaoConta);
                StatusGrid statusGridConta=this.statusGridConta;
                alterarStatusConta(StatusGrid.ALTERACAO);
                tblConta.requestFocus();
            }
          
        } else {
            JOptionPane.showMessageDialog(this,"Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
        }
        
        
    }
    /**
     * Abandons the pending edit: an inserted row is removed, an altered row gets its saved values
     * back and is locked again.
     */
    private void cancelarContaPlano(){
        // JTable.editCellAt first stops any active cell editor, so editing ends before the row is
        // removed or restored.
        tblConta.editCellAt(-1, -1);       
        StatusGrid statusGridConta=this.statusGridConta;
        StatusGrid statusGridConta2=this.statusGridConta;
        if(statusGridConta != StatusGrid.ALTERACAO){
            eddyModelConta.removeRow(posicaoEdicaoConta);
        } else {
            EddyTableModel.Row row = eddyModelConta.getRow(posicaoEdicaoConta);
            for (int i = 0;i<linhaAntigaConta.getCellCount();i++){
                row.setCellData(i, linhaAntigaConta.getCell(i).getData());
            }
            eddyModelConta.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelConta.fireTableRowsUpdated(posicaoEdicaoConta, posicaoEdicaoConta);
        }
        statusGridConta2=this.statusGridConta;
        alterarStatusConta(StatusGrid.NAVEGACAO);
        
        // Keeps at least one row in the grid by opening a new insert row when cancelling removed
        // the last one.
        if(eddyModelConta.getRowCount()==0){
            inserirContaPlano();
        }
    }
    /**
     * Deletes the selected link after confirmation when the grid is in navigation mode; during
     * insert or alter it skips the database and discards or restores the pending row as cancel
     * does.
     */
    private void removerContaPlano(){
        if(tblConta.getSelectedRow()==-1) {
            JOptionPane.showMessageDialog(this,"Selecione um item!","Atenção",JOptionPane.WARNING_MESSAGE);
            return;
        }
        StatusGrid statusGridConta=this.statusGridConta;
        StatusGrid statusGridConta2=this.statusGridConta;
        if(statusGridConta != StatusGrid.INSERCAO && statusGridConta2 != StatusGrid.ALTERACAO){
            String [] opcoes = new String[]{"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?",
                    "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                return;
            }
            // The selected row becomes the edit position so the key, the grid row and the key list
            // entry removed all refer to the same index.
            String[] chave = (String[]) keyValContaPlano.get(posicaoEdicaoConta=tblConta.getSelectedRow());
            
            String sql = "DELETE FROM CONTABIL_CONTA_PLANO WHERE ID_CONTA_PLANO = " + chave[0];
            System.out.println("SQL para remover Conta Plano: "+sql);
            
            try {
                acesso.getConexao().prepareStatement(sql).execute(sql);
                // The key entry is dropped only after the DELETE succeeds; on failure the method
                // returns with both grid and keys unchanged.
                keyValContaPlano.remove(posicaoEdicaoConta);
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar Conta Contabil!",acesso.getUltimaMensagem());
                return;
            }
        }
        
            
        tblConta.editCellAt(-1, -1);
        statusGridConta2=this.statusGridConta;
        if(statusGridConta2 != StatusGrid.ALTERACAO){
            eddyModelConta.removeRow(posicaoEdicaoConta);
        } else {
            EddyTableModel.Row row = eddyModelConta.getRow(posicaoEdicaoConta);
            for (int i = 0;i<linhaAntigaConta.getCellCount();i++){
                row.setCellData(i, linhaAntigaConta.getCell(i).getData());
            }
            eddyModelConta.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelConta.fireTableRowsUpdated(posicaoEdicaoConta, posicaoEdicaoConta);
        }
        statusGridConta2=this.statusGridConta;
        alterarStatusConta(StatusGrid.NAVEGACAO);
    }
    
    /**
     * Stores the new mode and enables the labels that fit it: save and cancel only while editing,
     * alter and remove only while navigating.
     */
    private void alterarStatusConta(StatusGrid statusGridConta){
        this.statusGridConta = statusGridConta;
        switch (statusGridConta){
            case INSERCAO:            
            case ALTERACAO:
                lblAlterarConta.setEnabled(false);
                // While editing, Inserir stays enabled only for users flagged adminSistema; for
                // them inserirContaPlano will first cancel the pending row.
                if (Global.Usuario.adminSistema)lblInserirConta.setEnabled(true);
                else lblInserirConta.setEnabled(false);
                lblCancelarConta.setEnabled(true);
                lblRemoverConta.setEnabled(false);
                lblSalvarConta.setEnabled(true);
                
                break;
            case NAVEGACAO:
                lblAlterarConta.setEnabled(true);
                lblInserirConta.setEnabled(true);
                lblCancelarConta.setEnabled(false);
                lblRemoverConta.setEnabled(true);
                lblSalvarConta.setEnabled(false);
                
                break;
        }
        
    }
   /**
    * Indica se ha conta contabil vinculada: ja salva por esta tela
    * ou existente para a conta no exercicio informado.
    */
    public boolean isExistePlanoContaVinculado(int idExercicio, int idConta) {
        // The flag is checked first, so the query runs only when no save has set it.
        return existePlanoContaVinculado || contaBancariaRelContaCont(idExercicio, idConta);
    }

    public void setExistePlanoContaVinculado(boolean existePlanoContaVinculado) {
        this.existePlanoContaVinculado = existePlanoContaVinculado;
    }
    
    /**
     * Creates the five action labels and the scroll pane, wires each label's click to its grid
     * action, and lays the table above a right-aligned row of labels.
     */
    private void initComponents() {

        lblRemoverConta = new EddyLinkLabel();
        lblCancelarConta = new EddyLinkLabel();
        lblSalvarConta = new EddyLinkLabel();
        lblAlterarConta = new EddyLinkLabel();
        lblInserirConta = new EddyLinkLabel();
        scrlCnae = new JScrollPane();

        setBackground(new Color(255, 255, 255));
        // Each time the panel becomes visible, control passes to the callback given to the
        // constructor.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        lblRemoverConta.setBackground(new Color(255, 255, 255));
        lblRemoverConta.setHorizontalAlignment(SwingConstants.CENTER);
        lblRemoverConta.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemoverConta.setText("Remover");
        lblRemoverConta.setToolTipText("Remover");
        lblRemoverConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemoverConta.setName("");
        lblRemoverConta.setOpaque(false);
        lblRemoverConta.setPreferredSize(new Dimension(24, 24));
        lblRemoverConta.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverContaMouseClicked(evt);
            }
        });

        lblCancelarConta.setBackground(new Color(255, 255, 255));
        lblCancelarConta.setHorizontalAlignment(SwingConstants.CENTER);
        lblCancelarConta.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelarConta.setText("Cancelar");
        lblCancelarConta.setToolTipText("Cancelar");
        lblCancelarConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelarConta.setName("");
        lblCancelarConta.setOpaque(false);
        lblCancelarConta.setPreferredSize(new Dimension(24, 24));
        lblCancelarConta.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarContaMouseClicked(evt);
            }
        });

        lblSalvarConta.setBackground(new Color(255, 255, 255));
        lblSalvarConta.setHorizontalAlignment(SwingConstants.CENTER);
        lblSalvarConta.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvarConta.setText("Salvar");
        lblSalvarConta.setToolTipText("Salvar");
        lblSalvarConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvarConta.setName("");
        lblSalvarConta.setOpaque(false);
        lblSalvarConta.setPreferredSize(new Dimension(24, 24));
        lblSalvarConta.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarContaMouseClicked(evt);
            }
        });

        lblAlterarConta.setBackground(new Color(255, 255, 255));
        lblAlterarConta.setHorizontalAlignment(SwingConstants.CENTER);
        lblAlterarConta.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterarConta.setText("Alterar");
        lblAlterarConta.setToolTipText("Alterar");
        lblAlterarConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAlterarConta.setName("");
        lblAlterarConta.setOpaque(false);
        lblAlterarConta.setPreferredSize(new Dimension(24, 24));
        lblAlterarConta.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarContaMouseClicked(evt);
            }
        });

        lblInserirConta.setBackground(new Color(255, 255, 255));
        lblInserirConta.setHorizontalAlignment(SwingConstants.CENTER);
        lblInserirConta.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserirConta.setText("Inserir");
        lblInserirConta.setToolTipText("Incluir");
        lblInserirConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInserirConta.setName("");
        lblInserirConta.setOpaque(false);
        lblInserirConta.setPreferredSize(new Dimension(24, 24));
        lblInserirConta.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirContaMouseClicked(evt);
            }
        });

        scrlCnae.setFont(new Font("Dialog", Font.PLAIN, 11));

        // Horizontally the table fills the width while the labels are pushed right by a
        // stretchable gap; vertically the table has a fixed 551-pixel height with the labels
        // beneath it on a shared baseline.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(scrlCnae)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 292, Short.MAX_VALUE)
                        .addComponent(lblInserirConta, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblAlterarConta, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblSalvarConta, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblCancelarConta, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(lblRemoverConta, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrlCnae, GroupLayout.PREFERRED_SIZE, 551, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblAlterarConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSalvarConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCancelarConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRemoverConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblInserirConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }

    private void lblInserirContaMouseClicked(MouseEvent evt) {
        inserirContaPlano();
    }

    private void lblAlterarContaMouseClicked(MouseEvent evt) {
        alterarContaPlano();
    }

    private void lblSalvarContaMouseClicked(MouseEvent evt) {
        salvarContaPlano();
    }

    private void lblCancelarContaMouseClicked(MouseEvent evt) {
        cancelarContaPlano();
    }

    private void lblRemoverContaMouseClicked(MouseEvent evt) {
        removerContaPlano();
    }

    /**
     * The callback is assigned after the grid is built in the constructor, and this handler runs
     * only on later show events.
     */
    private void formComponentShown(ComponentEvent evt) {
        callback.acao();
    }

}
