/*
 * Swing dialog that collects the parameters for fiscal reports: the exercise year, a bimester,
 * month or semester, a checklist of organs or municipal entities, and optional publication, fiscal
 * target and surplus values. The String tipo passed to the main constructor decides which controls
 * are shown, whether the checklist holds four fixed entities or organs read from CONTABIL_ORGAO,
 * and whether the month combo lists months or two semesters. The combo handlers keep bimester and
 * month mutually exclusive and record the chosen period in bim1 and bim2. The Imprimir and
 * Visualizar buttons and the F6 and F7 hooks all go through ok, which validates the input, builds
 * a quoted, comma-separated list from the checked rows and, for tipo DP from 2019 on, hands
 * everything to RptDespesaPessoal.
 */
package relatorio.rgf;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

/**
 * The eventoF5, eventoF6 and eventoF7 methods below give the same actions as the Cancelar,
 * Imprimir and Visualizar buttons.
 */
public class DlgRGF extends HotkeyDialog {

    /**
     * First month of the chosen period: 2k-1 for bimester k, or 1 or 7 for the first or second
     * semester; only the two combo handlers assign it.
     */
    private int bim1;

    /**
     * Last month of the chosen period, for example 4 for the second bimester or 12 for the second
     * semester.
     */
    private int bim2;

    private double vl_rcl;

    private String valores_rcl = null;

    private String ret_subst = null;

    private int quadrimestre;

    /**
     * Passed as the last argument to RptDespesaPessoal in ok.
     */
    private int semestre;

    private int mes;

    /**
     * Raw index of comboMes at the moment ok ran, where 0 means no month was chosen; it goes to
     * RptDespesaPessoal unchanged.
     */
    private int mesSelecionado;

    private int bimestre;

    private JButton btnImprimir;

    private ButtonGroup buttonGroup1;

    private JCheckBox chkAntigo;

    private JComboBox comboBim;

    private JComboBox comboMes;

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

    private JLabel labSubTitulo;

    private JLabel labSuperavit;

    private JLabel labTitulo;

    private JLabel lbl_rcl;

    private JPanel pnlCorpo;

    private JRadioButton publicaNao;

    private JRadioButton publicaSim;

    private JCheckBox rdEnviarTransp;

    private JSpinner spiAno;

    private JScrollPane srcOrgao;

    private EddyNumericField txtSuperavit;

    private EddyNumericField txtValorLDO;

    private EddyNumericField txtValorPub;

    private EddyNumericField txt_rcl;

    private JCheckBox zerado;

    /**
     * Database access supplied by the main constructor; preencherOrgao and getSuperravitF run
     * their queries through it, and ok passes it on to the report.
     */
    private Acesso acesso;

    /**
     * Builds the widget tree: a header panel at NORTH, the button bar at SOUTH and the parameter
     * body at CENTER, each laid out with GroupLayout. Every control is created visible here; the
     * main constructor hides and reveals them per tipo afterwards, so visibility rules belong in
     * the constructor rather than in this method.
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
        spiAno = new JSpinner();
        comboBim = new JComboBox();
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
        comboMes = new JComboBox();
        labMes2 = new JLabel();
        rdEnviarTransp = new JCheckBox();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new java.awt.Color(249, 249, 244));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("RREO");
        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o ano, bimestre ou mes");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, 364, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton3.setBackground(new java.awt.Color(250, 250, 250));
        jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jButton2.setBackground(new java.awt.Color(250, 250, 250));
        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(502, 502, 502).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(344, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(jButton2).addPreferredGap(LayoutStyle.RELATED).add(jButton3).addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir)).add(114, 114, 114).add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(28, 28, 28)));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new java.awt.Color(249, 249, 244));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        labBimestre.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labBimestre.setText("Selecione o Bimestre:");
        labExercicio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labExercicio.setText("Exercicio:");
        spiAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        comboBim.setBackground(new java.awt.Color(250, 250, 250));
        comboBim.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                comboBimActionPerformed(evt);
            }
        });
        labJornal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labJornal.setText("Publicacao em Jornal:");
        publicaNao.setBackground(new java.awt.Color(249, 249, 244));
        buttonGroup1.add(publicaNao);
        publicaNao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        // No publication is the default, which matches the constructor making txtValorPub
        // non-editable.
        publicaNao.setSelected(true);
        publicaNao.setText("Nao");
        publicaNao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        publicaNao.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                publicaNaoMouseClicked(evt);
            }
        });
        publicaSim.setBackground(new java.awt.Color(249, 249, 244));
        buttonGroup1.add(publicaSim);
        publicaSim.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        publicaSim.setText("Sim");
        publicaSim.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        publicaSim.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                publicaSimMouseClicked(evt);
            }
        });
        labPubl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labPubl.setText("Valor da Publicacao:");
        txtValorPub.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtValorPub.setName("SALDO_ANTERIOR");
        txtValorLDO.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtValorLDO.setName("SALDO_ANTERIOR");
        labLDO.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labLDO.setText("Valor Meta Fiscal:");
        zerado.setBackground(new java.awt.Color(249, 249, 244));
        zerado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        zerado.setText("Exibir relatorio zerado");
        labSuperavit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labSuperavit.setText("Valor Super\u00c3\u00a1vit Financeiro:");
        txtSuperavit.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtSuperavit.setName("SALDO_ANTERIOR");
        labLDO2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        labLDO2.setText(" (Demonstrativo da LDO - Valor Corrente");
        chkAntigo.setBackground(new java.awt.Color(249, 249, 244));
        chkAntigo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkAntigo.setText("Emiss\u00c3\u00a3o do modelo antigo");
        chkAntigo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                chkAntigoActionPerformed(evt);
            }
        });
        txt_rcl.setToolTipText("");
        txt_rcl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lbl_rcl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lbl_rcl.setText("R$ RCL");
        comboMes.setBackground(new java.awt.Color(254, 254, 254));
        // The main constructor replaces this plain String list through preencherMes with
        // CampoValor items headed by SELECIONE..., which moves each month to indexes 1 through 12.
        comboMes.setModel(new DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MAR\u00c3\u0087O", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        comboMes.setSelectedIndex(-1);
        comboMes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });
        labMes2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labMes2.setText("M\u00eas:");
        rdEnviarTransp.setBackground(new java.awt.Color(255, 255, 255));
        rdEnviarTransp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdEnviarTransp.setText("Enviar Transparencia");
        rdEnviarTransp.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(publicaSim).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(labLDO).addPreferredGap(LayoutStyle.RELATED).add(txtValorLDO, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, txtValorPub, 0, 0, Short.MAX_VALUE).add(GroupLayout.LEADING, labPubl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(lbl_rcl).add(txt_rcl, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(labSuperavit).addPreferredGap(LayoutStyle.UNRELATED).add(txtSuperavit, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)).add(labLDO2))).add(srcOrgao).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labJornal).add(publicaNao)).add(325, 325, 325).add(rdEnviarTransp).add(0, 0, Short.MAX_VALUE))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labExercicio).add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labBimestre).add(pnlCorpoLayout.createSequentialGroup().add(1, 1, 1).add(comboBim, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labMes2).add(comboMes, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(chkAntigo).add(zerado)).add(69, 69, 69)))));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(labExercicio).addPreferredGap(LayoutStyle.RELATED).add(spiAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(labBimestre).addPreferredGap(LayoutStyle.RELATED).add(comboBim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(labMes2).add(27, 27, 27)).add(comboMes, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(zerado).addPreferredGap(LayoutStyle.UNRELATED).add(chkAntigo))).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labJornal).add(rdEnviarTransp)).add(6, 6, 6).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(publicaNao).add(pnlCorpoLayout.createSequentialGroup().add(21, 21, 21).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(publicaSim).add(txtValorLDO, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(labLDO)))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labPubl).add(labLDO2)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtValorPub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(labSuperavit).add(txtSuperavit, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(lbl_rcl).add(pnlCorpoLayout.createSequentialGroup().add(21, 21, 21).add(txt_rcl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(LayoutStyle.RELATED).add(srcOrgao, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE).addContainerGap()));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        pack();
    }

    /**
     * Maps the bimester index to its two months, for example index 3 gives bim1 5 and bim2 6, and
     * disables the month combo while a bimester is chosen. Index 0, the SELECIONE... entry, leaves
     * bim1 and bim2 unchanged and reenables the months; index -1, with nothing selected, changes
     * nothing at all.
     */
    private void comboBimActionPerformed(ActionEvent evt) {
        switch(comboBim.getSelectedIndex()) {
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
        if (comboBim.getSelectedIndex() == 0) {
            comboMes.setEnabled(true);
        } else if (comboBim.getSelectedIndex() > 0) {
            comboMes.setEnabled(false);
        }
    }

    /**
     * Imprimir calls ok with visualizar false; an SQLException raised there is only logged.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        try {
            ok(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgRGF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Visualizar calls ok with visualizar true, and the flag is passed straight through to
     * RptDespesaPessoal.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        try {
            ok(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgRGF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Mouse clicks on Sim and Nao switch whether the publication value can be typed; the shared
     * ButtonGroup keeps only one of the two selected.
     */
    private void publicaSimMouseClicked(MouseEvent evt) {
        txtValorPub.setEditable(true);
    }

    private void publicaNaoMouseClicked(MouseEvent evt) {
        txtValorPub.setEditable(false);
    }

    private void chkAntigoActionPerformed(ActionEvent evt) {
    }

    /**
     * Mirror of comboBimActionPerformed: a chosen month or semester disables the bimester combo
     * and index 0 reenables it. The label text Semestre is the flag the constructor sets for
     * semester types; in that mode index 1 gives months 1 to 6 and index 2 gives months 7 to 12 in
     * bim1 and bim2, while in month mode bim1 and bim2 are left as they are.
     */
    private void comboMesActionPerformed(ActionEvent evt) {
        if (comboMes.getSelectedIndex() == 0) {
            comboBim.setEnabled(true);
        } else if (comboMes.getSelectedIndex() > 0) {
            comboBim.setEnabled(false);
        }
        if (labMes2.getText() != null && labMes2.getText().equalsIgnoreCase("Semestre")) {
            if (comboMes.getSelectedIndex() == 1) {
                bim1 = 1;
                bim2 = 6;
            } else if (comboMes.getSelectedIndex() == 2) {
                bim1 = 7;
                bim2 = 12;
            }
        }
    }

    /**
     * Both a click and a key press on the checkbox reapply alterarChecks.
     */
    private void rdEnviarTranspMouseClicked(MouseEvent evt) {
        alterarChecks();
    }

    private void rdEnviarTranspKeyPressed(KeyEvent evt) {
        alterarChecks();
    }

    /**
     * F5 closes the dialog, like the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 gives the same action as the Imprimir button, logging any SQLException.
     */
    protected void eventoF6() {
        try {
            ok(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgRGF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * F7 gives the same action as the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        try {
            ok(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgRGF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private String tipo = "";

    ListModel model;

    /**
     * Sets up only the window; the controls come from initComponents, which the other constructor
     * calls, so this constructor on its own leaves every component field null.
     */
    public DlgRGF(java.awt.Frame parent, boolean modal) {
        super(parent, false);
        this.setResizable(false);
    }

    /**
     * Index 0 is the SELECIONE... entry and index k is bimester k; comboBimActionPerformed and ok
     * rely on these positions rather than on the CampoValor values.
     */
    private void preencherBimestre() {
        comboBim.removeAllItems();
        comboBim.addItem(new CampoValor("SELECIONE...", "0"));
        comboBim.addItem(new CampoValor("1Â\272 BIMESTRE", "1"));
        comboBim.addItem(new CampoValor("2Â\272 BIMESTRE", "2"));
        comboBim.addItem(new CampoValor("3Â\272 BIMESTRE", "3"));
        comboBim.addItem(new CampoValor("4Â\272 BIMESTRE", "4"));
        comboBim.addItem(new CampoValor("5Â\272 BIMESTRE", "5"));
        comboBim.addItem(new CampoValor("6Â\272 BIMESTRE", "6"));
    }

    /**
     * Used on comboMes for semester types, giving indexes 1 and 2 to the two semesters;
     * comboMesActionPerformed maps them to months only once labMes2 reads Semestre.
     */
    private void preencherSemestre(JComboBox combobox) {
        combobox.removeAllItems();
        combobox.addItem(new CampoValor("SELECIONE...", "0"));
        combobox.addItem(new CampoValor("1Â\272 SEMESTRE", "1"));
        combobox.addItem(new CampoValor("2Â\272 SEMESTRE", "2"));
    }

    /**
     * Index k holds month k, so ok and comboMesActionPerformed can treat the selected index as the
     * month number.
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
     * Builds the components, fills the combos, chooses the checklist kind and then hides every
     * optional control before revealing the ones the tipo needs. The hide-all block must stay
     * ahead of the tipo checks, or a later hide would undo a reveal; labMes2 carries the Semestre
     * flag only from the final semester block onward.
     */
    public DlgRGF(Acesso acesso, String titulo, String tipo) {
        this(null, true);
        initComponents();
        this.setResizable(false);
        txtValorPub.setEditable(false);
        this.acesso = acesso;
        this.tipo = tipo;
        // The spinner shows Global.exercicio, but ok reads the year from Global.exercicio again
        // and not from the spinner.
        spiAno.setValue(Global.exercicio);
        preencherBimestre();
        preencherMes();
        txt_rcl.setVisible(false);
        lbl_rcl.setVisible(false);
        labTitulo.setText(titulo);
        // A3, A10 and F9 list the four municipal entities, and every other tipo lists organs from
        // the database; ok tests the same three codes to read the checked rows by position.
        if (tipo.equals("A3") || tipo.equals("A10") || tipo.equals("F9")) preencherEntidade(); else preencherOrgao();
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
        // DP works per month: the bimester controls are hidden and the month combo and publication
        // fields are shown.
        if (tipo.equals("DP")) {
            comboBim.setVisible(false);
            labBimestre.setVisible(false);
            comboMes.setVisible(true);
            labMes2.setVisible(true);
            labJornal.setVisible(true);
            publicaNao.setVisible(true);
            publicaSim.setVisible(true);
            labPubl.setVisible(true);
            txtValorPub.setVisible(true);
        }
        // Surplus types query the previous year's balances right here, so opening the dialog for
        // F1, F7 or R7 already needs a working connection through acesso.
        if (tipo.equals("F1") || tipo.equals("F7") || tipo.equals("R7")) {
            labSuperavit.setVisible(true);
            txtSuperavit.setVisible(true);
            txtSuperavit.setValue(getSuperravitF());
        }
        if (tipo.equals("A6")) {
            comboMes.setVisible(true);
            labMes2.setVisible(true);
        }
        // Single else-if chain: only the first matching branch runs, so a tipo that also appears
        // in a later branch is handled there only when no earlier branch matched it.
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
        } else if (tipo.equals("A1") || tipo.equals("A2E") || tipo.equals("A3") || tipo.equals("A5") || tipo.equals("A6") || tipo.equals("A10") || tipo.equals("F6") || tipo.equals("R7") || tipo.equals("DP1")) if (titulo.equals("ANEXO I") || titulo.equals("ANEXO II") || titulo.equals("ANEXO III") || titulo.equals("ANEXO V") || titulo.equals("ANEXO VI") || titulo.equals("ANEXO VII") || titulo.equals("ANEXO X") || titulo.equals("DESPESAS COM PESSOAL") || titulo.equals("Resultado Nominal")) {
            labJornal.setVisible(true);
            publicaNao.setVisible(true);
            publicaSim.setVisible(true);
            labPubl.setVisible(true);
            txtValorPub.setVisible(true);
            if (tipo.equals("A3") || tipo.equals("DP1")) {
                comboBim.setVisible(false);
                labBimestre.setVisible(false);
                labMes2.setVisible(true);
                comboMes.setVisible(true);
            }
        }
        // Semester types refill comboMes with the two semester entries and relabel it Semestre,
        // the text comboMesActionPerformed checks before setting bim1 and bim2.
        if (tipo.equals("F1") || tipo.equals("F11") || tipo.equals("A2F") || tipo.equals("F3") || tipo.equals("F5") || tipo.equals("F6") || tipo.equals("A6RP") || tipo.equals("F7") || tipo.equals("F9") || tipo.equals("F10") || tipo.equals("F11")) {
            comboMes.setVisible(true);
            preencherSemestre(comboMes);
            labMes2.setVisible(true);
            labMes2.setText("Semestre");
        }
        // Only DP1 offers the Enviar Transparencia checkbox.
        if (tipo.equals("DP1")) {
            rdEnviarTransp.setVisible(true);
        }
    }

    // Financial surplus of the previous year: balance of accounts 11 minus balance of accounts 21
    private Double getSuperravitF() {
        double total1 = 0.0;
        double total2 = 0.0;
        // Both queries read the year before Global.exercicio. Accounts whose ID_PLANO starts with
        // 11 are summed as debits minus credits and those starting with 21 as credits minus
        // debits, so each total is positive for its usual balance; net totals of 500 and 200 give
        // a surplus of 300.
        int id_exercicio = Global.exercicio - 1;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio;
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" + "FROM CONTABIL_RAZAO R\n" + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        String cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = " + "'11'";
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        // An aggregate SELECT without GROUP BY yields a single row, so one call to next positions
        // the query on it.
        qry.next();
        total1 = qry.getDouble("TOTAL");
        sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" + "FROM CONTABIL_RAZAO R\n" + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = " + "'21'";
        qry = acesso.newQuery(cmd_where);
        qry.next();
        total2 = qry.getDouble("TOTAL");
        return total1 - total2;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Fixed four-entry checklist for A3, A10 and F9. The order C, P, A, F must stay in step with
     * ok, which maps checked rows 0 to 3 to these letters by index and not by the CampoValor
     * codes.
     */
    private void preencherEntidade() {
        Object entidade[] = new Object[4];
        entidade[0] = new CampoValor("CÃ\202MARA MUNICIPAL", "C");
        entidade[1] = new CampoValor("PREFEITURA MUNICIPAL", "P");
        entidade[2] = new CampoValor("AUTARQUIAS MUNICIPAIS", "A");
        entidade[3] = new CampoValor("FUNDAÃ\207Ã\225ES MUNICIPAIS", "F");
        // createData keeps only each entry's toString text, so the CampoValor codes are not
        // carried into the list.
        final JList lstOrgao = new JList(createData(entidade));
        lstOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Single selection only affects the highlight; the checks are tracked in CheckableItem, so
        // any number of rows can be checked at once.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest row, so a click outside that row (below the
                // last row) is ignored.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                // Toggles the item's own flag and repaints just that cell, because the renderer
                // reads the flag again on each paint.
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Storing the model lets ok read the check states later.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Loads every organ in ID_ORGAO order. Each label is the id masked as ##.##.## followed by the
     * name, and ok later rebuilds an organ code from the first two characters of that label.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the row count before iterating, so each row fills one slot in
        // order.
        Object orgao[] = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                int index = lstOrgao.locationToIndex(e.getPoint());
                // As in the entity list, clicks below the last row resolve to that row through
                // locationToIndex and are dropped by the bounds check.
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    // Wraps the entries as checkable items, pre-checking the current organ
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem items[] = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            // The first eight characters of the label are compared with Global.Orgao.id; for organ
            // rows these are the masked id, for example 01.02.00.
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) items[i].setSelected(true);
        }
        return items;
    }

    /**
     * Row object holding the label and a checked flag kept apart from the JList selection, so
     * several rows can be checked in a single-selection list.
     */
    class CheckableItem {

        private String str;

        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(boolean b) {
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
     * A single JCheckBox is reused to paint every row: each call overwrites its state from the
     * item, so nothing carries over from one cell to the next.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        /**
         * The list's isSelected and hasFocus arguments are ignored; the tick shows only the item's
         * own flag.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Validates the form and builds the selection for the report. The checks run in order:
     * bimester text, publication value when Sim is chosen, then at least one checked row; a
     * failure shows an alert and returns without building anything.
     */
    private void ok(boolean visualizar) throws SQLException {
        if (comboBim.getSelectedItem().toString().equals("")) {
            Util.mensagemAlerta("Selecione uma op\u00c3\u00a7\u00c3\u00a3o!");
            return;
        }
        if (publicaSim.isSelected() && txtValorPub.getText().equals("")) {
            Util.mensagemAlerta("Por favor preencha o valor da publica\u00c3\u00a7\u00c3\u00a3o!");
            return;
        }
        boolean publica = false;
        String condicao = "";
        String prefeitura = "'X'";
        String camara = "'X'";
        String autarquia = "'X'";
        String fundacao = "'X'";
        int bim = 0;
        int mes = 0;
        int ano = Global.exercicio;
        // Captured here so the report receives the index as it was when the button was pressed.
        mesSelecionado = comboMes.getSelectedIndex();
        bim = comboBim.getSelectedIndex() + 1;
        // mes is the month after the selected one, with December wrapping to 1: index 3, MARÇO,
        // gives 4 and index 12 gives 1; with no month chosen, index 0 also gives 1.
        if (comboMes.getSelectedIndex() == 12) mes = 1; else mes = comboMes.getSelectedIndex() + 1;
        int ref_titulo;
        // ref_titulo takes the month index when one is chosen, otherwise the bimester index; for
        // example the third bimester with no month gives 3.
        if (comboMes.getSelectedIndex() == 0) ref_titulo = comboBim.getSelectedIndex(); else ref_titulo = comboMes.getSelectedIndex();
        comboBim.getSelectedItem().toString();
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // Entity rows become single quoted letters by position, so checking rows 0 and 1
                // gives 'C','P'.
                if (tipo.equals("A3") || tipo.equals("A10") || tipo.equals("F9")) {
                    if (i == 0) {
                        condicao = condicao + (condicao.length() == 0 ? "'C'" : ",'C'");
                        camara = "'C'";
                    } else if (i == 1) {
                        condicao = condicao + (condicao.length() == 0 ? "'P'" : ",'P'");
                        prefeitura = "'P'";
                    } else if (i == 2) {
                        condicao = condicao + (condicao.length() == 0 ? "'A'" : ",'A'");
                        autarquia = "'A'";
                    } else if (i == 3) {
                        condicao = condicao + (condicao.length() == 0 ? "'F'" : ",'F'");
                        fundacao = "'F'";
                    }
                } else {
                    // Organ rows become the first two digits of the masked id followed by 0000, so
                    // a label starting 02.01.00 gives '020000'; organs sharing those two digits
                    // add the same entry more than once.
                    condicao = condicao + (condicao.length() == 0 ? "" : ",") + ("'" + item.toString().substring(0, 2) + "0000'");
                }
            }
        }
        if (condicao.equals("")) {
            Util.mensagemAlerta("Selecione um OrgÃ\243o!");
            return;
        } else {
            // publica is set only once at least one row is checked.
            if (publicaSim.isSelected()) publica = true;
        }
        System.out.println(condicao);
        if (zerado.isSelected()) {
            // A zeroed report still needs a checked row to pass the check above, but it passes an
            // empty condition on.
            condicao = "";
        }
        // A report is built only for tipo DP from exercise 2019 on; mes goes as text, while
        // mesSelecionado and ref_titulo go as the indexes computed above.
        if (tipo.equals("DP") && Global.exercicio >= 2019) {
            RptDespesaPessoal rpt = new RptDespesaPessoal(this, acesso, visualizar, String.valueOf(mes), mesSelecionado, ano, condicao, String.valueOf(ref_titulo), semestre);
            rpt.exibirRelatorio();
        }
    }

    /**
     * When Enviar Transparencia is checked, turns off the zeroed and old-layout options and
     * selects no publication; unchecking it restores nothing.
     */
    private void alterarChecks() {
        if (rdEnviarTransp.isSelected()) {
            zerado.setSelected(false);
            chkAntigo.setSelected(false);
            publicaNao.setSelected(true);
        }
    }

    /**
     * Returns the bimester label when one is chosen, otherwise the month or semester label,
     * otherwise an empty string; the bimester takes precedence if both combos have a selection.
     */
    private String getNomeBimestre() {
        if (comboBim.getSelectedIndex() > 0) {
            return comboBim.getSelectedItem().toString();
        } else if (comboMes.getSelectedIndex() > 0) {
            return comboMes.getSelectedItem().toString();
        }
        return "";
    }
}
