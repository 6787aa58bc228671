package contabil;
import componente.Util;

import comum.Contabilizacao2013;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Rebuilds a body's opening entries (ABE) and the cash-availability entries (DIS) derived from
 * them, reporting progress through an optional ProgressoInterface. Every UI call is guarded, so a
 * null interface runs it headless.
 */
public class ContabilizacaoNucleo2013 {

	private int id_exercicio;
	private String id_orgao;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean silencioso;
	private boolean erros;
	private ProgressoInterface progressoInterface;
	private String id_recurso;
	private StringBuilder retornoAgendador;

	public ContabilizacaoNucleo2013(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		this.exibirErro = exibirErro;
		this.cancelado = cancelado;
		this.silencioso = silencioso;
		this.progressoInterface = progressoInterface;
	}

	private void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
		if (progressoInterface != null) {
			progressoInterface.addLogItem(string, message, tipoItemLog);
		}
	}

	private void setProgress(int progresso) {
		if (progressoInterface != null) {
			progressoInterface.setProgress(progresso);
		}
	}

	/**
	 * Lines go to retornoAgendador only when a progress interface exists. setStatus below appends
	 * even without one.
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

	private void setStatus(String status) {
		if (retornoAgendador != null) {
			retornoAgendador.append("\n<br>");
			retornoAgendador.append(status);
		}
		if (progressoInterface != null) {
			progressoInterface.setAndamento(status);
		}
	}

	private void showIfHided() {
		if (progressoInterface != null) {
			progressoInterface.showIfHided();
		}
	}

	private void dispose() {
		if (progressoInterface != null) {
			progressoInterface.dispose();
		}
	}

	/**
	 * The two deletes run before rereading CONTABIL_ABERTURA, so a rerun starts from an empty
	 * opening instead of adding to the previous one. Everything uses the caller's connection, and
	 * committing or rolling back is left to the caller.
	 */
	private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		try {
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

			sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO FROM CONTABIL_ABERTURA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
					+ "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO "
					+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
					+ where_;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			// Stops before the next row once cancelado is true. Rows already posted stay in the
			// transaction.
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_ABERTURA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.historico = " ";

				// Only the first matching source is used: bank account, then expense ficha, then
				// revenue, then convenio. In the convenio branch recurso and aplicacao stay unset
				// unless an empenho fills them below.
				if (qry.getInt("ID_CONTA") > 0) {
					lancto.id_conta = qry.getInt("ID_CONTA");
					lancto.id_orgao_conta = id_orgao;
					// RECURSO_CONTA must be non-null and at least two characters long. Otherwise
					// the exception is raised outside the per-row try and aborts the whole run.
					// Example: "0512345" gives recurso "050000".
					lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
					lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
				}
				else if (qry.getInt("ID_FICHA") > 0) {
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
					lancto.id_convenio = qry.getString("ID_CONVENIO");
				}
				else {
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				// An empenho overrides ficha, fornecedor, recurso and aplicacao set above. If no
				// matching empenho exists, the ids come back as 0 and recurso/aplicacao as null.
				if (qry.getInt("ID_EMPENHO") > 0) {
					// contas de restos a pagar usam empenhos do tipo EMR, as demais EMO
					String tipo_empenho = "EMO";
					if (qry.getString("ID_PLANO").equals("631100000") || qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531200000") || qry.getString("ID_PLANO").equals("532200000")
							|| qry.getString("ID_PLANO").equals("213110200") || qry.getString("ID_PLANO").equals("218919903")) {
						tipo_empenho = "EMR";
					}
					int out[] = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					lancto.id_regempenho = out[0];
					lancto.id_exercicio_ficha = out[1];
					lancto.id_ficha = out[2];
					lancto.id_fornecedor = out[3];
					String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					lancto.id_recurso = rec[0];
					lancto.id_aplicacao = rec[1];
				}

				// A failing row is only logged and flagged in erros, so the remaining rows are
				// still posted.
				try {
					Contabilizacao2013.escrituracao(transacao, lancto, false);
				}
				catch (Exception e) {
					if (exibirErro) {
						addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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
	 * Reads the ABE diary entries of month 1, so it has to run after the opening has been posted.
	 * It makes three passes, each passing its own mode ('1', '2', '3') to
	 * processarDisponibilidade.
	 */
	private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
		try {

			String sql = "select sum(d.VALOR)\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
					+ "where D.MES = 1 and D.TIPO = 'ABE'\n" + "and pd.ID_PLANO like '532%'\n" + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			// With no 532% rows SUM is NULL, and getInt returns 0, so the 892210000 rows keep
			// their own value.
			double vl_processado = qry.getInt(1);
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setIndeterminate(true);
			}
			qry.getStatement().close();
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
				// Every 892210000 row receives the full 532% total. Example: VALOR 1000 with a
				// 532% total of 250 posts 1250.
				lancto.valor = qry.getDouble("VALOR") + vl_processado;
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
				double valor = getSomaDiario(transacao, qry.getString("ID_APLICACAO"));
				// Example: VALOR 5000 with 1200 of 53% entries in the same aplicacao posts 3800.
				// The result can be negative when the 53% total exceeds the row.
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
	 * Same-month ABE total for one aplicacao over debit accounts starting with 53. The organ is
	 * taken from Global.Orgao.id, not from the id_orgao field.
	 */
	private double getSomaDiario(Connection transacao, String id_aplicacao) {
		String sql = "select sum(d.VALOR)\n" + "from CONTABIL_DIARIO D\n" + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
				+ "where D.MES = 1 and D.TIPO = 'ABE'\n" + "and pd.ID_PLANO like '53%'\n" + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\nand D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\n" + "and D.ID_EXERCICIO = " + id_exercicio;
		try {
			double valor = 0d;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			valor = qry.getInt(1);
			return valor;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up the empenho header, NUMERO = 0, for the given type. Returns [id_regempenho,
	 * id_exercicio, id_ficha, id_fornecedor], with all zeros when nothing matches. Only the first
	 * row is read.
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
	 * Returns [id_recurso, id_aplicacao] of the empenho's expense ficha, with both null when no
	 * empenho or ficha matches.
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
	 * Returns -1 when the account has no plan link in that exercise, so it can be told apart from
	 * a stored 0.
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

	public interface ProgressoInterface {

		void setMaximum(int length);

		int getValue();

		void setIndeterminate(boolean b);

		void addLogItem(String string, String message, TipoItemLog tipoItemLog);

		void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog);

		void setAndamento(String andamento);

		void showIfHided();

		void dispose();

		void setProgress(int progresso);

	}
}
