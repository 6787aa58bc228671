/*
 * Builds a payments-by-subelement report from the user's choices in a Swing dialog. The
 * constructor that takes Acesso lays out the components, stores the access object and report type,
 * and fills the subelement and bank-account combo boxes from the database. When the user confirms,
 * ok reads every control and assembles a SQL text from four parts: the fixed select with its
 * joins, the orgão/exercise filter, the optional conditions, and the ordering. It passes that SQL,
 * with a title, subtitle, period dates and a layout number, to RptPagtoSubelemento. Key and action
 * handlers tick the matching checkbox or radio button as soon as the user types in or picks from
 * the field it governs. A tipo of "EMO" selects the orçamentário empenho types, and any other tipo
 * selects the restos a pagar types.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptPagtoSubelemento;

/**
 * Dialog whose eventoF5, eventoF6 and eventoF7 hooks give the same close, print and preview
 * actions as the three buttons. F7 differs from its button because it closes the dialog before
 * previewing.
 */
public class DlgPagtoSubelemento extends HotkeyDialog {

    /**
     * Single group for all four radio buttons: rdTodos, rdSelecao, rdSelecao1 and rdIndividual.
     * Choosing one account with rdIndividual therefore drops any subelement choice, and ok can add
     * either the subelement condition or the account condition but not both.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox chkInativo;
    private JCheckBox ckBanco;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    private JCheckBox ckPeriodo;
    private JCheckBox ckRecurso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdIndividual;
    private JRadioButton rdSelecao;
    private JRadioButton rdSelecao1;
    private JRadioButton rdTodos;
    private JComboBox txtConta;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;
    private EddyNumericField txtSub1;
    private EddyNumericField txtSub2;
    private JComboBox txtSubelemento;
    /**
     * "EMO" chooses the orçamentário TIPO_DESPESA codes, keeps the fornecedor grouping visible and
     * allows ordering by fornecedor. Any other value chooses the restos a pagar codes and hides
     * that option.
     */
    private String tipo;
    /**
     * Holds the caller's title for the header label only; ok overwrites it with a fixed report
     * title before building the report.
     */
    private String titulo;
    /**
     * Database access used by both fill methods and passed to the report. It is assigned after
     * initComponents and before the combo boxes are filled, because filling them queries through
     * it.
     */
    private Acesso acesso;

    /**
     * Creates every control and wires its listener to a handler below. It places a header panel at
     * the north, the button bar at the south and the options body in the centre. Each control is
     * created here, so anything that touches a control must run after this method.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Group = new ButtonGroup();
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
        ckPeriodo = new JCheckBox();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdTodos = new JRadioButton();
        rdSelecao = new JRadioButton();
        txtSubelemento = new JComboBox<>();
        ckRecurso = new JCheckBox();
        txtRecurso1 = new EddyNumericField();
        jLabel4 = new JLabel();
        txtRecurso2 = new EddyNumericField();
        txtSub1 = new EddyNumericField();
        jLabel5 = new JLabel();
        txtSub2 = new EddyNumericField();
        rdSelecao1 = new JRadioButton();
        jSeparator6 = new JSeparator();
        ckFornecedor = new JCheckBox();
        ckBanco = new JCheckBox();
        txtConta = new JComboBox<>();
        rdIndividual = new JRadioButton();
        chkInativo = new JCheckBox();

        // Closing the window disposes of it, the same as fechar does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // The resize listener only logs the new size; it changes no layout.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR PAGAMENTOS POR SUB-ELEMENTO");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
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
                .addPreferredGap(LayoutStyle.RELATED, 65, Short.MAX_VALUE)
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
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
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
        btnVisualizar.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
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
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .add(67, 67, 67))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckPeriodoActionPerformed(evt);
            }
        });

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        // Integer-only input with an empty decimal format keeps ficha, recurso and
        // subelement-range values as whole numbers before ok puts them into SQL.
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        // The day/month/year mask matches the text ckPeriodoActionPerformed writes and the text ok
        // passes to Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // Typing in the start date ticks the period checkbox, so the period filter applies without
        // a separate click.
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdTodos.setBackground(new Color(255, 255, 255));
        // rdTodos is the default mode, which adds no subelement condition to the query.
        Group.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os subelementos");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSelecao.setBackground(new Color(255, 255, 255));
        Group.add(rdSelecao);
        rdSelecao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdSelecao.setText("Somente o sub-elemento selecionado");
        rdSelecao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtSubelemento.setBackground(new Color(250, 250, 250));

        ckRecurso.setBackground(new Color(255, 255, 255));
        ckRecurso.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtRecurso1.setForeground(new Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N
        // Typing in the first recurso field ticks ckRecurso, so the recurso range is applied.
        txtRecurso1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRecurso1KeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("ao");

        txtRecurso2.setForeground(new Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N

        txtSub1.setForeground(new Color(0, 0, 255));
        txtSub1.setDecimalFormat("");
        txtSub1.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtSub1.setIntegerOnly(true);
        txtSub1.setName(""); // NOI18N
        // Typing in the first range field selects rdSelecao1, so ok uses the numeric subelement
        // range.
        txtSub1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSub1KeyPressed(evt);
            }
        });

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel5.setText("ao");

        txtSub2.setForeground(new Color(0, 0, 255));
        txtSub2.setDecimalFormat("");
        txtSub2.setFont(new Font("SansSerif", Font.BOLD, 11)); // NOI18N
        txtSub2.setIntegerOnly(true);
        txtSub2.setName(""); // NOI18N

        rdSelecao1.setBackground(new Color(255, 255, 255));
        // Shares its label with rdSelecao, but this button drives the txtSub1/txtSub2 numeric
        // range, while rdSelecao drives the txtSubelemento combo.
        Group.add(rdSelecao1);
        rdSelecao1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdSelecao1.setText("Somente o sub-elemento selecionado");
        rdSelecao1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFornecedor.setBackground(new Color(255, 255, 255));
        ckFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckFornecedor.setText("Agrupar por fornecedor");
        ckFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckBanco.setBackground(new Color(255, 255, 255));
        ckBanco.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckBanco.setText("Agrupar por conta bancária");
        ckBanco.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtConta.setBackground(new Color(250, 250, 250));
        txtConta.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Any action on the account combo, including one Swing fires when filling it makes an item
        // the selection, selects rdIndividual. That is why the constructor restores rdTodos after
        // filling.
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });

        rdIndividual.setBackground(Color.white);
        Group.add(rdIndividual);
        rdIndividual.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdIndividual.setText("Somente a conta selecionada");
        rdIndividual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkInativo.setBackground(new Color(255, 255, 255));
        chkInativo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkInativo.setText("Mostrar contas inativas");
        // Ticking or unticking rebuilds the account list with or without inactive accounts.
        chkInativo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInativoActionPerformed(evt);
            }
        });

        // Body layout: subelement choices at the top, then the account choice, then
        // period/ficha/recurso rows, then the two grouping checkboxes.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdTodos)
                            .add(rdSelecao)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(ckPeriodo)
                                    .add(ckRecurso)
                                    .add(ckFicha))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, txtRecurso1, 0, 1, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, txtFicha1, 0, 1, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, txtData1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel1)
                                    .add(jLabel4)
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtData2, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                                    .add(txtRecurso2, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                    .add(txtFicha2, 0, 1, Short.MAX_VALUE)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(txtSub1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtSub2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                            .add(rdSelecao1)
                            .add(ckFornecedor)
                            .add(ckBanco))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdIndividual)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(chkInativo))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtSubelemento, 0, 427, Short.MAX_VALUE)
                            .add(txtConta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSelecao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtSubelemento, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSelecao1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtSub1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtSub2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdIndividual)
                    .add(chkInativo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtConta, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(ckPeriodo)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3)
                            .add(txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1)
                            .add(ckFicha)
                            .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                            .add(ckRecurso))))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckFornecedor)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(ckBanco, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .add(53, 53, 53))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // The default height leaves room for the fornecedor checkbox; the constructor reduces it
        // to 500 when that checkbox is hidden.
        setSize(new Dimension(456, 553));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    /**
     * Previews without closing, so the user can change options and preview again.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        this.ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Disposes of the window first and then still runs ok, which reads the control values that
     * remain in the released components.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        fechar();
        this.ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void txtFicha1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFicha1KeyPressed
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha1KeyPressed

    /**
     * Writes the dialog's new size to standard output on each resize.
     */
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        System.out.println(this.getSize());
    }//GEN-LAST:event_formComponentResized

    /**
     * Rebuilding the account list here means the choice of inactive accounts takes effect at once.
     */
    private void chkInativoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkInativoActionPerformed
        preencherConta();
    }//GEN-LAST:event_chkInativoActionPerformed

    /**
     * Picking an account switches the mode to that single account.
     */
    private void txtContaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtContaActionPerformed
        rdIndividual.setSelected(true);
    }//GEN-LAST:event_txtContaActionPerformed

    private void txtSub1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtSub1KeyPressed
        rdSelecao1.setSelected(true);
    }//GEN-LAST:event_txtSub1KeyPressed

    private void txtRecurso1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtRecurso1KeyPressed
        ckRecurso.setSelected(true);
    }//GEN-LAST:event_txtRecurso1KeyPressed

    private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        ckPeriodo.setSelected(true);
    }//GEN-LAST:event_txtData1KeyPressed

    /**
     * Runs only when the box becomes ticked; unticking leaves the dates as they are. The start is
     * the first day of the competence month, padded to two digits: month 3 gives "01/03/" followed
     * by the year. The end is 31 December of the competence year.
     */
    private void ckPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckPeriodoActionPerformed
        if (ckPeriodo.isSelected()) {
            txtData1.setText("01/" + Util.Texto.strZero(Global.Competencia.mes + "", 2) + "/" + Global.Competencia.ano);
            txtData2.setText("31/12/" + Global.Competencia.ano);
        }
    }//GEN-LAST:event_ckPeriodoActionPerformed

    /**
     * Same action as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Same action as the Imprimir button: close, then print.
     */
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    /**
     * Unlike the Visualizar button, this closes the dialog before previewing.
     */
    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }

    /**
     * Fills txtConta with the accounts of the current orgão, ordered by ID_CONTA. Each item's
     * display text combines id, bank name, account name and number, and its id is ID_CONTA, which
     * ok reads with getId.
     */
    private void preencherConta() {
        String where_sql = "";
        // The inactive filter ends in "AND", which joins it to the orgão condition. With inactive
        // accounts shown, the WHERE clause starts directly with the orgão condition.
        if (!chkInativo.isSelected()) {
            where_sql = "C.ATIVO = 'S' AND\n";
        }

        // Clears the old items first so that each toggle of chkInativo does not append duplicates.
        txtConta.removeAllItems();
        String sql = ""
                + "SELECT C.ID_CONTA, C.ID_CONTA || ' - Banco: ' || B.NOME  ||' ' ||C.NOME||' - Conta num.: ' || C.NUMERO "
                + "FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
                + "WHERE " + where_sql + " C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ORDER BY C.ID_CONTA";
        // Each row is an Object[] in the SELECT's column order: index 0 is ID_CONTA, index 1 is
        // the composed label.
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtConta.addItem(new CampoValor(Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
    }

    /**
     * Fills txtSubelemento once, in the constructor, with the exercise's despesa rows ordered by
     * ID_DESPESA. Exercises before 2013 use level 5 with the 12-character mask "#.#.##.##.##".
     * Later exercises use level 6 with the 16-character mask. ok relies on these mask widths when
     * it cuts the code back out of the item text.
     */
    private void preencherSubelemento() {
        if (Global.exercicio < 2013) {
            String sql = ""
                    + "SELECT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA "
                    + "FROM CONTABIL_DESPESA SE "
                    + "WHERE se.ID_EXERCICIO = " + Global.exercicio + " and "
                    + "SE.NIVEL = 5 "
                    + "ORDER BY SE.ID_DESPESA";
            Vector qry = acesso.getMatrizPura(sql);
            for (int i = 0; i < qry.size(); i++) {
                Object[] item = (Object[]) qry.get(i);
                // The item text is the masked code, " - ", then the name; ID_REGDESPESA is kept as
                // the item's id.
                txtSubelemento.addItem(
                        new CampoValor(
                                Util.mascarar("#.#.##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]),
                                Util.extrairStr(item[2])));
            }
        } else {
            String sql = ""
                    + "SELECT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA "
                    + "FROM CONTABIL_DESPESA SE "
                    + "WHERE se.ID_EXERCICIO = " + Global.exercicio + " and "
                    + "SE.NIVEL = 6 "
                    + "ORDER BY SE.ID_DESPESA";
            Vector qry = acesso.getMatrizPura(sql);
            for (int i = 0; i < qry.size(); i++) {
                Object[] item = (Object[]) qry.get(i);
                txtSubelemento.addItem(
                        new CampoValor(
                                Util.mascarar("#.#.##.##.##.###", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]),
                                Util.extrairStr(item[2])));
            }
        }
    }

    /**
     * Base constructor; the form components are built by the other constructor.
     */
    public DlgPagtoSubelemento(java.awt.Frame parent, boolean modal) {
        // Only sets the owner and modality; acesso and tipo stay null on this path.
        super(parent, modal);
    }

    /**
     * The order matters. initComponents must come first because the fill methods use the combo
     * boxes, and acesso must be set before those methods query through it.
     */
    public DlgPagtoSubelemento(Acesso acesso, String titulo, String tipo) {
        // Passes no owner and non-modal, so the caller's code continues while the dialog is open.
        this((java.awt.Frame) null, false);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        preencherSubelemento();
        preencherConta();
        // Clears the first item that filling selected automatically. Until the user picks one, the
        // rdSelecao branch in ok returns and no subelement goes into the subtitle.
        txtSubelemento.setSelectedIndex(-1);
        // Outside "EMO" the fornecedor grouping is never read by ok, so it is hidden and the
        // dialog shortened.
        if (!tipo.equals("EMO")) {
            ckFornecedor.setVisible(false);
            setSize(456, 500);
        }
        // Filling txtConta fired its action handler and selected rdIndividual; this puts the
        // default mode back.
        rdTodos.setSelected(true);

    }

    /**
     * Releases the window; ok can still run afterwards in the same handler.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the report SQL as sql + where + cmd + ord, then hands it to the report. It returns
     * early without a report when rdSelecao has no item, rdSelecao1 has an empty or non-numeric
     * bound, rdIndividual has no account, or the first ficha is greater than the second. modelo
     * starts at 1 and becomes 2 for fornecedor grouping or 3 for bank grouping. The report
     * receives modelo as its last argument.
     */
    private void ok(boolean visualizar) {
        int modelo = 1;
        // Base filter: payments of the current exercise whose empenho belongs to the current
        // orgão. Every optional condition is appended after it and starts with AND.
        String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + '\n';
        String subtitulo = "";
        // The LEFT JOINs fetch account, empenho, ficha, despesa, subelement, recurso and
        // fornecedor data for each payment. The account and fornecedor joins also match on orgão.
        String sql = "SELECT P.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, \n"
                + "SE.ID_DESPESA || ' - ' || SE.NOME AS SUBELEMENTO, E.ID_REGEMPENHO, P.DOCUMENTO, R.ID_RECURSO||' '||R.NOME\n"
                + ",p.valor, c.ID_CONTA || '  ' || c.AGENCIA || '  ' || c.NUMERO|| ' - ' ||c.DIGITO_CONTA, c.NOME\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "LEFT JOIN CONTABIL_CONTA c ON c.ID_CONTA = p.ID_CONTA and c.ID_ORGAO = p.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
        String cmd;
        String ord;
        String data1 = null;
        String data2 = null;
        // Each tipo limits the query to four TIPO_DESPESA codes and sets the default title.
        if (tipo.equals("EMO")) {
            cmd = "AND E.TIPO_DESPESA IN ('EMO', 'SEO', 'EOA', 'SOA')\n";
            titulo = "LISTAGEM DE PAGAMENTOS DE EMPENHOS ORÇAMENTARIOS - POR SUBELEMENTO";
        } else {
            cmd = "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA')\n";
            titulo = "LISTAGEM GERAL DE PAGAMENTOS DE RESTOS A PAGAR - POR SUBELEMENTO";
        }
        // With no subelement picked, nothing is built and no message is shown.
        if (Group.isSelected(rdSelecao.getModel())) {
            if (txtSubelemento.getSelectedIndex() == -1) {
                return;
            }
            // Takes the first 12 or 16 characters of the selected item's valor, which is the width
            // of the mask used for the exercise; a shorter value throws StringIndexOutOfBoundsException.
            // The dots are then removed so the code can be compared with SE.ID_DESPESA, for
            // example "3.3.90.30.01.001" becomes "33903001001".
            String despesa = ((CampoValor) txtSubelemento.getSelectedItem()).getValor().substring(0, Global.exercicio < 2013 ? 12 : 16);
            despesa = despesa.replace(".", "");
            // The condition is added only when the cut code is not blank after trimming.
            if (!despesa.trim().equals("")) {
                cmd += "AND SE.ID_DESPESA = " + Util.quotarStr(despesa) + '\n';
            }
            // For "EMO" the title stays the same; otherwise "GERAL" is dropped from the restos a
            // pagar title.
            if (tipo.equals("EMO")) {
                titulo = "LISTAGEM DE PAGAMENTOS DE EMPENHOS ORÇAMENTARIOS - POR SUBELEMENTO";
            } else {
                titulo = "LISTAGEM DE PAGAMENTOS DE EMPENHOS RESTOS A PAGAR - POR SUBELEMENTO";
            }
        }

        // Both bounds must be filled; an empty one shows an alert and stops.
        if (Group.isSelected(rdSelecao1.getModel())) {
            if (txtSub1.getText().trim().equals("")) {
                Util.mensagemAlerta("Preencha o sub-elemento inicial");
                return;
            }
            if (txtSub2.getText().trim().equals("")) {
                Util.mensagemAlerta("Preencha o sub-elemento final");
                return;
            }
            long sub1;
            long sub2;
            // Parsing to long means only numbers reach the BETWEEN text; a failure shows the
            // parser's message and stops.
            try {
                sub1 = Long.parseLong(txtSub1.getText().trim());
                sub2 = Long.parseLong(txtSub2.getText().trim());
            } catch (NumberFormatException ex) {
                Util.mensagemAlerta(ex.getMessage());
                return;
            }
            // The bounds are compared with SE.ID_DESPESA as plain numbers; for example, 3 and 4
            // become "between 3 and 4".
            cmd += "\nand SE.ID_DESPESA between " + sub1 + " and " + sub2 + '\n';
            if (tipo.equals("EMO")) {
                titulo = "LISTAGEM DE PAGAMENTOS DE EMPENHOS ORÇAMENTARIOS - POR SUBELEMENTO";
            } else {
                titulo = "LISTAGEM DE PAGAMENTOS DE EMPENHOS RESTOS A PAGAR - POR SUBELEMENTO";
            }
        }
        // Filters on payment date and records the range in the subtitle.
        if (ckPeriodo.isSelected()) {
            cmd += "AND P.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
            subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        }

        // With no account selected this returns silently. Otherwise it filters by the account id
        // and ticks ckBanco, so the ordering step below groups by bank unless "EMO" fornecedor
        // grouping is also ticked.
        if (rdIndividual.isSelected()) {
            if (txtConta.getSelectedItem() == null) {
                return;
            }
            cmd += "\nAND c.ID_CONTA = " + (((CampoValor) txtConta.getSelectedItem()).getId()) + '\n';
            ckBanco.setSelected(true);
        }

        // A start ficha greater than the end returns without a report. If reading either value
        // throws ParseException, an alert is shown and the report still runs without the ficha
        // condition.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                } else {
                    cmd += "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                    subtitulo += "FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
                }
            } catch (ParseException ex) {
                Util.mensagemAlerta(ex.getMessage());
            }
        }

        if (ckRecurso.isSelected()) {
            // The recurso id is cast to integer so the range compares numbers. This condition ends
            // without a newline, which is harmless because the ORDER BY text starts with one.
            cmd += "and cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText());
            subtitulo += "RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }

        // Runs whichever radio button is selected, so a subelement picked in the combo appears in
        // the subtitle even under rdTodos or the range mode. It appends the first 16 characters of
        // the item text.
        if (txtSubelemento.getSelectedIndex() != -1) {
            String despesa = ((CampoValor) txtSubelemento.getSelectedItem()).getValor().substring(0, 16);
            subtitulo += " - SUBELEMENTO " + despesa;
        }
        // Only "EMO" can group by fornecedor, and that takes precedence over bank grouping. For
        // example, with rdIndividual selected and fornecedor ticked, the result is modelo 2.
        // Without either grouping, modelo stays 1 and the rows are ordered by subelement and date.
        if (tipo.equals("EMO")) {
            if (ckFornecedor.isSelected()) {
                ord = "\nORDER BY SE.ID_DESPESA, F.NOME, P.DATA";
                modelo = 2;
            } else if (ckBanco.isSelected()) {
                ord = "\nORDER BY SE.ID_DESPESA, c.NUMERO, P.DATA";
                modelo = 3;
            } else {
                ord = "\nORDER BY SE.ID_DESPESA, P.DATA";
            }
        } else {
            if (ckBanco.isSelected()) {
                ord = "\nORDER BY SE.ID_DESPESA, c.NUMERO, P.DATA";
                modelo = 3;
            } else {
                ord = "\nORDER BY SE.ID_DESPESA, P.DATA";
            }
        }

        // Writes the complete query to standard output.
        System.out.println(sql + where + cmd + ord);
        // The period dates are passed separately in SQL form and stay null when no period is
        // chosen.
        if (this.ckPeriodo.isSelected()) {
            data1 = Util.parseSqlDate(this.txtData1.getText());
            data2 = Util.parseSqlDate(this.txtData2.getText());
        }
        // The report gets this dialog, the access object, the preview flag, the assembled SQL, the
        // titles, tipo, the dates and modelo, and is then asked to show itself.
        relatorio.RptPagtoSubelemento rpt = new relatorio.RptPagtoSubelemento(this, acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, tipo, data1, data2, modelo);
        rpt.exibirRelatorio();
    }
}
