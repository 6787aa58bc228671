/*
 * Lists annulments dated in the current exercise that belong to restos a pagar of earlier
 * exercises. Commitment annulments are 'ERA' rows and sub-commitment annulments are 'SRA' rows,
 * each joined to its parent 'EMR' or 'SER' row. Insert and edit swap the grid for an
 * EmpenhoRestoAnulaCad panel whose callback refills the grid. remover always allows deletion. The
 * related cleanup runs in antesRemover, where any failed step throws a RuntimeException that
 * aborts the removal.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.util.Vector;

import javax.swing.JOptionPane;

public class EmpenhoRestoAnula extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private EmpenhoRestoAnulaMnu menu;

	public EmpenhoRestoAnula(Acesso acesso, Callback callback, FrmPrincipal frmPrincipal) {
		super(acesso, "ANULA\u00c7\u00c3O DE RESTOS A PAGAR");
		this.acesso = acesso;
		this.callback = callback;
		// The menu's callback refills this grid, so a change made from the menu shows up in the
		// list.
		menu = new EmpenhoRestoAnulaMnu(acesso, new Callback() {
			public void acao() {
				preencherGrid();
			}
		}, this, frmPrincipal);
		super.addSubmenu(menu);
		preencherGrid();
	}


	public Integer getEmpenho() {
		return id_regempenho;
	}

	public void setEmpenho(int id_empenho) {
		this.id_regempenho = id_empenho;
	}

	private Integer id_regempenho;


	protected void aoMudarSelecao(String[] chave) {
		if (chave != null) {
			setEmpenho(Integer.parseInt(chave[0]));
		}
	}


	protected String condicoesSqlGrid() {

		// The parent's exercise must be earlier while the annulment's date year must equal it.
		// With exercise N, the grid shows annulments dated in year N of commitments from before N.
		return "A.TIPO_DESPESA IN ('ERA', 'SRA') AND A.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND E.ID_EXERCICIO < "+Global.exercicio+"\n"+
				"AND EXTRACT(YEAR FROM A.DATA) = "+Global.exercicio;

	}
        
        double vl_anterior = 0.0;
        String id_ficha_anterior, data_anterior;


	protected void inserir() {
		if (!Global.realizadoAbertura) {
			Util.mensagemAlerta("Abertura n\u00e3o realizada. Entre em contato com o suporte da Exemplar Sistemas.");
			return;
		}
		final EmpenhoRestoAnula self = this;
		// A null key opens an empty panel for a new annulment. The callback tears the panel down
		// and refreshes the list.
		final EmpenhoRestoAnulaCad cad = new EmpenhoRestoAnulaCad(acesso, null);
		cad.setCallback(new Callback() {
			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);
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

			final EmpenhoRestoAnula self = this;
			final EmpenhoRestoAnulaCad cad = new EmpenhoRestoAnulaCad(acesso, chave);
			cad.setCallback(new Callback() {
				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);
					self.preencherGrid();
				}
			});
			exibirGrid(false);
			self.add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}


	private boolean isLiquidado() {
		String[] chave = getChaveSelecao();
		String cond;

		cond = "ID_EMPENHO = "+chave[0]+" AND "+
		"ID_EXERCICIO = "+chave[1]+" AND "+
		"ID_ORGAO = "+chave[2]+" AND "+
		"TIPO_DESPESA = "+chave[3]+" AND "+
		"NUMERO = "+chave[4];

		if (acesso.nItens("CONTABIL_LIQUIDACAO", cond) != 0) {
			return true;
		}

		return false;
	}


	protected String getTabela() { return "CONTABIL_EMPENHO"; }
	protected String[] getGridColunas() { return new String[] { "Data", "Empenho", "N\u00famero", "Despesa", "Recurso", "Fornecedor", "Valor", "Id." }; }
	protected String getGridSql() {
		// NUMERO 0 is shown as '-'. VALOR is negated so the stored negative annulment appears as a
		// positive amount. Because the ficha and despesa joins are inner joins, an annulment whose
		// parent has no matching ficha or despesa is left out.
		return  "SELECT A.DATA, A.ID_EMPENHO, case E.NUMERO when 0 then '-' else E.NUMERO end, D.NOME, FD.ID_RECURSO, F.NOME, (A.VALOR * -1) AS VALOR, A.ID_REGEMPENHO"+
		" FROM CONTABIL_EMPENHO A"+
		"\n"+"INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.NUMERO = A.NUMERO AND (E.TIPO_DESPESA = 'EMR' OR E.TIPO_DESPESA = 'SER')"+
		"\n"+"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"+
		"\n"+"INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO"+
		"\n"+"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
	}

	/**
	 * Comma-separated first key column of each selected row in selection order, with an empty
	 * result when nothing is selected.
	 */
	public String getSelecionados() {
		StringBuilder selecionados = new StringBuilder();

		for (String[] chave : getChavesDasSelecoesNaSequencia())
			selecionados.append(chave[0]).append(",");

		if (selecionados.toString().equals(""))
			return "";

		return selecionados.toString().substring(0, selecionados.toString().length() - 1);
	}

	protected String[] getGridColunasExtras() { return null; }
	protected int[] getGridColunasTamanho() { return new int[] { 120, 100, 100, 100, 100, 350, 150, 100 }; }

	/**
	 * Filter labels reuse the grid column labels, so getFiltrarCampos and getFiltrarTipo must keep
	 * eight entries in the same order.
	 */
	protected String[] getFiltrarNomes() { return getGridColunas(); }
	protected String[] getFiltrarCampos() { return new String[] { "A.DATA", "A.ID_EMPENHO", "A.NUMERO", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "A.VALOR", "A.ID_REGEMPENHO" }; }
	protected int[] getFiltrarTipo() {
		return new int[] {
			91, 4, 4, 12, 12, 12, 2, 4
		};
	}

	protected String[] getOrdenarNomes() { return getFiltrarNomes(); }
	protected String[] getOrdenarCampos() { return new String[] { "A.DATA, A.ID_EMPENHO", "A.ID_EMPENHO", "A.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "A.VALOR", "A.ID_REGEMPENHO" }; }
	protected String[] getChavePrimaria() { return new String[] { "ID_REGEMPENHO" }; }

	/**
	 * Always allows removal. The checks and dependent deletes live in antesRemover, and its
	 * exceptions are what stop a removal.
	 */
	protected boolean remover(String[] chave) {
		return true;
	}

	protected void antesRemover(String[] chave) {
		// When the current competência month is closed, a warning is shown and the removal is
		// stopped. The check uses Global.Competencia.mes, not the record's own date.
		if (mesEncerrado()) throw new RuntimeException("Mês encerrado!");
		// Each delete below that reports failure throws with acesso.getUltimaMensagem(), so the
		// later cleanup steps are skipped.
		if(isAnulado(chave)){
			String sql = "DELETE FROM CONTABIL_EMPENHO \n"+
					"WHERE E.ID_REGEMPENHO = "+chave[0]+" AND A.TIPO_DESPESA = 'SRA' ";
			if(!acesso.executarSQLDireto(sql))throw new RuntimeException("Falha ao excluir anulacao do sub-empenho. "+acesso.getUltimaMensagem());
		}
		// isEmpenhoLiquidado reads the current grid selection rather than chave, so it assumes
		// chave is the selected row. Retentions are deleted before liquidations, both matched by
		// the annulment's ID_REGEMPENHO.
		if(isEmpenhoLiquidado()){
			String sql = "DELETE FROM CONTABIL_RETENCAO \n"+
						 "WHERE ID_REGEMPENHO = "+chave[0];

			if(!acesso.executarSQLDireto(sql))throw new RuntimeException("Falha ao excluir reten\u00e7\u00e3o: "+acesso.getUltimaMensagem());

			sql = "DELETE FROM CONTABIL_LIQUIDACAO \n"+
					"WHERE ID_REGEMPENHO = "+chave[0];

			if(!acesso.executarSQLDireto(sql))throw new RuntimeException("Falha ao excluir liquida\u00e7\u00e3o: "+acesso.getUltimaMensagem());
		}
		// Only an 'SRA' row yields a result here. For such a row, its commitment number, NUMERO
		// and exercise find the parent 'SER' sub-commitment, and that parent's liquidations
		// flagged ANULACAO = 'S' are deleted. For other rows v is empty, and nothing happens.
		String sql = "select e.id_empenho, e.numero, e.id_exercicio\n"+
		"from  CONTABIL_EMPENHO e\n"+
		"where e.TIPO_DESPESA = 'SRA' and e.ID_REGEMPENHO = "+chave[0];
		Vector v = acesso.getMatrizPura(sql);
		if(v.size()>0){
			int id_empenho = Util.extrairInteiro(((Object[])v.get(0))[0]);
			int numero = Util.extrairInteiro(((Object[])v.get(0))[1]);
			int exercicio = Util.extrairInteiro(((Object[])v.get(0))[2]);
			if(id_empenho > 0){
				sql = "delete from CONTABIL_LIQUIDACAO l \n\n"+
						"where l.ANULACAO = 'S' and l.ID_REGEMPENHO = " +
						"(select e.ID_REGEMPENHO from CONTABIL_EMPENHO e where e.ID_EMPENHO = "+id_empenho+"\n" +
						"and e.numero = "+numero+" and e.id_exercicio = "+exercicio+" and e.tipo_despesa = 'SER') ";
				if(!acesso.executarSQLDireto(sql))throw new RuntimeException("N\u00e3o foi poss\u00edvel excluir a liquida\u00e7\u00e3o automaticamente, favor excluir manualmente: "+acesso.getUltimaMensagem());
			}
		}
		
	}

	private boolean isEmpenhoLiquidado(){
		String[] chave = getChaveSelecao();
		// COUNT(*) always returns exactly one row, so v.get(0) is read without a size check.
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = "+chave[0];
		Vector v = acesso.getMatrizPura(sql);
		return Util.extrairInteiro(((Object[])v.get(0))[0]) != 0;
	}

	/**
	 * Counts 'SRA' rows linked to the 'SER' row whose ID_REGEMPENHO is chave[0], and shows a
	 * warning when the count is above zero.
	 */
	private boolean isAnulado(String[] chave){
		String sql = "SELECT COUNT(*) FROM CONTABIL_EMPENHO A\n"+
					 "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND "+
					 "E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND "+
						"E.TIPO_DESPESA = 'SER'\n"+
					 "WHERE E.ID_REGEMPENHO = "+chave[0]+" AND A.TIPO_DESPESA = 'SRA'";
		Vector v = acesso.getMatrizPura(sql);
		boolean anulado = Util.extrairInteiro(((Object[])v.get(0))[0]) != 0;
		if (anulado) JOptionPane.showMessageDialog(this, "Este sub-empenho possui anula\u00e7\u00e3o!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
		return anulado;
	}

	/**
	 * Notifies the owner when the screen closes, if a callback was given.
	 */
	protected void aoFechar() { if (callback != null) callback.acao(); }

	/**
	 * Asks Funcao whether the órgão's current competência month in the current exercise is closed,
	 * and shows the warning itself before returning true.
	 */
	private boolean mesEncerrado() {
		if(Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)){
			JOptionPane.showMessageDialog(null,"M\u00eas encerrado!", "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}


}
