/*
 * Builds a decree draft report for opening additional budget credits, and either shows it on
 * screen or sends it straight to the printer. getRelatorio reads the organ's name, city, state and
 * coat-of-arms image, then the signer from the current exercise. It then runs the caller's SQL and
 * turns each row into a Tabela bean holding the decree's texts and the budget line.
 * exibirRelatorio calls getRelatorio first, because it reads the orgao and brasao fields that
 * getRelatorio sets, then fills the compiled template with the beans and parameters. The progress
 * dialog opens in the constructor, advances during getRelatorio and is disposed at the end of
 * exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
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

public class RptMinuta {

	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * Caller's query; each row must supply ID_DECRETO, TIPO, ID_LEI, CREDITO_ADICIONAL,
	 * ID_TIPOCRED, ID_UNIDADE, UNIDADE, ID_PROGRAMA, PROGRAMA, ID_PROJETO, PROJETO, FICHA,
	 * ID_DESPESA, DESPESA, VALOR, DATA and ID_FICHA.
	 */
	private String sql = "";
	private String ano;
	private String orgao;
	private Boolean ver_tela = true;
	private String cidade = null;
	private String estado = null;
	private String setor = null;
	/**
	 * Amount written into the article texts in figures and in words; it comes from the caller and
	 * is not summed from the rows.
	 */
	private double valor_total = 0;

	private ImageIcon brasao;

	public RptMinuta(Dialog dlg, Acesso a, Boolean visualizar, String sql, double valor) {

		acesso = a;
		ver_tela = visualizar;
		this.sql = sql;
		valor_total = valor;

		// The maximum starts at 0 and is set to the row count once getRelatorio knows it.
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Forces an immediate repaint so the label is visible before the report work starts.
		progress.update(progress.getGraphics());

	}

	public void exibirRelatorio() {
		InputStream gif_data = null;

		// Must run before brasao and orgao are read below; brasao is never null afterwards,
		// because getRelatorio always creates the icon.
		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data = usuario_data + componente.Util.parseSqlToBrDate(new Date());
		Map parametros = new HashMap();
		parametros.put("orgao", orgao);
		parametros.put("logo", brasao.getImage());
		// The flag is inverted here: when exibirFraseMinuta is true, the template receives
		// condicao_texto = false.
		if (Global.exibirFraseMinuta) {
			parametros.put("condicao_texto", false);
		} else {
			parametros.put("condicao_texto", true);
		}

		JasperPrint impressao = null;
		try {
			// Loaded from the classpath; if the resource is missing, filling fails and the catch
			// shows the error dialog.
			InputStream input = getClass().getResourceAsStream("/rpt/minuta.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				// The progress dialog is hidden before printing, which runs without a print
				// dialog; in the viewer branch it stays until dispose below.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Reached after success and after failure alike, so the progress dialog always closes.
		progress.dispose();
	}

	/**
	 * Returns one Tabela per row of sql, in query order, and sets orgao, cidade, estado and brasao
	 * as a side effect.
	 */
	public List getRelatorio() {

		List lista = new ArrayList();

		String assinatura = "";
		String cargo = "";

//		OBTÉM OS DADOS DO ÓRGÃO
		String sql1 = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry1 = acesso.getQuery(sql1);
		byte[] brasao_bytes = null;
		try {
			// If no organ row exists, getString throws and the catch leaves these fields as they
			// were, null on the first call.
			qry1.next();
			orgao = qry1.getString(1);
			cidade = qry1.getString(3);
			estado = qry1.getString(4);
			brasao_bytes = qry1.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		// Left without an image when the column was null or unreadable.
		brasao = new ImageIcon();
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
//		OBTEM O NOME DE QUEM ASSINA A MINUTA
		sql1 = "SELECT ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		qry1 = acesso.getQuery(sql1);
		try {
			qry1.next();
			assinatura = qry1.getString(1);
			cargo = qry1.getString(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		EddyDataSource.Query qry = acesso.newQuery(sql);
		progress.setMaxProgress(qry.getRowCount());
		int i = 0;
		while (qry.next()) {
			// Progress is set before incrementing, so the bar runs from 0 to rowCount - 1.
			progress.setProgress(i);
			i++;

			Tabela tab = new Tabela();
			tab.setTitulo("Dispõe sobre a abertura de crédito(s) adicional(ais) no Orçamento do Município, e dá outras providências");

			String maskDecreto = "";
			String decreto = qry.getString("ID_DECRETO");
			// Adds one '#' for each digit beyond the last four, so the mask ends in "/####"; e.g.
			// ID_DECRETO "12345" (length 5) gives "#/####" and "1/2345".
			for (int x = 0; x < decreto.length() - 4; x++) {
				maskDecreto = maskDecreto + "#";
			}
			tab.setDecreto(Util.mascarar(maskDecreto + "/####", qry.getString("ID_DECRETO")));

			tab.setTipo(qry.getString("TIPO"));

			tab.setTexto("                                                   O PREFEITO do Município de " + cidade + " Estado de " + estado + " nas atribuições que lhes são conferidas pela lei Orgânica do Município e autorizado pela Lei nº " + Util.mascarar("####/####", qry.getString("ID_LEI")));

			// TIPO "1" gets the article describing the credit being opened; any other TIPO gets an
			// article describing where the funds come from.
			if (qry.getString("TIPO").equals("1")) { // TIPO 1 - CRÉDITO

				String texto_credito = "";
				// Only values 1, 2 and 3 are handled; any other value leaves texto_credito empty
				// inside the article.
				if (qry.getInt("CREDITO_ADICIONAL") == 1) {
					texto_credito = "crédito(s) suplementar(es)";
				} else if (qry.getInt("CREDITO_ADICIONAL") == 2) {
					texto_credito = "crédito(s) especial(ais)";
					tab.setTitulo("Dispõe sobre a abertura de crédito(s) adicional(ais) no Orçamento do Município, e dá outras providências");
				} else if (qry.getInt("CREDITO_ADICIONAL") == 3) {
					texto_credito = "crédito(s) extraordinário(s)";
				}

				// The amount appears in Brazilian number format, followed by its spelled-out form
				// from Extenso.
				tab.setArtigo("                                                        Art 1º Fica aberto ao orçamento do Município " + texto_credito + "  no valor de " + Util.parseSqlToBrFloat(valor_total) + " " + new Extenso(valor_total).toString() + ", para reforço da dotação abaixo discriminadas:");

			} else {

				// Texto 2 / art 2
				String sql_ = "SELECT T.ID_TIPOCRED, T.NOME, SUM(VALOR) AS VALOR\n"
					+ "FROM CONTABIL_CREDITO C\n"
					+ "INNER JOIN CONTABIL_TIPO_CREDITO T ON T.ID_TIPOCRED = C.ID_TIPOCRED\n"
					+ "WHERE C.ID_EXERCICIO = " + Global.exercicio + "\n"
					+ "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
					+ "AND C.ID_DECRETO = " + Util.quotarStr(qry.getString("ID_DECRETO")) + "\n"
					+ "GROUP BY 1, 2";
				// Totals this decree's credit entries by credit type, for the current exercise and
				// organ.
				EddyDataSource.Query rs = acesso.newQuery(sql_);
				// With two or more types, each type other than 1 becomes a numbered item, and a
				// final item names annulment of appropriations; e.g. types 1, 2 and 3 give "1)
				// <type 2> value", "2) <type 3> value", "3) Os provenientes...". With zero or one
				// type, the fixed annulment text with valor_total is used.
				if (rs.getRowCount() > 1) {
					String artigo = "";
					int x = 1;
					while (rs.next()) {
						if (rs.getInt("ID_TIPOCRED") != 1) {
							artigo = artigo + "\n" + x + ") " + rs.getString("NOME") + " " + componente.Util.parseSqlToBrFloat(rs.getDouble("VALOR"));
							x++;
						}
					}
					artigo = artigo + "\n" + x + ") Os provenientes de anulação total ou parcial de dotações:";
					tab.setArtigo("                                                    Art 2º Para cobrir as despesas advindas com o artigo anterior, indicase comorecurso o artigo 43, § 1º, da Lei 4320/64, inciso I ou inciso III:" + artigo + "\n");
				} else {
					tab.setArtigo("                                                    Art 2º Para fazer face as despesas decorrentes deste Decreto contará o Poder Executivo com a anulação parcial ou total das dotações infradiscriminada no valor de R$ " + Util.parseSqlToBrFloat(valor_total) + " " + new Extenso(valor_total).toString());
				}
			}

			// Chosen from the row's own ID_TIPOCRED: 2 names excess revenue, 3 names the
			// prior-year surplus, and any other value adds only the effective-date article.
			if (qry.getInt("ID_TIPOCRED") == 2) {
				tab.setArtigo3("                                                     Art 2º Os recursos para abertura do(s) Crédito(s) referido(s) no artigo anterior provém de excesso de arrecadação.\n\n"
					+ "                                                         Art 3º Este Decreto entrará em vigor na data de sua publicação.");
			} else if (qry.getInt("ID_TIPOCRED") == 3) {
				tab.setArtigo3("                                                     Art 2º Os recursos para abertura do(s) Crédito(s) referido(s) no artigo anterior provém de Superávit financeiro verificado no Balanço do Exercício anterior.\n\n"
					+ "                                                          Art 3º Este Decreto entrará em vigor na data de sua publicação.");
			} else {
				tab.setArtigo3("\n                                                    Art 3º Este Decreto entrará em vigor na data de sua publicação.");
			}

			tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " " + qry.getString("UNIDADE"));
			tab.setPrograma(qry.getString("ID_PROGRAMA") + " " + qry.getString("PROGRAMA"));
			tab.setProjeto(qry.getString("ID_PROJETO") + " " + qry.getString("PROJETO"));
			// FICHA is zero-padded to three digits, e.g. 7 becomes "007", ahead of the expense
			// code and name.
			tab.setDespesa(String.format("%03d", qry.getInt("FICHA")) + " - " + qry.getString("ID_DESPESA") + " " + qry.getString("DESPESA"));
			tab.setValor(qry.getDouble("VALOR"));

			int dia = componente.Util.getDia(qry.getDate("DATA"));
			// The day comes from DATA and the month name from the parsed date, but the year is
			// Global.exercicio rather than DATA's year.
			String data = cidade + ", " + dia + " de " + componente.Util.getNomeMes((byte) componente.Util.getMes(componente.Util.parseSqlToBrDate(qry.getString("DATA")))) + " de " + Global.exercicio;
			tab.setData(data);
			tab.setFicha(componente.Util.formatar("000", qry.getInt("ID_FICHA")));

			// The same signer and role fetched before the loop go on every bean.
			tab.setAssinatura(assinatura);
			tab.setCargo(cargo);

			lista.add(tab);
		}

		return lista;
	}

	/**
	 * Bean passed to JRBeanCollectionDataSource, which reads each field through its getter, so the
	 * template's field names must match these property names.
	 */
	public class Tabela {

		private String decreto;
		private String tipo;
		private String data;
		private String unidade;
		private String projeto;
		private String programa;
		private String despesa;
		private String recurso;
		private String texto;
		private String artigo;
		private String artigo3;
		private String ficha;
		private String assinatura;
		private String cargo;

		private String titulo;
		/**
		 * This row's own appropriation value, separate from valor_total used in the article texts.
		 */
		private double valor;

		public String getTipo() {
			return this.tipo;
		}

		public String getArtigo3() {
			return artigo3;
		}

		public void setArtigo3(String artigo3) {
			this.artigo3 = artigo3;
		}

		public void setTipo(String tipo) {
			this.tipo = tipo;
		}

		public String getTitulo() {
			return titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getUnidade() {
			return unidade;
		}

		public void setUnidade(String unidade) {
			this.unidade = unidade;
		}

		public String getProjeto() {
			return projeto;
		}

		public void setProjeto(String projeto) {
			this.projeto = projeto;
		}

		public String getDespesa() {
			return despesa;
		}

		public void setDespesa(String despesa) {
			this.despesa = despesa;
		}

		public String getRecurso() {
			return recurso;
		}

		public void setRecurso(String recurso) {
			this.recurso = recurso;
		}

		public String getTexto() {
			return texto;
		}

		public void setTexto(String texto) {
			this.texto = texto;
		}

		public String getArtigo() {
			return artigo;
		}

		public void setArtigo(String artigo) {
			this.artigo = artigo;
		}

		public double getValor() {
			return valor;
		}

		public void setValor(double valor) {
			this.valor = valor;
		}

		public String getDecreto() {
			return decreto;
		}

		public void setDecreto(String decreto) {
			this.decreto = decreto;
		}

		public String getAssinatura() {
			return assinatura;
		}

		public void setAssinatura(String assinatura) {
			this.assinatura = assinatura;
		}

		public String getFicha() {
			return ficha;
		}

		public void setFicha(String ficha) {
			this.ficha = ficha;
		}

		public String getPrograma() {
			return programa;
		}

		public void setPrograma(String programa) {
			this.programa = programa;
		}

		public String getCargo() {
			return cargo;
		}

		public void setCargo(String cargo) {
			this.cargo = cargo;
		}

	}
}
