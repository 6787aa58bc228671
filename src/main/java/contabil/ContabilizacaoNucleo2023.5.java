package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContabilizacaoNucleo2023 extends ContabilizacaoNucleoAbstrato {
	private String id_orgao;
	private boolean exibirErro;
	private boolean cancelado;
    private boolean erros;
	private ProgressoInterface progressoInterface;
	
	/**
	 * Returns the due date and then the liquidation date of the first matching row. The list is
	 * empty when nothing matches or the event is not one of the listed codes.
	 */
	private List<Date> getDataLiquidacao(final Connection transacao, final int id_empenho, final int exercicio, final int numero, final String tipoDespesa, final String evento, final int mes, final String dataPagto) {
		final List<Date> out = new ArrayList<java.util.Date>();
		String sql = null;
		String sqlPOA = null;
		String and = "\nand p.data_referencia = l.vencimento ";
		String order = "\n order by 2 asc";
		// Any event code not handled below leaves sql null, and the method returns an empty list
		// without querying.
		switch (evento) {
			case "LRA":
				sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
						+ "FROM CONTABIL_LIQUIDACAO l \n"
						+ "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.ID_EMPENHO = " + id_empenho + "\n"
						+ "AND e.NUMERO = " + numero + "\n"						
						+ "ORDER BY 2 desc ";
				break;
			case "PGR":
			case "PRA":
				sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
						+ "FROM CONTABIL_LIQUIDACAO l \n"
						+ "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE l.ANULACAO = 'N'  and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.ID_EMPENHO = " + id_empenho + "\n"
						+ "AND e.NUMERO = " + numero + "\n"						
						+ "ORDER BY 2 desc ";
				break;
			case "LOA":
				sql = "SELECT l.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" + "FROM CONTABIL_LIQUIDACAO l\n"
						+ "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.NUMERO = " + numero + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND l.ANULACAO = 'N'\n" + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
						+ "ORDER BY 2 desc";
				break;
			case "PGO":
				sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" + "FROM CONTABIL_LIQUIDACAO l\n"
						+ "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.NUMERO = " + numero + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND l.ANULACAO = 'N'\n" + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
						+ "AND EXTRACT(month from l.DATA) <= " + mes;
				// A null or empty payment date adds no upper bound on the liquidation date.
				if (dataPagto != null && !dataPagto.equals("")) {
					sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
				}
				sql += "\norder by 2 desc";
				break;
			case "POA":
				sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" + "FROM CONTABIL_LIQUIDACAO l\n"
						+ "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n"
						+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.NUMERO = " + numero + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND l.ANULACAO = 'N'\n" + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
						+ "AND EXTRACT(month from l.DATA) <= " + mes;
				// The POA variant orders ascending by due date, so the earliest due date wins. The
				// other branches order descending by liquidation date, so the latest liquidation
				// wins.
				sqlPOA = sql + "\norder by 1 ";
				sql += and + "\norder by 2 desc";
				break;
			case "PLO":
				sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
						+ "FROM CONTABIL_PRELIQUIDACAO l \n"
						+ "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.ID_EMPENHO = " + id_empenho + "\n"
						+ "AND e.NUMERO = " + numero + "\n"						
						+ "order by 2 desc";
				break;
			case "PLA":
				sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
						+ "FROM CONTABIL_PRELIQUIDACAO l \n"
						+ "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
						+ "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
						+ "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
						+ "AND e.ID_EXERCICIO = " + exercicio + "\n"
						+ "AND e.ID_EMPENHO = " + id_empenho + "\n"
						+ "AND e.NUMERO = " + numero + "\n"						
						+ "order by 2 desc";
				break;
		}
		try {
			if (sql != null) {
				// For POA the due-date ordered query runs here.
				ResultSet qry = transacao.createStatement().executeQuery((evento.equals("POA") ? sqlPOA : sql));
				if (qry.next()) {
					out.add(qry.getDate(1));
					out.add(qry.getDate(2));
				}
				else if (!qry.next() && evento.equals("POA")) {
					// sem resultado: POA tenta novamente a consulta ordenada por vencimento
					qry = transacao.createStatement().executeQuery(sqlPOA);
					if (qry.next()) {
						out.add(qry.getDate(1));
						out.add(qry.getDate(2));
					}
				}
				qry.getStatement().close();
			}
			return out;
		} catch (Exception e) {
			// SQL failures are rethrown unchecked, and this aborts the caller's whole pass.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Closes restos a pagar. Diary ATR entries debited to 532100000 are processed with 'P', then
	 * those debited to 531100000 with 'N'. Both are dated 31/12 of the exercise.
	 */
	private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
		try {
			String sql = "select count(*)\n"
					+ "from CONTABIL_DIARIO D\n"
					+ "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
					+ "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
					+ "and pc.ID_PLANO = '532100000'\n"
					+ "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and D.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// count(*) always yields exactly one row, so next() needs no check.
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				// The maximum counts 01/01 non-GEN entries credited to 532100000, not the rows the
				// loops walk.
				progressoInterface.setMaximum(qry.getInt(1));
			}			
			qry.getStatement().close();
			sql = "select d.*\n"
					+ "from CONTABIL_DIARIO D\n"
					+ "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
					+ "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.TIPO = 'ATR'\n"
					+ "and pd.ID_PLANO = '532100000'\n"
					+ "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and D.ID_EXERCICIO = " +  id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			// Cancellation is checked only between rows, and a row already started is finished.
			while (qry.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.tipo_evento = "FRP";
				lancto.evento = "FRP";
				lancto.data = "31/12/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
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
				try {
					Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
				} catch (Exception e) {
					// A failing entry is logged only when exibirErro is set. It marks erros and
					// the loop moves on to the next entry.
					if (exibirErro) addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace(); 
				}
				// Progress advances whether or not the entry succeeded.
				if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
			}			
			qry.getStatement().close();
			sql = "select d.*\n"
					+ "from CONTABIL_DIARIO D\n"
					+ "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
					+ "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where d.TIPO = 'ATR'\n"
					+ "and pd.ID_PLANO = '531100000'\n"
					+ "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and d.ID_EXERCICIO = " +  id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.tipo_evento = "FRP";
				lancto.evento = "FRP";
				lancto.data = "31/12/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
				// Same value as the row's ID_EXERCICIO, since the query filters on it.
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
				try {
					Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
				} catch (Exception e) {
					if (exibirErro) addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads the EMR commitment for the given commitment id and year. A missing commitment prints a
	 * message and returns false.
	 */
	private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
		try {
			String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" + "FROM CONTABIL_EMPENHO E\n"
					+ "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" + "AND E.TIPO_DESPESA = 'EMR' ";
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				double vl_cancelado = getCancelado(transacao, id_empenho, ano);
				double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
				double vl_processado = getProcessado(transacao, id_empenho, ano);
				double vl_pagamento = getPagamento(transacao, id_empenho, ano);
				// Worked example: VALOR 1000, cancelled 100, cancelled NP 50, paid 200 and
				// processed 600 give a remainder of 650. Processed becomes 600 - 300 = 300, and
				// not processed becomes 650 - 300 = 350.
				double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
				double vl_naoprocessado = 0;
				vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
				if (vl_resto != 0) {
					vl_naoprocessado = vl_resto - vl_processado;
				}				
				// When both parts are positive, the commitment counts as processed only if it has
				// SER liquidations dated before the current exercise.
				if (vl_processado > 0 && vl_naoprocessado > 0) {
					sql = "SELECT count(*)\n"
							+ "from CONTABIL_LIQUIDACAO l\n"
							+ "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
							+ "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and e.ID_EMPENHO = " + id_empenho
							+ " and e.ID_EXERCICIO = " + ano + "\n" + "AND e.NUMERO = " + numero
							+ "\n" + "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
					qry = transacao.createStatement().executeQuery(sql);
					qry.next();
					if (qry.getInt(1) > 0) {
						return true;
					} else {
						return false;
					}
				} else if (vl_processado > 0 && vl_naoprocessado == 0) {
					return true;
				} else {
					return false;
				}				
			} else {
				System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
				return false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * The caller's where text is appended after a trailing AND, so it must be a bare, non-empty
	 * condition with no leading WHERE or AND. Payments are filtered by month number only, while
	 * DT_TERMINO must fall in both the given year and the given month.
	 */
	private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
		where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
			+ "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
			+ "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n"
			+ "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
		try {
			String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			// VL_UTILIZADO sums non-annulled payments of EMO, SEO, SOA and EOA commitments for the
			// same commitment id. VL_DEVOLUCAO sums the annulled ones.
			sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"
					+ "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
					+ "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
					+ "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
					+ "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO) "
					+ " AS VL_UTILIZADO,\n"
					+ "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
					+ "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
					+ "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
					+ "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO) "
					+ " AS VL_DEVOLUCAO,\n"
					+ "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"
					+ "from CONTABIL_ADIANTAMENTO A\n"
					+ "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
					+ "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
					+ "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + where;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
				lancto.tipo_evento = "ADU";
				lancto.evento = "ADU";
				// Column 3 is DT_TERMINO, so the advance's end date becomes the entry date.
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.valor = qry.getDouble("VL_UTILIZADO");
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_ficha = qry.getInt("ID_FICHA");
				// The ficha exercise is the processing exercise, not the commitment's ANO_EMPENHO.
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// This runs outside the per-row try, so a null or one-character application code
				// aborts the whole pass. Example: "01110000" becomes "01000000".
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
				lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
				try {
					Contabilizacao2022.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
					// Unlike the closing loops, progress here advances only after a successful
					// posting.
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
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
}
