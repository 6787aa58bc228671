/*
 * Lets the user choose a reporting period and print or preview one of several health reports,
 * picking the report class from the code passed in and the exercise year held in Global.exercicio.
 * The two-argument constructor that takes an Acesso builds the Swing form, centres it, stores the
 * access object and the report code, fills the quarter combo, hides the newspaper-publication
 * controls and sets the layout-version label. The Imprimir and Visualizar buttons and the F5/F6
 * hooks all end in ok or fechar. ok checks the input, works out a first and last month, builds the
 * matching report, calls exibirRelatorio and then disposes the dialog.
 */
package relatorio.saude;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

/**
 * Modal print dialog shared by the report codes "S1" to "S6". Which code it serves is fixed at
 * construction and read only inside ok and versao.
 */
public class DlgSaudeSyriria extends HotkeyDialog {

    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * Holds four Valor entries, one per quarter. ok reads only the selected index, not the Valor
     * inside it.
     */
    private JComboBox comboTrimestre;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private ButtonGroup jornal;
    private JLabel labJornal;
    private JLabel labPubl;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JLabel lblVersao;
    private JPanel pnlCorpo;
    private JRadioButton publicaNao;
    private JRadioButton publicaSim;
    private JRadioButton rdMes;
    private JRadioButton rdTrimestre;
    /**
     * Start date of the free period, typed against the mask ##/##/####. ok reads it both for the
     * month number and as raw text passed to every report.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Publication amount. Its text goes unchanged to the report codes that take publication data
     * ("S2", "S5", "S6").
     */
    private EddyNumericField txtValorPub;

    /**
     * Creates every component, groups the radio buttons and lays out three areas on the content
     * pane: header at NORTH, form body at CENTER, buttons at SOUTH. It must run before
     * centralizar_form and before any method that touches the fields, because the fields stay null
     * until this runs.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupOpcao = new ButtonGroup();
        jornal = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData2 = new EddyFormattedTextField();
        rdMes = new JRadioButton();
        rdTrimestre = new JRadioButton();
        jLabel1 = new JLabel();
        comboTrimestre = new JComboBox<>();
        txtData1 = new EddyFormattedTextField();
        labPubl = new JLabel();
        txtValorPub = new EddyNumericField();
        publicaSim = new JRadioButton();
        labJornal = new JLabel();
        publicaNao = new JRadioButton();
        lblVersao = new JLabel();

        // Closing with the window button disposes the dialog, the same end state fechar reaches.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("SAÚDE - SYRIRIA");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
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
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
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
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Eight digit slots. The empty-period check in ok compares the unmasked text against eight
        // spaces, one for each slot.
        txtData2.setMask("##/##/####");
        txtData2.setName("VENCIMENTO"); // NOI18N

        rdMes.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdMes);
        rdMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // "Período" starts selected, so the date pair is the default source of the month range and
        // the empty-date check is active from the start.
        rdMes.setSelected(true);
        rdMes.setText("Período");

        rdTrimestre.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdTrimestre);
        rdTrimestre.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdTrimestre.setText("Trimestral");

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("a");

        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName("VENCIMENTO"); // NOI18N

        labPubl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labPubl.setText("Valor da Publicação:");

        // Disabled until "Sim" is clicked, so no amount can be typed while "Não" is the choice.
        txtValorPub.setEnabled(false);
        txtValorPub.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtValorPub.setName("SALDO_ANTERIOR"); // NOI18N

        publicaSim.setBackground(new java.awt.Color(255, 255, 255));
        jornal.add(publicaSim);
        publicaSim.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        publicaSim.setText("Sim");
        publicaSim.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Only a mouse click on "Sim" enables the amount field. The paired listener on "Não"
        // disables it again.
        publicaSim.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                publicaSimMouseClicked(evt);
            }
        });

        labJornal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labJornal.setText("Publicação em Jornal:");

        publicaNao.setBackground(new java.awt.Color(255, 255, 255));
        jornal.add(publicaNao);
        publicaNao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)); // NOI18N
        // Starts on "Não", so ok does not ask for a publication amount unless "Sim" is chosen.
        publicaNao.setSelected(true);
        publicaNao.setText("Não");
        publicaNao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        publicaNao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                publicaNaoMouseClicked(evt);
            }
        });

        lblVersao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdMes)
                            .add(rdTrimestre)
                            .add(labJornal)
                            .add(publicaNao)
                            .add(publicaSim)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, txtValorPub, 0, 0, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, labPubl))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(21, 21, 21)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel1)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                    .add(comboTrimestre, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))))
                        .add(0, 98, Short.MAX_VALUE))
                    .add(lblVersao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(rdMes, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel1))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdTrimestre, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboTrimestre, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(labJornal, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(publicaNao)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 21, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                        .add(publicaSim)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labPubl, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtValorPub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblVersao, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Fixed size of 347×451. centralizar_form uses this size later to compute the centred
        // position, so it has to be set before that call.
        setSize(new java.awt.Dimension(347, 451));
        setLocationRelativeTo(null);
    }

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        // Rejects the preview when "Período" is chosen and either date is still blank. The same
        // test runs again at the top of ok, so the print path and the F6 path get the same rule.
        if (rdMes.isSelected() && (Util.desmascarar("##/##/####", txtData1.getText()).equals("        ") || Util.desmascarar("##/##/####", txtData2.getText()).equals("        "))) {
            Util.mensagemAlerta("Período incorreto!");
        } else {
            // true makes the report open as a preview instead of being sent to the printer.
            ok(true);
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Only disposes the dialog. No report is built and nothing is returned to the caller.
        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        // false selects printing. Validation happens inside ok.
        ok(false);
    }

    private void publicaSimMouseClicked(java.awt.event.MouseEvent evt) {
        txtValorPub.setEnabled(true);
    }

    private void publicaNaoMouseClicked(java.awt.event.MouseEvent evt) {
        txtValorPub.setEnabled(false);
    }

    /**
     * Hook from HotkeyDialog for F5, matching the "F5 - Cancelar" button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * Hook for F6, the "F6 - Imprimir" action. It prints without preview, like the button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }
    
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if ((c.getClass() == JButton.class)) {
            } else {
                c.transferFocus();
            }
        }
    }

    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Set only by the Acesso constructor and passed unchanged to every report class built in ok.
     */
    private Acesso acesso;

    private void configurarAtalhos() {

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    
    /**
     * Report code ("S1" to "S6") that decides which report family ok builds and what versao shows.
     * It starts empty, so with the Frame constructor no branch in ok or versao matches.
     */
    private String tipo = "";
    
    /**
     * Only calls the superclass. It does not run initComponents, so every component field stays
     * null on this path.
     */
    public DlgSaudeSyriria(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters. The form has to exist before it is centred and filled, and tipo has to be
     * stored before versao reads it. Passing a null parent with modal true makes the dialog block
     * its caller until it is disposed.
     */
    public DlgSaudeSyriria(Acesso acesso, String tipo) {
        this(null, true);
        initComponents();
        // Runs after initComponents has set the size, so the centring uses 347×451 and replaces
        // the placement made by setLocationRelativeTo(null).
        centralizar_form();
        this.acesso = acesso;
        this.tipo = tipo;
        // Loads the quarter entries before any user action, so the combo always has indexes 0 to 3
        // when ok reads it.
        preencherTrimestre();
        // Hides all five publication widgets at construction, so by default the form shows only
        // the period and quarter options.
        atualizaBotoes();
        versao();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Places the window in the middle of the screen using its current size. For example, with a
     * 1920×1080 screen and the 347×451 dialog, x = (1920 − 347) / 2 = 786 and y = (1080 − 451) / 2
     * = 314.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        // The cast to int applies to the difference before the division, so the halving is integer
        // division and drops any odd pixel (1573 / 2 gives 786).
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Validates the form, turns the choice of period or quarter into a month range, builds the
     * report class for tipo and the exercise year, asks it to display itself, and finally disposes
     * the dialog. The flag visualizar chooses preview (true) or print (false) and is passed
     * through unchanged.
     */
    private void ok(Boolean visualizar) {
        // Blank-date guard for the "Período" option. Returning here keeps the dialog open so the
        // user can correct the dates.
        if (rdMes.isSelected() && (Util.desmascarar("##/##/####", txtData1.getText()).equals("        ") || Util.desmascarar("##/##/####", txtData2.getText()).equals("        "))) {
            Util.mensagemAlerta("Período incorreto!");
            return;
        }
        
        // When newspaper publication is chosen, an empty amount stops the report. An amount is not
        // required otherwise.
        if (publicaSim.isSelected() && txtValorPub.getText().equals("")) {
            Util.mensagemAlerta("Digite um valor!");
            return;
        }

        // mes1 and mes2 are month numbers 1 to 12 for the start and end of the range. mensal tells
        // the reports whether the range came from dates (true) or from a quarter (false).
        int mes1 = 0;
        int mes2 = 0;
        int referencia = 0;
        boolean mensal = false;

        // Quarter mode ignores the dates for the month range, although the date texts are still
        // passed to every report below.
        if (rdTrimestre.isSelected()) {
            // The combo index is zero-based, so adding 1 gives quarters 1 to 4. For example, index
            // 2 gives referencia 3, which sets months 7 to 9. With no selection the index would be
            // −1, and both months would stay 0.
            referencia = comboTrimestre.getSelectedIndex() + 1;

            if (referencia == 1) {
                mes1 = 1;
                mes2 = 3;
            } else if (referencia == 2) {
                mes1 = 4;
                mes2 = 6;
            } else if (referencia == 3) {
                mes1 = 7;
                mes2 = 9;
            } else if (referencia == 4) {
                mes1 = 10;
                mes2 = 12;
            }

        } else {
            // Period mode takes only the month part of each date. For example, 15/02/2019 to
            // 10/05/2019 gives mes1 = 2 and mes2 = 5, and the full date texts are also passed on.
            mensal = true;
            mes1 = Util.getMes(Util.extrairDate(txtData1.getText()));
            mes2 = Util.getMes(Util.extrairDate(txtData2.getText()));
        }

        // Each report code picks a class by the exercise year in Global.exercicio. For example,
        // "S2" uses the base class up to 2017, the _2018 class for 2018 and the _2018_2019 class
        // from 2019 on.
        if (tipo.equals("S1")) {
            
            // "S1": 2017 or earlier uses RptImpostoSaude. 2018 and later use the _2018 variant,
            // with the same arguments.
            if (Global.exercicio <= 2017) {
                RptImpostoSaude rpt = new RptImpostoSaude(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal);
                rpt.exibirRelatorio();
            } else {
                RptImpostoSaude_2018 rpt = new RptImpostoSaude_2018(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal);
                rpt.exibirRelatorio();
            }
            
        } else if (tipo.equals("S2")) {
            
            // "S2" is the only code with three year bands. It also passes the publication flag and
            // the amount text.
            if (Global.exercicio <= 2017) {
                RptReceitaVinculadaSaude rpt = new RptReceitaVinculadaSaude(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal, publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            } else if (Global.exercicio == 2018) {
                RptReceitaVinculadaSaude_2018 rpt = new RptReceitaVinculadaSaude_2018(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal, publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            } else {
                RptReceitaVinculadaSaude_2018_2019 rpt = new RptReceitaVinculadaSaude_2018_2019(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal, publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            }
            
        } else if (tipo.equals("S3")) {
            
            // The test is reversed here: years after 2018 take the _2018_2019 class, and 2018 and
            // earlier take the base class.
            if (Global.exercicio > 2018) {
                RptDespesaSaudeSyriria_2018_2019 rpt = new RptDespesaSaudeSyriria_2018_2019(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal);
                rpt.exibirRelatorio();
            } else {
                RptDespesaSaudeSyriria rpt = new RptDespesaSaudeSyriria(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal);
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("S4")) {
            
            // "S4" switches at 2018: up to 2018 uses the base class, and 2019 onward uses the
            // _2020 class.
            if (Global.exercicio <= 2018) {
                RptMovimentoFinanceiroSaude rpt = new RptMovimentoFinanceiroSaude(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal);
                rpt.exibirRelatorio();
            } else {
                RptMovimentoFinanceiroSaude_2020 rpt = new RptMovimentoFinanceiroSaude_2020(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal);
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("S5")) {

            if (Global.exercicio <= 2017) {
                // For "S5", mensal comes before the date texts in the argument list, and mes2 is
                // passed a second time as the last argument.
                RptRecursoProprioSaude rpt = new RptRecursoProprioSaude(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText(), mes2);
                rpt.exibirRelatorio();
            } else {
                RptRecursoProprioSaude_2018 rpt = new RptRecursoProprioSaude_2018(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText(), mes2);
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("S6")) {
            // "S6": 2017 or earlier uses the base class, and later years use _2018. Both receive
            // the publication flag and the amount.
            if (Global.exercicio <= 2017) {
                RptAplicacaoVinculadaSaude rpt = new RptAplicacaoVinculadaSaude(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal, publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            } else {
                RptAplicacaoVinculadaSaude_2018 rpt = new RptAplicacaoVinculadaSaude_2018(this, acesso, visualizar, mes1, mes2, txtData1.getText(), txtData2.getText(), mensal, publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            }
        }
        // Reached after any report is shown, and also when tipo matches no code. The dialog closes
        // without an error in that case.
        fechar();
    }

    /**
     * Clears the combo first, so calling this again does not add duplicate quarters. A new Valor
     * is created for each entry so that the four items are separate objects, in order 1 to 4,
     * which keeps index + 1 equal to the quarter number in ok.
     */
    private void preencherTrimestre() {

        comboTrimestre.removeAllItems();
        Valor valor = new Valor();

        valor.setAlias("1º Trimestre");
        valor.setValor("1");
        comboTrimestre.addItem(valor);

        valor = new Valor();
        valor.setAlias("2º Trimestre");
        valor.setValor("2");
        comboTrimestre.addItem(valor);

        valor = new Valor();
        valor.setAlias("3º Trimestre");
        valor.setValor("3");
        comboTrimestre.addItem(valor);

        valor = new Valor();
        valor.setAlias("4º Trimestre");
        valor.setValor("4");
        comboTrimestre.addItem(valor);
    }
    
    /**
     * Hides the publication label, both radio buttons, the amount label and the field. They stay
     * in the layout, which still reserves their gaps. While hidden, "Não" stays selected unless
     * the code changes it.
     */
    private void atualizaBotoes() {
        
        labJornal.setVisible(false);
        publicaNao.setVisible(false);
        publicaSim.setVisible(false);
        labPubl.setVisible(false);
        txtValorPub.setVisible(false);
    }
    
    /**
     * Sets the version and layout note under the form. Only "S1" with exercise 2018 or 2019 has
     * text.
     */
    private void versao() {

        // Any other code or year leaves the label empty, so it shows nothing but still takes up
        // its space in the layout.
        if (tipo.equals("S1") && Global.exercicio == 2018) {
            lblVersao.setText("<html>Atualizado versão: 18.10.05 <br/>Conforme layout: demonstrativo_da_saude_-_2018_0.xls</html>");
        } else if (tipo.equals("S1") && Global.exercicio == 2019) {
            lblVersao.setText("<html>Atualizado versão: 19.09.05 <br/>Conforme layout: demonstrativo_da_saude_-_2018-2019_-_v4.xls</html>");
        } else {
            lblVersao.setText("");
        }
    }
}
