package contabil;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2022;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

/**
 * Implementação do núcleo de contabilização com regras 2022.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

	private int id_exercicio;
	private String id_orgao;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean silencioso;
	private boolean erros;
	private ProgressoInterface progressoInterface;
	private StringBuilder retornoAgendador;

	/**
	 * Recomputes the ledger for one period of the órgão and exercise. mes 1..12 is a month, 0 is
	 * the opening of the exercise, 13 and 14 are the closing, and -1 is the whole year. Returns
	 * false when a check refuses the run, when an exception escapes, or when any entry failed to
	 * post.
	 */
	@Override
	public boolean recontabilizar(Connection transacao, int mes) {


		// Outside the inSystem partnership, a month that already has a stored balancete is refused
		// silently, with no message, unless the user is a system admin.
		if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
			return(false);
		}
		else if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
			retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
			return(false);
		}
		else if(!silencioso){
			// The closing periods 13 and 14 skip both the closed-month check and the logged-month
			// check.
			if (mes <= 12) {
				// The opening (0) has no month of its own, so it requires January to be closed.
				if (mes == 0) {
					if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
						try {
							Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");

						} catch (HeadlessException e) {
							e.printStackTrace();
						}
						return (false);
					}
				} else {
					if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
						try {
							Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
						return (false);
					}
				}
				// The logged competence must match the period, except that the opening is also
				// accepted while logged in January.
				if (!(Global.Competencia.mes == mes || (mes == 0 && Global.Competencia.mes == 1))) {
					try {
						Util.mensagemAlerta("Mês logado diferente do mês para contabilizar!");

					} catch (HeadlessException e) {
						e.printStackTrace();
					}
					return (false);
				}
			}
		}
		String mes_str = mes <= 12? Util.getNomeMes((byte)mes).toLowerCase() : "encerramento";
		if (!silencioso) {
			setStatus("Contabilizando " + mes_str);
			
			addLogItem("Contabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
		} else {
			retornoAgendador.append("\n" + "<br>" + "Contabilização do mês " + mes_str + "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()));
		}
		// Reset for this run, because the posting steps only ever set it to true.
		erros = false;
		try {
			String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
			String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
			String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
			String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
			String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
			String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
			String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
			String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
			String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
			String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
			String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
			String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
			String where_qdd = "A.ID_TIPOCRED = 99" + "\n" + 
					"\nAND A.ID_EXERCICIO = " + id_exercicio + "\n" +
					"AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String where_var_abe = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// With -1 no month filter is added, so every clause covers the whole exercise.
			if (mes != -1) {
				where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
				// Closing 13 matches MES >= 13, so both 13 and 14 are cleared. Mes 5 gives " = 5".
				String mes_encerramento = (mes == 13? " >= 13" : " = " + mes);
				where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
				// The opening and January share MES = 1 and are told apart by TIPO. Mes 0 deletes
				// only the 'ABE' rows and mes 1 keeps them.
				where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + (mes == 0? " = 1" : mes_encerramento);
				if (mes == 1) where_diario += " AND (TIPO <> 'ABE')";
				else if(mes == 0) where_diario += " AND (TIPO = 'ABE') ";
				where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_tre += " and extract(month from tb.DATA) = " + mes;
				where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_pg += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_pgr += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_rdo += " AND EXTRACT(MONTH FROM a.DATA) = " + mes;
				where_rda += " AND EXTRACT(MONTH FROM r.DT_CANCELAMENTO) = " + mes;
				where_eme += " AND EXTRACT(MONTH FROM A.DT_RETENCAO) = " + mes;
				where_lrp += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_trb += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_pi += " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
				where_adi += " AND EXTRACT(MONTH FROM A.DT_TERMINO) = " + mes;
				where_qco += " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
				where_cot += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
				where_aditivo += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
				where_estorno += " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
				where_reajuste += " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
				where_pre += " and extract(month from a.DT_ADJUDICA) = " + mes;
				where_elo += " and extract(month from a.DATA) = " + mes;
				where_qdd += "\n" + "AND EXTRACT (MONTH FROM E.DATA) = " + mes;
			}
			String periodo = mes == -1? "anual" : "mês " + mes;
			Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + periodo, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
			setStatus("Removendo contabilização anterior...");
			if (progressoInterface != null) progressoInterface.setIndeterminate(true);
			// Earlier entries for the period are deleted before anything is posted again, so a
			// rerun does not duplicate them.
			String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
			stmt.executeUpdate(sql);
			stmt.close();
			// The whole year clears every diário row of the exercise, with no MES condition.
			if (mes == -1) {
				sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
				stmt = transacao.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			} else if (mes == 1 || mes == 12) {
				sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + 
						" and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
				stmt = transacao.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			}
			if (progressoInterface != null) progressoInterface.setIndeterminate(false);
			Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + periodo, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

			// Also true for -1, which runs the monthly sequence below with year-wide filters.
			if (mes <= 12) {
				
				if (mes == 0) {
					
					setStatus("Recontabilizando abertura do exercício...");
					recontabilizarABE(transacao, where, id_orgao, id_exercicio);
					setStatus("Recontabilizando variações patrimoniais...");
					recontabilizarVAR(transacao, where_var_abe, id_orgao, id_exercicio, true);
				} else {
					// Only January posts the initial forecasts and fixation (flag true) before
					// that month's changes.
					if (mes == 1) {
						setStatus("Contabilizando transferência de restos a pagar");
						recontabilizarTransferenciaResto(transacao, where, id_orgao, id_exercicio);
						setStatus("Recontabilizando Previsão de transferências Financeiras...");
						recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
						setStatus("Recontabilizando Previsão inicial da receita...");
						recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);
						setStatus("Recontabilizando fixação inicial da despesa...");
						recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
					}
					// Steps follow the budget cycle: reserve, commitment, pre-liquidation,
					// liquidation, payment. New steps belong in their place in this sequence.
					setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
					recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);
					setStatus("Recontabilizando Alterações da Previsão da receita...");
					recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);
					setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
					recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);
					setStatus("Recontabilizando receitas orçamentárias...");
					recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);
					setStatus("Recontabilizando receitas de retenções...");
					recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);
					setStatus("Recontabilizando receitas extra-orçamentárias...");
					recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);
					setStatus("Recontabilizando reserva dotação...");
					recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);
					setStatus("Recontabilizando cancelamento reserva dotação...");
					recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);
					setStatus("Recontabilizando empenhos orçamentários...");
					recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
					setStatus("Recontabilizando retenções extra-orçamentárias...");
					recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);
					setStatus("Recontabilizando créditos adicionais...");
					recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);
					setStatus("Recontabilizando QDD...");
					recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);
					setStatus("Recontabilizando pré liquidações...");
					recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);
					setStatus("Recontabilizando Transferência Educação...");
					recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);
					setStatus("Recontabilizando liquidações orçamentárias...");
					recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);
					setStatus("Recontabilizando liquidações de resto a pagar...");
					recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);
					setStatus("Recontabilizando pagamentos orçamentários...");
					recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);
					setStatus("Recontabilizando pagamentos extra orçamentários...");
					recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);
					setStatus("Recontabilizando pagamentos de resto a pagar...");
					recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);
					setStatus("Recontabilizando transferências financeiras...");
					recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);
					setStatus("Recontabilizando variações patrimoniais...");
					// Patrimonial variations reuse the clause built for restos a pagar payments.
					recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio, false);
					setStatus("Recontabilizando baixa de adiantamentos...");
					recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);
					setStatus("Recontabilizando quitação de convenios...");
					recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);
					setStatus("Recontabilizando assinatura de contratos...");
					recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
					setStatus("Recontabilizando baixa de pré empenho...");
					recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
				}
				if (!silencioso) {
					setStatus("Parado");
				} else {
					retornoAgendador.append("\n<br>" + "Parado");
				}
				
				setStatus("");
				setProgress(0);
			}
			// Runs after the monthly steps and outside the mes <= 12 block.
			if (mes == 1) {
				setStatus("Transferindo disponibilidade de recursos...");
				recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
				if (progressoInterface != null) progressoInterface.setIndeterminate(true);
			}
			if (mes == 12) {
				setStatus("Transferindo restos a pagar inscritos...");
				recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
				if (progressoInterface != null) progressoInterface.setIndeterminate(true);
			}
			// Closing periods post only the closing entries, none of the monthly steps.
			if (mes == 13 || mes == 14) {
				setStatus("Contabilizando encerramento...");
				if (progressoInterface != null) progressoInterface.setIndeterminate(true);
				recontabilizarEncerramento(transacao, mes);
				if (progressoInterface != null) progressoInterface.setIndeterminate(false);

			}
			// Logged in both modes, even though the start message went to the scheduler output in
			// silent mode.
			addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
			// Only interactive runs end the transaction here. In silent mode the caller commits or
			// rolls back.
			if (!silencioso) {
				showIfHided();
				// A single failed entry or a cancel discards the whole period.
				if (!erros && !cancelado) {
					transacao.commit();
				} else {
					transacao.rollback();
				}
			}
		} catch (Exception e) {
			// No rollback on this path. The transaction is left to the caller.
			e.printStackTrace();
			if (!silencioso && exibirErro) {
				showIfHided();
				try {
					Util.erro("Falha durante a recontabilização.", e);
					return false;
				} catch (HeadlessException e1) {
					return false;
				}
			} else {
				e.printStackTrace();
				return false;
			}
		} finally {
			if (progressoInterface != null) progressoInterface.setIndeterminate(false);
			if (silencioso) {
				dispose();
			}
		}
		// A cancelled run without posting errors still returns true.
		return (!erros);
	}
	
	/**
	 * Recontabiliza os créditos adicionais do exercício.
	 *
	 */
	private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {

		where = " where a.id_tipocred <> 99 and " + where;

		try {
			// The count only sizes the progress bar. The select below adds a join to
			// CONTABIL_FICHA_DESPESA, so the numbers can differ.
			String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A" + "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL" + "\n"
					+ where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			// COUNT(*) always yields one row.
			rs.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(rs.getInt(1));
			rs.getStatement().close();
			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A" + "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL" + "\n"
					+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO" + "\n" + where;
			rs = transacao.createStatement().executeQuery(sql);
			// Cancelling stops the loop, but entries already posted stay in the open transaction.
			while (rs.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.tipo_evento = "CRE";
				lancto.evento = "CRE";
				lancto.valor = rs.getDouble("VALOR");
				// The credit type travels as the occurrence id.
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				// The resource is the first two characters of the aplicação followed by six zeros,
				// so "01110000" gives "01000000". A null or one-character aplicação throws here,
				// outside the per-entry try, and aborts the whole step.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_credito_id = lancto.id_lancto;
				// A failure posting one credit is recorded and the loop continues. It is logged
				// only when exibirErro is set.
				try {
					Contabilizacao2022.escriturarCredito(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
				if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
			}
		} catch (Exception e) {
			// Wrapped as unchecked so it reaches the caller's catch, which returns false.
			throw new RuntimeException(e);
		}
	}
	
}
