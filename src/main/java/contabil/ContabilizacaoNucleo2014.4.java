package contabil;
import componente.Util;

import comum.Contabilizacao2014;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Restos a pagar postings for 2014 and later. Each row is posted on its own: a failure sets erros,
 * and cancelado stops the loops between rows.
 */
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato
{
	/**
	 * id_exercicio and id_orgao are read only by getCancelaVariacao; the recontabilizar methods
	 * take their own values.
	 */
	private int id_exercicio;
	
	private String id_orgao;

	private boolean exibirErro;

	private boolean cancelado;

	private boolean erros;
	
	private ProgressoInterface progressoInterface;
	
	/**
	 * Returns ID_RECURSO in [0] and ID_APLICACAO in [1]. Returns null when the empenho does not
	 * exist, and an array of two nulls when it has no matching ficha.
	 */
	private String[] getRecursoFichaOrcamentaria(Connection transacao, int id)
	{
		String[] out = new String[2];
		
		try
		{
			String sql = "select e.tipo_despesa \n" +
			"from CONTABIL_EMPENHO e\n" +
			"where e.ID_REGEMPENHO = " + id;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			
			if (!rs.next())
				return null;
			
			String tipoDespesa = rs.getString("tipo_despesa");
			
			// For 'SEE' the ficha is taken from the empenho rows that share the same ID_EMPENHO,
			// orgao and exercicio, rather than from the row itself.
			if (tipoDespesa.equals("SEE"))
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
				"from CONTABIL_EMPENHO e\n" +
				"inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n" +
				"and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n" +
				"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n" + 
				"and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n" +
				"where e.ID_REGEMPENHO = " + id;
			else
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
				"from CONTABIL_EMPENHO e\n" +
				"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
				"where e.ID_REGEMPENHO = " + id;
			
			
			rs = transacao.createStatement().executeQuery(sql);
			
			if (rs.next())
			{
				out[0] = rs.getString(1);
				out[1] = rs.getString(2);
			}
			
			rs.getStatement().close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Returns ficha, exercicio and fornecedor of the first retention with exactly this value, or
	 * zeros when none matches. It filters by Global.exercicio and Global.Orgao.id, not by the
	 * instance fields.
	 */
	private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor)
	{
		int[] out = new int[3];
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
		"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
		"where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
		"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor; 
		
		try
		{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			
			if (qry.next())
			{
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
			}
			
			qry.getStatement().close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Returns the negated sum of the qualifying variations of one empenho. The aggregate always
	 * yields one row; when nothing matches, SUM is NULL and getDouble reads it as 0. The orgao and
	 * the exercicio cutoff come from the instance fields, not from the caller.
	 */
	private double getCancelaVariacao(Connection transacao, int id_empenho, int exercicio)
	{
		double out = 0.00;
		
		String sql = "SELECT SUM(V.VALOR) * -1 \n" +
		"FROM CONTABIL_VARIACAO V \n" +
		"JOIN CONTABIL_EMPENHO e ON e.ID_EMPENHO = v.ID_EMPENHO and e.ID_EXERCICIO = v.ANO and e.ID_ORGAO = v.ID_ORGAO\n" +
		"LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n" +
		"LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n" +
		"LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n" +
		"LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n" +
		"WHERE (V.ID_FICHA IN (8,50,53,54) or PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n" +   
		"AND e.TIPO_DESPESA = 'EMR' \n" +
		"AND V.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
		"AND V.ID_EXERCICIO < " + id_exercicio + "\n" +
		"AND V.ID_EMPENHO = " + id_empenho + "\n" +
		"AND V.ANO = " + exercicio;
		
		try
		{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			
			qry.next();
			out = qry.getDouble(1);
			
			qry.getStatement().close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Rotina de recontabilização do saldo de resto a pagar 
	 * por restos a pagar de emprenhos anteriores ao exercício de abertura
	 * 
	 * @param transacao
	 * @param where
	 */
	private void recontabilizarSaldoResto(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		String sql = "";
		
		try
		{
			// The first branch ('PR') gives the amount liquidated before id_exercicio minus the
			// amount paid before it. The second branch ('NP') covers only 'EMR' empenhos with no
			// such liquidation, giving the empenho value minus liquidated and paid amounts, with a
			// NULL plano. UNION drops identical rows.
			sql = 
				"SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, \n" +
				"COALESCE( SUM(L.VALOR), 0.00) - COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" + 
				"AND P.ID_EXERCICIO < " + id_exercicio + "), 0.00) AS VALOR, 'PR' AS TIPO, PC.ID_PLANO\n" +
				"FROM CONTABIL_LIQUIDACAO L\n" +
				"JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
				"JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
				"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
				"WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n" +
				"AND E.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + "\n" + 
				"AND O.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
				"GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, PC.ID_PLANO\n" +
				"UNION\n" +
				"SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO,\n" +
				"SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
				"INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
				"WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n" +
				"AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + 
				")), 0.00) +\n" +
				"COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +  
				"AND P.ID_EXERCICIO < " + id_exercicio + "))), 0.00)), 'NP', NULL\n" +
				"FROM CONTABIL_EMPENHO E\n" +
				"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
				"JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
				"WHERE O.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.TIPO_DESPESA IN ('EMR')\n" +
				"AND E.ID_EXERCICIO < " + id_exercicio + "\n" +  
				"AND (SELECT count(EE.ID_EMPENHO)\n" +
				"FROM CONTABIL_LIQUIDACAO L\n" +
				"INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
				"WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
				"AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n" +
				"AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + ") = 0\n" + 
				"GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO";
			
			// This first run only checks for an empty result, so nothing is marked indeterminate
			// when there is nothing to post. The query then runs again for the loop.
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next())
				return;
			
			if (this.progressoInterface != null)
				this.progressoInterface.setIndeterminate(true);
			qry.getStatement().close();
			
			System.out.println(sql);
			
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			
			int regProcessado = Funcao.getIdPlanoConta(transacao, "213110200", id_exercicio);
			int regNaoProcessado = Funcao.getIdPlanoConta(transacao, "218919903", id_exercicio);
			// This lookup uses Global.exercicio, while the other two use the id_exercicio
			// parameter.
			int  regNaoProcLiqui = Funcao.getIdPlanoConta(transacao, "631300000", Global.exercicio);
			
			
			// cancelado is checked only between rows; a row already started finishes.
			while (qry.next() && !this.cancelado)
			{
				
				System.out.println(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
				
				// Zero rows are skipped before the variation lookup and do not advance progress.
				if (qry.getDouble("VALOR") == 0.00)
					continue;
				
				double vl_cancelado = 0.00;
				
				/*
				 * Despesas abaixo não fazem parte do saldo para o tradicional
				 */
				vl_cancelado = getCancelaVariacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"));
				
				// getCancelaVariacao already negates the summed variations, so this subtracts
				// their size. Example: VALOR 1000.00 and variations summing -200.00 give
				// vl_cancelado 200.00 and vl_resto 800.00. Only a positive remainder is posted.
				double vl_resto = qry.getDouble("VALOR") - vl_cancelado;
				
				if (vl_resto > 0.00)
				{	
					Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
					
					lancto.historico = "RESTOS";
					lancto.tipo_evento = "ABE";
					lancto.evento = "ABE";
					// Dates are built as dd/MM/yyyy strings.
					lancto.data = "01/01/" + id_exercicio;
					
					// A 'PR' row whose liquidation account is 212160203 goes to regNaoProcLiqui.
					// Any other 'PR' row goes to regProcessado, and every 'NP' row goes to
					// regNaoProcessado.
					if (qry.getString("TIPO").equals("PR"))
					{
						if (qry.getString("ID_PLANO") != null  && qry.getString("ID_PLANO").equals("212160203"))
							lancto.id_regplano = regNaoProcLiqui;
						else
							lancto.id_regplano = regProcessado;
					}	
					else
						lancto.id_regplano = regNaoProcessado;
					
					// A failing row is logged when exibirErro is set and flags erros, and the loop
					// goes on with the next row.
					try
					{
						lancto.id_lancto = qry.getInt("ID_REGEMPENHO");
						lancto.id_ficha = qry.getInt("ID_FICHA");
						lancto.valor = vl_resto;
						lancto.id_exercicio = id_exercicio;
						lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
						lancto.id_orgao = id_orgao;
						lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
						lancto.id_despesa = qry.getString("ID_DESPESA");
						lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
						// The recurso is the first two characters of ID_APLICACAO followed by
						// "0000"; for example, "123456" gives "120000". ID_APLICACAO must have at
						// least two characters.
						lancto.id_recurso = qry.getString("ID_APLICACAO").substring(0, 2) + "0000";
						lancto.id_aplicacao = qry.getString("ID_APLICACAO");
						// 'NP' rows carry a NULL ID_PLANO, which getInt reads as 0.
						lancto.id_conta_origem = qry.getInt("ID_PLANO");
						
						Contabilizacao2014.escrituracao(transacao, lancto, false);
						
						int ano_anterior = Global.exercicio - 1;
						
						// The transfer runs only when the ficha's exercicio is the year before
						// Global.exercicio.
						if (ano_anterior == lancto.id_exercicio_ficha)
							Contabilizacao2014.processarTransferenciaRestos(transacao, lancto, qry.getString("TIPO"), Global.exercicio, Global.Orgao.id);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
						if (this.exibirErro)
							addLogItem("Abertura de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
						
						this.erros = true;
					}
					
					if (this.progressoInterface != null)
						setProgress(this.progressoInterface.getValue() + 1);
				}
			}
			
			qry.getStatement().close();
		}    
		catch (Exception e)
		{ 
			throw new RuntimeException(e);
		}
		finally
		{
			// This runs even when the query fails, so the progress bar never stays indeterminate.
			if (this.progressoInterface != null)
				this.progressoInterface.setIndeterminate(false);
		}
    
	}   
	
	/**
	 * Fechamento dos restos a pagar processados e não processados do exercício.
	 * 
	 * @param transacao
	 * @param id_orgao
	 * @param id_exercicio
	 */
	private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio)
	{
		try
		{
			String sql;
			
			sql = "select count(*)\n" + 
			"from CONTABIL_DIARIO D\n" + 
			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
			"where D.DATA = '" + "01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n" + 
			"and pc.ID_PLANO = '532100000'\n" + 
			"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + 
			"and D.ID_EXERCICIO = " + id_exercicio;
			
			// The count is used only as the progress maximum.
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			
			if (this.progressoInterface != null)
				this.progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			sql = "select d.*\n" +
			"from CONTABIL_DIARIO D\n" + 
			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
			"where D.TIPO = 'ATR'\n" +
			"and pd.ID_PLANO = '532100000'\n" + 
			"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
			"and D.ID_EXERCICIO = " + id_exercicio;
			
			qry = transacao.createStatement().executeQuery(sql);
			
			setProgress(0);

			while (qry.next() && !this.cancelado)
			{		
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				
				lancto.tipo_evento = "FRP";
				lancto.evento = "FRP";
				lancto.data = "31/12/" + id_exercicio;
				
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
				// The query keeps only rows with ID_EXERCICIO equal to id_exercicio, so this
				// matches the parameter used in the second pass.
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
			
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				
				try 
				{
					Contabilizacao2014.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
				}
				catch (Exception e) 
				{
					if (this.exibirErro)
						addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					
					this.erros = true;
					e.printStackTrace();
				}
	
				if (this.progressoInterface != null)
					setProgress(this.progressoInterface.getValue() + 1);			
			}
			qry.getStatement().close();
			
			sql = "select d.*\n" +
			"from CONTABIL_DIARIO D\n" + 
			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
			"where d.TIPO = 'ATR'\n" +
			"and pd.ID_PLANO = '531100000'\n" + 
			"and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
			"and d.ID_EXERCICIO = " + id_exercicio;
			
			qry = transacao.createStatement().executeQuery(sql);
			
			setProgress(0);

			while (qry.next() && !this.cancelado)
			{
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				
				lancto.tipo_evento = "FRP";
				lancto.evento = "FRP";
				lancto.data = "31/12/" + id_exercicio;
				
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				
				try 
				{
					Contabilizacao2014.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
				} 
				catch (Exception e) 
				{
					if (this.exibirErro)
						addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					
					this.erros = true;
					e.printStackTrace();
				}
	
				if (this.progressoInterface != null)
					setProgress(this.progressoInterface.getValue() + 1);			
			}
			
			qry.getStatement().close();
		}
		catch (Exception e)
		{ 
			throw new RuntimeException(e);
		}
	}
}
