package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.Contratos_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;
import contabil.Variacao;
import contabil.empenho.EmpenhoOrcamentario;
import contabil.empenho.EmpenhoResto;
import contabil.empenho.SubEmpenhoOrcamentario;
import contabil.empenho.SubEmpenhoResto;

import eddydata.modelo.janela.ProgressoIndeterminado;
import eddydata.sql.Conjunto;

import java.awt.Dimension;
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

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * Builds the entries of conta corrente 25 (contracts): checks the journal for entries that lack a
 * supplier or a contract, and exports balances per contract from SYRIRIA_CONTRATO.
 */
public class Contratos {

	private final Connection transacao;
	private final int id_exercicio;
	private Conjunto orgaos;
	/**
	 * Reference month. In the journal body it becomes "D.MES <= ?" for month 1 or with
	 * calcularSaldoAnterior, and "= ?" otherwise. In exportar, rows from months before it go to
	 * the initial balance.
	 */
	private int mes;
	private final LogInterface log;
	private final boolean validar;
	/**
	 * Account codes, quoted where they are hard-coded. The constructor fills them, and the queries
	 * render them straight into their IN lists.
	 */
	private Conjunto contasContabeis = null;
	private Acesso acesso;
	/**
	 * Widens the month filter of both queries from "=" to "<=", so earlier months are included as
	 * opening amounts.
	 */
	private boolean calcularSaldoAnterior;
	/**
	 * Attached through Solucao to "Sem contrato" log items, so the user can open from the log a
	 * listing of the records that caused the error.
	 */
	private ActionListener solucaoAction = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// The progress window is shown before the worker thread starts and is closed only
			// after the rows are classified, so it stays up for the whole query.
			final ProgressoIndeterminado p = new ProgressoIndeterminado((Frame) null, "Gerando relação de itens errados. Aguarde...");
			p.exibir();
			// The query and the building of the panels run on a separate thread, so
			// actionPerformed returns at once.
			new Thread() {

				@Override
				public void run() {
					// Uses the same joins as sql_corpo, but without the contract-supplier join and
					// with órgãos, Global.exercicio and mes inlined. D.MES <= mes covers every
					// month up to the selected one. The column order fixes the indexes read below:
					// 0 is the first four characters of the contract id, 2 is the empenho
					// registro, 3 is the expense type and 4 is the variation id.
					String sql = "select distinct\n"
							+ "substring(C.ID_CONTRATO from 1 for 4) as ID_CONTRATO,\n"
							+ "extract(year from C.DT_INICIO) as ANO,\n"
							+ "E.ID_REGEMPENHO,\n"
							+ "E.TIPO_DESPESA\n"
							+ ",V.ID_VARIACAO\n"
							+ "from CONTABIL_DIARIO D\n"
							+ "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"
							+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
							+ "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
							+ "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
							+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
							+ "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n"
							+ "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ("
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LRP') or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or "
							+ "(V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') or "
							+ "(AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE')or "
							+ "(LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or "
							+ "(D.TIPO = 'COT' and D.ID_LANCTO = C.ID_SEQUENCIAL) or "
							+ "(D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or "
							+ "(D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO) or "
							+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'E13')"
							+ ")\n\n"
							+ "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = " + Global.exercicio + " and P.ID_PLANO in " + contasContabeis + " and D.MES <= " + mes;
					Vector<Object[]> v = acesso.getVector(sql);
					Conjunto empenhos_orcamentarios = new Conjunto(),
							subempenhos_orcamentarios = new Conjunto(),
							empenhos_resto = new Conjunto(),
							subempenhos_restos = new Conjunto(),
							variacao = new Conjunto();
					// A row that throws is printed and skipped, so one bad row does not stop the
					// listing.
					for (Object[] objs : v) {
						try {
							String id_contrato = (String) objs[0];
							String id_variacao;
							if (objs[4] != null) {
								id_variacao = Util.extrairStr(objs[4]);
							} else {
								id_variacao = null;
							}
							// Only rows with no contract are collected. A null contract id stays
							// null through the substring, so an unmatched join lands here.
							if (id_contrato == null || id_contrato.length() == 0) {
								// Routes each row by expense type: EMO, SEO, EMR and SER each go
								// to their own set of registros. Any other type is kept only when
								// the row carries a variation id.
								String tipo_despesa = Util.extrairStr(objs[3]);
								if (tipo_despesa.equals("EMO")) {
									empenhos_orcamentarios.addElemento(Util.extrairStr(objs[2]));
								} else if (tipo_despesa.equals("SEO")) {
									subempenhos_orcamentarios.addElemento(Util.extrairStr(objs[2]));
								} else if (tipo_despesa.equals("EMR")) {
									empenhos_resto.addElemento(Util.extrairStr(objs[2]));
								} else if (tipo_despesa.equals("SER")) {
									subempenhos_restos.addElemento(Util.extrairStr(objs[2]));
								} else if (id_variacao != null) {
									variacao.addElemento(id_variacao);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					p.fechar();
					// A modal 700x650 dialog centred on the screen. On a 1920x1080 screen, x =
					// (1920-700)/2 = 610 and y = (1080-650)/2 = 215.
					JDialog dlg = new JDialog();
					dlg.setModal(true);
					dlg.setTitle("Contratos");
					dlg.setSize(700, 650);
					Dimension dimension = dlg.getToolkit().getScreenSize();
					int x = (int) (dimension.getWidth() - dlg.getSize().getWidth()) / 2;
					int y = (int) (dimension.getHeight() - dlg.getSize().getHeight()) / 2;
					dlg.setLocation(x, y);

					// A tab is added only for a non-empty set. If every set is empty, the dialog
					// shows an empty tab pane.
					JTabbedPane tabs = new JTabbedPane();

					if (empenhos_orcamentarios.size() != 0) {
						final Conjunto conjunto = empenhos_orcamentarios;
						// The anonymous subclass narrows the panel's grid to the collected
						// registros by overriding condicoesSqlGrid. It relies on the string form
						// of the Conjunto as the body of the IN condition.
						EmpenhoOrcamentario pnl = new EmpenhoOrcamentario(acesso, null, null) {

							@Override
							protected String condicoesSqlGrid() {
								return "E.ID_REGEMPENHO in " + conjunto;
							}
						};
						// The same four controls are hidden on every tab, so each panel shows only
						// its filtered grid.
						pnl.pnlMenuPrincipal.setVisible(false);
						pnl.lblIncluir.setVisible(false);
						pnl.lblExcluir.setVisible(false);
						pnl.lblSair.setVisible(false);
						tabs.addTab("Empenho orçamentário", pnl);
					}

					if (subempenhos_orcamentarios.size() != 0) {
						final Conjunto conjunto = subempenhos_orcamentarios;
						SubEmpenhoOrcamentario pnl = new SubEmpenhoOrcamentario(acesso, null, false, null) {

							@Override
							protected String condicoesSqlGrid() {
								return "E.ID_REGEMPENHO in " + conjunto;
							}
						};
						pnl.pnlMenuPrincipal.setVisible(false);
						pnl.lblIncluir.setVisible(false);
						pnl.lblExcluir.setVisible(false);
						pnl.lblSair.setVisible(false);
						tabs.addTab("Sub-empenho orçamentário", pnl);
					}

					if (empenhos_resto.size() != 0) {
						final Conjunto conjunto = empenhos_resto;
						EmpenhoResto pnl = new EmpenhoResto(acesso, null, null) {

							@Override
							protected String condicoesSqlGrid() {
								return "E.ID_REGEMPENHO in " + conjunto;
							}
						};
						pnl.pnlMenuPrincipal.setVisible(false);
						pnl.lblIncluir.setVisible(false);
						pnl.lblExcluir.setVisible(false);
						pnl.lblSair.setVisible(false);
						tabs.addTab("Empenho resto", pnl);
					}

					if (subempenhos_restos.size() != 0) {
						final Conjunto conjunto = subempenhos_restos;
						SubEmpenhoResto pnl = new SubEmpenhoResto(acesso, null, null) {

							@Override
							protected String condicoesSqlGrid() {
								return "E.ID_REGEMPENHO in " + conjunto;
							}
						};
						pnl.pnlMenuPrincipal.setVisible(false);
						pnl.lblIncluir.setVisible(false);
						pnl.lblExcluir.setVisible(false);
						pnl.lblSair.setVisible(false);
						tabs.addTab("Sub-empenho resto", pnl);
					}

					if (variacao.size() != 0) {
						final Conjunto conjunto = variacao;
						// Variations are filtered on V.ID_VARIACAO instead of the empenho
						// registro.
						Variacao pnl = new Variacao(acesso, null) {

							@Override
							protected String condicoesSqlGrid() {
								return "V.ID_VARIACAO in " + conjunto;
							}
						};
						pnl.pnlMenuPrincipal.setVisible(false);
						pnl.lblIncluir.setVisible(false);
						pnl.lblExcluir.setVisible(false);
						pnl.lblSair.setVisible(false);
						tabs.addTab("Variações patrimoniais", pnl);
					}

					dlg.setContentPane(tabs);
					// Because the dialog is modal, this call blocks the worker thread until the
					// user closes the dialog.
					dlg.setVisible(true);
				}
			}.start();
		}
	};

	/**
	 * id_exercicio picks the accounts and is the exercise the export queries bind.
	 */
	public Contratos(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior) {
		this.transacao = transacao;
		this.id_exercicio = id_exercicio;
		this.orgaos = orgaos;
		this.mes = mes;
		this.log = log;
		this.validar = validar;
		this.acesso = acesso;
		this.calcularSaldoAnterior = calcularSaldoAnterior;
		// The account set is rebuilt here and filled by exactly one of the three branches below.
		contasContabeis = new Conjunto();
		// For Global.exercicio above 2017, the accounts come from Funcao.getContasContaCorrente
		// for conta corrente "25" and id_exercicio, and are added as returned.
		if (Global.exercicio > 2017) {
			List<String> contasContaCorrente = new ArrayList<String>();
			contasContaCorrente = Funcao.getContasContaCorrente(transacao, "25", id_exercicio);

			for (String conta : contasContaCorrente) {
				contasContabeis.addElemento(conta);
			}
		} else if (id_exercicio >= 2016 && Global.exercicio < 2018) {
			contasContabeis.addElemento("'811310101'");
			contasContabeis.addElemento("'811310102'");
			contasContabeis.addElemento("'811310201'");
			contasContabeis.addElemento("'811310202'");
			contasContabeis.addElemento("'811310301'");
			contasContabeis.addElemento("'811310302'");
			contasContabeis.addElemento("'811310401'");
			contasContabeis.addElemento("'811310402'");
			contasContabeis.addElemento("'811310501'");
			contasContabeis.addElemento("'811310502'");
			contasContabeis.addElemento("'811310601'");
			contasContabeis.addElemento("'811310602'");
			contasContabeis.addElemento("'811310603'");
			contasContabeis.addElemento("'811310604'");
			contasContabeis.addElemento("'811310605'");
			contasContabeis.addElemento("'811310606'");
			contasContabeis.addElemento("'811310607'");
			contasContabeis.addElemento("'811310608'");
			contasContabeis.addElemento("'811310609'");
			contasContabeis.addElemento("'811310610'");
			contasContabeis.addElemento("'811310701'");
			contasContabeis.addElemento("'811310702'");
			contasContabeis.addElemento("'811310703'");
			contasContabeis.addElemento("'811310704'");
			contasContabeis.addElemento("'811310705'");
			contasContabeis.addElemento("'811310706'");
			contasContabeis.addElemento("'811310707'");
			contasContabeis.addElemento("'811310708'");
			contasContabeis.addElemento("'811310709'");
			contasContabeis.addElemento("'811310710'");
			contasContabeis.addElemento("'811310801'");
			contasContabeis.addElemento("'811310802'");
			contasContabeis.addElemento("'811310803'");
			contasContabeis.addElemento("'812310101'");
			contasContabeis.addElemento("'812310102'");
			contasContabeis.addElemento("'812310201'");
			contasContabeis.addElemento("'812310202'");
			contasContabeis.addElemento("'812310301'");
			contasContabeis.addElemento("'812310302'");
			contasContabeis.addElemento("'812310401'");
			contasContabeis.addElemento("'812310402'");
			contasContabeis.addElemento("'812310501'");
			contasContabeis.addElemento("'812310502'");
			contasContabeis.addElemento("'812310601'");
			contasContabeis.addElemento("'812310602'");
			contasContabeis.addElemento("'812310701'");
			contasContabeis.addElemento("'812310702'");
			contasContabeis.addElemento("'812310801'");
			contasContabeis.addElemento("'812310802'");
			contasContabeis.addElemento("'812310803'");
			contasContabeis.addElemento("'812310804'");
			contasContabeis.addElemento("'812310805'");
			contasContabeis.addElemento("'812310806'");
			contasContabeis.addElemento("'812310901'");
			contasContabeis.addElemento("'812310902'");
			contasContabeis.addElemento("'812310903'");
			contasContabeis.addElemento("'812311001'");
			contasContabeis.addElemento("'812311002'");
			contasContabeis.addElemento("'812319901'");
			contasContabeis.addElemento("'812319902'");
			contasContabeis.addElemento("'812319903'");
		} else {
			contasContabeis.addElemento("'811310101'");
			contasContabeis.addElemento("'811310102'");
			contasContabeis.addElemento("'811310201'");
			contasContabeis.addElemento("'811310202'");
			contasContabeis.addElemento("'811310301'");
			contasContabeis.addElemento("'811310302'");
			contasContabeis.addElemento("'811310401'");
			contasContabeis.addElemento("'811310402'");
			contasContabeis.addElemento("'811310501'");
			contasContabeis.addElemento("'811310502'");
			contasContabeis.addElemento("'812310101'");
			contasContabeis.addElemento("'812310102'");
			contasContabeis.addElemento("'812310201'");
			contasContabeis.addElemento("'812310202'");
			contasContabeis.addElemento("'812310301'");
			contasContabeis.addElemento("'812310302'");
			contasContabeis.addElemento("'812310401'");
			contasContabeis.addElemento("'812310402'");
			contasContabeis.addElemento("'812310501'");
			contasContabeis.addElemento("'812310502'");
			contasContabeis.addElemento("'812310601'");
			contasContabeis.addElemento("'812310602'");
			contasContabeis.addElemento("'812310701'");
			contasContabeis.addElemento("'812310702'");
			contasContabeis.addElemento("'812310801'");
			contasContabeis.addElemento("'812310802'");
			contasContabeis.addElemento("'812310803'");
			contasContabeis.addElemento("'812310804'");
			contasContabeis.addElemento("'812310805'");
			contasContabeis.addElemento("'812310806'");
			contasContabeis.addElemento("'812310901'");
			contasContabeis.addElemento("'812310902'");
			contasContabeis.addElemento("'812319901'");
			contasContabeis.addElemento("'812319902'");
		}
		// Built once, so órgãos, accounts, mes and calcularSaldoAnterior are frozen at
		// construction; only the exercise and the month stay as bind parameters. The contract join
		// follows a route per entry type: through the commitment, variation, opening or revenue
		// record, through C.ID_SEQUENCIAL for COT, or through the journal's own D.ID_CONTRATO. F_
		// joins the contract's supplier. For example, mes 5 without calcularSaldoAnterior yields
		// "D.MES = ?" and reads only month 5.
		sql_corpo = "from CONTABIL_DIARIO D\n"
				+ "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"
				+ "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
				+ "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
				+ "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"
				+ "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
				+ "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
				+ "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n"
				+ "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ("
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LRP') or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or "
				+ "(V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') or "
				+ "(AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE')or "
				+ "(LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or "
				+ "(D.TIPO = 'COT' and D.ID_LANCTO = C.ID_SEQUENCIAL) or "
				+ "(D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or "
				+ "(D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO) or "
				+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'E13')"
				+ ")\n"
				+ "\nleft join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n"
				+ "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ? and P.ID_PLANO in " + contasContabeis + " and D.MES " + ((mes == 1 || calcularSaldoAnterior) ? "<=" : "=") + " ?";
	}
	/**
	 * Holds the same contract join conditions that sql_corpo and the listener's query spell out
	 * inline.
	 */
	private static final String sql_join_contrato = "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ("
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LRP') or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or "
			+ "(V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') or "
			+ "(AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE')or "
			+ "(LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or "
			+ "(D.TIPO = 'COT' and D.ID_LANCTO = C.ID_SEQUENCIAL) or "
			+ "(D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or "
			+ "(D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO) or "
			+ "(E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'E13')"
			+ ")\n";
	/**
	 * Shared FROM/JOIN/WHERE text with two parameters, exercise first and month second. The
	 * constructor sets it.
	 */
	private String sql_corpo;

	/**
	 * Scans every journal row of the filter and logs each problem as critical. It returns false if
	 * any row failed a check, but keeps reading so that every problem is reported.
	 */
	private boolean todosValidos(List<ContaCorrente> entradas) throws SQLException {
		boolean todosValidos = true;
		// Coalesce prefers the contract's supplier (F_) over the journal's (F). The contract id is
		// the opening's own id when not empty, else the joined contract's, else D.ID_CONTRATO. ANO
		// is read from characters 5 to 8 of the joined contract id.
		String sql = "select distinct\n"
				+ "E.ID_EMPENHO,\n"
				+ "E.NUMERO,\n"
				+ "E.TIPO_DESPESA,\n"
				+ "V.ID_VARIACAO,\n"
				+ "AB.ID_ABERTURA,\n"
				+ "D.TIPO,\n"
				+ "D.MES,\n"
                + "O.ID_TRIBUNAL,\n"
				+ "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"
                + "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n"
				+ "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n"
				+ "P.ID_REGPLANO,\n"
				+ "P.ID_PLANO,\n"
				+ "coalesce(case coalesce(AB.ID_CONTRATO, '') when '' then C.ID_CONTRATO else AB.ID_CONTRATO end, D.ID_CONTRATO) as ID_CONTRATO,\n"
				+ "cast(substring(C.ID_CONTRATO from 5 for 4) as INTEGER) as ANO,\n"
				+ "D.ID_LANCTO,\n"
                + "F.id_fornecedor\n"
				+ sql_corpo;

		System.out.println(sql);
		PreparedStatement ps = transacao.prepareStatement(sql);
		// The bind order must match the two placeholders in sql_corpo.
		ps.setInt(1, id_exercicio);
		ps.setInt(2, mes);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			Contratos_ cf = new Contratos_();
			cf.setContaContabil(rs.getString("ID_PLANO"));
			String cpf_cnpj = rs.getString("CPF_CNPJ");
			String id_contrato = rs.getString("ID_CONTRATO");
			String tipo = rs.getString("TIPO");
			String id = null;
			// id is only a readable reference for the log messages and is built by journal type. A
			// COT row with no contract logs that the contract was removed and leaves id null.
			if (tipo.equals("VAR")) {
				id = "Variação cód.: " + rs.getString("ID_VARIACAO");
			} else if (tipo.equals("ABE")) {
				id = "Abertura cód.: " + rs.getString("ID_ABERTURA");
			} else if (tipo.equals("EMO") || tipo.equals("LEO") || tipo.equals("LRP") || tipo.substring(0, 2).equals("PG")) {
				id = "Tipo empenho: " + rs.getString("TIPO_DESPESA") + "; Empenho: " + rs.getString("ID_EMPENHO") + "; Núm.: " + rs.getString("NUMERO");
			} else if (tipo.equals("REO") || tipo.equals("ROA")) {
				id = "Receita; Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
			} else if (tipo.equals("COT")) {
				if (id_contrato == null) {
					log.addLogItem("Contratos - Conta: " + rs.getString("ID_PLANO"), "Um contrato previamente contabilizado foi removido. É necessário recontabilizar o mês.", "Mês: " + rs.getString("MES"), TipoItemLog.Critico);
				} else {
					id = "Contrato: " + Util.mascarar("####/####-########", id_contrato);
				}
			} else {
				id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
			}

			// A null document stops the checks for this row. Every later check sits in the else
			// branch.
			if (cpf_cnpj == null) {
				log.addLogItem("Contratos - Conta: " + rs.getString("ID_PLANO"), "Sem fornecedor.", id, TipoItemLog.Critico);
				todosValidos = false;
			}else{
		    // ID_TIPO picks the document form: 1 is CNPJ, 2 is CPF, 3 is special identification,
		    // and any other value is a generic inscription with that type. A null type reads as 0
		    // through getInt and so is treated as generic.
		    int id_tipo = rs.getInt("ID_TIPO");
                boolean problemaId = false;
                try {
                    switch(id_tipo) {
                        case 1:
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                    }
                }catch(CPF_.CPFInvalidoException ex){
                    problemaId = true; 
                }catch(IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex){
                    problemaId = true;
                }catch(CNPJ_.CNPJInvalidoException ex){
                    problemaId = true;
                }
                // A rejected document skips the contract checks for this row. The log item carries
                // a SolucaoFornecedor built with the same filters.
                if(problemaId) {
                    log.addLogItem(new SolucaoFornecedor(acesso, "Contratos - Conta: " + rs.getString("ID_PLANO"), mes, orgaos, Global.exercicio, contasContabeis), "Problema na identificação do fornecedor.", "CPF/CNPJ: " + cpf_cnpj + " Tipo pessoa: " + id_tipo + " Id Fornecedor: "+rs.getInt("id_fornecedor"), TipoItemLog.Critico);
                    todosValidos = false;
                    continue;
                }
				if (id_contrato == null || id_contrato.length() == 0) {
					log.addLogItem(new Solucao("Contratos - Conta: " + rs.getString("ID_PLANO"), solucaoAction), "Sem contrato.", id, TipoItemLog.Critico);
					todosValidos = false;
				} else {

					// ANO reads as 0 when no contract was joined, because a null substring gives
					// getInt 0. It also reads as 0 when those characters are zero.
					if (rs.getInt("ANO") == 0) {
						log.addLogItem("Contrato - Conta: " + rs.getString("ID_PLANO"), "Contrato não cadastrado ou data de início inválida.",
                                id + "; Contrato: " + Util.mascarar("####/####-########", id_contrato), TipoItemLog.Critico);
						todosValidos = false;
					} else {
						// The entry is filled only after all checks pass, and only in validar mode
						// is it handed to the caller.
						int id_tribunal = rs.getInt("ID_TRIBUNAL");
				cf.setEntidade(id_tribunal);
				cf.setContaContabil(rs.getString("ID_PLANO"));
				cf.getNumeroContrato().setNumero(id_contrato);
				cf.getNumeroContrato().setAno(rs.getInt("ANO"));

				if (validar) {
					entradas.add(cf);
				}
					}
				}
			}
		}

		return todosValidos;
	}

	/**
	 * Each SYRIRIA_CONTRATO row has a debit and a credit account. For each side whose account is
	 * in the set, an entry is built and merged into the map by getIdCorrente. The merged values
	 * are then appended to entradas.
	 */
	public void exportar(List<ContaCorrente> entradas) throws SQLException {
		if (!validar) {
			Map<String, ContaCorrente> contratos = new HashMap<String, ContaCorrente>();
			Set<String> contasset = new HashSet<String>();
			// With no accounts the IN lists would be empty, so the method warns and stops before
			// building SQL.
			if (contasContabeis.size() == 0) {
				log.addLogItem("Conta Corrente", "Conta corrente 25 - CONTRATOS não possui contas vinculadas!", TipoItemLog.Atencao);
				return;
			}
			// Membership is tested against the codes of the IN lists, without their quotes.
			for (int i = 0; i < contasContabeis.size(); i++) {
				String s = contasContabeis.getElementoAt(i);
				contasset.add(s.replace("'", ""));
			}
			// Unlike the journal body, month 1 does not force "<=" here; only
			// calcularSaldoAnterior does.
			String sql = "select \n"
					+ "NATUREZA_DEBITO,\n"
					+ "NATUREZA_CREDITO,\n"
					+ "ID_TRIBUNAL,\n"
					+ "CPF_CNPJ,\n"
					+ "ID_TIPO,\n"
					+ "ID_REGPLANO_DEBITO,\n"
					+ "ID_REGPLANO_CREDITO,\n"
					+ "ID_PLANO_DEBITO,\n"
					+ "ID_PLANO_CREDITO,\n"
					+ "ANO,\n"
					+ "ID_CONTRATO,\n"
					+ "VALOR,\n"
					+ "MES\n"
					+ "from SYRIRIA_CONTRATO\n"
					+ "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
			System.out.println(sql);
			PreparedStatement ps = transacao.prepareStatement(sql);
			ps.setInt(1, id_exercicio);
			ps.setInt(2, mes);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String id_debito = rs.getString("ID_PLANO_DEBITO");
				String id_credito = rs.getString("ID_PLANO_CREDITO");

				// A contract id longer than 12 characters is logged and skips both sides of the
				// row.
				if (rs.getString("ID_CONTRATO") != null && rs.getString("ID_CONTRATO").length() > 12) {
					log.addLogItem(new SolucaoFornecedor(acesso, "Contratos ", mes, orgaos, Global.exercicio, contasContabeis), "Problema no número do contrato ou aditivo.", "Contrato: " + rs.getString("ID_CONTRATO"), TipoItemLog.Critico);
					continue;
				}

				// A row whose debit and credit accounts are both in the set contributes one entry
				// to each side.
				if (contasset.contains(id_debito)) {
					Contratos_ c = new Contratos_();
					c.setContaContabil(id_debito);
					String cpf_cnpj = rs.getString("CPF_CNPJ");
					int tipo = rs.getInt("ID_TIPO");
					try {
						// Type 10 is stored as a special identification with its type set to "10".
						// Any failure building the document is rethrown unchecked and ends the
						// export.
						switch (tipo) {
							case 1:
								c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
								break;
							case 2:
								c.getCredor().setCPF(new CPF_(cpf_cnpj));
								break;
							case 3:
								c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
								break;
							case 10:
								IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
								identificacao.setTipo("10");
								c.getCredor().setIdentificacaoEspecial(identificacao);
								break;
							default:
								c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
						}
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
					String id_contrato = rs.getString("ID_CONTRATO");
					int id_tribunal = rs.getInt("ID_TRIBUNAL");
					c.setEntidade(id_tribunal);
					c.getNumeroContrato().setNumero(id_contrato);
					int ano = rs.getInt("ANO");
					c.getNumeroContrato().setAno(ano);

					// Splits the value by month. With mes 4 and calcularSaldoAnterior, a row of
					// MES 2 and VALOR 100 gives vl_inicial 100 and vl 0. A row of MES 4 gives
					// vl_inicial 0 and vl 100.
					double vl = rs.getDouble("VALOR");
					double vl_inicial;
					if (rs.getInt("MES") < mes) {
						vl_inicial = vl;
						vl = 0.0;
					} else {
						vl_inicial = 0.0;
					}
					// The debit side passes its amounts in the second and fourth value slots,
					// while the credit side below uses the first and third. The entry is kept only
					// when fixarMovimentoContabil returns true. The first entry for an id is
					// stored, and later ones are accumulated into it.
					if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
						ContaCorrente cc = contratos.get(c.getIdCorrente());
						if (cc == null) {
							contratos.put(c.getIdCorrente(), c);
						} else {
							MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
						}
					}
				}
				if (contasset.contains(id_credito)) {
					Contratos_ c = new Contratos_();
					c.setContaContabil(id_credito);
					String cpf_cnpj = rs.getString("CPF_CNPJ");
					int tipo = rs.getInt("ID_TIPO");
					try {
						switch (tipo) {
							case 1:
								c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
								break;
							case 2:
								c.getCredor().setCPF(new CPF_(cpf_cnpj));
								break;
							case 3:
								c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
								break;
							case 10:
								IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
								identificacao.setTipo("10");
								c.getCredor().setIdentificacaoEspecial(identificacao);
								break;
							default:
								c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
						}
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
					String id_contrato = rs.getString("ID_CONTRATO");
			System.out.println(id_contrato);
					int id_tribunal = rs.getInt("ID_TRIBUNAL");
					c.setEntidade(id_tribunal);
					c.getNumeroContrato().setNumero(id_contrato);
					int ano = rs.getInt("ANO");
					c.getNumeroContrato().setAno(ano);
					double vl = rs.getDouble("VALOR");
					double vl_inicial;
					if (rs.getInt("MES") < mes) {
						vl_inicial = vl;
						vl = 0.0;
					} else {
						vl_inicial = 0.0;
					}
					// The credit side uses the nature of the credit account for the last argument.
					if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
						ContaCorrente cc = contratos.get(c.getIdCorrente());
						if (cc == null) {
							contratos.put(c.getIdCorrente(), c);
						} else {
							MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
						}
					}
				}
			}
			// The statement is closed through the result set once every row has been read.
			rs.getStatement().close();

			// The values come from a HashMap, so their order in entradas is unspecified.
			entradas.addAll(contratos.values());
		}
	}
}
