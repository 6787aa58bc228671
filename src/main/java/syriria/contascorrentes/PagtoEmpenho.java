/*
 * Collects the payment movements of empenhos for one fiscal year and month, and appends them as
 * ContaCorrente entries to a list the caller supplies. exportar takes the accounts linked to
 * current account 16. From Global.exercicio 2018 on these come from the database, and before that
 * from a fixed list. It builds a quoted IN list from them and reads the matching rows of
 * SYRIRIA_PAGTO_EMPENHO. Each dated row gives up to one entry for each side whose account is in
 * the set, tagged with its budget entity, empenho number and year, and payment date. Entries with
 * the same getIdCorrente are merged before they are added.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.ppl.xml.MovimentoContabil_;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the "16 - PAGAMENTO DE EMPENHO" entries from SYRIRIA_PAGTO_EMPENHO, keyed by
 * getIdCorrente, each carrying the budget entity and the empenho number and year.
 */
public class PagtoEmpenho {

	private Connection transacao;
	private int id_exercicio;
	private Conjunto orgaos;
	/**
	 * Reference month; calcularSaldoAnterior decides whether earlier months are read as well.
	 */
	private int mes;
	private LogInterface log;
	private boolean validar;
	private boolean calcularSaldoAnterior;

	public PagtoEmpenho(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.calcularSaldoAnterior = calcularSaldoAnterior;
	}

	public void exportar(List<ContaCorrente> entradas) throws SQLException {
		// The HashSet drops duplicate codes, and its iteration order sets the order of the
		// generated IN list.
		Set<String> contasContabeis = new HashSet<>();
		if(Global.exercicio > 2017) {
			List<String> contasContaCorrente = new ArrayList<>();
			contasContaCorrente = Funcao.getContasContaCorrente(transacao, "16", id_exercicio);
			for(String conta: contasContaCorrente) {
				contasContabeis.add(conta);
			}
		} else {
			contasContabeis.add("622920104");
			contasContabeis.add("631400000");
			contasContabeis.add("632200000");
			contasContabeis.add("891120000");
			contasContabeis.add("891190000");
		}
		// An empty set only logs a warning, and the method then returns without touching entradas.
		if (contasContabeis.isEmpty())
			this.log.addLogItem("Conta Corrente", "Conta corrente 16 - PAGAMENTO DE EMPENHO não possui contas vinculadas!", TipoItemLog.Atencao);
		else {
			// Builds a quoted list in parentheses: codes a and b give ('a', 'b'). The set is
			// non-empty here, so the first append always opens the parenthesis before any comma is
			// written.
			StringBuffer contas = new StringBuffer();
			for (String conta : contasContabeis) {
				if (contas.length() == 0) {
					contas.append("('" + conta + "'");
				} else {
					contas.append(", '" + conta + "'");
				}
			}
			contas.append(")");

			Map<String, ContaCorrente> pagto_empenho = new HashMap<>();
			// Both IN clauses use the same list, so a row qualifies when either side matches. MES
			// uses <= with calcularSaldoAnterior and = otherwise.
			String sql = "select\n" + "NATUREZA_DEBITO,\n" + "NATUREZA_CREDITO,\n" + "ID_REGPLANO_DEBITO,\n"
					+ "ID_REGPLANO_CREDITO,\n" + "ID_PLANO_DEBITO,\n" + "ID_PLANO_CREDITO,\n" + "ID_TRIBUNAL,\n"
					+ "ID_EMPENHO,\n" + "DATA,\n" + "ID_ORGAO,\n" + "UE,\n" + "UO,MES,VALOR,ID_EXERCICIO_EMPENHO\n"
					+ "from SYRIRIA_PAGTO_EMPENHO\n" + "where ID_ORGAO in " + this.orgaos
					+ " and ID_EXERCICIO = ?" + " and (ID_PLANO_CREDITO in " + contas
					+ " or ID_PLANO_DEBITO in " + contas + ")" + " and MES " + (this.calcularSaldoAnterior ? "<=" : "=")
					+ " ?";
			System.out.println(sql);
			PreparedStatement ps = transacao.prepareStatement(sql);
			// Parameter 1 is bound from id_exercicio.
			ps.setInt(1, id_exercicio);
			ps.setInt(2, mes);

			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String id_debito = rs.getString("ID_PLANO_DEBITO");
				String id_credito = rs.getString("ID_PLANO_CREDITO");
				if (contasContabeis.contains(id_debito)) {
					PagamentoEmpenho_ p = new PagamentoEmpenho_();
					p.setContaContabil(id_debito);
					p.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
					p.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
					p.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
					p.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
					p.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));
					// A missing DATA is logged as critical with the empenho number and year, and
					// the entry built above is discarded.
					if (rs.getDate("DATA") == null) {
						this.log.addLogItem("Pagamento de Empenho - Conta: " + id_debito, "Pagamento sem data", "Empenho: " + rs.getInt("ID_EMPENHO") + "/" + rs.getInt("ID_EXERCICIO_EMPENHO"), TipoItemLog.Critico);
						// Lançamento sem data: descarta a linha inteira, inclusive o lado credor
						continue;
					} else {
						p.setDataPagamento(rs.getDate("DATA"));
						double vl = rs.getDouble("VALOR");
						double vl_inicial;
						// Earlier months feed only the opening value: with mes 6, a row of MES 4
						// and VALOR 50 gives vl_inicial 50 and vl 0, while a row of MES 6 gives vl
						// 50.
						if (rs.getInt("MES") < this.mes) {
							vl_inicial = vl;
							vl = 0.0D;
						} else {
							vl_inicial = 0.0D;
						}
						// Debit values go in the second and fourth positions, and credit values
						// below go in the first and third. Only a true return keeps the entry, and
						// a repeated getIdCorrente key is passed to acumular together with the
						// stored entry's movement.
						if (MovimentoContabil_.fixarMovimentoContabil(p.getMovimentoContabil(), 0.0D, vl_inicial, 0.0D, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
							ContaCorrente cc = pagto_empenho.get(p.getIdCorrente());
							if (cc == null) {
								pagto_empenho.put(p.getIdCorrente(), p);
							} else {
								MovimentoContabil_.acumular(cc.getMovimentoContabil(), p.getMovimentoContabil());
							}
						}
					}
				}

				if (contasContabeis.contains(id_credito)) {
					PagamentoEmpenho_ p = new PagamentoEmpenho_();
					p.setContaContabil(id_credito);
					p.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
					p.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
					p.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
					p.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
					p.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));
					// On the credit side a missing date is only logged, and the loop then moves on
					// to the next row.
					if (rs.getDate("DATA") == null) {
						this.log.addLogItem("Pagamento de Empenho - Conta: " + id_credito, "Pagamento sem data", "Empenho: " + rs.getInt("ID_EMPENHO") + "/" + rs.getInt("ID_EXERCICIO_EMPENHO"), TipoItemLog.Critico);
					} else {
						p.setDataPagamento(rs.getDate("DATA"));
						double vl = rs.getDouble("VALOR");
						double vl_inicial;
						if (rs.getInt("MES") < this.mes) {
							vl_inicial = vl;
							vl = 0.0D;
						} else {
							vl_inicial = 0.0D;
						}
						if (MovimentoContabil_.fixarMovimentoContabil(p.getMovimentoContabil(), vl_inicial, 0.0D, vl, 0.0D, rs.getString("NATUREZA_CREDITO").equals("C"))) {
							ContaCorrente cc = pagto_empenho.get(p.getIdCorrente());
							if (cc == null) {
								pagto_empenho.put(p.getIdCorrente(), p);
							} else {
								MovimentoContabil_.acumular(cc.getMovimentoContabil(), p.getMovimentoContabil());
							}
						}
					}
				}
			}
			// Entries reach entradas in HashMap iteration order, not query order; the statement is
			// closed after they are added.
			entradas.addAll(pagto_empenho.values());
			rs.getStatement().close();
		}
	}
}
