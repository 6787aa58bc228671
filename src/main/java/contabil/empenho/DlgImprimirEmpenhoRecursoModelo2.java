/*
 * Collects filter and sort choices for a resource-grouped report of commitments, liquidations,
 * annulments, variations or payments, turns them into one SQL string and hands it to
 * RptEmpenhoRecursoModelo2 to print or preview. The tipo code given to the constructor picks the
 * base query in ok, and the checkboxes add clauses to it. ok reads the components when it runs, so
 * a filter counts only if its checkbox is ticked at that moment. The two supplier fields share the
 * fornecedor_encontrado flag. The buscarFornecedor overloads set it, and the focus-loss handler of
 * the code field reads it. Typing in a range or supplier field ticks that filter's checkbox, so
 * the user rarely has to tick it by hand.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import relatorio.RptEmpenhoRecursoModelo2;

/**
 * Non-modal dialog with no owner frame. Its behaviour depends on the final tipo, titulo and acesso
 * fields, which the constructor sets after the components are built.
 */
public class DlgImprimirEmpenhoRecursoModelo2 extends HotkeyDialog {

    /**
     * Hotkey hook from HotkeyDialog. F5 closes the dialog just like the Cancel button, because
     * both go through fechar.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 runs the report with visualizar false. This is the same path as btnImprimir, so the two
     * cannot drift apart.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 runs the report with visualizar true, matching btnVisualizar.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Builds the whole window: a grey header in NORTH, the filter body in CENTER and the button
     * bar in SOUTH. It also attaches every listener. It must run before any component field is
     * touched, which is why the constructor calls it first.
     */
    private void initComponents() {
        // GroupOrdem, created next, holds the four sort radios so that exactly one order is
        // chosen. buttonGroup1 holds the two listing-style radios, and ok reads rdContinua from
        // that group.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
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
        ckPeriodo = new javax.swing.JCheckBox();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        labFicha = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdData = new javax.swing.JRadioButton();
        rdFicha = new javax.swing.JRadioButton();
        rdValor = new javax.swing.JRadioButton();
        ckFornecedor = new javax.swing.JCheckBox();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        ckRecurso = new javax.swing.JCheckBox();
        txtRecurso1 = new componente.EddyNumericField();
        txtRecurso2 = new componente.EddyNumericField();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        rdDivididaRecurso = new javax.swing.JRadioButton();
        rdContinua = new javax.swing.JRadioButton();
        ordemDesp = new javax.swing.JRadioButton();
        chkModalidade = new javax.swing.JCheckBox();
        chkSemContrato = new javax.swing.JCheckBox();

        // Closing the window frees it in the same way fechar does, so nothing stays open after the
        // title-bar close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath. The image must be packaged at that path when the
        // dialog is built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // The layout classes come from the org.jdesktop swing-layout library, not from
        // javax.swing. The title and subtitle stack on the left and the icon sits on the right. A
        // gap with preferred size 142 and no upper bound between them lets the header widen.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 142, Short.MAX_VALUE)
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

        // The header goes in the NORTH slot of the content pane. The SOUTH and CENTER slots are
        // filled further down.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // The button bar is fixed at 50 pixels high. Its inner panel fills it through a
        // BorderLayout CENTER.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only forwards to its handler. The handlers call the same fechar or ok used
        // by the F-key hooks, so a click and a key do the same thing.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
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
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // The separator spans the full width. The three buttons are right-aligned, in the order
        // print, preview, cancel, with a fixed 64-pixel margin after the last one.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .add(64, 64, 64))
        );
        // Vertically, a 10-pixel separator sits above the buttons, which share a baseline,
        // followed by an 18-pixel bottom gap.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(18, 18, 18))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // ckPeriodo is the only filter checkbox with an action listener. A user click that ticks
        // it fills in default dates through ckPeriodoActionPerformed.
        ckPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckPeriodoActionPerformed(evt);
            }
        });

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The ficha range fields accept integers only. Their key listeners tick ckFicha, so
        // entering a range enables the filter.
        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        labFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labFicha.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Both date fields use a day/month/year mask. ok checks the text again with Util.isDate
        // before using it.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // Only the start-date field has a key listener. Typing in txtData2 alone does not tick
        // ckPeriodo.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtData1KeyReleased(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Date order is the default sort, so a run with no change to the radios orders by resource
        // and then by the date column of the chosen tipo.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdValor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdValor.setText("Odem de valor");
        rdValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        ckFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckFornecedor.setText("Fornecedor:");
        ckFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The supplier code field is integer-only. Its value goes into the SQL through
        // Util.parseSqlInt when ckFornecedor is ticked.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // When the code field loses focus, it relies on the flag left by the last lookup. A code
        // that matched no supplier is cleared instead of being kept.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // keyPressed only ticks the checkbox. The lookup runs on keyReleased because by then the
        // typed character is already in the field's text.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Leaving the name field runs a name search. That search either fills both supplier fields
        // or clears them both.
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

        ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
        ckRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The resource range fields work like the ficha ones. Any key press in them ticks
        // ckRecurso.
        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N
        txtRecurso1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRecurso1KeyPressed(evt);
            }
        });

        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N
        txtRecurso2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRecurso2KeyPressed(evt);
            }
        });

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel4.setText("à");

        // The listing-style radios sit in their own titled panel, separate from the sort radios.
        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Listagem", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)));
        jPanel5.setOpaque(false);

        rdDivididaRecurso.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdDivididaRecurso);
        rdDivididaRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Divided listing is the default. It affects the RECURSO column built for EOA and the
        // report constructor chosen for every tipo except PGO.
        rdDivididaRecurso.setSelected(true);
        rdDivididaRecurso.setText("Dividida por recurso");
        rdDivididaRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdContinua.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdContinua);
        rdContinua.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdContinua.setText("Contínua");
        rdContinua.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(rdDivididaRecurso)
                .add(124, 124, 124)
                .add(rdContinua)
                .addContainerGap(101, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdDivididaRecurso)
                    .add(rdContinua))
                .addContainerGap())
        );

        // ordemDesp joins the other sort radios in GroupOrdem. The constructor hides it for every
        // tipo except PGO, which is the only branch where ok gives it an ORDER BY.
        ordemDesp.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(ordemDesp);
        ordemDesp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ordemDesp.setText("Ordem de Despesa (subelemento) e Data");
        ordemDesp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkModalidade.setBackground(new java.awt.Color(255, 255, 255));
        chkModalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkModalidade.setText("Imprimir Contrato e Modalidade da Licitação");
        chkModalidade.setBorder(null);

        // chkSemContrato is read only in the PGO branch of ok. There it limits payments to
        // commitments with a null or empty contract.
        chkSemContrato.setBackground(new java.awt.Color(255, 255, 255));
        chkSemContrato.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkSemContrato.setText("Imprimir Pagamentos sem Contrato");
        chkSemContrato.setBorder(null);

        // The body layout puts the three range filters in a grid of checkbox, start field, label
        // and end field. Below them come the checkboxes and supplier row, then the sort radios and
        // finally the listing panel.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFornecedor))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rdData)
                            .add(chkModalidade)
                            .add(ckFornecedor)
                            .add(rdFicha)
                            .add(rdValor)
                            .add(chkSemContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 279, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(ckPeriodo)
                                    .add(ckFicha)
                                    .add(ckRecurso))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(txtRecurso1, 0, 1, Short.MAX_VALUE)
                                    .add(txtFicha1, 0, 1, Short.MAX_VALUE)
                                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel3)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                            .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(labFicha))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                            .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))))
                            .add(ordemDesp))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the period end-date pair is placed in a parallel group beside the three
        // range rows. That pair lines up with the period row rather than taking a row of its own.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(ckPeriodo)
                            .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(ckFicha)
                            .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labFicha)
                            .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4)
                            .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(ckRecurso)))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel3)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkModalidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(chkSemContrato)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdData)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFicha)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdValor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ordemDesp)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes given above, and setResizable(false)
        // keeps that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on every focus loss of the name field, even when the text is unchanged. The search
     * result overwrites both supplier fields.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Each key release looks the code up again. Typing 1 then 2 queries supplier 1 and then
     * supplier 12. Text that is not an integer, such as an empty field after deleting, blanks the
     * name without a lookup. In that case the flag keeps its previous value.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        if (Util.isInteger(txtCodFornecedor.getText())) {
            this.txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            this.txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    /**
     * The flag starts false, so tabbing through the code field before any successful lookup clears
     * both fields. A successful lookup by code or by name sets it true and keeps the entry.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Ticking the checkbox in code with setSelected does not fire an ActionEvent. Typing a date
     * therefore enables the period filter without overwriting the dates with the defaults from
     * ckPeriodoActionPerformed.
     */
    private void txtData1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyReleased
        if (!ckPeriodo.isSelected()) {
            ckPeriodo.setSelected(true);
        }
    }//GEN-LAST:event_txtData1KeyReleased

    /**
     * Preview button. It calls ok(true), the same call the F7 hook makes.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Cancel button. It disposes the dialog through fechar.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print button. It calls ok(false), the same call the F6 hook makes.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Any key press ticks ckFicha, including keys that leave the text unchanged such as the arrow
     * keys. Nothing here unticks it.
     */
    private void txtFicha1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFicha1KeyPressed
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha1KeyPressed

    private void txtFicha2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFicha2KeyPressed
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha2KeyPressed

    /**
     * Any key press in either resource field ticks ckRecurso, so the range filter is applied on
     * the next run.
     */
    private void txtRecurso1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRecurso1KeyPressed
        ckRecurso.setSelected(true);
    }//GEN-LAST:event_txtRecurso1KeyPressed

    private void txtRecurso2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRecurso2KeyPressed
        ckRecurso.setSelected(true);
    }//GEN-LAST:event_txtRecurso2KeyPressed

    /**
     * Any key press in either supplier field ticks ckFornecedor. Once the filter is ticked, ok
     * adds the supplier clause using whatever code field holds.
     */
    private void txtCodFornecedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyPressed
        ckFornecedor.setSelected(true);
    }//GEN-LAST:event_txtCodFornecedorKeyPressed

    private void txtFornecedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFornecedorKeyPressed
        ckFornecedor.setSelected(true);
    }//GEN-LAST:event_txtFornecedorKeyPressed

    /**
     * Fills the dates only when the box has just been ticked, and unticking leaves the text alone.
     * The range runs from the first day of the competence month to 31/12 of the competence year.
     * For month 3, strZero turns "3" into "03", giving a start of 01/03/ followed by the year.
     */
    private void ckPeriodoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckPeriodoActionPerformed
        if (ckPeriodo.isSelected()) {
            txtData1.setText("01/" + Util.Texto.strZero(Global.Competencia.mes + "", 2) + "/" + Global.Competencia.ano);
            txtData2.setText("31/12/" + Global.Competencia.ano);
        }
    }//GEN-LAST:event_ckPeriodoActionPerformed

    /**
     * Releases the dialog. Every cancel path, the button and F5, ends here.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds and emits the report on a new thread, so the dialog stays responsive while the query
     * and the report run. The thread reads the Swing components when it starts, so the values in
     * the fields at that moment are the ones used. visualizar decides preview or print and is
     * passed straight to the report.
     */
    private void ok(final boolean visualizar) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                
                // where, orderBy and subtitulo are only ever appended to or assigned. Each active
                // filter adds its own clause and its own piece of subtitle.
                String where = "", orderBy = "", sql = "", subtitulo = "";
                String sql_sem_contrato = "";
                String caminhoRpt = caminho;
                // condicao_periodo becomes a BETWEEN clause on exercise years. The ERA, LEO and
                // EOA branches use it. LER and PGO use ano_fim alone.
                String condicao_periodo = "";
                int ano_inicio = 0, ano_fim = 0;

                // Validation runs only when the period box is ticked and both dates are non-blank.
                // Otherwise the year range falls back to the logged exercise.
                if (ckPeriodo.isSelected() && txtData1.getText().trim().length() > 0 && txtData2.getText().trim().length() > 0) {
                    // An invalid date shows an alert and leaves run early. No query or report is
                    // produced, and the dialog stays open for a correction.
                    if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
                        Util.mensagemAlerta("Data inválida!");
                        return;
                    }
                    // Takes the year of each date. If both dates fall in the same year, the clause
                    // covers a single year. Dates spanning two years give a range covering both.
                    ano_inicio = Util.getAno(Util.extrairDate(txtData1.getText()));
                    ano_fim = Util.getAno(Util.extrairDate(txtData2.getText()));
                    condicao_periodo = " BETWEEN " + ano_inicio + " AND " + ano_fim;
                } else {
                    // Without a usable period, both bounds equal Global.exercicio, so the BETWEEN
                    // matches only that exercise.
                    ano_fim = Global.exercicio;
                    ano_inicio = ano_fim;
                    condicao_periodo = " BETWEEN " + ano_inicio + " AND " + ano_fim;
                }

                // The exact tipo string selects the base SELECT and the type-specific WHERE. Later
                // steps branch only on its first letter, L, E or P, to choose the date column.
                if (tipo.equals("ERA")) {
                    // Each variation row can show only one liquidation document, so the subquery
                    // returns a single row per commitment.
                    String sql_documento = "(select first 1 L.DOCUMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = EMR.ID_REGEMPENHO)";
                    // ERA reads CONTABIL_VARIACAO under the alias E. It joins the EMR commitment
                    // with NUMERO 0 and shows the variation value with its sign flipped. The left
                    // joins to events and plan accounts can repeat a row, and DISTINCT collapses
                    // the identical ones.
                    sql = "select DISTINCT E.DATA, EMR.ID_EMPENHO, EMR.ID_EXERCICIO, F.NOME as FORNECEDOR, D.ID_DESPESA || ' - ' || D.NOME as DESPESA, "
                            + sql_documento + " as DOCUMENTO, (E.valor * -1) as VALOR, R.ID_RECURSO || ' - ' || R.NOME as RECURSO , OI.ID_ORDEM from CONTABIL_VARIACAO E\n"
                            + "inner join CONTABIL_EMPENHO EMR on EMR.ID_EMPENHO = E.ID_EMPENHO and EMR.ID_EXERCICIO = E.ANO and EMR.ID_ORGAO = E.ID_ORGAO and EMR.TIPO_DESPESA = 'EMR' and EMR.NUMERO = 0\n"
                            + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = EMR.ID_FICHA and FD.ID_ORGAO = EMR.ID_ORGAO and FD.ID_EXERCICIO = EMR.ID_EXERCICIO\n"
                            + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = EMR.ID_SUBELEMENTO\n"
                            + "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n"
                            + "inner join FORNECEDOR F on F.ID_FORNECEDOR = EMR.ID_FORNECEDOR and F.ID_ORGAO = EMR.ID_ORGAO\n"
                            + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = EMR.ID_REGEMPENHO\n"
                            + "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = e.ID_FICHA AND EV.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                            + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                            + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n";
                    // The cutoffs compare the logged exercise, not the years of the chosen period.
                    // The first branch filters on a fixed list of fichas, and the later two filter
                    // on debit or credit plan accounts with different code lists.
                    if (Global.exercicio < 2013) {
                        where = "where E.ID_EXERCICIO " + condicao_periodo + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                                + " and E.ID_FICHA IN (8,50,53,54) ";
                    } else if (Global.exercicio < 2018) {
                        where = "where E.ID_EXERCICIO " + condicao_periodo + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ((PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n"
                                + "or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') ))\n";
                    } else {
                        where = "where E.ID_EXERCICIO " + condicao_periodo + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ((PD.id_plano in ( '631990000', '632990000', '896220400') or  PC.id_plano in ( '631990000', '632990000', '896220400') )\n"
                                + "or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') ))\n";
                    }
                    // Hides the ficha controls from within the worker thread. Hiding them does not
                    // untick ckFicha, so a ficha range ticked earlier is still added to the WHERE
                    // for this run.
                    ckFicha.setVisible(false);
                    labFicha.setVisible(false);
                    txtFicha1.setVisible(false);
                    txtFicha2.setVisible(false);
                    rdFicha.setVisible(false);
                } else if (tipo.equals("LEO")) {
                    // LEO lists liquidations of ordinary commitment types. The commitment label
                    // appends the number only when it is non-zero: 45 with number 2 becomes "45 /
                    // 2", and 45 with number 0 stays "45". The DESPESA text is separated with tab
                    // characters.
                    sql = "select L.DATA, E.ID_EXERCICIO, case E.NUMERO when 0 then E.ID_EMPENHO else E.ID_EMPENHO || ' / ' || E.NUMERO end as ID_EMPENHO, F.NOME as FORNECEDOR, FD.ID_FICHA || '\t - ' || D.ID_DESPESA || '\t ' || D.NOME as DESPESA, L.DOCUMENTO, L.VALOR, R.ID_RECURSO || ' - ' || R.NOME as RECURSO , OI.ID_ORDEM from CONTABIL_LIQUIDACAO L\n"
                            + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                            + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                            + "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n"
                            + "inner join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO\n"
                            + "\n"
                            + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n";
                    where = "where E.ID_EXERCICIO " + condicao_periodo + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " and E.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA')";
                } else if (tipo.equals("EOA")) {
                    // EOA reads the rows with TIPO_DESPESA EOA. It joins them back to the matching
                    // EMO row, A, by empenho, number, body and exercise, and takes the supplier,
                    // subelement and ficha exercise from that original.
                    String sql_documento = "(select first 1 L.DOCUMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = E.ID_REGEMPENHO)";
                    sql = "select E.DATA, E.ID_EXERCICIO, E.ID_EMPENHO || '/' || E.NUMERO AS ID_EMPENHO, F.NOME as FORNECEDOR, FD.ID_FICHA || ' - ' || D.ID_DESPESA || ' ' || D.NOME as DESPESA, "
                            + sql_documento + " as DOCUMENTO, E.VALOR, OI.ID_ORDEM, ";
                    // A continuous listing shows only the resource id in RECURSO. A divided
                    // listing shows the id and name, for example "1 - " followed by the name.
                    if (rdContinua.isSelected()) {
                        sql += "R.ID_RECURSO AS RECURSO ";
                    } else {
                        sql += "R.ID_RECURSO || ' - ' || R.NOME as RECURSO ";
                    }
                    sql += "\nfrom CONTABIL_EMPENHO E\n"
                            + "inner join CONTABIL_EMPENHO A on A.ID_EMPENHO = E.ID_EMPENHO and A.NUMERO = E.NUMERO and A.ID_ORGAO = E.ID_ORGAO and A.ID_EXERCICIO = E.ID_EXERCICIO and A.TIPO_DESPESA = 'EMO'\n"
                            + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = A.ID_ORGAO and FD.ID_EXERCICIO = A.ID_EXERCICIO\n"
                            + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = A.ID_SUBELEMENTO\n"
                            + "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n"
                            + "inner join FORNECEDOR F on F.ID_FORNECEDOR = A.ID_FORNECEDOR and F.ID_ORGAO = A.ID_ORGAO\n"
                            + "\n"
                            + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n";
                    where = "where E.ID_EXERCICIO " + condicao_periodo + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " and E.TIPO_DESPESA in ('EOA')";
                } else if (tipo.equals("LER")) {
                    // LER shows liquidations made in ano_fim of commitments from earlier
                    // exercises. The label always carries the exercise, for example "45 / 2 - "
                    // followed by the year, and "45 - " followed by the year when the number is 0.
                    sql = "select L.DATA, E.ID_EXERCICIO, case E.NUMERO when 0 then E.ID_EMPENHO || ' - ' || E.ID_EXERCICIO else E.ID_EMPENHO || ' / ' || E.NUMERO || ' - ' || E.ID_EXERCICIO end as ID_EMPENHO, F.NOME as FORNECEDOR, FD.ID_FICHA || ' - ' || D.ID_DESPESA || ' ' || D.NOME as DESPESA, L.DOCUMENTO, L.VALOR, R.ID_RECURSO || ' - ' || R.NOME as RECURSO , OI.ID_ORDEM from CONTABIL_LIQUIDACAO L\n"
                            + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                            + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                            + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                            + "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n"
                            + "inner join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO\n"
                            + "\n"
                            + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n";
                    where = "where E.ID_EXERCICIO < " + ano_fim + " and extract(year from L.DATA) = " + ano_fim + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " and E.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ";
                } else if (tipo.equals("PGO")) {

                    // Only the PGO branch reads this box. It keeps commitments whose contract is
                    // null or an empty string.
                    if (chkSemContrato.isSelected()) {
                        sql_sem_contrato = "\nand (E.ID_CONTRATO IS NULL OR E.ID_CONTRATO = '')";
                    }

                    // Extra LEI column: the highest agreement code linked to the same ficha,
                    // exercise, body and agreement as the commitment. It is concatenated into the
                    // SELECT only when ordemDesp is selected.
                    String sql_lei = "\n,(SELECT max(c.ID_CODIGO)\n"
                            + "FROM CONTABIL_CONVENIO C \n"
                            + "inner join CONTABIL_CONVENIO_FICHA CF on cf.ID_CONVENIO = c.ID_CONVENIO and cf.ID_ORGAO = cf.ID_ORGAO\n"
                            + "WHERE cf.ID_FICHA  = fd.ID_FICHA\n"
                            + "AND cf.ID_EXERCICIO = fd.ID_EXERCICIO\n"
                            + "AND cf.ID_ORGAO = fd.ID_ORGAO\n"
                            + "and cf.ID_CONVENIO = e.ID_CONVENIO) as LEI";
                    // The highest liquidation document of the paid commitment. max keeps the
                    // subquery to one value even when there are several liquidations.
                    String sql_documento = "\n(select max(L.DOCUMENTO) from CONTABIL_LIQUIDACAO L where \n"
                            + "L.ID_REGEMPENHO = P.ID_REGEMPENHO)";
                    // PGO lists payments. Unlike the other branches, it joins the resource through
                    // P.ID_RECURSO instead of the ficha's application. It also adds bank account,
                    // modality, contract and price-registration columns, and CONTRATO is coalesced
                    // to an empty string.
                    sql = "select distinct P.DATA, E.ID_EXERCICIO, E.ID_EMPENHO, case E.NUMERO when 0 then E.ID_EMPENHO || ' - ' || E.ID_EXERCICIO else \n"
                            + "E.ID_EMPENHO || ' / ' || E.NUMERO || ' - ' || E.ID_EXERCICIO end as ID_EMPENHO, \n"
                            + "F.NOME as FORNECEDOR, FD.ID_FICHA, D.ID_DESPESA \n"
                            + "|| ' ' || D.NOME as DESPESA, " + sql_documento + " AS DOCUMENTO, P.VALOR, R.ID_RECURSO || \n"
                            + "' - ' || R.NOME as RECURSO, FD.ID_APLICACAO AS RECURSO1, CO.NUMERO||' '||CO.NOME AS CONTA " + (ordemDesp.isSelected() ? sql_lei : "") + ", OI.ID_ORDEM, LM.NOME AS MODALIDADE, COALESCE(E.ID_CONTRATO, '') AS CONTRATO, E.ID_ATAREGISTRO\n\n"
                            + "from CONTABIL_PAGAMENTO P\n\n"
                            + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n\n"
                            + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n\n"
                            + "INNER JOIN LICITACAO_MODALIDADE LM ON LM.ID_MODALIDADE = E.ID_MODALIDADE\n\n"
                            + "LEFT JOIN CONTABIL_CONTRATO CC on CC.ID_CONTRATO = E.ID_CONTRATO\n"
                            + "inner join CONTABIL_CONTA CO on CO.ID_CONTA = P.ID_CONTA and CO.ID_ORGAO = P.ID_ORGAO\n\n"
                            + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n\n"
                            + "inner join CONTABIL_RECURSO R on R.ID_RECURSO = P.ID_RECURSO\n\n"
                            + "inner join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO\n"
                            + "LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO ";
                    where = "\nwhere extract(year from P.DATA) = " + ano_fim + "\n" + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nand E.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') " + sql_sem_contrato;
                }

                // The supplier clause uses the code field as parsed by Util.parseSqlInt. The code
                // and name shown go into the subtitle.
                if (ckFornecedor.isSelected()) {
                    where += "\nand F.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText());
                    subtitulo += "FORNECEDOR: " + txtCodFornecedor.getText() + " " + txtFornecedor.getText();
                }

                // The date column depends on the first letter of tipo. It is L.DATA for LEO and
                // LER, E.DATA for ERA and EOA (for ERA, E is the variation table) and P.DATA for
                // PGO.
                if (ckPeriodo.isSelected()) {

                    if (tipo.substring(0, 1).equals("L")) {
                        where += "\nand L.DATA between " + Util.parseSqlDate(txtData1.getText()) + " and " + Util.parseSqlDate(txtData2.getText());
                    } else if (tipo.substring(0, 1).equals("E")) {
                        where += "\nand E.DATA between " + Util.parseSqlDate(txtData1.getText()) + " and " + Util.parseSqlDate(txtData2.getText());
                    } else if (tipo.substring(0, 1).equals("P")) {
                        where += "\nand P.DATA between " + Util.parseSqlDate(txtData1.getText()) + " and " + Util.parseSqlDate(txtData2.getText());
                    }
                    subtitulo += "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
                }

                // A row passes if either the joined resource R or the resource stored on the E
                // alias falls in the range. Both are cast to integer so that the comparison is
                // numeric.
                if (ckRecurso.isSelected()) {
                    where += "\nand (cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText())
                            + " and " + Util.parseSqlInt(txtRecurso2.getText()) +
                            "\nor cast(E.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText())
                            + " and " + Util.parseSqlInt(txtRecurso2.getText()) + ")\n";
                    // The subtitle shows the parsed range bounds, not the raw field text.
                    subtitulo += " RECURSO " + Util.parseSqlInt(txtRecurso1.getText()) + " AO " + Util.parseSqlInt(txtRecurso2.getText());
                }

                // The ficha range filters the E alias and adds nothing to the subtitle.
                if (ckFicha.isSelected()) {
                    where += "\nand E.ID_FICHA between " + Util.parseSqlInt(txtFicha1.getText()) + " and "
                            + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                }

                // Every order option sorts first by resource, so each
                // resource's rows stay together.
                if (rdData.isSelected()) {

                    // The secondary sort key is the same date column that the period filter uses
                    // for this tipo.
                    if (tipo.substring(0, 1).equals("L")) {
                        orderBy = "\norder by R.ID_RECURSO, L.DATA";
                    } else if (tipo.substring(0, 1).equals("P")) {
                        orderBy = "\norder by R.ID_RECURSO, P.DATA";
                    } else if (tipo.substring(0, 1).equals("E")) {
                        orderBy = "\norder by R.ID_RECURSO, E.DATA";
                    }

                } else if (rdFicha.isSelected()) {
                    // Sorts by the ficha of the FD alias, which every query joins.
                    orderBy = "\norder by R.ID_RECURSO, FD.ID_FICHA";
                } else if (rdValor.isSelected()) {
                    // E.VALOR comes from the E alias. For LEO, LER and PGO that is the commitment
                    // value, not the liquidation or payment value shown in the row.
                    orderBy = "\norder by R.ID_RECURSO, E.VALOR";
                } else if (ordemDesp.isSelected()) {

                    // Only tipo values starting with P get this ORDER BY, adding subelement and
                    // payment date after the resource.
                    if (tipo.substring(0, 1).equals("P")) {
                        orderBy = "\norder by R.ID_RECURSO, D.ID_REGDESPESA, P.DATA";
                    }

                    // The report path is read only in the PGO branch below. It applies to this
                    // run only; the field keeps the default path for later runs.
                    // orderBy is set here only for tipo starting with P.
                    caminhoRpt = "/rpt/empenhorecurso_modelo1_desp.jasper";
                }

                RptEmpenhoRecursoModelo2 rpt;

                // Writes the complete statement to standard output before the report runs.
                System.out.println(sql + where + orderBy);

                // PGO uses the short constructor and then sets the report path for this run. The
                // other tipos pass an extra 1, and continuous listing also passes true.
                if (tipo.equals("PGO")) {
                    rpt = new RptEmpenhoRecursoModelo2(acesso, visualizar, sql + where + orderBy, titulo, subtitulo);
                    rpt.setUrl(caminhoRpt);
                } else if (rdContinua.isSelected()) {
                    rpt = new RptEmpenhoRecursoModelo2(acesso, visualizar, sql + where + orderBy, titulo, subtitulo, 1, true);
                } else {
                    rpt = new RptEmpenhoRecursoModelo2(acesso, visualizar, sql + where + orderBy, titulo, subtitulo, 1);
                }

                // Failures raised while emitting the report are shown through Util.erro.
                // Exceptions thrown while the SQL is being built are not caught here.
                try {
                    rpt.emitirRelatorio();
                } catch (Exception ex) {
                    Util.erro("Falha ao gerar relatório.", ex);
                }
            }
        };
        // ok returns at once. Each click or hotkey starts its own thread and report.
        thread.start();
    }

    /**
     * Lookup by code. It sets the shared flag and returns the name, or an empty string when no
     * supplier matches, so the caller can put the result straight into txtFornecedor.
     */
    private String buscarFornecedor(int id_fornecedor) {

        // The search is limited to the current body, Global.Orgao.id.
        String saida = Funcao.buscarNomeFornecedor(this.acesso, Global.Orgao.id, id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Lookup by name. The result array holds the code at index 0 and the name at index 1. A null
     * result clears both fields and lowers the flag.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(this.acesso, Global.Orgao.id, nome, "Fornecedores similares", false);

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
     * The dialog is non-modal and has no owner. The components are built before the final fields
     * are assigned, which works because initComponents reads none of them.
     */
    public DlgImprimirEmpenhoRecursoModelo2(Acesso acesso, String titulo, String tipo) {
        super((java.awt.Frame) null, false);
        initComponents();
        centralizar();
        this.acesso = acesso;
        this.tipo = tipo;
        this.titulo = titulo;
        // The header title set during initComponents is replaced by the caller's title.
        labTitulo.setText(titulo);
        // Only PGO has an ORDER BY for the subelement-and-date sort, so every other tipo hides
        // that radio.
        if (!tipo.equals("PGO")) {
            ordemDesp.setVisible(false);
        }
    }

    /**
     * Last lookup result, written by both buscarFornecedor overloads. Only
     * txtCodFornecedorFocusLost reads it.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Default compiled report path. ok copies it into a local for each run and may swap it for the
     * subelement-order layout for PGO.
     */
    private String caminho = "/rpt/empenhorecurso_modelo1.jasper";
    /**
     * Report kind code: ERA, LEO, EOA, LER or PGO. It fixes the base query and, through its first
     * letter, the date column used for filtering and sorting.
     */
    private final String tipo;
    private final java.lang.String titulo;
    /**
     * Database access handle, passed to the supplier lookups and to every report instance.
     */
    private final Acesso acesso;
    /**
     * Sort radios: date, ficha, value and subelement-plus-date. ok checks them in that order.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * Holds the divided and continuous listing radios.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkModalidade;
    private javax.swing.JCheckBox chkSemContrato;
    private javax.swing.JCheckBox ckFicha;
    private javax.swing.JCheckBox ckFornecedor;
    private javax.swing.JCheckBox ckPeriodo;
    private javax.swing.JCheckBox ckRecurso;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labFicha;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JRadioButton ordemDesp;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdContinua;
    private javax.swing.JRadioButton rdData;
    private javax.swing.JRadioButton rdDivididaRecurso;
    private javax.swing.JRadioButton rdFicha;
    private javax.swing.JRadioButton rdValor;
    /**
     * Supplier code. The name lookups update it, and the supplier filter reads it.
     */
    private componente.EddyNumericField txtCodFornecedor;
    /**
     * Period start. Its year sets ano_inicio and, through the date clause, the first day included.
     */
    private componente.EddyFormattedTextField txtData1;
    /**
     * Period end. Its year becomes ano_fim, which the LER and PGO filters use on their own.
     */
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyNumericField txtFicha1;
    private componente.EddyNumericField txtFicha2;
    private javax.swing.JTextField txtFornecedor;
    private componente.EddyNumericField txtRecurso1;
    private componente.EddyNumericField txtRecurso2;
    // End of variables declaration//GEN-END:variables
}
