/*
 * Builds a trial-balance report by walking the chart of accounts from every level-0 account down
 * through its children and printing the result with JasperReports. The constructors open a
 * transaction and show a progress dialog; exibirRelatorio must then be called once, because it
 * runs exportarNiveis, closes that transaction and disposes the dialog. exportarRecursivo sums
 * debits, credits and the opening balance for each account, either by month from CONTABIL_RAZAO or
 * by date range from CONTABIL_DIARIO. It adds each child's totals into its parent and pushes one
 * Tabela row per account onto pilha. exportarNiveis then moves those rows into lista, which feeds
 * the report.
 */
package relatorio.balancete;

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

public class RptBalanceteRazao
{
	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * where is pasted verbatim inside "IN (...)" in every query, so it must already be a
	 * comma-separated list of orgao ids in SQL form.
	 */
	private String cmd = "";
	private int mes;
	private String exercicio;
	private String titulo;
	private String orgao;
	private String where;
	private Date data_inicial;
	private Date data_final;
	/**
	 * When true, the queries filter by data_inicial..data_final in CONTABIL_DIARIO; when false,
	 * they filter by mes in CONTABIL_RAZAO.
	 */
	private Boolean periodo = false;
	private Boolean ver_tela = true;
	private java.sql.Connection transacao;
	/**
	 * Maps id_plano to superavit and lives for the whole run, so an account already seen in an
	 * earlier pass is never turned into a row again.
	 */
	private HashMap mapaExportados = new HashMap();
	private List lista = new ArrayList();
	/**
	 * Rows are pushed children-first and then popped into lista, which reverses them so each
	 * parent precedes its children.
	 */
	private Stack pilha = new Stack();
	/**
	 * Rebuilt at the start of each query method from Global.exercicio.
	 */
	private String wh_exercicio = "";

	public RptBalanceteRazao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where)
	{
		acesso = a;
		ver_tela = visualizar;
		this.mes = mes;
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where = where;

		// This transaction is closed only by fecharTransacao inside exibirRelatorio, so a
		// constructed instance that is never run keeps it open.
		transacao = acesso.novaTransacao();

		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	public RptBalanceteRazao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo,
			String where, String data1, String data2, boolean periodo)
	{
		acesso = a;
		ver_tela = visualizar;
		this.mes = mes;
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where = where;

		transacao = acesso.novaTransacao();

		this.periodo = periodo;
		// The dates are parsed only in period mode; otherwise data_inicial and data_final stay
		// null and are never read.
		if (this.periodo)
		{
			data_inicial = Util.parseBrStrToDate(data1);
			data_final = Util.parseBrStrToDate(data2);
		}

		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	/**
	 * The rows are collected first, then the orgao header, the signatures and the compiled report
	 * are loaded, and the report is either shown or sent straight to the printer.
	 */
	public void exibirRelatorio()
	{
		InputStream gif_data = null;
		String cidade = null;
		String estado = null;
		String setor = null;
		String nome_orgao = null;

		try
		{
			exportarNiveis();
		} catch (SQLException ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			progress.dispose();
			return;
		} finally
		{
			// Runs whether or not the export failed, so the transaction is closed before the
			// report is filled from the in-memory lista.
			fecharTransacao();
		}

		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		EddyDataSource.Query qry = acesso.newQuery(sql);

		byte[] brasao_bytes = null;

		try
		{
			// If the orgao lookup fails, the header values stay null and the report is still
			// generated without them.
			qry.next();

			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e)
		{
			System.out.println("Falha ao obter orgao. " + e);
		}

		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());

		java.util.Map parametros = new HashMap();

		// For example, with titulo "JANEIRO" and exercicio "2014" the subtitle becomes
		// "REFERÊNCIA: JANEIRO/2014".
		String subtitulo = "";
		if (periodo)
			subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
		else
			subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;

		// The same text goes into both "subtitulo" and "titulo".
		parametros.put("subtitulo", subtitulo);
		parametros.put("titulo", subtitulo);
		parametros.put("municipio", cidade);
		if (brasao_bytes != null)
			parametros.put("logo", brasao.getImage());
		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("estado", estado);
		parametros.put("setor", setor);

		// Uses Global.exercicio, not the exercicio passed to the constructor, which only appears
		// in the subtitle.
		parametros.put("exercicio", String.valueOf(Global.exercicio));

		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = "
			+ Global.exercicio;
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

		try
		{
			// Loaded from the classpath, so the compiled .jasper file has to be packaged under
			// /rpt.
			java.io.InputStream input = this.getClass()
					.getResourceAsStream("/rpt/balanceterazao.jasper");
			JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (ver_tela)
			{
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else
			{
				// The progress dialog is hidden before printing, because printReport with false
				// prints without showing a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Reached after both success and a fill failure, so the dialog is always disposed unless
		// the export step already returned.
		progress.dispose();
	}

	private void fecharTransacao()
	{
		// Anything left pending in the transaction is rolled back, not committed; SQL errors while
		// closing are only printed.
		try
		{
			if (!transacao.getAutoCommit())
				transacao.rollback();
			transacao.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	private void exportarNiveis() throws SQLException
	{
		// For exercises up to 2012 all plan rows with ID_EXERCICIO <= 2012 are included; later
		// years match their own year only.
		if (Global.exercicio <= 2012)
			wh_exercicio = "\nand p.ID_EXERCICIO <= 2012 ";
		else
			wh_exercicio = "\nand p.ID_EXERCICIO = " + Global.exercicio;

		int i = 0;
		String sql = "select count(*) from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 " + wh_exercicio;
		ResultSet qry = transacao.createStatement().executeQuery(sql);
		qry.next();
		// The maximum is the number of level-0 accounts, while the counter below advances once per
		// account for every orgao row.
		progress.setMaxProgress(qry.getInt(1));

		sql = "select ID_ORGAO from CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
		qry = transacao.createStatement().executeQuery(sql);

		// Every pass uses the full where list in its queries, and mapaExportados keeps accounts
		// from earlier passes out of lista.
		while (qry.next())
		{
			sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 " + wh_exercicio + "\norder by p.ID_PLANO";
			ResultSet qry2 = transacao.createStatement().executeQuery(sql);
			while (qry2.next())
			{
				i++;
				progress.setProgress(i);
				progress.update(progress.getGraphics());

				exportarRecursivo(qry2.getInt(1), 0, qry.getString(1));
				// Draining the stack after each root account keeps each root's subtree together in
				// lista, with parents before their children.
				while (!pilha.isEmpty())
					lista.add(pilha.pop());
			}
			qry2.getStatement().close();
		} // while
		qry.getStatement().close();
	}

	/**
	 * Returns this account's debit, credit and opening balance including all descendants, and
	 * pushes a row for it when it qualifies. Nature flags decide whether a child's opening balance
	 * adds to or subtracts from its parent's.
	 */
	private DadosBalancete exportarRecursivo(int id_regplano, int nivel, String id_orgao) throws SQLException
	{
		if (Global.exercicio <= 2012)
			wh_exercicio = "\nand p.ID_EXERCICIO <= 2012 ";
		else
			wh_exercicio = "\nand p.ID_EXERCICIO = " + Global.exercicio;

		String condicao = "";
		String sql = "";
		double vl_debito = 0;
		double vl_credito = 0;
		double saldo_inicial = 0;

		boolean credito = false;

		ResultSet qry;

		if (periodo)
		{
			condicao = "\n AND D.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);

			// buscar do DIARIO
			sql = "select sum(D.VALOR) AS VL_DEBITO\nfrom CONTABIL_PLANO_CONTA P\n"
					+ "inner join CONTABIL_DIARIO D on D.ID_DEVEDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"
					+ "\nwhere D.ID_ORGAO IN (" + where + ") \n"
					+ "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;

			System.out.println(sql);

			qry = transacao.createStatement().executeQuery(sql);
			if (qry.next())
				vl_debito += qry.getDouble("VL_DEBITO");

			sql = "select sum(D.VALOR) AS VL_CREDITO\nfrom CONTABIL_PLANO_CONTA P\n" + "\ninner join CONTABIL_DIARIO D "
						+ "on D.ID_CREDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"
						+ "\nwhere D.ID_ORGAO IN (" + where + ") "
						+ "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;

			qry = transacao.createStatement().executeQuery(sql);
			if (qry.next())
				vl_credito += qry.getDouble("VL_CREDITO");
		} else
		{
			// Monthly mode reads pre-aggregated debit and credit totals for exactly the selected
			// month.
			condicao = "\nAND R.MES = " + mes;

			sql = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO \n"
					+ "from CONTABIL_PLANO_CONTA P\n" + "\ninner join CONTABIL_RAZAO R "
					+ "on R.ID_REGPLANO = P.ID_REGPLANO\n"
					+ "\nwhere R.ID_EXERCICIO = " + Global.exercicio + "\n"
					+ "and R.ID_ORGAO IN (" + where + ") "
					+ "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;

			qry = transacao.createStatement().executeQuery(sql);

			if (qry.next())
			{
				vl_debito += qry.getDouble("VL_DEBITO");
				vl_credito += qry.getDouble("VL_CREDITO");
			}
		}
		qry.getStatement().close();

		// Exactly one plan row is expected for id_regplano in the selected exercise; qry.next() is
		// not checked.
		sql = "select p.NATUREZA, p.NIVEL, p.ID_PLANO, p.NOME, P.SUPERAVIT \n"
				+ "from CONTABIL_PLANO_CONTA p where p.ID_REGPLANO = " + id_regplano + wh_exercicio;

		qry = transacao.createStatement().executeQuery(sql);
		qry.next();

		String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();
		String id_plano = qry.getString("ID_PLANO");
		String nome = qry.getString("NOME");
		String superavit = (qry.getString("SUPERAVIT") == null ? "" : qry.getString("SUPERAVIT"));

		qry.getStatement().close();

		// para contas sinteticas
		if (nat.length() == 0)
		{
			// An account with an empty NATUREZA whose id_plano is "0" returns zero totals at once,
			// so its children are never visited.
			if (id_plano.equals("0"))
				return new DadosBalancete(0.0, 0.0, 0.0, id_plano, false);

			// Otherwise the nature is taken from the code: a "49" prefix is debit, and any other
			// code is credit when its first character's code is even, e.g. '2' (50) is credit and
			// '1' (49) is debit.
			if (id_plano.substring(0, 2).equals("49"))
				credito = false;
			else
				credito = (int) id_plano.charAt(0) % 2 == 0;
		} else
			credito = nat.toUpperCase().equals("C");

		// buscar saldo inicial do excercicio
		if (periodo)
		{
			double valor1 = 0;
			double valor2 = 0;
			// The opening balance for a period is every diary movement dated strictly before
			// data_inicial.
			condicao = "\nAND D.DATA < " + Util.parseSqlDate(data_inicial);

			sql = "select sum(D.VALOR) AS VL_DEBITO\nfrom CONTABIL_PLANO_CONTA P\n"
					+ "\ninner join CONTABIL_DIARIO D on D.ID_DEVEDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"
					+ "\nwhere D.ID_ORGAO IN (" + where
					+ ") \nand P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;

			qry = transacao.createStatement().executeQuery(sql);
			if (qry.next())
				valor1 = qry.getDouble("VL_DEBITO");

			sql = "select sum(D.VALOR) AS VL_CREDITO\nfrom CONTABIL_PLANO_CONTA P" + "\n"
						+ "\ninner join CONTABIL_DIARIO D on D.ID_CREDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"
						+ "\nwhere D.ID_ORGAO IN (" + where + ") \n"
						+ "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;

			qry = transacao.createStatement().executeQuery(sql);
			if (qry.next())
				valor2 = qry.getDouble("VL_CREDITO");

			// For example, debits 100 and credits 40 give 60 for a debit-nature account and -60
			// for a credit-nature one.
			if (credito)
				saldo_inicial = valor2 - valor1;
			else
				saldo_inicial = valor1 - valor2;
		} else
		{
			// The monthly opening balance sums the razao rows of all earlier months of the
			// exercise.
			condicao = " and R.MES < " + mes;

			sql = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO from CONTABIL_PLANO_CONTA P\n"
					+ "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" + "where R.ID_EXERCICIO = "
					+ Global.exercicio + " and R.ID_ORGAO IN (" + where + ") "
					+ "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;

			qry = transacao.createStatement().executeQuery(sql);

			if (qry.next())
			{
				if (credito)
					saldo_inicial = qry.getDouble(2) - qry.getDouble(1);
				else
					saldo_inicial = qry.getDouble(1) - qry.getDouble(2);
			}
		}
		qry.getStatement().close();

		// buscar todas as contas dependentes da conta
		String sql_ = sql;
		// Children are read in descending ID_PLANO order; because rows go onto a stack, they come
		// out of pilha in ascending order.
		sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.ID_PARENTE = " + id_regplano + wh_exercicio
				+ " order by p.ID_PLANO desc /*and NIVEL = " + (nivel + 1) + "*/";

		qry = transacao.createStatement().executeQuery(sql);

		boolean exportar; // cada conta entra no relatorio uma unica vez

		// The flag is fixed before recursing, so the first visit to an id_plano claims it even if
		// no row is written for it later.
		if (!mapaExportados.containsKey(id_plano))
		{
			exportar = true;
			mapaExportados.put(id_plano, superavit);
		}
		else
			exportar = false;

		DadosBalancete vls;

		// Movements always add up, but a child's opening balance adds only when its nature
		// matches; e.g. a debit parent at 0 with a credit child at 30 ends at -30.
		while (qry.next())
		{
			vls = exportarRecursivo(qry.getInt(1), nivel + 1, id_orgao);

			vl_debito += vls.getVl_debito();
			vl_credito += vls.getVl_credito();

			if (credito == vls.isCredito()) // dependendo da natureza
				saldo_inicial += vls.getVl_anterior(); // somar
			else
				saldo_inicial -= vls.getVl_anterior(); // subtrair
		} // while

		qry.getStatement().close();
    
		// Accounts deeper than level 6 still add to their ancestors' totals but get no row of
		// their own.
		if (exportar && nivel <= 6)
		{
			if (vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0) // exportar mesmo que seja sintetico
			{
				// das contas 3339032 somente a 333903200 e exportada
				boolean c3339032 = id_plano.substring(0, 7).equals("3339032");
				// Accounts whose code does not start with "3339032" pass; within that prefix only
				// "333903200" is exported.
				if (c3339032 && id_plano.equals("333903200") || !c3339032)
				{
					exportarPlanoConta(vl_debito, vl_credito, saldo_inicial, credito,
					id_regplano, id_plano, nome, superavit);

				}
			}
		}

		// The parent uses this object to add the account's totals and, through credito, to choose
		// the sign of its opening balance.
		return new DadosBalancete(vl_debito, vl_credito, saldo_inicial, id_plano, credito);
	}

	/**
	 * Per-account totals passed from a child back to its parent during the recursion; vl_anterior
	 * carries the opening balance.
	 */
	private class DadosBalancete
	{

		private double vl_debito;
		private double vl_credito;
		private double vl_anterior;
		private boolean credito;
		private String id_plano;

		public DadosBalancete(double vl_debito, double vl_credito, double vl_anterior, String id_plano,
				boolean credito)
		{
			this.setVl_debito(vl_debito);
			this.setVl_credito(vl_credito);
			this.setVl_anterior(vl_anterior);
			this.setId_plano(id_plano);
			this.setCredito(credito);
		}

		public double getVl_debito()
		{
			return vl_debito;
		}

		public void setVl_debito(double vl_debito)
		{
			this.vl_debito = vl_debito;
		}

		public double getVl_credito()
		{
			return vl_credito;
		}

		public void setVl_credito(double vl_credito)
		{
			this.vl_credito = vl_credito;
		}

		public double getVl_anterior()
		{
			return vl_anterior;
		}

		public void setVl_anterior(double vl_anterior)
		{
			this.vl_anterior = vl_anterior;
		}

		public String getId_plano()
		{
			return id_plano;
		}

		public void setId_plano(String id_plano)
		{
			this.id_plano = id_plano;
		}

		public boolean isCredito()
		{
			return credito;
		}

		public void setCredito(boolean credito)
		{
			this.credito = credito;
		}

	}

	/**
	 * Same row construction as the overload below but leaves superavit unset on the row.
	 */
	public void exportarPlanoConta(double vl_debito,
			double vl_credito,
			double saldo_inicial,
			boolean naturezaInicial,
			int id_regplano,
			String id_plano,
			String nome)
	{
		boolean naturezaFinal = naturezaInicial;

		MovimentoMensal_ m = new MovimentoMensal_();

		double saldo_final;

		if (naturezaFinal)
			saldo_final = vl_credito - vl_debito;
		else
			saldo_final = vl_debito - vl_credito;

		saldo_final += saldo_inicial;

		if (saldo_final < 0)
		{
			naturezaFinal = !naturezaFinal;
			saldo_final *= -1;
		}

		if (saldo_inicial < 0)
		{
			saldo_inicial *= -1;
			naturezaInicial = !naturezaInicial;
		}

		String natureza_inicial = naturezaInicial ? "C" : "D";
		String natureza_final = naturezaFinal ? "C" : "D";

		m.getCodigoContabil().setContaContabil(id_plano);
		m.getMovimentoContabil().setMovimentoCredito(vl_credito);
		m.getMovimentoContabil().setMovimentoDebito(vl_debito);
		m.getMovimentoContabil().setSaldoFinal(saldo_final);
		m.getMovimentoContabil().setSaldoInicial(saldo_inicial);
		m.getMovimentoContabil().setNatFinal(natureza_final);
		m.getMovimentoContabil().setNatInicial(natureza_inicial);

		Tabela tab = new Tabela();
		tab.setCodigo(Util.mascarar("###.##.##.##", id_plano));
		tab.setNome(nome);
		tab.setSaldoinicial(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial()));
		tab.setDebito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoDebito()));
		tab.setCredito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoCredito()));
		tab.setSaldofinal(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal()));
		tab.setNatureza(Util.extrairStr(m.getMovimentoContabil().getNatFinal()));
		pilha.push(tab);
	}

	/**
	 * Turns signed balances into positive amounts with a C or D nature and pushes one report row
	 * onto pilha.
	 */
	public void exportarPlanoConta(double vl_debito,
			double vl_credito,
			double saldo_inicial,
			boolean naturezaInicial,
			int id_regplano,
			String id_plano,
			String nome,
			String superavit)
	{
		boolean naturezaFinal = naturezaInicial;

		MovimentoMensal_ m = new MovimentoMensal_();

		double saldo_final;

		// For example, a credit account with debit 500, credit 200 and opening 100 gets 200 - 500
		// + 100 = -200.
		if (naturezaFinal)
			saldo_final = vl_credito - vl_debito;
		else
			saldo_final = vl_debito - vl_credito;

		saldo_final += saldo_inicial;

		// A negative result flips the nature, so the -200 above becomes 200 with nature D.
		if (saldo_final < 0)
		{
			naturezaFinal = !naturezaFinal;
			saldo_final *= -1;
		}

		// The opening balance is made positive in the same way, but the row keeps only the final
		// nature.
		if (saldo_inicial < 0)
		{
			saldo_inicial *= -1;
			naturezaInicial = !naturezaInicial;
		}

		String natureza_inicial = naturezaInicial ? "C" : "D";
		String natureza_final = naturezaFinal ? "C" : "D";

		m.getCodigoContabil().setContaContabil(id_plano);
		m.getMovimentoContabil().setMovimentoCredito(vl_credito);
		m.getMovimentoContabil().setMovimentoDebito(vl_debito);
		m.getMovimentoContabil().setSaldoFinal(saldo_final);
		m.getMovimentoContabil().setSaldoInicial(saldo_inicial);
		m.getMovimentoContabil().setNatFinal(natureza_final);
		m.getMovimentoContabil().setNatInicial(natureza_inicial);

		// The values are set on m and read back from it, so the row shows what MovimentoMensal_
		// returns for each field.
		Tabela tab = new Tabela();
		tab.setCodigo(Util.mascarar("###.##.##.##", id_plano));
		tab.setNome(nome);
		tab.setSaldoinicial(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial()));
		tab.setDebito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoDebito()));
		tab.setCredito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoCredito()));
		tab.setSaldofinal(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal()));
		tab.setNatureza(Util.extrairStr(m.getMovimentoContabil().getNatFinal()));
		tab.setSuperavit(Util.extrairStr(superavit));

		pilha.push(tab);
	}
   
	/**
	 * One report row. JRBeanCollectionDataSource reads each row through these getters, so renaming
	 * a property changes the field name that the report sees.
	 */
	public class Tabela
	{

		private String codigo;
		private String nome;
		private double saldoinicial;
		private double debito;
		private double credito;
		private double saldofinal;
		private String natureza;
		private String superavit;

		public String getCodigo()
		{
			return codigo;
		}

		public void setCodigo(String codigo)
		{
			this.codigo = codigo;
		}

		public String getNome()
		{
			return nome;
		}

		public void setNome(String nome)
		{
			this.nome = nome;
		}

		public double getSaldoinicial()
		{
			return saldoinicial;
		}

		public void setSaldoinicial(double saldoinicial)
		{
			this.saldoinicial = saldoinicial;
		}

		public double getDebito()
		{
			return debito;
		}

		public void setDebito(double debito)
		{
			this.debito = debito;
		}

		public double getCredito()
		{
			return credito;
		}

		public void setCredito(double credito)
		{
			this.credito = credito;
		}

		public double getSaldofinal()
		{
			return saldofinal;
		}

		public void setSaldofinal(double saldofinal)
		{
			this.saldofinal = saldofinal;
		}

		public String getNatureza()
		{
			return natureza;
		}

		public void setNatureza(String natureza)
		{
			this.natureza = natureza;
		}

		public String getSuperavit()
		{
			return superavit;
		}

		public void setSuperavit(String superavit)
		{
			this.superavit = superavit;
		}
	}
}
