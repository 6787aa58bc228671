package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2016;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato {

	private boolean exibirErro;

	/* Controllers */
	private boolean cancelado;
	private boolean erros;

	private ProgressoInterface progressoInterface;

	/**
	 * Books extra-budget payments. The caller's condition is ANDed onto the fixed filter, so it
	 * must be non-empty and may use only aliases A and E, which are the only ones the count query
	 * joins.
	 */
	private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			// When the entry has no ID_ORIGEM_EXTRA, it falls back to the origin of the NUMERO = 0
			// 'EME' entry with the same ID_EMPENHO, exercise and órgão.
			sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
					+ "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n"
					+ "                from CONTABIL_EMPENHO ee \n"
					+ "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n"
					+ "                and ee.ID_EMPENHO = e.ID_EMPENHO \n"
					+ "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n"
					+ "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA , "
					+ " E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
					+ "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
					+ where + " ORDER BY A.DATA";
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next()) {
				// Cancelling stops between records. Records already booked are not rolled back
				// here.
				if (cancelado)
					break;

				// Column 7 is A.ANULACAO: "S" or "A" marks an annulment, which is booked as PEA.
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				/* Evento */
				if (qry.getString(7).equals("S") || qry.getString(7).equals("A"))
					lancto.tipo_evento = "PEA";
				else
					lancto.tipo_evento = "PGE";

				lancto.valor = qry.getDouble("VALOR");
				/* Id. do lancto */
				lancto.id_lancto = qry.getInt("ID_PAGTO");

				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");

				/* Orgão Empenho */
				lancto.id_orgao = id_orgao;
				lancto.id_convenio = qry.getString("ID_CONVENIO");

				lancto.id_exercicio = id_exercicio;

				lancto.id_orgao = id_orgao;
				/* Orgão Conta */
				lancto.id_orgao_conta = id_orgao;

				lancto.documento = qry.getString("DOCUMENTO");
				lancto.historico = qry.getString("HISTORICO");

				/* Id. Conta */
				lancto.id_conta = qry.getInt("ID_CONTA");

				/* Conta debitada/creditada */
				lancto.id_regplano = qry.getInt("ID_REGPLANO");

				lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);

				lancto.id_origem = "N";
				lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
				/* Recurso/Destinação */
				if (qry.getString("RECURSO_PAGTO") != null) {
					// The payment's own recurso takes precedence over the ficha's. The recurso
					// keeps the first two characters padded with seven zeros, so "0110000" becomes
					// "010000000". The value needs at least two characters.
					lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
					lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
				} else {
					lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
					lancto.id_aplicacao = qry.getString("ID_RECURSO");
				}
				// getInt returns 0 for SQL NULL, so entries without an origin take the non-budget
				// PEE branch below.
				if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
					lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
					lancto.id_origem = "S";
					// out[0] is the ficha, out[1] its exercise and out[2] the key passed to
					// getDespesa. A ficha of 0 means no budget ficha was found, so the entry is
					// booked as PEE against its own extra ficha.
					int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_ficha = out[0];

					if (lancto.id_ficha > 0) {
						lancto.id_exercicio_ficha = out[1];
						lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
						lancto.id_despesa = getDespesa(transacao, out[2]);
						lancto.evento = "PGE";

						// If the origin has no recurso, the error is logged and flagged, but the
						// payment is still booked with the recurso chosen above.
						String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
						if (rec != null && rec.length > 0) {
							if (rec[1]!= null) {
								lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
								lancto.id_aplicacao = rec[1];
							} else {
								if (exibirErro)
									addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
								erros = true;
							}
						}
					} else {
						lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
						lancto.evento = "PEE";
						lancto.id_exercicio_ficha = lancto.id_exercicio;
						lancto.id_ficha = qry.getInt("ID_EXTRA");
						lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					}
				} else {
					lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
					lancto.evento = "PEE";
					lancto.id_exercicio_ficha = lancto.id_exercicio;
					lancto.id_ficha = qry.getInt("ID_EXTRA");
					lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				}

				lancto.id_contrato = qry.getString("ID_CONTRATO");

				// A failing record is logged and flagged, and the loop goes on with the next one.
				// Entries already booked stay in the uncommitted transaction.
				try {
					Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro)
						addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;
				}
				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Selects only liquidations dated in id_exercicio on empenhos from earlier exercises. The
	 * caller's condition is ANDed on, so it must be a non-empty predicate over A, E or P.
	 */
	private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio +
				" AND E.ID_EXERCICIO < " + id_exercicio +
				" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
					+ where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			/* Total */
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
					+ "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, " +
					"FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n" +
					"FROM CONTABIL_LIQUIDACAO A\n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
					"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n" +
					where;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next()) {
				if (cancelado)
					break;

				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				// Pre-liquidated empenhos are booked as PLR (PRA for annulments). The others are
				// booked as LRP if processed and LRN if not.
				if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
					/* Evento */
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "LRA";
					else
						lancto.tipo_evento = "LRP";

					boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
					if (processado)
						lancto.evento = "LRP";
					else
						lancto.evento = "LRN";
				} else {
					/* Evento */
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "PRA";
					else
						lancto.tipo_evento = "PLR";

					lancto.evento = "PLR";
				}

				lancto.valor = qry.getDouble("VALOR");
				/* Id. do lancto */
				lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");

				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha = qry.getInt("ID_FICHA");

				{
					// Column 1 is ID_LIQUIDACAO.
					lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
					lancto.id_regplano = qry.getInt("ID_REGPLANO");

					lancto.id_exercicio = id_exercicio;

					lancto.id_despesa = qry.getString("ID_DESPESA");
					lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

					lancto.id_orgao = id_orgao;
					lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
					lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
					lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				}

				// Chooses the restos account by exercise. 2013 uses the despesa's contrapartida,
				// 2015 uses ID_PLANO, and every other year, including 2014, uses ID_DESPESA. The
				// lookups take Global.exercicio, not id_exercicio.
				switch (id_exercicio) {
					case 2013:
						lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
						break;
					case 2015:
						lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
						break;
					default:
						lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
				}

				lancto.dt_previsao = qry.getDate("VENCIMENTO");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");
				lancto.id_rubrica = qry.getString("ID_DESPESA");

				try {
					// The last flag is false only for órgãos whose UF is "RO".
					Contabilizacao2016.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro)
						addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * The caller's condition must refer only to alias A, because the count query has no CO or CD
	 * join.
	 */
	private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE " + where;
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			/* Total */
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, " +
					"A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
					"left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
					"left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n" + where;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next()) {
				if (cancelado)
					break;

				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

				lancto.id_lancto = qry.getInt("ID_TRANSFERE");

				lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");

				lancto.tipo_evento = "TRB";
				// inSystem partners store their own type codes, which are translated. Other
				// partners store the event code directly.
				if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
					lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
				else
					lancto.evento = qry.getString("ID_TIPO");
				lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");

				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_exercicio = id_exercicio;

				// CO comes from a left join, so a missing origin account gives a null recurso
				// here.
				lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000"; // id_recurso
				lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM"); // id_aplicaçao

				// The transfer reuses these fields: DUODECIMO, which defaults to 'NORMAL', goes in
				// incorporar, and DEPOSITO_DESCENDIAL goes in consorcio.
				lancto.incorporar = qry.getString("DUODECIMO");
				lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
				lancto.id_receita = qry.getString("ID_RECEITA");
				// A null TRANSF_RECURSO is sent as "N".
				lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
				try {
					Contabilizacao2016.escriturarTransferencia(transacao, lancto, false);

				} catch (Exception e) {
					if (exibirErro)
						addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Maps the numeric ID_TIPO to the event code: 0 and 9 give "1", 1 and 8 give "2", 2 and 3 give
	 * "3", and 4 to 7 map to themselves. A non-numeric or null tipo throws NumberFormatException,
	 * and any other number throws. The caller runs this outside the per-record try, so either
	 * error ends the whole TRB run.
	 */
	private String tipoTransferencia(String tipo) {
		String evento;
		switch (Integer.parseInt(tipo)) {
			case 0: /* Remanejamento */
			case 9: {
				/* Integralização de capital */
				evento = "1";
				break;
			}
			case 1: /* Movimento entre bancárias */
			case 8: {
				/* provisionamento para aplicação */
				evento = "2";
				break;
			}
			case 2: /* Repasse de Caixa */
			case 3: {
				/* Devolução de Repasse */
				evento = "3";
				break;
			}
			case 4: {
				/* Repasse de Convênio */
				evento = "4";
				break;
			}
			case 5: {
				/* Devolução de Análise*/
				evento = "5";
				break;
			}
			case 6: {
				/* Resgate Interno */
				evento = "6";
				break;
			}
			case 7: {
				evento = "7";
				break;
			}
			default: {
				throw new RuntimeException("Tipo de lançamento desconhecido.");
			}
		}

		return evento;
	}

	/**
	 * Month 13 must be booked before month 14. The commit covers everything done on this
	 * connection, not only the closing entries.
	 */
	private void recontabilizarEncerramento(Connection transacao) throws SQLException {
		/* Mes 13 */
		ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);

		/* Mes 14 */
		ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
		transacao.commit();
	}
}
