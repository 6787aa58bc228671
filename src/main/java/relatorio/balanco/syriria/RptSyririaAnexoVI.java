/*
 * Builds a bimonthly report from stored XML monthly ledger files and fills the Jasper template
 * /rpt/anexoVI_syriria.jasper with the result. The constructor opens a progress dialog, and
 * exibirRelatorio then collects header data and calls getRelatorio for the rows. getRelatorio
 * loads and deserializes every stored file up to month bim2 into lstCorrente, calls getRecursos to
 * fill recursosDescricao, and turns each EmissaoEmpenho_ entry into a Tabela row. The rows are
 * sorted and shown on screen or printed. When enviarTransp is set, the filled report is also
 * passed to Funcao.inserirRelatorioTransp with the month held in mes.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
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

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaAnexoVI{

	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * The file currently being walked in getRelatorio's outer loop; the row builders read its
	 * descriptor for entity and month.
	 */
	private DetalheMovimentoMensal_ corrente; 
	 
	/**
	 * Deserialized files appended by getRelatorio; entries stay for the life of the instance.
	 */
	private ArrayList lstCorrente = new ArrayList();
	private int bim1;
	/**
	 * Highest MES_REFERENCIA loaded and also the minimum number of stored files required; raised
	 * to 13 by the constructor when 12 is passed.
	 */
	private int bim2;
	private String bimestre;
	private boolean ver_tela=true;
	private String meses;
	/**
	 * Pairs of ID_RECURSO and NOME filled by getRecursos; getFonteRecursoDescricao searches it in
	 * row order.
	 */
	private String[][] recursosDescricao; 
	/**
	 * When true, exibirRelatorio also hands the filled report to Funcao.inserirRelatorioTransp; it
	 * must be set before exibirRelatorio runs.
	 */
	private boolean enviarTransp;
	/**
	 * Last month of the chosen bimester, set from the bimestre label in exibirRelatorio and sent
	 * with the transparency copy; stays 0 when the label matches none of the six cases.
	 */
	private int mes = 0;

	/**
	 * Shows the progress dialog immediately; the explicit update with its own Graphics paints the
	 * label before the long database work blocks the thread.
	 */
	public RptSyririaAnexoVI(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre,String meses, Dialog dlg) {
		this.acesso = acesso;
		ver_tela = visualizar;
		this.bim1 = bim1;
		this.bim2 = bim2;
		this.bimestre=bimestre;
		this.meses=meses;
		progress = new DlgProgresso(dlg, 0,0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
		// A twelfth month is widened to 13 so the query also takes the month-13 file, which the
		// getMesExercicio()==13 branches read. For example, bim2 12 gives MES_REFERENCIA <= 13 and
		// requires at least 13 stored files.
		if (bim2==12) 
		  this.bim2=13;
	}
		
	/**
	 * Gathers header parameters, builds the rows, fills the report and shows or prints it, then
	 * closes the progress dialog on every path that returns normally.
	 */
	public void  exibirRelatorio () {
		
		
		 String cidade = null;
		 String secretaria = null;
		 String setor =  null;
		 String estado =  null;
		 String orgao = null;
		 String nome_bim="";
		 
	     // Reads the organ's name, crest and location. A missing row or a failure is only printed,
	     // which leaves the header values null.
	     String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		 ResultSet qry = acesso.getQuery(sql);
		 byte[] brasao_bytes = null; 
		try {
			qry.next();
			
			orgao =  qry.getString(1);			
			cidade =  qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		
		ImageIcon brasao = new ImageIcon();
		// Without crest bytes the ImageIcon stays empty, so the logo parameter is whatever that
		// empty icon returns.
		if (brasao_bytes!=null) brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );
		
		
	    String usuario_data = Global.Usuario.nome + " - ";			
		usuario_data += Util.parseSqlToBrDate( new Date() );
		
		 // The label must match one of the six literals exactly. Each case sets the period title,
		 // which always starts in January, and mes, the bimester's last month; for example, "3º
		 // BIMESTRE" gives mes 6.
		 if (bimestre.equals("1º BIMESTRE")){
			 nome_bim= "PERÍODO: JANEIRO A FEVEREIRO "+Global.exercicio+"/BIMESTRE JANEIRO-FEVEREIRO";
			 mes = 2;
		 }else if (bimestre.equals("2º BIMESTRE") ){
			 nome_bim= "PERÍODO: JANEIRO A ABRIL "+Global.exercicio+"/BIMESTRE MARÇO-ABRIL" ;
			 mes = 4;
		 }else if (bimestre.equals("3º BIMESTRE")){
			 nome_bim= "PERÍODO: JANEIRO A JUNHO "+Global.exercicio+"/BIMESTRE MAIO-JUNHO";
			 mes = 6; 
		 }else if (bimestre.equals("4º BIMESTRE")){
			 nome_bim= "PERÍODO: JANEIRO A AGOSTO "+Global.exercicio+"/BIMESTRE JULHO-AGOSTO";
			 mes = 8;
		 }else if (bimestre.equals("5º BIMESTRE")){
			 nome_bim= "PERÍODO: JANEIRO A OUTUBRO "+Global.exercicio+"/BIMESTRE SETEMBRO-OUTUBRO";
			 mes = 10;
		 }else if (bimestre.equals("6º BIMESTRE")){
			 nome_bim= "PERÍODO: JANEIRO A DEZEMBRO "+Global.exercicio+"/BIMESTRE NOVEMBRO-DEZEMBRO";
			 mes = 12;
		 }
		 
		 
		 
		    Map parametros =  new HashMap();
			parametros.put("orgao", cidade);
			parametros.put("titulo", nome_bim);
			parametros.put("logo", brasao.getImage() );
			parametros.put("empresa", Global.getRodape());
			parametros.put("usuario_data",usuario_data);
			parametros.put("secretaria",secretaria);
			parametros.put("setor", setor );
			parametros.put("estado", estado );
			
			parametros.put("exercicio",String.valueOf(Global.exercicio));
			
		 // Signatory names and roles for the footer come from the current exercise's row;
		 // qry_as.next() is called once without checking its result.
		 sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		 EddyDataSource.Query qry_as = acesso.newQuery(sql);
		 qry_as.next();
		 String assinal 		= qry_as.getString("ASSINATURA1");
		 String cargo_assinal 	= qry_as.getString("CARGO_ASSINA1");
		 String assina2 		= qry_as.getString("ASSINATURA2");
		 String cargo_assina2 	= qry_as.getString("CARGO_ASSINA2");
		 String assina3 		= qry_as.getString("ASSINATURA3");
		 String cargo_assina3 	= qry_as.getString("CARGO_ASSINA3");
		 String conInterno 		= qry_as.getString("CONTROLE");
		 String cargo_conInterno= qry_as.getString("CARGO_CONTROLE"); 
		 
		 
		 
		 parametros.put("nomePrefeito", assinal );
		 parametros.put("cargoPrefeito", cargo_assinal);
		 parametros.put("nomeSecretarioFinanca", assina2);
		 parametros.put("cargoSecretarioFinanca", cargo_assina2);
		 parametros.put("nomeContador", assina3);
		 parametros.put("cargoContador", cargo_assina3);
		 parametros.put("nomeControleInterno", conInterno);
		 parametros.put("cargoControleInterno", cargo_conInterno);
		 parametros.put("periodo", "Bimestre");
			
			
										
	   	// A null result means too few stored files, and the error has already been shown, so the
	   	// dialog closes and nothing is filled.
	   	List lista = getRelatorio();		
	   	if (lista == null) {
	   		progress.dispose();
	   		return;
	   	}
	 	
	   	
	   	JRBeanCollectionDataSource  ds = new JRBeanCollectionDataSource(lista);		              
	    		
		sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		qry = acesso.getQuery(sql);
		
		JasperPrint impressao = null;
		try {
			// The report reads each Tabela through its getters, so the template field names must
			// match the bean properties.
			impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoVI_syriria.jasper"), parametros, ds );
			/*** gerar relatorio para transparencia ******/
	    	
			if (isEnviarTransp() ){
				// Looks up the report type id by its description and 72, then stores the filled
				// print for this organ, exercise and mes.
				int id  = Funcao.getIdTipoRelTransp(this.acesso.getConexao(),"RESTOS A PAGAR - VER. 06/08/2018",72);
    			Funcao.inserirRelatorioTransp(acesso,impressao,Global.exercicio,this.mes,Global.Orgao.id,id,Global.Usuario.nome);
			}
			
	    	
	    	
	    	
			// Either opens a viewer window that does not exit the application on close, or hides
			// the progress dialog and prints directly without a printer dialog.
			if (ver_tela) {
	    	   JasperViewer viewer = new JasperViewer(impressao, false);
	  		   viewer.setVisible(true);
	    	} else
	    	{
	    	   progress.setVisible(false);
	    	   JasperPrintManager.printReport(impressao, false);      				    	
	    	}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		
		progress.dispose();
		
	}
	
	
	
	   /**
	    * Returns the sorted Tabela rows, or null when fewer than bim2 stored files exist. Load
	    * errors are reported and the method goes on with the files already read.
	    */
	   public List getRelatorio(){
			
		 
			
			try {	
				
				String sql = "";
				
				      // Selects the stored current-account files of this organ and exercise for
				      // months up to bim2.
				      sql=   "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO "+
				             "\nWHERE ID_ORGAO = "  + Util.quotarStr(Global.Orgao.id) + 
				            "\nAND ID_EXERCICIO = " + Global.exercicio +
				            "\nAND MES_REFERENCIA <= " +bim2+			   
					    	"\nAND ARMAZENADO = 'S'" +
					    	"\nAND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'" ;
				
						    Connection c=null;
							try 
							{						
								c = acesso.novaTransacao();
								EddyDataSource.Query rs = acesso.newQuery(sql);
								
									// Row count check: with bim2 4, at least four stored files are
									// needed, otherwise the user is warned and null is returned.
									if ( rs.getRowCount() <bim2){
										Util.erro("Faltam arquivos corrente no Orgão ","");
										return null;
									}else 
									{
										while (rs.next()) 
										{
											String xml;
																								
											// COMPACTADO 'S' marks a compressed document that
											// FrmBalancetesExportados.descompactar must unpack
											// before it is read as text.
											if (Util.extrairStr(rs.getString(1)).equals("S"))
												xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
											else 
												xml = new String(rs.getBytes(2));
										
											
											try {
												// The replacer maps "$" to "_-" and keeps single
												// underscores, so class names such as
												// DetalheMovimentoMensal_ map to XML names
												// unchanged. An unreadable file is reported and
												// skipped, and the loop goes on to the next file.
												XStream x = new XStream( new XppDriver(  new XmlFriendlyReplacer("_-","_") ));
												ExportarContasCorrentes.prepararXStream(x, null,Global.exercicio);
												lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
											} catch (Exception ex) { Util.erro("Arquivo Invalido",ex); }
								     		 }		
								
								      }		
									
							      }finally
								   {
								    	// Closes the transaction connection opened above, whether
								    	// the load succeeded or returned early.
								    	c.close();
								    	System.gc();
								    	
								   }
				
			}
			catch (Exception ex) {
				// Any failure here is reported, and rows are still built from whatever reached
				// lstCorrente.
				Util.erro("Falha ao imprimir relatório.", ex);
			}
			

			
			int contadorParaTitulo = 0;
			
			
			// Must run before any row is built, since getFonteRecursoDescricao reads the array it
			// fills.
			getRecursos();		
			
			java.util.List lista = new java.util.ArrayList();
			
			
			for (int j = 0; j < lstCorrente.size(); j++) 
			{
				corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
				
				
				for (ContaCorrente mm : corrente.getContasCorrentes())
				{
					
					if (mm.getContaContabil().startsWith("5327"))
						System.out.println("parar");
					
					if (mm.getContaContabil().startsWith("5317"))
						System.out.println("parar");
					
			
					// Only EmissaoEmpenho_ entries become rows. Each entry gives its own row, with
					// only the columns its account code matches set and the rest left at 0.
					if (mm instanceof EmissaoEmpenho_)
					{		
						
						// Before 2018 the 8912… account codes are used and every row is added,
						// including all-zero rows. From 2018 on the 8962… codes are used and zero
						// rows are dropped.
						if (Global.exercicio < 2018){
							
							Tabela tab = new Tabela();
							
							EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;											
							tab.setCodEntidade( corrente.getDescritor().Entidade);							
							tab.setOrgao(getOrgao(corrente.getDescritor().Entidade));
							// Entity code 2 is labelled legislative; any other code is labelled
							// executive.
							tab.setEntidade(corrente.getDescritor().Entidade  == 2 ? "PODER LEGISLATIVO" : "PODER EXECUTIVO");
							
							String aplicacao = ee.getCodigoAplicacao();
							// Application codes under six characters become their first three
							// characters plus "0000"; for example, "11001" becomes "1100000".
							if (ee.getCodigoAplicacao().length()<6) {
								aplicacao = ee.getCodigoAplicacao().substring(0, 3) + "0000";
							}
							String montando = ee.getFonteRecursos() + " "+ Util.mascarar("###.#####", aplicacao) +  " - "+
												getFonteRecursoDescricao(ee.getFonteRecursos(), ee.getCodigoAplicacao());
						
							
							tab.setRecurso(montando);
														
							// Opening balances come only from the month-1 file. A positive balance
							// with debit nature is negated, so 150.00 D is stored as -150.00.
							if (ee.getContaContabil().equals("891210100") && corrente.getDescritor().getMesExercicio()==1)
								if (ee.getMovimentoContabil().getNatInicial().equals("D") && ee.getMovimentoContabil().getSaldoInicialDbl()>0.00){
								tab.setVlanterior1(ee.getMovimentoContabil().getSaldoInicialDbl() * -1);
								}else  {
									tab.setVlanterior1(ee.getMovimentoContabil().getSaldoInicialDbl());
								}
								
							
							
							if ( (ee.getContaContabil().equals("891220100") || ee.getContaContabil().equals("891220200") ||
									ee.getContaContabil().equals("891220500") ) && corrente.getDescritor().getMesExercicio()==1)
								
								if (ee.getMovimentoContabil().getNatInicial().equals("D") && ee.getMovimentoContabil().getSaldoInicialDbl()>0.00) {
									tab.setVlanterior2(ee.getMovimentoContabil().getSaldoInicialDbl() * -1);
									
								}else  {
									tab.setVlanterior2(ee.getMovimentoContabil().getSaldoInicialDbl());
								}
								
								
							if (ee.getContaContabil().equals("891220200"))
									tab.setVlliquidado(ee.getMovimentoContabil().getMovimentoCreditoDbl());

							// Only the first matching account code in this chain is applied. Each
							// value is credit minus debit; for example, credit 500 and debit 120
							// give 380.
							if (ee.getContaContabil().equals("891210200"))
							{
								tab.setVlpagamento1(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
							}else if (ee.getContaContabil().equals("891220300"))
							{
								tab.setVlpagamento2(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
							}else if (ee.getContaContabil().startsWith("8912103")) //cancelados
							{
								tab.setVlcancelado1(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
								
							}else if (ee.getContaContabil().startsWith("8912204")) //cancelados
							{
								tab.setVlcancelado2(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
							}
							
											
							// Processed amounts are taken only from the month-13 file, as the
							// debit movement of the two 53x7 accounts.
							if (corrente.getDescritor().getMesExercicio()==13) {
								if (ee.getContaContabil().equals("532700000")) 
									tab.setVlprocessado1(ee.getMovimentoContabil().getMovimentoDebitoDbl());
								if (ee.getContaContabil().equals("531700000")) 
								tab.setVlprocessado2(ee.getMovimentoContabil().getMovimentoDebitoDbl());
							}
							
							lista.add(tab); 
							
							
							
						}else {
						
						
						Tabela tab = new Tabela();
						
						EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;											
						tab.setCodEntidade( corrente.getDescritor().Entidade);							
						tab.setOrgao(getOrgao(corrente.getDescritor().Entidade));
						tab.setEntidade(corrente.getDescritor().Entidade  == 2 ? "PODER LEGISLATIVO" : "PODER EXECUTIVO");
						
						String aplicacao = ee.getCodigoAplicacao();
						if (ee.getCodigoAplicacao().length()<6) {
							aplicacao = ee.getCodigoAplicacao().substring(0, 3) + "0000";
						}
						
						String recurso=ee.getFonteRecursos()+aplicacao;
						String montando;
						// Any combined fonte and application starting "0111" is collapsed to one
						// fixed general label. For example, fonte "01" with application "1100000"
						// gives "011100000", which starts with "0111".
						if (recurso.substring(0, 4).equals("0111"))
							montando="01 110.0000 - GERAL";
						else 
							montando = ee.getFonteRecursos() + " "+ Util.mascarar("###.#####", aplicacao) +  " - "+
										getFonteRecursoDescricao(ee.getFonteRecursos(), ee.getCodigoAplicacao());
					
						
						tab.setRecurso(montando);
													
						if (!montando.equals("01 110.0000 - GERAL") && !montando.equals("02 262.0000 - EDUCAÇÃO FUNDEB OUTROS") &&
								!montando.substring(0, 11).equals("01 110.0000") &&
								montando.substring(0, 11).equals("02 262.0000 - EDUCAÇÃO FUNDEB OUTROS")) {
						}
							
						// Same opening-balance rule as the pre-2018 branch, on the 8962… account
						// codes.
						if (ee.getContaContabil().equals("896210100") && corrente.getDescritor().getMesExercicio()==1)
							if (ee.getMovimentoContabil().getNatInicial().equals("D") && ee.getMovimentoContabil().getSaldoInicialDbl()>0.00){
							tab.setVlanterior1(ee.getMovimentoContabil().getSaldoInicialDbl() * -1);
							}else  {
								tab.setVlanterior1(ee.getMovimentoContabil().getSaldoInicialDbl());
							}
							
						
						
						if ( (ee.getContaContabil().equals("896220100") || ee.getContaContabil().equals("896220200") ||
								ee.getContaContabil().equals("896220500") ) && corrente.getDescritor().getMesExercicio()==1)
							
							if (ee.getMovimentoContabil().getNatInicial().equals("D") && ee.getMovimentoContabil().getSaldoInicialDbl()>0.00) {
								tab.setVlanterior2(ee.getMovimentoContabil().getSaldoInicialDbl() * -1);
								
							}else  {
								tab.setVlanterior2(ee.getMovimentoContabil().getSaldoInicialDbl());
							}
							
							
							
						
						
						// From 2021 only 896220200 feeds liquidado; earlier, 896220300 does too,
						// and the chain below then also fills pagamento2. In month 1 the opening
						// balance is included: balance 100, credit 50 and debit 20 give 130, while
						// any other month gives 50 − 20 = 30.
						if (Global.exercicio>=2021) {
							if (ee.getContaContabil().equals("896220200")) {
								if (corrente.getDescritor().getMesExercicio()==1)								
									tab.setVlliquidado(ee.getMovimentoContabil().getSaldoInicialDbl() +
											ee.getMovimentoContabil().getMovimentoCreditoDbl() -
											ee.getMovimentoContabil().getMovimentoDebitoDbl());
								else							
									tab.setVlliquidado(ee.getMovimentoContabil().getMovimentoCreditoDbl()-
									ee.getMovimentoContabil().getMovimentoDebitoDbl());
							}
								
						}else {
							if (ee.getContaContabil().equals("896220200") ||ee.getContaContabil().equals("896220300")) {
								if (corrente.getDescritor().getMesExercicio()==1)								
									tab.setVlliquidado(ee.getMovimentoContabil().getSaldoInicialDbl() +
											ee.getMovimentoContabil().getMovimentoCreditoDbl() -
											ee.getMovimentoContabil().getMovimentoDebitoDbl());
								else							
									tab.setVlliquidado(ee.getMovimentoContabil().getMovimentoCreditoDbl()-
									ee.getMovimentoContabil().getMovimentoDebitoDbl());
							}	
						}
								

						
						if (ee.getContaContabil().equals("896210200"))
						{
							tab.setVlpagamento1(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
						}else if (ee.getContaContabil().equals("896220300"))
						{
							tab.setVlpagamento2(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
						}else if (ee.getContaContabil().startsWith("8962103")) //cancelados
						{
							tab.setVlcancelado1(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
							
						}else if (ee.getContaContabil().startsWith("8962204")) //cancelados
						{
							tab.setVlcancelado2(ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl());
						}
							
										
						// As in the pre-2018 branch, processed amounts come only from the month-13
						// file.
						if (corrente.getDescritor().getMesExercicio()==13) {
							if (ee.getContaContabil().equals("532700000")) 
								tab.setVlprocessado1(ee.getMovimentoContabil().getMovimentoDebitoDbl());
							if (ee.getContaContabil().equals("531700000")) 
							tab.setVlprocessado2(ee.getMovimentoContabil().getMovimentoDebitoDbl());
						}
						
						
						
						// linhas sem nenhum valor não entram no relatório
						if ( Util.parseSqlToBrFloat( tab.getVlanterior1() ).equals("0,00") &&
								Util.parseSqlToBrFloat( tab.getVlanterior2()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlliquidado()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlpagamento1()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlpagamento2()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlcancelado1()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlcancelado2()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlprocessado1()).equals("0,00") &&
								Util.parseSqlToBrFloat(tab.getVlprocessado2()).equals("0,00") 
								){
							continue;
						}
						lista.add(tab);
					
					}
					}					
				}
				
				  
				
			}	


			
			// Rows are ordered by entity label (executive before legislative), then by entity
			// code, then by resource label text.
			Collections.sort(lista, new Comparator<Tabela>() {
	            @Override
	            public int compare(final Tabela o1, final Tabela o2) {
	            	int dif = o1.getEntidade().compareTo(o2.getEntidade());
	            	if (dif==0) dif = o1.getCodEntidade() - o2.getCodEntidade();
	            	if (dif==0) dif = o1.getRecurso().compareTo(o2.getRecurso());
	                return dif;
	            }
	        });
			
			
			
			return lista;
			
		}
		
	   
	   
	   /**
	    * Returns the organ name whose ID_TRIBUNAL equals org, prefixed by the code. Codes under 10
	    * get "00" in front, so 2 gives "002 - name". When no organ matches, the result is an empty
	    * string.
	    */
	   private String getOrgao(int org)
		{
			String orgao="";
			  String sql = "SELECT NOME FROM CONTABIL_ORGAO \n"+
			      "WHERE ID_TRIBUNAL = " + org;
			 EddyDataSource.Query qry = acesso.newQuery(sql);
			 
			 if (qry.next()) {
				 
				 orgao =  org + " - "+qry.getString("NOME");
				 if (org <10)
					 orgao =  "00"+ org + " - "+qry.getString("NOME");
			} 
			 
			 return orgao;
		}	
	   
	   
	    
	    /**
	     * Bean for one report line, read by JRBeanCollectionDataSource through its getters.
	     * Amounts not set by getRelatorio stay at 0.0.
	     */
	    public class Tabela {
	    	private int codEntidade;
	    	private String entidade;
	    	private String orgao;
	    	private String recurso;
	    	private double vlanterior1;
	    	private double vlanterior2;
	    	private double vlprocessado1;
	    	private double vlprocessado2;
	    	private double vlcancelado1;
	    	private double vlcancelado2;
	    	private double vlpagamento1;
	    	private double vlpagamento2;
	    	private double vlliquidado;
	    	
			public int getCodEntidade() {
				return codEntidade;
			}
			public void setCodEntidade(int codEntidade) {
				this.codEntidade = codEntidade;
			}
			public String getRecurso() {
				return recurso;
			}
			public void setRecurso(String recurso) {
				this.recurso = recurso;
			}
			
			public String getEntidade() {
				return entidade;
			}
			public void setEntidade(String entidade) {
				this.entidade = entidade;
			}
			public String getOrgao() {
				return orgao;
			}
			public void setOrgao(String orgao) {
				this.orgao = orgao;
			}
			public double getVlanterior1() {
				return vlanterior1;
			}
			public void setVlanterior1(double vlanterior1) {
				this.vlanterior1 = vlanterior1;
			}
			public double getVlanterior2() {
				return vlanterior2;
			}
			public void setVlanterior2(double vlanterior2) {
				this.vlanterior2 = vlanterior2;
			}
			public double getVlprocessado1() {
				return vlprocessado1;
			}
			public void setVlprocessado1(double vlprocessado1) {
				this.vlprocessado1 = vlprocessado1;
			}
			public double getVlprocessado2() {
				return vlprocessado2;
			}
			public void setVlprocessado2(double vlprocessado2) {
				this.vlprocessado2 = vlprocessado2;
			}
			public double getVlcancelado1() {
				return vlcancelado1;
			}
			public void setVlcancelado1(double vlcancelado1) {
				this.vlcancelado1 = vlcancelado1;
			}
			public double getVlcancelado2() {
				return vlcancelado2;
			}
			public void setVlcancelado2(double vlcancelado2) {
				this.vlcancelado2 = vlcancelado2;
			}
			public double getVlpagamento1() {
				return vlpagamento1;
			}
			public void setVlpagamento1(double vlpagamento1) {
				this.vlpagamento1 = vlpagamento1;
			}
			public double getVlpagamento2() {
				return vlpagamento2;
			}
			public void setVlpagamento2(double vlpagamento2) {
				this.vlpagamento2 = vlpagamento2;
			}
			public double getVlliquidado() {
				return vlliquidado;
			}
			public void setVlliquidado(double vlliquidado) {
				this.vlliquidado = vlliquidado;
			} 
	    	
	    	 	
	    }
		
	   
	   /**
	    * Finds the resource name for a fonte and application code by comparing against ids in
	    * recursosDescricao. Nine-character ids are compared with the aplicacaoCaso9 form and
	    * seven-character ids with the aplicacaoCaso7 form. An empty string is returned when the
	    * whole array is scanned without a match.
	    */
	   String getFonteRecursoDescricao(String fonteRecurso, String aplicacao) {
			
			String resposta = "não encontrada";
			aplicacao = aplicacao.trim();
			String codigo = fonteRecurso + aplicacao;
			String aplicacaoCaso7 = aplicacao.trim();
			String aplicacaoCaso9;
			// Unless Global.naoArredondaCodAplicacao is set, the nine-character form keeps the
			// first three characters and passes the rest, parsed as an integer, to
			// Util.Texto.strZero with width 4. The application must therefore have at least three
			// characters, with digits after them.
			if (Global.naoArredondaCodAplicacao) aplicacaoCaso9 = aplicacao; 
			else aplicacaoCaso9 = aplicacao.substring(0, 3) + Util.Texto.strZero( Integer.parseInt(aplicacao.substring(3)), 4);
			// The seven-character form turns a short code into its first three characters plus
			// "00", so "11001" becomes "11000". A seven-character code with "00" at position 3
			// loses those two digits, so "1100005" becomes "11005", and fonte "01" then gives
			// "0111005".
			if (aplicacao.length() < 6) {
				aplicacaoCaso7 = aplicacao.substring(0, 3) + "00";
			} else if (aplicacao.length() == 7 && aplicacao.startsWith("00", 3)) {
				aplicacaoCaso7 = aplicacao.substring(0, 3) + aplicacao.substring(5);
			}		
			
				int i = 0;
				
				while (resposta.equals("não encontrada")) {
					
					if (recursosDescricao[i][0].length() == 9)
						codigo = fonteRecurso + aplicacaoCaso9;
					else if (recursosDescricao[i][0].length() == 7)
						codigo = fonteRecurso + aplicacaoCaso7;
					
					if (recursosDescricao[i][0].equals(codigo)) {
						resposta = recursosDescricao[i][1];
					}
					i++;
					// The search stops at the first matching row in array order, so a duplicated
					// id resolves to its earliest description.
					if (i == recursosDescricao.length && resposta.equals("não encontrada")) {
						resposta = "";
					}
						
				}
				

			
				return resposta;
	   }
	   
	   
	   
		/**
		 * Sizes recursosDescricao from a count query, then fills it from a second query with the
		 * same NIVEL filter, so both must return the same number of rows.
		 */
		private void getRecursos(){
		
			String sql = "Select count(id_recurso) as qtde from contabil_recurso where NIVEL <> 0 ";
			EddyDataSource.Query qry = acesso.newQuery(sql);
			int tamanho = 0;
			if (qry.next())
				tamanho = qry.getInt("qtde");
			
			recursosDescricao = new String[tamanho][2];
			
			sql = "select ID_RECURSO, NOME from contabil_recurso where NIVEL <> 0  ";
			qry = acesso.newQuery(sql);
			int i=0;
			while (qry.next()) {
				recursosDescricao[i][0] = qry.getString("ID_RECURSO"); 
				recursosDescricao[i][1] = qry.getString("NOME");
				i++;
			}
			
			String stop ="";
			
		}


		public boolean isEnviarTransp() {
			return enviarTransp;
		}


		public void setEnviarTransp(boolean enviarTransp) {
			this.enviarTransp = enviarTransp;
		}
		   
}
