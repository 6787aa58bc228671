/*
 * Dialog that gathers options for a revenue schedule report and then prints or previews it. The
 * constructor taking Acesso builds the widgets, fills the period combo with ten fixed entries and
 * fills a checkbox list of organs read from CONTABIL_ORGAO. The print, preview and F6 handlers all
 * funnel into ok(boolean), which reads the checked organs through the shared model field, checks
 * them against the Isolado/Consolidado choice and turns them into a quoted, comma-separated code
 * list. ok then chooses a report class from Global.exercicio and the period index, runs it and
 * disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import relatorio.RptCronogramaReceita;
import relatorio.RptCronogramaReceitaAnual_2018;
import relatorio.RptCronogramaReceita_2018;
import relatorio.RptCronogramaReceita_2018_Bimestral;

/**
 * Modal report-options dialog; it is fully built only by the Acesso constructor, because the
 * two-argument constructor does not call initComponents.
 */
public class DlgCronogramaReceita extends HotkeyDialog {

    /**
     * Builds the widget tree. The header panel goes NORTH, the button bar SOUTH and the options
     * body CENTER of the content pane; the organ list itself is attached to srcOrgao later, by
     * preencherOrgao.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        GroupOpcao = new javax.swing.ButtonGroup();
        GroupTipo = new javax.swing.ButtonGroup();
        orgaoselecao = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        txtReferencia = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        chkInicial = new javax.swing.JCheckBox();
        srcOrgao = new javax.swing.JScrollPane();
        chkIsolado = new javax.swing.JRadioButton();
        chkConsolidado = new javax.swing.JRadioButton();
        chkTransparencia = new javax.swing.JCheckBox();

        // Disposing on close frees the window, so a closed dialog is not reused; each report
        // request needs a new instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("CRONOGRAMA RECEITA");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 251, Short.MAX_VALUE)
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
                        .add(labSubTitulo))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The title strip with the icon sits at the top of the BorderLayout content pane.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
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

        btnVisualizar.setBackground(new java.awt.Color(255, 255, 255));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(223, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        // The bar holding Imprimir, Visualizar and Cancelar sits at the bottom of the content
        // pane.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtReferencia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Referência");

        chkInicial.setBackground(new java.awt.Color(255, 255, 255));
        chkInicial.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        chkInicial.setText("Somente o inicial");

        chkIsolado.setBackground(new java.awt.Color(255, 255, 255));
        // Isolado and Consolidado share the orgaoselecao group, so checking one unchecks the
        // other; ok() reads them to decide how many organs are allowed.
        orgaoselecao.add(chkIsolado);
        chkIsolado.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        // Isolado starts selected, so with the button group one of the two scopes stays selected
        // from then on.
        chkIsolado.setSelected(true);
        chkIsolado.setText("Isolado");

        chkConsolidado.setBackground(new java.awt.Color(255, 255, 255));
        orgaoselecao.add(chkConsolidado);
        chkConsolidado.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        chkConsolidado.setText("Consolidado");

        chkTransparencia.setBackground(new java.awt.Color(255, 255, 255));
        chkTransparencia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkTransparencia.setText("Enviar Transparência");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(srcOrgao)
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(txtReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 96, Short.MAX_VALUE)
                        .add(chkIsolado)
                        .add(18, 18, 18)
                        .add(chkConsolidado)
                        .add(46, 46, 46))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkInicial)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(chkTransparencia)
                        .add(106, 106, 106))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(chkConsolidado)
                        .add(chkIsolado)))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkInicial)
                    .add(chkTransparencia))
                .add(18, 18, 18)
                .add(srcOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 192, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // The body holds the period combo, the scope radios, the two checkboxes and the scroll
        // pane that preencherOrgao fills.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // The fixed size is paired with setResizable(false) above, so the GroupLayout gaps are
        // laid out once for this size.
        setSize(new java.awt.Dimension(552, 473));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview path: passes true so the report is shown on screen instead of sent to the printer.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: the same flow as preview, but with visualizar set to false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }



    /**
     * Key hook for F5, matching the "F5 - Cancelar" button: it closes without producing a report.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Key hook for F6, matching the "F6 - Imprimir" button: it prints directly.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Action for F3; its body is empty, so pressing F3 does nothing once the binding is in place.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Action bound to F5 by configurarAtalhos; it closes the dialog just as eventoF5 does.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Action bound to F6; the qualified call reaches the dialog's private ok from inside the inner
     * class.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            DlgCronogramaReceita.this.ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes Enter move focus to the next component, so the keyboard can step through the form; on
     * a plain JButton the key is left alone.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            // The component that holds focus in this dialog at the time Enter is pressed.
            java.awt.Component c = getFocusOwner();
            // The test compares exact classes, so a subclass of JButton still has focus moved away
            // from it.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }

        }
    }
    /**
     * One action instance per key; configurarAtalhos registers these in the body panel's
     * ActionMap.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Binds F3, F4, F5, F6, F12 and Enter with WHEN_IN_FOCUSED_WINDOW, so a key fires whichever
     * child of the window has focus. Each InputMap entry maps a keystroke to a string key, and the
     * ActionMap resolves that string to the action.
     */
    private void configurarAtalhos() {
        //F3
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        //F4
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        //F5
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        //F6
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        //F12
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        //ENTER
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);


    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupOpcao;
    private javax.swing.ButtonGroup GroupTipo;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JRadioButton chkConsolidado;
    private javax.swing.JCheckBox chkInicial;
    private javax.swing.JRadioButton chkIsolado;
    private javax.swing.JCheckBox chkTransparencia;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.ButtonGroup orgaoselecao;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane srcOrgao;
    private javax.swing.JComboBox txtReferencia;
    // End of variables declaration//GEN-END:variables
    private Acesso acesso;
    /**
     * List model of CheckableItem rows, set by preencherOrgao and read by ok() to collect the
     * checked organs; it stays null until preencherOrgao runs.
     */
    ListModel model;

    /**
     * Creates new form DlgCronogramaReceita
     */
    public DlgCronogramaReceita(java.awt.Frame parent, boolean modal) {
        // Only creates the dialog shell; no components, period items or organ list exist after
        // this constructor alone.
        super(parent, modal);

    }

    /**
     * Main entry point; the order of steps below matters because each one relies on the step
     * before it.
     */
    public DlgCronogramaReceita(Acesso acesso) {
        // Passes a null owner and modal true, so the dialog blocks input to the application while
        // it is shown.
        this(null, true);
        initComponents();
        // acesso must be set before preencherOrgao, because that method runs its query through
        // acesso.newQuery.
        this.acesso = acesso;
        // Both fill methods need the combo and srcOrgao that initComponents created, so they must
        // run after it.
        preencherMes();
        preencherOrgao();
    }

    /**
     * Every exit path, whether cancel or finished report, ends in dispose().
     */
    private void fechar() {
        dispose();
    }

    /**
     * visualizar is true for preview and false for print; it is forwarded unchanged to whichever
     * report class is chosen.
     */
    private void ok(Boolean visualizar) {

        // Accumulates one quoted code per checked organ, each followed by a comma.
        String condicao = "";
        int n = model.getSize();
        int qtdOrgao = 0;
        for (int i = 0; i < n; i++) {
            // The cast holds because createData builds the list model only from CheckableItem
            // objects.
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                // The code is taken from the first two characters of the row label plus "0000".
                // For example, labels starting "01" and "03" give "'010000','030000'," before the
                // trailing comma is cut.
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
                qtdOrgao++;
            }
        }

        // With no organ checked the string stays empty; the user is warned and the dialog stays
        // open.
        if (condicao.trim().isEmpty()) {
            Util.mensagemAlerta("Selecione um orgão.");
            return;
        }

        // Isolated mode allows exactly one organ; two or more checked organs stop the report here.
        if (chkIsolado.isSelected()) {
            if (qtdOrgao > 1) {
                Util.mensagemAlerta("Para imprimir ISOLADO selecione APENAS 01 órgão.");
                return;
            }
        }
        // Consolidated mode rejects exactly one organ. Since zero was rejected above, reaching the
        // report means two or more organs are checked.
        if (chkConsolidado.isSelected()) {
            if (qtdOrgao == 1) {
                Util.mensagemAlerta("Para imprimir CONSOLIDADO selecione mais de 01 órgão da lista.");
                return;
            }
        }

        // Drops the final comma, so "'010000','030000'," becomes "'010000','030000'" for use as a
        // list of values. This is safe because the empty case has already returned.
        condicao = condicao.substring(0, condicao.length() - 1);

        // The year picks the report family: from 2018 onward the period index chooses among three
        // report classes, and up to 2017 a single class is used whatever the period.
        if (Global.exercicio >= 2018) {
            //2018 em frente
            if (txtReferencia.getSelectedIndex() == 9) {
                // Index 9 is the "Anual" entry, the last of the ten items that preencherMes adds.
                RptCronogramaReceitaAnual_2018 rpt = new RptCronogramaReceitaAnual_2018(this, acesso, visualizar,
                        condicao, chkIsolado.isSelected());
                rpt.setEnviarTransp(chkTransparencia.isSelected());
                rpt.exibirRelatorio();                
                
            } else if (txtReferencia.getSelectedIndex() >= 6 && txtReferencia.getSelectedIndex() < 9) {
                // Indexes 6 to 8 are the three quadrimestres; index+1 gives 7, 8 or 9, the same
                // numbers stored as their CampoValor values. The flag passed is the inverse of
                // "Somente o inicial".
                RptCronogramaReceita_2018 rpt = new RptCronogramaReceita_2018(this, acesso, visualizar,
                        txtReferencia.getSelectedIndex() + 1, !chkInicial.isSelected(), condicao, chkIsolado.isSelected());
                rpt.setEnviarTransp(chkTransparencia.isSelected());
                rpt.exibirRelatorio();
            } else {
                // The remaining indexes, 0 to 5, are the bimestres. This constructor receives no
                // period number, only the organ list and the scope.
                RptCronogramaReceita_2018_Bimestral rpt = new RptCronogramaReceita_2018_Bimestral(this, acesso, visualizar,
                        condicao, chkIsolado.isSelected());
                rpt.setEnviarTransp(chkTransparencia.isSelected());
                rpt.exibirRelatorio();
            }
        } else if (Global.exercicio <= 2017) {
            //até 2017
            RptCronogramaReceita rpt = new RptCronogramaReceita(this, acesso, visualizar,
                    condicao, chkIsolado.isSelected());
            // Each report branch passes the transparency checkbox state to its report before
            // calling exibirRelatorio.
            rpt.setEnviarTransp(chkTransparencia.isSelected());
            rpt.exibirRelatorio();
        }
        // Reached only after a report has been produced; every validation failure returned earlier
        // with the dialog still open.
        fechar();
    }

    /**
     * The order of items is load-bearing, because ok() branches on getSelectedIndex(): 0 to 5 are
     * bimestres, 6 to 8 quadrimestres and 9 annual.
     */
    private void preencherMes() {
        txtReferencia.removeAllItems();
        // Each CampoValor pairs the visible label with a numeric string running from "1" to "10".
        txtReferencia.addItem(new CampoValor("1o. Bimestre", "1"));
        txtReferencia.addItem(new CampoValor("2o. Bimestre", "2"));
        txtReferencia.addItem(new CampoValor("3o. Bimestre", "3"));
        txtReferencia.addItem(new CampoValor("4o. Bimestre", "4"));
        txtReferencia.addItem(new CampoValor("5o. Bimestre", "5"));
        txtReferencia.addItem(new CampoValor("6o. Bimestre", "6"));
        txtReferencia.addItem(new CampoValor("1o. Quadrimestre", "7"));
        txtReferencia.addItem(new CampoValor("2o. Quadrimestre", "8"));
        txtReferencia.addItem(new CampoValor("3o. Quadrimestre", "9"));
        txtReferencia.addItem(new CampoValor("Anual", "10"));
    }

    /**
     * Loads every organ ordered by ID_ORGAO and shows the organs as a scrollable list of
     * checkboxes that the user can tick in any combination.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the row count before iterating, so each row read fills exactly
        // one slot.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            // The label is the ID masked with "##.##.##", a space and the name; ok() and
            // createData both take codes by slicing the start of this label.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }
        // createData copies only the labels into CheckableItem rows, so the CampoValor values
        // stored here do not reach the list.
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // JList selection is single, but the checkmarks are held in CheckableItem and not in the
        // selection model, so many rows can be checked at once.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // Clicking anywhere on a row toggles its check; the JList selection plays no part in which
        // organs are reported.
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = lstOrgao.locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a click in the empty space
                // below the last cell, so clicks below that row's bottom edge are ignored.
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().
                        getElementAt(index);
                // Flips only the item's own flag; ok() reads this flag later through the model.
                item.setSelected(!item.isSelected());
                // Only the toggled cell is repainted, since the renderer reads the flag at paint
                // time.
                java.awt.Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });

        // Keeps the list model in the field that ok() reads from.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each label in an unchecked CheckableItem, then pre-checks the row whose first eight
     * characters equal Global.Orgao.id.
     */
    private CheckableItem[] createData(Object[] _orgao) {
        int n = _orgao.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(_orgao[i].toString());
            // An 8-character prefix covers the masked code produced by the 8-character mask
            // pattern in preencherOrgao.
            if (_orgao[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }

        return items;
    }

    /**
     * Row object for the organ list: a display label plus a checked flag that the mouse listener
     * flips and ok() reads.
     */
    class CheckableItem {

        /**
         * Label shown in the list; toString returns it, and ok() and createData read codes from
         * its start.
         */
        private String str;
        /**
         * Checked state, kept apart from the JList selection model and false until set.
         */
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
     * A single JCheckBox reused to paint every row: each call reconfigures it for one item and
     * returns it as a rubber stamp.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            // Colors are taken once from the look-and-feel list keys; the list's own selection
            // colors are never applied per row.
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        /**
         * The isSelected and hasFocus arguments are not used, so a row shows only its check state
         * and no selection highlight.
         */
        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            // The box shows the item's own flag, which is why repainting a cell after a toggle is
            // enough to update it.
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            // Returns the shared instance; the JList paints it once per row, so no state from one
            // row carries into the next.
            return this;
        }
    }
}
