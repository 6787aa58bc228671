/*
 * Builds a dialog that collects filters for INSS retention listings and turns them into SQL for
 * RptGPS or RptGPSAgrupado. The supplier and empenho fields run lookups through acesso and record
 * the outcome in fornecedor_encontrado and empenho_encontrado. Their focus-lost handlers read
 * those flags to clear input that matched nothing. ok() runs from the print and preview buttons or
 * from F6/F7: it builds budget, resto and extra WHERE clauses plus a retained-totals clause, each
 * varying with Global.exercicio. It then either joins the three queries with UNION or picks one
 * when a single empenho is chosen.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptGPS;
import relatorio.RptGPSAgrupado;

public class DlgGPS extends HotkeyDialog {

    /**
     * Exercise year passed to the constructor. buscarEmpenho(String) overwrites it with the txtAno
     * value, or with Global.exercicio when txtAno is not an integer. ok() reads it in the branches
     * for Global.exercicio up to 2012, so the last empenho lookup can change the year those
     * queries filter on.
     */
    private int ano;

    /**
     * Creates, configures and lays out every widget and attaches all listeners; the constructor
     * calls it first, so its later setSelectedIndex and visibility calls act on existing
     * components. The default selections made here (rdLista, rdMensal, rdTodos, chkAgrupar) decide
     * which branches ok() takes when the user changes nothing.
     */
    private void initComponents() {

        // buttonGroup makes the six scope options mutually exclusive: list, física, jurídica,
        // empenho, documento and CEI; ok() tests them through buttonGroup.isSelected on each
        // model.
        buttonGroup = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        // GroupOpcao pairs rdMensal with rdPeriodo and GroupFornecedor pairs rdFornecedorINSS with
        // rdTodos, so ok() can test just rdMensal and rdTodos and treat the other option as the
        // else case.
        GroupOpcao = new ButtonGroup();
        GroupConta = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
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
        rdLista = new JRadioButton();
        rdFisica = new JRadioButton();
        jSeparator5 = new JSeparator();
        rdJuridica = new JRadioButton();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        comboMes = new JComboBox<>();
        rdMensal = new JRadioButton();
        rdPeriodo = new JRadioButton();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jSeparator8 = new JSeparator();
        rdFornecedorINSS = new JRadioButton();
        rdTodos = new JRadioButton();
        rdEmpenho = new JRadioButton();
        txtCodEmpenho = new EddyNumericField();
        txtEmpenho = new JTextField();
        rdDocumento = new JRadioButton();
        txtDocumento = new JTextField();
        chkAgrupar = new JCheckBox();
        rdCEI = new JRadioButton();
        txtCEI = new JTextField();
        txtCodAplica = new JTextField();
        ckFornecedor = new JCheckBox();
        ckAplica = new JCheckBox();
        comboTipoEmpenho = new JComboBox<>();
        txtAno = new EddyNumericField();
        lblAnoRestos = new JLabel();
        txtAnoRestos = new EddyNumericField();

        // Closing the window disposes it, the same end state fechar() reaches through the Cancel
        // button or F5.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("GUIA PREVIDÊNCIA SOCIAL - GPS");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 149, Short.MAX_VALUE)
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
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labSubTitulo))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The header panel goes north, the button bar (jPanel2) south and the options body
        // (pnlCorpo) in the center of the content pane.
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only delegates to a handler method, so any change to what Cancel, Print or
        // Preview does belongs in those handlers and is shared with the F5/F6/F7 overrides.
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(246, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The button strip is anchored at LINE_END of jPanel2, keeping the three buttons on the
        // trailing side as the dialog widens.
        jPanel2.add(jPanel4, BorderLayout.LINE_END);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        rdLista.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdLista);
        rdLista.setFont(new Font("Dialog", Font.PLAIN, 11));
        // List is the default scope, so with no change ok() adds no person-type, document, CEI or
        // empenho filter and titles the report as the general listing.
        rdLista.setSelected(true);
        rdLista.setText("Listagem geral");
        rdLista.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFisica.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdFisica);
        rdFisica.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdFisica.setText("Somente pessoa física");
        rdFisica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdJuridica.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdJuridica);
        rdJuridica.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdJuridica.setText("Somente pessoa jurídica");
        rdJuridica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The masked date text is what ok() hands, in period mode, to Util.brToJavaDate for the
        // SQL BETWEEN and to Util.parseSqlDate for the values passed to the report.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        comboMes.setBackground(new Color(250, 250, 250));
        // Months are in calendar order, so ok() gets the month number by adding one to the
        // selected index: MARÇO at index 2 gives mes = 3.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        rdMensal.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdMensal);
        rdMensal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Monthly mode is the default, so ok() uses comboMes and skips the date fields unless
        // rdPeriodo is chosen.
        rdMensal.setSelected(true);
        rdMensal.setText("Mensal:");
        rdMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdPeriodo.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdPeriodo);
        rdPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdPeriodo.setText("Período:");
        rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On leaving the supplier code field, the code and name are cleared if the last lookup
        // made by the key handler found nothing.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // The lookup runs on every key release, so typing 1, 2, 3 queries ids 1, 12 and 123 in
        // turn, and the flag reflects only the last one.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Leaving the name field always runs the name search, which either fills both supplier
        // fields from the result or clears both.
        txtFornecedor.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        // Any key pressed in the name field ticks ckFornecedor, so ok() then filters on the
        // supplier code.
        txtFornecedor.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        rdFornecedorINSS.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rdFornecedorINSS);
        rdFornecedorINSS.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdFornecedorINSS.setText("Somente os fornecedores marcados para recolhimento de INSS");
        rdFornecedorINSS.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdTodos.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os fornecedores");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdEmpenho.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdEmpenho);
        rdEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenho.setText("Somente o empenho selecionado");
        rdEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodEmpenho.setDecimalFormat("");
        txtCodEmpenho.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodEmpenho.setIntegerOnly(true);
        txtCodEmpenho.setName("ID_FORNECEDOR");
        // On leaving the empenho code field, the name is looked up using the constructor's
        // sql_tipo fragment, and both fields are cleared when nothing matched.
        txtCodEmpenho.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtCodEmpenhoFocusLost(evt);
            }
        });

        txtEmpenho.setFont(new Font("Dialog", Font.BOLD, 11));
        txtEmpenho.setDisabledTextColor(new Color(255, 255, 255));

        rdDocumento.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdDocumento);
        rdDocumento.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdDocumento.setText("Somente o documento selecionado");
        rdDocumento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDocumento.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDocumento.setDisabledTextColor(new Color(255, 255, 255));

        chkAgrupar.setBackground(new Color(255, 255, 255));
        chkAgrupar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Grouped output is the default, so ok() builds the GROUP BY variants and opens
        // RptGPSAgrupado unless this box is cleared.
        chkAgrupar.setSelected(true);
        chkAgrupar.setText("Imprimir GPS Agrupadas");

        rdCEI.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdCEI);
        rdCEI.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdCEI.setText("Somente a CEI selecionada");
        rdCEI.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCEI.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCEI.setDisabledTextColor(new Color(255, 255, 255));

        txtCodAplica.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodAplica.setDisabledTextColor(new Color(255, 255, 255));

        ckFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckFornecedor.setText("Somente o fornecedor selecionado");
        ckFornecedor.setOpaque(false);

        ckAplica.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckAplica.setText("Somente do Código Aplicação");
        ckAplica.setOpaque(false);

        comboTipoEmpenho.setBackground(new Color(250, 250, 250));
        // The index order matters to ok(): with rdEmpenho on, 0 uses the budget query, 1 the extra
        // query and 2 the resto query. Index 2 also shows the Exercicio field, and in the 2013+
        // bands it drops the liquidation-year filter from where_retido.
        comboTipoEmpenho.setModel(new DefaultComboBoxModel<>(new String[]{"Orçamentário", "Extra-Orçamentário", "Resto a pagar"}));
        // Changing the empenho type only toggles the visibility of the Exercicio label and field;
        // no query runs here.
        comboTipoEmpenho.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                comboTipoEmpenhoActionPerformed(evt);
            }
        });

        txtAno.setDecimalFormat("");
        txtAno.setFont(new Font("Dialog", Font.BOLD, 11));
        txtAno.setIntegerOnly(true);
        txtAno.setName("ID_FORNECEDOR");
        // Leaving the year field refreshes the supplier name from the supplier code field, with
        // the same lookup as the code key handler but without ticking ckFornecedor.
        txtAno.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtAnoFocusLost(evt);
            }
        });

        lblAnoRestos.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAnoRestos.setText("Exercicio");

        txtAnoRestos.setText("eddyNumericField1");
        txtAnoRestos.setDecimalFormat("");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The horizontal layout lets the separators span the full width. The month and period rows
        // sit beside their radio buttons, and the supplier, empenho, document, CEI and application
        // fields are indented 17 to 21 pixels under the option that enables them.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jSeparator5, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .add(jSeparator8, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, rdTodos)
                            .add(GroupLayout.LEADING, rdFornecedorINSS)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rdPeriodo)
                                    .add(rdMensal))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(comboMes, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(lblAnoRestos)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtAnoRestos, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))))
                        .addPreferredGap(LayoutStyle.RELATED, 48, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 4, GroupLayout.PREFERRED_SIZE)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(17, 17, 17)
                                        .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                                    .add(rdDocumento)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, 4, GroupLayout.PREFERRED_SIZE)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(17, 17, 17)
                                        .add(txtCEI, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                                    .add(rdCEI)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(21, 21, 21)
                                .add(txtCodAplica, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                            .add(ckAplica))
                        .add(51, 51, 51))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rdLista)
                                    .add(rdFisica))
                                .addPreferredGap(LayoutStyle.RELATED, 154, Short.MAX_VALUE)
                                .add(chkAgrupar, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rdJuridica)
                                    .add(ckFornecedor)
                                    .add(rdEmpenho)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(17, 17, 17)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(comboTipoEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtAno, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(txtCodEmpenho, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)))))
                                .add(0, 7, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        // The vertical order runs from top to bottom: scope options with the grouping box beside
        // them, supplier, empenho type and number, document, CEI, application code, then month or
        // period, then the INSS choice.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdLista)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdFisica)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdJuridica))
                    .add(chkAgrupar))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdEmpenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboTipoEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdDocumento)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdCEI)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCEI, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckAplica)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodAplica, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdMensal)
                    .add(comboMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblAnoRestos)
                    .add(txtAnoRestos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdPeriodo)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdFornecedorINSS)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos)
                .add(20, 20, 20))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack sizes the dialog to its preferred layout; the constructor centers it only
        // afterwards, so centering uses the final size.
        pack();
    }

    /**
     * The name search runs even when the text did not change, so tabbing through the field can
     * replace or clear an already chosen supplier.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * A non-integer code clears the name without a query. Either way ckFornecedor is ticked, so
     * editing the code always turns the supplier filter on.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
        ckFornecedor.setSelected(true);
    }

    /**
     * This depends on fornecedor_encontrado having been set by the last key-released lookup. If
     * that lookup failed, both fields are emptied, and a still-ticked ckFornecedor makes ok()
     * filter on supplier 0.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * true asks the report to preview on screen; the Print handler passes false.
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
     * An empty code skips the lookup, so empenho_encontrado keeps its previous value and the
     * clearing below depends on the last successful or failed search.
     */
    private void txtCodEmpenhoFocusLost(FocusEvent evt) {
        if (!txtCodEmpenho.getText().equals("")) {
            buscarEmpenho(sql_tipo);
        }

        if (!empenho_encontrado) {
            txtCodEmpenho.setText("");
            txtEmpenho.setText("");
        }
    }

    /**
     * Typing in the supplier name marks the supplier filter as wanted, mirroring the code field's
     * key handler.
     */
    private void txtFornecedorKeyPressed(KeyEvent evt) {
        ckFornecedor.setSelected(true);
    }

    /**
     * Changing the year does not re-run the empenho lookup; it only re-resolves the supplier name
     * from the supplier code field.
     */
    private void txtAnoFocusLost(FocusEvent evt) {

        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }

    }

    /**
     * Index 2 is Resto a pagar; only then is the Exercicio field shown, and ok() requires a
     * four-digit year in it when the report is monthly.
     */
    private void comboTipoEmpenhoActionPerformed(ActionEvent evt) {

        if (comboTipoEmpenho.getSelectedIndex() == 2) {
            lblAnoRestos.setVisible(true);
            txtAnoRestos.setVisible(true);
        } else {
            lblAnoRestos.setVisible(false);
            txtAnoRestos.setVisible(false);
        }

    }

    /**
     * F5 mirrors the Cancel button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 mirrors the Print button: print without preview.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 mirrors the Preview button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Variáveis declaradas
     */
    private Acesso acesso;
    /**
     * Set by both buscarFornecedor overloads and read only by txtCodFornecedorFocusLost to decide
     * whether to wipe unmatched supplier input.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Set only by buscarEmpenho(int, String, int) and read by txtCodEmpenhoFocusLost; a skipped
     * lookup leaves the previous value in place.
     */
    private boolean empenho_encontrado = false;
    /**
     * SQL text from the constructor, appended as is right after E.ID_EMPENHO = id in the empenho
     * lookup, so it must be empty or start with a connector such as AND.
     */
    private String sql_tipo = "";
    /**
     * Variáveis declaradas - fim
     */

    /**
     * Creates new form DlgGPS
     */
    public DlgGPS(Acesso acesso, String sql_tipo, int ano) {
        // The widgets must exist before the fields and the combo are set, hence initComponents
        // comes first and centering comes after its pack.
        super(null, false);
        initComponents();
        setLocationRelativeTo(null);
        this.acesso = acesso;
        this.sql_tipo = sql_tipo;
        this.ano = ano;
        // The empenho year field starts with the constructor's year, which the empenho lookup and
        // the grouped report's year then read back.
        txtAno.setText(String.valueOf(ano));
        // An ano earlier than Global.exercicio defaults the type to Resto a pagar: with exercicio
        // 2024 and ano 2023, index 2 is selected.
        if (ano < Global.exercicio) {
            comboTipoEmpenho.setSelectedIndex(2);
        }

        // Visibility is also set here directly, so the Exercicio field matches the selected index
        // whether or not the combo listener ran; with index 0 it ends hidden.
        lblAnoRestos.setVisible(comboTipoEmpenho.getSelectedIndex() == 2);
        txtAnoRestos.setVisible(comboTipoEmpenho.getSelectedIndex() == 2);
    }

    /**
     * Métodos Particulares
     *
     */
    private void fechar() {
        // Disposing releases the window; nothing else is kept, so reopening means building a new
        // DlgGPS.
        dispose();
    }

    /**
     * Builds all report SQL from the current widget state and opens a report; visualizar chooses
     * preview (true) or print (false). The steps run in this order: base clauses by exercise band
     * and INSS option, SELECT text by grouping, scope filters, application code, month or period,
     * supplier, INSS, grouping and order, then assembly. where_retido must get its date step
     * before anything else is appended, because that step closes a parenthesis. Empty inputs are
     * rewritten to 0 in the fields themselves, and an invalid resto year ends the method early
     * with an alert.
     */
    private void ok(Boolean visualizar) {

        /**
         * Variáveis declaradas
         */
        String where_extra = "";
        // where serves budget empenhos (EMO/SEO), where_resto those of earlier exercises
        // (EMR/SER), where_extra the extra ones (EME/SEE), and where_retido all six for the
        // retained totals. filtro_retido gathers scope filters to add to where_retido once its
        // date step is in.
        String where = "";
        String where_resto = "";
        String where_retido = "";
        String filtro_retido = "";

        // Each sql_* string holds only SELECT and FROM text and is paired with the where of the
        // same suffix; sql goes with where.
        String sql_resto = "";
        String sql_extra = "";
        String sql_retido = "";
        /**
         * Variáveis declaradas - fim
         */
        /**
         * Configuração dos wheres
         */
        if (rdTodos.isSelected()) {
            where
                    = "WHERE substring(D.ID_DESPESA from 1 for 2) not in ('31') and substring(D.ID_DESPESA from 1 for 6) not in ('339036') " + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + ano
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                                            : "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio)
                            + "\nand E.TIPO_DESPESA IN ('EMO', 'SEO') AND  E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ";

            where_resto
                    = "WHERE  substring(D.ID_DESPESA from 1 for 2) not in ('31') and substring(D.ID_DESPESA from 1 for 6) not in ('339036') " + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO < " + ano + " "
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO < " + Global.exercicio + " "
                                            : "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO < " + Global.exercicio + " ")
                            + "\nand E.TIPO_DESPESA IN ('EMR', 'SER') AND  E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ";

            // Extra empenhos are read from CONTABIL_EMPENHO with no liquidation join, so the ficha
            // alias FH here is the extra ficha. Only empenhos with at least one CONTABIL_RETENCAO
            // row are kept.
            where_extra
                    = "WHERE E.TIPO_DESPESA IN ('EME', 'SEE') " + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FH.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO = " + ano + " "
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FH.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio + " "
                                            : "\n"
                                            + "and FH.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio + " ")
                            + "\nand E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " \nAND (select count(*) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0\n";

            // The retained clause spans all six empenho types up to Global.exercicio and ends with
            // one parenthesis still open. The month or period step later closes it with an OR
            // alternative, giving (retention count > 0 OR date condition). In the 2013+ bands,
            // index 2 (Resto a pagar) leaves out the liquidation-year test.
            where_retido
                    = "WHERE substring(D.ID_DESPESA from 1 for 2) not in ('31') and substring(D.ID_DESPESA from 1 for 6) not in ('339036') " + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) = " + ano
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO <= " + Global.exercicio + " " + (comboTipoEmpenho.getSelectedIndex() != 2
                                                            ? "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                                                            : "")
                                            : "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO <= " + Global.exercicio + " " + (comboTipoEmpenho.getSelectedIndex() != 2
                                                            ? "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                                                            : ""))
                            + "\nand E.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER', 'EME', 'SEE') AND  E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " AND ((select count(*) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0";
        } else {
            where
                    = "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND (F.INSS = 'S')" + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO = " + ano + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio + " "
                                            : "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio + " ")
                            + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                            + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ";

            // The INSS branch requires F.INSS = 'S' on every clause and applies no despesa-code
            // exclusion. Its budget clause above appends EXTRACT(YEAR FROM L.DATA) =
            // Global.exercicio after the band text, so that test holds in every band.
            where_resto
                    = "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND (F.INSS = 'S')" + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO < " + ano + " "
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO < " + Global.exercicio + " "
                                            : "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO < " + Global.exercicio + " ")
                            + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ";

            where_extra
                    = "WHERE E.TIPO_DESPESA IN ('EME', 'SEE') AND (F.INSS = 'S')" + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FH.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO = " + ano
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FH.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio
                                            : "\n"
                                            + "and FH.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO = " + Global.exercicio)
                            + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " \nAND (select count(*) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0\n";

            // Here the liquidation-year test sits outside the band text and is dropped only for
            // Resto a pagar. The clause ends with the same open parenthesis that the date step
            // must close.
            where_retido
                    = "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER', 'EME', 'SEE') AND (F.INSS = 'S')" + (Global.exercicio <= 2012
                                    ? "\n"
                                    + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '211110200')\n"
                                    + "AND E.ID_EXERCICIO <= " + ano + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                                    : Global.exercicio <= 2021
                                            ? "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218810102')\n"
                                            + "AND E.ID_EXERCICIO <= " + Global.exercicio + " "
                                            : "\n"
                                            + "and FE.TIPO_FICHA = 'E' AND P.ID_PLANO IN ('211110100', '218830102')\n"
                                            + "AND E.ID_EXERCICIO <= " + Global.exercicio + " ")
                            + (comboTipoEmpenho.getSelectedIndex() != 2
                                            ? " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                                            : "")
                            + " AND E.ID_ORGAO = "
                            + Util.quotarStr(Global.Orgao.id) + " AND ((select count(*) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0 \n";
        }

        /**
         * Configuração do título
         */
        String ord = "";
        String titulo = "";
        String subtitulo = "";
        String sql = "";
        String data1 = "";
        String data2 = "";
        String descricao = "";
        // mes stays 1 unless monthly mode sets it, so period reports still receive 1 as their
        // month argument.
        int mes = 1;

        /**
         * Selects sem agrupamento (chk Imprimir GPS Agrupadas desmarcado) ou agrupados
         */
        if (!(chkAgrupar.isSelected())) {
            // The ungrouped budget query returns one row per liquidation and retention pair, 23
            // columns in all. COD_GPS takes the retention's code unless it is null or 0, then
            // falls back to the supplier's. The column count and order must match sql_resto and
            // sql_extra for the UNION.
            sql = "select extract(month from r.VENCIMENTO) as MES, extract(year from r.VENCIMENTO) as ANO,\n"
                    + "E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, f.CIDADE,  \n"
                    + "L.VALOR, L.ID_REGEMPENHO, F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI, \n"
                    + "r.VENCIMENTO, l.DOCUMENTO, case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end as COD_GPS \n"
                    + "FROM CONTABIL_LIQUIDACAO l\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";

            // Same 23 columns and joins as the budget query; only the WHERE text paired with it
            // tells resto rows apart.
            sql_resto
                    = "\n"
                    + "SELECT extract(month from r.VENCIMENTO) as MES, extract(year from r.VENCIMENTO) as ANO, \n"
                    + "E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, f.CIDADE,  \n"
                    + "L.VALOR, L.ID_REGEMPENHO, F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI,  \n"
                    + "r.VENCIMENTO, l.DOCUMENTO, case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end as COD_GPS \n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";

            // Month and year come from e.DATA because there is no liquidation here. cast(0 as
            // VARCHAR(8)) fills position 5, where the other queries put FH.ID_UNIDADE, so the
            // UNION still lines up 23 columns.
            sql_extra
                    = "\n"
                    + "SELECT extract(month from e.DATA) as MES, extract(year from e.DATA) as ANO, \n"
                    + "E.ID_EMPENHO, E.NUMERO, cast(0 as VARCHAR(8)), E.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, f.CIDADE,  \n"
                    + "E.VALOR, E.ID_REGEMPENHO, F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI, e.VENCIMENTO, \n"
                    + "e.DOCUMENTO, case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = R.ID_EXTRA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";

            // The ungrouped retained query totals l.VALOR per supplier name; ord_retido is later
            // set to GROUP BY 1 to match this two-column select.
            sql_retido
                    = "select f.nome, sum(l.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO l\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";
        } else {
            // The grouped budget query has 17 columns and no aggregate; the group clause built
            // later collapses liquidations into one row per supplier, CEI, due date and GPS code.
            sql = "select extract(month from r.VENCIMENTO) as MES, extract(year from r.VENCIMENTO) as ANO,\n"
                    + "F.PIS, F.CPF_CNPJ, F.NOME, f.ID_FORNECEDOR,\n"
                    + "F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI, r.VENCIMENTO, f.CIDADE,  \n"
                    + "case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end as COD_GPS \n"
                    + "FROM CONTABIL_LIQUIDACAO l\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";

            sql_resto
                    = "\n"
                    + "SELECT extract(month from r.VENCIMENTO) as MES,extract(year from r.VENCIMENTO) as ANO, \n"
                    + "F.PIS, F.CPF_CNPJ, F.NOME, f.ID_FORNECEDOR, F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, \n"
                    + "f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI, r.VENCIMENTO, f.CIDADE, \n"
                    + "case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end as COD_GPS \n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";

            // The grouped extra query uses e.DATA and e.VENCIMENTO in the same 17 positions the
            // budget and resto queries fill from the liquidation and retention.
            sql_extra
                    = "\n"
                    + "SELECT extract(month from e.DATA) as MES, extract(year from e.DATA) as ANO, \n"
                    + "F.PIS, F.CPF_CNPJ, F.NOME, f.ID_FORNECEDOR,\n"
                    + "F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, fc.ID_CEI, fc.CEI, e.VENCIMENTO, f.CIDADE, \n"
                    + "case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = R.ID_EXTRA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";

            // The grouped retained query gives name, retention GPS code, total value and due date;
            // the default ord_retido groups and orders by columns 1, 2 and 4, leaving the sum out.
            sql_retido
                    = "select f.nome, r.cod_gps, sum(l.VALOR), r.VENCIMENTO  \n"
                    + "FROM CONTABIL_LIQUIDACAO l\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n";
        }
        // Only one scope option can be on, and its branch sets the title. List adds no filter.
        // Física adds F.ID_TIPO = 2 and jurídica F.ID_TIPO = 1. The retained filters go into
        // filtro_retido, not straight into where_retido.
        if (buttonGroup.isSelected(rdLista.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES";
        } else if (buttonGroup.isSelected(rdFisica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: " + "PESSOA FISICA";
            where += " AND F.ID_TIPO = 2";
            where_resto += " AND F.ID_TIPO = 2";
            where_extra += " AND F.ID_TIPO = 2";
            filtro_retido += " AND F.ID_TIPO = 2";
        } else if (buttonGroup.isSelected(rdJuridica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: " + "PESSOA JURIDICA";
            where += " AND F.ID_TIPO = 1";
            where_resto += " AND F.ID_TIPO = 1";
            where_extra += " AND F.ID_TIPO = 1";
            filtro_retido += " AND F.ID_TIPO = 1";
        } else if (buttonGroup.isSelected(rdDocumento.getModel())) {
            titulo = "LISTAGEM RETENÇÕES: " + txtDocumento.getText();
            // An empty document number is replaced by 0 in the field itself, so the query looks
            // for document '0' and the field shows 0 afterwards.
            if (txtDocumento.getText().length() == 0) {
                txtDocumento.setText("0");
            }
            where += " AND l.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText());
            where_resto += " AND l.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText());
            // The extra and retained clauses compare e.DOCUMENTO, while budget and resto use the
            // liquidation's document.
            where_extra += " AND e.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText());
            filtro_retido += " AND e.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText());
        } else if (buttonGroup.isSelected(rdCEI.getModel())) {
            titulo = "LISTAGEM RETENÇÕES: " + txtCEI.getText();
            // As with the document, an empty CEI becomes 0 in the field before being compared with
            // fc.CEI from the left-joined FORNECEDOR_CEI.
            if (txtCEI.getText().length() == 0) {
                txtCEI.setText("0");
            }
            where += " AND fc.CEI = " + Util.quotarStr(txtCEI.getText());
            where_resto += " AND fc.CEI = " + Util.quotarStr(txtCEI.getText());
            where_extra += " AND fc.CEI = " + Util.quotarStr(txtCEI.getText());
            filtro_retido += " AND fc.CEI = " + Util.quotarStr(txtCEI.getText());
        } else if (buttonGroup.isSelected(rdEmpenho.getModel())) {
            titulo = "LISTAGEM RETENÇÕES: " + txtEmpenho.getText();
            // A non-integer empenho code is replaced by 0 first, so the parseInt below cannot fail
            // and the filter becomes E.ID_EMPENHO = 0.
            if (!Util.isInteger(txtCodEmpenho.getText().trim())) {
                txtCodEmpenho.setText("0");
            }
            int idEmpenho = Integer.parseInt(txtCodEmpenho.getText().trim());

            where += " AND E.ID_EMPENHO = " + idEmpenho;
            where_resto += " AND E.ID_EMPENHO = " + idEmpenho;
            where_extra += " AND E.ID_EMPENHO = " + idEmpenho;
            filtro_retido += " AND E.ID_EMPENHO = " + idEmpenho;
        }

        // The application filter is independent of the scope options and replaces their title. It
        // is added to the budget, resto and retained clauses only. When unticked the field is
        // cleared, so RptGPSAgrupado later receives an empty code.
        if (ckAplica.isSelected()) {
            titulo = "LISTAGEM RETENÇÕES: " + txtCodAplica.getText();
            if (txtCodAplica.getText().length() == 0) {
                txtCodAplica.setText("0");
            }
            where += " and FH.ID_APLICACAO = " + Util.quotarStr(txtCodAplica.getText());
            where_resto += " and FH.ID_APLICACAO = " + Util.quotarStr(txtCodAplica.getText());
            filtro_retido += " and FH.ID_APLICACAO = " + Util.quotarStr(txtCodAplica.getText());
        } else {
            txtCodAplica.setText("");
        }

        /**
         * Mes/Data
         */
        boolean mensal;
        // Monthly mode: the subtitle uses the month name with Global.exercicio, and every clause
        // gets a month test.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: " + comboMes.getSelectedItem().toString() + "/" + Global.exercicio + "  -  " + descricao;
            mes = comboMes.getSelectedIndex() + 1;

            // Parsing then reformatting normalizes the year text: "2019" stays "2019", while
            // "0042" becomes "42". The non-integer case yields an empty string.
            String anoResto = Util.isInteger(txtAnoRestos.getText().trim())
                    ? String.valueOf(Integer.parseInt(txtAnoRestos.getText().trim()))
                    : "";
            // A resto report in monthly mode needs a four-digit year; the "42" case above fails,
            // the alert shows, and no report is built.
            if (anoResto.trim().length() != 4 && comboTipoEmpenho.getSelectedIndex() == 2 && rdMensal.isSelected()) {
                Util.mensagemAlerta("Informe um exercício válido para a liquidação do empenho de resto!");
                return;
            }

            mensal = true;
            where += " AND EXTRACT(MONTH FROM l.DATA) = " + mes;
            // The resto year test has three outcomes. With an empty year and a scope other than
            // List it is "< Global.exercicio". With an empty year and List it is "=
            // Global.exercicio". With "2019" entered it is "= 2019".
            where_resto += " AND EXTRACT(MONTH FROM l.DATA) = " + mes + '\n'
                    + "AND EXTRACT(YEAR FROM l.DATA) " + ((anoResto.trim().isEmpty() && !buttonGroup.isSelected(rdLista.getModel()))
                            ? "< " + Global.exercicio
                            : "= " + (anoResto.trim().isEmpty() ? Integer.valueOf(Global.exercicio) : anoResto)) + '\n';
            // Extra rows have no liquidation, so the month is taken from the empenho date.
            where_extra += " AND EXTRACT(MONTH FROM e.DATA) = " + mes + '\n';
            // The leading OR and the closing parenthesis finish the condition opened at the end of
            // where_retido. The liquidation-month test that follows applies to every retained row.
            where_retido += " OR EXTRACT(MONTH FROM e.DATA) = " + mes + ")"
                    + "  AND EXTRACT(MONTH FROM l.DATA) = " + mes + '\n';
        } else {
            // Period mode. data1 and data2 reach the report through Util.parseSqlDate, while the
            // clauses quote the Util.brToJavaDate form of the same text.
            subtitulo = "PERÍODO DE " + txtData1.getText() + " À " + txtData2.getText() + "  -  " + descricao;
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());

            mensal = false;
            where += " AND l.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            where_resto += " AND l.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            where_extra += " AND e.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            // As in monthly mode, this closes where_retido's open parenthesis before requiring the
            // liquidation date to fall in the same period.
            where_retido += " OR e.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + ")"
                    + "  AND l.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
        }
        // The scope filters join where_retido only now, after its parenthesis is closed. For
        // física in March the clause ends "... OR EXTRACT(MONTH FROM e.DATA) = 3) AND
        // EXTRACT(MONTH FROM l.DATA) = 3 AND F.ID_TIPO = 2".
        where_retido += filtro_retido;
        // The supplier filter goes straight into all four clauses and replaces the title. A
        // non-integer code is turned into 0 first, so the parse cannot fail.
        if (ckFornecedor.isSelected()) {
            titulo = "LISTAGEM RETENÇÕES: " + txtFornecedor.getText();
            if (!Util.isInteger(txtCodFornecedor.getText().trim())) {
                txtCodFornecedor.setText("0");
            }
            int idFornecedor = Integer.parseInt(txtCodFornecedor.getText().trim());

            where += " AND F.ID_FORNECEDOR = " + idFornecedor;
            where_resto += " AND F.ID_FORNECEDOR = " + idFornecedor;
            where_extra += " AND F.ID_FORNECEDOR = " + idFornecedor;
            where_retido += " AND F.ID_FORNECEDOR = " + idFornecedor;
        }
        // Adds the supplier INSS flag test to all four clauses and appends " - INSS" to whichever
        // title was chosen above.
        if (rdFornecedorINSS.isSelected()) {
            where += " AND f.INSS = 'S'";
            where_resto += " AND f.INSS = 'S'";
            where_extra += " AND f.INSS = 'S'";
            where_retido += " AND f.INSS = 'S'";
            titulo += " - INSS";
        }

        /**
         * Definições para group e order
         */
        String group = "";
        String group_resto = "";
        String group_extra = "";
        // The default suits the grouped retained query: name, GPS code and due date are columns 1,
        // 2 and 4, with the sum as column 3.
        String ord_retido = " GROUP BY 1,2,4 ORDER BY 1,2,4";

        // Each GROUP BY lists the grouped query's non-aggregated inputs, including both r.COD_GPS
        // and f.COD_GPS, so the COD_GPS case expression can be evaluated per group.
        if (chkAgrupar.isSelected()) {
            group = "\n"
                    + "group by extract(month from l.DATA), extract(year from l.DATA) ,F.PIS, F.CPF_CNPJ, F.NOME, F.ID_ORGAO, F.ENDERECO, "
                    + "F.FONE, f.NUMERO, f.BAIRRO,f.CEP, fc.ID_CEI, fc.CEI, r.VENCIMENTO, r.COD_GPS, f.COD_GPS, f.ID_FORNECEDOR, f.CIDADE";

            group_resto = "\n"
                    + "group by extract(month from l.DATA), extract(year from l.DATA) ,F.PIS, F.CPF_CNPJ, F.NOME, F.ID_ORGAO, F.ENDERECO, "
                    + "F.FONE, f.NUMERO, f.BAIRRO,f.CEP, fc.ID_CEI, fc.CEI, r.VENCIMENTO, r.COD_GPS, f.COD_GPS, f.ID_FORNECEDOR, f.CIDADE";

            group_extra = "\n"
                    + "group by extract(month from e.DATA), extract(year from e.DATA) ,F.PIS, F.CPF_CNPJ, F.NOME, F.ID_ORGAO, F.ENDERECO, "
                    + "F.FONE, f.NUMERO, f.BAIRRO,f.CEP, fc.ID_CEI, fc.CEI, e.VENCIMENTO, r.COD_GPS, f.COD_GPS, f.ID_FORNECEDOR, f.CIDADE";
        } else {
            // The ungrouped retained query selects only name and sum, so it groups and orders by
            // name alone.
            ord_retido = " GROUP BY 1 ORDER BY 1";
        }

        // Column 5 is F.NOME in the grouped selects, but FH.ID_UNIDADE in the ungrouped ones (0
        // for extra rows). Placed after the last UNION part, it orders the combined result.
        ord = " ORDER BY 5";

        /**
         * FINAL
         */
        String sqlFinal1 = "";
        String sqlFinal2 = "";
        // The retained-totals query is assembled once here and handed to either report type.
        String sqlFinalRetido = sql_retido + where_retido + ord_retido;

        // A single empenho uses only the source matching its type, without UNION. Otherwise the
        // budget, resto and extra queries are combined, and UNION drops identical rows across
        // them.
        if (rdEmpenho.isSelected()) {

            // Index 0 is Orçamentário, 1 Extra-Orçamentário and 2 Resto a pagar, matching the
            // combo's model order.
            switch (comboTipoEmpenho.getSelectedIndex()) {
                case (0):
                    sqlFinal1 = sql + where + ord;
                    sqlFinal2 = sql + where + group + ord;
                    break;
                case (1):
                    sqlFinal1 = sql_extra + where_extra + ord;
                    sqlFinal2 = sql_extra + where_extra + group_extra + ord;
                    break;
                case (2):
                    sqlFinal1 = sql_resto + where_resto + ord;
                    sqlFinal2 = sql_resto + where_resto + group_resto + ord;
                    break;
            }
        } else {
            // sqlFinal1 is the ungrouped form for RptGPS; sqlFinal2 below adds each part's GROUP
            // BY before its UNION for RptGPSAgrupado.
            sqlFinal1 = sql + where + "\nUNION\n" + sql_resto + where_resto + "\nUNION\n" + sql_extra + where_extra + ord;
            sqlFinal2 = sql + where + group + "\nUNION\n" + sql_resto + where_resto + group_resto + "\nUNION\n" + sql_extra + where_extra + group_extra + ord;
        }

        boolean todos = false;
        todos = true;
        if (!(chkAgrupar.isSelected())) {
            System.out.println(sql + where + sql_resto + where_resto + sql_extra + where_extra + ord);
            // The ungrouped report gets sqlFinal1 along with the title, subtitle, mode, dates,
            // month, the extra clause and the retained query.
            RptGPS rpt = new RptGPS(this, acesso, visualizar, sqlFinal1, titulo, subtitulo, mensal, data1, data2, mes, where_extra, todos, sqlFinalRetido);
            rpt.exibirRelatorio();
        } else {
            System.out.println(sql + where + group + sql_resto + where_resto + group_resto + sql_extra + where_extra + group_extra + ord);
            // The grouped report also gets the application code and document text; these may be
            // "0" after the empty-input rewriting above.
            RptGPSAgrupado rpt = new RptGPSAgrupado(this, acesso, visualizar, sqlFinal2, titulo, subtitulo,
                    mensal, data1, data2, mes, where_extra, todos, txtCodAplica.getText(), txtDocumento.getText(), sqlFinalRetido);

            // Exercises up to 2012 pass Global.exercicio; later ones parse txtAno, which must hold
            // an integer here or Integer.parseInt throws NumberFormatException.
            int year = (Global.exercicio <= 2012) ? Global.exercicio : Integer.parseInt(txtAno.getText());
            rpt.exibirRelatorio(year);
        }
    }

    /**
     * Resolves a supplier id to its name for the current Global.Orgao.id. A null result counts as
     * not found, which sets the flag false and returns an empty string for the name field.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }

        fornecedor_encontrado = false;
        return "";
    }

    /**
     * Resolves the empenho number in txtCodEmpenho to a supplier name. It stores the year it uses
     * in the shared ano field, taken from txtAno or, failing that, Global.exercicio. A non-integer
     * code clears the name without a query.
     */
    public void buscarEmpenho(String sql_tipo) {
        if (Util.isInteger(txtCodEmpenho.getText())) {
            if (!Util.isInteger(txtAno.getText())) {
                ano = Global.exercicio;
            } else {
                ano = Integer.parseInt(txtAno.getText());
            }
            txtEmpenho.setText(buscarEmpenho(Integer.parseInt(txtCodEmpenho.getText()), sql_tipo, ano));
        } else {
            txtEmpenho.setText("");
        }
    }

    /**
     * Searches suppliers by the typed name through Funcao.buscarFornecedor. A result array fills
     * the code from index 0 and the name from index 1; null clears both and marks the supplier as
     * not found.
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

    /**
     * Runs one query on a fresh transaction from acesso and returns the first row's NOME, or null
     * when no row matches, setting empenho_encontrado accordingly. Any failure is rethrown as
     * RuntimeException. With id 15, an empty sql_tipo and ano 2024, the WHERE reads "E.ID_EMPENHO
     * = 15 AND E.ID_EXERCICIO = 2024 AND E.ID_ORGAO = " followed by the quoted org id.
     */
    public String buscarEmpenho(int id, String sql_tipo, int ano) {
        Connection transacao = acesso.novaTransacao();

        String sql = "SELECT NOME FROM CONTABIL_EMPENHO E "
                + "JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO WHERE E.ID_EMPENHO = "
                + id + sql_tipo + " AND E.ID_EXERCICIO = " + ano + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        System.out.println(sql);

        ResultSet qry = null;

        try {
            qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                empenho_encontrado = true;
                return qry.getString(1);
            } else {
                empenho_encontrado = false;
                return null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // The finally block runs after either return, so the statement and the connection
                // are closed even when a name was found; close failures also surface as
                // RuntimeException.
                qry.getStatement().close();
                transacao.close();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Variables declaration - do not modify
    private ButtonGroup GroupConta;
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * The scope group that ok() queries through isSelected on each radio button's model.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox chkAgrupar;
    private JCheckBox ckAplica;
    private JCheckBox ckFornecedor;
    /**
     * comboMes and comboTipoEmpenho are public, so other classes can preset the month and empenho
     * type before ok() reads them.
     */
    public JComboBox comboMes;
    public JComboBox comboTipoEmpenho;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator8;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JLabel lblAnoRestos;
    private JPanel pnlCorpo;
    private JRadioButton rdCEI;
    private JRadioButton rdDocumento;
    /**
     * rdEmpenho, txtAno and txtCodEmpenho are public too, so code outside the dialog can select
     * single-empenho mode and fill the year and number that ok() and buscarEmpenho read.
     */
    public JRadioButton rdEmpenho;
    private JRadioButton rdFisica;
    private JRadioButton rdFornecedorINSS;
    private JRadioButton rdJuridica;
    private JRadioButton rdLista;
    private JRadioButton rdMensal;
    private JRadioButton rdPeriodo;
    private JRadioButton rdTodos;
    public EddyNumericField txtAno;
    private EddyNumericField txtAnoRestos;
    private JTextField txtCEI;
    private JTextField txtCodAplica;
    public EddyNumericField txtCodEmpenho;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDocumento;
    private JTextField txtEmpenho;
    private JTextField txtFornecedor;
    // End of variables declaration

}
