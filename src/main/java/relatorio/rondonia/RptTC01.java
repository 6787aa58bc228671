/*
 * Builds a trial-balance style report of the chart of accounts for the organizations listed in
 * where, over one month or a date range, and fills the razoneteRO Jasper template with it.
 * exibirRelatorio first calls exportarNiveis, which walks each level-0 account through
 * exportarRecursivo. That method sums each account's movements and opening balance, recurses into
 * child accounts, folds their totals into the parent and hands nonzero accounts to
 * exportarPlanoConta. Rows go onto a shared stack that is drained into lista after each root,
 * giving parent-before-child order. mapaPlano tracks depth and mapaExportados keeps an account
 * code from being emitted twice. All data queries run on the one transaction opened in the
 * constructor, which exibirRelatorio closes as soon as exportarNiveis returns or fails.
 */
package relatorio.rondonia;

import syriria.contascontabeis.xml.MovimentoMensal_;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptTC01 {

	private Acesso acesso;
	private DlgProgresso progress;
	private String cmd = "";
	private int mes;
	/**
	 * where is spliced verbatim into SQL IN (...) clauses, so it must be a comma-separated list of
	 * organization ids that SQL accepts; exercicio and titulo appear only in the subtitle, while
	 * the queries use Global.exercicio.
	 */
	private String exercicio, titulo, orgao, where;
	private Date data_inicial, data_final;
	/**
	 * periodo switches every movement query from the R.MES filter to a R.DATA range; data_inicial
	 * and data_final are set only by the second constructor.
	 */
	private Boolean periodo = false;
	private Boolean ver_tela = true;
	private Connection transacao;
	/**
	 * Account codes already turned into rows; a code is recorded on its first visit, so later
	 * passes over the same tree for the next organization add no duplicate rows.
	 */
	private HashMap mapaExportados = new HashMap();
	/**
	 * Report rows in print order, filled by exportarNiveis and handed to the Jasper bean data
	 * source; it is only ever appended to.
	 */
	public List<Tabela> lista = new ArrayList();
	/**
	 * Rows pushed in post-order by exportarPlanoConta and emptied into lista after each root
	 * account.
	 */
	private Stack<Tabela> pilha = new Stack();
	/**
	 * Depth per account code, starting at 1 for root accounts, copied into each row's nivel.
	 */
	private Map<String, NoPlano> mapaPlano = new HashMap();
	private double totalinicial1;
	private double totalinicial2;

	/**
	 * Depth record for an account code; equality and hash use cod alone.
	 */
	private class NoPlano {

		String cod;
		int nivel;
		NoPlano pai;

		@Override
		public int hashCode() {
			int hash = 7;
			hash = 53 * hash + (this.cod != null ? this.cod.hashCode() : 0);
			return hash;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final NoPlano other = (NoPlano) obj;
			if (this.cod == null ? other.cod != null : !this.cod.equals(other.cod)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Sets up a monthly report: movements of month mes, with opening balances from earlier months.
	 * Opens the transaction used by all data queries and, if a parent dialog is given, shows a
	 * progress dialog whose maximum is set later by exportarNiveis.
	 */
	public RptTC01(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where) {
		this.acesso = acesso;
		this.ver_tela = visualizar;
		this.mes = mes;
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where = where;
		this.transacao = this.acesso.novaTransacao();

		if (dlg != null) {
			progress = new DlgProgresso(dlg, 0, 0);
			progress.getLabel().setText("Preparando relatório...");
			progress.setMinProgress(0);
			progress.setVisible(true);
			// Repaints at once so the label shows before the queries start.
			progress.update(progress.getGraphics());
		}
	}

	/**
	 * Same as the monthly constructor, but when periodo is true data1 and data2 are parsed as
	 * Brazilian-format date strings and the report covers that range instead of month mes; when
	 * false the dates stay null and are never read.
	 */
	public RptTC01(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
		this.acesso = acesso;
		this.ver_tela = visualizar;
		this.mes = mes;
		this.periodo = periodo;

		if (periodo) {
			this.data_inicial = Util.parseBrStrToDate(data1);
			this.data_final = Util.parseBrStrToDate(data2);
		}
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where = where;
		this.transacao = this.acesso.novaTransacao();

		if (dlg != null) {
			progress = new DlgProgresso(dlg, 0, 0);
			progress.getLabel().setText("Preparando relatório...");
			progress.setMinProgress(0);
			progress.setVisible(true);
			progress.update(progress.getGraphics());
		}
	}

	/**
	 * Runs the whole report: collects rows, closes the transaction, reads header data and
	 * signatures through acesso's own queries, fills razoneteRO.jasper with lista, then either
	 * opens a viewer or prints to the default printer without a print dialog.
	 */
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String cidade = null, estado = null, setor = null, nome_orgao = null;

		try {
			exportarNiveis();
		} catch (SQLException ex) {
			ex.printStackTrace();
			if (progress != null) {
				progress.dispose();
			}
			JOptionPane.showMessageDialog(null, "Falha ao obter dados do relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			// The transaction is closed on success and failure alike; every later query goes
			// through acesso.newQuery instead.
			try {
				transacao.close();
			} catch (SQLException e) {
				System.out.println("Falha ao fechar transacao. " + e);
			}
		}

		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		EddyDataSource.Query qry = acesso.newQuery(sql);

		byte[] brasao_bytes = null;

		// A failure here is only logged: name, city, state and coat of arms stay null and the
		// report is still filled.
		try {
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}

		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());

		Map parametros = new HashMap();

		String subtitulo = "";
		if (periodo) {
			subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
		} else {
			subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
		}

		parametros.put("subtitulo", subtitulo);
		parametros.put("municipio", cidade);

		if (brasao_bytes != null) {
			parametros.put("logo", brasao.getImage());
		}

		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("estado", estado);
		parametros.put("setor", setor);
		parametros.put("exercicio", String.valueOf(Global.exercicio));


		// assinaturas do exercicio
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, "
				+ "ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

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

		if (brasao_bytes != null) {
			parametros.put("img", gif_data);
		}

		try {
			InputStream input;
			// The compiled template is loaded from the classpath; its fields are read from Tabela
			// getters and its parameters from the keys put above.
			input = this.getClass().getResourceAsStream("/rpt/razoneteRO.jasper");

			JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				// In print mode the progress dialog is hidden before printing; in viewer mode it
				// stays until the dispose below.
				if (progress != null) {
					progress.setVisible(false);
				}
				JasperPrintManager.printReport(impressao, false);
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		if (progress != null) {
			progress.dispose();
		}
	}

	/**
	 * Sets the progress maximum to the number of level-0 accounts, then for every organization id
	 * matched by where walks each level-0 account in ID_PLANO order through exportarRecursivo. The
	 * movement queries filter by the whole where list, so each pass sees the same sums, and
	 * mapaExportados keeps the second and later passes from adding rows.
	 */
	public void exportarNiveis() throws SQLException {

		int i = 0;

		String sql = "select count(*) from CONTABIL_PLANO_CONTA where NIVEL = 0";
		ResultSet qry = transacao.createStatement().executeQuery(sql);
		qry.next();

		if (progress != null) {
			progress.setMaxProgress(qry.getInt(1));
		}

		sql = "select ID_ORGAO from CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
		qry = transacao.createStatement().executeQuery(sql);

		while (qry.next()) {

			sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where NIVEL = 0\n"
					+ "order by ID_PLANO";

			ResultSet qry2 = transacao.createStatement().executeQuery(sql);
			while (qry2.next()) {

				i++;
				if (progress != null) {
					progress.setProgress(i);
					progress.update(progress.getGraphics());
				}

				exportarRecursivo(qry2.getInt(1), 0, qry.getString(1), null);

				// Popping reverses the post-order pushes, so lista gets the root, then each
				// subtree in ascending ID_PLANO order, each parent before its children.
				while (!pilha.isEmpty()) {
					//Adiciona o ultimo item ao List
					lista.add(pilha.pop());
				}

			}

			qry2.getStatement().close();

		}

		qry.getStatement().close();
	}

	/**
	 * Returns the account's debit and credit totals for the period and its opening balance signed
	 * in its own nature, each including all descendants. The steps run in order: own sums, nature,
	 * opening balance, children, and only then the row push, so the parent lands on the stack
	 * above its children.
	 */
	private DadosBalancete exportarRecursivo(int id_regplano, int nivel, String id_orgao, String id_plano_pai) throws SQLException {

		double vl_debito = 0, vl_credito = 0, saldo_inicial = 0;
		boolean credito = false;
		String condicao = "";

		if (periodo) {
			condicao = " R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
		} else {
			condicao = " R.MES = " + mes;
		}

		// SUM over no matching rows yields SQL NULL, which getDouble reads as 0, so accounts
		// without movement get zero totals.
		String sql = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO from CONTABIL_PLANO_CONTA P\n"
				+ "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n"
				+ "where " + condicao + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO IN (" + where + ")"
				+ " and P.ID_REGPLANO = " + id_regplano;

		ResultSet qry = transacao.createStatement().executeQuery(sql);
		if (qry.next()) {
			vl_debito += qry.getDouble("VL_DEBITO");
			vl_credito += qry.getDouble("VL_CREDITO");
		}
		qry.getStatement().close();

		sql = "select NATUREZA, NIVEL, ID_PLANO, NOME from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + id_regplano;
		qry = transacao.createStatement().executeQuery(sql);
		qry.next();
		String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();
		String id_plano = qry.getString("ID_PLANO");
		String nome = qry.getString("NOME");
		qry.getStatement().close();

		// An account with no nature and code "0" ends here with zeros: no opening balance, no
		// children and no row.
		if (nat.length() == 0) {
			if (id_plano.equals("0")) {
				return new DadosBalancete(0, 0, 0, id_plano, false);
			}
			// sem natureza cadastrada: deduz pelo codigo da conta
			if (id_plano.substring(0, 2).equals("49")) {
				credito = false;
			} else {
				// Digit characters have consecutive codes with '0' even, so an even leading digit
				// means credit: a code starting with 2 is credit, one starting with 1 is debit.
				credito = (id_plano.charAt(0) % 2) == 0;
			}
		} else {
			// Any nature other than C, in either case, is treated as debit.
			credito = nat.toUpperCase().equals("C");
		}

		// The opening balance covers movements strictly before the month or the start date, within
		// the same exercise.
		if (periodo) {
			condicao = " R.DATA < " + Util.parseSqlDate(data_inicial);
		} else {
			condicao = " R.MES < " + mes;
		}

		sql = "select SUM(R.VL_DEBITO), SUM(R.VL_CREDITO) from CONTABIL_PLANO_CONTA P\n"
				+ "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n"
				+ "where " + condicao + " and R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO IN (" + where + ")"
				+ " and P.ID_REGPLANO = " + id_regplano;
		qry = transacao.createStatement().executeQuery(sql);
		qry.next();
		// Signed in the account's nature: a credit account with 300 credit and 100 debit before
		// the period opens at 200; a negative value means the balance sits on the other side.
		if (credito) {
			saldo_inicial = qry.getDouble(2) - qry.getDouble(1);
		} else {
			saldo_inicial = qry.getDouble(1) - qry.getDouble(2);
		}

		qry.getStatement().close();

		String sql_ = sql;

		// Children are visited in descending ID_PLANO order so that, once the stack reverses them,
		// they print ascending.
		sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_PARENTE = " + id_regplano + " order by ID_PLANO desc";
		qry = transacao.createStatement().executeQuery(sql);

		// The first visit fixes the depth as the parent's depth plus one; roots have no parent
		// entry and get 1, and later visits reuse the stored node.
		NoPlano noPlano = mapaPlano.get(id_plano);
		if (noPlano == null) {
			noPlano = new NoPlano();
			noPlano.cod = id_plano;
			NoPlano noPlanoPai = mapaPlano.get(id_plano_pai);
			int nivelPai;
			if (noPlanoPai != null) {
				nivelPai = noPlanoPai.nivel;
			} else {
				nivelPai = 0;
			}
			noPlano.nivel = nivelPai + 1;

			mapaPlano.put(id_plano, noPlano);
		}

		int numFilho = 0;
		DadosBalancete vls;
		while (qry.next()) {
			numFilho++;
			vls = exportarRecursivo(qry.getInt(1), nivel + 1, id_orgao, id_plano);

			vl_debito += vls.getVl_debito();
			vl_credito += vls.getVl_credito();
			// A child's opening balance is signed in the child's own nature, so it is subtracted
			// when the natures differ: a debit parent with 500 of its own and a credit child with
			// 100 ends at 400.
			if (credito != vls.isCredito()) {
				saldo_inicial -= vls.getVl_anterior();
			} else {
				saldo_inicial += vls.getVl_anterior();
			}

		}
		// Analytic means the account has no child accounts at all, whether or not they had
		// movement.
		boolean analitico = numFilho == 0;
		qry.getStatement().close();

		boolean exportar;

		Tabela tab = null;
		// The code is marked even when the row is skipped below for being all zeros.
		if (!mapaExportados.containsKey(id_plano)) {
			mapaExportados.put(id_plano, tab);
			exportar = true;
		} else {
			exportar = false;
		}

		// Only accounts with movement or an opening balance become rows; among codes starting with
		// 3339032, only 333903200 itself does.
		if (exportar && (vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0)) {
			boolean c3339032 = id_plano.substring(0, 7).equals("3339032");
			if ((c3339032 && id_plano.equals("333903200")) || !c3339032) {
				tab = exportarPlanoConta(vl_debito, vl_credito, saldo_inicial, credito, id_regplano, id_plano, nome, nivel, analitico);
				tab.setNivel(mapaPlano.get(id_plano).nivel);
			}
		}

		// Totals are returned even when no row was made, so zero or skipped accounts still roll up
		// into their parent.
		DadosBalancete dadosBalancete = new DadosBalancete(vl_debito, vl_credito, saldo_inicial, id_plano, credito);
		dadosBalancete.setTabela(tab);
		return dadosBalancete;

	}

	/**
	 * Totals passed from a child call to its parent; vl_anterior holds the opening balance signed
	 * in the nature given by credito.
	 */
	private class DadosBalancete {

		private double vl_debito;
		private double vl_credito;
		private double vl_anterior;
		private boolean credito;
		private String id_plano;
		private Tabela tabela;

		public DadosBalancete(double vl_debito, double vl_credito, double vl_anterior, String id_plano, boolean credito) {
			setVl_debito(vl_debito);
			setVl_credito(vl_credito);
			setVl_anterior(vl_anterior);
			setId_plano(id_plano);
			setCredito(credito);
		}

		public double getVl_debito() {
			return vl_debito;
		}

		public void setVl_debito(double vl_debito) {
			this.vl_debito = vl_debito;
		}

		public double getVl_credito() {
			return vl_credito;
		}

		public void setVl_credito(double vl_credito) {
			this.vl_credito = vl_credito;
		}

		public double getVl_anterior() {
			return vl_anterior;
		}

		public void setVl_anterior(double vl_anterior) {
			this.vl_anterior = vl_anterior;
		}

		public String getId_plano() {
			return id_plano;
		}

		public void setId_plano(String id_plano) {
			this.id_plano = id_plano;
		}

		public boolean isCredito() {
			return credito;
		}

		public void setCredito(boolean credito) {
			this.credito = credito;
		}

		public Tabela getTabela() {
			return tabela;
		}

		public void setTabela(Tabela tabela) {
			this.tabela = tabela;
		}

	}

	/**
	 * Turns one account's totals into a report row and pushes it onto pilha. The closing balance
	 * is the movement in the account's nature plus the opening balance. A negative result flips
	 * the nature and keeps the absolute value, and a negative opening balance is flipped the same
	 * way on its own. For a debit account with opening 50, debit 20 and credit 100: 20 - 100 + 50
	 * = -30, shown as 30 C, while the opening stays 50 D.
	 */
	public Tabela exportarPlanoConta(double vl_debito, double vl_credito, double saldo_inicial, boolean naturezaInicial, int id_regplano, String id_plano, String nome, int nivel, boolean analitico) {

		boolean naturezaFinal = naturezaInicial;
		MovimentoMensal_ m = new MovimentoMensal_();
		double saldo_final;

		if (naturezaFinal) {
			saldo_final = vl_credito - vl_debito;
		} else {
			saldo_final = vl_debito - vl_credito;
		}

		saldo_final = saldo_final + saldo_inicial;

		if (saldo_final < 0) {
			naturezaFinal = !naturezaFinal;
			saldo_final = saldo_final * -1;
		}

		if (saldo_inicial < 0) {
			saldo_inicial = saldo_inicial * -1;
			naturezaInicial = !naturezaInicial;
		}

		String natureza_inicial = naturezaInicial ? "C" : "D";
		String natureza_final = naturezaFinal ? "C" : "D";

		// Values pass through a MovimentoMensal_ and are read back with Util.extrairDouble and
		// Util.extrairStr before going into the row.
		m.getCodigoContabil().setContaContabil(id_plano);
		m.getMovimentoContabil().setMovimentoCredito(vl_credito);
		m.getMovimentoContabil().setMovimentoDebito(vl_debito);
		m.getMovimentoContabil().setSaldoFinal(saldo_final);
		m.getMovimentoContabil().setSaldoInicial(saldo_inicial);
		m.getMovimentoContabil().setNatFinal(natureza_final);
		m.getMovimentoContabil().setNatInicial(natureza_inicial);

		Tabela tab = new Tabela();

		// The mask depends on the organization's state: RO uses the eight-group pattern, all
		// others the five-group one.
		if (Global.Orgao.uf.equals("RO")) {
			tab.setCodigo(Util.mascarar("###.##.##.##.##.##.##.##", id_plano));
		} else {
			tab.setCodigo(Util.mascarar("###.##.##.##.##", id_plano));
		}

		tab.setNome(nome);

		// Balances go into separate columns by side: saldoinicial and saldofinal for D,
		// saldoinicial1 and saldofinal1 for C; the column for the other side keeps 0.
		if (natureza_inicial.equals("D")) {
			tab.setSaldoinicial(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial()));
		} else {
			tab.setSaldoinicial1(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial()));
		}

		tab.setDebito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoDebito()));
		tab.setCredito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoCredito()));

		if (natureza_final.equals("D")) {
			tab.setSaldofinal(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal()));
		} else {
			tab.setSaldofinal1(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal()));
		}

		// The row's natureza is the closing side, which can differ from the account's own nature
		// after a flip.
		tab.setNatureza(Util.extrairStr(m.getMovimentoContabil().getNatFinal()));
		tab.setAnalitico(analitico);
		// empilhada depois das contas filhas; ao desempilhar, sai antes delas
		pilha.push(tab);

		return tab;

	}

	/**
	 * One report row as a JavaBean, read by the data source through its getters; nivel is the
	 * depth from mapaPlano and analitico marks accounts with no children.
	 */
	public class Tabela {

		private String codigo;
		private String nome;
		private String sistema;
		private double saldoinicial;
		private double saldoinicial1;
		private double debito;
		private double credito;
		private double saldofinal;
		private double saldofinal1;
		private double totalinicial1;
		private double totalinicial2;
		private String natureza;
		private Integer nivel;
		private boolean analitico;

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public double getSaldoinicial() {
			return saldoinicial;
		}

		public void setSaldoinicial(double saldoinicial) {
			this.saldoinicial = saldoinicial;
		}

		public double getDebito() {
			return debito;
		}

		public void setDebito(double debito) {
			this.debito = debito;
		}

		public double getCredito() {
			return credito;
		}

		public void setCredito(double credito) {
			this.credito = credito;
		}

		public double getSaldofinal() {
			return saldofinal;
		}

		public void setSaldofinal(double saldofinal) {
			this.saldofinal = saldofinal;
		}

		public String getNatureza() {
			return natureza;
		}

		public void setNatureza(String natureza) {
			this.natureza = natureza;
		}

		public String getSistema() {
			return sistema;
		}

		public void setSistema(String sistema) {
			this.sistema = sistema;
		}

		public double getSaldofinal1() {
			return saldofinal1;
		}

		public void setSaldofinal1(double saldofinal1) {
			this.saldofinal1 = saldofinal1;
		}

		public double getSaldoinicial1() {
			return saldoinicial1;
		}

		public void setSaldoinicial1(double saldoinicial1) {
			this.saldoinicial1 = saldoinicial1;
		}

		public double getTotalinicial1() {
			return totalinicial1;
		}

		public void setTotalinicial1(double totalinicial1) {
			this.totalinicial1 = totalinicial1;
		}

		public double getTotalinicial2() {
			return totalinicial2;
		}

		public void setTotalinicial2(double totalinicial2) {
			this.totalinicial2 = totalinicial2;
		}

		public Integer getNivel() {
			return nivel;
		}

		public void setNivel(Integer nivel) {
			this.nivel = nivel;
		}

		public boolean isAnalitico() {
			return analitico;
		}

		public void setAnalitico(boolean analitico) {
			this.analitico = analitico;
		}

	}
}
