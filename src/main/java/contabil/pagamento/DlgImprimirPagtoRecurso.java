/*
 * Collects filter choices from the user, builds a SQL query for a listing of payments grouped by
 * resource, and passes it to RptLanctoPagtoRecurso to print or preview before the dialog closes.
 * The pagto and anula strings given to the constructor choose between the budget, extra-budget and
 * "restos" query shapes, and an optional Pagamento prefills the filters. Key and focus handlers
 * tick the matching checkboxes and resolve supplier code and name through Funcao, recording the
 * outcome in fornecedor_encontrado. Callers must set selecionados, consulta, condicao and
 * especifico before the user triggers ok, because ok reads them only at that moment.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import relatorio.RptLanctoPagtoRecurso;

/**
 * The eventoF5, eventoF6 and eventoF7 hooks from HotkeyDialog are overridden below, so each
 * function key does the same thing as the button whose label names it.
 */
public class DlgImprimirPagtoRecurso extends HotkeyDialog {

    /**
     * This query is used only in consulta mode, with condicao appended. It is built once, when the
     * instance is created, from Global.exercicio and Global.Orgao.id as they stand then. The
     * empenho column reads "15 - " plus the exercise when NUMERO is 0, and "15/2 - " plus the
     * exercise when NUMERO is 2. The document column is the largest liquidation document, or '' if
     * there is none, then a space and the payment document. The last column takes the plan of the
     * liquidation's ID_APLICACAO and falls back to ID_APLICACAO13.
     */
    private String sql_pagamento_resto
            = "SELECT distinct "
            + "P.ID_PAGTO, "
            + "case E.NUMERO when 0 then E.ID_EMPENHO || ' - ' || E.ID_EXERCICIO else E.ID_EMPENHO || '/' || E.NUMERO || ' - ' || E.ID_EXERCICIO end as ID_EMPENHO, "
            + "P.DATA, "
            + "F.NOME, "
            + "E.ID_FICHA, "
            + "P.HISTORICO, "
            + "D.ID_DESPESA, "
            + "E.ID_CONVENIO, "
            + " (select coalesce(max(ll.DOCUMENTO), '') from CONTABIL_LIQUIDACAO ll where ll.id_regempenho = p.ID_REGEMPENHO )||' '||P.DOCUMENTO, "
            + "E.VALOR, "
            + "P.VALOR, "
            + "C.ID_CONTA||' '||C.NOME, "
            + "FH.ID_APLICACAO, "
            + "P.ID_RECURSO, coalesce((select max(PC.ID_PLANO) from CONTABIL_PLANO_CONTA pc where pc.ID_REGPLANO = l.ID_APLICACAO), (select max(PC.ID_PLANO) from CONTABIL_PLANO_CONTA pc where pc.ID_REGPLANO = l.ID_APLICACAO13)) \n"
            + "FROM CONTABIL_PAGAMENTO P\n"
            + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO AND L.ANULACAO = 'N'\n"
            + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
            + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND P.ID_EXERCICIO = " + Global.exercicio
            + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Appended directly after the WHERE clause of sql_pagamento_resto, so a non-empty value must
     * begin with a connective such as AND. It is ignored unless consulta is true.
     */
    private String condicao = "";
    /**
     * Holds the sort-order radios rdData, rdFicha and rdValor. rdData starts selected, so one
     * order is chosen unless code clears the group.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    /**
     * Holds the payment-status radios: all, payments only, annulled only, and selected only. Its
     * selection drives both the ANULACAO filter and the report title in ok.
     */
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * Chooses which resource the CONTABIL_RECURSO join uses: jRadioButton1 joins on the payment's
     * resource, and rdDespesa joins on the expense ficha's resource.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkEmpenho;
    private javax.swing.JCheckBox ckCodAplicacao;
    private javax.swing.JCheckBox ckFicha;
    private javax.swing.JCheckBox ckFornecedor;
    private javax.swing.JCheckBox ckPeriodo;
    private javax.swing.JCheckBox ckRecurso;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdAnulada;
    private javax.swing.JRadioButton rdData;
    private javax.swing.JRadioButton rdDespesa;
    private javax.swing.JRadioButton rdFicha;
    private javax.swing.JRadioButton rdSomentePagamentos;
    private javax.swing.JRadioButton rdSelecionados;
    private javax.swing.JRadioButton rdTodos;
    private javax.swing.JRadioButton rdValor;
    private componente.EddyNumericField txtCodAplicacao;
    private componente.EddyNumericField txtCodFornecedor;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyNumericField txtEmpenho1;
    private componente.EddyNumericField txtFicha1;
    private componente.EddyNumericField txtFicha2;
    /**
     * Fonte-de-recurso prefix, at most two characters, matched against the start of R.ID_RECURSO.
     * It is editable only while ckCodAplicacao is ticked.
     */
    private componente.EddyNumericField txtFonteRec;
    private javax.swing.JTextField txtFornecedor;
    private componente.EddyNumericField txtRecurso1;
    private componente.EddyNumericField txtRecurso2;
    /**
     * One of the exact literals "'EMR', 'SER'", "'EMO', 'SEO'" or "'EME', 'SEE'", spacing
     * included. ok compares it with equals to pick the WHERE clause, joins, columns, titles and
     * ordering.
     */
    private String pagto;
    /**
     * Compared with "'EOA', 'SOA'", "'EEA', 'SEA'" and "'ERA', 'SRA'" only to choose the title
     * when annulled payments are listed.
     */
    private String anula;
    /**
     * Starts as the caller's title and is overwritten in ok according to the radios. The report
     * receives it with "POR RECURSO" appended, so the fixed titles end in a space.
     */
    private String titulo;
    /**
     * Supplies the connections used for the count, the supplier lookups and the report itself.
     */
    private Acesso acesso;

    /**
     * F5 closes the dialog without emitting anything.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 emits straight to the printer, because visualizar is false.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 opens a preview, because visualizar is true.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Builds the Swing tree in three regions: a header (NORTH), a body of filters (CENTER) and the
     * button bar (SOUTH). The default selections set here (rdTodos, rdData, jRadioButton1) decide
     * the query ok builds when the user changes nothing. The constructors other than the
     * Frame/boolean one must call this before touching any field, or the widgets are still null.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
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
        ckPeriodo = new javax.swing.JCheckBox();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdTodos = new javax.swing.JRadioButton();
        rdSomentePagamentos = new javax.swing.JRadioButton();
        rdAnulada = new javax.swing.JRadioButton();
        jSeparator4 = new javax.swing.JSeparator();
        ckFornecedor = new javax.swing.JCheckBox();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        ckRecurso = new javax.swing.JCheckBox();
        txtRecurso1 = new componente.EddyNumericField();
        txtRecurso2 = new componente.EddyNumericField();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        jSeparator5 = new javax.swing.JSeparator();
        rdValor = new javax.swing.JRadioButton();
        rdFicha = new javax.swing.JRadioButton();
        rdData = new javax.swing.JRadioButton();
        ckCodAplicacao = new javax.swing.JCheckBox();
        txtFonteRec = new componente.EddyNumericField();
        jLabel5 = new javax.swing.JLabel();
        txtCodAplicacao = new componente.EddyNumericField();
        jRadioButton1 = new javax.swing.JRadioButton();
        rdDespesa = new javax.swing.JRadioButton();
        txtEmpenho1 = new componente.EddyNumericField();
        chkEmpenho = new javax.swing.JCheckBox();
        rdSelecionados = new javax.swing.JRadioButton();

        // Closing from the window frame disposes the dialog, the same as fechar, so no report is
        // produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged with the
        // application.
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 161, Short.MAX_VALUE)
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

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a handler that repeats the matching function-key behaviour, so
        // mouse and keyboard stay in step.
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
                .addContainerGap(184, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N
        // Typing in the first ficha field ticks ckFicha. The second field has no listener, because
        // txtFicha1 is expected to be filled first.
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtFicha1KeyReleased(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // Typing in the start date ticks ckPeriodo, and ok then converts both masked dd/mm/yyyy
        // texts.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtData1KeyReleased(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // All payments, annulled or not, is the default, so ok adds no ANULACAO condition unless
        // the user changes this.
        rdTodos.setSelected(true);
        rdTodos.setText("Pagamentos e anulações");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSomentePagamentos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdSomentePagamentos);
        rdSomentePagamentos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSomentePagamentos.setText("Somente pagamentos");
        rdSomentePagamentos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdAnulada.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdAnulada);
        rdAnulada.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdAnulada.setText("Somente pagamentos anulados");
        rdAnulada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        ckFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFornecedor.setText("Fornecedor:");
        ckFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // On focus loss the code and name are cleared when the last lookup failed.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Each keystroke in the supplier code reruns the lookup by code.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Leaving the name field runs a similarity search by name, which can fill in the code.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
        ckRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N
        // Typing in the first resource field ticks ckRecurso.
        txtRecurso1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtRecurso1KeyReleased(evt);
            }
        });

        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel4.setText("à");

        rdValor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdValor.setText("Odem de Valor");
        rdValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Date order is the default. In every branch of ok the resource id still comes first in
        // ORDER BY.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckCodAplicacao.setBackground(new java.awt.Color(255, 255, 255));
        ckCodAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckCodAplicacao.setText("Fonte de recurso:");
        ckCodAplicacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Toggling this checkbox makes the two resource-code fields editable or read-only.
        ckCodAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckCodAplicacaoActionPerformed(evt);
            }
        });

        // Read-only until ckCodAplicacao is ticked, so the prefix filter cannot be typed before it
        // is enabled.
        txtFonteRec.setEditable(false);
        txtFonteRec.setForeground(new java.awt.Color(0, 0, 255));
        txtFonteRec.setDecimalFormat("");
        txtFonteRec.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFonteRec.setIntegerOnly(true);
        txtFonteRec.setName(""); // NOI18N
        txtFonteRec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFonteRecActionPerformed(evt);
            }
        });
        txtFonteRec.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtFonteRecKeyReleased(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel5.setText("Código Aplicação:");

        // Single-character code compared with the third character of R.ID_RECURSO. Like
        // txtFonteRec, it starts read-only.
        txtCodAplicacao.setEditable(false);
        txtCodAplicacao.setForeground(new java.awt.Color(0, 0, 255));
        txtCodAplicacao.setDecimalFormat("");
        txtCodAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtCodAplicacao.setIntegerOnly(true);
        txtCodAplicacao.setName(""); // NOI18N

        jRadioButton1.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The payment's own resource is the default source for the resource join.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Recursos dos Pagamentos");

        rdDespesa.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdDespesa);
        rdDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdDespesa.setText("Recursos da Despesa");

        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName(""); // NOI18N
        // Typing an empenho number ticks chkEmpenho.
        txtEmpenho1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtEmpenho1KeyReleased(evt);
            }
        });

        chkEmpenho.setBackground(new java.awt.Color(255, 255, 255));
        chkEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkEmpenho.setText("Empenho:");
        chkEmpenho.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSelecionados.setBackground(new java.awt.Color(255, 255, 255));
        // This fourth status radio adds an ID_PAGTO IN filter built from selecionados. It has an
        // effect only when the caller has set a non-empty list.
        buttonGroup.add(rdSelecionados);
        rdSelecionados.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSelecionados.setText("Somente os pagamentos selecionados");
        rdSelecionados.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator4)
            .add(jSeparator1)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdTodos)
                                    .add(rdSomentePagamentos)
                                    .add(rdAnulada)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(ckPeriodo)
                                            .add(ckFicha)
                                            .add(ckRecurso))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                            .add(txtRecurso1, 0, 1, Short.MAX_VALUE)
                                            .add(txtFicha1, 0, 1, Short.MAX_VALUE)
                                            .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                                .add(jLabel3)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                                    .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                                    .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))))
                                    .add(ckFornecedor))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdData)
                                    .add(rdFicha)
                                    .add(rdValor)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jRadioButton1)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(ckCodAplicacao)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtFonteRec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel5)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtCodAplicacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(rdDespesa))))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkEmpenho)
                        .add(16, 16, 16)
                        .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(rdSelecionados))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(rdTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSomentePagamentos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdAnulada)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSelecionados)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(ckPeriodo)
                            .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(ckFicha)
                            .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1)
                            .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(ckRecurso)
                            .add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4)
                            .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(ckFornecedor))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel3)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkEmpenho))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckCodAplicacao)
                    .add(txtFonteRec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodAplicacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jRadioButton1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdDespesa)
                .add(20, 20, 20)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdData)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFicha)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdValor)
                .add(18, 18, 18))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the group layouts above.
        pack();
    }

    /**
     * A name typed in the supplier field is resolved through the overload that takes a String.
     * That overload can replace both the code and the name, or clear them.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Only an all-digit code triggers a lookup. For example, "12" looks up supplier 12 and "12a"
     * just clears the name.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            // buscarFornecedor(int) returns "" when nothing is found, so the name field is emptied
            // in that case too.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
            // The supplier filter is switched on as soon as a numeric code is typed, whether or
            // not a supplier was found.
            ckFornecedor.setSelected(true);
        } else {
            txtFornecedor.setText("");
        }
    }

    /**
     * Depends on fornecedor_encontrado, which the last call to either buscarFornecedor overload
     * set. An unmatched code is therefore wiped when the user leaves the field.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void txtData1KeyReleased(java.awt.event.KeyEvent evt) {
        if (!ckPeriodo.isSelected()) {
            ckPeriodo.setSelected(true);
        }
    }

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    /**
     * Keeps the editability of both code fields equal to the checkbox state, so unticking also
     * freezes them.
     */
    private void ckCodAplicacaoActionPerformed(java.awt.event.ActionEvent evt) {
        if (ckCodAplicacao.isSelected()) {
            txtFonteRec.setEditable(true);
            txtCodAplicacao.setEditable(true);
        } else {
            txtFonteRec.setEditable(false);
            txtCodAplicacao.setEditable(false);
        }
    }

    private void txtFonteRecActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Ticks the ficha filter on the first keystroke, so the user need not tick it by hand.
     */
    private void txtFicha1KeyReleased(java.awt.event.KeyEvent evt) {
        if (!ckFicha.isSelected()) {
            ckFicha.setSelected(true);
        }
    }

    /**
     * Ticks the resource filter on the first keystroke in the lower bound.
     */
    private void txtRecurso1KeyReleased(java.awt.event.KeyEvent evt) {
        if (!ckRecurso.isSelected()) {
            ckRecurso.setSelected(true);
        }
    }

    /**
     * Ticks the empenho filter on the first keystroke.
     */
    private void txtEmpenho1KeyReleased(java.awt.event.KeyEvent evt) {
        if (!chkEmpenho.isSelected()) {
            chkEmpenho.setSelected(true);
        }
    }

    /**
     * Ticks the fonte-de-recurso filter when a key is released in the prefix field.
     */
    private void txtFonteRecKeyReleased(java.awt.event.KeyEvent evt) {
        if (!ckCodAplicacao.isSelected()) {
            ckCodAplicacao.setSelected(true);
        }
    }

    /**
     * Set by both supplier lookups and read on focus loss of the code field to decide whether to
     * clear it.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Optional payment used to prefill filters. For restos it also limits the payment exercise in
     * ok, unless especifico is true.
     */
    private Pagamento pagamento = null;
    /**
     * When true, ok ignores the query it built and reports from sql_pagamento_resto plus condicao.
     */
    private boolean consulta = false;
    /**
     * When true, the payment-exercise restriction taken from pagamento is not added for restos.
     */
    private boolean especifico = false;
    /**
     * Comma-separated ID_PAGTO values placed verbatim inside IN(...). For example, "10,12" yields
     * "AND P.ID_PAGTO IN(10,12)".
     */
    private String selecionados = "";

    public String getSelecionados() {
        return selecionados;
    }

    public void setSelecionados(String selecionados) {
        this.selecionados = selecionados;
    }

    /**
     * Only calls the superclass and builds no widgets. The other constructors chain here with no
     * parent frame, non-modal, and then call initComponents.
     */
    public DlgImprimirPagtoRecurso(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds the widgets first, then stores the access object and type strings that ok reads, and
     * shows the caller's title in the header.
     */
    public DlgImprimirPagtoRecurso(Acesso acesso, String titulo, String pagto, String anula) {
        this(null, false);
        initComponents();
        this.acesso = acesso;
        this.pagto = pagto;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
    }

    /**
     * Same as the four-argument constructor, but it then copies the given payment's ficha, date,
     * resource, supplier and empenho into the filters and ticks their checkboxes.
     */
    public DlgImprimirPagtoRecurso(Acesso acesso, String titulo, String pagto, String anula, Pagamento pag) {
        this(null, false);
        initComponents();
        this.acesso = acesso;
        this.pagto = pagto;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);

        pagamento = pag;
        if (pagamento != null) {
            // A ficha id of 0 means none. A real ficha fills both ends of the range, so the
            // BETWEEN in ok matches that ficha alone.
            if (pagamento.getId_ficha() != 0) {
                ckFicha.setSelected(true);
                txtFicha1.setText(Util.extrairStr(pagamento.getId_ficha()));
                txtFicha2.setText(Util.extrairStr(pagamento.getId_ficha()));
            }

            // filtro data
            if (pagamento.getData() != null && !pagamento.getData().equals("")) {
                // Setting both ends to the same date restricts the listing to that single day.
                ckPeriodo.setSelected(true);
                txtData1.setText(Util.extrairStr(pagamento.getData()));
                txtData2.setText(Util.extrairStr(pagamento.getData()));
            }

            // recurso
            if (pagamento.getRecurso() != null && !pagamento.getRecurso().equals("")) {
                // Both resource bounds get the same value, so the CAST ... BETWEEN in ok matches
                // exactly one resource number.
                ckRecurso.setSelected(true);
                txtRecurso1.setText(Util.extrairStr(pagamento.getRecurso()));
                txtRecurso2.setText(Util.extrairStr(pagamento.getRecurso()));
            }

            // filtro fornecedor
            if (pagamento.getId_fornecedor() != 0) {
                // Both the code and the name come from the payment, so no lookup runs here.
                ckFornecedor.setSelected(true);
                txtCodFornecedor.setText(Util.extrairStr(pagamento.getId_fornecedor()));
                txtFornecedor.setText(pagamento.getFornecedor());
            }
            // filtro Empenho
            if (pagamento.getEmpenho() != 0 && pagamento.getEmpenho() != pagamento.getExercicio()) {
                // Reached only when the empenho is non-zero and differs from the payment's
                // exercise value.
                chkEmpenho.setSelected(true);
                txtEmpenho1.setText(Util.extrairStr(pagamento.getEmpenho()));
            }

        }
    }

    /**
     * Disposes the dialog. ok calls this after every emitted report, and also when a report fails.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds a SELECT list, a FROM/JOIN block, a base WHERE, extra AND conditions and an ORDER BY,
     * and concatenates them in that order. It returns early, leaving the dialog open, when the
     * ficha range is reversed or a resource code is too long.
     */
    private void ok(Boolean visualizar) {
        String where = "";
        // For restos the empenho must belong to an earlier exercise than the current one. For the
        // other two types it must belong to the current exercise. Every branch also limits results
        // to the current organ.
        if (pagto.equals("'EMR', 'SER'")) {
            where = "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO = "
                    + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio + '\n';
            // Narrows restos to payments made in the prefilled payment's exercise, unless there is
            // no payment, its exercise is 0, or especifico is set.
            if (pagamento != null && pagamento.getExercicio() != 0 && !especifico) {
                where += "AND P.ID_EXERCICIO = " + pagamento.getExercicio() + '\n';
            }
        } else if (pagto.equals("'EMO', 'SEO'")) {
            where = "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = "
                    + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        } else if (pagto.equals("'EME', 'SEE'")) {
            where = "WHERE E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND E.ID_ORGAO = "
                    + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        }

        // cmd gathers the optional filters, each starting with AND. subtitulo gathers the matching
        // human-readable text for the report header.
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";
        String where_recurso = "";
        String sql_select = "";

        // Budget and restos payments share the joins through CONTABIL_FICHA_DESPESA. Extra-budget
        // payments join CONTABIL_FICHA_EXTRA in the branch further down.
        if (pagto.equals("'EMO', 'SEO'") || pagto.equals("'EMR', 'SER'")) {
            if (pagto.equals("'EMO', 'SEO'")) {
                // The document comes from the first non-annulled liquidation of the same empenho,
                // because the payment row carries none in this query.
                sql_select = "SELECT P.DATA, E.ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, "
                        + "(select first 1 L.DOCUMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = P.ID_REGEMPENHO and L.ANULACAO = 'N') as DOCUMENTO, "
                        + "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, OI.ID_ORDEM ";
            } else {
                // Restos span earlier exercises, so the empenho number is shown with its exercise.
                // For example, empenho 15 appears as "15-" followed by its exercise.
                sql_select = "SELECT P.DATA, E.ID_EMPENHO||'-'||E.ID_EXERCICIO AS ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, "
                        + "(select first 1 L.DOCUMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = P.ID_REGEMPENHO and L.ANULACAO = 'N') as DOCUMENTO, "
                        + "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, OI.ID_ORDEM ";
            }

            // Picks the resource table join on the expense ficha's application code or on the
            // payment's own resource. The R alias is used by the resource filters and the RECURSO
            // column.
            if (rdDespesa.isSelected()) {
                where_recurso = "\nINNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_APLICACAO";
            } else {
                where_recurso = "\nINNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO";
            }

            // Inner joins drop payments lacking an empenho, supplier, ficha, expense, resource or
            // account. The order-item join is left so that payments without an order still appear.
            sql = "\nFROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA" + where_recurso + '\n'
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO" + '\n'
                    + "\n LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n";

        } else if (pagto.equals("'EME', 'SEE'")) {

            // For extra-budget fichas the expense-side resource is F.ID_RECURSO rather than an
            // application code.
            if (rdDespesa.isSelected()) {
                where_recurso = "\nINNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO";
            } else {
                where_recurso = "\nINNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO";
            }

            // Extra-budget rows read the document from the empenho itself, and this list has no
            // order column.
            sql_select = "SELECT P.DATA, E.ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, "
                    + "E.DOCUMENTO, R.ID_RECURSO || ' - ' || R.NOME AS RECURSO";

            // The ficha join also matches TIPO_FICHA, so an extra ficha id with a different type
            // does not pair with the empenho.
            sql = "\nFROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = E.ID_EXTRA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO AND E.TIPO_FICHA = F.TIPO_FICHA" + where_recurso + '\n'
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO" + '\n'
                    + "\n LEFT JOIN CONTABIL_ORDEM_ITEM OI ON OI.ID_REGEMPENHO = E.ID_REGEMPENHO\n";
        }

        // Define o título conforme botões dos formulários
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            // With all statuses or payments only, the title depends on the payment kind. With
            // selected only, the caller's title is kept.
            if (pagto.equals("'EMO', 'SEO'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS ORÇAMENTARIOS ";
            } else if (pagto.equals("'EME', 'SEE'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS EXTRA-ORÇAMENTARIOS ";
            } else if (pagto.equals("'EMR', 'SER'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS DE RESTOS A PAGAR ";
            }
        } else if (buttonGroup.isSelected(rdSomentePagamentos.getModel())) {
            if (pagto.equals("'EMO', 'SEO'")) {
                titulo = "LISTAGEM DE PAGAMENTOS ORÇAMENTARIOS ";
            } else if (pagto.equals("'EME', 'SEE'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS EXTRA-ORÇAMENTARIOS ";
            } else if (pagto.equals("'EMR', 'SER'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS DE RESTOS A PAGAR ";
            }
        }

        // The annulled radio overrides the title by annulment kind. The payments-only radio just
        // filters ANULACAO = 'N', and all statuses adds no condition.
        if (rdAnulada.isSelected()) {
            cmd = "AND P.ANULACAO = 'S'\n";
            if (anula.equals("'EOA', 'SOA'")) {
                titulo = "LISTAGEM DE PAGAMENTOS ORÇAMENTARIOS ANULADOS ";
            } else if (anula.equals("'EEA', 'SEA'")) {
                titulo = "LISTAGEM DE PAGAMENTOS EXTRA-ORÇAMENTARIOS ANULADOS ";
            } else if (anula.equals("'ERA', 'SRA'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS DE RESTOS A PAGAR POR ";
            }
        } else if (rdSomentePagamentos.isSelected()) {
            cmd = "AND P.ANULACAO = 'N'\n";
        }

        // The masked dd/mm/yyyy texts are converted with Util.brToJavaDate and quoted, and both
        // ends are inclusive under BETWEEN.
        if (ckPeriodo.isSelected()) {
            cmd += "\nAND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';

            subtitulo = "PERIODO " + txtData1.getText() + " A " + txtData2.getText();
        }

        // Requires both the radio and a non-empty list. Otherwise selected only behaves like all
        // statuses with the caller's title.
        if (rdSelecionados.isSelected() && selecionados != null && !selecionados.equals("")) {
            cmd += "\nAND P.ID_PAGTO IN(" + selecionados + ")";
        }

        // The bounds are compared as numbers before use. For example, 20 to 10 makes ok return
        // silently with no report.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                // Extra-budget empenhos are filtered by ID_EXTRA, and the others by ID_FICHA.
                if (!pagto.equals("'EMO', 'SEO'") && !pagto.equals("'EMR', 'SER'")) {
                    cmd += "AND E.ID_EXTRA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                } else {
                    cmd += "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                }

                subtitulo += "FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Filters on the code in txtCodFornecedor. The name shown alongside is used only in the
        // subtitle.
        if (ckFornecedor.isSelected()) {
            cmd += "\nAND FO.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText());
            subtitulo += " FORNECEDOR: " + txtCodFornecedor.getText() + " " + txtFornecedor.getText();
        }

        // Matches the empenho number only, not its exercise. Under restos, numbers from several
        // earlier exercises can therefore match.
        if (chkEmpenho.isSelected()) {
            cmd += "\nAND E.ID_EMPENHO = " + Util.parseSqlInt(txtEmpenho1.getText()) + '\n';

            subtitulo += " EMPENHO: " + txtEmpenho1.getText();
        }

        // Casting to INTEGER compares resource ids numerically, so a bound of 1 matches an id
        // stored as "01".
        if (ckRecurso.isSelected()) {
            cmd += "\nAND CAST(R.ID_RECURSO AS INTEGER) BETWEEN " + Util.parseSqlInt(txtRecurso1.getText())
                    + " AND " + Util.parseSqlInt(txtRecurso2.getText()) + '\n';

            subtitulo += " RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }

        if (ckCodAplicacao.isSelected()) {
            // Lengths are checked on the raw text before any trimming. A three-character prefix or
            // a two-character code makes ok alert and return without a report.
            if (txtFonteRec.getText().length() > 2) {
                Util.mensagemAlerta("Fonte de recurso inválido");
                return;
            }

            if (txtCodAplicacao.getText().length() > 1) {
                Util.mensagemAlerta("Código de aplicação inválido");
                return;
            }
            // Compares the leading characters of R.ID_RECURSO with the prefix, using its own
            // length. For example, "01" checks characters 1 and 2.
            if (!txtFonteRec.getText().trim().isEmpty()) {
                cmd += "\nAND SUBSTRING (R.ID_RECURSO FROM 1 FOR "
                        + txtFonteRec.getText().length() + ") = " + Util.quotarStr(txtFonteRec.getText()) + " ";
            }

            // The application code is always checked at position 3. For example, "5" requires the
            // third character of R.ID_RECURSO to be '5'.
            if (!txtCodAplicacao.getText().trim().isEmpty()) {
                cmd += "\nAND SUBSTRING (R.ID_RECURSO FROM 3 FOR 1) = " + Util.quotarStr(txtCodAplicacao.getText()) + " ";
            }
            // The asterisk marks the value as a pattern. For example, fonte "01" and code "5" give
            // " Recurso: 015*".
            subtitulo += " Recurso: " + txtFonteRec.getText() + txtCodAplicacao.getText() + "*";
        }

        // Ficha order uses ID_FICHA for budget and restos, and ID_EXTRA for extra-budget.
        if (pagto.equals("'EMO', 'SEO'") || pagto.equals("'EMR', 'SER'")) {
            if (GroupOrdem.isSelected(rdData.getModel())) {
                ord = "ORDER BY P.ID_RECURSO, P.DATA\n";
            } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
                ord = "ORDER BY P.ID_RECURSO, E.ID_FICHA\n";
            } else if (GroupOrdem.isSelected(rdValor.getModel())) {
                ord = "ORDER BY P.ID_RECURSO, P.VALOR\n";
            }
        } else {
            if (GroupOrdem.isSelected(rdData.getModel())) {
                ord = "ORDER BY P.ID_RECURSO, P.DATA\n";
            } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
                ord = "ORDER BY P.ID_RECURSO, E.ID_EXTRA\n";
            } else if (GroupOrdem.isSelected(rdValor.getModel())) {
                ord = "ORDER BY P.ID_RECURSO, P.VALOR\n";
            } else {
                ord = "ORDER BY E.ID_EMPENHO, P.ID_RECURSO\n";
            }
        }
        System.out.println(sql_select + sql + where + cmd + ord);

        String sql_ = "select count(*)" + sql;
        // A separate transaction is opened here, and the finally block below closes it.
        Connection trans = acesso.novaTransacao();
        int qtde = 0;
        try {
            ResultSet qry = trans.createStatement().executeQuery(sql);
            qry.next();
            qtde = qry.getInt(1);
        } catch (Exception e) {
            qtde = 0;
        } finally {
            // The connection is closed whether the query succeeded or not. A failure to close is
            // only printed.
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        System.out.println(sql_select + sql + where + cmd + ord);
        RptLanctoPagtoRecurso rpt = null;
        // In consulta mode the built select, joins, filters and ordering are all discarded. Only
        // subtitulo and qtde carry over, and the fixed restos query plus condicao is used instead.
        if (isConsulta()) {
            this.titulo = "CONSULTA DE PAGAMENTOS DE RESTO";
            rpt = new RptLanctoPagtoRecurso(acesso, visualizar, sql_pagamento_resto + condicao, titulo + "POR RECURSO", subtitulo, qtde);
            rpt.setConsulta(true);
        } else {
            // The normal path sends the concatenated query, the title with "POR RECURSO" appended,
            // the filter subtitle and qtde.
            rpt = new RptLanctoPagtoRecurso(
                    acesso,
                    visualizar,
                    sql_select + sql + where + cmd + ord,
                    titulo + "POR RECURSO",
                    subtitulo,
                    qtde
            );
        }
        // Report errors are shown through Util.erro rather than propagated, and the dialog then
        // closes anyway.
        try {
            rpt.emitirRelatorio();
        } catch (Exception ex) {
            Util.erro("Falha ao gerar relatório.", ex);
        }

        fechar();
    }

    /**
     * Returns the supplier name for the current organ, or "" when the lookup gives null. It
     * records the outcome in fornecedor_encontrado for the focus-loss handler.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(
                acesso,
                Global.Orgao.id,
                id_fornecedor
        );
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    /**
     * Runs a name search that returns a code and name pair, or null. It fills or clears both
     * fields to match and updates fornecedor_encontrado the same way as the int overload.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(
                acesso,
                Global.Orgao.id,
                nome,
                "Fornecedores similares",
                false
        );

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

    /**
     * Read by ok to choose between the built query and sql_pagamento_resto.
     */
    public boolean isConsulta() {
        return consulta;
    }

    public void setConsulta(boolean consulta) {
        this.consulta = consulta;
    }

    public String getCondicao() {
        return condicao;
    }

    /**
     * Must be set before ok runs in consulta mode. The text is concatenated into the SQL as given.
     */
    public void setCondicao(String condicao) {
        this.condicao = condicao;
    }

    public boolean isEspecifico() {
        return especifico;
    }

    /**
     * Set true to keep restos from being limited to the prefilled payment's exercise.
     */
    public void setEspecifico(boolean especifico) {
        this.especifico = especifico;
    }

}
