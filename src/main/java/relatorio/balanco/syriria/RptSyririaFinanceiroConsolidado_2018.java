/*
 * Builds the consolidated financial balance report (titled ANEXO 13) for a set of órgãos. It reads
 * the monthly XML balance files stored in CONTABIL_TRIBUNAL_ARQUIVO, deserializes them with
 * XStream, sorts the accounts by code prefix into totals, and hands those totals to a compiled
 * Jasper report as named parameters. exibirRelatorio loads the header data first. It then calls
 * getBalancoSyriria, extraOrcamentario and getBalancoSyriria12 in that order, each writing its
 * cells into the same map, and finally fills the report from a one-row data source and shows or
 * prints it. The second constructor runs only extraOrcamentario for a given year, so a caller can
 * read getTotal_credito and getTotal_debito without producing the report.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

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
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The calculation methods share state through mes, contasCorrentes, balancete_corrente, orgao and
 * contasContabeis. Their sums are locals that each method writes into the Map it receives, apart
 * from total_credito and total_debito, which persist on the instance.
 */
public class RptSyririaFinanceiroConsolidado_2018 {

    /**
     * Database access used by every query: getQuery and getVector for one-off reads, and
     * novaTransacao for the connections that the current-account loops hold open and then close
     * through fecharConexao.
     */
    private Acesso acesso;
    /**
     * Three-step progress dialog, advanced once after each calculation in exibirRelatorio. Only
     * the first constructor creates it, so exibirRelatorio needs an instance built that way.
     */
    private DlgProgresso progress;
    /**
     * The current-account file parsed most recently. All three calculation methods overwrite it
     * for every órgão and month they load, so its value between calls says nothing about any one
     * órgão.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reporting month as given: 1 to 12 for a month, or 13 for the closing file, which the header
     * prints as BALANÇO. getBalancoSyriria12 lowers 13 and 14 to 12 in this field, and the change
     * stays on the instance.
     */
    private int mes;
    /**
     * Órgão id that extraOrcamentario is working on. It is set at the top of each pass of that
     * method's loop and spliced into that pass's SQL.
     */
    private String orgao;
    /**
     * True opens the filled report in a viewer; false hides the progress dialog and prints the
     * report at once.
     */
    private Boolean ver_tela = true;
    /**
     * Current accounts of the órgão being processed. This is the single month's list when mes is
     * 1, otherwise months 1 to mes merged by ArquivoAnteriorAcumulado. When that merge throws, the
     * list from the previous órgão (or null) is left in place.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Ledger-account movements of the month last read by extraOrcamentario, replaced for every
     * file that method parses.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * SQL tail appended after the MES_REFERENCIA condition to select the isolated current-account
     * file. It starts with a newline and "and", so it extends the WHERE clause.
     */
    private String and;
    /**
     * SQL tail that selects the isolated ledger-account file. When it finds nothing,
     * extraOrcamentario retries with the consolidated (CONJ) description.
     */
    private String where_contabil;
    /**
     * Court id read from CONTABIL_ORGAO by exibirRelatorio; it stays -1 until then.
     */
    private int tribunal = -1;
    double soma_d22 =0;
    double soma_g22 =0;
    /**
     * Órgão ids concatenated unchanged into every ID_ORGAO condition and into the IN list, so each
     * entry must already be valid SQL literal text. Each calculation walks them once, in array
     * order.
     */
    private String [] orgaos;
    private double [] receita_13A = null;  
    private double [] despesa_13A = null;  
    /**
     * Consolidated credit and debit results of extraOrcamentario, each the sum of the per-órgão
     * net amounts passed through Util.truncarValor with 3. They stay 0 until that method finishes.
     */
    double total_credito =0;
    double total_debito =0;
    /**
     * Exercise year used only by the second constructor's run of extraOrcamentario.
     * exibirRelatorio passes Global.exercicio instead and leaves this at 0.
     */
    int exercicio=0;
    
    /**
     * Prepares the instance for exibirRelatorio: picks the isolated file descriptions, stores the
     * period and the órgãos, and shows the progress dialog. No data is read until exibirRelatorio
     * runs.
     */
    public RptSyririaFinanceiroConsolidado_2018(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        acesso = a;
        ver_tela = visualizar;
        // Both tails start with a newline and "and", so they can be appended directly after an
        // existing WHERE condition.
        where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        
        this.mes =  mes;
        this.orgaos = orgaos;
        
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // A maximum of 3 matches the three setProgress calls made after getBalancoSyriria,
        // extraOrcamentario and getBalancoSyriria12.
        progress.setMaxProgress(3);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so the label shows before the long
        // report work starts instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Computes only the extra-budget balance for the given exercise, inside the constructor, with
     * no progress dialog and no report. Callers read the result through getTotal_credito and
     * getTotal_debito once the constructor returns.
     */
    public RptSyririaFinanceiroConsolidado_2018(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos, int exercicio) {
        acesso =a;
        ver_tela = visualizar;
        where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
       
        and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        this.mes =  mes;
        this.orgaos = orgaos;
        // Must be assigned before resultadoExtra runs, because resultadoExtra passes this field to
        // extraOrcamentario as the year for every query.
        this.exercicio = exercicio;
        resultadoExtra();
    }
    
    
    /**
     * Runs extraOrcamentario for this.exercicio into a map that is then discarded, so the only
     * lasting results are total_credito and total_debito. Because it is final, no subclass can
     * override it while the constructor calls it.
     */
    public final void resultadoExtra(){
       Map parametros = new HashMap();
       
       extraOrcamentario(parametros,exercicio);
       
       
    }
    
    
   /**
    * Produces the full report. It reads the header data of the logged-in órgão and the exercise
    * signatures, lists the names of the selected órgãos, and runs the three calculations that fill
    * the cell parameters. It then fills the compiled Jasper report and shows or prints it. The
    * progress dialog is disposed at the end whether or not filling succeeded.
    */
   public void exibirRelatorio(){
        InputStream gif_data = null;
        String cidade  =null;
        String estado  =null;
        String setor  =null;
        String nome_orgao  =null;
        
        // Header data comes from Global.Orgao.id, the session's órgão, not from the orgaos array
        // that the calculations use.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // When no row matches, the first getter throws and the catch prints the error. Name,
            // city, state and coat of arms then stay null, and tribunal keeps -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade  = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal    = qry.getInt(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }


        // The coat-of-arms bytes become an AWT image and are passed as logo only when the column
        // was not null.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Footer text: the user name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome +" - ";
        usuario_data+= Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio",cidade);
        if(brasao_bytes != null)
            parametros.put("logo",brasao.getImage());

        parametros.put("orgao",nome_orgao);
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data",usuario_data);
        parametros.put("estado",estado);
        parametros.put("setor",setor);
        parametros.put("titulo","ANEXO 13 - BALANÇO FINANCEIRO - CONSOLIDADO");
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Month 13 is the closing file and prints as BALANÇO. Months 1 to 12 print their names
        // through Util.getNomeMes.
        if(mes != 13)
        parametros.put("mes", Util.getNomeMes((byte) mes));
        else
        parametros.put("mes", "BALANÇO");
        
        // Ids that begin with 01 get the legislative label; every other id gets the executive one.
        if(Global.Orgao.id.startsWith("01"))
            parametros.put("poder","LEGISLATIVO");
        else
            parametros.put("poder","EXCECUTIVO");

        if(brasao_bytes != null)
            parametros.put("img",gif_data);


        // Fetches the three signature names and titles of the current exercise. They go into the
        // map exactly as read, so an empty column gives null.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal  = qry_as.getString("ASSINATURA1");
        String cargo_assinal  = qry_as.getString("CARGO_ASSINA1");
        String assina2  = qry_as.getString("ASSINATURA2");
        String cargo_assina2  = qry_as.getString("CARGO_ASSINA2");
        String assina3  = qry_as.getString("ASSINATURA3");
        String cargo_assina3  = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1",cargo_assinal);
        parametros.put("assinatura2",assina2);
        parametros.put("cargo_assina2",cargo_assina2);
        parametros.put("assinatura3",assina3);
        parametros.put("cargo_assina3",cargo_assina3);

        // Joins the ids with commas and puts none before the first: for ids A, B, C the loop
        // yields A, then A,B, then A,B,C. An empty array leaves the value null, which the
        // concatenation below turns into IN (null). That matches no rows, so the fallback title is
        // used.
        String lista_orgaos = null;
        for (String org : orgaos)
            lista_orgaos = (lista_orgaos == null ? "" : lista_orgaos + ",") + org;
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+lista_orgaos+") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao="";
      
        try {
              while(qry.next()) {
                // Each órgão adds one line: its id masked as ##.##.##, then its name. Several
                // órgãos therefore stack in the title in id order.
                nome_do_orgao +=Util.mascarar("##.##.##", qry.getString(1))+" - "+qry.getString(2)+"\n";
              }
           
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }
        // When the lookup returns no rows, the title falls back to Modelo SYRIRIA.
        if(nome_do_orgao.equals(""))
        parametros.put("nome_orgao","Modelo SYRIRIA");
        else
        parametros.put("nome_orgao",nome_do_orgao);

        

       
        
       // Fills d11, c13 to c22, c28, c30, g11, f13 to f20 and f39 to f42 from the current-account
       // files of month mes, merged from January onward when mes is above 1.
       getBalancoSyriria(parametros); 
       progress.setProgress(1);
       // Fills the ledger-based cells (c32, c34, c39 to c42, d22, d23, g22, g23, f32, f34, the h
       // and i groups and their j or l balances) and sets total_credito and total_debito.
       extraOrcamentario(parametros,Global.exercicio);
       progress.setProgress(2);
       // Keep this as the last of the three calculations. getBalancoSyriria12 rewrites mes 13 and
       // 14 to 12. getBalancoSyriria and extraOrcamentario both need the original 13 so that they
       // read the closing-month file. The "mes" parameter was already set to BALANÇO above, so the
       // header keeps that label.
       getBalancoSyriria12(parametros);
       
       progress.setProgress(3);
       
        // Returns the single row of the current exercise; its only use is to feed the exercicio
        // entries of the nested list.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+ Global.exercicio;
       
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;

        try {
            HashMap fields = null;
            
            // One map per exercise row, each holding the year under the key exercicio.
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();  
            
            
            while(qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio",qry.getString(1));
              
                lst_1.add(fields_1);
            }

            // The outer list holds one map, so the data source below yields exactly one detail
            // row.
            fields = new HashMap();
            fields.put("listar",lst_1);
            
            ArrayList<HashMap> lst = new ArrayList<HashMap>();  
            lst.add(fields);
            FinanceiroDataSource ds = new FinanceiroDataSource(lst);

            // The compiled layout is read from the classpath. Every computed cell reaches it as a
            // parameter, not as a data-source field.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro_2018.jasper"), parametros, ds);

            
            // A JasperViewer built with false does not close the application when its window
            // closes. printReport with false prints to the default printer without showing a
            // dialog.
            if(ver_tela) {
                JasperViewer viewer = new JasperViewer( impressao, false );
                viewer.setVisible( true );
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        } catch (Exception e) {
            // Any failure while filling, viewing or printing ends here with a single message. The
            // dialog is still disposed below, because the dispose call sits outside the try.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
       
        progress.dispose();
        
    }
   
   
   /**
    * For each órgão, loads its current-account file for month mes and, when mes is above 1, merges
    * months 1 to mes. It gives each account's final balance the sign of its nature in the account
    * plan and adds it to a cell chosen by account prefix and, for some accounts, by application
    * code. The totals of all órgãos go into param at the end. A missing file for any month makes
    * the method show a message and return before any put, so none of its cells reach the report.
    */
   public void getBalancoSyriria(Map param){
        
      double total_d11 = 0;
      double total_c13 = 0;
      double total_c14 = 0;
      double total_c15 = 0;
      double total_c16 = 0;
      double total_c17 = 0;
      double total_c18 = 0;
      double total_c19 = 0;
      double total_c20 = 0;
      double total_c21 = 0;
      double total_c22 = 0;
      double total_c43 = 0;
      double total_c28 = 0;
      double totalC48 = 0;
      double total_g11 = 0;
      double total_f13 = 0;
      double total_f14 = 0;
      double total_f15 = 0;
      double total_f16 = 0;
      double total_f17 = 0;
      double total_f18 = 0;
      double total_f19 = 0;
      double total_f20 = 0;
      double total_c30 = 0;
      
      
      double total_f39 =0;
      double total_f40 =0;
      double total_f41 =0;
      double total_f42 =0;
      // Cash and investment sums for the current órgão only. They are reset here and added into
      // total_f39 to total_f42 once the órgão's accounts are done.
      double f39 =0;
      double f40 =0;
      double f41 =0;
      double f42 =0;
      
      
      for (String org : orgaos)  {
          f39 =0;
          f40 =0;
          f41 =0;
          f42 =0;
          
        // Selects the isolated current-account file of the reported month. Unlike the query for
        // earlier months below, it does not require ARMAZENADO = 'S'.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"+
              "where ID_ORGAO = "+org+"\n"+
              "and ID_EXERCICIO = "+Global.exercicio+"\n"+
              "and MES_REFERENCIA = "+mes+
              and;

        Connection c = null;

        try {
            String xml = null;
            try {
                // This connection stays open for the whole órgão because the plan-nature lookups
                // in the account loop reuse it. It is closed after that loop or on each early
                // return.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // When no file row exists, reading column 1 throws, and control passes to the
                // outer catch with xml still null.
                rs.next();

                // COMPACTADO 'S' marks a compressed document, which is unpacked first. The bytes
                // are then decoded to text with the platform default charset.
                if(Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                rs.getStatement().close();

                try
                {
                    // The first parse reads underscores in element names literally. XStream's
                    // default replacer expects underscores written as double underscores, which is
                    // why the plain XStream below is the fallback.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                    ExportarContasCorrentes.prepararXStream(x,null,Global.exercicio);

                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
                catch (Exception ex)
                {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x,null,Global.exercicio);

                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }

            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x,null,0);
                
                    if(xml == null)
                    {
                        Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                        fecharConexao(c);
                        return;
                    }

                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

            }

        } finally {
            // Runs after every load of the reported month, whether it succeeded or not, as a hint
            // to free the large XML text.
            System.gc();
        }


        // In January the single file already covers the year so far; for later months every
        // earlier file has to be merged in.
        if(mes != 1)
        {
            // Slot m - 1 holds month m, and the reported month's file sits in the last slot. For
            // mes 13 the array has 13 slots: months 1 to 12 are fetched below and the closing file
            // sits in slot 12.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;

            for(int m = 1; m < mes; ++m)
            {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"+
                        "where ARMAZENADO = 'S'\n"+
                        "and ID_ORGAO = "+org+"\n"+
                        "and ID_EXERCICIO = "+Global.exercicio+"\n"+
                        "and MES_REFERENCIA = "+m+
                        and;

                
                Vector<Object[]> v = acesso.getVector(sql);

                // A missing earlier month stops the fetch. Its slot and all later ones stay null,
                // so the check below returns without putting any totals.
                if(v.isEmpty())
                {
                    Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                    break;
                }

                // Column 0 is COMPACTADO and column 1 holds the DOCUMENTO bytes of the first row;
                // any further rows for the same month are ignored.
                byte[] data = (byte[]) v.get(0)[1];
                String xml;

                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        // A decompression failure is rethrown unchecked and propagates out of the
                        // method, so param gets none of this method's cells.
                        throw new RuntimeException(ex);
                    }
                } else
                    xml = new String(data);

                // Earlier months are parsed only with the plain XStream, not with the
                // single-underscore driver tried first for the reported month.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream,null,Global.exercicio);

                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_)xstream.fromXML(xml);

                meses[m - 1] = balancete;
            }

            // A null slot means a month could not be fetched. The method closes the connection and
            // returns, so later órgãos are not processed and param gets none of the cells.
            boolean ok = true;

            for(DetalheMovimentoMensal_ balancete : meses)
            {
                if(balancete == null)
                {
                    ok = false;
                    break;
                }
            }

            if(!ok)
            {
                fecharConexao(c);
                return;
            }

            try
            {
                // Merges months 1 to mes into one detail whose account list is classified below.
                // If the merge throws, the message is shown and contasCorrentes keeps its previous
                // value.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses,1,mes);
                contasCorrentes = balancete.getContasCorrentes();
            }
            catch (Exception e)
            {
                Util.mensagemErro(e.getMessage());

                e.printStackTrace();
            }
        }
        else
            contasCorrentes = balancete_corrente.getContasCorrentes();


        // Each account of the órgão is classified once. A code can fall into one branch of the
        // first chain and also, independently, into the amortization test further down.
        for(ContaCorrente mm : contasCorrentes) {

                    // Looks up the account's nature at level 6 of the plan for this exercise;
                    // column 2 is NATUREZA.
                    sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                        + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;

                    String naturezaConta = null;

                    try {
                        ResultSet rs_ = c.createStatement().executeQuery(sql);

                        // An account absent from the plan is treated as nature D. If the query
                        // throws, naturezaConta stays null, the nature test below fails, and the
                        // balance is negated.
                        if(rs_.next())
                            naturezaConta = rs_.getString(2);
                        else
                            naturezaConta = "D";

                        rs_.getStatement().close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    String conta = mm.getContaContabil();
                    
                    // The final balance keeps its sign when the movement's final nature equals the
                    // plan nature and is negated otherwise; the result is then set to 3 places,
                    // HALF_EVEN. Example: a balance of 150.0 with final nature C gives 150.0 on a
                    // C account and -150.0 on a D account.
                    double valor_movimento = 0;
                    
                    // saldo final com o sinal da natureza da conta no plano
                    if(mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta))
                         valor_movimento = Util.extrairDouble(new BigDecimal(mm.getMovimentoContabil().getSaldoFinalDbl()).setScale(3, RoundingMode.HALF_EVEN));
                    else
                         valor_movimento = Util.extrairDouble(new BigDecimal(mm.getMovimentoContabil().getSaldoFinalDbl() * -1).setScale(3, RoundingMode.HALF_EVEN));
                        
                    // The first match along this chain wins: 6212 split by application code, then
                    // 6213, the 5317/5327 expense accounts, and the cash groups f39 (111110100,
                    // 111120000), f40 (1111102, 1111106, 1111119, 1111130), f41 (111115) and f42
                    // (1141109 to 1141114, excluding codes ending in 00). Example: 114110901 goes
                    // to f42, while 114110900 goes to none of them.
                    if(conta.startsWith("6212"))
                    {
                        // Only accounts that carry an application code are split; any other 6212
                        // account adds nothing.
                        if(mm instanceof CodigoAplicacao)
                        {
                            CodigoAplicacao ad = (CodigoAplicacao) mm;

                            // Tested top to bottom, so the first matching prefix decides. Codes
                            // starting 110 or 111 go to d11, as does a code starting 100 whose
                            // digits from index 4 read 0. Example: 1000005 has 005 from index 4,
                            // so it skips d11 and every other prefix test and lands in the 100
                            // branch below; there 0005 does not start with 0000, so it goes to
                            // c21. A code of exactly 100, with no fourth character, throws at
                            // substring(4).
                            if (ad.getCodigoAplicacao().substring(0, 3).equals("110") || ad.getCodigoAplicacao().substring(0, 3).equals("111") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && (Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)))
                                total_d11+=valor_movimento; 
                            else if (ad.getCodigoAplicacao().substring(0, 2).equals("12"))
                                total_c13+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 2).equals("13"))
                                total_c14+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("2"))
                                total_c15+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("3"))
                                total_c16+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("4"))
                                total_c17+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("5"))
                                total_c18+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("6"))
                                total_c19+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 2).equals("14"))
                                total_c20+=valor_movimento;
                            else if (ad.getCodigoAplicacao().startsWith("100"))
                            {
                                // Inside the 100 branch, codes whose digits after 100 start with
                                // 0000 add nothing. The d11 test above has already taken the codes
                                // whose digits from index 4 parse as 0.
                                if(!ad.getCodigoAplicacao().substring(3).startsWith("0000"))
                                    total_c21+=valor_movimento;
                            }
                        }
                    }
                    else if(conta.startsWith("6213"))
                    {
                       
                      // 6213 accounts enter c22 with the sign flipped: a signed balance of 80.0
                      // adds -80.0.
                      total_c22+=valor_movimento*-1;
                    }
                    else if(conta.startsWith("531700000") || conta.startsWith("532700000"))
                    {
                        // Accounts under 531700000 or 532700000 must be EmissaoEmpenho_; any other
                        // type throws ClassCastException. The second character of the expense
                        // classification picks the cell: a classification beginning 32 has 2 there
                        // and goes to c30, while 31 or 33 go to c28.
                        EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                        if(ee.getClassificacaoDespesa().substring(1, 2).equals("2"))
                            total_c30+=valor_movimento;
                        else
                            total_c28+=valor_movimento;
                        
                    }
                    else if(conta.startsWith("111110100") || conta.startsWith("111120000"))
                        f39+= valor_movimento;
                    else if(conta.startsWith("1111102")
                         || conta.startsWith("1111106") 
                            || conta.startsWith("1111119") 
                            || conta.startsWith("1111130"))
                        f40+= valor_movimento;
                    else if(conta.startsWith( "111115"))
                      f41+= valor_movimento;
                    else if((conta.startsWith("1141109")
                               || conta.startsWith("1141110")
                               || conta.startsWith("1141111") 
                               || conta.startsWith("1141112")
                               || conta.startsWith("1141113") 
                               || conta.startsWith("1141114"))&& !conta.endsWith("00"))
                      f42+= valor_movimento;
                        
                    
                    // AMORTIZAÇÕES
                    if(conta.startsWith("622130100") || conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                        // The amortization test is a separate if, so 622130100 to 622130400
                        // accounts are checked even after the chain above. It splits by
                        // application code in the same order as the 6212 case, but into g11 and
                        // f13 to f20. It has no 14 branch, so codes starting 14 add nothing here.
                        if(mm instanceof CodigoAplicacao)
                        {
                            CodigoAplicacao ad = (CodigoAplicacao) mm;

                            // Same first-match order as the 6212 split: 110, 111, and 100 with
                            // digits from index 4 equal to 0 go to g11; then come 12, 13, 2 to 6,
                            // and finally 100 followed by a numeric rest.
                            if (ad.getCodigoAplicacao().substring(0, 3).equals("110") || ad.getCodigoAplicacao().substring(0, 3).equals("111") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && (Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)))
                                total_g11+=valor_movimento; 
                            else if (ad.getCodigoAplicacao().substring(0, 2).equals("12"))
                                total_f13+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 2).equals("13"))
                                total_f14+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("2"))
                                total_f15+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("3"))
                                total_f16+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("4"))
                                total_f17+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("5"))
                                total_f18+=valor_movimento;
                            else if (ad.getCodigoAplicacao().substring(0, 1).equals("6"))
                                total_f19+=valor_movimento;
                            else if (ad.getCodigoAplicacao().startsWith("100") && Util.isNumeric(ad.getCodigoAplicacao().substring(3))){
                               // Example: 1000005 has 005 from index 4, which is 5 and above 0, so
                               // it goes to f20. 1000000 never gets here, because the first test
                               // already sent it to g11.
                               if(Util.extrairInteiro(ad.getCodigoAplicacao().substring(4))> 0)
                                total_f20+=valor_movimento;
                            }
                            
                        }
                        
                        
                    }
                    
        } 
        // Closes the órgão's connection once all of its plan lookups are done.
        fecharConexao(c);
        // Adds this órgão's cash and investment sums into the consolidated totals that become f39
        // to f42.
        total_f39+=f39 ;
        total_f40+=f40 ;
        total_f41+=f41 ;
        total_f42+=f42 ;
                
      
        // Console trace per órgão: the Caixa and Movimento lines show running totals, and the
        // Isolado lines show this órgão's own sums.
        System.out.println("Orgao = "+org);
        System.out.println("Valor Caixa - "+total_f39);
        System.out.println("Valor Movimento - "+total_f40);
        System.out.println("Valor Aplicações Financeiras = "+f41);
      
        System.out.println("Valor Caixa Isolado = "+f39);
        System.out.println("Valor Movimento Isolado = "+f40);
        System.out.println("Valor Aplicações Isolado = "+f41);
                 
         
      }


      // Each cell is put as a Double and replaces any earlier value under that key; the report
      // reads the cells by these names.
      param.put("d11", total_d11);
      param.put("c13", total_c13);
      param.put("c14", total_c14);
      param.put("c15", total_c15);
      param.put("c16", total_c16);
      param.put("c17", total_c17);
      param.put("c18", total_c18);
      param.put("c19", total_c19);
      param.put("c20", total_c20);
      param.put("c22", total_c22);
      param.put("c21", total_c21);
      param.put("c43", total_c43);
      param.put("c28", total_c28);
      param.put("c48", totalC48);
      param.put("g11", total_g11);
      param.put("f13", total_f13);
      param.put("f14", total_f14);
      param.put("f15", total_f15);
      param.put("f16", total_f16);
      param.put("f17", total_f17);
      param.put("f18", total_f18);
      param.put("f19", total_f19);
      param.put("f20", total_f20);
      param.put("c30", total_c30);
      param.put("f39", total_f39);
      param.put("f40", total_f40);
      param.put("f41", total_f41);
      param.put("f42", total_f42);
  }
  /**
   * Computes only f28 and f30, from the 896210200 and 896220300 accounts, over the months up to
   * December. It first caps mes at 12, then follows the same per-órgão loading and merging as
   * getBalancoSyriria, and it puts the two cells only when the loop over órgãos finishes.
   */
  public void getBalancoSyriria12(Map param){

       double totalF28 = 0;
       double totalF30 = 0;

       // After this, mes stays 12 on the instance, so a second exibirRelatorio on the same object
       // would read December in place of the closing file. Example: mes 13 becomes 12, so the
       // array below has 12 slots and the closing file is not read.
       if(mes == 13 || mes == 14)
           mes = 12;

       for (String org : orgaos)  {
       
            // The file for the capped month is selected the same way as in getBalancoSyriria,
            // including the two-step parse and the retry with the ledger setup in the catch.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"+
                      "where ID_ORGAO = "+org+"\n"+
                      "and ID_EXERCICIO = "+Global.exercicio+"\n"+
                      "and MES_REFERENCIA = "+mes+
                      and;

                Connection c = null;

                try {
                    String xml = null;
                    try {
                        // Connection held for the plan lookups of the whole órgão; it is closed
                        // after that órgão's account loop.
                        c = acesso.novaTransacao();
                        ResultSet rs = c.createStatement().executeQuery(sql);

                        rs.next();

                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        rs.getStatement().close();

                        try
                        {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                            ExportarContasCorrentes.prepararXStream(x,null,Global.exercicio);

                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        }
                        catch (Exception ex)
                        {
                            XStream x = new XStream();
                            ExportarContasCorrentes.prepararXStream(x,null,Global.exercicio);

                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        }

                    } catch (Exception ex) {
                        XStream x = new XStream(new XppDriver());
                        ExportarContasContabeis.prepararXStream(x,null,0);
                        
                            if(xml == null)
                            {
                                Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                // As in getBalancoSyriria, returning here skips every remaining
                                // órgão, and neither f28 nor f30 is put into param.
                                fecharConexao(c);
                                return;
                            }

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

                    }

                } finally {
                    System.gc();
                }


        if(mes != 1)
        {
            // After the cap, a closing-file report gets twelve slots: months 1 to 11 are fetched
            // below, and December's file fills slot 11.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;

            for(int m = 1; m < mes; ++m)
            {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"+
                        "where ARMAZENADO = 'S'\n"+
                        "and ID_ORGAO = "+org+"\n"+
                        "and ID_EXERCICIO = "+Global.exercicio+"\n"+
                        "and MES_REFERENCIA = "+m+
                        and;

                
                Vector<Object[]> v = acesso.getVector(sql);

                // A missing earlier month leaves a null slot, which the check below turns into a
                // return before f28 and f30 are put.
                if(v.isEmpty())
                {
                    Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                    break;
                }

                byte[] data = (byte[]) v.get(0)[1];
                String xml;

                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else
                    xml = new String(data);

                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream,null,Global.exercicio);

                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_)xstream.fromXML(xml);

                meses[m - 1] = balancete;
            }

            boolean ok = true;

            for(DetalheMovimentoMensal_ balancete : meses)
            {
                if(balancete == null)
                {
                    ok = false;
                    break;
                }
            }

            if(!ok)
            {
                fecharConexao(c);
                return;
            }

            try
            {
                // Merges months 1 to 12 (or to mes, when it is lower) into one account list for
                // the classification below.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses,1,mes);
                contasCorrentes = balancete.getContasCorrentes();
            }
            catch (Exception e)
            {
                Util.mensagemErro(e.getMessage());

                e.printStackTrace();
            }
        }
        else
            contasCorrentes = balancete_corrente.getContasCorrentes();

       // Each account gets its plan nature from the same level-6 lookup as in getBalancoSyriria,
       // and a missing plan row counts as nature D.
       for(ContaCorrente mm : contasCorrentes) {

                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                    + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;

                String naturezaConta = null;

                try {
                    ResultSet rs_ = c.createStatement().executeQuery(sql);

                    if(rs_.next())
                        naturezaConta = rs_.getString(2);
                    else
                        naturezaConta = "D";

                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                }

                // The prefix test below matches 896210200 and 896220300 and any longer code that
                // begins with either of them.
                String conta = mm.getContaContabil();
                
                // Unlike getBalancoSyriria, the signed balance here is summed without rounding to 3
                // places.
                double valor_movimento = 0;
                
                // saldo final com o sinal da natureza da conta no plano
                 if(mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta))
                         valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
                    else
                         valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;

                if(conta.startsWith("896210200") || conta.startsWith("896220300")) 
                {
                 // The same type rule as in getBalancoSyriria applies. Codes under 896210200 and
                 // 896220300 must be EmissaoEmpenho_. A second classification character of "2"
                 // goes to f30, and anything else goes to f28.
                 EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                     // Example: classifications 31900000 and 32000000 have second characters 1 and
                     // 2, so the first adds to totalF28 and the second to totalF30. A
                     // classification shorter than two characters throws.
                     if(ee.getClassificacaoDespesa().substring(1, 2).equals("2"))
                         totalF30 +=valor_movimento;
                     
                        else
                          totalF28 +=valor_movimento;
                         
                 }
                

       }
 
        // Closes the connection opened for this órgão once its accounts are done.
        fecharConexao(c);
    }
     param.put("f28", totalF28);
     param.put("f30", totalF30);
  
        
  }
   
   /**
    * For each órgão, a first pass reads the ledger-account files of months 1 up to mes_ - 1. It
    * sums the debit and credit movements of group-level accounts into h and i cells, the January
    * opening balances into c39 to c42, and closing-file values into the d and g cells and the
    * adjustment sums. A second pass reads the current-account files of the same months and lowers
    * h23 to h25 by committed expense movements and i23 to i25 by closing balances. Each group then
    * adds its excess credit or debit to the órgão's result. Finally, the consolidated totals, the
    * j or l balances, total_credito and total_debito are set.
    */
   private void extraOrcamentario(Map param, int exercicio)
   {
       // Consolidated sums across órgãos. Each receives the órgão's value after truncation and
       // rounding to 2 places, so rounding happens per órgão rather than once on the total.
       double resultado_c = 0;
       double resultado_d = 0;
       double total_c39 = 0;
       double total_c40 = 0;
       double total_c41 = 0;
       double total_c42 = 0;
       double total_f32 = 0;
       double total_c32 = 0;
       double total_d22 = 0;
       double total_d23 = 0;
       double total_g22 = 0;
       double total_g23 = 0;

       double total_h12 = 0;
       double total_h13 = 0;
       double total_h14 = 0;
       double total_h15 = 0;
       double total_h15a = 0;
       double total_h16 = 0;

       double total_h18 = 0;
       double total_h19 = 0;
       double total_h20 = 0;
       double total_h21 = 0;

       double total_h23 = 0;
       double total_h24 = 0;
       double total_h25 = 0;
       double total_h26 = 0;
       double total_h27 = 0;
       double total_h28 = 0;
       double total_h29 = 0;
       double total_h30 = 0;
       double total_h31 = 0;
       double total_h32 = 0;
       double total_h33 = 0;
       double total_h34 = 0;
       double total_h35 = 0;
       double total_h36 = 0;
       double total_h37 = 0;
       double total_h38 = 0;

       double total_h39 = 0;

       double total_i12 = 0;
       double total_i13 = 0;
       double total_i14 = 0;
       double total_i15 = 0;
       double total_i15a = 0;
       double total_i16 = 0;

       double total_i18 = 0;
       double total_i19 = 0;
       double total_i20 = 0;
       double total_i21 = 0;

       double total_i23 = 0;
       double total_i24 = 0;
       double total_i25 = 0;
       double total_i26 = 0;
       double total_i27 = 0;
       double total_i28 = 0;
       double total_i29 = 0;
       double total_i30 = 0;
       double total_i31 = 0;
       double total_i32 = 0;
       double total_i33 = 0;
       double total_i34 = 0;
       double total_i35 = 0;
       double total_i36 = 0;
       double total_i37 = 0;
       double total_i38 = 0;

       double total_i39 = 0;


       for (String org : orgaos)  {
           this.orgao = org;


           // Per-órgão sums, declared inside the loop so that each órgão starts from zero.
           double resultado_c_isolado = 0;
           double resultado_d_isolado = 0;

           double total_c39_isolado = 0;
           double total_c40_isolado = 0;
           double total_c41_isolado = 0;
           double total_c42_isolado = 0;

           double total_d22_isolado = 0;
           double total_d23_isolado = 0;
           double total_g22_isolado = 0;
           double total_g23_isolado = 0;

           double total_h12_isolado = 0;
           double total_h13_isolado = 0;
           double total_h14_isolado = 0;
           double deducao_h14_isolado = 0;
           double total_h15_isolado = 0;
           double total_h15a_isolado = 0;
           double total_h16_isolado = 0;

           double total_h18_isolado = 0;
           double total_h19_isolado = 0;
           double total_h20_isolado = 0;
           double total_h21_isolado = 0;

           double total_h23_isolado = 0;
           double total_h24_isolado = 0;
           double total_h25_isolado = 0;
           double total_h26_isolado = 0;
           double total_h27_isolado = 0;
           double total_h28_isolado = 0;

           double total_h30_isolado = 0;
           double total_h31_isolado = 0;
           double total_h32_isolado = 0;
           double total_h33_isolado = 0;
           double total_h34_isolado = 0;
           double total_h35_isolado = 0;
           double total_h36_isolado = 0;

           double total_h37_isolado = 0;

           double total_h38_isolado = 0;

           double total_h39_isolado = 0;

           double total_i12_isolado = 0;
           double total_i13_isolado = 0;
           double total_i14_isolado = 0;
           double deducao_i14_isolado = 0;
           double total_i15_isolado = 0;
           double total_i15a_isolado = 0;
           double total_i16_isolado = 0;

           double total_i18_isolado = 0;
           double total_i19_isolado = 0;
           double total_i20_isolado = 0;
           double total_i21_isolado = 0;

           double total_i23_isolado = 0;
           double total_i24_isolado = 0;
           double total_i25_isolado = 0;
           double total_i26_isolado = 0;
           double total_i27_isolado = 0;
           double total_i28_isolado = 0;

           double total_i30_isolado = 0;
           double total_i31_isolado = 0;
           double total_i32_isolado = 0;
           double total_i33_isolado = 0;
           double total_i34_isolado = 0;
           double total_i35_isolado = 0;
           double total_i36_isolado = 0;

           double total_i37_isolado = 0;

           double total_i38_isolado = 0;

           double total_i39_isolado = 0;

           double total_f32_isolado = 0;
           double total_c32_isolado = 0;

           // Closing-file amounts used only for the h38 and i39 adjustments after the first pass:
           // valor_451 collects the 451 and 6212 balances, valor_6213 the 6213 ones, valor_351 the
           // 351 ones, and valor_62213 the 622130000 line.
           double valor_451_isolado = 0;

           double valor_6213_isolado = 0;

           double valor_351_isolado = 0;

           double valor_62213_isolado = 0;

           // Months read are 1 up to mes_ - 1. For example, mes 13 gives mes_ 14, so months 1 to
           // 13 are read and the m == 13 blocks below run. mes 14 falls through both tests, stays
           // 14, and reads the same range. Any other mes, say 5, gives mes_ 6, so months 1 to 5 are
           // read, the reported month included. Only mes 13 or 14 ever reaches the m == 13 branches.
           int mes_ = mes;

           if(mes == 13)
               mes_ = 14;
           else
           if(mes < 13)
               mes_ = mes + 1;

           for(int m = 1; m < mes_; ++m)
           {

               // Isolated ledger-account file of month m for this.orgao, stored with ARMAZENADO =
               // 'S'. The exercise comes from the parameter, not from Global.exercicio.
               String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"+
                       " where ARMAZENADO = 'S'\n"
                       +"and ID_ORGAO = "+orgao+"\n"
                       +"and ID_EXERCICIO = "+exercicio+"\n"
                       +"and MES_REFERENCIA = "+m
                       +where_contabil;


               Vector<Object[]> v = acesso.getVector(sql);

               // When no isolated file exists, the consolidated one is tried. When neither exists,
               // the month loop stops for this órgão, but the sums from the months already read
               // still go into the totals.
               if(v.isEmpty())
               {
                   sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"+
                           " where ARMAZENADO = 'S'\n"
                           +"and ID_ORGAO = "+orgao+"\n"
                           +"and ID_EXERCICIO = "+exercicio+"\n"
                           +"and MES_REFERENCIA = "+m+"\n"
                           +"and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";

                   v = acesso.getVector(sql);

                   if(v.isEmpty())
                   {
                       Util.mensagemErro("O XML do mes "+m+" não foi armazenado");
                       break;
                   }
               }

               // Only the first row is used. DOCUMENTO is decompressed when COMPACTADO is 'S' and
               // then decoded to text with the platform default charset.
               byte[] data = (byte[]) v.get(0)[1];
               String xml;

               if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                   try {
                       xml = new String(FrmBalancetesExportados.descompactar(data));
                   } catch (IOException ex) {
                       // A decompression failure propagates out of the method unchecked, so no
                       // cell is put and the two result fields stay unchanged.
                       throw new RuntimeException(ex);
                   }
               } else
                   xml = new String(data);

               XStream xstream = new XStream();
               // Ledger files are parsed with the ledger-account setup and a plain XStream, with
               // none of the underscore fallback used in the current-account pass.
               ExportarContasContabeis.prepararXStream(xstream,null,0);

               BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_)xstream.fromXML(xml);

               // Replaced for every month, so the loop below sees only this month's movements.
               contasContabeis = balancete.getMovimentoContabil();

               BigDecimal valor_c = new BigDecimal(resultado_c).setScale(3, RoundingMode.HALF_EVEN);

               for(MovimentoMensal_ mm : contasContabeis)
               {
                   String conta = mm.getCodigoContabil().getContaContabil();

                   // 2.1.8.8 Consignativo (F)
                   // 2.1.8 Consignativo (C)
                   if(conta.startsWith("218") && conta.endsWith("00") && !conta.endsWith("000")) {
                       // From 2019 on, every 218 account ending in 00 but not in 000 counts as
                       // consignment (218810100 counts, 218800000 does not). Earlier years count
                       // only codes that begin with 218810000 and pass the same ending test.
                       if(exercicio >= 2019) {
                         // The debit movement goes to f32 and the credit movement to c32, each
                         // passed through Util.truncarValor with 4 and then set to 2 places
                         // HALF_EVEN; that last step turns 10.125 into 10.12 and 10.375 into
                         // 10.38.
                         total_f32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                         total_c32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }
                       else
                       if(conta.startsWith("218810000"))
                       {
                           total_f32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                           total_c32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }
                   }

                   // CONTAS 1.1.* 12
                   else if (conta.startsWith("112000000")) {
                       // Most group tests use nine-character prefixes ending in zeros, so they
                       // match the group's own line (for example 112000000) and not its
                       // sub-accounts such as 112100000. Debit movements feed the h cell and
                       // credit movements the i cell, summed over the months read.
                       total_h12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                       total_i12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                   } else if (conta.startsWith("113000000")) {
                       // 13
                       total_h13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                       total_i13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                   } else if (conta.startsWith("114000000")) {
                     // 14
                     total_h14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                     total_i14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                   }
                   else if((conta.startsWith("114110900")
                             || conta.startsWith("114111000")
                             || conta.startsWith("114111100")
                             || conta.startsWith("114111200")
                             || conta.startsWith("114111300") || conta.startsWith("114111400")) && Global.exercicio >= 2017) {
                     // From Global.exercicio 2017 on, the 1141109 to 1141114 lines are collected
                     // as deductions and later taken off group 14's debit and credit. This test
                     // uses Global.exercicio, while the consignment test above uses the exercicio
                     // argument.
                     deducao_h14_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                     deducao_i14_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                   }
                   else if(conta.startsWith("115000000")) {
                      // 15
                      total_h15_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i15_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                  }
                   else if(conta.startsWith("116000000")) {
                      // 15 A
                      total_h15a_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i15a_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                   }
                   else if(conta.startsWith("119000000")) {
                      // 16
                      total_h16_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i16_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("121000000")) {
                      // 18
                      total_h18_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i18_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("122000000")) {
                      // 19
                      total_h19_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i19_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                   }
                   else if(conta.startsWith("123000000")) {
                      // 20
                      total_h20_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i20_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("124000000")
                               || conta.startsWith("125000000")) {
                      // 21
                      total_h21_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i21_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                  }
                   else if(conta.startsWith("211000000")) {
                      // 23
                      total_h23_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i23_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("212000000")) {
                      // 24
                      total_h24_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i24_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("213000000")) {
                      // 25
                      total_h25_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i25_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("214000000")) {
                      // 26
                      total_h26_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i26_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("217000000")) {
                      // 27
                      total_h27_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i27_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("218000000")) {
                      // 28
                      total_h28_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i28_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("221000000")) {
                      // 30
                      total_h30_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i30_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("222000000")) {
                      // 31
                      total_h31_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i31_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                   }
                   else if(conta.startsWith("223000000")) {

                      // 32
                      total_h32_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i32_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                   }
                   else if(conta.startsWith("224000000")) {
                      // 33
                      total_h33_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i33_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("227000000")) {
                      //34
                      total_h34_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i34_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                   }
                   else if(conta.startsWith("228000000")) {
                      //35
                      total_h35_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i35_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("229000000")) {
                      //36
                      total_h36_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i36_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("230000000")) {

                      total_h37_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i37_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                    else if(conta.startsWith("300000000")) {

                      total_h38_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i38_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }
                   else if(conta.startsWith("400000000")) {

                      total_h39_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                      total_i39_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                   }

                   // Opening balances come only from January's file, so c39 to c42 hold the
                   // órgão's balances at the start of the year whatever mes is.
                   if(m == 1) {
                       //  CAIXA E EQUIVALÊNIA/BEM ATIVO CIRCULANTE
                       if(conta.startsWith("111110100")
                               || conta.startsWith("111120000")) {
                           // The opening balance goes in as stored, with no sign adjustment by
                           // nature.
                           total_c39_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }
                      //  CAIXA E EQUIVALÊNIA/BEM ATIVO NÃO CIRCULANTE


                       else if(conta.startsWith("111110200")
                                   || conta.startsWith("111110600")
                                   || conta.startsWith("111111900")
                                   || conta.startsWith("111113000")) {
                           total_c40_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }
                       else
                       // Aplicações Financeiras
                       if(conta.startsWith("111115000")) {
                           // 111115000 is a nine-character prefix here, narrower than the 111115
                           // prefix that getBalancoSyriria uses for f41.
                           total_c41_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }// Aplicação orgão
                       else if((conta.startsWith("1141109")
                               || conta.startsWith("1141110")
                               || conta.startsWith("1141111")
                               || conta.startsWith("1141112")
                               || conta.startsWith("1141113")
                               || conta.startsWith("1141114"))  && !conta.endsWith("00")) {

                           // Only sub-accounts count: a code ending in 00, such as 114110900, is
                           // left out.
                           total_c42_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }
                   }

                   // 2.3.1 E 2.3.2
                   if(m == 13) {
                       // These blocks run only while month 13 is being read, which happens when
                       // mes is 13 or 14. The 351 closing balances feed g22 and g23 alike and also
                       // count toward the h38 adjustment.
                       if(conta.startsWith("351120100")
                               || conta.startsWith("351120200")
                               || conta.startsWith("351120300")
                               || conta.startsWith("351120900")
                               || conta.startsWith("351320100")
                               || conta.startsWith("351320201")
                               || conta.startsWith("351320202")
                               || conta.startsWith("351320299")) {

                           // The final balance is used here, not the movement, because this is the
                           // closing file.
                           valor_351_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                           total_g22_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                           total_g23_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                       }
                       else
                       if(conta.startsWith("622130000")) {

                           // The 622130000 line goes only into the h38 adjustment.
                           valor_62213_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                       }
                       else
                        // GANHOS COM ALIENAÇÃO
                       if(conta.startsWith("451120100")
                               || conta.startsWith("451120200")
                               || conta.startsWith("451120300")
                               || conta.startsWith("451320100")
                               || conta.startsWith("451320201")
                               || conta.startsWith("451320202")
                               || conta.startsWith("451320205")
                               || conta.startsWith("451320299")) {
                           // The 451 lines feed d22 and d23 alike, and they count toward the i39
                           // adjustment together with the 6212 line below.
                           valor_451_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                           total_d22_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                           total_d23_isolado+= Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                       }
                       else
                       if(conta.startsWith("621200000")) {
                           valor_451_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                       }
                       else
                       if(conta.startsWith("621300000")) {
                           // The 6213 balance offsets the 451 adjustment, so it is added back to
                           // i39 afterwards.
                           valor_6213_isolado+=Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));

                       }

                   }

               }
           }
           // Consignment movements are taken out of group 28 once per órgão. Example: a group
           // debit of 1000.00 with consignment debits of 300.00 leaves h28 at 700.00.
           total_h28_isolado-= Util.extrairDouble(new BigDecimal(total_f32_isolado).setScale(2,RoundingMode.HALF_EVEN));
           total_i28_isolado-= Util.extrairDouble(new BigDecimal(total_c32_isolado).setScale(2,RoundingMode.HALF_EVEN));

           // The credit of group 39 loses the 451 and 6212 sum net of 6213. Example: i39 5000.00,
           // valor_451 800.00 and valor_6213 200.00 give 4400.00.
           total_i39_isolado = Util.extrairDouble(new BigDecimal(total_i39_isolado - (valor_451_isolado - valor_6213_isolado)).setScale(2,RoundingMode.HALF_EVEN));

           // The debit of group 38 loses the 351 and 622130000 balances. Example: h38 3000.00,
           // valor_351 400.00 and valor_62213 100.00 give 2500.00. Both adjustments are zero
           // unless month 13 was read.
           total_h38_isolado = Util.extrairDouble(new BigDecimal(total_h38_isolado - (valor_351_isolado + (valor_62213_isolado))).setScale(2,RoundingMode.HALF_EVEN));

           // Second pass: the current-account files of the same months, used to correct groups 23
           // to 25.
           for(int m = 1; m < mes_; ++m)
           {
               // Isolated current-account file of month m. Unlike the ledger pass, this query does
               // not require ARMAZENADO = 'S'.
               String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"+
                       "where ID_ORGAO = "+orgao+"\n"+
                       "and ID_EXERCICIO = "+exercicio+"\n"+
                       "and MES_REFERENCIA = "+m+
                       and;

               Connection c = null;

               try {
                   String xml = null;
                   try {
                       // A new connection for each month, closed in the finally below.
                       c = acesso.novaTransacao();
                       ResultSet rs = c.createStatement().executeQuery(sql);

                       // With no isolated file, the statement is closed and the consolidated
                       // current-account file is queried instead; that new cursor has not been
                       // advanced yet.
                       if(!rs.next())
                       {
                          rs.getStatement().close();
                          // The fallback uses the loop variable org, which holds the same id as
                          // this.orgao here.
                          sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"+
                             "where ID_ORGAO = "+org+"\n"+
                             "and ID_EXERCICIO = "+exercicio+" and MES_REFERENCIA = "+m+"\n"+
                             "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";

                           rs = c.createStatement().executeQuery(sql);

                       }

                       // getRow is 0 while the cursor sits before the first row, which only
                       // happens after the fallback query, since the isolated result is already on
                       // its row. If the fallback is empty too, reading column 1 throws and the
                       // outer catch sees a null xml.
                       if (rs.getRow() == 0) rs.next();

                       if(Util.extrairStr(rs.getString(1)).equals("S")) {
                           xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                       } else {
                           xml = new String(rs.getBytes(2));
                       }

                       rs.getStatement().close();

                       try
                       {
                           // The same two-step parse as in getBalancoSyriria is used:
                           // single-underscore names first, then the XStream default.
                           XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                           ExportarContasCorrentes.prepararXStream(x,null,Global.exercicio);

                           balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                       }
                       catch (Exception ex)
                       {
                           XStream x = new XStream();
                           ExportarContasCorrentes.prepararXStream(x,null,Global.exercicio);
                           
                            if(xml != null) {
                               balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                               
                            }
                            else
                            {
                                Util.mensagemErro("O XML do mes "+m+" não foi armazenado");
                                return;
                            }

                       }

                   } catch (Exception ex) {
                       // With no XML, the month loop stops for this órgão and its partial sums are
                       // kept. With XML, a third parse using the ledger setup is tried, and a
                       // failure there propagates out of the method.
                       XStream x = new XStream(new XppDriver());
                       ExportarContasContabeis.prepararXStream(x,null,0);

                       if(xml == null)
                       {
                           Util.mensagemErro("O XML do mes "+m+" não foi armazenado");
                           break;
                       }

                       balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

                   }

               } finally {
                   // The connection closes after each month; the loop below works only on the
                   // parsed object.
                   fecharConexao(c);
                   System.gc();
               }

               // Reached only when the month's file was parsed, because a break above skips it.
               for(ContaCorrente mm : balancete_corrente.getContasCorrentes())
               {
                String conta = mm.getContaContabil();
                   // 2.1.4
                  if(m <= 12) {
                       // For months 1 to 12, the committed expense accounts 896210200 and
                       // 896220300 lower h23, h24 or h25 by credit minus debit movement. The
                       // second character of the classification picks the cell: 1, 2, or 3 to 6.
                       // Any other character changes nothing.
                       if(conta.startsWith("896210200")
                               || conta.startsWith("896220300")) {

                          // The same type rule holds as in the other methods: a
                          // non-EmissaoEmpenho_ account under these prefixes throws
                          // ClassCastException.
                          EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                          if(ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                              // Example: credit 500.00 and debit 120.00 reduce h23 by 380.00. A
                              // debit larger than the credit makes the reduction negative and
                              // raises h23.
                              total_h23_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(),4)-
                                      Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                          }
                          else
                          if(ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                              total_h24_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(),4)-
                                      Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                          }
                          else
                          if(ee.getClassificacaoDespesa().substring(1, 2).equals("3")
                                  || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                  || ee.getClassificacaoDespesa().substring(1, 2).equals("5")
                                  || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                              total_h25_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(),4)-
                                      Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                          }
                      }
                  }
                  else
                       // 2.3.2
                      if(m == 13) {
                          // In the closing file, 531700000 and 532700000 accounts lower i23, i24
                          // or i25 by their final balance, which is negated when its final nature
                          // is C.
                          if(conta.startsWith("531700000") || conta.startsWith("532700000")){
                              EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                              if(ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {

                                  // Example: a final balance of 250.00 with nature C subtracts
                                  // -250.00 and raises i23 by 250.00. The same balance with nature
                                  // D lowers i23 by 250.00.
                                  if(ee.getMovimentoContabil().getNatFinal().equals("C"))
                                      total_i23_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl() * -1,4)).setScale(2,RoundingMode.HALF_EVEN));
                                  else
                                      total_i23_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                              }
                              else
                              if(ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {

                                  if(ee.getMovimentoContabil().getNatFinal().equals("C"))
                                      total_i24_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl() * -1,4)).setScale(2,RoundingMode.HALF_EVEN));
                                  else
                                      total_i24_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                              }
                              else
                              if(ee.getClassificacaoDespesa().substring(1, 2).equals("3")
                                      || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                      || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {

                                  if(ee.getMovimentoContabil().getNatFinal().equals("C"))
                                      total_i25_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl() * -1,4)).setScale(2,RoundingMode.HALF_EVEN));
                                  else
                                      total_i25_isolado-= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(),4)).setScale(2,RoundingMode.HALF_EVEN));
                              }
                          }
                      }


 
               }

           }
            if(orgao.equals("'020000'"))
                System.out.println("Test Despesa");

           // Every group below is handled the same way. The órgão's debit and credit, passed
           // through Util.truncarValor with 3 and set to 2 places, are added to the consolidated
           // cells, and whichever side is larger adds the difference to the órgão's credit or
           // debit result.
           total_i12+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h12+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           // Example: h12 1000.00 and i12 1200.00 add 200.00 to resultado_c_isolado. Equal sides
           // take the else branch and add 0 to the debit result.
           if(Util.truncarValor(total_i12_isolado,3) > Util.truncarValor(total_h12_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado,3) - Util.truncarValor(total_h12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado,3) - Util.truncarValor(total_i12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i13+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h13+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i13_isolado,3) > Util.truncarValor(total_h13_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado,3) - Util.truncarValor(total_h13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado,3) - Util.truncarValor(total_i13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           // Group 14 is reported net of the 1141109 to 1141114 deductions on both sides, and the
           // comparison uses those net values. Example: debit 900.00 less 100.00 gives 800.00,
           // credit 500.00 less 50.00 gives 450.00, so 350.00 goes to the debit result.
           total_i14+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i14_isolado,3)-Util.truncarValor(deducao_i14_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h14+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h14_isolado,3)-Util.truncarValor(deducao_h14_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i14_isolado,3)-Util.truncarValor(deducao_i14_isolado,3) > Util.truncarValor(total_h14_isolado,3)-Util.truncarValor(deducao_h14_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i14_isolado,3)-Util.truncarValor(deducao_i14_isolado,3) - (Util.truncarValor(total_h14_isolado,3)-Util.truncarValor(deducao_h14_isolado,3))).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h14_isolado,3)-Util.truncarValor(deducao_h14_isolado,3) - (Util.truncarValor(total_i14_isolado,3)-Util.truncarValor(deducao_i14_isolado,3))).setScale(2, RoundingMode.HALF_EVEN));

           total_i15+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h15+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           // For groups 15, 15a and 16 the difference is taken before Util.truncarValor is
           // applied; the other groups truncate each side first.
           if(Util.truncarValor(total_i15_isolado,3) > Util.truncarValor(total_h15_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado - total_h15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado - total_i15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i15a+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15a_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h15a+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15a_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           // dívida ativa não tributária (conta 1.1.6.0.0)
           if(Util.truncarValor(total_i15a_isolado,3) > Util.truncarValor(total_h15a_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15a_isolado - total_h15a_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15a_isolado - total_i15a_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i16+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h16+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i16_isolado,3) > Util.truncarValor(total_h16_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i16_isolado - total_h16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h16_isolado - total_i16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           
           // Console trace of the running results after the current-asset groups. The later traces
           // print the same running sums after each further section.
           System.out.println("Receita ATIVO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa ATIVO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           
           total_i18+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h18+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i18_isolado,3) > Util.truncarValor(total_h18_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i18_isolado,3) - Util.truncarValor(total_h18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h18_isolado,3) - Util.truncarValor(total_i18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i19+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h19+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i19_isolado,3) > Util.truncarValor(total_h19_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado,3) - Util.truncarValor(total_h19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado,3) - Util.truncarValor(total_i19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i20+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h20+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i20_isolado,3) > Util.truncarValor(total_h20_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado,3) - Util.truncarValor(total_h20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado,3) - Util.truncarValor(total_i20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i21+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h21+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i21_isolado,3) > Util.truncarValor(total_h21_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado,3) - Util.truncarValor(total_h21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado,3) - Util.truncarValor(total_i21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           System.out.println("Receita ATIVO NÃO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa ATIVO NÃO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           
           total_i23+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h23+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i23_isolado,3) > Util.truncarValor(total_h23_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado,3) - Util.truncarValor(total_h23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado,3) - Util.truncarValor(total_i23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));


           total_i24+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h24+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i24_isolado,3) > Util.truncarValor(total_h24_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado,3) - Util.truncarValor(total_h24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado,3) - Util.truncarValor(total_i24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i25+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h25+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i25_isolado,3) > Util.truncarValor(total_h25_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado,3) - Util.truncarValor(total_h25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado,3) - Util.truncarValor(total_i25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i26+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h26+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i26_isolado,3) > Util.truncarValor(total_h26_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado,3) - Util.truncarValor(total_h26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado,3) - Util.truncarValor(total_i26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i27+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h27+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i27_isolado,3) > Util.truncarValor(total_h27_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado,3) - Util.truncarValor(total_h27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado,3) - Util.truncarValor(total_i27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           // Group 28 arrives here already net of the consignment movements.
           total_i28+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h28+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i28_isolado,3) > Util.truncarValor(total_h28_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado,3) - Util.truncarValor(total_h28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado,3) - Util.truncarValor(total_i28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           System.out.println("Receita PASSIVO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa PASSIVO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           
           total_i30+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h30+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i30_isolado,3) > Util.truncarValor(total_h30_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado,3) - Util.truncarValor(total_h30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado,3) - Util.truncarValor(total_i30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i31+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h31+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i31_isolado,3) > Util.truncarValor(total_h31_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado,3) - Util.truncarValor(total_h31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado,3) - Util.truncarValor(total_i31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i32+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h32+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i32_isolado,3) > Util.truncarValor(total_h32_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado,3) - Util.truncarValor(total_h32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado,3) - Util.truncarValor(total_i32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i33+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h33+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i33_isolado,3) > Util.truncarValor(total_h33_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado,3) - Util.truncarValor(total_h33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado,3) - Util.truncarValor(total_i33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i34+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h34+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i34_isolado,3) > Util.truncarValor(total_h34_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado,3) - Util.truncarValor(total_h34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado,3) - Util.truncarValor(total_i34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i35+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h35+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i35_isolado,3) > Util.truncarValor(total_h35_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado,3) - Util.truncarValor(total_h35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado,3) - Util.truncarValor(total_i35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           total_i36+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h36+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i36_isolado,3) > Util.truncarValor(total_h36_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado,3) - Util.truncarValor(total_h36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado,3) - Util.truncarValor(total_i36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           System.out.println("Receita PASSIVO NÃO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa PASSIVO NÃO CIRCULANTE 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           
           total_i37+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h37+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i37_isolado,3) > Util.truncarValor(total_h37_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado,3) - Util.truncarValor(total_h37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado,3) - Util.truncarValor(total_i37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           System.out.println("Receita PATRIMONIO 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa PATRIMONIO 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));

           total_i38+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           // h38 arrives here already reduced by the 351 and 622130000 balances.
           total_h38+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i38_isolado,3) > Util.truncarValor(total_h38_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado,3) - Util.truncarValor(total_h38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado,3) - Util.truncarValor(total_i38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           System.out.println("Receita diminutiva 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa diminutiva 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));

           // i39 arrives here already reduced by the net 451 amount.
           total_i39+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           total_h39+= Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           if(Util.truncarValor(total_i39_isolado,3) > Util.truncarValor(total_h39_isolado,3))
               resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado,3) - Util.truncarValor(total_h39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
           else
               resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado,3) - Util.truncarValor(total_i39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

           System.out.println("Receita AUMENTATIVA 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Despesa AUMENTATIVA 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));



           System.out.println("Totalização 13A Orgao = "+orgao);
           System.out.println("Resultado Receita 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));
           System.out.println("Resultado Despesa 13 A = "+Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,3)).setScale(2, RoundingMode.HALF_EVEN)));


           // The órgão's credit and debit results go through Util.truncarValor with 4 here, not 3
           // as for the group cells, before being set to 2 places and added to the consolidated
           // results.
           resultado_c+=Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
           resultado_d+=Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
           total_c32+=Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c32_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
           total_f32+=Util.extrairDouble(new BigDecimal(Util.truncarValor(total_f32_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));

           total_c39+=Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c39_isolado,4)).setScale(2,RoundingMode.HALF_EVEN));
           total_c40+=Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c40_isolado,4)).setScale(2,RoundingMode.HALF_EVEN));
           // c41 and c42 are only set to 2 places, without the Util.truncarValor step applied to
           // c39 and c40.
           total_c41+=Util.extrairDouble(new BigDecimal(total_c41_isolado).setScale(2,RoundingMode.HALF_EVEN));
           total_c42+=Util.extrairDouble(new BigDecimal(total_c42_isolado).setScale(2,RoundingMode.HALF_EVEN));


           // The órgão's closing-file cells, which are zero unless month 13 was read.
           total_d22+= Util.extrairDouble(new BigDecimal(total_d22_isolado).setScale(2,RoundingMode.HALF_EVEN));
           total_d23+= Util.extrairDouble(new BigDecimal(total_d23_isolado).setScale(2,RoundingMode.HALF_EVEN));
           total_g22+= Util.extrairDouble(new BigDecimal(total_g22_isolado).setScale(2,RoundingMode.HALF_EVEN));
           total_g23+= Util.extrairDouble(new BigDecimal(total_g23_isolado).setScale(2,RoundingMode.HALF_EVEN));
           
       }
       // The consolidated results are set to 3 places HALF_EVEN and become c34 (credit) and f34
       // (debit).
       BigDecimal valor_c = new BigDecimal(resultado_c).setScale(3, RoundingMode.HALF_EVEN);
       BigDecimal valor_d = new BigDecimal(resultado_d).setScale(3, RoundingMode.HALF_EVEN);

       param.put("c34", Util.extrairDouble(valor_c));
       param.put("f34", Util.extrairDouble(valor_d));

       param.put("c32", total_c32);
       param.put("f32", total_f32);

       param.put("c39", total_c39);
       param.put("c40", total_c40);
       param.put("c41", total_c41);
       param.put("c42", total_c42);

       // Each cell is put as a Double after Util.truncarValor with 3.
       param.put("d22", Util.truncarValor(total_d22,3));
       param.put("d23", Util.truncarValor(total_d23,3));
       param.put("g22", Util.truncarValor(total_g22,3));
       param.put("g23", Util.truncarValor(total_g23,3));

       param.put("h12", Util.truncarValor(total_h12,3));
       param.put("h13", Util.truncarValor(total_h13,3));
       param.put("h14", Util.truncarValor(total_h14,3));
       param.put("h15", Util.truncarValor(total_h15,3));
       param.put("h15a", Util.truncarValor(total_h15a,3));
       param.put("h16", Util.truncarValor(total_h16,3));
       param.put("h18", Util.truncarValor(total_h18,3));
       param.put("h19", Util.truncarValor(total_h19,3));
       param.put("h20", Util.truncarValor(total_h20,3));
       param.put("h21", Util.truncarValor(total_h21,3));

       param.put("h23", Util.truncarValor(total_h23,3));
       param.put("h24", Util.truncarValor(total_h24,3));
       param.put("h25", Util.truncarValor(total_h25,3));
       param.put("h26", Util.truncarValor(total_h26,3));
       param.put("h27", Util.truncarValor(total_h27,3));
       param.put("h28", Util.truncarValor(total_h28,3));
       param.put("h30", Util.truncarValor(total_h30,3));

       param.put("h31", Util.truncarValor(total_h31,3));
       param.put("h32", Util.truncarValor(total_h32,3));
       param.put("h33", Util.truncarValor(total_h33,3));
       param.put("h34", Util.truncarValor(total_h34,3));
       param.put("h35", Util.truncarValor(total_h35,3));
       param.put("h36", Util.truncarValor(total_h36,3));
       param.put("h37", Util.truncarValor(total_h37,3));
       param.put("h38", Util.truncarValor(total_h38,3));
       param.put("h39", Util.truncarValor(total_h39,3));


       param.put("i12", Util.truncarValor(total_i12,3));
       param.put("i13", Util.truncarValor(total_i13,3));
       param.put("i14", Util.truncarValor(total_i14,3));
       param.put("i15", Util.truncarValor(total_i15,3));
       param.put("i15a", Util.truncarValor(total_i15a,3));
       param.put("i16", Util.truncarValor(total_i16,3));
       param.put("i18", Util.truncarValor(total_i18,3));
       param.put("i19", Util.truncarValor(total_i19,3));
       param.put("i20", Util.truncarValor(total_i20,3));
       param.put("i21", Util.truncarValor(total_i21,3));

       param.put("i23", Util.truncarValor(total_i23,3));
       param.put("i24", Util.truncarValor(total_i24,3));
       param.put("i25", Util.truncarValor(total_i25,3));
       param.put("i26", Util.truncarValor(total_i26,3));
       param.put("i27", Util.truncarValor(total_i27,3));
       param.put("i28", Util.truncarValor(total_i28,3));
       param.put("i30", Util.truncarValor(total_i30,3));

       param.put("i31", Util.truncarValor(total_i31,3));
       param.put("i32", Util.truncarValor(total_i32,3));
       param.put("i33", Util.truncarValor(total_i33,3));
       param.put("i34", Util.truncarValor(total_i34,3));
       param.put("i35", Util.truncarValor(total_i35,3));
       param.put("i36", Util.truncarValor(total_i36,3));
       param.put("i37", Util.truncarValor(total_i37,3));
       param.put("i38", Util.truncarValor(total_i38,3));
       // i39 here already includes the 451 adjustment of every órgão.
       param.put("i39", Util.truncarValor(total_i39,3));

       // SALDO RECEITA

      if(Util.truncarValor(total_i12,3) > Util.truncarValor(total_h12,3))
           param.put("j12", Util.truncarValor(total_i12,3)-Util.truncarValor(total_h12,3));
      else
           param.put("l12", Util.truncarValor(total_h12,3)-Util.truncarValor(total_i12,3));

      // Each group puts either jNN, the excess of consolidated credit over debit, or lNN, the
      // excess of debit over credit; the other key stays absent. Example: i13 1200.00 and h13
      // 1000.00 give j13 200.00. Because these use the consolidated sides, they can differ from
      // c34 and f34: one órgão with 100.00 net credit and another with 100.00 net debit give c34
      // 100.00 and f34 100.00, but l13 0.00.
      if(Util.truncarValor(total_i13,3) > Util.truncarValor(total_h13,3))
           param.put("j13", Util.truncarValor(total_i13,3)-Util.truncarValor(total_h13,3));
      else
           param.put("l13", Util.truncarValor(total_h13,3)-Util.truncarValor(total_i13,3));

       if(Util.truncarValor(total_i14,3) > Util.truncarValor(total_h14,3))
           param.put("j14", Util.truncarValor(total_i14,3)-Util.truncarValor(total_h14,3));
      else
           param.put("l14", Util.truncarValor(total_h14,3)-Util.truncarValor(total_i14,3));
      
      if(Util.truncarValor(total_i15,3) > Util.truncarValor(total_h15,3))
           param.put("j15", Util.truncarValor(total_i15,3)-Util.truncarValor(total_h15,3));
      else
           param.put("l15", Util.truncarValor(total_h15,3)-Util.truncarValor(total_i15,3));

       if(Util.truncarValor(total_i15a,3) > Util.truncarValor(total_h15a,3))
           param.put("j15a", Util.truncarValor(total_i15a,3)-Util.truncarValor(total_h15a,3));
      else
           param.put("l15a", Util.truncarValor(total_h15a,3)-Util.truncarValor(total_i15a,3));

      if(Util.truncarValor(total_i16,3) > Util.truncarValor(total_h16,3))
           param.put("j16", Util.truncarValor(total_i16,3)-Util.truncarValor(total_h16,3));
      else
           param.put("l16", Util.truncarValor(total_h16,3)-Util.truncarValor(total_i16,3));

      if(Util.truncarValor(total_i18,3) > Util.truncarValor(total_h18,3))
           param.put("j18", Util.truncarValor(total_i18,3)-Util.truncarValor(total_h18,3));
      else
           param.put("l18", Util.truncarValor(total_h18,3)-Util.truncarValor(total_i18,3));

      if(Util.truncarValor(total_i19,3) > Util.truncarValor(total_h19,3))
           param.put("j19", Util.truncarValor(total_i19,3)-Util.truncarValor(total_h19,3));
      else
           param.put("l19", Util.truncarValor(total_h19,3)-Util.truncarValor(total_i19,3));

      if(Util.truncarValor(total_i20,3) > Util.truncarValor(total_h20,3))
           param.put("j20", Util.truncarValor(total_i20,3)-Util.truncarValor(total_h20,3));
      else
           param.put("l20", Util.truncarValor(total_h20,3)-Util.truncarValor(total_i20,3));

      if(Util.truncarValor(total_i21,3) > Util.truncarValor(total_h21,3))
           param.put("j21", Util.truncarValor(total_i21,3)-Util.truncarValor(total_h21,3));
      else
           param.put("l21", Util.truncarValor(total_h21,3)-Util.truncarValor(total_i21,3));


       if(Util.truncarValor(total_i23,3) > Util.truncarValor(total_h23,3))
           param.put("j23", Util.truncarValor(total_i23,3)-Util.truncarValor(total_h23,3));
      else
           param.put("l23", Util.truncarValor(total_h23,3)-Util.truncarValor(total_i23,3));

       if(Util.truncarValor(total_i24,3) > Util.truncarValor(total_h24,3))
           param.put("j24", Util.truncarValor(total_i24,3)-Util.truncarValor(total_h24,3));
      else
           param.put("l24", Util.truncarValor(total_h24,3)-Util.truncarValor(total_i24,3));

       if(Util.truncarValor(total_i25,3) > Util.truncarValor(total_h25,3))
           param.put("j25", Util.truncarValor(total_i25,3)-Util.truncarValor(total_h25,3));
      else
           param.put("l25", Util.truncarValor(total_h25,3)-Util.truncarValor(total_i25,3));

       if(Util.truncarValor(total_i26,3) > Util.truncarValor(total_h26,3))
           param.put("j26", Util.truncarValor(total_i26,3)-Util.truncarValor(total_h26,3));
      else
           param.put("l26", Util.truncarValor(total_h26,3)-Util.truncarValor(total_i26,3));

       if(Util.truncarValor(total_i27,3) > Util.truncarValor(total_h27,3))
           param.put("j27", Util.truncarValor(total_i27,3)-Util.truncarValor(total_h27,3));
      else
           param.put("l27", Util.truncarValor(total_h27,3)-Util.truncarValor(total_i27,3));

       if(Util.truncarValor(total_i28,3) > Util.truncarValor(total_h28,3))
           param.put("j28", Util.truncarValor(total_i28,3)-Util.truncarValor(total_h28,3));
      else
           param.put("l28", Util.truncarValor(total_h28,3)-Util.truncarValor(total_i28,3));

       if(Util.truncarValor(total_i30,3) > Util.truncarValor(total_h30,3))
           param.put("j30", Util.truncarValor(total_i30,3)-Util.truncarValor(total_h30,3));
      else
           param.put("l30", Util.truncarValor(total_h30,3)-Util.truncarValor(total_i30,3));

       if(Util.truncarValor(total_i31,3) > Util.truncarValor(total_h31,3))
           param.put("j31", Util.truncarValor(total_i31,3)-Util.truncarValor(total_h31,3));
      else
           param.put("l31", Util.truncarValor(total_h31,3)-Util.truncarValor(total_i31,3));

       if(Util.truncarValor(total_i32,3) > Util.truncarValor(total_h32,3))
           param.put("j32", Util.truncarValor(total_i32,3)-Util.truncarValor(total_h32,3));
      else
           param.put("l32", Util.truncarValor(total_h32,3)-Util.truncarValor(total_i32,3));

       if(Util.truncarValor(total_i33,3) > Util.truncarValor(total_h33,3))
           param.put("j33", Util.truncarValor(total_i33,3)-Util.truncarValor(total_h33,3));
      else
           param.put("l33", Util.truncarValor(total_h33,3)-Util.truncarValor(total_i33,3));

       if(Util.truncarValor(total_i34,3) > Util.truncarValor(total_h34,3))
           param.put("j34", Util.truncarValor(total_i34,3)-Util.truncarValor(total_h34,3));
      else
           param.put("l34", Util.truncarValor(total_h34,3)-Util.truncarValor(total_i34,3));

       if(Util.truncarValor(total_i35,3) > Util.truncarValor(total_h35,3))
           param.put("j35", Util.truncarValor(total_i35,3)-Util.truncarValor(total_h35,3));
      else
           param.put("l35", Util.truncarValor(total_h35,3)-Util.truncarValor(total_i35,3));

       if(Util.truncarValor(total_i36,3) > Util.truncarValor(total_h36,3))
           param.put("j36", Util.truncarValor(total_i36,3)-Util.truncarValor(total_h36,3));
      else
           param.put("l36", Util.truncarValor(total_h36,3)-Util.truncarValor(total_i36,3));

       if(Util.truncarValor(total_i37,3) > Util.truncarValor(total_h37,3))
           param.put("j37", Util.truncarValor(total_i37,3)-Util.truncarValor(total_h37,3));
      else
           param.put("l37", Util.truncarValor(total_h37,3)-Util.truncarValor(total_i37,3));

       if(Util.truncarValor(total_i38,3) > Util.truncarValor(total_h38,3))
           param.put("j38", Util.truncarValor(total_i38,3)-Util.truncarValor(total_h38,3));
      else
           param.put("l38", Util.truncarValor(total_h38,3)-Util.truncarValor(total_i38,3));

       if(Util.truncarValor(total_i39,3) > Util.truncarValor(total_h39,3))
           param.put("j39", Util.truncarValor(total_i39,3)-Util.truncarValor(total_h39,3));
      else
           param.put("l39", Util.truncarValor(total_h39,3)-Util.truncarValor(total_i39,3));
        
      System.out.println("\nResultado Consolidação:\n");
      System.out.println("Resultado Receita 13 A = "+Util.truncarValor(resultado_c,3));
      System.out.println("Resultado Despesa 13 A = "+Util.truncarValor(resultado_d,3));
      // Stored for getTotal_credito and getTotal_debito; apart from the setters, only this method
      // assigns them.
      this.total_credito = Util.truncarValor(resultado_c,3);
      this.total_debito = Util.truncarValor(resultado_d,3);
      
   }

    /**
     * Minimal JRDataSource over a list of maps. next() advances an index that starts at -1, so the
     * first call moves to the first item and the call after the last item returns false.
     * getFieldValue ignores the current item: for the field listar it wraps the whole list it was
     * built with in a new JRBeanCollectionDataSource, and every other field gets null.
     */
    public class FinanceiroDataSource implements JRDataSource {

        private List itens;

        /**
         * Starts at -1 so that the first next() lands on index 0.
         */
        private int i = -1;

        public FinanceiroDataSource(List arrayitens){
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {

            if ("listar".equals(campo.getName())) {

                return new JRBeanCollectionDataSource(itens);
            }

            return null;
        }
    }

    /**
     * Closes the connection if there is one. A SQLException on close is logged and not rethrown,
     * so callers carry on.
     */
    private void fecharConexao(Connection c)
    {
        try {
            if (c != null)
                c.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaFinanceiroConsolidado_2018.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Stays 0 until extraOrcamentario has completed; with the second constructor the value is
     * ready as soon as the constructor returns.
     */
    public double getTotal_credito()
    {
        return total_credito;
    }

    /**
     * Overwrites the computed value; a later extraOrcamentario run replaces it again.
     */
    public void setTotal_credito(double total_credito)
    {
        this.total_credito = total_credito;
    }

    /**
     * Debit counterpart of getTotal_credito, ready at the same point.
     */
    public double getTotal_debito()
    {
        return total_debito;
    }

    public void setTotal_debito(double total_debito)
    {
        this.total_debito = total_debito;
    }
}
