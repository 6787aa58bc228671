/*
 * Builds a cash-availability table for health resource sources, grouped by a three-digit resource
 * code, and then shows it on screen or sends it to the printer. The constructor stores the period,
 * the organ filter and the output choice, and opens a progress dialog. exibirRelatorio calls
 * getRelatorio, which lists the distinct grouped codes from CONTABIL_CONTA. For each group,
 * getRelatorio calls getValorFonteRecurso once per member code to total the 'D' movements minus
 * the 'R' movements in CONTABIL_MOVIMENTO_BANCO. The sorted Tabela rows feed a Jasper template,
 * together with header and signature parameters read from CONTABIL_ORGAO and EXERCICIO. Use each
 * instance for one report only, because exibirRelatorio disposes the shared progress dialog at the
 * end.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptSiopsDisponibilidadeCaixa {

	/**
	 * Shared by all three stages: the constructor opens it, getRelatorio sets its maximum and
	 * position, and exibirRelatorio hides or disposes it.
	 */
	private DlgProgresso progress;
	private Acesso acesso;
	private String titulo = "";
	private String cmd = "";
	private String ano;
	private String mes;
	/**
	 * Upper bound on the calendar month in the year-to-date sums; the value is compared directly
	 * against EXTRACT(MONTH ...).
	 */
	private int bim;
	private int bim2;
	/**
	 * Period label, printed in the title and compared with "6º BIMESTRE" to set the
	 * ultimo_bimestre parameter.
	 */
	private String bimestre;
	private String nomeBimestre = "";
	/**
	 * Pasted inside IN ( ... ) in every organ-filtered query, so it must already be a
	 * comma-separated SQL value list.
	 */
	private String where;
	/**
	 * True opens the Jasper viewer; false prints directly without a dialog.
	 */
	private Boolean ver_tela = true;
	/**
	 * Row labels keyed by three-digit code. Only the codes that the grouping query can return are
	 * listed, so the group branches in getRelatorio always find a label.
	 */
	private HashMap<String, String> mapFonteRecursoRestos=new HashMap<String, String>();

	/**
	 * Opens and paints the progress dialog right away, so the user sees it while exibirRelatorio
	 * runs the queries; the labels map is filled last.
	 */
	public RptSiopsDisponibilidadeCaixa(Acesso acesso, Boolean visualizar, int bim, String bimestre, String nomeBim,
			String condicao, Dialog dlg, String ano) {

		this.acesso = acesso;
		this.ver_tela = visualizar;
		this.mes = mes;
		this.bim = bim;
		this.ano = ano;
		this.bimestre = bimestre;
		this.nomeBimestre = nomeBim;
		this.where = condicao;

		// The dialog is owned by the caller's dlg and starts at 0 of 0 until getRelatorio knows
		// the row count.
		this.progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relatório...");
		this.progress.setMinProgress(0);
		this.progress.setVisible(true);
		// Paints the dialog synchronously so that its label shows before the queries begin.
		this.progress.update(this.progress.getGraphics());

		preencheMap();
		
	}

	/**
	 * Fills the code-to-label map used to build each row's disponibilidade text, which is "<code>
	 * <label>".
	 */
	private void preencheMap() {
		
		mapFonteRecursoRestos.put("001", "Recursos Ordinários");
		mapFonteRecursoRestos.put("211", "Receitas de Impostos e Transferências de Impostos - Saúde");
		mapFonteRecursoRestos.put("212", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Federal");
		mapFonteRecursoRestos.put("213", "Transferências Fundo a Fundo de Recursos do SUS provenientes do Governo Estadual");
		mapFonteRecursoRestos.put("220", "Transferências de Convênios vinculados à Saúde");
		mapFonteRecursoRestos.put("230", "Operações de Crédito vinculadas à Saúde");
		mapFonteRecursoRestos.put("240", "Royalties do Petróleo vinculados à Saúde (Recursos do Pré-Sal)");
		mapFonteRecursoRestos.put("290", "Outros Recursos vinculados à Saúde");
		

	}

	/**
	 * Runs in this order: build the rows, read the organ header, read the signatures from
	 * EXERCICIO for this.ano, fill the template, and then view or print it. The progress dialog is
	 * disposed after both the success path and the failure path.
	 */
	public void exibirRelatorio() {

		String cidade = null;
		String secretaria = null;
		String setor = null;

		String estado = null;
		String orgao = null;
		String poder = null;
		String nome_bim = "";

		// Built first, so the progress bar moves while the per-code sums run, before any header
		// query.
		List lista = getRelatorio();

		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		// Obtem orgao
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO FROM CONTABIL_ORGAO" + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

		EddyDataSource.Query qry = acesso.newQuery(sql);
		byte brasao_bytes[] = null;

		// Only the first row is read. If anything fails, the error is printed, and orgao, cidade,
		// estado, brasao_bytes and poder stay null; the report still fills with blank header
		// fields.
		try {
			qry.next();
			orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
			
			// An organ id of "01" selects the legislative label; any other id selects the
			// executive label.
			if (qry.getString(5).equals("01")) {
				poder = "PODER LEGISLATIVO";
			} else {
				poder = "PODER EXECUTIVO";
			}
			
		} catch (Exception e){
			System.out.println("Falha ao obter orgao. "+e);
		}

		// Without stored bytes the icon stays empty, and the logo parameter then carries its null
		// image.
		ImageIcon brasao = new ImageIcon();
		if(brasao_bytes!=null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}

		String usuario_data = Global.Usuario.nome + " - ";
		// Footer text is the logged-in user name, a dash, and the current date formatted by Util.
		usuario_data += Util.parseSqlToBrDate(new Date());

		nome_bim = "PERÍODO: "+this.bimestre;

		Map parametros = new HashMap();
		parametros.put("orgao", orgao);
		parametros.put("municipio", cidade);
		parametros.put("titulo", nome_bim);

		parametros.put("logo", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("secretaria", secretaria);
		parametros.put("setor", setor);
		parametros.put("estado", estado);
		parametros.put("exercicio", String.valueOf(this.ano));
		parametros.put("poder", poder);
		parametros.put("bimestre", bimestre);
		
		
		
		// Overwrites the "poder" entry set above, using the same "01" rule but reading the column
		// by name from the same query.
		if (qry.getString("ID_ORGAO").equals("01")) {
			parametros.put("poder", "PODER LEGISLATIVO");
		} else {
			parametros.put("poder", "PODER EXECUTIVO");
		}
		
		// this.ano is concatenated unquoted, so it must be numeric text. Only the first EXERCICIO
		// row is read.
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " 
			+" FROM EXERCICIO WHERE ID_EXERCICIO = " + this.ano;
 
		EddyDataSource.Query qry_as = acesso.newQuery(sql);

		qry_as.next();

		String assinal = qry_as.getString("ASSINATURA1"); // Prefeito
		String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
		
		String assina2 = qry_as.getString("ASSINATURA2"); // Secretario de
															// Finanças
		String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
		
		String assina3 = qry_as.getString("ASSINATURA3");
		String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
		
		String conInterno = qry_as.getString("CONTROLE");
		String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
		
		parametros.put("nomePrefeito", assinal);
		parametros.put("cargoPrefeito", cargo_assinal);
		
		parametros.put("nomeSecretarioFinanca", assina2);
		parametros.put("cargoSecretarioFinanca", cargo_assina2);
		
		parametros.put("nomeContador", assina3);
		parametros.put("cargoContador", cargo_assina3);

		parametros.put("nomeControleInterno", conInterno);
		parametros.put("cargoControleInterno", cargo_conInterno);
		
		// True only when the period label is exactly "6º BIMESTRE"; any other text, including
		// different spacing, gives false.
		parametros.put("ultimo_bimestre", this.bimestre.equals("6º BIMESTRE"));
		
		parametros.put("ano", this.ano);

		JasperPrint impressao = null;
		try {
			// The compiled template is loaded from the classpath. Its field names must match the
			// Tabela getters, and its parameter names must match the keys above.
			InputStream input = getClass().getResourceAsStream("/rpt/SIOPS_tabela_I_disponibilidade_caixa_din.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (ver_tela) {
				// The false argument keeps the application running when the viewer window is
				// closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}

			else {
				// The progress dialog is hidden before printing. The false argument to printReport
				// skips the printer selection dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			// Any failure while loading, filling, viewing or printing ends here. The message is
			// shown and logged, and the method still goes on to dispose the dialog.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		progress.dispose();
	}

	/**
	 * Returns one Tabela for each grouped code that has at least one account. Each row holds a
	 * whole-year balance and a balance up to month this.bim, summed over every member code of its
	 * group. The list is sorted by label.
	 */
	public List<Tabela> getRelatorio() {
		List<Tabela> lista = new ArrayList<RptSiopsDisponibilidadeCaixa.Tabela>();
		String fontes;
		
		// Chooses which source codes the account query accepts. For example, ano "2023" selects
		// the 500–899 list and ano "2021" selects the 001–290 list. Non-numeric ano throws
		// NumberFormatException here.
		if (Integer.parseInt(this.ano) >= 2022) {
			fontes = "'500','501','600','601','602','603','621','631','632','633','634','635','636','659','899'";
		} else {
			fontes = "'001','211','212','213','214','215','220','230','240','290'";
		}

		// Reads characters 2 to 4 of FONTE_RECURSO_DALLELIX and folds newer codes into their older
		// group. For example, "1600..." yields "600", which becomes '212'. Accounts must have '1'
		// or '2' as the first character and '3' as the third character of ID_RECURSO. DISTINCT
		// leaves one row per group.
		String sql = "SELECT DISTINCT CASE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3)\n"
				+ "	WHEN '500' THEN '211'\n" + "	WHEN '501' THEN '211'\n" + "	WHEN '214' THEN '212'\n"
				+ "	WHEN '215' THEN '212'\n" + "	WHEN '600' THEN '212'\n" + "	WHEN '601' THEN '212'\n"
				+ "	WHEN '602' THEN '212'\n" + "	WHEN '603' THEN '212'\n" + "	WHEN '621' THEN '213'\n"
				+ "	WHEN '631' THEN '220'\n" + "	WHEN '632' THEN '220'\n" + "	WHEN '633' THEN '220'\n"
				+ "	WHEN '634' THEN '230'\n" + "	WHEN '635' THEN '240'\n" + "	WHEN '636' THEN '240'\n"
				+ "	WHEN '659' THEN '290'\n" + "	WHEN '899' THEN '001'\n" + "ELSE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) END AS RECURSO\n"
				+ "FROM CONTABIL_CONTA AS CC \n" + "WHERE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) in ("+fontes+") \n"
				+ "AND ID_ORGAO IN (" + this.where + ") \n" + "AND SUBSTRING(CC.ID_RECURSO FROM 3 FOR 1) LIKE '3'\n"
				+ "AND SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 1 FOR 1) IN ('1', '2')\n" + "ORDER BY 1";
		
		EddyDataSource.Query qry = acesso.newQuery(sql);

		// The row count becomes the progress maximum, so the bar reaches its end after the last
		// grouped code.
		int registro = qry.getRowCount();
		this.progress.setMaxProgress(registro);

		int i = 0;

		while (qry.next()) {

			RptSiopsDisponibilidadeCaixa.Tabela tab = new RptSiopsDisponibilidadeCaixa.Tabela();
			// The position is set before i is incremented, so the bar shows the count of rows
			// already finished.
			this.progress.setProgress(i);

			// Both consortium values stay 0 in every branch, so each total equals its source sum.
			double vlFonteConsBimestre = 0;
			double vlFonteRecBimAtualCons = 0;
			double vlFonteFecBimestre = 0;
			double vlFonteRecBimAtual = 0;

			String qryString1 = qry.getString(1);
			// A null or empty code skips all sums, and the row is never added to the list.
			if (qryString1 != null && !qryString1.isEmpty()) {
				// Group 212 adds the same member codes that the CASE folds into '212': 212, 214,
				// 215 and 600 to 603. The first series of calls passes false and month 0, so each
				// sum covers the whole year.
				if("212".equalsIgnoreCase(qry.getString(1))) {
					
					tab.setDisponibilidade("212 "+this.mapFonteRecursoRestos.get("212"));

					vlFonteFecBimestre += getValorFonteRecurso(false, "212", this.ano, 0);
					vlFonteFecBimestre += getValorFonteRecurso(false, "214", this.ano, 0);
					vlFonteFecBimestre += getValorFonteRecurso(false, "215", this.ano, 0);
					vlFonteFecBimestre += getValorFonteRecurso(false, "600", this.ano, 0);
					vlFonteFecBimestre += getValorFonteRecurso(false, "601", this.ano, 0);
					vlFonteFecBimestre += getValorFonteRecurso(false, "602", this.ano, 0);
					vlFonteFecBimestre += getValorFonteRecurso(false, "603", this.ano, 0);
						
					// Whole-year figures go into the bimestre columns; the total column adds the
					// zero consortium value.
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "212", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "214", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "215", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "600", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "601", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "602", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "603", Util.extrairStr(this.ano), this.bim);

					// Each call above passed this.bim, so only movements with month <= bim count.
					// For example, bim 4 with member balances of 500 and 200 stores 700.
					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					// ano is parsed again here, so each row carries the year as an Integer for the
					// template.
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);

				} else if("211".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 211 combines code 211 with 500 and 501, matching the CASE mapping.
					tab.setDisponibilidade("211 "+this.mapFonteRecursoRestos.get("211"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "211", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "500", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "501", this.ano, 0);
						
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "211", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "500", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "501", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else if("213".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 213 combines code 213 with 621.
					tab.setDisponibilidade("213 "+this.mapFonteRecursoRestos.get("213"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "213", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "621", this.ano, 0);
					
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "213", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "621", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else if("220".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 220 combines code 220 with 631, 632 and 633.
					tab.setDisponibilidade("220 "+this.mapFonteRecursoRestos.get("220"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "220", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "631", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "632", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "633", this.ano, 0);
					
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "220", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "631", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "632", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "633", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else if("230".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 230 combines code 230 with 634.
					tab.setDisponibilidade("230 "+this.mapFonteRecursoRestos.get("230"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "230", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "634", this.ano, 0);
						
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "230", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "634", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else if("240".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 240 combines code 240 with 635 and 636.
					tab.setDisponibilidade("240 "+this.mapFonteRecursoRestos.get("240"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "240", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "635", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "636", this.ano, 0);
						
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "240", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "635", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "636", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else if("290".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 290 combines code 290 with 659.
					tab.setDisponibilidade("290 "+this.mapFonteRecursoRestos.get("290"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "290", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "659", this.ano, 0);
					
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "290", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "659", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else if("001".equalsIgnoreCase(qry.getString(1))) {
					
					// Group 001 combines code 001 with 899.
					tab.setDisponibilidade("001 "+this.mapFonteRecursoRestos.get("001"));

					vlFonteFecBimestre+=getValorFonteRecurso(false, "001", this.ano, 0);
					vlFonteFecBimestre+=getValorFonteRecurso(false, "899", this.ano, 0);
					
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual += getValorFonteRecurso(true, "001", Util.extrairStr(this.ano), this.bim);
					vlFonteRecBimAtual += getValorFonteRecurso(true, "899", Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				} else {
					// Any other code is summed on its own. Plain assignment replaces the zero
					// start value, because there is only one member to add.
					tab.setDisponibilidade(qry.getString(1)+" "+this.mapFonteRecursoRestos.get(qry.getString(1)));

					vlFonteFecBimestre = getValorFonteRecurso(false, qry.getString(1), this.ano, 0);
						
					tab.setFonteRecursoBimestre(vlFonteFecBimestre);
					tab.setFonteConsorciosPublicos(vlFonteConsBimestre);
					double vlTotalbimestre = vlFonteFecBimestre + vlFonteConsBimestre;
					
					tab.setTotalFundoBimestre(vlTotalbimestre);

					//SALDO ATÉ BIMESTRE ATUAL							
					vlFonteRecBimAtual = getValorFonteRecurso(true, qry.getString(1), Util.extrairStr(this.ano), this.bim);

					tab.setFonteRecursoBimestreAtual(vlFonteRecBimAtual);
					tab.setFonteConsorciosPublicosAtual(vlFonteRecBimAtualCons);
					double vlTotalAteBimestreAtual = vlFonteRecBimAtual + vlFonteRecBimAtualCons;
					tab.setTotalFundoBimestreAtual(vlTotalAteBimestreAtual);
					tab.setAno(Integer.valueOf(this.ano));

					lista.add(tab);
				}
			} else {
				// The label is set, but the row is not added to the list, so it never reaches the
				// report.
				tab.setDisponibilidade("SEM FONTE DE RECURSO PREENCHIDO");
			}

			i++;
		}
		
		// Labels begin with the three-digit code, so sorting by string orders rows by code: "001
		// ..." comes before "211 ...". Every listed row has a non-null label.
		Collections.sort(lista, new Comparator<Tabela>() {
		    @Override public int compare(Tabela o1, Tabela o2) {
		        return o1.getDisponibilidade().compareTo(o2.getDisponibilidade());
		    }
		});
		
		return lista;

	}

	/**
	 * Returns the sum of 'D' movements minus the sum of 'R' movements for accounts whose
	 * characters 2 to 4 of FONTE_RECURSO_DALLELIX equal fonte_recurso. The sums are limited to the
	 * organs in this.where and the given year. When bim is true, only months up to and including
	 * bimestre count.
	 */
	public double getValorFonteRecurso(boolean bim, String fonte_recurso, String ano, int bimestre) {
		
		String condicao = "";
		
		// bimestre is compared with the movement's calendar month, so a value of 2 keeps January
		// and February only.
		if (bim) {
			condicao += "\nAND EXTRACT(MONTH FROM MB.DATA) <= " + bimestre;
		} else {
			condicao = "";
		}
		
		// Two single-row aggregates are cross-joined, giving exactly one row. COALESCE turns an
		// empty side into 0. For example, D totals of 1000 and R totals of 300 return 700, and no
		// movements at all return 0. fonte_recurso, ano and this.where are all concatenated into
		// the text unquoted.
		String sql = "SELECT d.valor - r.valor FROM \n"
						+ "(SELECT COALESCE(sum(mb.VALOR), 0) AS valor FROM CONTABIL_MOVIMENTO_BANCO mb \n"
						+ "INNER JOIN CONTABIL_CONTA cc ON cc.ID_CONTA = mb.ID_CONTA AND mb.id_orgao = cc.id_orgao \n"
						+ "WHERE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = "+fonte_recurso+"\n"
						+ "AND mb.ID_ORGAO IN ("+this.where+") \n"
						+ "AND mb.ID_EXERCICIO = "+ano+"\n"
						+ "AND mb.especie = 'D' "+condicao+") d, \n"
						
						+ "(SELECT COALESCE(sum(mb.VALOR), 0) as valor FROM CONTABIL_MOVIMENTO_BANCO mb \n"
						+ "INNER JOIN CONTABIL_CONTA cc ON cc.ID_CONTA = mb.ID_CONTA AND mb.id_orgao = cc.id_orgao \n"
						+ "WHERE SUBSTRING(CC.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) = "+fonte_recurso+"\n"
						+ "AND mb.ID_ORGAO IN ("+this.where+") \n"
						+ "AND mb.ID_EXERCICIO = "+ano+"\n"
						+ "AND mb.especie = 'R' "+condicao+") r";

		EddyDataSource.Query qry = acesso.newQuery(sql);

		// Falls back to 0 when the query yields no row.
		return (qry.next() ? qry.getDouble(1) : 0);

	}

	/**
	 * Bean rows for JRBeanCollectionDataSource, which reads each field through its getter.
	 * Renaming a property changes the field name the template has to use.
	 */
	public class Tabela {

		private String disponibilidade;
		/**
		 * The boxed Double fields receive the double sums from getRelatorio through autoboxing,
		 * and they stay null if a setter is never called.
		 */
		private Double fonteRecursoBimestre;
		private Double fonteConsorciosPublicos;
		private Double totalFundoBimestre;
		private Double fonteRecursoBimestreAtual;
		private Double fonteConsorciosPublicosAtual;
		private Double totalFundoBimestreAtual;
		private Integer ano;

		public String getDisponibilidade() {
			return disponibilidade;
		}

		public void setDisponibilidade(String disponibilidade) {
			this.disponibilidade = disponibilidade;
		}

		public Double getFonteRecursoBimestre() {
			return fonteRecursoBimestre;
		}

		public void setFonteRecursoBimestre(Double fonteRecursoBimestre) {
			this.fonteRecursoBimestre = fonteRecursoBimestre;
		}

		public Double getFonteConsorciosPublicos() {
			return fonteConsorciosPublicos;
		}

		public void setFonteConsorciosPublicos(Double fonteConsorciosPublicos) {
			this.fonteConsorciosPublicos = fonteConsorciosPublicos;
		}

		public Double getTotalFundoBimestre() {
			return totalFundoBimestre;
		}

		public void setTotalFundoBimestre(Double totalFundoBimestre) {
			this.totalFundoBimestre = totalFundoBimestre;
		}

		public Integer getAno() {
			return ano;
		}

		public void setAno(Integer ano) {
			this.ano = ano;
		}

		public Double getFonteRecursoBimestreAtual() {
			return fonteRecursoBimestreAtual;
		}

		public void setFonteRecursoBimestreAtual(Double fonteRecursoBimestreAtual) {
			this.fonteRecursoBimestreAtual = fonteRecursoBimestreAtual;
		}

		public Double getFonteConsorciosPublicosAtual() {
			return fonteConsorciosPublicosAtual;
		}

		public void setFonteConsorciosPublicosAtual(Double fonteConsorciosPublicosAtual) {
			this.fonteConsorciosPublicosAtual = fonteConsorciosPublicosAtual;
		}

		public Double getTotalFundoBimestreAtual() {
			return totalFundoBimestreAtual;
		}

		public void setTotalFundoBimestreAtual(Double totalFundoBimestreAtual) {
			this.totalFundoBimestreAtual = totalFundoBimestreAtual;
		}

	}

}
