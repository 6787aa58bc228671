/*
 * Registers payments for a batch of commitments chosen in DlgPagtoLotesExtra, using the date, bank
 * account and document typed in that dialog. realizarPagto runs the work on a background thread
 * and opens one transaction. It first checks every entry's date with isDataValida. pagarEmpenhos
 * then inserts a CONTABIL_PAGAMENTO row per qualifying empenho and posts its accounting entries
 * through Contabilizacao. The transaction is committed only if cancelar is still false. Dialog
 * fields are re-read on each use, so they must not change while the thread runs.
 */
package contabil.pagamento.lotes;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PagtoLotesExtra {
		
		private Acesso acesso;
		/**
		 * Read once, after every payment of the batch has been inserted; when it is true at that
		 * moment, commit is skipped.
		 */
		private boolean cancelar;
		/**
		 * Set to false when the batch fails, and to true only after the callback has run on a
		 * successful commit.
		 */
		private boolean atualizarGrid;
		private Callback callback;
		private DlgPagtoLotesExtra dlgPagtoLotes;

		 public PagtoLotesExtra(Acesso acesso, DlgPagtoLotesExtra dlgPagtoLotes,Callback callback)
		 {
				this.acesso=acesso;
				this.dlgPagtoLotes=dlgPagtoLotes;
				this.callback=callback;
		 }

		
		/**
		 * Takes effect only if called before pagarEmpenhos returns, because the flag is checked
		 * just once, right before commit.
		 */
		public void setCancelar(boolean cancelar) {
			this.cancelar = cancelar;
		}

		/**
		 * Reads the payment date from the dialog in Brazilian format, then checks it against the
		 * empenho's own dates and the current competência. Every rejection shows a message and
		 * returns false. If the empenho row is missing, v.get(0) throws and the result is "Empenho
		 * não Encontrado".
		 */
		private boolean isDataValida(int idRegEmpenho) {
			Date data;
			try {
				data = Util.parseBrStrToDate(this.dlgPagtoLotes.getTxtData().getText());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			String sql = "SELECT E.DATA, E.VENCIMENTO\n" + 
						 "FROM CONTABIL_EMPENHO E\n" +
						 "WHERE  \n E.ID_REGEMPENHO = "+idRegEmpenho;
						
			Vector v = this.acesso.getMatrizPura(sql);
			try
			{
				Object l[] = (Object[]) v.get(0);
				Date data_empenho = Util.extrairDate(l[0]);
				Date data_vencimento = Util.extrairDate(l[1]);		
				
				// Rejects only when the payment is earlier than both dates. For example, with the
				// empenho on 10/03, the due date on 20/03 and a payment on 15/03, the empenho date
				// is not later than the payment, so the date passes.
				if(data_empenho.getTime() > data.getTime() && data_vencimento.getTime() > data.getTime())
				{
					JOptionPane.showMessageDialog(null, "Data do pagamento inferior a data do empenho ou vencimento!\nDigite outra data.",
							"Atenção", JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
			catch (Exception ex) {
				Util.mensagemAlerta("Empenho não Encontrado!");
				return false;
			}
			
			// Month and year are checked separately against Global.Competencia, so a date in the
			// right month of another year still fails at the year check.
			if (Util.getMes(data) != Global.Competencia.mes) {
				JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente "
						+ Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (Util.getAno(data) != Global.Competencia.ano) {
				JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano
						+ "!", "Atenção", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}

		/**
		 * Stops at the first invalid entry, so the user sees at most one warning per batch.
		 */
		private boolean testarDataEmpenhos(List<DlgPagtoLotesExtra.EmpenhoPago> empenhos) {
			boolean dataValida = true;
			for (DlgPagtoLotesExtra.EmpenhoPago e : empenhos) {
				if (!this.isDataValida(e.getIdRegempenho())) {
					dataValida = false;
					break;
				}

			}
			return dataValida;
		}

		/**
		 * The caller returns at once; the outcome is reported through dialogs and the callback.
		 * The callback runs whether the batch succeeds or fails, including when novaTransacao
		 * itself throws.
		 */
		public void realizarPagto(final List<DlgPagtoLotesExtra.EmpenhoPago> empenhos) {

			new Thread() {
				public void run() {
					Connection transacao;
					boolean sucesso = false;
					try {
						transacao = acesso.novaTransacao();
						try {

							// Throwing here sends control to the catch block, so a bad date rolls
							// back and reports the error like any other failure.
							if (!testarDataEmpenhos(empenhos))
								throw new Exception("Data Inválida");
							pagarEmpenhos(transacao, empenhos);
							// Se o usuário cancelou, não realizar commit.
							if (!cancelar) {
								transacao.commit();
								sucesso = true;
							}
						} catch (Exception e) {
							// Undoes every payment inserted so far in this batch, since all of
							// them share this one transaction.
							transacao.rollback();
							Util.erro("Falha ao realizar pagamentos!", e.getMessage());
							atualizarGrid = false;
						} finally {
							try {
								transacao.close();

							} catch (SQLException e) {
							}
							// Runs after success, failure or cancellation alike, so the cancel
							// button is always usable again.
							dlgPagtoLotes.getBtnCancelar().setEnabled(true);
						}

					} catch (SQLException e1) {
					}
					if (sucesso)
						Util.mensagemInformacao("Pagamento realizado com sucesso!");
					callback.acao();
					if (sucesso)
						atualizarGrid = true;
				}
			}.start();
		}
		
		/**
		 * Looks up the ficha's plan account within the current orgão and exercise, and returns -1
		 * when there is no row. Query errors are wrapped as RuntimeException. That exception
		 * escapes pagarEmpenhos, and realizarPagto then rolls back the whole batch.
		 */
		private int getId_regplano (int idFicha)
		{			
			String sql = "SELECT FR.ID_REGPLANO FROM CONTABIL_FICHA_EXTRA FR\n"+
							"WHERE FR.TIPO_FICHA = 'E' AND FR.ID_EXTRA = "+idFicha+" AND FR.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND FR.ID_EXERCICIO = "+Global.exercicio;
			try
			{
				EddyDataSource.Query qry = this.acesso.newQuery(sql);
				int id_regplano;
				if (qry.next())
				{
					id_regplano = qry.getInt(1);
				}
				else
				{
					id_regplano = -1;
				}				
				return id_regplano;
			}
			catch(Exception exception)
			{
				throw new RuntimeException(exception);				
			}
		}

		/**
		 * Counts the cash-book rows for this date, orgão and exercise. When there are none, it
		 * asks the user whether to open one. On "Sim" it creates the row and calls itself again to
		 * confirm it now exists, so the question repeats if creation left no row. On "Não" it
		 * returns false.
		 */
		private boolean isCaixaAberto(String data) {
			String cond = "ID_EXERCICIO = " + Global.exercicio + " AND " + "ID_ORGAO = "
					+ Util.quotarStr(Global.Orgao.id) + " AND " + "DATA = " + Util.parseSqlDate(data);
			int qtde = this.acesso.nItens("CONTABIL_CAIXA", cond);
			if (qtde == 0) {
				String[] opcoes = { "Sim", "Não" };
				if (JOptionPane.showOptionDialog(this.dlgPagtoLotes,
						"Data referente a um caixa não existente. Deseja abrir um novo caixa?", "Confirmação",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
					Global.cadastrarCaixa(this.acesso, data);
					return this.isCaixaAberto(data);
				}
				return false;
			}
			return true;
		}

		/**
		 * Precondition: the list must not be empty, because with no entries the replace below
		 * removes the opening parenthesis itself.
		 */
		private void pagarEmpenhos(Connection c, List<DlgPagtoLotesExtra.EmpenhoPago> empenhos) throws SQLException, Exception {
			int idPagto;
			// Builds the IN list. For ids 5 and 9 the builder holds "( 5, 9, ", the replace drops
			// the last comma, and appending gives "( 5, 9 ) ".
			StringBuilder in = new StringBuilder("( ");
			for (DlgPagtoLotesExtra.EmpenhoPago e : empenhos) {
				in.append(e.idRegempenho);
				in.append(", ");
			}
			in.replace(in.length() - 2, in.length() - 1, "");
			in.append(") ");
			// Ids that are not 'EME' commitments of this exercise and orgão, or whose ficha has no
			// recurso, return no row and are skipped without a message.
			String sql = "select e.id_empenho, e.id_regempenho, e.valor, f.nome AS F_NOME, E.id_extra as id_ficha, F.ID_FORNECEDOR, fe.id_recurso\n" +
					"from  contabil_empenho e\n" +
					"INNER JOIN FORNECEDOR F ON F.id_fornecedor = E.id_fornecedor AND F.id_orgao = E.id_orgao\n" +
					"inner join contabil_ficha_extra fe on fe.id_extra = e.id_extra and e.id_exercicio = fe.id_exercicio and fe.id_orgao = e.id_orgao\n" +
					"where e.id_exercicio = " + Global.exercicio + "\n"
					+ "and e.id_regempenho in " + in + "\n" +
					"and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and e.tipo_despesa = 'EME'\n" +
					"and fe.id_recurso is not null";

			ResultSet rs = c.createStatement().executeQuery(sql);
			while (rs.next()) {
				
				int idRegempenho = rs.getInt("ID_REGEMPENHO");
				int idEmpenho = rs.getInt("ID_EMPENHO");

				this.getVlLiquidado(idRegempenho);
				this.getVlPago(idRegempenho);
				
				double vlRetencao = this.getRetencao(idRegempenho);
				String idRecurso = rs.getString("id_recurso");
				String nomeFornecedor = rs.getString("F_NOME");
				int idFicha = rs.getInt("ID_FICHA");
				int idFornecedor = rs.getInt("ID_FORNECEDOR");
				
				// vlLiquido is the gross value minus all counted retentions. For example, a gross
				// of 1000 with 150 retained gives a net of 850.
				double vlPagto = rs.getDouble("VALOR") + Funcao.getVlAnulado(this.acesso, idRegempenho);
				double vlLiquido = vlPagto - vlRetencao;

				// The id is drawn on the batch connection, and the same value links the payment
				// row to all of its accounting entries.
				idPagto = Acesso.generator(c, "GEN_PAGAMENTO");

				// Every value except the histórico is concatenated into the SQL text. The
				// histórico is bound at the single placeholder below. ID_ORIGEM, COMP_ALTERACAO
				// and TIPO_DOCUMENTO are stored as NULL.
				sql = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, "
						+ "ID_CONTA, ID_ORIGEM, DOCUMENTO, HISTORICO, VALOR, VL_LIQUIDO, "
						+ "VL_RETENCAO, ID_RECURSO, COMP_CADASTRO, COMP_ALTERACAO, TIPO_DOCUMENTO) VALUES ("
						+ idPagto
						+ ", 'N', "
						+ idRegempenho
						+ ", "
						+ Global.exercicio
						+ ", "
						+ Util.quotarStr(Global.Orgao.id)
						+ ", "
						+ Util.parseSqlDate(this.dlgPagtoLotes.getTxtData().getText())
						+ ", "
						+ (((CampoValor) this.dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo()) + ", "
						+ // conta
						"NULL, " + Util.quotarStr(this.dlgPagtoLotes.getTxtDocumento().getText()) + // documento
						", " + // historico
						"?, "
						+ vlPagto + ", " + vlLiquido + ", " + vlRetencao + ", "+ Util.quotarStr(idRecurso) +", "
						+ Global.Competencia.getValue() + ", NULL, " + "NULL"// tipo de documento
						+ ")";
				// VERIFICA CAIXA ABERTO
				if (!this.isCaixaAberto(this.dlgPagtoLotes.getTxtData().getText())) {
					// This exception reaches realizarPagto's catch, so declining to open a cash
					// book rolls back every payment already inserted in the batch.
					throw new RuntimeException("Não Foi possível fazer o pagamento.");
				}// FINAL VERIFICAÇÃO E CRIAÇÃO DO CAIXA
				PreparedStatement insPagto = c.prepareStatement(sql);
				try {
					// The histórico has the form "PAGTO EMP. <id_empenho> EXTRA <supplier name>".
					insPagto.setString(1, "PAGTO EMP. " + rs.getString("id_empenho") + " EXTRA " + rs.getString("F_NOME"));
					insPagto.executeUpdate();
				} finally {
					insPagto.close();
				}

				// CONTABILIZANDO
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				// The date is passed as the dialog text, not the parsed Date, so it keeps the
				// Brazilian format that isDataValida accepted.
				lancto.data = dlgPagtoLotes.getTxtData().getText();
				lancto.id_exercicio = Global.exercicio;
				lancto.id_ficha = idFicha;
				lancto.id_lancto = idPagto;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = "PGE";
				lancto.evento = "PGE";
				lancto.vl_retencao = vlRetencao;
				lancto.valor = vlPagto;// vlpagto
				lancto.historico_banco = "PAGTO DOC. "+this.dlgPagtoLotes.getTxtDocumento().getText()+" "+rs.getString("F_NOME");
				lancto.documento = this.dlgPagtoLotes.getTxtDocumento().getText();
				lancto.historico = "";
				lancto.id_conta = Util.extrairInteiro(((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo());
				// A missing ficha yields -1 here rather than an error.
				lancto.id_regplano = this.getId_regplano(idFicha);
				lancto.id_regempenho = idRegempenho;
				lancto.id_fornecedor = idFornecedor;
				// An escrituração failure is shown to the user and rethrown, so the whole batch is
				// rolled back.
				try {
					Contabilizacao.escriturarPagto_inserir(acesso, lancto);
				
					// The cash book is refreshed with "REE" only when something was retained.
					if (lancto.vl_retencao > 0.)
						Contabilizacao.atualizarCaixa(acesso, lancto.data, "REE",
								Global.Orgao.id, Global.exercicio);
				} catch (Exception e) {
					e.printStackTrace();
					Util.erro("Falha no processamento do movimento bancário.", e.getMessage());
					throw e;
				}
				// ESCRITURA CADA RETENÇÃO DO EMPENHO
				String sql_retencao = "SELECT R.ID_REGEMPENHO, R.VALOR, R.ID_EXTRA FROM CONTABIL_RETENCAO R\n"
						+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = R.ID_REGEMPENHO AND R.ID_ORGAO = E.ID_ORGAO AND R.ID_EXERCICIO = E.ID_EXERCICIO\n"
						+ " WHERE R.ID_REGEMPENHO = " + idRegempenho
						+ "\n AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
						+ "\n AND R.ID_EXERCICIO = " + Global.exercicio;

				// Retentions are read through a second transaction that is closed in the finally
				// block. Each retention row becomes its own entry sharing idPagto. Failures here
				// are only reported and not rethrown, so the loop goes on and the batch can still
				// commit.
				Connection transacao = acesso.novaTransacao();
				try {
					ResultSet qry = transacao.createStatement().executeQuery(sql_retencao);
					while (qry.next()) {
						Contabilizacao.LanctoEscriturar lanctoRetencao = new Contabilizacao.LanctoEscriturar();
						lanctoRetencao.data = dlgPagtoLotes.getTxtData().getText();
						lanctoRetencao.id_exercicio = Global.exercicio;
						lanctoRetencao.id_ficha = qry.getInt("ID_EXTRA");
						lanctoRetencao.id_lancto = idPagto;
						lanctoRetencao.id_orgao = Global.Orgao.id;
						lanctoRetencao.tipo_evento = "PGE";
						lanctoRetencao.evento = "PGE";
						lanctoRetencao.vl_retencao = qry.getDouble("VALOR");
						lanctoRetencao.documento = Util.quotarStr(this.dlgPagtoLotes.getTxtDocumento().getText());
						lanctoRetencao.nguia = "";
						String historico = "RETENÇÃO EMP. No. " + idEmpenho + " EXTRA";
						// The supplier name is appended to the histórico and used as nguia only
						// when it is present.
						if (nomeFornecedor != null && !nomeFornecedor.equals("")) {
							lanctoRetencao.nguia = nomeFornecedor;
							historico = historico + " - " + nomeFornecedor;
						}
						lanctoRetencao.historico_banco = "";
						lanctoRetencao.id_conta = Util.extrairInteiro(((CampoValor) dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo());
						lanctoRetencao.id_regplano = this.getId_regplano(idFicha);
						lanctoRetencao.id_regempenho = idRegempenho;
						lanctoRetencao.id_fornecedor = idFornecedor;
						System.out.println("Gerada receita emp. " + idEmpenho + " no valor de " + qry.getDouble("VALOR"));
						try {
							Contabilizacao.escriturarPagto_inserir(acesso, lanctoRetencao);
						
							if (lanctoRetencao.vl_retencao > 0.)
								Contabilizacao.atualizarCaixa(acesso, lanctoRetencao.data, "REE",
										Global.Orgao.id, Global.exercicio);
						} catch (Exception e) {
							e.printStackTrace();
							Util.erro("Falha no processamento do movimento bancário.", e.getMessage());
						}
					}
				} finally {
					try {
						transacao.close();
					} catch (SQLException e) {
					}
				}
			}
		}

		/**
		 * Follows the payment to its empenho's sub-element in CONTABIL_DESPESA. It returns -1 when
		 * no row matches, and 0 after reporting a query error.
		 */
		private int getIdRegplano(Connection c, int idPagto) {
			String sql = "SELECT D.ID_REGPLANO \n" + "FROM CONTABIL_PAGAMENTO P\n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
					+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" + "WHERE ID_PAGTO = "
					+ idPagto;
			try {
				ResultSet rs = c.createStatement().executeQuery(sql);
				int id_regplano;
				if (rs.next())
					id_regplano = rs.getInt(1);
				else
					id_regplano = -1;
				return id_regplano;
			} catch (Exception exception) {
				Util.erro("Falha ao obter Plano de contas!", exception);
			}
			return 0;
		}

		/**
		 * Sums the empenho's retentions from the latest non-annulled liquidation onward, plus
		 * those with no liquidation. When no such liquidation exists, coalesce compares
		 * ID_LIQUIDACAO with itself, so every retention with a liquidation counts.
		 */
		private double getRetencao(int idRegempenho) {
			String sql = "SELECT SUM(R.VALOR) \n" + "FROM CONTABIL_RETENCAO R \n" + "WHERE R.ID_REGEMPENHO = "
					+ idRegempenho + "\n" + "AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
					+ "AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
					+ "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from \n"
					+ "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and \n"
					+ "LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";

			EddyDataSource.Query qry = this.acesso.newQuery(sql);
			if (qry.next())
				return qry.getDouble(1);
			return 0.0;
		}

		/**
		 * Sums every liquidation of the empenho. The value is then formatted to Brazilian text and
		 * parsed back, which rounds it to the precision the formatter keeps.
		 */
		private double getVlLiquidado(int idRegempenho) {
			
			double vl_liq = 0.00;
			
			String sql = "SELECT SUM(VALOR) \n" + "FROM CONTABIL_LIQUIDACAO \n" + "WHERE ID_REGEMPENHO = "
					+ idRegempenho;
			Vector v = this.acesso.getVector(sql);
			Object r[] = (Object[]) v.get(0);
			vl_liq = Util.extrairDouble(r[0]);
			
			String trunc = Util.parseSqlToBrFloat(vl_liq);
			
			vl_liq = Util.parseBrStrToDouble(trunc);
			
			return vl_liq;
		}

		/**
		 * Sums every payment row of the empenho, with the same format-and-parse rounding as
		 * getVlLiquidado.
		 */
		private double getVlPago(int idRegempenho) {
			
			double vl_pag = 0.00;
			
			String sql = "SELECT SUM(VALOR) \n" + "FROM CONTABIL_PAGAMENTO \n" + "WHERE ID_REGEMPENHO = "
					+ idRegempenho;
			Vector v = acesso.getVector(sql);
			Object r[] = (Object[]) v.get(0);
			vl_pag = Util.extrairDouble(r[0]);
			String trunc = Util.parseSqlToBrFloat(vl_pag);
			
			vl_pag = Util.parseBrStrToDouble(trunc);
			
			return vl_pag;
		}
		
		/**
		 * Uses the same query and rounding as getVlPago: the sum of all CONTABIL_PAGAMENTO rows
		 * for the empenho.
		 */
		private double getVlPagoAnulado (int idRegempenho)
		{
			double vl_pag = 0.00;
			String sql = "SELECT SUM(VALOR) \n" +
					 "FROM CONTABIL_PAGAMENTO \n" +
					 "WHERE ID_REGEMPENHO = "+idRegempenho;
		
			Vector v = this.acesso.getVector(sql);
			Object r[] = (Object[])v.get(0);
			vl_pag = Util.extrairDouble(r[0]);
			String trunc = Util.parseSqlToBrFloat(vl_pag);
			
			vl_pag = Util.parseBrStrToDouble(trunc);
			
			return vl_pag;
		}
	
		/**
		 * Returns the aplicação of the empenho's budget ficha. It gives "" when no row matches, or
		 * after reporting an SQL error.
		 */
		private String getRecurso (int idRegempenho, Connection c)
		{
			String sql = "SELECT F.ID_APLICACAO\n" +
						 "FROM CONTABIL_FICHA_DESPESA F\n" +
						 "INNER JOIN CONTABIL_EMPENHO E ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND E.ID_ORGAO = F.ID_ORGAO\n" +
						 "WHERE E.ID_REGEMPENHO = "+idRegempenho+"\n" +
						 "AND F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);	
			
			try
			{
				ResultSet rs = c.createStatement().executeQuery(sql);
				if(rs.next())
				{
					return Util.extrairStr(rs.getString("ID_APLICACAO"));
				}
			} catch (SQLException ex)
			{
				Util.erro("Falha ao obter recurso!", ex);				
			}
			return "";
		}

		/**
		 * When an advance exists for the empenho, stores the release date, the account and agency
		 * numbers with their check digits, and the bank's FEBRABAN code. The due date is the
		 * release date plus 30 days and the final date adds another 30; for example, a release on
		 * 01/03 gives 31/03 and 30/04. The update runs through acesso, not connection c.
		 */
		private void atualizarAdiantamento(Connection c, int idRegempenho, String data) {
			String sql = "select A.ID_ADIANTAMENTO, A.ID_ORGAO, A.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n" +
						 " WHERE A.ID_REGEMPENHO = "+idRegempenho+" AND A.ID_ORGAO ="+Util.quotarStr(Global.Orgao.id)+"\n" +
						 " AND A.ID_EXERCICIO="+Global.exercicio;
			try
			{
				ResultSet rs = c.createStatement().executeQuery(sql);
				if (rs.next()) {
					Date dtVcto = somarData(Util.parseBrStrToDate(data), 30);
					Date dtFinal = somarData(dtVcto, 30);
					sql = "UPDATE CONTABIL_ADIANTAMENTO SET DT_LIBERACAO=" + Util.parseSqlDate(data)
							+ ", CONTA_NUMERO=(SELECT NUMERO || '-' || DIGITO_CONTA FROM CONTABIL_CONTA WHERE ID_CONTA="
							+ Integer.parseInt(((CampoValor) this.dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo())
							+ " AND ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
							+ ", AGENCIA=(SELECT AGENCIA || '-' || DIGITO_AGENCIA FROM CONTABIL_CONTA WHERE ID_CONTA="
							+ Integer.parseInt(((CampoValor) this.dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo())
							+ " AND ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
							+ ", DT_VENCIMENTO="+ Util.parseSqlDate(dtVcto)
							+ ", DT_FINAL="+ Util.parseSqlDate(dtFinal)
							+ ", FEBRABAN=(SELECT CB.FEBRABAN FROM CONTABIL_BANCO CB INNER JOIN CONTABIL_CONTA CC ON CC.ID_BANCO=CB.ID_BANCO WHERE CC.ID_CONTA="
							+ Integer.parseInt(((CampoValor) this.dlgPagtoLotes.getTxtConta().getSelectedItem()).getCampo())
							+ " AND CC.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ") WHERE ID_ADIANTAMENTO=" + rs.getInt(1)
							+ " AND ID_ORGAO=" + Util.quotarStr(rs.getString(2)) + " AND ID_EXERCICIO = "
							+ Global.exercicio;
					if (!this.acesso.executarSQL(sql))
						Util.erro("Falha ao salvar dados no adiantamento", "Falha");
				}
			} catch (Exception ex)
			{
				Util.erro("Falha ao atualizar adiantamento!", ex);
			}
		}
		
		/**
		 * Sums every retention of the empenho with no filter on orgão, exercise or liquidation,
		 * unlike getRetencao.
		 */
		private double somarRetencao (double valor, int idRegempenho)
		{
			double vl_retencao = 0.00;
			String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R  WHERE R.ID_REGEMPENHO = "+idRegempenho;
			
			EddyDataSource.Query qry = this.acesso.newQuery(sql);
			if(qry.next())
			{
				vl_retencao = qry.getDouble(1);
			}
			return vl_retencao;
		}

		/**
		 * Adds days through GregorianCalendar, so month and year roll over; for example, 15/01
		 * plus 30 days gives 14/02.
		 */
		private Date somarData (Date dt, int quant)
		{
			GregorianCalendar dt_pagto = new GregorianCalendar();
			dt_pagto.setTime(dt);
			dt_pagto.add(Calendar.DATE, quant);
			return dt_pagto.getTime();
		}		
	}
