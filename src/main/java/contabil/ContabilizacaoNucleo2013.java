/*
 * Recomputes the accounting journal of one órgão and exercício for a month, the year or the
 * closing months. recontabilizar first deletes that period's CONTABIL_DIARIO and CONTABIL_RAZAO
 * rows, then runs a fixed sequence of private recontabilizarXXX steps. Most steps count their
 * source rows for the progress bar, turn each row into a Contabilizacao2013.LanctoEscriturar and
 * pass it to a Contabilizacao2013 posting method. All steps share one JDBC Connection as the
 * transaction, plus the fields cancelado and erros. A failed posting only sets erros, while a
 * failed query escapes as RuntimeException. Interactive runs commit or roll back at the end;
 * silent runs report through retornoAgendador and leave the transaction to the caller.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2013;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import comum.Funcao;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.OperacaoRotina;
import java.util.Date;
import java.sql.SQLException;

public class ContabilizacaoNucleo2013 {

	/**
	 * Exercício of every rebuild. Besides the step parameters, helpers such as getSomaDiario,
	 * getSomaRestituicao and getCancelaVariacao read this field directly, as do
	 * haBalanceteArmazenadoMes and recontabilizar.
	 */
	private int id_exercicio;
	/**
	 * Órgão code of the rebuild. recontabilizar passes it to each step, while getId_regempenho,
	 * getRecurso and getCancelaVariacao read the field itself. Other helpers, such as
	 * getProcessado, getPagamento or getFornecedor, filter by Global.Orgao.id instead, so the two
	 * must name the same órgão for those lookups to match the rows being posted.
	 */
	private String id_orgao;
    
    /**
     * When true, a failed posting is written to the progress log, and several steps also print its
     * stack trace. erros is set either way, so turning this off hides the messages but still
     * yields a false result and, in interactive mode, a rollback. It also gates the final error
     * dialog of recontabilizar.
     */
    private boolean exibirErro;

    /**
     * Stop flag that every row loop checks as part of its next() condition. It is assigned only in
     * the constructor. When true, an interactive recontabilizar rolls back instead of committing.
     */
    private boolean cancelado;
	/**
	 * Scheduler mode. In this mode there are no dialogs or confirmations, messages are appended to
	 * retornoAgendador, recontabilizar neither commits nor rolls back at the end, and dispose is
	 * called in its finally block.
	 */
	private boolean silencioso;
	/**
	 * Set to false at the start of recontabilizar and to true by any row whose posting throws. The
	 * loops keep processing rows after it is set. At the end it decides both commit versus
	 * rollback and the boolean result.
	 */
	private boolean erros;
    /**
     * Optional progress and log sink. Every use goes through a null check, so a null value runs
     * the rebuild with no feedback. A null sink also switches off the copy into retornoAgendador
     * that the four-argument addLogItem makes.
     */
    private ProgressoInterface progressoInterface;
	private String id_recurso;
	/**
	 * Text buffer that a scheduler reads through getRetornoAgendador. Entries are separated by
	 * "\n<br>" and come from setStatus, the four-argument addLogItem and the silent-mode branches
	 * of recontabilizar.
	 */
	private StringBuilder retornoAgendador;

	/**
	 * Stores the run settings. retornoAgendador stays null until setRetornoAgendador is called,
	 * and erros starts false and is reset again by each recontabilizar call.
	 */
	public ContabilizacaoNucleo2013(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		this.exibirErro = exibirErro;
		this.cancelado = cancelado;
		this.silencioso = silencioso;
		this.progressoInterface = progressoInterface;
	}

	/**
	 * Forwards a title and message entry to the sink only. Unlike the four-argument overload, it
	 * writes nothing into retornoAgendador, so entries logged through it never reach the scheduler
	 * buffer.
	 */
	private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
		if (progressoInterface != null) {
			progressoInterface.addLogItem(titulo, message, tipoItemLog);
		}
	}

	/**
	 * Forwards an absolute bar position. Each pass calls setProgress(0) first and then writes
	 * getValue()+1 back for each row.
	 */
	private void setProgress(int progresso) {
		if (progressoInterface != null) {
			progressoInterface.setProgress(progresso);
		}
	}

	/**
	 * Mirrors the entry into retornoAgendador as a new "<br>" line of descricao, " - " and id,
	 * then forwards it, but only when a sink exists. For example, description "msg" with id "Conta
	 * contabil: 11" appends "msg - Conta contabil: 11" on its own line.
	 */
	private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
		if (progressoInterface != null) {
			if (retornoAgendador != null) {
				retornoAgendador.append("\n<br>");
				retornoAgendador.append(descricao);
				retornoAgendador.append(" - ");
				retornoAgendador.append(id);
			}
			progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
		}
	}

	/**
	 * The status text goes to retornoAgendador whenever that buffer is set, independently of the
	 * sink, so silent runs still collect every step name.
	 */
	private void setStatus(String status) {
		if (retornoAgendador != null) {
			retornoAgendador.append("\n<br>");
			retornoAgendador.append(status);
		}
		if (progressoInterface != null) {
			progressoInterface.setAndamento(status);
		}
	}

	/**
	 * Brings the progress window forward before the final commit decision or an error dialog.
	 */
	private void showIfHided() {
		if (progressoInterface != null) {
			progressoInterface.showIfHided();
		}
	}

	/**
	 * Called from the finally block of recontabilizar, and only in silent mode.
	 */
	private void dispose() {
		if (progressoInterface != null) {
			progressoInterface.dispose();
		}
	}

	/**
	 * Rebuilds the opening entries (tipo ABE) from CONTABIL_ABERTURA, all dated the first of
	 * January of the exercício. The filter is built from the órgão and exercício parameters.
	 */
	private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		try {
			// Removes the month-0 razão rows and every ABE diário row of the órgão and exercício
			// before re-posting, so the opening is rebuilt from scratch rather than added to what
			// was posted before. Both deletes share one Statement, which is closed after the
			// second.
			String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);

			sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			stmt.executeUpdate(sql);
			stmt.close();

			String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// One row per abertura. The inner join drops aberturas whose ID_REGPLANO has no plano.
			// The left joins supply the conta's recurso (RECURSO_CONTA) and the ficha's aplicação
			// (APLICACAO_FICHA) only when ID_CONTA or ID_FICHA point at an existing row of this
			// órgão.
			sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO FROM CONTABIL_ABERTURA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
					+ "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO "
					+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
					+ where_;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				// Every opening entry is dated 01/01/ followed by the exercício, whatever date the
				// abertura itself carries.
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_ABERTURA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// A single blank histórico is passed for every opening entry.
				lancto.historico = " ";

				// Recurso and aplicação follow a fixed precedence, and only the first matching
				// branch runs: bank conta, then ficha de despesa, then receita, then convênio,
				// then the abertura's own columns. From a conta, the recurso keeps two characters
				// and adds four zeros. For example, RECURSO_CONTA 0110001 gives id_recurso 010000
				// and id_aplicacao 0110001.
				if (qry.getInt("ID_CONTA") > 0) {
					lancto.id_conta = qry.getInt("ID_CONTA");
					lancto.id_orgao_conta = id_orgao;
					lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
					lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
				}
				else if (qry.getInt("ID_FICHA") > 0) {
					// The ficha branch reads the exercício and aplicação of the joined ficha.
					// APLICACAO_FICHA must be non-null with at least two characters, because this
					// code runs outside the posting try and an exception here ends the whole step
					// through the outer catch.
					lancto.id_ficha = qry.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
					lancto.id_recurso = qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
					lancto.id_aplicacao = qry.getString("APLICACAO_FICHA");
				}
				else if (qry.getString("ID_RECEITA") != null) {
					lancto.id_receita = qry.getString("ID_RECEITA");
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				else if (qry.getString("ID_CONVENIO") != null) {
					// The convênio branch sets no recurso or aplicação. They stay null unless the
					// empenho lookup below fills them.
					lancto.id_convenio = qry.getString("ID_CONVENIO");
				}
				else {
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				// An empenho on the abertura overrides what the branches above chose. Ficha, ficha
				// exercício, fornecedor, recurso and aplicação all come from the original empenho
				// (NUMERO 0) with that number and ANO.
				if (qry.getInt("ID_EMPENHO") > 0) {
					// contas de restos a pagar usam empenhos do tipo EMR, as demais EMO
					String tipo_empenho = "EMO";
					if (qry.getString("ID_PLANO").equals("631100000") || qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531200000") || qry.getString("ID_PLANO").equals("532200000")
							|| qry.getString("ID_PLANO").equals("213110200") || qry.getString("ID_PLANO").equals("218919903")) {
						tipo_empenho = "EMR";
					}
					// getId_regempenho returns zeros when no empenho matches, so the lancto then
					// carries ficha 0 and fornecedor 0. getRecurso likewise leaves both strings
					// null.
					int out[] = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					lancto.id_regempenho = out[0];
					lancto.id_exercicio_ficha = out[1];
					lancto.id_ficha = out[2];
					lancto.id_fornecedor = out[3];
					String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					lancto.id_recurso = rec[0];
					lancto.id_aplicacao = rec[1];
				}

				try {
					// Posting failures are contained per row. The loop logs them when exibirErro
					// is set, raises erros and goes on with the next abertura.
					Contabilizacao2013.escrituracao(transacao, lancto, false);
				}
				catch (Exception e) {
					if (exibirErro) {
						addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					this.erros = true;
					e.printStackTrace();
				}
				// The bar advances once per row, whether the posting succeeded or not, so it ends
				// at the count taken above unless the run is cancelled.
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts the DIS transfers of available balances, dated the first of February of the exercício.
	 * It makes three passes over the month-1 ABE diário rows written by recontabilizarABE, and
	 * each pass calls Contabilizacao2013.processarDisponibilidade with its own mode character:
	 * '1', '2' or '3'. It therefore has to run after the opening has been rebuilt in the same
	 * transaction.
	 */
	private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
		try {

			// Total of the month-1 ABE entries whose debit plano starts with 532. It is added to
			// every value of the first pass below.
			String sql = "select sum(d.VALOR)\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.MES = 1 and D.TIPO = 'ABE'\n" + "and pd.ID_PLANO like '532%'\n" + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			// With no 532% rows SUM is NULL, and getDouble returns 0, so the 892210000 rows keep
			// their own value.
			double vl_processado = qry.getDouble(1);
			setProgress(0);
			if (progressoInterface != null) {
				// The bar stays indeterminate for all three passes and no maximum is set, so the
				// per-row increments show no fraction.
				progressoInterface.setIndeterminate(true);
			}
			qry.getStatement().close();
			// First pass: ABE entries credited to plano 892210000. Each value is raised by the 532
			// total; for example, a row of 1000 with a total of 250 is posted as 1250.
			sql = "select d.*\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.TIPO = 'ABE'\n" + "and D.MES = 1 and pc.ID_PLANO = '892210000'\n" + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "DIS";
				lancto.evento = "DIS";
				lancto.data = "01/02/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR") + vl_processado;
				// Taken from the diário row, and equal to the parameter because the query filters
				// on it.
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
					// Mode '1' tells processarDisponibilidade which of the three passes this entry
					// belongs to.
					Contabilizacao2013.processarDisponibilidade(transacao, lancto, '1', id_exercicio, id_orgao);
				}
				catch (Exception e) {
					if (exibirErro) {
						addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					this.erros = true;
					e.printStackTrace();
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
			// disponibilidade por aplicacao, descontando os lancamentos 53% da mesma aplicacao
			sql = "select d.*\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.MES = 1 and D.TIPO = 'ABE'\n" + "and pc.ID_PLANO = '892110000'\n" + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "DIS";
				lancto.evento = "DIS";
				lancto.data = "01/02/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				// The subtraction uses the month-1 ABE 53* entries of this row's aplicação. For
				// example, 1000 minus 300 gives 700, and an aplicação with no such entries
				// subtracts 0.
				double valor = getSomaDiario(transacao, qry.getString("ID_APLICACAO"));
				lancto.valor = qry.getDouble("VALOR") - valor;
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
					Contabilizacao2013.processarDisponibilidade(transacao, lancto, '2', id_exercicio, id_orgao);
				}
				catch (Exception e) {
					if (exibirErro) {
						addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					this.erros = true;
					e.printStackTrace();
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
			// Third pass: ABE entries whose debit plano starts with 531, posted with their own
			// value and mode '3'.
			sql = "select d.*\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.MES = 1 and D.TIPO = 'ABE'\n" + "and pd.ID_PLANO like '531%'\n" + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "DIS";
				lancto.evento = "DIS";
				lancto.data = "01/02/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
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
					Contabilizacao2013.processarDisponibilidade(transacao, lancto, '3', id_exercicio, id_orgao);
				}
				catch (Exception e) {
					if (exibirErro) {
						addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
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
			throw new RuntimeException(e);
		}

	}

	/**
	 * Sums the month-1 ABE diário values whose debit plano starts with 53, for one aplicação. The
	 * órgão comes from Global.Orgao.id and the exercício from the field, not from the caller. With
	 * no matching rows SUM is NULL, and getDouble returns 0.
	 */
	private double getSomaDiario(Connection transacao, String id_aplicacao) {
		String sql = "select sum(d.VALOR)\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
				+ "where D.MES = 1 and D.TIPO = 'ABE'\n" + "and pd.ID_PLANO like '53%'\n" + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\nand D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
		try {
			double valor = 0d;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			valor = qry.getDouble(1);
			return valor;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up the original empenho (NUMERO 0) for a number, year and type in the field's órgão.
	 * It returns ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA and ID_FORNECEDOR in that order. The array
	 * stays all zeros when nothing matches; when several rows match, only the first one read is
	 * used.
	 */
	private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
		String sql = "SELECT ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR FROM CONTABIL_EMPENHO\n" + "WHERE ID_EMPENHO = " + id_empenho + " AND ID_EXERCICIO = " + ano + " AND TIPO_DESPESA = " + Util.quotarStr(tipo_empenho)
				+ " AND NUMERO = 0 AND ID_ORGAO = " + Util.quotarStr(id_orgao);
		try {
			int out[] = new int[4];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
			}
			return out;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns ID_RECURSO and ID_APLICACAO of the ficha de despesa of the original empenho (NUMERO
	 * 0). Both entries are null when the empenho or its ficha is missing, because the inner join
	 * then drops the row.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
		String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" + "FROM CONTABIL_EMPENHO e\n" + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
				+ "WHERE e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_EXERCICIO = " + ano + "\n" + "AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" + "AND e.NUMERO = 0\n" + "AND e.ID_ORGAO = "
				+ Util.quotarStr(id_orgao);
		try {
			String out[] = new String[2];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}
			return out;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Resolves, through CONTABIL_CONTA_PLANO, the plano (ID_REGPLANO) linked to one órgão's bank
	 * conta in an exercício. It returns -1 when no link exists; recontabilizarTRE and
	 * recontabilizarTRB pass that -1 on as the origem or destino plano.
	 */
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
		String sql = "SELECT C.ID_REGPLANO FROM CONTABIL_CONTA_PLANO C \n" + "WHERE C.ID_CONTA = " + id_conta + "\n" + "AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + "AND C.ID_EXERCICIO = " + id_exercicio;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			int id_regplano;
			if (qry.next()) {
				id_regplano = qry.getInt(1);
			}
			else {
				id_regplano = -1;
			}
			return id_regplano;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Callback surface the rebuild reports through. Steps read getValue and write getValue()+1
	 * back through setProgress, so the sink holds the only copy of the current bar position.
	 */
	public interface ProgressoInterface {

		void setMaximum(int length);

		int getValue();

		void setIndeterminate(boolean indeterminado);

		void addLogItem(String titulo, String message, TipoItemLog tipoItemLog);

		void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog);

		/**
		 * Receives the text passed to setStatus, such as the name of the step currently running.
		 */
		void setAndamento(String andamento);

		void showIfHided();

		void dispose();

		void setProgress(int progresso);

	}

    /**
     * Posts budget revenue (REO and ROA) from CONTABIL_LANCTO_RECEITA for lancamentos that have no
     * empenho and whose histórico does not start with RETEN. The other rows are passed to
     * Contabilizacao2013.concomitante here, and recontabilizarREP posts them.
     */
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        // The caller's filter is appended after the type test. With where_pi, the clause becomes
        // the REO/ROA test, AND, the L.ID_ORGAO and L.ID_EXERCICIO conditions, and the month of
        // L.DATA when one was given. An empty filter keeps only the type test.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            //=== Preparar barra de progresso

            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA "
                    + where;
            // The count includes the retention rows, which do not advance the bar below.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The receita tree is climbed from the sub-alínea S to its parent A and grandparent R.
            // ID_RUBRICA is R's code, SUB_ALINEA is S's code and ID_RECEITA is S's plano.
            // ID_CONVENIO is coalesced to an empty string, so it is never null in this result.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                // The SQL date is kept as a Brazilian date string and parsed back twice below, for
                // lancto.mes and for dt_previsao.
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                lancto.evento = "REO";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                // COMPETENCIA is copied into reforco unless it is null or "N"; in both of those
                // cases reforco is "N".
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N"))
                        ? qry.getString("COMPETENCIA") : "N";

                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // With a contrato, the fornecedor comes from the contrato; without one, from the
                // lancamento itself. A convênio below can still replace it.
                if (qry.getString("ID_CONTRATO") != null) {
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                } else {
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
                }
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                // The ficha's ENSINO column, read as an int, is what travels in
                // aplicacao_liquidacao.
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                // True only for an exact "S"; null or any other value gives false.
                lancto.vinculoConvenio = ((vinculoConvenio != null) && (vinculoConvenio.equals("S")));
                // How the receita to post is chosen. Without a rubrica the row is only logged, and
                // id_receita_contabilizar stays unset. Rubricas starting with 95 or 92 post
                // against the rubrica code. All others post against the sub-alínea plano, and a
                // negative REO becomes ROA; for example, -150 under REO is posted as ROA. The row
                // goes on to the posting step in every case.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    if (lancto.valor < 0.0 && lancto.tipo_evento.equals("REO")) {
                        lancto.tipo_evento = "ROA";
                    } else if (lancto.valor < 0.0 && lancto.tipo_evento.equals("REE")) {
                        lancto.tipo_evento = "REA";
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                // Because ID_CONVENIO was coalesced to an empty string, the empty-string test is
                // what skips rows without a convênio. With one, the fornecedor is replaced by the
                // one sharing the convênio's CPF_CNPJ, and 0 means none was found, which is logged
                // without stopping the row.
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                }
                // === Lançamentos de retenção (com empenho ou histórico iniciado por "RETEN") são tratados como concomitantes.

                if (qry.getInt("ID_REGEMPENHO") <= 0 && (qry.getString("HISTORICO") == null || qry.getString("HISTORICO").length() <= 5 || !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // Normal revenue: no empenho (ID_REGEMPENHO of 0 or below) and a histórico
                    // that is null, at most five characters long, or not starting with RETEN. For
                    // example, "RETENCAO ISS" counts as retention, while "RETEN" alone does not.
                    // Only these rows advance the bar.
                    lancto.id_origem = "REO";
                    try {
                        Contabilizacao2013.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                        }
                        erros = true;
                    }
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } else {
                    // Retention rows are handed to concomitante outside the try, so an exception
                    // here is not contained per row; it ends the step through the outer catch.
                    Contabilizacao2013.concomitante(transacao, lancto, false);
                    lancto.id_origem = "RRE";
                }
            }

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the retention revenue rows that recontabilizarREO passed to concomitante. It reads the
     * same REO/ROA selection plus TRANSFERE and skips every normal revenue row. Its evento and
     * id_origem are both REP.
     */
    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {

        // Same type filter and caller filter as recontabilizarREO, so both steps walk the same
        // rows and split them by the retention test below.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            //=== Preparar barra de progresso

            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA "
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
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
                // TRANSFERE decides whether a second posting, TDE, follows the retention.
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N"))
                        ? qry.getString("COMPETENCIA") : "N";

                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                if (qry.getString("ID_CONTRATO") != null) {
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                } else {
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
                }
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                lancto.vinculoConvenio = ((vinculoConvenio != null) && (vinculoConvenio.equals("S")));
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    if (lancto.valor < 0.0 && lancto.tipo_evento.equals("REO")) {
                        lancto.tipo_evento = "ROA";
                    } else if (lancto.valor < 0.0 && lancto.tipo_evento.equals("REE")) {
                        lancto.tipo_evento = "REA";
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                }
                // === Somente lançamentos de retenção (com empenho ou histórico iniciado por "RETEN") são escriturados aqui.

                if (qry.getInt("ID_REGEMPENHO") <= 0 && (qry.getString("HISTORICO") == null || qry.getString("HISTORICO").length() <= 5 || !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // recontabilizarREO already posted the normal revenue rows. continue also
                    // skips the progress increment at the end of the loop.
                    continue;
                } else {
                    lancto.id_origem = "REP";
                    try {
                        // The retention is posted first. When TRANSFERE is "S", the same lancto is
                        // re-tagged TDE and posted again through escriturarTransfereDispExtra. If
                        // the first call throws, the second is not attempted.
                        Contabilizacao2013.escriturarRetencaoOrcamentaria(transacao, lancto);
                        if (lancto.transfere != null && lancto.transfere.equals("S")) {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            Contabilizacao2013.escriturarTransfereDispExtra(transacao, lancto);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                        }
                        erros = true;
                    }

                }

                // Reached only by retention rows.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }

            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/**
	 * Posts extra-budget revenue (REE and REA) from CONTABIL_LANCTO_RECEITA whose RETENCAO flag is
	 * not 'S', reading fornecedor, recurso and plano from the ficha extra. Rows tied to an empenho
	 * or with a RETEN histórico are only tagged, not posted.
	 */
	private void recontabilizarREE(final Connection con_, String where_, final String id_orgao, final int id_exercicio){

		if (where_.length() != 0) {
			// RETENCAO <> 'S' alone would drop rows with a NULL RETENCAO, because SQL treats a
			// comparison with NULL as unknown. The explicit IS NULL keeps them.
			where_ = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  " + " and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where_;
		} else {
			where_ = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA') " + " and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}



		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where_;
			ResultSet qry = con_.createStatement().executeQuery(sql);

			Contabilizacao2013.LanctoEscriturar lancto;

			qry.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			// The ficha extra is matched on extra id, exercício, órgão and TIPO_FICHA, and the
			// fornecedor is the ficha's. A missing ficha leaves ID_RECURSO null and ID_REGPLANO
			// read as 0.
			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" + "FROM CONTABIL_LANCTO_RECEITA A \n" + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n" + "\n" + "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + "" + where_;
			qry = con_.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {

				lancto = new Contabilizacao2013.LanctoEscriturar();

				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				// Extra revenue uses the ficha extra number as the lancto's ficha.
				lancto.id_ficha = qry.getInt("ID_EXTRA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");

				// Lancamentos sem empenho e cujo historico nao indica retencao
				if (qry.getInt("ID_REGEMPENHO") <= 0 && (qry.getString("HISTORICO") == null || qry.getString("HISTORICO").length() <= 5 || !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {

					lancto.id_origem = "REE";
					lancto.evento = "REE";

					lancto.nguia = qry.getString("NUM_GUIA");
					lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lancto.valor = qry.getDouble("VALOR");
					lancto.id_regplano = qry.getInt("ID_REGPLANO");
					lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
					lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
					lancto.id_contrato = qry.getString("ID_CONTRATO");
					// The ficha's recurso serves as the aplicação. id_recurso keeps two characters
					// and adds six zeros, so 0110000 gives 01000000, and it stays null when the
					// ficha has no recurso.
					lancto.id_aplicacao = qry.getString("ID_RECURSO");
					lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
					// Extra revenue always posts against the fixed receita code "0000".
					lancto.id_receita_contabilizar = "0000";
					lancto.transfere = "N";

					// A negative value turns the row into REA, and transfere then follows the
					// row's RETENCAO flag.
					if (lancto.valor < 0) {
						lancto.tipo_evento = "REA";
						lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
					}

					try {
						Contabilizacao2013.escriturarReceita2013(con_, lancto);
					} catch (final Exception e) {

						// Here the stack trace is printed only when exibirErro is set; erros is
						// raised either way.
						if (exibirErro) {
							e.printStackTrace();
							addLogItem("Receita Extra-Or\u00e7amentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
						}

						erros = true;
					}

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} else {
					// Retention rows only get id_origem RRE. They are not posted and do not move
					// the bar.
					lancto.id_origem = "RRE";
				}
			}
			qry.getStatement().close();

		} catch (final Exception e) {
			throw new RuntimeException("Falha ao Contabilizar!", e);
		}
	}

	/**
	 * Posts the opening balance of bank accounts. Each CONTABIL_MOVIMENTO_BANCO row of the
	 * exercício that is marked TRANSF_ANTERIOR = 'S' and has a non-zero value becomes an ABE entry
	 * dated the first of January, against the conta's plano for that exercício.
	 */
	private void recontabilizarSaldoBanco(final Connection con_, final String where__, final String id_orgao, final int id_exercicio) {

		try {

			String where_;
			// Órgãos whose Global.Orgao.uf is RO take every plano; all others leave out plano
			// 111110100.
			if (Global.Orgao.uf.equals("RO")) {
				where_ = "WHERE TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			} else {
				where_ = "WHERE P.ID_PLANO <> '111110100' and TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			}
			String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A \n" + "INNER JOIN CONTABIL_CONTA_PLANO M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO AND M.ID_EXERCICIO = " + id_exercicio + "\n" + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = M.ID_REGPLANO " + where_;

			ResultSet qry = con_.createStatement().executeQuery(sql);

			Contabilizacao2013.LanctoEscriturar lancto;

			// count(*) without GROUP BY yields one row even when nothing matches, so an empty
			// selection still goes on and simply loops over zero rows.
			if (qry.next() == false)
				return;

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			// The conta supplies the recurso and órgão, CONTABIL_CONTA_PLANO supplies the conta's
			// plano in this exercício, and the plano join serves the uf filter.
			sql = "SELECT A.ID_REGBANCO, M.ID_CONTA, CP.ID_REGPLANO as ID_REGPLANO, A.ID_EXERCICIO, M.ID_ORGAO, M.ID_RECURSO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A " + "INNER JOIN CONTABIL_CONTA M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO " + "INNER JOIN CONTABIL_CONTA_PLANO CP ON CP.ID_CONTA = M.ID_CONTA AND CP.ID_ORGAO = M.ID_ORGAO AND CP.ID_EXERCICIO = " + id_exercicio + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO " + where_;

			qry = con_.createStatement().executeQuery(sql);

			setProgress(0);

			while (qry.next() && !cancelado) {

				lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_REGBANCO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_conta = qry.getInt("ID_CONTA");

				// The recurso's first character is replaced by 9. id_recurso is "9", then the
				// second character, then four zeros; id_aplicacao is "9" followed by everything
				// after the first character. For example, 0110000 gives 910000 and 9110000. A
				// conta without a recurso gets 9111000 for both and a critical log entry.
				if (qry.getString("ID_RECURSO") != null) {
					lancto.id_recurso = "9" + qry.getString("ID_RECURSO").substring(1, 2) + "0000";
					lancto.id_aplicacao = "9" + qry.getString("ID_RECURSO").substring(1);
				} else {
					lancto.id_recurso = "9111000";
					lancto.id_aplicacao = "9111000";
					addLogItem("Conta bancaria sem recurso", "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);
				}

				try {
					// Posted with the same escrituracao call as recontabilizarABE; failures are
					// contained per row.
					Contabilizacao2013.escrituracao(con_, lancto, false);
				} catch (final Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Abertura de Saldo Bancario", e.getMessage(), "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);

					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();

		} catch (final Exception e) {
			throw new RuntimeException("Falha ao acessar banco de dados.", e);
		}
	}

	/**
	 * Called only for órgãos in RO. Posts the previous balance (VL_ANTERIOR) of each extra ficha
	 * of type 'E' whose ID_TITULO is not 1, as an ABE entry dated the first of January against the
	 * ficha's plano.
	 */
	private void recontabilizarSaldoExtra(final Connection con_, final String id_orgao, final int id_exercicio) {

		try {

			final String where_ = "WHERE A.TIPO_FICHA = 'E' AND A.ID_EXERCICIO = " + id_exercicio + " AND ID_TITULO <> 1 AND A.VL_ANTERIOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String sql = "select count(*) from CONTABIL_FICHA_EXTRA A " + where_;
			ResultSet qry = con_.createStatement().executeQuery(sql);

			Contabilizacao2013.LanctoEscriturar lancto;

			if (qry.next() == false)
				return;

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT A.ID_EXTRA, A.ID_REGPLANO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_FORNECEDOR, A.VL_ANTERIOR AS VALOR, P.ID_PLANO, A.ID_RECURSO FROM CONTABIL_FICHA_EXTRA A INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO " + where_;
			qry = con_.createStatement().executeQuery(sql);

			setProgress(0);

			while (qry.next() && !cancelado) {

				lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				// -1 marks that the entry has no single source lancamento id.
				lancto.id_lancto = -1;

				// Balances of planos starting with 11381 are posted with the opposite sign, so 500
				// becomes -500. The plano code must have at least five characters.
				if (qry.getString("ID_PLANO").substring(0, 5).equals("11381")) {
					lancto.valor = qry.getDouble("VALOR") * -1;
				} else {
					lancto.valor = qry.getDouble("VALOR");
				}

				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

				try {
					Contabilizacao2013.escrituracao(con_, lancto, false);
				} catch (final Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Abertura de Saldo Extra-Or\u00e7amentario", e.getMessage(), "Ficha Extra: " + qry.getString("ID_EXTRA"), TipoItemLog.Critico);

					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();

		} catch (final Exception e) {
			throw new RuntimeException("Falha ao acessar banco de dados.", e);
		}
	}

	/**
	 * Sum of the liquidações of the restos empenhos (types EMR, SER and SRA) with one number and
	 * year, dated before the current exercício. Liquidações whose plano, reached through
	 * L.ID_APLICACAO, is 212160203 are left out. Órgão and exercício come from Global, and a NULL
	 * sum reads as 0.
	 */
	private double getProcessado(final Connection transacao, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(L.VALOR) \n" + "FROM CONTABIL_LIQUIDACAO L \n" + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" + "and p.ID_PLANO <> '212160203'\n" + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * Returns the cancelled amount of a restos empenho as a positive number. It sums, and then
	 * negates, the variações of earlier exercícios whose ficha is 8 or 53 or whose evento plano is
	 * 632910100. For example, entries of -100 and -50 give 150.
	 */
	private double getCancelado(final Connection transacao, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(V.VALOR) * -1 \n" + "FROM CONTABIL_VARIACAO V\n" + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	/**
	 * True when the empenho number of that year has at least one preliquidação whose IMPRESSO is
	 * not 'L'. Rows with a NULL IMPRESSO do not count, because an SQL comparison with NULL is
	 * never true. recontabilizarLEO and recontabilizarLRP use it to pick the event.
	 */
	private boolean estaPreLiquidado(final Connection transacao, final int id_empenho, final int ano) {
		boolean resultado = false;

		final String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n\n" + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			// The count is read as a double, and any value above 0 means true.
			resultado = qry.getDouble(1) > 0;

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return resultado;
	}

	/**
	 * Same shape as getCancelado, but for ficha 50 or 54 or evento plano 631990000. It returns
	 * those cancellations as a positive number.
	 */
	private double getCanceladoNP(final Connection transacao, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n\n" + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n" + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * Sum of the payments made in exercícios before the current one on the restos empenhos (EMR,
	 * SER and SRA) with one number and year. NULL reads as 0.
	 */
	private double getPagamento(final Connection con_, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "" + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n" + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * Sum of the retenções attached to one liquidação id. There is no órgão filter, so the id
	 * alone selects the retenções, and no match gives 0.
	 */
	private double getSomaRetencao(final Connection con_, final int id_liquidacao) {
		double out = 0d;

		final String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			qry.next();

			out = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

	/**
	 * True when the liquidações of a regempenho sum to more than zero. A NULL sum reads as 0 and
	 * gives false.
	 */
	private boolean getEstaLiquidado(final Connection con_, final int id_regempenho) {
		double out = 0d;

		final String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = " + id_regempenho;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			qry.next();

			out = qry.getInt(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out > 0d;
	}

	/**
	 * Finds the fornecedor whose CPF_CNPJ equals that of the convênio in Global.Orgao.id.
	 * FORNECEDOR itself is not filtered by órgão, so with several matches the first row read wins,
	 * and no match returns 0.
	 */
	private int getFornecedor(final Connection con_, final String id) {
		int out = 0;

		final String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" + "inner join CONTABIL_CONVENIO c on c.CPF_CNPJ = f.CPF_CNPJ\n" + "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			if (qry.next() != false)
				out = qry.getInt(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

	/**
	 * Returns ID_FICHA, ID_EXERCICIO and ID_FORNECEDOR for a regempenho and its ficha de despesa.
	 * The array is all zeros when either of them is missing.
	 */
	private int[] getFichaOrcamentaria(final Connection con_, final int id) {
		final int[] out = new int[3];

		final String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_EMPENHO e\n" + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" + "where e.ID_REGEMPENHO = " + id;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			if (qry.next() != false) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
			}

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

	/**
	 * Returns ID_RECURSO and ID_APLICACAO of the regempenho's ficha de despesa, both null when
	 * nothing matches. Callers take substring of entry 1 directly, so they need the ficha to
	 * exist.
	 */
	private String[] getRecursoFichaOrcamentaria(final Connection con_, final int id) {
		final String[] out = new String[2];

		final String sql = "select f.ID_RECURSO, f.ID_APLICACAO from CONTABIL_EMPENHO e\n" + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" + "where e.ID_REGEMPENHO = " + id;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			if (qry.next() != false) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

    /**
     * Returns ID_FICHA, ID_EXERCICIO and ID_FORNECEDOR of the retenção on an extra ficha in the
     * current exercício whose value is exactly this one. The double goes into the SQL with Java's
     * default formatting, so 1234.5 becomes 1234.5. Zeros come back when no retenção matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor){
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
        "where e.ID_EXTRA = "+id_extra+" and e.ID_EXERCICIO = "+Global.exercicio+"\n" +
        "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" and e.VALOR = "+valor;
        try{
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Positive total of the cancellations of one EMR empenho. It negates the sum of the variações
     * of earlier exercícios whose ficha is 8, 50, 53 or 54, or whose evento items debit or credit
     * plano 632910100 or 631990000. exercicio is the empenho's year (V.ANO); órgão and current
     * exercício come from the fields.
     */
    private double getCancelaVariacao(Connection transacao, int id_empenho, int exercicio){
        double out = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +

        "FROM CONTABIL_VARIACAO V \n" +
        "JOIN CONTABIL_EMPENHO e " +
        "ON e.ID_EMPENHO = v.ID_EMPENHO and e.ID_EXERCICIO = v.ANO and e.ID_ORGAO = v.ID_ORGAO\n" +
        "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n" +
        "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n" +
        "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n" +
        "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n" +

        "WHERE (V.ID_FICHA IN (8,50,53,54) or PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n" +

        "AND e.TIPO_DESPESA = 'EMR' \n" +
        "AND V.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
        "AND V.ID_EXERCICIO < "+id_exercicio+"\n" +
        "AND V.ID_EMPENHO = "+id_empenho+"\n" +
        "AND V.ANO = "+exercicio;
        try{
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
            return out;
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the restos a pagar carried into the exercício as ABE entries dated the first of
     * January, with histórico RESTOS, one per result row. Prior-year empenhos are then also handed
     * to processarTransferenciaRestos. The bar stays indeterminate because no count is taken.
     */
    private void recontabilizarSaldoResto(Connection transacao, String where, String id_orgao, int id_exercicio){
        try{
            // The union returns two kinds of rows. 'PR' rows (empenhos of type EMR or SER
            // liquidated before this exercício) carry the liquidated amount minus payments before
            // this exercício, split by the liquidation plano. 'NP' rows (EMR empenhos with no
            // earlier liquidation) carry the empenho value minus SER liquidations and earlier
            // payments, with a NULL plano.
            String sql = "SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, \n" +
            "COALESCE( SUM(L.VALOR), 0.00) - COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
            "AND P.ID_EXERCICIO < "+id_exercicio+"), 0.00) AS VALOR, 'PR' AS TIPO, PC.ID_PLANO\n"+
            "FROM CONTABIL_LIQUIDACAO L\n" +
            "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
            "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
            "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
            "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n" +
            "AND E.ID_EXERCICIO < "+id_exercicio+" AND EXTRACT(YEAR FROM L.DATA) < "+ id_exercicio +"\n" +
            "AND O.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, PC.ID_PLANO\n" +

            "UNION\n" +

            "SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO,\n" +
            "SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +

            "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
            "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n" +
            "AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO < "+id_exercicio+" AND EXTRACT(YEAR FROM L.DATA) < "+ id_exercicio +")), 0.00) +\n" +

            "COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
            "AND P.ID_EXERCICIO < "+id_exercicio+"))), 0.00)), 'NP', NULL\n" +

            "FROM CONTABIL_EMPENHO E\n" +
            "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
            "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +

            "WHERE O.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND E.TIPO_DESPESA IN ('EMR')\n" +
            "AND E.ID_EXERCICIO < "+id_exercicio+"\n" +

            "AND (SELECT count(EE.ID_EMPENHO)\n" +
            "FROM CONTABIL_LIQUIDACAO L\n" +
            "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
            "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
            "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n" +
            "AND EE.ID_EXERCICIO < "+id_exercicio+" AND EXTRACT(YEAR FROM L.DATA) < "+ id_exercicio +") = 0\n" +
            "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // first run only checks whether there is anything to process; the query is then run again
            if(qry.next())
            {
                if(progressoInterface != null){
                    progressoInterface.setIndeterminate(true);
                }
                qry.getStatement().close();
                System.out.println(sql);
                qry = transacao.createStatement().executeQuery(sql);

                setProgress( 0 );
                // Target planos by their code: regProcessado and regNaoProcessado are looked up
                // for id_exercicio, and regNaoProcLiqui for Global.exercicio.
                int regProcessado = Funcao.getIdPlanoConta(transacao, "213110200", id_exercicio);
                int regNaoProcessado = Funcao.getIdPlanoConta(transacao, "218919903", id_exercicio);
                int regNaoProcLiqui = Funcao.getIdPlanoConta(transacao, "631300000", Global.exercicio);
                while(qry.next() && !cancelado)
                {
                    System.out.println(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
                    // Zero rows are skipped. The rest are reduced by the empenho's cancellations,
                    // and only a positive remainder is posted. For example, 1000 with 200
                    // cancelled posts 800, while 1000 with 1000 cancelled posts nothing and does
                    // not move the bar.
                    if(qry.getDouble("VALOR") != 0)
                    {
                        double vl_cancelado = 0;
                        vl_cancelado = getCancelaVariacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"));
                        double vl_resto = qry.getDouble("VALOR") - vl_cancelado;
                        if(vl_resto > 0){
                            Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                            lancto.historico = "RESTOS";
                            lancto.tipo_evento = "ABE";
                            lancto.evento = "ABE";
                            lancto.data = "01/01/"+id_exercicio;
                            // PR rows whose liquidation plano is 212160203 go to regNaoProcLiqui,
                            // other PR rows go to regProcessado, and NP rows go to
                            // regNaoProcessado.
                            if (qry.getString("TIPO").equals("PR")){
                                if (qry.getString("ID_PLANO") != null && qry.getString("ID_PLANO").equals("212160203")){
                                    lancto.id_regplano = regNaoProcLiqui;
                                }else{
                                    lancto.id_regplano = regProcessado;
                                }
                            }else{
                                lancto.id_regplano = regNaoProcessado;
                            }
                            
                            try{
                                lancto.id_lancto = qry.getInt("ID_REGEMPENHO");
                                lancto.id_ficha = qry.getInt("ID_FICHA");
                                lancto.valor = vl_resto;

                                lancto.id_exercicio = id_exercicio;
                                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                                lancto.id_orgao = id_orgao;
                                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                                lancto.id_despesa = qry.getString("ID_DESPESA");
                                
                                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                                // Two characters of the ficha's aplicação plus four zeros, so
                                // 0110000 gives 010000. The aplicação must be non-null, which the
                                // inner ficha join makes likely but does not enforce.
                                lancto.id_recurso = qry.getString("ID_APLICACAO").substring(0, 2) + "0000";
                                lancto.id_aplicacao = qry.getString("ID_APLICACAO");

                                // The plano code is read with getInt. NP rows carry a NULL plano,
                                // which getInt returns as 0.
                                lancto.id_conta_origem = qry.getInt("ID_PLANO");

                                Contabilizacao2013.escrituracao(transacao, lancto, false);
                                // Only empenhos whose ficha belongs to the exercício just before
                                // Global.exercicio are also transferred, with the row's PR or NP
                                // type. Older restos get only the opening entry. A failure in
                                // either call is caught below and raises erros.
                                int ano_anterior = Global.exercicio - 1;
                                if (ano_anterior == lancto.id_exercicio_ficha){
                                    Contabilizacao2013.processarTransferenciaRestos(transacao, lancto, qry.getString("TIPO"), Global.exercicio, Global.Orgao.id);
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                if(exibirErro){
                                    addLogItem("Abertura de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                                }
                                erros = true;
                            }
                            if(progressoInterface != null){
                                setProgress( progressoInterface.getValue() + 1 );
                            }
                        }
                    }
                }
                qry.getStatement().close();
            }
        }catch(Exception e){
            throw new RuntimeException(e);
        }finally{
            // Runs even when a query throws, so the bar does not stay indeterminate after this
            // step.
            if(progressoInterface != null){
                progressoInterface.setIndeterminate(false);
            }
        }
    }

    /**
     * Posts the FRP closing entries of restos, dated the thirty-first of December of the
     * exercício, from the ATR diário rows. It first takes those debited to plano 532100000, with
     * mode 'P', then those debited to 531100000, with mode 'N', each through
     * processarFechamentoResto.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio){
        try{
            // The bar's maximum comes from a count of non-GEN diário rows dated the first of
            // January and credited to 532100000, which is a different selection from the two loops
            // below.
            String sql = "select count(*)\n" +
            "from CONTABIL_DIARIO D\n" +
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
            "where D.DATA = '01/01/"+id_exercicio+"' and D.TIPO <> 'GEN'\n" +
            "and pc.ID_PLANO = '532100000'\n" +
            "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "and D.ID_EXERCICIO = "+id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress( 0 );
            if(progressoInterface != null){
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select d.*\n" +
            "from CONTABIL_DIARIO D\n" +
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

            "where D.TIPO = 'ATR'\n" +

            "and pd.ID_PLANO = '532100000'\n" +
            "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "and D.ID_EXERCICIO = "+id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress( 0 );
            while(qry.next() && !cancelado)
            {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/"+id_exercicio;
                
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
                try
                {
                    // Mode 'P' for the 532100000 pass; the second pass uses 'N'.
                    Contabilizacao2013.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
                }
                catch(Exception e)
                {
                    if(exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if(progressoInterface != null){
                    setProgress( progressoInterface.getValue() + 1 );
                }
            }
            qry.getStatement().close();


            sql = "select d.*\n" +
            "from CONTABIL_DIARIO D\n" +
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

            "where d.TIPO = 'ATR'\n" +

            "and pd.ID_PLANO = '531100000'\n" +
            "and d.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "and d.ID_EXERCICIO = "+id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress( 0 );
            while(qry.next() && !cancelado)
            {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/"+id_exercicio;

                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");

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
                try
                {
                    Contabilizacao2013.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
                }
                catch(Exception e)
                {
                    if(exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if(progressoInterface != null){
                    setProgress( progressoInterface.getValue() + 1 );
                }
            }
            qry.getStatement().close();
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Decides whether a restos empenho counts as processed, using its EMR row together with the
     * cancellation, liquidation and payment helpers. When no EMR row exists for that number and
     * year, it prints a console line and returns false.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA,\n" +
                    "FH.ID_APLICACAO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO, f.ID_FORNECEDOR\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.TIPO_DESPESA = 'EMR' ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);

                // Worked example: value 1000, getCancelado 0, getCanceladoNP 100, getPagamento 200
                // and getProcessado 600. Then vl_resto is 1000-(0+100+200)=700, vl_processado is
                // 600-(0+200)=400 and vl_naoprocessado is 700-400=300. Both are positive, so the
                // SER check below decides.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0;

                vl_processado -= (vl_cancelado + vl_pagamento);

                // When nothing is left (vl_resto exactly 0), vl_naoprocessado stays 0, so a
                // positive processed amount alone makes the empenho processed.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                // Mixed case: the result is true only if this NUMERO has SER liquidações dated
                // before the current exercício.
                if (vl_processado > 0 && vl_naoprocessado > 0) {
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
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    // Fully processed. For example, a value of 1000 that is all liquidated and
                    // unpaid gives resto 1000, processado 1000 and naoprocessado 0. The
                    // comparisons use exact double equality.
                    return true;
                }

                // A processed amount of zero or less, or a negative non-processed remainder,
                // counts as not processed.
                return false;
            } else {
                System.out.println("Problema no empenhho: " + id_empenho + " exercicio: " + ano);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return false;
    }

    /**
     * Posts the ADU entries for adiantamentos whose DT_TERMINO falls in the exercício and month
     * and whose empenho has at least one payment dated in a month no later than mes. The posted
     * value is everything paid on the empenho's budget subtypes; the devoluções are passed
     * separately.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE (" +
                "SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO " +
                "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " " +
                ") > 0 AND " +
                "EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" +
                "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" +
                where;

        try {
            // The where built above refers to alias E, so both queries have to join the empenho.
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            //Inicia o progresso
            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // VL_UTILIZADO and VL_DEVOLUCAO sum the payments of every EMO, SEO, SOA or EOA row
            // with the same empenho number, split by ANULACAO 'N' and 'S'.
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
                    "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA " +
                    "AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // Dated by DT_TERMINO, the third selected column.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters of the ficha aplicação plus six zeros, so 0110000 gives 01000000.
                // A null aplicação throws outside the try and ends the step.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_regplano carries the despesa's ID_VPDADIANTA, and aplicacao_liquidacao
                // carries its ID_REGPLANO.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                try {
                    // Unlike most steps, the bar moves only after a successful posting.
                    Contabilizacao2013.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));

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

    /**
     * Posts the QCO quitação of convênios from CONTABIL_CONVENIO_PREST rows with a positive
     * VL_PRESTACAO. The fornecedor comes from the paying empenho or, failing that, from the
     * FORNECEDOR of this órgão that shares the convênio's CPF_CNPJ.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
        where = " WHERE  " + where;

        try {
            String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            //Inicia o progresso
            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // The VL_PRESTACAO > 0 test appears only in this query, so the count above may include
            // rows that are never read.
            sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
                    "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE\n" +
                    "from CONTABIL_CONVENIO_PREST A\n" +
                    "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
                    "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
                    "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
                    "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
                    "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    where + " and a.VL_PRESTACAO > 0";

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                // The convênio id becomes the numeric lancto id after spaces are turned into
                // zeros, so "0012 345" gives 120345. A value with other non-digits throws
                // NumberFormatException outside the try and ends the step.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                // The evento is the TIPO_FORNECEDOR code, and its first character is later passed
                // to processarQuitacaoConvenio as the mode.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));

                // dt_previsao is the payment date for fornecedor type 'F' and the receipt date for
                // the others. Each falls back to DT_PREST when the payment or receipt is missing.
                if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
                    if (qry.getDate("DT_PAGO") != null) {
                        lancto.dt_previsao = qry.getDate("DT_PAGO");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                } else {
                    if (qry.getDate("DT_RECEBE") != null) {
                        lancto.dt_previsao = qry.getDate("DT_RECEBE");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                }

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The convênio id is shown through the ####/#### mask of Util.mascarar.
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // id_detalhe is the integer that Util.extrairInteiro takes from the trimmed
                // TIPO_CONVENIO.
                lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
                lancto.valor = qry.getDouble("VL_PRESTACAO");

                try {
                    Contabilizacao2013.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (exibirErro) {
                        addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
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
     * Posts contract events as VAR variações of tipo COT, in three groups: signatures and
     * aditivos, then estornos with negative values, then reajustes. Each goes through
     * escriturarVariacao with the contract's ficha de variação (the parent contract's for
     * aditivos) and ID_SEQUENCIAL as the lancto id.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste,
                                   String id_orgao, int id_exercicio) {
        where = " WHERE  " + where;
        // Each filter arrives from recontabilizar as a bare condition and gets its own WHERE here.
        where_aditivo = " where " + where_aditivo;
        where_estorno = " where " + where_estorno;
        where_reajuste = " where " + where_reajuste;

        try {
            // Only signatures are counted, so aditivos, estornos and reajustes add increments
            // beyond this maximum.
            String sql = "select count(*) from CONTABIL_CONTRATO A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            //Inicia o progresso
            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // The second SELECT reads aditivos: rows whose ID_PARENTE names a contract, taking
            // that parent's ID_FICHA_VARIACAO. UNION ALL keeps duplicates. Both halves select
            // F.ID_FORNECEDOR and A.ID_FORNECEDOR, and getInt("ID_FORNECEDOR") returns the first
            // of the two, the FORNECEDOR join, which is 0 when no fornecedor row matches.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, " +
                    "A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" + where + "\n" +
                    "union all\n" +
                    "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, " +
                    "C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" + where_aditivo;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.tipo_evento = "COT";
                lancto.evento = "VAR";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");

                try {
                    Contabilizacao2013.escriturarVariacao(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (exibirErro) {
                        addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }

            qry.getStatement().close();

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, " +
                    "A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" + where_estorno;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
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
                // Estornos are posted with the opposite sign, so VL_ESTORNO 300 becomes -300.
                // Reajustes below keep their sign.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
                lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");

                try {
                    Contabilizacao2013.escriturarVariacao(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (exibirErro) {
                        addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }

            qry.getStatement().close();

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, " +
                    "A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
                    "A.ID_SEQUENCIAL, E.OBSERVACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO\n" + where_reajuste;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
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
                    Contabilizacao2013.escriturarVariacao(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (exibirErro) {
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

    /**
     * Returns true when files are stored. In silent mode no alert is raised to the user, but the
     * result is still true.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        
        try {
            
            // Only the four SYRIRIA conta contábil and conta corrente files marked ARMAZENADO = 'S'
            // count.
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' and DESCRICAO in "
                    + "('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', "
                    + "'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            
            ResultSet rs = c.createStatement().executeQuery(sql);
            
            rs.next();
            
            try {
                
                if (rs.getInt(1) == 0) {
                    
                    return false;
                    
                } else {
                    
                    if (silencioso) {
                        
                        return true;
                    }
                    
                    // Without a display, the alert's HeadlessException is swallowed and the method
                    // still returns true.
                    try {
                        
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch (java.awt.HeadlessException he) {
                    }
                    
                    return true;
                    
                }
                
            } finally {
                
                // The statement is closed on every path, including the early returns above.
                rs.getStatement().close();
            }

            
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Rebuilds the accounting of mes for the configured órgão and exercício. Values 1 to 12
     * rebuild one month: 1 also rebuilds the opening and the disponibilidade, and 12 the closing
     * of restos. 13 rebuilds the closing months 13 and 14, and -1 runs without the month filters.
     * The result is true only when no posting failed; a block, a refusal or an exception returns
     * false.
     */
    public boolean recontabilizar(java.sql.Connection transacao, int mes) {

        // Só administradores do perfil EDDYDATA seguem com balancete armazenado no mês
        boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");

        // The bypass needs both the named profile and system-administrator rights; without the
        // rights, segue is false.
        if (!Global.Usuario.adminSistema) {

            segue = false;
        }

        // inSystem partners are never blocked by a stored SYRIRIA balancete.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {
            
            // For other partners, a stored balancete for the month ends the run unless segue is
            // true.
            if (haBalanceteArmazenadoMes(transacao, mes) && !segue) return false;
            
        }
        
       
        // In silent mode a stored balancete stops the run for every partner and profile, including
        // the cases let through above. The reason goes into retornoAgendador, which must already
        // be set.
        if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
        
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            
            return false;
            
        }
        
        
        // Interactive runs with mes up to 12 also require Funcao.mesEncerradoContabil to report
        // the month as closed. Values above 12 skip this test.
        if (!silencioso && mes <= 12 && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
            try {
                Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
            } catch (java.awt.HeadlessException he) {
            }
            return false;
        }

        // Label used in messages: the lowercased month name from Util.getNomeMes for months up to
        // 12, and "encerramento" otherwise.
        String mes_str = (mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento");

        if (silencioso) {
            
            
            
        } else {
        
            // Interactive only. Status and start entry go to the sink, and the status also goes to
            // retornoAgendador when that buffer is set.
            setStatus("Contabilizando " + mes_str);


            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        }
        
        
        if (silencioso) {
            
            // Silent runs record the start in the buffer directly, because no start entry was
            // logged for them above.
            retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str
                
                ).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
            
                
        }
        
        // Reset here so that only failures of this run decide the commit and the result.
        erros = false;
        
        try {
            // Each filter fragment below is written for the table alias of the step that receives
            // it (no alias, L., A., E. or a.). A fragment must therefore go to a step whose query
            // uses that alias; where_pi, for example, uses L. for recontabilizarREO and
            // recontabilizarREP.
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;

            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;

            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;

            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            // Restos liquidations belong to empenhos of earlier exercícios, so this filter holds
            // only the órgão. recontabilizarLRP adds the year of the liquidation date itself.
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);

            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;

            // Transferências are taken when the órgão is either their origin or their destination.
            String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;

            String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;

            String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

            // Only adiantamentos that have a DT_TERMINO are settled.
            String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;


            // These filters select by the year of their own date (prestação, contract start,
            // estorno, reajuste, adjudicação) instead of by ID_EXERCICIO.
            String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;

            String where_cot = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;

            String where_aditivo = "C.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;

            String where_estorno = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;

            String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
            
            String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;

            // With a month, each fragment gets a month test on its own date column. With -1 they
            // keep only the órgão and exercício conditions.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;

                // The closing months are 13 and 14, so mes 13 matches both with ">= 13". Any other
                // month uses " = " plus the month, for example " = 5".
                String mes_encerramento = (mes == 13 ? " >= 13" : " = " + mes);

                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;

                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;

                where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_tre += " and extract(month from tb.DATA) = " + mes;

                where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_pg += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_pgr += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                where_rdo += " AND EXTRACT(MONTH FROM a.DATA) = " + mes;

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
                
                where_pre +=  " and extract(month from a.DT_ADJUDICA) = " + mes;
                where_elo +=  " and extract(month from a.DATA) = " + mes;
                
            }

            // Label for the routine record: "anual" for -1, otherwise "mês " followed by the
            // number. The exclusão record is written before the deletes and the inserção record
            // after them.
            String mes___ = (mes == -1 ? "anual" : "mês " + mes);
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo,
                    OperacaoRotina.exclusao, null, null, "Contabilizacao2013");



            String sql;
            Statement stmt;

            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }


            // Removes the period's entries before re-posting. For mes 5, every diário and razão
            // row with MES = 5 for the órgão and exercício is removed; for mes 13, both closing
            // months are.
            sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;

            stmt = transacao.createStatement();

            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;

            stmt.executeUpdate(sql);

            stmt.close();

            // For an annual run, every diário row of the órgão and exercício is deleted.
            if (mes == -1) {

                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " AND ID_EXERCICIO = " + id_exercicio;

                stmt = transacao.createStatement();

                stmt.executeUpdate(sql);

                stmt.close();


            } else {

                // Redoing January or December also deletes the closing months 13 and 14; a later
                // run with mes 13 rebuilds them through recontabilizarEncerramento.
                if (mes == 1 || mes == 12) {
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao)
                            + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;

                    stmt = transacao.createStatement();

                    stmt.executeUpdate(sql);

                    stmt.close();

                }
            }
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }

            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo,
                    OperacaoRotina.insercao, null, null, "Contabilizacao2013");

            // The budget steps run for months 1 to 12 and for the annual run (-1); mes 13 goes
            // straight to the closing below.
            if (mes <= 12) {


                if (mes == 1) {

                    // The opening steps run only when January is closed. Otherwise a silent run
                    // stops here without commit or rollback, leaving the deletes above pending in
                    // the caller's transaction. An interactive user who confirms goes on with the
                    // monthly steps only.
                    if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {

                        if (silencioso) {
                            
                            retornoAgendador.append("\n<br>A abertura não esta encerrada e não pode ser recontabilizada! ");
                            
                            return false;
                            
                        }
                        if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {

                            return false;
                        }
                    } else {

                        // Opening order: ABE entries, bank balances, extra balances (RO only),
                        // restos, then the initial previsões of transfers and revenue, then the
                        // initial fixation of despesa. recontabilizarDisponibilidade later reads
                        // the ABE diário rows written here.
                        setStatus("Recontabilizando abertura do exercício...");

                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);


                        setStatus("Recontabilizando transferência de saldo de bancos...");

                        recontabilizarSaldoBanco(transacao, where, id_orgao, id_exercicio);

                        if (Global.Orgao.uf.equals("RO")) {

                            setStatus("Recontabilizando transferência de saldo extras...");

                            this.recontabilizarSaldoExtra(transacao, id_orgao, id_exercicio);
                        }
                        
                        setStatus("Recontabilizando transferência de restos a pagar...");

                        recontabilizarSaldoResto(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");

                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");

                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");

                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);


                    }
                }

                // Monthly sequence. Each step gets the filter fragment written for its table
                // aliases, and a step whose query fails aborts the remaining steps through the
                // outer catch.
                setStatus("Recontabilizando Alterações da fixação da despesa no mês...");

                recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);




                setStatus("Recontabilizando Alterações da Previsão da receita...");

                recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");

                recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);


                setStatus("Recontabilizando receitas orçamentárias...");

                // REO runs before REP over the same where_pi selection; REO posts the normal rows
                // and REP the retention rows.
                recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas de retenções...");

                recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas extra-orçamentárias...");

                recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);

                setStatus("Recontabilizando reserva dotação...");

                recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);

                setStatus("Recontabilizando empenhos orçamentários...");

                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando retenções extra-orçamentárias...");

                // EME receives where_ree as the filter of its second pass, so that pass matches
                // the month on the empenho's DATA. The first pass uses DT_RETENCAO through
                // where_eme.
                recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);

                setStatus("Recontabilizando créditos adicionais...");

                recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);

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

                recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando baixa de adiantamentos...");

                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando quitação de convenios...");

                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando assinatura de contratos...");

                recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
            
                setStatus("Recontabilizando baixa de pré empenho...");

                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
                
                // Silent runs record "Parado" in the buffer. Interactive runs show it as the
                // status and then clear it.
                if (this.silencioso) {
                    
                    retornoAgendador.append("\n<br>Parado");
                    
                } else {
                
                    setStatus("Parado");
                
                }

            

                setStatus("");

                setProgress(0);
            }

            // January also rebuilds the DIS transfers, after the monthly steps, from the ABE
            // diário rows written in this run.
            if (mes == 1) {

                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }

            // December posts the FRP closing of restos after the monthly steps.
            if (mes == 12) {

                setStatus("Transferindo restos a pagar inscritos...");

                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);

                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            // recontabilizarEncerramento commits internally, so the closing is already committed
            // before the commit-or-rollback decision below.
            if (mes == 13) {
                setStatus("Recontabilizando encerramento...");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }

                recontabilizarEncerramento(transacao);

                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(false);
                }

            }
            // The finish entry goes through the four-argument overload, so it also reaches
            // retornoAgendador when a sink exists.
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

            // Only interactive runs settle the transaction here: commit when no row failed and the
            // run was not cancelled, rollback otherwise. Silent runs leave it to the caller.
            if (!silencioso) {
            
                showIfHided();

                if (!erros && !cancelado) {

                    transacao.commit();

                } else {

                    transacao.rollback();

                }
            }

            // true means no posting failed. With cancelado set it can still be true, although an
            // interactive run has then rolled back.
            return !erros;

        } catch (Exception e) {

            // The catch neither commits nor rolls back. An interactive run with exibirErro shows
            // the error dialog (skipped when headless), and every path of the catch returns false.
            e.printStackTrace();

            if (!silencioso && exibirErro) {
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                } catch (java.awt.HeadlessException he) {
                }
                return false;
            }

            e.printStackTrace();
            
            return false;

        } finally {
            // Always leaves the bar determinate and, in silent mode, disposes of the sink.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            if (silencioso) {
                dispose();
            }
        }
    }

    /**
     * Posts CRE entries for the positive credit records of CONTABIL_CREDITO. Each credit is
     * matched to its decreto on decreto, lei, exercício, órgão, credit type and adicional flag,
     * and uses the aplicação of its ficha de despesa.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE VALOR > 0 AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The main query also joins the ficha de despesa, so credits without a ficha are
            // counted above but never read.
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = qry.getDouble("VALOR");
                // ID_TIPOCRED travels in id_ocorrencia, CREDITO_ADICIONAL in id_credito, and the
                // credit id again in id_credito_id.
                lancto.id_ocorrencia = qry.getInt("ID_TIPOCRED");
                lancto.id_credito = qry.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters of the aplicação plus six zeros, so 0110000 gives 01000000.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                try {
                    Contabilizacao2013.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        this.addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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

    /**
     * Posts the previsão of transferências financeiras from CONTABIL_PREVISAO_TRANSFERE through
     * processarTransferencia2013. With inicial it posts every initial ('I') row of the exercício;
     * otherwise the rows of one month.
     */
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        // The count uses only this base filter, so it covers every non-zero previsão of the
        // exercício, whatever the month or espécie.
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
                if (mes == 1) {
                    where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
                } else {
                    where_ += " and p.ESPECIE in ('I', 'A','E') and P.MES = " + mes;
                }
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }
            System.out.println(sql);

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                // First character of the espécie, or 'I' when the column is NULL.
                char tipo = qry.getString(1) == null ? 'I' : qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                // Dated the first of the previsão month, with the month not zero-padded, for
                // example "01/3/" followed by the exercício.
                lancto.data = "01/" + qry.getInt(3) + "/" + id_exercicio;
                // dt_previsao is the first of MES_REFERENCIA in the exercício.
                lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);

                // The evento depends on transfer type and espécie: PTC with A gives PCA, PTC with
                // E gives PCE, PTR with A gives PRA and PTR with E gives PRE. Anything else,
                // including initial rows, uses TIPO_TRANSFERE itself.
                if (qry.getString(4).equals("PTC") && tipo == 'A') {
                    lancto.tipo_evento = "PCA";
                    lancto.evento = "PCA";
                } else if (qry.getString(4).equals("PTC") && tipo == 'E') {
                    lancto.tipo_evento = "PCE";
                    lancto.evento = "PCE";
                } else if (qry.getString(4).equals("PTR") && tipo == 'A') {
                    lancto.tipo_evento = "PRA";
                    lancto.evento = "PRA";
                } else if (qry.getString(4).equals("PTR") && tipo == 'E') {
                    lancto.tipo_evento = "PRE";
                    lancto.evento = "PRE";
                } else {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao2013.processarTransferencia2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        this.addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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

            // Monthly rows exclude espécie I, because the initial fixation comes from the fichas.
            if (!inicial) {
                where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;

            } else {

                // Initial rows are built from the fichas with month 1, previsão id 0 and no DATA,
                // so they end up dated 01/01.
                where_ = "where f.VL_ORCADA <> 0 and f.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND f.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT 'I' as ESPECIE, f.VL_ORCADA, '1' as MES, 'I', '0' as ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, null as DATA, F.ID_EXERCICIO FROM CONTABIL_FICHA_DESPESA F\n" + where_;
            }
            System.out.println(sql);

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");
                // Without a DATA, the entry is dated the first of its month with a two-digit
                // month, for example "01/03/" followed by the exercício; otherwise it uses the
                // row's own date.
                if (dt == null) {
                    lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                } else {
                    lancto.data = Util.parseSqlToBrDate(dt);
                }
                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                lancto.id_exercicio_ficha = qry.getInt(9);
                // The exercício is read from the ficha, so it is 0 when a monthly previsão has no
                // matching ficha.
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao2013.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        this.addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts the previsão da receita from CONTABIL_PREVISAO_RECEITA through
     * processarPrevisaoReceita2013, walking each ficha's receita up two levels to its rubrica.
     * Rubricas starting with 92 are always left out.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            // The substring <> '92' test is not true for a NULL rubrica, so previsões with an
            // incomplete receita tree are excluded as well.
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                    + where_ + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            if (!inicial) {
                if (Global.Orgao.nome.equals("MUNICÍPIO DE FRANCA") && Global.exercicio == 2013) {
                    where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and ((P.ESPECIE in ('I','E') and p.CREDITO_ADICIONAL = 9999) or P.ESPECIE  = 'A') and p.MES = " + mes;
                } else if (mes == 1) {
                    where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
                } else {
                    where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('I', 'A','E') and p.MES = " + mes;
                }
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            } else {
                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA  FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);

                double valor_restituicao = 0;

                lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;

                if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);

                } else if (qry.getString(1).charAt(0) == 'A') {
                    lancto.tipo_evento = "PAR";
                    lancto.evento = "PAR";
                }
                // valor_restituicao is 0 here, so the previsão value is posted unchanged.
                lancto.valor = qry.getDouble(2) - valor_restituicao;

                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                // MES_REFERENCIA is zero-padded, so 7 gives "01/07/" followed by the exercício.
                lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);

                // The rubrica prefix overrides the evento: 95 or 97 gives PRR, and 91 gives RRP.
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
                    Contabilizacao2013.processarPrevisaoReceita2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        this.addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Soma (com sinal invertido) das previsões de restituição (rubrica 92) da receita e recurso no mês
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
        // Uses the first eight characters of id_receita, so it needs at least eight. The órgão
        // comes from Global.Orgao.id and the exercício from the field, and a NULL sum reads as 0.
        String sql = "select sum(p.VALOR)\n"
                + "from CONTABIL_PREVISAO_RECEITA p\n"
                + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                + "where substring(ru.ID_RECEITA from 1 for 2) = '92' \n"
                + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
                + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and p.MES = " + mes + "\n"
                + "and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            return qry.getDouble(1) * -1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts RDO reservas de dotação from the CONTABIL_RESERVA rows not flagged OUTROS, using the
     * aplicação of their ficha de despesa.
     */
    private void recontabilizarRDO(Connection transacao, String where_, String id_orgao, int id_exercicio) {
        // OUTROS = 'N' alone would drop NULL flags; the IS NULL test keeps them.
        String where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where_;
        try {
            String sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");

                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The absolute value is posted, so -250 becomes 250.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");


                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters of the aplicação plus six zeros.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2013.escriturarReserva(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts the period's EMO and EOA budget empenhos through escriturarEmpenho, together with the
     * processo of a linked reserva.
     */
    private void recontabilizarEMO(Connection transacao, String where_, String id_orgao, int id_exercicio) {
        String where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where_;
        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            // The left join to CONTABIL_RESERVA repeats an empenho once per reserva of the same
            // processo. The only column selected from the reserva is that same ID_PROCESSO, so
            // DISTINCT collapses the repeats into one row.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO" + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);

                // The empenho's TIPO_DESPESA (EMO or EOA) serves as both tipo_evento and evento.
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Absolute value, as in recontabilizarRDO.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;

                // REFORCO and ADIANTAMENTO default to "N" when NULL or empty.
                lancto.reforco = qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6);
                lancto.adiantamento = qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9);
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2013.escriturarEmpenho(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Orçamentário", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts retenções on extra empenhos (EME, EEA, SEE and SEA) in two passes. The first pass
     * takes every such empenho joined to a retenção, ficha extra and plano, through
     * escriturarRetencao. The second takes the budget-ficha ('O') retenções with no originating
     * empenho, through escriturarRetencaoOrcamentaria.
     */
    private void recontabilizarEME(Connection transacao, String where_, String id_orgao, int id_exercicio, String where_rp) {
        // The first pass filters on where_eme, whose month test uses DT_RETENCAO.
        String where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where_;
        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            // DISTINCT leaves one row per retention empenho even when several CONTABIL_RETENCAO
            // rows point to it, as long as they share TIPO_FICHA.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6);
                lancto.adiantamento = qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9);
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                if (qry.getInt("ID_REGEMPENHO") == 3691054) {
                    System.out.println("");
                }
                // With an originating budget empenho, the ficha, ficha exercício, fornecedor and
                // recurso come from that empenho's ficha de despesa, and id_origem is S. That
                // ficha must exist, because rec[1] is cut directly.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = out[2];
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];
                } else {
                    // Without one, the retention empenho and its extra ficha are used as they are.
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                // Both checks only log; the row is still posted.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                try {

                    // The third argument is 0, and the plano and month travel alongside the
                    // lancto.
                    Contabilizacao2013.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();

            // Second pass: budget retentions ('O') with no originating empenho
            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_rp;

            // The second pass has no count of its own, so its rows push the bar past the first
            // pass's maximum.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6);
                lancto.adiantamento = qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9);
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));


                // For these rows the retention empenho and its extra ficha are always used,
                // replacing the values set above.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                try {
                    Contabilizacao2013.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts the EPA release of pre-empenho for reservas whose adjudicated value differs from the
     * reserved value. The entries are dated DT_ADJUDICA and posted through
     * escriturarBaixaPreEmpenho.
     */
    private void recontabilizarEPA(Connection transacao, String where_, String id_orgao, int id_exercicio) {
        String where = " WHERE a.VALOR <> a.VL_ADJUDICA AND " + where_;
        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");

                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Adjudicated minus reserved, so reserved 1000 and adjudicated 800 give -200.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");


                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2013.escriturarBaixaPreEmpenho(transacao, lancto);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Baixa Pré Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto, TipoItemLog.Critico);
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
	 * Posts the TRE education transfers of CONTABIL_TRANSF_DESCENDIAL through escriturarEducacao.
	 * Each transfer is joined to its bank transfer and to the revenue ficha and receita it comes
	 * from.
	 */
	private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where "+where;
		
		try {
		
			// where_tre tests the month on tb.DATA, so the count also needs the bank transfer
			// join.
			String sql = "select count(*) \n"+
			"from CONTABIL_TRANSF_DESCENDIAL a\n"+
			"inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "+where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();

			sql = 	"select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n"+
			"tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA \n"+
			"from CONTABIL_TRANSF_DESCENDIAL a\n"+
			"inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n"+
			"inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"+
			"inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"+
			where;
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				
				lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
				
				lancto.tipo_evento = "TRE";
				
				lancto.evento = "TRE";
				
				lancto.id_ficha = qry.getInt("ID_FICHA");
				
				// The entry is dated by the bank transfer, and the descendial's DT_LANCTO goes to
				// dt_previsao.
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));

				lancto.dt_previsao = qry.getDate("DT_LANCTO");

				lancto.id_receita = qry.getString("ID_RECEITA");
				
				lancto.valor = qry.getDouble("VALOR");
				
				lancto.id_orgao = id_orgao;
				
				lancto.id_exercicio =id_exercicio;
				
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				
				lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				
				lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
				
				lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
				
				lancto.id_origem = qry.getString("ID_ORIGEM");
				
				lancto.id_destino = qry.getString("ID_DESTINO");
				
				// Each side's plano is resolved with that side's own órgão; -1 comes back when a
				// conta has no plano link in the exercício.
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
				
				lancto.id_aplicacao = qry.getString("ID_RECURSO");

				// Two characters of the ficha aplicação plus six zeros.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2)+"000000";
				
				try {
					Contabilizacao2013.escriturarEducacao(transacao, lancto);
					if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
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
	 * Posts preliquidações of budget and restos empenhos through escriturarPreLiquidacao, filtered
	 * by the year and month of the preliquidação date.
	 */
	private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND "+where;
		
		try {
			String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n"+
			"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));

			sql = 	"select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"+
			"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n"+
			"from CONTABIL_PRELIQUIDACAO A\n"+
			"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
			"inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n"+where;
			
			qry.getStatement().close();
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
					
				// valores nao positivos sao anulacoes; empenhos de outro exercicio usam o evento de restos
				if (qry.getDouble("VALOR")>0){
					// A positive preliquidação of an empenho of the current exercício is ELO, and
					// one of an earlier exercício is ELR. Non-positive values keep that evento but
					// take tipo ELA; for example, -50 on an earlier empenho gives tipo ELA and
					// evento ELR.
					if (qry.getInt("ID_EXERCICIO")==Global.exercicio){
						lancto.tipo_evento = "ELO";
						lancto.evento = "ELO";
					}else{
						lancto.tipo_evento = "ELR";
						lancto.evento = "ELR";
					}
				}else{
					if (qry.getInt("ID_EXERCICIO")==Global.exercicio){
						lancto.evento = "ELO";
					}else{
						lancto.evento = "ELR";
					}					
					lancto.tipo_evento = "ELA";
				}


				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				
				lancto.valor = qry.getDouble(5);
				
				lancto.id_lancto = qry.getInt(1);

				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));

				lancto.id_ficha = qry.getInt(3);
				
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				
				lancto.id_despesa = qry.getString("ID_SUBELEMENTO");
				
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
				
				// Two characters of the aplicação plus seven zeros, so 0110000 gives 010000000.
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
				
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

				lancto.id_contrato = qry.getString("ID_CONTRATO");

				// Replaces the ID_DETALHE set above with the empenho number, which the error log
				// prints as "Emp.".
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");
				
				try {
					Contabilizacao2013.escriturarPreLiquidacao(transacao, lancto, false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Pr\u00e9 Liquida\u00e7\u00e3o", e.getMessage(), "Id.: "+lancto.id_lancto+" Emp.: "+lancto.id_detalhe, TipoItemLog.Critico);
					}
					erros = true;
				}
				
				if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
			}
			
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	
		
	}

	/**
	 * Posts liquidações of budget empenhos (EMO, EOA, SEO and SOA) through escriturarLiquidacao.
	 * The event depends on whether the empenho has a preliquidação.
	 */
	private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
		
		try {
			String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));

			sql = 	"SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"+
			"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO\n"+
			"FROM CONTABIL_LIQUIDACAO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+where;
			
			qry.getStatement().close();
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
					
				// Without an open preliquidação the evento is LEO, with tipo LEO, or LOA for an
				// annulment (ANULACAO S or A). With one, the evento is PLO, with tipo PLO or PLA.
				// The check uses the empenho number together with the current exercício.
				if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)){
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A")){
						lancto.tipo_evento = "LOA";
					}else{
						lancto.tipo_evento = "LEO";
					}
					lancto.evento = "LEO";
				}else{
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A")){
						lancto.tipo_evento = "PLA";
					}else{
						lancto.tipo_evento = "PLO";
					}
					lancto.evento = "PLO";
				}


				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				
				lancto.valor = qry.getDouble(5);
				
				lancto.id_lancto = qry.getInt(1);

				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));

				lancto.id_ficha = qry.getInt(3);
				
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				
				lancto.id_despesa = qry.getString("ID_SUBELEMENTO");
				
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
				
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
				
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

				lancto.id_contrato = qry.getString("ID_CONTRATO");

				// Replaces ID_DETALHE with the empenho number, as in recontabilizarELO.
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");
				
				try {
					// The last flag is true for every uf except RO.
					Contabilizacao2013.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Liquida\u00e7\u00e3o", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
				
				if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
			}
			
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	
	
	/**
	 * Posts payments of budget empenhos (EMO, EOA, SEO and SOA) through escriturarPagamento, with
	 * the despesa contrapartida as aplicacao_liquidacao.
	 */
	private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
		
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();
			
			// DISTINCT removes duplicate payment rows. Recurso and aplicação come from the
			// payment's own ID_RECURSO, which must be non-null for the substring below.
			sql = 	"SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO\n"+
			"FROM CONTABIL_PAGAMENTO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+
			"LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"+where;
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();

				// ANULACAO S or A gives tipo POA, and anything else gives PGO; the evento is PGO
				// in both cases.
				if (qry.getString(6).equals("S") || qry.getString(6).equals("A")){
					lancto.tipo_evento = "POA";
				}else{
					lancto.tipo_evento = "PGO";
				}
				
				lancto.valor = qry.getDouble(5);
				
				lancto.id_lancto = qry.getInt("ID_PAGTO");

				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));

				lancto.id_ficha = qry.getInt("ID_FICHA");
				
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
					
				lancto.id_despesa = qry.getString("ID_DESPESA");
				
				lancto.id_orgao = id_orgao;
				
				lancto.evento = "PGO";
				
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				
				// The convênio's TIPO_FORNECEDOR travels in the convenio field.
				lancto.convenio = qry.getString("TIPO_FORNECEDOR");
				
				lancto.id_exercicio = id_exercicio;
				
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				
				lancto.id_orgao = id_orgao;
				
				lancto.documento = qry.getString("DOCUMENTO");

				lancto.historico = qry.getString("HISTORICO");

				lancto.id_conta = qry.getInt("ID_CONTA");
				
				lancto.id_orgao_conta = id_orgao;
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
				
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
				
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				
				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				
				// material is true only when the despesa's MATERIAL is "S".
				lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
				
				if (lancto.adiantamento==null)lancto.adiantamento = "N";

				try {
					Contabilizacao2013.escriturarPagamento(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Pagamento Or\u00e7amentario", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				
				if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
			}

			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Posts payments of extra empenhos (EME, EEA, SEE and SEA) on extra fichas of type 'E' through
	 * escriturarPagamento, in date order.
	 */
	private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		where=" WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND "+where;
		
		try
		{
			String sql="SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					where;
			ResultSet qry=transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface!=null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			// ID_ORIGEM_EXTRA is the payment empenho's own origin. When that is NULL, it is the
			// origin of the original EME (NUMERO 0) with the same number and exercício.
			sql=	"SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"+
					"A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select ee.ID_ORIGEM_EXTRA \n" + 
					"                from CONTABIL_EMPENHO ee \n" + 
					"                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" + 
					"                and ee.ID_EMPENHO = e.ID_EMPENHO \n" + 
					"                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" + 
					"                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA , "+
					" E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					"LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+
					where+" ORDER BY A.DATA";
			qry=transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2013.LanctoEscriturar lancto=new Contabilizacao2013.LanctoEscriturar();

				// ANULACAO S or A gives tipo PEA, and anything else gives PGE.
				if(qry.getString(7).equals("S") || qry.getString(7).equals("A"))
					lancto.tipo_evento="PEA";
				else
					lancto.tipo_evento="PGE";
				lancto.valor=qry.getDouble("VALOR");
				lancto.id_lancto=qry.getInt("ID_PAGTO");
				lancto.data=Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.vl_retencao=qry.getDouble("VL_RETENCAO");
				lancto.id_orgao=id_orgao;
				lancto.id_convenio=qry.getString("ID_CONVENIO");
				lancto.id_exercicio=id_exercicio;
				lancto.id_orgao=id_orgao;
				lancto.id_orgao_conta=id_orgao;
				lancto.documento=qry.getString("DOCUMENTO");
				lancto.historico=qry.getString("HISTORICO");
				lancto.id_conta=qry.getInt("ID_CONTA");
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				// id_rubrica holds the plano code of the ficha extra's plano, looked up through
				// Funcao.getPlanoConta.
				lancto.id_rubrica=Funcao.getPlanoConta(transacao, lancto.id_regplano);
				lancto.id_origem="N";
				// The payment empenho's regempenho travels in id_plano_origem, because
				// id_regempenho may be replaced by the origin below.
				lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
				
				// The payment's own recurso takes precedence over the ficha extra's. Either way,
				// id_recurso is two characters plus seven zeros.
				if(qry.getString("RECURSO_PAGTO") != null)
				{
					lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0,2)+"0000000";
					lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
				}
				else
				{
					lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2)+"0000000";
					lancto.id_aplicacao = qry.getString("ID_RECURSO");
				}
				
				// With an origin budget empenho, its ficha, ficha exercício and recurso are used,
				// with evento PGE and id_origem S. Without one, the extra ficha and the payment
				// empenho are used, with evento PEE and id_origem N.
				if(qry.getInt("ID_ORIGEM_EXTRA") > 0)
				{
					lancto.id_regempenho=qry.getInt("ID_ORIGEM_EXTRA");
					lancto.id_origem="S";
					
					int[] out=getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_ficha = out[0];
					lancto.id_exercicio_ficha = out[1];
	
					lancto.id_fornecedor=qry.getInt("ID_FORNECEDOR");
					lancto.evento = "PGE";
					String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_recurso = rec[1].substring(0,2)+"0000000";
					lancto.id_aplicacao = rec[1];
				}
				else
				{
					lancto.id_regempenho=qry.getInt("ID_REGEMPENHO");
					lancto.evento = "PEE";
					lancto.id_exercicio_ficha = lancto.id_exercicio;
					lancto.id_ficha=qry.getInt("ID_EXTRA");
					lancto.id_fornecedor=qry.getInt("ID_FORNECEDOR");
				}
				
				lancto.id_contrato=qry.getString("ID_CONTRATO");
				
				try
				{
					Contabilizacao2013.escriturarPagamento(transacao, lancto, false);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					if(exibirErro)
						addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
						
					erros=true;
				}
				
				if(progressoInterface!=null)
					setProgress(progressoInterface.getValue()+1);
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Posts, through escriturarLiquidacao, the liquidações made in this exercício on restos
	 * empenhos (EMR, SER and SRA) of earlier exercícios.
	 */
	private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		where=" WHERE EXTRACT(YEAR FROM A.DATA) = "+id_exercicio+
				" AND E.ID_EXERCICIO < "+id_exercicio+
				" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
		
		try
		{
			String sql="SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"+
					where;
			ResultSet qry=transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			if(progressoInterface!=null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
		
			sql=	"SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"+
					"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO\n"+
					"FROM CONTABIL_LIQUIDACAO A\n"+
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
					"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+
					"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"+
					where;
			qry=transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2013.LanctoEscriturar lancto=new Contabilizacao2013.LanctoEscriturar();
				// Without an open preliquidação (checked with the empenho's own year), tipo is LRA
				// for annulments and LRP otherwise, and evento is LRP when estaProcessado holds
				// and LRN otherwise. With one, tipo is PRA or PLR and evento is PLR.
				if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"),qry.getInt("ANO")))
				{
					if(qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento="LRA";
					else
						lancto.tipo_evento="LRP";
					
					boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
					if(processado)
						lancto.evento = "LRP";
					else
						lancto.evento = "LRN";
				}
				else
				{
					if(qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "PRA";
					else
						lancto.tipo_evento="PLR";
					
					lancto.evento = "PLR";
				}
				
				lancto.valor=qry.getDouble("VALOR");
				lancto.id_lancto=qry.getInt("ID_LIQUIDACAO");
				lancto.data=Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha=qry.getInt("ID_FICHA");
				lancto.vl_retencao=getSomaRetencao(transacao, qry.getInt(1));
				
				// ID_REGPLANO is the plano of the despesa's contrapartida.
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_exercicio=id_exercicio;
				lancto.id_despesa=qry.getString("ID_SUBELEMENTO");
				lancto.id_exercicio_ficha=qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_orgao=id_orgao;
				lancto.consorcio=Util.extrairStr(qry.getString("CONSORCIO"));
				lancto.convenio=Util.extrairStr(qry.getString("CONVENIO"));
				lancto.incorporar=Util.extrairStr(qry.getString("INCORPORAR"));
				lancto.aplicacao_liquidacao=qry.getInt("ID_APLICACAO");
				lancto.id_detalhe=qry.getInt("ID_DETALHE");
				lancto.id_aplicacao=qry.getString("ID_RECURSO");
				lancto.id_fornecedor=qry.getInt("ID_FORNECEDOR");
				lancto.id_regempenho=qry.getInt("ID_REGEMPENHO");
				lancto.id_contrato=qry.getString("ID_CONTRATO");
				lancto.id_detalhe=qry.getInt("ID_EMPENHO");
		
				try
				{
					Contabilizacao2013.escriturarLiquidacao(transacao, lancto, false,  !Global.Orgao.uf.equals("RO"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					if(exibirErro)
						addLogItem("Liquidação de Restos a Pagar", e.getMessage(),"Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					
					erros=true;
				}
				
				if(progressoInterface!=null)
					setProgress(progressoInterface.getValue()+1);
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Posts the bank transfers where the órgão is origin or destination, through
	 * escriturarTransferencia.
	 */
	private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		where=" WHERE "+where;
		
		try
		{
			String sql="SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"+where;
			ResultSet qry=transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface!=null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			// DUODECIMO defaults to NORMAL. Recurso and aplicação come from the origin conta,
			// which must exist and have a recurso for the substring below.
			sql="SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n"+
					"left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"+
					"left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"+where;
			qry=transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2013.LanctoEscriturar lancto=new Contabilizacao2013.LanctoEscriturar();
			
				lancto.id_lancto=qry.getInt("ID_TRANSFERE");
				lancto.id_conta=lancto.id_conta_origem=qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_conta_destino=qry.getInt("ID_CONTA_DESTINO");
				lancto.data=Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico=qry.getString("HISTORICO");
				lancto.tipo_evento="TRB";
				
				// For inSystem partners ID_TIPO is mapped through tipoTransferencia; other
				// partners use ID_TIPO as it is.
				if(Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
					lancto.evento=tipoTransferencia(qry.getString("ID_TIPO"));
				else
					lancto.evento = qry.getString("ID_TIPO");
				lancto.valor=qry.getDouble("VALOR");
				// The origin órgão serves both as the conta's órgão and as id_origem.
				lancto.id_orgao_conta=lancto.id_origem=qry.getString("ID_ORIGEM");
				lancto.id_destino=qry.getString("ID_DESTINO");
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
				lancto.id_orgao=id_orgao;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_exercicio=id_exercicio;
				lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2)+"0000000";
				lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
				// DUODECIMO travels in incorporar, DEPOSITO_DESCENDIAL in consorcio, and
				// TRANSF_RECURSO (default N) in reforco.
				lancto.incorporar=qry.getString("DUODECIMO");
				lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.reforco = qry.getString("TRANSF_RECURSO")!=null ? qry.getString("TRANSF_RECURSO") : "N";

				try
				{
					Contabilizacao2013.escriturarTransferencia(transacao, lancto, false);
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Transferência Financeira", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					
					erros=true;
				}
				
				if(progressoInterface!=null)
					setProgress(progressoInterface.getValue()+1);
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	// Converte o código do tipo de transferência no evento contábil correspondente
	private String tipoTransferencia(String tipo)
	{
		// Maps a numeric transfer type to its evento code. 0 or 9 give "1", 1 or 8 give "2", 2 or
		// 3 give "3", and 4 to 7 keep their digit. Any other number throws, and a non-numeric tipo
		// throws NumberFormatException from parseInt.
		String evento;
		switch(Integer.parseInt(tipo))
		{
		case 0:
		case 9:
			evento="1";
			break;
		case 1:
		case 8:
			evento="2";
			break;
		case 2:
		case 3:
			evento="3";
			break;
		case 4:
			evento="4";
			break;
		case 5:
			evento="5";
			break;
		case 6:
			evento="6";
			break;
		case 7:
			evento="7";
			break;
		default:
			throw new RuntimeException("Tipo de lançamento desconhecido.");
		}
		return evento;
	}
	
	/**
	 * Runs the month 13 and month 14 closing of ContabilizacaoEncerramento2013, in that order, and
	 * then commits, so the closing survives a later rollback in recontabilizar.
	 */
	private void recontabilizarEncerramento(Connection transacao) throws SQLException
	{
		ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
		ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
		
		transacao.commit();
	}

  /**
   * Posts payments of restos empenhos (EMR, SER and SRA) through escriturarPagamento, taking
   * liquidation data from the empenho's first liquidação.
   */
  private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
              "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
              "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n" +
              "FROM CONTABIL_PAGAMENTO A\n" +
              "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
              "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
              "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
        // For each payment, reads the empenho's liquidações ordered by id; only the first row is
        // used.
        String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                "\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n" +
                "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + "order by l.ID_LIQUIDACAO asc";
        ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
        // ANULACAO S or A gives tipo PRA, and anything else gives PGR.
        if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
          lancto.tipo_evento = "PRA";
        } else {
          lancto.tipo_evento = "PGR";
        }
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_lancto = qry.getInt("ID_PAGTO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
        lancto.id_orgao = id_orgao;
        // estaProcessado decides the evento: PGR when processed, PRN otherwise.
        boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));
        if(processado)
          lancto.evento = "PGR";
        else
          lancto.evento = "PRN";
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        lancto.convenio = qry.getString("TIPO_FORNECEDOR");
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
        lancto.id_despesa = qry.getString("ID_DESPESA");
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
        // The first liquidação supplies contrapartida, date and plano code. With none, these
        // fields stay unset and a console line is printed.
        if(qry_l.next()){
            lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
            lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
            lancto.id_rubrica = qry_l.getString("ID_PLANO");
        }else{
            System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): "+qry.getString("ID_REGEMPENHO"));
        }
        qry_l.getStatement().close();
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        try {
          Contabilizacao2013.escriturarPagamento(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          }
          erros = true;
          e.printStackTrace();
        }
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Posts the variações patrimoniais of CONTABIL_VARIACAO through escriturarVariacao. Missing data
   * is completed from the related restos (EMR) or budget (EMO) empenho and from the extra ficha.
   */
  private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      setProgress(0);
      // Coalesce order: the variação's own value first, then the EMR empenho of an earlier
      // exercício, then the EMO empenho. The fornecedor finally falls back to the extra ficha, and
      // the ficha exercício to ANO.
      sql = "SELECT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, A.ID_REGPLANO, coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, de.ID_DESPESA \n" +
              "FROM CONTABIL_VARIACAO A\n" +
              "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <"+ Global.exercicio+ "\n" +
              "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n" +
              "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n" +
              "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA" + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        // The whole row is inside the try, so any failure, including a failed lookup, is logged
        // and the loop continues with the next variação.
        try {
          Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
          lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
          lancto.id_exercicio = id_exercicio;
          lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
          lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
          lancto.id_ficha = qry.getInt("ID_FICHA");
          lancto.id_lancto = qry.getInt("ID_VARIACAO");
          lancto.id_orgao = id_orgao;
          lancto.tipo_evento = "VAR";
          lancto.evento = "VAR";
          if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011")) {
            System.out.println("");
          }
          // Absolute value, so -80 becomes 80.
          lancto.valor = (qry.getDouble("VALOR") > 0) ? qry.getDouble("VALOR") : qry.getDouble("VALOR") * -1;
          lancto.id_regplano = qry.getInt("ID_REGPLANO");
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
          lancto.id_receita = qry.getString("ID_RECEITA");
          lancto.id_convenio = qry.getString("ID_CONVENIO");
          lancto.id_contrato = qry.getString("ID_CONTRATO");
          lancto.id_conta = qry.getInt("ID_CONTA");
          lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
          if (qry.getString("ID_DESPESA") != null) {
            // First eight characters of the despesa code.
            lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
          }
          
          // aplicacao_liquidacao first gets the receita's plano and is then replaced by
          // ID_REGPLANO when that is positive.
          if (lancto.id_receita != null) {
            lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
          }
          
          // The variação's own recurso takes precedence: the aplicação is used as it is, and the
          // recurso is two characters plus seven zeros. Otherwise both come from the empenho's
          // ficha.
          if (qry.getString("ID_APLICA_VAR") != null) {
            lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
            lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
          } else {
            lancto.id_aplicacao = qry.getString("ID_APLICACAO");
            lancto.id_recurso = qry.getString("ID_RECURSO");
          }
          if (qry.getInt("ID_REGPLANO") > 0) {
            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
          }
          // With no joined empenho but an empenho number, getId_regempenho looks up the EMO
          // empenho. It then replaces regempenho, ficha exercício, ficha and fornecedor, with
          // zeros when nothing is found.
          if (qry.getObject("ID_REGEMPENHO") != null) {
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
          } else {
            if (qry.getInt("ID_EMPENHO") > 0) {
              int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "EMO");
              lancto.id_regempenho = out[0];
              lancto.id_exercicio_ficha = out[1];
              lancto.id_ficha = out[2];
              lancto.id_fornecedor = out[3];
            }
          }
          Contabilizacao2013.escriturarVariacao(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
          }
          erros = true;
        }
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Plano of the level-6 receita with this code in the current exercício. When no such receita
   * exists, getInt after a false next() throws, and the caller receives a RuntimeException.
   */
  private int getPlanoContaReceita(Connection transacao, String id_receita){
    int out = 0;
    String sql = "select r.ID_REGPLANO from CONTABIL_RECEITA r where r.ID_EXERCICIO = " + Global.exercicio + " and r.NIVEL = 6 and r.ID_RECEITA = " + Util.quotarStr(id_receita);
    try{
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      out = qry.getInt(1);
      qry.getStatement().close();
    }catch (Exception e){
      throw new RuntimeException(e);
    }
    return out;
  }
  
  /**
   * Must be called before a silent recontabilizar, which appends to this buffer without a null
   * check.
   */
  public void setRetornoAgendador(StringBuilder retornoAgendador) {
    this.retornoAgendador = retornoAgendador;
  }
  
  /**
   * Returns the same buffer, holding the run's "\n<br>"-separated messages.
   */
  public StringBuilder getRetornoAgendador() {
    return retornoAgendador;
  }

  /**
   * For each distinct diário row of the year and month, deletes every ID_DIARIO but the first
   * that matches it on date, histórico, conta, exercício, lancto, órgão, mês, tipo and valor.
   */
  public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
    // Not limited to previsão rows or to one órgão: the selection filters only by exercício and
    // mês.
    ResultSet rs = null;
    try{
      String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n" +
          "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n" +
          "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n" +
          "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n" +
          "from CONTABIL_DIARIO d\n" +
          "where D.ID_EXERCICIO = "+exercicio+" and D.MES = "+mes+"\n";
      rs = c.createStatement().executeQuery(sql);
      while(rs.next()){
        // Duplicates are matched on nine columns only. A NULL DATA, HISTORICO, ID_ORGAO or TIPO is
        // written as "= null", which SQL never satisfies, so such rows are kept.
        sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n" +
            "WHERE d.DATA = "+(rs.getDate(1)!=null?Util.quotarStr(rs.getDate(1)):"null")+"\n" +
            "and d.HISTORICO = "+(rs.getString(4)!=null?Util.quotarStr(rs.getString(4)):"null")+"\n" +
            "and d.ID_CONTA = "+rs.getInt(6)+"\n" +
            "and d.ID_EXERCICIO = "+rs.getInt(15)+"\n" +
            "and d.ID_LANCTO = "+rs.getInt(19)+"\n" +
            "and d.ID_ORGAO = "+(rs.getString(20)!=null?Util.quotarStr(rs.getString(20)):"null")+"\n" +
            "and d.MES = "+rs.getInt(26)+"\n" +
            "and d.TIPO = "+(rs.getString(28)!=null?Util.quotarStr(rs.getString(28)):"null")+"\n" +
            "and d.VALOR = "+rs.getDouble(29);
        ResultSet rs2 = c.createStatement().executeQuery(sql);
        Statement stmt = c.createStatement();
        // The first row returned is kept. Without an ORDER BY, the database decides which row that
        // is.
        boolean primeiro = true;
        while(rs2.next()){
          if (primeiro) {
            primeiro = false;
            continue;
          }
          sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = "+rs2.getInt(1);
          stmt = c.createStatement();
          stmt.executeUpdate(sql);
          stmt.close();  
        }
      }
    }catch (SQLException ex){
      // Errors are shown through Util.erro. The finally block then commits, so deletes made before
      // the failure are committed too.
      Util.erro("Falha ao Deletar Previsao", ex);
    }finally{
      try{
        rs.getStatement().close();
        c.commit();
      }catch (SQLException ex){
        Util.erro("Falha ao Deletar Previsao", ex);
      }
    }
  }
}
