/*
 * Collects the accounting movements of receiving bodies for one fiscal year and month, and appends
 * them as ContaCorrente entries to a list the caller supplies. exportar first picks the accounts
 * linked to current account 30. From Global.exercicio 2018 on these come from the database, and
 * for earlier years from fixed lists. It then reads the matching rows of SYRIRIA_ORGAO_RECEBEDOR
 * and turns each row into up to two entries, one for each side whose account is in the set.
 * Entries that share getIdCorrente are merged in a map before they are added, so the list gets one
 * entry per key.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.OrgaoRecebedor_;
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
 * Builds the "30 - ÓRGÃO RECEBEDOR" entries from SYRIRIA_ORGAO_RECEBEDOR. Each row is handled once
 * for its debit side and once for its credit side, and entries are merged by getIdCorrente.
 */
public class OrgaoRecebedor {

	private Connection transacao;
	private int id_exercicio;
	private Conjunto orgaos;
	/**
	 * Reference month; with calcularSaldoAnterior the query also reads every earlier month of the
	 * year, otherwise it reads only this month.
	 */
	private int mes;
	private LogInterface log;
	private boolean validar;
	private boolean calcularSaldoAnterior;

	public OrgaoRecebedor(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.calcularSaldoAnterior = calcularSaldoAnterior;
	}

	/**
	 * Appends one entry per distinct getIdCorrente key to entradas; it never clears or reads the
	 * list.
	 */
	public void exportar(List<ContaCorrente> entradas) throws SQLException {
		Conjunto contasContabeis = new Conjunto();
		Map<String, ContaCorrente> recebedores = new HashMap<>();
		// The source of the account list depends on Global.exercicio, while the choice between the
		// two fixed lists depends on id_exercicio: 2016 and 2017 take the first list, and earlier
		// years take the second, which also contains 351220100.
		if(Global.exercicio > 2017) {
			List<String> contasContaCorrente = new ArrayList<>();
			contasContaCorrente = Funcao.getContasContaCorrente(transacao, "30", id_exercicio);
			for(String conta: contasContaCorrente) {
				contasContabeis.addElemento(conta);
			}
		} else if(id_exercicio >= 2016){
			contasContabeis.addElemento("'351120100'");
			contasContabeis.addElemento("'351120200'");
			contasContabeis.addElemento("'351120300'");
			contasContabeis.addElemento("'351120400'");
			contasContabeis.addElemento("'351120500'");
			contasContabeis.addElemento("'351120800'");
			contasContabeis.addElemento("'351121300'");

			contasContabeis.addElemento("'351220101'");
			contasContabeis.addElemento("'351220102'");
			contasContabeis.addElemento("'351220103'");
			contasContabeis.addElemento("'351220104'");
			contasContabeis.addElemento("'351220199'");
			contasContabeis.addElemento("'351220201'");
			contasContabeis.addElemento("'351220202'");
			contasContabeis.addElemento("'351220203'");
			contasContabeis.addElemento("'351220204'");
			contasContabeis.addElemento("'351220205'");
			contasContabeis.addElemento("'351220206'");
			contasContabeis.addElemento("'351220299'");

			contasContabeis.addElemento("'351320101'");
			contasContabeis.addElemento("'351320102'");
			contasContabeis.addElemento("'351320199'");
			contasContabeis.addElemento("'351320201'");
			contasContabeis.addElemento("'351320202'");
			contasContabeis.addElemento("'351320299'");
		} else {
			contasContabeis.addElemento("'351120100'");
			contasContabeis.addElemento("'351120200'");
			contasContabeis.addElemento("'351120300'");
			contasContabeis.addElemento("'351120400'");
			contasContabeis.addElemento("'351120500'");
			contasContabeis.addElemento("'351120800'");
			contasContabeis.addElemento("'351121300'");

			contasContabeis.addElemento("'351220100'");
			contasContabeis.addElemento("'351220101'");
			contasContabeis.addElemento("'351220102'");
			contasContabeis.addElemento("'351220103'");
			contasContabeis.addElemento("'351220104'");
			contasContabeis.addElemento("'351220199'");
			contasContabeis.addElemento("'351220201'");
			contasContabeis.addElemento("'351220202'");
			contasContabeis.addElemento("'351220203'");
			contasContabeis.addElemento("'351220204'");
			contasContabeis.addElemento("'351220205'");
			contasContabeis.addElemento("'351220206'");
			contasContabeis.addElemento("'351220299'");

			contasContabeis.addElemento("'351320101'");
			contasContabeis.addElemento("'351320102'");
			contasContabeis.addElemento("'351320199'");
			contasContabeis.addElemento("'351320201'");
			contasContabeis.addElemento("'351320202'");
			contasContabeis.addElemento("'351320299'");
		}	
		// contasset holds the same codes without single quotes, because the fixed entries carry
		// quotes for the SQL IN list while the codes read back from ID_PLANO_DEBITO and
		// ID_PLANO_CREDITO are compared as plain strings.
		Set<String> contasset = new HashSet<>();
		// Only the database-driven branch can leave the set empty; in that case a warning is
		// logged and nothing is added.
		if (contasContabeis.size() == 0) {
			this.log.addLogItem("Conta Corrente", "Conta corrente 30 - ÓRGÃO RECEBEDOR não possui contas vinculadas!", TipoItemLog.Atencao);
			return;
		} else {
			for (int i = 0; i < contasContabeis.size(); i++) {
				String s = contasContabeis.getElementoAt(i);
				contasset.add(s.replace("'", ""));
			}
		}

		// The same account set is concatenated into both IN clauses, so a row qualifies when
		// either side matches. The month filter is <= when calcularSaldoAnterior is set, which
		// takes all months up to mes, and = otherwise, which takes that month alone.
		String sql = "select\n" + "DESTINO,\n" + "ID_EXERCICIO,\n" + "NATUREZA_DEBITO,\n" + "NATUREZA_CREDITO,\n" + "ID_TRIBUNAL,\n" + "ID_REGPLANO_DEBITO,\n" + "ID_REGPLANO_CREDITO,\n" + "ID_PLANO_DEBITO,\n" + "ID_PLANO_CREDITO,\n" + "VALOR,\n" + "TIPO,\n" + "ID_LANCTO,\n" + "MES, DATA\n" + "from SYRIRIA_ORGAO_RECEBEDOR\n" + 
		"where ID_ORGAO in " + this.orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ")" + " and MES " + (this.calcularSaldoAnterior ? "<=" : "=") + " ?";
		System.out.println(sql);
			   
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_exercicio);
		ps.setInt(2, this.mes);
		ResultSet rs = ps.executeQuery();
		// A row whose debit and credit accounts are both in the set yields two entries, one for
		// each account.
		while (rs.next()) {
			String id_debito = rs.getString("ID_PLANO_DEBITO");
			String id_credito = rs.getString("ID_PLANO_CREDITO");
			if (contasset.contains(id_debito)) {
				OrgaoRecebedor_ c = new OrgaoRecebedor_();
				c.setContaContabil(id_debito);
				c.setEntidade(rs.getInt("ID_TRIBUNAL"));
				c.setOrgao(rs.getInt("DESTINO"));
				// From 2020 on, the entry also records the posting date and takes the opposite
				// side's account and nature as its counterpart.
				if(this.id_exercicio >= 2020) {
					c.setDatalancamento(rs.getDate("DATA"));
					c.setContrapartidaVP(id_credito);
					c.setCodigoTipoLancamento(rs.getString("NATUREZA_CREDITO"));
				}
				double vl = rs.getDouble("VALOR");
				double vl_inicial;
				// Rows from earlier months go to the opening value and add no movement. With mes
				// 5, a row of MES 3 and VALOR 100 gives vl_inicial 100 and vl 0, while a row of
				// MES 5 gives vl_inicial 0 and vl 100. Earlier months only show up when
				// calcularSaldoAnterior has widened the query.
				if (rs.getInt("MES") < this.mes) {
					vl_inicial = vl;
					vl = 0.0D;
				} else {
					vl_inicial = 0.0D;
				}

				// The debit side passes its values in the second and fourth positions, and the
				// credit side below uses the first and third. The entry is kept only when
				// fixarMovimentoContabil returns true. The first entry for a getIdCorrente key is
				// stored, and later ones are passed to acumular together with the stored entry's
				// movement.
				if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0D, vl_inicial, 0.0D, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
					ContaCorrente cc = recebedores.get(c.getIdCorrente());
					if (cc == null) {
						recebedores.put(c.getIdCorrente(), c);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
					}
				}
			}
			if (contasset.contains(id_credito)) {
				OrgaoRecebedor_ c = new OrgaoRecebedor_();
				c.setContaContabil(id_credito);
				c.setEntidade(rs.getInt("ID_TRIBUNAL"));
				c.setOrgao(rs.getInt("DESTINO"));
				if(this.id_exercicio >= 2020) {
					c.setDatalancamento(rs.getDate("DATA"));
					c.setContrapartidaVP(id_debito);
					c.setCodigoTipoLancamento(rs.getString("NATUREZA_DEBITO"));
				}
				double vl = rs.getDouble("VALOR");
				double vl_inicial;
				if (rs.getInt("MES") < this.mes) {
					vl_inicial = vl;
					vl = 0.0D;
				} else {
					vl_inicial = 0.0D;
				}

				// Same steps as the debit branch, with the value positions swapped and
				// NATUREZA_CREDITO as the flag.
				if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0D, vl, 0.0D, rs.getString("NATUREZA_CREDITO").equals("C"))) {
					ContaCorrente cc = recebedores.get(c.getIdCorrente());
					if (cc == null) {
						recebedores.put(c.getIdCorrente(), c);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
					}
				}
			}
		}
		// The statement is closed only after the loop. Entries reach entradas in HashMap iteration
		// order, not query order.
		rs.getStatement().close();
		entradas.addAll(recebedores.values());
	}
}
