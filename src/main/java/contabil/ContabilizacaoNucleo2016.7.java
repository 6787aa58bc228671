package contabil;

import componente.Util;
import comum.Contabilizacao2016;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Reposts the budget entries of one exercise: supplementary credits, transfer forecasts, expense
 * fixing and revenue forecasts. Each method builds one LanctoEscriturar per row and hands it to
 * Contabilizacao2016.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {

	/**
	 * Only getSomaRestituicao reads this field. The other methods take an id_exercicio parameter
	 * that shadows it.
	 */
	private int id_exercicio;
	private boolean exibirErro;

	/**
	 * When cancelado is set, every loop stops before its next row. A failing row sets erros and
	 * the loop goes on with the next one.
	 */
	private boolean cancelado, erros;

	private ProgressoInterface progressoInterface;

	/**
	 * The where argument must be a bare condition, because the keyword is prepended here. It is
	 * applied to both the count query and the row query.
	 */
	private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where " + where;

		try {
			String sql = "SELECT COUNT(*) "
					+ "\n"
					+ "FROM CONTABIL_CREDITO A"
					+ "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO "
					+ "\n"
					+ "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL"
					+ "\n"
					+ where;

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();

			// The bar is reset before its maximum is taken from the count, so each method starts
			// the progress from zero.
			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(rs.getInt(1));

			rs.getStatement().close();

			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO "
					+ "\n"
					+ "FROM CONTABIL_CREDITO A"
					+ "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL"
					+ "\n"
					+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
					+ where;

			rs = transacao.createStatement().executeQuery(sql);

			while (rs.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.valor = rs.getDouble("VALOR");

				// The sign of the value picks the event. A negative value posts QDD, while zero or
				// a positive value posts QDA.
				if (lancto.valor < 0) {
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
				// The resource is the first two characters of the application padded with zeros.
				// For example, "01234567" becomes "01000000". ID_RECURSO therefore needs at least
				// two characters.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

				lancto.id_credito_id = lancto.id_lancto;

				try {
					Contabilizacao2016.escriturarCredito(transacao, lancto, false);
				} catch (Exception e) {
					// When exibirErro is false the failure is not logged at all, and only the
					// erros flag records it.
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * With inicial set, only species 'I' of the whole year is read. Otherwise only species 'A' and
	 * 'E' of the given month are read.
	 */
	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			if (!inicial) {
				where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR"
						+ " from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;

			} else {
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;

				sql =
					"SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR "
						+ "FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;

			}

			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				// A null species is treated as 'I' for the branch below.
				char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
				lancto.valor = qry.getDouble("VALOR");
				
				if (inicial)
					lancto.data = "01/01/" + id_exercicio;
				else {
					// This month is not zero-padded, so March gives "01/3/2016".
					lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
				}
		
				// A MES_REFERENCIA of 0, which is also what getInt returns for SQL NULL, falls
				// back to MES.
				if (qry.getInt("MES_REFERENCIA") == 0)
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
				else {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
				}
				
				// PTC and PTR combined with species A or E map to their own events. Any other
				// combination uses the raw TIPO_TRANSFERE, which is column 4 in both selects.
				if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A') {
					lancto.tipo_evento = "PCA";
					lancto.evento = "PCA";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E') {
					lancto.tipo_evento = "PCE";
					lancto.evento = "PCE";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A') {
					lancto.tipo_evento = "PRA";
					lancto.evento = "PRA";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E') {
					lancto.tipo_evento = "PRE";
					lancto.evento = "PRE";
				}

				else {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}

				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.previsao_especie = qry.getString("ESPECIE").trim();
				lancto.id_origem = qry.getString("ID_CONCESSOR");
				lancto.id_destino = qry.getString("ID_RECEBEDOR");
				// The account body is the grantor (ID_CONCESSOR), not the body being processed.
				lancto.id_orgao_conta = lancto.id_origem;
				
				try {
					// The last char comes from column 1. In the initial query this is the literal
					// 'I'.
					Contabilizacao2016.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

					// Unlike recontabilizarQDD, progress here advances only when the row posts
					// without error.
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					
					erros = true;
				}
			}

			qry.getStatement().close();
		}

		catch (Exception e) {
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

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			// Monthly runs take every species except 'I'. Initial runs take only 'I', whatever the
			// month.
			if (!inicial) {
				where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";

				// The ficha is LEFT JOINed, so a forecast without a ficha still arrives. Its
				// ID_FICHA and ID_EXERCICIO then read as 0.
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
						+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;

			} else {
				where_ += " and P.ESPECIE = 'I'";

				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
						+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;

			}
			
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

				char tipo = qry.getString(1).charAt(0);
				lancto.valor = qry.getDouble(2);
				
				Date dt = qry.getDate("DATA");
				
				// Initial entries are dated 1 January. The others keep the date stored on the
				// forecast.
				if (inicial) 
					lancto.data = "01/01/" + id_exercicio;
				else
					lancto.data = Util.parseSqlToBrDate(dt);
				
				// The month is zero-padded, so 3 gives "01/03/2016".
				lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio);
				// Species 'I' posts FOD and every other species posts PAD.
				lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				
				lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				// Both exercise fields come from the ficha row, not from the parameter.
				lancto.id_exercicio_ficha = qry.getInt(9);
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();
				
				try {
					Contabilizacao2016.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					
					erros = true;
				}
			}

			qry.getStatement().close();
		}

		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;

		try {
			// The rubrica is the grandparent of the revenue (R, then A, then RU). If that chain is
			// missing, the substring is NULL, so "<> '92'" is not true and the row is excluded.
			String sql =
				"select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
					+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
					+ "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
					+ "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_ + "\n"
					+ "and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			if (!inicial) {
				// Rubricas starting with "92" are left out. Their amounts are read separately by
				// getSomaRestituicao.
				where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;

				sql =
					"SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA "
						+ "FROM CONTABIL_PREVISAO_RECEITA P\n"
						+ "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
						+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
						+ "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
						+ "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;

			} else {
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;

				sql =
					"SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA "
						+ " FROM CONTABIL_PREVISAO_RECEITA P\n"
						+ "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
						+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
						+ "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
						+ "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;

			}

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				String tipo = qry.getString(1);
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_aplicacao = qry.getString(7);
				
				double valor_restituicao = 0.0;

				if (inicial)
					lancto.data = "01/01/" + id_exercicio;

				else {
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
				}

				// 'I' and 'E' take their event from TIPO_PREVISAO and 'A' posts PAR. The rubrica
				// checks below override both.
				if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}

				else if (qry.getString(1).charAt(0) == 'A') {
					lancto.tipo_evento = "PAR";
					lancto.evento = "PAR";
				}

				lancto.valor = qry.getDouble(2) - valor_restituicao;
				lancto.id_lancto = qry.getInt(5);
				lancto.id_ficha = qry.getInt(6);
				lancto.previsao_especie = qry.getString(1).trim();
				
				lancto.id_rubrica = qry.getString("ID_RUBRICA");

				// Initial runs date the forecast by MES, while monthly runs use MES_REFERENCIA.
				if (inicial)
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
				else
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);

				// The rubrica prefix takes precedence over the species event. 95 and 97 give PRR,
				// 91 gives RRP and 92 gives PRS.
				if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
					lancto.tipo_evento = "PRR";
					lancto.evento = "PRR";
				}

				else if (lancto.id_rubrica.substring(0, 2).equals("91")) {
					lancto.tipo_evento = "RRP";
					lancto.evento = "RRP";
				}

				else if (lancto.id_rubrica.substring(0, 2).equals("92")) {
					lancto.tipo_evento = "PRS";
					lancto.evento = "PRS";
				}
				
				try {
					// Here the species goes in both as the full string and as its first char.
					Contabilizacao2016.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					
					erros = true;
				}
			}

			qry.getStatement().close();
		}

		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// soma das previsões da rubrica 92 (restituições) no mês, com o sinal invertido
	private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
		// The match uses the first 8 characters of id_receita, so it needs at least that length.
		// The body comes from Global.Orgao.id and the exercise from the field, not from
		// parameters.
		String sql =
			"select sum(p.VALOR)\n"
				+ "from CONTABIL_PREVISAO_RECEITA p\n"
				+ "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
				+ "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
				+ "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
				+ "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
				+ "where substring(ru.ID_RECEITA from 1 for 2) = '92' \nand substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
				+ "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and p.MES = " + mes + "\n"
				+ "and p.ID_EXERCICIO = " + id_exercicio;

		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			// With no matching rows the sum is NULL. getDouble then returns 0, so the result is
			// zero.
			double valor = qry.getDouble(1) * -1;

			return valor;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}

	}

}
