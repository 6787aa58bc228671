package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Year-end closing for Global.exercicio and Global.Orgao. All entries are dated 31/12 and posted
 * as month 14.
 */
public class ContabilizacaoEncerramento2013 {

	// Year-end (month 14) closing entries for the restos a pagar control accounts.
	private static void controleRestoPagar(Connection transacao) throws SQLException {
		// Parallel with creditar: index i pairs the account to close with its counterpart. Both
		// arrays must keep the same length and order, because the loop is bounded by debitar
		// alone.
		int[] debitar = {
			632200000, 896210200, 896210300, 631400000, 896220300, 631800000
		};

		int[] creditar = {
			532200000, 796200000, 796200000, 531200000, 796200000, 631300000
		};

		for (int i = 0; i < debitar.length; i++) {
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			// Only accounts whose credit and debit totals differ are closed; a balanced account
			// gets no month-14 entries. The totals are doubles compared with !=, so any difference
			// at all triggers the closing.
			if (somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "C") != somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "D")) {
				// Month 14 entries and GEN rows are left out. Closing entries written by this
				// method are therefore never read back as sources for further closing.
				String sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				ResultSet rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					// The date is built as day/month/year from the exercise. For example,
					// exercicio 2013 gives "31/12/2013". The entry is posted in period 14, after
					// month 13.
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
					lancto.id_aplicacao = rs.getString("ID_APLICACAO");
					lancto.id_recurso = rs.getString("ID_RECURSO");
					lancto.id_ficha = rs.getInt("ID_FICHA");
					lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
					lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
					lancto.id_conta = rs.getInt("ID_CONTA");
					lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
					lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
					lancto.id_receita = rs.getString("ID_RECEITA");
					lancto.id_despesa = rs.getString("ID_DESPESA");
					lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
					// This overwrites Global.Orgao.id with the row's organ. The query filters on
					// that same organ, so the value does not change.
					lancto.id_orgao = rs.getString("ID_ORGAO");
					lancto.id_contrato = rs.getString("ID_CONTRATO");
					lancto.id_convenio = rs.getString("ID_CONVENIO");
					lancto.dt_previsao = rs.getDate("DT_PREVISAO");
					// A stored ID_LANCTO of 0, which is also what getInt returns for SQL NULL, is
					// passed on as -1.
					int id_lancto = -1;
					if (rs.getInt("ID_LANCTO") != 0) {
						id_lancto = rs.getInt("ID_LANCTO");
					}

					double vl_resultado = rs.getDouble("VALOR");
					// Zero-valued source rows produce no closing entry.
					if (vl_resultado == 0) {
						continue;
					}

					int credor, devedor;
					// Rows found by the first query credited conta_debitar, so the closing entry
					// debits it and credits its paired account. The second loop swaps the two
					// roles, so every source row is mirrored and conta_debitar nets to zero.
					credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					// Entry direction comes from credor and devedor, not from the sign, so the
					// value is made positive. For example, -150.0 becomes 150.0.
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);

					// Each ledger call must use the same credor and devedor as the processarDiario
					// call just before it: credor with true, devedor with false. Otherwise the
					// journal and the ledger diverge.
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
					lancto.id_aplicacao = rs.getString("ID_APLICACAO");
					lancto.id_recurso = rs.getString("ID_RECURSO");
					lancto.id_ficha = rs.getInt("ID_FICHA");
					lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
					lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
					lancto.id_conta = rs.getInt("ID_CONTA");
					lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
					lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
					lancto.id_receita = rs.getString("ID_RECEITA");
					lancto.id_despesa = rs.getString("ID_DESPESA");
					lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
					lancto.id_orgao = rs.getString("ID_ORGAO");
					lancto.id_contrato = rs.getString("ID_CONTRATO");
					lancto.id_convenio = rs.getString("ID_CONVENIO");
					lancto.dt_previsao = rs.getDate("DT_PREVISAO");

					double vl_resultado = rs.getDouble("VALOR");
					if (vl_resultado == 0) {
						continue;
					}

					int credor, devedor;
					// Mirror of the first loop: these rows debited conta_debitar, so it is
					// credited here and the paired account is debited.
					credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					// The source ID_LANCTO is not read in this loop; -1 is always passed.
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);

					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				rs.getStatement().close();
			}

		}

		// Same pairing rule as debitar/creditar, applied to the second group of accounts.
		int[] debitar1 = {
			631910000, 896220400
		};

		int[] creditar2 = {
			531200000, 796200000
		};

		for (int i = 0; i < debitar1.length; i++) {
			int conta_debitar = debitar1[i];
			int conta_creditar = creditar2[i];

			if (somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "C") != somarLanctosDiario(transacao, conta_debitar, Global.Orgao.id, Global.exercicio, "D")) {
				String sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				ResultSet rs = transacao.createStatement().executeQuery(sql);
				// This loop copies a smaller set of row fields into lancto than the other loops
				// do.
				while (rs.next()) {
					double vl_resultado = rs.getDouble("VALOR");
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
					lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
					lancto.id_aplicacao = rs.getString("ID_APLICACAO");
					lancto.id_recurso = rs.getString("ID_RECURSO");
					lancto.id_ficha = rs.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
					lancto.id_despesa = rs.getString("ID_DESPESA");
					lancto.id_contrato = rs.getString("ID_CONTRATO");
					lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");

					if (vl_resultado == 0) {
						continue;
					}
					int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				rs.getStatement().close();

				sql = "" +
					"select d.*\n" +
					"from CONTABIL_DIARIO d\n" +
					"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
					"where d.TIPO <> 'GEN'\n" +
					"and d.MES <= 13 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
					"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and d.ID_EXERCICIO = " + Global.exercicio;
				rs = transacao.createStatement().executeQuery(sql);
				while (rs.next()) {
					Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
					lancto.data = "31/12/" + Global.exercicio;
					lancto.id_exercicio = Global.exercicio;
					lancto.id_orgao = Global.Orgao.id;
					lancto.tipo_evento = "E14";
					lancto.evento = "E14";
					lancto.mes = 14;
					lancto.id_aplicacao = rs.getString("ID_APLICACAO");
					lancto.id_recurso = rs.getString("ID_RECURSO");
					lancto.id_ficha = rs.getInt("ID_FICHA");
					lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
					lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
					lancto.id_conta = rs.getInt("ID_CONTA");
					lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
					lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
					lancto.id_receita = rs.getString("ID_RECEITA");
					lancto.id_despesa = rs.getString("ID_DESPESA");
					lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
					lancto.id_orgao = rs.getString("ID_ORGAO");
					lancto.id_contrato = rs.getString("ID_CONTRATO");
					lancto.id_convenio = rs.getString("ID_CONVENIO");
					lancto.dt_previsao = rs.getDate("DT_PREVISAO");


					double vl_resultado = rs.getDouble("VALOR");
					if (vl_resultado == 0) {
						continue;
					}

					int credor, devedor;
					credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
					devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
					vl_resultado *= vl_resultado < 0 ? -1 : 1;
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E14", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 14);

					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, vl_resultado);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, vl_resultado);
				}
				rs.getStatement().close();
			}

		}

		// close the 6329 accounts against 532200000
		String sql = "" +
			"select d.*\n" +
			"from CONTABIL_DIARIO d\n" +
			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
			"where d.TIPO <> 'GEN'\n" +
			"and d.MES <= 13 and pc.ID_PLANO like '6329%'\n" +
			"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.ID_EXERCICIO = " + Global.exercicio;
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		// The counterpart is resolved once, before the loop. A -1 result aborts the whole closing
		// with a RuntimeException, leaving the caller's transaction to be ended by the caller.
		int credor = Funcao.getIdPlanoConta(transacao, "532200000", Global.exercicio);
		if (credor == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 532200000");
		}

		while (rs.next()) {
			double valor = rs.getDouble("VALOR");
			// The row's own ID_CREDORA is debited, so each entry reverses the exact 6329
			// subaccount that was credited, with no lookup by account number. The value is posted
			// with its stored sign.
			int devedor = rs.getInt("ID_CREDORA");
			if (devedor == -1) {
				throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));
			}
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = "31/12/" + Global.exercicio;
			lancto.id_exercicio = Global.exercicio;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "E14";
			lancto.evento = "E14";
			lancto.mes = 14;
			lancto.id_aplicacao = rs.getString("ID_APLICACAO");
			lancto.id_recurso = rs.getString("ID_RECURSO");
			lancto.id_ficha = rs.getInt("ID_FICHA");
			lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
			lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
			lancto.id_conta = rs.getInt("ID_CONTA");
			lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
			lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
			lancto.id_receita = rs.getString("ID_RECEITA");
			lancto.id_despesa = rs.getString("ID_DESPESA");
			lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
			lancto.id_orgao = rs.getString("ID_ORGAO");
			lancto.id_contrato = rs.getString("ID_CONTRATO");
			lancto.id_convenio = rs.getString("ID_CONVENIO");
			lancto.dt_previsao = rs.getDate("DT_PREVISAO");
			int id_lancto = -1;
			if (rs.getInt("ID_LANCTO") != 0) {
				id_lancto = rs.getInt("ID_LANCTO");
			}
			// The event passed here is "M14", while lancto still carries "E14" as its type and
			// event.
			Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);

			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
		}
		rs.getStatement().close();


		// Same filter as above, but on the debited side.
		sql = "" +
			"select d.*\n" +
			"from CONTABIL_DIARIO d\n" +
			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
			"where d.TIPO <> 'GEN'\n" +
			"and d.MES <= 13 and pd.ID_PLANO like '6329%'\n" +
			"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.ID_EXERCICIO = " + Global.exercicio;
		rs = transacao.createStatement().executeQuery(sql);
		int devedora = Funcao.getIdPlanoConta(transacao, "532200000", Global.exercicio);
		if (devedora == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 532200000");
		}
		while (rs.next()) {
			double valor = rs.getDouble("VALOR");
			// Mirror of the block above: the row's debited 6329 subaccount is credited and
			// 532200000 is debited.
			int credora = rs.getInt("ID_DEVEDORA");
			if (credora == -1) {
				throw new RuntimeException("Plano de contas nao encontrado: " + rs.getString("ID_PLANO"));
			}
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = "31/12/" + Global.exercicio;
			lancto.id_exercicio = Global.exercicio;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "E14";
			lancto.evento = "E14";
			lancto.mes = 14;
			lancto.id_aplicacao = rs.getString("ID_APLICACAO");
			lancto.id_recurso = rs.getString("ID_RECURSO");
			lancto.id_ficha = rs.getInt("ID_FICHA");
			lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
			lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
			lancto.id_conta = rs.getInt("ID_CONTA");
			lancto.id_conta_destino = rs.getInt("ID_CONTA_DEST");
			lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
			lancto.id_receita = rs.getString("ID_RECEITA");
			lancto.id_despesa = rs.getString("ID_DESPESA");
			lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
			lancto.id_orgao = rs.getString("ID_ORGAO");
			lancto.id_contrato = rs.getString("ID_CONTRATO");
			lancto.id_convenio = rs.getString("ID_CONVENIO");
			lancto.dt_previsao = rs.getDate("DT_PREVISAO");
			int id_lancto = -1;
			if (rs.getInt("ID_LANCTO") != 0) {
				id_lancto = rs.getInt("ID_LANCTO");
			}
			Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "M14", credora, devedora, valor, "31/12/" + Global.exercicio, lancto, 14);

			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credora, true, valor);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedora, false, valor);
		}
		rs.getStatement().close();

		// Nets each empenho's VAR entries on 631990000 as credits minus debits. For example,
		// credits of 1000.00 and debits of 400.00 give a saldo of 600.00. The union all fills the
		// missing side with 0, so the outer group by yields one row per key with both sums.
		sql = "" +
			"select ID_REGEMPENHO, sum(credito)as credito, sum(debito)as debito, sum(credito) - sum(debito) as saldo,ID_APLICACAO, ID_RECURSO, ID_EXERCICIO_FICHA, ID_DESPESA, ID_CONTRATO, id_fornecedor, id_ficha\n" +
			"\n" +
			"from(\n" +
			"select e.ID_REGEMPENHO, sum(d.valor) as credito,0 as debito, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO , d.id_fornecedor, d.id_ficha\n" +
			"from contabil_diario d\n" +
			"inner join contabil_empenho e on e.id_regempenho = d.id_regempenho\n" +
			"inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
			"where pc.id_plano = '631990000'\n" +
			"and d.id_exercicio = " + Global.exercicio + "\n" +
			"and d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.tipo = 'VAR'\n" +
			"group by e.ID_REGEMPENHO, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO, d.id_fornecedor, d.id_ficha\n" +
			"union all\n" +
			"select e.ID_REGEMPENHO, 0 as credito, sum(d.valor)      as debito, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO, d.id_fornecedor, d.id_ficha\n" +
			"from contabil_diario d\n" +
			"inner join contabil_empenho e on e.id_regempenho = d.id_regempenho\n" +
			"inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
			"where pd.id_plano = '631990000'\n" +
			"and d.id_exercicio = " + Global.exercicio + "\n" +
			"and d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and d.tipo = 'VAR'\n" +
			"group by e.ID_REGEMPENHO, d.ID_APLICACAO, d.ID_RECURSO, d.ID_EXERCICIO_FICHA, d.ID_DESPESA, d.ID_CONTRATO, d.id_fornecedor, d.id_ficha\n" +
			")\n" +
			"group by ID_REGEMPENHO,  ID_APLICACAO, ID_RECURSO, ID_EXERCICIO_FICHA, ID_DESPESA, ID_CONTRATO, id_fornecedor, id_ficha";
		rs = transacao.createStatement().executeQuery(sql);
		// Both accounts are resolved before any row is posted, so a missing account fails before
		// anything is written for this block.
		credor = Funcao.getIdPlanoConta(transacao, "531200000", Global.exercicio);
		int devedor = Funcao.getIdPlanoConta(transacao, "631990000", Global.exercicio);
		if (credor == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 531200000");
		}
		if (devedor == -1) {
			throw new RuntimeException("Plano de contas nao encontrado: 631990000");
		}
		while (rs.next()) {
			// Unlike the paired loops, saldo is posted as computed. A negative or zero saldo is
			// passed on without sign change or skip.
			double valor = rs.getDouble("saldo");
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = "31/12/" + Global.exercicio;
			lancto.id_exercicio = Global.exercicio;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "E14";
			lancto.evento = "E14";
			lancto.mes = 14;
			lancto.id_regempenho = rs.getInt("ID_REGEMPENHO");
			lancto.id_aplicacao = rs.getString("ID_APLICACAO");
			lancto.id_recurso = rs.getString("ID_RECURSO");
			lancto.id_ficha = rs.getInt("ID_FICHA");
			lancto.id_exercicio_ficha = rs.getInt("ID_EXERCICIO_FICHA");
			lancto.id_despesa = rs.getString("ID_DESPESA");
			lancto.id_contrato = rs.getString("ID_CONTRATO");
			lancto.id_fornecedor = rs.getInt("ID_FORNECEDOR");
			int id_lancto = -1;
			Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, id_lancto, "M14", credor, devedor, valor, "31/12/" + Global.exercicio, lancto, 14);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
		}
		rs.getStatement().close();
	}

}
