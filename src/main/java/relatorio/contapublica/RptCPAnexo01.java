/*
 * Builds a fiscal-year summary of revenue against expenses for a set of organs and outputs it as a
 * PDF, an HTML file or a semicolon-separated text file. getDetalhes runs the category and
 * subcategory sum queries and packs the results into Tabela rows. It then appends one last row
 * whose SubRelatorio list carries the category totals and a surplus or deficit line.
 * exibirRelatorio loads the header data of the current organ, fills the compiled Jasper template
 * through SubRptDataSource, and exports the result or calls gerarCSV. gerarCSV reads listaDados,
 * which only exibirRelatorio assigns. The progress dialog opened by the constructor is advanced by
 * getDetalhes and disposed at the end of exibirRelatorio.
 */
package relatorio.contapublica;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class RptCPAnexo01 {

	private Acesso acesso;
	private DlgProgresso progress;	
	/**
	 * Pasted verbatim inside "FH.ID_ORGAO IN (...)" in every sum query, so it must already be a
	 * comma-separated list of organ ids in SQL form.
	 */
	private String where_sql     = "";
	@SuppressWarnings("unused")	
	private Boolean ver_tela     = true;
	@SuppressWarnings("unused")	
	private Connection transacao;
	/**
	 * A value of 1 selects the PDF exporter and 3 selects the CSV writer; any other value falls
	 * through to the HTML exporter.
	 */
	private int opcao;
	/**
	 * Handed to the exporter as OUTPUT_FILE_NAME, and its toString() is the path gerarCSV writes
	 * to.
	 */
	private Object outFileName;
	private int ano;
	/**
	 * Display text only; it becomes the "nome_orgao" template parameter and never enters a query.
	 */
	private String orgaos;
	/**
	 * Holds the rows built by getDetalhes so that gerarCSV can write the same data after the fill.
	 */
	private List<Tabela> listaDados;
	private Boolean enviarTransp;
	/**
	 * Decides the "tipo" parameter: more than one organ gives "Consolidado", otherwise "Isolado".
	 */
	private final int contadorOrgaos;
 
	/**
	 * Opens a new transaction, used later only for the transparency report-type lookup. It also
	 * shows the progress dialog right away, before any query runs.
	 */
	public RptCPAnexo01(JDialog dlg, Acesso vAcesso, Object outputFileName, int opc, int exercicio, String condicao, String relacaoOrgaos, int total ){
		acesso = vAcesso;
		opcao = opc;
		outFileName = outputFileName;
		ano = exercicio;
		this.where_sql = condicao;
		transacao = acesso.novaTransacao();		
		//------------------------------------------------
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setIndeterminado(true);
		progress.setVisible(true);
		// Forces an immediate repaint so the dialog is drawn before the long queries block the
		// calling thread.
		progress.update(progress.getGraphics());
		this.orgaos = relacaoOrgaos;
		this.contadorOrgaos = total;
	}

	public void exibirRelatorio(){
		JRExporter exportador;

		InputStream gif_data = null;
		String nome_orgao = "";
		String estado = "";
		String setor = "";
		String sql = "";
		String strorg = "";

		// Montar os dados do relatório.
		listaDados = getDetalhes();
		// The data source walks listaDados once, so it is built after getDetalhes has appended the
		// summary row.
		SubRptDataSource ds = new SubRptDataSource(listaDados);
		//------------------------------------------------
		sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr( Global.Orgao.id);
		ResultSet qry = acesso.getQuery( sql );			
		byte[] brasao_bytes = null;

		try {
			// Only the first row is read. If the query fails, the name and state stay empty and no
			// logo bytes are set, but the report is still filled.
			qry.next();
			// The organ id is formatted with the "##.##.##" mask and prefixed to its name.
			strorg = Util.mascarar("##.##.##", qry.getString(1));
			strorg = strorg +" - "+qry.getString(2);
			brasao_bytes = qry.getBytes(3);
			nome_orgao = qry.getString(2);
			estado = qry.getString(5);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. "+e);
		}

		ImageIcon brasao = new ImageIcon();
		if(brasao_bytes != null ){
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}

		// Produces a footer text such as "<user name> - <current date in Brazilian format>".
		String usuario_data = Global.Usuario.nome+" - ";
		usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

		Map parametros = new HashMap();
		parametros.put("municipio", nome_orgao);
		// "logo" is put only when image bytes exist, so the template sees no such parameter for an
		// organ without a coat of arms.
		if(brasao_bytes != null ){
			parametros.put("logo", brasao.getImage() );
		}
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data );
		parametros.put("estado", estado);
		parametros.put("setor", setor);
		parametros.put("nome_orgao", this.orgaos);
		parametros.put("exercicio", String.valueOf( this.ano ));
		parametros.put("tipo", ((contadorOrgaos > 1)? "Consolidado" : "Isolado" ));
		
		JasperPrint impressao = null;		
		try {
			// The template is filled even for CSV output, because the filled print is also what
			// gets sent to the transparency portal below.
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoI.jasper"), parametros, ds );
			if(opcao == 3) {
				gerarCSV();
			}else{
				if(opcao == 1){
					exportador = new JRPdfExporter();
				} else {
					exportador = new JRHtmlExporter();
				}
				exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
				exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
				exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
				exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
				exportador.exportReport();
			}
			// ENVIAR PARA O TRANSPARÊNCIA
			Integer id = Funcao.getIdTipoRelTransp(transacao, "Anexo I - Balanço do Exercicio", 82);
			if(enviarTransp == true) {
				// Stores the filled print under the report year with period 12, for the current
				// organ and user login.
				Funcao.inserirRelatorioTransp(acesso, impressao, ano, 12, Global.Orgao.id, id, Global.Usuario.login);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. "+e);
		}
		progress.dispose();
	}

	/**
	 * Walks the level-0 and level-1 revenue codes and expense codes side by side with one index.
	 * Revenue lines are written at row position pa and expense lines at pb, so the two columns
	 * fill rows independently. A code whose two sums are both zero takes no row. For example, if
	 * revenue items 0 and 2 and expense item 1 have values: at i=0 revenue creates row 0; at i=1
	 * the expense reuses row 0; at i=2 revenue creates row 1.
	 */
	public List getDetalhes() {
		List lista = new ArrayList();
		int i;
		int pa = 0, pb = 0;

		String sql = "SELECT ID_RECEITA, NOME, NIVEL" + '\n'+
		"FROM CONTABIL_RECEITA" + '\n'+
		"WHERE ID_EXERCICIO = "+ano+" and ((NIVEL = 0) OR (NIVEL = 1))"+'\n'+
		"ORDER BY ID_RECEITA";
		
		System.out.println(sql);
		Vector matriz = acesso.getVector( sql );

		// Obter lista de despesas
		sql = "SELECT ID_DESPESA, NOME, NIVEL" + '\n'+
		"FROM CONTABIL_DESPESA" + '\n'+
		"WHERE ID_EXERCICIO = "+ano+" and ((NIVEL = 0) OR (NIVEL = 1))"+'\n'+
		"ORDER BY ID_DESPESA";
		System.out.println(sql);		
		Vector matriz_desp = acesso.getVector( sql );
		// setProgress receives the indices 0..max-1, so the maximum is the larger list size minus
		// one.
		progress.setMaxProgress( Math.max(matriz.size(), matriz_desp.size()) - 1 );
		double total1 = 0, total2 = 0, total3 = 0, total4 = 0;
		// MONTAR TABULAÇÃO
		for(i = 0; i < Math.max(matriz.size(), matriz_desp.size()); i++) {
			Tabela tab;
			progress.setProgress(i);

			if(i < matriz.size()) {
				Object[] itm = (Object[]) matriz.get(i);				
				// Both sums are computed for every code, and the code's level then decides which
				// one is shown.
				total1 = Soma_Categoria((String)itm[0]);
				total2 = Soma_SubCategoria((String)itm[0]);
				total3 = 0;
				total4 = 0;
				
				if(total1 != 0 || total2 != 0) {					
					if(lista.size() <= pa) {
						tab = new Tabela();					
						lista.add(tab);
					} else {
						tab = (Tabela) lista.get(pa);
					}
					pa++;
					// A level "0" code is a category line: its name is unindented and its total
					// goes in valor2. A level-1 code is indented three spaces and its total goes
					// in valor1.
					if(itm[2].toString().equals("0")){
						tab.setReceita(itm[0].toString() + " "+itm[1].toString());
						tab.setValor2(Util.extrairDouble(total1));
					} else {
						tab.setReceita("   "+itm[0].toString() + " "+itm[1].toString());
						tab.setValor1(Util.extrairDouble(total2));
					}
				}
			}
			if(i < matriz_desp.size()) {
				Object[]itm_desp= (Object[]) matriz_desp.get(i);
				// Soma_Categ matches the code at the top of the parent chain, while Soma_Natureza
				// matches it one level below.
				total3 = Soma_Categ((String)itm_desp[0]);
				total4 = Soma_Natureza((String)itm_desp[0]);
				if(total3 != 0 || total4 != 0) {
					if(lista.size() <= pb) {
						tab = new Tabela();					
						lista.add(tab);
					} else {
						tab = (Tabela) lista.get(pb);
					}
					pb++;

					// Mirrors the revenue side: category totals go in valor4, and indented level-1
					// lines go in valor3.
					if(itm_desp[2].toString().equals("0")){
						tab.setDespesa(itm_desp[0].toString() + " " + itm_desp[1].toString());
						tab.setValor4(Util.extrairDouble(total3));
					} else {
						tab.setDespesa("   "+itm_desp[0].toString() + " "+itm_desp[1].toString());
						tab.setValor3(Util.extrairDouble(total4));
					}
				}
			}			
		}
		//------------------------------------
		sql = "SELECT C.ID_RECEITA AS ID_CATEGORIA, C.NOME AS CATEGORIA, SUM(LR.VALOR)"+'\n'+
		"FROM CONTABIL_FICHA_RECEITA FH"+'\n'+
		"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO"+'\n'+
		"WHERE SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) <> '9' AND LR.TIPO IN ('REO', 'ROA')"+'\n'+
		"AND FH.ID_EXERCICIO = "+ano+" AND FH.ID_ORGAO IN ("+where_sql+")"+'\n'+
		"GROUP BY C.ID_RECEITA, C.NOME ORDER BY C.ID_RECEITA";

		// Per-category revenue totals, excluding categories whose code starts with '9', in code
		// order.
		Vector matriz_sub = acesso.getVector( sql );

		sql ="SELECT SUM(LR.VALOR)"+'\n'+
		"FROM CONTABIL_FICHA_RECEITA FH"+'\n'+
		"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA"+'\n'+
		"INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO"+'\n'+
		"WHERE SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '9' AND LR.TIPO IN ('REO', 'ROA')"+'\n'+
		"AND FH.ID_EXERCICIO = " + ano + " AND FH.ID_ORGAO IN (" + where_sql + ")";
		Vector qry_soma = acesso.getVector(sql);
		// The single sum of the '9' categories; the query has no GROUP BY, so it yields exactly
		// one row.
		double vl_redutor = Util.extrairDouble(((Object[])qry_soma.get(0))[0]);

		// Obter as despesas de nivel superior
		sql = "SELECT C.ID_DESPESA, C.NOME, SUM(EM.VALOR)" +'\n'+
		"FROM CONTABIL_FICHA_DESPESA FH "+'\n'+
		"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"	+'\n'+
		"INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA" 		+'\n'+
		"INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA" 		+'\n'+
		"INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA"		+'\n'+
		"INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA"		+'\n'+
		"INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO"+'\n'+
		"WHERE C.NIVEL = '0' AND FH.ID_EXERCICIO ="+ano+'\n'+
		"AND FH.ID_ORGAO IN ("+where_sql+") AND EM.TIPO_DESPESA IN ('EMO', 'EOA')"+'\n'+
		"GROUP BY C.ID_DESPESA, C.NOME";

		// Level-0 expense category totals. The query has no ORDER BY, so the row order is whatever
		// the database returns.
		Vector matriz_desp1 = acesso.getVector( sql );
		// Obter as despesas de nivel superior - FIM
		ArrayList arrsub=null;
		arrsub = new ArrayList();
		int max ;
		// Revenue and expense categories are paired by index only, so a summary line can show
		// unrelated names side by side.
		max = (matriz_sub.size() <= matriz_desp1.size())? matriz_desp1.size() : matriz_sub.size();

		pa = 0; pb = 0; double total_receita = 0, total_despesa = 0;
		for ( i = 0 ; i < max ; i++ ) {
			SubRelatorio sub = new SubRelatorio();

			if( i < matriz_sub.size() ) {
				Object[] itm_sub = (Object[]) matriz_sub.get(i);
				sub.setReceita(itm_sub[1].toString());
 
				// Only the category whose code starts with "1" absorbs the '9' sum. For example, a
				// total of 1000 there with a '9' sum of -50 shows 950. The code must be non-empty
				// for substring(0, 1).
				if( Util.extrairStr(itm_sub[0]).substring(0, 1).equals("1") ) {
					sub.setValor1(Util.extrairDouble(itm_sub[2]) + vl_redutor);
					total_receita += Util.extrairDouble(itm_sub[2]) + vl_redutor;
				} else {
					sub.setValor1(Util.extrairDouble(itm_sub[2]));
					total_receita += Util.extrairDouble(itm_sub[2]);
				}
			}
			if( i < matriz_desp1.size() ) {
				Object[] itm_desp1 = (Object[]) matriz_desp1.get(i);
				sub.setDespesa( itm_desp1[1].toString() );
				sub.setValor2(Util.extrairDouble(itm_desp1[2]));
				total_despesa += Util.extrairDouble(itm_desp1[2]);
			}
			arrsub.add(sub);
		}
		SubRelatorio sub = new SubRelatorio();

		// The balancing line goes on the opposite side. For example, revenue 500 and expenses 800
		// put "DÉFICT" on the revenue side with 300. Equal totals take the deficit branch with 0.
		if( total_receita > total_despesa){
			sub.setDespesa("SUPERÁVIT NO EXERCÍCIO");
			sub.setValor2(total_receita-total_despesa);
		}else{
			sub.setReceita("DÉFICT NO EXERCÍCIO");
			sub.setValor1(total_despesa-total_receita);
		}
		arrsub.add(sub);

		// This closing row has no names and zero values; it exists only to carry the summary list.
		// gerarCSV therefore writes it as a line of empty fields and zeros.
		Tabela tab = new Tabela();
		tab.setSubrpt(arrsub);
		lista.add(tab);
		return lista;
	}
	//------------------------------------
	private double Soma_Categoria(String codigo) {
		double out = 0;
		String sql = "SELECT SUM(LR.VALOR)" + '\n' +
		"FROM CONTABIL_FICHA_RECEITA FH " +'\n'+
		"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"	+'\n'+
		"INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA" 		+'\n'+
		"INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA" 		+'\n'+
		"INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO"+'\n'+
		"WHERE FH.ID_EXERCICIO ="+ano+'\n'+
		"AND FH.ID_ORGAO IN (" + where_sql + ") "+' '+"AND LR.TIPO IN ('REO', 'ROA')"+'\n'+
		"AND C.NIVEL = '0' AND C.ID_RECEITA = " + Util.quotarStr(codigo);

		ResultSet qry = acesso.getQuery( sql );
		try {
			qry.next();
			out = qry.getDouble(1);
			// Closes the statement behind the result set once the single value has been read.
			qry.getStatement().close();
		} catch (Exception e) {
			System.out.println("Falha ao obter soma da categoria. "+e);
		}
		return out;
	}
	//------------------------------------
	private double Soma_Natureza( String codigo ){
		double out = 0;	
		String sql = "SELECT SUM(EM.VALOR)" +'\n'+
		"FROM CONTABIL_FICHA_DESPESA FH " +'\n'+
		"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"	+'\n'+
		"INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA" 		+'\n'+
		"INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA" 		+'\n'+
		"INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA"		+'\n'+
		"INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA"		+'\n'+
		"INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO"+'\n'+
		"WHERE FH.ID_EXERCICIO ="+ano+'\n'+
		"AND FH.ID_ORGAO IN (" + where_sql + ") AND EM.TIPO_DESPESA IN ('EMO', 'EOA')"+'\n'+
		"AND N.ID_DESPESA = " + Util.quotarStr(codigo);

		ResultSet qry = acesso.getQuery( sql );
		try {
			qry.next();
			out = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			System.out.println("Falha ao obter soma da categoria. "+e);
		}
		return out;
	}
	//------------------------------------
	private double Soma_Categ( String codigo ){
		double out = 0;	
		String sql ="SELECT SUM(EM.VALOR)" +'\n'+
		"FROM CONTABIL_FICHA_DESPESA FH " +'\n'+
		"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"	+'\n'+
		"INNER JOIN CONTABIL_DESPESA E ON D.ID_PARENTE = E.ID_REGDESPESA" 		+'\n'+
		"INNER JOIN CONTABIL_DESPESA G ON E.ID_PARENTE = G.ID_REGDESPESA" 		+'\n'+
		"INNER JOIN CONTABIL_DESPESA N ON G.ID_PARENTE = N.ID_REGDESPESA"		+'\n'+
		"INNER JOIN CONTABIL_DESPESA C ON N.ID_PARENTE = C.ID_REGDESPESA"		+'\n'+
		"INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO"+'\n'+
		"WHERE FH.ID_EXERCICIO ="+ano+" AND FH.ID_ORGAO IN ("+where_sql+")"+'\n'+
		"AND C.ID_DESPESA = "+Util.quotarStr( codigo )+" AND EM.TIPO_DESPESA IN ('EMO', 'EOA')";

		System.out.println(sql);
		ResultSet qry = acesso.getQuery( sql );

		try {
			qry.next();
			out = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			System.out.println("Falha ao obter soma da categoria. "+e);
		}
		return out;
	}
	//------------------------------------
	private double Soma_SubCategoria(String codigo) {
		double out = 0;
		String sql = "SELECT SUM(LR.VALOR)" +'\n'+	
		"FROM CONTABIL_FICHA_RECEITA FH " +'\n'+
		"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"	+'\n'+
		"INNER JOIN CONTABIL_RECEITA T ON D.ID_PARENTE = T.ID_REGRECEITA" 		+'\n'+
		"INNER JOIN CONTABIL_RECEITA S ON T.ID_PARENTE = S.ID_REGRECEITA" 		+'\n'+
		"INNER JOIN CONTABIL_RECEITA A ON S.ID_PARENTE = A.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA R ON A.ID_PARENTE = R.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA F ON R.ID_PARENTE = F.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA U ON F.ID_PARENTE = U.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_RECEITA C ON U.ID_PARENTE = C.ID_REGRECEITA"		+'\n'+
		"INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO"+'\n'+
		"WHERE FH.ID_EXERCICIO ="+ano+" AND FH.ID_ORGAO IN ("+where_sql+")"+'\n'+
		"AND C.NIVEL = '0' AND U.ID_RECEITA = "+Util.quotarStr(codigo) + " AND LR.TIPO IN ('REO', 'ROA')";
		ResultSet qry = acesso.getQuery(sql);
		try {
			qry.next();
			out = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			System.out.println("Falha ao obter soma da categoria. "+e);
		}
		return out;
	}
	//------------------------------------
	public void gerarCSV() {
		try{
			String caminho = this.outFileName.toString();
			FileWriter writer = new FileWriter(caminho);
			List<SubRelatorio> subreport = null;
			
			writer.append("RECEITAS");
			writer.append(';');
			writer.append("R$");
			writer.append(';');
			writer.append("R$");
			writer.append(';');
			
			writer.append("DESPESAS");
			writer.append(';');
			writer.append("R$");
			writer.append(';');
			writer.append("R$");
			writer.append('\n');
			
			for(Tabela tab: listaDados) {				
				writer.append((tab.getReceita() == null)? "": tab.getReceita());
				writer.append(';');
				writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
				writer.append(';');
				writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor2())));
				writer.append(';');
				
				writer.append((tab.getDespesa() == null)? "": tab.getDespesa());
				writer.append(';');
				writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor3())));
				writer.append(';');
				writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor4())));				
				writer.append('\n');
				
				if(tab.getSubrpt() != null) {
					if(!tab.getSubrpt().isEmpty()) {
						// getDetalhes attaches a summary list only to its final row, and if
						// several rows carried one, the last would win.
						subreport = tab.getSubrpt();
					}
				}
			}
			
			if(subreport != null) {
				writer.append('\n');
				writer.append('\n');
				writer.append("RESUMO");
				writer.append('\n');
				for(SubRelatorio sub: subreport) {
					writer.append((sub.getReceita() == null)?"":sub.getReceita());
					writer.append(';');
					writer.append(Util.extrairStr(Util.parseSqlToBrFloat(sub.getValor1())));
					writer.append(';');					
					writer.append((sub.getDespesa() == null)?"":sub.getDespesa());
					writer.append(';');					
					writer.append(Util.extrairStr(Util.parseSqlToBrFloat(sub.getValor2())));
					writer.append('\n');
				}
			}			
			writer.flush();
			writer.close();
		}catch (IOException e) {
			Util.mensagemErro("Falha ao gerar CSV");
		}
	}
	//------------------------------------
	public class SubRelatorio{
		private String receita;
		private double valor1;
		private double valor2;
		private int holder;
		private String despesa;

		public int getHolder(){
			return holder;
		}

		public void setHolder(int val){
			holder = val;
		}
		public String getReceita() {
			return receita;
		}

		public void setReceita(String receita) {
			this.receita = receita;
		}

		public double getValor1() {
			return valor1;
		}

		public void setValor1(double valor1) {
			this.valor1 = valor1;
		}

		public double getValor2() {
			return valor2;
		}

		public void setValor2(double valor2) {
			this.valor2 = valor2;
		}

		public String getDespesa() {
			return despesa;
		}

		public void setDespesa(String despesa) {
			this.despesa = despesa;
		}
	}

	//------------------------------------
	public class Tabela{
		private String receita;
		private double valor1;
		private double valor2;
		private String despesa;
		private double valor3;
		private double valor4;
		private ArrayList subrpt;
		//------------------------------------
		public  void setReceita( String val ){
			receita = val;
		}
		public String getReceita(){
			return receita;
		}
		public  void setValor1( double val ){
			valor1 = val;
		}
		public double getValor1(){
			return valor1;
		}
		//------------------------------------
		public  void setValor2( double val ){
			valor2 = val;
		}
		public double getValor2(){
			return valor2;
		}
		//------------------------------------
		public  void setDespesa( String val ){
			despesa = val;
		}
		public String getDespesa(){
			return despesa;
		}
		//------------------------------------
		public  void setValor3( double val ){
			valor3 = val;
		}
		public double getValor3(){
			return valor3;
		}
		public  void setValor4( double val ){
			valor4 = val;
		}
		public double getValor4(){
			return valor4;
		}
		public  void setSubrpt( ArrayList val ){
			subrpt = val;
		}
		public ArrayList getSubrpt(){
			return subrpt;
		}
	}

	//------------------------------------
	public class SubRptDataSource implements JRDataSource {
		private List itens;
		private int i = -1;

		public SubRptDataSource(List arrayitens){
			this.itens = arrayitens;
		}

		public boolean next() throws JRException {
			this.i++;
			return this.i < this.itens.size();
		}

		public Object getFieldValue(JRField campo) throws JRException {
			Tabela tb = (Tabela)this.itens.get(this.i);
			if("receita".equals(campo.getName())) {
				return tb.getReceita();
			} else if("valor1".equals(campo.getName())) {
				// The primitive doubles are boxed to Double on return.
				return tb.getValor1();
			} else if("valor2".equals(campo.getName())) {
				return tb.getValor2();
			} else if("despesa".equals(campo.getName())) {
				return tb.getDespesa();
			} else if("valor3".equals(campo.getName())) {
				return tb.getValor3();
			} else if("valor4".equals(campo.getName())) {
				return tb.getValor4();
			} else if("subrpt".equals(campo.getName())) {
				// A fresh bean data source is built on every request for this field, over the
				// row's own summary list.
				return new JRBeanCollectionDataSource(tb.getSubrpt());
			} else {
				// Field names the template asks for that are not listed here resolve to null.
				return null;
			}
		}
	}
	//------------------------------------
	public Boolean getEnviarTransp() {
		return enviarTransp;
	}
	//------------------------------------
	public void setEnviarTransp(Boolean enviarTransp) {
		this.enviarTransp = enviarTransp;
	}
}
