/*
 * Builds a consolidated net-debt report for the current exercise from the stored accounting
 * balance files of the organs listed by preencherOrgao, then shows it, prints it and, if asked,
 * stores a copy for transparency. exibirRelatorio puts the organ header and the signatures into a
 * parameter map and then calls getBalancoSyriria. That method parses each organ's XML balances
 * into lstContabil, sums balances by account-code group for months 1, 4, 8 and 12, and writes the
 * sums and the Anexo III figures into the same map. The report is filled from that map only when
 * getBalancoSyriria finishes without setting faltamArquivos. The parsed list, the four running
 * totals and the progress dialog are instance state shared by both methods and by repeated calls.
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
 * One report run: the settings from the constructor, the progress dialog, the parsed balance files
 * and the four debt totals that getBalancoSyriria adds to. Call setEnviarTransp before
 * exibirRelatorio when the filled report must also be stored.
 */
public class RptSyririaDividaLiquidaConsolidado {
	/**
	 * Database access used for every query and for the transaction opened per organ in
	 * getBalancoSyriria.
	 */
	private Acesso acesso;
	/**
	 * Progress dialog created in the constructor; getBalancoSyriria advances it over lstContabil
	 * and disposes it, and exibirRelatorio disposes it again at each of its two normal exits.
	 */
	private DlgProgresso progress;
	/**
	 * The balance file being summed in the current loop pass; after the loop it still refers to
	 * the last file in lstContabil.
	 */
	private BalanceteContabilGeral_ contabil_2;	
	/**
	 * Parsed balance files are appended here and this class never clears the list. Each call to
	 * getBalancoSyriria adds to what earlier calls loaded, and the sums are built over the whole
	 * list.
	 */
	private ArrayList lstContabil = new ArrayList();
	/**
	 * True shows the progress dialog and opens the filled report in a viewer; false keeps the
	 * dialog hidden and sends the report straight to the printer.
	 */
	private Boolean ver_tela = true;	
	/**
	 * Quadrimester number: 1, 2 or 3 sets the transparency month to 4, 8 or 12, and it decides
	 * whether the m22 and p22 Anexo III values go into the parameters.
	 */
	private int quad;
	/**
	 * Text placed before the exercise year in the report title, built as quadrimestre + "/" +
	 * year.
	 */
	private String quadrimestre;
	/**
	 * Year digits followed by a two-digit month; characters 4 to 6 give the month, for example a
	 * value ending in "08" gives 8. The whole value is the upper bound for the REFERENCIA of the
	 * loaded files and is the reference handed to the second Anexo III instance.
	 */
	private String refQuadrimestral;
	/**
	 * Organ ids that preencherOrgao rebuilds at the start of each getBalancoSyriria call.
	 */
	private List<String> orgaos;
	/**
	 * These totals are only ever increased with +=. They start at zero and keep whatever earlier
	 * getBalancoSyriria calls on the same instance added.
	 */
	private double totalDividaAnterior = 0d, totalDividaQ1 = 0d, totalDividaQ2 = 0d, totalDividaQ3 = 0d;
	/**
	 * When true, exibirRelatorio also stores the filled report through
	 * Funcao.inserirRelatorioTransp. It changes only through setEnviarTransp.
	 */
	private boolean enviarTransp;	
	/**
	 * Month sent with the stored transparency copy, derived from quad in exibirRelatorio. For a
	 * quad other than 1 to 3 it keeps its earlier value, which is 0 on a new instance.
	 */
	private int bim2;
	/**
	 * Set by getBalancoSyriria when an organ has fewer stored files than the month in
	 * refQuadrimestral; exibirRelatorio then closes the dialog and returns without filling the
	 * report.
	 */
	private boolean faltamArquivos;
	
	/**
	 * Stores the settings and opens the progress dialog. With a parent dialog it is created as
	 * DlgProgresso(dlg, 0, 0), otherwise with a null owner. It becomes visible only when
	 * visualizar is true, and update(getGraphics()) paints the label at once, before the long
	 * queries begin.
	 */
	public RptSyririaDividaLiquidaConsolidado(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, java.awt.Dialog dlg) {
		this.acesso = acesso;
		this.ver_tela = visualizar;	
		this.quadrimestre = quadrimestre;
		this.quad = quad; 
		this.refQuadrimestral = refQuadrimestral;
		if(dlg != null)
			this.progress = new DlgProgresso(dlg, 0, 0);
		else
			this.progress = new DlgProgresso(null);
		this.progress.getLabel().setText("Preparando relatório...");	
		this.progress.setMinProgress(0);
		if(visualizar){
			this.progress.setVisible(true);
		}
		this.progress.update(progress.getGraphics());
	}


	/**
	 * Loads the organ header and the signatures, fills every balance parameter through
	 * getBalancoSyriria, then fills the report. It either shows it in a viewer or sends it straight
	 * to the printer. When enviarTransp is set, a copy is also stored for transparency.
	 */
	public void exibirRelatorio() {	
		InputStream gif_data = null;
		String cidade = null, estado = null, setor = null;
		String nome_orgao = null;
		// The organ id is quoted with Util.quotarStr. The row supplies the name, the coat-of-arms
		// image bytes, the city and the state, read by column position below.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);		
		byte[] brasao_bytes = null;		
		try{
			// If there is no row or a read throws, only the message is printed, and name, city,
			// state and the image bytes stay null; the report then receives those parameters as
			// null.
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);			
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		}catch(Exception e){
			System.out.println("Falha ao obter orgao. " + e);
		}
		// With no image bytes the icon stays empty, and the "logo" parameter gets its image, which
		// is null for an icon that never had one set.
		ImageIcon brasao = new ImageIcon();	
		if(brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		// Footer text: the user's name, " - ", then the current date as formatted by
		// Util.parseSqlToBrDate.
		String usuario_data = Global.Usuario.nome + " - ";				
		usuario_data += Util.parseSqlToBrDate(new Date());							
		// Parameter map for the report. getBalancoSyriria later adds the balance sums (keys such
		// as g13 or j14) and the Anexo III values (g22, j22, m22, p22) to this same map.
		Map parametros = new HashMap();
		parametros.put("orgao", nome_orgao);		
		parametros.put("titulo", quadrimestre + "/" + String.valueOf(Global.exercicio));		
		parametros.put("logo", brasao.getImage());		
		parametros.put("empresa", Global.getRodape());		
		parametros.put("usuario_data", usuario_data);	
		parametros.put("setor", setor);	
		parametros.put("estado", estado);
		parametros.put("exercicio", String.valueOf(Global.exercicio));	
		// Signatures come from the row of the current exercise. ASSINATURA3 feeds the prefeito
		// parameters, ASSINATURA2 the finance secretary ones, and CONTADOR and CONTROLE the
		// accountant and internal-control ones.
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		EddyDataSource.Query qry_as = acesso.newQuery(sql);
		qry_as.next();
		String assina2 = qry_as.getString("ASSINATURA2");
		String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");		
		String assina3 = qry_as.getString("ASSINATURA3");
		String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
		parametros.put("nomePrefeito", assina3);		
		parametros.put("cargoPrefeito", cargo_assina3);
		parametros.put("nomeSecretarioFinanca", assina2);		
		parametros.put("cargoSecretarioFinanca", cargo_assina2);
		parametros.put("nomeContador", qry_as.getString("CONTADOR"));		
		parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
		parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));		
		parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
		// This call must come before the fill, because it adds every balance parameter to
		// parametros and sets faltamArquivos. When it finishes normally it also disposes the
		// progress dialog.
		getBalancoSyriria(parametros);
		// getBalancoSyriria has already shown the error for the organ that lacks files. Its early
		// return skips its own dispose, so the dialog is closed here.
		if(faltamArquivos){
			progress.dispose();
			return;
		}
		// The data source is only the EXERCICIO row of the current year; every figure reaches the
		// report through parametros.
		sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;		
		qry = acesso.getQuery(sql);
		JasperPrint impressao = null;
		try{			
			JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
			// The compiled layout is read from the classpath. Any exception from here through the
			// transparency storage and the viewer or printer is caught below and shown as one
			// error dialog.
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_dividaliquida_2015.jasper"), parametros, jrRS);	

			// Runs only when enviarTransp was set. It stores the filled report under the last
			// month of the quadrimester.
			if(isEnviarTransp()){
				// Quadrimester 1, 2 or 3 maps to month 4, 8 or 12, that is quad times 4. Any other
				// value leaves bim2 unchanged.
				switch (quad) {
				case 1:
					bim2 = 4;
					break;
				case 2:
					bim2 = 8;
					break;
				case 3:
					bim2 = 12;
					break;
				default:
					break;
				}
				// Looks up the transparency report type by its description and the number passed
				// with it, then stores impressao for the exercise, the month in bim2, the organ
				// and the user.
				int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "DIVIDA CONSOLIDADA LÍQUIDA - VER. 23/07/2019", 71);
				Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);				
			}
			// The viewer is built with false as its exit-on-close flag, so closing it does not end
			// the application.
			if(ver_tela){
				JasperViewer viewer = new JasperViewer(impressao, false);			
				viewer.setVisible(true);
			} else {//imprime
				// The dialog is hidden before printing. printReport with false prints at once
				// without showing a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);				
			}			
		}catch (Exception e) {	
			// One message covers layout loading, filling, transparency storage and display or
			// print errors; the exception text goes only to standard output.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " +e);	
		}	
		// getBalancoSyriria has already disposed the same dialog. The second call covers the case
		// where the earlier steps threw before reaching it.
		progress.dispose();
	}
	
	/**
	 * Rebuilds orgaos from CONTABIL_ORGAO in ascending id order, leaving out the id '040000'. Each
	 * call replaces the list, so organs added between calls are picked up.
	 */
	private void preencherOrgao(){
		orgaos = new ArrayList<String>();
		String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \nWHERE ID_ORGAO <> '040000' ORDER BY ID_ORGAO";
		EddyDataSource.Query qry = acesso.newQuery(sql);
		while(qry.next()){
			orgaos.add(qry.getString("ID_ORGAO"));			
		}
	}


	/**
	 * Loads each organ's stored balance files up to refQuadrimestral, sums their balances into
	 * account groups for months 1, 4, 8 and 12, and writes the sums into param and the four total
	 * fields. With param null only the totals change, and callers read them through the getters.
	 * With a map it also receives the Anexo III figures. If an organ lacks files, it reports the
	 * organ, sets faltamArquivos and returns at once, leaving the dialog open.
	 */
	public void getBalancoSyriria(Map param) {
		preencherOrgao();
		// Reset on every call, so a shortfall found in an earlier call does not block this one.
		faltamArquivos = false;
		// Each organ runs inside its own try. A failure in one is reported and the loop moves on
		// to the next organ, whose files are still added.
		for(String org : orgaos){
			try {
				// Selects the stored files of the current exercise with this description whose
				// REFERENCIA is at or before refQuadrimestral, newest first. REFERENCIA is the
				// year followed by the zero-padded month, so month 4 yields the year followed by
				// "04". COMPACTADO tells whether DOCUMENTO is compressed.
				String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n" + 
						"FROM CONTABIL_TRIBUNAL_ARQUIVO\n" + 
						"WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n" + 
						"AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n" + 
						"AND ARMAZENADO = 'S'\n" +
						"AND ID_EXERCICIO = " + Global.exercicio + "\n" +
						"AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + this.refQuadrimestral + "\n" + 
						"ORDER BY REFERENCIA DESC";
				Connection c = null;
				try{
					// A new transaction connection is taken for each organ; the finally below
					// closes it, including on the missing-files return.
					c = acesso.novaTransacao();
					EddyDataSource.Query rs = acesso.newQuery(sql);				
					// The organ needs at least as many rows as the month number of
					// refQuadrimestral. For a reference ending in "08", an organ with 7 stored
					// files stops the run, and one with 8 or more passes.
					if(rs.getRowCount() < Util.extrairInteiro(this.refQuadrimestral.substring(4, 6))){
						Util.erro("Faltam arquivos corrente no Orgão " + org, "");
						faltamArquivos = true;
						// This return leaves the whole method, not just this organ. Later organs
						// are not read, no sums, totals or parameters are written, and the dialog
						// is left for exibirRelatorio to close. Files of organs already read stay
						// in lstContabil.
						return;
					}
					String xml;
					while(rs.next()){
						// COMPACTADO "S" sends DOCUMENTO through
						// FrmBalancetesExportados.descompactar; any other value uses the bytes as
						// they are. Both paths turn the bytes into text with the platform default
						// charset.
						if(Util.extrairStr(rs.getString(1)).equals("S")){
							xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
						}else{
							xml = new String(rs.getBytes(2));
						}
						try{						
							// A new XStream for each file, configured by
							// ExportarContasContabeis.prepararXStream. The XmlFriendlyReplacer
							// writes "$" as "_-" and keeps "_" as a single underscore, so element
							// names match class names such as BalanceteContabilGeral_.
							XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));	        
							ExportarContasContabeis.prepararXStream(x, null, 0);	        
							// Every parsed file is appended, whatever its month. Files for months
							// other than 1, 4, 8 and 12 are kept but add nothing in the sums
							// below.
							lstContabil.add((BalanceteContabilGeral_)x.fromXML(xml));       
						}catch(Exception ex){
							// A file that fails to parse is reported and skipped while the organ's
							// other files are still read. It had already counted toward the
							// file-count check above.
							Util.erro("Arquivo Invalido", ex);
						}
					}
				}finally{
					c.close();
					// Requests a garbage collection after each organ, once that organ's XML
					// strings are no longer referenced.
					System.gc();
				}
			}catch (Exception ex) {
				// Catches query, decompression and connection errors for this organ; the outer
				// loop then continues with the next one.
				Util.erro("Falha ao imprimir relatório.", ex);
			}
		}
		// Four sets of sums share the same numeric suffixes. The g sums come from month-1 files
		// and use the opening balance; the j, m and p sums come from month-4, 8 and 12 files and
		// use the closing balance. Each suffix is one account group tested below and uses the same
		// codes under every prefix letter.
		double g13 = 0d, g14 = 0d, g15 = 0d, g16 = 0d, g18 = 0d, g19 = 0d, g20 = 0d, g28 = 0d; 
		double g30 = 0d, g31 = 0d, g32 = 0d, g33 = 0d, g35 = 0d, g36 = 0d, g37 = 0d, g38 = 0d, g39 = 0d;
		double j13 = 0d, j14 = 0d, j15 = 0d, j16 = 0d, j18 = 0d, j19 = 0d, j20 = 0d, j28 = 0d; 
		double j30 = 0d, j31 = 0d, j32 = 0d, j33 = 0d, j35 = 0d, j36 = 0d, j37 = 0d, j38 = 0d, j39 = 0d;
		double m13 = 0d, m14 = 0d, m15 = 0d, m16 = 0d, m18 = 0d, m19 = 0d, m20 = 0d, m28 = 0d; 
		double m30 = 0d, m31 = 0d, m32 = 0d, m33 = 0d, m35 = 0d, m36 = 0d, m37 = 0d, m38 = 0d, m39 = 0d;
		double p13 = 0d, p14 = 0d, p15 = 0d, p16 = 0d, p18 = 0d, p19 = 0d, p20 = 0d, p28 = 0d; 
		double p30 = 0d, p31 = 0d, p32 = 0d, p33 = 0d, p35 = 0d, p36 = 0d, p37 = 0d, p38 = 0d, p39 = 0d;
		
		// Walks the whole list, so files of several organs for the same month add into one sum.
		// For example, two organs whose month-4 files each hold a group-18 balance of 100 give j18
		// = 200.
		for(int i=0; i < lstContabil.size(); i++){
			// The raw list is cast back per element; only objects parsed as
			// BalanceteContabilGeral_ are ever added above.
			contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
			// The maximum is reset on each pass to the list size and the position to the file
			// index, so the bar stands at size minus one on the last file.
			progress.setMaxProgress(lstContabil.size());
			progress.setProgress(i);
			// Each account row is tested against every group separately, with no else. A code that
			// matches several groups adds to each of them: "224110200..." goes into both the 14
			// and 28 sums, and "211110303..." adds to 15 and is subtracted from 20.
			for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {					
				// Group 13 compares the whole code with equals, while every other group matches by
				// prefix with startsWith.
				if(mm.getCodigoContabil().getContaContabil().equals("222110100") || 
						mm.getCodigoContabil().getContaContabil().equals("222130100") || 
						mm.getCodigoContabil().getContaContabil().equals("222140100") || 
						mm.getCodigoContabil().getContaContabil().equals("222150100") || 
						mm.getCodigoContabil().getContaContabil().equals("222210100")){
					// Sign rule for groups 13 to 31: a balance of nature "D" is negated, and any
					// other nature is added as it is. A month-1 opening balance of 500 with nature
					// "D" gives g13 += -500. A month-4 closing balance of 300 with nature "C"
					// gives j13 += 300. Months other than 1, 4, 8 and 12 fall through every
					// branch.
					if(contabil_2.getDescritor().getMesExercicio() == 1){
						if(mm.getMovimentoContabil().getNatInicial().equals("D"))
							g13 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
						else
							g13 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 4){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							j13 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							j13 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 8){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							m13 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							m13 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 12){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							p13 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							p13 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}
				}
				// Group 14 takes every code starting with "212" except those starting with
				// "212110205", "212130205", "212140205" or "212150205", plus the listed prefixes.
				// A "212110205..." row skips this group but is counted in group 39.
				if((mm.getCodigoContabil().getContaContabil().startsWith("212") 
					&& !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
					&& !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
					&& !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
					&& !mm.getCodigoContabil().getContaContabil().startsWith("212150205"))
						|| 
					mm.getCodigoContabil().getContaContabil().startsWith("221410100") ||
					mm.getCodigoContabil().getContaContabil().startsWith("221410200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("221410300") ||
					mm.getCodigoContabil().getContaContabil().startsWith("221430101") ||
					mm.getCodigoContabil().getContaContabil().startsWith("221440101") ||
					mm.getCodigoContabil().getContaContabil().startsWith("221450101") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222110200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222130200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222140200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222150200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222210200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222300000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222400000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222500000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222600000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222800000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("222900000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224110200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224130200") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224210100") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224240100") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224210100") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224310100") ||
					mm.getCodigoContabil().getContaContabil().startsWith("224350100")
				){
					if(contabil_2.getDescritor().getMesExercicio() == 1){
						if(mm.getMovimentoContabil().getNatInicial().equals("D"))
							g14 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
						else
							g14 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 4){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							j14 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							j14 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 8){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							m14 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							m14 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 12){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							p14 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							p14 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}
				}	
				// Group 15 prefix list. Several of these prefixes also appear in the list that is
				// subtracted from group 20, so such rows raise one sum and lower the other.
				if(mm.getCodigoContabil().getContaContabil().startsWith("211110303") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211110403") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211210303") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211210403") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211230303") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211230403") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211240303") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211240403") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211250303") ||
					mm.getCodigoContabil().getContaContabil().startsWith("211250403") ||
					mm.getCodigoContabil().getContaContabil().startsWith("213110203") ||
					mm.getCodigoContabil().getContaContabil().startsWith("213110213") ||
					mm.getCodigoContabil().getContaContabil().startsWith("213110403") ||
					mm.getCodigoContabil().getContaContabil().startsWith("213110413")
					){
					if(contabil_2.getDescritor().getMesExercicio() == 1){
						if(mm.getMovimentoContabil().getNatInicial().equals("D"))
							g15 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
						else
							g15 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 4){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							j15 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							j15 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 8){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							m15 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							m15 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 12){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							p15 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							p15 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}
				}
				// Group 16 prefix list, with the same "D"-negated sign rule. A row counts once
				// however many listed prefixes it matches, since the test is a single OR.
				if(mm.getCodigoContabil().getContaContabil().startsWith("221110100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221110201") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221110204") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221110205") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221210101") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221210104") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221210105") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221300000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221419900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221439900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221449900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("221459900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("223110100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("223110203") ||
						mm.getCodigoContabil().getContaContabil().startsWith("223110204") ||
						mm.getCodigoContabil().getContaContabil().startsWith("223110303") ||
						mm.getCodigoContabil().getContaContabil().startsWith("223110304") ||
						mm.getCodigoContabil().getContaContabil().startsWith("223200000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224110100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224119900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224130100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224139900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224140000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224150000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224219900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224229900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224249900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224319900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224359900") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228100000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228200000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228300000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228400000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228810100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228910100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228910200") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228910401") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228910404") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228910500") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228919904") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228919905") ||
						mm.getCodigoContabil().getContaContabil().startsWith("228919906")
						){
						if(contabil_2.getDescritor().getMesExercicio() == 1){
							if(mm.getMovimentoContabil().getNatInicial().equals("D"))
								g16 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
							else
								g16 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
						}else if(contabil_2.getDescritor().getMesExercicio() == 4){
							if(mm.getMovimentoContabil().getNatFinal().equals("D"))
								j16 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
							else
								j16 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
						}else if(contabil_2.getDescritor().getMesExercicio() == 8){
							if(mm.getMovimentoContabil().getNatFinal().equals("D"))
								m16 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
							else
								m16 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
						}else if(contabil_2.getDescritor().getMesExercicio() == 12){
							if(mm.getMovimentoContabil().getNatFinal().equals("D"))
								p16 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
							else
								p16 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
						}
					}
				// Group 18 adds rows starting with "111000000", and the next block subtracts rows
				// starting with "111120000". Both use the same sign rule, so the two sets of rows
				// net into one sum.
				if(mm.getCodigoContabil().getContaContabil().startsWith("111000000")){
					if(contabil_2.getDescritor().getMesExercicio() == 1){
						if(mm.getMovimentoContabil().getNatInicial().equals("D"))
							g18 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
						else
							g18 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 4){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							j18 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							j18 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 8){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							m18 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							m18 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 12){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							p18 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							p18 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}
				}
				if(mm.getCodigoContabil().getContaContabil().startsWith("111120000")){
					if(contabil_2.getDescritor().getMesExercicio() == 1){
						// The signed value is subtracted here. A month-4 closing balance of 50
						// with nature "D" gives j18 -= -50, which raises j18 by 50; with nature
						// "C" it lowers j18 by 50.
						if(mm.getMovimentoContabil().getNatInicial().equals("D"))
							g18 -= (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
						else
							g18 -= (mm.getMovimentoContabil().getSaldoInicialDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 4){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							j18 -= (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							j18 -= (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 8){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							m18 -= (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							m18 -= (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}else if(contabil_2.getDescritor().getMesExercicio() == 12){
						if(mm.getMovimentoContabil().getNatFinal().equals("D"))
							p18 -= (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
						else
							p18 -= (mm.getMovimentoContabil().getSaldoFinalDbl());												
					}
				}
				// Group 19 prefix list. A row adds once even if it matches more than one entry,
				// because the whole list is one OR test.
				if(mm.getCodigoContabil().getContaContabil().startsWith("112210000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112230000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112240000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112250000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112310000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112330000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112340000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112410000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112430000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112440000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112450000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112910200") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112910300") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112930200") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112930300") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112940200") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112940300") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112950200") ||
				mm.getCodigoContabil().getContaContabil().startsWith("112950300") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113210000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113310000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113410000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113810000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113830000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113840000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113850000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113910000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113910000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113930000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113940000") ||
				mm.getCodigoContabil().getContaContabil().startsWith("113950000")){
						if(contabil_2.getDescritor().getMesExercicio() == 1){
							if(mm.getMovimentoContabil().getNatInicial().equals("D"))
								g19 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
							else
								g19 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
						}else if(contabil_2.getDescritor().getMesExercicio() == 4){
							if(mm.getMovimentoContabil().getNatFinal().equals("D"))
								j19 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
							else
								j19 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
						}else if(contabil_2.getDescritor().getMesExercicio() == 8){
							if(mm.getMovimentoContabil().getNatFinal().equals("D"))
								m19 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
							else
								m19 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
						}else if(contabil_2.getDescritor().getMesExercicio() == 12){
							if(mm.getMovimentoContabil().getNatFinal().equals("D"))
								p19 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
							else
								p19 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
						}
				}
				// Group 20 first adds rows under "631300000" or "632100000". The next block
				// subtracts rows under the listed 211, 212 and 213 prefixes, so g20, j20, m20 and
				// p20 hold the difference of the two sets.
				if(mm.getCodigoContabil().getContaContabil().startsWith("631300000") ||
						mm.getCodigoContabil().getContaContabil().startsWith("632100000")){
								if(contabil_2.getDescritor().getMesExercicio() == 1){
									if(mm.getMovimentoContabil().getNatInicial().equals("D"))
										g20 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
									else
										g20 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
								}else if(contabil_2.getDescritor().getMesExercicio() == 4){
									if(mm.getMovimentoContabil().getNatFinal().equals("D"))
										j20 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
									else
										j20 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
								}else if(contabil_2.getDescritor().getMesExercicio() == 8){
									if(mm.getMovimentoContabil().getNatFinal().equals("D"))
										m20 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
									else
										m20 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
								}else if(contabil_2.getDescritor().getMesExercicio() == 12){
									if(mm.getMovimentoContabil().getNatFinal().equals("D"))
										p20 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
									else
										p20 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
								}
						}
					// Rows with these prefixes are subtracted from group 20 with the same signed
					// value. A row under "212110101" is added to group 14, enters group 33 with
					// the opposite sign rule and is subtracted here.
					if(mm.getCodigoContabil().getContaContabil().startsWith("211110303") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211210303") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211230303") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211240303") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211250303") ||
							mm.getCodigoContabil().getContaContabil().startsWith("213110203") ||
							mm.getCodigoContabil().getContaContabil().startsWith("213110403") ||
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
							mm.getCodigoContabil().getContaContabil().startsWith("212310101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212310102") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212310103") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212310109") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212310200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212330101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212330102") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212330103") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212330109") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212330200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212340101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212340102") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212340103") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212340109") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212340200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212350101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212410101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("212410102")){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("D"))
											g20 -= (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g20 -= (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											j20 -= (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j20 -= (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											m20 -= (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m20 -= (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											p20 -= (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p20 -= (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
							}
					// Group 28 uses six prefixes that also appear in the group 14 list, so these
					// rows count in both sums.
					if(mm.getCodigoContabil().getContaContabil().startsWith("224110200") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224130200") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224210100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224240100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224310100") ||
						mm.getCodigoContabil().getContaContabil().startsWith("224350100")
							){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("D"))
											g28 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g28 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											j28 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j28 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											m28 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m28 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											p28 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p28 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
							}
			// Group 30 uses four prefixes that also appear in the group 14 list.
			if(mm.getCodigoContabil().getContaContabil().startsWith("221410100") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221430101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221440101") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221450101")
							){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("D"))
											g30 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g30 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											j30 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j30 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											m30 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m30 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											p30 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p30 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
							}
			// Group 31 takes a single prefix that is also part of group 14.
			if(mm.getCodigoContabil().getContaContabil().startsWith("221410200")
							){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("D"))
											g31 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g31 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											j31 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j31 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											m31 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m31 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("D"))
											p31 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p31 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
							}
			if(mm.getCodigoContabil().getContaContabil().startsWith("221410300")
							){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										// From group 32 on, the sign rule flips: nature "C" is
										// negated and any other nature is added. A month-1 opening
										// balance of 200 with nature "C" gives g32 += -200, and
										// with nature "D" it gives +200. The same row under
										// "221410300" therefore enters group 14 and group 32 with
										// opposite signs.
										if(mm.getMovimentoContabil().getNatInicial().equals("C"))
											g32 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g32 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											j32 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j32 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											m32 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m32 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											p32 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p32 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
							}
			// Group 33 repeats the "212" test and exclusions of group 14 plus part of its other
			// prefixes, under the flipped sign rule.
			if((mm.getCodigoContabil().getContaContabil().startsWith("212") 
				&& !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
				&& !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
				&& !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
				&& !mm.getCodigoContabil().getContaContabil().startsWith("212150205")) || 
							mm.getCodigoContabil().getContaContabil().startsWith("222110200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222130200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222140200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222150200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222210200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222300000") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222400000") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222500000") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222600000") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222800000") ||
							mm.getCodigoContabil().getContaContabil().startsWith("222900000")
							){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("C"))
											g33 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g33 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											j33 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j33 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											m33 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m33 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											p33 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p33 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
								}
			// Group 35 prefix list under the flipped sign rule; "C" balances are negated.
			if(mm.getCodigoContabil().getContaContabil().startsWith("211110302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211110402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211210302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211210402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211210302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211230302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211230402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211240302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211240402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211250302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("211250402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("213110212") ||
							mm.getCodigoContabil().getContaContabil().startsWith("213110402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("213110412") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221110202") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221110203") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221210102") ||
							mm.getCodigoContabil().getContaContabil().startsWith("221210103") ||
							mm.getCodigoContabil().getContaContabil().startsWith("223110201") ||
							mm.getCodigoContabil().getContaContabil().startsWith("223110202") ||
							mm.getCodigoContabil().getContaContabil().startsWith("223110301") ||
							mm.getCodigoContabil().getContaContabil().startsWith("223110302") ||
							mm.getCodigoContabil().getContaContabil().startsWith("228910402") ||
							mm.getCodigoContabil().getContaContabil().startsWith("228910403")){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("C"))
											g35 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g35 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											j35 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j35 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											m35 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m35 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											p35 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p35 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
								}
			
			// Group 37 prefix list under the flipped sign rule.
			if(mm.getCodigoContabil().getContaContabil().startsWith("218810200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("218810300") ||
							mm.getCodigoContabil().getContaContabil().startsWith("218810400") ||
							mm.getCodigoContabil().getContaContabil().startsWith("228810200") ||
							mm.getCodigoContabil().getContaContabil().startsWith("228810300") ||
							mm.getCodigoContabil().getContaContabil().startsWith("228810400") 
										){
												if(contabil_2.getDescritor().getMesExercicio() == 1){
													if(mm.getMovimentoContabil().getNatInicial().equals("C"))
														g37 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
													else
														g37 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
												}else if(contabil_2.getDescritor().getMesExercicio() == 4){
													if(mm.getMovimentoContabil().getNatFinal().equals("C"))
														j37 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
													else
														j37 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
												}else if(contabil_2.getDescritor().getMesExercicio() == 8){
													if(mm.getMovimentoContabil().getNatFinal().equals("C"))
														m37 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
													else
														m37 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
												}else if(contabil_2.getDescritor().getMesExercicio() == 12){
													if(mm.getMovimentoContabil().getNatFinal().equals("C"))
														p37 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
													else
														p37 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
												}
											}
			// Group 38 takes rows under "631100000" or "631200000" under the flipped sign rule.
			// These are different codes from the 631300000 rows added to group 20.
			if(mm.getCodigoContabil().getContaContabil().startsWith("631100000") ||
					mm.getCodigoContabil().getContaContabil().startsWith("631200000")){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("C"))
											g38 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g38 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											j38 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j38 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											m38 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m38 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											p38 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p38 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
								}
			// Group 39 collects exactly the four "2121x0205" prefixes that groups 14 and 33 leave
			// out, under the flipped sign rule.
			if(mm.getCodigoContabil().getContaContabil().startsWith("212110205") ||
			mm.getCodigoContabil().getContaContabil().startsWith("212130205") ||
			mm.getCodigoContabil().getContaContabil().startsWith("212140205") ||
			mm.getCodigoContabil().getContaContabil().startsWith("212150205")){
									if(contabil_2.getDescritor().getMesExercicio() == 1){
										if(mm.getMovimentoContabil().getNatInicial().equals("C"))
											g39 += (mm.getMovimentoContabil().getSaldoInicialDbl()*-1);
										else
											g39 += (mm.getMovimentoContabil().getSaldoInicialDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 4){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											j39 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											j39 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 8){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											m39 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											m39 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}else if(contabil_2.getDescritor().getMesExercicio() == 12){
										if(mm.getMovimentoContabil().getNatFinal().equals("C"))
											p39 += (mm.getMovimentoContabil().getSaldoFinalDbl()*-1);
										else
											p39 += (mm.getMovimentoContabil().getSaldoFinalDbl());												
									}
								}
			}
			
			// After each file, the sums for that file's month are written to param. A later file
			// of the same month overwrites the keys with the updated running sum, so after the
			// loop each key holds the total over all files of that month. A month with no file
			// leaves its keys unset, and a null param skips every write.
			if(contabil_2.getDescritor().getMesExercicio() == 1 && param != null){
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
			}else if(contabil_2.getDescritor().getMesExercicio() == 4 && param != null){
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
			}else if(contabil_2.getDescritor().getMesExercicio() == 8 && param != null){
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
			}else if(contabil_2.getDescritor().getMesExercicio() == 12 && param != null){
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
		//inicio novos totais
		totalDividaAnterior += (g13 + g14 + g15 + g16 + (g18 + g19 + g20)); 
		// Like the line above for month 1, each total line adds groups 13, 14, 15, 16, 18, 19 and
		// 20 of its month; groups 28 to 39 only reach the report. With g13=1000, g14=200, g15=0,
		// g16=300, g18=-400, g19=-100 and g20=50, the previous total grows by 1500 - 450 = 1050.
		totalDividaQ1 += (j13 + j14 + j15 + j16 + (j18 + j19 + j20)); 
		totalDividaQ2 += (m13 + m14 + m15 + m16 + (m18 + m19 + m20)); 
		totalDividaQ3 += (p13 + p14 + p15 + p16 + (p18 + p19 + p20));
		
		// -- Legenda: Campo 22 = anexoIII
		if(param != null){
			// The Anexo III figures are fetched only when param is given. The first instance gets
			// the reference formed by the exercise minus one followed by "12" and is called with
			// null, so it writes no map. Its getTotExercicioAnt value becomes g22.
			RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, (Global.exercicio - 1) + "12", null);
			rpt.getBalancoSyriria(null);
			param.put("g22", rpt.getTotExercicioAnt());
			
			// The second instance uses this report's own reference. j22 always comes from it, m22
			// only for quad 2 or 3, and p22 only for quad 3, so the earlier quadrimesters leave
			// the later keys unset.
			rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, this.refQuadrimestral, null);
			rpt.getBalancoSyriria(null);
			param.put("j22", rpt.getTotExercicioAtual());
			if(this.quad == 2 || this.quad == 3)
				param.put("m22", rpt.getTotExercicioAtual2());
			if(this.quad == 3)
				param.put("p22", rpt.getTotExercicioAtual3());
		}
		
		// Reached only when no organ lacked files; the missing-files return earlier leaves the
		// dialog for the caller to close.
		progress.dispose();		
	}

	/**
	 * @return the totalDividaAnterior
	 */
	public double getTotalDividaAnterior() {
		// Sum of the month-1 totals added by every getBalancoSyriria call on this instance.
		return totalDividaAnterior;
	}

	/**
	 * @return the totalDividaQ1
	 */
	public double getTotalDividaQ1() {
		// Sum of the month-4 totals added by every getBalancoSyriria call on this instance.
		return totalDividaQ1;
	}

	/**
	 * @return the totalDividaQ2
	 */
	public double getTotalDividaQ2() {
		// Sum of the month-8 totals added by every getBalancoSyriria call on this instance.
		return totalDividaQ2;
	}

	/**
	 * @return the totalDividaQ3
	 */
	public double getTotalDividaQ3() {
		// Sum of the month-12 totals added by every getBalancoSyriria call on this instance.
		return totalDividaQ3;
	}

	/**
	 * @return the enviarTransp
	 */
	public boolean isEnviarTransp() {
		// Read by exibirRelatorio after the fill to decide whether to store a transparency copy.
		return enviarTransp;
	}

	/**
	 * @param enviarTransp the enviarTransp to set
	 */
	public void setEnviarTransp(boolean enviarTransp) {
		// Must be set before exibirRelatorio runs; the flag is read there only once the report has
		// been filled.
		this.enviarTransp = enviarTransp;
	}
}
