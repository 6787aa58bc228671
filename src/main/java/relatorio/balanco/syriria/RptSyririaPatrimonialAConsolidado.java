/*
 * Builds the consolidated "balanço patrimonial A" Jasper report for a set of órgãos and either
 * shows it in a viewer or sends it straight to the printer. exibirRelatorio gathers the header,
 * the signatures and the órgão names into a parameter map. It then calls getBalancoSyririaJaneiro
 * and getBalancoSyriria14. For each órgão, these read the balancete XML stored for it and parse it
 * into the shared balancete__ field. They then sum signed account balances into d/g (opening) and
 * c/f (chosen month) totals, keyed by account-code prefix. The fill uses a one-row
 * PatrimonioDataSource, and the progress dialog opened in the constructor is disposed at the end.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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
import java.util.logging.Level;
import java.util.logging.Logger;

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
 * An instance shows its progress dialog as soon as it is built and disposes it at the end of
 * exibirRelatorio, so each instance serves a single report run; after a balanço run the mes field
 * is also left at 14.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public class RptSyririaPatrimonialAConsolidado {

    private Acesso acesso;
    private DlgProgresso progress;
    // Overwritten for each órgão by both total methods and read right after in the same loop pass,
    // so it only ever holds the balancete of the órgão being summed.
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    // Month of the report: 1 to 12 for a month, 13 for the balanço, which getBalancoSyriria14
    // turns into 14 before querying.
    private int mes;
    private Boolean ver_tela = true;
    // SQL tail appended to every CONTABIL_TRIBUNAL_ARQUIVO query so only documents with this
    // DESCRICAO are read.
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    private int tribunal = -1;
    // Órgão ids are pasted into SQL as written, unquoted, both in the IN list and in each
    // per-órgão query; an empty array makes both total loops run zero times and every total stays
    // 0.0.
    private String[] orgaos;

    // Stores the inputs and opens the progress dialog at once; the dialog stays visible until
    // exibirRelatorio disposes it.
    public RptSyririaPatrimonialAConsolidado(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
	this.acesso = a;
	this.ver_tela = visualizar;
	this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
	this.mes = mes;
	this.orgaos = orgaos;
	//progresso--------------------------------------------------
	this.progress = new DlgProgresso(dlg, 0, 0);
	progress.getLabel().setText("Preparando relatório...");
	progress.setMinProgress(0);
	progress.setVisible(true);
	// Forces an immediate paint so the dialog is drawn before the long report work, which runs on
	// the same thread, begins.
	progress.update(progress.getGraphics());
	//progresso--------------------------------------------------
    }

    public void exibirRelatorio() {
	InputStream gif_data = null;
	String cidade = null;
	String estado = null;
	String setor = null;
	String nome_orgao = null;

	//selecionandp dados da unidade gestora -------------------------------
	String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	ResultSet qry = acesso.getQuery(sql);
	byte[] brasao_bytes = null;
	try {
	    // If no row is found, next returns false and the first getString throws; the catch only
	    // prints, so nome_orgao, cidade, estado and the brasão stay null and tribunal keeps -1.
	    qry.next();
	    nome_orgao = qry.getString(1);
	    cidade = qry.getString(3);
	    estado = qry.getString(4);
	    brasao_bytes = qry.getBytes(2);
	    tribunal = qry.getInt(5);
	} catch (Exception e) {
	    System.out.println("Falha ao obter orgao. " + e);
	}

	//obtendo brasao--------------------------------------------------
	ImageIcon brasao = new ImageIcon();
	// The image is built only when the BRASAO column had bytes, and the logo parameter below is
	// set under the same condition.
	if (brasao_bytes != null) {
	    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
	}
	//fim--------------------------------------------------


	// inicio seta usuario
	String usuario_data = Global.Usuario.nome + " - ";
	// Gives a footer text such as the user name, a dash and today's date in Brazilian format.
	usuario_data += Util.parseSqlToBrDate(new Date());
	//fim seta usuario
	HashMap fields = null;
	Map parametros = new HashMap();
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
	// Read here, before getBalancoSyriria14 changes mes from 13 to 14, so a balanço shows
	// "BALANÇO" instead of a month name.
	if (mes != 13) {
	    parametros.put("mes", Util.getNomeMes((byte) mes));//nome do mes
	} else {
	    parametros.put("mes", "BALANÇO"); //nome do mes
	}
	// Only the current órgão id prefix decides the power: an id such as "01..." gives LEGISLATIVO,
	// any other gives EXCECUTIVO.
	if (Global.Orgao.id.startsWith("01")) {
	    parametros.put("poder", "LEGISLATIVO");
	} else {
	    parametros.put("poder", "EXCECUTIVO");
	}
	
	if (brasao_bytes != null) {
	    parametros.put("img", gif_data);
	}
	// inicio seta as assinaturas

	sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
	// The signature names and posts come from the EXERCICIO row of the current exercício and are
	// passed unchanged as report parameters.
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
	//fim assinaturas
	sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";
	// Each row becomes one line of masked id and name; when nothing is read the header falls back
	// to "Modelo SYRIRIA".
	qry = acesso.getQuery(sql);
	String nome_do_orgao = "";
	try {
	    while (qry.next()) {

		nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
	    }
	} catch (SQLException e) {
	    System.out.println("Falha ao obter orgao. " + e);
	}
	if (nome_do_orgao.equals("")) {
	    parametros.put("nome_orgao", "Modelo SYRIRIA");

	} else {
	    parametros.put("nome_orgao", nome_do_orgao);
	}
	// Order matters: the month label is already stored, and getBalancoSyriria14 turns mes 13 into
	// 14. The January method fills the d and g parameters from opening balances. The other fills c
	// and f from the chosen month's closing balances. Both must run before fillReport reads
	// parametros.
	getBalancoSyririaJaneiro(parametros);
	getBalancoSyriria14(parametros);
	// Gives one row per matching exercício id, normally one, each kept as a map with the key
	// exercicio.
	sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
	qry = acesso.getQuery(sql);
	fields = new HashMap();
	JasperPrint impressao = null;
	try {
	    ArrayList<HashMap> lst_1;
	    lst_1 = new ArrayList();
	    while (qry.next()) {

		HashMap fields_1 = new HashMap();
		fields_1.put("exercicio", qry.getString(1));
		lst_1.add(fields_1);

	    }
	    // The data source gets a one-element list whose only map holds these rows under "listar",
	    // so the report has a single detail record.
	    fields.put("listar", lst_1);
	    ArrayList<HashMap> lst;
	    lst = new ArrayList();
	    lst.add(fields);
	    PatrimonioDataSource ds = new PatrimonioDataSource(lst);

	    // The compiled template is loaded from the classpath; the c, d, f and g totals reach it
	    // only through parametros.
	    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_patrimonial_A.jasper"), parametros, ds);

	    // When visualizar was true the viewer opens without closing the application on exit;
	    // otherwise the dialog is hidden and the report is printed without a print dialog.
	    if (ver_tela) {
		JasperViewer viewer = new JasperViewer(impressao, false);

		viewer.setVisible(true);
	    } else {
		progress.setVisible(false);
		JasperPrintManager.printReport(impressao, false);
	    }
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
	    System.out.println("Falha ao gerar relatorio. " + e);

	}
	// Runs after success and after a caught failure alike, closing the dialog opened by the
	// constructor.
	progress.dispose();
    }

    // Sums each órgão's closing balances for the chosen month into the c and f totals and puts
    // them into param under the keys c11 to c18 and f11 to f26. The totals add up across órgãos,
    // so the figures are consolidated.
    public void getBalancoSyriria14(Map param) {
	double total_c11 = 0.00,
		total_c13 = 0.00,
		total_c14 = 0.00,
		total_c15 = 0.00,
		total_c16 = 0.00,
		total_c17 = 0.00,
		total_c18 = 0.00,
		total_f11 = 0.00,
		total_f12 = 0.00,
		total_f13 = 0.00,
		total_f14 = 0.00,
		total_f15 = 0.00,
		total_f16 = 0.00,
		total_f17 = 0.00,
		total_f18 = 0.00,
		total_f19 = 0.00,
		total_f20 = 0.00,
		total_f21 = 0.00,
		total_f22 = 0.00,
		total_f23 = 0.00,
		total_f24 = 0.00,
		total_f25 = 0.00,
		total_f26 = 0.00;

	// Changes the field itself, so mes stays 14 for the rest of the instance's life; month 14 is
	// the stored document read for the balanço.
	if (mes == 13) {
	    mes = 14;
	}

	for (String org : orgaos) {

	    // Reads the stored document of one órgão for the exercício and month, limited by
	    // where_sql.
	    String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
		    + "where ID_ORGAO = " + org
		    + "\nand ID_EXERCICIO = " + Global.exercicio
		    + "\nand MES_REFERENCIA = " + mes
		    + where_sql;

	    Connection c = null;
	    try {
		String xml = null;

		try {
		    c = acesso.novaTransacao();
		    ResultSet rs = c.createStatement().executeQuery(sql);

		    // The result of next is not checked: when no row exists, getString throws, xml is
		    // still null, and the catch below reports the órgão as not stored.
		    rs.next();
		    // COMPACTADO equal to "S" means DOCUMENTO holds compressed bytes that are expanded
		    // before they become text; any other value is read as plain bytes.
		    if (Util.extrairStr(rs.getString(1)).equals("S")) {
			xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
		    } else {
			xml = new String(rs.getBytes(2));
		    }
		    rs.getStatement().close();
		    // The replacer maps "_-" to "_" in names while parsing, and prepararXStream registers
		    // the balancete types on this instance.
		    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		    ExportarContasContabeis.prepararXStream(x, null, 0);
		    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

		} catch (Exception ex) {
		    // Second attempt with the default driver when the text was read but the first parse
		    // failed; if this parse throws too, the exception leaves the method after the finally
		    // block.
		    XStream x = new XStream(new XppDriver());
		    ExportarContasContabeis.prepararXStream(x, null, 0);
		    // xml is still null only when reading the row failed. The error is then shown and this
		    // órgão is skipped; the c and f parameters hold the totals of the others.
		    if (xml == null) {
			Util.erro("O XML do orgão " + org + " no mes " + mes + " não foi armazenado", "");
			continue;
		    } else {
			balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
		    }
		}
	    } finally {
		// Runs after every órgão, whether parsing succeeded, failed or was skipped.
		if (c != null) {
		    try {
			c.close();
		    } catch (SQLException e) {
			Logger.getLogger(RptSyririaPatrimonialAConsolidado.class.getName()).log(Level.SEVERE, null, e);
		    }
		}
		System.gc();
	    }

	    String conta,
		    naturezaConta;
	    double valor = 0.00;
	    // A separate connection for the natureza lookups of this órgão, closed after its last
	    // movement.
	    Connection con = acesso.novaTransacao();
	    int i = 0;
	    try {
		for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

		    // A movement whose opening and closing balances are both zero or negative is skipped
		    // entirely.
		    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

			conta = mm.getCodigoContabil().getContaContabil();

			// The lookup filters only on the account's first digit, so every account with the same
			// first digit gets the natureza of whichever matching level-6 row the query returns
			// first, as there is no ORDER BY.
			sql = "select NOME, NATUREZA \n"
				+ "from CONTABIL_PLANO_CONTA \n"
				+ "where nivel = 6 \n"
				+ "and NATUREZA is not null \n"
				+ "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")//passo a inicial para achar A natureza correta da conta especifica
				+ "\nand nome not like '(-)%' \n"
				+ "and ID_EXERCICIO = " + Global.exercicio;

			ResultSet rs_ = con.createStatement().executeQuery(sql);

			// With no plan row, accounts starting with 1, 3, 5 or 7 are taken as debit and all
			// others as credit.
			if (rs_.next()) {
			    naturezaConta = rs_.getString(2);
			} else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
			    naturezaConta = "D";
			} else {
			    naturezaConta = "C";
			}
			rs_.getStatement().close();
			// A balance is positive when its final nature matches the account's natureza; for
			// example, natureza D with NatFinal C and a final balance of 500 gives valor -500.
			if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
			    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
			} else {
			    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
			}

			//total_c11
			if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
			    total_c11 += valor;
			} else if (conta.startsWith("11111") && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_c11 += valor;
			    //total_c13	
			} else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_c13 += valor;
			    //total_c14	
			} else if ((conta.startsWith("11351")
				|| conta.startsWith("11353")
				|| conta.startsWith("11354")
				|| conta.startsWith("11355"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")
				&& Global.exercicio < 2015) {
			    total_c14 += valor;
			    //total_c14	
			} else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
			    total_c14 += valor;

			    //total_c15	
			} else if ((conta.startsWith("11381")
				|| conta.startsWith("11383")
				|| conta.startsWith("11384")
				|| conta.startsWith("11385"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")
				&& Global.exercicio < 2015) {
			    total_c15 += valor;

			    //total_c15		
			} else if ((conta.startsWith("1131101") || conta.startsWith("1138")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
			    total_c15 += valor;
			    //total_c16		
			} else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_c16 += valor;
			    //total_c17		
			} else if ((conta.startsWith("11911")
				|| conta.startsWith("11921")
				|| conta.startsWith("11931")
				|| conta.startsWith("11941")
				|| conta.startsWith("11951")
				|| conta.startsWith("11961")
				|| conta.startsWith("11971")
				|| conta.startsWith("11981"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_c17 += valor;

			    //total_c18	
			} else if (conta.startsWith("1212102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_c18 += valor;
			    //total_f11	
			} else if ((conta.startsWith("2111101") || conta.startsWith("2111102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f11 += valor;
			    //total_f12	
			} else if ((conta.startsWith("211210100")
				|| conta.startsWith("211210200")
				|| conta.startsWith("211220100")
				|| conta.startsWith("211220200")
				|| conta.startsWith("211230100")
				|| conta.startsWith("211230200")
				|| conta.startsWith("211240100")
				|| conta.startsWith("211240200")
				|| conta.startsWith("211250100")
				|| conta.startsWith("211250200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f12 += valor;
			    //total_f13	
			} else if ((conta.startsWith("211310100") || conta.startsWith("211310200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f13 += valor;
			    //total_f14	
			} else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f14 += valor;

			    //total_f15	
			} else if ((conta.startsWith("2125") || conta.startsWith("2126") || conta.startsWith("212")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f15 += valor;

			}

			//BATER SOMA DA CONTA F15
			if ((conta.startsWith("212110103")
				|| conta.startsWith("212110203")
				|| conta.startsWith("212130103")
				|| conta.startsWith("212130203")
				|| conta.startsWith("212140103")
				|| conta.startsWith("212140203")
				|| conta.startsWith("212150103")
				|| conta.startsWith("212150203")
				|| conta.startsWith("212210103")
				|| conta.startsWith("212210203")
				|| conta.startsWith("212310300")
				|| conta.startsWith("212330300")
				|| conta.startsWith("212340300")
				|| conta.startsWith("212350300")
				|| conta.startsWith("212410300")
				|| conta.startsWith("212510300")
				|| conta.startsWith("212530300")
				|| conta.startsWith("212540300")
				|| conta.startsWith("212550300")
				|| conta.startsWith("212610300")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    // Takes back from f15 what the first chain added: for 212110103 with valor 300,
			    // f15 gets +300 there and -300 here, so it nets to 0.
			    total_f15 -= valor;

			    //total_f16	
			} else if ((conta.startsWith("2131101")
				|| conta.startsWith("2131103")
				|| conta.startsWith("2132101")
				|| conta.startsWith("2132102"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f16 += valor;

			    //total_f17	
			} else if ((conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185") || conta.startsWith("2189")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f17 += valor;

			    //total_f19	
			} else if (conta.startsWith("2111103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f19 += valor;
			    //total_f20	
			} else if ((conta.startsWith("2112103")
				|| conta.startsWith("2112203")
				|| conta.startsWith("2112303")
				|| conta.startsWith("2112403")
				|| conta.startsWith("2112503"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f20 += valor;

			    //total_f21	
			} else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f21 += valor;

			    //total_f22	
			} else if (conta.startsWith("631100000")) {
			    total_f22 += valor;

			    //total_f23	
			} else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f23 += valor;

			    //total_f24	
			} else if ((conta.startsWith("2181") || conta.startsWith("21881")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f24 += valor;

			    //total_f26		
			} else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f26 += valor;

			}
			// 21142 accounts were added to f14 by the 2114 branch, so this makes their net effect
			// on f14 zero.
			if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f14 -= valor;
			}
			// 21882 matches no branch of either chain, so such an account only lowers f24.
			if (conta.startsWith("21882") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f24 -= valor;
			}
			if (conta.startsWith("21892") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_f24 -= valor;
			}
		    }

		}
		// Closed only when the whole movement loop finishes without an SQLException.
		con.close();
	    } catch (SQLException ex) {
		Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
	    }

	}
	// These keys are read by the report; total_f18 and total_f25 are never added to, so f18 and
	// f25 are always 0.0.
	param.put("c11", total_c11);
	param.put("c13", total_c13);
	param.put("c14", total_c14);
	param.put("c15", total_c15);
	param.put("c16", total_c16);
	param.put("c17", total_c17);
	param.put("c18", total_c18);

	param.put("f11", total_f11);
	param.put("f12", total_f12);
	param.put("f13", total_f13);
	param.put("f14", total_f14);
	param.put("f15", total_f15);
	param.put("f16", total_f16);
	param.put("f17", total_f17);
	param.put("f18", total_f18);
	param.put("f19", total_f19);
	param.put("f20", total_f20);
	param.put("f21", total_f21);
	param.put("f22", total_f22);
	param.put("f23", total_f23);
	param.put("f24", total_f24);
	param.put("f25", total_f25);
	param.put("f26", total_f26);
    }

    // Works like getBalancoSyriria14 but always reads month 1 and uses opening balances, so the d
    // and g parameters hold the figures at the start of the exercício.
    public void getBalancoSyririaJaneiro(Map param) {
	double total_d11 = 0.00,
		total_d13 = 0.00,
		total_d14 = 0.00,
		total_d15 = 0.00,
		total_d16 = 0.00,
		total_d17 = 0.00,
		total_d18 = 0.00,
		total_g11 = 0.00,
		total_g12 = 0.00,
		total_g13 = 0.00,
		total_g14 = 0.00,
		total_g15 = 0.00,
		total_g16 = 0.00,
		total_g17 = 0.00,
		total_g18 = 0.00,
		total_g19 = 0.00,
		total_g20 = 0.00,
		total_g21 = 0.00,
		total_g22 = 0.00,
		total_g23 = 0.00,
		total_g24 = 0.00,
		total_g25 = 0.00,
		total_g26 = 0.00;

	// Same per-órgão read-and-parse steps as getBalancoSyriria14, with the month fixed at 1 and no
	// dependence on the mes field.
	for (String org : orgaos) {
	    String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
		    + "where ID_ORGAO = " + org
		    + "\nand ID_EXERCICIO = " + Global.exercicio
		    + "\nand MES_REFERENCIA = 1"
		    + where_sql;
	    Connection c = null;
	    try {
		String xml = null;
		try {
		    c = acesso.novaTransacao();
		    ResultSet rs = c.createStatement().executeQuery(sql);

		    rs.next();
		    if (Util.extrairStr(rs.getString(1)).equals("S")) {
			xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
		    } else {
			xml = new String(rs.getBytes(2));
		    }
		    rs.getStatement().close();
		    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
		    ExportarContasContabeis.prepararXStream(x, null, 0);
		    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

		} catch (Exception ex) {
		    XStream x = new XStream(new XppDriver());
		    ExportarContasContabeis.prepararXStream(x, null, 0);
		    if (xml == null) {
			// The error names month 1, since that is the only document this method reads.
			Util.erro("O XML do orgão " + org + " do mes 1 não foi armazenado", "");
			continue;
		    } else {
			balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
		    }

		}
	    } finally {
		if (c != null) {
			try {
				c.close();
			} catch (SQLException ex) {
				Logger.getLogger(RptSyririaPatrimonialAConsolidado.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		System.gc();
	    }

	    String conta,
		    naturezaConta;
	    double valor_anterior = 0.00;
	    // Connection for this órgão's natureza lookups, closed after its last movement.
	    Connection con = acesso.novaTransacao();
	    int i = 0;
	    try {
		for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

		    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

			conta = mm.getCodigoContabil().getContaContabil();

			sql = "select NOME, NATUREZA \n"
				+ "from CONTABIL_PLANO_CONTA \n"
				+ "where nivel = 6 \n"
				+ "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")//passo a inicial para achar A natureza correta da conta especifica
				+ "\nand nome not like '(-)%' \n"
				+ "and ID_EXERCICIO = " + Global.exercicio;

			ResultSet rs_ = con.createStatement().executeQuery(sql);

			if (rs_.next()) {
			    naturezaConta = rs_.getString(2);
			} else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
			    naturezaConta = "D";
			} else {
			    naturezaConta = "C";
			}
			rs_.getStatement().close();
			// Uses the opening balance and its nature, so each total is the position at the start
			// of month 1: NatInicial C against natureza D with 200 gives valor_anterior -200.
			if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
			    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
			} else {
			    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
			}
			//total_d11	
			if (conta.startsWith("11111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
			    total_d11 += valor_anterior;
			} else if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
			    total_d11 += valor_anterior;
			    //total_d13	
			} else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_d13 += valor_anterior;
			    //total_d14	
			} else if ((conta.startsWith("11351")
				|| conta.startsWith("11353")
				|| conta.startsWith("11354")
				|| conta.startsWith("11355"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")
				&& Global.exercicio < 2015) {
			    total_d14 += valor_anterior;
			} else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
			    total_d14 += valor_anterior;

			    //total_d15	
			} else if ((conta.startsWith("11381")
				|| conta.startsWith("11383")
				|| conta.startsWith("11384")
				|| conta.startsWith("11385"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")
				&& Global.exercicio < 2015) {
			    total_d15 += valor_anterior;
			} else if ((conta.startsWith("1131101") || conta.startsWith("1138")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
			    total_d15 += valor_anterior;
			    //total_d16		
			} else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_d16 += valor_anterior;
			    //total_d17		
			} else if ((conta.startsWith("11911")
				|| conta.startsWith("11921")
				|| conta.startsWith("11931")
				|| conta.startsWith("11941")
				|| conta.startsWith("11951")
				|| conta.startsWith("11961")
				|| conta.startsWith("11971")
				|| conta.startsWith("11981"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_d17 += valor_anterior;

			    //total_d18	
			} else if (conta.startsWith("1212102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_d18 += valor_anterior;
			    //total_g11	
			} else if ((conta.startsWith("2111101") || conta.startsWith("2111102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g11 += valor_anterior;
			    //total_g12	
			} else if ((conta.startsWith("2112101")
				|| conta.startsWith("2112102")
				|| conta.startsWith("2112201")
				|| conta.startsWith("2112202")
				|| conta.startsWith("2112301")
				|| conta.startsWith("2112302")
				|| conta.startsWith("2112401")
				|| conta.startsWith("2112402")
				|| conta.startsWith("2112501")
				|| conta.startsWith("2112502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g12 += valor_anterior;
			    //total_g13	
			} else if ((conta.startsWith("2113101")
				|| conta.startsWith("2113102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g13 += valor_anterior;
			    //total_g14	
			} else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g14 += valor_anterior;

			    //total_g15	
			} else if ((conta.startsWith("2125") || conta.startsWith("2126") || conta.startsWith("212")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g15 += valor_anterior;

			}

			//BATER SOMA DA CONTA g15
			if ((conta.startsWith("212110103")
				|| conta.startsWith("212110203")
				|| conta.startsWith("212130103")
				|| conta.startsWith("212130203")
				|| conta.startsWith("212140103")
				|| conta.startsWith("212140203")
				|| conta.startsWith("212150103")
				|| conta.startsWith("212150203")
				|| conta.startsWith("212210103")
				|| conta.startsWith("212210203")
				|| conta.startsWith("212310300")
				|| conta.startsWith("212330300")
				|| conta.startsWith("212340300")
				|| conta.startsWith("212350300")
				|| conta.startsWith("212410300")
				|| conta.startsWith("212510300")
				|| conta.startsWith("212530300")
				|| conta.startsWith("212540300")
				|| conta.startsWith("212550300")
				|| conta.startsWith("212610300")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    // The first chain adds every 212 account to g15, so each of these prefixes is
			    // added there and subtracted here.
			    total_g15 -= valor_anterior;

			    //total_g16	
			} else if ((conta.startsWith("2131101")
				|| conta.startsWith("2131103")
				|| conta.startsWith("2132101")
				|| conta.startsWith("2132102"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g16 += valor_anterior;

			    //total_g17	
			} else if ((conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185") || conta.startsWith("2189")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g17 += valor_anterior;

			    //total_g19	
			} else if (conta.startsWith("2111103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g19 += valor_anterior;
			    //total_g20	
			} else if ((conta.startsWith("2112103")
				|| conta.startsWith("2112203")
				|| conta.startsWith("2112303")
				|| conta.startsWith("2112403")
				|| conta.startsWith("2112503"))
				&& Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g20 += valor_anterior;

			    //total_g21	
			} else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g21 += valor_anterior;

			    //total_g22	
			} else if (conta.startsWith("631100000")) {
			    total_g22 += valor_anterior;
			} else if (conta.startsWith("218919903") && Global.exercicio < 2015) {
			    total_g22 -= valor_anterior;

			    //total_g23	
			} else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g23 += valor_anterior;

			    //total_g24	
			} else if ((conta.startsWith("2181") || conta.startsWith("21881")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g24 += valor_anterior;

			    //total_g26		
			} else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g26 += valor_anterior;

			}
			// Cancels the 2114 addition for 21142 accounts, leaving them out of g14.
			if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g14 -= valor_anterior;
			}
			if (conta.startsWith("21882") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g24 -= valor_anterior;
			}
			if (conta.startsWith("21892") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
			    total_g24 -= valor_anterior;
			}
		    }

		}
		con.close();
	    } catch (SQLException ex) {
		Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
	    }

	}
	// Summed over all órgãos; total_g18 and total_g25 are never added to, so g18 and g25 are
	// always 0.0.
	param.put("d11", total_d11);
	param.put("d13", total_d13);
	param.put("d14", total_d14);
	param.put("d15", total_d15);
	param.put("d16", total_d16);
	param.put("d17", total_d17);
	param.put("d18", total_d18);

	param.put("g11", total_g11);
	param.put("g12", total_g12);
	param.put("g13", total_g13);
	param.put("g14", total_g14);
	param.put("g15", total_g15);
	param.put("g16", total_g16);
	param.put("g17", total_g17);
	param.put("g18", total_g18);
	param.put("g19", total_g19);
	param.put("g20", total_g20);
	param.put("g21", total_g21);
	param.put("g22", total_g22);
	param.put("g23", total_g23);
	param.put("g24", total_g24);
	param.put("g25", total_g25);
	param.put("g26", total_g26);
    }

    // Report data source over a list of maps: next steps an index from -1 through the list, and
    // the only field it answers is "listar".
    public class PatrimonioDataSource implements JRDataSource {

	private List itens;
	private int i;

	public PatrimonioDataSource(List arrayitens) {
	    i = -1;
	    itens = arrayitens;
	}

	@Override
	public boolean next() throws JRException {
	    // The index starts at -1, so the first call moves to item 0; with the one-element list
	    // built in exibirRelatorio it returns true once, then false.
	    i++;
	    if (i < itens.size()) {
		return true;
	    } else {
		return false;
	    }
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {
	    Object valor;
	    // Wraps the whole item list, not the current item's "listar" entry, as a bean data source;
	    // any other field name gets null.
	    if ("listar".equals(campo.getName())) {
		valor = new JRBeanCollectionDataSource(itens);
	    } else {
		valor = null;
	    }
	    return valor;
	}
    }
}
