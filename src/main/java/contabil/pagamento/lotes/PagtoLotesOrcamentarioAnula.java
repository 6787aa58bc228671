/*
 * Reverses budget payments in a batch. For each selected empenho it loads the payments still open,
 * writes a negative-side payment row flagged as an annulment and posts the matching accounting
 * entry. When needed it also writes a liquidation reversal and an advance-refund row.
 * realizarPagtoAnulacao runs the whole batch on a background thread inside one transaction and
 * commits only if the shared cancelar flag is still false at the end. The dialog supplies the
 * date, document, account and progress bar, and is read throughout the loop, so its fields must
 * stay filled until the thread finishes.
 */
package contabil.pagamento.lotes;

import componente.Acesso;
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

/**
 * Realiza anulacao de pagamentos orcamentarios
 */
public class PagtoLotesOrcamentarioAnula {
	
	/**
	 * Gives the transaction for the batch and runs the lookups, generators and plain SQL
	 * executions that the helpers use.
	 */
	private Acesso acesso;
	/**
	 * Decides whether the batch commits. It is set by setCancelar or by a failure during
	 * escrituração, and nothing here resets it, so a reused instance stays cancelled until
	 * setCancelar(false) is called.
	 */
	private boolean cancelar;
	private DlgPagtoLotesAnula dlgPagtoLotesAnula;
	/**
	 * Each entry gives the empenho, subempenho, amount to annul, retention, recurso, historico,
	 * reference date and advance flag used for every payment row found for it.
	 */
	private List<DlgPagtoLotesAnula.EmpenhoAnularPagto> listEmpenhoAnularPagto;
	/**
	 * Empenhos match the query when their TIPO_DESPESA equals either of these two values.
	 */
	private String tipo_despesa, tipo_despesa_sub;
	
	
	/**
	 * Stores the references as given, and the list is iterated later on the worker thread.
	 */
	public PagtoLotesOrcamentarioAnula(Acesso acesso, DlgPagtoLotesAnula dlgPagtoLotesAnula, 
			List<DlgPagtoLotesAnula.EmpenhoAnularPagto> listEmpenhoAnularPagto, String tipo_despesa, String tipo_despesa_sub) {
		this.acesso = acesso;
		this.dlgPagtoLotesAnula = dlgPagtoLotesAnula;
		this.listEmpenhoAnularPagto = listEmpenhoAnularPagto;
		this.tipo_despesa = tipo_despesa;
		this.tipo_despesa_sub = tipo_despesa_sub;
	}
	
	public void setCancelar(boolean cancelar) {
		this.cancelar = cancelar;
	}
	
	/**
	 * Returns at once and does the work on a new thread. msgReforco decides whether a warning
	 * about a partial or full annulment is shown for each payment.
	 */
	public void realizarPagtoAnulacao(boolean msgReforco) {
		new Thread() {
			@Override
			public void run() {

				try {
					// A SQLException while opening the transaction, or during the rollback below,
					// reaches the outer catch and shows the error dialog.
					Connection c = acesso.novaTransacao();
					try {
						anularPagtoEmpenhos(c, msgReforco);  
						// The commit, success message and field clearing happen only while
						// cancelar is false. A cancelled run ends without them and only closes the
						// connection.
						if (!cancelar) {
							c.commit();
							Util.mensagemInformacao("Anulações Realizadas com sucesso! ");
							dlgPagtoLotesAnula.limparCampos();							
						}
					}
					catch(Exception e) {
						// Any exception from the batch, including the bare Exception thrown after
						// an escrituração failure, rolls back every row inserted on c in this run.
						c.rollback();						
					}
					finally{
						try {
							c.close();
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
						// Runs after success and after failure alike, so the cancel button is
						// always available again.
						dlgPagtoLotesAnula.getBtnCancelar().setEnabled(true);//Reabilita o btnCancelar
					}
				}catch(SQLException ex) {
					Util.erro("Falha ao realizar anulações de pagamentos!", ex);
				}			
	
			}
			
		}.start();
		
	}
	
	@SuppressWarnings("unchecked")
	private void anularPagtoEmpenhos(Connection c, boolean msgReforco) throws SQLException, Exception{
		
		// The bar runs from 0 to the number of entries and advances once per entry, not once per
		// payment row.
		dlgPagtoLotesAnula.getProgresso().setVisible(true);		
		dlgPagtoLotesAnula.getProgresso().setMinimum(0);
		int max = listEmpenhoAnularPagto.size();
		dlgPagtoLotesAnula.getProgresso().setMaximum(max);
		int count = 0;
		for(DlgPagtoLotesAnula.EmpenhoAnularPagto e : listEmpenhoAnularPagto) {
			// Prints before incrementing. With three entries the console shows 0/3, 1/3, 2/3 while
			// the bar shows 1, 2, 3.
			System.out.println(count+"/"+max);
			dlgPagtoLotesAnula.getProgresso().setValue(++count);
			
			// Passing the same id as both bounds makes the BETWEEN match a single empenho.
			ResultSet rs = acesso.getQuery(getSqlConsulta(e.getId_empenho(), e.getId_empenho(), e.getId_numSubEmp(), 
					tipo_despesa, tipo_despesa_sub));
			
			// One row comes back per open payment of the empenho. Each row gets its own annulment
			// for the full getValorAnular amount, so an empenho with two open payments is annulled
			// twice.
			while (rs.next()) {
				
				// The id comes from the transaction's connection, and the same id is reused below
				// as the accounting entry id.
				int idPagto = Acesso.generator(c, "GEN_PAGAMENTO");
				
				// regemepenho is the id_regempenho alias from the inner select in getSqlConsulta.
				int idRegempenho = rs.getInt("regemepenho");
				
				String historico = e.getHistorico() + " ORIGEM: ANULACAO DE PAGTO POR LOTES";
				
				// For empenho 45 with subempenho 2 and supplier X, this gives "ANULAÇÃO DE PAGTO
				// EMP.45/2 X". Without a subempenho it gives "ANULAÇÃO DE PAGTO EMP.45 X".
				String historico_banco = "ANULAÇÃO DE PAGTO EMP."+e.getId_empenho();
				if(e.getId_numSubEmp() > 0) {			
					historico_banco += "/"+e.getId_numSubEmp();
				}
				historico_banco += " "+ rs.getString("NOME");
				
				//obtendo valor liquido
				double vl_liquido = e.getValorAnular() + e.getValorRetencao();
				
				// tipo do documento
				String tipoDocto = rs.getString("TIPO_DOCUMENTO");
				
				//Obtendo o id da ficha
				int idFicha = rs.getInt("id_ficha");
				

				// Only the account id and the document type are bound parameters. Everything else
				// is concatenated, with text values going through Util.quotarStr. ID_ORIGEM is
				// always NULL.
				String sql2 = "INSERT INTO CONTABIL_PAGAMENTO "
					+ "(ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, "
					+ "ID_ORIGEM, DOCUMENTO, HISTORICO, VALOR, VL_LIQUIDO, VL_RETENCAO, "
					+ "ID_RECURSO, COMP_CADASTRO, COMP_ALTERACAO, TIPO_DOCUMENTO,DATA_REFERENCIA) VALUES (" 
						+ idPagto + ", " 
						+ "'S', " 
						+ idRegempenho + ", "
						+ Global.exercicio + ", " 
						+ Util.quotarStr(Global.Orgao.id) + ", "
						+ Util.parseSqlDate(dlgPagtoLotesAnula.getTxtData().getText()) + ", "
						+ "?, "
						+ "NULL, " 
						+ Util.quotarStr(dlgPagtoLotesAnula.getTxtDocumento().getText()) + ", " + Util.quotarStr(historico) + ", "
						+ e.getValorAnular() + ", " 
						+ vl_liquido + ", "
						+ e.getValorRetencao() + ", "
						+ Util.quotarStr(e.getRecurso()) + ", "
						+ Global.Competencia.getValue() + ", "
						+ Funcao.getCompetenciaHoje(acesso) + ", " 
						+ "?, " 
						+ Util.parseSqlDate(e.getDataRef())
						+ ")";


				PreparedStatement psPagto = c.prepareStatement(sql2);
				try {
					// The account comes from the selected combo item's campo. A non-numeric value
					// throws here, outside the catch below, so the run rolls back without the
					// alert and without setting cancelar.
					psPagto.setInt(1, Integer.parseInt(((CampoValor)dlgPagtoLotesAnula.getTxtConta().getSelectedItem()).getCampo()));
					psPagto.setString(2, tipoDocto);
					psPagto.executeUpdate();
				} finally {
					psPagto.close();
				}

				// Any failure in this block alerts the user, sets cancelar and throws, so
				// realizarPagtoAnulacao rolls the batch back.
				try {
					//Escriturando
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = dlgPagtoLotesAnula.getTxtData().getText();
					lancto.id_exercicio = Global.exercicio;
					lancto.id_ficha = idFicha;
					lancto.id_lancto = idPagto;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "POA";
					lancto.evento = "PGO";
					//Obtendo reforco
					double valor1 = e.getValorAnular() * -1.0;
					// Sums VALOR across every payment row of the regempenho, annulment rows
					// included.
					double valor2 = getVlPago(idRegempenho);
					// With getValorAnular -300 and a paid sum of 500, valor1 is 300, which is
					// below 500, so reforco is N. If valor1 reaches or exceeds the paid sum,
					// reforco is S. These are the partial and full cases the messages describe.
					if (valor1 < valor2)
						lancto.reforco = "N";
					else
						lancto.reforco = "S";
					lancto.valor = e.getValorAnular();
					lancto.documento = dlgPagtoLotesAnula.getTxtDocumento().getText();
					lancto.historico = historico;
					lancto.historico_banco = historico_banco;
					lancto.id_conta = Integer.valueOf(((CampoValor)dlgPagtoLotesAnula.getTxtConta().getSelectedItem()).getCampo());
					lancto.vl_retencao = e.getValorRetencao();
					// The subelemento argument is only read in the pre-2013 branch of
					// getId_regplano. From 2013 on, the plan account is found through the payment
					// just inserted.
					lancto.id_regplano = getId_regplano(idPagto, "");
					lancto.id_regempenho = e.getId_empenho();
					lancto.id_aplicacao = e.getRecurso();
					// Keeps the first two characters of the aplicação and pads with five zeros, so
					// "0110000" becomes "0100000". A recurso shorter than two characters throws
					// here and is handled by the catch below.
					lancto.id_recurso = lancto.id_aplicacao.substring(0, 2)
							+ "00000";
					lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
					lancto.id_orgao = Global.Orgao.id;
					lancto.id_exercicio = Global.exercicio;
					Contabilizacao.escriturarPagto_inserir(acesso, lancto);
					
					//Emitir anuncio de pagamento para ser devolvido
					if (msgReforco) {
						if (lancto.reforco.equals("N")) {
							Util.mensagemAlerta("ATENÇÃO. A anulação a ser efetuada é menor que o valor pago por este empenho.\n"
									+ "O valor anulado será depositado no banco ou caixa indicado. Se houve retenções\n"
									+ "e tiverem que ser devolvidas  parcialmente, será  necessário  a  emissão  de  empenhos\n"
									+ "extras dos valores. Se o valor não tiver que ser pago novamente, será necessario\n"
									+ "a anulação do empenho pelo mesmo valor");
						} else {
							Util.mensagemAlerta("ATENÇÃO. A anulação a ser efetuada é igual ao valor pago por este empenho. O valor\n"
									+ "anulado será depositado no banco ou caixa indicado. Se houve retenções, os\n"
									+ "valores da receita extra serão lanctos automaticamente e dos pagamentos extra das\n"
									+ " retenções devem ser anulados!");
						}
					}
					// The liquidation reversal happens only for subempenhos, and only when
					// lancto.valor after escriturarPagto_inserir differs from the requested amount
					// once both are truncated to two decimals.
					if (e.getId_numSubEmp() > 0) {
						if (Util.truncarValor(e.getValorAnular(), 2) != Util
								.truncarValor(lancto.valor, 2)) {
							// efetuar o estorno da liquidacao de forma
							// automatica
							int id_chave = Acesso
									.generator(c, "GEN_LIQUIDACAO");
							// The reversal takes the aplicação of the non-annulled liquidation,
							// which getAplicacaoLiquidacao reads from the column for the exercise
							// year.
							String sql_liquidacao = "INSERT INTO CONTABIL_LIQUIDACAO "
									+ "(ID_REGEMPENHO, ANULACAO, VALOR, DATA, ID_LIQUIDACAO, "
									+ "VENCIMENTO, HISTORICO, DOCUMENTO, ID_PATRIMONIO, ID_APLICACAO, "
									+ "OPERADOR) VALUES (" + idRegempenho
									+ ", 'S', " + lancto.valor + ", "
									+ Util.parseSqlDate(lancto.data) + ", "
									+ id_chave + ", null, "
									+ Util.quotarStr(lancto.historico) + ", "
									+ Util.quotarStr(lancto.documento)
									+ ", null, "
									+ getAplicacaoLiquidacao(idRegempenho)
									+ ","
									+ Util.quotarStr(Global.Usuario.login)
									+ ")";
							// A failed insert only shows an error. The loop continues and the
							// batch can still commit.
							if (!acesso.executarSQL(sql_liquidacao)) {
								Util.erro("Falha ao inserir liquidacao da anulação.", acesso
										.getUltimaMensagem());
							}
						}
					}
				} catch (Exception ex) {
					Util.mensagemAlerta("Falha ao realizar a anulação dos pagamentos orçamentários." + ex);
					cancelar = true;
					throw new Exception();
				}
				
				
				// Inserindo devolucao de dinheiro no SUPRIMENTO
				if (Global.adiantamento) {
					// Runs only when advances are enabled globally and the entry is marked as an
					// advance. It also requires an advance row for the regempenho to exist.
					if (e.getAdiantamento().equals("S")) {
						// Obter id do adiantamento
						String sql = "SELECT A.ID_ADIANTAMENTO "
								+ "FROM CONTABIL_ADIANTAMENTO A "
								+ "WHERE A.ID_REGEMPENHO = " + idRegempenho;
						EddyDataSource.Query qry = acesso.newQuery(sql);
						if (qry.next()) {
							double valor_anulado = e.getValorAnular();
							// This id comes from acesso.getConexao() through generatorFirebird,
							// not from c.
							int id_adiantamento_dev = Acesso
									.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_ADIANTAMENTO_DEV");
							sql = "INSERT INTO CONTABIL_ADIANTAMENTO_DEVOLUCAO "
									+ "\n(ID_ADIANTAMENTO_DEV, DATA, OBSERVACAO, "
									+ "VALOR, ID_ADIANTAMENTO, ID_ORGAO, "
									+ "ID_EXERCICIO, CONTA) "
									+ "\nVALUES ("
									+ id_adiantamento_dev
									+ ", "
									+ Util.parseSqlDate(dlgPagtoLotesAnula.getTxtData().getText())
									+ ", "
									+ Util.quotarStr(historico)
									+ ", "
									+ valor_anulado
									+ ", "
									+ qry.getInt(1)
									+ ","
									+ Util.quotarStr(Global.Orgao.id)
									+ ", "
									+ Global.exercicio
									+ ", "
									+ Util
											.quotarStr(((CampoValor) dlgPagtoLotesAnula.getTxtConta()
													.getSelectedItem())
													.getCampo()) + ")";
							// As with the liquidation, a failed insert is reported and printed but
							// does not cancel the batch.
							if (!acesso.executarSQL(sql)) {
								Util.erro(
										"Falha ao salvar dados no adiantamento",
										"Falha");
								System.out.println("Erro - "
										+ acesso.getUltimaMensagem());
							}
						}
					}
				}				
			}			
			rs.close();
			
		}
		
	}
	
	/**
	 * Reads the first column of the first row of the matrix, which holds the SUM for the
	 * regempenho.
	 */
	@SuppressWarnings("unchecked")
	private double getVlPago(int idRegEmpenho) {
		Vector vct;
		String sql;
		sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = "+idRegEmpenho;		
		vct = acesso.getMatrizPura(sql);
		
		return Util.extrairDouble(((Object[]) vct.get(0))[0]);
	}
	
	@SuppressWarnings("unchecked")
	private int getAplicacaoLiquidacao(int id_regempenho) {
		Vector vct;
		String sql;
		// Before 2013 the aplicação is in ID_APLICACAO, and from 2013 on it is in ID_APLICACAO13.
		// The first returned row wins when several non-annulled liquidations exist.
		if (Global.exercicio < 2013) {
			sql = "SELECT ID_APLICACAO FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'N' "
					+ "AND ID_REGEMPENHO = " + id_regempenho;
		} else {
			sql = "SELECT ID_APLICACAO13 FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'N' "
					+ "AND ID_REGEMPENHO = " + id_regempenho;
		}
		vct = acesso.getVector(sql);
		return Util.extrairInteiro(((Object[]) vct.get(0))[0]);
	}
	/**
	 * Obtendo plano de conta pelo id_pagto
	 */

	private int getId_regplano(int id_pagto, String id_subelemento){
		String sql;

		// Before 2013 the plan account is derived from the despesa code: '3' plus its first eight
		// characters, at level 6, within the exercise.
		if (Global.exercicio < 2013) {
			sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n"
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n"
					+ "WHERE d.ID_EXERCICIO = "+Global.exercicio+" and P.NIVEL = 6 AND D.ID_DESPESA = "
					+ Util.quotarStr(id_subelemento);
		} else {
			// Obtendo idRegPlano pelo subelemento do empenho do pagamento
			sql = "SELECT D.ID_REGPLANO FROM CONTABIL_PAGAMENTO P\n"
				+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
				+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
				+ "WHERE ID_PAGTO = " + id_pagto;
		}
		try {
			EddyDataSource.Query qry = acesso.newQuery(sql);
			int id_regplano;

			// Returns -1 when no plan account matches. Query failures are wrapped in a
			// RuntimeException.
			if (qry.next()) {
				id_regplano = qry.getInt(1);
			} else {
				id_regplano = -1;
			}
			return id_regplano;

		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	private double getRetencao(int idRegempenho) {
						
		// Counts retentions with no liquidation, plus those whose liquidation id is at or after
		// the latest non-annulled liquidation. When no non-annulled liquidation exists, coalesce
		// compares the id to itself, so every retention with a liquidation counts.
		String sql =  "SELECT SUM(R.VALOR) \n" 
		+ "FROM CONTABIL_RETENCAO R \n"
		+ "WHERE R.ID_REGEMPENHO = " + idRegempenho + "\n"	
			+ "AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
			+ "AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
		+ "and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from \n"
			+ "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and \n"
			+ "LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
				
		EddyDataSource.Query qry = acesso.newQuery(sql);
		
		// Returns 0.0 only when the query yields no row at all.
		if (qry.next()) {
			return qry.getDouble(1);
		}
		return 0.0;
	}
	
	@SuppressWarnings("unchecked")
	private double getVlLiquidado(int idRegempenho) {
		Vector vct;
		String sql;
		// The sum covers every liquidation row of the regempenho, annulments included.
		sql = "SELECT SUM(VALOR) \n" +
				"FROM CONTABIL_LIQUIDACAO \n" +
				"WHERE ID_REGEMPENHO = "+idRegempenho;		
		vct = acesso.getVector(sql);
		//Abaixo adaptacao para valor ficar neste formato: 0.00
		double vl_liq = Util.extrairDouble(((Object[]) vct.get(0))[0]);
		// Formatting to the Brazilian text form and parsing it back leaves the value in the 0.00
		// shape.
		String trunc = Util.parseSqlToBrFloat(vl_liq);
		vl_liq = Util.parseBrStrToDouble(trunc);		
		return vl_liq;
	}

	private void atualizarAdiantamento(Connection c, int idRegempenho, String data) {		
		String sql =  "select A.ID_ADIANTAMENTO, A.ID_ORGAO, A.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n " 
		+ "WHERE A.ID_REGEMPENHO = " + idRegempenho + " AND A.ID_ORGAO =" +  Util.quotarStr(Global.Orgao.id) 
		+ "\n AND A.ID_EXERCICIO="
		+ Global.exercicio;
		
		try {
			// Runs on the caller's connection c, so the lookup sees rows inserted earlier in the
			// same transaction.
			ResultSet rs = c.createStatement().executeQuery(sql); 
			if (rs.next()) {
				// Calcular Data
				java.util.Date dtVcto = somarData(Util.parseBrStrToDate(data), 30);
				java.util.Date dtFinal = somarData(dtVcto, 30);
				// Account number, agency and FEBRABAN code are copied through subqueries on the
				// account selected in the dialog, limited to the current orgão.
				sql = "UPDATE CONTABIL_ADIANTAMENTO SET DT_LIBERACAO="
				+ Util.parseSqlDate(data) + ", CONTA_NUMERO=(SELECT"
				+ " NUMERO || '-' || DIGITO_CONTA FROM CONTABIL_CONTA WHERE ID_CONTA="
				+ Integer.parseInt(((CampoValor)dlgPagtoLotesAnula.getTxtConta().getSelectedItem()).getCampo())
				+ " AND ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
				+ ", AGENCIA=(SELECT AGENCIA || '-' || DIGITO_AGENCIA FROM"
				+ " CONTABIL_CONTA WHERE ID_CONTA="
				+ Integer.parseInt(((CampoValor)dlgPagtoLotesAnula.getTxtConta().getSelectedItem()).getCampo())
				+ " AND ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ")"
				+ ", DT_VENCIMENTO=" + Util.parseSqlDate(dtVcto) + ""
				+ ", DT_FINAL=" + Util.parseSqlDate(dtFinal) + ""
				+ ", FEBRABAN=(SELECT CB.FEBRABAN FROM CONTABIL_BANCO CB"
				+ " INNER JOIN CONTABIL_CONTA CC ON CC.ID_BANCO=CB.ID_BANCO WHERE "
				+ "CC.ID_CONTA=" + Integer.parseInt(((CampoValor)dlgPagtoLotesAnula.getTxtConta()
				.getSelectedItem()).getCampo()) + " AND CC.ID_ORGAO="
				+ Util.quotarStr(Global.Orgao.id) + ")"
				+ " WHERE ID_ADIANTAMENTO=" + rs.getInt(1)
				+ " AND ID_ORGAO=" + Util.quotarStr(rs.getString(2))
				+ " AND ID_EXERCICIO = " + Global.exercicio;
				if (!acesso.executarSQL(sql))
					Util.erro("Falha ao salvar dados no adiantamento", "Falha");
			}
		} catch (Exception ex) {
			// Errors are shown but not rethrown, so the caller continues.
			Util.erro("Falha ao atualizar adiantamento!", ex);
		}
	}
	
	private Date somarData(Date dt, int quant) {
		GregorianCalendar dt_pagto = new GregorianCalendar();
		dt_pagto.setTime(dt);
		// Adding to DAY_OF_MONTH rolls over months and years: 20 January plus 30 days is 19
		// February in a non-leap year.
		dt_pagto.add(Calendar.DAY_OF_MONTH, quant);
		return dt_pagto.getTime();
	}
	boolean isCaixaAberto(String data) {
		String cond = "ID_EXERCICIO = " + Global.exercicio
				+ " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ " AND DATA = " + Util.parseSqlDate(data);
		// A caixa is open for a date when at least one CONTABIL_CAIXA row exists for the exercise,
		// orgão and that date.
		int qtde = acesso.nItens("CONTABIL_CAIXA", cond);

		if (qtde == 0) {
			String[] opcoes = { "Sim", "Não" };
			// Closing the dialog returns neither option as YES, so it counts as refusing.
			if (JOptionPane
					.showOptionDialog(
							dlgPagtoLotesAnula,
							"Data referente a um caixa não existente. Deseja abrir um novo caixa?",
							"Confirmação", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, opcoes,
							opcoes[0]) == JOptionPane.YES_OPTION) {
				
				Global.cadastrarCaixa(acesso, data);

				// Rechecks after registering. If no row was created, the user is asked again, and
				// this repeats until a caixa exists or the user declines.
				return isCaixaAberto(data);
			} else
				return false;
		}
		return true;
	}
	
	String getSqlConsulta(int empenho1, int empenho2, int subEmp, String tipo_despesa, String tipo_despesa_sub)
	{
		// The inner select returns one row per non-annulled payment with a positive value, joined
		// to the supplier of the same orgão and to the subelemento despesa.
		String sql = "SELECT regemepenho, EMPENHO, SUBEMP, NOME, ID_FICHA, ID_REGEMPENHO, ID_CONTA, VALOR, "
				+ " DOCUMENTO, ID_DESPESA, ID_RECURSO, ID_FORNECEDOR, ADIANTAMENTO, VL_EMPENHO,\n TIPO_DOCUMENTO, "
				+ "DATA_REFERENCIA, DATA  FROM (\n SELECT E.id_regempenho as regemepenho, E.id_empenho As EMPENHO, E.numero AS SUBEMP, "
				+ "F.NOME,\n E.ID_FICHA, E.ID_REGEMPENHO, P.ID_CONTA, P.VALOR, P.DOCUMENTO, "
				+ "D.ID_DESPESA, P.ID_RECURSO,\n E.ID_FORNECEDOR, E.ADIANTAMENTO, e.VALOR "
				+ "as VL_EMPENHO, P.TIPO_DOCUMENTO,\n P.DATA_REFERENCIA, P.DATA\n "
				+ "FROM CONTABIL_EMPENHO E\n inner join CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
				+ "and P.ANULACAO='N' and P.valor >0\n INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR "
				+ "AND F.ID_ORGAO = E.ID_ORGAO\n INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n "
				+ "WHERE E.ID_EMPENHO between "+ empenho1 +" and "+ empenho2 +"\n "
				+ "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n "
				+ "AND (E.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n "
				+ "OR E.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa_sub) + ")\n "
				+ "AND E.ID_EXERCICIO = " + Global.exercicio + " \n";
				
				// Zero or a negative number means no subempenho filter, so all numbers of the
				// empenho are returned.
				if ( subEmp > 0 )
					sql += " AND E.NUMERO = " + subEmp;
				
				// Drops every empenho row whose regempenho already has any annulment payment, so a
				// payment annulled once is never offered again. Rows are ordered by empenho and
				// then subempenho.
				sql += ") WHERE (SELECT count(PE.ANULACAO) FROM contabil_pagamento "
				+ "PE WHERE PE.id_regempenho = regemepenho AND PE.ANULACAO='S')=0 ORDER BY EMPENHO, SUBEMP";
		
		return sql;
	}
	

}
