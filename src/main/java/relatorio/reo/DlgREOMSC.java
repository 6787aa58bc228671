/*
 * Shows a dialog where the user picks a year, a two-month period or another period (semester,
 * four-month period or month) and a set of bodies, then opens one of several reports chosen by the
 * tipo code given to the constructor. The constructor builds the widgets, loads the body list from
 * CONTABIL_ORGAO into a check-list model, fills the period combos and shows or hides fields for
 * each tipo. Selection handlers on the two combos write the period fields (bim1, bim2,
 * quadrimestre and its references) that ok() later passes to the report classes. ok() runs from
 * the Visualizar and Imprimir buttons or their function keys, checks that a period is chosen,
 * builds a body filter string from the checked items and dispatches on tipo.
 */
package relatorio.reo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;

import relatorio.msc.RptDespesaPessoalMSC;
import relatorio.msc.RptMSCAnexoIII;
import relatorio.msc.RptMSCAnexoIV;
import relatorio.msc.RptMSCAnexoV;
import relatorio.msc.RptMSCAnexoXI;
import relatorio.msc.RptMSC_AnexoII;
import relatorio.msc.RptMSC_RREO_AnexoI;
import relatorio.msc.RptMscDividaLiquida;
import relatorio.msc.RptMscGarantiasContragarantias;

public class DlgREOMSC extends HotkeyDialog {

  /**
   * First month of the chosen two-month period (1, 3, 5, 7, 9 or 11), written by
   * comboBimActionPerformed or comboMesActionPerformed and passed to most reports by ok(); it
   * keeps its last value when a placeholder is picked.
   */
  private int bim1;
  /**
   * Last month of the chosen two-month period, always bim1 + 1 in the handlers that set it.
   */
  private int bim2;
  private double vl_rcl;
  private String valores_rcl = null;
  private String ret_subst = null;
  /**
   * Four-month period number (1 to 3) taken from comboMes; ok() passes it to the A2_RGF and A3_RGF
   * reports.
   */
  private int quadrimestre;
  private int semestre;
  private int mes;
  private int bimestre;
  /**
   * Last month of the chosen four-month period (4, 8 or 12), passed with quadrimestre to the
   * A2_RGF and A3_RGF reports.
   */
  private int quadMesFinal;
  private int trimestre;
  private int qtdTri;
  private String meses;
  private String refBimestral;
  private String refTrimestral;
  /**
   * Year followed by the two-digit last month of the four-month period, e.g. Global.exercicio
   * followed by "08" for the second one; passed to the A2_RGF and A3_RGF reports.
   */
  private String refQuadrimestral;

  /**
   * Builds the widget tree: a header panel in NORTH, the button row in SOUTH and the form body in
   * CENTER, then pack() sizes the window to the preferred sizes. It must run before any code that
   * touches the combos, labels or radio buttons, which is why the three-argument constructor calls
   * it first.
   */
  private void initComponents() {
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
    labBimestre = new javax.swing.JLabel();
    labExercicio = new javax.swing.JLabel();
    spiAno = new javax.swing.JSpinner();
    comboBim = new javax.swing.JComboBox<>();
    comboMes = new javax.swing.JComboBox<>();
    labMes2 = new javax.swing.JLabel();
    rdIsolado = new javax.swing.JRadioButton();
    rdConsolidado = new javax.swing.JRadioButton();
    labRcl = new javax.swing.JLabel();
    txtRcl = new javax.swing.JTextField();
    labDtp = new javax.swing.JLabel();
    txtDtp = new javax.swing.JTextField();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Balancetes");

    jPanel1.setBackground(new java.awt.Color(249, 249, 244));
    jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

    labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
    labTitulo.setText("RREO");

    labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    labSubTitulo.setText("Selecione o ano, bimestre ou mes");

    // The icon is loaded from the classpath; ImageIcon(URL) throws NullPointerException if the
    // resource is absent, so the dialog cannot be built without it.
    jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

    org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(labTitulo)
          .add(labSubTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 195, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 297, Short.MAX_VALUE)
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

    jButton3.setBackground(new java.awt.Color(250, 250, 250));
    jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    jButton3.setMnemonic('C');
    // The F5/F6/F7 texts match the eventoF5/F6/F7 overrides below, so the buttons and keys run the
    // same actions.
    jButton3.setText ("F5 - Cancelar");
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton3ActionPerformed(evt);
      }
    });

    jButton2.setBackground(new java.awt.Color(250, 250, 250));
    jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    jButton2.setMnemonic('O');
    jButton2.setText ("F7 - Visualizar");
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });

    jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
    jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

    btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
    btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    btnImprimir.setMnemonic('O');
    btnImprimir.setText ("F6 - Imprimir");
    btnImprimir.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnImprimirActionPerformed(evt);
      }
    });

    org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    // The container gap of 247 that may stretch up to Short.MAX_VALUE pushes the three buttons to
    // the right edge as the panel widens.
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel4Layout.createSequentialGroup()
        .add(502, 502, 502)
        .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE))
      .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
        .addContainerGap(247, Short.MAX_VALUE)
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

    labBimestre.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    labBimestre.setText("Selecione o Bimestre:");

    labExercicio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    labExercicio.setText("Exercício:");

    spiAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N

    comboBim.setBackground(new java.awt.Color(250, 250, 250));
    comboBim.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        comboBimActionPerformed(evt);
      }
    });

    comboMes.setBackground(new java.awt.Color(254, 254, 254));
    comboMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
    // Starts with no month selected (index -1). Type A6 keeps this model, and periodoSelecionado
    // treats -1 as "nothing chosen".
    comboMes.setSelectedIndex(-1);
    comboMes.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        comboMesActionPerformed(evt);
      }
    });

    labMes2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    labMes2.setText("Mês:");

    rdIsolado.setBackground(new java.awt.Color(255, 255, 255));
    // Both radio buttons share buttonGroup1, so exactly one of Isolado and Agregada is on;
    // rdIsolado.isSelected() is what every report call in ok() receives.
    buttonGroup1.add(rdIsolado);
    rdIsolado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    // Isolado starts selected, so a report opened without touching the radios gets true for that
    // flag.
    rdIsolado.setSelected(true);
    rdIsolado.setText("Isolado");
    rdIsolado.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdIsolado.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        rdIsoladoMouseClicked(evt);
      }
    });

    rdConsolidado.setBackground(new java.awt.Color(255, 255, 255));
    buttonGroup1.add(rdConsolidado);
    rdConsolidado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    rdConsolidado.setText("Agregada");
    rdConsolidado.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdConsolidado.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        rdConsolidadoMouseClicked(evt);
      }
    });

    labRcl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    labRcl.setText("R$ RCL");

    labDtp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    labDtp.setText("R$ DTP");

    org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
    pnlCorpo.setLayout(pnlCorpoLayout);
    pnlCorpoLayout.setHorizontalGroup(
      pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
      .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(pnlCorpoLayout.createSequentialGroup()
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(labExercicio)
              .add(spiAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(18, 18, 18)
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(labBimestre)
              .add(pnlCorpoLayout.createSequentialGroup()
                .add(1, 1, 1)
                .add(comboBim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
            .add(18, 18, 18)
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(labMes2)
              .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 169, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
          .add(pnlCorpoLayout.createSequentialGroup()
            .add(rdIsolado)
            .add(18, 18, 18)
            .add(rdConsolidado))
          .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
              .add(labDtp)
              .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
              .add(txtDtp))
            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
              .add(labRcl)
              .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
              .add(txtRcl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
        .add(69, 166, Short.MAX_VALUE))
    );
    pnlCorpoLayout.setVerticalGroup(
      pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(pnlCorpoLayout.createSequentialGroup()
        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
          .add(pnlCorpoLayout.createSequentialGroup()
            .add(labExercicio)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(spiAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .add(pnlCorpoLayout.createSequentialGroup()
            .add(labBimestre)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(comboBim, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .add(pnlCorpoLayout.createSequentialGroup()
            .add(labMes2)
            .add(27, 27, 27))
          .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .add(18, 18, 18)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(rdIsolado)
          .add(rdConsolidado))
        .add(34, 34, 34)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(txtRcl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(labRcl))
        .add(18, 18, 18)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(labDtp)
          .add(txtDtp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(154, Short.MAX_VALUE))
    );

    getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

    pack();
  }

  /**
   * Imprimir calls ok(false); a SQLException is only logged at SEVERE and the dialog stays open,
   * while any other exception propagates to the event thread.
   */
  private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
    try {
      ok(false);
    } catch (SQLException ex) {
      Logger.getLogger(DlgREOMSC.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
    fechar();
  }

  /**
   * Visualizar calls ok(true), the preview variant; same error handling as the Imprimir button.
   */
  private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    try {
      ok(true);
    } catch (SQLException ex) {
      Logger.getLogger(DlgREOMSC.class.getName()).log(Level.SEVERE, null, ex);
    }

  }

  /**
   * Maps the selected comboMes index to the period fields. For index 2, for example, it sets bim1
   * 3, bim2 4, quadrimestre 2, quadMesFinal 8, trimestre 2, qtdTri 6, meses "3,4" and references
   * ending in "04", "06" and "08". Indexes 0, -1 and above 5 match no branch and leave every field
   * at its previous value.
   */
  private void comboMesActionPerformed(java.awt.event.ActionEvent evt) {
    if (comboMes.getSelectedIndex() == 1) {
      bim1 = 1;
      bim2 = 2;
      quadrimestre = 1;
      trimestre = 1;
      qtdTri = 3;
      quadMesFinal = 4;
      meses = "1,2";
      // Global.exercicio + "02" is string concatenation, so each reference is the year text with a
      // two-digit month appended.
      refBimestral = Global.exercicio + "02";
      refTrimestral = Global.exercicio + "03";
      refQuadrimestral =  Global.exercicio + "04";
    } else if (comboMes.getSelectedIndex() == 2) {
      bim1 = 3;
      bim2 = 4;
      quadrimestre = 2;
      quadMesFinal = 8;
      trimestre = 2;
      qtdTri = 6;
      meses = "3,4";
      refBimestral = Global.exercicio + "04";
      refTrimestral = Global.exercicio + "06";
      refQuadrimestral = Global.exercicio + "08";
    } else if (comboMes.getSelectedIndex() == 3) {
      bim1 = 5;
      bim2 = 6;
      quadrimestre = 3;
      quadMesFinal = 12;
      trimestre = 3;
      qtdTri = 9;
      meses = "5,6";
      refBimestral = Global.exercicio + "06";
      refTrimestral = Global.exercicio + "09";
      refQuadrimestral = Global.exercicio + "12";
    } else if (comboMes.getSelectedIndex() == 3) {
      bim1 = 7;
      bim2 = 8;
      trimestre = 4;
      qtdTri = 12;
      meses = "7,8";
      refBimestral = Global.exercicio + "08";
      refTrimestral = Global.exercicio + "12";
    } else if (comboMes.getSelectedIndex() == 4) {
      bim1 = 9;
      bim2 = 10;
      meses = "9,10";
      refBimestral = Global.exercicio + "10";
    } else if (comboMes.getSelectedIndex() == 5) {
      bim1 = 11;
      bim2 = 12;
      meses = "11,12";
      refBimestral = Global.exercicio + "12";
    }
  }

  /**
   * Turns the two-month period index k into the month pair 2k-1 and 2k; e.g. index 4 gives bim1 7
   * and bim2 8. Index 0 (the placeholder) and -1 (empty combo) match no case, so bim1 and bim2
   * keep whatever they held before.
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
    }

    // Choosing a two-month period locks comboMes so only one period source is active; going back
    // to the placeholder unlocks it. Index -1, seen while preencherBimestre empties and refills
    // the combo, changes neither state.
    if (comboBim.getSelectedIndex() == 0) {
      comboMes.setEnabled(true);
    } else if (comboBim.getSelectedIndex() > 0) {
      comboMes.setEnabled(false);
    }
  }

  private void rdIsoladoMouseClicked(java.awt.event.MouseEvent evt) {
  }

  private void rdConsolidadoMouseClicked(java.awt.event.MouseEvent evt) {
  }

  /**
   * Function-key entry points mirror the buttons: F5 closes, F6 prints with ok(false), F7 previews
   * with ok(true).
   */
  protected void eventoF5() {
    fechar();
  }

  protected void eventoF6() {
    try {
      ok(false);
    } catch (SQLException ex) {
      Logger.getLogger(DlgREOMSC.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  @Override
  protected void eventoF7() {
    try {
      ok(true);
    } catch (SQLException ex) {
      Logger.getLogger(DlgREOMSC.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  // Variables declaration - do not modify
  private javax.swing.JButton btnImprimir;
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JComboBox comboBim;
  private javax.swing.JComboBox comboMes;
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton3;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JLabel labDtp;
  private javax.swing.JLabel labBimestre;
  private javax.swing.JLabel labExercicio;
  private javax.swing.JLabel labMes2;
  private javax.swing.JLabel labRcl;
  private javax.swing.JLabel labSubTitulo;
  private javax.swing.JLabel labTitulo;
  private javax.swing.JPanel pnlCorpo;
  private javax.swing.JRadioButton rdConsolidado;
  private javax.swing.JRadioButton rdIsolado;
  private javax.swing.JSpinner spiAno;
  private javax.swing.JTextField txtDtp;
  private javax.swing.JTextField txtRcl;
  // End of variables declaration
  private Acesso acesso;
  /**
   * Report code fixed at construction; the constructor uses it to show or hide fields and ok()
   * uses it to pick the report. Matching is by exact, case-sensitive equals, so an unknown code
   * passes validation in ok() and then opens nothing.
   */
  private String tipo = "";
  /**
   * Model of the body check list, set by preencherOrgao and read by ok() to build the filter; ok()
   * fails with NullPointerException if preencherOrgao has not run.
   */
  ListModel model;

  /**
   * Passes false to the superclass whatever the modal argument is, so the dialog is always created
   * non-modal and never resizable.
   */
  public DlgREOMSC(java.awt.Frame parent, boolean modal) {
    super(parent, false);
    this.setResizable(false);
  }

  /**
   * Index in comboBim equals the two-month period number, with the placeholder at 0;
   * comboBimActionPerformed and periodoSelecionado both rely on that alignment.
   */
  private void preencherBimestre() {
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
   * Replaces comboMes with a placeholder at index 0 and three four-month periods at indexes 1 to
   * 3, matching the branches in comboMesActionPerformed that set quadrimestre and
   * refQuadrimestral.
   */
  private void preencherQuadrimestre() {
    comboMes.removeAllItems();
    Valor valor = new Valor();
    valor.setAlias("SELECIONE..");
    valor.setValor("0");
    comboMes.addItem(valor);

    valor = new Valor();
    valor.setAlias("1º QUADRIMESTRE");
    valor.setValor("1");
    comboMes.addItem(valor);

    valor = new Valor();
    valor.setAlias("2º QUADRIMESTRE");
    valor.setValor("2");
    comboMes.addItem(valor);

    valor = new Valor();
    valor.setAlias("3º QUADRIMESTRE");
    valor.setValor("3");
    comboMes.addItem(valor);
  }

  /**
   * Replaces comboMes with four three-month entries; unlike the other fillers it adds no
   * placeholder, so index 0 is the first entry.
   */
  private void preencherTrimestre() {
    comboMes.removeAllItems();
    Valor valor = new Valor();
    valor.setAlias("1º TRIMESTRE");
    valor.setValor("1");
    comboMes.addItem(valor);

    valor = new Valor();
    valor.setAlias("2º TRIMESTRE");
    valor.setValor("2");
    comboMes.addItem(valor);

    valor = new Valor();
    valor.setAlias("3º TRIMESTRE");
    valor.setValor("3");
    comboMes.addItem(valor);

    valor = new Valor();
    valor.setAlias("4º TRIMESTRE");
    valor.setValor("4");
    comboMes.addItem(valor);
  }

  /**
   * Works on whichever combo it is given. The constructor calls it on comboMes right after
   * preencherMes, and because it first removes all items, comboMes ends with only the placeholder
   * and the two semesters.
   */
  private void preencherSemestre(JComboBox combobox) {
    combobox.removeAllItems();
    combobox.addItem(new CampoValor("SELECIONE...", "0"));
    combobox.addItem(new CampoValor("1º SEMESTRE", "1"));
    combobox.addItem(new CampoValor("2º SEMESTRE", "2"));

  }

  /**
   * Placeholder at index 0 and months 1 to 12 at the matching indexes, so a month's index equals
   * its number.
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
   * Order matters: initComponents must run before any widget is touched, and acesso must be stored
   * before preencherOrgao, which queries through it. The tipo blocks run in sequence, so for the
   * same widget a later block's visibility or text wins over an earlier one.
   */
  public DlgREOMSC(Acesso acesso, String titulo, String tipo) {
    this(null, true);
    initComponents();
    setResizable(false);
    this.acesso = acesso;
    this.tipo = tipo;
    spiAno.setValue(Global.exercicio);
    labTitulo.setText(titulo);
    preencherOrgao();
    preencherBimestre();

    // A6 keeps the twelve-month model built in initComponents and only makes the month combo and
    // its label visible.
    if (tipo.equals("A6")) {
      comboMes.setVisible(true);
      labMes2.setVisible(true);
    }

    // Only A1 shows the RCL and DTP text fields, because only its branch in ok() reads them.
    if (tipo.equals("A1")) {
      labRcl.setVisible(true);
      txtRcl.setVisible(true);

      labDtp.setVisible(true);
      txtDtp.setVisible(true);
    } else {
      labRcl.setVisible(false);
      txtRcl.setVisible(false);

      labDtp.setVisible(false);
      txtDtp.setVisible(false);
    }

    // For these four types comboMes ends holding the two semesters but is hidden, and the label is
    // blanked, so the period normally comes from comboBim.
    if (tipo.equals("A1") || tipo.equals("A3") || tipo.equals("A2") || tipo.equals("A11")) {
      comboMes.setVisible(false);

      preencherMes();
      preencherSemestre(comboMes);

      labMes2.setVisible(true);
      labMes2.setText("");
    }

    // A2_RGF and A3_RGF take the period from comboMes filled with four-month periods and hide the
    // two-month period selector and its label.
    if (tipo.equals("A2_RGF")) {
      preencherQuadrimestre();
      comboBim.setVisible(false);

      rdIsolado.setVisible(true);
      rdConsolidado.setVisible(true);
      labBimestre.setVisible(false);
      labMes2.setText("Quadrimestre");

    }
    if (tipo.equals("A3_RGF")) {
      preencherQuadrimestre();
      comboBim.setVisible(false);

      rdIsolado.setVisible(true);
      rdConsolidado.setVisible(true);
      labBimestre.setVisible(false);
      labMes2.setText("Quadrimestre");

    }

    if (tipo.equals("A4")) {
      mostrarComboMes(false);
    }

    // A5_RGF sets up the same four-month period selector but also forces the combo and label
    // visible, since its branch in ok() reads comboMes directly.
    if (tipo.equals("A5_RGF")) {
      preencherQuadrimestre();
      rdIsolado.setVisible(true);
      rdConsolidado.setVisible(true);
      labMes2.setVisible(true);
      labMes2.setText("Quadrimestre");
      comboMes.setVisible(true);
      labBimestre.setVisible(false);
      comboBim.setVisible(false);
    }
  }

  /**
   * Releases the window; the dialog also uses DISPOSE_ON_CLOSE, so closing it with the window
   * button has the same effect.
   */
  private void fechar() {
    dispose();
  }

  /**
   * Loads every body ordered by ID_ORGAO, labels each as the id formatted with the "##.##.##"
   * mask, a space and the name, and builds a check list over those labels. The array is sized from
   * getRowCount(), so the loop fills it exactly when the row count matches the rows returned by
   * next().
   */
  private void preencherOrgao() {
    String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
    EddyDataSource.Query qry = this.acesso.newQuery(sql);
    Object[] orgao = new Object[qry.getRowCount()];
    int i = 0;
    while (qry.next()) {
      orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
      i++;
    }
    // createData pre-checks the current body, so with no clicks the filter in ok() contains that
    // body alone.
    final JList lstOrgao = new JList(createData(orgao));
    lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
    lstOrgao.setCellRenderer(new CheckListRenderer());
    // Single selection only affects the highlighted row; the checkmarks live in each
    // CheckableItem, so any number of bodies can be checked at once.
    lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
    lstOrgao.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        // locationToIndex returns the nearest cell, so a click outside that cell (below the last
        // row) is ignored.
        int index = lstOrgao.locationToIndex(e.getPoint());
        if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
          return;
        }
        CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
        // Flipping the item's own flag and repainting only its cell is enough, since the renderer
        // reads the flag on every paint.
        item.setSelected(!item.isSelected()); // toggle the single item directly
        Rectangle rect = lstOrgao.getCellBounds(index, index);
        lstOrgao.repaint(rect);
      }
    });
    model = lstOrgao.getModel();
  }

  /**
   * Wraps each value's text in an unchecked CheckableItem and checks the one whose first eight
   * characters, the width of the "##.##.##" mask, equal Global.Orgao.id. A text shorter than eight
   * characters makes substring throw StringIndexOutOfBoundsException.
   */
  private CheckableItem[] createData(Object[] strs) {
    int n = strs.length;
    CheckableItem[] items = new CheckableItem[n];
    for (int i = 0; i < n; i++) {
      items[i] = new CheckableItem(strs[i].toString());
      if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
        items[i].setSelected(true);
      }
    }
    return items;
  }

  // A wrapper class for list item objects
  class CheckableItem {

    /**
     * Label shown in the list; ok() also slices its first two characters to build the body filter.
     */
    private String str;
    /**
     * Checkbox state, independent of JList selection; starts false and is changed only by
     * createData and the list's mouse handler.
     */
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

  // Handles rendering cells in the list using a check box
  class CheckListRenderer extends JCheckBox implements ListCellRenderer {

    /**
     * Colors come from the current look-and-feel keys; UIManager.getColor returns null when a key
     * is undefined.
     */
    public CheckListRenderer() {
      setBackground(UIManager.getColor("List.textBackground"));
      setForeground(UIManager.getColor("List.textForeground"));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean hasFocus) {
      // One checkbox instance paints every cell, so each call resets enabled state, check state,
      // font and text. The list's own isSelected and hasFocus arguments are ignored, so selected
      // rows look the same as others.
      setEnabled(list.isEnabled());
      setSelected(((CheckableItem) value).isSelected());
      setFont(list.getFont());
      setText(value.toString());
      return this;
    }
  }

  /**
   * Does nothing unless periodoSelecionado passes. It then builds condicao from the checked bodies
   * and opens the report chosen by tipo; visualizar comes from the caller, true for preview and
   * false for print.
   */
  private void ok(boolean visualizar) throws SQLException {
    if (periodoSelecionado()) {
      boolean publica = false;

      String condicao = "";
      String prefeitura = "'X'";
      String camara = "'X'";
      String autarquia = "'X'";
      String fundacao = "'X'";
      int mes = 0;

      // Derives a month from the combo index: index 12 becomes 1, any other index i becomes i + 1,
      // so index 3 gives 4.
      if (comboMes.getSelectedIndex() == 12) {
        mes = 1;
      } else {
        mes = comboMes.getSelectedIndex() + 1;
      }

      // Walks every list row in order, so the filter lists checked bodies in the order of
      // ID_ORGAO.
      int n = model.getSize();
      condicao = "";
      for (int i = 0; i < n; i++) {
        CheckableItem item = (CheckableItem) model.getElementAt(i);
        if (item.isSelected()) {
          // For A10 and F9 the first four rows map by position to the codes 'C', 'P', 'A' and 'F',
          // and the matching single variable is also set; rows after the fourth add nothing. With
          // rows 1 and 3 checked, condicao becomes 'P','F'.
          if (tipo.equals("A10") || tipo.equals("F9")) {
            if (i == 0) {
              condicao = (condicao.length() == 0 ? "'C'" : ",'C'");
              camara = "'C'";
            } else if (i == 1) {

              condicao += (condicao.length() == 0 ? "'P'" : ",'P'");
              prefeitura = "'P'";
            } else if (i == 2) {
              condicao += (condicao.length() == 0 ? "'A'" : ",'A'");
              autarquia = "'A'";
            } else if (i == 3) {
              condicao += (condicao.length() == 0 ? "'F'" : ",'F'");
              fundacao = "'F'";
            }
          } else {
            // Every other type uses the first two characters of the item text followed by "0000",
            // comma separated: items starting "01" and "02" give '010000', '020000'. No checked
            // item leaves condicao empty.
            if (condicao.equals("")) {
              condicao += "'" + item.toString().substring(0, 2) + "0000'";
            } else {
              condicao += ", '" + item.toString().substring(0, 2) + "0000'";
            }
          }
        }
      }

      // A1 needs both text fields filled; an empty one shows an error and opens nothing.
      if (tipo.equals("A1")) {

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

        if (txtRcl.getText().length() == 0) {
          Util.mensagemErro("Por favor, preencha o valor da Receita Corrente Líquida (RCL) !");
        } else if (txtDtp.getText().length() == 0) {
          Util.mensagemErro("Por favor, preencha o valor da Despesa Total com Pessoal (DTP) !");
        } else {

          // The RCL and DTP texts have commas turned into dots before Double.parseDouble, so
          // "1500,75" becomes 1500.75; text that still is not a plain number, such as "1.500,75"
          // becoming "1.500.75", throws NumberFormatException, which is not caught here.
          RptDespesaPessoalMSC rpt = new RptDespesaPessoalMSC(this, acesso, true, Util.extrairStr(bim1), bim2, comboBim.getSelectedIndex(), Util.extrairInteiro(spiAno.getValue()), condicao, rdIsolado.isSelected(), Util.extrairInteiro(spiAno.getValue()), Double.parseDouble(txtRcl.getText().replace(",", ".")), Double.parseDouble(txtDtp.getText().replace(",", ".")));
          rpt.exibirRelatorio();
        }
      } else if (tipo.equals("A2")) {
        RptMSC_AnexoII rpt = new RptMSC_AnexoII(acesso, visualizar, bim1, bim2, getNomePeriodo(), this, rdIsolado.isSelected());
        rpt.exibirRelatorio();
      } else if (tipo.equals("A2_RGF")) {
        // The A2_RGF and A3_RGF reports take the four-month period fields set by
        // comboMesActionPerformed and always pass true where other reports pass visualizar.
        RptMscDividaLiquida rpt = new RptMscDividaLiquida(acesso, true, quadrimestre, getNomePeriodo(), refQuadrimestral, rdIsolado.isSelected(), quadMesFinal, this);
        rpt.exibirRelatorio();
      } else if (tipo.equals("A3_RGF")) {
        RptMscGarantiasContragarantias rpt = new RptMscGarantiasContragarantias(acesso, true, quadrimestre, getNomePeriodo(), refQuadrimestral, rdIsolado.isSelected(), quadMesFinal, this);
        rpt.exibirRelatorio();
      } else if (tipo.equals("A3")) {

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

        RptMSCAnexoIII rpt = new RptMSCAnexoIII(acesso, visualizar, bim1, bim2, getNomePeriodo(), Global.exercicio, this, rdIsolado.isSelected());
        rpt.exibirRelatorio();
      } else if (tipo.equals("A4")) {

        RptMSCAnexoIV rpt = new RptMSCAnexoIV(this, acesso, visualizar, getNomePeriodo(), bim1, bim2, bim2, rdIsolado.isSelected());
        rpt.exibirRelatorio();
      } else if (tipo.equals("A11")) {

        RptMSCAnexoXI rpt = new RptMSCAnexoXI(acesso, visualizar, bim1, bim2, getNomePeriodo(), Global.exercicio, this, rdIsolado.isSelected());
        rpt.exibirRelatorio();
      } else if (tipo.equals("A5_RGF")) {
        // A5_RGF requires a four-month period; index 0 is the placeholder, so only 1 to 3 reach
        // the report, which receives the combo item's text and the spinner year parsed as an int.
        if (comboMes.getSelectedIndex() == 0) {
          Util.mensagemAlerta("Selecione um quadrimestre!");
        } else {
          RptMSCAnexoV rpt = new RptMSCAnexoV(acesso, visualizar, comboMes.getSelectedItem().toString(), Integer.parseInt(spiAno.getValue().toString()), this, rdIsolado.isSelected());
          rpt.exibirRelatorio();
        }
      } else if (tipo.equals("A1BO")) {
        // A1BO receives the text of the selected comboBim item as its period name, bim1 twice, and
        // the spinner year parsed as an int.
        RptMSC_RREO_AnexoI rpt = new RptMSC_RREO_AnexoI(this, acesso, visualizar, bim1, bim1, bim2, comboBim.getSelectedItem().toString(), condicao, 1, this, rdIsolado.isSelected(), Integer.parseInt(spiAno.getValue().toString()));
        rpt.exibirRelatorio();
      }
    }
  }

  /**
   * comboMes takes precedence: if it has a real entry (index above 0) its text is used, otherwise
   * comboBim's, otherwise the empty string.
   */
  private String getNomePeriodo() {
    String resposta = "";
    if (comboMes.getSelectedIndex() > 0) {
      resposta = comboMes.getSelectedItem().toString();
    } else if (comboBim.getSelectedIndex() > 0) {
      resposta = comboBim.getSelectedItem().toString();
    }
    return resposta;
  }

  /**
   * Rejects when both combos sit on index 0 or have nothing selected (-1). The
   * message uses the current labMes2 text, so the wording follows the period type.
   */
  private boolean periodoSelecionado() {
    boolean resposta = true;

    if ((comboMes.getSelectedIndex() <= 0 && comboBim.getSelectedIndex() <= 0)) {
      resposta = false;
      Util.mensagemErro("Por favor, escolha um Bimestre ou um " + labMes2.getText() + "!");
    }
    return resposta;
  }

  /**
   * Keeps the month combo and its label in step; the constructor hides both for A4.
   */
  private void mostrarComboMes(boolean mostra) {
    comboMes.setVisible(mostra);
    labMes2.setVisible(mostra);
  }
}
