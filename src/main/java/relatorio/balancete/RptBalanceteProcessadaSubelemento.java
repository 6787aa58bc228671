/*
 * Builds a budget-execution balance report split by expense sub-element and either shows it in a
 * viewer or sends it to the printer. A constructor stores the filters and opens a progress dialog.
 * exibirRelatorio then calls getRelatorio, which lists fichas joined to their commitment
 * sub-elements and, for each row, calls getMovimento, getEspecial, getEmpenhado, getLiquidada and
 * getPagamento to fill one Tabela bean. The beans, the organ header and the exercise signatures
 * are then passed to a compiled Jasper template. periodoSelecionado switches every query between a
 * date range and a month filter, and setPagtoContaContabil must be called before exibirRelatorio
 * for it to change the payment columns.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance serves one report run: the progress dialog it opens is disposed at the end of
 * exibirRelatorio.
 */
public class RptBalanceteProcessadaSubelemento {

	private Acesso acesso;
	private DlgProgresso progress;
	private Date data_inicial;
	private Date data_final;
	/**
	 * When true, every query filters by data_inicial to data_final and the period templates are
	 * used; when false, queries filter by month number. Only the first constructor can set it.
	 */
	private boolean periodoSelecionado = false;
	/**
	 * Month number compared with EXTRACT(MONTH ...): "=" gives the month-only columns and "<=" the
	 * accumulated ones. For example, mes 3 with "<=" covers months 1 to 3.
	 */
	private int mes;
	private String exercicio;
	private String titulo;
	/**
	 * Comma-separated organ ids placed inside an IN clause when and is empty; it is also passed on
	 * to ValorContaContabil.
	 */
	private String where;
	private Boolean ver_tela = true;
	/**
	 * When not empty, this text replaces the organ filter in getRelatorio entirely and makes the
	 * unit column show the parent unit instead of the ficha's own unit.
	 */
	private String and;
	/**
	 * Read for every row in getRelatorio; when true, both payment columns come from
	 * ValorContaContabil instead of getPagamento.
	 */
	private boolean pagtoContaContabil =  false;
				
	/**
	 * Period-capable form: the dates arrive as Brazilian-format strings and are parsed once here.
	 * The progress dialog is shown at once, and update forces a repaint so the label appears
	 * before the slow queries start.
	 */
	public RptBalanceteProcessadaSubelemento(Dialog dlg, Acesso acesso, Boolean visualizar,
			int mes, String exercicio, String titulo, String where, String data_inicial, String data_final, boolean periodoSelecionado, String and) {
		
		this.acesso = acesso;
		this.ver_tela = visualizar;
		this.mes = mes;
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where = where;
		this.periodoSelecionado = periodoSelecionado;
		this.data_inicial = Util.parseBrStrToDate(data_inicial);
		this.data_final = Util.parseBrStrToDate(data_final);
		this.and = and;

		this.progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relatório...");
		this.progress.setMinProgress(0);
		this.progress.setVisible(true);
		this.progress.update(progress.getGraphics());
	}
	
	/**
	 * Month-only form: periodoSelecionado keeps its false default and the dates stay null, so
	 * every query goes by mes.
	 */
	public RptBalanceteProcessadaSubelemento(Dialog dlg, Acesso acesso, Boolean visualizar,
			int mes, String exercicio, String titulo, String where, String and) {
		
		this.acesso = acesso;
		this.ver_tela = visualizar;
		this.mes = mes;
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where = where;
		this.and = and;

		this.progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relatório...");
		this.progress.setMinProgress(0);
		this.progress.setVisible(true);
		this.progress.update(progress.getGraphics());
	}
	
	/**
	 * Builds the rows first, then the header parameters, then fills and shows or prints the
	 * report. The progress dialog is disposed at the end on both the success and the
	 * caught-failure path.
	 */
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String cidade = null;
		String estado = null;
		String setor = null;
		String nome_orgao = null;
		// Runs first so the progress bar moves while rows are computed; the header queries below
		// are quick by comparison.
		List lista = this.getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		EddyDataSource.Query qry = acesso.newQuery(sql);					
		byte[] brasao_bytes = null;
		// Reads only the first row, so it expects exactly one organ record for Global.Orgao.id.
		qry.next();
		nome_orgao = qry.getString(1);					
		cidade = qry.getString(3);
		estado = qry.getString(4);							
		brasao_bytes = qry.getBytes(2);
		ImageIcon brasao = new ImageIcon();
		// The icon only receives an image when the organ has stored bytes; otherwise the "logo"
		// parameter is left out of the map.
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));		

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new java.util.Date());

		String subTitulo ="";
		// The subtitle matches the mode: a date range in period mode, otherwise the month title
		// and exercise, for example "REFERÊNCIA:  MARÇO/2020".
		if (periodoSelecionado) {
			subTitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial)+ " à "
			+ Util.parseSqlToBrDate(data_final);
		}
		else
		{
			subTitulo = "REFERÊNCIA:  " + titulo +  "/" +  exercicio;
		}
		
		Map parametros = new HashMap();
		parametros.put("subtitulo", subTitulo);
		parametros.put("municipio", cidade);
		if (brasao_bytes != null)
			parametros.put("logo", brasao.getImage());
		parametros.put("orgao", nome_orgao);		
		parametros.put("empresa", Global.getRodape());
		// The key is always present, so the template gets an empty string instead of a missing
		// value when the user stamp is turned off.
		if (Global.exibirUsuarioDataRelatorio) {
			parametros.put("usuario_data", usuario_data);
		} else {
			parametros.put("usuario_data", "");
		}		
		parametros.put("estado", estado);
		parametros.put("setor", setor);		
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		
		// The signatures come from the global exercise, not the exercicio field, and only the
		// first result row is read.
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO " + 
		"WHERE ID_EXERCICIO = " + Global.exercicio;	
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
		
		if (brasao_bytes != null)
			parametros.put("img", gif_data);

		JasperPrint impressao = null;
		try {
			InputStream input = null;
			// The template must match the mode, because in period mode the monthly columns valor1,
			// valor3 and valor5 are never filled.
			if (periodoSelecionado) {
				input = this.getClass().getResourceAsStream("/rpt/balanceteprocessadaPeriodoSub.jasper");
			}else {
				input = this.getClass().getResourceAsStream("/rpt/balanceteprocessadaSubelemento.jasper");
			}
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			// JasperViewer is opened without exit-on-close; in print mode the progress dialog is
			// hidden first and printReport is called with false, so no print dialog is shown.
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro",
					JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		progress.dispose();
	}

	/**
	 * Returns one Tabela per distinct combination of ficha and commitment sub-element. Because
	 * CONTABIL_EMPENHO is LEFT JOINed, a ficha with no commitment still yields one row, with its
	 * sub-element columns null.
	 */
	public List getRelatorio() {
		List lista = new ArrayList();
		String where_sql;
		// An empty and means "filter by the organ list"; any other value is used as given, so it
		// must begin with its own AND.
		if (and.equals("")) 
			where_sql = " AND FH.ID_ORGAO IN (" + where + ")";
		else
			where_sql = and;
		String sql = "SELECT DISTINCT FH.ID_FICHA, FH.ID_UNIDADE, U.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO, U2.ID_UNIDADE, U2.NOME, DD.ID_DESPESA, DD.ID_REGDESPESA, DD.NOME AS SUBELEMENTO " +
				"FROM CONTABIL_FICHA_DESPESA FH " +
				"LEFT JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO " +
				"LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO " +
				"LEFT JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = DD.ID_PARENTE " +
				"LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA " +
				"LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO " +
				"LEFT JOIN CONTABIL_UNIDADE U2 ON U2.ID_UNIDADE = U.ID_PARENTE AND U2.ID_ORGAO = U.ID_ORGAO AND U2.ID_EXERCICIO = U.ID_EXERCICIO " +
				"LEFT JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO " +
				"LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO " + 
				"LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE " +
				"LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO " +
				"WHERE FH.ID_EXERCICIO = " + exercicio + where_sql + " ORDER BY FH.ID_UNIDADE, FH.ID_FICHA, D.ID_DESPESA, DD.ID_DESPESA";
				
		
		// The maximum is size-1 so that the last loop index reaches it exactly.
		Vector qry = acesso.getMatrizPura(sql);
		progress.setMaxProgress(qry.size()-1);
		
		for (int i=0; i<qry.size(); i++) {
			progress.setProgress(i);
			Object[] itm = (Object[]) qry.get(i);
			Tabela tab = new Tabela();
			tab.setFicha(Util.extrairInteiro(itm[0]));
			// The group key is the ficha number written directly in front of the masked expense
			// code, which lets the template group rows by ficha and expense together.
			tab.setId_despesa_grupo(Util.extrairInteiro(itm[0]) + Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])));
			tab.setFuncional(Util.extrairStr(itm[6]));
			tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2])); 
			// With a custom filter, the unit shown is the parent unit (U2) taken from columns 8
			// and 9.
			if (!this.and.equals("")) {
				tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[8])) + " " + Util.extrairStr(itm[9])); 
			}
			
			// Column 10 is null only when the ficha has no commitment. Otherwise the first 8
			// characters of the sub-element code are masked and joined to its name (column 12).
			if (itm[10] != null) {
				tab.setSubelemento(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[10]).substring(0, 8)) + " - " + Util.extrairStr(itm[12])); 
			}else {
				tab.setSubelemento("");
			}
			tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
			tab.setOrcada(Util.extrairDouble(itm[5]));
			
			// Credits are summed per ficha and organ, not per sub-element, so every sub-element
			// row of the same ficha repeats the same movement and special values.
			double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
			double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
			tab.setMovimento(vl_movimento);
			tab.setEspecial(vl_especial);
						
			// Monthly columns are only computed in month mode; in period mode valor1, valor3 and
			// valor5 stay 0.
			if (!periodoSelecionado) {
				double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), Util.extrairInteiro(itm[11]));
				tab.setValor1(vl_valor1);
			}
			double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), Util.extrairInteiro(itm[11]));
			tab.setValor2(vl_valor2);
			
			// Available resource = budgeted + supplementary + special; for example 1000 + 200 + 50
			// = 1250.
			tab.setRecurso((Util.extrairDouble(itm[5])+vl_movimento+vl_especial));
			// Balance = resource minus accumulated commitments; for example 1250 − 700 = 550. Then
			// 0.005 is added before truncarValor keeps two places.
			double saldo = Util.extrairDouble(itm[5])+vl_movimento+vl_especial - vl_valor2;
			saldo = Util.truncarValor(saldo + 0.005, 2);
			tab.setSaldo(saldo);
						
			if (!periodoSelecionado) {
				double vl_valor3 = getLiquidada(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), Util.extrairInteiro(itm[11]));
				tab.setValor3(vl_valor3);
			}
			double vl_valor4 = getLiquidada(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), Util.extrairInteiro(itm[11]));
			tab.setValor4(vl_valor4);
			
			// Committed but not yet liquidated, accumulated; for example 700 committed and 600
			// liquidated gives 100.
			double saldo1 = vl_valor2-vl_valor4;
			saldo1 = Util.truncarValor(saldo1 + 0.005, 2);
			tab.setSaldo1(saldo1);
			
			if (!periodoSelecionado) {
				double vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]), Util.extrairInteiro(itm[11]));
				// The account-based value replaces the direct query result and is limited to this
				// ficha and sub-element. The constructor receives !periodoSelecionado and a fixed
				// account code.
				if (this.pagtoContaContabil) {
					ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(exercicio), where, !this.periodoSelecionado, "622130400");
					vl_valor5 = vc.getPagamento(mes, data_inicial, data_final, "\nAND D.ID_FICHA IN (" + Util.extrairStr(itm[0]) + ") AND E.ID_SUBELEMENTO = " + Util.extrairInteiro(itm[11]), false);
				}
				tab.setValor5(vl_valor5);
			}
			
			double vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]), Util.extrairInteiro(itm[11]));
			// Same replacement for the accumulated column; the last argument of getPagamento is
			// true here and false for the monthly column.
			if (this.pagtoContaContabil) {
				ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(exercicio), where, !this.periodoSelecionado, "622130400");
				vl_valor6 = vc.getPagamento(mes, data_inicial, data_final, "\nAND D.ID_FICHA IN (" + Util.extrairStr(itm[0]) + ")AND E.ID_SUBELEMENTO = " + Util.extrairInteiro(itm[11]), true);
			}
			tab.setValor6(vl_valor6);
			
			// Liquidated but unpaid, accumulated; for example 600 liquidated and 450 paid gives
			// 150.
			tab.setDivida(vl_valor4-vl_valor6);
						
			lista.add(tab);
		}
		return lista;
	}
	
	/**
	 * Sums credits on fichas of type O or S for one ficha and organ, within the period or from the
	 * start of the year through mes. An aggregate with no GROUP BY always returns exactly one row,
	 * so get(0) is present even when nothing matches.
	 */
	public double getMovimento(String idFicha, String idOrgao) {
		String condicao = "";
		if (periodoSelecionado) {
			condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
		}else {
			condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
		}
		String sql = "SELECT SUM(C.VALOR) " +
			" FROM CONTABIL_CREDITO C " +
			" INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO " +						
			"WHERE FH.TIPO_FICHA IN ('O', 'S') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio + 
			" AND C.ID_FICHA = " + idFicha + condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
	
	/**
	 * Same as getMovimento but for ficha types E and X, which feed the special column.
	 */
	public double getEspecial(String idFicha, String idOrgao) {
		String condicao = "";
		if (periodoSelecionado) {
			condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
		}else {
			condicao = " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
		}
		String sql = "SELECT SUM(C.VALOR) " +
		" FROM CONTABIL_CREDITO C " +
		" INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO " +						
		"WHERE FH.TIPO_FICHA IN ('E', 'X') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + exercicio + 
		" AND C.ID_FICHA = " + idFicha + condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
	
	/**
	 * mensal picks "= mes" or "<= mes" in month mode. In period mode both branches use the same
	 * date range, so the result does not depend on mensal. Only commitment types EMO and EOA are
	 * counted.
	 */
	public double getEmpenhado(String idFicha, boolean mensal, String idOrgao, int id_subelemento) {
		String condicao = "";
		if (mensal) {
			if (periodoSelecionado) {
				condicao = "\n AND DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);	
			}else {
				condicao = "\nAND EXTRACT(MONTH FROM DATA) = " + mes;
			}
		} else {
			if (periodoSelecionado) {
				condicao = "\n AND DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);	
			}else {
				condicao = "\nAND EXTRACT(MONTH FROM DATA) <= " + mes;	
			}
		}
		String sql = "SELECT SUM(VALOR) " +
			"\nFROM CONTABIL_EMPENHO " +
			"\nWHERE ID_ORGAO = " + Util.quotarStr(idOrgao) +
			"\nAND ID_SUBELEMENTO = " + id_subelemento +
			"\nAND ID_EXERCICIO = " + exercicio + (("\nAND TIPO_DESPESA IN ('EMO', 'EOA') ") )+
			"\nAND ID_FICHA = " + idFicha + condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
	
	/**
	 * Sums liquidations through their commitment, filtered by organ, exercise, sub-element and
	 * ficha. It also requires the liquidation date to fall in the exercise year, and it counts
	 * types SEO and SOA in addition to EMO and EOA.
	 */
	public double getLiquidada(String idFicha, boolean mensal, String idOrgao, int id_subelemento) {
		String condicao = "";
		if (mensal) {
			if (periodoSelecionado) {
				condicao = "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);	
			}else {
				condicao = "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
			}
		} else {
			if (periodoSelecionado) {
				condicao = "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);	
			}else {
				condicao = "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
			}
		}
		String sql = "SELECT SUM(L.VALOR) " +
			"\nFROM CONTABIL_LIQUIDACAO L " +
			"\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO " +			
			"\nWHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) +
			"\nAND E.ID_EXERCICIO = " + exercicio +
			"\nAND E.ID_SUBELEMENTO = " + id_subelemento +
			"\nAND EXTRACT(YEAR FROM L.DATA) = " + exercicio +
			"\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
			"AND E.ID_FICHA = " + idFicha + condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);	
	}

	/**
	 * Sums payments through their commitment with the same type list as getLiquidada. Unlike
	 * getLiquidada, it has no year check on the payment date.
	 */
	public double getPagamento(String idFicha, boolean mensal, String idOrgao, int id_subelemento) {
		String condicao = "";
		if (mensal) {
			if (periodoSelecionado) {
				condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);	
			}else {
				condicao = "\nAND EXTRACT(MONTH FROM P.DATA) = " + mes;
			}
		} else {
			if (periodoSelecionado) {
				condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);	
			}else {
				condicao = "\nAND EXTRACT(MONTH FROM P.DATA) <= " + mes;
			}
		}
		String sql = "SELECT SUM(P.VALOR) " +
			"\nFROM CONTABIL_EMPENHO E " +
			"\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +			
			"\nWHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) +
			"\nAND E.ID_EXERCICIO = " + exercicio + 
			"\nAND E.ID_SUBELEMENTO = " + id_subelemento +
			"\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
			"\nAND E.ID_FICHA = " + idFicha + condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
	
	/**
	 * Row bean read by JRBeanCollectionDataSource through its getters, so the property names must
	 * match the fields declared in both templates. As a non-static inner class, each instance is
	 * tied to the report instance that created it.
	 */
	public class Tabela {
		
		private int ficha;
		private String unidade;
		private String despesa;
		private String subelemento;
		private String id_despesa_grupo;
		private double orcada;
		private double movimento;
		private double especial;
		private double valor1;
		private double valor2;
		private double saldo;
		private double valor3;
		private double valor4;
		private double saldo1;
		private double valor5;
		private double valor6;
		private double divida;
		private String funcional;		
		private double recurso;
		
		public int getFicha() {
			return ficha;
		}
		public void setFicha(int ficha) {
			this.ficha = ficha;
		}
		public String getUnidade() {
			return unidade;
		}
		public void setUnidade(String unidade) {
			this.unidade = unidade;
		}
		public String getDespesa() {
			return despesa;
		}
		public void setDespesa(String despesa) {
			this.despesa = despesa;
		}
		public String getSubelemento() {
			return subelemento;
		}
		public void setSubelemento(String subelemento) {
			this.subelemento = subelemento;
		}
		public double getOrcada() {
			return orcada;
		}
		public void setOrcada(double orcada) {
			this.orcada = orcada;
		}
		public double getMovimento() {
			return movimento;
		}
		public void setMovimento(double movimento) {
			this.movimento = movimento;
		}
		public double getEspecial() {
			return especial;
		}
		public void setEspecial(double especial) {
			this.especial = especial;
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
		public double getSaldo() {
			return saldo;
		}
		public void setSaldo(double saldo) {
			this.saldo = saldo;
		}
		public double getValor3() {
			return valor3;
		}
		public void setValor3(double valor3) {
			this.valor3 = valor3;
		}
		public double getValor4() {
			return valor4;
		}
		public void setValor4(double valor4) {
			this.valor4 = valor4;
		}
		public double getDivida() {
			return divida;
		}
		public void setDivida(double divida) {
			this.divida = divida;
		}
		public double getRecurso() {
			return recurso;
		}
		public void setRecurso(double recurso) {
			this.recurso = recurso;
		}
		public String getFuncional() {
			return funcional;
		}
		public void setFuncional(String funcional) {
			this.funcional = funcional;
		}
		public double getSaldo1() {
			return saldo1;
		}
		public void setSaldo1(double saldo1) {
			this.saldo1 = saldo1;
		}
		public double getValor5() {
			return valor5;
		}
		public void setValor5(double valor5) {
			this.valor5 = valor5;
		}
		public double getValor6() {
			return valor6;
		}
		public void setValor6(double valor6) {
			this.valor6 = valor6;
		}
		public String getId_despesa_grupo() {
			return id_despesa_grupo;
		}
		public void setId_despesa_grupo(String id_despesa_grupo) {
			this.id_despesa_grupo = id_despesa_grupo;
		}
		
		
	}
	
	/**
	 * Reports whether payments are taken from the account-based calculation.
	 */
	public boolean isPagtoContaContabil() {
		return pagtoContaContabil;
	}

	/**
	 * Must be set before exibirRelatorio runs, since getRelatorio reads the flag for every row.
	 */
	public void setPagtoContaContabil(boolean pagtoContaContabil) {
		this.pagtoContaContabil = pagtoContaContabil;
	}
}
