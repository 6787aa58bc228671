/*
 * Builds and runs the liquidation-note report from a dialog where the user picks filters, and
 * hands the finished SQL to RptNotaLiquidacao for printing or preview. The query is three strings
 * joined in order. The first is the fixed SELECT with its joins in sql. The second is the base
 * WHERE in where, fixed by the constructor from relatorio, the global organ and the exercise. The
 * third is the extra clauses in and, rebuilt from the radio buttons each time a report is
 * requested. Buttons and F5/F6/F7 always dispose the dialog first and then, except for cancel,
 * build and show the report. emitir skips the form and filters by a single liquidation id.
 */
package contabil.liquidacao;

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
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptNotaLiquidacao;

/**
 * Usable instances come from the constructors taking Acesso, which lay out the form, center it and
 * fix the base filter; the relatorio value chosen there decides the expense types, exercises and
 * subtitle suffix of every later query.
 */
public final class DlgNotaLiquidacao extends HotkeyDialog {

    /**
     * Type narrowing: rdEmpenhoTodos, the default, adds no clause, while rdEmp and rdEmpSub each
     * keep only one of the two expense types allowed by where.
     */
    private ButtonGroup GroupEmpenho;

    private ButtonGroup GroupOrdem;

    /**
     * Mutually exclusive filter modes (not printed, date range, empenho range, number, selected),
     * so montarRelatorio treats them as a single choice; rdNaoImpresso starts selected.
     */
    private ButtonGroup GroupTipo;

    private JButton btnCancelar;

    private JButton btnImprimir;

    private JButton btnVisualizar;

    private ButtonGroup buttonGroup;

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

    private JLabel labTitulo;

    private JPanel pnlCorpo;

    private JRadioButton rdEmp;

    private JRadioButton rdEmpSub;

    private JRadioButton rdEmpenho;

    private JRadioButton rdEmpenho1;

    private JRadioButton rdEmpenhoSub;

    private JRadioButton rdEmpenhoTodos;

    private JRadioButton rdNaoImpresso;

    /**
     * Labelled "Por data": when selected, montarRelatorio filters by the txtData1..txtData2 range
     * instead of the exercise year.
     */
    private JRadioButton rdNumero;

    private JRadioButton rdSelecionados;

    private EddyFormattedTextField txtData1;

    private EddyFormattedTextField txtData2;

    /**
     * Lower and upper bound of the empenho range; either may be left empty and then takes the
     * value of the other.
     */
    private EddyNumericField txtEmpenho1;

    private EddyNumericField txtEmpenho2;

    /**
     * Empenho id and, in txtEmpenho4, its number for the rdEmpenhoSub filter; an empty txtEmpenho4
     * is read as number 0.
     */
    private EddyNumericField txtEmpenho3;

    private EddyNumericField txtEmpenho4;


    /**
     * Creates, configures and lays out every component: a header panel north, the filter panel
     * center and the button panel south, wiring each listener to the handler methods below. The
     * final pack sizes the window from preferred sizes, which centralizar_form needs before it can
     * compute a centered position.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        GroupEmpenho = new ButtonGroup();
        rdEmpenho1 = new JRadioButton();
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
        txtEmpenho3 = new EddyNumericField();
        txtEmpenho4 = new EddyNumericField();
        jLabel4 = new JLabel();
        rdEmpenhoSub = new JRadioButton();
        rdSelecionados = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        rdEmpenho1.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdEmpenho1);
        rdEmpenho1.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenho1.setText("Por empenho:");
        rdEmpenho1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Closing from the window frame disposes the dialog just as fechar does, without building
        // any report.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowFocusListener(new WindowFocusListener() {

            public void windowGainedFocus(WindowEvent evt) {
                formWindowGainedFocus(evt);
            }


            public void windowLostFocus(WindowEvent evt) {
            }
        });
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
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(37, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        rdNumero.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdNumero);
        rdNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdNumero.setText("Por data");
        rdNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNaoImpresso.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdNaoImpresso);
        rdNaoImpresso.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Default mode lists only the current user's not-yet-printed liquidations; the
        // constructors append the login to this label so it names the same user the query filters
        // on.
        rdNaoImpresso.setSelected(true);
        rdNaoImpresso.setText("Somente os não impressos e do usuário: ");
        rdNaoImpresso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtData1.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The masked text is later passed to Util.parseSqlDate to form the bounds of the date
        // range.
        txtData1.setMask("##/##/####");
        txtData1.setName("VENCIMENTO");
        txtData1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });
        txtData2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("VENCIMENTO");
        txtData2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("à");
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new Font("Dialog", Font.BOLD, 11));
        // Integer-only input, since this text is concatenated into the SQL unquoted as an empenho
        // id.
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName("ID_FORNECEDOR");
        txtEmpenho1.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtEmpenho1FocusLost(evt);
            }
        });
        txtEmpenho1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtEmpenho1KeyPressed(evt);
            }


            public void keyReleased(KeyEvent evt) {
                txtEmpenho1KeyReleased(evt);
            }
        });
        rdEmpenho.setBackground(new Color(255, 255, 255));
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

            public void focusLost(FocusEvent evt) {
                txtEmpenho2FocusLost(evt);
            }
        });
        txtEmpenho2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtEmpenho2KeyPressed(evt);
            }


            public void keyReleased(KeyEvent evt) {
                txtEmpenho2KeyReleased(evt);
            }
        });
        rdEmpenhoTodos.setBackground(new Color(255, 255, 255));
        GroupEmpenho.add(rdEmpenhoTodos);
        rdEmpenhoTodos.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Preselected, so by default montarRelatorio adds no type-narrowing clause.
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
        txtEmpenho3.setForeground(new Color(0, 0, 255));
        txtEmpenho3.setDecimalFormat("");
        txtEmpenho3.setFont(new Font("Dialog", Font.BOLD, 11));
        txtEmpenho3.setIntegerOnly(true);
        txtEmpenho3.setName("");
        txtEmpenho3.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtEmpenho3KeyPressed(evt);
            }


            public void keyReleased(KeyEvent evt) {
                txtEmpenho3KeyReleased(evt);
            }
        });
        txtEmpenho4.setForeground(new Color(0, 0, 255));
        txtEmpenho4.setDecimalFormat("");
        txtEmpenho4.setFont(new Font("Dialog", Font.BOLD, 11));
        txtEmpenho4.setIntegerOnly(true);
        txtEmpenho4.setName("");
        txtEmpenho4.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtEmpenho4KeyPressed(evt);
            }


            public void keyReleased(KeyEvent evt) {
                txtEmpenho4KeyReleased(evt);
            }
        });
        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("-");
        rdEmpenhoSub.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdEmpenhoSub);
        rdEmpenhoSub.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenhoSub.setText("Por número:");
        rdEmpenhoSub.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdEmpenhoSub.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdEmpenhoSubActionPerformed(evt);
            }
        });
        rdSelecionados.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdSelecionados);
        rdSelecionados.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdSelecionados.setText("Somente Selecionados");
        rdSelecionados.setToolTipText("");
        rdSelecionados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSelecionados.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdSelecionadosActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdEmpSub).add(rdEmp).add(rdEmpenhoTodos)).add(183, 183, 183)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdNaoImpresso).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdNumero).add(rdEmpenho)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtEmpenho1, 0, 1, Short.MAX_VALUE).add(txtData1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtEmpenho2, 0, 1, Short.MAX_VALUE)))).add(pnlCorpoLayout.createSequentialGroup().add(rdEmpenhoSub).addPreferredGap(LayoutStyle.UNRELATED).add(txtEmpenho3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(jLabel4, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtEmpenho4, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))).add(0, 0, Short.MAX_VALUE)).add(jSeparator2)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().add(rdSelecionados).add(0, 0, Short.MAX_VALUE)))));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(rdNaoImpresso).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdNumero).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(rdEmpenho).add(jLabel3).add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jLabel4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtEmpenho4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(txtEmpenho3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))).add(rdEmpenhoSub)).add(4, 4, 4).add(rdSelecionados).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(rdEmpenhoTodos).addPreferredGap(LayoutStyle.UNRELATED).add(rdEmp).addPreferredGap(LayoutStyle.UNRELATED).add(rdEmpSub).add(42, 42, 42)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("NOTA DE LIQUIDAÇÃO");
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 68, Short.MAX_VALUE).add(jLabel6).addContainerGap()).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(jLabel6, GroupLayout.PREFERRED_SIZE, 46, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        // Must stay last: it fixes the dialog size that centralizar_form reads right after
        // initComponents returns.
        pack();
    }


    private void formWindowGainedFocus(WindowEvent evt) {
    }


    /**
     * Disposes first, then builds and opens the report in preview mode; montarRelatorio still
     * reads the radio and text values held by the components.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(true);
    }


    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }


    /**
     * Same sequence as preview, but with ver set to false so the report goes to print.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(false);
    }


    /**
     * Typing in either date field switches the mode to the date range, so the user need not click
     * the radio first.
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
     * Reacts on key release, unlike the range fields, which switch on key press; txtEmpenho4
     * switches nothing, so typing only a number keeps the previous mode.
     */
    private void txtEmpenho3KeyReleased(KeyEvent evt) {
        if (!rdEmpenhoSub.isSelected()) rdEmpenhoSub.setSelected(true);
    }


    private void txtEmpenho3KeyPressed(KeyEvent evt) {
    }


    private void txtEmpenho4KeyPressed(KeyEvent evt) {
    }


    private void txtEmpenho4KeyReleased(KeyEvent evt) {
    }


    /**
     * Typing a range bound selects rdEmpenho, which montarRelatorio then turns into the BETWEEN
     * clause.
     */
    private void txtEmpenho1KeyPressed(KeyEvent evt) {
        rdEmpenho.setSelected(true);
    }


    private void txtEmpenho2KeyPressed(KeyEvent evt) {
        rdEmpenho.setSelected(true);
    }


    private void rdEmpenhoSubActionPerformed(ActionEvent evt) {
    }


    private void rdSelecionadosActionPerformed(ActionEvent evt) {
    }

    /**
     * Hotkeys mirror the buttons and their labels: F5 cancels, F6 prints, F7 previews.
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
     * where is set once by the constructor and has no trailing clause, so every piece appended to
     * and must begin with AND; and is rebuilt by each montarRelatorio call and always ends with
     * the ORDER BY.
     */
    private String where = "", and = "";

    private Acesso acesso;

    /**
     * The SELECT and joins, rewritten on every montarRelatorio call; the query sent to the report
     * is always sql + where + and in that order.
     */
    String sql = "";

    /**
     * SQL list of liquidation ids placed inside IN (...) when rdSelecionados is chosen; it has to
     * be set through setSelecionados before such a report is built.
     */
    private String selecionados;

    public String getSelecionados() {
        return selecionados;
    }

    /**
     * Passed unchanged to the report as its subtitle.
     */
    private String subtitulo = "";

    public void setSelecionados(String selecionados) {
        this.selecionados = selecionados;
    }


    /**
     * Only forwards to HotkeyDialog and builds no components; the other constructors call it with
     * a null parent and non-modal, then build the form themselves.
     */
    public DlgNotaLiquidacao(Frame parent, boolean modal) {
        super(parent, modal);
    }



    /**
     * Places the dialog's top-left corner so the window sits in the middle of the screen. For
     * example, a 1366-wide screen and a 400-wide dialog give x = 966 / 2 = 483, with odd
     * differences truncated by integer division. It relies on the size set by pack.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x, y;
        x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * Variant for a single empenho: with relatorio 1 the base filter is pinned to the current
     * exercise and to E.ID_EMPENHO = id. For any other relatorio the id is not used, and the
     * filter covers the current and earlier exercises. initComponents must come before
     * centralizar_form and the label change below.
     */
    public DlgNotaLiquidacao(Acesso acesso, int relatorio, int id, String subtitulo) {
        this(null, false);
        initComponents();
        this.relatorio = relatorio;

        centralizar_form();

        this.acesso = acesso;

        this.subtitulo = subtitulo;

        if (relatorio == 1) {
            where = " WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
            where += " and e.id_exercicio = " + Global.exercicio + " AND E.ID_EMPENHO = " + id;
        } else {
            where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
            where += " and e.id_exercicio <= " + Global.exercicio;
        }

        // Appends the login so the default option's label names the user that the rdNaoImpresso
        // clause filters on.
        rdNaoImpresso.setText(rdNaoImpresso.getText() + Global.Usuario.login);

    }

    /**
     * Same as the constructor above but without pinning an empenho, so with relatorio 1 the base
     * filter covers the whole current exercise.
     */
    public DlgNotaLiquidacao(Acesso acesso, int relatorio, String subtitulo) {
        this(null, false);
        initComponents();
        this.relatorio = relatorio;

        centralizar_form();

        this.acesso = acesso;

        this.subtitulo = subtitulo;

        if (relatorio == 1) {
            where = "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
            where += " and e.id_exercicio = " + Global.exercicio;
        } else {
            where = "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
            where += " and e.id_exercicio <= " + Global.exercicio;
        }

        rdNaoImpresso.setText(rdNaoImpresso.getText() + Global.Usuario.login);


    }

    public void fechar() {
        dispose();
    }

    /**
     * Prints one liquidation by id without using the form's options; when imp is false nothing
     * happens. The constructor's where still applies, so the id only matches if the liquidation
     * fits the expense types and exercises chosen by relatorio.
     */
    public void emitir(boolean imp, String id) {
        if (imp) {
            visualizar(false, id);
        }
    }

    /**
     * Rebuilds sql and and from the current selections, then passes the combined query, the
     * subtitle and a suffix to the report. The suffix is empty for relatorio 1 and " - RESTOS A
     * PAGAR" otherwise.
     */
    private void visualizar(boolean ver) {
        montarRelatorio();
        RptNotaLiquidacao rpt = new RptNotaLiquidacao(this, acesso, ver, sql + where + and, subtitulo, (relatorio == 1) ? "" : " - RESTOS A PAGAR");
        rpt.exibirRelatorio();
    }

    /**
     * Same as above but with the query built for a single liquidation id.
     */
    private void visualizar(boolean ver, String id) {
        montarRelatorio(id);
        RptNotaLiquidacao rpt = new RptNotaLiquidacao(this, acesso, ver, sql + where + and, subtitulo, (relatorio == 1) ? "" : " - RESTOS A PAGAR");
        rpt.exibirRelatorio();
    }

    // 1 = empenhos do exercício; outro valor = restos a pagar
    private int relatorio;

    /**
     * Appends clauses in a fixed order: date or year, selected ids, empenho number, empenho range
     * or unprinted-by-user, type, then ORDER BY, which must stay last. Since the GroupTipo radios
     * are exclusive, only one mode-specific clause is added alongside the date or year clause.
     */
    private void montarRelatorio() {
        // Reset so that building the report again on the same dialog does not stack old clauses.
        and = "";

        // LEFT JOINs keep liquidations whose ficha, unit, supplier, purchase, RCMS or convênio
        // rows are absent, leaving those columns null; only the empenho join is required.
        sql = "SELECT DISTINCT l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, l.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "L.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.TIPO_DESPESA, E.ID_EXERCICIO\n"
                + "FROM CONTABIL_LIQUIDACAO l\n"
                + " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n";


        // Any mode other than the date range falls back to the exercise year, so the empenho
        // range, number, selected and unprinted modes only see liquidations dated in the current
        // exercise year.
        if (rdNumero.isSelected()) {
            // Both dates go through Util.parseSqlDate, and BETWEEN includes both ends of the
            // range.
            and += "AND L.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + "\n";
        } else {
            and += "AND EXTRACT(YEAR FROM L.DATA) = " + Util.quotarStr(Global.exercicio);
        }

        // Combined with the year clause above, so selected ids dated outside the current exercise
        // year are not returned.
        if (rdSelecionados.isSelected()) {

            and += "\n AND l.ID_LIQUIDACAO IN (" + selecionados + ")";

        }

        // sem número informado, filtra o empenho principal (número 0)
        final String numero = (txtEmpenho4.getText().length() == 0) ? "0" : txtEmpenho4.getText();

        // For example, txtEmpenho3 = 125 with an empty txtEmpenho4 yields AND E.ID_EMPENHO = 125
        // AND E.NUMERO = 0.
        if (rdEmpenhoSub.isSelected()) {
            and += " AND E.ID_EMPENHO = " + txtEmpenho3.getText()
                    + " AND E.NUMERO = " + numero + "\n";
        }

        // For example, bounds 10 and empty give emp1 = emp2 = 10; empty and 40 give 40 and 40; 10
        // and 40 give BETWEEN 10 AND 40.
        final String emp1 = (txtEmpenho1.getText().length() == 0) ? txtEmpenho2.getText() : txtEmpenho1.getText();
        final String emp2 = (txtEmpenho2.getText().length() == 0) ? emp1 : txtEmpenho2.getText();

        // The range clause is added only for relatorio 1 or 2, each repeating its own pair of
        // types; with another relatorio rdEmpenho adds nothing, and the rdNaoImpresso branch
        // cannot apply because only one GroupTipo radio is selected.
        if (rdEmpenho.isSelected() && relatorio == 1) {
            and += "\nand E.TIPO_DESPESA in ('EMO', 'SEO') and E.ID_EMPENHO BETWEEN " + emp1 + " AND " + emp2 + "\n";
        } else if (rdEmpenho.isSelected() && relatorio == 2) {
            and += "\nand E.TIPO_DESPESA in ('EMR', 'SER') and E.ID_EMPENHO BETWEEN " + emp1 + " AND " + emp2 + "\n";
        } else if (rdNaoImpresso.isSelected()) {
            // Unprinted mode keeps only liquidations still marked IMPRESSO = 'N' and recorded by
            // the logged-in user.
            and += "AND L.IMPRESSO = 'N'\n";
            and += "AND L.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\n";
        }

        // rdEmpenhoTodos matches no branch, and relatorio values other than 1 or 2 add no type
        // clause either.
        if (rdEmp.isSelected() && relatorio == 1) {
            and += "\nand e.TIPO_DESPESA in ('EMO') ";
        } else if (rdEmp.isSelected() && relatorio == 2) {
            and += "\nand e.TIPO_DESPESA in ('EMR') ";
        } else if (rdEmpSub.isSelected() && relatorio == 1) {
            and += "\nand e.TIPO_DESPESA in ('SEO') ";
        } else if (rdEmpSub.isSelected() && relatorio == 2) {
            and += "\nand e.TIPO_DESPESA in ('SER') ";
        }

        and += " ORDER BY E.ID_EMPENHO";
    }

    /**
     * Builds the same SELECT but ignores every form option: the only extra clause pins
     * L.ID_LIQUIDACAO to id, on top of the constructor's where.
     */
    private void montarRelatorio(String id) {
        and = "";

        sql = "SELECT DISTINCT l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, l.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "L.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.TIPO_DESPESA, E.ID_EXERCICIO\n"
                + "FROM CONTABIL_LIQUIDACAO l\n"
                + " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO \n";


        // id is inserted as text, so it must already be a valid SQL value for ID_LIQUIDACAO.
        and += "\n AND L.ID_LIQUIDACAO = " + id + "\n";

        // Ordered by liquidation id here, unlike the form-driven query, which orders by empenho.
        and += " ORDER BY L.ID_LIQUIDACAO";
    }



}
