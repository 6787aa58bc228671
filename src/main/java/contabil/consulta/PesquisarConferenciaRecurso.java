/*
 * Loads the monthly bank-account export files stored in CONTABIL_TRIBUNAL_ARQUIVO, merges them up
 * to a chosen month, and lists each bank domicile in a grid. Each row shows the file's resource
 * code next to an editable resource chosen from CONTABIL_RECURSO, and turns blue when the file
 * code matches the resource registered for the account. Loading runs on a background thread that
 * fills the shared table model and the combo editor. Afterwards the user enters debit and credit
 * fichas and a date. Then gerarVariacoes writes paired CONTABIL_VARIACAO rows that move each
 * remaining non-zero final balance between the row's resource and the account's registered
 * resource.
 */
package contabil.consulta;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DomicilioBancario_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.HotkeyPanel;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Swing panel opened from the accounting menu. The constructor builds the widgets and table and
 * preloads the account-to-resource map. The Filtrar button loads a month, and Criar Variações
 * writes the adjustments.
 */
public class PesquisarConferenciaRecurso extends HotkeyPanel
{
    private String grid_sql = "SELECT SR.ID_CONTA, SR.ID_RECURSO, 0 AS VL_INICIAL,\n" +
                              "0 AS VL_RECEITA_ORCAMENTARIA, 0 AS VL_RECEITA_EXTRA,\n" +
                              "0 AS VL_REDUTOR, 0 AS VL_PAGTO_ORCAMENTARIO,\n" +
                              "0 AS VL_PAGTO_RESTO, 0 AS VL_PAGTO_EXTRA,\n" +
                              "0 AS VL_RETENCAO, 0 AS VL_RECEITA_RETENCAO,\n" +
                              "0 AS VL_ORIGEM, 0 AS VL_DESTINO,\n" +
                              "0 AS VL_FINAL\n" +
                              "FROM CONTABIL_SALDO_RECURSO_TEMP SR\n" +
                              "WHERE SR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                              "AND SR.ID_EXERCICIO = " + Global.exercicio;
    private String[] chave = { "ID_CONTA", "ID_RECURSO" };
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    private Vector chaveValor = new Vector();
    /**
     * Progress dialog reused by every load. It is indeterminate while files are parsed and becomes
     * determinate while rows are built. It is disposed at the end of the load or when the load
     * fails.
     */
    final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Scratch XStream instance, rebuilt for each file read in carregarXml. It is kept in a field
     * only so the fallback parse can replace it.
     */
    private XStream x;
    private List<com.thoughtworks.xstream.XStream> xs;
    /**
     * Last parsed monthly file; overwritten on each iteration of the load loop.
     */
    private DetalheMovimentoMensal_ b;
    /**
     * Parsed monthly files in the order their rows were read, which is ascending MES_REFERENCIA.
     * The list is cleared at the start and again at the end of each load.
     */
    private List<DetalheMovimentoMensal_> bs = new ArrayList<DetalheMovimentoMensal_>();
    /**
     * Account id to file resource code for the rows drawn in blue, meaning the account's
     * registered resource equals the file's code. gerarVariacoes skips a row when this entry still
     * equals the resource chosen in column 6.
     */
    private final Map< Integer, String > mapaContaRecurso = new HashMap< Integer, String >();
    /**
     * Account id to registered ID_RECURSO for every account of the current órgão. It is filled
     * once by getRecursosConta during construction and read when colouring rows.
     */
    private Map< Integer, String > mapaContaRecursoInicial = new HashMap< Integer, String >();
    /**
     * Single combo used as the cell editor of column 6, "Recurso da Variação".
     * preencherComboRecurso refills it and getRecursoExiste empties it, so its contents depend on
     * which of the two ran last.
     */
    private final JComboBox editorRecurso = new JComboBox();
    private Acesso acesso;
    private Callback callback;
    
    @Override
    protected void eventoF3(){}
    
    @Override
    protected void eventoF4(){}
    
    @Override
    protected void eventoF5(){}
    
    @Override
    protected void eventoF7(){}
    
    @Override
    protected void eventoF8(){}
    
    /**
     * F12 closes the panel, but only while the Fechar button is enabled, so the key follows the
     * button's state.
     */
    @Override
    protected void eventoF12(){
        
        if(btnFechar.isEnabled())
            fechar();
    }
    
    /**
     * The order of calls matters: initComponents creates scrlPlano and the other widgets that
     * iniciarTabela and visualizarFichas use. The ficha and date controls start hidden and appear
     * only after a successful load. The account resource map is read once here, so later changes
     * to accounts are not seen until the panel is reopened.
     */
    public PesquisarConferenciaRecurso(Callback callback, Acesso a) 
    {
        acesso = a;
        this.callback = callback;
        initComponents();        
        iniciarTabela();
        visualizarFichas(false);
        getRecursosConta();
    }
    
    /**
     * Shows or hides, together, the debit and credit ficha fields, the variation date field and
     * their labels, and the Criar Variações button. Variations can be created only after a grid
     * has been loaded.
     */
    private void visualizarFichas(boolean visualizar)
    {
        jLbCredito.setVisible(visualizar);
        jLbDebito.setVisible(visualizar);
        txtFichaCredito.setVisible(visualizar);
        txtFichaDebito.setVisible(visualizar);
        btnVariacoes.setVisible(visualizar);
        jLbDataVariacao.setVisible(visualizar);
        txtDataVariacao.setVisible(visualizar);
    }
    
    /**
     * Converts the zero-based combo index to a calendar month, so JANEIRO gives 1 and DEZEMBRO
     * gives 12, and starts the background load.
     */
    private void preencherGrid()
    {
        int mes = txtMes.getSelectedIndex() + 1;
        carregarXml(mes);
    }
    
    /**
     * Runs the whole load on a new thread. It checks that a file exists for the month and parses
     * every file up to that month. It merges them with ArquivoAnteriorAcumulado.getAcumulado,
     * keeps one DomicilioBancario_ per conta corrente in sorted order, and writes one table row
     * per domicile. The transaction connection is opened here and always closed in finally.
     */
    private void carregarXml(int mes)
    {
        // Copied into a final local so the anonymous Thread subclass can read it.
        final int mesRef = mes;
        
        new Thread() {

            @Override
            public void run() 
            {
                Connection c = null;
                try
                {
                    c = acesso.novaTransacao();
                    String sqlConsulta = "select count(1) from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = " + Util.quotarStr( Global.Orgao.id ) + " and ID_EXERCICIO = " + Global.exercicio +" and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' AND MES_REFERENCIA = " + mesRef + " ";
                    ResultSet rsConsulta = c.createStatement().executeQuery( sqlConsulta );
                    
                    // Stops early when the selected month itself has no stored file, even if
                    // earlier months do. The finally block still closes the connection, and the
                    // progress dialog has not been shown yet.
                    if( rsConsulta.next() && rsConsulta.getInt(1) == 0 ){
                        Util.mensagemAlerta("Não há arquivo armazenado no mês indicado!");
                        return;
                    }
                    
                    // Reads every stored file for months 1 to mesRef in ascending month order.
                    // This order lets the array built below place each file by its own month
                    // number.
                    String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = " + Util.quotarStr( Global.Orgao.id ) + " and ID_EXERCICIO = " + Global.exercicio +" and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL' AND MES_REFERENCIA <= " + mesRef + " ORDER BY MES_REFERENCIA ASC ";
                    ResultSet rs = c.createStatement().executeQuery( sql );
                    
                    HashMap Aux = new HashMap();
                    List < String > listaAux = new ArrayList< String >();
                    List < DomicilioBancario_ > listaProd = new ArrayList< DomicilioBancario_ >();
                    
                    dlg.setIndeterminado( true );
                    dlg.getLabel().setText( "Carregando XMLs..." );
                    dlg.setVisible( true );

                    // Clears files left over from a previous load before the new ones are
                    // appended.
                    bs.clear();
                    List < Integer > mesesArquivo = new ArrayList< Integer >();
                    while (rs.next()) {
                        String xml;
                        // A COMPACTADO flag of "S" means DOCUMENTO holds compressed bytes, which
                        // FrmBalancetesExportados.descompactar expands first. Both paths build the
                        // String with the platform default charset.
                        if ( Util.extrairStr(rs.getString(1)).equals("S") ) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        
                        // First parses with an XppDriver whose XmlFriendlyReplacer maps "_-" and
                        // "_". If that throws, the code retries with a default XStream. Both
                        // instances are configured by ExportarContasCorrentes.prepararXStream for
                        // the current exercicio. An exception from the retry ends the load in the
                        // outer catch.
                        try {
                            x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            b = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } catch (Exception ex) {
                            x = new XStream();
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            b = (DetalheMovimentoMensal_) x.fromXML(xml);
                        }
                        bs.add(b);
                        // Records each file's month beside it, so bs and mesesArquivo stay
                        // index-aligned.
                        mesesArquivo.add(rs.getInt(3));
                    }
                    
                    eddyModel.clearRows();
                    
                    // Slot k holds the file for month k+1. Months without a stored file stay null.
                    // For example, with mesRef 3 and files for months 1 and 3, the array is
                    // [file1, null, file3].
                    DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mesRef];
                    int j = 0;
                    for (DetalheMovimentoMensal_ b : bs) {
                        meses[mesesArquivo.get(j) - 1] = b;
                        j++;
                    }
                    // Merges months 1 through mesRef into a single DetalheMovimentoMensal_. Only
                    // its contas correntes are used to build the grid.
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses,1,mesRef);
                    
                    // Keeps only DomicilioBancario_ entries. The first entry for each conta
                    // corrente wins, and later ones are only reported on standard output.
                    for (int i = 0; i < balancete.getContasCorrentes().size(); i++) {
                        if(balancete.getContasCorrentes().get( i ) instanceof DomicilioBancario_){
                            DomicilioBancario_ db = (DomicilioBancario_)balancete.getContasCorrentes().get(i);

                            if(!listaAux.contains(db.getContaCorrente())){
                              Aux.put(db.getContaCorrente(), db);
                              listaAux.add(db.getContaCorrente());
                            }else{
                                System.out.println("DUPLICADO");
                            }
                        }
                    }

                    // Sorts the account keys as strings, so "10" comes before "9". Aux has exactly
                    // one entry per key in listaAux, so the loop below copies the domiciles in
                    // that sorted order.
                    Collections.sort(listaAux);
                    
                    for (int i = 0; i < Aux.size(); i++) {
                        listaProd.add((DomicilioBancario_) Aux.get(listaAux.get(i)));
                    }
                    
                    // Switches the dialog from indeterminate to a counter from 0 to the number of
                    // domiciles.
                    dlg.setIndeterminado( false );
                    dlg.setMaxProgress( listaProd.size() );
                    dlg.getLabel().setText( "Carregando Valores..." );
                    dlg.setVisible( true );

                    for(int i = 0; i < listaProd.size(); i++ ){               
                        dlg.setProgress( i );
                        if(listaProd.get(i) instanceof DomicilioBancario_){
                            // Every element of listaProd is a non-null DomicilioBancario_, so
                            // exactly one row is added per index. This keeps model row i in step
                            // with loop index i, and the getRow(i) calls below rely on that.
                            EddyTableModel.Row row = eddyModel.addRow();
                            
                            DomicilioBancario_ db = listaProd.get(i);
                            // The file code is the first two characters of the fonte de recursos
                            // followed by the whole código de aplicação. If that code is not a
                            // CONTABIL_RECURSO at NIVEL 1 or above, a shorter form is tried next.
                            String recurso = db.getFonteRecursos().subSequence(0, 2) + db.getCodigoAplicacao() ;

                            if( !getRecursoExiste( recurso )){
                                
                                // The shorter form is 2 fonte characters, the first 3 aplicação
                                // characters, and aplicação characters 5 and 6 when the code is
                                // longer than 5. For fonte "01" and aplicação "1100099", this
                                // gives "01" + "110" + "99" = "0111099". If neither form exists,
                                // the resource cell is left empty.
                                String parte1 = (String) db.getFonteRecursos().subSequence(0, 2);
                                String parte2 = (String) db.getCodigoAplicacao().subSequence(0, 3);
                                String parte3 = (String) (db.getCodigoAplicacao().length() > 5 ? db.getCodigoAplicacao().subSequence(5,7): "");

                                String recursoCompleto = parte1 + parte2 + parte3 ;
                                
                                if( getRecursoExiste( Util.extrairStr( "" + recursoCompleto ) )){
                                    recurso = Util.extrairStr( "" + recursoCompleto );
                                } else {
                                    recurso = "";
                                }

                            }

                            // getRecursoExiste empties editorRecurso as a side effect, so the
                            // combo is refilled here, after the existence checks for this row.
                            preencherComboRecurso();
                            
                            // Both lookups match the file's account number, account digit and bank
                            // code within the current órgão. Each opens and closes its own
                            // transaction for every row.
                            String idConta = getIdConta(db.getNumeroContaCorrente(), db.getDVContaCorrente(), db.getBanco());
                            
                            // Installs a fresh DefaultCellEditor around the shared combo on column
                            // 6 after each refill.
                            tblPrincipal.getColumnModel().getColumn(6).setCellEditor( new DefaultCellEditor( editorRecurso ));
                            
                            row.setCellData(0, db.getBanco());
                            row.setCellData(1, idConta);
                            row.setCellData(2, getDescricaoConta(db.getNumeroContaCorrente(), db.getDVContaCorrente(), db.getBanco()));
                            // Agency and account are shown with "-digit" only when the file
                            // supplies a digit.
                            row.setCellData(3, db.getAgencia() + (db.getDVAgencia() == null ? "" : "-" + db.getDVAgencia()));
                            row.setCellData(4, db.getNumeroContaCorrente() + (db.getDVContaCorrente() == null ? "" : "-" + db.getDVContaCorrente()));
                            row.setCellData(5, db.getFonteRecursos().subSequence(0, 2) + db.getCodigoAplicacao() );
                            
                            Util.buscarItemCombo( recurso, editorRecurso );
                            
                            // Balances are formatted by Util.parseSqlToBrFloat, and the initial
                            // and final ones are followed by " - " and their nature.
                            // gerarVariacoes later reads the final nature from the last character
                            // of column 10.
                            row.setCellData(7, Util.parseSqlToBrFloat(db.getMovimentoMensal().getMovimentoContabil().getSaldoInicial()) + " - "+ db.getMovimentoMensal().getMovimentoContabil().getNatInicial());
                            row.setCellData(8, Util.parseSqlToBrFloat(db.getMovimentoMensal().getMovimentoContabil().getMovimentoDebito()));
                            row.setCellData(9, Util.parseSqlToBrFloat(db.getMovimentoMensal().getMovimentoContabil().getMovimentoCredito()));
                            row.setCellData(10, Util.parseSqlToBrFloat(db.getMovimentoMensal().getMovimentoContabil().getSaldoFinal()) + " - "+ db.getMovimentoMensal().getMovimentoContabil().getNatFinal());
                            
                            
                            
                            // Looks up the resource registered for the account. Accounts missing
                            // from the preloaded map compare as "", so they never match the file
                            // code.
                            String recursoConta = mapaContaRecursoInicial.get(Util.extrairInteiro(idConta));
                            if(recursoConta == null)
                               recursoConta = "";
                            
                            // recursos de 7 dígitos são completados com "00" para comparar com o código do arquivo
                            String recursoContaAux = recursoConta;
                            // Only registered codes of length 7 or 8 are padded. For "0111099",
                            // this gives "01110" + "00" + "99" = "011100099", which can then equal
                            // a 9-character file code. Longer codes are compared as stored.
                            if(recursoConta.length() >= 7 && recursoConta.length() < 9)
                               recursoConta =  recursoConta.substring(0,5) + "00" + recursoConta.substring(5,7);
                            
                            // When the registered resource equals the file code, the row gets the
                            // blue foreground of the "Recurso da Conta" legend. The match is
                            // recorded in mapaContaRecurso, and the combo is set to the unpadded
                            // registered code.
                            if(recursoConta.equals(db.getFonteRecursos().subSequence(0, 2) + db.getCodigoAplicacao()))
                            {
                                eddyModel.getRow(i).setRowForeground(Color.BLUE);
                                mapaContaRecurso.put(Util.extrairInteiro(idConta), "" + (db.getFonteRecursos().subSequence(0, 2) + db.getCodigoAplicacao()) );
                                eddyModel.fireTableRowsUpdated(i, i);
                                editorRecurso.setSelectedItem(recursoContaAux);
                                
                            }
                            
                            // Column 6 receives the resolved file resource, or "" when neither
                            // form exists. This value is what gerarVariacoes uses as ID_RECURSO
                            // for the first insert of each pair.
                            eddyModel.getRow(i).getCell( 6 ).setData( recurso );
                            eddyModel.getRow(i).setRowEditable( true );
                            eddyModel.fireTableDataChanged();
                        }
                    }
                    
                    // Drops the working collections so the next load starts empty. The grid keeps
                    // the rows already written.
                    listaProd.clear();
                    listaAux.clear();
                    Aux.clear();
                    bs.clear();
                    
                    dlg.dispose();
                    
                    // Shows the ficha, date and Criar Variações controls only after the whole load
                    // succeeded. Any exception skips this step and shows an alert instead.
                    visualizarFichas(true);
                }
                catch( Exception ex )
                {
                    ex.printStackTrace();
                    dlg.dispose();
                    Util.mensagemAlerta("Erro ao carregar os arquivos: " + ex.getMessage());
                }
                finally
                {
                    fecharConexao(c);
                }
            }
        }.start();
    }
    
    /**
     * Builds the 11-column model used by the grid. Column indexes are fixed by the order of
     * addColumn calls and are used by position elsewhere. 1 is the account id, 6 is the editable
     * resource and 10 is the final balance with its nature. tamanhoColunas must keep one width per
     * column, or the sizing loop indexes past the array.
     */
    private void iniciarTabela()
    {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Replaces the placeholder table that initComponents put in the scroll pane with this
        // table.
        scrlPlano.setViewportView(tblPrincipal);
        scrlPlano.createHorizontalScrollBar();
        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Banco");
        c.setAlign(0);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Código da Conta");
        c.setAlign(0);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Agência");
        c.setAlign(4);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Conta");
        c.setAlign(4);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(4);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Recurso da Variação");
        c.setAlign(4);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Inicial");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Débito");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Crédito");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Final");
        c.setAlign(4);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        tblPrincipal.setModel(eddyModel);
        // Fills the combo once so the column 6 editor has items before any load.
        preencherComboRecurso();
        editorRecurso.setFont( tblPrincipal.getFont() );
        int[] tamanhoColunas = { 70, 120, 250, 150, 150, 150, 150, 150, 150, 150, 150 };
        for(int i=0;i<tblPrincipal.getColumnModel().getColumnCount();i++)
        {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        tblPrincipal.getColumnModel().getColumn(6).setCellEditor( new DefaultCellEditor( editorRecurso ));
        instalarListenersEditores();
    }
    
    /**
     * Validates the date, both fichas and the month's closing state. Then, for each grid row whose
     * resource differs from the matched account resource and whose final balance is non-zero, it
     * inserts two CONTABIL_VARIACAO rows with the same value. One uses the row's resource and the
     * other uses the account's registered resource, and the final nature decides which ficha goes
     * with which. Everything is committed once at the end.
     */
    private void gerarVariacoes()
    {
        // Eleven positional parameters, filled in the column order listed, for every insert below.
        String sqlInsert = "INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, HISTORICO, VALOR, ID_RECURSO, DT_REFERENCIA, ID_CONTA, ANO)\n" +
        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        // Fichas are read with Util.extrairInteiro. A 0 result is rejected together with fichas
        // that have no event, just below.
        int fichaCredito = Util.extrairInteiro(txtFichaCredito.getText());
        int fichaDebito = Util.extrairInteiro(txtFichaDebito.getText());

        if(txtDataVariacao.getText().trim()==null || txtDataVariacao.getText().trim().equals(""))
        {
            Util.mensagemAlerta("Informe a data da variação!");
            return;
        }

        if(!existeFichaVariacao(fichaCredito) || fichaCredito==0)
        {
            Util.mensagemAlerta("Verifique a ficha a crédito!");
            return;
        }

        if(!existeFichaVariacao(fichaDebito) || fichaDebito==0)
        {
            Util.mensagemAlerta("Verifique a ficha a débito!");
            return;
        }
        
        // With the "##/##/####" mask, characters 3 and 4 are the month. For example, "15/03/yyyy"
        // gives 3, which is checked against the closed-month state of the current órgão and
        // exercicio.
        if(Funcao.mesEncerradoContabil( acesso.getConexao(), Global.Orgao.id, Global.exercicio, Util.extrairInteiro(txtDataVariacao.getText().subSequence(3, 5)) ))
        {
            Util.mensagemAlerta( "Mês encerrado" );
            return;
        }

        Connection c = null;
        DlgProgresso dlgVariacao = null;
        try
        {
            // Inserts use acesso.getConexao(), the same connection passed to generatorFirebird.
            // The rollback in the catch and the commit below apply to this connection.
            c = acesso.getConexao();
            
            dlgVariacao = new DlgProgresso( null );
            dlgVariacao.setMaxProgress( eddyModel.getRowCount() );
            dlgVariacao.getLabel().setText( "Carregando Valores..." );
            dlgVariacao.setVisible( true );
            
            for(int i=0;i<eddyModel.getRowCount();i++)
            {
               String idRecurso = "" ;

               if( eddyModel.getCellAt(i,6).getData() != null )
                   idRecurso = Util.extrairStr( eddyModel.getCellAt(i,6).getData().toString() );

               // Column 1 holds the account id string from getIdConta and column 6 holds the
               // chosen resource. A null cell in column 6 is treated as an empty resource.
               int idConta = Util.extrairInteiro(eddyModel.getCellAt(i,1).getData().toString());

               // Strips the separator dash and the nature letters from text such as "1.234,56 -
               // C", leaving the number for Util.parseBrStrToDouble. Removing every "-" also means
               // the value never carries a minus sign; direction comes only from the nature.
               double valor = Util.parseBrStrToDouble(eddyModel.getCellAt( i, 10).getData().toString().replace("-", "").replace("C", "").replace("D", "").trim());
               
               dlgVariacao.setProgress( i );
               // Skips accounts whose resource was matched at load time and whose column 6 choice
               // still equals that matched code. Only rows that need a move reach the inserts.
               if((mapaContaRecurso.containsKey(idConta)) && (mapaContaRecurso.get(idConta).equals(idRecurso)))
                   continue;
               
               if(valor!=0)
               {
                   String idOrgao = Global.Orgao.id;
                   int idExercicio = Global.exercicio;
                   java.util.Date data = Util.parseBrStrToDate(txtDataVariacao.getText());

                   // Credit final balance. The first row goes to the debit ficha with the row's
                   // resource, and the second goes to the credit ficha with the account's
                   // registered resource. Each row gets its own id from the GEN_ID_VARIACAO
                   // generator.
                   if(eddyModel.getCellAt( i, 10).getData().toString().endsWith("C"))
                   {
                        //PRIMEIRO LANÇA O VALOR NA ORIGEM
                        int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                        // The statement is reused for the second insert because every parameter is
                        // set again before each execute.
                        PreparedStatement ps = c.prepareStatement(sqlInsert);
                        String historico = "AJUSTE DE SALDOS DE DOMICÍLIOS BANCÁRIOS PARA APLICAÇÃO DA CONTA";

                        ps.setInt(1, idVariacao );   //ID_VARIACAO
                        ps.setString(2, idOrgao);    //ID_ORGAO
                        ps.setInt(3, idExercicio);   //ID_EXERCICIO
                        ps.setDate(4, new java.sql.Date(data.getTime()) );   //DATA
                        ps.setInt(5, fichaDebito);   //ID_FICHA
                        ps.setString(6, historico);  //HISTORICO
                        ps.setDouble(7, valor);    //VALOR
                        ps.setString(8, idRecurso.replace("'", "") );  //ID_RECURSO
                        ps.setDate(9, new java.sql.Date(data.getTime()) );   //DT_REFERENCIA
                        ps.setInt(10, idConta);     //ID_CONTA
                        ps.setInt(11, idExercicio);   //ANO
                        ps.execute();

                        //AGORA LANÇA O VALOR NO DESTINO
                        idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                        historico = "AJUSTE DE SALDOS DE DOMICÍLIOS BANCÁRIOS PARA APLICAÇÃO DA CONTA";

                        ps.setInt(1, idVariacao );   //ID_VARIACAO
                        ps.setString(2, idOrgao);    //ID_ORGAO
                        ps.setInt(3, idExercicio);   //ID_EXERCICIO
                        ps.setDate(4, new java.sql.Date(data.getTime()) );   //DATA
                        ps.setInt(5, fichaCredito);   //ID_FICHA
                        ps.setString(6, historico);  //HISTORICO
                        ps.setDouble(7, valor);    //VALOR
                        // The destination resource is the account's registered ID_RECURSO from
                        // recursoConta, padded to 9 characters when shorter, with apostrophes
                        // removed.
                        ps.setString(8, (recursoConta(Util.extrairStr(idConta)) == null ? recursoConta(Util.extrairStr(idConta)) : recursoConta(Util.extrairStr(idConta)).replace("'", "")));

                        ps.setDate(9, new java.sql.Date(data.getTime()) );   //DT_REFERENCIA
                        ps.setInt(10, idConta);     //ID_CONTA
                        ps.setInt(11, idExercicio);   //ANO
                        ps.execute();
                        
                   }

                   // Debit final balance. The fichas are swapped: the row's resource goes to the
                   // credit ficha, and the account's registered resource goes to the debit ficha.
                   if(eddyModel.getCellAt( i, 10).getData().toString().endsWith("D"))
                   {
                        //PRIMEIRO LANÇA O VALOR NA ORIGEM
                        int idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                        PreparedStatement ps = c.prepareStatement(sqlInsert);
                        String historico = "AJUSTE DE SALDOS DE DOMICÍLIOS BANCÁRIOS PARA APLICAÇÃO DA CONTA";

                        ps.setInt(1, idVariacao );   //ID_VARIACAO
                        ps.setString(2, idOrgao);    //ID_ORGAO
                        ps.setInt(3, idExercicio);   //ID_EXERCICIO
                        ps.setDate(4, new java.sql.Date(data.getTime()) );   //DATA
                        ps.setInt(5, fichaCredito);   //ID_FICHA
                        ps.setString(6, historico);  //HISTORICO
                        ps.setDouble(7, valor);    //VALOR
                        ps.setString(8, idRecurso.replace("'", "") );  //ID_RECURSO
                        ps.setDate(9, new java.sql.Date(data.getTime()) );   //DT_REFERENCIA
                        ps.setInt(10, idConta);     //ID_CONTA
                        ps.setInt(11, idExercicio);   //ANO
                        ps.execute();

                        //AGORA LANÇA O VALOR NO DESTINO
                        idVariacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                        ps = c.prepareStatement(sqlInsert);
                        historico = "AJUSTE DE SALDOS DE DOMICÍLIOS BANCÁRIOS PARA APLICAÇÃO DA CONTA";

                        ps.setInt(1, idVariacao );   //ID_VARIACAO
                        ps.setString(2, idOrgao);    //ID_ORGAO
                        ps.setInt(3, idExercicio);   //ID_EXERCICIO
                        ps.setDate(4, new java.sql.Date(data.getTime()) );   //DATA
                        ps.setInt(5, fichaDebito);   //ID_FICHA
                        ps.setString(6, historico);  //HISTORICO
                        ps.setDouble(7, valor);    //VALOR
                        ps.setString(8, (recursoConta(Util.extrairStr(idConta)) == null ? recursoConta(Util.extrairStr(idConta)) : recursoConta(Util.extrairStr(idConta)).replace("'", "")));
                        ps.setDate(9, new java.sql.Date(data.getTime()) );   //DT_REFERENCIA
                        ps.setInt(10, idConta);     //ID_CONTA
                        ps.setInt(11, idExercicio);   //ANO
                        ps.execute();
                        
                   }                  
               }
            }
            // A single commit after the loop covers all inserts. An SQLException in any row goes
            // to the catch, which rolls back this connection and reports the message.
            c.commit();
            dlgVariacao.dispose();
            Util.mensagemInformacao("Variações incluídas!");
            c.close();
            
        }
        catch( SQLException ex )
        {
            ex.printStackTrace();
            if( dlgVariacao != null )
                dlgVariacao.dispose();
            try
            {
                if( c != null )
                    c.rollback();
            }
            catch( SQLException e )
            {
                e.printStackTrace();
            }
            Util.mensagemAlerta("Erro ao incluir variações: " + ex.getMessage());
        }
    }
    
    /**
     * Returns whether contabil_evento has at least one row for the ficha in the current exercicio.
     * A failure while the query is being created or run returns false and prints the stack trace.
     */
    private boolean existeFichaVariacao(int ficha)
    {
        boolean existe = false;
        String sql = "select * from contabil_evento e where e.id_ficha = " + ficha + "\n" +
                     "and e.id_exercicio = " + Global.exercicio;
                                
        try
        {
            ResultSet rs = acesso.getConexao().createStatement().executeQuery( sql );
            existe = true;
            return rs.next();            
        }
        catch( Exception e)
        {
            e.printStackTrace();
            return existe;
        }
    }

    private void instalarListenersEditores()
    {
        tblPrincipal.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                
            }
        });
        tblPrincipal.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {                
                
            }
        });
        
    }
    
    /**
     * Closes a connection when there is one. A null argument is ignored, and a close failure is
     * only printed, so it is safe to call from finally blocks.
     */
    private void fecharConexao(Connection c)
    {
        try
        {
            if( c != null )
                c.close();
        }
        catch( SQLException ex )
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Detaches the panel from its parent container first, then notifies the caller through the
     * callback when one was supplied.
     */
    private void fechar()
    {
        getParent().remove(this);
        if(callback!=null)
            callback.acao();
    }
    
    /**
     * Builds the header strip, the month, ficha and date row, the scrolled grid and the legend
     * with the variations button, using GroupLayout.
     */
    private void initComponents() {

        pnlTopo1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        scrlPlano = new javax.swing.JScrollPane();
        tblMain = new javax.swing.JTable();
        btnPesquisar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        btnFechar = new javax.swing.JButton();
        txtMes = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        labRecursoConta = new javax.swing.JLabel();
        btnVariacoes = new javax.swing.JButton();
        txtFichaDebito = new javax.swing.JTextField();
        txtFichaCredito = new javax.swing.JTextField();
        jLbDebito = new javax.swing.JLabel();
        jLbCredito = new javax.swing.JLabel();
        jLbDataVariacao = new javax.swing.JLabel();
        txtDataVariacao = new componente.EddyFormattedTextField();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(0, 102, 0));
        jLabel9.setText("Conferência de Recursos");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 830, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(680, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        scrlPlano.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrlPlano.setAutoscrolls(true);
        scrlPlano.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Placeholder table. iniciarTabela later swaps tblPrincipal into the same scroll pane.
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

        btnPesquisar.setBackground(new java.awt.Color(204, 204, 204));
        btnPesquisar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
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

        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The month order here gives each month its number, because preencherGrid adds 1 to the
        // selected index.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Mês:");

        labRecursoConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labRecursoConta.setForeground(new java.awt.Color(0, 0, 255));
        // Legend whose blue text matches the foreground given to rows whose file resource equals
        // the account's registered resource.
        labRecursoConta.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_4.png"))); // NOI18N
        labRecursoConta.setText("Recurso da Conta");

        btnVariacoes.setBackground(new java.awt.Color(204, 204, 204));
        btnVariacoes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnVariacoes.setMnemonic('F');
        btnVariacoes.setText("Criar Variações");
        btnVariacoes.setMaximumSize(new java.awt.Dimension(90, 25));
        btnVariacoes.setMinimumSize(new java.awt.Dimension(90, 25));
        btnVariacoes.setPreferredSize(new java.awt.Dimension(110, 25));
        btnVariacoes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVariacoesActionPerformed(evt);
            }
        });

        txtFichaDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtFichaDebito.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFichaDebitoKeyPressed(evt);
            }
        });

        txtFichaCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtFichaCredito.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFichaCreditoKeyPressed(evt);
            }
        });

        jLbDebito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbDebito.setText("Ficha Débito:");

        jLbCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbCredito.setText("Ficha Crédito:");

        jLbDataVariacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbDataVariacao.setText("Data Variação:");

        txtDataVariacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // gerarVariacoes reads the month from characters 3 to 5 of this text and parses the whole
        // value with Util.parseBrStrToDate, so it depends on this day/month/year mask.
        txtDataVariacao.setMask("##/##/####");
        txtDataVariacao.setName("DT_VIGENCIA_FINAL"); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlPlano)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(jLbDebito)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(txtFichaDebito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLbCredito)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFichaCredito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLbDataVariacao)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtDataVariacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnPesquisar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(labRecursoConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnVariacoes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(15, 15, 15)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLbDataVariacao)
                        .add(txtDataVariacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnPesquisar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel7)
                        .add(txtFichaDebito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLbDebito)
                        .add(jLbCredito)
                        .add(txtFichaCredito, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labRecursoConta)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .add(btnVariacoes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);
    }

    private void btnPesquisarActionPerformed(java.awt.event.ActionEvent evt) {
        preencherGrid();
    }

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnVariacoesActionPerformed(java.awt.event.ActionEvent evt) {
        gerarVariacoes();
    }

    private void txtFichaDebitoKeyPressed(java.awt.event.KeyEvent evt) {
        // Pressing Enter in the debit ficha field reloads the grid for the selected month, the
        // same as the Filtrar button.
        if(evt.getKeyChar() == '\n'){
            btnPesquisarActionPerformed(null);
        }
    }

    private void txtFichaCreditoKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnPesquisar;
    private javax.swing.JButton btnVariacoes;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLbCredito;
    private javax.swing.JLabel jLbDataVariacao;
    private javax.swing.JLabel jLbDebito;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JTable jTable1;
    public javax.swing.JLabel labRecursoConta;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblMain;
    private componente.EddyFormattedTextField txtDataVariacao;
    private javax.swing.JTextField txtFichaCredito;
    private javax.swing.JTextField txtFichaDebito;
    private javax.swing.JComboBox<String> txtMes;

    /**
     * Finds the account's name by account number, digit and bank code within the current órgão,
     * using its own transaction. It returns the first row's nome, or the text "Conta não
     * encontrada" when there is no row or the query fails.
     */
    private String getDescricaoConta(String conta, String digitoConta, String codBanco) {

        String descricao = "Conta não encontrada";
        String sql =    "select c.nome from contabil_conta c\n" +
                        "inner join contabil_banco b on b.id_banco = c.id_banco\n" +
                        "where c.numero = " + Util.quotarStr(conta) + " and c.digito_conta = " + Util.quotarStr(digitoConta) +
                        " and b.cod_banco =  " + Util.quotarStr(codBanco) + "and c.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        Connection c = null;
        try 
        {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);

                if(rs.next()){
                    descricao = rs.getString("nome");
                }
        }
        catch(Exception ex) 
        {
            System.out.println("Erro ~> " + ex.getMessage());
        }
        finally
        {
            fecharConexao(c);
        }
        return descricao;
    }

    /**
     * Same lookup as getDescricaoConta, but it returns id_conta as text. When nothing is found or
     * the query fails, it returns "Código não encontrado", which is what column 1 then shows.
     */
    private String getIdConta(String conta, String digitoConta, String codBanco) {

        String id = "Código não encontrado";
        String sql =    "select c.id_conta from contabil_conta c\n" +
                        "inner join contabil_banco b on b.id_banco = c.id_banco\n" +
                        "where c.numero = " + Util.quotarStr(conta) + " and c.digito_conta = " + Util.quotarStr(digitoConta) +
                        " and b.cod_banco =  " + Util.quotarStr(codBanco) + "and c.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        Connection c = null;
        try 
        {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);

                if(rs.next()){
                    id = rs.getString("id_conta");
                }
        }
        catch(Exception ex) 
        {
            System.out.println("Erro ~> " + ex.getMessage());
        }
        finally
        {
            fecharConexao(c);
        }
        return id;
    }
    
    /**
     * Returns the account's ID_RECURSO. Codes shorter than 9 characters are rebuilt as the first 5
     * characters, then "00", then characters 5 and 6, so "0111099" becomes "011100099". It returns
     * "" when the account has no row or the query fails.
     */
    private String recursoConta(String idConta)
    {
        String codAplicacao = "";
        

        String sql =    "select c.id_recurso from contabil_conta c\n" +
                        "inner join contabil_banco b on b.id_banco = c.id_banco\n" +
                        "where c.id_conta = " + idConta + "\n" +
                        "and c.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        Connection c = null;
        try 
        {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            
            if( rs.next()){
                if(rs.getString("id_recurso").length() < 9)
                    return rs.getString("id_recurso").substring(0,5) + "00" + rs.getString("id_recurso").substring(5, 7);
                else
                    return rs.getString("id_recurso");
            }

        }
        catch(Exception ex) 
        {
            System.out.println("Erro ~> " + ex.getMessage());
        }
        finally
        {
            fecharConexao(c);
        }
        return codAplicacao;
    }
    
    /**
     * Preloads mapaContaRecursoInicial with the id_conta and id_recurso of every account of the
     * current órgão that has a bank. Errors are printed and leave the map partially filled or
     * empty.
     */
    private void getRecursosConta()
    {
        String sql =    "select c.id_conta, c.id_recurso from contabil_conta c\n" +
                        "inner join contabil_banco b on b.id_banco = c.id_banco\n" +
                        "where c.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        try 
        {
            Connection c = null;
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            while( rs.next()){
                mapaContaRecursoInicial.put(rs.getInt(1), rs.getString(2));
            }
        }
        catch(Exception ex) 
        {
            System.out.println("Erro ~> " + ex.getMessage());
        }
       
    }
    
    /**
     * Rebuilds the column 6 editor. An empty CampoValor comes first so a row's resource can be
     * cleared. Then every ID_RECURSO at NIVEL 1 or above follows in id order, each used as both
     * field and value.
     */
    private void preencherComboRecurso()
    {
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO where NIVEL >= 1\n"+
                     "ORDER BY ID_RECURSO";

        editorRecurso.removeAllItems();
        Connection c = null;
        try
        {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery( sql );

            CampoValor cv = new CampoValor("", "" );
            editorRecurso.addItem(cv);
            while( rs.next())
            {
                cv = new CampoValor( rs.getString(1), rs.getString(1) );
                editorRecurso.addItem( cv );
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        finally
        {
            fecharConexao(c);
        }
    }
    
    /**
     * Returns true when CONTABIL_RECURSO has the code at NIVEL 1 or above, and false when it does
     * not or the query fails. It also empties editorRecurso, so any caller that needs the combo
     * afterwards must refill it.
     */
    private boolean getRecursoExiste(String recurso ){
        
        String sql = "SELECT count(1) FROM CONTABIL_RECURSO where NIVEL >= 1\n"+
                     "\nAND ID_RECURSO = " + Util.quotarStr(recurso) + "";

        editorRecurso.removeAllItems();
        Connection c = null;
        try
        {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery( sql );

            if( rs.next() && (rs.getInt(1) > 0)){
                return true;
            } else {
                return false;           
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            return false;
        }
        finally
        {
            fecharConexao(c);
        }

    }
    
}
