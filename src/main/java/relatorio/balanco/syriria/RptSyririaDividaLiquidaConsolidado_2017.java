/*
 * Produces a consolidated net-debt report for a quadrimestre and either shows it in a viewer or
 * sends it to the printer. exibirRelatorio reads the órgão header and the exercise signatures into
 * a parameter map, then calls getBalancoSyriria to add the computed balances, and fills the
 * compiled Jasper report with that map. getBalancoSyriria reads the stored monthly balancete XML
 * of every listed órgão up to refQuadrimestral into lstContabil. It then sums chosen account
 * groups for months 1, 4, 8 and 12 into keys such as g13, j13, m13 and p13, and raises the running
 * totals that the getters expose. The progress dialog built by the constructor is updated during
 * the sums and disposed at the end of both public methods.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaDividaLiquidaConsolidado_2017
{

  /**
   * Database access used for every query and for the transaction opened per órgão; it is also
   * handed to the RptSyririaAnexoIIIConsolidado instances that supply the ...22 values.
   */
  private Acesso acesso;
  /**
   * Built in the constructor, stepped through the balancetes by getBalancoSyriria, and disposed
   * both at the end of getBalancoSyriria and again at the end of exibirRelatorio.
   */
  private DlgProgresso progress;
  /**
   * The balancete being summed on the current pass of the outer loop; after its movements are
   * added, its month decides which set of keys is written into the map.
   */
  private BalanceteContabilGeral_ contabil_2;
  /**
   * Raw list of every deserialised balancete, cast back to BalanceteContabilGeral_ on read. Within
   * each órgão the newest month comes first, because the query sorts descending. Nothing here
   * clears it, so it keeps everything earlier getBalancoSyriria calls on this instance loaded.
   */
  private ArrayList lstContabil = new ArrayList();
  /**
   * Set from visualizar: true opens a JasperViewer, false prints at once after hiding the progress
   * dialog.
   */
  private Boolean ver_tela = true;
  /**
   * Number of the quadrimestre; read only at the end of getBalancoSyriria, where 2 or 3 adds m22
   * and 3 also adds p22.
   */
  private int quad;
  /**
   * Text placed before "/" and the exercise year in the report title.
   */
  private String quadrimestre;
  /**
   * Reference as year followed by a two-digit month (AAAAMM). It is the upper bound for the stored
   * files that are read, and its month gives the minimum number of files each órgão must have.
   */
  private String refQuadrimestral;
  /**
   * Órgão ids, rebuilt by preencherOrgao at the start of each getBalancoSyriria call.
   */
  private List<String> orgaos;
  /**
   * Running totals raised by getBalancoSyriria. They start at zero and only grow by +=, so they
   * reflect every call made on this instance.
   */
  private double totalDividaAnterior = 0.00;
  private double totalDividaQ1 = 0.00;
  /**
   * Grows by the same combination of the month-8 (m) sums.
   */
  private double totalDividaQ2 = 0.00;
  /**
   * Grows by the same combination of the month-12 (p) sums.
   */
  private double totalDividaQ3 = 0.00;

  /**
   * Only stores the settings and prepares the progress dialog. No database work happens here, so
   * orgaos stays null and lstContabil stays empty until getBalancoSyriria runs.
   */
  public RptSyririaDividaLiquidaConsolidado_2017( Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg )
  {
    this.acesso = acesso;
    this.ver_tela = visualizar;
    this.quadrimestre = quadrimestre;
    this.quad = quad;
    this.refQuadrimestral = refQuadrimestral;

    // With a parent dialog the progress window is created for it; without one, the single-argument
    // constructor is used.
    if ( dlg != null )
      this.progress = new DlgProgresso( dlg, 0, 0 );
    else
      this.progress = new DlgProgresso( null );

    this.progress.getLabel().setText( "Preparando relatório..." );
    this.progress.setMinProgress( 0 );

    // The progress window is shown only for on-screen viewing; a direct print runs with it hidden.
    if ( visualizar )
      this.progress.setVisible( true );

    // Asks the dialog to paint itself now, so the label is drawn before the long work that
    // follows.
    this.progress.update( this.progress.getGraphics() );
  }

  /**
   * Order matters: the header and signature parameters go in first, then getBalancoSyriria adds
   * the balance keys the report reads, and only then is the report filled. It is shown or printed,
   * and the progress dialog is disposed even when filling fails.
   */
  public void exibirRelatorio()
  {
    InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String nome_orgao = null;

    // One row is expected for the current órgão, Global.Orgao.id, which is quoted by
    // Util.quotarStr before it goes into the SQL.
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
    ResultSet qry = acesso.getQuery( sql );

    byte[] brasao_bytes = null;

    try
    {
      // The result of next() is not checked. If the órgão has no row, the reads below throw, the
      // catch runs, and nome_orgao, estado and brasao_bytes stay null.
      qry.next();
      nome_orgao = qry.getString( 1 );
      cidade = qry.getString( 3 );
      estado = qry.getString( 4 );
      // Column 2 is the coat of arms as raw image bytes. Columns 1, 3 and 4 are the name, city and
      // state.
      brasao_bytes = qry.getBytes( 2 );
    }
    catch ( Exception e )
    {
      // The failure only goes to standard output, and the report is still built with whatever
      // values were read.
      System.out.println( "Falha ao obter orgao. " + e );
    }

    // An ImageIcon built without an image returns null from getImage, so the "logo" parameter is
    // null when the órgão has no brasão.
    ImageIcon brasao = new ImageIcon();
    if ( brasao_bytes != null )
    {
      // Toolkit.createImage decodes the bytes in any image format the toolkit supports; the image
      // may load lazily.
      brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
    }

    // Example: a user named U run today yields "U - " followed by today's date as formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate( new java.util.Date() );

    // Each key put here must match a parameter name in the compiled report; the balance keys are
    // added later by getBalancoSyriria.
    Map parametros = new HashMap();
    parametros.put( "orgao", nome_orgao );
    // Example: with exercise 2017 the title is the quadrimestre text followed by "/2017".
    parametros.put( "titulo", this.quadrimestre + "/" + String.valueOf( Global.exercicio ) );
    parametros.put( "logo", brasao.getImage() );
    parametros.put( "empresa", Global.getRodape() );
    parametros.put( "usuario_data", usuario_data );
    parametros.put( "setor", setor );
    parametros.put( "estado", estado );
    parametros.put( "exercicio", String.valueOf( Global.exercicio ) );

    // The signatures and their titles come from the EXERCICIO row of the current exercise, so
    // every órgão in that exercise prints the same names.
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

    EddyDataSource.Query qry_as = this.acesso.newQuery( sql );

    // The first row is read straight after next(); the getters below read from it by column name.
    qry_as.next();
    String assina2 = qry_as.getString( "ASSINATURA2" );
    String cargo_assina2 = qry_as.getString( "CARGO_ASSINA2" );

    String assina3 = qry_as.getString( "ASSINATURA3" );
    String cargo_assina3 = qry_as.getString( "CARGO_ASSINA3" );

    // ASSINATURA3 feeds the prefeito parameters and ASSINATURA2 the finance secretary parameters;
    // ASSINATURA1 is selected but not read.
    parametros.put( "nomePrefeito", assina3 );
    parametros.put( "cargoPrefeito", cargo_assina3 );

    parametros.put( "nomeSecretarioFinanca", assina2 );
    parametros.put( "cargoSecretarioFinanca", cargo_assina2 );

    parametros.put( "nomeContador", qry_as.getString( "CONTADOR" ) );
    parametros.put( "cargoContador", qry_as.getString( "CARGO_CONTADOR" ) );
    parametros.put( "nomeControleInterno", qry_as.getString( "CONTROLE" ) );
    parametros.put( "cargoControleInterno", qry_as.getString( "CARGO_CONTROLE" ) );
    // Fills the g, j, m, p and ...22 keys into the same map and disposes the progress dialog. It
    // must run before fillReport, because the report takes its figures only from this map.
    this.getBalancoSyriria( parametros );

    // This single EXERCICIO row is the report's data source. It only gives the fill a row to run
    // over; the figures travel in parametros.
    sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

    qry = acesso.getQuery( sql );

    JasperPrint impressao = null;
    try
    {
      JRResultSetDataSource jrRS = new JRResultSetDataSource( qry );
      // The compiled report is read from the classpath. A missing resource or a fill error falls
      // through to the catch below.
      impressao = JasperFillManager.fillReport( this.getClass().getResourceAsStream( "/rpt/FED_dividaliquida_2017.jasper" ), parametros, jrRS );
     
      if ( this.ver_tela )
      {
        // The false argument keeps the JVM running when the viewer window is closed.
        JasperViewer viewer = new JasperViewer( impressao, false );
        viewer.setVisible( true );
      }
      else
      {
        // The progress window is hidden before printing. printReport with false prints straight to
        // the default printer without a print dialog.
        this.progress.setVisible( false );
        JasperPrintManager.printReport( impressao, false );
      }
    }
    catch ( Exception e )
    {
      // Any failure while filling, viewing or printing produces one generic message box, and the
      // exception goes to standard output.
      JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
      System.out.println( "Falha ao gerar relatorio. " + e );
    }
    // Runs on both the success and the failure path; the dialog was already disposed once inside
    // getBalancoSyriria.
    this.progress.dispose();
  }
  
    /**
     * Replaces the list on every call, so calling getBalancoSyriria twice does not list an órgão
     * twice. Every órgão except '040000' is listed, in ascending id order, and that order is the
     * order in which their files are read and summed.
     */
    private void preencherOrgao()
  {
    this.orgaos = new ArrayList<>();

    String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
            + "WHERE ID_ORGAO <> '040000' ORDER BY ID_ORGAO";
    EddyDataSource.Query qry = this.acesso.newQuery( sql );
    
    while (qry.next())
    {
      this.orgaos.add(qry.getString("ID_ORGAO"));
    }
  }
  
  /**
   * Loads the stored monthly balancete XML of every órgão from preencherOrgao and sums selected
   * account balances into the g, j, m and p totals. When param is not null, the totals go into
   * param together with the ...22 values taken from RptSyririaAnexoIIIConsolidado. The progress
   * dialog is disposed at the end.
   */
  public void getBalancoSyriria( Map param )
  {
    // Rebuilds the órgão list from the database each time, so an órgão added since the last call
    // is included.
    preencherOrgao();

    // Each órgão has its own try. An exception reading one órgão is reported and the loop moves to
    // the next, but the missing-file check below returns from the whole method.
    for(String org : this.orgaos)
    {
        try
        {
          // REFERENCIA joins the exercise and a zero-padded month: exercise 2017, month 3 gives
          // "201703". That keeps calendar order when it is compared with refQuadrimestral, and the
          // descending sort puts the latest month first. Only files marked ARMAZENADO = 'S' with
          // the SYRIRIA isolated-account description are read.
          String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                  + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                  + "WHERE ID_ORGAO = " + Util.quotarStr(org)
                  + "\nAND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                  + "AND ARMAZENADO = 'S'\n"
                  + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                  + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + this.refQuadrimestral
                  + "\nORDER BY REFERENCIA DESC";

          Connection conexao = null;
          try
          {
            // A new transaction connection is opened per órgão and closed in the finally below;
            // the query itself runs through acesso.newQuery.
            conexao = this.acesso.novaTransacao();

            EddyDataSource.Query rs = this.acesso.newQuery(sql);

            // one stored file per month is required up to the reference month (AAAAMM)
            if (rs.getRowCount() < Util.extrairInteiro(this.refQuadrimestral.substring(4, 6)))
            {
              // Example: refQuadrimestral "201708" gives month 8, so at least 8 files are needed,
              // and 7 triggers this error. The return ends all of getBalancoSyriria: later órgãos
              // are not read, nothing is summed or put into the map, and the progress dialog is
              // not disposed here. The finally still closes the connection.
              Util.erro("Faltam arquivos corrente no Orgão " + org, "");
              return;
            }

            // Each row is one month's stored balancete for this órgão.
            while (rs.next())
            {
              String xml;

              // COMPACTADO "S" means DOCUMENTO is compressed and is expanded by
              // FrmBalancetesExportados.descompactar. Otherwise the bytes are already the XML.
              // Either way new String decodes with the platform default charset.
              if (Util.extrairStr(rs.getString(1)).equals("S"))
              {
                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
              }
              else
              {
                xml = new String(rs.getBytes(2));
              }

              try
              {
                // A fresh XStream per file. XmlFriendlyReplacer takes the dollar replacement first
                // ("_-") and the underscore replacement second ("_"), so underscores in names are
                // read as they stand. ExportarContasContabeis.prepararXStream configures the
                // instance before it reads.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);

                // The cast fails for a document of another root type, and that failure is caught
                // just below like a parse error.
                this.lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));

              }
              catch (Exception ex)
              {
                // An unreadable file is reported and skipped while the other rows go on. The
                // row-count check has already passed, so that month is simply missing from the
                // sums.
                Util.erro("Arquivo Invalido", ex);
              }
            }
          } finally
          {
            // Runs even after the early return above. System.gc only requests a collection after
            // the large XML strings of this órgão.
            conexao.close();
            System.gc();
          }

        }
        catch (Exception ex)
        {
          // Reports any failure not caught inside, such as a query error, and continues with the
          // next órgão.
          Util.erro("Falha ao imprimir relatório.", ex);
        }
      }

      // Accumulators named by column letter and report line. g holds month-1 opening balances, and
      // j, m and p hold the closing balances of months 4, 8 and 12. The number is the key suffix
      // the report reads, so g13 and j13 are the same line in different columns.
      double g13 = 0.00;
      double g14 = 0.00;
      double g15 = 0.00;
      double g16 = 0.00;
      double g18 = 0.00;
      double g19 = 0.00;
      double g20 = 0.00;
      double g28 = 0.00;
      double g30 = 0.00;
      double g31 = 0.00;
      double g32 = 0.00;
      double g33 = 0.00;
      double g35 = 0.00;
      double g36 = 0.00;
      double g37 = 0.00;
      double g38 = 0.00; 
      double g39 = 0.00;
      double j13 = 0.00;
      double j14 = 0.00;
      double j15 = 0.00;
      double j16 = 0.00;
      double j18 = 0.00;
      double j19 = 0.00;
      double j20 = 0.00;
      double j28 = 0.00;
      double j30 = 0.00;
      double j31 = 0.00;
      double j32 = 0.00;
      double j33 = 0.00;
      double j35 = 0.00;
      double j36 = 0.00;
      double j37 = 0.00;
      double j38 = 0.00;
      double j39 = 0.00;
      double m13 = 0.00;
      double m14 = 0.00;
      double m15 = 0.00;
      double m16 = 0.00;
      double m18 = 0.00;
      double m19 = 0.00;
      double m20 = 0.00;
      double m28 = 0.00;
      double m30 = 0.00;
      double m31 = 0.00;
      double m32 = 0.00;
      double m33 = 0.00;
      double m35 = 0.00;
      double m36 = 0.00;
      double m37 = 0.00;
      double m38 = 0.00;
      double m39 = 0.00;
      double p13 = 0.00;
      double p14 = 0.00;
      double p15 = 0.00;
      double p16 = 0.00;
      double p18 = 0.00;
      double p19 = 0.00;
      double p20 = 0.00;
      double p28 = 0.00;
      double p30 = 0.00;
      double p31 = 0.00;
      double p32 = 0.00;
      double p33 = 0.00;
      double p35 = 0.00;
      double p36 = 0.00;
      double p37 = 0.00;
      double p38 = 0.00;
      double p39 = 0.00;
      
      // Walks every loaded balancete of every órgão. Months other than 1, 4, 8 and 12 are loaded
      // and counted for progress but add nothing, because each group below tests only those four
      // months.
      for(int i = 0; i < this.lstContabil.size(); i++)
      {
        this.contabil_2 = (BalanceteContabilGeral_) this.lstContabil.get(i);
        
        // The maximum is reset to the list size on every pass, and the current index becomes the
        // position, so the bar moves one step per balancete.
        this.progress.setMaxProgress(this.lstContabil.size());
        this.progress.setProgress(i);
      

      for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil())
      {                   
        if ( mm.getCodigoContabil().getContaContabil().equals( "222110100" ) || mm.getCodigoContabil().getContaContabil().equals( "222130100" ) || mm.getCodigoContabil().getContaContabil().equals( "222140100" ) || mm.getCodigoContabil().getContaContabil().equals( "222150100" ) || mm.getCodigoContabil().getContaContabil().equals( "222210100" ) )
        { 
          // Month 1 takes the opening balance and its nature; months 4, 8 and 12 take the closing
          // balance. Example: an opening balance of 1,000.00 with nature "D" adds -1,000.00 to
          // g13, while the same amount with "C" adds +1,000.00.
          if (contabil_2.getDescritor().getMesExercicio() == 1)
          {
            if (mm.getMovimentoContabil().getNatInicial().equals("D"))
            {
              g13 += mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
            }
            else
            {
              g13 += mm.getMovimentoContabil().getSaldoInicialDbl();
            }
          }
          else if (contabil_2.getDescritor().getMesExercicio() == 4)
          {
            // Closing balance of the month-4 balancete; the m and p branches below do the same for
            // months 8 and 12.
            if (mm.getMovimentoContabil().getNatFinal().equals("D"))
            {
              j13 += mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }
            else
            {
              j13 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
          }
          
          else if (contabil_2.getDescritor().getMesExercicio() == 8)
          {
            if (mm.getMovimentoContabil().getNatFinal().equals("D"))
            {
              m13 += mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }
            else
            {
              m13 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
          }
          else if (contabil_2.getDescritor().getMesExercicio() == 12)
          {
            if (mm.getMovimentoContabil().getNatFinal().equals("D"))
            {
              p13 += mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
            }
            else
            {
              p13 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
          }
        }
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && !mm.getCodigoContabil().getContaContabil().startsWith("212110205") && !mm.getCodigoContabil().getContaContabil().startsWith("212130205") && !mm.getCodigoContabil().getContaContabil().startsWith("212140205") && !mm.getCodigoContabil().getContaContabil().startsWith("212150205") || mm.getCodigoContabil().getContaContabil().startsWith("221410100") || mm.getCodigoContabil().getContaContabil().startsWith("221410200") || mm.getCodigoContabil().getContaContabil().startsWith("221410300") || mm.getCodigoContabil().getContaContabil().startsWith("221430101") || mm.getCodigoContabil().getContaContabil().startsWith("221430200") || mm.getCodigoContabil().getContaContabil().startsWith("221431202") || mm.getCodigoContabil().getContaContabil().startsWith("221430300") || mm.getCodigoContabil().getContaContabil().startsWith("222110200") || mm.getCodigoContabil().getContaContabil().startsWith("222130200") || mm.getCodigoContabil().getContaContabil().startsWith("222140200") || mm.getCodigoContabil().getContaContabil().startsWith("222150200") || mm.getCodigoContabil().getContaContabil().startsWith("222210200") || mm.getCodigoContabil().getContaContabil().startsWith("222300000") || mm.getCodigoContabil().getContaContabil().startsWith("222400000") || mm.getCodigoContabil().getContaContabil().startsWith("222500000") || mm.getCodigoContabil().getContaContabil().startsWith("222600000") || mm.getCodigoContabil().getContaContabil().startsWith("222800000") || mm.getCodigoContabil().getContaContabil().startsWith("222900000") || mm.getCodigoContabil().getContaContabil().startsWith("224110200") || mm.getCodigoContabil().getContaContabil().startsWith("224130200") || mm.getCodigoContabil().getContaContabil().startsWith("224210100") || mm.getCodigoContabil().getContaContabil().startsWith("224240100") || mm.getCodigoContabil().getContaContabil().startsWith("224310100") || mm.getCodigoContabil().getContaContabil().startsWith("224350100"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g14 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g14 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j14 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m14 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p14 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110502") || mm.getCodigoContabil().getContaContabil().startsWith("211110512") || mm.getCodigoContabil().getContaContabil().startsWith("211210402") || mm.getCodigoContabil().getContaContabil().startsWith("211210412") || mm.getCodigoContabil().getContaContabil().startsWith("211210502") || mm.getCodigoContabil().getContaContabil().startsWith("211210512") || mm.getCodigoContabil().getContaContabil().startsWith("211310302") || mm.getCodigoContabil().getContaContabil().startsWith("211310312") || mm.getCodigoContabil().getContaContabil().startsWith("211310402") || mm.getCodigoContabil().getContaContabil().startsWith("211310412") || mm.getCodigoContabil().getContaContabil().startsWith("213110502") || mm.getCodigoContabil().getContaContabil().startsWith("213110512") || mm.getCodigoContabil().getContaContabil().startsWith("213110602") || mm.getCodigoContabil().getContaContabil().startsWith("213110612") || mm.getCodigoContabil().getContaContabil().startsWith("213110702") || mm.getCodigoContabil().getContaContabil().startsWith("213110712") || mm.getCodigoContabil().getContaContabil().startsWith("213110802") || mm.getCodigoContabil().getContaContabil().startsWith("213110812") || mm.getCodigoContabil().getContaContabil().startsWith("221110302") || mm.getCodigoContabil().getContaContabil().startsWith("221110312") || mm.getCodigoContabil().getContaContabil().startsWith("221110402") || mm.getCodigoContabil().getContaContabil().startsWith("221110412") || mm.getCodigoContabil().getContaContabil().startsWith("221210202") || mm.getCodigoContabil().getContaContabil().startsWith("221210212") || mm.getCodigoContabil().getContaContabil().startsWith("221210302") || mm.getCodigoContabil().getContaContabil().startsWith("221210312") || mm.getCodigoContabil().getContaContabil().startsWith("221310202") || mm.getCodigoContabil().getContaContabil().startsWith("221310212") || mm.getCodigoContabil().getContaContabil().startsWith("221310302") || mm.getCodigoContabil().getContaContabil().startsWith("221310312") || mm.getCodigoContabil().getContaContabil().startsWith("223110402") || mm.getCodigoContabil().getContaContabil().startsWith("223110412") || mm.getCodigoContabil().getContaContabil().startsWith("223110502") || mm.getCodigoContabil().getContaContabil().startsWith("223110512") || mm.getCodigoContabil().getContaContabil().startsWith("223110602") || mm.getCodigoContabil().getContaContabil().startsWith("223110612") || mm.getCodigoContabil().getContaContabil().startsWith("223110702") || mm.getCodigoContabil().getContaContabil().startsWith("223110712"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g15 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g15 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j15 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m15 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p15 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                // startsWith compares the whole nine-character prefix, trailing zeros included. So
                // "228100000" matches codes that begin 228100000 but not a code beginning
                // 228110000. Same debit-negative rule.
                if ( mm.getCodigoContabil().getContaContabil().startsWith("221110100") || mm.getCodigoContabil().getContaContabil().startsWith("221110500") || mm.getCodigoContabil().getContaContabil().startsWith("221111500") || mm.getCodigoContabil().getContaContabil().startsWith("221310100") || mm.getCodigoContabil().getContaContabil().startsWith("221419900") || mm.getCodigoContabil().getContaContabil().startsWith("221439900") || mm.getCodigoContabil().getContaContabil().startsWith("221449900") || mm.getCodigoContabil().getContaContabil().startsWith("221459900") || mm.getCodigoContabil().getContaContabil().startsWith("223110100") || mm.getCodigoContabil().getContaContabil().startsWith("223110800") || mm.getCodigoContabil().getContaContabil().startsWith("223110900") || mm.getCodigoContabil().getContaContabil().startsWith("223111800") || mm.getCodigoContabil().getContaContabil().startsWith("223111900") || mm.getCodigoContabil().getContaContabil().startsWith("223200000") || mm.getCodigoContabil().getContaContabil().startsWith("224110100") || mm.getCodigoContabil().getContaContabil().startsWith("224119900") || mm.getCodigoContabil().getContaContabil().startsWith("224130100") || mm.getCodigoContabil().getContaContabil().startsWith("224139900") || mm.getCodigoContabil().getContaContabil().startsWith("224140000") || mm.getCodigoContabil().getContaContabil().startsWith("224150000") || mm.getCodigoContabil().getContaContabil().startsWith("224219900") || mm.getCodigoContabil().getContaContabil().startsWith("224249900") || mm.getCodigoContabil().getContaContabil().startsWith("224319900") || mm.getCodigoContabil().getContaContabil().startsWith("224359900") || mm.getCodigoContabil().getContaContabil().startsWith("228100000") || mm.getCodigoContabil().getContaContabil().startsWith("228200000") || mm.getCodigoContabil().getContaContabil().startsWith("228300000") || mm.getCodigoContabil().getContaContabil().startsWith("228400000") || mm.getCodigoContabil().getContaContabil().startsWith("228610000") || mm.getCodigoContabil().getContaContabil().startsWith("228810100") || mm.getCodigoContabil().getContaContabil().startsWith("228910100") || mm.getCodigoContabil().getContaContabil().startsWith("228910200") || mm.getCodigoContabil().getContaContabil().startsWith("228910500") || mm.getCodigoContabil().getContaContabil().startsWith("228919904") || mm.getCodigoContabil().getContaContabil().startsWith("228919905") || mm.getCodigoContabil().getContaContabil().startsWith("228919906") || mm.getCodigoContabil().getContaContabil().startsWith("228910300"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g16 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g16 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                if (mm.getCodigoContabil().getContaContabil().startsWith("111000000")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g18 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                if (mm.getCodigoContabil().getContaContabil().startsWith("111120000")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 -= (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g18 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 // The prefix "113910000" appears twice in this list. Because the tests are OR'ed,
                 // an account matching it is still added once.
                 if ( mm.getCodigoContabil().getContaContabil().startsWith("112210000") || mm.getCodigoContabil().getContaContabil().startsWith("112230000") || mm.getCodigoContabil().getContaContabil().startsWith("112240000") || mm.getCodigoContabil().getContaContabil().startsWith("112250000") || mm.getCodigoContabil().getContaContabil().startsWith("112310000") || mm.getCodigoContabil().getContaContabil().startsWith("112330000") || mm.getCodigoContabil().getContaContabil().startsWith("112340000") || mm.getCodigoContabil().getContaContabil().startsWith("112410000") || mm.getCodigoContabil().getContaContabil().startsWith("112430000") || mm.getCodigoContabil().getContaContabil().startsWith("112440000") || mm.getCodigoContabil().getContaContabil().startsWith("112450000") || mm.getCodigoContabil().getContaContabil().startsWith("112910200") || mm.getCodigoContabil().getContaContabil().startsWith("112910300") || mm.getCodigoContabil().getContaContabil().startsWith("112930200") || mm.getCodigoContabil().getContaContabil().startsWith("112930300") || mm.getCodigoContabil().getContaContabil().startsWith("112940200") || mm.getCodigoContabil().getContaContabil().startsWith("112940300") || mm.getCodigoContabil().getContaContabil().startsWith("112950200") || mm.getCodigoContabil().getContaContabil().startsWith("112950300") || mm.getCodigoContabil().getContaContabil().startsWith("113210000") || mm.getCodigoContabil().getContaContabil().startsWith("113310000") || mm.getCodigoContabil().getContaContabil().startsWith("113410000") || mm.getCodigoContabil().getContaContabil().startsWith("113810000") || mm.getCodigoContabil().getContaContabil().startsWith("113830000") || mm.getCodigoContabil().getContaContabil().startsWith("113840000") || mm.getCodigoContabil().getContaContabil().startsWith("113850000") || mm.getCodigoContabil().getContaContabil().startsWith("113910000") || mm.getCodigoContabil().getContaContabil().startsWith("113910000") || mm.getCodigoContabil().getContaContabil().startsWith("113930000") || mm.getCodigoContabil().getContaContabil().startsWith("113940000") || mm.getCodigoContabil().getContaContabil().startsWith("113950000") )
                 {
                     if (contabil_2.getDescritor().getMesExercicio() == 1)
                     {
                     if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                     g19 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
             } else {
                     g19 += mm.getMovimentoContabil().getSaldoInicialDbl();
             }
                      } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
             if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                     j19 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
             } else {
                     j19 += mm.getMovimentoContabil().getSaldoFinalDbl();
             }
             } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
             if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                     m19 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
             } else {
                     m19 += mm.getMovimentoContabil().getSaldoFinalDbl();
             }
             } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
             if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                     p19 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
             } else {
                     p19 += mm.getMovimentoContabil().getSaldoFinalDbl();
             }
             }
             }
                 
                 if ( mm.getCodigoContabil().getContaContabil().startsWith("631300000") || mm.getCodigoContabil().getContaContabil().startsWith("632100000") )
          {
            if ( contabil_2.getDescritor().getMesExercicio() == 1 )
            {
              if ( mm.getMovimentoContabil().getNatInicial().equals( "D" ) )
                g20 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
              else
                g20 += mm.getMovimentoContabil().getSaldoInicialDbl();
            }
            else if (contabil_2.getDescritor().getMesExercicio() == 4)
            {
              if ( mm.getMovimentoContabil().getNatFinal().equals( "D" ) )
                j20 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
              else
                j20 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
            else if (contabil_2.getDescritor().getMesExercicio() == 8)
            {
              if ( mm.getMovimentoContabil().getNatFinal().equals( "D" ) )
                m20 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
              else
                m20 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
            else if (contabil_2.getDescritor().getMesExercicio() == 12)
            {
              if ( mm.getMovimentoContabil().getNatFinal().equals( "D" ) )
                p20 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
              else
                p20 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
          }
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110303") || mm.getCodigoContabil().getContaContabil().startsWith("211210303") || mm.getCodigoContabil().getContaContabil().startsWith("211230303") || mm.getCodigoContabil().getContaContabil().startsWith("211240303") || mm.getCodigoContabil().getContaContabil().startsWith("211250303") || mm.getCodigoContabil().getContaContabil().startsWith("213110203") || mm.getCodigoContabil().getContaContabil().startsWith("213110403") || mm.getCodigoContabil().getContaContabil().startsWith("212110101") || mm.getCodigoContabil().getContaContabil().startsWith("212110102") || mm.getCodigoContabil().getContaContabil().startsWith("212110109") || mm.getCodigoContabil().getContaContabil().startsWith("212110201") || mm.getCodigoContabil().getContaContabil().startsWith("212110205") || mm.getCodigoContabil().getContaContabil().startsWith("212110209") || mm.getCodigoContabil().getContaContabil().startsWith("212110301") || mm.getCodigoContabil().getContaContabil().startsWith("212130101") || mm.getCodigoContabil().getContaContabil().startsWith("212130102") || mm.getCodigoContabil().getContaContabil().startsWith("212130109") || mm.getCodigoContabil().getContaContabil().startsWith("212130201") || mm.getCodigoContabil().getContaContabil().startsWith("212130205") || mm.getCodigoContabil().getContaContabil().startsWith("212130209") || mm.getCodigoContabil().getContaContabil().startsWith("212130301") || mm.getCodigoContabil().getContaContabil().startsWith("212140101") || mm.getCodigoContabil().getContaContabil().startsWith("212140102") || mm.getCodigoContabil().getContaContabil().startsWith("212140109") || mm.getCodigoContabil().getContaContabil().startsWith("212140201") || mm.getCodigoContabil().getContaContabil().startsWith("212140205") || mm.getCodigoContabil().getContaContabil().startsWith("212140209") || mm.getCodigoContabil().getContaContabil().startsWith("212140301") || mm.getCodigoContabil().getContaContabil().startsWith("212150101") || mm.getCodigoContabil().getContaContabil().startsWith("212150102") || mm.getCodigoContabil().getContaContabil().startsWith("212150109") || mm.getCodigoContabil().getContaContabil().startsWith("212150201") || mm.getCodigoContabil().getContaContabil().startsWith("212150205") || mm.getCodigoContabil().getContaContabil().startsWith("212150209") || mm.getCodigoContabil().getContaContabil().startsWith("212150301") || mm.getCodigoContabil().getContaContabil().startsWith("212210101") || mm.getCodigoContabil().getContaContabil().startsWith("212210201") || mm.getCodigoContabil().getContaContabil().startsWith("212310101") || mm.getCodigoContabil().getContaContabil().startsWith("212310102") || mm.getCodigoContabil().getContaContabil().startsWith("212310103") || mm.getCodigoContabil().getContaContabil().startsWith("212310109") || mm.getCodigoContabil().getContaContabil().startsWith("212310200") || mm.getCodigoContabil().getContaContabil().startsWith("212330101") || mm.getCodigoContabil().getContaContabil().startsWith("212330102") || mm.getCodigoContabil().getContaContabil().startsWith("212330103") || mm.getCodigoContabil().getContaContabil().startsWith("212330109") || mm.getCodigoContabil().getContaContabil().startsWith("212330200") || mm.getCodigoContabil().getContaContabil().startsWith("212340101") || mm.getCodigoContabil().getContaContabil().startsWith("212340102") || mm.getCodigoContabil().getContaContabil().startsWith("212340103") || mm.getCodigoContabil().getContaContabil().startsWith("212340109") || mm.getCodigoContabil().getContaContabil().startsWith("212340200") || mm.getCodigoContabil().getContaContabil().startsWith("212350101") || mm.getCodigoContabil().getContaContabil().startsWith("212410101") || mm.getCodigoContabil().getContaContabil().startsWith("212410102"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g20 -= (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g20 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 if (mm.getCodigoContabil().getContaContabil().startsWith("224110200") || mm.getCodigoContabil().getContaContabil().startsWith("224130200") || mm.getCodigoContabil().getContaContabil().startsWith("224210100") || mm.getCodigoContabil().getContaContabil().startsWith("224240100") || mm.getCodigoContabil().getContaContabil().startsWith("224310100") || mm.getCodigoContabil().getContaContabil().startsWith("224350100"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g28 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g28 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j28 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m28 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p28 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 if (mm.getCodigoContabil().getContaContabil().startsWith("221410100") || mm.getCodigoContabil().getContaContabil().startsWith("221430101") || mm.getCodigoContabil().getContaContabil().startsWith("221440101") || mm.getCodigoContabil().getContaContabil().startsWith("221450101"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g30 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g30 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j30 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m30 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p30 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 if (mm.getCodigoContabil().getContaContabil().startsWith("221410200"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g31 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g31 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j31 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m31 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p31 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 // From here on the sign rule is reversed: credit balances count negative and
                 // debits positive. Example: a closing credit of 400.00 in month 8 adds -400.00 to
                 // m32. The same account adds +400.00 to m14 because of the debit-negative rule
                 // there.
                 if (mm.getCodigoContabil().getContaContabil().startsWith("221410300"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g32 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g32 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j32 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m32 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p32 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                  if (mm.getCodigoContabil().getContaContabil().startsWith("212") && !mm.getCodigoContabil().getContaContabil().startsWith("212110205") && !mm.getCodigoContabil().getContaContabil().startsWith("212130205") && !mm.getCodigoContabil().getContaContabil().startsWith("212140205") && !mm.getCodigoContabil().getContaContabil().startsWith("212150205") || mm.getCodigoContabil().getContaContabil().startsWith("222110200") || mm.getCodigoContabil().getContaContabil().startsWith("222130200") || mm.getCodigoContabil().getContaContabil().startsWith("222140200") || mm.getCodigoContabil().getContaContabil().startsWith("222150200") || mm.getCodigoContabil().getContaContabil().startsWith("222210200") || mm.getCodigoContabil().getContaContabil().startsWith("222300000") || mm.getCodigoContabil().getContaContabil().startsWith("222400000") || mm.getCodigoContabil().getContaContabil().startsWith("222500000") || mm.getCodigoContabil().getContaContabil().startsWith("222600000") || mm.getCodigoContabil().getContaContabil().startsWith("222800000") || mm.getCodigoContabil().getContaContabil().startsWith("222900000"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g33 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g33 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j33 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m33 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p33 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                // "211210302" appears twice in this list but is matched only once. Credits count
                // negative.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110302") || mm.getCodigoContabil().getContaContabil().startsWith("211110402") || mm.getCodigoContabil().getContaContabil().startsWith("211210302") || mm.getCodigoContabil().getContaContabil().startsWith("211210402") || mm.getCodigoContabil().getContaContabil().startsWith("211210302") || mm.getCodigoContabil().getContaContabil().startsWith("211230302") || mm.getCodigoContabil().getContaContabil().startsWith("211230402") || mm.getCodigoContabil().getContaContabil().startsWith("211240302") || mm.getCodigoContabil().getContaContabil().startsWith("211240402") || mm.getCodigoContabil().getContaContabil().startsWith("211250302") || mm.getCodigoContabil().getContaContabil().startsWith("211250402") || mm.getCodigoContabil().getContaContabil().startsWith("213110212") || mm.getCodigoContabil().getContaContabil().startsWith("213110402") || mm.getCodigoContabil().getContaContabil().startsWith("213110412") || mm.getCodigoContabil().getContaContabil().startsWith("221110202") || mm.getCodigoContabil().getContaContabil().startsWith("221110203") || mm.getCodigoContabil().getContaContabil().startsWith("221210102") || mm.getCodigoContabil().getContaContabil().startsWith("221210103") || mm.getCodigoContabil().getContaContabil().startsWith("223110201") || mm.getCodigoContabil().getContaContabil().startsWith("223110202") || mm.getCodigoContabil().getContaContabil().startsWith("223110301") || mm.getCodigoContabil().getContaContabil().startsWith("223110302") || mm.getCodigoContabil().getContaContabil().startsWith("228910402") || mm.getCodigoContabil().getContaContabil().startsWith("228910403"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g35 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g35 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j35 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m35 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p35 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 if (mm.getCodigoContabil().getContaContabil().startsWith("218810200") || mm.getCodigoContabil().getContaContabil().startsWith("218810300") || mm.getCodigoContabil().getContaContabil().startsWith("218810400") || mm.getCodigoContabil().getContaContabil().startsWith("228810200") || mm.getCodigoContabil().getContaContabil().startsWith("228810300") || mm.getCodigoContabil().getContaContabil().startsWith("228810400"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g37 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g37 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j37 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m37 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p37 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                 if (mm.getCodigoContabil().getContaContabil().startsWith("631100000") || mm.getCodigoContabil().getContaContabil().startsWith("631200000") )
          {
            if ( contabil_2.getDescritor().getMesExercicio() == 1 )
            {
              if ( mm.getMovimentoContabil().getNatInicial().equals( "C" ) )
                g38  += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
              else
                g38  += mm.getMovimentoContabil().getSaldoInicialDbl();
            }
            else if ( contabil_2.getDescritor().getMesExercicio() == 4 )
            {
              if ( mm.getMovimentoContabil().getNatFinal().equals( "C" ) )
                j38 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
              else
                j38  += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
            else if ( contabil_2.getDescritor().getMesExercicio() == 8 )
            {
              if ( mm.getMovimentoContabil().getNatFinal().equals( "C" ) )
                m38 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
              else
                m38 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
            else if ( contabil_2.getDescritor().getMesExercicio() == 12 )
            {
              if ( mm.getMovimentoContabil().getNatFinal().equals( "C" ) )
                p38 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
              else
                p38 += mm.getMovimentoContabil().getSaldoFinalDbl();
            }
                }
                 if (mm.getCodigoContabil().getContaContabil().startsWith("212110205") || mm.getCodigoContabil().getContaContabil().startsWith("212130205") || mm.getCodigoContabil().getContaContabil().startsWith("212140205") || mm.getCodigoContabil().getContaContabil().startsWith("212150205"))
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g39 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j39 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m39 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p39 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
      }

      // This block runs after each balancete, inside the outer loop, and writes the running totals
      // under the keys for that balancete's month, overwriting earlier writes. The g totals change
      // only on month-1 balancetes, so the last month-1 write already holds the sum over all
      // órgãos. Example: órgãos A and B with g13 of -100 and -50 give -100, then -150, and -150
      // stays. With a null map nothing is written, but the sums still feed the totals.
      if (contabil_2.getDescritor().getMesExercicio() == 1 && param != null)
      {
        param.put("g13", g13);
        param.put("g14", g14);
        param.put("g15", g15);
        param.put("g16", g16);
        param.put("g18", g18);
        param.put("g19", g19);
        param.put("g20", g20);
        param.put("g28", g28);
        param.put("g30", g30);
        param.put("g31", g31);
        param.put("g32", g32);
        param.put("g33", g33);
        param.put("g35", g35);
        param.put("g36", g36);
        param.put("g37", g37);
        param.put("g38", g38);
        param.put("g39", g39);
      }
      else if (contabil_2.getDescritor().getMesExercicio() == 4 && param != null)
      {
        param.put("j13", j13);
        param.put("j14", j14);
        param.put("j15", j15);
        param.put("j16", j16);
        param.put("j18", j18);
        param.put("j19", j19);
        param.put("j20", j20);
        param.put("j28", j28);
        param.put("j30", j30);
        param.put("j31", j31);
        param.put("j32", j32);
        param.put("j33", j33);
        param.put("j35", j35);
        param.put("j36", j36);
        param.put("j37", j37);
        param.put("j38", j38);
        param.put("j39", j39);
      }

      else if ( contabil_2.getDescritor().getMesExercicio() == 8 && param != null )
      {
        param.put( "m13", m13 );
        param.put( "m14", m14 );
        param.put( "m15", m15 );
        param.put( "m16", m16 );
        param.put( "m18", m18 );
        param.put( "m19", m19 );
        param.put( "m20", m20 );
        param.put( "m28", m28 );
        param.put( "m30", m30 );
        param.put( "m31", m31 );
        param.put( "m32", m32);
        param.put( "m33",m33);
        param.put("m35", m35);
        param.put( "m36", m36);
        param.put( "m37", m37);
        param.put( "m38", m38);
        param.put( "m39", m39);
      }
      else if ( contabil_2.getDescritor().getMesExercicio() == 12 && param != null )
      {
        param.put( "p13", p13 );
        param.put( "p14", p14 );
        param.put( "p15", p15 );
        param.put( "p16", p16 );
        param.put( "p18", p18 );
        param.put( "p19", p19 );
        param.put( "p20", p20 );
        param.put( "p28", p28 );
        param.put( "p30", p30 );
        param.put( "p31", p31 );
        param.put( "p32", p32);
        param.put( "p33", p33);
        param.put("p35", p35);
        param.put( "p36", p36);
        param.put( "p37", p37);
        param.put( "p38", p38);
        param.put( "p39", p39);
      }
      
    }
      
      this.totalDividaAnterior += (g13 + g14 + g15 + g16);
      this.totalDividaQ1 += (j13 + j14 + j15 + j16) + (j18 + j19 + j20);
      this.totalDividaQ2 += (m13 + m14 + m15 + m16) + (m18 + m19 + m20);
      this.totalDividaQ3 += (p13 + p14 + p15 + p16) + (p18 + p19 + p20);
      
      // The ...22 keys are added only when a map is given, which is the case when the call comes
      // from exibirRelatorio.
      if ( param != null )
      {
        // This is a second report instance at the previous December: with exercicio 2017 the
        // reference is 2016 followed by "12", giving "201612". Its figures come from its own
        // getBalancoSyriria, called with a null map.
        RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado( this.acesso, false, 0, 0, null, ( Global.exercicio - 1 ) + "12", null );
        rpt.getBalancoSyriria( null );

        // g22 takes the previous-exercise total from the December instance.
        param.put( "g22", rpt.getTotExercicioAnt() );

        // A second instance at this report's own reference supplies j22 from getTotExercicioAtual.
        // The same instance then gives m22 when quad is 2 or 3 and p22 when quad is 3. With quad 1
        // only g22 and j22 are set.
        rpt = new RptSyririaAnexoIIIConsolidado( this.acesso, false, 0, 0, null, this.refQuadrimestral, null );
        rpt.getBalancoSyriria( null );
        param.put( "j22", rpt.getTotExercicioAtual() );
   
        // Carregar o saldo para o segundo quadrimestre  
        if ( this.quad == 2 || this.quad == 3 )
          param.put( "m22", rpt.getTotExercicioAtual2() );

        // Carregar o saldo para o terceiro quadrimestre  
        if ( this.quad == 3 )
          param.put( "p22", rpt.getTotExercicioAtual3() );
      }
    

    // Reached only when no órgão hit the missing-file return; exibirRelatorio disposes the dialog
    // a second time after filling.
    this.progress.dispose();
  }

  /**
   * These getters return the running totals raised by every getBalancoSyriria call on this
   * instance that reached the end. They stay 0.0 before the first such call, and a call stopped by
   * the missing-file check adds nothing.
   */
  public double getTotalDividaAnterior()
  {
      return totalDividaAnterior;
  }
  
   public double getTotalDividaQ1()
  {
      return totalDividaQ1;
  }

   /**
    * Same combination for month-8 balancetes.
    */
   public double getTotalDividaQ2()
  {
      return totalDividaQ2;
  }

   /**
    * Same combination for month-12 balancetes.
    */
   public double getTotalDividaQ3()
  {
      return totalDividaQ3;
  }
}
