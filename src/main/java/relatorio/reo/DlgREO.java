/*
 * Swing dialog that collects a reporting period, the entities or organs to include and optional
 * publication, fiscal-target and surplus values, then opens the report class that matches the
 * `tipo` code given at construction. The three-argument constructor builds the widgets and fills
 * the period combos. It fills the check list either with four fixed entity kinds or with organs
 * read from CONTABIL_ORGAO, then shows only the controls that `tipo` needs. The combo handlers
 * keep the month range in `bim1`/`bim2` current and disable competing period combos. The buttons
 * and the F5/F6/F7 keys end in `fechar` or `ok`. `ok` reads the checks held in `model`, builds
 * quoted SQL value lists and period numbers, and hands them to one report per `tipo` branch.
 */
package relatorio.reo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.rgf.RptFED_AnexoIV_DemOperacoesCredito;

public class DlgREO extends HotkeyDialog {
    
    /**
     * First month of the selected range. A bimester k gives 2k-1, semester mode gives 1 or 7, and
     * the DP1, DDP and DGP paths of `ok` overwrite it. It keeps its previous value when the
     * placeholder is chosen.
     */
    private int bim1;
    /**
     * Last month of the selected range. A bimester k gives 2k, semester mode gives 6 or 12. The F6
     * and R6 paths of `ok` turn 12 into 13 in this field, and the value stays until a combo
     * handler assigns it again.
     */
    private int bim2;
    /**
     * RCL amount parsed from `txt_rcl` only on the DGP path for organs other than "020000". It
     * stays 0.0 otherwise and is passed to the DDP and DGP reports.
     */
    private double vl_rcl;
    /**
     * Intermediate text of the RCL parse after the decimal comma has been replaced by a dot.
     */
    private String valores_rcl=null;
    /**
     * Intermediate text of the RCL parse after thousands dots have been removed.
     */
    private String ret_subst=null;
    /**
     * Quadrimester index copied from `comboQuadrimestre` just before the DOC report is built.
     */
    private int quadrimestre;
    /**
     * Semester number (1 or 2) set by the DP1, DDP and DGP branches of `ok` and passed to their
     * reports.
     */
    private int semestre;
    private int mes;
    private int bimestre;
    
    private JButton btnImprimir;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkAntigo;
    /**
     * Bimester selector holding `CampoValor` items. Index 0 is the "SELECIONE..." placeholder and
     * index k is bimester k, which `comboBimActionPerformed` and the `referencia` mapping in `ok`
     * depend on.
     */
    private JComboBox comboBim;
    /**
     * Month selector whose index equals the month number. For semester report types it is refilled
     * with two semester entries, and `labMes2` then reads "Semestre".
     */
    private JComboBox comboMes;
    /**
     * Quadrimester selector, shown only for DOC. Index q is mapped to month 4q in `ok`.
     */
    private JComboBox comboQuadrimestre;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labJornal;
    private JLabel labLDO;
    private JLabel labLDO2;
    private JLabel labBimestre;
    private JLabel labExercicio;
    private JLabel labMes2;
    private JLabel labPubl;
    private JLabel labQuadrimestre;
    private JLabel labSubTitulo;
    private JLabel labSuperavit;
    private JLabel labTitulo;
    private JLabel lblDtLayout;
    private JLabel lblLayout;
    private JLabel lbl_rcl;
    private JPanel pnlCorpo;
    private JRadioButton publicaNao;
    private JRadioButton publicaSim;
    /**
     * Transparency flag forwarded to many reports. Turning it on also resets other options through
     * `alterarChecks`.
     */
    private JCheckBox rdEnviarTransp;
    private JSpinner spiAno;
    private JScrollPane srcOrgao;
    /**
     * Financial surplus field. For F1, F7 and R7 the constructor pre-fills it from
     * `getSuperravitF`.
     */
    private EddyNumericField txtSuperavit;
    /**
     * Fiscal-target (LDO) value. A5 parses it to a double, while F6, R6, F7, R7 and F8 receive the
     * raw text.
     */
    private EddyNumericField txtValorLDO;
    /**
     * Publication value. It starts read-only and becomes editable only when "Sim" is clicked, and
     * `ok` rejects an empty value when "Sim" is selected.
     */
    private EddyNumericField txtValorPub;
    /**
     * RCL input, visible only for DGP outside organ "020000"; the same condition in `ok` decides
     * whether its text is parsed.
     */
    private EddyNumericField txt_rcl;
    /**
     * "Show empty report" option. `ok` blanks the filter condition after validation when it is
     * checked, so a check mark in the list is still required.
     */
    private JCheckBox zerado;

    /**
     * Creates every widget, wires listeners and lays out three areas: header at NORTH, buttons at
     * SOUTH and form at CENTER, then packs. It must run before any other method touches a field,
     * because every component starts null.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        labBimestre = new JLabel();
        labExercicio = new JLabel();
        labQuadrimestre = new JLabel();
        spiAno = new JSpinner();
        comboBim = new JComboBox<>();
        comboQuadrimestre = new JComboBox<>();
        srcOrgao = new JScrollPane();
        labJornal = new JLabel();
        publicaNao = new JRadioButton();
        publicaSim = new JRadioButton();
        labPubl = new JLabel();
        txtValorPub = new EddyNumericField();
        txtValorLDO = new EddyNumericField();
        labLDO = new JLabel();
        zerado = new JCheckBox();
        labSuperavit = new JLabel();
        txtSuperavit = new EddyNumericField();
        labLDO2 = new JLabel();
        chkAntigo = new JCheckBox();
        txt_rcl = new EddyNumericField();
        lbl_rcl = new JLabel();
        comboMes = new JComboBox<>();
        labMes2 = new JLabel();
        rdEnviarTransp = new JCheckBox();
        lblLayout = new JLabel();
        lblDtLayout = new JLabel();

        // Closing the window disposes the dialog, the same effect as `fechar`.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        
        
        jPanel1.setBackground(new Color(249, 249, 244));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("RREO");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labSubTitulo.setText("Selecione o ano, bimestre ou mês");

        // The header icon comes from the classpath resource /img/imprimir_48.png, so that resource
        // must be packaged with the class.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // The header lays title and subtitle on the left, with a stretchable gap pushing the icon
        // to the right edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 402, Short.MAX_VALUE)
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
                        .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        
        
        
        

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        
        
        
        

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // The Cancel button closes the dialog, the same action as the F5 key.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        // The "Visualizar" button calls `ok(true)`, the preview path, the same as the F7 key.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // The "Imprimir" button calls `ok(false)`, the print path, the same as the F6 key.
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        // The button bar right-aligns the three buttons in the order Print, Preview, Cancel, with
        // the separator pushed to the right by a fixed 502-pixel gap.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(502, 502, 502)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir))
                .add(114, 114, 114)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(249, 249, 244));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        labBimestre.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labBimestre.setText("Selecione o Bimestre:");

        labExercicio.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labExercicio.setText("Exercício:");

        labQuadrimestre.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labQuadrimestre.setText("Quadrimestre");

        spiAno.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        comboBim.setBackground(new Color(250, 250, 250));
        // A bimester choice recomputes `bim1`/`bim2` and enables or disables the month combo.
        comboBim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBimActionPerformed(evt);
            }
        });

        comboQuadrimestre.setBackground(new Color(254, 254, 254));
        // These month names are temporary; the constructor replaces them with the three
        // quadrimester entries through `preencherQuadrimestre`.
        comboQuadrimestre.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        comboQuadrimestre.setSelectedIndex(-1);
        comboQuadrimestre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboQuadrimestreActionPerformed(evt);
            }
        });

        labJornal.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labJornal.setText("Publicação em Jornal:");

        publicaNao.setBackground(new Color(249, 249, 244));
        // Both publication radio buttons share `buttonGroup1`, so exactly one of them is selected,
        // and "Não" is selected initially.
        buttonGroup1.add(publicaNao);
        publicaNao.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        publicaNao.setSelected(true);
        publicaNao.setText("Não");
        publicaNao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Editability of `txtValorPub` follows mouse clicks on these buttons. A keyboard selection
        // does not call these handlers.
        publicaNao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                publicaNaoMouseClicked(evt);
            }
        });

        publicaSim.setBackground(new Color(249, 249, 244));
        buttonGroup1.add(publicaSim);
        publicaSim.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        publicaSim.setText("Sim");
        publicaSim.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        publicaSim.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                publicaSimMouseClicked(evt);
            }
        });

        labPubl.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labPubl.setText("Valor da Publicação:");

        txtValorPub.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtValorPub.setName("SALDO_ANTERIOR"); // NOI18N

        txtValorLDO.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtValorLDO.setName("SALDO_ANTERIOR"); // NOI18N

        labLDO.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labLDO.setText("Valor Meta Fiscal:");

        zerado.setBackground(new Color(249, 249, 244));
        zerado.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        zerado.setText("Exibir relatório zerado");

        labSuperavit.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labSuperavit.setText("Valor Superávit Financeiro:");

        txtSuperavit.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtSuperavit.setName("SALDO_ANTERIOR"); // NOI18N

        labLDO2.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N
        labLDO2.setText(" (Demonstrativo da LDO - Valor Corrente");

        chkAntigo.setBackground(new Color(249, 249, 244));  
        chkAntigo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkAntigo.setText("Emissão do modelo antigo");
        // Only F3 shows this option; its state goes straight into the F3 report constructors.
        chkAntigo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAntigoActionPerformed(evt);
            }
        });

        txt_rcl.setToolTipText("");
        txt_rcl.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        lbl_rcl.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        lbl_rcl.setText("R$ RCL");

        comboMes.setBackground(new Color(254, 254, 254));
        // These month names are replaced by `preencherMes`, and for semester types by
        // `preencherSemestre`, during construction.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        comboMes.setSelectedIndex(-1);
        comboMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });

        labMes2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labMes2.setText("Mês:");

        rdEnviarTransp.setBackground(new Color(255, 255, 255));
        rdEnviarTransp.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdEnviarTransp.setText("Enviar Transparência");
        // Both a click and a key press on the transparency box run `alterarChecks`.
        rdEnviarTransp.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });
        
        lblLayout.setText("Layout:");

        lblDtLayout.setText("Data:");

        // The form puts year, bimester, month and quadrimester across the top row, the option
        // check boxes and publication radios below them, then the value fields, the organ list,
        // and the layout labels at the bottom.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, txtValorPub, 0, 0, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, labPubl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(lbl_rcl)
                                    .add(txt_rcl, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(labSuperavit)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(txtSuperavit, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                                    .add(labLDO2)))
                            .add(srcOrgao)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(publicaSim)
                                    .add(labJornal)
                                    .add(publicaNao))
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(310, 310, 310)
                                        .add(labLDO)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtValorLDO, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(326, 326, 326)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                             .add(chkAntigo)
                                             .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                .add(zerado)
                                                .add(19, 19, 19))
                                             .add(rdEnviarTransp))))
                                 .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labExercicio)
                                    .add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labBimestre)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(1, 1, 1)
                                        .add(comboBim, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labMes2)
                                    .add(comboMes, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(comboQuadrimestre, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                    .add(labQuadrimestre, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                                .add(38, 38, 38)))
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblLayout)
                            .add(lblDtLayout, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Vertical order: separator, period row, options, LDO value, publication/superávit/RCL
        // row, organ list (the only part that grows), then the two layout labels.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labExercicio)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(spiAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labBimestre)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboBim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(comboMes, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(comboQuadrimestre, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(labMes2)
                            .add(labQuadrimestre))
                        .add(27, 27, 27)))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(54, 54, 54)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(51, 51, 51)
                                .add(publicaSim))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(labJornal)
                                .add(15, 15, 15)
                                .add(publicaNao))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(35, 35, 35)
                        .add(zerado)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkAntigo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(rdEnviarTransp)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtValorLDO, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(labLDO))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(labPubl)
                            .add(labLDO2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtValorPub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(labSuperavit)
                                .add(txtSuperavit, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))))
                   .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(lbl_rcl)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(21, 21, 21)
                            .add(txt_rcl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(srcOrgao, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblLayout)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblDtLayout))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizing the window here relies on every component having been added above.
        pack();
    }

    
    /**
     * Maps bimester index k (1..6) to the month pair 2k-1 and 2k, for example index 3 giving
     * months 5 and 6. Index 0 or -1 leaves `bim1`/`bim2` untouched.
     */
    private void comboBimActionPerformed(java.awt.event.ActionEvent evt) {
        switch (comboBim.getSelectedIndex()) {
            case 1:
                bim1 = 1;
                bim2 = 2;
                break;
            case 2:
                bim1 = 3;
                bim2 = 4;
                break;
            case 3:
                bim1 = 5;
                bim2 = 6;
                break;
            case 4:
                bim1 = 7;
                bim2 = 8;
                break;
            case 5:
                bim1 = 9;
                bim2 = 10;
                break;
            case 6:
                bim1 = 11;
                bim2 = 12;
                break;
            default:
                break;
        }
        // The month combo is usable only while no bimester is chosen, so a month and a bimester
        // are never both active at once.
        if (comboBim.getSelectedIndex() == 0){
            comboMes.setEnabled(true);
        } else if (comboBim.getSelectedIndex() > 0) {
            comboMes.setEnabled(false);
        }
    }                                        
    
    /**
     * A failed query is only logged at SEVERE; the user sees no message.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {                                            
        try {
            ok(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {                                            
        fechar();
    }

    /**
     * Same handling as printing, but `true` asks the report for on-screen preview.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                            
        try {
            ok(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
     private void publicaSimMouseClicked(java.awt.event.MouseEvent evt) {
         txtValorPub.setEditable(true);
    }
     private void publicaNaoMouseClicked(java.awt.event.MouseEvent evt) {
         txtValorPub.setEditable(false);
    }
     private void chkAntigoActionPerformed(java.awt.event.ActionEvent evt) {                                          
    }
     

    /**
     * Picking a month or semester disables the bimester and quadrimester combos, and returning to
     * the placeholder re-enables them.
     */
    private void comboMesActionPerformed(java.awt.event.ActionEvent evt) {
        if (comboMes.getSelectedIndex() == 0){
            comboBim.setEnabled(true);
            comboQuadrimestre.setEnabled(true);
        }else if (comboMes.getSelectedIndex() > 0) {
            comboBim.setEnabled(false);
            comboQuadrimestre.setEnabled(false);
        }
        
        // The "Semestre" label text, set in the constructor for semester report types, switches
        // this combo to semester meaning. Index 1 sets months 1–6 and index 2 sets months 7–12. In
        // plain month mode `bim1`/`bim2` are not touched here, and `ok` passes the month index
        // directly.
        if(labMes2.getText()!=null && labMes2.getText().equalsIgnoreCase("Semestre")) {
            if (comboMes.getSelectedIndex() == 1) {
                bim1 = 1;
                bim2 = 6;
            } else if (comboMes.getSelectedIndex() == 2) {
                bim1 = 7;
                bim2 = 12;
            }
        }
    }
    
     private void rdEnviarTranspMouseClicked(java.awt.event.MouseEvent evt) {
       alterarChecks();
    }                                            

    private void rdEnviarTranspKeyPressed(java.awt.event.KeyEvent evt) {
       alterarChecks();
    } 
    
     /**
      * A chosen quadrimester disables the month combo; the bimester combo is not affected here.
      */
     private void comboQuadrimestreActionPerformed(java.awt.event.ActionEvent evt) {
        if (comboQuadrimestre.getSelectedIndex() == 0) {
            comboMes.setEnabled(true);
        } else if (comboQuadrimestre.getSelectedIndex() > 0) {
            comboMes.setEnabled(false);
        }
    }

    /**
     * Hotkey F5 closes the dialog, like the Cancel button.
     */
    protected void eventoF5(){
        fechar();
    }

    /**
     * Hotkey F6 prints directly, like the "Imprimir" button.
     */
    protected void eventoF6(){
        try {
            ok(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    @Override
    protected void eventoF7(){       
        try {
            ok(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    
    /**
     * Report code chosen by the caller. It drives which controls the constructor shows and which
     * branch of `ok` runs; a code matched by no branch produces no report.
     */
    private String tipo = "";
    /**
     * Check-list model of `CheckableItem` objects, assigned by `preencherEntidade` or
     * `preencherOrgao`. `ok` reads the check marks from it and would fail if neither method had
     * run.
     */
    ListModel model;
    
    /**
     * Builds only the bare dialog with modality false and no components. The three-argument
     * constructor chains here and then calls `initComponents`.
     */
    public DlgREO(java.awt.Frame parent, boolean modal) {
        super(parent, false);
        setResizable(false);
    }
    
    
    /**
     * Rebuilds the bimester list from scratch so repeated calls do not duplicate entries. The
     * positions must stay aligned with the switch in `comboBimActionPerformed` and the
     * `referencia` mapping in `ok`.
     */
    private void preencherBimestre(){
        comboBim.removeAllItems();
        comboBim.addItem(new CampoValor("SELECIONE...", "0"));
        comboBim.addItem(new CampoValor("1º BIMESTRE", "1"));
        comboBim.addItem(new CampoValor("2º BIMESTRE", "2"));
        comboBim.addItem(new CampoValor("3º BIMESTRE", "3"));
        comboBim.addItem(new CampoValor("4º BIMESTRE", "4"));
        comboBim.addItem(new CampoValor("5º BIMESTRE", "5"));
        comboBim.addItem(new CampoValor("6º BIMESTRE", "6"));
    }
    
    /**
     * Replaces any combo's content with a placeholder and two semesters. Indexes 1 and 2 are what
     * `comboMesActionPerformed` and the F3 branch of `ok` interpret as first and second half-year.
     */
    private void preencherSemestre(JComboBox combobox) {
        combobox.removeAllItems();
        combobox.addItem(new CampoValor("SELECIONE...", "0"));
        combobox.addItem(new CampoValor("1º SEMESTRE", "1"));
        combobox.addItem(new CampoValor("2º SEMESTRE", "2"));
    }
    
    /**
     * Item position equals month number (JANEIRO at 1 through DEZEMBRO at 12), which `ok` relies
     * on whenever it passes `getSelectedIndex()` as a month.
     */
    private void preencherMes() {
        comboMes.removeAllItems();
        comboMes.addItem(new CampoValor("SELECIONE...", "0"));
        comboMes.addItem(new CampoValor("JANEIRO", "1"));
        comboMes.addItem(new CampoValor("FEVEREIRO", "2"));
        comboMes.addItem(new CampoValor("MARÇO", "3"));
        comboMes.addItem(new CampoValor("ABRIL", "4"));
        comboMes.addItem(new CampoValor("MAIO", "5"));
        comboMes.addItem(new CampoValor("JUNHO", "6"));
        comboMes.addItem(new CampoValor("JULHO", "7"));
        comboMes.addItem(new CampoValor("AGOSTO", "8"));
        comboMes.addItem(new CampoValor("SETEMBRO", "9"));
        comboMes.addItem(new CampoValor("OUTUBRO", "10"));
        comboMes.addItem(new CampoValor("NOVEMBRO", "11"));
        comboMes.addItem(new CampoValor("DEZEMBRO", "12"));
    }

    /**
     * Three quadrimesters after the placeholder; `ok` turns index q into month 4q.
     */
    private void preencherQuadrimestre() {
        comboQuadrimestre.removeAllItems();
        comboQuadrimestre.addItem(new CampoValor("SELECIONE...", "0"));
        comboQuadrimestre.addItem(new CampoValor("1º QUADRIMESTRE", "1"));
        comboQuadrimestre.addItem(new CampoValor("2º QUADRIMESTRE", "2"));
        comboQuadrimestre.addItem(new CampoValor("3º QUADRIMESTRE", "3"));
    }
    
    /**
     * Order matters here. `initComponents` must run before any widget is used, and `acesso` must
     * be set before `preencherOrgao` and `getSuperravitF` query the database. The year spinner
     * starts at `Global.exercicio`, and the period combos are filled before the visibility rules
     * run.
     */
    public DlgREO(Acesso acesso, String titulo, String tipo) {
        this(null, true);
        initComponents();
        setResizable(false);
        txtValorPub.setEditable(false);
        this.acesso = acesso;
        this.tipo = tipo;
        spiAno.setValue(Global.exercicio);
        preencherBimestre();
        preencherMes();
        preencherQuadrimestre();
        // The RCL field appears only for DGP outside organ "020000". `ok` uses the identical test
        // to decide whether to parse it.
        if (!Global.Orgao.id.equals("020000") && tipo.equals("DGP")) {
            txt_rcl.setText("0");
            txt_rcl.setVisible(true);
            lbl_rcl.setVisible(true);
        } else {
            txt_rcl.setVisible(false);
            lbl_rcl.setVisible(false);           
        }
        labTitulo.setText(titulo);    
        // A3, A10 and F9 select by entity kind, and every other type selects by organ. `ok` tests
        // the same three codes to decide how to read the check marks.
        if (tipo.equals("A3") || tipo.equals("A10") || tipo.equals("F9")){
            preencherEntidade();
        } else {
            preencherOrgao();
        }
         
        // Every optional control is hidden first, and the blocks below re-show what each type
        // needs. A later block can override an earlier one, for example the A3/DP1 case hiding the
        // bimester combo.
        zerado.setVisible(false);
        chkAntigo.setVisible(false);
        labJornal.setVisible(false);
        publicaNao.setVisible(false);
        publicaSim.setVisible(false);
        labPubl.setVisible(false);
        txtValorPub.setVisible(false);
        txtSuperavit.setVisible(false);
        labLDO2.setVisible(false);
        labSuperavit.setVisible(false);
        txtValorLDO.setVisible(false);
        labLDO.setVisible(false);
        comboMes.setVisible(false);
        labMes2.setVisible(false);
        rdEnviarTransp.setVisible(false);
        comboQuadrimestre.setVisible(false);
        labQuadrimestre.setVisible(false);
        
        
        if (tipo.equals("F3")) {
            chkAntigo.setVisible(true);
        }
        
        // Lists the report types whose reports accept a transparency flag in `ok`; DP1 turns the
        // box on further down.
        if (tipo.equals("F9") || tipo.equals("A6") || tipo.equals("F6") || tipo.equals("F7") || tipo.equals("F3") || tipo.equals("A3") || 
                tipo.equals("A1") || tipo.equals("A2E") || tipo.equals("A5") || tipo.equals("R6") || tipo.equals("A10") || tipo.equals("OP") || tipo.equals("RAA") || tipo.equals("DF") || 
                tipo.equals("A6RP")) {
            rdEnviarTransp.setVisible(true);
        }
        
        // For these types the surplus is pre-computed from the ledger, which runs two database
        // queries while the dialog is being built.
        if (tipo.equals("F1") || tipo.equals("F7") || tipo .equals("R7")) {
            labSuperavit.setVisible(true);
            txtSuperavit.setVisible(true);
            txtSuperavit.setValue(getSuperravitF());
        }
        
        if (tipo.equals("A6") || tipo.equals("A1") || tipo.equals("A2E") || tipo.equals("A5") || tipo.equals("R6") || tipo.equals("A10") || tipo.equals("DF") || tipo.equals("OP") || tipo.equals("RAA")) {
            comboMes.setVisible(true);
            labMes2.setVisible(true);
        }
        
        // Only the first matching arm of this chain runs. F6, F7, R7 and R6 get the LDO and
        // surplus fields, A5 additionally gets the publication controls, and F5 gets the
        // empty-report option.
        if (tipo.equals("F6") || tipo.equals("F7") || tipo.equals("R7") || tipo.equals("R6")) {
            labLDO.setVisible(true);
            labLDO2.setVisible(true);
            txtValorLDO.setVisible(true);
            txtSuperavit.setVisible(true);
            labSuperavit.setVisible(true);
        } else if (tipo.equals("A5")) {
            labLDO.setVisible(true);
            labLDO2.setVisible(true);
            txtValorLDO.setVisible(true);
            txtSuperavit.setVisible(true);
            labSuperavit.setVisible(true);
            labJornal.setVisible(true);
            publicaNao.setVisible(true);
            publicaSim.setVisible(true);
            labPubl.setVisible(true);
            txtValorPub.setVisible(true);
        } else if (tipo.equals("F5")) {
            zerado.setVisible(true);
        } else if (tipo.equals("F5")) {
            zerado.setVisible(true);
         }  else if (
                 (tipo.equals("A1") ||
                  tipo.equals("A2E") ||
                  tipo.equals("A3") ||
                  tipo.equals("A5") ||
                  tipo.equals("A6") ||
                  tipo.equals("A10") ||
                  tipo.equals("R7") ||
                  tipo.equals("DP1")) &&
                 (titulo.equals("ANEXO I") ||
                  titulo.equals("ANEXO II") ||
                  titulo.equals("ANEXO III") ||
                  titulo.equals("ANEXO V") ||
                  titulo.equals("ANEXO VI") ||
                  titulo.equals("ANEXO VII") ||
                  titulo.equals("ANEXO X") || 
                  titulo.equals("DESPESAS COM PESSOAL") || 
                  titulo.equals("Resultado Nominal")) 
                
                ) {             
                labJornal.setVisible(true);
                publicaNao.setVisible(true);
                publicaSim.setVisible(true);
                labPubl.setVisible(true);
                txtValorPub.setVisible(true);
                
                // A3 and DP1 are period-selected by month instead of bimester.
                if (tipo.equals("A3") || tipo.equals("DP1")) {
                    comboBim.setVisible(false);
                    labBimestre.setVisible(false);
                    labMes2.setVisible(true);
                    comboMes.setVisible(true);
                }                 
        }
        // Semester types reuse `comboMes` with semester entries and relabel it "Semestre"; that
        // label text is what `comboMesActionPerformed` checks before computing `bim1`/`bim2`.
        if (tipo.equals("F1") || tipo.equals("F11") || tipo.equals("A2F") || tipo.equals("F3") || tipo.equals("F5") || tipo.equals("F6") || tipo.equals("A6RP") || tipo.equals("F7") || tipo.equals("F9") || tipo.equals("F10") || tipo.equals("F11")) {
            comboMes.setVisible(true);
            preencherSemestre(comboMes);
            labMes2.setVisible(true);
            labMes2.setText("Semestre");  
        }
        
        // DOC is period-selected by month and quadrimester; the bimester combo is hidden.
        if (tipo.equals("DOC")) {
            comboBim.setVisible(false);
            labBimestre.setVisible(false);
            comboMes.setVisible(true);
            labMes2.setVisible(true);
            comboQuadrimestre.setVisible(true);
            labQuadrimestre.setVisible(true);
        }
        
        // The layout and update-date labels only inform the user of the spreadsheet model behind
        // each report. DP1 picks its text by organ id, and types without an entry show dashes.
        if (tipo.equals("DP1")) {
            rdEnviarTransp.setVisible(true);
            if (Global.Orgao.id.equals("010000")) {
                lblLayout.setText("Layout: Demonstrativo de Apuracao das Despesas com Pessoal-Poder Legislativo - 2023 - V.xls");
                lblDtLayout.setText("Data última atualização: 30/11/2023");
            } else {
                lblLayout.setText("Layout: Demonstrativo de Apuracao das Despesas com Pessoal - 2021-V1.xls");
                lblDtLayout.setText("Data última atualização: 09/03/2021");
            }
        } else if (tipo.equals("A3")) {
            lblLayout.setText("Layout: Demonstrativo da RCL - 2020.xls");
            lblDtLayout.setText("Data última atualização: 07/04/2020");
        } else if (tipo.equals("A5")){
            lblLayout.setText("Layout: Demonstrativo do Resultado Primário - 2020.xls ");
            lblDtLayout.setText("Data última atualização: 07/04/2020");
        } else if (tipo.equals("A2F")) {
            lblLayout.setText("Layout: RREO - ANEXO 2 - FUNÇÃO SUBFUNÇÃO MDF 10ª ed.xlsx ");
            lblDtLayout.setText("Data última atualização: 08/05/2020");
        } else if (tipo.equals("F9_I")) {
            lblLayout.setText("Layout: RREO - ANEXO 9 - Op-de-credito-e-desp-de-capital-mdf-10-ed.xls");
            lblDtLayout.setText("Data última atualização: 08/2018");
        } else if (tipo.equals("F6") || tipo.equals("F7")) {
            lblLayout.setText("Layout: RREO - ANEXO 6 - Resultados Primário e Nominal MDF 10ª ed.xls");
            lblDtLayout.setText("Data última atualização: 23/03/2020");
        } else if (tipo.equals("F5")) {
            lblLayout.setText("RREO - ANEXO 4  Rec-e-desp-previdenciarias-mdf-10-ed.xls");
            lblDtLayout.setText("Data última atualização: 10/2019");
        } else if (tipo.equals("R6")) {
            lblLayout.setText("Layout: - Demonstrativo do Resultado Nominal - 2021.xlsx");
            lblDtLayout.setText("Data última atualização: - 13/03/2021");
        } else if (tipo.equals("A2E")) {
           lblLayout.setText("Demonstrativo das despesas por funcao e subfuncao-anexo do RREO - 2021.xls");
           lblDtLayout.setText("Data última atualização: 08/03/2021");
        } else if (tipo.equals("A6")){
            lblLayout.setText("Demonstrativo de Restos a Pagar - 2021.xls");
            lblDtLayout.setText("Data última atualização: 10/03/2021");
        } else {
            lblLayout.setText("Layout: -" );
            lblDtLayout.setText("Data última atualização: -");
        }
        
        
        // F13 shows both the month and bimester combos, and `ok` accepts either one.
        if (tipo.equals("F13")) {
            labMes2.setVisible(true);
            comboMes.setVisible(true);
            labBimestre.setVisible(true);
            comboBim.setVisible(true);
        }
    }
    
    /**
     * Computes, for the year before `Global.exercicio` rather than the spinner year, the net debit
     * balance of plan accounts whose id starts with "11" minus the net credit balance of those
     * starting with "21". For example, 500 net debit in "11" and 200 net credit in "21" return
     * 300. Only the first result row of each query is read.
     */
    private Double getSuperravitF(){
       int id_exercicio = Global.exercicio - 1; 
        
       String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio;        
       String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                   + "FROM CONTABIL_RAZAO R\n"
                   + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
       
       // The year is an int concatenated into the SQL text, and the prefix filter compares the
       // first two characters of ID_PLANO.
       String cmd_where = sql + where  +"\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11'";
       EddyDataSource.Query qry = acesso.newQuery(cmd_where);                  
       qry.next();
       double total1 = qry.getDouble("TOTAL");
       
       // For the "21" accounts the sign is reversed (credit minus debit), so both totals come out
       // positive in the usual balance direction before being subtracted.
       sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                   + "FROM CONTABIL_RAZAO R\n"
                   + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
       
       cmd_where = sql + where  +"\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21'";
       qry = acesso.newQuery(cmd_where);                  
       qry.next();
       double total2 = qry.getDouble("TOTAL");
       return total1 - total2;
        
    }

    /**
     * Releases the window; hotkey F5, the Cancel button and the close box all end here.
     */
    private void fechar() {
        this.dispose();
    }
    
    /**
     * Database access object used for this dialog's queries and handed to every report. It is set
     * only by the three-argument constructor.
     */
    private Acesso acesso;
    
    /**
     * Fills the check list with four fixed entity kinds. `ok` maps list positions 0..3 to the
     * codes C, P, A and F, so this order must not change.
     */
    private void preencherEntidade(){
        Object[] entidade = new Object[4];
        entidade[0] = new CampoValor("CÂMARA MUNICIPAL", "C");
        entidade[1] = new CampoValor("PREFEITURA MUNICIPAL", "P");
        entidade[2] = new CampoValor("AUTARQUIAS MUNICIPAIS", "A");
        entidade[3] = new CampoValor("FUNDAÇÕES MUNICIPAIS", "F");
        
        // `createData` keeps only each entry's display text, so the second `CampoValor` argument
        // plays no part in later selection.
        JList lstOrgao = new JList(createData(entidade));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Single-selection mode concerns only the list highlight. The check marks live in each
        // `CheckableItem`, so any number can be checked.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // A click toggles the check of the row under the pointer.
        lstOrgao.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked( MouseEvent e ) {

                int index = lstOrgao.locationToIndex( e.getPoint() );
                // `locationToIndex` returns the nearest row even for a click below the last one,
                // so clicks beneath the last cell's bottom edge are ignored instead of toggling
                // that row.
                if ( index < 0 || e.getY() >= lstOrgao.getCellBounds( index, index ).getMaxY() ) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt( index );
                item.setSelected( !item.isSelected() );
                // Only the toggled cell is repainted, because the renderer reads the flag at paint
                // time.
                Rectangle rect = lstOrgao.getCellBounds( index, index );
                lstOrgao.repaint( rect );
            }
        } );
        // Exposes the list's model so `ok` can read which entries are checked.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }
    
    /**
     * Loads every organ ordered by id. Each entry shows the id masked as "##.##.##" followed by
     * the name.
     */
    private void preencherOrgao(){
        
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
         
        // The array is sized from the row count before iterating, so each fetched row gets one
        // slot.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {     
            // `ok` later uses the first two characters of this display text plus "0000" as the
            // organ code, so a row whose text starts with "02" yields '020000'.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }      
        
        JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // Same click-to-toggle behaviour as the entity list, including ignoring clicks below the
        // last row.
        lstOrgao.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked( MouseEvent e ) {

                int index = lstOrgao.locationToIndex( e.getPoint() );
                if ( index < 0 || e.getY() >= lstOrgao.getCellBounds( index, index ).getMaxY() ) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt( index );
                item.setSelected( !item.isSelected() );
                Rectangle rect = lstOrgao.getCellBounds( index, index );
                lstOrgao.repaint( rect );
            }
        } );
        // This replaces any previous model, so `ok` sees only the organ list.
        model = lstOrgao.getModel();
        
        srcOrgao.setViewportView(lstOrgao);
    }
    
    /**
     * Wraps each entry's `toString()` in a `CheckableItem`, all unchecked except those whose first
     * eight characters equal `Global.Orgao.id`. Every entry therefore needs at least eight
     * characters, or `substring` throws.
     */
    private CheckableItem[] createData(Object[] strs) {
        
        int n = strs.length;
        
        CheckableItem[] items = new CheckableItem[n];

        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem( strs[i].toString() );
            
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)){
                items[i].setSelected(true);
            }
        }
        return items;
    }
    
    
    
    /**
     * Check-list entry holding a fixed display text and a mutable check flag, separate from the
     * `JList` selection. The mouse listeners toggle the flag, `CheckListRenderer` draws it, and
     * `ok` reads it.
     */
    class CheckableItem {

        private final String str;
        private boolean isSelected;

        public CheckableItem( String str ) {

            this.str = str;
            this.isSelected = false;
        }

        public void setSelected( boolean b ) {

            isSelected = b;
        }

        public boolean isSelected() {

            return isSelected;
        }

        @Override
        public String toString() {

            return str;
        }
    }
    
    

    /**
     * Renders every cell with this single check box, reconfigured per call. Each value must be a
     * `CheckableItem`, or the cast fails.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {

            setBackground( UIManager.getColor( "List.textBackground" ) );
            setForeground( UIManager.getColor( "List.textForeground" ) );
        }

        @Override
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus ) {

            // The check state comes from the item's own flag, not the `isSelected` argument, so
            // the list highlight does not affect what is shown.
            setEnabled( list.isEnabled() );
            setSelected( ( (CheckableItem) value ).isSelected() );
            setFont( list.getFont() );
            setText( value.toString() );
            return this;
        }
    }
    
     /**
      * Validates the form, derives the period numbers and the organ/entity filters, and then
      * builds and displays the report for `tipo`. Each validation failure warns and returns before
      * any report is created. Only `SQLException` is declared, so other exceptions, such as a bad
      * RCL number, reach the caller unhandled.
      */
     private void ok(boolean visualizar) throws SQLException {
        
        // This guard stops only when the bimester item's text is empty; F13 is exempt because it
        // checks its own period below.
        if (comboBim.getSelectedItem().toString().equals("") && !tipo.equals("F13")) {
            Util.mensagemAlerta("Selecione uma opção!");
            return;
        }
        
        
        // With "Sim" chosen, a publication value is required before anything runs.
        if(publicaSim.isSelected()&& txtValorPub.getText().equals("")){
            Util.mensagemAlerta("Por favor preencha o valor da publicação!");
            return;
        }
        boolean publica = false;
        String condicao = "";
        // Each entity defaults to the literal 'X', already quoted, so the report always receives a
        // valid SQL value that stands for no chosen entity unless the loop below sets its real
        // code.
        String prefeitura = "'X'";
        String camara = "'X'";
        String autarquia = "'X'";
        String fundacao = "'X'";
        String orgao_in = "";
        
        int bim = 0;
        int mes = 0;
        int ano = Global.exercicio;
        
        // Builds `orgao_in` from the checked entries as quoted codes: the first two characters
        // plus "0000". For example, entries starting "01" and "03" give '010000','030000' once the
        // trailing comma is removed. Only the F13 and F9_I reports receive this list.
        int n = model.getSize();
        int j = 0;
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt( i );
            if (item.isSelected() ){                
                j++;                
                orgao_in += "'" + item.toString().substring(0,2) + "0000'," ;
            }
        }
        // sem órgão marcado a lista fica vazia e o aviso é dado adiante
        if (!orgao_in.isEmpty()) {
            orgao_in = orgao_in.substring(0, orgao_in.length() - 1);
        }
        // One more than the bimester index, so the placeholder gives 1 and the 3rd bimester gives
        // 4.
        bim = comboBim.getSelectedIndex() + 1;
        
        // The spinner year is used when positive; otherwise `ano` stays at `Global.exercicio`.
        // Several branches below still test `Global.exercicio` rather than `ano`.
        if (Util.extrairInteiro(spiAno.getValue()) > 0){
            ano = Util.extrairInteiro(spiAno.getValue());
        }
        
        int ref_titulo;
        // The DGP path reads the RCL in Brazilian format: "1.234,56" becomes "1234,56", then
        // "1234.56", then 1234.56. Non-numeric text throws `NumberFormatException` here.
        if (!Global.Orgao.id.equals("020000") && tipo.equals("DGP")){
           ret_subst = txt_rcl.getText().replace(".", "");
           valores_rcl = ret_subst.replaceAll(",", ".");
           vl_rcl = Double.valueOf(valores_rcl);
           // On the DGP path the bimester combo stands for a half-year. Index 1 gives months 1–6
           // and index 2 gives months 7–12, and other indexes keep the previous range.
           if (comboBim.getSelectedIndex() == 1) {
               bim1 = 1;
               bim2 = 6;            
           } else if (comboBim.getSelectedIndex() == 2){           
               bim1 = 7;
               bim2 = 12;
           }
           
           // A second-half range (ending 12) yields mes 1 and a title reference of 7. A first-half
           // range (ending 6) yields mes 7 and a reference of 6.
           if (bim2 == 12){
               mes = 1;
               ref_titulo = bim1;
           }else{
               mes = 7;
               ref_titulo = bim2;
           }
        } else {
            // Otherwise `mes` is the month after the chosen one, with December (index 12) wrapping
            // to 1. For example, May (index 5) gives 6 and the placeholder gives 1. In semester
            // mode the index is at most 2.
            if (comboMes.getSelectedIndex() == 12){
                mes = 1;
            } else {
               mes = comboMes.getSelectedIndex() + 1;
            }
            
            // The title reference is the month index when a month is chosen, and the bimester
            // index otherwise.
            if (comboMes.getSelectedIndex() == 0){
                ref_titulo = comboBim.getSelectedIndex();
            }else{
                ref_titulo = comboMes.getSelectedIndex();
            }
        }
        
        String nome_bim = comboBim.getSelectedItem().toString();
        n = model.getSize();
        
        // Second pass over the checks, building the `condicao` filter. Entity types map positions
        // 0..3 to 'C','P','A','F' joined by commas, for example Câmara plus Prefeitura giving
        // 'C','P', and they also set the matching entity variable. Organ types append the same
        // quoted codes as `orgao_in`, each followed by a comma.
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt( i );
            if (item.isSelected() ){ 
                if (tipo.equals("A3") || tipo.equals("A10") || tipo.equals("F9")){                   
                    if (i == 0) {
                        condicao += condicao.length() == 0 ? "'C'" : ",'C'";
                        camara = "'C'";
                    } else if (i == 1) {
                        condicao += condicao.length() == 0 ? "'P'" : ",'P'";
                        prefeitura = "'P'";
                    } else if (i == 2) {                  
                        condicao += condicao.length() == 0 ? "'A'" : ",'A'";
                        autarquia = "'A'";
                    } else if (i == 3) {                  
                        condicao += condicao.length() == 0 ? "'F'" : ",'F'";
                        fundacao = "'F'";
                    }
                } else {
                    condicao += "'" + item.toString().substring(0,2) + "0000'," ;
                }
            }
        }
        
        // No check mark means no report. Only the organ form carries a trailing comma to strip,
        // because the entity form adds its commas before each code.
        if (condicao.equals("")) {
            Util.mensagemAlerta("Selecione um Orgão!");
            return;
        } else if (!tipo.equals("A3") && !tipo.equals("A10") && !tipo.equals("F9")) {
            condicao = condicao.substring(0, condicao.length() - 1);
        }
        
        if (publicaSim.isSelected()){
            publica = true;
        }

        System.out.println(condicao);
        
        // The empty-report option drops the filter only after the selection check above has
        // passed.
        if (zerado.isSelected()){
            condicao = "";
        }
        
        // `referencia` is the last month of the chosen period as text. A month index is used as
        // is, bimester k becomes 2k (the 3rd gives "6"), and quadrimester q becomes 4q (the 2nd
        // gives "8"). It stays "0" when nothing is chosen. In semester mode the month combo's
        // index 1 or 2 is used unchanged.
        String referencia = "0";
        if (!String.valueOf(comboMes.getSelectedIndex()).equals("0")) {
            referencia = String.valueOf(comboMes.getSelectedIndex());
        }  else if (!String.valueOf(comboBim.getSelectedIndex()).equals("0")) {           
            switch (String.valueOf(comboBim.getSelectedIndex())) {
                case "1":
                    referencia = "2";
                    break;
                case "2":
                    referencia = "4";
                    break;
                case "3":
                    referencia = "6";
                    break;
                case "4":
                    referencia = "8";
                    break;
                case "5":
                    referencia = "10";
                    break;        
                case "6":
                    referencia = "12";
                    break;
                default:
                    referencia = "1";
                    break;
            }
        }  else if (!String.valueOf(comboQuadrimestre.getSelectedIndex()).equals("0")) {           
            switch (String.valueOf(comboQuadrimestre.getSelectedIndex())) {
                case "1":
                    referencia = "4";
                    break;
                case "2":
                    referencia = "8";
                    break;
                case "3":
                    referencia = "12";
                    break;        
                default:
                    referencia = "1";
                    break;
            }
        }
        
       // A1 uses the newer class for exercises after 2017. A chosen month passes its index as both
       // start and end and its name as the label; otherwise the bimester range and name are used.
       if (tipo.equals("A1")){                       
            if (Global.exercicio > 2017 && comboMes.getSelectedIndex() == 0) {            
                RptREO_AnexoI_2018 rpt = new RptREO_AnexoI_2018(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 0, this, referencia);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else if (Global.exercicio > 2017 && comboMes.getSelectedIndex() != 0){   
                RptREO_AnexoI_2018 rpt = new RptREO_AnexoI_2018(this, acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, 0, this, referencia);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else if (comboMes.getSelectedIndex() == 0) {
                RptREO_AnexoI rpt = new RptREO_AnexoI(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 0, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else {      
                RptREO_AnexoI rpt = new RptREO_AnexoI(this, acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, 0, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("F1")) {
            if (Util.extrairInteiro(spiAno.getValue()) > 2017 && Util.extrairInteiro(spiAno.getValue()) < 2019) {  
                RptFED_AnexoI_2018 rpt = new RptFED_AnexoI_2018(this, acesso, visualizar, bim1, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this);
                rpt.setVlSuperavit(txtSuperavit.getText());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else if (Util.extrairInteiro(spiAno.getValue()) >= 2019) {  
                RptFED_AnexoI_2019 rpt = new RptFED_AnexoI_2019(this, acesso, visualizar, bim1, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this);
                rpt.setVlSuperavit(txtSuperavit.getText());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoI rpt = new RptFED_AnexoI(this, acesso, visualizar, bim1, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this);
                rpt.setVlSuperavit(txtSuperavit.getText());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            }
        }  else if (tipo.equals("F11")) {
            if (Global.exercicio >= 2018) {
                RptREO_AnexoI_Intra_2018 rpt = new RptREO_AnexoI_Intra_2018(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this);
                rpt.exibirRelatorio();
            } else {
                RptREO_AnexoI_Intra rpt = new RptREO_AnexoI_Intra(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this);
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("F13")) {
            // F13 needs either a bimester or a month. It passes whether a real bimester was chosen
            // and casts the spinner value straight to `Integer`.
            if (comboBim.getSelectedIndex() == 0 && comboMes.getSelectedIndex() == 0) {
                Util.mensagemAlerta("Selecione um período!");
                return;
            }  
            RptFED_AnexoXIII_Demonstrativo rpt = new RptFED_AnexoXIII_Demonstrativo(this, acesso, visualizar, nome_bim, bim1, bim2, mes, condicao, (Integer) spiAno.getValue(), !nome_bim.equals("SELECIONE..."), orgao_in);
            rpt.exibirRelatorio();
        } else if (tipo.equals("A2E")) {
            // A2E uses the month as both range ends when one is chosen, otherwise the bimester
            // range.
            if (comboMes.getSelectedIndex() == 0) {
                RptREO_AnexoII rpt = new RptREO_AnexoII(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this, referencia);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptREO_AnexoII rpt = new RptREO_AnexoII(acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, this, referencia);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            }  
        } else if (tipo.equals("A2F")) {
            // A2F picks its class by exercise, with 2019 as the boundary.
            if (Global.exercicio >= 2019) {
                RptFED_AnexoII rpt = new RptFED_AnexoII(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoII_2019 rpt = new RptFED_AnexoII_2019(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            }
            
            
        } else if (tipo.equals("A3")) {
            // A3 picks by spinner year in this order: 2020 and later, exactly 2017, 2018–2019,
            // then earlier years. Each version receives the month index as text and the four
            // entity codes built above.
            if (ano >= 2020) {
                RptREO_AnexoIII_2020 rpt = new RptREO_AnexoIII_2020(this, acesso, visualizar, String.valueOf(comboMes.getSelectedIndex()), camara, prefeitura, autarquia, fundacao, ano, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else if (ano == 2017) {
                RptREO_AnexoIII_2017 rpt = new RptREO_AnexoIII_2017(this, acesso, visualizar, String.valueOf(comboMes.getSelectedIndex()), camara, prefeitura, autarquia, fundacao, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else if (ano >= 2018) {
                RptREO_AnexoIII_2018 rpt = new RptREO_AnexoIII_2018(this, acesso, visualizar, String.valueOf(comboMes.getSelectedIndex()), camara, prefeitura, autarquia, fundacao, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else {
                RptREO_AnexoIII rpt = new RptREO_AnexoIII(this, acesso, visualizar, String.valueOf(comboMes.getSelectedIndex()), camara, prefeitura, autarquia, fundacao, referencia);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("DP1")) {
            // DP1 treats bimester index 1 as the first half-year and any other index, placeholder
            // included, as the second. `mes` and `ref_titulo` were already derived from the month
            // combo above.
            if (comboBim.getSelectedIndex() == 1) {
                bim1 = 1;
                bim2 = 6;     
                bimestre = 1; 
                semestre = 1;
            } else {
                bim1 = 7;
                bim2 = 12;
                bimestre = 1;
                semestre = 2;
            }
            
            // Organ "010000" gets its own report class from exercise 2020 on.
            if (Global.exercicio >= 2020 && Global.Orgao.id.equals("010000")){
                RptPessoalApuracao_legislativo__2020 rpt = new RptPessoalApuracao_legislativo__2020(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), semestre, Util.extrairInteiro(spiAno.getValue()), referencia);                
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            }else {
                RptPessoalApuracao1 rpt = new RptPessoalApuracao1(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), semestre, Util.extrairInteiro(spiAno.getValue()), referencia);                
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            }
        
        }else if (tipo.equals("DDP")) {
            // DDP always sends months 1–6; only the semester number follows the combo.
            if (comboBim.getSelectedIndex() == 1) {
                bim1 = 1;
                bim2 = 6;     
                bimestre = 1; 
                semestre = 1;
            } else {
                bim1 = 1;
                bim2 = 6;
                bimestre = 1;
                semestre = 2;
            }
            
            RptAnexoIDemonsPessoal rpt = new RptAnexoIDemonsPessoal(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), vl_rcl , semestre, bim1, bim2);
            rpt.exibirRelatorio();
        
        }else if (tipo.equals("DGP")) {
            // DGP sends the same half-year ranges as its pre-computation above, together with the
            // parsed RCL.
            if (comboBim.getSelectedIndex() == 1) {
                bim1 = 1;
                bim2 = 6;     
                bimestre = 1; 
                semestre = 1;
            } else {
                bim1 = 7;
                bim2 = 12;
                bimestre = 1;
                semestre = 2;
            }
            
            RptAnexoIDemonsGestaoPessoal rpt = new RptAnexoIDemonsGestaoPessoal(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), vl_rcl , semestre, bim1, bim2);
            rpt.exibirRelatorio();
        
        } else if (tipo.equals("A5")) {
            // A5 is split at exercises 2020, 2018 and 2017, each with a month and a bimester
            // variant. The LDO text is converted with `Util.parseBrStrToDouble` before it is
            // passed.
            if (Global.exercicio >= 2020) {
                if (comboMes.getSelectedIndex() == 0) {
                    RptREO_AnexoV_2020 rpt = new RptREO_AnexoV_2020(this, acesso, visualizar, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, referencia);
                    rpt.setVlSuperavit(txtSuperavit.getText());
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setPublica(publica);   
                    rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    
                    rpt.exibirRelatorio();
                } else {
                    RptREO_AnexoV_2020 rpt = new RptREO_AnexoV_2020(this, acesso, visualizar, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, referencia);
                    rpt.setVlSuperavit(txtSuperavit.getText());
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setPublica(publica);   
                    rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    
                    rpt.exibirRelatorio();
                }                
            } else if (Global.exercicio >= 2018) {
                if (comboMes.getSelectedIndex() == 0) {
                    RptREO_AnexoV_2018 rpt = new RptREO_AnexoV_2018(this, acesso, visualizar, bim1, bim2, comboBim.getSelectedItem().toString(), condicao);
                    rpt.setVlSuperavit(txtSuperavit.getText());
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setPublica(publica);   
                    rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                    rpt.exibirRelatorio();
                } else {
                    RptREO_AnexoV_2018 rpt = new RptREO_AnexoV_2018(this, acesso, visualizar, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao);
                    rpt.setVlSuperavit(txtSuperavit.getText());
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setPublica(publica);   
                    rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                    rpt.exibirRelatorio();
                }                
            } else if (Global.exercicio == 2017) {
                if (comboMes.getSelectedIndex() == 0) {
                   RptREO_AnexoV_2017 rpt = new RptREO_AnexoV_2017(this, acesso, visualizar, bim1, bim2, comboBim.getSelectedItem().toString(), condicao);
                   rpt.setVlSuperavit(txtSuperavit.getText());
                   rpt.setVlPublicacao(txtValorPub.getText());
                   rpt.setPublica(publica);   
                   rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                   rpt.exibirRelatorio();
                } else {
                   RptREO_AnexoV_2017 rpt = new RptREO_AnexoV_2017(this, acesso, visualizar, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao);
                   rpt.setVlSuperavit(txtSuperavit.getText());
                   rpt.setVlPublicacao(txtValorPub.getText());
                   rpt.setPublica(publica);   
                   rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                   rpt.exibirRelatorio();
                }                
            } else { 
                if (comboMes.getSelectedIndex() == 0) {
                    RptREO_AnexoV_2010 rpt = new RptREO_AnexoV_2010(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this);
                    rpt.setVlSuperavit(txtSuperavit.getText());
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setPublica(publica);   
                    rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                    rpt.exibirRelatorio();
                } else {
                    RptREO_AnexoV_2010 rpt = new RptREO_AnexoV_2010(this, acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, this);
                    rpt.setVlSuperavit(txtSuperavit.getText());
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setPublica(publica);   
                    rpt.setVlLDO(Util.parseBrStrToDouble(txtValorLDO.getText()));
                    rpt.exibirRelatorio();
                }
            } 
        } else if (tipo.equals("A6")) {
            // A6 branches are tested in order and the first match wins. Before 2013 one model is
            // used; through 2017, month or bimester variants of the next; from 2018 on, the 2018
            // model with the spinner year.
            if (Global.exercicio < 2013){ 
                RptREO_AnexoVI_M2 rpt = new RptREO_AnexoVI_M2(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } else if (comboMes.getSelectedIndex() != 0 && Global.exercicio <= 2017) {
                RptREO_AnexoVI rpt = new RptREO_AnexoVI(acesso, visualizar, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } else if (comboMes.getSelectedIndex() == 0 && Global.exercicio <= 2017) {
                RptREO_AnexoVI rpt = new RptREO_AnexoVI(acesso, visualizar, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } else if (Global.exercicio < 2017) {
                RptREO_AnexoVI rpt = new RptREO_AnexoVI(acesso, visualizar, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } else if (Global.exercicio >= 2018 && comboMes.getSelectedIndex() == 0) {
                RptREO_AnexoVI_2018 rpt = new RptREO_AnexoVI_2018(acesso, visualizar, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, Util.extrairInteiro(spiAno.getValue()), this, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
                
            } else if (Global.exercicio >= 2018 && comboMes.getSelectedIndex() != 0) {     
                RptREO_AnexoVI_2018 rpt = new RptREO_AnexoVI_2018(acesso, visualizar, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), comboMes.getSelectedItem().toString(), condicao, Util.extrairInteiro(spiAno.getValue()), this, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } 
        } else if (tipo.equals("A6RP")) {
            // A6RP always uses the bimester range and index.
            RptREO_AnexoVI_RP rp = new RptREO_AnexoVI_RP(acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, this, referencia);
            rp.setVlPublicacao(txtValorPub.getText());
            rp.setPublica(publica); 
            rp.setEnviarTransp(rdEnviarTransp.isSelected());
            rp.exibirRelatorio();
        } else if (tipo.equals("A10")) {
            // A10 passes the bimester name or the month name as its label, with `mes` as text.
            if (comboMes.getSelectedIndex() == 0) {
                RptREO_AnexoX rpt = new RptREO_AnexoX(acesso, visualizar, nome_bim, String.valueOf(mes), condicao, this, referencia);                
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica); 
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else {
            
                RptREO_AnexoX rpt = new RptREO_AnexoX(acesso, visualizar, comboMes.getSelectedItem().toString(), String.valueOf(mes), condicao, this, referencia);                
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setPublica(publica); 
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("F3")) {
            // F3 converts the period to a closing month: semester 1 gives 6, semester 2 gives 12,
            // and otherwise the bimester index times two, so the 4th bimester gives 8. `mesCampo`
            // records that a semester was chosen, and only the 2019 class receives it.
            boolean mesCampo = false;
            if (comboMes.getSelectedIndex() == 1) {
                mes = 6;
                mesCampo = true;
            } else if (comboMes.getSelectedIndex() == 2) {
                mes = 12;
                mesCampo = true;
            } else {
                mes = comboBim.getSelectedIndex() * 2;
                               
            }
            if (Global.exercicio <= 2018) {
                RptFED_AnexoIII_2018 rpt = new RptFED_AnexoIII_2018(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), chkAntigo.isSelected()); 
                rpt.exibirRelatorio();  
            } else if (Global.exercicio >= 2019) {
                RptFED_AnexoIII_2019 rpt = new RptFED_AnexoIII_2019(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), chkAntigo.isSelected(), mesCampo);                                 
                rpt.exibirRelatorio();  
            } else {
                RptFED_AnexoIII rpt = new RptFED_AnexoIII(this, acesso, visualizar, String.valueOf(mes), condicao, String.valueOf(ref_titulo), chkAntigo.isSelected());  
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("F4")) {
            RptFED_AnexoIV rpt = new RptFED_AnexoIV(this, acesso, visualizar, bim, bim1, bim2, condicao);  
            rpt.exibirRelatorio();
        } else if (tipo.equals("F5")) {   
            // F5 falls back to the month or semester name when the bimester placeholder is
            // selected.
            if (nome_bim.equals("SELECIONE...")) {
                nome_bim = comboMes.getSelectedItem().toString();
            }
            if (Util.extrairInteiro(spiAno.getValue()) >= 2019) {
                RptFED_AnexoV_2019 rpt = new RptFED_AnexoV_2019(this, acesso, visualizar, nome_bim, bim1, bim2, condicao, bim, Util.extrairInteiro(spiAno.getValue()));                
                rpt.exibirRelatorio();
            } else if (Util.extrairInteiro(spiAno.getValue()) > 2017) {
                RptFED_AnexoV_2018 rpt = new RptFED_AnexoV_2018(this, acesso, visualizar, nome_bim, bim1, bim2, condicao, bim);                
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoV rpt = new RptFED_AnexoV(this, acesso, visualizar, nome_bim, bim1, bim2, condicao, bim);                
                rpt.exibirRelatorio();
            }
        }         
        else if (tipo.equals("F6")) {
            // F6 sends 13 instead of 12 as the closing month, and it changes the `bim2` field
            // itself, not a copy.
            if (bim2 == 12) {
                bim2 = 13;
            }
            
            if (Global.exercicio >= 2018) {
                RptFED_AnexoVI_2018 rpt = new RptFED_AnexoVI_2018(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 0, Util.extrairInteiro(spiAno.getValue()), referencia);
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlLDO(txtValorLDO.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoVI rpt = new RptFED_AnexoVI(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 0, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlPublicacao(txtValorPub.getText());
                rpt.setVlLDO(txtValorLDO.getText());
                rpt.setPublica(publica);   
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("R6")) {
            // R6 starts from the month index and sends 13 when the computed `mes` is 12. Like F6,
            // it replaces a `bim2` of 12 with 13 in the field.
            int mes2 = comboMes.getSelectedIndex();
            if (mes == 12){
                mes2 = 13;
            }
            
            if (bim2 == 12) {
                bim2 = 13;
            }
            
            if (Util.extrairInteiro(spiAno.getValue()) >= 2017) {    
                if (comboMes.getSelectedIndex() == 0) {            
                    RptREOResultadoNominal_2018 rpt = new RptREOResultadoNominal_2018(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, Util.extrairInteiro(spiAno.getValue()), referencia);
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setVlLDO(txtValorLDO.getText());
                    rpt.setPublica(publica);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    // The month variant passes -1 as the bimester argument, with the month index
                    // as start and `mes2` as end.
                    RptREOResultadoNominal_2018 rpt = new RptREOResultadoNominal_2018(this, acesso, visualizar, -1, comboMes.getSelectedIndex(), mes2, comboMes.getSelectedItem().toString(), condicao, Util.extrairInteiro(spiAno.getValue()), referencia);
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setVlLDO(txtValorLDO.getText());
                    rpt.setPublica(publica);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }
            } else {
                if (comboMes.getSelectedIndex() == 0) {
                    RptREOResultadoNominal rpt = new RptREOResultadoNominal(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, Util.extrairInteiro(spiAno.getValue()));
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setVlLDO(txtValorLDO.getText());
                    rpt.setPublica(publica);   
                    rpt.exibirRelatorio();
                } else {
                    RptREOResultadoNominal rpt = new RptREOResultadoNominal(this, acesso, visualizar,-1, comboMes.getSelectedIndex(), mes2, comboMes.getSelectedItem().toString(), condicao, Util.extrairInteiro(spiAno.getValue()));
                    rpt.setVlPublicacao(txtValorPub.getText());
                    rpt.setVlLDO(txtValorLDO.getText());
                    rpt.setPublica(publica);   
                    rpt.exibirRelatorio();
                }
            }
        } else if (tipo.equals("F7")) {            
            // F7 is split at exercise 2018 and passes flag 0 where R7 below passes 1.
            if (Global.exercicio >= 2018) {
                RptFED_AnexoVII_2018 rpt = new RptFED_AnexoVII_2018(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 0, this, Util.extrairInteiro(spiAno.getValue()), referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlLDO(txtValorLDO.getText());
                rpt.setVlSuperavit(txtSuperavit.getText());
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoVII rpt = new RptFED_AnexoVII(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 0, this, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.setVlLDO(txtValorLDO.getText());
                rpt.setVlSuperavit(txtSuperavit.getText());
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("R7")) {
            // R7 always uses the older Anexo VII class with flag 1 and the publication data.
            RptFED_AnexoVII rpt = new RptFED_AnexoVII(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this, referencia);
            rpt.setVlPublicacao(txtValorPub.getText());
            rpt.setVlLDO(txtValorLDO.getText());
            rpt.setVlSuperavit(txtSuperavit.getText());
            rpt.setPublica(publica);    
            rpt.setEnviarTransp(rdEnviarTransp.isSelected());
            rpt.exibirRelatorio();
        } else if (tipo.equals("F9")) {
            
            // F9 is split at exercise 2018. The label comes from `getNomeBimestre` and the four
            // entity codes select the entities.
            if (Global.exercicio > 2018){
                RptFED_AnexoIX_2019 rpt = new RptFED_AnexoIX_2019(this, acesso, visualizar, getNomeBimestre(), bim1, bim2, camara, prefeitura, autarquia, 
                    fundacao, condicao, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoIX rpt = new RptFED_AnexoIX(this, acesso, visualizar, getNomeBimestre(), bim1, bim2, camara, prefeitura, autarquia, 
                    fundacao, condicao);
                rpt.exibirRelatorio();
            }
            
            
        }
        else if (tipo.equals("F9_I")) {
            // F9_I also receives the raw organ list `orgao_in` and the spinner year.
            RptFED_AnexoIX_Demonstrativo rpt = new RptFED_AnexoIX_Demonstrativo(this, acesso, visualizar, getNomeBimestre(), bim1, bim2, camara, 
                    prefeitura, autarquia, fundacao, condicao, Util.extrairInteiro(spiAno.getValue()), orgao_in);                      
            rpt.exibirRelatorio();
        }
        else if (tipo.equals("F10")) {
            // From exercise 2018 on, F10 takes its label from `getNomeBimestre`; earlier years use
            // the bimester item text.
            if (Global.exercicio >= 2018) {
                RptFED_AnexoX_2018 rpt = new RptFED_AnexoX_2018(this, acesso, visualizar, bim, bim1, bim2, getNomeBimestre(), condicao);  
                rpt.exibirRelatorio();
            } else {
                RptFED_AnexoX rpt = new RptFED_AnexoX(this, acesso, visualizar, bim, bim1, bim2, comboBim.getSelectedItem().toString(), condicao); 
                rpt.exibirRelatorio();
            }
        }       
        else if (tipo.equals("F11")) {
            if (Global.exercicio >= 2018) {
                RptFED_AnexoXI_2018 rpt = new RptFED_AnexoXI_2018(this, acesso, visualizar, bim, bim1, bim2, condicao);
                rpt.exibirRelatorio();
            }  else {
                RptFED_AnexoXI rpt = new RptFED_AnexoXI(this, acesso, visualizar, bim, bim1, bim2, condicao);
                rpt.exibirRelatorio();
            }
        } else if(tipo.equals("OP")) { 
            // OP uses the month as both range ends when one is chosen, otherwise the bimester
            // range.
            if (comboMes.getSelectedIndex() == 0) {  
                RptOperacaoCredito rpt = new RptOperacaoCredito(this, acesso, visualizar, bim, bim1, bim2, condicao, referencia);        
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptOperacaoCredito rpt = new RptOperacaoCredito(this, acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), condicao, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            }
        } else if(tipo.equals("RAA")) {
            // RAA picks its class by exercise 2018 and passes `referencia` only to the newer
            // class.
            if (Global.exercicio >= 2018) {
                if (comboMes.getSelectedIndex() == 0) {  
                    RptReceitaAlienacao_2018 rpt = new RptReceitaAlienacao_2018(this, acesso, visualizar, bim, bim1, bim2, condicao, referencia);        
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptReceitaAlienacao_2018 rpt = new RptReceitaAlienacao_2018(this, acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), condicao, referencia);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }
            } else {
                if (comboMes.getSelectedIndex() == 0) {      
                    RptReceitaAlienacao rpt = new RptReceitaAlienacao(this, acesso, visualizar, bim, bim1, bim2, condicao);       
                    rpt.exibirRelatorio();
                } else {
                    RptReceitaAlienacao rpt = new RptReceitaAlienacao(this, acesso, visualizar, bim, comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), condicao);
                    rpt.exibirRelatorio();
                }
            }
        }  else if (tipo.equals("DF")) {
            // DF's month variant passes the month name as the label and the month index as both
            // ends.
            if (comboMes.getSelectedIndex() == 0) {  
                RptDisponibilidadeFinanceira rpt = new RptDisponibilidadeFinanceira(acesso, visualizar, nome_bim, bim1, bim2, condicao, this, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptDisponibilidadeFinanceira rpt = new RptDisponibilidadeFinanceira(acesso, visualizar, comboMes.getSelectedItem().toString(), comboMes.getSelectedIndex(), comboMes.getSelectedIndex(), condicao, this, referencia);
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            }
        }  else if (tipo.equals("F8")) {
            // F8 is always built as bimonthly, never monthly. `Funcao.novaClassificacaoReceita`
            // chooses between the two class versions.
            boolean mensal = false;
            boolean bimestral = true;
            if (Funcao.novaClassificacaoReceita(Global.exercicio)) {
                RptAnexoVIII_ensino_2018 rpt = new RptAnexoVIII_ensino_2018(this, acesso, visualizar, nome_bim, bim1, bim2, condicao, Util.extrairInteiro(spiAno.getValue()), mensal, bimestral, this, publicaSim.isSelected());
                rpt.setVlLDO(txtValorLDO.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else {
                RptAnexoVIII_ensino rpt = new RptAnexoVIII_ensino(this, acesso, visualizar, nome_bim, bim1, bim2, condicao, Util.extrairInteiro(spiAno.getValue()), mensal, bimestral, this, publicaSim.isSelected());
                rpt.setVlLDO(txtValorLDO.getText());
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            }
        }  else if (tipo.equals("DOC")) {
            // DOC passes the quadrimester and month indexes as they stand, together with the
            // entity codes and the spinner year.
            quadrimestre = comboQuadrimestre.getSelectedIndex();
            int mesref = comboMes.getSelectedIndex();
            RptFED_AnexoIV_DemOperacoesCredito rpt = new RptFED_AnexoIV_DemOperacoesCredito(this, acesso, visualizar, getNomeBimestre(), bim1, bim2, quadrimestre, mesref, camara, prefeitura, autarquia, 
                    fundacao, condicao, Util.extrairInteiro(spiAno.getValue()));
            rpt.exibirRelatorio();
        }       
    }
     
     /**
      * Turning transparency on clears the empty-report and old-model options and selects "Não" for
      * publication. Turning it off changes nothing.
      */
     private void alterarChecks() {
        if (rdEnviarTransp.isSelected()) {
            zerado.setSelected(false);
            chkAntigo.setSelected(false);
            publicaNao.setSelected(true);
        }        
    }
             
    /**
     * Returns the period label shown in reports: the bimester name if one is chosen, else the
     * month or semester name, else an empty string.
     */
    private String getNomeBimestre() {        
        if (comboBim.getSelectedIndex() > 0 ) {
           return comboBim.getSelectedItem().toString();
        } else if (comboMes.getSelectedIndex() > 0) {
            return comboMes.getSelectedItem().toString();
        } else {
            return "";
        }
    }
}
