package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Posts the month-14 closing entries for Global.exercicio and Global.Orgao. Each entry moves one
 * account's balance up to month 13 into a paired account.
 */
public class ContabilizacaoEncerramento2013 {

	private static void encerramentoSaldoDotacao(Connection transacao) throws SQLException {
		// plano and tabela are parallel arrays: index i pairs a debit account with a credit
		// account. Both must keep the same length and order.
		int[] plano = new int[] { 522139900, 522139900, 522139900, 522139900, 522139900, 522110100, 522110100, 622910200, 522920101, 522920101, 522110100 };
		int[] tabela = new int[] { 522130100, 522130200, 522130300, 522130400, 522130700, 522120100, 522120201, 522910200, 622920105, 622920200, 522120301 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			// Here the balance is taken from the account being credited (tabela), not from plano
			// as in the other closings.
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_creditar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			// No rows means no movement for the account up to month 13, and nothing is posted.
			// Only the first group returned is used.
			if (rs.next()) {
				// The balance follows the account's natureza. A D account with debits 700 and
				// credits 200 gives 500. A C account with the same sums gives -500.
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				// Plan codes are turned into registration ids for the exercise. -1 means the code
				// is missing, and the RuntimeException stops the loop. Pairs posted before it stay
				// in the transaction.
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				// A negative balance swaps the sides, and the absolute value is posted. For
				// example, -150 makes the credit account the debtor and posts 150. Amounts passed
				// on are therefore never negative.
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				// The razao gets both legs with the same value. The flag is true for the credited
				// account and false for the debited one.
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	private static void encerramentoFixacao(Connection transacao) throws SQLException {
		int[] plano = new int[] { 622120200, 622130300, 622110000, 522190400, 522190109, 622130100, 622130200, 622130400 };
		int[] tabela = new int[] { 522110100, 522110100, 522110100, 522110100, 522190101, 522110100, 522110100, 522110100 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	private static void encerramentoSaldoContasControle(Connection transacao) throws SQLException {
		int[] plano = new int[] { 822110104, 822110201 };
		int[] tabela = new int[] { 722110101, 722110201 };

		// The loop runs on tabela.length but reads plano[i], so plano must be at least as long as
		// tabela.
		for (int i = 0; i < tabela.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	private static void encerramentoExecucaoEmpenho(Connection transacao) throws SQLException {
		int[] plano = new int[] { 622920101, 622920102, 622920103, 622920104, 522920103, 522910300, 622910100 };
		int[] tabela = new int[] { 522920101, 522920101, 522920101, 522920101, 522920101, 522910100, 522910100 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	private static void encerramentoSaldoOrcamento(Connection transacao) throws SQLException {
		{
			int[] plano = new int[] { 621200000 };
			int[] tabela = new int[] { 521110000 };

			for (int i = 0; i < plano.length; i++) {
				int conta_debitar = plano[i];
				int conta_creditar = tabela[i];

				String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
						"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
						"where P.ID_PLANO = '" + conta_debitar + "'\n" +
						"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
						"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
						"group by P.ID_REGPLANO, P.NATUREZA";

				ResultSet rs = transacao.createStatement().executeQuery(sql);
				double valor = 0;
				if (rs.next()) {
					if (rs.getString(4).equals("D"))
						valor = rs.getDouble(2) - rs.getDouble(3);
					else
						valor = rs.getDouble(3) - rs.getDouble(2);
					rs.getStatement().close();

					String tmp = String.valueOf(conta_debitar);
					conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

					tmp = String.valueOf(conta_creditar);
					conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

					int devedor, credor;
					if (valor < 0) {
						devedor = conta_creditar;
						credor = conta_debitar;
					} else {
						devedor = conta_debitar;
						credor = conta_creditar;
					}
					valor *= (valor < 0 ? -1 : 1);

					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
							-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
				}
			}
		}

		// 521120101, 521120200 and 521129900 each appear twice. Each one is paired with a
		// different counterpart, and each pair posts on its own.
		int[] plano = new int[] { 521120101, 521120101, 521120200, 521120200, 521129900, 521129900, 621200000 };
		int[] tabela = new int[] { 621310100, 521110000, 621320000, 521110000, 621390000, 521110000, 521210100 };

		// The loop runs on tabela.length but also indexes plano, so plano must be at least as
		// long.
		for (int i = 0; i < tabela.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];

			// The sum columns are swapped here (credit first) and the natureza test below checks
			// "C". The two swaps cancel out, so valor is still the balance in the account's
			// natural direction. For example, natureza C with credits 500 and debits 200 gives
			// 300, as in the other loops.
			String sql = "select P.ID_REGPLANO, sum(VL_CREDITO), sum(VL_DEBITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_creditar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 14\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("C"))
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);
				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	private static void encerramentoControle(Connection transacao) throws SQLException {
		int[] plano = new int[] { 722110209, 822110202, 722110309, 822110301, 822110302, 722110409, 822110401, 822110402, 722110509, 822110501, 822110502, 822120101, 822120102,
				722110109, 822110101, 822110102, 899520000, 796190000, 896110100, 896120100, 796110000, 796120000 };
		int[] tabela = new int[] { 722110201,
				722110201, 722110301, 722110301, 722110301, 722110401, 722110402, 722110402, 722110501, 722110502, 722110502, 722120100, 722120100, 722110101, 722110101, 722110101,
				799500000,
				896190000, 796110000, 796120000, 896110200, 896120200 };

		for (int i = 0; i < plano.length; i++) {
			int conta_debitar = plano[i];
			int conta_creditar = tabela[i];
			// A zero code in either array makes the loop skip that pair.
			if (conta_debitar == 0 || conta_creditar == 0)
				continue;

			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n" +
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n" +
					"where P.ID_PLANO = '" + conta_debitar + "'\n" +
					"and R.ID_EXERCICIO = " + Global.exercicio + " and R.MES <= 13\n" +
					"and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"group by P.ID_REGPLANO, P.NATUREZA";

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			double valor = 0;
			if (rs.next()) {
				if (rs.getString(4).equals("D")) {
					// For these two accounts the amount is only one side's total, not the net
					// balance. With natureza D it is the credit sum, otherwise the debit sum. For
					// example, debits 900 and credits 250 on a D account give 250.
					if (conta_debitar == 796110000 || conta_debitar == 796120000)
						valor = rs.getDouble(3);
					else
						valor = rs.getDouble(2) - rs.getDouble(3);
				} else {
					if (conta_debitar == 796110000 || conta_debitar == 796120000)
						valor = rs.getDouble(2);
					else
						valor = rs.getDouble(3) - rs.getDouble(2);
				}

				// A zero amount posts nothing and moves straight to the next pair, so no journal
				// line with a zero value is written.
				if (valor == 0)
					continue;

				rs.getStatement().close();

				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1) throw new RuntimeException("Plano de contas nao encontrado: " + tmp);

				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor *= (valor < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio,
						-1, "GEN", credor, devedor, valor, "31/12/" + Global.exercicio, null, 14);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
			}
		}
	}

	/**
	 * Month 14 is built in this fixed order. The surplus/deficit steps and the control closing run
	 * first, and encerramentoSaldoOrcamento reads month 14. Moving a step can change the amounts
	 * posted later.
	 */
	static void contabilizarMesQuatorze(Connection transacao) throws SQLException {
		apuracaoSuperavitDeficitReceita(transacao);
		apuracaoSuperavitDeficitDespesa(transacao);

		encerramentoControle(transacao);

		encerramentoPrevisaoInicial(transacao);
		encerramentoFixacao(transacao);
		encerramentoExecucaoEmpenho(transacao);
		encerramentoSaldoOrcamento(transacao);

		encerramentoPrevisaoAdicional(transacao);
		encerramentoSaldoControleAdicional(transacao);
		encerramentoSaldoDotacao(transacao);
		encerramentoSaldoContasControle(transacao);

		controleRestoPagar(transacao);
	}
}
