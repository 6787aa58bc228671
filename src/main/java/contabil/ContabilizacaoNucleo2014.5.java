package contabil;

import componente.Util;

import comum.Contabilizacao2014;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts 2014 accounting events (adiantamentos, convention settlements, contracts) row by row
 * within one caller-supplied connection.
 */
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato {
    private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;	
	private ProgressoInterface progressoInterface;

	/**
	 * Tells whether an EMR empenho counts as processed, from its remaining balances. Every failure
	 * is rethrown unchecked.
	 */
	private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
		try {
			String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" +
			"FROM CONTABIL_EMPENHO E\n" +
			"WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
			"AND E.TIPO_DESPESA = 'EMR' ";
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {				
				double vl_cancelado = getCancelado(transacao, id_empenho, ano);
				double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
				double vl_processado = getProcessado(transacao, id_empenho, ano);
				double vl_pagamento = getPagamento(transacao, id_empenho, ano);
				
				// Balance left on the EMR empenho is VALOR minus cancelled, non-processed
				// cancelled and paid amounts. Example: VALOR 1000, cancelado 100, canceladoNP 50,
				// pagamento 200 gives vl_resto 650.
				double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
				double vl_naoprocessado = 0;
				// Only cancelado and pagamento come off the processed total, not canceladoNP.
				// Continuing the example with processado 600: 600 - 300 = 300, so vl_naoprocessado
				// = 650 - 300 = 350.
				vl_processado -= (vl_cancelado + vl_pagamento);
				// When nothing is left, vl_naoprocessado stays 0. A positive processed balance
				// then counts as fully processed.
				if (vl_resto != 0) {				
					vl_naoprocessado = vl_resto - vl_processado;
				}
				
				// A mixed balance counts as processed only if the 'SER' empenho with this numero
				// had a liquidation dated before Global.exercicio.
				if (vl_processado > 0.0 && vl_naoprocessado > 0.0) {
					// Parte processada e parte nao processada: verifica liquidacao em exercicio anterior
					sql = "SELECT count(*)\n" +
					"from CONTABIL_LIQUIDACAO l\n" +
					"inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
					"WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
					"AND e.NUMERO = " + numero + "\n" +
					"AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
					qry = transacao.createStatement().executeQuery(sql);
					qry.next();
					return qry.getInt(1) > 0;
				}else if (vl_processado > 0 && vl_naoprocessado == 0.0){
				    return true;
				}else {
					return false;
				}
			}else {
				// With no EMR row for this empenho and year, the result is false and nothing is
				// thrown.
				System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
				return false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Adiantamento de Unidade Descentralizada
	 */
	private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
		where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) " +
                "FROM CONTABIL_PAGAMENTO PG " +
                "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO " +
                "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO " +
                "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND " +
			"EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio +" AND \nextract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
		// The caller's where is joined after AND and must not be empty. The count query has only
		// aliases A and E, so the condition may reference only those two.
		try {
			String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
		    where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n" +
			"(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
			"inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
			"where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
			"and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" +
			"(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
			"inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
			"where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
			"and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" +
			"E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO\n" +
			"from CONTABIL_ADIANTAMENTO A\n" +
			"inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" +
			where;
			qry = transacao.createStatement().executeQuery(sql);
			// Cancellation is checked only between rows, so the row in progress always finishes.
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
				lancto.tipo_evento = "ADU";
				lancto.evento = "ADU";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				// The value is the sum of non-annulled payments. Annulled payments (VL_DEVOLUCAO)
				// go to adiantamentoGasto as a separate argument.
				lancto.valor = qry.getDouble("VL_UTILIZADO");
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// Keeps the first two characters of the aplicacao and pads with zeros, so
				// "01110000" becomes "01000000". ID_RECURSO needs at least two characters. This
				// line sits outside the per-row try, so a failure here ends the whole run instead
				// of just skipping the row.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.id_regplano =qry.getInt("ID_VPDADIANTA");
				lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
				try {
					Contabilizacao2014.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
					if (progressoInterface != null) {
						// Progress advances only on success, so failed rows leave the bar short of
						// its maximum.
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A row failure is logged only when exibirErro is set, but it always raises
					// erros, and the loop goes on with the next row.
					if(exibirErro) {						
						addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}
	
	
	/**
	 * The same where feeds the count query, which has only alias A. The count includes rows with
	 * VL_PRESTACAO <= 0, which the main query skips.
	 */
	private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
		where = " WHERE  " + where;

		try {
			String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();			
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
				
			sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
				"P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE\n" +
				"from CONTABIL_CONVENIO_PREST A\n" +
				"inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
				"left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
				"left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
				"left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
				"left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
				 where +
				" and a.VL_PRESTACAO > 0";

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				// ID_CONVENIO is read as digits, with blanks turned into zeros, so "2014  12"
				// becomes 20140012. Any other non-digit stops the whole run, because this line is
				// outside the per-row try.
				lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
				lancto.tipo_evento = "QCO";
				// evento holds TIPO_FORNECEDOR. Its first character selects the quitação branch
				// further down.
				lancto.evento = qry.getString(6);
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
				// Supplier-type conventions take the payment date as the forecast date. Others
				// take the receipt date. Both fall back to DT_PREST.
				if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
					if (qry.getDate("DT_PAGO") != null) {
						lancto.dt_previsao = qry.getDate("DT_PAGO");
					}else {
						lancto.dt_previsao = qry.getDate("DT_PREST");
					}
				}else {
					if (qry.getDate("DT_RECEBE") != null) {
						lancto.dt_previsao = qry.getDate("DT_RECEBE");
					}else {
						lancto.dt_previsao = qry.getDate("DT_PREST");
					}
				}
			
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
				lancto.valor = qry.getDouble("VL_PRESTACAO");
				try {
					
					Contabilizacao2014.processarQuitacaoConvenio(transacao,lancto,lancto.evento.charAt(0), lancto.id_exercicio , lancto.id_orgao);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {					
						addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
				
			}

			qry.getStatement().close();
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Assinatura, aditivos, estorno e reajuste de contratos
	 */
	private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
		where = " WHERE  " + where;
		// Each of the three conditions gets its own WHERE, so none of them may be empty.
		where_aditivo = " where " + where_aditivo;
		where_estorno = " where " + where_estorno;
		where_reajuste = " where " + where_reajuste;
		try {
			String sql = "select count(*) from CONTABIL_CONTRATO A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			// The maximum counts only contracts matching where. Aditivo, estorno and reajuste rows
			// keep adding to the same counter without a reset.
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// The second UNION branch picks up aditivos through ID_PARENTE and uses the parent
			// contract's ID_FICHA_VARIACAO. Only the first branch uses the caller's where.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n" +
			"FROM CONTABIL_CONTRATO A\n" +
			"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
			where +
			"\nunion all\n" +
			"SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n" +
			"FROM CONTABIL_CONTRATO A\n" +
			"inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
			"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" + 
			where_aditivo;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.tipo_evento = "COT";
				lancto.evento = "VAR";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				// id_exercicio comes from the parameter, not from the ID_EXERCICIO column the
				// query computes from the date.
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
				try {
					Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
						addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
				
			}
			qry.getStatement().close();
			
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_estorno;

			// After a cancel, this query and the reajuste query still run, but their loops exit at
			// once.
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.tipo_evento = "COT";
				lancto.evento = "VAR";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// Estornos are posted with the sign flipped, so 500 becomes -500 through the same
				// escriturarVariacao used for signatures. Reajustes keep their sign.
				lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
				lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
				try {
					Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
						addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
				
			}
			qry.getStatement().close();

			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
					"A.ID_SEQUENCIAL, E.OBSERVACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					"AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_reajuste;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.tipo_evento = "COT";
				lancto.evento = "VAR";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VL_REAJUSTE");
				lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
				try {
					Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
						addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
