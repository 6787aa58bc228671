/*
 * Builds a personnel-spending fiscal management report for one reference month and year, and
 * outputs it. The data comes from the database and is passed into JasperReports as parameters:
 * organ header, signatories and computed figures. The constructor shows a progress dialog at once.
 * The setters for publication, output option, file name and transparency upload must be called
 * before exibirRelatorio. That method fills a compiled template, then views, exports, prints or
 * uploads it, and finally disposes the dialog. Most figures come from RptPessoalGestao1_2020
 * through getDadosRgf, while the helpers here sum revenue, ledger and liquidation entries into
 * keys a0 to a5 of a caller's map, always restricting organs through the raw SQL list in condicao.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance is a single report job: the constructor fixes month, year, organ list, titles and
 * the RCL value; optional behaviour comes through setters; exibirRelatorio consumes the progress
 * dialog it created.
 */
public class RptPessoalGestao1 {

	/**
	 * Database access behind every query here: newQuery and getQuery for most reads, and
	 * novaTransacao for the ledger balance helpers and the transparency type lookup.
	 */
	private Acesso acesso;
	/**
	 * Created and shown by the constructor, handed to the RptPessoalGestao1_2020 helper, hidden
	 * before direct printing, and disposed at the end of exibirRelatorio.
	 */
	private DlgProgresso progress;
	/**
	 * Reference month, expected 1 to 12. It drives the header text, the start of every rolling
	 * twelve-month window, the cut-off of year-to-date sums and the month handed to the linked
	 * reports.
	 */
	private int mes;
	private String parametroMes = " ";
	/**
	 * Read only when ver_tela is false: 0 sends the report straight to the printer, 1 exports PDF,
	 * 2 exports HTML and any other value exports CSV. It defaults to 0 until setOpcao is called.
	 */
	private int opcao;
	/**
	 * When true the filled report opens in a viewer and both opcao and fileName are ignored.
	 */
	private Boolean ver_tela = true;
	/**
	 * Raw SQL text pasted inside IN (...) for organ ids, so it must already be a comma-separated
	 * list of quoted ids; nothing here escapes it.
	 */
	private String condicao;
	private String titulo;
	/**
	 * A single space selects the monthly debt report in getDivida; any other value selects the
	 * four-month one.
	 */
	private String quadrimestre;	
	/**
	 * Chooses the publication templates and adds the vlPublicacao cost line to the parameters.
	 */
	private boolean publica;
	private String vlPublicacao;
	private String vlReceitaCorrente;
	private String fileName;
	/**
	 * Put as a0 by getCorrenteLiquida for every organ other than 020000.
	 */
	private double vl_rcl;
	private int ano;
	/**
	 * When true, exibirRelatorio stores the filled print in the transparency base before producing
	 * any output.
	 */
	private boolean enviarTransp;

	/**
	 * Stores the report inputs and opens the progress dialog straight away, so it is already on
	 * screen when exibirRelatorio starts; visualizar becomes ver_tela.
	 */
	public RptPessoalGestao1(Acesso a, Boolean visualizar, int mes, String condicao, String titulo, String quadrimestre, double vl_rcl, Dialog dlg, int ano) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.mes = mes;
		this.vl_rcl = vl_rcl;
		this.condicao = condicao;
		this.titulo = titulo;
		this.quadrimestre = quadrimestre;
		this.ano = ano;

		this.progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relat\u00f3rio...");
		this.progress.setMinProgress(0);
		this.progress.setVisible(true);

		// Paints the dialog right now so its label shows before the report work that follows keeps
		// the window from repainting on its own.
		this.progress.update(this.progress.getGraphics());
	}

	/**
	 * Gathers header, signature and RGF parameters, fills one of four compiled templates,
	 * optionally uploads the result, then shows, exports or prints it. Failures inside the fill
	 * and output block are shown in an error dialog and printed to the console; the progress
	 * dialog is disposed afterwards either way.
	 */
	public void exibirRelatorio() {

		InputStream gif_data = null;
		String cidade = null;
		String estado = null;
		String setor = null;
		String titulo_nome = null;

		// obter nome do órgão
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO " +
					 "FROM CONTABIL_ORGAO " +
					 "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		// Only the first row is read. If no organ matches, next() returns false, the getters
		// throw, and the catch leaves the name, city, state and crest null.
		ResultSet qry = this.acesso.getQuery(sql);

		byte []brasao_bytes = null;

		try {
			qry.next();			
			titulo_nome = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		}
		catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}

		// With no crest bytes an empty icon is kept, and the logo entry is left out of the map
		// rather than set.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

		Date data = new Date();
		SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
		String dataAtual = formatador.format(data);
		String versao = Global.versao.getVersao();
		String usuario_data = Global.Usuario.nome + " - ";
		// usuario_data ends up as the user name, a dash, and the current date as formatted by
		// Util.parseSqlToBrDate.
		usuario_data += Util.parseSqlToBrDate(new Date());

		Map parametros = new HashMap();
		parametros.put("municipio", cidade);
		if (brasao_bytes != null)
			parametros.put("logo", brasao.getImage());
		parametros.put("orgao", titulo_nome);
		parametros.put("titulo", titulo);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("estado", estado);
		parametros.put("setor", setor);
		// Two-digit month plus year: for example, mes 4 yields REFERÊNCIA: 04/ followed by ano.
		parametros.put("exercicio", "REFER\u00caNCIA: " + Util.formatar("00", this.mes) + "/" + String.valueOf(this.ano));
		if (brasao_bytes != null)
			parametros.put("img", gif_data);
		
		//pega o nome dos responsáveis
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, " +
			      "ASSINATURA3, CARGO_ASSINA3, CONTROLE, " +
				  "CARGO_CONTROLE  " +
			      "FROM EXERCICIO " +
			      "WHERE ID_EXERCICIO = " + Global.exercicio;
		// Signatories come from the exercise row of Global.exercicio, not from ano, so the names
		// follow the current exercise even when another year is reported.
		EddyDataSource.Query qry_as = acesso.newQuery(sql);
		qry_as.next();
		String assinal = qry_as.getString("ASSINATURA1");
		String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
		
		String assina2 = qry_as.getString("ASSINATURA2");
		String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
		
		String assina3 = qry_as.getString("ASSINATURA3");
		String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
		
		String conInterno = qry_as.getString("CONTROLE");
		String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
			

		// The four signature and role pairs are passed under fixed parameter names that the
		// templates read.
		parametros.put("nomePrefeito", assinal);
		parametros.put("cargoPrefeito", cargo_assinal);
		parametros.put("nomeSecretarioFinanca", assina2);
		parametros.put("cargoSecretarioFinanca", cargo_assina2);
		parametros.put("nomeContador", assina3);
		parametros.put("cargoContador", cargo_assina3);
		parametros.put("nomeControleInterno", conInterno);
		parametros.put("cargoControleInterno", cargo_conInterno);
		parametros.put("ano", String.valueOf(this.ano));
		parametros.put("quadrimestre", this.titulo);
		parametros.put("dt_emissao", dataAtual);
		parametros.put("versao", versao);
		// The publication line joins the current organ name, the cost text set through
		// setVlPublicacao, and the PUBLICA_REO description for ano.
		if(this.publica)
			parametros.put("vlPublicacao", "Publica\u00e7\u00e3o "+Global.Orgao.nome+". Custo: R$ " + this.vlPublicacao + " " + this.getDescricaoCusto());
		
		// Obtém dados do RGF
		RptPessoalGestao1_2020 rpt = new RptPessoalGestao1_2020(this.acesso, false, this.mes, this.condicao, this.titulo, this.quadrimestre, this.vl_rcl, this.progress, this.ano);
		// The helper receives the partly filled map, and its returned entries are merged in;
		// putAll overwrites same-named keys, so the RGF values win over anything set above.
		parametros.putAll(rpt.getDadosRgf(parametros));

		// This exercise row serves only as the fill data source: one matching row gives the
		// template one record whose figures all come from parameters, while no row gives an empty
		// source.
		sql = "SELECT ID_EXERCICIO FROM EXERCICIO " +
			  "WHERE ID_EXERCICIO = " + this.ano;
		qry = this.acesso.getQuery(sql);

		JasperPrint impressao = null;

		try {
			JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
			// The publication flag picks the gestao_publica family, otherwise percentual_pessoal;
			// organ id 010000 picks the _camara variant of either.
			if(this.publica)
				if(Global.Orgao.id.equals("010000"))
					impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/gestao_publica_camara.jasper"), parametros, jrRS);
				else
					impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/gestao_publica.jasper"), parametros, jrRS);
			else
				if(Global.Orgao.id.equals("010000"))
					impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal_camara.jasper"), parametros, jrRS);
				else
					impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal.jasper"), parametros, jrRS);
			
			//Insere relatório na base da transparência
			if(this.enviarTransp){
				// Looks up the transparency report type id in a new transaction, then stores the
				// filled print for ano, mes, the current organ and the user login. This happens
				// before output, so an error here skips viewing, export and printing.
				Integer id = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), "RGF - Gest\u00e3o Fiscal Pessoal", 96);
				Funcao.inserirRelatorioTransp(this.acesso, impressao, this.ano, this.mes, 
						Global.Orgao.id, id, Global.Usuario.login);
			}

			if(this.ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}
			else { //se é para gerar arquivo ou se é para enviar o relatório direto
				// A zero opcao means direct printing; any other value exports to fileName.
				if(this.opcao != 0) {
					//Exporta para arquivo em PDF, HTML ou CSV
					Object exportador;

					if(this.opcao == 1) //PDF
						exportador = new JRPdfExporter();
						else if(this.opcao == 2)  //HTML
							exportador = new JRHtmlExporter();
					else { //CSV
						// CSV fields are separated by semicolons instead of the exporter's
						// default.
						exportador = new JRCsvExporter();
						((JRExporter)exportador).setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
					}

					((JRExporter)exportador).setParameter(JRExporterParameter.JASPER_PRINT, impressao);
					((JRExporter)exportador).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);

					((JRExporter)exportador).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
					((JRExporter)exportador).setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");

					((JRExporter)exportador).exportReport();
				}
				else { //Envio direto para a impressora
					// The progress dialog is hidden first, and printReport with false sends the
					// job without a print dialog.
					this.progress.setVisible(false);
					JasperPrintManager.printReport(impressao, false);
				}
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		// Runs after the try whether the output succeeded or its failure was caught.
		this.progress.dispose();
	}
	
	/**
	 * Returns PUBLICA_REO of the exercise row for ano, which becomes the tail of the publication
	 * cost line.
	 */
	public String getDescricaoCusto() {
		String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n" +
					 "FROM EXERCICIO E \n"+
					 "WHERE E.ID_EXERCICIO = "+this.ano;
		System.out.println(sql);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		return qry.getString("DESCRICAO");
	}
	
	/**
	 * Computes a twelve-month revenue total that ends at mes. Gross revenue with first digit 1 is
	 * summed first, then the 95/97 deduction amounts are added, then the compensation and
	 * contribution totals are subtracted. Only organ 020000 stores that result as a0; every other
	 * organ stores vl_rcl.
	 */
	public void getCorrenteLiquida(Map param) {

		double total_arrecada = 0.00;
		
		int referencia;
		referencia=this.mes;
		
		if(referencia ==12){
			referencia=0;
		}

		int anoReferencia;
		if(referencia > 1)
			anoReferencia = this.ano-1;
		else
			anoReferencia = this.ano;

		// This query only decides whether the loop runs. It yields at most one row, for prefix
		// '1', when the current organ (Global.Orgao.id rather than condicao) has budgeted revenue
		// in ano outside the 95 and 97 branches.
		String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n" +
					 "FROM CONTABIL_FICHA_RECEITA FH\n" +
				 	 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
				 	 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
				 	 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
				 	 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
				 	 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
				 	 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
				 	 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
				 	 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
					 "WHERE FH.ID_EXERCICIO = " + this.ano + "\n" +
					 "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n" +
					 "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n" +
					 "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					 "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";

		EddyDataSource.Query qry = this.acesso.newQuery(sql);
		double total = 0.0;
		
		

		
		while(qry.next()){
			
			
			// Window start is the month after mes, in the previous year. For example, mes 4 gives
			// months 5 to 12 of ano-1 and then 1 to 4 of ano. For mes 12, 13 wraps to 1 and the
			// window stays within ano, months 1 to 12.
			referencia=this.mes+1;
			
			if(referencia > 12) {
				referencia = 1;
			}

			if(referencia > 1)
				anoReferencia = this.ano-1;
			else
				anoReferencia = this.ano;
			
			total =0.0;
			for(int i =0; i < 12; i++){
				
				// Each month sums revenue whose C code starts with the row's first digit. The
				// natureza 92 portion added inside getArrecadada is included.
				double valor = this.getArrecadada(qry.getString(1), referencia, anoReferencia, "C",1);
				
				total +=valor;
				
				System.out.println("Valor: "+referencia+" => "+ Util.parseSqlToBrFloat(valor));
				System.out.println("Total Receita Bruta: "+ Util.parseSqlToBrFloat(total));
				
				// After December the year advances and referencia drops to 0, so the increment
				// below yields January.
				if(referencia > 11) {
					anoReferencia++;
					referencia = 0;
				}
				referencia++;
			}
			
			total_arrecada += total;
		}

		
		// deduções com natureza 95 e 97
sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n" +
"FROM CONTABIL_FICHA_RECEITA FH\n" +
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
"INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
"INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
"INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
"INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
"INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
"INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
"WHERE FH.ID_EXERCICIO IN (" + this.ano + ", " + (this.ano-1) + ")\n" +
"AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97') \n" +
"AND fh.ID_ORGAO IN (" + this.condicao + ")\n" +
"GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";

		
		// Yields one row per prefix, 95 or 97, that has budgeted revenue in ano or ano-1 for the
		// organs in condicao. With no such rows, total_arrecada gets no deduction term.
		qry = this.acesso.newQuery(sql);
		
		double valor = 0.0;
		double total1 = 0.0;
		double adicionado = 0.0;
		boolean primeiraLinha = true;
		total = 0.0;
		referencia = this.mes;
		if(referencia ==12){
			referencia=0;
		}

		if(referencia > 1)
			anoReferencia = this.ano-1;
		else
			anoReferencia = this.ano;
		
		while(qry.next()){
			
			referencia=this.mes+1;
			
			if(referencia > 12) {
				referencia = 1;
			}

			if(referencia > 1)
				anoReferencia = this.ano-1;
			else
				anoReferencia = this.ano;			
			
			for(int i =0; i < 12; i++){
				
				 // Monthly amount for this row's two-digit U prefix. For years before 2008,
				 // getArrecadadaDeducao ignores the prefix and always matches 97.
				 valor = this.getArrecadadaDeducao(qry.getString(1), referencia, anoReferencia, "U", 2);
				 
				 // The negated monthly sum for A prefix 172401 is taken only while the first row
				 // is processed, so total1 collects twelve months of it exactly once.
				 double vl_trans = primeiraLinha ? this.getArrecadada("172401", referencia, anoReferencia, "A", 6)*-1 : 0.0;
				 
				 // acumula dedução e transferência; usa-se o maior dos dois
							
					total +=valor;
					total1 +=vl_trans;
					
					
					if(referencia > 11) {
						anoReferencia++;
						referencia = 0;
					}
					referencia++;
							
			}
			
			System.out.println(Util.parseSqlToBrFloat(total1));
			primeiraLinha = false;
			// total and total1 are never reset between rows. Backing out the previous amount
			// before adding the new maximum leaves total_arrecada holding the maximum of the final
			// running totals. Example: the first row gives total 10 and total1 12, so 12 is added.
			// The second row raises total to 15, so 12 is removed and 15 added.
			total_arrecada -= adicionado;
			adicionado = Math.max(total, total1);
			total_arrecada += adicionado;
			
		}

		
		// pega a compensacao
		sql = "SELECT SUM(FH.VL_ORCADA)\n" +
		 "FROM CONTABIL_FICHA_RECEITA FH\n" +
	 	 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
	 	 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
	 	 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
		 "WHERE FH.ID_EXERCICIO = " + this.ano + "\n" +
		 "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) = '192210'\n" +
		 "AND fh.ID_ORGAO IN ("+this.condicao+") and O.FUNCAO = 'F'\n" +
		 "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
		
// The driver row exists only when organs in condicao with FUNCAO 'F' have budgeted revenue under A
// prefix 192210 in ano. Grouping on that same prefix keeps it to one row at most.
qry = this.acesso.newQuery(sql);

valor = 0.0;
referencia = this.mes;
if(referencia ==12){
	referencia=0;
}

if(referencia > 1)
	anoReferencia = this.ano-1;
else
	anoReferencia = this.ano;

while(qry.next()){
	
	referencia=this.mes+1;
	
	if(referencia > 12) {
		referencia = 1;
	}

	if(referencia > 1)
		anoReferencia = this.ano-1;
	else
		anoReferencia = this.ano;
	
	 total =0.0;
	
	for(int i =0; i < 12; i++){
		
		 // Monthly compensation sum, filtered on the S prefix 192210 while the driver checked the
		 // A prefix. Each month adds to the window total subtracted below.
		 valor = this.getSomaCompensacao(referencia, anoReferencia);
		 
					
			total +=valor;
					
			if(referencia > 11) {
				anoReferencia++;
				referencia = 0;
			}
			referencia++;
			System.out.println("redutor: "+i+" => "+Util.parseSqlToBrFloat(total));
	}
	
	System.out.println(Util.parseSqlToBrFloat(total));
	
	// The whole twelve-month compensation total is taken off the running revenue.
	total_arrecada -=total;				
				
				
} 

		 sql = "SELECT SUM(FH.VL_ORCADA)\n" +
		 "FROM CONTABIL_FICHA_RECEITA FH\n" +
	 	 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
	 	 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
	 	 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
	 	 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
		 "WHERE FH.ID_EXERCICIO = " + this.ano + "\n" +
		 "AND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) in ('12102907', '12102909', '12102911')\n" +
		 "AND fh.ID_ORGAO IN (" + this.condicao+ ") and O.FUNCAO = 'F'\n" +
		 "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

// Grouped by the four-digit A prefix, so the twelve-month contribution total is subtracted once
// for each distinct group this query returns.
qry = this.acesso.newQuery(sql);

valor = 0.0;
referencia = this.mes;
if(referencia ==12){
	referencia=0;
}

if(referencia > 1)
anoReferencia = this.ano-1;
else
anoReferencia = this.ano;

while(qry.next()){

referencia=this.mes+1;

if(referencia > 12) {
	referencia = 1;
}

if(referencia > 1)
anoReferencia = this.ano-1;
else
anoReferencia = this.ano;

total =0.0;

for(int i =0; i < 12; i++){


// Month's contribution receipts for the three eight-digit S prefixes, walked over the same rolling
// window as above.
valor = this.getSomaContribuicao(referencia, anoReferencia);

total +=valor;

if(referencia > 11) {
	anoReferencia++;
	referencia = 0;
}
referencia++;
System.out.println("redutor: "+i+" => "+Util.parseSqlToBrFloat(total));
}

total_arrecada -=total;

} 
System.out.println(Util.parseSqlToBrFloat(total)); 
		 
		// Organ 020000 takes the computed total; any other organ reports the vl_rcl given to the
		// constructor.
		if (Global.Orgao.id.equals("020000"))
			param.put("a0", total_arrecada);
		else
			param.put("a0", this.vl_rcl);
		
		System.out.println(total_arrecada);

	}
	
	/**
	 * Sums REO and ROA revenue entries for one month of exercise ano whose S code starts with one
	 * of three eight-digit prefixes. Entries are limited to condicao organs with FUNCAO 'F' and
	 * exclude U prefixes 95 and 97. It returns 0.0 when the query gives no row.
	 */
	private double getSomaContribuicao(int mes, int ano){
		String where_sql = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) in ('12102907', '12102909', '12102911')" ;

		where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

		String sql = "SELECT SUM(L.VALOR)\n"+
					 "FROM CONTABIL_LANCTO_RECEITA L\n" +
					 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
					 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
					 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
					 "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano + where_sql +
					 "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n" +
					 "AND fh.ID_ORGAO IN (" + this.condicao + ")";
		
		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		if(!qry.next()) {
			return 0.0;
		}
		else {
			return qry.getDouble(1);
		}
	}
	
	/**
	 * Same filters as getSomaContribuicao, but it selects entries whose S code starts with 192210;
	 * it returns 0.0 when no row comes back.
	 */
	private double getSomaCompensacao(int mes, int ano){
		String where_sql = "";
		
			 where_sql = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' " ;

		where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

		String sql = "SELECT SUM(L.VALOR)\n"+
					 "FROM CONTABIL_LANCTO_RECEITA L\n" +
					 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
					 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
					 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
					 "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano + where_sql +
					 "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n" +
					 "AND fh.ID_ORGAO IN (" + this.condicao + ")";
		
		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		if(!qry.next()) {
			return 0.0;
		}
		else {
			return qry.getDouble(1);
		}
	}

	/**
	 * Sums one month of REO and ROA revenue entries in exercise ano whose alias column starts with
	 * id over quant characters, excluding U prefix 92 and limited to condicao organs. It returns
	 * 0.0 when no row comes back.
	 */
	public double getArrecadadaDeducao(String id, int mes, int ano, String alias, int quant) {

		String where_sql = "";

		if(ano < 2008)  // antes de 2008 as deduções usam a natureza 97
			where_sql = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant +") = '97'";
		else
			where_sql = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

			where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

		String sql = "SELECT SUM(L.VALOR)\n"+
					 "FROM CONTABIL_LANCTO_RECEITA L\n" +
					 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
					 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
					 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
					 "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + where_sql +
					 "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n" +
					 "AND fh.ID_ORGAO IN (" + this.condicao + ")";
		
		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		if(!qry.next()) {
			return 0.0;
		}
		else {
			return qry.getDouble(1);
		}
	}

	/**
	 * Stores a2, the consolidated net debt from a debt report run without display and with
	 * setExportarRfg(true). Stores a3, the opening balance plus the year-to-date debit balance of
	 * ledger accounts starting with 19957.
	 */
	private void getDivida(Map param) {

		// A quadrimestre of exactly one space selects the monthly report. Otherwise the four-month
		// report runs and mes picks which period's total is used.
		if (this.quadrimestre.equalsIgnoreCase(" ")) {
			RptSYRIRIA_DividaLiquida_mensal_2018_2019 rpt = new RptSYRIRIA_DividaLiquida_mensal_2018_2019(null, this.acesso, false, mes, this.condicao, this.ano);
			rpt.setExportarRfg(true);
			rpt.exibirRelatorio();
			double totalDivCons = rpt.getTotalDividaConsolidadaLiqMes();
			param.put("a2", totalDivCons);
		} else {
			RptFED_DividaLiquida_2017_2018 rpt = new RptFED_DividaLiquida_2017_2018(null, this.acesso, false, mes, this.quadrimestre, this.condicao, this.ano);
			rpt.setExportarRfg(true);
			rpt.exibirRelatorio();
			double totalDivCons = rpt.getTotalDividaConsolidadaLiqPrimeiro();
			// mes 8 takes the second period and 12 the third; 4 and every other month keep the
			// first.
			if(this.mes == 8)
				totalDivCons = rpt.getTotalDividaConsolidadaLiqSegundo();
			else if(this.mes == 12)
				totalDivCons = rpt.getTotalDividaConsolidadaLiqTerceiro();
			else if(this.mes == 4)
				totalDivCons = rpt.getTotalDividaConsolidadaLiqPrimeiro();
			param.put("a2", totalDivCons);
		}
		
		// The id is passed already quoted because it goes into an IN list; 5 is the prefix length
		// and D asks for debit minus credit.
		double vl_garantia = this.total_Anterior("'19957'", 5, "D");
		double vl_garantia_atual = this.total_Bimestre_Atual("'19957'", 5, "D");
		param.put("a3", (vl_garantia+vl_garantia_atual));
	}
	
	/**
	 * Returns one month's REO and ROA revenue for codes whose alias column starts with id,
	 * excluding U prefixes 95, 97 and 92. To that it adds a second sum restricted to U prefix 92,
	 * matched on D's prefix rather than the given alias. When the second query gives no row the
	 * method returns 0.0.
	 */
	private double getArrecadada(String id, int mes, int ano, String alias, int quant) {
		
		String where_sql = "";

		where_sql = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

		String sql = "SELECT SUM(L.VALOR)\n"+
					 "FROM CONTABIL_LANCTO_RECEITA L\n" +
					 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
					 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
					 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
					 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
					 "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + where_sql +
					 "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n" +
					 "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n" +
					 "and fh.ID_ORGAO in ("+this.condicao+")";

		EddyDataSource.Query qry = this.acesso.newQuery(sql);
		double valor = 0.0;

		if(!qry.next())
			valor = 0.0;
		else
			valor = qry.getDouble(1);

		
		// Deduções da receita bruta com natureza 92

		 where_sql = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
		 where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

		sql = "SELECT SUM(L.VALOR)\n"+
		 "FROM CONTABIL_LANCTO_RECEITA L\n" +
		 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
		 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
				 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
				 "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
				 "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
				 "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
				 "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
				 "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
				 "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
		 "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + where_sql +
		 "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n" +
		 "and fh.ID_ORGAO in ("+this.condicao+")";

qry = this.acesso.newQuery(sql);

if(!qry.next())
return 0.0;
else {
return valor + qry.getDouble(1);
}
		
	}
	
	/**
	 * Stores a4, the year-to-date REO and ROA revenue through mes for D prefixes 211 and 212 with
	 * application prefix 07. Stores a5, the credit-minus-debit ledger movement of plan prefix
	 * 21161 in month mes alone.
	 */
	private void getOperacoes(Map param) {

		String where_sql = "";
		double total = 0.0;

		where_sql = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) = '211' and substring(fh.ID_APLICACAO from 1 for 2) = '07'";

		String sql = "SELECT SUM(L.VALOR)\n" +
					 "FROM CONTABIL_LANCTO_RECEITA L\n" +
					 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
					 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
					 "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + this.ano + where_sql +
					 "\nAND EXTRACT(MONTH FROM L.DATA) <= " + this.mes +
					 "\nand l.ID_ORGAO in (" + this.condicao + ")";

		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		if(qry.next()) {
			total = qry.getDouble(1);
		}
		
		
		
		 where_sql = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) = '212' and substring(fh.ID_APLICACAO from 1 for 2) = '07'";

			sql = "SELECT SUM(L.VALOR)\n" +
						 "FROM CONTABIL_LANCTO_RECEITA L\n" +
			 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
			 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
						 "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
						 "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + this.ano + where_sql +
						 "\nAND EXTRACT(MONTH FROM L.DATA) <= " + this.mes +
						 "\nand l.ID_ORGAO in (" + this.condicao + ")";


		qry = this.acesso.newQuery(sql);

		if(qry.next()) {
			total += qry.getDouble(1);
			// a4 is written only if the second query returns a row, and it then carries the 211
			// total as well.
			param.put("a4", total);
		}
		
		
		
		where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21161' ";

		// Unlike the year-to-date revenue sums above, this reads the single ledger month equal to
		// mes.
		where_sql += "\nAND R.MES = " + this.mes;

sql = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)\n" +
"FROM CONTABIL_RAZAO R\n" +
"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
"WHERE R.ID_EXERCICIO = " + this.ano + where_sql +
"\nand r.ID_ORGAO in (" + this.condicao + ")";
qry = this.acesso.newQuery(sql);
if(qry.next()) {
param.put("a5", qry.getDouble(1));
}
		
	}
	
	/**
	 * Sums ledger movement for months 1 through mes of ano, for plan codes whose first quant
	 * characters are in id, a pre-quoted SQL list. Natureza D gives debit minus credit; anything
	 * else gives credit minus debit. A SQLException is printed and 0 is returned.
	 */
	private double total_Bimestre_Atual(String id, int quant, String natureza){
		ResultSet qry = null;
		String where_sql = "";
		String select = "";
		double out = 0;
		
		where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
		where_sql += "\nAND R.MES BETWEEN 1 AND " + this.mes;
		
		if(natureza.equals("D"))
			select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
		else
			select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
			
		try{
			String sql = select +
						 "\nFROM CONTABIL_RAZAO R\n" +
						 "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
						 "WHERE r.ID_ORGAO in ("+this.condicao+")\n" +
						 "AND R.ID_EXERCICIO = " + this.ano + "\n" +
						 where_sql;
		
							
							
			// Runs on a statement from a new transaction and closes that statement after reading
			// the single aggregate row.
			qry = this.acesso.novaTransacao().createStatement().executeQuery(sql);
			qry.next();

			double vl_inicial = qry.getDouble(1);
			qry.getStatement().close();
			out = vl_inicial;
		}
		catch(SQLException ex){
			ex.printStackTrace();
		}
		
		return out;
	}

	/**
	 * Applies the same balance rule as total_Bimestre_Atual but reads only ledger month 0 of ano,
	 * so adding the two gives the balance through mes.
	 */
	private double total_Anterior(String id,int quant, String natureza){
		ResultSet qry = null;
		double out = 0;
		String select = "";

			if(natureza.equals("D"))
				select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
			else
				select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
		
		try {
			String sql = select +
						 "\nFROM CONTABIL_RAZAO R\n" +
						 "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
						 "WHERE r.ID_ORGAO in ("+this.condicao+")\n" +
						 "AND R.MES = 0 AND R.ID_EXERCICIO = " + this.ano + "\n" +
						 "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";


			qry = this.acesso.novaTransacao().createStatement().executeQuery(sql);
			qry.next();
			
		
			double vl_inicial = qry.getDouble(1);
			qry.getStatement().close();
			out = vl_inicial;
		}
		catch(SQLException ex) {
			ex.printStackTrace();
		}
		
		return out;
	}

	/**
	 * Runs RptPessoalApuracao1 with display and transparency upload turned off, passing mes+1 as
	 * text and as a number together with Global.exercicio; for mes 4 that is "5" and 5. Its
	 * getTotal() is stored as a1.
	 */
	public void getDespesaPessoal(Map param) {
				

RptPessoalApuracao1 rpt = new RptPessoalApuracao1(null, this.acesso, false, (mes+1)+"",
this.condicao, (mes+1)+"",(mes+1), Global.exercicio, "");

rpt.setMostrar_tela(false);
rpt.setEnviarTransp(false);
rpt.exibirRelatorio();
	

double total_arrecada = rpt.getTotal();

System.out.println("param put a1 -->"+rpt.getTotal());
param.put("a1", total_arrecada);

	}

	/**
	 * Sums liquidations dated in month mes of calendar year ano whose expense code starts with a
	 * six-digit prefix in id, a quoted list. Only empenho types EMO, EOA, SEO and SOA for condicao
	 * organs count, and no row gives 0.0.
	 */
	private double getTotalRPPS(String id, int mes, int ano) {

		String where_sql = "";

		where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

String sql = "select sum(l.VALOR)\n" +
"from CONTABIL_LIQUIDACAO l\n" +
"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
"inner join CONTABIL_ORGAO o on o.ID_ORGAO = e.ID_ORGAO\n" +
"inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
"where extract(year from l.DATA) = " + ano + where_sql +
"\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"+
"and e.ID_ORGAO in (" + this.condicao + ")";
		
		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		if(!qry.next())
			return 0.0;
		else
			return qry.getDouble(1);
	}

	/**
	 * Sums one month's REO and ROA revenue entries in exercise ano whose D code starts with a
	 * two-digit prefix in id, limited to condicao organs with FUNCAO 'F'.
	 */
	private double getTotalReceitaSCE(String id, int mes, int ano) {

		String where_sql = "\nand substring(d.ID_RECEITA from 1 for 2) IN (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

	String sql = "select SUM(L.VALOR)\n" +
			 "FROM CONTABIL_LANCTO_RECEITA L\n" +
			 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
			 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
		"inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
		"where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + where_sql +
		"\nand l.ID_ORGAO in (" + this.condicao + ") AND o.FUNCAO = 'F' " ;
EddyDataSource.Query qry = this.acesso.newQuery(sql);

if(!qry.next())
return 0.0;
else
return qry.getDouble(1);
	}

	/**
	 * Same as getTotalReceitaSCE but matches one-digit D prefixes from id.
	 */
	private double getTotalReceitaCE(String id, int mes, int ano) {

		String where_sql = "\nand substring(d.ID_RECEITA from 1 for 1) IN (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

	String sql = "select SUM(L.VALOR)\n" +
			 "FROM CONTABIL_LANCTO_RECEITA L\n" +
			 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
			 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
		"inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
		"where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + where_sql +
		"\nand l.ID_ORGAO in (" + this.condicao + ") AND o.FUNCAO = 'F' " ;
EddyDataSource.Query qry = this.acesso.newQuery(sql);

if(!qry.next())
return 0.0;
else
return qry.getDouble(1);
	}

	/**
	 * Sums extra-budget entries of types REE and REA dated in month mes of year ano whose plan id
	 * is exactly one of the quoted ids.
	 */
	private double getTotalExtra(String id, int mes, int ano) {

		String where_sql = "";

		where_sql = "\nand p.ID_PLANO in (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

		String sql = "select sum(l.VALOR)\n" +
					 "from CONTABIL_LANCTO_RECEITA l\n" +
					 "inner join CONTABIL_FICHA_EXTRA f on f.ID_EXTRA = l.ID_EXTRA and f.ID_EXERCICIO = l.ID_EXERCICIO and f.ID_ORGAO = l.ID_ORGAO and f.TIPO_FICHA = l.TIPO_FICHA\n" +
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = f.ID_ORGAO\n" +
					 "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO\n" +
					 "where extract(year from l.DATA) = " + ano + where_sql +
					 "\nand l.TIPO in ('REE', 'REA') and l.ID_ORGAO in (" + this.condicao + ")";

					 EddyDataSource.Query qry = this.acesso.newQuery(sql);

					 if(!qry.next())
					 return 0.0;
					 else
					 return qry.getDouble(1);
	}

	/**
	 * Sums liquidations dated in month mes of year ano for six-digit expense prefixes in id,
	 * empenho types EMO, EOA, SEO and SOA, and condicao organs.
	 */
	private double getTotal1(String id, int mes, int ano) {

		String where_sql = "";

		where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

		String sql = "select sum(l.VALOR)\n" +
					 "from CONTABIL_LIQUIDACAO l\n" +
					 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
					 "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
					 "where extract(year from l.DATA) = " + ano + where_sql +
					 "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + this.condicao + ")";

					 EddyDataSource.Query qry = this.acesso.newQuery(sql);

					 if(!qry.next())
					 return 0.0;
					 else
					 return qry.getDouble(1);
	}
	
	/**
	 * Same rule as getTotal1 but matches eight-digit expense prefixes.
	 */
	private double getTotalSubelem(String id, int mes, int ano) {

		String where_sql = "";

		where_sql = "\nand substring(d.ID_DESPESA from 1 for 8) in (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

		String sql = "select sum(l.VALOR)\n" +
					 "from CONTABIL_LIQUIDACAO l\n" +
					 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
					 "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
					 "where extract(year from l.DATA) = " + ano + where_sql +
					 "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + this.condicao + ")";

					 EddyDataSource.Query qry = this.acesso.newQuery(sql);

					 if(!qry.next())
					 return 0.0;
					 else
					 return qry.getDouble(1);
	}

	/**
	 * Sums liquidations in month mes of year ano whose expense code starts with 319011, leaving
	 * out those starting with 31901160.
	 */
	private double getTotalVenctos(int mes, int ano) {

		String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) = '319011'\n" +
					 "and substring(d.ID_DESPESA from 1 for 8) <> '31901160'";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

		String sql = "select sum(l.VALOR)\n" +
					 "from CONTABIL_LIQUIDACAO l\n" +
					 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
					 "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
					 "where extract(year from l.DATA) = " + ano + where_sql +
					 "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + this.condicao + ")";

					 EddyDataSource.Query qry = this.acesso.newQuery(sql);

					 if(!qry.next())
					 return 0.0;
					 else
					 return qry.getDouble(1);
	}

	/**
	 * Sums one month's REO and ROA revenue in exercise ano for six-digit D prefixes in id,
	 * condicao organs with FUNCAO 'F'; 0.0 when no row.
	 */
	public double getTotalReceita(String id, int mes, int ano) {

		String where_sql = "";

		where_sql = "\nand substring(d.ID_RECEITA from 1 for 6) IN (" + id + ")";
		where_sql += "\nand extract(month from l.DATA) = " + mes;

String sql = "select SUM(L.VALOR)\n" +
		 "FROM CONTABIL_LANCTO_RECEITA L\n" +
		 "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" + 
		 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
			 "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
			 "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + where_sql +
			 "\nand l.ID_ORGAO in (" + this.condicao + ")"+
			 " AND o.FUNCAO = 'F' ";
					 
		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		if(!qry.next())
			return 0.0;
		else
			return qry.getDouble(1);
	}

	/**
	 * Sums liquidations in month mes of year ano for a fixed set of expense prefixes chosen by
	 * year, with the same empenho types and organ list as the other expense helpers.
	 */
	private double getTotalOutros(int mes, int ano) {

		String where_sql;

		// Before 2013 and from 2017 on the list is the same; 2013 through 2016 add three more
		// eight-digit codes.
		if (ano < 2013) {
			where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')\n" +
				 	" or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301'))";
		}
		else if (ano >= 2017) {
			where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')\n" +
				 			" or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301'))";
		}
		else {
			where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')\n" +
				 	 " or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301', '33904712', '33954712', '33964712'))";
		}

		where_sql += "\nand extract(month from l.DATA) = " + mes;

		String sql = "select sum(l.VALOR)\n" +
					 "from CONTABIL_LIQUIDACAO l\n" +
					 "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
					 "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
					 "where extract(year from l.DATA) = " + ano + where_sql +
					 "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"+
					 "and e.ID_ORGAO in (" + this.condicao + ")";

					 EddyDataSource.Query qry = this.acesso.newQuery(sql);

					 if(!qry.next())
					 return 0.0;
					 else
					 return qry.getDouble(1);
	}

	/**
	 * Takes effect only if set before exibirRelatorio, and it should be paired with
	 * setVlPublicacao because that text is appended as given.
	 */
	public void setPublica(boolean publica) {
		this.publica = publica;
	}

	public void setVlPublicacao(String vlPublicacao) {
		this.vlPublicacao = vlPublicacao;
	}

	public String getVlReceitaCorrente() {
		return vlReceitaCorrente;
	}

	public void setVlReceitaCorrente(String vlReceitaCorrente) {
		this.vlReceitaCorrente = vlReceitaCorrente;
	}
	
	/**
	 * Matters only when the report is not being viewed on screen.
	 */
	public void setOpcao(int opcao) {
		this.opcao = opcao;
	}
	
	/**
	 * Target path handed to the exporter; it is needed whenever opcao is non-zero and the report
	 * is not viewed.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isEnviarTransp() {
		return enviarTransp;
	}
	
	/**
	 * Must be set before exibirRelatorio, which checks it right after filling.
	 */
	public void setEnviarTransp(boolean enviarTransp) {
		this.enviarTransp = enviarTransp;
	}
}
