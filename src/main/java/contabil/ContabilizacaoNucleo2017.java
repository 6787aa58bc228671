/*
 * Rebuilds the accounting journal (CONTABIL_DIARIO) and ledger (CONTABIL_RAZAO) of one organ and
 * exercise, for one month, the whole year or the closing month 13, inside one JDBC transaction
 * supplied by the caller. recontabilizar deletes the period's rows and then runs a fixed series of
 * recontabilizarXXX passes. Each pass counts its source rows to size the progress bar, fills a
 * Contabilizacao2016.LanctoEscriturar per row and hands it to a Contabilizacao2016 booking method.
 * A failed row is logged and sets the shared erros flag, while a failure outside that handling
 * ends the run. Interactive runs then commit or roll back, and silent runs report into
 * retornoAgendador.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.sql.SQLException;
import java.util.Date;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

/**
 * Implements the abstract recontabilization core. Organ, exercise and the display flags are fixed
 * at construction, so one instance always works on the same organ and exercise. The erros flag is
 * cleared at the start of every recontabilizar call and then collects failures from all passes of
 * that call.
 */
public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato {

	/**
	 * Callback sink for progress, status and log lines, normally a progress window. The field that
	 * holds it may be null: every private wrapper below checks for null before calling it, and the
	 * passes test it themselves before setMaximum and getValue. The passes therefore run unchanged
	 * without any user interface, for example in a scheduled silent run.
	 */
	public interface ProgressoInterface {
		public void setMaximum(int maximo);
		/**
		 * Every pass reads the current bar value and writes it back plus one, so the bar position
		 * is the only per-pass row counter; nothing else in the class counts processed rows.
		 */
		public int getValue();
		/**
		 * recontabilizar switches the bar to indeterminate around the deletes, the January and
		 * December steps and the closing step, and always switches it back in its finally block.
		 */
		public void setIndeterminate(boolean indeterminado);
		public void addLogItem(String titulo, String mensagem, TipoItemLog tipo);
		/**
		 * The overload with detalhesHtml is the one the four-argument private wrapper calls. Only
		 * that path also copies the message into retornoAgendador.
		 */
		public void addLogItem(Object origem, String message, String detalhesHtml, TipoItemLog tipoItemLog);
		public void setAndamento(String andamento);
		/**
		 * Called before commit or rollback and before an error dialog, so the window is visible
		 * when the outcome is shown.
		 */
		public void showIfHided();
		public void dispose();
		public void setProgress(int progresso);
	}
	
	/**
	 * Exercise year placed in every pass's WHERE clause and used to build fixed dates such as
	 * "01/01/" + id_exercicio. Some helpers and checks use Global.exercicio instead, so the two
	 * are expected to agree.
	 */
	private int id_exercicio;
    ///ID do orgao que esta sendo processado
    private String id_orgao;
        
    /// Registra os erros no log ao ocorrer um erro
    private boolean exibirErro;
        
    /// Informa que o processo foi cancelado
    private boolean cancelado;
	/**
	 * When true the run is unattended. recontabilizar then shows no dialogs, skips the
	 * closed-month check, always rebuilds the January opening, writes its progress text into
	 * retornoAgendador, neither commits nor rolls back at the end, and calls dispose on the
	 * progress sink in its finally block.
	 */
	private boolean silencioso;
    
    /// Informa que houve erro no processamento
    private boolean erros;
   
    /// Interface do controle da barra de progresso
    private ProgressoInterface progressoInterface;
	private String id_recurso;
	/**
	 * Report text for a scheduled run, set through setRetornoAgendador and null until then.
	 * setStatus and the detailed addLogItem append to it only when it is set, but the silent
	 * branches of recontabilizar append to it directly without a check, so a silent run needs the
	 * buffer set before it starts.
	 */
	private StringBuilder retornoAgendador;
	
	/**
	 * Keeps the run settings as given. cancelado is only the starting value: every pass loop
	 * fetches a row and then tests it, so passing true makes each pass stop before booking its
	 * first row while the deletes and counts still run.
	 */
	public ContabilizacaoNucleo2017(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
		super();
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		this.exibirErro = exibirErro;
		this.cancelado = cancelado;
		this.silencioso = silencioso;
		this.progressoInterface = progressoInterface;
	}
	
	/**
	 * Forwards a three-part log line when a sink exists. Unlike the detailed overload below, this
	 * one never copies the message into retornoAgendador, so lines logged through it do not appear
	 * in a scheduled run's report.
	 */
	private void addLogItem(String origem, String message, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			progressoInterface.addLogItem(origem, message, tipoItemLog);
		}
	}
	
	/**
	 * Sets the bar value. Passes reset it to 0 before their loop and then add one step per row
	 * through getValue() + 1, so the value depends on the sink keeping what was set.
	 */
	private void setProgress(int progresso) {
		if(progressoInterface != null) {
			progressoInterface.setProgress(progresso);
		}
	}
	
	/**
	 * Appends "\n<br>" + message + " - " + details to retornoAgendador and then forwards the line.
	 * Both steps sit inside the null check on progressoInterface, so without a sink nothing
	 * reaches the report either.
	 */
	private void addLogItem(Object origem, String message, String detalhesHtml, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			if(retornoAgendador != null) {
				retornoAgendador.append("\n<br>");
				retornoAgendador.append(message);
				retornoAgendador.append(" - ");
				retornoAgendador.append(detalhesHtml);
			}
			progressoInterface.addLogItem(origem, message, detalhesHtml, tipoItemLog);
		}
	}
	
	/**
	 * The report and the sink are updated independently, so unlike the detailed addLogItem a
	 * status line reaches retornoAgendador even when there is no progress sink at all.
	 */
	private void setStatus(String status) {
		if(retornoAgendador != null) {
			retornoAgendador.append("\n<br>");
			retornoAgendador.append(status);
		}
		if(progressoInterface != null) {
			progressoInterface.setAndamento(status);
		}
	}
	
	/**
	 * Null-safe wrapper. recontabilizar calls it at the end of an interactive run and before
	 * showing an error, so the outcome is visible.
	 */
	private void showIfHided() {
		if(progressoInterface != null) {
			progressoInterface.showIfHided();
		}
	}
	
	/**
	 * Null-safe wrapper. recontabilizar calls it from its finally block, and only for silent runs.
	 */
	private void dispose() {
		if(progressoInterface != null) {
			progressoInterface.dispose();
		}
	}
	
	/****************
	 * ABERTURA *
	 ****************/
	
	private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		// Rebuilds the opening balances. It first removes ledger rows of month 0 and journal rows
		// of type ABE, then books each CONTABIL_ABERTURA row as an ABE entry dated 1 January. The
		// where argument is replaced below by an organ and exercise filter, so the caller's month
		// filter does not narrow these rows. Any exception outside the per-row try, such as a null
		// resource reaching substring, ends the whole pass as a RuntimeException.
		try {
			// One list shared by every opening row of this call; escrituracaoABE2016 receives the
			// same instance each time, so anything it keeps there carries from row to row.
			ArrayList contas = new ArrayList();

			//apaga
			String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = " + Util.quotarStr(id_orgao);
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			
			sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = "+id_exercicio+" AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			stmt.executeUpdate(sql);
			stmt.close();
			
			where = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			
			// The count only sets the progress maximum. It uses the same table and filter as the
			// main query but none of its joins, so the inner join on the plan account can leave
			// fewer rows to process.
			sql = "select count(*) from CONTABIL_ABERTURA A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// Each opening row is joined to its plan account for ID_PLANO. It is also optionally
			// joined to a bank account, which gives its resource, and to an expense ficha of the
			// row's ficha exercise, which gives its application and that ficha's exercise.
			sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, "+
					"F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA " +
					"FROM CONTABIL_ABERTURA A INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "+
					"LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO " +
					"LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "+
					where;
			qry = transacao.createStatement().executeQuery(sql);
			
			setProgress(0);
			// The loop fetches a row before testing cancelado, so a cancel takes effect at the
			// next row boundary and the statement is still closed after the loop.
			while(qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				// Opening entries always carry 1 January of the run's exercise, e.g. "01/01/2017"
				// for exercise 2017, regardless of any date on the source row.
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_ABERTURA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");	
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.historico = " ";
				// The resource comes from the first source present, in this order: bank account,
				// expense ficha, revenue, agreement, and otherwise the row's own ID_RECURSO and
				// ID_APLICACAO. An agreement row gets no resource at this point, though the
				// commitment step below can still supply one.
				if(qry.getInt("ID_CONTA") > 0) {
					lancto.id_conta = qry.getInt("ID_CONTA");
					lancto.id_orgao_conta = id_orgao;
					// The resource group is the first two characters of the account's resource
					// followed by "0000", e.g. "0110000" gives "010000". A null or one-character
					// RECURSO_CONTA throws here, outside the per-row try.
					lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
					lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
				} else if(qry.getInt("ID_FICHA") > 0) {
					lancto.id_ficha = qry.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
					if((qry.getString("APLICACAO_FICHA") != null) && !qry.getString("APLICACAO_FICHA").equals("")) {
						// The row's own ID_APLICACAO wins over the ficha's application whenever it
						// is present, and both the group and the application follow that same
						// choice, so they always come from one code.
						lancto.id_recurso = qry.getString("ID_APLICACAO") != null?qry.getString("ID_APLICACAO").substring(0, 2) + "0000":qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
						lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null?qry.getString("ID_APLICACAO"):qry.getString("APLICACAO_FICHA");
					} else {
						// A ficha without an application is logged as critical, but erros is not
						// set and the row is still booked with no resource.
						addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
					}
				} else if(qry.getString("ID_RECEITA") != null) {
					lancto.id_receita = qry.getString("ID_RECEITA");
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				} else if(qry.getString("ID_CONVENIO") != null) {
					lancto.id_convenio = qry.getString("ID_CONVENIO");
				} else {
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
								
				// For a row tied to a commitment, the commitment's base entry (EMO or EMR, chosen
				// by getId_regempenhoABE) overrides regempenho, ficha exercise, ficha and
				// supplier. When no entry is found all four become 0, replacing whatever the
				// branches above set.
				if(qry.getInt("ID_EMPENHO") > 0) {
					String tipo_empenho = "EMO";
					int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO")); 
					lancto.id_regempenho = out[0];
					lancto.id_exercicio_ficha = out[1];
					lancto.id_ficha = out[2];
					lancto.id_fornecedor = out[3];
					
					// The resource and application of the commitment's EMO entry replace the
					// earlier ones only where they are non-null, so a commitment without a
					// matching EMO ficha keeps the values chosen above.
					String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					if(rec[0] != null) {
						lancto.id_recurso = rec[0];
					}
					if(rec[1] != null) {
						lancto.id_aplicacao = rec[1];
					}
				}
				try {
					Contabilizacao2016.escrituracaoABE2016(transacao, lancto, contas);
					
					// After booking, rows on plan 632100000 or 531700000 also trigger
					// processarTransferenciaRestos, but only when the ficha belongs to the year
					// before Global.exercicio, e.g. ficha exercise 2016 under Global.exercicio
					// 2017. This check and call use the global exercise and organ, not the
					// constructor's values.
					if(qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
						int ano_anterior = Global.exercicio - 1;
						if(ano_anterior == lancto.id_exercicio_ficha) {
							Contabilizacao2016.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
						}
					}
					
				} catch(Exception e) {
					// Per-row failure: the message is logged only when exibirErro is set, erros is
					// always set, and the loop continues with the next opening row.
					if(exibirErro) {
						addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				// Progress advances for every row, whether it was booked or failed.
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch(Exception e) {
			// Any other failure, including SQL errors in the deletes or the count, is rethrown
			// unchecked; recontabilizar's outer catch then skips all later passes and returns
			// false.
			throw new RuntimeException(e);
		}
	}
	
	private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
		// Transfers January opening balances for five account groups. The first query takes ABE
		// journal rows of month 1 whose credit account's seven-digit prefix is in the list and
		// books them with side "C"; the second takes rows whose debit account matches and books
		// them with side "D". Each journal row is copied field by field into a RES entry. Progress
		// is reset to 0 but no new maximum is set, so the previous pass's maximum stays.
		try {
			String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
					"from CONTABIL_DIARIO D\n" +
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
					"where D.TIPO = 'ABE'\n" +
					"and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
					"and D.ID_EXERCICIO = " + id_exercicio; 
			ResultSet qry = transacao.createStatement().executeQuery(sql); 
			
			//recebe
			setProgress(0);
			while(qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = "RES";
				// Entries of both queries are dated 2 January of the run's exercise, e.g.
				// "02/01/2017", while the exercise itself is copied from the journal row.
				lancto.data = "02/01/" + id_exercicio;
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
				// id_origem carries the plan code of the matched side: the credit account in this
				// query and the debit account in the second one, as chosen by the SELECT alias.
				lancto.id_origem = qry.getString("ID_PLANO");
				
				try {
					// The "C" flag tells processarDisponibilidade that this journal row matched on
					// its credit account.
					Contabilizacao2016.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
				} catch(Exception e) {
					if(exibirErro) {
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();    

			// Same selection mirrored on the debit account. A journal row whose credit and debit
			// accounts both match is therefore processed once by each query.
			sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
					"from CONTABIL_DIARIO D\n" +
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
					"where D.TIPO = 'ABE'\n" +
					"and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
					"and D.ID_EXERCICIO = " + id_exercicio; 
			qry = transacao.createStatement().executeQuery(sql); 
			
			//devolvido
			setProgress(0);
			while(qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = "RES";
				lancto.data = "02/01/" + id_exercicio;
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
				lancto.id_origem = qry.getString("ID_PLANO");
				
				try {
					// The "D" flag marks rows matched on the debit account.
					Contabilizacao2016.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
				} catch(Exception e) {
					if(exibirErro) {
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close(); 
			
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sums the value of January ABE journal rows whose debit account code starts with 53, for one
	 * application. The organ comes from Global.Orgao.id while the exercise is this object's field.
	 * With no matching rows SUM is NULL and getDouble returns 0.
	 */
	private double getSomaDiario(Connection transacao, String id_aplicacao) {
		String sql = "select sum(d.VALOR)\n" +
				"from CONTABIL_DIARIO D\n" +
				"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
				"where D.MES = 1 and D.TIPO = 'ABE'\n" +
				"and pd.ID_PLANO like '53%'\n" +
				"and d.ID_APLICACAO = "+Util.quotarStr(id_aplicacao)+"\n" +
				"and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and D.ID_EXERCICIO = " + id_exercicio; 
		try {
			double valor = 0;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			valor = qry.getDouble(1);
			return valor;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Finds the base entry (NUMERO = 0) of a commitment by number and year for this organ. A year
	 * before Global.exercicio searches the restos type EMR, any other year EMO, e.g. ano 2016
	 * under exercise 2017 looks for EMR.
	 */
	private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
		String where_sql = "";
		if(ano < Global.exercicio) {
			where_sql = "\n and TIPO_DESPESA = 'EMR'"; 
		} else {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)+where_sql;
		try {
			// Result layout: [0] ID_REGEMPENHO, [1] exercise, [2] ficha, [3] supplier, [4]
			// ID_REGPLANO of the subelement. When nothing is found a message is printed and all
			// five stay 0, which recontabilizarVAR tests through out[0] == 0.
			int[] out = new int[5];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Same lookup as getId_regempenho, except that conta 894310000 forces EMO even for earlier
	 * years. recontabilizarVAR uses this to retry a commitment as EMO after the year-based search
	 * failed. conta must not be null, since equals is called on it.
	 */
	private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {
		String where_sql;
		if(ano < Global.exercicio && !conta.equals("894310000")) {
			where_sql = "\n and TIPO_DESPESA = 'EMR'"; 
		} else {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)+where_sql;
		try {
			int[] out = new int[5];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Looks up a commitment entry directly by ID_REGEMPENHO, with the same five-slot layout as
	 * getId_regempenho and all zeros, plus a printed message, when it is absent.
	 */
	private int[] getEmpenho(Connection transacao, int id_regempenho) {
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" +
									"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
									"WHERE e.ID_REGEMPENHO = " + id_regempenho;
		try {
			int[] out = new int[5];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado id = " + id_regempenho);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Returns the ficha's [ID_RECURSO, ID_APLICACAO] for the base entry (NUMERO = 0) of a
	 * commitment of the given type and year. Both slots stay null when the commitment or its ficha
	 * is missing, which recontabilizarABE treats as keeping its current values.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
		String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n"+
		"FROM CONTABIL_EMPENHO e\n"+
		"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"+
		"WHERE e.ID_EMPENHO = " + id_empenho + "\n"+
		"AND e.ID_EXERCICIO = " + ano + "\n" +
		"AND e.TIPO_DESPESA = "+Util.quotarStr(tipo_despesa)+"\n" +
		"AND e.NUMERO = 0\n" +
		"AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);
		try {
			String[] out = new String[2];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	//Retorna o ID_REGPLANO de nivel 6 do plano ligado a conta bancaria
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
		// Two steps: find the plan account linked to the bank account for the given organ and
		// exercise, then find the level-6 plan row with that same code in the exercise. Either
		// step without a row throws, and the outer catch wraps that RuntimeException once more, so
		// callers see a nested exception.
		try {
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"+
			"from CONTABIL_CONTA_PLANO c \n"+
			"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"+
			"where c.ID_CONTA = " + id_conta + "\n"+
			"and c.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n"+
			"and c.ID_EXERCICIO = " + id_exercicio + "";
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// The empty branch means the link row exists and the cursor now points at it, so
			// getString below reads its plan code.
			if(qry.next()) {
			} else {
				throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
			}
			sql = "select p.ID_REGPLANO, p.ID_PLANO \n"+
			"from CONTABIL_PLANO_CONTA p \n"+
			"where p.NIVEL = 6 and p.ID_PLANO = "+Util.quotarStr(qry.getString("ID_PLANO"))+" and p.ID_EXERCICIO = " + id_exercicio + "";
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
			} else {
				throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
			}
			
			// Column 1 of the second query is the level-6 ID_REGPLANO, which callers store as
			// id_plano_origem or id_plano_destino.
			return qry.getInt(1);
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}

    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho) {
        // Maps a subelement of an earlier exercise to the level-6 expense row with the same
        // ID_DESPESA code in this object's exercise. recontabilizarLRP uses it to book restos
        // liquidations against the current year's expense row. A missing subelement or a missing
        // current row throws, naming the commitment in the second case.
        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"
                    + "from CONTABIL_DESPESA d\n"
                    + "where d.ID_REGDESPESA = " + id_regdespesa;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (!qry.next()) {
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);
            }

            sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"
                    + "from CONTABIL_DESPESA d \n"
                    + "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA"))
                    + " and d.ID_EXERCICIO = " + this.id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);
            if (!qry.next()) {
                throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
            }

            return qry.getInt(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        // The pass always keeps only REO and ROA receipts; the caller's filter, written for the L
        // alias, is appended with AND when it is not empty.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }

        try {

            // The count only sizes the progress bar. It joins R directly on the ficha's revenue,
            // unlike the main query, and progress only advances for rows booked as REO, so the bar
            // need not reach its maximum.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // Revenue hierarchy: S is the ficha's revenue (SUB_ALINEA), A its parent and R its
            // grandparent (ID_RUBRICA); P, the plan account of S, supplies ID_RECEITA. ID_CONVENIO
            // is coalesced to '' so a missing agreement reads as an empty string rather than null.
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
            Contabilizacao2016.LanctoEscriturar lancto;
            while (qry.next() && !cancelado) {
                lancto = new Contabilizacao2016.LanctoEscriturar();

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Receipts are always booked against a ficha of the run's own exercise, matching
                // the join condition F.ID_EXERCICIO = L.ID_EXERCICIO.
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
                // COMPETENCIA becomes reforco unless it is null or "N", in which case "N" is used;
                // e.g. "S" stays "S" and null becomes "N".
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N");
                // The month is derived from the Brazilian date string built just above, so mes
                // always agrees with data.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // A receipt with a contract takes the contract's supplier, otherwise its own; an
                // agreement further down can still replace either value.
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
                lancto.vinculoConvenio = ((vinculoConvenio != null) && vinculoConvenio.equals("S"));

                // Classification: a null rubric is logged as critical without setting erros, and
                // the row still goes on with no revenue to book. Rubrics starting with 95, 92 or
                // 97 book the rubric code itself. All others book the plan code and turn a
                // negative REO into ROA or a negative REE into REA, e.g. an REO of -50.00 becomes
                // ROA.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95")
                        || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")
                        || qry.getString("ID_RUBRICA").substring(0, 2).equals("97")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    //Mudar o tipo de evento caso o valor for negativo
                    if ((lancto.valor < 0) && (lancto.tipo_evento.equals("REO"))) {
                        lancto.tipo_evento = "ROA";
                    } else if ((lancto.valor < 0) && (lancto.tipo_evento.equals("REE"))) {
                        lancto.tipo_evento = "REA";
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                // Because of the coalesce in the query, a receipt without an agreement arrives as
                // '' and skips this block. With an agreement the supplier comes from the
                // agreement's CPF/CNPJ; 0 means none was found, which is only logged and does not
                // set erros.
                if ((qry.getString("ID_CONVENIO") != null) && (!qry.getString("ID_CONVENIO").equals(""))) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));

                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }

                // Only receipts without a commitment and whose history does not start with "RETEN"
                // are booked here as REO; recontabilizarREP books the rest. The length check needs
                // more than five characters, so a history of exactly "RETEN" still counts as REO.
                if ((qry.getInt("ID_REGEMPENHO") <= 0)
                        && !((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() > 5) && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {

                    lancto.id_origem = "REO";

                    try {
                        Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        }

                        erros = true;
                    }

                    // Progress advances only for rows booked in this branch, not for rows sent
                    // through concomitante.
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } else {
                    // Rows left to the retention pass go through concomitante here. This call is
                    // outside the per-row try, so an exception from it ends the whole pass through
                    // the outer catch.
                    Contabilizacao2016.concomitante(transacao, lancto, false);
                    lancto.id_origem = "RRE";
                }

            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {

        // Selects the same REO and ROA receipts as recontabilizarREO; the condition further down
        // keeps the complementary subset, the rows with a commitment or a history starting with
        // "RETEN".
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }

        try {

            // As in recontabilizarREO, the count only sizes the bar; rows skipped by the retention
            // test below do not advance it.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // Same query as in recontabilizarREO plus TRANSFERE, which decides whether a transfer
            // entry follows the retention booking.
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
            Contabilizacao2016.LanctoEscriturar lancto;
            while (qry.next() && !cancelado) {
                lancto = new Contabilizacao2016.LanctoEscriturar();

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
                // evento is REP for every row, while tipo_evento keeps the receipt type and may
                // still change to ROA or REA below.
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N");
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
                lancto.vinculoConvenio = ((vinculoConvenio != null) && vinculoConvenio.equals("S"));

                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95")
                        || qry.getString("ID_RUBRICA").substring(0, 2).equals("97")
                        || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    //Mudar o tipo de evento caso o valor for negativo
                    if ((lancto.valor < 0) && (lancto.tipo_evento.equals("REO"))) {
                        lancto.tipo_evento = "ROA";
                    } else if ((lancto.valor < 0) && (lancto.tipo_evento.equals("REE"))) {
                        lancto.tipo_evento = "REA";
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                if ((qry.getString("ID_CONVENIO") != null) && (!qry.getString("ID_CONVENIO").equals(""))) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));

                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }

                // Exact complement of recontabilizarREO's test, so every selected receipt is
                // handled by exactly one of the two passes. Rows failing this test get no entry
                // and no progress step.
                if ((qry.getInt("ID_REGEMPENHO") > 0)
                        || ((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() > 5) && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {

                    lancto.id_origem = "REP";

                    try {
                        Contabilizacao2016.escriturarRetencaoOrcamentaria(transacao, lancto);

                        // When TRANSFERE is "S" the same lancto is relabelled TDE and booked again
                        // through escriturarTransfereDispExtra. This runs only when the retention
                        // booking returned normally, since an exception above jumps straight to
                        // the catch.
                        if ((lancto.transfere != null) && lancto.transfere.equals("S")) {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            Contabilizacao2016.escriturarTransfereDispExtra(transacao, lancto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        }

                        erros = true;
                    }

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                }

            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        // Extra-budget receipts of types REE and REA, leaving out those marked RETENCAO = 'S'; a
        // null RETENCAO is kept by the explicit is-null test. The caller's filter uses the A alias
        // and is appended with AND when not empty.
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            ResultSet qry;
            // The count sizes the progress bar; rows skipped below as commitment or retention
            // entries do not advance it.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            this.setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The extra ficha supplies the resource and the plan account, and its supplier is
            // joined per organ.
            sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA A \n"
                    + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "\n"
                    + "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n"
                    + "" + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !this.cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // entries tied to a commitment or to a retention are not booked here
                if (qry.getInt("ID_REGEMPENHO") > 0
                        || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5
                        && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    lancto.id_origem = "RRE";
                    // The continue skips booking and the progress step; the lancto built so far is
                    // simply discarded.
                    continue;
                }
                lancto.id_origem = "REE";
                lancto.evento = "REE";
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The group is the first two characters plus "000000", e.g. "01100000" gives
                // "01000000"; a null resource stays null here instead of failing.
                lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
                // Extra-budget receipts carry the fixed revenue placeholder "0000" and default to
                // no transfer.
                lancto.id_receita_contabilizar = "0000";
                lancto.transfere = "N";
                // A negative value is booked as REA, with transfere taken from RETENCAO.
                if (lancto.valor < 0) {
                    lancto.tipo_evento = "REA";
                    lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
                }
                try {
                    Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                } catch (Exception e) {
                    // Here the stack trace is printed only when exibirErro is set, but erros is
                    // set in every case.
                    if (this.exibirErro) {
                        e.printStackTrace();
                        this.addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                    this.erros = true;
                }

                if (this.progressoInterface != null) {
                    this.setProgress(this.progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();

        } catch (Exception e) {
            // The rethrown exception carries a fixed message and only the cause of the caught
            // exception, not the caught exception itself.
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Total liquidated on a commitment across its restos entries (EMR, SER, SRA), counting
     * liquidations dated up to the end of the commitment's own year. Commitments before 2013 leave
     * out liquidations whose application account is 212160203. No rows give SQL NULL, read as 0.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "and p.ID_PLANO <> '212160203'\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        } else {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        }

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Total cancelled on a commitment in earlier exercises: variations on fichas 8 or 53 or on
     * plan 632910100, negated in SQL so that rows of -100 and -20 return 120. The organ and
     * current exercise come from Global.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;

        sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') )" + " AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + "" + " AND V.ANO = " + ano;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when the commitment has any pre-liquidation not marked IMPRESSO = 'L'. Rows with a null
     * IMPRESSO are not counted, since a comparison with NULL is never true in SQL.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql;

        sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "\n"
                + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n"
                + "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0;

            qry.getStatement().close();
            return resultado;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the counterpart account of the first level-6 expense whose code starts with despesa
     * in the given exercise, or 0. An SQLException is only printed and also yields 0.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql;

        sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%");
        sql += "\nAND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                regplano = qry.getInt(1);
            }

        } catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }

    /**
     * Counterpart of getCancelado for fichas 50 or 54 or plan 631990000, negated and limited to
     * earlier exercises; estaProcessado subtracts it from the remaining balance but not from the
     * processed amount.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;

        sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + "" + " AND V.ANO = " + ano;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Total paid on a commitment's restos entries in exercises before Global.exercicio; 0 when
     * there are none.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;

        sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sum of retentions attached to one liquidation or pre-liquidation id; 0 when it has none,
     * since SUM over no rows is NULL and getDouble maps NULL to 0.
     */
    private double getSomaRetencao(Connection transacao, int id_liquidacao) {
        double out = 0;
        String sql;

        sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Expense code of a subelement id, or "" when the id does not exist.
     */
    private String getDespesa(Connection transacao, int id) {
        String out = "";
        String sql;

        sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
                + "where de.ID_REGDESPESA = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getString(1);
            }
            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Supplier of an agreement, matched on CPF/CNPJ and organ through USING; the first row wins,
     * and 0 means none, which recontabilizarREO and REP log.
     */
    private int getFornecedor(Connection transacao, String id) {
        int out = 0;
        String sql;

        sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                + "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
                + "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getInt(1);
            }
            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns [ficha, ficha exercise, subelement] of a commitment entry; all zeros when the
     * commitment has no expense ficha, which recontabilizarPGE checks through out[0] > 0.
     */
    private int[] getFichaOrcamentaria(Connection transacao, int id) {
        int[] out = new int[3];
        String sql;

        sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_REGEMPENHO = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds the ficha resource of a commitment entry. An SEE entry is resolved through any entry
     * sharing its commitment number, exercise and organ, and the first ficha found is used; other
     * types use their own ficha.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id) {
        String sql;
        String[] out = new String[2];
        ResultSet rs;
        try {
            sql = "select e.tipo_despesa \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "where e.ID_REGEMPENHO = " + id;

            rs = transacao.createStatement().executeQuery(sql);
            if (!rs.next()) {
                // No commitment gives null, while a commitment without a ficha gives [null, null];
                // callers have to handle both results.
                return null;
            }

            String tipoDespesa = rs.getString("tipo_despesa");
            if (tipoDespesa.equals("SEE")) {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                        + "from CONTABIL_EMPENHO e\n"
                        + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n"
                        + "\n"
                        + "and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "\n"
                        + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n"
                        + "\n"
                        + "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                        + "where e.ID_REGEMPENHO = " + id;
            } else {

                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                        + "from CONTABIL_EMPENHO e\n"
                        + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                        + "where e.ID_REGEMPENHO = " + id;
            }

            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out[0] = rs.getString(1);
                out[1] = rs.getString(2);
            }
            rs.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds ficha, exercise and supplier of a retention on an extra ficha in the current exercise
     * by its exact value; all zeros when none matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql;

        sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shorthand with valor 0; the value only takes part in the query for the PGR and PRA events.
     */
    private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, 0);
    }

    
     /**
     * Essa funcao retorna a data de vencimento da liquidacao (ou a data do pagamento) do empenho, conforme o evento
     * @param transacao conexao
     */
    private Date getDataLiquidacao(java.sql.Connection transacao, int id_empenho, int exercicio,  int numero, String tipoDespesa, String evento, int mes, double valor)
    {                       
        // Picks the reference date by event: LRA the latest non-annulled liquidation; PGR and PRA
        // the latest liquidation dated in Global.exercicio with exactly this value; LOA, PGO and
        // POA the latest liquidation dated in the commitment's year; PLO and PLA the latest
        // pre-liquidation; ADU and ADD the latest non-annulled payment date. Latest means highest
        // id, from ORDER BY 2 desc. Any other event leaves sql null and returns null.
        Date out = null;
        String sql = null;
        
        try
        {
            if(evento.equals("LRA"))
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"+
                      "FROM CONTABIL_LIQUIDACAO l \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) +"\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "ORDER BY 2 desc ";
                    
            }
            else if( (evento.equals("PGR"))  || (evento.equals("PRA")) )        
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"+
                      "FROM CONTABIL_LIQUIDACAO l \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "AND extract(year from l.DATA) = " + Global.exercicio + "\n"+ 
                      "AND l.VALOR = " + valor + "\n"+ 
                      "ORDER BY 2 desc ";
                
                // Sem liquidacao no exercicio com esse valor: usa a data de pagamento da abertura
                ResultSet qry1 = transacao.createStatement().executeQuery(sql);
                // qry1 only tests whether such a liquidation exists. When none does, sql is
                // replaced by the earliest non-null payment date of the commitment's opening rows
                // on plans 531200000, 532700000 or 532200000, and the final query below runs
                // whichever sql is left, repeating the liquidation query when it matched.
                if(!qry1.next())
                {
                    sql = "SELECT a.DATA_PAGTO\n"+
                          "FROM CONTABIL_ABERTURA a \n"+
                          "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO\n"+
                          "JOIN CONTABIL_EMPENHO e ON a.ID_EMPENHO = e.ID_EMPENHO and a.ANO = e.ID_EXERCICIO and a.ID_ORGAO = e.ID_ORGAO\n"+
                          "WHERE e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                          "and p.ID_PLANO in ('531200000', '532700000', '532200000')\n"+
                          "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                          "and a.DATA_PAGTO is not null\n"+
                          "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                          "ORDER BY 1 ";
                }
                qry1.getStatement().close();
            }
            else if((evento.equals("LOA")))
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"+
                      "FROM CONTABIL_LIQUIDACAO l\n" +
                      "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.NUMERO = " + numero + "\n" +
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)  + "\n"+
                      "AND l.ANULACAO = 'N'\n"+
                      "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"+
                      "ORDER BY 2 desc";
                
                 
            }    
            else if( (evento.equals("PGO"))  || (evento.equals("POA")) )
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"+
                      "FROM CONTABIL_LIQUIDACAO l\n" +
                      "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.TIPO_DESPESA = "+ Util.quotarStr(tipoDespesa) + "\n"+
                      "AND l.ANULACAO = 'N'\n"+
                      "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"+
                      "order by 2 desc";
            }   
            else if( (evento.equals("PLO"))  || (evento.equals("PLA")) )
            {
                sql = "SELECT l.VENCIMENTO, l.ID_PRELIQUIDACAO \n"+
                      "FROM CONTABIL_PRELIQUIDACAO l \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "order by 2 desc";
            }    
            else if( (evento.equals("ADU"))  || (evento.equals("ADD")) )
            {
                sql = "SELECT p.DATA, p.ID_PAGTO\n"+
                      "FROM CONTABIL_PAGAMENTO p \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"+
                      "WHERE p.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)  + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "order by 2 desc"; 
            }
            
            if(sql != null)
            {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                if(qry.next())
                {
                   // Only the first row's date is returned; no row leaves null.
                   out = qry.getDate(1);
                }
                qry.getStatement().close();
            }
            
            return out;
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio)
    {
        // December closing of restos: reads ATR journal rows whose debit account is 532100000 and
        // books each as FRP with kind 'P', then those on 531100000 with kind 'N', all dated 31
        // December. The count only sizes the bar and selects different rows, those dated 1 January
        // with credit account 532100000.
        try
        {
            String sql = "select count(*)\n"+
                         "from CONTABIL_DIARIO D\n"+
                         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
                         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
                         "where D.DATA = '01/01/"+id_exercicio+"' and D.TIPO <> 'GEN'\n"+
                         "and pc.ID_PLANO = '532100000'\n"+
                         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                         "and D.ID_EXERCICIO = " + id_exercicio;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();

            setProgress(0);
            if(progressoInterface != null)
            {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
                                                                       
            sql = "select d.*\n"+
                  "from CONTABIL_DIARIO D\n"+
                  "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
                  "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
                  "where D.TIPO = 'ATR'\n"+
                  "and pd.ID_PLANO = '532100000'\n"+
                  "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                  "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql); 
            
            //Processa o restos a pagar processados
            setProgress(0);
            while(qry.next() && !cancelado)
            {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
            
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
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
                    // Kind 'P' goes with the debit account 532100000; the second loop passes 'N'
                    // for 531100000.
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'P',  id_exercicio , id_orgao);                                                                                                           
                }
                catch(Exception e)
                {
                    if(exibirErro)
                    {
                        addLogItem("Fechamento", e.getMessage(),"Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                if(progressoInterface != null)
                {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            
            qry.getStatement().close();
                        
            
            
            sql = "select d.*\n"+
                  "from CONTABIL_DIARIO D\n"+
                  "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
                  "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
                  "where d.TIPO = 'ATR'\n"+
                  "and pd.ID_PLANO = '531100000'\n"+
                  "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                  "and d.ID_EXERCICIO = " + id_exercicio; 
            
            
            qry = transacao.createStatement().executeQuery(sql); 
                        
            //Processa o restos a pagar não processados
            setProgress(0);
            while(qry.next() && !cancelado)
            {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
            
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // Unlike the first loop, which copies the journal row's ID_EXERCICIO, this loop
                // uses the run's exercise.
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
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'N',  id_exercicio , id_orgao);                                                                                                           
                }
                catch(Exception e)
                {
                    if(exibirErro)
                    {
                        addLogItem("Fechamento", e.getMessage(),"Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                if(progressoInterface != null)
                {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
                        
            
           
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
                     
    }
    
        
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero)
    {
        // Decides whether a commitment's restos are processed. From the EMR value V, cancelled C,
        // non-processed cancelled N, paid P and liquidated L: resto = V - (C + N + P), processed =
        // L - (C + P), non-processed = resto - processed when resto is not 0. Example: V 1000, C
        // 100, N 50, P 300, L 600 give resto 550, processed 200 and non-processed 350.
        try
        {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"+
                         "FROM CONTABIL_EMPENHO E\n"+
                         "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+  
                         "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"+ 
                         "AND E.TIPO_DESPESA = 'EMR' ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            if(qry.next())
            {
                double vl_cancelado = this.getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = this.getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = this.getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = this.getPagamento(transacao, id_empenho, ano);                    

                double vl_resto =  (qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento));
                double vl_naoprocessado = 0;
                vl_processado -= (vl_cancelado + vl_pagamento);
                if(vl_resto != 0)
                {
                    vl_naoprocessado = (vl_resto - vl_processado);
                }

                // Both positive, as in the example: processed only if the commitment has an SER
                // liquidation dated before Global.exercicio. Processed positive and non-processed
                // exactly 0, e.g. V 1000, P 200, L 1000 with no cancellations: true. Anything
                // else, including processed at or below 0: false.
                if((vl_processado > 0) && (vl_naoprocessado > 0))
                {
                    sql = "SELECT count(*)\n"+
                          "from CONTABIL_LIQUIDACAO l\n"+
                          "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                          "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+  
                          "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"+ 
                          "AND e.NUMERO = " + numero + "\n"+ 
                          "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;

                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();

                    if(qry.getInt(1) > 0)
                    {
                        return true;
                    }

                    return false;
                }
                else if((vl_processado > 0) && (vl_naoprocessado == 0))
                {
                    return true;
                }
                return false;
            }

            // A missing EMR entry is only printed and returns false, so recontabilizarLRP books
            // LRN and recontabilizarPGR books PRN for it.
            System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        
        return false;
    }
    
       
    /**
     * Books the use of advances whose term ends in the given month and year. The filter keeps
     * commitments with any payment through that month, compares DT_TERMINO without an alias, and
     * appends the caller's filter after AND. Each row books VL_UTILIZADO, the non-annulled
     * payments of the commitment's budget entries, and passes VL_DEVOLUCAO, the annulled ones, to
     * adiantamentoGasto.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes)
    {                                                                                                                                              
        where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "+
                "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "+
                "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" +
                "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
        
        try 
        {
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+ where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();

            setProgress(0);
            if(progressoInterface != null)
            {
                progressoInterface.setMaximum(qry.getInt(1));               
            }
            qry.getStatement().close();
                                  
            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"+
                            "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                             "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                             "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                             "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" +
                            "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                             "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                             "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                             "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" +
                            "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"+                         
                            "from CONTABIL_ADIANTAMENTO A\n" +
                            "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
                            "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                            "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n"+
                             where; 
            
            qry = transacao.createStatement().executeQuery(sql); 
            
            while(qry.next() && !cancelado)
            {                        
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // The booking date is the advance's DT_TERMINO, column 3 of the query.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));                          
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");                
                
                lancto.id_aplicacao = qry.getString("ID_RECURSO");

                // A null ID_RECURSO throws here, outside the per-row try, ending the pass.
                lancto.id_recurso = lancto.id_aplicacao.substring(0,2) + "000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");            
                // id_regplano carries the subelement's ID_VPDADIANTA account and
                // aplicacao_liquidacao its ID_REGPLANO.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                // For the ADU event getDataLiquidacao returns the latest non-annulled payment date
                // of the commitment entry of that type and number.
                lancto.dt_previsao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO_EMPENHO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(lancto.data));
                try
                {
                    Contabilizacao2016.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    // Progress advances only after a successful booking, so failed rows leave the
                    // bar short.
                    if(progressoInterface != null)
                    {
                        setProgress(progressoInterface.getValue() + 1);                   
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    if(exibirErro)
                    {
                        addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }

            qry.getStatement().close();
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

	/**
	 * Maps the contracting type to an event code written to both evento and tipo_evento, e.g. 2,
	 * 3, 95 and 96 all give CAS. Any other type sets erros, logging only with exibirErro, and
	 * leaves both fields unset on the new lancto; the caller still books the row.
	 */
	private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2016.LanctoEscriturar lancto) {
		switch (tipo) {
		case 1:
			lancto.evento = "CAB";
			lancto.tipo_evento = "CAB";
			break;
		case 2:
		case 3:
		case 95:
		case 96:
			lancto.evento = "CAS";
			lancto.tipo_evento = "CAS";
			break;
		case 4:
			lancto.evento = "CAA";
			lancto.tipo_evento = "CAA";
			break;
		case 6:
			lancto.evento = "CAG";
			lancto.tipo_evento = "CAG";
			break;
		case 10:
			lancto.evento = "CAC";
			lancto.tipo_evento = "CAC";
			break;
		case 11:
			lancto.evento = "APC";
			lancto.tipo_evento = "APC";
			break;
		case 97:
			lancto.evento = "CAP";
			lancto.tipo_evento = "CAP";
			break;
		case 98:
			lancto.evento = "CAE";
			lancto.tipo_evento = "CAE";
			break;
		case 99:
			lancto.evento = "CAO";
			lancto.tipo_evento = "CAO";
			break;
		default:
			if (this.exibirErro) {
				addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a Exemplo Sistemas", "",
						TipoItemLog.Critico);
			}
			erros = true;
			break;
		}
	}
	
	private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
		where = (" WHERE  " + where);
		// Books the settlement of agreements from their accountability rows of the period. The
		// caller's filter uses the A alias and is prefixed with WHERE. The count includes rows
		// that the main query then drops through VL_PRESTACAO > 0.
		try {
			String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" + 
					"P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" + 
					"from CONTABIL_CONVENIO_PREST A\n" + 
					"inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" + 
					"left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" + 
					"left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" + 
					"left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" + 
					"left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + where + " and a.VL_PRESTACAO > 0";
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				// The agreement id becomes the lancto number after spaces are turned into zeros,
				// e.g. "2016 012" gives 20160012; a non-numeric id throws outside the per-row try.
				lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
				lancto.tipo_evento = "QCO";
				// evento starts as the agreement's TIPO_FORNECEDOR; its first letter drives the
				// mapping below, and the value is overwritten there.
				lancto.evento = qry.getString(6);
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
				// dt_previsao: an agreement of supplier type "F" uses the payment date, others the
				// receipt date, each falling back to DT_PREST when absent.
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
				lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				// id_detalhe holds the integer extracted from TIPO_CONVENIO, the second key of the
				// mapping.
				lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
				lancto.valor = qry.getDouble("VL_PRESTACAO");
				// Mapping on first letter and type: F with 1, 2, 3 or 9 gives QCA, QCS, QCC or
				// QCO; C with 4, 5, 6 or 91 gives QEA, QES, QEC or QCE when ORIGEM is "E", and
				// QUA, QUS, QUC or CRQ otherwise. Any other pair throws outside the per-row try
				// and ends the pass.
				if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1) {
					lancto.evento = "QCA";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2) {
					lancto.evento = "QCS";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3) {
					lancto.evento = "QCC";
				} else if(lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9) {
					lancto.evento = "QCO";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
					if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
						lancto.evento = "QEA";
					} else {
						lancto.evento = "QUA";
					}
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
					if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
						lancto.evento = "QES";
					} else {
						lancto.evento = "QUS";
					}
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
					if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
						lancto.evento = "QEC";
					} else {
						lancto.evento = "QUC";
					}
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
					if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
						lancto.evento = "QCE";
					} else {
						lancto.evento = "CRQ";
					}
				} else {
					throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
				}
				try {
					// The kind passed is the first letter of the mapped code, so it is 'Q' for
					// every code except CRQ, which gives 'C'.
					Contabilizacao2016.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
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
	
	private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
		where = (" WHERE  " + where);
		where_aditivo = (" where " + where_aditivo);
		where_estorno = (" where " + where_estorno);
		where_reajuste = (" where " + where_reajuste);
		try {
			String sql = "select count(*) from CONTABIL_CONTRATO A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			// The UNION ALL adds aditivos: a contract with a parent takes the parent's
			// ID_FICHA_VARIACAO and ID_CONTRATACAO but keeps its own value, date and supplier. The
			// first part keeps only contracts without a parent, whether null or ''.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" + 
					"FROM CONTABIL_CONTRATO A\n" + 
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					where + " and (A.id_parente IS NULL or a.id_parente = '')\n" + 
					"union all\n" + 
					"SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" + 
					"FROM CONTABIL_CONTRATO A\n" + 
					"inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" + where_aditivo;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VALOR");
				// The event comes from the contracting type; an unknown type leaves evento unset
				// but the row is still booked.
				getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				try {
					Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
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
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" + 
					"FROM CONTABIL_CONTRATO A\n" + 
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_estorno;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// Estornos are booked as negative values, e.g. VL_ESTORNO 500 becomes -500.
				lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
				getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				try {
					Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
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
			// Reajustes keep their value positive; the filter built in recontabilizar requires a
			// non-null ID_FICHA_VARIACAO.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" + 
					"A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" + 
					"FROM CONTABIL_CONTRATO A\n" + 
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" + 
					"INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" + 
					"AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_reajuste;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VL_REAJUSTE");
				getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				try {
					Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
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
	 * Returns true when stored SYRIRIA balancete files exist for the month, unless the run is
	 * interactive and by the privileged user below; an interactive run shows an alert first.
	 */
	private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
		try {
			// Counts files stored (ARMAZENADO = 'S') for this month, organ and exercise under the
			// four descriptions listed.
			String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes + " and ID_ORGAO = "
					+ Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio
					+ " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', "
					+ "'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
			ResultSet rs = c.createStatement().executeQuery(sql);
			rs.next();
			try {
				// segue is true only when the profile name matches and the user is also a system
				// admin.
				boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
				if (Global.Usuario.adminSistema == false) {
					segue = false;
				}
				if (rs.getInt(1) == 0) {
					return false;
				}
				if (silencioso) {
					return true;
				}
				if (segue) {
					return false;
				}
				try {
					Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
				} catch (HeadlessException e) {
					// sem interface grafica
				}
				return true;
			} finally {
				// The statement is closed on every return path through this finally.
				rs.getStatement().close();
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

    /**
     * Entry point for one period: mes 1 to 12, 13 for closing, or -1 for the whole year. Guards
     * may return false before anything is deleted. Otherwise the previous entries are deleted and
     * the passes run; the result is !erros, and any exception escaping a pass returns false.
     * Interactive runs commit or roll back here; the month-13 path also commits inside
     * recontabilizarEncerramento in every mode.
     */
    @Override
    public boolean recontabilizar(Connection transacao, int mes) {

        // Partners other than inSystem refuse non-admin users when files are stored for the month.
        // Because of the && order, the stored-files check and its alert run before the admin test.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
            return false;
        }
        // A silent run is refused whenever files are stored, with a marker line in the report.
        if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            return false;
        }
        // Interactive runs for a month up to 12 require the month to be closed; month 13 skips
        // this check.
        if (!silencioso && mes <= 12 && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
            try {
                Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
            } catch (HeadlessException e) {
            }
            return false;
        }

        // Month name for messages, e.g. mes 13 gives "encerramento".
        String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";

        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        } else {
            retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
        }

        // erros is reset per call so that the return value reflects only this run.
        erros = false;
        try {

            // Base filters, one per pass, each written for the alias that pass's query uses (none,
            // A, E, L, R or a). where_trb matches transfers where the organ is either origin or
            // destination, and where_lrp leaves the exercise to recontabilizarLRP.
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
            String where_qdd = "A.ID_TIPOCRED = 99\n\nAND A.ID_EXERCICIO = " + id_exercicio + "\nAND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            // For a single month every filter gains a month condition on its pass's own date
            // column, e.g. DT_TERMINO for advances or DT_CANCELAMENTO for reservation
            // cancellations; an annual run keeps only organ and exercise.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;

                //O código com MES = 13 é o de encerramento; ao recontabilizá-lo, todos os meses a partir de 13 são considerados.
                String mes_encerramento = mes == 13 ? " >= 13" : " = "+mes;

                // Ledger and journal deletes use the stored MES column: mes 5 gives "MES = 5" and
                // mes 13 gives "MES >= 13", which also removes month 14.
                where_razao = " WHERE MES"+mes_encerramento+" AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio+" and MES"+mes_encerramento;

                where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;

                // The descendial transfer filter tests the linked bank transfer's date through
                // alias tb.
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
                // The QDD filter tests the decree date E.DATA rather than the credit row's date.
                where_qdd += "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes;
            }
            Statement stmt = null;

            String sql;

            //DELETE DA CONTABILIZAÇÃO

            String mes___ = mes == -1 ? "anual" : "mês " + mes;
            // Records the deletion as a user routine before any row is removed.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
            //Exclui os lançamentos de todo o mês.
            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }

            // Removes the period's journal rows and then its ledger rows on one statement.
            sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);

            stmt.close();

            // An annual run also clears every journal row of the exercise; January or December
            // runs also clear the closing months 13 and 14.
            if (mes == -1) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else if (mes == 1 || mes == 12){ //Exclui os lançamentos de encerramento ao recontabilizar Janeiro ou Dezembro.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            }

            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            // Records the insertion routine once the deletes are done.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

            //Se o mês não é encerramento, então...
            if (mes <= 12) {
                //Se for janeiro, então, recontabiliza os lançamentos da abertura do exercício.
                if (mes == 1) {
                    // January: an interactive run whose opening month is not closed asks to
                    // continue. On yes it skips the opening steps in the else branch and goes on
                    // with the month passes; on no it returns false with the deletes still
                    // uncommitted. Silent runs always rebuild the opening.
                    if (!silencioso && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {

                        if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                            return false;
                        }
                    } else {
                        setStatus("Recontabilizando abertura do exercício...");
                        // Opening order: balances first, then the initial forecasts of transfers
                        // and revenue and the initial fixing of expenses, each with inicial =
                        // true.
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);
                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    }
                }
                //Altera a Fixação da despesa no mês
                setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                // Month passes run in this fixed order on the same transaction. A row failure
                // inside a pass only sets erros; a RuntimeException out of a pass skips every
                // later pass and reaches the outer catch.
                recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);
                //Altera a Previsão da Receita no mês
                setStatus("Recontabilizando Alterações da Previsão da receita...");
                recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);
                //Altera a Previsão de transferências Financeiras no mês
                setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);
                //receita orçamentária
                setStatus("Recontabilizando receitas orçamentárias...");
                // REO and REP receive the same filter; their row tests split the receipts between
                // them.
                recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);
                //receita de retenções
                setStatus("Recontabilizando receitas de retenções...");
                recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);
                //recita extra-orçamentária
                setStatus("Recontabilizando receitas extra-orçamentárias...");
                recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);
                //reserva o crédito da despesa a ser empenhado.
                setStatus("Recontabilizando reserva dotação...");
                recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);
                //cancelamento da reserva.
                setStatus("Recontabilizando cancelamento reserva dotação...");
                // where_rda already starts with WHERE on the R alias and filters by cancellation
                // month.
                recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);
                //empenho da despesa orçamentária.
                setStatus("Recontabilizando empenhos orçamentários...");
                // Budget commitments use the A-alias filter shared with PGR and VAR.
                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
                //retenções extra-orçamentárias.
                setStatus("Recontabilizando retenções extra-orçamentárias...");
                // EME takes its own filter for the first query and where_ree, filtered on A.DATA,
                // for the second.
                recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);
                //acréscimo de créditos adicionais.
                setStatus("Recontabilizando créditos adicionais...");
                // CRE and LEO share where_inner: organ and exercise on E, with the month on
                // A.DATA.
                recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);
                // QDD.
                setStatus("Recontabilizando QDD...");
                recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);
                //Pre liquidação.
                setStatus("Recontabilizando pré liquidações...");
                recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);
                //Transferência Educação.
                setStatus("Recontabilizando Transferência Educação...");
                recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);
                //Liquidações orçamentárias.
                setStatus("Recontabilizando liquidações orçamentárias...");
                recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);
                //liquidação de resto a pagar
                setStatus("Recontabilizando liquidações de resto a pagar...");
                // LRP only receives organ and month; it adds the exercise and type conditions
                // itself.
                recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);
                //pagamentos orçamentários.
                setStatus("Recontabilizando pagamentos orçamentários...");
                recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);
                //pagamentos extra-orçamentários.
                setStatus("Recontabilizando pagamentos extra orçamentários...");
                recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);
                //pagamentos de resto a pagar.
                setStatus("Recontabilizando pagamentos de resto a pagar...");
                recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);
                //Transferências Financeiras.
                setStatus("Recontabilizando transferências financeiras...");
                recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);
                //Variações Patrimoniais.
                setStatus("Recontabilizando variações patrimoniais...");
                recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);
                //Baixa adiantamentos
                setStatus("Recontabilizando baixa de adiantamentos...");
                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);
                //Quitar convenios
                setStatus("Recontabilizando quitação de convenios...");
                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);
                //Assinatura de contratos
                setStatus("Recontabilizando assinatura de contratos...");
                recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
                //Baixa Pré-Empenho
                setStatus("Recontabilizando baixa de pré empenho...");
                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
                // The "Parado" status is replaced straight away by an empty one; in silent runs
                // "Parado" goes to the report only.
                if (!silencioso) {
                    setStatus("Parado");
                }else{
                    retornoAgendador.append("\n<br>Parado");
                }
                    
                setStatus("");
                setProgress(0);
            }
            //Se for Janeiro então lança as disponibilidades de recursos.
            if (mes == 1) {
                // January also transfers availability from the opening rows, even when the opening
                // steps were skipped above.
                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            //Se for Dezembro então lança os restos a pagar inscritos.
            if (mes == 12) {
                setStatus("Transferindo restos a pagar inscritos...");
                // December books the restos closing after all month passes.
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }
            //Se o mês é encerramento, então...
            if (mes == 13) {
                setStatus("Recontabilizando encerramento...");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
                // Month 13 rebuilds closing months 13 and 14, and recontabilizarEncerramento
                // commits the transaction itself.
                recontabilizarEncerramento(transacao);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(false);
                }
            }
            
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
            // Interactive runs roll back when any row failed or the run was cancelled and commit
            // otherwise; silent runs do neither here.
            if (!silencioso) {
                showIfHided();

                if (erros || cancelado) {
                    transacao.rollback();
                } else {
                    transacao.commit();
                }
            }
            return !erros;
        } catch (Exception e) {
            // Exceptions return false without rolling back here; an interactive run with
            // exibirErro shows the error, and a missing display is tolerated.
            e.printStackTrace();
            if (!silencioso && exibirErro) {
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                    return false;
                } catch (HeadlessException e1) {
                    return false;
                }
            }else{
                e.printStackTrace();
                return false;
            }
            
        } finally {
            // Always clears the indeterminate bar; silent runs also dispose of the sink.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            if (silencioso) {
                dispose();
            }
        }
    }

    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        // Books additional credits: each CONTABIL_CREDITO row joined to its decree and expense
        // ficha becomes a CRE entry. The caller's filter uses the E and A aliases.
        try {
            //INICIALIZA OS CONTADORES
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + where;
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            rs.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }

            rs.getStatement().close();
            //INICIA O PROCESSO
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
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
                lancto.tipo_evento = "CRE";
                lancto.evento = lancto.tipo_evento;
                lancto.valor = rs.getDouble("VALOR");
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // Resource group from the ficha's application: first two characters plus "000000",
                // e.g. "01100000" gives "01000000". The credit id is passed twice, as id_lancto
                // and id_credito_id.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                try {
                    Contabilizacao2016.escriturarCredito(transacao, lancto, false);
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


	/**
	 * Books QDD changes from the same credit and decree tables as recontabilizarCRE;
	 * recontabilizar's filter keeps ID_TIPOCRED 99, and the sign of the value chooses the event.
	 */
	private void recontabilizarQDD(Connection transacao, String where,String id_orgao,int id_exercicio)
	{
		where = " where " + where;
		try
		{
			String sql = "SELECT COUNT(*) \n" +
			"FROM CONTABIL_CREDITO A\n" +
			"INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n" +
			"AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + 
			where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(rs.getInt(1));
			rs.getStatement().close();
			sql =
			"SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n" +
			"FROM CONTABIL_CREDITO A\n" +
			"INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"+
			where;

			rs = transacao.createStatement().executeQuery(sql);
			while(rs.next() && !cancelado)
			{
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.valor = rs.getDouble("VALOR");
				// Negative values book as QDD and all others, zero included, as QDA, e.g. -300
				// gives QDD.
				if(lancto.valor < 0)
				{
					lancto.tipo_evento = "QDD";
					lancto.evento = "QDD";
				}
				else
				{
					lancto.tipo_evento = "QDA";
					lancto.evento = "QDA";
				}
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_credito_id = lancto.id_lancto;
				try
				{
					Contabilizacao2016.escriturarCredito(transacao, lancto, false);
				}
				catch(Exception e)
				{
					if(exibirErro) 
					{	
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: "+ lancto.id_lancto , TipoItemLog.Critico);
					}
					erros = true;
				}
				if(progressoInterface != null)
					setProgress(progressoInterface.getValue()+1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}



	/**
	 * Books transfer forecasts. With inicial the rows of especie 'I' are dated 1 January;
	 * otherwise the 'A' and 'E' rows of the month are dated on its first day. The count covers
	 * every non-zero row of the exercise regardless of inicial or month.
	 */
	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial)
	{
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try
		{
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			if(inicial == false)
			{
				where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
			}
			else
			{
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = "+ id_exercicio;
				sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;		
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);					
			while(qry.next() && !cancelado)
			{
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				// A null ESPECIE is treated as 'I' for tipo.
				char tipo = qry.getString("ESPECIE")==null?'I':qry.getString("ESPECIE").charAt(0);
				lancto.valor = qry.getDouble("VALOR");
				if(inicial == true )
				{
					lancto.data = "01/01/" + id_exercicio;
				}
				else
				{
					// The month is not zero-padded here, e.g. March gives "01/3/2017".
					lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
				}
				// dt_previsao uses MES_REFERENCIA when set and the row's MES when it is 0.
				if(qry.getInt("MES_REFERENCIA") == 0)
				{
					lancto.dt_previsao =  Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
				}
				else
				{
					lancto.dt_previsao =  Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
				}
				// PTC with 'A' or 'E' gives PCA or PCE, PTR gives PRA or PRE; everything else,
				// including initial rows, uses TIPO_TRANSFERE itself.
				if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A')
				{
					lancto.tipo_evento = "PCA";
					lancto.evento = "PCA";
				}
				else if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E')
				{
					lancto.tipo_evento = "PCE";
					lancto.evento = "PCE";
				}
				else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A')
				{
					lancto.tipo_evento = "PRA";
					lancto.evento = "PRA";
				}
				else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E')
				{
					lancto.tipo_evento = "PRE";
					lancto.evento = "PRE";
				}
				else
				{
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = 	qry.getString(4);
				}
				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.previsao_especie = qry.getString("ESPECIE").trim();	
				// The grantor becomes both id_origem and the account organ, and the receiver
				// becomes id_destino.
				lancto.id_origem = qry.getString("ID_CONCESSOR"); 
                lancto.id_destino = qry.getString("ID_RECEBEDOR"); 
				lancto.id_orgao_conta = lancto.id_origem;
				try
				{							
					// tipo and the especie letter from column 1 are passed as two separate char
					// arguments.
					Contabilizacao2016.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if(progressoInterface != null)
						setProgress(progressoInterface.getValue()+1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if(exibirErro)
						addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					erros = true;
				}
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Books expense fixing: with inicial the especie 'I' rows as FOD dated 1 January, otherwise
	 * the non-'I' rows of the month as PAD dated with their own DATA.
	 */
	private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial)
	{
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try
		{
			// The count covers every non-zero row of the exercise and only sizes the bar.
			String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			if(inicial == false)
			{
				where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
				"LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
				where_;
			}
			else
			{
				where_ += " and P.ESPECIE = 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
				"LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" +                                      
				where_;
			}	
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);	
			while(qry.next() && !cancelado)
			{

				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				char tipo = qry.getString(1).charAt(0);
				lancto.valor = qry.getDouble(2);
				Date dt = qry.getDate("DATA");
				if(inicial == true )
				{
					lancto.data = "01/01/" + id_exercicio;
				}
				else
				{
					lancto.data = Util.parseSqlToBrDate(dt);				
				}
				// The reference month is zero-padded, e.g. month 3 gives "01/03/2017".
				lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00",qry.getInt(3)) + "/" + id_exercicio);
				lancto.tipo_evento = qry.getString(1).charAt(0)=='I'?"FOD":"PAD";
				lancto.evento = qry.getString(1).charAt(0)=='I'?"FOD":"PAD";
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				lancto.id_exercicio_ficha = qry.getInt(9);
				// Both exercise fields come from the joined ficha in column 9; with no ficha the
				// LEFT JOIN yields NULL, read as 0.
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();
				try
				{	
					Contabilizacao2016.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if(progressoInterface != null)
						setProgress(progressoInterface.getValue()+1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if(exibirErro) addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					erros = true;
				}
			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Books revenue forecasts, leaving out rubrics starting with 92. With inicial the 'I' rows are
	 * dated 1 January; otherwise the 'A' and 'E' rows of the month are dated on its first day. The
	 * count filters by p.MES = mes even for the initial run.
	 */
	private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial)
	{
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try
		{
			String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
			"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
			"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
			"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
			where_ + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = "+ mes;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			if(inicial == false)
			{
				where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n" +
				"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
				"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
				"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
				"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + 
				where_;
			}
			else
			{
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA  FROM CONTABIL_PREVISAO_RECEITA P\n" +
				"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
				"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
				"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
				"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
				where_;              
			}
			qry = transacao.createStatement().executeQuery(sql);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				String tipo = qry.getString(1);
				lancto.id_receita = qry.getString("ID_RECEITA");	
				lancto.id_aplicacao = qry.getString(7);
				double valor_restituicao = 0;
				if(inicial == true)
				{
					lancto.data = "01/01/" + id_exercicio;
				}
				else
				{
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
				}
				// Especie 'I' or 'E' uses TIPO_PREVISAO as the event and 'A' uses PAR; the rubric
				// tests below can still override either.
				if(qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E')
				{
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);	
				}
				else if(qry.getString(1).charAt(0) == 'A')
				{
					lancto.tipo_evento = "PAR";
					lancto.evento = "PAR";
				}
				lancto.valor = qry.getDouble(2) - valor_restituicao; 
				lancto.id_lancto = qry.getInt(5);
				lancto.id_ficha = qry.getInt(6);
				lancto.previsao_especie = qry.getString(1).trim();	
				lancto.id_rubrica = qry.getString("ID_RUBRICA");
				if(inicial == true)
				{
					// Initial rows take their reference month from MES and the others from
					// MES_REFERENCIA, zero-padded.
					lancto.dt_previsao = Util.parseBrStrToDate("01/"+Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
				}
				else
				{
					lancto.dt_previsao =  Util.parseBrStrToDate("01/"+Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
				}
				// The SQL filter drops rows whose rubric is null, since a NULL comparison is not
				// true, so id_rubrica is non-null here. Rubrics starting with 95 or 97 become PRR
				// and those starting with 91 become RRP.
				if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97"))
				{
					lancto.tipo_evento = "PRR";
					lancto.evento = "PRR";
				}
				else if (lancto.id_rubrica.substring(0, 2).equals("91"))
				{
					lancto.tipo_evento = "RRP";
					lancto.evento = "RRP";
				}
				else if (lancto.id_rubrica.substring(0, 2).equals("92") )
				{
					lancto.tipo_evento = "PRS";
					lancto.evento = "PRS";
				}
				try
				{
					Contabilizacao2016.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
					if(progressoInterface != null)
						setProgress(progressoInterface.getValue()+1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if(exibirErro)
						addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					erros = true;
				}

			}
			qry.getStatement().close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sums the month's forecasts on rubrics starting with 92 for the same first eight revenue
	 * digits and application, negated; id_receita needs at least eight characters. The organ is
	 * Global.Orgao.id and the exercise is this object's.
	 */
	private double getSomaRestituicao(Connection transacao,String id_receita,String id_recurso, int mes)
	{
		String sql = "select sum(p.VALOR)\n"+
		"from CONTABIL_PREVISAO_RECEITA p\n"+
		"join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"+
		"join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"+
		"join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"+
		"join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
		"where substring(ru.ID_RECEITA from 1 for 2) = '92' \n" +
		"and substring(r.ID_RECEITA from 1 for 8) = "+Util.quotarStr(id_receita.substring(0, 8)) + "\n" +
		"and f.ID_APLICACAO = "+ Util.quotarStr(id_recurso) +"\n"+
		"and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
		"and p.MES = " + mes + "\n" +
		"and p.ID_EXERCICIO = "+id_exercicio;
		try
		{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			return qry.getDouble(1)*-1.0;
		}
		catch(Exception exception)
		{
			throw new RuntimeException(exception);
		}

	}

    /**
     * Books budget reservations of the period, skipping those marked OUTROS, as RDO entries.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;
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
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Reservations are booked by absolute value, e.g. -250.00 becomes 250.00.
                lancto.valor = qry.getDouble(5) < 0 ? (qry.getDouble(5) * -1) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2016.escriturarReserva(transacao, lancto, false);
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
     * Books reservation cancellations as RDA; the filter from recontabilizar already contains
     * WHERE and selects by cancellation month.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            String sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n"
                    + "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n"
                    + "R.DT_ADJUDICA \n"
                    + "FROM CONTABIL_RESERVA R\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n"
                    + "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // dt_previsao carries the cancellation date (column 8), while data is the
                // reservation date.
                lancto.dt_previsao = qry.getDate(8);
                lancto.valor = qry.getDouble(5) < 0 ? (qry.getDouble(5) * -1) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2016.escriturarReserva(transacao, lancto, false);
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
     * Books budget commitments of types EMO and EOA. DISTINCT removes the duplicates that the LEFT
     * JOIN on reservations by process can create.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // DT_REF is the date of the commitment's EMO entry and becomes dt_previsao, so an EOA
            // row refers to its commitment's date.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, "
                    + "FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The value is booked as absolute; reforco and adiantamento default to "N" when
                // null or empty.
                lancto.valor = qry.getDouble(5) < 0 ? (qry.getDouble(5) * -1) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF");
                try {
                    Contabilizacao2016.escriturarEmpenho(transacao, lancto, false);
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
     * Books extra-budget commitments with retentions in two queries. The first takes every EME,
     * EEA, SEE or SEA entry of the period through escriturarRetencao. The second takes those on
     * budget-type retention fichas without an origin commitment, filtered by where_ on the entry
     * date, through escriturarRetencaoOrcamentaria.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {
        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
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

            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, "
                    + "fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? (qry.getDouble(5) * -1) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // With an origin commitment the entry takes that commitment's expense ficha,
                // subelement code and ficha resource, and id_origem "S"; otherwise it keeps its
                // own extra ficha.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    // A null lookup result or a null application throws here, outside the per-row
                    // try, ending the pass.
                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }
                // A missing date and a missing origin on a budget-type retention are logged as
                // critical without setting erros, and the row is still booked.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada",
                            "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                try {
                    Contabilizacao2016.escriturarRetencao(
                            transacao,
                            lancto, 0,
                            lancto.id_regplano,
                            lancto.mes);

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

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_;
            // The second query selects a.DATA instead of DT_RETENCAO and always uses the entry's
            // own commitment and extra ficha.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, "
                    + "fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? (qry.getDouble(5) * -1) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                try {
                    Contabilizacao2016.escriturarRetencaoOrcamentaria(
                            transacao,
                            lancto,
                            lancto.id_regplano,
                            lancto.mes);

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
     * Books the release of pre-commitments whose adjudicated value differs from the reserved
     * value, dated on the adjudication.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;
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
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The value is adjudicated minus reserved, e.g. reserved 1000 and adjudicated 800
                // give -200.
                lancto.valor = (qry.getDouble(8) - qry.getDouble(5));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2016.escriturarBaixaPreEmpenho(transacao, lancto);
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
     * Books descendial transfers through their linked bank transfers; the filter tests the bank
     * transfer's date through alias tb.
     */
    private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_TRANSF_DESCENDIAL a\n"
                    + "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n"
                    + "tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA \n"
                    + "from CONTABIL_TRANSF_DESCENDIAL a\n"
                    + "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n"
                    + "inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"
                    + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
                lancto.tipo_evento = "TRE";
                lancto.evento = "TRE";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // data is the bank transfer date and dt_previsao the descendial launch date.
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
                // Both bank accounts are mapped to level-6 plan accounts of the run's exercise; a
                // missing one throws outside the per-row try, ending the pass.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                try {
                    Contabilizacao2016.escriturarEducacao(transacao, lancto);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Books pre-liquidations of budget and restos commitments, annulments included, through
     * escriturarPreLiquidacao.
     */
    private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;
        try {
            String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n"
                    + "from CONTABIL_PRELIQUIDACAO A\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            // The count's statement is closed only here, after its value was read.
            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // Positive values book as ELO for a commitment of Global.exercicio and ELR for an
                // earlier one; other values keep that evento but use tipo ELA, e.g. -50.00 on a
                // 2016 commitment in 2017 gives ELR with ELA.
                if (qry.getDouble("VALOR") > 0) {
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
                // Retentions are summed by the pre-liquidation id.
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
                // Group: first two characters plus "0000000", e.g. "01100000" gives "010000000".
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_detalhe, set above from ID_DETALHE, is replaced here by the commitment
                // number, which the error log shows after "Emp.".
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                try {
                    Contabilizacao2016.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The log entry is written only when exibirErro is true; erros is always set.
                    if (exibirErro) {
                        addLogItem("Pré Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe, TipoItemLog.Critico);
                    }
                    erros = true;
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
     * Books budget liquidations and annulments; whether the commitment has an open pre-liquidation
     * selects the LEO or PLO family.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        try {
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // estaPreLiquidado is given the run's exercise as the commitment year. Not
                // pre-liquidated: LEO, or LOA when ANULACAO is S or A; pre-liquidated: PLO, or
                // PLA.
                if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LOA";
                    } else {
                        lancto.tipo_evento = "LEO";
                    }
                    lancto.evento = "LEO";
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PLA";
                    } else {
                        lancto.tipo_evento = "PLO";
                    }
                    lancto.evento = "PLO";
                }
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.dt_previsao = qry.getDate("VENCIMENTO");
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
                // Only annulments look up a reference date: the latest liquidation for LOA or
                // pre-liquidation for PLA, used when its text differs from the row's date,
                // otherwise the row date. Other events keep VENCIMENTO.
                if(lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLA")) {
                    Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));
                    if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
                        lancto.dt_previsao = data_liquidacao;
                    } else {
                        lancto.dt_previsao = qry.getDate("DATA");
                    }
                }
                try {
                    // The last flag is true for every organ whose UF is not "RO".
                    Contabilizacao2016.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                    }
                    erros = true;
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
     * Books budget payments and their annulments (POA), all with evento PGO.
     */
    private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        try {
            // The count joins liquidations and so counts a payment once per liquidation of its
            // commitment; it only sizes the bar.
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, "
                    + "E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                    lancto.tipo_evento = "POA";
                } else {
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
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
                // The reference date is the latest liquidation of the commitment dated in the
                // exercise, used when it differs from the payment date; otherwise the payment
                // date.
                Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));
                if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao;
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                }
                // A null ADIANTAMENTO is booked as "N".
                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }
                try {
                    Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    // The log entry is written only when exibirErro is true; erros is always set.
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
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
            throw new RuntimeException(e);
        }
    }

	/**
	 * Books extra-budget payments on 'E' fichas, ordered by date. ID_ORIGEM_EXTRA falls back to
	 * the origin of the commitment's base EME entry.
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
			// The loop breaks on cancel after fetching a row, like the other passes.
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next()) {
				if (cancelado)
					break;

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

				// id_rubrica holds the plan code of the extra ficha's account.
				lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);

				lancto.id_origem = "N";
				// id_plano_origem carries the payment's own commitment id, while id_regempenho may
				// point to the origin below.
				lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
				/* Recurso/Destinação */
				if (qry.getString("RECURSO_PAGTO") != null) {
					lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
					lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
				} else {
					lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
					lancto.id_aplicacao = qry.getString("ID_RECURSO");
				}
				// With an origin commitment that has a budget ficha: evento PGE with that ficha
				// and subelement code, and the origin's resource when found. A null application is
				// logged (with exibirErro) and sets erros, but the row is still booked; a null
				// lookup keeps the earlier resource. Otherwise evento PEE on the extra ficha.
				if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
					lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
					lancto.id_origem = "S";
					int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_ficha = out[0];

					if (lancto.id_ficha > 0) {
						lancto.id_exercicio_ficha = out[1];
						lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
						lancto.id_despesa = getDespesa(transacao, out[2]);
						lancto.evento = "PGE";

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
	 * Books liquidations of restos: commitments of earlier exercises (EMR, SER, SRA) liquidated
	 * during the run's exercise.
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
				// Not pre-liquidated: tipo LRA for annulments, else LRP, with evento LRP when
				// estaProcessado says processed, else LRN. Pre-liquidated: tipo PRA or PLR, evento
				// PLR.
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
					lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
					lancto.id_regplano = qry.getInt("ID_REGPLANO");

					lancto.id_exercicio = id_exercicio;

					lancto.id_despesa = qry.getString("ID_DESPESA");
					// A missing current-year expense throws here, outside the per-row try, ending
					// the pass.
					lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

					lancto.id_orgao = id_orgao;
					lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
					lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
					lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				}

				// The liquidation account depends on the exercise: 2013 uses the subelement's
				// counterpart, 2015 maps the counterpart's plan code, and every other year, 2014
				// included, maps the expense code through getContaResto2016.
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
	 * Books bank transfers where the organ is origin or destination.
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
				// For inSystem partners the numeric type is translated by tipoTransferencia;
				// others use ID_TIPO as is. A translation failure throws outside the per-row try.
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

				// The resource group comes from the origin account; a null one throws outside the
				// per-row try.
				lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000"; // id_recurso
				lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM"); // id_aplicaçao

				// Fields reused for transfers: incorporar carries DUODECIMO (default "NORMAL"),
				// consorcio DEPOSITO_DESCENDIAL, and reforco TRANSF_RECURSO (default "N").
				lancto.incorporar = qry.getString("DUODECIMO");
				lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
				try {
					Contabilizacao2016.escriturarTransferencia(transacao, lancto, false);

				} catch (Exception e) {
					// No stack trace is printed here, only the log line when exibirErro is set.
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
	 * Translates a numeric transfer type into an event digit: 0 and 9 give "1", 1 and 8 give "2",
	 * 2 and 3 give "3", and 4 to 7 keep their own digit. Other numbers throw, and a non-numeric
	 * string throws NumberFormatException.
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
	 * Month 13 is built before month 14, and the commit afterwards makes the deletes and both
	 * closing months permanent, in silent runs too.
	 */
	private void recontabilizarEncerramento(Connection transacao) throws SQLException {
		/* Mes 13 */
		ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);

		/* Mes 14 */
		ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
		transacao.commit();
	}
    
    /**
     * Books restos payments and annulments. For each payment a second query reads the commitment's
     * liquidations by ascending id, and the first one supplies the counterpart account,
     * liquidation date and plan code.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
            "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n" +
            "FROM CONTABIL_PAGAMENTO A\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && ! cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L"
                	+ "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO"
                	+ "\n"
                	+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO"
                	+ "\nleft join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA"
                	+ "\nwhere e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + "order by l.ID_LIQUIDACAO asc";
                
                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
                
                // ANULACAO S or A gives PRA, anything else PGR; a null ANULACAO throws outside the
                // per-row try.
                if (qry.getString("ANULACAO").equals("S")
                    || qry.getString("ANULACAO").equals("A"))
                    lancto.tipo_evento = "PRA";
                else
                    lancto.tipo_evento = "PGR";
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                
                lancto.id_orgao = id_orgao;
                
                // The reference date passes the payment value, so for PGR and PRA it is the latest
                // liquidation of Global.exercicio with exactly that value, falling back to the
                // opening payment date.
                Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.valor);
                
                if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao;
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                }
                
                // evento PGR for processed restos, PRN otherwise.
                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));
                
                if (processado)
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
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
               
                // Counterpart by exercise: up to 2013 the liquidation's counterpart, in 2015 the
                // mapped plan code (a null plan is logged), in other years getContaResto2016,
                // where -1 logs and skips the row with no booking, no erros and no progress step.
                if (qry_l.next()) {
                	if (id_exercicio <= 2013)
                		lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                	else if (id_exercicio == 2015) {
                		if (qry_l.getString("ID_PLANO") == null)
                			addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: "+qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
                		lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                	}
                	else {
                		lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                		if (lancto.aplicacao_liquidacao == -1) {
                			addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa "+ qry.getString("ID_DESPESA"), "Id.: "+ lancto.id_lancto, TipoItemLog.Critico);
                			continue;
                		}
                	}
                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): "+qry.getString("ID_REGEMPENHO"));
                
                qry_l.getStatement().close();
                
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                try {
                    Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro)
                        addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    
                    erros = true;
                    e.printStackTrace();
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
     * Books patrimonial variations; every failure of a row, lookups included, is caught per row.
     */
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n"+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            setProgress(0);
            // Fichas, suppliers, resources and expense codes fall back from the restos commitment
            // (E) to the budget one (EO) to the variation's own columns; the INNER JOIN on the
            // event keeps only variations with an event row.
            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n" +
                "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n" +
                "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n" +
                "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n" +
                "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno \n\n" +
                "FROM CONTABIL_VARIACAO A\n\n" +
                "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <"+Global.exercicio+"\n\n" +
                "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n\n" +
                "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n\n" +
                "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n\n" +
                "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n" +
                "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n" +
                "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n" +
                "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n" +
                "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && ! cancelado) {
                try {
                    Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                    
                    lancto.data             = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio     = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao= qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha         = qry.getInt("ID_FICHA");
                    
                    lancto.id_lancto        = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao         = id_orgao;
                    
                    lancto.tipo_evento      = "VAR";
                    lancto.evento = "VAR";
                    
                    if(qry.getString("ID_CONVENIO") != null){
                    	if(qry.getString("ID_CONVENIO")
                    			.equals("00082011"))
                    		System.out.println("");
                    }
                   
                    lancto.valor            = qry.getDouble("VALOR");
                    lancto.id_regplano      = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor    = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita       = qry.getString("ID_RECEITA");
                    lancto.id_convenio      = qry.getString("ID_CONVENIO");
                    lancto.id_contrato      = qry.getString("ID_CONTRATO");
                    lancto.id_conta         = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta   = id_orgao;
                                         
                    lancto.dt_previsao		= qry.getDate("DT_REFERENCIA");
                    
                    // The expense code is cut to its first eight characters.
                    if(qry.getString("ID_DESPESA") != null)
                        lancto.id_despesa       = qry.getString("ID_DESPESA").substring(0,8);
                   
                    // A variation with a revenue first takes that revenue's level-6 plan account,
                    // or 0 when there is none.
                    if(lancto.id_receita != null)
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                   
                    
                    // An explicit variation resource wins, grouped with "0000000"; otherwise the
                    // commitment ficha's values are used.
                    if(qry.getString("ID_APLICA_VAR") != null){
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0,2)+"0000000";
                    }else{
                        lancto.id_aplicacao     = qry.getString("ID_APLICACAO");
                        lancto.id_recurso       = qry.getString("ID_RECURSO");
                    }
                    
                    // With an account and a ficha exercise, the account's plan code is looked up
                    // in Global.exercicio, falling back to getContaResto2016 on -1; with no ficha
                    // exercise the account is used as is. With no account and no revenue account,
                    // getContaResto2016 is used.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                    	if (qry.getInt("ID_EXERCICIO_FICHA") > 0) {
	                		String id_plano  = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
	                		int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
	                		lancto.aplicacao_liquidacao = id_reg_ano;
	                		if (id_reg_ano == -1) {
	                    		int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
	                    		lancto.aplicacao_liquidacao = id_contrapartidaresto;
	                    	} 
                    	} else 
                    		lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                    } else if (lancto.aplicacao_liquidacao == 0) {
                    	int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    	lancto.aplicacao_liquidacao = id_contrapartidaresto;
                    }
                    
                    // Without a commitment id from the joins, the commitment is looked up by
                    // number and year, first as EMR or EMO by year and then forced to EMO through
                    // the 894310000 rule. The result also replaces ficha exercise, ficha and
                    // supplier, all 0 when still not found.
                    if (qry.getObject("ID_REGEMPENHO") != null)
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    else if (qry.getInt("ID_EMPENHO") > 0) {
                    	int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");
                    	
                    	if (out[0] == 0) {
                    		out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
                    	}
                    	lancto.id_regempenho = out[0];
                    	lancto.id_exercicio_ficha = out[1];
                    	lancto.id_ficha			= out[2];
                    	lancto.id_fornecedor = out[3];                  	
                    }
                    Contabilizacao2016.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: "+qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null)
                	setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Level-6 plan account of a revenue code in Global.exercicio; 0 when absent.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {
        int out = 0;
        String sql = "select r.ID_REGPLANO "+
                "\nfrom CONTABIL_RECEITA r "+
                "\ninner join contabil_plano_conta p on p.id_regplano = r.id_regplano"+
                "\nwhere r.ID_EXERCICIO = "+Global.exercicio +
                "\nand r.NIVEL = 6 " +
                "\nand r.ID_RECEITA = "+Util.quotarStr(id_receita);
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            
            if (rs.next()) {
                out = rs.getInt(1);
                rs.getStatement().close();
            }
            
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/* (non-Javadoc)
	 * @see contabil.abstrato.ContabilizacaoNucleoAbstrato#setRetornoAgendador(java.lang.StringBuilder)
	 */
	@Override
	public void setRetornoAgendador(StringBuilder retornoAgendador) {
		// Stores the caller's buffer by reference, so appends made during a run are visible to the
		// caller.
		this.retornoAgendador = retornoAgendador;
	}

	/* (non-Javadoc)
	 * @see contabil.abstrato.ContabilizacaoNucleoAbstrato#getRetornoAgendador()
	 */
	@Override
	public StringBuilder getRetornoAgendador() {
		return retornoAgendador;
	}
	
	/**
     * -> -> -> -> -> FUNCOES AUXILIARES <- <- <- <- <- <-
     */
    
    
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        // For each distinct diary row of the exercise and month, deletes every row but the first
        // matching its date, history, account, lancto, organ, month, type and value. Rows with a
        // null date, history, organ or type are never matched, since "= null" is never true in SQL.
        ResultSet rs = null;
        // The scan is not restricted to an organ. ID_CONTA and ID_LANCTO are compared through
        // getInt, so a NULL column becomes 0 and matches only rows holding 0, not rows with NULL.
        try {
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,"
                +"\nd.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,"
                +"\nd.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,"
                +"\nd.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR "
                +"\nfrom CONTABIL_DIARIO d"
                +"\nwhere D.ID_EXERCICIO = "+ exercicio+" and D.MES = "+ mes
                +"\n";
     
            rs = c.createStatement().executeQuery(sql);
            
            
            // DISTINCT covers more columns than the match below, so several distinct rows can
            // share one match key; the first visit leaves one row, and later visits find it alone
            // and delete nothing.
            while (rs.next())  {
                
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d"
                    + "\nWHERE d.DATA = " + ( rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null")
                    + "\nand d.HISTORICO = "+ (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null")
                    + "\nand d.ID_CONTA = "+ rs.getInt(6)
                    + "\nand d.ID_EXERCICIO = "+ rs.getInt(15)
                    + "\nand d.ID_LANCTO = "+ rs.getInt(19)
                    + "\nand d.ID_ORGAO = "+ (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) :"null")
                    + "\nand d.MES = "+ rs.getInt(26)
                    + "\nand d.TIPO = "+ (rs.getString(28) != null? Util.quotarStr(rs.getString(28)) :"null")
                    + "\nand d.VALOR = "+ rs.getDouble(29);
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                boolean primeiro = true;
                // The first row of each group is kept; with no ORDER BY, which copy survives
                // depends on the database's row order.
                while(rs2.next()) {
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
        } catch (SQLException ex) {
            // Errors are reported through Util.erro instead of being thrown, and the finally block
            // commits whatever was deleted.
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                rs.getStatement().close();
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }
	
}
