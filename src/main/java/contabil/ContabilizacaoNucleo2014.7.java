package contabil;
import componente.Util;

import comum.Contabilizacao2014;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Rebuilds 2014 accounting entries from credit, forecast and appropriation rows. Each row becomes
 * a Contabilizacao2014.LanctoEscriturar that is posted through the given connection. A failing row
 * sets erros and processing moves on to the next row.
 */
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato {

	private int id_exercicio;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;
	private ProgressoInterface progressoInterface;

	/**
	 * where is a bare condition without the WHERE keyword; it is prefixed here and shared by both
	 * queries, so it may only reference aliases A and E.
	 */
	private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where "+where;

		try {
			// The count omits the CONTABIL_FICHA_DESPESA join, so the progress maximum can exceed
			// the rows actually iterated.
			String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n" + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"+where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(rs.getInt(1));
			}
			rs.getStatement().close();
			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
				+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
				+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"+where;
			
			rs = transacao.createStatement().executeQuery(sql);
			// Setting cancelado stops at the next row; rows already posted are not undone here.
			while (rs.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;				
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.tipo_evento = "CRE";
				lancto.evento = lancto.tipo_evento;
				lancto.valor = rs.getDouble("VALOR");
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				// Keeps the first two characters of the application and zero-fills the rest, e.g.
				// "01100000" gives "01000000". This runs outside the per-row try, so a null or
				// one-character ID_RECURSO aborts the whole method.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_credito_id = lancto.id_lancto;
				// Per-row failures are logged only when exibirErro, but erros is always set.
				// Progress advances even for failed rows.
				try {
					Contabilizacao2014.escriturarCredito(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		// The count uses only this base filter, so the maximum covers every month and species, not
		// just the rows selected below.
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			if (!inicial) {
				where_ = where_ + " and p.ESPECIE in ('A','E') and P.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
			} else {
				// Initial mode replaces the filter entirely: species 'I' from every month,
				// ignoring mes.
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) +
						" and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR "
						+ "FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				// A null ESPECIE is treated as 'I' for tipo.
				char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
				lancto.valor = qry.getDouble("VALOR");
				if (inicial) {
					lancto.data = "01/01/" + id_exercicio;
				} else {
					// The month is not zero-padded, e.g. month 3 gives "01/3/2014".
					lancto.data = "01/" + qry.getInt("MES")+ "/" + id_exercicio;
				}
				// getInt returns 0 for SQL NULL, so a missing reference month falls back to MES.
				if (qry.getInt("MES_REFERENCIA") == 0) {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
				} else {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
				}
				// PTC/PTR combined with species A or E map to fixed events. Any other combination
				// uses column 4, which is TIPO_TRANSFERE in both SELECTs.
				if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A') {
					lancto.tipo_evento = "PCA";
					lancto.evento = "PCA";
				} else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E') {
					lancto.tipo_evento = "PCE";
					lancto.evento = "PCE";
				} else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A') {
					lancto.tipo_evento = "PRA";
					lancto.evento = "PRA";
				} else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E') {
					lancto.tipo_evento = "PRE";
					lancto.evento = "PRE";
				} else {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}

				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.previsao_especie = qry.getString("ESPECIE").trim();
				lancto.id_origem = qry.getString("ID_CONCESSOR");
				lancto.id_destino = qry.getString("ID_RECEBEDOR");
				try {
                    // Unlike credits, progress advances here only when processing succeeds.
                    Contabilizacao2014.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}	
	
	private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			
			qry.getStatement().close();
			if (!inicial){
				// Monthly mode takes every species except 'I' for the given month; initial mode
				// takes 'I' from all months.
				where_ = where_ + " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
						+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
			} else {
				where_ = where_ + " and P.ESPECIE = 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
						+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				// Positional reads follow the SELECT order: 1 ESPECIE, 2 VALOR, 3 MES, 5
				// ID_PREVISAO, 6 ID_FICHA, 7 ID_APLICACAO, 9 F.ID_EXERCICIO. Reordering the
				// columns breaks them.
				char tipo = qry.getString(1).charAt(0);
				lancto.valor = qry.getDouble(2);
				Date dt = qry.getDate("DATA");
				if (inicial) {
					lancto.data = "01/01/" + id_exercicio;
				} else {
					lancto.data = Util.parseSqlToBrDate(dt);
				}
				// The month is zero-padded here, e.g. 3 gives "01/03/2014".
				lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio);
				lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				// The exercise comes from the LEFT JOINed ficha. When no ficha matches it reads as
				// 0, while the id_exercicio parameter is still passed to processing.
				lancto.id_exercicio_ficha = qry.getInt(9);
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();
				try {
                    Contabilizacao2014.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (exibirErro) {
					addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
				}
				erros = true;

			}
		}
		qry.getStatement().close();
	} catch (Exception e) {
		throw new RuntimeException(e);
	 }
	}

	private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			// Unlike the other counts, this one already filters by mes, so in initial mode it can
			// differ from the rows read.
			String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P " +
					"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+where_+"\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}

			qry.getStatement().close();
			if (!inicial) {
				where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n" +
						"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
						"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
						"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
			} else {
				// Initial mode rebuilds the filter: species 'I' from all months, still excluding
				// rubric prefix 92.
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA "
						+ " FROM CONTABIL_PREVISAO_RECEITA P\n" +
						"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
						"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
						"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
			}
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				String tipo = qry.getString(1);
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_aplicacao = qry.getString(7);				
				
				double valor_restituicao = 0;
				if (inicial) {
					lancto.data = "01/01/" + id_exercicio;
				} else {
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
				}
				if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				} else if (qry.getString(1).charAt(0) == 'A') {
					lancto.tipo_evento = "PAR";
					lancto.evento = "PAR";
				}
				lancto.valor = qry.getDouble(2) - valor_restituicao;
				lancto.id_lancto = qry.getInt(5);
				lancto.id_ficha = qry.getInt(6);
				lancto.previsao_especie = qry.getString(1).trim();
				lancto.id_rubrica = qry.getString("ID_RUBRICA");
				// Initial rows date the forecast by MES; monthly rows date it by MES_REFERENCIA.
				if (inicial){
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
				}else{
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
				}
				// Rubric prefix wins over species: 95 or 97 gives PRR, 91 gives RRP. id_rubrica is
				// non-null here because the query filter excludes NULL rubrics.
				if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
					lancto.tipo_evento = "PRR";
					lancto.evento = "PRR";
				} else if (lancto.id_rubrica.substring(0, 2).equals("91")) {
					lancto.tipo_evento = "RRP";
					lancto.evento = "RRP";
				} else if (lancto.id_rubrica.substring(0, 2).equals("92")) {
					lancto.tipo_evento = "PRS";
					lancto.evento = "PRS";
				}
				try {
                    Contabilizacao2014.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Soma, com sinal invertido, das previsões de restituição (rubrica 92) da receita e recurso no mês
	private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
		// Filters by the id_exercicio field and Global.Orgao.id, not by parameters. id_receita
		// must have at least 8 characters.
		String sql = "select sum(p.VALOR)\n" +
					"from CONTABIL_PREVISAO_RECEITA p\n" +
					"join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					"join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					"join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					"join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
					"where substring(ru.ID_RECEITA from 1 for 2) = '92' \n" +
					"and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) +"\n" +
					"and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) +"\n" +
					"and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +"\n" +
					"and p.MES = " + mes + "\n" +
					"and p.ID_EXERCICIO = " + id_exercicio ;

		try{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			// SUM over no rows is NULL, which getDouble reads as 0, giving 0. A sum of 150.00
			// returns -150.00.
			double valor = qry.getDouble(1) * -1;
			return valor;
		}catch (Exception e) {
			throw new RuntimeException (e);
		}

	}

}
