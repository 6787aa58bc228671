/*
 * Dialog that asks for a month and a supplier, builds a SQL query over that supplier's payments in
 * the chosen month, and hands it to RptRepasseFinanceiro to print or preview. The two supplier
 * fields work as linked lookups: typing a code fills in the name, and leaving the name field runs
 * a search by name that fills both fields. Both lookups set the shared fornecedor_encontrado flag,
 * and leaving the code field clears both fields when that flag is false. The three buttons and the
 * F5, F6 and F7 hotkeys all lead to either fechar or ok, and ok closes the dialog once the report
 * has been shown.
 */
package contabil;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

import relatorio.tesouraria.RptRepasseFinanceiro;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks so the function
 * keys do the same as the buttons whose labels name them.
 */
public class DlgRepasseFinanceiro extends HotkeyDialog {
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JComboBox comboMes;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Supplier code entered by the user; its text is what ok checks and puts into the SQL filter.
     */
    private EddyNumericField txtCodFornecedor;
    /**
     * Supplier name, filled by the lookups and shown in the report header.
     */
    private JTextField txtFornecedor;
    
    /**
     * Builds three regions on the content pane: a header in the north, the button bar in the south
     * and the form body in the centre. The final pack() sizes the dialog to the components'
     * preferred sizes, so centralizar must run after this method.
     */
    private void initComponents() {
        
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jLabel4 = new JLabel();
        comboMes = new JComboBox<>();
        jLabel5 = new JLabel();

        // Closing the window disposes it, which is the same as what fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("REPASSE FINANCEIRO");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is read from /img on the classpath, so that image has to be packaged with the
        // application.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The stretchable gap of at least 171 pixels pushes the icon to the right edge while the
        // title and subtitle stay on the left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 171, Short.MAX_VALUE)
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
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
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
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap of at least 109 pixels grows with the width, which keeps the three
        // buttons right-aligned above the full-width separator.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(109, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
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

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Restricts the field to whole numbers, since ok and the key handler read its text as an
        // integer supplier id.
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // On focus loss the field is wiped if the last lookup did not find a supplier, so ok never
        // runs with a code left over from a failed search.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // The name lookup runs on every key release, so the name field follows the code as it is
        // typed.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Leaving the name field starts a search by the typed text, which replaces or clears both
        // supplier fields.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel4.setText("Selecione o fornecedor");

        comboMes.setBackground(new java.awt.Color(254, 254, 254));
        comboMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The order of the months matters: ok turns the selected index into a month number by
        // adding one, so MARÇO at index 2 filters on month 3.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel5.setText("Selecione o mês");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(comboMes, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical order is separator, month label and combo, then supplier label, then the code
        // and name fields on one baseline row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(comboMes, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs on every focus loss, even if the text did not change; the search result overwrites both
     * fields.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * For integer text the name comes from the code lookup, which also sets fornecedor_encontrado;
     * an unknown code yields an empty name. Any other text only blanks the name field.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if(Util.isInteger(txtCodFornecedor.getText()))
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        else
            txtFornecedor.setText("");
    }

    /**
     * Depends on the flag left by the latest lookup: typing 12 for an unknown supplier sets it
     * false, so tabbing out clears both fields.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if(!fornecedor_encontrado){
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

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
     * F5 closes the dialog, like the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints directly, like the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Set by both buscarFornecedor overloads and read only by txtCodFornecedorFocusLost.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Passed to the supplier lookups and to the report.
     */
    private Acesso acesso;
    
    /**
     * Only calls the superclass. This constructor does not build the components, so a dialog made
     * through it alone has none of its fields.
     */
    public DlgRepasseFinanceiro(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Creates a non-modal dialog with no parent owner. acesso is stored before the listeners can
     * run, and centralizar comes after initComponents so the packed size is known.
     */
    public DlgRepasseFinanceiro(Acesso acesso) {
        this(null, false);
        this.acesso = acesso;
        initComponents();
        centralizar();
    }
    
    private void fechar(){        
        dispose();
    }
    
    /**
     * Checks the input, builds the query, shows the report and then disposes the dialog;
     * visualizar is true for preview and false for direct printing.
     */
    private void ok(boolean visualizar) {

        // Only an empty code is rejected. The name field is not checked, and a code that matches
        // no supplier has already been wiped on focus loss.
        if(txtCodFornecedor.getText().equals("")){
            Util.mensagemAlerta("Informe o fornecedor");
            return;
        }
        
        // Selects payments joined to their commitment and expense record. U is the parent of the
        // expense record's unit EX, through EX.ID_PARENTE, so ID_UNIDADE reports the parent unit.
        // Because the WHERE clause tests E's columns, payments without a matching commitment are
        // dropped even though the join is LEFT. Rows are limited to commitment types EMO and SEO,
        // to the current organ and exercise in Global, and to the chosen supplier and month. They
        // are ordered by date, commitment id and number.
        String sql = "SELECT P.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, P.VALOR, FH.ID_APLICACAO, U.ID_UNIDADE\n" +
        "FROM CONTABIL_PAGAMENTO P \n" +
        "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
        "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
        "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
        "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"+
        "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') \n" +
        "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
        "AND E.ID_EXERCICIO = " + Global.exercicio + "\n" +
        "AND E.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText()) + "\n" +
        "AND EXTRACT(MONTH FROM P.DATA) = " + (comboMes.getSelectedIndex()+1)+"\n"+
        "ORDER BY 1, 2, 3";

        // These two header lines are passed to the report as given, using the code and name
        // currently in the fields.
        String codigo = "CÓDIGO: "+txtCodFornecedor.getText();
        String fornecedor = "RAZÃO SOCIAL: "+txtFornecedor.getText();
        
        // The report receives the finished SQL string and runs it itself; visualizar chooses
        // preview or print.
        RptRepasseFinanceiro rpt = new RptRepasseFinanceiro(this, acesso, visualizar, sql, codigo, fornecedor);
           
        rpt.exibirRelatorio();

        // The dialog is closed after exibirRelatorio returns, so each dialog produces only one
        // report.
        fechar();
    }

    /**
     * Looks up the name for a supplier code in the current organ. A null result counts as not
     * found and is turned into an empty string, so callers can put the result straight into the
     * name field.
     */
    private String buscarFornecedor(int id_fornecedor){
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

        if (saida != null){
            fornecedor_encontrado = true;
            return saida;
        }else{
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by name in the current organ. A non-null result gives the code at index 0 and the
     * name at index 1, and both fill the fields. A null result clears both fields and marks the
     * supplier as not found.
     */
    private void buscarFornecedor(String nome){
        String [] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null){
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        }else{
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }
}
