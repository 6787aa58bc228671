package contabil;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2021;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

	private boolean exibirErro, cancelado, erros;
	private ProgressoInterface progressoInterface;

	private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {

		where = " WHERE " + where;

		try {

			String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A" + "\n" + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			// The progress bar is reset and its maximum set to the row count before the rows are
			// processed.
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR,"
					+ " A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM,"
					+ " coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A" + "\n"
					+ "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM" + "\n"
					+ "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO" + "\n"
					+ where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {

				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();

				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.tipo_evento = "TRB";
				
				// Only the inSystem partnership maps ID_TIPO through tipoTransferencia. Every
				// other partnership uses the raw value as the event.
				if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
					lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
				}
				else {
					lancto.evento = qry.getString("ID_TIPO");
				}
				
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
				lancto.id_destino = qry.getString("ID_DESTINO");
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_exercicio = id_exercicio;
				// The first two characters are kept and seven zeros appended, so "01234" becomes
				// "010000000". A null resource throws and aborts the run.
				lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000";
				lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
				lancto.incorporar = qry.getString("DUODECIMO");
				lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
				lancto.id_receita = qry.getString("ID_RECEITA");
				// A null TRANSF_RECURSO defaults to "N".
				lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N" ;
				
				try {
					Contabilizacao2021.escriturarTransferencia(transacao, lancto, false);
				}
				catch (Exception e) {
					// A failure in a single row is flagged in erros and the loop goes on. It is
					// logged only when exibirErro is set.
					if (exibirErro) addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					this.erros = true;
				}

				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}

			}

			qry.getStatement().close();

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	private String tipoTransferencia(String tipo) {
		String evento = "";
		// Maps 0 and 9 to "1", 1 and 8 to "2", 2 and 3 to "3", and keeps 4 to 7. A non-numeric or
		// unknown tipo throws outside the per-row try, which aborts the whole run.
		switch (Integer.parseInt(tipo)) {
			case 0:
			case 9:
				evento = "1";
				break;
			case 1:
			case 8:
				evento = "2";
				break;
			case 2:
			case 3:
				evento = "3";
				break;
			case 4:
				evento = "4";
				break;
			case 5:
				evento = "5";
				break;
			case 6:
				evento = "6";
				break;
			case 7:
				evento = "7";
				break;
			default:
				throw new RuntimeException("Tipo de lançamento desconhecido.");
		}
		return evento;
	}

	private void recontabilizarEncerramento(Connection transacao, int mes) throws SQLException {

		// 13 closes month thirteen. Any other value runs the month fourteen closing.
		if (mes == 13) {
			ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
		}
		else {
			ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
		}

		// The closing is committed right away, independent of the caller.
		transacao.commit();

	}

	private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {

		where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

		try {

			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A" + "\n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO" + "\n" +
					where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}

			qry.getStatement().close();

			sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
					"A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO,"
					+ " E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA,"
					+ " E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO \n"
					+ "FROM CONTABIL_PAGAMENTO A\n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
					+ "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and"
					+ " FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
					+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
					+ "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
					+ where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L"
						+ "\n" +
						"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO" + "\n\n" +

						"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO" + "\n" +
						"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA" + "\n" +
						"where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") +
						" order by l.ID_LIQUIDACAO asc";
				ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
				// Annulments, marked S or A, become PRA. A null ANULACAO throws.
				if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
					lancto.tipo_evento = "PRA";
				}
				else {
					lancto.tipo_evento = "PGR";
				}
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_lancto = qry.getInt("ID_PAGTO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
				lancto.id_orgao = id_orgao;
				List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"),
						qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)),
						null);
				// The dates are compared as strings. If the first liquidation date differs from
				// the payment date, it is used as dt_previsao, otherwise the payment date is. The
				// list needs at least two entries.
				if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
					lancto.dt_previsao = data_liquidacao.get(0);
					lancto.dt_previsao2 = data_liquidacao.get(1);
				}
				else {
					lancto.dt_previsao = qry.getDate("DATA");
					lancto.dt_previsao2 = data_liquidacao.get(1);
				}
				boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"),
						qry.getInt("NUMERO"));
				// Processed empenhos post as PGR, unprocessed ones as PRN.
				if (processado) {
					lancto.evento = "PGR";
				}
				else {
					lancto.evento = "PRN";
				}
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.convenio = qry.getString("TIPO_FORNECEDOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				String id_despesa = qry.getString("ID_DESPESA");
				// Every subelement starting with 33503900 is grouped under 33503999. An id shorter
				// than eight characters throws.
				if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
					id_despesa = "33503999";
				}
				lancto.id_despesa = id_despesa;
				lancto.id_orgao = id_orgao;
				lancto.documento = qry.getString("DOCUMENTO");
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
				// Only the first liquidation counts, since the query orders by ID_LIQUIDACAO
				// ascending.
				if (qry_l.next()) {
					// The account is picked by exercise: up to 2013 the liquidation's
					// contrapartida, 2015 getContaResto, 2020 onward the yearly walk, and every
					// other year getContaResto2016.
					if (id_exercicio <= 2013) {
						lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
					} else {
						if (id_exercicio == 2015) {
							if (qry_l.getString("ID_PLANO") == null) {
								addLogItem("Problema na liquidação do resto a pagar",
										"Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
							}
							lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"),
									Global.exercicio);
						}
						else {
							if (id_exercicio >= 2020) {
								// percorro ate encontrar a conta do ano atual
								int idExercicioAux = lancto.id_exercicio_ficha;
								int contaResto = -1;
								// Walks one exercise at a time from the ficha's exercise up to
								// Global.exercicio, carrying the account forward each year.
								// Example: ficha 2021 with Global.exercicio 2023 runs twice, for
								// 2022 and then 2023. If the ficha's exercise is not below
								// Global.exercicio, the loop never runs, contaResto stays -1 and
								// the payment is logged and skipped.
								while (idExercicioAux < Global.exercicio) {
									idExercicioAux++;
									// primeira vez nao tenho a conta resto registrada
									String conta = contaResto == -1 ? 
											qry_l.getString("ID_PLANO") : 
												Funcao.getPlanoConta(transacao, contaResto);
									contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
								}
								lancto.aplicacao_liquidacao = contaResto;
								if (lancto.aplicacao_liquidacao == -1) {
									addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " +
											qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
									// Skips the rest of this iteration, so the payment is not
									// escriturated and the progress counter does not advance.
									continue;
								}
							}
							else {
								lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"),
										Global.exercicio);
								if (lancto.aplicacao_liquidacao == -1) {
									addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " +
											qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
									continue;
								}
							}

						}
					}
					lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
					lancto.id_rubrica = qry_l.getString("ID_PLANO");
				}
				else {
					System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
				}
				qry_l.getStatement().close();
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				try {
					Contabilizacao2021.escriturarPagamento(transacao, lancto, false,
							qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
				}
				catch (Exception e) {
					if (exibirErro) addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto,
							TipoItemLog.Critico);
					this.erros = true;
					e.printStackTrace();
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}

			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}
