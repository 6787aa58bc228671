/*
 * Builds the current-account entries for issued commitments (current account 28) for one month. It
 * picks the ledger accounts linked to that current account and queries SYRIRIA_EMPENHO_EMITIDO for
 * movements of the selected organs that debit or credit one of those accounts. Each matching side
 * of a row becomes an EmpenhoEmitido_ entry, and entries with the same current-account id are
 * merged by accumulating their movements. The merged entries are appended to the caller's list.
 * The constructor only stores its arguments, and exportar reads the connection, year, organ set,
 * month, log and the previous-balance flag.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.EmpenhoEmitido_;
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

public class EmpenhoEmitido {

	private Connection transacao;
	private int id_exercicio;
	private Conjunto orgaos;
	private int mes;
	private LogInterface log;
	private boolean validar;
	private boolean calcularSaldoAnterior;

	public EmpenhoEmitido(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.calcularSaldoAnterior = calcularSaldoAnterior;
	}

	/**
	 * Appends one entry per distinct current-account id to entradas. If no ledger account is
	 * linked, it logs a warning and appends nothing. SQL errors propagate to the caller.
	 */
	public void exportar(List<ContaCorrente> entradas) throws SQLException {
		Set<String> contasContabeis = new HashSet();
		// From year 2018 on, the linked accounts come from the database lookup for current account
		// 28. Earlier years use two fixed ledger accounts.
		if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<String>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "28", id_exercicio);
            for (String conta: contasContaCorrente){
                contasContabeis.add(conta);
            }
		} else {
			contasContabeis.add("622920101");
			contasContabeis.add("622920102");
		}
		
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente", "Conta corrente 28 - EMPENHO EMITIDO não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

		// Builds a quoted SQL IN list; for example, accounts 1 and 2 give ('1', '2'). The set's
		// iteration order decides the order, which does not change the query, and the same list
		// filters both the debit and the credit account.
		StringBuffer contas = new StringBuffer();
		for (String conta : contasContabeis) {
			if (contas.length() == 0) {
				contas.append("('" + conta + "'");
			} else {
				contas.append(", '" + conta + "'");
			}
		}

		contas.append(")");
		
		Map<String, ContaCorrente> empenho_emitido = new HashMap<String, ContaCorrente>();
		// With calcularSaldoAnterior the query reads every month up to mes, so earlier months can
		// become opening balance. Otherwise only mes itself is read and every row counts as
		// movement of the month.
		String sql = "select\n"
				+ "NATUREZA_DEBITO,\n"
				+ "NATUREZA_CREDITO,\n"
				+ "ID_REGPLANO_DEBITO,\n"
				+ "ID_REGPLANO_CREDITO,\n"
				+ "ID_PLANO_DEBITO,\n"
				+ "ID_PLANO_CREDITO,\n"
				+ "ID_TRIBUNAL,\n"
				+ "ID_ORGAO,\n"
				+ "ID_EMPENHO,\n"
				+ "ID_EXERCICIO_EMPENHO,\n"
				+ "UE,\n"
				+ "UO,\n"
				+ "MES,\n"
				+ "VALOR\n"
				+ "from SYRIRIA_EMPENHO_EMITIDO\n"
				+ "where\n"
				+ "ID_ORGAO in " + orgaos
				+ " AND ID_EXERCICIO = ?"
				+ " AND (ID_PLANO_DEBITO in " + contas + " or ID_PLANO_CREDITO in " + contas + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_exercicio);
		ps.setInt(2, mes);
		ResultSet rs = ps.executeQuery();

		while (rs.next()) {
			String id_debito = rs.getString("ID_PLANO_DEBITO");
			String id_credito = rs.getString("ID_PLANO_CREDITO");

			// A row whose debit and credit accounts are both linked produces two entries, one per
			// side, each carrying its own account.
			if (contasContabeis.contains(id_debito)) {
				EmpenhoEmitido_ d = new EmpenhoEmitido_();
				d.setContaContabil(id_debito);
				d.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
				d.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
				d.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
				d.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
				d.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

				// For example, with mes 3, a row of month 2 and value 100 gives opening 100 and
				// movement 0, while a row of month 3 keeps 100 as movement.
				double vl = rs.getDouble("VALOR"), vl_inicial;

				// Movimentos de meses anteriores entram como saldo inicial
				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				
				// The debit side passes its amounts in the second and fourth positions, and the
				// credit side uses the first and third. An entry is kept only when
				// fixarMovimentoContabil returns true. The first entry for an id is stored as is,
				// and later ones are added into it.
				if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
					ContaCorrente cc = empenho_emitido.get(d.getIdCorrente());
					if (cc == null) {
						empenho_emitido.put(d.getIdCorrente(), d);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
					}
				}
			}

			if (contasContabeis.contains(id_credito)) {
				EmpenhoEmitido_ d = new EmpenhoEmitido_();
				d.setContaContabil(id_credito);
				d.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
				d.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
				d.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
				d.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
				d.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

				double vl = rs.getDouble("VALOR"), vl_inicial;

				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				// The map is shared with the debit side, so an id produced by either side
				// accumulates into the same entry.
				if (MovimentoContabil_.fixarMovimentoContabil(d.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
					ContaCorrente cc = empenho_emitido.get(d.getIdCorrente());
					if (cc == null) {
						empenho_emitido.put(d.getIdCorrente(), d);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), d.getMovimentoContabil());
					}
				}
			}
		}

		entradas.addAll(empenho_emitido.values());
		rs.getStatement().close();
	}
}
