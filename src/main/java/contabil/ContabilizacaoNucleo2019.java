/*
 * Rebuilds the ledger of one órgão and exercise for a month (1 to 12), the whole year (-1) or the
 * closing period (13). recontabilizar deletes the matching CONTABIL_DIARIO and CONTABIL_RAZAO
 * rows, then runs private steps in a fixed order. Each step counts its rows for the progress bar,
 * reads source records with SQL built from where fragments, fills one
 * Contabilizacao2019.LanctoEscriturar per row and passes it to a Contabilizacao2019 posting
 * routine. A failed row is logged and sets the shared erros flag, while a failure around a step's
 * queries becomes a RuntimeException that skips every later step. The cancelado flag, the optional
 * ProgressoInterface and the retornoAgendador buffer are shared by all steps.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2019;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

/**
 * The posting steps share the Connection handed to recontabilizar and do not commit it themselves;
 * only recontabilizarEncerramento and deletePrevisaoReceita call commit. The connection must have
 * auto-commit off, because JDBC rejects commit and rollback in auto-commit mode and recontabilizar
 * ends a non-silent run with one of them.
 */
public class ContabilizacaoNucleo2019 extends ContabilizacaoNucleoAbstrato {

	/**
	 * Callback surface for a progress window. Every use in this class sits behind a null check on
	 * progressoInterface, so a run without a window still posts, but then the maximum, the per-row
	 * counter and the log items are skipped and getValue cannot be read back.
	 */
	public interface ProgressoInterface {
		/**
		 * Each step sets this from its own count(*) query, so the bar's range is reset step by
		 * step rather than covering the whole run.
		 */
		void setMaximum(int maximum);
		/**
		 * Read back by the steps to advance the bar by one, as getValue() + 1, after each
		 * processed row.
		 */
		int getValue();
		/**
		 * recontabilizar switches to indeterminate mode while the bulk deletes run and during the
		 * closing and end-of-year transfers, where no row count is available.
		 */
		void setIndeterminate(boolean indeterminate);
		void addLogItem(String titulo, String mensagem, TipoItemLog tipoItemLog);
		/**
		 * Receives the four-argument log calls; the private wrapper of the same shape also copies
		 * the text into retornoAgendador before forwarding it.
		 */
		void addLogItem(Object item, String mensagem, String sqlSelect, TipoItemLog tipoItemLog);
		void setAndamento(String andamento);
		/**
		 * Called at the end of a non-silent run, and before the error dialog, so the window and
		 * its log become visible to the user.
		 */
		void showIfHided();
		/**
		 * Called from the finally block of recontabilizar only in silent runs.
		 */
		void dispose();
		void setProgress(int progresso);
	}

    /**
     * The exercise year and órgão this instance posts for. Several helpers read these fields
     * instead of taking parameters, while others read Global.exercicio and Global.Orgao.id, so the
     * two sources are expected to name the same exercise and órgão.
     */
    private int id_exercicio;
	private String id_orgao;

    /**
     * cancelado is assigned only here; a true value stops every row loop at its first check and
     * makes a non-silent run roll back. erros is reset by recontabilizar and raised by any failed
     * row. retornoAgendador is not set by the constructor, and silent runs append to it without a
     * null check, so setRetornoAgendador must be called before a silent recontabilizar.
     */
    private boolean exibirErro;private boolean cancelado;private boolean silencioso;private boolean erros;private ProgressoInterface progressoInterface;private String id_recurso;private StringBuilder retornoAgendador;public ContabilizacaoNucleo2019(
			int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
		// The constructor only stores its arguments; no query runs until recontabilizar is called.
		this.id_exercicio 	= id_exercicio;
		this.id_orgao 		= id_orgao;
		this.exibirErro 	= exibirErro;
		this.cancelado 		= cancelado;
		this.silencioso 	= silencioso;
		this.progressoInterface = progressoInterface;
	}

	/**
	 * Three-argument log form: it forwards only to the progress window and writes nothing to
	 * retornoAgendador, so these messages are lost in a silent run that has no window.
	 */
	private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			progressoInterface.addLogItem(titulo, message, tipoItemLog);
		}		 
	}

	/**
	 * Null-safe wrapper; the steps call it with 0 at their start and with getValue() + 1 per row.
	 */
	private void setProgress(int progresso) {
		if(progressoInterface != null) {
			progressoInterface.setProgress(progresso);
		}
	}

	/**
	 * Four-argument log form, the one picked by calls passing a title, a message and a detail. The
	 * buffer line is written only when a window exists: for a message "x" and detail "Id.: 7" it
	 * appends a "<br>" tag on a new line followed by "x - Id.: 7". The title (item) never reaches
	 * the buffer.
	 */
	private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			if(retornoAgendador != null) {
				retornoAgendador.append("\n<br>");
				retornoAgendador.append(descricao);
				retornoAgendador.append(" - ");
				retornoAgendador.append(id);
			}
			progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
		}
	}

	/**
	 * Status text goes to both sinks independently: to the buffer whenever one was set, to the
	 * window whenever one exists, so silent scheduled runs still collect the step names.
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
	 * Null-safe wrapper used before the commit or rollback and before the error dialog.
	 */
	private void showIfHided() {
		if(progressoInterface != null) {
			progressoInterface.showIfHided();
		}
	}

	/**
	 * Null-safe wrapper; recontabilizar calls it from its finally block only in silent runs.
	 */
	private void dispose() {
		if(progressoInterface != null) {
			progressoInterface.dispose();
		}
	}
	/**
	 * Reposts the exercise opening: it deletes the month-0 razão rows and the ABE diary rows of
	 * the órgão and exercise, then reads every CONTABIL_ABERTURA row and posts it as an ABE entry
	 * dated 1 January. recontabilizar calls it for month 1 and for annual runs, before the initial
	 * forecasts.
	 */
	private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		try {
			// One list shared by every escrituracaoABE2016 call of this run, so whatever that
			// routine accumulates in it spans all opening rows.
			ArrayList contas = new ArrayList();
			// 1 - Deleta abertura
			String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
			// The deletions come first so that reposting does not add a second opening on top of
			// the old one; both run on the caller's transaction and are undone by a rollback.
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			stmt.executeUpdate(sql);
			stmt.close();
			// 2 - Recontabilizar abertura
			String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			// where_ already starts with WHERE and filters the alias A, so the same fragment is
			// appended after the joins of the main query below.
			sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// count(*) returns exactly one row even for an empty table, so next() and getInt(1)
			// are valid here.
			qry.next();
			setProgress(0);
			if(progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1)); //Qtd no primeiro campo
			}
			// The count statement is closed before the main query opens, so only one extra
			// statement stays open during the loop.
			qry.getStatement().close();
			// Inner join on the plan keeps only openings whose ID_REGPLANO exists; the conta and
			// ficha joins are left joins, so their columns come back null when the opening has no
			// conta or ficha.
			sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, "
					+ "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, "
					+ "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, "
					+ "A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA "
					+ "FROM CONTABIL_ABERTURA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
					+ "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO "
					+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO ";
			qry = transacao.createStatement().executeQuery(sql + where_);
			setProgress(0);
			// The loop ends when rows run out or when cancelado is true; cancelado is checked
			// before each row, never in the middle of one.
			while(qry.next() && !cancelado)
			{
				// A fresh LanctoEscriturar per row, so no field leaks from one opening to the
				// next.
				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = lancto.tipo_evento;
				// The date is built as text: for id_exercicio 2019 it is "01/01/2019".
				lancto.data 		= "01/01/" + id_exercicio;
				lancto.id_regplano 	= qry.getInt("ID_REGPLANO");
				// The opening's own id becomes id_lancto, the key the posted diary rows refer back
				// to.
				lancto.id_lancto 	= qry.getInt("ID_ABERTURA");
				lancto.valor 		= qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao 	= id_orgao;
				lancto.id_fornecedor 	= qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato 		= qry.getString("ID_CONTRATO");
				lancto.id_despesa 		= qry.getString("ID_DESPESA");
				// historico is a single space rather than null or empty.
				lancto.historico 	= " ";
				//Preenche a Conta Corrente
				if(qry.getInt("ID_CONTA") > 0)
				{
					// The branches are tried in order and the first match wins: conta corrente,
					// then ficha de despesa, then receita, then convênio, else the opening's own
					// recurso.
					lancto.id_conta 		= qry.getInt("ID_CONTA");
					lancto.id_orgao_conta 	= id_orgao;
					// The recurso keeps the first two characters of the account's recurso and pads
					// with "0000", e.g. "010010" gives "010000"; RECURSO_CONTA is expected to be
					// non-null with at least two characters.
					lancto.id_recurso 	= qry.getString("RECURSO_CONTA").substring(0,2) + "0000";
					lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
				}
				//Preenche a Ficha de despesa
				else if(qry.getInt("ID_FICHA") > 0)
				{
					// ID_EXERCICIO_FICHA comes from the joined ficha, which is matched on the
					// opening's own ID_EXERCICIO_FICHA.
					lancto.id_ficha 	= qry.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
					if(qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals(""))
					{
						// The opening's own ID_APLICACAO wins over the ficha's; only when it is
						// null is the ficha's aplicação used, with the same two-character prefix
						// and "0000" padding.
						lancto.id_recurso 	= qry.getString("ID_APLICACAO")!=null? qry.getString("ID_APLICACAO").substring(0,2) + "0000":qry.getString("APLICACAO_FICHA").substring(0,2) + "0000";
						lancto.id_aplicacao = qry.getString("ID_APLICACAO")!=null? qry.getString("ID_APLICACAO"):qry.getString("APLICACAO_FICHA");
					}
					else
					{
						// A ficha without aplicação is only logged: erros is not raised and the
						// entry is still posted with no recurso set.
						addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
					}
				}
				else if(qry.getString("ID_RECEITA") != null)
				{
					// Receita openings carry the recurso and aplicação stored on the opening
					// itself.
					lancto.id_receita = qry.getString("ID_RECEITA");
					lancto.id_recurso 	= qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				else if(qry.getString("ID_CONVENIO") != null) {
					// Convênio openings set only id_convenio; recurso and aplicação stay unset on
					// the lancto.
					lancto.id_convenio = qry.getString("ID_CONVENIO");
				}
				else
				{
					// Fallback for openings linked to none of the above.
					lancto.id_recurso 	= qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				// When the opening names an empenho, the empenho's registry values overwrite the
				// ficha, exercise and fornecedor chosen by the branches above.
				if(qry.getInt("ID_EMPENHO") > 0)
				{
					String tipo_empenho = "EMO";			
					// Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO};
					// all zeros when no header row is found, in which case the zeros are copied
					// into the lancto.
					int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
					lancto.id_regempenho = out[0];
					lancto.id_exercicio_ficha = out[1];
					lancto.id_ficha = out[2];
					lancto.id_fornecedor = out[3];
					// The recurso lookup always asks for type EMO and only replaces values it
					// actually finds, so a miss keeps the recurso chosen above.
					String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					if(rec[0] != null)
						lancto.id_recurso = rec[0];
					if(rec[1] != null)
						lancto.id_aplicacao = rec[1];
				}
				// Per-row try: a posting failure is logged, flagged and skipped, and the loop goes
				// on with the next opening.
				try {
					Contabilizacao2019.escrituracaoABE2016(transacao, lancto, contas);
					// After a successful opening post, two specific plan accounts also trigger a
					// restos transfer when the ficha belongs to the year before Global.exercicio,
					// e.g. Global.exercicio 2019 with id_exercicio_ficha 2018.
					if(qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
						int ano_anterior = Global.exercicio - 1;
						if(ano_anterior == lancto.id_exercicio_ficha) {
							// This call uses Global.exercicio and Global.Orgao.id, not the
							// method's parameters.
							Contabilizacao2019.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
						}	
					}
				}
				catch(Exception e)
				{
					// The message is logged only when exibirErro is set, but erros is raised
					// either way, which makes a non-silent run roll back.
					if(exibirErro)
						addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				// The bar only moves when a window exists, since getValue is read from it.
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);//Quantidades de rows percorridas
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			// Any failure outside the per-row try, such as a bad count query or a null
			// RECURSO_CONTA, ends the opening step here; recontabilizar's catch then skips the
			// remaining steps.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Posts the month-1 disponibilidade transfers as RES entries dated 2 January, in two passes
	 * over the ABE diary rows of the exercise: the first matches rows whose credit account starts
	 * with one of five 7-digit prefixes and posts with "C", the second matches the debit account
	 * and posts with "D". recontabilizar calls it only for month 1, after the regular steps.
	 */
	private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
		try {
			// The ID_PLANO column is taken from the credit-side plan PC, so in this pass it names
			// the matched credit account.
			String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" + 
					"from CONTABIL_DIARIO D\n" + 
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
					"where D.TIPO = 'ABE'\n" + 
					"and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" + 
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + 
					"and D.ID_EXERCICIO = " + id_exercicio;
			// No count query runs here; setProgress(0) keeps whatever maximum the previous step
			// left on the bar.
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = lancto.tipo_evento;
				// One day after the opening date, e.g. "02/01/2019" for 2019.
				lancto.data 		= "02/01/" + id_exercicio;
				lancto.id_lancto 	= qry.getInt("ID_LANCTO");
				lancto.valor 		= qry.getDouble("VALOR");
				// The exercise comes from the diary row rather than from the parameter; both
				// filters already require them to be equal.
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao 	= id_orgao;
				lancto.id_fornecedor 	= qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato 		= qry.getString("ID_CONTRATO");
				lancto.id_regempenho 	= qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha 	= qry.getInt("ID_FICHA");
				lancto.id_conta 	= qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso 	= qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio 	= qry.getString("ID_CONVENIO");
				// id_origem carries the credit-side plan code in this pass and the debit-side code
				// in the next one.
				lancto.id_origem 	= qry.getString("ID_PLANO");
				try {
					// "C" marks the credit-side pass; the second pass passes "D".
					Contabilizacao2019.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			// Closed before the second pass reuses qry.
			qry.getStatement().close();
			//Debita disponibilidaded do resto a pagar
			sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" + 
					"from CONTABIL_DIARIO D\n" + 
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
					"where D.TIPO = 'ABE'\n" + 
					"and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" + 
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + 
					"and D.ID_EXERCICIO = " + id_exercicio;
			// Same filter as the first pass but on the debit-side plan PD, whose code is returned
			// as ID_PLANO.
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = lancto.tipo_evento;
				lancto.data 		= "02/01/" + id_exercicio;
				lancto.id_lancto 	= qry.getInt("ID_LANCTO");
				lancto.valor 		= qry.getDouble("VALOR");
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao 	= id_orgao;
				lancto.id_fornecedor 	= qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato 		= qry.getString("ID_CONTRATO");
				lancto.id_regempenho 	= qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha 	= qry.getInt("ID_FICHA");
				lancto.id_conta 	= qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso 	= qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio 	= qry.getString("ID_CONVENIO");
				lancto.id_origem 	= qry.getString("ID_PLANO");
				try {
					// Debit-side pass; failures are logged under the same title as the credit
					// pass.
					Contabilizacao2019.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Sums the month-1 ABE diary values whose debit account code starts with "53" for one
	 * aplicação, using Global.Orgao.id and this instance's exercise.
	 */
	private double getSomaDiario(Connection transacao, String id_aplicacao)
	{
		double valor = 0;
		String sql = "select sum(d.VALOR)\n" + 
				"from CONTABIL_DIARIO D\n" + 
				"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
				"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
				"where D.MES = 1 and D.TIPO = 'ABE'\n" + 
				"and pd.ID_PLANO like '53%'\n" + 
				"and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n" + 
				"and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
				"and D.ID_EXERCICIO = " + id_exercicio;
		ResultSet qry;
		try {
			qry = transacao.createStatement().executeQuery(sql);
			// SUM over no matching rows yields one NULL row, which getDouble maps to 0.0, so an
			// aplicação without entries returns 0.
			qry.next();
			valor = qry.getDouble(1);
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
		return valor;
	}
	/**
	 * Finds the header empenho (NUMERO = 0) by number and year and returns {ID_REGEMPENHO,
	 * ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO}; the type filter is chosen from ano
	 * alone.
	 */
	private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho)
	{
		String where_sql = "";
		// Years before Global.exercicio look for restos (EMR), the current year for ordinary
		// empenhos (EMO): with Global.exercicio 2019, ano 2018 gives EMR and ano 2019 gives EMO.
		if(ano < Global.exercicio) {
			where_sql = "\n and TIPO_DESPESA = 'EMR'";
		}
		else {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" + 
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" + 
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
				where_sql;
		ResultSet qry;
		try {
			// Java zero-fills the array, so a miss returns all zeros; recontabilizarVAR tests
			// out[0] == 0 to try the other type.
			int[] out = new int[5];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			}
			else {
				// A missing empenho is only printed to standard output; nothing is logged or
				// flagged.
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Same lookup as getId_regempenho, but the type rule also forces EMO for one specific plan
	 * account.
	 */
	private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta)
	{
		String where_sql;	
		// With Global.exercicio 2019: ano 2019 gives EMO; ano 2018 gives EMR, unless conta is
		// "894310000", which gives EMO. recontabilizarVAR passes that code to force the EMO lookup
		// after an EMR miss.
		if(ano >= Global.exercicio || conta.equals("894310000")) {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		else {
			where_sql = "\n and TIPO_DESPESA = 'EMR'";
		}
		
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" + 
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" + 
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
				where_sql;
		ResultSet qry;
		try {
			// All zeros on a miss, which the opening step copies straight into the lancto.
			int[] out = new int[5];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			}
			else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Same result layout as getId_regempenho, looked up directly by registry id with no órgão or
	 * type filter.
	 */
	private int[] getEmpenho(Connection transacao, int id_regempenho)
	{
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" + 
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" + 
				"WHERE e.ID_REGEMPENHO = " + id_regempenho;
		ResultSet qry;
		try {
			int[] out = new int[5];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			}
			else {
				System.out.println("Empenho não encontrado id = " + id_regempenho);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Returns {ID_RECURSO, ID_APLICACAO} of the ficha behind the header empenho of the given
	 * number, year and type; both entries stay null when nothing matches.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa)
	{
		String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" + 
				"FROM CONTABIL_EMPENHO e\n" + 
				"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n" + 
				"WHERE e.ID_EMPENHO = " + id_empenho + "\n" + 
				"AND e.ID_EXERCICIO = " + ano + "\n" + 
				"AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" + 
				"AND e.NUMERO = 0\n" + 
				"AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);
		ResultSet qry;
		try {
			String[] out = new String[2];
			qry = transacao.createStatement().executeQuery(sql);
			// Only the first matching row is read.
			if(qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Maps a bank account to the level-6 plan account of the exercise: it reads the plan linked to
	 * the account for the órgão and exercise, then looks up the level-6 plan with that code. An
	 * account with no link returns 0; a link whose code has no level-6 plan throws.
	 */
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio)
	{
		try
		{
			int id_regplano = 0;
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
					+ "from CONTABIL_CONTA_PLANO c \n"
					+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
					+ "where c.ID_CONTA = " + id_conta + "\n"
					+ "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and c.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// Without a CONTABIL_CONTA_PLANO link the method returns 0 and raises no error,
			// leaving the posting routine to deal with a zero plan.
			if(qry.next())
			{
				sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
						+ "from CONTABIL_PLANO_CONTA p \n"
						+ "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
				qry = transacao.createStatement().executeQuery(sql);
				if(!qry.next())
				{
					// Thrown inside the try, so the catch wraps it again; the text stays reachable
					// as the cause of the RuntimeException.
					throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
				}
				else
				{
					id_regplano = qry.getInt(1);
				}
			}
			return id_regplano;
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

    /**
     * Maps the subelement of an earlier-year empenho to the level-6 despesa with the same code in
     * this instance's exercise. id_empenho is used only in the error text.
     */
    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho) {
        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"
                    + "from CONTABIL_DESPESA d\n"
                    + "where d.ID_REGDESPESA = " + id_regdespesa;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // The first query only checks that the registry id exists and fetches its code.
            if (!qry.next()) {
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);
            }

            // Level-6 row with the same ID_DESPESA in id_exercicio, e.g. the code of a 2018
            // subelement looked up among the 2019 despesas.
            sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"
                    + "from CONTABIL_DESPESA d \n"
                    + "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            if (!qry.next()) {
                throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
            }
            // Only the first level-6 match is used if several share the code.
            return qry.getInt(1);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Recontabiliza os lançamentos de receita orçamentária que atendem ao filtro informado
     */
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        // The type filter is always prepended: an empty where yields only the REO/ROA condition,
        // otherwise it is joined with AND, e.g. "(L.TIPO = 'REO' OR L.TIPO = 'ROA')AND L.ID_ORGAO
        // = ...".
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }

        try {
            // The count joins only the ficha and one receita level, so it serves only as the bar
            // maximum.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // S is the ficha's receita, A its parent and R its grandparent, returned as
            // ID_RUBRICA; P is the plan account of S, returned as ID_RECEITA. ID_CONVENIO is
            // coalesced to an empty string in SQL.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, F.REDUTOR \n"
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

            while (qry.next() && !(cancelado)) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Receipts are posted against fichas of the same exercise.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                // The date is stored as text and parsed back below for mes and dt_previsao.
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // A ficha counts as redutora only when REDUTOR is exactly "S"; null or any other
                // value is false.
                lancto.fichaReceitaRedutora = (qry.getString("REDUTOR") != null) ? qry.getString("REDUTOR").equals("S") : false;
                // evento stays "REO" while tipo_evento can become ROA or REA below.
                lancto.evento = "REO";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                // reforco takes the receita's COMPETENCIA unless it is null or "N", in which case
                // it is "N".
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N")) ? qry.getString("COMPETENCIA") : "N";
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // With a contract the fornecedor comes from the contract; otherwise from the
                // receipt itself. A convênio can still replace it below.
                if (qry.getString("ID_CONTRATO") != null) {
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                } else {
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
                }
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                // ID_DETALHE is the receipt's own ID_APLICACAO read as an integer.
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                // aplicacao_liquidacao carries the ficha's ENSINO value.
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

                // A ficha whose receita has no grandparent is logged as a classification problem
                // without raising erros, and the row goes on with id_receita_contabilizar unset.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                } else {

                    // Redutora fichas book under the rubrica; the others book under the plan
                    // account of the sub-alínea and have their type adjusted by sign.
                    if (lancto.fichaReceitaRedutora) {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    } else {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        // A negative amount turns REO into ROA, e.g. valor -150 with TIPO REO
                        // posts as ROA; the REE branch does not fire for this query's REO/ROA
                        // rows.
                        if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                            lancto.tipo_evento = "ROA";
                        } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                            lancto.tipo_evento = "REA";
                        }
                    }

                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                // Because ID_CONVENIO was coalesced to "", a non-empty value means a real
                // convênio; the fornecedor is then the one sharing the convênio's CPF_CNPJ, and 0
                // means none was found.
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        // Three-argument log form, so this goes only to the window; erros is not
                        // raised.
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: "
                                + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }

                // Rows tied to an empenho or whose historico starts with "RETEN" and is longer
                // than five characters, e.g. "RETENCAO ISS", are not posted as receipts here; they
                // go through concomitante and are posted by recontabilizarREP.
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // concomitante runs outside the per-row try, so an exception from it ends the
                    // whole REO step.
                    Contabilizacao2019.concomitante(transacao, lancto, false);

                    // id_origem is assigned after concomitante returns, so that call sees the
                    // value of a fresh lancto.
                    lancto.id_origem = "RRE";

                } else {
                    lancto.id_origem = "REO";
                    try {
                        // Ordinary receipts are posted here; a failure is logged and flagged and
                        // the loop continues.
                        Contabilizacao2019.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        }
                        this.erros = true;
                    }

                    // Only ordinary receipts advance the bar, so retention rows leave it short of
                    // the count.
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

    /**
     * Recontabiliza as retenções orçamentárias dos lançamentos de receita que atendem ao filtro informado
     */
    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        // Same REO/ROA filter and same rows as recontabilizarREO; this step posts only the
        // retention subset that REO skipped.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }

        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Same select as REO plus TRANSFERE, which decides whether a TDE entry follows.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE, F.REDUTOR \n"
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

            while (qry.next() && !(cancelado)) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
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
                // TRANSFERE is read here and tested only after the retention has been posted.
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.fichaReceitaRedutora = (qry.getString("REDUTOR") != null) ? qry.getString("REDUTOR").equals("S") : false;
                // evento "REP" marks the retention posting, while tipo_evento keeps the receipt's
                // type.
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = (qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N")) ? qry.getString("COMPETENCIA") : "N";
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
                lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                } else {
                    // Here the rubrica prefixes 95, 97 or 92 decide booking under the rubrica,
                    // where REO uses the redutora flag instead.
                    if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    } else {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                            lancto.tipo_evento = "ROA";
                        } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                            lancto.tipo_evento = "REA";
                        }
                    }
                }
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: "
                                + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }

                // Inverse of the REO test: only rows linked to an empenho or with a "RETEN"
                // historico are posted here, the rest are read and skipped without moving the bar.
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    lancto.id_origem = "REP";
                    try {
                        Contabilizacao2019.escriturarRetencaoOrcamentaria(transacao, lancto);

                        // With TRANSFERE "S" the same lancto is reposted as TDE after the
                        // retention. Both calls share one try, so a TDE failure raises erros after
                        // the retention entry was already written.
                        if ((lancto.transfere != null && lancto.transfere.equals("S"))) {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            Contabilizacao2019.escriturarTransfereDispExtra(transacao, lancto);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        }
                        this.erros = true;
                    }
                    // Advances only for retention rows, matching what this step actually posts.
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
	
	
	/**
	 * Escritura os lançamentos de receita extraorçamentária (REE/REA) que não são retenções.
	 */
	private void recontabilizarREE(Connection conn, String where, String id_orgao, int id_exercicio) {

		// Extra-budget receipts REE and REA are selected only when RETENCAO is not "S", with a
		// null RETENCAO counted as not a retention.
		if (where.length() != 0) {
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;			
		} else {
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}

		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			// The extra ficha is matched on extra id, exercise, órgão and TIPO_FICHA; the
			// fornecedor comes from the ficha, not from the receipt.
			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, "
					+ "f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
					+ "FROM CONTABIL_LANCTO_RECEITA A \n"
					+ "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO "
					+ "AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
					+ "\n"
					+ "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n"
					+ where;

			qry = conn.createStatement().executeQuery(sql);
			
			while (qry.next() && !cancelado) {

				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.id_orgao = id_orgao;
				// The receipt's bank account is taken as belonging to the same órgão.
				lancto.id_orgao_conta = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				// id_ficha holds the extra ficha id here, not a budget ficha.
				lancto.id_ficha = qry.getInt("ID_EXTRA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				
				lancto.tipo_evento	= qry.getString("TIPO");

				// lançamentos ligados a empenho ou de retenção não são escriturados aqui
				if ((qry.getInt("ID_REGEMPENHO") > 0) || ((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() > 5) && (qry.getString("HISTORICO").substring(0, 5).equals("RETEN")))) {
					
					// Linked or "RETEN" rows are only marked RRE and nothing is posted for them,
					// and the bar is not moved.
					lancto.id_origem = "RRE";
					
				} else {						
					
					lancto.id_origem 		= "REE";
					lancto.evento	 		= "REE";
					lancto.nguia			= qry.getString("NUM_GUIA");
					lancto.id_fornecedor	= qry.getInt("ID_FORNECEDOR");
					lancto.valor			= qry.getDouble("VALOR");
					// The plan account comes from the extra ficha.
					lancto.id_regplano		= qry.getInt("ID_REGPLANO");
					lancto.mes				= Util.getMes(Util.parseBrStrToDate(lancto.data));
					lancto.dt_previsao		= Util.parseBrStrToDate(lancto.data);
					lancto.id_contrato		= qry.getString("ID_CONTRATO");
					lancto.id_aplicacao		= qry.getString("ID_RECURSO");
					// The recurso keeps the first two characters and pads with six zeros, e.g.
					// "01100000" becomes "01000000"; a null ficha recurso leaves it null.
					lancto.id_recurso		= (qry.getString("ID_RECURSO") != null) ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
					
					// Extra receipts have no receita classification, so a fixed "0000" is passed.
					lancto.id_receita_contabilizar = "0000";
					
					lancto.transfere		= "N";
					
					// Negative amounts post as REA, the reversal type.
					if (lancto.valor < 0) {
						lancto.tipo_evento		= "REA";
						lancto.transfere 		= (qry.getString("RETENCAO") != null) && qry.getString("RETENCAO").equals("S") ? "S" : "N";
					}
					
					try {
						// Extra receipts share the budget receipt routine, told apart by evento
						// REE and id_origem REE.
						Contabilizacao2019.escriturarReceita2013(conn, lancto);
					} catch (Exception e) {
						// Here the stack trace is printed only when exibirErro is set; erros is
						// raised either way.
						if (exibirErro) {
							e.printStackTrace();
							addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
						}
						erros = true;								
					}
					
					if (progressoInterface != null)	setProgress(progressoInterface.getValue() + 1);
					
				}
			}
			
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
		}

	}
	
	/**
	 * Sums the liquidations of a resto (EMR, SER or SRA) for the empenho's number and year,
	 * counting only liquidations dated up to that year, for Global.Orgao.id.
	 */
	private double getProcessado(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql;
		
		
		// Years before 2013 join the liquidation's plan and leave out one plan account; from 2013
		// on no plan filter applies, e.g. ano 2012 takes the first query and 2014 the second.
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
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			// A NULL sum from no matching liquidations reads as 0.0.
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Sums, with the sign flipped, the variations recorded in earlier exercises for the empenho
	 * and year whose ficha is 8 or 53 or whose event plan is one specific account. Variations of
	 * -300 and -200 give SUM -500, returned as 500; no rows give 0.
	 */
	private double getCancelado(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql = "SELECT SUM(V.VALOR) * -1 \n"
				+ "FROM CONTABIL_VARIACAO V\n"
				+ "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
				+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
				+ "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n"
				+ "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * True when the empenho of that number and year has at least one pre-liquidation whose
	 * IMPRESSO is not "L". In SQL a null IMPRESSO fails the <> test, so such rows are not counted.
	 */
	private boolean estaPreLiquidado(Connection conn, int id_empenho, int ano){
		boolean resultado = false;
		
		String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
					+ "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n\n"
					+ "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = "
					+ id_empenho + "\n"
					+ "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
					+ " AND e.ID_EXERCICIO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			resultado = qry.getDouble(1) > 0;
			
			qry.getStatement().close();
			return resultado;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the contrapartida of the first level-6 despesa whose code starts with the given
	 * text, or 0. Unlike the other helpers, an SQL failure is printed and swallowed, so the caller
	 * also sees 0.
	 */
	private int getRegPlano(Connection conn, int exercicio, String despesa) {
		int regplano = 0;
		String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like "
					+ Util.quotarStr(despesa + "%") + "\n"
					+ "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			if (qry.next()){
				regplano = qry.getInt(1);				
			}
		} catch (SQLException e) {
			System.out.println("Erro =>" + e);
		}
		
		return regplano;
	}

	/**
	 * Same computation as getCancelado over fichas 50 and 54 or another plan account, feeding the
	 * non-processed part in estaProcessado.
	 */
	private double getCanceladoNP(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
				+ "\n"
				+ "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
				+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
				+ "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
				+ "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}	

	/**
	 * Sums the payments of the restos records (EMR, SER, SRA) of the empenho made in exercises
	 * before Global.exercicio; no payments give 0.
	 */
	private double getPagamento(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
				+ "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
				+ "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
				+ "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
				+ "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
				+ "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Total retained on one liquidation; a liquidation without retentions gives 0.
	 */
	private double getSomaRetencao(Connection conn, int id_liquidacao) {
		
		double out = 0;		
		
		String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			qry.next();
			
			out = qry.getDouble(1);
			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Returns the despesa code for a registry id, or an empty string when it does not exist.
	 */
	private String getDespesa(Connection conn, int id) {
		
		String out = "";		
		
		String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
				+ "where de.ID_REGDESPESA = " + id;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if (qry.next()) out = qry.getString(1);
			
			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Finds the fornecedor whose CPF_CNPJ and órgão match the convênio's; 0 when none, the first
	 * row when several fornecedores share the document.
	 */
	private int getFornecedor(Connection conn, String id) {
		
		int out = 0;		
		
		String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
				+ "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
				+ "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if (qry.next()) out = qry.getInt(1);

			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Returns {ID_FICHA, ID_EXERCICIO, ID_SUBELEMENTO} for an empenho registry id, all zeros when
	 * the empenho or its ficha is missing; recontabilizarPGE treats ID_FICHA 0 as "no budget
	 * ficha".
	 */
	private int[] getFichaOrcamentaria(Connection conn, int id) {
		
		int[] out = new int[3];
		
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
				+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO "
				+ "and f.ID_ORGAO = e.ID_ORGAO \n"
				+ "where e.ID_REGEMPENHO = " + id;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if(qry.next()) {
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
	 * Returns {ID_RECURSO, ID_APLICACAO} of the ficha behind an empenho. It returns null when the
	 * empenho itself does not exist, and an array of nulls when the ficha is not found, so callers
	 * check both.
	 */
	private String[] getRecursoFichaOrcamentaria(Connection conn, int id) {
		
		String[] out = new String[2];
		String sql;
		try {
			//pegando o tipo de despesa
			sql = "select e.tipo_despesa \n"
					+ "from CONTABIL_EMPENHO e\n"
					+ "where e.ID_REGEMPENHO = " + id;
			ResultSet rs = conn.createStatement().executeQuery(sql);		
			if(!rs.next()) return null;
			String tipoDespesa = rs.getString("tipo_despesa");
			//se for tipo despesa == SEE pega a ficha do empenho de mesmo número
			if(tipoDespesa.equals("SEE")) {
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
					+ "from CONTABIL_EMPENHO e\n"
					+ "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n"
					+ "and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n"
					+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n"
					+ "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
					+ "where e.ID_REGEMPENHO = " + id;
			}
			else {
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
						+ "from CONTABIL_EMPENHO e\n"
						+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO "
						+ "and f.ID_ORGAO = e.ID_ORGAO \n"
						+ "where e.ID_REGEMPENHO = " + id;
			}
			
			rs = conn.createStatement().executeQuery(sql);			
			if(rs.next()) {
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
	 * Finds the retention of an extra ficha in Global.exercicio whose VALOR equals the given
	 * amount exactly; the double is written into the SQL as Java prints it, e.g. 1234.5, and a
	 * miss returns zeros.
	 */
	private int[] getRetencaoByValor(Connection conn, int id_extra, double valor) {
		
		int[] out = new int[3];
		
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
				+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO "
				+ "and f.ID_ORGAO = e.ID_ORGAO \n"
				+ "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
				+ "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor ;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if(qry.next()) {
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
	 * Convenience overload with no payment-date limit.
	 */
	private List<Date> getDataLiquidacao(Connection conn, int id_empenho, int exercicio, int numero, String tipoDespesa, 
			String evento, int mes){
		
		return getDataLiquidacao(conn, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);		
		
	}

    /**
     * Returns the first two columns of the newest matching liquidation or pre-liquidation,
     * normally VENCIMENTO then DATA, or an empty list when nothing matches. The query depends on
     * evento; any evento without a case leaves sql null and also returns an empty list.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio,
            int numero, String tipoDespesa, String evento, int mes,
            String dataPagto) {
        String sql = null;
        String sqlPOA = null;
        List<Date> out = new ArrayList<>();
        // Used only for POA: keeps liquidations whose vencimento equals a payment's
        // data_referencia.
        String and = "\nand p.data_referencia = l.vencimento ";
        String order = "\n order by 2 asc";
        // Switching on a String throws NullPointerException when evento is null.
        switch (evento) {
            // LRA filters by empenho type and number with no date limit, newest liquidation date
            // first.
            case "LRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa)
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.NUMERO = " + numero
                        + "\nORDER BY 2 desc ";
                break;
            // PGR and PRA, the restos payment and its reversal, share the same query, as
            // recontabilizarPGR passes one of them.
            case "PGR":
            case "PRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N'  and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa)
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.NUMERO = " + numero
                        + "\nORDER BY 2 desc ";
                break;
            case "LOA":
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.NUMERO = " + numero
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio
                        + "\nand ORDER BY 2 desc";
                break;
            // PGO keeps non-annulled liquidations of this exercise up to month mes and, when a
            // payment date is given, on or before it, newest first: mes 3 and "15/03/2019" keep
            // January to 15 March.
            case "PGO":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.NUMERO = " + numero
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio
                        + "\nAND EXTRACT(month from l.DATA) <= " + mes;
                // The PGO call site passes lancto.data, so the payment's own date is the upper
                // bound.
                if (dataPagto != null && !dataPagto.equals("")) {
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                sql += "\norder by 2 desc";
                break;
            // POA first requires a payment whose data_referencia matches the liquidation's
            // vencimento; sqlPOA is the same query without that condition, ordered by vencimento,
            // used when the first returns nothing.
            case "POA":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.NUMERO = " + numero
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio
                        + "\nAND EXTRACT(month from l.DATA) <= " + mes;
                sqlPOA = sql + "\norder by 1 desc";
                sql += and + "\norder by 2 desc";
                break;
            // PLO and PLA read pre-liquidations instead of liquidations, otherwise like LRA.
            case "PLO":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa)
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.NUMERO = " + numero
                        + "\norder by 2 desc";
                break;
            case "PLA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa)
                        + "\nAND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + "\nAND e.ID_EXERCICIO = " + exercicio
                        + "\nAND e.ID_EMPENHO = " + id_empenho
                        + "\nAND e.NUMERO = " + numero
                        + "\norder by 2 desc";
                break;
        }
        try {
            if (sql != null) {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                // Only the first row is used, giving the values of the latest liquidation by the
                // chosen order.
                if (qry.next()) {
                    out.add(qry.getDate(1));
                    out.add(qry.getDate(2));
                } else if (!qry.next() && evento.equals("POA")) {
                    qry = transacao.createStatement().executeQuery(sqlPOA);
                    if (qry.next()) {
                        out.add(qry.getDate(1));
                        out.add(qry.getDate(2));
                    }
                }
                // Closes the statement behind whichever result set qry points to last.
                qry.getStatement().close();
            }
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Evento FRP<br>
     * Efetua o fechamento de restos a pagar ao término do exercício.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        // The bar maximum counts non-GEN diary rows dated 1 January with one credit account, while
        // the passes below read ATR rows by debit account, so the bar is approximate for this
        // step.
        try {
            String sql = "select count(*)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
                    + "and pc.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // First pass: ATR diary rows whose debit account is 532100000, posted with kind 'P'.
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ATR'\n"
                    + "and pd.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // Year-end date, e.g. "31/12/2019".
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // This pass takes the exercise from the diary row; the second pass uses the
                // parameter.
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
                    // 'P' here and 'N' in the second pass select the two branches of
                    // processarFechamentoResto.
                    Contabilizacao2019.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"),
                                TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();

            // Second pass: ATR rows whose debit account is 531100000, posted with kind 'N'.
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where d.TIPO = 'ATR'\n"
                    + "and pd.ID_PLANO = '531100000'\n"
                    + "and d.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand d.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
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
                    Contabilizacao2019.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"),
                                TipoItemLog.Critico);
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
     * Decides whether a resto counts as processado. It reads the EMR record and combines
     * cancellations, liquidations and payments. Example: VALOR 1000, cancelado 100, canceladoNP
     * 50, liquidated 600, paid 200 gives resto 650, processado 600 - 300 = 300 and não processado
     * 350; both positive, so SER liquidations before Global.exercicio decide. Processado > 0 with
     * não processado 0 returns true; anything else false.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nand e.ID_EMPENHO = " + id_empenho
                    + " and e.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA = 'EMR' ";
            // Only the first EMR row's VALOR is used.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);

                // vl_resto is the face value minus both cancellation kinds and the payments.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0.0;
                // The processed part drops only the processed cancellations and the payments, not
                // the non-processed cancellations.
                vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
                // A zero resto leaves vl_naoprocessado at 0, so the result then depends only on
                // vl_processado being positive.
                if (vl_resto != 0) {
                    vl_naoprocessado = (vl_resto - vl_processado);
                }
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + "\nand e.ID_EMPENHO = " + id_empenho
                            + " and e.ID_EXERCICIO = " + ano
                            + "\nAND e.NUMERO = " + numero
                            + "\nAND e.TIPO_DESPESA = 'SER'"
                            + " and extract(year from l.DATA) < " + Global.exercicio;

                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();

                    // Mixed restos count as processado only if some SER liquidation dates from
                    // before Global.exercicio.
                    return qry.getInt(1) > 0;
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    return true;
                }
                return false;
            } else {
                // A missing EMR record is printed and treated as not processado.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG "
                + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
                + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO "
                + "AND EA.ID_ORGAO = E.ID_ORGAO "
                + "AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
                + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes
                + " ) > 0 "
                + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio+" AND \n" 
                + "extract(month FROM DT_TERMINO) =  " + mes + " AND "+"\n"
                + where;

        // The where keeps advances with a payment up to month mes whose DT_TERMINO falls in this
        // exercise and month, plus the caller's fragment.
        try {

            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A "
                    + "join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // VL_UTILIZADO sums non-annulled payments of the same empenho number over the ordinary
            // types; VL_DEVOLUCAO sums the annulled ones ("S"), which are passed to
            // adiantamentoGasto separately.
            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, "
                    + "F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n"
                    + "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"
                    + "from CONTABIL_ADIANTAMENTO A\n"
                    + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO "
                    + "AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // The entry is dated at the advance's DT_TERMINO, column 3.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The ficha aplicação must be non-null with at least two characters; "01100000"
                // gives "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_regplano carries the despesa's advance VPD account, and aplicacao_liquidacao
                // the despesa's own plan.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                try {
                    // Progress advances only after a successful post, unlike most steps.
                    Contabilizacao2019.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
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
     * Posts convênio settlements (quitações): one entry per prestação with a positive
     * VL_PRESTACAO, with the event chosen from the convênio's TIPO_FORNECEDOR, TIPO_CONVENIO and
     * ORIGEM.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao,int id_exercicio, int mes_) {//Recontabilizar quitações de Convenio
        where = " WHERE  " + where;
        try {
            // The count does not apply the VL_PRESTACAO > 0 condition of the main query, so the
            // bar may end short.
            String sql = "select count(*) from CONTABIL_CONVENIO_PREST A "+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            // The fornecedor comes from the paying empenho when there is one, else from the
            // fornecedor sharing the convênio's CPF_CNPJ in this órgão.
            sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
                    "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
                    "from CONTABIL_CONVENIO_PREST A\n" +
                    "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
                    "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
                    "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
                    "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
                    "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n" +
                    where + " and a.VL_PRESTACAO > 0";

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // id_lancto is the convênio id with blanks turned into zeros and parsed, e.g.
                // "0008 2011" becomes "000082011", i.e. 82011; a non-numeric id throws outside the
                // per-row try and ends the step.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                // evento temporarily holds TIPO_FORNECEDOR; only its first letter is used by the
                // mapping below.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
                // Type "F" dates the entry by the payment, other types by the receipt; both fall
                // back to DT_PREST.
                if (qry.getString("TIPO_FORNECEDOR").equals("F")){
                    if (qry.getDate("DT_PAGO") != null){
                        lancto.dt_previsao = qry.getDate("DT_PAGO");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                } else {
                    if (qry.getDate("DT_RECEBE") != null){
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
                // id_detalhe is the convênio type as an integer and selects the event together
                // with the first letter.
                lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
                lancto.valor = qry.getDouble("VL_PRESTACAO");

                // Evento de quitação conforme a origem do convênio e o tipo de convênio
                if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1)
                    lancto.evento = "QCA";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2)//Convenio a pagar
                    lancto.evento = "QCS";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3)//Contrapartida de Conv. Consignada
                    lancto.evento = "QCC";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9)//Conv. NÃO IDENTIFICADO
                    lancto.evento = "QCO";
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4)
                {
                    // Mapping: F with 1, 2, 3 or 9 gives QCA, QCS, QCC or QCO; C with 4, 5, 6 or
                    // 91 gives QEA/QUA, QES/QUS, QEC/QUC or QCE/CRQ, the first of each pair when
                    // ORIGEM is "E". Any other pair throws outside the per-row try and ends the
                    // whole step.
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEA";
                    else
                        lancto.evento = "QUA";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5)//ANTECIPADA A RECEBER
                {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QES";
                    else
                        lancto.evento = "QUS";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEC";
                    else
                        lancto.evento = "QUC";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91)//Convênio concedido
                {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QCE";
                    else
                        lancto.evento = "CRQ";
                } else
                    throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                try {
                    // The first letter of the mapped event is passed as the kind, e.g. 'Q' for QCA
                    // and 'C' for CRQ.
                    Contabilizacao2019.processarQuitacaoConvenio(transacao,lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Posts contract signatures, aditivos, estornos and reajustes, all through
     * escriturarAssinaturaContrato with the event taken from the contract's contratação type.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {//Recontabilizar contratos, estornos e reajustes
        where = " WHERE  " + where;
        // Each fragment gets its own WHERE prefix because each is appended to a different query.
        where_aditivo = " where " + where_aditivo;
        where_estorno = " where " + where_estorno;
        where_reajuste = " where " + where_reajuste;
        try {
            // The count covers only the contracts of the main filter; aditivos, estornos and
            // reajustes are processed beyond that maximum.
            String sql = "select count(*) from CONTABIL_CONTRATO A "+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            // The first branch takes contracts without a parent; the second takes aditivos and
            // uses the parent's variation ficha and contratação type.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
                    "union all\n" +
                    "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" +
                    where_aditivo;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // ID_SEQUENCIAL, not the contract code, becomes id_lancto.
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VALOR");
                // Sets evento and tipo_evento from the contratação type; an unknown type raises
                // erros there but the row is still posted.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2019.escriturarAssinaturaContrato(transacao, lancto,false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();

            sql ="SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    where_estorno;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: "+qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Estornos are posted as negative signatures, e.g. VL_ESTORNO 500 gives -500.
                lancto.valor = qry.getDouble("VL_ESTORNO")*-1;
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2019.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();

            // Reajustes are posted with their positive value; where_reajuste also requires a
            // variation ficha.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
                    "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    where_reajuste;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "REAJUSTE DE CONTRATO: "+qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VL_REAJUSTE");
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2019.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Maps the contratação type to the signature event, e.g. 1 gives CAB, 2, 3, 95 and 96 give
     * CAS, 97 CAP, 99 CAO. Unmapped types leave the lancto's events untouched and raise erros.
     */
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2019.LanctoEscriturar lancto) {
        switch (tipo){
            case 1:
                lancto.evento = "CAB";
                lancto.tipo_evento = "CAB";
                break;//Contrato de aquisição de bens (conta)
            case 2:
            case 3:
            case 96:
            case 95:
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
            case 13:
                lancto.evento = "CAM";
                lancto.tipo_evento = "CAM";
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
                // The message goes through the four-argument log form, so its text also reaches
                // retornoAgendador when a window exists.
                if (exibirErro)
                    addLogItem("Evento não cadastrado. Contrato: "+idContrato,"Verifique com a acmesoft","",TipoItemLog.Critico);
                erros = true;
                break;
        }
    }
    /**
     * This returns true when stored trial-balance files exist for the month and the caller is
     * silent or not privileged. A true result is meant to stop recontabilização of that
     * month.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        // Counts the stored trial-balance files of the month with one of four fixed descriptions
        // for this instance's órgão and exercise.
        try {
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio +
                    " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                // The override needs both adminSistema and a profile name equal to a fixed value,
                // compared ignoring case; either alone is not enough.
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                if (!Global.Usuario.adminSistema)
                    segue = false;
                // Order of checks: no stored files returns false, a silent run returns true, the
                // override returns false, and everyone else gets the alert and true.
                if (rs.getInt(1) == 0)
                    return false;
                else
                if (silencioso)
                    return true;
                else if (segue)
                    return false;
                else {
                    try{
                        // In a headless environment the alert throws HeadlessException, which is
                        // ignored, so the method still returns true.
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch (HeadlessException e) {

                    }
                    return true;
                }
            } finally {
                // The finally closes the count statement whichever branch returned.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Entry point: runs one recontabilização for mes (1 to 12, -1 for the whole year, 13 for
     * closing) and returns true when no row raised erros. Non-silent runs commit or roll back the
     * connection themselves; silent runs leave that to the caller and report through
     * retornoAgendador.
     */
    @Override
    public boolean recontabilizar(
            Connection transacao,
            int mes
    ) {

        // For partners other than inSystem a stored trial balance stops non-admins; an admin
        // without the override still sees the alert but continues, because the adminSistema test
        // makes the condition false.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {

            if (haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
                return false;
            }
        }

        // Silent runs check again and stop with a note in the buffer, which must have been set
        // beforehand.
        if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            return false;
        }

        // Non-silent runs require the month to be closed; months above 12 skip this check.
        if (!silencioso && mes <= 12 && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
            try {
                Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
            } catch (HeadlessException e) {

            }
            return false;
        }

        // Months up to 12 are named via Util.getNomeMes in lower case; 13 becomes "encerramento".
        String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";
        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        } else {
            // Silent runs write the start line straight into the buffer instead of the window.
            retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
        }

        // erros is reset per run so a flag from an earlier call on the same instance does not leak
        // into this result.
        erros = false;

        try {

            // One fragment per step, each written for the alias that step's query uses; the month
            // filters are appended below.
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // The restos fragment has no exercise filter because those empenhos belong to earlier
            // years; recontabilizarLRP adds its own year conditions.
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            // Transfers are picked when this órgão is either the origin or the destination.
            String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
            String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
            String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            // Only advances with a DT_TERMINO are considered for the baixa step.
            String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
            String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
            String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
            String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
            String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
            String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
            // QDD reads only credits of type 99.
            String where_qdd = "A.ID_TIPOCRED = 99\n" +
                    "\n" +
                    "AND A.ID_EXERCICIO = " + id_exercicio +
                    "\nAND A.ID_ORGAO = " + Util.quotarStr(id_orgao);


            // mes -1 leaves every fragment unfiltered by month, so each step covers the whole
            // exercise.
            if (mes != -1) {

                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;

                // Month 13 matches MES >= 13 so both closing months go; a regular month matches
                // exactly, e.g. mes 4 gives " = 4".
                String mes_encerramento = mes == 13 ? " >= 13" : " = " + mes;
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;
                where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                // Some steps filter on a different date than the record's own: TRE on the bank
                // transfer date, RDA on the cancellation date, EME on the retention date, QDD on
                // the decree date.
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
                where_qdd += "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes;
            }

            String mes___ = mes == -1 ? "anual" : "mês " + mes;

            // The routine is recorded as a deletion before the deletes and as an insertion
            // afterwards.
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");

            setStatus("Removendo contabilização anterior...");

            // The bar is indeterminate while the deletes run, since they report no row counts.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }

            // The diary rows of the chosen period are deleted before the razão rows.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            Statement stmt = transacao.createStatement();

            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;

            stmt.executeUpdate(sql);

            stmt.close();

            // An annual run clears every diary row of the exercise.
            if (mes == -1) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);

                stmt.close();
            } else if (mes == 1 || mes == 12) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);

                stmt.close();
            }

            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }

            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

            // Months 1 to 12 and the annual run repost the regular steps; month 13 goes straight
            // to the closing block below.
            if (mes <= 12) {

                // Month 1 and the annual run rebuild the opening and the initial forecasts first,
                // because later steps build on the balances they write.
                if (mes == 1 || mes == -1) {

                    // The opening is reposted for month 1 and for annual runs, only when month 1 is
                    // closed; silent mode skips the check. The true flag selects the initial amounts, while the
                    // later calls with false repost the month's changes.
                    if ((silencioso || Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1))) {
                        setStatus("Recontabilizando abertura do exercício...");
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    } else if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                        // Declining returns false from inside the try; the deletes already
                        // executed stay pending on the connection, neither committed nor rolled
                        // back here.
                        return false;
                    }
                }

                // Steps run in this fixed order on one transaction. A row failure inside a step
                // only sets erros and the next step still runs, while an exception leaving a step
                // jumps to the catch and skips every step after it.
                setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão da receita...");
                recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando receitas orçamentárias...");
                // REO and REP read the same receipt rows; REO posts the ordinary ones and REP the
                // retention ones.
                recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas de retenções...");
                recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas extra-orçamentárias...");
                recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);

                setStatus("Recontabilizando reserva dotação...");
                // RDO takes reservations by their own date, RDA by the cancellation date.
                recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);

                setStatus("Recontabilizando cancelamento reserva dotação...");
                recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);

                setStatus("Recontabilizando empenhos orçamentários...");
                // The empenho step reuses the restos-payment fragment, which filters A by órgão,
                // exercise and month of A.DATA.
                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando retenções extra-orçamentárias...");
                // EME also receives where_ree, used as the filter of its second, budget-retention
                // query.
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
                // Liquidations share the credit fragment, which filters E by órgão and exercise
                // and A by month.
                recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);

                setStatus("Recontabilizando liquidações de resto a pagar...");
                recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);

                setStatus("Recontabilizando pagamentos orçamentários...");
                // Budget and extra-budget payments share where_pg.
                recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);

                setStatus("Recontabilizando pagamentos extra orçamentários...");
                recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);

                setStatus("Recontabilizando pagamentos de resto a pagar...");
                recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando transferências financeiras...");
                recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);

                setStatus("Recontabilizando variações patrimoniais...");
                // Variations reuse where_pgr, filtering the variation A by órgão, exercise and
                // month of its date.
                recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando baixa de adiantamentos...");
                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando quitação de convenios...");
                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando assinatura de contratos...");
                recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);

                setStatus("Recontabilizando baixa de pré empenho...");
                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);

                // Silent runs record "Parado" only in the buffer; the next setStatus("") still
                // appends an empty line when a buffer is set.
                if (!silencioso) {
                    setStatus("Parado");
                } else {
                    retornoAgendador.append("\n<br>Parado");

                }

                setStatus("");
                setProgress(0);
            }

            // Month 1 adds the disponibilidade transfers, which read the ABE diary rows written by
            // the opening step.
            if (mes == 1) {
                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);

                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }

            // Month 12 adds the restos closing entries, which read the ATR diary rows of the
            // exercise.
            if (mes == 12) {
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);

                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }

            // Month 13 runs the closing routines, which commit the connection themselves.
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
            // The finishing line is logged in silent runs too, but reaches the buffer only when a
            // window exists.
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

            // Non-silent runs roll back when any row failed or the run was cancelled, undoing the
            // deletes as well, and commit otherwise.
            if (!silencioso) {

                showIfHided();

                if (erros || cancelado) {
                    transacao.rollback();
                } else {
                    transacao.commit();
                }
            }

            // The result reflects only erros.
            return !erros;

        } catch (Exception e) {
            // Exceptions from a step end up here; the work already done is neither committed nor
            // rolled back, and a non-silent run with exibirErro shows an error dialog.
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
            }
        } finally {
            // Runs on every exit, including early returns inside the try: it clears indeterminate
            // mode and disposes the window of silent runs.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }

            if (silencioso) {
                dispose();
            }
        }
        return false;
    }

    /**
     * Posts additional credits (CRE) for credits joined to their decree on decree, law, exercise,
     * órgão, type and kind, with the recurso taken from the ficha.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;

        try {

            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n" +
                    "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                    where;

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            rs.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }

            rs.getStatement().close();

            // The ficha join is inner, so credits whose ficha is missing for the exercise are not
            // posted.
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n" +
                    "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
                    where;

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = rs.getDouble("VALOR");
                // id_ocorrencia carries the credit type and id_credito the decree's kind.
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // The ficha aplicação must have at least two characters; "01100000" gives
                // "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                // The credit id is repeated in id_credito_id for the posting routine.
                lancto.id_credito_id = lancto.id_lancto;

                try {

                    Contabilizacao2019.escriturarCredito(transacao, lancto, false);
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
     * Posts QDD changes: credits of type 99 with the sign choosing the event, through the same
     * escriturarCredito routine as CRE.
     */
    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where " + where;

        try {

            String sql = "SELECT COUNT(*) \n"
                    + "FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            setProgress(0);
            if (progressoInterface != null) {

                progressoInterface.setMaximum(rs.getInt(1));
            }

            rs.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n"
                    + "FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
                    + where;

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.valor = rs.getDouble("VALOR");

                // Negative amounts post as QDD and the rest as QDA, e.g. -500 gives QDD and 500
                // gives QDA.
                if (lancto.valor < 0) {
                    lancto.tipo_evento = "QDD";
                    lancto.evento = "QDD";
                } else {
                    lancto.tipo_evento = "QDA";
                    lancto.evento = "QDA";
                }

                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_credito_id = lancto.id_lancto;

                try {

                    Contabilizacao2019.escriturarCredito(transacao, lancto, false);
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
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Posts financial transfer forecasts: with inicial, the initial ones (especie I) dated 1
     * January; otherwise the changes (especie A or E) whose MES_REFERENCIA equals mes, dated on
     * the first of their month.
     */
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;
        
        try {

            // The count ignores especie and month, so it bounds the bar only loosely.
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            if (!inicial) {

                where_ += " and p.ESPECIE in ('A','E') and P.MES_REFERENCIA = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {

                // The initial query replaces the filter entirely, requiring especie I.
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;

                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;

            }

            // Prints the SQL to standard output.
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                // A null ESPECIE is read as 'I'.
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);

                lancto.valor = qry.getDouble("VALOR");

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    // The month is not zero-padded: MES 3 in 2019 gives "01/3/2019".
                    lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
                }

                // dt_previsao uses MES_REFERENCIA when set and falls back to MES when it is 0.
                if (qry.getInt("MES_REFERENCIA") == 0) {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                } else {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
                }

                // PTC with A or E gives PCA or PCE, PTR with A or E gives PRA or PRE; any other
                // pair posts under TIPO_TRANSFERE itself.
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
                // The conta órgão is the concessor.
                lancto.id_orgao_conta = lancto.id_origem;

                try {

                    // The especie letter is passed twice, once as tipo and once from column 1.
                    Contabilizacao2019.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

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

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;

        try {

            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));

            }

            qry.getStatement().close();

            if (!inicial) {
                // Changes are matched on P.MES, while the date of each entry is built from the
                // same column.
                where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";

                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + where_;

            } else {

                where_ += " and P.ESPECIE = 'I'";

                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + where_;
            }

            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                char tipo = qry.getString(1).charAt(0);

                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    lancto.data = "01/"
                            + Util.formatar("00", qry.getInt(3))
                            + "/"
                            + id_exercicio;
                }

                lancto.dt_previsao = dt;
                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";

                if (lancto.valor < 0) {
                    lancto.tipo_evento = "PED";
                    lancto.evento = "PED";
                }

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                // Both exercise fields come from the ficha's exercise, which reads 0 when the left
                // join finds no ficha.
                lancto.id_exercicio_ficha = qry.getInt(9);
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();

                try {

                    // The especie letter is passed both as tipo and again from column 1.
                    Contabilizacao2019.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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

    /**
     * Posts receita forecasts, leaving out receitas whose rubrica starts with "92". With inicial
     * it reads especie I; otherwise especie A or E of month mes.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;

        try {

            // The count always filters by p.MES = mes, even for the initial run.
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

                // In SQL a null rubrica makes the <> '92' test unknown, so every returned row has
                // a non-null ID_RUBRICA and the substring calls below receive a value.
                where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;

            } else {

                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                String tipo = qry.getString(1);

                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                // valor_restituicao stays 0.0, so lancto.valor equals the forecast amount.
                double valor_restituicao = 0.0;

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    lancto.data = "01/"
                            + Util.formatar("00", qry.getInt(3))
                            + "/"
                            + id_exercicio;
                }

                if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                } else if (qry.getString(1).charAt(0) == 'A') {
                    lancto.tipo_evento = "PAR";
                    lancto.evento = "PAR";
                }

                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                
                // The initial forecast takes its reference date from MES, the changes from
                // MES_REFERENCIA.
                if (inicial) {
                   lancto.dt_previsao = Util.parseBrStrToDate(("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio));
                } else {
                   lancto.dt_previsao = Util.parseBrStrToDate(("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio));
                }
                

                // Redutora fichas override the event by rubrica prefix: 15 or 17 gives PRR, 11
                // gives RRP, 12 gives PRS; other prefixes keep the event chosen above.
                if ((lancto.id_rubrica.substring(0, 2).equals("15") || lancto.id_rubrica.substring(0, 2).equals("17"))
                        && lancto.fichaReceitaRedutora) {

                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                    
                    
                } else if (lancto.id_rubrica.substring(0, 2).equals("11") && lancto.fichaReceitaRedutora) {

                    lancto.tipo_evento = "RRP";
                    lancto.evento = "RRP";
                    
                    
                } else if (lancto.id_rubrica.substring(0, 2).equals("12") && lancto.fichaReceitaRedutora) {

                    lancto.tipo_evento = "PRS";
                    lancto.evento = "PRS";
                }

                try {
                    // tipo is passed as the full ESPECIE string here, while the transfer and
                    // fixation steps pass a char.
                    Contabilizacao2019.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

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

    // Soma das previsões das fichas redutoras, com o sinal invertido
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {

        // Matches redutora forecasts by the first eight characters of the receita code, so
        // id_receita must have at least eight characters. Sums of -120 and -80 give -200, returned
        // as 200; no rows give 0.
        String sql = "select sum(p.VALOR)\n"
                + "from CONTABIL_PREVISAO_RECEITA p\n"
                + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                + "where F.REDUTOR = 'S'\n"
                + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
                + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and p.MES = " + mes + "\n"
                + "and p.ID_EXERCICIO = " + id_exercicio;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            return qry.getDouble(1) * -1;

        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

    }

    /**
     * Posts dotação reservations (RDO) whose OUTROS is "N" or null, by reservation date, with the
     * amount always positive.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

        try {
            // Verificando a quantidade de lançamentos
            String sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // -----------------------------------------------------------------------
            // Reservas normais

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked at the top of each row instead of in the loop condition.
            while (qry.next()) {
                if (this.cancelado) {
                    break;
                }
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Negative amounts are made positive, e.g. -350 gives 350.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The ficha aplicação must have at least two characters; "01100000" gives
                // "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2019.escriturarReserva(transacao, lancto, false);
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    this.erros = true;
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts reservation cancellations (RDA): where_rda already carries the WHERE and filters on
     * the cancellation month; the entry keeps the reservation date while dt_previsao gets the
     * cancellation date.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        try {
            // Verificando a quantidade de lançamentos
            String sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO"
                    + where;


            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // -----------------------------------------------------------------------
            // Pre Empenho
            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n"
                    + "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n"
                    + "R.DT_ADJUDICA \n"
                    + "FROM CONTABIL_RESERVA R\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n"
                    + "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {
                if (this.cancelado) {
                    break;
                }
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.dt_previsao = qry.getDate(8);
                // Amounts are made positive, as in RDO; the event tells the posting routine which
                // way to book.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2019.escriturarReserva(transacao, lancto, false);
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    this.erros = true;
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Posts budget empenhos and their reversals (EMO, EOA) through escriturarEmpenho, with the
     * amount made positive and the event taken from TIPO_DESPESA.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
        try {
            // Verificando a quantidade de lançamentos
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Empenhos Ordinário
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO "
                    + where;
            // DT_REF is a scalar subquery for the EMO row of the same empenho number, so it
            // expects one such row; DISTINCT collapses the duplicates the reservation join can
            // create.
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                if (this.cancelado) {
                    break;
                }
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // Empty or null REFORCO becomes "N", and so does ADIANTAMENTO on the next line.
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The ficha aplicação must have at least two characters; "01100000" gives
                // "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF");
                try {
                    Contabilizacao2019.escriturarEmpenho(transacao, lancto, false);
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Orçamentário", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    this.erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Posts extra-budget retention empenhos in two passes. The first posts every EME, EEA, SEE or
     * SEA retention of the month by retention date, taking the budget ficha, despesa and recurso
     * from the originating empenho when ID_ORIGEM_EXTRA is set. The second posts, as budget
     * retentions, those on fichas of type O with no origin, using where_.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio,
            String where_) {
        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;

        try {
            // Verificando a quantidade de lançamentos
            String sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Retenções extras
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;
                    

            // The inner joins keep only empenhos that have a retention and an extra ficha with a
            // plan account.
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next()) {
                if (this.cancelado) {
                    break;
                }
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                // The entry is dated by DT_RETENCAO, matching the month filter on that column.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // With an originating empenho, ficha and exercise come from it, the despesa from
                // its subelement and the recurso from its ficha; id_origem "S" marks this case for
                // the posting routine.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    if (rec != null && rec[1] != null) {
                        // The recurso keeps two characters and six zeros, e.g. "01100000" gives
                        // "01000000".
                        lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                        lancto.id_aplicacao = rec[1];
                    } else {
                        // A missing recurso raises erros, but the row is still posted with the
                        // extra ficha's recurso.
                        if (exibirErro) addLogItem("Empenho Extra", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                        erros = true;
                    }
                } else {
                    // Without an origin the extra ficha and the retention empenho itself are used.
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto,
                            TipoItemLog.Critico);
                }

                // A budget-type retention with no empenho is only logged; it is still posted.
                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra",
                            "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada",
                            "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                try {
                    // The 0 is passed in the same position where the second pass's overload takes
                    // the plan account.
                    Contabilizacao2019.escriturarRetencao(transacao, lancto,
                            0, lancto.id_regplano, lancto.mes);
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    this.erros = true;
                }
            }

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_;
            // Second pass: same columns but dated by A.DATA, because where_ filters by the month
            // of A.DATA.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                if (this.cancelado) {
                    break;
                }
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // id_regempenho set from ID_ORIGEM_EXTRA above is replaced here by the retention
                // empenho, which the filter guarantees has no origin.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                try {
                    // Budget retentions go through escriturarRetencaoOrcamentaria, the routine
                    // recontabilizarREP also uses.
                    Contabilizacao2019.escriturarRetencaoOrcamentaria(transacao, lancto,
                            lancto.id_regplano, lancto.mes);
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    this.erros = true;
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Posts pre-empenho baixas for reservations whose adjudicated value differs from the reserved
     * value, dated at DT_ADJUDICA, through escriturarBaixaPreEmpenho with event RDO.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;
        try {
            // Verificando a quantidade de lançamentos
            String sql = "select count(*) \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // -----------------------------------------------------------------------
            // Baixa Pre Empenho
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                if (this.cancelado) {
                    break;
                }
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The amount is adjudicated minus reserved: VALOR 1000 and VL_ADJUDICA 800 give
                // -200.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2019.escriturarBaixaPreEmpenho(transacao, lancto);
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (this.exibirErro) {
                        e.printStackTrace();
                        addLogItem("Baixa Pré Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    this.erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Posts education transfers (TRE): descendial records tied to a bank transfer and a receita
     * ficha, dated by the bank transfer, with both bank accounts mapped to plan accounts.
     */
    private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = (" where "+ where);        
        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_TRANSF_DESCENDIAL a\n"
                    + "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "+ where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n" +
                "tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA, FH.REDUTOR \n" +
                "from CONTABIL_TRANSF_DESCENDIAL a\n" +
                "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n" +
                "inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" +
                "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
                lancto.tipo_evento = "TRE";
                lancto.evento = "TRE";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                // dt_previsao keeps the descendial's own launch date, while data is the bank
                // transfer date.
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
                // Each side is looked up with its own órgão; an account without a plan link yields
                // 0 instead of an error.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                // The redutora flag is true only for REDUTOR "S".
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                try {                    
                    Contabilizacao2019.escriturarEducacao( transacao, lancto);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if(exibirErro){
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
     * Posts pre-liquidations of current and earlier-year empenhos through escriturarPreLiquidacao.
     */
    private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND "+where;
        try{
            String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n" +
                "from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n" +
                where;
            // The count statement is closed only now, after the main SQL was built.
            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // Positive amounts post as ELO when the empenho belongs to Global.exercicio and
                // ELR otherwise; other amounts keep that evento with tipo_evento ELA, e.g. -80 on
                // a 2018 empenho in 2019 gives ELA with evento ELR.
                if(qry.getDouble("VALOR") > 0){
                    if(qry.getInt("ID_EXERCICIO") == Global.exercicio){
                        lancto.tipo_evento = "ELO";
                        lancto.evento = "ELO";
                    }else{ 
                        lancto.tipo_evento = "ELR";
                        lancto.evento = "ELR";                
                    }
                }else{
                    if(qry.getInt("ID_EXERCICIO") == Global.exercicio){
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
                // The pre-liquidation id is passed to the retention sum, which matches it against
                // CONTABIL_RETENCAO.ID_LIQUIDACAO.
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
                // The recurso here keeps two characters and pads with seven zeros: "0110000" gives
                // "010000000".
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";                
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_detalhe ends up holding the empenho number, which the error log reports as
                // "Emp.".
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");

                try {
                    // Global.exercicio is passed as the current exercise.
                    Contabilizacao2019.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
                } catch (Exception e) {
                    e.printStackTrace();
                    erros = true;
                    if(exibirErro){
                        addLogItem("Pré Liquidação", e.getMessage(), "Id.: "+lancto.id_lancto+" Emp.: "+lancto.id_detalhe, TipoItemLog.Critico);
                    }                    
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts liquidations of current-year budget empenhos, choosing between the liquidation and
     * pre-liquidation event families.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
        try{
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n" +
                "FROM CONTABIL_LIQUIDACAO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                where;
            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // Empenho ja pre-liquidado gera evento PLO em vez de LEO
                if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)){
                    // ANULACAO "S" or "A" marks a reversal: LOA for plain liquidations or PLA for
                    // pre-liquidated ones, while evento names the family, LEO or PLO.
                    if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LEO";
                    } else {
                        lancto.tipo_evento = "LOA";
                    }
                    lancto.evento = "LEO";
                } else {
                    if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PLO";
                    } else {
                        lancto.tipo_evento = "PLA";
                    }
                    lancto.evento = "PLO";
                }

                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // dt_previsao holds the liquidation's due date and dt_previsao2 its own date.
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
                // The recurso keeps two characters and seven zeros.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");

                try {                    
                    // The third flag is true unless the órgão's state is "RO"; the fourth passes
                    // the global stock-desdobramento setting.
                    Contabilizacao2019.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque);
                } catch (Exception e) {
                    e.printStackTrace();
                    erros = true;
                    if(exibirErro){
                        addLogItem("Liquidação", e.getMessage(), "Id.: "+lancto.id_lancto+"; Subelemento: "+lancto.id_despesa, TipoItemLog.Critico);
                    } 
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts budget payments (PGO, or POA for reversals) with forecast dates taken from the
     * matching liquidation.
     */
    private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
        try{
            // The count joins liquidations, so it counts payment and liquidation pairs and can
            // exceed the payments processed.
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // DISTINCT keeps one row per payment even when the ficha or convênio joins repeat it.
            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano\n" +
                "FROM CONTABIL_PAGAMENTO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" +
                where;

                qry = transacao.createStatement().executeQuery(sql);
                while (qry.next() && !cancelado) {
                
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
                    lancto.tipo_evento = "PGO";
                } else {
                    lancto.tipo_evento = "POA";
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
                // convenio carries the convênio's TIPO_FORNECEDOR, not a yes/no flag.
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
                // Recurso comes from the payment itself, two characters plus seven zeros.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                // material is true only when the despesa's MATERIAL reads "S".
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // A data de previsao vem da liquidacao do pagamento, salvo quando coincide com a data do pagamento
                List<java.util.Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"),
                qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.data);                

                // A payment without a matching liquidation is logged, raises erros and is skipped
                // with continue, so the bar does not move for it.
                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento Orçamentario", "", "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                    erros = true;
                    continue;
                }

                // data_liquidacao must hold at least two dates. An empty list is skipped above; with
                // one, get(1) throws outside the per-row try, so the whole run ends as a
                // RuntimeException. Dates are compared as text produced by Util.extrairStr.
                if(!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))){
                    // When the latest liquidation's first date differs from the payment date it
                    // becomes dt_previsao, e.g. vencimento 10/03 against payment 15/03; when they
                    // match, the payment date is used. dt_previsao2 is the liquidation date in
                    // both cases.
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }else{
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }
                // Null ADIANTAMENTO becomes "N" before posting.
                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }

                try {
                    Contabilizacao2019.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    // erros is raised even when exibirErro is off, and the stack trace is printed
                    // once or twice.
                    erros = true;
                    if(exibirErro){
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage()+"; Subelemento: "+lancto.id_despesa, TipoItemLog.Critico);
                    } 
                    e.printStackTrace();
                }
                
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
            
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts extra-budget payments (PGE, or PEA for reversals) in date order, resolving a budget
     * ficha and recurso through the originating empenho when there is one.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            // ID_ORIGEM_EXTRA falls back to the origin stored on the header EME row of the same
            // empenho number when the paid empenho has none.
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
                + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n" 
                        + "                from CONTABIL_EMPENHO ee \n" 
                        + "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n"
                        + "                and ee.ID_EMPENHO = e.ID_EMPENHO \n" 
                        + "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" 
                        + "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA ,  E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO,"
                + " FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO"
                + " FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"    
                + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + where + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // ANULACAO is column 7 here; "S" or "A" gives PEA.
                if (qry.getString(7).equals("S") || qry.getString(7).equals("A"))
                    lancto.tipo_evento = "PEA";
                else
                    lancto.tipo_evento = "PGE";
                
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                // id_rubrica holds the plan code of the extra ficha's account.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);                
                lancto.id_origem = "N";
                // id_plano_origem carries the paid empenho's registry id here, not a plan account.
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                // The payment's own recurso wins over the ficha's; either way two characters plus
                // seven zeros.
                if (qry.getString("RECURSO_PAGTO") != null) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");                                      
                }
                // With an origin whose budget ficha is found, evento becomes PGE with the origin's
                // despesa and recurso; without a ficha or without an origin it falls back to PEE
                // on the extra ficha.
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
                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            } else {
                                if (exibirErro)
                                    addLogItem(
                                        "Pagamento Extra-Orçamentario", "", "recurso não encontrado "
                                        + "ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                // A missing recurso raises erros but the payment is still posted
                                // with the recurso chosen above.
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
                }  else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");                    
                }
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                try {
                    Contabilizacao2019.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /*
     Recontabiliza as liquidações de restos a pagar do exercício:

     - Se o lançamento foi pré-liquidado, ele é recontabilizado como PLR.

     - Caso contrário, o evento é LRP se o empenho estiver processado,
     ou LRN se não estiver.
    */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        // Keeps liquidations dated in this exercise of restos (EMR, SER, SRA) from earlier
        // exercises, plus the caller's fragment.
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
                + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, "
                + "e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n"
                + "FROM CONTABIL_LIQUIDACAO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"
                + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                
                // Se a liquidação de resto a pagar foi pré-liquidada...
                 if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    // A pre-liquidated resto posts as PLR, or PRA for reversals, with evento PLR.
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "PRA";
                    else
                        lancto.tipo_evento = "PLR";
                    lancto.evento = "PLR";
                // Verifica se a liquidação de resto a pagar foi processada.
                } else {
                    // Otherwise tipo_evento is LRP or LRA, and estaProcessado decides evento: LRP
                    // when processado, LRN when not.
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "LRA";
                    else
                        lancto.tipo_evento = "LRP";
                    boolean processado = estaProcessado(transacao,
                        qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
                    if (processado)
                        lancto.evento = "LRP";
                    else
                        lancto.evento = "LRN";
                }

                lancto.valor = qry.getDouble("VALOR");                 
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Retentions are summed by the liquidation id.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // The subelement is mapped to this exercise's despesa; a miss throws outside the
                // per-row try and ends the step.
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao,
                    qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                // The contrapartida depends on the exercise: 2013 uses the despesa's own, 2015
                // maps the plan code with getContaResto, and every other year, 2014 included, uses
                // getContaResto2016 by despesa code.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;
                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao,
                            qry.getString("ID_PLANO"), Global.exercicio);
                        break;
                    default:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao,
                            qry.getString("ID_DESPESA"), Global.exercicio);
                        break;
                }
                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_detalhe ends up holding the empenho number, as in the budget liquidation
                // step.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");
                try {
                    Contabilizacao2019.escriturarLiquidacao(transacao,
                        lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Liquidação de Restos a Pagar", e.getMessage(),
                            "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts bank transfers (TRB) where this órgão is origin or destination, mapping both bank
     * accounts to plan accounts.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, "
                + "A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, "
                + "A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n"
                + "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"
                + "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"
                + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                // The origin account is both id_conta and id_conta_origem.
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";
                // For inSystem partners the transfer type goes through tipoTransferencia; other
                // partners pass ID_TIPO as stored.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                else
                    lancto.evento = qry.getString("ID_TIPO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                // Destination and origin are mapped with their own órgão; missing links give 0.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // The recurso comes from the origin account and stays null when that account has
                // none.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM") != null ? qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000" : null;
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // Spare fields carry transfer attributes: incorporar holds DUODECIMO ("NORMAL"
                // when null), consorcio holds DEPOSITO_DESCENDIAL and reforco holds TRANSF_RECURSO
                // ("N" when null).
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";                            
                try {
                    Contabilizacao2019.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    // This step logs failures without printing a stack trace.
                    if (exibirErro)
                        addLogItem("Transferência Financeira", e.getMessage(),
                            "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Folds the stored transfer type into an event code: 0 and 9 give "1", 1 and 8 give "2", 2 and
     * 3 give "3", 4 to 7 keep their digit. A non-numeric value throws NumberFormatException and an
     * unlisted number a RuntimeException, both outside the per-row try, so either ends the TRB
     * step.
     */
    private String tipoTransferencia(String tipo) {
        String evento;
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

    /**
     * Runs closing months 13 and 14 in that order and commits, silent runs included; a later
     * rollback in recontabilizar cannot undo what this commit made durable, including the deletes
     * of the run.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException {
        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
        transacao.commit();
    }
    // recontabilizar pagamentos de restos a pagar
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        // Posts restos payments (PGR, PRN, or PRA for reversals), taking the contrapartida and
        // liquidation date from the empenho's earliest liquidation.
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n"
                    + "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {

                if (cancelado) {
                    break;
                }

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // Liquidations ordered by id ascending, so the first row read is the earliest
                // liquidation of this empenho record.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                        + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
                        + "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO")
                        + " order by l.ID_LIQUIDACAO asc";
                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                // ANULACAO "S" or "A" gives PRA.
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

                // The year passed is the empenho's own exercise and no payment date is given, and
                // the PGR/PRA query has no month limit.
                List<Date> data_liquidacao = getDataLiquidacao(transacao,
                        qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"),
                        qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), null);
                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento de Restos a Pagar", "", "Não foi encontrado o vencimento para este pagto " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                    erros = true;
                    // The liquidation statement is closed before skipping, since continue bypasses
                    // the close further down.
                    qry_l.getStatement().close();
                    continue;
                }

                if (!(Util.extrairStr(data_liquidacao.get(0))).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }

                // Processado restos post as PGR, the others as PRN.
                if (estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"))) {
                    lancto.evento = "PGR";
                } else {
                    lancto.evento = "PRN";
                }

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
                if (qry_l.next()) {

                    // Exercises up to 2013 use the despesa's contrapartida, 2015 maps the
                    // liquidation's plan code, and later years use getContaResto2016 by despesa
                    // code.
                    if (id_exercicio <= 2013) {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    } else {
                        if (id_exercicio == 2015) {

                            if (qry_l.getString("ID_PLANO") == null) {
                                // Three-argument log form: window only, erros untouched.
                                addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
                            }

                            lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                        } else {
                            lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                            // -1 from getContaResto2016 is logged and the payment is skipped
                            // without raising erros or moving the bar.
                            if (lancto.aplicacao_liquidacao == -1) {
                                addLogItem(
                                        "Pagamento de Restos a Pagar",
                                        "Verifique a despesa " + qry.getString("ID_DESPESA"),
                                        "Id.: " + lancto.id_lancto,
                                        TipoItemLog.Critico);
                                continue;
                            }
                        }
                    }

                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");

                } else {
                    // An empenho without liquidations is printed to standard output and still
                    // posted, without contrapartida or liquidation date.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
                }

                qry_l.getStatement().close();
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                try {
                    Contabilizacao2019.escriturarPagamento(transacao, lancto, false);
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

    // recontabilizar variações
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;

        // Posts patrimonial variations (VAR), resolving ficha, fornecedor, recurso, despesa and
        // empenho from the restos empenho, the ordinary empenho or the variation itself.
        try {

            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            setProgress(0);

            // Each coalesce prefers the restos empenho (EMR from an earlier exercise), then the
            // ordinary empenho (EMO), then the variation's own column; the inner join on
            // contabil_evento keeps only variations whose ficha has an event in the same exercise.
            sql = ""
                    + "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                    + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                    + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                    + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno \n"
                    + "\nFROM CONTABIL_VARIACAO A\n"
                    + "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio + "\n"
                    + "\nLEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n"
                    + "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n"
                    + "\nLEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n"
                    + "\nLEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n"
                    + "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {

                if (cancelado) {
                    break;
                }

                // The whole row, lookups included, sits inside the try, so any failure only skips
                // that variation and raises erros.
                try {
                    Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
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
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
                    if (qry.getString("ID_DESPESA") != null) {
                        // Only the first eight characters of the despesa code are kept.
                        lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
                    }

                    if (lancto.id_receita != null) {
                        // A receita variation first gets its plan account in Global.exercicio, or
                        // 0 when not found.
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }
                    // The variation's own recurso wins, padded with seven zeros; otherwise the
                    // ficha's aplicação and recurso are copied as stored.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }
                    // A plan on an empenho-linked variation is mapped by code to Global.exercicio,
                    // falling back to the despesa's restos account when the code does not exist
                    // there, e.g. a 2018 plan missing in 2019. Without an exercise the plan is
                    // used as is; without a plan, and with nothing from the receita, the restos
                    // account is used.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                        if (qry.getInt("ID_EXERCICIO_FICHA") > 0) {

                            String id_plano = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
                            int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
                            lancto.aplicacao_liquidacao = id_reg_ano;
                            if (id_reg_ano == -1) {
                                int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                                lancto.aplicacao_liquidacao = id_contrapartidaresto;
                            }
                        } else {
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                        }
                        // SE NAO HOUVER PLANO DE CONTAS
                    } else if (lancto.aplicacao_liquidacao == 0) {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    }

                    // The joined registry id wins; otherwise the empenho is looked up by number,
                    // first by year rule and then forced to EMO, and the lookup result also
                    // overwrites ficha, exercise and fornecedor, which become 0 when both miss.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else if (qry.getInt("ID_EMPENHO") > 0) {
                        int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");
                        if (out[0] == 0) {
                            out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
                        }
                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                        lancto.id_fornecedor = out[3];
                    }

                    Contabilizacao2019.escriturarVariacao(transacao, lancto, false);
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
     * Returns the plan account of the level-6 receita with this code in Global.exercicio, or 0
     * when none exists.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {
        int out = 0;
        String sql = "select r.ID_REGPLANO \n"
                + "from CONTABIL_RECEITA r \n"
                + "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"
                + "where r.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.NIVEL = 6 \n"
                + "and r.ID_RECEITA = " + Util.quotarStr(id_receita);
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out = rs.getInt(1);
                rs.getStatement().close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * @param retornoAgendador the retornoAgendador to set
     */
    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        // Must be set before a silent recontabilizar, which appends to this buffer without a null
        // check.
        this.retornoAgendador = retornoAgendador;
    }

    /**
     * @return the retornoAgendador
     */
    @Override
    public StringBuilder getRetornoAgendador() {
        // The same builder instance given to setRetornoAgendador, holding every line appended
        // during the runs.
        return retornoAgendador;
    }

    /**
     * For every diário row of the exercise and month, finds rows equal on data, histórico, conta,
     * exercício, lançamento, órgão, mês, tipo and valor, and deletes them one by one by ID_DIARIO,
     * all but the first.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {

        // The outer query covers every órgão for the given exercise and month.
        ResultSet rs = null;

        try {

            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                    + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                    + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                    + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                    + "from CONTABIL_DIARIO d\n"
                    + "where D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes + "\n";

            rs = c.createStatement().executeQuery(sql);

            while (rs.next()) {
                // Only nine columns are compared, so rows differing only in other columns, such as
                // ID_FICHA, still count as copies. A null value renders as "= null", which matches
                // nothing in SQL, so such groups delete nothing.
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + (rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null") + "\n"
                        + "and d.HISTORICO = " + (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null") + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6) + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) : "null") + "\n"
                        + "and d.MES = " + rs.getInt(26) + "\n"
                        + "and d.TIPO = " + (rs.getString(28) != null ? Util.quotarStr(rs.getString(28)) : "null") + "\n"
                        + "and d.VALOR = " + rs.getDouble(29);
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                // Every match after the first is deleted: three equal rows leave one. Without
                // ORDER BY, which copy survives is not fixed.
                boolean primeiro = true;
                while (rs2.next()) {
                    if (primeiro) {
                        primeiro = false;
                        continue;
                    }
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
        } catch (SQLException ex) {
            // Failures are reported through Util.erro instead of being thrown.
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                rs.getStatement().close();
                // The finally commits whatever was deleted, even after a failure.
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }

    }

}
