/*
 * Builds a bimestral revenue schedule for the current exercise, then either shows it in a Jasper
 * viewer or sends it to the printer. The constructor opens a progress dialog. exibirRelatorio
 * calls getRelatorio, which fills one Tabela bean per revenue group with six values, each from a
 * separate SUM query in getPrevisao or getRedutor. It then adds the organ header and the exercise
 * signatures as parameters, fills the compiled report and, when the transparency flag is set, also
 * stores it through Funcao. All queries share the orgao string and Global.exercicio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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
 * The progress dialog is disposed at the end of exibirRelatorio, so an instance serves a single
 * report run.
 */
public class RptCronogramaReceita_2018_Bimestral {
	
	/**
	 * Connection wrapper used for every query: the header lookups and each SUM in getPrevisao and
	 * getRedutor.
	 */
	private Acesso acesso;
	/**
	 * Progress dialog opened by the constructor; it stays up during the queries and is disposed at
	 * the end of exibirRelatorio, after both success and failure.
	 */
	private DlgProgresso progress;
	private String titulo;
	/**
	 * When true the filled report opens in a viewer window; when false it goes to the default
	 * printer without a print dialog.
	 */
	private Boolean ver_tela = true;
	private List<Map<String, String>> receita;
	private boolean inicial;
	/**
	 * Pasted unchanged inside "C.ID_ORGAO IN (...)" in every revenue query, so it holds one or
	 * more organ ids already written as SQL literals. With isolado it also replaces the organ id
	 * in the header query.
	 */
	private String orgao;
	/**
	 * When true the header (name, crest, city, state) is read for orgao instead of for the organ
	 * in Global.Orgao.
	 */
	private boolean isolado;
	/**
	 * Read unboxed in exibirRelatorio to decide whether the filled report is also stored as a
	 * transparency report; only setEnviarTransp assigns it.
	 */
	private Boolean enviarTransp;

	/**
	 * Only stores the arguments and shows the progress dialog; no query runs until
	 * exibirRelatorio.
	 */
	public RptCronogramaReceita_2018_Bimestral(Dialog dlg, Acesso a, Boolean visualizar, String orgao, boolean isolado) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.orgao = orgao;
		this.isolado = isolado;
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog at once instead of waiting for the event queue, so its text shows
		// before the report queries start.
		progress.update(progress.getGraphics());
	}

	
	/**
	 * Runs the whole report: data rows first, then header parameters, then filling and output.
	 * Failures while filling or output show an error dialog and are printed to the console.
	 */
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String cidade = null;
		String estado = null;
		String setor = null;
		String nome_orgao = null;

		// All revenue queries run here, before any header data is read. From 2018 on that is 20
		// rows of 6 bimesters, or 120 SUM queries.
		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		// The default organ id comes from the global session and is quoted here, while orgao is
		// used unchanged.
		String orgaoDados = Util.quotarStr(Global.Orgao.id);
		if (isolado) {
			orgaoDados = orgao;
		}
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + orgaoDados;

		EddyDataSource.Query qry = acesso.newQuery(sql);
		/**
		 * Obtem o orgao
		 */
		byte[] brasao_bytes = null;
		// If the header query fails, the error is only printed, and name, city, state and crest
		// stay null when passed to the report.
		try {
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);

		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}

		// The crest is turned into an image only when bytes were read; without them no "logo"
		// parameter is set.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

		// Footer text is the user name, a dash and today's date formatted by
		// Util.parseSqlToBrDate.
		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

		Map parametros = new HashMap();
		// The title embeds Global.exercicio; for exercise 2019 the text ends with "PARA O ANO
		// 2019".
		parametros.put("setor",
                "ESTABELECIMENTO DA PROGRAMAÇÃO FINANCEIRA, COM DESDOBRAMENTO DAS RECEITAS PREVISTAS EM METAS BIMESTRAIS DE ARRECADAÇÃO PARA O ANO "+Global.exercicio);
		parametros.put("municipio", cidade);
		if (brasao_bytes != null)
			parametros.put("logo", brasao.getImage());
		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("estado", estado);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Reads the three signer names and positions stored for the current exercise. They are
        // passed one to one as assinatura1..3 and cargo_assina1..3.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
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

		try {
			InputStream input = this.getClass()
					.getResourceAsStream("/rpt/cronograma_receita_2018_bimestral.jasper");

			// The compiled template is loaded from the classpath and filled with the parameter map
			// and the Tabela beans, whose getters (getNome, getA1..getF1) supply the field values.
			JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
			// The filled print is stored for transparency before it is shown or printed, so both
			// outputs come from the same JasperPrint.
			if (enviarTransp) {
				int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Cronograma de Receita", 40);
				Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id,
						Global.Usuario.nome);
			}
			if (ver_tela) {
				// The second argument false keeps the application running when the viewer window
				// is closed; the progress dialog remains until the dispose call below.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);

			} else {
				// The progress dialog is hidden before printing starts; printReport with false
				// sends the report without showing a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		// Runs after both the success path and the catch path, closing the dialog opened in the
		// constructor.
		progress.dispose();
	}

	/**
	 * Returns the report rows in display order, one Tabela per revenue group, with bimesters 1 to
	 * 6 in a1 to f1. "OUTROS IMPOSTOS" and "RECEITAS CONTRIBUIÇÕES" are added only after 2017,
	 * giving 20 rows then and 18 before. Most rows filter on the start of the D-level account code
	 * in getPrevisao. The receita code and substring length are chosen per exercise range, and the
	 * length always equals the code length, so each filter is a prefix match.
	 */
	public List getRelatorio() {
		List lista = new ArrayList();

		// Progress is set once to 1 here and is not advanced during the queries.
		progress.setProgress(1);

		Tabela tab = new Tabela();
		tab.setNome("IPTU");
		String receita = "";
		// IPTU code and length by exercise: after 2021 "1112500" with 7, from 2018 to 2021
		// "1118011" with 7, up to 2017 "11120200" with 8. For 2019 the filter reads
		// substring(D.ID_RECEITA from 1 for 7) = '1118011'.
		int substring = 8;
		if (Global.exercicio > 2021) {
			receita = "1112500";
			substring = 7;
		} else if (Global.exercicio > 2017) {
			receita = "1118011";
			substring = 7;
		} else {
			receita = "11120200";
			substring = 8;
		}
		// Each setter call runs one getPrevisao query for its bimester, so a row costs six trips
		// to the database.
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("ISSQN");
		// Same three exercise ranges as IPTU, with their own codes.
		if (Global.exercicio > 2021) {
			receita = "1114511";
			substring = 7;
		} else if (Global.exercicio > 2017) {
			receita = "1118023";
			substring = 7;
		} else {
			receita = "11130500";
			substring = 8;
		}
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 6));

		lista.add(tab);

		tab = new Tabela();
		tab.setNome("IRRF");
		// IRRF has only two ranges: after 2017 a 6-character prefix, otherwise the 8-character
		// code.
		if (Global.exercicio > 2017) {
			receita = "111303";
			substring = 6;
		} else {
			receita = "11120431";
			substring = 8;
		}
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 6));

		lista.add(tab);

		tab = new Tabela();
		tab.setNome("ITBI");
		if (Global.exercicio > 2021) {
			receita = "1112530";
			substring = 7;
		} else if (Global.exercicio > 2017) {
			receita = "1118014";
			substring = 7;
		} else {
			receita = "11120800";
			substring = 8;
		}
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 6));

		lista.add(tab);
		
		// Added only from 2018 on; earlier exercises have no such row.
		if (Global.exercicio > 2017) {
			tab = new Tabela();
			tab.setNome("OUTROS IMPOSTOS");
			// Here the split falls at 2021 itself: 2018 to 2020 use "1119990", and 2021 onward
			// uses "1119011". IPTU, ISSQN and ITBI split after 2021 instead.
			if (Global.exercicio < 2021) {
				receita = "1119990";
				substring = 7;
			} else {
				receita = "1119011";
				substring = 7;
			}
			tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 1));
			tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 2));
			tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 3));
			tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 4));
			tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 5));
			tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1for " + substring + ") = '"+ receita + "'", 6));
			lista.add(tab);
		}
		
		tab = new Tabela();
		tab.setNome("TAXAS");
		// Fixed 3-character prefix, the same in every exercise.
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 3) = '112'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("CONTRIBUIÇÃO DE MELHORIA");
		// Unlike the other rows, this filter reads DE, the account the ficha points to directly,
		// rather than its parent D, and it accepts either of two prefixes.
		tab.setA1(getPrevisao("(substring(DE.ID_RECEITA from 1 for 3) IN ('113', '124')) ", 1));
		tab.setB1(getPrevisao("(substring(DE.ID_RECEITA from 1 for 3) IN ('113', '124')) ", 2));
		tab.setC1(getPrevisao("(substring(DE.ID_RECEITA from 1 for 3) IN ('113', '124')) ", 3));
		tab.setD1(getPrevisao("(substring(DE.ID_RECEITA from 1 for 3) IN ('113', '124')) ", 4));
		tab.setE1(getPrevisao("(substring(DE.ID_RECEITA from 1 for 3) IN ('113', '124')) ", 5));
		tab.setF1(getPrevisao("(substring(DE.ID_RECEITA from 1 for 3) IN ('113', '124')) ", 6));
		lista.add(tab);
		
		// Also added from 2018 onward only, with a fixed 3-character prefix.
		if (Global.exercicio > 2017) {
			tab = new Tabela();
			tab.setNome("RECEITAS CONTRIBUIÇÕES");
			receita = "121";
			substring = 3;
			tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 1));
			tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 2));
			tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 3));
			tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 4));
			tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 5));
			tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for " + substring + ") = '"+ receita + "'", 6));
			lista.add(tab);
		}
		
		// From here on the groups match on a 2-character prefix of the D-level code.
		tab = new Tabela();
		tab.setNome("PATRIMONIAIS");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '13'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("INDUSTRIAIS");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '15'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("SERVIÇOS");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '16'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("TRANSFERENCIAS CORRENTES");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '17'", 6));
		lista.add(tab);
		
		// Deduction row: the values come from getRedutor instead of getPrevisao and are always
		// zero or negative.
		tab = new Tabela();
		tab.setNome("(-) Contas Redutoras");
		tab.setA1(getRedutor(1));
		tab.setB1(getRedutor(2));
		tab.setC1(getRedutor(3));
		tab.setD1(getRedutor(4));
		tab.setE1(getRedutor(5));
		tab.setF1(getRedutor(6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("OUTRAS RECEITAS CORRENTES");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '19'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("OPERAÇÕES DE CRÉDITO");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '21'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("ALIENAÇÃO DE BENS");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '22'", 6));
		lista.add(tab);

		tab = new Tabela();
		tab.setNome("AMORTIZAÇÃO DE EMPRESTIMOS");
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '23'", 6));

		lista.add(tab);

		tab = new Tabela();
		tab.setNome("TRANSFERENCIAS DE CAPITAL");
		// Both exercise branches give "24".
		if (Global.exercicio > 2017) {
			receita = "24";
		} else {
			receita = "24";
		}
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 6));

		lista.add(tab);

		tab = new Tabela();
		tab.setNome("OUTRAS RECEITAS DE CAPITAL");
		// Exercises after 2017 use prefix "29", earlier ones "25".
		if (Global.exercicio > 2017) {
			receita = "29";
		} else {
			receita = "25";
		}
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 6));

		lista.add(tab);

		tab = new Tabela();
		tab.setNome("INTRA OFSS");
		// Both branches give "79".
		if (Global.exercicio > 2017) {
			receita = "79";
		} else {
			receita = "79";
		}
		tab.setA1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 1));
		tab.setB1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 2));
		tab.setC1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 3));
		tab.setD1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 4));
		tab.setE1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 5));
		tab.setF1(getPrevisao("substring(D.ID_RECEITA from 1 for 2) = '" + receita + "'", 6));

		lista.add(tab);

		return lista;
	}

	/**
	 * Sums the forecast values (C.VALOR) for the given organs and current exercise whose account
	 * matches where, limited to one bimester. bim 1 to 6 selects months 2·bim−1 and 2·bim, so bim
	 * 3 gives months 5 and 6. Any other bim adds no filter, and the sum then covers the whole year
	 * and every ESPECIE. where is pasted after "and" unchanged and may use the aliases D or DE.
	 */
	public double getPrevisao(String where, int bim) {
		String condicao = "";
		if (bim == 1)
			condicao = " and C.ESPECIE = 'I' and C.MES between 1 and 2";
		else if (bim == 2)
			condicao = " and C.ESPECIE = 'I' and C.MES between 3 and 4";
		else if (bim == 3)
			condicao = " and C.ESPECIE = 'I' and C.MES between 5 and 6";
		else if (bim == 4)
			condicao = " and C.ESPECIE = 'I' and C.MES between 7 and 8";
		else if (bim == 5)
			condicao = " and C.ESPECIE = 'I' and C.MES between 9 and 10";
		else if (bim == 6)
			condicao = " and C.ESPECIE = 'I' and C.MES between 11 and 12";

		// Pre-2018 query: the ficha joins to its account DE and then up six parent levels (D, S,
		// A, R, F, U). The inner joins drop accounts with fewer ancestors. Accounts whose
		// top-level U code starts with '95' or '97' are left out; getRedutor sums exactly those.
		String sql = "SELECT SUM(C.VALOR) "
				+ "\nFROM CONTABIL_PREVISAO_RECEITA C " + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
				+ "\nINNER JOIN CONTABIL_RECEITA DE ON DE.ID_REGRECEITA = FH.ID_REGRECEITA"
				+ "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = DE.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" + "\nWHERE C.ID_ORGAO IN ("
				+ orgao + ")" + "\nAND C.ID_EXERCICIO = " + Global.exercicio
				+ "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')" + "\nand "+ where + condicao;
		// From 2018 deduction accounts are told apart by the ficha's REDUTOR flag instead of the U
		// prefix, and a null flag counts as not a deduction. The parent joins remain, so where can
		// still refer to D and DE, and accounts with fewer than six ancestors are still dropped.
		if (Global.exercicio > 2017) {
			sql = 		"SELECT SUM(C.VALOR) "
						+ "\nFROM CONTABIL_PREVISAO_RECEITA C " 
						+ "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
						+ "\nINNER JOIN CONTABIL_RECEITA DE ON DE.ID_REGRECEITA = FH.ID_REGRECEITA"
						+ "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = DE.ID_PARENTE"
						+ "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
						+ "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
						+ "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
						+ "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
						+ "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
						+ "\n" 
						+ "\nWHERE C.ID_ORGAO IN ("+ orgao + ")" 
						+ "\nAND C.ID_EXERCICIO = " + Global.exercicio
						+ "\nAND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)" + " AND " + where
						+ condicao;
			
		}

		// An aggregate without GROUP BY returns one row, so index 0 exists; its single column is
		// converted to double by Util.extrairDouble.
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Sums deduction forecasts for one bimester, using the same month mapping as getPrevisao and
	 * no account filter from the caller, and returns the total as a non-positive number.
	 */
	public double getRedutor(int bim) {
		String condicao = "";
		if (bim == 1)
			condicao = " and C.ESPECIE = 'I' and C.MES between 1 and 2";
		else if (bim == 2)
			condicao = " and C.ESPECIE = 'I' and C.MES between 3 and 4";
		else if (bim == 3)
			condicao = " and C.ESPECIE = 'I' and C.MES between 5 and 6";
		else if (bim == 4)
			condicao = " and C.ESPECIE = 'I' and C.MES between 7 and 8";
		else if (bim == 5)
			condicao = " and C.ESPECIE = 'I' and C.MES between 9 and 10";
		else if (bim == 6)
			condicao = " and C.ESPECIE = 'I' and C.MES between 11 and 12";

		// Before 2018 deductions are the accounts whose top-level ancestor U starts with '95' or
		// '97', the same set getPrevisao leaves out.
		String sql = "SELECT SUM(C.VALOR) "
				+ "\nFROM CONTABIL_PREVISAO_RECEITA C " + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
				+ "\nINNER JOIN CONTABIL_RECEITA DE ON DE.ID_REGRECEITA = FH.ID_REGRECEITA"
				+ "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = DE.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
				+ "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" + "\n" + "\nWHERE C.ID_ORGAO IN ("
				+ orgao + ")" + "\nAND C.ID_EXERCICIO = " + Global.exercicio
				+ "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
				+ condicao;
		
		if (Global.exercicio > 2017) {
			// From 2018 only the ficha's REDUTOR = 'S' flag decides, with no join to the account
			// tree.
			sql = 	"SELECT SUM(C.VALOR) FROM CONTABIL_PREVISAO_RECEITA C"
					+ "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
					+ "\nWHERE FH.REDUTOR = 'S'"
					+ " AND C.ID_ORGAO IN ("+orgao+")"
					+ "\nAND C.ID_EXERCICIO = " +Global.exercicio+condicao;
		}

		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		// Positive totals have their sign flipped, while zero and negative totals pass unchanged,
		// so the result is never above zero. A sum of 1500.0 returns -1500.0, and -200.0 returns
		// -200.0.
		if (Util.extrairDouble(lin[0]) > 0)
			lin[0] = Util.extrairDouble(lin[0]) * -1;
		
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Bean handed to JRBeanCollectionDataSource. The report reads nome and a1..f1 through these
	 * getters, so renaming a getter changes the field name the template must use.
	 */
	public class Tabela {

		/**
		 * Row label shown in the report, such as "IPTU" or "(-) Contas Redutoras".
		 */
		private String nome;

		/**
		 * Values for bimesters 1 to 6 in order: a1 holds months 1–2, and so on through f1, which
		 * holds months 11–12.
		 */
		private double a1;
		private double b1;
		private double c1;
		private double d1;
		private double e1;
		private double f1;

		public double getA1() {
			return a1;
		}

		public void setA1(double a1) {
			this.a1 = a1;
		}

		public double getB1() {
			return b1;
		}

		public void setB1(double b1) {
			this.b1 = b1;
		}

		public double getC1() {
			return c1;
		}

		public void setC1(double c1) {
			this.c1 = c1;
		}

		public double getD1() {
			return d1;
		}

		public void setD1(double d1) {
			this.d1 = d1;
		}

		public double getE1() {
			return e1;
		}

		public void setE1(double e1) {
			this.e1 = e1;
		}

		public double getF1() {
			return f1;
		}

		public void setF1(double f1) {
			this.f1 = f1;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

	}


	/**
	 * Returns null until setEnviarTransp has been called.
	 */
	public Boolean getEnviarTransp() {
		return enviarTransp;
	}


	/**
	 * Sets whether exibirRelatorio also stores the filled report as a transparency report; call it
	 * before exibirRelatorio.
	 */
	public void setEnviarTransp(Boolean enviarTransp) {
		this.enviarTransp = enviarTransp;
	}
}
