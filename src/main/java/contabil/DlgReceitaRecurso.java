/*
 * Shows a modal dialog where the user picks a resource filter and a reporting period, then builds
 * one of three balance reports and closes. The constructor that takes an Acesso builds the
 * widgets, binds the function keys, stores the access object, sets the title and fills the
 * resource combo with no item selected. ok() is the one place that reads the choices. It sets
 * id_recurso from the resource radios and combo, then picks the report class from the period
 * radios, passing 1-based period numbers taken from the combo indices. The Cancel button, F5 and
 * the window close box all dispose the dialog without building a report.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.balancete.RptReceitaRecurso;
import relatorio.balancete.RptReceitaRecursoAnual;
import relatorio.balancete.RptReceitaRecursoMensal;

/**
 * Two radio groups carry the user's choice. buttonGroup holds the resource mode (all or a single
 * resource), and Group holds the period kind (year, quarter, four-month period or month).
 */
public class DlgReceitaRecurso extends javax.swing.JDialog {

    /**
     * Puts the header in NORTH, the button bar in SOUTH and the option body in CENTER, then sizes
     * the dialog. radConsolida and rdExercicio start selected, so pressing OK with no other input
     * gives the annual report for all resources.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        buttonNivel = new javax.swing.ButtonGroup();
        Group = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jSeparator3 = new javax.swing.JSeparator();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        radConsolida = new javax.swing.JRadioButton();
        radOrgao = new javax.swing.JRadioButton();
        txtRecurso = new javax.swing.JComboBox<>();
        txtTrimestre = new javax.swing.JComboBox<>();
        rdExercicio = new javax.swing.JRadioButton();
        chkTrimestre = new javax.swing.JRadioButton();
        chkQuadrimestre = new javax.swing.JRadioButton();
        txtQuadrimestre = new javax.swing.JComboBox<>();
        txtMes = new javax.swing.JComboBox<>();
        chkMes = new javax.swing.JRadioButton();

        // Closing from the title bar releases the dialog the same way fechar() does, and no report
        // is produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione o tipo de emissão do orçamento");

        // The icon is looked up from the classpath root. If the image is missing, getResource
        // returns null and the ImageIcon constructor throws, so the dialog cannot be built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 110, Short.MAX_VALUE)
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
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        // Alt+C comes from the mnemonic. The "F5" in the label works only through the key binding
        // in configurarAtalhos, not through the button itself.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Ok");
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
                .addContainerGap(220, Short.MAX_VALUE)
                .add(btnCancelar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnImprimir)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar)
                    .add(btnImprimir))
                .add(23, 23, 23))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        radConsolida.setBackground(new java.awt.Color(255, 255, 255));
        // radConsolida and radOrgao share buttonGroup, so at most one is on. ok() tests only
        // radOrgao's model, so any other state is treated as "all resources".
        buttonGroup.add(radConsolida);
        radConsolida.setSelected(true);
        radConsolida.setText("Todos");
        radConsolida.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radConsolida.setContentAreaFilled(false);
        radConsolida.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radConsolidaActionPerformed(evt);
            }
        });

        radOrgao.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(radOrgao);
        radOrgao.setText("Por Recurso");
        radOrgao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radOrgao.setContentAreaFilled(false);

        txtRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Choosing an item here does not select radOrgao and stores nothing. ok() reads the
        // combo's current item only when "Por Recurso" is selected.
        txtRecurso.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                txtRecursoItemStateChanged(evt);
            }
        });

        txtTrimestre.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtTrimestre.setForeground(new java.awt.Color(0, 0, 153));
        // Item order is significant: ok() turns the selected index into the quarter number by
        // adding 1. For example, "3° TRIMESTRE" at index 2 is sent as quarter 3.
        txtTrimestre.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"1° TRIMESTRE", "2° TRIMESTRE", "3° TRIMESTRE", "4° TRIMESTRE"}));
        txtTrimestre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTrimestreActionPerformed(evt);
            }
        });

        rdExercicio.setBackground(new java.awt.Color(255, 255, 255));
        // The four period radios share Group, with the year option selected at first. This keeps
        // exactly one period kind active when ok() runs its if/else chain.
        Group.add(rdExercicio);
        rdExercicio.setSelected(true);
        rdExercicio.setText("Por Exercício");

        chkTrimestre.setBackground(new java.awt.Color(255, 255, 255));
        Group.add(chkTrimestre);
        chkTrimestre.setText("Por Trimestre");

        chkQuadrimestre.setBackground(new java.awt.Color(255, 255, 255));
        Group.add(chkQuadrimestre);
        chkQuadrimestre.setText("Por Quadrimestre");

        txtQuadrimestre.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtQuadrimestre.setForeground(new java.awt.Color(0, 0, 153));
        // Three entries, so index 0..2 becomes four-month period 1..3 in ok(). For example, "2°
        // QUADRIMESTRE" gives 2.
        txtQuadrimestre.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"1° QUADRIMESTRE", "2° QUADRIMESTRE", "3° QUADRIMESTRE"}));
        txtQuadrimestre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtQuadrimestreActionPerformed(evt);
            }
        });

        txtMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtMes.setForeground(new java.awt.Color(0, 0, 153));
        // Months run January to December in order, so index 0..11 maps to month 1..12 when ok()
        // adds 1. Reordering the entries would send the wrong month.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));
        txtMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        chkMes.setBackground(new java.awt.Color(255, 255, 255));
        Group.add(chkMes);
        chkMes.setText("Por Mês");

        // The three period combos stay enabled whatever radio is chosen. Each starts at its first
        // entry, because DefaultComboBoxModel built from an array selects element 0. ok() reads
        // only the combo that matches the selected period radio.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtRecurso, 0, 390, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(radOrgao)
                                    .add(radConsolida, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 206, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(21, 21, 21)
                                .add(txtTrimestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(chkMes)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(21, 21, 21)
                                        .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdExercicio)
                                    .add(chkTrimestre))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(chkQuadrimestre)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(21, 21, 21)
                                        .add(txtQuadrimestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                        .add(21, 21, 21))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(radConsolida)
                .add(7, 7, 7)
                .add(radOrgao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdExercicio)
                        .add(3, 3, 3)
                        .add(chkTrimestre))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkQuadrimestre)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtQuadrimestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtTrimestre, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(13, 13, 13)
                        .add(chkMes)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(24, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Must come after every add above, because pack() computes the dialog size from the
        // components' preferred sizes.
        pack();
    }

    private void txtRecursoItemStateChanged(java.awt.event.ItemEvent evt)
    {
        

    }

    /**
     * Clears the combo to no selection and resets id_recurso. ok() sets id_recurso again anyway,
     * so the visible effect is that the combo goes blank when switching to "all resources".
     */
    private void radConsolidaActionPerformed(java.awt.event.ActionEvent evt)
    {

        txtRecurso.setSelectedIndex(-1);
       
        id_recurso = "";

    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)
    {

        fechar();

    }

    /**
     * Same path as the F6 binding; both go through ok().
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt)
    {

        ok();

    }

  
    private void txtTrimestreActionPerformed(java.awt.event.ActionEvent evt)
    {

    }

    private void txtQuadrimestreActionPerformed(java.awt.event.ActionEvent evt)
    {

    }

    private void txtMesActionPerformed(java.awt.event.ActionEvent evt)
    {

    }

    /**
     * The F3, F4 and F12 keys are bound to actions with no body, so pressing them has no effect.
     */
    private class EventoF3 extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {                     

        }

    }

    private class EventoF4 extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {

        }

    }

    /**
     * Gives F5 the same effect as the Cancel button.
     */
    private class EventoF5 extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {

            fechar();

        }

    }

    /**
     * Gives F6 the same effect as the OK button. The binding is on the focused window, so it fires
     * whichever control has focus.
     */
    private class EventoF6 extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {

            ok();

        }

    }

    private class EventoF12 extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {

        }

    }

    /**
     * Turns Enter into a move to the next focusable component, so the user can step through the
     * fields from the keyboard.
     */
    private class EventoENTER extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {

            Component c = getFocusOwner();

            // This compares the exact class, so only a plain JButton keeps focus. Radio buttons,
            // combos and any JButton subclass pass focus on.
            if (c.getClass() != JButton.class)
            {
                c.transferFocus();
            }

        }

    }

    /**
     * Resource-mode group. ok() checks radOrgao's model against it.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonNivel;
    /**
     * Period-kind group shared by rdExercicio, chkTrimestre, chkQuadrimestre and chkMes.
     */
    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JRadioButton chkMes;
    private javax.swing.JRadioButton chkQuadrimestre;
    private javax.swing.JRadioButton chkTrimestre;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton radConsolida;
    private javax.swing.JRadioButton radOrgao;
    private javax.swing.JRadioButton rdExercicio;
    private javax.swing.JComboBox txtMes;
    private javax.swing.JComboBox txtQuadrimestre;
    private javax.swing.JComboBox txtRecurso;
    private javax.swing.JComboBox txtTrimestre;
    /**
     * The action instances are created during field initialisation, which runs before the
     * constructor body. They therefore already exist when configurarAtalhos registers them.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Set by the Acesso constructor after the widgets are built, and passed unchanged to whichever
     * report ok() creates.
     */
    Acesso acesso;

    /**
     * Each key is mapped to a name in the input map, and that name is mapped to an action in the
     * action map. WHEN_IN_FOCUSED_WINDOW makes the keys work from any focused control in the
     * dialog. pnlCorpo must already exist, so this has to run after initComponents.
     */
    private void configurarAtalhos()
    {

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);

    }

    int n_tent = 0;
    /**
     * An empty string means all resources. Otherwise it holds getId() of the CampoValor chosen in
     * the combo. ok() overwrites it on every call before passing it to a report.
     */
    private String id_recurso = "";
    
    /**
     * Only sets the parent and modality and builds no widgets. The Acesso constructor calls it
     * first and then builds the interface itself.
     */
    public DlgReceitaRecurso(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
    
    }

    /**
     * The order matters. initComponents creates the widgets that configurarAtalhos and
     * labTitulo.setText use. Adding the first item to an empty combo selects it automatically, so
     * the final setSelectedIndex(-1) is what leaves no resource chosen at the start.
     */
    public DlgReceitaRecurso(Acesso acesso, String titulo)
    {

        this(null, true);
        initComponents();
        configurarAtalhos();
        this.acesso = acesso;
        labTitulo.setText(titulo);
        preencherRecurso();       
        txtRecurso.setSelectedIndex(-1);
    }
  


    /**
     * A fixed list of three resources; no data is read from outside. Every combo item is a
     * CampoValor, which ok() relies on when it casts the selected item.
     */
    private void preencherRecurso()
    {

        txtRecurso.addItem(new CampoValor("GERAL", "1"));
        txtRecurso.addItem(new CampoValor("EDUCAÇÃO", "2"));
        txtRecurso.addItem(new CampoValor("SAÚDE", "3"));

    }

    private void fechar()
    {

        dispose();

    }
    
  
    /**
     * Works in two steps: first it resolves the resource filter, then it chooses the report by
     * period kind. Example: "Por Recurso" with a chosen item, "Por Quadrimestre" and "2°
     * QUADRIMESTRE" builds RptReceitaRecurso with that item's id, quarter 0 and four-month period
     * 2.
     */
    private void ok()
    {

        // In resource mode with no item chosen, the cast gives null. Focus then returns to the
        // combo and the method exits, leaving the dialog open so the user can choose.
        if (buttonGroup.isSelected(radOrgao.getModel()))
        {
            CampoValor cv = (CampoValor) txtRecurso.getSelectedItem();
            if (cv == null)
            {
                txtRecurso.requestFocus();
                return;
            }
            id_recurso = cv.getId();
        } else
        {
            id_recurso = "";
        }

          // Checked in order: year, quarter, month. The final else is reached only when
          // chkQuadrimestre is the selected radio in Group.
          if (rdExercicio.isSelected())
        {

        RptReceitaRecursoAnual rpt = new RptReceitaRecursoAnual(acesso, id_recurso, this);
        rpt.exibirRelatorio();
        
        }else if (chkTrimestre.isSelected())
        {
        
        // For this report class, a quarter number with 0 in the four-month slot selects a
        // quarterly report. The final else uses the reverse pattern.
        RptReceitaRecurso rpt = new RptReceitaRecurso(acesso, id_recurso, txtTrimestre.getSelectedIndex() + 1, 0, this);
        rpt.exibirRelatorio();
        
        }
        
          
          else if (chkMes.isSelected())
        {
        
        RptReceitaRecursoMensal rpt = new RptReceitaRecursoMensal(acesso, id_recurso, txtMes.getSelectedIndex()+1, this);
        rpt.exibirRelatorio();
        
        }
     
        
        else
        {
          // Reached for "Por Quadrimestre". The quarter argument is 0 and the four-month period
          // runs 1..3.
          RptReceitaRecurso rpt = new RptReceitaRecurso(acesso, id_recurso, 0, txtQuadrimestre.getSelectedIndex() + 1, this);
          rpt.exibirRelatorio();
        }

        // Runs only after a report's exibirRelatorio call returns. The early return for a missing
        // resource is the only path through ok() that keeps the dialog open.
        fechar();

    }

}
