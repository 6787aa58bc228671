/*
 * Builds an abstract Swing dialog that collects filters and an ordering for printing empenhos,
 * then hands control to a subclass. The title constructor lays out a gray header, a white body and
 * a bottom bar. The body holds number, date and ficha range fields, option checkboxes and ordering
 * radio buttons; the bar holds print, preview and cancel buttons. Print and preview, by button or
 * by the F6 and F7 handlers, first dispose the dialog and then call the empty imprimir or
 * visualizar hooks. A subclass overrides those hooks and reads the user's choices through the
 * public getters. Typing in a number or date field ticks the matching filter checkbox, and the
 * date getters abort with an alert and an exception when a date is invalid.
 */
package contabil;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The output itself comes from a subclass overriding imprimir and visualizar, since both are empty
 * here; each getter reads its component's state at the moment it is called, not a saved copy.
 */
public abstract class ModeloEmissaoEmpenho extends HotkeyDialog {

    /**
     * Makes the three ordering radio buttons mutually exclusive; rdEmpenho starts selected, so one
     * ordering is set even if the user never touches them.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkBanco;
    private JCheckBox chkCovid;
    private JCheckBox chkData;
    private JCheckBox chkEmissao;
    private JCheckBox chkEmpSomenteLicitacao;
    private JCheckBox chkFicha;
    /**
     * Public, unlike most controls, so code outside the class can read or set the "not yet
     * printed" filter directly as well as through getNaoImpresso.
     */
    public JCheckBox chkNaoImpresso;
    private JCheckBox chkNumero;
    /**
     * Public because no getter exists for this checkbox, so direct field access is the only way
     * callers can read the "only with resource balance" option.
     */
    public JCheckBox chkSaldoRecurso;
    private JCheckBox chkUsuario;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblFicha;
    private JLabel lblUsuario;
    /**
     * Protected so subclasses can add their own controls to the white body panel that occupies the
     * dialog's center.
     */
    protected JPanel pnlCorpo;
    private JRadioButton rdData;
    private JRadioButton rdEmpenho;
    private JRadioButton rdFicha;
    /**
     * Start of the date range; it and txtData2 are read back as text and checked only when
     * getData1 or getData2 is called.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Lower bound of the empenho number range, paired with txtEmpenho2 as the upper bound; both
     * take integers only.
     */
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    /**
     * Ficha range bounds, hidden together with chkFicha and lblFicha until exibirFiltroFicha is
     * called.
     */
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private String titulo;

    /**
     * Creates every component, wires listeners and places three panels in the content pane: header
     * in the north, button bar in the south and pnlCorpo in the center. It must run before any
     * getter or visibility method, because they all dereference the fields created here.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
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
        txtEmpenho1 = new EddyNumericField();
        txtEmpenho2 = new EddyNumericField();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdEmpenho = new JRadioButton();
        rdFicha = new JRadioButton();
        rdData = new JRadioButton();
        jSeparator2 = new JSeparator();
        lblFicha = new JLabel();
        lblUsuario = new JLabel();
        chkUsuario = new JCheckBox();
        chkBanco = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel5 = new JLabel();
        chkFicha = new JCheckBox();
        chkData = new JCheckBox();
        chkEmissao = new JCheckBox();
        chkNumero = new JCheckBox();
        chkNaoImpresso = new JCheckBox();
        chkSaldoRecurso = new JCheckBox();
        chkEmpSomenteLicitacao = new JCheckBox();
        chkCovid = new JCheckBox();

        // Closing the window disposes it without running either hook, the same outcome as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);
        // Each time the dialog regains focus, formWindowGainedFocus moves the cursor to the first
        // empenho number field.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {

            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }

            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("EMISS\u00c3O DE EMPENHOS");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        // The icon is loaded from /img on the classpath, so the image must be packaged alongside
        // the classes.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle stack on the left and the icon sits on the right; the gap between
        // them starts at 168 pixels and stretches, keeping the icon against the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 168, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // A 50-pixel-high holder whose only child, jPanel4, fills it with a separator on top and
        // the three buttons below.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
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

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The 197-pixel leading gap can grow, pushing the buttons right in the order Imprimir,
        // Visualizar, Cancelar, while the separator spans the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(197, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // The empty decimal format and integer-only mode make the field accept whole numbers only.
        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName("");
        // Any key press here ticks chkNumero, so entering a bound also switches on the number
        // filter; clearing the text later does not untick it.
        txtEmpenho1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpenho1KeyPressed(evt);
            }
        });

        txtEmpenho2.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName("");
        txtEmpenho2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpenho2KeyPressed(evt);
            }
        });

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask shapes input as two digits, two digits and four digits separated by slashes;
        // whether the result is a real date is decided later by Util.isDate in getData1 and
        // getData2.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("\u00e0");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdEmpenho.setBackground(new java.awt.Color(255, 255, 255));
        // Adding each radio to GroupOrdem lets selecting one deselect the others.
        GroupOrdem.add(rdEmpenho);
        rdEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdEmpenho.setSelected(true);
        rdEmpenho.setText("Ordem de empenho");
        rdEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdData.setText("Odem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        lblFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblFicha.setText("\u00e0");

        // Placeholder text, replaced by the logged-in user's login in the title constructor.
        lblUsuario.setText("<usuario>");

        chkUsuario.setBackground(new java.awt.Color(255, 255, 255));
        chkUsuario.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkUsuario.setText("Somente os do usu\u00e1rio:");
        chkUsuario.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkBanco.setBackground(new java.awt.Color(255, 255, 255));
        chkBanco.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Bank details start ticked, so getBanco returns true unless the user unticks it.
        chkBanco.setSelected(true);
        // HTML text lets the label wrap onto two lines inside the checkbox.
        chkBanco.setText("<html>Imprimir com dados banc\u00e1rios do<br>fornecedor");
        chkBanco.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel5.setText("\u00e0");

        chkFicha.setBackground(new java.awt.Color(255, 255, 255));
        chkFicha.setText("Por ficha");
        chkFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkData.setBackground(new java.awt.Color(255, 255, 255));
        chkData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkData.setText("Por data");
        chkData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmissao.setBackground(new java.awt.Color(255, 255, 255));
        chkEmissao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkEmissao.setText("Imprimir somente os selecionados");
        chkEmissao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmissao.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmissaoActionPerformed(evt);
            }
        });

        chkNumero.setBackground(new java.awt.Color(255, 255, 255));
        chkNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkNumero.setText("Por n\u00famero");
        chkNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNaoImpresso.setBackground(new java.awt.Color(255, 255, 255));
        chkNaoImpresso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkNaoImpresso.setText("Somente os n\u00e3o impressos");
        chkNaoImpresso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkSaldoRecurso.setBackground(new java.awt.Color(255, 255, 255));
        chkSaldoRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkSaldoRecurso.setText("Imprimir somente os com saldo de recurso");
        chkSaldoRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSaldoRecurso.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkSaldoRecursoActionPerformed(evt);
            }
        });

        chkEmpSomenteLicitacao.setBackground(new java.awt.Color(255, 255, 255));
        chkEmpSomenteLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkEmpSomenteLicitacao.setText("Imprimir somente os origin\u00e1rios de licita\u00e7\u00e3o");
        chkEmpSomenteLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmpSomenteLicitacao.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmpSomenteLicitacaoActionPerformed(evt);
            }
        });

        chkCovid.setBackground(new java.awt.Color(255, 255, 255));
        chkCovid.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        chkCovid.setText("Covid-19");
        chkCovid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCovid.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCovidActionPerformed(evt);
            }
        });

        // Vertically the body stacks a separator, the number filter with its range, the date
        // filter with its range, the ficha filter with its range, the remaining option checkboxes,
        // a second separator, and finally the ordering radios beside the bank checkbox.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Range fields are indented 17 pixels under their checkbox, with an "à" label between the
        // lower and upper field; the option checkboxes share one left edge, and a trailing gap
        // from 0 to maximum absorbs extra width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(GroupLayout.TRAILING, jSeparator2)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdEmpenho)
                            .add(rdFicha))
                        .addPreferredGap(LayoutStyle.RELATED, 59, Short.MAX_VALUE)
                        .add(chkBanco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(64, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(10, 10, 10)
                                                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                                                .add(17, 17, 17))
                                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                                .add(11, 11, 11)
                                                .add(lblFicha, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                            .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(11, 11, 11)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                        .add(3, 3, 3))))
                            .add(GroupLayout.LEADING, rdData)
                            .add(GroupLayout.LEADING, chkNumero)
                            .add(GroupLayout.LEADING, chkData)
                            .add(GroupLayout.LEADING, chkFicha))
                        .addContainerGap(238, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(chkUsuario)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblUsuario))
                            .add(chkNaoImpresso)
                            .add(chkSaldoRecurso)
                            .add(chkEmpSomenteLicitacao)
                            .add(chkEmissao)
                            .add(chkCovid))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // The gap above jSeparator2 is at least 19 pixels and stretches, so any extra height
        // collects above the ordering section rather than between the filters.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNumero)
                .add(9, 9, 9)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5))
                        .add(0, 0, 0)
                        .add(chkData)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkFicha)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(lblFicha)
                            .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                    .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNaoImpresso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkUsuario)
                    .add(lblUsuario))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkSaldoRecurso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkEmpSomenteLicitacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkEmissao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCovid)
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdEmpenho)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdFicha))
                    .add(chkBanco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdData)
                .add(39, 39, 39))
        );

        // The body sits in the center, between the header added to the north and the button bar
        // added to the south.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the window to the preferred layout; on the title-constructor path this is the
        // final size, because setSize(329, 335) in centralizar_form is reached only from the other
        // constructor.
        pack();
    }

    /**
     * Delegates to the start-date handler with null, which is harmless because that handler
     * ignores its event; either date field therefore ticks chkData.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {
        txtData1KeyPressed(null);
    }

    /**
     * Ticks the date filter as soon as a key is pressed, so typing a date implies filtering by it.
     */
    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {
        chkData.setSelected(true);
    }

    /**
     * Delegates with null like the date pair, so keys in either number field tick chkNumero.
     */
    private void txtEmpenho2KeyPressed(java.awt.event.KeyEvent evt) {
        txtEmpenho1KeyPressed(null);
    }

    private void txtEmpenho1KeyPressed(java.awt.event.KeyEvent evt) {
        chkNumero.setSelected(true);
    }

    /**
     * Runs on every focus gain, not only the first, so returning from another window also puts the
     * cursor back in the first number field.
     */
    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {
        txtEmpenho1.requestFocus();
    }

    /**
     * Disposes first and previews second; dispose releases the window but keeps the components, so
     * visualizar can still read the getters. If the hook throws, for example from getData1, the
     * dialog has already closed.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
        visualizar();
    }

    /**
     * Only disposes, so neither imprimir nor visualizar runs.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Same order as preview: close first, then call the print hook, which reads the still-existing
     * components.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
        imprimir();
    }

    private void txtFicha1KeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtFicha2KeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void chkEmissaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (chkEmissao.isSelected()) {
        }
    }

    private void chkSaldoRecursoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void chkEmpSomenteLicitacaoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void chkCovidActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Does the same as the Cancel button, whose label names F5.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Mirrors btnImprimir: close, then print.
     */
    protected void eventoF6() {
        fechar();
        imprimir();
    }

    @Override
    protected void eventoF7() {
        fechar();
        visualizar();
    }

    /**
     * Unticks before hiding, so a hidden checkbox cannot leave the "only selected" filter active
     * in getEmissao; passing true shows it again, still unticked.
     */
    public void rdEmissaoVisivel(boolean verifica){
        chkEmissao.setSelected(false);
        chkEmissao.setVisible(verifica);
    }
    
    /**
     * Same pattern for the licitação filter: clearing it first means a hidden checkbox always
     * makes getSomenteDeLicitacao return false.
     */
    public void rdEmpSomenteLicitacao(boolean verifica){
        chkEmpSomenteLicitacao.setSelected(false);
        chkEmpSomenteLicitacao.setVisible(verifica);
    }
    
    /**
     * Passes parent and modality to HotkeyDialog, then only sizes and centers the window.
     * initComponents is not called on this path, so the component fields stay null; the getters
     * and visibility methods need the title constructor.
     */
    public ModeloEmissaoEmpenho(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        centralizar_form();
    }

    /**
     * setSize runs before getSize so centering uses 329×335. On a 1366×768 screen the cast applies
     * to the difference and integer division follows: X = 1037 / 2 = 518 and Y = 433 / 2 = 216.
     */
    public final void centralizar_form(){
        this.setSize(329, 335);
        Dimension tela = this.getToolkit().getScreenSize();
        int Xpos = (int) (tela.getWidth() - this.getSize().getWidth())/2; 
        int Ypos = (int) (tela.getHeight() - this.getSize().getHeight())/2;
        this.setLocation(Xpos, Ypos);
    }
    
    /**
     * Builds the components, shows the user's login, puts the given text in the header and hides
     * the ficha filter row; unlike the other constructor, this one leaves the size to pack.
     */
    public ModeloEmissaoEmpenho(String titulo) {
        initComponents();
        // Shows the login held in Global.Usuario beside the "only this user's" checkbox, so the
        // user can see which account that filter applies to.
        lblUsuario.setText(Global.Usuario.login);
        labTitulo.setText(titulo);
        // The ficha filter starts hidden; exibirFiltroFicha is what reveals these four components
        // again.
        chkFicha.setVisible(false);
        txtFicha1.setVisible(false);
        txtFicha2.setVisible(false);
        lblFicha.setVisible(false);
        
        // o filtro Covid-19 só é oferecido a partir do exercício de 2020
        if(Global.exercicio < 2020){
            chkCovid.setVisible(false);
        }
    }

    /**
     * Called before every hook, so imprimir and visualizar always run with the dialog already
     * closed.
     */
    public void fechar() {
        dispose();
    }

    /**
     * Reverses the four hides done in the title constructor, letting a subclass offer filtering by
     * ficha range.
     */
    public void exibirFiltroFicha() {
        chkFicha.setVisible(true);
        txtFicha1.setVisible(true);
        txtFicha2.setVisible(true);
        lblFicha.setVisible(true);
    }

    /**
     * Empty by default; without an override, Imprimir and F6 only close the dialog.
     */
    protected void imprimir() {
    }

    /**
     * Empty by default; without an override, Visualizar and F7 only close the dialog.
     */
    protected void visualizar() {
    }

    /**
     * Returns the end date's text without the Util.isDate check that getData2 performs, so the
     * caller gets whatever the masked field holds.
     */
    public String getData() {
        return txtData2.getText();
    }
    
     /**
      * On an invalid start date it shows an alert and throws RuntimeException, which propagates
      * out of the caller's imprimir or visualizar and stops it; only a date that passes
      * Util.isDate is returned.
      */
     public String getData1() {
         if(!Util.isDate(txtData1.getText())){
            Util.mensagemAlerta("Digite um intervalo v\u00e1lido de datas.");
            throw new RuntimeException("Opera\u00e7\u00e3o cancelada.");
        }
        return txtData1.getText();
    }

    /**
     * Validates the end date on its own; the two dates are never compared, so a start later than
     * the end passes both checks.
     */
    public String getData2() {
        if(!Util.isDate(txtData2.getText())){
            Util.mensagemAlerta("Digite um intervalo v\u00e1lido de datas.");
            throw new RuntimeException("Opera\u00e7\u00e3o cancelada.");
        }
        return txtData2.getText();
    }

    /**
     * True when the date filter is ticked, either by the user or automatically by typing in a date
     * field.
     */
    public boolean getEmissaoData() {
        return chkData.isSelected();
    }

    /**
     * True when the number filter is ticked, either by the user or by typing in an empenho field.
     */
    public boolean getEmissaoNumero() {
        return chkNumero.isSelected();
    }

    /**
     * Reads the same checkbox that the public chkNaoImpresso field exposes.
     */
    public boolean getNaoImpresso(){
        return chkNaoImpresso.isSelected();
    }
    
    /**
     * Always false while the checkbox is hidden by rdEmissaoVisivel(false), because that method
     * unticks it first.
     */
    public boolean getEmissao() {
        return chkEmissao.isSelected();
    }
    /**
     * Reads chkFicha regardless of whether the ficha row is visible.
     */
    public boolean getFiltroFicha() {
        return chkFicha.isSelected();
    }

    /**
     * Because of GroupOrdem, at most one of the three ordering getters returns true, and this one
     * does unless the user picks another ordering.
     */
    public boolean getOrdemEmpenho() {
        return rdEmpenho.isSelected();
    }

    public boolean getOrdemFicha() {
        return rdFicha.isSelected();
    }

    public boolean getOrdemData() {
        return rdData.isSelected();
    }

    /**
     * Each bound goes through Util.parseSqlInt separately and comes back as a String; no check
     * ensures the lower bound is not above the upper.
     */
    public String getEmpenho1() {
        return Util.parseSqlInt(txtEmpenho1.getText());
    }

    public String getEmpenho2() {
        return Util.parseSqlInt(txtEmpenho2.getText());
    }

    /**
     * Same conversion as the empenho bounds, applied to the ficha range fields even when they are
     * hidden.
     */
    public String getFicha1() {
        return Util.parseSqlInt(txtFicha1.getText());
    }

    public String getFicha2() {
        return Util.parseSqlInt(txtFicha2.getText());
    }

    /**
     * True when the user limits output to the account whose login is shown in lblUsuario.
     */
    public boolean getUsuario() {
        return chkUsuario.isSelected();
    }

    /**
     * Defaults to true because chkBanco starts ticked.
     */
    public boolean getBanco() {
        return chkBanco.isSelected();
    }
    
     /**
      * Reads the licitação checkbox, which rdEmpSomenteLicitacao clears whenever it hides it.
      */
     public boolean getSomenteDeLicitacao(){
        return chkEmpSomenteLicitacao.isSelected();
    }

    /**
     * The checkbox is hidden for exercises before 2020 but is still read; it starts unticked and,
     * in this class, only the user can tick it, so while hidden it returns false.
     */
    public boolean getCovid(){
        return chkCovid.isSelected();
    }
}
