package contabil;

import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Year-end closing entries for Global.Orgao and Global.exercicio. Every entry is dated 31/12 of
 * the exercise and posted as month 14, in both the diary and the ledger.
 */
public class ContabilizacaoEncerramento2013
{	
	private static void apuracaoDespesa2(Connection transacao) throws SQLException	{
		int debito[] = {237120100};
		int credito[] = {0};
		// Sums the non-GEN diary entries up to month 12, per account whose ID_PLANO starts with
		// '3' and has '2' as its fifth character. Debit-side and credit-side totals come back as
		// separate rows, marked 'D' and 'C'. The closing entries below use type DSP, so this query
		// never picks them up.
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '2' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '2' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				// The one-element credito array is overwritten on every row, so the inner loop
				// runs exactly once per row. ID_PLANO must be numeric, or the conversion throws.
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				// A -1 from the lookup aborts the whole step. Rows already posted stay on the same
				// connection, and it is up to the caller to commit or roll them back.
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				// For a 'D' total the summed account is credited and 237120100 is debited. This
				// moves the year's movement into that account as a month 14 entry dated 31/12.
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14 
				);
				
				// true marks the credit side and false the debit side. Both ledger updates use the
				// same value as the diary entry.
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		// Closing the statement also closes its ResultSet.
		rs.getStatement().close();
	}
	
	/**
	 * Same closing as apuracaoDespesa2, but for accounts whose fifth character is '3', posted
	 * against 237130100.
	 */
	private static void apuracaoDespesa3(Connection transacao) throws SQLException	{
		int debito[] = {237130100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '3' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '3' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14 
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}

	/**
	 * Same closing as apuracaoDespesa2, but for accounts whose fifth character is '4', posted
	 * against 237140100.
	 */
	private static void apuracaoDespesa4(Connection transacao) throws SQLException	{
		int debito[] = {237140100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '4' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '4' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}

	/**
	 * Same closing as apuracaoDespesa2, but for accounts whose fifth character is '5', posted
	 * against 237150100.
	 */
	private static void apuracaoDespesa5(Connection transacao) throws SQLException	{
		int debito[] = {237150100};
		int credito[] = {0};
		String sql = "select pd.ID_PLANO, sum(d.VALOR) as VALOR, 'D' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pd.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pd.ID_PLANO from 5 for 1) = '5' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
		"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3"+				
		"\nunion all"+
		"\nselect pc.ID_PLANO, sum(d.VALOR), 'C' as NATUREZA"+
		"\nfrom CONTABIL_DIARIO d"+
		"\nleft join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA"+
		"\nwhere d.TIPO <> 'GEN'"+
		"\nand d.MES <= 12 "+ 
		"\nand substring(pc.ID_PLANO from 1 for 1) = '3' "+
		"\nand substring(pc.ID_PLANO from 5 for 1) = '5' "+
		"\nand d.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+			
			"\nand d.ID_EXERCICIO = "+Global.exercicio+
		"\ngroup by 1,3";
		
		System.out.println(sql);
		ResultSet rs = transacao.createStatement().executeQuery(sql);
		while (rs.next())
		{
			int credor, devedor;
			
			for (int i=0; i<credito.length; i++)
			{
				credito[i] = new Integer(rs.getString(1)).intValue(); // id plano de conta
				 
				credor = Funcao.getIdPlanoConta(transacao, String.valueOf(credito[i]), Global.exercicio);
				devedor = Funcao.getIdPlanoConta(transacao, String.valueOf(debito[i]), Global.exercicio);
				if (credor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + credito[i]);
				if (devedor == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + debito[i]);
				
				double valor = rs.getDouble("VALOR");
				
				// saldo de natureza credora inverte as contas do lançamento
				if (rs.getString("NATUREZA").equals("C"))
				{
					int tmp = devedor;
					devedor = credor;
					credor = tmp;
				}
				Contabilizacao.processarDiario(transacao,  
					Global.Orgao.id, Global.exercicio, 
					-1, 
					"DSP", 
					credor, devedor, 
					valor, 
					"31/12/" + Global.exercicio, 
					null, 
					14 
				);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);				
			}
		}
		rs.getStatement().close();
	}

	/**
	 * Runs the closing steps in this fixed order on one connection. An exception in any step stops
	 * the steps after it.
	 */
	static void contabilizarMesTreze(Connection transacao) throws SQLException 
	{
		controleDisponibilidadeFinanceira(transacao);
		controleAdiantamentos(transacao);
		outrosControles(transacao);
		potenciaisAtivo(transacao);
		potenciaisPassivo(transacao);
		inscricaoRestosProcessados(transacao);
		inscricaoRestosNaoProcessados(transacao);
		inscricaoRestosEmLiquidacao(transacao);
		resultadoAcumulado(transacao);
	}
	
	/**
	 * debitar[i] and creditar[i] form one pair, so both arrays must stay the same length and in
	 * matching order. Balances are taken up to month 13, and the closing is posted as month 14,
	 * type GEN.
	 */
	private static void encerramentoPrevisaoInicial(Connection transacao) throws SQLException {
		int debitar[] = { 
			521290000, 
			621100000,
			621390000, 
			521210200
		};
		
		int creditar[] = { 
			521110000,	 
			521110000,
			521110000,
			621200000
		};
		
		for (int i=0; i<debitar.length; i++) 
		{
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n"+
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"+ 
					"where P.ID_PLANO = '"+conta_debitar+"'\n"+ 
					"and R.ID_EXERCICIO = "+Global.exercicio+" and R.MES <= 13\n"+ 
					"and R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
					"group by P.ID_REGPLANO, P.NATUREZA"; 
			ResultSet rs = transacao.createStatement().executeQuery(sql);
	
			double valor = 0.0;
			if (rs.next()) 
			{
				// The balance follows the account's nature. For nature 'D', debits 1000 and
				// credits 1500 give -500, and below that swaps the sides and posts 500.
				if ( rs.getString(4).equals("D") )
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);

				// The statement is closed before the lookups below run their own queries on the
				// same connection.
				rs.getStatement().close();
				
				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				int devedor, credor;
				// A negative balance reverses the pair, so debitar[i] is credited and creditar[i]
				// is debited. A zero balance still posts an entry of 0.
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				// Takes the absolute value, since the direction is already carried by which
				// account is debited and which is credited.
				valor = valor * (valor < 0 ? -1.0 : 1.0);

				Contabilizacao.processarDiario(transacao,  
						Global.Orgao.id, 
						Global.exercicio, 
						-1, 
						"GEN", 
						credor, 
						devedor, 
						valor, 
						"31/12/" + Global.exercicio, 
						null, 
						14 
					);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);			
			}
		}
		
	}

	/**
	 * Same pairing and sign rule as encerramentoPrevisaoInicial, applied to the pairs listed here.
	 */
	private static void encerramentoPrevisaoAdicional(Connection transacao) throws SQLException 
	{
		int debitar[] = { 
			722110101, 
			722110301
		};
		
		int creditar[] = { 
			722110102,	 
			722110302
		};
		
		for (int i=0; i<debitar.length; i++) 
		{
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			
			// The balance is read from the creditar account, not the debitar one, and the sign
			// rule below works on that balance.
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO), P.NATUREZA from CONTABIL_RAZAO R\n"+
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"+ 
					"where P.ID_PLANO = '"+conta_creditar+"'\n"+ 
					"and R.ID_EXERCICIO = "+Global.exercicio+" and R.MES <= 13\n"+ 
					"and R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
					"group by P.ID_REGPLANO, P.NATUREZA"; 
			ResultSet rs = transacao.createStatement().executeQuery(sql);
	
			double valor = 0.0;
			if (rs.next()) 
			{
				if ( rs.getString(4).equals("D") )
					valor = rs.getDouble(2) - rs.getDouble(3);
				else
					valor = rs.getDouble(3) - rs.getDouble(2);

				rs.getStatement().close();
				
				String tmp = String.valueOf(conta_debitar);
				conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_debitar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				tmp = String.valueOf(conta_creditar);
				conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
				if (conta_creditar == -1)
					throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
				
				int devedor, credor;
				if (valor < 0) {
					devedor = conta_creditar;
					credor = conta_debitar;
				} else {
					devedor = conta_debitar;
					credor = conta_creditar;
				}
				valor = valor * (valor < 0 ? -1.0 : 1.0);

				Contabilizacao.processarDiario(transacao,  
						Global.Orgao.id, 
						Global.exercicio, 
						-1, 
						"GEN", 
						credor, 
						devedor, 
						valor, 
						"31/12/" + Global.exercicio, 
						null, 
						14
					);
				
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
				Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);			
			}
		}
	}

	/**
	 * Pairs are matched by index, as in encerramentoPrevisaoInicial. This step posts only when the
	 * balance is non-zero.
	 */
	private static void encerramentoSaldoControleAdicional(Connection transacao) throws SQLException 
	{
		int debitar[] = { 
			822110104, 
			521120101 
		};
		
		int creditar[] = { 
			722110101,	
			621200000
		};
		
		for (int i=0; i<debitar.length; i++) 
		{
			int conta_debitar = debitar[i];
			int conta_creditar = creditar[i];
			
			// Reads up to month 14, so entries already posted as month 14 by the earlier closing
			// steps count in this balance. The balance is plain debit minus credit, with no regard
			// to the account's NATUREZA.
			String sql = "select P.ID_REGPLANO, sum(VL_DEBITO), sum(VL_CREDITO) from CONTABIL_RAZAO R\n"+
					"inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"+ 
					"where P.ID_PLANO = '"+conta_debitar+"'\n"+ 
					"and R.ID_EXERCICIO = "+Global.exercicio+" and R.MES <= 14\n"+ 
					"and R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
					"group by P.ID_REGPLANO, P.NATUREZA"; 
			
			ResultSet rs = transacao.createStatement().executeQuery(sql);
	
			double valor = 0.0;
			if (rs.next()) 
			{
				valor = rs.getDouble(2) - rs.getDouble(3);
				// Only a non-zero balance is posted. The debit and credit sides are never swapped:
				// debits 200 and credits 700 give -500, which is still posted as 500 debited to
				// debitar[i] and credited to creditar[i].
				if (valor != 0) 
				{
					rs.getStatement().close();
									
					String tmp = String.valueOf(conta_debitar);
					conta_debitar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_debitar == -1)
						throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
					
					tmp = String.valueOf(conta_creditar);
					conta_creditar = Funcao.getIdPlanoConta(transacao, tmp, Global.exercicio);
					if (conta_creditar == -1)
						throw new RuntimeException("Plano de contas nao encontrado: " + tmp);
					
					int devedor, credor;
					devedor = conta_debitar;
					credor = conta_creditar;

					valor = valor * (valor < 0 ? -1.0 : 1.0);
					Contabilizacao.processarDiario(transacao, Global.Orgao.id, Global.exercicio, -1, "GEN", credor, devedor, valor,
							"31/12/" + Global.exercicio, null, 14);
					
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, credor, true, valor);
					Contabilizacao.processarRazao(transacao, Global.Orgao.id, 14, Global.exercicio, devedor, false, valor);
				}
			}
		}
	}
}
