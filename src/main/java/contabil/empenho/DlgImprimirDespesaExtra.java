/*
 * Builds a listing of CONTABIL_EMPENHO rows of two given expense types from a modal Swing dialog,
 * then hands it to RptLanctoEmpenhoExtra. A constructor lays out the form and can prefill the
 * empenho, ficha and period filters from an Empenho. The Imprimir and Visualizar buttons, and the
 * F6 and F7 hooks, close the dialog and call ok. ok reads the two radio groups, the check boxes
 * and the text fields, and joins four pieces into one query: a base SELECT, a WHERE on órgão and
 * exercise, optional AND clauses and an ORDER BY. The consulta flag, set through setConsulta
 * before a button is pressed, switches to a base query with aggregated totals and adds one more
 * filter taken from the Empenho.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.text.ParseException;

import relatorio.RptLanctoEmpenhoExtra;

public class DlgImprimirDespesaExtra extends HotkeyDialog {

    /**
     * Base query used only in consulta mode. It has no WHERE, so ok appends its WHERE, filters and
     * ORDER BY right after the last join. Besides the row's own columns it returns the ID_EMPENHO
     * of the row named by ID_ORIGEM_EXTRA, which is null when there is none because of the LEFT
     * JOIN. It also returns the VALOR sum of 'EEA' rows with the same ID_EMPENHO, órgão, exercise
     * and NUMERO, and the VL_LIQUIDO sum of payments on rows of the same empenho with the four
     * listed types. COALESCE turns an empty sum into 0.00. The INNER JOIN to CONTABIL_FICHA_EXTRA
     * drops rows with no matching ficha.
     */
    private String sql_empenho_extra = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, E.ID_EXTRA, CE.ID_EMPENHO, E.VALOR, \n" +
"(SELECT COALESCE(SUM(A.VALOR), 0.00) FROM CONTABIL_EMPENHO A \n" +
"     WHERE A.ID_EMPENHO = E.ID_EMPENHO AND A.ID_ORGAO = E.ID_ORGAO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND A.NUMERO = E.NUMERO " +
"         AND A.TIPO_DESPESA = 'EEA'), \n" +
"(SELECT COALESCE(SUM(P.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
" WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN('EEA', 'EME', 'SEE', 'SEA'))\n" +
" FROM CONTABIL_EMPENHO E \n" +
" LEFT JOIN CONTABIL_EMPENHO CE ON CE.ID_REGEMPENHO = E.ID_ORIGEM_EXTRA \n" +
" LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n" +
" INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n";
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox ckEmpenho;
    private javax.swing.JCheckBox ckFicha;
    private javax.swing.JCheckBox ckPeriodo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdAnulada;
    private javax.swing.JRadioButton rdData;
    private javax.swing.JRadioButton rdFicha;
    private javax.swing.JRadioButton rdSomenteDespesasExtras;
    private javax.swing.JRadioButton rdTodos;
    private javax.swing.JRadioButton rdValor;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyNumericField txtEmpenho1;
    private componente.EddyNumericField txtEmpenho2;
    private componente.EddyNumericField txtFicha1;
    private componente.EddyNumericField txtFicha2;
    /**
     * TIPO_DESPESA code of the expense rows. Together with anula it builds the type clause in ok,
     * chosen by whichever of the three type radios is selected.
     */
    private String tipo;
    /**
     * TIPO_DESPESA code of the annulment rows, used by the rdTodos and rdAnulada choices.
     */
    private String anula;
    /**
     * Source of the prefilled values in the five-argument constructor, and of the supplier, value
     * or record filter in consulta mode. The three-argument constructor leaves it null.
     */
    private Empenho extra;
    /**
     * Shown in labTitulo at construction. ok overwrites it with a fixed report title before
     * passing it to the report.
     */
    private String titulo;
    /**
     * Passed unchanged to RptLanctoEmpenhoExtra.
     */
    Acesso acesso;

    /**
     * Creates, styles and lays out every widget and wires the three buttons. The full constructors
     * call it before they touch labTitulo or any field, because those are null until it runs.
     */
    private void initComponents() {

        // Two independent radio groups. buttonGroup picks the TIPO_DESPESA clause and GroupOrdem
        // picks the ORDER BY column. ok queries each group by button model.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        ckPeriodo = new javax.swing.JCheckBox();
        ckEmpenho = new javax.swing.JCheckBox();
        txtEmpenho1 = new componente.EddyNumericField();
        txtEmpenho2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdTodos = new javax.swing.JRadioButton();
        rdSomenteDespesasExtras = new javax.swing.JRadioButton();
        rdAnulada = new javax.swing.JRadioButton();
        rdData = new javax.swing.JRadioButton();
        rdFicha = new javax.swing.JRadioButton();
        rdValor = new javax.swing.JRadioButton();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        txtFicha2 = new componente.EddyNumericField();

        // Closing the window disposes it without building a report, just like Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 50, Short.MAX_VALUE)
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

        // Header with title, prompt and icon at the top, button bar at the bottom, and filter body
        // in the center.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        // The F5, F6 and F7 prefixes in these labels match the eventoF5, eventoF6 and eventoF7
        // hooks below, which repeat the button actions.
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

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
                .addContainerGap(13, Short.MAX_VALUE)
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
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckPeriodo.setOpaque(false);

        ckEmpenho.setBackground(new java.awt.Color(255, 255, 255));
        ckEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckEmpenho.setText("Empenho :");
        ckEmpenho.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckEmpenho.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckEmpenho.setOpaque(false);

        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName(""); // NOI18N

        txtEmpenho2.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName(""); // NOI18N

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The date text as typed is passed to Util.parseSqlDate and is also copied verbatim into
        // the report subtitle.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Starts selected, and a ButtonGroup keeps one button selected once one is. So in ok one
        // of the three type branches runs and cmd begins with a type clause.
        rdTodos.setSelected(true);
        rdTodos.setText("Despesas extras e anulações");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdTodos.setOpaque(false);

        rdSomenteDespesasExtras.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdSomenteDespesasExtras);
        rdSomenteDespesasExtras.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSomenteDespesasExtras.setText("Somente as despesas extras");
        rdSomenteDespesasExtras.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSomenteDespesasExtras.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdSomenteDespesasExtras.setOpaque(false);

        rdAnulada.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdAnulada);
        rdAnulada.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdAnulada.setText("Somente as anulações");
        rdAnulada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAnulada.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdAnulada.setOpaque(false);

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Default ordering. ok also falls back to date ordering if no order radio is selected.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdData.setOpaque(false);

        rdFicha.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdFicha.setOpaque(false);

        rdValor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // This text is the visible label of the value-ordering option; ok uses it as ORDER BY
        // E.VALOR.
        rdValor.setText("Odem de Valor");
        rdValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdValor.setOpaque(false);

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckFicha.setOpaque(false);

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The filter rows align in four columns: check boxes, lower-bound fields, "à" labels and
        // upper-bound fields. The type radios sit above jSeparator4 and the order radios below
        // jSeparator2.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
            .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdTodos)
                    .add(rdSomenteDespesasExtras)
                    .add(rdAnulada)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(ckFicha)
                            .add(ckEmpenho)
                            .add(ckPeriodo))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtEmpenho1, 0, 1, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtData1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                            .add(txtFicha1, 0, 1, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(txtFicha2, 0, 0, Short.MAX_VALUE)
                            .add(txtEmpenho2, 0, 1, Short.MAX_VALUE)
                            .add(txtData2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)))
                    .add(rdData)
                    .add(rdFicha)
                    .add(rdValor))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(jSeparator2)
        );
        // Vertical order: type radios, then the period, empenho and ficha rows, then the ordering
        // radios.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSomenteDespesasExtras)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdAnulada)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(ckPeriodo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(ckEmpenho))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtEmpenho2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel1)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel4))
                    .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(ckFicha))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdData)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFicha)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdValor)
                .addContainerGap(24, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes computed by the three GroupLayouts.
        pack();
    }

    /**
     * Disposes the dialog first, then builds a preview report (visualizar = true). Disposed Swing
     * components keep their values, so ok can still read the fields.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        fechar();
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Only disposes the dialog; no report is built.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same as Visualizar but with visualizar = false, so the report goes to printing instead of
     * preview.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        fechar();
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * HotkeyDialog hook matching the Cancelar label.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Matches the Imprimir button.
     */
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    /**
     * Matches the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }

    int n_tent = 0;
    /**
     * Defaults to false, which gives the plain listing query. setConsulta(true) must come before a
     * button press, and extra must then be non-null because ok dereferences it.
     */
    private boolean consulta = false;

    /**
     * Creates new form DlgImprimirDespesaExtra
     *
     * @param parent
     * @param modal
     */
    public DlgImprimirDespesaExtra(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Plain entry point with no prefilled filters. extra stays null, so this form suits the
     * non-consulta listing.
     */
    public DlgImprimirDespesaExtra(Acesso acesso, String titulo, String tipo, String anula) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
    }

    /**
     * Prefills the filters from extra. Each filter is ticked only when extra carries a value for
     * it.
     */
    public DlgImprimirDespesaExtra(Acesso acesso, String titulo, String tipo, String anula, Empenho extra) {
        this(null, true);
        initComponents();
        this.extra = extra;
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        // Zero means no empenho filter. Otherwise both ends of the range get the same number:
        // empenho 42 ticks ckEmpenho and fills 42 à 42, so the listing covers that single empenho.
        if (this.extra.getNumero() != 0) {
            ckEmpenho.setSelected(true);
            txtEmpenho1.setText(Util.extrairStr(this.extra.getNumero()));
            txtEmpenho2.setText(Util.extrairStr(this.extra.getNumero()));
        }
        // Same rule for the ficha: 0 leaves ckFicha clear, and a value such as 7 fills 7 à 7.
        if (this.extra.getFicha() != 0) {
            ckFicha.setSelected(true);
            txtFicha1.setText(Util.extrairStr(this.extra.getFicha()));
            txtFicha2.setText(Util.extrairStr(this.extra.getFicha()));
        }
        // A null or empty date leaves the period unticked. Otherwise the period runs from that
        // date to the same date.
        if (this.extra.getData() != null && !extra.getData().equals("")) {
            ckPeriodo.setSelected(true);
            txtData1.setText(this.extra.getData());
            txtData2.setText(this.extra.getData());
        }
    }

    /**
     * Called by every action. ok calls it again after building the report object and just before
     * showing it.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the query as sql + where + cmd + ord and shows the report. Every filter clause begins
     * with AND, so any mix of them can follow the WHERE. visualizar is true from Visualizar/F7 and
     * false from Imprimir/F6.
     */
    private void ok(Boolean visualizar) {
        // Always limits rows to the current órgão (Global.Orgao.id, via Util.quotarStr) and
        // exercise (Global.exercicio), whatever else is chosen.
        String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        String cmd = "", ord = "", subtitulo = "", sql = "";

        // consulta mode takes the aggregated base query. Otherwise a listing query is built
        // inline.
        if (isConsulta()) {
            sql = sql_empenho_extra;
        } else {
            // Renders the date as DD/MM/YYYY text by left-padding day and month to two digits: day
            // 5, month 3 become "05/03/" followed by the year. The aliases DATA, ID_FICHA,
            // FORNECEDOR and TITULO are the column names the report receives. The LEFT JOINs keep
            // rows with no ficha or supplier, with null TITULO or FORNECEDOR.
            sql = "SELECT (LPAD(EXTRACT(DAY FROM E.DATA), 2, '0')||'/' || LPAD(EXTRACT(MONTH FROM E.DATA), 2, '0')||'/' || EXTRACT(YEAR FROM E.DATA)) AS DATA, E.ID_EMPENHO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR, FH.NOME AS TITULO, E.VALOR, E.HISTORICO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_TITULO_EXTRA T ON T.ID_TITULO = FH.ID_TITULO\n"
                    + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";

        }
        // Fixed listing title; the consulta branch further down replaces it.
        titulo = "LISTAGEM GERAL DE DESPESA EXTRA ORÇAMENTARIA ";
        // rdTodos matches both codes through IN (tipo, anula). The other two radios match a single
        // code with =.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "AND E.TIPO_DESPESA IN (" + Util.quotarStr(tipo) + ", " + Util.quotarStr(anula) + ")" + '\n';
        } else if (buttonGroup.isSelected(rdSomenteDespesasExtras.getModel())) {
            cmd = "AND E.TIPO_DESPESA = " + Util.quotarStr(tipo) + '\n';
        } else if (buttonGroup.isSelected(rdAnulada.getModel())) {
            cmd = "AND E.TIPO_DESPESA = " + Util.quotarStr(anula) + '\n';
        }

        // BETWEEN includes both end dates. subtitulo starts with the period text, and the later
        // filters append to it.
        if (ckPeriodo.isSelected()) {
            cmd += "AND E.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
            subtitulo = "PERIODO " + txtData1.getText() + " À " + txtData2.getText();
        }

        // If the lower empenho bound is greater than the upper, such as 25 à 10, ok returns early.
        // The dialog is already disposed, so no report appears. If reading the fields throws
        // ParseException, the stack trace is printed, neither the clause nor the subtitle part is
        // added, and the report still runs.
        if (ckEmpenho.isSelected()) {
            try {
                if (txtEmpenho1.getDoubleValue() > txtEmpenho2.getDoubleValue()) {
                    return;
                }
                cmd += "AND E.ID_EMPENHO BETWEEN " + Util.parseSqlInt(txtEmpenho1.getText()) + " AND " + Util.parseSqlInt(txtEmpenho2.getText()) + '\n';
                // Leads with a space, so with no period chosen, 10 à 25 gives the subtitle "
                // EMPENHO 10 AO 25".
                subtitulo += " EMPENHO " + txtEmpenho1.getText() + " AO " + txtEmpenho2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        // Same checks as the empenho range, applied to E.ID_EXTRA. An inverted range such as 9 à 3
        // also cancels the report.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                cmd += "AND E.ID_EXTRA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                subtitulo += " FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // The three radios map to DATA, ID_EXTRA and VALOR. The final else repeats the date
        // default for the case where no radio is selected.
        if (GroupOrdem.isSelected(rdData.getModel())) {
            ord = "ORDER BY E.DATA";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            ord = "ORDER BY E.ID_EXTRA";
        } else if (GroupOrdem.isSelected(rdValor.getModel())) {
            ord = "ORDER BY E.VALOR";
        } else {
            ord = "ORDER BY E.DATA";
        }
        // E.ID_EMPENHO breaks ties within the chosen column: rdValor yields "ORDER BY E.VALOR,
        // E.ID_EMPENHO".
        ord = ord + ", E.ID_EMPENHO\n";

        // Only the first of these consulta filters with a value is applied, checked in this order:
        // razão, fantasia, valor, id. Razão "abc" becomes UPPER(F.NOME) LIKE 'ABC%', a
        // case-insensitive prefix match on the supplier name. Fantasia works the same way on
        // F.FANTASIA, valor is compared exactly after the two Util conversions, and id matches
        // ID_REGEMPENHO.
        if (isConsulta()) {
            titulo = "CONSULTA DE EMPENHOS EXTRA";
            if(extra.getRazao() != null && !extra.getRazao().trim().isEmpty()){
                cmd += "\nAND UPPER(F.NOME) LIKE "+Util.quotarStr(extra.getRazao().toUpperCase() + "%");
            } else if(extra.getFantasia() != null && !extra.getFantasia().trim().isEmpty()){
                cmd += "\nAND UPPER(F.FANTASIA) LIKE "+Util.quotarStr(extra.getFantasia().toUpperCase() + "%");
            } else if(extra.getValor() != null){
                cmd += "\nAND E.VALOR = "+Util.parseSqlFloat(Util.parseSqlToBrFloat(extra.getValor()));
            } else if(extra.getId() != null){
                cmd += "\nAND E.ID_REGEMPENHO = "+Util.parseSqlInt(extra.getId());
            } 
        }
        
        // Writes the complete query to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        // The report is built while the dialog's fields are still readable, and it receives this
        // dialog as its last argument. fechar runs next, and only then is the report shown.
        RptLanctoEmpenhoExtra rpt = new RptLanctoEmpenhoExtra(acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, this);

        fechar();
        rpt.exibirRelatorio();
    }

    /**
     * ok reads this flag twice: once to pick the base query and once to add the title and
     * Empenho-based filter.
     */
    public boolean isConsulta() {
        return consulta;
    }

    /**
     * Must be called before the user triggers ok, because ok reads the flag at that point.
     */
    public void setConsulta(boolean consulta) {
        this.consulta = consulta;
    }
}
