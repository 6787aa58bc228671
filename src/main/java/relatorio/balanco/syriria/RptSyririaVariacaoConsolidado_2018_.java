/*
 * Produces a consolidated variation report from balancete XML documents that are stored in the
 * database per organ, month and exercise. exibirRelatorio collects the header, organ and signature
 * parameters, then calls four summing methods in a fixed order. Each of these loops over orgaos,
 * decompresses and deserializes one or more documents with XStream, merges earlier months through
 * ArquivoAnteriorAcumulado when mes is above 1, and adds matching account balances into named
 * parameters. The methods share the last parsed document and the running totals total_c64 and
 * total_d64 through instance fields, so the order of the calls decides the final values. A
 * one-record JRDataSource then fills the compiled Jasper template, and the result is either shown
 * in a viewer or printed.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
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
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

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
 * Builds the consolidated SYRIRIA variation report. It reads stored balancete XML per organ from
 * CONTABIL_TRIBUNAL_ARQUIVO for the current and previous exercise, sums selected accounts into
 * report parameters, and fills bal_variacaoMCASP_2018.jasper. Each entry of orgaos is concatenated
 * into the SQL, so it must be a valid numeric id.
 */
public class RptSyririaVariacaoConsolidado_2018_
{
    /**
     * Gives the queries (getQuery, newQuery, getVector) and the separate connections from
     * novaTransacao. Every summing method opens one connection per document it reads through
     * novaTransacao and closes it in a finally block.
     */
    private Acesso acesso;
    /**
     * Made visible by the constructor. Printing hides it, and exibirRelatorio disposes it as its
     * last step.
     */
    private DlgProgresso progress;
    /**
     * Holds the contábil document parsed most recently. Each organ iteration of each contábil
     * method overwrites it, so after a loop it holds only the last organ's document.
     */
    private BalanceteContabilGeral_ balancete__;
    /**
     * Holds the conta corrente document for month mes, or month 1 in the Janeiro variant. The
     * current and previous exercise methods both write it, one organ at a time.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    /**
     * Month-12 conta corrente document, written by getBalancoCorrenteSyriria12 and
     * getBalancoCorrenteSyriria12AnoAnterior for the organ they are given.
     */
    private DetalheMovimentoMensal_ balancete_correnteMes12;
    private String cmd = "";
    /**
     * Month of reference, with 13 meaning the annual close ("ANUAL" in the header). It selects
     * MES_REFERENCIA and sizes the meses arrays as mes entries indexed mes - 1, so it must be at
     * least 1. Example: mes = 13 makes a 13-slot array whose last slot holds the month-13
     * document.
     */
    private int mes;
    /**
     * True opens the filled report in a JasperViewer. False sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Entries of the current exercise document that getBalancoSyriria13 sums for the current
     * organ. For mes above 1 this is the accumulated document, otherwise the single month-1
     * document.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Accumulated month-1..12 entries, or the month-12 document alone when mes is 1, read by the
     * two ...12 methods for the current organ.
     */
    private List<ContaCorrente> contasCorrentesMes12;
    /**
     * Entries of the conta corrente document that the corrente summing methods iterate for the
     * current organ.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Set by getBalancoSyriria13ExercicioAnterior only when every earlier month loads, or directly
     * when mes is 1.
     */
    private List<MovimentoMensal_> contasContabeis13Anterior;
    /**
     * Appended right after the MES_REFERENCIA value in each contábil query. The leading newline
     * keeps the SQL text valid, and the DESCRICAO filter picks the contábil kind of document.
     */
    private String where_sql;
    /**
     * Same role as where_sql, but for the conta corrente documents.
     */
    private String where_sql_corrente;
    /**
     * Organ ids as strings. They are concatenated unquoted into ID_ORGAO comparisons and into the
     * IN list of exibirRelatorio.
     */
    private String [] orgaos;

    
	/**
	 * These are fields rather than locals because several methods add to them.
	 * getBalancoCorrenteSyriria13 and getBalancoCorrenteSyriria12 both add to total_c64.
	 * getBalancoCorrenteSyriria13AnoAnterior, getBalancoCorrenteSyriria12AnoAnterior and
	 * getBalancoCorrenteSyririaJaneiro all change total_d64. They start at 0 once per instance and
	 * nothing resets them, so a second exibirRelatorio on the same object continues from the
	 * earlier totals.
	 */
	private double total_d64 = 0,
					total_c64 = 0;
	
    /**
     * Only stores the settings and the two DESCRICAO filters and opens the progress dialog. All
     * database work waits for exibirRelatorio, so the dialog is already on screen while the
     * documents are read.
     */
    public RptSyririaVariacaoConsolidado_2018_(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String [] orgaos)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;
        
        // Configura o progresso
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);        
        progress.setVisible(true);
        // Paints the dialog right away through its own Graphics instead of waiting for a later
        // repaint, so the label shows before the slow work starts.
        progress.update(progress.getGraphics());            
    }

    /**
     * Assembles the header parameters, runs the four summing methods, then fills and shows or
     * prints the report. Errors in the header queries and in the fill are caught and reported
     * separately, so a report may still open with some parameters null or missing.
     */
    public void exibirRelatorio()
    {
       
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        
        // The header always comes from the logged organ Global.Orgao.id, not from orgaos. Its id
        // is quoted through Util.quotarStr, whereas the orgaos ids later go into the SQL unquoted.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL "
                    + "FROM CONTABIL_ORGAO "
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            
            // The result of next() is not checked. With no matching row, getString throws, the
            // catch below logs it, and nome_orgao, cidade, estado and brasao_bytes stay null, so
            // their parameters are put as null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            
         } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
         }
         // The image is built only from the bytes read above. When the column was null or the
         // query failed, "logo" is never put, and the template receives no value for it.
         ImageIcon brasao = new ImageIcon();

         if (brasao_bytes != null) {
             brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));             
         }
        // Result has the form user name + " - " + today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio",cidade);
        if (brasao_bytes != null) {
            parametros.put("logo",brasao.getImage());
        }
        parametros.put("orgao",nome_orgao);
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data",usuario_data);
        parametros.put("estado",estado);
        parametros.put("setor",setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Only an orgaos array of exactly one entry equal to "010000" gives "Legislativo".
        // Example: {"010000"} gives Legislativo, while {"010000", "020000"} gives Executivo even
        // though it contains "010000".
        if(orgaos.length == 1 && "010000".equals(orgaos[0]))
       	parametros.put("poder", "Legislativo");
        else
       	parametros.put("poder", "Executivo");
        parametros.put("referencia","ACUMULADO");
        
        // mes 13 is shown as "ANUAL". Other values are cast to byte and turned into a month name
        // by Util.getNomeMes, e.g. mes 3 becomes that month's name.
        if(mes==13)
        parametros.put("mes", "ANUAL");
        else
        parametros.put("mes",Util.getNomeMes((byte) mes));
        
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
    	//Recuperando assinaturas
    	sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
    	// One EXERCICIO row per exercise is expected. The result of next() is not checked before
    	// the six signature columns are read by label, and each value is passed to the template
    	// unchanged, null included.
    	EddyDataSource.Query qry_as = acesso.newQuery(sql);
    	qry_as.next();
    	String assinal = qry_as.getString("ASSINATURA1");
    	String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
    	String assina2 = qry_as.getString("ASSINATURA2");
    	String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
    	String assina3 = qry_as.getString("ASSINATURA3");
    	String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
    	
    	parametros.put("assinatura1", assinal);
    	parametros.put("cargo_assina1", cargo_assinal);
    	parametros.put("assinatura2", assina2);
    	parametros.put("cargo_assina2", cargo_assina2);
    	parametros.put("assinatura3", assina3);
    	parametros.put("cargo_assina3", cargo_assina3);
        
	     // Lists every organ being consolidated. With orgaos {"10000", "20000"} the clause becomes
	     // "IN (10000,20000)", and the rows come back ordered by ID_ORGAO.
	     sql = "SELECT "
					+ "ID_ORGAO, "
					+ "NOME "
					+ "FROM CONTABIL_ORGAO "
					+ "WHERE ID_ORGAO IN ("+String.join(",", orgaos)+") order by 1";
	    	qry = acesso.getQuery(sql);
	    	String nome_do_orgao = "";
	    	try
	    	{
	        	while (qry.next())
	        	{
	        		// Each organ adds one line of the form masked id + " - " + name + newline, so
	        		// the parameter ends with a newline.
	        		nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
	        	}	
	        }
	        catch (SQLException e)
	        {
	        	System.out.println("Falha ao obter orgao. " + e);	
	        }
	    	// An empty result, or a query that failed and was logged above, falls back to "Modelo
	    	// SYRIRIA".
	    	if(nome_do_orgao.equals(""))
	         	parametros.put("nome_orgao", "Modelo SYRIRIA");
	     	else
	     	parametros.put("nome_orgao",nome_do_orgao);
	    	
    	try
        {
			// Order matters here. getBalancoSyriria13ExercicioAnterior and getBalancoSyriria13 also
			// put d64..d67 and c64..c67, with d65..d67 and c65..c67 as local zeros. The two
			// corrente methods must therefore run after them so their sums overwrite those keys.
			// All four calls share one try, so an exception in any of them skips the calls after
			// it. The report is still filled with whatever parameters were set before the failure.
			getBalancoSyriria13ExercicioAnterior(parametros);
			getBalancoSyriria13(parametros);
			// These two corrente calls also read the month-12 series of each organ through their
			// ...12 companions. For mes above 1 that adds up to twelve document reads per organ on
			// top of the month-mes series.
			getBalancoCorrenteSyriria13AnoAnterior(parametros);
			getBalancoCorrenteSyriria13(parametros);
        }
		catch (Exception e)
		{
			Util.mensagemErro(e.getMessage());
			e.printStackTrace();
		}
        
        // Provides the only data rows. Each matching exercise row becomes a map with key
        // "exercicio", and all of them go into one list under "listar".
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
		try
		{
			ArrayList<HashMap> lst_1 = new ArrayList<>();
			while (qry.next())
			{
				HashMap fields_1 = new HashMap();
				fields_1.put("exercicio", qry.getString(1));
				lst_1.add(fields_1);
			}		
			fields.put("listar", lst_1);
	
			// lst has exactly one element, the map holding "listar", so the report's main band is
			// iterated once.
			ArrayList<HashMap> lst = new ArrayList();
			lst.add(fields);			

			VariacaoDataSource ds = new VariacaoDataSource(lst);
			// The compiled template is loaded from the classpath. Any exception from filling,
			// viewing or printing falls into the catch below, which shows one generic dialog and
			// logs to the console.
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_variacaoMCASP_2018.jasper"),parametros, ds);

			if (ver_tela)
			{
				// The second argument false keeps the application running when the viewer window
				// is closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);				
			}
			else
			{
				// The progress dialog is hidden first. printReport with false prints to the
				// default printer without opening a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
		    }
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
    	// Runs after the view or print path and after its caught failure alike, so the dialog
    	// opened in the constructor is released in both cases.
    	progress.dispose();
    }
    // Fecha a conexão aberta por novaTransacao.
    private void fecharConexao(Connection c)
    {
        if (c == null)
            return;
        try
        {
            c.close();
        }
        catch (SQLException e)
        {
            System.out.println("Falha ao fechar conexao. " + e);
        }
    }

    /**
     * Minimal cursor over a list. i starts at -1 so that the first next() moves to index 0.
     * Example: a list of one element gives next() true once, then false.
     */
    public class VariacaoDataSource implements JRDataSource
    {
      private List itens;
      private int i = -1;
      public VariacaoDataSource(List arrayitens)
      {
         this.itens = arrayitens;
      }
      public boolean next() throws JRException
      {
         i++;
         return i < itens.size();
      }
      /**
       * The field value does not depend on the cursor. "listar" always wraps the whole itens list,
       * not the current element, and any other field name yields null.
       */
      public Object getFieldValue(JRField campo) throws JRException
      {
         // verifica o nome do campo
         if ("listar".equals(campo.getName()))
         {
             // A new JRBeanCollectionDataSource is built on every call, so each read of the field
             // starts its own iteration from the first element.
             return new JRBeanCollectionDataSource(itens);
         }
         return null;
      }
   }

    /**
     * Sums the month-mes contábil documents of the previous exercise for every organ into the d
     * and g parameters. d64 is taken from the shared field. d65..d67 are put as zeros and are
     * overwritten when getBalancoCorrenteSyriria13AnoAnterior runs afterwards.
     */
    public void getBalancoSyriria13ExercicioAnterior(Map param)
    {
    	// One local accumulator per report parameter. Each starts at zero on every call and adds
    	// up over all organs, which is what makes the values consolidated. total_d64 is not
    	// declared here, so the field of that name is read.
    	double total_d10 = 0,
				total_d11 = 0,
				total_d12 = 0,
				total_d14 = 0,
				total_d15 = 0,
				total_d16 = 0,
				total_d17 = 0,
				total_d19 = 0,
				total_d20 = 0,
				total_d21 = 0,
				total_d23 = 0,
				total_d24 = 0,
				total_d25 = 0,
				total_d26 = 0,
				total_d27 = 0,
				total_d29 = 0,
				total_d30 = 0,
				total_d31 = 0,
				total_d32 = 0,
				total_d33 = 0,
				total_d34 = 0,
				total_d35 = 0,
				total_d36 = 0,
				total_d36a = 0,
				total_d38 = 0,
				total_d39 = 0,
				total_d40 = 0,
				total_d40a = 0,
				total_d41 = 0,
				total_d41a = 0,
				total_d43 = 0,
				total_d44 = 0,
				total_d45 = 0,
				total_d46 = 0,
				total_d65 = 0,
				total_d66 = 0,
				total_d67 = 0,
					
				total_g10 = 0,
				total_g11 = 0,
				total_g12 = 0,
				total_g13 = 0,
				total_g14 = 0,
				total_g16 = 0,
				total_g17 = 0,
				total_g18 = 0,
				total_g19 = 0,
				total_g20 = 0,
				total_g21 = 0,
				total_g23 = 0,
				total_g24 = 0,
				total_g25 = 0,
				total_g26 = 0,
				total_g28 = 0,
				total_g29 = 0,
				total_g30 = 0,
				total_g31 = 0,
				total_g32 = 0,
				total_g35 = 0,
				total_g36 = 0,
				total_g37 = 0,
				total_g38 = 0,
				total_g39 = 0,
				total_g40 = 0,
				total_g41 = 0,
				total_g41a = 0,
				total_g43 = 0,
				total_g44 = 0,
				total_g45 = 0,
				total_g45a = 0,
				total_g45b = 0,
				total_g47 = 0,
				total_g48 = 0,
				total_g49 = 0,
				total_g49a = 0,
				total_g51 = 0,
				total_g52 = 0,
				total_g53 = 0,
				total_g54 = 0,
				total_g55 = 0,
				total_g56 = 0,
				total_g57 = 0,
				total_g58 = 0;

    			// One pass per organ: read its month-mes document of the previous exercise,
    			// optionally rebuild the accumulated series, then add its balances to the shared
    			// locals.
    			for (String org : orgaos)
    			{

    	Connection c = null ;
		// Copy of mes, used both as MES_REFERENCIA and as the size of the meses array below.
		int mes_mais = mes;
		// Unlike the earlier-months queries further down, this one does not filter on ARMAZENADO.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
					+ "where ID_ORGAO = "+org+"\n"
					+ "and ID_EXERCICIO = "+(Global.exercicio - 1)+"\n"
					+ "and MES_REFERENCIA = "+mes_mais+where_sql;
		
		
		      try {
		         String xml = null;
		         try
		         {
		            c = acesso.novaTransacao();
		            ResultSet rs = c.createStatement().executeQuery(sql);
		            // The result of next() is not checked. A missing row makes getString throw,
		            // which skips the two inner attempts and lands in the outermost catch with xml
		            // still null.
		            rs.next();
		            // COMPACTADO "S" means the DOCUMENTO bytes are compressed and are inflated by
		            // FrmBalancetesExportados.descompactar. Otherwise the bytes are used as they
		            // are. new String decodes with the platform default charset.
		            if (Util.extrairStr(rs.getString(1)).equals("S"))
		            {
		               xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
		            }
		            else
		            {
		               xml = new String(rs.getBytes(2));
		            }
		            // Closes only the statement. The connection is closed by the finally block
		            // through fecharConexao.
		            rs.getStatement().close();
		            
		            try
		            {
		               // First of three parse attempts. XmlFriendlyReplacer("_-", "_") reads "_-"
		               // as '$' and a single '_' as '_', so class names ending in '_' such as
		               // BalanceteContabilGeral_ match tags without doubled underscores.
		               XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		               balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
		            }
		            catch (Exception ex)
		            {
		               // Second attempt, with the default XStream setup, which expects doubled
		               // underscores in tag names. It still uses the ExportarContasCorrentes
		               // configuration.
		               XStream x = new XStream();
		               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		               if (xml != null)
				       {
				    	   balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
				       }
		               else
		               {
		            	   Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
		            	   return;
		               }
		            }
		         }
		         catch (Exception ex)
		         {
		        	// Last attempt, with the ExportarContasContabeis configuration and exercise 0.
		        	// If this parse also throws, the exception leaves the method and the d and g
		        	// parameters are not put.
		        	XStream x = new XStream(new XppDriver());
		            ExportarContasContabeis.prepararXStream(x, null, 0);
		            balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
		         }
		
		      }
		      finally
		      {
		         // Runs on every exit from the try, including exceptions. System.gc only asks for
		         // a collection after the large XML strings.
		         System.gc();
		         fecharConexao(c);
		      }
		      
			// For mes above 1 the organ's documents for months 1..mes are collected. Example: mes
			// = 3 gives a 3-slot array whose slot 2 holds the month-3 document already parsed, and
			// the loop fills slots 0 and 1 with months 1 and 2.
			if (mes != 1)
			{

				BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes_mais];
				meses[mes - 1] = balancete__;
				for (int m = 1; m < mes_mais; m++)
				{
					// Unlike the first query, these require ARMAZENADO = 'S'. getVector returns
					// all rows, and only the first is used.
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
							+ "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = "+org+"\n"
							+ "and ID_EXERCICIO = "+(Global.exercicio - 1)+"\n"
							+ "and MES_REFERENCIA = "+m+where_sql;
					Vector<Object[]> v = acesso.getVector(sql);

					// A missing month shows a message naming the month and organ, then stops
					// loading. Its slot and any later ones stay null, so the ok check below fails.
					if (v.isEmpty())
					{
						Util.mensagemErro("O XML do mes " + m + " do orgao "+ org +" não foi armazenado");
						break;
					}
					byte[] data = (byte[])v.get(0)[1];
					String xml;
					if (Util.extrairStr(v.get(0)[0]).equals("S"))
					{
						try
						{
							xml = new String(FrmBalancetesExportados.descompactar(data));
						}
						catch (IOException ex)
						{
							// Wraps a decompression failure unchecked. It propagates out of this
							// method into the shared try of exibirRelatorio and skips the
							// remaining summing calls.
							throw new RuntimeException(ex);
						}
					}
					else
					{
						xml = new String(data);
					}
					// Earlier months use a single parse with the default XStream and the contábil
					// configuration, without the fallback chain used for month mes.
					XStream xstream = new XStream();
					ExportarContasContabeis.prepararXStream(xstream, null, 0);
					BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_)xstream.fromXML(xml);
					meses[m - 1] = balancete;
				}
				// The accumulated document is built only when every slot from month 1 to month mes
				// is filled.
				boolean ok = true;
				for (BalanceteContabilGeral_ balancete : meses)
				{
					if (balancete == null)
					{
						ok = false;
						break;
					}
				}
				if (ok)
				{
					// Merges the months from 1 up to mes_mais into one document, whose entries are
					// stored in contasContabeis13Anterior.
					BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1,mes_mais);
					contasContabeis13Anterior = balancete.getMovimentoContabil();

				}
			}
			else
			{

				// For mes 1 the single document is used without merging.
				contasContabeis13Anterior = balancete__.getMovimentoContabil();
		      
		    }
		      int i = 0;
		      // The sums read balancete__, which is this organ's month-mes document as parsed
		      // above.
		      for (MovimentoMensal_ mm : balancete__.getMovimentoContabil())
		      {
		         // An entry counts when its opening or closing balance is positive, and the value
		         // added is always the closing balance. Example: opening 0 and closing 50 adds 50.
		         // Opening 10 and closing -5 passes the test and adds -5.
		         if ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
		         {
		            String conta = mm.getCodigoContabil().getContaContabil();
		            double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
		            
		            // These tests are independent ifs, and each matches a code only if it begins
		            // with the full nine-character string. Example: "411100000" does not begin
		            // with "411000000", so it adds nothing to total_d10.
		            if(conta.startsWith("411000000"))
		            	total_d10 += valor;
		            		
		            if(conta.startsWith("412000000"))
		            	total_d11 += valor;

		            if(conta.startsWith("413000000"))
		            	total_d12 += valor;
		            
		            if(conta.startsWith("421000000"))
		            	total_d14 += valor;
		            
		            // "421120000" does not begin with "421000000", so this is a separate group
		            // that lowers total_d14. Example: 500 under 421000000 and 200 under 421120000
		            // leave total_d14 at 300.
		            if(conta.startsWith("421120000"))
		            	total_d14 -= valor;

		            if(conta.startsWith("422000000"))
		            	total_d15 += valor;

		            if(conta.startsWith("423000000"))
		            	total_d16 += valor;
		            
		            if(conta.startsWith("424000000"))
		            	total_d17 += valor;

		            if(conta.startsWith("431000000"))
		            	total_d19 += valor;
		            
		            if(conta.startsWith("432000000"))
		            	total_d20 += valor;

		            if(conta.startsWith("433000000"))
		            	total_d21 += valor;
		            
		            if(conta.startsWith("441000000"))
		            	total_d23 += valor;

		            if(conta.startsWith("442000000"))
		            	total_d24 += valor;

		            if(conta.startsWith("444000000"))
		            	total_d25 += valor;
		            
		            if(conta.startsWith("445000000"))
		            	total_d26 += valor;

		            if(conta.startsWith("443000000") || conta.startsWith("449000000"))
		            	total_d27 += valor;
		            
		            // A code can begin with only one of these nine-character strings, so it either
		            // adds to total_d29 or subtracts from it, never both.
		            if(conta.startsWith("451000000"))
		            	total_d29 += valor;
		            else if(conta.startsWith("451120000") || conta.startsWith("451220000") || conta.startsWith("451320000"))
		            	total_d29 -= valor;

		            if(conta.startsWith("452000000"))
		            	total_d30 += valor;
		            
		            if(conta.startsWith("453000000"))
		            	total_d31 += valor;
		            
		            if(conta.startsWith("454000000"))
		            	total_d32 += valor;

		            if(conta.startsWith("455000000"))
		            	total_d33 += valor;
		            
		            if(conta.startsWith("456000000"))
		            	total_d34 += valor;

		            if(conta.startsWith("457000000"))
		            	total_d35 += valor;
		            
		            if(conta.startsWith("458000000"))
		            	total_d36 += valor;
		            
		            // Gated on the previous exercise. Example: with Global.exercicio 2015 the
		            // previous exercise is 2014, so 459000000 codes are skipped. With 2016 they
		            // are counted.
		            if(Global.exercicio-1 > 2014)
		            if(conta.startsWith("459000000"))
		            	total_d36a += valor;
		            
		            if(conta.startsWith("461000000"))
		            	total_d38 += valor;
		            
		            if(conta.startsWith("462000000"))
		            	total_d39 += valor;
		            
		            if(conta.startsWith("463000000"))
		            	total_d40 += valor;
		            
		          	// Codes beginning with 464000000 feed both total_d40a here and total_d41 just
		          	// below, so the same value appears under two parameters.
		          	if(conta.startsWith("464000000"))
		            	total_d40a += valor;
		          	
		            if(conta.startsWith("464000000"))
		            	total_d41 += valor;
		            
		            if(Global.exercicio-1 > 2014)
		            if(conta.startsWith("465000000"))
		            	total_d41a += valor;
		            
		            if(conta.startsWith("491000000"))
		            	total_d43 += valor;
		            
		            if(conta.startsWith("492000000"))
		            	total_d44 += valor;		            
		            
		            if(conta.startsWith("497000000"))
		            	total_d45 += valor;		            		            	
		            
		            if(conta.startsWith("499000000"))
		            	total_d46 += valor;		     
		            
		            if(conta.startsWith("311000000"))
		            	total_g10 += valor;		            
		            
		            // Same add-or-subtract pattern as total_d29: the three listed groups lower
		            // total_g11 while 312000000 codes raise it.
		            if(conta.startsWith("312000000"))
		            	total_g11 += valor;
		            else if(conta.startsWith("312120000") || conta.startsWith("312220000") || conta.startsWith("312920000"))
		            	total_g11 -= valor;
		            
		            if(conta.startsWith("313000000"))
		            	total_g12 += valor;		            
		            
		            if(conta.startsWith("318000000"))
		            	total_g13 += valor;		            
		            
		            if(conta.startsWith("319000000"))
		            	total_g14 += valor; 		            
		            
		            if(conta.startsWith("321000000"))
		            	total_g16 += valor; 		            
		            
		            if(conta.startsWith("322000000"))
		            	total_g17 += valor; 		            		            
		            
		            if(conta.startsWith("323000000"))
		            	total_g18 += valor; 		            
		            
		            if(conta.startsWith("324000000"))
		            	total_g19 += valor; 	
		            
		            if(conta.startsWith("325000000"))
		            	total_g20 += valor; 		            
		            
		            if(conta.startsWith("329000000"))
		            	total_g21 += valor; 
		            
		            if(conta.startsWith("331000000"))
		            	total_g23 += valor; 
		            
		            if(conta.startsWith("332000000"))
		            	total_g24 += valor; 
		            else if(conta.startsWith("332320000"))
		            	total_g24 -= valor;

		            if(conta.startsWith("333000000"))
		            	total_g25 += valor; 

		            if(conta.startsWith("338000000"))
		            	total_g26 += valor; 
		            
		            if(conta.startsWith("341000000"))
		            	total_g28 += valor; 
		            
		            if(conta.startsWith("342000000"))
		            	total_g29 += valor;  		            
		            
		            if(conta.startsWith("343000000"))
		            	total_g30 += valor; 
		            
		            if(conta.startsWith("344000000"))
		            	total_g31 += valor; 
		            
		            if(conta.startsWith("349000000"))
		            	total_g32 += valor; 
		            
		            if(conta.startsWith("351000000"))
		            	total_g35 += valor; 
		            else if(conta.startsWith("351120000") || conta.startsWith("351220000") || conta.startsWith("351320000"))
		            	total_g35 -= valor;

		            if(conta.startsWith("352000000"))
		            	total_g36 += valor; 
		            
		            if(conta.startsWith("353000000"))
		            	total_g37 += valor; 
		            
		            if(conta.startsWith("354000000"))
		            	total_g38 += valor; 
		            
		            if(conta.startsWith("355000000"))
		            	total_g39 += valor; 
		            
		            if(conta.startsWith("356000000"))
		            	total_g40 += valor; 
		            
		            if(conta.startsWith("357000000"))
		            	total_g41 += valor; 
		            
		            // Gated on the current exercise, unlike the d-side guards, which test
		            // Global.exercicio - 1. Example: with 2015, g41a counts 359000000 codes while
		            // d36a and d41a skip theirs.
		            if(Global.exercicio >= 2015)
		            	if(conta.startsWith("359000000"))
		            		total_g41a += valor; 
		            
		            if(conta.startsWith("361000000"))
		            	total_g43 += valor; 
		            
		            if(conta.startsWith("362000000"))
		            	total_g44 += valor; 		            
		            
		            if(conta.startsWith("363000000"))
		            	total_g45 += valor; 		            
		            
		            if(conta.startsWith("364000000"))
		            	total_g45a += valor; 	
		            
		            if(conta.startsWith("365000000"))
		            	total_g45b += valor; 		            
		            
		            if(conta.startsWith("371000000"))
		            	total_g47 += valor; 		            
		            
		            if(conta.startsWith("372000000"))
		            	total_g48 += valor; 		            
		            
		            // total_g49 and total_g49a both take codes beginning with 380000000, so every
		            // such code is added to both.
		            if(conta.startsWith("380000000"))
		            	total_g49 += valor; 		            
		            
		            if(conta.startsWith("380000000") && !conta.startsWith("381020000"))
		            	total_g49a += valor; 
		            
		            if(conta.startsWith("391000000"))
		            	total_g51 += valor; 
		            
		            if(conta.startsWith("392000000"))
		            	total_g52 += valor; 
		            
		            if(conta.startsWith("394000000"))
		            	total_g53 += valor; 
		            
		            if(conta.startsWith("395000000"))
		            	total_g54 += valor; 
		            
		            if(conta.startsWith("396000000"))
		            	total_g55 += valor; 
		            
		            if(conta.startsWith("397000000"))
		            	total_g56 += valor; 
		            
		            if(conta.startsWith("398000000"))
		            	total_g57 += valor; 
		            
		            if(conta.startsWith("399000000"))
		            	total_g58 += valor; 
		         }		         
		      }
    			}
		      
		      // Puts every total, autoboxed as Double, under its template parameter name. A later
		      // method that puts the same key replaces the value.
		      param.put("d10", total_d10);
		      param.put("d11", total_d11);
		      param.put("d12", total_d12);
		      param.put("d14", total_d14);
		      param.put("d15", total_d15);
		      param.put("d16", total_d16);
		      param.put("d17", total_d17);
		      param.put("d19", total_d19);
		      param.put("d20", total_d20);
		      param.put("d21", total_d21);
		      param.put("d23", total_d23);
		      param.put("d24", total_d24);
		      param.put("d25", total_d25);
		      param.put("d26", total_d26);
		      param.put("d27", total_d27);
		      param.put("d29", total_d29);
		      param.put("d30", total_d30);
		      param.put("d31", total_d31);
		      param.put("d32", total_d32);
		      param.put("d33", total_d33);
		      param.put("d34", total_d34);
		      param.put("d35", total_d35);
		      param.put("d36", total_d36);
		      param.put("d36a", total_d36a);
		      param.put("d38", total_d38);
		      param.put("d39", total_d39);
		      param.put("d40", total_d40);
		      param.put("d40a", total_d40a);
		      param.put("d41", total_d41);
		      param.put("d41a", total_d41a);
		      param.put("d43", total_d43);
		      param.put("d44", total_d44);
   		      param.put("d45", total_d45);
   		      param.put("d46", total_d46);
		      // d64 is the shared field, published with the value it has at this moment. In
		      // exibirRelatorio's order nothing has added to it yet. The final value is put later
		      // by getBalancoCorrenteSyriria13AnoAnterior under the same key.
		      param.put("d64", total_d64);
		      param.put("d65", total_d65);
		      param.put("d66", total_d66);
		      param.put("d67", total_d67);
		      
		      param.put("g10", total_g10);
		      param.put("g11", total_g11);
		      param.put("g12", total_g12);
		      param.put("g13", total_g13);
		      param.put("g14", total_g14);
		      param.put("g16", total_g16);
		      param.put("g17", total_g17);
		      param.put("g18", total_g18);
		      param.put("g19", total_g19);
		      param.put("g20", total_g20);
		      param.put("g21", total_g21);
		      param.put("g23", total_g23);
		      param.put("g24", total_g24);
		      param.put("g25", total_g25);
		      param.put("g26", total_g26);
		      param.put("g28", total_g28);
		      param.put("g29", total_g29);
		      param.put("g30", total_g30);
		      param.put("g31", total_g31);
		      param.put("g32", total_g32);
		      param.put("g35", total_g35);
		      param.put("g36", total_g36);
   		      param.put("g37", total_g37);
   		      param.put("g38", total_g38);
   		      param.put("g39", total_g39);
   		      param.put("g40", total_g40);
   		      param.put("g41", total_g41);
   		      param.put("g41a", total_g41a);
   		      param.put("g43", total_g43);
		      param.put("g44", total_g44);
		      param.put("g45", total_g45);
		      param.put("g45a", total_g45a);
		      param.put("g45b", total_g45b);
		      param.put("g47", total_g47);
		      param.put("g48", total_g48);
		      param.put("g49", total_g49);
		      param.put("g49a", total_g49a);
		      param.put("g51", total_g51);
		      param.put("g52", total_g52);
		      param.put("g53", total_g53);
		      param.put("g54", total_g54);
		      param.put("g55", total_g55);
		      param.put("g56", total_g56);
		      param.put("g57", total_g57);
		      param.put("g58", total_g58);
    }



    /**
     * Sums the current exercise into the c and f parameters. For mes > 1 it reads months 1..mes
     * per organ and accumulates them. c64 comes from the shared field, and c65..c67 are zeros that
     * getBalancoCorrenteSyriria13 replaces.
     */
    public void getBalancoSyriria13(Map param)
    {
    	// One accumulator per c and f parameter, added up over all organs. total_c64 is declared
    	// here as a local, so the c64 put by this method comes from this local, which nothing in
    	// the method changes from zero, and not from the field of the same name.
    	double total_c10 = 0,
				total_c11 = 0,
				total_c12 = 0,
				total_c14 = 0,
				total_c15 = 0,
				total_c16 = 0,
				total_c17 = 0,
				total_c19 = 0,
				total_c20 = 0,
				total_c21 = 0,
				total_c23 = 0,
				total_c24 = 0,
				total_c25 = 0,
				total_c26 = 0,
				total_c27 = 0,
				total_c29 = 0,
				total_c30 = 0,
				total_c31 = 0,
				total_c32 = 0,
				total_c33 = 0,
				total_c34 = 0,
				total_c35 = 0,
				total_c36 = 0,
				total_c36a = 0,
				total_c38 = 0,
				total_c39 = 0,
				total_c40 = 0,
				total_c40a = 0,
				total_c43 = 0,
				total_c44 = 0,
				total_c45 = 0,
				total_c46 = 0,
				total_c64 = 0,
				total_c65 = 0,
				total_c66 = 0,
				total_c67 = 0,
					
				total_f10 = 0,
				total_f11 = 0,
				total_f12 = 0,
				total_f13 = 0,
				total_f14 = 0,
				total_f16 = 0,
				total_f17 = 0,
				total_f18 = 0,
				total_f19 = 0,
				total_f20 = 0,
				total_f21 = 0,
				total_f23 = 0,
				total_f24 = 0,
				total_f25 = 0,
				total_f26 = 0,
				total_f28 = 0,
				total_f29 = 0,
				total_f30 = 0,
				total_f31 = 0,
				total_f32 = 0,
				total_f35 = 0,
				total_f36 = 0,
				total_f37 = 0,
				total_f38 = 0,
				total_f39 = 0,
				total_f40 = 0,
				total_f41 = 0,
				total_f41a = 0,
				total_f43 = 0,
				total_f44 = 0,
				total_f45 = 0,
				total_f45a = 0,
				total_f45b = 0,
				total_f47 = 0,
				total_f48 = 0,
				total_f49 = 0,
				total_f49a = 0,
				total_f51 = 0,
				total_f52 = 0,
				total_f53 = 0,
				total_f54 = 0,
				total_f55 = 0,
				total_f56 = 0,
				total_f57 = 0,
				total_f58 = 0;
		// For each organ: read the month-mes document of the current exercise, accumulate months
		// 1..mes when needed, then add its balances to the locals.
		for (String org : orgaos)
		{
			// Uses the current exercise and, like the other first queries, no ARMAZENADO filter.
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
				  + "where ID_ORGAO = "+org+"\n"
			      + "and ID_EXERCICIO = "+Global.exercicio+"\n"
			      + "and MES_REFERENCIA = "+mes+where_sql;   
			Connection c = null ;
				      try {
				         String xml = null;
				         try
				         {
				            c = acesso.novaTransacao();
				            ResultSet rs = c.createStatement().executeQuery(sql);
				            // The result of next() is not checked. A missing row throws from
				            // getString and reaches the outermost catch with xml null.
				            rs.next();
				            if (Util.extrairStr(rs.getString(1)).equals("S"))
				            {
				               xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				            }
				            else
				            {
				               xml = new String(rs.getBytes(2));
				            }
				            rs.getStatement().close();
				            
				            try
				            {
				               // Same three-step parse as the previous exercise method: friendly
				               // replacer, then default XStream, then the contábil configuration
				               // with exercise 0.
				               XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
				               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				               balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
				            }
				            catch (Exception ex)
				            {
				               XStream x = new XStream();
				               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				               if (xml != null)
						       {
						    	   balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
						       }
						       else
						       {
						    	   Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
						    	   return;
						       }
				            }
				         }
				         catch (Exception ex)
				         {
				        	// This is the last fallback. An exception here, including the one
				        	// caused by a missing row leaving xml null, leaves getBalancoSyriria13
				        	// and skips getBalancoCorrenteSyriria13 in exibirRelatorio.
				        	XStream x = new XStream(new XppDriver());
				            ExportarContasContabeis.prepararXStream(x, null, 0);
				            balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
				         }
				
				      }
				      finally
				      {
				         System.gc();
				         fecharConexao(c);
				      }
		
		// Example: mes = 4 gives a 4-slot array. Slot 3 holds the month-4 document, and months
		// 1..3 are loaded into slots 0..2 before merging.
		if (mes != 1)
		{
			BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
			meses[mes - 1] = balancete__;
			for (int m = 1; m < mes; m++)
			{
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where \n"
						+ "ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = "+org+"\n"
						+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
						+ "and MES_REFERENCIA = "+m+where_sql;
				// getVector returns the rows, and only the first is used. ARMAZENADO = 'S' is
				// required for these earlier months.
				Vector<Object[]> v = acesso.getVector(sql);
				if (v.isEmpty())
				{
					Util.mensagemErro("O XML do mes " + m + " do orgao "+ org +" não foi armazenado");
					break;
				}
				byte[] data = (byte[])v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S"))
				{
					try
					{
						xml = new String(FrmBalancetesExportados.descompactar(data));
					}
					catch (IOException ex)
					{
						// A decompression failure escapes as an unchecked exception through this
						// method into the shared try of exibirRelatorio.
						throw new RuntimeException(ex);
					}
				}
				else
				{
					xml = new String(data);
				}
				XStream xstream = new XStream();
				ExportarContasContabeis.prepararXStream(xstream, null, 0);
				BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_)xstream.fromXML(xml);
				meses[m - 1] = balancete;
			}
			boolean ok = true;
			for (BalanceteContabilGeral_ balancete : meses)
			{
				if (balancete == null)
				{
					ok = false;
					break;
				}
			}
			if (ok)
			{
				// Merges months 1..mes into one document, and its entries become this organ's
				// contasContabeis.
				BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1,mes);
				contasContabeis = balancete.getMovimentoContabil();
			}
			else
			{
				// If any month is missing, this organ contributes nothing to the totals, although
				// its month-mes document was already parsed. The loop then moves on to the next
				// organ.
				continue;
			}
		}
		else
		{								

			// For mes 1 the month-1 document's entries are used directly.
			contasContabeis = balancete__.getMovimentoContabil();			      
		}
	 
		      
		      for (MovimentoMensal_ mm : contasContabeis)
		      {
		         // Same filter as the previous exercise method: a positive opening or closing
		         // balance, with the closing balance as the value.
		         if ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
		         {
		            String conta = mm.getCodigoContabil().getContaContabil();
		            double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
		            
		            // Unlike the independent ifs of the previous exercise method, this is one
		            // else-if chain, so only the first matching branch runs for each entry.
		            // Example: "411920000..." fails the 411000000 test and reaches the subtraction
		            // from total_c10.
		            if(conta.startsWith("411000000"))
		            	total_c10 += valor;
		            	
		            else if(conta.startsWith("411920000"))
		            	total_c10 -= valor;
		            		
		            else if(conta.startsWith("412000000"))
		            	total_c11 += valor;

		            else if(conta.startsWith("413000000"))
		            	total_c12 += valor;
		            
		            else if(conta.startsWith("421000000"))
		            	total_c14 += valor;
		            
		            else if(conta.startsWith("421120000"))
		            	total_c14 -= valor;

		            else if(conta.startsWith("422000000"))
		            	total_c15 += valor;

		            else if(conta.startsWith("423000000"))
		            	total_c16 += valor;
		            
		            else if(conta.startsWith("424000000"))
		            	total_c17 += valor;

		            else if(conta.startsWith("431000000"))
		            	total_c19 += valor;
		            
		            else if(conta.startsWith("432000000"))
		            	total_c20 += valor;

		            else if(conta.startsWith("433000000"))
		            	total_c21 += valor;
		            
		            else if(conta.startsWith("441000000"))
		            	total_c23 += valor;

		            else if(conta.startsWith("442000000"))
		            	total_c24 += valor;

		            else if(conta.startsWith("444000000"))
		            	total_c25 += valor;
		            
		            else if(conta.startsWith("445000000"))
		            	total_c26 += valor;

		            else if(conta.startsWith("443000000") || conta.startsWith("449000000"))
		            	total_c27 += valor;
		            
		            else if(conta.startsWith("451000000"))
		            	total_c29 += valor;
		            else if(conta.startsWith("451120000") || conta.startsWith("451220000") || conta.startsWith("451320000"))
		            	total_c29 -= valor;

		            else if(conta.startsWith("452000000"))
		            	total_c30 += valor;
		            
		            else if(conta.startsWith("453000000"))
		            	total_c31 += valor;
		            
		            else if(conta.startsWith("454000000"))
		            	total_c32 += valor;

		            else if(conta.startsWith("455000000"))
		            	total_c33 += valor;
		            
		            else if(conta.startsWith("456000000"))
		            	total_c34 += valor;

		            else if(conta.startsWith("457000000"))
		            	total_c35 += valor;
		            
		            else if(conta.startsWith("458000000"))
		            	total_c36 += valor;
		            
		            else if(conta.startsWith("459000000"))
		            	total_c36a += valor;
		            
		            else if(conta.startsWith("461000000"))
		            	total_c38 += valor;
		            
		            else if(conta.startsWith("462000000"))
		            	total_c39 += valor;
		            
		            else if(conta.startsWith("463000000"))
		            	total_c40 += valor;
		            
		          	else if(conta.startsWith("464000000"))
		            	total_c40a += valor;
		            
		            else if(conta.startsWith("491000000"))
		            	total_c43 += valor;
		            
		            else if(conta.startsWith("492000000"))
		            	total_c44 += valor;		            
		            
		            else if(conta.startsWith("497000000"))
		            	total_c45 += valor;		            		            	
		            
		            else if(conta.startsWith("499000000"))
		            	total_c46 += valor;
		            else if(conta.startsWith("499120000") || conta.startsWith("499420000") || conta.startsWith("499920000"))
		            	total_c46 -= valor;
		            
		            else if(conta.startsWith("311000000"))
		            	total_f10 += valor;		            
		            
		            else if(conta.startsWith("312000000"))
		            	total_f11 += valor;
		            else if(conta.startsWith("312120000") || conta.startsWith("312220000") || conta.startsWith("312920000"))
		            	total_f11 -= valor;
		            
		            else if(conta.startsWith("313000000"))
		            	total_f12 += valor;		            
		            
		            else if(conta.startsWith("318000000"))
		            	total_f13 += valor;		            
		            
		            else if(conta.startsWith("319000000"))
		            	total_f14 += valor; 		            
		            
		            else if(conta.startsWith("321000000"))
		            	total_f16 += valor; 		            
		            
		            else if(conta.startsWith("322000000"))
		            	total_f17 += valor; 		            		            
		            
		            else if(conta.startsWith("323000000"))
		            	total_f18 += valor; 		            
		            
		            else if(conta.startsWith("324000000"))
		            	total_f19 += valor; 	
		            
		            else if(conta.startsWith("325000000"))
		            	total_f20 += valor; 		            
		            
		            else if(conta.startsWith("329000000"))
		            	total_f21 += valor; 
		            
		            else if(conta.startsWith("331000000"))
		            	total_f23 += valor; 
		            
		            else if(conta.startsWith("332000000"))
		            	total_f24 += valor;
		            else if(conta.startsWith("332320000"))
		            	total_f24 -= valor; 

		            else if(conta.startsWith("333000000"))
		            	total_f25 += valor; 

		            else if(conta.startsWith("338000000"))
		            	total_f26 += valor; 
		            
		            else if(conta.startsWith("341000000"))
		            	total_f28 += valor; 
		            
		            else if(conta.startsWith("342000000"))
		            	total_f29 += valor;  		            
		            
		            else if(conta.startsWith("343000000"))
		            	total_f30 += valor; 
		            
		            else if(conta.startsWith("344000000"))
		            	total_f31 += valor; 
		            
		            else if(conta.startsWith("349000000"))
		            	total_f32 += valor; 
		            
		            else if(conta.startsWith("351000000"))
		            	total_f35 += valor; 
		            
		            else if(conta.startsWith("351120000") || conta.startsWith("351220000") || conta.startsWith("351320000"))
		            	total_f35 -= valor;

		            else if(conta.startsWith("352000000"))
		            	total_f36 += valor; 
		            
		            else if(conta.startsWith("353000000"))
		            	total_f37 += valor; 
		            
		            else if(conta.startsWith("354000000"))
		            	total_f38 += valor; 
		            
		            else if(conta.startsWith("355000000"))
		            	total_f39 += valor; 
		            
		            else if(conta.startsWith("356000000"))
		            	total_f40 += valor; 
		            
		            else if(conta.startsWith("357000000"))
		            	total_f41 += valor; 
		            
		            else if(conta.startsWith("359000000"))
		            	total_f41a += valor; 
		            
		            else if(conta.startsWith("361000000") && !conta.startsWith("361420000") && !conta.startsWith("3611720000"))
		            	total_f43 += valor; 
		            
		            else if(conta.startsWith("362000000"))
		            	total_f44 += valor; 		            
		            
		            else if(conta.startsWith("363000000"))
		            	total_f45 += valor; 		            
		            
		            else if(conta.startsWith("364000000"))
		            	total_f45a += valor; 	
		            
		            else if(conta.startsWith("365000000"))
		            	total_f45b += valor; 		            
		            
		            else if(conta.startsWith("371000000"))
		            	total_f47 += valor; 		            
		            
		            else if(conta.startsWith("372000000"))
		            	total_f48 += valor; 		            
		            
		            else if(conta.startsWith("378000000"))
		            	total_f49 += valor; 		            
		            
		            else if(conta.startsWith("380000000") && !conta.startsWith("381020000"))
		            	total_f49a += valor; 
		            
		            else if(conta.startsWith("391000000"))
		            	total_f51 += valor; 
		            
		            else if(conta.startsWith("392000000"))
		            	total_f52 += valor; 
		            
		            else if(conta.startsWith("394000000"))
		            	total_f53 += valor; 
		            
		            else if(conta.startsWith("395000000"))
		            	total_f54 += valor; 
		            
		            else if(conta.startsWith("396000000"))
		            	total_f55 += valor; 
		            
		            else if(conta.startsWith("397000000"))
		            	total_f56 += valor; 
		            
		            else if(conta.startsWith("398000000"))
		            	total_f57 += valor; 
		            
		            else if(conta.startsWith("399000000"))
		            	total_f58 += valor; 
		         }		         
		      }
		}
		      
		      // Writes every c and f total, autoboxed as Double. The c64..c67 keys are replaced
		      // afterwards by getBalancoCorrenteSyriria13 when it completes.
		      param.put("c10", total_c10);
		      param.put("c11", total_c11);
		      param.put("c12", total_c12);
		      param.put("c14", total_c14);
		      param.put("c15", total_c15);
		      param.put("c16", total_c16);
		      param.put("c17", total_c17);
		      param.put("c19", total_c19);
		      param.put("c20", total_c20);
		      param.put("c21", total_c21);
		      param.put("c23", total_c23);
		      param.put("c24", total_c24);
		      param.put("c25", total_c25);
		      param.put("c26", total_c26);
		      param.put("c27", total_c27);
		      param.put("c29", total_c29);
		      param.put("c30", total_c30);
		      param.put("c31", total_c31);
		      param.put("c32", total_c32);
		      param.put("c33", total_c33);
		      param.put("c34", total_c34);
		      param.put("c35", total_c35);
		      param.put("c36", total_c36);
		      param.put("c36a", total_c36a);
		      param.put("c38", total_c38);
		      param.put("c39", total_c39);
		      param.put("c40", total_c40);
		      param.put("c40a", total_c40a);
		      param.put("c43", total_c43);
		      param.put("c44", total_c44);
		      param.put("c45", total_c45);
		      param.put("c46", total_c46);
		      // c64 is the shared field as it stands before getBalancoCorrenteSyriria13 adds to it.
		      // That method puts the key again with the summed value. c65..c67 here are local
		      // zeros that are replaced the same way.
		      param.put("c64", total_c64);
		      param.put("c65", total_c65);
		      param.put("c66", total_c66);
		      param.put("c67", total_c67);
		      
		      param.put("f10", total_f10);
		      param.put("f11", total_f11);
		      param.put("f12", total_f12);
		      param.put("f13", total_f13);
		      param.put("f14", total_f14);
		      param.put("f16", total_f16);
		      param.put("f17", total_f17);
		      param.put("f18", total_f18);
		      param.put("f19", total_f19);
		      param.put("f20", total_f20);
		      param.put("f21", total_f21);
		      param.put("f23", total_f23);
		      param.put("f24", total_f24);
		      param.put("f25", total_f25);
		      param.put("f26", total_f26);
		      param.put("f28", total_f28);
		      param.put("f29", total_f29);
		      param.put("f30", total_f30);
		      param.put("f31", total_f31);
		      param.put("f32", total_f32);
		      param.put("f35", total_f35);
		      param.put("f36", total_f36);
   		      param.put("f37", total_f37);
   		      param.put("f38", total_f38);
   		      param.put("f39", total_f39);
   		      param.put("f40", total_f40);
   		      param.put("f41", total_f41);
   		      param.put("f41a", total_f41a);
   		      param.put("f43", total_f43);
		      param.put("f44", total_f44);
		      param.put("f45", total_f45);
		      param.put("f45a", total_f45a);
		      param.put("f45b", total_f45b);
		      param.put("f47", total_f47);
		      param.put("f48", total_f48);
		      param.put("f49", total_f49);
		      param.put("f49a", total_f49a);
		      param.put("f51", total_f51);
		      param.put("f52", total_f52);
		      param.put("f53", total_f53);
		      param.put("f54", total_f54);
		      param.put("f55", total_f55);
		      param.put("f56", total_f56);
		      param.put("f57", total_f57);
		      param.put("f58", total_f58);
    }
    
    
    /**
     * Reads each organ's month-1 document of the current exercise and sums opening balances into
     * the same d and g keys as getBalancoSyriria13ExercicioAnterior. Whichever of the two runs last
     * decides those parameters.
     */
    public void getBalancoSyririaJaneiro(Map param)
    {
    	// One accumulator per d and g parameter, reset on every call. total_d64 is not declared
    	// here, so the d64 put below reads the shared field.
    	double total_d10 = 0,
				total_d11 = 0,
				total_d12 = 0,
				total_d14 = 0,
				total_d15 = 0,
				total_d16 = 0,
				total_d17 = 0,
				total_d19 = 0,
				total_d20 = 0,
				total_d21 = 0,
				total_d23 = 0,
				total_d24 = 0,
				total_d25 = 0,
				total_d26 = 0,
				total_d27 = 0,
				total_d29 = 0,
				total_d30 = 0,
				total_d31 = 0,
				total_d32 = 0,
				total_d33 = 0,
				total_d34 = 0,
				total_d35 = 0,
				total_d36 = 0,
				total_d36a = 0,
				total_d38 = 0,
				total_d39 = 0,
				total_d40 = 0,
				total_d40a = 0,
				total_d41 = 0,
				total_d41a = 0,
				total_d43 = 0,
				total_d44 = 0,
				total_d45 = 0,
				total_d46 = 0,
				total_d65 = 0,
				total_d66 = 0,
				total_d67 = 0,
					
				total_g10 = 0,
				total_g11 = 0,
				total_g12 = 0,
				total_g13 = 0,
				total_g14 = 0,
				total_g16 = 0,
				total_g17 = 0,
				total_g18 = 0,
				total_g19 = 0,
				total_g20 = 0,
				total_g21 = 0,
				total_g23 = 0,
				total_g24 = 0,
				total_g25 = 0,
				total_g26 = 0,
				total_g28 = 0,
				total_g29 = 0,
				total_g30 = 0,
				total_g31 = 0,
				total_g32 = 0,
				total_g35 = 0,
				total_g36 = 0,
				total_g37 = 0,
				total_g38 = 0,
				total_g39 = 0,
				total_g40 = 0,
				total_g41 = 0,
				total_g41a = 0,
				total_g43 = 0,
				total_g44 = 0,
				total_g45 = 0,
				total_g45a = 0,
				total_g45b = 0,
				total_g47 = 0,
				total_g48 = 0,
				total_g49 = 0,
				total_g49a = 0,
				total_g51 = 0,
				total_g52 = 0,
				total_g53 = 0,
				total_g54 = 0,
				total_g55 = 0,
				total_g56 = 0,
				total_g57 = 0,
				total_g58 = 0;

    			// Visits every organ in orgaos and reads only its month-1 document of the current
    			// exercise. No earlier months are merged.
    			for (String org : orgaos)
    			{

    	Connection c = null ;
		// MES_REFERENCIA is fixed at 1, whatever mes is.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
					+ "where ID_ORGAO = "+org+"\n"
					+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
					+ "and MES_REFERENCIA = 1"+where_sql;
		
		      try {
		         String xml = null;
		         try
		         {
		            c = acesso.novaTransacao();
		            ResultSet rs = c.createStatement().executeQuery(sql);
		            rs.next();
		            if (Util.extrairStr(rs.getString(1)).equals("S"))
		            {
		               xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
		            }
		            else
		            {
		               xml = new String(rs.getBytes(2));
		            }
		            rs.getStatement().close();
		            
		            try
		            {
		               XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		               balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
		            }
		            catch (Exception ex)
		            {
		               XStream x = new XStream();
		               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		               if (xml != null)
				       {
				    	   balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
				       }
				       else
				       {
				    	   Util.mensagemErro("O XML do mes 1 não foi armazenado");
				    	   return;
				       }
		            }
		         }
		         catch (Exception ex)
		         {
		        	XStream x = new XStream(new XppDriver());
		            ExportarContasContabeis.prepararXStream(x, null, 0);
		            balancete__ = (BalanceteContabilGeral_)x.fromXML(xml);
		         }
		
		      }
		      finally
		      {
		         // Closes the connection inline and logs a failure at SEVERE through
		         // java.util.logging, where the other methods use fecharConexao and the console.
		         if (c != null) {
		            try {
		               c.close();
		            } catch (SQLException ex) {
		               java.util.logging.Logger.getLogger(RptSyririaVariacaoConsolidado_2018_.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		            }
		         }
		         System.gc();
		      }

		      int i = 0;
		      // Iterates this organ's month-1 document in balancete__.
		      for (MovimentoMensal_ mm : balancete__.getMovimentoContabil())
		      {
		         // Only a positive opening balance qualifies, and the opening balance is the value
		         // added. Example: opening 0 and closing 80 is skipped, while opening 30 adds 30.
		         if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
		         {
		             String conta = mm.getCodigoContabil().getContaContabil();
		             double valor = mm.getMovimentoContabil().getSaldoInicialDbl();
		             
		             if(conta.startsWith("411000000"))
		            	 total_d10 += valor;
		             	
		            // An independent test: codes beginning with 411920000 lower total_d10 by their
		            // opening balance.
		            if(conta.startsWith("411920000"))
		             	total_d10 -= valor;
		             		
		            if(conta.startsWith("412000000"))
		            	total_d11 += valor;

		            if(conta.startsWith("413000000"))
		            	total_d12 += valor;
		            
		            if(conta.startsWith("421000000"))
		            	total_d14 += valor;
		            
		            if(conta.startsWith("421120000"))
		            	total_d14 -= valor;

		            if(conta.startsWith("422000000"))
		            	total_d15 += valor;

		            if(conta.startsWith("423000000"))
		            	total_d16 += valor;
		            
		            if(conta.startsWith("424000000"))
		            	total_d17 += valor;

		            if(conta.startsWith("431000000"))
		            	total_d19 += valor;
		            
		            if(conta.startsWith("432000000"))
		            	total_d20 += valor;

		            if(conta.startsWith("433000000"))
		            	total_d21 += valor;
		            
		            if(conta.startsWith("441000000"))
		            	total_d23 += valor;

		            if(conta.startsWith("442000000"))
		            	total_d24 += valor;

		            if(conta.startsWith("444000000"))
		            	total_d25 += valor;
		            
		            if(conta.startsWith("445000000"))
		            	total_d26 += valor;

		            if(conta.startsWith("443000000") || conta.startsWith("449000000"))
		            	total_d27 += valor;
		            
		            if(conta.startsWith("451000000"))
		            	total_d29 += valor;
		            else if(conta.startsWith("451120000") || conta.startsWith("451220000") || conta.startsWith("451320000"))
		            	total_d29 -= valor;

		            if(conta.startsWith("452000000"))
		            	total_d30 += valor;
		            
		            if(conta.startsWith("453000000"))
		            	total_d31 += valor;
		            
		            if(conta.startsWith("454000000"))
		            	total_d32 += valor;

		            if(conta.startsWith("455000000"))
		            	total_d33 += valor;
		            
		            if(conta.startsWith("456000000"))
		            	total_d34 += valor;

		            if(conta.startsWith("457000000"))
		            	total_d35 += valor;
		            
		            if(conta.startsWith("458000000"))
		            	total_d36 += valor;
		            
		            // Counted with no exercise test here, unlike the previous exercise method.
		            if(conta.startsWith("459000000"))
		            	total_d36a += valor;
		            
		            if(conta.startsWith("461000000"))
		            	total_d38 += valor;
		            
		            if(conta.startsWith("462000000"))
		            	total_d39 += valor;
		            
		            if(conta.startsWith("463000000"))
		            	total_d40 += valor;
		            
		          	if(conta.startsWith("464000000"))
		            	total_d40a += valor;
		          	
		            if(conta.startsWith("464000000"))
		            	total_d41 += valor;
		            
		            if(conta.startsWith("465000000"))
		            	total_d41a += valor;
		            
		            if(conta.startsWith("491000000"))
		            	total_d43 += valor;
		            
		            if(conta.startsWith("492000000"))
		            	total_d44 += valor;		            
		            
		            if(conta.startsWith("497000000"))
		            	total_d45 += valor;		            		            	
		            
		            if(conta.startsWith("499000000"))
		            	total_d46 += valor;
		            else if(conta.startsWith("499120000") || conta.startsWith("499420000") || conta.startsWith("499920000"))
		            	total_d46 -= valor;
		            
		            if(conta.startsWith("311000000"))
		            	total_g10 += valor;		            
		            
		            if(conta.startsWith("312000000"))
		            	total_g11 += valor;
		            else if(conta.startsWith("312120000") || conta.startsWith("312220000") || conta.startsWith("312920000"))
		            	total_g11 -= valor;
		            
		            if(conta.startsWith("313000000"))
		            	total_g12 += valor;		            
		            
		            if(conta.startsWith("318000000"))
		            	total_g13 += valor;		            
		            
		            if(conta.startsWith("319000000"))
		            	total_g14 += valor; 		            
		            
		            if(conta.startsWith("321000000"))
		            	total_g16 += valor; 		            
		            
		            if(conta.startsWith("322000000"))
		            	total_g17 += valor; 		            		            
		            
		            if(conta.startsWith("323000000"))
		            	total_g18 += valor; 		            
		            
		            if(conta.startsWith("324000000"))
		            	total_g19 += valor; 	
		            
		            if(conta.startsWith("325000000"))
		            	total_g20 += valor; 		            
		            
		            if(conta.startsWith("329000000"))
		            	total_g21 += valor; 
		            
		            if(conta.startsWith("331000000"))
		            	total_g23 += valor; 
		            
		            // Adds 332000000 codes except those under 332320000. Codes under 332320000 are
		            // subtracted instead.
		            if(conta.startsWith("332000000") && !conta.startsWith("332320000"))
		            	total_g24 += valor;
		            else if(conta.startsWith("332320000"))
		            	total_g24 -= valor;

		            if(conta.startsWith("333000000"))
		            	total_g25 += valor; 

		            if(conta.startsWith("338000000"))
		            	total_g26 += valor; 
		            
		            if(conta.startsWith("341000000"))
		            	total_g28 += valor; 
		            
		            if(conta.startsWith("342000000"))
		            	total_g29 += valor;  		            
		            
		            if(conta.startsWith("343000000"))
		            	total_g30 += valor; 
		            
		            if(conta.startsWith("344000000"))
		            	total_g31 += valor; 
		            
		            if(conta.startsWith("349000000"))
		            	total_g32 += valor; 
		            
		            if(conta.startsWith("351000000"))
		            	total_g35 += valor; 
		            else if(conta.startsWith("351120000") || conta.startsWith("351220000") || conta.startsWith("351320000"))
		            	total_g35 -= valor;

		            if(conta.startsWith("352000000"))
		            	total_g36 += valor; 
		            
		            if(conta.startsWith("353000000"))
		            	total_g37 += valor; 
		            
		            if(conta.startsWith("354000000"))
		            	total_g38 += valor; 
		            
		            if(conta.startsWith("355000000"))
		            	total_g39 += valor; 
		            
		            if(conta.startsWith("356000000"))
		            	total_g40 += valor; 
		            
		            if(conta.startsWith("357000000"))
		            	total_g41 += valor; 
		            
		            // The exercise gate applies only to g41a. d36a and d41a above have none in
		            // this method.
		            if(Global.exercicio >= 2015)
		            	if(conta.startsWith("359000000"))
		            		total_g41a += valor; 
		            
		            if(conta.startsWith("361000000") && !conta.startsWith("361420000") && !conta.startsWith("3611720000"))
		            	total_g43 += valor; 
		            
		            if(conta.startsWith("362000000"))
		            	total_g44 += valor; 		            
		            
		            if(conta.startsWith("363000000"))
		            	total_g45 += valor; 		            
		            
		            if(conta.startsWith("364000000"))
		            	total_g45a += valor; 	
		            
		            if(conta.startsWith("365000000"))
		            	total_g45b += valor; 		            
		            
		            if(conta.startsWith("371000000"))
		            	total_g47 += valor; 		            
		            
		            if(conta.startsWith("372000000"))
		            	total_g48 += valor; 		            
		            
		            if(conta.startsWith("380000000"))
		            	total_g49 += valor; 		            
		            
		            if(conta.startsWith("380000000") && !conta.startsWith("381020000"))
		            	total_g49a += valor; 
		            
		            if(conta.startsWith("391000000"))
		            	total_g51 += valor; 
		            
		            if(conta.startsWith("392000000"))
		            	total_g52 += valor; 
		            
		            if(conta.startsWith("394000000"))
		            	total_g53 += valor; 
		            
		            if(conta.startsWith("395000000"))
		            	total_g54 += valor; 
		            
		            if(conta.startsWith("396000000"))
		            	total_g55 += valor; 
		            
		            if(conta.startsWith("397000000"))
		            	total_g56 += valor; 
		            
		            if(conta.startsWith("398000000"))
		            	total_g57 += valor; 
		            
		            if(conta.startsWith("399000000"))
		            	total_g58 += valor; 
		         }		         
		      }
    			}

		      // These use the same keys as getBalancoSyriria13ExercicioAnterior, so the later of
		      // the two calls decides the values.
		      param.put("d10", total_d10);
		      param.put("d11", total_d11);
		      param.put("d12", total_d12);
		      param.put("d14", total_d14);
		      param.put("d15", total_d15);
		      param.put("d16", total_d16);
		      param.put("d17", total_d17);
		      param.put("d19", total_d19);
		      param.put("d20", total_d20);
		      param.put("d21", total_d21);
		      param.put("d23", total_d23);
		      param.put("d24", total_d24);
		      param.put("d25", total_d25);
		      param.put("d26", total_d26);
		      param.put("d27", total_d27);
		      param.put("d29", total_d29);
		      param.put("d30", total_d30);
		      param.put("d31", total_d31);
		      param.put("d32", total_d32);
		      param.put("d33", total_d33);
		      param.put("d34", total_d34);
		      param.put("d35", total_d35);
		      param.put("d36", total_d36);
		      param.put("d36a", total_d36a);
		      param.put("d38", total_d38);
		      param.put("d39", total_d39);
		      param.put("d40", total_d40);
		      param.put("d40a", total_d40a);
		      param.put("d41", total_d41);
		      param.put("d41a", total_d41a);
		      param.put("d43", total_d43);
		      param.put("d44", total_d44);
   		      param.put("d45", total_d45);
   		      param.put("d46", total_d46);
		      // Publishes the field as it stands when this method is called. This method does not
		      // change it.
		      param.put("d64", total_d64);
		      param.put("d65", total_d65);
		      param.put("d66", total_d66);
		      param.put("d67", total_d67);
		      
		      param.put("g10", total_g10);
		      param.put("g11", total_g11);
		      param.put("g12", total_g12);
		      param.put("g13", total_g13);
		      param.put("g14", total_g14);
		      param.put("g16", total_g16);
		      param.put("g17", total_g17);
		      param.put("g18", total_g18);
		      param.put("g19", total_g19);
		      param.put("g20", total_g20);
		      param.put("g21", total_g21);
		      param.put("g23", total_g23);
		      param.put("g24", total_g24);
		      param.put("g25", total_g25);
		      param.put("g26", total_g26);
		      param.put("g28", total_g28);
		      param.put("g29", total_g29);
		      param.put("g30", total_g30);
		      param.put("g31", total_g31);
		      param.put("g32", total_g32);
		      param.put("g35", total_g35);
		      param.put("g36", total_g36);
   		      param.put("g37", total_g37);
   		      param.put("g38", total_g38);
   		      param.put("g39", total_g39);
   		      param.put("g40", total_g40);
   		      param.put("g41", total_g41);
   		      param.put("g41a", total_g41a);
   		      param.put("g43", total_g43);
		      param.put("g44", total_g44);
		      param.put("g45", total_g45);
		      param.put("g45a", total_g45a);
		      param.put("g45b", total_g45b);
		      param.put("g47", total_g47);
		      param.put("g48", total_g48);
		      param.put("g49", total_g49);
		      param.put("g49a", total_g49a);
		      param.put("g51", total_g51);
		      param.put("g52", total_g52);
		      param.put("g53", total_g53);
		      param.put("g54", total_g54);
		      param.put("g55", total_g55);
		      param.put("g56", total_g56);
		      param.put("g57", total_g57);
		      param.put("g58", total_g58);
    }

    /**
     * Sums the conta corrente documents of the current exercise for month mes of every organ into
     * c64..c67. It also adds month-12 empenhos to total_c64 through getBalancoCorrenteSyriria12.
     */
    public void getBalancoCorrenteSyriria13(Map param)
    {
    		// c65..c67 are locals reset per call. c64 is accumulated into the shared field, which
    		// also collects the month-12 empenhos from getBalancoCorrenteSyriria12.
    		double total_c65 = 0,
    				total_c66 = 0,
					total_c67 = 0;
    		
    	for (String org : orgaos)
		{
    	
    	// Reads the conta corrente document of the current exercise for month mes through
    	// where_sql_corrente.
    	String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
					+ "where ID_ORGAO = "+org+"\n"
					+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
					+ "and MES_REFERENCIA = "+mes+where_sql_corrente;
		
		      Connection c = null;
		      try {
		         String xml = null;
		         try
		         {
		        	 c = acesso.novaTransacao();
		            ResultSet rs = c.createStatement().executeQuery(sql);
		            // With no row, getString throws, and the catch finds xml null. It shows a
		            // message and returns, which skips the remaining organs and all four puts.
		            rs.next();
		            if (Util.extrairStr(rs.getString(1)).equals("S"))
		            {
		               xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
		            }
		            else
		            {
		               xml = new String(rs.getBytes(2));
		            }
		            rs.getStatement().close();
		            
		            // First parse with the friendly replacer. The catch retries with the default
		            // XppDriver. An exception thrown inside the catch leaves the method.
		            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		               balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);
		         }
		         catch (Exception ex)
		         {
		            XStream x = new XStream(new XppDriver());
		            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		            if (xml != null)
			        {
				           balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);
				    }
				    else
				    {
				           Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
				           return;
				    }
		         }
		
		      }
		      finally
		      {
		         System.gc();
		         fecharConexao(c);
		      }

			// Merges months 1..mes as in the contábil methods, using the conta corrente
			// configuration with the current exercise.
			if (mes != 1)
			{
			DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
			meses[mes - 1] = balancete_corrente;
				for (int m = 1; m < mes; m++)
				{
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
							+ "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = "+org+"\n"
							+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
							+ "and MES_REFERENCIA = "+m+where_sql_corrente;
					Vector<Object[]> v = acesso.getVector(sql);
					if (v.isEmpty())
					{
						Util.mensagemErro("O XML do mes " + m + " do orgao "+ org +" não foi armazenado");
						break;
					}
					byte[] data = (byte[])v.get(0)[1];
					String xml;
					if (Util.extrairStr(v.get(0)[0]).equals("S"))
					{
						try
						{
							xml = new String(FrmBalancetesExportados.descompactar(data));
						}
						catch (IOException ex)
						{
							throw new RuntimeException(ex);
						}
					}
					else
					{
						xml = new String(data);
					}
					XStream xstream = new XStream();
					// The earlier corrente months use the ExportarContasCorrentes configuration
					// with Global.exercicio, unlike the contábil methods, which use exercise 0.
					ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
					DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_)xstream.fromXML(xml);
					meses[m - 1] = balancete;
				}
				boolean ok = true;
				for (DetalheMovimentoMensal_ balancete : meses)
				{
					if (balancete == null)
					{
						ok = false;
						break;
					}
				}
				// Returns from the whole method on the first organ with a missing month. Organs
				// already summed keep their part of total_c64, but c64..c67 are not put.
				if (!ok)
				{
					return;
				}
				DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
				contasCorrentes = balancete.getContasCorrentes();
			}
			else
			{
				contasCorrentes = balancete_corrente.getContasCorrentes();
			}
			 int i = 0;
		      for (ContaCorrente mm : contasCorrentes)
		      {
		         // Qualifies on a positive opening balance but adds the closing balance. Example:
		         // opening 10 and closing 0 adds 0, and opening 0 with closing 90 is skipped.
		         if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
		         {
		        	String conta = mm.getCodigoContabil().getContaContabil();
		           	double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
		                             
		           	if(mm instanceof DotacaoUtilizada_)
		           	{
		           		DotacaoUtilizada_ dt = (DotacaoUtilizada_)mm;
		           		// Compares the second character of the expense classification, so the
		           		// classification needs at least two characters or substring throws.
		           		// Example: a classification of "3490..." has "4" there and, with a
		           		// 622130200 account, adds to total_c64.
		           		if((dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5")) && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")))
		           			total_c64 += valor;
		           		
		           		if(dt.getClassificacaoDespesa().substring(1, 2).equals("6") && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")))
			           		total_c65 += valor;
		           	}

		            if(mm instanceof PrevisaoReceitaOrcamentaria_)
		            {       
		            	PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_)mm;
		            	
			           	// Receita entries split by their economic classification: "21..." goes to
			           	// total_c66, and "22..." or "23..." goes to total_c67, each only for
			           	// 621200000 accounts.
			           	if(pr.getClassificacaoEconomicaReceita().startsWith("21"))
			           	{
			           		if(conta.startsWith("621200000"))
			       				total_c66 += valor;		            
			           	}           			            			           		
		           	
			           	if(pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23"))
			           	{
			           		if(conta.startsWith("621200000"))
			           			total_c67 += valor;
			           	}
		            }

		            // Applies to every entry type, so any qualifying 362000000 or 462000000 code
		            // lowers total_c67, even when it is not a receita entry.
		            if(conta.startsWith("362000000") || conta.startsWith("462000000"))
		            	total_c67 -= valor;
		         }
		      }
		      // Runs once for each organ after its own sums, adding that organ's month-12 empenhos
		      // to the field total_c64.
		      getBalancoCorrenteSyriria12(param, org);
		}
		// total_c64 is published only here, after all organs. An early return or exception above
		// leaves the c64 put earlier by getBalancoSyriria13 in place.
		param.put("c64", total_c64);
		param.put("c65", total_c65);
		param.put("c66", total_c66);
		param.put("c67", total_c67);
    }
    
    // Soma os empenhos do mês 12 do exercício em total_c64
    public void getBalancoCorrenteSyriria12(Map param, String org)
    {
    	

    	// Always month 12 of the current exercise, whatever mes is. The param argument is not
    	// read.
    	String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
				+ "where ID_ORGAO = "+org+"\n"
				+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
				+ "and MES_REFERENCIA = 12 " + where_sql_corrente;
	
	 Connection c = null;
	 try {
	    String xml = null;
	    try
	    {
	    	c = acesso.novaTransacao();
	    	ResultSet rs = c.createStatement().executeQuery(sql);
	        // A missing month-12 row makes getString throw. The catch then sees xml null, shows a
	        // message and returns without touching total_c64.
	        rs.next();
	        if (Util.extrairStr(rs.getString(1)).equals("S"))
	        {
	        	xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
	        }
	        else
	        {
	        	xml = new String(rs.getBytes(2));
	        }
	        rs.getStatement().close();
	            
	        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
	        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
	        balancete_correnteMes12 = (DetalheMovimentoMensal_)x.fromXML(xml);
	    }
	    catch (Exception ex)
	    {
	    	XStream x = new XStream(new XppDriver());
	        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
	           
				    
		    if (xml != null)
		    {
			       balancete_correnteMes12 = (DetalheMovimentoMensal_)x.fromXML(xml);
			}
			else
			{
				   Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
			       return;
			}
	    }
	
	 }
	 finally
	 {
		 System.gc();
		 fecharConexao(c);
	 }
	
		// For mes above 1 the full year is merged, so mes = 5 still reads months 1..12. For mes 1
		// the month-12 document is used alone.
		if (mes != 1)
		{
			// Slot 11 holds the month-12 document parsed above, and the loop fills slots 0..10
			// with months 1..11.
			DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
			meses12[11] = balancete_correnteMes12;
			for (int m = 1; m < 12; m++)
			{
		
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
						+ "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = "+org+"\n"
						+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
						+ "and MES_REFERENCIA = "+m+where_sql_corrente;
				Vector<Object[]> v = acesso.getVector(sql);
							
				// There is no empty check here either. If any of months 1..11 is missing, v.get(0)
				// throws out of this method and out of getBalancoCorrenteSyriria13. The final
				// c64..c67 puts are then skipped.
				byte[] data = (byte[])v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S"))
				{
					try
					{
						xml = new String(FrmBalancetesExportados.descompactar(data));
					}
					catch (IOException ex)
					{
						throw new RuntimeException(ex);
					}
				}
				else
				{
					xml = new String(data);
				}
				XStream xstream = new XStream();
				ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
				DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_)xstream.fromXML(xml);
				meses12[m - 1] = balancetemes12;
			}
			boolean ok = true;
			for (DetalheMovimentoMensal_ balanceteMes12 : meses12)
			{
				if (balanceteMes12 == null)
				{
					ok = false;
					break;
				}
			}
			if (!ok)
			{
				return;
			}
			// Merges months 1..12 into one document, whose entries become contasCorrentesMes12.
			DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
			contasCorrentesMes12 = balanceteMes12.getContasCorrentes();
		}
    	else
    	{
    		contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
    	}

    		      for (ContaCorrente mm12 : contasCorrentesMes12)
    		      {
    		    	// Here both the test and the value use the closing balance.
    		    	if (mm12.getMovimentoContabil().getSaldoFinalDbl() > 0)
    		    {
    		        	String conta = mm12.getCodigoContabil().getContaContabil();
    		           	double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();
    		           	if(mm12 instanceof EmissaoEmpenho_)
    		           	{
    		           		EmissaoEmpenho_ dt = (EmissaoEmpenho_)mm12;
    		           		
    		           		// Only EmissaoEmpenho_ entries whose second classification character
    		           		// is "4" or "5", under the three 891220 accounts, are added. Example:
    		           		// closing 250 under 891220300 with classification "34..." raises
    		           		// total_c64 by 250.
    		           		if(dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5"))
    		           		{
    				           	if(conta.startsWith("891220200") || conta.startsWith("891220300") || conta.startsWith("891220500"))
    				           	total_c64 += valor; 
    		           		}
    		           	}
    		    }      
    		      }      
    }
    
    /**
     * Sums each organ's month-1 conta corrente document into d64..d67. d64 goes into the shared
     * field and d65..d67 into locals. These four keys overlap with
     * getBalancoCorrenteSyriria13AnoAnterior, so the later call decides them.
     */
    public void getBalancoCorrenteSyririaJaneiro(Map param)
    {
    		double total_d65 = 0,
    				total_d66 = 0,
					total_d67 = 0;
    		
    	for (String org : orgaos)
		{
    	
			// MES_REFERENCIA is fixed at 1, and the current exercise is used.
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
						+ "where ID_ORGAO = "+org+"\n"
						+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
						+ "and MES_REFERENCIA = 1" + where_sql_corrente;
		
			      Connection c = null;
			      try {
			         String xml = null;
			         try
			         {
			        	 c = acesso.novaTransacao();
			            ResultSet rs = c.createStatement().executeQuery(sql);
			            // With no row, the catch finds xml null, shows a message and returns,
			            // which skips the remaining organs and the puts.
			            rs.next();
			            if (Util.extrairStr(rs.getString(1)).equals("S"))
			            {
			               xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
			            }
			            else
			            {
			               xml = new String(rs.getBytes(2));
			            }
			            rs.getStatement().close();
			            
			            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
			               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
			               balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);
			         }
			         catch (Exception ex)
			         {
			            XStream x = new XStream(new XppDriver());
			            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
			            if (xml != null)
				        {
					           balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);
					    }
					    else
					    {
					           Util.mensagemErro("O XML do mes 1 não foi armazenado");
					           return;
					    }
			         }
			
			      }
			      finally
			      {
			         System.gc();
			         fecharConexao(c);
			      }
			      
				// meses holds only the month-1 document, so getAcumulado covers the range 1..1 for
				// this organ.
				DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[1];
				meses[1 - 1] = balancete_corrente;
					for (int m = 1; m < 1; m++)
					{
						sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
								+ "where ARMAZENADO = 'S'\n"
								+ "and ID_ORGAO = "+org+"\n"
								+ "and ID_EXERCICIO = "+Global.exercicio+"\n"
								+ "and MES_REFERENCIA = "+m+where_sql;
						Vector<Object[]> v = acesso.getVector(sql);
						if (v.isEmpty())
						{
							Util.mensagemErro("O XML do mes " + m + " do orgao "+ org +" não foi armazenado");
							break;
						}
						byte[] data = (byte[])v.get(0)[1];
						String xml;
						if (Util.extrairStr(v.get(0)[0]).equals("S"))
						{
							try
							{
								xml = new String(FrmBalancetesExportados.descompactar(data));
							}
							catch (IOException ex)
							{
								throw new RuntimeException(ex);
							}
						}
						else
						{
							xml = new String(data);
						}
						XStream xstream = new XStream();
						ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
						DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_)xstream.fromXML(xml);
						meses[m - 1] = balancete;
					}
					boolean ok = true;
					for (DetalheMovimentoMensal_ balancete : meses)
					{
						if (balancete == null)
						{
							ok = false;
							break;
						}
					}
					if (!ok)
					{
						return;
					}
					DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 1);
					contasCorrentes = balancete.getContasCorrentes();
						      
					int i = 0;
					for (ContaCorrente mm : contasCorrentes)
		    		      {
		    		         if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
		    		         {
		    		        	String conta = mm.getCodigoContabil().getContaContabil();
		    		           	double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
		    		                             
		    		           	if(mm instanceof DotacaoUtilizada_)
		    		           	{
		    		           		DotacaoUtilizada_ dt = (DotacaoUtilizada_)mm;
		    		           		// Tests the first character of the classification with
		    		           		// startsWith, not the second character used elsewhere.
		    		           		// Example: "4490..." qualifies here, while "3490..." does not.
		    		           		if((dt.getClassificacaoDespesa().startsWith("4") || dt.getClassificacaoDespesa().startsWith("5")) && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")))
		    		           			total_d64 += valor;
		    		           		
		    		           		if(dt.getClassificacaoDespesa().startsWith("6") && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")))
		    			           		total_d65 += valor;
		    		           	}

		    		            if(mm instanceof PrevisaoReceitaOrcamentaria_)
		    		            {       
		    		            	PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_)mm;
		    		            	
			    			           	if(pr.getClassificacaoEconomicaReceita().startsWith("21"))
			    			           	{
			    			           		// The four-character prefix "6212" accepts a wider set
			    			           		// of accounts than the nine-character "621200000" used
			    			           		// for total_d67 just below.
			    			           		if(conta.startsWith("6212"))
			    			       				total_d66 += valor;		            
			    			           	}           			            			           		
		    		           	
			    			           	if(pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23"))
			    			           	{
			    			           		if(conta.startsWith("621200000"))
			    			           		{
			    			       				total_d67 += valor;
			    			       				// Console trace of the running total after each
			    			       				// match. It has no effect on the result.
			    			       				System.out.println("Valor total conta6212: "+total_d67);
			    			           		}
			    			           	}
		    		            }
		    		            
		    		            // Every qualifying 362000000 or 462000000 entry lowers total_d67,
		    		            // whatever its type.
		    		            if(conta.startsWith("362000000") || conta.startsWith("462000000"))
		    		            {
		    		            	total_d67 -= valor;
		    		            	System.out.println("Valor total conta362: "+total_d67);
		    		            }
		    		         }
		    		      }
		    		      
		    		}
		    	
    	// d64 is published from the field, including whatever earlier calls added to it.
    	param.put("d64", total_d64);
        param.put("d65", total_d65);
        param.put("d66", total_d66);
        param.put("d67", total_d67);
    }
    
    /**
     * Sums the previous exercise's conta corrente documents for month mes into d64..d67. It
     * adjusts total_d64 with month-12 empenhos through getBalancoCorrenteSyriria12AnoAnterior.
     */
    public void getBalancoCorrenteSyriria13AnoAnterior(Map param)
    {
    		// d65..d67 are locals reset per call. d64 accumulates into the field, together with
    		// the month-12 adjustments from getBalancoCorrenteSyriria12AnoAnterior.
    		double total_d65 = 0,
    				total_d66 = 0,
					total_d67 = 0;
    		
    	for (String org : orgaos)
		{
    	    	
		// Reads the previous exercise's conta corrente document for month mes.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
					+ "where ID_ORGAO = "+org+"\n"
					+ "and ID_EXERCICIO = "+(Global.exercicio-1)+"\n"
					+ "and MES_REFERENCIA = "+mes+where_sql_corrente;
		
			      Connection c = null;
			      try {
			         String xml = null;
			         try
			         {
			        	 c = acesso.novaTransacao();
			            ResultSet rs = c.createStatement().executeQuery(sql);
			            // With no row, the catch finds xml null, shows a message and returns,
			            // skipping later organs and the final puts.
			            rs.next();
			            if (Util.extrairStr(rs.getString(1)).equals("S"))
			            {
			               xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
			            }
			            else
			            {
			               xml = new String(rs.getBytes(2));
			            }
			            rs.getStatement().close();
			            
			            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
			               // The XStream setup is passed the current Global.exercicio, not the
			               // previous one, although the document belongs to the previous exercise.
			               ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
			               balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);
			         }
			         catch (Exception ex)
			         {
			            XStream x = new XStream(new XppDriver());
			            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
			            if (xml != null)
				        {
					           balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);
					    }
					    else
					    {
					           Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					           return;
					    }
			         }
			
			      }
			      finally
			      {
			         System.gc();
			         fecharConexao(c);
			      }
    // Merges months 1..mes of the previous exercise. Example: mes = 13 gives a 13-slot array with
    // months 1..12 loaded by the loop.
    if (mes != 1)
			{
			DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
			meses[mes - 1] = balancete_corrente;
				for (int m = 1; m < mes; m++)
				{
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
							+ "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = "+org+"\n"
							+ "and ID_EXERCICIO = "+(Global.exercicio-1)+"\n"
							+ "and MES_REFERENCIA = "+m+where_sql_corrente;
					Vector<Object[]> v = acesso.getVector(sql);
					if (v.isEmpty())
					{
						Util.mensagemErro("O XML do mes " + m + " do orgao "+ org +" não foi armazenado");
						break;
					}
					byte[] data = (byte[])v.get(0)[1];
					String xml;
					if (Util.extrairStr(v.get(0)[0]).equals("S"))
					{
						try
						{
							xml = new String(FrmBalancetesExportados.descompactar(data));
						}
						catch (IOException ex)
						{
							throw new RuntimeException(ex);
						}
					}
					else
					{
						xml = new String(data);
					}
					XStream xstream = new XStream();
					ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
					DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_)xstream.fromXML(xml);
					meses[m - 1] = balancete;
				}
				boolean ok = true;
				for (DetalheMovimentoMensal_ balancete : meses)
				{
					if (balancete == null)
					{
						ok = false;
						break;
					}
				}
				// A missing earlier month ends the whole method. d64..d67 are not put, and
				// total_d64 keeps whatever the organs before this one added.
				if (!ok)
				{
					return;
				}
				DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
				contasCorrentes = balancete.getContasCorrentes();
			}
			else
			{
				contasCorrentes = balancete_corrente.getContasCorrentes();
			}
			 int i = 0;
		      for (ContaCorrente mm : contasCorrentes)
		      {
		         // Same rules as the current exercise: a positive opening balance qualifies, and
		         // the closing balance is added, with the second classification character choosing
		         // d64 or d65.
		         if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
		         {
		        	String conta = mm.getCodigoContabil().getContaContabil();
		           	double valor = mm.getMovimentoContabil().getSaldoFinalDbl();
		           	
		           	if(mm instanceof DotacaoUtilizada_)
		           	{
		           		DotacaoUtilizada_ dt = (DotacaoUtilizada_)mm;
		           		if((dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5")) && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")))
		           			total_d64 += valor;
		           		
		           		if(dt.getClassificacaoDespesa().substring(1, 2).equals("6") && (conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")))
			           		total_d65 += valor;
		           	}

		            if(mm instanceof PrevisaoReceitaOrcamentaria_)
		            {       
		            	PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_)mm;
		            	
			           	if(pr.getClassificacaoEconomicaReceita().startsWith("21"))
			           	{
			           		if(conta.startsWith("621200000"))
			       				total_d66 += valor;		            
			           	}           			            			           		
		           	
			           	if(pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23"))
			           	{
			           		if(conta.startsWith("621200000"))
	           					total_d67 += valor;

			           	}
		            }
		            
		           	// Lowers total_d67 for every qualifying 362000000 or 462000000 entry, whatever
		           	// its type.
		           	if(conta.startsWith("362000000") || conta.startsWith("462000000"))
		           		total_d67 	-= valor;
		         }
		      }
		      // Applies this organ's month-12 empenho adjustment of the previous exercise to the
		      // field total_d64 before the next organ.
		      getBalancoCorrenteSyriria12AnoAnterior(param,org);
    }
    System.out.println("Valor total total_d67: "+total_d67);
	// d64 is published from the field after every organ's adjustment, and it replaces the d64 put
	// earlier by getBalancoSyriria13ExercicioAnterior.
	param.put("d64", total_d64);
    param.put("d65", total_d65);
    param.put("d66", total_d66);
    param.put("d67", total_d67);
	}
    
    // Ajusta total_d64 com os empenhos do mês 12 do exercício anterior, conforme a natureza do saldo final
    public void getBalancoCorrenteSyriria12AnoAnterior(Map param, String org)
    {
	

    	// Always month 12 of the previous exercise, whatever mes is. The param argument is not
    	// read.
    	String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
				+ "where ID_ORGAO = "+org+"\n"
				+ "and ID_EXERCICIO = "+(Global.exercicio-1)+"\n"
				+ "and MES_REFERENCIA = 12 " + where_sql_corrente;
	
	 Connection c = null;
	 try {
	    String xml = null;
	    try
	    {
	    	c = acesso.novaTransacao();
	    	ResultSet rs = c.createStatement().executeQuery(sql);
	        // A missing row makes getString throw. The catch finds xml null, shows a message and
	        // returns, leaving total_d64 unchanged for this organ.
	        rs.next();
	        if (Util.extrairStr(rs.getString(1)).equals("S"))
	        {
	        	xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
	        }
	        else
	        {
	        	xml = new String(rs.getBytes(2));
	        }
	        rs.getStatement().close();
	            
	        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
	        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
	        balancete_correnteMes12 = (DetalheMovimentoMensal_)x.fromXML(xml);
	    }
	    catch (Exception ex)
	    {
	    	XStream x = new XStream(new XppDriver());
	        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
	           
				    
		    if (xml != null)
		    {
			       balancete_correnteMes12 = (DetalheMovimentoMensal_)x.fromXML(xml);
			}
			else
			{
				   Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
			       return;
			}
	    }
	
	 }
	 finally
	 {
		 System.gc();
		 fecharConexao(c);
	 }
	// For mes above 1 the whole previous year (months 1..12) is merged, and for mes 1 the month-12
	// document is used alone.
	if (mes != 1)
	{
		DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
		meses12[11] = balancete_correnteMes12;
		for (int m = 1; m < 12; m++)
		{
			sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
						+ "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = "+org+"\n"
						+ "and ID_EXERCICIO = "+(Global.exercicio-1)+"\n"
						+ "and MES_REFERENCIA = "+m+where_sql_corrente;
			Vector<Object[]> v = acesso.getVector(sql);
						
			// If a month of the previous exercise is missing, v.get(0) throws. The exception
			// propagates through getBalancoCorrenteSyriria13AnoAnterior, so d64..d67 are not put
			// there.
			byte[] data = (byte[])v.get(0)[1];
			String xml;
			if (Util.extrairStr(v.get(0)[0]).equals("S"))
			{
				try
				{
					xml = new String(FrmBalancetesExportados.descompactar(data));
				}
				catch (IOException ex)
				{
					throw new RuntimeException(ex);
				}
			}
			else
			{
				xml = new String(data);
			}
			XStream xstream = new XStream();
			ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
			DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_)xstream.fromXML(xml);
			meses12[m - 1] = balancetemes12;
		}
		boolean ok = true;
		for (DetalheMovimentoMensal_ balanceteMes12 : meses12)
		{
			if (balanceteMes12 == null)
			{
				ok = false;
				break;
			}
		}
		if (!ok)
		{
			return;
		}
		DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
		contasCorrentesMes12 = balanceteMes12.getContasCorrentes();
	}
	else
	{
		contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
	}

    		      for (ContaCorrente mm12 : contasCorrentesMes12)
    		      {
    		    // Only entries with a positive closing balance are considered, and that balance is
    		    // the amount used.
    		    if (mm12.getMovimentoContabil().getSaldoFinalDbl() > 0)
    		    {
    		        	String conta = mm12.getCodigoContabil().getContaContabil();
    		        	// The nature of the closing balance decides the sign for 891220200
    		        	// accounts, so it must be non-null for those entries, since equals is
    		        	// called on it.
    		        	String NatFinal = mm12.getMovimentoContabil().getNatFinal();
    		           	double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();
    		           	if(mm12 instanceof EmissaoEmpenho_)
    		           	{
    		           		EmissaoEmpenho_ dt = (EmissaoEmpenho_)mm12;
    		           		
    		           		if(dt.getClassificacaoDespesa().substring(1, 2).equals("4") || dt.getClassificacaoDespesa().substring(1, 2).equals("5"))
    		           		{
    				           	if(conta.startsWith("891220200")) 
    				           	{
				           		// Example: closing 100 with nature "D" lowers total_d64 by 100.
				           		// Any other nature raises it by 100.
				           		if(NatFinal.equals("D"))
				           		total_d64 -= valor;
				           		else
					          	total_d64 += valor;
    				           	}
    				           	
				              	// 891220500 and 891220300 accounts are always added, whatever
				              	// their nature.
				              	if(conta.startsWith("891220500") || conta.startsWith("891220300")) 
				              	total_d64 += valor;
    		           		}
    		           	}
    		    }      
    		      }
    		 
    }
}
