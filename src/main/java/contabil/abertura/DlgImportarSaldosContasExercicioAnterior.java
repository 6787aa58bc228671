/*
 * Lists the bank accounts of the current organ (Global.Orgao.id) whose closing balance in the
 * previous exercise is not zero. It then copies each balance into the current exercise as a
 * transfer bank movement dated the first day of the year. The constructor builds the form, defines
 * the four table columns and starts a background thread that fills mdlPrincipal. The Importar
 * button later reads that same model and inserts one row per line inside a single transaction.
 * threadBuscar keeps a second search from starting while one is running. verifica turns true only
 * after a committed import, so the caller can check isVerifica once the modal dialog closes.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Dialog usado para importar os saldos das contas do exercício anterior para o exercício aberto.
 *
 */
public class DlgImportarSaldosContasExercicioAnterior extends JDialog{

   /**
    * Database access handed in by the caller; it opens the transactions, runs the queries and
    * supplies generator values.
    */
   private Acesso acesso;

   /**Model usada pela tabela de contas e seus saldos*/
   private EddyTableModel mdlPrincipal;

   /**Variavel indicando que houve importação*/
   private boolean verifica=false;

      /**Thread usada para buscar dados sem travar a interface*/
   private Thread threadBuscar;

   /**
    * The query returns at most one row: the greatest ID_EXERCICIO below Global.exercicio. With
    * exercises 3, 4 and 6 and a current exercise of 6, it returns 4.
    */
   private void preencherExercicios(){
      String sql= "select first 1 ID_EXERCICIO from EXERCICIO where ID_EXERCICIO < "+Global.exercicio+"\n"+
                   "order by 1 desc";
      Vector<Object[]> v= acesso.getVector( sql );
      for( Object os[]:v ){}
   }

   /**
    * The order matters: initComponents creates tblPrincipal, its model is then cast, the columns
    * are added, and only then can the search thread add rows. Balances are always read from
    * Global.exercicio - 1.
    */
   public DlgImportarSaldosContasExercicioAnterior( Acesso acesso, java.awt.Frame parent){
      super( parent, true );
      this.acesso = acesso;
      initComponents();
      setLocationRelativeTo( parent );
      // The cast holds because initComponents installs an EddyTableModel on tblPrincipal.
      mdlPrincipal= (EddyTableModel)tblPrincipal.getModel();
      inicializarTabela();
      preencherTabela(Global.exercicio - 1);
   }

   /**Prepara a tabela para o preenchimento dos dados
    */
   private void inicializarTabela(){
      EddyTableModel.Column c;
      c= new EddyTableModel.Column();
      c.setColumn( "Id. conta" );
      c.setAlign(SwingConstants.RIGHT);
      mdlPrincipal.addColumn( c );
      c= new EddyTableModel.Column();
      c.setColumn( "Banco" );
      c.setAlign(SwingConstants.LEFT);
      mdlPrincipal.addColumn( c );
      c= new EddyTableModel.Column();
      c.setColumn( "Número" );
      c.setAlign(SwingConstants.LEFT);
      mdlPrincipal.addColumn( c );
      c= new EddyTableModel.Column();
      c.setColumn( "Valor" );
      c.setAlign(SwingConstants.RIGHT);
      mdlPrincipal.addColumn( c );
      //definindo o  renderer das celulas
      EddyTableCellRenderer cr= new EddyTableCellRenderer();
      // One preferred width per column added above, in the same order. The loop indexes this array
      // by column position, so each new column needs a matching entry here.
      int t[]={30,130,130,45};
      for( int i=0; i<tblPrincipal.getColumnModel().getColumnCount(); i++ ){
         tblPrincipal.getColumnModel().getColumn( i ).setCellRenderer( cr );
         tblPrincipal.getColumn( tblPrincipal.getColumnName( i ) ).setPreferredWidth( t[i] );
      }
   }

   /**Preenche a tabela com as contas do orgao e seus saldos no exercicio informado
    */
   protected void preencherTabela(final int id_exercicio){
      // A search starts only when no other is pending. Otherwise the call does nothing, because
      // threadBuscar is cleared only at the end of run or in interrupt.
      if( threadBuscar==null ){
         threadBuscar= new Thread(){
            @Override
            public void start(){
               // start runs on the calling thread before the new thread exists. It disables
               // Importar and shows the bar before any row is added, so a half-filled table cannot
               // be imported.
               btnImportar.setEnabled( false );
               pbProgresso.setVisible( true );
               super.start();
            }

            @Override
            public void run(){
               String sql= "select C.ID_CONTA, B.NOME, C.NUMERO from CONTABIL_CONTA C\n"+
                           "inner join CONTABIL_BANCO B on B.ID_BANCO = C.ID_BANCO\n"+
                           "where C.ID_ORGAO = "+Util.quotarStr( Global.Orgao.id )+
                           "order by C.ID_CONTA";
               Connection c=null;
               boolean ok=false;
               try{
                  c =acesso.novaTransacao();
                  ResultSet rs =c.createStatement().executeQuery( sql );
                  while(rs.next()){
                     // The row is added before its balance is known, and it is removed again below
                     // if the balance turns out to be zero.
                     EddyTableModel.Row r=mdlPrincipal.addRow();
                     r.setCellData( 0,rs.getInt( 1 ) );
                     r.setCellData( 1,rs.getString( 2 ) );
                     r.setCellData( 2,rs.getString( 3 ) );
                     //preenchendo os valores do saldo de fechamento do exercicio nao fechado
                     double vlconta[]=Funcao.getVlConta( acesso, rs.getInt( 1 ), Global.Orgao.id,
                                                                        id_exercicio, false );
                     //debito - credito
                     double saldo =vlconta[0]-vlconta[1];
                     //se o saldo for zerado nao entra na tabela
                     if(saldo==0){
                        mdlPrincipal.removeRow(r);
                     }else{
                        r.setCellData(3, Util.parseSqlToBrFloat(saldo));
                     }
                     //se o saldo for negativo coloca a linha em vermelho
                     if( saldo <0 ){
                        r.setRowBackground( Color.RED );
                        r.setRowForeground( Color.WHITE );
                     }
                  }
                  // Rows are added directly to the model inside the loop, so the table is told to
                  // redraw once here.
                  mdlPrincipal.fireTableDataChanged();
                  //fechando o statement
                  rs.getStatement().close();
                  // ok becomes true only after every account has been read. The finally block uses
                  // it to decide whether Importar is enabled.
                  ok=true;
               }catch( SQLException ex ){
                  // Rethrowing ends the search thread. The finally block hides the progress bar
                  // and leaves the button disabled, since the table is incomplete.
                  JOptionPane.showMessageDialog( DlgImportarSaldosContasExercicioAnterior.this,
                        "Erro ao buscar os saldos das contas: "+ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE );
                  throw new RuntimeException( ex );
               }finally{
                  //fechando a conexao
                  try{ c.close(); }catch( SQLException ex ){ ex.printStackTrace(); }
                  pbProgresso.setVisible( false );
                  btnImportar.setEnabled( ok );
                  // The dialog is modal, so this call does not return until the dialog is hidden.
                  // Until then threadBuscar stays non-null and further searches are ignored.
                  setVisible( true );
                  threadBuscar= null;
               }
            }

            @Override
            public void interrupt(){
               super.interrupt();
               threadBuscar= null;
               btnImportar.setEnabled( true );
               pbProgresso.setVisible( false );
            }
         };
         threadBuscar.start();
      }
   }

   /**Retorna TRUE se ja houver sido feita a importacao de contas bancarias no exercicio atual
    * @param c uma transacao conectada ao banco de dados
    * @param id_exercicio nao utilizado; a verificacao e feita sobre o exercicio atual
    * @return TRUE caso exista transferencia ja cadastrada. FALSE caso não existe nenhum
    * registro de transferencia de contas bancarias de exercicio anterior
    * @throws SQLException Caso ocorra algum problema com o banco de dados
    */
   private boolean possuiSaldosContasExercicioAnterior(Connection c, int id_exercicio) throws SQLException{
      // Counts movements of the current exercise and organ that have TRANSF_ANTERIOR = 'S', the
      // same flag importar writes into column 12. Any count above zero means balances were already
      // imported.
      String sql= "select count(*) from CONTABIL_MOVIMENTO_BANCO where ID_EXERCICIO = "+Global.exercicio+" and TRANSF_ANTERIOR = "+
                    "'S' and ID_ORGAO = "+Util.quotarStr( Global.Orgao.id );
      ResultSet rs=c.createStatement().executeQuery( sql );
      // A count query returns exactly one row, so next is called once without checking its result.
      rs.next();
      int qtde=rs.getInt( 1 );
      rs.getStatement().close();
      return qtde!=0;
   }

   /**Importa os saldos das contas para o exercicio atual
    * @param id_exercicio Id do exercicio de origem dos saldos, citado no historico
    */
   private void importar( int id_exercicio ){
      // Called with the first day of the current exercise, before the transaction below is opened.
      // It receives acesso rather than the connection c.
      Global.cadastrarCaixa(acesso, "01/01/"+Global.exercicio); 
      Connection c =null;
      // The progress range runs from 0 to the number of table rows, which is the number of inserts
      // planned.
      DlgProgresso dlg=new DlgProgresso( this,0,mdlPrincipal.getRowCount() );
      dlg.getLabel().setText( "Importando saldo de contas..." );
      dlg.setVisible( true );
      //insercao do movimento bancario de transferencia
      String sql_insert="insert into CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, "+
                                        "DATA, TIPO, ID_LANCTO, ID_CONTA, ESPECIE, VALOR, DOCUMENTO, HISTORICO, "+
                                        "TRANSF_ANTERIOR, COMP_CADASTRO)"+
                                        " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      int i, id_conta;
      double vl;
      PreparedStatement ps;
      try{
         c =acesso.novaTransacao();
         // Guards against importing twice. Returning here still runs the finally block, but it
         // skips dispose at the end, so the dialog stays open.
         if( possuiSaldosContasExercicioAnterior( c, id_exercicio ) ){
            dlg.dispose();
            Util.mensagemInformacao( "Os saldos das contas já foram importados para este exercício." );
            return;
         }
         dlg.setMaxProgress(mdlPrincipal.getRowCount());
         for( i=0; i<mdlPrincipal.getRowCount(); i++ ){
            dlg.setProgress(i);
            ps = c.prepareStatement( sql_insert );
            id_conta=(Integer)mdlPrincipal.getCellAt( i,0 ).getData();
            // Column 3 holds the string written by Util.parseSqlToBrFloat, which is converted back
            // here. A negative balance is inserted as a negative VALOR with especie D.
            vl=Util.parseBrStrToDouble( (String)mdlPrincipal.getCellAt( i,3 ).getData() );
            //obtendo a chave unica
            int chave=acesso.generator(c,"GEN_MOVIMENTO_BANCO");
            ps.setInt( 1,chave);//id_regbanco
            ps.setInt(2, Global.exercicio);
            ps.setString( 3, Global.Orgao.id );
            //data 01/01 do exercicio em questao
            SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
            Date dt;
            try {
               // Always the first of January of Global.exercicio. A ParseException is wrapped so
               // that the outer catch rolls back the transaction.
               dt = sdf.parse("01/01/"+Global.exercicio);
            } catch (ParseException ex) {
               throw new RuntimeException(ex);
            }
            ps.setDate(4, new java.sql.Date(dt.getTime()));
            ps.setString( 5, "TRS" );//tipo
            ps.setObject( 6,null );//id_lancto
            ps.setInt( 7, id_conta );//id_conta
            ps.setString( 8, "D" );//especie
            ps.setDouble( 9,vl );//valor
            ps.setString( 10,null );//documento
            ps.setString( 11, "Transferência de saldo do exercício anterior ("+id_exercicio+")." );//historico
            ps.setString( 12,"S" );//transf anterior
            // The competence is derived from that same first-of-January date.
            ps.setInt(13, Global.Competencia.obterCompetencia(dt));//comp cadastro
            ps.executeUpdate();
         }
         // Commits only after every row is inserted. Any exception in the loop goes to the catch,
         // which rolls back all inserts of this run and rethrows unchecked.
         c.commit();
         dlg.dispose();
         Util.mensagemInformacao( "Importação concluída!" );
	 // verifica becomes true only here, after a successful commit.
	 setVerifica(true);
      }catch( Exception ex ){
         //Desfazendo transação
         try{ c.rollback(); }catch( SQLException ex2 ){ ex2.printStackTrace(); }
         throw new RuntimeException( ex );
      }
      finally{
         // Runs on success, on failure and on the early return after the duplicate check, so the
         // connection is closed and the progress dialog is gone in every case.
         try{  c.close(); }catch( SQLException ex ){ ex.printStackTrace(); }
         dlg.dispose();
      }
      // Reached only after a committed import, so the dialog stays open when the import is refused
      // or fails.
      dispose();
   }

   /**
    * Lets the caller learn, after the modal dialog closes, whether an import was committed.
    */
   public boolean isVerifica(){
      return verifica;
   }

   public void setVerifica(boolean verifica){
      this.verifica=verifica;
   }

   /**This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents(){

      jScrollPane1=new javax.swing.JScrollPane();
      tblPrincipal=new javax.swing.JTable();
      btnImportar=new javax.swing.JButton();
      labAjuda1=new componente.EddyLinkLabel();
      pbProgresso=new javax.swing.JProgressBar();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Importação de saldos de contas de exercícios anteriores");

      // The constructor casts this model back to EddyTableModel, so replacing it with another
      // model type breaks the constructor.
      tblPrincipal.setModel(new eddydata.modelo.tabela.EddyTableModel());
      jScrollPane1.setViewportView(tblPrincipal);

      btnImportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,11));
      btnImportar.setText("Importar");
      btnImportar.addActionListener(new java.awt.event.ActionListener(){
         public void actionPerformed(java.awt.event.ActionEvent evt){
            btnImportarActionPerformed(evt);
         }
      });

      labAjuda1.setBackground(new java.awt.Color(255,255,255));
      labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
      labAjuda1.setText("Ajuda");
      labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,11));
      labAjuda1.setName("");
      labAjuda1.setOpaque(false);
      labAjuda1.addMouseListener(new java.awt.event.MouseAdapter(){
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt){
            labAjuda1MouseClicked(evt);
         }
      });

      // Indeterminate and hidden until a search starts. The search thread shows it and hides it
      // again.
      pbProgresso.setIndeterminate(true);
      pbProgresso.setVisible(false);

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
               .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
               .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                  .addComponent(btnImportar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(btnImportar)
                  .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );
      pack();
   }

    private void btnImportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
       // The source is the exercise right before the current one, and that id appears only in the
       // HISTORICO text of each movement.
       importar(Global.exercicio-1);
    }//GEN-LAST:event_btnImportarActionPerformed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
       // Opens the help page for this screen through Util.abrirURL.
       Util.abrirURL( "http://ajuda.example/helpwiki/index.php/Contabilidade/Importação de Saldos de Contas Bancarias de Exercícios Anteriores" );
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * btnImportar and pbProgresso are toggled both from the search thread and from the click
     * handlers.
     */
    private javax.swing.JButton btnImportar;
    private javax.swing.JScrollPane jScrollPane1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JProgressBar pbProgresso;
    private javax.swing.JTable tblPrincipal;
}
