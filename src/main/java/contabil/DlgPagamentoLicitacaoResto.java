/*
 * Builds a non-modal dialog that collects the options for the "PAGAMENTOS DE RESTOS POR LICITAÇÃO"
 * report and hands them to one of two report classes. The constructor sets the period to the whole
 * Global.exercicio year and loads two combos from the database through the Acesso it receives.
 * That Acesso must be stored before either loader runs. When a button or F6/F7 is used, ok reads
 * the current widget states and turns them into an id, a tipo code, a date fragment and an
 * optional modalidade SQL fragment. It passes these with the preview flag to the chosen report,
 * which then shows itself; F5 or Cancelar just disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import java.util.Vector;

import relatorio.RptPagamentoLicitacaoRestos;
import relatorio.RptPagamentoLicitacaoSubEmpenhoRestos;

/**
 * Extends HotkeyDialog and overrides its eventoF5 to eventoF7 hooks at the end of the class with
 * the same actions as the three buttons.
 */
public class DlgPagamentoLicitacaoResto extends HotkeyDialog {

    /**
     * Database handle used by both combo loaders and passed on to whichever report ok builds; it
     * stays null until the constructor assigns it after initComponents.
     */
    private Acesso acesso;
    
    
    /**
     * Creates new form DlgPagamentoLicitacaoResto
     */
    public DlgPagamentoLicitacaoResto(Acesso acesso) {
        // No owner window, and false makes the dialog non-modal, so the code that opens it does
        // not block while it is shown.
        super(null, false);
        initComponents();
        // Centering has to come after initComponents, because the pack call at its end is what
        // gives the dialog its size.
        setLocationRelativeTo (null);
        this.acesso = acesso;
        // The default period covers the whole exercise year: for exercicio N the fields read
        // 01/01/N and 31/12/N, in the same day/month/year form the ##/##/#### mask expects.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
        // Both loaders query through acesso, so they must run after the assignment above; calling
        // them earlier would use a null handle.
        preencherLicitacao();
        preencherModalidade();
        ckModalidade.setSelected(false);
    }

    private void fechar() {
        dispose();
    }
    
    private void preencherModalidade() {
        // The query has no WHERE and no ORDER BY, so the combo follows whatever row order the
        // database returns.
        String sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
        Vector matriz = acesso.getMatrizPura(sql);
        
        for (int i=0; i<matriz.size(); i++){
            Object[] lin = (Object[]) matriz.get(i);
            // Rows with id 5 or 9 are left out. Because of this skip and the unsorted query, a
            // combo position does not map directly to a modalidade id, which matters for the
            // getSelectedIndex test in ok.
            if (!Util.extrairStr(lin[0]).equals("5") && !Util.extrairStr(lin[0]).equals("9")){
                // The display text puts the id, formatted with the "00" pattern, before the name.
                // The CampoValor id keeps the raw id string, and ok later inserts that string into
                // the modalidade SQL fragment.
                txtModalidade.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], Util.extrairStr(lin[0])));
            }
        }
        
    }

    private void preencherLicitacao() {
        
        // Lists each distinct licitação number used by EMO-type empenhos of the current órgão and
        // exercise, sorted by ID_LICITACAO. The órgão id is wrapped by Util.quotarStr while the
        // exercise is concatenated as a bare value. NULL, empty and the listed all-zero codes are
        // excluded, so those never appear as choices.
        String sql = "SELECT DISTINCT ID_LICITACAO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                   + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                   + "AND ID_LICITACAO IS NOT NULL AND ID_LICITACAO <> '' \n"
                   + "AND ID_LICITACAO NOT IN ('0', '00', '000', '0000', '00000', '000000', '00000000')\n"
                   + "ORDER BY ID_LICITACAO";
                           
        Vector qry = acesso.getMatrizPura(sql);
        
        for (int i=0; i<qry.size(); i++){
           Object[] item = (Object[]) qry.get(i);
           // Text and id are the same string, so cv.getId() in ok returns exactly what the user
           // sees. If no empenho matches, the combo stays empty and has no selected item.
           comboLicitacao.addItem(new CampoValor(Util.extrairStr(item[0]), Util.extrairStr(item[0])));
        }
        
    }
    
    
    
    /**
     * Translates the widget states into report parameters and runs one report. visualizar is
     * forwarded unchanged: the preview button and F7 pass true, and the print button and F6 pass
     * false.
     */
    private void ok(Boolean visualizar) {
        
        // Read before the branches below, but its id is used only when chkLicitacao is ticked.
        CampoValor cv = (CampoValor) comboLicitacao.getSelectedItem();
        
        String id        = "0";
        int tipo         = 0;
        String data1     = txtData1.getText();
        String data2     = txtData2.getText();
        String modalidade = "";
        // Each date is converted by Util.parseSqlDate and the two results are joined with AND into
        // the fragment the reports receive as where. The raw text of both fields is also passed
        // separately.
        String where = Util.parseSqlDate(data1.toString()) +" AND "+ Util.parseSqlDate(data2.toString());
        
        
        boolean hasProcesso = false;
        
        // The modalidade filter applies only while its box is ticked; otherwise the fragment stays
        // empty. For example, a selected item with id 3 gives a newline followed by AND
        // E.ID_MODALIDADE = 3. The fragment refers to the alias E and inserts the id without
        // quotes.
        if (ckModalidade.isSelected()){
            CampoValor cm = (CampoValor) txtModalidade.getSelectedItem();
            modalidade = "\nAND E.ID_MODALIDADE = " + cm.getId();
        }
        
        
        // tipo is chosen by the first matching branch. A ticked chkLicitacao gives tipo 0 with the
        // selected licitação, whatever the radio button or the process field hold.
        if (chkLicitacao.isSelected()){
            //Por número da licitação;
            id = cv.getId();
            tipo = 0;
        } else if (txtProcesso.getText().length() == 0 && (txtModalidade.getSelectedIndex() == 4 || txtModalidade.getSelectedIndex() == 8)){
            id = "";
            tipo = 2;
        
        } else if (txtProcesso.getText().length() == 0 && rbProcesso.isSelected() == false) {
            id = "";
            tipo = 1;
        } else {
            id = txtProcesso.getText();
            tipo = 1;
        }
        
        
        // The sub-empenho report takes no radio-button argument. While its box is ticked,
        // ckApenasPago is unchecked and disabled by ckViewSubEmpenhosActionPerformed, so this call
        // always gets false for the paid-only flag.
        if (ckViewSubEmpenhos.isSelected()){
            RptPagamentoLicitacaoSubEmpenhoRestos rpt = new RptPagamentoLicitacaoSubEmpenhoRestos(
                        this, acesso, visualizar, id, where,
                        modalidade, data1, data2, tipo, ckApenasPago.isSelected());
                rpt.exibirRelatorio();
        } else {
            
            // The default report takes the same arguments plus whether the process radio button is
            // selected.
            RptPagamentoLicitacaoRestos rpt = new RptPagamentoLicitacaoRestos(
                        this, acesso, visualizar, id, where,
                        modalidade, data1, data2, tipo, ckApenasPago.isSelected(), rbProcesso.isSelected());
                rpt.exibirRelatorio();
        }
    
    }


    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The group holds only rbProcesso. Swing lets a click select a radio button in a group but
        // not clear it, so once the user clicks rbProcesso it stays selected for the life of the
        // dialog.
        buttonGroup = new javax.swing.ButtonGroup();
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
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        comboLicitacao = new javax.swing.JComboBox();
        rbProcesso = new javax.swing.JRadioButton();
        txtProcesso = new javax.swing.JTextField();
        ckModalidade = new javax.swing.JCheckBox();
        txtModalidade = new javax.swing.JComboBox();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        chkLicitacao = new javax.swing.JCheckBox();
        ckApenasPago = new javax.swing.JCheckBox();
        ckViewSubEmpenhos = new javax.swing.JCheckBox();

        // Closing the window from its frame disposes it, the same outcome as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        // The header panel holds the title, the subtitle and the print icon and is placed in the
        // NORTH slot below.
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("PAGAMENTOS DE RESTOS POR LICITAÇÃO");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // The bottom bar holds the three action buttons above a separator and goes in the SOUTH
        // slot.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        // The button labels name the keys whose handlers at the end of the class (eventoF5 to
        // eventoF7) run the same actions as these buttons.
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
                .addContainerGap(75, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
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

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // The body panel holds every option that ok reads and fills the CENTER slot.
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel1.setText("Período:");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The mask matches the day/month/year text the constructor writes, and ok passes this text
        // to Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");

        txtData2.setName("");

        comboLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        rbProcesso.setBackground(new java.awt.Color(255, 255, 255));
        // Adding the button to buttonGroup is what keeps it selected once it has been clicked.
        buttonGroup.add(rbProcesso);
        rbProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rbProcesso.setText("Por número do processo");

        txtProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        ckModalidade.setBackground(new java.awt.Color(254, 254, 254));
        ckModalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckModalidade.setText("Filtrar por modalidade:");

        txtModalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Any selection in this combo ticks ckModalidade through txtModalidadeActionPerformed.
        txtModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtModalidadeActionPerformed(evt);
            }
        });

        // chkLicitacao is not in buttonGroup, so it can be ticked together with rbProcesso; ok
        // gives it priority over the process options.
        chkLicitacao.setBackground(new java.awt.Color(254, 254, 254));
        chkLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkLicitacao.setText("Por número de licitação");

        ckApenasPago.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckApenasPago.setText("Apenas os pagos");
        ckApenasPago.setOpaque(false);
        // The listener body is empty; the box's state is only read by ok when a report runs.
        ckApenasPago.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckApenasPagoActionPerformed(evt);
            }
        });

        ckViewSubEmpenhos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckViewSubEmpenhos.setText("Mostrar Sub - Empenhos");
        ckViewSubEmpenhos.setOpaque(false);
        // Toggling this box enables or disables ckApenasPago, keeping the two report options
        // consistent with the sub-empenho report's arguments.
        ckViewSubEmpenhos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckViewSubEmpenhosActionPerformed(evt);
            }
        });

        // Top to bottom, the body shows the period, the licitação check and combo, the process
        // radio and field, the modalidade check and combo, and then the two report options.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator2)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtModalidade, 0, 364, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(comboLicitacao, 0, 171, Short.MAX_VALUE)
                                    .add(txtProcesso)))
                            .add(rbProcesso)
                            .add(ckModalidade)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4)
                                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(chkLicitacao))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(ckViewSubEmpenhos)
                    .add(ckApenasPago))
                .add(0, 0, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkLicitacao)
                .add(9, 9, 9)
                .add(comboLicitacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbProcesso)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckModalidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtModalidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckApenasPago)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(ckViewSubEmpenhos)
                .addContainerGap(31, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from its preferred sizes, and the constructor's centering call
        // relies on that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Preview path: visualizar is true.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Cancel just disposes the dialog; no report is built.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Print path: visualizar is false.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void txtModalidadeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtModalidadeActionPerformed
        // Picking a modalidade ticks the filter box. Swing also fires this listener when the first
        // item is added to the empty combo in preencherModalidade, so the constructor clears the
        // box again after filling.
        ckModalidade.setSelected(true);
    }//GEN-LAST:event_txtModalidadeActionPerformed

    private void ckApenasPagoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckApenasPagoActionPerformed

    }//GEN-LAST:event_ckApenasPagoActionPerformed

    /**
     * Keeps ckApenasPago off and unusable while sub-empenhos are shown. Unticking this box enables
     * it again but leaves it unchecked, so the user has to tick it again.
     */
    private void ckViewSubEmpenhosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckViewSubEmpenhosActionPerformed
        if (ckViewSubEmpenhos.isSelected()){
            ckApenasPago.setEnabled(false);
            ckApenasPago.setSelected(false);
        } else {
            ckApenasPago.setEnabled(true);
        }
    }//GEN-LAST:event_ckViewSubEmpenhosActionPerformed


    /**
     * F5 does the same as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 does the same as the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 does the same as the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * When ticked, ok reports the single licitação selected in comboLicitacao with tipo 0.
     */
    private javax.swing.JCheckBox chkLicitacao;
    private javax.swing.JCheckBox ckApenasPago;
    private javax.swing.JCheckBox ckModalidade;
    private javax.swing.JCheckBox ckViewSubEmpenhos;
    /**
     * Filled once by preencherLicitacao; each item carries the licitação number as both its text
     * and its id.
     */
    private javax.swing.JComboBox comboLicitacao;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Its state decides between tipo 1 branches in ok and is passed to the default report.
     */
    private javax.swing.JRadioButton rbProcesso;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    /**
     * Modalidade combo filled by preencherModalidade. Its position, not only its id, can change
     * tipo in ok.
     */
    private javax.swing.JComboBox txtModalidade;
    /**
     * Free-text process number; when it is non-empty and chkLicitacao is off, it becomes the
     * report id with tipo 1.
     */
    private javax.swing.JTextField txtProcesso;
    // End of variables declaration//GEN-END:variables

}
