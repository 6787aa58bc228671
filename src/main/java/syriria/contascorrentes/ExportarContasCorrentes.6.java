package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PreEmpenho_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The static methods shown build a new map of ContaCorrente records keyed by getIdCorrente from
 * the map passed as mapaAnterior, one method per year's stage 0.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

	private Map mapaAnterior;

	/**
	 * Records in mapaAnterior are changed in place and reused as values of the returned map. Their
	 * account is rewritten, and the first record seen for a key absorbs the movements of later
	 * records with that key, so the caller's map no longer holds its original values.
	 */
	private static Map<String, syriria.contascorrentes.ContaCorrente> prepararMapaAnterior2019Etapa0(Acesso a,
			Map<String, syriria.contascorrentes.ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos,
			String subver, Connection transacao) throws SQLException {
		Map<String, String> mapContas = getMapaContas2019Etapa0(a);
		Map<String, syriria.contascorrentes.ContaCorrente> novoMapa = new HashMap<String, syriria.contascorrentes.ContaCorrente>(
				mapaAnterior.size());
		getContasCorrentesMortas2019();
		getDomicilioBancario2019();
		for (syriria.contascorrentes.ContaCorrente cc : mapaAnterior.values()) {
			String novaConta = mapContas.get(cc.getContaContabil());
			// Records on 218810199 are dropped here and rebuilt below from
			// SYRIRIA_CREDOR_FORNECEDOR rows of month 0.
			if (cc.getContaContabil() != null && cc.getContaContabil().equals("218810199")) {
				continue;
			}
			if (novaConta != null) {
				cc.setContaContabil(novaConta);
				// The key is read after the account is rewritten, so it reflects the new code.
				// Records that end up with the same key are merged, not duplicated.
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			} else {
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			}
		}
		Conjunto contasContabeis = new Conjunto();
		contasContabeis.addElemento("218810199");
		Set<String> contasset = new HashSet<String>();
		for (int i = 0; i < contasContabeis.size(); i++) {
			String s = contasContabeis.getElementoAt(i);
			contasset.add(s);
		}
		new HashMap<>();
		// Only the exercise is bound as a parameter. The organ and account lists go into the text
		// through the Conjunto string form, and MES = 0 limits the rows to month 0.
		String sql = "select\n" + "NATUREZA_DEBITO,\n" + "NATUREZA_CREDITO,\n" + "ID_TRIBUNAL,\n" + "CPF_CNPJ,\n"
				+ "CPF_CNPJ2,\n" + "ID_TIPO,\n" + "ID_REGPLANO_DEBITO,\n" + "ID_REGPLANO_CREDITO,\n"
				+ "ID_PLANO_DEBITO,\n" + "ID_PLANO_CREDITO,\n" + "MES,\n" + "VALOR,\n" + "TIPO,\n" + "ID_LANCTO,\n"
				+ "ID_TIPO2\n" + "from SYRIRIA_CREDOR_FORNECEDOR\n" + "where ID_ORGAO in " + orgaos
				+ " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in "
				+ contasContabeis + ") and MES = 0";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, Global.exercicio);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			String id_debito = rs.getString("ID_PLANO_DEBITO");
			String id_credito = rs.getString("ID_PLANO_CREDITO");
			// Debit side, where the row's debit account is the tracked one. The party comes from
			// CPF_CNPJ/ID_TIPO or CPF_CNPJ2/ID_TIPO2, depending on the prefix of the opposite
			// account. If the chosen document is null, CPF_CNPJ/ID_TIPO is used.
			if (contasset.contains(id_debito)) {
				CredorFornecedor_ cf = new CredorFornecedor_();
				cf.setContaContabil(id_debito);
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				String cpf_cnpj = null;
				int id_tipo;
				if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				if (cpf_cnpj == null) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " +
						rs.getString("TIPO");
				// A row that fails a check is logged as critical and skipped. The continue leaves
				// the whole row, so the credit-side block below is not reached for it.
				if (rs.getString("ID_TIPO") == null || cpf_cnpj == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_debito,
							"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
					continue;
				}
				if (cpf_cnpj == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Recontabilize", "Relacionamento quebrado",
							TipoItemLog.Critico);
					continue;
				}
				boolean problemaId;
				try {
					// Type 1 builds a CNPJ, 2 a CPF and 3 a special identification. Any other type
					// is kept as a generic inscription with its code. Validation failures in these
					// constructors are logged and the row is skipped.
					switch (id_tipo) {
					case 1:
						cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
						break;
					case 2:
						cf.getCredor().setCPF(new CPF_(cpf_cnpj));
						break;
					case 3:
						cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
						break;
					default:
						cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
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
					log.addLogItem("Credor/Fornecedor - Conta: " + id_debito,
							"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
					continue;
				}
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				double vl = rs.getDouble("VALOR");
				double vl_inicial;
				// The query only returns month 0, so for any mes above 0 the whole value becomes
				// the opening amount. Example: mes = 3 and VALOR = 1200.00 give vl_inicial =
				// 1200.00 and vl = 0. With mes = 0 it stays a period amount of 1200.00.
				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				// Debit rows pass the amounts in the second and fourth positions, credit rows in
				// the first and third. The record is stored or merged only when this returns true.
				if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl,
						rs.getString("NATUREZA_DEBITO").equals("C"))) {
					ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
					if (cc == null) {
						novoMapa.put(cf.getIdCorrente(), cf);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
					}
				}
			}
			// The credit side mirrors the debit block with the document columns swapped. Where the
			// debit block reads CPF_CNPJ, this block reads CPF_CNPJ2, except in the final default
			// case.
			if (contasset.contains(id_credito)) {
				CredorFornecedor_ cf = new CredorFornecedor_();
				cf.setContaContabil(id_credito);
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				String cpf_cnpj = null;
				int id_tipo;
				if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				if (cpf_cnpj == null) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " +
						rs.getString("TIPO");
				// Unlike the debit side, a null document is not caught here. The next check
				// catches it and logs a request to recontabilize.
				if (rs.getString("ID_TIPO") == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_credito,
							"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
					continue;
				}
				if (cpf_cnpj == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Recontabilize", "Relacionamento quebrado",
							TipoItemLog.Critico);
					continue;
				}
				boolean problemaId;
				try {
					switch (id_tipo) {
					case 1:
						cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
						break;
					case 2:
						cf.getCredor().setCPF(new CPF_(cpf_cnpj));
						break;
					case 3:
						cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
						break;
					default:
						cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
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
					log.addLogItem("Credor/Fornecedor - Conta: " + id_credito,
							"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
					continue;
				}
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				double vl = rs.getDouble("VALOR");
				double vl_inicial;
				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0,
						rs.getString("NATUREZA_CREDITO").equals("C"))) {
					ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
					if (cc == null) {
						novoMapa.put(cf.getIdCorrente(), cf);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
					}
				}
			}
		}
		return novoMapa;
	}

	private static Map<String, syriria.contascorrentes.ContaCorrente> prepararMapaAnterior2020Etapa0(Acesso a,
			Map<String, syriria.contascorrentes.ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos,
			String subver, Connection transacao) throws SQLException, Exception {
		Map<String, String> mapContas = getMapaContas2020Etapa0(a);
		Map<String, syriria.contascorrentes.ContaCorrente> novoMapa = new HashMap<String, syriria.contascorrentes.ContaCorrente>(
				mapaAnterior.size());
		for (ContaCorrente cc : mapaAnterior.values()) {
			String novaConta = mapContas.get(cc.getContaContabil());
			// Records on 895510000 are dropped; that account is rebuilt by AcertoConsignacoes2020
			// below.
			if (cc.getContaContabil() != null && cc.getContaContabil().equals("895510000")) {
				continue;
			}
			// Every commitment record gets convention type "00". Each class rewrite below tests
			// the current value, and no target code is the source of another rule, so their order
			// does not change the result.
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				ee.setTipoConvenio("00");
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33503900")) {
					ee.setClassificacaoDespesa("33503999");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33904800")) {
					ee.setClassificacaoDespesa("33904899");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33903200")) {
					ee.setClassificacaoDespesa("33903299");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("32902102")) {
					ee.setClassificacaoDespesa("32902101");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("46907102")) {
					ee.setClassificacaoDespesa("46907101");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("31901160")) {
					ee.setClassificacaoDespesa("31901175");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33903957")) {
					ee.setClassificacaoDespesa("33904099");
				}
			}
			// Budget-side records get the same 33503900 to 33503999 rewrite, passing the exercise
			// and "A" to the setter.
			if (cc instanceof DotacaoOrcamentaria_) {
				DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) cc;
				if (dot.getClassificacaoEconomicaDespesa() != null
						&& dot.getClassificacaoEconomicaDespesa().equals("33503900")) {
					dot.setClassificacaoEconomicaDespesa("33503999", Global.exercicio, "A");
				}
			}
			if (cc instanceof AlteracaoDotacaoOrcamentaria_) {
				AlteracaoDotacaoOrcamentaria_ alt = (AlteracaoDotacaoOrcamentaria_) cc;
				if (alt.getClassificacaoEconomicaDespesa() != null
						&& alt.getClassificacaoEconomicaDespesa().equals("33503900")) {
					alt.setClassificacaoEconomicaDespesa("33503999", Global.exercicio, "A");
				}
			}
			if (cc instanceof PreEmpenho_) {
				PreEmpenho_ pemp = (PreEmpenho_) cc;
				if (pemp.getClassificacaoEconomicaDespesa() != null
						&& pemp.getClassificacaoEconomicaDespesa().equals("33503900")) {
					pemp.setClassificacaoEconomicaDespesa("33503999", Global.exercicio, "A");
				}
			}
			if (cc instanceof DotacaoUtilizada_) {
				DotacaoUtilizada_ dut = (DotacaoUtilizada_) cc;
				if (dut.getClassificacaoDespesa() != null && dut.getClassificacaoDespesa().equals("33503900")) {
					dut.setClassificacaoDespesa("33503999", Global.exercicio, "A");
				}
			}
			// The rewrites above happen before the key is read, so the key is computed from the
			// updated record.
			if (novaConta != null) {
				cc.setContaContabil(novaConta);
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			} else {
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			}
		}
		AcertoConsignacoes2020 acerto = new AcertoConsignacoes2020(transacao);
		acerto.setAcesso(a);
		acerto.setIdExercicio(ExportarContasCorrentes.getId_exercicio());
		acerto.setOrgaos(Global.Orgao.id);
		Map<String, ContaCorrente> mp895510000 = acerto.exportarSYRIRIA();
		// putAll replaces any record with the same key instead of accumulating its movements.
		novoMapa.putAll(mp895510000);
		return novoMapa;
	}

	private static Map<String, syriria.contascorrentes.ContaCorrente> prepararMapaAnterior2021Etapa0(Acesso a,
			Map<String, syriria.contascorrentes.ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos,
			String subver, Connection transacao) throws SQLException, Exception {
		Map<String, String> mapContas = getMapaContas2021Etapa0(a);
		Set<String> ignorar = getContasIgnorarMapaAnterior2021();
		HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2021();
		Map<String, syriria.contascorrentes.ContaCorrente> novoMapa = new HashMap<String, syriria.contascorrentes.ContaCorrente>(
				mapaAnterior.size());
		for (ContaCorrente cc : mapaAnterior.values()) {
			String novaConta = mapContas.get(cc.getContaContabil());
			// Records whose account maps to 228919811, or whose old account is in the dead set,
			// are dropped before any merge.
			if (novaConta != null && novaConta.equals("228919811")) {
				continue;
			} else if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil())) {
				continue;
			}
			if (novaConta != null) {
				if (ignorar.contains(novaConta)) {
					continue;
				} else {
					cc.setContaContabil(novaConta);
					syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
					if (cc__ != null) {
						MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
					} else {
						novoMapa.put(cc.getIdCorrente(), cc);
					}
				}
			} else {
				// With no mapping, the ignore set is tested against the code from
				// getCodigoContabil rather than a mapped account.
				if (ignorar.contains(cc.getCodigoContabil().getContaContabil())) {
					continue;
				} else {
					syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
					if (cc__ != null) {
						MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
					} else {
						novoMapa.put(cc.getIdCorrente(), cc);
					}
				}
			}
		}
		AcertoConvenios2021 acerto = new AcertoConvenios2021(transacao);
		acerto.setAcesso(a);
		acerto.setIdExercicio(ExportarContasCorrentes.getId_exercicio());
		acerto.setOrgaos(Global.Orgao.id);
		Map<String, ContaCorrente> mpconvenios = acerto.exportarSYRIRIA();
		// As in 2020, records from the convention adjustment replace same-key records instead of
		// being merged.
		novoMapa.putAll(mpconvenios);
		// The first loop already rewrote these records, so getContaContabil here returns the
		// mapped account. remove(key, value) deletes only when the key still maps to a value equal
		// to cc. Records replaced by the convention adjustment, or merged into another record,
		// therefore stay.
		for (ContaCorrente cc : mapaAnterior.values()) {
			if (cc.getContaContabil().equals("895620200") || cc.getContaContabil().equals("895610200")
					|| cc.getContaContabil().equals("895620100") || cc.getContaContabil().equals("895610100")) {
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					novoMapa.remove(cc.getIdCorrente(), cc);
				}
			}
		}
		return novoMapa;
	}


}
