/*
 * Swing panel that searches the current organ's budget payments. It builds a SQL query from the
 * chosen filter and exercise year and fills a listing table. From there the user can view the
 * selected payment read-only, browse its audit trail and print. The listing query is held in
 * grid_sql, set per exercise in the constructor, and preencherGrid appends the filter clause to
 * it; each search also rebuilds chaveValor, the per-row keys the history tab reads. Selecting the
 * Cadastro, Historico or Historico Detalhado tab runs that tab's loader against the current
 * selection in the table feeding it. Closing detaches the panel from its parent and then runs the
 * callback.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PesquisarPagamento extends HotkeyPanel{
    /**
     * Base listing query with no ORDER BY, ending in the organ filter, so preencherGrid can append
     * "AND ..." clauses and the ordering. Its twelve select items feed, in order, the twelve
     * columns declared in iniciarTabela. The CASE shows an empenho with NUMERO 0 as its bare id
     * (e.g. "123") and any other as id/number (e.g. "123/2"). The document item joins the largest
     * liquidation document (or empty) and the payment document with a space. This variant takes
     * the plan account from the liquidation's ID_APLICACAO13.
     */
    private String grid_sql = "SELECT distinct P.ID_PAGTO, case E.NUMERO when 0 then E.ID_EMPENHO else E.ID_EMPENHO || '/' || E.NUMERO end as ID_EMPENHO, \n" +
"P.DATA, FH.ID_APLICACAO, F.NOME, (select coalesce(max(ll.DOCUMENTO), '') from CONTABIL_LIQUIDACAO ll where ll.id_regempenho = p.ID_REGEMPENHO )||' '||P.DOCUMENTO, E.VALOR, P.VALOR,P.VL_RETENCAO, C.ID_CONTA||' '||C.NOME, P.ID_RECURSO\n"+
",PC.ID_PLANO\n" +
"FROM CONTABIL_PAGAMENTO P\n" +
"inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"inner join CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +
"inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
"inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
"inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
"inner join CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
"LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n" +
"where  L.ANULACAO = 'N' and E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n" +
"AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) ;
    
    /**
     * Key column name passed to ModeloAbstratoBusca.preencherGrid together with chaveValor.
     */
    private String[] chave = {"ID_EMPENHO"};
    /**
     * Model of the listing table; its column order must match the select list of grid_sql.
     */
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    /**
     * Row keys collected by the last search. preencherGridHistorico reads element [0] of the
     * String[] at the selected row index, so this must be rebuilt by the same search that fills
     * eddyModel.
     */
    private Vector chaveValor = new Vector();
    private Acesso acesso;
    /**
     * Filled by btnImprimir and handed to the print dialog.
     */
    private Pagamento pagamento;
    private boolean mudando_valor = false;
    private Callback callback;
    private JTable tblHistorico;
    /**
     * Model of the history table, built by iniciarTabelaHistorio and refilled by
     * preencherGridHistorico.
     */
    private EddyTableModel mdl;
    private ArrayList chavesHistorico = new ArrayList();
    /**
     * Read-only detail panel shown in the Cadastro tab. It is kept so the previous one can end its
     * transaction and be removed before a new one is added.
     */
    private PagtoDespesaCad cad;
    private JButton btFechar;
    private JButton btnFiltrar;
    private JButton btnFiltrarHistorico;
    private JButton btnImprimir;
    /**
     * Holds exercise years as strings; the selected item is concatenated directly into the listing
     * query's year clause.
     */
    private JComboBox<String> cbAnoExercicio;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel3;
    private JTabbedPane jTabbedPane1;
    private JPanel pnlCad;
    private JPanel pnlCentro;
    private JPanel pnlHistDet;
    private JPanel pnlHistorico;
    private JPanel pnlTopo1;
    private JScrollPane scrlHistorico;
    private JScrollPane scrlPlano;
    private JTable tblMain;
    private JTextField txtAlvo;
    private JTextField txtAlvo1;
    private JTextField txtAntes;
    private JTextField txtBusca;
    private JTextField txtCampo;
    private JTextField txtDepois;
    /**
     * Filter selector; its index, not its text, decides which clause preencherGrid and btnImprimir
     * build.
     */
    private JComboBox txtFiltrar;
    private JTextField txtHorario;
    private JTextField txtId;
    /**
     * Operation selector for the history tab; index 0 means no operation filter.
     */
    private JComboBox txtOp;
    private JTextField txtUsu;
    private JTextField txtUsuario;


    protected void eventoF3() {

    }

    protected void eventoF4() {
    }

    protected void eventoF5() {

    }

    protected void eventoF7() {

    }

    protected void eventoF8() {


    }

    /**
     * F12 closes the screen only while the Fechar button is enabled, so disabling the button also
     * blocks the hotkey.
     */
    protected void eventoF12() {
       if(btFechar.isEnabled()){
            fechar();
        }

    }

    /**
     * initComponents must run first: iniciarTabela, preencherAno and iniciarTabelaHistorio put
     * their tables and items into the scroll panes and combo it creates.
     */
    public PesquisarPagamento(Callback callback,Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        preencherAno();


                // From the 2014 exercise on, the query joins the empenho's sub-element (DD via
                // E.ID_SUBELEMENTO) and takes the plan account from DD.ID_CONTRAPARTIDA instead of
                // L.ID_APLICACAO13. The select list is unchanged, so the table columns still line
                // up. Being an inner join, it drops payments whose sub-element has no
                // CONTABIL_DESPESA row.
                if ( Global.exercicio > 2013 ) {
                        grid_sql = "SELECT distinct P.ID_PAGTO, case E.NUMERO when 0 then E.ID_EMPENHO else E.ID_EMPENHO || '/' || E.NUMERO end as ID_EMPENHO, \n" +
                                    "P.DATA, FH.ID_APLICACAO, F.NOME, (select coalesce(max(ll.DOCUMENTO), '') from CONTABIL_LIQUIDACAO ll where ll.id_regempenho = p.ID_REGEMPENHO )||' '||P.DOCUMENTO, E.VALOR, P.VALOR,P.VL_RETENCAO, C.ID_CONTA||' '||C.NOME, P.ID_RECURSO\n"+
                                    ",PC.ID_PLANO\n" +
                                    "FROM CONTABIL_PAGAMENTO P\n" +
                                    "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                                    "inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                                    "inner join CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +
                                    "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                                    "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                                    "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                                    "inner join CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                                    "inner join CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
                                    "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DD.ID_CONTRAPARTIDA\n" +
                                    "where  L.ANULACAO = 'N' and E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n" +
                                    "AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) ;
                }
        mudando_valor = true;
       // Starts with an empty search text, so the first search is restricted only by exercise,
       // except under the Nome Fantasia filter, which always adds its LIKE.
       txtBusca.setText("");


         // Built last; the history model must exist before the Historico tab can load into it.
         iniciarTabelaHistorio();



    }
   
   /**
    * Fills the exercise combo with years from the exercicio table, newest first, skipping any
    * later than Global.exercicio. A JComboBox selects the first item added, so the default is the
    * current exercise, or the most recent earlier one if it is absent. preencherGrid then uses
    * that default in its year filter.
    */
   private void preencherAno() {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        String sql = "select DISTINCT id_exercicio from exercicio order by id_exercicio desc";  
         Vector qry = acesso.getMatrizPura(sql);
        for(int i=0; i<qry.size(); i++){
            Object[] item = (Object[]) qry.get(i);
            // The id is read as text and converted to an integer for the comparison. With
            // Global.exercicio 2015, "2015" is kept and "2016" is skipped.
            if(Util.extrairInteiro(Util.extrairStr(item[0])) <= Global.exercicio)
                cbAnoExercicio.addItem(Util.extrairStr(item[0]));
        }
    }

    /**
     * Runs the listing search. The Filtrar combo index picks which column the search text is
     * matched against; the indices follow the item order set in initComponents. With empty text
     * most filters add nothing, while index 3 (Nome Fantasia) still adds LIKE '%'. The grid is
     * cleared first, so any early return leaves it empty.
     */
    private void preencherGrid() {
        String where = "";
        eddyModel.clearRows();
        // Index 0, "Nº de Empenho": non-integer text aborts the search with an empty grid.
        // Otherwise it is an exact match on E.ID_EMPENHO, so "123" finds both "123" and "123/2".
        if(txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0){
            if(!Util.isInteger(txtBusca.getText()))
                return;
            where = " AND E.ID_EMPENHO = " + Util.parseSqlInt(txtBusca.getText());
        } else if(txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0){
             where = " AND P.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if(txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0){
            where = " AND UPPER(F.NOME) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
       } else if(txtFiltrar.getSelectedIndex() == 3){
        where = " AND UPPER(F.FANTASIA) LIKE " + Util.parseSqlStr(txtBusca.getText().toUpperCase()+"%");
       } else if(txtFiltrar.getSelectedIndex() == 4 && txtBusca.getText().length() > 0){
            // Index 4, "Valor do Pagto": the text is converted from Brazilian notation and matched
            // exactly on P.VALOR; text failing the float check aborts with an empty grid. The text
            // filters around it match by prefix by appending "%", e.g. "JOSE" becomes LIKE
            // 'JOSE%'. Sub-elemento and Nº Convênio first pass the text through Util.desmascarar
            // with "." or "/". Conta bancária (10) and Id. (11) match exactly.
            if(!Util.isFloat(Util.parseSqlFloat(txtBusca.getText())))
                return;
            where = " AND P.VALOR = " + Util.brToJavaFloat(txtBusca.getText()) ;
       } else if(txtFiltrar.getSelectedIndex() == 5 && txtBusca.getText().length() > 0){
            where = " AND UPPER(P.DOCUMENTO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
       } else if(txtFiltrar.getSelectedIndex() == 6 && txtBusca.getText().length() > 0){
            where = " AND UPPER(E.ID_FICHA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
       } else if(txtFiltrar.getSelectedIndex() == 7 && txtBusca.getText().length() > 0){
            where = " AND UPPER(P.HISTORICO) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"%");
       } else if(txtFiltrar.getSelectedIndex() == 8 && txtBusca.getText().length() > 0){
            where = " AND UPPER(D.ID_DESPESA) LIKE " + Util.quotarStr(Util.desmascarar(".", txtBusca.getText().toUpperCase())+"%");
       } else if(txtFiltrar.getSelectedIndex() == 9 && txtBusca.getText().length() > 0){
            where = " AND UPPER(E.ID_CONVENIO) LIKE " + Util.quotarStr(Util.desmascarar("/", txtBusca.getText().toUpperCase())+"%");
       } else if(txtFiltrar.getSelectedIndex() == 10 && txtBusca.getText().length() > 0){
            where = " AND UPPER(P.ID_CONTA) LIKE " + Util.quotarStr(txtBusca.getText().toUpperCase()+"");
       } else if(txtFiltrar.getSelectedIndex() == 11 && txtBusca.getText().length() > 0){
            where = " AND P.ID_PAGTO = " + Util.parseSqlInt(txtBusca.getText());
       }
         
        where +=  " AND E.ID_EXERCICIO = "+ cbAnoExercicio.getSelectedItem();
        // The exercise clause, appended just above for every filter, limits each search to the
        // year in cbAnoExercicio. Ordering by empenho id, then number, keeps the parcels of one
        // empenho together.
        String sql = grid_sql+where+" ORDER BY E.ID_EMPENHO, E.NUMERO";   
            System.out.println(sql);
        // A fresh vector per search, so keys from an earlier result never pair with the new rows.
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
        // formata data e valores do grid
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // Converts SQL-formatted values in place: column 2 (Data) becomes a Brazilian date and
            // columns 6 and 7 (Liquidado, Pago) become Brazilian number text. btnImprimir later
            // reads the date back in this display form.
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(6).getData()), i, 6);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(7).getData()), i, 7);

        }

    }
    /**
     * Builds the listing table and its model; tblPrincipal replaces the placeholder tblMain as the
     * view of scrlPlano. The twelve columns follow the select order of grid_sql: payment id,
     * empenho, date, the ficha's ID_APLICACAO, supplier, document, empenho value, paid value,
     * retention, bank account, payment resource and plan account.
     */
    private void iniciarTabela() {

        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        scrlPlano.setViewportView(tblPrincipal);
        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("ID.");
        c.setAlign(JLabel.LEFT);
        // Column 0 holds P.ID_PAGTO; exibirCadastroSelecao, btnImprimir and imprimirListaPagto
        // read the payment id from here.
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(JLabel.RIGHT);
        // Column 1 is text because it may hold "id/number"; btnImprimir splits it on "/".
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

       
        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
         c = new EddyTableModel.Column();
        c.setColumn("Liquidado");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
         c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
         c = new EddyTableModel.Column();
        c.setColumn("Retenção");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        // Column 9 holds the account id, a space and the account name; btnImprimir takes the text
        // before the first space as the account number.
        c.setColumn("Conta");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Recurso Pgto");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

       
        // This second "Conta" column receives PC.ID_PLANO, which is null when the LEFT JOIN finds
        // no plan account.
        c = new EddyTableModel.Column();
        c.setColumn("Conta");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // DEFINE OS RENDERES TABELA ( ALINHAMENTOS)
        int[] tamanhoColunas = new int[]{60,65,80, 70,280,120, 120,120, 120,200,120, 100};
        // Widths are indexed by column position, so tamanhoColunas needs at least as many entries
        // as the model has columns (twelve). Adding a column without a width throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }
        instalarListenersEditores();
    }
    
    /**
     * Loads up to 1000 audit rows from USUARIO_ROTINA for the payment selected in the listing,
     * limited to users with a CONTABIL profile. An entry matches when its ID text contains the row
     * key wrapped in ID_LANCTO tags; key 4521 gives LIKE '%<ID_LANCTO>4521</ID_LANCTO>%'. Alvo and
     * Usuário add prefix filters, and the Operação combo adds an exact operation code. With no
     * listing selection the table is only cleared.
     */
    private void preencherGridHistorico()  throws SQLException{
     
        mdl.clearRows();

        if (tblPrincipal.getSelectedRow() == -1) {
            return;
        }
        
           // The key is taken from chaveValor at the selected row index, so it depends on
           // chaveValor having been rebuilt with the current listing. Single quotes are removed
           // from it before it goes into the LIKE.
           String id_regempenho = ((String[])chaveValor.get(tblPrincipal.getSelectedRow()))[0];
           String where = "\nand UR.ID like '%<ID_LANCTO>"+id_regempenho.replaceAll("'", "")+"</ID_LANCTO>%'";
        
        
        // Single quotes in the typed text are doubled so the value stays inside its SQL string
        // literal.
        if(!txtAlvo.getText().equals("")){
            where += "\nand UR.ALVO like '"+txtAlvo.getText().replace("'", "''")+"%'";
        } 
        
        if(!txtUsuario.getText().equals("")){
            where += "\nand U.NOME like '"+txtUsuario.getText().replace("'", "''")+"%'";
            
        }
      
        
     
        // Indices 1 to 3 map to stored codes 0 (insertion), 1 (change) and 2 (deletion), the same
        // codes that color rows below.
        if(txtOp.getSelectedIndex() != 0) {
            String op = "";
            switch(txtOp.getSelectedIndex()){
                case 1:  //INSERCAO
                    op = "0";
                    break;
                case 2:  //ALTERACAO
                    op = "1";
                    break;
                case 3:  //EXCLUSAO
                    op = "2";
                    break;
                default:
                    op = null;
                    break;
            }
            if(op != null){
                where += "\nand UR.OPERACAO = "+op;
            } 
        } 
        // "first 1000" caps the row count; the profile joins restrict matches to users with a
        // profile whose ID_SISTEMA is CONTABIL.
        String sql = "select first 1000 UR.HORARIO, U.NOME, UR.ALVO, UR.CAMPO, UR.ID, UR.DEPOIS, UR.OPERACAO from USUARIO_ROTINA UR\n" +
"inner join USUARIO U on U.ID_USUARIO = UR.ID_USUARIO\n" +
"inner join USUARIO_SISTEMA US on US.ID_USUARIO = UR.ID_USUARIO\n" +
"inner join USUARIO_PERFIL UP on UP.ID_PERFIL = US.ID_PERFIL\n" +
"where UP.ID_SISTEMA = "+Util.quotarStr("CONTABIL")+where;
        System.out.println(sql);
        // Each load opens a new transaction through acesso.novaTransacao and reads with a plain
        // statement.
        Connection c = acesso.novaTransacao();
        ResultSet rs = c.createStatement().executeQuery(sql.toString());
        while (rs.next()) {
            // Six of the seven selected columns are shown; the seventh, the operation code, only
            // picks the row background.
            EddyTableModel.Row r = mdl.addRow(false);
            r.setCellData(0, rs.getString(1));
            r.setCellData(1, rs.getString(2));
            r.setCellData(2, rs.getString(3));
            r.setCellData(3, rs.getString(4));
            r.setCellData(4, rs.getString(5));
            r.setCellData(5, rs.getString(6));
            // cor da linha conforme a operacao
            Color cor = null;
            // Insertions get a green tint, changes blue and deletions red. Any other code leaves
            // the color null, which is passed as is to setRowBackground.
            switch(rs.getInt(7)){
                case 0:  //INSERCAO
                    cor = new Color(180,255,180);
                    break;
                case 1:  //ALTERACAO
                    cor = new Color(180,180,255);
                    break;
                case 2:  //EXCLUSAO
                    cor = new Color(255,180,180);
                    break;
            }
            r.setRowBackground(cor);

        }

    }
  
    /**
     * Builds the six-column history table in scrlHistorico, matching the first six columns written
     * by preencherGridHistorico. exibirHistoricoDetalhado reads columns 2, 3 and 4 (Alvo, Campo,
     * Id.) back from it.
     */
    private void iniciarTabelaHistorio() {
        tblHistorico= new javax.swing.JTable();
        tblHistorico.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        scrlHistorico.setViewportView(tblHistorico);
        mdl = new EddyTableModel();
        mdl.clearRows();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Horário");
        c.setAlign(JLabel.LEFT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Usuário");
        c.setAlign(JLabel.LEFT);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Alvo");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Campo");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);

       
        c = new EddyTableModel.Column();
        c.setColumn("Depois");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mdl.addColumn(c);


        tblHistorico.setModel(mdl);

        // DEFINE OS RENDERES TABELA ( ALINHAMENTOS)
        int[] tamanhoColunas = new int[]{50,50,50,50, 50,50};
        // As in the listing, one width per column; all six start at 50.
        for (int i = 0; i < tblHistorico.getColumnModel().getColumnCount(); i++) {
            tblHistorico.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblHistorico.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        }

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
         * Runs when the Cadastro tab becomes visible. With nothing selected it sends the user back
         * to the Listagem tab with a warning. Otherwise it ends the previous detail panel's
         * transaction, removes that panel, and shows a new consultation-only PagtoDespesaCad for
         * the payment id in column 0.
         */
        private void exibirCadastroSelecao() {
                if(tblPrincipal.getSelectedRow() == -1) {
                        jTabbedPane1.setSelectedIndex(0);
                        Util.mensagemAlerta("Selecione um item!");
                }
                else {
                        if(cad != null) {
                                // The old panel's transaction is finished before the panel is
                                // dropped, so at most one detail panel stays in pnlCad.
                                cad.finalizarTransacao();
                                pnlCad.remove(cad);
                        }
                        String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
                        cad = new PagtoDespesaCad(acesso, new String[] { id_lancto });
                        cad.somenteConsulta();
                        pnlCad.add(cad, BorderLayout.CENTER);
                        // Hiding first turns the following setVisible(true) into a real state
                        // change rather than a no-op on an already visible panel.
                        cad.setVisible(false);
                        cad.setVisible(true);
                }
        }        
        
        /**
         * Detaches this panel from its container, then runs the callback's acao if a callback was
         * given; the panel is already detached when it runs.
         */
        private void fechar(){
           
            this.getParent().remove(this);

               if(callback!=null){
                   callback.acao();
               }
        }

  

    
    /**
     * Creates and lays out all widgets and must run before anything touches the tables or combos.
     * The tab order set here is 0 Listagem, 1 Cadastro, 2 Historico, 3 Historico Detalhado. It
     * matters because exibirCadastroSelecao selects index 0 and the tabs' componentShown listeners
     * load their content.
     */
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnFiltrar = new JButton();
        txtFiltrar = new JComboBox<String>();
        txtBusca = new JTextField();
        jTabbedPane1 = new JTabbedPane();
        scrlPlano = new JScrollPane();
        tblMain = new JTable();
        pnlCad = new JPanel();
        pnlHistorico = new JPanel();
        scrlHistorico = new JScrollPane();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        txtAlvo = new JTextField();
        txtUsuario = new JTextField();
        jLabel8 = new JLabel();
        txtOp = new JComboBox();
        jLabel11 = new JLabel();
        btnFiltrarHistorico = new JButton();
        pnlHistDet = new JPanel();
        txtId = new JTextField();
        jLabel10 = new JLabel();
        jLabel12 = new JLabel();
        txtUsu = new JTextField();
        txtHorario = new JTextField();
        jLabel13 = new JLabel();
        txtAlvo1 = new JTextField();
        jLabel14 = new JLabel();
        txtCampo = new JTextField();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtAntes = new JTextField();
        txtDepois = new JTextField();
        jLabel17 = new JLabel();
        btFechar = new JButton();
        btnImprimir = new JButton();
        jLabel18 = new JLabel();
        cbAnoExercicio = new JComboBox<String>();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(0, 102, 204));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("SansSerif", Font.BOLD, 12));
        jLabel9.setForeground(new Color(255, 255, 255));
        jLabel9.setText("CONSULTA PAGAMENTOS ORÇAMENTÁRIOS");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(615, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel9, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setText("Filtrar:");

        btnFiltrar.setBackground(new Color(218, 74, 56));
        btnFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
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

        txtFiltrar.setBackground(new Color(254, 254, 254));
        txtFiltrar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Item order fixes the indices tested in preencherGrid and btnImprimir: 0 empenho number,
        // 1 date, 2 company name, 3 trade name, 4 value, 5 document, 6 ficha, 7 history, 8
        // sub-element, 9 convênio, 10 bank account, 11 payment id. Reordering items means changing
        // both methods.
        txtFiltrar.setModel(new DefaultComboBoxModel<String>(new String[] { "Nº de Empenho", "Data do Pagamento", "Razão Social", "Nome Fantasia", "Valor do Pagto", "Documento", "Ficha", "Histórico", "Sub-elemento", "Nº Convênio", "Conta bancária", "Id." }));

        txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Pressing Enter in the search box runs the same search as the Filtrar button.
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jTabbedPane1.setAutoscrolls(true);
        jTabbedPane1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        scrlPlano.setBorder(null);

        // Empty placeholder table; iniciarTabela later replaces it with tblPrincipal as the
        // viewport of scrlPlano.
        tblMain.setModel(new DefaultTableModel(new Object [][] {

            },
            new String [] {

            }
        ));
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        jTabbedPane1.addTab("Listagem", scrlPlano);

        // A tab's panel becomes visible when its tab is selected, so the detail view reloads on
        // every switch to Cadastro.
        pnlCad.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlCadComponentShown(evt);
            }
        });
        pnlCad.setLayout(new BorderLayout());
        jTabbedPane1.addTab("Cadastro", pnlCad);

        pnlHistorico.setBackground(new Color(255, 255, 255));
        // Every switch to Historico reruns the history query for the current listing selection.
        pnlHistorico.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlHistoricoComponentShown(evt);
            }
        });

        jPanel3.setBackground(new Color(255, 255, 255));

        jLabel7.setText("Alvo:");

        txtAlvo.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAlvo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtAlvoKeyReleased(evt);
            }
        });

        txtUsuario.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtUsuario.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtUsuarioKeyReleased(evt);
            }
        });

        jLabel8.setText("Usuário:");

        txtOp.setBackground(new Color(254, 254, 254));
        txtOp.setFont(new Font("Dialog", Font.PLAIN, 11));
        // preencherGridHistorico maps the item index, not its text, to the stored operation code.
        txtOp.setModel(new DefaultComboBoxModel(new String[] { "Selecione", "Inserção", "Alteração", "Exclusão" }));
        txtOp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOpActionPerformed(evt);
            }
        });

        jLabel11.setText("Operação:");

        btnFiltrarHistorico.setBackground(new Color(0, 102, 102));
        btnFiltrarHistorico.setFont(new Font("Dialog", Font.BOLD, 11));
        btnFiltrarHistorico.setForeground(new Color(255, 255, 255));
        btnFiltrarHistorico.setMnemonic('F');
        btnFiltrarHistorico.setText("Filtrar");
        btnFiltrarHistorico.setMaximumSize(new Dimension(90, 25));
        btnFiltrarHistorico.setMinimumSize(new Dimension(90, 25));
        btnFiltrarHistorico.setPreferredSize(new Dimension(110, 25));
        btnFiltrarHistorico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarHistoricoActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel7)
                .add(1, 1, 1)
                .add(txtAlvo, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .add(3, 3, 3)
                .add(txtUsuario, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel11)
                .add(4, 4, 4)
                .add(txtOp, 0, 143, Short.MAX_VALUE)
                .add(40, 40, 40)
                .add(btnFiltrarHistorico, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtAlvo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(txtUsuario, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtOp, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(btnFiltrarHistorico, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );

        GroupLayout pnlHistoricoLayout = new GroupLayout(pnlHistorico);
        pnlHistorico.setLayout(pnlHistoricoLayout);
        pnlHistoricoLayout.setHorizontalGroup(
            pnlHistoricoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlHistorico)
            .add(pnlHistoricoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlHistoricoLayout.setVerticalGroup(
            pnlHistoricoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlHistoricoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlHistorico, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Historico", pnlHistorico);

        // Every switch to Historico Detalhado loads the entry selected in the history table.
        pnlHistDet.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlHistDetComponentShown(evt);
            }
        });

        // The detail fields are read-only; only exibirHistoricoDetalhado writes them.
        txtId.setEditable(false);
        txtId.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtId.setDisabledTextColor(new Color(0, 0, 0));
        txtId.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtIdKeyReleased(evt);
            }
        });

        jLabel10.setText("Id:");

        jLabel12.setText("Usuário:");

        txtUsu.setEditable(false);
        txtUsu.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtUsu.setDisabledTextColor(new Color(0, 0, 0));
        txtUsu.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtUsuKeyReleased(evt);
            }
        });

        txtHorario.setEditable(false);
        txtHorario.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtHorario.setDisabledTextColor(new Color(0, 0, 0));
        txtHorario.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtHorarioKeyReleased(evt);
            }
        });

        jLabel13.setText("Horário:");

        txtAlvo1.setEditable(false);
        txtAlvo1.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAlvo1.setDisabledTextColor(new Color(0, 0, 0));
        txtAlvo1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtAlvo1KeyReleased(evt);
            }
        });

        jLabel14.setText("Alvo:");

        txtCampo.setEditable(false);
        txtCampo.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCampo.setDisabledTextColor(new Color(0, 0, 0));
        txtCampo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCampoKeyReleased(evt);
            }
        });

        jLabel15.setText("Campo:");

        jLabel16.setText("Antes:");

        txtAntes.setEditable(false);
        txtAntes.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAntes.setDisabledTextColor(new Color(0, 0, 0));
        txtAntes.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtAntesKeyReleased(evt);
            }
        });

        txtDepois.setEditable(false);
        txtDepois.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDepois.setDisabledTextColor(new Color(0, 0, 0));
        txtDepois.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtDepoisKeyReleased(evt);
            }
        });

        jLabel17.setText("Depois:");

        GroupLayout pnlHistDetLayout = new GroupLayout(pnlHistDet);
        pnlHistDet.setLayout(pnlHistDetLayout);
        pnlHistDetLayout.setHorizontalGroup(
            pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHistDetLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(jLabel10)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtId)
                        .add(18, 18, 18)
                        .add(jLabel12)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtUsu))
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(jLabel13)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtHorario, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel14)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtAlvo1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel15)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCampo, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel16)
                            .add(txtAntes))
                        .add(18, 18, 18)
                        .add(pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel17)
                            .add(txtDepois))))
                .addContainerGap())
        );
        pnlHistDetLayout.setVerticalGroup(
            pnlHistDetLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlHistDetLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtId, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12)
                    .add(txtUsu, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtHorario, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(txtAlvo1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(txtCampo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(53, 53, 53)
                .add(pnlHistDetLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtAntes))
                    .add(pnlHistDetLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel17)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDepois)))
                .add(84, 84, 84))
        );

        jTabbedPane1.addTab("Historico Detalhado", pnlHistDet);

        btFechar.setBackground(new Color(255, 255, 255));
        btFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btFechar.setText("Fechar");
        btFechar.setDisplayedMnemonicIndex(0);
        btFechar.setMaximumSize(new Dimension(90, 25));
        btFechar.setMinimumSize(new Dimension(90, 25));
        btFechar.setPreferredSize(new Dimension(110, 25));
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jLabel18.setText("Exercício:");

        cbAnoExercicio.setBackground(new Color(255, 255, 255));
        cbAnoExercicio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbAnoExercicioActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTabbedPane1)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel6)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btFechar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(34, 34, 34)
                        .add(jLabel18)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbAnoExercicio, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(cbAnoExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel18))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel6)
                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(btFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

    }

   
   
   
    private void btnFiltrarActionPerformed(ActionEvent evt) {
        preencherGrid();
    }

    /**
     * Only the Enter key triggers the search; other keystrokes are ignored.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {
        if(evt.getKeyChar() == '\n')
            preencherGrid();
    }

    private void pnlCadComponentShown(ComponentEvent evt) {
        exibirCadastroSelecao();
    }

    private void btFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

   

    private void txtAlvoKeyReleased(KeyEvent evt) {
  
    }

    private void txtUsuarioKeyReleased(KeyEvent evt) {
        
    }

    private void txtOpActionPerformed(ActionEvent evt) {
        
    }
    

    /**
     * A SQL error from the history query is logged, not shown; the table stays cleared because
     * clearRows runs before the query.
     */
    private void btnFiltrarHistoricoActionPerformed(ActionEvent evt) {
        try {
            preencherGridHistorico();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisarPagamento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same load and logging as the history filter button, triggered by showing the tab.
     */
    private void pnlHistoricoComponentShown(ComponentEvent evt) {
        try {
        preencherGridHistorico();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisarPagamento.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills the read-only detail fields from one audit entry, found by the Id., Alvo and, when
     * present, Campo of the selected history row. String.valueOf turns a null cell into the text
     * "null", so an empty or "null" Campo adds no filter; null result values likewise show as
     * "null". If nothing is selected or no row matches, the fields keep what they showed before.
     */
    private void exibirHistoricoDetalhado()  throws SQLException{
     
        if (tblHistorico.getSelectedRow() == -1) {
            return;
        }
         String id = String.valueOf(tblHistorico.getValueAt(tblHistorico.getSelectedRow(), 4));
         String alvo = String.valueOf(tblHistorico.getValueAt(tblHistorico.getSelectedRow(), 2));
         String campo = String.valueOf(tblHistorico.getValueAt(tblHistorico.getSelectedRow(), 3));
       
        String where = "\nand UR.ID = '"+id.replace("'", "''")+"'\n" +
        "and UR.ALVO = '"+alvo.replace("'", "''")+"'";
        if(!campo.toString().equals("") && !campo.toString().equals("null")){
        where += "\nand UR.CAMPO = '"+campo.replace("'", "''")+"'";
        }
        if(!campo.toString().equals("") && !campo.toString().equals("null")){
        where += "\nand UR.CAMPO = '"+campo.replace("'", "''")+"'";
        }
        // Unlike the history list, this query also reads ANTES, the value before the change.
        String sql = "select first 1  distinct UR.HORARIO, U.NOME, UR.ALVO, UR.CAMPO, UR.ID, UR.DEPOIS, UR.OPERACAO,UR.ANTES from USUARIO_ROTINA UR\n" +
"inner join USUARIO U on U.ID_USUARIO = UR.ID_USUARIO\n" +
"inner join USUARIO_SISTEMA US on US.ID_USUARIO = UR.ID_USUARIO\n" +
"inner join USUARIO_PERFIL UP on UP.ID_PERFIL = US.ID_PERFIL\n" +
"where UP.ID_SISTEMA = "+Util.quotarStr("CONTABIL")+where;
        System.out.println(sql);
        Connection c = acesso.novaTransacao();
        ResultSet rs = c.createStatement().executeQuery(sql.toString());
        // "first 1" returns at most one row, so this loop fills the fields at most once.
        while (rs.next()) {
            txtId.setText(String.valueOf(rs.getString("ID")));
            txtUsu.setText(String.valueOf(rs.getString("NOME")));
            txtHorario.setText(String.valueOf(rs.getString("HORARIO")));
             txtAlvo1.setText(String.valueOf(rs.getString("ALVO")));
             txtCampo.setText(String.valueOf(rs.getString("CAMPO")));
             txtAntes.setText(String.valueOf(rs.getString("ANTES")));
             txtDepois.setText(String.valueOf(rs.getString("DEPOIS")));
            
        }
    
    }

    private void txtIdKeyReleased(KeyEvent evt) {
   
    }

    private void txtUsuKeyReleased(KeyEvent evt) {
     
    }

    private void txtHorarioKeyReleased(KeyEvent evt) {
   
    }

    private void txtAlvo1KeyReleased(KeyEvent evt) {
       
    }

    private void txtCampoKeyReleased(KeyEvent evt) {
       
    }

    private void txtAntesKeyReleased(KeyEvent evt) {
      
    }

    private void txtDepoisKeyReleased(KeyEvent evt) {
      
    }

    /**
     * Errors from the detail query are logged and the fields are left unchanged.
     */
    private void pnlHistDetComponentShown(ComponentEvent evt) {
        try {
            exibirHistoricoDetalhado();
        } catch (SQLException ex) {
            Logger.getLogger(PesquisarPagamento.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }

    /**
     * Prints according to the listing selection. With exactly one row it describes that payment in
     * a Pagamento and opens the dialog in consultation mode. With several rows it passes their
     * ids; with none it builds a Pagamento from the current filter. All three pass the same title,
     * with "'EMO', 'SEO'" as pagto and "'EOA', 'SOA'" as anula, the four TIPO_DESPESA codes the
     * listing accepts.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        if(tblPrincipal.getSelectedRowCount() == 1){
            pagamento = new Pagamento();
            String id_lancto = Util.extrairStr(eddyModel.getValueAt(tblPrincipal.getSelectedRow(), 0));
            pagamento.setId(Util.extrairInteiro(id_lancto));
            // Column 2 already holds the date in Brazilian form, converted by preencherGrid.
            pagamento.setData(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)));
            // Ficha and supplier id are not in the grid, so they are fetched by payment id; each
            // lookup yields 0 when nothing is found.
            pagamento.setId_ficha(getFicha(Util.extrairInteiro(id_lancto)));
            pagamento.setId_fornecedor(getFornecedor(Util.extrairInteiro(id_lancto)));
            pagamento.setFornecedor(Util.extrairStr(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 4)));
            // An empenho shown as "123/2" yields 123; a plain "123" is converted directly.
            if(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().contains("/"))
                pagamento.setEmpenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1).toString().split("/")[0]));
            else
                pagamento.setEmpenho(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1)));
            // Bank account text such as "1234 NAME" yields 1234.
            pagamento.setConta(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 9).toString().split(" ")[0]));
            
            imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'", pagamento);
        }    else if(tblPrincipal.getSelectedRowCount() > 1){
            // The three-argument overload collects the ids of all selected rows.
            imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'");
                
        }else{
             
            // With no selection, only the active filter is copied, using preencherGrid's indices.
            // An empty search becomes "0". Filters without a case (document, history, sub-element,
            // convênio, id) print "Filtro não implementado!" and send an empty Pagamento.
            pagamento = new Pagamento();
            String busca = txtBusca.getText();
            if(txtBusca.getText().equals(""))
                busca = "0";
            // The numeric cases use Integer.parseInt or Double.parseDouble, so non-numeric text
            // throws NumberFormatException out of this handler.
            switch(txtFiltrar.getSelectedIndex()){
                case 0:
                    pagamento.setEmpenho(Integer.parseInt(busca));
                    break;
                case 1:
                    // The date case uses the raw search text, so an empty box gives an empty date
                    // rather than "0".
                    pagamento.setData(txtBusca.getText());
                    break;
                case 2:
                    pagamento.setFornecedor(busca.toUpperCase());
                    break;
                 case 3:
                    pagamento.setFornecedor(busca.toUpperCase());
                    break;
                case 4:
                    // A decimal comma becomes a point, e.g. "150,75" parses as 150.75.
                    pagamento.setValorPagto(Double.parseDouble(busca.replace(",", ".")));
                    break;
                case 6:
                    pagamento.setId_ficha(Integer.parseInt(busca));
                    break;                
                case 10:
                    pagamento.setConta(Integer.parseInt(busca));
                    break;
                default:
                    System.out.println("Filtro não implementado!");
                    break;
            }
            imprimirListaPagto("PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "'EOA', 'SOA'", pagamento);
        }          
    }
    
    private void cbAnoExercicioActionPerformed(ActionEvent evt) {
    }

    private void txtBuscaActionPerformed(ActionEvent evt) {
        
    }
    
    /**
     * Looks up the empenho's ficha for payment lancto. It returns 0 when the payment is not found
     * or the query fails; a failure is only printed.
     */
    private int getFicha(int lancto) {
        int ficha = 0;
        String sql = "SELECT E.ID_FICHA FROM CONTABIL_PAGAMENTO P \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "WHERE P.ID_PAGTO = " + lancto;
        try{
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()){
                ficha = rs.getInt(1);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return ficha;
    }
    
    /**
     * Same lookup as getFicha, but returns the empenho's supplier id, with the same 0 fallback.
     */
    private int getFornecedor(int lancto) {
        int id = 0;
        String sql = "SELECT E.ID_FORNECEDOR FROM CONTABIL_PAGAMENTO P \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "WHERE P.ID_PAGTO = " + lancto;
        try{
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()){
                id = rs.getInt(1);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return id;
    }
    
    
    /**
     * Opens the print dialog for the rows selected in the listing. Their column-0 payment ids are
     * joined with commas; rows with ids 10, 11 and 12 give "10,11,12". With no selection the text
     * stays empty.
     */
    private void imprimirListaPagto(String titulo, String pagto, String anula) {
        String selecionados = "";
        if (tblPrincipal.getSelectedRowCount() >= 1) {
            for (int i : tblPrincipal.getSelectedRows()) {               
                 selecionados += tblPrincipal.getValueAt(i, 0) + ",";
            }
            // Runs only after at least one id was appended, so cutting the last character always
            // removes the trailing comma.
            selecionados = selecionados.substring(0, selecionados.length() - 1);
        }
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, titulo, pagto, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setSelecionados(selecionados);
        dlg.setVisible(true);
    }
    
     /**
      * Opens the print dialog for a single Pagamento built by btnImprimir, switched to
      * consultation mode before it is shown.
      */
     private void imprimirListaPagto(String titulo, String pagto, String anula,Pagamento pag) {
        DlgImprimirPagto dlg = new DlgImprimirPagto(acesso, titulo, pagto, anula, pag);
        dlg.setConsulta(true);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    

  
}
