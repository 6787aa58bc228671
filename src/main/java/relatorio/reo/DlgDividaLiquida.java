/*
 * Lets the user pick an exercise year, a period type (quadrimester, semester or month) with its
 * period, and a set of checked órgãos, then opens the matching Dívida Consolidada Líquida report
 * for preview or printing. The public constructors build the widgets, then fill the year combo and
 * the órgão check-list from the database through the Acesso connection. The list model is kept in
 * a field so ok can read the check marks later. Every button and the F5, F6 and F7 hotkeys end in
 * either fechar or ok. ok turns the checked órgãos into a quoted SQL list, chooses a report class
 * by the federal/state flag, the period type and the year, shows that report and disposes the
 * dialog.
 */
package relatorio.reo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class DlgDividaLiquida extends HotkeyDialog {

    /**
     * Database access used by both fill methods and handed to every report class in ok; the public
     * constructors set it after initComponents and before the fill calls that query with it.
     */
    private Acesso acesso;
    /**
     * First and last month of the chosen quadrimester, written by comboBimActionPerformed; the
     * report calls in ok pass the combo index rather than these two fields.
     */
    private int quad1;
    private int quad2;
    /**
     * Chooses the report branch in ok: "F", in either case, selects the federal classes, and any
     * other value, including this initial single space or the "E" set by the one-argument
     * constructor, selects the state branch.
     */
    private String estadual_federal = " ";
    private javax.swing.JButton btnImprimir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cbAno;
    private javax.swing.JComboBox comboBim;
    private javax.swing.JComboBox comboMes;
    private javax.swing.JComboBox comboSemestre;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labExercicio;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Its checked state is read only in ok and passed through setEnviarTransp, and only to the
     * report classes used for the newest years.
     */
    private javax.swing.JCheckBox rdEnviarTransp;
    /**
     * The three period radios share buttonGroup1 and rdQuadrimestre starts selected, so one of
     * them is selected whenever ok runs; ok picks the branch by this selection.
     */
    private javax.swing.JRadioButton rdMes;
    private javax.swing.JRadioButton rdQuadrimestre;
    private javax.swing.JRadioButton rdSemestre;
    private javax.swing.JScrollPane srcOrgao;
    /**
     * CheckableItem rows built by preencherOrgao; ok walks this model to collect the checked
     * órgãos, so preencherOrgao must have run before ok.
     */
    ListModel model;

    /**
     * Builds the header (title, subtitle, icon) at NORTH, the button bar at SOUTH and the
     * selection body at CENTER, each laid out with GroupLayout, and wires every control to its
     * handler. It must run before preencherComboAno and preencherOrgao, because those fill cbAno
     * and srcOrgao, which are created here.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnImprimir = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        labExercicio = new javax.swing.JLabel();
        comboBim = new javax.swing.JComboBox<>();
        srcOrgao = new javax.swing.JScrollPane();
        comboSemestre = new javax.swing.JComboBox<>();
        rdSemestre = new javax.swing.JRadioButton();
        rdQuadrimestre = new javax.swing.JRadioButton();
        cbAno = new javax.swing.JComboBox<>();
        comboMes = new javax.swing.JComboBox<>();
        rdMes = new javax.swing.JRadioButton();
        rdEnviarTransp = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new java.awt.Color(249, 249, 244));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("DÍVIDA CONSOLIDADA LÍQUIDA");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o ano e bimestre");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 259, Short.MAX_VALUE)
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
                        .add(labSubTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(434, 434, 434)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(225, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir))
                .add(114, 114, 114)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(249, 249, 244));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        labExercicio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labExercicio.setText("Exercício:");

        // Three quadrimesters; ok passes their zero-based index (0 to 2) to the reports, unlike
        // the semester and month combos, whose index is passed plus one.
        comboBim.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1º QUADRIMESTRE","2º QUADRIMESTRE", "3º QUADRIMESTRE" }));
        comboBim.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBimActionPerformed(evt);
            }
        });

        comboSemestre.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1º SEMESTRE","2º SEMESTRE" }));
        // Starts disabled because the quadrimester radio is preselected; the radio handlers switch
        // which combo is enabled.
        comboSemestre.setEnabled(false);

        rdSemestre.setBackground(new java.awt.Color(249, 249, 244));
        buttonGroup1.add(rdSemestre);
        rdSemestre.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        rdSemestre.setText("Semestre");
        rdSemestre.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSemestre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdSemestreActionPerformed(evt);
            }
        });

        rdQuadrimestre.setBackground(new java.awt.Color(249, 249, 244));
        buttonGroup1.add(rdQuadrimestre);
        rdQuadrimestre.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        // Default period type, matching comboBim being the only period combo enabled at start.
        rdQuadrimestre.setSelected(true);
        rdQuadrimestre.setText("Quadrimestre");
        rdQuadrimestre.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdQuadrimestre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdQuadrimestreActionPerformed(evt);
            }
        });

        comboMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO","FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        // Twelve months; ok passes index + 1, so JANEIRO gives 1 and DEZEMBRO gives 12.
        comboMes.setEnabled(false);

        rdMes.setBackground(new java.awt.Color(249, 249, 244));
        buttonGroup1.add(rdMes);
        rdMes.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        rdMes.setText("Mês");
        rdMes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdMesActionPerformed(evt);
            }
        });

        rdEnviarTransp.setBackground(new java.awt.Color(255, 255, 255));
        rdEnviarTransp.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        rdEnviarTransp.setText("Enviar Transparência");
        // Both listeners lead to empty handlers; the checkbox state matters only when ok reads it.
        rdEnviarTransp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(srcOrgao)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rdEnviarTransp)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(labExercicio)
                                    .add(cbAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 125, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(comboBim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 125, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(rdQuadrimestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(comboSemestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 125, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(rdSemestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 125, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labExercicio)
                    .add(rdSemestre)
                    .add(rdQuadrimestre)
                    .add(rdMes))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(comboBim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboSemestre)
                    .add(cbAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(comboMes))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(srcOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 421, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdEnviarTransp)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes laid out above, before the constructors add the
        // years and órgãos.
        pack();
    }//GEN-END:initComponents

    /**
     * Maps the chosen quadrimester to its month span: index 0 gives months 1 to 4, index 1 gives 5
     * to 8, index 2 gives 9 to 12. Until the combo fires an action event both fields stay 0.
     */
    private void comboBimActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboBimActionPerformed
        if ((this.comboBim.getSelectedIndex() + 1) == 1) {
            quad1 = 1;
            quad2 = 4;
        } else if ((this.comboBim.getSelectedIndex() + 1) == 2) {
            quad1 = 5;
            quad2 = 8;
        } else if ((this.comboBim.getSelectedIndex() + 1) == 3) {
            quad1 = 9;
            quad2 = 12;
        }
    }//GEN-LAST:event_comboBimActionPerformed

    /**
     * Print button: ok(false) sends the report straight to printing, the same path as the F6
     * hotkey.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Cancel button: closes without producing a report, as F5 does.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Preview button: ok(true) opens the report for viewing, the same path as F7.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ok(true);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Each radio handler enables only its own period combo; ok still chooses its combo by which
     * radio is selected, not by enabled state.
     */
    private void rdQuadrimestreActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdQuadrimestreActionPerformed
        comboBim.setEnabled(true);
        comboSemestre.setEnabled(false);
        comboMes.setEnabled(false);
    }//GEN-LAST:event_rdQuadrimestreActionPerformed

    private void rdSemestreActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdSemestreActionPerformed
        comboBim.setEnabled(false);
        comboSemestre.setEnabled(true);
        comboMes.setEnabled(false);
    }//GEN-LAST:event_rdSemestreActionPerformed

    private void rdMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdMesActionPerformed
        comboBim.setEnabled(false);
        comboSemestre.setEnabled(false);
        comboMes.setEnabled(true);
    }//GEN-LAST:event_rdMesActionPerformed

    private void rdEnviarTranspMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rdEnviarTranspMouseClicked
        
    }//GEN-LAST:event_rdEnviarTranspMouseClicked

    private void rdEnviarTranspKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdEnviarTranspKeyPressed
        
    }//GEN-LAST:event_rdEnviarTranspKeyPressed

    /**
     * F5 hotkey from HotkeyDialog: close without a report.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hotkey: print directly, with visualizar false.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hotkey: preview the report, with visualizar true.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Only sets the parent frame and modality and builds no widgets; the other two constructors
     * chain here first and then call initComponents themselves.
     */
    public DlgDividaLiquida(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters here: initComponents creates cbAno and srcOrgao, acesso must be assigned
     * before the two fill methods query through it, and the flag is assigned last because only ok
     * reads it.
     */
    public DlgDividaLiquida(Acesso acesso,
            String estadual_federal) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        preencherComboAno();
        preencherOrgao();
        this.estadual_federal = estadual_federal;
    }

    /**
     * Same setup as the two-argument constructor, but fixes the flag to "E", so ok always takes
     * the state branch.
     */
    public DlgDividaLiquida(Acesso acesso) //para o estadual não precisar passar estadual_federal
    {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        preencherComboAno();
        preencherOrgao();
        this.estadual_federal = "E";
    }

    /**
     * Disposes the dialog, the same effect as the window's DISPOSE_ON_CLOSE setting.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Lists every exercise year up to Global.exercicio, newest first, so the combo's default
     * selection is the latest year allowed. On any exception the stack trace is printed and the
     * combo keeps only the years added before the failure.
     */
    private void preencherComboAno() {
        String sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO <= " + Global.exercicio + " ORDER BY ID_EXERCICIO DESC";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            while (rs.next()) {
                cbAno.addItem(Util.extrairInteiro(rs.getInt(1)));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads all órgãos ordered by id, turns each into a labelled CampoValor, wraps them as
     * checkable rows, installs the list in srcOrgao and keeps its model for ok.
     */
    private void preencherOrgao() {
        String sql;
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The array is sized from the query's row count up front and filled by index in the loop
        // below.
        Object orgao[] = new Object[qry.getRowCount()];
        int i = 0;

        while (qry.next()) {
            // The label is the id formatted with the "##.##.##" mask, a space and the name; the
            // raw id is kept as the CampoValor value.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;

        }

        /*
         *JList creation
         */
        @SuppressWarnings("unchecked")
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The custom renderer draws each row as a checkbox showing the row's own check flag.
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));

        /*
         *Mouse listener
         */
        lstOrgao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest row even for a click in the empty space
                // below the last row, so the bounds test ignores such clicks, and -1 from an empty
                // list, instead of toggling the last row.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                // Flips the check flag stored in the item itself, separate from the JList
                // selection, and repaints only that row's cell to show the new mark.
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        // Kept so ok can read every row's check flag after the dialog has been built.
        model = lstOrgao.getModel();

        // Replaces the scroll pane's view with the new list.
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each element's toString() text in an unchecked CheckableItem, then pre-checks each row
     * whose first 8 characters, the width of the "##.##.##" mask, equal Global.Orgao.id, so the
     * row matching that id starts checked when the dialog opens.
     */
    private CheckableItem[] createData(Object strs[]) {
        int n = strs.length;
        CheckableItem items[] = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());

            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * A list row holding its display text and its own checked flag; toString returns the text,
     * which the renderer draws and ok slices to build the órgão codes.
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
     * One JCheckBox instance is reused to paint every row, its colours taken from the
     * look-and-feel list keys.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        /**
         * Copies the row's check flag, text, font and the list's enabled state onto the shared
         * checkbox. The isSelected and hasFocus arguments are ignored, so JList selection is not
         * highlighted and only the check mark shows a row's state.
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
     * Reads the chosen year, builds the quoted órgão list, creates and shows one report chosen by
     * flag, period type and year, then disposes the dialog. visualizar true opens a preview; false
     * prints.
     */
    private void ok(boolean visualizar) {
        int exercicio;
        exercicio = Util.extrairInteiro(cbAno.getSelectedItem());
        String condicao = "";

        int n = model.getSize();

        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // Each checked row contributes its first two characters followed by "0000", quoted
                // and comma-terminated. Rows sharing the same two leading characters therefore add
                // the same code more than once.
                condicao += "'" + (item.toString().substring(0, 2)) + "0000',";
            }
        }
        
        // At least one órgão must be checked: with none, condicao is empty and the dialog stays
        // open without a report. Otherwise this drops the
        // trailing comma, e.g. "'020000','030000'," becomes "'020000','030000'".
        if (condicao.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Selecione pelo menos um órgão.");
            return;
        }
        condicao = condicao.substring(0, condicao.length() - 1);        

        // Federal branch: the period radio chooses the report family, then the year chooses the
        // class.
        if (this.estadual_federal.equalsIgnoreCase("F")) {
            // Quadrimester reports receive the zero-based combo index and the combo's text.
            if (this.rdQuadrimestre.isSelected()) {
                // From 2019 on the federal quadrimester class is also told whether to send to
                // transparência.
                if (exercicio >= 2019) {
                    RptFED_DividaLiquida_2018_2019 rpt = new RptFED_DividaLiquida_2018_2019(this,
                            acesso,
                            visualizar,
                            this.comboBim.getSelectedIndex(),
                            this.comboBim.getSelectedItem().toString(),                            
                            condicao,
                            exercicio);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    // Years from 2019 are handled above, so this matches only 2018 and the >= 2017
                    // test below only catches 2017.
                    if (exercicio == 2018) {
                        RptFED_DividaLiquida_2017_2018 rpt = new RptFED_DividaLiquida_2017_2018(this,
                                acesso,
                                visualizar,
                                this.comboBim.getSelectedIndex(),
                                this.comboBim.getSelectedItem().toString(),                                
                                condicao,
                                exercicio);
                        rpt.exibirRelatorio();
                    } else {
                        if (exercicio >= 2017) {
                            RptFED_DividaLiquida_2017 rpt = new RptFED_DividaLiquida_2017(this,
                                    acesso,
                                    visualizar,
                                    this.comboBim.getSelectedIndex(),
                                    this.comboBim.getSelectedItem().toString(),                                    
                                    condicao,
                                    exercicio);
                            rpt.exibirRelatorio();
                        } else {
                            // Catches 2015 and 2016; any earlier year falls to the base class in
                            // the else.
                            if (exercicio >= 2015) {
                                RptFED_DividaLiquida_2015 rpt = new RptFED_DividaLiquida_2015(this,
                                        acesso,
                                        visualizar,
                                        this.comboBim.getSelectedIndex(),
                                        this.comboBim.getSelectedItem().toString(),                                        
                                        condicao,
                                        exercicio);
                                rpt.exibirRelatorio();
                            } else {
                                RptFED_DividaLiquida rpt = new RptFED_DividaLiquida(this,
                                        acesso,
                                        visualizar,
                                        this.comboBim.getSelectedIndex(),
                                        this.comboBim.getSelectedItem().toString(),                                        
                                        condicao,
                                        exercicio);
                                rpt.exibirRelatorio();
                            }
                        }
                    }
                }
            } else if (this.rdSemestre.isSelected()) {
                if (exercicio >= 2019) {
                    RptFED_DividaLiquidaSem_2018_2019 rpt = new RptFED_DividaLiquidaSem_2018_2019(this,
                            acesso,
                            visualizar,
                            this.comboSemestre.getSelectedIndex() + 1,
                            this.comboSemestre.getSelectedItem().toString(),                            
                            condicao,
                            exercicio);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    // As in the quadrimester branch, only 2018 reaches this class and only 2017
                    // reaches the next test.
                    if (exercicio == 2018) {
                        RptFED_DividaLiquidaSem_2017_2018 rpt = new RptFED_DividaLiquidaSem_2017_2018(this,
                                acesso,
                                visualizar,
                                this.comboSemestre.getSelectedIndex() + 1,
                                this.comboSemestre.getSelectedItem().toString(),                                
                                condicao,
                                exercicio);
                        rpt.exibirRelatorio();
                    } else {
                        if (exercicio >= 2017) {
                            RptFED_DividaLiquidaSem_2017 rpt = new RptFED_DividaLiquidaSem_2017(this,
                                    acesso,
                                    visualizar,
                                    this.comboSemestre.getSelectedIndex() + 1,
                                    this.comboSemestre.getSelectedItem().toString(),                                    
                                    condicao,
                                    exercicio);
                            rpt.exibirRelatorio();
                        } else {
                            // Catches 2015 and 2016; earlier years use the base semester class.
                            if (exercicio >= 2015) {
                                RptFED_DividaLiquidaSem_2015 rpt = new RptFED_DividaLiquidaSem_2015(this,
                                        acesso,
                                        visualizar,
                                        this.comboSemestre.getSelectedIndex() + 1,
                                        this.comboSemestre.getSelectedItem().toString(),                                        
                                        condicao,
                                        exercicio);
                                rpt.exibirRelatorio();
                            } else {
                                RptFED_DividaLiquidaSem rpt = new RptFED_DividaLiquidaSem(this,
                                        acesso,
                                        visualizar,
                                        this.comboSemestre.getSelectedIndex() + 1,
                                        this.comboSemestre.getSelectedItem().toString(),                                        
                                        condicao,
                                        exercicio);
                                rpt.exibirRelatorio();
                            }
                        }
                    }
                }

            } else if (this.rdMes.isSelected()) {
                if (exercicio >= 2019) {                    
                    RptSYRIRIA_DividaLiquida_mensal_2018_2019 rpt = new RptSYRIRIA_DividaLiquida_mensal_2018_2019(this,
                            acesso,
                            visualizar,
                            this.comboMes.getSelectedIndex() + 1,
                            this.comboMes.getSelectedItem().toString(),                            
                            condicao,
                            exercicio);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }
            }
        } else {
            // State branch: from 2018 the quadrimester report uses a state-specific class with the
            // transparência flag; earlier years reuse the federal classes by the same cut-offs of
            // 2017 and 2015.
            if (this.rdQuadrimestre.isSelected()) {
                if (exercicio >= 2018) {
                    RptSYRIRIA_DividaLiquida_2017_2018 rpt = new RptSYRIRIA_DividaLiquida_2017_2018(this,
                            acesso,
                            visualizar,
                            this.comboBim.getSelectedIndex(),
                            this.comboBim.getSelectedItem().toString(),                            
                            condicao,
                            exercicio);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {

                    // Years before 2018 reach here, so this catches only 2017.
                    if (exercicio >= 2017) {
                        RptFED_DividaLiquida_2017 rpt = new RptFED_DividaLiquida_2017(this,
                                acesso,
                                visualizar,
                                this.comboBim.getSelectedIndex(),
                                this.comboBim.getSelectedItem().toString(),                                
                                condicao,
                                exercicio);
                        rpt.exibirRelatorio();
                    } else {
                        // Catches 2015 and 2016; earlier years use the base quadrimester class.
                        if (exercicio >= 2015) {
                            RptFED_DividaLiquida_2015 rpt = new RptFED_DividaLiquida_2015(this,
                                    acesso,
                                    visualizar,
                                    this.comboBim.getSelectedIndex(),
                                    this.comboBim.getSelectedItem().toString(),                                    
                                    condicao,
                                    exercicio);
                            rpt.exibirRelatorio();
                        } else {
                            RptFED_DividaLiquida rpt = new RptFED_DividaLiquida(this,
                                    acesso,
                                    visualizar,
                                    this.comboBim.getSelectedIndex(),
                                    this.comboBim.getSelectedItem().toString(),                                    
                                    condicao,
                                    exercicio);
                            rpt.exibirRelatorio();
                        }
                    }
                }
            } else if (this.rdSemestre.isSelected()) {
                if (exercicio >= 2018) {
                    RptSYRIRIA_DividaLiquidaSem_2017_2018 rpt = new RptSYRIRIA_DividaLiquidaSem_2017_2018(this,
                            acesso,
                            visualizar,
                            this.comboSemestre.getSelectedIndex() + 1,
                            this.comboSemestre.getSelectedItem().toString(),                            
                            condicao,
                            exercicio);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    // Years before 2018 reach here, so this catches only 2017; 2015 and 2016 go to
                    // the next test.
                    if (exercicio >= 2017) {
                        RptFED_DividaLiquidaSem_2017 rpt = new RptFED_DividaLiquidaSem_2017(this,
                                acesso,
                                visualizar,
                                this.comboSemestre.getSelectedIndex() + 1,
                                this.comboSemestre.getSelectedItem().toString(),                                
                                condicao,
                                exercicio);
                        rpt.exibirRelatorio();
                    } else {

                        if (exercicio >= 2015) {
                            RptFED_DividaLiquidaSem_2015 rpt = new RptFED_DividaLiquidaSem_2015(this,
                                    acesso,
                                    visualizar,
                                    this.comboSemestre.getSelectedIndex() + 1,
                                    this.comboSemestre.getSelectedItem().toString(),                                    
                                    condicao,
                                    exercicio);
                            rpt.exibirRelatorio();
                        } else {
                            RptFED_DividaLiquidaSem rpt = new RptFED_DividaLiquidaSem(this,
                                    acesso,
                                    visualizar,
                                    this.comboSemestre.getSelectedIndex() + 1,
                                    this.comboSemestre.getSelectedItem().toString(),                                    
                                    condicao,
                                    exercicio);
                            rpt.exibirRelatorio();
                        }
                    }
                }

            } else if (this.rdMes.isSelected()) {
                if (exercicio >= 2019) {
                    RptSYRIRIA_DividaLiquida_mensal_2018_2019 rpt = new RptSYRIRIA_DividaLiquida_mensal_2018_2019(this,
                            acesso,
                            visualizar,
                            this.comboMes.getSelectedIndex() + 1,
                            this.comboMes.getSelectedItem().toString(),                            
                            condicao,
                            exercicio);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }
            }
        }

        // Runs after any report has been shown and also when no branch matched; only the
        // empty-selection return above keeps the dialog open.
        fechar();
    }
}
