/*
 * Collects the filters for a report of tax retentions, builds one SQL UNION query from them and
 * passes it to RptRetencao for printing or preview. The constructor that takes an Acesso builds
 * the widgets and then fills the retention and bank-account combos from the database. The supplier
 * code and name fields look suppliers up and record the outcome in fornecedor_encontrado, which
 * the code field's focus handler later reads. The print and preview buttons and the F6 and F7 keys
 * call ok. ok picks Pagamento or Liquidacao from the chosen date basis. Each of those assembles
 * WHERE fragments from the radio groups, shows the report and disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.util.Vector;

import relatorio.RptRetencao;

/**
 * The F5, F6 and F7 hotkey hooks inherited from HotkeyDialog are overridden below to match the
 * three buttons: F5 cancels, F6 prints and F7 previews.
 */
public class DlgRetencao extends HotkeyDialog {

    /**
     * Builds every widget, radio group and layout. It is called only from DlgRetencao(Acesso),
     * before acesso is assigned, so nothing here may touch the database. The radio groups are
     * independent: buttonGroup (scope), GroupFornecedor (INSS/IRRF), GroupOpcao (month or period),
     * GroupConta (retention or bank account), GroupTipo (date basis) and GroupAnalitico (detail
     * level). Each group allows one choice, and the report methods read each group separately.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        GroupTipo = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        GroupConta = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        GroupAnalitico = new javax.swing.ButtonGroup();
        GroupContaBancaria = new javax.swing.ButtonGroup();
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
        rdLista = new javax.swing.JRadioButton();
        rdFisica = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        rdJuridica = new javax.swing.JRadioButton();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        comboMes = new javax.swing.JComboBox<>();
        rdMensal = new javax.swing.JRadioButton();
        rdPeriodo = new javax.swing.JRadioButton();
        jSeparator7 = new javax.swing.JSeparator();
        rdGeral = new javax.swing.JRadioButton();
        rdIndividual = new javax.swing.JRadioButton();
        txtRetencao = new javax.swing.JComboBox<>();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        rdFornecedor = new javax.swing.JRadioButton();
        rdFornecedorQualquer = new javax.swing.JRadioButton();
        rdFornecedorINSS = new javax.swing.JRadioButton();
        rdFornecedorIRFF = new javax.swing.JRadioButton();
        rdDtLiquidacao = new javax.swing.JRadioButton();
        rdDtPagamento = new javax.swing.JRadioButton();
        rdSintetico = new javax.swing.JRadioButton();
        rdAnalitico = new javax.swing.JRadioButton();
        txtContaBancaria = new javax.swing.JComboBox<>();
        rdContaSelecionada = new javax.swing.JRadioButton();

        // Closing the window with the title-bar button disposes it, as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(245, 245, 245));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("RETENÇÕES");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 184, Short.MAX_VALUE)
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

        // The content pane uses BorderLayout: the title header goes north, the button bar south
        // (173) and the filter body in the centre (457).
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        // The F5, F6 and F7 prefixes in the button texts name the hotkeys that eventoF5, eventoF6
        // and eventoF7 bind to the same actions.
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

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(150, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        rdLista.setBackground(new java.awt.Color(255, 255, 255));
        // rdLista starts selected, so buttonGroup always has exactly one scope chosen and the
        // report methods always set a title.
        buttonGroup.add(rdLista);
        rdLista.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdLista.setSelected(true);
        rdLista.setText("Listagem geral");
        rdLista.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFisica.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdFisica);
        rdFisica.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFisica.setText("Somente pessoa física");
        rdFisica.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdJuridica.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdJuridica);
        rdJuridica.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdJuridica.setText("Somente pessoa jurídica");
        rdJuridica.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The two period fields hold day/month/year text. Both report methods convert this text
        // twice: with Util.parseSqlDate for the report parameters and with Util.brToJavaDate for
        // the quoted BETWEEN bounds.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        comboMes.setBackground(new java.awt.Color(250, 250, 250));
        // The month names are in calendar order, because the report methods turn the selected
        // index into a month number by adding one; for example MARÇO, index 2, becomes month 3 in
        // the EXTRACT(MONTH ...) filter.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        rdMensal.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdMensal);
        rdMensal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Monthly is the default, so the period fields are ignored unless rdPeriodo is chosen.
        rdMensal.setSelected(true);
        rdMensal.setText("Mensal:");
        rdMensal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdPeriodo);
        rdPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdPeriodo.setText("Período:");
        rdPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdGeral.setBackground(new java.awt.Color(255, 255, 255));
        // GroupConta holds rdGeral, rdIndividual and rdContaSelecionada, and none starts selected.
        // Until the user picks rdIndividual or rdContaSelecionada, neither the retention filter
        // nor the bank-account filter is applied.
        GroupConta.add(rdGeral);
        rdGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdGeral.setText("Todas as retenções");
        rdGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdIndividual.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdIndividual);
        rdIndividual.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdIndividual.setText("Somente a retenção selecionada");
        rdIndividual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtRetencao.setBackground(new java.awt.Color(250, 250, 250));
        txtRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On leaving the code field, both supplier fields are cleared if the latest lookup did not
        // find a supplier.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Runs on every released key, so the supplier name is looked up again after each digit
        // typed.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        // rdFornecedor is in buttonGroup with the listing, individual-person and company options.
        // Filtering by one supplier therefore replaces the person-type filter instead of adding to
        // it.
        rdFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdFornecedor);
        rdFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFornecedor.setText("Somente o fornecedor selecionado");
        rdFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFornecedorQualquer.setBackground(new java.awt.Color(255, 255, 255));
        // GroupFornecedor is separate from buttonGroup, so the INSS or IRRF flag filter combines
        // with any scope; for example, company suppliers flagged for IRRF only.
        GroupFornecedor.add(rdFornecedorQualquer);
        rdFornecedorQualquer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFornecedorQualquer.setSelected(true);
        rdFornecedorQualquer.setText("Qualquer Fornecedor");
        rdFornecedorQualquer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFornecedorINSS.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(rdFornecedorINSS);
        rdFornecedorINSS.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFornecedorINSS.setText("Somente os fornecedores de INSS");
        rdFornecedorINSS.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFornecedorIRFF.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(rdFornecedorIRFF);
        rdFornecedorIRFF.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFornecedorIRFF.setText("Somente os fornecedores de IRRF");
        rdFornecedorIRFF.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDtLiquidacao.setBackground(new java.awt.Color(255, 255, 255));
        // GroupTipo has no default selection. With neither date basis chosen, ok falls back to the
        // liquidation-date report.
        GroupTipo.add(rdDtLiquidacao);
        rdDtLiquidacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdDtLiquidacao.setText("Considerar data de liquidação");
        rdDtLiquidacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDtPagamento.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdDtPagamento);
        rdDtPagamento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdDtPagamento.setText("Considerar data de pagamento");
        rdDtPagamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSintetico.setBackground(new java.awt.Color(255, 255, 255));
        GroupAnalitico.add(rdSintetico);
        rdSintetico.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSintetico.setText("Sintético");
        rdSintetico.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdAnalitico.setBackground(new java.awt.Color(255, 255, 255));
        GroupAnalitico.add(rdAnalitico);
        rdAnalitico.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Analytic is the default. Only rdSintetico is read later: it changes the ORDER BY and is
        // passed to the report through setSintetico.
        rdAnalitico.setSelected(true);
        rdAnalitico.setText("Analítico");
        rdAnalitico.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtContaBancaria.setBackground(new java.awt.Color(250, 250, 250));
        txtContaBancaria.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        rdContaSelecionada.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdContaSelecionada);
        rdContaSelecionada.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdContaSelecionada.setText("Somente a conta selecionada");
        rdContaSelecionada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The body is stacked top to bottom in this order: the scope and supplier-flag columns
        // side by side, the supplier code and name row, the retention choices with their combo,
        // the bank-account choice with its combo, the date-basis and detail-level columns, then
        // the month row and the period row. The vertical group below must list the same
        // components.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                            .add(rdGeral)
                            .add(rdIndividual)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE))
                            .add(rdFornecedor)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(txtRetencao, 0, 440, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rdLista)
                                            .add(rdFisica)
                                            .add(rdJuridica))
                                        .add(92, 92, 92)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rdFornecedorQualquer)
                                            .add(rdFornecedorINSS)
                                            .add(rdFornecedorIRFF)))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(rdMensal)
                                            .add(rdPeriodo))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdDtLiquidacao)
                                    .add(rdDtPagamento))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdAnalitico)
                                    .add(rdSintetico)))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(txtContaBancaria, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rdContaSelecionada)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdLista)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdFisica)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdJuridica)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdFornecedor))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdFornecedorQualquer)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdFornecedorINSS)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdFornecedorIRFF)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdIndividual)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(rdContaSelecionada)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtContaBancaria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdDtLiquidacao)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdDtPagamento))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdAnalitico)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdSintetico)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdMensal)
                    .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPeriodo)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(49, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the layouts above.
        pack();
    }//GEN-END:initComponents

    /**
     * Searches by the typed name each time the name field loses focus. buscarFornecedor(String)
     * then either fills both fields with the supplier it returns or clears both.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Typing a code switches the scope to rdFornecedor automatically. A numeric code is resolved
     * to a name, and any other text blanks the name. On that non-numeric path
     * fornecedor_encontrado is not touched, so it keeps the result of the previous lookup.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        rdFornecedor.setSelected(true);
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    /**
     * Relies on the flag left by the last lookup. For example, if code 999 matches no supplier,
     * buscarFornecedor(int) sets the flag false and returns "", and leaving the field then blanks
     * both inputs.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Preview path; ok(true) is also what F7 triggers.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Cancel closes without running any query; F5 does the same.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path; ok(false) is also what F6 triggers.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupAnalitico;
    /**
     * Holds the retention-sheet and bank-account options; reading it decides whether where_sql or
     * the P.ID_CONTA filter is built.
     */
    private javax.swing.ButtonGroup GroupConta;
    private javax.swing.ButtonGroup GroupContaBancaria;
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOpcao;
    private javax.swing.ButtonGroup GroupTipo;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * The selected index of this combo is the month number minus one.
     */
    private javax.swing.JComboBox comboMes;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdAnalitico;
    private javax.swing.JRadioButton rdContaSelecionada;
    private javax.swing.JRadioButton rdDtLiquidacao;
    private javax.swing.JRadioButton rdDtPagamento;
    private javax.swing.JRadioButton rdFisica;
    /**
     * When selected, the supplier code in txtCodFornecedor becomes an F.ID_FORNECEDOR filter.
     */
    private javax.swing.JRadioButton rdFornecedor;
    private javax.swing.JRadioButton rdFornecedorINSS;
    private javax.swing.JRadioButton rdFornecedorIRFF;
    private javax.swing.JRadioButton rdFornecedorQualquer;
    private javax.swing.JRadioButton rdGeral;
    private javax.swing.JRadioButton rdIndividual;
    private javax.swing.JRadioButton rdJuridica;
    private javax.swing.JRadioButton rdLista;
    private javax.swing.JRadioButton rdMensal;
    private javax.swing.JRadioButton rdPeriodo;
    private javax.swing.JRadioButton rdSintetico;
    private componente.EddyNumericField txtCodFornecedor;
    /**
     * Its items carry one id, the account id, read with getId in Pagamento.
     */
    private javax.swing.JComboBox txtContaBancaria;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtFornecedor;
    /**
     * Its items carry two ids, ID_EXTRA and TIPO_FICHA, read with getMultId in the report methods.
     */
    private javax.swing.JComboBox txtRetencao;
    // End of variables declaration//GEN-END:variables
    @Override
    protected void eventoF5() {
        // F5 behaves like the cancel button.
        fechar();
    }

    @Override
    protected void eventoF6() {
        // F6 prints directly, like the print button.
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // F7 opens the preview, like the preview button.
        ok(true);
    }

    /**
     * Database access used by every query in this dialog. It is set only by DlgRetencao(Acesso),
     * and both combo fills need it already assigned.
     */
    private Acesso acesso;

    /**
     * Lists the retention sheets of the current órgão and exercício, limited to ID_TITULO above 1
     * and ordered by ID_EXTRA. Each row becomes a CampoValor whose label is the id formatted with
     * the "000" pattern, a dash and the name. Its two-element id array holds ID_EXTRA and
     * TIPO_FICHA, which the report methods read back in that order. The combo is emptied first, so
     * a second call does not duplicate items.
     */
    private void preencherRetencao() {
        txtRetencao.removeAllItems();
        String sql = "SELECT FR.ID_EXTRA, FR.NOME, FR.TIPO_FICHA FROM CONTABIL_FICHA_EXTRA FR\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_TITULO > 1 \n"
                + "ORDER BY FR.ID_EXTRA";
        Vector qry = new Vector();
        // This overload fills the Vector passed in. Each element is an Object[] with the selected
        // columns in SELECT order: ID_EXTRA, NOME, TIPO_FICHA.
        acesso.getMatrizPura(sql, qry);
        CampoValor cv;
        for (int i = 0; i < qry.size(); i++) {
            Object lin[] = (Object[]) qry.get(i);
            cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], new String[]{lin[0].toString(), lin[2].toString()});
            txtRetencao.addItem(cv);
        }
    }
    /**
     * Records whether the most recent supplier lookup, by code or by name, found a supplier. Only
     * txtCodFornecedorFocusLost reads it.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * Builds no widgets and leaves acesso null. Only the Acesso constructor follows this call with
     * initComponents and the database fills.
     */
    public DlgRetencao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters: the widgets must exist before the combos are filled, and acesso must be
     * assigned before preencherRetencao and preencherConta query through it. Clearing the
     * retention selection at the end leaves descricao empty and the retention filter off until the
     * user picks an item.
     */
    public DlgRetencao(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        preencherRetencao();
        preencherConta();
        txtRetencao.setSelectedIndex(-1);
    }

    /**
     * Disposes the dialog; both report methods call it after showing the report, so each dialog
     * produces one report.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Sends the request to the report matching the chosen date basis. The visualizar flag passes
     * through unchanged: true previews, false prints. When GroupTipo has nothing selected, which
     * is the initial state, the final branch uses the liquidation report.
     */
    private void ok(Boolean visualizar) {

        if (rdDtLiquidacao.isSelected()) {
            Liquidacao(visualizar);
        } else if (rdDtPagamento.isSelected()) {
            Pagamento(visualizar);
        } else {
            Liquidacao(visualizar);
        }
    }

    /**
     * Lists the active bank accounts of the current órgão, ordered by id. The display label is
     * built inside the SQL by concatenating the account id, bank name, account name and account
     * number. Each item stores the label and the account id, which Pagamento turns into a
     * P.ID_CONTA filter.
     */
    private void preencherConta() {

        txtContaBancaria.removeAllItems();
        String sql = "SELECT C.ID_CONTA, C.ID_CONTA || ' - Banco: ' || B.NOME "
                + " ||' ' ||C.NOME||' - Conta num.: ' || C.NUMERO"
                + " FROM CONTABIL_CONTA C \n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO \n"
                + "WHERE C.ATIVO = 'S'\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "ORDER BY C.ID_CONTA";
        // This overload returns the rows instead of filling a Vector passed in; each row is an
        // Object[] of the account id and the label.
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtContaBancaria.addItem(new CampoValor(Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
        // Leaves no account chosen after the fill, so Pagamento adds no account filter until the
        // user selects one.
        txtContaBancaria.setSelectedIndex(-1);
    }

    /**
     * Builds the payment-date report as a UNION of three SELECTs, one each for budget,
     * extra-budget and carried-over commitment types. All three are filtered on the payment date
     * P.DATA and sum R.VALOR per payment line. Each user filter is appended to all three WHERE
     * strings, so the three branches always select the same suppliers and the same period.
     */
    private void Pagamento(Boolean visualizar) {
        // Holds only the retention-sheet filter. It is spliced into every branch between its WHERE
        // and its GROUP BY, and it is also passed separately to RptRetencao. The leading space
        // keeps it apart from the preceding text even when it adds nothing.
        String where_sql = " ";
        // A template whose %s is replaced by each branch's TIPO_DESPESA list. The rest of the
        // template limits rows to commitments of this órgão from the current or earlier exercícios
        // that were paid in the current year. Earlier-year commitments therefore appear when their
        // payment falls in the current year.
        String where = "WHERE %s AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM P.DATA) = " + Global.exercicio;
        String where_orcamentario = String.format(where, "E.TIPO_DESPESA IN ('EMO', 'SEO', 'SOA')");
        String where_extra = String.format(where, "E.TIPO_DESPESA IN ('EME', 'SEE', 'SEA')");;
        String where_restos = String.format(where, "E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')");;

        String ord = "";
        String groupOrcamentario = "";
        String groupExtra = "";
        String groupRestos = "";
        String titulo = "";
        String subtitulo = "";
        String sql = "";
        String data1 = "";
        String data2 = "";
        String descricao = "";
        int mes = 1;

        // The subtitle names the retention sheet only when "Somente a retenção selecionada" is
        // chosen and an item is selected; otherwise it ends with an empty description.
        if ((txtRetencao.getSelectedIndex() >= 0) && GroupConta.isSelected(rdIndividual.getModel())) {
            descricao = txtRetencao.getSelectedItem().toString();
        }

        // Exactly one scope is selected. Individual persons are filtered with F.ID_TIPO = 2 and
        // companies with F.ID_TIPO = 1; the general listing adds no filter.
        if (buttonGroup.isSelected(rdLista.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES";
        } else if (buttonGroup.isSelected(rdFisica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: PESSOA FISICA";
            String whereTipo2 = " AND F.ID_TIPO = 2";
            where_orcamentario += " AND F.ID_TIPO = 2";
            where_extra += " AND F.ID_TIPO = 2";
            where_restos += " AND F.ID_TIPO = 2";
        } else if (buttonGroup.isSelected(rdJuridica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: PESSOA JURIDICA";
            String whereTipo1 = " AND F.ID_TIPO = 1";
            where_orcamentario += " AND F.ID_TIPO = 1";
            where_extra += " AND F.ID_TIPO = 1";
            where_restos += " AND F.ID_TIPO = 1";
        } else if (buttonGroup.isSelected(rdFornecedor.getModel())) {
            titulo = "LISTAGEM RETENÇÕES: " + txtFornecedor.getText();
            // An empty code is replaced in the field itself by "0" so that the appended clause
            // ends with a number. For example, code 15 produces " AND F.ID_FORNECEDOR = 15" on all
            // three branches.
            if (txtCodFornecedor.getText().length() == 0) {
                txtCodFornecedor.setText("0");
            }
            String whereFonecedor = " AND F.ID_FORNECEDOR = " + txtCodFornecedor.getText();
            where_orcamentario += whereFonecedor;
            where_extra += whereFonecedor;
            where_restos += whereFonecedor;
        }

        // The INSS and IRRF options are in one group, so at most one of these two flag filters is
        // added.
        if (rdFornecedorINSS.isSelected()) {
            String whereINSS = " AND F.INSS = 'S'";
            where_orcamentario += " AND F.INSS = 'S'";
            where_extra += " AND F.INSS = 'S'";
            where_restos += " AND F.INSS = 'S'";
        }

        if (rdFornecedorIRFF.isSelected()) {
            String whereIRRF = " AND F.IRRF = 'S'";
            where_orcamentario += " AND F.IRRF = 'S'";
            where_extra += " AND F.IRRF = 'S'";
            where_restos += " AND F.IRRF = 'S'";
        }

        boolean mensal;
        // Monthly mode takes the month from the combo (for example, index 9 gives month 10) and
        // leaves data1 and data2 empty. mensal, mes and the dates are all forwarded to RptRetencao
        // along with the SQL.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: " + comboMes.getSelectedItem().toString() + "/" + Global.exercicio + "  -  " + descricao;
            mes = comboMes.getSelectedIndex() + 1;
            mensal = true;
            String whereDataPagamento = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
            where_orcamentario += whereDataPagamento;
            where_extra += whereDataPagamento;
            where_restos += whereDataPagamento;
        } else {
            // Period mode uses the two date fields as typed in the subtitle, converted for the
            // report parameters and again as quoted bounds of an inclusive BETWEEN on P.DATA.
            subtitulo = "PERIODO DE " + txtData1.getText() + " A " + txtData2.getText() + "  -  " + descricao;
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());
            mensal = false;
            String wherePeriodoPagamento = " AND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            where_orcamentario += wherePeriodoPagamento;
            where_extra += wherePeriodoPagamento;
            where_restos += wherePeriodoPagamento;
        }

        // The chosen sheet filters on both keys of CONTABIL_FICHA_EXTRA: vetor[0] is ID_EXTRA and
        // vetor[1] is TIPO_FICHA, the same order preencherRetencao stored them in. The type is
        // quoted with Util.quotarStr and the id is inserted as stored.
        if (GroupConta.isSelected(rdIndividual.getModel()) && txtRetencao.getSelectedIndex() >= 0) {
            CampoValor campo = (CampoValor) txtRetencao.getSelectedItem();
            String vetor[] = campo.getMultId();
            where_sql += " AND FE.ID_EXTRA = " + vetor[0] + " AND FE.TIPO_FICHA = " + Util.quotarStr(vetor[1]);
        }

        // The bank-account filter goes into the WHERE of all three branches. rdContaSelecionada
        // shares GroupConta with rdGeral and
        // rdIndividual, so this filter and the retention filter never apply in the same run.
        if (rdContaSelecionada.isSelected() && txtContaBancaria.getSelectedIndex() != -1) {
            String whereConta = " AND P.ID_CONTA = " + ((CampoValor) txtContaBancaria.getSelectedItem()).getId();
            where_orcamentario += whereConta;
            where_extra += whereConta;
            where_restos += whereConta;
        }

        // Each GROUP BY lists exactly the non-aggregated columns of its branch, so sum(R.VALOR)
        // adds up the retentions per payment line. The restos branch selects the same columns as
        // the extra branch and so reuses its grouping. Any column added to a SELECT below needs
        // the matching change here.
        groupOrcamentario = "group by P.DATA, E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, P.VALOR, L.ID_REGEMPENHO, \n"
                + "R.ID_EXTRA, R.TIPO_FICHA, E.TIPO_DESPESA, FH.ID_APLICACAO, R.ID_LIQUIDACAO";
        groupExtra = "  group by P.DATA, E.ID_EMPENHO, E.NUMERO, NULL, E.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, P.VALOR, E.ID_REGEMPENHO, \n"
                + "R.ID_EXTRA, R.TIPO_FICHA, E.TIPO_DESPESA, FE.ID_RECURSO, R.ID_LIQUIDACAO";
        groupRestos = "" + groupExtra;

        // Ordinals apply to the whole UNION result. Analytic output is ordered by column 8, the
        // supplier name, then column 1, the date; synthetic output is ordered by date only.
        ord = " ORDER BY 8, 1";

        if (rdSintetico.isSelected()) {
            ord = " ORDER BY 1";
        }

        // The first branch inner-joins the liquidation and CONTABIL_FICHA_DESPESA, so it returns
        // only retentions tied to a liquidation of that payment, with unit and application taken
        // from the expense sheet. The other two branches left-join the liquidation, output NULL as
        // the unit and use FE.ID_RECURSO in the application column. All three branches keep the
        // same 16 columns in the same order, as the UNION requires. UNION also drops rows that are
        // identical across branches.
        sql = "SELECT P.DATA, E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, P.VALOR, L.ID_REGEMPENHO, \n"
                + "R.ID_EXTRA, R.TIPO_FICHA, E.TIPO_DESPESA, FH.ID_APLICACAO, R.ID_LIQUIDACAO, sum(R.VALOR) AS VL_RETENCAO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + where_orcamentario + where_sql + groupOrcamentario + "\n"
                + "UNION\n"
                + "SELECT P.DATA, E.ID_EMPENHO, E.NUMERO, NULL, E.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, P.VALOR, E.ID_REGEMPENHO, \n"
                + "R.ID_EXTRA, R.TIPO_FICHA, E.TIPO_DESPESA, FE.ID_RECURSO, R.ID_LIQUIDACAO, sum(R.VALOR) AS VL_RETENCAO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + where_extra + where_sql + groupExtra + "\n"
                + "UNION\n"
                + "SELECT P.DATA, E.ID_EMPENHO, E.NUMERO, NULL, E.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, P.VALOR, E.ID_REGEMPENHO, \n"
                + "R.ID_EXTRA, R.TIPO_FICHA, E.TIPO_DESPESA, FE.ID_RECURSO, R.ID_LIQUIDACAO, sum(R.VALOR) AS VL_RETENCAO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + where_restos + where_sql + groupRestos + ord;
        // Writes the full query to standard output each time the report runs.
        System.out.println(sql);
        // The report receives the finished SQL together with the titles, the monthly flag, the
        // converted dates, the month and the retention filter. The detail level is set before
        // exibirRelatorio runs, and the dialog is disposed afterwards.
        RptRetencao rpt = new RptRetencao(this, acesso, visualizar, sql, titulo, subtitulo, mensal, data1, data2, mes, where_sql, 0);
        rpt.setSintetico(rdSintetico.isSelected());
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Builds the liquidation-date report as a UNION of two SELECTs. Budget commitments are dated
     * by their non-annulled liquidation, L.DATA, and take unit and application from the expense
     * sheet. Extra-budget commitments are dated by the commitment date, E.DATA, with no expense
     * sheet. This method reads neither rdContaSelecionada nor txtContaBancaria, and has no branch
     * for the carried-over types.
     */
    private void Liquidacao(Boolean visualizar) {
        String where_sql = " ";
        // The budget branch accepts only liquidations with ANULACAO = 'N' whose liquidation year
        // is the current exercício; commitments from earlier exercícios still qualify through
        // ID_EXERCICIO <= the current one.
        String where = "WHERE L.ANULACAO = 'N' and E.TIPO_DESPESA IN ('EMO', 'SEO', 'SOA') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio;
        // The extra-budget branch filters on the commitment's own date, E.DATA, for both the year
        // and the later month or period conditions.
        String where_extra = "WHERE E.TIPO_DESPESA IN ('EME', 'SEE', 'SEA') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM E.DATA) = " + Global.exercicio;

        String ord = "";
        String groupExtra = "";
        String group = "";
        String titulo = "";
        String subtitulo = "";
        String sql = "";
        String data1 = "";
        String data2 = "";
        String descricao = "";
        int mes = 1;

        // As in Pagamento, the subtitle names the retention sheet only when the individual option
        // is chosen and an item is selected.
        if ((txtRetencao.getSelectedIndex() >= 0) && GroupConta.isSelected(rdIndividual.getModel())) {
            descricao = txtRetencao.getSelectedItem().toString();
        }

        // The same scope rules as in Pagamento, applied to the two WHERE strings: ID_TIPO 2 for
        // individual persons, 1 for companies, or the typed supplier code.
        if (buttonGroup.isSelected(rdLista.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES";
        } else if (buttonGroup.isSelected(rdFisica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: PESSOA FISICA";
            where += " AND F.ID_TIPO = 2";
            where_extra += " AND F.ID_TIPO = 2";
        } else if (buttonGroup.isSelected(rdJuridica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: PESSOA JURIDICA";
            where += " AND F.ID_TIPO = 1";
            where_extra += " AND F.ID_TIPO = 1";
        } else if (buttonGroup.isSelected(rdFornecedor.getModel())) {
            titulo = "LISTAGEM RETENÇÕES: " + txtFornecedor.getText();
            // Writes "0" into an empty code field so the supplier clause ends with a number.
            if (txtCodFornecedor.getText().length() == 0) {
                txtCodFornecedor.setText("0");
            }
            where += " AND F.ID_FORNECEDOR = " + txtCodFornecedor.getText();
            where_extra += " AND F.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        }

        // Adds the INSS or IRRF supplier flag to both branches; only one of the two can be
        // selected.
        if (rdFornecedorINSS.isSelected()) {
            where += " AND F.INSS = 'S'";
            where_extra += " AND F.INSS = 'S'";
        }

        if (rdFornecedorIRFF.isSelected()) {
            where += " AND F.IRRF = 'S'";
            where_extra += " AND F.IRRF = 'S'";
        }

        boolean mensal;
        // In monthly mode the same month number is compared against a different date in each
        // branch: L.DATA for the budget branch and E.DATA for the extra-budget branch.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: " + comboMes.getSelectedItem().toString() + "/" + Global.exercicio + "  -  "
                    + descricao;
            mes = comboMes.getSelectedIndex() + 1;
            mensal = true;
            where += " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
            where_extra += " AND EXTRACT(MONTH FROM E.DATA) = " + mes;
        } else {
            subtitulo = "PERIODO DE " + txtData1.getText() + " A " + txtData2.getText() + "  -  " + descricao;
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());
            // The period bounds are also compared against different columns: L.DATA in the budget
            // branch and E.DATA in the extra-budget branch, both with an inclusive BETWEEN.
            mensal = false;
            where += " AND L.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            where_extra += " AND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
        }

        // The retention filter is built the same way as in Pagamento and spliced into both
        // branches.
        if (GroupConta.isSelected(rdIndividual.getModel()) && txtRetencao.getSelectedIndex() >= 0) {
            CampoValor campo = (CampoValor) txtRetencao.getSelectedItem();
            String vetor[] = campo.getMultId();
            where_sql += " AND FE.ID_EXTRA = " + vetor[0] + " AND FE.TIPO_FICHA = " + Util.quotarStr(vetor[1]);
        }

        // Each grouping matches the non-aggregated columns of its own branch. The budget branch
        // groups by liquidation columns and the extra branch by commitment columns, so
        // sum(R.VALOR) totals retentions per liquidation or per commitment respectively.
        groupExtra = "group by E.DATA, E.ID_EMPENHO, E.NUMERO, NULL, E.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, E.VALOR, E.ID_REGEMPENHO, R.ID_EXTRA, \n"
                + "R.TIPO_FICHA, E.TIPO_DESPESA, FE.ID_RECURSO, R.ID_LIQUIDACAO";
        group = "  group by L.DATA, E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, L.VALOR, L.ID_REGEMPENHO, R.ID_EXTRA, \n"
                + "R.TIPO_FICHA, E.TIPO_DESPESA, FH.ID_APLICACAO, R.ID_LIQUIDACAO";
        // Analytic output orders by supplier name (column 8) and then date; synthetic output
        // orders by date only.
        ord = " ORDER BY 8, 1";

        if (rdSintetico.isSelected()) {
            ord = " ORDER BY 1";
        }

        // The budget branch inner-joins liquidation and expense sheet and matches retentions to
        // the specific liquidation. The extra branch left-joins liquidation and fills the unit
        // column with NULL and the application column with FE.ID_RECURSO. Both branches keep 16
        // columns in the same order, as the UNION requires.
        sql = "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, L.VALOR, L.ID_REGEMPENHO, R.ID_EXTRA, \n"
                + "R.TIPO_FICHA, E.TIPO_DESPESA, FH.ID_APLICACAO, R.ID_LIQUIDACAO, sum(R.VALOR) AS VL_RETENCAO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n "
                + where + where_sql + group + "\n"
                + "UNION\n"
                + "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, NULL, E.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, E.VALOR, E.ID_REGEMPENHO, R.ID_EXTRA, \n"
                + "R.TIPO_FICHA, E.TIPO_DESPESA, FE.ID_RECURSO, R.ID_LIQUIDACAO, sum(R.VALOR) AS VL_RETENCAO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n "
                + where_extra + where_sql + groupExtra
                + ord;
        // Writes the full query to standard output each time the report runs.
        System.out.println(sql);
        // Same report call as in Pagamento, so RptRetencao receives the same kinds of values from
        // both date bases; the dialog is disposed once the report has been shown.
        RptRetencao rpt = new RptRetencao(this, acesso, visualizar, sql, titulo, subtitulo, mensal, data1, data2, mes, where_sql, 0);
        rpt.setSintetico(rdSintetico.isSelected());
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Looks up a supplier name by code within the current órgão. A non-null result sets
     * fornecedor_encontrado and is returned. Null clears the flag and returns "", which the caller
     * writes into the name field.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by name within the current órgão, passing "Fornecedores similares" as a title. A
     * non-null result is read as the code in position 0 and the name in position 1, which are
     * written into the two fields. Null clears both fields and the flag, so the code field's focus
     * handler then blanks them again.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

}
