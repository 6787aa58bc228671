/*
 * Builds a health restos a pagar report for function '10', with one row per 3-digit resource code,
 * then fills a Jasper template and either shows it or prints it. A constructor stores the filters
 * (organ list, year, tipo, optional period label and closing month), opens a progress dialog and
 * fills the code-to-description map. exibirRelatorio calls getDados first. getDados reads the
 * distinct codes and, for each one, asks getProcessado and getNaoProcessado for two sums, each
 * built from SQL chosen by tipo. The sorted Tabela beans then go to the template picked by tipo,
 * together with the organ header read from CONTABIL_ORGAO, and the progress dialog is disposed at
 * the end.
 */
package relatorio.saude;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptDespesaRestosPagarInscritos {

	private Acesso acesso;
	/**
	 * Opened by each constructor, advanced row by row in getDados and disposed at the end of
	 * exibirRelatorio.
	 */
	private DlgProgresso progress;
	private String cmd = "";
	/**
	 * When true the filled report opens in a JasperViewer window; when false it goes straight to
	 * the default printer.
	 */
	private Boolean ver_tela = true;
	private int ano;
	private HashMap<String, String> mapFonteRecurso = new HashMap<>();
	/**
	 * Picks the SQL in getProcessado and getNaoProcessado, and also the title and template: 1
	 * means cancelled, 2 means paid, and any other value means inscribed.
	 */
	private int tipo;
	/**
	 * Last month kept when bimestre is set, compared with EXTRACT(MONTH ...) in every query.
	 */
	private int bim1;
	private int bim2;
	/**
	 * Pasted as is inside IN (...) in every query to select the organs, so it must already be a
	 * valid SQL list.
	 */
	private String where;
	/**
	 * Appended to the title and also used as a switch: null means whole-year figures. Non-null
	 * adds the month cutoff at bim2 to every query and, for tipo 1, filters on V.ID_EXERCICIO
	 * instead of EMP.ID_EXERCICIO.
	 */
	private String bimestre = null;
	
	/**
	 * Whole-year form. The int argument named bimestre is stored as ano and the bimestre text
	 * field stays null, so no month cutoff applies and the titles take their forms without a
	 * suffix.
	 */
	public RptDespesaRestosPagarInscritos(Dialog dlg, Acesso a, String where,  Boolean visualizar, int bimestre,  int tipo) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.ano = bimestre;
		this.tipo = tipo;
		this.where = where;
		this.progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relatório...");
		this.progress.setMinProgress(0);
		this.progress.setVisible(true);
		// Forces a repaint so the label appears before the long query work starts.
		this.progress.update(progress.getGraphics());
		// The map must be filled before getDados builds row labels from it.
		preencheMap();
	}
	
	/**
	 * Period form: a non-null bimestre turns on the month cutoff and adds the label to the title.
	 * For example, with bim2 = 6 only movements dated January to June of ano count.
	 */
	public RptDespesaRestosPagarInscritos(Acesso a,Boolean visualizar, int bim, int bim1, int bim2,String bimestre, String condicao, Dialog dlg, int tipo, int ano) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.tipo = tipo;
		this.bim1 = bim1;
		this.bim2 = bim2;
		this.bimestre = bimestre;
		this.where = condicao;
		this.ano =ano;
		this.progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relatório...");
		this.progress.setMinProgress(0);
		this.progress.setVisible(true);
		this.progress.update(progress.getGraphics());
		preencheMap();
	}
	
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String sql = null;
		String nome = "";
		String cidade = "";
		String estado = "";	
		String strorg = "";
		byte[] brasao_bytes = null;
		String titulo = "";
		// All report queries run here, while the progress dialog is still up; the resulting beans
		// become the Jasper data source.
		List dados = this.getDados();
		JRBeanCollectionDataSource ds =
			new JRBeanCollectionDataSource(dados);
		String usuario_data = "";
		usuario_data += Util.parseSqlToBrDate(new Date());
		
		sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n" ;
		sql = sql + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		// Header data for the current organ. If no row comes back or a read fails, the error is
		// only printed and the header fields keep their empty defaults, so the report still fills.
		ResultSet qry = acesso.getQuery(sql);
		try { 
			qry.next();
			strorg = Util.mascarar("##.##.##", qry.getString(1));
			strorg = strorg + " - " + qry.getString(2);
			brasao_bytes = qry.getBytes(3);
			nome = qry.getString(2);
			cidade = qry.getString(4);
			estado = qry.getString(5);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		// When the organ has no stored crest the icon stays empty, and "logo" receives that empty
		// icon's image.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		Map parametros = new HashMap();
		parametros.put("orgao", nome);
		parametros.put("estado", estado);
		parametros.put("anoEscolhido", ano);
		parametros.put("logo", brasao.getImage());
		// The title depends on tipo and on whether a period label exists: tipo 1 gives Tabela 6 or
		// 6.1, tipo 2 gives Tabela 5 or 5.1, and any other tipo gives Tabela 4, which never
		// carries the label.
		if(tipo == 1 && bimestre != null) {
			parametros.put("titulo", "Tabela 6 -  Restos a Pagar Cancelados no ano - "+bimestre);
		}else if(tipo == 1 && bimestre == null ) {
			parametros.put("titulo", "Tabela 6.1 -  Restos a Pagar Cancelados no ano");

		}else if(tipo == 2 && bimestre != null) {
			parametros.put("titulo", "Tabela 5 -  Restos a Pagar Pagos no ano - "+bimestre);

		}else if (tipo == 2  && bimestre == null) {
			parametros.put("titulo", "Tabela 5.1 -  Restos a Pagar Pagos no ano");
		}else {
			parametros.put("titulo", "Tabela 4 -  Restos a Pagar Inscritos no ano");

		}
		if (brasao_bytes != null)
			parametros.put("img", gif_data);
	    JasperPrint impressao = null;
		try {
			// The template follows the same tipo split as the title; each .jasper file is loaded
			// from the classpath.
			if (tipo ==1) {
				impressao = JasperFillManager.fillReport(
						getClass().getResourceAsStream("/rpt/relatorioRestosPagarCancelados.jasper"), parametros, ds);

			}else if(tipo == 2) {
				impressao = JasperFillManager.fillReport(
						getClass().getResourceAsStream("/rpt/relatorioRestosPagarPagos.jasper"), parametros, ds);

			}else {
				impressao = JasperFillManager.fillReport(
						getClass().getResourceAsStream("/rpt/relatorioRestosPagarInscritoAno.jasper"), parametros, ds);

			}			
			// The viewer is built with false, so closing it does not exit the application.
			// printReport with false prints without a printer dialog, which is why the progress
			// dialog is hidden first.
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}
			else {
				this.progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
		                                  "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Reached on every path, because fill and print errors are caught above; this closes the
		// dialog the constructor opened.
		progress.dispose();
	}

	/**
	 * Builds one row per 3-digit resource code from health function '10'. The code is characters 2
	 * to 4 of FONTE_RECURSO_DALLELIX. Codes come sorted by ORDER BY 1, which is what the 212 merge
	 * below relies on.
	 */
	public List getDados() {
		List lista = new ArrayList();
		
		// TODOS OS BIMESTRES
		String sql = "SELECT DISTINCT substring(fh.FONTE_RECURSO_DALLELIX FROM 2 FOR 3)\n" + 
		"FROM CONTABIL_FICHA_DESPESA FH\n" + 
		"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" + 
		"INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" + 
		"INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" + 
		"WHERE FH.ID_ORGAO IN (" + where + 
		") AND FH.ID_EXERCICIO = " + ano + "\n" + 
		"AND F.ID_FUNCAO = '10'\n" + 
		"ORDER BY 1";


		EddyDataSource.Query qry = acesso.newQuery(sql);
		int registro = qry.getRowCount();
		// One progress step per distinct code; i counts the rows already handled.
		progress.setMaxProgress(registro); 
		String nome_intra = "";
		int i = 0;
		// Set once the merged 212 row is in lista, so a later 214, 215 or 930 does not add that
		// row a second time.
		boolean inseriu212 = false;
		
		while (qry.next()) {
			Tabela tab = new Tabela();

			progress.setProgress(i);
			if (qry.getString(1) != null && !qry.getString(1).isEmpty()) {

				// Se for 212, 214, 215 soma com o 212
				if("212".equalsIgnoreCase(qry.getString(1))) {
					tab.setFonte_recurso("212"+ " "+mapFonteRecurso.get("212"));
					double vl_processado = this.getProcessado("212");
					vl_processado += this.getProcessado("214");
					vl_processado += this.getProcessado("215");

					tab.setRp_processado(vl_processado);
					
					double vln_processado = this.getNaoProcessado("212");
					vln_processado += this.getNaoProcessado("214");
					vln_processado += this.getNaoProcessado("215");

					// The second column is the broader total minus the processed part, not the
					// broader total itself.
					tab.setRpn_processado(vln_processado - vl_processado);

					// The outer check already makes the code non-empty, so this test holds and the
					// row is added even when both sums are zero.
					if (qry.getString(1) != null && !qry.getString(1).isEmpty() || vln_processado != 0) {
						lista.add(tab);
						inseriu212 = true;
					}
				}else {
					// Codes 930, 214 and 215 never get a row of their own, and 930 amounts are not
					// summed anywhere. If 212 had no fichas, the first of these codes builds the
					// same merged 212 row. Because codes arrive sorted, a present 212 is always
					// handled before them.
					if ("930".equalsIgnoreCase(qry.getString(1)) || "214".equalsIgnoreCase(qry.getString(1)) || "215".equalsIgnoreCase(qry.getString(1))) {
						if(!inseriu212) {
							tab.setFonte_recurso("212"+ " "+mapFonteRecurso.get("212"));

							double vl_processado = this.getProcessado("212");
							vl_processado += this.getProcessado("214");
							vl_processado += this.getProcessado("215");

							tab.setRp_processado(vl_processado);
							
							double vln_processado = this.getNaoProcessado("212");
							vln_processado += this.getNaoProcessado("214");
							vln_processado += this.getNaoProcessado("215");

							tab.setRpn_processado(vln_processado - vl_processado);

							if (qry.getString(1) != null && !qry.getString(1).isEmpty() || vln_processado != 0) {
								lista.add(tab);
								inseriu212 = true;
							}

						}
					}else {
						// Insere normal
						tab.setFonte_recurso(qry.getString(1)+ " "+mapFonteRecurso.get(qry.getString(1)));

						double vl_processado = this.getProcessado(qry.getString(1));
						tab.setRp_processado(vl_processado);
						double vln_processado = this.getNaoProcessado(qry.getString(1));
						tab.setRpn_processado(vln_processado - vl_processado);
						
						if (qry.getString(1) != null && !qry.getString(1).isEmpty() || vln_processado != 0) {
							lista.add(tab);
						}
					}
				}
			}else {
				// A label is built here but tab is never added to lista, so fichas with an empty
				// code produce no row.
				tab.setFonte_recurso("SEM FONTE DE RECURSO PREENCHIDO");
			}
			
			i++;
		}
		
		// Sorts by label text. Each label starts with the 3-digit code, so rows come out in code
		// order.
		Collections.sort(lista, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				Tabela rec1 = (Tabela) o1;
				Tabela rec2 = (Tabela) o2;
				return rec1.getFonte_recurso().compareTo(rec2.getFonte_recurso());
			}
		});

		return lista;
	}
	
	/**
	 * Keys are the 3-digit codes cut from FONTE_RECURSO_DALLELIX by getDados. Values are the
	 * descriptions printed next to each code.
	 */
	private void preencheMap() {
		mapFonteRecurso.put("001","Recursos Ordinários");
		mapFonteRecurso.put("090","Outros Recursos Não Vinculados");
		mapFonteRecurso.put("111","Receitas de Impostos e de Transferência de Impostos - Educação");
		mapFonteRecurso.put("112","Transferências do FUNDEB 60%");
		mapFonteRecurso.put("113","Transferências do FUNDEB 40%");
		mapFonteRecurso.put("114","Transferências do FUNDEB 60% ? Complementação da União");
		mapFonteRecurso.put("115","Transferências do FUNDEB 40% ? Complementação da União");
		mapFonteRecurso.put("120","Transferência do Salário-Educação");
		mapFonteRecurso.put("121","Transferências de Recursos do FNDE Referentes ao Programa Dinheiro Direto na Escola (PDDE)");
		mapFonteRecurso.put("122","Transferências de Recursos do FNDE Referentes ao Programa Nacional de Alimentação Escolar (PNAE)");
		mapFonteRecurso.put("123","Transferências de Recursos do FNDE Referentes ao Programa Nacional de Apoio ao Transporte Escolar (PNATE)");
		mapFonteRecurso.put("124","Outras Transferências de Recursos do FNDE");
		mapFonteRecurso.put("125","Transferências de Convênios - Educação");
		mapFonteRecurso.put("130","Operações de Crédito Vinculadas à Educação");
		mapFonteRecurso.put("140","Royalties do Petróleo destinados à Educação");
		mapFonteRecurso.put("190","Outros Recursos Destinados à Educação");
		mapFonteRecurso.put("211","Receitas de Impostos e de Transferência de Impostos - Saúde");
		mapFonteRecurso.put("212","Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal");
		mapFonteRecurso.put("213","Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Estadual");
		mapFonteRecurso.put("220","Transferências de Convênios destinadas à Saúde");
		mapFonteRecurso.put("230","Operações de Crédito vinculadas à Saúde");
		mapFonteRecurso.put("240","Royalties do Petróleo destinados à Saúde");
		mapFonteRecurso.put("290","Outros Recursos Destinados à Saúde");
		mapFonteRecurso.put("311","Transferência de Recursos do Fundo Nacional de Assistência Social - FNAS");
		mapFonteRecurso.put("312","Transferências de Convênios - Assistência Social");		
		mapFonteRecurso.put("390","Outros Recursos Destinados à Assistência Social");
		mapFonteRecurso.put("410","Recursos destinados ao RPPS - Plano Previdenciário");
		mapFonteRecurso.put("420","Recursos destinados ao RPPS - Plano Financeiro");
		mapFonteRecurso.put("450","Recursos destinados ao RGPS");
		mapFonteRecurso.put("910","Recursos próprios dos consórcios");
		mapFonteRecurso.put("920","Recursos de Operações de Crédito");
		mapFonteRecurso.put("930","Recursos de Alienação de Bens/Ativos");
		mapFonteRecurso.put("940","Outras vinculações de transferências");
		mapFonteRecurso.put("950","Outras vinculações de taxas e contribuições");
		mapFonteRecurso.put("970","Recursos extraorçamentários");
		mapFonteRecurso.put("980","Recursos não classificados ? a classificar");
		mapFonteRecurso.put("990","Outras Destinações Vinculadas de Recursos");
	}
	
	/**
	 * Returns the first column of the report row for one resource code. An empty or null code
	 * matches rows whose FONTE_RECURSO_DALLELIX is null. For tipo 1 it is the cancelled amount in
	 * 6329 accounts. For tipo 2 it is payments in ano on commitments from earlier years that were
	 * liquidated before ano. Otherwise it is liquidations dated in ano on commitments of ano.
	 * Returns 0.00 when the query gives no row.
	 */
	public double getProcessado(String fonte_recurso) {

		String sql = "";


		// Each branch filters on function 10, on the organs in the field where and on the given
		// code. The tipo 2 branch compares E.ID_EXERCICIO with Global.exercicio rather than ano,
		// and it tests the year of each commitment's first liquidation, taken as MIN(DATA) per
		// ID_REGEMPENHO.
		if (tipo == 1) { 
			// This local where holds the account filter and hides the field, which is why the
			// organ list below is read as this.where. The sum is multiplied by -1, so the amount
			// is shown with the opposite sign to the stored values.
			String where = "\n" + 
					"and ((PD.id_plano in ( '632910000','632990000','632910100','632910200') or  PC.id_plano in ( '632910000','632990000','632910100','632910200') )\n" + 
					")\n";
					// Cancelado, consulta o histórico e eventos em 6329	

				sql = "select SUM(V.VALOR) * -1 from contabil_variacao   v\n" + 
						"inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n" + 
						"inner join contabil_evento_item i on e.id_evento = i.id_evento\n" + 
						"inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n" + 
						"inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n" + 
						"inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n" + 
						"inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n" + 
						"inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n" + 
						"inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n" + 
						"where " + (bimestre == null ? "EMP.ID_EXERCICIO":"V.ID_EXERCICIO") + " = " + ano + " AND EMP.ID_ORGAO in (" + this.where + ")\n" + 
						"and emp.tipo_despesa = 'EMR'    and fu.id_funcao = 10"
						+ (bimestre == null ? "" : "\nAND EXTRACT(MONTH FROM V.DATA) <= " + bim2) + where + (fonte_recurso != null && !fonte_recurso.isEmpty() 
								? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso)
										: "\nAND FD.FONTE_RECURSO_DALLELIX is null ");			
		} else if (tipo == 2) {

			// Quando o tipo não for nem 1 nem 2, então é inscrito
			
			sql = "SELECT SUM(P.VALOR)\n" + 
					"FROM CONTABIL_PAGAMENTO P\n" + 
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" + 
					"INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" + 
					"INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
					"\n" + 
					"INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" + 
					"INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n" + 
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" + 
					"LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n" + 
					"WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ")" + 
					" AND E.ID_EXERCICIO < " + Global.exercicio + 
					"\n" + 
					"AND P.ANULACAO = 'N'\n" + 
					"AND EXTRACT(YEAR FROM L.DATA) < " + ano + // fixo do ano anterior
					"\n" + 
					"AND EXTRACT(YEAR FROM P.DATA) =" + ano + // movel
					(bimestre == null ? "" : "\nAND EXTRACT(MONTH FROM P.DATA) <= " + bim2) +
					"\n" + 
					"AND FU.ID_FUNCAO = '10'" +
					(fonte_recurso != null && !fonte_recurso.isEmpty() 
							? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso)
									: "\nAND F.FONTE_RECURSO_DALLELIX is null ");
		} else {
			// getNaoProcessado sums only EMR commitments, while SER and SRA liquidations count
			// here. Any SER or SRA amount therefore lowers the second column in getDados.
			sql = "SELECT SUM(L.VALOR)\n" + 
					"FROM CONTABIL_LIQUIDACAO L\n" + 
					"left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
					"INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" + 
					"WHERE E.ID_EXERCICIO = "+ano+"\n" + 
					"AND E.ID_ORGAO IN (" + where + ")\n" + 
					"AND F.ID_FUNCAO = '10'\n" + 
					"AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" + 
					"AND EXTRACT(YEAR FROM L.DATA) = " + ano +
					(bimestre == null ? "" : "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2) +
					(fonte_recurso != null && !fonte_recurso.isEmpty() 
							? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso)
									: "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
		}
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		return qry.next() ? qry.getDouble(1) : 0.00;
	}
	
	/**
	 * Returns the total from which getDados subtracts getProcessado to get the second column,
	 * using the same organ, year, month and empty-code rules. For tipo 1 it is cancellations in
	 * both 6319 and 6329 accounts, so the difference is what only the 6319 accounts add. For tipo
	 * 2 it is all payments in ano on earlier commitments that have a liquidation. Otherwise it is
	 * EMR commitments dated in ano.
	 */
	public double getNaoProcessado(String fonte_recurso) {

		String sql = "";
		
		if (tipo == 1) { // cancelado consulta direto nos eventos dos empenhos modo geral
			// Same account filter as in getProcessado, with 631910000 and 631990000 added.
			String where = "\n" + 
					"and ((PD.id_plano in ( '631910000','631990000', '632990000','632910000','632910100','632910200') or  PC.id_plano in ( '631910000','631990000', '632990000','632910000','632910100','632910200') )\n" + 
					")\n";
					// Cancelado, consulta o histórico e eventos em 6319 e 6329	
					
				sql = "select SUM(V.VALOR) * -1 from contabil_variacao   v\n" + 
						"inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n" + 
						"inner join contabil_evento_item i on e.id_evento = i.id_evento\n" + 
						"inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n" + 
						"inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n" + 
						"inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n" + 
						"inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n" + 
						"inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n" + 
						"inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n" + 
						"where " + (bimestre == null ? "EMP.ID_EXERCICIO":"V.ID_EXERCICIO") + " = " + ano + " AND EMP.ID_ORGAO in (" + this.where + ")\n" + 
						"and emp.tipo_despesa = 'EMR'    and fu.id_funcao = 10"
						+ (bimestre == null ? "" : "\nAND EXTRACT(MONTH FROM V.DATA) <= " + bim2) + where + (fonte_recurso != null && !fonte_recurso.isEmpty() 
								? "\nAND SUBSTRING(FD.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso)
										: "\nAND FD.FONTE_RECURSO_DALLELIX is null ");			
		} else if (tipo == 2) {

			// Same query as tipo 2 in getProcessado, without the year test on the first
			// liquidation; the inner join on L still drops commitments that were never liquidated.
			// Example: 500 paid in ano, of which 300 is on commitments first liquidated before
			// ano, gives columns of 300 and 200.
			sql = "SELECT SUM(P.VALOR)\n" + 
					"FROM CONTABIL_PAGAMENTO P\n" + 
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" + 
					"INNER JOIN (SELECT ID_REGEMPENHO, MIN(DATA) AS DATA FROM CONTABIL_LIQUIDACAO GROUP BY ID_REGEMPENHO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" + 
					"INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
					"\n" + 
					"INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n" + 
					"INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = S.ID_PARENTE\n" + 
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" + 
					"INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n" + 
					"INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" + 
					"LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n" + 
					"WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO in (" + where + ")" + 
					" AND E.ID_EXERCICIO < " + Global.exercicio + 
					"\n" + 
					"AND P.ANULACAO = 'N'\n" + 
					"AND EXTRACT(YEAR FROM P.DATA) =" + ano + // movel
					(bimestre == null ? "" : "\nAND EXTRACT(MONTH FROM P.DATA) <= " + bim2) +
					"\n" + 
					"AND FU.ID_FUNCAO = '10'" +
					(fonte_recurso != null && !fonte_recurso.isEmpty() 
							? "\nAND SUBSTRING(F.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso)
									: "\nAND F.FONTE_RECURSO_DALLELIX is null ");
		} else {
			// The function joins are LEFT, but the test FU.ID_FUNCAO = '10' in WHERE still keeps
			// only fichas under function 10.
			sql = "SELECT SUM(E.VALOR)\n" + 
					"FROM CONTABIL_EMPENHO E\n" + 
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
					"LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" + 
					"LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" + 
					"WHERE E.ID_EXERCICIO = "+ano+"\n" + 
					"AND E.ID_ORGAO IN (" + where + ")\n" + 
					"AND FU.ID_FUNCAO = '10'\n" + 
					"AND E.TIPO_DESPESA IN ('EMR')\n" + 
					"AND EXTRACT(YEAR FROM E.DATA) = " + ano +
					(bimestre == null ? "" : "\nAND EXTRACT(MONTH FROM E.DATA) <= " + bim2) +
					(fonte_recurso != null && !fonte_recurso.isEmpty() 
							? "\nAND SUBSTRING(FH.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = " + Util.quotarStr(fonte_recurso)
									: "\nAND FH.FONTE_RECURSO_DALLELIX is null ");
		}
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		return qry.next() ? qry.getDouble(1) : 0.00;
	}

	/**
	 * Bean read by JRBeanCollectionDataSource through its getters, so the template fields must
	 * match the property names fonte_recurso, rp_processado and rpn_processado. It is a non-static
	 * inner class, so instances need an enclosing RptDespesaRestosPagarInscritos, as in getDados.
	 */
	public class Tabela {
		private String fonte_recurso;
		private Double rp_processado;
		private Double rpn_processado;
		
		public String getFonte_recurso() {
			return fonte_recurso;
		}
		public void setFonte_recurso(String fonte_recurso) {
			this.fonte_recurso = fonte_recurso;
		}
		public Double getRp_processado() {
			return rp_processado;
		}
		public void setRp_processado(Double rp_processado) {
			this.rp_processado = rp_processado;
		}
		public Double getRpn_processado() {
			return rpn_processado;
		}
		public void setRpn_processado(Double rpn_processado) {
			this.rpn_processado = rpn_processado;
		}
		
	}
}
