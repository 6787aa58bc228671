package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2013;
import comum.Funcao;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ContabilizacaoNucleo2013
{
	private boolean exibirErro;
	
	private boolean cancelado;
	
	private boolean erros;
	
	private ProgressoInterface progressoInterface;
	
	/**
	 * Rebooks extra-budgetary payments of commitment types EME, EEA, SEE and SEA. The caller's
	 * condition is appended after AND, so it must be a non-empty SQL condition over aliases A and
	 * E.
	 */
	private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		where=" WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND "+where;
		
		try
		{
			// The count only sets the progress maximum. It runs before the listing so the bar has
			// a range before any row is booked.
			String sql="SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					where;
			ResultSet qry=transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface!=null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			sql=	"SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"+
					"A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select ee.ID_ORIGEM_EXTRA \n" + 
					"                from CONTABIL_EMPENHO ee \n" + 
					"                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" + 
					"                and ee.ID_EMPENHO = e.ID_EMPENHO \n" + 
					"                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" + 
					"                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA , "+
					" E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					"LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+
					where+" ORDER BY A.DATA";
			qry=transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2013.LanctoEscriturar lancto=new Contabilizacao2013.LanctoEscriturar();

				// Column 7 is A.ANULACAO. "S" or "A" books the row as a reversal (PEA) instead of
				// a payment (PGE).
				if(qry.getString(7).equals("S") || qry.getString(7).equals("A"))
					lancto.tipo_evento="PEA";
				else
					lancto.tipo_evento="PGE";
				lancto.valor=qry.getDouble("VALOR");
				lancto.id_lancto=qry.getInt("ID_PAGTO");
				lancto.data=Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.vl_retencao=qry.getDouble("VL_RETENCAO");
				lancto.id_orgao=id_orgao;
				lancto.id_convenio=qry.getString("ID_CONVENIO");
				lancto.id_exercicio=id_exercicio;
				lancto.id_orgao=id_orgao;
				lancto.id_orgao_conta=id_orgao;
				lancto.documento=qry.getString("DOCUMENTO");
				lancto.historico=qry.getString("HISTORICO");
				lancto.id_conta=qry.getInt("ID_CONTA");
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_rubrica=Funcao.getPlanoConta(transacao, lancto.id_regplano);
				lancto.id_origem="N";
				lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
				
				// The payment's own resource wins over the extra sheet's. The group keeps the
				// first two characters plus seven zeros: "012345678" gives "010000000".
				if(qry.getString("RECURSO_PAGTO") != null)
				{
					lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0,2)+"0000000";
					lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
				}
				else
				{
					lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2)+"0000000";
					lancto.id_aplicacao = qry.getString("ID_RECURSO");
				}
				
				// The origin comes from the commitment, or from the EME commitment numbered 0 with
				// the same ID_EMPENHO, exercise and organ. When present, sheet, exercise and
				// resource come from that origin and overwrite the values set above.
				if(qry.getInt("ID_ORIGEM_EXTRA") > 0)
				{
					lancto.id_regempenho=qry.getInt("ID_ORIGEM_EXTRA");
					lancto.id_origem="S";
					
					int[] out=getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_ficha = out[0];
					lancto.id_exercicio_ficha = out[1];
	
					lancto.id_fornecedor=qry.getInt("ID_FORNECEDOR");
					lancto.evento = "PGE";
					String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_recurso = rec[1].substring(0,2)+"0000000";
					lancto.id_aplicacao = rec[1];
				}
				else
				{
					lancto.id_regempenho=qry.getInt("ID_REGEMPENHO");
					lancto.evento = "PEE";
					lancto.id_exercicio_ficha = lancto.id_exercicio;
					lancto.id_ficha=qry.getInt("ID_EXTRA");
					lancto.id_fornecedor=qry.getInt("ID_FORNECEDOR");
				}
				
				lancto.id_contrato=qry.getString("ID_CONTRATO");
				
				// A failing row is logged only when exibirErro is set. It marks erros and the loop
				// goes on, so one bad row does not stop the batch.
				try
				{
					Contabilizacao2013.escriturarPagamento(transacao, lancto, false);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					if(exibirErro)
						addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
						
					erros=true;
				}
				
				// Failed rows also advance the bar, so it still reaches the maximum.
				if(progressoInterface!=null)
					setProgress(progressoInterface.getValue()+1);
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Rebooks liquidations dated in id_exercicio for commitments of earlier exercises (EMR, SER,
	 * SRA).
	 */
	private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		where=" WHERE EXTRACT(YEAR FROM A.DATA) = "+id_exercicio+
				" AND E.ID_EXERCICIO < "+id_exercicio+
				" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
		
		try
		{
			String sql="SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"+
					where;
			ResultSet qry=transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			if(progressoInterface!=null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
		
			sql=	"SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"+
					"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO\n"+
					"FROM CONTABIL_LIQUIDACAO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+
					"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"+
					where;
			qry=transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2013.LanctoEscriturar lancto=new Contabilizacao2013.LanctoEscriturar();
				// A pre-liquidated commitment books PRA/PLR with event PLR. Otherwise it books
				// LRA/LRP, with event LRP when processed and LRN when not.
				if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"),qry.getInt("ANO")))
				{
					// Column 6 is A.ANULACAO, with the same "S"/"A" rule as payments.
					if(qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento="LRA";
					else
						lancto.tipo_evento="LRP";
					
					boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
					if(processado)
						lancto.evento = "LRP";
					else
						lancto.evento = "LRN";
				}
				else
				{
					if(qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "PRA";
					else
						lancto.tipo_evento="PLR";
					
					lancto.evento = "PLR";
				}
				
				lancto.valor=qry.getDouble("VALOR");
				lancto.id_lancto=qry.getInt("ID_LIQUIDACAO");
				lancto.data=Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha=qry.getInt("ID_FICHA");
				// Column 1 is ID_LIQUIDACAO, and retentions are summed per liquidation.
				lancto.vl_retencao=getSomaRetencao(transacao, qry.getInt(1));
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_exercicio=id_exercicio;
				lancto.id_despesa=qry.getString("ID_SUBELEMENTO");
				lancto.id_exercicio_ficha=qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_orgao=id_orgao;
				lancto.consorcio=Util.extrairStr(qry.getString("CONSORCIO"));
				lancto.convenio=Util.extrairStr(qry.getString("CONVENIO"));
				lancto.incorporar=Util.extrairStr(qry.getString("INCORPORAR"));
				lancto.aplicacao_liquidacao=qry.getInt("ID_APLICACAO");
				lancto.id_detalhe=qry.getInt("ID_DETALHE");
				lancto.id_aplicacao=qry.getString("ID_RECURSO");
				lancto.id_fornecedor=qry.getInt("ID_FORNECEDOR");
				lancto.id_regempenho=qry.getInt("ID_REGEMPENHO");
				lancto.id_contrato=qry.getString("ID_CONTRATO");
				lancto.id_detalhe=qry.getInt("ID_EMPENHO");
		
				try
				{
					// The last argument is false only for organs whose uf is "RO".
					Contabilizacao2013.escriturarLiquidacao(transacao, lancto, false,  !Global.Orgao.uf.equals("RO"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					if(exibirErro)
						addLogItem("Liquidação de Restos a Pagar", e.getMessage(),"Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					
					erros=true;
				}
				
				if(progressoInterface!=null)
					setProgress(progressoInterface.getValue()+1);
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Rebooks bank transfers. Only the caller's condition filters the rows.
	 */
	private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		where=" WHERE "+where;
		
		try
		{
			String sql="SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"+where;
			ResultSet qry=transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface!=null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			sql="SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CD.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n"+
					"left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"+
					"left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"+where;
			qry=transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2013.LanctoEscriturar lancto=new Contabilizacao2013.LanctoEscriturar();
			
				lancto.id_lancto=qry.getInt("ID_TRANSFERE");
				lancto.id_conta=lancto.id_conta_origem=qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_conta_destino=qry.getInt("ID_CONTA_DESTINO");
				lancto.data=Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico=qry.getString("HISTORICO");
				lancto.tipo_evento="TRB";
				
				// Only the inSystem partnership maps ID_TIPO through tipoTransferencia. Other
				// partners pass the stored code through unchanged.
				if(Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
					lancto.evento=tipoTransferencia(qry.getString("ID_TIPO"));
				else
					lancto.evento = qry.getString("ID_TIPO");
				lancto.valor=qry.getDouble("VALOR");
				lancto.id_orgao_conta=lancto.id_origem=qry.getString("ID_ORIGEM");
				lancto.id_destino=qry.getString("ID_DESTINO");
				// Each side's plan account is looked up with that side's own account and organ.
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
				lancto.id_orgao=id_orgao;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_exercicio=id_exercicio;
				// The resource group comes from the destination account, built as in payments.
				lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2)+"0000000";
				lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
				// DUODECIMO defaults to "NORMAL" in the query and travels in incorporar.
				// DEPOSITO_DESCENDIAL travels in consorcio.
				lancto.incorporar=qry.getString("DUODECIMO");
				lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
				lancto.id_receita = qry.getString("ID_RECEITA");
				// A null TRANSF_RECURSO is booked as "N".
				lancto.reforco = qry.getString("TRANSF_RECURSO")!=null ? qry.getString("TRANSF_RECURSO") : "N";

				try
				{
					Contabilizacao2013.escriturarTransferencia(transacao, lancto, false);
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Transferência Financeira", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					
					erros=true;
				}
				
				if(progressoInterface!=null)
					setProgress(progressoInterface.getValue()+1);
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	// Converte o código do tipo de transferência no evento contábil correspondente
	private String tipoTransferencia(String tipo)
	{
		String evento;
		// The type must be numeric, or parseInt throws NumberFormatException. Codes 0 and 9 share
		// event 1, 1 and 8 share 2, 2 and 3 share 3, and 4 to 7 keep their number. Anything else
		// is rejected.
		switch(Integer.parseInt(tipo))
		{
		case 0:
		case 9:
			evento="1";
			break;
		case 1:
		case 8:
			evento="2";
			break;
		case 2:
		case 3:
			evento="3";
			break;
		case 4:
			evento="4";
			break;
		case 5:
			evento="5";
			break;
		case 6:
			evento="6";
			break;
		case 7:
			evento="7";
			break;
		default:
			throw new RuntimeException("Tipo de lançamento desconhecido.");
		}
		return evento;
	}
	
	/**
	 * Books month thirteen, then month fourteen, and commits both in one step. The commit also
	 * makes permanent any earlier uncommitted work on this connection.
	 */
	private void recontabilizarEncerramento(Connection transacao) throws SQLException
	{
		ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
		ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
		
		transacao.commit();
	}
	
}
