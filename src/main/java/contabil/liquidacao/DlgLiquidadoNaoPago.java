/*
 * A modal Swing dialog collects filters for a report of liquidated but unpaid empenhos, turns them
 * into one SQL string and hands that string to RptLiquidadoNaoPago. The four-argument constructor
 * builds the form, fills the recurso combo from CONTABIL_RECURSO and clears its selection. The
 * Imprimir and Visualizar actions, by button or by F6/F7, dispose the dialog and then call ok. ok
 * joins a base SELECT, a WHERE chosen by tipo, the filter clauses and an ORDER BY. The two
 * supplier fields share the fornecedor_encontrado flag: each lookup sets it, and leaving the code
 * field clears both fields when the last lookup failed.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.RptLiquidadoNaoPago;

public class DlgLiquidadoNaoPago extends HotkeyDialog {

    /**
     * Holds only rdTodos and rdSelecao, so exactly one of the two is on. ok tests rdSelecao's
     * model against this group. The three sort radios are kept out of it.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * When checked, ok sets opt 1 and sorts by ficha first. chkFornecedor is tested after it and
     * overrides it.
     */
    private JCheckBox chkFicha;
    /**
     * When checked, ok sets opt 2 and sorts by supplier name. It is tested after chkFicha, so it
     * wins when both are checked.
     */
    private JCheckBox chkFornecedor;
    /**
     * Adds the overdue-and-unpaid subquery in ok. Toggling it also shows or hides the sort
     * controls.
     */
    private JCheckBox chkVencidos;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    /**
     * Read only in ok. When it is off and tipo is "EMO", ok overwrites both date fields with the
     * whole exercise.
     */
    private JCheckBox ckPeriodo;
    /**
     * Enables the numeric ID_RECURSO range made from txtRecurso1 and txtRecurso2. This is separate
     * from the single-recurso combo choice.
     */
    private JCheckBox ckRecurso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * The three sort radios share no ButtonGroup. ok gives rdData precedence, then rdFornecedor,
     * then rdRecurso, and any of them sets opt 4.
     */
    private JRadioButton rdData;
    private JRadioButton rdFornecedor;
    private JRadioButton rdRecurso;
    private JRadioButton rdSelecao;
    private JRadioButton rdTodos;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private JTextField txtFornecedor;
    /**
     * Items are CampoValor pairs: masked code plus name as the label, raw ID_RECURSO as the id. ok
     * reads the id only when rdSelecao is on.
     */
    private JComboBox txtRecurso;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;

    /**
     * "EMO" selects current-exercise orçamentário empenhos. Any other value selects empenhos of
     * earlier exercises, with TIPO_DESPESA 'EMR' or 'SER'.
     */
    private String tipo;
    private String anula;
    /**
     * Starts as the caller's title, shown in labTitulo. ok overwrites it with a fixed text chosen
     * by tipo before passing it to the report.
     */
    private String titulo;
    
    /**
     * Builds three panels: a header at NORTH, a button bar at SOUTH and the filter body at CENTER.
     * It wires every listener to the private handlers below and finally packs the window. The
     * layouts use org.jdesktop.layout.GroupLayout, with javax.swing.GroupLayout size constants in
     * some calls.
     */
    private void initComponents() {

        Group = new javax.swing.ButtonGroup();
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
        jSeparator1 = new javax.swing.JSeparator();
        ckPeriodo = new javax.swing.JCheckBox();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdTodos = new javax.swing.JRadioButton();
        rdSelecao = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        txtRecurso = new javax.swing.JComboBox<>();
        ckRecurso = new javax.swing.JCheckBox();
        txtRecurso1 = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        txtRecurso2 = new componente.EddyNumericField();
        chkFicha = new javax.swing.JCheckBox();
        ckFornecedor = new javax.swing.JCheckBox();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        chkFornecedor = new javax.swing.JCheckBox();
        chkVencidos = new javax.swing.JCheckBox();
        jSeparator6 = new javax.swing.JSeparator();
        jLabel5 = new javax.swing.JLabel();
        rdData = new javax.swing.JRadioButton();
        rdFornecedor = new javax.swing.JRadioButton();
        rdRecurso = new javax.swing.JRadioButton();

        // Closing with the window button disposes the dialog without reaching ok, so no report
        // runs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("EMPENHOS LIQUIDADOS NÃO PAGOS");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath. The image must be present, because ImageIcon
        // fails on a null URL from getResource.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // Header layout: title and subtitle stacked on the left, with the icon pushed to the right
        // edge by a stretchable gap of at least 126.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 126, Short.MAX_VALUE)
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
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header goes NORTH, the button bar SOUTH (232) and the form CENTER (526). Only the
        // form takes extra height when the window grows.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to a private handler. The same actions are also reachable
        // through eventoF5, eventoF6 and eventoF7.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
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
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A stretchable leading gap of at least 129 keeps the three buttons right-aligned. The
        // separator above them spans the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(129, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckPeriodo.setOpaque(false);
        // The handler does nothing. ok reads ckPeriodo.isSelected() directly, so only its state at
        // confirm time matters.
        ckPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckPeriodoActionPerformed(evt);
            }
        });

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckFicha.setOpaque(false);

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The mask gives dd/mm/yyyy text. ok writes "01/01/" and "31/12/" plus the exercise in the
        // same shape, then passes the text to Util.parseSqlDate and Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtData1ActionPerformed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        // rdTodos starts selected, so no single-recurso restriction applies unless the user picks
        // rdSelecao.
        Group.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os empenhos");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdTodos.setOpaque(false);

        Group.add(rdSelecao);
        rdSelecao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSelecao.setText("Somente o recurso selecionado");
        rdSelecao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSelecao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdSelecao.setOpaque(false);

        txtRecurso.setBackground(new java.awt.Color(250, 250, 250));
        txtRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
        ckRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckRecurso.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckRecurso.setOpaque(false);

        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("ao");

        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N

        chkFicha.setBackground(new java.awt.Color(255, 255, 255));
        chkFicha.setText("Imprimir o relatório agrupado por ficha");

        ckFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        ckFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFornecedor.setText("Fornecedor");
        ckFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFornecedor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckFornecedor.setOpaque(false);

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Focus loss checks the flag left by the last code lookup, and key events drive the live
        // lookup. The handlers are txtCodFornecedorFocusLost, KeyPressed and KeyReleased.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Leaving the name field runs a name search that can replace both the code and the name.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        chkFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        chkFornecedor.setText("Imprimir o relatório agrupado por fornecedor");

        // Its listener shows or hides the sort controls. It starts unchecked, yet the constructor
        // makes those controls visible.
        chkVencidos.setText("Imprimir somente vencidos e não pagos");
        chkVencidos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkVencidosActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel5.setText("Ordenar por:");

        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdData.setText("Data de Vencimento");
        // rdData is wired to an empty handler. Its selection is read only in ok.
        rdData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdDataActionPerformed(evt);
            }
        });

        rdFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFornecedor.setText("Fornecedor");

        rdRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdRecurso.setText("Recurso");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout of the form. The 44-wide supplier code box is placed by a fixed 407
        // trailing gap, and txtFornecedor is offset 67 from the left edge, so the two sit on one
        // row.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(jSeparator5)
            .add(jSeparator6)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(txtRecurso, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdTodos)
                                    .add(rdSelecao)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(67, 67, 67)
                                        .add(txtFornecedor, javax.swing.GroupLayout.PREFERRED_SIZE, 391, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(txtCodFornecedor, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .add(407, 407, 407))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel5)
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(rdData)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(rdFornecedor)
                        .add(61, 61, 61)
                        .add(rdRecurso)
                        .add(71, 71, 71))
                    .add(chkFicha, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(ckFornecedor)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(ckPeriodo)
                                .add(35, 35, 35)
                                .add(txtData1, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .add(14, 14, 14)
                                .add(jLabel3)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(txtData2, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .add(chkFornecedor, javax.swing.GroupLayout.PREFERRED_SIZE, 438, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .add(chkVencidos)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(ckRecurso)
                                        .add(32, 32, 32)
                                        .add(txtRecurso1, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(ckFicha)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(txtFicha1, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel4)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtRecurso2, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel1)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(txtFicha2, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Vertical layout: recurso choice, supplier row, period, ficha and recurso ranges. A gap
        // of at least 80 comes before the three report checkboxes and the sort row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSelecao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRecurso, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(ckPeriodo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckFicha)
                    .add(txtFicha1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtFicha2, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckRecurso)
                    .add(txtRecurso1, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(txtRecurso2, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 80, Short.MAX_VALUE)
                .add(chkVencidos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkFicha)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator6, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdRecurso)
                    .add(rdFornecedor)
                    .add(rdData))
                .add(28, 28, 28))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes declared above. The caller only needs to
        // make it visible.
        pack();
    }

    /**
     * Disposes first and then builds the report in preview mode (visualizar true). dispose keeps
     * Swing component state, so ok can still read the fields.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Same as F6: print mode, with visualizar false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
        ok(false);
    }

    /**
     * Only sets visibility. A sort radio selected earlier stays selected while hidden, and ok
     * still applies it.
     */
    private void chkVencidosActionPerformed(ActionEvent evt) {
        if (chkVencidos.isSelected()) {
            jSeparator6.setVisible(true);
            rdData.setVisible(true);
            rdRecurso.setVisible(true);
            rdFornecedor.setVisible(true);
            jLabel5.setVisible(true);
        } else {
            jSeparator6.setVisible(false);
            rdData.setVisible(false);
            rdRecurso.setVisible(false);
            rdFornecedor.setVisible(false);
            jLabel5.setVisible(false);
        }

    }

    /**
     * Any key pressed in the name field ticks ckFornecedor, so the supplier filter is on without a
     * separate click.
     */
    private void txtFornecedorKeyPressed(java.awt.event.KeyEvent evt) {
        ckFornecedor.setSelected(true);
    }

    /**
     * Runs the name search on leaving the field. The result fills or clears both supplier fields
     * and sets fornecedor_encontrado.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Runs after every key release, so the lookup follows each keystroke. Typing "12" looks up ID
     * 1, then ID 12. Text that Util.isInteger rejects clears the name but leaves the flag as the
     * previous lookup set it.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {
        ckFornecedor.setSelected(true);
    }

    /**
     * Trusts the flag from the latest lookup. A code with no match, where buscarFornecedor(int)
     * returned "" and set the flag false, makes both fields blank on leaving.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * No action; the checkbox is read only when ok runs.
     */
    private void ckPeriodoActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtData1ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtDataVencto1ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void chkVencidos1ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rdSelecaoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * No action; ok picks the sort order from rdData.isSelected().
     */
    private void rdDataActionPerformed(java.awt.event.ActionEvent evt) {

    }

    protected void eventoF5() {
        fechar();
    }

    /**
     * Matches btnImprimir: dispose, then build the report with visualizar false.
     */
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    /**
     * Matches btnVisualizar: dispose, then preview with visualizar true.
     */
    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }

    /**
     * Looks up the name by ID within the current órgão. A null result from
     * Funcao.buscarNomeFornecedor means not found: the flag goes false and "" is returned for the
     * name field.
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
     * On a match, Funcao.buscarFornecedor returns a pair: index 0 fills the code field and index 1
     * fills the name. On null, both fields are cleared and the flag goes false.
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

    /**
     * Fills the combo with every recurso whose NIVEL is above 0, ordered by ID. Labels use the
     * "##.###.####" mask and keep the raw ID as the value. addItem appends, so each call adds a
     * full set of items.
     */
    private void preencherRecurso() {
        //preenche a combo de recursos
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL > 0 ORDER BY ID_RECURSO";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtRecurso.addItem(new CampoValor(Util.mascarar("##.###.####", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }

    }
    /**
     * ok sets this to true on both branches of the period test, so the report receives true
     * whenever it runs.
     */
    private boolean periodo = false;
    private boolean vencto = false;
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * Shared by both lookup methods and read only by txtCodFornecedorFocusLost. It starts false,
     * so leaving an untouched code field clears both fields.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * Only calls the superclass constructor and builds no components. The four-argument
     * constructor chains here with a null parent and modal true before calling initComponents.
     */
    public DlgLiquidadoNaoPago(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters: components must exist before the visibility calls and labTitulo.setText,
     * and acesso must be set before preencherRecurso queries with it. Adding the first item to an
     * empty combo selects it, so setSelectedIndex(-1) clears that. rdSelecao then stops ok until
     * the user picks a recurso.
     */
    public DlgLiquidadoNaoPago(Acesso acesso, String titulo, String tipo, String anula) {
        this((java.awt.Frame) null, true);
        initComponents();
        jSeparator6.setVisible(true);
        rdData.setVisible(true);
        rdRecurso.setVisible(true);
        rdFornecedor.setVisible(true);
        jLabel5.setVisible(true);
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo); 
        preencherRecurso();
        txtRecurso.setSelectedIndex(-1);
    }

    /**
     * Only disposes. ok calls it again at its end, after the report is shown.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the query in four parts: sql (SELECT and joins), where (tipo, órgão, exercise), cmd
     * (each filter begins with AND) and ord. It concatenates them and passes the result to the
     * report. opt tells the report which grouping was chosen: 0 default, 1 ficha, 2 fornecedor, 4
     * any sort radio.
     */
    private void ok(Boolean visualizar) {
        // Today as an SQL date literal. It is used only in the overdue subquery.
        String data_hoje = Util.parseSqlDate(Util.hoje());
        String where;
        // Both branches exclude anulação rows (ANULACAO = 'N') and restrict to the current órgão.
        // "EMO" takes only the current exercise, and any other tipo takes exercises before it.
        if (tipo.equals("EMO")) {
            where = "WHERE L.ANULACAO = 'N' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + "\n";
        } else {
            where = "WHERE L.ANULACAO = 'N' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio + "\n";
        }
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";

        // The LEFT JOIN to the ficha is followed by INNER JOINs on its função and parent função.
        // Rows without both drop out. Supplier, despesa, plano, compra and RCMS are optional joins
        // and may come back null.
        sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, \n"
                + "FH.ID_APLICACAO, FH.ID_UNIDADE, R.NOME AS RECURSO, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, \n"
                + "RC.ID_RCMS, E.TIPO_DESPESA, L.VENCIMENTO, PP.ID_PLANO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PP ON PP.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "\n"
                + "LEFT JOIN COMPRA CO ON CO.ID_COMPRA = E.ID_COMPRA AND CO.ID_ORGAO = E.ID_ORGAO AND CO.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "\n"
                + "LEFT JOIN RCMS RC ON RC.ID_RCMS = CO.ID_RCMS AND RC.ID_ORGAO = CO.ID_ORGAO AND RC.ID_EXERCICIO = CO.ID_EXERCICIO\n";
        // Sets the TIPO_DESPESA pair and the fixed report title. The title passed to the
        // constructor appears only in the dialog header.
        if (tipo.equals("EMO")) {
            cmd = "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'SEO')\n";
            titulo = "LISTAGEM EMPENHOS ORÇAMENTARIOS LIQUIDADOS NÃO PAGOS";
        } else {
            cmd = "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER')\n";
            titulo = "LISTAGEM GERAL DE RESTOS A PAGAR LIQUIDADOS NÃO PAGOS";
        }

        // rdSelecao with no combo item chosen returns with no report. Otherwise the chosen
        // CampoValor id filters FH.ID_APLICACAO.
        if (Group.isSelected(rdSelecao.getModel())) {
            if (txtRecurso.getSelectedIndex() == -1) {
                return;
            }
            cmd += "\n"
                    + "AND FH.ID_APLICACAO = " + Util.quotarStr(((CampoValor) txtRecurso.getSelectedItem()).getId()) + "\n";
        }

        // Filled only for an "EMO" period filter. It limits the anulação subquery at the end to
        // anulações dated up to the period's end.
        String dataAnulada = "";

        // For "EMO" this filters liquidation dates. For other tipo values the period only reaches
        // the subtitle and the report's date arguments.
        if (ckPeriodo.isSelected()) {
            periodo = true;

            if (tipo.equals("EMO")) {

                cmd += "\n"
                        + "AND L.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + "\n";
                dataAnulada += " AND LL.DATA <= " + Util.parseSqlDate(txtData2.getText()) + " ";
            }
            subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        } else {
            // When unchecked, "EMO" covers the whole exercise, and the fields are rewritten to
            // 01/01 and 31/12 so the subtitle and report dates match. Other tipo values keep
            // whatever text the fields hold.
            periodo = true;
            if (tipo.equals("EMO")) {
                txtData1.setText("01/01/" + Global.exercicio);
                txtData2.setText("31/12/" + Global.exercicio);

                cmd += "\n"
                        + "AND L.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + "\n";
            }

            subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        }

        // A start above the end, such as 9 to 3, returns with no report. A ParseException is
        // printed, and that case adds no ficha filter.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }

                cmd += "\n"
                        + "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + "\n";

                subtitulo += "FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Casts the recurso ID to integer so the range compares numbers rather than text. The two
        // ends are used as typed, with no order check.
        if (ckRecurso.isSelected()) {
            cmd += "\n"
                    + "and cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText());

            subtitulo += "RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }

        // Filters on the code field's text whenever the supplier checkbox is on. The typing
        // handlers tick that checkbox automatically.
        if (ckFornecedor.isSelected() && txtCodFornecedor.getText() != null) {
            cmd += "\n"
                    + "AND F.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText());
        }

        // Default order: recurso, função, subfunção, empenho. The later checks overwrite both opt
        // and ord. With chkFicha and rdData both set, the result is opt 4 and ORDER BY
        // L.VENCIMENTO.
        int opt = 0;
        ord = "\n"
                + "ORDER BY R.ID_RECURSO, FU.ID_FUNCAO, SF.ID_FUNCAO, E.ID_EMPENHO";

        if (chkFicha.isSelected()) {
            opt = 1;
            ord = "\n"
                    + "ORDER BY FH.ID_FICHA, R.ID_RECURSO, FU.ID_FUNCAO, SF.ID_FUNCAO, E.ID_EMPENHO";
        }

        if (chkFornecedor.isSelected()) {
            opt = 2;
            ord = "\n"
                    + "ORDER BY F.NOME";
        }

        // else-if gives rdData precedence over rdFornecedor and rdFornecedor over rdRecurso,
        // because all three can be on at once.
        if (rdData.isSelected()) {
            opt = 4;
            ord = "\nORDER BY L.VENCIMENTO";
        } else if (rdFornecedor.isSelected()) {
            opt = 4;
            ord = "\nORDER BY F.NOME";
        } else if (rdRecurso.isSelected()) {
            opt = 4;
            ord = "\nORDER BY R.ID_RECURSO";
        }

        // Limits the list to liquidations due before today that have no payment recorded in the
        // current exercise and órgão. The subquery also restricts to empenhos of the same
        // exercises as the outer filter. data_hoje is taken once at the top of this method.
        if (chkVencidos.isSelected()) {
            cmd += "\n"
                    + "AND L.ID_REGEMPENHO IN (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE L.VENCIMENTO < " + data_hoje + "\n"
                    + "AND L.ID_REGEMPENHO NOT IN (SELECT ID_REGEMPENHO \n"
                    + "FROM CONTABIL_PAGAMENTO WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")\n"
                    + "AND E.ID_EXERCICIO " + (tipo.equals("EMO") ? "= " : "< ") + Global.exercicio
                    + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")\n";

        }

        // Keeps a liquidação only if its ID is at or above the highest ID of an anulação of the
        // same empenho with value not above its own, up to dataAnulada's date when set. For
        // liquidações 10 and 15 with anulação 12, 10 drops out and 15 stays. With no such
        // anulação, coalesce returns the row's own ID and the test passes.
        cmd +="\n"
                + "and (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and LL.ANULACAO = 'S' and ll.valor <= l.valor "+ dataAnulada+"), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is null)";

        // Writes the full query to standard output on every run.
        System.out.println(sql + where + cmd + ord);

        // The field text is converted by Util.brToJavaDate for the report. For a non-"EMO" run
        // with the period unchecked, this is whatever text the date fields still hold.
        String data1 = Util.brToJavaDate(txtData1.getText());
        String data2 = Util.brToJavaDate(txtData2.getText());
        
        // visualizar carries the button's choice: true for preview (Visualizar, F7) and false for
        // print (Imprimir, F6). The subtitle joins the period, ficha and recurso parts in order.
        RptLiquidadoNaoPago rpt = new RptLiquidadoNaoPago(this, acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, tipo, true, data1, data2, opt, periodo);
        rpt.exibirRelatorio();
        fechar();
        
    }
}
