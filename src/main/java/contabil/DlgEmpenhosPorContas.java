/*
 * Modal dialog that collects a reporting period, either a month from a combo box or a start and
 * end date, and passes it to RptEmpenhosPorContas for preview or printing. initComponents builds a
 * header, a body with two grouped radio buttons, a month combo and two masked date fields, and a
 * footer with three buttons; the constructor then fills the month list. Buttons and the F5/F6/F7
 * hotkeys go to fechar or ok, and ok runs DataValida before building the report. isMensal, data1,
 * data2 and isDataValida are shared state between the radio listener, the validator and ok.
 */
package contabil;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import javax.swing.JFrame;
import javax.swing.ListModel;

import relatorio.RptEmpenhosPorContas;

public class DlgEmpenhosPorContas extends HotkeyDialog {

    /**
     * Outcome of the last date-range check in DataValida; it starts false and is only written when
     * both date fields hold valid dates.
     */
    Boolean isDataValida = false;
    /**
     * Mirrors whether radioMes is selected, kept current by radioMesStateChanged; it starts true
     * to match radioMes.setSelected(true) in initComponents.
     */
    Boolean isMensal = true;
    /**
     * data1 and data2 hold the dd/MM/yyyy strings typed in the date fields; ok clears them to
     * empty strings in month mode before they reach the report.
     */
    String data1 = "";
    String data2 = "";
    private javax.swing.ButtonGroup GroupData;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton radioMes;
    private javax.swing.JRadioButton radioPeriodo;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JComboBox txtMes;
    /**
     * Set by the constructor after initComponents and handed unchanged to every
     * RptEmpenhosPorContas that ok creates.
     */
    Acesso acesso;
    ListModel model;

    private void initComponents() {

        GroupData = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        txtMes = new javax.swing.JComboBox();
        radioMes = new javax.swing.JRadioButton();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        radioPeriodo = new javax.swing.JRadioButton();

        // Closing the window disposes the dialog, the same end state that fechar reaches.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setMinimumSize(new java.awt.Dimension(400, 230));
        // The zero size is replaced when pack runs at the end of this method, which sizes the
        // window from the preferred sizes, bounded below by the 400x230 minimum.
        setSize(new java.awt.Dimension(0, 0));

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("Contas Contábeis por Recursos");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 90, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 15, Short.MAX_VALUE)
                .add(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // The header goes NORTH, the button footer SOUTH and pnlCorpo CENTER, so extra height from
        // resizing goes to the body.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancel calls fechar, the same action as the F5 hotkey.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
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

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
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
        // The leading container gap can stretch up to Short.MAX_VALUE, which pushes the three
        // buttons to the right edge as the dialog widens.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(39, Short.MAX_VALUE)
                .add(btnImprimir)
                .add(32, 32, 32)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );

        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setMinimumSize(new java.awt.Dimension(400, 130));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(400, 180));
        pnlCorpo.setVerifyInputWhenFocusTarget(false);

        txtMes.setPreferredSize(new java.awt.Dimension(31, 0));

        radioMes.setBackground(new java.awt.Color(255, 255, 255));
        // Both radio buttons are in GroupData, so selecting one deselects the other; this is what
        // lets the single listener on radioMes track both choices.
        GroupData.add(radioMes);
        radioMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Month mode is the initial choice, consistent with isMensal starting true.
        radioMes.setSelected(true);
        radioMes.setText("Por mês:");
        radioMes.setPreferredSize(new java.awt.Dimension(67, 0));
        // Only radioMes has a listener; picking radioPeriodo deselects radioMes through the button
        // group, which fires this listener and sets isMensal to false.
        radioMes.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                radioMesStateChanged(evt);
            }
        });

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask fixes the text layout as dd/MM/yyyy, so the year always occupies characters 6
        // to 9, which DataValida reads with substring(6, 10).
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        radioPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        GroupData.add(radioPeriodo);
        radioPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        radioPeriodo.setText("Por período:");
        radioPeriodo.setPreferredSize(new java.awt.Dimension(67, 0));

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // txtMes and the date row share one column after a fixed 49-pixel gap, so the month combo
        // lines up with the start of txtData1.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(radioPeriodo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(radioMes, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .add(49, 49, 49)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtMes, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtData2, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .add(0, 49, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(radioPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtMes, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(radioMes, javax.swing.GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE))
                .add(108, 108, 108))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path: ok(true) builds and shows the report and closes the dialog itself when
     * validation passes.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: same as preview but passes false for the visualizar flag.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    /**
     * A ChangeListener also fires on rollover, press and arm events, not only on selection, so the
     * flag is recomputed from isSelected each time instead of toggled.
     */
    private void radioMesStateChanged(javax.swing.event.ChangeEvent evt) {
        if (radioMes.isSelected()) {
            isMensal = true;
        } else {
            isMensal = false;
        }

    }

    protected void eventoF5() {
        fechar();
    }

    /**
     * ok(false) runs first, then fechar; unlike the Imprimir button, this hotkey closes the dialog
     * even when validation fails and no report is built.
     */
    protected void eventoF6() {
        ok(false);
        fechar();
    }

    @Override
    protected void eventoF7() {
        // Preview through the hotkey, again followed by an unconditional close.
        ok(true);
        fechar();
    }

    /**
     * The modal owner is Global.principal, while the parent argument is used only to center the
     * dialog. initComponents must run before preencherMeses because txtMes is created there.
     */
    public DlgEmpenhosPorContas(Acesso acesso, JFrame parent) {
        super(Global.principal, true);
        initComponents();
        preencherMeses();
        this.acesso = acesso;
        setLocationRelativeTo(parent);
    }

    /**
     * Item order matters because ok turns the selected index into a month number by adding 1:
     * JANEIRO at index 0 becomes 1 and DEZEMBRO at index 11 becomes 12. removeAllItems first keeps
     * a repeated call from producing duplicates.
     */
    private void preencherMeses() {
        txtMes.removeAllItems();
        txtMes.addItem("JANEIRO");
        txtMes.addItem("FEVEREIRO");
        txtMes.addItem("MARÇO");
        txtMes.addItem("ABRIL");
        txtMes.addItem("MAIO");
        txtMes.addItem("JUNHO");
        txtMes.addItem("JULHO");
        txtMes.addItem("AGOSTO");
        txtMes.addItem("SETEMBRO");
        txtMes.addItem("OUTUBRO");
        txtMes.addItem("NOVEMBRO");
        txtMes.addItem("DEZEMBRO");
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Returns true at once in month mode; in period mode it checks both dates, shows a message for
     * the first problem found, and records the result in isDataValida.
     */
    private Boolean DataValida() {
        if (!isMensal) {
            // Both fields must parse as dates before any substring or comparison is tried.
            if (Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText())) {
                data1 = txtData1.getText();
                data2 = txtData2.getText();
                // The year part must equal the current exercise; for example "15/03/2024" gives
                // "2024", which must match String.valueOf(Global.exercicio).
                if (!String.valueOf(Global.exercicio).equals(data1.substring(6, 10))) {
                    Util.mensagemAlerta("A data inicial deve ser do exercicio de " + Global.exercicio + "!");
                    isDataValida = false;
                } else if (!String.valueOf(Global.exercicio).equals(data2.substring(6, 10))) {
                    Util.mensagemAlerta("A data final deve ser do exercicio de " + Global.exercicio + "!");
                    isDataValida = false;
                } else if (Util.parseBrStrToDate(data1).after(Util.parseBrStrToDate(data2))) {
                    Util.mensagemAlerta("A data inicial deve ser menor que a data final!");
                    isDataValida = false;
                } else {
                    isDataValida = true;
                }

            } else {
                // An unparseable date shows an error without assigning isDataValida, so the return
                // value keeps whatever an earlier check stored.
                Util.mensagemErro("Informe uma data válida!");
            }
        }
        // In month mode isMensal alone makes the result true, so no period field is inspected.
        return isDataValida || isMensal;

    }

    /**
     * visualizar is forwarded to the report constructor; the dialog closes only after
     * exibirRelatorio returns, and stays open when DataValida fails.
     */
    private void ok(Boolean visualizar) {
        if (DataValida()) {
            Integer mes;
            // The mode is read from the radio button here rather than from isMensal; both stay in
            // step through radioMesStateChanged.
            if (radioMes.isSelected()) {
                // Converts the zero-based combo index to a month number, for example MARÇO at
                // index 2 becomes 3; the date strings are cleared so the report gets only the
                // month.
                mes = txtMes.getSelectedIndex() + 1;
                data1 = "";
                data2 = "";
            } else {
                // The dates are read again from the fields, overwriting the same values DataValida
                // already stored.
                data1 = txtData1.getText();
                data2 = txtData2.getText();
                // Period mode passes month 0 together with the two date strings.
                mes = 0;
            }

            // The report receives the access object, the preview flag, a fixed true, both date
            // strings and the month number.
            RptEmpenhosPorContas rpt = new RptEmpenhosPorContas(acesso, visualizar, true, data1, data2, mes);
            rpt.exibirRelatorio();
            fechar();
        }
    }
}
