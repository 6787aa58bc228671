/*
 * Produces a Jasper report for one organ and exercise by running many SQL sums over the accounting
 * tables and passing them, as named parameters, into a .jasper template that is either shown in a
 * viewer or sent straight to the printer. The constructor fixes the reporting period and opens a
 * progress dialog. exibirRelatorio then reads the organ header, runs RptImposto_2018 and
 * RptFundeb_2019 off-screen to reuse some of their totals, and calls the private query helpers for
 * budget, receita, reductor, empenhada, liquidada and paga amounts. Every helper reads the shared
 * fields mensal, mes1, data1_sql and data2_sql to build its date filter, and scopes its query with
 * Global.Orgao.id and Global.exercicio. Callers construct the object, may call setBuscarDiario,
 * and then call exibirRelatorio, which disposes the progress dialog at its end.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The period and display choices are set only in the constructor, and buscarDiario only there or
 * in setBuscarDiario, so every helper query made by one object uses the same period.
 */
public class RptRecursoProprio_2018 {
	/**
	 * Database access used for every header, signature and sum query, and for the report's data
	 * source.
	 */
	private Acesso acesso;
	/**
	 * Shown from construction until the end of exibirRelatorio, where it is hidden before printing
	 * and then disposed.
	 */
	private DlgProgresso progress;
	/**
	 * First month of the quarter when mensal is false. Only 1, 4, 7 and 10 produce a period label
	 * and a date filter; any other value leaves every helper query without a date condition, so it
	 * sums the whole exercise.
	 */
	private int mes1;
	/**
	 * Only passed on to RptImposto_2018 and RptFundeb_2019; no query built here reads it.
	 */
	private int mes2;
	/**
	 * SQL date literal for the period end, set only in mensal mode and null otherwise. Helpers
	 * paste it directly after BETWEEN ... AND, so it carries its own quotes, which are stripped
	 * before it is handed to the other reports.
	 */
	private String data2_sql;
	/**
	 * SQL date literal for the period start, with the same rules as data2_sql.
	 */
	private String data1_sql;
	/**
	 * Period end exactly as the caller gave it, used only as display text in the exercicio
	 * parameter.
	 */
	private String data2;
	/**
	 * Period start as display text, paired with data2 in the monthly label.
	 */
	private String data1;
	/**
	 * True selects the explicit date range; false selects a quarter through mes1, counted
	 * cumulatively from January.
	 */
	private boolean mensal;
	/**
	 * Boxed flag: true opens a JasperViewer, false prints without a dialog. It is unboxed at the
	 * final display step, so null would fail there.
	 */
	private Boolean ver_tela = true;
	/**
	 * When true, signature names are read from EXERCICIO, the publication template is loaded, and
	 * vlPublica is passed as vlPublicacao.
	 */
	private boolean publica;
	/**
	 * Chooses how the paid keys I10 and I11 are summed: journal entries through getPagaDiario when
	 * true, payment rows through getPaga when false.
	 */
	private boolean buscarDiario;
	/**
	 * Publication value text, passed unchanged to the report and to RptFundeb_2019.
	 */
	private String vlPublica;
	
	/**
	 * Stores the period and display options and shows the progress dialog at once, so it is
	 * visible while the long query sequence in exibirRelatorio runs. data1 and data2 are parsed
	 * with Util.extrairDate and Util.parseSqlDate only in mensal mode; in quarter mode they are
	 * kept only as text.
	 */
	public RptRecursoProprio_2018(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, boolean publica, String vlPublica) {
		acesso = a;
		ver_tela = visualizar;
		this.mensal = mensal;
		this.mes1 = mes1;
		this.mes2 = mes2;
		// Only the monthly mode needs SQL dates; quarter mode filters on month numbers, leaving
		// data1_sql and data2_sql null.
		if (mensal) {
			data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
			data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
		}
		this.data1 = data1;
		this.data2 = data2;
		this.publica = publica;
		this.vlPublica = vlPublica;
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Painting with the dialog's own Graphics draws the label immediately rather than waiting
		// for a queued repaint.
		progress.update(progress.getGraphics());
		// Journal-based paid sums are the default; setBuscarDiario can switch to payment rows
		// before exibirRelatorio is called.
		buscarDiario = true;
	}

	/**
	 * Gathers every report value in a fixed order and fills the template: organ header, period
	 * label, optional signatures, forecast keys C4 to C12, realised keys D4 to D9, empenhada E10
	 * to E12, liquidada G10 to G12, paga I10 to I12, receita keys E14 to I15, and finally E26, G99
	 * and I26 derived from RptFundeb_2019. total1 and vl_orcada are reused for many keys, so each
	 * put must directly follow the query whose result it stores. Failures while filling or showing
	 * produce an error dialog and a console line; the progress dialog is disposed in both
	 * outcomes.
	 */
	public void exibirRelatorio() {
		InputStream gif_data = null;
		String cidade = null;
		String join = "";
		String estado = null;
		String nome_orgao = null;
		// Organ name, coat-of-arms bytes, city and state for the header; the organ id is passed
		// through Util.quotarStr before being concatenated.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try {
			// Only the first row is read. If there is none, the column reads throw, the failure is
			// printed, and the header values stay null.
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}
		// An empty icon is always created, but its image is set and passed as logo only when bytes
		// were found, so an organ without a coat of arms sends no logo key at all.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		// Footer text: the user name, a dash, then today's date formatted by
		// Util.parseSqlToBrDate.
		String usuario_data = Global.Usuario.nome + " - ";		
		usuario_data += Util.parseSqlToBrDate(new Date());
		Map parametros = new HashMap();
		// The exercicio key carries the period label. Monthly mode shows the literal date range;
		// quarter mode shows the ordinal plus Global.exercicio, e.g. mes1 = 7 gives '3º TRIMESTRE
		// - ' followed by the exercise. Any other mes1 leaves the key unset.
		if (mensal) {
			parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
		} else {
			if (mes1 == 1)
				parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
			else if (mes1 == 4)
				parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
			else if (mes1 == 7)
				parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
			else if (mes1 == 10)
				parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
		}		
		// Both municipio and orgao receive the organ name read above.
		parametros.put("municipio", nome_orgao);
		parametros.put("estado", estado);
		if (brasao_bytes != null)
			parametros.put("logo", brasao.getImage());	
		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);	
	
			
		// Signature names and roles come from the EXERCICIO row of the current exercise. This
		// reassigns sql, which matters at the end, where sql is run again to build the report's
		// data source.
		if (publica) {
			sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO "+
			"FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
			
			qry = acesso.getQuery(sql);
			try {
				qry.next();	
				
				
				// vlPublicacao is stored before any column is read, so it reaches the report even
				// when the signature row is missing and the later reads throw.
				parametros.put("vlPublicacao", vlPublica);			
				parametros.put("prefeito", qry.getString(1));
				
				parametros.put("contador", qry.getString(2));
				parametros.put("cargoContador", qry.getString(3));

											
				parametros.put("secretarioE", qry.getString(4));						
				parametros.put("cargoSecretarioE", qry.getString(5));
				
				parametros.put("presidenteE", qry.getString(6));						
				parametros.put("cargoPresidenteE", qry.getString(7));

				
				
			} catch (Exception e) {
				System.out.println("Falha ao obter assinaturas. " + e);
			}
		}
		
		
		if (brasao_bytes != null)			
			parametros.put("img", gif_data);		
		
		// Strips the quotes from the SQL date literals so Funcao.getDataSqltoPadrao can reformat
		// them for the other reports. In quarter mode both become empty strings, because the SQL
		// dates were never set.
		String dataUm = data1_sql == null ? "" :  data1_sql.replace("'", ""); 
		String dataDois = data2_sql == null ? "" : data2_sql.replace("'", ""); 
		
		// RptImposto_2018 runs with screen output turned off, only to compute its totals. Its
		// getters are read after its exibirRelatorio call, and the D6, D15, D18, E6, E15 and E18
		// values below all come from that single run.
		RptImposto_2018 rpt = new RptImposto_2018(null, acesso, false, mes1, mes2, mensal, Funcao.getDataSqltoPadrao(dataUm), Funcao.getDataSqltoPadrao(dataDois));		
				rpt.setMostrarTela(false);
				rpt.exibirRelatorio();
		
		// vl_1 is the first forecast line, taken from the D6 total of RptImposto_2018.
		double vl_1 = rpt.getD6();				
		getPrevisaoReceita("and substring(R.ID_RECEITA from 1 for 8) in ('11120111', '11120112', '11120118', '11130311', '11130312', '11130318', "
				+ " '11130341', '11130342', '11130348', '11180111', '11180112', '11180118', '11180141', '11180142', '11180148', '11180231', '11180232', '11180238', "+
				"'11120113', '11120119', '11130313', '11130319', '11180113', '11180119', '11180143', '11180149', '11180233', '11180239', '11120114', '11130314', "+ 
				" '11180114', '11180144', '11180234')");
		double vl_3 = 0.00;
		
		// C4, C5 and C6 are the three forecast lines, copied from the D6, D15 and D18 totals of
		// RptImposto_2018.
		parametros.put("C4", rpt.getD6());	
		
		double vl_4 = getPrevisaoReceita("and substring(R.ID_RECEITA from 1 for 6) in ('171801', '171806') ");
		vl_4 = rpt.getD15();
		
		parametros.put("C5", rpt.getD15());		
		
		double vl_5 = getPrevisaoReceita("and substring(R.ID_RECEITA from 1 for 8) in ('17280111' , '17280121' , '17280131')");
		vl_5 = rpt.getD18();
		
		parametros.put("C6", rpt.getD18());						
		
		// C7 totals the three forecast lines; e.g. D6 = 1,000.00, D15 = 200.00 and D18 = 50.00
		// give 1,250.00.
		parametros.put("C7", vl_1 + vl_4 + vl_5);
		
		// execução
		double vl_6 = 0.00;
		
		double vl_7 = getReceita("and substring(R.ID_RECEITA from 1 for 8) in ('11120111', '11120112', '11120118', '11130311', '11130312', '11130318', "
				+ " '11130341', '11130342', '11130348', '11180111', '11180112', '11180118', '11180141', '11180142', '11180148', '11180231', '11180232', '11180238', "+
				" '11120113', '11120119', '11130313', '11130319', '11180113', '11180119', '11180143', '11180149', '11180233', '11180239', '11120114', '11130314', "+ 
				" '11180114','11180144','11180234')");
		vl_7 = rpt.getE6();

		double vl_8 = 0.00;
		
		// D4, D5 and D6 are the realised lines, taken from the E6, E15 and E18 totals of the same
		// report.
		parametros.put("D4", vl_7);		
		double vl_9 = getReceita("and substring(a.ID_RECEITA from 1 for 6) in ('171801', '171806')");
		vl_9 = rpt.getE15();
		
		parametros.put("D5", vl_9);	
		double vl_10 = getReceita("and substring(r.ID_RECEITA from 1 for 8) in ('17280111' , '17280121' , '17280131')");
		vl_10 = rpt.getE18();
		
		parametros.put("D6", vl_10);	
		// vl_6 and vl_8 stay 0.00, so D7 equals D4 + D5 + D6.
		parametros.put("D7", (vl_6 + vl_7 + vl_8 + vl_9 + vl_10)); 
		
		// Forecast reductor: the budgeted amount of reductor fichas whose parent receita s starts
		// with one of the listed prefixes. getPrevisaoRedutor flips the sign of the sum.
		double vl_11 = getPrevisaoRedutor("\nand substring(s.ID_RECEITA from 1 for 6) in ('171151', '171152', '171155', '172150', '172152', '172151') ");
		double vl_12 = 0.00;
		
		// vl_12 stays 0.00, so C8 is the forecast reductor alone.
		parametros.put("C8", vl_11 + vl_12);
		// C9 is the forecast total net of reductors, C7 minus C8; e.g. 1,250.00 minus 150.00 gives
		// 1,100.00.
		parametros.put("C9", ((vl_1 + vl_4 + vl_5) - (vl_11 + vl_12)));
		
		String qryRedutor = "";		
		// From exercise 2022 the realised reductor also counts parent receitas matching the extra
		// eight-character prefix; earlier exercises use the six-character list alone.
		if (Global.exercicio > 2021) {			
			qryRedutor = "\n and (substring(s.ID_RECEITA from 1 for 6) in ('171151', '171152', '171155', '172150', '172152', '172151') or substring(s.ID_RECEITA from 1 for 8) = '17196101') ";
		} else {
			qryRedutor = "\nand substring(s.ID_RECEITA from 1 for 6) in ('171151', '171152', '171155', '172150', '172152', '172151') ";
		}
		
		// Realised reductor, already negated by getRedutor. F7 keeps it because the E26, G99 and
		// I26 branches below compare it with RptFundeb_2019 totals.
		double vl_13 = getRedutor(qryRedutor);
		double vl_14 = 0.00;
		double F7 = vl_13 + vl_14;
		parametros.put("D8", F7);
		// D9 is the realised total net of reductors, D7 minus D8; e.g. D7 = 1,200.00 and D8 =
		// 100.00 give 1,100.00.
		parametros.put("D9", ((vl_6 + vl_7 + vl_8 + vl_9 + vl_10) - (vl_13 + vl_14)));
		
		// Budgeted amount plus period credits, first for one subfunction group (C10) and then for
		// another (C11). Each filter switches on the exercise: 2022 on, 2019 to 2021, and up to
		// 2018.
		double vl_orcada = 0;
		
		if (Global.exercicio >= 2022) {
			// From 2022 the filter uses the uppercase aliases D, FH, FU and SU. getPrevisao joins
			// CONTABIL_DESPESA both as D and as de on the same key, so the uppercase and lowercase
			// filters reach the same rows.
			vl_orcada = getPrevisao(
					"AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01', '03', '04')\n" +
					"AND SUBSTRING(FU.ID_FUNCAO FROM 1 FOR 2) = '12'\n" +
					"AND SUBSTRING(SU.ID_FUNCAO FROM 1 FOR 3) IN ('361', '366', '368')\n" +
					"AND (SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('319113'))\n" +
					"AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')"
			);
		} else if (Global.exercicio > 2018) {
			// The 2019 to 2021 text combines the aplicacao, function and subfunction prefixes with
			// an element-pair exclusion and a list of excluded eight-character despesa codes. Its
			// parentheses decide which OR branch each AND applies to, so moving one changes which
			// fichas count.
			vl_orcada = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))"+
					"\nor (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \nor substring(fh.ID_APLICACAO from 3 for 3) in ('220') \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))"+
					"\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944') \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',"+
					"\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))");
		} else {
			// Up to 2018 only the aplicacao, function and subfunction prefixes restrict the budget
			// sum.
			vl_orcada = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '368')");
		}
				
		// Stored at once, because vl_orcada is overwritten by the C11 query that follows.
		parametros.put("C10", vl_orcada);
		
		// Same three exercise ranges as C10, but the 2022 text selects a different subfunction
		// list.
		if (Global.exercicio >= 2022) {
			vl_orcada = getPrevisao("AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01', '03', '04')\n" +
					"AND SUBSTRING(FU.ID_FUNCAO FROM 1 FOR 2) = '12'\n" +
					"AND SUBSTRING(SU.ID_FUNCAO FROM 1 FOR 3) IN ('365', '367', '122')\n" +
					"AND (SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('319113'))\n" +
					"AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')"
			);
		} else if (Global.exercicio > 2018) {
			vl_orcada = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')"+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\nor (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')"+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\nor (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \nor substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('367')))"+
					"\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',"+
					"\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))");
		} else { 
			vl_orcada = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand substring(su.ID_FUNCAO from 1 for 3) in ('365', '367', '122' )");
		}
		
		// C11 holds the second group's budget plus credits.
		parametros.put("C11", vl_orcada);
		// C12 repeats the forecast reductor stored in C8.
		parametros.put("C12", vl_11 + vl_12);
		
		double total1;

		// The join text is passed to getEmpenhada and getLiquidada, which use it only to decide
		// whether to add the 2017 exclusion; their own SQL already joins CONTABIL_DESPESA as de.
		join = "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FH.ID_REGDESPESA";
		
		// DESPESA EMPENHADA
		
		if (Global.exercicio >= 2022) {
			// From 2022, SU.ID_FUNCAO is compared whole instead of by a three-character prefix, so
			// only an exact subfunction id matches these lists.
			total1 = getEmpenhada(
				" AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01', '03', '04')\n" +
				"AND SUBSTRING(FU.ID_FUNCAO FROM 1 FOR 2) = '12'\n" +
				"AND (\n" +
				"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('200') AND SU.ID_FUNCAO IN ('361', '366', '367')\n" +
				"	OR\n" +
				"	(SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('220') OR SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('22100')) AND SU.ID_FUNCAO IN ('122', '361', '366', '367', '368')\n" +
				"	OR\n" +
				"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('312') AND SU.ID_FUNCAO IN ('361')\n" +
				")\n" +
				"AND (SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319113'))\n" +
				"AND (\n" +
				"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')\n" +
				"	AND\n" +
				"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) NOT IN ('31909109', '31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', '31909147', '31909153',\n" +
				"\t\t\t\t\t\t\t'31909154',  '31909156', '31909157', '31909158', '31909159', '31909203', '31909231', '31909259', '31909403', '31909413', '31911310',\n" +
				"\t\t\t\t\t\t\t'31911312', '31911321', '31911323', '33904712', '33903941')\n" +
				") ",
				join
			);
		} else if (Global.exercicio >= 2020) {
			// The 2020 and 2021 text is the same as 2022 except that '33903007' is also excluded.
			total1 = getEmpenhada(
				" AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01', '03', '04')\n" +
				"AND SUBSTRING(FU.ID_FUNCAO FROM 1 FOR 2) = '12'\n" +
				"AND (\n" +
				"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('200') AND SU.ID_FUNCAO IN ('361', '366', '367')\n" +
				"	OR\n" +
				"	(SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('220') OR SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('22100')) AND SU.ID_FUNCAO IN ('122', '361', '366', '367', '368')\n" +
				"	OR\n" +
				"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('312') AND SU.ID_FUNCAO IN ('361')\n" +
				")\n" +
				"AND (SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319113'))\n" +
				"AND (\n" +
				"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')\n" +
				"	AND\n" +
				"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) NOT IN ('31909109', '31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', '31909147', '31909153',\n" +
				"\t\t\t\t\t\t\t'31909154',  '31909156', '31909157', '31909158', '31909159', '31909203', '31909231', '31909259', '31909403', '31909413', '31911310',\n" +
				"\t\t\t\t\t\t\t'31911312', '31911321', '31911323', '33904712', '33903007', '33903941')\n" +
				") ",
				join
			);
		} else if (Global.exercicio > 2018) {
			// 2019 uses the older prefix form, with the element-pair exclusion joined by OR to an
			// explicit list of excluded eight-character despesa codes.
			total1 = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')"+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\nor (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \nor substring(fh.ID_APLICACAO from 3 for 3) in ('220') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))",
					join);
		} else {
			// Up to 2018 the despesa filter only drops codes whose third and fourth characters are
			// one of the listed pairs.
			total1 = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')"+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\nor (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \nor substring(fh.ID_APLICACAO from 3 for 3) in ('220') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\nand substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74')" , join);
		}			

		// Stored at once, because total1 is reused for every later key.
		parametros.put("E10", total1);
		
		//DESPESA COM PESSOAL
		join = "\nINNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FH.ID_REGDESPESA";
		
		// 2020 on adds a branch for aplicacao codes with '312' in positions three to five, limited
		// to the '03' and '04' prefixes. 2019 keeps the older exclusions, 2017 and 2018 only drop
		// the listed element pairs, and earlier years match aplicacao and subfunction prefixes
		// with no despesa filter.
		if (Global.exercicio >= 2020) {
			total1 = getEmpenhada(
					"\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" + 
					"and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
					"and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') \n" + 
					"and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\n" + 
					"or (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')\n" + 
					"or substring(fh.ID_APLICACAO from 3 for 5) in ('21100')\n" + 
					"and substring(su.ID_FUNCAO from 1 for 3) "
					+ "in ('122', '365', '366', '367', '368'))\n" + 
					"or (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \n" + 
					"or substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \n" + 
					"and substring(su.ID_FUNCAO from 1 for 3) in ('367'))" + 
					"or (substring(fh.ID_APLICACAO from 1 for 2) in ('03', '04') and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" + 
					"and substring(fh.ID_APLICACAO from 3 for 3) in ('312')\n" + 
					"and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368')))\n" + 
					"and (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n" + 
					"OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or substring(de.ID_DESPESA from 1 for 8) = '33913944' ) \n" + 
					"AND (de.ID_DESPESA NOT IN ('31900522', '31900525', '31900527', '31909109', "
					+ "'31909110', '31909115', '31909116', '31909123', '31909128', '31909130',\n" + 
					" '31909136', '31909145', '31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
					+ "'31909231', '31909259', '31909403',\n" + 
					" '31909413', '31911310', '31911312', '31911321', '31911323', '31919206', '31919210', '31919218', '31919222', "
					+ "'33904712', '33909259') or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003', '339059')))"
				,join
			);
		} else if (Global.exercicio > 2018) {
			// 2019 personnel filter: the '200', '210' and '240' aplicacao groups, each with its
			// own subfunction list, and the older despesa exclusions.
			total1 = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')"+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\nor (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')"+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\nor (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \nor substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('367')))"+
					"\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))", join);
		} else if (Global.exercicio >= 2017) {
			// 2017 and 2018 use the same aplicacao groups with only the element-pair exclusion;
			// the two-argument getEmpenhada adds the '33904712' exclusion for 2017.
			total1 = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')"+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\nor (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')"+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\nor (substring(fh.ID_APLICACAO from 3 for 3) in ('240') "+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('367')))\nand substring(DE.ID_DESPESA from 3 for 2) not in ('71', '73', '74')", join);
		} else {
			// Before 2017 the aplicacao codes are matched by three- and seven-character prefixes
			// and no despesa filter applies.
			total1 = getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '210', '211', '240', '241') \nor substring(fh.ID_APLICACAO from 3 for 7) in ('2410000', '2110000')) \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', 368) ");
		}
		
		// E11 holds the personnel empenhada for the chosen exercise range.
		parametros.put("E11", total1);
		// E12, G12 and I12 all repeat the realised reductor stored in D8.
		parametros.put("E12", vl_13 + vl_14);
		
		//DESPESA LIQUIDADA
		if (Global.exercicio >= 2020) {
			// These liquidada calls pass no join, so the one-argument getLiquidada runs: it joins
			// de through the commitment's subelement and never adds the 2017 exclusion.
			total1 = getLiquidada(
				" AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01', '03', '04')\n" +
				"AND SUBSTRING(FU.ID_FUNCAO FROM 1 FOR 2) = '12'\n" +
				"AND (\n" +
				"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('200') AND SU.ID_FUNCAO IN ('361', '366', '367')\n" +
				"	OR\n" +
				"	(SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('220') OR SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('22100')) AND SU.ID_FUNCAO IN ('122', '361', '366', '367', '368')\n" +
				"	OR\n" +
				"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('312') AND SU.ID_FUNCAO IN ('361')\n" +
				")\n" +
				"AND (SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319113'))\n" +
				"AND (\n" +
				"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')\n" +
				"	AND\n" +
				"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) NOT IN ('31909109', '31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', '31909147', '31909153',\n" +
				"\t\t\t\t\t\t\t'31909154',  '31909156', '31909157', '31909158', '31909159', '31909203', '31909231', '31909259', '31909403', '31909413', '31911310',\n" +
				"\t\t\t\t\t\t\t'31911312', '31911321', '31911323', '33904712', '33903007', '33903941')\n" +
				") "
			);
		} else if (Global.exercicio > 2018) {
			// 2019 liquidada filter, identical to the 2019 empenhada filter.
			total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')"+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\nor (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \nor substring(fh.ID_APLICACAO from 3 for 3) in ('220') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))");
		} else if (Global.exercicio >= 2017) {
			// For 2017 and 2018 the '33904712' exclusion is written into the filter text itself.
			total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')"+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\nor (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \nor substring(fh.ID_APLICACAO from 3 for 3) in ('220') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\nand substring(DE.ID_DESPESA from 3 for 2) not in ('71', '73', '74')\n"+
					"and substring(DE.ID_DESPESA from 1 for 8) not in ('33904712')");
		} else {
			// Before 2017 the aplicacao codes are matched by three- and seven-character prefixes,
			// and no despesa filter applies.
			total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '220', '221') \nor substring(fh.ID_APLICACAO from 3 for 7) in ('2210000')) \nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368') ");
		}
		// G10 holds the liquidada for the chosen exercise range.
		parametros.put("G10", total1);
		// Differs from the earlier join text only in alias case; getLiquidada checks just its
		// length.
		join = "\nINNER JOIN CONTABIL_DESPESA de ON DE.ID_REGDESPESA = FH.ID_REGDESPESA";
		
		//DESPESA COM PESSOAL LIQUIDADA
		if (Global.exercicio >= 2020) {
			// Personnel liquidada uses the two-argument getLiquidada, which joins de through the
			// ficha's despesa rather than the commitment's subelement and, for 2017, adds the
			// '33904712' exclusion.
			total1 = getLiquidada(
					"\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" + 
							"                    and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
							"                    and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') \n" + 
							"                    and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\n" + 
							"                    or (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')\n" + 
							"                    or substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \n" + 
							"                    and substring(su.ID_FUNCAO from 1 for 3) "
							+ "in ('122', '365', '366', '367', '368'))\n" + 
							"                    or (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \n" + 
							"                    or substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \n" + 
							"                    and substring(su.ID_FUNCAO from 1 for 3) in ('367'))" + 
							"                    or (substring(fh.ID_APLICACAO from 1 for 2) in ('03', '04') " + 
							"                    and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" + 
							"                    and substring(fh.ID_APLICACAO from 3 for 3) in ('312')" + 
							"                    and substring(su.ID_FUNCAO from 1 for 3) in ('367')))\n" + 
							"                    and (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n" + 
							"                         OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or substring(de.ID_DESPESA from 1 for 8) = '33913944' ) \n" + 
							"                         AND (de.ID_DESPESA NOT IN ('31900522', '31900525', '31900527', '31909109', "
							+ "'31909110', '31909115', '31909116', '31909123', '31909128', '31909130',\n" + 
							" '31909136', '31909145', '31909147', '31909153', '31909154', '31909156', '31909157', '31909158', '31909159', '31909203', "
							+ "'31909231', '31909259', '31909403',\n" + 
							" '31909413', '31911310', '31911312', '31911321', '31911323', '31919206', '31919210', '31919218', '31919222', "
							+ "'33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))",join);
		} else if (Global.exercicio > 2018) {
			// 2019 personnel liquidada, matching the 2019 personnel empenhada text.
			total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')"+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\nor (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')"+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\nor (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \nor substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('367')))"+
					"\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))",join);
		} else if (Global.exercicio >= 2017) {
			// 2017 and 2018 keep only the element-pair exclusion, with the 2017 code excluded by
			// the overload.
			total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')"+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\nor (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')"+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('21100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\nor (substring(fh.ID_APLICACAO from 3 for 3) in ('240') "+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('24100') \nand substring(su.ID_FUNCAO from 1 for 3) in ('367')))\nand substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74')",join);
		} else {		
			// Before 2017, aplicacao and subfunction prefixes alone select the rows.
			total1 = getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '210', '211', '240', '241') \nor substring(fh.ID_APLICACAO from 3 for 7) in ('2410000', '2110000')) \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368') ");
		}		
		
		// G11 holds the personnel liquidada for the chosen exercise range.
		parametros.put("G11", total1);
		parametros.put("G12", vl_13 + vl_14);
		
		
		//DESPESA PAGA
		String where_plano_conta = "";
	
		// condicoes is built once per key and handed to either getPagaDiario or getPaga, so both
		// paths filter with the same text.
		String condicoes = "";
		
		if (Global.exercicio >= 2020) {
			// The 2020-on and 2019 texts match the empenhada filters of the same years; before
			// 2019 only the '220' aplicacao codes are counted.
			condicoes = "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01', '03', '04')\n" +
					"AND SUBSTRING(FU.ID_FUNCAO FROM 1 FOR 2) = '12'\n" +
					"AND (\n" +
					"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('200') AND SU.ID_FUNCAO IN ('361', '366', '367')\n" +
					"	OR\n" +
					"	(SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('220') OR SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 5) IN ('22100')) AND SU.ID_FUNCAO IN ('122', '361', '366', '367', '368')\n" +
					"	OR\n" +
					"	SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('312') AND SU.ID_FUNCAO IN ('361')\n" +
					")\n" +
					"AND (SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) NOT IN ('71', '73', '74', '91') OR SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('319113'))\n" +
					"AND (\n" +
					"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')\n" +
					"	AND\n" +
					"	SUBSTRING(DE.ID_DESPESA FROM 1 FOR 8) NOT IN ('31909109', '31909110', '31909115', '31909116', '31909123', '31909128', '31909130', '31909136', '31909145', '31909147', '31909153',\n" +
					"\t\t\t\t\t\t\t'31909154',  '31909156', '31909157', '31909158', '31909159', '31909203', '31909231', '31909259', '31909403', '31909413', '31911310',\n" +
					"\t\t\t\t\t\t\t'31911312', '31911321', '31911323', '33904712', '33903007', '33903941')\n" +
					")";
		} else if (Global.exercicio > 2018) {
			condicoes = "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200')"+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '366', '367'))\nor (substring(fh.ID_APLICACAO from 3 for 5) in ('22100') \nor substring(fh.ID_APLICACAO from 3 for 3) in ('220') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368')))\nand (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',\n'31911353', '33900803','33900807', '33900818', '33904712' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003')))";
		} else {
			condicoes = "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand (substring(fh.ID_APLICACAO from 3 for 3) in ('220') \nor substring(fh.ID_APLICACAO from 3 for 7) in ('2210000')) \nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '361', '366', '367', '368') ";
		}
		
		//verificar se todas as versões vão usar o diario
		if(buscarDiario) {
			// getPagaDiario nets journal credits against debits on two plan accounts; getPaga sums
			// payment values. Both are limited by condicoes and the period.
			total1 = getPagaDiario(condicoes);
		}else {
			total1 = getPaga(condicoes);
		}		
		
		// I10 holds the paid amount from whichever source buscarDiario selected.
		parametros.put("I10", total1);		
		
		// DESPESA DE PESSOAL PAGA
		
		if (Global.exercicio >= 2021) {
			// Personnel paga switches at 2021 rather than 2020, and both later branches also
			// exclude '33909259' and the '339059' prefix.
			condicoes = "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\n" +
					"and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
					"and ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') \n" +
					"and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\n" +
					"or (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')\n" +
					"or substring(fh.ID_APLICACAO from 3 for 5) in ('21100')\n" +
					"and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368'))\n" +
					"or (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \n" +
					"or substring(fh.ID_APLICACAO from 3 for 5) in ('24100')\n" +
					"and substring(su.ID_FUNCAO from 1 for 3) in ('367'))\n" +
					"or (substring(fh.ID_APLICACAO from 1 for 2) in ('03', '04')\n" +
					"and substring(fu.ID_FUNCAO from 1 for 2) = '12'\n" +
					"and substring(fh.ID_APLICACAO from 3 for 3) in ('312')\n" +
					"and substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367', '368')))\n" +
					"and (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n" +
					"       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113') or de.ID_DESPESA = '33913944' ) \n" +
					"       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',\n" +
					"'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',\n" +
					"'31911353', '33900803','33900807', '33900818', '33904712', '33909259' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003', '339059')))";

		} else if (Global.exercicio > 2018) {

			// For 2019 and 2020 the '312' aplicacao codes appear inside both the '210' and the
			// '240' groups rather than in a branch of their own.
			condicoes = "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand ((substring(fh.ID_APLICACAO from 3 for 3) in ('200') "+
					"\nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365'))\nor (substring (fh.ID_APLICACAO from 3 for 3) in ('210', '212', '213')"+
					"\nor substring(fh.ID_APLICACAO from 3 for 5) in ('21100')\nor substring(fh.ID_APLICACAO from 3 for 3) in ('312')\nand substring(su.ID_FUNCAO from 1 for 3) "
					+ "in ('122', '365', '366', '367', '368'))\nor (substring(fh.ID_APLICACAO from 3 for 3) in ('240') \nor substring(fh.ID_APLICACAO from 3 for 5) in ('24100')\n"
					+ "or substring(fh.ID_APLICACAO from 3 for 3) in ('312')\nand substring(su.ID_FUNCAO from 1 for 3) in ('367')))\n"+
					"and (substring(de.ID_DESPESA from 3 for 2) not in ('71', '73', '74', '91') \n       OR (substring(de.ID_DESPESA FROM 1 FOR 6 ) IN ( '319113')"+
					" or de.ID_DESPESA = '33913944' ) \n       AND (de.ID_DESPESA NOT IN ('31900502', '31900505','31900511', '31909123', '31909136',"+
					"\n'31909145', '31909147', '31909153', '31909154', '31909156', '31909157',  '31909202', '31909206',  '31909212', '31909403', '31909413', '31911342', '31911343', '31911352',"+
					"\n'31911353', '33900803','33900807', '33900818', '33904712', '33909259' ) or substring(de.ID_DESPESA FROM 1 FOR 6) NOT IN ('319001', '319003', '339059')))";
		} else { 
			// Before 2019 personnel paga uses aplicacao and subfunction prefixes with no despesa
			// filter.
			condicoes = "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04') "+
					"\nand substring(fu.ID_FUNCAO from 1 for 2) = '12'\nand (substring(fh.ID_APLICACAO from 3 for 3) in ('200', '210', '211', '212', '213', '240', '241') \nor substring(fh.ID_APLICACAO from 3 for 7) in ('2410000', '2110000')) \nand substring(su.ID_FUNCAO from 1 for 3) in ('122', '365', '366', '367') ";
		}		
		
		// Same source choice as I10, so both paid keys always come from the same kind of data.
		if(buscarDiario) {
			total1 = getPagaDiario(condicoes);
		}else {
			total1 = getPaga(condicoes);
		}		
		
				
		// I11 holds the personnel paid amount.
		parametros.put("I11", total1);
		parametros.put("I12", vl_13 + vl_14);
			
		// RECEITA FUNDEB
		if (Global.exercicio >= 2017) {
			// E14, G14 and I14 each run the same receita query. getReceita has a single period
			// filter, so the three keys hold the same amount.
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('22100')\nand substring(r.ID_RECEITA from 1 for 4) in ('1321')");
		} else {
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('01221', '03221', '04221') \nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
		}
		// The same sum is also stored under G14 and I14 below.
		parametros.put("E14", total1);
		
		if (Global.exercicio >= 2017) {
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('22100')\nand substring(r.ID_RECEITA from 1 for 4) in ('1321')");
		} else {
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('01221', '03221', '04221') \nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");		
		}	
		parametros.put("G14", total1);
		
		if (Global.exercicio >= 2017) {
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('22100')\nand substring(r.ID_RECEITA from 1 for 4) in ('1321')");
		} else {
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('01221', '03221', '04221') \nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
		} 	
		// I14 repeats the E14 and G14 query.
		parametros.put("I14", total1);
		
		//FUNDEB REC DIVERSA DO FUNDEB
		if (Global.exercicio >= 2017) {
			// E15 switches on 2017 like E14, but G15 and I15 below always use the 2017-on filter.
			total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('21100', '24100') \nand substring(r.ID_RECEITA from 1 for 4) in ('1321')");
		} else {
			total1 = getReceita("\nand (substring(fh.ID_APLICACAO from 1 for 5) in ('01211', '03211', '04211') \nor substring(fh.ID_APLICACAO from 1 for 5) in ('01241', '03241', '04241')) \nand substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051')");
		}
		parametros.put("E15", total1);
		
		// No exercise switch here, unlike E15.
		total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('21100', '24100') \nand substring(r.ID_RECEITA from 1 for 4) in ('1321')");
		parametros.put("G15", total1);		
		
		total1 = getReceita("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('01', '03', '04')\nand substring(fh.ID_APLICACAO from 3 for 5) in ('21100', '24100') \nand substring(r.ID_RECEITA from 1 for 4) in ('1321')");
		parametros.put("I15", total1);		
		
		// E9 and F9 hold the positive difference between the E7 and F7 totals of RptFundeb_2019.
		// At most one is non-zero, and both stay 0 when the totals are equal.
		double E9 = 0;
		double F9 = 0;

		
		// RptFundeb_2019 runs off-screen for the same period and publication options; its E7, F7,
		// E32, G32 and I32 totals feed E26, G99 and I26.
		RptFundeb_2019 rptFundeb = new RptFundeb_2019(null, acesso, false, mes1, mes2, mensal, Funcao.getDataSqltoPadrao(dataUm), Funcao.getDataSqltoPadrao(dataDois), publica, vlPublica, Global.exercicio);
		rptFundeb.setMostrarTela(false);
		rptFundeb.exibirRelatorio();
				
		
		if (rptFundeb.getE7() > rptFundeb.getF7()) {
			E9 = rptFundeb.getE7() - rptFundeb.getF7();
		} else {
			F9 = rptFundeb.getF7() - rptFundeb.getE7();
		}		

		
		// When E7 exceeds F7, E26 is the local reductor total F7 minus E32, floored at zero; when
		// F7 exceeds E7, it is E7 minus E32, also floored. E.g. E7 = 1,000, report F7 = 800, local
		// F7 = 300 and E32 = 120 give E26 = 180. Equal totals put no E26 key at all.
		if (E9 > 0) {
			if (F7 > rptFundeb.getE32()) {
				parametros.put("E26", (F7 - rptFundeb.getE32()));
			} else {
				parametros.put("E26", (new Double(0.0)));
			}
		} else if (F9 > 0) {
			if (rptFundeb.getE7() > rptFundeb.getE32()) {
				parametros.put("E26", (rptFundeb.getE7()- rptFundeb.getE32()));
			} else {
				parametros.put("E26", (new Double(0.0)));
			}			
		}		
		
		
		// G99 applies the same rule against G32; e.g. the F9 branch with E7 = 800 and G32 = 900
		// stores 0.0.
		if (E9 > 0) {
			if (F7 > rptFundeb.getG32()) {
				parametros.put("G99", (F7 - rptFundeb.getG32()));
			} else {
				parametros.put("G99", (new Double(0.0)));
			}			
		} else if (F9 > 0) {
			if (rptFundeb.getE7() > rptFundeb.getG32()) {
				parametros.put("G99", (rptFundeb.getE7()- rptFundeb.getG32()));
			} else {
				parametros.put("G99", (new Double(0.0)));
			}			
		}	
		
		// I26 applies the same rule against I32.
		if (E9 > 0) {
			if (F7 > rptFundeb.getI32()) {
				parametros.put("I26", (F7 - rptFundeb.getI32()));
			}  else {
				parametros.put("I26", (new Double(0.0)));
			}
		} else if (F9 > 0) {
			if (rptFundeb.getE7() > rptFundeb.getI32()) {
				parametros.put("I26", (rptFundeb.getE7()- rptFundeb.getI32()));
			} else {
				parametros.put("I26", (new Double(0.0)));
			}
		}		
		
		// sql still holds the last query built in this method: the EXERCICIO signature query when
		// publica is set, and the organ header query otherwise. Its rows become the Jasper data
		// source.
		qry = acesso.getQuery(sql);
		JasperPrint impressao = null;
		try {
			JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
			String camiho = "/rpt/recurso_proprio.jasper";
			// The publication template replaces the default one when publica is set; both are
			// loaded from the classpath.
			if (publica) camiho = "/rpt/recurso_proprio_publica.jasper";
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(camiho), parametros, jrRS);
			// The viewer is created with exit-on-close false, so closing it does not end the
			// application. Printing goes to the default printer with no print dialog, after the
			// progress dialog is hidden.
			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			// A failure while filling or showing is reported in a dialog and on the console; it is
			// not rethrown.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Reached after both the display path and a caught failure.
		progress.dispose();
	}
	
	/**
	 * Returns the budgeted VL_ORCADA sum of the matching fichas plus the CONTABIL_CREDITO amounts
	 * recorded on those fichas in the period. The budget query ignores dates, because the period
	 * filter is appended to condicao only afterwards and so reaches the credit query alone. E.g. a
	 * budget of 50,000.00 and credits of 5,000.00 return 55,000.00.
	 */
	private double getPrevisao(String condicao) {
		String sql = 
				"select sum(fh.VL_ORCADA) from CONTABIL_FICHA_DESPESA fh\n" +
				"inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
				"left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
				"left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
				"left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
				"where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand fh.ID_EXERCICIO = " + Global.exercicio + 
				condicao;
		
		// An aggregate without GROUP BY yields one row; its single column is converted by
		// Util.extrairDouble.
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		double vl_orcado = Util.extrairDouble(lin[0]);
		// Quarter mode is cumulative from January: mes1 = 4 adds credits up to June, while mes1 =
		// 1 adds those from January to March.
		if (mensal)
			condicao += "\nAND cr.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao += " and extract(month from cr.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao += " and extract(month from cr.DATA) <= 6";
			else if (mes1 == 7)
				condicao += " and extract(month from cr.DATA) <= 9";
			else if (mes1 == 10)
				condicao += " and extract(month from cr.DATA) <= 12";
		}
		// Credits join the ficha on id, organ and exercise, so a ficha number reused in another
		// organ or exercise is not mixed in.
		sql = "select sum(cr.VALOR) \n" +
			"from CONTABIL_CREDITO cr\n" + 
			"inner join CONTABIL_FICHA_DESPESA fh on cr.ID_FICHA = fh.ID_FICHA and cr.ID_ORGAO = fh.ID_ORGAO and cr.ID_EXERCICIO = fh.ID_EXERCICIO\n" +
			"inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
			"left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
			"left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" + 
			"left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
			"where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\nand fh.ID_EXERCICIO = " + Global.exercicio + 
			condicao;
		
		qry = acesso.getVector(sql);
		lin = (Object[]) qry.get(0);
		double vl_movimento = Util.extrairDouble(lin[0]);
		System.out.println(Util.parseSqlToBrFloat(vl_orcado + vl_movimento));
		
		// The same sum printed on the console is the value returned.
		return vl_orcado + vl_movimento;
	}
	
	/**
	 * Sums the budgeted receita of fichas whose receita has a parent s and a grandparent a. The
	 * inner joins drop any receita lacking either, and condicao may filter on r, s or a. No date
	 * filter is applied.
	 */
	private double getPrevisaoReceita(String condicao) {
		String sql = "select sum(FH.VL_ORCADA) from CONTABIL_FICHA_RECEITA FH\n" +
				"inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
				"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = r.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
				"where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand fh.ID_EXERCICIO = " + Global.exercicio + 
				condicao;
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
	
	/**
	 * Nets journal values for the period: entries whose credit account, and those whose debit
	 * account, start with one of contas (compared on tam characters), each limited to receitas
	 * starting with one of idReceita (tamReceita characters). Both lists are pasted into IN
	 * clauses, so they must already be quoted, comma-separated SQL literals. tipo 0 returns
	 * credits minus debits, any other value debits minus credits; e.g. credits 900.00 and debits
	 * 100.00 give 800.00 or -800.00.
	 */
	private double getPrevisaoDiario(String idReceita,int tamReceita, int tipo, String contas, int tam) {
		double credito = 0;
		double debito = 0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) BETWEEN 1 AND 3";
			else if (mes1 == 4)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 12";
		}	
		// coalesce turns an empty match into 0, so each side is a number even when no entry
		// matches.
		String sql = 
				"select coalesce(sum(d.VALOR), 0) \n" +
				"from CONTABIL_DIARIO d\n" +
				"inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
				"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand d.ID_EXERCICIO = " + Global.exercicio + 
				"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
				"and substring(pc.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
				condicao;
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		
		credito = Util.extrairDouble(lin[0]);
		
		
		// Debit-side twin of the credit query: same filters, with the plan account taken from
		// ID_DEVEDORA.
		sql = "select coalesce(sum(d.VALOR), 0) \n" +
		"from CONTABIL_DIARIO d\n" +
		"inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
		"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
		"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
		"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
		"\nand d.ID_EXERCICIO = " + Global.exercicio + 
		"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
		"and substring(pd.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
		condicao;
		qry = acesso.getVector(sql);
		lin = (Object[]) qry.get(0);
		debito = Util.extrairDouble(lin[0]);
		
		if(tipo == 0)
			return credito - debito;
		else
			return debito - credito;		
		
		
	}
	
	/**
	 * Same computation as getPrevisaoDiario: the credit-side journal sum minus the debit-side sum,
	 * or the reverse when tipo is not 0, over the same receita and account prefixes and period.
	 */
	private double getArrecadadaDiario(String idReceita, int tamReceita, int tipo, String contas, int tam) {				
		double credito = 0;
		double debito = 0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) BETWEEN 1 AND 3";
			else if (mes1 == 4)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 12";
		}	
		String sql = 
				"select coalesce(sum(d.VALOR), 0) \n" +
				"from CONTABIL_DIARIO d\n" +
				"inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
				"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand d.ID_EXERCICIO = " + Global.exercicio + 
				"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
				"and substring(pc.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
				condicao;
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		credito = Util.extrairDouble(lin[0]);
		
		sql = "select coalesce(sum(d.VALOR), 0) \n" +
		"from CONTABIL_DIARIO d\n" +
		"inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
		"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
		"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
		"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
		"\nand d.ID_EXERCICIO = " + Global.exercicio + 
		"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
		"and substring(pd.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
		condicao;
		
		qry = acesso.getVector(sql);
		lin = (Object[]) qry.get(0);
		debito = Util.extrairDouble(lin[0]);
		
		if(tipo == 0)
			return credito - debito;
		else
			return debito - credito;
	}
	
	/**
	 * Sums commitments of types EMO and EOA in the period, dated by the commitment date. This
	 * overload joins de through the ficha's despesa, so despesa conditions test the ficha's
	 * element.
	 */
	private double getEmpenhada(String where_sql) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from e.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao = " and extract(month from e.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from e.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from e.DATA) <= 12";
		}
		String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e\n" +
			"left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
			"left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
			"left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" + 
			"left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
			"where e.TIPO_DESPESA in ('EMO', 'EOA')\n" + 
			"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
			condicao + 
			where_sql;		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		return resultado;
	}
	
	/**
	 * Sums the same commitments as the one-argument overload, but joins de through the
	 * commitment's subelement (e.ID_SUBELEMENTO), so eight-character despesa codes in where_sql
	 * are tested against the subelement.
	 */
	private double getEmpenhada(String where_sql, String join) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from e.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao = " and extract(month from e.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from e.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from e.DATA) <= 12";
		}
		
		// For exercise 2017 only, a join text longer than one character adds the exclusion of
		// '33904712'; the join string itself never enters the query.
		if (Global.exercicio == 2017 && join.trim().length() > 1) {
			condicao += " AND DE.ID_DESPESA <> '33904712' ";
		}
		
		// Left joins keep commitments whose ficha, despesa or function is missing, but any
		// where_sql condition on those aliases drops them again, because a comparison with NULL is
		// not true.
		String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e\n" +
				"left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha \n" 
				+ "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
				"left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" + 
				"left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
				"where e.TIPO_DESPESA in ('EMO', 'EOA')\n" + 
				"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
				condicao + 
				where_sql;		
		
		System.out.println("get empenhada");
		System.out.println(sql);
		
		
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		
		System.out.println("valor: " + resultado);
		
		return resultado;
	}
	
	/**
	 * Sums liquidation values in the period for commitments of type EMO, EOA, SEO or SOA, dated by
	 * the liquidation date rather than the commitment date. de is reached through the commitment's
	 * subelement, and every join is inner, so a liquidation without a matching ficha, despesa or
	 * function is left out.
	 */
	private double getLiquidada(String where_sql) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from l.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao = " and extract(month from l.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from l.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from l.DATA) <= 12";
		}
		String sql = "select sum(l.VALOR) \n" +
			"from CONTABIL_LIQUIDACAO l\n" +
			"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
			"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
			"inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
			"inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" + 
			"inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
			"where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
			"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
			"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
			condicao + 
			where_sql;		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		return resultado;
	}
	
	/**
	 * Same sum as the one-argument overload, but de comes from the ficha's despesa, and exercise
	 * 2017 adds the '33904712' exclusion when join is not blank. This join choice is the reverse
	 * of the getEmpenhada overloads.
	 */
	private double getLiquidada(String where_sql, String join) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from l.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao = " and extract(month from l.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from l.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from l.DATA) <= 12";
		}
		
		if (Global.exercicio == 2017 && join.trim().length() > 1) {
			condicao += " AND DE.ID_DESPESA <> '33904712' ";
		}
		
		String sql = "select sum(l.VALOR) \n" +
			"from CONTABIL_LIQUIDACAO l\n" +
			"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
			"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA \n" 
			+ "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
			"inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
			"inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" + 
			"inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
			"where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
			"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
			"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
			condicao + 
			where_sql;	
		System.out.println(sql);
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		
		return resultado;
	}
	
	/**
	 * Measures paid amounts from the journal: credit-side entries on plan accounts '622130400' or
	 * '853240000' minus debit-side entries on the same accounts, for commitments of type EMO, EOA,
	 * SEO or SOA. The period filter uses the journal entry date. E.g. 10,000.00 credited and
	 * 1,500.00 debited give 8,500.00.
	 */
	private double getPagaDiario(String where_sql) {
		String condicao = "";
		if(mensal) {
			condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		} else {
			if (mes1 == 1)
				condicao = " and extract(month from d.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao = " and extract(month from d.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from d.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from d.DATA) <= 12";
		}
		
		// The CONTABIL_PAGAMENTO test only filters. Each journal row counts once when its
		// commitment has a non-annulled payment.
		String sql = 
				"select sum(d.VALOR) \n"+
				"from CONTABIL_DIARIO d\n"+
				"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"+
				"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"+
				"inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
				"inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"+
				"inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"+
				"inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
				"where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"+
				"AND EXISTS (SELECT 1 FROM CONTABIL_PAGAMENTO cp WHERE cp.ID_REGEMPENHO = e.ID_REGEMPENHO "+
				"AND cp.ANULACAO = 'N' AND cp.ID_PAGTO NOT IN (SELECT cpa.ID_ANULACAO FROM CONTABIL_PAGAMENTO cpa "+
				"WHERE cpa.ID_REGEMPENHO = cp.ID_REGEMPENHO AND cpa.ANULACAO = 'S'))\n"+
				"and pc.ID_PLANO in ('622130400', '853240000')\n"+
				"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
				condicao + 
				where_sql;
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		double credito = Util.extrairDouble(lin[0]);
		
		// Debit-side query with the same joins, EXISTS test and filters, taking the plan account
		// from ID_DEVEDORA.
		sql =
			"select sum(d.VALOR) \n"+
			"from CONTABIL_DIARIO d\n"+
			"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"+
			"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"+
			"inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
			"inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"+
			"inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"+
			"inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
			"where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"+
			"AND EXISTS (SELECT 1 FROM CONTABIL_PAGAMENTO cp WHERE cp.ID_REGEMPENHO = e.ID_REGEMPENHO "+
			"AND cp.ANULACAO = 'N' AND cp.ID_PAGTO NOT IN (SELECT cpa.ID_ANULACAO FROM CONTABIL_PAGAMENTO cpa "+
			"WHERE cpa.ID_REGEMPENHO = cp.ID_REGEMPENHO AND cpa.ANULACAO = 'S'))\n"+
			"and pd.ID_PLANO in ('622130400', '853240000')\n"+
			"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" +
			condicao + 
			where_sql;
		
		qry = acesso.getVector(sql);
		lin = (Object[]) qry.get(0);
		double debito = Util.extrairDouble(lin[0]);
		
		// Credit minus debit, so a period with more debits than credits yields a negative amount.
		return credito - debito;
	}
	
	
	/**
	 * Sums CONTABIL_PAGAMENTO values by payment date for commitments of type EMO, EOA, SEO or SOA,
	 * with de taken from the ficha's despesa. Unlike the other helpers, the caller's condition is
	 * placed before the date filter. The condition may use the aliases p, e, fh, de, su and fu.
	 */
	public double getPaga(String where) {
		String condicao = "";
		if (mensal)
			condicao = "\nAND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from P.DATA) between 1 AND 3";
			else if (mes1 == 4)
				condicao = " and extract(month from P.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from P.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from P.DATA) <= 12";
		}
		String sql = "select sum(p.VALOR) \n" +
			"from CONTABIL_PAGAMENTO p\n" +
			"inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA \n" +
			"AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n" +
			"inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
			"inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" + 
			"inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
			"WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" +
			"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
			"\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
			where + 
			condicao; 
	
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		
		return Util.extrairDouble(lin[0]);

	}
	
	/**
	 * Sums receita postings in the period for fichas whose receita has three ancestor levels (s,
	 * a, ru); the inner joins drop any receita with fewer. In quarter mode, mes1 = 1 uses month <=
	 * 3, which selects the same months as the BETWEEN 1 AND 3 form used elsewhere.
	 */
	private double getReceita(String where_sql) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from l.DATA) <= 3";
			else if (mes1 == 4)
				condicao = " and extract(month from l.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from l.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from l.DATA) <= 12";
		}
		// There is no WHERE keyword. After the '--' SQL line comment, the organ, exercise, period
		// and caller conditions continue the ON clause of the last inner join, which for an inner
		// join keeps the same rows a WHERE would. The newline that ends the comment line is
		// needed, or the conditions would be commented out too.
		String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n" +
				"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" +
				"--and (fh.REDUTOR is null or fh.REDUTOR = 'N') \n" +
				"and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
				"\nand l.ID_EXERCICIO = " + Global.exercicio + "\n" + 
				condicao +
				where_sql;
	
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		return resultado;
	}
	
	
	/**
	 * Same posting sum as getReceita, limited to fichas flagged REDUTOR = 'S'; here an explicit
	 * WHERE carries all the filters.
	 */
	private double getReceitaRetido(String where_sql) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from l.DATA) <= 3";
			else if (mes1 == 4)
				condicao = " and extract(month from l.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from l.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from l.DATA) <= 12";
		}
		String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n" +
				"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" +
				"where (fh.REDUTOR = 'S') \n" +
				"and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
				"\nand l.ID_EXERCICIO = " + Global.exercicio + "\n" + 
				condicao +
				where_sql;
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		return resultado;
	}
	
	/**
	 * Budgeted amount of reductor fichas under the caller's condition, negated by the query; e.g.
	 * a sum of -2,000.00 returns 2,000.00. The aliases D, S and A are the receita, its parent and
	 * its grandparent.
	 */
	private double getPrevisaoRedutor(String where_sql) {
		String sql ="select sum(FH.VL_ORCADA) * -1 from CONTABIL_FICHA_RECEITA FH \n" +
			"inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
			"inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
			"inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
			"where FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
			"\nand FH.ID_EXERCICIO = " + Global.exercicio +
			where_sql + 
			"\nand (fh.REDUTOR = 'S') ";
		Vector qry = acesso.getVector(sql);
		
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}
	
	/**
	 * Journal credit and debit sums built like getPrevisaoDiario, but restricted to reductor
	 * fichas. Because fh is left-joined, the fh.redutor test also drops entries that have no
	 * ficha.
	 */
	private double getPrevisaoRedutorDiario(String idReceita, int tamReceita, int tipo, String contas, int tam) {
		double credito = 0;
		double debito = 0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) BETWEEN 1 AND 3";
			else if (mes1 == 4)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 12";
		}	
		String sql = 
				"select coalesce(sum(d.VALOR), 0) \n" +
				"from CONTABIL_DIARIO d\n" +
				"inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
				"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand d.ID_EXERCICIO = " + Global.exercicio + 
				"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
				"and substring(pc.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
				"and (fh.redutor = 'S') \n" +
				condicao; 
	
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		credito = Util.extrairDouble(lin[0]);
		
		
		sql = "select coalesce(sum(d.VALOR), 0) \n" +
		"from CONTABIL_DIARIO d\n" +
		"inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
		"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
		"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
		"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
		"\nand d.ID_EXERCICIO = " + Global.exercicio + 
		"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
		"and substring(pd.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
		"and (fh.redutor = 'S') \n" +
		condicao;
		qry = acesso.getVector(sql);
		lin = (Object[]) qry.get(0);
		debito = Util.extrairDouble(lin[0]);
		
		if(tipo == 0)
			return credito - debito * -1;
		else
			return debito - credito * -1;				
	}

	
	
	/**
	 * Sums receita postings of reductor fichas whose receita starts with '17', within the period
	 * and under where_sql, and returns the sum negated; e.g. postings totalling -800.00 give
	 * 800.00.
	 */
	private double getRedutor(String where_sql) {
		double resultado = 0.0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " and extract(month from l.DATA) <= 3";
			else if (mes1 == 4)
				condicao = " and extract(month from l.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " and extract(month from l.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " and extract(month from l.DATA) <= 12";
		}
		// This query has an explicit WHERE, unlike getReceita, so where_sql can use r, s, a or ru;
		// the callers in this class filter on s.
		String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n" +
				"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n" +
				"inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n" +
				"where l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 
				"\nand l.ID_EXERCICIO = " + Global.exercicio + "\n" +
				"and ((fh.REDUTOR = 'S' and substring(r.ID_RECEITA  FROM 1 FOR 2) = '17') \n" +
				"or (fh.REDUTOR = 'S' and substring(r.ID_RECEITA  FROM 1 FOR 2) = '17') )\n" +
				condicao + 
				where_sql;
	
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		resultado = Util.extrairDouble(lin[0]);
		return resultado * -1;
	}
	
	
	/**
	 * Journal credit and debit sums over reductor fichas with the same prefix parameters as
	 * getPrevisaoRedutorDiario. The fh.redutor test drops entries that have no ficha.
	 */
	private double getRedutorDiario(String idReceita, int tamReceita, int tipo, String contas, int tam) {
		double credito = 0;
		double debito = 0;
		String condicao = "";
		if (mensal)
			condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else {
			if (mes1 == 1)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) BETWEEN 1 AND 3";
			else if (mes1 == 4)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 6";
			else if (mes1 == 7)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 9";
			else if (mes1 == 10)
				condicao = " AND EXTRACT (MONTH FROM D.DATA) <= 12";
		}	
		String sql = 
				"select coalesce(sum(d.VALOR), 0) \n" +
				"from CONTABIL_DIARIO d\n" +
				"inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
				"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
				"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nand d.ID_EXERCICIO = " + Global.exercicio + 
				"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
				"and substring(pc.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
				"and (fh.redutor = 'S') \n" +
				condicao;
		
		Vector qry = acesso.getVector(sql);
		Object[] lin = (Object[]) qry.get(0);
		credito = Util.extrairDouble(lin[0]);
		
		sql = "select coalesce(sum(d.VALOR), 0) \n" +
		"from CONTABIL_DIARIO d\n" +
		"inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
		"left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n" +
		"left join CONTABIL_RECEITA RE on RE.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
		"where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
		"\nand d.ID_EXERCICIO = " + Global.exercicio + 
		"\nand substring(d.ID_RECEITA FROM 1 FOR " + tamReceita + ") in (" + idReceita + ")\n" + 
		"and substring(pd.ID_PLANO FROM 1 FOR " + tam + ") in (" + contas + ")\n" +
		"and (fh.redutor = 'S') \n" +
		condicao;
		qry = acesso.getVector(sql);
		lin = (Object[]) qry.get(0);
		debito = Util.extrairDouble(lin[0]);
		
		if(tipo == 0)
			return credito - debito * -1;
		else
			return debito - credito * -1;			
	}
	
	
	/**
	 * Takes effect only if called before exibirRelatorio, because the paid keys I10 and I11 read
	 * the flag during that call.
	 */
	public void setBuscarDiario(boolean buscarDiario) {
		this.buscarDiario = buscarDiario;
	}
	
}
