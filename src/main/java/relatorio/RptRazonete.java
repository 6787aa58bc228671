/*
 * Builds a ledger-account report for the level-6 accounts of CONTABIL_PLANO_CONTA and shows it on
 * screen or prints it with JasperReports. A constructor stores the filters, opens a transaction
 * and shows a progress dialog. exibirRelatorio then picks getRelatorioRO or getRelatorio by the
 * model code; each reads the accounts and, for every account, calls getSaldoAnterior and getSaldo
 * to fill a Tabela bean. The bean list, the organ header read from CONTABIL_ORGAO and the
 * superavit sums held in instance fields become the report's data source and parameters.
 * exibirRelatorio closes the dialog and the transaction, so each instance serves one report.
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
import java.sql.Connection;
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

public class RptRazonete 
{
	private Acesso acesso;	
	private DlgProgresso progress;
	private String cmd = "";
	/**
	 * Month filter: getSaldoAnterior sums months before it (R.MES < mes) and getSaldo sums exactly
	 * that month.
	 */
	private int mes;
	private Date data_inicial;
	private Date data_final;
	/**
	 * Only the second constructor can set this; when true, both balance methods filter by
	 * data_inicial and data_final instead of mes.
	 */
	private Boolean periodo = false;
	private String exercicio;
	private String titulo;
	/**
	 * Pasted as-is inside "ID_ORGAO in (...)", so it must already be a comma-separated list of SQL
	 * literals.
	 */
	private String where;
	private Boolean ver_tela = true;
	/**
	 * Opened by both constructors and closed at the end of exibirRelatorio.
	 */
	private Connection transacao;
	/**
	 * The value "RZO_RO" selects getRelatorioRO and the razoneteRO layout; any other value uses
	 * getRelatorio.
	 */
	private String modelo;
	/**
	 * Assigned by getRelatorio from Global.exercicio and read by both list builders.
	 */
	private String wh_exercicio = "";
	/**
	 * Appended verbatim after the exercise filter of getRelatorio's account query, so it must
	 * begin with its own AND.
	 */
	private String and = "";
	/**
	 * When true, getRelatorio accumulates the asset and liability totals and exibirRelatorio loads
	 * the "razonete - 2" layout.
	 */
	private boolean superavit = false;
	
	/**
	 * Filled only by getRelatorio when superavit is on, then turned into the difference
	 * parameters. They are never reset, so one instance should build one report.
	 */
	double somaSaldoAtivoAnterior = 0.00 ;
	double somaSaldoAtivo = 0.00 ;
	double somaSaldoPassivo = 0.00 ;
	double somaSaldoPassivoAnterior = 0.00 ;
	double somaDebitoAtivo = 0.00 ;
	double somaDebitoPassivo = 0.00 ;
	double somaCreditoAtivo = 0.00 ;
	double somaCreditoPassivo = 0.00 ;
	
		public String getAnd() {
			return and;
		}
	
		public void setAnd(String and) {
			this.and = and;
		}
	public boolean isSuperavit() {
		return superavit;
	}

	public void setSuperavit(boolean superavit) {
		this.superavit = superavit;
	}

	/**
	 * Month mode: periodo stays false and the date fields stay null, so every balance query
	 * filters by mes.
	 */
	public RptRazonete(Dialog dlg, Acesso a,Boolean visualizar,int mes, String exercicio, String titulo, String where, String modelo) 
	{
		acesso = a;
		ver_tela = visualizar;
		this.mes = mes;
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where =  where;
		this.transacao = acesso.novaTransacao();
		this.modelo = modelo;

        // The dialog is shown and repainted at once, before the account queries run, and is
        // disposed by exibirRelatorio.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
	}
	
	/**
	 * data1 and data2 are parsed from Brazilian-format date strings only when periodo is true;
	 * otherwise they are ignored and the month filter applies.
	 */
	public RptRazonete(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String modelo, String data1, String data2, boolean periodo) 
	{
		acesso = a;
		ver_tela = visualizar;
		this.mes = mes;
		
		this.periodo = periodo;
		if (this.periodo)
		{
			this.data_inicial = Util.parseBrStrToDate(data1);
			this.data_final = Util.parseBrStrToDate(data2);			
		}
		this.exercicio = exercicio;
		this.titulo = titulo;
		this.where =  where;
		this.transacao = acesso.novaTransacao();
		this.modelo = modelo;
		
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());		
	}
	
	/**
	 * Order matters: the list is built first because getRelatorio fills the superavit sums that
	 * the parameters below read. Cleanup at the end runs whether filling succeeds or fails.
	 */
	public void exibirRelatorio() 
	{	
		InputStream gif_data = null;
		String setor = null;	
		String cidade = null;	
		String estado = null;
		String titulo_orgao = null;
		
		List lista;
		
		if (modelo.equals("RZO_RO"))
		{
            lista = this.getRelatorioRO();
		}
		else
		{
            lista = this.getRelatorio();
		}

		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		// The organ id is quoted with Util.quotarStr before it is placed in the query.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		byte[] brasao_bytes = null;
		
		try 
		{
			// Only the first row is read. If the lookup throws, the header values stay null and
			// the report is still filled without them.
			qry.next();
			titulo_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		} 
		catch (Exception e) 
		{
			System.out.println("Falha ao obter orgao. " + e);
		}
		
		ImageIcon brasao = new ImageIcon();
		// The logo parameter is set only when the organ row carries image bytes.
		if(brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		
		String usuario_data = Global.Usuario.nome + " - ";		
		usuario_data += Util.parseSqlToBrDate( new Date() );
		
		Map parametros = new HashMap();
		
		// Example: not in period mode, with titulo "MARCO" and exercicio "2013", the subtitle is
		// "REFERÊNCIA: MARCO/2013".
		String subtitulo= "";
		if(periodo)
		{
			subtitulo = "PERIODO: " + Util.parseSqlToBrDate(this.data_inicial) + " à " + Util.parseSqlToBrDate(this.data_final);
		}
		else
		{
			subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
		}
		
		parametros.put("subtitulo", subtitulo);
		parametros.put("municipio", cidade);
		if(brasao_bytes != null)
			parametros.put("logo", brasao.getImage());
		parametros.put("titulo", titulo);
		parametros.put("orgao", titulo_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);		
		parametros.put("estado", estado);
		parametros.put("setor", setor);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		// Asset minus liability for each column. Example: an asset opening sum of 500 and a
		// liability opening sum of 300 give diferencaAnterior 200. All four are 0 when superavit
		// is off.
		parametros.put("diferencaAnterior",  (somaSaldoAtivoAnterior-somaSaldoPassivoAnterior));
		parametros.put("diferencaDebito",  (somaDebitoAtivo-somaDebitoPassivo));
		parametros.put("diferencaCredito",  (somaCreditoAtivo-somaCreditoPassivo));
		parametros.put("diferencaSaldoAtual",  (somaSaldoAtivo-somaSaldoPassivo ));
				
		if(brasao_bytes != null)
			parametros.put("img", gif_data);	
		
		JasperPrint impressao = null;
		try 
		{
			InputStream input;
			// The layout must match the bean the list holds: razoneteRO reads the two-column
			// fields that getRelatorioRO fills.
			if (modelo.equals("RZO_RO"))
				input = this.getClass().getResourceAsStream("/rpt/razoneteRO.jasper");
			else
			{
				if(isSuperavit())
				{
						input = this.getClass().getResourceAsStream("/rpt/razonete - 2.jasper");
				}
				else
				{
						// Carrega o .jasper compilado
						input = this.getClass().getResourceAsStream("/rpt/razonete.jasper");					

				}
			}
			// Gerar JasperPrint com o JasperReport compilado + parametros + JRBeanCollectionDataSource
			impressao = JasperFillManager.fillReport (input, parametros, ds);			
			
			// For printing, the progress dialog is hidden first and the report goes straight to
			// the default printer without a print dialog.
			if (ver_tela) 
			{
				// Visualizar em tela
				JasperViewer viewer = new JasperViewer (impressao, false);
				viewer.setVisible(true);
			} 
			else 
			{
				progress.setVisible(false);
				// Imprimir direto, sem a caixa de dialogo de impressao
				JasperPrintManager.printReport (impressao, false);
			}
		}		 
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		
		progress.dispose();
		try
		{
			if (transacao != null)
				transacao.close();
		}
		catch (Exception e)
		{
			System.out.println("Falha ao fechar transacao. " + e);
		}
	}
	
	/**
	 * Lists one Tabela per level-6 account with movement, grouped by SISTEMA, and carries running
	 * totals within each group. Example for the exercise filter: Global.exercicio 2011 gives
	 * "p.ID_EXERCICIO <= 2012", and 2014 gives "p.ID_EXERCICIO = 2014".
	 */
	public List getRelatorio()
	{		
		
		if (Global.exercicio <= 2012)
			wh_exercicio = "\nand p.ID_EXERCICIO <= 2012 ";
		else
			wh_exercicio = "\nand p.ID_EXERCICIO = " + Global.exercicio;		
		
		List lista = new ArrayList();
		// The count sets the progress maximum. It ignores the extra and filter, so it can be
		// larger than the number of rows read below.
		String sql = "select count(*)" +
					 "\nfrom CONTABIL_PLANO_CONTA p" +
					 "\nwhere p.NIVEL = 6 " + wh_exercicio ;
		System.out.println(sql);
		Vector qry = acesso.getMatrizPura(sql);
		progress.setMaxProgress(Util.extrairInteiro( ((Object[])qry.get(0))[0]));
		
		
		// Sorting by SISTEMA, then ID_PLANO, keeps each system's accounts together, which the
		// reset on change of SISTEMA relies on.
		sql = "select p.SISTEMA, p.ID_PLANO, p.NOME, P.NATUREZA, COALESCE(p.SUPERAVIT,'')" +
					 "\nfrom CONTABIL_PLANO_CONTA p " +
					 "\nwhere p.NIVEL = 6 " + wh_exercicio + this.getAnd() +
					 "\nORDER BY p.SISTEMA, p.ID_PLANO";
		System.out.println(sql);
		qry = acesso.getMatrizPura(sql);		
		
		Vector controleAtivo = new Vector();
		Vector controlePassivo = new Vector();
		
		// total_debito and total_credito sum the opening balances of D and C accounts, and
		// vl_debito and vl_credito sum their net movement. All four restart for each SISTEMA.
		// total_deb and total_cred collect the same openings but are never reset, so they run
		// across the whole report.
		double total_debito = 0.00;
		double total_credito = 0.00;
		double total_deb = 0.00;
		double total_cred = 0.00;
		double vl_debito = 0.00;
		double vl_credito = 0.00;
		String ultima_nat = "";				
		// j and ativo count the entries added to controlePassivo and controleAtivo; they bound the
		// loops that test each later row.
		int j = 0 ;
		int ativo = 0 ;
		for(int i=0; i<qry.size(); i++) 
		{
			progress.setProgress(i);
			Object[] itm = (Object[]) qry.get(i); 		
			
			String natureza = Util.extrairStr(itm[0]);
			
			// The value compared is the SISTEMA column, so a new system starts the per-system
			// totals at zero.
			if (!ultima_nat.equals(natureza))
			{
	    		total_debito = 0.00;
	    		total_credito = 0.00;
				vl_debito = 0.00;
				vl_credito = 0.00;
				ultima_nat = natureza;
			}			
			
			Tabela tab = new Tabela();
			tab.setSistema("SISTEMA: " + getSistema(Util.extrairStr(itm[0])));
			tab.setCodigo(Util.extrairStr(itm[1]));
			// The first character of the account code; an empty code would make substring throw.
			tab.setCodigoControle(Util.extrairStr(itm[1]).substring(0, 1));
			tab.setNome(Util.extrairStr(itm[2]));
			tab.setNatureza(Util.extrairStr(itm[3]));
			tab.setSuperavit(Util.extrairStr(itm[4]));
			
			// Two queries run for every account: the opening balance and this period's debit and
			// credit.
			double vl_anterior = getSaldoAnterior(Util.extrairStr(itm[1]),Util.extrairStr(itm[3]));
			double[] vl_saldo = getSaldo(Util.extrairStr(itm[1]),Util.extrairStr(itm[3]));
			
			tab.setSaldoinicial(vl_anterior);
			tab.setVl_debito(vl_saldo[0]);
			tab.setVl_credito(vl_saldo[1]);
			
			double vl_saldo_total = 0.00;
			// Example: opening 100, debit 30 and credit 50 give a final of 100 + (50 - 30) = 120
			// for a C account, and 100 + (30 - 50) = 80 for any other nature.
			if (Util.extrairStr(itm[3]).equals("C"))
			{
				tab.setSaldofinal(vl_anterior + (vl_saldo[1]-vl_saldo[0]));
				vl_saldo_total = vl_anterior + (vl_saldo[1]-vl_saldo[0]);
				// "+= +" is a unary plus, so it is the same as +=.
				total_credito += + vl_anterior;
				vl_credito = vl_credito + (vl_saldo[1]-vl_saldo[0]);
				total_cred += vl_anterior;
			}
			else
			{
				tab.setSaldofinal(vl_anterior + (vl_saldo[0]-vl_saldo[1]));
				vl_saldo_total = vl_anterior + (vl_saldo[0]-vl_saldo[1]);
				total_debito += + vl_anterior; 
				vl_debito = vl_debito + (vl_saldo[0]-vl_saldo[1]);
				total_deb += vl_anterior;
			}				
			
			// An account is skipped only when its opening, debit and credit are all zero; any
			// nonzero value makes one of the three tests true.
			if (vl_anterior + vl_saldo[0] + vl_saldo[1] != 0 || vl_saldo[0] != 0 || vl_saldo[1] != 0)
			{
				
                // The totals already include the current account. Example: D openings 300 and C
                // openings 100 with net movement D 50 and C 20 give totalinicial 200 and
                // totalfinal 230.
                tab.setTotalinicial(total_debito-total_credito);
                tab.setTotalfinal(total_debito-total_credito+(vl_debito-vl_credito));
                tab.setSoma_anterior(total_deb-total_cred);

				lista.add(tab);
			}
			// Totais do superavit: so soma contas cujo saldo inicial ainda nao foi registrado
			if(isSuperavit())
			{
						// Accounts whose code starts with "1" count as assets and all others as
						// liabilities. The totals are taken even for rows the filter above left
						// out.
						if(Util.extrairStr(itm[1]).substring(0, 1).equals("1"))
						{
							tab.setTotalAtivo("Total do Ativo Financeiro");
							// The first account of each side is always summed.
							if(controleAtivo.size() == 0)
							{																	
								controleAtivo.add(tab.getSaldoinicial());											
								somaSaldoAtivoAnterior += tab.getSaldoinicial();
								somaDebitoAtivo += tab.getVl_debito();
								somaCreditoAtivo += tab.getVl_credito();
								somaSaldoAtivo += tab.getSaldofinal();
								ativo ++;
							}
							else
							{
								// After one add, contains becomes true, so a row is summed at most
								// once. Example: if an earlier asset had an opening of 100, a
								// later asset with an opening of 100 is not summed at all,
								// including its debit and credit.
								for(int k = 0 ; k < ativo ; k ++ )
								{
									if(!controleAtivo.contains(tab.getSaldoinicial()))
									{
										controleAtivo.add(tab.getSaldoinicial());
										somaSaldoAtivoAnterior += tab.getSaldoinicial();
										somaDebitoAtivo += tab.getVl_debito();
										somaCreditoAtivo += tab.getVl_credito();
										somaSaldoAtivo += tab.getSaldofinal();
										ativo ++;	
										System.out.println("codigo ->" +tab.getCodigo()) ;
										System.out.println("somaSaldoAtivoAnterior ->" +somaSaldoAtivoAnterior) ;
										System.out.println("somaDebitoAtivo ->" +somaDebitoAtivo) ;
										System.out.println("somaCreditoAtivo ->" +somaCreditoAtivo) ;
										System.out.println("somaSaldoAtivo ->" +somaSaldoAtivo) ;
										
									}
								}
						}
				
					}
						else
						{
								tab.setTotalAtivo("Total do Passivo Financeiro");
								if(controlePassivo.size() == 0)
								{
								controlePassivo.add(tab.getSaldoinicial());
								somaSaldoPassivoAnterior += tab.getSaldoinicial();
								somaDebitoPassivo += tab.getVl_debito();
								somaCreditoPassivo += tab.getVl_credito();
								somaSaldoPassivo += tab.getSaldofinal();
								j++ ;
								}
								else
								{
									for(int k = 0 ; k < j  ; k++ )
									{
										if(!controlePassivo.contains(tab.getSaldoinicial()))
										{
											controlePassivo.add(tab.getSaldoinicial());
											somaSaldoPassivoAnterior += tab.getSaldoinicial();
											somaDebitoPassivo += tab.getVl_debito();
											somaCreditoPassivo += tab.getVl_credito();
											somaSaldoPassivo += tab.getSaldofinal();
											j++ ;
											System.out.println("codigo ->" +tab.getCodigo()) ;
											System.out.println("somaSaldoPassivoAnterior ->" +somaSaldoPassivoAnterior) ;
											System.out.println("somaDebitoPassivo ->" +somaDebitoPassivo) ;
											System.out.println("somaCreditoPassivo ->" +somaCreditoPassivo) ;
											System.out.println("somaSaldoPassivo ->" +somaSaldoPassivo) ;
											
										}
									}
								}
							}
						}
					}
				
			return lista;
		}

	/**
	 * Same walk over the accounts as getRelatorio, but without the extra and filter or the
	 * superavit totals. Each signed balance is split into two columns by its sign.
	 */
	public List getRelatorioRO()
	{				
		List lista = new ArrayList();
		// The exercise filter comes from the wh_exercicio field and is not rebuilt here.
		String sql = "select count(*)" +
					 "\nfrom CONTABIL_PLANO_CONTA p" +
					 "\nwhere p.NIVEL = 6 " + wh_exercicio;
		System.out.println(sql);
		Vector qry = acesso.getMatrizPura(sql);
		progress.setMaxProgress(Util.extrairInteiro( ((Object[])qry.get(0))[0]));
		
		sql = "select p.SISTEMA, p.ID_PLANO, p.NOME, P.NATUREZA, COALESCE(P.SUPERAVIT,'') " +
					 "\nfrom CONTABIL_PLANO_CONTA p " +
					 "\nwhere p.NIVEL = 6 " + wh_exercicio +
					 "\nORDER BY p.SISTEMA, p.ID_PLANO";
		System.out.println(sql);
		qry = acesso.getMatrizPura(sql);		
		double total_debito = 0.00;
		double total_credito = 0.00;
		double total_deb = 0.00;
		double total_cred = 0.00;
		double vl_debito = 0.00;
		double vl_credito = 0.00;
		String ultima_nat = "";		
		
		
		
		for(int i=0; i<qry.size(); i++) 
		{
			progress.setProgress(i);
			Object[] itm = (Object[]) qry.get(i); 		
			
			String natureza = Util.extrairStr(itm[0]);
			
			if (!ultima_nat.equals(natureza))
			{
	    		total_debito = 0.00;
	    		total_credito = 0.00;
				vl_debito = 0.00;
				vl_credito = 0.00;
				ultima_nat = natureza;
			}
			
			Tabela tab = new Tabela();
			tab.setSistema("SISTEMA: " + getSistema(Util.extrairStr(itm[0])));
			tab.setCodigo(Util.extrairStr(itm[1]));
			tab.setNome(Util.extrairStr(itm[2]));
			tab.setNatureza(Util.extrairStr(itm[3]));
			tab.setSuperavit(Util.extrairStr(itm[4]));
			
			double vl_anterior = getSaldoAnterior(Util.extrairStr(itm[1]),Util.extrairStr(itm[3]));
			double[] vl_saldo = getSaldo(Util.extrairStr(itm[1]),Util.extrairStr(itm[3]));
			
			// Positive openings go to saldoinicial and zero or negative ones to saldoinicial1.
			if (vl_anterior > 0)
				tab.setSaldoinicial(vl_anterior);
			else
				tab.setSaldoinicial1(vl_anterior);
			
			tab.setVl_debito(vl_saldo[0]);
			tab.setVl_credito(vl_saldo[1]);
			
			double vl_saldo_total = 0.00;
			if (Util.extrairStr(itm[3]).equals("C"))
			{
				vl_saldo_total = vl_anterior + (vl_saldo[1]-vl_saldo[0]);
				// For C accounts a positive final goes to saldofinal1. Example: opening 100,
				// credit 50 and debit 30 give 120 in saldofinal1.
				if (vl_saldo_total > 0)
				{
					tab.setSaldofinal1(vl_saldo_total);
				}
				else
				{
					tab.setSaldofinal(vl_saldo_total);
				}
				total_credito += + vl_anterior;
				vl_credito = vl_credito + (vl_saldo[1]-vl_saldo[0]);
				total_cred += vl_anterior;
			}
			else
			{
				vl_saldo_total = vl_anterior + (vl_saldo[0]-vl_saldo[1]);
				// For other natures the split is reversed: a positive final goes to saldofinal.
				// Example: opening 10, debit 0 and credit 50 give -40 in saldofinal1.
				if (vl_saldo_total > 0)
				{
					tab.setSaldofinal(vl_saldo_total);
				}
				else
				{
					tab.setSaldofinal1(vl_saldo_total);
				}
				total_debito += + vl_anterior; 
				vl_debito = vl_debito + (vl_saldo[0]-vl_saldo[1]);
				total_deb += vl_anterior;
			}
			
			if (vl_anterior + vl_saldo[0] + vl_saldo[1] != 0 || vl_saldo[0] != 0 || vl_saldo[1] != 0)
			{
				tab.setTotalinicial(total_debito-total_credito);
				tab.setTotalfinal(total_debito-total_credito+(vl_debito-vl_credito));
				tab.setSoma_anterior(total_deb-total_cred);
				lista.add(tab);
			}
		}
		
		
		return lista;
	}	
	
	/**
	 * Returns the account's opening balance for the organs in where, signed by nature. Month
	 * example: with mes 4 it sums months 1 to 3; debits 500 and credits 200 give 300 for nature D
	 * and -300 for any other nature.
	 */
	private double getSaldoAnterior(String id, String natureza)
	{
		String condicao = "";
		String sql = "";
		double vl_saldo = 0.00;
		if(periodo)
		{
			condicao = "\n AND D.DATA BETWEEN " + Util.parseSqlDate(this.data_inicial) + " AND " + Util.parseSqlDate(this.data_final); 
		}
		else
		{
			condicao = "\n AND R.MES < " + mes; 
		}
			
		String inner_join ;
		
		// Restricts the joined plan rows to the same exercise range as the account list, so only
		// plan entries of that range contribute.
		if (Global.exercicio <= 2012)
			inner_join = " and p.ID_EXERCICIO <= 2012 ";
		else
			inner_join = " and p.ID_EXERCICIO = " + Global.exercicio;
		
		if(periodo)
		{
			double vl_credito = 0.00; 
			double vl_debito = 0.00;
			
			sql = "";			
  			Vector qry = acesso.getVector(sql );
  			if (qry.size() > 0 )
  				vl_credito = Util.extrairDouble(((Object[])qry.get(0))[0]);
			  			
  			// The debit sum comes from CONTABIL_DIARIO rows where this account is the debit side
  			// (ID_DEVEDORA), with the plan matched in the same exercise.
  			sql = "select sum(D.VALOR) AS VL_DEBITO" +
				  "\nfrom CONTABIL_PLANO_CONTA P" +
				  "\ninner join CONTABIL_DIARIO D on D.ID_DEVEDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO" +
				  "\n" +
				  "\nwhere D.ID_EXERCICIO = " + Global.exercicio +
				  "\nand D.ID_ORGAO in ("+ where + ")" +       												  
				  "\nand P.ID_PLANO = " + Util.quotarStr(id) +			
				  condicao;
  			qry = acesso.getVector(sql );
  			if (qry.size() > 0)
  				vl_debito = Util.extrairDouble(((Object[])qry.get(0))[0]);
  			
  			// Nature D keeps debit minus credit, and any other nature keeps credit minus debit.
  			if (natureza.equals("D"))  			
			{
  				vl_saldo = vl_debito - vl_credito;
			}
			else
			{
				vl_saldo	= vl_credito - vl_debito;			
			}			
		}
		else
		{
			sql = "select SUM(VL_DEBITO), SUM(VL_CREDITO)" +
				  "\nfrom CONTABIL_RAZAO R" +
				  "\njoin CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO " + inner_join +
				  "\nwhere R.ID_EXERCICIO = " + Global.exercicio +
				  "\nand R.ID_ORGAO in ("+ where + ")" +       												  
				  "\nand P.ID_PLANO = " + Util.quotarStr(id) +			
				  condicao;
		}
		
		// In period mode the balance is already set in the branch above; the empty vector keeps
		// the block below from overwriting it.
		Vector qry = periodo ? new Vector() : acesso.getVector(sql );			
		if (qry.size() > 0)
		{			
	        if (natureza.equals("D"))
	        {	        	
	            vl_saldo = Util.extrairDouble(((Object[])qry.get(0))[0]) - Util.extrairDouble(((Object[])qry.get(0))[1]);
	        }
	        else
	        {
	            vl_saldo = Util.extrairDouble(((Object[])qry.get(0))[1]) - Util.extrairDouble(((Object[])qry.get(0))[0]);
	        }
    	}
		
		return vl_saldo;
	}

	/**
	 * Returns {debit, credit} for the account in the month (or date range), summed over the organs
	 * in where. Both stay 0 when the query returns no row.
	 */
	private double[] getSaldo(String id, String natureza)
	{
		String condicao = "";		
		String sql = "";
		double[] vl_saldo = new double[2];
		if(periodo)
		{
			condicao = "\nAND D.DATA BETWEEN " + Util.parseSqlDate(this.data_inicial) + " AND " + Util.parseSqlDate(this.data_final);
		}
		else
		{
			// Exactly the report month, unlike getSaldoAnterior, which takes the months before it.
			condicao = "\nAND R.MES = " + mes;
		}
		
		
		String inner_join ;
		
		if (Global.exercicio <= 2012)
			inner_join = " and p.ID_EXERCICIO <= 2012 ";
		else
			inner_join = " and p.ID_EXERCICIO = " + Global.exercicio;		
		
		if(periodo)
		{
			sql = "";						
			Vector qry = acesso.getMatrizPura(sql);
			if (qry.size() > 0 )
			{
				vl_saldo[0] = Util.extrairDouble(((Object[])qry.get(0))[0]);
				vl_saldo[1] = Util.extrairDouble(((Object[])qry.get(0))[1]);				
			}
			
			
		}
		else				
		{
			sql = "select SUM(VL_DEBITO), SUM(VL_CREDITO)" +
			  "\nfrom CONTABIL_RAZAO R" +
			  "\njoin CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO " + inner_join +
			  "\nwhere R.ID_EXERCICIO = " +  Global.exercicio  +
			  "\nand R.ID_ORGAO in ("+ where + ")" +       												  
			  "\nand P.ID_PLANO = " + Util.quotarStr(id) +			
			  condicao;			
				
			Vector qry = acesso.getMatrizPura(sql);
			if (qry.size() > 0)
			{
				vl_saldo[0] = Util.extrairDouble(((Object[])qry.get(0))[0]);
				vl_saldo[1] = Util.extrairDouble(((Object[])qry.get(0))[1]);				
			}
		}	
		return vl_saldo;
	}
	
	/**
	 * The text after "SISTEMA: " on each row comes from Funcao.getDescricaoSistema.
	 */
	private String getSistema (String nome)
	{
		return Funcao.getDescricaoSistema(nome);
	}

	/**
	 * JRBeanCollectionDataSource reads each row through these getters, so the property names must
	 * match the field names in the .jasper layouts; renaming a getter breaks that field.
	 */
	public class Tabela
	{
		/**
		 * Fields ending in 1 hold the second column of the RO layout. getRelatorio fills only the
		 * fields without the suffix.
		 */
		private double saldoinicial, saldoinicial1, vl_debito, vl_credito, saldofinal, saldofinal1;
		private double totalinicial, totalinicial1, totalfinal, totalfinal1;
		private String sistema, codigo, nome, natureza;
		private double soma_anterior, soma_anterior1, soma_final;
		/**
		 * Set only by getRelatorio, as the first character of the account code.
		 */
		private String codigoControle;
		/**
		 * Set only when superavit is on, to the asset label for codes starting with "1" and to the
		 * liability label otherwise.
		 */
		private String totalAtivo;		
		private String superavit;
			
		public String getTotalAtivo() {
			return totalAtivo;
		}
		public void setTotalAtivo(String totalAtivo) {
			this.totalAtivo = totalAtivo;
		}
		public String getCodigoControle() {
			return codigoControle;
		}
		public void setCodigoControle(String codigoControle) {
			this.codigoControle = codigoControle;
		}
		public double getVl_debito() {
			return vl_debito;
		}
		public void setVl_debito(double vl_debito) {
			this.vl_debito = vl_debito;
		}
		public double getVl_credito() {
			return vl_credito;
		}
		public void setVl_credito(double vl_credito) {
			this.vl_credito = vl_credito;
		}
		public double getSaldofinal() {
			return saldofinal;
		}
		public void setSaldofinal(double saldofinal) {
			this.saldofinal = saldofinal;
		}
		public String getSistema() {
			return sistema;
		}
		public void setSistema(String sistema) {
			this.sistema = sistema;
		}
		public String getCodigo() {
			return codigo;
		}
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public double getSaldoinicial() {
			return saldoinicial;
		}
		public void setSaldoinicial(double saldoinicial) {
			this.saldoinicial = saldoinicial;
		}
		public String getNatureza() {
			return natureza;
		}
		public void setNatureza(String natureza) {
			this.natureza = natureza;
		}
		public double getTotalinicial() {
			return totalinicial;
		}
		public void setTotalinicial(double totalinicial) {
			this.totalinicial = totalinicial;
		}		
		public double getTotalfinal() {
			return totalfinal;
		}
		public void setTotalfinal(double totalfinal) {
			this.totalfinal = totalfinal;
		}
		public double getSoma_anterior() {
			return soma_anterior;
		}
		public void setSoma_anterior(double soma_anterior) {
			this.soma_anterior = soma_anterior;
		}
		public double getSoma_final() {
			return soma_final;
		}
		public void setSoma_final(double soma_final) {
			this.soma_final = soma_final;
		}
		public double getSaldoinicial1() {
			return saldoinicial1;
		}
		public void setSaldoinicial1(double saldoinicial1) {
			this.saldoinicial1 = saldoinicial1;
		}
		public double getSaldofinal1() {
			return saldofinal1;
		}
		public void setSaldofinal1(double saldofinal1) {
			this.saldofinal1 = saldofinal1;
		}
		public double getSoma_anterior1() {
			return soma_anterior1;
		}
		public void setSoma_anterior1(double soma_anterior1) {
			this.soma_anterior1 = soma_anterior1;
		}
		public double getTotalinicial1() {
			return totalinicial1;
		}
		public void setTotalinicial1(double totalinicial1) {
			this.totalinicial1 = totalinicial1;
		}
		public double getTotalfinal1() {
			return totalfinal1;
		}
		public void setTotalfinal1(double totalfinal1) {
			this.totalfinal1 = totalfinal1;
		}
		public String getSuperavit() {
			return superavit;
		}
		public void setSuperavit(String superavit) {
			this.superavit = superavit;
		}	
	}
	
}
