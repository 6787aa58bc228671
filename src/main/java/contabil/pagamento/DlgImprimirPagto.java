/*
 * Collects filter, ordering and grouping choices for a listing of payments and their annulments,
 * turns them into one SQL query, and hands that query with a title and subtitle to RptLanctoPagto
 * for printing or preview. A constructor stores the expense-type strings pagto and anula, which
 * decide the base SELECT, the WHERE clause and the report title. When a Pagamento is given, its
 * fields pre-fill and tick the matching filters. On F6/F7 or the buttons, ok() builds the base
 * SQL, the WHERE, the AND clauses and the ORDER BY in that order and then closes the dialog.
 * setConsulta and setSelecionados must be called before ok() runs for their values to take effect.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.CampoValor;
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
import java.text.ParseException;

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
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptLanctoPagto;

/**
 * Modal dialog with three regions: a header, a body of filter and order options, and a button bar.
 * The F5, F6 and F7 overrides below run the same actions as the Cancelar, Imprimir and Visualizar
 * buttons.
 */
public class DlgImprimirPagto extends HotkeyDialog {

    // F5 - Sair
    @Override
    protected void eventoF5() {
        // Closes the dialog without building or running any query.
        fechar();
    }

    // F6 - OK
    @Override
    protected void eventoF6() {
        // Passes false as the visualizar flag, which ok() forwards unchanged to RptLanctoPagto,
        // the same as clicking btnImprimir.
        ok(false);
    }

    // F7 - Visualizar
    @Override
    protected void eventoF7() {
        // Passes true as the visualizar flag, the same as clicking btnVisualizar.
        ok(true);
    }
    /**
     * Holds rdId, rdData, rdFicha, rdValor and rdEmpenho. None is selected at start, so unless the
     * user picks one, ok() falls to its final else and orders by E.ID_EMPENHO, P.DATA.
     */
    private ButtonGroup GroupOrdem;
    /**
     * Holds rdProc1 to rdProc3. Both constructors hide these buttons and ok() never reads the
     * group.
     */
    private ButtonGroup GroupProc;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdTodos, rdSomentePagamentos, rdAnulada and rdSelecionados, so exactly one
     * row-selection mode is active and rdTodos is the default.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox chkEmpenho;
    private JCheckBox chkPagto;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    private JCheckBox ckGroupUnidade;
    private JCheckBox ckPeriodo;
    private JCheckBox ckTipoConta;
    private JCheckBox ckTipoEnquadramento;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAnulada;
    private JRadioButton rdData;
    private JRadioButton rdEmpenho;
    private JRadioButton rdFicha;
    private JRadioButton rdId;
    private JRadioButton rdProc1;
    private JRadioButton rdProc2;
    private JRadioButton rdProc3;
    private JRadioButton rdSomentePagamentos;
    private JRadioButton rdSelecionados;
    private JRadioButton rdTodos;
    private JRadioButton rdValor;
    /**
     * Supplier code. Each key release looks the code up, and the number typed here is what ok()
     * places in the FO.ID_FORNECEDOR filter.
     */
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    /**
     * Supplier name. On focus loss a name search fills both this field and the code field, or
     * clears both when nothing is found.
     */
    private JTextField txtFornecedor;
    /**
     * Its raw text is compared for equality with P.VALOR when chkPagto is ticked.
     */
    private EddyNumericField txtPagto;
    private JComboBox txtTipoConta;
    private JComboBox txtTipoEnquadramento;
    /**
     * ok() and the constructors compare it with exact string equality against three literals. A
     * value matching none of them leaves the WHERE clause and the non-consulta base SELECT empty.
     */
    private String pagto; // tipos de despesa dos pagamentos
    /**
     * ok() reads it only when rdAnulada is selected, to choose the title for annulled payments.
     */
    private String anula; // tipos de despesa das anulações
    /**
     * Starts as the constructor argument shown in labTitulo. ok() overwrites it for most selection
     * modes and always in consulta mode.
     */
    private String titulo; // para definir o título do relatório
    /**
     * Set only by the five-argument constructor, which reads it once to pre-fill the filters.
     */
    private Pagamento pagamento;
    /**
     * Passed to the supplier lookups and to RptLanctoPagto, which run their queries with it.
     */
    private Acesso acesso;

    /**
     * Creates every widget, wires its listeners and places the header NORTH, the button bar SOUTH
     * and the option body CENTER, then packs the dialog. The constructors must call it before
     * preencherTipo and preencherEnquadramento, because the combo boxes those methods fill are
     * created here.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupProc = new ButtonGroup();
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
        rdSomentePagamentos = new JRadioButton();
        rdAnulada = new JRadioButton();
        rdId = new JRadioButton();
        rdData = new JRadioButton();
        rdFicha = new JRadioButton();
        rdValor = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        ckFornecedor = new JCheckBox();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        rdProc1 = new JRadioButton();
        rdProc2 = new JRadioButton();
        rdProc3 = new JRadioButton();
        jSeparator5 = new JSeparator();
        ckGroupUnidade = new JCheckBox();
        ckTipoConta = new JCheckBox();
        txtTipoConta = new JComboBox<>();
        ckTipoEnquadramento = new JCheckBox();
        txtTipoEnquadramento = new JComboBox<>();
        rdEmpenho = new JRadioButton();
        chkEmpenho = new JCheckBox();
        txtEmpenho1 = new EddyNumericField();
        jLabel4 = new JLabel();
        txtEmpenho2 = new EddyNumericField();
        rdSelecionados = new JRadioButton();
        chkPagto = new JCheckBox();
        txtPagto = new EddyNumericField();
        // Closing with the window frame disposes the dialog, the same end state as fechar(), and
        // no report is produced.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged with the
        // application.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // Title and subtitle stack on the left. A related gap with a preferred size of 213 and no
        // upper limit pushes the icon to the right edge as the dialog widens.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 213, Short.MAX_VALUE)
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
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // A leading gap with preferred size 176 and unbounded growth right-aligns the buttons in
        // the order Imprimir, Visualizar, Cancelar, while jSeparator3 spans the whole width above
        // them.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(176, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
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

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The handler is empty; ok() reads ckPeriodo.isSelected() directly. txtData1's key
        // listener can also tick this box.
        ckPeriodo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ckPeriodoActionPerformed(e);
            }
        });

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // The mask accepts only dd/mm/yyyy digits. ok() converts this text with Util.brToJavaDate
        // before quoting it into the BETWEEN clause.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // Only the start date has this listener, so typing a start date ticks the period filter,
        // but typing only in txtData2 does not.
        txtData1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                txtData1KeyReleased(e);
            }
        });

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdTodos.setBackground(new Color(255, 255, 255));
        // Default selection mode. ok() adds no ANULACAO or ID_PAGTO clause for it, so payments and
        // annulments are both listed.
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdTodos.setSelected(true);
        rdTodos.setText("Pagamentos e anulações");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSomentePagamentos.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdSomentePagamentos);
        rdSomentePagamentos.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdSomentePagamentos.setText("Somente pagamentos");
        rdSomentePagamentos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdAnulada.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdAnulada);
        rdAnulada.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdAnulada.setText("Somente pagamentos anulados");
        rdAnulada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdId.setBackground(new Color(255, 255, 255));
        // No button of GroupOrdem calls setSelected(true), so the ordering starts unselected.
        GroupOrdem.add(rdId);
        rdId.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdId.setText("Ordem de Id");
        rdId.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rdIdActionPerformed(e);
            }
        });

        rdData.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdData.setText("Ordem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdValor.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdValor.setText("Ordem de Valor");
        rdValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFornecedor.setBackground(new Color(255, 255, 255));
        ckFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckFornecedor.setText("Fornecedor:");
        ckFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On focus loss the code and name are cleared unless the last lookup found a supplier.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtCodFornecedorFocusLost(e);
            }
        });
        // Every key release runs a database lookup with the current text, so the name updates as
        // the code is typed.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                txtCodFornecedorKeyReleased(e);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // Leaving the name field always runs a name search, even when the text was not changed.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtFornecedorFocusLost(e);
            }
        });

        // The three processing-status buttons are created, grouped and laid out, but the
        // constructors hide them.
        rdProc1.setBackground(new Color(255, 255, 255));
        GroupProc.add(rdProc1);
        rdProc1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdProc1.setSelected(true);
        rdProc1.setText("Todos");

        rdProc2.setBackground(new Color(255, 255, 255));
        GroupProc.add(rdProc2);
        rdProc2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdProc2.setText("Somente os processados");

        rdProc3.setBackground(new Color(255, 255, 255));
        GroupProc.add(rdProc3);
        rdProc3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdProc3.setText("Somente os processados não liquidados");

        // The constructors show this box only when pagto is exactly "'EMO', 'SEO'". When ticked,
        // ok() puts the unit column first in ORDER BY and passes the flag to the report.
        ckGroupUnidade.setBackground(new Color(255, 255, 255));
        ckGroupUnidade.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckGroupUnidade.setText("Agrupar por Unidade Administrativa");
        ckGroupUnidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckTipoConta.setBackground(new Color(255, 255, 255));
        ckTipoConta.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckTipoConta.setText("Por tipo de Conta");
        ckTipoConta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Created empty here; preencherTipo adds its items after initComponents returns.
        txtTipoConta.setBackground(new Color(254, 254, 254));
        txtTipoConta.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
        txtTipoConta.setName("TIPO_CONTA"); // NOI18N

        ckTipoEnquadramento.setBackground(new Color(255, 255, 255));
        ckTipoEnquadramento.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        ckTipoEnquadramento.setText("Por tipo de Enquadramento");
        ckTipoEnquadramento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckTipoEnquadramento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ckTipoEnquadramentoActionPerformed(e);
            }
        });

        // Filled by preencherEnquadramento. ok() reads the selected item only when
        // ckTipoEnquadramento is ticked.
        txtTipoEnquadramento.setBackground(new Color(254, 254, 254));
        txtTipoEnquadramento.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
        txtTipoEnquadramento.setName("TIPO_CONTA"); // NOI18N

        rdEmpenho.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdEmpenho);
        rdEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdEmpenho.setText("Por empenho");
        rdEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmpenho.setBackground(new Color(255, 255, 255));
        chkEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkEmpenho.setText("Empenho:");
        chkEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtEmpenho1.setForeground(new Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName(""); // NOI18N

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        txtEmpenho2.setForeground(new Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName(""); // NOI18N

        rdSelecionados.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdSelecionados);
        rdSelecionados.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdSelecionados.setText("Somente Selecionados");
        rdSelecionados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Choosing this mode makes ok() filter by the selecionados string, which must already be
        // set through setSelecionados.
        rdSelecionados.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rdSelecionadosActionPerformed(e);
            }
        });

        chkPagto.setBackground(new Color(255, 255, 255));
        chkPagto.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        chkPagto.setText("Valor Pagamento:");
        chkPagto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtPagto.setForeground(new Color(0, 0, 255));
        txtPagto.setDecimalFormat("");
        txtPagto.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtPagto.setIntegerOnly(true);
        txtPagto.setName(""); // NOI18N

        // The horizontal layout nests the selection radios, the period and ficha rows, supplier,
        // account type and framing combos at a 464 width, the empenho and value rows, and the
        // ordering radios next to the hidden processing radios 111 pixels to their right.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(jSeparator4)
            .add(jSeparator2)
            .add(jSeparator5)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFornecedor))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(rdTodos)
                                        .add(rdSomentePagamentos)
                                        .add(pnlCorpoLayout.createSequentialGroup()

                                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                                    .add(ckFicha)
                                                    .add(16, 16, 16)
                                                    .add(txtFicha1, 0, 1, Short.MAX_VALUE))
                                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                                    .add(ckPeriodo)
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                    .add(jLabel3)
                                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                                                .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                    .add(jLabel1)
                                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))))
                                    .add(ckFornecedor)
                                    .add(ckGroupUnidade)
                                    .add(ckTipoConta))
                                .add(236, 236, 236))
                            .add(GroupLayout.TRAILING, txtTipoConta, GroupLayout.PREFERRED_SIZE, 464, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, txtTipoEnquadramento, GroupLayout.PREFERRED_SIZE, 464, GroupLayout.PREFERRED_SIZE)
                            .add(rdAnulada)
                            .add(rdSelecionados)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdFicha)
                            .add(rdValor)
                            .add(rdData)
                            .add(rdId))
                        .add(111, 111, 111)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdProc3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rdEmpenho)
                                    .add(rdProc2, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                                    .add(rdProc1, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(ckTipoEnquadramento)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(chkEmpenho)
                                .add(16, 16, 16)
                                .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel4)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(chkPagto)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtPagto, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Top to bottom: selection radios, separator, period and ficha rows aligned on baseline
        // with their second fields, supplier label and fields, the two combos, empenho range,
        // payment value, separator, ordering and processing radios side by side, separator, and
        // the unit grouping box.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSomentePagamentos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdAnulada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSelecionados)
                .add(18, 24, Short.MAX_VALUE)
                .add(jSeparator4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(ckPeriodo)
                            .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1)
                            .add(ckFicha)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckTipoConta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTipoConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckTipoEnquadramento)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTipoEnquadramento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(chkEmpenho)
                    .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkPagto)
                    .add(txtPagto, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdId)
                    .add(rdEmpenho))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdProc1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdProc2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdProc3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdData)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdFicha)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdValor)))
                .add(14, 14, 14)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckGroupUnidade)
                .add(20, 20, 20))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes computed above, before the constructors hide
        // any component.
        pack();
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

    private void rdSelecionadosActionPerformed(ActionEvent e) {
    }

    private void ckTipoEnquadramentoActionPerformed(ActionEvent e) {
    }

    /**
     * Delegates to the name-based lookup, which updates both supplier fields and the found flag.
     */
    private void txtFornecedorFocusLost(FocusEvent e) {
        buscarFornecedor(txtFornecedor.getText());
    }

    /**
     * Util.isInteger is checked first so Integer.parseInt is not called on empty or partial text.
     * For example, "12" triggers a lookup of supplier 12 and fills the name, while "" or "1a"
     * blanks the name and does no lookup.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent e) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    /**
     * Relies on fornecedor_encontrado as left by the most recent lookup. A code typed but never
     * found is wiped from both fields when focus leaves.
     */
    private void txtCodFornecedorFocusLost(FocusEvent e) {
        if (fornecedor_encontrado == false) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void rdIdActionPerformed(ActionEvent e) {
    }

    /**
     * Ticks the period filter as soon as a key is released in the start date, so the dates typed
     * take effect without the user ticking the box.
     */
    private void txtData1KeyReleased(KeyEvent e) {
        if (ckPeriodo.isSelected() == false) {
            ckPeriodo.setSelected(true);
        }
    }

    private void ckPeriodoActionPerformed(ActionEvent e) {
    }
    /**
     * Written by both buscarFornecedor overloads and read only by txtCodFornecedorFocusLost to
     * decide whether to clear the supplier fields.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * @return the consulta
     */
    public boolean isConsulta() {
        // When true, ok() uses sql_pagamento as the base query, groups by FH.ID_UNIDADE instead of
        // F.ID_UNIDADE, and titles the report "CONSULTA DE PAGAMENTOS".
        return consulta;
    }

    /**
     * @param consulta the consulta to set
     */
    public void setConsulta(boolean consulta) {
        // Must be set before ok() runs, because ok() reads it three times while building the
        // query.
        this.consulta = consulta;
    }
    private boolean consulta = false;
    /**
     * Base SELECT for consulta mode; ok() appends the type WHERE, the filters and ORDER BY to it.
     * ID_EMPENHO shows the bare id when NUMERO is 0, otherwise id/number, so empenho 15 with
     * number 2 becomes "15/2". The document column joins the largest liquidation document with the
     * payment document. Inner joins drop payments lacking any joined row, and DISTINCT collapses
     * duplicates produced by several liquidations of one empenho. The ficha table is aliased FH,
     * which is why the unit grouping differs in this mode.
     */
    private String sql_pagamento = "SELECT distinct P.ID_PAGTO, case E.NUMERO when 0 then E.ID_EMPENHO else E.ID_EMPENHO || '/' || E.NUMERO end as ID_EMPENHO, \n"
            + "P.DATA, FH.ID_APLICACAO, FO.NOME, (select coalesce(max(ll.DOCUMENTO), '') from CONTABIL_LIQUIDACAO ll where ll.id_regempenho = p.ID_REGEMPENHO )||' '||P.DOCUMENTO, "
            + "E.VALOR, P.VALOR,P.VL_RETENCAO, C.ID_CONTA||' '||C.NOME, P.ID_RECURSO\n"
            + ",PC.ID_PLANO\n"
            + "FROM CONTABIL_PAGAMENTO P\n"
            + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "inner join CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
            + "inner join FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = E.ID_ORGAO\n"
            + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
            + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "inner join CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13 ";

    /**
     * @return the selecionados
     */
    public String getSelecionados() {
        // Returns the same string that ok() inserts inside IN (...) when rdSelecionados is chosen.
        return selecionados;
    }

    /**
     * @param selecionados the selecionados to set
     */
    public void setSelecionados(String selecionados) {
        // Expected to be a comma-separated list of ID_PAGTO values, because ok() places it
        // verbatim between the parentheses of an IN clause.
        this.selecionados = selecionados;
    }
    private String selecionados;

    public DlgImprimirPagto(Frame parent, boolean modal) {
        // Only initialises the superclass and creates no widgets. The other two constructors chain
        // here and then call initComponents.
        super(parent, modal);
    }

    public DlgImprimirPagto(Acesso acesso, String titulo, String pagto, String anula) {
        this(null, true);
        // Widgets must exist before the combos are filled and before any field is hidden or set
        // below.
        initComponents();
        preencherTipo();
        preencherEnquadramento();

        // These must be assigned before ok() runs. pagto is also dereferenced a few lines below,
        // so it must not be null.
        this.acesso = acesso;
        this.pagto = pagto;
        this.anula = anula;
        this.titulo = titulo;

        // The processing-status choice is hidden in every case, and ok() does not read it.
        rdProc1.setVisible(false);
        rdProc2.setVisible(false);
        rdProc3.setVisible(false);

        labTitulo.setText(titulo);

        // The unit grouping option stays visible only for the "'EMO', 'SEO'" type. A hidden box
        // can't be ticked, so the other types never get the unit column prepended to ORDER BY.
        if (!pagto.equals("'EMO', 'SEO'")) {
            jSeparator5.setVisible(false);
            ckGroupUnidade.setVisible(false);
        }

    }
    /**
     * Zero means no account filter. Only the five-argument constructor sets it, from a positive
     * getConta(), and ok() then adds P.ID_CONTA equal to it.
     */
    private int numero_conta;

    /**
     * Builds the dialog exactly like the four-argument constructor, then pre-fills filters from
     * pag. Each non-zero or non-empty value ticks its filter and, for ranges, sets both ends to
     * the same value. pag and its getValorPagto() must not be null, because both are dereferenced.
     */
    public DlgImprimirPagto(Acesso acesso, String titulo, String pagto, String anula, Pagamento pag) {
        this(null, true);
        initComponents();
        preencherTipo();
        preencherEnquadramento();

        pagamento = pag;

        this.acesso = acesso;
        this.pagto = pagto;
        this.anula = anula;
        this.titulo = titulo;

        rdProc1.setVisible(false);
        rdProc2.setVisible(false);
        rdProc3.setVisible(false);

        labTitulo.setText(titulo);

        if (!pagto.equals("'EMO', 'SEO'")) {
            jSeparator5.setVisible(false);
            ckGroupUnidade.setVisible(false);
        }

        // A ficha of 12 fills both range ends with 12, so ok() emits BETWEEN 12 AND 12.
        if (pagamento.getId_ficha() != 0) {
            ckFicha.setSelected(true);
            txtFicha1.setText(Util.extrairStr(pagamento.getId_ficha()));
            txtFicha2.setText(Util.extrairStr(pagamento.getId_ficha()));
        }
        // The same date goes to both ends, so the period filter covers that single day.
        if (pagamento.getData() != null && !pagamento.getData().equals("")) {
            ckPeriodo.setSelected(true);
            txtData1.setText(Util.extrairStr(pagamento.getData()));
            txtData2.setText(Util.extrairStr(pagamento.getData()));
        }
        // Fills the code and the name from pag without a lookup, so fornecedor_encontrado stays
        // false until a lookup runs.
        if (pagamento.getId_fornecedor() != 0) {
            ckFornecedor.setSelected(true);
            txtCodFornecedor.setText(Util.extrairStr(pagamento.getId_fornecedor()));
            txtFornecedor.setText(pagamento.getFornecedor());
        }
        // Runs after the id branch, so when a name is present the name search decides the final
        // code and name. If the search finds nothing, both fields are cleared, even when an id was
        // set above.
        if (pagamento.getFornecedor() != null && !pagamento.getFornecedor().equals("")) {
            ckFornecedor.setSelected(true);
            txtFornecedor.setText(pagamento.getFornecedor());
            buscarFornecedor(txtFornecedor.getText());
        }
        if (pagamento.getConta() > 0) {
            numero_conta = pagamento.getConta();
        }
        if (pagamento.getEmpenho() != 0) {
            chkEmpenho.setSelected(true);
            txtEmpenho1.setText(Util.extrairStr(pagamento.getEmpenho()));
            txtEmpenho2.setText(Util.extrairStr(pagamento.getEmpenho()));
        }
        // A non-zero payment value ticks the exact-value filter, which ok() turns into P.VALOR
        // equal to this text.
        if (pagamento.getValorPagto().doubleValue() != 0) {
            chkPagto.setSelected(true);
            txtPagto.setText(Util.extrairStr(pagamento.getValorPagto()));

        }

    }

    // Fecha a janela
    private void fechar() {
        // Disposes the dialog. It is the end of every path through ok() except the two early
        // returns on inverted ranges.
        dispose();
    }

    // Retorna o OK para chamada
    private void ok(final Boolean visualizar) {
        // Builds the query in four parts, sql + where + cmd + ord, then runs the report and
        // closes. The WHERE limits the expense types and the organ. For "'EMR', 'SER'" it takes
        // exercises before Global.exercicio; for the other two types it takes the current exercise
        // only.
        String where = "";
        if (pagto.equals("'EMR', 'SER'")) {
            where = "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND E.ID_EXERCICIO < " + Global.exercicio + '\n';
        } else if (pagto.equals("'EMO', 'SEO'")) {
            where = "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        } else if (pagto.equals("'EME', 'SEE'")) {
            where = "WHERE E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        }
        // cmd collects the AND filter clauses and subtitulo collects the text describing them.
        // Each clause begins or ends with a newline so the concatenated pieces stay separated.
        String cmd = "", ord = "", subtitulo = "", sql = "";
        // Tells the report whether a SUBELEMENTO column exists. Only the "'EME', 'SEE'" SELECT
        // omits that column and sets it to false.
        boolean subelemento = true;
        String where_aplicacao;
        // Older exercises join the chart of accounts through L.ID_APLICACAO and later ones through
        // L.ID_APLICACAO13. Only the non-consulta budget and restos SELECT uses this join.
        if (Global.exercicio < 2013) {
            where_aplicacao = "\nLEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO";
        } else {
            where_aplicacao = "\nLEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13";
        }

        // Consulta mode ignores pagto when choosing the base SELECT, but the pagto-based WHERE
        // above still applies.
        if (isConsulta()) {
            sql = sql_pagamento;
        } else {
            // LEFT JOINs keep a payment even when its empenho, liquidation, supplier, ficha, unit,
            // subelement, account or order item is missing. The DOCUMENTO subquery returns the
            // document of the highest-numbered non-annulled liquidation, and DISTINCT removes rows
            // repeated by several liquidations or order items.
            if (pagto.equals("'EMO', 'SEO'") || pagto.equals("'EMR', 'SER'")) {
                sql = "SELECT DISTINCT P.DATA, E.ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, "
                        + "(select first 1 L.DOCUMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = P.ID_REGEMPENHO and L.ANULACAO = 'N' ORDER BY L.id_liquidacao desc) as DOCUMENTO, "
                        + "E.NUMERO, D.ID_DESPESA || ' - ' || D.NOME as SUBELEMENTO, F.ID_APLICACAO AS RECURSO1, P.ID_RECURSO AS RECURSO2, "
                        + "P.ID_PAGTO, IO.ID_ORDEM, F.ID_UNIDADE || ' - ' || U.NOME AS UNIDADE\n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO AND L.ANULACAO = 'N'"
                        + where_aplicacao + '\n'
                        + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "LEFT JOIN CONTABIL_UNIDADE U ON F.ID_UNIDADE = U.ID_UNIDADE AND F.ID_ORGAO = U.ID_ORGAO AND F.ID_EXERCICIO = U.ID_EXERCICIO\n"
                        + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO \n"
                        + "LEFT JOIN CONTABIL_ORDEM_ITEM IO ON IO.ID_REGEMPENHO = E.ID_REGEMPENHO\n";
            } else if (pagto.equals("'EME', 'SEE'")) {
                // This SELECT joins CONTABIL_FICHA_EXTRA instead of the expense ficha and returns
                // no SUBELEMENTO, RECURSO or UNIDADE columns.
                subelemento = false;
                sql = "SELECT DISTINCT P.DATA, E.ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, "
                        + "P.VALOR, E.DOCUMENTO, E.NUMERO, IO.ID_ORDEM\n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = E.ID_ORGAO\n"
                        + "LEFT JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = E.ID_EXTRA "
                        + "AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO AND E.TIPO_FICHA = F.TIPO_FICHA\n"
                        + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                        + "\nLEFT JOIN CONTABIL_ORDEM_ITEM IO ON IO.ID_REGEMPENHO = E.ID_REGEMPENHO\n";
            }
        }


        //  Setando o título
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            // For rdTodos and rdSomentePagamentos, the title depends on pagto. rdAnulada is
            // handled below, and rdSelecionados keeps the title passed to the constructor.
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
        // Checked after the title block, so the anula string decides the title here. rdAnulada is
        // never selected together with rdTodos or rdSomentePagamentos, so this title is not
        // overwritten.
        if (rdAnulada.isSelected()) {
            cmd = "AND P.ANULACAO = 'S' \n";
            if (anula.equals("'EOA', 'SOA'")) {
                titulo = "LISTAGEM DE PAGAMENTOS ORÇAMENTARIOS ANULADOS ";
            } else if (anula.equals("'EEA', 'SEA'")) {
                titulo = "LISTAGEM DE PAGAMENTOS EXTRA-ORÇAMENTARIOS ANULADOS ";
            } else if (anula.equals("'ERA', 'SRA'")) {
                titulo = "LISTAGEM GERAL DE PAGAMENTOS DE RESTOS A PAGAR ";
            }
        } else if (rdSomentePagamentos.isSelected()) {
            cmd = "AND P.ANULACAO = 'N'\n";
        } else if (rdSelecionados.isSelected()) {
            // Unlike the other clauses, this one starts with a newline and has none at the end.
            cmd = "\nAND P.ID_PAGTO IN (" + selecionados + ")";
        }

        if (ckPeriodo.isSelected()) {
            // Both ends are inclusive and are converted from the masked dd/mm/yyyy text. A blank
            // end date is still passed through, because only the checkbox is tested.
            cmd += "AND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
                    + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        }
        if (ckTipoConta.isSelected()) {
            // The selected CampoValor's id goes into the SQL and its valor into the subtitle.
            // JComboBox selects the first item added, so if the user does not pick an item, the
            // first CampoValor is used.
            String tipo = ((CampoValor) txtTipoConta.getSelectedItem()).getId();
            String tipo_conta = ((CampoValor) txtTipoConta.getSelectedItem()).getValor();
            cmd += "and c.TIPO_CONTA =  " + Util.quotarStr(tipo) + '\n';
            subtitulo += "  TIPO CONTA: " + tipo_conta;
        }
        if (ckTipoEnquadramento.isSelected()) {
            // Filters on the supplier's ENQUADRAMENTO column through the FO alias, which exists in
            // every base SELECT.
            String tipo_eqt = ((CampoValor) txtTipoEnquadramento.getSelectedItem()).getId();
            String tipo_enquadramento = ((CampoValor) txtTipoEnquadramento.getSelectedItem()).getValor();
            cmd += "and fo.ENQUADRAMENTO =  " + Util.quotarStr(tipo_eqt) + '\n';
            subtitulo += "  TIPO ENQUADRAMENTO: " + tipo_enquadramento;
        }
        if (ckFicha.isSelected()) {
            try {
                // An inverted range, such as 20 to 10, makes ok() return at once, with no report
                // and without closing the dialog. If parsing fails, the exception is printed, this
                // clause is skipped, and the query continues without the ficha filter.
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                // Budget and restos payments filter on the expense ficha E.ID_FICHA. Any other
                // type filters on E.ID_EXTRA.
                if (pagto.equals("'EMO', 'SEO'") || pagto.equals("'EMR', 'SER'")) {
                    cmd += "AND E.ID_FICHA BETWEEN " + txtFicha1.getText() + " AND " + txtFicha2.getText() + '\n';
                } else {
                    cmd += "AND E.ID_EXTRA BETWEEN " + txtFicha1.getText() + " AND " + txtFicha2.getText() + '\n';
                }
                subtitulo += " FICHA " + txtFicha1.getText() + " A " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        if (chkEmpenho.isSelected()) {
            try {
                // Same guard as the ficha range: 300 to 100 returns without a report, and a parse
                // failure only skips this clause.
                if (txtEmpenho1.getDoubleValue() > txtEmpenho2.getDoubleValue()) {
                    return;
                }
                cmd += "AND E.ID_EMPENHO BETWEEN " + txtEmpenho1.getText() + " AND " + txtEmpenho2.getText() + '\n';
                subtitulo += " EMPENHO " + txtEmpenho1.getText() + " A " + txtEmpenho2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        if (chkPagto.isSelected()) {
            // An exact-value match on the raw field text. The subtitle only receives a space, so
            // the value does not appear in the report header.
            cmd += "\n AND P.VALOR = " + txtPagto.getText();
            subtitulo += " ";
        }
        if (ckFornecedor.isSelected()) {
            // Uses the code field, which either buscarFornecedor overload fills in. The supplier
            // name is not added to the subtitle.
            cmd += "\nAND FO.ID_FORNECEDOR = " + txtCodFornecedor.getText();
            subtitulo += " ";
        }

        // Applied regardless of any checkbox, whenever the five-argument constructor received a
        // positive account.
        if (numero_conta > 0) {
            cmd += "\nAND P.ID_CONTA = " + numero_conta;
        }
        ord = " ORDER BY ";
        // Prefixes the unit id so rows are grouped by unit before the chosen order. Consulta mode
        // uses FH because sql_pagamento aliases the ficha table FH; the other SELECTs call it F.
        if (ckGroupUnidade.isSelected()) {
            ord += isConsulta() ? " FH.ID_UNIDADE, " : " F.ID_UNIDADE, ";
        }
        if (GroupOrdem.isSelected(rdData.getModel())) {
            ord += "P.DATA, E.ID_EMPENHO\n";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            // Ficha ordering uses the same column choice as the ficha filter: E.ID_FICHA for
            // budget and restos, E.ID_EXTRA for the other type.
            if (pagto.equals("'EMO', 'SEO'") || pagto.equals("'EMR', 'SER'")) {
                ord += "E.ID_FICHA, E.ID_EMPENHO, P.DATA\n";
            } else {
                ord += "E.ID_EXTRA, E.ID_EMPENHO, P.DATA\n";
            }

        } else if (GroupOrdem.isSelected(rdValor.getModel())) {
            ord += "P.VALOR, E.ID_EMPENHO, P.DATA\n";
        } else if (GroupOrdem.isSelected(rdEmpenho.getModel())) {
            ord += "E.ID_EMPENHO, P.DATA\n";
        } else if (GroupOrdem.isSelected(rdId.getModel())) {
            ord += "P.ID_PAGTO, E.ID_EMPENHO, P.DATA\n";
        } else {
            // Reached when no ordering radio is selected, which is the starting state.
            ord += "E.ID_EMPENHO, P.DATA";
        }

        if (isConsulta()) {
            // Overrides every title chosen above, whatever the selection mode.
            titulo = "CONSULTA DE PAGAMENTOS";
        }
        // Executando o relatório ...
        final RptLanctoPagto rpt = new RptLanctoPagto(this, acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, subelemento, ckGroupUnidade.isSelected());
        // The report has just received the full query together with the title, subtitle, the
        // subelemento flag and the unit-grouping flag; this call shows it as print or preview
        // according to visualizar.
        rpt.exibirRelatorio();
        // The dialog closes right after the report call returns.
        fechar();
    }

    // Busca o fornecedor pelo código informado
    private String buscarFornecedor(int id_fornecedor) {
        // Returns the name, or "" when the lookup yields null. It records the outcome in
        // fornecedor_encontrado for the focus-loss check.
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    // Busca o fornecedor pelo nome informado
    private void buscarFornecedor(String nome) {
        // Searches by name; the returned array holds the code at index 0 and the name at index 1.
        // A hit also ticks ckFornecedor so the supplier filter applies in ok(). A miss clears both
        // fields and the flag.
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            ckFornecedor.setSelected(true);
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void preencherTipo() {
        // The first item, with an empty label, is the default selection. Its id or valor is used
        // if ckTipoConta is ticked without picking another item.
        txtTipoConta.addItem(new CampoValor("", "X"));
        txtTipoConta.addItem(new CampoValor("CONTA COMUM/CONTA MOVIMENTO", "M"));
        txtTipoConta.addItem(new CampoValor("CONTA VINCULADA", "V"));
        txtTipoConta.addItem(new CampoValor("CONTA DE APLICAÇÃO", "A"));
        txtTipoConta.addItem(new CampoValor("CONTA ÚNICA", "U"));
        txtTipoConta.addItem(new CampoValor("CONTA 'C'", "C"));
    }

    private void preencherEnquadramento() {
        // Same layout as preencherTipo: a blank first item, then framing options whose id and
        // valor ok() splits between the SQL filter and the subtitle.
        txtTipoEnquadramento.addItem(new CampoValor("", "X"));
        txtTipoEnquadramento.addItem(new CampoValor("MEI", "MEI"));
        txtTipoEnquadramento.addItem(new CampoValor("ME", "ME"));
        txtTipoEnquadramento.addItem(new CampoValor("EPP", "EPP"));
        txtTipoEnquadramento.addItem(new CampoValor("EMPRESA NORMAL", "EMP_NORMAL"));
    }
}
