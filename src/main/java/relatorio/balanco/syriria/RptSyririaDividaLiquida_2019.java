/*
 * Sums account balances from monthly accounting trial-balance files into the values of a net
 * consolidated debt statement, then fills a Jasper report with them. The files are XML, optionally
 * compressed, and stored in CONTABIL_TRIBUNAL_ARQUIVO. exibirRelatorio reads the organ header and
 * signatories, has preencherOrgao choose the organs, then calls getBalancoSyriria. That method
 * loads every stored file up to refQuadrimestral, groups balances by account prefix into buckets
 * for months 1, 4, 8 and 12, and writes them into the shared parameter map. Two Anexo III reports
 * supply the values numbered 22, and running totals feed the getters.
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

import comum.Funcao;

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

/**
 * Builds the net consolidated debt report for Global.exercicio from the SYRIRIA accounting files
 * stored in CONTABIL_TRIBUNAL_ARQUIVO. It runs either for the current organ alone or for every
 * organ whose name lacks "PREVID". All figures reach the Jasper report as parameters.
 */
public class RptSyririaDividaLiquida_2019 {

    /**
     * Database access used for every query in this class and for the connection opened per organ
     * in getBalancoSyriria. It is also handed to both Anexo III report objects and to the
     * transparency upload, so all of them read through the same access object.
     */
    private Acesso acesso;
    /**
     * Progress dialog built by the constructor. getBalancoSyriria sets its maximum to the number
     * of loaded files and its position to the current file index. getBalancoSyriria disposes it at
     * the end of a full run and exibirRelatorio disposes it again when the report work ends.
     */
    private DlgProgresso progress;
    /**
     * File currently being summed in the aggregation loop of getBalancoSyriria. Its descriptor
     * month picks the bucket each balance goes to and which keys are put into the map after the
     * file. Once the loop ends it still refers to the last element of lstContabil.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * Holds BalanceteContabilGeral_ objects from every organ and every month up to
     * refQuadrimestral. Nothing in this class clears it, so a second getBalancoSyriria call on the
     * same instance sums the earlier files again.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * True opens the filled report in a viewer, false sends it straight to the printer without a
     * dialog. The constructor's visualizar argument sets it and also decides whether the progress
     * dialog is made visible at the start.
     */
    private Boolean ver_tela = true;
    /**
     * Selects the scope of the run. True reads only Global.Orgao.id; false reads every organ whose
     * name lacks PREVID. It also selects which Anexo III class, isolated or _Consolidado, supplies
     * the g22, j22, m22 and p22 values.
     */
    private boolean isolado = true;
    /**
     * Period number, compared only with 2 and 3 near the end of getBalancoSyriria. With 1 only g22
     * and j22 are put into the map; with 2 m22 is added; with 3 both m22 and p22 are added.
     */
    private int quad;
    /**
     * Used only to build the report title, which is this text followed by a slash and
     * Global.exercicio.
     */
    private String quadrimestre;
    /**
     * Reference in year-then-month form, read by position. Characters 4 and 5 give the month: with
     * "201908" the SQL keeps files whose year plus padded month is at most 201908, and each organ
     * must have at least 8 stored rows.
     */
    private String refQuadrimestral;
    /**
     * Organ ids whose files are summed, rebuilt by preencherOrgao on each call. It is null on a
     * new instance until that method runs, and a for-each over null raises NullPointerException.
     */
    private List<String> orgaos;
    /**
     * These four totals are accumulated with +=, so they hold the sum of every getBalancoSyriria
     * call on this instance.
     */
    private double totalDividaAnterior = 0;
    /**
     * totalDividaQ1, Q2 and Q3 take the month-4, month-8 and month-12 buckets respectively. Each
     * is computed at the end of getBalancoSyriria as groups 13 to 16 minus the sum of groups 18
     * and 19, plus group 20.
     */
    private double totalDividaQ1 = 0;
    private double totalDividaQ2 = 0;
    private double totalDividaQ3 = 0;
    /**
     * Both are passed unchanged to the current-year Anexo III report that supplies j22, m22 and
     * p22. bim2 is also the period given to the transparency upload in exibirRelatorio.
     */
    int bim1, bim2;
    /**
     * Handed to the consolidated Anexo III report through its setPrevidencia before that report
     * computes. The isolated branch does not read it. The default value is 3 unless setPrevidencia
     * changes it.
     */
    private int previdencia = 3;
    /**
     * When false, exibirRelatorio still runs preencherOrgao and getBalancoSyriria, so the totals
     * exist for the getters. No report is filled, shown, printed or uploaded in that case.
     */
    private boolean mostrarTela = true;
    /**
     * Defaults to false. When true, exibirRelatorio passes the filled print to the transparency
     * routines before showing or printing it, so both output paths upload.
     */
    private boolean enviarTransp;

    /**
     * Stores the arguments and prepares the progress dialog only; no data is read until
     * exibirRelatorio runs. dlg may be null, and the two refQuadrimestral and quadrimestre strings
     * are kept as given.
     */
    public RptSyririaDividaLiquida_2019 (Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, boolean isolado, int bim1, int bim2, Dialog dlg )
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;
        this.isolado = isolado;
        this.bim1 = bim1;
        this.bim2 = bim2;
        // With an owner dialog the three-argument DlgProgresso constructor is used; without one
        // the dialog is built with a null owner.
        if (dlg!=null)
            progress = new DlgProgresso(dlg,0,0);
        else
            progress = new DlgProgresso(null);

        // The label text is set before the dialog is shown, so the first paint already carries it.
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // The dialog is made visible only for on-screen runs, so a print run keeps it hidden until
        // it is disposed.
        if (visualizar)
            progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so the label is drawn before the
        // queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the whole report in a fixed order: header data from CONTABIL_ORGAO, signatories from
     * EXERCICIO, organ list, account figures, then the Jasper fill. The order matters because
     * getBalancoSyriria writes its g, j, m and p values into the same parametros map that
     * fillReport later reads.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null;
        String nome_orgao = null;
        // Reads the current organ's name, crest bytes, city and state. The organ id is quoted with
        // Util.quotarStr before it is concatenated into the SQL text.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try
        {
            // Expects one row. If none exists or a read fails, the catch below only prints. The
            // name, city, state and crest then stay null, so the report receives null for those
            // parameters and an empty crest image.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // The crest is read last, so a failure here still leaves name, city and state filled.
            brasao_bytes = qry.getBytes(2);

        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon with no image stays in place when the crest column is null. The logo
        // parameter then receives the icon's null image instead of the code failing on image
        // creation.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Footer text made of the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Raw map shared with getBalancoSyriria, which adds the period keys such as g13, j15 or
        // p39 and the 22 keys. Keys for a month with no loaded file are never added, so the
        // template receives null for them.
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // The title is the quadrimestre text, a slash and the year; with exercício 2019 it ends in
        // "/2019".
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());        
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The year is passed as text, not as a number, for the template to print.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signatories for the current exercício, looked up by its numeric id without quoting.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Moves to the single row expected for the exercício; the getString calls below read from
        // it.
        qry_as.next();

        String Assina2 = qry_as.getString("ASSINATURA2");
        String Cargo_Assina2 = qry_as.getString("CARGO_ASSINA2");

        String Assina3 = qry_as.getString("ASSINATURA3");
        String Cargo_Assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 and its title fill the prefeito parameters, and ASSINATURA2 with its title
        // fills the secretário parameters.
        parametros.put("nomePrefeito", Assina3);
        parametros.put("cargoPrefeito", Cargo_Assina3);
        
        parametros.put("nomeSecretarioFinanca", Assina2);
        parametros.put("cargoSecretarioFinanca", Cargo_Assina2);

        // Accountant and internal control names and titles go in directly from the same EXERCICIO
        // row.
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // preencherOrgao must run first, because getBalancoSyriria loops over orgaos.
        preencherOrgao();
        // Fills parametros in place and adds to the running totals. If it stops early because an
        // organ lacks files, none of the period values or 22 values reach the map, but the fill
        // below still runs.
        getBalancoSyriria(parametros);        
        // One-row result used as the Jasper data source, so the report body prints once and every
        // figure comes from parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try
        {
            // mostrarTela false skips filling, uploading, viewing and printing. The totals
            // computed above stay available through the getters.
            if (mostrarTela)
            {
                // The result set reused from the header query was replaced above, so this data
                // source reads the EXERCICIO row.
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // The template is loaded from the classpath. Any failure while filling it falls to
                // the catch, which shows an error dialog.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_dividaliquida_2015.jasper"), parametros, jrRS);
                if(isEnviarTransp()) 
                {                     
                    // The report type id is looked up from the connection using the description
                    // text and the literal 71.
                    int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "DIVIDA CONSOLIDADA LÍQUIDA - VER. 23/07/2019", 71);
                    // The upload receives the filled print, the year, bim2, the organ id, the type
                    // id and the user name. It runs before the viewer or printer, so both output
                    // paths upload.
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);                
                }
                if (ver_tela)
                {
                    // The false argument keeps the viewer from exiting the application when its
                    // window is closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                }
                else
                {
                    // The progress dialog is hidden first, then the report goes to the default
                    // printer with no print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        }
        catch(Exception e)
        {
            // Any exception from filling, uploading, viewing or printing ends here. The user sees
            // a generic message and the detail goes to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Disposes the dialog on every path through this method, including when getBalancoSyriria
        // returned early without disposing it.
        progress.dispose();
    }

    /**
     * Chooses the organs whose files are summed. In isolated mode the list holds only the current
     * organ. Otherwise it holds every organ from CONTABIL_ORGAO whose name does not contain
     * PREVID, ordered by id, so the consolidated figures cover all such organs.
     */
    private void preencherOrgao ()
    {
        // A new list on each call, so repeated runs do not accumulate organ ids.
        orgaos = new ArrayList<>();

        // The isolated branch runs no query, so the current organ is used even if its name
        // contains PREVID.
        if (isolado)
            orgaos.add(Global.Orgao.id);
        else
        {
            // LIKE with % on both sides excludes any name containing PREVID anywhere, not only at
            // the start.
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
            "WHERE (NOME NOT LIKE '%PREVID%')\n"+
            "ORDER BY ID_ORGAO";

            // Ids are read as strings and later quoted into the file query by Util.quotarStr.
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while(qry.next())
                orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Loads, for each organ, every stored file of Global.exercicio up to refQuadrimestral and
     * parses it into lstContabil. It then walks all files and sums balances per account group into
     * four buckets chosen by the file's month: month 1 uses opening balances into g, and months 4,
     * 8 and 12 use closing balances into j, m and p. Files of other months are parsed but add
     * nothing. Results go into param; the Anexo III reports supply the 22 values.
     */
    public  void getBalancoSyriria(Map param)
    {
        // Lets callers ask only for the totals. The puts then go to a map nobody reads, and every
        // later null test on param is true.
        if(param == null)
            param = new HashMap();

        // Each organ is read on its own: an exception for one organ is reported by the outer catch
        // and the loop moves on to the next. A shortage of files, however, ends the whole method.
        for (String org: orgaos) 
        {
            try 
            {
                // Selects the compressed flag, the file bytes and a key made of the year and the
                // zero-padded month. Only this organ's stored files with that description in the
                // current year, whose key is not after refQuadrimestral, are kept, newest first.
                // For month 3 of year 2019 the key is 201903.
                String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"+
                "FROM CONTABIL_TRIBUNAL_ARQUIVO\n" +
                "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"+
                "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n" +
                "AND ARMAZENADO = 'S'\n" +
                "AND ID_EXERCICIO = " + Global.exercicio + "\n"+
                "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refQuadrimestral + "\n" +
                "ORDER BY REFERENCIA DESC";

                // Connection held while this organ is read and closed in the finally block.
                Connection c = null;
                try
                {
                    // A new transaction is opened for each organ, so one organ's failure does not
                    // keep another's connection open.
                    c = acesso.novaTransacao();

                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // Requires at least as many stored rows as the reference month: with
                    // refQuadrimestral "201904" the month is 4, so an organ with 3 rows fails.
                    // Only the row count is checked, so two rows for one month can make up for a
                    // missing month, and both of those rows are summed.
                    if(rs.getRowCount() < Util.extrairInteiro(refQuadrimestral.substring(4,6)))
                    {
                        // The message does not name the organ whose files are short.
                        Util.erro("Faltam arquivos corrente no Órgão ", "");
                        // Leaves the method entirely. Later organs are not read, no period values
                        // or 22 values are put, the totals are not updated and this method does
                        // not dispose the progress dialog.
                        return;
                    }
                    else
                    {
                        // Rows come newest first, so lstContabil holds each organ's files from the
                        // reference month down to month 1, organ after organ.
                        while(rs.next())
                        {
                            String xml;
                            // COMPACTADO equal to S sends the document through
                            // FrmBalancetesExportados.descompactar; any other value has its bytes
                            // read as they are.
                            if(Util.extrairStr(rs.getString(1)).equals("S"))
                            {
                                // In both branches the bytes become a String using the platform
                                // default charset.
                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                            }
                            else
                                xml = new String(rs.getBytes(2));             
                            try
                            {
                                // A new XStream for each file. The replacer maps a dollar sign in
                                // names to "_-" and an underscore to a single "_", so underscores
                                // in element names are read without doubling.
                                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                // The instance must be prepared by
                                // ExportarContasContabeis.prepararXStream before fromXML is
                                // called.
                                ExportarContasContabeis.prepararXStream(x, null, 0);
                                // The cast requires the root element to decode to
                                // BalanceteContabilGeral_. A parse or cast failure is caught just
                                // below and reported, the file is skipped, and later rows are
                                // still read.
                                lstContabil.add((BalanceteContabilGeral_)(x.fromXML(xml)));
                            }
                            catch (Exception ex) 
                            {
                                // Only this file is dropped. The row count already checked is not
                                // reduced, so an organ can pass the count and still lack a month.
                                Util.erro("Arquivo Invalido", ex);
                            }
                        }
                    }
                }
                finally
                {
                    // Runs whether this organ's read succeeded or failed. System.gc only requests
                    // a collection after the organ's decoded text is no longer needed.
                    c.close();
                    System.gc();
                }
            } 
            catch (Exception ex) 
            {
                // Failures opening the transaction, querying or reading rows for this organ are
                // reported here, and the next organ is tried.
                Util.erro("Falha ao imprimir relatório.", ex);                
            }                                    
        }

        // Bucket accumulators local to this call. g holds month-1 opening balances; j, m and p
        // hold the closing balances of months 4, 8 and 12. The number matches the report
        // parameter, so j15 is sent as "j15". They restart at zero each call, though lstContabil
        // still holds earlier calls' files.
        double  g13 = 0, g14 = 0, g15 = 0, g16 = 0, g18 = 0, g19 = 0, g20 = 0, g28 = 0, g30 = 0, g31 = 0, g32 = 0, g33 = 0, g35 = 0, g36 = 0, g37 = 0, g38 = 0, g39 = 0,
                j13 = 0, j14 = 0, j15 = 0, j16 = 0, j18 = 0, j19 = 0, j20 = 0, j28 = 0, j30 = 0, j31 = 0, j32 = 0, j33 = 0, j35 = 0, j36 = 0, j37 = 0, j38 = 0, j39 = 0,
                m13 = 0, m14 = 0, m15 = 0, m16 = 0, m18 = 0, m19 = 0, m20 = 0, m28 = 0, m30 = 0, m31 = 0, m32 = 0, m33 = 0, m35 = 0, m36 = 0, m37 = 0, m38 = 0, m39 = 0,
                p13 = 0, p14 = 0, p15 = 0, p16 = 0, p18 = 0, p19 = 0, p20 = 0, p28 = 0, p30 = 0, p31 = 0, p32 = 0, p33 = 0, p35 = 0, p36 = 0, p37 = 0, p38 = 0, p39 = 0;
        
        // Walks every file from every organ in load order. All organs share the same accumulators,
        // so a bucket ends up as the sum over all organs' files of that month.
        for (int i = 0; i < lstContabil.size(); i++)
        {
            contabil_2 = (BalanceteContabilGeral_)lstContabil.get(i);

            // The maximum is set to the file count on every pass, and the position is set to the
            // index before the file is read, so the bar shows size minus 1 on the last file.
            progress.setMaxProgress(lstContabil.size());
            progress.setProgress(i);            
            // Each movement line is tested against every group below independently, so one account
            // can add to several buckets. The 224 prefixes, for example, are in both group 14 and
            // group 28.
            for(MovimentoMensal_ mm: contabil_2.getMovimentoContabil())
            {                
                // Group 13 uses exact equality on ten codes, unlike the prefix tests elsewhere, so
                // a code with more digits after 212110100 is not counted here.
                if(
                (mm.getCodigoContabil().getContaContabil().equals("212110100") || 
                 mm.getCodigoContabil().getContaContabil().equals("212130100") || 
                 mm.getCodigoContabil().getContaContabil().equals("212140100") || 
                 mm.getCodigoContabil().getContaContabil().equals("212150100") || 
                 mm.getCodigoContabil().getContaContabil().equals("212210100") || 
                 mm.getCodigoContabil().getContaContabil().equals("222110100") || 
                 mm.getCodigoContabil().getContaContabil().equals("222130100") || 
                 mm.getCodigoContabil().getContaContabil().equals("222140100") || 
                 mm.getCodigoContabil().getContaContabil().equals("222150100") || 
                 mm.getCodigoContabil().getContaContabil().equals("222210100") )
                  )
                {
                    // Month 1 uses the opening balance and opening nature; months 4, 8 and 12 use
                    // the closing balance and closing nature. In every bucket both nature branches
                    // add the same amount, so the stored balance is added whatever letter the file
                    // records.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g13 = g13 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g13 = g13 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         // For a month-4 file, an account in this group with a closing balance of
                         // 1500.00 adds 1500.00 to j13, whether its closing nature is D or C.
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j13 = j13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j13 = j13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m13 = m13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m13 = m13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p13 = p13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p13 = p13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g14
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && 
                    (!mm.getCodigoContabil().getContaContabil().startsWith("2121101") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212110205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("21212") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2121301") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212130205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2121401") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212140205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2121501") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212150205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2122101")) 
                    || 
                    mm.getCodigoContabil().getContaContabil().startsWith("221310100") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310400") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221311400") || 
                    mm.getCodigoContabil().getContaContabil().startsWith("221410000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221430000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221449900") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221459900") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222110200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222110300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222130200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222130500") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222139900") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222140200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222140300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222150200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222150300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222210200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222210300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222300000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222400000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222500000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222600000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222800000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222900000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224110000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224130000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224140000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224150000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224210000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224240000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224310000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("224350000") )
                {
                    // Group 14 condition: && binds before ||, so it reads as (starts with 212 and
                    // none of the ten excluded prefixes) or any listed prefix. 212110100 is out
                    // through 2121101, and 212110205 is out so it counts only in group 39, while
                    // 212310101 passes. Its eight 224 prefixes are the same as group 28's.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g14 = g14 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g14 = g14 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j14 = j14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j14 = j14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m14 = m14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m14 = m14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p14 = p14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p14 = p14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g15
                if( 
                (mm.getCodigoContabil().getContaContabil().startsWith("211110402") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211110412") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211110502") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211110512") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211210402") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211210412") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211210502") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211210512") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211310302") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211310312") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211310402") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("211310412") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110502") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110512") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110602") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110612") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110702") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110712") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110802") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("213110812") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221110302") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221110312") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221110402") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221110412") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221210202") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221210212") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221210302") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221210312") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221310202") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221310212") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221310302") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221310312") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110402") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110412") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110502") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110512") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110602") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110612") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110702") ||
                 mm.getCodigoContabil().getContaContabil().startsWith("223110712") ) )
                {
                    // Group 15 takes the stems ending in 02 and 12, and group 35 takes the same
                    // stems ending in 01, 03, 11 and 13. So 211110402 counts in 15 and 211110401
                    // in 35, never both.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g15 = g15 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g15 = g15 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j15 = j15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j15 = j15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m15 = m15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m15 = m15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p15 = p15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p15 = p15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g16: a lista de contas muda a partir do exercício de 2021
                if(Global.exercicio >= 2021) {
                    // For 2021 onward, this list matches the older one except that 228910100 and
                    // 228910200 are replaced by 228919801 and 228919811. Earlier years use the
                    // else branch below, so a given year sums only one of the two lists into group
                    // 16.
                    if((mm.getCodigoContabil().getContaContabil().startsWith("221110100") ||
                        mm.getCodigoContabil().getContaContabil().startsWith("221110500") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("221111500") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("223110100") ||                       
                        mm.getCodigoContabil().getContaContabil().startsWith("223110800") ||                     
                        mm.getCodigoContabil().getContaContabil().startsWith("223110900") ||                       
                        mm.getCodigoContabil().getContaContabil().startsWith("223111000") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("223111800") || 
                        mm.getCodigoContabil().getContaContabil().startsWith("223111900") ||
                        mm.getCodigoContabil().getContaContabil().startsWith("223200000") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("228100000") ||                      
                        mm.getCodigoContabil().getContaContabil().startsWith("228200000") ||                      
                        mm.getCodigoContabil().getContaContabil().startsWith("228300000") ||                       
                        mm.getCodigoContabil().getContaContabil().startsWith("228400000") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("228610000") ||                   
                        mm.getCodigoContabil().getContaContabil().startsWith("228810100") ||                   
                        mm.getCodigoContabil().getContaContabil().startsWith("228930000") ||
                        mm.getCodigoContabil().getContaContabil().startsWith("228940000") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("228950000") ||                       
                        mm.getCodigoContabil().getContaContabil().startsWith("228919801") ||                        
                        mm.getCodigoContabil().getContaContabil().startsWith("228919811"))) 
                    {
                        // The month rules are the same as in the other groups; only the account
                        // list depends on the year.
                        if (contabil_2.getDescritor().getMesExercicio() == 1) {
                            if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                                g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl();
                            }
                            else {
                                g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl();
                            }
                        }
                        else if(contabil_2.getDescritor().getMesExercicio() == 4){
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                            else {
                                j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                        else if(contabil_2.getDescritor().getMesExercicio() == 8){
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                            else {
                                m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                        else if(contabil_2.getDescritor().getMesExercicio() == 12){
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                            else {
                                p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                    }
                }
                else                     
                if (mm.getCodigoContabil().getContaContabil().startsWith("221110100") ||
                mm.getCodigoContabil().getContaContabil().startsWith("221110500") ||
                mm.getCodigoContabil().getContaContabil().startsWith("221111500") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223110100") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223110800") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223110900") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223111000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223111800") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223111900") ||
                mm.getCodigoContabil().getContaContabil().startsWith("223200000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228100000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228200000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228300000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228400000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228610000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228810100") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228910100") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228910200") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228930000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228940000") ||
                mm.getCodigoContabil().getContaContabil().startsWith("228950000")) 
                {
                    // Pre-2021 list, reached only through the else of the year test.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g18 é a 111000000 - 111120000
                if(mm.getCodigoContabil().getContaContabil().startsWith("111000000") )
                {
                    // First half of group 18: accounts starting with the full text 111000000 are
                    // added.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 = g18 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g18 = g18 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 = j18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j18 = j18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 = m18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m18 = m18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 = p18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p18 = p18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                // Second half of group 18: accounts starting with 111120000 are subtracted from
                // the same bucket. That code does not start with 111000000, so it is never added
                // first. With 111000000 at 800 and 111120000 at 300, g18 holds 500.
                if(mm.getCodigoContabil().getContaContabil().startsWith("111120000") )
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 = g18 - mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g18 = g18 - mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 = j18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j18 = j18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 = m18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m18 = m18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 = p18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p18 = p18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g19
                if((mm.getCodigoContabil().getContaContabil().startsWith("112210000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112230000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112240000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112250000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112310000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112330000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112340000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112410000")  ||                
                mm.getCodigoContabil().getContaContabil().startsWith("112430000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112440000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112450000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112910200")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112910300")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112930200")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112930300")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112940200")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112940300")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112950200")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("112950300")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113210000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113230000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113240000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113250000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113310000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113410000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113810000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113830000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113840000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113850000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113910000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113930000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113940000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("113950000")  ||
                mm.getCodigoContabil().getContaContabil().startsWith("114000000") ))
                {
                    // Group 19 sums the listed 112, 113 and 114 prefixes. Each prefix must match
                    // all nine characters, so 114000000 only catches codes that begin with that
                    // exact text.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g19 = g19 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g19 = g19 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j19 = j19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j19 = j19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m19 = m19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m19 = m19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p19 = p19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p19 = p19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g20
                if(mm.getCodigoContabil().getContaContabil().startsWith("896210100") ||
                   mm.getCodigoContabil().getContaContabil().startsWith("896220200") )
                {
                    // Group 20 first adds the two 8962 prefixes; the block after it subtracts the
                    // deduction accounts from the same g20, j20, m20 and p20.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g20 = g20 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g20 = g20 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 = j20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j20 = j20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 = m20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m20 = m20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 = p20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p20 = p20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g22 = saldo de encerramento do exercício anterior

                //deduções da g20
                if((mm.getCodigoContabil().getContaContabil().startsWith("211110303")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("211210303")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("211230303")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("211240303")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("211250303")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("213110203")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("213110403")  ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110109") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110205") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110209") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212110301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130109") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130205") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130209") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212130301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140109") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140205") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140209") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212140301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150109") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150205") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150209") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212150301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212210101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212210201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212310101")  || 
                    mm.getCodigoContabil().getContaContabil().startsWith("212310102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212310103") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212310109") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212310200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212330101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212330102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212330103") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212330109")  || 
                    mm.getCodigoContabil().getContaContabil().startsWith("212330200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212340101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212340102") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212340103") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212340109")  || 
                    mm.getCodigoContabil().getContaContabil().startsWith("212340200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212350101") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("212410101")  || 
                    mm.getCodigoContabil().getContaContabil().startsWith("212410102") ))
                {
                    // Deductions from group 20: each listed prefix's balance is subtracted. With
                    // 896210100 at 1000 and 212110101 at 250 in a month-4 file, j20 is 750, and
                    // that 750 then raises the Q1 total through the minus sign applied to j20.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g20 = g20 - mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g20 = g20 - mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 = j20 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j20 = j20 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 = m20 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m20 = m20 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 = p20 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p20 = p20 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                //g28
                if(mm.getCodigoContabil().getContaContabil().startsWith("224110000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224130000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224140000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224150000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224210000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224240000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224310000")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("224350000"))
                {
                    // Group 28 has the same eight 224 prefixes that sit inside the group 14
                    // condition, so those balances appear in both values.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g28 = g28 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g28 = g28 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j28 = j28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j28 = j28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m28 = m28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m28 = m28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p28 = p28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p28 = p28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                //g30
                if((mm.getCodigoContabil().getContaContabil().startsWith("221410100")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("221430101")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("221440101"))  )
                {
                    // Groups 30, 31 and 32 split the 2214 accounts: 221410100 goes to 30,
                    // 221410200 to 31 and 221410300 to 32. 221410100 does not start with
                    // 221410000, so the group 14 prefix 221410000 does not catch it.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g30 = g30 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g30 = g30 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j30 = j30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j30 = j30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m30 = m30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m30 = m30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p30 = p30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p30 = p30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g31
                if((mm.getCodigoContabil().getContaContabil().startsWith("221410200")  ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221430200")  ||
                 mm.getCodigoContabil().getContaContabil().startsWith("221431202"))   )
                {
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g31 = g31 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g31 = g31 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j31 = j31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j31 = j31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m31 = m31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m31 = m31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p31 = p31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p31 = p31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g32
                if(mm.getCodigoContabil().getContaContabil().startsWith("221410300"))
                {
                    // From group 32 on, the nature test looks for C instead of D. Both branches
                    // still add the same balance, so the letter tested has no effect on the sum.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g32 = g32 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g32 = g32 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j32 = j32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j32 = j32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m32 = m32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m32 = m32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p32 = p32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p32 = p32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g33
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && 
                    (!mm.getCodigoContabil().getContaContabil().startsWith("2121101") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212110205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("21212") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2121301") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212130205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2121401") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212140205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2121501") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("212150205") &&
                     !mm.getCodigoContabil().getContaContabil().startsWith("2122101")) 
                    ||                                                                                             
                    mm.getCodigoContabil().getContaContabil().startsWith("221310100") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310400") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221311400") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221439900") || 
                    mm.getCodigoContabil().getContaContabil().startsWith("221449900") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221459900") ||     
                    mm.getCodigoContabil().getContaContabil().startsWith("222110200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222110300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222130200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222130500") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222139900") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222140200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222140300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222150200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222150300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222210200") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222210300") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222300000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222400000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222500000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222600000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222800000") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                    )
                {
                    // Group 33 shares group 14's 212 rule. Its extra list lacks the 224 prefixes,
                    // 221410000 and 221430000, and has 221439900 in their place.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g33 = g33 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g33 = g33 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j33 = j33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j33 = j33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m33 = m33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m33 = m33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p33 = p33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p33 = p33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g35
                if ((mm.getCodigoContabil().getContaContabil().startsWith("211110401") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110403") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110411") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110413") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110501") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110503") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110511") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211110513") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210401") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210403") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210411") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210413") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210501") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210503") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210511") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211210513") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310303") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310311") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310313") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310401") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310403") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310411") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("211310413") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110501") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110503") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110511") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110513") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110601") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110603") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110611") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110613") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110701") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110703") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110711") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110713") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110801") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110803") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110811") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("213110813") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110303") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110311") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110313") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110401") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110403") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110411") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221110413") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210203") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210211") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210213") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210303") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210311") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221210313") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310201") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310203") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310211") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310213") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310301") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310303") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310311") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("221310313") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110401") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110403") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110411") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110413") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110501") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110503") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110511") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110513") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110601") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110603") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110611") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110613") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110701") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110703") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110711") ||
                    mm.getCodigoContabil().getContaContabil().startsWith("223110713")
                                                                                   ) )
                {
                    // Group 35 takes the 01, 03, 11 and 13 endings of the stems whose 02 and 12
                    // endings go to group 15.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g35 = g35 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g35 = g35 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j35 = j35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j35 = j35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m35 = m35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m35 = m35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p35 = p35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p35 = p35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g37
                if((mm.getCodigoContabil().getContaContabil().startsWith("218810200")||
                   mm.getCodigoContabil().getContaContabil().startsWith("218810300")||
                   mm.getCodigoContabil().getContaContabil().startsWith("218810400")||
                   mm.getCodigoContabil().getContaContabil().startsWith("228810200")||
                   mm.getCodigoContabil().getContaContabil().startsWith("228810300")||
                   mm.getCodigoContabil().getContaContabil().startsWith("228810400") ))
                {
                    // Group 37 takes the 2188102, 2188103 and 2188104 prefixes and their 2288
                    // counterparts; 228810100 belongs to group 16 instead.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g37 = g37 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g37 = g37 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j37 = j37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j37 = j37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m37 = m37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m37 = m37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p37 = p37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p37 = p37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                // g38
                if(mm.getCodigoContabil().getContaContabil().startsWith("531200000") )
                {
                    // Group 38 reads 531200000 with the same month rules as the other groups.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g38 = g38 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g38 = g38 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j38 = j38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j38 = j38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m38 = m38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m38 = m38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p38 = p38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p38 = p38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //g39
                if((mm.getCodigoContabil().getContaContabil().startsWith("212110205")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("212130205")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("212140205")  ||
                   mm.getCodigoContabil().getContaContabil().startsWith("212150205") ))
                {
                    // Group 39 holds exactly the four x0205 prefixes that groups 14 and 33
                    // exclude, so those balances are counted here and not there.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g39 = g39 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else {
                            g39 = g39 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 4){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j39 = j39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            j39 = j39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 8){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m39 = m39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            m39 = m39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                    else if(contabil_2.getDescritor().getMesExercicio() == 12){
                         if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p39 = p39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else {
                            p39 = p39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
            }
            // After each file, the buckets of that file's month are copied into param, overwriting
            // earlier puts. Because the accumulators keep growing, the last put for a month holds
            // the sum of all files of that month, from every organ. If no month-8 file was read,
            // no m keys are put.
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
            else if (contabil_2.getDescritor().getMesExercicio() == 8 && param != null)
            {
                param.put("m13", m13);
                param.put("m14", m14);
                param.put("m15", m15);
                param.put("m16", m16);
                param.put("m18", m18);
                param.put("m19", m19);
                param.put("m20", m20);
                param.put("m28", m28);
                param.put("m30", m30);
                param.put("m31", m31);
                param.put("m32", m32);
                param.put("m33", m33);
                param.put("m35", m35);
                param.put("m36", m36);
                param.put("m37", m37);
                param.put("m38", m38);
                param.put("m39", m39);
            }
            else if (contabil_2.getDescritor().getMesExercicio() == 12 && param != null)
            {
                param.put("p13", p13);
                param.put("p14", p14);
                param.put("p15", p15);
                param.put("p16", p16);
                param.put("p18", p18);
                param.put("p19", p19);
                param.put("p20", p20);
                param.put("p28", p28);
                param.put("p30", p30);
                param.put("p31", p31);
                param.put("p32", p32);
                param.put("p33", p33);
                param.put("p35", p35);
                param.put("p36", p36);
                param.put("p37", p37);
                param.put("p38", p38);
                param.put("p39", p39);
            }
        }

        // The totals use +=, so values from earlier calls on this instance remain. The opening
        // debt is the sum of groups 13 to 16 from month 1.
        totalDividaAnterior += g13 + g14 + g15 + g16;
        // Net debt is groups 13 to 16 minus (18 plus 19 minus 20). With j13 to j16 summing 1000,
        // j18 200, j19 100 and j20 50, the result is 1000 - (200 + 100 - 50) = 750.
        totalDividaQ1 += (j13 + j14 + j15 + j16) - (j18 + j19 - j20);
        totalDividaQ2 += (m13 + m14 + m15 + m16) - (m18 + m19 - m20);
        totalDividaQ3 += (p13 + p14 + p15 + p16) - (p18 + p19 - p20);

        // g22 comes from an Anexo III report built for the previous year with reference (exercício
        // - 1) followed by "12", so exercício 2020 gives "201912". That report's own
        // getBalancoSyriria is run with null, and its getTotExercicioAtual value is put.
        if (param != null)
        {
            if(isolado) {
                RptSyririaAnexoIII_xml_2018 rpt;
                // Isolated mode uses RptSyririaAnexoIII_xml_2018; the consolidated branch uses the
                // _Consolidado class and first hands it previdencia.
                rpt = new RptSyririaAnexoIII_xml_2018(acesso, false, 11, 12, null, (Global.exercicio-1)+"12", Global.exercicio-1, null);
                rpt.getBalancoSyriria(null);

                param.put("g22", rpt.getTotExercicioAtual());
            }
            else{//consolidado
                RptSyririaAnexoIII_xml_2018_Consolidado rpt;
                rpt = new RptSyririaAnexoIII_xml_2018_Consolidado(acesso, false, 11, 12, null, (Global.exercicio-1)+"12", Global.exercicio-1, null);
                // setPrevidencia is called before getBalancoSyriria so the consolidated report
                // computes with this value.
                rpt.setPrevidencia(previdencia); 
                rpt.getBalancoSyriria(null);

                param.put("g22", rpt.getTotExercicioAtual());
            }
        }

        // A second Anexo III pass, for the current year and refQuadrimestral with bim1 and bim2,
        // provides j22 always, m22 for quad 2 or 3, and p22 for quad 3.
        if (param!=null)
        {
            if(isolado) {
                RptSyririaAnexoIII_xml_2018 rpt;

                rpt = new RptSyririaAnexoIII_xml_2018(acesso, false, bim1, bim2, null, refQuadrimestral, Global.exercicio, null);
                rpt.getBalancoSyriria(null);

                param.put("j22", rpt.getTotExercicioAtual());
                // With quad 1 only j22 is put, so m22 and p22 stay absent even when month-8 or
                // month-12 files were summed.
                if(quad == 2 || quad == 3)
                    param.put("m22", rpt.getTotExercicioAtual2());
                if(quad == 3)
                    param.put("p22", rpt.getTotExercicioAtual3());
            }
            else{//consolidado
                RptSyririaAnexoIII_xml_2018_Consolidado rpt;
                rpt = new RptSyririaAnexoIII_xml_2018_Consolidado(acesso, false, bim1, bim2, null, refQuadrimestral, Global.exercicio, null);
                rpt.setPrevidencia(previdencia); 
                rpt.getBalancoSyriria(null);

                param.put("j22", rpt.getTotExercicioAtual());
                if(quad == 2 || quad == 3)
                    param.put("m22", rpt.getTotExercicioAtual2());
                if(quad == 3)
                    param.put("p22", rpt.getTotExercicioAtual3());
            }
        }

        // Disposed at the end of a full run; exibirRelatorio disposes it again afterwards.
        progress.dispose();        
    }   

    /**
     * Returns 0 until getBalancoSyriria has run, and the sum of all runs afterwards.
     */
    public double getTotalDividaAnterior() {
        return totalDividaAnterior;
    }

    /**
     * Net debt of the month-4 files, summed over every call on this instance; 0 before the first
     * call.
     */
    public double getTotalDividaQ1() {
        return totalDividaQ1;
    }

    /**
     * Same formula as Q1, applied to the month-8 buckets.
     */
    public double getTotalDividaQ2() {
        return totalDividaQ2;
    }

    /**
     * Same formula as Q1, applied to the month-12 buckets.
     */
    public double getTotalDividaQ3() {
        return totalDividaQ3;
    }

    /**
     * Value handed to the consolidated Anexo III report; 3 unless changed.
     */
    public int getPrevidencia() {
        return previdencia;
    }

    /**
     * Must be set before exibirRelatorio or getBalancoSyriria runs for the value to reach the
     * consolidated report. It has no effect when isolado is true.
     */
    public void setPrevidencia(int previdencia) {
        this.previdencia = previdencia;
    }

    /**
     * False makes exibirRelatorio compute without producing a report.
     */
    public boolean isMostrarTela() {
        return mostrarTela;
    }

    /**
     * Set before exibirRelatorio, which reads it after getBalancoSyriria has run.
     */
    public void setMostrarTela(boolean mostrarTela) {
        this.mostrarTela = mostrarTela;
    }

    /**
     * Read once in exibirRelatorio, after the report is filled.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Set before exibirRelatorio to have the filled report uploaded.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
