/*
 * Builds an options dialog for a listing of empenhos grouped by subelemento, turns the chosen
 * filters into one SQL query, and hands it to RptEmpenhoSubelemento for printing or preview. The
 * Acesso constructor creates the widgets, stores the access object and report type, then fills the
 * subelemento combo from CONTABIL_DESPESA for the current exercise. The Imprimir and Visualizar
 * buttons and the F6/F7 keys all reach ok, which runs verificar first and builds the query only
 * when that returns true. Supplier lookup keeps one found/not-found flag that the code field's key
 * and focus handlers and the name field's search all read or write.
 */
package contabil.empenho;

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
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmpenhoSubelemento;

/**
 * Report filter dialog whose state lives entirely in its Swing fields. ok reads those fields at
 * the moment the user confirms, so nothing is cached between runs. The same dialog instance can
 * run several previews, because Visualizar leaves it open.
 */
public class DlgEmpenhoSubelemento extends HotkeyDialog {

    /**
     * Holds rdTodos and rdSelecao. ok and verificar test this group's selection of rdSelecao to
     * decide whether a single subelemento filter applies.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds the three listing-layout radios. Their selection picks the ORDER BY clause and the two
     * layout flags passed to the report.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Full-year option. ok and verificar use it only when ckPeriodo is not selected, so a chosen
     * period always wins over it.
     */
    private JCheckBox ckAnoTodo;
    private JCheckBox ckDividaEmpenhada;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    private JCheckBox ckModalidadeDispensa;
    private JCheckBox ckPeriodo;
    private JCheckBox ckRecurso;
    private JCheckBox ckSemLicitacao;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdContinua;
    private JRadioButton rdDivididaFornecedor;
    private JRadioButton rdDivididaSubElemento;
    private JRadioButton rdSelecao;
    private JRadioButton rdTodos;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private JTextField txtFornecedor;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;
    /**
     * Each item is a CampoValor built in preencherSubelemento. ok casts the selected item back to
     * CampoValor to get the id for the filter.
     */
    private JComboBox txtSubelemento;

    /**
     * Creates every widget, lays them out with GroupLayout, and places the header north, the
     * button bar south and the filter body in the centre. pack then sizes the window from the
     * preferred sizes set here.
     */
    private void initComponents() {

        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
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
        ckSemLicitacao = new JCheckBox();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        ckFornecedor = new JCheckBox();
        jPanel5 = new JPanel();
        rdDivididaSubElemento = new JRadioButton();
        rdContinua = new JRadioButton();
        rdDivididaFornecedor = new JRadioButton();
        ckDividaEmpenhada = new JCheckBox();
        ckAnoTodo = new JCheckBox();
        ckModalidadeDispensa = new JCheckBox();

        // Closing the window disposes it. setModal(false) below runs after the constructor's
        // super(parent, modal), so the dialog ends up modeless even when built with modal true.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setModal(false);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(labTitulo)
                        .add(jLabel2))
                    .addPreferredGap(LayoutStyle.RELATED, 131, Short.MAX_VALUE)
                    .add(jLabel6)
                    .addContainerGap())
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(labTitulo)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jLabel2)
                            .add(9, 9, 9))
                        .add(jPanel1Layout.createSequentialGroup()
                            .add(jLabel6)
                            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Header panel with the title label, whose text the Acesso constructor later replaces with
        // the caller's titulo.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a private handler, which keeps the mouse path identical to the
        // F-key path defined further down.
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            @Override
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

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                    .addContainerGap(75, Short.MAX_VALUE)
                    .add(btnImprimir)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(btnVisualizar)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(btnCancelar)
                    .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                    .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .add(3, 3, 3)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        ckPeriodo.setBackground(new Color(255, 255, 255));
        ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckPeriodo.setForeground(new Color(0, 0, 255));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new Color(255, 255, 255));
        ckFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new Color(0, 0, 255));
        // An empty decimal format with integer-only input keeps the ficha range whole numbers. ok
        // passes that text through Util.parseSqlInt, and verificar compares the values with
        // getDoubleValue.
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The masked date text is checked by Util.isDate in verificar. ok turns it into the SQL
        // BETWEEN bounds and copies it verbatim into the subtitle.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        rdTodos.setBackground(new Color(255, 255, 255));
        Group.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Default is no subelemento filter. The combo is still filled but only matters when
        // rdSelecao is chosen.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os subelementos");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSelecao.setBackground(new Color(255, 255, 255));
        Group.add(rdSelecao);
        rdSelecao.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdSelecao.setText("Somente o subelemento selecionado");
        rdSelecao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtSubelemento.setBackground(new Color(250, 250, 250));
        txtSubelemento.setFont(new Font("Dialog", Font.PLAIN, 11));

        ckRecurso.setBackground(new Color(255, 255, 255));
        ckRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Recurso bounds are integer-only. ok compares them against FH.ID_APLICACAO cast to
        // integer.
        txtRecurso1.setForeground(new Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName("");

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("ao");

        txtRecurso2.setForeground(new Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName("");

        ckSemLicitacao.setBackground(new Color(255, 255, 255));
        ckSemLicitacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckSemLicitacao.setText("Imprimir somente os empenhos sem licitação");
        ckSemLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckSemLicitacao.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                ckSemLicitacaoActionPerformed(evt);
            }
        });

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Losing focus with no supplier match clears both supplier fields, so the filter never
        // keeps an unmatched code.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Every key release re-runs the lookup by id, which keeps txtFornecedor and the found flag
        // in step with what is typed.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Leaving the name field searches suppliers by the typed text and fills both fields from
        // the result.
        txtFornecedor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        ckFornecedor.setBackground(new Color(255, 255, 255));
        ckFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckFornecedor.setText("Fornecedor");
        ckFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Listagem", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
        jPanel5.setOpaque(false);

        rdDivididaSubElemento.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rdDivididaSubElemento);
        rdDivididaSubElemento.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Default layout splits the listing by subelemento. ok passes
        // rdDivididaSubElemento.isSelected() as a report flag.
        rdDivididaSubElemento.setSelected(true);
        rdDivididaSubElemento.setText("Dividida por sub-elemento");
        rdDivididaSubElemento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdContinua.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rdContinua);
        rdContinua.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdContinua.setText("Contínua");
        rdContinua.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDivididaFornecedor.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rdDivididaFornecedor);
        rdDivididaFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdDivididaFornecedor.setText("Dividida por sub-elemento e fornecedor");
        rdDivididaFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel5Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel5Layout.createSequentialGroup()
                            .add(rdDivididaSubElemento)
                            .addPreferredGap(LayoutStyle.RELATED, 103, Short.MAX_VALUE)
                            .add(rdContinua)
                            .add(71, 71, 71))
                        .add(jPanel5Layout.createSequentialGroup()
                            .add(rdDivididaFornecedor)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            ));
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel5Layout.createSequentialGroup()
                    .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(rdDivididaSubElemento)
                        .add(rdContinua))
                    .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                    .add(rdDivididaFornecedor))
        );

        ckDividaEmpenhada.setBackground(new Color(255, 255, 255));
        ckDividaEmpenhada.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckDividaEmpenhada.setText("Considerar pela dívida empenhada");
        ckDividaEmpenhada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckAnoTodo.setBackground(new Color(255, 255, 255));
        ckAnoTodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckAnoTodo.setForeground(new Color(0, 0, 255));
        ckAnoTodo.setText("Anual:");
        ckAnoTodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckModalidadeDispensa.setBackground(new Color(255, 255, 255));
        ckModalidadeDispensa.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckModalidadeDispensa.setText("Imprimir Modalidade Dispensa e Outras - Não aplicável");
        ckModalidadeDispensa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckModalidadeDispensa.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                ckModalidadeDispensaActionPerformed(evt);
            }
        });

        // Body layout. The vertical order runs from subelemento choice, recurso, year, period and
        // ficha, through supplier and the licitação options, down to the listing panel.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addContainerGap())
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                            .add(17, 17, 17)
                                            .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                        .add(ckFornecedor))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(17, 17, 17)
                                    .add(txtSubelemento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(6, 6, 6))
                                .add(ckSemLicitacao)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(ckFicha)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel1)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)))
                            .add(10, 10, 10))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(ckPeriodo)
                                        .add(ckRecurso))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(txtData1, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
                                        .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                            .add(jLabel3)
                                            .addPreferredGap(LayoutStyle.UNRELATED)
                                            .add(txtData2, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                            .add(jLabel4)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))))
                                .add(rdTodos)
                                .add(rdSelecao))
                            .addContainerGap(101, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(ckDividaEmpenhada)
                                .add(ckAnoTodo)
                                .add(ckModalidadeDispensa))
                            .add(0, 0, Short.MAX_VALUE)))
            ));
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(rdTodos)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(rdSelecao)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(txtSubelemento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(16, 16, 16)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(ckRecurso)
                        .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel4)
                        .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(ckAnoTodo)
                    .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(ckPeriodo)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3))
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(ckFicha)
                        .add(txtFicha1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel1)
                        .add(txtFicha2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(ckFornecedor)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(18, 18, 18)
                    .add(ckSemLicitacao)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(ckDividaEmpenhada)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(ckModalidadeDispensa)
                    .add(23, 23, 23)
                    .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path: ok(true) leaves the dialog open, so the user can change filters and preview
     * again.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        // The dialog is disposed before the report runs. Disposing releases the window, but the
        // component objects keep their values, so ok can still read every field.
        fechar();
        ok(false);
    }

    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        // The flag is last set by one of the buscarFornecedor overloads. Typed text that never
        // matched is wiped here on focus loss.
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        // Only text that Util.isInteger accepts is parsed; anything else just blanks the name.
        // This keeps Integer.parseInt from receiving non-numeric input.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(this.buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    private void txtFornecedorFocusLost(FocusEvent evt) {
        // The String overload fills or clears both supplier fields and updates the found flag
        // itself, so no return value is needed here.
        buscarFornecedor(txtFornecedor.getText());
    }

    private void ckModalidadeDispensaActionPerformed(ActionEvent evt) {
    }

    private void ckSemLicitacaoActionPerformed(ActionEvent evt) {
    }

    /**
     * F5 mirrors the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 mirrors Imprimir: dispose first, then build and send the report with visualizar false.
     */
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // F7 mirrors Visualizar, so previewing with the keyboard keeps the dialog open.
        ok(true);
    }

    /**
     * Fills the subelemento combo with CONTABIL_DESPESA rows of the current exercise. It must run
     * after acesso is assigned, because it queries through it.
     */
    private void preencherSubelemento() {
        // Exercises before 2013 read NIVEL 5 rows with a five-group mask. Later ones read NIVEL 6
        // rows with a six-group mask; the rest of the query is the same.
        if (Global.exercicio < 2013) {
            String sql = "SELECT SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA FROM CONTABIL_DESPESA SE WHERE se.ID_EXERCICIO = " + Global.exercicio + " and SE.NIVEL = 5 ORDER BY SE.ID_DESPESA";
            Vector qry = acesso.getVector(sql);
            for (int i = 0; i < qry.size(); i++) {
                Object[] item = (Object[]) qry.get(i);
                // Label is the masked ID_DESPESA, " - " and the name. The item id is ID_REGDESPESA
                // (item[2]), the value ok compares with E.ID_SUBELEMENTO, matching the SE join in
                // the report query.
                txtSubelemento.addItem(new CampoValor(Util.mascarar("#.#.##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[2])));
            }
        } else {
            String sql = "select se.ID_DESPESA, se.NOME, SE.ID_REGDESPESA FROM CONTABIL_DESPESA SE WHERE se.ID_EXERCICIO = " + Global.exercicio + " and se.NIVEL = 6 ORDER BY SE.ID_DESPESA";
            Vector qry = acesso.getVector(sql);
            for (int i = 0; i < qry.size(); i++) {
                Object[] item = (Object[]) qry.get(i);
                txtSubelemento.addItem(new CampoValor(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[2])));
            }
        }
    }
    /**
     * Set only by the buscarFornecedor overloads and read by the code field's focus handler to
     * decide whether to clear the supplier fields.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Database access handed in by the caller. It is used for the subelemento list, the supplier
     * lookups and the report itself.
     */
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * tipo equal to "EMO" selects the orçamentário filter and titles; any other value selects
     * 'EMR'. titulo is shown in the header, but ok overwrites it before creating the report.
     */
    private String tipo, anula, titulo;

    /**
     * Cria um di?logo comum
     */
    public DlgEmpenhoSubelemento(java.awt.Frame parent, boolean modal) {
        // Plain constructor: no widgets are built and acesso stays null. It is also called by the
        // Acesso constructor as its first step.
        super(parent, modal);
    }

    /**
     * Cria um di?logo com um Acesso
     */
    public DlgEmpenhoSubelemento(Acesso acesso, String titulo, String tipo, String anula) {
        // Passes modal true to the parent, though initComponents later sets the dialog modeless.
        this(null, true);
        // Widgets must exist before labTitulo is set and the combo is filled below.
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        // Runs after this.acesso is assigned, because the fill queries through it.
        preencherSubelemento();
        // Clears the selection so no subelemento is preselected. verificar then rejects rdSelecao
        // until the user picks one.
        txtSubelemento.setSelectedIndex(-1);
    }

    /**
     * Fecha o di?logo
     */
    private void fechar() {
        // Only disposes; no result is returned to the caller.
        dispose();
    }

    /**
     * Validates first, then appends one clause per active filter to cmd and text to subtitulo,
     * picks the ordering, and creates and shows the report. visualizar is true for preview and
     * false for printing. The final query is always sql + where + cmd + ord.
     */
    private void ok(boolean visualizar) {
        if (verificar()) {
            // Base scope is the current órgão and exercise. Every optional filter is appended
            // after this as an AND clause in cmd.
            String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
            String cmd = "";
            String ord = "";
            String subtitulo = "";
            String sql = "";
            // Joins each empenho to its ficha, the ficha's despesa, its subelemento (SE) and its
            // supplier. The SUBELEMENTO column concatenates id and name for display.
            sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, SE.ID_DESPESA || ' - ' || SE.NOME AS SUBELEMENTO, E.ID_REGEMPENHO, E.DOCUMENTO, E.HISTORICO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";

            // The type clause always comes first in cmd. The title is chosen here and may be
            // replaced just below when one subelemento is selected.
            if (tipo.equals("EMO")) {
                cmd = "AND E.TIPO_DESPESA = 'EMO'\n";
                titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS - POR SUBELEMENTO";
            } else {
                cmd = "AND E.TIPO_DESPESA = 'EMR'\n";
                titulo = "LISTAGEM GERAL DE RESTOS A PAGAR - POR SUBELEMENTO";
            }
            if (Group.isSelected(rdSelecao.getModel())) {
                // Safe to cast here because verificar already refused rdSelecao with no item
                // selected. getId is the ID_REGDESPESA stored by preencherSubelemento.
                cmd = cmd + "AND E.ID_SUBELEMENTO = " + ((CampoValor) txtSubelemento.getSelectedItem()).getId() + '\n';
                if (tipo.equals("EMO")) {
                    titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS - POR SUBELEMENTO";
                } else {
                    titulo = "LISTAGEM DE EMPENHOS RESTOS A PAGAR - POR SUBELEMENTO";
                }
            }
            String data1 = "";
            String data2 = "";
            // Period beats full year. For example, with 01/03/2014 and 31/03/2014 the subtitle
            // becomes "PERÍODO 01/03/2014 À 31/03/2014" plus a newline, and data1/data2 come from
            // Util.brToJavaDate.
            if (ckPeriodo.isSelected()) {
                data1 = Util.brToJavaDate(txtData1.getText());
                data2 = Util.brToJavaDate(txtData2.getText());
                cmd = cmd + "\nAND E.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
                subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText() + "\n";
            } else if (ckAnoTodo.isSelected()) {
                data1 = Global.exercicio + "-01-01";
                data2 = Global.exercicio + "-12-31";
            }
            // verificar has already checked that both ficha bounds are filled and in ascending
            // order before this inclusive BETWEEN is added.
            if (ckFicha.isSelected()) {
                cmd = cmd + "\nAND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                subtitulo = subtitulo + "FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText() + "\n";
            }
            if (ckRecurso.isSelected()) {
                // ID_APLICACAO is cast to integer so the range compares numerically. The recurso
                // subtitle gets no trailing newline, unlike the other parts.
                cmd = cmd + "\nand cast(FH.ID_APLICACAO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText());
                subtitulo = subtitulo + "RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
            }
            // Exactly one of these three branches applies. With both boxes ticked, the combined
            // clause is the union of the other two conditions rather than both being appended.
            if (ckModalidadeDispensa.isSelected() && ckSemLicitacao.isSelected()) {
                cmd = cmd + " and (E.ID_MODALIDADE = 9 or E.ID_LICITACAO is null or E.ID_LICITACAO = '' or E.ID_MODALIDADE = 5)";
                subtitulo = subtitulo + "SEM LICITAÇÃO/MODALIDADE DISPENSA E OUTROS - NÃO APLICÁVEL\n";
            } else if (ckSemLicitacao.isSelected()) {
                cmd = cmd + " and (E.ID_MODALIDADE = 9 or E.ID_LICITACAO is null or E.ID_LICITACAO = '')";
                subtitulo = subtitulo + "SEM LICITAÇÃO\n";
            } else if (ckModalidadeDispensa.isSelected()) {
                cmd = cmd + " and (E.ID_MODALIDADE = 9 or E.ID_MODALIDADE = 5)";
                subtitulo = subtitulo + "DISPENSA E OUTROS - NÃO APLICÁVEL\n";
            }
            if (ckFornecedor.isSelected()) {
                // An empty code becomes "0" in the field itself, so the clause reads
                // "E.ID_FORNECEDOR = 0" and the field shows 0 afterwards.
                if (txtCodFornecedor.getText().length() == 0) {
                    txtCodFornecedor.setText("0");
                }
                cmd = cmd + " and E.ID_FORNECEDOR = " + txtCodFornecedor.getText();
            }
            // Splitting by supplier orders by subelemento and then supplier name and passes true
            // as the supplier-split flag. Otherwise rows are ordered by subelemento and then date,
            // and the flag is false.
            if (rdDivididaFornecedor.isSelected()) {
                ord = "\nORDER BY SE.ID_DESPESA, F.NOME";
                System.out.println(sql + where + cmd + ord);
                // The report receives the full query, the titles, tipo, the date pair, the
                // subelemento-split flag, the supplier-split flag and whether a period was chosen.
                // Choosing rdContinua makes both split flags false.
                RptEmpenhoSubelemento rpt = new RptEmpenhoSubelemento(this, acesso, visualizar, sql + where + cmd + ord,
                        titulo, subtitulo, tipo, data1, data2, rdDivididaSubElemento.isSelected(),
                        true, ckPeriodo.isSelected());
                // The dívida empenhada option is passed through a setter rather than the
                // constructor, so it must be set before exibirRelatorio.
                rpt.setDividaEmpenhada(ckDividaEmpenhada.isSelected());
                rpt.exibirRelatorio();
            } else {
                ord = "\nORDER BY SE.ID_DESPESA, E.DATA";
                System.out.println(sql + where + cmd + ord);
                RptEmpenhoSubelemento rpt = new RptEmpenhoSubelemento(this, acesso, visualizar, sql + where + cmd + ord,
                        titulo, subtitulo, tipo, data1, data2, rdDivididaSubElemento.isSelected(),
                        false, ckPeriodo.isSelected());
                rpt.setDividaEmpenhada(ckDividaEmpenhada.isSelected());
                rpt.exibirRelatorio();
            }

        }
    }

    /**
     * Looks up the supplier name by id for the current órgão. It returns "" and clears the found
     * flag when Funcao.buscarNomeFornecedor gives null; otherwise it sets the flag and returns the
     * name.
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
     * Searches suppliers by typed name. A non-null result is read as [id, name] and fills both
     * fields; null clears both fields and the flag.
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
     * Verifica se os campos esta?o preenchidos corretamente
     */
    private boolean verificar() {
        // Runs every check even after one fails, so several error messages can appear for one
        // click. It returns false if any check failed.
        boolean resposta = true;
        // Selecting one subelemento with index -1 is the state the constructor leaves, so this is
        // the usual first error.
        if (Group.isSelected(rdSelecao.getModel()) && txtSubelemento.getSelectedIndex() == -1) {
            Util.mensagemErro("Por favor, selecione o sub-elemento");
            resposta = false;
        }
        // Each date is checked on its own, and focus moves to the field that failed. When both
        // fail, focus ends on txtData2 because that request comes last.
        if (ckPeriodo.isSelected()) {
            if (!Util.isDate(txtData1.getText())) {
                Util.mensagemErro("Por favor, digite a 1ª data!");
                txtData1.requestFocus();
                resposta = false;
            }
            if (!Util.isDate(txtData2.getText())) {
                Util.mensagemErro("Por favor, digite a 2ª data!");
                txtData2.requestFocus();
                resposta = false;
            }
        } else if (!ckAnoTodo.isSelected()) {
            Util.mensagemErro("Por favor, selecione o ano todo ou algum periodo!");
            resposta = false;
        }

        if (ckFicha.isSelected()) {
            // Empty bounds are reported before any parsing, so getDoubleValue below only sees
            // non-empty text.
            if (txtFicha1.getText().isEmpty() || txtFicha2.getText().isEmpty()) {
                Util.mensagemErro("Por favor, digite o intervalo de ficha");
                resposta = false;
            } else {
                try {
                    // The order check allows equal bounds. For example, 5 to 5 passes while 8 to 5
                    // fails. A ParseException is only printed and leaves resposta unchanged.
                    if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                        Util.mensagemErro("O 1º número de ficha não pode ser maior que o 2º");
                        resposta = false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (ckRecurso.isSelected()) {
            if (txtRecurso1.getText().isEmpty() || txtRecurso2.getText().isEmpty()) {
                Util.mensagemErro("Por favor, digite o intervalo de recurso");
                resposta = false;
            } else {
                try {
                    // Same rule as the ficha range: equal bounds pass, a larger first bound is
                    // refused, and a parse failure only prints a stack trace.
                    if (txtRecurso1.getDoubleValue() > txtRecurso2.getDoubleValue()) {
                        Util.mensagemErro("O 1º número de recurso não pode ser maior que o 2º");
                        resposta = false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return resposta;
    }
}
