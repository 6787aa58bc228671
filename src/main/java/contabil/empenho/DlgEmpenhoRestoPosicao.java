/*
 * Shows a modal print dialog for the position of carried-over commitments (TIPO_DESPESA 'EMR') of
 * the current órgão from exercises before Global.exercicio. On print or preview it turns the
 * chosen options into one SQL query and hands it to one of four report classes. The supplier
 * fields share the fornecedor_encontrado flag: both buscarFornecedor lookups set it, and the code
 * field's focus-lost handler wipes both fields while it is false. ok builds the optional supplier
 * and resource filters, a four-branch UNION that labels each commitment by function area, and an
 * ORDER BY chosen from the layout and grouping options, then disposes the dialog. The Acesso
 * constructor is the one that builds the widgets and stores the Acesso object that the lookups and
 * reports receive.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.RptRestoPosicao;
import relatorio.RptRestoPosicao1;
import relatorio.RptRestoPosicaoCompleto;
import relatorio.RptRestoPosicaoUnidade;

/**
 * The eventoF5, eventoF6 and eventoF7 overrides do what the Cancelar, Imprimir and Visualizar
 * buttons do, matching the F-key prefixes in those buttons' labels.
 */
public class DlgEmpenhoRestoPosicao extends HotkeyDialog {

	/**
	 * Report heading built in ok from the typed cut-off date and passed to whichever report is
	 * created; it is rebuilt on every call.
	 */
	private String titulo;
	/**
	 * Set by the Acesso constructor after initComponents; supplier lookups and every report
	 * receive it, so a dialog built with the other constructor alone leaves it null.
	 */
	private Acesso acesso;

	/**
	 * True only while the most recent supplier lookup, by code or by name, found a match; it
	 * starts false and is read when the code field loses focus.
	 */
	private boolean fornecedor_encontrado = false;

	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	private ButtonGroup buttonGroup1;
	/**
	 * Starts selected; besides choosing between the two Sintético reports in ok, it is one of the
	 * two inputs that decide whether ckAgruparExercRec is enabled.
	 */
	private JCheckBox chkEmissao;
	private JCheckBox chkRestosPagos;
	/**
	 * ok reads this with isSelected both for the ORDER BY and for RptRestoPosicao1, so its ticked
	 * state counts whatever its enabled state is.
	 */
	private JCheckBox ckAgruparExercRec;
	/**
	 * When ticked, ok adds a resource range filter built from txtRecurso1 and txtRecurso2; a key
	 * press in txtRecurso1 ticks it.
	 */
	private JCheckBox ckRecurso;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private JRadioButton rdCompleto;
	/**
	 * A check box despite its prefix and outside buttonGroup1, so the supplier filter combines
	 * with any of the three layouts.
	 */
	private JCheckBox rdFornecedor;
	private JRadioButton rdSintetico;
	private JRadioButton rdUnidade;
	private EddyNumericField txtCodFornecedor;
	/**
	 * Cut-off date; ok does nothing while its text is empty.
	 */
	private EddyFormattedTextField txtData;
	private JTextField txtFornecedor;
	private EddyNumericField txtRecurso1;
	private EddyNumericField txtRecurso2;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Builds the form: a grey header at the top, the options panel in the centre and the
		// button bar at the bottom, wiring each listener to a handler method below.
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		labTitulo = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		btnCancelar = new javax.swing.JButton();
		btnImprimir = new javax.swing.JButton();
		jSeparator3 = new javax.swing.JSeparator();
		btnVisualizar = new javax.swing.JButton();
		pnlCorpo = new javax.swing.JPanel();
		txtData = new componente.EddyFormattedTextField();
		jLabel1 = new javax.swing.JLabel();
		chkEmissao = new javax.swing.JCheckBox();
		rdSintetico = new javax.swing.JRadioButton();
		rdUnidade = new javax.swing.JRadioButton();
		chkRestosPagos = new javax.swing.JCheckBox();
		txtCodFornecedor = new componente.EddyNumericField();
		txtFornecedor = new javax.swing.JTextField();
		rdFornecedor = new javax.swing.JCheckBox();
		ckAgruparExercRec = new javax.swing.JCheckBox();
		txtRecurso1 = new componente.EddyNumericField();
		ckRecurso = new javax.swing.JCheckBox();
		txtRecurso2 = new componente.EddyNumericField();
		jLabel4 = new javax.swing.JLabel();
		rdCompleto = new javax.swing.JRadioButton();

		// Closing the window disposes it, which has the same effect as fechar.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");

		jPanel1.setBackground(new java.awt.Color(237, 237, 237));
		jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

		labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		labTitulo.setText("IMPRIMIR");

		jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		jLabel2.setText("Selecione as opções para a impressão");

		// Loads the header icon from the classpath; if the image were absent, getResource would
		// return null and the ImageIcon constructor would throw.
		jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(labTitulo)
								.add(jLabel2))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 103, Short.MAX_VALUE)
								.add(jLabel6)
								.addContainerGap())
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup()
										.add(labTitulo)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(jLabel2)
										.add(0, 0, Short.MAX_VALUE))
										.add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
										.addContainerGap())
				);

		getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

		jPanel4.setBackground(new java.awt.Color(237, 237, 237));
		jPanel4.setOpaque(false);

		btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
		btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		btnCancelar.setMnemonic('C');
		// The F5 prefix matches eventoF5, which also calls fechar; the F6 and F7 prefixes below
		// match eventoF6 and eventoF7 the same way.
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
		btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F6 - Imprimir");
		btnImprimir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});

		jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

		btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
		btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		btnVisualizar.setMnemonic('O');
		btnVisualizar.setText("F7 - Visualizar");
		btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel4Layout.createSequentialGroup()
						.addContainerGap()
						.add(btnImprimir)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(btnVisualizar)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(btnCancelar)
						.addContainerGap(19, Short.MAX_VALUE))
						.add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
				);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
						.add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
				);

		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
						.add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

		txtData.setForeground(new java.awt.Color(0, 0, 255));
		txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		// The mask takes two, two and four digits separated by slashes; ok passes that text to
		// Util.parseSqlDate and to the title.
		txtData.setMask("##/##/####");
		txtData.setName(""); 

		jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		jLabel1.setText("Posição de resto a pagar até:");

		chkEmissao.setBackground(new java.awt.Color(255, 255, 255));
		chkEmissao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		// Together with rdSintetico starting selected, this initial state satisfies the enabling
		// rule, so ckAgruparExercRec starts enabled.
		chkEmissao.setSelected(true);
		chkEmissao.setText("Emissão separando processados e não processados");
		chkEmissao.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkEmissaoActionPerformed(evt);
			}
		});

		rdSintetico.setBackground(new java.awt.Color(255, 255, 255));
		// buttonGroup1 holds rdSintetico, rdUnidade and rdCompleto, so one layout is selected at a
		// time; ok tests them in that order.
		buttonGroup1.add(rdSintetico);
		rdSintetico.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdSintetico.setSelected(true);
		rdSintetico.setText("Sintético");
		rdSintetico.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdSinteticoActionPerformed(evt);
			}
		});

		rdUnidade.setBackground(new java.awt.Color(255, 255, 255));
		buttonGroup1.add(rdUnidade);
		rdUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdUnidade.setText("Ordenado por exercício e número de empenho");
		rdUnidade.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdUnidadeActionPerformed(evt);
			}
		});

		chkRestosPagos.setBackground(new java.awt.Color(255, 255, 255));
		chkRestosPagos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		chkRestosPagos.setSelected(true);
		chkRestosPagos.setText("Incluir restos pagos");

		txtCodFornecedor.setDecimalFormat("");
		txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		// Integer-only entry; the key-release handler still checks Util.isInteger before calling
		// Integer.parseInt.
		txtCodFornecedor.setIntegerOnly(true);
		txtCodFornecedor.setName("ID_FORNECEDOR"); 
		// On leaving the field, a code whose last lookup failed is wiped together with the name,
		// so it does not stay in the field to be used by ok.
		txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtCodFornecedorFocusLost(evt);
			}
		});
		// Each key release repeats the lookup, so the name follows the code as it is typed.
		txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				txtCodFornecedorKeyReleased(evt);
			}
		});

		txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		// Leaving the name field runs a similarity search on the typed name, which then fills or
		// clears both supplier fields.
		txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtFornecedorFocusLost(evt);
			}
		});

		rdFornecedor.setBackground(new java.awt.Color(255, 255, 255));
		rdFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdFornecedor.setText("Somente o fornecedor selecionado");

		ckAgruparExercRec.setBackground(new java.awt.Color(255, 255, 255));
		ckAgruparExercRec.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
		ckAgruparExercRec.setText("Agrupar por recurso e exercicio");
		ckAgruparExercRec.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ckAgruparExercRec.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ckAgruparExercRecActionPerformed(evt);
			}
		});

		txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
		txtRecurso1.setDecimalFormat("");
		txtRecurso1.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
		txtRecurso1.setIntegerOnly(true);
		txtRecurso1.setName(""); 
		// Typing in the start field ticks ckRecurso; txtRecurso2 has no such listener, so entering
		// only an end value leaves the filter off.
		txtRecurso1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtRecurso1KeyPressed(evt);
			}
		});

		ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
		ckRecurso.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
		ckRecurso.setText("Recurso:");
		ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
		txtRecurso2.setDecimalFormat("");
		txtRecurso2.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
		txtRecurso2.setIntegerOnly(true);
		txtRecurso2.setName(""); 

		jLabel4.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
		jLabel4.setText("ao");

		rdCompleto.setBackground(new java.awt.Color(255, 255, 255));
		buttonGroup1.add(rdCompleto);
		rdCompleto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		rdCompleto.setText("Completo");
		rdCompleto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rdCompletoActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		// chkEmissao and chkRestosPagos are indented 21 pixels under the radio buttons, and
		// ckAgruparExercRec a further 21, showing which layout each option belongs to.
		pnlCorpoLayout.setHorizontalGroup(
				pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(pnlCorpoLayout.createSequentialGroup()
						.addContainerGap()
						.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(rdFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
								.add(pnlCorpoLayout.createSequentialGroup()
										.add(21, 21, 21)
										.add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
										.add(pnlCorpoLayout.createSequentialGroup()
												.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(pnlCorpoLayout.createSequentialGroup()
																.add(jLabel1)
																.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																.add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																.add(pnlCorpoLayout.createSequentialGroup()
																		.add(ckRecurso)
																		.add(5, 5, 5)
																		.add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(jLabel4)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.add(rdSintetico)
																		.add(pnlCorpoLayout.createSequentialGroup()
																				.add(21, 21, 21)
																				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																						.add(pnlCorpoLayout.createSequentialGroup()
																								.add(21, 21, 21)
																								.add(ckAgruparExercRec))
																								.add(chkEmissao)
																								.add(chkRestosPagos)))
																								.add(rdUnidade)
																								.add(rdCompleto))
																								.add(0, 61, Short.MAX_VALUE)))
																								.addContainerGap())
				);
		// From top to bottom: date, resource range, Sintético with its two sub-options, Completo
		// with restos pagos, the ordered layout, then the supplier check box and its code and name
		// fields.
		pnlCorpoLayout.setVerticalGroup(
				pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(pnlCorpoLayout.createSequentialGroup()
						.addContainerGap()
						.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(jLabel1)
								.add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.add(15, 15, 15)
								.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(ckRecurso)
										.add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(jLabel4)
										.add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(21, 21, 21)
										.add(rdSintetico)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(chkEmissao)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(ckAgruparExercRec)
										.add(12, 12, 12)
										.add(rdCompleto)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(chkRestosPagos)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(rdUnidade)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(rdFornecedor)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
												.add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
												.addContainerGap(15, Short.MAX_VALUE))
				);

		getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

		// pack sizes the dialog to its components' preferred sizes.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Visualizar passes true as ok's visualizar flag and Imprimir passes false; ok hands the flag
	 * unchanged to the report constructor.
	 */
	private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
		ok(true);
	}//GEN-LAST:event_btnVisualizarActionPerformed

	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
		fechar();
	}//GEN-LAST:event_btnCancelarActionPerformed

	private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
		ok(false);
	}//GEN-LAST:event_btnImprimirActionPerformed

	/**
	 * Runs after the key-release lookups, so the flag reflects the code now in the field. Example:
	 * typing 999 with no matching supplier sets the flag false, and leaving the field clears both
	 * 999 and the empty name.
	 */
	private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
		if (!fornecedor_encontrado) {
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}
	}//GEN-LAST:event_txtCodFornecedorFocusLost

	/**
	 * Example: typing 1 then 2 looks up supplier 1 and then 12, each lookup resetting
	 * fornecedor_encontrado; if 12 has no match the name becomes empty and the flag false.
	 * Non-integer text, including an emptied field, clears only the name and leaves the flag as
	 * the last lookup set it.
	 */
	private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
		if (Util.isInteger(txtCodFornecedor.getText()))
			txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
		else
			txtFornecedor.setText("");
	}//GEN-LAST:event_txtCodFornecedorKeyReleased

	/**
	 * The String overload updates the flag and both fields itself and returns nothing.
	 */
	private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
		buscarFornecedor(txtFornecedor.getText());
	}//GEN-LAST:event_txtFornecedorFocusLost

	/**
	 * The same enabling rule is repeated in four handlers because a click on each of them can
	 * change one of its two inputs. Example: choosing the ordered layout finds rdSintetico
	 * unselected and disables the grouping box.
	 */
	private void chkEmissaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkEmissaoActionPerformed
		if(rdSintetico.isSelected() && chkEmissao.isSelected())
			ckAgruparExercRec.setEnabled(true);
		else
			ckAgruparExercRec.setEnabled(false);
	}//GEN-LAST:event_chkEmissaoActionPerformed

	private void rdSinteticoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdSinteticoActionPerformed
		if(rdSintetico.isSelected() && chkEmissao.isSelected())
			ckAgruparExercRec.setEnabled(true);
		else
			ckAgruparExercRec.setEnabled(false);
	}//GEN-LAST:event_rdSinteticoActionPerformed

	private void rdUnidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdUnidadeActionPerformed
		if(rdSintetico.isSelected() && chkEmissao.isSelected())
			ckAgruparExercRec.setEnabled(true);
		else
			ckAgruparExercRec.setEnabled(false);
	}//GEN-LAST:event_rdUnidadeActionPerformed

	/**
	 * A click on the box itself changes neither input, and it can only be clicked while enabled,
	 * so here the rule keeps it enabled.
	 */
	private void ckAgruparExercRecActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckAgruparExercRecActionPerformed
		if(rdSintetico.isSelected() && chkEmissao.isSelected())
			ckAgruparExercRec.setEnabled(true);
		else
			ckAgruparExercRec.setEnabled(false);
	}//GEN-LAST:event_ckAgruparExercRecActionPerformed

	/**
	 * Any key pressed in the field, not only a digit, ticks ckRecurso; unticking it is left to the
	 * user.
	 */
	private void txtRecurso1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRecurso1KeyPressed
		ckRecurso.setSelected(true);
	}//GEN-LAST:event_txtRecurso1KeyPressed

    private void rdCompletoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdCompletoActionPerformed
    }//GEN-LAST:event_rdCompletoActionPerformed

	/**
	 * Hotkey counterpart of the Cancelar button.
	 */
	protected void eventoF5() {
		fechar();
	}

	/**
	 * Hotkey counterpart of Imprimir: builds the report for printing.
	 */
	protected void eventoF6() {
		ok(false);
	}

	/**
	 * Hotkey counterpart of Visualizar: builds the report for preview.
	 */
	@Override
	protected void eventoF7() {
		ok(true);
	}

	/**
	 * Only calls the superclass; it neither builds the widgets nor sets acesso, which the Acesso
	 * constructor does after delegating here.
	 */
	public DlgEmpenhoRestoPosicao(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Modal and without an owner frame; initComponents does not read acesso, so storing it
	 * afterwards is enough for the handlers that use it.
	 */
	public DlgEmpenhoRestoPosicao(Acesso acesso) {
		this(null, true);
		initComponents();

		this.acesso = acesso;
	}

	/**
	 * Used both by Cancelar and at the end of ok, so every completed report request also closes
	 * the dialog.
	 */
	private void fechar() {
		dispose();
	}

	/**
	 * Returns early, leaving the dialog open, when the date is empty or the supplier filter lacks
	 * a code; otherwise builds the query, shows one report and disposes the dialog.
	 */
	private void ok(Boolean visualizar) {
		// An empty date aborts without any message, unlike the supplier check below.
		if (txtData.getText().equals(""))
			return;

		// Each fragment starts with a newline and AND so it can be appended straight after the
		// exercise condition of every branch; left empty they add nothing.
		String whereFornecedor = "";
		String whereRecurso = "";
		if (rdFornecedor.isSelected()) {
			// Ticking the supplier box without a code warns and keeps the dialog open for
			// correction.
			if (txtCodFornecedor.getText().length() == 0) {
				Util.mensagemAlerta("Selecione o fornecedor!");
				return;
			}

			// The field's text becomes the compared number; with code 15 the fragment reads "and
			// e.ID_FORNECEDOR = 15".
			whereFornecedor = "\nand e.ID_FORNECEDOR = " + txtCodFornecedor.getText();
		}

		// Both bounds go through Util.parseSqlInt, and the cast compares resource codes
		// numerically; for bounds 100 and 199 a code "150" is included, and SQL BETWEEN with the
		// larger bound first matches no row.
		if (ckRecurso.isSelected())
			whereRecurso = "\nand cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + "\nand " + Util.parseSqlInt(txtRecurso2.getText());

		// Assigned below from the grouping option; the ordered layout replaces it before its
		// report is built.
		String ord = "";

		// Four SELECTs with the same joins and columns, each limited to the current órgão,
		// TIPO_DESPESA 'EMR', ID_EXERCICIO below Global.exercicio and both optional filters. The
		// label column classifies rows by function FU and subfunction SU: '1 - ENSINO' is FU '12'
		// with SU '361' or '365'; '2 - SAÚDE' is FU '10'; the two '3 - OUTROS' branches take FU
		// outside '10' and '12' with SU outside '361' and '365', or FU '12' with SU outside those,
		// and only they require QUITADO 'N' or null. UNION drops duplicate rows.
		String sql = "SELECT '1 - ENSINO', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
				"FH.ID_APLICACAO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME, O.ID_TRIBUNAL, UA.ID_TRIBUNAL, UE.ID_TRIBUNAL\n" +
				"FROM CONTABIL_EMPENHO E\n" +
				"LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
				"LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
				"LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
				"WHERE FU.ID_FUNCAO = '12' AND SU.ID_FUNCAO IN ('361', '365') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + whereFornecedor + whereRecurso + "\n" +
				"UNION\n" +
				"SELECT '2 - SAÚDE', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
				"FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME, O.ID_TRIBUNAL, UA.ID_TRIBUNAL, UE.ID_TRIBUNAL\n" +
				"FROM CONTABIL_EMPENHO E\n" +
				"LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
				"LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
				"LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
				"\nLEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
				"WHERE FU.ID_FUNCAO = '10' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + whereFornecedor + whereRecurso + "\n" +
				"UNION\n" +
				"SELECT '3 - OUTROS', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
				"FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME, O.ID_TRIBUNAL, UA.ID_TRIBUNAL, UE.ID_TRIBUNAL\n" +
				"FROM CONTABIL_EMPENHO E\n" +
				"LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
				"LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
				"LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
				"\nLEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
				"WHERE FU.ID_FUNCAO NOT IN ('10', '12') AND SU.ID_FUNCAO NOT IN ('361', '365') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + "\nAND (E.QUITADO = 'N' OR E.QUITADO IS NULL) " + whereFornecedor + whereRecurso + "\n" +
				"UNION\n" +
				"SELECT '3 - OUTROS', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
				"FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME, O.ID_TRIBUNAL, UA.ID_TRIBUNAL, UE.ID_TRIBUNAL\n" +
				"FROM CONTABIL_EMPENHO E\n" +
				"LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
				"LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
				"LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
				"LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
				"LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
				"\nLEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
				"WHERE FU.ID_FUNCAO IN ('12') AND SU.ID_FUNCAO NOT IN ('361', '365') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + "\nAND (E.QUITADO = 'N' OR E.QUITADO IS NULL) " + whereFornecedor + whereRecurso;

		// The cut-off date appears only here and as the date argument of each report; the query
		// itself has no date condition.
		titulo = "POSIÇÃO DO RESTO A PAGAR ATÉ " + txtData.getText();
		
		// ORDER BY positions refer to the select list: 1 label, 2 E.DATA, 3 E.ID_EMPENHO, 11
		// E.ID_EXERCICIO, 12 resource code and name. Grouping sorts by exercise, date, number,
		// label and resource; otherwise by label, date and number, so Ensino rows precede Saúde
		// and Outros.
		if(ckAgruparExercRec.isSelected())
			ord = "\nORDER BY 11, 2, 3, 1, 12 ";
		else
			ord = "\nORDER BY 1, 2, 3";
                
                System.out.println(sql + ord);

		// Sintético picks between two reports by chkEmissao, and only RptRestoPosicao1 receives
		// the grouping choice.
		if(rdSintetico.isSelected()) {
                    if(!chkEmissao.isSelected()) {
                            RptRestoPosicao rpt = new RptRestoPosicao(this, acesso, visualizar, sql + ord, 
                                                    titulo, Util.parseSqlDate(txtData.getText()));
                            rpt.exibirRelatorio();
                    }
                    else {
                            RptRestoPosicao1 rpt = new RptRestoPosicao1(this, acesso, visualizar, sql + ord, titulo, Util.parseSqlDate(txtData.getText()), 
                                    ckAgruparExercRec.isSelected());
                            rpt.exibirRelatorio();
                    }
                }
                else if(rdUnidade.isSelected()) {
                    // The ordered layout replaces the sort with exercise then date, so
                    // ckAgruparExercRec has no effect here, and passes false as the report's last
                    // argument.
                    ord = "\nORDER BY 11, 2";
                    RptRestoPosicaoUnidade rpt = new RptRestoPosicaoUnidade(this, acesso, visualizar, sql + ord, titulo, Util.parseSqlDate(txtData.getText()), false);
                    rpt.exibirRelatorio();
                }
                else {
                    // Reached when Completo is selected. chkRestosPagos ("Incluir restos pagos") is
                    // passed only to this report.
                    RptRestoPosicaoCompleto rpt = new RptRestoPosicaoCompleto(this, acesso, visualizar, sql + ord, titulo, 
                                Util.parseSqlDate(txtData.getText()), chkRestosPagos.isSelected());
                    rpt.exibirRelatorio();
                }

		// Disposes once the chosen report's exibirRelatorio call returns, for print and preview
		// alike.
		fechar();
	}

	/**
	 * Returns the supplier's name, or "" when Funcao.buscarNomeFornecedor returns null, and
	 * records which case occurred in fornecedor_encontrado for the focus-lost handler.
	 */
	private String buscarFornecedor(int id_fornecedor) {
		String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

		if (saida != null) {
			fornecedor_encontrado = true;
			return saida;
		}

		fornecedor_encontrado = false;
		return "";
	}

	/**
	 * Searches by name through Funcao.buscarFornecedor under the heading "Fornecedores similares";
	 * a non-null result is read as id at index 0 and name at index 1.
	 */
	private void buscarFornecedor(String nome) {
		String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);

		if (fornecedor != null) {
			fornecedor_encontrado = true;
			txtCodFornecedor.setText(fornecedor[0]);
			txtFornecedor.setText(fornecedor[1]);
		}
		else {
			// A failed search clears both fields and the flag, so neither stale code nor stale
			// name remains.
			fornecedor_encontrado = false;
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}
	}

}
