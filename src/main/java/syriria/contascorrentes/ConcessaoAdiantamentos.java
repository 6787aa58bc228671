/*
 * Reads advance-grant rows from SYRIRIA_CONCESSAO_ADIANTAMENTO for the chosen organs and year, and
 * turns each row whose debit or credit account belongs to current account 19 into a
 * ConcessaoAdiantamentos_ entry. The constructor fixes the account list first. exportar then
 * queries the rows, checks each creditor identification, and splits each value into opening
 * balance or month movement. Entries that share a current-account id are merged, and the merged
 * entries are appended to the caller's list. Problems with a row go to the log instead of stopping
 * the export.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.ConcessaoAdiantamentos_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the entries for current account 19 (advance grants) from SYRIRIA_CONCESSAO_ADIANTAMENTO,
 * with one entry per current-account id holding its opening balance and its movement for the
 * month.
 */
public class ConcessaoAdiantamentos {

	private Connection transacao;
	private int id_exercicio;
	private Conjunto orgaos;
	private int mes;
	private LogInterface log;
	private boolean validar;
	/**
	 * Holds account codes in quoted form, because they are put straight into the SQL text;
	 * exportar strips the quotes to compare them with column values.
	 */
	private Conjunto contasContabeis;
	/**
	 * When true, the query takes every month up to mes, so earlier months feed the opening
	 * balance; when false, only mes itself is read and the opening balance stays zero.
	 */
	private boolean calcularSaldoAnterior;

	public ConcessaoAdiantamentos(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar,Acesso acesso, boolean calcularSaldoAnterior) {
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.calcularSaldoAnterior=calcularSaldoAnterior;
		this.contasContabeis=new Conjunto();
		// The branch tests the global exercise year, not the id_exercicio argument. From 2018 on,
		// the accounts linked to current account 19 come from the database, so the list may be
		// empty, which exportar reports before stopping.
		if(Global.exercicio>2017) {
			List<String>contasContaCorrente=new ArrayList<>();
			contasContaCorrente=Funcao.getContasContaCorrente(transacao, "19", id_exercicio);
			for (String conta : contasContaCorrente) {
				this.contasContabeis.addElemento(conta);
			}
		}else {
			// Before 2018 one fixed account is used; its quotes are kept because the element goes
			// straight into the SQL IN list.
			this.contasContabeis.addElemento("'894310000'");
		}
	}

	/**
	 * Appends to entradas without clearing it, so calling twice with the same list adds the
	 * entries twice. Each row is checked on its debit side and then on its credit side, so a row
	 * whose two accounts are both in the set yields two entries.
	 */
	public void exportar(List<ContaCorrente> entradas) throws SQLException {
		Map<String, ContaCorrente> adiantamentos = new HashMap<String, ContaCorrente>();
		Set<String> contasset = new HashSet<String>();

		// With no accounts the IN lists would be empty, so the method logs a warning and adds
		// nothing.
		if (contasContabeis.size() == 0) {
			log.addLogItem("Conta Corrente", "Conta corrente 19 - ADIANTAMENTOS-CONCESSÃO não possui contas vinculadas!",TipoItemLog.Atencao);
			return;
		}

		for (int i = 0; i < contasContabeis.size(); i++) {
			String s = contasContabeis.getElementoAt(i);
			// Column values come without quotes, so the set is built from unquoted codes for the
			// contains checks.
			contasset.add(s.replace("'", ""));
		}

		int contador = 0;

		// The organ and account lists are joined into the text; only the year and the month are
		// bound parameters, in that order.
		String sql="select\n" 
				+ "NATUREZA_DEBITO,\n" + 
				"NATUREZA_CREDITO,\n" + 
				"ID_REGPLANO_DEBITO,\n" + 
				"ID_REGPLANO_CREDITO,\n" + 
				"ID_PLANO_DEBITO,\n" + 
				"ID_PLANO_CREDITO,\n" + 
				"ID_TRIBUNAL,ID_EMPENHO,\n" + 
				"DATA,\n" + 
				"UE,\n" + 
				"UO,\n" + 
				"ID_TIPO,\n" + 
				"CPF_CNPJ,\n" + 
				"ID_ORGAO,\n" + 
				"DT_PAGTO,\n" + 
				"ID_EXERCICIO,\n" + 
				"VALOR,\n" + 
				"MES,\n" + 
				"TIPO,\n" + 
				"ID_LANCTO,\n" + 
				"ID_EXERCICIO_EMP,\n" + 
				"PERIODO_APLICACAO\n" + 
				"from SYRIRIA_CONCESSAO_ADIANTAMENTO\n" + 
				"where ID_ORGAO in "+ orgaos+" and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in "+ contasContabeis+ " or ID_PLANO_CREDITO in "+contasContabeis+")"
				+ " and MES "+(calcularSaldoAnterior?"<=":"=")+" ?";

		System.out.println(sql);
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_exercicio);
		ps.setInt(2, mes);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {

			contador++;
			String id_debito = rs.getString("ID_PLANO_DEBITO");
			String id_credito = rs.getString("ID_PLANO_CREDITO");

			// Any exception on the debit side is printed and swallowed, and the same row still
			// goes on to its credit side.
			try {
				if (contasset.contains(id_debito)) {

					ConcessaoAdiantamentos_ c = new ConcessaoAdiantamentos_();

					c.setContaContabil(id_debito);
					c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
					c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
					c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

					c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
					c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

					System.out.println("Tipo: " + rs.getString("TIPO"));

					String tipo = "";

					try {
						// The java.util.Date built from getTime keeps only the instant of the SQL
						// date.
						if (rs.getDate("DT_PAGTO") != null) {
							c.setDataPagamento(new Date(rs.getDate("DT_PAGTO").getTime()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// getInt gives 0 for both zero and SQL NULL, so either case falls back to a
					// 30-day application period.
					if (rs.getInt("PERIODO_APLICACAO") == 0) {
						c.setPeriodoAplicacao(30);
					} else {
						c.setPeriodoAplicacao(rs.getInt("PERIODO_APLICACAO"));
					}

					int id_tipo = rs.getInt("ID_TIPO");
					String cpf_cnpj = rs.getString("CPF_CNPJ");

					// A continue here skips the rest of the row, including its credit side.
					if ((cpf_cnpj == null) || (id_tipo == 0) || (id_tipo > 10)) {

						String nome_campo = "Concessão adiantamentos - Conta: " + id_debito;
						log.addLogItem(nome_campo, "Problema na identificação do fornecedor.",
								"CPF/CNPJ: " + cpf_cnpj + "; Tipo:" + rs.getString("TIPO") + "; Id.: "
										+ rs.getString("ID_LANCTO"),
								TipoItemLog.Critico);
						continue;
					}

					boolean problemaId;
					try {
						// Types 1, 2 and 3 map to CNPJ, CPF and special identification; 10 is a
						// special identification tagged "10"; 4 to 9 become a generic inscription
						// that carries the type.
						switch (id_tipo) {

						case 1:

							c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
							break;

						case 2:

							c.getCredor().setCPF(new CPF_(cpf_cnpj));
							break;

						case 3:

							c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));

							break;

						case 10:

							IdentificacaoEspecial_ aIdentificacao = new IdentificacaoEspecial_(cpf_cnpj);

							aIdentificacao.setTipo("10");
							c.getCredor().setIdentificacaoEspecial(aIdentificacao);

							break;

						default:

							c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));

							break;
						}

						problemaId = false;

					} catch (CPF_.CPFInvalidoException ex) {
						problemaId = true;
					} catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
						problemaId = true;
					} catch (CNPJ_.CNPJInvalidoException ex) {
						problemaId = true;
					}
					
					// Any of the three validation exceptions from the identification constructors
					// lands here; the row is logged and its credit side is skipped.
					if (problemaId) {
						String nome_campo = "Concessão adiantamentos - Conta: " + id_debito;
						log.addLogItem(nome_campo, "Problema na identificação do fornecedor.","CPF/CNPJ: " + cpf_cnpj + " Tipo pessoa: " + id_tipo, TipoItemLog.Critico);
						continue;
					}

					// Preenche os campos de saldo anterior e movimento do mes
					// se o movimento é a menos do que o mês de referência, lançamos no valor
					// inicial
					double vl = rs.getDouble("VALOR");
					double vl_inicial;
					// Example with mes = 5: a row with MES 3 and VALOR 100 gives vl_inicial 100
					// and vl 0, while a row with MES 5 gives vl_inicial 0 and vl 100.
					if (rs.getInt("MES") < mes) {
						vl_inicial = vl;
						vl = 0;
					} else {
						vl_inicial = 0;
					}

					// The debit side passes its values in the third and fifth value positions,
					// with the flag set when the debit nature is "C". The entry is kept only if
					// this call returns true.
					if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

						// The first entry for a current-account id is stored as it is; later ones
						// only add their movement into it, so the stored entry keeps the first
						// row's other fields.
						ContaCorrente cc = adiantamentos.get(c.getIdCorrente());

						if (cc == null) {
							adiantamentos.put(c.getIdCorrente(), c);
						} else {

							MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());

						}

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// This runs outside the try above, so an exception here leaves exportar.
			if (contasset.contains(id_credito)) {

				ConcessaoAdiantamentos_ c = new ConcessaoAdiantamentos_();

				c.setContaContabil(id_credito);
				c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
				c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
				c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

				c.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMP"));
				c.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

				try {
					if (rs.getDate("DT_PAGTO") != null) {
						c.setDataPagamento(new Date(rs.getDate("DT_PAGTO").getTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (rs.getInt("PERIODO_APLICACAO") == 0) {
					c.setPeriodoAplicacao(30);
				} else {
					c.setPeriodoAplicacao(rs.getInt("PERIODO_APLICACAO"));
				}

				int id_tipo = rs.getInt("ID_TIPO");
				String cpf_cnpj = rs.getString("CPF_CNPJ");

				// Types above 10 are logged here, so only types 1 to 10 reach the switch on this
				// side.
				if ((cpf_cnpj == null) || (id_tipo == 0) || (id_tipo > 10)) {

					// FIXME: Isso pode ser devido a lançamentos de variação ou de abertura

					String nome_campo = "Concessão adiantamentos - Conta: " + id_credito;
					// Unlike the debit side, this case only logs and does not continue; no credit
					// entry is built, and the loop moves on because nothing else follows for the
					// row.
					log.addLogItem(nome_campo, "Problema na identificação do fornecedor.",
							"CPF/CNPJ: " + cpf_cnpj + "Emp.: " + c.getNumeroEmpenho()
									+ " Veja se o problema é abertura de exercício ou lancto por variação",
							TipoItemLog.Critico);

				} else {

					boolean problemaId;
					try {
						switch (id_tipo) {

						case 1:

							c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
							break;

						case 2:

							c.getCredor().setCPF(new CPF_(cpf_cnpj));
							break;

						case 3:

							c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));

							break;

						case 10:

							IdentificacaoEspecial_ aIdentificacao = new IdentificacaoEspecial_(cpf_cnpj);

							aIdentificacao.setTipo("10");
							c.getCredor().setIdentificacaoEspecial(aIdentificacao);

							break;

						default:

							c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));

							break;
						}

						problemaId = false;

					} catch (CPF_.CPFInvalidoException ex) {
						problemaId = true;
					} catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
						problemaId = true;
					} catch (CNPJ_.CNPJInvalidoException ex) {
						problemaId = true;
					}

					if (problemaId) {
						String nome_campo = "Concessão adiantamentos - Conta: " + id_credito;
						log.addLogItem(nome_campo, "Problema na identificação do fornecedor.",
								"CPF/CNPJ: " + cpf_cnpj + " Tipo pessoa: " + id_tipo, TipoItemLog.Critico);
						continue;
					}

					// Preenche os campo de saldo anterior e movimento do mes
					// se o movimento é a menos do que o mês de referência, lançamos no valor
					// inicial
					double vl = rs.getDouble("VALOR");
					double vl_inicial;
					if (rs.getInt("MES") < mes) {
						vl_inicial = vl;
						vl = 0;
					} else {
						vl_inicial = 0;
					}

					// The credit side mirrors the debit call, using the second and fourth value
					// positions, with the flag taken from the credit nature.
					if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {

						ContaCorrente cc = adiantamentos.get(c.getIdCorrente());

						if (cc == null) {
							adiantamentos.put(c.getIdCorrente(), c);
						} else {

							MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());

						}

					}

				}

			}

		}

		// Under JDBC, closing the statement also closes its result set; this line is reached only
		// if the loop ends without an exception.
		rs.getStatement().close();

		// Each map value is one merged entry per current-account id; HashMap order is not defined,
		// so the entries are appended in no set order.
		entradas.addAll(adiantamentos.values());

	}

}
