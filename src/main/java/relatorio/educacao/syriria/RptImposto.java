/*
 * Builds a revenue report for taxes, transfers and the deductions taken from those transfers, then
 * shows it in a Jasper viewer or sends it straight to the printer. The constructor stores the
 * period and opens a progress dialog. The period is either an explicit date range when the monthly
 * flag is set, or a quarter chosen by the starting month. exibirRelatorio reads the organ header,
 * builds the report parameters, calls getReport and finally disposes the dialog. getReport runs
 * one union query over the revenue hierarchy and tags each rubric with a group from 1 to 5. For
 * each row it calls the forecast and collected-amount helpers, which all build their period
 * filters from the same fields. Every query is scoped by Global.exercicio and Global.Orgao.id, so
 * those must be set before use.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptImposto {

	private componente.Acesso acesso;
	private DlgProgresso progress;
	/**
	 * Starting month of the quarter in non-monthly mode. Only 1, 4, 7 and 10 are recognised. Any
	 * other value gives no caption and no date filter, so the sums cover the whole exercise.
	 */
	private int mes1;
	private int mes2;
	/**
	 * SQL date literals for the range. They are set only in monthly mode and stay null otherwise;
	 * every helper that reads them checks mensal first.
	 */
	private String data2_sql;
	private String data1_sql;
	/**
	 * Raw date strings, used only to print the period caption.
	 */
	private String data2;
	private String data1;
	/**
	 * True opens the viewer and false prints directly. A null value makes the unboxing in
	 * exibirRelatorio throw, and the catch there turns that into the error dialog.
	 */
	private Boolean ver_tela = true;
	private boolean mensal;

	/**
	 * The progress dialog is shown before any query runs, so it stays visible during the long work
	 * in getReport. The caller must then call exibirRelatorio, which disposes it. Dates are parsed
	 * only in monthly mode, so in quarter mode data1 and data2 are never parsed.
	 */
	public RptImposto(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2,
						boolean mensal, String data1, String data2) {
		acesso = a;
		ver_tela = visualizar;
		this.mensal = mensal;
		this.mes1 = mes1;
		this.mes2 = mes2;
		if (mensal) {
			this.data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
			this.data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
		}
		this.data1 = data1;
		this.data2 = data2;
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog at once, so the label appears even while this thread goes on to run
		// the queries.
		progress.update(progress.getGraphics());
	}

	/**
	 * Reads the organ row for the header, fills the parameter map, builds the row list and hands
	 * both to the compiled template. The progress dialog is released at the end.
	 */
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String cidade = null, estado = null, nome_orgao = null;
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
						+ "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try {
			// The result of next() is not checked. If no organ row matches, getString throws, the
			// catch logs it, and the name, state and crest stay null, so the report still fills
			// with a blank header.
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		// The image is set, and the logo parameter added, only when crest bytes came back.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
		//resto dos parâmetros
		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());
		Map parametros = new HashMap();
		// Builds the caption. For example, mensal with 01/01 and 31/03 gives "PERIODO: 01/01 A
		// 31/03". Quarter mode with mes1 = 7 gives "3º TRIMESTRE - " followed by the exercise.
		if (mensal) {
			parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
		} else {
			if (mes1 == 1) {
				parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
			} else if (mes1 == 4) {
				parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
			} else if (mes1 == 7) {
				parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
			} else if (mes1 == 10) {
				parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
			}
		}
		// Both "municipio" and "orgao" receive the organ name.
		parametros.put("municipio", nome_orgao );
		parametros.put("estado", estado);
		if (brasao_bytes != null) {
			parametros.put("logo", brasao.getImage());
		}
		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		if (brasao_bytes != null) {
			parametros.put("img", gif_data);
		}
		// All detail queries run here on the calling thread, before the template is filled.
		List mainLst = getReport(parametros);
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);
		JasperPrint impressao = null;
		try {
			// The template is loaded from the classpath. Any failure in loading, filling, viewing
			// or printing lands in the catch below and shows a single error dialog.
			InputStream input = getClass().getResourceAsStream("/rpt/imposto.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (ver_tela) {
				// Passing false means closing the viewer window does not exit the application.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				// The dialog is hidden only before printing. In the viewer branch it stays until
				// the dispose call below.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
	// This runs after success and after a caught failure alike.
	progress.dispose();
	}

	/**
	 * Turns each rubric from the union query into a row map for the template. It fills forecast,
	 * updated forecast and collected amounts, plus running totals. The param argument is not read
	 * here.
	 */
	public List getReport(Map param) {
		int i = 0;
		Map tab = null;
		// Each map carries the keys titulo, fundeb, aplicacao, recurso, receita, valor1 to valor3
		// and total1 to total3, which are the fields the template reads.
		List<Map> lst = new ArrayList(50);
		// The maximum is 100, while the counter below advances once per row.
		progress.setMaxProgress(100);

		// Each branch starts at a ficha's revenue d and climbs four parent levels via ID_PARENTE
		// to s, a, r and f. f supplies the source, and a or s supplies the rubric. Branches choose
		// rubrics by prefixes of s and tag them 1 to 5, and most exclude a-prefixes 92, 95 and 97.
		// Branches tagged 2 and 4 use identical filters, as do 3 and 5, but the deduction branches
		// take s as the rubric. Ordering by column 5, then 1, then 3 groups rows by tag, source
		// and rubric.
		String sql =
						"select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '1' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n and (substring(s.ID_RECEITA from 1 for 4) in ('1112', '1113')\n"
						+ " or substring(s.ID_RECEITA from 1 for 6) in ('193111', '193112', '193113', '191140', '191138'))\n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
						+ "union\n"
						+ "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '1' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n and substring(s.ID_RECEITA from 1 for 4) in ('1913', '1911')\n"
						+ " and substring(s.ID_RECEITA from 5 for 2) not in ('35', '98', '99') \n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
						+ "union\n"
						+ "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, s.ID_RECEITA as ID_RUBRICA, s.NOME as RUBRICA, '1' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\nand substring(s.ID_RECEITA from 1 for 6) in ('199099') \n"
						+ "and substring(s.ID_RECEITA FROM 7 FOR 2) IN ('51', '52', '53', '57', '58', '59')\n"
						+ "union\n"
						+ "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '2' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n and substring(s.ID_RECEITA from 1 for 4) = '1721'\n and substring(s.ID_RECEITA from 5 for 2) in ('01', '36') \n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
						+ "union\n"
						+ "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, a.ID_RECEITA as ID_RUBRICA, a.NOME as RUBRICA, '3' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n and substring(s.ID_RECEITA from 1 for 6) = '172201'\n and substring(s.ID_RECEITA from 7 for 2) not in ('13', '99') \n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
						+ "union\n"
						+ "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, s.ID_RECEITA as ID_RUBRICA, s.NOME as RUBRICA, '4' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n and substring(s.ID_RECEITA from 1 for 4) = '1721'\n and substring(s.ID_RECEITA from 5 for 2) in ('01', '36') \n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
						+ "union\n"
						+ "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, s.ID_RECEITA as ID_RUBRICA, s.NOME as RUBRICA, '5' as TIPO_FUNDEB\n"
						+ "from CONTABIL_FICHA_RECEITA fh\n"
						+ "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n and substring(s.ID_RECEITA from 1 for 6) = '172201'\n and substring(s.ID_RECEITA from 7 for 2) not in ('13', '99') \n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '92') \n"
						+ "order by 5, 1, 3";
		Connection c = null;
		try {
			// A separate connection serves only this query. The helpers query through acesso while
			// this result set is still open.
			c = acesso.novaTransacao();
			ResultSet rs = c.createStatement().executeQuery(sql);
			// These totals run across every row of all tags, not per section.
			double total1 = 0, total2 = 0, total3 = 0;
			while (rs.next()) {
				tab = new HashMap(10);
				// The tag decides the section texts and which helpers compute the three values.
				if (rs.getString("TIPO_FUNDEB").equals("1")) {
					tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
					tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
					tab.put("aplicacao", "PRÓPRIOS");
					// Several of these checks can match the same rubric, and the last one that
					// matches sets "recurso". If none matches, the key is absent. ID_RUBRICA must
					// have at least eight characters for the substring calls in this method.
					if ((rs.getString("ID_RUBRICA").substring(0, 4).equals("1112")) || (rs.getString("ID_RUBRICA").substring(0, 4).equals("1113"))) {
						tab.put("recurso", "Impostos");
					}
					if ((rs.getString("ID_RUBRICA").substring(0, 6).equals("193111"))
									|| (rs.getString("ID_RUBRICA").substring(0, 6).equals("193112"))
									|| (rs.getString("ID_RUBRICA").substring(0, 6).equals("193113"))) {
						tab.put("recurso", "Dívida Ativa de Impostos");
					}
					// Because && binds tighter than ||, the 199099 clause with its suffix list is
					// an alternative to the whole 1911/1913 clause.
					if (((rs.getString("ID_RUBRICA").substring(0, 4).equals("1911")) || (rs.getString("ID_RUBRICA").substring(0, 4).equals("1913")))
									&& ((!rs.getString("ID_RUBRICA").substring(0, 4).equals("35")) && (!rs.getString("ID_RUBRICA").substring(0, 4).equals("36"))
									&& (!rs.getString("ID_RUBRICA").substring(0, 4).equals("98")) && (!rs.getString("ID_RUBRICA").substring(0, 4).equals("99")))
									|| ((rs.getString("ID_RUBRICA").substring(0, 6).equals("199099")))
									&& ((rs.getString("ID_RUBRICA").substring(6, 8).equals("51")) || (rs.getString("ID_RUBRICA").substring(6, 8).equals("52"))
									|| (rs.getString("ID_RUBRICA").substring(6, 8).equals("53")) || (rs.getString("ID_RUBRICA").substring(6, 8).equals("57"))
									|| (rs.getString("ID_RUBRICA").substring(6, 8).equals("58")) || (rs.getString("ID_RUBRICA").substring(6, 8).equals("59")))) {
						tab.put("recurso", "Juros e Multas de Impostos e de Dívida Ativa de Impostos");
					}
					// Rubrics 199099 with one of the listed suffixes are handled by their
					// eight-character id. The collected value comes from a single ficha rather
					// than from getArrecadadaRubrica.
					if ((rs.getString("ID_RUBRICA").substring(0, 6).equals("199099"))
									&& ((rs.getString("ID_RUBRICA").substring(6, 8).equals("51")) || (rs.getString("ID_RUBRICA").substring(6, 8).equals("52"))
									|| (rs.getString("ID_RUBRICA").substring(6, 8).equals("53")) || (rs.getString("ID_RUBRICA").substring(6, 8).equals("57"))
									|| (rs.getString("ID_RUBRICA").substring(6, 8).equals("58")) || (rs.getString("ID_RUBRICA").substring(6, 8).equals("59")))) {
						tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
						String id_ficha = "";
						// Looks up fichas whose revenue starts with the eight-character rubric.
						// The inner joins also need a sixth parent level and a matching organ row.
						String sql_ficha = "SELECT FH.ID_FICHA\n"
										+ "FROM CONTABIL_FICHA_RECEITA FH\n"
										+ "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
										+ "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
										+ "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
										+ "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
										+ "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
										+ "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = F.ID_PARENTE\n"
										+ "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
										+ "WHERE FH.ID_EXERCICIO = " + Global.exercicio
										+ " AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
										+ "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('" + rs.getString("ID_RUBRICA").substring(0, 8) + "')";
						try {
							ResultSet rs_ficha = acesso.createStatement().executeQuery(sql_ficha);
							// Only the first matching ficha is used. If none matches, or the query
							// fails, id_ficha stays empty.
							if (rs_ficha.next()) {
								id_ficha = rs_ficha.getString("ID_FICHA");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// An eight-character id that starts with 199099 sends getPrevisao into its
						// special branch.
						double valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 8), true);
						total1 += valor1;
						tab.put("valor1", valor1);
						double valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 8), false);
						total2 += valor2;
						tab.put("valor2", valor2);
						// Sums the postings of the chosen ficha for the report period.
						double valor3 = getReceita(id_ficha);
						total3 += valor3;
						tab.put("valor3", valor3);
					} else {
						tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
						// Other tag-1 rubrics use their six-character prefix for both the forecast
						// and the collected amount.
						double valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), true);
						total1 += valor1;
						tab.put("valor1", valor1);
						double valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), false);
						total2 += valor2;
						tab.put("valor2", valor2);
						double valor3 = getArrecadadaRubrica(rs.getString("ID_RUBRICA").substring(0, 6));
						total3 += valor3;
						tab.put("valor3", valor3);
					}
				} else if (rs.getString("TIPO_FUNDEB").equals("2") || rs.getString("TIPO_FUNDEB").equals("3")) {
					tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
					tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
					tab.put("aplicacao", "TRANSFERÊNCIAS");
					if ((rs.getString("ID_RUBRICA").substring(0, 6).equals("172101")) || (rs.getString("ID_RUBRICA").substring(0, 6).equals("172136"))) {
						tab.put("recurso", "FEDERAIS");
					}
					if ((rs.getString("ID_RUBRICA").substring(0, 6).equals("172201")) && (!rs.getString("ID_RUBRICA").substring(6, 8).equals("13") && (!rs.getString("ID_RUBRICA").substring(6, 8).equals("99")))) {
						tab.put("recurso", "ESTADUAIS");
					}
					tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
					// For prefixes 172201 and 1721, getPrevisao and getArrecadadaRubrica add the
					// same suffix filters that the main query used for these branches.
					double valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), true);
					total1 += valor1;
					tab.put("valor1", valor1);
					double valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0, 6), false);
					total2 += valor2;
					tab.put("valor2", valor2);
					double valor3 = getArrecadadaRubrica(rs.getString("ID_RUBRICA").substring(0, 6));
					total3 += valor3;
					tab.put("valor3", valor3);
				} else if (rs.getString("TIPO_FUNDEB").equals("4") || rs.getString("TIPO_FUNDEB").equals("5")) {
					tab.put("titulo", "DEDUÇÕES  PARA  FORMAÇÃO DO FUNDEB");
					tab.put("fundeb", "DEDUÇÃO ATÉ O TRIMESTRE");
					tab.put("aplicacao", "REDUÇÃO DE TRANSFERÊNCIAS");
					if ((rs.getString("ID_RUBRICA").substring(0, 6).equals("172101")) || (rs.getString("ID_RUBRICA").substring(0, 6).equals("172136"))) {
						tab.put("recurso", "FEDERAIS");
					}
					if ((rs.getString("ID_RUBRICA").substring(0, 6).equals("172201")) && ((!rs.getString("ID_RUBRICA").substring(6, 8).equals("13")) && (!rs.getString("ID_RUBRICA").substring(6, 8).equals("99")))) {
						tab.put("recurso", "ESTADUAIS");
					}
					tab.put("receita", rs.getString("ID_RUBRICA").substring(0, 8) + " " + rs.getString("RUBRICA"));
					// The deduction helpers keep only a-prefixes 95 and 97, which are the ones the
					// gross helpers exclude. So the same accounts yield a gross line and a
					// deduction line.
					double valor1 = getPrevisaoRedutor(rs.getString("ID_RUBRICA").substring(0, 8), true);
					total1 += valor1;
					tab.put("valor1", valor1);
					double valor2 = getPrevisaoRedutor(rs.getString("ID_RUBRICA").substring(0, 8), false);
					total2 += valor2;
					tab.put("valor2", valor2);
					// Uses the overload that filters by the eight-character rubric and the organ
					// id.
					double valor3 = getReceita(rs.getString("ID_RUBRICA").substring(0, 8), Global.Orgao.id);
					total3 += valor3;
					tab.put("valor3", valor3);
				}
				// Each row stores the totals reached so far. For example, collected values of 10
				// and then 20 give total3 of 10 and then 30. The last row therefore holds the
				// grand totals across both sections.
				tab.put("total1", total1);
				tab.put("total2", total2);
				tab.put("total3", total3);
				progress.setProgress(i++);
				lst.add(tab);
			}
			// The statement is closed before returning, and the connection is closed in finally.
			rs.getStatement().close();
			return lst;
		} catch (SQLException ex) {
			// getReport is called outside the try in exibirRelatorio, so this unchecked exception
			// reaches that method's caller.
			throw new RuntimeException(ex);
		} finally {
			try {
				c.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}


	/**
	 * Sums REO and ROA postings whose s revenue is in the given list and whose a-prefix is 95 or
	 * 97, within the period. id_receita is inserted verbatim into the IN list, so the caller
	 * supplies it as SQL list text.
	 */
	private double getRedutor(String id_receita) {
		String condicao = "";
		// The same period rule appears in every posting helper. Monthly mode uses an inclusive
		// BETWEEN. Quarters accumulate from January except the first: mes1 = 1 gives months 1 to
		// 3, 4 gives 1 to 6, 7 gives 1 to 9, and 10 gives 1 to 12.
		if (mensal) {
			condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		} else {
			if (mes1 == 1) {
				condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
			} else if (mes1 == 4) {
				condicao =  " AND EXTRACT(MONTH FROM l.DATA) <= 6";
			} else if (mes1 == 7) {
				condicao =  " AND EXTRACT(MONTH FROM l.DATA) <= 9";
			} else if (mes1 == 10) {
				condicao =  " AND EXTRACT(MONTH FROM l.DATA) <= 12";
			}
		}
		String sql = "select sum(l.VALOR) \n"
						+ "from CONTABIL_LANCTO_RECEITA l\n"
						+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
						+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
						+ "where l.TIPO in ('REO', 'ROA')\n"
						+ "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
						+ "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
						+ "and s.ID_RECEITA IN (" + id_receita + ")\n"
						+ "and substring(a.ID_RECEITA FROM 1 FOR 2) in ('95', '97') " + condicao;
		// SUM returns a single row, read at index 0 and converted by Util.extrairDouble.
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[])qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Gives the collected amount for a six-character revenue prefix, excluding a-prefixes 95 and
	 * 97.
	 */
	private double getArrecadadaRubrica(String id_receita) {
		String sql;
		String condicao = "";
		if (mensal) {
			condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		} else {
			if (mes1 == 1) {
				condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
			} else if (mes1 == 4) {
				condicao =  " AND EXTRACT(MONTH FROM l.DATA) <= 6";
			} else if (mes1 == 7) {
				condicao =  " AND EXTRACT(MONTH FROM l.DATA) <= 9";
			} else if (mes1 == 10) {
				condicao =  " AND EXTRACT(MONTH FROM l.DATA) <= 12";
			}
		}
		//FUNDEB
		if (id_receita.substring(0, 6).equals("172201")) {
			condicao += "\n and substring(s.ID_RECEITA from 7 for 2) not in ('13', '99') ";
		} else if (id_receita.substring(0, 4).equals("1721")) {
			condicao += "\n and substring(s.ID_RECEITA from 5 for 2) in ('01', '36') ";
		}
		sql = "";
		// For prefix 199099 the condition is reassigned, so the period filter is dropped. The sum
		// is then taken from the forecast table instead of from postings.
		if (id_receita.substring(0, 6).equals("199099")) {
			condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")";
			condicao += "\n AND SUBSTRING(s.ID_RECEITA FROM 7 FOR 2) IN ('51', '52', '53', '57', '58', '59')";
			sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
						+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
						+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
						+ "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
						+ "and L.ID_EXERCICIO = " + Global.exercicio + condicao;
		} else {
			// The default path sums REO and ROA postings matched on the first six characters of d.
			sql = "select sum(l.VALOR) \n"
							+ "from CONTABIL_LANCTO_RECEITA l\n"
							+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
							+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
							+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
							+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
							+ "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
							+ "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
							+ "where l.TIPO in ('REO', 'ROA')\n"
							+ "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
							+ "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and substring(d.ID_RECEITA from 1 for 6) IN (" + id_receita + ")\n"
							+ "and substring(A.ID_RECEITA from 1 for 2) not in ('95', '97') " + condicao;
		}
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[])qry.get(0);
		return Util.extrairDouble(lin[0]);
	}


	/**
	 * Sums forecasts for a revenue id. With inicial, only rows whose ESPECIE is 'I' count;
	 * otherwise all kinds count. The result is valor1 or valor2 in getReport.
	 */
	private double getPrevisao(String id_receita, boolean inicial) {
		String sql;
		String condicao = "";
		// MES up to 12 takes the forecast for the whole exercise, whatever period the report
		// covers.
		condicao = " and L.MES <= 12 ";
		if (inicial) {
			condicao += "and L.ESPECIE = 'I'";
		}
		//FUNDEB
		if (id_receita.substring(0, 6).equals("172201")) {
			condicao += "\n and substring(s.ID_RECEITA from 7 for 2) not in ('13', '99') ";
		} else if (id_receita.substring(0, 4).equals("1721")) {
			condicao += "\n and substring(s.ID_RECEITA from 5 for 2) in ('01', '36') ";
		}
		sql = "";
		// The condition is reassigned here, so for this prefix only the eight-character match
		// applies. The inicial flag therefore does not change the sum.
		if (id_receita.substring(0, 6).equals("199099")) {
			condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")";
			sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
						+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
						+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
						+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
						+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
						+ "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
						+ "and L.ID_EXERCICIO = " + Global.exercicio + condicao ;
		} else {
			// Matches the first six characters of d and excludes a-prefixes 95 and 97, so
			// deduction forecasts are not counted here.
			sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
							+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
							+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
							+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
							+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
							+ "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
							+ "and L.ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and substring(d.ID_RECEITA from 1 for 6) IN (" + id_receita + ")\n"
							+ "and substring(A.ID_RECEITA from 1 for 2) not in ('95', '97')" + condicao;
		}
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[])qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Mirrors getPrevisao for deductions. It matches the first eight characters of d and keeps
	 * only a-prefixes 95 and 97.
	 */
	private double getPrevisaoRedutor(String id_receita, boolean inicial) {
		String sql;
		String condicao = "";
		condicao = " and L.MES <= 12";
		if (inicial) {
			condicao += "\nand L.ESPECIE = 'I'";
		}
		sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
					+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
					+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
					+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
					+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
					+ "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
					+ "and L.ID_EXERCICIO = " + Global.exercicio + "\n"
					+ "and substring(d.ID_RECEITA from 1 for 8) IN (" + id_receita + ")\n"
					+ "and substring(a.ID_RECEITA from 1 for 2) in ('95', '97') " + condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[])qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Sums REO and ROA postings of one ficha over the period, reading the postings table directly.
	 * The ficha id is concatenated without quoting.
	 */
	public double getReceita(String idFicha) {
		String condicao = "";
		if (mensal) {
			condicao = "\nAND DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		} else {
			if (mes1 == 1) {
				condicao = " AND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND 3";
			} else if (mes1 == 4) {
				condicao =  " AND EXTRACT(MONTH FROM DATA) <= 6";
			} else if (mes1 == 7) {
				condicao =  " AND EXTRACT(MONTH FROM DATA) <= 9";
			} else if (mes1 == 10) {
				condicao =  " AND EXTRACT(MONTH FROM DATA) <= 12";
			}
		}
		String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA WHERE TIPO IN ('REO', 'ROA') "
										+ "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
										+ " AND ID_EXERCICIO = " + Global.exercicio
										+ " AND ID_FICHA = " + idFicha
										+ condicao;
		// The built SQL is written to standard output on every call.
		System.out.println("\n" + sql);
		Vector qry = acesso.getMatrizPura(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	 /**
	  * Gives the collected deduction for an eight-character revenue id over the period. idDespesa
	  * is quoted with Util.quotarStr, while idOrgao is inserted exactly as given.
	  */
	 public double getReceita(String idDespesa, String idOrgao) {
		String condicao = "";
		if (mensal) {
			condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		} else {
			if (mes1 == 1) {
				condicao = " AND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND 3";
			} else if (mes1 == 4) {
				condicao = " AND EXTRACT(MONTH FROM L.DATA) <= 6";
			} else if (mes1 == 7) {
				condicao = " AND EXTRACT(MONTH FROM L.DATA) <= 9";
			} else if (mes1 == 10) {
				condicao = " AND EXTRACT(MONTH FROM L.DATA) <= 12";
			}
		}

		// The period condition sits between the exercise filter and the rubric filter. Each of its
		// variants starts with AND, so the clauses chain correctly.
		String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L \n"
							+ "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA \n"
							+ "and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
							+ "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
							+ "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
							+ "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
							+ "WHERE L.TIPO IN ('REO', 'ROA') "
							+ "AND L.ID_ORGAO = " + idOrgao + "\n"
							+ "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
							+ condicao
							+ "and substring(d.ID_RECEITA from 1 for 8) IN (" + Util.quotarStr(idDespesa) + ")\n"
							+ "and substring(a.ID_RECEITA from 1 for 2) in ('95', '97')";
		System.out.println("\n" + sql);
		Vector qry = acesso.getMatrizPura(sql);
		Object[] lin = (Object[])qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
}
