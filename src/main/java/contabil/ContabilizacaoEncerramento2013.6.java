package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Month 13 closing postings for the exercise in Global.exercicio and the organ in Global.Orgao.id.
 * Every query and posting here uses these globals and the given connection.
 */
public class ContabilizacaoEncerramento2013 {

	// Sums the journal entries of an account, on the credit side ("C") or the debit side (otherwise).
	private static double somarLanctosDiario(Connection transacao, int conta, String orgao, int exercicio, String tipo) {
		double saldo = 0;
		String condicao = "";
		// Only an exact "C" selects the credit side. Any other value, including "c", sums the
		// debit side. A null tipo throws here, before the try.
		if (tipo.equals("C")) {
			condicao = " and pc.ID_PLANO = ";
		} else {
			condicao = " and pd.ID_PLANO = ";
		}

		try {
			// MES <= 12 leaves out the month 13 postings this class writes, so they never feed
			// back into the sums. Rows of TIPO 'GEN' are never counted.
			String sql = "select SUM(d.valor)\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12" + condicao + Util.quotarStr(conta) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			if (rs.next()) {
				// SUM over no matching rows gives SQL NULL, which getDouble reads as 0, so an
				// account with no entries sums to 0.
				saldo = Util.extrairDouble(rs.getDouble(1));
			}
		} catch (Exception e) {
			// On failure the error is reported and 0 is returned, so a caller cannot tell a failed
			// query from an empty account.
			Util.erro("Falha ao somar lançamentos do diário.", e);
		}
		return saldo;
	}

	// Posts the month 13 closing entries for each pair of control accounts, one per journal entry found.
	private static void outrosControles(Connection transacao) throws SQLException {
		// debitar[i] pairs with creditar[i], and both arrays must keep the same length (18 here).
		// The loop runs by debitar.length, so a shorter creditar throws
		// ArrayIndexOutOfBoundsException. The debitar account is debited in the first pass and
		// credited in the second.
		int[] debitar = {895610300, 895610400, 895620300, 895620400, 895110200, 895210202, 832410100, 832410200, 832420100, 832420200, 842200000, 832520100, 832510100, 832510200, 821140100, 821140200, 821140400, 821149900};
		int[] creditar = {795600000, 795600000, 795600000, 795600000, 795100000, 795210000, 732110000, 732110000, 732120000, 732120000, 742140000, 732120000, 732110000, 732120000, 721110000, 721130000, 721110000, 721110000};

		// A SQLException stops the loop and propagates, while postings already made through this
		// connection remain on it.
		for (int i = 0; i < debitar.length; i++) {
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];

			// First pass: each entry where the debitar account was credited gets a closing entry
			// that debits it and credits its pair. This offsets that movement in month 13.
			String sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = rs.getString("TIPO");
				lancto.evento = rs.getString("TIPO");
				lancto.id_lancto = rs.getInt("ID_LANCTO");
				lancto.mes = 13;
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
				lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
				lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
				lancto.id_orgao = rs.getString("ID_ORGAO");
				lancto.id_contrato = rs.getString("ID_CONTRATO");
				lancto.id_convenio = rs.getString("ID_CONVENIO");
				lancto.dt_previsao = rs.getDate("DT_PREVISAO");

				double vl_resultado = rs.getDouble("VALOR");
				// Zero amounts are skipped before any account lookup or posting.
				if (vl_resultado == 0) continue;

				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				// Only the magnitude is posted, and the sides come from which pass found the row,
				// not from the sign. For example, -150.00 is posted as 150.00.
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				// The closing entry keeps the source entry's ID_LANCTO and TIPO. Its date is the
				// last day of the exercise, for example "31/12/2013" for 2013, while mes 13 marks
				// the closing period.
				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, lancto.id_lancto, lancto.evento, credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				// The flag is true for the credited account and false for the debited one,
				// matching the credor and devedor passed to processarDiario.
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}

			// Entries where the account was debited are posted the other way round
			sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			// Rows written by the first pass have MES 13, so this query does not pick them up
			// again.
			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = rs.getString("TIPO");
				lancto.evento = rs.getString("TIPO");
				lancto.mes = 13;
				lancto.id_lancto = rs.getInt("ID_LANCTO");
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
				lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
				lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
				lancto.id_orgao = rs.getString("ID_ORGAO");
				lancto.id_contrato = rs.getString("ID_CONTRATO");
				lancto.id_convenio = rs.getString("ID_CONVENIO");
				lancto.dt_previsao = rs.getDate("DT_PREVISAO");

				double vl_resultado = rs.getDouble("VALOR");
				if (vl_resultado == 0) continue;

				// Sides are swapped against the first pass: the debitar account is credited and
				// its pair is debited.
				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, lancto.id_lancto, rs.getString("TIPO"), credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}
		}
	}

	// Posts the month 13 closing entries ("E13") for each pair of potential asset accounts.
	private static void potenciaisAtivo(Connection transacao) throws SQLException {
		// Same pairing rule as in outrosControles, with 51 entries in each array matched by index.
		// Several debitar accounts share one creditar account.
		int[] debitar = {811110102, 811110104, 811110106, 811110108, 811110110, 811110112, 811110114, 811110116, 811110199, 811110202, 811110204, 811110206, 811110208, 811110210, 811110212, 811110214, 811110216, 811110299, 811110302, 811110304, 811110306, 811110399, 811110402, 811110404, 811110406, 811110499, 811210104, 811210105, 811210108, 811210109, 811210110, 811210111, 811210112, 811210204, 811210205, 811210208, 811210209, 811210210, 811219904, 811219905, 811219908, 811219909, 811219910, 811310102, 811310202, 811310302, 811310402, 811310502, 811310803, 811319903, 811910200};
		int[] creditar = {711110101, 711110102, 711110103, 711110104, 711110105, 711110106, 711110107, 711110108, 711110199, 711110201, 711110202, 711110203, 711110204, 711110205, 711110206, 711110207, 711110208, 711110299, 711110301, 711110302, 711110303, 711110304, 711110401, 711110402, 711110403, 711110499, 711210100, 711210100, 711210100, 711210100, 711210100, 711210100, 711210100, 711210200, 711210200, 711210200, 711210200, 711210200, 711219900, 711219900, 711219900, 711219900, 711219900, 711310100, 711310200, 711310300, 711310400, 711310500, 711310800, 711319900, 711900000};

		for (int i = 0; i < debitar.length; i++) {
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];

			String sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pc.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				// Unlike outrosControles, these closing entries use event "E13" and are posted
				// with id -1 instead of the source ID_LANCTO, which is not copied into lancto
				// here.
				lancto.tipo_evento = "E13";
				lancto.evento = "E13";
				lancto.mes = 13;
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
				lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
				lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
				lancto.id_orgao = rs.getString("ID_ORGAO");
				lancto.id_contrato = rs.getString("ID_CONTRATO");
				lancto.id_convenio = rs.getString("ID_CONVENIO");
				lancto.dt_previsao = rs.getDate("DT_PREVISAO");

				double vl_resultado = rs.getDouble("VALOR");
				if (vl_resultado == 0) continue;

				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				// The id -1 and "E13" are passed in place of the source row's ID_LANCTO and TIPO,
				// so the closing entry does not carry them.
				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E13", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}

			// Entries where the account was debited are posted the other way round
			sql = "select d.*\n" +
				"from CONTABIL_DIARIO d\n" +
				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
				"where d.TIPO <> 'GEN'\n" +
				"and d.MES <= 12 and pd.ID_PLANO = " + Util.quotarStr(conta_debitar) + "\n" +
				"and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and d.ID_EXERCICIO = " + Global.exercicio;
			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next()) {
				Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
				lancto.data = "31/12/" + Global.exercicio;
				lancto.id_exercicio = Global.exercicio;
				lancto.id_orgao = Global.Orgao.id;
				lancto.tipo_evento = "E13";
				lancto.evento = "E13";
				lancto.mes = 13;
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
				lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA");
				lancto.id_destino = rs.getString("ID_ORGAO_CONTA_DEST");
				lancto.id_orgao = rs.getString("ID_ORGAO");
				lancto.id_contrato = rs.getString("ID_CONTRATO");
				lancto.id_convenio = rs.getString("ID_CONVENIO");
				lancto.dt_previsao = rs.getDate("DT_PREVISAO");

				double vl_resultado = rs.getDouble("VALOR");
				if (vl_resultado == 0) continue;

				int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar), Global.exercicio);
				int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar), Global.exercicio);
				vl_resultado = vl_resultado * (vl_resultado < 0 ? -1 : 1);

				Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "E13", credor, devedor, vl_resultado, "31/12/" + Global.exercicio, lancto, 13);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);
			}
		}
	}

}
