/*
 * Shows a modal dialog that gathers the parameters for a fiscal-management report and then
 * launches it. The three-argument constructor builds the Swing components, sets the year from
 * Global.exercicio, fills the period combos according to Global.Orgao.uf, and loads the organ list
 * from CONTABIL_ORGAO into a list of check boxes. The Imprimir and Visualizar buttons both call
 * ok, which validates the inputs, turns the checked organs into a quoted comma-separated code list
 * and the chosen period into a month range, and hands everything to one of two report classes. The
 * fields model, IdOrgao and acesso are set during construction and read later by ok.
 */
package relatorio.reo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
 * Every component field below stays null until initComponents runs, and only the three-argument
 * constructor calls it.
 */
public class DlgGestaoFiscal extends HotkeyDialog {

    /**
     * Only passes the parent and modality to the superclass and builds no components. The
     * three-argument constructor chains here and then calls initComponents itself.
     */
    public DlgGestaoFiscal(Frame parent, boolean modal) {
        super(parent, modal);
        
    }

    
    private JButton btnImprimir;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * The constructor refills this combo with a "SELECIONE..." placeholder followed by the twelve
     * months. As a result, each item's index equals its month number, and ok relies on that.
     */
    private JComboBox comboMes;
    /**
     * Holds quadrimestres, or semesters when uf is "RO". ok reads the selected index, not the item
     * value, to pick the month range.
     */
    private JComboBox comboQuad;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labJornal;
    private JLabel labExercicio;
    private JLabel labPubl;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JLabel lbl_rcl;
    private JPanel pnlCorpo;
    private JRadioButton publicaNao;
    private JRadioButton publicaSim;
    /**
     * Although the prefix matches the radio buttons, this is a JCheckBox. Checking it forces rdMes
     * on through alterarChecks.
     */
    private JCheckBox rdEnviarTransp;
    private JRadioButton rdMes;
    private JRadioButton rdQuadrimestre;
    private JSpinner spiAno;
    private JScrollPane srcOrgao;
    /**
     * Its editability is toggled by the Sim/Não radios. It must be non-empty when Sim is selected,
     * and its raw text is passed to the report in every case.
     */
    private EddyNumericField txtValorPub;
    /**
     * ok parses this text by removing dots and turning the comma into a decimal point. The field
     * is hidden and ignored when IdOrgao is "020000".
     */
    private EddyNumericField txt_rcl;

    /**
     * Builds three regions: a header in NORTH, the button bar in SOUTH and the form in CENTER.
     * pack then sizes the dialog to them. The two period combos get placeholder string models
     * here, which the constructor replaces. srcOrgao stays empty until preencherOrgao sets its
     * viewport.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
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
        labExercicio = new JLabel();
        spiAno = new JSpinner();
        comboQuad = new JComboBox<>();
        srcOrgao = new JScrollPane();
        publicaNao = new JRadioButton();
        labJornal = new JLabel();
        publicaSim = new JRadioButton();
        labPubl = new JLabel();
        txtValorPub = new EddyNumericField();
        txt_rcl = new EddyNumericField();
        lbl_rcl = new JLabel();
        rdQuadrimestre = new JRadioButton();
        comboMes = new JComboBox<>();
        rdMes = new JRadioButton();
        rdEnviarTransp = new JCheckBox();

        // Closing the window disposes the dialog, which is the same effect fechar has.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The frame title stays fixed, while labTitulo is overwritten by the constructor's titulo
        // argument.
        setTitle("Balancetes");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("GESTÃO FISCAL");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labSubTitulo.setText("Selecione o mês e ano");

        // The image must be on the classpath. A missing resource gives a null URL, and the
        // ImageIcon constructor then fails while the dialog is being built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The titles sit on the left and the icon on the right. The flexible gap, preferred at
        // 276, absorbs any extra width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 276, Short.MAX_VALUE)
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
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // Cancelar closes the dialog without building a report.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        // Visualizar calls ok(true), and Imprimir below calls ok(false). The flag is forwarded to
        // the report constructor, and nothing else in this dialog differs between them.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A growable leading gap of at least 141 pushes the three buttons to the right edge, with
        // the separator spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(141, Short.MAX_VALUE)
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
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        labExercicio.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labExercicio.setText("Exercício:");

        spiAno.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        comboQuad.setBackground(new Color(250, 250, 250));
        // These placeholder strings are removed by preencherQuadrimestre or preencherSemestre in
        // the constructor.
        comboQuad.setModel(new DefaultComboBoxModel<>(new String[]{"1\u00b0 Quadrimestre", "2\u00b0 Quadrimestre", "3\u00b0 Quadrimestre", " "}));

        publicaNao.setBackground(new Color(255, 255, 255));
        // buttonGroup1 pairs Não and Sim. Neither starts selected, so publica stays false and no
        // value is required until the user picks Sim.
        buttonGroup1.add(publicaNao);
        publicaNao.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        publicaNao.setText("Não");
        publicaNao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Only a mouse click changes the value field's editability. Selecting the radio with the
        // keyboard does not fire mouseClicked.
        publicaNao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                publicaNaoMouseClicked(evt);
            }
        });

        labJornal.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labJornal.setText("Publicação em Jornal:");

        publicaSim.setBackground(new Color(255, 255, 255));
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

        txt_rcl.setToolTipText("");
        txt_rcl.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        lbl_rcl.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        lbl_rcl.setText("R$ RCL");

        rdQuadrimestre.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdQuadrimestre);
        rdQuadrimestre.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        // This default selection makes ok take the quadrimestre branch unless the user switches to
        // Por Mês.
        rdQuadrimestre.setSelected(true);
        rdQuadrimestre.setText("Por Quadrimestre");
        rdQuadrimestre.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdQuadrimestre.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rdQuadrimestreMouseClicked(evt);
            }
        });

        comboMes.setBackground(new Color(250, 250, 250));
        // When uf is "RO", this model is never refilled; the combo is only hidden.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"1\u00b0 Quadrimestre", "2\u00b0 Quadrimestre", "3\u00b0 Quadrimestre", " "}));

        rdMes.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdMes);
        rdMes.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        rdMes.setText("Por Mês");
        rdMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rdMesMouseClicked(evt);
            }
        });

        rdEnviarTransp.setBackground(new Color(255, 255, 255));
        rdEnviarTransp.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdEnviarTransp.setText("Enviar Transparência");
        // Both a mouse click and a key press on the checkbox run alterarChecks.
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
        // The form rows are laid out as: year and period selectors, the organ list, the
        // publication radios with the Enviar Transparência checkbox, then the publication value
        // and RCL fields side by side.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(srcOrgao, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(labExercicio)
                            .add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(comboQuad, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                            .add(rdQuadrimestre))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdMes)
                            .add(comboMes, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, txtValorPub, 0, 0, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, labPubl))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(lbl_rcl)
                                    .add(txt_rcl, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)))
                            .add(publicaSim))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(labJornal)
                            .add(publicaNao))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(rdEnviarTransp)))
                .addContainerGap())
        );
        // The organ list has a fixed height of 176. The Sim radio is offset 21 pixels below Não,
        // so the two stack under the "Publicação em Jornal" label.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labExercicio)
                            .add(rdQuadrimestre))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(spiAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdMes)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(comboQuad, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(comboMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(labJornal)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(publicaNao)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(21, 21, 21)
                                        .add(publicaSim))))
                            .add(rdEnviarTransp))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labPubl)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtValorPub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(lbl_rcl)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(21, 21, 21)
                            .add(txt_rcl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes gathered above, so it must run after all three
        // panels are added.
        pack();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Same path as Visualizar, except that ok receives false.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ok(true);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void publicaNaoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_publicaNaoMouseClicked
        // Only blocks editing. Any text already typed stays in the field and is still sent to the
        // report by ok.
        txtValorPub.setEditable(false);

    }//GEN-LAST:event_publicaNaoMouseClicked

    private void publicaSimMouseClicked(MouseEvent evt) {//GEN-FIRST:event_publicaSimMouseClicked
        txtValorPub.setEditable(true);
    }//GEN-LAST:event_publicaSimMouseClicked

    private void rdQuadrimestreMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdQuadrimestreMouseClicked
    }//GEN-LAST:event_rdQuadrimestreMouseClicked

    private void rdMesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdMesMouseClicked
    }//GEN-LAST:event_rdMesMouseClicked

    private void rdEnviarTranspMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdEnviarTranspMouseClicked
        // Runs after the click has already toggled the checkbox, so isSelected reflects the new
        // state.
        alterarChecks();
        
    }//GEN-LAST:event_rdEnviarTranspMouseClicked

    private void rdEnviarTranspKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdEnviarTranspKeyPressed
        alterarChecks();
    }//GEN-LAST:event_rdEnviarTranspKeyPressed

    private String tipo = "";
    private String IdOrgao = "";
    private Acesso acesso;
    ListModel model;

    /**
     * The order matters: components first, then the fields the fill methods use, and then
     * preencherOrgao, which needs acesso and is the step that sets model for ok.
     */
    public DlgGestaoFiscal(Acesso acesso, String titulo, String tipo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // ok passes the spinner's value as the report year, so a user edit here changes that
        // argument.
        spiAno.setValue(Global.exercicio);
        // Stored in a field because ok rechecks the same literal to decide whether the RCL value
        // is required.
        IdOrgao = Global.Orgao.id;

        // The RCL label and field are shown for every organ id except "020000". In that case ok
        // skips their validation and sends 0.
        if (!IdOrgao.equals("020000")) {
            
            lbl_rcl.setVisible(true);
            txt_rcl.setVisible(true);
            
        } else {
            
            lbl_rcl.setVisible(false);
            txt_rcl.setVisible(false);
        }
        
        // For uf "RO", comboQuad lists two semesters and the month controls are hidden. ok checks
        // uf before looking at the radios, so the period always comes from comboQuad here, even if
        // rdMes gets selected.
        if (Global.Orgao.uf.equals("RO")) {
             
            preencherSemestre();
            
            rdMes.setVisible(false);
            comboMes.setVisible(false);
            rdQuadrimestre.setText("Por Semestre");           
        }else{
            preencherQuadrimestre();
            preencherMes();
        }
         
        // Replaces the fixed header text set in initComponents.
        this.labTitulo.setText(titulo);        

        preencherOrgao();
        
    }

    private void fechar() {
        dispose();
    }

    private void preencherQuadrimestre() {
        // removeAllItems drops the placeholder strings. Each CampoValor pairs a label with the
        // period number as text.
        comboQuad.removeAllItems();
        comboQuad.addItem(new CampoValor("1º QUADRIMESTRE", "1"));
        comboQuad.addItem(new CampoValor("2º QUADRIMESTRE", "2"));
        comboQuad.addItem(new CampoValor("3º QUADRIMESTRE", "3"));
    }

    private void preencherSemestre() {
        // Only two entries, and ok maps index 0 to months 1–6 and index 1 to months 7–12.
        comboQuad.removeAllItems();
        comboQuad.addItem(new CampoValor("1º SEMESTRE", "1"));
        comboQuad.addItem(new CampoValor("2º SEMESTRE", "2"));
    }
   
    private void preencherMes() {
        comboMes.removeAllItems();
        // The placeholder at index 0 keeps every month's index equal to its number. ok reads the
        // index, so choosing this placeholder yields mes 0.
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
     * Queries the organs, wraps each one as a CheckableItem, installs the checkable list in
     * srcOrgao and stores its model for ok. The query filter depends on the current organ id: for
     * "010000" only rows with TIPO_ORGAO 'C' are listed, otherwise all other types.
     */
    private void preencherOrgao() {
        
        String sql = null;
        // This local shadows the field of the same name but reads the same Global value.
        String IdOrgao = Global.Orgao.id;

        if (IdOrgao.equals("010000")) {
            sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO where TIPO_ORGAO = 'C' order by ID_ORGAO";
        } else {
            sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO where TIPO_ORGAO <> 'C' order by ID_ORGAO";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The array is sized from getRowCount before iterating. If next yields more rows than that
        // count, the index runs past the end.
        Object[] orgao = new Object[qry.getRowCount()];

        int i = 0;
        while (qry.next()) {
            // The label is the masked id, a space and the name. createData later uses only
            // toString, and ok reads the label's first two characters as the organ code prefix.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }
         
        JList<CheckableItem> lstOrgao  = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Single selection only affects the highlight. The check marks live in each CheckableItem,
        // so any number of organs can be checked.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // clicking an item toggles its check mark
        lstOrgao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest cell, so a click in the empty area below the
                // last row, outside that cell, is ignored.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                // The item itself stores the check state. Only the clicked cell is repainted,
                // because the renderer reads that state each time it paints.
                CheckableItem item = lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Kept in a field because ok iterates it to collect the checked organs.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Builds one CheckableItem per entry from its toString text. An entry starts checked when the
     * first eight characters of that text equal Global.Orgao.id.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) { 
           
            items[i] = new CheckableItem(strs[i].toString()); 
            // substring(0, 8) throws for any text shorter than eight characters. The list is built
            // from every row, so one short label stops preencherOrgao.
            if((strs[i].toString().substring(0, 8)).equals(Global.Orgao.id)){
                items[i].setSelected((true));
               
            }
        }
        
         
        return items;
    }

    /**
     * Pairs a display label with a mutable check flag. toString returns the label, and both
     * createData and ok parse it by character position.
     */
    class CheckableItem {
        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            this.isSelected = false;
        }

        public void setSelected(boolean b) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String toString() {
            return str;
        }
    }

    /**
     * A single JCheckBox instance is reused to paint every cell, in the usual Swing renderer
     * style. Its colors are read from UIManager once, at construction.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {
        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        /**
         * The list's isSelected and hasFocus arguments are ignored. A cell shows its CheckableItem
         * flag, not the list selection, and the selection highlight is not drawn.
         */
        public Component getListCellRendererComponent(JList list, Object value,  int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }
   
    /**
     * Validates, builds the organ list and period, runs the report chosen by exercicio, then
     * closes. Every failed check returns early with an alert and leaves the dialog open.
     */
    private void ok(boolean visualizar) {
        double vl_rcl=0;
        
         // An empty value is rejected only when Sim is selected. With Não or no choice, an empty
         // text is accepted.
         if ( (publicaSim.isSelected()) && (txtValorPub.getText().equals("")) ) {
             
                Util.mensagemAlerta("Por favor preencha o valor da publicação!");
                return;
        }
         
        // RCL is required for every organ except "020000". In that case vl_rcl stays 0.
        if (!IdOrgao.equals("020000")) {
              
            if (txt_rcl.getText().equals("")) {
               
              Util.mensagemAlerta("Por favor insira o valor da Receita Corrente Liquida!");
              txt_rcl.requestFocusInWindow();
              return; 
           
            }
             
            // Converts a formatted number to Java notation. For example, "1.234,56" becomes
            // "1234,56" and then "1234.56", giving 1234.56. Double.valueOf is outside the try
            // below.
            String ret_ponto = txt_rcl.getText().replace(".", "");
            String ret_virgula = ret_ponto.replace(",", ".");
         
            vl_rcl = Double.valueOf(ret_virgula);
        }
        
        boolean publica = false;
        String condicao = "";

        if (publicaSim.isSelected()) {
            publica = true;
        }
        

        // Each checked item adds its label's first two characters followed by "0000", quoted and
        // comma-terminated. For example, checked labels starting "01" and "03" give
        // "'010000','030000',".
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem)model.getElementAt(i);
            if (item.isSelected()) {
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
            }
        }

        // A second pass over the same model; it only records whether any item is checked.
        boolean selected = false;
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem)model.getElementAt(i);
            if (item.isSelected()) {
                selected = true;
            }
        }
        
        if(!selected){
            Util.mensagemAlerta("É importante a Escolha do orgão!");
            return;
        }
        
        // Drops the trailing comma. This is safe only because the earlier check returned when
        // nothing was checked; an empty condicao would make substring throw.
        condicao = condicao.substring(0, condicao.length() - 1);

        String quadrimestre = "";
        String titulo = "";
        int mes = 0;
           
        // Semester mode. Index 0 gives "between 1 and 6" with mes 6, and index 1 gives "between 7
        // and 12" with mes 12. Any other index leaves quadrimestre and titulo empty and mes 0.
        if(Global.Orgao.uf.equals("RO")){                        
             
            titulo = comboQuad.getSelectedItem().toString();
            if (comboQuad.getSelectedIndex() == 0) {
                quadrimestre = "between 1 and 6";                
                mes = 6;
            } else if (comboQuad.getSelectedIndex() == 1) {
                quadrimestre = "between 7 and 12";
                mes = 12;
            }           
            
        }else if (rdQuadrimestre.isSelected()) { // Por Quadrimestre
             
            // Quadrimestre mode maps index 0, 1 and 2 to months 1–4, 5–8 and 9–12, each ending
            // month being mes. For example, index 1 gives "between 5 and 8" and mes 8.
            titulo = comboQuad.getSelectedItem().toString();
            if (comboQuad.getSelectedIndex() == 0) {
                quadrimestre = "between 1 and 4";
                mes = 4;
            } else if (comboQuad.getSelectedIndex() == 1) {
                quadrimestre = "between 5 and 8";
                mes = 8;
            } else if (comboQuad.getSelectedIndex() == 2) {
                quadrimestre = "between 9 and 12";
                mes = 12;
            }

        }else if(rdMes.isSelected()){
            // The index equals the month because of the placeholder at index 0. For example, MARÇO
            // at index 3 gives mes 3. quadrimestre becomes a single space instead of a range.
            mes = comboMes.getSelectedIndex();
            quadrimestre = " ";
            titulo = comboMes.getSelectedItem().toString();           

        }
        
        System.out.println(condicao);

        try{
            
            // The report class is chosen from Global.exercicio, while the year argument comes from
            // the spinner, so the two can differ if the user changes the spinner.
            if(Global.exercicio >= 2020){
                
              RptPessoalGestao1_2020 rpt = new RptPessoalGestao1_2020(acesso, visualizar, mes, condicao, titulo, quadrimestre,vl_rcl, this,Util.extrairInteiro(spiAno.getValue()));
              // The publication value, the publish flag and the transparency flag are set after
              // construction and before exibirRelatorio, which is the call that produces the
              // report.
              rpt.setVlPublicacao(txtValorPub.getText());
              rpt.setPublica(publica);
              rpt.setEnviarTransp(rdEnviarTransp.isSelected());
              rpt.exibirRelatorio();
            }else{
              RptPessoalGestao1 rpt = new RptPessoalGestao1(acesso, visualizar, mes, condicao, titulo, quadrimestre,vl_rcl, this,Util.extrairInteiro(spiAno.getValue()));
              rpt.setVlPublicacao(txtValorPub.getText());
              rpt.setPublica(publica);
              rpt.setEnviarTransp(rdEnviarTransp.isSelected());
              rpt.exibirRelatorio();
            }
        } catch (Exception ex) {
          // Any exception from building or showing the report is reported here and does not stop
          // the dialog from closing below.
          Util.erro("Falha ao gerar relatorio." , ex);
        }

        // Runs on both success and failure, so the dialog always closes once validation has
        // passed.
        fechar();
    }

    /**
     * Checking Enviar Transparência switches the period mode to Por Mês. Unchecking it leaves the
     * radios as they are.
     */
    private void alterarChecks(){
        
        if(rdEnviarTransp.isSelected()){
           
            rdMes.setSelected(true);
        }
        
    }
    
}
