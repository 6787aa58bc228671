/*
 * Lets the user pick a month and then prints or previews a "repasse decendial" report for it. When
 * relatorio is 0 the user can also pick one of three decêndios. The Acesso/int constructor builds
 * the widgets, sizes and centres the window, and preselects the month from Global.Competencia.mes.
 * The buttons and the eventoF5–F7 methods lead either to fechar or to ok(visualizar). ok chooses
 * one of three report classes, passes it the 1-based month, the year from Global.exercicio as
 * text, the month name and this dialog, then disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptDescendialSaude;
import relatorio.educacao.RptDescendial;
import relatorio.educacao.RptDescendialModelo2;

/**
 * Tela de seleção do mês (e opcionalmente do decêndio) para o relatório de repasse decendial.
 */
public class DlgDescendial extends HotkeyDialog {

    /**
     * Print button; it calls ok(false), the same path as eventoF6.
     */
    private JButton btnImprimir;
    /**
     * Visible only when relatorio is 0; its state decides whether ok builds the per-decêndio
     * report and whether comboDescendio is enabled.
     */
    private JCheckBox ckDecendio;
    /**
     * Index 0–2 is sent to the report as decêndio 1–3, and only when ckDecendio is ticked.
     */
    private JComboBox comboDescendio;
    /**
     * Items are in calendar order, so selected index + 1 is the month number, e.g. index 2 "MARÇO"
     * becomes 3.
     */
    private JComboBox comboMes;
    /**
     * Preview button ("F7 - Visualizar"); it calls ok(true).
     */
    private JButton jButton2;
    /**
     * Cancel button ("F5 - Cancelar"); it closes the dialog without building a report.
     */
    private JButton jButton3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labMes;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;

    /**
     * Passed unchanged to whichever report ok creates.
     */
    private Acesso acesso;
    /**
     * 0 selects the two education reports and shows the decêndio controls; any other value selects
     * RptDescendialSaude and hides them.
     */
    private int relatorio;

    /**
     * Builds a header panel (NORTH), the month/decêndio body (CENTER) and the button bar (SOUTH),
     * then packs. Only the Acesso/int constructor calls it, so a dialog made with the
     * Frame/boolean constructor alone has no widgets.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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
        labMes = new JLabel();
        comboMes = new JComboBox();
        ckDecendio = new JCheckBox();
        comboDescendio = new JComboBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("REPASSE DECENDIAL.");
        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o mês");
        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged with the
        // application.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The stretchable gap between the labels and the icon pushes the icon to the right edge as
        // the header widens.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo)).addPreferredGap(LayoutStyle.RELATED, 157, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(23, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(jButton2).addPreferredGap(LayoutStyle.RELATED).add(jButton3).addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        labMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        labMes.setText("Selecione um mês:");
        // The order must stay January to December, because ok turns the index straight into the
        // month number.
        comboMes.setModel(new DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        comboMes.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });
        ckDecendio.setBackground(new Color(255, 255, 255));
        ckDecendio.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckDecendio.setText("Por decêndio");
        ckDecendio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckDecendio.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ckDecendioActionPerformed(evt);
            }
        });
        comboDescendio.setModel(new DefaultComboBoxModel(new String[] { "1º Decêndio", "2º Decêndio", "3º Decêndio" }));
        // Starts disabled; ckDecendioActionPerformed turns it on only while the checkbox is
        // ticked.
        comboDescendio.setEnabled(false);
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(labMes).add(comboMes, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(ckDecendio).add(comboDescendio, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)).add(21, 21, 21)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(labMes).addPreferredGap(LayoutStyle.RELATED).add(comboMes, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(ckDecendio).addPreferredGap(LayoutStyle.RELATED).add(comboDescendio, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))).addContainerGap(44, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        pack();
    }//GEN-END:initComponents

    /**
     * Prints without preview, the same as F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Previews, the same as F7.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * Only enables or disables the combo; its selected index is kept while it is disabled, and ok
     * reads it only when the box is ticked.
     */
    private void ckDecendioActionPerformed(ActionEvent evt) {
        comboDescendio.setEnabled(ckDecendio.isSelected());
    }

    private void comboMesActionPerformed(ActionEvent evt) {
    }

    /**
     * Only sets the parent and modality; it neither builds components nor sets acesso or
     * relatorio.
     */
    public DlgDescendial(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Has the same effect as the Cancel button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Has the same effect as the Print button.
     */
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // Has the same effect as the Preview button.
        ok(true);
    }

    /**
     * Sets a fixed 385×245 size, replacing the size chosen by pack, and centres the window on the
     * screen. The cast applies before the integer division: on a 1920×1080 screen x = 1535/2 = 767
     * and y = 835/2 = 417.
     */
    public void centralizar_form() {
        this.setSize(385, 245);
        java.awt.Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * The order matters: initComponents must come before centralizar_form so that setSize
     * overrides pack. The widgets must also exist before the month is preselected and the decêndio
     * controls are hidden.
     */
    public DlgDescendial(Acesso acesso, int relatorio) {
        this(null, true);
        this.initComponents();
        this.centralizar_form();
        this.relatorio = relatorio;
        this.acesso = acesso;
        // Global.Competencia.mes is expected to be 1–12; for example 3 selects index 2, "MARÇO".
        comboMes.setSelectedIndex(Global.Competencia.mes - 1);
        // Non-zero reports have no decêndio option, so the checkbox and its combo are hidden and
        // ckDecendio stays unticked.
        if (relatorio != 0) {
            ckDecendio.setVisible(false);
            comboDescendio.setVisible(false);
        }
    }

    /**
     * Disposes the dialog, which is all Cancel, F5 and the end of ok need.
     */
    private void fechar() {
        dispose();
    }

    /**
     * visualizar true previews and false prints. Example: relatorio 0, box ticked, MARÇO and "2º
     * Decêndio" give RptDescendialModelo2(acesso, visualizar, 3, 2, exercicio text, "MARÇO",
     * this). With the box unticked, RptDescendial gets the same values without the decêndio.
     */
    private void ok(boolean visualizar) {
        if (relatorio == 0) {
            if (ckDecendio.isSelected()) {
                // Global.exercicio + "" turns the year into the String these report constructors
                // take; the same is done in the other two branches.
                RptDescendialModelo2 rpt = new RptDescendialModelo2(acesso, visualizar, comboMes.getSelectedIndex() + 1, comboDescendio.getSelectedIndex() + 1, Global.exercicio + "", comboMes.getSelectedItem().toString(), this);
                rpt.exibirRelatorio();
            } else {
                RptDescendial rpt = new RptDescendial(acesso, visualizar, comboMes.getSelectedIndex() + 1, Global.exercicio + "", comboMes.getSelectedItem().toString(), this);
                rpt.exibirRelatorio();
            }
        } else {
            // Any relatorio other than 0 ends here, whatever the hidden checkbox state, and no
            // decêndio is passed.
            RptDescendialSaude rpt = new RptDescendialSaude(acesso, visualizar, comboMes.getSelectedIndex() + 1, Global.exercicio + "", comboMes.getSelectedItem().toString(), this);
            rpt.exibirRelatorio();
        }
        // The dialog closes once exibirRelatorio returns, whichever report was built.
        fechar();
    }
}
