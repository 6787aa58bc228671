/*
 * Lists restos a pagar commitments (TIPO_DESPESA 'EMR') of the current órgão from exercises before
 * Global.exercicio in a ModeloAbstratoBusca search grid, showing only unsettled ones unless
 * sqlCondExtra is changed. getGridSql works out each row's annulled total and balance from the
 * 'ERA' rows that share its key. The coloring hook set in the constructor runs after each grid
 * fill. Insert and edit hide the grid and show an EmpenhoRestoCad panel, whose callback removes
 * that panel and refills the grid. The last selected ID_REGEMPENHO is kept in id_regempenho for
 * getEmpenho.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EmpenhoResto extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	/**
	 * Public and appended verbatim at the end of condicoesSqlGrid, so it must be empty or start
	 * with " and ". The default keeps rows whose QUITADO is 'N' or null.
	 */
	public String sqlCondExtra = " and (e.QUITADO = 'N' or e.QUITADO is null)";


	public EmpenhoResto(Acesso acesso, Callback callback, FrmPrincipal frmPrincipal) {
		super(acesso, "EMPENHOS DE RESTOS A PAGAR");
		this.acesso = acesso;
		this.callback = callback;
		super.setExibirItensParcialmente(true);

		JPanel mnu = new EmpenhoRestoMnu(acesso, this, frmPrincipal, callback) {
		};
		super.addSubmenu(mnu);
		mnu.setVisible(true);
		
		// The coloring hook is installed before the first preencherGrid call below.
		instalarFiltroGrid();

		preencherGrid();
	}


	public Integer getEmpenho() {
		return id_regempenho;
	}

	public void setEmpenho(int id_empenho) {
		this.id_regempenho = id_empenho;
	}

	private Integer id_regempenho;


	/**
	 * chave[0] is ID_REGEMPENHO, the only primary key column. A null selection keeps the
	 * previously stored id.
	 */
	protected void aoMudarSelecao(String[] chave) {
		if (chave != null) {
			setEmpenho(Integer.parseInt(chave[0]));
		}
	}


	private class LevarValor {
		public double val;
	}


	private void instalarFiltroGrid() {
		setCalcularGrid(new CalcularGrid() {
			// chaves holds one key array per row, in row order, so index i gives the key of row i.
			// Annulment is checked first, so a record that has both an annulment and a sub-empenho
			// is painted red only. Each row costs up to two Funcao lookups.
			public void calcular(EddyTableModel eddyModel, List chaves) {
				eddyModel.fireTableDataChanged();


				// pinta de vermelho os que possuem anulacao e de verde os que possuem sub-empenho
				for (int i = 0; i < eddyModel.getRowCount(); i++) {
					int id_regempenho = Integer.parseInt(((String[]) chaves.get(i))[0]);
					if (Funcao.possuiAnulacaoDespesa(getTransacao(), id_regempenho, "EMR")) {
						eddyModel.getRow(i).setRowForeground(Color.RED);
						eddyModel.fireTableRowsUpdated(i, i);
					} else if (Funcao.possuiSubempenho(getTransacao(), id_regempenho, "EMR")) {
						eddyModel.getRow(i).setRowForeground(new Color(0, 170, 0));
						eddyModel.fireTableRowsUpdated(i, i);
					}


				}
			}
		});
	}


	protected String condicoesSqlGrid() {
		// With exercise N, only commitments whose ID_EXERCICIO is below N are listed, further
		// narrowed by sqlCondExtra.
		return "E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND E.ID_EXERCICIO < "+Global.exercicio+sqlCondExtra;
	}


	protected void antesRemover(String[] chave) {
	}

	protected void aposRemover(String[] chave) {
	}


	protected void inserir() {
		// No restos record can be created until the opening routine has been done.
		if (!Global.realizadoAbertura) {
			Util.mensagemAlerta("Abertura n\u00e3o realizada. Entre em contato com o suporte da Exemplar Sistemas.");
			return;
		}
		final EmpenhoResto self = this;
		// A null key opens the panel for a new record, while alterar passes the selected key.
		final EmpenhoRestoCad cad = new EmpenhoRestoCad(acesso, null);
		cad.setCallback(new Callback() {
			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);
				self.exibirMenuPadrao(true);
				self.preencherGrid();
			}
		});
		exibirGrid(false);
		self.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}


	protected void alterar() {
		String[] chave = getChaveSelecao();
		if (chave == null) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
		} else {
			final EmpenhoResto self = this;
			final EmpenhoRestoCad cad = new EmpenhoRestoCad(acesso, chave);
			cad.setCallback(
				new Callback() {
					public void acao() {
						self.remove(cad);
						self.exibirGrid(true);
						self.exibirMenuPadrao(true);
						self.preencherGrid();
					}
				}
			);

			// System administrators bypass the read-only lock on sub-committed records.
			if (!Global.Usuario.adminSistema && Funcao.isSubEmpenhado(acesso, Integer.parseInt(chave[0]))) {
				cad.setSomenteLeitura("O empenho selecionado est\u00e1 sub-empenhado.");
			}

			exibirGrid(false);
			self.add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	protected String getTabela() { return "CONTABIL_EMPENHO"; }
	protected String[] getGridColunas() { return new String[] { "Data", "Empenho", "Exerc\u00edcio", "Despesa", "Aplica\u00e7\u00e3o", "Fornecedor", "Valor", "Anula\u00e7\u00e3o", "Saldo", "Id." }; }
	protected String getGridSql() {
		// Sums the 'ERA' rows that match this commitment on ID_EMPENHO, NUMERO, órgão and
		// exercise, with 0.00 when none exist. The annulment grid shows A.VALOR * -1, so
		// annulments are stored negative and SALDO = VALOR + sum. For example, VALOR 1000 with
		// annulments of -300 gives ANULA -300 and SALDO 700.
		String sql_anulacao = 
			"(select coalesce(sum(A.VALOR), 0.00) " +
			"from CONTABIL_EMPENHO A " +
			"where A.ID_EMPENHO = E.ID_EMPENHO and A.NUMERO = E.NUMERO and A.ID_ORGAO = E.ID_ORGAO and A.ID_EXERCICIO = E.ID_EXERCICIO and A.TIPO_DESPESA = 'ERA')";
		
		return "SELECT E.DATA, E.ID_EMPENHO, E.ID_EXERCICIO, D.ID_DESPESA||' '||D.NOME, FD.ID_APLICACAO, F.NOME, E.VALOR, "
			+ sql_anulacao + " AS ANULA, E.VALOR + " + sql_anulacao + " AS SALDO, E.ID_REGEMPENHO FROM CONTABIL_EMPENHO E"
			+ "\n" + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"
			+ "\n" + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO"
			+ "\n" + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
	}
	protected String[] getGridColunasExtras() { return null; }
	/**
	 * Ten widths, in the same order as getGridColunas.
	 */
	protected int[] getGridColunasTamanho() { return new int[] { 120, 100, 100, 100, 100, 350, 150, 150, 150, 100 }; }

	protected String[] getFiltrarNomes() { return new String[] { "Data", "Empenho", "Exerc\u00edcio", "Despesa", "C\u00f3d. despesa", "Aplica\u00e7\u00e3o", "Fornecedor", "Valor", "Id.", "MEM", "PCA" }; }
	protected String[] getFiltrarCampos() { return new String[] { "E.DATA", "E.ID_EMPENHO", "E.ID_EXERCICIO", "D.NOME", "D.ID_DESPESA", "FD.ID_APLICACAO", "F.NOME", "E.VALOR", "E.ID_REGEMPENHO", "E.ID_MEM", "E.ID_PCA"}; }
	/**
	 * One type code per filter field, in the same order as getFiltrarCampos.
	 */
	protected int[] getFiltrarTipo() {
		return new int[] {
			91, 4, 4, 12, 12, 12, 12, 2, 4, 4, 4
		};
	}

	protected String[] getOrdenarNomes() { return getFiltrarNomes(); }
	/**
	 * Parallel to getFiltrarNomes. The first entry sorts by date, newest first, then by commitment
	 * number descending.
	 */
	protected String[] getOrdenarCampos() { return new String[] { "E.DATA desc, E.ID_EMPENHO DESC", "E.ID_EMPENHO", "ID_EXERCICIO", "D.NOME", "D.ID_DESPESA", "FD.ID_APLICACAO", "F.NOME", "E.VALOR", "E.ID_REGEMPENHO", "E.ID_MEM", "E.ID_PCA" }; }
	protected String[] getChavePrimaria() { return new String[] { "ID_REGEMPENHO" }; }
	
	private boolean possuiSubempenho(String[] chave) {
		boolean subempenhado = Funcao.possuiSubempenho(getTransacao(), Integer.parseInt(chave[0]), "EMR");
		if (subempenhado) JOptionPane.showMessageDialog(this, "Este empenho possui sub-empenho(s)!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
		return subempenhado;
	}
	
	/**
	 * Refuses removal, after a warning, when the commitment has any sub-empenho.
	 */
	protected boolean remover(String[] chave) {
		if (possuiSubempenho(chave)) return false;
		
		return true;
	}

	/**
	 * Notifies the owner when the screen closes, if a callback was given.
	 */
	protected void aoFechar() { if (callback != null) callback.acao(); }

	/**
	 * Joins the first key column of each selected row in selection order, with commas. For
	 * example, ids 5 and 9 give "5,9", and an empty selection returns "".
	 */
	public String getSelecionados() {
		StringBuilder selecionados = new StringBuilder();

		for (String[] chave : getChavesDasSelecoesNaSequencia())
			selecionados.append(chave[0]).append(",");

		if (selecionados.toString().equals(""))
			return "";

		return selecionados.toString().substring(0, selecionados.toString().length() - 1);
	}
}
