/*
 * Shows a modal dialog that collects a date range, a "Restos a Pagar" flag and an ordering choice,
 * then passes them to RptCronologico and closes. initComponents builds three regions: a header in
 * the north, a button bar in the south and the form in the center. The ordering combo is enabled
 * only while the checkbox is ticked. The buttons, the eventoF5/eventoF6 hooks and the key-binding
 * actions each end in fechar or ok, and ok reads the form, runs the report and then disposes the
 * dialog. Only the Acesso constructor calls initComponents, so the widget fields are filled only
 * when the dialog is built that way.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCronologico;

/**
 * Extends HotkeyDialog and overrides its protected eventoF5 and eventoF6 methods, which have the
 * same effect as the Cancelar and Imprimir buttons.
 */
public class DlgCronologico extends HotkeyDialog {

    private ButtonGroup buttonGroup;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JCheckBox ckRestosPagar;
    private JLabel jlbOrdenar;
    /**
     * Holds three fixed entries, so its selected index is 0, 1 or 2, and ok passes that index on
     * as the report's ordering.
     */
    private JComboBox<String> jbxOrdenar;
    private JPanel pnlCorpo;
    private JLabel labTitulo;
    /**
     * Start of the period; txtData2 is the end. Both use the same ten-character day/month/year
     * mask, and ok forwards their text as typed.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;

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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        ckRestosPagar = new JCheckBox();
        jbxOrdenar = new JComboBox<>();
        jlbOrdenar = new JLabel();

        // Closing the window with its title-bar control disposes it the same way fechar does,
        // without running a report.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("ORDEM CRONOLÓGICA");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Informe o período para a impressão");

        // The icon is loaded from the classpath at /img/imprimir_48.png, so that resource must be
        // packaged with the classes.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The preferred gap can stretch from 76 to Short.MAX_VALUE, so when the dialog widens the
        // print icon stays against the right edge and the two labels stay on the left.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo)
                                        .add(jLabel2))
                                .addPreferredGap(LayoutStyle.RELATED, 76, Short.MAX_VALUE)
                                .add(jLabel6)
                                .addContainerGap())
        );
        // The icon is aligned TRAILING and may grow vertically, so it lines up with the bottom of
        // the stacked title and subtitle.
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
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new Color(255, 255, 255));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setBackground(new Color(255, 255, 255));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap starts at 20 and can grow without bound, which keeps the three
        // buttons right-aligned, in the order Imprimir, Visualizar, Cancelar, with the separator
        // spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(20, Short.MAX_VALUE)
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnVisualizar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar)
                                .addContainerGap())
                        .add(jSeparator3)
        );
        // The separator takes a fixed height of 10 above the button row. Visualizar and Cancelar
        // are fixed at 25 high, while Imprimir may stretch to fill the row.
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // The mask limits input to digits in the ##/##/#### shape. No parsing happens in this
        // class, so an incomplete field reaches the report as it stands.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtData1ActionPerformed(evt);
            }
        });
        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jLabel5.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel5.setText("Período:");
        ckRestosPagar.setText("Restos a Pagar");
        ckRestosPagar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckRestosPagarActionPerformed(evt);
            }
        });
        jbxOrdenar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        // DefaultComboBoxModel selects its first element when it is built. Index 0, "Data de
        // vencimento", is therefore the value ok reads if the user never changes the combo.
        jbxOrdenar.setModel(new DefaultComboBoxModel<>(new String[]{"Data de vencimento", "Data de liquidação", "Data de pagamento"}));
        // Starts disabled to match the checkbox, which starts unticked;
        // ckRestosPagarActionPerformed keeps the two in step afterwards.
        jbxOrdenar.setEnabled(false);
        jbxOrdenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbxOrdenarActionPerformed(evt);
            }
        });
        jlbOrdenar.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jlbOrdenar.setText("Ordenar por:");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The form is a single left-aligned column: the "Período:" label, the two date fields with
        // "à" between them (95 wide each, with fixed gaps of 11 and 16), the checkbox, and the
        // ordering label and combo. The separator at the top keeps the panel at least 373 wide.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(ckRestosPagar)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                .add(11, 11, 11)
                                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                                .add(16, 16, 16)
                                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                                        .add(jLabel5)
                                        .add(jbxOrdenar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jlbOrdenar))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the fixed 18-pixel gaps and the bottom 30 are rigid, while the gap between
        // the checkbox and the ordering label starts at 21 and absorbs any extra height.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3))
                                .add(18, 18, 18)
                                .add(ckRestosPagar)
                                .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                                .add(jlbOrdenar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jbxOrdenar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(30, 30, 30))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack sizes the dialog to the preferred sizes computed by the three layouts above, so it
        // needs no explicit setSize.
        pack();
    }

    /**
     * Passes true to ok; Imprimir and the F6 paths pass false. That flag is the only difference
     * between previewing and printing in this class.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Enabling follows the checkbox on every click. When the box is unticked the combo is only
     * disabled, so its last selection is still read and sent by ok.
     */
    private void ckRestosPagarActionPerformed(ActionEvent evt) {
        if (ckRestosPagar.isSelected()) {
            jbxOrdenar.setEnabled(true);
        } else {
            jbxOrdenar.setEnabled(false);
        }
    }

    private void txtData1ActionPerformed(ActionEvent evt) {

    }

    private void jbxOrdenarActionPerformed(ActionEvent evt) {

    }

    /**
     * Called through the HotkeyDialog hook for F5 and behaves like the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Called through the HotkeyDialog hook for F6. It prints rather than previews, because it
     * passes false to ok.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F3, F4 and F12 are bound to this action and the two below it in configurarAtalhos, but all
     * three have empty bodies, so pressing those keys has no effect.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }

    /**
     * Key-binding version of F5. It calls the same fechar as eventoF5 and the Cancelar button.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            fechar();
        }
    }

    /**
     * Key-binding version of F6. It calls ok(false) like eventoF6 and the Imprimir button.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }

    /**
     * Lets Enter move focus forward through the form instead of acting on the focused field.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            Component c = getFocusOwner();
            // The test compares classes exactly. Focus moves on from any component whose class is
            // not JButton itself, while on a plain JButton Enter is left to the button's own
            // handling.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

    /**
     * One action instance per key is created with the dialog and placed in pnlCorpo's action map,
     * so the same object handles every press of that key.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Set by the Acesso constructor and handed unchanged to RptCronologico in ok. It stays null
     * when the dialog is built with the Frame constructor.
     */
    Acesso acesso;

    /**
     * Binds each key name to an action of the same name on pnlCorpo. WHEN_IN_FOCUSED_WINDOW makes
     * the keys fire whichever component in the window has focus. It must run after initComponents,
     * because pnlCorpo is created there.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Calls only the HotkeyDialog constructor; it neither builds components nor sets acesso.
     */
    public DlgCronologico(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Passes a null parent and modal true, then builds the widgets before storing acesso. This
     * order is harmless, because acesso is read only when ok runs after a user action.
     */
    public DlgCronologico(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Runs the report from the current form state and then closes the dialog, so each dialog
     * produces at most one report.
     */
    private void ok(Boolean visualizar) {
        Boolean checkR = false;

        // Read before the checkbox is checked, so the report always receives an ordering index,
        // even when the combo is disabled.
        int filterOrder = jbxOrdenar.getSelectedIndex();

        // Copies the checkbox state into the flag, so checkR is true exactly when "Restos a Pagar"
        // is ticked.
        if (ckRestosPagar.isSelected()) {
            checkR = true;
        } else {
            checkR = false;
        }

        // Both dates are sent as raw masked text, with the start from txtData1 and the end from
        // txtData2; no ordering check between them is made here.
        RptCronologico rpt = new RptCronologico(this, acesso, visualizar, txtData1.getText(),
                txtData2.getText(), checkR, filterOrder);
        rpt.exibirRelatorio();
        // Disposes only after exibirRelatorio returns, so any failure in the report call leaves
        // the dialog open.
        fechar();
    }

}
