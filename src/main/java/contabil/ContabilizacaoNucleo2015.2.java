package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Reposts revenue entries for one organ and year. Entries that fail posting set erros, and
 * cancelado stops the loops between rows.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato{
	
	private int id_exercicio;
	private String id_orgao;
	private boolean exibirErro, cancelado, erros;
	private ProgressoInterface progressoInterface;


	/**
	 * Returns {regempenho, exercicio, ficha, fornecedor, regplano}. A missing empenho only prints
	 * a message and yields all zeros, and a missing subelement leaves regplano at 0.
	 */
	private int[] getEmpenho(Connection transacao, int id_regempenho){
		String sql =
				"SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" +
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"WHERE e.ID_REGEMPENHO = " + id_regempenho;

		try {
			int[] out = new int[5];

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado id = " + id_regempenho);
			}

			return out;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Matches only the record with NUMERO = 0 and uses the field id_orgao, not a parameter. With
	 * no match, both slots stay null.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa){
		String sql =
				"SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" +
				"FROM CONTABIL_EMPENHO e\n" +
				"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n" +
				"WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
				"AND e.ID_EXERCICIO = " + ano + "\n" +
				"AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" +
				"AND e.NUMERO = 0\n" +
				"AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);

		try {
			String[] out = new String[2];

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}

			return out;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Takes the ID_PLANO of the account's plan entry, then returns the level-6 entry with that
	 * same code in the given year. Either miss throws.
	 */
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio){
		try {
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" +
									 "from CONTABIL_CONTA_PLANO c \n" +
									 "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n" +
									 "where c.ID_CONTA = " + id_conta + "\n" +
									 "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
									 "and c.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);

			if (!qry.next()) throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);

			sql = "select p.ID_REGPLANO, p.ID_PLANO \n" +
						"from CONTABIL_PLANO_CONTA p \n" +
						"where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;

			qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);

			int id_regplano = qry.getInt(1);
			return id_regplano;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Takes the ID_DESPESA code of the register, then returns the level-6 register with that code
	 * in the field id_exercicio. id_empenho only appears in the error message.
	 */
	private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho){
		try {
			String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
									 "from CONTABIL_DESPESA d\n" +
									 "where d.ID_REGDESPESA = " + id_regdespesa;

			ResultSet qry = transacao.createStatement().executeQuery(sql);

			if (!qry.next()) throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);

			sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
						"from CONTABIL_DESPESA d \n" +
						"where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + id_exercicio;

			qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);

			int id_regplano = qry.getInt(1);
			return id_regplano;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}


	/**
	 * Posts REO/ROA revenue entries. Entries tied to an empenho or to a retention go through
	 * concomitante. Any other entry goes through escriturarReceita2013, and a failure there is
	 * logged and skipped, not fatal.
	 */
	private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio){
		// The caller's filter is ANDed onto the type filter, so it must be a bare condition
		// without WHERE. The same text is used in both queries below.
		if (where.length() != 0) where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
		else where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";

		try {
			// R here is the ficha's own revenue, but in the main query R is its grandparent. A
			// filter on R can therefore make this count differ from the rows read, and the count
			// only sets the progress maximum.
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
									 "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
						"F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
						"L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO \n" +
						"FROM CONTABIL_LANCTO_RECEITA L\n" +
						"LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
						"LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
						"LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
						"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" + where;

			qry = transacao.createStatement().executeQuery(sql);
			// next() is called before the cancel flag is checked, so one more row is fetched after
			// a cancel but not processed.
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				lancto.evento = "REO";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.valor = qry.getDouble("VALOR");
				// A null COMPETENCIA and "N" both become "N", and any other value is kept as is.
				lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
				lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				// The contract's supplier wins when a contract is set. Otherwise the entry's own
				// supplier is used, and a null column reads as 0.
				if (qry.getString("ID_CONTRATO") != null) lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				else lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
				lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
				lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

				// With no rubrica the entry is logged but still posted, with
				// id_receita_contabilizar left unset. A rubrica shorter than two characters throws
				// and aborts the whole run.
				if (qry.getString("ID_RUBRICA") == null) addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97"))
					lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
				else {
					// Rubricas 95, 92 and 97 post under their own code and keep their type. Any
					// other rubrica posts under the plan account code, and a negative value turns
					// REO into ROA and REE into REA.
					lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
					if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) lancto.tipo_evento = "ROA";
					else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) lancto.tipo_evento = "REA";
				}

				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_receita = qry.getString("SUB_ALINEA");
				lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				// ID_CONVENIO is coalesced to '' in the query, so the empty test is what skips it.
				// The agreement's supplier replaces the one chosen above, and a result of 0 is
				// logged but the entry is still posted.
				if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
					lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
					if (lancto.id_fornecedor == 0) addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				}

				// lançamentos ligados a empenho ou de retenção são escriturados como concomitantes
				if ((qry.getInt("ID_REGEMPENHO") > 0) ||
						(qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
					// id_origem is assigned after this call, so concomitante never sees "RRE". An
					// exception here is not caught locally and ends the whole loop.
					Contabilizacao2015.concomitante(transacao, lancto, false);
					lancto.id_origem = "RRE";
				} else {

					lancto.id_origem = "REO";
					try {
						Contabilizacao2015.escriturarReceita2013(transacao, lancto);
					} catch (Exception e) {
						e.printStackTrace();

						if (exibirErro) addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
						erros = true;
					}

					// Progress only advances on this branch, so rows that take the concomitante
					// path leave the bar short of its maximum.
					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Selects the same REO/ROA entries as recontabilizarREO, but only posts those tied to an
	 * empenho or whose history starts with "RETEN"; other rows are skipped without advancing
	 * progress.
	 */
	private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio){
		if (where.length() != 0) where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
		else where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";

		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
									 "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
						"F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
						"L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE \n" +
						"FROM CONTABIL_LANCTO_RECEITA L\n" +
						"LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
						"LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
						"LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
						"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" + where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				lancto.transfere = qry.getString("TRANSFERE");
				lancto.evento = "REP";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
				lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				if (qry.getString("ID_CONTRATO") != null) lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				else lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
				lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
				lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

				if (qry.getString("ID_RUBRICA") == null) addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92"))
					lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
				else {
					lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
					if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) lancto.tipo_evento = "ROA";
					else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) lancto.tipo_evento = "REA";
				}

				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_receita = qry.getString("SUB_ALINEA");
				lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
					lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
					if (lancto.id_fornecedor == 0) addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				}

				// só lançamentos ligados a empenho ou de retenção são escriturados aqui
				if ((qry.getInt("ID_REGEMPENHO") > 0) ||
						(qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
					lancto.id_origem = "REP";

					try {
						Contabilizacao2015.escriturarRetencaoOrcamentaria(transacao, lancto);
						// The transfer runs only after the retention posted without error. It
						// overwrites tipo_evento and evento, so anything reading lancto afterwards
						// sees TDE.
						if (lancto.transfere != null && lancto.transfere.equals("S")) {
							lancto.tipo_evento = "TDE";
							lancto.evento = "TDE";
							Contabilizacao2015.escriturarTransfereDispExtra(transacao, lancto);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (exibirErro) addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
						erros = true;
					}

					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


}
