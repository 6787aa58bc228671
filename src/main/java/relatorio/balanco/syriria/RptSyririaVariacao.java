/*
 * Builds the variation report from balancete documents stored as XML in CONTABIL_TRIBUNAL_ARQUIVO
 * and hands it to JasperReports for viewing or printing. The constructor fixes the month, the
 * organ list and isolated or consolidated mode, and opens a progress dialog. exibirRelatorio then
 * reads header data, calls four loaders in a fixed order and fills bal_variacao_2015.jasper. The
 * loaders fetch a month's document, decompress it when COMPACTADO is "S", deserialize it with
 * XStream, pass months 1 to mes to ArquivoAnteriorAcumulado.getAcumulado, filter rows by entity
 * and balance, and sum final balances by account-code prefix into the shared parameter map. They
 * share the loaded documents and the running totals total_c64 and total_d64 through fields, so
 * their call order decides the values the report receives.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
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

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The constructor shows the progress dialog and only exibirRelatorio disposes it, so a caller that
 * builds an instance has to call exibirRelatorio to close the dialog. Calling it again on the same
 * instance keeps adding to the total_c64 and total_d64 fields, because nothing resets them.
 */
public class RptSyririaVariacao {

	/**
	 * Database access used for the header queries, for getVector lookups and for the separate
	 * connections opened by novaTransacao.
	 */
	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * Contabil balancete of the month being loaded. getBalancoSyriria13ExercicioAnterior and
	 * getBalancoSyriria13 both overwrite it, and the previous-exercise method sums its rows
	 * directly.
	 */
	private BalanceteContabilGeral_ balancete__;
	/**
	 * Current-account document of one month, written by the current-exercise, previous-exercise
	 * and January corrente loaders; the last writer wins.
	 */
	private DetalheMovimentoMensal_ balancete_corrente;
	/**
	 * December current-account document, written by both December helpers before they combine
	 * months 1 to 12.
	 */
	private DetalheMovimentoMensal_ balancete_correnteMes12;
	private String cmd = "";
	private int mes;
	private String orgao;
	/**
	 * True shows the filled report in a viewer; false sends it straight to the default printer.
	 */
	private Boolean ver_tela = true;
	/**
	 * Contabil rows of the current exercise, accumulated up to mes, that getBalancoSyriria13 sums
	 * into the c and f parameters.
	 */
	private List<MovimentoMensal_> contasContabeis;
	/**
	 * December current-account rows, accumulated over months 1 to 12 unless mes is 1.
	 */
	private List<ContaCorrente> contasCorrentesMes12;
	/**
	 * Current-account rows summed by the corrente loaders; each of them reassigns it before
	 * summing.
	 */
	private List<ContaCorrente> contasCorrentes;
	/**
	 * Previous-exercise contabil rows accumulated up to mes. It is assigned, but the
	 * previous-exercise sums read balancete__ instead.
	 */
	private List<MovimentoMensal_> contasContabeis13Anterior;
	/**
	 * SQL suffix, chosen by the constructor, that picks the isolated or the consolidated contabil
	 * document by DESCRICAO. where_sql_corrente does the same for current-account documents.
	 */
	private String where_sql;
	private String where_sql_corrente;
	/**
	 * ID_TRIBUNAL of the logged-in organ, read by exibirRelatorio before any loader runs. In
	 * isolated mode a row is kept only when its entity equals this value, so if the organ query
	 * fails it stays -1 and the isolated filters match only rows whose entity is -1.
	 */
	private int tribunal = -1;
	/**
	 * Chooses the document descriptions and the row filters. Isolated queries fall back to the
	 * consolidated document of the same month when the isolated one is missing.
	 */
	private boolean isolado;
	/**
	 * Running totals shared across methods, unlike the other totals, which are locals. total_c64
	 * collects getBalancoCorrenteSyriria13 and getBalancoCorrenteSyriria12, and total_d64 collects
	 * the previous-exercise corrente pair and the January loader. Both start at zero and are only
	 * ever added to or subtracted from.
	 */
	private double total_d64 = 0.00, total_c64 = 0.00;

	/**
	 * mes is the reference month, used as an array size and a slot index, so it has to be between
	 * 1 and 12. orgao is a list of organ ids placed as-is into SQL. isolado is unboxed here, so a
	 * null value throws NullPointerException.
	 */
	public RptSyririaVariacao(Acesso a, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
		this.mes = mes;
		this.orgao = orgao;
		this.acesso = a;
		this.ver_tela = visualizar;
		this.isolado = isolado;

		// Isolated mode selects the ISOL document descriptions and consolidated mode the CONJ
		// ones. The loaders themselves retry with CONJ when an isolated document is missing.
		if (isolado) {
			where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
			where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
		} else {
			where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
			where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
		}

		// The dialog is shown before any query runs. It stays up until exibirRelatorio disposes it
		// or, when printing, hides it just before the print job.
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	/**
	 * Collects the header parameters, runs the four loaders that put the numeric parameters,
	 * builds a one-row data source and fills the report. Only the fill and output steps sit inside
	 * the try. An exception thrown by a loader, such as the RuntimeException wrapping a
	 * decompression failure, leaves this method before progress.dispose runs.
	 */
	public void exibirRelatorio() {

		InputStream gif_data = null;
		HashMap parametros = new HashMap();

		String cidade = null, estado = null, setor = null, nome_orgao = null;
		// Header row for the logged-in organ (Global.Orgao.id), which is separate from the orgao
		// list the loaders use.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO " + "WHERE ID_ORGAO = "
				+ Util.quotarStr(Global.Orgao.id);

		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;

		try {
			// The result of next is not checked. With no row the getters throw, the catch prints
			// the error, and name, city, state, coat of arms and tribunal keep null or -1.
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
			tribunal = qry.getInt(5);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}

		// FOTO
		ImageIcon brasao = new ImageIcon();
		// The image is built only from non-null bytes, and the logo parameter is put only in that
		// case.
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}

		// Footer text made of the user name, a dash, and the current date formatted by
		// Util.parseSqlToBrDate.
		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate(new Date());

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
		parametros.put("referencia", "ACUMULADO");
		if (brasao_bytes != null) {
			parametros.put("img", gif_data);
		}

		// PARAMETROS DE ASSINATURA
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, "
				+ "ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO "
				+ "WHERE ID_EXERCICIO = " + Global.exercicio;
		// Signature names and titles of the current exercise, copied one to one into the report
		// parameters.
		EddyDataSource.Query qry_as = acesso.newQuery(sql);

		// An EXERCICIO row for Global.exercicio is required here, because the signature columns
		// are read without checking the result of next.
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

		// Reads every organ in the orgao list, ordered by id, to build the report title.
		sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
		qry = acesso.getQuery(sql);
		String nome_do_orgao = "";
		try {
			while (qry.next()) {
				// Adds one line per organ: the id formatted with the ##.##.## mask, a dash, the
				// name and a newline.
				nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
			}
		} catch (SQLException e) {
			System.out.println("Falha ao obter orgao. " + e);
		}

		// When no organ matches, the report uses the fixed title "Modelo SYRIRIA".
		if (nome_do_orgao.equals("")) {
			parametros.put("nome_orgao", "Modelo SYRIRIA");
		} else {
			parametros.put("nome_orgao", nome_do_orgao);
		}// FIM nome_do_orgao

		// Call order matters because several methods write the same keys.
		// getBalancoSyriria13ExercicioAnterior puts d64 from the field total_d64, which is still
		// zero at this point, and puts d65 and d66 from zero locals. getBalancoSyriria13 puts
		// c64..c67 from zero locals. The two corrente calls run later and put d64..d67 and
		// c64..c67 again, so their values are the ones the report gets. The calls also overwrite
		// the shared balancete__ and balancete_corrente fields.
		getBalancoSyriria13ExercicioAnterior(parametros);
		getBalancoSyriria13(parametros);
		getBalancoCorrenteSyriria13AnoAnterior(parametros);
		getBalancoCorrenteSyriria13(parametros);

		// This query only supplies the exercise number for the nested list. The figures themselves
		// reach the report through the parameters.
		sql = "SELECT ID_EXERCICIO " + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		qry = acesso.getQuery(sql);

		HashMap fields = new HashMap();

		JasperPrint impressao = null;
		try {
			// lst_1 holds one map per EXERCICIO row under the key exercicio and is stored under
			// listar in a single outer map. lst wraps that map, so the main data source has
			// exactly one row.
			ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
			while (qry.next()) {
				HashMap fields_1 = new HashMap();
				fields_1.put("exercicio", qry.getString(1));
				lst_1.add(fields_1);
			} // FIM QUERY
			fields.put("listar", lst_1);
			ArrayList<HashMap> lst = new ArrayList<HashMap>();
			lst.add(fields);

			// VariacaoDataSource answers the listar field with a bean data source built over lst,
			// the outer list.
			VariacaoDataSource ds = new VariacaoDataSource(lst);
			// The compiled template is read from the classpath. A missing resource or a fill error
			// ends in the catch below.
			impressao = JasperFillManager.fillReport(
					getClass().getResourceAsStream("/rpt/bal_variacao_2015.jasper"), parametros, ds);

			// The viewer is opened with exitOnClose set to false, so closing it does not end the
			// application.
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				// The progress dialog is hidden before printing. The false argument of printReport
				// skips the print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Reached after success or after a caught failure, but not when a loader throws.
		progress.dispose();
	}

	/**
	 * Sums current-exercise contabil rows, accumulated from January to mes, into the c10..c46 and
	 * f10..f58 parameters. It loads month mes, then months 1 to mes-1, passes them to getAcumulado
	 * and adds the final balance of every kept row to the totals whose prefix matches. If month
	 * mes or any earlier month is missing, it shows a message and returns without putting any
	 * parameter.
	 */
	public void getBalancoSyriria13(Map param) {
		double total_c10 = 0.00, total_c11 = 0.00, total_c12 = 0.00, total_c14 = 0.00, total_c15 = 0.00, total_c16 = 0.00, total_c17 = 0.00, total_c19 = 0.00, total_c20 = 0.00, total_c21 = 0.00, total_c23 = 0.00, total_c24 = 0.00, total_c25 = 0.00, total_c26 = 0.00, total_c27 = 0.00, total_c29 = 0.00, total_c30 = 0.00, total_c31 = 0.00, total_c32 = 0.00, total_c33 = 0.00, total_c34 = 0.00, total_c35 = 0.00, total_c36 = 0.00, total_c36a = 0.00, total_c38 = 0.00, total_c39 = 0.00, total_c40 = 0.00, total_c41 = 0.00, total_c41a = 0.00, total_c43 = 0.00, total_c44 = 0.00, total_c45 = 0.00, total_c46 = 0.00;
		// These locals shadow the total_c64 field, and nothing in this method adds to them. So
		// c64..c67 are put as zero here and only get real values when getBalancoCorrenteSyriria13
		// puts them again.
		double total_c64 = 0.00, total_c65 = 0.00, total_c66 = 0.00, total_c67 = 0.00;
		double total_f10 = 0.00, total_f11 = 0.00, total_f12 = 0.00, total_f13 = 0.00, total_f14 = 0.00, total_f16 = 0.00, total_f17 = 0.00, total_f18 = 0.00, total_f19 = 0.00, total_f20 = 0.00, total_f21 = 0.00, total_f23 = 0.00, total_f24 = 0.00, total_f25 = 0.00, total_f26 = 0.00, total_f28 = 0.00, total_f29 = 0.00, total_f30 = 0.00, total_f31 = 0.00, total_f32 = 0.00, total_f35 = 0.00, total_f36 = 0.00, total_f37 = 0.00, total_f38 = 0.00, total_f39 = 0.00, total_f40 = 0.00, total_f41 = 0.00, total_f41a = 0.00, total_f43 = 0.00, total_f44 = 0.00, total_f45 = 0.00, total_f45a = 0.00, total_f45b = 0.00, total_f47 = 0.00, total_f48 = 0.00, total_f49 = 0.00, total_f51 = 0.00, total_f52 = 0.00, total_f53 = 0.00, total_f54 = 0.00, total_f55 = 0.00, total_f56 = 0.00, total_f57 = 0.00, total_f58 = 0.00;

		// Month mes is read without the ARMAZENADO = 'S' condition that the earlier months use.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = " + this.orgao
				+ "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n" + "and MES_REFERENCIA = " + mes + where_sql;
		Connection c = null;

		try {
			String xml = null;
			try {
				// Uses a separate connection from novaTransacao; the finally block closes it, even
				// on the early returns below.
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				// In isolated mode next is called once to test for a row. With none, the statement
				// is closed and the consolidated document of the same month is queried instead.
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + mes + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				// Positions the cursor exactly once on every path. After a successful isolated
				// test, next has already run and getRow is 1; in consolidated mode or after the
				// fallback the cursor is still before the first row and getRow is 0. With no row
				// at all, getString throws and the outer catch reports the month as not stored.
				if (rs.getRow() == 0) rs.next();
				// COMPACTADO equal to S (after Util.extrairStr) means DOCUMENTO holds compressed
				// bytes that FrmBalancetesExportados.descompactar restores; otherwise the bytes
				// are the XML itself. Both conversions to String use the platform default charset.
				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				} // FIM DE COMPACTADO = "S"

				rs.getStatement().close();

				try {
					// First parse attempt: an XppDriver whose XmlFriendlyReplacer uses "_-" for a
					// dollar sign and "_" for an underscore, prepared by
					// ExportarContasCorrentes.prepararXStream for the current exercise.
					XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
					ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
					balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
				} catch (Exception ex) {
					XStream x = new XStream();
					ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
					if (xml == null) {
						Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
						return;
					} else {
						balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
					}
				}
			} catch (Exception ex) {
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					return;
				}
				XStream x = new XStream(new XppDriver());
				ExportarContasContabeis.prepararXStream(x, null, 0);
				balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
			}
		} finally {
			// Runs on every exit, including the early returns, before the connection is closed.
			System.gc();
			fecharConexao(c);
		}

		// For January the loaded document already covers the whole period; for later months the
		// earlier months are loaded and combined with it.
		if (mes != 1) {

			// Slot m-1 holds month m: month mes goes in the last slot, and the loop fills months 1
			// to mes-1. Example: mes 3 gives slots 0 and 1 from the loop and slot 2 from the
			// document above.
			final BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];

			meses[mes - 1] = balancete__;

			for (int m = 1; m < mes; m++) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
						+ "and MES_REFERENCIA = " + m + where_sql;
				// Each row of the vector is COMPACTADO, DOCUMENTO, and only the first row is used.
				Vector<Object[]> v = acesso.getVector(sql);
				// Same isolated-to-consolidated fallback as for month mes.
				if (isolado && v.isEmpty()) {
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
					v = acesso.getVector(sql);
				}
				// A missing month leaves its slot null, and the check after the loop then aborts
				// the method.
				if (v.isEmpty()) {
					continue;
				}

				byte[] data = (byte[]) v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S")) {
					try {
						xml = new String(FrmBalancetesExportados.descompactar(data));
					} catch (IOException ex) {
						// Decompression errors here are not caught by this method, so the
						// RuntimeException reaches exibirRelatorio outside its try.
						throw new RuntimeException(ex);
					}
				} else {
					xml = new String(data);
				}
				// Earlier months use a default XStream prepared by
				// ExportarContasContabeis.prepararXStream with 0, not the replacer tried first for
				// month mes.
				final XStream xstream = new XStream();
				ExportarContasContabeis.prepararXStream(xstream, null, 0);

				final BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

				meses[m - 1] = balancete;
			}
			// One null slot means a month is missing. Nothing is then accumulated, and the method
			// says so and returns.
			boolean ok = true;
			for (final BalanceteContabilGeral_ balancete : meses) {
				if (balancete == null) {
					ok = false;
					break;
				}
			}
			if (ok) {
				// getAcumulado receives months 1 to mes, and the movements of its result are the
				// rows summed below.
				final BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
				contasContabeis = balancete.getMovimentoContabil();
			} else {
				Util.mensagemErro("O XML de um mes anterior a " + mes + " não foi armazenado");
				return;
			}
		} else {
			// January: the rows of the single loaded document are summed directly.
			contasContabeis = balancete__.getMovimentoContabil();
		}

		for (final MovimentoMensal_ mm : contasContabeis) {

			// Row filter. In isolated mode a row is kept when its entity equals tribunal and
			// either its initial or its final balance is positive. In consolidated mode a row is
			// kept when its initial balance is positive, whatever its entity, or when its final
			// balance is positive and its entity is 0. Example, consolidated: entity 5 with
			// initial 0 and final 100 is skipped; entity 0 with the same balances is kept.
			if ((mm.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00)
							&& (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || (!this.isolado
									&& mm.getCodigoContabil().getEntidadeCtb() != 0)))) {
				continue;
			}

			String conta = mm.getCodigoContabil().getContaContabil();
			// A kept row always contributes its final balance, even when only its initial balance
			// passed the filter.
			double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

			// Each test compares the first nine characters exactly, so 411000000 matches codes
			// that begin with those nine digits but not 411100000. The tests are independent ifs,
			// so one row can feed several totals.
			if (conta.startsWith("411000000")) {
				total_c10 += valor;
			}
			if (conta.startsWith("411920000")) {
				total_c10 -= valor;
			}
			if (conta.startsWith("412000000")) {
				total_c11 += valor;
			}
			// A 421120000 row is subtracted from both c11 and c14. Example: rows 412000000 = 300,
			// 421000000 = 500 and 421120000 = 50 give c11 = 250 and c14 = 450.
			if (conta.startsWith("421120000")) {
				total_c11 -= valor;
			}
			if (conta.startsWith("413000000")) {
				total_c12 += valor;
			}
			if (conta.startsWith("421000000")) {
				total_c14 += valor;
			}
			if (conta.startsWith("421120000")) {
				total_c14 -= valor;
			}
			if (conta.startsWith("422000000")) {
				total_c15 += valor;
			}
			if (conta.startsWith("423000000")) {
				total_c16 += valor;
			}
			if (conta.startsWith("424000000")) {
				total_c17 += valor;
			}
			if (conta.startsWith("431000000")) {
				total_c19 += valor;
			}
			if (conta.startsWith("432000000")) {
				total_c20 += valor;
			}
			if (conta.startsWith("433000000")) {
				total_c21 += valor;
			}
			if (conta.startsWith("441000000")) {
				total_c23 += valor;
			}
			if (conta.startsWith("442000000")) {
				total_c24 += valor;
			}
			if (conta.startsWith("444000000")) {
				total_c25 += valor;
			}
			if (conta.startsWith("445000000")) {
				total_c26 += valor;
			}
			// c27 adds rows of two prefixes.
			if (conta.startsWith("443000000") || conta.startsWith("449000000")) {
				total_c27 += valor;
			}
			if (conta.startsWith("451000000")) {
				total_c29 += valor;
			}
			if (conta.startsWith("452000000")) {
				total_c30 += valor;
			}
			if (conta.startsWith("453000000")) {
				total_c31 += valor;
			}
			if (conta.startsWith("454000000")) {
				total_c32 += valor;
			}
			if (conta.startsWith("455000000")) {
				total_c33 += valor;
			}
			if (conta.startsWith("456000000")) {
				total_c34 += valor;
			}
			if (conta.startsWith("457000000")) {
				total_c35 += valor;
			}
			if (conta.startsWith("458000000")) {
				total_c36 += valor;
			}
			if (conta.startsWith("459000000")) {
				total_c36a += valor;
			}
			if (conta.startsWith("461000000")) {
				total_c38 += valor;
			}
			if (conta.startsWith("462000000")) {
				total_c39 += valor;
			}
			if (conta.startsWith("463000000")) {
				total_c40 += valor;
			}
			if (conta.startsWith("464000000")) {
				total_c41 += valor;
			}
			if (conta.startsWith("465000000")) {
				total_c41a += valor;
			}
			if (conta.startsWith("491000000")) {
				total_c43 += valor;
			}
			if (conta.startsWith("492000000")) {
				total_c44 += valor;
			}
			if (conta.startsWith("497000000")) {
				total_c45 += valor;
			}
			if (conta.startsWith("499000000")) {
				total_c46 += valor;
			}

			if (conta.startsWith("311000000")) {
				total_f10 += valor;
			}
			if (conta.startsWith("312000000")) {
				total_f11 += valor;
			}
			if (conta.startsWith("313000000")) {
				total_f12 += valor;
			}
			if (conta.startsWith("318000000")) {
				total_f13 += valor;
			}
			if (conta.startsWith("319000000")) {
				total_f14 += valor;
			}
			if (conta.startsWith("321000000")) {
				total_f16 += valor;
			}
			if (conta.startsWith("322000000")) {
				total_f17 += valor;
			}
			if (conta.startsWith("323000000")) {
				total_f18 += valor;
			}
			if (conta.startsWith("324000000")) {
				total_f19 += valor;
			}
			if (conta.startsWith("325000000")) {
				total_f20 += valor;
			}
			if (conta.startsWith("329000000")) {
				total_f21 += valor;
			}
			if (conta.startsWith("331000000")) {
				total_f23 += valor;
			}
			if (conta.startsWith("332000000")) {
				total_f24 += valor;
			}
			if (conta.startsWith("333000000")) {
				total_f25 += valor;
			}
			if (conta.startsWith("338000000")) {
				total_f26 += valor;
			}
			if (conta.startsWith("341000000")) {
				total_f28 += valor;
			}
			if (conta.startsWith("342000000")) {
				total_f29 += valor;
			}
			if (conta.startsWith("343000000")) {
				total_f30 += valor;
			}
			if (conta.startsWith("344000000")) {
				total_f31 += valor;
			}
			if (conta.startsWith("349000000")) {
				total_f32 += valor;
			}
			if (conta.startsWith("351000000")) {
				total_f35 += valor;
			}
			if (conta.startsWith("352000000")) {
				total_f36 += valor;
			}
			if (conta.startsWith("353000000")) {
				total_f37 += valor;
			}
			if (conta.startsWith("354000000")) {
				total_f38 += valor;
			}
			if (conta.startsWith("355000000")) {
				total_f39 += valor;
			}
			if (conta.startsWith("356000000")) {
				total_f40 += valor;
			}
			if (conta.startsWith("357000000")) {
				total_f41 += valor;
			}
			if (conta.startsWith("359000000")) {
				total_f41a += valor;
			}
			if (conta.startsWith("361000000")) {
				total_f43 += valor;
			}
			if (conta.startsWith("362000000")) {
				total_f44 += valor;
			}
			if (conta.startsWith("363000000")) {
				total_f45 += valor;
			}
			if (conta.startsWith("364000000")) {
				total_f45a += valor;
			}
			if (conta.startsWith("365000000")) {
				total_f45b += valor;
			}
			if (conta.startsWith("371000000")) {
				total_f47 += valor;
			}
			if (conta.startsWith("372000000")) {
				total_f48 += valor;
			}
			if (conta.startsWith("380000000")) {
				total_f49 += valor;
			}
			if (conta.startsWith("391000000")) {
				total_f51 += valor;
			}
			if (conta.startsWith("392000000")) {
				total_f52 += valor;
			}
			if (conta.startsWith("394000000")) {
				total_f53 += valor;
			}
			if (conta.startsWith("395000000")) {
				total_f54 += valor;
			}
			if (conta.startsWith("396000000")) {
				total_f55 += valor;
			}
			if (conta.startsWith("397000000")) {
				total_f56 += valor;
			}
			if (conta.startsWith("398000000")) {
				total_f57 += valor;
			}
			if (conta.startsWith("399000000")) {
				total_f58 += valor;
			}

		}

		// ENVIANDO DADOS AO PRINCIPAL
		param.put("c10", total_c10);
		param.put("c11", total_c11);
		param.put("c12", total_c12);
		param.put("c14", total_c14);
		param.put("c15", total_c15);
		param.put("c16", total_c16);
		param.put("c17", total_c17);
		param.put("c19", total_c19);
		param.put("c20", total_c20);
		param.put("c21", total_c21);
		param.put("c23", total_c23);
		param.put("c24", total_c24);
		param.put("c25", total_c25);
		param.put("c26", total_c26);
		param.put("c27", total_c27);
		param.put("c29", total_c29);
		param.put("c30", total_c30);
		param.put("c31", total_c31);
		param.put("c32", total_c32);
		param.put("c33", total_c33);
		param.put("c34", total_c34);
		param.put("c35", total_c35);
		param.put("c36", total_c36);
		param.put("c36a", total_c36a);
		param.put("c38", total_c38);
		param.put("c39", total_c39);
		param.put("c40", total_c40);
		param.put("c41", total_c41);
		param.put("c41a", total_c41a);
		param.put("c43", total_c43);
		param.put("c44", total_c44);
		param.put("c45", total_c45);
		param.put("c46", total_c46);

		param.put("c64", total_c64);
		param.put("c65", total_c65);
		param.put("c66", total_c66);
		param.put("c67", total_c67);

		param.put("f10", total_f10);
		param.put("f11", total_f11);
		param.put("f12", total_f12);
		param.put("f13", total_f13);
		param.put("f14", total_f14);
		param.put("f16", total_f16);
		param.put("f17", total_f17);
		param.put("f18", total_f18);
		param.put("f19", total_f19);
		param.put("f20", total_f20);
		param.put("f21", total_f21);
		param.put("f23", total_f23);
		param.put("f24", total_f24);
		param.put("f25", total_f25);
		param.put("f26", total_f26);
		param.put("f28", total_f28);
		param.put("f29", total_f29);
		param.put("f30", total_f30);
		param.put("f31", total_f31);
		param.put("f32", total_f32);
		param.put("f35", total_f35);
		param.put("f36", total_f36);
		param.put("f37", total_f37);
		param.put("f38", total_f38);
		param.put("f39", total_f39);
		param.put("f40", total_f40);
		param.put("f41", total_f41);
		param.put("f41a", total_f41a);
		param.put("f43", total_f43);
		param.put("f44", total_f44);
		param.put("f45", total_f45);
		param.put("f45a", total_f45a);
		param.put("f45b", total_f45b);
		param.put("f47", total_f47);
		param.put("f48", total_f48);
		param.put("f49", total_f49);
		param.put("f51", total_f51);
		param.put("f52", total_f52);
		param.put("f53", total_f53);
		param.put("f54", total_f54);
		param.put("f55", total_f55);
		param.put("f56", total_f56);
		param.put("f57", total_f57);
		param.put("f58", total_f58);
	} // FIM BALANCETE_CONTABIL

	/**
	 * Same steps as getBalancoSyriria13 for the previous exercise, producing the d and g
	 * parameters.
	 */
	public void getBalancoSyriria13ExercicioAnterior(Map param) {

		// All totals here are summed from the single month-mes document, not from the accumulated
		// months.
		double total_d10 = 0.00, total_d11 = 0.00, total_d12 = 0.00, total_d14 = 0.00, total_d15 = 0.00, total_d16 = 0.00, total_d17 = 0.00, total_d19 = 0.00, total_d20 = 0.00, total_d21 = 0.00, total_d23 = 0.00, total_d24 = 0.00, total_d25 = 0.00, total_d26 = 0.00, total_d27 = 0.00, total_d29 = 0.00, total_d30 = 0.00, total_d31 = 0.00, total_d32 = 0.00, total_d33 = 0.00, total_d34 = 0.00, total_d35 = 0.00, total_d36 = 0.00, total_d36a = 0.00, total_d38 = 0.00, total_d39 = 0.00, total_d40 = 0.00, total_d41 = 0.00, total_d41a = 0.00, total_d43 = 0.00, total_d44 = 0.00, total_d45 = 0.00, total_d46 = 0.00;
		double total_d65 = 0.00, total_d66 = 0.00;
		double total_g10 = 0.00, total_g11 = 0.00, total_g12 = 0.00, total_g13 = 0.00, total_g14 = 0.00, total_g16 = 0.00, total_g17 = 0.00, total_g18 = 0.00, total_g19 = 0.00, total_g20 = 0.00, total_g21 = 0.00, total_g23 = 0.00, total_g24 = 0.00, total_g25 = 0.00, total_g26 = 0.00, total_g28 = 0.00, total_g29 = 0.00, total_g30 = 0.00, total_g31 = 0.00, total_g32 = 0.00, total_g35 = 0.00, total_g36 = 0.00, total_g37 = 0.00, total_g38 = 0.00, total_g39 = 0.00, total_g40 = 0.00, total_g41 = 0.00, total_g41a = 0.00, total_g43 = 0.00, total_g44 = 0.00, total_g45 = 0.00, total_g45a = 0.00, total_g45b = 0.00, total_g47 = 0.00, total_g48 = 0.00, total_g49 = 0.00, total_g51 = 0.00, total_g52 = 0.00, total_g53 = 0.00, total_g54 = 0.00, total_g55 = 0.00, total_g56 = 0.00, total_g57 = 0.00, total_g58 = 0.00;

		// Copy of mes used for the query month, the array size and the loop bound.
		int mes_mais = this.mes;

		// Same load sequence as getBalancoSyriria13 (isolated document first, consolidated
		// fallback, one cursor step, compressed or plain XML, up to three parses), run against
		// ID_EXERCICIO Global.exercicio - 1.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = " + this.orgao
				+ "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n" + "and MES_REFERENCIA = " + mes_mais
				+ where_sql;
		Connection c = null;

		try {
			String xml = null;
			try {
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
							+ "and MES_REFERENCIA = " + mes_mais + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				if (rs.getRow() == 0) rs.next();
				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				} // FIM DE COMPACTADO = "S"

				rs.getStatement().close();

				try {
					XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
					ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
					balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
				} catch (Exception ex) {
					XStream x = new XStream();
					ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
					if (xml == null) {
						Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
						return;
					} else {
						balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
					}
				}
			} catch (Exception ex) {
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					return;
				}
				XStream x = new XStream(new XppDriver());
				ExportarContasContabeis.prepararXStream(x, null, 0);
				balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
			}
		} finally {
			System.gc();
			fecharConexao(c);
		}

		if (mes != 1) {

			final BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes_mais];

			meses[mes - 1] = balancete__;

			for (int m = 1; m < mes_mais; m++) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
						+ "and MES_REFERENCIA = " + m + where_sql;
				Vector<Object[]> v = acesso.getVector(sql);
				// Missing earlier months are handled differently from getBalancoSyriria13. In
				// isolated mode, with neither document, the month is skipped and its slot stays
				// null. In consolidated mode a missing month shows a message and breaks the loop,
				// leaving that slot and all later slots up to mes-1 null.
				if (isolado && v.isEmpty()) {
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1)
							+ "\n" + "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
					v = acesso.getVector(sql);
					if (v.isEmpty()) {
						continue;
					}
				}
				if (v.isEmpty()) {
					Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
					break;
				}

				byte[] data = (byte[]) v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S")) {
					try {
						xml = new String(FrmBalancetesExportados.descompactar(data));
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				} else {
					xml = new String(data);
				}
				final XStream xstream = new XStream();
				ExportarContasContabeis.prepararXStream(xstream, null, 0);

				final BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

				meses[m - 1] = balancete;
			}
			boolean ok = true;
			for (final BalanceteContabilGeral_ balancete : meses) {
				if (balancete == null) {
					ok = false;
					break;
				}
			}
			// When any slot is null, contasContabeis13Anterior keeps its previous value and no
			// message is shown; the sums below run either way.
			if (ok) {
				final BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes_mais);
				contasContabeis13Anterior = balancete.getMovimentoContabil();
			}
		} else {
			contasContabeis13Anterior = balancete__.getMovimentoContabil();
		}

		int i = 0;

		// Iterates the rows of balancete__, the month-mes document loaded above, so the
		// accumulated contasContabeis13Anterior does not feed these totals. The row filter is the
		// same as in getBalancoSyriria13.
		for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
			if ((mm.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00)
							&& (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || (!this.isolado
									&& mm.getCodigoContabil().getEntidadeCtb() != 0)))) {
				continue;
			}

			String conta = mm.getCodigoContabil().getContaContabil();
			double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

			// Unlike getBalancoSyriria13, d10 and d11 get no 411920000 or 421120000 deduction. Only
			// d14 subtracts 421120000.
			if (conta.startsWith("411000000")) {
				total_d10 += valor;
			}
			if (conta.startsWith("412000000")) {
				total_d11 += valor;
			}
			if (conta.startsWith("413000000")) {
				total_d12 += valor;
			}
			if (conta.startsWith("421000000")) {
				total_d14 += valor;
			}
			if (conta.startsWith("421120000")) {
				total_d14 -= valor;
			}
			if (conta.startsWith("422000000")) {
				total_d15 += valor;
			}
			if (conta.startsWith("423000000")) {
				total_d16 += valor;
			}
			if (conta.startsWith("424000000")) {
				total_d17 += valor;
			}
			if (conta.startsWith("431000000")) {
				total_d19 += valor;
			}
			if (conta.startsWith("432000000")) {
				total_d20 += valor;
			}
			if (conta.startsWith("433000000")) {
				total_d21 += valor;
			}
			if (conta.startsWith("441000000")) {
				total_d23 += valor;
			}
			if (conta.startsWith("442000000")) {
				total_d24 += valor;
			}
			if (conta.startsWith("444000000")) {
				total_d25 += valor;
			}
			if (conta.startsWith("445000000")) {
				total_d26 += valor;
			}
			if (conta.startsWith("443000000") || conta.startsWith("449000000")) {
				total_d27 += valor;
			}
			if (conta.startsWith("451000000")) {
				total_d29 += valor;
			}
			if (conta.startsWith("452000000")) {
				total_d30 += valor;
			}
			if (conta.startsWith("453000000")) {
				total_d31 += valor;
			}
			if (conta.startsWith("454000000")) {
				total_d32 += valor;
			}
			if (conta.startsWith("455000000")) {
				total_d33 += valor;
			}
			if (conta.startsWith("456000000")) {
				total_d34 += valor;
			}
			if (conta.startsWith("457000000")) {
				total_d35 += valor;
			}
			if (conta.startsWith("458000000")) {
				total_d36 += valor;
			}
			// 459000000 (d36a) and, below, 465000000 (d41a) are only summed when the previous
			// exercise is after 2014. Example: Global.exercicio 2015 gives 2014, so both stay 0;
			// 2016 gives 2015, and they are summed.
			if (Global.exercicio - 1 > 2014) {
				if (conta.startsWith("459000000")) {
					total_d36a += valor;
				}
			}
			if (conta.startsWith("461000000")) {
				total_d38 += valor;
			}
			if (conta.startsWith("462000000")) {
				total_d39 += valor;
			}
			if (conta.startsWith("463000000")) {
				total_d40 += valor;
			}
			if (conta.startsWith("464000000")) {
				total_d41 += valor;
			}
			if (Global.exercicio - 1 > 2014) {
				if (conta.startsWith("465000000")) {
					total_d41a += valor;
				}
			}
			if (conta.startsWith("491000000")) {
				total_d43 += valor;
			}
			if (conta.startsWith("492000000")) {
				total_d44 += valor;
			}
			if (conta.startsWith("497000000")) {
				total_d45 += valor;
			}
			if (conta.startsWith("499000000")) {
				total_d46 += valor;
			}

			if (conta.startsWith("311000000")) {
				total_g10 += valor;
			}
			if (conta.startsWith("312000000")) {
				total_g11 += valor;
			}
			if (conta.startsWith("313000000")) {
				total_g12 += valor;
			}
			if (conta.startsWith("318000000")) {
				total_g13 += valor;
			}
			if (conta.startsWith("319000000")) {
				total_g14 += valor;
			}
			if (conta.startsWith("321000000")) {
				total_g16 += valor;
			}
			if (conta.startsWith("322000000")) {
				total_g17 += valor;
			}
			if (conta.startsWith("323000000")) {
				total_g18 += valor;
			}
			if (conta.startsWith("324000000")) {
				total_g19 += valor;
			}
			if (conta.startsWith("325000000")) {
				total_g20 += valor;
			}
			if (conta.startsWith("329000000")) {
				total_g21 += valor;
			}
			if (conta.startsWith("331000000")) {
				total_g23 += valor;
			}
			if (conta.startsWith("332000000")) {
				total_g24 += valor;
			}
			if (conta.startsWith("333000000")) {
				total_g25 += valor;
			}
			if (conta.startsWith("338000000")) {
				total_g26 += valor;
			}
			if (conta.startsWith("341000000")) {
				total_g28 += valor;
			}
			if (conta.startsWith("342000000")) {
				total_g29 += valor;
			}
			if (conta.startsWith("343000000")) {
				total_g30 += valor;
			}
			if (conta.startsWith("344000000")) {
				total_g31 += valor;
			}
			if (conta.startsWith("349000000")) {
				total_g32 += valor;
			}
			if (conta.startsWith("351000000")) {
				total_g35 += valor;
			}
			if (conta.startsWith("352000000")) {
				total_g36 += valor;
			}
			if (conta.startsWith("353000000")) {
				total_g37 += valor;
			}
			if (conta.startsWith("354000000")) {
				total_g38 += valor;
			}
			if (conta.startsWith("355000000")) {
				total_g39 += valor;
			}
			if (conta.startsWith("356000000")) {
				total_g40 += valor;
			}
			if (conta.startsWith("357000000")) {
				total_g41 += valor;
			}
			if (conta.startsWith("359000000")) {
				total_g41a += valor;
			}
			if (conta.startsWith("361000000")) {
				total_g43 += valor;
			}
			if (conta.startsWith("362000000")) {
				total_g44 += valor;
			}
			if (conta.startsWith("363000000")) {
				total_g45 += valor;
			}
			if (conta.startsWith("364000000")) {
				total_g45a += valor;
			}
			if (conta.startsWith("365000000")) {
				total_g45b += valor;
			}
			if (conta.startsWith("371000000")) {
				total_g47 += valor;
			}
			if (conta.startsWith("372000000")) {
				total_g48 += valor;
			}
			if (conta.startsWith("380000000")) {
				total_g49 += valor;
			}
			if (conta.startsWith("391000000")) {
				total_g51 += valor;
			}
			if (conta.startsWith("392000000")) {
				total_g52 += valor;
			}
			if (conta.startsWith("394000000")) {
				total_g53 += valor;
			}
			if (conta.startsWith("395000000")) {
				total_g54 += valor;
			}
			if (conta.startsWith("396000000")) {
				total_g55 += valor;
			}
			if (conta.startsWith("397000000")) {
				total_g56 += valor;
			}
			if (conta.startsWith("398000000")) {
				total_g57 += valor;
			}
			if (conta.startsWith("399000000")) {
				total_g58 += valor;
			}

		}

		// ENVIANDO DADOS AO PRINCIPAL
		param.put("d10", total_d10);
		param.put("d11", total_d11);
		param.put("d12", total_d12);
		param.put("d14", total_d14);
		param.put("d15", total_d15);
		param.put("d16", total_d16);
		param.put("d17", total_d17);
		param.put("d19", total_d19);
		param.put("d20", total_d20);
		param.put("d21", total_d21);
		param.put("d23", total_d23);
		param.put("d24", total_d24);
		param.put("d25", total_d25);
		param.put("d26", total_d26);
		param.put("d27", total_d27);
		param.put("d29", total_d29);
		param.put("d30", total_d30);
		param.put("d31", total_d31);
		param.put("d32", total_d32);
		param.put("d33", total_d33);
		param.put("d34", total_d34);
		param.put("d35", total_d35);
		param.put("d36", total_d36);
		param.put("d36a", total_d36a);
		param.put("d38", total_d38);
		param.put("d39", total_d39);
		param.put("d40", total_d40);
		param.put("d41", total_d41);
		param.put("d41a", total_d41a);
		param.put("d43", total_d43);
		param.put("d44", total_d44);
		param.put("d45", total_d45);
		param.put("d46", total_d46);

		param.put("d64", total_d64);
		param.put("d65", total_d65);
		param.put("d66", total_d66);

		param.put("g10", total_g10);
		param.put("g11", total_g11);
		param.put("g12", total_g12);
		param.put("g13", total_g13);
		param.put("g14", total_g14);
		param.put("g16", total_g16);
		param.put("g17", total_g17);
		param.put("g18", total_g18);
		param.put("g19", total_g19);
		param.put("g20", total_g20);
		param.put("g21", total_g21);
		param.put("g23", total_g23);
		param.put("g24", total_g24);
		param.put("g25", total_g25);
		param.put("g26", total_g26);
		param.put("g28", total_g28);
		param.put("g29", total_g29);
		param.put("g30", total_g30);
		param.put("g31", total_g31);
		param.put("g32", total_g32);
		param.put("g35", total_g35);
		param.put("g36", total_g36);
		param.put("g37", total_g37);
		param.put("g38", total_g38);
		param.put("g39", total_g39);
		param.put("g40", total_g40);
		param.put("g41", total_g41);
		param.put("g41a", total_g41a);
		param.put("g43", total_g43);
		param.put("g44", total_g44);
		param.put("g45", total_g45);
		param.put("g45a", total_g45a);
		param.put("g45b", total_g45b);
		param.put("g47", total_g47);
		param.put("g48", total_g48);
		param.put("g49", total_g49);
		param.put("g51", total_g51);
		param.put("g52", total_g52);
		param.put("g53", total_g53);
		param.put("g54", total_g54);
		param.put("g55", total_g55);
		param.put("g56", total_g56);
		param.put("g57", total_g57);
		param.put("g58", total_g58);

	}

	/**
	 * Current exercise, month mes. Sums current-account rows into c64..c67, including the December
	 * empenho amounts from getBalancoCorrenteSyriria12.
	 */
	public void getBalancoCorrenteSyriria13(Map param) {
		// Locals for c65..c67. c64 uses the total_c64 field so the December helper can add to it.
		double total_c65 = 0.00, total_c66 = 0.00, total_c67 = 0.00;
		// Current-account document of month mes of the current exercise, selected by
		// where_sql_corrente.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
				+ this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n" + "and MES_REFERENCIA = " + mes
				+ where_sql_corrente;
		Connection c = null;

		try {
			String xml = null;
			try {
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				// In isolated mode a missing document falls back to the CONTA CORRENTE CONJ
				// description.
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + mes + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				// Positions the cursor once, as in getBalancoSyriria13. With no row, the catch
				// below reports the month as not stored.
				if (rs.getRow() == 0) rs.next();

				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				}
				rs.getStatement().close();

				// Only one parse is tried inside the try. Any exception from the query,
				// decompression or parse lands in the single catch.
				XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

			} catch (Exception ex) {
				// The catch retries with a plain XppDriver. If that parse throws too, the
				// exception leaves the method after the finally block.
				XStream x = new XStream(new XppDriver());
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					return;
				} else {
					balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
				}
			}
		} finally {
			System.gc();
			fecharConexao(c);
		}

		// Months 1 to mes-1 are loaded into the slots before month mes and combined by
		// getAcumulado, as in the contabil loaders.
		if (mes != 1) {

			final DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];

			meses[mes - 1] = balancete_corrente;

			for (int m = 1; m < mes; m++) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
						+ "and MES_REFERENCIA = " + m + where_sql_corrente;
				Vector<Object[]> v = acesso.getVector(sql);
				if (isolado && v.isEmpty()) {
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					v = acesso.getVector(sql);
				}
				if (v.isEmpty()) {
					// Unlike the contabil methods, a missing month stops this method with a
					// message. c64..c67 then keep the zeros put by getBalancoSyriria13.
					Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
					return;
				}

				byte[] data = (byte[]) v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S")) {
					try {
						xml = new String(FrmBalancetesExportados.descompactar(data));
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				} else {
					xml = new String(data);
				}
				final XStream xstream = new XStream();
				ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

				final DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

				meses[m - 1] = balancete;
			}
			boolean ok = true;
			for (final DetalheMovimentoMensal_ balancete : meses) {
				if (balancete == null) {
					ok = false;
					break;
				}
			}
			if (ok) {
				final DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
				contasCorrentes = balancete.getContasCorrentes();
			} else {
				return;
			}
		} else {
			contasCorrentes = balancete_corrente.getContasCorrentes();
		}

		int i = 0;

		// Iterates the accumulated rows or, for January, the rows of the single document.
		for (final ContaCorrente mm : contasCorrentes) {
			// A row counts only when its final balance is positive and its entity equals tribunal
			// in isolated mode, or 0 in consolidated mode. Unlike the contabil filter, the initial
			// balance plays no part. Example, consolidated: an entity-0 row with final 0 is
			// skipped.
			if ((mm.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || (!this.isolado
							&& mm.getCodigoContabil().getEntidadeCtb() != 0))) {
				continue;
			}

			String conta = mm.getCodigoContabil().getContaContabil();
			double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

			// Dotacao rows are split by the second character of the expense classification: 4 or 5
			// feed c64 and 6 feeds c65, both only for 622130200, 622130300 and 622130400. Example:
			// classification 3490 has 4 as its second character, so a 622130300 row of 120 adds
			// 120 to c64. A classification shorter than two characters makes substring throw.
			if (mm instanceof DotacaoUtilizada_) {
				DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
				if (dt.getClassificacaoDespesa().substring(1, 2).equals("4")
						|| dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
					if (conta.startsWith("622130200") || conta.startsWith("622130300")
							|| conta.startsWith("622130400")) {
						// Adds to the field, not a local, so the December amounts from
						// getBalancoCorrenteSyriria12 land in the same total.
						total_c64 += valor;
					}
				}

				if (dt.getClassificacaoDespesa().substring(1, 2).equals("6")) {
					if (conta.startsWith("622130200") || conta.startsWith("622130300")
							|| conta.startsWith("622130400")) {
						total_c65 += valor;
					}
				}
			} // DOTACAO UTILIZADA
			// Revenue-forecast rows are split by the prefix of the economic classification: 21
			// feeds c66, and 22 or 23 feeds c67, only for 621200000.
			if (mm instanceof PrevisaoReceitaOrcamentaria_) {
				PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

				if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
					if (conta.startsWith("621200000")) {
						total_c66 += valor;
					}
				}

				if (pr.getClassificacaoEconomicaReceita().startsWith("22")
						|| pr.getClassificacaoEconomicaReceita().startsWith("23")) {
					if (conta.startsWith("621200000")) {
						total_c67 += valor;
					}
				}
			}
			// These subtractions apply to every kept row of any subtype. Example: a 22 revenue row
			// of 1000 on 621200000 and a 362000000 row of 200 give c67 = 800.
			if (conta.startsWith("362000000")) {
				total_c67 -= valor;
			}
			if (conta.startsWith("462000000")) {
				total_c67 -= valor;
			}
		}

		// Called before the puts so that the December empenho amounts it adds to total_c64 are in
		// the c64 value put next. If it returns early, c64 carries only the dotacao amounts summed
		// above.
		getBalancoCorrenteSyriria12(param);

		param.put("c64", total_c64);
		param.put("c65", total_c65);
		param.put("c66", total_c66);
		param.put("c67", total_c67);

	}

	// DEZEMBRO DO EXERCICIO
	public void getBalancoCorrenteSyriria12(Map param) {

		// December of the current exercise, whatever mes is. The method adds empenho amounts to
		// total_c64 and puts nothing in param.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = " + this.orgao
				+ "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n" + "and MES_REFERENCIA = 12 "
				+ where_sql_corrente;
		Connection c = null;

		try {
			String xml = null;
			try {
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + 12 + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				if (rs.getRow() == 0) rs.next();

				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				}
				rs.getStatement().close();

				XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);

			} catch (Exception ex) {
				XStream x = new XStream(new XppDriver());
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					return;
				} else {
					balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
				}
			}
		} finally {
			System.gc();
			fecharConexao(c);
		}

		// The choice between one document and twelve depends on mes, not on the month loaded. For
		// mes 1 only the December document's rows are summed; otherwise months 1 to 11 are loaded
		// and combined with December.
		if (mes != 1) {

			// Slot 11 holds December, and the loop fills slots 0 to 10 with months 1 to 11.
			final DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];

			meses12[11] = balancete_correnteMes12;

			for (int m = 1; m < 12; m++) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
						+ "and MES_REFERENCIA = " + m + where_sql_corrente;
				Vector<Object[]> v = acesso.getVector(sql);
				if (isolado && v.isEmpty()) {
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					v = acesso.getVector(sql);
				}
				// A missing month returns before any amount is added, so c64 then gets no December
				// part.
				if (v.isEmpty()) {
					Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
					return;
				}

				byte[] data = (byte[]) v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S")) {
					try {
						xml = new String(FrmBalancetesExportados.descompactar(data));
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				} else {
					xml = new String(data);
				}
				final XStream xstream = new XStream();
				ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

				final DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);

				meses12[m - 1] = balancetemes12;
			}
			boolean ok = true;
			for (final DetalheMovimentoMensal_ balanceteMes12 : meses12) {
				if (balanceteMes12 == null) {
					ok = false;
					break;
				}
			}
			if (ok) {
				final DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
				contasCorrentesMes12 = balanceteMes12.getContasCorrentes();
			} else {
				return;
			}
		} else {
			contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
		}

		for (ContaCorrente mm12 : contasCorrentesMes12) {

			// In consolidated mode every entity-0 row is kept whatever its final balance. In
			// isolated mode a row whose entity equals tribunal is kept when its final balance is
			// positive or its entity is 0. Example, consolidated: a matching entity-0 empenho row
			// with final -30 lowers total_c64 by 30.
			if ((mm12.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| ((!(mm12.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || !this.isolado)
							&& mm12.getCodigoContabil().getEntidadeCtb() != 0)) {
				continue;
			}
			String conta = mm12.getCodigoContabil().getContaContabil();
			double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();

			// Empenho rows whose expense classification has 4 or 5 as its second character add
			// their final balance to total_c64 for 891220200, 891220500 and 891220300.
			if (mm12 instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;
				if (dt.getClassificacaoDespesa().substring(1, 2).equals("4")
						|| dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
					if (conta.startsWith("891220200") || conta.startsWith("891220500")
							|| conta.startsWith("891220300")) {
						total_c64 += valor;
					}
				}
			} // EMISSAO EMPENHO
		}
	}// FIM METODO

	// JANEIRO
	public void getBalancoCorrenteSyririaJaneiro(Map param) {
		// Loads the January current-account document of the current exercise and puts d64..d67
		// from it. d64 comes from the total_d64 field, so amounts added here stay in it for later
		// callers.
		double total_d65 = 0.00, total_d66 = 0.00, total_d67 = 0.00;
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = " + this.orgao
				+ "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n" + "and MES_REFERENCIA = " + 1
				+ where_sql_corrente;
		Connection c = null;

		try {
			String xml = null;
			try {
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
							+ "and MES_REFERENCIA = " + 1 + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				if (rs.getRow() == 0) rs.next();

				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				}
				rs.getStatement().close();

				XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

			} catch (Exception ex) {
				XStream x = new XStream(new XppDriver());
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + 1 + " não foi armazenado");
					return;
				} else {
					balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
				}
			}
		} finally {
			System.gc();
			fecharConexao(c);
		}

		// A one-slot array holds January, which getAcumulado receives as months 1 to 1.
		final DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[1];

		meses[0] = balancete_corrente;

		for (int m = 1; m < 1; m++) {
			sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
					+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
					+ "and MES_REFERENCIA = " + m + where_sql;
			Vector<Object[]> v = acesso.getVector(sql);
			if (isolado && v.isEmpty()) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
						+ "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
				v = acesso.getVector(sql);
				if (v.isEmpty()) {
					Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
					break;
				}
			}

			byte[] data = (byte[]) v.get(0)[1];
			String xml;
			if (Util.extrairStr(v.get(0)[0]).equals("S")) {
				try {
					xml = new String(FrmBalancetesExportados.descompactar(data));
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				}
			} else {
				xml = new String(data);
			}
			final XStream xstream = new XStream();
			ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

			final DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

			meses[m - 1] = balancete;
		}
		boolean ok = true;
		for (final DetalheMovimentoMensal_ balancete : meses) {
			if (balancete == null) {
				ok = false;
				break;
			}
		}
		if (ok) {
			final DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 1);
			contasCorrentes = balancete.getContasCorrentes();
		} else {
			return;
		}

		int i = 0;

		for (final ContaCorrente mm : contasCorrentes) {
			System.out.println("Conta Corrente: " + mm);

			// This filter tests the initial balance rather than the final one: a row counts only
			// when its initial balance is positive, with the same entity rule as the other
			// corrente loaders. Its final balance is still the amount summed.
			if ((mm.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00) || (!this.isolado
							&& mm.getCodigoContabil().getEntidadeCtb() != 0))) {
				continue;
			}

			String conta = mm.getCodigoContabil().getContaContabil();
			double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

			// Here the expense classification is tested on its first character with startsWith,
			// not its second, and d64 also takes 631200000, 631300000 and 631400000.
			if (mm instanceof DotacaoUtilizada_) {
				DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
				if (dt.getClassificacaoDespesa().startsWith("4") || dt.getClassificacaoDespesa().startsWith("5")) {
					if (conta.startsWith("622130200") || conta.startsWith("622130300")
							|| conta.startsWith("622130400") || conta.startsWith("631200000")
							|| conta.startsWith("631300000") || conta.startsWith("631400000")) {

						total_d64 += valor;
					}
				}

				if (dt.getClassificacaoDespesa().startsWith("6")) {
					if (conta.startsWith("622130200") || conta.startsWith("622130300")
							|| conta.startsWith("622130400")) {
						total_d65 += valor;
					}
				}
			} // DOTACAO UTILIZADA
			if (mm instanceof PrevisaoReceitaOrcamentaria_) {
				PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

				if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
					if (conta.startsWith("621200000")) {
						total_d66 += valor;
					}
				}

				if (pr.getClassificacaoEconomicaReceita().startsWith("22")
						|| pr.getClassificacaoEconomicaReceita().startsWith("23")) {
					if (conta.startsWith("621200000")) {
						total_d67 += valor;
					}
				}
			}
			if (conta.startsWith("362000000")) {
				total_d67 -= valor;
			}
			if (conta.startsWith("462000000")) {
				total_d67 -= valor;
			}
		}

		// d64 is the shared field, so it includes whatever earlier calls added.
		param.put("d64", total_d64);
		param.put("d65", total_d65);
		param.put("d66", total_d66);
		param.put("d67", total_d67);

	}

	/**
	 * Counterpart of getBalancoCorrenteSyriria13 for the previous exercise and the same month. It
	 * sums d64..d67, with d64 shared with the December helper through the field.
	 */
	public void getBalancoCorrenteSyriria13AnoAnterior(Map param) {
		// Locals for d65..d67. d64 uses the total_d64 field, which it shares with
		// getBalancoCorrenteSyriria12AnoAnterior.
		double total_d65 = 0.00, total_d66 = 0.00, total_d67 = 0.00;
		// Current-account document of the previous exercise, month mes, loaded with the same
		// sequence as getBalancoCorrenteSyriria13.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = " + this.orgao
				+ "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n" + "and MES_REFERENCIA = " + mes
				+ where_sql_corrente;
		Connection c = null;

		try {
			String xml = null;
			try {
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
							+ "and MES_REFERENCIA = " + mes + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				if (rs.getRow() == 0) rs.next();
				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				}
				rs.getStatement().close();

				XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

			} catch (Exception ex) {
				XStream x = new XStream(new XppDriver());
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					return;
				} else {
					balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
				}
			}
		} finally {
			System.gc();
			fecharConexao(c);
		}

		if (mes != 1) {

			final DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];

			meses[mes - 1] = balancete_corrente;

			for (int m = 1; m < mes; m++) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
						+ "and MES_REFERENCIA = " + m + where_sql_corrente;
				Vector<Object[]> v = acesso.getVector(sql);
				if (isolado && v.isEmpty()) {
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1)
							+ "\n" + "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					v = acesso.getVector(sql);
				}
				// A missing earlier month returns before any put. The report then keeps the d64,
				// d65 and d66 values put by getBalancoSyriria13ExercicioAnterior, and d67 is not
				// set.
				if (v.isEmpty()) {
					Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
					return;
				}

				byte[] data = (byte[]) v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S")) {
					try {
						xml = new String(FrmBalancetesExportados.descompactar(data));
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				} else {
					xml = new String(data);
				}
				final XStream xstream = new XStream();
				ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

				final DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

				meses[m - 1] = balancete;
			}
			boolean ok = true;
			for (final DetalheMovimentoMensal_ balancete : meses) {
				if (balancete == null) {
					ok = false;
					break;
				}
			}
			if (ok) {
				final DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
				contasCorrentes = balancete.getContasCorrentes();
			} else {
				return;
			}
		} else {
			contasCorrentes = balancete_corrente.getContasCorrentes();
		}

		int i = 0;

		for (final ContaCorrente mm : contasCorrentes) {
			// Prints every row's account to the console before filtering.
			System.out.println("Conta corrente: " + mm.getContaContabil());

			if ((mm.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || (!this.isolado
							&& mm.getCodigoContabil().getEntidadeCtb() != 0))) {
				continue;
			}

			String conta = mm.getCodigoContabil().getContaContabil();
			double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

			// Same classification and account rules as getBalancoCorrenteSyriria13, writing the
			// total_d64 field and the d65..d67 locals.
			if (mm instanceof DotacaoUtilizada_) {
				DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
				if (dt.getClassificacaoDespesa().substring(1, 2).equals("4")
						|| dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
					if (conta.startsWith("622130200") || conta.startsWith("622130300")
							|| conta.startsWith("622130400")) {
						total_d64 += valor;
					}
				}

				if (dt.getClassificacaoDespesa().substring(1, 2).equals("6")) {
					if (conta.startsWith("622130200") || conta.startsWith("622130300")
							|| conta.startsWith("622130400")) {
						total_d65 += valor;
					}
				}
			} // DOTACAO UTILIZADA
			if (mm instanceof PrevisaoReceitaOrcamentaria_) {
				PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

				if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
					if (conta.startsWith("621200000")) {
						total_d66 += valor;
					}
				}

				if (pr.getClassificacaoEconomicaReceita().startsWith("22")
						|| pr.getClassificacaoEconomicaReceita().startsWith("23")) {
					if (conta.startsWith("621200000")) {
						total_d67 += valor;
					}
				}
			}
			if (conta.startsWith("362000000")) {
				total_d67 -= valor;
			}
			if (conta.startsWith("462000000")) {
				total_d67 -= valor;
			}
		}

		// Runs before the puts so that the previous December's empenho amounts it adds to or
		// subtracts from total_d64 are part of d64.
		getBalancoCorrenteSyriria12AnoAnterior(param);

		param.put("d64", total_d64);
		param.put("d65", total_d65);
		param.put("d66", total_d66);
		param.put("d67", total_d67);

	}

	// DEZEMBRO DE CADA EXERCICIO
	public void getBalancoCorrenteSyriria12AnoAnterior(Map param) {
		// December of the previous exercise. The method adjusts total_d64 and puts nothing in
		// param.
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = " + this.orgao
				+ "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n" + "and MES_REFERENCIA = 12 "
				+ where_sql_corrente;
		Connection c = null;

		try {
			String xml = null;
			try {
				c = acesso.novaTransacao();
				ResultSet rs = c.createStatement().executeQuery(sql);
				if (isolado && !rs.next()) {
					rs.getStatement().close();
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" + "where ID_ORGAO = "
							+ this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
							+ "and MES_REFERENCIA = " + 12 + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					rs = c.createStatement().executeQuery(sql);
				}
				if (rs.getRow() == 0) rs.next();

				if (Util.extrairStr(rs.getString(1)).equals("S")) {
					xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
				} else {
					xml = new String(rs.getBytes(2));
				}
				rs.getStatement().close();

				XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);

			} catch (Exception ex) {
				XStream x = new XStream(new XppDriver());
				ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
				if (xml == null) {
					Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
					return;
				} else {
					balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
				}
			}
		} finally {
			System.gc();
			fecharConexao(c);
		}

		// As in the current-exercise December helper, mes 1 means only the December document is
		// used; otherwise months 1 to 11 are combined with it.
		if (mes != 1) {

			final DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];

			meses12[11] = balancete_correnteMes12;

			for (int m = 1; m < 12; m++) {
				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
						+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
						+ "and MES_REFERENCIA = " + m + where_sql_corrente;
				Vector<Object[]> v = acesso.getVector(sql);
				if (isolado && v.isEmpty()) {
					sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" + "where ARMAZENADO = 'S'\n"
							+ "and ID_ORGAO = " + this.orgao + "\n" + "and ID_EXERCICIO = " + (Global.exercicio - 1)
							+ "\n" + "and MES_REFERENCIA = " + m + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
					v = acesso.getVector(sql);
				}
				if (v.isEmpty()) {
					Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
					return;
				}

				byte[] data = (byte[]) v.get(0)[1];
				String xml;
				if (Util.extrairStr(v.get(0)[0]).equals("S")) {
					try {
						xml = new String(FrmBalancetesExportados.descompactar(data));
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				} else {
					xml = new String(data);
				}
				final XStream xstream = new XStream();
				ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

				final DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);

				meses12[m - 1] = balancetemes12;
			}
			boolean ok = true;
			for (final DetalheMovimentoMensal_ balanceteMes12 : meses12) {
				if (balanceteMes12 == null) {
					ok = false;
					break;
				}
			}
			if (ok) {
				final DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);
				contasCorrentesMes12 = balanceteMes12.getContasCorrentes();
			} else {
				return;
			}
		} else {
			contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
		}

		for (ContaCorrente mm12 : contasCorrentesMes12) {
			// Same filter as getBalancoCorrenteSyriria13: only a positive final balance counts, and
			// in consolidated mode only entity 0. This is not the looser December filter used by
			// getBalancoCorrenteSyriria12.
			if ((mm12.getCodigoContabil().getEntidadeCtb() != this.tribunal && this.isolado)
					|| (!(mm12.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || (!this.isolado
							&& mm12.getCodigoContabil().getEntidadeCtb() != 0))) {
				continue;
			}
			String conta = mm12.getCodigoContabil().getContaContabil();
			double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();
			// NatFinal is read for every kept row, but equals is called on it only for matching
			// 891220200 empenho rows, where a null value would throw.
			String NatFinal = mm12.getMovimentoContabil().getNatFinal();

			if (mm12 instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;
				if (dt.getClassificacaoDespesa().substring(1, 2).equals("4")
						|| dt.getClassificacaoDespesa().substring(1, 2).equals("5")) {
					// For 891220200 the sign follows the final nature: D subtracts and anything
					// else adds. Example: a D row of 100 lowers d64 by 100, and a C row of 100
					// raises it by 100. 891220500 and 891220300 always add.
					if (conta.startsWith("891220200")) {
						if (NatFinal.equals("D")) {
							total_d64 -= valor;
						} else {
							total_d64 += valor;
						}
					}
					if (conta.startsWith("891220500") || conta.startsWith("891220300")) {
						total_d64 += valor;
					}
				}
			} // EMISSAO EMPENHO
		}

	}

	/**
	 * The connection is null when novaTransacao failed. A failure to close is only printed.
	 */
	private static void fecharConexao(Connection c) {
		if (c != null) {
			try {
				c.close();
			} catch (SQLException e) {
				System.out.println("Falha ao fechar conexao. " + e);
			}
		}
	}

	/**
	 * Top-level data source of the report: one row per item of the list, with the listar field
	 * served as a nested bean data source.
	 */
	public class VariacaoDataSource implements JRDataSource {

		private List itens;
		/**
		 * The cursor starts before the first item, and next moves it forward.
		 */
		private int i = -1;

		public VariacaoDataSource(List arrayitens) {
			this.itens = arrayitens;
		}

		@Override
		public boolean next() throws JRException {
			// Returns true once per item and false after the last. With an empty list the first
			// call already returns false.
			i++;
			return (i < itens.size());
		}

		@Override
		public Object getFieldValue(JRField campo) throws JRException {
			// Every call builds a new JRBeanCollectionDataSource over itens, the same list this
			// source walks, so every read of listar starts from the first item. Any other field
			// name yields null.
			if ("listar".equals(campo.getName())) {
				return new JRBeanCollectionDataSource(itens);
			}

			return null;
		}
	}

}
