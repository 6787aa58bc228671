/*
 * Reads the SYRIRIA balancete and current-account files that CONTABIL_TRIBUNAL_ARQUIVO stores per
 * organ, exercício and month, some of them compressed. It parses them with XStream and sums
 * balances by account-code prefix into the Jasper parameter map of the variation report.
 * exibirRelatorio first puts the header, signature and organ-list parameters. It then calls four
 * loaders in a fixed order: previous-exercício balancete into d and g keys, current balancete into
 * c and f keys, then the previous and current current-account files into d64 to d67 and c64 to
 * c67. The two current-account loaders also run a month-12 pass for each organ. The loaders share
 * the parsed-file fields, the progress dialog and the totals total_d64 and total_c64, so call
 * order decides which value each key ends with.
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

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Builds the consolidated variation report from the SYRIRIA XML balancetes stored in
 * CONTABIL_TRIBUNAL_ARQUIVO. For each organ in orgaos it sums account balances for the chosen
 * month of the current and of the previous exercício, puts the sums as Jasper parameters and fills
 * the template chosen by exercício. The work runs on the calling thread, and the progress dialog
 * opened in the constructor is disposed at the end of exibirRelatorio.
 */
public class RptSyririaVariacaoConsolidado_2018 {

	/**
	 * Every query, vector read and novaTransacao connection in this class goes through this
	 * object.
	 */
	private Acesso acesso;
	/**
	 * Created and shown by the constructor. The loaders add steps to it while they run,
	 * exibirRelatorio hides it before printing, and exibirRelatorio disposes it at the end.
	 */
	private DlgProgresso progress;
	/**
	 * Holds the balancete file parsed most recently. Each balancete loader overwrites it once per
	 * organ, so after a loop it holds only the last organ's file.
	 * getBalancoSyriria13ExercicioAnterior and getBalancoSyririaJaneiro sum straight from it.
	 */
	private BalanceteContabilGeral_ balancete__;
	/**
	 * Holds the month-mes current-account file, or the January file in
	 * getBalancoCorrenteSyririaJaneiro. The current-account loaders overwrite it for each organ
	 * before merging it with the earlier months.
	 */
	private DetalheMovimentoMensal_ balancete_corrente;
	/**
	 * Holds the month-12 current-account file. Both month-12 passes write it, for the current
	 * exercício and for the previous one, and put it in the last slot of their twelve-month merge.
	 */
	private DetalheMovimentoMensal_ balancete_correnteMes12;
	private String cmd = "";
	/**
	 * Holds the month 1 to 12, or 13, which exibirRelatorio labels "ANUAL". The loaders also use
	 * it as the length of the month array they merge, so with 13 they read months 1 to 12 as
	 * earlier months and put month 13 in the last slot.
	 */
	private int mes;
	/**
	 * When true, exibirRelatorio opens a JasperViewer window. When false, it sends the report
	 * straight to the printer.
	 */
	private Boolean ver_tela = true;
	/**
	 * Holds the rows that getBalancoSyriria13 sums: the merged result of months 1 to mes, or the
	 * single file when mes is 1.
	 */
	private List<MovimentoMensal_> contasContabeis;
	/**
	 * Holds the rows of a month-12 pass: all twelve months merged, or only the month-12 file when
	 * mes is 1.
	 */
	private List<ContaCorrente> contasCorrentesMes12;
	/**
	 * Holds the rows that the month-mes current-account loaders sum, either merged or
	 * single-month, and is overwritten for each organ.
	 */
	private List<ContaCorrente> contasCorrentes;
        /**
         * Set by getBalancoSyriria13ExercicioAnterior from the merged previous-exercício months,
         * or from the single file. That method's summing loop does not read it.
         */
        private List<MovimentoMensal_> contasContabeis13Anterior;
	/**
	 * Suffix appended to every balancete query. The leading newline keeps the DESCRICAO condition
	 * on its own line after MES_REFERENCIA.
	 */
	private String where_sql;
	/**
	 * Same kind of suffix for the current-account files. Only the current-account loaders and the
	 * month-12 passes use it.
	 */
	private String where_sql_corrente;
	/**
	 * Organ ids taken as they are. Each id is concatenated into every per-organ SQL statement, and
	 * exibirRelatorio joins them with commas into its IN list. Each loader makes one pass per id,
	 * so an empty array puts only zero totals and an empty organ-name header.
	 */
	private String[] orgaos;
        
	/**
	 * Instance field, unlike the other d totals, which are locals.
	 * getBalancoCorrenteSyriria13AnoAnterior, getBalancoCorrenteSyriria12AnoAnterior and
	 * getBalancoCorrenteSyririaJaneiro add to it across every organ, and it is put as "d64".
	 * Nothing resets it, so a second exibirRelatorio on the same instance starts from the previous
	 * sum.
	 */
	private double total_d64 = 0;
	/**
	 * Instance field, reset by getBalancoCorrenteSyriria13 and added to by
	 * getBalancoCorrenteSyriria12. getBalancoSyriria13 and getBalancoCorrenteSyriria13 declare
	 * locals with the same name. getBalancoCorrenteSyriria13 puts "c64" as its local plus this field.
	 */
	private double total_c64 = 0;

        
        
	/**
	 * Only stores its arguments and opens the progress dialog. No query runs until
	 * exibirRelatorio, and dlg becomes the owner of the progress dialog.
	 */
	public RptSyririaVariacaoConsolidado_2018(Acesso a, Boolean visualizar, java.awt.Dialog dlg, int mes, String[] orgaos) {
		this.acesso = a;
		ver_tela = visualizar;
		// The DESCRICAO literal is part of the query text. Only rows whose description equals it
		// exactly are read by the balancete loaders.
		this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
		this.where_sql_corrente = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                this.mes = mes;
		this.orgaos = orgaos;

		// The maximum is left at 0 here. exibirRelatorio sets it from the number of organs just
		// before the loaders start.
		progress = new DlgProgresso(dlg, 0, 0);
		this.progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Painting with the dialog's own Graphics shows the label at once rather than waiting for
		// the event queue. The work that follows runs on the calling thread.
		progress.update(progress.getGraphics());
	}

	/**
	 * The header and signature steps come first, then the loaders, then the fill. Each stage
	 * catches its own exceptions, so a failure in one stage still lets the later stages run with
	 * whatever parameters exist by then.
	 */
	public void exibirRelatorio() {

		InputStream gif_data = null;
		String cidade = null;
		String estado = null;
		String setor = null;
		String nome_orgao = null;
		// The header describes the organ in Global.Orgao.id, not the organs in orgaos. The id is
		// quoted, while the ids in the IN list below are not.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;

		try {
			// The result of next() is not checked. When no row matches, the first getString throws
			// and the catch below prints it, and municipio, orgao and estado stay null in the
			// report.
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} catch (Exception e) {
			// The exception is printed and not rethrown. The report still fills, with null header
			// values and no logo.
			System.out.println("Falha ao obter orgao. " + e);
		}

		// An empty icon is created even when no brasão was read. The "logo" parameter is only put
		// when bytes exist, so the template sees no logo key in that case.
		ImageIcon brasao = new ImageIcon();

		if (brasao_bytes != null) {
			brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}


		// Recupera a String usuario com o nome e a data/hora da impressao do relatorio
		String usuario_data = Global.Usuario.nome + " - ";
		// Produces the user name, a hyphen and the current date as Util.parseSqlToBrDate formats
		// it, and the report shows it as the printout stamp.
		usuario_data += Util.parseSqlToBrDate(new java.util.Date());

		// Raw map shared by all loaders. Each put replaces any earlier value under the same key,
		// which is why the loader order in the try block below matters.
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
		
                // Legislativo requires exactly one selected organ whose id equals "010000". For
                // example {"010000"} gives Legislativo, while {"010000","020000"} or {"020000"}
                // give Executivo.
                if (orgaos.length == 1 && "010000".equals(orgaos[0])) {
                    parametros.put("poder", "Legislativo");                
                } else {
                    parametros.put("poder", "Executivo");                
                }

		// Always "ACUMULADO", whatever month was chosen.
		parametros.put("referencia", "ACUMULADO");

		// Month 13 is labelled "ANUAL". Any other value is cast to byte and named by
		// Util.getNomeMes, so mes 3 shows that helper's name for month 3.
		if(mes == 13) parametros.put("mes", "ANUAL");
		else parametros.put("mes", Util.getNomeMes((byte)mes));

		if(brasao_bytes != null) parametros.put("img", gif_data);

		//adiciona no mapa assinaturas de orgaos e cargos!!!
		sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		// ID_EXERCICIO picks the row of the current exercício. The next() result is not checked
		// before the getString calls that follow.
		EddyDataSource.Query qry_as = acesso.newQuery(sql);
		qry_as.next();
		// trata os nomes das asssinaturas
		String assinal = qry_as.getString("ASSINATURA1");
		String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
		String assina2 = qry_as.getString("ASSINATURA2");
		String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
		String assina3 = qry_as.getString("ASSINATURA3");
		String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

		// The parameter names run 1 to 3, matching the ASSINATURA and CARGO_ASSINA columns
		// pairwise. A null column is put as null and the template decides how to show it.
		parametros.put("assinatura1", assinal);
		parametros.put("cargo_assina1", cargo_assinal);
		parametros.put("assinatura2", assina2);
		parametros.put("cargo_assina2", cargo_assina2);
		parametros.put("assinatura3", assina3);
		parametros.put("cargo_assina3", cargo_assina3);
		// fim asssinaturas

		// retorna orgaos
		sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";
		// The ids are joined into the IN list as they appear in orgaos, and "order by 1" sorts by
		// ID_ORGAO. The header therefore lists organs in id order, not in the order the caller
		// passed.
		qry = acesso.getQuery(sql);
		String nome_do_orgao = "";
		try {
			while (qry.next()) {
				// Each organ adds one line of masked id, " - ", name and newline. With two organs
				// the text has two lines, and the last one also ends with a newline.
				nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
			}
		} catch (SQLException e) {
			// A failure part-way keeps the lines built so far. Only a failure before the first row
			// leaves the text empty and triggers the fallback header below.
			System.out.println("Falha ao obter orgao. " + e);
		}
		// With no organ rows, the report header falls back to "Modelo SYRIRIA".
		if (nome_do_orgao.equals("")) {
			parametros.put("nome_orgao", "Modelo SYRIRIA");
		}else{
			parametros.put("nome_orgao", nome_do_orgao);
		}
		// fim tratamento do orgao

		try {
			// Each of the four loaders adds one step per organ, and one more step follows each of
			// the first three calls. With 3 organs the maximum is 3*4+4 = 16 and the bar reaches
			// 15. getBalancoCorrenteSyriria13 adds its step for an organ only after that organ's
			// month-12 pass is done.
			progress.setMaxProgress(this.orgaos.length*4+4);
                        
                        // Order matters. This method and getBalancoCorrenteSyriria13AnoAnterior
                        // both put the keys d64 to d67, and getBalancoSyriria13 and
                        // getBalancoCorrenteSyriria13 both put c64 to c67. In each pair the later
                        // call overwrites the earlier value, so the current-account loaders must
                        // stay after the balancete loaders.
                        getBalancoSyriria13ExercicioAnterior(parametros);
                        progress.setProgress(progress.getProgress()+1);

                        getBalancoSyriria13(parametros);
                        progress.setProgress(progress.getProgress()+1);
                        
                        getBalancoCorrenteSyriria13AnoAnterior(parametros);
                        progress.setProgress(progress.getProgress()+1);

                        getBalancoCorrenteSyriria13(parametros);
                        
		} catch (Exception e) {
			// Any exception from a loader lands here, including the RuntimeException that wraps a
			// failed decompression and an index error from a month missing in a month-12 pass. The
			// remaining loaders are skipped, the message is shown, and the report is still filled
			// with the keys put before the failure. A key that was never put is simply absent from
			// the map.
			Util.mensagemErro(e.getMessage());
			e.printStackTrace();
		}

		// Buscando no banco: DATASOURCE
		sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
		// This query only supplies the single detail row the template iterates. All the sums
		// travel as parameters, not as fields.
		qry = acesso.getQuery(sql);

		HashMap fields = new HashMap();
		JasperPrint impressao = null;
		try {

			//criando um array list de hash maps para as strings e os blobs!!!
			java.util.ArrayList<HashMap> lst_1 = new java.util.ArrayList();
			// Normally one row, because ID_EXERCICIO is filtered to one value. Each row becomes a
			// map holding only "exercicio".
			while (qry.next()) {
				//ADICIONA OS DADOS
				HashMap fields_1 = new HashMap();
				fields_1.put("exercicio", qry.getString(1));
				lst_1.add(fields_1);
			}//adciona no hashmap
			// The inner list is stored under "listar". The map holding it becomes the single
			// element of the outer list below.
			fields.put("listar", lst_1);
			//adiciona no conteiner
			java.util.ArrayList<HashMap> lst = new java.util.ArrayList();
			// The outer list always has exactly one element, so the data source yields exactly one
			// record.
			lst.add(fields);

			// VariacaoDataSource is an inner class, so it is created here with this report as its
			// enclosing instance.
			VariacaoDataSource ds = new VariacaoDataSource(lst);


			//retornando o arquivo do relatorio
			if (Global.exercicio >= 2019){
				// From exercício 2019 the 2020 template is used, and 2018 or earlier uses the 2018
				// template. For example exercício 2021 still fills bal_variacaoMCASP_2020.jasper.
				// A missing resource makes the fill fail into the catch below.
				impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_variacaoMCASP_2020.jasper"), parametros, ds);				
			} else {
				impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_variacaoMCASP_2018.jasper"), parametros, ds);
			}
			//com o conjunto e o relatório se preenche o relatório!!!!


			if (ver_tela) {
				// The second argument false keeps the viewer from ending the application when its
				// window is closed.
				net.sf.jasperreports.view.JasperViewer viewer = new net.sf.jasperreports.view.JasperViewer(impressao, false);
				viewer.setVisible(true);

			} else {
				// The progress dialog is hidden before printing because printReport with false
				// prints without a print dialog. Nothing else on screen then shows that work is
				// going on.
				progress.setVisible(false);
				// Sends the filled report to the default printer without asking the user.
				net.sf.jasperreports.engine.JasperPrintManager.printReport(impressao, false);
			}



		} catch (Exception e) {
			// Covers fill, view and print failures. impressao may still be null here, and only the
			// exception's text reaches standard output.
			javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		// Runs on every path, including after a fill failure. An open JasperViewer window is
		// separate and stays open.
		progress.dispose();
	}
        
	/**
	 * Sums the previous exercício's month-mes balancete of each organ. Accounts beginning with 4
	 * go to d totals and accounts beginning with 3 go to g totals, and everything is put under the
	 * matching d and g keys. The tests are independent ifs, so one account can add to several
	 * totals or subtract from another. Year conditions mix Global.exercicio and
	 * Global.exercicio-1, so each must be read as written.
	 */
	public void getBalancoSyriria13ExercicioAnterior(Map param) {
		// The totals are locals and start at 0 on every call, unlike the total_d64 field that is
		// put with them.
		double total_d10 = 0;
		double total_d11 = 0;
		double total_d12 = 0;
		double total_d14 = 0;
		double total_d15 = 0;
		double total_d16 = 0;
		double total_d17 = 0;
		double total_d19 = 0;
		double total_d20 = 0;
		double total_d21 = 0;
		double total_d23 = 0;
		double total_d24 = 0;
		double total_d25 = 0;
		double total_d26 = 0;
		double total_d27 = 0;
		double total_d29 = 0;
		double total_d30 = 0;
		double total_d31 = 0;
		double total_d32 = 0;
		double total_d33 = 0;
		double total_d34 = 0;
		double total_d35 = 0;
		double total_d36 = 0;
		double total_d36a = 0;
		double total_d38 = 0;
		double total_d39 = 0;
		double total_d40 = 0;
		double total_d40a = 0;
		double total_d41 = 0;
		double total_d41a = 0;
		double total_d43 = 0;
		double total_d44 = 0;
		double total_d45 = 0;
		double total_d46 = 0;
		double total_d65 = 0;
		double total_d66 = 0;
		double total_d67 = 0;

		double total_g10 = 0;
		double total_g11 = 0;
		double total_g12 = 0;
		double total_g13 = 0;
		double total_g14 = 0;
		double total_g16 = 0;
		double total_g17 = 0;
		double total_g18 = 0;
		double total_g19 = 0;
		double total_g20 = 0;
		double total_g21 = 0;
		double total_g23 = 0;
		double total_g24 = 0;
		double total_g25 = 0;
		double total_g26 = 0;
		double total_g28 = 0;
		double total_g29 = 0;
		double total_g30 = 0;
		double total_g31 = 0;
		double total_g32 = 0;
		double total_g35 = 0;
		double total_g36 = 0;
		double total_g37 = 0;
		double total_g38 = 0;
		double total_g39 = 0;
		double total_g40 = 0;
		double total_g41 = 0;
		double total_g41a = 0;
		double total_g43 = 0;
		double total_g44 = 0;
		double total_g45 = 0;
		double total_g45a = 0;
		double total_g45b = 0;
		double total_g47 = 0;
		double total_g48 = 0;
		double total_g49 = 0;
		double total_g49a = 0;
		double total_g51 = 0;
		double total_g52 = 0;
		double total_g53 = 0;
		double total_g54 = 0;
		double total_g55 = 0;
		double total_g56 = 0;
		double total_g57 = 0;
		double total_g58 = 0;

		for (String org : orgaos) {
                        // Always equal to mes. It serves as the month in the first query, the
                        // merge array length and the loop bound.
                        int mes_mais = mes;
			// The step is taken before loading, so it counts even when this organ's file fails to
			// load or parse.
			progress.setProgress(progress.getProgress()+1);
			// Monta comando SQL
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
							+ "where ID_ORGAO = " + org
							+ "\nand ID_EXERCICIO = " + (Global.exercicio-1)
							+ "\nand MES_REFERENCIA = " + mes_mais + where_sql;

                        // Obtendo dados de balancete
                        XStream x;
                        // Opened by novaTransacao for this single query and closed in the finally
                        // below through fecharConexao, whatever happens in between.
                        Connection c = null;
                        try {
                                String xml = null;
                                try {
                                        c = acesso.novaTransacao();
                                        // Reads the month-mes file of the previous exercício for
                                        // this organ. Unlike the earlier-month query below, it has
                                        // no ARMAZENADO condition.
                                        ResultSet rs = c.createStatement().executeQuery(sql);
                                        // The result of next() is not checked. With no row,
                                        // getString throws SQLException, which goes to the outer
                                        // catch with xml still null.
                                        rs.next();

                                        // COMPACTADO equal to "S" marks a compressed document,
                                        // which descompactar expands before the bytes become a
                                        // string. Any other flag, including null as
                                        // Util.extrairStr returns it, is read as plain bytes. Both
                                        // branches use the platform's default charset.
                                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                        } else {
                                                xml = new String(rs.getBytes(2));
                                        }
                                        // The statement is closed as soon as the bytes are read.
                                        // Parsing happens after that and needs no open result set.
                                        rs.getStatement().close();

                                        try {
                                                // First parse attempt. The replacer maps '$' to "_-"
                                                // and '_' to a single '_', so element names
                                                // containing underscores, as the '_'-suffixed
                                                // classes have, are matched without XStream's
                                                // default doubling of underscores.
                                                x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                                // Uses the current-account XStream setup with the
                                                // current exercício, even though the file belongs to
                                                // the previous one.
                                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                        } catch (Exception ex) {
                                                // Second attempt with a default XStream, for files
                                                // whose names use the default escaping.
                                                x = new XStream();
                                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                                if(xml != null) {
                                                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                                } else {
                                                        Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                                        return;
                                                }
                                        }
                                } catch (Exception ex) {
                                        // Third attempt, reached on any failure of the query, the
                                        // decompression or the second parse, this time with the
                                        // contabil-account setup and 0. If the failure happened
                                        // before xml was assigned, xml is still null at this
                                        // point.
                                        x = new XStream(new XppDriver());
                                        ExportarContasContabeis.prepararXStream(x, null, 0);
                                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                }
                        } finally {
                                // The finally also runs when the early return above leaves the
                                // method. The connection is therefore closed on every path.
                                System.gc();
                                fecharConexao(c);
                        }

                                //Compila os balancetes dos meses anteriores
                                if (mes != 1) {
                                        // For mes 4 the array has 4 slots, and slot 3 gets the
                                        // file just parsed. The loop then fills slots 0 to 2 with
                                        // months 1 to 3.
                                        BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes_mais];
                                        meses[mes - 1] = balancete__;
                                        // Only rows with ARMAZENADO = 'S' are read. A month
                                        // without a stored file is reported and the loop stops.
                                        for(int m = 1; m < mes_mais; m++) {
                                                // Earlier months are only taken when ARMAZENADO is
                                                // 'S', so a row that exists but is not flagged
                                                // counts as missing.
                                                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                                                + "where ARMAZENADO = 'S'\n"
                                                                + "and ID_ORGAO = " + org
                                                                + "\nand ID_EXERCICIO = " + (Global.exercicio-1)
                                                                + "\nand MES_REFERENCIA = " + m + where_sql;

                                                //Executa a query no banco de dados
                                                Vector<Object[]> v = acesso.getVector(sql);

                                                //Verifica se possue arquivos
                                                if(v.isEmpty()) {
                                                        Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                                                        break;
                                                }
                                                //Convertendo conteudo em string
                                                byte[] data = (byte[]) v.get(0)[1];
                                                // Vector<VO> retorna []["DOCUMENTO"]
                                                String xml;
                                                // Each row from getVector is an Object[] in column
                                                // order, so [0] is COMPACTADO and [1] is DOCUMENTO.
                                                // Only the first row is used.
                                                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                                        try {
                                                                xml = new String(FrmBalancetesExportados.descompactar(data));
                                                        } catch (IOException ex) {
                                                                // A failed decompression is wrapped unchecked and
                                                                // leaves this loader. exibirRelatorio's catch then
                                                                // skips every later loader.
                                                                throw new RuntimeException(ex);
                                                        }
                                                } else {
                                                        xml = new String(data);
                                                }

                                                //Convertendo string em BalanceteContabilGeral_ via XStream
                                                XStream xstream = new XStream();
                                                // Earlier months are always parsed with a default
                                                // XStream and the contabil setup with 0. The
                                                // month-mes file goes through the three-attempt
                                                // sequence instead.
                                                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                                                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                                                //Setando objeto na posicao correta
                                                meses[m - 1] = balancete;
                                        }

                                        //Averigua se todos os objetos balancete foram carregados
                                        boolean ok = true;
                                        // Finds the empty slot that the break above leaves behind.
                                        // The merge is then skipped, but the summing loop below
                                        // still runs.
                                        for(BalanceteContabilGeral_ balancete : meses) {
                                                if(balancete == null) {
                                                        ok = false;
                                                        break;
                                                }
                                        }

                                        // acumula somente se todos os meses foram carregados
                                        if(ok) {
                                                //Gerando balancete acumulado
                                                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes_mais);

                                                //Atribuindo valores gerados a variável local
                                                contasContabeis13Anterior = balancete.getMovimentoContabil();
                                        }
                                } else {
                                        // With mes 1 there is nothing to merge, so the single
                                        // parsed file is used as it is.
                                        contasContabeis13Anterior = balancete__.getMovimentoContabil();
                                }

                                // The summing loop that follows sums the current organ's file into
                                // totals that run across all organs. The totals are put only once,
                                // after the last organ.
                                int i = 0;

                                // The sums read balancete__, the month-mes file of this organ, and
                                // not contasContabeis13Anterior. The merged result built above
                                // therefore does not change these totals.
                                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                                        // A row counts when either balance is positive. A row with
                                        // saldo inicial 0 and saldo final -50 is skipped entirely.
                                        if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 ||
                                        mm.getMovimentoContabil().getSaldoFinalDbl() > 0 ) {

                                                //Atribui o movimento contábil à string conta
                                                String conta = mm.getCodigoContabil().getContaContabil();
                                                //Atribui o saldo final ao valor
                                                double valor = mm.getMovimentoContabil().getSaldoFinalDbl();


                                                // Each test is a separate if, so one code can feed
                                                // several totals. A nine-digit startsWith matches
                                                // only codes that begin with exactly those digits:
                                                // "411000000" matches "411000000..." but not
                                                // "411100000".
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
                                                
                                                // Keyed on the previous exercício: with
                                                // Global.exercicio 2018 the file is 2017's, so
                                                // 421120000 is taken out of d14. From exercício 2019
                                                // nothing is taken out. The code "421120000" does
                                                // not begin with "421000000", so this subtraction
                                                // does not undo an addition made above.
                                                if ((Global.exercicio-1) < 2018 && 
                                                        conta.startsWith("421120000")){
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

                                                // Codes beginning 443000000 and codes beginning
                                                // 449000000 both go to d27.
                                                if (conta.startsWith("443000000") || conta.startsWith("449000000")) {
                                                        total_d27 += valor;
                                                }

                                                // This test uses Global.exercicio, not the previous
                                                // year. From 2019, any 451 code whose fifth
                                                // character is not '2' counts if isEscrituracao
                                                // accepts it. "451120000" has '2' at index 4 and is
                                                // dropped, while "451100000" has '0' and goes on to
                                                // the database check. Before 2019 only 451000000
                                                // codes count.
                                                if (conta.startsWith("451")) {
                                                        if(Global.exercicio >= 2019) {
                                                                if ("2".equals(conta.substring(4, 5)) == false) {
                                                                        // isEscrituracao runs one or two queries against the
                                                                        // current exercício's plan for each row that reaches
                                                                        // it. A large file can therefore mean many database
                                                                        // round trips.
                                                                        if (isEscrituracao(conta)) {
                                                                                total_d29 += valor;
                                                                        }
                                                                }
                                                        } else if (conta.startsWith("451000000")){
                                                                   total_d29 += valor;
                                                        }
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

                                                // Counted only when the previous exercício is after
                                                // 2014. The total is put under the key "d37", not
                                                // "d36a".
                                                if ((Global.exercicio-1)>2014 && conta.startsWith("459000000")) {
                                                        total_d36a += valor;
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

                                                // Codes beginning 464000000 add to d40a here and to
                                                // d41 just below, so both keys receive the same
                                                // amount.
                                                if (conta.startsWith("464000000")) {
                                                        total_d40a += valor;
                                                }

                                                if (conta.startsWith("464000000")) {
                                                        total_d41 += valor;
                                                }

                                                // Same year guard as d36a. Codes beginning 465000000
                                                // count only when the previous exercício is after
                                                // 2014.
                                                if (((Global.exercicio-1)) > 2014 && conta.startsWith("465000000")) {
                                                        total_d41a += valor;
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
                                                
                                                // Only when the previous exercício is before 2018,
                                                // these three 499 codes are subtracted from d46.
                                                // None of them begins with "499000000", so they
                                                // never add to d46 first.
                                                if ((Global.exercicio-1)<2018 && 
                                                        (conta.startsWith("499120000") ||
                                                        conta.startsWith("499420000") ||
                                                        conta.startsWith("499920000") )){                                                
                                                    total_d46 -= valor;
                                                }

                                                if (conta.startsWith("311000000")) {
                                                        total_g10 += valor;
                                                }

                                                // The else branch only runs for codes that do not
                                                // begin 312000000. Codes beginning 312120000,
                                                // 312220000 or 312920000 are subtracted in every
                                                // year, and any other 312 code adds nothing.
                                                if (conta.startsWith("312000000")) {
                                                        total_g11 += valor;
                                                } else if (
                                                        conta.startsWith("312120000") ||
                                                        conta.startsWith("312220000") ||
                                                        conta.startsWith("312920000")
                                                        ){
                                                            total_g11 -= valor;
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
                                                
                                                // Codes beginning 332320000 are subtracted from g24
                                                // in every year, while 332000000 codes add to it.
                                                if (conta.startsWith("332000000")) {
                                                        total_g24 += valor;
                                                }  else if (                                                                
                                                        conta.startsWith("332320000") 
                                                        ){
                                                            total_g24 -= valor;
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
                                                
                                                // Codes beginning 351120000, 351220000 or 351320000
                                                // reduce g35 in every year. Codes beginning
                                                // 351000000 increase it.
                                                if (conta.startsWith("351000000")) {
                                                        total_g35 += valor;
                                                }     else if (                                                                
                                                        conta.startsWith("351120000") ||
                                                        conta.startsWith("351220000") ||
                                                        conta.startsWith("351320000") 
                                                        ){
                                                            total_g35 -= valor;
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

                                                // Guarded by the current exercício, 2015 or later,
                                                // not by the previous one as d36a and d41a are.
                                                if (Global.exercicio>=2015 && conta.startsWith("359000000")) {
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

                                                // From exercício 2019, every code beginning "38"
                                                // adds to g49, so "381020000" counts. Before 2019
                                                // only 380000000 codes count.
                                                if (Global.exercicio>=2019) {
                                                        if (conta.startsWith("38")) {
                                                                total_g49 += valor;
                                                        }
                                                } else {
                                                        if (conta.startsWith("380000000")) {
                                                                total_g49 += valor;
                                                        }
                                                }

                                                // g49a takes only codes beginning 380000000, in
                                                // every year. From 2019 on it can therefore be
                                                // smaller than g49.
                                                if (conta.startsWith("380000000") && !conta.startsWith("381020000")) {
                                                        total_g49a += valor;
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
                                    }

		}
		// ---------------------------------------------


// inicia preencher parametros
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
		// The key is "d37" while the variable is total_d36a. The template reads this total under
		// d37.
		param.put("d37", total_d36a);
		param.put("d38", total_d38);
		param.put("d39", total_d39);
		param.put("d40", total_d40);
		param.put("d40a", total_d40a);
		param.put("d41", total_d41);
		param.put("d41a", total_d41a);
		param.put("d43", total_d43);
		param.put("d44", total_d44);
		param.put("d45", total_d45);
		param.put("d46", total_d46);
		// Puts whatever the total_d64 field holds now. getBalancoCorrenteSyriria13AnoAnterior runs
		// later in exibirRelatorio and replaces this key.
		param.put("d64", total_d64);
		// total_d65 to total_d67 are never added to in this method, so these three keys are 0
		// here. getBalancoCorrenteSyriria13AnoAnterior replaces them unless it returns early.
		param.put("d65", total_d65);
		param.put("d66", total_d66);
		param.put("d67", total_d67);
		// The g keys follow the same accumulation but have no key renaming: each total_gNN is put
		// as "gNN".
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
		param.put("g49a", total_g49a);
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
	 * Sums the current exercício's balancete for month mes across all organs. Accounts beginning
	 * with 4 go to c totals and accounts beginning with 3 go to f totals. Unlike the
	 * previous-exercício loader, it sums the merged months 1 to mes and uses one else-if chain, so
	 * each row adds to at most one total.
	 */
	public void getBalancoSyriria13(Map param) {
		// Locals start at 0 on each call and are put under c and f keys at the end, in the same
		// key layout as the d and g keys.
		double total_c10 = 0;
		double total_c11 = 0;
		double total_c12 = 0;
		double total_c14 = 0;
		double total_c15 = 0;
		double total_c16 = 0;
		double total_c17 = 0;
		double total_c19 = 0;
		double total_c20 = 0;
		double total_c21 = 0;
		double total_c23 = 0;
		double total_c24 = 0;
		double total_c25 = 0;
		double total_c26 = 0;
		double total_c27 = 0;
		double total_c29 = 0;
		double total_c30 = 0;
		double total_c31 = 0;
		double total_c32 = 0;
		double total_c33 = 0;
		double total_c34 = 0;
		double total_c35 = 0;
		double total_c36 = 0;
		double total_c36a = 0;
		double total_c38 = 0;
		double total_c39 = 0;
		double total_c40 = 0;
		double total_c41 = 0;
		double total_c43 = 0;
		double total_c44 = 0;
		double total_c45 = 0;
		double total_c46 = 0;
		double total_c64 = 0;
		double total_c65 = 0;
		double total_c66 = 0;
		double total_c67 = 0;

		double total_f10 = 0;
		double total_f11 = 0;
		double total_f12 = 0;
		double total_f13 = 0;
		double total_f14 = 0;
		double total_f16 = 0;
		double total_f17 = 0;
		double total_f18 = 0;
		double total_f19 = 0;
		double total_f20 = 0;
		double total_f21 = 0;
		double total_f23 = 0;
		double total_f24 = 0;
		double total_f25 = 0;
		double total_f26 = 0;
		double total_f28 = 0;
		double total_f29 = 0;
		double total_f30 = 0;
		double total_f31 = 0;
		double total_f32 = 0;
		double total_f35 = 0;
		double total_f36 = 0;
		double total_f37 = 0;
		double total_f38 = 0;
		double total_f39 = 0;
		double total_f40 = 0;
		double total_f41 = 0;
		double total_f41a = 0;
		double total_f43 = 0;
		double total_f44 = 0;
		double total_f45 = 0;
		double total_f45a = 0;
		double total_f45b = 0;
		double total_f47 = 0;
		double total_f48 = 0;
		double total_f49 = 0;
		double total_f49a = 0;
		double total_f51 = 0;
		double total_f52 = 0;
		double total_f53 = 0;
		double total_f54 = 0;
		double total_f55 = 0;
		double total_f56 = 0;
		double total_f57 = 0;
		double total_f58 = 0;
                
		double c24_diferente2 = 0;

		for (String org : orgaos) {
			// The step is taken before loading, so an organ skipped by the continue below still
			// advances the bar.
			progress.setProgress(progress.getProgress()+1);
			// Monta comando SQL
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
							+ "where ID_ORGAO = " + org
							+ "\nand ID_EXERCICIO = " + Global.exercicio
							+ "\nand MES_REFERENCIA = " + mes + where_sql;

                        // Obtendo dados de balancete
                        XStream x;
                        Connection c = null;
                        try {
                                String xml = null;
                                try {
                                        // Same three-attempt load as in the previous-exercício
                                        // loader, but for Global.exercicio. The file replaces
                                        // balancete__.
                                        c = acesso.novaTransacao();
                                        ResultSet rs = c.createStatement().executeQuery(sql);
                                        rs.next();

                                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                        } else {
                                                xml = new String(rs.getBytes(2));
                                        }
                                        rs.getStatement().close();

                                        try {
                                                // First attempt with the underscore-preserving
                                                // replacer and the current-account setup for the
                                                // current exercício.
                                                x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                        } catch (Exception ex) {
                                                // Default XStream retry. xml was assigned before
                                                // this inner try began, so the parse runs on the
                                                // text already read.
                                                x = new XStream();
                                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                                if(xml != null) {
                                                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                                } else {
                                                        Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                                        return;
                                                }
                                        }
                                } catch (Exception ex) {
                                        // Last attempt with the contabil-account setup. Any
                                        // exception from this parse leaves the method and reaches
                                        // exibirRelatorio's catch.
                                        x = new XStream(new XppDriver());
                                        ExportarContasContabeis.prepararXStream(x, null, 0);
                                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                }
                        } finally {
                                // Runs on every path out of the try, including the return above.
                                System.gc();
                                fecharConexao(c);
                        }

                                //Compila os balancetes dos meses anteriores
                                if (mes != 1) {
                                        // For mes 13 the array has 13 slots: slot 12 holds the
                                        // file just parsed and months 1 to 12 fill slots 0 to 11.
                                        BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
                                        meses[mes - 1] = balancete__;
                                        for(int m = 1; m < mes; m++) {
                                                // Same ARMAZENADO filter as the previous-exercício
                                                // loader, here for Global.exercicio.
                                                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where \n"
                                                                + "ARMAZENADO = 'S'\n"
                                                                + "and ID_ORGAO = " + org
                                                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                                                + "\nand MES_REFERENCIA = " + m + where_sql;

                                                //Executa a query no banco de dados
                                                Vector<Object[]> v = acesso.getVector(sql);

                                                //Verifica se possue arquivos
                                                if(v.isEmpty()) {
                                                        // A missing month is reported and the loop stops.
                                                        // The empty slots then fail the check below, and
                                                        // this organ is skipped.
                                                        Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                                                        break;
                                                }
                                                //Convertendo conteudo em string
                                                byte[] data = (byte[]) v.get(0)[1];
                                                // Vector<VO> retorna []["DOCUMENTO"]
                                                String xml;
                                                // Column 0 is the compression flag and column 1 the
                                                // document bytes, the same layout as the
                                                // previous-exercício loader.
                                                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                                        try {
                                                                xml = new String(FrmBalancetesExportados.descompactar(data));
                                                        } catch (IOException ex) {
                                                                throw new RuntimeException(ex);
                                                        }
                                                } else {
                                                        xml = new String(data);
                                                }

                                                //Convertendo string em BalanceteContabilGeral_ via XStream
                                                XStream xstream = new XStream();
                                                // Earlier months always use a default XStream with
                                                // the contabil setup and 0.
                                                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                                                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                                                //Setando objeto na posicao correta
                                                meses[m - 1] = balancete;
                                        }

                                        //Averigua se todos os objetos balancete foram carregados
                                        boolean ok = true;
                                        // Any null slot means a month was missing. The continue
                                        // below then drops this organ from all totals.
                                        for(BalanceteContabilGeral_ balancete : meses) {
                                                if(balancete == null) {
                                                        ok = false;
                                                        break;
                                                }
                                        }

                                        // acumula somente se todos os meses foram carregados
                                        if(ok) {
                                                //Gerando balancete acumulado
                                                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);

                                                //Atribuindo valores gerados a variável local
                                                contasContabeis = balancete.getMovimentoContabil();
                                        } else {
                                                // Only the current organ is skipped. Totals from
                                                // earlier organs stay, and later organs are still
                                                // read.
                                                continue;
                                        }
                                } else {
                                        // With mes 1, the single parsed file is summed as it is.
                                        contasContabeis = balancete__.getMovimentoContabil();
                                }

                                // Reads contasContabeis, which holds the merged months, unlike the
                                // previous-exercício loader, which sums only the month-mes file.
                                for (MovimentoMensal_ mm : contasContabeis) {

                                        // Same row filter: either balance positive. The amount
                                        // added is the saldo final.
                                        if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 ||
                                        mm.getMovimentoContabil().getSaldoFinalDbl() > 0 ) {

                                        //Atribui o movimento contábil à string conta
                                        String conta = mm.getCodigoContabil().getContaContabil();
                                        //Atribui o saldo final ao valor
                                        double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                                        // First matching prefix wins. A branch that is entered but
                                        // adds nothing still ends the chain: on exercício 2018,
                                        // "421120000" enters the "421" branch, fails the
                                        // "421000000" test and reaches no total.
                                        if (conta.startsWith("411000000")) {
                                                total_c10 += valor;
                                        } else if (conta.startsWith("412000000")) {
                                                total_c11 += valor;
                                        } else if (conta.startsWith("413000000")) {
                                                total_c12 += valor;
                                        } else if (conta.startsWith("421")) {
                                                if(Global.exercicio>=2019) {
                                                        if ("2".equals(conta.substring(4, 5)) == false) {
                                                                if (isEscrituracao(conta)) {
                                                                        total_c14 += valor;
                                                                }
                                                        }
                                                } else  if (conta.startsWith("421000000")){
                                                            total_c14 += valor;                                                	
                                                }
                                        } else if (conta.startsWith("422000000")) {
                                                total_c15 += valor;
                                        } else if (conta.startsWith("423000000")) {
                                                total_c16 += valor;
                                        } else if (conta.startsWith("424000000")) {
                                                total_c17 += valor;
                                        } else if (conta.startsWith("431000000")) {
                                                total_c19 += valor;
                                        } else if (conta.startsWith("432000000")) {
                                                total_c20 += valor;
                                        } else if (conta.startsWith("433000000")) {
                                                total_c21 += valor;
                                        } else if (conta.startsWith("441000000")) {
                                                total_c23 += valor;
                                        } else if (conta.startsWith("442")) {
                                                if ("2".equals(conta.substring(4, 5)) == false) {
                                                        if (isEscrituracao(conta)) {
                                                                total_c24 += valor;
                                                        }
                                                }

                                        } else if (conta.startsWith("444000000")) {
                                                total_c25 += valor;
                                        } else if (conta.startsWith("445000000")) {
                                                total_c26 += valor;
                                        } else if (conta.startsWith("443000000") || conta.startsWith("449000000")) {
                                                total_c27 += valor;
                                        } else if (conta.startsWith("451")) {
                                                if(Global.exercicio>=2019) {
                                                        if ("2".equals(conta.substring(4, 5)) == false) {
                                                                if (isEscrituracao(conta)) {
                                                                        total_c29 += valor;
                                                                }
                                                        }
                                                } else  if (conta.startsWith("451000000")){
                                                            total_c29 += valor;                                                	
                                                }
                                        } else if (conta.startsWith("452000000")) {
                                                total_c30 += valor;
                                        } else if (conta.startsWith("453000000")) {
                                                total_c31 += valor;
                                        } else if (conta.startsWith("454000000")) {
                                                total_c32 += valor;
                                        } else if (conta.startsWith("455000000")) {
                                                total_c33 += valor;
                                        } else if (conta.startsWith("456000000")) {
                                                total_c34 += valor;
                                        } else if (conta.startsWith("457000000")) {
                                                total_c35 += valor;
                                        } else if (conta.startsWith("458000000")) {
                                                total_c36 += valor;
                                        } else if (conta.startsWith("459000000")) {
                                                total_c36a += valor;
                                        } else if (conta.startsWith("461000000")) {
                                                total_c38 += valor;
                                        } else if (conta.startsWith("462000000")) {
                                                total_c39 += valor;
                                        } else if (conta.startsWith("463000000")) {
                                                total_c40 += valor;
                                        } else if (conta.startsWith("464")) {
                                                if(Global.exercicio>=2019) {
                                                        if ("2".equals(conta.substring(4, 5)) == false) {
                                                                if (isEscrituracao(conta)) {
                                                                        total_c41 += valor;
                                                                }
                                                        }
                                                } else  if (conta.startsWith("464000000")){
                                                            total_c41 += valor;                                                	
                                                }
                                        } else if (conta.startsWith("491000000")) {
                                                total_c43 += valor;
                                        } else if (conta.startsWith("492") || conta.startsWith("495")) {
                                                if(Global.exercicio>=2018) {
                                                        if (conta.startsWith("492") && "2".equals(conta.substring(4, 5)) == false) {
                                                                if (isEscrituracao(conta)) {
                                                                        total_c44 += valor;
                                                                }
                                                        }
                                                } else  if (conta.startsWith("495000000")){
                                                    total_c44 += valor;                                                	
                                                }
                                        } else if (conta.startsWith("497000000")) {
                                                total_c45 += valor;
                                        } else if (conta.startsWith("499000000")) {
                                                total_c46 += valor;
                                        } else if (conta.startsWith("311000000")) {
                                                total_f10 += valor;
                                        } else if (conta.startsWith("312")) {
                                                        // From 2018, f11 takes 312 codes whose fifth
                                                        // character is not '2' and that isEscrituracao
                                                        // accepts. Before 2018 only 312000000 codes count.
                                                        if(Global.exercicio>=2018) {
                                                                if (conta.startsWith("312") && "2".equals(conta.substring(4, 5)) == false) {
                                                                        if (isEscrituracao(conta)) {
                                                                                total_f11 += valor;
                                                                        }
                                                                }
                                                        } else  if (conta.startsWith("312000000")){
                                                            total_f11 += valor;                                                	
                                                        }
                                        } else if (conta.startsWith("313000000")) {
                                                total_f12 += valor;
                                        } else if (conta.startsWith("318000000")) {
                                                total_f13 += valor;
                                        } else if (conta.startsWith("319000000")) {
                                                total_f14 += valor;
                                        } else if (conta.startsWith("321000000")) {
                                                total_f16 += valor;
                                        } else if (conta.startsWith("322000000")) {
                                                total_f17 += valor;
                                        } else if (conta.startsWith("323000000")) {
                                                total_f18 += valor;
                                        } else if (conta.startsWith("324000000")) {
                                                total_f19 += valor;
                                        } else if (conta.startsWith("325000000")) {
                                                total_f20 += valor;
                                        } else if (conta.startsWith("329000000")) {
                                                total_f21 += valor;
                                        } else if (conta.startsWith("331000000")) {
                                                total_f23 += valor;
                                        } else if (conta.startsWith("332000000")) {
                                                total_f24 += valor;
                                        } else if (conta.startsWith("333000000")) {
                                                total_f25 += valor;
                                        } else if (conta.startsWith("338000000")) {
                                                total_f26 += valor;
                                        } else if (conta.startsWith("341000000")) {
                                                total_f28 += valor;
                                        } else if (conta.startsWith("342000000")) {
                                                total_f29 += valor;
                                        } else if (conta.startsWith("343000000")) {
                                                total_f30 += valor;
                                        } else if (conta.startsWith("344000000")) {
                                                total_f31 += valor;
                                        } else if (conta.startsWith("349000000")) {
                                                total_f32 += valor;
                                        } else if (conta.startsWith("351")) {
                                                        // Same rule for 351 codes from 2018 on. Before 2018
                                                        // only 351000000 codes count.
                                                        if(Global.exercicio>=2018) {
                                                                if ("2".equals(conta.substring(4, 5)) == false) {
                                                                        if (isEscrituracao(conta)) {
                                                                                total_f35 += valor;
                                                                        }
                                                                }
                                                        } else  if (conta.startsWith("351000000")){
                                                            total_f35 += valor;                                                	
                                                        }
                                        } else if (conta.startsWith("352000000")) {
                                                total_f36 += valor;
                                        } else if (conta.startsWith("353000000")) {
                                                total_f37 += valor;
                                        } else if (conta.startsWith("354000000")) {
                                                total_f38 += valor;
                                        } else if (conta.startsWith("355000000")) {
                                                total_f39 += valor;
                                        } else if (conta.startsWith("356000000")) {
                                                total_f40 += valor;
                                        } else if (conta.startsWith("357000000")) {
                                                total_f41 += valor;
                                        } else if ((Global.exercicio>=2015 || Global.exercicio<=2016) && conta.startsWith("359000000")) {
                                                total_f41a += valor;
                                        } else if (conta.startsWith("361000000") && 
                                                !conta.startsWith("361420000") && !conta.startsWith("3611720000")) {
                                                total_f43 += valor;
                                        } else if (conta.startsWith("362000000")) {
                                                total_f44 += valor;
                                        } else if (conta.startsWith("363000000")) {
                                                total_f45 += valor;
                                        } else if (conta.startsWith("364000000")) {
                                                total_f45a += valor;
                                        } else if (conta.startsWith("365000000")) {
                                                total_f45b += valor;
                                        } else if (conta.startsWith("371000000")) {
                                                total_f47 += valor;
                                        } else if (conta.startsWith("372000000")) {
                                                total_f48 += valor;
                                        } else if (conta.startsWith("38")) {
                                                // Both totals receive every amount this branch adds,
                                                // and nothing else adds to them, so f49 and f49a are
                                                // always equal. From 2019 every "38" code counts,
                                                // and before that only 380000000.
                                                if(Global.exercicio>=2019) {
                                                        total_f49 += valor;
                                                        total_f49a += valor;
                                                } else  if (conta.startsWith("380000000")){
                                                    total_f49 += valor;
                                                    total_f49a += valor;
                                                }
                                        } else if (conta.startsWith("391000000")) {
                                                total_f51 += valor;
                                        } else if (conta.startsWith("392000000")) {
                                                total_f52 += valor;
                                        } else if (conta.startsWith("394000000")) {
                                                total_f53 += valor;
                                        } else if (conta.startsWith("395")) {
                                                // From 2019 any 395 code adds to f54. Before that
                                                // only 395000000 does.
                                                if(Global.exercicio>=2019) {
                                                        total_f54 += valor;
                                                } else  if (conta.startsWith("395000000")){
                                                    total_f54 += valor;
                                                }
                                        } else if (conta.startsWith("396000000")) {
                                                total_f55 += valor;
                                        } else if (conta.startsWith("397000000")) {
                                                total_f56 += valor;
                                        } else if (conta.startsWith("398000000")) {
                                                total_f57 += valor;
                                        } else if (conta.startsWith("399000000")) {
                                                total_f58 += valor;
                                        }
                                    }
                                }




		}
		// ---------------------------------------------

// inicia preencher parametros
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
		// The key is "c37" for total_c36a, the same renaming as "d37" in the previous-exercício
		// loader.
		param.put("c37", total_c36a);
		param.put("c38", total_c38);
		param.put("c39", total_c39);
		param.put("c40", total_c40);
		param.put("c41", total_c41);
		param.put("c43", total_c43);
		param.put("c44", total_c44);
		param.put("c45", total_c45);
		param.put("c46", total_c46);
		// These four are always 0 here, because nothing in this method adds to them.
		// getBalancoCorrenteSyriria13 runs afterwards and replaces the keys with its own sums.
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
		// f49 and f49a carry the same value, as the 38 branch above shows.
		param.put("f49", total_f49);
		param.put("f49a", total_f49a);
		param.put("f51", total_f51);
		param.put("f52", total_f52);
		param.put("f53", total_f53);
		param.put("f54", total_f54);
		param.put("f55", total_f55);
		param.put("f56", total_f56);
		param.put("f57", total_f57);
		param.put("f58", total_f58);

	}

	/**
	 * Sums the January file of the current exercício for every organ into the d and g keys, using
	 * saldo inicial as the value. exibirRelatorio does not call it. Its keys overlap those of
	 * getBalancoSyriria13ExercicioAnterior, so whichever runs later sets them.
	 */
	public void getBalancoSyririaJaneiro(Map param) {
		// These totals are locals reset on each call. Only d64, put from the field, can carry
		// amounts from other methods.
		double total_d10 = 0;
		double total_d11 = 0;
		double total_d12 = 0;
		double total_d14 = 0;
		double total_d15 = 0;
		double total_d16 = 0;
		double total_d17 = 0;
		double total_d19 = 0;
		double total_d20 = 0;
		double total_d21 = 0;
		double total_d23 = 0;
		double total_d24 = 0;
		double total_d25 = 0;
		double total_d26 = 0;
		double total_d27 = 0;
		double total_d29 = 0;
		double total_d30 = 0;
		double total_d31 = 0;
		double total_d32 = 0;
		double total_d33 = 0;
		double total_d34 = 0;
		double total_d35 = 0;
		double total_d36 = 0;
		double total_d36a = 0;
		double total_d38 = 0;
		double total_d39 = 0;
		double total_d40 = 0;
		double total_d40a = 0;
		double total_d41 = 0;
		double total_d41a = 0;
		double total_d43 = 0;
		double total_d44 = 0;
		double total_d45 = 0;
		double total_d46 = 0;
		double total_d65 = 0;
		double total_d66 = 0;
		double total_d67 = 0;

		double total_g10 = 0;
		double total_g11 = 0;
		double total_g12 = 0;
		double total_g13 = 0;
		double total_g14 = 0;
		double total_g16 = 0;
		double total_g17 = 0;
		double total_g18 = 0;
		double total_g19 = 0;
		double total_g20 = 0;
		double total_g21 = 0;
		double total_g23 = 0;
		double total_g24 = 0;
		double total_g25 = 0;
		double total_g26 = 0;
		double total_g28 = 0;
		double total_g29 = 0;
		double total_g30 = 0;
		double total_g31 = 0;
		double total_g32 = 0;
		double total_g35 = 0;
		double total_g36 = 0;
		double total_g37 = 0;
		double total_g38 = 0;
		double total_g39 = 0;
		double total_g40 = 0;
		double total_g41 = 0;
		double total_g41a = 0;
		double total_g43 = 0;
		double total_g44 = 0;
		double total_g45 = 0;
		double total_g45a = 0;
		double total_g45b = 0;
		double total_g47 = 0;
		double total_g48 = 0;
		double total_g49 = 0;
		double total_g49a = 0;
		double total_g51 = 0;
		double total_g52 = 0;
		double total_g53 = 0;
		double total_g54 = 0;
		double total_g55 = 0;
		double total_g56 = 0;
		double total_g57 = 0;
		double total_g58 = 0;

		// No progress step is taken for each organ in this loop, so calling this method does not
		// move the bar.
		for (String org : orgaos) {
			// Monta comando SQL
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
							+ "where ID_ORGAO = " + org
							+ "\nand ID_EXERCICIO = " + Global.exercicio
							+ "\nand MES_REFERENCIA = 1" + where_sql;

                        // Obtendo dados de balancete
                        XStream x;
                        Connection c = null;
                        try {
                                String xml = null;
                                try {
                                        // Reads the January file of the current exercício with the
                                        // same three-attempt parse, and the file replaces
                                        // balancete__.
                                        c = acesso.novaTransacao();
                                        ResultSet rs = c.createStatement().executeQuery(sql);
                                        rs.next();

                                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                        } else {
                                                xml = new String(rs.getBytes(2));
                                        }
                                        rs.getStatement().close();

                                        try {
                                                x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                        } catch (Exception ex) {
                                                x = new XStream();
                                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                                if(xml != null) {
                                                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                                } else {
                                                        Util.mensagemErro("O XML do mes 1 não foi armazenado");
                                                        return;
                                                }
                                        }
                                } catch (Exception ex) {
                                        x = new XStream(new XppDriver());
                                        ExportarContasContabeis.prepararXStream(x, null, 0);
                                        balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                                }
                        } finally {
                                // The connection is closed directly here, with failures logged
                                // through java.util.logging instead of fecharConexao.
                                if (c != null) {
                                    try {
                                        c.close();
                                    } catch (SQLException ex) {
                                        java.util.logging.Logger.getLogger(RptSyririaVariacaoConsolidado_2018.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                                    }
                                }
                                System.gc();
                        }

			int i = 0;
			// Only the January file is summed, with no merging of months.
			for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

			// Unlike the other loaders, only a positive saldo inicial admits a row, and the amount
			// added is that same saldo inicial.
			if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0) {

				String conta = mm.getCodigoContabil().getContaContabil();
				double valor = mm.getMovimentoContabil().getSaldoInicialDbl();

				// Independent ifs as in the previous-exercício loader, so one code can add to
				// several totals.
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
				if (conta.startsWith("451")) {
					if (Global.exercicio>=2019) {
						if ("2".equals(conta.substring(4, 5)) == false) {
							if (isEscrituracao(conta)) {
								total_d29 += valor;
							}
						}
					} else if (conta.startsWith("451000000")){
						total_d29 += valor;
					}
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
				// No year guard applies to 459000000 here, and none to 465000000 below. Both
				// always count when present.
				if (conta.startsWith("459000000")) {
					total_d36a += valor;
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
				// 464000000 feeds both d40a and d41, so the two keys always match in this method.
				if (conta.startsWith("464000000")) {
					total_d40a += valor;
				}
				if (conta.startsWith("464000000")) {
					total_d41 += valor;
				}
				if (conta.startsWith("465000000")) {
					total_d41a += valor;
				}
				if (conta.startsWith("491000000")) {
					total_d43 += valor;
				}
				// d44 comes from codes beginning 495000000 here. The previous-exercício loader
				// fills d44 from 492000000.
				if (conta.startsWith("495000000")) {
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
				// No test for 318, 338 or 398 codes exists here, and g49a is never added to. g13,
				// g26, g49a and g57 are therefore put as 0.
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
				if (Global.exercicio>=2015 && conta.startsWith("359000000")) {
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
				// Same g49 rule as before: from 2019 every "38" code counts, otherwise only
				// 380000000.
				if (Global.exercicio>=2019) {
					if (conta.startsWith("38")) {
						total_g49 += valor;
					}
				} else if (conta.startsWith("380000000")) {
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
				if (conta.startsWith("399000000")) {
					total_g58 += valor;
				}

			}
		}
		}
		// ---------------------------------------------

		// inicia preencher parametros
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
		param.put("d37", total_d36a);
		param.put("d38", total_d38);
		param.put("d39", total_d39);
		param.put("d40", total_d40);
		param.put("d40a", total_d40a);
		param.put("d41", total_d41);
		param.put("d41a", total_d41a);
		param.put("d43", total_d43);
		param.put("d44", total_d44);
		param.put("d45", total_d45);
		param.put("d46", total_d46);
		// The d64 value put here is whatever total_d64 holds from earlier calls on this instance.
		// This method adds nothing to it.
		param.put("d64", total_d64);
		param.put("d65", total_d65);
		param.put("d66", total_d66);
		param.put("d67", total_d67);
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
		param.put("g49a", total_g49a);
		param.put("g51", total_g51);
		param.put("g52", total_g52);
		param.put("g53", total_g53);
		param.put("g54", total_g54);
		param.put("g55", total_g55);
		param.put("g56", total_g56);
		param.put("g57", total_g57);
		param.put("g58", total_g58);

	}

	public void getBalancoCorrenteSyriria13(Map param) {
		// Clearing the field first means the month-12 sums of a previous call are not added again.
		// From here on the field only collects this call's month-12 passes.
		this.total_c64 = 0;
		// The local shadows the field, so unqualified total_c64 in this method refers to the
		// month-mes sum. The field is reached only as this.total_c64.
		double total_c64 = 0;
		double total_c65 = 0;
		double total_c66 = 0;
		double total_c67 = 0;

		// No step is taken at the start of each organ. The step comes after that organ's month-12
		// pass.
		for (String org : orgaos) {
			// Monta comando SQL
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
							+ "where ID_ORGAO = " + org
							+ "\nand ID_EXERCICIO = " + Global.exercicio
							+ "\nand MES_REFERENCIA = " + mes + where_sql_corrente;

                        // Obtendo dados de balancete
                        XStream x;
                        Connection c = null;
                        try {
                                String xml = null;
                                try {
                                        // Reads the current-account file for month mes of the
                                        // current exercício, filtered by where_sql_corrente.
                                        c = acesso.novaTransacao();
                                        ResultSet rs = c.createStatement().executeQuery(sql);
                                        // The result of next() is not checked. With no row,
                                        // getString throws and the catch below sees xml still
                                        // null.
                                        rs.next();

                                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                        } else {
                                                xml = new String(rs.getBytes(2));
                                        }
                                        rs.getStatement().close();

                                        // Only two attempts here: the replacer driver, then a
                                        // plain XppDriver in the catch, both with the
                                        // current-account setup. A failure of the second parse
                                        // leaves the method.
                                        x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                                } catch (Exception ex) {
                                        x = new XStream(new XppDriver());
                                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                        if(xml != null) {
                                                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                                        } else {
                                                // Reached when the query itself failed. The return
                                                // ends the whole method, so c64 to c67 keep the
                                                // zeros getBalancoSyriria13 put and the remaining
                                                // organs are not read.
                                                Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                                return;
                                        }
                                }
                        } finally {
                                System.gc();
                                // Runs before the return above takes effect, so the connection is
                                // closed in that case too.
                                fecharConexao(c);
                        }

                        if (mes != 1) {
                                // For mes 5, slot 4 holds the month-5 file and months 1 to 4 fill
                                // slots 0 to 3.
                                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                                meses[mes - 1] = balancete_corrente;
                                // A missing month breaks out of this loop. The null check below
                                // then returns from the whole method.
                                for(int m = 1; m < mes; m++) {
                                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                                        + "where ARMAZENADO = 'S'\n"
                                                        + "and ID_ORGAO = " + org
                                                        + "\nand ID_EXERCICIO = " + Global.exercicio
                                                        + "\nand MES_REFERENCIA = " + m + where_sql_corrente;

                                        //Executa a query no banco de dados
                                        Vector<Object[]> v = acesso.getVector(sql);

                                        //Verifica se possue arquivos
                                        if(v.isEmpty()) {
                                                Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                                                break;
                                        }
                                        //Convertendo conteudo em string
                                        byte[] data = (byte[]) v.get(0)[1];
                                        // Vector<VO> retorna []["DOCUMENTO"]
                                        String xml;
                                        if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                                try {
                                                        xml = new String(FrmBalancetesExportados.descompactar(data));
                                                } catch (IOException ex) {
                                                        throw new RuntimeException(ex);
                                                }
                                        } else {
                                                xml = new String(data);
                                        }

                                        //Convertendo string em DetalheMovimentoMensal_ via XStream
                                        XStream xstream = new XStream();
                                        // Earlier months use a default XStream with the
                                        // current-account setup.
                                        ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                                        DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                                        //Setando objeto na posicao correta
                                        meses[m - 1] = balancete;
                                }

                                //Averigua se todos os objetos balancete foram carregados
                                boolean ok = true;
                                for(DetalheMovimentoMensal_ balancete : meses) {
                                        if(balancete == null) {
                                                ok = false;
                                                break;
                                        }
                                }

                                // interrompe se algum mes nao foi carregado
                                if(!ok) {
                                        // Unlike the continue in getBalancoSyriria13, this ends
                                        // the method. None of c64 to c67 is put, and the month-12
                                        // passes of this and later organs do not run.
                                        return;
                                }

                                //Gerando balancete acumulado
                                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);

                                //Atribuindo valores gerados a variável local
                                contasCorrentes = balancete.getContasCorrentes();

                        } else {
                                // With mes 1, only the month-1 file's rows are summed.
                                contasCorrentes = balancete_corrente.getContasCorrentes();
                        }

                        int i = 0;
                        // Rows are ContaCorrente objects. Their runtime type, DotacaoUtilizada_ or
                        // PrevisaoReceitaOrcamentaria_, decides which classification field is
                        // read.
                        for (ContaCorrente mm : contasCorrentes) {

                                // Only a positive saldo inicial admits a row, yet the amount added
                                // is the saldo final. A row with inicial 10 and final 0 adds 0,
                                // and one with inicial 0 and final 500 is skipped.
                                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 ) {

                                        //Atribui o movimento contábil à string conta
                                        String conta = mm.getCodigoContabil().getContaContabil();
                                        //Atribui o saldo final ao valor
                                        double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                                        // The second character of the expense classification
                                        // decides the key. In "3490", the character '4' sends the
                                        // saldo to c64, while in "4690" the character '6' sends it
                                        // to c65. In both cases the account must begin 622130200,
                                        // 622130300 or 622130400. A classification shorter than
                                        // two characters makes substring throw.
                                        if(mm instanceof DotacaoUtilizada_) {
                                                DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                                                if((dt.getClassificacaoDespesa().substring(1, 2).equals("4")
                                                        || dt.getClassificacaoDespesa().substring(1, 2).equals("5"))
                                                        && (conta.startsWith("622130200")
                                                        || conta.startsWith("622130300")
                                                        || conta.startsWith("622130400"))) {
                                                        total_c64 += valor;
                                                }
                                                // Character '6' in the second position goes to c65,
                                                // with the same three account prefixes.
                                                if((dt.getClassificacaoDespesa().substring(1, 2).equals("6"))
                                                        && (conta.startsWith("622130200")
                                                        || conta.startsWith("622130300")
                                                        || conta.startsWith("622130400"))) {
                                                        total_c65 += valor;
                                                }
                                        }

                                        if(mm instanceof PrevisaoReceitaOrcamentaria_) {
                                                PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                                                // Revenue classifications beginning "21" feed c66,
                                                // and those beginning "22" or "23" feed c67. In both
                                                // cases the account must begin 621200000.
                                                if((pr.getClassificacaoEconomicaReceita().startsWith("21"))
                                                        && conta.startsWith("621200000")) {
                                                        total_c66 += valor;
                                                }
                                                if((pr.getClassificacaoEconomicaReceita().startsWith("22")
                                                        || pr.getClassificacaoEconomicaReceita().startsWith("23"))
                                                        && conta.startsWith("621200000")) {
                                                        total_c67 += valor;
                                                }
                                        }

                                       // Applies to every admitted row, whatever its type. Any
                                       // 362000000 or 462000000 balance lowers c67, so c67 can end
                                       // negative.
                                       if (conta.startsWith("362000000")
                                                || conta.startsWith("462000000")) {
                                                total_c67 -= valor;
                                        }                
                                }

			}

			// Runs the month-12 pass for this organ. That pass adds to the field this.total_c64,
			// not to the local.
			getBalancoCorrenteSyriria12(param, org);
			progress.setProgress(progress.getProgress()+1);
		}

		// c64 is the month-mes local plus the month-12 field. For example 1000 from dotações plus
		// 250 from empenhos puts 1250.
		param.put("c64", total_c64 + this.total_c64);
		param.put("c65", total_c65);
		param.put("c66", total_c66);
		param.put("c67", total_c67);
	}

	/**
	 * Adds month-12 empenho balances of one organ to the field total_c64. param is not written
	 * here. getBalancoCorrenteSyriria13 calls it once per organ and reads the field afterwards.
	 */
	public void getBalancoCorrenteSyriria12(Map param, String idOrgao) {

		// Monta comando SQL
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
						+ "where ID_ORGAO = " + idOrgao
						+ "\nand ID_EXERCICIO = " + Global.exercicio
						+ "\nand MES_REFERENCIA = 12 " + where_sql_corrente;

                // Obtendo dados de balancete
                XStream x;
                // Uses its own connection for the month-12 query and closes it in the finally
                // below.
                Connection c = null;
                try {
                        String xml = null;
                        try {
                                c = acesso.novaTransacao();
                                ResultSet rs = c.createStatement().executeQuery(sql);
                                // The result of next() is not checked. With no month-12 row the
                                // catch returns and this organ adds nothing, while the caller goes
                                // on with the next organ.
                                rs.next();

                                if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                } else {
                                        xml = new String(rs.getBytes(2));
                                }
                                rs.getStatement().close();

                                // Same two-attempt parse as the month-mes pass. The result goes to
                                // balancete_correnteMes12.
                                x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } catch (Exception ex) {
                                x = new XStream(new XppDriver());
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                if(xml != null) {
                                        balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
                                } else {
                                        Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                        // This return only leaves the month-12 pass.
                                        // getBalancoCorrenteSyriria13 then takes its progress step
                                        // and goes on.
                                        return;
                                }
                        }
                } finally {
                        System.gc();
                        fecharConexao(c);
                }

                // mes only decides whether the twelve months are merged. With mes 5, all months 1
                // to 12 are still read. With mes 1, only the month-12 file is used.
                if (mes != 1) { // acumula os doze meses do exercicio
                        // The month-12 file goes in slot 11, and months 1 to 11 fill slots 0 to
                        // 10.
                        DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
                        meses12[11] = balancete_correnteMes12;
                        // Here v is not tested for emptiness. A month with no stored row makes
                        // v.get(0) throw, and that exception passes up to exibirRelatorio's catch,
                        // ending all further loading.
                        for(int m = 1; m < 12; m++) {
                                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                                + "where ARMAZENADO = 'S'\n"
                                                + "and ID_ORGAO = " + idOrgao
                                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                                + "\nand MES_REFERENCIA = " + m + where_sql_corrente;

                                //Executa a query no banco de dados
                                Vector<Object[]> v = acesso.getVector(sql);

                                //Convertendo conteudo em string
                                byte[] data = (byte[]) v.get(0)[1];
                                // Vector<VO> retorna []["DOCUMENTO"]
                                String xml;
                                // Same compression handling as elsewhere. A decompression failure
                                // leaves through the same path as a missing month.
                                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                        try {
                                                xml = new String(FrmBalancetesExportados.descompactar(data));
                                        } catch (IOException ex) {
                                                throw new RuntimeException(ex);
                                        }
                                } else {
                                        xml = new String(data);
                                }

                                //Convertendo string em DetalheMovimentoMensal_ via XStream
                                XStream xstream = new XStream();
                                // Each earlier month is parsed with a default XStream and the
                                // current-account setup.
                                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                                DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                                //Setando objeto na posicao correta
                                meses12[m - 1] = balancetemes12;
                        }

                        //Averigua se todos os objetos balancete foram carregados
                        boolean ok = true;
                        // With no break in the loop above, a slot stays null only when a parse
                        // yields null.
                        for(DetalheMovimentoMensal_ balanceteMes12 : meses12) {
                                if(balanceteMes12 == null) {
                                        ok = false;
                                        break;
                                }
                        }

                        // interrompe se algum mes nao foi carregado
                        if(!ok) {
                                // Leaves without adding anything for this organ.
                                return;
                        }

                        //Gerando balancete acumulado
                        DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);

                        //Atribuindo valores gerados a variável local
                        contasCorrentesMes12 = balanceteMes12.getContasCorrentes();

                }else{ // só roda se mês for 1,ou seja, janeiro
                        // With mes 1, only the rows of the month-12 file are used, not a merge.
                        contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
                }

				// Sums rows of the merged or single month-12 data into the field.
				for (ContaCorrente mm12 : contasCorrentesMes12) {

					// This pass admits rows by positive saldo final, unlike the month-mes pass,
					// which tests saldo inicial.
					if (mm12.getMovimentoContabil().getSaldoFinalDbl() > 0) {

						//Atribui o movimento contábil à string conta
						String conta = mm12.getCodigoContabil().getContaContabil();
						//Atribui o saldo final ao valor
						double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();

                                                // Only EmissaoEmpenho_ rows count. As with dotações,
                                                // the second character of the classification must be
                                                // '4' or '5'.
                                                if(mm12 instanceof EmissaoEmpenho_) {
                                                    EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;
                                                    // The accounts accepted here are 891220200,
                                                    // 891220300 and 891220500. The previous-exercício
                                                    // pass treats 891220200 differently, according to
                                                    // the balance's nature.
                                                    if((dt.getClassificacaoDespesa().substring(1, 2).equals("4")
                                                            || dt.getClassificacaoDespesa().substring(1, 2).equals("5"))
                                                            && (conta.startsWith("891220200")
                                                            || conta.startsWith("891220300")
                                                            || conta.startsWith("891220500"))) {
                                                            // This is the instance field total_c64, which
                                                            // getBalancoCorrenteSyriria13 adds to its local when
                                                            // it puts "c64".
                                                            total_c64 += valor;
                                                    }
                                                }
					}
				}

	}

	/**
	 * Sums the January current-account file of the current exercício into d64 to d67.
	 * exibirRelatorio does not call it. Its keys overlap those of
	 * getBalancoCorrenteSyriria13AnoAnterior, so whichever runs later sets them.
	 */
	public void getBalancoCorrenteSyririaJaneiro(Map param) {
		// No local total_d64 is declared, so additions below go to the instance field and stay
		// there between calls.
		double total_d65 = 0;
		double total_d66 = 0;
		double total_d67 = 0;


		// Like getBalancoSyririaJaneiro, this loop advances no progress step.
		for (String org : orgaos) {
			// Monta comando SQL
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
							+ "where ID_ORGAO = " + org
							+ "\nand ID_EXERCICIO = " + Global.exercicio
							+ "\nand MES_REFERENCIA = 1" + where_sql_corrente;

                        // Obtendo dados de balancete
                        XStream x;
                        Connection c = null;
                        try {
                                String xml = null;
                                try {
                                        // Reads month 1 of the current exercício through
                                        // where_sql_corrente. The file replaces
                                        // balancete_corrente.
                                        c = acesso.novaTransacao();
                                        ResultSet rs = c.createStatement().executeQuery(sql);
                                        rs.next();

                                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                        } else {
                                                xml = new String(rs.getBytes(2));
                                        }
                                        rs.getStatement().close();

                                        // Same two-attempt parse as the other current-account
                                        // loaders.
                                        x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                                } catch (Exception ex) {
                                        x = new XStream(new XppDriver());
                                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                        if(xml != null) {
                                                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                                        } else {
                                                Util.mensagemErro("O XML do mes 1 não foi armazenado");
                                                // A failed query ends the method before any key is
                                                // put.
                                                return;
                                        }
                                }
                        } finally {
                                System.gc();
                                fecharConexao(c);
                        }

                        // A single slot holding the January file.
                        DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[1];
                        meses[0] = balancete_corrente;
                        // The condition m < 1 is false at the start, so this body never runs and
                        // meses keeps only the January file.
                        for(int m = 1; m < 1; m++) {
                                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                                + "where ARMAZENADO = 'S'\n"
                                                + "and ID_ORGAO = " + org
                                                + "\nand ID_EXERCICIO = " + Global.exercicio
                                                + "\nand MES_REFERENCIA = " + m + where_sql;

                                //Executa a query no banco de dados
                                Vector<Object[]> v = acesso.getVector(sql);

                                //Verifica se possue arquivos
                                if(v.isEmpty()) {
                                        Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                                        break;
                                }
                                //Convertendo conteudo em string
                                byte[] data = (byte[]) v.get(0)[1];
                                // Vector<VO> retorna []["DOCUMENTO"]
                                String xml;
                                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                        try {
                                                xml = new String(FrmBalancetesExportados.descompactar(data));
                                        } catch (IOException ex) {
                                                throw new RuntimeException(ex);
                                        }
                                } else {
                                        xml = new String(data);
                                }

                                //Convertendo string em DetalheMovimentoMensal_ via XStream
                                XStream xstream = new XStream();
                                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                                //Setando objeto na posicao correta
                                meses[m - 1] = balancete;
                        }

                        //Averigua se todos os objetos balancete foram carregados
                        boolean ok = true;
                        // The single slot is null only if the January parse produced null.
                        for(DetalheMovimentoMensal_ balancete : meses) {
                                if(balancete == null) {
                                        ok = false;
                                        break;
                                }
                        }

                        // interrompe se algum mes nao foi carregado
                        if(!ok) {
                                // Ends the method without putting any key.
                                return;
                        }

                        //Gerando balancete acumulado
                        DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 1);

                        //Atribuindo valores gerados a variável local
                        contasCorrentes = balancete.getContasCorrentes();

                        // From here the loop is the same as in getBalancoCorrenteSyriria13, but the
                        // totals are d64 to d67.
                        int i = 0;
                        // Sums rows of the merged one-month result; the merge step is shown above.
                        for (ContaCorrente mm : contasCorrentes) {

                                // Rows are admitted by positive saldo inicial, and the amount
                                // added is the saldo final.
                                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 ) {

                                        //Atribui o movimento contábil à string conta
                                        String conta = mm.getCodigoContabil().getContaContabil();
                                        //Atribui o saldo final ao valor
                                        double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                                        if(mm instanceof DotacaoUtilizada_) {
                                                DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                                                // Here the first character of the classification
                                                // decides, through startsWith, while the other
                                                // current-account loaders test the second character.
                                                // "3490" does not count here but counts as '4' in
                                                // those loaders.
                                                if((dt.getClassificacaoDespesa().startsWith("4")
                                                        || dt.getClassificacaoDespesa().startsWith("5"))
                                                        && (conta.startsWith("622130200")
                                                        || conta.startsWith("622130300")
                                                        || conta.startsWith("622130400"))) {
                                                        total_d64 += valor;
                                                }
                                                // Classifications beginning "6" go to d65, with the
                                                // same three 622130 prefixes.
                                                if((dt.getClassificacaoDespesa().startsWith("6"))
                                                        && (conta.startsWith("622130200")
                                                        || conta.startsWith("622130300")
                                                        || conta.startsWith("622130400"))) {
                                                        total_d65 += valor;
                                                }
                                        }

                                        if(mm instanceof PrevisaoReceitaOrcamentaria_) {
                                                PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                                                // d66 accepts any account beginning "6212", which is
                                                // wider than the 621200000 required for d67 below.
                                                // "621210000" therefore counts for d66 but not for
                                                // d67.
                                                if((pr.getClassificacaoEconomicaReceita().startsWith("21"))
                                                        && conta.startsWith("6212")) {
                                                        total_d66 += valor;
                                                }
                                                // Classifications beginning "22" or "23" go to d67,
                                                // on accounts beginning 621200000.
                                                if((pr.getClassificacaoEconomicaReceita().startsWith("22")
                                                        || pr.getClassificacaoEconomicaReceita().startsWith("23"))
                                                        && conta.startsWith("621200000")) {
                                                        total_d67 += valor;
                                                }
                                        }

                                        // 362000000 and 462000000 balances lower d67 for any row
                                        // type.
                                        if (conta.startsWith("362000000")
                                                || conta.startsWith("462000000")) {
                                                        total_d67 -= valor;
                                        }                
                                }

			}

		}

		// Puts the field's running value, including anything earlier calls added to it.
		param.put("d64", total_d64);
		param.put("d65", total_d65);
		param.put("d66", total_d66);
		param.put("d67", total_d67);
	}

	/**
	 * Previous-exercício version of getBalancoCorrenteSyriria13. It fills d64 (the instance field)
	 * and the local d65 to d67 for month mes, then runs the month-12 pass of the previous year for
	 * each organ. A missing month returns before the keys are put.
	 */
	public void getBalancoCorrenteSyriria13AnoAnterior(Map param) {
		// Only d65 to d67 are locals. d64 is the instance field, shared with
		// getBalancoCorrenteSyriria12AnoAnterior.
		double total_d65 = 0;
		double total_d66 = 0;
		double total_d67 = 0;

		for (String org : orgaos) {
			// One step per organ, taken before loading. The month-12 pass below adds no step of
			// its own.
			progress.setProgress(progress.getProgress()+1);
			// Monta comando SQL
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
							+ "where ID_ORGAO = " + org
							+ "\nand ID_EXERCICIO = " + (Global.exercicio-1)
							+ "\nand MES_REFERENCIA = " + mes
							+ where_sql_corrente;

                        // Obtendo dados de balancete
                        XStream x;
                        Connection c = null;
                        try {
                                String xml = null;
                                try {
                                        // Reads month mes of the previous exercício with
                                        // where_sql_corrente.
                                        c = acesso.novaTransacao();
                                        ResultSet rs = c.createStatement().executeQuery(sql);
                                        rs.next();

                                        if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                        } else {
                                                xml = new String(rs.getBytes(2));
                                        }
                                        rs.getStatement().close();

                                        // The current-account setup is given the current exercício
                                        // even though the file is from the previous one.
                                        x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                                } catch (Exception ex) {
                                        x = new XStream(new XppDriver());
                                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                        if(xml != null) {
                                                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                                        } else {
                                                Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                                // A failed query ends the method. d65 to d67 keep
                                                // the zeros from
                                                // getBalancoSyriria13ExercicioAnterior, and d64
                                                // keeps the field value that method put.
                                                return;
                                        }
                                }
                        } finally {
                                System.gc();
                                fecharConexao(c);
                        }

                        if (mes != 1) {
                                // Merges months 1 to mes of the previous exercício. With mes 13
                                // the array has 13 slots.
                                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                                meses[mes - 1] = balancete_corrente;
                                // A missing month breaks this loop. The null check below then
                                // returns from the method.
                                for(int m = 1; m < mes; m++) {
                                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                                        + "where ARMAZENADO = 'S'\n"
                                                        + "and ID_ORGAO = " + org
                                                        + "\nand ID_EXERCICIO = " + (Global.exercicio-1)
                                                        + "\nand MES_REFERENCIA = " + m + where_sql_corrente;

                                        //Executa a query no banco de dados
                                        Vector<Object[]> v = acesso.getVector(sql);

                                        //Verifica se possue arquivos
                                        if(v.isEmpty()) {
                                                Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" não foi armazenado");
                                                break;
                                        }
                                        //Convertendo conteudo em string
                                        byte[] data = (byte[]) v.get(0)[1];
                                        // Vector<VO> retorna []["DOCUMENTO"]
                                        String xml;
                                        if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                                try {
                                                        xml = new String(FrmBalancetesExportados.descompactar(data));
                                                } catch (IOException ex) {
                                                        throw new RuntimeException(ex);
                                                }
                                        } else {
                                                xml = new String(data);
                                        }

                                        //Convertendo string em DetalheMovimentoMensal_ via XStream
                                        XStream xstream = new XStream();
                                        // Earlier months use a default XStream with the
                                        // current-account setup for the current exercício.
                                        ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                                        DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                                        //Setando objeto na posicao correta
                                        meses[m - 1] = balancete;
                                }

                                //Averigua se todos os objetos balancete foram carregados
                                boolean ok = true;
                                for(DetalheMovimentoMensal_ balancete : meses) {
                                        if(balancete == null) {
                                                ok = false;
                                                break;
                                        }
                                }

                                // interrompe se algum mes nao foi carregado
                                if(!ok) {
                                        // Ends the whole method, skipping the remaining organs and
                                        // the month-12 passes, and leaves the d keys as
                                        // getBalancoSyriria13ExercicioAnterior put them.
                                        return;
                                }

                                //Gerando balancete acumulado
                                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);

                                //Atribuindo valores gerados a variável local
                                contasCorrentes = balancete.getContasCorrentes();

                        } else {
                                // With mes 1, the single month-1 file's rows are summed.
                                contasCorrentes = balancete_corrente.getContasCorrentes();
                        }

                        int i = 0;
                        // Runs once per organ over that organ's rows and adds into totals shared
                        // by all organs.
                        for (ContaCorrente mm : contasCorrentes) {

                                // Same admission rule as the current-year loader: positive saldo
                                // inicial, with saldo final as the amount.
                                if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 ) {

                                        //Atribui o movimento contábil à string conta
                                        String conta = mm.getCodigoContabil().getContaContabil();
                                        //Atribui o saldo final ao valor
                                        double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                                        // Same classification rule as in
                                        // getBalancoCorrenteSyriria13: the second character decides
                                        // between d64 ("4" or "5") and d65 ("6").
                                        if(mm instanceof DotacaoUtilizada_) {
                                                DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                                                if((dt.getClassificacaoDespesa().substring(1, 2).equals("4")
                                                        || dt.getClassificacaoDespesa().substring(1, 2).equals("5"))
                                                        && (conta.startsWith("622130200")
                                                        || conta.startsWith("622130300")
                                                        || conta.startsWith("622130400"))) {
                                                        // total_d64 has no local here, so this adds to the
                                                        // instance field.
                                                        // getBalancoCorrenteSyriria12AnoAnterior adds to the
                                                        // same field for the same organ right after this
                                                        // loop.
                                                        total_d64 += valor;
                                                }
                                                // Character '6' in the second position sends the
                                                // balance to d65, with the same three account
                                                // prefixes.
                                                if((dt.getClassificacaoDespesa().substring(1, 2).equals("6"))
                                                        && (conta.startsWith("622130200")
                                                        || conta.startsWith("622130300")
                                                        || conta.startsWith("622130400"))) {
                                                        total_d65 += valor;
                                                }
                                        }

                                        if(mm instanceof PrevisaoReceitaOrcamentaria_) {
                                                PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                                                // "21" revenue classifications feed d66, and "22" or
                                                // "23" feed d67, both only on 621200000 accounts.
                                                if((pr.getClassificacaoEconomicaReceita().startsWith("21"))
                                                        && conta.startsWith("621200000")) {
                                                        total_d66 += valor;
                                                }
                                                if((pr.getClassificacaoEconomicaReceita().startsWith("22")
                                                        || pr.getClassificacaoEconomicaReceita().startsWith("23"))
                                                        && conta.startsWith("621200000")) {
                                                        total_d67 += valor;
                                                }
                                        }

                                        // Applies to every admitted row, lowering d67 by any
                                        // 362000000 or 462000000 balance.
                                        if (conta.startsWith("362000000")
                                                || conta.startsWith("462000000")) {
                                                        total_d67 -= valor;
                                        }                
                                }

			}

			// Adds this organ's previous-year month-12 empenho balances to the field total_d64
			// before the next organ is read.
			getBalancoCorrenteSyriria12AnoAnterior(param, org);

		}

		// The field already holds the month-mes dotação sums and the month-12 empenho sums of
		// every organ, plus anything left from earlier calls.
		param.put("d64", total_d64);
		param.put("d65", total_d65);
		param.put("d66", total_d66);
		param.put("d67", total_d67);
	}

	/**
	 * Adds previous-exercício month-12 empenho balances of one organ to the field total_d64. param
	 * is not written. Unlike the current-year pass, the nature of the final balance decides the
	 * sign for account 891220200.
	 */
	public void getBalancoCorrenteSyriria12AnoAnterior(Map param, String idOrgao) {

		// Monta comando SQL
		String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
						+ "where ID_ORGAO = " + idOrgao
						+ "\nand ID_EXERCICIO = " + (Global.exercicio-1)
						+ "\nand MES_REFERENCIA = 12 " + where_sql_corrente;



                // Obtendo dados de balancete
                XStream x;
                // Its own connection for the month-12 query, closed in the finally.
                Connection c = null;
                try {
                        String xml = null;
                        try {
                                c = acesso.novaTransacao();
                                ResultSet rs = c.createStatement().executeQuery(sql);
                                // The result of next() is not checked. With no row, the catch
                                // returns and this organ adds nothing to d64.
                                rs.next();

                                if(Util.extrairStr(rs.getString(1)).equals("S")) {
                                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                                } else {
                                        xml = new String(rs.getBytes(2));
                                }
                                rs.getStatement().close();

                                // Same two-attempt parse, with the current-account setup for the
                                // current exercício.
                                x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } catch (Exception ex) {
                                x = new XStream(new XppDriver());
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                if(xml != null) {
                                        balancete_correnteMes12 = (DetalheMovimentoMensal_) x.fromXML(xml);
                                } else {
                                        // Leaves only this pass. The caller continues with the
                                        // next organ.
                                        Util.mensagemErro("O XML do mes "+mes+" não foi armazenado");
                                        return;
                                }
                        }
                } finally {
                        System.gc();
                        fecharConexao(c);
                }

                // As in the current-year pass, mes only decides between merging all twelve months
                // and using the month-12 file alone.
                if (mes != 1) { // acumula os doze meses do exercicio anterior
                        DetalheMovimentoMensal_[] meses12 = new DetalheMovimentoMensal_[12];
                        meses12[11] = balancete_correnteMes12;
                        // No emptiness test here either. A missing month makes v.get(0) throw up
                        // to exibirRelatorio's catch.
                        for(int m = 1; m < 12; m++) {
                                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                                + "where ARMAZENADO = 'S'\n"
                                                + "and ID_ORGAO = " + idOrgao
                                                + "\nand ID_EXERCICIO = " + (Global.exercicio - 1)
                                                + "\nand MES_REFERENCIA = " + m + where_sql_corrente;

                                //Executa a query no banco de dados
                                Vector<Object[]> v = acesso.getVector(sql);

                                //Convertendo conteudo em string
                                byte[] data = (byte[]) v.get(0)[1];
                                // Vector<VO> retorna []["DOCUMENTO"]
                                String xml;
                                if(Util.extrairStr(v.get(0)[0]).equals("S")) {
                                        try {
                                                xml = new String(FrmBalancetesExportados.descompactar(data));
                                        } catch (IOException ex) {
                                                throw new RuntimeException(ex);
                                        }
                                } else {
                                        xml = new String(data);
                                }

                                //Convertendo string em DetalheMovimentoMensal_ via XStream
                                XStream xstream = new XStream();
                                // Earlier months are parsed with a default XStream.
                                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                                DetalheMovimentoMensal_ balancetemes12 = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                                //Setando objeto na posicao correta
                                meses12[m - 1] = balancetemes12;
                        }

                        //Averigua se todos os objetos balancete foram carregados
                        boolean ok = true;
                        // A slot stays null only when a parse yields null.
                        for(DetalheMovimentoMensal_ balanceteMes12 : meses12) {
                                if(balanceteMes12 == null) {
                                        ok = false;
                                        break;
                                }
                        }

                        // interrompe se algum mes nao foi carregado
                        if(!ok) {
                                // Leaves without changing d64 for this organ.
                                return;
                        }

                        //Gerando balancete acumulado
                        DetalheMovimentoMensal_ balanceteMes12 = ArquivoAnteriorAcumulado.getAcumulado(meses12, 1, 12);

                        //Atribuindo valores gerados a variável local
                        contasCorrentesMes12 = balanceteMes12.getContasCorrentes();

                }else{ // só roda se mês for 1,ou seja, janeiro
                        // With mes 1, only the month-12 rows are used.
                        contasCorrentesMes12 = balancete_correnteMes12.getContasCorrentes();
                }

				// Sums merged or single month-12 rows into the field total_d64.
				for (ContaCorrente mm12 : contasCorrentesMes12) {

					// Rows are admitted by positive saldo final.
					if (mm12.getMovimentoContabil().getSaldoFinalDbl() > 0) {

						//Atribui o movimento contábil à string conta
						String conta = mm12.getCodigoContabil().getContaContabil();
						// Read for every admitted row before the type check. It holds the nature
						// of the final balance, and only the 891220200 test uses it.
						String NatFinal  = mm12.getMovimentoContabil().getNatFinal();
						//Atribui o saldo final ao valor
						double valor = mm12.getMovimentoContabil().getSaldoFinalDbl();

                                                // Only EmissaoEmpenho_ rows with '4' or '5' as the
                                                // second classification character go on to the
                                                // account tests.
                                                if(mm12 instanceof EmissaoEmpenho_) {
                                                    EmissaoEmpenho_ dt = (EmissaoEmpenho_) mm12;
                                                    if((dt.getClassificacaoDespesa().substring(1, 2).equals("4")
                                                            || dt.getClassificacaoDespesa().substring(1, 2).equals("5")))	
                                                            {
                                                                                        // For 891220200 the nature sets the sign. With an
                                                                                        // amount of 300, NatFinal "D" gives d64 -= 300, and
                                                                                        // any other nature gives d64 += 300.
                                                                                        if (conta.startsWith("891220200")) {//DEBITO DE CREDORES NACIONAIS
                                                                                                        if (NatFinal.equals("D")) {
                                                                                                                total_d64 -= valor;
                                                                                                        } else {
                                                                                                                total_d64 += valor;
                                                                                                        }
                                                                                                }
                                                                                                // Accounts 891220500 and 891220300 always add,
                                                                                                // whatever the nature.
                                                                                                if (conta.startsWith("891220500")//DEBITO COM ENCARGOS SOCIAIS
                                                                                                        || conta.startsWith("891220300")) {//DEBITO COM PREVIDENCIA
                                                                                                                 total_d64 += valor;
                                                                                                }
                                                                                                // Nothing follows in the loop body, so the continue
                                                                                                // only ends this row.
                                                                                                continue;
                                                            }
                                                }
					}
				}
	}

        /**
         * Tells whether the current exercício's plan marks an account as escrituração. When the
         * plan holds a level-6 row for the same id, that row decides. For example, ("N", level 5)
         * together with a level-6 row ("S", 6) gives true, ("S", 5) with no level-6 row gives
         * true, and no row at all gives false.
         */
        public Boolean isEscrituracao(String conta) {
		Boolean retorno = false;
		// The account is quoted by Util.quotarStr and compared with ID_PLANO for Global.exercicio,
		// including when a loader is summing previous-exercício accounts.
		String sql = "SELECT ESCRITURACAO, NIVEL\n" +
		"FROM CONTABIL_PLANO_CONTA\n" +
		"WHERE ID_EXERCICIO = " + Global.exercicio + "\n" +
		"AND ID_PLANO = " + Util.quotarStr(conta);
		// Both result sets are declared outside the try so the finally can close whichever was
		// opened.
		java.sql.ResultSet rs = null; java.sql.ResultSet rs6 = null;
		try {
			// Each call opens a new transaction through novaTransacao. Only the first row of the
			// result is read.
			rs = acesso.novaTransacao().createStatement().executeQuery(sql);
			if (rs.next()) {
				// A non-level-6 first row makes the method look again with "AND NIVEL = 6"
				// appended to the same SQL. That query can only find a row when the plan holds a
				// level-6 row with the same id.
				if (rs.getInt(2) != 6) {
					//busca nivel 6 se houver...
					sql += "\nAND NIVEL = 6";
					// The second lookup also opens its own transaction.
					rs6 = acesso.novaTransacao().createStatement().executeQuery(sql);
					if (rs6.next()) {
						if ("S".equals(rs6.getString(1))) {
							retorno = true;
						}
					} else {
						// No level-6 row exists, so the first row's ESCRITURACAO flag decides.
						if ("S".equals(rs.getString(1))) {
							retorno = true;
						}
					}
				} else {
					// The first row is already level 6, so its flag decides directly.
					if ("S".equals(rs.getString(1))) {
						retorno = true;
					}
				}
			}
		} catch (java.sql.SQLException e) {
			// A query failure is printed and the method returns false, unless retorno was already
			// set to true before the failure.
			e.printStackTrace();
		} finally {
			try {
				// Only the result sets are closed here. A close failure is printed and does not
				// change the result.
				if (rs != null) {
					rs.close();
				}
				if (rs6 != null) {
					rs6.close();
				}
			} catch (java.sql.SQLException ex) {
				ex.printStackTrace();
			}

		}
		// false when no row exists, when the flag is anything other than "S", or after a query
		// failure.
		return retorno;
	}


	// Fecha a conexão aberta por novaTransacao.
	private void fecharConexao(Connection c) {
		// c is null when novaTransacao failed before assignment, and then there is nothing to
		// close.
		if (c != null) {
			try {
				c.close();
			} catch (SQLException e) {
				// The failure is printed rather than thrown, so a failed close inside a finally
				// cannot replace the exception or return already leaving the try.
				System.out.println("Falha ao fechar conexao. " + e);
			}
		}
	}

	//Datasource que irá fazer o relatório!!!!
public class VariacaoDataSource implements JRDataSource {

	/**
	 * The list given to the constructor, kept as the same list. exibirRelatorio passes a list with
	 * a single map.
	 */
	private java.util.List itens;
	/**
	 * The cursor starts at -1 so the first next() moves it to index 0.
	 */
	private int i = -1;

	/**
	 * Keeps a reference to the caller's list, so changes to that list after construction are seen
	 * here.
	 */
	public VariacaoDataSource(List arrayitens) {
		itens = arrayitens;
	}

	@Override
	public boolean next() throws JRException {

		// With one item, the first call sets i to 0 and returns true, and the second sets i to 1
		// and returns false, giving one record.
		i++;

		return (i < itens.size());
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {

		// Only the field named "listar" has a value, and every other field name returns null.
		if ("listar".equals(campo.getName())) {
			// Returns a new bean data source over the whole itens list on each call, not the list
			// stored under "listar" in the row.
			return (new net.sf.jasperreports.engine.data.JRBeanCollectionDataSource(itens));
		}
		return null;
	}
}

}
