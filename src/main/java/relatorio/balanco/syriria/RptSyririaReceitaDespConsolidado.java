/*
 * Builds the bimestral statement of pension receipts and expenses and either shows it in a viewer
 * or prints it. exibirRelatorio reads the selected organ's header data and the exercise's
 * signatories. It then checks whether any organ's NOME matches the institute pattern. If one does,
 * it calls getReceita and then getDespesa; if none does, it calls getParametrosZerados. getReceita
 * must run first because it parses the stored current-account XML files into lstCorrente, which
 * getDespesa walks again. Each total sums ledger entries chosen by account number and
 * classification-code pattern, and is placed in one parameter map under keys such as c8 or f46
 * that the Jasper template reads.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.CronogramaTransferenciasPrevidenciarias_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.OrgaoConcessor_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * This builds the bimestral report of pension receipts and expenses from stored SYRIRIA
 * current-account files and fills the receita_despesa_prev template. State loaded during
 * exibirRelatorio stays in the instance, so each report needs a new instance.
 */
public class RptSyririaReceitaDespConsolidado {
		
	/**
	 * Database access for every query in this class, for reading the stored files in getReceita
	 * and for the transparency upload in exibirRelatorio.
	 */
	private Acesso acesso;
	/**
	 * Opened and made visible in the constructor, hidden before printing in print mode, and
	 * disposed at the end of exibirRelatorio.
	 */
	private DlgProgresso progress;
	/**
	 * Loop variable shared by getReceita and getDespesa: it holds the parsed file being walked.
	 * After either loop ends it still refers to the last element of lstCorrente.
	 */
	private DetalheMovimentoMensal_ corrente;
	/**
	 * Parsed DetalheMovimentoMensal_ objects, one per stored file row that XStream could read and
	 * cast. Only getReceita adds to it, and both totals loops read it, so a file that failed to
	 * parse is absent from every receipt and expense total.
	 */
	private ArrayList lstCorrente = new ArrayList();
	private int bim1;
	/**
	 * Last month of the period. It bounds MES_REFERENCIA in the file query, sets the minimum row
	 * count required there, limits the E receipt columns and the 28F rows by entry month, and is
	 * sent as the period with the transparency copy.
	 */
	private int bim2;
	/**
	 * Matched exactly, character for character, against the six labels in exibirRelatorio. Any
	 * other text leaves the report title empty.
	 */
	private String bimestre;
	/**
	 * True opens a JasperViewer. False hides the progress dialog and sends the report straight to
	 * the default printer.
	 */
	private boolean ver_tela = true;
	private String meses;
	/**
	 * Text placed verbatim inside the SQL IN (...) clause of getReceita's file query. When it is
	 * blank, which is the default, no organ filter is added and files of every organ are read.
	 */
	private String orgaosIn = "";
	/**
	 * When true, exibirRelatorio stores the filled report through Funcao.inserirRelatorioTransp
	 * before showing or printing it. It defaults to false and is changed only through
	 * setEnviarTransp.
	 */
	private boolean enviarTransp;
	
	
	/**
	 * Stores the period arguments and opens the progress dialog over dlg, starting at zero. No
	 * query runs here, so setOrgaosIn and setEnviarTransp can still be called before
	 * exibirRelatorio.
	 */
	public RptSyririaReceitaDespConsolidado(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg){
		acesso = a;
		ver_tela = visualizar;
		this.bim1 = bim1;
		this.bim2 = bim2;
		this.bimestre = bimestre;
		this.meses = meses;
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Calls update with the dialog's own Graphics, so "Preparando relatório..." is painted at
		// once instead of waiting for a later repaint while the caller's thread stays busy
		// building the report.
		progress.update(progress.getGraphics());
	}

	
	/**
	 * Runs the whole report in order: header data, title, signatures, totals, fill, optional
	 * transparency copy, then viewer or printer. An exception thrown from the totals step onward
	 * shows one error dialog and is printed to the console. The progress dialog is disposed once
	 * that part ends.
	 */
	public void exibirRelatorio(){
		//Obter dados do orgao
		String cidade = null;
		String secretaria = null;
		String setor = null;
		String estado = null;
		String orgao = null;
		String nome_bim = "";
		// Header data for the organ selected in Global.Orgao. The id goes through Util.quotarStr
		// before it is concatenated into the WHERE clause.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO"
		           + " WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try{
			// Only the first row is read. If there is no row or a read fails, the exception is
			// printed and cidade, estado, orgao and the crest stay null, and the report is still
			// built with those values missing.
			qry.next();
			orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			// BRASAO is read as raw bytes and later decoded by Toolkit.createImage, so it must
			// hold an image format the AWT toolkit can decode.
			brasao_bytes = qry.getBytes(2);
		}catch(Exception e){
			System.out.println("Falha ao obter orgao. " + e);
		}
		// Without crest bytes the icon is never given an image, so the logo parameter receives
		// null from getImage.
		ImageIcon brasao = new ImageIcon();
		if( brasao_bytes != null ){
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
		// Footer text: the user's name, a dash, and today's date formatted by
		// Util.parseSqlToBrDate.
		String usuario_data = Global.Usuario.nome+" - ";
		usuario_data += Util.parseSqlToBrDate(new Date());
		
		// Each bimestre label maps to a cumulative period from January to the end of that
		// bimestre, followed by its own two-month span. For example, "3º BIMESTRE" gives "PERÍODO:
		// JANEIRO A JUNHO" plus the exercise year and "BIMESTRE MAIO-JUNHO". A label with no match
		// leaves nome_bim as the empty string.
		if (bimestre.equals ("1º BIMESTRE"))		
			nome_bim = "PERÍODO: JANEIRO A FEVEREIRO "+Global.exercicio+"/BIMESTRE JANEIRO-FEVEREIRO";
		else
			if (bimestre.equals ("2º BIMESTRE"))
				nome_bim = "PERÍODO: JANEIRO A ABRIL "+Global.exercicio+"/BIMESTRE MARÇO-ABRIL";
			else
				if (bimestre.equals("3º BIMESTRE"))
					nome_bim = "PERÍODO: JANEIRO A JUNHO "+Global.exercicio+"/BIMESTRE MAIO-JUNHO";
				else
					if (bimestre.equals ("4º BIMESTRE"))
						nome_bim = "PERÍODO: JANEIRO A AGOSTO "+Global.exercicio+"/BIMESTRE JULHO-AGOSTO";
					else
						if (bimestre.equals ("5º BIMESTRE"))
							nome_bim = "PERÍODO: JANEIRO A OUTUBRO "+Global.exercicio+"/BIMESTRE SETEMBRO-OUTUBRO";
						else
							if (bimestre.equals ("6º BIMESTRE"))
								nome_bim = "PERÍODO: JANEIRO A DEZEMBRO "+Global.exercicio+"/BIMESTRE NOVEMBRO-DEZEMBRO";
		//Gerar relatorio
		Map parametros = new HashMap();
		// The orgao key receives the city read from column 3. The NOME column is not put in the
		// map.
		parametros.put("orgao", cidade);
		parametros.put("titulo", nome_bim);
		parametros.put("logo", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		// secretaria and setor are never assigned after their null declarations, so both keys are
		// put with null values.
		parametros.put("secretaria", secretaria);
		parametros.put("setor", setor);
		parametros.put("estado", estado);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		String assinal = null;
		String cargo_assinal = null;
		String assina2 = null;
		String cargo_assina2 = null;
		String assina3 = null;
		String cargo_assina3 = null;
		String conInterno = null;
		String cargo_conInterno = null;
		
		// Signatories for the current exercise. The getString calls below read these columns by
		// name, so renaming a column here means changing the matching read.
		sql =" SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " +
			 " FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio ;
		EddyDataSource.Query qry_as = acesso.newQuery(sql);		
		// The result of next is not checked, so the reads below assume the exercise row exists.
		// Unlike the organ query above, this step is outside any try block.
		qry_as.next();

		assinal = qry_as.getString("ASSINATURA1");
		cargo_assinal = qry_as.getString("CARGO_ASSINA1");
		assina2 = qry_as.getString("ASSINATURA2");
		cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
		assina3 = qry_as.getString("ASSINATURA3");
		cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
		conInterno = qry_as.getString("CONTROLE");
		cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
				 
		// ASSINATURA1 feeds nomePrefeito, ASSINATURA2 feeds nomeSecretarioFinanca, ASSINATURA3
		// feeds nomeContador, and CONTROLE feeds nomeControleInterno. Each CARGO column feeds the
		// matching cargo key.
		parametros.put("nomePrefeito", assinal);
		parametros.put("cargoPrefeito", cargo_assinal);
		parametros.put("nomeSecretarioFinanca", assina2);
		parametros.put("cargoSecretarioFinanca", cargo_assina2);
		parametros.put("nomeContador", assina3);
		parametros.put("cargoContador", cargo_assina3);
		
		parametros.put("nomeControleInterno", conInterno);
		parametros.put("cargoControleInterno", cargo_conInterno);
		
		// Only whether a row exists matters. The ID_ORGAO value is never read, and the LIKE
		// pattern accepts any NOME that starts with INSTITUTO and then contains PREVID followed
		// later by NCIA.
		sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO" +
			  "\nWHERE NOME LIKE 'INSTITUTO%PREVID%NCIA%'";
		qry = acesso.getQuery (sql);
		try{
			// getReceita must come before getDespesa because it fills lstCorrente. If no organ
			// matches, every total key is set to 0.0 instead, so the template still receives a
			// value for each key.
			if (qry.next ()){
				this.getReceita (parametros);
				this.getDespesa (parametros);
			}else{
				getParametrosZerados (parametros);
			}
			// The template is filled over this result set, while every figure comes from
			// parametros. If the exercise id matches no row, the data source has no rows.
			sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
			qry = acesso.getQuery(sql);
			JasperPrint impressao = null;
			// JRResultSetDataSource wraps the open JDBC result set from the query just above, so
			// the fill must happen before qry is replaced or closed.
			JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);		
			// The compiled template is loaded from the classpath as a stream at each fill, and
			// parametros supplies all header, signature and total values.
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/receita_despesa_prev.jasper"), parametros, jrRS);
			
			// The transparency copy is stored before display or printing, so the stored copy
			// exists even if printing fails afterwards. It is keyed by exercise, bim2 as period,
			// organ, type id and user name.
			if (isEnviarTransp()){
				// The type id is looked up on the raw connection from the report's description
				// text and the number 76.
				int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITAS E DESPESAS PREVIDENCIÁRIAS - VER. 15/07/2015", 76);
				Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
			}
			
			if(ver_tela){
				// The false argument keeps the application running when the viewer window is
				// closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}else{
				// The dialog is hidden before printing. printReport with false prints without
				// showing a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
			
		}catch(Exception e){
			// Any exception from the totals, the fill, the transparency copy or the output lands
			// here. The user sees one generic message, and the detail goes only to the console.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. "+e);
		}
			
		// Reached after success or after a caught failure. In viewer mode the dialog is not hidden
		// before this point.
		progress.dispose();
	}




	/**
	 * Loads the stored files into lstCorrente, then sums budget receipt entries into the c, d, e
	 * and f keys of param. C uses account 521110000; D and E use that account or any account
	 * starting with 5212, and E counts only entries whose month is at most bim2. F uses 621200000
	 * with credit minus debit. The 28F, 29 and 30 rows use other accounts and entry types.
	 */
	public void getReceita (Map param) {		
		try {
		    // Selects every stored file of this exercise with the given description and
		    // MES_REFERENCIA up to bim2. The organ filter is appended only when orgaosIn is not
		    // blank, and its text is placed in the IN list exactly as given.
		    String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n" +
		              "WHERE ID_EXERCICIO = " + Global.exercicio + "\n" +
		              "AND MES_REFERENCIA <= " + bim2 + "\n" +
		              "AND ARMAZENADO = 'S'\n" +
		              "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'" +
		              (orgaosIn.trim().isEmpty() ? "": "\nAND ID_ORGAO IN ("+orgaosIn+")");
		    // A transaction connection is obtained here and closed in the finally block. The file
		    // query itself runs through acesso.newQuery.
		    Connection c = null;
		    try {
	    		c = acesso.novaTransacao();
	    		EddyDataSource.Query rs = acesso.newQuery(sql);
	    		// Requires at least bim2 rows, so with bim2 = 4 a result of three stored files
	    		// triggers the alert. When several organs are included, all their rows count
	    		// together, so the check counts rows rather than months per organ.
	    		if (rs.getRowCount() < bim2){
		  			  Util.mensagemAlerta ("Faltam arquivos corrente no Orgão ");
		  			  // This return leaves getReceita at once, after the finally block runs. No
		  			  // receipt key is put in param, and exibirRelatorio then goes on to call
		  			  // getDespesa.
		  			  return;
	    		}
	    		// The query has no ORDER BY, so files are added to lstCorrente in whatever order
	    		// the database returns them. The totals only add entries up.
	    		while (rs.next()){
	    			String xml;
		    	    // COMPACTADO equal to "S" marks a compressed document, which
		    	    // FrmBalancetesExportados.descompactar expands first. In both branches the
		    	    // String constructor decodes the bytes with the platform default charset.
		    	    if ( Util.extrairStr(rs.getString(1)).equals("S") )
		    	    	xml =  new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
		    	    else
		    	    	xml = new String(rs.getBytes(2));
		    	    try {
		    	    	XStream x;
		    	    	// A new XStream is built for every file. The XmlFriendlyReplacer writes a
		    	    	// dollar sign in names as "_-" and an underscore as a single "_", so class
		    	    	// names ending in an underscore, such as DetalheMovimentoMensal_, match
		    	    	// XML names without doubled underscores.
		    	    	x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-","_")));
		    	    	// Configures the instance for the current exercise before fromXML, so the
		    	    	// configuration applies to this file.
		    	    	ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		    	    	// Both a parse error and a failed cast to DetalheMovimentoMensal_ are
		    	    	// caught just below.
		    	    	lstCorrente.add ((DetalheMovimentoMensal_) x.fromXML(xml));
		    	    }catch (Exception ex){
		    	    	// A bad file only shows an error message and is skipped. The loop goes on
		    	    	// with the next row.
		    	    	Util.mensagemErro("Arquivo Invalido");
		    	    }	    	    	
	    		}
		    }finally{
		    	// Runs on the early return as well as after the loop: it closes the connection and
		    	// then asks the JVM to run garbage collection.
		    	c.close();
		    	System.gc();
		    }					
		} catch (Exception ex) {
			  // This catch covers only the loading phase. An exception in the totals loop below,
			  // for example a classification code too short for one of its substring calls,
			  // propagates to exibirRelatorio's catch.
			  Util.erro ("Falha ao imprimir relatório.", ex);
		}
		
	  // Column C accumulators, one per report row key. Each is put in param under the same suffix
	  // at the end. The amounts are doubles added as they come, with no rounding.
	  double total_c8=0, total_c9=0, total_c10=0,total_c11=0,total_c12=0,total_c13=0, total_c14=0, total_c15=0
	  , total_c16=0,total_c17=0	  
	  , total_c18=0,total_c18A=0,total_c19=0, total_c22=0,total_c23=0, total_c24=0,total_c26=0, total_c27=0
	  ,total_c28=0,total_c28B=0,total_c28C=0,total_c28D=0, total_c28E=0,total_c28F=0,total_c29=0, total_c30=0;
			
	    // Column D accumulators, with the same row keys as C.
	    double total_d8=0, total_d9=0, total_d10=0,total_d11=0,total_d12=0,total_d13=0, total_d14=0, total_d15=0
		  , total_d16=0,total_d17=0	  
		  , total_d18=0,total_d18A=0,total_d19=0, total_d22=0,total_d23=0, total_d24=0,total_d26=0, total_d27=0
		  ,total_d28=0,total_d28B=0,total_d28C=0,total_d28D=0, total_d28E=0,total_d28F=0,total_d29=0, total_d30=0;
		
	    // Column E accumulators. For the budget rows they take the same amount as D when the
	    // entry's month is at most bim2. The 28F, 29 and 30 rows are set in their own blocks.
	    double total_e8=0, total_e9=0, total_e10=0,total_e11=0,total_e12=0,total_e13=0, total_e14=0, total_e15=0
		  , total_e16=0,total_e17=0	  
		  , total_e18=0,total_e18A=0,total_e19=0, total_e22=0,total_e23=0, total_e24=0,total_e26=0, total_e27=0
		  ,total_e28=0,total_e28B=0,total_e28C=0,total_e28D=0, total_e28E=0,total_e28F=0,total_e29=0, total_e30=0;
	
	    // Column F accumulators. Their budget rows use credit minus debit, unlike C to E.
	    double total_f8=0, total_f9=0, total_f10=0,total_f11=0,total_f12=0,total_f13=0, total_f14=0, total_f15=0
		  , total_f16=0,total_f17=0	  
		  , total_f18=0,total_f18A=0,total_f19=0, total_f22=0,total_f23=0, total_f24=0,total_f26=0, total_f27=0
		  ,total_f28=0,total_f28B=0,total_f28C=0,total_f28D=0, total_f28E=0,total_f28F=0,total_f29=0, total_f30=0;
	    
	    // Walks every loaded file and every entry in it. Only the three entry types tested below
	    // contribute; entries of any other ContaCorrente type are skipped.
	    for(int j=0;j<lstCorrente.size();j++){
	    	corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
	    		    	
	    for (ContaCorrente mm  : corrente.getContasCorrentes()) {
	    	// Budget receipt entries. Each classification code is tested with prefixes and
	    	// fixed-position substrings. substring(6, 8) reads the seventh and eighth characters,
	    	// so a code that reaches those tests needs at least eight characters.
	    	if (mm instanceof PrevisaoReceitaOrcamentaria_){
	    		PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
				
				//Coluna C
				if (pr.getContaContabil ().equals ("521110000")){
					//C8
					if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
							(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("07") || 
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("17")||
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("94"))) {
						
						// Example: an entry on 521110000 with code 12102907 and movements of debit
						// 500.00 and credit 120.00 adds 380.00 to c8. Codes with 17 or 94 in
						// positions seven and eight also land here.
						total_c8+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
					}
					//C9	    			
					if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
							(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("09") || 
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("18")||
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("95"))) {
						
						// C9 uses the same 121029 prefix with 09, 18 or 95 in positions seven and
						// eight. It is a separate if, so it does not stop the chain that follows.
						total_c9+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
					}
					//C10
					if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
							(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("11") || 
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("19")||
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("96"))) {
						
						// C10 starts an else-if chain that runs through C18A. An entry counted in
						// C10 is not tested for C11 to C18A, and inside the chain only the first
						// matching branch receives the amount. C8 and C9 are not part of the
						// chain.
						total_c10+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
						//c11 ------------------------------------------------------------------------------------------------
					}else if (pr.getClassificacaoEconomicaReceita().startsWith("192210")){					
						total_c11+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
						
					//c13 ------------------------------------------------------------------------------------------------
					}else if(pr.getClassificacaoEconomicaReceita().startsWith("131")){
						// The 131, 132 and 139 prefixes go to C13, C14 and C15 in turn. Each is an
						// exclusive branch of the chain.
						total_c13+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
						
					//c14 ------------------------------------------------------------------------------------------------
					}else if (pr.getClassificacaoEconomicaReceita().startsWith("132")){
						total_c14+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
						
					//c15 ------------------------------------------------------------------------------------------------
					}else if(pr.getClassificacaoEconomicaReceita().startsWith("139")){
						total_c15+=(pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ());
						
					//c16 ------------------------------------------------------------------------------------------------								
					}else if (pr.getClassificacaoEconomicaReceita().startsWith("121099") || 
							pr.getClassificacaoEconomicaReceita ().startsWith("192210") ||
							(pr.getClassificacaoEconomicaReceita().startsWith("1600")) && 
							(pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("02")||
							pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("13")||
							pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("99"))){
						
						// && binds tighter than ||, so the C16 test means a 121099 prefix, or a
						// 192210 prefix, or a 1600 prefix whose fifth and sixth characters are 02,
						// 13 or 99. For example, 16001300 matches through the last alternative.
						total_c16+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
					}else if(pr.getClassificacaoEconomicaReceita().startsWith("22")){
						
					//c18  
						
						total_c18+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
					}else if(pr.getClassificacaoEconomicaReceita().startsWith("23")){								
						//c18a
						total_c18A+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
					}
					
					 //C19
					
					if (pr.getClassificacaoEconomicaReceita().startsWith("2")){
						// C19 takes codes that start with 2 but whose second digit is neither 2
						// nor 3, which leaves out the 22 and 23 codes summed into C18 and C18A.
						// For example, 24210000 counts here and 22000000 does not.
						if (!(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("2")||
							 pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3")))
						total_c19+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();							
					}
					//C22
					if ((pr.getClassificacaoEconomicaReceita().startsWith("121029") || 
						pr.getClassificacaoEconomicaReceita().startsWith("721029")) &&
						(	pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("01") || 
							pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("13") ||
							pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("15") ||
							pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("16"))){
						
									// C22 accepts both the 121029 and 721029 prefixes with 01, 13,
									// 15 or 16 in positions seven and eight. C23 to C28 below
									// likewise pair each 1-prefixed code with its 7-prefixed
									// counterpart.
									total_c22+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
					}

					//C23
					
						if (pr.getClassificacaoEconomicaReceita().startsWith("12102903") || 
					 				pr.getClassificacaoEconomicaReceita().startsWith("72102903")){
					 				 			
					 											// A code such as 12102903 shares the C22 prefix, but
					 											// 03 is not among C22's suffixes, so it is counted
					 											// only in C23.
					 											total_c23+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C24
						if (pr.getClassificacaoEconomicaReceita().startsWith("12102905") ||
							pr.getClassificacaoEconomicaReceita().startsWith("72102905")){								
									
									total_c24+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C26
						if (pr.getClassificacaoEconomicaReceita().startsWith("12102991") || 
							pr.getClassificacaoEconomicaReceita().startsWith("72102991")){
											
									total_c26+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C27
						if (pr.getClassificacaoEconomicaReceita().startsWith("12102992") || 
							pr.getClassificacaoEconomicaReceita().startsWith("72102992")){												
									
									total_c27+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}	
						//C28							
						if (pr.getClassificacaoEconomicaReceita().startsWith("12102993") || 
							pr.getClassificacaoEconomicaReceita().startsWith("72102993")){
											
									total_c28+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C28B  
						if (pr.getClassificacaoEconomicaReceita().startsWith("82")) {
									
									// C28B takes the 82 prefix and C28C the 83 prefix. C28D takes
									// every other code starting with 8, so the three rows divide
									// the 8 codes without overlap.
									total_c28B+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C28C
						if (pr.getClassificacaoEconomicaReceita().startsWith("83")) {
									
									total_c28C+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C28D
						
						if (pr.getClassificacaoEconomicaReceita().startsWith("8")) {
								
							if (!(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("2")||
								 pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3")))    
								
									total_c28D+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}
						//C28E
						if (pr.getClassificacaoEconomicaReceita().startsWith("7") &&
							(pr.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099") ||
						(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3")) &&
							(pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("1") ||
							 pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("2") ||
							 pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("3")) ||
							 (pr.getClassificacaoEconomicaReceita().substring(1, 4).equals("600")) &&
							 (pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("13") ||
							  pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("14")) ||
							  (pr.getClassificacaoEconomicaReceita().substring(1, 3).equals("91")&& 
							   (	pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("2") ||
							   		pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("4") ||
							   		pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("8"))) ||
							  (pr.getClassificacaoEconomicaReceita().substring(1,2).equals("9")) && 
							 (
							    (pr.getClassificacaoEconomicaReceita().substring(2,3).equals("2") &&
										 !pr.getClassificacaoEconomicaReceita().startsWith("792105") &&
										 !pr.getClassificacaoEconomicaReceita().startsWith("792201")) ||
										(pr.getClassificacaoEconomicaReceita().substring(2,3).equals("3") &&
										 !pr.getClassificacaoEconomicaReceita().substring(3,4).equals("1")) ||
							     pr.getClassificacaoEconomicaReceita().substring(2,3).equals("4") ||
								 pr.getClassificacaoEconomicaReceita().substring(2,3).equals("9")
							 				
							 		 ))) {
							        				
									// C28E requires a leading 7, followed by one of: 21099 in
									// positions two to six; 3 then 1, 2 or 3; 600 then 13 or 14;
									// 91 then 2, 4 or 8; or 9 then 2 (except the 792105 and 792201
									// prefixes), 3 (unless the next digit is 1), 4, or 9. For
									// example, 79320000 matches, while 79310000 and 79210500 do
									// not.
									total_c28E+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
						}						
					}
                   //FIM Coluna C
					
					//Colunas D e E
					
					if (pr.getContaContabil ().equals ("521110000") || pr.getContaContabil ().startsWith ("5212")) {
							//D8
						if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
								(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("07") || 
										pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("17")||
										pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("94"))) {
							
							 // D repeats every C test over account 521110000 or any account
							 // starting with 5212, so entries on 521110000 count in both C and D.
							 // E receives the same amount only for entries whose month is at most
							 // bim2.
							 total_d8+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							 
							 // Example: with bim2 = 4, an entry of month 3 adds to both d8 and e8,
							 // while an entry of month 5 adds only to d8.
							 if(pr.getMes() <= bim2)
								 total_e8+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
						}
						//D9	    			
						if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
								(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("09") || 
										pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("18")||
										pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("95"))) {
							
							total_d9+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e9+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
								 
						}
						//D10
						if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
								(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("11") || 
										pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("19")||
										pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("96"))) {
							
							// Same else-if chain as C10 to C18A. Each branch also feeds its E
							// total under the month limit.
							total_d10+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e10+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
								 
							//d11 ------------------------------------------------------------------------------------------------
						}else if (pr.getClassificacaoEconomicaReceita().startsWith("192210")){					
							total_d11+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e11+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
								 
							//d13 ------------------------------------------------------------------------------------------------
						}else if(pr.getClassificacaoEconomicaReceita().startsWith("131")){
							total_d13+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e13+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
								 
							
							//d14 ------------------------------------------------------------------------------------------------
						}else if (pr.getClassificacaoEconomicaReceita().startsWith("132")){
							total_d14+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e14+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							
							//d15 ------------------------------------------------------------------------------------------------
						}else if(pr.getClassificacaoEconomicaReceita().startsWith("139")){
							total_d15+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e15+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							
							//d16 ------------------------------------------------------------------------------------------------								
						}else if (pr.getClassificacaoEconomicaReceita().startsWith("121099") || 
								pr.getClassificacaoEconomicaReceita ().startsWith("192210") ||
								(pr.getClassificacaoEconomicaReceita().startsWith("1600")) && 
								(pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("02")||
								pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("13")||
								pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("99"))){
							
							// The D16 test has the same precedence as C16: the 1600 prefix applies
							// only together with the suffix check, while the 121099 and 192210
							// prefixes qualify on their own.
							total_d16+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e16+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
						}else if(pr.getClassificacaoEconomicaReceita().startsWith("22")){
							
						//d18  
							
							total_d18+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e18+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							
						}else if(pr.getClassificacaoEconomicaReceita().startsWith("23")){								
							//d18a
							total_d18A+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							if(pr.getMes() <= bim2)
								total_e18A+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
						}						
						 //d19
						
						if (pr.getClassificacaoEconomicaReceita().startsWith("2")){
							if (!(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("2")||
								 pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3"))){
								
								// Here braces put both the D19 and E19 additions under the
								// second-digit check, so 22 and 23 codes reach neither.
								total_d19+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
								if(pr.getMes() <= bim2)
									total_e19+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									
							}
							
						}
						//d22
						if ((pr.getClassificacaoEconomicaReceita().startsWith("121029") || 
								pr.getClassificacaoEconomicaReceita().startsWith("721029")) &&
								(	pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("01") || 
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("13") ||
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("15") ||
									pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("16"))){
								
											// Like C22, this accepts both the 121029 and 721029
											// prefixes. Only the E addition depends on the month.
											total_d22+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
											
											if(pr.getMes() <= bim2)
												total_e22+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
						}

						//d23
							
								if (pr.getClassificacaoEconomicaReceita().startsWith("12102903") || 
							 				pr.getClassificacaoEconomicaReceita().startsWith("72102903")){
							 				 			
							 												
							 						total_d23+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							 						
							 						if(pr.getMes() <= bim2)
							 							total_e23+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
							 						
								}
								//d24
								if (pr.getClassificacaoEconomicaReceita().startsWith("12102905") ||
									pr.getClassificacaoEconomicaReceita().startsWith("72102905")){								
										
										total_d24+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
										if(pr.getMes() <= bim2)
											total_e24+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									
								}
								//d26
								if (pr.getClassificacaoEconomicaReceita().startsWith("12102991") || 
									pr.getClassificacaoEconomicaReceita().startsWith("72102991")){
													
										total_d26+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
										
										if(pr.getMes() <= bim2)
											total_e26+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									
								}
								//d27
								if (pr.getClassificacaoEconomicaReceita().startsWith("12102992") || 
									pr.getClassificacaoEconomicaReceita().startsWith("72102992")){
																	
										total_d27+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
										
										if(pr.getMes() <= bim2)
											total_e27+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									
								}	
								//d28							
								if (pr.getClassificacaoEconomicaReceita().startsWith("12102993") || 
									pr.getClassificacaoEconomicaReceita().startsWith("72102993")){
													
										total_d28+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
										
										if(pr.getMes() <= bim2)
											total_e28+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									
								}
								//d28B  
								if (pr.getClassificacaoEconomicaReceita().startsWith("82")) {
											
											// D28B, D28C and D28D divide the 8 codes exactly as C
											// does, each with its month-limited E counterpart.
											total_d28B+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
											
											if(pr.getMes() <= bim2)
												total_e28B+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									
								}
								//d28C
								if (pr.getClassificacaoEconomicaReceita().startsWith("83")) {
											
											total_d28C+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
											
											if(pr.getMes() <= bim2)
												total_e28C+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
											
								}
								//d28D
								
								if (pr.getClassificacaoEconomicaReceita().startsWith("8")) {
										
									if (!(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("2")||
										 pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3"))){
										
										total_d28D+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
										if(pr.getMes() <= bim2)
											total_e28D+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
									}
											
								}
								//d28E
								if (pr.getClassificacaoEconomicaReceita().startsWith("7") &&
									(pr.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099") ||
								(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3")) &&
									(pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("1") ||
									 pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("2") ||
									 pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("3")) ||
									 (pr.getClassificacaoEconomicaReceita().substring(1, 4).equals("600")) &&
									 (pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("13") ||
									  pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("14")) ||
									  (pr.getClassificacaoEconomicaReceita().substring(1, 3).equals("91")&& 
									   (	pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("2") ||
									   		pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("4") ||
									   		pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("8"))) ||
									  (pr.getClassificacaoEconomicaReceita().substring(1,2).equals("9")) && 
									 (
									    (pr.getClassificacaoEconomicaReceita().substring(2,3).equals("2") &&
												 !pr.getClassificacaoEconomicaReceita().startsWith("792105") &&
												 !pr.getClassificacaoEconomicaReceita().startsWith("792201")) ||
												(pr.getClassificacaoEconomicaReceita().substring(2,3).equals("3") &&
												 !pr.getClassificacaoEconomicaReceita().substring(3,4).equals("1")) ||
									     pr.getClassificacaoEconomicaReceita().substring(2,3).equals("4") ||
										 pr.getClassificacaoEconomicaReceita().substring(2,3).equals("9")
									 				
									 									 		 ))
									 		 ){
									        				
											// Same condition as C28E. Entries on any account
											// starting with 5212 also reach this test, not only
											// entries on 521110000.
											total_d28E+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl (); 
											
											if(pr.getMes() <= bim2)
												total_e28E+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
										
												
								}						
							}					
							//F																	
								if (pr.getContaContabil ().equals ("621200000")){
									//F8
									if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
											(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("07") || 
													pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("17")||
													pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("94"))) {
										
										
										 // F uses account 621200000 and credit minus debit, with
										 // no month limit. For example, debit 100.00 and credit
										 // 250.00 add 150.00 here, where the C formula would give
										 // -150.00.
										 total_f8+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();
									}
									//F9	    			
									if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
											(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("09") || 
													pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("18")||
													pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("95"))) {
										
										total_f9+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();
																			 
									}
									//F10
									if (pr.getClassificacaoEconomicaReceita().startsWith("121029") && 
											(pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("11") || 
													pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("19")||
													pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("96"))) {
										
										// Same else-if chain as C10 to C18A, with the F sign.
										total_f10+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();
										
										//f11 ------------------------------------------------------------------------------------------------
									}else if (pr.getClassificacaoEconomicaReceita().startsWith("192210")){					
										total_f11+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();
										
										//f13 ------------------------------------------------------------------------------------------------
									}else if(pr.getClassificacaoEconomicaReceita().startsWith("131")){
										total_f13+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();
										
									
									//f14 ------------------------------------------------------------------------------------------------
									}else if (pr.getClassificacaoEconomicaReceita().startsWith("132")){
										total_f14+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
										
									//f15 ------------------------------------------------------------------------------------------------
									}else if(pr.getClassificacaoEconomicaReceita().startsWith("139")){
										total_f15+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
										
									//f16 ------------------------------------------------------------------------------------------------								
									}else if (pr.getClassificacaoEconomicaReceita().startsWith("121099") || 
											pr.getClassificacaoEconomicaReceita ().startsWith("192210") ||
											(pr.getClassificacaoEconomicaReceita().startsWith("1600")) && 
											(pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("02")||
											pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("13")||
											pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("99"))){
										
										total_f16+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();									
									}else if(pr.getClassificacaoEconomicaReceita().startsWith("22")){
										
									//f18  
										
										total_f18+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
										
									}else if(pr.getClassificacaoEconomicaReceita().startsWith("23")){								
										//f18a
										total_f18A+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
									}						
									 //f19
									
									if (pr.getClassificacaoEconomicaReceita().startsWith("2")){
										if (!(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("2")||
											 pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3"))){
											
											// F19 keeps the same second-digit exclusion as C19 and
											// D19.
											total_f19+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();											
									
										}
										
									}
									//f22
									if ((pr.getClassificacaoEconomicaReceita().startsWith("121029") || 
											pr.getClassificacaoEconomicaReceita().startsWith("721029")) &&
											(	pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("01") || 
												pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("13") ||
												pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("15") ||
												pr.getClassificacaoEconomicaReceita ().substring (6, 8).equals ("16"))){
											
														total_f22+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl (); 										
											  
									}

									//f23
										
											if (pr.getClassificacaoEconomicaReceita().startsWith("12102903") || 
										 				pr.getClassificacaoEconomicaReceita().startsWith("72102903")){
										 				 			
										 												
										 						// F23 to F28 pair the 1-prefixed and 7-prefixed
										 						// codes exactly as C23 to C28 do.
										 						total_f23+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										 						
										 						
											}
											//f24
											if (pr.getClassificacaoEconomicaReceita().startsWith("12102905") ||
												pr.getClassificacaoEconomicaReceita().startsWith("72102905")){								
													
													total_f24+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
												
											}
											//f26
											if (pr.getClassificacaoEconomicaReceita().startsWith("12102991") || 
												pr.getClassificacaoEconomicaReceita().startsWith("72102991")){
																
													total_f26+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
													
											}
											//f27
											if (pr.getClassificacaoEconomicaReceita().startsWith("12102992") || 
												pr.getClassificacaoEconomicaReceita().startsWith("72102992")){
																				
													total_f27+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
										
											}	
											//f28							
											if (pr.getClassificacaoEconomicaReceita().startsWith("12102993") || 
												pr.getClassificacaoEconomicaReceita().startsWith("72102993")){
																	
													total_f28+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
											
											}
											//f28B  
											if (pr.getClassificacaoEconomicaReceita().startsWith("82")) {
														
														
														total_f28B+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
												
											}
											//f28C
											if (pr.getClassificacaoEconomicaReceita().startsWith("83")) {
														
														total_f28C+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
												
													
											}
											//f28D
											
											if (pr.getClassificacaoEconomicaReceita().startsWith("8")) {
													
												if (!(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("2")||
													 pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3"))){
												    
														
													// F28D takes codes starting with 8 other than 82 and
													// 83, as in C and D.
													total_f28D+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
													
												}	
											}
											//f28E
											if (pr.getClassificacaoEconomicaReceita().startsWith("7") &&
												(pr.getClassificacaoEconomicaReceita().substring(1, 6).equals("21099") ||
											(pr.getClassificacaoEconomicaReceita().substring(1, 2).equals("3")) &&
												(pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("1") ||
												 pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("2") ||
												 pr.getClassificacaoEconomicaReceita().substring(2, 3).equals("3")) ||
												 (pr.getClassificacaoEconomicaReceita().substring(1, 4).equals("600")) &&
												 (pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("13") ||
												  pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("14")) ||
												  (pr.getClassificacaoEconomicaReceita().substring(1, 3).equals("91")&& 
												   (	pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("2") ||
												   		pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("4") ||
												   		pr.getClassificacaoEconomicaReceita().substring(3, 4).equals("8"))) ||
												  (pr.getClassificacaoEconomicaReceita().substring(1,2).equals("9")) && 
												 (
												    (pr.getClassificacaoEconomicaReceita().substring(2,3).equals("2") &&
															 !pr.getClassificacaoEconomicaReceita().startsWith("792105") &&
															 !pr.getClassificacaoEconomicaReceita().startsWith("792201")) ||
															(pr.getClassificacaoEconomicaReceita().substring(2,3).equals("3") &&
															 !pr.getClassificacaoEconomicaReceita().substring(3,4).equals("1")) ||
												     pr.getClassificacaoEconomicaReceita().substring(2,3).equals("4") ||
													 pr.getClassificacaoEconomicaReceita().substring(2,3).equals("9")
												 				
												 		 ))
												 		 ){
												        				
														
													// Same test as C28E, applied to account 621200000
													// with the F sign.
													total_f28E+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
											
												
									}						
								}
						
					    
					 //fim coluna F
								
								//COLUNAS C, D, E, e F
					    
					    // c28F inicio
					    if (pr.getContaContabil ().startsWith ("52112")){
					    	// For accounts starting with 52112, C28F takes only month 1 entries
					    	// and D28F takes entries up to bim2, both as credit minus debit. For
					    	// example, with bim2 = 6 a March entry adds to d28F only.
					    	if(pr.getMes() == 1){
					    	
					    		total_c28F+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();										
					    	}
					    	if(pr.getMes() <= bim2 )
								total_d28F+=pr.getMovimentoContabil().getMovimentoCreditoDbl () - pr.getMovimentoContabil().getMovimentoDebitoDbl ();																		
					    }

					    // For accounts starting with 62130, entries up to bim2 add debit minus
					    // credit to both E28F and F28F. Nothing else changes those two totals, so
					    // they end up equal.
					    if (pr.getContaContabil ().startsWith ("62130")){
					    	if (pr.getMes() <= bim2){
					    		
					    		total_e28F+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();
					    		
					    		
					    		total_f28F+=pr.getMovimentoContabil().getMovimentoDebitoDbl () - pr.getMovimentoContabil().getMovimentoCreditoDbl ();										
					    		
					    	}
					    		
								
					    }
					        
	    	}else if (mm instanceof CronogramaTransferenciasPrevidenciarias_){
	    		// Transfer schedule entries. Contribution code 4 adds debit minus credit and code
	    		// 5 adds credit minus debit; any other code adds nothing.
	    		CronogramaTransferenciasPrevidenciarias_ ctp = (CronogramaTransferenciasPrevidenciarias_) mm;
	    		    		
	    		//c29
	    		
	    		if (ctp.getContaContabil ().equals ("722110411")){					
					// Only the exact account 722110411 feeds C29 and C30.
					if (ctp.getCodigoContribuicao().equals("4")){									
									total_c29+=ctp.getMovimentoContabil().getMovimentoDebitoDbl () - ctp.getMovimentoContabil().getMovimentoCreditoDbl ();					
								
					}
					//c30
					if (ctp.getCodigoContribuicao().equals("5")){									
									
									total_c30+=ctp.getMovimentoContabil().getMovimentoCreditoDbl () - ctp.getMovimentoContabil().getMovimentoDebitoDbl ();					
								
					}
	    		}
	    		
	    		// This matches every account under 7221104. Entries on 722110411 therefore feed
	    		// c29 and c30 above and also d29, e29, d30 and e30 here.
	    		if (ctp.getContaContabil ().startsWith ("7221104")) {
			    							
					//d29 e e29
					if (ctp.getCodigoContribuicao().equals("4")){									
									
													// D29 and E29 receive identical amounts with no
													// month limit. D30 and E30 below are handled the
													// same way.
													total_d29+=ctp.getMovimentoContabil().getMovimentoDebitoDbl () - ctp.getMovimentoContabil().getMovimentoCreditoDbl ();
													total_e29+=ctp.getMovimentoContabil().getMovimentoDebitoDbl () - ctp.getMovimentoContabil().getMovimentoCreditoDbl ();
						
					}
					//d30 e e30
					if (ctp.getCodigoContribuicao().equals("5")){									
									
													total_d30+=ctp.getMovimentoContabil().getMovimentoCreditoDbl () - ctp.getMovimentoContabil().getMovimentoDebitoDbl ();
													total_e30+=ctp.getMovimentoContabil().getMovimentoCreditoDbl () - ctp.getMovimentoContabil().getMovimentoDebitoDbl ();
						
					}
	    		}	
	    		
	    	}else if (mm instanceof OrgaoConcessor_ ){	    			
	    		// Granting-organ entries feed only F29 and F30.
	    		OrgaoConcessor_ oc = (OrgaoConcessor_) mm;
	    		    		
	    		if(oc.getContaContabil ().equals("421120201") || oc.getContaContabil().equals("451120203")){
	    			// Accounts 421120201 and 451120203 add credit minus debit to both F29 and F30.
	    			total_f29+=oc.getMovimentoContabil().getMovimentoCreditoDbl () - oc.getMovimentoContabil().getMovimentoDebitoDbl ();
	    			total_f30+=oc.getMovimentoContabil().getMovimentoCreditoDbl () - oc.getMovimentoContabil().getMovimentoDebitoDbl ();
	    		}
	    			
	    		if(oc.getContaContabil().startsWith("4511202")){
	    			// Any account starting with 4511202 is then subtracted from F30. Because
	    			// 451120203 has that prefix, its amount is added and then subtracted, leaving
	    			// F30 unchanged while F29 keeps it. Example: credit 80.00 and debit 0 on
	    			// 451120203 give f29 +80.00 and f30 0.00.
	    			total_f30-=oc.getMovimentoContabil().getMovimentoCreditoDbl () - oc.getMovimentoContabil().getMovimentoDebitoDbl ();
	    		}
	    	}
	    }
	    
	}
	    // Each double is autoboxed to a Double under its row key. The key set matches what
	    // getParametrosZerados writes, so the template receives the same names whichever path
	    // runs.
	    param.put("c8", total_c8);
	    param.put("c9", total_c9);
	    param.put("c10", total_c10);
	    param.put("c11", total_c11);
	    param.put("c12", total_c12);
	    param.put("c13", total_c13);
	    param.put("c14", total_c14);
	    param.put("c15", total_c15);
	    param.put("c16", total_c16);
	    param.put("c17", total_c17);
	    param.put("c18", total_c18);
	    param.put("c18A", total_c18A);
	    param.put("c19", total_c19);
	    param.put("c22", total_c22);
	    param.put("c23", total_c23);
	    param.put("c24", total_c24);
	    param.put("c26", total_c26);
	    param.put("c27", total_c27);
	    param.put("c28", total_c28);
	    param.put("c28B", total_c28B);
	    param.put("c28C", total_c28C);
	    param.put("c28D", total_c28D);
	    param.put("c28E", total_c28E);
	    param.put("c28F", total_c28F);
	    param.put("c29", total_c29);
	    param.put("c30", total_c30);
	    
	    param.put("d8",  total_d8);
	    param.put("d9",  total_d9);
	    param.put("d10", total_d10);
	    param.put("d11",total_d11);
	    param.put("d12",total_d12);
	    param.put("d13",total_d13);
	    param.put("d14",total_d14);
	    param.put("d15",total_d15);
	    param.put("d16",total_d16);
	    param.put("d17",total_d17);
	    param.put("d18",total_d18);
	    param.put("d18A",total_d18A);
	    param.put("d19",total_d19);
	    param.put("d22",total_d22);
	    param.put("d23",total_d23);
	    param.put("d24",total_d24);
	    param.put("d26",total_d26);
	    param.put("d27",total_d27);
	    param.put("d28",total_d28);
	    param.put("d28B",total_d28B);
	    param.put("d28C",total_d28C);
	    param.put("d28D",total_d28D);
	    param.put("d28E",total_d28E);
	    param.put("d28F",total_d28F);
	    param.put("d29",total_d29);
	    param.put("d30",total_d30);
	    
	    param.put("e8",  total_e8);
	    param.put("e9",  total_e9);
	    param.put("e10", total_e10);
	    param.put("e11",total_e11);
	    param.put("e12",total_e12);
	    param.put("e13",total_e13);
	    param.put("e14",total_e14);
	    param.put("e15",total_e15);
	    param.put("e16",total_e16);
	    param.put("e17",total_e17);
	    param.put("e18",total_e18);
	    param.put("e18A",total_e18A);
	    param.put("e19",total_e19);
	    param.put("e22",total_e22);
	    param.put("e23",total_e23);
	    param.put("e24",total_e24);
	    param.put("e26",total_e26);
	    param.put("e27",total_e27);
	    param.put("e28",total_e28);
	    param.put("e28B",total_e28B);
	    param.put("e28C",total_e28C);
	    param.put("e28D",total_e28D);
	    param.put("e28E",total_e28E);
	    param.put("e28F",total_e28F);
	    param.put("e29",total_e29);
	    param.put("e30",total_e30);
	    
	    // The F keys include f29 and f30, which come only from granting-organ entries.
	    param.put("f8",  total_f8);
	    param.put("f9",  total_f9);
	    param.put("f10", total_f10);
	    param.put("f11",total_f11);
	    param.put("f12",total_f12);
	    param.put("f13",total_f13);
	    param.put("f14",total_f14);
	    param.put("f15",total_f15);
	    param.put("f16",total_f16);
	    param.put("f17",total_f17);
	    param.put("f18",total_f18);
	    param.put("f18A",total_f18A);
	    param.put("f19",total_f19);
	    param.put("f22",total_f22);
	    param.put("f23",total_f23);
	    param.put("f24",total_f24);
	    param.put("f26",total_f26);
	    param.put("f27",total_f27);
	    param.put("f28",total_f28);
	    param.put("f28B",total_f28B);
	    param.put("f28C",total_f28C);
	    param.put("f28D",total_f28D);
	    param.put("f28E",total_f28E);
	    param.put("f28F",total_f28F);
	    param.put("f29",total_f29);
	    param.put("f30",total_f30);
	    
	}
	
	/**
	 * Walks the lstCorrente list filled by getReceita and sums expense entries into the 34 to 46
	 * keys. DotacaoOrcamentaria_ entries feed C on account 522110000 and D on accounts starting
	 * with 5221, as debit minus credit. DotacaoUtilizada_ entries feed E on accounts starting with
	 * 62213 and F on 622130300 or 622130400, as credit minus debit. With an empty list every key
	 * is put as 0.0.
	 */
	public void getDespesa (Map param){
		DotacaoOrcamentaria_ dot;
		DotacaoUtilizada_ du;
		// One accumulator per expense row in each column. All start at zero for every call.
		double total_c34=0,total_c35=0,total_c37=0,total_c38=0,total_c39=0,total_c41=0,total_c42=0,total_c46=0;
		
		double total_d34=0,total_d35=0,total_d37=0,total_d38=0,total_d39=0,total_d41=0,total_d42=0,total_d46=0;
		
		double total_e34=0,total_e35=0,total_e37=0,total_e38=0,total_e39=0,total_e41=0,total_e42=0,total_e46=0;
		
		double total_f34=0,total_f35=0,total_f37=0,total_f38=0,total_f39=0,total_f41=0,total_f42=0,total_f46=0;
		
		for(int j=0;j<lstCorrente.size();j++){
	    	corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
	    		    	
	    // Only DotacaoOrcamentaria_ and DotacaoUtilizada_ entries contribute here. Receipt and
	    // transfer entries in the same files are skipped.
	    for (ContaCorrente mm  : corrente.getContasCorrentes()) {
	    	if (mm instanceof DotacaoOrcamentaria_ ){
	    		dot = (DotacaoOrcamentaria_) mm;
	    		// Account 522110000 also starts with 5221, so each of its entries is counted here
	    		// in C and again in D below.
	    		if(dot.getContaContabil().equals("522110000")){
		    		//despesas do grupo 3, exceto as intraorçamentárias
		    		if(dot.getClassificacaoEconomicaDespesa().startsWith("3") &&
		    		  	!(
		    		  	(dot.getClassificacaoEconomicaDespesa ().substring(1, 2).equals("3") &&
		    				dot.getClassificacaoEconomicaDespesa ().substring(2, 4).equals ("20") &&
							(dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("01") ||
							 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("03") ||
							 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("05") ||
							 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("08") ||
							 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("09")))
							   ||
							   ((dot.getClassificacaoEconomicaDespesa ().substring(0, 2).equals("31") || 
							     dot.getClassificacaoEconomicaDespesa ().substring(0, 2).equals("33")) &&
		    					 dot.getClassificacaoEconomicaDespesa ().substring(2, 4).equals ("90") &&
								(dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("01") || 
								 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("03") ||
								 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("05") ||
								 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("08") || 
								 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("09"))))){
		    			
		    			//c34
		    				
		    			total_c34+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();		    				
		    				
		    		}  
		    		// A code can count in more than one row. 31900101 is kept out of C34 by the
		    		// second exclusion (31, 90, 01) but counts in C37. 33903000 counts in C34
		    		// because 30 is not among the excluded element codes.
		    		if(dot.getClassificacaoEconomicaDespesa().startsWith("4")){
		    				
		    			//c35
		    				
		    			total_c35+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();		    				
		    		}
		    	
		    		
		    		// The 319001 and 319003 prefixes feed C37 and C38 and are among the codes the
		    		// exclusion above keeps out of C34.
		    		if(dot.getClassificacaoEconomicaDespesa().startsWith("319001")){		    		
		    			    				
		    			//c37
		    				
		    			total_c37+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
		    		}  
		    			
		    			    				
		    			if(dot.getClassificacaoEconomicaDespesa().startsWith("319003")){
		    				//c38
		    				
		    				total_c38+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
		    			}
		    				
		    			// C39 takes group 3 codes with second digit 1 or 3, 90 in positions three
		    			// and four, and 05, 08 or 09 in positions five and six, for example
		    			// 31900500. Those codes are also excluded from C34.
		    			if(dot.getClassificacaoEconomicaDespesa().startsWith("3") &&
					    		(dot.getClassificacaoEconomicaDespesa ().substring(1, 2).equals("1") ||
					    				dot.getClassificacaoEconomicaDespesa ().substring(1, 2).equals("3")) &&	    			
								(dot.getClassificacaoEconomicaDespesa ().substring(2, 4).equals("90")) &&
								((dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals("05") ||	    				
								(dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals("08") ||
								 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals("09")))  )){
		    					
		    				//c39
							total_c39+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();					    				
		    		}
		    			
	    		// 332001 and 332003 match the first exclusion (3, then 3, then 20, then 01 or 03),
	    		// so they feed C41 and C42 and never C34.
	    		if(dot.getClassificacaoEconomicaDespesa().startsWith("332001")){
		    		//c41				
		    				total_c41+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
		    				
		    	}
		    			
		    	if(dot.getClassificacaoEconomicaDespesa().startsWith("332003")){
		    		//c42
		    				
		    		total_c42+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
		    	}
		    		
		    			//c46
		    	if(dot.getClassificacaoEconomicaDespesa().startsWith("7") ||
		    			dot.getClassificacaoEconomicaDespesa().startsWith("9")){
		    				
		    	   		// C46 takes every code starting with 7 or 9, whatever follows.
		    	   		total_c46+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl(); 
		    	}
		    
	    			
	    	}
	    // D repeats every C test on any account starting with 5221, with the same sign and no
	    // month limit.
	    if(dot.getContaContabil().startsWith("5221")){
    		
    		//despesas do grupo 3, exceto as intraorçamentárias
    		if(dot.getClassificacaoEconomicaDespesa().startsWith("3") &&
		  	!(
		  	(dot.getClassificacaoEconomicaDespesa ().substring(1, 2).equals("3") &&
				dot.getClassificacaoEconomicaDespesa ().substring(2, 4).equals ("20") &&
				(dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("01") ||
				 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("03") ||
				 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("05") ||
				 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("08") ||
				 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("09")))
				   ||
				   ((dot.getClassificacaoEconomicaDespesa ().substring(0, 2).equals("31") || 
				     dot.getClassificacaoEconomicaDespesa ().substring(0, 2).equals("33")) &&
					 dot.getClassificacaoEconomicaDespesa ().substring(2, 4).equals ("90") &&
					(dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("01") || 
					 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("03") ||
					 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("05") ||
					 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("08") || 
					 dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals ("09"))))){
    			
    			//d34
    				    			    			
    			total_d34+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
    			
    		 }  
    		if(dot.getClassificacaoEconomicaDespesa().startsWith("4")){
    				    				
    				//d35
    				    				
    			total_d35+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
    		}
    	
    			
    		if(dot.getClassificacaoEconomicaDespesa().startsWith("319001")){		    		
    			    				
    				//d37
    				    				
    				total_d37+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
    			}
    			    				
    		if(dot.getClassificacaoEconomicaDespesa().startsWith("319003")){
    				    					
				//d38 
							
				total_d38+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
				  }
		    				
	    	// Same C39 test: second digit 1 or 3, 90, and then 05, 08 or 09.
	    	if(dot.getClassificacaoEconomicaDespesa().startsWith("3") &&
				    		(dot.getClassificacaoEconomicaDespesa ().substring(1, 2).equals("1") ||
				    				dot.getClassificacaoEconomicaDespesa ().substring(1, 2).equals("3")) &&	    			
				(dot.getClassificacaoEconomicaDespesa ().substring(2, 4).equals("90")) &&
				((dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals("05") ||	    				
				 (dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals("08") ||
				  dot.getClassificacaoEconomicaDespesa ().substring(4, 6).equals("09")))  )){
				    					
				//d39  
				    					
				total_d39+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
		    }					    
    					
    		if(dot.getClassificacaoEconomicaDespesa().startsWith("332001")){
    		//d41				
    			total_d41+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
    				
    		}
			    			
		    if(dot.getClassificacaoEconomicaDespesa().startsWith("332003")){
		    	//d42
					    				
		    	total_d42+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
		  }
			    			//d46
		   if(dot.getClassificacaoEconomicaDespesa().startsWith("7") ||
							    			dot.getClassificacaoEconomicaDespesa().startsWith("9")){
								    				
			   // D46 sums codes starting with 7 or 9 across all 5221 accounts.
			   total_d46+=dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl(); 
	    }
		    
    			
    		}

	   	}else if (mm instanceof DotacaoUtilizada_ ){
				// Used entries are classified by getClassificacaoDespesa rather than
				// getClassificacaoEconomicaDespesa, but they go through the same tests as C and D,
				// with credit minus debit.
				du = (DotacaoUtilizada_) mm;
				
				//COLUNAS E e F
				if(du.getContaContabil().startsWith("62213")){

					//Colunas E
					
					if(du.getClassificacaoDespesa().startsWith("3") &&
			    		   !(
			    		  (du.getClassificacaoDespesa ().substring(1, 2).equals("3") &&
					    		du.getClassificacaoDespesa ().substring(2, 4).equals ("20") &&
								(du.getClassificacaoDespesa ().substring(4, 6).equals ("01") ||
								 du.getClassificacaoDespesa ().substring(4, 6).equals ("03") ||
								 du.getClassificacaoDespesa ().substring(4, 6).equals ("05") ||
								 du.getClassificacaoDespesa ().substring(4, 6).equals ("08") ||
								 du.getClassificacaoDespesa ().substring(4, 6).equals ("09")))
								   ||
				    		  ((du.getClassificacaoDespesa ().substring(0, 2).equals("31") || 
				    		    du.getClassificacaoDespesa ().substring(0, 2).equals("33")) &&
			    					du.getClassificacaoDespesa ().substring(2, 4).equals ("90") &&
									(du.getClassificacaoDespesa ().substring(4, 6).equals ("01") || 
									 du.getClassificacaoDespesa ().substring(4, 6).equals ("03") ||
									 du.getClassificacaoDespesa ().substring(4, 6).equals ("05") ||
									 du.getClassificacaoDespesa ().substring(4, 6).equals ("08") || 
									 du.getClassificacaoDespesa ().substring(4, 6).equals ("09"))))){
						
						 //e34
								total_e34+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
									
			    		}  
						// Group 4 codes go to E35. The E tests apply to every account starting
						// with 62213.
						if (du.getClassificacaoDespesa ().startsWith ("4")){
							
							//e35
												total_e35+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
												
											}
										
										// E37 and E38 take the 319001 and 319003 prefixes, as in
										// C.
										if (du.getClassificacaoDespesa ().startsWith ("319001")){
											
											//e37
											total_e37+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
										}
									
										if (du.getClassificacaoDespesa ().startsWith ("319003")){
											
											//e38
											total_e38+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
											
										}
										if(du.getClassificacaoDespesa().startsWith("3") &&
									    		(du.getClassificacaoDespesa ().substring(1, 2).equals("1") ||
									    				du.getClassificacaoDespesa ().substring(1, 2).equals("3")) &&	    			
												(du.getClassificacaoDespesa ().substring(2, 4).equals("90")) &&
												((du.getClassificacaoDespesa ().substring(4, 6).equals("05") ||	    				
												(du.getClassificacaoDespesa ().substring(4, 6).equals("08") ||
												 du.getClassificacaoDespesa ().substring(4, 6).equals("09")))  )){
								    					
										//e39
										total_e39+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
																		    				
								 }
								    				
								// E41 and E42 take 332001 and 332003, which the exclusion keeps
								// out of E34.
								if(du.getClassificacaoDespesa().startsWith("332001")){
									//e41
													
									total_e41+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
									    				
								}
								    			
								if(du.getClassificacaoDespesa().startsWith("332003")){
									//e42
								    				
									total_e42+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
									    				
								}
								    		
								    			//e46
								if(du.getClassificacaoDespesa().startsWith("7") ||
								    			du.getClassificacaoDespesa().startsWith("9")){
								    				
								    	total_e46+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();					
								    				   		
					   		    }
									
						}
						//Coluna F
						if(du.getContaContabil().equals ("622130300") || du.getContaContabil()
							.equals ("622130400")){
								

								// F applies the E tests only to accounts 622130300 and 622130400.
								// Both also start with 62213, so each of their entries is counted
								// in E as well.
								if (du.getClassificacaoDespesa ().startsWith ("3") &&
										!(
										(du.getClassificacaoDespesa ().substring(1, 2).equals("3") &&
								    		du.getClassificacaoDespesa ().substring(2, 4).equals ("20") &&
											(du.getClassificacaoDespesa ().substring(4, 6).equals ("01") ||
											 du.getClassificacaoDespesa ().substring(4, 6).equals ("03") ||
											 du.getClassificacaoDespesa ().substring(4, 6).equals ("05") ||
											 du.getClassificacaoDespesa ().substring(4, 6).equals ("08") ||
											 du.getClassificacaoDespesa ().substring(4, 6).equals ("09")))
											   ||
							    		  ((du.getClassificacaoDespesa ().substring(0, 2).equals("31") || 
							    		    du.getClassificacaoDespesa ().substring(0, 2).equals("33")) &&
						    					du.getClassificacaoDespesa ().substring(2, 4).equals ("90") &&
												(du.getClassificacaoDespesa ().substring(4, 6).equals ("01") || 
												 du.getClassificacaoDespesa ().substring(4, 6).equals ("03") ||
												 du.getClassificacaoDespesa ().substring(4, 6).equals ("05") ||
												 du.getClassificacaoDespesa ().substring(4, 6).equals ("08") || 
												 du.getClassificacaoDespesa ().substring(4, 6).equals ("09"))))){
									
									//f34 --------------------------
									total_f34+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();	
										
									
							    		}  
								
								if (du.getClassificacaoDespesa ().startsWith ("4")){
										
										//f35
											
											total_f35+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();						
									}
								if (du.getClassificacaoDespesa ().startsWith ("319001")){
										
										//f37
										total_f37+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();						
									
								}
								if (du.getClassificacaoDespesa ().startsWith ("319003")){
										
										//f38
										total_f38+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();						
										
								}
								if(du.getClassificacaoDespesa().startsWith("3") &&
							    		(du.getClassificacaoDespesa ().substring(1, 2).equals("1") ||
							    				du.getClassificacaoDespesa ().substring(1, 2).equals("3")) &&	    			
										(du.getClassificacaoDespesa ().substring(2, 4).equals("90")) &&
										((du.getClassificacaoDespesa ().substring(4, 6).equals("05") ||	    				
										(du.getClassificacaoDespesa ().substring(4, 6).equals("08") ||
										 du.getClassificacaoDespesa ().substring(4, 6).equals("09")))  )){
						    					
								//f39
								total_f39+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();						
	
						    				
								}
							    				
							    			
								if(du.getClassificacaoDespesa().startsWith("332001")){
							    		
									//f41
											
									total_f41+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();						
										
								}
								    			
								if(du.getClassificacaoDespesa().startsWith("332003")){
									
									//f42
											
									total_f42+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();
								}
							    		
							    	
								// F46 sums codes starting with 7 or 9 on the two F accounts.
								if(du.getClassificacaoDespesa().startsWith("7") ||
												du.getClassificacaoDespesa().startsWith("9")){
									
									//f46
											
								   total_f46+=du.getMovimentoContabil().getMovimentoCreditoDbl () - du.getMovimentoContabil().getMovimentoDebitoDbl ();
								}

								
						}
						
					}  	
			}
		}
		
		// Puts 32 expense totals: keys 34, 35, 37, 38, 39, 41, 42 and 46 in each of the four
		// columns.
		param.put("c34", total_c34);
		param.put("c35", total_c35);
		param.put("c37", total_c37);
		param.put("c38", total_c38);
		param.put("c39", total_c39);
		param.put("c41", total_c41);
		param.put("c42", total_c42);
		param.put("c46", total_c46);
		
		param.put("d34", total_d34);
		param.put("d35", total_d35);
		param.put("d37", total_d37);
		param.put("d38", total_d38);
		param.put("d39", total_d39);
		param.put("d41", total_d41);
		param.put("d42", total_d42);
		param.put("d46", total_d46);
		
		param.put("e34", total_e34);
		param.put("e35", total_e35);
		param.put("e37", total_e37);
		param.put("e38", total_e38);
		param.put("e39", total_e39);
		param.put("e41", total_e41);
		param.put("e42", total_e42);
		param.put("e46", total_e46);
		
		param.put("f34", total_f34);
		param.put("f35", total_f35);
		param.put("f37", total_f37);
		param.put("f38", total_f38);
		param.put("f39", total_f39);
		param.put("f41", total_f41);
		param.put("f42", total_f42);
		param.put("f46", total_f46);
	}
	
	/**
	 * Puts 0.0 under every key that getReceita and getDespesa write. It is used when no institute
	 * organ is found, so each template parameter still receives a Double.
	 */
	public void getParametrosZerados (Map param){
		param.put("c8", 0.0);
		param.put("c9", 0.0);
		param.put("c10", 0.0);
		param.put("c11", 0.0);
		param.put("c12", 0.0);
		param.put("c13", 0.0);
		param.put("c14", 0.0);
		param.put("c15", 0.0);
		param.put("c16", 0.0);
		param.put("c17", 0.0);
		param.put("c18", 0.0);
		param.put("c18A", 0.0);
		param.put("c19", 0.0);
		param.put("c22", 0.0);
		param.put("c23", 0.0);
		param.put("c24", 0.0);
		param.put("c26", 0.0);
		param.put("c27", 0.0);
		param.put("c28", 0.0);
		param.put("c28B", 0.0);
		param.put("c28C", 0.0);
		param.put("c28D", 0.0);
		param.put("c28E", 0.0);
		param.put("c28F", 0.0);
		param.put("c29", 0.0);
		param.put("c30", 0.0);
		
		param.put("d8", 0.0);
		param.put("d9", 0.0);
		param.put("d10", 0.0);
		param.put("d11", 0.0);
		param.put("d12", 0.0);
		param.put("d13", 0.0);
		param.put("d14", 0.0);
		param.put("d15", 0.0);
		param.put("d16", 0.0);
		param.put("d17", 0.0);
		param.put("d18", 0.0);
		param.put("d18A", 0.0);
		param.put("d19", 0.0);
		param.put("d22", 0.0);
		param.put("d23", 0.0);
		param.put("d24", 0.0);
		param.put("d26", 0.0);
		param.put("d27", 0.0);
		param.put("d28", 0.0);
		param.put("d28B", 0.0);
		param.put("d28C", 0.0);
		param.put("d28D", 0.0);
		param.put("d28E", 0.0);
		param.put("d28F", 0.0);
		param.put("d29", 0.0);
		param.put("d30", 0.0);
		
		param.put("e8", 0.0);
		param.put("e9", 0.0);
		param.put("e10", 0.0);
		param.put("e11", 0.0);
		param.put("e12", 0.0);
		param.put("e13", 0.0);
		param.put("e14", 0.0);
		param.put("e15", 0.0);
		param.put("e16", 0.0);
		param.put("e17", 0.0);
		param.put("e18", 0.0);
		param.put("e18A", 0.0);
		param.put("e19", 0.0);
		param.put("e22", 0.0);
		param.put("e23", 0.0);
		param.put("e24", 0.0);
		param.put("e26", 0.0);
		param.put("e27", 0.0);
		param.put("e28", 0.0);
		param.put("e28B", 0.0);
		param.put("e28C", 0.0);
		param.put("e28D", 0.0);
		param.put("e28E", 0.0);
		param.put("e28F", 0.0);
		param.put("e29", 0.0);
		param.put("e30", 0.0);
		
		param.put("f8", 0.0);
		param.put("f9", 0.0);
		param.put("f10", 0.0);
		param.put("f11", 0.0);
		param.put("f12", 0.0);
		param.put("f13", 0.0);
		param.put("f14", 0.0);
		param.put("f15", 0.0);
		param.put("f16", 0.0);
		param.put("f17", 0.0);
		param.put("f18", 0.0);
		param.put("f18A", 0.0);
		param.put("f19", 0.0);
		param.put("f22", 0.0);
		param.put("f23", 0.0);
		param.put("f24", 0.0);
		param.put("f26", 0.0);
		param.put("f27", 0.0);
		param.put("f28", 0.0);
		param.put("f28B", 0.0);
		param.put("f28C", 0.0);
		param.put("f28D", 0.0);
		param.put("f28E", 0.0);
		param.put("f28F", 0.0);
		param.put("f29", 0.0);
		param.put("f30", 0.0);
		
		param.put("c34", 0.0);
		param.put("c35", 0.0);
		param.put("c37", 0.0);
		param.put("c38", 0.0);
		param.put("c39", 0.0);
		param.put("c41", 0.0);
		param.put("c42", 0.0);
		param.put("c46", 0.0);
		
		param.put("d34", 0.0);
		param.put("d35", 0.0);
		param.put("d37", 0.0);
		param.put("d38", 0.0);
		param.put("d39", 0.0);
		param.put("d41", 0.0);
		param.put("d42", 0.0);
		param.put("d46", 0.0);
		
		param.put("e34", 0.0);
		param.put("e35", 0.0);
		param.put("e37", 0.0);
		param.put("e38", 0.0);
		param.put("e39", 0.0);
		param.put("e41", 0.0);
		param.put("e42", 0.0);
		param.put("e46", 0.0);
		
		param.put("f34", 0.0);
		param.put("f35", 0.0);
		param.put("f37", 0.0);
		param.put("f38", 0.0);
		param.put("f39", 0.0);
		param.put("f41", 0.0);
		param.put("f42", 0.0);
		param.put("f46", 0.0);
	}

	public String getOrgaosIn() {
		return orgaosIn;
	}

	/**
	 * The value is concatenated unquoted inside IN (...) in getReceita, so it must already be
	 * valid SQL list text for ID_ORGAO, and it must be set before exibirRelatorio runs.
	 */
	public void setOrgaosIn(String orgaosIn) {
		this.orgaosIn = orgaosIn;
	}


	public boolean isEnviarTransp() {
		return enviarTransp;
	}


	/**
	 * Set to true before exibirRelatorio to also store the filled report through
	 * Funcao.inserirRelatorioTransp.
	 */
	public void setEnviarTransp(boolean enviarTransp) {
		this.enviarTransp = enviarTransp;
	}


}
