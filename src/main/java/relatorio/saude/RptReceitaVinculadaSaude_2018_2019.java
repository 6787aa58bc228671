/*
 * Builds a report of linked health revenue and then shows it in a viewer or sends it to the
 * printer. The constructor stores the period settings and opens a progress dialog, so it must run
 * before exibirRelatorio. exibirRelatorio fills a parameter map with organ header data and,
 * optionally, signatures. It then calls getReport for the rows, fills a compiled Jasper template
 * and disposes the dialog. getReport runs a four-part union query and prices each row with
 * getPrevisao and getArrecadada or getArrecadadaAplicacao, which read the shared period fields. It
 * keeps subtotals per two-digit resource prefix and grand totals.
 */
package relatorio.saude;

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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptReceitaVinculadaSaude_2018_2019
{

	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * First month of the chosen quarter; only 1, 4, 7 and 10 produce a title and a date filter,
	 * and any other value leaves both unset when mensal is false.
	 */
	private int mes1;
	private int mes2;
	/**
	 * SQL date literals used only in monthly mode; they stay null when mensal is false, and every
	 * reader checks mensal first.
	 */
	private String data2_sql;
	private String data1_sql;
	private String data2;
	private String data1;
	private boolean mensal;
	/**
	 * True opens the result in a viewer; false prints it directly.
	 */
	private Boolean ver_tela = true;
	private boolean publica;
	/**
	 * Passed to the template as vlPublicacao, and only when publica is true.
	 */
	private String vlPublica;

	/**
	 * Copies the period options into fields and opens the progress dialog that getReport later
	 * advances and exibirRelatorio disposes.
	 */
	public RptReceitaVinculadaSaude_2018_2019(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2,
            String data1, String data2, boolean mensal, boolean publica, String vlPublica)
	{

		acesso = a;
		ver_tela = visualizar;
		this.mes1 = mes1;
		this.mes2 = mes2;
		this.mensal = mensal; 
		this.mes1 = mes1;
		this.mes2 = mes2;
		// Text dates are converted to SQL literals only for a date-range report; quarterly reports
		// filter by month number instead.
		if(mensal)
		{
			data1_sql = Util.parseSqlDate( Util.extrairDate(data1) );
			data2_sql = Util.parseSqlDate( Util.extrairDate(data2) );
		}
		this.data1 = data1;
		this.data2 = data2;
		this.publica = publica;
		this.vlPublica = vlPublica;
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog at once, so its label is visible before the long report work begins on
		// the same thread.
		progress.update(progress.getGraphics());
	}


	/**
	 * Gathers header parameters, builds the rows, fills the public or standard template and then
	 * displays or prints the result.
	 */
	public void exibirRelatorio()
	{

		InputStream gif_data = null;
		String cidade = null, estado = null;
		String nome_orgao = null;
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try
		{
			// The result of next() is not checked: if the organ row is missing, the getters throw,
			// the error is logged, and name, city, state and coat of arms stay null.
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		}
		catch(Exception e)
		{
			System.out.println("Falha ao obter orgao. " + e);
		}

		ImageIcon brasao = new ImageIcon();
		
		// The image is built only from non-empty bytes, and the logo parameter below is added
		// under the same condition.
		if(brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data += Util.parseSqlToBrDate( new Date() );
		Map parametros = new HashMap();

		// Date-range reports show both dates in the title; quarterly reports map mes1 to an
		// ordinal quarter label, for example mes1 = 7 gives the third quarter.
		if(mensal)
		{
			parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
			parametros.put("periodo", "PERIODO");
		}
		else
		{
			parametros.put("periodo", "TRIMESTRE");
			if(mes1 == 1)
				parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
			else if(mes1 == 4)
				parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
			else if(mes1 == 7)
				parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
			else if(mes1 == 10)
				parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
		}
		
		parametros.put("municipio", nome_orgao);
		parametros.put("estado", estado);
		if(brasao_bytes != null)
			parametros.put("logo", brasao.getImage());
		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape() );
		parametros.put("usuario_data", usuario_data);
		if(brasao_bytes != null)
			parametros.put("img", gif_data );

		// Signature names for the published version come from the row of the current exercise; a
		// failed read is logged and the report still runs without them.
		if(publica)
		{
			sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO "
					+ "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
			qry = acesso.getQuery(sql);
			try
			{
				qry.next();
				parametros.put("vlPublicacao", vlPublica);
				parametros.put("prefeito", qry.getString(1) );
				parametros.put("contador", qry.getString(2) );
				parametros.put("cargoContador", qry.getString(3) );
				parametros.put("secretarioE", qry.getString(4) );
				parametros.put("cargoSecretarioE", qry.getString(5) );
				parametros.put("presidenteE", qry.getString(6) );
				parametros.put("cargoPresidenteE", qry.getString(7) );
			}
			catch(Exception e)
			{
				System.out.println("Falha ao obter assinaturas. " + e);
			}
		}

		// getReport reads the period fields and advances the progress bar; its SQL failures
		// surface as RuntimeException from this call.
		List mainLst = getReport( parametros );
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

		JasperPrint impressao = null;
		try
		{
			InputStream input;
			// The published layout and the standard layout are separate compiled templates on the
			// classpath, chosen by the same flag that loaded the signatures.
			if(publica)
				input = this.getClass().getResourceAsStream("/rpt/receita_vinculada_saude_publica.jasper");
			else
				input = this.getClass().getResourceAsStream("/rpt/receita_vinculada_saude_2018.jasper");

			impressao = JasperFillManager.fillReport(input, parametros, ds);

			if( ver_tela )
			{
				// The false argument keeps the application running when the viewer window is
				// closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}
			else
			{
				// The dialog is hidden before printing because printReport with false prints
				// without showing a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		// Runs after the viewer opens, after printing, and after a fill failure that has been
		// caught and reported.
		progress.dispose();
	}

	/**
	 * Returns one map per visible row for JRBeanCollectionDataSource; the last map also carries
	 * total1 to total3. The param argument is not read.
	 */
	public List getReport(Map param)
	{
		int i = 0;
		Map tab = null;
		// Holds the maps that become report rows, each with labels, its own values and the running
		// subtotals at that point.
		List<Map> lst = new ArrayList<Map>(50);
		// Progress advances by one per result row against a maximum of 100.
		progress.setMaxProgress(100);
		// The first two parts give TIPO 1 rows named after the application resource. The last two
		// give TIPO 2 rows whose r join uses ID_RECURSO. UNION removes rows repeated across parts.
		// Ordering by columns 7, 1, 3, 5 sorts by TIPO, resource, application and revenue, which
		// keeps equal resource prefixes adjacent for the subtotal logic.
		String sql = 
				"""
						select distinct fh.ID_RECURSO, fr.NOME as RECURSO, FH.ID_APLICACAO as ID_APLICACAO, r.NOME as NOME_APLICACAO, s.ID_RECEITA, s.NOME as RECEITA, '1' as TIPO
						from CONTABIL_FICHA_RECEITA fh
						inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO
						inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO
						inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA
						inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE
						where fh.ID_EXERCICIO = """ + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
						"and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')\n" +
						"and substring(fh.ID_APLICACAO from 3 for 1) = '3' \n" +
								"and (substring(s.ID_RECEITA from 1 for 4) IN ('1638') \n or substring(s.ID_RECEITA from 1 for 6) IN ('171803','171804','241804') \n or substring(s.ID_RECEITA from 1 for 8) in \n " +
								"('17181011', '17280311', '17281011', '17380111','17381011','17480111','21180121','21280121','24180331','24181011','24280311','24281011','24381011','24480111','24680111','24780111')) \n" +

						"union\n" +

						"select distinct fh.ID_RECURSO, fr.NOME as RECURSO,FH.ID_APLICACAO as ID_APLICACAO, r.NOME as NOME_APLICACAO, s.ID_RECEITA, s.NOME as RECEITA, '1' as TIPO\n" +
						"from CONTABIL_FICHA_RECEITA fh\n" +
						"inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n" +
						"inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n" +
						"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
						"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n" +
						"where fh.ID_EXERCICIO = "  + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
						"and substring(fh.ID_APLICACAO from 1 for 2) not in ('06', '07')\n" +
						"and substring(fh.ID_APLICACAO from 3 for 1) = '3' \n" +
						"and substring(fh.ID_APLICACAO from 3 for 3) NOT IN ('310','311','351','361')\n" +
						"and substring(s.ID_RECEITA from 1 for 4) NOT IN  ('1321') \n --AND fh.ID_RECURSO <> '01' \n" +
						"--and substring(s.ID_RECEITA from 1 for 8) NOT IN  ('17281011')   \n" +
							   
			                 "union\n" +
									"select distinct r.ID_RECURSO, fr.NOME as RECURSO, fh.ID_APLICACAO as ID_APLICACAO, r.NOME as NOME_APLICACAO, s.ID_RECEITA, s.NOME as RECEITA, '2' as TIPO\n" +
									"from CONTABIL_FICHA_RECEITA fh\n" +
									"inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_RECURSO\n" +
									"inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n" +
									"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
									"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n" +
									"where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
									"and substring(fh.ID_APLICACAO from 1 for 2) in ('01', '02', '05')\n" +
									"and substring(fh.ID_APLICACAO from 3 for 1) = '3'  \n" +
									"and s.ID_RECEITA like ('1321%')\n" +
			                 
			                 "union\n" +
									"select distinct r.ID_RECURSO, fr.NOME as RECURSO, fh.ID_APLICACAO as ID_APLICACAO, r.NOME as NOME_APLICACAO, s.ID_RECEITA, s.NOME as RECEITA, '2' as TIPO\n" +
									"from CONTABIL_FICHA_RECEITA fh\n" +
									"inner join CONTABIL_RECURSO r on r.ID_RECURSO = fh.ID_RECURSO\n" +
									"inner join CONTABIL_RECURSO fr on fr.ID_RECURSO = fh.ID_RECURSO\n" +
									"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
									"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n" +
									"where fh.ID_EXERCICIO = " + Global.exercicio + " and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
									"and substring(fh.ID_APLICACAO from 1 for 2) not in ('06', '07')\n" +
									"and substring(fh.ID_APLICACAO from 3 for 1) = '3'  \n" +
									"and s.ID_RECEITA like ('1321%')\n" +
			                 
						"order by 7, 1, 3, 5";
		Connection c = null;

		try
		{
			// The listing query runs on its own connection, closed in finally; the per-row amount
			// queries go through acesso.createStatement instead.
			c = acesso.novaTransacao();
			ResultSet rs = c.createStatement().executeQuery(sql);
			System.out.println(sql);

			double valor1 = 0.0, valor2 = 0.0,  valor3 = 0.0;
			double total1 = 0.0, total2 = 0.0, total3 = 0.0, subtotal1 = 0.0,  subtotal2 = 0.0,  subtotal3 = 0.0 ;
			int count = 1;
			// Starts as a single space so the first row's two-character prefix always differs and
			// triggers the reset, which then adds zero subtotals to the totals.
			String recurso = " ";
			tab = new HashMap(10);

			while(rs.next())
			{
		        
					// subtotals restart whenever the two-digit resource prefix changes
					if(!recurso.equalsIgnoreCase( rs.getString("ID_RECURSO").substring(0, 2))){
				
					recurso = rs.getString("ID_RECURSO").substring(0, 2);
					System.out.println("Inside body to set subtotals equal zero when ID_RECURSO change value-->" + recurso+" --> RECURSO : "+ rs.getString("RECURSO"));
					total1 += subtotal1;
				    total2 += subtotal2;
				    total3 += subtotal3;
				    
			         subtotal1 = 0.0;
			         subtotal2 = 0.0;
			         subtotal3 = 0.0; 
			        
				}
				
					// Values restart at zero for each row, so a row that is never priced fails the
					// non-zero test at the end of the loop and is not listed.
					valor1 = 0.0;
					valor2 = 0.0;
					valor3 = 0.0;
					// A new map for each row, so earlier list entries keep their own subtotal
					// snapshots.
					tab = new HashMap(10);
					
				
				// TIPO 1 rows are priced only when the application suffix after its first two
				// characters yields a non-zero integer; otherwise they carry labels only.
				if(rs.getString("TIPO").equals("1")){
					System.out.println("-------> "+" Tipo 1 \n");
					tab.put("aplicacao", "RECEITAS VINCULADAS");
					System.out.println("-------> "+" RECEITAS VINCULADAS \n");
					tab.put("recurso", rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
				    System.out.println("-------> RECURSO --> " +rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
				    tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
				    System.out.println("-------> RECEITA --> " +rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
				    tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
				    System.out.println("rs.getString(\"ID_APLICACAO\").substring(2) -- > "+rs.getString("ID_APLICACAO").substring(2) );
				    if(Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) != 0){
				    	tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
						tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));

						// Resources starting with 01000000 or 08000000 get zero for both
						// forecasts, but collected revenue is still queried for them.
						if(rs.getString("ID_RECURSO").startsWith("01000000") || rs.getString("ID_RECURSO").startsWith("08000000") ){
	
							valor1 = 0.00;
							subtotal1 += valor1;
							tab.put("valor1", valor1);
							tab.put("subtotal1", subtotal1);

							valor2 = 0.00;
							tab.put("valor2", valor2);
							subtotal2 += valor2;
							tab.put("subtotal2", subtotal2);

						}else{

							// Tipo 2 makes getPrevisao filter by application. The first call keeps
							// only initial entries and the second sums every entry for the
							// exercise.
							valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), true,2);
							subtotal1 += valor1;
							tab.put("valor1", valor1);
							tab.put("subtotal1", subtotal1);

							valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), false,2);
							subtotal2 += valor2;
							tab.put("valor2", valor2);
							tab.put("subtotal2", subtotal2);
						}

						// Collected revenue is matched by application code and limited to the
						// report period.
						valor3 = getArrecadadaAplicacao( rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"));
						subtotal3 += valor3;
						tab.put("valor3", valor3);
						tab.put("subtotal3", subtotal3);
			
			        }	
				}else if(rs.getString("TIPO").equals("2")){
					
					System.out.println("-------> "+" Tipo 2 \n");
					tab.put("aplicacao", "APLICAÇÃO FINANCEIRA");
					System.out.println("-------> "+" APLICAÇÃO FINANCEIRA \n");
					tab.put("recurso", rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
				    System.out.println("-------> RECURSO --> " +rs.getString("ID_RECURSO").substring(0, 2) + " " + rs.getString("RECURSO"));
				    tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
				    System.out.println("-------> RECEITA --> " +rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));
				    tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
				    System.out.println("rs.getString(\"ID_APLICACAO\").substring(2) -- > "+rs.getString("ID_APLICACAO").substring(2) );
				   
					// These rows do add to the subtotals, but the suffix test at the end of the
					// loop keeps them out of the list.
					if(Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) == 0 ){
						
						if(rs.getString("ID_RECURSO").startsWith("01000000") || rs.getString("ID_RECURSO").startsWith("08000000")){

							valor1 = 0.00;
							subtotal1 += valor1;
							tab.put("valor1", valor1);
							tab.put("subtotal1", subtotal1);

							valor2 = 0.00;
							tab.put("valor2", valor2);
							subtotal2 += valor2;
							tab.put("subtotal2", subtotal2);

						}else{
							valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), true,1);
							subtotal1 += valor1;
							tab.put("valor1", valor1);
							tab.put("subtotal1", subtotal1);

							valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"), false,1);
							subtotal2 += valor2;
							tab.put("valor2", valor2);
							tab.put("subtotal2", subtotal2);
						}
						
						// Collected revenue for the whole resource, filtered by fh.ID_RECURSO
						// rather than by application.
						valor3 = getArrecadada( rs.getString("ID_RECEITA"), rs.getString("ID_RECURSO"));
						subtotal3 += valor3;
						tab.put("valor3", valor3);
						tab.put("subtotal3", subtotal3);
						
					}else{
						tab.put("titulo", rs.getString("ID_APLICACAO").substring(2) + " " + rs.getString("NOME_APLICACAO"));
						tab.put("receita", rs.getString("ID_RECEITA").substring(0, 8) + " " + rs.getString("RECEITA"));

						if(rs.getString("ID_RECURSO").startsWith("01000000") || rs.getString("ID_RECURSO").startsWith("08000000")){

							valor1 = 0.00;
							subtotal1 += valor1;
							tab.put("valor1", valor1);
							tab.put("subtotal1", subtotal1);

							valor2 = 0.00;
							tab.put("valor2", valor2);
							subtotal2 += valor2;
							tab.put("subtotal2", subtotal2);

						}else{
							valor1 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), true,2);
							subtotal1 += valor1;
							tab.put("valor1", valor1);
							tab.put("subtotal1", subtotal1);

							valor2 = getPrevisao(rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"), false,2);
							tab.put("valor2", valor2);
							subtotal2 += valor2;
							tab.put("subtotal2", subtotal2);
						}
						
						valor3 = getArrecadadaAplicacao( rs.getString("ID_RECEITA"), rs.getString("ID_APLICACAO"));
						tab.put("valor3", valor3);
						subtotal3 += valor3;
						tab.put("subtotal3", subtotal3);
					}
				    
				}
				
				count++;
				progress.setProgress(i++);
				// A row is listed only when its application suffix is non-zero and at least one of
				// its three values is non-zero. Rows left out still count toward the subtotals and
				// totals.
				if(Util.extrairInteiro(rs.getString("ID_APLICACAO").substring(2)) != 0  ) {
					if(valor1 != 0.00 || valor2 != 0.00 || valor3 != 0.00) {
						lst.add(tab);	
					}
				}
			}
			
			// The last group's subtotals are not added by the loop, because no later prefix change
			// follows them, so they are added here.
			total1 += subtotal1;
		    total2 += subtotal2;
		    total3 += subtotal3;
		   
			// Totals go on the last map built, even if that row was filtered out. With no rows at
			// all, this is the empty map created before the loop.
			tab.put("total1", total1);
			tab.put("total2", total2);
			tab.put("total3", total3);
			
			// The identity check appends the totals map only when it is not already the final list
			// entry, so the totals row appears exactly once; an empty result still yields one map
			// holding only the totals.
			if(lst.isEmpty() || lst.get(lst.size() - 1) != tab)
				lst.add(tab);
			
			
			rs.getStatement().close();
			return lst;

		}
		catch(SQLException ex)
		{
			// SQL errors are rethrown unchecked, so exibirRelatorio gets no rows and its
			// template-filling step never runs.
			throw new RuntimeException(ex);
		}
		finally
		{
			try
			{
				c.close();
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Sums receipt entries of types REO and ROA whose ficha has the given resource, for the
	 * current organ and exercise. Revenue codes whose top-level ancestor starts with 95 or 97 are
	 * excluded.
	 */
	private double getArrecadada(String id_receita, String id_recurso)
	{
		String condicao = "";
		double valor = 0.00;
		// A date-range report uses an inclusive BETWEEN on entry date. A quarterly report adds up
		// from January to the quarter's end, except the first quarter, which is bounded 1 to 3.
		// For example, mes1 = 7 covers months 1 to 9.
		if(mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else
		{
			if(mes1 == 1)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
			else if(mes1 == 4)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
			else if(mes1 == 7)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
			else if(mes1 == 10)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
		}
		String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
				"INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
				"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
				"INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
				"WHERE l.TIPO in ('REO', 'ROA') and fh.ID_RECURSO = " + Util.quotarStr(id_recurso) + "\n" +
				"AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND L.ID_EXERCICIO = " + Global.exercicio + "\n" +
				"AND S.ID_RECEITA IN (" + id_receita + ")\n" +
				"AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97') " + condicao;
		
		try
		{
			ResultSet rs = acesso.createStatement().executeQuery(sql);
			// SUM over no matching entries returns SQL NULL, which getDouble reads as 0; a failing
			// query is logged and also yields 0.
			if(rs.next()) valor = rs.getDouble(1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return valor;
	}
	
	/**
	 * Same sum and period rules as getArrecadada, but the second argument is compared with
	 * fh.ID_APLICACAO, so callers pass an application code in id_recurso.
	 */
	private double getArrecadadaAplicacao(String id_receita, String id_recurso)
	{
		String condicao = "";
		double valor = 0.00;
		if(mensal)
			condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
		else
		{
			if(mes1 == 1)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
			else if(mes1 == 4)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
			else if(mes1 == 7)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
			else if(mes1 == 10)
				condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
		}
		String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
				"INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
				"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
				"INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
				"INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
				"WHERE l.TIPO in ('REO', 'ROA') and fh.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" +
				"AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND L.ID_EXERCICIO = " + Global.exercicio + "\n" +
				"AND S.ID_RECEITA IN (" + id_receita + ")\n" +
				"AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97') " + condicao;
		
		try
		{
			ResultSet rs = acesso.createStatement().executeQuery(sql);
			if(rs.next()) valor = rs.getDouble(1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return valor;
	}

	/**
	 * Sums forecast values for one revenue over the whole exercise, with no date filter. When
	 * inicial is true, only entries with ESPECIE 'I' are included.
	 */
	private double getPrevisao(String id_receita, String id_recurso, boolean inicial, int tipo )
	{
		String condicao = "";
		double valor = 0.00;

		if(inicial)
			condicao = "and L.ESPECIE = 'I'";
		// tipo 1 filters by resource, any other value by application
		String where_tipo = "";
        if(tipo == 1)
        	where_tipo = "fh.ID_RECURSO = " + Util.quotarStr(id_recurso);
        else
        	where_tipo = "fh.ID_APLICACAO = " + Util.quotarStr(id_recurso);
        
		// The joins climb two levels from the ficha's revenue to its top-level ancestor A, so that
		// codes starting with 95 or 97 can be excluded, as in the collection queries.
		String sql =
				"select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n" +
						"inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
						"inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
						"inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
	                    "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
	                    "where "+	where_tipo+ "\n"+"and L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
						
						"and L.ID_EXERCICIO = " + Global.exercicio + "\n" +
						"and S.ID_RECEITA IN (" + id_receita + ")\n" +
						"and substring(A.ID_RECEITA from 1 for 2) not in ('95', '97') " + condicao;

		try
		{
			ResultSet rs = acesso.createStatement().executeQuery(sql);
			// Missing rows and query errors both leave the result at 0, so a failed lookup shows
			// as a zero forecast rather than stopping the report.
			if(rs.next()) valor = rs.getDouble(1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return valor;

	}

	
}
