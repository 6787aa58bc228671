/*
 * Collects options for the empenho registry report, builds a SQL query from them and hands it to
 * RptRegistroEmpenho. The user picks one supplier or all suppliers, and may tick the Empenho / Sub
 * Empenho box. A supplier is chosen either by typing its code, which looks up the name on each key
 * release, or by typing a name, which runs a similar-name search when focus leaves that field.
 * Both lookups record their outcome in fornecedor_encontrado, which the code field reads on focus
 * loss to clear an unmatched entry. Imprimir/F6 and Visualizar/F7 both run ok and differ only in
 * the visualizar flag; ok disposes the dialog after the report call, as Cancelar/F5 does directly.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import relatorio.RptRegistroEmpenho;

public class DlgRegistroEmpenho extends HotkeyDialog 
{ 
    /**
     * Holds rdoSelecao and rdoTodos so that selecting one deselects the other; ok branches on
     * which of them is selected.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    /**
     * When ticked, this box takes priority over the radio choice in ok and selects the query that
     * also carries each empenho's own value.
     */
    private javax.swing.JCheckBox cbEmpenho;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdoSelecao;
    private javax.swing.JRadioButton rdoTodos;
    /**
     * Holds the supplier code typed by the user; codigoFornecedor parses it for the SQL filter,
     * and the raw text is passed to the report.
     */
    private componente.EddyNumericField txtCodFornecedor;
    /**
     * Shows the name found for the typed code, and is also where a name is typed to search by
     * name.
     */
    private javax.swing.JTextField txtFornecedor;
    /**
     * Read once, in the Acesso constructor, to set the header label.
     */
    private String titulo;
    

    /**
     * Builds three regions in the content pane's BorderLayout: the header NORTH, the button bar
     * SOUTH and the option panel CENTER. It also wires each listener to its handler and calls
     * pack. It must run before anything touches the fields, which the Acesso constructor ensures.
     */
    private void initComponents() 
    {
        buttonGroup = new javax.swing.ButtonGroup();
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
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        rdoSelecao = new javax.swing.JRadioButton();
        rdoTodos = new javax.swing.JRadioButton();
        cbEmpenho = new javax.swing.JCheckBox();

        // Closing the window through its frame disposes it, just as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        // The constructor replaces this text with titulo after initComponents returns.
        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("REGISTRO DE EMPENHO");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // Places the title and the subtitle stacked on the left and the printer icon on the right,
        // separated by a gap that stretches with the width (preferred 147).
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 147, Short.MAX_VALUE)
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

        // The header goes in the NORTH region of the dialog's content pane.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Wraps the button panel so that it fills the 50-pixel-high SOUTH strip.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancelar and F5 both end in fechar.
        btnCancelar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // Imprimir and F6 both call ok(false).
        btnImprimir.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        // Visualizar and F7 both call ok(true).
        btnVisualizar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap has a minimum of 89 and grows without limit, so the three
        // buttons stay pushed to the right edge while the separator spans the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(89, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
        );
        // The separator sits above the buttons at a fixed 10-pixel height; Visualizar and Cancelar
        // are fixed at 25 pixels and are aligned to the baseline of Imprimir.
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

        // The button bar goes in the SOUTH region, under the option panel.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Sets the field to integer-only input, and the next line gives it the component name
        // ID_FORNECEDOR.
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On focus loss, an unmatched code is cleared (see txtCodFornecedorFocusLost).
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Looks the name up on each key release, so the name field follows the code as it is
        // typed.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Leaving the name field runs a name search that fills in or clears both fields.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtFornecedorFocusLost(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel4.setText("Selecione o fornecedor");

        rdoSelecao.setBackground(new java.awt.Color(250, 250, 250));
        // Grouping the two radios makes them mutually exclusive; rdoSelecao starts selected, so
        // the single-supplier report is the default.
        buttonGroup.add(rdoSelecao);
        rdoSelecao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdoSelecao.setSelected(true);
        rdoSelecao.setText("Fornecedor selecionado:");

        rdoTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdoTodos);
        rdoTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdoTodos.setText("Todos os fornecedores");

        // Not in the button group; it can be ticked together with either radio.
        cbEmpenho.setText("Empenho / Sub Empenho");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The code field is fixed at 44 pixels wide and the name field takes the remaining width
        // (preferred 362). The radios and the check box are left-aligned in one column, with a
        // zero-minimum filler that lets the column stay narrow.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rdoTodos)
                            .add(rdoSelecao)
                            .add(cbEmpenho))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // From top to bottom: the separator, an 18-pixel gap, the single-supplier radio, its
        // label, the code and name row (both 21 pixels high), the all-suppliers radio, an 18-pixel
        // gap and the check box.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(rdoSelecao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdoTodos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(cbEmpenho)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // The option panel fills the CENTER region between the header and the button bar.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the layouts above.
        pack();
    }

    /**
     * Runs on every focus loss of the name field, even when the text is empty or unchanged, so
     * leaving the field repeats the search and can overwrite or clear the code.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) 
    {
        buscarFornecedor(txtFornecedor.getText());
    }
    
    /**
     * Each key release repeats the lookup on the whole text. For example, typing 1 and then 2
     * looks up supplier 1, then supplier 12.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) 
    {
        if (Util.isInteger(txtCodFornecedor.getText())) 
        { 
            // An unknown code gives an empty name, because buscarFornecedor(int) returns "" and
            // clears the flag.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } 
        else
        {
            // Only the name is cleared here; fornecedor_encontrado keeps whatever the last lookup
            // set.
            txtFornecedor.setText("");
        }
    }

    /**
     * Relies on the flag set by the most recent lookup, whether by code or by name. For example,
     * code 999 with no match leaves the flag false, so leaving the field clears both boxes.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) 
    {
        if (!fornecedor_encontrado) 
        { 
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Preview path: ok with visualizar = true.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) 
    {
        ok(true);
    }

    /**
     * Closes without building a report.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) 
    {
        fechar();
    }

    /**
     * Print path: ok with visualizar = false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) 
    {
        ok(false);
    }

    /**
     * F5 matches the "F5 - Cancelar" button.
     */
    protected void eventoF5() 
    {
        fechar();
    }

    /**
     * F6 matches the "F6 - Imprimir" button.
     */
    protected void eventoF6() 
    {
        ok(false);
    }

    /**
     * F7 matches the "F7 - Visualizar" button.
     */
    @Override
    protected void eventoF7() 
    {
        ok(true);
    }

    /**
     * Shared by both buscarFornecedor overloads, which write it, and txtCodFornecedorFocusLost,
     * which reads it; it starts false, so leaving the code field before any lookup clears it.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Passed to both supplier lookups and to the report; it is set by the Acesso constructor.
     */
    private Acesso acesso;
    

    /**
     * Only calls the superclass constructor and does not build the widgets; the Acesso constructor
     * chains here and then calls initComponents.
     */
    public DlgRegistroEmpenho(java.awt.Frame parent, boolean modal) 
    {
        super(parent, modal);
    }

    /**
     * Opens with no parent frame and as a modal dialog, builds the widgets and then stores acesso,
     * which the lookups and ok pass on.
     */
    public DlgRegistroEmpenho(Acesso acesso) 
    {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        labTitulo.setText(titulo);
    }


    /**
     * Disposes the dialog; used by Cancelar, F5 and the end of ok.
     */
    private void fechar() 
    {
        dispose();
    }

    /**
     * Builds the query that matches the options, runs RptRegistroEmpenho with it, prints the SQL
     * and closes the dialog. Every SQL variant filters on Global.Orgao.id and Global.exercicio,
     * and each of its UNION parts tags its rows with a distinct ORDEM value. Because UNION removes
     * duplicates, identical rows within one part collapse into one.
     */
    private void ok(Boolean visualizar)
    {
        // Starts empty, so the println at the end has a value even if no branch assigns it.
        String sql = "";
        // Computed once; when the code can't be parsed, it becomes the literal NULL, and
        // E.ID_FORNECEDOR = NULL matches no row, so the report comes back empty instead of the SQL
        // failing.
        String codFornecedor = codigoFornecedor();
        
        // The three branches cover one supplier without the box, the box with either radio, and
        // all suppliers without the box. This first query ends with ORDER BY 9, 3, 1, 4. Column 9
        // is F.NOME, 3 the date, 1 ORDEM and 4 ID_EMPENHO, so rows group by supplier name, then
        // date, with liquidation rows before payments before variations on the same date.
        if (rdoSelecao.isSelected() && cbEmpenho.isSelected() == false) {
            // Part 1 joins the liquidation with INNER JOIN, so an empenho without a liquidation is
            // left out. Part 2 filters on the payment's exercise (P.ID_EXERCICIO), so payments
            // made this year on empenhos from any year are included, over a wider list of types.
            // Part 3 joins the variation to the empenho through V.ANO and filters on
            // V.ID_EXERCICIO. The LEFT JOIN to CONTABIL_EVENTO drops only variations whose event is
            // marked ACERTO_SYRIRIA = 'S'; those with no event row or a null flag stay.
            sql = "SELECT '1' AS ORDEM, E.TIPO_DESPESA, E.DATA, E.ID_EMPENHO, E.NUMERO AS SUB_EMP, E.ID_EXERCICIO, L.VALOR, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, L.DOCUMENTO \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_FORNECEDOR = " + codFornecedor + "\n"
                    + "UNION \n"
                    + "SELECT '2' AS ORDEM, E.TIPO_DESPESA, P.DATA, E.ID_EMPENHO, E.NUMERO as SUB_EMP, E.ID_EXERCICIO, P.VALOR, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, "
                    + "(SELECT max(L.DOCUMENTO) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = P.ID_REGEMPENHO) AS DOCUMENTO \n"
                    + "FROM CONTABIL_PAGAMENTO P \n"
                    + "INNER JOIN  CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'ERA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_FORNECEDOR = " + codFornecedor + "\n"
                    + "UNION \n"
                    + "SELECT '3' AS ORDEM, E.TIPO_DESPESA, V.DATA, E.ID_EMPENHO, E.NUMERO as SUB_EMP, E.ID_EXERCICIO, V.VALOR, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, NULL AS DOCUMENTO \n"
                    + "FROM CONTABIL_VARIACAO V \n"
                    + "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.TIPO_DESPESA = 'EMR' \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_FORNECEDOR = " + codFornecedor + "\n"
                    + "AND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL) \n"                
                    + "ORDER BY 9, 3, 1, 4";
            // rdoSelecao is selected in this branch, so the report gets the raw field text, while
            // the SQL uses the normalized code; for example, " 07" gives 7 in the SQL and " 07" to
            // the report.
            String id_fornecedor = rdoSelecao.isSelected() ? txtCodFornecedor.getText() : null;
            // Here the final argument is false; it is true only in the Empenho / Sub Empenho
            // branch, whose query carries VL_EMP.
            RptRegistroEmpenho rpt = new RptRegistroEmpenho(this, acesso, visualizar, sql, "", "", id_fornecedor, false);
            // visualizar comes straight from the caller: true from Visualizar/F7 and false from
            // Imprimir/F6.
            rpt.exibirRelatorio();

        }
        else if (cbEmpenho.isSelected()) {
            // E.VALOR AS VL_EMP is inserted at position 8, so the supplier columns shift by one
            // and DOCUMENTO becomes column 14. Part 1 LEFT JOINs the liquidation but then keeps
            // only rows with L.VALOR IS NOT NULL, so empenhos without a liquidation drop out. Part
            // 4 adds one row per EMO or EOA empenho of the exercise, carrying its own value. Each
            // part gets the supplier filter only when rdoSelecao is selected; otherwise a space is
            // appended. ORDER BY 3, 14 sorts by date, then document, without grouping by supplier.
            sql = "SELECT '1' AS ORDEM, E.TIPO_DESPESA, E.DATA, E.ID_EMPENHO, E.NUMERO AS SUB_EMP, E.ID_EXERCICIO, L.VALOR, E.VALOR AS VL_EMP, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, L.DOCUMENTO \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND L.VALOR IS NOT NULL "
                    + (rdoSelecao.isSelected() ? ("\nAND E.ID_FORNECEDOR = " + codFornecedor) : " ")
                    + "\nUNION\n"
                    + "SELECT '2' AS ORDEM, E.TIPO_DESPESA, P.DATA, E.ID_EMPENHO, E.NUMERO as SUB_EMP, E.ID_EXERCICIO, P.VALOR, E.VALOR AS VL_EMP, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, "
                    + "(SELECT max(L.DOCUMENTO) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = P.ID_REGEMPENHO) AS DOCUMENTO \n"
                    + "FROM CONTABIL_PAGAMENTO P \n"
                    + "INNER JOIN  CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'ERA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND P.ID_EXERCICIO = " + Global.exercicio
                    + (rdoSelecao.isSelected() ? ("\nAND E.ID_FORNECEDOR = " + codFornecedor) : " ")
                    + "\nUNION \n"
                    + "SELECT '3' AS ORDEM, E.TIPO_DESPESA, V.DATA, E.ID_EMPENHO, E.NUMERO as SUB_EMP, E.ID_EXERCICIO, V.VALOR, E.VALOR AS VL_EMP, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, NULL AS DOCUMENTO\n"
                    + "FROM CONTABIL_VARIACAO V \n"
                    + "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.TIPO_DESPESA = 'EMR' \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND V.ID_EXERCICIO = " + Global.exercicio
                    + (rdoSelecao.isSelected() ? ("\nAND E.ID_FORNECEDOR = " + codFornecedor) : " ")
                    + "\nAND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL) \n"                
                    + "UNION \n"
                    + "SELECT '4' AS ORDEM, E.TIPO_DESPESA, E.DATA, E.ID_EMPENHO, E.NUMERO AS SUB_EMP, E.ID_EXERCICIO, E.VALOR, E.VALOR AS VL_EMP, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO AS NUM_END, F.CPF_CNPJ, NULL AS DOCUMENTO \n"
                    + "FROM CONTABIL_EMPENHO AS E \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"                    
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio
                    + (rdoSelecao.isSelected() ? ("\nAND E.ID_FORNECEDOR = " + codFornecedor) : " ")
                    + "\nORDER BY 3, 14;";

            // This branch runs with either radio selected, so the report gets the code text for a
            // single supplier and null for all of them.
            String id_fornecedor = rdoSelecao.isSelected() ? txtCodFornecedor.getText() : null;
            // Only this branch passes true as the last argument, matching the extra VL_EMP column
            // in its query.
            RptRegistroEmpenho rpt = new RptRegistroEmpenho(this, acesso, visualizar, sql, "", "", id_fornecedor, true);
            rpt.exibirRelatorio();
        }
        else if (rdoTodos.isSelected()) {
            // Same three parts and ordering as the single-supplier query, but with no supplier
            // filter. Part 1 uses a LEFT JOIN with no NOT NULL check, so empenhos without a
            // liquidation still appear, with null VALOR and DOCUMENTO.
            sql = "SELECT '1' AS ORDEM, E.TIPO_DESPESA, E.DATA, E.ID_EMPENHO, E.NUMERO AS SUB_EMP, E.ID_EXERCICIO, L.VALOR, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, L.DOCUMENTO \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "UNION \n"
                    + "SELECT '2' AS ORDEM, E.TIPO_DESPESA, P.DATA, E.ID_EMPENHO, E.NUMERO as SUB_EMP, E.ID_EXERCICIO, P.VALOR, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, "
                    + "(SELECT max(L.DOCUMENTO) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = P.ID_REGEMPENHO) AS DOCUMENTO \n"
                    + "FROM CONTABIL_PAGAMENTO P \n"
                    + "INNER JOIN  CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'ERA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "UNION \n"
                    + "SELECT '3' AS ORDEM, E.TIPO_DESPESA, V.DATA, E.ID_EMPENHO, E.NUMERO as SUB_EMP, E.ID_EXERCICIO, V.VALOR, F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.NUMERO as NUM_END, F.CPF_CNPJ, NULL AS DOCUMENTO \n"
                    + "FROM CONTABIL_VARIACAO V \n"
                    + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO \n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.TIPO_DESPESA = 'EMR' \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL) \n"
                    + "ORDER BY 9, 3, 1, 4";
            // rdoTodos is selected here, so rdoSelecao is not, and the report gets null for the
            // supplier.
            String id_fornecedor = rdoSelecao.isSelected() ? txtCodFornecedor.getText() : null;
            RptRegistroEmpenho rpt = new RptRegistroEmpenho(this, acesso, visualizar, sql, "", "", id_fornecedor, false);
            rpt.exibirRelatorio();
        }
        // Writes the final SQL, including the concatenated supplier code and exercise, to standard
        // output after the report call.
        System.out.println("REGISTRO EMPENHO ---->  "+sql);
        // Runs after exibirRelatorio returns, whichever branch ran.
        fechar();
    }

    /**
     * Trims and parses the code so the SQL gets a plain decimal integer. For example, " 0042 "
     * gives "42"; empty text, letters, or a value beyond the int range such as 3000000000 throw
     * NumberFormatException and give "NULL".
     */
    private String codigoFornecedor()
    {
        try
        {
            return String.valueOf(Integer.parseInt(txtCodFornecedor.getText().trim()));
        }
        catch (NumberFormatException e)
        {
            return "NULL";
        }
    }


    /**
     * Looks the name up in the current orgão through comum.Funcao.buscarNomeFornecedor. A non-null
     * name sets the flag and is returned; null clears the flag and returns "", which the caller
     * writes into the name field.
     */
    private String buscarFornecedor(int id_fornecedor) 
    {
        String saida = comum.Funcao.buscarNomeFornecedor(acesso, contabil.Global.Orgao.id, id_fornecedor);
        if (saida != null) 
        {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    /**
     * Searches by name in the current orgão through comum.Funcao.buscarFornecedor. A result puts
     * its element 0 in the code field and element 1 in the name field; null clears both. setText
     * fires no key events, so filling the code field here does not trigger its key-release lookup.
     */
    private void buscarFornecedor(String nome) 
    {
        String[] fornecedor = comum.Funcao.buscarFornecedor(acesso, contabil.Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) 
        {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);

        } 
        else 
        {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

}
