package contabil;

import componente.Util;

import comum.Contabilizacao2021;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts accounting entries by event type. Each method counts the rows, sets the progress
 * maximum, then writes one entry per row through Contabilizacao2021 on the caller's connection.
 */
public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

	/**
	 * When false, row failures are neither printed nor logged in the reserve and transfer paths.
	 */
	private boolean exibirErro;
	/**
	 * Checked between rows. Setting it stops the current loop after the row in progress.
	 */
	private boolean cancelado;
	/**
	 * Set when a row fails to post. It is never reset in these methods.
	 */
	private boolean erros;
	private ProgressoInterface progressoInterface;

	private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;
		ResultSet qry;
		String sql;
		try {

			// The count uses the same joins and condition as the main query, so the progress
			// maximum matches the rows iterated.
			sql = "select count(*) " + "\nfrom CONTABIL_RESERVA a"
					+ "\ninner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA "
					+ "\nfrom CONTABIL_RESERVA a"
					+ "\ninner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);

			// Cancellation is checked before each row. Rows already written stay in the caller's
			// transaction.
			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_RESERVA");
				lancto.tipo_evento = "RDO";
				lancto.evento = "RDO";
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
				// Amount is VL_ADJUDICA minus VALOR. For example, VALOR 1000 and VL_ADJUDICA 800
				// give -200, and VALOR 500 with VL_ADJUDICA 650 gives 150.
				lancto.valor = qry.getDouble(8) - qry.getDouble(5);
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// Keeps the first two characters of ID_APLICACAO and pads six zeros, so "01234567"
				// becomes "01000000". A null or one-character value throws outside the per-row try
				// and aborts the whole run.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_processo = qry.getString("ID_PROCESSO");
				// A failing row sets erros and the loop goes on. Logging happens only when
				// exibirErro is set, and progress advances only on success.
				try {
					Contabilizacao2021.escriturarBaixaPreEmpenho(transacao, lancto);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Baixa Pré Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto,
								TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			// Any failure outside the per-row try, including SQL errors and null columns, surfaces
			// as a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where " + where;
		ResultSet qry;
		String sql;
		try {

			sql = "select count(*) " + "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
					+ "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, "
					+ "\ntb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA, FH.REDUTOR "
					+ "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
					+ "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
					+ "\ninner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
					+ "\ninner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA" + where;
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
				lancto.tipo_evento = "TRE";
				lancto.evento = "TRE";
				lancto.id_ficha = qry.getInt("ID_FICHA");
				// The entry date comes from the bank transfer. The descendial's own DT_LANCTO is
				// kept only as dt_previsao.
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.dt_previsao = qry.getDate("DT_LANCTO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.valor = qry.getDouble("VALOR");

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
				lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_origem = qry.getString("ID_ORIGEM");
				lancto.id_destino = qry.getString("ID_DESTINO");

				// Each row runs two extra lookups, one per side of the transfer, so cost grows
				// with row count.
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino,
						id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem,
						id_exercicio);
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				// Only "S" marks a reducing revenue ficha. Null or any other value counts as not
				// reducing.
				lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null
						? qry.getString("REDUTOR").equals("S")
						: false;

				try {
					Contabilizacao2021.escriturarEducacao(transacao, lancto);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: " + lancto.id_lancto,
								TipoItemLog.Critico);
					}
					erros = true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;
		ResultSet qry;
		String sql;
		try {

			sql = "select count(*) from CONTABIL_PRELIQUIDACAO A" + "\ninner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO" + "\n"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,"
					+ "\nD.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO"
					+ "\nfrom CONTABIL_PRELIQUIDACAO A" + "\ninner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\ninner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO"
					+ "\ninner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO"
					+ "\n" + where;
			// The count statement is closed here, before the main query opens a new one.
			qry.getStatement().close();
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();

				// Positive values are regular entries; the rest are annulments (ELA)
				if (qry.getDouble("VALOR") > 0) {
					// A commitment from the current exercise posts ELO. One from any other
					// exercise posts ELR.
					if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
						lancto.tipo_evento = "ELO";
						lancto.evento = "ELO";
					} else {
						lancto.tipo_evento = "ELR";
						lancto.evento = "ELR";
					}
				} else {
					if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
						lancto.evento = "ELO";
					} else {
						lancto.evento = "ELR";
					}
					lancto.tipo_evento = "ELA";
				}

				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				lancto.valor = qry.getDouble(5);
				lancto.id_lancto = qry.getInt(1);
				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
				lancto.id_ficha = qry.getInt(3);
				// Retentions are summed per pre-liquidation id, with one query per row.
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
				lancto.id_rubrica = qry.getString("ID_DESPESA");
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
				lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
				lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// This pads seven zeros, so "01234567" becomes "010000000".
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// The ID_EMPENHO value replaces the one read from ID_DETALHE, and the error log
				// prints it as Emp.
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");

				try {
					Contabilizacao2021.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
				} catch (Exception e) {
					e.printStackTrace();
					// erros is set only inside this branch, so with exibirErro off a failure
					// leaves it unchanged.
					if (exibirErro) {
						addLogItem("Pré Liquidação", e.getMessage(),
								"Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe, TipoItemLog.Critico);
						erros = true;
					}
				}

				// Progress advances here even when the row failed.
				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
		ResultSet qry;
		String sql;
		try {

			sql = "select count(*) from CONTABIL_LIQUIDACAO A"
					+ "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO" + "\n" + where;
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,"
					+ "\nD.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO"
					+ "\nFROM CONTABIL_LIQUIDACAO A" + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
					+ "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO"
					+ "\n" + where;
			qry.getStatement().close();
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				// Already pre-liquidated commitments post under PLO. Otherwise LEO is used, or the
				// LOA/LEA pair when ANULACAO is S or A. A null ANULACAO throws outside the per-row
				// try and aborts the whole run.
				if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "PLA";
					else
						lancto.tipo_evento = "PLO";
					lancto.evento = "PLO";
				} else {
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
						lancto.tipo_evento = "LOA";
						lancto.evento = "LEA";
					} else {
						lancto.tipo_evento = "LEO";
						lancto.evento = "LEO";
					}
				}

				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				lancto.valor = qry.getDouble(5);
				lancto.id_lancto = qry.getInt(1);
				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
				lancto.dt_previsao = qry.getDate("VENCIMENTO");
				lancto.dt_previsao2 = qry.getDate(4);
				lancto.id_ficha = qry.getInt(3);
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.id_rubrica = qry.getString("ID_DESPESA");
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
				lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
				lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");

				try {
					// The fourth argument is false only when the entity's UF is RO.
					Contabilizacao2021.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"),
							Global.desdobramentoEstoque, Global.regraEstoqueLiq);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Liquidação", e.getMessage(),
								"Id.: " + lancto.id_lancto + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
						erros = true;
					}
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
}
