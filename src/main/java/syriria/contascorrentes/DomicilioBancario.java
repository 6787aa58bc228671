/*
 * Builds bank-domicile current-account entries for export and flags accounting records whose bank
 * or account registration is rejected. The constructor chooses the set of accounting plan codes
 * for the exercise. exportar reads SYRIRIA_DOMICILIO_BANCARIO rows for the chosen organs, exercise
 * and month, and turns each debit or credit side that falls in that set into a DomicilioBancario_.
 * Entries that share a getIdCorrente key are merged into one before being appended to the caller's
 * list. Rows the setters reject are logged as critical items that carry one of two listeners;
 * these rerun a diagnostic query and pass the bad bank or account ids to Global for correction.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.Banco;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.modelo.janela.ProgressoIndeterminado;
import eddydata.sql.Conjunto;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Vector;

public class DomicilioBancario {

	/**
	 * Connection used by the constructor to load plan codes and by exportar for its prepared
	 * query.
	 */
	private Connection transacao;
	private int id_exercicio;
	private Conjunto orgaos;
	private int mes;
	private LogInterface log;
	private boolean validar;
	/**
	 * Plan-code set shared by both listeners and exportar, concatenated directly after "in" in
	 * each query; the hard-coded codes carry their own single quotes for that reason.
	 */
	private Conjunto contasContabeis;
	private Acesso acesso;

	/**
	 * Runs its query on a new thread while the indeterminate progress dialog is shown. It selects
	 * the distinct banks of non-'GEN' diary entries up to and including mes, and collects ID_BANCO
	 * wherever the bank code is missing or rejected by Banco.isBancoValido.
	 */
	private ActionListener bancoAction = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			final ProgressoIndeterminado p = new ProgressoIndeterminado((Frame) null, "Gerando relação de itens errados. Aguarde...");
			p.exibir();
			new Thread() {
				@Override
				public void run() {
					String sql = "select distinct\n"
							+ "B.ID_BANCO,B.COD_BANCO from CONTABIL_DIARIO D\n"
							+ "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"
							+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
							+ "left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA and C.ID_ORGAO = D.ID_ORGAO_CONTA\n"
							+ "left join CONTABIL_BANCO B on B.ID_BANCO = C.ID_BANCO\n"
							+ "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = " + id_exercicio + " and P.ID_PLANO in " + contasContabeis + " and D.MES <= " + mes;
					Vector<Object[]> v = acesso.getVector(sql);
					Conjunto bancos = new Conjunto();
					for (Object objs[] : v) {
						// The null test comes first so a missing COD_BANCO from the left join is
						// never unboxed. Such a bank is collected as invalid too.
						if (objs[1] == null || !Banco.isBancoValido((Integer) objs[1])) {
							bancos.addElemento(objs[0].toString());
						}
					}
					// The dialog is closed before either exit, so it never stays open when nothing
					// is wrong.
					p.fechar();
					if (bancos.size() == 0) {
						return;
					}
					Global.alterarBancos(acesso, bancos);
				}
			}.start();
		}
	};

	/**
	 * Unlike bancoAction, this runs on the calling thread and looks only at entries of month mes
	 * itself. Each account's stored fields are replayed through the DomicilioBancario_ setters,
	 * and one instance is reused because only a thrown exception matters here.
	 */
	private ActionListener contaAction = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			final ProgressoIndeterminado p = new ProgressoIndeterminado((Frame) null, "Gerando relação de itens errados. Aguarde...");
			p.exibir();
			String sql = "select distinct\n"
					+ "C.AGENCIA,C.NUMERO, C.DIGITO_AGENCIA, C.DIGITO_CONTA as DIGITO_CORRENTE, C.ID_CONTA, D.ID_RECURSO, D.ID_APLICACAO from CONTABIL_DIARIO D\n"
					+ "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"
					+ "left join CONTABIL_CONTA C on C.ID_CONTA = D.ID_CONTA and C.ID_ORGAO = D.ID_ORGAO\n"
					+ "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = " + id_exercicio + " and P.ID_PLANO in " + contasContabeis + " and D.MES = " + mes;
			DomicilioBancario_ d = new DomicilioBancario_();
			Conjunto contas = new Conjunto();
			Vector<Object[]> v = acesso.getVector(sql);
			boolean b = true;
			for (Object objs[] : v) {
				try {
					d.setAgencia((String) objs[0]);
					d.setContaCorrente((String) objs[1]);
					d.setDVAgencia(Util.extrairStr((String) objs[2]).trim());
					d.setDVContaCorrente((String) objs[3]);
					d.setFonteRecursos((String) objs[5]);
					d.setCodigoAplicacao((String) objs[6]);
				} catch (Exception ex) {
					// Any exception from the setters, including a failed cast, marks the row's
					// ID_CONTA for correction.
					contas.addElemento(String.valueOf((Integer) objs[4]));
				}
			}
			p.fechar();
			if (contas.size() == 0) {
				return;
			}
			Global.alterarContas(acesso, contas, orgaos);
		}
	};
	/**
	 * When true, exportar reads every month up to mes instead of mes alone, and rows from earlier
	 * months feed the opening value.
	 */
	private boolean calcularSaldoAnterior;

	public DomicilioBancario(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior) {
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.acesso = acesso;
		this.calcularSaldoAnterior = calcularSaldoAnterior;
		contasContabeis = new Conjunto();

		// The first test uses Global.exercicio and the second uses id_exercicio. Exercises after
		// 2017 load their codes for current-account kind "2" through Funcao; otherwise a fixed
		// list is used, for example the list below for 2016 or 2017.
		if (Global.exercicio > 2017) {
			List<String> contasContaCorrente = new ArrayList<>();

			contasContaCorrente = Funcao.getContasContaCorrente(transacao, "2", id_exercicio);

			for (String conta : contasContaCorrente) {
				contasContabeis.addElemento(conta);
			}

		} else if (id_exercicio >= 2016) {
			contasContabeis.addElemento("'111110200'");
			contasContabeis.addElemento("'111110601'");
			contasContabeis.addElemento("'111110602'");
			contasContabeis.addElemento("'111110603'");
			contasContabeis.addElemento("'111110604'");
			contasContabeis.addElemento("'111111900'");
			contasContabeis.addElemento("'111113000'");
			contasContabeis.addElemento("'111115001'");
			contasContabeis.addElemento("'111115002'");
			contasContabeis.addElemento("'111115003'");
			contasContabeis.addElemento("'111115004'");
			contasContabeis.addElemento("'111115099'");
			contasContabeis.addElemento("'111120000'");
			contasContabeis.addElemento("'113510600'");
			contasContabeis.addElemento("'113510700'");
			contasContabeis.addElemento("'114110901'");
			contasContabeis.addElemento("'114110902'");
			contasContabeis.addElemento("'114110903'");
			contasContabeis.addElemento("'114110904'");
			contasContabeis.addElemento("'114110905'");
			contasContabeis.addElemento("'114110906'");
			contasContabeis.addElemento("'114110907'");
			contasContabeis.addElemento("'114110908'");
			contasContabeis.addElemento("'114110909'");
			contasContabeis.addElemento("'114110910'");
			contasContabeis.addElemento("'114111001'");
			contasContabeis.addElemento("'114111002'");
			contasContabeis.addElemento("'114111003'");
			contasContabeis.addElemento("'114111004'");
			contasContabeis.addElemento("'114111005'");
			contasContabeis.addElemento("'114111006'");
			contasContabeis.addElemento("'114111101'");
			contasContabeis.addElemento("'114111201'");
			contasContabeis.addElemento("'114111301'");
			contasContabeis.addElemento("'114111401'");
			contasContabeis.addElemento("'114111500'");
			contasContabeis.addElemento("'114119900'");
			contasContabeis.addElemento("'894110200'");
		} else {
			contasContabeis.addElemento("'111110200'");
			contasContabeis.addElemento("'111110601'");
			contasContabeis.addElemento("'111110602'");
			contasContabeis.addElemento("'111110603'");
			contasContabeis.addElemento("'111110604'");
			contasContabeis.addElemento("'111111900'");
			contasContabeis.addElemento("'111113000'");
			contasContabeis.addElemento("'111115001'");
			contasContabeis.addElemento("'111115002'");
			contasContabeis.addElemento("'111115003'");
			contasContabeis.addElemento("'111115004'");
			contasContabeis.addElemento("'111115099'");

			contasContabeis.addElemento("'111120601'");
			contasContabeis.addElemento("'111120602'");
			contasContabeis.addElemento("'111120603'");
			contasContabeis.addElemento("'111120604'");
			contasContabeis.addElemento("'111122001'");

			contasContabeis.addElemento("'113510600'");
			contasContabeis.addElemento("'113510700'");
			contasContabeis.addElemento("'114110901'");
			contasContabeis.addElemento("'114110902'");
			contasContabeis.addElemento("'114110903'");
			contasContabeis.addElemento("'114110904'");
			contasContabeis.addElemento("'114110905'");
			contasContabeis.addElemento("'114110906'");
			contasContabeis.addElemento("'114110907'");
			contasContabeis.addElemento("'114110908'");
			contasContabeis.addElemento("'114110909'");
			contasContabeis.addElemento("'114111001'");
			contasContabeis.addElemento("'114111002'");
			contasContabeis.addElemento("'114111003'");
			contasContabeis.addElemento("'114111004'");
			contasContabeis.addElemento("'114111005'");
			contasContabeis.addElemento("'114111006'");
			contasContabeis.addElemento("'114111101'");
			contasContabeis.addElemento("'114111201'");
			contasContabeis.addElemento("'114111301'");
			contasContabeis.addElemento("'114111401'");
			contasContabeis.addElemento("'114111500'");
			contasContabeis.addElemento("'114119900'");
			contasContabeis.addElemento("'121310101'");
			contasContabeis.addElemento("'121310103'");
			contasContabeis.addElemento("'121310199'");
			contasContabeis.addElemento("'894110200'");
		}
	}

	/**
	 * Appends the merged entries to entradas without touching what is already there. With no plan
	 * codes it only logs a warning and returns, so no query is built with an empty "in" list.
	 */
	public void exportar(List<ContaCorrente> entradas) throws SQLException {
		Map<String, ContaCorrente> domicilios = new HashMap<>();
		Set<String> contasset = new HashSet<>();
		if (contasContabeis.size() == 0) {
			log.addLogItem("Conta Corrente", "Conta corrente 2 - DOMICÍLIO BANCÁRIO não possui contas vinculadas!", TipoItemLog.Atencao);
			return;
		}
		// Quotes are stripped so the set matches raw column values; for example "'111110200'"
		// becomes "111110200".
		for (int i = 0; i < contasContabeis.size(); i++) {
			String s = contasContabeis.getElementoAt(i);
			contasset.add(s.replace("'", ""));
		}
		// Exercise and month are bound as parameters, while organs and plan codes are
		// concatenated. The month test is "<=" when calcularSaldoAnterior is set and "="
		// otherwise.
		String sql = "select\n"
				+ "NATUREZA_DEBITO,\n"
				+ "NATUREZA_CREDITO,\n"
				+ "ID_REGPLANO_DEBITO,\n"
				+ "ID_REGPLANO_CREDITO,\n"
				+ "ID_PLANO_DEBITO,\n"
				+ "ID_PLANO_CREDITO,\n"
				+ "COD_BANCO,\n"
				+ "AGENCIA,\n"
				+ "DIGITO_AGENCIA,\n"
				+ "DIGITO_CORRENTE,\n"
				+ "NUMERO,\n"
				+ "COD_BANCO_DEST,\n"
				+ "AGENCIA_DEST,\n"
				+ "DIGITO_AGENCIA_DEST,\n"
				+ "DIGITO_CORRENTE_DEST,\n"
				+ "NUMERO_DEST,\n"
				+ "ID_TRIBUNAL,\n"
				+ "VALOR,\n"
				+ "MES,\n"
				+ "TIPO,\n"
				+ "ID_LANCTO,\n"
				+ "DUODECIMO,\n"
				+ "ID_RECURSO,\n"
				+ " ID_APLICACAO,\n"
				+ "ID_APLICACAO_DEST,\n"
				+ "ID_RECURSO_DEST\n"
				+ " from SYRIRIA_DOMICILIO_BANCARIO\n"
				+ "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
		System.out.println(sql);
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_exercicio);
		ps.setInt(2, mes);

		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			String id_debito = rs.getString("ID_PLANO_DEBITO"),
					id_credito = rs.getString("ID_PLANO_CREDITO");
			// Debit and credit sides are checked separately, so a row whose two plans are both
			// listed produces two entries.
			if (contasset.contains(id_debito)) {
				DomicilioBancario_ c = new DomicilioBancario_();
				String id_plano = id_debito;
				try {
					String id_aplica;
					c.setContaContabil(id_plano);
					c.setEntidade(rs.getInt("ID_TRIBUNAL"));

					// On the debit side, TRB and TRE rows take the destination bank fields; all
					// other rows take the source fields.
					if (rs.getString("TIPO").equals("TRB") || rs.getString("TIPO").equals("TRE")) {
						c.setAgencia(rs.getString("AGENCIA_DEST"));
						c.setContaCorrente(rs.getString("NUMERO_DEST"));
						c.setDVAgencia(Util.extrairStr(rs.getString("DIGITO_AGENCIA_DEST")).trim());
						c.setDVContaCorrente(rs.getString("DIGITO_CORRENTE_DEST"));
						c.setBanco(Util.extrairStr(rs.getString("COD_BANCO_DEST")));
						c.setFonteRecursos(rs.getString("ID_RECURSO_DEST"));
						if (Global.naoArredondaCodAplicacao) {
							id_aplica = rs.getString("ID_APLICACAO_DEST");
						} else {
							// Keeps the first three characters and passes the integer value of the
							// rest to Util.Texto.strZero with width 4. Tails such as "0010" and
							// "010" therefore give the same code. A value shorter than three
							// characters or with a non-numeric tail throws an exception that these
							// catches do not handle, which ends the export.
							id_aplica = rs.getString("ID_APLICACAO_DEST").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO_DEST").substring(3)), 4);
						}
					} else {
						c.setAgencia(rs.getString("AGENCIA"));
						// A missing account number is logged with bancoAction attached. The
						// continue moves to the next row, so this row's credit side is skipped as
						// well.
						if (rs.getString("NUMERO") == null) {
							log.addLogItem(new Solucao("Domicílio bancário - Conta: " + id_plano, bancoAction),
									"Conta sem número com problema ID: " + rs.getString("ID_LANCTO") + " TIPO: " + rs.getString("TIPO"),
									TipoItemLog.Critico);
							continue;
						}
						c.setContaCorrente(rs.getString("NUMERO"));
						c.setDVAgencia(Util.extrairStr(rs.getString("DIGITO_AGENCIA")).trim());
						c.setDVContaCorrente(rs.getString("DIGITO_CORRENTE"));
						c.setBanco(Util.extrairStr(rs.getString("COD_BANCO")));
						c.setFonteRecursos(rs.getString("ID_RECURSO"));
						if (Global.naoArredondaCodAplicacao) {
							id_aplica = rs.getString("ID_APLICACAO");
						} else {
							id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3)), 4);
						}
					}
					c.setCodigoAplicacao(id_aplica);
				} catch (DomicilioBancario_.BancoInvalidoException ex) {
					int cod_banco = rs.getInt("COD_BANCO");
					String id = "Cód. tribunal do banco: " + cod_banco;
					log.addLogItem(new Solucao("Domicílio bancário - Conta: " + id_plano, bancoAction), "Banco com problema no cadastro: " + ex.getMessage(), id, TipoItemLog.Critico);
					continue;
				} catch (DomicilioBancario_.ContaInvalidaException ex) {
					String numeroConta = rs.getString("NUMERO");
					String id = "Número da conta: " + numeroConta;
					log.addLogItem(new Solucao("Domicílio bancário - Conta: " + id_plano, contaAction), "Conta com problema no cadastro: " + ex.getMessage(), id, TipoItemLog.Critico);
					continue;
				}

				double vl = rs.getDouble("VALOR"), vl_inicial;

				// Rows from before mes go only into the opening value. This can happen only when
				// calcularSaldoAnterior widened the query. For example, with mes 5, a row of month
				// 3 worth 100 gives vl_inicial 100 and vl 0.
				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				// Debit-side amounts go in the third and fifth arguments. Only entries for which
				// fixarMovimentoContabil returns true are kept: the first one with a given
				// getIdCorrente is stored, and later ones are accumulated into it.
				if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
						0, vl_inicial,
						0, vl,
						rs.getString("NATUREZA_DEBITO").equals("C"))) {
					ContaCorrente cc = domicilios.get(c.getIdCorrente());

					if (cc == null) {
						domicilios.put(c.getIdCorrente(), c);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
					}
				}
			}
			// The credit side repeats the debit steps with its own rules for choosing the bank
			// fields and value positions.
			if (contasset.contains(id_credito)) {
				DomicilioBancario_ c = new DomicilioBancario_();
				String id_plano = id_credito;

				try {

					String id_aplica;
					// On the credit side, the destination fields are chosen when DUODECIMO is
					// ESTORNODUO rather than by TIPO. The null test keeps rows without DUODECIMO
					// from throwing.
					if ((rs.getString("DUODECIMO")!=null) && (rs.getString("DUODECIMO").equals("ESTORNODUO"))) {
						c.setAgencia(rs.getString("AGENCIA_DEST"));
						c.setContaCorrente(rs.getString("NUMERO_DEST"));
						c.setDVAgencia(Util.extrairStr(rs.getString("DIGITO_AGENCIA_DEST")).trim());
						c.setDVContaCorrente(rs.getString("DIGITO_CORRENTE_DEST"));
						c.setBanco(Util.extrairStr(rs.getString("COD_BANCO_DEST")));
						c.setFonteRecursos(rs.getString("ID_RECURSO_DEST"));
						if (Global.naoArredondaCodAplicacao) {
							id_aplica = rs.getString("ID_APLICACAO_DEST");
						} else {
							id_aplica = rs.getString("ID_APLICACAO_DEST").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO_DEST").substring(3)), 4);
						}
					} else {
						c.setAgencia(rs.getString("AGENCIA"));
						if (rs.getString("NUMERO") == null) {
							log.addLogItem(new Solucao("Domicílio bancário - Conta: " + id_plano, bancoAction),
									"Conta sem número com problema ID: " + rs.getString("ID_LANCTO") + " TIPO: " + rs.getString("TIPO"),
									TipoItemLog.Critico);
							continue;
						}
						c.setContaCorrente(rs.getString("NUMERO"));
						c.setDVAgencia(Util.extrairStr(rs.getString("DIGITO_AGENCIA")).trim());
						c.setDVContaCorrente(rs.getString("DIGITO_CORRENTE"));
						c.setBanco(Util.extrairStr(rs.getString("COD_BANCO")));
						c.setFonteRecursos(rs.getString("ID_RECURSO"));
						
						if (Global.naoArredondaCodAplicacao) {
							id_aplica = rs.getString("ID_APLICACAO");
						} else {
							id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3)), 4);
						}
						
					}
					
					// Entity and plan are set only after the bank fields pass validation; a
					// rejected row is discarded anyway.
					c.setEntidade(rs.getInt("ID_TRIBUNAL"));
					c.setContaContabil(id_plano);
					c.setCodigoAplicacao(id_aplica);
				} catch (DomicilioBancario_.BancoInvalidoException ex) {
					int cod_banco = rs.getInt("COD_BANCO");
					String id = "Cód. tribunal do banco: " + cod_banco;
					log.addLogItem(new Solucao("Domicílio bancário - Conta: " + id_plano, bancoAction), "Banco com problema no cadastro: " + ex.getMessage(), id, TipoItemLog.Critico);
					continue;
				} catch (DomicilioBancario_.ContaInvalidaException ex) {
					String numeroConta = rs.getString("NUMERO");
					String id = "Número da conta: " + numeroConta;
					log.addLogItem(new Solucao("Domicílio bancário - Conta: " + id_plano, contaAction), "Conta com problema no cadastro: " + ex.getMessage(), id, TipoItemLog.Critico);

					continue;
				}

				double vl = rs.getDouble("VALOR"), vl_inicial;

				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				// Credit-side amounts go in the second and fourth arguments, mirroring the debit
				// call, and the entries are merged by the same getIdCorrente key.
				if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
						vl_inicial, 0,
						vl, 0,
						rs.getString("NATUREZA_CREDITO").equals("C"))) {
					ContaCorrente cc = domicilios.get(c.getIdCorrente());
					if (cc == null) {
						domicilios.put(c.getIdCorrente(), c);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
					}
				}
			}

		}
		// Closing the statement also closes its result set.
		rs.getStatement().close();
		// Only the merged entries are appended, in HashMap iteration order, which is not the order
		// of the query rows.
		entradas.addAll(domicilios.values());
	}
}
