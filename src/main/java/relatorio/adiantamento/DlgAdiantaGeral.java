/*
 * Builds a modal dialog that collects filters for a listing of CONTABIL_ADIANTAMENTO rows, each
 * joined to its empenho, supplier, expense ficha and despesa, and passes the finished SQL to a
 * report class. The Acesso constructor builds the widgets, loads the unit combo and centres the
 * dialog. The buttons and the F5/F6 keys then lead to fechar or to ok. ok assembles the
 * organ/exercise base filter, the date and ficha clauses, the supplier and unit filters and the
 * ordering, then hands the query to RptAdiantaEfetivadoListagem or RptAdiantaListagem depending on
 * valor_efetivado. The two supplier fields share the fornecedor_encontrado flag, so each lookup
 * decides whether the next focus loss wipes them.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Keyboard shortcuts come from HotkeyDialog. eventoF5 and eventoF6 below send those keys to the
 * same actions as the Cancelar and Imprimir buttons.
 */
public class DlgAdiantaGeral extends HotkeyDialog {

    /**
     * Holds the text the constructor writes into labTitulo, replacing the "IMPRIMIR" that
     * initComponents put there.
     */
    private String titulo;
    /**
     * Database access used by preencherUnidade, buscarDataFicha, both supplier lookups and the
     * report classes. Only the Acesso constructor sets it; the (Frame, boolean) constructor leaves
     * it null.
     */
    private Acesso acesso;

    /**
     * Lays out three regions: a header panel at NORTH, the button bar at SOUTH and the filter form
     * in pnlCorpo at CENTER. GroupOrdem holds the four ordering radios with rbProcesso
     * preselected, so exactly one ordering is always chosen. rbPeriodo, rbFichaDespesa, rdSelecao
     * and ckFornecedor belong to no group, so they act as independent toggles, and period and
     * ficha can both be on at once.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        txtFichaDespesa = new javax.swing.JTextField();
        jRadioButton1 = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        btnCancelar2 = new javax.swing.JButton();
        btnImprimir1 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator5 = new javax.swing.JSeparator();
        txtUnidade = new javax.swing.JComboBox<>();
        rdSelecao = new javax.swing.JRadioButton();
        ckFornecedor = new javax.swing.JCheckBox();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        rbProcesso = new javax.swing.JRadioButton();
        rbFornec = new javax.swing.JRadioButton();
        rbInicial = new javax.swing.JRadioButton();
        rbVencimento = new javax.swing.JRadioButton();
        rbPeriodo = new javax.swing.JRadioButton();
        jSeparator6 = new JSeparator();
        rbFichaDespesa = new javax.swing.JRadioButton();
        txtFIchaDespesa = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtFIchaDespesa1 = new javax.swing.JTextField();

        txtFichaDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N

        jRadioButton1.setText("jRadioButton1");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo)
                                        .add(jLabel2))
                                .addPreferredGap(LayoutStyle.RELATED, 127, Short.MAX_VALUE)
                                .add(jLabel6)
                                .addContainerGap())
                        .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(labTitulo)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel2))
                                        .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(3, 3, 3)
                                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancelar, Imprimir and Visualizar reach fechar, ok(false) and ok(true) through the three
        // handlers further down.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {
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
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel5Layout.createSequentialGroup()
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)

                                .add(jPanel5Layout.createSequentialGroup()
                                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, 203, Short.MAX_VALUE))

                                .add(jPanel5Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(btnImprimir1)
                                        .addPreferredGap(LayoutStyle.RELATED)))
                                .add(btnVisualizar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar2)
                                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel5Layout.createSequentialGroup()
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jPanel5Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(btnCancelar2)
                                                        .add(btnVisualizar)
                                                        .add(btnImprimir1))))
                                .addContainerGap(14, Short.MAX_VALUE))
        );

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Under this mask, ok and buscarDataFicha treat the text "  /  /    " as a blank date and
        // then fill the range themselves.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        txtUnidade.setBackground(new java.awt.Color(250, 250, 250));
        txtUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N



        rdSelecao.setBackground(new java.awt.Color(255, 255, 255));
        rdSelecao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSelecao.setText("Somente a unidade selecionada:");
        rdSelecao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        ckFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFornecedor.setText("Favorecido:");
        ckFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Only integers are accepted here. The raw text of this field is appended directly into
        // the supplier filter that ok builds.
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // On focus loss both supplier fields are cleared unless the last lookup set
        // fornecedor_encontrado.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Each key release re-resolves the typed code into a name, so the name field follows the
        // code as it is typed.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Leaving the name field starts a search by name, which can fill in the code.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        rbProcesso.setBackground(new java.awt.Color(255, 255, 255));
        // The four ordering radios share GroupOrdem, so selecting one clears the others; ok checks
        // them one by one to pick its ORDER BY.
        GroupOrdem.add(rbProcesso);
        rbProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rbProcesso.setSelected(true);
        rbProcesso.setText("Ordem de Processo");
        rbProcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbFornec.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbFornec);
        rbFornec.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rbFornec.setText("Ordem de Favorecido");
        rbFornec.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbInicial.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbInicial);
        rbInicial.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rbInicial.setText("Ordem de Data Inicial");
        rbInicial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbVencimento.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbVencimento);
        rbVencimento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rbVencimento.setText("Ordem de Vencimento");
        rbVencimento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // rbPeriodo is not in any group. ok combines it freely with rbFichaDespesa when choosing
        // which validation and report flag to use.
        rbPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        rbPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rbPeriodo.setText("Período:");
        rbPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbFichaDespesa.setBackground(new java.awt.Color(255, 255, 255));
        rbFichaDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rbFichaDespesa.setText("Ficha de Despesa:");
        rbFichaDespesa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFIchaDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        txtFIchaDespesa1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N

        // Rows from top to bottom: period dates, separator, ficha range, unit option and combo,
        // supplier check and code/name fields, separator, then the two columns of ordering radios.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator5)
                        .add(jSeparator6)

                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                .add(17, 17, 17)
                                                .add(txtUnidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(rbFornec)
                                                                        .add(rbProcesso))
                                                                .add(30, 30, 30)
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(rbVencimento)
                                                                        .add(rbInicial)))
                                                        .add(ckFornecedor)
                                                        .add(rdSelecao)

                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(25, 25, 25)
                                                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 331, GroupLayout.PREFERRED_SIZE))

                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(rbPeriodo)
                                                                .add(63, 63, 63)
                                                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                                                .add(2, 2, 2)
                                                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))

                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(rbFichaDespesa)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtFIchaDespesa, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                                                .add(2, 2, 2)
                                                                .add(txtFIchaDespesa1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)))
                                                .add(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(rbPeriodo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, Short.MAX_VALUE)
                                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rbFichaDespesa)
                                        .add(txtFIchaDespesa, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(txtFIchaDespesa1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .add(16, 16, 16)

                                .add(rdSelecao)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtUnidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(ckFornecedor)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .add(27, 27, 27)
                                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rbProcesso)
                                        .add(rbInicial, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rbFornec)
                                        .add(rbVencimento, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack fixes the preferred size before the constructor calls centralizar, so the centring
        // uses the final dimensions.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        // false sends the report straight to print; the Visualizar handler below passes true for a
        // preview.
        ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * fornecedor_encontrado reflects the most recent lookup, by code or by name. When that lookup
     * failed, both fields are cleared together so code and name never disagree.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Typing "12" runs a lookup for 1 and then for 12. Each call to buscarFornecedor(int) also
     * resets fornecedor_encontrado. Empty or non-numeric text skips the query, clears the name and
     * leaves the flag as the previous lookup set it.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    /**
     * Searches by the typed text with the title "Fornecedores similares". The overload below fills
     * both fields on a match or clears both otherwise.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints directly, the same as the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Fills txtUnidade with units of TIPO_UNIDADE 'E' in the current Global.exercicio, ordered by
     * id. Each entry shows the id masked as ##.##.## plus the name, and keeps the raw id as the
     * CampoValor id. ok reads that raw id back with getId for its FD.ID_UNIDADE filter.
     */
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME "
                + "FROM CONTABIL_UNIDADE "
                + "WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = " + Global.exercicio + " "
                + "ORDER BY ID_UNIDADE";
        // Each element is an Object[] row whose columns follow the SELECT order: item[0] is
        // ID_UNIDADE and item[1] is NOME.
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
    }
    /**
     * Shared by both supplier lookups and the code field's focus handler. Starting false means
     * leaving the code field before any lookup clears it.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Chooses the report class in ok: true selects RptAdiantaEfetivadoListagem, false selects
     * RptAdiantaListagem. It must be set through setValor_efetivado before the user triggers ok.
     */
    private boolean valor_efetivado = false;

    /**
     * Only calls the superclass. It neither creates widgets nor sets acesso, so every other method
     * needs the Acesso constructor to have run.
     */
    public DlgAdiantaGeral(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters. initComponents must create labTitulo and txtUnidade before they are used,
     * acesso must be set before preencherUnidade queries with it, and centralizar runs last.
     */
    public DlgAdiantaGeral(Acesso acesso) {
        this(null, true);
        this.initComponents();
        this.acesso = acesso;
        labTitulo.setText(titulo);
        preencherUnidade();
        centralizar();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Checks both dates with Util.isDate, alerts on the first invalid one and returns false. ok
     * calls it only on the branches where the ficha option is off.
     */
    public boolean podeimprimir() {
        if (!Util.isDate(txtData1.getText())) {
            Util.mensagemAlerta("Data inicial inválida!");
            return false;
        }
        if (!Util.isDate(txtData2.getText())) {
            Util.mensagemAlerta("Data final inválida!");
            return false;
        }
        return true;
    }

    /**
     * Fills the date fields with the earliest and latest A.DATA of the matching advances. With
     * both dates blank, it first writes 01/01/Y and 31/12/Y for exercise Y and searches inside
     * that year. Otherwise it searches the ficha range. That query has no organ or exercise
     * filter.
     */
    public void buscarDataFicha() {
        String where = "";

        // Blank means both fields still show the empty mask. A single filled date sends control to
        // the ficha branch instead.
        if (txtData1.getText().equals("  /  /    ")
                && txtData2.getText().equals("  /  /    ")) {
            txtData1.setText("01/01/" + Global.exercicio);
            txtData2.setText("31/12/" + Global.exercicio);
            where = "WHERE A.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

        } else {
            // Both ficha fields must parse. If either is empty or non-numeric, an error is shown
            // and the dates are left as they were.
            Integer fichaInicial = lerFicha(txtFIchaDespesa);
            Integer fichaFinal = lerFicha(txtFIchaDespesa1);
            if (fichaInicial == null || fichaFinal == null) {
                Util.mensagemErro("Erro ao obter data de adiantamento.");
                return;
            }
            where = "WHERE FD.ID_FICHA BETWEEN " + fichaInicial + "\n"
                    + "AND " + fichaFinal;


        }

        // MIN and MAX over the joined rows yield a single row. The INNER JOINs mean advances
        // without an empenho, ficha or despesa never count toward the range.
        String sql
                = " SELECT MIN(A.DATA) AS DATA_INICIO, MAX(A.DATA) AS DATA_TERMINO\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR\n"
                + "AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA\n"
                + "AND FD.ID_ORGAO = A.ID_ORGAO AND FD.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + where;
        System.out.println(sql);
        ResultSet qry = acesso.getQuery(sql);
        try {
            // Only the first row is read, which is enough for the aggregate result.
            qry.next();
            txtData1.setText(Util.parseSqlToBrDate(qry.getDate("DATA_INICIO")));
            txtData2.setText(Util.parseSqlToBrDate(qry.getDate("DATA_TERMINO")));

        } catch (Exception ex) {
            Util.mensagemErro("Erro ao obter data de adiantamento.");
        }

    }

    /**
     * Validates the ficha input, makes sure both dates hold values, builds where (organ and
     * exercise), cmd (date, ficha, supplier and unit filters) and ord, then opens one report and
     * closes the dialog. Every early return leaves the dialog open with nothing printed.
     */
    private void ok(Boolean visualizar) {
        // Period chosen with no dates typed: the range is taken from buscarDataFicha, which writes
        // the year bounds and then the found dates into the fields.
        if (rbPeriodo.isSelected() && txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")) {
            buscarDataFicha();

        }

        // With the ficha option on, both ficha fields are required before anything else runs.
        if (rbFichaDespesa.isSelected() && (txtFIchaDespesa.getText().equals("") || txtFIchaDespesa1.getText().equals("")) && rbFichaDespesa.isSelected()) {
            Util.mensagemAlerta("Informe a ficha");
            return;
        }

        if (rbPeriodo.isSelected() && rbFichaDespesa.isSelected()) {
            if (rbPeriodo.isSelected() && (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))) {
                buscarDataFicha();
                return;
            } else if (rbFichaDespesa.isSelected() && (txtFIchaDespesa.getText().equals("") || txtFIchaDespesa1.getText().equals("")) && rbFichaDespesa.isSelected()) {
                buscarDataFicha();
                return;
            }
        }


        String cmd = "";
        // Base filter shared by every report: the current organ, quoted as text, and the current
        // exercise.
        String where = "WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND A.ID_EXERCICIO = " + Global.exercicio + "\n";
        // Makes sure both dates hold values before the date clause below reads them. Both blank
        // gives the year bounds and their data; one blank goes through the ficha range instead.
        if ((!rbPeriodo.isSelected() || !rbPeriodo.isSelected())
                && (txtData1.getText().equals("  /  /    ") || txtData2.getText().equals("  /  /    "))) {
            buscarDataFicha();
        }
        // With Global.alterarDtAdiantamento on, an advance must be released strictly after the
        // start date and accounted for strictly before the end date, so a release on the start day
        // itself is left out. Otherwise A.DATA is matched inclusively with BETWEEN.
        if (Global.alterarDtAdiantamento) {
            cmd = "AND (A.DT_LIBERACAO > " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND A.DT_PRESTACAO < " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + ")";
        } else {
            cmd = "AND A.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

        }

        // The range is added when the ficha option is on with a starting ficha, or whenever the
        // ending ficha field has text. Both ends must parse as integers, or the alert stops the
        // report.
        if ((rbFichaDespesa.isSelected() && !txtFIchaDespesa.getText().equals("")) || !txtFIchaDespesa1.getText().equals("")) {
            Integer fichaInicial = lerFicha(txtFIchaDespesa);
            Integer fichaFinal = lerFicha(txtFIchaDespesa1);
            if (fichaInicial == null || fichaFinal == null) {
                Util.mensagemAlerta("Ficha inválida!");
                return;
            }
            cmd += "\nAND FD.ID_FICHA BETWEEN " + fichaInicial + " AND " + fichaFinal + "\n";
        }

        String ord = "", sql = "";

        // Column 5 is A.DATA, 7 is A.DT_VENCIMENTO and 11 is A.ID_ADIANTAMENTO. The positional
        // ORDER BY clauses below depend on this column order. FORNECEDOR is LEFT JOINed, so its
        // columns can be null.
        sql = "SELECT F.NOME AS RESPONSAVEL, F.CPF_CNPJ, F.ID_TIPO, D.ID_DESPESA, A.DATA,\n"
                + "A.DT_TERMINO, A.DT_VENCIMENTO, A.MOTIVO, A.OBS, A.VALOR, A.ID_ADIANTAMENTO, E.ID_EMPENHO, a.dt_liberacao, a.dt_prestacao, FD.ID_FICHA, a.BENEFICIARIO, \n"
                + "a.DT_PARTIDA, a.DT_RETORNO, a.DESTINO, a.VL_DEVOLUCAO, A.ID_REGEMPENHO,\n"
                + "A.ID_EXERCICIO, A.ID_ORGAO\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR\n"
                + "AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA\n"
                + "AND FD.ID_ORGAO = A.ID_ORGAO AND FD.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n";
        // ORDER BY 11 sorts by advance id. It stays only if no ordering radio is selected.
        ord = "ORDER BY 11";
        System.out.println(sql + where + cmd + ord);

        // The supplier filter uses the code field text as typed; an empty code with the box ticked
        // leaves the clause without a value.
        if (ckFornecedor.isSelected()) {
            cmd += "\nAND F.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        }
        if (ckFornecedor.isSelected()) {
            cmd += "\nAND F.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        }

        // Each ordering resets ord before appending, so the last selected radio decides.
        // GroupOrdem lets only one be selected.
        if (rbProcesso.isSelected()) {
            ord = "";
            // Sorts by empenho, then release date, then advance id (column 11).
            ord += "\nORDER BY e.id_empenho,a.dt_liberacao,11\n";
        }
        if (rbFornec.isSelected()) {
            ord = "";
            ord += "\nORDER BY a.beneficiario,a.dt_liberacao\n";
        }
        if (rbInicial.isSelected()) {
            ord = "";
            // Sorts by advance date, then release date, then column 5, which is that same A.DATA.
            ord += "\nORDER BY a.data,a.dt_liberacao,5\n";
        }
        if (rbVencimento.isSelected()) {
            ord = "";
            // Sorts by due date, then release date, then column 7, which is A.DT_VENCIMENTO.
            ord += "\nORDER BY a.dt_vencimento,a.dt_liberacao,7\n";
        }

        String nome_unidade = "";

        // With the unit option on, an empty selection ends ok silently. Otherwise the filter uses
        // the raw unit id, and the combo's display text becomes the report's unit heading.
        if (rdSelecao.isSelected()) {
            if (txtUnidade.getSelectedIndex() == -1) {
                return;
            }
            cmd += " AND FD.ID_UNIDADE = "
                    + Util.quotarStr(((CampoValor) txtUnidade.getSelectedItem()).getId()) + '\n';
            nome_unidade = txtUnidade.getSelectedItem().toString();
        } else {
            nome_unidade = "TODAS AS UNIDADES";
        }
        System.out.println(cmd);
        // Heading text such as "dd/mm/yyyy À dd/mm/yyyy", taken from the fields after any
        // automatic filling above.
        String periodo = txtData1.getText() + " À " + txtData2.getText();

        // The two conditions in each branch reduce to "ficha off" and "ficha on", so exactly one
        // report is built. Ficha off validates the dates with podeimprimir and passes false; ficha
        // on skips that check and passes true. Both ficha texts go along as typed.
        if (valor_efetivado) {
            if ((rbPeriodo.isSelected() && !rbFichaDespesa.isSelected())
                    || (!rbFichaDespesa.isSelected() && !rbPeriodo.isSelected())) {
                if (podeimprimir()) {
                    System.out.println(sql + where + cmd + ord);
                    RptAdiantaEfetivadoListagem rpt = new RptAdiantaEfetivadoListagem(acesso, visualizar, sql + where + cmd + ord, periodo, nome_unidade, this, txtFIchaDespesa.getText(), txtFIchaDespesa1.getText(), false);
                    rpt.exibirRelatorio();
                    // Closing right after exibirRelatorio means each confirmation produces at most
                    // one report.
                    fechar();
                }

            }

            if ((!rbPeriodo.isSelected() && rbFichaDespesa.isSelected())
                    || (rbFichaDespesa.isSelected() && rbPeriodo.isSelected())) {
                System.out.println(sql + where + cmd + ord);
                RptAdiantaEfetivadoListagem rpt = new RptAdiantaEfetivadoListagem(acesso, visualizar, sql + where + cmd + ord, periodo, nome_unidade, this, txtFIchaDespesa.getText(), txtFIchaDespesa1.getText(), true);
                rpt.exibirRelatorio();
                fechar();
            }

        } else {
            if ((rbPeriodo.isSelected() && !rbFichaDespesa.isSelected())
                    || (!rbFichaDespesa.isSelected() && !rbPeriodo.isSelected())) {
                if (podeimprimir()) {
                    System.out.println(sql + where + cmd + ord);
                    RptAdiantaListagem rpt = new RptAdiantaListagem(acesso, visualizar, sql + where + cmd + ord, periodo, nome_unidade, this, txtFIchaDespesa.getText(), txtFIchaDespesa1.getText(), false);
                    rpt.exibirRelatorio();
                    fechar();
                }

            }

            if ((!rbPeriodo.isSelected() && rbFichaDespesa.isSelected())
                    || (rbFichaDespesa.isSelected() && rbPeriodo.isSelected())) {
                System.out.println(sql + where + cmd + ord);
                RptAdiantaListagem rpt = new RptAdiantaListagem(acesso, visualizar, sql + where + cmd + ord, periodo, nome_unidade, this, txtFIchaDespesa.getText(), txtFIchaDespesa1.getText(), true);
                rpt.exibirRelatorio();
                fechar();
            }
        }


    }

    /**
     * Trims and parses the field: " 15 " gives 15, while "" or "1a" gives null, which callers
     * treat as invalid.
     */
    private Integer lerFicha(javax.swing.JTextField campo) {
        try {
            return Integer.valueOf(campo.getText().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Looks up the name by code in the current organ. It returns the name and sets
     * fornecedor_encontrado, or returns "" and clears the flag when nothing is found.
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
     * On a match, element 0 is written as the code and element 1 as the name. A null result clears
     * both fields and the flag.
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
     * Switches ok between the two report classes. Callers set it after construction and before the
     * user confirms.
     */
    public void setValor_efetivado(boolean valor_efetivado) {
        this.valor_efetivado = valor_efetivado;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    /**
     * Holds the four ordering radios; its selection decides ord in ok.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox ckFornecedor;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbFichaDespesa;
    private javax.swing.JRadioButton rbFornec;
    private javax.swing.JRadioButton rbInicial;
    private JRadioButton rbPeriodo;
    private javax.swing.JRadioButton rbProcesso;
    private javax.swing.JRadioButton rbVencimento;
    private javax.swing.JRadioButton rdSelecao;
    private componente.EddyNumericField txtCodFornecedor;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtFIchaDespesa;
    private javax.swing.JTextField txtFIchaDespesa1;
    private javax.swing.JTextField txtFichaDespesa;
    private javax.swing.JTextField txtFornecedor;
    /**
     * Raw combo whose items are CampoValor entries from preencherUnidade. ok casts the selected
     * item back to CampoValor to read the unit id.
     */
    private javax.swing.JComboBox txtUnidade;
    // End of variables declaration//GEN-END:variables
}
