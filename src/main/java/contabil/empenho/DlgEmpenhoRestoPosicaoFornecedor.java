/*
 * Builds a report dialog that asks for a cutoff date and, optionally, one supplier, then runs a
 * supplier report on prior-exercise empenhos. The supplier fields look each other up through
 * Funcao: typing a code fills the name, and leaving the name field searches by name and fills
 * both. The flag fornecedor_encontrado records the outcome of the latest lookup, and leaving the
 * code field clears both fields when that flag is false. Print, preview or F6/F7 call ok, which
 * checks the inputs, builds a four-branch UNION query and hands it to RptRestoPosicaoFornecedor
 * before disposing the dialog.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptRestoPosicaoFornecedor;

public class DlgEmpenhoRestoPosicaoFornecedor extends HotkeyDialog {

    /**
     * Report heading, set in ok just before the report is created and passed to it.
     */
    private String titulo;
    /**
     * Passed to every supplier lookup and to the report; only the Acesso constructor assigns it,
     * so the (Frame, boolean) constructor leaves it null.
     */
    private Acesso acesso;
    /**
     * Outcome of the most recent lookup by code or by name; it starts false, so leaving the code
     * field before any successful lookup clears both supplier fields.
     */
    private boolean fornecedor_encontrado = false;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * A checkbox despite its name; when checked, ok demands a supplier code and restricts every
     * UNION branch to that supplier.
     */
    private JCheckBox rdFornecedor;
    /**
     * Integer-only code field whose text is appended as-is to the query's supplier filter.
     */
    private EddyNumericField txtCodFornecedor;
    /**
     * Masked as day/month/year; ok checks only whether the text is empty, then converts it with
     * Util.parseSqlDate for the report.
     */
    private EddyFormattedTextField txtData;
    /**
     * Shows the supplier name; its text is also the search term when focus leaves it.
     */
    private JTextField txtFornecedor;

    /**
     * Builds three stacked areas in the content pane's BorderLayout: header at NORTH, buttons at
     * SOUTH and the input body at CENTER, each arranged with org.jdesktop GroupLayout.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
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
        txtData = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        rdFornecedor = new JCheckBox();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The header icon is loaded from the classpath root, so the image must be packaged under
        // /img.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 103, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        // The button captions name the keys handled by eventoF5, eventoF6 and eventoF7, which run
        // the same actions as these buttons.
        btnCancelar.setText("F5 - Cancelar");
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
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(19, Short.MAX_VALUE))
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        txtData.setForeground(new Color(0, 0, 255));
        txtData.setFont(new Font("Dialog", Font.BOLD, 11));
        // Each # is one digit slot, giving the day/month/year layout that Util.parseSqlDate later
        // reads.
        txtData.setMask("##/##/####");
        txtData.setName(""); // NOI18N

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel1.setText("Posição de resto a pagar até:");

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Runs after keyReleased has already set fornecedor_encontrado, so a code that matched
        // nothing is wiped on exit.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Each key release triggers a fresh lookup, so the name follows the code while it is
        // typed.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Leaving the name field always triggers a search, even when the name was just filled in
        // by a code lookup.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        rdFornecedor.setBackground(new Color(255, 255, 255));
        rdFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdFornecedor.setText("Somente o fornecedor selecionado");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdFornecedor, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The trailing gap of 209 pixels is part of the body's preferred height, so pack leaves
        // that much empty space below the supplier row.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(rdFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(209, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes declared above; it must run after every panel
        // is added to the content pane.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview path: ok(true) asks the report to display on screen instead of printing.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path: ok(false) sends the report straight to printing.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * If the last lookup failed, both fields are cleared so an unmatched code can't reach ok; a
     * supplier found by name keeps the flag true and survives this step.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Example: typing 123 runs lookups for 1, 12 and 123 in turn, and the last result wins. Empty
     * or non-integer text clears only the name and leaves fornecedor_encontrado as it was.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    /**
     * Search by whatever text is in the name field; buscarFornecedor(String) then rewrites or
     * clears both fields.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * F5 behaves like the Cancel button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 behaves like the Print button.
     */
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // F7 behaves like the Preview button.
        ok(true);
    }

    /**
     * Only passes owner and modality to HotkeyDialog; it builds no components and leaves acesso
     * unset.
     */
    public DlgEmpenhoRestoPosicaoFornecedor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

    }

    /**
     * Creates a modal dialog with no owner frame. initComponents only wires listeners, so acesso
     * is assigned before any lookup can fire.
     */
    public DlgEmpenhoRestoPosicaoFornecedor(final Acesso pAcesso) {
        this(null, true);
        initComponents();
        acesso = pAcesso;
    }

    /**
     * Disposal releases the window; no result is handed back to the caller.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Validates the date and the optional supplier, builds the query, opens the report and then
     * closes the dialog. Any failed check shows an alert and returns with the dialog still open.
     */
    private void ok(final Boolean visualizar) {

        // Only emptiness is tested here; the date's content is interpreted later by
        // Util.parseSqlDate.
        if (txtData.getText().equals("")) {
            Util.mensagemAlerta("Digite o ano de exercício!");
            return;
        }

        // An empty filter adds nothing to the branches, so the report covers every supplier.
        String whereFornecedor = "";
        String whereRecurso = "";

        // The code field must be non-empty when the checkbox is on. fornecedor_encontrado is not
        // consulted here, since the focus-lost handler has already cleared unmatched codes.
        if (rdFornecedor.isSelected()) {
            if (txtCodFornecedor.getText().length() == 0) {
                Util.mensagemAlerta("Selecione o fornecedor!");
                return;
            }

            // Example: code 42 yields a filter clause on its own line, and e.ID_FORNECEDOR = 42
            // then follows the ID_EXERCICIO condition in each of the four branches.
            whereFornecedor = "\nand e.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        }

        String ord = "";

        // Four SELECTs joined by UNION, each labelled in its first column. Each branch has its own
        // WHERE, so whereFornecedor and whereRecurso are appended to every one of them. Result
        // column names come from the first SELECT. UNION also drops rows that are equal in all
        // twelve columns. All four branches take empenhos from earlier exercises
        // (ID_EXERCICIO <). Filters on FU and SU columns drop
        // empenhos whose ficha has no function row, because a null matches neither IN nor NOT IN,
        // so such empenhos appear in no branch. The two '3 - OUTROS' branches cover disjoint sets:
        // functions other than 10 and 12, and function 12 outside subfunctions 361/365.
        final String sql =
            "SELECT '1 - ENSINO', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
            "FH.ID_APLICACAO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
            "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
            "WHERE FU.ID_FUNCAO = '12' AND SU.ID_FUNCAO IN ('361', '365') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + whereFornecedor + whereRecurso + "\n" +

            "UNION\n" +
            "SELECT '2 - SAÚDE', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
            "FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
            "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "\n" +
            "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
            "WHERE FU.ID_FUNCAO = '10' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + whereFornecedor + whereRecurso + "\n" +

            "UNION\n" +
            "SELECT '3 - OUTROS', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
            "FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
            "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "\n" +
            "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
            "WHERE FU.ID_FUNCAO NOT IN ('10', '12') AND SU.ID_FUNCAO NOT IN ('361', '365') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + whereFornecedor + whereRecurso + "\n" +

            "UNION\n" +
            "SELECT '3 - OUTROS', E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, \n" +
            "FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.ID_EXERCICIO, R.ID_RECURSO || ' - ' || R.NOME\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "LEFT JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
            "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "\n" +
            "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
            "WHERE FU.ID_FUNCAO IN ('12') AND SU.ID_FUNCAO NOT IN ('361', '365') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + whereFornecedor + whereRecurso + "\n";

        // The heading is the same whether or not a single supplier is selected.
        titulo = "DEMONSTRAÇÃO DE RESTOS A PAGAR POR FORNECEDOR TOTALIZADO POR EMPENHOS";
        // Appended after the last branch, so it sorts the whole UNION by group label, then date,
        // then empenho number: '1 - ENSINO' rows come before '2 - SAÚDE', and those before '3 -
        // OUTROS'.
        ord = "ORDER BY 1, 2, 3";

        // Writes the final query to standard output.
        System.out.println(sql + ord);

        // Abre Relatório;
        final RptRestoPosicaoFornecedor rpt = new RptRestoPosicaoFornecedor(this, acesso, visualizar, sql + ord, titulo, Util.parseSqlDate(txtData.getText()), false);
        // The report gets this dialog, acesso, the preview flag, the full query with ordering, the
        // heading and the cutoff date. The dialog is disposed only after exibirRelatorio returns.
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Looks a supplier up by code within the current Global.Orgao.id and records the outcome in
     * fornecedor_encontrado. A null result becomes an empty name, so the caller always gets a
     * string to show.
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
     * Searches by name within the current organ. A non-null result holds the code at index 0 and
     * the name at index 1, and both fill the fields. A null result clears both fields and sets the
     * flag to false.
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
