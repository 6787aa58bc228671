/*
 * Builds and shows a yearly report of revenue lines (fichas) for the current body and fiscal year,
 * grouped by funding-source code. The constructor picks the source filter and opens the progress
 * dialog. exibirRelatorio calls getRelatorio, reads the body's header data, then fills and shows
 * the compiled Jasper report. getRelatorio runs one query for the rows and, for each row, several
 * sums on one shared connection. The dialog made in the constructor is advanced by getRelatorio
 * and closed by exibirRelatorio, so an instance must be built before either of them is called.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptReceitaRecursoAnual
{

	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * SQL fragment appended to the WHERE clause of the row query in getRelatorio; it starts with a
	 * newline so it joins the preceding condition cleanly.
	 */
	private String cmd = "";

	public RptReceitaRecursoAnual(Acesso acesso, String id_recurso, Dialog dlg)
	{

		this.acesso = acesso;
		if ((id_recurso.length() > 0) || (id_recurso.equals("")))
		{
			// The filter tests the third character of ID_APLICACAO. For id_recurso "5" it must
			// equal '5'; an empty id_recurso accepts any third character from 1 to 9.
			cmd = (!id_recurso.equals("")) ? "\nAND substring(FH.ID_APLICACAO from 3 for 1) = " + Util.quotarStr(id_recurso) : "\nAND substring(FH.ID_APLICACAO from 3 for 1) between 1 and 9";
			// For source "3", codes whose characters 3 to 5 are "312" are kept only when the
			// ficha's is_siops is 'S'; other codes starting "3" at position 3 pass unchanged. The
			// value is trimmed here but not in the line above.
			if (id_recurso.trim().equals("3")) cmd = cmd + "\nAND (substring(FH.ID_APLICACAO from 3 for 3) <> '312' OR (substring(FH.ID_APLICACAO from 3 for 3) = '312' AND FH.is_siops = 'S'))";

			progress = new DlgProgresso(dlg, 0, 0);
			progress.getLabel().setText("Preparando relatório...");
			progress.setMinProgress(0);
			progress.setVisible(true);
			// Paints the dialog at once so it shows before the long queries start on this same
			// thread.
			progress.update(progress.getGraphics());
		}
	}

	public void exibirRelatorio()
	{

		String cidade = null;
		String estado = null;
		String setor = null;

		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);

		byte[] brasao_bytes = null;
		try
		{
			// The result of next() is not checked, so a missing body row throws on getString; the
			// catch only prints, leaving cidade, estado and the crest null.
			qry.next();
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
			qry.getStatement().close();
		}
		catch (Exception e)
		{
			System.out.println("Falha ao obter orgao. " + e);
		}

		ImageIcon brasao = new ImageIcon();
		// With no crest bytes the icon stays empty and no "logo" parameter is passed to the
		// report.
		if (brasao_bytes != null) brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());
		Map parametros = new HashMap();
		parametros.put("municipio", cidade);
		if (brasao_bytes != null) parametros.put("logo", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("estado", estado);
		parametros.put("setor", setor);
		parametros.put("exercicio", "EXERCÍCIO - " + String.valueOf(Global.exercicio));

		JasperPrint impressao = null;
		try
		{
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/receita_recurso_anual.jasper"), parametros, ds);
			JasperViewer viewer = new JasperViewer(impressao, false);
			viewer.setVisible(true);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Runs on both success and report failure, so the dialog closes either way.
		progress.dispose();
	}

	public List getRelatorio()
	{

		List lista = new ArrayList();
		double total_arrecadado = 0.00;

		// D is the ficha's own revenue item and S its parent, whose ID_RECEITA is shown. The inner
		// joins up to C require five ancestor levels above D, so a ficha without that full chain
		// is left out of the report.
		String sql = "SELECT FH.ID_FICHA, S.ID_RECEITA, D.NOME, FH.ID_APLICACAO, RE.NOME\n" +
				"FROM CONTABIL_FICHA_RECEITA FH\n" +
				"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
				"INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = F.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n" +
				"WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + cmd + "\n" +
				"ORDER BY FH.ID_APLICACAO, D.ID_RECEITA, FH.ID_FICHA";
		Vector qry = acesso.getVector(sql);

		// Progress runs from 0 to size-1, matching the loop index; an empty result sets the
		// maximum to -1.
		progress.setMaxProgress(qry.size() - 1);

		// A single connection serves every sum in the loop and is closed in the finally block even
		// if a query fails.
		final Connection c = acesso.novaTransacao();
		try
		{
			try
			{
				for (int i = 0; i < qry.size(); i++)
				{
					progress.setProgress(i);
					RptReceitaRecursoAnual.Tabela tab = null;
					Object[] itm = (Object[]) qry.get(i);
					tab = new RptReceitaRecursoAnual.Tabela();
					// Formats the receita code with the given mask; itm indexes follow the SELECT
					// column order (0 ficha, 1 receita, 2 item name, 3 source code, 4 source
					// name).
					tab.setId_receita(Util.mascarar("#.#.#.#.##.##", Util.extrairStr(itm[1])));
					tab.setFicha(Util.extrairStr(itm[0]));
					tab.setId_recurso(Util.mascarar("##.###.####", Util.extrairStr(itm[3])));
					tab.setRecurso(Util.extrairStr(itm[4]));
					tab.setNome(Util.extrairStr(itm[2]));

					double val_acao3 = 0.00;
					double val_acao4 = 0.00;

					val_acao3 = somaReceitaOrcada(c, Util.extrairInteiro(itm[0]));
					tab.setValor3(val_acao3);

					val_acao4 = somaReceita(c, Util.extrairInteiro(itm[0]));
					tab.setValor4(val_acao4);

					final double total_recurso = somaRecurso(c, Util.extrairStr(itm[3]));
					tab.setTotalrecurso(total_recurso);

					total_arrecadado = somaTotal(c);
					// Percentual is (budgeted + collected) / grand total. With 1,000 budgeted, 500
					// collected and a grand total of 30,000, the value is 0.05. A zero grand total
					// gives a non-finite double.
					tab.setPercentual((val_acao3 + val_acao4) /
							total_arrecadado);

					lista.add(tab);
				}
			}
			finally
			{
				c.close();
			}

			return lista;
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Sums all collected entries of types REO and ROA for the current body and year, over every
	 * funding source. The row filter in cmd is not applied here.
	 */
	private double somaTotal(final Connection c) throws SQLException
	{

		try
		{
			String sql = "";
			sql = "select sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n" +
					"LEFT JOIN CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n" +
					"INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO \n" +
					"where L.TIPO IN ('REO', 'ROA')\n" +
					"" +
					"and fd.ID_ORGAO = ? and fd.ID_EXERCICIO = ?";
			// A SUM with no matching rows yields SQL NULL, which getDouble returns as 0.0.
			final PreparedStatement ps = c.prepareStatement(sql);
			try
			{
				ps.setString(1, Global.Orgao.id);
				ps.setInt(2, Global.exercicio);
				final ResultSet rs = ps.executeQuery();
				rs.next();
				return rs.getDouble(1);
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Sums REO and ROA entries for one full source code, matched exactly on ID_APLICACAO. That sum
	 * is the same for every row of a given source.
	 */
	private double somaRecurso(final Connection c, String id_recurso) throws SQLException
	{

		try
		{
			final String sql = "select sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n" +
					"inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n" +
					"where L.TIPO IN ('REO', 'ROA')" +
					"and FD.ID_ORGAO = ? and FD.ID_EXERCICIO = ? and FD.ID_APLICACAO = ? ";
			final PreparedStatement ps = c.prepareStatement(sql);
			try
			{
				ps.setString(1, Global.Orgao.id);
				ps.setInt(2, Global.exercicio);
				ps.setString(3, id_recurso);
				final ResultSet rs = ps.executeQuery();
				rs.next();
				return rs.getDouble(1);
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Sums REO and ROA entries for one ficha. Unlike somaTotal and somaRecurso, this method lets
	 * SQLException reach the caller, where getRelatorio wraps it.
	 */
	private double somaReceita(final Connection c, int idFicha) throws SQLException
	{

		String sql = "";
		sql = "select sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n" +
				"inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n" +
				"where L.TIPO IN ('REO', 'ROA')" +
				"and FD.ID_ORGAO = ? and FD.ID_EXERCICIO = ? and FD.ID_FICHA = ? ";
		final PreparedStatement ps = c.prepareStatement(sql);
		try
		{
			ps.setString(1, Global.Orgao.id);
			ps.setInt(2, Global.exercicio);
			ps.setInt(3, idFicha);
			final ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getDouble(1);
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * Returns the budgeted amount (VL_ORCADA) of one ficha. The join with CONTABIL_RECURSO drops
	 * the ficha, and so gives 0.0, when its source code has no CONTABIL_RECURSO row.
	 */
	private double somaReceitaOrcada(final Connection c, int idFicha) throws SQLException
	{

		String sql = "";
		sql = "select sum(fd.VL_ORCADA) from CONTABIL_FICHA_RECEITA fd\n" +
				"INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO where fd.ID_ORGAO = ? and fd.ID_EXERCICIO = ? and fd.ID_FICHA = ? ";
		final PreparedStatement ps = c.prepareStatement(sql);
		try
		{
			ps.setString(1, Global.Orgao.id);
			ps.setInt(2, Global.exercicio);
			ps.setInt(3, idFicha);
			final ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getDouble(1);
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * Bean for one report row; JRBeanCollectionDataSource reads it through its getters. It is a
	 * non-static inner class, so only code with an enclosing instance can create it, as
	 * getRelatorio does.
	 */
	public class Tabela
	{

		private String ficha;
		private String id_receita;
		private String id_recurso;
		private String nome;
		/**
		 * getRelatorio never sets valor1 or valor2, so they stay 0.0.
		 */
		private double valor1;
		private double valor2;
		/**
		 * valor3 holds the budgeted amount of the ficha and valor4 its collected amount.
		 */
		private double valor3;
		private double valor4;
		private String recurso;
		/**
		 * Collected total of the row's whole funding source, repeated on each row of that source.
		 */
		private double totalrecurso;
		private double percentual;

		public String getFicha()
		{

			return ficha;
		}

		public void setFicha(String ficha)
		{

			this.ficha = ficha;
		}

		public String getId_receita()
		{

			return id_receita;
		}

		public void setId_receita(String id_receita)
		{

			this.id_receita = id_receita;
		}

		public String getId_recurso()
		{

			return id_recurso;
		}

		public void setId_recurso(String id_recurso)
		{

			this.id_recurso = id_recurso;
		}

		public String getNome()
		{

			return nome;
		}

		public void setNome(String nome)
		{

			this.nome = nome;
		}

		public double getPercentual()
		{

			return percentual;
		}

		public void setPercentual(double percentual)
		{

			this.percentual = percentual;
		}

		public String getRecurso()
		{

			return recurso;
		}

		public void setRecurso(String recurso)
		{

			this.recurso = recurso;
		}

		public double getTotalrecurso()
		{

			return totalrecurso;
		}

		public void setTotalrecurso(double totalrecurso)
		{

			this.totalrecurso = totalrecurso;
		}

		public double getValor1()
		{

			return valor1;
		}

		public void setValor1(double valor1)
		{

			this.valor1 = valor1;
		}

		public double getValor2()
		{

			return valor2;
		}

		public void setValor2(double valor2)
		{

			this.valor2 = valor2;
		}

		public double getValor3()
		{

			return valor3;
		}

		public void setValor3(double valor3)
		{

			this.valor3 = valor3;
		}

		public double getValor4()
		{

			return valor4;
		}

		public void setValor4(double valor4)
		{

			this.valor4 = valor4;
		}
	}
}
