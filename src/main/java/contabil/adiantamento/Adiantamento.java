/*
 * Search screen over CONTABIL_ADIANTAMENTO rows built on ModeloAbstratoBusca: the constructor
 * registers a cell filter and a submenu, then fills the grid, while the overridden getters supply
 * the SQL, columns, filters, ordering and key. The grid lists only rows of the current organ and
 * exercise with SITUACAO 'A'. Insert and edit hide the grid and default menu and show an
 * AdiantamentoCad form whose callback removes it, restores both and refills the grid. remover
 * decides from DT_TERMINO and the closed-month check whether deletion may proceed, and aoFechar
 * hands control back through the callback.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JOptionPane;

public class Adiantamento extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	/**
	 * Appended verbatim after the organ and exercise conditions in condicoesSqlGrid, so it must
	 * start with a space and AND to join them.
	 */
	String sqlCondExtra = " and A.SITUACAO = 'A'";

	public Adiantamento(Acesso acesso, Callback callback) {
		super(acesso, "Adiantamentos");

		this.acesso = acesso;
		this.callback = callback;

		super.addExternalFilter(new PagtoOrcamentarioExternalFilter());

		addSubmenu(new AdiantamentoMnu(acesso, new AdiantamentoMnu.Callback () {

			// Gives the submenu the first key column of the selected row, ID_ADIANTAMENTO, as an
			// int, or -1 when nothing is selected; parseInt throws if that value is not numeric.
			public int acao() {
				String[] c = getChaveSelecao();
				if (c != null) {
					return Integer.parseInt(c[0]);
				} else {
					return -1;
				}
			}
		}, this));

		preencherGrid();

	}

	@Override
	protected String condicoesSqlGrid() {
		// Global.Orgao.id goes through Util.quotarStr while Global.exercicio is concatenated bare,
		// and sqlCondExtra is appended last.
		return "A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ " AND A.ID_EXERCICIO = " + Global.exercicio + sqlCondExtra;
	}

	@Override
	protected void inserir() {
		// self lets the anonymous Callback reach this panel; the callback undoes the three UI
		// changes made below and refills the grid so a saved record shows.
		final Adiantamento self = this;

		// A null key opens the form for a new record, while alterar passes the selected key.
		final AdiantamentoCad cad = new AdiantamentoCad(acesso, null);
		cad.setCallback(new Callback() {

			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);
				self.exibirMenuPadrao(true);
				self.preencherGrid();
			}
		});

		cad.setMenuContainer(getMenu());

		// Grid and default menu are hidden before the form is added so only the form shows; the
		// callback shows both again.
		exibirMenuPadrao(false);
		exibirGrid(false);

		self.add(cad);
		cad.setVisible(true);
		cad.requestFocus();

	}

	@Override
	protected void alterar() {
		final String[] chave = getChaveSelecao();
		// Null when no row is selected; then only the warning is shown and no form opens.
		if (chave == null)
			JOptionPane.showMessageDialog(this, "Selecione um item!",
					"Atenção", JOptionPane.WARNING_MESSAGE);
		else {
			final Adiantamento self = this;

			final AdiantamentoCad cad = new AdiantamentoCad(acesso, chave);
			cad.setCallback(new Callback() {

				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);
					self.exibirMenuPadrao(true);
					self.preencherGrid();
				}
			});

			cad.setMenuContainer(getMenu());

			exibirMenuPadrao(false);
			exibirGrid(false);

			self.add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}

	}

	@Override
	protected String getTabela() {
		return "CONTABIL_ADIANTAMENTO";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[] { "Adiantamento", "Data", "Dt.Liberação",
				"Empenho", "Valor Efetivado", "Valor Devolvido", "Favorecido",
				"Beneficiário", "Data Termino", "Valor" };
	}

	@Override
	protected String getGridSql() {
		// Column order must match getGridColunas: the fifth column sums CONTABIL_PAGAMENTO.VALOR
		// for the same ID_REGEMPENHO, with COALESCE giving 0.0 when there are no payments. All
		// three columns of getChavePrimaria appear in the select.
		return "SELECT A.ID_ADIANTAMENTO, A.DATA, A.DT_LIBERACAO, E.ID_EMPENHO, "+
		"COALESCE ((SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_PAGAMENTO P\n"+
		"WHERE P.ID_REGEMPENHO = A.ID_REGEMPENHO), 0.0), \n"+
		"A.VL_DEVOLUCAO, F.NOME, A.BENEFICIARIO, \n"+
		"A.DT_TERMINO, E.VALOR, A.ID_EXERCICIO, A.ID_ORGAO "+
		"FROM CONTABIL_ADIANTAMENTO A\n"+
		"INNER JOIN CONTABIL_EMPENHO E ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
		"INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO";
	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		// Ten widths, one per grid column in the same order.
		return new int[] { 120, 110, 105, 105, 80, 85, 400, 	400, 200, 120 };
	}

	@Override
	protected String[] getFiltrarNomes() {
		// The filter names, fields and types arrays are parallel, eight entries each: index i in
		// all three describes the same filter.
		return new String[] { "Adiantamento", "Data", "Dt.Liberação",
				"Empenho", "Favorecido", "Beneficiário", "Data Termino",
				"Valor" };
	}

	@Override
	protected String[] getFiltrarCampos() {
		return new String[] { "A.ID_ADIANTAMENTO", "A.DATA",
				"A.DT_LIBERACAO", "E.ID_EMPENHO", "F.NOME",
				"A.BENEFICIARIO", "A.DT_TERMINO", "A.VALOR" };
	}

	@Override
	protected int[] getFiltrarTipo() {
		return new int[] { Types.INTEGER, Types.DATE, Types.DATE,
				Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.DATE,
				Types.NUMERIC };
	}

	@Override
	protected String[] getOrdenarNomes() {
		return new String[] { "Adiantamento ", "Data", "Dt.Liberação",
				"Empenho", "Favorecido", "Beneficiário", "Data Termino",
				"Valor" };
	}

	@Override
	protected String[] getOrdenarCampos() {
		// Only the first ordering is descending, so choosing Adiantamento lists the highest ids
		// first.
		return new String[] { "A.ID_ADIANTAMENTO DESC", "A.DATA",
				"A.DT_LIBERACAO", "E.ID_EMPENHO", "F.NOME",
				"A.BENEFICIARIO", "A.DT_TERMINO", "A.VALOR" };
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[] { "ID_ADIANTAMENTO", "ID_EXERCICIO", "ID_ORGAO" };
	}

	private class PagtoOrcamentarioExternalFilter extends
			EddyTableModel.ExternalFilter {
		@Override
		public Object filter(EddyTableModel eddyModel, Object val, int row,
				int col) {
			// Columns 0 and 3 hold the adiantamento and empenho ids and go through Util.formatar
			// with the pattern "0000"; null cells show "-".
			if (val != null) {
				if (col == 0 || col == 3)
					return Util.formatar("0000", Util.extrairInteiro(val));
				else
					return val;
			} else
				return "-";
		}
	};

	protected boolean remover(String[] chave) {
		// chave follows getChavePrimaria order, id, exercise, organ, each concatenated unquoted
		// into the query.
		String sql = "select DT_TERMINO from CONTABIL_ADIANTAMENTO where ID_ADIANTAMENTO = "+ chave[0] + " and ID_EXERCICIO = "+ chave[1] + " and ID_ORGAO = "+ chave[2];
		int mes = 0;
		int ano = 0;

		try {
			Connection c = acesso.novaTransacao();

			try {
				ResultSet rs = c.createStatement().executeQuery(sql);
				// No matching row means deletion is refused.
				if (!rs.next())
					return false;
				else {
					// With no DT_TERMINO the linked empenho's ADIANTAMENTO flag is reset to 'N'
					// and deletion is allowed at once, skipping the closed-month check.
					if (rs.getDate(1) == null) {
						alterarEmpenho(chave);
						return true;
					}
					mes = Util.getMes(rs.getDate(1));
					ano = Util.getAno(rs.getDate(1));
				}
			} finally {

				c.close();
			}
		} catch (Exception ex) {
			// On failure the error is reported, mes and ano stay 0, and the closed-month check
			// below still runs with those values.
			Util.erro("Falha ao obter data do adiantamento.",ex);
		}

		// Verificar se o mes está encerrado
		if (Funcao.mesEncerradoContabil(getTransacao(), Global.Orgao.id,ano, mes)) {
			Util.mensagemAlerta("Mês encerrado!");
			return false;
		}

		// True lets deletion go ahead; remover itself runs no delete.
		return true;
	}

	private void alterarEmpenho(String[] chave) {
		// Finds the empenho register of the advance; a missing row or null ID_REGEMPENHO leaves
		// CONTABIL_EMPENHO untouched.
		String sql = "select ID_REGEMPENHO from CONTABIL_ADIANTAMENTO where ID_ADIANTAMENTO = "+ chave[0] + " and ID_EXERCICIO = "+ chave[1] + " and ID_ORGAO = "+ chave[2];
		try {
			Connection c = acesso.novaTransacao();

			try {
				ResultSet rs = c.createStatement().executeQuery(sql);
				if ((rs.next()) && (rs.getString(1) != null)) {
					
					sql = "update CONTABIL_EMPENHO set ADIANTAMENTO = 'N' where ID_REGEMPENHO = " + rs.getString(1);
					// The update runs through acesso.executarSQLDireto, not on connection c, which
					// serves only the read.
					acesso.executarSQLDireto(sql);

				}
			} finally {

				c.close();
			}
		} catch (Exception ex) {
			Util.erro("Falha ao alterar o campo Adiantamento on contabil_empenho",ex);
		}

	}

	@Override
	protected void aoFechar() {
		// The constructor accepts any callback, null included, so it is checked before use.
		if (this.callback != null)
			this.callback.acao();
	}

}
