package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.SQLException;

/**
 * Year-end closing postings. Every routine writes entries dated 31/12 of Global.exercicio, with
 * month 13 and event "E13", for Global.Orgao, and posts each amount to the journal and then to
 * both ledger sides.
 */
public class ContabilizacaoEncerramento2013
{
  /************************ Seção 1: Procedimentos específicos
   * - controle da disponibilidade financeira; *********************/
  private static void controleDisponibilidadeFinanceira(java.sql.Connection transacao) throws SQLException
  {
  	// debitar[i] and creditar[i] form one pair, so both arrays must keep the same length and
  	// order. A creditar account may repeat across pairs.
  	int[] debitar = {892120000, 892220000};
  	int[] creditar = {792000000, 792000000};

  	for (int i = 0; i < debitar.length; i++) 
  	{
  		int conta_debitar = debitar[i];
  		int conta_creditar = creditar[i];

  		// Sums what was credited to the debitar account in months 1 to 12, leaving out TIPO 'GEN'
  		// rows. Entries posted here are given month 13, so the MES <= 12 filter keeps them out of
  		// these sums.
  		String sql =
  			"select sum(d.VALOR)\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		java.sql.ResultSet rs = transacao.createStatement().executeQuery(sql);

  		// The query is an aggregate and yields one row. With no matching rows SUM is NULL and
  		// getDouble returns 0.
  		while (rs.next()) 
  		{
  			double vl_resultado = rs.getDouble(1);

  			sql = 
  				"select sum(d.valor)\n"+
  				"from CONTABIL_DIARIO d\n"+
  				"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  				"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  				"where d.TIPO <> 'GEN'\n"+
  				"and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  				"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  				"and d.ID_EXERCICIO = "+Global.exercicio;

  			java.sql.ResultSet rs1 = transacao.createStatement().executeQuery(sql);
  			rs1.next();

  			// Credits minus debits of the same account. Example: credited 1500.00 and debited
  			// 400.00 gives 1100.00.
  			vl_resultado -= rs1.getDouble(1);

  			// An account whose credits equal its debits produces no entry.
  			if (vl_resultado == 0)
  				continue;

  			rs1.getStatement().close();

  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);	

  			// Only the magnitude is kept, so the entry always debits the debitar account and
  			// credits the creditar account whatever the sign. Example: credited 200.00 and debited
  			// 700.00 gives -500.00, posted as 500.00.
  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			// No LanctoEscriturar detail is passed, because the amount is a total over many rows.
  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					null,
  					13);

  			// The same amount goes to both ledger sides: true with the credor account, false with
  			// the devedor account.
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}
  	}
  }

  /*********************** Seção II: Rotinas específicas
   * - transferência de contas lançadas EM EXERCÍCIOS FUTUROS
   * para o mesmo grupo e título do exercício vigente *****************/
  private static void transferenciaContasPassivo(java.sql.Connection transacao) throws SQLException
  {
  	/* Transferir:
  	 * - DCADU / PROV PESSOAL DC EXERC ANTER	21.89.10.000000.0.102	21.8.9.10.103	21.8.9.10.103
  	 * - DCADU / PROV PREV DC EXERC ANTER 	21.89.10.000000.0.112	21.8.9.10.113	21.8.9.10.113
  	 * - CD CR CADU / PREST SERV TERCEIROS 	21.89.10.000000.0.511	21.8.9.10.512	21.8.9.10.512
  	 * - CD CR CADU / OUTRAS TRANSF CONCED	21.89.10.000000.0.901	21.8.9.10.902	21.8.9.10.902
  	 * - CD CR CADU / RESTOS A PAGAR	21.89.10.000000.0.911	21.8.9.10.912	21.8.9.10.912
  	 */
  	int[] debitar = {218910102, 218910112, 218910511, 218910901, 218910911};
  	int[] creditar = {218910103, 218910113, 218910512, 218910902, 218910912};

  	// debitar[i] is moved into creditar[i], so the two arrays must keep the same length and order.
  	for (int i = 0; i < debitar.length; i++) 
  	{
  		int conta_debitar = debitar[i];
  		int conta_creditar = creditar[i];

  		// First pass covers rows that credited the source account. Each row is posted on its own
  		// rather than summed, so the new entry keeps that row's ficha, empenho, supplier and other
  		// detail.
  		String sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		java.sql.ResultSet rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
  			lancto.id_exercicio = Global.exercicio;
  			lancto.id_orgao = Global.Orgao.id;
  			lancto.tipo_evento = "E13";
  			lancto.evento = "E13";
  			lancto.mes = 13;

  			// getInt columns come back as 0 when NULL. getString and getDate come back as null.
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
  			// Replaces the id_orgao set above with the row's own value. The query filters on
  			// Global.Orgao.id, so the two should match.
  			lancto.id_orgao = rs.getString("ID_ORGAO");
  			lancto.id_contrato = rs.getString("ID_CONTRATO");
  			lancto.id_convenio = rs.getString("ID_CONVENIO");
  			lancto.dt_previsao = rs.getDate("DT_PREVISAO");

  			double vl_resultado = rs.getDouble("VALOR");

  			// Zero-valued rows are skipped without posting.
  			if (vl_resultado == 0)
  				continue;

  			// Debits the source and credits the destination, which cancels the credit on the
  			// source and carries it to the destination.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);	

  			// Negative values are posted by magnitude, in the same direction as positive ones.
  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}

  		// Second pass covers rows that debited the source account. It runs after the first pass
  		// has posted, and those new entries have month 13, so MES <= 12 keeps them out of this
  		// result.
  		sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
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
  			lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
  			lancto.id_orgao = rs.getString("ID_ORGAO");
  			lancto.id_contrato = rs.getString("ID_CONTRATO");
  			lancto.id_convenio = rs.getString("ID_CONVENIO");
  			lancto.dt_previsao = rs.getDate("DT_PREVISAO");

  			double vl_resultado = rs.getDouble("VALOR");

  			if (vl_resultado == 0)
  				continue;

  			// The sides are swapped relative to the first pass: the source is credited and the
  			// destination debited. Together the two passes reverse all non-GEN movement of the
  			// source for months 1 to 12 onto the destination.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}
  	}
  }

  /*********************** Seção IV: Controle de adiantamentos */
  private static void controleAdiantamentos(java.sql.Connection transacao) throws SQLException
  {
  	// Pairs work as in the sections above. Several debitar accounts close into the same creditar
  	// account.
  	int[] debitar = {895320000, 895330000, 891210200, 891210300, 891210400, 891210500, 891210600};
  	int[] creditar = {795300000, 795300000, 791210000, 791210000, 791210000, 791210000, 791210000};

  	for (int i = 0; i < debitar.length; i++) 
  	{
  		int conta_debitar = debitar[i];
  		int conta_creditar = creditar[i];

  		// Uses the same two passes as transferenciaContasPassivo. This pass takes rows credited to
  		// the debitar account and posts them as debit debitar and credit creditar, one entry per
  		// row with its detail.
  		String sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pc.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		java.sql.ResultSet rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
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
  			lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
  			lancto.id_orgao = rs.getString("ID_ORGAO");
  			lancto.id_contrato = rs.getString("ID_CONTRATO");
  			lancto.id_convenio = rs.getString("ID_CONVENIO");
  			lancto.dt_previsao = rs.getDate("DT_PREVISAO");

  			double vl_resultado = rs.getDouble("VALOR");

  			if (vl_resultado == 0)
  				continue;

  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}

  		// Second pass takes rows that debited the debitar account. The month 13 entries from the
  		// first pass stay out because of MES <= 12.
  		sql = 
  			"select d.*\n"+
  			"from CONTABIL_DIARIO d\n"+
  			"left join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"+
  			"left join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"+
  			"where d.TIPO <> 'GEN'\n"+
  			"and d.MES <= 12 and pd.ID_PLANO = "+Util.quotarStr(conta_debitar)+"\n"+
  			"and d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
  			"and d.ID_EXERCICIO = "+Global.exercicio;

  		rs = transacao.createStatement().executeQuery(sql);

  		while (rs.next()) 
  		{
  			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

  			lancto.data = "31/12/"+Global.exercicio;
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
  			lancto.id_orgao_conta = rs.getString("ID_ORGAO_CONTA_DEST");
  			lancto.id_orgao = rs.getString("ID_ORGAO");
  			lancto.id_contrato = rs.getString("ID_CONTRATO");
  			lancto.id_convenio = rs.getString("ID_CONVENIO");
  			lancto.dt_previsao = rs.getDate("DT_PREVISAO");

  			double vl_resultado = rs.getDouble("VALOR");

  			if (vl_resultado == 0)
  				continue;

  			// Swapped sides for rows that debited the source: credit debitar, debit creditar.
  			int credor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_debitar),Global.exercicio);
  			int devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(conta_creditar),Global.exercicio);	

  			vl_resultado *= (vl_resultado < 0 ? -1 : 1);

  			Contabilizacao.processarDiario(transacao, Global.Orgao.id, 
  					Global.exercicio,
  					-1,
  					"E13",
  					credor,
  					devedor,
  					vl_resultado,
  					"31/12/"+Global.exercicio,
  					lancto,
  					13);

  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, credor, true, vl_resultado);
  			Contabilizacao.processarRazao(transacao, Global.Orgao.id, 13, Global.exercicio, devedor, false, vl_resultado);		
  		}
  	}		
  }
}
