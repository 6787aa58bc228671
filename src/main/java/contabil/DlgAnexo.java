/*
 * Builds a modal dialog that, for the report code given to its constructor, shows only the options
 * that report uses, lets the user check one or more organs, and then creates and runs one report
 * class to print or preview it. Construction lays out the controls, loads the organ list from
 * CONTABIL_ORGAO and shows or hides the period, month and extra boxes by that code. The Imprimir
 * and Visualizar buttons and the F6/F7 keys first run Checked(). Its three checks fill the shared
 * flags isConsolidado, isPeriodo and isMensal and the copied dates data1 and data2. ok() then
 * turns the checked organs into a quoted SQL list and the month box into a number, picks the
 * report class by code and Global.exercicio, and disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptAnexoXIVa;
import relatorio.balancete.RptBalancetePatrimonial;
import relatorio.balancete.RptBalanceteVariacao;
import relatorio.balancete.mcasp.RptAnexoXVIII_;
import relatorio.balancete.mcasp.RptAnexoXVIII_2017;
import relatorio.balancete.mcasp.RptAnexoXVIII_2018;
import relatorio.balancete.mcasp.RptBalancoFinanceiroMCASP;
import relatorio.balancete.mcasp.RptBalancoFinanceiroMCASP_2018;
import relatorio.balancete.mcasp.RptBalancoFinanceiroMCASP_2020;
import relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP;
import relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2018;
import relatorio.balancete.mcasp.RptBalancoOrcamentarioMCASP_2023;
import relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP;
import relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2018;
import relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2019;
import relatorio.balancete.mcasp.RptBalancoPatrimonial_A_MCASP;
import relatorio.balancete.mcasp.RptBalancoPatrimonial_A_MCASP_2018;
import relatorio.balancete.mcasp.RptBalancoPatrimonial_A_MCASP_2019;
import relatorio.balancete.mcasp.RptBalancoVariacaoMCASP;
import relatorio.balancete.mcasp.RptBalancoVariacaoMCASP_2018;
import relatorio.balancete.mcasp.RptDemonsRestosPagarAnexoXII_1_MCASP;
import relatorio.balancete.mcasp.RptDemonsRestosPagarAnexoXII_1_MCASP_2018;
import relatorio.balancete.mcasp.RptDemonsRestosPagarAnexoXII_2_MCASP;
import relatorio.balancete.mcasp.RptDemonsRestosPagarAnexoXII_2_MCASP_2018;
import relatorio.balanco.RptAnexoI;
import relatorio.balanco.RptAnexoII_consolidado;
import relatorio.balanco.RptAnexoII_despesa;
import relatorio.balanco.RptAnexoII_receita;
import relatorio.balanco.RptAnexoII_receita_2018;
import relatorio.balanco.RptAnexoIV_repasse;
import relatorio.balanco.RptAnexoIV_repasse2;
import relatorio.balanco.RptAnexoIX;
import relatorio.balanco.RptAnexoI_2018;
import relatorio.balanco.RptAnexoVI;
import relatorio.balanco.RptAnexoVII;
import relatorio.balanco.RptAnexoVIII;
import relatorio.balanco.RptAnexoX;
import relatorio.balanco.RptAnexoXI;
import relatorio.balanco.RptAnexoXII;
import relatorio.balanco.RptAnexoXIII;
import relatorio.balanco.RptAnexoXIII4320;
import relatorio.balanco.RptAnexoXIII_A;
import relatorio.balanco.RptAnexoXIIIa;
import relatorio.balanco.RptAnexoXIV;
import relatorio.balanco.RptAnexoXIV4320;
import relatorio.balanco.RptAnexoXIVAnalitico;
import relatorio.balanco.RptAnexoXIV_B_2018;
import relatorio.balanco.RptAnexoXIV_B_2019;
import relatorio.balanco.RptAnexoXIV_b;
import relatorio.balanco.RptAnexoXIV_comparativo;
import relatorio.balanco.RptAnexoXV;
import relatorio.balanco.RptAnexoXV4320;
import relatorio.balanco.RptAnexoXVI;
import relatorio.balanco.RptAnexoXVII;
import relatorio.balanco.RptAnexoXVI_XML;
import relatorio.balanco.RptAnexoXXIII;
import relatorio.balanco.RptAnexoX_2018;
import relatorio.balanco.RptBalancoFinanceiroDetalhadoPCASP;
import relatorio.balanco.RptBalancoFinanceiroPCASP;
import relatorio.balanco.RptBalancoOrcamentarioDetalhadoPCASP;
import relatorio.balanco.RptBalancoOrcamentarioPCASP;
import relatorio.balanco.RptBalancoPatrimonialDetalhadoPCASP;
import relatorio.balanco.RptBalancoPatrimonialPCASP;
import relatorio.balanco.RptBalancoPatrimonialPCASP2015;
import relatorio.balanco.RptBalancoPatrimonial_A_PCASP;
import relatorio.balanco.RptBalancoPatrimonial_A_PCASP_2018;
import relatorio.balanco.RptBalancoVariacaoDetalhadoPCASP;
import relatorio.balanco.RptBalancoVariacaoPCASP;
import relatorio.balanco.RptDemonsRestosPagarAnexoXII_1;
import relatorio.balanco.RptDemonsRestosPagarAnexoXII_2;
import relatorio.balanco.RptDemonstracaoDespesa;
import relatorio.balanco.RptDemonstracaoFuncao;
import relatorio.balanco.RptMemoriaCalculo;
import relatorio.balanco.syriria.RptSyririaPatrimonialHorizontal;

public class DlgAnexo extends HotkeyDialog {

    /**
     * Set by CheckOrgao: true when at least one organ is checked, false after it has warned that
     * none is.
     */
    Boolean isOrgaoSelected = false;
    /**
     * Assigned by Check_Periodo_Mes: true in its period branch and false in its month branch.
     */
    Boolean isPeriodoSelected = false;
    /**
     * Set to true by DataValida once both date fields hold valid dates; this class only ever
     * assigns it true.
     */
    Boolean isDataValida = false;
    /**
     * Holds the outcome of Checked(). This class only ever assigns it true, and Checked() returns
     * this field rather than the result of its three checks.
     */
    Boolean isChecked = false;
    /**
     * True once validation takes the month or BALANÇO branch. While it is true, DataValida skips
     * the date fields. Only ever assigned true here.
     */
    Boolean isMensal = false;
    /**
     * True only when Por Período is checked, both dates are valid and isBalanco is false. ok()
     * hands it to the A2_DC report, and from 2019 on it uses it to choose the period form of the
     * A14_MCASP report.
     */
    Boolean isPeriodo = false;
    /**
     * Becomes true in CheckOrgao when more than one organ is checked, for example when three are
     * checked. Several MCASP, Anexo XIV B and Anexo XVIII reports receive it. It can also be
     * written through setIsConsolidado.
     */
    Boolean isConsolidado = false;
    /**
     * While this is true, which is the default, Check_Periodo_Mes never asks for a period or a
     * month and never sets isPeriodo. Instead it falls to its BALANÇO branch, which checks Por mês
     * and appends a BALANÇO entry.
     */
    Boolean isBalanco = true; // Marcar para o balanço
    /**
     * Copies of the two date fields, made by DataValida only when both are valid and empty strings
     * until then. The A2_DC report and the period form of the A14_MCASP report read them.
     */
    String data1 = "";
    String data2 = "";
    String mes1 = "";
    String mes2 = "";
    
    private ButtonGroup GroupOpt;
    private ButtonGroup GroupRpt;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * Extra reports run after the main A14_4320 report, and only when Por mês is also checked;
     * they are shown for A14_4320 alone.
     */
    private JCheckBox chkAnexo14A;
    private JCheckBox chkAnexo14B;
    /**
     * Passed to the reports whose constructors take a signatures flag. The second constructor
     * shows it only for A1.
     */
    private JCheckBox chkAssinatura;
    private JCheckBox chkConsolidado;
    /**
     * Picks the detailed PCASP classes for A12, A13_4320, A14_4320 and A15_4320 ahead of the month
     * choice. Clicking it unchecks Por mês.
     */
    private JCheckBox chkDetalhado;
    /**
     * Only RptAnexoI_2018 receives this flag.
     */
    private JCheckBox chkLiquidadas;//Anexo I
    /**
     * When this is checked, ok() turns the selected txtMes index into mes; when it is not checked,
     * mes stays 0.
     */
    private JCheckBox chkMes;
    /**
     * Enables the date range. A10 and A11 read it directly in ok() to build their SQL date
     * filters.
     */
    private JCheckBox chkPeriodo;
    /**
     * Shown for A17 only, where either TCE box makes ok() run RptMemoriaCalculo instead of
     * RptAnexoXVII.
     */
    private JCheckBox chkRegraTCE;
    private JCheckBox chkRegraTCEDetalhado;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lbComplementares;
    /**
     * Gets text only from the second constructor, and only when its data_layout argument is not
     * null.
     */
    private JLabel lblDataLayout;
    private JPanel pnlCorpo;
    /**
     * Check box whose state ok() passes to most reports through setEnviarTransp. Checking it
     * clears several other options through alterarChecks.
     */
    private JCheckBox rdEnviarTransp;
    /**
     * Shown for A16 by the deprecated constructor. Its state goes to
     * RptAnexoXVI.setContasMarcadas.
     */
    private JCheckBox rdMarcadasDividaFundada;
    /**
     * Scroll pane whose view becomes the checkable organ list built in preencherOrgao.
     */
    private JScrollPane srcOrgao;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Month choices filled by preencherMeses. ok() reads the selected index, not the selected
     * item.
     */
    private JComboBox txtMes;
    /**
     * Report code given to the constructor. It decides which controls show and which case of the
     * switch in ok() runs. It is compared with equals, so a null code throws NullPointerException
     * in the constructor.
     */
    private String anexo;

    /**
     * This method is called from within the constructor to initialize the form.
     */

    @SuppressWarnings({"unchecked", "rawtypes"})

    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        this.buttonGroup = new ButtonGroup();
        this.GroupRpt = new ButtonGroup();
        this.GroupOpt = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.labTitulo = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jSeparator1 = new JSeparator();
        this.jPanel2 = new JPanel();
        this.jPanel4 = new JPanel();
        this.btnCancelar = new JButton();
        this.btnImprimir = new JButton();
        this.jSeparator3 = new JSeparator();
        this.btnVisualizar = new JButton();
        this.pnlCorpo = new JPanel();
        this.srcOrgao = new JScrollPane();
        // Raw combo box. It holds CampoValor entries for the opening and BALANÇO rows, alongside
        // whatever Util.getNomeMes returns for the months.
        this.txtMes = new JComboBox<>();
        this.chkAnexo14A = new JCheckBox();
        this.chkAnexo14B = new JCheckBox();
        this.lbComplementares = new JLabel();
        this.chkConsolidado = new JCheckBox();
        this.txtData1 = new EddyFormattedTextField();
        this.jLabel3 = new JLabel();
        this.txtData2 = new EddyFormattedTextField();
        this.chkPeriodo = new JCheckBox();
        this.rdEnviarTransp = new JCheckBox();
        this.lblDataLayout = new JLabel();
        this.rdMarcadasDividaFundada = new JCheckBox();
        this.chkRegraTCE = new JCheckBox();
        this.chkRegraTCEDetalhado = new JCheckBox();
        this.chkMes = new JCheckBox();
        this.chkDetalhado = new JCheckBox();
        this.chkAssinatura = new JCheckBox();
        this.chkLiquidadas = new JCheckBox();

        // Closing the window from its frame disposes it, with the same result as Cancelar and F5.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        this.jPanel1.setBackground(new Color(237, 237, 237));
        this.jPanel1.setPreferredSize(new Dimension(100, 65));

        this.labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        this.labTitulo.setText("ANEXOS");
        
        this.jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.jLabel2.setText("Selecione as opções para a impressão");

        // The leading slash makes getResource look the icon up from the root of the classpath.
        this.jLabel6.setIcon(
            new ImageIcon(
                getClass().getResource(
                    "/img/imprimir_48.png")));

        this.jSeparator1.setBackground(new Color(239, 243, 231));
        this.jSeparator1.setForeground(new Color(183, 206, 228));
        
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        
        this.jPanel1.setLayout(jPanel1Layout);
        
        // Horizontally, the title and subtitle sit on the left and the icon on the right. A gap
        // that prefers 375 pixels and can grow without limit pushes them apart, and the separator
        // spans the full width below.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(
                    jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.labTitulo)
                    .add(this.jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 375, Short.MAX_VALUE)
                .add(this.jLabel6)
                .addContainerGap())
            .add(
                GroupLayout.TRAILING, 
                this.jSeparator1, 
                GroupLayout.DEFAULT_SIZE, 
                691, 
                Short.MAX_VALUE));
        
        // Vertically, the two labels stack beside the icon. The separator sits at the bottom after
        // a gap that starts at 14 pixels and can stretch.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(
                        jPanel1Layout.createSequentialGroup()
                            .add(6, 6, 6)
                            .add(this.labTitulo)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(this.jLabel2))
                    .add(this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(this.jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        
        // The content pane uses BorderLayout: the header goes north, the button bar south and the
        // options panel in the centre.
        getContentPane().add(this.jPanel1, BorderLayout.NORTH);
        this.jPanel2.setPreferredSize(new Dimension(100, 50));
        this.jPanel2.setLayout(new BorderLayout());
        this.jPanel4.setBackground(new Color(237, 237, 237));
        this.jPanel4.setOpaque(false);

        this.btnCancelar.setBackground(new Color(250, 250, 250));
        this.btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnCancelar.setMnemonic('C');
        // The F5, F6 and F7 labels match the eventoF5, eventoF6 and eventoF7 overrides further
        // down, which run the same actions as these buttons.
        this.btnCancelar.setText("F5 - Cancelar");
        this.btnCancelar.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnCancelarActionPerformed(evt);
                }
            });

        
        this.btnImprimir.setBackground(new Color(250, 250, 250));
        this.btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnImprimir.setMnemonic('O');
        this.btnImprimir.setText("F6 - Imprimir");
        this.btnImprimir.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnImprimirActionPerformed(evt);
                }
            });
        this.jSeparator3.setBackground(new Color(238, 238, 238));
        this.jSeparator3.setForeground(new Color(183, 206, 228));
        this.btnVisualizar.setBackground(new Color(250, 250, 250));
        this.btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnVisualizar.setMnemonic('O');
        this.btnVisualizar.setText("F7 - Visualizar");
        this.btnVisualizar.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnVisualizarActionPerformed(evt);
                }
            });
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        // The buttons are right-aligned. A leading gap of at least 372 pixels pushes Imprimir, a
        // fixed 32-pixel space, Visualizar and Cancelar to the right edge, and the separator spans
        // the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(
                GroupLayout.TRAILING, 
                jPanel4Layout.createSequentialGroup().addContainerGap(372, Short.MAX_VALUE)
                .add(this.btnImprimir)
                .add(32, 32, 32)
                .add(this.btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.btnCancelar)
                .addContainerGap())
            .add(
                this.jSeparator3, 
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 
                691, 
                Short.MAX_VALUE));
        // Vertically, a 10-pixel separator sits above one baseline row holding the three buttons.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, 
            jPanel4Layout.createSequentialGroup()
                .add(this.jSeparator3, 
                GroupLayout.PREFERRED_SIZE, 
                10, 
                GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(
                        this.btnCancelar, 
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 
                        25, 
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(
                        this.btnVisualizar, 
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 
                        25, 
                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(
                        this.btnImprimir, 
                        GroupLayout.DEFAULT_SIZE, 
                        GroupLayout.DEFAULT_SIZE, 
                        Short.MAX_VALUE))
                .addContainerGap()));
        
        this.jPanel2.add(this.jPanel4, BorderLayout.CENTER);
        getContentPane().add(this.jPanel2, BorderLayout.SOUTH);
        this.pnlCorpo.setBackground(new Color(255, 255, 255));
        // The layout below overrides this preferred size and fixes the combo box at 206 pixels
        // wide.
        this.txtMes.setPreferredSize(new Dimension(31, 0));
        this.txtMes.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    txtMesActionPerformed(evt);
                }
            });

        this.chkAnexo14A.setBackground(new Color(255, 255, 255));
        this.chkAnexo14A.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkAnexo14A.setText("Anexo 14 A");
        this.chkAnexo14B.setBackground(new Color(255, 255, 255));
        this.chkAnexo14B.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkAnexo14B.setText("Anexo 14 B");
        this.lbComplementares.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.lbComplementares.setText("Complementares: ");
        this.chkConsolidado.setBackground(new Color(255, 255, 255));
        this.chkConsolidado.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkConsolidado.setText("Consolidado");
        this.chkConsolidado.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    chkConsolidadoActionPerformed(evt);
                }
            });

        this.txtData1.setForeground(new Color(0, 0, 255));
        this.txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The mask asks for two digits, two digits and four digits separated by slashes.
        // DataValida checks that text with Util.isDate, and ok() converts it with
        // Util.parseSqlDate.
        this.txtData1.setMask("##/##/####");
        this.txtData1.setName("");
        this.jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.jLabel3.setText("à");
        this.txtData2.setForeground(new Color(0, 0, 255));
        this.txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtData2.setMask("##/##/####");
        this.txtData2.setName("");
        this.chkPeriodo.setBackground(new Color(255, 255, 255));
        this.chkPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkPeriodo.setText("Por Período:");
        this.chkPeriodo.setMaximumSize(new Dimension(128, 23));
        this.chkPeriodo.setMinimumSize(new Dimension(128, 23));
        this.chkPeriodo.setPreferredSize(new Dimension(128, 23));
        // The handler hangs on mouse clicks, so toggling the box from the keyboard does not run
        // chkPeriodoMouseClicked.
        this.chkPeriodo.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    chkPeriodoMouseClicked(evt);
                }
            });

        this.rdEnviarTransp.setBackground(new Color(255, 255, 255));
        this.rdEnviarTransp.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdEnviarTransp.setText("Enviar Transparência");
        this.rdEnviarTransp.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    rdEnviarTranspMouseClicked(evt);
                }
            });

        // The box runs alterarChecks both on a mouse click and on any key press.
        this.rdEnviarTransp.addKeyListener(
            new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    rdEnviarTranspKeyPressed(evt);
                }
            });

        this.lblDataLayout.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdMarcadasDividaFundada.setBackground(new Color(255, 255, 255));
        this.rdMarcadasDividaFundada.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdMarcadasDividaFundada.setText("Contas Marcadas como Dívida Fundada");
        this.rdMarcadasDividaFundada.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    rdMarcadasDividaFundadaMouseClicked(evt);
                }
            });

        this.rdMarcadasDividaFundada.addKeyListener(
            new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    rdMarcadasDividaFundadaKeyPressed(evt);
                }
            });

        this.chkRegraTCE.setBackground(new Color(255, 255, 255));
        this.chkRegraTCE.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkRegraTCE.setText("Utilizar Regra do TCE");
        this.chkRegraTCE.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    chkRegraTCEMouseClicked(evt);
                }
            });

        this.chkRegraTCE.addKeyListener(
            new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    chkRegraTCEKeyPressed(evt);
                }
            });

        this.chkRegraTCEDetalhado.setBackground(new Color(255, 255, 255));
        this.chkRegraTCEDetalhado.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkRegraTCEDetalhado.setText("Utilizar Regra do TCE - Detalhado");
        this.chkRegraTCEDetalhado.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    chkRegraTCEDetalhadoMouseClicked(evt);
                }
            });

        this.chkRegraTCEDetalhado.addKeyListener(
            new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    chkRegraTCEDetalhadoKeyPressed(evt);
                }
            });

        this.chkMes.setBackground(new Color(255, 255, 255));
        this.chkMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkMes.setText("Por mês");
        this.chkMes.setMaximumSize(new Dimension(128, 23));
        this.chkMes.setMinimumSize(new Dimension(128, 23));
        this.chkMes.setName("ch1");
        this.chkMes.setPreferredSize(new Dimension(128, 23));
        this.chkMes.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    chkMesMouseClicked(evt);
                }
            });

        this.chkDetalhado.setBackground(new Color(255, 255, 255));
        this.chkDetalhado.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkDetalhado.setText("Acumulado Detalhado");
        this.chkDetalhado.setMaximumSize(new Dimension(128, 23));
        this.chkDetalhado.setMinimumSize(new Dimension(128, 23));
        this.chkDetalhado.setName("");
        this.chkDetalhado.setPreferredSize(new Dimension(128, 23));
        this.chkDetalhado.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    chkDetalhadoMouseClicked(evt);
                }
            });

        this.chkAssinatura.setBackground(new Color(255, 255, 255));
        this.chkAssinatura.setFont(new Font("Dialog", Font.PLAIN, 11));
        // setLabel sets the same button text that setText would.
        this.chkAssinatura.setLabel("Incluir assinaturas no Anexo");
        this.chkAssinatura.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    chkAssinaturaActionPerformed(evt);
                }
            });

        this.chkLiquidadas.setBackground(new Color(255, 255, 255));
        this.chkLiquidadas.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkLiquidadas.setText("Somente desepsas Liquidadas");
        this.chkLiquidadas.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    chkLiquidadasActionPerformed(evt);
                }
            });

        
        // Horizontally, every option row starts at the left margin, and only the organ list
        // stretches across the width. The date fields are indented 123 pixels so they sit just
        // right of the 111-pixel Por Período box.
        GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
                pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(
                        pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup().add(this.srcOrgao)
                            .addContainerGap())
                        .add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(
                                pnlCorpoLayout.createSequentialGroup().add(this.lbComplementares, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(this.chkAnexo14A)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(this.chkAnexo14B)).add(
                                pnlCorpoLayout.createSequentialGroup()
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(this.rdMarcadasDividaFundada)
                                        .add(this.chkRegraTCE)
                                        .add(this.chkRegraTCEDetalhado))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(this.lblDataLayout, GroupLayout.PREFERRED_SIZE, 417, GroupLayout.PREFERRED_SIZE))
                            .add(this.chkPeriodo, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(123, 123, 123)
                                .add(this.txtData1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.txtData2, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
                            .add(this.chkDetalhado, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
                            .add(
                                pnlCorpoLayout.createSequentialGroup().add(this.chkMes, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(this.txtMes, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup().add(this.rdEnviarTransp)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.chkConsolidado))
                            .add(this.chkAssinatura)
                            .add(this.chkLiquidadas))
                        .add(0, 15, Short.MAX_VALUE)))));
        // Vertically, from top to bottom: Enviar Transparência with Consolidado, the period row,
        // the month row, Acumulado Detalhado, the 149-pixel organ list, the complementary 14A/14B
        // row, the dívida fundada and TCE boxes beside the layout-date label, signatures,
        // liquidated-only, and finally 34 pixels of space.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(
                GroupLayout.TRAILING, 
                pnlCorpoLayout.createSequentialGroup()
                    .add(
                        pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(this.rdEnviarTransp)
                            .add(this.chkConsolidado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(this.txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(this.jLabel3)
                        .add(this.txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(this.chkPeriodo, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(this.txtMes, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                        .add(this.chkMes, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(this.chkDetalhado, GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(this.srcOrgao, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(GroupLayout.TRAILING, 
                        this.chkAnexo14A, 
                        GroupLayout.PREFERRED_SIZE, 
                        15, 
                        GroupLayout.PREFERRED_SIZE)
                        .add(
                            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(this.lbComplementares)
                                .add(
                                    this.chkAnexo14B, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(this.lblDataLayout, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .add(
                            pnlCorpoLayout.createSequentialGroup().add(this.rdMarcadasDividaFundada)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.chkRegraTCE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.chkRegraTCEDetalhado)))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(this.chkAssinatura)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(this.chkLiquidadas)
                    .add(34, 34, 34)));
        
        getContentPane().add(this.pnlCorpo, BorderLayout.CENTER);
        // pack runs here, before either constructor hides or shows controls, so the window size is
        // worked out while every control is still in place.
        pack();
    
    }// </editor-fold>                        

    /**
     * Validation runs first so the flags and dates that ok() reads are filled in; only a valid
     * form is previewed.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {                                              
        if (Checked()) {
            ok(true);
        }
    }                                             

    /**
     * Cancelar disposes the dialog without running any report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {                                            
        fechar();
    }                                           

    /**
     * Validation runs first so the flags and dates that ok() reads are filled in; only a valid
     * form is printed.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {                                            
        if (Checked()) {
            ok(false);
        }
    }                                           

    private void chkConsolidadoActionPerformed(ActionEvent evt) {                                               
        
    }                                              

    private void txtMesActionPerformed(ActionEvent evt) {                                       
        
    }                                      

    /**
     * Runs alterarChecks on any key, reading the box's state at the moment the key goes down.
     */
    private void rdEnviarTranspKeyPressed(KeyEvent evt) {                                          
        alterarChecks();
    }                                         

    /**
     * mouseClicked arrives after the button has toggled, so alterarChecks sees the new state.
     */
    private void rdEnviarTranspMouseClicked(MouseEvent evt) {                                            
        alterarChecks();
    }                                           

    /**
     * Clicking Por Período while Por mês is checked clears Acumulado Detalhado.
     */
    private void chkPeriodoMouseClicked(MouseEvent evt) {                                        
        if(chkMes.isSelected()){
            chkDetalhado.setSelected(false);
        }
    }                                       

    private void rdMarcadasDividaFundadaMouseClicked(MouseEvent evt) {                                                     
        
    }                                                    

    private void rdMarcadasDividaFundadaKeyPressed(KeyEvent evt) {                                                   
        
    }                                                  

    private void chkRegraTCEMouseClicked(MouseEvent evt) {                                         
        
    }                                        

    private void chkRegraTCEKeyPressed(KeyEvent evt) {                                       
        
    }                                      

    private void chkRegraTCEDetalhadoMouseClicked(MouseEvent evt) {                                                  
       
    }                                                 

    private void chkRegraTCEDetalhadoKeyPressed(KeyEvent evt) {                                                
        
    }                                               

    private void chkMesMouseClicked(MouseEvent evt) {                                    
        
    }                                   

    /**
     * Checking Acumulado Detalhado unchecks Por mês. The BALANÇO branch of Check_Periodo_Mes can
     * check that box again before ok() reads it.
     */
    private void chkDetalhadoMouseClicked(MouseEvent evt) {                                          
        if(chkDetalhado.isSelected()){
            chkMes.setSelected(false);
        }
    }                                         

    private void chkAssinaturaActionPerformed(ActionEvent evt) {                                              
        
    }                                             

    private void chkLiquidadasActionPerformed(ActionEvent evt) {  
        
    }                                             
    
    /**
     * F5 closes without a report, as Cancelar does.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints and F7 previews a valid form only, as the Imprimir and Visualizar buttons do.
     * ok() disposes the dialog itself, so the later dispose on the closed window has no further
     * effect.
     */
    protected void eventoF6() {
        if (Checked()) {
            ok(false);
            fechar();
        }
    }

    @Override
    protected void eventoF7() {
        if (Checked()) {
            ok(true);
            fechar();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Code">   
    // VARIÁVEIS ---------------------------------------------------------------
    private String anexo_nome = null;
    /**
     * Data access handed to the organ query and to every report constructor.
     */
    Acesso acesso;
    /**
     * The organ list's model, set by preencherOrgao. CheckOrgao and ok() walk it and cast each
     * element to CheckableItem.
     */
    ListModel model;

    // MÉTODOS -----------------------------------------------------------------
    /**
     * Método construtor.
     */
    @Deprecated
    public DlgAnexo(Acesso acesso, String anexo) {
        // Opens as a modal dialog owned by Global.principal. initComponents has to run first,
        // because every later line uses the components it creates.
        super(Global.principal, true);
        this.initComponents();

        // Stored before preencherOrgao, which queries through acesso. anexo must be set before the
        // visibility tests and preencherMeses, which both read it.
        this.acesso = acesso;
        this.anexo = anexo;

        preencherOrgao();

        // Start with the month, detailed, complementary, consolidated, transparency and TCE
        // controls hidden. The code tests below show again only what the given report uses.
        chkDetalhado.setVisible(false);
        this.chkDetalhado.setVisible(false);
        this.chkMes.setVisible(false);
        this.txtMes.setVisible(false);
        this.chkDetalhado.setVisible(false);
        this.chkAnexo14A.setVisible(false);
        this.chkAnexo14B.setVisible(false);
        this.lbComplementares.setVisible(false);
        this.chkConsolidado.setVisible(false);
        rdEnviarTransp.setVisible(false);
        this.chkRegraTCE.setVisible(false);
        this.chkRegraTCEDetalhado.setVisible(false);

        // For these codes, the period controls, the month controls and the dívida fundada box are
        // also hidden. The blocks further down run after this one and can show some of them again.
        // For A12, hidden here, the month and detailed controls come back in the block that lists
        // A12.
        if (
            anexo.equals("A1")
            ||
            anexo.equals("A2_D")
            ||
            anexo.equals("A2_R")
            ||
            anexo.equals("D1")
            ||
            anexo.equals("A7")
            ||
            anexo.equals("A12")
            ||
            anexo.equals("A12_1")
            ||
            anexo.equals("A12_2")
            ||
            anexo.equals("A8")
            ||
            anexo.equals("A9")
            ||
            anexo.equals("A10")
            ||
            anexo.equals("A11")
            ||
            anexo.equals("A14_")
            ||
            anexo.equals("A13")
            ||
            anexo.equals("A13")
            ||
            anexo.equals("D2")
            ||
            anexo.equals("A14")
            ||
            anexo.equals("14A")
            ||
            anexo.equals("A23")
            ||
            anexo.equals("A15")
            ||
            anexo.equals("A16")
            ||
            anexo.equals("A17")
            ||
            anexo.equals("A2_DC")
            ||
            anexo.equals("A14_A_4320")
            ||
            anexo.equals("A14_4320")
            ||
            anexo.equals("A14_Comp")
            ||
            anexo.equals("A15_4320")
            ||
            anexo.equals("A13_4320")
            ||
            anexo.equals("A14_2")
            ||
            anexo.equals("A6")
            ||
            anexo.equals("A4")
            ||
            anexo.equals("A42")
            ||
            anexo.equals("A14_B")
            ||
            anexo.equals("A13_A")
        ) {
            this.txtMes.setVisible(false);
            this.txtData1.setVisible(false);
            this.txtData2.setVisible(false);
            this.chkPeriodo.setVisible(false);
            this.jLabel3.setVisible(false);
            this.chkMes.setVisible(false);
            this.txtMes.setVisible(false);
            this.chkDetalhado.setVisible(false);
            this.rdMarcadasDividaFundada.setVisible(false);
        }
        // A10 and A11 get the Por Período box and both date fields back, but the "à" label between
        // the fields stays hidden in this constructor.
        if (
            (anexo.equals("A10"))
            ||
            anexo.equals("A11")
        ) {
            this.chkPeriodo.setVisible(true);
            this.txtData1.setVisible(true);
            this.txtData2.setVisible(true);
        }
        // The A16 family gets a month list without the opening entry, and its period controls are
        // disabled rather than hidden. A16 XML starts with Por mês checked because ok() refuses
        // that report without a month.
        if (
            (anexo.equals("A16 XML"))
            ||
            anexo.equals("A16")
            ||
            anexo.equals("A17")
        ) {
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            preencherMeses();
            this.chkPeriodo.setEnabled(false);
            this.txtData1.setEnabled(false);
            this.txtData2.setEnabled(false);
            this.jLabel3.setEnabled(false);
            
            if (anexo.equals("A16 XML")) {
                this.chkMes.setSelected(true);
            }
        }
        // A2_DC shows the full date range, "à" label included, so isPeriodo and data1/data2 can be
        // filled for its report.
        if (
            (anexo.equals("A2_DC"))
        ) {
            this.txtData1.setVisible(true);
            this.txtData2.setVisible(true);
            this.chkPeriodo.setVisible(true);
            this.jLabel3.setVisible(true);
        }
        // These codes show the month list with its opening and BALANÇO entries, and the detailed
        // box that ok() checks before the month.
        if (
            (anexo.equals("A14_4320"))
            ||
            anexo.equals("A13_4320")
            ||
            anexo.equals("A15_4320")
            ||
            anexo.equals("A12")
        ) {
            this.chkDetalhado.setVisible(true);
            this.chkDetalhado.setVisible(true);
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            chkDetalhado.setVisible(true);
            preencherMeses();
        }
        // These codes show the month list without the detailed box. In ok() their report depends
        // on Por mês being checked.
        if (
            (anexo.equals("A14_A_4320"))
            ||
            anexo.equals("A14_B")
        ) {
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            preencherMeses();
        }
        
        // MCASP codes show the month list and the detailed box. None of their cases in ok() reads
        // the detailed box, so only mes matters to them.
        if(
            anexo.equals("A12_MCASP")
            ||
            anexo.equals("A12_1_MCASP")
            ||
            anexo.equals("A12_2_MCASP")
            ||
            anexo.equals("A13_MCASP")
            ||
            anexo.equals("A14_MCASP")
            ||
            anexo.equals("A14_A_MCASP")
            ||
            anexo.equals("A14_B_MCASP")
            ||
            anexo.equals("A15_MCASP")
            ||
            anexo.equals("A18_MCASP")
            ||
            anexo.equals("A18_MCASP_FC")
        ){
            this.txtMes.setVisible(true);
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            this.chkDetalhado.setVisible(true);
            preencherMeses();
        }
        
        // Only A14_4320 offers the complementary 14A and 14B reports that ok() runs after the main
        // one.
        if(anexo.equals("A14_4320")){            
            this.chkAnexo14A.setVisible(true);
            this.chkAnexo14B.setVisible(true);
            this.lbComplementares.setVisible(true);
        }
        
        // These MCASP codes offer Enviar Transparência, which ok() forwards through
        // setEnviarTransp.
        if(
            anexo.equals("A12_MCASP")
            ||
            anexo.equals("A13_MCASP")
            ||
            anexo.equals("A14_MCASP")
            ||
            anexo.equals("A14_B_MCASP")
            ||
            anexo.equals("A15_MCASP")
        ){
            rdEnviarTransp.setVisible(true);
        }
        
        // Only A16 offers the dívida fundada box; ok() forwards it to RptAnexoXVI.
        if (anexo.equals("A16")) {
            rdMarcadasDividaFundada.setVisible(true);
        }
        
        // Only A17 offers the two TCE boxes, which switch ok() from RptAnexoXVII to
        // RptMemoriaCalculo.
        if (anexo.equals("A17")) {
            this.chkRegraTCE.setVisible(true);
            this.chkRegraTCEDetalhado.setVisible(true);
        }
    }

    /**
     * This constructor differs from the deprecated one in four ways. Enviar Transparência starts
     * visible, the signatures box shows only for A1, the dívida fundada and TCE boxes keep the
     * visibility initComponents gave them, and a non-null data_layout is shown in lblDataLayout.
     */
    public DlgAnexo(Acesso acesso, String anexo, String data_layout) {
        super(Global.principal, true);
        this.initComponents();

        this.acesso = acesso;
        this.anexo = anexo;

        // preencherOrgao needs acesso, which is assigned just above.
        preencherOrgao();
        chkDetalhado.setVisible(false);

        this.chkDetalhado.setVisible(false);
        this.chkMes.setVisible(false);
        this.txtMes.setVisible(false);
        this.chkDetalhado.setVisible(false);
        this.chkAnexo14A.setVisible(false);
        this.chkAnexo14B.setVisible(false);
        this.lbComplementares.setVisible(false);
        this.chkConsolidado.setVisible(false);
        // Visible for every code in this constructor; the MCASP block below sets it again.
        rdEnviarTransp.setVisible(true);
        
        // Hides the signatures box for codes outside this list.
        if (
            !anexo.equals("A1") &&
            !anexo.equals("A2_R") &&
            !anexo.equals("A2_D") &&
            !anexo.equals("A2_DC") &&
            !anexo.equals("A9") &&
            !anexo.equals("A7") &&
            !anexo.equals("A10") &&
            !anexo.equals("A11") &&
            !anexo.equals("A17") &&
            !anexo.equals("A16") &&
            !anexo.equals("A23") &&
            !anexo.equals("A8") &&
            !anexo.equals("A6") &&
            !anexo.equals("A4") &&
            !anexo.equals("A42")
        ) {
            this.chkAssinatura.setVisible(false);
        }
        // This then sets the visibility from A1 alone, whatever the block above left. Only A1
        // shows the signatures box, and A7, although listed above, ends with it hidden.
        this.chkAssinatura.setVisible(anexo.equals("A1"));
            

        // Hide the period and month controls for these codes. Later blocks show them again for
        // A2_DC, A10, A11, A16, A17, A12, A13_4320, A14_4320, A15_4320, A14_A_4320 and A14_B.
        if (
                (
                anexo.equals("A1"))
                    ||
                    anexo.equals("A2_D")
                    ||
                    anexo.equals("A2_R")
                    ||
                    anexo.equals("D1")
                    ||
                    anexo.equals("A7")
                    ||
                    anexo.equals("A12")
                    ||
                    anexo.equals("A12_1")
                    ||
                    anexo.equals("A12_2")
                    ||
                    anexo.equals("A8")
                    ||
                    anexo.equals("A9")
                    ||
                    anexo.equals("A10")
                    ||
                    anexo.equals("A11")
                    ||
                    anexo.equals("A14_")
                    ||
                    anexo.equals("A13")
                    ||
                    anexo.equals("A13")
                    ||
                    anexo.equals("D2")
                    ||
                    anexo.equals("A14")
                    ||
                    anexo.equals("14A")
                    ||
                    anexo.equals("A23")
                    ||
                    anexo.equals("A15")
                    ||
                    anexo.equals("A16")
                    ||
                    anexo.equals("A17") 
                    ||
                    anexo.equals("A2_DC")
                    ||
                    anexo.equals("A14_A_4320")
                    ||
                    anexo.equals("A14_4320")
                    ||
                    anexo.equals("A14_Comp")
                    ||
                    anexo.equals("A15_4320")
                    ||
                    anexo.equals("A13_4320")
                    ||
                    anexo.equals("A14_2")
                    ||
                    anexo.equals("A6")
                    ||
                    anexo.equals("A4")
                    ||
                    anexo.equals("A42")
                    ||
                    anexo.equals("A14_B")
                    ||
                    anexo.equals("A13_A")
            ) {
            this.txtMes.setVisible(false);
            this.txtData1.setVisible(false);
            this.txtData2.setVisible(false);
            this.chkPeriodo.setVisible(false);
            this.jLabel3.setVisible(false);
            this.chkMes.setVisible(false);
            this.txtMes.setVisible(false);
            this.chkDetalhado.setVisible(false);
        }

        // The A16 family gets the month list without the opening entry and disabled period
        // controls. A16 XML starts with Por mês checked, since ok() refuses it without a month.
        if (
            anexo.equals("A16 XML") 
            ||
            anexo.equals("A16")
            ||
            anexo.equals("A17")
        ) {
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            preencherMeses();
            this.chkPeriodo.setEnabled(false);
            this.txtData1.setEnabled(false);
            this.txtData2.setEnabled(false);
            this.jLabel3.setEnabled(false);
            
            if (anexo.equals("A16 XML")) {
                this.chkMes.setSelected(true);
            }
        }

        // Unlike the deprecated constructor, this one shows the "à" label for A10 and A11 as well
        // as for A2_DC.
        if (
            (anexo.equals("A2_DC"))
            ||
            (anexo.equals("A10"))
            ||
            anexo.equals("A11")
        ) {
            this.txtData1.setVisible(true);
            this.txtData2.setVisible(true);
            this.chkPeriodo.setVisible(true);
            this.jLabel3.setVisible(true);
        }

        // These codes show the month list with the opening entry, plus the detailed box that ok()
        // tries first.
        if (
            (anexo.equals("A14_4320"))
            ||
            anexo.equals("A13_4320")
            ||
            anexo.equals("A15_4320")
            ||
            anexo.equals("A12")
        ) {
            this.chkDetalhado.setVisible(true);
            this.chkDetalhado.setVisible(true);
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            chkDetalhado.setVisible(true);
            preencherMeses();
        }
        // A14_A_4320 and A14_B show the month list only. Their cases in ok() need Por mês checked.
        if (
            (anexo.equals("A14_A_4320"))
            ||
            anexo.equals("A14_B")
        ) {
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            preencherMeses();                    
        }
        
        // MCASP codes show the month list and the detailed box. Enviar Transparência is set
        // visible again, although it already is.
        if (
            anexo.equals("A12_MCASP")
            ||
            anexo.equals("A12_1_MCASP")
            ||
            anexo.equals("A12_2_MCASP")
            ||
            anexo.equals("A13_MCASP")
            ||
            anexo.equals("A14_MCASP")
            ||
            anexo.equals("A14_A_MCASP")
            ||
            anexo.equals("A14_B_MCASP")
            ||
            anexo.equals("A15_MCASP")
            ||
            anexo.equals("A18_MCASP")
            ||
            anexo.equals("A18_MCASP_FC")
        ) {
            this.txtMes.setVisible(true);
            this.chkMes.setVisible(true);
            this.txtMes.setVisible(true);
            this.chkDetalhado.setVisible(true);
            rdEnviarTransp.setVisible(true);
            preencherMeses();
        }
        // The complementary 14A and 14B boxes appear for A14_4320 only.
        if (anexo.equals("A14_4320")) {
            this.chkAnexo14A.setVisible(true);
            this.chkAnexo14B.setVisible(true);
            this.lbComplementares.setVisible(true);
        }
        // Without a layout date, the label keeps the empty text it starts with, since
        // initComponents sets none.
        if (data_layout != null) {
            this.lblDataLayout.setText("Data de atualização do layout: " + data_layout);
        }        
    }

    private void preencherMeses() {
        // Clearing first keeps a second call from doubling the list.
        txtMes.removeAllItems();
        
        // Codes other than A16 XML, A16 and A17 get an opening entry at index 0, which shifts
        // every month up by one. For example, the third month sits at index 3 with that entry and
        // at index 2 without it.
        if(
            (!anexo.equals("A16 XML"))
            &&
            (!anexo.equals("A16"))
            &&
            (!anexo.equals("A17"))
        ){
            txtMes.addItem(new CampoValor("ABERTURA EXERCICIO", "0"));
        }
        
        // Util.getNomeMes supplies one entry for each i from 1 to 12.
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i));
        }

        // BALANÇO closes the list, at index 13 with the opening entry and at index 12 without it,
        // giving 14 or 13 items.
        txtMes.addItem(new CampoValor("BALANÇO", "13"));
    }

    private void fechar() {
        // Every close path goes through here: Cancelar, F5, F6, F7 and the end of ok().
        dispose();
    }

    private void preencherOrgao() {
        // Organs come ordered by ID_ORGAO. Column 1 is the code and column 2 the name.
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from getRowCount before reading, and next() then fills it row by row.
        Object[] orgao = new Object[qry.getRowCount()];

        int i = 0;
        while (qry.next()) {
            // Each entry shows the code through the ##.##.## mask, followed by the name, and keeps
            // the raw code as its value. The mask is eight characters long, the length createData
            // compares.
            orgao[i] = new CampoValor(
                Util.mascarar(
                    "##.##.##",
                    qry.getString(1)) + " " + qry.getString(2),
                    qry.getString(1));

            i++;
        }

        // createData rebuilds the entries from their toString text, so only that text, not the
        // CampoValor value, reaches the list.
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        // CheckListRenderer draws each row as a check box that shows that item's flag.
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // The list's own selection is not what gets
        // printed: the check state lives in each CheckableItem and is flipped by the mouse
        // listener below.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));

        lstOrgao.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // locationToIndex gives the row nearest the click, so a click outside that row
                    // is ignored. Only that row is repainted, because flipping an item's flag does
                    // not make the model fire a change.
                    int index = lstOrgao.locationToIndex(e.getPoint());
                    if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                        return;
                    }
                    CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                    item.setSelected(!item.isSelected());
                    Rectangle rect = lstOrgao.getCellBounds(index, index);
                    lstOrgao.repaint(rect);

                }});

        // model is kept so CheckOrgao and ok() can read the check flags after this method returns.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Copies each entry's text into a new unchecked CheckableItem, then checks any item whose
     * first eight characters equal Global.Orgao.id, so the current organ starts checked.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            // Each text needs at least eight characters, or substring throws
            // StringIndexOutOfBoundsException. If several items share the same eight-character
            // prefix, all of them start checked.
            if(strs[i].toString().substring(0, 8).equals(Global.Orgao.id)){
                items[i].setSelected(true);
            }
        }
        
        return items;
    }

    /**
     * List element that pairs the displayed text with its own check flag. toString returns the
     * text, which the JList, the renderer and ok() all use.
     */
    class CheckableItem {

        private String str;
        /**
         * Changed only by createData and by the list's mouse listener.
         */
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(boolean b) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String toString() {
            return str;
        }
    }

    /**
     * One JCheckBox instance is reused to paint every row, so each call resets all the state it
     * shows: the enabled flag, the check mark, the font and the text.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {            
            // Colours come from the look and feel's list text keys, so rows blend with the list
            // background.
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        public Component getListCellRendererComponent(
            JList list, 
            Object value, int index, 
            boolean isSelected, 
            boolean hasFocus) {
            
            setEnabled(list.isEnabled());            
            // The check mirrors the item's own flag. The isSelected and hasFocus arguments are
            // ignored, so neither list selection nor focus is drawn.
            setSelected(((CheckableItem) value).isSelected());            
            setFont(list.getFont());            
            setText(value.toString());
            
            return this;
        }
    }
    
    private boolean Checked(){
        
        // && stops at the first false check. With no organ checked, the period and date checks
        // never run, so only one warning appears.
        if(CheckOrgao() && Check_Periodo_Mes() && DataValida()){
            isChecked = true;
        }
        // Returns the stored flag, which keeps an earlier true.
        return isChecked;
    }
    
    private Boolean CheckOrgao(){
        // Counts the checked items. For example, two checked items give numOrg 2: the method
        // returns true and sets isConsolidado.
        int n = model.getSize();
        int numOrg = 0;
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);

            if (item.isSelected()) {
                numOrg++;
            }
        }
        
        if(numOrg >= 1){
            isOrgaoSelected = true;
            if(numOrg > 1){
                isConsolidado = true;
            }
        } else {
            // With no organ checked it warns and returns false. isConsolidado is not touched when
            // fewer than two organs are checked.
            Util.mensagemAlerta("Selecione um Órgão");
            isOrgaoSelected = false;
        }
        
        return isOrgaoSelected;
    }
    
    private Boolean Check_Periodo_Mes(){        
        // It warns only when isBalanco is false and neither box is checked, and it then returns
        // whatever isPeriodo and isMensal already hold.
        if(!this.chkPeriodo.isSelected() && !this.chkMes.isSelected() && !isBalanco){
            Util.mensagemAlerta("Informe período ou Mês!");                  
        } else if(
            this.chkPeriodo.isSelected()
            &&
            DataValida()
            &&
            !isBalanco
        ){
            // Reached only with isBalanco false. DataValida, called in the condition above, has
            // already copied the dates or shown its error.
            isPeriodoSelected = true;
            isPeriodo = true;
        } else if(this.chkMes.isSelected()){
            // Month checked: isMensal makes DataValida skip the date fields, so no dates are
            // needed.
            isPeriodoSelected = false;
            isMensal = true;
        } else if(isBalanco){
            
            // For codes other than A16 and A17, Por mês is checked here so that ok() reads the
            // month box. A16 and A17 keep it unchecked and run their report without a month.
            if(
                (!anexo.equals("A16"))
                &&
                (!anexo.equals("A17"))
            ){
                this.chkMes.setSelected(true);
            }
            
            // Appends another BALANÇO entry at the end of the list. On an empty combo box, as left
            // for codes that never fill the month list, the default model selects this first item,
            // so ok() sees index 0 and sets mes to 13. For example, A13 with neither box checked
            // reaches RptAnexoXIII with mes 13.
            txtMes.addItem(new CampoValor("BALANÇO", "13"));
            isMensal = true;
            isPeriodo = false;
        }
        
        // True when either flag is set, including one set by an earlier call.
        return this.isPeriodo || isMensal;
    }
    
    private Boolean DataValida(){
        // Skipped while isMensal is true, so once the month or BALANÇO branch is taken the date
        // fields are never read.
        if(! isMensal){
            // Both fields must pass Util.isDate. The dates are copied only as a pair, so data1 and
            // data2 keep their old values when either field fails.
            if(Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText())){
                data1 = txtData1.getText();
                data2 = txtData2.getText();
                isDataValida = true;
            } else {
                Util.mensagemErro("Informe uma data válida!");
            }
        }
        
        // True when either flag is set; an earlier valid pair keeps isDataValida true.
        return this.isDataValida || isMensal ? true : false;
    }
    
    /**
     * Called only after Checked() has passed. visualizar chooses preview (true) or print (false)
     * and is handed on to most reports.
     */
    private void ok(Boolean visualizar) {
        // mes stays 0 unless the month switch below assigns it. condicao and nome_orgao collect
        // the checked organs.
        int mes = 0;
        String condicao = "";
        String nome_orgao = "";

        // Writes the selected month index to standard output; it is -1 when the combo box has
        // nothing selected.
        System.out.println(txtMes.getSelectedIndex());

        int n = model.getSize();
        int j = 0;
        // The first pass counts checked items into j and builds the comma-separated list.
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);

            if (item.isSelected()) {
                j++;
                // Each checked item adds its first two characters plus 0000, quoted and followed
                // by a comma: a text starting with "03" adds '030000',. Items that share those two
                // characters add the same code twice.
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
                nome_orgao += item.toString() + "\n";
            }
        }

        // The second pass stores the same quoted codes one per slot, without commas, for the A16
        // XML report. numOrg ends equal to j, and A15_MCASP passes it on.
        String condicaoOrgaos[] = new String[j];

        int numOrg = 0;
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);

            if (item.isSelected()) {
                condicaoOrgaos[numOrg] = "'" + item.toString().substring(0, 2) + "0000'";
                numOrg++;
            }
        }
        
        // Cuts the trailing comma, leaving a comma-separated list of quoted codes such as
        // "'010000','020000'". This needs at least one checked organ. The buttons and F6/F7
        // ensure a checked organ through CheckOrgao first; should none be checked here, the alert
        // is shown and no report is made.
        if (condicao.isEmpty()) {
            Util.mensagemAlerta("Selecione um Órgão");
            return;
        }
        condicao = condicao.substring(0, condicao.length() - 1);

        // mes stays 0 unless "Por mês" is checked. Index 0 maps to 13 in a list built with the
        // opening entry and stays 0 in those of "A16 XML", "A16" and "A17", where it is the first
        // month; every other index passes through unchanged, so cases 12 and 13 behave like the
        // default. In a list built with the opening entry, picking the sixth month (index 6)
        // gives mes 6, and both the opening entry and BALANÇO give 13.
        if (chkMes.isSelected()) {
            switch (txtMes.getSelectedIndex()) {
                case 0:
                    mes = (anexo.equals("A16 XML") || anexo.equals("A16") || anexo.equals("A17")) ? 0 : 13;
                    break;
                case 12:
                case 13:
                    mes = txtMes.getSelectedIndex();
                    break;
                default:
                    mes = txtMes.getSelectedIndex();
            }
        }

        // Chooses the report by code. A code with no case falls to the empty default, so no report
        // runs, and the dialog closes all the same.
        switch(anexo) {
            case "A1":
                if(Global.exercicio >= 2018){
                    RptAnexoI_2018 rpt = new RptAnexoI_2018(this, acesso, condicao, visualizar, chkAssinatura.isSelected(), chkLiquidadas.isSelected());
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    
                    rpt.exibirRelatorio();
                } else {
                    RptAnexoI rpt = new RptAnexoI(this, acesso, condicao, visualizar);

                    rpt.exibirRelatorio();
                }
                
                break;
            case "A2_R":
                
                // Up to 2017 the revenue report takes no signatures or transparency flag; from
                // 2018 it takes both.
                if (Global.exercicio <= 2017) {
                    RptAnexoII_receita rpt = new RptAnexoII_receita(this, acesso, condicao, visualizar);

                    rpt.exibirRelatorio();
                } else {
                    RptAnexoII_receita_2018 rpt = new RptAnexoII_receita_2018(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());

                    rpt.exibirRelatorio();
                }
                
                break;
            case "A2_D":
                // Anexo II despesa, VII, VIII and IX each use a single class that takes the
                // signatures and transparency flags.
                RptAnexoII_despesa rpt = new RptAnexoII_despesa(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rpt.setEnviarTransp(rdEnviarTransp.isSelected());

                rpt.exibirRelatorio();
                break;
            case "A7":
                RptAnexoVII rptVII = new RptAnexoVII(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rptVII.setEnviarTransp(rdEnviarTransp.isSelected());
                rptVII.exibirRelatorio();
                break;
            case "A8":
                
                RptAnexoVIII rpt8 = new RptAnexoVIII(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rpt8.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt8.exibirRelatorio();
                break;
            case "A9":
                
                RptAnexoIX rpt9 = new RptAnexoIX(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rpt9.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt9.exibirRelatorio();
                
                break;
            case "A10":
                
                if(Global.exercicio >= 2018){
                    RptAnexoX_2018 rptX_2018;
                    
                    // The filter is built from chkPeriodo and the text fields themselves, not from
                    // isPeriodo or data1/data2. It therefore applies whenever the box is checked,
                    // even when validation took the BALANÇO branch. This constructor gets no
                    // signatures flag.
                    if (chkPeriodo.isSelected()) {
                        // Util.parseSqlDate turns each field into SQL date text for a BETWEEN on
                        // lr.DATA, added on its own line to the report's query.
                        String where_periodo = "\n"
                            + " and lr.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText())
                            + " AND " + Util.parseSqlDate(txtData2.getText());
                        
                        rptX_2018 = new RptAnexoX_2018(this, acesso, condicao, where_periodo, visualizar);
                    } else {
                        rptX_2018 = new RptAnexoX_2018(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                    }
                    
                    rptX_2018.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptX_2018.exibirRelatorio();
                } else {
                    RptAnexoX rptX = new RptAnexoX(this, acesso, condicao, visualizar);                
                    rptX.exibirRelatorio();
                }
                
                break;
            case "A11":
                RptAnexoXI rptXI;
                          
                if (chkPeriodo.isSelected()) {
                    // A11 limits em.DATA to the range, while where_credito limits c.DATA only by
                    // the end date.
                    String where_periodo = "\n"
                        + " and em.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText())
                        + " AND " + Util.parseSqlDate(txtData2.getText());
                    String where_credito = "\n"
                        + " and c.DATA <= " + Util.parseSqlDate(txtData2.getText());
                    rptXI = new RptAnexoXI(this, acesso, condicao, where_periodo, where_credito, visualizar, chkAssinatura.isSelected());
                } else {
                    rptXI = new RptAnexoXI(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                }
                
                rptXI.setEnviarTransp(rdEnviarTransp.isSelected());
                rptXI.exibirRelatorio();
                break;
            case "A12":
                // Below 2013, the old Anexo XII class takes no month. From 2013 on, the detailed
                // box wins over the month box, and with neither checked no report runs.
                if (Global.exercicio < 2013) {
                    RptAnexoXII rptXII = new RptAnexoXII(acesso, visualizar, condicao);
                    rptXII.exibirRelatorio();
                } else {
                    if(chkDetalhado.isSelected()){
                        RptBalancoOrcamentarioDetalhadoPCASP rpt1 = new RptBalancoOrcamentarioDetalhadoPCASP(
                            acesso,
                            visualizar,
                            mes,
                            condicao,
                            this);
                        
                        rpt1.setEnviarTransp(rdEnviarTransp.isSelected());
                        rpt1.exibirRelatorio();
                    } else {
                        if (chkMes.isSelected()) {
                            // Months 1 to 12 use the monthly MCASP class with mes. The opening
                            // entry (index 0) and BALANÇO (index 13) go to the PCASP class with
                            // the raw index, so the opening entry arrives there as 0 although mes
                            // is 13.
                            if (
                                (txtMes.getSelectedIndex() != 13)
                                &&
                                (txtMes.getSelectedIndex() != 0)
                            ) {
                                RptBalancoOrcamentarioMCASP rpt1 = new RptBalancoOrcamentarioMCASP(acesso, visualizar, mes, condicao);
                                
                                rpt1.setEnviarTransp(rdEnviarTransp.isSelected());
                                rpt1.exibirRelatorio();
                            } else {
                                RptBalancoOrcamentarioPCASP rpt1 = new RptBalancoOrcamentarioPCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);

                                rpt1.setEnviarTransp(rdEnviarTransp.isSelected());
                                rpt1.exibirRelatorio();
                            }
                        }    
                    }
                }
                
                break;
            case "A12_1":
                
                // The Anexo XII restos a pagar parts, XIII, XIV and the analytic XIV each run one
                // class with mes and no transparency flag.
                RptDemonsRestosPagarAnexoXII_1 rptXII_1 = new RptDemonsRestosPagarAnexoXII_1(acesso, visualizar, mes, condicao, this);
                rptXII_1.exibirRelatorio();
                
                break;
            case "A12_2":
                
                RptDemonsRestosPagarAnexoXII_2 rptXII_2 = new RptDemonsRestosPagarAnexoXII_2(acesso, visualizar, mes, condicao, this);
                rptXII_2.exibirRelatorio();
                
                break;
            case "A13":
                
                RptAnexoXIII rptXIII = new RptAnexoXIII(acesso, visualizar, mes, condicao, this);
                rptXIII.exibirRelatorio();
                break;
            // A13A and A13_A are separate codes that run different classes.
            case "A13A":
                
                RptAnexoXIII_A rptXIII_A = new RptAnexoXIII_A(this, acesso, visualizar, condicao);
                rptXIII_A.exibirRelatorio();
                
                break;
            case "A13_A":
                
                RptAnexoXIIIa RptAnexoXIIIa = new RptAnexoXIIIa(acesso, visualizar, condicao, this);
                RptAnexoXIIIa.exibirRelatorio();
                
                break;
            case "A14":
                
                RptAnexoXIV rpt14 = new RptAnexoXIV(acesso, visualizar, mes, condicao, this);
                rpt14.exibirRelatorio();                
                
                break;
            case "A14_":
                
                RptAnexoXIVAnalitico rptXIVAnalitico = new RptAnexoXIVAnalitico(acesso, visualizar, mes, condicao, this);
                rptXIVAnalitico.exibirRelatorio();
                
                break;
            case "A14_2":
                
                // Passes 2 as the fourth argument to RptAnexoXIV4320, where A14_4320 below 2013
                // passes 1 to the same class.
                RptAnexoXIV4320 rptXIV_2_4320 = new RptAnexoXIV4320(acesso, visualizar, mes, condicao, 2, this);
                rptXIV_2_4320.exibirRelatorio();
                
                break;
            case "A13_4320":
                
                // Below 2013 the old class takes mes. From 2013 on, the detailed box wins. Month
                // mode then passes the raw index, so the opening entry arrives as 0 here, not as
                // 13.
                if (Global.exercicio < 2013) {
                    RptAnexoXIII4320 rptXIII4320 = new RptAnexoXIII4320(acesso, visualizar, mes, condicao, this);
                    rptXIII4320.exibirRelatorio();
                } else {
                    
                    if (chkDetalhado.isSelected()) {
                        RptBalancoFinanceiroDetalhadoPCASP rpt1 = new RptBalancoFinanceiroDetalhadoPCASP(acesso, visualizar, mes, condicao, this);

                        rpt1.setEnviarTransp(rdEnviarTransp.isSelected());
                        rpt1.exibirRelatorio();
                    } else {
                        if (chkMes.isSelected()) {
                            RptBalancoFinanceiroPCASP rpt1 = new RptBalancoFinanceiroPCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);

                            rpt1.setEnviarTransp(rdEnviarTransp.isSelected());
                            rpt1.exibirRelatorio();
                        }
                    }
                    
                }
                break;
            case "A14_A_4320":
                
                // Only BALANÇO (index 13) goes to the PCASP class. Every other entry goes to the
                // MCASP class, which gets no visualizar flag; the opening entry reaches it as mes
                // 13. Without Por mês, only a notice is shown.
                if (chkMes.isSelected()) {
                    if (txtMes.getSelectedIndex() == 13) {
                        RptBalancoPatrimonial_A_PCASP rptPatrimonialA_PCASP
                            = new RptBalancoPatrimonial_A_PCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                        rptPatrimonialA_PCASP.exibirRelatorio();
                    } else {
                        
                        RptBalancoPatrimonial_A_MCASP rptPatrimonialA_MCASP = new RptBalancoPatrimonial_A_MCASP(acesso, mes, condicao);                        
                        rptPatrimonialA_MCASP.exibirRelatorio();
                    }
                } else {
                    Util.mensagemInformacao("Selecione o mês!");
                }
                
                break;
            case "A14_4320":
                
                // Below 2013, months 1 to 12 use the monthly MCASP class. Index 0 or 13 uses the
                // balancete class when Por mês is checked, and RptAnexoXIV4320 with 1 when it is
                // not.
                if (Global.exercicio < 2013) {
                    if (chkMes.isSelected()) {
                        if (
                            (txtMes.getSelectedIndex() != 13)
                            &&
                            (txtMes.getSelectedIndex() != 0)
                        ) {
                            RptBalancoPatrimonialMCASP rptPatrimonialMCASP = new RptBalancoPatrimonialMCASP(acesso, visualizar, mes, condicao);
                            rptPatrimonialMCASP.exibirRelatorio();
                        } else {
                            RptBalancetePatrimonial rptPatrimonial = new RptBalancetePatrimonial(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                            rptPatrimonial.exibirRelatorio();
                        }
                    } else {
                        if (
                            (txtMes.getSelectedIndex() != 13)
                            &&
                            (txtMes.getSelectedIndex() != 0)
                        ) {
                            RptBalancoPatrimonialMCASP rptPatrimonialMCASP = new RptBalancoPatrimonialMCASP(acesso, visualizar, mes, condicao);
                            rptPatrimonialMCASP.exibirRelatorio();
                        } else {
                            RptAnexoXIV4320 rpt14_1_4320 = new RptAnexoXIV4320(acesso, visualizar, mes, condicao, 1, this);
                            rpt14_1_4320.exibirRelatorio();
                        }                            
                    }
                } else {
                    // From 2013 on, the detailed box wins. With Por mês checked, index 0 or 13
                    // uses the 2015 PCASP class from 2015 on and the plain PCASP class before
                    // that. With neither box checked, no main report runs.
                    if (chkDetalhado.isSelected()) {
                        RptBalancoPatrimonialDetalhadoPCASP rptPatrimonialDetalhadoPCASP = new RptBalancoPatrimonialDetalhadoPCASP(acesso, visualizar, mes, condicao, this);
                        rptPatrimonialDetalhadoPCASP.exibirRelatorio();
                    } else if (chkMes.isSelected()) {
                        if(Global.exercicio >= 2015){
                            if (
                                (txtMes.getSelectedIndex() != 13)
                                &&
                                (txtMes.getSelectedIndex() != 0)
                            ) {
                                RptBalancoPatrimonialMCASP rptPatrimonialMCASP = new RptBalancoPatrimonialMCASP(acesso, visualizar, mes, condicao);
                                rptPatrimonialMCASP.exibirRelatorio();
                            } else {
                                RptBalancoPatrimonialPCASP2015 rptPatrimonialPCASP = new RptBalancoPatrimonialPCASP2015(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                                rptPatrimonialPCASP.exibirRelatorio(); 
                            }
                        } else {
                            if (
                                (txtMes.getSelectedIndex() != 13)
                                &&
                                (txtMes.getSelectedIndex() != 0)
                            ) {
                                RptBalancoPatrimonialMCASP rptPatrimonialMCASP = new RptBalancoPatrimonialMCASP(acesso, visualizar, mes, condicao);
                                rptPatrimonialMCASP.exibirRelatorio();
                            } else {
                                RptBalancoPatrimonialPCASP rptPatrimonialPCASP = new RptBalancoPatrimonialPCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                                rptPatrimonialPCASP.exibirRelatorio(); 
                            }
                        }
                        
                    }
                }
                // The complementary 14A and 14B reports run after the main one, and only with Por
                // mês checked, so one click can produce up to three reports.
                if (chkAnexo14A.isSelected()  && chkMes.isSelected()) {
                    if (txtMes.getSelectedIndex() == 13) {
                        RptBalancoPatrimonial_A_PCASP rptPatrimonialA_PCASP
                            = new RptBalancoPatrimonial_A_PCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                        rptPatrimonialA_PCASP.exibirRelatorio();
                    } else {
                        RptBalancoPatrimonial_A_MCASP rptPatrimonialA_MCASP = new RptBalancoPatrimonial_A_MCASP(acesso, mes, condicao);                        
                        rptPatrimonialA_MCASP.exibirRelatorio();
                    }
                }
                // BALANÇO passes its index 13; every other entry passes mes.
                if (chkAnexo14B.isSelected()  && chkMes.isSelected()) {
                    if (txtMes.getSelectedIndex() == 13) {
                        RptAnexoXIV_b rpt_B = new RptAnexoXIV_b(acesso, visualizar, condicao, txtMes.getSelectedIndex(), this);
                        rpt_B.exibirRelatorio();
                    } else {
                        RptAnexoXIV_b rpt_B = new RptAnexoXIV_b(acesso, visualizar, condicao, mes, this);
                        rpt_B.exibirRelatorio();
                    }
                }

                break;
            case "A14_Comp":
                
                // Up to 2015, the comparative report takes mes and Global.exercicio. Above that,
                // the horizontal patrimonial report runs with a fixed 13 and Global.Orgao.id
                // instead of condicao, so the checked organs do not reach it.
                if (Global.exercicio <= 2015){
                    RptAnexoXIV_comparativo rptComp = new RptAnexoXIV_comparativo(acesso, visualizar, mes, condicao, this, Global.exercicio);
                    rptComp.exibirRelatorio();
                } else {
                    RptSyririaPatrimonialHorizontal rptSyririaPatrimonialHorizontal = new RptSyririaPatrimonialHorizontal(
                        acesso,
                        visualizar,
                        true,
                        this,
                        13,
                        Global.Orgao.id
                    );
                    
                    rptSyririaPatrimonialHorizontal.exibirRelatorio();
                }
                
                break;
            case "14A":
                
                // 14A always passes 12, whatever the month box holds.
                RptAnexoXIVa rpt14A = new RptAnexoXIVa(acesso, visualizar, 12, condicao, this);
                rpt14A.exibirRelatorio();
                break;
            case "A14_B":
                
                // Without Por mês, nothing runs and no notice appears, unlike A14_A_4320.
                if (chkMes.isSelected()) {
                    if (txtMes.getSelectedIndex() == 13) {
                        RptAnexoXIV_b rpt_B = new RptAnexoXIV_b(acesso, visualizar, condicao, txtMes.getSelectedIndex(), this);
                        rpt_B.exibirRelatorio();
                    } else {
                        RptAnexoXIV_b rpt_B = new RptAnexoXIV_b(acesso, visualizar, condicao, mes, this);
                        rpt_B.exibirRelatorio();
                    }
                }
                
                break;
            case "A15":
                
                RptAnexoXV rpt15 = new RptAnexoXV(acesso, visualizar, condicao, this);
                rpt15.exibirRelatorio();    
                
                break;
            case "A15_4320":
                
                // Below 2013, Por mês picks the balancete with the raw index, and otherwise the
                // 4320 class runs with mes 0. From 2013 on, the detailed box wins, and a month is
                // then required.
                if (Global.exercicio < 2013) {
                
                    if (chkMes.isSelected()) {
                        RptBalanceteVariacao rptXV_1 = new RptBalanceteVariacao(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                        rptXV_1.exibirRelatorio();
                    } else {
                        RptAnexoXV4320 rptXV = new RptAnexoXV4320(acesso, visualizar, mes, condicao, this);
                        rptXV.exibirRelatorio();
                    }

                } else {
                    if (chkDetalhado.isSelected()) {
                        RptBalancoVariacaoDetalhadoPCASP rpt1 = new RptBalancoVariacaoDetalhadoPCASP(acesso, visualizar, mes, condicao, this);
                        rpt1.exibirRelatorio();
                    } else {
                        if (chkMes.isSelected()) {
                            // BALANÇO uses the PCASP class with index 13. Other months, and the
                            // opening entry as mes 13, use the MCASP class, which takes no
                            // visualizar flag.
                            if (txtMes.getSelectedIndex() == 13) {
                                RptBalancoVariacaoPCASP rpt1 = new RptBalancoVariacaoPCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                                rpt1.exibirRelatorio();
                            } else {
                                RptBalancoVariacaoMCASP rpt1 = new RptBalancoVariacaoMCASP(acesso, visualizar, mes, condicao);
                                rpt1.exibirRelatorio();
                            }
                            
                        }
                    }

                }
                break;
            case "D1":
                // D1 and D2 each run a single class that takes only the organ list and the preview
                // flag.
                RptDemonstracaoDespesa rptDemonstracaoDespesa = new RptDemonstracaoDespesa(this, acesso, condicao, visualizar);
                rptDemonstracaoDespesa.exibirRelatorio();
                break;
            case "D2":
                
                RptDemonstracaoFuncao rptDemonstracaoFuncao = new RptDemonstracaoFuncao(this, acesso, condicao, visualizar);
                rptDemonstracaoFuncao.exibirRelatorio();
                
                break;
            case "A23":
                // A23 takes the signatures flag and forwards Enviar Transparência.
                RptAnexoXXIII rpt23 = new RptAnexoXXIII(this, acesso, visualizar, condicao, chkAssinatura.isSelected());
                rpt23.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt23.exibirRelatorio();
                break;
            case "A17":
                // Regra do TCE wins over the detailed TCE box. Both run RptMemoriaCalculo without
                // condicao. With Por mês both make the same call with mes + 1, and only without a
                // month does the detailed box pass true.
                if (chkRegraTCE.isSelected()) {
                    RptMemoriaCalculo rpt16;

                    if (chkMes.isSelected()) {
                        // The A17 list has no opening entry, so mes + 1 turns index 0 into month 1
                        // and BALANÇO at index 12 into 13.
                        rpt16 = new RptMemoriaCalculo(this, acesso, visualizar, false, mes + 1);
                    } else {
                        rpt16 = new RptMemoriaCalculo(this, acesso, visualizar, false);
                    }

                    rpt16.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt16.exibirRelatorio();
                } else if (chkRegraTCEDetalhado.isSelected()) {
                    RptMemoriaCalculo rpt16;

                    if (chkMes.isSelected()) {
                        rpt16 = new RptMemoriaCalculo(this, acesso, visualizar, false, mes + 1);
                    } else {
                        rpt16 = new RptMemoriaCalculo(this, acesso, visualizar, true);
                    }
                    

                    rpt16.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt16.exibirRelatorio();
                } else {
                    // With neither TCE box checked, Anexo XVII runs with the organ list, the
                    // signatures flag and, when Por mês is checked, mes + 1.
                    RptAnexoXVII rpt17;

                    if (chkMes.isSelected()) {
                        rpt17 = new RptAnexoXVII(this, acesso, visualizar, condicao, mes + 1, chkAssinatura.isSelected());
                    } else {
                        rpt17 = new RptAnexoXVII(this, acesso, visualizar, condicao, chkAssinatura.isSelected());
                    }

                    rpt17.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt17.exibirRelatorio();
                }
                break;
            case "A16":
                RptAnexoXVI rpt16;
                              
                // A16 uses the same mes + 1 mapping as A17: the sixth month at index 5 reaches the
                // report as 6.
                if (chkMes.isSelected()) {
                    rpt16 = new RptAnexoXVI(this, acesso, visualizar, condicao, mes + 1, chkAssinatura.isSelected());
                } else {
                    rpt16 = new RptAnexoXVI(this, acesso, visualizar, condicao, chkAssinatura.isSelected());
                }
                
                // The dívida fundada box decides whether only accounts marked that way are
                // included.
                rpt16.setContasMarcadas(rdMarcadasDividaFundada.isSelected());
                rpt16.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt16.exibirRelatorio();
                
                break;
            case "A2_DC":
                // Gets the validation results isPeriodo, data1 and data2 along with
                // Global.Orgao.id. With isBalanco true, isPeriodo is false and data1 and data2 are
                // still empty.
                RptAnexoII_consolidado rpt2C = new RptAnexoII_consolidado(acesso, Global.Orgao.id, visualizar, condicao, isPeriodo, data1, data2, this, chkAssinatura.isSelected());
                rpt2C.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt2C.exibirRelatorio();
                break;
            case "A4":
                // A4, A42 and A6 each run one class with the signatures and transparency flags.
                RptAnexoIV_repasse rpt4 = new RptAnexoIV_repasse(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rpt4.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt4.exibirRelatorio();
                break;
            case "A42":
                RptAnexoIV_repasse2 rpt42 = new RptAnexoIV_repasse2(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rpt42.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt42.exibirRelatorio();
                break;
            case "A6":
                RptAnexoVI rpt6 = new RptAnexoVI(this, acesso, condicao, visualizar, chkAssinatura.isSelected());
                rpt6.setEnviarTransp(rdEnviarTransp.isSelected());
                rpt6.exibirRelatorio();
                break;
            case "A12_MCASP":
                // From 2023 on, the 2023 class runs, from 2018 the 2018 class, and below that the
                // plain MCASP class, each with mes.
                if(Global.exercicio >= 2023){
                    RptBalancoOrcamentarioMCASP_2023 rptA12 = new RptBalancoOrcamentarioMCASP_2023(acesso, visualizar, mes, condicao);
                    rptA12.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12.exibirRelatorio();
                } else if (Global.exercicio >= 2018) {
                    RptBalancoOrcamentarioMCASP_2018 rptA12 = new RptBalancoOrcamentarioMCASP_2018(acesso, visualizar, mes, condicao);
                    rptA12.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12.exibirRelatorio();
                } else {
                    RptBalancoOrcamentarioMCASP rptA12 = new RptBalancoOrcamentarioMCASP(acesso, visualizar, mes, condicao);
                    rptA12.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12.exibirRelatorio();
                }
                
                break;
            case "A12_1_MCASP":
                // From 2018 on, the 2018 class runs, and below that the plain MCASP class.
                if (Global.exercicio >= 2018){
                    RptDemonsRestosPagarAnexoXII_1_MCASP_2018 rptA12_1MCASP2018 = new RptDemonsRestosPagarAnexoXII_1_MCASP_2018(acesso, visualizar, mes, condicao);
                    rptA12_1MCASP2018.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12_1MCASP2018.exibirRelatorio();
                } else {
                    RptDemonsRestosPagarAnexoXII_1_MCASP rptA12_1MCASP = new RptDemonsRestosPagarAnexoXII_1_MCASP(acesso, visualizar, mes, condicao);
                    rptA12_1MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12_1MCASP.exibirRelatorio(); 
                }

                break;
            case "A12_2_MCASP":
                if (Global.exercicio >= 2018){
                    RptDemonsRestosPagarAnexoXII_2_MCASP_2018 rptA12_2MCASP2018 = new RptDemonsRestosPagarAnexoXII_2_MCASP_2018(acesso, visualizar, mes, condicao);
                    rptA12_2MCASP2018.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12_2MCASP2018.exibirRelatorio();
                } else {
                    RptDemonsRestosPagarAnexoXII_2_MCASP rptA12_2MCASP = new RptDemonsRestosPagarAnexoXII_2_MCASP(acesso, visualizar, mes, condicao);
                    rptA12_2MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA12_2MCASP.exibirRelatorio(); 
                }
                
                break;
            case "A13_MCASP":
                // From 2019 on, the class named for 2020 runs, exactly 2018 uses the 2018 class,
                // and lower values use the plain one.
                if (Global.exercicio >= 2019) {
                    RptBalancoFinanceiroMCASP_2020 rptA13 = new RptBalancoFinanceiroMCASP_2020(acesso, visualizar, mes, condicao);
                    rptA13.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA13.exibirRelatorio();
                } else if (Global.exercicio == 2018) {
                    RptBalancoFinanceiroMCASP_2018 rptA13 = new RptBalancoFinanceiroMCASP_2018(acesso, visualizar, mes, condicao);
                    rptA13.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA13.exibirRelatorio();
                } else {
                    RptBalancoFinanceiroMCASP rptA13 = new RptBalancoFinanceiroMCASP(acesso, visualizar, mes, condicao);
                    rptA13.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA13.exibirRelatorio();
                }
                
                break;
            case "A14_MCASP":

                if (Global.exercicio >= 2019) {
                    // From 2019 on, months 1 to 12 with Por mês use the monthly constructor.
                    // Otherwise isPeriodo picks the constructor with data1 and data2, and any
                    // other case falls back to the monthly constructor with mes at 13 or 0.
                    if (chkMes.isSelected()
                        && txtMes.getSelectedIndex() != 0
                        && txtMes.getSelectedIndex() != 13) {
                        RptBalancoPatrimonialMCASP_2019 rptA14MCASP = new RptBalancoPatrimonialMCASP_2019(
                            acesso, 
                            visualizar, 
                            mes, 
                            condicao, 
                            isConsolidado, 
                            chkMes.isSelected());
                        
                        rptA14MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                        rptA14MCASP.exibirRelatorio();
                    } else {
                        if (isPeriodo) {
                            RptBalancoPatrimonialMCASP_2019 rptA14MCASP = new RptBalancoPatrimonialMCASP_2019(acesso, visualizar, condicao, isConsolidado, data1, data2);
                            rptA14MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                            rptA14MCASP.exibirRelatorio();
                        } else {
                            RptBalancoPatrimonialMCASP_2019 rptA14MCASP = new RptBalancoPatrimonialMCASP_2019(
                                acesso, 
                                visualizar, 
                                mes, 
                                condicao, 
                                isConsolidado, 
                                chkMes.isSelected());
                            
                            rptA14MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                            rptA14MCASP.exibirRelatorio();
                        }
                    }
                } else if (Global.exercicio >= 2018) {
                    // For 2018, both branches make the same call with mes and isConsolidado.
                    if(
                        chkMes.isSelected()
                        &&
                        txtMes.getSelectedIndex() != 0
                        &&
                        txtMes.getSelectedIndex() != 13
                    ){   
                    RptBalancoPatrimonialMCASP_2018 rptA14MCASP = new RptBalancoPatrimonialMCASP_2018(acesso, visualizar, mes, condicao, isConsolidado);
                    rptA14MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA14MCASP.exibirRelatorio();
                    } else {
                    RptBalancoPatrimonialMCASP_2018 rptA14MCASP = new RptBalancoPatrimonialMCASP_2018(acesso, visualizar, mes, condicao, isConsolidado);
                    rptA14MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA14MCASP.exibirRelatorio();
                    }
                } else {
                    RptBalancoPatrimonialMCASP rptA14MCASP = new RptBalancoPatrimonialMCASP(acesso, visualizar, mes, condicao);
                    rptA14MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA14MCASP.exibirRelatorio();
                }

                break;
            case "A14_A_MCASP":
                if (chkMes.isSelected()) {
                    // BALANÇO up to 2018 uses a PCASP class, the 2018 one or the older one. Every
                    // other choice, BALANÇO from 2019 on included, uses an MCASP class chosen by
                    // Global.exercicio and given the raw index, so the opening entry arrives as 0
                    // rather than as mes 13.
                    if (txtMes.getSelectedIndex() == 13
                        &&
                        Global.exercicio <= 2018
                    ) {                       
                        if(Global.exercicio >= 2018) {
                            RptBalancoPatrimonial_A_PCASP_2018 rptA14APCASP2018 = 
                            new RptBalancoPatrimonial_A_PCASP_2018(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                            rptA14APCASP2018.exibirRelatorio();
                        } else {
                            RptBalancoPatrimonial_A_PCASP rptPatrimonialA_PCASP = new RptBalancoPatrimonial_A_PCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao, this);
                            rptPatrimonialA_PCASP.exibirRelatorio(); 
                        }
                    } else {
                        if(Global.exercicio >= 2019){
                            RptBalancoPatrimonial_A_MCASP_2019 rptPatrimonialA_MCASP = new RptBalancoPatrimonial_A_MCASP_2019(acesso, visualizar, txtMes.getSelectedIndex(), condicao);
                            rptPatrimonialA_MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                            rptPatrimonialA_MCASP.exibirRelatorio();
                        } else if (Global.exercicio >= 2018) {
                            RptBalancoPatrimonial_A_MCASP_2018 rptPatrimonialA_MCASP = new RptBalancoPatrimonial_A_MCASP_2018(acesso, visualizar, txtMes.getSelectedIndex(), condicao);
                            rptPatrimonialA_MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                            rptPatrimonialA_MCASP.exibirRelatorio();
                        } else {
                            RptBalancoPatrimonial_A_MCASP rptPatrimonialA_MCASP = new RptBalancoPatrimonial_A_MCASP(acesso, visualizar, txtMes.getSelectedIndex(), condicao);
                            rptPatrimonialA_MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                            rptPatrimonialA_MCASP.exibirRelatorio();
                        }
                    }
                } else {
                    Util.mensagemInformacao("Selecione o mês!");
                }
                
                
                break;
            case "A14_B_MCASP":
                // From 2018 on, the report also gets isConsolidado. Below that, the older Anexo
                // XIV B class runs with mes.
                if (Global.exercicio >= 2019) {
                    RptAnexoXIV_B_2019 rpt_B = new RptAnexoXIV_B_2019(acesso, visualizar, condicao, mes, this, isConsolidado);
                    rpt_B.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt_B.exibirRelatorio();
                } else {
                    if (Global.exercicio >= 2018) {
                        RptAnexoXIV_B_2018 rpt_B = new RptAnexoXIV_B_2018(acesso, visualizar, condicao, mes, this, isConsolidado);
                        rpt_B.setEnviarTransp(rdEnviarTransp.isSelected());
                        rpt_B.exibirRelatorio();
                    } else {
                        RptAnexoXIV_b rpt_B = new RptAnexoXIV_b(acesso, visualizar, condicao, mes, this);
                        rpt_B.setEnviarTransp(rdEnviarTransp.isSelected());
                        rpt_B.exibirRelatorio();
                    }
                }
                
                break;
            case "A15_MCASP":
                // From 2018 on, the report is also told how many organs are checked through
                // numOrg.
                if (Global.exercicio >= 2018){
                    RptBalancoVariacaoMCASP_2018 rptA15MCASP = new RptBalancoVariacaoMCASP_2018(acesso, visualizar, mes, condicao);
                    rptA15MCASP.setEnviarTransp(rdEnviarTransp.isSelected());                    
                    rptA15MCASP.setQtdeOrgao(numOrg);
                    rptA15MCASP.exibirRelatorio();
                } else {
                    RptBalancoVariacaoMCASP rptA15MCASP = new RptBalancoVariacaoMCASP(acesso, visualizar, mes, condicao);
                    rptA15MCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptA15MCASP.exibirRelatorio();
                }
                
                break; 
            // Both A18 codes share one branch. Only the 2018 class takes isConsolidado, and values
            // 2016 and 2017 use the 2017 class.
            case "A18_MCASP":
            case "A18_MCASP_FC":
                if (Global.exercicio >= 2018){
                    RptAnexoXVIII_2018 rptMCASP = new RptAnexoXVIII_2018(this, acesso, true, mes, condicao, true, condicao, Global.exercicio, isConsolidado);
                    rptMCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptMCASP.exibirRelatorio();
                } else if (Global.exercicio >= 2016 && Global.exercicio < 2018){
                    RptAnexoXVIII_2017 rptMCASP = new RptAnexoXVIII_2017(this, acesso, true, mes, condicao, true, condicao, Global.exercicio);
                    rptMCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptMCASP.exibirRelatorio();
                } else {
                    RptAnexoXVIII_ rptMCASP = new RptAnexoXVIII_(this, acesso, true, mes, condicao, true, condicao);
                    rptMCASP.setEnviarTransp(rdEnviarTransp.isSelected());
                    rptMCASP.exibirRelatorio();
                }
                break;
            case "A16 XML":
                // Gets the organ codes as an array rather than the comma list. mes + 1 maps index
                // 0 to month 1. Without Por mês only a notice appears, and the dialog still
                // closes.
                if (chkMes.isSelected()) {
                    RptAnexoXVI_XML rpt16XML = new RptAnexoXVI_XML(this, acesso, visualizar, condicaoOrgaos, mes + 1);
                    rpt16XML.exibirRelatorio();                    
                } else {
                    Util.mensagemAlerta("Selecione um mês!");
                }
                
                break;
            default:
        }
        
        // Every path that reaches the switch ends here, including those that only showed a notice
        // or ran no report.
        fechar();
    }
    
    
    public void setTitulo(String titulo) {
        // Replaces the "ANEXOS" heading shown at the top of the dialog.
        labTitulo.setText(titulo);
    }

    private void alterarChecks() {
        // Checking Enviar Transparência clears the period, consolidated, detailed and both
        // complementary boxes, and unchecking it restores nothing. Por mês is left as it is, so
        // the month still reaches the report.
        if (rdEnviarTransp.isSelected()) {
            chkPeriodo.setSelected(false);            
            chkConsolidado.setSelected(false);
            chkDetalhado.setSelected(false);
            chkAnexo14A.setSelected(false);
            chkAnexo14B.setSelected(false);
        }
    }
    
    public Boolean getIsConsolidado() {
        return isConsolidado;
    }

    public void setIsConsolidado(Boolean isConsolidado) {
        // CheckOrgao sets the field to true again when more than one organ is checked, so false
        // set here holds only while a single organ is checked.
        this.isConsolidado = isConsolidado;
    }

    public Boolean getIsBalanco() {
        return isBalanco;
    }

    public void setIsBalanco(Boolean isBalanco) {
        // Read by Check_Periodo_Mes during validation, where false makes the user pick a period or
        // a month. It must be set before the modal dialog is shown, because showing a modal dialog
        // blocks until it closes.
        this.isBalanco = isBalanco;
    }
    //FIM MÉTODOS -------------------------------------------------------------    
    //</editor-fold>
}
