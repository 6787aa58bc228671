/*
 * Builds and prints a report that lists suppliers (FORNECEDOR) with their CNAE subclasses for the
 * current órgão, from choices the user makes in a Swing dialog. The constructors that take an
 * Acesso build the form, keep the database access, fill the CNAE combo and clear its selection. ok
 * reads the radio buttons, combo and supplier fields and turns them into a WHERE clause and an
 * ORDER BY. It then hands the finished SQL to RptFornecedor for printing or preview. The supplier
 * code and name fields look each other up through Funcao and share the fornecedor_encontrado flag,
 * which decides whether leaving the code field wipes both fields.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.event.KeyEvent;
import java.util.Vector;

import relatorio.tesouraria.RptFornecedor;

/**
 * Subclass of HotkeyDialog whose eventoF5, eventoF6 and eventoF7 hooks are defined at the end of
 * the class. They send the F5, F6 and F7 keys to the same actions as the three buttons, except
 * that F6 and F7 also close the dialog.
 */
public class DlgFornecedor extends HotkeyDialog {

    /**
     * Database access used by every query in this dialog. Only the two constructors that take an
     * Acesso assign it, so it stays null when the dialog is built through the (Window, boolean)
     * constructor alone.
     */
    private Acesso acesso;

    /**
     * Only passes the parent and modality to the superclass and does not call initComponents, so
     * every Swing field stays null until the caller builds the form. The Acesso constructors chain
     * here and then do that work.
     */
    public DlgFornecedor(java.awt.Window parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Opens a non-modal dialog with no parent. The order matters: initComponents must create
     * txtCnae, and acesso must be set, before preencherCnae queries the CNAE table.
     * setSelectedIndex(-1) then leaves the combo blank, so ok applies no CNAE filter until the
     * user picks an item.
     */
    public DlgFornecedor(Acesso acesso) {
        this(null, false);
        initComponents();
        this.acesso = acesso;
        preencherCnae();
        txtCnae.setSelectedIndex(-1);
    }

    /**
     * Construtor de referencia
     *
     * @param acesso
     * @param parent
     */
    public DlgFornecedor(Acesso acesso, java.awt.Window parent) {
        // Same sequence as the parentless constructor, but the dialog is attached to the given
        // window. It is still non-modal, because false is passed as the modal flag.
        this(parent, false);
        initComponents();
        this.acesso = acesso;
        preencherCnae();
        txtCnae.setSelectedIndex(-1);
    }

    /**
     * Shared close path for the Cancelar button and the F5, F6 and F7 hooks.
     */
    private void fechar() {
        dispose();
    }

    /**
     * visualizar is true when called from the Visualizar button or F7 and false from Imprimir or
     * F6, and it is forwarded unchanged to RptFornecedor. The base clause always limits rows to
     * Global.Orgao.id, quoted through Util.quotarStr. The CNAE branch is checked first, so when
     * "Somente o cnae selecionado" is active with an item chosen, any supplier code typed in the
     * form is ignored.
     */
    private void ok(Boolean visualizar) { // Gera a impressão do relatório
        String where = "\nWHERE f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        if (txtCnae.getSelectedItem() != null && rdIndividual.isSelected()) {
            // Keeps the text before the first " - " in the selected item's string form.
            // preencherCnae builds each label as subclass, " - ", description, so a label "A - B"
            // gives "A". That value is placed unquoted into the SUB_CLASSE comparison below.
            String idCnae = txtCnae.getSelectedItem().toString().split(" - ")[0];
            // The id lookup joins suppliers to their CNAEs and does not filter by órgão. The órgão
            // condition already in where still applies when the final report query runs. DISTINCT
            // keeps a supplier linked to the same subclass more than once from adding a repeated
            // OR term.
            String sql = "SELECT DISTINCT f.ID_FORNECEDOR\n"
                    + "FROM FORNECEDOR f\n"
                    + "INNER JOIN FORNECEDOR_CNAE fc ON f.ID_FORNECEDOR = fc.ID_FORNECEDOR\n"
                    + "INNER JOIN CNAE c on c.ID_CNAE = fc.ID_CNAE WHERE c.SUB_CLASSE = " + idCnae;
            // Collects the ids of fornecedores having that subclass and turns them into an OR
            // list. With ids 3 and 8 the result is "AND ( f.ID_FORNECEDOR = 3 OR f.ID_FORNECEDOR =
            // 8)". If no fornecedor has the subclass, a condition matching no row is appended, so
            // the report comes out empty.
            EddyDataSource.Query qry = acesso.newQuery(sql);
            // i counts the ids read so far. The first id opens the group with "AND (" and each
            // later one adds "OR". After the loop, the value of i decides whether the group is
            // closed or the always-false condition is used instead.
            int i = 0;
            while (qry.next()) {
                if (i > 0) {
                    where += "\nOR ";
                }else{
                    where += "\nAND (";
                }
                where += " f.ID_FORNECEDOR = " + qry.getString("ID_FORNECEDOR");
                i++;
            }
            // Agrupa os fornecedores para manter o filtro do órgão
            if (i > 0) {
                where += ")";
            } else {
                where += "\nAND 1 = 0";
            }
        } else if (rdFornecedor.isSelected() && !txtCodFornecedor.getText().toString().equals("")) {
            where += "\nAND f.ID_FORNECEDOR = " + txtCodFornecedor.getText().toString();
        }

        // Defaults for the report call. fornecedor starts empty, so the subtitle is only extended
        // when fornecedor holds text.
        String ord = "";
        String titulo = "RELAÇÃO DE CANAES POR FORNECEDOR";
        String subtitulo = "";
        String sql = "";
        String fornecedor = "";
        // Passed unchanged as the numeric argument that RptFornecedor receives after the subtitle.
        int relatorio1 = 1;

        if (fornecedor.length() > 0) {
            subtitulo += "\nFornecedor: " + fornecedor;
        }

        // buttonGroup makes the two ordering radios exclusive, and rdOrdemFornece starts selected.
        // The final branch is therefore a fallback used only when neither radio is selected, and
        // it orders by PRINCIPAL alone. Every option sorts fc.PRINCIPAL descending, so within each
        // supplier or CNAE the rows with the higher PRINCIPAL value come first.
        if (this.rdOrdemFornece.isSelected()) {
            ord = " ORDER BY f.ID_FORNECEDOR DESC,fc.PRINCIPAL DESC";
        } else if (this.rdOrdemCnae.isSelected()) {
            ord += " ORDER BY c.ID_CNAE DESC,fc.PRINCIPAL DESC";
        } else {
            ord += " ORDER BY fc.PRINCIPAL DESC";
        }

        // where begins with a newline and ord begins with a space, so both can be appended
        // straight after the last join. For example, supplier 5 picked by code with supplier
        // ordering gives "...fc.ID_CNAE \nWHERE f.ID_ORGAO = <quoted id>\nAND f.ID_FORNECEDOR = 5
        // ORDER BY f.ID_FORNECEDOR DESC,fc.PRINCIPAL DESC". The columns are aliased CNAE and
        // DESCRICAO for the report.
        sql = "SELECT DISTINCT f.NOME,f.CPF_CNPJ,f.E_MAIL,c.SUB_CLASSE CNAE, c.SUB_CLASSE_DESCRICAO DESCRICAO,fc.PRINCIPAL\n"
                + "FROM FORNECEDOR f\n"
                + "INNER JOIN FORNECEDOR_CNAE fc ON f.ID_FORNECEDOR = fc.ID_FORNECEDOR\n"
                + "INNER JOIN CNAE c on c.ID_CNAE = fc.ID_CNAE " + where + ord;

        System.out.println(sql);

        // The report receives the finished SQL, title, subtitle, visualizar flag and this dialog.
        // Display is triggered right after construction through exibirRelatorio.
        RptFornecedor rpt = new RptFornecedor(acesso, visualizar, sql, titulo, subtitulo, relatorio1, this);
        rpt.exibirRelatorio();
    }

    /**
     * Looks up the supplier name for a numeric code within the current órgão. A non-null name sets
     * fornecedor_encontrado to true and is returned. A null result sets the flag to false and
     * returns an empty string, so the caller can put the result straight into txtFornecedor.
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
     * Searches by name text within the current órgão, passing the "Fornecedores similares" caption
     * and false through to Funcao. A returned array fills the code field from index 0 and the name
     * field from index 1. A null result clears both fields and sets fornecedor_encontrado to
     * false.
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

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Each ButtonGroup lets only one of its radio buttons be selected at a time. buttonGroup
        // holds the two ordering options, GroupConta holds "all CNAEs" versus the selected CNAE,
        // and buttonGroup1 holds "all suppliers" versus the selected supplier.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupTipo = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        GroupConta = new javax.swing.ButtonGroup();
        GroupVencimento = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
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
        rdOrdemFornece = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        jSeparator7 = new javax.swing.JSeparator();
        rdGeral = new javax.swing.JRadioButton();
        rdIndividual = new javax.swing.JRadioButton();
        txtCnae = new javax.swing.JComboBox<CampoValor>();
        rdOrdemCnae = new javax.swing.JRadioButton();
        jSeparator10 = new javax.swing.JSeparator();
        rdFornecedorGeral = new javax.swing.JRadioButton();
        rdFornecedor = new javax.swing.JRadioButton();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();

        // Closing the window with the title-bar button disposes the dialog, the same end result as
        // fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("FORNECEDOR");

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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 153, Short.MAX_VALUE)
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
        // The header with the title and icon goes NORTH, the button strip SOUTH and the options
        // panel CENTER of the content pane.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only delegates to a handler: Cancelar to fechar, Imprimir to ok(false) and
        // Visualizar to ok(true). Unlike the F6 and F7 hooks, Imprimir and Visualizar leave the
        // dialog open.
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
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(116, Short.MAX_VALUE)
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
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        rdOrdemFornece.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdOrdemFornece);
        rdOrdemFornece.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // rdOrdemFornece, rdGeral and rdFornecedorGeral start selected. The default report
        // therefore covers every CNAE and every supplier of the órgão, ordered by supplier id.
        rdOrdemFornece.setSelected(true);
        rdOrdemFornece.setText("Ordem de fornecedores");
        rdOrdemFornece.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdGeral.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdGeral);
        rdGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdGeral.setSelected(true);
        rdGeral.setText("Todos os Cnaes");
        rdGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdGeral.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdGeralFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdGeralFocusLost(evt);
            }
        });

        rdIndividual.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdIndividual);
        rdIndividual.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdIndividual.setText("Somente o cnae selecionado");
        rdIndividual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdIndividual.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdIndividualFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdIndividualFocusLost(evt);
            }
        });

        txtCnae.setBackground(new java.awt.Color(250, 250, 250));
        txtCnae.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        rdOrdemCnae.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdOrdemCnae);
        rdOrdemCnae.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdOrdemCnae.setText("Ordem de cnae");
        rdOrdemCnae.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        buttonGroup1.add(rdFornecedorGeral);
        rdFornecedorGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdFornecedorGeral.setSelected(true);
        rdFornecedorGeral.setText("Todos os fornecedores");
        rdFornecedorGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFornecedorGeral.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdFornecedorGeral.setOpaque(false);

        buttonGroup1.add(rdFornecedor);
        rdFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdFornecedor.setText("Somente o fornecedor selecionado");
        rdFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFornecedor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdFornecedor.setOpaque(false);

        // The code field accepts whole numbers only, with an empty decimal format. Its component
        // name is set to "ID_FORNECEDOR".
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Two listeners work together here. Each key release runs a lookup by code and updates
        // fornecedor_encontrado. Focus-lost then uses that flag to decide whether to keep or wipe
        // the fields.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }

        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Leaving the name field runs the name search, which overwrites or clears both the code
        // and name fields.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5)
            .add(jSeparator7)
            .add(jSeparator10)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtCnae, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor))))
                    .add(rdIndividual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(rdOrdemFornece, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 86, Short.MAX_VALUE)
                            .add(rdOrdemCnae, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 155, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(rdFornecedorGeral)
                                .add(rdFornecedor)
                                .add(rdGeral))
                            .add(0, 0, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdOrdemFornece)
                    .add(rdOrdemCnae))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(rdGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdIndividual)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCnae, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFornecedorGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the three panels laid out above.
        pack();
    }//GEN-END:initComponents

    /**
     * Preview path: ok(true) builds the same SQL as printing and only changes the flag given to
     * the report.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Runs on every key release, so the name follows the code as it is typed. A failed lookup
     * clears the name. Non-integer text, such as an empty field after backspacing, also clears the
     * name, but it does not touch fornecedor_encontrado, which keeps the result of the last
     * lookup.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    /**
     * Wipes both fields when the last lookup failed, so an unmatched code is not left in the form.
     * For example, typing 999 with no matching supplier sets the flag to false, and tabbing out
     * clears both the code and the name.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void rdIndividualFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rdIndividualFocusLost
    }//GEN-LAST:event_rdIndividualFocusLost

    private void rdIndividualFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rdIndividualFocusGained
    }//GEN-LAST:event_rdIndividualFocusGained

    private void rdGeralFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rdGeralFocusLost
    }//GEN-LAST:event_rdGeralFocusLost

    private void rdGeralFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rdGeralFocusGained
    }//GEN-LAST:event_rdGeralFocusGained
    private int n_tent = 0;
    /**
     * Holds the result of the latest lookup made by either buscarFornecedor overload. It starts
     * false, so leaving the code field before any lookup has run clears both fields.
     */
    private boolean fornecedor_encontrado = false;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupConta;
    private javax.swing.ButtonGroup GroupOpcao;
    private javax.swing.ButtonGroup GroupTipo;
    private javax.swing.ButtonGroup GroupVencimento;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdFornecedor;
    private javax.swing.JRadioButton rdFornecedorGeral;
    private javax.swing.JRadioButton rdGeral;
    private javax.swing.JRadioButton rdIndividual;
    private javax.swing.JRadioButton rdOrdemCnae;
    private javax.swing.JRadioButton rdOrdemFornece;
    private javax.swing.JComboBox<CampoValor> txtCnae;
    private componente.EddyNumericField txtCodFornecedor;
    private javax.swing.JTextField txtFornecedor;
    // End of variables declaration//GEN-END:variables

    protected void eventoF5() {
        // F5 behaves like the Cancelar button.
        fechar();
    }

    /**
     * Unlike the Imprimir button, F6 disposes the dialog first and then builds and prints the
     * report. ok still reads the selections held by the disposed dialog's components.
     */
    protected void eventoF6() {
        this.fechar();
        this.ok(false);
    }

    @Override
    protected void eventoF7() {
        // Same sequence as F6, but the report is opened as a preview because true is passed to ok.
        this.fechar();
        this.ok(true);
    }

    /**
     * Public, so callers can reload the combo at any time. It empties the combo first, so repeated
     * calls do not duplicate items. Every CNAE row is loaded with no órgão filter, in the order
     * the query returns them. getMatrizPura fills v with one Object[] per row.
     */
    public void preencherCnae() {
        txtCnae.removeAllItems();
        String sql = "SELECT r.SUB_CLASSE,\n"
                + "r.SUB_CLASSE_DESCRICAO\n"
                + "FROM CNAE r";
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        // Index 0 is SUB_CLASSE and index 1 is SUB_CLASSE_DESCRICAO, matching the SELECT column
        // order. Each item is labelled "subclass - description" and carries the subclass text as
        // its value. The " - " separator is what ok splits on to recover the subclass.
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(Util.extrairStr(lin[0]) + " - " + Util.extrairStr(lin[1]), lin[0].toString());
            txtCnae.addItem(cv);
        }
    }
}
