/*
 * Lists the annulments of extra-budgetary payments (ANULACAO = 'S', expense type EME or SEE) for
 * the current organ, fiscal year and competence month in a searchable grid over
 * CONTABIL_PAGAMENTO. inserir and alterar swap the grid for a PagtoExtraAnulaCad form, whose
 * callback removes it and refills the grid. Deletion is blocked only when the month is closed.
 * antesRemover then reverses the annulment's accounting entry before the row is removed.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyDialog;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Dialog;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PagtoExtraAnula extends ModeloAbstratoBusca
{
	/**
	 * Run by aoFechar when the screen closes; may be null.
	 */
	private Callback callback;
	private Acesso acesso;

	/**
	 * Built by antesRemover from the annulment row being deleted.
	 */
	private Contabilizacao.LanctoEscriturar lancto;

	public PagtoExtraAnula(Acesso acesso, Callback callback)
	{
		super(acesso, "Anulação Pagamento Extra-Orçamentário");
		this.acesso = acesso;
		this.callback = callback;

		// A new HotkeyDialog is handed to the submenu at construction.
		Dialog dlg = new HotkeyDialog();

		// Restores the grid and default menu after submenu actions and reloads the rows.
		Callback mnuCallback = new Callback()
		{
			public void acao()
			{
				exibirGrid(true);
				exibirMenuPadrao(true);
				preencherGrid();
			}
		};

		JPanel mnu  = new PagtoExtraAnulaMnu(dlg, acesso, this, mnuCallback);
		super.addSubmenu(mnu);
		// The submenu is made visible explicitly after it is added.
		mnu.setVisible(true);

		super.addExternalFilter(new PagtoOrcamentarioExternalFilter());

		preencherGrid();
	}

	@Override
	protected String condicoesSqlGrid()
	{
		// Same scope as the payment screen, but only rows with ANULACAO = 'S' are shown. The organ
		// id is quoted and the year and month are concatenated unquoted.
		return "P.ANULACAO = 'S' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM P.DATA) = " + Global.Competencia.mes + " AND (E.TIPO_DESPESA = 'EME' OR E.TIPO_DESPESA = 'SEE')";
	}

	private boolean mesEncerrado()
	{
		// Warns the user and returns true when the accounting month is closed; each mutating
		// action checks this first.
		if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes))
		{
			JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	@Override
	protected void inserir()
	{
		if (mesEncerrado()) return;

		final PagtoExtraAnula self = this;

		// A null key opens the form for a new annulment.
		final PagtoExtraAnulaCad cad = new PagtoExtraAnulaCad(acesso, null);

   		cad.setCallback(new Callback() 
		{
			public void acao() 
			{
				// The callback does not touch the default menu, because this method never hides
				// it.
				self.remove(cad);
				self.exibirGrid(true);
				self.preencherGrid();
			}
		});
		cad.setMenuContainer(getMenu());
		self.exibirGrid(false);
		self.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void alterar()
	{
		if (mesEncerrado()) return;

		String chave[] = getChaveSelecao();

		// A null key means no row is selected.
		if (chave == null) 
		{
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		}
		else 
		{
			final PagtoExtraAnula self = this;
			final PagtoExtraAnulaCad cad = new PagtoExtraAnulaCad(acesso, chave);

			cad.setCallback(new Callback() {
				@Override
				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);
					self.preencherGrid();
				}
			});
			cad.setMenuContainer(getMenu());
			self.exibirGrid(false);
			self.add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela()
	{
		return "CONTABIL_PAGAMENTO";
	}

	@Override
	protected String[] getGridColunas()
	{
		return new String[] { "Id.", "Data", "Empenho", "N°", "Ficha", "Conta N°", "Documento", "Fornecedor", "Valor" };
	}

	@Override
	protected String getGridSql()
	{
		// Column order must match getGridColunas and getGridColunasTamanho. The value column shows
		// P.VALOR with no annulment subquery.
		return "SELECT P.ID_PAGTO, P.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, C.NUMERO, P.DOCUMENTO, F.NOME, P.VALOR FROM CONTABIL_PAGAMENTO P"+"\n"
			  +"LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"+"\n"
			  +"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"+"\n"
			  +"LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO";
	}

	@Override
	protected String[] getGridColunasExtras()
	{
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho()
	{
		return new int[] { 80, 110, 100, 85, 90, 120, 100, 400, 150 };
	}

	@Override
	protected String[] getFiltrarNomes()
	{
		// Reuses the grid labels, so the filter names stay in step with the grid columns.
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos()
	{
		// Parallel to getFiltrarNomes and getFiltrarTipo by index.
		return new String[] { "P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_FICHA", "C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR" };
	}

	@Override
	protected int[] getFiltrarTipo()
	{
		return new int[] { 4, 91, 4, 4, 4, 12, 12, 12, 2 };
	}

	@Override
	protected String[] getOrdenarNomes()
	{
		return new String[] { "Sequência de lançamento", "Data", "Empenho", "N°", "Ficha", "Conta N°", "Documento", "Fornecedor", "Valor"};
	}

	@Override
	protected String[] getOrdenarCampos()
	{
		// The "Empenho" entry sorts by commitment id and then by its number.
		return new String[] { "P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "E.ID_FICHA", "C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR" };
	}

	@Override
	protected String[] getChavePrimaria()
	{
		return new String[] {"ID_PAGTO"};
	}

	/**
	 * Pads the Empenho column with 0000 and the N° column with 000. It shows "-" when N° equals
	 * the string "0".
	 */
	private class PagtoOrcamentarioExternalFilter extends EddyTableModel.ExternalFilter
	{
		@Override
		public Object filter(EddyTableModel eddyModel, Object val, int row, int col)
		{
			if (col == 2)
			{
				return Util.formatar("0000", Util.extrairInteiro(val));
			}
			else if (col == 3)
			{
				if (val.equals("0"))
				{
					return "-";
				}
				else
				{
					return Util.formatar("000", Util.extrairInteiro(val));
				}
			}

			return val;
		}
	}

	private boolean isAnulado(String chave[]) 
	{
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_PAGAMENTO PA"+"\n"
		            +"INNER JOIN CONTABIL_PAGAMENTO P ON PA.ID_REGEMPENHO = P.ID_REGEMPENHO"+"\n"
		            +"WHERE P.ID_PAGTO = " + chave[0] + " AND PA.ANULACAO = 'S'";

		return Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]) != 0;
	}

	/**
	 * Comma-joins the first key part of each selected row in selection order, e.g. "10,7". Returns
	 * "" when none is selected.
	 */
	public String getSelecionados()
	{
		StringBuilder selecionados = new StringBuilder();

		for (String chave[] : getChavesDasSelecoesNaSequencia())
		{
			selecionados.append(chave[0]);
			selecionados.append(",");
		}

		if (selecionados.toString().equals("")) return "";

		// Drops the trailing comma.
		return selecionados.toString().substring(0, selecionados.toString().length() - 1);
	}

	@Override
	protected boolean remover(String chave[])
	{
		// Only the closed-month check applies here; returning false cancels the deletion.
		if (mesEncerrado()) return false;

		return true;
	}

	@Override
	protected void antesRemover(String chave[])
	{
		// The INNER JOINs require a matching commitment and extra ficha. v.get(0) throws if no row
		// comes back.
		String sql = "SELECT P.DATA, E.ID_EXTRA, P.VL_LIQUIDO, P.ID_CONTA, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO P"+"\n"
					+"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"+"\n"
					+"INNER JOIN CONTABIL_FICHA_EXTRA FH ON E.ID_EXTRA = FH.ID_EXTRA AND E.TIPO_FICHA = FH.TIPO_FICHA AND E.ID_EXERCICIO = FH.ID_EXERCICIO AND E.ID_ORGAO = FH.ID_ORGAO"+"\n"
					+"WHERE ID_PAGTO = " + chave[0];

		lancto = new Contabilizacao.LanctoEscriturar();

		Vector v = acesso.getMatrizPura(sql);
		Object lin[] = (Object[]) v.get(0);

		lancto.data = Util.parseSqlToBrDate(lin[0]);
		lancto.id_ficha = Util.extrairInteiro(lin[1]);
		lancto.valor = Util.extrairDouble(lin[2]);
		// The event type is PEA while the event stays PGE, which sets this reversal apart from a
		// plain payment's.
		lancto.tipo_evento = "PEA";
		lancto.evento = "PGE";
		lancto.id_lancto = Integer.parseInt(chave[0]);
		lancto.id_orgao = Global.Orgao.id;
		lancto.id_exercicio = Global.exercicio;
		lancto.id_conta = Util.extrairInteiro(lin[3]);
		lancto.id_regplano = Util.extrairInteiro(lin[4]);

		try 
		{
			// Runs on acesso rather than getTransacao(). A missing bank movement and other
			// accounting errors are shown to the user and rethrown, so they abort the removal.
			Contabilizacao.escriturarPagto_remover(acesso, lancto);
		}
		catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) 
		{
			Util.mensagemAlerta("Movimento bancário não encontrado!");
			throw new RuntimeException(ex);
		}
		catch (Contabilizacao.ContabilizacaoException ex) 
		{
			Util.mensagemErro(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	@Override
	protected void aoFechar()
	{
		// Notifies the caller that the screen has closed.
		if (callback != null)
			callback.acao();
	}
}
