/*
 * Builds a report of remaining balances on commitments for the current organ, then shows it on
 * screen or prints it. The constructor stores the caller's query, title and cutoff date, and opens
 * a progress dialog. exibirRelatorio calls getRelatorio, which runs the caller's query. For each
 * row it runs aggregate queries for cancelled, non-processed cancelled, liquidated and paid
 * amounts up to the cutoff, and turns rows with a balance into Tabela beans. Those beans and the
 * organ header data fill a compiled Jasper template, and the shared progress dialog is closed only
 * by exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptRestoPosicaoCompleto {
	private boolean incluirPagos;
	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * SQL run by getRelatorio; each row must supply at least eleven columns in the order read
	 * there, with the commitment id at index 2, its value at index 8 and its year at index 10.
	 */
	private String cmd = "";
	private String titulo = "";
	/**
	 * Concatenated as-is into every aggregate query, so it must already be a complete SQL date
	 * literal or expression, quotes included.
	 */
	private String data_resto = "";
	/**
	 * True opens the on-screen viewer; false sends the report straight to the printer with no
	 * print dialog.
	 */
	private Boolean ver_tela = true;
	
	/**
	 * Shows the progress dialog before any query runs; it stays open until exibirRelatorio
	 * disposes of it, so construct and then call exibirRelatorio.
	 */
	public RptRestoPosicaoCompleto(Dialog dlg, Acesso Acesso, Boolean Ver_tela, String Cmd, String Titulo, 
			String Data_resto, boolean IncluirPagos) {
		acesso = Acesso;
		ver_tela = Ver_tela;
		cmd = Cmd;
		titulo = Titulo;
		data_resto = Data_resto;
		incluirPagos = IncluirPagos;
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}
		
	public void exibirRelatorio() {
		String cidade = null;
		String secretaria = null;
		String setor = null;
		String estado = null;
		String orgao = null;
		
		// Data rows are built first, so every per-row query finishes before the header lookup and
		// the fill.
		List lista = getRelatorio();
			
		//definir a coleção de dados
		JRBeanCollectionDataSource rds = new JRBeanCollectionDataSource(lista);
		 
		//encontra os dados gerais
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try {
			// Only the first row is read; if the lookup throws, the error is printed and the
			// report still fills with null header fields and an empty logo.
			qry.next();
			orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("Falha ao obter orgao. " + e);
		}
		 
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		
		String usuario_data = "";
		usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());
		
		//definir os parâmetros do relatório
		Map parametros = new HashMap();
		// Keys must match the parameter names declared in the template; secretaria and setor are
		// always passed as null here.
		parametros.put("orgao", orgao);
		parametros.put("logo", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("secretaria", secretaria);
		parametros.put("setor", setor);
		parametros.put("estado", estado);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		parametros.put("titulo", titulo);
		
		//definir relatório
		JasperPrint impressao = null;
		
		//gerar o relatório
		try {
			// The template comes from the classpath; JRBeanCollectionDataSource reads each Tabela
			// through its getters.
			InputStream input = this.getClass().getResourceAsStream("/rpt/restoposicao_completo.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, rds);
			
			if (ver_tela) {
				// exibir
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				//imprimir
				progress.setVisible(false);
				// The progress dialog is hidden before printing; on both paths it is disposed
				// after the try, even when the fill fails.
				JasperPrintManager.printReport(impressao,false);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		progress.dispose();
	}
	
	public List getRelatorio() {
		List lista = new ArrayList();
		
		//Preenche lista com os registros
		Vector qry = acesso.getMatrizPura(cmd);
		// For an empty result the maximum becomes -1, the loop never runs and an empty list is
		// returned.
		progress.setMaxProgress(qry.size()-1);
		double total = 0;
		for(int i=0;i<qry.size();i++) {
			progress.setProgress(i);
			Object[] itm = (Object[]) qry.get(i);
			Tabela tab = new Tabela();
			
			// Each call runs its own query, so n rows cost 4n extra round trips; all four use the
			// commitment id and year from the same row.
			double vl_cancelado = getCancelado(Util.extrairInteiro(itm[2]),Util.extrairInteiro(itm[10]));
			double vl_canceladoNP = getCanceladoNP(Util.extrairInteiro(itm[2]),Util.extrairInteiro(itm[10]));
			double vl_processado = getProcessado(Util.extrairInteiro(itm[2]),Util.extrairInteiro(itm[10]));
			double vl_pagamento = getPagamento(Util.extrairInteiro(itm[2]),Util.extrairInteiro(itm[10]));
			// Balance is the commitment value minus both cancellations and the payments, e.g. 1000
			// - (100 + 50 + 300) = 550. A row is kept if the balance, with 0.005 added and passed
			// to truncarValor at two places, is non-zero, or if incluirPagos is set and something
			// was paid. A fully paid 1000 gives balance 0 and is kept only with incluirPagos.
			double vl_resto = Util.extrairDouble(itm[8]) - (vl_cancelado + vl_canceladoNP + vl_pagamento);
			
			//Nao incluir restos zerados
			if (Util.truncarValor(vl_resto + 0.005, 2) != 0 || (incluirPagos && vl_pagamento != 0)) {
					
				tab.setFuncao(Util.extrairStr(itm[0]));
				tab.setData(Util.parseSqlToBrDate(itm[1]));
				tab.setId_empenho(Util.extrairInteiro(itm[2]));
				tab.setId_ficha(Util.extrairInteiro(itm[3]));
				tab.setFornecedor(Util.extrairStr(itm[4]));
				tab.setDespesa(Util.extrairStr(itm[5]));
				tab.setId_recurso(Util.extrairStr(itm[6]));
				tab.setId_unidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));
		/*ITM[8] Vl_empenho*/ tab.setEmpenho(Util.extrairDouble(itm[8]));
				vl_processado -= (vl_cancelado + vl_pagamento);
				// valor0 to valor3 are commitment value, payments, total cancelled of both kinds,
				// and balance; with the example above they are 1000, 300, 150 and 550.
				tab.setValor0(Util.extrairDouble(itm[8]));
				tab.setValor1(vl_pagamento);
				tab.setValor2(vl_cancelado + vl_canceladoNP);
				tab.setValor3(vl_resto);
								
				lista.add(tab);
			}
		}
		return(lista);
	}
	
	//traz o processado do empenho até a data informada
	private double getProcessado(int id_empenho, int ano) {
		// Sums liquidations of the commitment with this id and year, for the same expense types
		// and organ as getPagamento. Only liquidations dated up to the cutoff and in a year no
		// later than the current exercise are counted.
		String sql = "SELECT SUM(L.VALOR) \n" +
				"FROM CONTABIL_LIQUIDACAO L \n" +
				"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
				"WHERE E.ID_EMPENHO = " + id_empenho +
				" AND E.ID_EXERCICIO = " + ano +
			"\n" + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
			"\n" + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\n" + "AND L.DATA <= " + data_resto + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio;
			
		Vector v = acesso.getVector(sql);								
		// An aggregate with no GROUP BY returns exactly one row, so index 0 always exists; when
		// nothing matches, that value is SQL NULL and goes to Util.extrairDouble.
		double total = Util.extrairDouble(((Object[])v.get(0))[0]);
		return(total);
	}
	
	//Traz o cancelado do empenho até a data informada
	private double getCancelado(int id_empenho, int ano) {
		String whereSql = "";
		
		// Before exercise 2013 only the listed fichas count. From then on, a variation also counts
		// when the plan account of its VAR event is one of the listed codes.
		if (Global.exercicio < 2013)
			whereSql = "V.ID_FICHA IN (8, 53)";
		else
			whereSql = "(p.ID_PLANO IN ('632990000', '632910200', '632910100', '632910000') or V.ID_FICHA IN (8, 53))";
			
		// The sum is negated, so the result has the opposite sign to the stored values. Events
		// flagged ACERTO_SYRIRIA = 'S' are excluded, and a null flag counts as not flagged.
		String sql = "SELECT SUM(V.VALOR) * -1 \n" +
			"FROM CONTABIL_VARIACAO V\n" + 
			"\n" +
			"inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
			"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
			"WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho +
			"\n" + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\n" + "AND V.DATA <= "+ data_resto + "\nAND V.ID_EXERCICIO <= " + Global.exercicio +
				" AND V.ANO = " + ano + "\n--AND ID_EXTRA = 1" + "\nAND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
			
		Vector v = acesso.getVector(sql);
		double total = Util.extrairDouble(((Object[])v.get(0))[0]);
		return(total);
	}
	
	//Traz o cancelado não processado do empenho até a data informada
	private double getCanceladoNP(int id_empenho, int ano) {
		String whereSql = "";
		
		// Same year split as getCancelado with its own ficha and account sets; unlike
		// getCancelado, it does not filter on ACERTO_SYRIRIA.
		if (Global.exercicio < 2013)
			whereSql = "V.ID_FICHA IN (50, 54)";
		else
			whereSql = "(p.ID_PLANO IN ('631910000', '631990000') or V.ID_FICHA IN (50, 54))";
			
		String sql = "SELECT SUM(V.VALOR) * -1 \n" +
			"FROM CONTABIL_VARIACAO V\n" +
			"\n" +
			"inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
			"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
			"WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho +
				"\n" + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\n" + "AND V.DATA <= "+ data_resto + " AND V.ID_EXERCICIO <= " + Global.exercicio +
				" AND V.ANO = " + ano;
			
		Vector v = acesso.getVector(sql);
		double total = Util.extrairDouble(((Object[])v.get(0))[0]);
		return(total);
	}
	
	//traz o pagamento do empenho até a data informada
	private double getPagamento(int id_empenho,int ano) {
		// Payments join commitments by register id. The payment must fall within the exercise
		// limit and the cutoff date, while the commitment must match the given id and year.
		String sql = "SELECT SUM(P.VALOR) \n" +
			"FROM CONTABIL_EMPENHO E \n" + 
			"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
			"WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\n" + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" + 
			"\n" + "AND P.ID_EXERCICIO <= " + Global.exercicio +
			"\n" + "AND P.DATA <= " + data_resto + " AND E.ID_EMPENHO = "+
				id_empenho + "\n AND E.ID_EXERCICIO = " + ano + "\n --AND E.ID_EXTRA = 1";
			
		Vector v = acesso.getVector(sql);
		double total = Util.extrairDouble(((Object[])v.get(0))[0]);
		return(total);
	}
	
	//Classe auxiliar p/ popular a lista
	public class Tabela {
		/**
		 * Bean rows for the Jasper data source: the template binds to property names derived from
		 * the getters, so renaming a getter such as getValor3 breaks that binding.
		 */
		private String funcao;
		private String data;
		private int id_empenho;
		private String fornecedor;
		private String despesa;
		private String id_recurso;
		private String id_unidade;
		private int id_ficha;
		private double valor0;
		private double valor1;
		private double valor2;
		private double valor3;
		/**
		 * Holds the same commitment value that getRelatorio also stores in valor0.
		 */
		private double empenho;
		
		public String getFuncao() {
			return funcao;
		}
		public void setFuncao(String funcao) {
			this.funcao = funcao;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		public int getId_empenho() {
			return id_empenho;
		}
		/**
		 * The parameter named empenho sets id_empenho, not the empenho amount field.
		 */
		public void setId_empenho(int empenho) {
			this.id_empenho = empenho;
		}
		
		public String getFornecedor() {
			return fornecedor;
		}
		public void setFornecedor(String Fornecedor) {
			this.fornecedor = Fornecedor;
		}
		public String getDespesa() {
			return despesa;
		}
		public void setDespesa(String Despesa) {
			this.despesa = Despesa;
		}
		public String getId_recurso() {
			return id_recurso;
		}
		public void setId_recurso(String Recurso) {
			this.id_recurso = Recurso;
		}
		public String getId_unidade() {
			return id_unidade;
		}
		public void setId_unidade(String Unidade) {
			this.id_unidade = Unidade;
		}
		public int getId_ficha() {
			return id_ficha;
		}
		public void setId_ficha(int Ficha) {
			this.id_ficha = Ficha;
		}
		public double getValor1() {
			return valor1;
		}
		public void setValor1(double valor) {
			this.valor1 = valor;
		}
		public double getValor2() {
			return valor2;
		}
		public void setValor2(double valor) {
			this.valor2 = valor;
		}
		public double getValor3() {
			return valor3;
		}
		public void setValor3(double valor) {
			this.valor3 = valor;
		}
		public double getEmpenho() {
			return empenho;
		}
		public void setEmpenho(double empenho) {
			this.empenho = empenho;
		}
		public double getValor0() {
			return valor0;
		}
		public void setValor0(double valor0) {
			this.valor0 = valor0;
		}
				
	}
}
