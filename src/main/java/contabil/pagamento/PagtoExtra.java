/*
 * Lists the non-annulled extra-budgetary payments (expense type EME or SEE) in CONTABIL_PAGAMENTO
 * for the current organ, fiscal year and competence month in a searchable grid, and handles
 * editing and deletion. inserir and alterar hide the grid and show a PagtoExtraCad form. The
 * form's callback removes it, restores the grid and refills it. Deletion first passes remover,
 * which blocks on a closed month or an existing annulment. antesRemover then reverses the
 * payment's accounting entry, and any failure there shows a message and throws.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.util.Vector;

import javax.swing.JOptionPane;

public class PagtoExtra extends ModeloAbstratoBusca
{
	/**
	 * Run by aoFechar when the screen closes; may be null.
	 */
	private Callback callback;
	private Callback callbackMnu;
	private Acesso acesso;

	/**
	 * The submenu gets two callbacks: the first restores the grid after its work, the second
	 * pushes the current grid selection into it through setChave.
	 */
	PagtoExtraMnu subMnu;

	/**
	 * Built by antesRemover from the payment row being deleted.
	 */
	private Contabilizacao.LanctoEscriturar lancto;

	public PagtoExtra(Acesso acesso, Callback callback)
	{
		super(acesso, "Pagamento Extra-Orçamentário");
		this.acesso = acesso;
		this.callback = callback;

		// Only the key selected at construction; later selections reach the submenu through its
		// second callback.
		String chave[] = getChaveSelecao();

		super.addExternalFilter(new PagtoOrcamentarioExternalFilter());

		subMnu = new PagtoExtraMnu(acesso, this, new Callback()
		{
			public void acao()
			{
				exibirGrid(true);
				exibirMenuPadrao(true);
				preencherGrid();
			}
		}, chave, new Callback()
		{
			public void acao()
			{
				subMnu.setChave(getChaveSelecao());
			}
		});

		super.addSubmenu(subMnu);
		preencherGrid();
	}

	@Override
	protected String condicoesSqlGrid()
	{
		// The organ id is quoted as a string; the year and month are concatenated unquoted, so
		// month 3 yields EXTRACT(MONTH FROM P.DATA) = 3. The filter on E.TIPO_DESPESA also drops
		// rows whose LEFT JOIN found no commitment.
		return "P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM P.DATA) = " + Global.Competencia.mes + " AND (E.TIPO_DESPESA = 'EME' OR E.TIPO_DESPESA = 'SEE') AND P.ANULACAO = 'N' ";
	}

	private boolean mesEncerrado()
	{
		// Every mutating action checks this first; it warns the user and returns true when the
		// accounting month is closed.
		if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
			JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}
	
	@Override
	protected void inserir()
	{
		if (mesEncerrado()) return;

		final PagtoExtra self = this;

		// A null key opens the form for a new payment.
		final PagtoExtraCad cad = new PagtoExtraCad(acesso, null);
		cad.setCallback(new Callback() 
		{
			public void acao() 
			{
				// Order matters: the form is removed before the grid is shown again and refreshed
				// with the saved data.
				self.remove(cad);
				self.exibirGrid(true);	
				self.exibirMenuPadrao(true);				
				self.preencherGrid();
			}
		});
		cad.setMenuContainer(getMenu());
		// The default menu stays visible while inserting, whereas alterar hides it.
		self.exibirMenuPadrao(true);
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
			final PagtoExtra self = this;

			final PagtoExtraCad cad = new PagtoExtraCad(acesso, chave);

			cad.setCallback(new Callback() {
				@Override
				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);	
					self.exibirMenuPadrao(true);				
					self.preencherGrid();
				}
			});
			cad.setMenuContainer(getMenu());
			self.exibirMenuPadrao(false);		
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
		return new String[] { "Id.", "Data", "Empenho", "N°", "Ficha", "Conta N°", "Documento", "Fornecedor", "Valor bruto" };
	}

	@Override
	protected String getGridSql()
	{
		String sql_anulado = "(SELECT coalesce(SUM(A.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO A"+"\n"
		                    +"WHERE P.ID_REGEMPENHO = A.ID_REGEMPENHO AND A.ANULACAO = 'S')";

		// The column order here must match getGridColunas and getGridColunasTamanho index by
		// index.
		return "SELECT P.ID_PAGTO, P.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, C.NUMERO, P.DOCUMENTO, F.NOME, P.VALOR /*+ " + sql_anulado + "*/ FROM CONTABIL_PAGAMENTO P"+"\n"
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
		return new String[] { "Id.", "Data", "Empenho", "N°", "Ficha", "Conta N°", "Documento", "Razão Social", "Valor" };
	}

	@Override
	protected String[] getFiltrarCampos()
	{
		// Parallel to getFiltrarNomes and getFiltrarTipo: entry i of each describes the same
		// filter.
		return new String[] { "P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_FICHA", "C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR" };
	}

	@Override
	protected int[] getFiltrarTipo()
	{
		// One type code per filter field, in the same order as getFiltrarCampos.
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
	 * Formats the Empenho column with the pattern 0000 and the N° column with 000. It shows "-"
	 * when N° equals the string "0". Other columns pass through unchanged.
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

	/**
	 * Counts annulments sharing the selected payment's commitment (ID_REGEMPENHO), so any
	 * annulment on that commitment counts, not only one tied to this payment.
	 */
	private boolean isAnulado(String chave[])
	{
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_PAGAMENTO PA"+"\n"
		            +"INNER JOIN CONTABIL_PAGAMENTO P ON PA.ID_REGEMPENHO = P.ID_REGEMPENHO"+"\n"
		            +"WHERE P.ID_PAGTO = " + chave[0] + " AND PA.ANULACAO = 'S'";

		return Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]) != 0;
	}

	/**
	 * Joins the first key part of each selected row in selection order, e.g. keys 10 and 7 give
	 * "10,7". Returns "" when nothing is selected.
	 */
	public String getSelecionados()
	{
		StringBuilder selecionados = new StringBuilder();

		for (String[] chave : getChavesDasSelecoesNaSequencia())
		{
			selecionados.append(chave[0]);
			selecionados.append(",");
		}

		if (selecionados.toString().equals("")) return "";

		// Drops the trailing comma left by the loop.
		return selecionados.toString().substring(0, selecionados.toString().length() - 1);
	}

	@Override
	protected boolean remover(String chave[])
	{
		// Returning false cancels the deletion before antesRemover runs.
		if (mesEncerrado()) return false;

		if (isAnulado(chave))
		{
			JOptionPane.showMessageDialog(this, "O pagamento selecionado possui anulação!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	@Override
	protected void antesRemover(String chave[])
	{
		// The INNER JOINs require a matching commitment and extra ficha. With no match, v.get(0)
		// throws on the empty result.
		String sql = "SELECT P.DATA, E.ID_EXTRA, P.VL_LIQUIDO, P.ID_CONTA, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO P"+"\n"
		           + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"+"\n"
		           + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON E.ID_EXTRA = FH.ID_EXTRA AND E.TIPO_FICHA = FH.TIPO_FICHA AND E.ID_EXERCICIO = FH.ID_EXERCICIO AND E.ID_ORGAO = FH.ID_ORGAO"+"\n"
		           + "WHERE ID_PAGTO = " + chave[0];

		lancto = new Contabilizacao.LanctoEscriturar();

		Vector v = acesso.getMatrizPura(sql);
		Object lin[] = (Object[]) v.get(0);

		lancto.data = Util.parseSqlToBrDate(lin[0]);
		lancto.id_ficha = Util.extrairInteiro(lin[1]);
		lancto.valor = Util.extrairDouble(lin[2]);
		// Both the event type and the event are PGE for a payment.
		lancto.tipo_evento = "PGE";
		lancto.evento = "PGE";
		lancto.id_lancto = Integer.parseInt(chave[0]);
		lancto.id_conta = Util.extrairInteiro(lin[3]);
		lancto.id_regplano = Util.extrairInteiro(lin[4]);
		lancto.id_orgao = Global.Orgao.id;
		lancto.id_exercicio = Global.exercicio;

		try 
		{
			// Runs on getTransacao(); failures are shown to the user and stop the removal.
			Contabilizacao.escriturarPagto_remover(getTransacao(), lancto);
		}
		catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) 
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Movimento bancário do pagamento não encontrado! O pagamento não foi removido.", "Atenção", JOptionPane.WARNING_MESSAGE);
			throw new RuntimeException(ex);
		}
		catch (Contabilizacao.ContabilizacaoException ex) 
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Não foi possível estornar a contabilização do pagamento! O pagamento não foi removido.", "Atenção", JOptionPane.WARNING_MESSAGE);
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

	@Override
	public void requestFocus()
	{
		// Refreshes the grid instead of taking keyboard focus.
		atualizarGrid();
	}
}
