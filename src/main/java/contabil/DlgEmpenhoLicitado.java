/*
 * A modal Swing dialog that gathers a date range, a grouping choice and two filter options for a
 * report of licitado and não licitado empenhos, then hands them to RptAnexoXXIIIF to print or
 * preview. initComponents builds a header, a body of inputs and a button bar. The buttons and the
 * F5, F6 and F7 overrides all lead to either fechar or ok. The supplier code and name fields are
 * enabled only while the "Somente o fornecedor selecionado" radio is chosen. The two
 * buscarFornecedor overloads keep those fields in step and set the shared fornecedor_encontrado
 * flag. ok checks that flag and both dates before it builds the report.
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

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.balanco.RptAnexoXXIIIF;

/**
 * The protected eventoF5, eventoF6 and eventoF7 overrides repeat the actions of the Cancelar,
 * Imprimir and Visualizar buttons, matching the key names shown on the button labels.
 */
public class DlgEmpenhoLicitado extends HotkeyDialog {

    /**
     * Holds the result of the latest supplier lookup by either buscarFornecedor overload. It is
     * also cleared when the code field holds non-integer text. Deselecting the supplier radio does
     * not reset it, but ok reads it only while that radio is selected.
     */
    private boolean fornecedor_encontrado = false;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkEnviadoFaseIV;
    private JCheckBox chkPagto;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblMes;
    private JPanel pnlCorpo;
    private JRadioButton rdElemento;
    private JRadioButton rdFornecedor;
    private JRadioButton rdPorFornecedor;
    private JRadioButton rdRecurso;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtFornecedor;
    /**
     * Assigned by the constructor only after initComponents returns, so nothing that runs while
     * the components are built may use it. It is passed to both supplier lookups and to the
     * report.
     */
    Acesso acesso;

    /**
     * Places the header panel at NORTH, the button bar at SOUTH and the input body at CENTER of
     * the content pane. pack comes last so that the dialog is sized from the preferred sizes of
     * all three panels.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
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
        lblMes = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdElemento = new JRadioButton();
        rdRecurso = new JRadioButton();
        chkPagto = new JCheckBox();
        txtFornecedor = new JTextField();
        txtCodFornecedor = new EddyNumericField();
        jSeparator2 = new JSeparator();
        rdFornecedor = new JRadioButton();
        rdPorFornecedor = new JRadioButton();
        chkEnviadoFaseIV = new JCheckBox();

        // Closing the window disposes the dialog, which is the same result as fechar.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("EMPENHOS LICITADOS E NÃO LICITADOS");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 56, Short.MAX_VALUE)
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
                .add(jLabel2))
                .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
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
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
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
                .addContainerGap(87, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        lblMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblMes.setText("Período:");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The mask has eight # digit slots. ok relies on this when it treats an unmasked value of
        // exactly eight spaces as an empty date.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdElemento.setBackground(new Color(255, 255, 255));
        // All four radios share buttonGroup, so exactly one grouping option is selected at a time.
        // rdElemento starts selected, which is why the supplier fields start disabled.
        buttonGroup.add(rdElemento);
        rdElemento.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdElemento.setSelected(true);
        rdElemento.setText("Por elemento da despesa");

        rdRecurso.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdRecurso);
        rdRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdRecurso.setText("Por Fonte de recurso");

        chkPagto.setBackground(new Color(255, 255, 255));
        chkPagto.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkPagto.setText("Considerar os Lançamentos pelos pagamentos");

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Stays disabled until rdFornecedorStateChanged enables it together with the code field.
        txtFornecedor.setEnabled(false);
        // Leaving the name field runs a name search with whatever text it holds, even if the text
        // was not edited. A failed search clears both supplier fields and the flag.
        txtFornecedor.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setEnabled(false);
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Together with the empty decimal format, this limits the code field to whole numbers,
        // which txtCodFornecedorKeyReleased then checks again with Util.isInteger before parsing.
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Runs a lookup after each released key. Typing 123 therefore queries codes 1, 12 and 123
        // in turn, and the name field and flag end up reflecting only the last lookup.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        rdFornecedor.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdFornecedor);
        rdFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdFornecedor.setText("Somente o fornecedor selecionado");
        // A ChangeListener on a button fires for any model change, such as arming, pressing or
        // rollover, as well as selection. The handler only re-reads isSelected, so the extra calls
        // leave the fields as they were.
        rdFornecedor.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                rdFornecedorStateChanged(evt);
            }
        });

        rdPorFornecedor.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdPorFornecedor);
        rdPorFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdPorFornecedor.setText("Por Fornecedor");

        chkEnviadoFaseIV.setBackground(new Color(255, 255, 255));
        chkEnviadoFaseIV.setFont(new Font("Dialog", Font.BOLD, 11));
        chkEnviadoFaseIV.setText("Enviados a Fase IV");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(rdFornecedor)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(lblMes)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .add(12, 12, 12)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .add(rdRecurso)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(rdElemento)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkEnviadoFaseIV))
                .add(chkPagto, GroupLayout.PREFERRED_SIZE, 335, GroupLayout.PREFERRED_SIZE)
                .add(rdPorFornecedor))
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
                .add(jSeparator2)
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblMes)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel3)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(rdElemento)
                .add(chkEnviadoFaseIV, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdRecurso)
                .add(1, 1, 1)
                .add(rdPorFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdFornecedor)
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPagto)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Passes true as the visualizar flag that ok forwards to the report.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Passes false as the visualizar flag, unlike btnVisualizarActionPerformed.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Looks up the name on every key release. Text that is not an integer, such as an empty field,
     * blanks the name and clears the flag.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            fornecedor_encontrado = false;
            txtFornecedor.setText("");
        }
    }

    /**
     * Enables or disables both supplier fields together and leaves their text in place. Code text
     * typed earlier is still sent to the report by ok even after another radio is chosen.
     */
    private void rdFornecedorStateChanged(ChangeEvent evt) {
        if (rdFornecedor.isSelected()) {
            txtFornecedor.setEnabled(true);
            txtCodFornecedor.setEnabled(true);
        } else {
            txtFornecedor.setEnabled(false);
            txtCodFornecedor.setEnabled(false);
        }
    }

    /**
     * F5 closes the dialog, just like the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 takes the same path as the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 takes the same path as the Visualizar button.
     */
    protected void eventoF7() {
        ok(true);
    }

    public DlgEmpenhoLicitado(Acesso acesso) {
        // Creates a modal dialog owned by Global.principal, so input to that window is blocked
        // until this dialog is disposed.
        super(Global.principal, true);
        initComponents();
        this.acesso = acesso;
    }

    private void fechar() {
        dispose();
    }

    /**
     * Runs three checks in order: supplier found (only when rdFornecedor is selected), then start
     * date, then end date. Each failure shows an alert and returns with the dialog still open.
     * Only when all checks pass is the report built and shown, and the dialog then disposed.
     */
    private void ok(Boolean visualizar) {
        if (rdFornecedor.isSelected() && !fornecedor_encontrado) {
            Util.mensagemAlerta("Fornecedor não encontrado!");
            return;
        }

        // Only a date whose unmasked text is exactly eight spaces, one per # slot, is rejected. A
        // partly typed date does not equal that string and passes this check.
        if (Util.desmascarar(txtData1.getMask(), txtData1.getText()).equals("        ")) {
            Util.mensagemAlerta("Verifique a data!");
            return;
        }
        // Same test as for the start date. The order of the two dates is not compared, so a start
        // date later than the end date gets through.
        if (Util.desmascarar(txtData2.getMask(), txtData2.getText()).equals("        ")) {
            Util.mensagemAlerta("Verifique a data!");
            return;
        }
        // Builds an SQL condition with a leading newline and AND when the checkbox is ticked, or
        // an empty string otherwise. The report receives either this extra filter clause or
        // nothing.
        String faseiv;
        if (chkEnviadoFaseIV.isSelected()) {
            faseiv = "\nAND ENVIADO_FASE_IV = 'S'";
        } else {
            faseiv = "";
        }
        //Gera a RPT
        RptAnexoXXIIIF rpt = new RptAnexoXXIIIF(this, acesso, visualizar, txtData1.getText(), txtData2.getText(),
                rdElemento.isSelected(), chkPagto.isSelected(), txtCodFornecedor.getText(),
                rdPorFornecedor.isSelected(), faseiv);
        // The dates are passed in their masked form, as in dd/mm/yyyy, and the supplier code is
        // passed as raw field text, which is empty when no supplier was chosen.
        rpt.exibirRelatorio();
        // The dialog is disposed only after exibirRelatorio returns. The validation failures above
        // return earlier and leave the dialog open.
        fechar();

    }

    /**
     * Looks up the name for a supplier code within the current Global.Orgao.id. A null result
     * means no match: the flag is cleared and an empty string is returned so the caller blanks the
     * name field. For example, code 12 with a matching supplier returns its name and sets the flag
     * to true.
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
     * Runs a name search, with the title "Fornecedores similares", scoped to Global.Orgao.id. A
     * non-null result carries the code at index 0 and the name at index 1. These fill the two
     * fields and set the flag. A null result clears both fields and the flag, so a stale code
     * cannot be sent to the report as if it were still valid.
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
