/*
 * Provides a modal dialog that edits the complementary fields of one CONTABIL_VARIACAO row: year,
 * number and due date of an empenho, supplier, reference date, resource, bank account and revenue.
 * The constructor builds the Swing layout and then calls iniciarCadastro, which reads the
 * CONTABIL_EVENTO flags for the ficha, shows or hides each input group, fills the combos and, for
 * an existing variation, reloads the saved values. Leaving the year or number field runs a
 * two-step lookup: selecionarEmpenho(true) finds the empenho and sets id_regempenho, and
 * selecionarEmpenho() then computes its balance. The supplier handlers keep fornecedor_encontrado
 * up to date, and validar reads it. salvar validates, builds an UPDATE ... SET text and passes it
 * to the Callback instead of running it, then disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;
import comum.cadastro.Receita;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * All state lives in the dialog instance and changes only through the focus, key and button
 * handlers below. Because id_regempenho and fornecedor_encontrado are written by several handlers,
 * the last lookup the user triggers decides what is saved.
 */
public class DlgAjusteVariacao extends HotkeyDialog {

	/**
	 * Receives the SQL that salvar builds. The dialog never runs that statement itself; whatever
	 * runs or discards it sits in the caller's implementation of acao.
	 */
	public static abstract class Callback {
		public abstract void acao(String sql);
	}

	/**
	 * Set by both buscarFornecedor overloads and cleared by txtCodFornecedorKeyReleased when the
	 * code is not an integer. While the supplier fields are visible, validar refuses to save
	 * unless this is true.
	 */
	private boolean fornecedor_encontrado = false;
	private Acesso acesso;
	/**
	 * Used with Global.exercicio to find the CONTABIL_EVENTO row that decides which groups show.
	 * isAdiantamento also receives it, and it chooses whether the balance field starts visible.
	 */
	private int ficha;
	/**
	 * Zero means no empenho is known. It is restored from the saved variation, overwritten by each
	 * successful lookup, used to sum payments in selecionarEmpenho(), and written unconditionally
	 * to ID_REGEMPENHO_CC on save.
	 */
	private int id_regempenho;
	/**
	 * Copy of the REQUER_EMPENHO flag. It selects between EMO and EMR in
	 * selecionarEmpenho(boolean) and turns on the empenho check in validar.
	 */
	private boolean isEmpenho;
	/**
	 * Zero means a new variation with nothing to reload. Any other value makes iniciarCadastro
	 * read that row's *_CC columns into the fields.
	 */
	private int id_variacao;

	/**
	 * initComponents must run first because iniciarCadastro touches the widgets it creates. The
	 * fields are assigned before iniciarCadastro because that method reads acesso, ficha and
	 * id_variacao.
	 */
	public DlgAjusteVariacao(Acesso acesso, 
			final int ficha, 
			final int id_variacao,
			final Callback callback) {
		
		super(null, true);
		initComponents();
		centralizar();
		// -------------------------------------------------------
		this.acesso = acesso;
		this.ficha = ficha;
		this.id_variacao = id_variacao;
		this.callback = callback;
		// Runs last so that every widget and field exists when it hides panels, fills combos and
		// triggers lookups.
		iniciarCadastro();
	}
	
	/**
	 * Reads seven S/N flags for the ficha in the current exercise and maps them to panel
	 * visibility. If no event row exists it returns before changing anything, so all panels keep
	 * their default visible state and all combos stay empty.
	 */
	private void iniciarCadastro() {
		// consultar dados referente a ficha selecionada
		// -----------------------------------------
		String sql = "select E.REQUER_EMPENHO, E.REQUER_RECEITA, \n"
				+ "E.REQUER_APLICACAO, E.REQUER_FORNECEDOR, E.REQUER_MES, \n"
				+ "E.REQUER_DOMICILIO, E.REQUER_REFERENCIA\n"
				+ "from CONTABIL_EVENTO E\n"
				+ "where E.ID_FICHA = " +ficha+"\n"
				+ "and E.ID_EXERCICIO = "+Global.exercicio;

		// -----------------------------------------
		Vector<Object[]> v = acesso.getVector(sql);
		// With no event row, no saved variation values are loaded either, even when id_variacao is
		// nonzero.
		if (v.isEmpty()) {
			return;
		}
		// i walks the columns in the order of the SELECT list above, so reordering that list means
		// reordering these reads.
		int i = 0;
		// A flag is on only when the column text is exactly "S". Any other value leaves it off.
		boolean empenho = Util.extrairStr(v.get(0)[i++]).equals("S");
		boolean receita  = Util.extrairStr(v.get(0)[i++]).equals("S");
		boolean aplicacao = Util.extrairStr(v.get(0)[i++]).equals("S");
		boolean fornecedor = Util.extrairStr(v.get(0)[i++]).equals("S");
		boolean mes = Util.extrairStr(v.get(0)[i++]).equals("S");
		boolean domicilio = Util.extrairStr(v.get(0)[i++]).equals("S");
		boolean referencia = Util.extrairStr(v.get(0)[i++]).equals("S");
		// -----------------------------------------
		pnlEmpenho.setVisible(empenho);
		// Kept in a field because later lookups and validar need it after this method returns.
		isEmpenho = empenho;
		// Fichas 8 and 50 start with the balance field shown, and every other ficha starts with it
		// hidden. selecionarEmpenho(boolean) can still show it later for an EMR lookup.
		if (ficha == 8 || ficha == 50) {
			txtSaldoEmpenho.setVisible(true);
			lblSaldoEmpenho.setVisible(true);
		} else {
			txtSaldoEmpenho.setVisible(false);
			lblSaldoEmpenho.setVisible(false);
		}
		pnlDomicilio.setVisible(domicilio);
		pnlAplicacao.setVisible(aplicacao);
		pnlReceita.setVisible(receita);
		pnlMes.setVisible(mes);
		// This runs after the previous line, so REQUER_REFERENCIA alone decides whether pnlMes is
		// shown. Since validar and salvar test pnlMes.isVisible(), that same flag also decides
		// whether the reference date is required and saved.
		pnlMes.setVisible(referencia);
		// ----------------------------------
		txtFornecedor.setVisible(fornecedor);
		txtCodFornecedor.setVisible(fornecedor);
		lblFornecedor.setVisible(fornecedor);
		// -------------------------
		if (empenho)
			txtAno.requestFocus();
		// -------------------------
		if (receita) {
			// Combos are filled only when their group is required. A JComboBox that receives items
			// auto-selects the first one, so a filled combo reports index 0 unless the query
			// returned no rows, and validar's -1 check then fails only on an empty list.
			preencherReceitaTributaria();
		}
		// -------------------------
		if (aplicacao) {
			preencherAplicacao();
		}
		// -------------------------
		if (domicilio) {
			preencherDomicilio();
		}
		// -------------------------
		if (id_variacao != 0) {
			// Reloads the saved values. Each column is applied only when it is nonzero or not
			// null, so a stored zero or null leaves the widget at its current content.
			sql = "select v.ID_REGEMPENHO_CC, v.ANO_CC, v.ID_EMPENHO_CC, v.VENCIMENTO_CC, \n" +
					"v.ID_FORNECEDOR_CC, v.DT_REFERENCIA_CC, v.ID_RECURSO_CC, \n" +
					"v.ID_CONTA_CC, v.ID_RECEITA_CC\n" +
					"from CONTABIL_VARIACAO v\n" +
					"where v.ID_VARIACAO = " + id_variacao;
			
			// Uses its own connection from novaTransacao, which is closed after the statement. A
			// SQLException only shows an error message, and the dialog stays open with whatever
			// was already filled.
			try {
				Connection c = acesso.novaTransacao();
				ResultSet qry = c.createStatement().executeQuery(sql);
				if (qry.next()) {
					if (qry.getInt("ID_REGEMPENHO_CC") != 0) {
						// Set before the number lookup. If that lookup finds the empenho, it
						// replaces this value with the one currently in CONTABIL_EMPENHO.
						id_regempenho = qry.getInt("ID_REGEMPENHO_CC");
					}
					if (qry.getInt("ANO_CC") != 0) {
						// The year must be in place before the number, because txtNumeroFocusLost
						// reads txtAno to run its lookup.
						txtAno.setText(Util.extrairStr(qry.getInt("ANO_CC")));
					}
					if (qry.getInt("ID_EMPENHO_CC") != 0) {
						txtNumero.setText(Util.extrairStr(qry.getInt("ID_EMPENHO_CC")));
						// Replays the number field's focus-lost handler with a null event. This
						// fills the labels, due date and balance, or warns that the empenho does
						// not exist and clears the number.
						txtNumeroFocusLost(null);
					}
					if (qry.getDate("VENCIMENTO_CC") != null) {
						// Runs after the lookup, which may have filled txtVencto from the
						// liquidações, so the saved due date wins over the computed one.
						txtVencto.setText(Util.parseSqlToBrDate(qry.getDate("VENCIMENTO_CC")));
					}
					if (qry.getInt("ID_FORNECEDOR_CC") != 0) {
						txtCodFornecedor.setText(Util.extrairStr(qry.getInt("ID_FORNECEDOR_CC")));
						// Looking the name up by code also sets fornecedor_encontrado, so a
						// reloaded supplier passes validar without being typed again.
						txtFornecedor.setText(buscarFornecedor(qry.getInt("ID_FORNECEDOR_CC")));
					}
					if (qry.getDate("DT_REFERENCIA_CC") != null) {
						txtDtRef.setText(Util.parseSqlToBrDate(qry.getDate("DT_REFERENCIA_CC")));
					}
					if (qry.getInt("ID_RECURSO_CC") != 0) {
						// The id is matched against the combo items, which exist only if
						// preencherAplicacao ran because the aplicacao flag was on. The next two
						// selections work the same way.
						Util.selecionarItemCombo(String.valueOf(qry.getInt("ID_RECURSO_CC")), txtAplicacao);
					}
					if (qry.getInt("ID_CONTA_CC") != 0) {
						Util.selecionarItemCombo(String.valueOf(qry.getInt("ID_CONTA_CC")), txtDomicilio);
					}
					if (qry.getInt("ID_RECEITA_CC") != 0) {
						Util.selecionarItemCombo(String.valueOf(qry.getInt("ID_RECEITA_CC")), txtReceita);
					}
				}
				qry.getStatement().close();
				c.close();
				
			} catch (SQLException ex) {
				Util.mensagemErro("Erro ao preencher dados da variação!");
			}
		}
	}
	
	/**
	 * Resolves a supplier code to its name for the current órgão. A null result clears
	 * fornecedor_encontrado and returns "", which callers write into txtFornecedor, blanking it.
	 */
	private String buscarFornecedor(int id_fornecedor) {
		// --------------------------------------------------------
		String saida = Funcao.buscarNomeFornecedor(acesso,Global.Orgao.id, id_fornecedor);
		
		if (saida != null) {
			// atualizar estado
			fornecedor_encontrado = true;
			// ----------------------------------
			// retornar resultado da busca
			return saida;
		} else {
			// atualizar estado
			fornecedor_encontrado = false;
			// ----------------------------------
			// retornar resultado da busca
			return "";
		}
	}
	
	/**
	 * Opens the name search from Funcao with the title "Fornecedores similares". A non-null result
	 * is read as [0] code and [1] name and fills both fields. Null clears both fields and the
	 * found flag.
	 */
	private void buscarFornecedor(String nome) {
		
		String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);

		if (fornecedor != null) {
			// atualizar estado
			fornecedor_encontrado = true;
			// ----------------------------------
			txtCodFornecedor.setText(fornecedor[0]);
			txtFornecedor.setText(fornecedor[1]);
		} else {
			// atualizar estado
			fornecedor_encontrado = false;
			// ----------------------------------
			// limpar resultado da busca
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}
	}
	
	/**
	 * Lists level-6 revenues of the current exercise. Each item shows the code masked with
	 * Receita.mascara, " - " and the name, while getId keeps the raw code that salvar writes to
	 * ID_RECEITA_CC.
	 */
	private void preencherReceitaTributaria() {
		// Clearing first keeps repeated calls from duplicating entries.
		txtReceita.removeAllItems();

		// Only tb[0] and tb[1] are read below; the third selected column is not used.
		String sql = "SELECT ID_RECEITA, NOME, ID_REGRECEITA FROM CONTABIL_RECEITA \n" +
		"WHERE ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6 ORDER BY " +
		"ID_RECEITA";
		
		Vector v = acesso.getMatrizPura(sql);
		for (int i = 0; i < v.size(); i++) {
			Object[] tb = (Object[]) v.get(i);
			CampoValor cv = new CampoValor(
					Util.mascarar(Receita.mascara, 
							tb[0].toString()) +
							" - " + tb[1],
							tb[0].toString());

			txtReceita.addItem(cv);
		}
	}
	
	/**
	 * Lists every CONTABIL_RECURSO row with NIVEL of at least 1, without filtering by exercise or
	 * órgão. The label is the id masked with "##.###.#####" plus the name, and the raw id is what
	 * gets saved.
	 */
	private void preencherAplicacao() {
		txtAplicacao.removeAllItems();

		String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO where NIVEL >= 1 ORDER BY ID_RECURSO";

		Vector v = acesso.getMatrizPura(sql);
		for (int i = 0; i < v.size(); i++) {
			Object[] tb = (Object[]) v.get(i);
			CampoValor cv = new CampoValor(
					Util.mascarar("##.###.#####", 
							tb[0].toString()) +
							" - " + tb[1],
							tb[0].toString());

			txtAplicacao.addItem(cv);
		}
	}
	
	/**
	 * Lists active accounts of the current órgão, ordered by id. Unlike the other two lists, the
	 * label uses the raw id with no mask.
	 */
	private void preencherDomicilio() {
		txtDomicilio.removeAllItems();

		String sql = "SELECT c.ID_CONTA, c.NOME from CONTABIL_CONTA c\n" +
		"where c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
		"and c.ATIVO = 'S' order by c.ID_CONTA";

		Vector v = acesso.getMatrizPura(sql);
		for (int i = 0; i < v.size(); i++) {
			Object[] tb = (Object[]) v.get(i);
			CampoValor cv = new CampoValor(tb[0].toString() + " - " +tb[1],
					tb[0].toString());

			txtDomicilio.addItem(cv);
		}
	}
	
	/**
	 * Runs on focus loss of the number field, on focus loss of the year field, and once from
	 * iniciarCadastro, always ignoring evt. A number that is not an integer, including a blank
	 * one, does nothing, so earlier labels and id_regempenho stay as they are.
	 */
	private void txtNumeroFocusLost(FocusEvent evt) {
		boolean limpar = false;

		if (Util.isInteger(txtNumero.getText())) {
			// Verifica se é empenho
			if (!selecionarEmpenho(true)) {
				JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
				limpar = true;
			} else {
				// The balance step runs second because it sums payments by the id_regempenho that
				// the first step has just set.
				selecionarEmpenho();
			}
		}

		if (limpar) {
			// Resetting through selecionarFicha with an empty ficha puts both labels back to
			// "Beneficiário" and "Unidade". Focus then returns to the number field for a retry.
			txtNumero.setText("");
			selecionarFicha("", 0);
			txtNumero.requestFocus();
		}
	}
	
	/**
	 * Looks up the empenho header and shows its supplier and unit. The boolean controls whether
	 * txtVencto is refilled. It returns false for a blank or non-integer number or year, or for a
	 * missing EMR empenho, and true otherwise.
	 */
	private boolean selecionarEmpenho(boolean preencherVencto) {
		
		if ((txtNumero.getText() == null || txtNumero.getText().trim().equals(""))) {
			return false;
		}
		// Both fields must parse as integers before the lookup, which lets the code below call
		// extrairInteiro and new Integer safely.
		if (!Util.isInteger(txtNumero.getText()) || !Util.isInteger(txtAno.getText())) {
			return false;
		}
		int numero = Util.extrairInteiro(txtNumero.getText());
		int ano = Util.extrairInteiro(txtAno.getText());
		
		String tipo_despesa;
		
		// When the ficha requires an empenho and the year is earlier than Global.exercicio, EMO is
		// used if the ficha's event is in the isAdiantamento list or the EMO empenho is flagged
		// adiantamento; otherwise EMR is used and the balance field is shown. A current or later
		// year, or a ficha without the empenho flag, always uses EMO.
		if (isEmpenho && new Integer(txtAno.getText()) < Global.exercicio) {
			if (isAdiantamento(ficha) || isEmpenhoAdiantamento(Util.extrairInteiro(txtNumero.getText()), Util.extrairInteiro(txtAno.getText()))) {
				tipo_despesa = "EMO";
			} else {
				tipo_despesa = "EMR";
				// ------------------------------------
				txtSaldoEmpenho.setVisible(true);
				lblSaldoEmpenho.setVisible(true);
			}
		} else {
			tipo_despesa = "EMO";
		}
		
		// Column positions read below: 0 supplier name, 1 ficha, 3 ID_REGEMPENHO, 6 and 7 unit id
		// and name, 9 exercise. Column 2 is a literal NULL, and columns 4, 5 and 8 are not read.
		// Only the row with NUMERO 0 and the chosen TIPO_DESPESA qualifies.
		String sql = "SELECT F.NOME, E.ID_FICHA, NULL, E.ID_REGEMPENHO, D.ID_DESPESA, D.NOME, U.ID_UNIDADE, U.NOME, \n"
				+ "E.VALOR, E.ID_EXERCICIO FROM CONTABIL_EMPENHO E\n"
				+ "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
				+ "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
				+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
				+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
				+ "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
				+ "WHERE E.ID_EMPENHO = " + numero + "\n"
				+ "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\nAND E.NUMERO = 0 \n"
				+ "AND (E.TIPO_DESPESA = "
				+ Util.quotarStr(tipo_despesa) + ")\n"
				+ "AND E.ID_EXERCICIO = " + ano;

		// The LEFT JOIN to CONTABIL_LIQUIDACAO can return one row per liquidação; only the first
		// row is used.
		Vector matriz = acesso.getVector(sql);

		try {
			if (!matriz.isEmpty()) {
				Object[] lin = (Object[]) matriz.get(0);

				// labUnidade is set here with the "##.##.##" mask. selecionarFicha then replaces
				// it when the ficha row exists, or resets both labels, including the supplier just
				// written, when it does not.
				id_regempenho = Util.extrairInteiro(lin[3]);
				labFornecedor.setText(lin[0].toString());
				labUnidade.setText(Util.mascarar("##.##.##", Util.extrairStr(lin[6])) + " " +Util.extrairStr(lin[7]));
				selecionarFicha(lin[1].toString(), Util.extrairInteiro(lin[9]));
				// -------------------------------------------------------------
				if (preencherVencto) {
					// With preencherVencto true, the due date becomes the latest liquidação due
					// date, replacing whatever the user typed.
					txtVencto.setText(getVenctoEmpenho());
				}
			} else {
				// No row found: the method reports failure only for EMR, so a missing EMO empenho
				// passes silently with the labels untouched.
				if (tipo_despesa.equals("EMR")) {
					return false;
				} else {
					return true;
				}
			}
			return true;
		} catch (Exception e) {
			// Any failure while reading the row becomes an unchecked exception carrying the
			// original message, which propagates out of the focus handler.
			throw new RuntimeException("Falha ao buscar empenho. " + e);
		}

	}
	
	/**
	 * Computes the empenho balance as value plus annulled minus sub-empenhado minus paid. For
	 * example, 1000 + 50 - 300 - 200 gives 550. The result is written to txtSaldoEmpenho even when
	 * that field is hidden.
	 */
	private void selecionarEmpenho() {

		// Called only after selecionarEmpenho(true) returned true, which requires the year to be
		// an integer, so parseInt does not fail here.
		int exercicio = Integer.parseInt(txtAno.getText());
		
		String tipo_despesa_anula;
		String tipo_despesa_sub;
		String tipo_despesa;
		
		// The current exercise uses 'EOA', 'SEO'/'SOA' and 'EMO'. Any other year, earlier or
		// later, uses 'ERA', 'SER'/'SRA' and 'EMR'. The quotes are part of the strings because
		// they are pasted directly into the SQL.
		if (exercicio == Global.exercicio) {
			tipo_despesa_anula = "'EOA'";
			tipo_despesa_sub = "'SEO', 'SOA'";
			tipo_despesa = "'EMO'";
		} else {
			tipo_despesa_anula = "'ERA'";
			tipo_despesa_sub = "'SER', 'SRA'";
			tipo_despesa = "'EMR'";
		}
		
		String sql = "SELECT E.VALOR\n"
				+ "FROM CONTABIL_EMPENHO E \n"
				+ "WHERE E.ID_EMPENHO = " + Util.extrairInteiro(txtNumero.getText()) + "\n"
				+ "AND E.ID_EXERCICIO = " + exercicio + "\n"
				+ "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\nAND E.TIPO_DESPESA = " + tipo_despesa;

		// Echoes the query to standard output before running it.
		System.out.println(sql);
		Vector matriz = acesso.getMatrizPura(sql);

		try {
			// No matching row leaves the balance field unchanged.
			if (!matriz.isEmpty()) {
				Object[] lin = (Object[]) matriz.get(0);

				// calcular valor anulado
				double vlAnula = getVlAnula(tipo_despesa_anula, exercicio);
				// -----------------------------------------
				// calcular valor subempenhado
				double vlSubempenhado = getVlSubempenhado(tipo_despesa_sub, exercicio);
				// --------------------------------
				// calcular valor pago
				sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO \n" +
				"WHERE ID_REGEMPENHO = " + id_regempenho;
				
				// Sums every payment recorded for the id_regempenho set by the preceding header
				// lookup. That lookup may have used a different TIPO_DESPESA than this method.
				double vl_pago = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
				// --------------------------------
				// calcular saldo do empenho
				double vl = Util.extrairDouble(lin[0]) + vlAnula - vlSubempenhado - vl_pago;
				
				txtSaldoEmpenho.setValue(vl);
			}
		} catch (Exception e) {
			throw new RuntimeException("Falha ao buscar empenho. " + e);
		}

	}
	
	/**
	 * Fills labUnidade from the unit of the given ficha in that exercise and the current órgão,
	 * masked with "##.##.##*". Only column 0 of the query is read.
	 */
	private void selecionarFicha(String ficha, int id_exercicio) {

		// A null or empty ficha skips the query and resets both labels.
		boolean limpar = ficha == null || ficha.length() == 0;

		if (!limpar) {
			String sql = "SELECT U.ID_UNIDADE|| ' - ' ||U.NOME AS UNIDADE, \n"
				+ "FU.ID_FUNCAO || SF.ID_FUNCAO || PR.ID_PROGRAMA || ' . ' || F.ID_PROJETO, \n"
				+ "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"
				+ "D.ID_DESPESA, D.NOME, F.VL_ORCADA, F.ID_FICHA\n"
				+ "FROM CONTABIL_FICHA_DESPESA F\n"
				+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
				+ "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
				+ "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
				+ "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO \n"
				+ "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE \n"
				+ "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n"
				+ "WHERE F.ID_FICHA = "
				+ ficha
				+ "\nAND F.ID_EXERCICIO = " + id_exercicio
				+ "\nAND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

			Vector matriz = acesso.getMatrizPura(sql);
			if (!matriz.isEmpty()) {
				Object[] lin = (Object[]) matriz.get(0);

				labUnidade.setText(Util.mascarar("##.##.##*", lin[0].toString()));
			} else {
				// An unknown ficha is treated like an empty one: both labels return to their
				// default texts.
				limpar = true;
			}
		}

		// ---------
		if (limpar) {
			labFornecedor.setText("Beneficiário");
			labUnidade.setText("Unidade");
		}
	}
	
	/**
	 * Checks whether the plan account of the event for the given ficha, in the current exercise,
	 * is in a fixed list of ID_PLANO values. Only the first event row is read, so an event must
	 * exist for the ficha.
	 */
	private boolean isAdiantamento(int id) {
		String sql = "select p.ID_PLANO \n"
				+ "from CONTABIL_EVENTO e\n"
				+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
				+ "where e.ID_FICHA = " + id + "\n"
				+ "and e.ID_EXERCICIO = " + Global.exercicio;
		
		Vector v = acesso.getVector(sql);
		Object [] tb = (Object [])v.get(0);
		// ---------------------------------------------------------------------------------
		// verificar se conta é de adiantamento
		// ---------------------------------------------------------------------------------
		boolean out = false;
		// The match is exact string equality on the value from Util.extrairStr. A code stored with
		// different formatting or padding would not match.
		if (Util.extrairStr(tb[0]).equals("199110603") ||
			Util.extrairStr(tb[0]).equals("113110199") ||
			Util.extrairStr(tb[0]).equals("0") ||
			Util.extrairStr(tb[0]).equals("113110101") ||
			Util.extrairStr(tb[0]).equals("113110102") ||
			Util.extrairStr(tb[0]).equals("113110103") ||
			Util.extrairStr(tb[0]).equals("113110104") ||
			Util.extrairStr(tb[0]).equals("113110105") ||
			Util.extrairStr(tb[0]).equals("113110106") ||
			Util.extrairStr(tb[0]).equals("113110108") ||
			Util.extrairStr(tb[0]).equals("113110109") ||
			Util.extrairStr(tb[0]).equals("113110111") ||
			Util.extrairStr(tb[0]).equals("113110112") ||
			Util.extrairStr(tb[0]).equals("113110113") ||
			Util.extrairStr(tb[0]).equals("113110114") ||
			Util.extrairStr(tb[0]).equals("113110115") ||
			Util.extrairStr(tb[0]).equals("113110116") ||
			Util.extrairStr(tb[0]).equals("113110118") ||
			Util.extrairStr(tb[0]).equals("113110199") ||
			Util.extrairStr(tb[0]).equals("195110000") ||
			Util.extrairStr(tb[0]).equals("195120000") ||
			Util.extrairStr(tb[0]).equals("199110601") ||
			Util.extrairStr(tb[0]).equals("199110602") ||
			Util.extrairStr(tb[0]).equals("891220200") ||
			Util.extrairStr(tb[0]).equals("213110200") ||
			Util.extrairStr(tb[0]).equals("112490000") ||
			Util.extrairStr(tb[0]).equals("894310000") ||
			Util.extrairStr(tb[0]).equals("894510000") ||
			Util.extrairStr(tb[0]).equals("299100000")) {
			
			out = true;
		}
		return out;
	}
	
	/**
	 * True only when the EMO empenho with NUMERO 0 for that number, year and órgão exists and its
	 * adiantamento column is exactly "S". A missing row or a null column gives false.
	 */
	private boolean isEmpenhoAdiantamento(int empenho, int exercicio) {
		// -----------------------------------------------------------------------------------
		String sql = "select e.adiantamento \n" +
				"from contabil_empenho e \n" +
				"where e.tipo_despesa = 'EMO'\n" +
				"and e.numero = 0\n" +
				"and e.id_empenho = " + empenho + "\n" +
				"and e.id_exercicio = " + exercicio + "\n" +
				"and e.id_orgao = " + Util.quotarStr(Global.Orgao.id);
		// Opens its own connection and closes it after reading. A SQLException is wrapped in an
		// unchecked exception.
		try {
			Connection c = acesso.novaTransacao();
			ResultSet qry = c.createStatement().executeQuery(sql);
			// Short-circuit evaluation reads the column only after next() confirms a row exists,
			// so a missing empenho yields false without touching the ResultSet.
			boolean out = qry.next() && qry.getString("adiantamento") != null && qry.getString("adiantamento").equals("S");
			qry.getStatement().close();
			c.close();
			
			return out;
			
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Returns the latest liquidação due date for the number and year in the fields, across the
	 * 'EMR' and 'SER' rows of the current órgão. EMO empenhos are not in this filter.
	 */
	private String getVenctoEmpenho() {
		String sql = "select max(L.VENCIMENTO) from CONTABIL_EMPENHO E\n" +
				"inner join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
				"WHERE E.ID_EMPENHO = " + Util.extrairInteiro(txtNumero.getText()) + "\n" +
				"AND E.ID_EXERCICIO = " + Util.extrairInteiro(txtAno.getText()) + "\n" +
				"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND E.TIPO_DESPESA in ('EMR', 'SER')";
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next())
			return Util.parseSqlToBrDate(qry.getDate(1));
		else
			return "";
	}
	
	/**
	 * Sums VALOR for one annulment type. tipo arrives already quoted, for example "'EOA'", and
	 * only the first cell of the first row is read.
	 */
	private double getVlAnula(String tipo, int exercicio) {
		String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E \n" +
				"WHERE E.ID_EMPENHO = " + Util.extrairInteiro(txtNumero.getText()) + "\n" +
				"AND E.ID_EXERCICIO = " + exercicio + "\n" +
				"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND E.TIPO_DESPESA = " + tipo;
		
		return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
		
	}
	
	/**
	 * tipo is a quoted, comma-separated list placed inside IN (...). For example, "'SEO', 'SOA'"
	 * produces in ('SEO', 'SOA').
	 */
	private double getVlSubempenhado(String tipo, int exercicio) {
		String sql = "select sum(E.VALOR) from CONTABIL_EMPENHO E \n" +
				"where E.ID_EMPENHO = " + Util.extrairInteiro(txtNumero.getText()) + "\n" +
				"and E.ID_EXERCICIO = " + exercicio + "\n" +
				"and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and E.TIPO_DESPESA in ("+tipo+")";
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		// An aggregate SUM query returns one row, so reading column 1 after this single next()
		// reads that row.
		qry.next();
		return qry.getDouble(1);
	}
	
	/**
	 * Shared by Cancelar and by salvar after the callback. Disposing without calling the callback
	 * leaves the variation untouched.
	 */
	private void fechar() {
		dispose();
	}
	
	/**
	 * Turns field text into an SQL integer literal. "42" becomes "42", while "" or "abc" becomes
	 * the keyword NULL.
	 */
	private String inteiroSql(String valor) {
		return Util.isInteger(valor) ? String.valueOf(Util.extrairInteiro(valor)) : "NULL";
	}
	
	/**
	 * Checks run in order, and the first failure shows one message and stops, so the user sees one
	 * problem at a time. Each check applies only to a visible group, because hidden groups are
	 * saved as NULL.
	 */
	public boolean validar() {
		// ---------------------------------------------------------------------------------
		// validar empenho
		// ---------------------------------------------------------------------------------
		boolean out = true;
		// Passes when either id_regempenho is known or a number is typed. A number whose lookup
		// failed but left an earlier id_regempenho still passes.
		if (isEmpenho && id_regempenho == 0 && txtNumero.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Informe os dados do empenho.", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		// ---------------------------------------------------------------------------------
		// validar fornecedor
		// ---------------------------------------------------------------------------------
		} else if (txtCodFornecedor.isVisible() && !fornecedor_encontrado) {
			out = false;
			Util.mensagemAlerta("É necessário selecionar um fornecedor para a ficha de variação!");
		} else if (pnlReceita.isVisible() && txtReceita.getSelectedIndex() == -1) {
			out = false;
			Util.mensagemAlerta("É necessário selecionar um identificador de receita!");
		} else if (pnlDomicilio.isVisible() && txtDomicilio.getSelectedIndex() == -1) {
			out = false;
			Util.mensagemAlerta("É necessário selecionar um domicílio bancário!");
		} else if (pnlMes.isVisible() && !Util.isDate(txtDtRef)) {
			out = false;
			Util.mensagemAlerta("É necessário informar a data de referência!");
		}
		return out;
	}
	
	/**
	 * Builds the SET values as SQL literals. Hidden groups become NULL, and the three combos
	 * become NULL when nothing is selected. Since hidden combos are never filled, they also end up
	 * NULL.
	 */
	private void salvar() {
		// -----------------------------------------
		// processar atualização dos dados da variação
		// -----------------------------------------
		if (validar()) {
			String ano = pnlEmpenho.isVisible() ? inteiroSql(txtAno.getText()) : "NULL";
			String id_empenho = pnlEmpenho.isVisible() ? inteiroSql(txtNumero.getText()) : "NULL";
			// An invalid or blank due date is saved as NULL without a validation message.
			String vencimento = pnlEmpenho.isVisible() && Util.isDate(txtVencto.getText()) ? Util.parseSqlDate(txtVencto.getText()) : "NULL";
			String fornecedor = txtCodFornecedor.isVisible() ? inteiroSql(txtCodFornecedor.getText()) : "NULL";
			// No date check is needed here because validar already rejected an invalid reference
			// date while pnlMes is visible.
			String dt_referencia = pnlMes.isVisible() ? Util.parseSqlDate(txtDtRef.getText()) : "NULL";
			String id_aplicacao = "NULL";
			if (txtAplicacao.getSelectedIndex() != -1) {
				CampoValor cv = (CampoValor) txtAplicacao.getSelectedItem();
				id_aplicacao = cv.getId(); 
			}
			String id_conta = "NULL";
			if (txtDomicilio.getSelectedIndex() != -1) {
				CampoValor cv = (CampoValor) txtDomicilio.getSelectedItem();
				id_conta = cv.getId();
			}
			String id_receita = "NULL";
			if (txtReceita.getSelectedIndex() != -1) {
				CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
				id_receita = cv.getId();
			}
			
			// ID_REGEMPENHO_CC is written as a plain number, so a missing empenho is stored as 0
			// rather than NULL. The text ends after the last assignment and is passed to the
			// callback exactly as built.
			String sql = "UPDATE CONTABIL_VARIACAO \n" +
			"SET ANO_CC = " + ano + ", \n" +
			"ID_EMPENHO_CC = " + id_empenho + ", \n" +
			"VENCIMENTO_CC = " + vencimento + ", \n" +
			"ID_FORNECEDOR_CC = " + fornecedor + ", \n" +
			"DT_REFERENCIA_CC = " + dt_referencia + ", \n" +
			"ID_RECURSO_CC = " + id_aplicacao + ", \n" +
			"ID_CONTA_CC = " + id_conta + ", \n" +
			"ID_REGEMPENHO_CC = " + id_regempenho + ", \n" +
			"ID_RECEITA_CC = " + id_receita;
			
			// If acao throws, fechar below is not reached and the dialog stays open with its data.
			callback.acao(sql);
			// -----------------------------------------
			
			fechar();
			
		}
	}
	
	/**
	 * Set once in the constructor and read only in salvar.
	 */
	private Callback callback;

	
	/**
	 * Builds the layout: a white title band in the north, the Salvar and Cancelar buttons in the
	 * south, and a body in the center. From top to bottom, the body holds the reference date, the
	 * empenho group, the supplier row, then receita, aplicação and domicílio. pack() at the end
	 * sizes the dialog.
	 */
	private void initComponents() {

        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnSalvar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtFornecedor = new JTextField();
        txtCodFornecedor = new EddyNumericField();
        lblFornecedor = new JLabel();
        pnlEmpenho = new JPanel();
        labFornecedor = new JLabel();
        labUnidade = new JLabel();
        txtNumero = new EddyNumericField();
        jLabel16 = new JLabel();
        txtAno = new EddyNumericField();
        labAno = new JLabel();
        txtVencto = new EddyFormattedTextField();
        jLabel17 = new JLabel();
        txtSaldoEmpenho = new EddyNumericField();
        lblSaldoEmpenho = new JLabel();
        pnlReceita = new JPanel();
        txtReceita = new JComboBox<>();
        labReceita = new JLabel();
        pnlAplicacao = new JPanel();
        txtAplicacao = new JComboBox<>();
        labAplicacao = new JLabel();
        pnlDomicilio = new JPanel();
        txtDomicilio = new JComboBox<>();
        labDomicilio = new JLabel();
        pnlMes = new JPanel();
        txtDtRef = new EddyFormattedTextField();
        lblDtRef = new JLabel();

        // Closing the window disposes the dialog like Cancelar, without calling the callback.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ajuste de Variação");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("AJUSTE DE VARIAÇÃO");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Informe os dados referente ao crédito");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(538, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        // Alt+C triggers Cancelar.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnSalvar.setBackground(new java.awt.Color(250, 250, 250));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        // Salvar uses the O mnemonic, so Alt+O triggers it.
        btnSalvar.setMnemonic('O');
        btnSalvar.setText("Salvar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFornecedor.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // Leaving the name field starts a name search, or a code lookup when the name is blank.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName(""); // NOI18N
        // Leaving the code field without a confirmed supplier wipes both supplier fields.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Every key release in the code field re-queries the supplier, so the name follows the
        // code as it is typed.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        lblFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        lblFornecedor.setText("Fornecedor:");

        pnlEmpenho.setBackground(new java.awt.Color(255, 255, 255));

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labFornecedor.setText("Beneficiário");

        labUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labUnidade.setForeground(new java.awt.Color(0, 0, 153));
        labUnidade.setText("Unidade");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtNumero.setIntegerOnly(true);
        txtNumero.setName(""); // NOI18N
        // Leaving the number field runs the full empenho lookup and balance calculation.
        txtNumero.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel16.setText("Empenho N\u00b0:");

        txtAno.setDecimalFormat("");
        txtAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtAno.setIntegerOnly(true);
        txtAno.setName(""); // NOI18N
        // The year also re-runs the number lookup, so the pair is checked again whichever field is
        // left last.
        txtAno.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtAnoFocusLost(evt);
            }
        });

        labAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labAno.setText("Ano:");

        txtVencto.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Both date fields use the "##/##/####" mask. Util.parseSqlDate converts their text when
        // saving.
        txtVencto.setMask("##/##/####");
        txtVencto.setName(""); // NOI18N

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel17.setText("Vencimento:");

        // Read-only; only selecionarEmpenho() writes to it.
        txtSaldoEmpenho.setEditable(false);
        txtSaldoEmpenho.setForeground(new java.awt.Color(0, 0, 255));
        txtSaldoEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtSaldoEmpenho.setName(""); // NOI18N

        lblSaldoEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        lblSaldoEmpenho.setForeground(new java.awt.Color(0, 0, 255));
        lblSaldoEmpenho.setText("Saldo Empenho:");

        // The first row holds year, number, due date and balance; the second holds the supplier
        // and unit labels that the lookups overwrite.
        GroupLayout pnlEmpenhoLayout = new GroupLayout(pnlEmpenho);
        pnlEmpenho.setLayout(pnlEmpenhoLayout);
        pnlEmpenhoLayout.setHorizontalGroup(
            pnlEmpenhoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlEmpenhoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(pnlEmpenhoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlEmpenhoLayout.createSequentialGroup()
                        .add(labAno)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtAno, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel17)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtVencto, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(lblSaldoEmpenho)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtSaldoEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 14, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, pnlEmpenhoLayout.createSequentialGroup()
                        .add(labFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labUnidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlEmpenhoLayout.setVerticalGroup(
            pnlEmpenhoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlEmpenhoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlEmpenhoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlEmpenhoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(lblSaldoEmpenho)
                        .add(txtSaldoEmpenho, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .add(pnlEmpenhoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(labAno)
                        .add(txtAno, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel16)
                        .add(jLabel17)
                        .add(txtVencto, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlEmpenhoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(labUnidade, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlReceita.setBackground(new java.awt.Color(250, 250, 250));
        pnlReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        pnlReceita.setOpaque(false);

        txtReceita.setBackground(new java.awt.Color(254, 254, 254));
        txtReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtReceita.setForeground(new java.awt.Color(153, 0, 0));
        txtReceita.setName(""); // NOI18N

        labReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labReceita.setForeground(new java.awt.Color(153, 0, 0));
        labReceita.setText("Identificação Receita:");

        GroupLayout pnlReceitaLayout = new GroupLayout(pnlReceita);
        pnlReceita.setLayout(pnlReceitaLayout);
        pnlReceitaLayout.setHorizontalGroup(
            pnlReceitaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlReceitaLayout.createSequentialGroup()
                .add(pnlReceitaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labReceita)
                    .add(txtReceita, GroupLayout.PREFERRED_SIZE, 692, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlReceitaLayout.setVerticalGroup(
            pnlReceitaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlReceitaLayout.createSequentialGroup()
                .add(labReceita)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtReceita, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        pnlAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        pnlAplicacao.setOpaque(false);

        txtAplicacao.setBackground(new java.awt.Color(254, 254, 254));
        txtAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtAplicacao.setForeground(new java.awt.Color(153, 0, 0));
        txtAplicacao.setName(""); // NOI18N

        labAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labAplicacao.setForeground(new java.awt.Color(153, 0, 0));
        labAplicacao.setText("Aplicação:");

        GroupLayout pnlAplicacaoLayout = new GroupLayout(pnlAplicacao);
        pnlAplicacao.setLayout(pnlAplicacaoLayout);
        pnlAplicacaoLayout.setHorizontalGroup(
            pnlAplicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAplicacaoLayout.createSequentialGroup()
                .add(pnlAplicacaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labAplicacao)
                    .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 691, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlAplicacaoLayout.setVerticalGroup(
            pnlAplicacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAplicacaoLayout.createSequentialGroup()
                .add(labAplicacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlDomicilio.setBackground(new java.awt.Color(250, 250, 250));
        pnlDomicilio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        pnlDomicilio.setOpaque(false);

        txtDomicilio.setBackground(new java.awt.Color(254, 254, 254));
        txtDomicilio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDomicilio.setForeground(new java.awt.Color(153, 0, 0));
        txtDomicilio.setName(""); // NOI18N

        labDomicilio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labDomicilio.setForeground(new java.awt.Color(153, 0, 0));
        labDomicilio.setText("Domicílio Bancário:");

        GroupLayout pnlDomicilioLayout = new GroupLayout(pnlDomicilio);
        pnlDomicilio.setLayout(pnlDomicilioLayout);
        pnlDomicilioLayout.setHorizontalGroup(
            pnlDomicilioLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDomicilioLayout.createSequentialGroup()
                .add(pnlDomicilioLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labDomicilio)
                    .add(txtDomicilio, GroupLayout.PREFERRED_SIZE, 692, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlDomicilioLayout.setVerticalGroup(
            pnlDomicilioLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDomicilioLayout.createSequentialGroup()
                .add(labDomicilio)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDomicilio, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlMes.setBackground(new java.awt.Color(250, 250, 250));
        pnlMes.setOpaque(false);

        txtDtRef.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDtRef.setMask("##/##/####");
        txtDtRef.setName(""); // NOI18N

        lblDtRef.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        lblDtRef.setText("Dt. Referência:");

        GroupLayout pnlMesLayout = new GroupLayout(pnlMes);
        pnlMes.setLayout(pnlMesLayout);
        pnlMesLayout.setHorizontalGroup(
            pnlMesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlMesLayout.createSequentialGroup()
                .add(2, 2, 2)
                .add(lblDtRef)
                .add(18, 18, 18)
                .add(txtDtRef, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlMesLayout.setVerticalGroup(
            pnlMesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlMesLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtDtRef, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .add(lblDtRef, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
        );

        // Hiding one of these panels makes GroupLayout give it no space, so the body shrinks to
        // the groups that the event flags keep visible.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlReceita, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlAplicacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlDomicilio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlMes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(lblFornecedor)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 571, GroupLayout.PREFERRED_SIZE))
                            .add(pnlEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFornecedor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlReceita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlAplicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDomicilio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        // pack() follows, so the initial size accounts for every panel, since none has been hidden
        // yet.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * All validation and the callback run through salvar. This handler adds nothing else.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {                                          
        salvar();
    }                                         

    private void btnCancelarActionPerformed(ActionEvent evt) {                                            
        fechar();
    }                                           

    /**
     * Does nothing when the field is not editable. A typed name opens the similar-supplier search;
     * an empty name falls back to the code handler, which looks up the code or clears the name and
     * flag.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {                                        
        if (!txtFornecedor.isEditable())
			return;
		if (txtFornecedor.getText().length() != 0)
			buscarFornecedor(txtFornecedor.getText());
		else
			txtCodFornecedorKeyReleased(null);
    }                                       

    /**
     * When no supplier was confirmed, both fields are cleared, so a stale code cannot stay visible
     * next to an empty name.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {                                           
        if (!txtCodFornecedor.isEditable())
			return;
		if (!fornecedor_encontrado) {
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}
    }                                          

    /**
     * A valid integer code is resolved to a name and the flag is set from the result. Anything
     * else blanks the name and marks the supplier as not found.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {                                             
        if (Util.isInteger(txtCodFornecedor.getText()))
			txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
		else {
			txtFornecedor.setText("");
			fornecedor_encontrado = false;
		}
    }                                            

    /**
     * Replays the number handler with a null event, which that handler ignores.
     */
    private void txtAnoFocusLost(FocusEvent evt) {                                 
        txtNumeroFocusLost(null);
    }                                

    // Variables declaration - do not modify                     
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labAno;
    private JLabel labReceita;
    private JLabel labAplicacao;
    private JLabel labDomicilio;
    private JLabel labFornecedor;
    private JLabel labTitulo;
    private JLabel labUnidade;
    private JLabel lblDtRef;
    private JLabel lblFornecedor;
    private JLabel lblSaldoEmpenho;
    private JPanel pnlAplicacao;
    private JPanel pnlCorpo;
    private JPanel pnlDomicilio;
    private JPanel pnlEmpenho;
    private JPanel pnlMes;
    private JPanel pnlReceita;
    /**
     * Read as an integer by every empenho query and saved as ANO_CC.
     */
    private EddyNumericField txtAno;
    private JComboBox txtAplicacao;
    private EddyNumericField txtCodFornecedor;
    private JComboBox txtDomicilio;
    private EddyFormattedTextField txtDtRef;
    private JTextField txtFornecedor;
    /**
     * Its text drives every empenho lookup and is saved as ID_EMPENHO_CC.
     */
    private EddyNumericField txtNumero;
    private JComboBox txtReceita;
    /**
     * Shows the balance computed in selecionarEmpenho(); it is not saved.
     */
    private EddyNumericField txtSaldoEmpenho;
    private EddyFormattedTextField txtVencto;
    // End of variables declaration                   
}
