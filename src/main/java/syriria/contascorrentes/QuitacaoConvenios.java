/*
 * Gathers the convênio quitação entries for conta corrente 24 and appends them to a caller's list.
 * It first picks the accounting accounts: those configured for conta corrente 24 after 2017, or
 * four fixed accounts otherwise. It then reads SYRIRIA_QUITACAO_CONVENIO for the órgãos, exercício
 * and month. Each row yields one QuitacaoConvenios_ for the debit side and one for the credit
 * side, when that side's account is in the set. Entries with the same getIdCorrente are merged
 * before being handed over. The constructor only stores settings, and exportar does all reading
 * and building.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.QuitacaoConvenios_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Util;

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
 * Builds the "conta corrente 24" (convênios-quitação) entries for the given órgãos and month from
 * SYRIRIA_QUITACAO_CONVENIO, merging rows that share the same conta corrente id.
 */
public class QuitacaoConvenios
{

	private Connection transacao;
	private int id_exercicio;
	private Conjunto orgaos;
	private int mes;
	private LogInterface log;
	private boolean validar;
	private boolean calcularSaldoAnterior;

	/**
	 * Only keeps the connection, filters and log for exportar; nothing is queried here.
	 */
	public QuitacaoConvenios(Connection transacao,
			int id_exercicio,
			Conjunto orgaos,
			int mes,
			LogInterface log,
			boolean validar,
			boolean calcularSaldoAnterior)
	{
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.calcularSaldoAnterior = calcularSaldoAnterior;
	}

	/**
	 * Adds entries to entradas rather than replacing its contents; on an empty account set it logs
	 * a warning and adds nothing.
	 */
	public void exportar(List<ContaCorrente> entradas) throws SQLException
	{		
		Conjunto contasContabeis = new Conjunto();

		/////////////////////////////////////////////////////////////////////////////////////////////
		//a partir de 2018, ler contas contabeis da conta corrente
		/////////////////////////////////////////////////////////////////////////////////////////////
		if (Global.exercicio > 2017)
		{
			List<String> contasContaCorrente = new ArrayList<String>();
			contasContaCorrente = Funcao.getContasContaCorrente(transacao, "24", id_exercicio);
			for (String conta : contasContaCorrente)
			{
				contasContabeis.addElemento(conta);
			}
		}
		else
		{
			//Contas fixas
			contasContabeis.addElemento("'894610300'");
			contasContabeis.addElemento("'894610400'");
			contasContabeis.addElemento("'894620300'");
			contasContabeis.addElemento("'894620400'");
		}

		// With no linked accounts no row could match, so the export stops after a warning.
		if (contasContabeis.size() == 0)
		{
			log.addLogItem("Conta Corrente", "Conta corrente 24 - CONVÊNIOS-QUITAÇÃO não possui contas vinculadas!", TipoItemLog.Atencao);
			return;
		}


		// Keyed by getIdCorrente; the first entry for a key is stored and later ones are
		// accumulated into it.
		Map<String, ContaCorrente> convenios = new HashMap<String, ContaCorrente>();

		Set<String> contasset = new HashSet<String>();
		for (int i = 0; i < contasContabeis.size(); i++)
		{
			String s = contasContabeis.getElementoAt(i);
			// Quotes are stripped so the fixed quoted accounts compare equal to the plain ID_PLANO
			// values read from the result set.
			contasset.add(s.replace("'", ""));
		}

		// Only exercício and month are bound; órgãos and accounts are inlined. With
		// calcularSaldoAnterior the filter is MES <= mes, so mes 5 reads months 1 to 5 to build
		// the opening balance.
		String sql = "select\n"
				+ "NATUREZA_DEBITO,\n"
				+ "NATUREZA_CREDITO,\n"
				+ "ID_TRIBUNAL,\n"
				+ "CPF_CNPJ,\n"
				+ "ID_TIPO,\n"
				+ "ID_REGPLANO_DEBITO,\n"
				+ "ID_REGPLANO_CREDITO,\n"
				+ "ID_PLANO_DEBITO,\n"
				+ "ID_PLANO_CREDITO,\n"
				+ "ID_FORNECEDOR,\n"
				+ "ID_CONVENIO,\n"
				+ "DATA_QUITACAO,\n"
				+ "VALOR,\n"
				+ "MES,ID_RECURSO,ID_APLICACAO\n"
				+ "from SYRIRIA_QUITACAO_CONVENIO\n"
				+ "where ID_ORGAO in " + orgaos
				+ " and ID_EXERCICIO = ? "
				+ "and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") "
				+ "and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
		System.out.println(sql);
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_exercicio);
		ps.setInt(2, mes);
		ResultSet rs = ps.executeQuery();
		// A row whose debit and credit accounts are both in the set produces two entries.
		while (rs.next())
		{
			String id_debito = rs.getString("ID_PLANO_DEBITO");
			String id_credito = rs.getString("ID_PLANO_CREDITO");
			String id_convenio = rs.getString("ID_CONVENIO");
			String cpf_cnpj = rs.getString("CPF_CNPJ");

			/////////////////////////////////////////////////////////////////////////////////////////////
			//DEBITO
			/////////////////////////////////////////////////////////////////////////////////////////////
			if (contasset.contains(id_debito))
			{
				// The critical log plus continue skips the whole row, so its credit side is not
				// processed either.
				if (cpf_cnpj == null)
				{
					log.addLogItem("Quitação de convênios - Conta: " + id_debito, "Convênio sem fornecedor ou fornecedor não cadastrado.", "Convênio: " + Util.mascarar("####/####", id_convenio), TipoItemLog.Critico);
					continue;
				}

				QuitacaoConvenios_ c = new QuitacaoConvenios_();
				c.setContaContabil(id_debito);
				try
				{
					// ID_TIPO picks the credor identification: 1 CNPJ, 2 CPF, 3 special
					// identification, 10 special identification tagged "10", any other a generic
					// inscription carrying the type. Any failure is rethrown unchecked and aborts
					// the export.
					int tipo = rs.getInt("ID_TIPO");
					switch (tipo)
					{
						case 1:
						{
							c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
							break;
						}
						case 2:
						{
							c.getCredor().setCPF(new CPF_(cpf_cnpj));
							break;
						}
						case 3:
						{
							c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
							break;
						}
						case 10:
						{
							IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
							identificacao.setTipo("10");
							c.getCredor().setIdentificacaoEspecial(identificacao);
							break;
						}
						default:
						{
							c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
							break;
						}
					}
				}
				catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
				c.setEntidade(rs.getInt("ID_TRIBUNAL"));

				// Assumes DATA_QUITACAO is not null.
				Date dt = new Date(rs.getDate("DATA_QUITACAO").getTime());
				// The first four characters are the number and the next four the year: "00122019"
				// gives numero "0012" and ano 2019. This needs at least eight characters.
				c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
				c.getNumeroConvenio().setAno(Integer.valueOf(id_convenio.substring(4,8)));
				c.setDataQuitacao(dt);

				//Ler Movimentação contabil
				double vl = rs.getDouble("VALOR");
				double vl_inicial = 0;
				// Earlier months only arrive when calcularSaldoAnterior is set. With mes 5, a row
				// of MES 3 and VALOR 100 gives vl_inicial 100 and vl 0, so it counts as opening
				// balance rather than movement.
				if (rs.getInt("MES") < mes)
				{
					vl_inicial = vl;
					vl = 0;
				}
				// Aplicação and recurso are filled only for exercícios after 2020.
				if (id_exercicio > 2020) {
					c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
					c.setFonteRecursos(rs.getString("ID_RECURSO"));
				}
				// The flag is true when the debit nature is "C".
				boolean d = rs.getString("NATUREZA_DEBITO").equals("C");
				// On the debit side the values go in the second and fourth positions; a false
				// result leaves the entry out of the map.
				if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
						0, vl_inicial,
						0, vl,
						d))
				{
					// Merging keeps the first object's identification and sums only its movement.
					ContaCorrente cc = convenios.get(c.getIdCorrente());
					if (cc == null)
						convenios.put(c.getIdCorrente(), c);
					else
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
				}
			}

			/////////////////////////////////////////////////////////////////////////////////////////////
			//CREDITO
			/////////////////////////////////////////////////////////////////////////////////////////////
			if (contasset.contains(id_credito))
			{
				// The credit side mirrors the debit side; a missing CPF/CNPJ is logged once per
				// side and skips the row.
				if (cpf_cnpj == null)
				{
					log.addLogItem("Quitação de convênios - Conta: " + id_credito, "Convênio sem fornecedor ou fornecedor não cadastrado.", "Convênio: " + Util.mascarar("####/####", id_convenio), TipoItemLog.Critico);
					continue;
				}

				QuitacaoConvenios_ c = new QuitacaoConvenios_();
				c.setContaContabil(id_credito);
				try
				{
					int tipo = rs.getInt("ID_TIPO");
					switch (tipo)
					{
						case 1:
						{
							c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
							break;
						}
						case 2:
						{
							c.getCredor().setCPF(new CPF_(cpf_cnpj));
							break;
						}
						case 3:
						{
							c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
							break;
						}
						case 10:
						{
							IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
							identificacao.setTipo("10");
							c.getCredor().setIdentificacaoEspecial(identificacao);
							break;
						}
						default:
						{
							c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
							break;
						}
					}
				}
				catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
				c.setEntidade(rs.getInt("ID_TRIBUNAL"));

				// Same convênio number split and date handling as the debit side.
				Date dt = new Date(rs.getDate("DATA_QUITACAO").getTime());
				c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
				c.getNumeroConvenio().setAno(Integer.valueOf(id_convenio.substring(4,8)));
				c.setDataQuitacao(dt);

				//Ler Movimentação contabil
				double vl = rs.getDouble("VALOR");
				double vl_inicial = 0;
				// Earlier-month values become opening balance exactly as on the debit side.
				if (rs.getInt("MES") < mes)
				{
					vl_inicial = vl;
					vl = 0;
				}

				if (id_exercicio > 2020) {
					c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
					c.setFonteRecursos(rs.getString("ID_RECURSO"));
				}
				// The flag comes from the credit nature here.
				boolean d = rs.getString("NATUREZA_CREDITO").equals("C");
				// On the credit side the values take the first and third positions, the reverse of
				// the debit call.
				if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
						vl_inicial, 0,
						vl, 0,
						d))
				{
					// Debit and credit entries share one map, so both sides merge when their
					// getIdCorrente matches.
					ContaCorrente cc = convenios.get(c.getIdCorrente());
					if (cc == null)
						convenios.put(c.getIdCorrente(), c);
					else
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
				}
			}
		}
		// The statement is closed through the result set once every row has been read.
		rs.getStatement().close();

		// Only the merged entries are appended, in HashMap order, which is not the row order.
		entradas.addAll(convenios.values());
	}

}
