/*
 * Collects filter choices for a payment report in a Swing dialog, turns them into one SQL text and
 * hands that text to RptNotaPagamento. The (Acesso, int) constructor builds the widgets, centres
 * the window and fixes the base WHERE clause from relatorio, which must be 1, 2 or 3 for that
 * clause to be set. A click on Imprimir or Visualizar, or the matching F6/F7 key, disposes the
 * dialog and calls visualizar. visualizar first runs montarRelatorio to rebuild sql and and, then
 * joins sql + where + and for the report. The fields where, and, sql and selecionados carry state
 * between these steps, so setSelecionados has to be called before a report is requested if the
 * "Somente os selecionados" option is to have a list to filter on.
 */
package contabil.pagamento;

import componente.Acesso;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptNotaPagamento;

/**
 * Options dialog for one payment report; the relatorio value given at construction picks which
 * pair of TIPO_DESPESA codes every query is limited to.
 */
public final class DlgNotaPagamento extends HotkeyDialog {

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel labTitulo;
    private javax.swing.ButtonGroup buttonGroup;
    private JPanel pnlCorpo;
    /**
     * Start and end of the rdNumero date range, read as masked text by montarRelatorio.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Lower and upper ends of the rdEmpenho range, copied as text into the E.ID_EMPENHO BETWEEN
     * clause.
     */
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    private ButtonGroup GroupOrdem;
    private ButtonGroup GroupTipo;
    private ButtonGroup GroupEmpenho;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JRadioButton rdEmp;
    private JRadioButton rdEmpSelecionados;
    private JRadioButton rdEmpSub;
    private JRadioButton rdEmpenho;
    private JRadioButton rdEmpenhoTodos;
    private JRadioButton rdNaoImpresso;
    private JRadioButton rdNumero;
    private void formWindowGainedFocus(WindowEvent evt) {
    }
    /**
     * Disposing first hides the window, but the components keep their state, so montarRelatorio
     * can still read the radio buttons and fields afterwards; true is passed as ver here, false
     * from the Imprimir button.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(true);
    }
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }
    private void btnImprimirActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(false);
    }
    /**
     * Typing in either date field selects rdNumero, so the date range is used without clicking
     * that radio button first; txtData1KeyPressed does the same.
     */
    private void txtData2KeyPressed(KeyEvent evt) {
        rdNumero.setSelected(true);
    }
    private void txtData1KeyPressed(KeyEvent evt) {
        rdNumero.setSelected(true);
    }
    private void txtEmpenho1FocusLost(FocusEvent evt) {
    }
    private void txtEmpenho1KeyReleased(KeyEvent evt) {
    }
    private void txtEmpenho2FocusLost(FocusEvent evt) {
    }
    private void txtEmpenho2KeyReleased(KeyEvent evt) {

    }
    /**
     * Builds three areas in the content pane: a header with title and icon at NORTH, the filter
     * options in pnlCorpo at CENTER and the button bar at SOUTH. pack() at the end sizes the
     * dialog, and the constructor relies on that size before centring it.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        GroupEmpenho = new ButtonGroup();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        rdNumero = new JRadioButton();
        rdNaoImpresso = new JRadioButton();
        txtData1 = new EddyFormattedTextField();
        txtData2 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jSeparator2 = new JSeparator();
        txtEmpenho1 = new EddyNumericField();
        rdEmpenho = new JRadioButton();
        jLabel3 = new JLabel();
        txtEmpenho2 = new EddyNumericField();
        rdEmpenhoTodos = new JRadioButton();
        rdEmp = new JRadioButton();
        rdEmpSub = new JRadioButton();
        rdEmpSelecionados = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();

        // Closing with the window button disposes the dialog without building a report, the same
        // as Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent evt) {
                formWindowGainedFocus(evt);
            }

            @Override
            public void windowLostFocus(WindowEvent evt) {
            }
        });

        // Height 50 reserves room in the SOUTH area for the separator and the 25-pixel-high
        // buttons of jPanel4.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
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
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The container gap stretched to Short.MAX_VALUE soaks up spare width, so the buttons stay
        // pushed to the right in the order Imprimir, Visualizar, Cancelar, with jSeparator3
        // spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap())
                .add(jSeparator3));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        rdNumero.setBackground(new Color(255, 255, 255));
        // GroupTipo makes rdNumero, rdNaoImpresso and rdEmpenho exclusive. montarRelatorio reads
        // rdNumero for the date range and rdEmpenho for the empenho range, and any choice other
        // than rdNumero gets the year filter instead.
        GroupTipo.add(rdNumero);
        rdNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdNumero.setText("Por data");
        rdNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdNaoImpresso.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdNaoImpresso);
        rdNaoImpresso.setFont(new Font("Dialog", Font.PLAIN, 11));
        // rdNaoImpresso is the default choice, so without user input the query is limited by year,
        // not by a date range.
        rdNaoImpresso.setSelected(true);
        rdNaoImpresso.setText("Somente os não impressos e do usuário: ");
        rdNaoImpresso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The mask allows only a two-two-four digit pattern; the raw masked text later goes to
        // Util.parseSqlDate in montarRelatorio.
        txtData1.setMask("##/##/####");
        txtData1.setName("VENCIMENTO");
        txtData1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        txtData2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("VENCIMENTO");
        txtData2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("à");

        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new Font("Dialog", Font.BOLD, 11));
        // Integer-only input matters because montarRelatorio copies this text straight into the
        // BETWEEN clause; for example, 10 and 25 give "E.ID_EMPENHO BETWEEN 10 AND 25".
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName("ID_FORNECEDOR");
        txtEmpenho1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtEmpenho1FocusLost(evt);
            }
        });
        txtEmpenho1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtEmpenho1KeyReleased(evt);
            }
        });

        rdEmpenho.setBackground(new Color(255, 255, 255));
        // rdEmpenho shares GroupTipo, so choosing an empenho range drops the date range and falls
        // back to the year filter on L.DATA.
        GroupTipo.add(rdEmpenho);
        rdEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenho.setText("Por empenho:");
        rdEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel3.setText("à");

        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName("ID_FORNECEDOR");
        txtEmpenho2.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtEmpenho2FocusLost(evt);
            }
        });
        txtEmpenho2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtEmpenho2KeyReleased(evt);
            }
        });

        rdEmpenhoTodos.setBackground(new Color(255, 255, 255));
        // GroupEmpenho holds four exclusive choices. rdEmpenhoTodos adds no TIPO_DESPESA
        // narrowing, rdEmp and rdEmpSub each keep one code of the pair, and rdEmpSelecionados
        // filters by the selecionados list.
        GroupEmpenho.add(rdEmpenhoTodos);
        rdEmpenhoTodos.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The default keeps both TIPO_DESPESA codes set in where.
        rdEmpenhoTodos.setSelected(true);
        rdEmpenhoTodos.setText("Empenhos e sub-empenhos");

        rdEmp.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmp);
        rdEmp.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmp.setText("Somente empenhos");

        rdEmpSub.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmpSub);
        rdEmpSub.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpSub.setText("Somente sub-empenhos");

        rdEmpSelecionados.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmpSelecionados);
        rdEmpSelecionados.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpSelecionados.setText("Somente os selecionados");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Radio labels sit in a left column, and each field pair shares parallel groups, so
        // txtData1 and txtEmpenho1 line up at the same width, as do txtData2 and txtEmpenho2; the
        // fixed 62-pixel gap keeps the fields off the right edge.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(rdNaoImpresso)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                                .add(rdNumero)
                                                                .add(rdEmpenho))
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                                                .add(txtEmpenho1, 0, 1, Short.MAX_VALUE)
                                                                .add(txtData1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                                        .add(jLabel1)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                                        .add(jLabel3)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtEmpenho2, 0, 1, Short.MAX_VALUE)))))
                                        .add(62, 62, 62))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                                        .addContainerGap())
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(rdEmpSub)
                                                .add(rdEmp)
                                                .add(rdEmpenhoTodos)
                                                .add(rdEmpSelecionados))
                                        .add(0, 0, Short.MAX_VALUE)))));
        // Rows run top to bottom: rdNaoImpresso, the date row, the empenho row, jSeparator2, then
        // the four GroupEmpenho options, with each field row baseline-aligned so labels and fields
        // line up.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(rdNaoImpresso)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(rdNumero)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel1))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(rdEmpenho)
                                .add(jLabel3)
                                .add(txtEmpenho2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(9, 9, 9)
                        .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(rdEmpenhoTodos)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(rdEmp)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(rdEmpSub)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(rdEmpSelecionados)
                        .addContainerGap(37, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("ORDEM PAGAMENTO");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is looked up on the classpath when the dialog is built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(labTitulo)
                                .add(jLabel2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 49, Short.MAX_VALUE)
                        .add(jLabel6)
                        .addContainerGap())
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .add(labTitulo)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel2))
                                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // pack sizes the window to the preferred sizes set above; centralizar_form reads that
        // size, so it must run after this.
        pack();
    }

    /**
     * F5, F6 and F7 repeat the actions of the Cancelar, Imprimir and Visualizar buttons, whose
     * labels show those keys.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        fechar();
        visualizar(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        visualizar(true);
    }
    /**
     * Base WHERE clause holding the TIPO_DESPESA pair and ID_ORGAO; it is set once in the
     * constructor and left empty when relatorio is not 1, 2 or 3.
     */
    private String where = "";
    /**
     * Extra conditions plus ORDER BY, rebuilt from scratch on every montarRelatorio call and
     * appended after where.
     */
    private String and = "";
    /**
     * Report kind, expected to be 1, 2 or 3; it chooses the TIPO_DESPESA codes, the ID_EXERCICIO
     * comparison, the ID_APLICACAO column and the extra FE.TIPO_FICHA condition.
     */
    private int relatorio;
    private Acesso acesso;
    /**
     * SELECT and FROM text with its joins, rebuilt on every montarRelatorio call; where and and
     * are appended to it.
     */
    String sql = "";

    public String getSelecionados() {
        return selecionados;
    }

    /**
     * Must be called before a report is requested for the rdEmpSelecionados option to have a list;
     * the value is read only when montarRelatorio runs.
     */
    public void setSelecionados(String selecionados) {
        this.selecionados = selecionados;
    }
    /**
     * Text placed inside L.ID_PAGTO IN (...), copied as it stands, so "4, 7, 9" yields "L.ID_PAGTO
     * IN (4, 7, 9)".
     */
    private String selecionados = "";

    /**
     * Only passes owner and modality to HotkeyDialog and creates no components, so the (Acesso,
     * int) constructor is the one that leaves the dialog ready to show.
     */
    public DlgNotaPagamento(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Places the window in the middle of the screen using its current size. For a 1366x768 screen
     * and a 373x400 dialog, x = (int)(993.0) / 2 = 496 and y = (int)(368.0) / 2 = 184, since the
     * cast applies before the integer division.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * Passes a null owner and non-modal mode, so showing the dialog does not block the caller.
     * initComponents must come before centralizar_form because getSize returns the real size only
     * after pack.
     */
    public DlgNotaPagamento(Acesso acesso, int relatorio) {
        this(null, false);
        initComponents();
        this.relatorio = relatorio;
        centralizar_form();
        this.acesso = acesso;
        // Each relatorio value keeps one pair of TIPO_DESPESA codes and the ID_ORGAO from
        // Global.Orgao.id, quoted by Util.quotarStr; the trailing '\n' char is appended as text,
        // so the AND conditions start on the next line.
        if (relatorio == 1) {
            where = "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n';
        } else if (relatorio == 2) {
            where = "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n';
        } else if (relatorio == 3) {
            where = "WHERE E.TIPO_DESPESA IN ('EME', 'SEE') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n';
        }
        // The current Global.Usuario.login is appended to the radio label, after the colon and
        // space already in its text.
        rdNaoImpresso.setText(rdNaoImpresso.getText() + Global.Usuario.login);
    }

    /**
     * dispose only releases the window; the components keep their values, which visualizar relies
     * on when it runs right after this call.
     */
    public void fechar() {
        dispose();
    }

    /**
     * ver is true from Visualizar/F7 and false from Imprimir/F6; montarRelatorio must run first
     * because this method reads sql and and only after they are rebuilt.
     */
    private void visualizar(boolean ver) {
        montarRelatorio();
        // Prints the full query to standard output before the report is built.
        System.out.println(sql + where + and);
        // The query passed is sql + where + and in that order, since where opens with WHERE and
        // and opens with AND conditions ending in ORDER BY.
        RptNotaPagamento rpt = new RptNotaPagamento(this, acesso, ver, sql + where + and, "",this,relatorio);
        rpt.exibirRelatorio();
    }

    /**
     * Rebuilds sql and and from the current widget state. The steps add, in order, a date or year
     * condition, an empenho range or a selection list, a single TIPO_DESPESA code, and finally the
     * relatorio 2 condition and ORDER BY.
     */
    private void montarRelatorio() {
        
        // Cleared first so a second call does not stack conditions onto the previous ones.
        and = "";
        // For relatorio 3, ID_APLICACAO comes from CR.ID_RECURSO, reached through FE; for other
        // values the CASE takes E.ID_RECURSO and falls back to FH.ID_APLICACAO when it is null.
        // DISTINCT drops duplicate result rows.
        sql = "SELECT DISTINCT l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, FH.ID_FICHA, FE.ID_EXTRA, FE.NOME as ITEM, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
                "E.ID_CONVENIO, NULL AS VENCIMENTO," +
                (relatorio == 3? "CR.ID_RECURSO" : " case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end ") + " as ID_APLICACAO, FE.NOME,\n"
                + "E.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\nEX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \nE.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, "
                + "FH.ID_REGFUNCAO, \nF.NUMERO AS NUM_FORNECEDOR, l.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.TIPO_DESPESA, E.ID_EXERCICIO, C.AGENCIA AS AG, C.NUMERO AS CONTA_CORRENTE, BB.NOME AS NOME_BANCO\n" +
        "FROM CONTABIL_PAGAMENTO l\n" +
        " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + " LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        " LEFT JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = E.ID_EXTRA AND FE.ID_ORGAO = E.ID_ORGAO AND FE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
        " LEFT JOIN CONTABIL_RECURSO CR ON FE.ID_RECURSO = CR.ID_RECURSO\n" +
        " LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
        " LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n" +
        " LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
        " LEFT JOIN CONTABIL_CONTA C ON c.ID_CONTA = l.ID_CONTA AND c.ID_ORGAO = l.ID_ORGAO\n" +
        " LEFT JOIN CONTABIL_BANCO BB ON BB.ID_BANCO = C.ID_BANCO\n" +
        " LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n";
        // With rdNumero the payment date must lie between the two parsed dates, both ends included
        // by BETWEEN; any other GroupTipo choice limits L.DATA to the year in Global.exercicio.
        if (rdNumero.isSelected()) {
            and = and + "AND L.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
        }else{
            // No line break follows this text, and none is needed, because every later piece
            // starts with a space or a newline.
            and = and + "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio;
        }

        // The empenho range repeats the TIPO_DESPESA pair of where and adds an exercise condition:
        // ID_EXERCICIO equal to Global.exercicio for relatorio 1, and less than or equal for 2 and
        // 3.
        if (rdEmpenho.isSelected() && relatorio == 1) {
            and = and + " AND E.ID_EXERCICIO = " + Global.exercicio + " and E.TIPO_DESPESA in ('EMO', 'SEO') and E.ID_EMPENHO BETWEEN " + txtEmpenho1.getText() + " AND " + txtEmpenho2.getText() + "\n";
        } else if (rdEmpenho.isSelected() && relatorio == 2) {
            and = and + " AND E.ID_EXERCICIO <= " + Global.exercicio + " and E.TIPO_DESPESA in ('EMR', 'SER') and E.ID_EMPENHO BETWEEN " + txtEmpenho1.getText() + " AND " + txtEmpenho2.getText() + "\n";
        } else if (rdEmpenho.isSelected() && relatorio == 3) {
            and = and + " AND E.ID_EXERCICIO <= " + Global.exercicio + " and E.TIPO_DESPESA in ('EME', 'SEE') and E.ID_EMPENHO BETWEEN " + txtEmpenho1.getText() + " AND " + txtEmpenho2.getText() + "\n";
        } else if (rdEmpSelecionados.isSelected() && !selecionados.equals("") && relatorio == 1) {
            and = and + " AND L.ID_PAGTO IN (" + selecionados + ")\n";

        }

        // Applies to every relatorio value whenever rdEmpSelecionados is chosen, using whatever
        // text setSelecionados stored.
        if (rdEmpSelecionados.isSelected()) {
            and = and + " AND L.ID_PAGTO IN (" + selecionados + ")\n";
        }

        // Only one branch can fire, since rdEmp and rdEmpSub share GroupEmpenho. Each branch
        // narrows the pair kept by where to one code; for example, relatorio 2 with rdEmp adds
        // "and e.TIPO_DESPESA in ('EMR')". rdEmpenhoTodos and rdEmpSelecionados match no branch
        // and keep both codes.
        if (rdEmp.isSelected() && relatorio == 1) {
            and = and + "\nand e.TIPO_DESPESA in ('EMO') ";
        }else if (rdEmp.isSelected() && relatorio == 2) {
            and = and + "\nand e.TIPO_DESPESA in ('EMR') ";
        }else if (rdEmpSub.isSelected() && relatorio == 1) {
            and = and + "\nand e.TIPO_DESPESA in ('SEO') ";
        }else if (rdEmpSub.isSelected() && relatorio == 2) {
            and = and + "\nand e.TIPO_DESPESA in ('SER') ";
        }else if (rdEmp.isSelected() && relatorio == 3) {
            and = and + "\nand e.TIPO_DESPESA in ('EME') ";
        }else if (rdEmpSub.isSelected() && relatorio == 3) {
            and = and + "\nand e.TIPO_DESPESA in ('SEE') ";
        }

        // Only relatorio 2 adds FE.TIPO_FICHA = 'E'; ORDER BY E.ID_EMPENHO is appended last
        // because no condition may follow it in the query.
        and = and + (relatorio != 2 ? "" : " AND FE.TIPO_FICHA = 'E'") + " ORDER BY E.ID_EMPENHO";
    }
}
