/*
 * Builds one JasperReports document from amounts summed out of monthly XML account files stored in
 * the database for every organ, then shows it in a viewer or sends it to the printer. The
 * constructor records the period and opens a progress dialog. exibirRelatorio reads header, logo
 * and signature data, then calls preencherOrgao, getReceita and getDespesa in that order before
 * filling /rpt/anexoV_syriria_2018.jasper. preencherOrgao fills orgaos, getReceita parses each
 * organ's files into lstCorrente and sums them, and getDespesa sums the same list again, so it
 * relies on getReceita having run first. Every total goes into one shared parameter map under a
 * key made of a column letter and a row number, such as c11 or e48.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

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

public class RptSyririaResPrimarioConsolidado_2018
{
    /**
     * Database access used for every query here; getReceita also opens a transaction connection
     * through it for each organ.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor and disposed by exibirRelatorio, either after the
     * report step or when getReceita stops early.
     */
    private DlgProgresso progress;   
    /**
     * The document currently being summed; getReceita and getDespesa reassign it on each loop
     * step, so outside those loops it holds only the last document read.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed documents of every organ and month; getReceita appends to it and getDespesa reads it,
     * and nothing in this class removes entries.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Last month of the period: it bounds MES_REFERENCIA in getReceita and is also the minimum
     * number of stored rows each organ must have.
     */
    private int bim2;
    /**
     * Period label such as "2º BIMESTRE"; only an exact match with one of the six labels in
     * exibirRelatorio produces a title.
     */
    private String bimestre;
    /**
     * true opens the filled report in a viewer window, false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Organ identifiers loaded by preencherOrgao in ascending order; getReceita reads stored files
     * for each of them in that order.
     */
    private List<String> orgaos;
    
    
    /**
     * Only stores the period settings and shows the progress dialog; no data is read until
     * exibirRelatorio is called.
     */
    public RptSyririaResPrimarioConsolidado_2018( Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg )
    {
        acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        
        progress = new DlgProgresso( dlg, 0, 0 );
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so its label appears without waiting for a later repaint.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Builds parametros in stages, header, title, signatures and then the totals, and hands it to
     * JasperReports; when the revenue step stops early the method returns without filling
     * anything.
     */
    public void exibirRelatorio()
    {        
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        
        // Loads header data for the organ in Global.Orgao.id. If no row comes back or a read
        // fails, the exception is only printed and cidade, estado and the logo bytes stay null, so
        // the report still runs with those parameters empty.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );             
        ResultSet qry = acesso.getQuery(sql);
                
        byte[] brasao_bytes = null;
        try
        {
            // Only the first row is read; the column indexes follow the SELECT list, with BRASAO
            // in the second position.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }                    
        catch( Exception e )
        {
            System.out.println("Falha ao obter orgao. " + e );
        }

        // An empty ImageIcon is kept when no logo bytes were read; its getImage() then returns
        // null, which becomes the logo parameter.
        ImageIcon brasao = new ImageIcon();
        if( brasao_bytes != null )
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
                    
        // RODAPE
        String usuario_data = Global.Usuario.nome + " - ";
        // The footer text joins the user name and today's date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data = usuario_data + Util.parseSqlToBrDate( new Date() );
        
        // Only these six exact labels set the title; any other bimestre value leaves nome_bim as
        // an empty string. For example, "3º BIMESTRE" gives a title covering January to June of
        // the exercise with the May-June bimester.
        if ( bimestre.equals("1º BIMESTRE") )
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        else if( bimestre.equals("2º BIMESTRE") )
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        else if( bimestre.equals("3º BIMESTRE") )
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        else if( bimestre.equals("4º BIMESTRE") )
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        else if( bimestre.equals("5º BIMESTRE") )
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        else if( bimestre.equals("6º BIMESTRE") )
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        
        // Untyped map shared with getReceita and getDespesa, which add their totals to it as
        // Double values through autoboxing.
        Map parametros = new HashMap();                
        parametros.put("orgao", cidade );
        parametros.put("titulo", nome_bim );
        parametros.put("logo", brasao.getImage() );
        parametros.put("empresa", Global.getRodape() );
        parametros.put("usuario_data", usuario_data );
        // secretaria and setor are never assigned in this method, so their keys go in with null
        // values.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);

        // exercicio and ano both carry the exercise year as text.
        parametros.put("exercicio", String.valueOf( Global.exercicio ) );

        parametros.put( "ano", String.valueOf(Global.exercicio) );
        
        // Signature names and positions come from the row of the current exercise; the single
        // next() below is expected to reach that row, and its eight values go under fixed
        // parameter keys.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery( sql );
        qry_as.next();
        
        String assinal = qry_as.getString( "ASSINATURA1" );
        String cargo_assinal = qry_as.getString( "CARGO_ASSINA1" );
        String assina2 = qry_as.getString( "ASSINATURA2" );
        String cargo_assina2 = qry_as.getString( "CARGO_ASSINA2" );
        String assina3 = qry_as.getString( "ASSINATURA3" );
        String cargo_assina3 = qry_as.getString( "CARGO_ASSINA3" );
        String conInterno = qry_as.getString( "CONTROLE" );
        String cargo_conInterno = qry_as.getString( "CARGO_CONTROLE" );
        
        parametros.put( "nomePrefeito", assinal );
        parametros.put( "cargoPrefeito", cargo_assinal );
        parametros.put( "nomeSecretarioFinanca", assina2 );
        parametros.put( "cargoSecretarioFinanca", cargo_assina2 );
        parametros.put( "nomeContador", assina3 );
        parametros.put( "cargoContador", cargo_assina3 );
        parametros.put( "nomeControleInterno", conInterno );
        parametros.put( "cargoControleInterno", cargo_conInterno );        
                
        // Order matters here: preencherOrgao must fill orgaos before getReceita walks it, and
        // getReceita fills lstCorrente, which getDespesa then reads.
        preencherOrgao();
        getReceita( parametros );
        // c11 is put only by the closing block of getReceita, so a missing key shows the revenue
        // step returned early; the progress dialog is closed and neither getDespesa nor the report
        // runs.
        if( !parametros.containsKey( "c11" ) )
        {
            progress.dispose();
            return;
        }
        getDespesa( parametros );
                
        // All figures travel in parametros; this query over the current exercise only serves as
        // the row source the report iterates over.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao = null;
        try
        {
            // JRResultSetDataSource reads the open ResultSet directly, so qry must stay open until
            // fillReport has finished.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                        
            // The compiled report is read from the classpath; if that resource is absent or
            // filling fails, the catch below shows an error dialog and prints the exception.
            impressao = JasperFillManager.fillReport( getClass().getResourceAsStream( "/rpt/anexoV_syriria_2018.jasper" ) , parametros, jrRS );
                                    
            // exibe ou imprime o relatorio
            if( ver_tela == true )
            {
                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer( impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // The dialog is hidden before printing; printReport with false sends the pages to
                // the default printer without showing a print dialog.
                progress.setVisible( false );
                JasperPrintManager.printReport( impressao, false );
            }
        }
        catch( Exception e )
        {        
            JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
            System.out.println("Falha ao gerar relatorio. " + e );
        }
        
        // Reached after success and after a caught exception alike, so the dialog is released once
        // the report step has started.
        progress.dispose();
    }

        /**
         * Collects every ID_ORGAO of CONTABIL_ORGAO in ascending order into a new list that
         * replaces any earlier one, so getReceita covers all organs and not only Global.Orgao.
         */
        private void preencherOrgao()
    {
        orgaos = new ArrayList<>();
        
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";
        
        EddyDataSource.Query qry = acesso.newQuery( sql );
        
        while( qry.next() )
            orgaos.add( qry.getString("ID_ORGAO") );
    }
        
    /**
     * For each organ, loads the stored files for months up to bim2 and parses them into
     * lstCorrente, then sums the PrevisaoReceitaOrcamentaria_ entries of the whole list into the
     * c, d and e totals and puts them into param. A failure inside one organ is reported and the
     * next organ is tried.
     */
    public void getReceita( Map param )
    {
               
        // Organs are handled one after another, and the documents of all of them end up in the
        // same lstCorrente.
        for( String org : orgaos )
        {        
            try
            {
                // Selects the organ's stored files of the current exercise whose reference month
                // is at most bim2 and whose description equals the fixed text below. Example: bim2
                // = 6 takes every stored month up to 6.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                           + "WHERE ID_ORGAO = " + Util.quotarStr( org ) + "\n"
                           + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                           + "AND MES_REFERENCIA <= " + bim2 + "\n"
                           + "AND ARMAZENADO = 'S'\n"
                           + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";                    

                String xml;      
                
                Connection c = null;
                
                try
                {
                    // The connection opened here is closed in the finally block whether reading
                    // completes or the early return below is taken.
                    c = acesso.novaTransacao();
                    // The rows come from acesso.newQuery; their count is then compared with bim2,
                    // so with bim2 = 4 at least four stored rows are needed before any document of
                    // this organ is read.
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // verifica se existe um XML para cada mes ate o fim do periodo
                    if( rs.getRowCount() < bim2 )
                    {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        // This return leaves the whole method, not just this organ. Later organs
                        // are skipped and no revenue total is put into the map, so exibirRelatorio
                        // does not fill the report; the finally block below still runs. Example:
                        // with bim2 = 4, fewer than four stored rows for one organ stops the run.
                        return;
                    }

                    // Each row holds one document; a value of S in COMPACTADO means the bytes are
                    // compressed and must pass through FrmBalancetesExportados.descompactar first.
                    while( rs.next() )
                    {        
                        if (Util.extrairStr(rs.getString(1)).equals("S")) 
                        {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } 
                        else 
                        {
                           // Both branches build the text with the platform default charset, so
                           // the stored bytes must be in an encoding that charset reads.
                           xml = new String(rs.getBytes(2));
                        }

                        try 
                        {
                            // A new XStream is set up for each file; the replacer keeps
                            // underscores in XML names as single underscores, matching the
                            // underscore-suffixed classes, and prepararXStream configures it for
                            // the current exercise before fromXML runs.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);                                          
                                                            
                            // A parse error, or a document whose root is not a
                            // DetalheMovimentoMensal_, raises an exception caught below; that file
                            // is reported and skipped and the loop goes on with the next row.
                            lstCorrente.add( (DetalheMovimentoMensal_) x.fromXML(xml) );
                        }
                        catch (Exception ex) 
                        {
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                }
                finally
                {
                    // System.gc() only requests a collection after each organ, once that organ's
                    // parsed documents are already held in lstCorrente.
                    c.close();  

                    System.gc();
                }
            } 
            catch (Exception ex)
            {
                // Exceptions from one organ land here; after the report the for loop continues
                // with the next organ, so the totals can then cover fewer organs.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        
        // Every total starts at zero; if no document was loaded each is still put as 0.0, so c11
        // is present for exibirRelatorio.
        double total_c11 = 0;
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;
        double total_c21 = 0;
        double total_c23 = 0;
        double total_c24 = 0;
        double total_c25 = 0;
        double total_c27 = 0;
        double total_c28 = 0;
        double total_c29 = 0;
        double total_c31 = 0;
        double total_d11 = 0;
        double total_d13 = 0;
        double total_d14 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d18 = 0;
        double total_d21 = 0;
        double total_d23 = 0;
        double total_d24 = 0;
        double total_d25 = 0;
        double total_d27 = 0;
        double total_d28 = 0;
        double total_d29 = 0;
        double total_d31 = 0;
        double total_e11 = 0;
        double total_e13 = 0;
        double total_e14 = 0;
        double total_e16 = 0;
        double total_e17 = 0;
        double total_e18 = 0;
        double total_e21 = 0;
        double total_e23 = 0;
        double total_e24 = 0;
        double total_e25 = 0;
        double total_e27 = 0;
        double total_e28 = 0;
        double total_e29 = 0;
        double total_e31 = 0;
        
        // Walks every document of every organ and month in lstCorrente, so each total is
        // consolidated over all organs and all months up to bim2.
        for( int j = 0; j < lstCorrente.size(); j++ )
        {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);

            for( ContaCorrente mm : corrente.getContasCorrentes() )
            {
                // Only PrevisaoReceitaOrcamentaria_ entries count toward these totals; other entry
                // types are passed over here and read again in getDespesa.
                if( mm instanceof PrevisaoReceitaOrcamentaria_ )
                {
                    PrevisaoReceitaOrcamentaria_ pr = ( PrevisaoReceitaOrcamentaria_ ) mm;
                
                    // Column c takes account 52111 only, as debit minus credit. The tests are
                    // independent ifs, so one entry can add to several rows: a code starting 1321
                    // adds to both c16 and c17. Example: debit 500 and credit 200 adds 300.
                    if( pr.getContaContabil().startsWith( "52111" ) )
                    {
                        if( pr.getClassificacaoEconomicaReceita().startsWith("11") || pr.getClassificacaoEconomicaReceita().startsWith("71") )
                            total_c11 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                        if( pr.getClassificacaoEconomicaReceita().startsWith( "121004" ) || pr.getClassificacaoEconomicaReceita().startsWith( "721004" ) )
                                total_c13 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                        // c14 takes codes starting 12 or 72 except those starting 121004 or
                        // 721004, which go to c13, so the two rows never share an entry.
                        if( ( pr.getClassificacaoEconomicaReceita().startsWith( "12" ) || pr.getClassificacaoEconomicaReceita().startsWith( "72" ) ) &&
                             ( !pr.getClassificacaoEconomicaReceita().startsWith( "121004" ) && !pr.getClassificacaoEconomicaReceita().startsWith( "721004" ) ) ) 
                                total_c14 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                        if( pr.getClassificacaoEconomicaReceita().startsWith( "13" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "73" ) ) 
                                total_c16 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( pr.getClassificacaoEconomicaReceita().startsWith( "1321" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "1322" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "1323" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "7322" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "7323" ) ) 
                                total_c17 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( pr.getClassificacaoEconomicaReceita().startsWith( "17" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "77" ) ) 
                                total_c18 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       // c21 takes codes whose first character is 1 or 7 and whose second is 4, 5,
                       // 6 or 9, such as 1400 or 7900 but not 1700; substring(1,2) assumes a code
                       // of at least two characters.
                       if( (pr.getClassificacaoEconomicaReceita().startsWith( "1" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "7" )) && 
                            (pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "4" ) || 
                             pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "5" ) ||
                             pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "6" ) ||
                             pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "9" ) )) 
                                total_c21 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( pr.getClassificacaoEconomicaReceita().startsWith( "21" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "81" ) ) 
                                total_c23 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( pr.getClassificacaoEconomicaReceita().startsWith( "23" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "83" ) ) 
                                total_c24 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( pr.getClassificacaoEconomicaReceita().startsWith( "22" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "82" ) ) 
                                total_c25 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       // c27 and c28 split the codes starting 24 or 84: the eight listed
                       // six-character prefixes go to c27 and every other 24 or 84 code to c28, so
                       // each such entry lands in exactly one of them.
                       if( pr.getClassificacaoEconomicaReceita().startsWith( "241810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "242810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "243810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "244810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "841810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "842810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "843810" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "844810" ) ) 
                                total_c27 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( ( pr.getClassificacaoEconomicaReceita().startsWith( "24" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "84" ) ) && 
                            ( !pr.getClassificacaoEconomicaReceita().startsWith( "241810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "242810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "243810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "244810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "841810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "842810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "843810" ) && 
                             !pr.getClassificacaoEconomicaReceita().startsWith( "844810" ) ) )
                                total_c28 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                       if( pr.getClassificacaoEconomicaReceita().startsWith( "29" ) || 
                             pr.getClassificacaoEconomicaReceita().startsWith( "89" ) ) 
                                total_c29 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );
                    }
                    
                    // Account 52112 feeds c31 with the opposite sign, credit minus debit, outside
                    // the 52111 block. Example: credit 1000 and debit 250 adds 750.
                    if( pr.getContaContabil().startsWith( "52112" ) )
                        total_c31 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );
                    
                        // d31 repeats that credit-minus-debit sum for 52112 and also takes
                        // accounts starting 521210301, 5212104 or 5212199, so a 52112 entry adds
                        // to both c31 and d31.
                        if( pr.getContaContabil().startsWith( "52112" ) || 
                                pr.getContaContabil().startsWith( "521210301" ) || 
                                pr.getContaContabil().startsWith( "5212104" ) || 
                                pr.getContaContabil().startsWith( "5212199" ) ) 
                        total_d31 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                        // e31 uses debit minus credit for accounts starting 6213101, 62132 or
                        // 62139, unlike the other e totals, which use credit minus debit.
                        if( pr.getContaContabil().startsWith( "6213101" ) || 
                                pr.getContaContabil().startsWith( "62132" ) || 
                                pr.getContaContabil().startsWith( "62139" ) ) 
                        total_e31 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                        // Column d widens the account set to 52111, 5212101 and 5212102 and
                        // applies the code tests of column c, except for the aplicação condition
                        // on rows 27 and 28, so entries counted in column c are counted again
                        // here.
                        if( pr.getContaContabil().startsWith( "52111" ) || 
                                pr.getContaContabil().startsWith( "5212101" ) || 
                                pr.getContaContabil().startsWith( "5212102" ) ) 
                        {
                            if( pr.getClassificacaoEconomicaReceita().startsWith( "11" ) || pr.getClassificacaoEconomicaReceita().startsWith( "71" ) ) 
                                total_d11 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "121004" ) || pr.getClassificacaoEconomicaReceita().startsWith( "721004" ) ) 
                                total_d13 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( ( pr.getClassificacaoEconomicaReceita().startsWith( "12" ) || pr.getClassificacaoEconomicaReceita().startsWith( "72" ) ) && 
                                        ( !pr.getClassificacaoEconomicaReceita().startsWith( "121004" ) && !pr.getClassificacaoEconomicaReceita().startsWith( "721004" ) ) ) 
                                total_d14 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );


                                if( pr.getClassificacaoEconomicaReceita().startsWith( "13" ) || pr.getClassificacaoEconomicaReceita().startsWith( "73" ) ) 
                                total_d16 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "1321" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "1322" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "1323" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "7322" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "7323" ) ) 
                                total_d17 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "17" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "77" ) ) 
                                total_d18 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( (pr.getClassificacaoEconomicaReceita().startsWith( "1" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "7" )) && 
                                    (pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "4" ) || 
                                     pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "5" ) ||
                                     pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "6" ) ||
                                     pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "9" ) ) )
                                 total_d21 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "21" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "81" ) )
                                total_d23 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "23" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "83" ) )
                                total_d24 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "22" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "82" ) )
                                total_d25 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                // d27 also needs getCodigoAplicacao() to start with 07. Example: a
                                // code starting 241810 with an aplicação starting 01 fails this
                                // test and goes to d28 instead.
                                if( ( pr.getClassificacaoEconomicaReceita().startsWith( "241810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "242810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "243810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "244810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "841810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "842810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "843810" ) || 
                                      pr.getClassificacaoEconomicaReceita().startsWith( "844810" ) ) && pr.getCodigoAplicacao().startsWith("07") )
                                total_d27 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                // The outer parentheses make d28 the exact complement of d27
                                // within codes starting 24 or 84: not one of the eight prefixes,
                                // or an aplicação not starting 07, so each such entry lands in
                                // exactly one of the two.
                                if( ( pr.getClassificacaoEconomicaReceita().startsWith( "24" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "84" ) ) && 
                                      ( ( !pr.getClassificacaoEconomicaReceita().startsWith( "241810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "242810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "243810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "244810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "841810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "842810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "843810" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "844810" ) ) || !pr.getCodigoAplicacao().startsWith("07") ) ) 
                                total_d28 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "29" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "89" ) )
                                total_d29 += ( pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl() );
                        }


                        // Column e reads accounts starting 6212 and sums credit minus debit; its
                        // code tests match column c, with no aplicação condition on rows 27 and
                        // 28.
                        if( pr.getContaContabil().startsWith( "6212" ) )
                        {
                                if( pr.getClassificacaoEconomicaReceita().startsWith( "11" ) || pr.getClassificacaoEconomicaReceita().startsWith( "71" ) ) 
                                total_e11 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "121004" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "721004" ) ) 
                                total_e13 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( ( pr.getClassificacaoEconomicaReceita().startsWith( "12" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "72" ) ) && 
                                      ( !pr.getClassificacaoEconomicaReceita().startsWith( "121004" ) && 
                                        !pr.getClassificacaoEconomicaReceita().startsWith( "721004" ) ) ) 
                                total_e14 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "13" ) || pr.getClassificacaoEconomicaReceita().startsWith( "73" ) ) 
                                total_e16 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "1321" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "1322" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "1323" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "7322" ) || 
                                    pr.getClassificacaoEconomicaReceita().startsWith( "7323" ) ) 
                                total_e17 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "17" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "77" ) ) 
                                total_e18 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( (pr.getClassificacaoEconomicaReceita().startsWith( "1" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "7" )) && 
                                    (pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "4" ) || 
                                     pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "5" ) ||
                                     pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "6" ) ||
                                     pr.getClassificacaoEconomicaReceita().substring(1,2).equals( "9" ) )) 
                                total_e21 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "21" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "81" ) )
                                total_e23 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "23" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "83" ) )
                                total_e24 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "22" ) || 
                                        pr.getClassificacaoEconomicaReceita().startsWith( "82" ) )
                                total_e25 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "241810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "242810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "243810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "244810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "841810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "842810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "843810" ) || 
                                          pr.getClassificacaoEconomicaReceita().startsWith( "844810" ) )
                                total_e27 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                // e28 is the complement of e27 within the 24 or 84 codes, just as
                                // c28 is for c27.
                                if( ( pr.getClassificacaoEconomicaReceita().startsWith( "24" ) || 
                                pr.getClassificacaoEconomicaReceita().startsWith( "84" ) ) && 
                                ( !pr.getClassificacaoEconomicaReceita().startsWith( "241810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "242810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "243810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "244810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "841810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "842810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "843810" ) && 
                                  !pr.getClassificacaoEconomicaReceita().startsWith( "844810" ) ) )
                                total_e28 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );

                                if( pr.getClassificacaoEconomicaReceita().startsWith( "29" ) || pr.getClassificacaoEconomicaReceita().startsWith( "89" ) )
                                total_e29 += ( pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl() );
                        }                    
                }
            }
        }
        
        // These keys feed the fields of anexoV_syriria_2018.jasper. A renamed key leaves that
        // report field without its value.
        param.put( "c11", total_c11 );
        param.put( "c13", total_c13 );
        param.put( "c14", total_c14 );
        param.put( "c16", total_c16 );
        param.put( "c17", total_c17 );
        param.put( "c18", total_c18 );
        param.put( "c21", total_c21 );
        param.put( "c23", total_c23 );
        param.put( "c24", total_c24 );
        param.put( "c25", total_c25 );
        param.put( "c27", total_c27 );
        param.put( "c28", total_c28 );
        param.put( "c29", total_c29 );
        param.put( "c31", total_c31 );
        param.put( "d11", total_d11 );
        param.put( "d13", total_d13 );
        param.put( "d14", total_d14 );
        param.put( "d16", total_d16 );
        param.put( "d17", total_d17 );
        param.put( "d18", total_d18 );
        param.put( "d21", total_d21 );
        param.put( "d23", total_d23 );
        param.put( "d24", total_d24 );
        param.put( "d25", total_d25 );
        param.put( "d27", total_d27 );
        param.put( "d28", total_d28 );
        param.put( "d29", total_d29 );
        param.put( "d31", total_d31 );
        param.put( "e11", total_e11 );
        param.put( "e13", total_e13 );
        param.put( "e14", total_e14 );
        param.put( "e16", total_e16 );
        param.put( "e17", total_e17 );
        param.put( "e18", total_e18 );
        param.put( "e21", total_e21 );
        param.put( "e23", total_e23 );
        param.put( "e24", total_e24 );
        param.put( "e25", total_e25 );
        param.put( "e27", total_e27 );
        param.put( "e28", total_e28 );
        param.put( "e29", total_e29 );
        param.put( "e31", total_e31 );
    }
    
    /**
     * Sums the DotacaoOrcamentaria_, DotacaoUtilizada_ and AlteracaoDotacaoOrcamentaria_ entries
     * of the documents already in lstCorrente into rows 36 to 48 of columns c, d and e; it reads
     * no database, so an empty list yields all zeros.
     */
    public void getDespesa( Map param )
    {   
        double total_c36 = 0;
        double total_c37 = 0;
        double total_c38 = 0;
        double total_c41 = 0;
        double total_c43 = 0;
        double total_c44 = 0;
        double total_c45 = 0;
        double total_c46 = 0;
        double total_c48 = 0;
        double total_d36 = 0;
        double total_d37 = 0;
        double total_d38 = 0;
        double total_d41 = 0;
        double total_d43 = 0;
        double total_d44 = 0;
        double total_d45 = 0;
        double total_d46 = 0;
        double total_d48 = 0;
        double total_e36 = 0;
        double total_e37 = 0;
        double total_e38 = 0;
        double total_e41 = 0;
        double total_e43 = 0;
        double total_e44 = 0;
        double total_e45 = 0;
        double total_e46 = 0;
        double total_e48 = 0;
        
        for( int j = 0; j < lstCorrente.size(); j++ )
        {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);

            for( ContaCorrente mm : corrente.getContasCorrentes() )
            {
                // Each entry is matched against the three types in turn; any other type, including
                // the PrevisaoReceitaOrcamentaria_ entries used by getReceita, adds nothing here.
                if( mm instanceof DotacaoOrcamentaria_ )
                {                    
                    DotacaoOrcamentaria_ dot = ( DotacaoOrcamentaria_ ) mm;
                
                    // Column c needs the exact account 522110100, as debit minus credit. An entry
                    // in this account also passes the 5221 test below, so it adds to a d row as
                    // well.
                    if( dot.getContaContabil().equals( "522110100" ) )
                    {
                        // This first chain is exclusive from 31 down to 459064: only the first
                        // matching prefix adds, so a 459066 or 459064 code reaches c43 or c44 and
                        // nothing earlier.
                        if( dot.getClassificacaoEconomicaDespesa().startsWith( "31" ) )
                            total_c36 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "32" ) )
                            total_c37 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "33" ) )
                            total_c38 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "44" ) )
                            total_c41 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "459066" ) )
                            total_c43 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "459064" ) )
                            total_c44 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                    // A second chain, tested for every code whatever the first chain did. c45
                    // takes codes 4550 or 4590 whose fifth and sixth characters are not 64 or 66,
                    // so 459052 goes to c45 while 459066 stays only in c43. Only when c45 fails
                    // are 46 and then 7 or 9 tried. A code starting 45 is assumed to have six
                    // characters.
                    if(( dot.getClassificacaoEconomicaDespesa().startsWith( "45" ) ) && ( dot.getClassificacaoEconomicaDespesa().substring(2,4).equals( "50" ) || 
                        dot.getClassificacaoEconomicaDespesa().substring(2,4).equals( "90" ) ) && !dot.getClassificacaoEconomicaDespesa().substring(4,6).equals( "64" ) && 
                        !dot.getClassificacaoEconomicaDespesa().substring(4,6).equals( "66" ) )
                            total_c45 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "46" ) )
                            total_c46 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "7" ) || dot.getClassificacaoEconomicaDespesa().startsWith( "9" ) )
                            total_c48 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                    }

                    // Column d takes any account starting 5221 except those starting 52213, as
                    // debit minus credit; its rows 36 to 38 form their own chain.
                    if( ( dot.getContaContabil().startsWith( "5221" ) ) && !dot.getContaContabil().startsWith( "52213" ) )
                    {
                        if( dot.getClassificacaoEconomicaDespesa().startsWith( "31" ) )
                                total_d36 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "32" ) )
                            total_d37 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "33" ) )
                            total_d38 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        // A new chain starts here; its prefixes differ from 31, 32 and 33, so no
                        // code adds to rows of both chains' opening parts.
                        if( dot.getClassificacaoEconomicaDespesa().startsWith( "44" ) )
                            total_d41 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "459066" ) )
                            total_d43 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "459064" ) )
                            total_d44 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                            // A third chain: d45 follows the c45 rule, and 46 and then 9 are tried
                            // only when it fails; unlike c48, d48 takes codes starting 9 but not
                            // 7.
                            if( dot.getClassificacaoEconomicaDespesa().startsWith( "45" ) && ( dot.getClassificacaoEconomicaDespesa().substring(2,4).equals( "50" ) || 
                                dot.getClassificacaoEconomicaDespesa().substring(2,4).equals( "90" ) ) && !dot.getClassificacaoEconomicaDespesa().substring(4,6).equals( "64" ) && 
                                !dot.getClassificacaoEconomicaDespesa().substring(4,6).equals( "66" ) )
                            total_d45 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "46" ) )
                            total_d46 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( dot.getClassificacaoEconomicaDespesa().startsWith( "9" ) )
                            total_d48 += ( dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl() );
                    }
                }
                else if( mm instanceof DotacaoUtilizada_ )
                {                    
                    // Column e reads DotacaoUtilizada_ entries in accounts 622130300 or 622130400
                    // as credit minus debit; example: credit 800 and debit 100 adds 700. Row 37 is
                    // missing from this chain and filled separately below.
                    DotacaoUtilizada_ du = ( DotacaoUtilizada_ ) mm;
                
                    if( du.getContaContabil().equals( "622130300" ) || du.getContaContabil().equals( "622130400" ) )
                    {
                        if( du.getClassificacaoDespesa().startsWith( "31" ) )
                            total_e36 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );
                        
                        else if( du.getClassificacaoDespesa().startsWith( "33" ) )
                            total_e38 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );

                        else if( du.getClassificacaoDespesa().startsWith( "44" ) )
                            total_e41 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );

                        else if( du.getClassificacaoDespesa().startsWith( "459066" ) )
                            total_e43 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );

                        else if( du.getClassificacaoDespesa().startsWith( "459064" ) )
                            total_e44 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );

                        // A second chain, as in column c: e45 uses the same 45, 50 or 90, not 64
                        // or 66 rule, and 46 and then 9 are tried only when it fails.
                        if( du.getClassificacaoDespesa().startsWith( "45" ) && ( du.getClassificacaoDespesa().substring(2,4).equals( "50" ) || 
                                du.getClassificacaoDespesa().substring(2,4).equals( "90" ) ) && !du.getClassificacaoDespesa().substring(4,6).equals( "64" ) && 
                                !du.getClassificacaoDespesa().substring(4,6).equals( "66" ) )
                        total_e45 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );

                        else if( du.getClassificacaoDespesa().startsWith( "46" ) )
                            total_e46 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );

                        else if( du.getClassificacaoDespesa().startsWith( "9" ) )
                            total_e48 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );
                    }
                    
                    // e37 comes from account 622130300 alone, so codes starting 32 booked in
                    // 622130400 add to no total.
                    if( du.getContaContabil().equals( "622130300" ) )
                        if( du.getClassificacaoDespesa().startsWith( "32" ) )
                            total_e37 += ( du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl() );
                }
                else if( mm instanceof AlteracaoDotacaoOrcamentaria_ )
                {                    
                    AlteracaoDotacaoOrcamentaria_ ad = ( AlteracaoDotacaoOrcamentaria_ ) mm;
                
                    // AlteracaoDotacaoOrcamentaria_ entries in the same account range as column d
                    // add to the same d totals, so each d row combines both entry types. Here 31
                    // to 459064 form one else-if chain; those prefixes are disjoint, so each code
                    // reaches the same row as in the DotacaoOrcamentaria_ branch.
                    if( ad.getContaContabil().startsWith( "5221" ) && !ad.getContaContabil().startsWith( "52213" ) )
                    {
                        if( ad.getClassificacaoEconomicaDespesa().startsWith( "31" ) )
                                total_d36 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "32" ) )
                                total_d37 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "33" ) )
                            total_d38 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "44" ) )
                            total_d41 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "459066" ) )
                            total_d43 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "459064" ) )
                            total_d44 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        // d45 here follows the same rule as in the DotacaoOrcamentaria_ branch,
                        // with 46 and then 9 tried only when it fails.
                        if( ad.getClassificacaoEconomicaDespesa().startsWith( "45" ) && ( ad.getClassificacaoEconomicaDespesa().substring(2,4).equals( "50" ) || 
                            ad.getClassificacaoEconomicaDespesa().substring(2,4).equals( "90" ) ) && !ad.getClassificacaoEconomicaDespesa().substring(4,6).equals( "64" ) && 
                            !ad.getClassificacaoEconomicaDespesa().substring(4,6).equals( "66" ) )
                            total_d45 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "46" ) )
                            total_d46 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                            
                        else if( ad.getClassificacaoEconomicaDespesa().startsWith( "9" ) )
                            total_d48 += ( ad.getMovimentoContabil().getMovimentoDebitoDbl() - ad.getMovimentoContabil().getMovimentoCreditoDbl() );
                    }
                }
            }
        }
        
        // These puts run on every call, even with an empty lstCorrente, so after a normal return
        // the map holds all 27 keys of rows 36 to 48.
        param.put( "c36", total_c36 );
        param.put( "c37", total_c37 );
        param.put( "c38", total_c38 );
        param.put( "c41", total_c41 );
        param.put( "c43", total_c43 );
        param.put( "c44", total_c44 );
        param.put( "c45", total_c45 );
        param.put( "c46", total_c46 );
        param.put( "c48", total_c48 );
        param.put( "d36", total_d36 );
        param.put( "d37", total_d37 );
        param.put( "d38", total_d38 );
        param.put( "d41", total_d41 );
        param.put( "d43", total_d43 );
        param.put( "d44", total_d44 );
        param.put( "d45", total_d45 );
        param.put( "d46", total_d46 );
        param.put( "d48", total_d48 );
        param.put( "e36", total_e36 );
        param.put( "e37", total_e37 );
        param.put( "e38", total_e38 );
        param.put( "e41", total_e41 );
        param.put( "e43", total_e43 );
        param.put( "e44", total_e44 );
        param.put( "e45", total_e45 );
        param.put( "e46", total_e46 );
        param.put( "e48", total_e48 );
    }
        
}
