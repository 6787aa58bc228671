/*
 * Collects filter choices for a ledger (razão) report and passes them to one of two report
 * classes. The constructor builds the widgets, then fills the plan, sub-element, revenue,
 * resource-source and system combos through the shared acesso object, and finally resets the
 * default radio choice. Key and focus handlers keep radio buttons and checkboxes in step with
 * whatever field the user edits. The supplier fields share the fornecedor_encontrado flag between
 * the lookup and focus-loss handlers. The buttons and the F5/F6/F7 overrides end in fechar or ok,
 * and ok either configures RptRazaoXML when buscarXML is set, or builds two SQL condition strings
 * plus flags for RptRazao.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptRazao;
import relatorio.RptRazaoXML;

/**
 * Non-modal dialog: the constructor passes false as the modal flag to the HotkeyDialog base, so
 * the caller is not blocked while it is open.
 */
public class DlgRazao extends HotkeyDialog {
	/**
	 * Holds rdAnual and rdPeriodo; rdAnual starts selected, so one of the two is always selected
	 * when ok reads the group.
	 */
	private ButtonGroup GroupOpt;
	/**
	 * Holds rdAnalitica and rdSintetica; ok turns this choice into the analitico flag given to
	 * RptRazao.
	 */
	private ButtonGroup GroupRpt;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	/**
	 * Holds rdTodos (filter by system) and rdConta (filter by one plan account).
	 */
	private ButtonGroup buttonGroup;
	private JCheckBox ckContrato;
	private JCheckBox ckConvenio;
	private JCheckBox ckEmpenho;
	private JCheckBox ckFonteRecurso;
	private JCheckBox ckFornecedor;
	private JCheckBox ckReceita;
	private JCheckBox ckSaldoAnterior;
	private JCheckBox ckSubelemento;
	private JCheckBox cknroConta;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JSeparator jSeparator4;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private JRadioButton rdAnalitica;
	private JRadioButton rdAnual;
	private JRadioButton rdConta;
	private JRadioButton rdPeriodo;
	private JRadioButton rdSintetica;
	private JRadioButton rdTodos;
	/**
	 * Search text for a plan account; when focus leaves it with more than six characters,
	 * buscarPlano selects the first matching account in txtPlano.
	 */
	public EddyFormattedTextField txtBusca;
	/**
	 * Supplier code; its text is appended to the SQL filter as typed, so it must hold only digits
	 * when the supplier filter is on.
	 */
	private EddyNumericField txtCodFornecedor;
	public EddyFormattedTextField txtContrato;
	public EddyFormattedTextField txtConvenio;
	/**
	 * Start and end dates, both masked "##/##/####" and read as dd/mm/yyyy by the period logic in
	 * ok.
	 */
	private EddyFormattedTextField txtData1;
	private EddyFormattedTextField txtData2;
	public EddyFormattedTextField txtEmpenho;
	public EddyFormattedTextField txtExercicio;
	/**
	 * Resource sources; index 0 is a null entry, so ok checks getSelectedItem for null before
	 * adding the filter.
	 */
	private JComboBox txtFonteRecurso;
	private JTextField txtFornecedor;
	private JTextField txtNroConta;
	/**
	 * Level-6 plan accounts; each item's getId feeds the ID_REGPLANO filter and setRegplano, and
	 * its getValor feeds the XML report's plan code.
	 */
	private JComboBox txtPlano;
	private JComboBox txtReceita;
	/**
	 * System selector whose item positions are mapped to system codes in ok, so changing the order
	 * in preencherSistema changes the generated filter.
	 */
	private JComboBox txtSistema;
	/**
	 * Sub-element items whose id is "ID_DESPESA-NIVEL"; ok splits on the dash to pick how long a
	 * code prefix to filter on.
	 */
	private JComboBox txtSubelemento;
	// End of variables declaration//GEN-END:variables

	//<editor-fold defaultstate="collapsed" desc="Eventos">
	private void txtData1FocusGained(FocusEvent evt) {// GEN-FIRST:event_txtData1FocusGained
		// Selecting all text on focus lets typing replace the whole masked date instead of
		// inserting into it.
		txtData1.selectAll();
	}// GEN-LAST:event_txtData1FocusGained


	private void txtData2FocusGained(FocusEvent evt) {// GEN-FIRST:event_txtData2FocusGained
		txtData2.selectAll();
	}// GEN-LAST:event_txtData2FocusGained


	private void rdPeriodoActionPerformed(ActionEvent evt) {// GEN-FIRST:event_rdPeriodoActionPerformed
		// Pre-fills the range from day 1 of the competence month to 31/12 of the competence year;
		// strZero pads the month, so month 3 becomes "01/03/" followed by the year.
		txtData1.setText("01/" + Util.Texto.strZero(String.valueOf(Global.Competencia.mes), 2) + "/" + Global.Competencia.ano);
		txtData2.setText("31/12/" + Global.Competencia.ano);
		txtData1.setFocusable(true);
	}// GEN-LAST:event_rdPeriodoActionPerformed


	private void rdContaActionPerformed(ActionEvent evt) {// GEN-FIRST:event_rdContaActionPerformed
		// The plan combo and search box only matter when filtering one account, so they are
		// enabled only by this radio.
		txtPlano.setEnabled(true);
		txtBusca.setEnabled(true);
	}// GEN-LAST:event_rdContaActionPerformed


	private void rdTodosActionPerformed(ActionEvent evt) {// GEN-FIRST:event_rdTodosActionPerformed
		// Going back to the system filter disables the single-account inputs again; their values
		// are ignored by ok unless rdConta is selected.
		txtPlano.setEnabled(false);
		txtBusca.setEnabled(false);
	}// GEN-LAST:event_rdTodosActionPerformed


	private void btnVisualizarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnVisualizarActionPerformed
		// Passes true as the visualizar flag; btnImprimir passes false, and the flag goes straight
		// into the report constructor.
		ok(true);
	}// GEN-LAST:event_btnVisualizarActionPerformed


	private void btnCancelarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
		fechar();
	}// GEN-LAST:event_btnCancelarActionPerformed


	private void btnImprimirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed
		ok(false);
	}// GEN-LAST:event_btnImprimirActionPerformed


	private void txtContratoKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtContratoKeyPressed
		// ok reads the checkbox, not the text, so typing into the contract field ticks it to make
		// the typed value count.
		ckContrato.setSelected(true);
	}// GEN-LAST:event_txtContratoKeyPressed


	private void txtData1KeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtData1KeyPressed
		// setSelected does not fire the radio's action listener, so choosing the period this way
		// keeps the typed dates instead of resetting them through rdPeriodoActionPerformed.
		rdPeriodo.setSelected(true);
	}// GEN-LAST:event_txtData1KeyPressed


	private void txtPlanoActionPerformed(ActionEvent evt) {// GEN-FIRST:event_txtPlanoActionPerformed
		// Choosing an account implies the single-account filter; this also fires when the combo is
		// filled or selected programmatically, which is why the constructor resets the radio
		// afterwards.
		rdConta.setSelected(true);
	}// GEN-LAST:event_txtPlanoActionPerformed


	private void txtSistemaActionPerformed(ActionEvent evt) {// GEN-FIRST:event_txtSistemaActionPerformed
		// Any system choice switches back to filtering by system.
		rdTodos.setSelected(true);
	}// GEN-LAST:event_txtSistemaActionPerformed


	private void txtConvenioKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtConvenioKeyPressed
		// Same pattern as the contract field: typing ticks the checkbox that ok actually checks.
		ckConvenio.setSelected(true);
	}// GEN-LAST:event_txtConvenioKeyPressed


	private void txtBuscaFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtBuscaFocusLost
		// Short fragments are ignored so a partial code does not jump the combo to an arbitrary
		// account.
		if (txtBusca.getText().length() > 6) {
			buscarPlano();
		}
	}// GEN-LAST:event_txtBuscaFocusLost


	private void txtFornecedorFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtFornecedorFocusLost
		// Searches by the typed name; the result fills both supplier fields or clears them.
		buscarFornecedor(txtFornecedor.getText());
	}// GEN-LAST:event_txtFornecedorFocusLost


	private void txtFornecedorKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtFornecedorKeyPressed
		ckFornecedor.setSelected(true);
	}// GEN-LAST:event_txtFornecedorKeyPressed


	private void txtCodFornecedorFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCodFornecedorFocusLost
		// fornecedor_encontrado reflects the last lookup by code or by name, so leaving the code
		// field after a failed lookup empties both fields and no stale code reaches the SQL
		// filter.
		if (!fornecedor_encontrado) {
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}
	}// GEN-LAST:event_txtCodFornecedorFocusLost


	private void txtCodFornecedorKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtCodFornecedorKeyPressed
		ckFornecedor.setSelected(true);
	}// GEN-LAST:event_txtCodFornecedorKeyPressed


	private void txtCodFornecedorKeyReleased(KeyEvent evt) {// GEN-FIRST:event_txtCodFornecedorKeyReleased

		// The isInteger check keeps parseInt from throwing on empty or non-numeric text; in that
		// case the name is simply cleared.
		if (Util.isInteger(txtCodFornecedor.getText())) {
			txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
		} else {
			txtFornecedor.setText("");
		}

	}// GEN-LAST:event_txtCodFornecedorKeyReleased

	private void txtFonteRecursoActionPerformed(ActionEvent evt) {// GEN-FIRST:event_txtFonteRecursoActionPerformed
	}// GEN-LAST:event_txtFonteRecursoActionPerformed

	private void txtEmpenhoKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtEmpenhoKeyPressed
	}// GEN-LAST:event_txtEmpenhoKeyPressed

	private void txtExercicioKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtExercicioKeyPressed
	}// GEN-LAST:event_txtExercicioKeyPressed
	//</editor-fold>


	protected void eventoF5() {
		// F5, F6 and F7 repeat the Cancelar, Imprimir and Visualizar buttons, matching the "F5 -",
		// "F6 -" and "F7 -" button captions.
		fechar();
	}


	protected void eventoF6() {
		ok(false);
	}


	@Override
	protected void eventoF7() {
		ok(true);
	}
	int n_tent = 0;
	/**
	 * Database access used by every fill and lookup; it must be set before any preencher method
	 * runs.
	 */
	Acesso acesso;
	/**
	 * Set by both buscarFornecedor overloads, read by txtCodFornecedorFocusLost.
	 */
	private boolean fornecedor_encontrado = false;
	/**
	 * Chooses between the XML report and the SQL report in ok and drives ajustarVisualizacao.
	 */
	private boolean buscarXML = false;


	/**
	 * Order matters: widgets first, then acesso, then the combo fills that query through acesso,
	 * then the selection resets that undo the side effects of filling.
	 */
	public DlgRazao(java.awt.Frame parent, Acesso acesso) {
		super(parent, false);
		initComponents();
		this.acesso = acesso;
		preencherPlano();
		preencherSubelemento();
		preencherReceita();
		getFonteRecurso();
		preencherSistema();
		// Adding the first item to an empty combo selects it, so these two are cleared to start
		// with no sub-element or revenue chosen; ok skips both filters at index -1.
		txtSubelemento.setSelectedIndex(-1);
		txtReceita.setSelectedIndex(-1);
		// Filling txtPlano selects its first item and fires txtPlanoActionPerformed, which selects
		// rdConta; selecting rdTodos here restores the system filter as the default while txtPlano
		// stays disabled.
		rdTodos.setSelected(true);
	}


	private void fechar() {
		dispose();
	}


	/**
	 * Looks up a supplier name by code within the current organ; returns an empty string when not
	 * found and records the outcome in fornecedor_encontrado.
	 */
	private String buscarFornecedor(int id_fornecedor) {
		String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
		if (saida != null) {
			fornecedor_encontrado = true;
			return saida;
		} else {
			fornecedor_encontrado = false;
			return "";
		}
	}


	/**
	 * Searches suppliers by name; a non-null result is read as code at index 0 and name at index 1
	 * and written to both fields, otherwise both are cleared.
	 */
	private void buscarFornecedor(String nome) {

		String[] fornecedor = Funcao.buscarFornecedor(acesso.getConexao(), Global.Orgao.id, nome, "Fornecedores similares", false);
		if (fornecedor != null) {
			fornecedor_encontrado = true;
			txtCodFornecedor.setText(fornecedor[0]);
			txtFornecedor.setText(fornecedor[1]);
		} else {
			fornecedor_encontrado = false;
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}

	}


	private void preencherPlano() {
		// Exercises before 2013 read the 2012 chart of accounts: exercise 2010 queries 2012, while
		// 2020 queries 2020; buscarPlano uses the same rule so search results match the combo.
		ResultSet qry = acesso.getQuery("SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = "
				+ ((Global.exercicio < 2013) ? 2012 : Global.exercicio) + " and NIVEL = 6 ORDER BY ID_PLANO");

		try {
			while (qry.next()) {
				// Shows "ID_PLANO - NOME" and keeps ID_REGPLANO as the item's key.
				txtPlano.addItem(new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(3)));
			}
		} catch (Exception e) {
			// A failure midway leaves the combo holding the rows read so far.
			Util.erro("Falha ao preencher plano de conta. ", e);
		}

	}


	private void preencherSubelemento() {
		// Loads every level except 4 for the current exercise, so the user can filter on a broad
		// group or a single sub-element.
		ResultSet qry = acesso.getQuery("SELECT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA, SE.NIVEL \n"
				+ "FROM CONTABIL_DESPESA SE \n" + "WHERE se.ID_EXERCICIO = " + Global.exercicio + "\n"
				+ "AND SE.NIVEL <> 4 \n" + "ORDER BY SE.ID_DESPESA");

		try {
			while (qry.next()) {
				// The label is masked as "#.#.##.##.##.###" and the id carries the level after a
				// dash; a row with code 1234567890 and level 2 stores "1234567890-2".
				txtSubelemento.addItem(new CampoValor(Util.mascarar("#.#.##.##.##.###", qry.getString(1)) + " - " + qry.getString(2), qry.getString(1) + "-" + qry.getInt(4)));
			}
		} catch (Exception e) {
			System.out.println("Falha ao preencher subelemento. " + e);
		}

	}


	private void preencherReceita() {
		// Only level-6 revenues are loaded, and the item id is the bare ID_RECEITA that ok
		// compares by equality.
		ResultSet qry = acesso.getQuery("SELECT R.ID_RECEITA, R.NOME, R.ID_REGRECEITA \n" + "FROM CONTABIL_RECEITA R \n" + "WHERE R.ID_EXERCICIO = "
				+ Global.exercicio + "\n" + "AND R.NIVEL = 6 \n" + "ORDER BY R.ID_RECEITA");

		try {
			while (qry.next()) {
				txtReceita.addItem(new CampoValor(Util.mascarar("####.##.##.##", qry.getString(1)) + " - " + qry.getString(2), qry.getString(1)));
			}
		} catch (Exception e) {
			System.out.println("Falha ao preencher receita. " + e);
		}

	}

	/**
	 * Title for the XML report; the SQL branch of ok declares its own local titulo and does not
	 * touch this field.
	 */
	private String titulo;


	/**
	 * visualizar is only forwarded to the report object; all filters are read from the widgets at
	 * the moment of the call.
	 */
	private void ok(Boolean visualizar) {

		if (isBuscarXML()) {
			// The XML title reflects the exercise or the typed period.
			if (GroupOpt.isSelected(rdAnual.getModel())) {
				titulo = "RAZÃO XML EXERCICIO - " + Global.exercicio;
			} else if (GroupOpt.isSelected(rdPeriodo.getModel())) {
				titulo = "RAZÃO XML PERIODO DE " + txtData1.getText() + " À " + txtData2.getText();
			}

			RptRazaoXML rpt = new RptRazaoXML(acesso, visualizar, titulo, this);
			if (rdConta.isSelected()) {
				rpt.setContaEspecifica(true);
				// The XML report gets the first nine characters of the selected account's value.
				rpt.setPlano(((CampoValor) txtPlano.getSelectedItem()).getValor().substring(0, 9));
			}

			if (rdPeriodo.isSelected()) {
				// Only the month numbers of the two dates reach the XML report, so the day parts
				// are not used here.
				rpt.setDtInicial(String.valueOf(Util.getMes(txtData1.getText())));
				rpt.setDtFinal(String.valueOf(Util.getMes(txtData2.getText())));
			}

			rpt.exibirRelatorio();
		} else {
			// where1 narrows by exercise, system and account; where2 adds the date range and every
			// optional filter. Both go to RptRazao unchanged.
			String where1 = "";
			String where2 = "";
			String where_data = "";
			String titulo = "";
			String sistema = "";
			boolean naoAgrupada = false;

			if (rdPeriodo.isSelected()) // usado no periodo
			{
				// The exercise range spans the years of both dates, so a period typed across two
				// years includes both exercises.
				int ano1 = Util.getAno(Util.extrairDate(txtData1.getText()));
				int ano2 = Util.getAno(Util.extrairDate(txtData2.getText()));
				where1 += " and n6.id_exercicio between " + ano1 + " and " + ano2;
			}

			if (rdAnual.isSelected()) // usado no anual
			{
				int ano1 = Global.exercicio;
				where1 += " and n6.id_exercicio = " + ano1;
			}

			int nivel = 0;
			String valorCampo = "";
			// Maps combo positions to system codes: 0 "O", 1 "P", 2 "C", 4 "F"; position 3 leaves
			// sistema empty and is handled below.
			if (txtSistema.getSelectedIndex() == 0) {
				sistema = "O";
			} else if (txtSistema.getSelectedIndex() == 4) {
				sistema = "F";
			} else if (txtSistema.getSelectedIndex() == 1) {
				sistema = "P";
			} else if (txtSistema.getSelectedIndex() == 2) {
				sistema = "C";
			} else if (txtSistema.getSelectedIndex() == 3 && Global.exercicio > 2013) {
			}

			// Contas Todas ou Contas Individuais
			if (buttonGroup.isSelected(rdTodos.getModel()) && txtSistema.getSelectedIndex() != 3) {
				// Position 3 ("GERAL") is not sent as a single code; the next branch lists all
				// four codes instead.
				where1 += " AND N6.SISTEMA = " + Util.quotarStr(sistema) + '\n';
			} else if (buttonGroup.isSelected(rdTodos.getModel()) && txtSistema.getSelectedIndex() == 3) {
				where1 += " AND N6.SISTEMA in ('O', 'P', 'C', 'F')";
			}

			if (buttonGroup.isSelected(rdConta.getModel())) {
				// The single-account filter compares the registration id kept in the selected
				// CampoValor.
				where1 += " AND N6.ID_REGPLANO = " + ((CampoValor) txtPlano.getSelectedItem()).getId() + '\n';
			}

			// Tipo de consulta (Anual ou Periodo)
			if (GroupOpt.isSelected(rdAnual.getModel())) {
				// In annual mode where2 repeats the exercise condition also placed in where1.
				where2 = " AND N6.ID_EXERCICIO = " + Global.exercicio;
				titulo = "RAZÃO EXERCICIO - " + Global.exercicio;
			} else if (GroupOpt.isSelected(rdPeriodo.getModel())) {
				// In period mode the dates are converted with Util.parseSqlDate and bounded
				// inclusively.
				where2 = " AND N6.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND "
						+ Util.parseSqlDate(txtData2.getText());
				titulo = "RAZÃO PERIODO DE " + txtData1.getText() + " À " + txtData2.getText();
			}

			if (ckContrato.isSelected()) {
				// Removes the mask, trims and matches as a prefix, so a partly typed contract
				// still filters.
				where2 += "\nAND N6.ID_CONTRATO like "
						+ Util.quotarStr(Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim() + "%") + " ";
			}

			if (ckConvenio.isSelected()) {
				// The convenio, unlike the contract, is matched exactly after unmasking.
				where2 += "\nAND N6.ID_CONVENIO = "
						+ Util.quotarStr(Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()).trim()) + " ";
			}

			if (ckSubelemento.isSelected() && txtSubelemento.getSelectedIndex() != -1) {
				// The level chooses the prefix length: 0→1, 1→2, 2→4, 3 or 4→6, 5→8 characters,
				// and 6 compares the whole code; "1234567890-2" yields LIKE '1234%'.
				String[] dados = ((CampoValor) txtSubelemento.getSelectedItem()).getId().split("-");
				String subelemento = dados[0];
				int nivelSub = Util.extrairInteiro(dados[1]);
				if (nivelSub == 0) {
					where2 += "\nAND N6.ID_DESPESA LIKE " + Util.quotarStr(subelemento.substring(0, 1) + "%");
				} else if (nivelSub == 1) {
					where2 += "\nAND N6.ID_DESPESA LIKE " + Util.quotarStr(subelemento.substring(0, 2) + "%");
				} else if (nivelSub == 2) {
					where2 += "\nAND N6.ID_DESPESA LIKE " + Util.quotarStr(subelemento.substring(0, 4) + "%");
				} else if (nivelSub == 3 || nivelSub == 4) {
					where2 += "\nAND N6.ID_DESPESA LIKE " + Util.quotarStr(subelemento.substring(0, 6) + "%");
				} else if (nivelSub == 5) {
					where2 += "\nAND N6.ID_DESPESA LIKE " + Util.quotarStr(subelemento.substring(0, 8) + "%");
				} else if (nivelSub == 6) {
					where2 += "\nAND N6.ID_DESPESA = " + Util.quotarStr(subelemento);
				}
			}

			if (ckReceita.isSelected() && txtReceita.getSelectedIndex() != -1) {
				// The revenue filter is used only when both the checkbox is ticked and an item is
				// selected.
				where2 += "\nAND N6.ID_RECEITA = '" + ((CampoValor) txtReceita.getSelectedItem()).getId() + "' ";
			}

			if (ckFornecedor.isSelected() && txtCodFornecedor.getText().length() != 0) {
				// An empty code field skips the supplier filter even when the checkbox is ticked.
				where2 += "\nAND N6.ID_FORNECEDOR = " + txtCodFornecedor.getText();
			}

			if (cknroConta.isSelected()) {
				// The bank account number is compared exactly as typed.
				where2 += "\n AND N6.ID_CONTA = " + Util.quotarStr(txtNroConta.getText());
			}

			if (ckFonteRecurso.isSelected() && txtFonteRecurso.getSelectedItem() != null) {
				CampoValor cv = (CampoValor) txtFonteRecurso.getSelectedItem();
				// The filter uses the chosen item's getValor.
				where2 += "\nAND N6.ID_APLICACAO = " + Util.quotarStr(cv.getValor());
			}

			if (ckEmpenho.isSelected()) {

				// Both the commitment number and its exercise are required; if either is blank the
				// filter is skipped without notice.
				if (!txtEmpenho.getText().trim().isEmpty() && !txtExercicio.getText().trim().isEmpty()) {

					int id_empenho = Util.extrairInteiro(txtEmpenho.getText());
					int id_exercicio = Util.extrairInteiro(txtExercicio.getText());

					// getRegempenho returns 0 when no row matches, and the next check then leaves
					// where2 unchanged.
					int id_regempenho = getRegempenho(id_empenho, id_exercicio);

					if (id_regempenho > 0) {
						where2 += "\nAND N6.ID_REGEMPENHO = " + id_regempenho;
					}
				}

			}

			boolean analitico;
			// analitico is true only for rdAnalitica; otherwise rdSintetica is selected.
			if (GroupRpt.isSelected(rdAnalitica.getModel())) {
				analitico = true;
			} else {
				analitico = false;
			}

			// naoAgrupada is always false on this path.
			RptRazao rpt = new RptRazao(acesso, visualizar, where1, where2, titulo, analitico, this, naoAgrupada);
			rpt.setContratoDigitado(ckContrato.isSelected());
			rpt.setConvenioDigitado(ckConvenio.isSelected());

			// Opening balance, plan id and start date are sent only when a period and a single
			// account are both selected; in any other combination ckSaldoAnterior has no effect.
			if (rdPeriodo.isSelected() && rdConta.isSelected()) {
				rpt.setSaldoAnterior(ckSaldoAnterior.isSelected());
				rpt.setRegplano(((CampoValor) txtPlano.getSelectedItem()).getId());
				rpt.setPeriodoInicial(Util.parseSqlDate(txtData1.getText()));
			}

			rpt.exibirRelatorio();
		}
	}


	/**
	 * Strips dots and spaces from the search text and matches it as a prefix of ID_PLANO within
	 * the same exercise rule as preencherPlano.
	 */
	private void buscarPlano() {
		ResultSet qry = acesso.getQuery("SELECT ID_PLANO, NOME, ID_REGPLANO \n"
				+ "FROM CONTABIL_PLANO_CONTA \n" + "WHERE ID_EXERCICIO = "
				+ ((Global.exercicio < 2013) ? 2012 : Global.exercicio) + " and NIVEL = 6 \n" + "and ID_PLANO like " + Util.quotarStr(txtBusca.getText().replace(".", "").replace(" ", "") + "%"));

		try {
			while (qry.next()) {
				// The break keeps only the first match, so a short prefix selects the lowest
				// matching ID_PLANO.
				txtPlano.setSelectedItem(new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(3)));
				break;
			}
		} catch (Exception e) {
			Util.erro("Falha ao buscar plano de conta. ", e);
		}
	}


	private void getFonteRecurso() {

		// Loads every resource source without an exercise filter, ordered by id.
		String sql = "select cr.id_recurso as id, cr.nome as nome from contabil_recurso cr \n" + "order by id ";

		EddyDataSource.Query qry = acesso.newQuery(sql);

		// primeira opcao vazia
		txtFonteRecurso.addItem(null);

		while (qry.next()) {
			new CampoValor();
			// Builds each item from id and nome+id.
			txtFonteRecurso.addItem(new CampoValor(qry.getString("id"), qry.getString("nome") + qry.getString("id")));
		}

	}


	private void preencherSistema() {
		// The position of each entry is what ok maps to a system code, so the order must stay in
		// step with ok.
		txtSistema.addItem("ORÇAMENTÁRIO");
		txtSistema.addItem("PATRIMONIAL");
		txtSistema.addItem("COMPENSAÇÃO");
		txtSistema.addItem("GERAL");
		// FINANCEIRO, position 4, exists only for exercises up to 2013, so ok only reaches code
		// "F" in those years.
		if (Global.exercicio <= 2013) {
			txtSistema.addItem("FINANCEIRO");
		}

	}


	/**
	 * Finds the commitment's registration id for this organ, returning 0 when there is no match.
	 */
	private int getRegempenho(int id_empenho, int id_exercicio) {

		int id_regempenho = 0;
		String and_tipo_despesa = "\nAND E.TIPO_DESPESA = 'EMO'";

		// A commitment from an earlier exercise is looked up as 'EMR', otherwise as 'EMO'; with
		// current exercise 2024, number 15 from 2023 is searched as 'EMR'.
		if (id_exercicio < Global.exercicio) {
			and_tipo_despesa = "\nAND E.TIPO_DESPESA = 'EMR'";
		}

		// NUMERO = 0 restricts the match to that single row per commitment, so at most the first
		// row is read.
		String sql = "SELECT E.ID_REGEMPENHO FROM CONTABIL_EMPENHO E"
				+ "\nWHERE E.NUMERO = 0"
				+ "\nAND E.ID_EMPENHO = " + id_empenho
				+ "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\nAND E.ID_EXERCICIO = " + id_exercicio
				+ and_tipo_despesa;

		EddyDataSource.Query qry = acesso.newQuery(sql);

		if (qry.next()) {
			id_regempenho = qry.getInt("ID_REGEMPENHO");

		}

		return id_regempenho;
	}


	public boolean isBuscarXML() {
		return buscarXML;
	}


	/**
	 * Callers set this before ajustarVisualizacao, since that method reads the flag once; ok reads
	 * it again on every click.
	 */
	public void setBuscarXML(boolean buscarXML) {
		this.buscarXML = buscarXML;
	}


	/**
	 * In XML mode hides every control the XML branch of ok ignores, leaving the account, period
	 * and button controls, and shrinks the dialog height to 320.
	 */
	public void ajustarVisualizacao() {
		if (isBuscarXML()) {
			rdTodos.setText("Todas as contas");
			txtSistema.setVisible(false);
			ckContrato.setVisible(false);
			txtContrato.setVisible(false);
			ckConvenio.setVisible(false);
			txtConvenio.setVisible(false);
			ckFonteRecurso.setVisible(false);
			txtFonteRecurso.setVisible(false);
			ckEmpenho.setVisible(false);
			txtEmpenho.setVisible(false);
			jLabel4.setVisible(false);
			txtExercicio.setVisible(false);
			cknroConta.setVisible(false);
			txtNroConta.setVisible(false);
			ckSubelemento.setVisible(false);
			txtSubelemento.setVisible(false);
			ckReceita.setVisible(false);
			txtReceita.setVisible(false);
			ckFornecedor.setVisible(false);
			txtCodFornecedor.setVisible(false);
			txtFornecedor.setVisible(false);
			jSeparator6.setVisible(false);
			jSeparator2.setVisible(false);
			rdAnalitica.setVisible(false);
			rdSintetica.setVisible(false);
			ckSaldoAnterior.setVisible(false);
			labTitulo.setText("RAZÃO - XML");
			setSize(getWidth(), 320);
		}
	}

	/**
	 * Creates the widgets, wires their listeners to the handlers above and lays them out with
	 * GroupLayout; defaults set here are rdTodos, rdAnalitica and rdAnual.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		buttonGroup = new ButtonGroup();
		GroupRpt = new ButtonGroup();
		GroupOpt = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jLabel6 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		txtData1 = new EddyFormattedTextField();
		jLabel3 = new JLabel();
		txtData2 = new EddyFormattedTextField();
		rdTodos = new JRadioButton();
		rdConta = new JRadioButton();
		rdAnalitica = new JRadioButton();
		rdSintetica = new JRadioButton();
		jSeparator2 = new JSeparator();
		jSeparator4 = new JSeparator();
		txtPlano = new JComboBox<>();
		rdAnual = new JRadioButton();
		rdPeriodo = new JRadioButton();
		txtSistema = new JComboBox<>();
		jSeparator5 = new JSeparator();
		jSeparator6 = new JSeparator();
		ckContrato = new JCheckBox();
		txtContrato = new EddyFormattedTextField();
		txtConvenio = new EddyFormattedTextField();
		ckConvenio = new JCheckBox();
		txtSubelemento = new JComboBox<>();
		ckSubelemento = new JCheckBox();
		txtBusca = new EddyFormattedTextField();
		ckFornecedor = new JCheckBox();
		txtFornecedor = new JTextField();
		txtCodFornecedor = new EddyNumericField();
		ckFonteRecurso = new JCheckBox();
		txtFonteRecurso = new JComboBox<>();
		ckSaldoAnterior = new JCheckBox();
		txtReceita = new JComboBox<>();
		ckReceita = new JCheckBox();
		ckEmpenho = new JCheckBox();
		txtEmpenho = new EddyFormattedTextField();
		jLabel4 = new JLabel();
		txtExercicio = new EddyFormattedTextField();
		cknroConta = new JCheckBox();
		txtNroConta = new JTextField();

		// Closing the window disposes it, the same outcome as fechar.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		jPanel1.setBackground(new Color(249, 249, 244));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Dialog", Font.BOLD, 14 ));
		labTitulo.setText("RAZÃO");
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12 ));
		jLabel2.setText("Selecione as opções para a impressão");
		jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 281, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new BorderLayout());
		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setBackground(new Color(250, 250, 250));
		btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12 ));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnImprimir.setBackground(new Color(250, 250, 250));
		btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 12 ));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F6 - Imprimir");
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});

		jSeparator3.setBackground(new Color(238, 238, 238));
		jSeparator3.setForeground(new Color(183, 206, 228));
		btnVisualizar.setBackground(new Color(250, 250, 250));
		btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 12 ));
		btnVisualizar.setMnemonic('O');
		btnVisualizar.setText("F7 - Visualizar");
		btnVisualizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(294, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

		jPanel2.add(jPanel4, BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		pnlCorpo.setBackground(new Color(255, 255, 255));
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		txtData1.setForeground(new Color(0, 0, 255));
		txtData1.setFont(new Font("Dialog", Font.BOLD, 11 ));
		txtData1.setMask("##/##/####");
		txtData1.setName("");
		txtData1.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtData1FocusGained(evt);
			}
		});

		txtData1.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtData1KeyPressed(evt);
			}
		});

		jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		jLabel3.setText("à");
		txtData2.setForeground(new Color(0, 0, 255));
		txtData2.setFont(new Font("Dialog", Font.BOLD, 11 ));
		txtData2.setMask("##/##/####");
		txtData2.setName("");
		txtData2.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtData2FocusGained(evt);
			}
		});

		rdTodos.setBackground(new Color(254, 254, 254));
		buttonGroup.add(rdTodos);
		rdTodos.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		// rdTodos starts selected here too, but the constructor selects it again after the combo
		// fills.
		rdTodos.setSelected(true);
		rdTodos.setText("Por sistema:");
		rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdTodos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rdTodosActionPerformed(evt);
			}
		});

		rdConta.setBackground(new Color(254, 254, 254));
		buttonGroup.add(rdConta);
		rdConta.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		rdConta.setText("Somente a conta selecionada:");
		rdConta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdConta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rdContaActionPerformed(evt);
			}
		});

		rdAnalitica.setBackground(new Color(254, 254, 254));
		GroupRpt.add(rdAnalitica);
		rdAnalitica.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		rdAnalitica.setSelected(true);
		rdAnalitica.setText("Analítica");
		rdAnalitica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdSintetica.setBackground(new Color(254, 254, 254));
		GroupRpt.add(rdSintetica);
		rdSintetica.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		rdSintetica.setText("Sintética");
		rdSintetica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		txtPlano.setBackground(new Color(250, 250, 250));
		txtPlano.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		// Disabled until rdContaActionPerformed enables it, so the initial plan selection made
		// while filling cannot be changed by the user in system mode.
		txtPlano.setEnabled(false);
		txtPlano.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtPlanoActionPerformed(evt);
			}
		});

		rdAnual.setBackground(new Color(254, 254, 254));
		GroupOpt.add(rdAnual);
		rdAnual.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		rdAnual.setSelected(true);
		rdAnual.setText("Anual");
		rdAnual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdPeriodo.setBackground(new Color(254, 254, 254));
		GroupOpt.add(rdPeriodo);
		rdPeriodo.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		rdPeriodo.setText("Período:");
		rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdPeriodo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rdPeriodoActionPerformed(evt);
			}
		});

		txtSistema.setBackground(new Color(250, 250, 250));
		txtSistema.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		// Filling this combo fires this listener, which selects rdTodos.
		txtSistema.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtSistemaActionPerformed(evt);
			}
		});

		ckContrato.setBackground(new Color(254, 254, 254));
		ckContrato.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckContrato.setText("Contrato");
		txtContrato.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		txtContrato.setMask("####/####-########");
		txtContrato.setName("");
		txtContrato.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtContratoKeyPressed(evt);
			}
		});

		txtConvenio.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		txtConvenio.setMask("####/####");
		txtConvenio.setName("");
		txtConvenio.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtConvenioKeyPressed(evt);
			}
		});

		ckConvenio.setBackground(new Color(254, 254, 254));
		ckConvenio.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckConvenio.setText("Convênio:");
		txtSubelemento.setBackground(new Color(250, 250, 250));
		txtSubelemento.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		ckSubelemento.setBackground(new Color(254, 254, 254));
		ckSubelemento.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckSubelemento.setText("Somente o subelemento selecionado");
		// Enabled together with txtPlano only in single-account mode.
		txtBusca.setEnabled(false);
		txtBusca.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		txtBusca.setName("ID_CONTRATO");
		txtBusca.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtBuscaFocusLost(evt);
			}
		});

		ckFornecedor.setBackground(new Color(254, 254, 254));
		ckFornecedor.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckFornecedor.setText("Somente o fornecedor selecionado");
		txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11 ));
		txtFornecedor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtFornecedorFocusLost(evt);
			}
		});

		txtFornecedor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtFornecedorKeyPressed(evt);
			}
		});

		txtCodFornecedor.setDecimalFormat("");
		txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11 ));
		// Integer-only input supports the isInteger check in txtCodFornecedorKeyReleased.
		txtCodFornecedor.setIntegerOnly(true);
		txtCodFornecedor.setName("ID_FORNECEDOR");
		txtCodFornecedor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtCodFornecedorFocusLost(evt);
			}
		});

		txtCodFornecedor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtCodFornecedorKeyPressed(evt);
			}
			public void keyReleased(KeyEvent evt) {
				txtCodFornecedorKeyReleased(evt);
			}
		});

		ckFonteRecurso.setBackground(new Color(254, 254, 254));
		ckFonteRecurso.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckFonteRecurso.setText("Fonte de Recurso");
		txtFonteRecurso.setBackground(new Color(254, 254, 254));
		txtFonteRecurso.setFont(new Font("Dialog", Font.PLAIN, 12 ));
		txtFonteRecurso.setName("ID_FORNECEDOR");
		txtFonteRecurso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtFonteRecursoActionPerformed(evt);
			}
		});

		ckSaldoAnterior.setBackground(new Color(254, 254, 254));
		ckSaldoAnterior.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckSaldoAnterior.setText("Listar saldo anterior");
		txtReceita.setBackground(new Color(250, 250, 250));
		txtReceita.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		ckReceita.setBackground(new Color(254, 254, 254));
		ckReceita.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckReceita.setText("Somente a receita selecionada");
		ckEmpenho.setBackground(new Color(254, 254, 254));
		ckEmpenho.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		ckEmpenho.setText("Empenho");
		txtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		txtEmpenho.setName("");
		txtEmpenho.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtEmpenhoKeyPressed(evt);
			}
		});

		jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		jLabel4.setText("Exercício");
		txtExercicio.setFont(new Font("Dialog", Font.PLAIN, 11 ));
		txtExercicio.setName("");
		txtExercicio.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtExercicioKeyPressed(evt);
			}
		});

		cknroConta.setBackground(new Color(254, 254, 254));
		cknroConta.setFont(new Font("SansSerif", Font.PLAIN, 11 ));
		cknroConta.setText("Nro Conta Bancária");
		// The body lists filter groups top to bottom: system or account, annual or period,
		// contract, convenio and source, commitment and bank account, sub-element, revenue,
		// supplier, then report type.
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator4).add(jSeparator2).add(jSeparator6).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, txtSubelemento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(17, 17, 17).add(txtBusca, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(txtPlano, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtFornecedor)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(ckFornecedor).add(rdAnual).add(rdAnalitica).add(rdSintetica).add(rdTodos).add(rdConta).add(pnlCorpoLayout.createSequentialGroup().add(17, 17, 17).add(txtSistema, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)).add(ckSubelemento)).add(226, 226, 226)).add(pnlCorpoLayout.createSequentialGroup().add(ckContrato).addPreferredGap(LayoutStyle.RELATED).add(txtContrato, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(ckConvenio).addPreferredGap(LayoutStyle.RELATED).add(txtConvenio, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(ckFonteRecurso).add(6, 6, 6))).add(txtFonteRecurso, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, txtReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(ckReceita).add(pnlCorpoLayout.createSequentialGroup().add(rdPeriodo).addPreferredGap(LayoutStyle.RELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(ckSaldoAnterior)).add(pnlCorpoLayout.createSequentialGroup().add(ckEmpenho).addPreferredGap(LayoutStyle.RELATED).add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(txtExercicio, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(cknroConta).addPreferredGap(LayoutStyle.UNRELATED).add(txtNroConta, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))).add(0, 0, Short.MAX_VALUE))))).addContainerGap()).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(0, 275, Short.MAX_VALUE).add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 275, Short.MAX_VALUE))));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdTodos).addPreferredGap(LayoutStyle.RELATED).add(txtSistema, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdConta).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtPlano, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator4, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdAnual).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(rdPeriodo).add(ckSaldoAnterior)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckContrato).add(txtContrato, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(ckConvenio).add(txtConvenio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtFonteRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(ckFonteRecurso)).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckEmpenho).add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel4).add(txtExercicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(cknroConta).add(txtNroConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(6, 6, 6).add(ckSubelemento).addPreferredGap(LayoutStyle.RELATED).add(txtSubelemento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(4, 4, 4).add(ckReceita).addPreferredGap(LayoutStyle.RELATED).add(txtReceita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(ckFornecedor).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdAnalitica).addPreferredGap(LayoutStyle.RELATED).add(rdSintetica).addContainerGap(35, Short.MAX_VALUE)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(0, 281, Short.MAX_VALUE).add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 282, Short.MAX_VALUE))));
		getContentPane().add(pnlCorpo, BorderLayout.CENTER);
		// pack sizes the dialog to the preferred layout; ajustarVisualizacao later overrides the
		// height in XML mode.
		pack();
	}// </editor-fold>
}
