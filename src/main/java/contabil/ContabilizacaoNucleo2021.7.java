package contabil;
import componente.Util;

import comum.Contabilizacao2021;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {
	private ProgressoInterface progressoInterface;
	private int id_exercicio;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;

	/**
	 * Re-posts budget credits as QDD/QDA entries, one per credit row matching where.
	 */
	private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where a.id_tipocred <> 99 and "+where;
		try {						
			String sql = 
					"SELECT COUNT(*) \n"
					+ "FROM CONTABIL_CREDITO A\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n"
					+ "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
					 where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(rs.getInt(1));
			rs.getStatement().close();

			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO "+
					"\nFROM CONTABIL_CREDITO A"+
					"\nINNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL"+
					"\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"+where;
			rs = transacao.createStatement().executeQuery(sql);
			// Setting cancelado stops after the current row, and rows already written stay in the
			// transaction.
			while(rs.next() && !cancelado) {

				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.valor = rs.getDouble("VALOR");
				// Negative values become QDD. Zero or positive values become QDA.
				if(lancto.valor < 0) {
					lancto.tipo_evento = "QDD";
					lancto.evento = "QDD";
				}
				else {
					lancto.tipo_evento = "QDA";
					lancto.evento = "QDA";
				}
				
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				// Keeps the first two characters of the application and pads with six zeros, e.g.
				// "0110000" becomes "01000000". This is outside the per-row try, so a null or
				// one-character ID_RECURSO aborts the whole pass.
				lancto.id_recurso = lancto.id_aplicacao.substring(0,2)+"000000";
				lancto.id_credito_id = lancto.id_lancto;

				try {
					Contabilizacao2021.escriturarCredito(transacao, lancto, false);
				}
				catch(Exception e) {
					
					// A failing row sets erros and the loop goes on. The message is logged only
					// when exibirErro is set.
					if(exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
				// Progress advances even when the entry failed. The other passes count only
				// successful rows.
				if(progressoInterface != null) setProgress(progressoInterface.getValue()+1);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}


	/**
	 * Re-posts transfer forecasts, either the initial ones or those of month mes.
	 */
	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			// The maximum counts every nonzero row of the organ and exercise, whatever the month
			// or especie, so the progress bar may stop short of it.
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			if(!inicial) {
				where_ += " and p.ESPECIE in ('A','E','R') and P.MES_REFERENCIA = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" +
						where_;
			}
			else {
				// The initial pass replaces the filter entirely. It takes only especie 'I' from
				// every month, while the monthly pass takes A, E and R for the reference month.
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n"+
						where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);

				lancto.valor = qry.getDouble("VALOR");

				if (inicial) lancto.data = "01/01/" + id_exercicio;
				else 
					lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;

				// getInt returns 0 for a NULL MES_REFERENCIA too, so either case falls back to
				// MES.
				if(qry.getInt("MES_REFERENCIA") == 0) 
					lancto.dt_previsao = Util.parseBrStrToDate("01/"+qry.getInt("MES")+"/"+ id_exercicio);
				else
					lancto.dt_previsao = Util.parseBrStrToDate("01/"+qry.getInt("MES_REFERENCIA")+"/"+ id_exercicio);


				// A null TIPO_TRANSFERE throws here, outside the per-row try, so it aborts the
				// whole pass instead of logging one row.
				if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A'){
					lancto.tipo_evento = "PCA";
					lancto.evento = "PCA";
				}
				else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E'){
					lancto.tipo_evento = "PCE";
					lancto.evento = "PCE";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A'){
					lancto.tipo_evento = "PRA";
					lancto.evento = "PRA";
				}
				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E'){
					lancto.tipo_evento = "PRE";
					lancto.evento = "PRE";
				}
				else {
					// Column 4 is TIPO_TRANSFERE in both selects, so any other type or especie
					// uses the transfer type itself as the event code.
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}
				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.previsao_especie = qry.getString("ESPECIE").trim();

				lancto.id_origem = qry.getString("ID_CONCESSOR");
				lancto.id_destino = qry.getString("ID_RECEBEDOR");
				// The concessor's organ is used as the account organ.
				lancto.id_orgao_conta = lancto.id_origem;

				try {
					Contabilizacao2021.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Re-posts expense forecasts, either the initial fixation or the entries of month mes.
	 */
	private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			if (!inicial) {
				where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
					  "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					  where_;
			} else {
				where_ += " and P.ESPECIE = 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
					  "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					  where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				char tipo = qry.getString(1).charAt(0);

				lancto.valor = qry.getDouble(2);

				Date dt = qry.getDate("DATA");

				if (inicial) lancto.data = "01/01/" + id_exercicio;
				else {
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
				}
				lancto.dt_previsao = dt;
				// Especie 'I' gives FOD and anything else gives PAD. A negative value overrides
				// both with PED.
				lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				if(lancto.valor < 0) {
					lancto.tipo_evento = "PED";
					lancto.evento = "PED";
				}
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				lancto.id_exercicio_ficha = qry.getInt(9);
				// Both exercise fields come from the ficha join. When no ficha matches, getInt
				// returns 0 for the NULL column, and ID_FICHA does the same.
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();

				try {
					Contabilizacao2021.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Re-posts revenue forecasts, excluding rubricas starting with '92'.
	 */
	private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
					where_+"\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = "+mes;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			if (!inicial) {
				where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = "+mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"+
					  "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"+
					  "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					  "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					  "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
					  where_;
			} 
			else {
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "" + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = "+id_exercicio;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n" +
						"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" + 
						"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
						"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+where_;
			}
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				String tipo = qry.getString(1);

				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_aplicacao = qry.getString(7);

				double valor_restituicao = 0.0;

				if(inicial) lancto.data = "01/01/" + id_exercicio;
				else
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;

				if(qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}
				else if(qry.getString(1).charAt(0) == 'A'){
					lancto.tipo_evento = "PAR";
					lancto.evento = "PAR";
				}

				// A NULL REDUTOR counts as not reducing. Only 'S' marks a reducing ficha.
				lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;

				lancto.valor = qry.getDouble(2) - valor_restituicao;

				lancto.id_lancto = qry.getInt(5);
				lancto.id_ficha = qry.getInt(6);
				lancto.previsao_especie  = qry.getString(1).trim();
				lancto.id_rubrica = qry.getString("ID_RUBRICA");
				// The initial pass dates the forecast by MES; the monthly pass uses
				// MES_REFERENCIA.
				if (inicial) {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" +Util.formatar("00", qry.getInt("MES"))  +"/"+ id_exercicio);
				} else {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" +Util.formatar("00", qry.getInt("MES_REFERENCIA")) +"/"+id_exercicio);
				}
				// Only reducing fichas are remapped: rubrica prefix 15 or 17 gives PRR, 11 gives
				// RRP, 12 gives PRS. Any other prefix keeps the event chosen above. The rubrica
				// needs at least two characters.
				if((lancto.id_rubrica.substring(0,2).equals("15") || lancto.id_rubrica.substring(0,2).equals("17")) && lancto.fichaReceitaRedutora) {
					lancto.tipo_evento = "PRR";
					lancto.evento = "PRR";
				}
				else {
					if(lancto.id_rubrica.substring(0,2).equals("11") && lancto.fichaReceitaRedutora) {
						lancto.tipo_evento = "RRP";
						lancto.evento = "RRP";
					}
					else if(lancto.id_rubrica.substring(0,2).equals("12") && lancto.fichaReceitaRedutora) {
						lancto.tipo_evento = "PRS";
						lancto.evento = "PRS";
					}
				}

				try {
					Contabilizacao2021.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sums the reducing fichas' forecasts that share the first 8 characters of id_receita, the
	 * application and the month. id_receita needs at least 8 characters. The organ comes from
	 * Global.Orgao.id and the exercise from the field, not from parameters.
	 */
	private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
		String sql = "select sum(p.VALOR)\n"+
				"from CONTABIL_PREVISAO_RECEITA p\n"+
				"join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"+
				"join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"+
				"join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"+
				"join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
				"where F.REDUTOR = 'S'\n"+
				"and substring(r.ID_RECEITA from 1 for 8) = "+Util.quotarStr(id_receita.substring(0,8))+"\n"+
				"and f.ID_APLICACAO = "+Util.quotarStr(id_recurso)+"\n"+
				"and p.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
				"and p.MES = "+mes+"\n"+
				"and p.ID_EXERCICIO = "+id_exercicio;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			// The sign is inverted, e.g. a sum of -150.00 returns 150.00. With no matching rows,
			// SUM is NULL and getDouble reads it as 0.
			double valor = qry.getDouble(1) * -1;
			return valor;
		}
		catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}
}
