/*
 * Records the annulment of a budget payment as a negative row in CONTABIL_PAGAMENTO, either as a
 * new row or by editing the row named by the key. Typing an empenho number (and year or
 * sub-number) runs selecionarEmpenho. It loads the empenho's payment, account, resource, supplier
 * and the paid and liquidated totals into the fields and the side menu, and the focus-lost
 * handlers then fill the reference-date combo. salvar checks the typed amount against those totals
 * and the current competência. camposExtrasInserir and camposExtrasSalvar add the generated key
 * and derived columns, and aposInserir or aposAlterar post the accounting entry through
 * Contabilizacao. Fields such as id_regempenho, valor and vl_liquido hold usable values only after
 * a successful selecionarEmpenho.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Runs in two modes chosen by isInsercao: a blank new annulment, or editing the row whose ID_PAGTO
 * is chave_valor[0], where the empenho number, sub-number and year are locked.
 */
public class PagtoOrcamentarioAnulaCad extends ModeloCadastro
{

	/**
	 * Attaches the PagtoOrcamentarioCadMnu panel, whose txtPagto and txtLiquidado fields hold the
	 * totals that salvar and aposInserir read back as numbers. A null container is stored but
	 * nothing is added or shown.
	 */
	public void setMenuContainer(Container container)
	{
		containerMenu = container;
		if (container != null)
		{
			containerMenu.add(menu);
			menu.setVisible(true);
		}
	}

	private Acesso acesso;

	/**
	 * Key values passed by the caller. Index 0 is the ID_PAGTO of the edited row and is read by
	 * getEmpenho, preencherAno, preencherEmpenho, getVlAnterior and aposAlterar, so those paths
	 * need a non-null key.
	 */
	private String[] chave_valor;

	private Callback callback;

	/**
	 * Set while txtCodContaKeyReleased moves the combo selection, so txtContaActionPerformed does
	 * not copy the combo id back into the code field while the user is still typing.
	 */
	private boolean mudando_valor = false;

	/**
	 * True during construction and inside antesInserir. While set, selecionarFicha returns at
	 * once, selecionarEmpenho keeps the current document text, and somarRetencao leaves
	 * txtRetencao alone when Global.bloqAnulacaoRetencao is on.
	 */
	private boolean iniciando = true;

	private Container containerMenu;

	private PagtoOrcamentarioCadMnu menu;

	/**
	 * Budget ficha id stored by selecionarFicha and posted as lancto.id_ficha.
	 */
	private int id_ficha;

	/**
	 * Result of isSubEmpenho for the current empenho. It picks the query in preencheDataReferencia
	 * and decides whether the sub-number field is shown.
	 */
	private boolean subempenho;

	/**
	 * Internal empenho key taken from selecionarEmpenho. Every total, retention, advance and
	 * liquidation query in this class filters on it, so those queries need a prior successful
	 * lookup.
	 */
	private int id_regempenho;

	/**
	 * Key of the annulment row. In edit mode it is parsed from chave_valor; on insert it is
	 * generated in camposExtrasInserir. getId_regplano (from 2013) and both postings read it.
	 */
	private int id_pagto;

	/**
	 * Empenho expense type, "EMO" unless the three-argument constructor gives another. Queries
	 * accept this type for NUMERO = 0 and tipo_despesa_sub for sub-empenhos.
	 */
	private String tipo_despesa;

	private String tipo_despesa_sub;

	/**
	 * Negative of the P.VALOR column of the payment row chosen by selecionarEmpenho, so a payment
	 * of 500 gives -500. It is the default annulment amount and, for type "EMR", the only amount
	 * txtValorFocusLost accepts.
	 */
	private double valor = 0;

	/**
	 * ADIANTAMENTO flag of the empenho. salvar runs the advance checks only when it equals "S" and
	 * Global.adiantamento is on.
	 */
	private String adianta;

	/**
	 * ID_DESPESA of the empenho's sub-element, used by getId_regplano for exercises before 2013.
	 */
	private String id_subelemento;

	/**
	 * Saved VALOR of the edited row, captured in the constructor right after inserirValoresCampos
	 * fills txtValor. aposAlterar measures the new amount against it to set reforco.
	 */
	private double vl_anterior;

	/**
	 * Empenho value minus the retentions of non-annulled liquidations. It is computed only on
	 * insert and is the ceiling salvar uses for an annulment without retention.
	 */
	private double vl_liquido;

	private int id_conta;

	private int id_fornecedor;

	/**
	 * Bank history for the posting. selecionarEmpenho builds it on insert; aposAlterar supplies a
	 * default when it is still null.
	 */
	private String historico_banco;

	/**
	 * When false, selecionarFicha leaves the resource combo as it is instead of selecting
	 * id_recurso.
	 */
	private boolean alterarRecurso = true;

	/**
	 * Resource of the payment row. selecionarFicha selects it into txtRecurso.
	 */
	private String id_recurso;

	/**
	 * TIPO_DOCUMENTO of the original payment, copied into the new row by camposExtrasInserir.
	 */
	private int tipo_documento;

	/**
	 * Reference date rebuilt as day/month/year from the combo selection in camposExtrasInserir and
	 * camposExtrasSalvar.
	 */
	private String dtReferencia;

	/**
	 * ID_PAGTO of the payment row found by selecionarEmpenho. camposExtrasSalvar writes it to
	 * ID_ANULACAO, linking the annulment to the payment it reverses.
	 */
	private String idPagAnulado;

	/**
	 * Set by somarRetencao when the retention sum is non-zero. Together with
	 * Global.bloqAnulacaoRetencao, it makes salvar ask whether extra revenues are annulled
	 * automatically.
	 */
	private boolean possui_retencao = false;

	/**
	 * Uses "EMO" as the expense type.
	 */
	public PagtoOrcamentarioAnulaCad(Acesso acesso, String[] chave_valor)
	{
		this(acesso, chave_valor, "EMO");
	}

	/**
	 * The order of steps matters. setTipoDespesa must run before any query that uses
	 * tipo_despesa_sub. initComponents must run before setRoot and before any field is touched.
	 * The menu must exist before selecionarEmpenho writes totals into it.
	 */
	public PagtoOrcamentarioAnulaCad(Acesso acesso, String[] chave_valor, String tipoDespesa)
	{
		super(acesso, "CONTABIL_PAGAMENTO", new String[] { "ID_PAGTO" }, chave_valor);
		this.acesso = acesso;
		this.chave_valor = chave_valor;

		setTipoDespesa(tipoDespesa);

		initComponents();
		setRoot(pnlCorpo);

		menu = new PagtoOrcamentarioCadMnu();
		menu.esconderConta();
		preencherCombos();

		// On insert the form starts blank, with the sub-number set to 0 and hidden, and the date
		// set to the latest payment date of the órgão and exercise.
		if (isInsercao())
		{
			Util.limparCampos(pnlCorpo);
			txtSub.setText("0");
			txtData.setText(getUltimaData());
			iniciando = false;
			txtSub.setVisible(false);
			labSub.setVisible(false);
		} else
		{
			// In edit mode, stored values are loaded first so that vl_anterior can capture the
			// saved amount. Year and empenho are then filled while iniciando is still true, so
			// ficha labels are not loaded yet.
			inserirValoresCampos();
			preencherAno();
			alterarRecurso = false;
			preencherEmpenho();
			alterarRecurso = true;
			

			// With iniciando cleared, the later selecionarEmpenho(true) call loads the ficha
			// labels and totals. Only adminSistema users may change the resource and reference
			// date when editing.
			iniciando = false;
			if(!Global.Usuario.adminSistema) {
				txtRecurso.setEnabled(false);
				comboDataReferencia.setEnabled(false);
			} else {
				comboDataReferencia.setEnabled(true);			
			}
			txtNumero.setEditable(false);
			txtNumero.setFocusable(false);
			txtSub.setEditable(false);
			txtSub.setFocusable(false);
			txtAno.setEditable(false);
			txtAno.setFocusable(false);
			// Read from txtValor, which at this point holds the stored annulment amount, so it is
			// normally zero or negative.
			vl_anterior = Util.parseBrStrToDouble(txtValor.getText());
			id_pagto = Integer.parseInt(chave_valor[0]);

			// Reloads number, sub-number, year and document from the stored row before the lookup
			// and before the reference combo has items, so no date can be selected yet.
			getEmpenho();

			selecionarEmpenho(true);
			
			// Fills the reference dates and ends with getEmpenho, which now finds the items and
			// selects the stored date.
			preencheDataReferencia(subempenho);

			exibirSubempenho(subempenho);
		}
		

		// For "EMO" the year is hidden and set to the current exercise on insert. The resource
		// combo is disabled in both modes, including for admins.
		if (tipo_despesa.equals("EMO"))
		{
			labAno.setVisible(false);
			txtAno.setVisible(false);
			txtRecurso.setEnabled(false);
			if (isInsercao())
			{
				txtAno.setText(Global.exercicio + "");
			}
		}
	}

	/**
	 * Funcao derives the sub-empenho type from the main type. Both values feed every empenho query
	 * in the class.
	 */
	private void setTipoDespesa(String tipoDespesa)
	{
		tipo_despesa = tipoDespesa;
		tipo_despesa_sub = Funcao.getTipoDespesaSubEmpenho(tipoDespesa);
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	/**
	 * Hides the button bar, which removes the save and new actions.
	 */
	public void somenteConsulta()
	{
		pnlBaixo.setVisible(false);
	}
	
	/**
	 * Lists the dates of the empenho's positive payments, newest first, into comboDataReferencia;
	 * annulments are excluded by P.VALOR > 0. With subempenho true the rows are also limited to
	 * the typed sub-number. Items are appended without clearing, so the focus handlers empty the
	 * combo first. If number, year or (for a sub-empenho) sub-number is not an integer, the query
	 * is skipped. Both paths end with getEmpenho, which reselects the stored date when editing.
	 */
	public void preencheDataReferencia(boolean subempenho)	{
		String sql = "";
		
		if (!Util.isInteger(txtNumero.getText()) || !Util.isInteger(txtAno.getText())
				|| (subempenho && !Util.isInteger(txtSub.getText()))) {
			getEmpenho();
			return;
		}
		
		if (subempenho)	{
			
			sql = "select P.DATA " +
				"FROM CONTABIL_EMPENHO E  " +
				"LEFT JOIN CONTABIL_PAGAMENTO P ON E.ID_REGEMPENHO = P.ID_REGEMPENHO " +
				"INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO  " +
				"WHERE E.ID_EMPENHO = "+txtNumero.getText()+" " +
				"AND E.ID_EXERCICIO = "+txtAno.getText()+" " +
				"AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" " +
				"AND E.NUMERO = "+txtSub.getText()+" " +
				"AND (E.TIPO_DESPESA = '"+tipo_despesa+"' and E.NUMERO = 0 OR E.TIPO_DESPESA = '"+tipo_despesa_sub+"' and E.NUMERO <> 0)\n" +
				"and P.VALOR > 0\n" +
				"order by 1 desc";
		} else {
			sql = "select P.DATA " +
				"FROM CONTABIL_EMPENHO E  " +
				"LEFT JOIN CONTABIL_PAGAMENTO P ON E.ID_REGEMPENHO = P.ID_REGEMPENHO " +
				"INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO  " +
				"WHERE E.ID_EMPENHO = "+txtNumero.getText()+" " +
				"AND E.ID_EXERCICIO = "+txtAno.getText()+" " +
				"AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" " +
				"AND (E.TIPO_DESPESA = '"+tipo_despesa+"' and E.NUMERO = 0 OR E.TIPO_DESPESA = '"+tipo_despesa_sub+"' and E.NUMERO <> 0)\n" +
				"and P.VALOR > 0\n" +
				"order by 1 desc";
		}
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		
		int i = 1;	
			
		while (qry.next()) {
			// Each DATA value goes through Util.brToJavaDate. camposExtrasInserir and
			// camposExtrasSalvar cut these item strings by position, and getEmpenho compares them
			// after swapping '-' for '/'.
			comboDataReferencia.addItem(Util.brToJavaDate(qry.getString(1)));
			i++;
		}
		
		getEmpenho();
	}

	//Carregar empenho
	private void getEmpenho() {
		
		// Runs only when the constructor received a key, that is, when editing. It restores the
		// stored empenho fields and reference date.
		if (chave_valor != null) {
			
			System.out.println("\n chave" + chave_valor[0]);
		
			String sql = "SELECT E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO, " +
					" P.DOCUMENTO, " +
					" P.DATA_REFERENCIA" +
					" FROM CONTABIL_EMPENHO E  " +
					" LEFT JOIN CONTABIL_PAGAMENTO P ON E.ID_REGEMPENHO = P.ID_REGEMPENHO " +
					" WHERE P.ID_PAGTO = "+chave_valor[0];
			
			// Reads only the first row. It expects the edited ID_PAGTO to exist, because get(0) on
			// an empty result throws.
			Vector qry = acesso.getMatrizPura(sql);
			
			txtNumero.setText(
					Util.extrairStr(
					((Object[]) qry.get(0))[0]));
			txtSub.setText(
					Util.extrairStr(
					((Object[]) qry.get(0))[1]));
			txtAno.setText(
					Util.extrairStr(
					((Object[]) qry.get(0))[2]));
			txtDocumento.setText(
					Util.extrairStr(
					((Object[]) qry.get(0))[3]));
			
			
			if (comboDataReferencia != null) {
				
				
				// Each item, with '-' changed to '/', is compared with the stored DATA_REFERENCIA
				// converted by Funcao.getDataSqltoPadrao. The loop does not stop at a match, so
				// the last equal item stays selected. With no match the selection is left as it
				// was.
				for(int i = 0; i < comboDataReferencia.getItemCount(); i++) {
					String campo = comboDataReferencia.getItemAt(i).toString().replace("-", "/");
					
					if (campo.equals(Funcao.getDataSqltoPadrao(Util.extrairStr(((Object[]) qry.get(0))[4])))) { 
					
						comboDataReferencia.setSelectedIndex(i);
										
					}
				}
			}
		}
	}
		
	/**
	 * Edit-mode helper. It copies number and sub-number of the edited payment's empenho, then runs
	 * selecionarEmpenho without choosing the account in the combo. It assumes the key matches a
	 * row.
	 */
	private void preencherEmpenho()
	{
		String sql = "SELECT E.ID_EMPENHO, E.NUMERO FROM CONTABIL_PAGAMENTO P\n" + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
				+ "WHERE ID_PAGTO = " + chave_valor[0];
		Vector v = acesso.getMatrizPura(sql);
		Object[] l = (Object[]) v.get(0);
		txtNumero.setText(Util.extrairStr(l[0]));
		txtSub.setText(Util.extrairStr(l[1]));
		selecionarEmpenho(false);
	}

	/**
	 * Sets the year from the edited payment's empenho, or leaves it empty when the key finds no
	 * row.
	 */
	private void preencherAno()
	{
		String sql = "SELECT E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO FROM CONTABIL_PAGAMENTO P\n"
				+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" + "WHERE ID_PAGTO = " + chave_valor[0];

		EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next())
		{
			txtAno.setText(qry.getString(1));
		} else
		{
			txtAno.setText("");
		}
	}

	/**
	 * Prepares the form for the next annulment after "Salvar & Novo". It clears the key and
	 * fields, resets labels and menu totals through selecionarFicha(""), reopens number and
	 * sub-number for editing, and makes the year typable for types other than "EMO". txtValor is
	 * refilled with the valor left from the previous empenho, and formFocusGained moves focus to
	 * the first field for the type.
	 */
	private void novoRegistro()
	{
		setChaveValor(null);
		Util.limparCampos(pnlCorpo);
		selecionarFicha("");
		exibirSubempenho(false);
		txtNumero.setEditable(true);
		txtNumero.setFocusable(true);
		txtSub.setEditable(true);
		txtSub.setFocusable(true);
		txtSub.setText("0");
		txtHistorico.setText("");
		if (tipo_despesa.equals("EMO"))
		{
			txtAno.setText(Global.exercicio + "");
		} else
		{
			txtAno.setEditable(true);
			txtAno.setFocusable(true);
		}
		txtValor.setValue(valor);
		formFocusGained(null);
	}

	/**
	 * Date of the first non-annulment payment of id_regempenho, formatted as day/month/year. It
	 * expects at least one such payment to exist.
	 */
	private String getDataPagamento()
	{
		String sql = "SELECT DATA FROM CONTABIL_PAGAMENTO WHERE ANULACAO = 'N' AND ID_REGEMPENHO = " + id_regempenho;
		Vector v = acesso.getMatrizPura(sql);
		return Util.parseSqlToBrDate(((Object[]) v.get(0))[0]);
	}

	/**
	 * Accepts the typed date only if it parses, is not earlier than the original payment date, and
	 * falls in the month and year of Global.Competencia. Each failed rule shows its own warning
	 * and returns false. A date on the same day as the payment passes, because only a strictly
	 * later payment date is rejected.
	 */
	private boolean isDataValida()
	{
		Date data;
		try
		{
			data = Util.parseBrStrToDate(txtData.getText());
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Verificar se data é posterior à data do pagamento
		String tmp = getDataPagamento();
		Date data_pagamento = Util.parseBrStrToDate(tmp);
		if (data_pagamento.getTime() > data.getTime())
		{
			JOptionPane.showMessageDialog(null, "Data inferior a data do pagamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Verificar se mes é da competência atual
		if (Util.getMes(data) != Global.Competencia.mes)
		{
			JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!",
					"Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Verificar se ano é da competência atual
		if (Util.getAno(data) != Global.Competencia.ano)
		{
			JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * True only when the query ran and found no CONTABIL_ADIANTAMENTO row for the empenho. Any
	 * exception is printed and yields false, so salvar then moves on to isAdiantamentoEncerrado.
	 */
	private boolean naoPossuiAdiantamento()
	{
		boolean nao_lancado = false;
		String sql = "select * from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;
		try
		{
			java.sql.Statement st = acesso.createStatement();
			java.sql.ResultSet rs = st.executeQuery(sql);
			if (!rs.next())
			{
				nao_lancado = true;
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return nao_lancado;
	}

	/**
	 * Takes the advance's termination date from the first row returned by getVector. When its
	 * formatted text differs from the fixed string tested below, the result is true only if the
	 * typed date is strictly later than that date. An unparsable typed date shows a warning and
	 * returns false.
	 */
	private boolean isAdiantamentoEncerrado()
	{
		Date dt_termino = null;
		String sql = "select DT_TERMINO from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;
		try
		{
			java.sql.Statement st = acesso.createStatement();
			java.sql.ResultSet rs = st.executeQuery(sql);
			if (rs.next())
			{

			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		Vector v = acesso.getVector(sql);
		dt_termino = Util.extrairDate(((Object[]) v.get(0))[0]);
		//Validação para teste
		System.out.println(Util.parseSqlToBrDate(dt_termino));
		if (!Util.parseSqlToBrDate(dt_termino).equals("31/12/1969"))
		{
			Date data;
			try
			{
				data = Util.parseBrStrToDate(txtData.getText());
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (data.getTime() > dt_termino.getTime())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The checks form one else-if chain, so only the first failing rule shows a message, and the
	 * result is true only when all pass. On insert, with a net paid total of 1000 in the menu,
	 * -1200 fails (1200 > 1000) and -1000 passes. When editing, the row's stored amount is added
	 * back because it is already inside the total: paid 1000 and stored -300 give a total of 700,
	 * and 700 + 300 = 1000 is the limit.
	 */
	public boolean salvar()
	{
		boolean out = true;
		boolean estornar = false;
		if (txtNumero.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, "É necessário informar o n± do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		} else if (!isDataValida())
		{
			out = false;
		} else if (!Util.isDate(txtData.getText()))
		{
			JOptionPane.showMessageDialog(this, "É necessário digitar uma data para o empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		} else if (!isCaixaAberto())
		{
			out = false;
		} else if (txtRecurso.getSelectedIndex() == -1)
		{
			JOptionPane.showMessageDialog(this, "É necessário selecionar uma fonte de recurso!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		} else if (isInsercao() && Util.parseBrStrToDouble(txtValor.getText()) >= 0)
		{
			JOptionPane.showMessageDialog(this, "O valor do pagamento deve ser menor que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		} else if (txtHistorico.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "É necessário digitar um histórico!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		} else if (txtSub.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Selecione um sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		} else if (txtConta.getSelectedIndex() == -1)
		{
			Util.mensagemAlerta("Selecione uma conta!");
			out = false;
		} else if (isInsercao() && (Util.parseBrStrToDouble(txtValor.getText()) * -1) > Util.parseBrStrToDouble(menu.txtPagto.getText()))
		{
			Util.mensagemAlerta("O valor da anulação não pode ser maior que o valor do pagamento!");
			out = false;
		} else if (isInsercao() && !Global.bloqAnulacaoRetencao
				&& (Util.parseBrStrToDouble(txtValor.getText()) * -1) > vl_liquido
				&& Util.parseBrStrToDouble(txtRetencao.getText()) <= 0)
		{
			Util.mensagemAlerta("É necessário informar o valor da retenção!");
			try
			{
				if (txtRetencao.getDoubleValue() <= 0)
					txtRetencao.setValue((txtValor.getDoubleValue() + vl_liquido) * -1);
			} catch (ParseException ex)
			{
				ex.printStackTrace();
			}
			out = false;
		} else if (!isInsercao() &&
				(Util.parseBrStrToDouble(txtValor.getText()) * -1) > Util.parseBrStrToDouble(menu.txtPagto.getText()) + (getVlAnterior() * -1))
		{
			Util.mensagemAlerta("O valor da anulação não pode ser maior que o valor do pagamento!");
			out = false;
		} else if (Global.adiantamento && adianta.equals("S"))
		{
			if (naoPossuiAdiantamento())
			{
				Util.mensagemAlerta("Atenção! Este empenho é um adiantamento e não foi realizado o lançamento de adiantamento para o mesmo.\n"
						+ "Realize o lançamento do adiantamento para o empenho!");
				out = false;
			} else if (isAdiantamentoEncerrado())
			{
				Util.mensagemAlerta("Atenção! Este empenho é um adiantamento e já se encontra encerrado.\n"
						+ "Entre em contato com o setor de adiantamento e verifique a data de término.");
				out = false;
			} else
			{
				String[] opcoes = { "Sim", "Não" };
				if (JOptionPane.showOptionDialog(this, "Deseja estornar o adiantamento também?", "Confirmação", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION)
				{
					estornar = true;
				}
			}
		}

		// Runs after the chain on insert, when the retention block is on and the empenho has
		// retentions. Agreeing fills an empty retention with the gap to vl_liquido. Declining caps
		// the amount: with vl_liquido 850 and -1000 typed, the save is refused, the amount is
		// reset to -850, and the retention is set to zero.
		if (out && isInsercao() && Global.bloqAnulacaoRetencao && possui_retencao)
		{
			if (Util.confirmado("Deseja anular as receitas extras automaticamente?"))
			{
				try
				{
					if (txtRetencao.getDoubleValue() <= 0)
					{
						txtRetencao.setValue((txtValor.getDoubleValue() + vl_liquido) * -1);
					}
				} catch (ParseException ex)
				{
					ex.printStackTrace();
				}
			} else
			{
				if (Util.parseBrStrToDouble(txtValor.getText()) * -1 > vl_liquido)
				{
					Util.mensagemAlerta("O valor da anulação não pode ser maior que o valor das receitas orçamentárias!");
					out = false;
					txtValor.setValue((vl_liquido * -1));
				}
				txtRetencao.setValue(0.0);
			}
		}
		// The devolução is written here, inside salvar, only when every check passed and the user
		// chose to reverse the advance.
		if (out && estornar)
		{
			estornarAdiantamento();
		}
		return out;
	}

	/**
	 * Net paid amount of the empenho: the sum of all its payment rows, including negative
	 * annulments. It is shown in menu.txtPagto and used by the amount checks in salvar.
	 */
	private double getVlPago()
	{
		String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
		return Util.extrairDouble((acesso.getMatrizPura(sql).get(0)[0]));
	}

	/**
	 * Links a devolução to the first advance of the empenho. The annulled amount is stored as a
	 * positive number (-400 becomes 400), with the typed date and history, under a new key from
	 * GEN_CONTABIL_ADIANTAMENTO_DEV. With no advance nothing is written; a failed insert shows an
	 * error and prints the database message.
	 */
	private void estornarAdiantamento()
	{
		String sql = "SELECT A.ID_ADIANTAMENTO FROM CONTABIL_ADIANTAMENTO A WHERE A.ID_REGEMPENHO = " + id_regempenho;
		EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next())
		{
			double valor_anulado = Util.parseBrStrToDouble(txtValor.getText()) * -1;
			int id_adiantamento_dev = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_ADIANTAMENTO_DEV");
			sql = "INSERT INTO CONTABIL_ADIANTAMENTO_DEVOLUCAO \n"
					+ "(ID_ADIANTAMENTO_DEV, DATA, OBSERVACAO, VALOR, ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, CONTA) \n" + "VALUES ("
					+ id_adiantamento_dev + ", " + Util.parseSqlDate(txtData.getText()) + ", " + Util.quotarStr(txtHistorico.getText()) + ", "
					+ valor_anulado + ", " + qry.getInt(1) + ",'" + Global.Orgao.id + "', " + Global.exercicio + ", "
					+ Util.quotarStr(getId_conta()) + ")";
			if (!acesso.executarSQL(sql))
			{
				Util.erro("Falha ao salvar dados no adiantamento", "Falha");
				System.out.println("Erro - " + acesso.getUltimaMensagem());
			}
		}
	}

	/**
	 * Sum of all liquidation values of the empenho, shown in menu.txtLiquidado.
	 */
	private double getVlLiquidado()
	{
		String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" + "WHERE L.ID_REGEMPENHO = " + id_regempenho;
		return Util.extrairDouble((acesso.getMatrizPura(sql).get(0)[0]));
	}

	/**
	 * Shows the unit, expense and resource of the ficha for the typed year and current órgão, and
	 * stores id_ficha. It returns at once while iniciando is set. An empty ficha, or one that is
	 * not found, resets the labels to their captions and clears the three menu fields.
	 */
	private void selecionarFicha(String ficha)
	{
		if (iniciando)
		{
			return;
		}
		boolean limpar = ficha == null || ficha.length() == 0;
		if (!limpar)
		{
			String sql = "SELECT U.ID_UNIDADE|| ' - ' ||U.NOME AS UNIDADE, \n"
					+ "FU.ID_FUNCAO || SF.ID_FUNCAO || PR.ID_PROGRAMA || ' . ' || F.ID_PROJETO, \n"
					+ "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n" + "D.ID_DESPESA, D.NOME, F.VL_ORCADA, F.ID_FICHA, F.ID_APLICACAO"
					+ "\nFROM CONTABIL_FICHA_DESPESA F\n" + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
					+ "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
					+ "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
					+ "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO \n"
					+ "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE \n"
					+ "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n" + "WHERE F.ID_FICHA = " + ficha
					+ " AND F.ID_EXERCICIO = " + txtAno.getText() + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

			Vector matriz = acesso.getMatrizPura(sql);
			if (matriz.size() != 0)
			{
				Object[] lin = (Object[]) matriz.get(0);
				// Formats the unit label with the "##.##.##*" mask.
				labUnidade.setText(Util.mascarar("##.##.##*", lin[0].toString()));
				// Builds the expense label from the despesa id, a '.', the function/program code,
				// a space and the despesa name.
				labFicha.setText((lin[3].toString() + '.' + lin[1].toString() + ' ' + lin[4].toString()));
				labRecurso.setText(lin[2].toString());
				id_ficha = Util.extrairInteiro(lin[6]);
				if (alterarRecurso)
				{
					Util.selecionarItemCombo(id_recurso, txtRecurso);
				}

			} else
			{
				limpar = true;
			}
		}

		if (limpar)
		{
			labFornecedor.setText("Beneficiário");
			labFicha.setText("Despesa");
			labUnidade.setText("Unidade");
			labRecurso.setText("Recurso");
			menu.txtConta.setText("");
			menu.txtLiquidado.setText("");
			menu.txtPagto.setText("");
		}
	}

	private void preencherRecurso()
	{
		String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO";
		Vector matriz = acesso.getVector(sql);
		for (int i = 0; i < matriz.size(); i++)
		{
			Object[] lin = (Object[]) matriz.get(i);
			txtRecurso.addItem(new CampoValor(Util.extrairStr(lin[0]) + " - " + Util.extrairStr(lin[1]), Util.extrairStr(lin[0])));
		}
	}

	private void preencherCombos()
	{
		preencherConta();
		preencherRecurso();
	}

	/**
	 * Refreshes the empenho state (ids, value, totals) with iniciando set, so ficha lookups and
	 * document overwrites are suppressed for this call.
	 */
	public void antesInserir()
	{
		iniciando = true;
		selecionarEmpenho(false);
		iniciando = false;
	}

	/**
	 * Id of the selected account. salvar refuses an empty selection before the postings call this.
	 */
	private int getId_conta()
	{
		CampoValor cv = (CampoValor) txtConta.getSelectedItem();
		return Integer.parseInt(cv.getId());
	}

	/**
	 * Before 2013 the plan account has ID_PLANO equal to '3' followed by the first 8 characters of
	 * the sub-element code, at level 6; a code starting 12345678 looks up 312345678. From 2013 on
	 * the value comes through ID_PAGTO, so id_pagto must already name a saved row. No row gives
	 * -1, and query errors are rethrown unchecked.
	 */
	private int getId_regplano()
	{
		String sql;
		if(Global.exercicio < 2013) {
			sql="SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n"
			+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n"
			+ "WHERE d.ID_EXERCICIO = "+Global.exercicio+" and P.NIVEL = 6 AND D.ID_DESPESA = "+Util.quotarStr(id_subelemento);
		} else {
			sql="SELECT D.ID_REGPLANO FROM CONTABIL_PAGAMENTO P\n"
			+"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
			+"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
			+"WHERE ID_PAGTO = "+id_pagto;
		}
		try
		{
			EddyDataSource.Query qry = acesso.newQuery(sql);
			int id_regplano;
			if (qry.next())
			{
				id_regplano = qry.getInt(1);
			} else
			{
				id_regplano = -1;
			}			
			return id_regplano;
		} catch (Exception exception)
		{
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Posts the new annulment as event "PGO" of type "POA" through
	 * Contabilizacao.escriturarPagto_inserir, then warns about a partial or total annulment. Any
	 * exception, including a failing helper query, is printed and reported as a failed automatic
	 * bank movement.
	 */
	public void aposInserir()
	{
		try
		{
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = txtData.getText();
			lancto.id_exercicio = Global.exercicio;
			lancto.id_ficha = id_ficha;
			lancto.id_lancto = id_pagto;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "POA";

			lancto.evento = "PGO";

			// reforco lancto
			double valor1 = Util.parseBrStrToDouble(txtValor.getText()) * -1;
			double valor2 = Util.parseBrStrToDouble(menu.txtPagto.getText());
			if (valor1 < valor2)
			{
				lancto.reforco = "N";
			} else
			{
				lancto.reforco = "S";
			}

			lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
			lancto.documento = txtDocumento.getText();
			lancto.historico = txtHistorico.getText();
			lancto.historico_banco = historico_banco;
			lancto.id_conta = this.getId_conta();
			
			// The retention and plan account are read here, after the insert, because
			// getId_regplano needs id_pagto from camposExtrasInserir.
			lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
			lancto.id_regplano = getId_regplano();
			lancto.id_regempenho = id_regempenho;
			lancto.id_aplicacao = ((CampoValor) txtRecurso.getSelectedItem()).getId();
			// The resource is the first two characters of the aplicação code padded with "00000",
			// so "0110000" becomes "0100000". The code must have at least two characters.
			lancto.id_recurso = lancto.id_aplicacao.substring(0,2)+"00000";
			lancto.id_fornecedor = id_fornecedor;

			lancto.id_orgao = Global.Orgao.id;
			lancto.id_exercicio = Global.exercicio;
			Contabilizacao.escriturarPagto_inserir(acesso, lancto);

			if (lancto.reforco.equals("N"))
			{
				Util.mensagemAlerta("ATENÇÃO. A anulação a ser efetuada é menor que o valor pago por este empenho.\n"
						+ "O valor anulado será depositado no banco ou caixa indicado. Se houve retenções\n"
						+ "e tiverem que ser devolvidas  parcialmente, será  necessário  a  emissão  de  empenhos\n"
						+ "extras dos valores. Se o valor não tiver que ser pago novamente, será necessario\n"
						+ "a anulação do empenho pelo mesmo valor");

			} else
			{
				Util.mensagemAlerta("ATENÇÃO. A anulação a ser efetuada é igual ao valor pago por este empenho. O valor\n"
						+ "anulado será depositado no banco ou caixa indicado. Se houve retenções, os\n"
						+ "valores da receita extra serão lanctos automaticamente e dos pagamentos extra das\n reten"
						+ "ções devem ser anulados!");
			}
			
			//Se for subempenho
			if (subempenho && Util.truncarValor(valor,2) != Util.truncarValor(lancto.valor,2)) {
				
				// The key is taken on the open connection.
				int id_chave = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");
				String sql_liquidacao = "INSERT INTO CONTABIL_LIQUIDACAO (ID_REGEMPENHO, ANULACAO, VALOR, DATA, ID_LIQUIDACAO, VENCIMENTO, HISTORICO, DOCUMENTO, ID_PATRIMONIO, ID_APLICACAO, OPERADOR) VALUES ("+id_regempenho+", 'S', "+lancto.valor+", "+Util.parseSqlDate(lancto.data)+", "+id_chave+", null, "+Util.quotarStr(lancto.historico)+", "+Util.quotarStr(lancto.documento)+", null, "+getAplicacaoLiquidacao()+","+Util.quotarStr(Global.Usuario.login)+")";
				if (!acesso.executarSQL(sql_liquidacao)) {
					Util.erro("Falha ao inserir liquidacao da anulação.", acesso.getUltimaMensagem());
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Util.erro("Falha ao gerar movimento bancário automático! Remova o lançamento e tente novamente.", e.getMessage());
		}
	}
	
	/**
	 * Reads ID_APLICACAO before 2013 and ID_APLICACAO13 from 2013 on, from the first non-annulment
	 * liquidation of the empenho. With no such row, get(0) throws, and aposInserir catches that.
	 */
	private int getAplicacaoLiquidacao() {
		
		String sql;
		
		if (Global.exercicio < 2013) {
			sql = "SELECT ID_APLICACAO FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'N' AND ID_REGEMPENHO = "+id_regempenho;
		} else {
			sql = "SELECT ID_APLICACAO13 FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'N' AND ID_REGEMPENHO = "+id_regempenho;
		}
		
		Vector vct = acesso.getVector(sql);
		
		return Util.extrairInteiro(((Object[]) vct.get(0))[0]);
	}
	
	//recuperar o valor anterior da anulação
	private double getVlAnterior()
	{
		// Reads the edited row's VALOR from the database on each call, so it reflects the saved
		// amount rather than what is typed in the form.
		String sql = "select VALOR from CONTABIL_PAGAMENTO where ID_PAGTO = " + chave_valor[0];
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		return qry.getDouble("VALOR");
	
	}

	/**
	 * Performs the same refresh as antesInserir.
	 */
	public void antesAlterar()
	{
		antesInserir();
	}

	/**
	 * Counts caixas for the exercise, órgão and typed date. If there are none, it offers to open
	 * one; on acceptance it registers the caixa and checks again. The dialog therefore returns
	 * until a caixa exists or the user declines.
	 */
	private boolean isCaixaAberto()
	{
		String cond = "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND DATA = "
				+ Util.parseSqlDate(txtData.getText());
		int qtde = acesso.nItens("CONTABIL_CAIXA", cond);
		if (qtde == 0)
		{
			String[] opcoes = { "Sim", "Não" };
			if (JOptionPane.showOptionDialog(this, "Data referente a um caixa não existente. Deseja abrir um novo caixa?", "Confirmação",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION)
			{
				Global.cadastrarCaixa(acesso, txtData.getText());
				return isCaixaAberto();
			}
			return false;
		}
		return true;
	}

	public void aposAlterar()
	{
		try
		{
			// Re-posts an edited annulment: the entries of this id_pagto are removed and inserted
			// again, so they are replaced rather than duplicated. Here the value keeps the negative
			// sign typed in the form, and reforco compares against the stored amount (vl_anterior)
			// instead of the menu total.
			Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
			lancto.data = txtData.getText();
			lancto.id_exercicio = Global.exercicio;
			lancto.id_ficha = id_ficha;
			lancto.id_lancto = id_pagto;
			lancto.id_orgao = Global.Orgao.id;
			lancto.tipo_evento = "POA";
			lancto.evento = "PGO";
			// reforco lancto
			double valor1 = Util.parseBrStrToDouble(txtValor.getText()) * -1;
			double valor2;
			if (isInsercao())
			{
				valor2 = Util.parseBrStrToDouble(menu.txtPagto.getText());
			} else
			{
				valor2 = vl_anterior * -1;
			}
			if (valor1 < valor2)
			{
				lancto.reforco = "N";
			} else
			{
				lancto.reforco = "S";
			}
			lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
			lancto.documento = txtDocumento.getText();
			lancto.historico = txtHistorico.getText();
			// Supplies a default bank history when selecionarEmpenho did not set one, which is the
			// case for edits.
			if (historico_banco == null){
			  historico_banco = "ANULAÇÃO DE PAGTO EMP." + txtNumero.getText(); 
			}
			lancto.historico_banco = historico_banco;
			lancto.id_conta = this.getId_conta();
			lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
			lancto.id_regplano = getId_regplano();
			lancto.id_regempenho = id_regempenho;
			lancto.id_aplicacao = ((CampoValor) txtRecurso.getSelectedItem()).getId();
			lancto.id_recurso = lancto.id_aplicacao.substring(0,2)+"00000";
			lancto.id_fornecedor = id_fornecedor;

			lancto.id_orgao = Global.Orgao.id;
			lancto.id_exercicio = Global.exercicio;
			Contabilizacao.escriturarPagto_remover(acesso, lancto);
			Contabilizacao.escriturarPagto_inserir(acesso, lancto);
		} catch (Exception e)
		{
			e.printStackTrace();
			Util.erro("Falha ao gerar movimento bancário automático! Remova o lançamento e tente novamente.", e.getMessage());
		}
		// Saves the chosen reference date on the edited row after the posting. This runs even when
		// the posting failed. A false result shows an alert; exceptions are logged.
		try {
				
			String sql = "Update contabil_pagamento set data_referencia = " +
				Util.quotarStr(Util.brToJavaDate(comboDataReferencia.getSelectedItem().toString())) +
				"\nwhere id_pagto = "+chave_valor[0];
			
			if (!acesso.executarSQL(sql)) {
				Util.mensagemAlerta("\nErro ao atualizar a data de refer?ncia");
			}
			
		} catch (Exception ex)
		{
			Logger.getLogger(PagtoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
		}

		
	}

	/**
	 * Supplies the key and fixed columns for a new row. Each call draws a new value from
	 * GEN_PAGAMENTO and keeps it in id_pagto for aposInserir. ANULACAO is "S" and COMP_CADASTRO is
	 * the current competência.
	 */
	public CampoValor[] camposExtrasInserir()
	{
		CampoValor[] campos = new CampoValor[8];
		campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
		id_pagto = Acesso.generator(acesso.getConexao(), "GEN_PAGAMENTO");
		campos[1] = new CampoValor(id_pagto + "", "ID_PAGTO");
		campos[2] = new CampoValor("S", "ANULACAO");
		campos[3] = new CampoValor(id_regempenho + "", "ID_REGEMPENHO");
		campos[4] = new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO");
		campos[5] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
		campos[6] = new CampoValor(""+tipo_documento,"TIPO_DOCUMENTO");
		{
			// Takes the year from positions 0-4, the month from 5-7 and the day from 8-10 of the
			// converted item and rebuilds it as day/month/year. This needs a selected reference
			// date.
			dtReferencia = Util.brToJavaDate(comboDataReferencia.getSelectedItem().toString());
			dtReferencia = dtReferencia.substring(8, 10) + "/" + dtReferencia.substring(5, 7) + "/"
					+ dtReferencia.substring(0, 4);
		}
		
		
		return campos;
	}

	/**
	 * Columns written on every save. VL_LIQUIDO is the amount plus the retention, so -1000 with a
	 * retention of 150 stores -850. ID_ANULACAO links the row to the payment found by
	 * selecionarEmpenho.
	 */
	public CampoValor[] camposExtrasSalvar()
	{
		CampoValor[] campos = new CampoValor[4];
		campos[0] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
		double vl_pago = Util.parseBrStrToDouble(txtValor.getText()) + Util.parseBrStrToDouble(txtRetencao.getText());
		campos[1] = new CampoValor(Util.parseSqlToBrFloat(vl_pago), "VL_LIQUIDO");

		{
			dtReferencia = Util.brToJavaDate(comboDataReferencia.getSelectedItem().toString());
			dtReferencia = dtReferencia.substring(8, 10) + "/" + dtReferencia.substring(5, 7) + "/"
					+ dtReferencia.substring(0, 4);
		}
		
		campos[2] = new CampoValor(dtReferencia,"DATA_REFERENCIA");
		campos[3] = new CampoValor(idPagAnulado,"ID_ANULACAO");
		return campos;
	}

	/**
	 * Closes the menu first, then the form, then notifies the callback if one was set.
	 */
	public void fechar()
	{
		menu.fechar();
		super.fechar();
		if (callback != null)
		{
			callback.acao();
		}
	}

	/**
	 * Sums the retentions of the empenho's non-annulled liquidations in the current exercise and
	 * órgão, and returns the sum or 0 when the query yields no row.
	 */
	private double somarRetencao()
	{
		String where_sql = " AND l.ANULACAO = 'N'";
		String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R \n"
				+ "inner join contabil_liquidacao l on l.id_liquidacao = r.id_liquidacao WHERE R.ID_REGEMPENHO = " + id_regempenho
				+ " AND R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_sql;
		EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next())
		{
			
			// possui_retencao follows the sum. The sum is shown in txtRetencao unless the form is
			// initialising with the retention block on, where the stored value is kept.
			possui_retencao = qry.getDouble(1) != 0;
			if (!iniciando || !Global.bloqAnulacaoRetencao)
			{
				txtRetencao.setValue(qry.getDouble(1));
			}
			return qry.getDouble(1);
		}
		possui_retencao = false;
		return 0;
	}

	/**
	 * Shows or hides the sub-number field and its dash label together.
	 */
	private void exibirSubempenho(boolean exibir)
	{
		int numero_subempenho = 0;
		try
		{
			numero_subempenho = new Integer(txtSub.getText()).intValue();
		} catch (Exception ex)
		{
			numero_subempenho = 0;
		}
		if (exibir)
		{
			txtSub.setVisible(true);
			labSub.setVisible(true);
		} else
		{
			txtSub.setVisible(false);
			labSub.setVisible(false);
		}
	}

	/**
	 * True when this empenho number has any sub-empenho rows (sub type, NUMERO > 0) in that year
	 * and órgão. The typed sub-number is not part of the condition. A non-integer number or year
	 * gives false.
	 */
	private boolean isSubEmpenho()
	{
		if (!Util.isInteger(txtNumero.getText()) || !Util.isInteger(txtAno.getText()))
		{
			return false;
		}
		String cond = "ID_EMPENHO = " + txtNumero.getText() + " AND ID_EXERCICIO = " + txtAno.getText() + " AND ID_ORGAO = "
				+ Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA = '" + tipo_despesa_sub + "' AND NUMERO > 0";
		int n = acesso.nItens("CONTABIL_EMPENHO", cond);
		return !(n == 0);
	}

	/**
	 * Latest payment date of the órgão in the current exercise, used as the default date on
	 * insert. It falls back to the first day of the exercise when the result is empty.
	 */
	private String getUltimaData()
	{
		String sql = "SELECT MAX(DATA) FROM CONTABIL_PAGAMENTO\n" + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ " AND ID_EXERCICIO = " + Global.exercicio;
		Vector v = acesso.getMatrizPura(sql);
		return !v.isEmpty() ? Util.parseSqlToBrDate(((Object[]) v.get(0))[0]) : "01/01/" + Global.exercicio;
	}

	/**
	 * Loads the empenho named by number, sub-number and year, of the main or sub type, joined to
	 * its non-annulment payment. It fills the shared fields, the supplier and ficha labels and the
	 * menu totals. It returns false when any part is not an integer or no row matches, leaving
	 * earlier state untouched. Errors after the query are rethrown unchecked.
	 */
	private boolean selecionarEmpenho(boolean selecionarConta)
	{
		if (!Util.isInteger(txtNumero.getText()) || !Util.isInteger(txtSub.getText()) || !Util.isInteger(txtAno.getText()))
		{
			return false;
		}
		String sql = "SELECT F.NOME, E.ID_FICHA, NULL, E.ID_REGEMPENHO, P.ID_CONTA, P.VALOR, P.DOCUMENTO, D.ID_DESPESA, P.ID_RECURSO, E.ID_FORNECEDOR, E.ADIANTAMENTO, l.DOCUMENTO, e.VALOR as VL_EMPENHO, P.TIPO_DOCUMENTO, " +
				"P.DATA_REFERENCIA, P.ID_PAGTO "+
				"FROM CONTABIL_EMPENHO E \n" +
				"left join CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
				"left join CONTABIL_LIQUIDACAO l ON l.ID_REGEMPENHO = E.ID_REGEMPENHO" +
				" INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO " +
				" INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO WHERE E.ID_EMPENHO = " + txtNumero.getText()
				+ " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + txtSub.getText()
				+ " AND (E.TIPO_DESPESA = '" + tipo_despesa + "' OR E.TIPO_DESPESA = '" + tipo_despesa_sub + "') AND E.ID_EXERCICIO = "
				+ txtAno.getText() + " AND (P.ANULACAO = 'N' OR p.ANULACAO IS NULL)";

		System.out.println(sql);

		Vector matriz = acesso.getMatrizPura(sql);
		try
		{
			if (matriz.isEmpty())
			{
				return false;
			}
			// subempenho is set before the fields are read, so the sub-number field reflects the
			// empenho even when it was typed as 0.
			subempenho = isSubEmpenho();
			exibirSubempenho(subempenho);

			// Only the first row is used. The left joins can return one row per payment and
			// liquidation pair, so that row supplies the payment columns.
			Object[] lin = (Object[]) matriz.get(0);

			id_regempenho = Util.extrairInteiro(lin[3]);
			id_conta = Util.extrairInteiro(lin[4]);
			id_recurso = Util.extrairStr(lin[8]);
			id_subelemento = Util.extrairStr(lin[7]);
			id_fornecedor = Util.extrairInteiro(lin[9]);
			adianta = Util.extrairStr(lin[10]);
			// The account is preselected only on insert and only when the caller asks, which keeps
			// a stored account during edits.
			if (isInsercao() && selecionarConta)
			{
				Util.selecionarItemCombo(id_conta + "", txtConta);
			}
			labFornecedor.setText(lin[0].toString());
			selecionarFicha(lin[1].toString());
			if (!iniciando)
			{
				txtDocumento.setText(Util.extrairStr(lin[6]));
			}
			double vl_liquidado = getVlLiquidado();
			double vl_pago = getVlPago();
			// valor turns the payment amount into its negative, the sign annulments use.
			valor = Util.extrairDouble(lin[5]) * -1;
			
			tipo_documento = Util.extrairInteiro(lin[13]);

			// Insert-only defaults: history texts, the amount when still blank, and vl_liquido.
			if (isInsercao())
			{
				txtHistorico.setText("ANULAÇÃO " + Util.extrairStr(lin[0]));
				historico_banco = "ANULAÇÃO DE PAGTO EMP." + txtNumero.getText() + " "+ Util.extrairStr(lin[0]);
				System.out.println(Util.extrairDouble(lin[12]));
				if (txtValor.getText().length() == 0)
				{
					txtValor.setValue(valor);
				}
				// vl_liquido is the empenho value minus retentions. An empenho of 1000 with
				// retentions of 150 gives 850. somarRetencao also updates txtRetencao and
				// possui_retencao.
				vl_liquido = Util.extrairDouble(lin[12]) - somarRetencao();
			}
			
			//Identificar o id do pagto anulado para setar no campo id_anulacao da tabela de pagto
			idPagAnulado = Util.extrairStr(lin[15]);
			
			// Totals go to the menu as Brazilian-formatted text, which salvar and aposInserir
			// parse back.
			menu.txtLiquidado.setText(Util.parseSqlToBrFloat(vl_liquidado));
			menu.txtPagto.setText(Util.parseSqlToBrFloat(vl_pago));
			return true;
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * True when the sub-number is non-zero. parseInt requires numeric text.
	 */
	private boolean isAnulacaoDeSubempenho()
	{
		return Integer.parseInt(txtSub.getText()) != 0;
	}

	/**
	 * Enter moves focus to the next component. The key char of Enter is '\n', which equals
	 * VK_ENTER.
	 */
	private void proximoFoco(char tecla)
	{
		if (tecla == KeyEvent.VK_ENTER)
		{
			Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
			c.transferFocus();
		}
	}

	/**
	 * Fills the account combo with the órgão's active or caixa accounts, ordered by id. Each entry
	 * shows id, bank name, account name and number, and keeps the id as its value.
	 */
	private void preencherConta()
	{
		String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO  "
				+ "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND (C.ATIVO = 'S' OR C.CAIXA = 'S') ORDER BY C.ID_CONTA";
		Vector vct = acesso.getVector(sql);
		for (int i = 0; i < vct.size(); i++)
		{
			Object[] lin = (Object[]) vct.get(i);
			txtConta.addItem(new CampoValor(lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3], lin[0].toString()));
		}
	}

	/**
	 * Builds the widgets and routes each listener to a handler below. Fields bound to data get
	 * names matching column names (DATA, VALOR, HISTORICO, DOCUMENTO, VL_RETENCAO, ID_CONTA,
	 * ID_RECURSO), while number, sub-number and year get empty names.
	 */
	private void initComponents()
	{
		pnlCorpo = new JPanel();
		jLabel15 = new JLabel();
		txtNumero = new EddyNumericField();
		txtData = new EddyFormattedTextField();
		jLabel16 = new JLabel();
		jLabel26 = new JLabel();
		txtValor = new componente.EddyNumericField();
		jLabel27 = new JLabel();
		jScrollPane1 = new JScrollPane();
		txtHistorico = new JTextArea();
		jLabel28 = new JLabel();
		txtRetencao = new componente.EddyNumericField();
		labSub = new JLabel();
		txtSub = new componente.EddyNumericField();
		jLabel38 = new JLabel();
		txtDocumento = new JTextField();
		jPanel1 = new JPanel();
		labFornecedor = new JLabel();
		labRecurso = new JLabel();
		labUnidade = new JLabel();
		labFicha = new JLabel();
		labAno = new JLabel();
		txtAno = new EddyNumericField();
		jLabel1 = new JLabel();
		txtConta = new JComboBox();
		txtCodConta = new EddyFormattedTextField();
		jLabel36 = new JLabel();
		jLabel24 = new JLabel();
		txtRecurso = new JComboBox();
		comboDataReferencia = new javax.swing.JComboBox();
		lblDataReferencia = new javax.swing.JLabel();
		pnlBaixo = new JPanel();
		jSeparator5 = new JSeparator();
		btnSalvar = new JButton();
		btnCancelar = new JButton();
		btnIncluir = new JButton();
		labAjuda1 = new componente.EddyLinkLabel();

		// Focus on the form itself is passed to formFocusGained, which picks the first field for
		// the type.
		addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				formFocusGained(evt);
			}
		});
		setLayout(new BorderLayout());

		pnlCorpo.setBackground(new Color(255, 255, 255));
		pnlCorpo.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel15.setText("Empenho N°:");
		txtNumero.setDecimalFormat("");
		txtNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtNumero.setIntegerOnly(true);
		txtNumero.setName("");
		// Leaving the number field triggers the empenho lookup in txtNumeroFocusLost.
		txtNumero.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtNumeroFocusLost(evt);
			}
		});
		txtNumero.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtNumeroKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				txtNumeroKeyReleased(evt);
			}
		});
		txtData.setForeground(new Color(255, 0, 0));
		txtData.setFont(new Font("Dialog", Font.BOLD, 11));
		// Masked as two-two-four digits; txtDataKeyReleased completes month and year after the day
		// is typed.
		txtData.setMask("##/##/####");
		txtData.setName("DATA");
		txtData.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				txtDataFocusGained(evt);
			}
		});
		txtData.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtDataKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				txtDataKeyReleased(evt);
			}
		});
		jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel16.setForeground(Color.red);
		jLabel16.setText("Data de Anulação:");
		jLabel26.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel26.setText("Valor a Anular:");
		txtValor.setFont(new Font("Dialog", Font.BOLD, 11));
		txtValor.setName("VALOR");
		// Leaving the amount field forces a negative sign and, for "EMR", reverts any partial
		// amount.
		txtValor.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtValorFocusLost(evt);
			}
		});

		jLabel27.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel27.setText("Histórico:");
		txtHistorico.setColumns(20);
		txtHistorico.setFont(new Font("Courier", Font.PLAIN, 11));
		txtHistorico.setLineWrap(true);
		txtHistorico.setRows(5);
		txtHistorico.setFocusAccelerator('\t');
		txtHistorico.setName("HISTORICO");
		txtHistorico.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				txtHistoricoFocusGained(evt);
			}
		});
		txtHistorico.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtHistoricoKeyPressed(evt);
			}
		});

		jScrollPane1.setViewportView(txtHistorico);
		jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel28.setText("Retenção:");
		txtRetencao.setFont(new Font("Dialog", Font.BOLD, 11));
		txtRetencao.setName("VL_RETENCAO");
		labSub.setText("-");
		txtSub.setDecimalFormat("");
		txtSub.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtSub.setIntegerOnly(true);
		txtSub.setName("");
		// Leaving the sub-number field looks up the sub-empenho.
		txtSub.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtSubFocusLost(evt);
			}
		});
		txtSub.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtSubKeyPressed(evt);
			}
		});

		jLabel38.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel38.setText("Documento:");
		txtDocumento.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtDocumento.setName("DOCUMENTO");
		txtDocumento.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtDocumentoFocusLost(evt);
			}
		});
		txtDocumento.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtDocumentoKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				txtDocumentoKeyReleased(evt);
			}
		});
		jPanel1.setBackground(new Color(250, 250, 250));
		jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		labFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
		labFornecedor.setText("Beneficiário");
		labRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
		labRecurso.setForeground(new Color(0, 102, 0));
		labRecurso.setText("Recurso");
		labUnidade.setFont(new Font("Dialog", Font.PLAIN, 11));
		labUnidade.setForeground(new Color(0, 0, 153));
		labUnidade.setText("Unidade");
		labFicha.setFont(new Font("Dialog", Font.BOLD, 11));
		labFicha.setForeground(new Color(204, 0, 51));
		labFicha.setText("Despesa");
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				jPanel1Layout.createSequentialGroup().addContainerGap().add(
						jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(labRecurso,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, labUnidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, labFicha,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
								labFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				jPanel1Layout.createSequentialGroup().addContainerGap().add(labFornecedor).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(labFicha).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(labUnidade).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(labRecurso).addContainerGap(
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		labAno.setFont(new Font("Dialog", Font.BOLD, 11));
		labAno.setText("Ano:");
		txtAno.setDecimalFormat("");
		txtAno.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtAno.setIntegerOnly(true);
		txtAno.setName("");
		// Leaving the year field reruns the number lookup, since the year is part of the empenho
		// key.
		txtAno.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				txtAnoFocusLost(evt);
			}
		});
		txtAno.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtAnoKeyPressed(evt);
			}
		});

		jLabel1.setText(" ");
		txtConta.setBackground(new Color(254, 254, 254));
		txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtConta.setName("ID_CONTA"); 
		// Choosing an account copies its id into txtCodConta.
		txtConta.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtContaActionPerformed(evt);
			}
		});
		txtConta.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtContaKeyPressed(evt);
			}
		});

		txtCodConta.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtCodConta.setName("");
		txtCodConta.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				txtCodContaFocusGained(evt);
			}
		});
		// Typing an account code selects the matching account.
		txtCodConta.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtCodContaKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				txtCodContaKeyReleased(evt);
			}
		});
		jLabel36.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel36.setText("Conta Bancária:");
		jLabel24.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel24.setText("Fonte Recurso:");
		txtRecurso.setBackground(new Color(254, 254, 254));
		txtRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtRecurso.setName("ID_RECURSO");
		txtRecurso.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtRecursoKeyPressed(evt);
			}
		});
		
		// No listener is attached. The selection is read only by camposExtrasInserir,
		// camposExtrasSalvar and aposAlterar.
		comboDataReferencia.setBackground(new java.awt.Color(255, 255, 251));
		comboDataReferencia.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		comboDataReferencia.setName(""); // NOI18N
		
		lblDataReferencia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lblDataReferencia.setText("Data de referência:");
		lblDataReferencia.setToolTipText("");

		org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(pnlCorpoLayout.createSequentialGroup()
						.addContainerGap()
						.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(pnlCorpoLayout.createSequentialGroup()
										.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(jLabel38)
												.add(jLabel16)
												.add(jLabel15)
												.add(labAno)
												.add(jLabel36))
										.add(9, 9, 9)
										.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
												.add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
														.add(1, 1, 1)
														.add(txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
														.add(txtConta, 0, 341, Short.MAX_VALUE))
												.add(org.jdesktop.layout.GroupLayout.LEADING, txtDocumento)
												.add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
														.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																.add(org.jdesktop.layout.GroupLayout.LEADING, txtAno,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
																		.add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(labSub)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 9,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
														.add(0, 245, Short.MAX_VALUE))
												.add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
														.add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.add(lblDataReferencia)
														.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
														.add(comboDataReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
								.add(pnlCorpoLayout.createSequentialGroup()
										.add(jLabel24)
										.add(32, 32, 32)
										.add(txtRecurso, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.add(pnlCorpoLayout.createSequentialGroup()
										.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(pnlCorpoLayout.createSequentialGroup()
														.add(jLabel26)
														.add(26, 26, 26)
														.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
																.add(txtValor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
																.add(txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))
												.add(jLabel28))
										.add(0, 0, Short.MAX_VALUE))
								.add(pnlCorpoLayout.createSequentialGroup()
										.add(jLabel27)
										.add(61, 61, 61)
										.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1,
														org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(jScrollPane1))))
						.addContainerGap()));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				pnlCorpoLayout.createSequentialGroup().addContainerGap().add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(labAno).add(txtAno,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(labSub).add(txtSub,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel1).add(
								jLabel15).add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(comboDataReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(lblDataReferencia))
								.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(jLabel16)
										.add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(
								jLabel38).add(
								txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(
								txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel36).add(
								txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtRecurso,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
								jLabel24)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel26).add(
								txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel28).add(
								txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel27).add(jScrollPane1,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(63, 63, 63)));
		add(pnlCorpo, BorderLayout.CENTER);

		pnlBaixo.setBackground(new Color(255, 255, 255));
		jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator5.setForeground(new Color(0, 102, 102));
		btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
		btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnSalvar.setMnemonic('F');
		btnSalvar.setText("Salvar & Fechar");
		// "Salvar & Fechar" saves, resets and closes.
		btnSalvar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnSalvarActionPerformed(evt);
			}
		});

		btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
		btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("Cancelar");
		// Closes without saving.
		btnCancelar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelarActionPerformed(evt);
			}
		});

		btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
		btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnIncluir.setMnemonic('O');
		btnIncluir.setText("Salvar & Novo");
		// "Salvar & Novo" saves and resets the form for another annulment.
		btnIncluir.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnIncluirActionPerformed(evt);
			}
		});

		labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
		labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		labAjuda1.setName(""); // NOI18N
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				labAjuda1MouseClicked(evt);
			}
		});

		org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 541, Short.MAX_VALUE).add(
				pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(224, Short.MAX_VALUE)).add(
						pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								pnlBaixoLayout.createSequentialGroup().addContainerGap(478, Short.MAX_VALUE).add(labAjuda1,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap())));
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				pnlBaixoLayout.createSequentialGroup().add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvar).add(btnCancelar).add(
								btnIncluir)).addContainerGap(14, Short.MAX_VALUE)).add(
						pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(labAjuda1,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(18, Short.MAX_VALUE))));
		add(pnlBaixo, BorderLayout.SOUTH);

		
		
	}

	/**
	 * Selects the account whose id matches the typed code, or clears the selection when the code
	 * is empty. mudando_valor blocks the combo's own handler while this happens. The handler is
	 * then called once to put the id of the selected item back into the code field.
	 */
	private void txtCodContaKeyReleased(KeyEvent evt)
	{
		mudando_valor = true;
		String val = txtCodConta.getText();
		if (val.length() == 0)
		{
			txtConta.setSelectedIndex(-1);
		} else
		{
			Util.selecionarItemCombo(val, txtConta);
		}
		mudando_valor = false;
		txtContaActionPerformed(null);
	}

	private void txtCodContaKeyPressed(KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	private void txtCodContaFocusGained(FocusEvent evt)
	{

		pnlCorpo.scrollRectToVisible(txtCodConta.getBounds());
	}

	private void txtContaKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	/**
	 * Copies the selected account id into the code field, except while mudando_valor is set or
	 * nothing is selected.
	 */
	private void txtContaActionPerformed(java.awt.event.ActionEvent evt)
	{

		if (!mudando_valor && txtConta.getSelectedItem() != null)
		{
			String val = ((CampoValor) txtConta.getSelectedItem()).getId();
			txtCodConta.setText(val);
		}
	}

	/**
	 * For "EMR" any amount other than valor is reverted with an error, so only a full annulment is
	 * accepted. Otherwise a positive amount has its sign flipped (250 becomes -250), and a
	 * negative retention is reset to 0. An empty field is ignored.
	 */
	private void txtValorFocusLost(java.awt.event.FocusEvent evt)
	{
		if (txtValor.getText().length() == 0)
			return;
		try
		{
			if (txtValor.getDoubleValue() != valor && tipo_despesa.equals("EMR"))
			{
				txtValor.setValue(valor);
				Util.erro("A anulação deve ser total, caso necessário faça sub-empenho.", "");
				return;
			}
		} catch (ParseException ex)
		{
			Logger.getLogger(PagtoOrcamentarioAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
		}
		try
		{
			if (txtValor.getDoubleValue() > 0)
				txtValor.setValue(txtValor.getDoubleValue() * -1);
			if (txtRetencao.getDoubleValue() < 0)
				txtRetencao.setValue(0L);
		} catch (ParseException ex)
		{
			ex.printStackTrace();
		}
	}

	private void txtDataFocusGained(java.awt.event.FocusEvent evt)
	{

		txtData.selectAll();
	}

	private void txtHistoricoKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	private void txtDataKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	private void txtSubKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	private void txtAnoKeyPressed(java.awt.event.KeyEvent evt)
	{

		proximoFoco(evt.getKeyChar());
	}

	/**
	 * Cuts the document text to at most 15 characters on each key release.
	 */
	private void txtDocumentoKeyReleased(java.awt.event.KeyEvent evt)
	{

		if (txtDocumento.getText().length() > 15)
		{
			txtDocumento.setText(txtDocumento.getText().substring(0, 15));
		}
	}

	/**
	 * A year change reruns the full number lookup.
	 */
	private void txtAnoFocusLost(java.awt.event.FocusEvent evt)
	{

		txtNumeroFocusLost(null);
	}

	/**
	 * When a sub-empenho exists and the sub-number is erased, the field is hidden and reset to 0,
	 * falling back to the main empenho.
	 */
	private void txtNumeroKeyReleased(java.awt.event.KeyEvent evt)
	{

		if (subempenho && txtSub.getText().length() == 0)
		{
			exibirSubempenho(false);
			txtSub.setText("0");
		}
	}

	/**
	 * Sends focus to the number for "EMO" and to the year for other types, matching which field is
	 * visible.
	 */
	private void formFocusGained(java.awt.event.FocusEvent evt)
	{

		if (tipo_despesa.equals("EMO"))
		{
			txtNumero.requestFocus();
		} else
		{
			txtAno.requestFocus();
		}
	}

	/**
	 * Runs the lookup when number and year are integers. The reference combo is emptied first, and
	 * on insert the retention is reset. A missing empenho, or one with a net paid total of 0,
	 * shows a warning and clears the form. A main empenho with payments gets its reference dates
	 * and focus moves to the date. An empenho with sub-empenhos instead shows an empty sub-number
	 * field and waits for it.
	 */
	private void txtNumeroFocusLost(java.awt.event.FocusEvent evt)
	{
		boolean limpar = false;
		comboDataReferencia.removeAllItems();
		
		if (isInsercao())
		{
			txtRetencao.setText("0");
		}
		if (Util.isInteger(txtNumero.getText()) && Util.isInteger(txtAno.getText()))
		{
			if (!selecionarEmpenho(true))
			{
				JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
				limpar = true;
			} else if (!subempenho)
			{
				if (getVlPago() == 0)
				{
					JOptionPane.showMessageDialog(this, "Empenho não está pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
					limpar = true;
				} else	{
					preencheDataReferencia(subempenho);
					
				}
				txtData.requestFocus();
			} else {
				exibirSubempenho(true);
				txtSub.setText("");
				txtSub.requestFocus();
				lblDataReferencia.setVisible(!limpar);
			}
		}
		if (limpar)
		{
			exibirSubempenho(false);
			txtNumero.setText("");
			txtSub.setText("0");
			selecionarFicha("");
			txtNumero.requestFocus();
			txtHistorico.setText("");
		}
	}

	/**
	 * Looks up the typed sub-number. When found, the amount is set to the full valor; when not
	 * found, the field is blanked and focus returns to it. The reference dates are reloaded either
	 * way. The amount stays editable only for sub-number 0, so a sub-empenho annulment uses the
	 * whole payment value.
	 */
	private void txtSubFocusLost(java.awt.event.FocusEvent evt)
	{
		comboDataReferencia.removeAllItems();
		
		boolean limpar = false;
		if (Util.isInteger(txtSub.getText()))
		{
			if (!selecionarEmpenho(true))
			{
				txtSub.setText("");
				txtSub.requestFocus();
				JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
				limpar = true;
			} else
			{
				txtValor.setValue(valor);
			}
			preencheDataReferencia(!limpar);
		}
		if (limpar)
		{
			txtSub.setText("");
			txtSub.requestFocus();
			txtValor.setEditable(true);
		} else
		{
			txtValor.setEditable(!isAnulacaoDeSubempenho());
		}
	}

	private void txtHistoricoFocusGained(java.awt.event.FocusEvent evt)
	{

		pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
		txtHistorico.selectAll();
	}

	/**
	 * On success the form is reset for another entry. On failure the framework's last error, if
	 * any, is shown.
	 */
	private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt)
	{

		if (aplicar()) {
			novoRegistro();
		} else if (getUltimaMsgErro() != null) {
			Util.erro("Falha ao salvar.", getUltimaMsgErro());
		}		
	}

	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)
	{
		fechar();
	}

	/**
	 * On success the form is reset and then closed.
	 */
	private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt)
	{

		if (aplicar()) {
			novoRegistro();
			fechar();
		} else if (getUltimaMsgErro() != null) {
			Util.erro("Falha ao salvar.", getUltimaMsgErro());
		}
	}

	/**
	 * When only the day has been typed (two unmasked digits), appends the competência month as two
	 * digits and the current exercise, so "07" in month 3 becomes "07", "03" and the year.
	 */
	private void txtDataKeyReleased(java.awt.event.KeyEvent evt)
	{

		if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2)
		{
			txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
		}
	}

	/**
	 * Opens the help page for this form.
	 */
	private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt)
	{
		Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Anulações de Pagamentos Orçamentários");
	}

	/**
	 * On insert, leaving the document field rewrites the history as "ANULAÇÃO DOC." plus document
	 * and supplier label, replacing any typed history.
	 */
	private void txtDocumentoFocusLost(java.awt.event.FocusEvent evt)
	{
		if (isInsercao())
		{
			txtHistorico.setText("ANULAÇÃO DOC. " + txtDocumento.getText() + " " + labFornecedor.getText());
		}
	}

	private void txtRecursoKeyPressed(java.awt.event.KeyEvent evt)
	{
		proximoFoco(evt.getKeyChar());
	}

	// Variables declaration - do not modify
	private JButton btnCancelar;

	private JButton btnIncluir;

	private JButton btnSalvar;
	
	/**
	 * Holds the dates of the empenho's positive payments. The selected one becomes
	 * DATA_REFERENCIA.
	 */
	private javax.swing.JComboBox comboDataReferencia;

	private JLabel jLabel1;

	private JLabel jLabel15;

	private JLabel jLabel16;

	private JLabel jLabel24;

	private JLabel jLabel26;

	private JLabel jLabel27;

	private JLabel jLabel28;

	private JLabel jLabel36;

	private JLabel jLabel38;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JSeparator jSeparator5;

	public componente.EddyLinkLabel labAjuda1;

	private JLabel labAno;

	private JLabel labFicha;

	private JLabel labFornecedor;

	private JLabel labRecurso;

	private JLabel labSub;

	private JLabel labUnidade;
	
	private javax.swing.JLabel lblDataReferencia;

	private JPanel pnlBaixo;

	private JPanel pnlCorpo;

	private EddyNumericField txtAno;

	private EddyFormattedTextField txtCodConta;

	private JComboBox txtConta;

	private EddyFormattedTextField txtData;

	private JTextField txtDocumento;

	private JTextArea txtHistorico;

	/**
	 * Empenho number. Locked in edit mode and reopened by novoRegistro.
	 */
	private EddyNumericField txtNumero;

	private JComboBox txtRecurso;

	/**
	 * Retention that reduces VL_LIQUIDO. It may be prefilled by salvar or somarRetencao.
	 */
	private componente.EddyNumericField txtRetencao;

	/**
	 * Sub-empenho number. 0 means the main empenho, and it is hidden unless sub-empenhos exist.
	 */
	private componente.EddyNumericField txtSub;

	/**
	 * Annulment amount, kept negative by txtValorFocusLost and checked against the paid total in
	 * salvar.
	 */
	private componente.EddyNumericField txtValor;

	// End of variables declaration
}
